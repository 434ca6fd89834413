package com.igaworks.adpopcorn.activity;

import android.content.DialogInterface;

/**
 * The button of the bridge page's error alert (no network, bad link): closes the alert and the
 * page.
 */
class AlertCancelListener implements DialogInterface.OnClickListener {
	final ApAbstractBridgeActivity activity;

	AlertCancelListener(ApAbstractBridgeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.finish();
	}
}
