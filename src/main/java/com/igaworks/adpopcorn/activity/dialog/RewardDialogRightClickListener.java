package com.igaworks.adpopcorn.activity.dialog;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * The decline button of the campaign's agreement prompt: closes the prompt and the detail
 * dialog, so nothing is shared without agreement.
 */
class RewardDialogRightClickListener implements OnClickListener {
	final SocialDetailDialog host;

	RewardDialogRightClickListener(SocialDetailDialog socialDetailDialog) {
		this.host = socialDetailDialog;
	}

	@Override
	public void onClick(View v) {
		host.rewardDialog.dismiss();
		host.dismiss();
	}
}
