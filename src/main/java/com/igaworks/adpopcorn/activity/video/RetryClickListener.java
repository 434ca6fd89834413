/*
 * Retries the reward request: it clears the alert, shows the loading indicator, then calls
 * requestCompleteReward on the dialog again.
 */
package com.igaworks.adpopcorn.activity.video;

import android.view.View;

/**
 * 보상 다시 시도 리스너
 */
class RetryClickListener implements View.OnClickListener {
	RetryClickListener(VideoCampaignDialog dialog) {
		this.dialog = dialog;
	}


	final VideoCampaignDialog dialog;


	public void onClick(View v) {
		dialog.dismissAlert();
		dialog.showLoading();
		dialog.requestCompleteReward();
	}
}
