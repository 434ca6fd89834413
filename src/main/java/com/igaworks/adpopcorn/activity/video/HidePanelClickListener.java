/*
 * On click, hides the dialog's alert panel through dismissAlert. The dialog stays open.
 */
package com.igaworks.adpopcorn.activity.video;

import android.view.View;

/**
 * 알림 닫기 리스너
 */
class HidePanelClickListener implements View.OnClickListener {
	HidePanelClickListener(VideoCampaignDialog dialog) {
		this.dialog = dialog;
	}


	final VideoCampaignDialog dialog;


	public void onClick(View v) {
		dialog.dismissAlert();
	}
}
