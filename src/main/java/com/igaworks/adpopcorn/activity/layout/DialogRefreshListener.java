/*
 * Refresh handler for the support dialog: it dismisses the alert before reloading the offer list,
 * so the reload is not hidden behind it.
 */
package com.igaworks.adpopcorn.activity.layout;

import android.view.View;

final class DialogRefreshListener implements View.OnClickListener {
    final ShowDialogListener holder;

    DialogRefreshListener(ShowDialogListener showDialogListener) {
        this.holder = showDialogListener;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View arg0) {
        this.holder.wallLayout.dismissAlertDialog();
        this.holder.wallLayout.refreshOfferList();
    }
}
