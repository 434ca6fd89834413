/*
 * Posted when no further page may be requested (skipRequest is set or requestType is past
 * maxRequestType); it rebuilds visible campaigns with true.
 */
package com.igaworks.adpopcorn.renewal.layout.custom;

class ShowRefreshButtonTask implements Runnable {

    ShowRefreshButtonTask(OfferListScrollListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        this.listener.layout.buildVisibleCampaigns(true);
    }

    final OfferListScrollListener listener;
}
