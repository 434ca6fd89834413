package com.igaworks.adpopcorn.renewal.layout;

import android.view.View;

import com.igaworks.adpopcorn.DeviceUtils;

import org.json.JSONObject;

// 배너 캠페인 클릭 리스너
class OfferItemClickListener implements View.OnClickListener {
    final OfferDismissListener olistener; // outer reference
    OfferItemClickListener(OfferDismissListener olistener) {
        this.olistener = olistener;
    }
    @Override
    public void onClick(View v) {
        try {
            // Taps are ignored while popupDialog is showing.
            if (olistener.layout.popupDialog != null && olistener.layout.popupDialog.isShowing()) return;

            // The campaign used is always topCampaign, whichever view carries this listener. Its
            // point, name and description become the type, auth and key sent below.
            olistener.layout.selectedCampaign = olistener.layout.topCampaign;
            olistener.layout.campaignType = olistener.layout.selectedCampaign.getPoint();
            olistener.layout.campaignAuth = olistener.layout.selectedCampaign.getName();
            olistener.layout.campaignKey = olistener.layout.selectedCampaign.getDescription();

            olistener.layout.showProgressDialog(olistener.layout.config.loadingMessage, false);
            olistener.layout.sdk.logEvent(
                    "media_offerwall_tab_content_click",
                    olistener.layout.campaignKey);

            olistener.layout.channelCode = 2;

            JSONObject jsonParam = new JSONObject();
            jsonParam.put("auth", olistener.layout.campaignAuth);
            jsonParam.put("network",
                    DeviceUtils.getNetworkType(olistener.layout.context));

            // The layout itself receives the response. Any exception, including a null
            // topCampaign, is only printed.
            olistener.layout.requester.requestJson(
                    0,
                    olistener.layout.checkCampaignUrl, jsonParam, olistener.layout);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
