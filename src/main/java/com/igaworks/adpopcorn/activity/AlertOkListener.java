package com.igaworks.adpopcorn.activity;

import android.content.DialogInterface;

/**
 * The close button of an alert that the page's script opened through the bridge: closes the
 * alert only; the page stays.
 */
class AlertOkListener implements DialogInterface.OnClickListener {
	final ApAbstractBridgeActivity.AndroidBridgeEventHandler bridge;

	AlertOkListener(ApAbstractBridgeActivity.AndroidBridgeEventHandler bridge) {
		this.bridge = bridge;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
