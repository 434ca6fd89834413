package com.igaworks.adpopcorn.activity;

import android.view.View;

/**
 * The close button of the bridge page's banner: blanks the page and closes it.
 */
class BridgeCloseButtonClickListener implements View.OnClickListener {
	final ApBridgeActivity activity;

	BridgeCloseButtonClickListener(ApBridgeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.closeBridge();
	}
}
