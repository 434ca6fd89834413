package com.igaworks.adpopcorn.activity.dialog;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * The agree button of the campaign's agreement prompt: remembers the agreement for this
 * campaign and closes the prompt.
 */
class RewardDialogLeftClickListener implements OnClickListener {
	final SocialDetailDialog host;

	RewardDialogLeftClickListener(SocialDetailDialog socialDetailDialog) {
		this.host = socialDetailDialog;
	}

	@Override
	public void onClick(View v) {
		host.saveAgreement(host.campaignKey);
		host.rewardDialog.dismiss();
	}
}
