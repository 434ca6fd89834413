/*
 * Click listener that closes the OfferDetailDialog it was built with; the dialog uses it for its
 * close image.
 */
package com.igaworks.adpopcorn.activity.dialog;

import android.view.View;

class CloseClickListener implements android.view.View.OnClickListener{

	private final OfferDetailDialog dialog;
	
	CloseClickListener(OfferDetailDialog dialog)
	{
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		this.dialog.dismiss();
	}

}
