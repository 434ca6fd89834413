/*
 * Shows the seconds left in the video and re-posts itself every 500 ms while time remains, using
 * the videoDuration stored when playback was prepared.
 */
package com.igaworks.adpopcorn.activity;

import android.view.View;

class CountdownTickRunnable implements Runnable {

	final ApVideoAdActivity activity;

	CountdownTickRunnable(ApVideoAdActivity videoAdActivity) {
		this.activity = videoAdActivity;
	}

	@Override
	public void run() {
		try {
			if (activity.countdownText != null) {
				int position = activity.videoView.getCurrentPosition();
				// Integer division truncates, so with a duration of 30500 and a position of 1200
				// the text shows 29; with less than one second left time is 0 and the counter is
				// hidden.
				int time = (activity.videoDuration - position) / 1000;

				// position > 0 keeps the countdown hidden until playback has begun.
				if (time > 0 && position > 0) {
					activity.countdownText.setText("" + time);
					activity.countdownText.setVisibility(View.VISIBLE);
					activity.countdownText.bringToFront();
					activity.countdownBackground.setVisibility(View.VISIBLE);
					activity.countdownBackground.bringToFront();
					activity.onCountdownTick();
				} else {
					activity.countdownText.setVisibility(View.INVISIBLE);
					activity.countdownBackground.setVisibility(View.INVISIBLE);
				}

				// The loop stops once time reaches 0 or countdownRunnable has been cleared,
				// because no further post is made.
				if (activity.countdownRunnable != null && time > 0)
					activity.countdownText.postDelayed(activity.countdownRunnable, 500);
			}
			} catch (Exception ex) {
		}
	}
}
