/*
 * On click, reloads the offers with the filter argument true, leaving any open alert as it is.
 */
package com.igaworks.adpopcorn.activity.layout;

import android.view.View;

class OfferWallFilterOnListener implements android.view.View.OnClickListener{
	ApOfferWallLayout wall;
	OfferWallFilterOnListener(ApOfferWallLayout layout){
		wall = layout;
	}
	
	@Override
	public void onClick(View src) {
		wall.refreshOffers(true);
	}
	
}
