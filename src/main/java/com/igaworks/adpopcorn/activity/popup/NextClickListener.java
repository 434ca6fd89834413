package com.igaworks.adpopcorn.activity.popup;

import android.view.View;

/**
 * The next button beside the campaign name: opens the app's store page.
 */
class NextClickListener implements View.OnClickListener {
	final SocialDetailLandDialog host;

	NextClickListener(SocialDetailLandDialog dialog) {
		this.host = dialog;
	}

	@Override
	public void onClick(View v) {
		host.openInstallLink();
	}
}
