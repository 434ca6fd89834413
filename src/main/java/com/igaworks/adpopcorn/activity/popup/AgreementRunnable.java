package com.igaworks.adpopcorn.activity.popup;


/**
 * Asks for the campaign's agreement once the dialog is up (posted from onCreate).
 */
class AgreementRunnable implements Runnable {
	final SocialDetailLandDialog host;

	AgreementRunnable(SocialDetailLandDialog dialog) {
		this.host = dialog;
	}

	@Override
	public void run() {
		host.showConfirmDialog();
	}
}
