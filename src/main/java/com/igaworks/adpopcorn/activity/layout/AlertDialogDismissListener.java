/*
 * Clears the layout's alertDialog field when the dialog it listens to is dismissed, so the layout
 * stops holding a closed dialog.
 */
package com.igaworks.adpopcorn.activity.layout;

import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;

class AlertDialogDismissListener implements OnDismissListener {

	final ApOfferWallLayout wallLayout;
	
	AlertDialogDismissListener(ApOfferWallLayout wallLayout) {
		this.wallLayout = wallLayout;
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		if (wallLayout.alertDialog != null) {
			wallLayout.alertDialog = null;
		}
	}
}
