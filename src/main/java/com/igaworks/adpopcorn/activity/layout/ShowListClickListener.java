/*
 * Calls showList(true) on the layout. Unlike ShowHideClickListener, it closes no dialog first, and
 * it ignores the clicked view.
 */
package com.igaworks.adpopcorn.activity.layout;

import android.view.View;
import android.view.View.OnClickListener;

class ShowListClickListener implements OnClickListener {

	final ApOfferWallLayout wallLayout; 
	
	ShowListClickListener(ApOfferWallLayout wallLayout) {
		this.wallLayout = wallLayout;
	}
	
	@Override
	public void onClick(View loginButton) {
		wallLayout.showList(true);
	}
	
	
}
