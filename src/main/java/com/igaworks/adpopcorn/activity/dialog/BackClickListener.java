package com.igaworks.adpopcorn.activity.dialog;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * The back arrow of the social detail dialog's header: closes the dialog.
 */
class BackClickListener implements OnClickListener {
	final SocialDetailDialog host;

	BackClickListener(SocialDetailDialog socialDetailDialog) {
		this.host = socialDetailDialog;
	}

	@Override
	public void onClick(View v) {
		host.dismiss();
	}
}
