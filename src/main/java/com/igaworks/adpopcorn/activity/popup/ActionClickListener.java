package com.igaworks.adpopcorn.activity.popup;

import android.view.View;

/**
 * The ranking button of the landscape social detail dialog: asks the server for the user's
 * ranking (GetPromotingCampaignRankingInfo) and shows it.
 */
class ActionClickListener implements View.OnClickListener {
	final SocialDetailLandDialog host;

	ActionClickListener(SocialDetailLandDialog dialog) {
		this.host = dialog;
	}

	@Override
	public void onClick(View v) {
		host.requestRanking();
	}
}
