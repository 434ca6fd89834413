/*
 * Shows the owner's tabBar once the list has scrolled past a threshold and hides it otherwise. At
 * the top of the list it records a banner impression when more than one banner exists. When
 * splashPending is set and initialized is not, reaching the last item posts a LoadMoreRunnable. If
 * requestInFlight is set or loadState is past maxLoadState, it posts a ShowLoadingRunnable
 * instead.
 */
package com.igaworks.adpopcorn;

import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;

class ScrollListener implements AbsListView.OnScrollListener {
    final OneStoreOfferwallView owner;

    ScrollListener(OneStoreOfferwallView owner) {
        this.owner = owner;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int first, int visibleCount, int totalCount) {
        View child = view.getChildAt(0);
        if (child != null) {
            // Pixels of the first visible row scrolled above the list's top edge.
            int offset = -child.getTop();
            if (first >= 1) {
                if (owner.tabBar != null) {
                    owner.tabBar.setVisibility(View.VISIBLE);
                }
            } else {
                int threshold;
                // Landscape uses topBarHeight in dp as the threshold. Portrait uses tabBarHeight
                // plus 10dp, so with 50 the bar appears after 60dp.
                if (owner.landscape) {
                    threshold = DimenUtil.dpToPx(owner.appContext, owner.topBarHeight);
                    if (offset >= threshold) {
                        if (owner.tabBar != null) {
                            owner.tabBar.setVisibility(View.VISIBLE);
                        }
                    } else if (owner.tabBar != null) {
                        owner.tabBar.setVisibility(View.GONE);
                    }
                } else {
                    threshold = DimenUtil.dpToPx(owner.appContext, owner.tabBarHeight + 10);
                    if (offset >= threshold) {
                        if (owner.tabBar != null) {
                            owner.tabBar.setVisibility(View.VISIBLE);
                        }
                    } else if (owner.tabBar != null) {
                        owner.tabBar.setVisibility(View.GONE);
                    }
                }
            }
        } else if (owner.tabBar != null) {
            owner.tabBar.setVisibility(View.GONE);
        }

        if (first == 0) {
            try {
                // Exceptions from recording the impression are swallowed so scrolling continues.
                if (owner.bannerOffers != null && owner.bannerOffers.size() > 1) {
                    owner.recordBannerImpression();
                }
            } catch (Exception e) {
                // ignore
            }
        }

        if (owner.splashPending && !owner.initialized) {
            if (owner.requestInFlight || owner.loadState > owner.maxLoadState) {
                new Handler().post(new ShowLoadingRunnable(this));
                return;
            }
            // Fires when the last visible item is the adapter's last, for example first 7 with 3
            // visible of 10.
            if (totalCount >= 1 && first + visibleCount == totalCount) {
                new Handler().post(new LoadMoreRunnable(this));
            }
        }
    }
}
