/*
 * Puts a loaded bitmap into the primary image view of the video ad activity; a sibling callback
 * fills the second image view.
 */
package com.igaworks.adpopcorn.activity;

import android.graphics.Bitmap;

import com.igaworks.adpopcorn.cores.common.BitmapCallback;

class ImageViewBitmapCallback implements BitmapCallback {

	final ApVideoAdActivity activity;

	ImageViewBitmapCallback(ApVideoAdActivity videoAdActivity) {
		this.activity = videoAdActivity;
	}

	@Override
	public void onBitmapLoaded(Bitmap bitmap) {

		activity.imageView.setImageBitmap(bitmap);

	}

}
