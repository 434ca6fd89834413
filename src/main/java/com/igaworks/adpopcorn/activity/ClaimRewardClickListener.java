/*
 * Handles the claim-reward tap: it closes the current dialog, shows a progress dialog and asks the
 * activity to request the reward.
 */
package com.igaworks.adpopcorn.activity;

import android.view.View;
import android.view.View.OnClickListener;

class ClaimRewardClickListener implements OnClickListener {
	final ApVideoAdActivity activity;

	ClaimRewardClickListener(ApVideoAdActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.dismissDialog();
		activity.showProgressDialog(false);
		activity.requestReward();
	}
}
