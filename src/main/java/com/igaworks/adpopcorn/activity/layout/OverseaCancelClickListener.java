/*
 * Closes the oversea confirm popup, then tracks a cancel event with the layout's current
 * campaignKey.
 */
package com.igaworks.adpopcorn.activity.layout;

import android.view.View;

class OverseaCancelClickListener implements View.OnClickListener {
    final ApOfferWallLayout layout;

    OverseaCancelClickListener(ApOfferWallLayout layoutRef) {
        layout = layoutRef;
    }

    @Override
    public void onClick(View cancelView) {
        layout.closeOverseaConfirmPopup();
        layout.sessionManager.trackEvent("cancel_oversea_campaign", layout.campaignKey);
    }
}
