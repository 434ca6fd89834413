/*
 * Shows a downloaded bitmap in the activity's icon image view when the BitmapCallback delivers it.
 */
package com.igaworks.adpopcorn.activity;

import android.graphics.Bitmap;

import com.igaworks.adpopcorn.cores.common.BitmapCallback;

class IconBitmapCallback implements BitmapCallback {
	final ApVideoAdActivity activity;

	IconBitmapCallback(ApVideoAdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onBitmap(Bitmap b) {

		activity.iconImageView.setImageBitmap(b);

	}
}
