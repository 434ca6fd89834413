/*
 * Click handler whose only effect is to dismiss the layout's current dialog through dismissDialog.
 */
package com.igaworks.adpopcorn.activity.layout;

import android.view.View;
import android.view.View.OnClickListener;

class WallCloseClickListener implements OnClickListener{

	final ApOfferWallLayout wallLayout;
	
	WallCloseClickListener(ApOfferWallLayout wallLayout) {
		this.wallLayout = wallLayout;
	}
	
	@Override
	public void onClick(View v) {
		wallLayout.dismissDialog();
	}
}
