/*
 * Opens the fixed end-user privacy policy page through the layout's openWebBrowser helper and
 * leaves any open dialog as it is.
 */
package com.igaworks.adpopcorn.activity.layout;

import android.view.View;
import android.view.View.OnClickListener;

class PrivacyPolicyClickListener implements OnClickListener {

	final ApOfferWallLayout wallLayout; 
	
	PrivacyPolicyClickListener(ApOfferWallLayout wallLayout) {
		this.wallLayout = wallLayout;
	}
	
	@Override
	public void onClick(View v) {
		wallLayout.openWebBrowser("http://contents.example/adPOPCorn/PrivacyPolicy_EndUsers.html");
	}
}
