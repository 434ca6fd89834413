/*
 * On click, closes any open alert and then reloads the offers with the filter argument false.
 */
package com.igaworks.adpopcorn.activity.layout;

import android.view.View;

class OfferWallFilterOffListener implements android.view.View.OnClickListener{
	ApOfferWallLayout wall;
	OfferWallFilterOffListener(ApOfferWallLayout layout){
		wall = layout;
	}
	
	@Override
	public void onClick(View src) {
		wall.dismissAlert();
		
		wall.refreshOffers(false);
	}
	
}
