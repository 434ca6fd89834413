/*
 * Brings the video view back to the front, stretches it to fill its FrameLayout parent and clears
 * ad-info mode, so the next prepared video starts playing.
 */
package com.igaworks.adpopcorn.activity;

import android.widget.FrameLayout;

class VideoViewResetRunnable implements Runnable {
	final ApVideoAdActivity activity;

	VideoViewResetRunnable(ApVideoAdActivity activity) {
		this.activity = activity;
	}

	public void run() {

		activity.videoView.bringToFront();
		activity.videoView
				.setLayoutParams(new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.FILL_PARENT,
						FrameLayout.LayoutParams.FILL_PARENT));
		activity.videoView.invalidate();

		activity.videoAdInfoMode = false;
	}
}
