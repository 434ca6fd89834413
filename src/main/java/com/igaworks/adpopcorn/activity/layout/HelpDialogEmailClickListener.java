/*
 * Positive button of the help dialog: dismisses the alert, then opens a mail to the same help
 * address the parent uses as its fallback.
 */
package com.igaworks.adpopcorn.activity.layout;

import android.view.View;

class HelpDialogEmailClickListener implements View.OnClickListener {

    final HelpDialogClickListener parent;

    HelpDialogEmailClickListener(HelpDialogClickListener parent) {
        this.parent = parent;
    }

    public void onClick(View v) {
        parent.layout.dismissAlert();
        parent.layout.sendMail("help@offerwall.example");
    }
}
