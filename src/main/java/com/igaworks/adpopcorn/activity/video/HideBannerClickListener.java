/*
 * On click, only calls dismissAlert on the dialog, which hides its notice panel without closing
 * the dialog.
 */
package com.igaworks.adpopcorn.activity.video;

import android.view.View;

/**
 * 안내 메시지 닫기 리스너
 */
class HideBannerClickListener implements View.OnClickListener {
	HideBannerClickListener(VideoCampaignDialog dialog) {
		this.dialog = dialog;
	}


	final VideoCampaignDialog dialog;


	public void onClick(View v) {
		dialog.dismissAlert();
	}
}
