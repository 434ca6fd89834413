package com.igaworks.adpopcorn.activity;

import android.content.DialogInterface;

/**
 * Forgets the reward popup once it is closed.
 */
class PopupDismissListener implements DialogInterface.OnDismissListener {
	final ApAbstractBridgeActivity activity;

	PopupDismissListener(ApAbstractBridgeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		activity.popupDialog = null;
	}
}
