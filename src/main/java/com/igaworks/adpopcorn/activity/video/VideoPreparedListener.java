/*
 * Runs when the media is ready. It hides loading, dims the action button unless playback already
 * finished, and sizes the progress bar from the duration. It then resumes from a saved position,
 * starts playback and begins the progress updates.
 */
package com.igaworks.adpopcorn.activity.video;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.media.MediaPlayer;
import android.view.View;

class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
	VideoPreparedListener(VideoCampaignDialog dialog) {
		this.dialog = dialog;
	}

	final VideoCampaignDialog dialog;

	public void onPrepared(MediaPlayer mp) {
		// 로딩 드로어블 제거, 랜딩 버튼 메시지 변경
		dialog.hideLoading();
		if (!dialog.finished) {
			dialog.actionText.setTextColor(Color.parseColor("#80ffffff"));
			dialog.actionIcon.setColorFilter(0x80ffffff, PorterDuff.Mode.MULTIPLY);
		}

		// 재생 시간 설정
		dialog.currentPosition = dialog.videoView.getDuration();
		dialog.progressBar.setMax(dialog.currentPosition);

		// 재생 시작
		if (dialog.savedPosition > 0 && dialog.savedPosition < dialog.currentPosition) {
			dialog.videoView.seekTo(dialog.savedPosition);
		}
		dialog.thumbnailView.setVisibility(View.INVISIBLE);
		dialog.videoView.start();

		// 상태 업데이트 등록
		dialog.startProgressUpdates();
	}
}
