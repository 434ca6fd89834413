/*
 * Handles clicks on the banner campaign. It copies topCampaign into the layout's selection fields,
 * shows a progress dialog and logs a click event. It then sends a JSON request to checkCampaignUrl
 * with the layout as the callback. Clicks are ignored while the layout's popup dialog is showing.
 */
package com.igaworks.adpopcorn.renewal.layout;

import android.view.View;

import com.igaworks.adpopcorn.DeviceUtils;

import org.json.JSONObject;

// 배너 캠페인 클릭 리스너
class OfferItemClickListener implements View.OnClickListener {
    final OfferDismissListener dismissListener; // outer reference
    OfferItemClickListener(OfferDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }
    @Override
    public void onClick(View v) {
        try {
            // Stops a second request from starting while the popup from an earlier one is still
            // showing.
            if (dismissListener.layout.popupDialog != null && dismissListener.layout.popupDialog.isShowing()) return;

            dismissListener.layout.selectedCampaign = dismissListener.layout.topCampaign;
            // Getters map to fields with different names: getPoint goes to campaignType, getName
            // to campaignAuth, and getDescription to campaignKey.
            dismissListener.layout.campaignType = dismissListener.layout.selectedCampaign.getPoint();
            dismissListener.layout.campaignAuth = dismissListener.layout.selectedCampaign.getName();
            dismissListener.layout.campaignKey = dismissListener.layout.selectedCampaign.getDescription();

            dismissListener.layout.showProgressDialog(dismissListener.layout.config.loadingMessage, false);
            dismissListener.layout.sdk.logEvent(
                    "media_offerwall_tab_content_click",
                    dismissListener.layout.campaignKey);

            dismissListener.layout.channelCode = 2;

            // The request body carries the campaign auth value and the current network type from
            // DeviceUtils.
            JSONObject jsonParam = new JSONObject();
            jsonParam.put("auth", dismissListener.layout.campaignAuth);
            jsonParam.put("network",
                    DeviceUtils.getNetworkType(dismissListener.layout.context));

            dismissListener.layout.requester.requestJson(
                    0,
                    dismissListener.layout.checkCampaignUrl, jsonParam, dismissListener.layout);
        } catch (Exception e) {
            // A failure anywhere here is only printed, so a progress dialog shown earlier in this
            // method is not dismissed by this path.
            e.printStackTrace();
        }
    }
}
