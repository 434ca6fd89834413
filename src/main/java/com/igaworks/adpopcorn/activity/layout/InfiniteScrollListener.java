/*
 * Scroll listener that drives paging of the offer list: on each scroll callback it checks the
 * wall's paging flags and posts either a finish-loading task or a fetch of the next page.
 */
package com.igaworks.adpopcorn.activity.layout;

import android.os.Handler;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

class InfiniteScrollListener implements OnScrollListener {
    final ApOfferWallLayout apWall;

    InfiniteScrollListener(ApOfferWallLayout layout) {
        super();
        apWall = layout;
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if(apWall.canLoadMore && !apWall.noMoreItems) {
            // While a load is running or the page counter is past the session's maximum page,
            // LoadMoreRunnable is posted instead of a fetch.
            if(apWall.isLoading || apWall.currentPage > apWall.sessionManager.getMaxPage()) {
                // new Handler() binds to the calling thread's looper, so the task runs after this
                // callback returns rather than inside it.
                new Handler().post(new LoadMoreRunnable(this));
            }
            // the last item of the list is visible
            else if(totalItemCount >= 1 && firstVisibleItem + visibleItemCount == totalItemCount) {
                new Handler().post(new MediationCampaignLoadRunnable(this));
            }
        }
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
