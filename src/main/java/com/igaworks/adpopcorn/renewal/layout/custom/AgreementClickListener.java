/*
 * Handles a tap on the agreement control of the offer wall layout. When the view is null or not
 * selected, it replaces any open info dialog with a cancelable dialog built from the layout's
 * agreement strings. When the view is selected, it saves the agreement flag, resumes the layout
 * and notifies the manager. The dialog's button goes to AgreementRetryClickListener, which reads
 * this listener's layout and resumeValue fields.
 */
package com.igaworks.adpopcorn.renewal.layout.custom;

import android.content.Context;
import android.view.View;

import com.igaworks.adpopcorn.AdpopcornManager;
import com.igaworks.adpopcorn.DialogUtils;
import com.igaworks.adpopcorn.PreferenceHelper;

class AgreementClickListener implements View.OnClickListener {

    AgreementClickListener(ApRewardCustomOfferWallLayout layout, boolean resumeValue) {
        this.layout = layout;
        this.resumeValue = resumeValue;
    }

    @Override
    public void onClick(View view) {
        // Any exception from the dialog, preference or manager calls is swallowed, so a failure
        // leaves the layout in whatever state it had reached.
        try {
            // A null view takes the same path as an unselected one, so it shows the dialog instead
            // of saving agreement.
            if (view == null || !view.isSelected()) {
                // Closing the old dialog first means the layout refers to only one info dialog at
                // a time.
                this.layout.dismissInfoDialog();
                String title = this.layout.strings.agreementTitle;
                String body = this.layout.strings.agreementBody;
                String button = this.layout.strings.agreementButton;
                ApRewardCustomOfferWallLayout target = this.layout;
                Context context = this.layout.context;
                int themeId = this.layout.themeId;
                AgreementRetryClickListener retryListener = new AgreementRetryClickListener(this);
                // The dialog is stored on the layout so that dismissInfoDialog can close it later.
                target.infoDialog = new DialogUtils.CommonDialog(context, themeId, title, body, -1, button, retryListener, this.layout.isLandscapeMode(this.layout.context, false), false);
                this.layout.infoDialog.setCancelable(true);
                this.layout.infoDialog.show();
                return;
            }

            this.layout.dismissInfoDialog();
            // Agreement is written to the "adpopcorn_parameter" store under "check_user_agreement"
            // before the layout resumes and the manager is notified.
            PreferenceHelper.getInstance().putBoolean(this.layout.context, "adpopcorn_parameter", "check_user_agreement", true);
            this.layout.resume(this.resumeValue);
            if (AdpopcornManager.getInstance(this.layout.context) != null) {
                AdpopcornManager.getInstance(this.layout.context).notifyAgreePrivacy();
            }
        } catch (Exception e) {
        }
    }

    final ApRewardCustomOfferWallLayout layout;
    final boolean resumeValue;
}
