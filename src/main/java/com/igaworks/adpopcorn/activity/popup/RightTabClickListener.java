package com.igaworks.adpopcorn.activity.popup;

import android.view.View;

/**
 * The right tab of the landscape social detail dialog: shows the user's own side and its
 * ranking button.
 */
class RightTabClickListener implements View.OnClickListener {
	final SocialDetailLandDialog host;

	RightTabClickListener(SocialDetailLandDialog dialog) {
		this.host = dialog;
	}

	@Override
	public void onClick(View v) {
		host.selectTab(1);
	}
}
