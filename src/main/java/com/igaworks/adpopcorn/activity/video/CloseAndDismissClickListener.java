/*
 * On click, clears any alert panel through dismissAlert and then dismisses the dialog itself.
 */
package com.igaworks.adpopcorn.activity.video;

import android.view.View;

/**
 * 다이얼로그 닫기 리스너
 */
class CloseAndDismissClickListener implements View.OnClickListener {
	CloseAndDismissClickListener(VideoCampaignDialog dialog) {
		this.dialog = dialog;
	}


	final VideoCampaignDialog dialog;


	public void onClick(View v) {
		dialog.dismissAlert();
		dialog.dismiss();
	}
}
