package com.igaworks.adpopcorn.cores.common;

import android.graphics.Bitmap;

/**
 * Told the bitmap that ImageLoader loaded for a view, from memory or once downloaded.
 */
public interface ImageLoadCallback {
	void onImageLoaded(Bitmap bitmap);
}
