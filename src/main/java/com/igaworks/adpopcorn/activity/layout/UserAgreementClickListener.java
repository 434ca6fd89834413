/*
 * Click handler for the user agreement prompt. A selected view counts as acceptance: the handler
 * closes the dialog, stores the check_user_agreement flag, resumes the layout and notifies the
 * manager. A null or unselected view opens a cancelable dialog with the agreement text instead.
 * That dialog's button also resumes the layout but stores nothing.
 */
package com.igaworks.adpopcorn.activity.layout;

import android.view.View;

import com.igaworks.adpopcorn.AdpopcornManager;
import com.igaworks.adpopcorn.DialogUtils;
import com.igaworks.adpopcorn.PreferenceHelper;

class UserAgreementClickListener implements View.OnClickListener {
    /**
     * Passed unchanged to owner.resume on both paths.
     */
    final boolean resumeOnAgree;
    final ApOfferWallLayout owner;

    UserAgreementClickListener(ApOfferWallLayout layout, boolean resumeOnAgree) {
        this.owner = layout;
        this.resumeOnAgree = resumeOnAgree;
    }

    public void onClick(View view) {
        // A selected view means the user has accepted the agreement
        if (view != null) {
            try {
                if (view.isSelected()) {
                    this.owner.dismissDialog();
                    PreferenceHelper.getInstance().putBoolean(this.owner.context, "adpopcorn_parameter", "check_user_agreement", true);
                    this.owner.resume(this.resumeOnAgree);
                    if (AdpopcornManager.getInstance(this.owner.context) != null) {
                        AdpopcornManager.getInstance(this.owner.context).notifyAgreePrivacy();
                    }
                    return;
                }
            } catch (Exception e) {
                // A failure during acceptance returns without showing the agreement dialog.
                return;
            }
        }
        try {
            this.owner.dismissDialog();
            this.owner.dialog = new DialogUtils.CommonDialog(this.owner.context, this.owner.themeId, this.owner.config.agreementTitle, this.owner.config.agreementMessage, -1, this.owner.config.agreementConfirmText, new View.OnClickListener() {
                public void onClick(View v) {
                    owner.dismissDialog();
                    owner.resume(resumeOnAgree);
                }
            }, this.owner.isLandscapeMode(this.owner.context, false), false);
            this.owner.dialog.setCancelable(true);
            this.owner.dialog.show();
        } catch (Exception ignored) {
        }
    }
}
