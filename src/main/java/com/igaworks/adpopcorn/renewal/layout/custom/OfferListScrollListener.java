/*
 * On each scroll event, sets tab bar and special offer view visibility from the scroll offset,
 * records special-offer impressions while row 0 is visible, toggles the footer bar depending on
 * whether the last row shows, and drives paging. Paging shares state with CampaignListLoader and
 * LoadNextPageTask: a request is allowed only when requestPending is true and initialized is
 * false. If skipRequest is set or requestType exceeds maxRequestType, it posts
 * ShowRefreshButtonTask instead of LoadNextPageTask. UI changes are posted through new Handler
 * instances rather than made inline.
 */
package com.igaworks.adpopcorn.renewal.layout.custom;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.igaworks.adpopcorn.DimenUtil;
import com.igaworks.adpopcorn.renewal.ApRewardStyle;

class OfferListScrollListener implements AbsListView.OnScrollListener {

    OfferListScrollListener(ApRewardCustomOfferWallLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        int scrollY = 0;
        View firstChild = ((ViewGroup)view).getChildAt(0);
        if (firstChild != null) {
            // scrollY is how far the first child has moved above the list top; a top of -30 gives
            // 30.
            scrollY = -firstChild.getTop();
            // Once row 0 has scrolled out of view, the tab bar is always visible.
            if (firstVisibleItem >= 1) {
                if (this.layout.tabBar != null) {
                    this.layout.tabBar.setVisibility(View.VISIBLE);
                }
            } else if (this.layout.specialOffers != null && this.layout.specialOffers.size() > 0) {
                int pagerHeight = 0;
                if (this.layout.pagerContainer != null) {
                    pagerHeight = this.layout.pagerContainer.getHeight();
                }

                // Example: with a pager 200 px tall, scrollY 150 keeps the tab bar invisible and
                // scrollY 200 shows it.
                if (scrollY >= pagerHeight) {
                    if (this.layout.tabBar != null) {
                        this.layout.tabBar.setVisibility(View.VISIBLE);
                    }
                } else if (this.layout.tabBar != null) {
                    this.layout.tabBar.setVisibility(View.INVISIBLE);
                }
            } else if (this.layout.customMediaNo != 4 && this.layout.customMediaNo != 5) {
                if (this.layout.tabBar != null) {
                    this.layout.tabBar.setVisibility(View.VISIBLE);
                }
            } else if (scrollY >= DimenUtil.dpToPx(this.layout.context, 64)) {
                if (this.layout.tabBar != null) {
                    this.layout.tabBar.setVisibility(View.VISIBLE);
                }
            } else if (this.layout.tabBar != null) {
                this.layout.tabBar.setVisibility(View.INVISIBLE);
            }
        } else if (this.layout.tabBar != null) {
            this.layout.tabBar.setVisibility(View.INVISIBLE);
        }

        if (this.layout.tabBar != null) {
            this.layout.tabBar.invalidate();
        }
        if (this.layout.highlightCampaign != null) {
            // The special offer view is managed only for tab type 8 while a highlight campaign
            // exists.
            if (this.layout.tabType == 8) {
                if (firstChild != null) {
                    scrollY = -firstChild.getTop();
                    if (firstVisibleItem >= 1) {
                        if (this.layout.specialOfferView != null) {
                            this.layout.specialOfferView.setVisibility(View.VISIBLE);
                        }
                    } else if (ApRewardStyle.useSpecialOffer) {
                        // In landscape the view stays GONE while row 0 is visible, whatever the
                        // offset.
                        if (!this.layout.landscapeOrientation && scrollY >= this.layout.campaignPager.getHeight()) {
                            if (this.layout.specialOfferView != null) {
                                this.layout.specialOfferView.setVisibility(View.VISIBLE);
                            }
                        } else if (this.layout.specialOfferView != null) {
                            this.layout.specialOfferView.setVisibility(View.GONE);
                        }
                    } else if (this.layout.specialOfferView != null) {
                        this.layout.specialOfferView.setVisibility(View.GONE);
                    }
                } else if (this.layout.specialOfferView != null) {
                    this.layout.specialOfferView.setVisibility(View.GONE);
                }
            }
        }

        // Recorded on every scroll event while row 0 is visible and there is at least one special
        // offer; exceptions are dropped.
        if (firstVisibleItem == 0) {
            try {
                if (this.layout.specialOffers != null && this.layout.specialOffers.size() > 0) {
                    this.layout.trackSpecialOfferImpression();
                }
            } catch (Exception e) {}
        }

        // Example: 20 items with first 15 and 5 visible gives 20 == 20, so the footer shows; an
        // empty list hides it.
        if (totalItemCount >= 1 && firstVisibleItem + visibleItemCount == totalItemCount) {
            (new Handler()).post(new ShowBottomButtonTask(this));
        } else {
            (new Handler()).post(new HideBottomButtonTask(this));
        }

        if (this.layout.requestPending && !this.layout.initialized) {
            // Example: after the last page, requestType 4 is greater than maxRequestType 3, so
            // refresh is shown and no load is posted.
            if (this.layout.skipRequest || this.layout.requestType > this.layout.maxRequestType) {
                (new Handler()).post(new ShowRefreshButtonTask(this));
                return;
            }

            // This uses the same end-of-list test as the footer, so a load is posted only when the
            // last row is visible.
            if (totalItemCount >= 1 && firstVisibleItem + visibleItemCount == totalItemCount) {
                (new Handler()).post(new LoadNextPageTask(this));
            }
        }

    }

    final ApRewardCustomOfferWallLayout layout;
}
