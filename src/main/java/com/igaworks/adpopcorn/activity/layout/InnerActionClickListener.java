/*
 * Click handler that only asks the layout to retry loading, without closing any dialog first.
 */
package com.igaworks.adpopcorn.activity.layout;

import android.view.View;
import android.view.View.OnClickListener;

class InnerActionClickListener implements OnClickListener {

	final ApOfferWallLayout wallLayout;
	
	InnerActionClickListener(ApOfferWallLayout wallLayout) {
		this.wallLayout = wallLayout;
	}
	
	@Override
	public void onClick(View view) {
		wallLayout.retryLoad();
	}
}
