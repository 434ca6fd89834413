/*
 * Handles a playback error: it dismisses the progress dialog, hides the countdown, tracks an error
 * event and shows an error dialog whose text is taken from the activity's language strings
 * according to the extra code.
 */
package com.igaworks.adpopcorn.activity;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnErrorListener;
import android.view.View;

import com.igaworks.adpopcorn.cores.common.APLogger;

class VideoErrorListener implements OnErrorListener {

	final ApVideoAdActivity activity;

	VideoErrorListener(ApVideoAdActivity videoAdActivity) {
		this.activity = videoAdActivity;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {

		APLogger.log(activity.context, "ApVideoAdActivity", "onError : what : "
				+ what + ", extra : " + extra, 3);
		activity.dismissProgressDialog();
		activity.countdownText.setVisibility(View.GONE);
		activity.tracker.trackEvent("error_video", "");

		// Starts as the generic text; in the chain below, -1004 picks the I/O message, -1010 the
		// unsupported message, -110 the timeout message, and -1007 or any other code keeps the
		// generic message.
		String msg = activity.language.videoErrorMessage;

		if (extra == -1004) {
			msg = activity.language.videoIoErrorMessage;
		} else if (extra == -1007) {
			msg = activity.language.videoErrorMessage;
		} else if (extra == -1010) {
			msg = activity.language.videoUnsupportedMessage;
		} else if (extra == -110) {
			msg = activity.language.videoTimeoutMessage;
		} else {
			msg = activity.language.videoErrorMessage;
		}

		activity.showErrorDialog(msg);

		// Returning true tells MediaPlayer the error was handled, so its completion listener is
		// not called after the error.
		return true;
	}

}
