package com.igaworks.adpopcorn.activity.popup;

import android.view.View;

/**
 * The agree button of the campaign's agreement prompt: remembers the agreement and closes the
 * prompt.
 */
class AgreeClickListener implements View.OnClickListener {
	final SocialDetailLandDialog host;

	AgreeClickListener(SocialDetailLandDialog dialog) {
		this.host = dialog;
	}

	@Override
	public void onClick(View v) {
		host.saveAgreement(host.campaignId);
		host.confirmDialog.dismiss();
	}
}
