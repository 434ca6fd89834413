/*
 * Scroll listener for the offerwall list. On every scroll callback it shows or hides the tab bar
 * for offerwall type 3 and records the shown special offer while the top item is visible. It also
 * drives paging: it posts LoadMoreTask when the last item comes into view, or ShowSummaryTask once
 * no pages remain.
 */
package com.igaworks.adpopcorn;

import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;

import com.igaworks.adpopcorn.style.StyleConfig;

final class OfferScrollListener implements AbsListView.OnScrollListener{
    final CampaignOfferwallLayout offerwall;

    OfferScrollListener(CampaignOfferwallLayout offerwall) {
        this.offerwall = offerwall;
    }

    @Override
    public void onScrollStateChanged(AbsListView view,
                                     int scrollState) {

    }

    @Override
    public void onScroll(final AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // the summary bar is only toggled for offerwall type 3
        if (offerwall.offerwallType == 3){
            View viewListItem = view.getChildAt(0);
            int scrollY = 0;
            if(viewListItem != null){
                // scrollY is how far the first visible child has moved above the list top; e.g. a
                // top of -200px gives 200. With a 60dp summary bar at density 3 (180px), that
                // shows the tab bar.
                scrollY = -viewListItem.getTop();
                int offerwallRewordSummaryBarHeight = StyleConfig.getInstance().getColor("OFFERWALL_REWARD_SUMMARY_BAR_HEIGHT");

                if(firstVisibleItem >= 1) {
                    if(offerwall.tabBarLayout != null)
                        offerwall.tabBarLayout.setVisibility(View.VISIBLE);
                }
                else{
                    if(scrollY >= DimenUtil.dpToPx(offerwall.appContext, offerwallRewordSummaryBarHeight)){
                        if(offerwall.tabBarLayout != null)
                            offerwall.tabBarLayout.setVisibility(View.VISIBLE);
                    }else{
                        if(offerwall.tabBarLayout != null)
                            offerwall.tabBarLayout.setVisibility(View.GONE);
                    }

                }
            }else{
                if(offerwall.tabBarLayout != null)
                    offerwall.tabBarLayout.setVisibility(View.GONE);
            }
        }
        if(firstVisibleItem == 0)
        {
            try {
                // Recording needs more than one special offer. Any exception it throws is
                // swallowed so scrolling carries on.
                if(offerwall.specialOffers != null && offerwall.specialOffers.size() > 1)
                    offerwall.recordShownSpecialOffer();
            } catch (Exception e) {
                // ignored
            }
        }

        // Paging runs only while no request is in flight and loadFlag is false. Posting defers
        // the work until after this callback returns.
        if(offerwall.loadingFlag)
        {
            if(!offerwall.loadFlag){
                // e.g. firstVisibleItem 10, visibleItemCount 5 and totalItemCount 15 mean the last
                // row is on screen, so the next page is requested.
                if(offerwall.loadFinished || offerwall.pageIndex > offerwall.maxPage)
                    new Handler().post(new ShowSummaryTask(this));
                else if(totalItemCount >= 1 && firstVisibleItem + visibleItemCount == totalItemCount)
                    new Handler().post(new LoadMoreTask(this));
            }
        }
    }
}
