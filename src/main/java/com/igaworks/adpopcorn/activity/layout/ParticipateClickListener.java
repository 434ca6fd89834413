/*
 * Participate handler used from an alert dialog: it flags, logs and requests like the participate
 * button, but has no alert branch or adapter refresh and ends by dismissing the alert.
 */
package com.igaworks.adpopcorn.activity.layout;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;

class ParticipateClickListener implements OnClickListener {
    final ApOfferWallLayout apWall;

    ParticipateClickListener(ApOfferWallLayout layout) {
        super();
        apWall = layout;
    }

    @Override
    public void onClick(View v) {
        // Only offer types 7, 9, 3 and 4 get a stored participate flag; other types are still
        // logged and requested.
        if((apWall.offerType == 7) || (apWall.offerType == 9) || (apWall.offerType == 3) || (apWall.offerType == 4)) {
        	apWall.context.getSharedPreferences("participateFlag", Context.MODE_PRIVATE).edit().putBoolean(apWall.selectedCampaignKey, true).commit();
        }

        apWall.sessionManager.logClick("click_participate_campaign", apWall.selectedCampaignKey);
        apWall.requestManager.request(1, apWall.joinUrl, apWall.authKey, ParticipateClickListener.this.apWall);
        apWall.showToastMessage();
        apWall.dismissAlertDialog();
    }
}
