/*
 * Closes the layout's current dialog on each click through dismissDialog; no wall data is
 * requested or reloaded.
 */
package com.igaworks.adpopcorn.activity.layout;

import android.view.View;
import android.view.View.OnClickListener;

class WallRefreshClickHandler implements OnClickListener {

	final ApOfferWallLayout wallLayout;
	
	/**
	 * Stores the layout unchecked, so a null one fails on the first click.
	 */
	WallRefreshClickHandler(ApOfferWallLayout wallLayout) {
		this.wallLayout = wallLayout;
	}
	
	@Override
	public void onClick(View v) {
		// Like WallRefreshClickListener, this only closes the current dialog.
		wallLayout.dismissDialog();
	}
}
