/*
 * Reacts to scrolling of the offer list. For offerwallType 0 it shows or hides the top tab row. At
 * the top of the list it records a visit when there is more than one special offer. When the last
 * item comes into view it posts a task that loads the next page. canLoadMore and loadBlocked gate
 * paging. Past the last page, a task is posted that only hides the loading indicator.
 */
package com.igaworks.adpopcorn;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.igaworks.adpopcorn.style.StyleConfig;

class ListScrollListener implements AbsListView.OnScrollListener {

	final OfferWallLayout wall;
	
	
	ListScrollListener(OfferWallLayout wall){
		this.wall = wall;
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        if(wall.offerwallType == 0) {
            View currentView = ((ViewGroup) view).getChildAt(0);
            if(currentView != null) {
                // The first child's top is negative once the list has scrolled, so negating it
                // gives the pixels scrolled past item 0; for example, a top of -120 gives 120.
                int scrollY = -currentView.getTop();
                int toggleVisibleHeight = StyleConfig.getInstance().getColor("TOP_BAR_HEIGHT");
                if(firstVisibleItem >= 1){
                    if(wall.tabRowTop != null)
                        wall.tabRowTop.setVisibility(View.VISIBLE);
                }else{
                    // The tab row appears once item 0 has moved past the TOP_BAR_HEIGHT style
                    // value taken as dp, or once any later item is the first visible one.
                    if(scrollY >= DimenUtil.dpToPx(wall.appContext, toggleVisibleHeight)) {
                        if(wall.tabRowTop != null)
                            wall.tabRowTop.setVisibility(View.VISIBLE);
                    }else{
                        if(wall.tabRowTop != null)
                            wall.tabRowTop.setVisibility(View.GONE);
                    }
                }
            }else {
                if(wall.tabRowTop != null)
                    wall.tabRowTop.setVisibility(View.GONE);
            }
        }
        if(firstVisibleItem == 0) {
			try {
				if(wall.specialOffers != null && wall.specialOffers.size() > 1) {
					wall.recordVisit();
				}
			}catch(Exception ex) {
					
			}
		}
		
		if(wall.canLoadMore && !wall.loadBlocked){
			if(wall.reachedLastPage || wall.loadStep > wall.maxLoadStep){
				(new Handler()).post(new ShowTopBarTask(this));
			}else if(totalItemCount >= 1 && firstVisibleItem + visibleItemCount == totalItemCount){
				(new Handler()).post(new LoadNextPageTask(this));
			}
		}
		
		
	}
	
}
