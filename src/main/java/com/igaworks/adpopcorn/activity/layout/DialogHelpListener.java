/*
 * Help button handler for the support dialog: it dismisses the dialog first, then asks the wall to
 * compose a mail to the support address.
 */
package com.igaworks.adpopcorn.activity.layout;

import android.view.View;

final class DialogHelpListener implements View.OnClickListener {
    final ShowDialogListener holder;

    DialogHelpListener(ShowDialogListener showDialogListener) {
        this.holder = showDialogListener;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View arg0) {
        this.holder.wallLayout.dismissAlertDialog();
        this.holder.wallLayout.sendMail("support@offerwall.example");
    }
}
