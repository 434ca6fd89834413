/*
 * Clears the layout's offerDialog field when the dialog it listens to is dismissed, so later null
 * checks treat the offer dialog as closed.
 */
package com.igaworks.adpopcorn.activity.layout;

import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;

class CampaignDialogDismissListener implements OnDismissListener {

	final ApOfferWallLayout wallLayout;
	
	CampaignDialogDismissListener(ApOfferWallLayout wallLayout) {
		this.wallLayout = wallLayout;
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		if (wallLayout.offerDialog != null) {
			wallLayout.offerDialog = null;
		}
	}
}
