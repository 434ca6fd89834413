package com.igaworks.adpopcorn.v2.common;

import android.graphics.Bitmap;

/** Told by APDownloader when a requested image is ready. */
public interface APDownloadCallback {
	void onBitmapCallback(Bitmap bitmap);
}
