/*
 * Forwards a view click to the owning dialog's onBackPressed, so the view behaves like the device
 * back key.
 */
package com.igaworks.adpopcorn.activity.video;

import android.view.View;

/**
 * 뒤로 가기 처리 리스너
 */
class BackPressClickListener implements View.OnClickListener {
	BackPressClickListener(VideoCampaignDialog dialog) {
		this.dialog = dialog;
	}

	final VideoCampaignDialog dialog;
	
	public void onClick(View v) {
		dialog.onBackPressed();	
	}
}
