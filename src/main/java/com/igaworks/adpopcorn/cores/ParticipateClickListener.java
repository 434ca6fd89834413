/*
 * Handles the participate button of the landscape ParticipateDialog: reports the click with the
 * campaign key, sends the join request with the campaign's auth key and owner.requestCallback,
 * then dismisses the campaign dialog and shows the reward toast.
 */
package com.igaworks.adpopcorn.cores;

import android.view.View;

class ParticipateClickListener implements View.OnClickListener {
	
	final AdPopcornSdk owner;
	
	ParticipateClickListener( AdPopcornSdk owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		
		owner.sendCompleteRewardRequest("click_participate_campaign", owner.campaign.getCampaignKey());
		
		// The endpoint is chosen by AdPopcornCore.initialized.
		if(AdPopcornCore.initialized)
			owner.requestor.request(1, "https://staging.ads.example/ap/v3/sdk/media/mediaservice.svc/Join?authKey=",owner.campaign.getAuthKey(), owner.requestCallback );		    
		else
			owner.requestor.request(1, "https://api.ads.example/ap/v3/sdk/media/mediaservice.svc/Join?authKey=" ,owner.campaign.getAuthKey(), owner.requestCallback );
		
		if( owner.campaignDialog != null ){
			
			owner.campaignDialog.dismiss();
			owner.campaignDialog = null;
		}
			
		owner.showRewardToast();
	}
}
