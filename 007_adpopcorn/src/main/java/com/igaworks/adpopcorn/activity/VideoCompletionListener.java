/*
 * Reacts to the video reaching its end by marking the ad complete. Unless the ad is free or
 * already participated in, it then shows a progress dialog and requests the reward.
 */
package com.igaworks.adpopcorn.activity;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.util.Log;

class VideoCompletionListener implements OnCompletionListener {
	final ApVideoAdActivity activity;

	VideoCompletionListener(ApVideoAdActivity activity) {
		this.activity = activity;
	}

	public void onCompletion(MediaPlayer mp) {
		try {
			activity.logger.log("ApVideoAdActivity",
					"onCompletion", Log.VERBOSE);
			activity.dismissDialog();

			activity.videoCompleted = true;
			activity.freeVideoAdComplete(true);

			// The reward request runs only when freeOrParticipated is false, and both paths still
			// send the "complete_video" event.
			if (activity.freeOrParticipated) {
				activity.logger.log("ApVideoAdActivity",
						"Free Ad or already participated", Log.VERBOSE);
			} else {
				activity.showProgressDialog(false);
				activity.requestReward();
			}

			activity.tracker.trackEvent("complete_video", "");
		} catch (Exception e) {
			activity.dismissProgressDialog();
		}
	}
}
