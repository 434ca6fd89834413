/*
 * Opens the help confirm dialog for the offer wall layout when clicked. The dialog's buttons get
 * three listeners, each holding this object and reaching the layout through it. Any alert already
 * shown is dismissed first, so layout.alertDialog refers only to the new dialog. If building or
 * showing it throws, the click falls back to composing a mail to the help address instead.
 */
package com.igaworks.adpopcorn.activity.layout;

import android.view.View;

import com.igaworks.adpopcorn.activity.dialog.ConfirmDialog;

class HelpDialogClickListener implements View.OnClickListener {

    final ApOfferWallLayout layout;

    HelpDialogClickListener(ApOfferWallLayout layout) {
        this.layout = layout;
    }

    public void onClick(View v) {

        try {
            layout.dismissAlert();

            String title = layout.textResources.helpDialogTitle;
            String message = layout.textResources.helpDialogMessage;

            String positiveStr = layout.textResources.helpDialogPositiveText;
            String negativeStr = layout.textResources.helpDialogNegativeText;

            layout.alertDialog = new ConfirmDialog(layout.context, layout.themeId, title, message, positiveStr, new HelpDialogEmailClickListener(this), negativeStr, new HelpDialogDismissListener(this), layout.isLandscapeMode(layout.context, false), new HelpDialogConfirmListener(this));
            // Set before show so back presses and outside touches do not close it, leaving that to
            // the button listeners.
            layout.alertDialog.setCancelable(false);
            layout.alertDialog.show();

        } catch (Exception e) {
            e.printStackTrace();
            layout.sendMail("help@offerwall.example");
        }
    }
}
