/*
 * Passes a click straight to the dialog's clickLanding method. The listener keeps no state of its
 * own.
 */
package com.igaworks.adpopcorn.activity.video;

import android.view.View;

/**
 * 랜딩 클릭 리스너
 */
class PlaybackClickListener implements View.OnClickListener {
	PlaybackClickListener(VideoCampaignDialog dialog) {
		this.dialog = dialog;
	}


	final VideoCampaignDialog dialog;


	public void onClick(View v) {
		dialog.clickLanding();
	}
}
