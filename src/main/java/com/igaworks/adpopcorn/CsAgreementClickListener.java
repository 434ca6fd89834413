/*
 * Replaces the CsDialog's agreement notice with a confirmation built from that CsDialog's context,
 * theme and strings, storing it back in the same agreementDialog field so
 * CsAgreementConfirmListener can close it later.
 */
package com.igaworks.adpopcorn;

import android.view.View;

/**
 * Second button of the agreement notice. It replaces that notice with a non-cancelable
 * confirmation whose button runs CsAgreementConfirmListener.
 */
class CsAgreementClickListener implements View.OnClickListener {
    final CsDialog dialog;

    CsAgreementClickListener(CsDialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(View v) {
        try {
            // The old notice is dismissed before the field is overwritten; otherwise it would stay
            // on screen with no reference left to close it.
            if (this.dialog.agreementDialog != null && this.dialog.agreementDialog.isShowing()) {
                this.dialog.agreementDialog.dismiss();
            }

            this.dialog.agreementDialog = new DialogUtils.CommonDialog(this.dialog.context, this.dialog.themeId, this.dialog.adStrings.agreementTitle, this.dialog.adStrings.agreementMessage, -1, this.dialog.adStrings.confirmText, new CsAgreementConfirmListener(this), this.dialog.isCsOnly, true);
            // Back press cannot close the confirmation, so only its button ends it.
            this.dialog.agreementDialog.setCancelable(false);
            this.dialog.agreementDialog.show();
        } catch (Exception ignored) {
        }

    }
}
