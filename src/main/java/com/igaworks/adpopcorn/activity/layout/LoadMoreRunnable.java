/*
 * Deferred task posted by the scroll listener that calls the wall's loadMoreOffers with true
 * through the listener's wall reference.
 */
package com.igaworks.adpopcorn.activity.layout;

class LoadMoreRunnable implements Runnable {
    final InfiniteScrollListener scrollListener;

    LoadMoreRunnable(InfiniteScrollListener listener) {
        super();
        scrollListener = listener;
    }

    @Override
    public void run() {
        scrollListener.apWall.loadMoreOffers(true);
    }
}
