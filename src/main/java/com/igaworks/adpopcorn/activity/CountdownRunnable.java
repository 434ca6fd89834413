/*
 * Updates the remaining-seconds countdown shown over the video about twice a second. It reposts
 * itself on the countdown text view until less than one whole second remains.
 */
package com.igaworks.adpopcorn.activity;

import android.view.View;

class CountdownRunnable implements Runnable {
	final ApVideoAdActivity activity;

	CountdownRunnable(ApVideoAdActivity activity) {
		this.activity = activity;
	}

	public void run() {

		try {
			if (activity.countdownText != null) {

				int currentpostion = activity.videoView.getCurrentPosition(); // ms
				int duration = activity.videoDuration;

				// Remaining milliseconds, using the duration stored at prepare time; e.g. 30000 -
				// 12500 = 17500 shows "17", while 800 gives 0 and hides the countdown.
				int result = duration - currentpostion;

				String dText = (result / 1000) + "";

				// A position of 0 means playback has not begun, so the countdown stays hidden
				// while the loop keeps running.
				if ((result / 1000) > 0 && currentpostion > 0) {
					activity.countdownText.setText(dText);
					activity.countdownText.setVisibility(View.VISIBLE);
					activity.countdownText.bringToFront();
					activity.countdownLayout.setVisibility(View.VISIBLE);
					activity.countdownLayout.bringToFront();
					activity.onCountdownUpdated();
				} else {
					activity.countdownText.setVisibility(View.INVISIBLE);
					activity.countdownLayout.setVisibility(View.INVISIBLE);
				}

				// keep ticking while time remains
				if (activity.countdownRunnable != null && (result / 1000) > 0) {
					// Rescheduling stops once countdownRunnable is null or the whole seconds reach
					// 0; an exception also ends the loop, since nothing reposts it.
					activity.countdownText.postDelayed(activity.countdownRunnable, 500);
				}
			}
		} catch (Exception e) {

		}

	}
}
