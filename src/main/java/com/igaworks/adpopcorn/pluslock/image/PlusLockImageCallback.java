package com.igaworks.adpopcorn.pluslock.image;

import android.graphics.Bitmap;

/**
 * Told when ImageLoader has a bitmap for a URL.
 */
public interface PlusLockImageCallback {
	public void onImageLoaded(Bitmap bitmap, String url, boolean fromCache);
}
