/*
 * Negative button of the help dialog; it only dismisses the current alert through the layout held
 * by the parent listener.
 */
package com.igaworks.adpopcorn.activity.layout;

import android.view.View;

class HelpDialogDismissListener implements View.OnClickListener {

    final HelpDialogClickListener parent;

    HelpDialogDismissListener(HelpDialogClickListener parent) {
        this.parent = parent;
    }

    public void onClick(View v) {
        parent.layout.dismissAlert();
    }
}
