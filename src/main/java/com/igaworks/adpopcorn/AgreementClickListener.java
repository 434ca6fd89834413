/*
 * Handles a click on the agreement control. A selected view stores consent in preferences, opens
 * the offer wall and notifies the manager; any other view gets an agreement notice dialog whose
 * confirm button is handled by DialogConfirmListener.
 */
package com.igaworks.adpopcorn;

import android.view.View;

class AgreementClickListener implements View.OnClickListener {

	final OfferWallLayout wall;
	
	AgreementClickListener(OfferWallLayout wall) {
		this.wall = wall;
	}
	
	@Override
	public void onClick(View view) {
		try{
            boolean isSelected = false;
            // A null view counts as not selected, so it leads to the notice dialog.
            if(view != null && view.isSelected() == true) {
                isSelected = true;
            }
            if(isSelected) {
                wall.dismissDialog();
                PreferenceHelper.getInstance().putBoolean(wall.context, "adpopcorn_parameter", "check_user_agreement", true);
                wall.showOfferWall();
                if(AdpopcornManager.getInstance(wall.context) != null) {
                    AdpopcornManager.getInstance(wall.context).notifyAgreePrivacy();
                }
            }else {
                // The current dialog is dismissed before infoDialog is replaced, so the old one is
                // not left on screen with no reference to it.
                wall.dismissDialog();
                wall.infoDialog = new DialogUtils.CommonDialog(wall.context, wall.themeId, wall.config.agreementTitle, wall.config.agreementMessage,
                        -1,
                        wall.config.agreementConfirmText, new DialogConfirmListener(this), wall.isLandscapeMode(wall.context, false), false);
                wall.infoDialog.setCancelable(true);
                wall.infoDialog.show();
            }
        }catch(Exception e){
            // errors are ignored
        }
	}
	
}
