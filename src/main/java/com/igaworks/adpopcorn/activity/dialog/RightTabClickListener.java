package com.igaworks.adpopcorn.activity.dialog;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * The right tab of the social detail dialog: shows the promotion and its action button.
 */
class RightTabClickListener implements OnClickListener {
	final SocialDetailDialog host;

	RightTabClickListener(SocialDetailDialog socialDetailDialog) {
		this.host = socialDetailDialog;
	}

	@Override
	public void onClick(View v) {
		host.selectTab(1);
	}
}
