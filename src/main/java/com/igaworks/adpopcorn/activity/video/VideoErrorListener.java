/*
 * Handles media player errors. It hides loading, picks a message from the error's extra code, and
 * reloads the video URL once before showing an error. The dialog's attempts counter limits the
 * reload to one try.
 */
package com.igaworks.adpopcorn.activity.video;

import android.media.MediaPlayer;
import android.net.Uri;
import com.igaworks.adpopcorn.cores.common.APLogger;

/**
 * 미디어 플레이어 Error Listener
 */
class VideoErrorListener implements MediaPlayer.OnErrorListener {
	VideoErrorListener(VideoCampaignDialog dialog) {
		this.dialog = dialog;
	}


	final VideoCampaignDialog dialog;


	public boolean onError(MediaPlayer mp, int what, int extra) {
		APLogger.log(dialog.context, "APVideoCampaignDialog", "onError : what : " + what + ", extra : " + extra, APLogger.DEBUG);
		dialog.hideLoading();

		// 오류 메시지 구성
		String errorMsg = dialog.strings.videoErrorMessage;
		// These values match MediaPlayer's MEDIA_ERROR_IO (-1004), MALFORMED (-1007), UNSUPPORTED
		// (-1010) and TIMED_OUT (-110). Any other code keeps the generic message.
		if (extra == -1004) {
			errorMsg = dialog.strings.videoIoErrorMessage;
		} else if (extra == -1007) {
			errorMsg = dialog.strings.videoErrorMessage;
		} else if (extra == -1010) {
			errorMsg = dialog.strings.videoUnsupportedErrorMessage;
		} else if (extra == -110) {
			errorMsg = dialog.strings.videoTimeoutErrorMessage;
		}

		// 한 번 다시 시도한 뒤 오류 안내
		try {
			// With attempts at 0, the first error reloads the URI and sets attempts to 1. The next
			// error shows the message instead.
			if (dialog.attempts < 1) {
				dialog.attempts += 1;
				Uri videoUri = Uri.parse(dialog.videoUrl);
				dialog.videoView.setVideoURI(videoUri);
			} else {
				dialog.showPlaybackError(errorMsg);
			}
		} catch (Exception e) {
			dialog.showPlaybackError(errorMsg);
		}
		// Returning true marks the error as handled, so VideoView neither shows its own error
		// dialog nor calls the completion listener.
		return true;
	}
}
