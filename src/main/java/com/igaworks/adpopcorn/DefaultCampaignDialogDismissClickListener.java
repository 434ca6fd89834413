package com.igaworks.adpopcorn;

import android.view.View;

/**
 * Closes the dialog it holds on click; used for the negative button.
 */
class DefaultCampaignDialogDismissClickListener implements View.OnClickListener{
	
	final DefaultCampaignDialog dialog;

	DefaultCampaignDialogDismissClickListener(DefaultCampaignDialog _dialog) {
		super();
		this.dialog = _dialog;
	}
	
	@Override
	public void onClick(final View view) {
		dialog.dismiss();
	}
	
}
