/*
 * Dismisses the current dialog, then opens the fixed FAQ page through the layout's openWebBrowser
 * helper.
 */
package com.igaworks.adpopcorn.activity.layout;

import android.view.View;
import android.view.View.OnClickListener;

// Opens the FAQ page
class FaqClickListener implements OnClickListener {

	final ApOfferWallLayout wallLayout;
	
	FaqClickListener(ApOfferWallLayout wallLayout) {
		this.wallLayout = wallLayout;
	}

	@Override
	public void onClick(View view) {
		wallLayout.dismissDialog();
		wallLayout.openWebBrowser("http://contents.example/adPOPCorn/FAQ.html");
	}
	
}
