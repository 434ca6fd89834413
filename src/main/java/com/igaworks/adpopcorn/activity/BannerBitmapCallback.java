/*
 * Shows a downloaded bitmap in the activity's banner image view when the BitmapCallback delivers
 * it.
 */
package com.igaworks.adpopcorn.activity;

import android.graphics.Bitmap;

import com.igaworks.adpopcorn.cores.common.BitmapCallback;

class BannerBitmapCallback implements BitmapCallback {
	final ApVideoAdActivity activity;

	BannerBitmapCallback(ApVideoAdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onBitmap(Bitmap b) {

		activity.bannerImageView.setImageBitmap(b);

	}
}
