/*
 * Calls showOption(true) on the layout and only afterwards closes the current dialog, the reverse
 * order of ShowHideClickListener.
 */
package com.igaworks.adpopcorn.activity.layout;

import android.view.View;
import android.view.View.OnClickListener;

class ShowOptionClickListener implements OnClickListener{
	
	final ApOfferWallLayout wallLayout;
	
	ShowOptionClickListener(ApOfferWallLayout wallLayout) {
		this.wallLayout = wallLayout;
	}
	
	@Override
	public void onClick(View v) {
		wallLayout.showOption(true);
		wallLayout.closeDialog();
	}
}
