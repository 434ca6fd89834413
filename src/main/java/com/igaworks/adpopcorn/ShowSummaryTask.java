/*
 * Posted by OfferScrollListener once no pages remain; sets the offerwall's loading view hidden.
 */
package com.igaworks.adpopcorn;

final class ShowSummaryTask implements Runnable{
    final OfferScrollListener listener;
    ShowSummaryTask(OfferScrollListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.offerwall.setLoadingHidden(true);
    }
}
