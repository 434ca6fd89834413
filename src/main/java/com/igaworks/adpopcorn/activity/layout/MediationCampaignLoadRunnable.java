/*
 * Deferred task that fetches the next page of offers for the scroll listener, or marks the list
 * finished when there is no network.
 */
package com.igaworks.adpopcorn.activity.layout;

import com.igaworks.adpopcorn.activity.prefs.PreferenceHelper;
import com.igaworks.adpopcorn.cores.common.AdPopcornUtils;
import com.igaworks.adpopcorn.cores.http.HttpRequestThread;

class MediationCampaignLoadRunnable implements Runnable {
    final InfiniteScrollListener scrollListener;

    MediationCampaignLoadRunnable(InfiniteScrollListener listener) {
        super();
        scrollListener = listener;
    }

    @Override
    public void run() {
        // loadMoreOffers(false) runs before the network check, so it happens in both branches.
        scrollListener.apWall.loadMoreOffers(false);
        if(AdPopcornUtils.isNetworkAvailable(scrollListener.apWall.context)) {
            // Clearing canLoadMore makes the scroll listener's outer guard fail, so further
            // scrolls post nothing until canLoadMore is set again.
            scrollListener.apWall.canLoadMore = false;
            scrollListener.apWall.isLoading = false;
            scrollListener.apWall.sessionManager.logClick("load_mediation_campaign", scrollListener.apWall.selectedCampaignKey);
            new HttpRequestThread(true, scrollListener.apWall.context, scrollListener.apWall.currentPage, PreferenceHelper.getInstance().
            		getLatestParticipateCKey(scrollListener.apWall.context), scrollListener.apWall).start();
        }
        else {
            // Setting noMoreItems also blocks the scroll listener, and the list is then told with
            // true, as LoadMoreRunnable does.
            scrollListener.apWall.noMoreItems = true;
            scrollListener.apWall.loadMoreOffers(true);
        }
    }
}
