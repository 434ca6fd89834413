/*
 * Confirm button of the help dialog: dismisses the current alert first, then opens the layout's
 * customer service view.
 */
package com.igaworks.adpopcorn.activity.layout;

import android.view.View;

class HelpDialogConfirmListener implements View.OnClickListener {

    final HelpDialogClickListener parent;

    HelpDialogConfirmListener(HelpDialogClickListener parent) {
        this.parent = parent;
    }

    public void onClick(View v) {
        parent.layout.dismissAlert();
        parent.layout.showCustomerService();
    }
}
