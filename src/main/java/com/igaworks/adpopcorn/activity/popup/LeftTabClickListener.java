package com.igaworks.adpopcorn.activity.popup;

import android.view.View;

/**
 * The left tab of the landscape social detail dialog: shows the offer side.
 */
class LeftTabClickListener implements View.OnClickListener {
	final SocialDetailLandDialog host;

	LeftTabClickListener(SocialDetailLandDialog dialog) {
		this.host = dialog;
	}

	@Override
	public void onClick(View v) {
		host.selectTab(0);
	}
}
