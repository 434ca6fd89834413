/*
 * Click handler that just calls dismissDialog on the layout and starts no refresh itself.
 */
package com.igaworks.adpopcorn.activity.layout;

import android.view.View;
import android.view.View.OnClickListener;

class WallRefreshClickListener implements OnClickListener {

	final ApOfferWallLayout wallLayout;
	
	WallRefreshClickListener(ApOfferWallLayout wallLayout) {
		this.wallLayout = wallLayout;
	}
	
	@Override
	public void onClick(View v) {
		wallLayout.dismissDialog();
	}
}
