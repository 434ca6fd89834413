/*
 * Cancel handler for the oversea campaign prompt. It dismisses the dialog, then logs a cancel
 * event keyed by the layout's current campaignKey.
 */
package com.igaworks.adpopcorn.activity.layout;

import android.view.View;

// Closes the dialog and logs the cancelled oversea campaign
class CancelOverseaCampaignListener implements View.OnClickListener {

	final ApOfferWallLayout wallLayout; 
	
	CancelOverseaCampaignListener(ApOfferWallLayout wallLayout) {
		this.wallLayout = wallLayout;
	}
	
	@Override
	public void onClick(View v) {
		
		wallLayout.dismissDialog();
		wallLayout.sdk.logEvent("cancel_oversea_campaign", wallLayout.campaignKey);
		
	}
	
}
