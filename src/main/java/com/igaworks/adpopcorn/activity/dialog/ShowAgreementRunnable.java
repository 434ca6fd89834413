package com.igaworks.adpopcorn.activity.dialog;


/**
 * Asks for the campaign's agreement once the detail dialog is up (posted from onCreate).
 */
class ShowAgreementRunnable implements Runnable {
	final SocialDetailDialog host;

	ShowAgreementRunnable(SocialDetailDialog socialDetailDialog) {
		this.host = socialDetailDialog;
	}

	@Override
	public void run() {
		host.showRewardDialog();
	}
}
