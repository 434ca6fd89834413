/*
 * Refreshes the remaining-time label and the progress bar from the video view's position. While
 * time remains, it posts the dialog's progressUpdater again every 100 ms.
 */
package com.igaworks.adpopcorn.activity.video;

/**
 * 재생 상태 업데이트 카운트다운 태스크
 */
class CountdownTask implements Runnable {
	CountdownTask(VideoCampaignDialog dialog) {
		this.dialog = dialog;
	}


	final VideoCampaignDialog dialog;


	public void run() {
		try {
			if (dialog.timeText != null) {
				// currentPosition holds the total duration set in onPrepared, so this is duration
				// minus time played. For example, 75500 - 10000 = 65500 ms gives 65 s, which shows
				// as "01:05".
				int remainingMillis = dialog.currentPosition - dialog.videoView.getCurrentPosition();
				int remainingSeconds = remainingMillis / 1000;
				int minute = remainingSeconds / 60;
				int seconds = remainingSeconds % 60;
				String remTime = String.format("%02d:%02d", Integer.valueOf(minute), Integer.valueOf(seconds));
				int check = remainingMillis;

				// 카운트다운
				if (check > 0 && remainingSeconds > 0) {
					dialog.timeText.setText(remTime);
					dialog.progressBar.setProgress(dialog.videoView.getCurrentPosition());
				} else {
					dialog.timeText.setText("00:00");
				}

				// 갱신 처리
				if (dialog.videoView.getCurrentPosition() > 0) {
					dialog.progressBar.setProgress(dialog.videoView.getCurrentPosition());
				}
				// The task stops posting itself once the remaining time reaches zero or below,
				// which ends the update loop.
				if (dialog.progressUpdater != null && check > 0) {
					dialog.timeText.postDelayed(dialog.progressUpdater, 100L);
				}
			}
		} catch (Exception e) {
			// An exception is only printed, and the task is not posted again after it.
			e.printStackTrace();
		}
	}
}
