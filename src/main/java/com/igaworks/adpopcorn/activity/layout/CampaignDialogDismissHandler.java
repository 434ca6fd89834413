/*
 * Clears the layout's campaignDialog field when the dialog it listens to is dismissed, so later
 * null checks on that field treat it as gone.
 */
package com.igaworks.adpopcorn.activity.layout;

import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;

class CampaignDialogDismissHandler implements OnDismissListener {

	final ApOfferWallLayout wallLayout;

	CampaignDialogDismissHandler(ApOfferWallLayout wallLayout) {
		this.wallLayout = wallLayout;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {

		if (wallLayout.campaignDialog != null) {
			wallLayout.campaignDialog = null;
		}
	}
}
