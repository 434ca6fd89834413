/*
 * On click, asks the stored offer wall layout to open the fixed end-user privacy-policy page.
 */
package com.igaworks.adpopcorn.activity.layout;

import android.view.View;

class PrivacyPolicyButtonListener implements android.view.View.OnClickListener{
	ApOfferWallLayout wall;
	PrivacyPolicyButtonListener(ApOfferWallLayout layout){
		wall = layout;
	}
	
	@Override
	public void onClick(View v) {
		wall.openUrl("http://contents.offerwall.example/PrivacyPolicy_EndUsers.html");
	}
	
}
