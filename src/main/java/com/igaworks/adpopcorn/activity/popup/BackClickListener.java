package com.igaworks.adpopcorn.activity.popup;

import android.view.View;

/**
 * The back arrow of the landscape social detail dialog: closes the dialog.
 */
class BackClickListener implements View.OnClickListener {
	final SocialDetailLandDialog host;

	BackClickListener(SocialDetailLandDialog dialog) {
		this.host = dialog;
	}

	@Override
	public void onClick(View v) {
		host.dismiss();
	}
}
