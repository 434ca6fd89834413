/*
 * Scroll listener for the campaign list that derives three pieces of visibility state from the
 * first visible row on every scroll callback. The tab container is visible once the list is past
 * row 0, or when the pager area has scrolled fully out of view. bannerRewardView is considered
 * only for tab type 8 with a top campaign. While row 0 is visible and special campaigns exist, a
 * featured impression is recorded. The footer bar is shown or hidden through posted runnables
 * depending on whether the last row is visible.
 */
package com.igaworks.adpopcorn.renewal.layout;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.igaworks.adpopcorn.renewal.ApRewardStyle;

class ScrollButtonListener implements AbsListView.OnScrollListener {
    final ApRewardOfferWallLayout layout;
    ScrollButtonListener(ApRewardOfferWallLayout layout) {
        this.layout = layout;
    }


    @Override
    public void onScrollStateChanged(AbsListView listView, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            /*
             * firstVisibleItem 화면에 보이는 첫번째 아이템
             * visibleItemCount 화면에 보이는 아이템 갯수
             * totalItemCount 어댑터의 전체 아이템 갯수
             */

        View firstVisibleItemView = ((ViewGroup) view).getChildAt(0);

        if (firstVisibleItemView!=null) {
            // This is how far the first child has scrolled above the list top, in pixels; a
            // getTop() of -120 gives 120.
            int topCampaignHeight = -1 * firstVisibleItemView.getTop();

            // 리스트가 하나 이상 스크롤 시 헤더 실행 시 무조건 보이도록
            if (firstVisibleItem >= 1) {
                if (layout.tabContainer != null) {
                    layout.tabContainer.setVisibility(View.VISIBLE);
                }
            } else {
                // 최상단인 경우
                if (layout.specialCampaigns != null
                        && layout.specialCampaigns.size() > 0) {

                    // Without a pagerContainer the threshold is 0, so any scroll position shows
                    // the tabs.
                    int scrollTop = 0;
                    if (layout.pagerContainer != null) {
                            scrollTop = layout.pagerContainer.getHeight();
                    }

                    // For example, with a pager height of 300, a scroll of 120 keeps the tabs
                    // invisible and a scroll of 300 or more shows them; with no special campaigns
                    // the tabs are always visible.
                    if (topCampaignHeight >= scrollTop) {
                        if (layout.tabContainer != null) {
                            layout.tabContainer.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (layout.tabContainer != null) {
                            layout.tabContainer
                                    .setVisibility(View.INVISIBLE);
                        }
                    }
                } else {
                    if (layout.tabContainer != null) {
                        layout.tabContainer.setVisibility(View.VISIBLE);
                    }
                }

            }
        }else {
            // A list with no child views hides the tabs.
            if (layout.tabContainer != null) {
                layout.tabContainer.setVisibility(View.INVISIBLE);
            }
        }

        layout.tabContainer.invalidate();


        // For any other tab type, or without a top campaign, the banner is hidden.
        if (layout.topCampaign != null && layout.currentTabType == 8) {
            if (firstVisibleItemView != null) {
                int topCampaignHeight = -1 * firstVisibleItemView.getTop();

                // 리스트가 하나 이상 스크롤 시 헤더 실행 시 무조건 보이도록
                if (firstVisibleItem >= 1) {
                    if (layout.bannerRewardView != null)
                        layout.bannerRewardView.setVisibility(View.VISIBLE);
                } else {
                    if (!ApRewardStyle.useSpecialOffer) {
                        if (layout.bannerRewardView != null)
                            layout.bannerRewardView.setVisibility(View.GONE);
                    } else {

                        // At row 0 the banner appears only in portrait and only after scrolling
                        // past pagerView's height, which differs from the pagerContainer used for
                        // the tabs.
                        if (!layout.landscapeMode && topCampaignHeight >= layout.pagerView.getHeight()) {
                            if (layout.bannerRewardView != null)
                                layout.bannerRewardView.setVisibility(View.VISIBLE);
                        } else {
                            if (layout.bannerRewardView != null)
                                layout.bannerRewardView.setVisibility(View.GONE);
                        }

                    }


                }
            }else{
                if (layout.bannerRewardView != null) layout.bannerRewardView.setVisibility(View.GONE);
            }
        }else{
            if (layout.bannerRewardView != null) layout.bannerRewardView.setVisibility(View.GONE);
        }

        if (firstVisibleItem == 0) {
            // 배너가 없으면 노출 카운트 추가하지 않는다.
            try {
                // Counted on every scroll callback while the first row is visible, and only with
                // at least one special campaign.
                if (layout.specialCampaigns != null
                        && layout.specialCampaigns.size() > 0) {
                    layout.recordFeaturedImpression();
                }
            } catch (Exception e) {
            }
        }

        // For example, with first 10, visible 5 and total 15, the last row is on screen and the
        // footer is shown; an empty list (total 0) hides it. Posting applies the change after this
        // callback returns.
        if (totalItemCount >= 1 && firstVisibleItem + visibleItemCount == totalItemCount) {
            new Handler().post(new ShowScrollButtonRunnable(this));
        } else {
            new Handler().post(new HideScrollButtonRunnable(this));
        }
    }
}
