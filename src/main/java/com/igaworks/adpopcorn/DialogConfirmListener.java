/*
 * Closes the agreement notice and opens the offer wall, without storing consent or notifying the
 * manager.
 */
package com.igaworks.adpopcorn;

import android.view.View;

class DialogConfirmListener implements View.OnClickListener {

	final AgreementClickListener clickListener;
	
	DialogConfirmListener(AgreementClickListener clickListener){
		this.clickListener = clickListener;
	}
	
	@Override
	public void onClick(View v) {
		clickListener.wall.dismissDialog();
        clickListener.wall.showOfferWall();
	}
	
}
