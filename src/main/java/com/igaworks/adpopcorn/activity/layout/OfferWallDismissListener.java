/*
 * Closes the whole offer wall dialog on click, through the stored layout.
 */
package com.igaworks.adpopcorn.activity.layout;

import android.view.View;

class OfferWallDismissListener implements android.view.View.OnClickListener{
	ApOfferWallLayout wall;
	OfferWallDismissListener(ApOfferWallLayout layout){
		wall = layout;
	}
	
	@Override
	public void onClick(View src) {
		wall.dismissDialog();
	}
}
