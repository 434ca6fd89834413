package com.igaworks.adpopcorn.activity.dialog;

import android.view.View;

/**
 * Dismisses the given dialog on any click.
 */
class CloseClickListener2 implements View.OnClickListener{
	final OfferDetailDialog2 dialog;
	CloseClickListener2(OfferDetailDialog2 dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();		
	}
}
