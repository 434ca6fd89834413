package com.igaworks.adpopcorn.activity;

import android.content.DialogInterface;

/**
 * The close button of the bridge page's HTTP error alert: closes the alert and the page.
 */
class AlertDismissListener implements DialogInterface.OnClickListener {
	final ApAbstractBridgeActivity activity;

	AlertDismissListener(ApAbstractBridgeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.finish();
	}
}
