package com.igaworks.adpopcorn;

/**
 * Clearing loadingFlag blocks further requests until CampaignLoadTask sets it again. When offline,
 * loadFlag stops the listener from retrying.
 */
final class LoadMoreTask implements Runnable{
    final OfferScrollListener listener;

    LoadMoreTask(OfferScrollListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.offerwall.setLoadingHidden(false);
        if(DeviceUtils.isNetworkConnected(listener.offerwall.context)) {
            listener.offerwall.loadingFlag = false;
            listener.offerwall.loadFinished = false;
            listener.offerwall.apiClient.requestCampaignPage(listener.offerwall.pageIndex, listener.offerwall);
        }else{
            listener.offerwall.loadFlag = true;
            listener.offerwall.setLoadingHidden(true);
        }

    }
}
