package com.igaworks.adpopcorn.activity.dialog;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * The point button beside the campaign name: opens the app's install page, where the points
 * are earned.
 */
class PointButtonClickListener implements OnClickListener {
	final SocialDetailDialog host;

	PointButtonClickListener(SocialDetailDialog socialDetailDialog) {
		this.host = socialDetailDialog;
	}

	@Override
	public void onClick(View v) {
		host.installApp();
	}
}
