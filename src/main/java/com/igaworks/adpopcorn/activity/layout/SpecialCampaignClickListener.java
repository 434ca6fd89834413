/*
 * Click handler for featured campaign views: it maps the view's integer tag to a campaign, copies
 * the campaign's types and keys onto the wall, shows a loading dialog and sends one of two
 * requests, then logs the click. Without network it only shows an alert.
 */
package com.igaworks.adpopcorn.activity.layout;

import android.view.View;
import android.view.View.OnClickListener;

import com.igaworks.adpopcorn.cores.common.AdPopcornUtils;

class SpecialCampaignClickListener implements OnClickListener {
    final ApOfferWallLayout apWall;

    SpecialCampaignClickListener(ApOfferWallLayout layout) {
        super();
        apWall = layout;
    }

    @Override
    public void onClick(View v) {
        try {
            // The tag must be an Integer; a missing or non-integer tag throws, and the empty catch
            // ends the click with no feedback.
            int selectedCampaignIndex = (Integer) v.getTag();
            if(AdPopcornUtils.isNetworkAvailable(SpecialCampaignClickListener.this.apWall.context)) {
                SpecialCampaignClickListener.this.apWall.isSpecialClick = false;
                // index 0 is the "all" entry, the rest map to the featured offers
                if(selectedCampaignIndex == 0) {
                    apWall.selectedCampaign = SpecialCampaignClickListener.this.apWall.allCampaign;
                }
                else {
                    // Example: tag 3 selects featuredOffers.get(2); a tag past the end of the list
                    // throws and is swallowed the same way.
                    apWall.selectedCampaign = SpecialCampaignClickListener.this.apWall.featuredOffers.get(selectedCampaignIndex - 1);
                }

                // The adapter gets the campaign type, while offerType stores the separate offer
                // type, which picks the request below.
                SpecialCampaignClickListener.this.apWall.setAdapterOfferType(apWall.selectedCampaign.getCampaignType());
                apWall.offerType = apWall.selectedCampaign.getOfferType();
                // Offer type 9 sends request 7 with empty arguments and does not set
                // selectedCampaignId; other types send request 0 with the participate check URL
                // and the campaign id.
                if(apWall.offerType == 9) {
                    apWall.showProgressDialog(apWall.strings.loadingMessage, false);
                    apWall.selectedCampaignKey = apWall.selectedCampaign.getCampaignKey();
                    apWall.requestManager.request(7, "", "", SpecialCampaignClickListener.this.apWall);
                }
                else {
                    apWall.selectedCampaignId = apWall.selectedCampaign.getCampaignId();
                    apWall.selectedCampaignKey = apWall.selectedCampaign.getCampaignKey();
                    SpecialCampaignClickListener.this.apWall.showProgressDialog(apWall.strings.loadingMessage, false);
                    apWall.requestManager.request(0, apWall.participateCheckUrl, apWall.selectedCampaignId, SpecialCampaignClickListener.this.apWall);
                }

                // Both branches set selectedCampaignKey first, so the log records the chosen
                // campaign's key.
                SpecialCampaignClickListener.this.apWall.sessionManager.logClick("click_special_campaign", apWall.selectedCampaignKey);
            }
            else {
                SpecialCampaignClickListener.this.apWall.showAlertDialog(apWall.strings.alertTitle, apWall.strings.alertMessage, false);
            }
        }
        catch(Exception e) {
        }
    }
}
