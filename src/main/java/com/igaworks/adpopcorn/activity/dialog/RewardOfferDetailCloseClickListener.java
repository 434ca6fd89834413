/*
 * Closes the RewardOfferDetailDialog passed in when the attached view is clicked, without calling
 * that dialog's confirm listener.
 */
package com.igaworks.adpopcorn.activity.dialog;

import android.view.View;

/**
 * Dismisses the given dialog on any click.
 */
class RewardOfferDetailCloseClickListener implements View.OnClickListener{
	final RewardOfferDetailDialog dialog;
	RewardOfferDetailCloseClickListener(RewardOfferDetailDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();		
	}
}
