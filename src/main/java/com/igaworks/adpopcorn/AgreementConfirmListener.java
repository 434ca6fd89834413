/*
 * Last step of the cancel chain that starts in CustomerServiceDialog.updateSelectionText. It
 * stores false for check_user_agreement in the adpopcorn_parameter preferences, closes the alert
 * and the customer-service dialog, then exits the offerwall.
 */
package com.igaworks.adpopcorn;

import android.view.View;

class AgreementConfirmListener implements View.OnClickListener {
    final RetryDialogListener retry;

    AgreementConfirmListener(RetryDialogListener dialogListener) {
        this.retry = dialogListener;
    }

    public void onClick(View v) {
        PreferenceHelper.getInstance().putBoolean(this.retry.dialog.context, "adpopcorn_parameter", "check_user_agreement", false);
        if (this.retry.dialog.alertDialog != null) {
            this.retry.dialog.alertDialog.dismiss();
        }

        this.retry.dialog.dismiss();
        // The layout is tried first and the host only when no layout is set; when both are null,
        // nothing exits.
        if (this.retry.dialog.offerWallLayout != null) {
            this.retry.dialog.offerWallLayout.exitOfferwall();
        } else if (this.retry.dialog.offerWallHost != null) {
            this.retry.dialog.offerWallHost.exitOfferwall();
        }

    }
}
