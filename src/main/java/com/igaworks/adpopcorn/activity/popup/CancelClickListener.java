package com.igaworks.adpopcorn.activity.popup;

import android.view.View;

/**
 * The decline button of the campaign's agreement prompt: closes the prompt and the dialog, so
 * nothing is shared without agreement.
 */
class CancelClickListener implements View.OnClickListener {
	final SocialDetailLandDialog host;

	CancelClickListener(SocialDetailLandDialog dialog) {
		this.host = dialog;
	}

	@Override
	public void onClick(View v) {
		host.confirmDialog.dismiss();
		host.dismiss();
	}
}
