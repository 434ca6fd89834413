package com.igaworks.adpopcorn.activity;

import android.view.View;

/**
 * The list button of the bridge page's banner: opens the offer list and leaves the page, as the
 * page's own "more" button does.
 */
class BridgeListButtonClickListener implements View.OnClickListener {
	final ApBridgeActivity activity;

	BridgeListButtonClickListener(ApBridgeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showOfferWallList();
		activity.closeBridge();
	}
}
