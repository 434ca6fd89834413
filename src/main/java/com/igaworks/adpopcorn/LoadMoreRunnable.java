/*
 * Un-hides the owner's loading indicator, then requests page loadState if the network is up,
 * clearing splashPending and requestInFlight first. Offline, it sets initialized and hides the
 * indicator again.
 */
package com.igaworks.adpopcorn;

class LoadMoreRunnable implements Runnable {
    final ScrollListener listener;

    LoadMoreRunnable(ScrollListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.owner.setLoadingHidden(false);
        if (DeviceUtils.isNetworkConnected(listener.owner.context)) {
            listener.owner.splashPending = false;
            listener.owner.requestInFlight = false;
            listener.owner.apiClient.requestCampaignList(listener.owner.loadState, listener.owner);
        } else {
            listener.owner.initialized = true;
            listener.owner.setLoadingHidden(true);
        }
    }
}
