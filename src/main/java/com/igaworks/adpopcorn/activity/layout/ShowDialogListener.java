/*
 * Opens the support dialog on the offer wall, wiring its help, close and refresh buttons to
 * listeners that each hold this object to reach the wall.
 */
package com.igaworks.adpopcorn.activity.layout;

import android.view.View;

import com.igaworks.adpopcorn.activity.dialog.MessageDialog;

final class ShowDialogListener implements View.OnClickListener {
    final ApOfferWallLayout wallLayout;

    ShowDialogListener(ApOfferWallLayout apOfferWallLayout) {
        this.wallLayout = apOfferWallLayout;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        try {
            // Any earlier alert is dismissed before alertDialog is replaced, so the old dialog is
            // not left showing.
            this.wallLayout.dismissAlertDialog();
            String title = this.wallLayout.strings.supportDialogTitle;
            String text = this.wallLayout.strings.supportDialogMessage;
            String help = this.wallLayout.strings.helpButtonLabel;
            String close = this.wallLayout.strings.closeButtonLabel;
            this.wallLayout.alertDialog = new MessageDialog(this.wallLayout.context, this.wallLayout.dialogTheme, title, text, help, new DialogHelpListener(this), close, new DialogCloseListener(this), this.wallLayout.isLandscapeMode(this.wallLayout.context, false), new DialogRefreshListener(this));
            // Not cancelable, so the back key cannot dismiss it.
            this.wallLayout.alertDialog.setCancelable(false);
            this.wallLayout.alertDialog.show();
        } catch (Exception e) {
            // If building or showing the dialog fails, the user goes straight to composing a
            // support mail instead.
            e.printStackTrace();
            this.wallLayout.sendMail("support@offerwall.example");
        }
    }
}
