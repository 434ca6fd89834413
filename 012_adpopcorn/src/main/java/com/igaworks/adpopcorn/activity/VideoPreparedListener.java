/*
 * Runs once the video is ready to play. It dismisses the progress dialog and, unless info mode is
 * on, records the duration, starts playback and starts the countdown; the start event is tracked
 * in both cases.
 */
package com.igaworks.adpopcorn.activity;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnPreparedListener;

import com.igaworks.adpopcorn.cores.common.APLogger;

class VideoPreparedListener implements OnPreparedListener {

	final ApVideoAdActivity activity;

	VideoPreparedListener(ApVideoAdActivity videoAdActivity) {
		this.activity = videoAdActivity;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {

		try {
			APLogger.log(activity.context, "ApVideoAdActivity",
					"onPrepared : videoAdInfoMode : " + activity.videoAdInfoMode, 3);
			activity.dismissProgressDialog();
			if (!activity.videoAdInfoMode) {
				// videoDuration is stored here because the countdown tick subtracts the current
				// position from it to get the seconds left.
				activity.videoDuration = activity.videoView.getDuration();
				activity.videoView.start();
				activity.startCountdown();
			}

			activity.tracker.trackEvent("start_video", "");
		} catch (Exception ex) {
		}

    }


}
