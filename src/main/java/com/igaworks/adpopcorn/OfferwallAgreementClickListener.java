package com.igaworks.adpopcorn;

import android.graphics.Color;
import android.view.View;

/**
 * A selected view stores the agreement, loads and notifies the manager. Otherwise it shows the
 * agreement dialog. Exceptions are swallowed so the click never throws.
 */
final class OfferwallAgreementClickListener implements View.OnClickListener{
    final boolean checkPermission;
    final CampaignOfferwallLayout offerwall;

    OfferwallAgreementClickListener(CampaignOfferwallLayout offerwall, boolean checkPermission) {
        this.offerwall = offerwall;
        this.checkPermission = checkPermission;
    }

    @Override
    public void onClick(View view) {
        try{
            if(view != null && view.isSelected()) {
                offerwall.dismissMessageDialog();

                PreferenceHelper.getInstance().putBoolean(offerwall.context, "adpopcorn_parameter", "check_user_agreement", true);
                offerwall.startLoad();
                if(AdpopcornManager.getInstance(offerwall.context) != null){
                    AdpopcornManager.getInstance(offerwall.context).notifyAgreePrivacy();

                }
            }
            else{
                // The dialog's accept button loads without storing the agreement flag; only the
                // selected path above stores it.
                offerwall.dismissMessageDialog();
                offerwall.messageDialog = new DialogUtils.CommonDialog(offerwall.context, offerwall.themeId, offerwall.config.agreementTitle, offerwall.config.agreementPositiveText, Color.WHITE, offerwall.config.agreementMessage,
                        new AgreementAcceptListener(this), offerwall.isLandscapeMode(offerwall.context, false), false);
                offerwall.messageDialog.setCancelable(true);
                offerwall.messageDialog.show();
            }
        }catch (Exception e){
            // ignored
        }
    }
}
