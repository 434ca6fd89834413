/*
 * Brings the info layout to the front at full size and sets videoAdInfoMode, which makes the
 * prepared listener skip starting playback and the countdown.
 */
package com.igaworks.adpopcorn.activity;

import android.widget.FrameLayout.LayoutParams;

class VideoViewShowRunnable implements Runnable {

	final ApVideoAdActivity activity;

	VideoViewShowRunnable(ApVideoAdActivity videoAdActivity) {
		this.activity = videoAdActivity;
	}

	@Override
	public void run() {

		activity.infoLayout.bringToFront();
		activity.infoLayout.setLayoutParams(new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		activity.infoLayout.invalidate();
		activity.videoAdInfoMode = true;

	}
}
