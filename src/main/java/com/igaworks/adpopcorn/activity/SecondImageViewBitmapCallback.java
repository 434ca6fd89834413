/*
 * Puts a loaded bitmap into the second image view of the video ad activity, mirroring the callback
 * for the primary image view.
 */
package com.igaworks.adpopcorn.activity;

import android.graphics.Bitmap;

import com.igaworks.adpopcorn.cores.common.BitmapCallback;

class SecondImageViewBitmapCallback implements BitmapCallback {

	final ApVideoAdActivity activity;

	SecondImageViewBitmapCallback(ApVideoAdActivity videoAdActivity) {
		this.activity = videoAdActivity;
	}

	@Override
	public void onBitmapLoaded(Bitmap bitmap) {

		activity.secondImageView.setImageBitmap(bitmap);

	}

}
