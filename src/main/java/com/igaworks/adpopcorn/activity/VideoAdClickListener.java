/*
 * One click handler for the completion-screen buttons, chosen by the view's Integer tag: 1 replays
 * the video, 2 opens landingUrl and 3 closes the activity, each after tracking its event.
 */
package com.igaworks.adpopcorn.activity;

import android.view.View;
import android.view.View.OnClickListener;

class VideoAdClickListener implements OnClickListener {

	final ApVideoAdActivity activity;

	VideoAdClickListener(ApVideoAdActivity videoAdActivity) {
		this.activity = videoAdActivity;
	}

	@Override
	public void onClick(View v) {

		// The tag must be an Integer: a null tag throws on unboxing and another type throws a
		// ClassCastException, both before any action runs.
		int tag = (Integer) v.getTag();

		switch (tag) {
		// replay btn
		case 1:
			activity.tracker.trackEvent("click_replay_btn", "");
			activity.replayVideo();
			break;
		// landing btn
		case 2:
			activity.tracker.trackEvent("click_landing_btn", "");
			activity.openLandingPage(activity.landingUrl);
			break;
		// close btn
		case 3:
			activity.tracker.trackEvent("click_close_btn", "");
			activity.finish();
			break;
		default:
			break;

		}

	}
}
