/*
 * Brings the ad-info layout to the front, stretches it to fill its FrameLayout parent and sets
 * ad-info mode, which keeps VideoPreparedListener from starting playback. VideoViewResetRunnable
 * undoes both.
 */
package com.igaworks.adpopcorn.activity;

import android.widget.FrameLayout;

class ImageViewShowRunnable implements Runnable {
	final ApVideoAdActivity activity;

	ImageViewShowRunnable(ApVideoAdActivity activity) {
		this.activity = activity;
	}

	public void run() {
		activity.adInfoLayout.bringToFront();
		activity.adInfoLayout
				.setLayoutParams(new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.FILL_PARENT,
						FrameLayout.LayoutParams.FILL_PARENT));
		activity.adInfoLayout.invalidate();

		activity.videoAdInfoMode = true;

	}
}
