/*
 * Closes the layout's current dialog, then calls showList(false), so the dialog is gone before the
 * list state changes.
 */
package com.igaworks.adpopcorn.activity.layout;

import android.view.View;
import android.view.View.OnClickListener;

class ShowHideClickListener implements OnClickListener {

	final ApOfferWallLayout wallLayout;
	
	ShowHideClickListener(ApOfferWallLayout wallLayout) {
		this.wallLayout = wallLayout;
	}
	
	@Override
	public void onClick(View v) {
		wallLayout.closeDialog();
		wallLayout.showList(false);
	}
}
