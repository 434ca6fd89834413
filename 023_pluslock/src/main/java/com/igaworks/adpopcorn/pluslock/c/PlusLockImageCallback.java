package com.igaworks.adpopcorn.pluslock.c;

import android.graphics.Bitmap;

/**
 * Told when ImageLoader has a bitmap for a URL.
 */
public interface PlusLockImageCallback {
	public void onImageLoaded(Bitmap bitmap, String url, boolean fromCache);
}
