/*
 * Turns a tap on an offer list row into a campaign request on the offer wall. The row position
 * becomes an index into the wall's offers, and the chosen campaign is registered. Its offer type
 * then picks one of two network requests, each shown with a progress dialog and sent with the wall
 * as its last argument.
 */
package com.igaworks.adpopcorn.activity.layout;

import android.view.View;
import android.widget.AdapterView;

import com.igaworks.adpopcorn.cores.model.Campaign;

final class CampaignItemClickListener implements AdapterView.OnItemClickListener {
    final ApOfferWallLayout wallLayout;

    CampaignItemClickListener(ApOfferWallLayout apOfferWallLayout) {
        this.wallLayout = apOfferWallLayout;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public void onItemClick(AdapterView arg0, View arg1, int arg2, long arg3) {
        int selectedItem = arg2;
        try {
            this.wallLayout.clickLocked = false;
            if (this.wallLayout.isLandscapeMode(this.wallLayout.context, false)) {
                this.wallLayout.selectedCampaign = this.wallLayout.offers.get(selectedItem);
            } else {
                // In portrait the list positions are shifted by one.
                selectedItem--;
                // Example: in portrait, row 3 selects offers index 2, and row 0 maps to index -1.
                this.wallLayout.selectedCampaign = this.wallLayout.offers.get(selectedItem);
            }
            // Registration happens before the type check, so it runs for every selected offer,
            // including type 9.
            this.wallLayout.registerOffer(this.wallLayout.selectedCampaign.getOfferKey());
            this.wallLayout.offerType = this.wallLayout.selectedCampaign.getOfferType();
            // Type 9 sends request 7 with empty strings and returns early, so campaignId and
            // campaignName keep their old values and no click_campaign action is logged.
            if (this.wallLayout.offerType == 9) {
                this.wallLayout.showProgressDialog(this.wallLayout.strings.loadingMessage, false);
                this.wallLayout.requestManager.requestNetwork(7, "", "", this.wallLayout);
                return;
            }
            this.wallLayout.campaignId = this.wallLayout.offers.get(selectedItem).getCampaignId();
            this.wallLayout.campaignName = this.wallLayout.offers.get(selectedItem).getCampaignName();
            this.wallLayout.showProgressDialog(this.wallLayout.strings.loadingMessage, false);
            this.wallLayout.sessionManager.action("click_campaign", this.wallLayout.campaignName);
            this.wallLayout.requestManager.requestNetwork(0, this.wallLayout.participateCheckUrl, this.wallLayout.campaignId, this.wallLayout);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
