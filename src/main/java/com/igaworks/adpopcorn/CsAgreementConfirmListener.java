package com.igaworks.adpopcorn;

import android.view.View;

class CsAgreementConfirmListener implements View.OnClickListener {
    final CsAgreementClickListener listener;

    CsAgreementConfirmListener(CsAgreementClickListener listener) {
        this.listener = listener;
    }

    /**
     * Stores check_user_agreement as false and closes the notice and this dialog. It then closes
     * whichever of the three offerwall references is set.
     */
    public void onClick(View v) {
        PreferenceHelper.getInstance().putBoolean(this.listener.dialog.context, "adpopcorn_parameter", "check_user_agreement", false);
        if (this.listener.dialog.agreementDialog != null) {
            this.listener.dialog.agreementDialog.dismiss();
        }

        this.listener.dialog.dismiss();
        if (this.listener.dialog.offerWallLayout != null) {
            this.listener.dialog.offerWallLayout.exitOfferwall();
        } else if (this.listener.dialog.offerWallView != null) {
            this.listener.dialog.offerWallView.close();
        } else if (this.listener.dialog.offerWallController != null) {
            this.listener.dialog.offerWallController.closeOfferwall();
        }

    }
}
