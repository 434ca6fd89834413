package com.igaworks.adpopcorn.activity.popup;

import android.view.View;

/**
 * The share button beside the campaign name: copies the share message, so it can be pasted
 * anywhere.
 */
class ShareClickListener implements View.OnClickListener {
	final SocialDetailLandDialog host;

	ShareClickListener(SocialDetailLandDialog dialog) {
		this.host = dialog;
	}

	@Override
	public void onClick(View v) {
		host.copyToClipboard(host.inputField.getText().toString());
	}
}
