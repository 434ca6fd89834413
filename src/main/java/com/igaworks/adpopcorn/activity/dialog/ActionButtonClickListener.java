package com.igaworks.adpopcorn.activity.dialog;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * The action button of the promotion tab: asks the server for the user's ranking in the
 * campaign (GetPromotingCampaignRankingInfo) and shows it.
 */
class ActionButtonClickListener implements OnClickListener {
	final SocialDetailDialog host;

	ActionButtonClickListener(SocialDetailDialog socialDetailDialog) {
		this.host = socialDetailDialog;
	}

	@Override
	public void onClick(View v) {
		host.requestRanking();
	}
}
