/*
 * Same paging trigger as the list version, for the two-way list. While the wall is ready and not
 * loading, it posts an end runnable past the last page, or a load runnable when the final item is
 * visible.
 */
package com.igaworks.adpopcorn.activity;

import com.igaworks.adpopcorn.jess.ui.TwoWayAbsListView;

class TwoWayScrollListener implements TwoWayAbsListView.OnScrollListener {

	final ApOfferWallActivity_NT offerWall;

	TwoWayScrollListener(ApOfferWallActivity_NT activity)
	{
		this.offerWall = activity;
	}

	@Override
	public void onScrollStateChanged(TwoWayAbsListView view, int scrollState)
	{

	}

	@Override
	public void onScroll(TwoWayAbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (offerWall.ready && !offerWall.loading)
		{
			
			if( ( offerWall.lastPage || offerWall.pageIndex> offerWall.pager.getTotalPages() ) )
			{
				new android.os.Handler().post(new TwoWayScrollEndRunnable(this));
				
				return;
			}
			
			// For example, first 20, visible 4 and total 24 means the last item is shown; an empty
			// list never triggers.
			if (totalItemCount >= 1 && firstVisibleItem + visibleItemCount == totalItemCount)
			{
				new android.os.Handler().post( new TwoWayScrollLoadRunnable(this) );
			}
		}
		
	}

	
}
