/*
 * Runs when playback reaches its end. It stops the video, marks it completed and shows the
 * completion view. Unless the ad is free or already participated in, it then shows a progress
 * dialog and reports participation, and it tracks a completion event last.
 */
package com.igaworks.adpopcorn.activity;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;

import com.igaworks.adpopcorn.cores.common.APLogger;

class VideoCompletionListener implements OnCompletionListener {

	final ApVideoAdActivity activity;

	VideoCompletionListener(ApVideoAdActivity videoAdActivity) {
		this.activity = videoAdActivity;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		try {
			APLogger.log(activity.context, "ApVideoAdActivity", "onCompletion", APLogger.DEBUG);
			activity.stopVideo();
			activity.videoCompleted = true;
			activity.showCompletionView(true);
			if (activity.freeOrParticipated) {
				APLogger.log(activity.context, "ApVideoAdActivity", "Free Ad or already participated", APLogger.DEBUG);
			} else {
				//활동완료
				activity.showProgressDialog(false);
				
				activity.completeParticipation();
			}
			activity.tracker.trackEvent("complete_video", "");
		} catch (Exception ex) {
			// Any exception along the way only dismisses the progress dialog, so the completion
			// event is not tracked in that case.
			activity.dismissProgressDialog();
		}

	}

}
