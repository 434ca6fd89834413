/*
 * On click, opens the offer wall's customer-service view; no offers are reloaded here.
 */
package com.igaworks.adpopcorn.activity.layout;

import android.view.View;

class OfferWallRefreshListener implements android.view.View.OnClickListener{
	ApOfferWallLayout wall;
	OfferWallRefreshListener(ApOfferWallLayout offerWallLayout){
		wall = offerWallLayout;
	}
	
	@Override
	public void onClick(View src) {
		wall.showCustomerService();
	}
	
}
