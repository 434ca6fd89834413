package com.igaworks.adpopcorn.activity.dialog;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * The left tab of the social detail dialog: shows the status and share block.
 */
class LeftTabClickListener implements OnClickListener {
	final SocialDetailDialog host;

	LeftTabClickListener(SocialDetailDialog socialDetailDialog) {
		this.host = socialDetailDialog;
	}

	@Override
	public void onClick(View v) {
		host.selectTab(0);
	}
}
