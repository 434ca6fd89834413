package com.igaworks.adpopcorn.activity.layout;

import android.view.View;
import android.view.View.OnClickListener;

//Move to privacy policy page when click privacy policy link
class PrivacyPolicyLinkClickListener implements OnClickListener {

	final ApOfferWallLayout wallLayout; 
	
	PrivacyPolicyLinkClickListener(ApOfferWallLayout wallLayout) {
		this.wallLayout = wallLayout;
	}
	
	@Override
	public void onClick(View view) {
		// Opens the same page as PrivacyPolicyClickListener and leaves any open dialog as it is.
		wallLayout.openWebBrowser("http://contents.example/adPOPCorn/PrivacyPolicy_EndUsers.html");
	}
}
