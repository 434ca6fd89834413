/*
 * Handles taps on premium campaign rows, where the view tag carries the index into
 * layout.premiumCampaigns. A campaign that requires participation stores its type and model on the
 * layout, shows a progress dialog and sends request 20 with its campaign key, with the layout as
 * receiver. Any other campaign launches its installed package in a new task.
 */
package com.igaworks.adpopcorn.activity.layout;

import android.content.Intent;
import android.view.View;

import com.igaworks.adpopcorn.cores.model.PremiumCampaign;

class OfferItemClickListener implements View.OnClickListener {

    final ApOfferWallLayout layout;

    OfferItemClickListener(ApOfferWallLayout layout) {
        this.layout = layout;
    }

    public void onClick(View v) {
        try {
            // The tag must be an Integer set when the row was bound; a missing or non-Integer tag
            // throws, and the outer catch also dismisses any progress dialog.
            int index = (Integer) v.getTag();

            if (((PremiumCampaign) layout.premiumCampaigns.get(index)).isParticipationRequired()) {
                layout.premiumType = ((PremiumCampaign) layout.premiumCampaigns.get(index)).getPremiumType();
                String ckey = ((PremiumCampaign) layout.premiumCampaigns.get(index)).getCampaignKey();
                layout.premiumInfo = (PremiumCampaign) layout.premiumCampaigns.get(index);

                layout.showProgressDialog(layout.textResources.progressMessage, false);
                // premiumType and premiumInfo are assigned before sending, so they are already in
                // place when the layout gets the result.
                layout.networkRequester.sendRequest(20, layout.checkParticipateUrl, ckey, layout);
            } else {
                try {
                    // An uninstalled package gives a null intent, so setFlags throws; the inner
                    // catch swallows it without touching the progress dialog.
                    Intent intent = layout.context.getPackageManager().getLaunchIntentForPackage(((PremiumCampaign) layout.premiumCampaigns.get(index)).getPackageName());
                    // NEW_TASK lets startActivity work even when layout.context is not an
                    // Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    layout.context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            layout.dismissProgress();
        }
    }
}
