/*
 * Loads the next campaign page once the list reaches its end. It first rebuilds visible campaigns
 * with false. If online, it clears requestPending and skipRequest and requests page requestType;
 * if offline, it sets initialized and rebuilds with true.
 */
package com.igaworks.adpopcorn.renewal.layout.custom;

import com.igaworks.adpopcorn.DeviceUtils;

class LoadNextPageTask implements Runnable {

    LoadNextPageTask(OfferListScrollListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        this.listener.layout.buildVisibleCampaigns(false);
        if (DeviceUtils.isNetworkConnected(this.listener.layout.context)) {
            // Clearing requestPending keeps later scroll events from posting another load until
            // CampaignListLoader sets it again.
            this.listener.layout.requestPending = false;
            this.listener.layout.skipRequest = false;
            this.listener.layout.apiClient.requestCampaignList(this.listener.layout.requestType, this.listener.layout);
        } else {
            this.listener.layout.initialized = true;
            this.listener.layout.buildVisibleCampaigns(true);
        }

    }

    final OfferListScrollListener listener;
}
