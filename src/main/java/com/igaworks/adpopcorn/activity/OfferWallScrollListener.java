/*
 * Triggers offer-wall paging from list scrolling. While the wall is ready and not loading, it
 * posts an end runnable once the last page is reached or passed. Otherwise it posts a load
 * runnable when the final row becomes visible.
 */
package com.igaworks.adpopcorn.activity;

import android.os.Handler;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

class OfferWallScrollListener implements OnScrollListener{
	
	final ApOfferWallActivity_NT offerWall;

	OfferWallScrollListener(ApOfferWallActivity_NT activity)
	{
		this.offerWall = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (offerWall.ready && !offerWall.loading)
		{			
			if( ( offerWall.lastPage || offerWall.pageIndex > offerWall.pager.getTotalPages() ) )
			{
				new Handler().post(new OfferWallScrollEndRunnable(this));
				
				return;
			}
			
			// For example, first 10, visible 5 and total 15 means the last row is on screen; an
			// empty list never triggers.
			if (totalItemCount >= 1 && firstVisibleItem + visibleItemCount == totalItemCount)
			{
				new Handler().post( new OfferWallScrollLoadRunnable(this) );
			}
		}
		
	}
}
