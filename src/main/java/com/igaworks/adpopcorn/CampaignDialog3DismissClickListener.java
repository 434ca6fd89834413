package com.igaworks.adpopcorn;

import android.view.View;

/**
 * Closes the dialog it holds on click; used for the negative button.
 */
class CampaignDialog3DismissClickListener implements View.OnClickListener{
	
	final DefaultCampaignDialog dialog;

	CampaignDialog3DismissClickListener(DefaultCampaignDialog _dialog) {
		super();
		this.dialog = _dialog;
	}
	
	@Override
	public void onClick(final View view) {
		dialog.dismiss();
	}
	
}
