/*
 * Starts a campaign check for the layout's highlight campaign when the special offer view is
 * tapped. Unless an offer dialog is showing, it copies the campaign into selectedCampaign and its
 * point, name and description into campaignType, campaignAuth and campaignKey. It then shows a
 * progress dialog, sends a tab click tracking event, and posts JSON to checkCampaignUrl with the
 * layout as the callback. The layout is reached through the OfferWallDismissListener that created
 * it.
 */
package com.igaworks.adpopcorn.renewal.layout.custom;

import android.view.View;

import com.igaworks.adpopcorn.DeviceUtils;

import org.json.JSONObject;

class OfferTabClickListener implements View.OnClickListener {

    OfferTabClickListener(OfferWallDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    public void onClick(View view) {
        try {
            // Returning while an offer dialog is showing keeps a second tap from starting another
            // request.
            if (this.dismissListener.layout.offerDialog != null && this.dismissListener.layout.offerDialog.isShowing()) {
                return;
            }

            this.dismissListener.layout.selectedCampaign = this.dismissListener.layout.highlightCampaign;
            // A null highlight campaign throws here and is only printed, so no progress dialog or
            // request follows.
            this.dismissListener.layout.campaignType = this.dismissListener.layout.selectedCampaign.getPoint();
            this.dismissListener.layout.campaignAuth = this.dismissListener.layout.selectedCampaign.getName();
            this.dismissListener.layout.campaignKey = this.dismissListener.layout.selectedCampaign.getDescription();
            this.dismissListener.layout.showProgressDialog(this.dismissListener.layout.strings.loadingMessage, false);
            this.dismissListener.layout.trackingManager.sendEvent("media_offerwall_tab_content_click", this.dismissListener.layout.campaignKey);
            this.dismissListener.layout.channelCode = 2;
            JSONObject params = new JSONObject();
            // The "auth" value is the campaign's getName result, stored above as campaignAuth.
            params.put("auth", this.dismissListener.layout.campaignAuth);
            params.put("network", DeviceUtils.getNetworkType(this.dismissListener.layout.context));
            this.dismissListener.layout.apiClient.requestJson(0, this.dismissListener.layout.checkCampaignUrl, params, this.dismissListener.layout);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final OfferWallDismissListener dismissListener;
}
