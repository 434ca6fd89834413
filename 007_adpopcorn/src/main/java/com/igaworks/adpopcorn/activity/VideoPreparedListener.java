/*
 * Starts playback once the video is prepared, unless the activity is in ad-info mode, and records
 * the duration that the countdown reads.
 */
package com.igaworks.adpopcorn.activity;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnPreparedListener;
import android.util.Log;

class VideoPreparedListener implements OnPreparedListener {
	final ApVideoAdActivity activity;

	VideoPreparedListener(ApVideoAdActivity activity) {
		this.activity = activity;
	}

	public void onPrepared(MediaPlayer mp) {
		try {

			activity.logger.log("ApVideoAdActivity",
					"onPrepared : videoAdInfoMode : " + activity.videoAdInfoMode,
					Log.VERBOSE);

			activity.dismissProgressDialog();

			// In ad-info mode (set by ImageViewShowRunnable) the prepared video is not started,
			// but "start_video" is still tracked.
			if (!activity.videoAdInfoMode) {
				activity.videoDuration = activity.videoView.getDuration();
				activity.videoView.start();
				activity.onVideoStarted();
			}

			activity.tracker.trackEvent("start_video", "");

		} catch (Exception e) {

		}
	}
}
