/*
 * Turns a MediaPlayer playback error into a message for the user. It logs the codes, hides the
 * countdown, sends an "error_video" event and shows text chosen from the activity's strings by the
 * extra code.
 */
package com.igaworks.adpopcorn.activity;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnErrorListener;
import android.util.Log;
import android.view.View;

class VideoErrorListener implements OnErrorListener {
	final ApVideoAdActivity activity;

	VideoErrorListener(ApVideoAdActivity activity) {
		this.activity = activity;
	}

	public boolean onError(MediaPlayer mp, int what, int extra) {
		activity.logger.log("ApVideoAdActivity",
				"onError : what : " + what + ", extra : " + extra,
				Log.VERBOSE);
		activity.dismissProgressDialog();
		activity.countdownText.setVisibility(View.GONE);
		
		activity.tracker.trackEvent("error_video", "");
		
		// Default text, which -1007 and any code not listed below keep; e.g. extra -1004 gives the
		// I/O text, while extra -38 leaves this one.
		String errorMessage = activity.strings.videoErrorMessage;

		// extra codes: -1004 I/O, -1007 malformed, -1010 unsupported, -110 timed out
		if (extra == -1004)
			errorMessage = activity.strings.videoIoErrorMessage;
		else if (extra == -1007)
			errorMessage = activity.strings.videoErrorMessage;
		else if (extra == -1010)
			errorMessage = activity.strings.videoUnsupportedMessage;
		else if (extra == -110)
			errorMessage = activity.strings.videoTimeoutMessage;

		activity.showVideoError(errorMessage);

		// Returning true marks the error as handled, so MediaPlayer does not also call the
		// completion listener.
		return true;

	}
}
