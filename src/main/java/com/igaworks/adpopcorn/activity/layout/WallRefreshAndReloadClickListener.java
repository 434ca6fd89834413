/*
 * Closes the layout's current dialog, then reloads the offer wall through reloadOfferWall.
 */
package com.igaworks.adpopcorn.activity.layout;

import android.view.View;
import android.view.View.OnClickListener;

class WallRefreshAndReloadClickListener implements OnClickListener {

	final ApOfferWallLayout wallLayout; 
	
	WallRefreshAndReloadClickListener(ApOfferWallLayout wallLayout) {
		this.wallLayout = wallLayout;
	}
	
	@Override
	public void onClick(View view) {
		wallLayout.closeDialog();
		wallLayout.reloadOfferWall();
	}
}
