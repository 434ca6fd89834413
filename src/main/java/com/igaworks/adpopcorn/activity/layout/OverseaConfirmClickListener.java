/*
 * Handles confirmation in the oversea popup. For offer types 7, 9, 3 and 4 it stores campaignKey
 * as true in the private "participateFlag" preferences and tells both adapters, when present, that
 * their data changed. For every type it then tracks the confirm event, sends request 1 with
 * joinUrl and authKey, dismisses confirmDialog, shows the loading view and closes the popup.
 */
package com.igaworks.adpopcorn.activity.layout;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

class OverseaConfirmClickListener implements View.OnClickListener {
    final ApOfferWallLayout layout;

    OverseaConfirmClickListener(ApOfferWallLayout layoutRef) {
        layout = layoutRef;
    }

    @Override
    public void onClick(View launchView) {
        if (layout.offerType == 7 || layout.offerType == 9
                || layout.offerType == 3 || layout.offerType == 4) {
            SharedPreferences preferences = layout.context
                    .getSharedPreferences("participateFlag", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean(layout.campaignKey, true);
            // commit writes the flag synchronously before either adapter is told to redraw.
            editor.commit();
            if (layout.offerListAdapter != null) {
                layout.offerListAdapter.notifyDataSetChanged();
            }
            if (layout.offerGridAdapter != null) {
                layout.offerGridAdapter.notifyDataSetChanged();
            }
        }
        layout.sessionManager.trackEvent("confirm_oversea_campaign", layout.campaignKey);
        layout.requestManager.sendRequest(1, layout.joinUrl,
                layout.authKey, layout);
        // Cleared after dismissal so later null checks skip the closed dialog.
        if (layout.confirmDialog != null) {
            layout.confirmDialog.dismiss();
            layout.confirmDialog = null;
        }
        layout.showLoadingView();
        layout.closeOverseaConfirmPopup();
    }
}
