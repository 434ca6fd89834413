package com.igaworks.adpopcorn.activity.dialog;

import android.view.View;

/**
 * The corner close button of the offer detail dialog: closes it.
 */
class AdDetailCloseClickListener implements View.OnClickListener {
	final AdDetailDialog dialog;

	AdDetailCloseClickListener(AdDetailDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
