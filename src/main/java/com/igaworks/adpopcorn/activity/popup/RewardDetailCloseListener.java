package com.igaworks.adpopcorn.activity.popup;

import android.view.View;

/**
 * The corner close button of the reward detail popup: closes it.
 */
class RewardDetailCloseListener implements View.OnClickListener {
	final RewardDetailDialog host;

	RewardDetailCloseListener(RewardDetailDialog dialog) {
		this.host = dialog;
	}

	@Override
	public void onClick(View v) {
		host.dismiss();
	}
}
