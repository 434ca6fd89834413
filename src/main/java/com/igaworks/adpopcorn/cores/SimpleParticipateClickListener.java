/*
 * Same steps as ParticipateClickListener, used by SimpleParticipateDialog when the activity was
 * not in landscape: click report keyed by campaign key, join request with the auth key and
 * owner.requestCallback, dialog dismissal and reward toast.
 */
package com.igaworks.adpopcorn.cores;

import android.view.View;

class SimpleParticipateClickListener implements View.OnClickListener {
	
	final AdPopcornSdk owner;
	
	SimpleParticipateClickListener( AdPopcornSdk owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		
		owner.sendCompleteRewardRequest("click_participate_campaign", owner.campaign.getCampaignKey());
		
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
