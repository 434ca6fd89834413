/*
 * Participate button handler: it either shows the wall's campaign alert, or records, logs and
 * requests participation for the selected campaign and closes the participate dialog.
 */
package com.igaworks.adpopcorn.activity.layout;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;

class ParticipateButtonClickListener implements OnClickListener {
    final ApOfferWallLayout apWall;

    ParticipateButtonClickListener(ApOfferWallLayout layout) {
        super();
        apWall = layout;
    }

    @Override
    public void onClick(View v) {
        // When the alert flag is set, nothing else runs; no flag, log or request happens on this
        // click.
        if(apWall.shouldShowCampaignAlert) {
            apWall.showCampaignAlert();
        }
        else {
            // For offer types 7, 9, 3 and 4 only, a true flag is stored under the selected
            // campaign key in the participateFlag preferences; commit writes it before the
            // adapters are refreshed.
            if((apWall.offerType == 7) || (apWall.offerType == 9) || (apWall.offerType == 3) || (apWall.offerType == 4)) {
            	apWall.context.getSharedPreferences("participateFlag", Context.MODE_PRIVATE).edit().putBoolean(apWall.selectedCampaignKey, true).commit();
                if(apWall.offerListAdapter != null) {
                    apWall.offerListAdapter.notifyDataSetChanged();
                }

                if(apWall.offerGridAdapter != null) {
                    apWall.offerGridAdapter.notifyDataSetChanged();
                }
            }

            apWall.sessionManager.logClick("click_participate_campaign", apWall.selectedCampaignKey);
            apWall.requestManager.request(1, apWall.joinUrl, apWall.authKey, ParticipateButtonClickListener.this.apWall);
            // The field is nulled here as well as in the dismiss listeners, so later null checks
            // see the dialog as gone.
            if(apWall.participateDialog != null) {
            	apWall.participateDialog.dismiss();
            	apWall.participateDialog = null;
            }

            apWall.showToastMessage();
        }
    }
}
