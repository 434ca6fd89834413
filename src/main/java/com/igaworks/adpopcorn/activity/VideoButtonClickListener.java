package com.igaworks.adpopcorn.activity;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Dispatches button taps by their Integer view tag: 1 replays the video, 2 opens landingUrl and 3
 * finishes the activity, each after its own tracking event.
 */
class VideoButtonClickListener implements OnClickListener {
	final ApVideoAdActivity activity;

	VideoButtonClickListener(ApVideoAdActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {

		int tag = ((Integer) v.getTag()).intValue();

		// Tags other than 1 to 3 do nothing; the tag must be a non-null Integer, or the cast above
		// throws.
		switch (tag) {
		case 1:
			activity.tracker.trackEvent("click_replay_btn", "");
			activity.replayVideo();
			break;
		case 2:
			activity.tracker.trackEvent("click_landing_btn", "");
			activity.openLandingPage(activity.landingUrl);
			break;
		case 3:
			activity.tracker.trackEvent("click_close_btn", "");
			activity.finish();
			break;
		}

	}
}
