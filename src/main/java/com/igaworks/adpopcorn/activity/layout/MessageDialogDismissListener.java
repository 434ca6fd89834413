/*
 * Clears the layout's dialog field once the dialog it listens to is dismissed, so the layout stops
 * referencing a closed dialog.
 */
package com.igaworks.adpopcorn.activity.layout;

import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;

class MessageDialogDismissListener implements OnDismissListener {

	final ApOfferWallLayout wallLayout;

	MessageDialogDismissListener(ApOfferWallLayout wallLayout) {
		this.wallLayout = wallLayout;
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		if (wallLayout.dialog != null) {
			wallLayout.dialog = null;
		}

	}
}
