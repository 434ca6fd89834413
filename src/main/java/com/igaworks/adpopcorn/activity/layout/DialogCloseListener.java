/*
 * Close button handler for the support dialog built by ShowDialogListener; it reaches the wall
 * through that listener and only dismisses the alert.
 */
package com.igaworks.adpopcorn.activity.layout;

import android.view.View;

final class DialogCloseListener implements View.OnClickListener {
    final ShowDialogListener holder;

    DialogCloseListener(ShowDialogListener showDialogListener) {
        this.holder = showDialogListener;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View arg0) {
        this.holder.wallLayout.dismissAlertDialog();
    }
}
