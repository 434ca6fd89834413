package com.igaworks.adpopcorn.activity.dialog;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * The share button beside the campaign name: copies the share message, so it can be pasted
 * anywhere.
 */
class ShareButtonClickListener implements OnClickListener {
	final SocialDetailDialog host;

	ShareButtonClickListener(SocialDetailDialog socialDetailDialog) {
		this.host = socialDetailDialog;
	}

	@Override
	public void onClick(View v) {
		host.copyToClipboard(host.messageInput.getText().toString());
	}
}
