package com.igaworks.adpopcorn.activity.popup;

import android.view.View;

/**
 * The confirm button of the ranking result: closes the result.
 */
class RankDialogClickListener implements View.OnClickListener {
	final SocialDetailLandDialog host;

	RankDialogClickListener(SocialDetailLandDialog dialog) {
		this.host = dialog;
	}

	@Override
	public void onClick(View v) {
		if (host.rankDialog != null)
			host.rankDialog.dismiss();
	}
}
