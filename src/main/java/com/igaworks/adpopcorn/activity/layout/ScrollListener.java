/*
 * Scroll handler for the offerwall list that shows or hides three overlay bars and triggers
 * paging. Each callback reads the top offset of the first visible child. The floating view appears
 * once the list has moved at all, the summary bar once the list passes the configured summary
 * height, and the tab bar once the first row is within a tab-bar height of leaving the screen. At
 * the bottom of the list it asks the requester for the next page, using the loadFinished,
 * loadError and endReached flags it shares with CampaignLoader.
 */
package com.igaworks.adpopcorn.activity.layout;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.igaworks.adpopcorn.DeviceUtils;
import com.igaworks.adpopcorn.DimenUtil;
import com.igaworks.adpopcorn.style.StyleConfig;

class ScrollListener implements AbsListView.OnScrollListener {
    final ApOfferWallLayout owner;

    ScrollListener(ApOfferWallLayout layout) {
        this.owner = layout;
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        View child;
        if (this.owner.floatingHeader && !this.owner.floatingHidden) {
            child = ((ViewGroup) view).getChildAt(0);
            if (child != null) {
                // getTop is zero or negative for the first child, so its negation is the scrolled
                // distance; at zero the list sits at its top and the floating view is hidden.
                if ((-child.getTop()) <= 0) {
                    if (this.owner.floatingView != null) {
                        this.owner.floatingView.setVisibility(View.INVISIBLE);
                    }
                } else if (this.owner.floatingView != null) {
                    this.owner.floatingView.setVisibility(View.VISIBLE);
                }
            }
        }
        if (this.owner.viewMode == 3) {
            child = ((ViewGroup) view).getChildAt(0);
            if (child != null) {
                int scroll = -child.getTop();
                // The value is read in dp and converted to pixels below before it is compared with
                // the scrolled distance.
                int summaryHeight = StyleConfig.getInstance().getColor("OFFERWALL_REWARD_SUMMARY_BAR_HEIGHT");
                // Once the first row is off screen, the bar is shown whatever the offset.
                if (firstVisibleItem >= 1) {
                    if (this.owner.summaryBar != null) {
                        this.owner.summaryBar.setVisibility(View.VISIBLE);
                    }
                } else if (scroll >= DimenUtil.dpToPx(this.owner.activity, summaryHeight)) {
                    if (this.owner.summaryBar != null) {
                        this.owner.summaryBar.setVisibility(View.VISIBLE);
                    }
                } else if (this.owner.summaryBar != null) {
                    this.owner.summaryBar.setVisibility(View.GONE);
                }
            } else if (this.owner.summaryBar != null) {
                this.owner.summaryBar.setVisibility(View.GONE);
            }
        }
        if (this.owner.tabState != null) {
            child = ((ViewGroup) view).getChildAt(0);
            if (child != null) {
                int scroll = -child.getTop();
                int gridTop = 0;
                if (this.owner.tabHelper != null) {
                    gridTop = this.owner.tabHelper.getItemHeight(0);
                }
                int tabBarHeight = DimenUtil.dpToPx(this.owner.context, StyleConfig.getInstance().getColor("OFFERWALL_TAB_BAR_HEIGHT"));
                if (firstVisibleItem >= 1) {
                    if (this.owner.tabBar != null) {
                        this.owner.tabBar.setVisibility(View.VISIBLE);
                    }
                } else if (scroll >= gridTop - tabBarHeight) {
                    if (this.owner.tabBar != null) {
                        this.owner.tabBar.setVisibility(View.VISIBLE);
                    }
                } else if (this.owner.tabBar != null) {
                    this.owner.tabBar.setVisibility(View.GONE);
                }
            } else if (this.owner.tabBar != null) {
                this.owner.tabBar.setVisibility(View.GONE);
            }
        }
        if (firstVisibleItem == 0) {
            try {
                // onScrolledToTop is called only when the list holds more than one item.
                if (this.owner.itemList != null && this.owner.itemList.size() > 1) {
                    this.owner.onScrolledToTop();
                }
            } catch (Exception ignored) {
            }
        }
        // No paging happens while a load is in flight or after a failed one; otherwise a bottom
        // hit such as first visible 10 plus 5 visible equalling 15 total requests the next page.
        if (this.owner.loadFinished && !this.owner.loadError) {
            if (this.owner.endReached || this.owner.pageIndex > this.owner.totalPages) {
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        ApOfferWallLayout.setLoading(owner, true);
                    }
                });
            } else if (totalItemCount >= 1 && firstVisibleItem + visibleItemCount == totalItemCount) {
                // Reached the bottom of the list: request the next page
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        ApOfferWallLayout.setLoading(owner, false);
                        if (DeviceUtils.isNetworkConnected(owner.context)) {
                            // Cleared before the request, so later scroll callbacks do not request
                            // the same page again until CampaignLoader sets it back.
                            owner.loadFinished = false;
                            owner.endReached = false;
                            owner.requester.requestCampaignList(owner.pageIndex, owner);
                            return;
                        }
                        // Without a network connection the load is marked failed, which stops any
                        // further paging from this listener.
                        owner.loadError = true;
                        ApOfferWallLayout.setLoading(owner, true);
                    }
                });
            }
        }
    }
}
