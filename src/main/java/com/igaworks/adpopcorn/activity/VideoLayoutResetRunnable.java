/*
 * Brings the video view to the front at full size and clears videoAdInfoMode, so the prepared
 * listener starts playback and the countdown again.
 */
package com.igaworks.adpopcorn.activity;

import android.widget.FrameLayout.LayoutParams;

class VideoLayoutResetRunnable implements Runnable {

	final ApVideoAdActivity activity;

	VideoLayoutResetRunnable(ApVideoAdActivity videoAdActivity) {
		this.activity = videoAdActivity;
	}

	@Override
	public void run() {

		activity.videoView.bringToFront();
		activity.videoView.setLayoutParams(new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		activity.videoView.invalidate();
		activity.videoAdInfoMode = false;

	}

}
