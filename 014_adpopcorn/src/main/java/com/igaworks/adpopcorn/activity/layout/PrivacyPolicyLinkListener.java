/*
 * Click handler that has the offer wall layout open the same fixed end-user privacy-policy page.
 */
package com.igaworks.adpopcorn.activity.layout;

import android.view.View;

class PrivacyPolicyLinkListener implements android.view.View.OnClickListener{
	ApOfferWallLayout wall;
	PrivacyPolicyLinkListener(ApOfferWallLayout layout){
		wall = layout;
	}
	
	@Override
	public void onClick(View v) {
		wall.openUrl("http://contents.offerwall.example/PrivacyPolicy_EndUsers.html");
	}
	
}
