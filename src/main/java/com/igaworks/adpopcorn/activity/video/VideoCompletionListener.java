/*
 * When playback ends, marks the dialog finished, fills the progress bar and restores the action
 * button to full white. If the reward is already done it may open the landing page; otherwise it
 * shows loading and requests the completion reward. Finally it swaps the video view for the
 * thumbnail and end card.
 */
package com.igaworks.adpopcorn.activity.video;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.media.MediaPlayer;
import android.view.View;
import com.igaworks.adpopcorn.cores.common.APLogger;

/**
 * 미디어 플레이어 Completion Listener
 */
class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
	VideoCompletionListener(VideoCampaignDialog dialog) {
		this.dialog = dialog;
	}


	final VideoCampaignDialog dialog;


	public void onCompletion(MediaPlayer mp) {
		try {
			APLogger.log(dialog.context, "APVideoCampaignDialog", "onCompletion", APLogger.DEBUG);
			dialog.dismissAlert();
			dialog.finished = true;

			// 프로그레스바 설정
			dialog.progressBar.setProgress(dialog.currentPosition);

			// 랜딩 버튼 메시지 변경
			dialog.actionText.setTextColor(Color.parseColor("#ffffff"));
			// Full-opacity white undoes the half-transparent tint that onPrepared applies while
			// the video plays.
			dialog.actionIcon.setColorFilter(0xffffffff, PorterDuff.Mode.MULTIPLY);

			// 보상 필요 없는 광고이거나 이미 보상이 완료 된 경우
			if (dialog.rewardDone) {
				APLogger.log(dialog.context, "APVideoCampaignDialog", "Free Ad or already participated", APLogger.DEBUG);

				// 랜딩
				if (dialog.campaign != null && dialog.openLandingOnReward) {
					dialog.openInBrowser(dialog.campaign.getLandingUrl());
				}
			}

			// 보상 요청
			else {
				dialog.showLoading();
				dialog.requestCompleteReward();
			}

			// 종료 이미지 출력
			dialog.videoView.setVisibility(View.INVISIBLE);
			dialog.thumbnailView.setVisibility(View.VISIBLE);
			dialog.endCardLayout.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			// On any exception the loading indicator is hidden, so it does not stay on screen. The
			// later view swaps are skipped in that case.
			dialog.hideLoading();
		}
	}
}
