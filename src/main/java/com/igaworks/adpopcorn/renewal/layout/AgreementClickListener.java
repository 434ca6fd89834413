/*
 * Handles a click on the privacy and terms agreement control, using the clicked view's selected
 * state as the answer. When the view is selected, the agreement is stored in preferences, the
 * layout is resumed with resumeFlag and the manager is notified. Otherwise the layout's message
 * dialog is replaced with a cancelable dialog built from the config's agreement title, message and
 * button text. That dialog's button is a DialogRetryListener that resumes the layout without
 * recording agreement.
 */
package com.igaworks.adpopcorn.renewal.layout;

import android.view.View;

import com.igaworks.adpopcorn.AdpopcornManager;
import com.igaworks.adpopcorn.DialogUtils;
import com.igaworks.adpopcorn.PreferenceHelper;

// 개인 정보와 약관에 동의을 체크했는지 확인 리스너
class AgreementClickListener implements View.OnClickListener {
    final ApRewardOfferWallLayout layout;
    /**
     * Passed unchanged to layout.resume here and by DialogRetryListener.
     */
    final boolean resumeFlag;

    AgreementClickListener(ApRewardOfferWallLayout layout, boolean resumeFlag) {
        this.layout = layout;
        this.resumeFlag = resumeFlag;
    }

    @Override
    public void onClick(View view) {
        try {
            // A null view is treated the same as an unselected one.
            if (view != null && view.isSelected()) {
                layout.dismissMessageDialog();

                PreferenceHelper.getInstance().putBoolean(layout.context, "adpopcorn_parameter", "check_user_agreement", true);

                layout.resume(resumeFlag);
                if (AdpopcornManager.getInstance(layout.context) != null)
                    AdpopcornManager.getInstance(layout.context).notifyAgreePrivacy();

            } else {
                // 미동의 팝업
                layout.dismissMessageDialog();

                String popupTitle = layout.config.agreementPopupTitle;
                String agreementMsg = layout.config.agreementRequiredMessage;
                String btnTitle = layout.config.agreementButtonText;
                int imagedResId = -1;

                layout.messageDialog = new DialogUtils.CommonDialog(layout.context, layout.themeId, popupTitle, agreementMsg, imagedResId, btnTitle, new DialogRetryListener(this), layout.isLandscapeMode(layout.context, false), false);

                // Cancelable, so backing out of the dialog dismisses it without resume being
                // called from this path.
                layout.messageDialog.setCancelable(true);
                layout.messageDialog.show();
            }
            return;
        } catch (Exception ignored) {
        }

    }

}
