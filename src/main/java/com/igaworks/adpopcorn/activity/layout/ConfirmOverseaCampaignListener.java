/*
 * Confirm handler for the oversea campaign prompt. For some campaign types it first marks the
 * campaign as participated, then it logs, sends a participation request and closes the dialogs.
 */
package com.igaworks.adpopcorn.activity.layout;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

class ConfirmOverseaCampaignListener implements View.OnClickListener {
	
	final ApOfferWallLayout wallLayout;
	
	ConfirmOverseaCampaignListener(ApOfferWallLayout wallLayout) {
		this.wallLayout = wallLayout;
	}
	
	@Override
	public void onClick(View v) {
		// For these five campaign types, the campaign key is stored as true in the private
		// participateFlag preferences. The list adapter is then notified so rows can redraw with
		// the flag.
		if ((wallLayout.campaignType == 7) ||
				(wallLayout.campaignType == 9) ||
				(wallLayout.campaignType == 3) ||
				(wallLayout.campaignType == 4) ||
				(wallLayout.campaignType == 23)) {
			
			SharedPreferences preferences = wallLayout.context.getSharedPreferences("participateFlag", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean(wallLayout.campaignKey, true);
			editor.commit();
			
			if (wallLayout.offerListAdapter != null)
				wallLayout.offerListAdapter.notifyDataSetChanged();
		}
		wallLayout.wallManager.logEvent("confirm_oversea_campaign", wallLayout.campaignKey);
		
		wallLayout.requester.request(1,
				wallLayout.participateParams, wallLayout.campaignId,
				wallLayout);
		
		// The campaign dialog is dismissed and its field cleared before onParticipateRequested and
		// closeDialog run.
		if (wallLayout.campaignDialog != null) {
			wallLayout.campaignDialog.dismiss();
			wallLayout.campaignDialog = null;
		}
		
		wallLayout.onParticipateRequested();
		wallLayout.closeDialog();
		
		
	}
	
}
