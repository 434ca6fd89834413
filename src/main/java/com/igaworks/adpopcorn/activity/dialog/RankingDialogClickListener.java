package com.igaworks.adpopcorn.activity.dialog;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * The confirm button of the ranking result: closes the result.
 */
class RankingDialogClickListener implements OnClickListener {
	final SocialDetailDialog host;

	RankingDialogClickListener(SocialDetailDialog socialDetailDialog) {
		this.host = socialDetailDialog;
	}

	@Override
	public void onClick(View v) {
		if (host.messageDialog != null)
			host.messageDialog.dismiss();
	}
}
