/*
 * Handles a click by asking the shared wall layout to close whichever dialog it holds.
 */
package com.igaworks.adpopcorn.activity.layout;

import android.view.View;
import android.view.View.OnClickListener;

class WallCloseClickListenerC implements OnClickListener {
	
	final ApOfferWallLayout wallLayout;

	/**
	 * The layout is kept for the listener's lifetime; a null one fails on the first click.
	 */
	WallCloseClickListenerC(ApOfferWallLayout wallLayout) {
		this.wallLayout = wallLayout;
	}
	
	@Override
	public void onClick(View v) {
		// Like WallCloseClickListener, this only closes the current dialog.
		wallLayout.dismissDialog();
	}
}
