/*
 * Drives ApOfferWallActivity_NT's paging from broadcasts. Every broadcast marks the offer wall
 * ready, and the action string selects what happens next. The options are showing the pager's next
 * page, re-running the campaign list task, or loading the first-page or reload URL. When the page
 * index is not 1, that load is deferred to a posted runnable.
 */
package com.igaworks.adpopcorn.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.igaworks.adpopcorn.cores.network.CampaignListTask;

class OfferWallReceiver extends BroadcastReceiver{

	final ApOfferWallActivity_NT offerWall;

	OfferWallReceiver(ApOfferWallActivity_NT activity)
	{
		this.offerWall = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		String actionString = intent.getAction();
		// Set before the action check, so even an unknown action enables the scroll listeners.
		offerWall.ready = true;
		if(actionString.equals(offerWall.nextPageAction)){

			// lastPage is set once the index reaches the pager's total; for example, index 3 of 3
			// pages.
			if (offerWall.pageIndex>=offerWall.pager.getTotalPages())
				offerWall.lastPage = true;

			offerWall.clearItems();

			offerWall.setListShown(true);

			offerWall.addCampaigns(offerWall.pager.getCampaigns());

			offerWall.hideLoading();
			// The index advances only after the page's campaigns are added.
			offerWall.pageIndex++;
			offerWall.refreshView();
		}
		else if(actionString.equals(offerWall.refreshAction)){
			new CampaignListTask(true,context,offerWall.pageIndex, offerWall.getFilter()).execute(new Void[0]);
		}
		else if(actionString.equals(offerWall.firstPageAction)){

			if (offerWall.pageIndex == 1) {
				offerWall.loadPage(offerWall.config.firstPageUrl, offerWall.config.title, true);
			}
			else {
				new Handler().post(new DeferredFirstPageRunnable(this));
			}

			offerWall.loading = true;
			offerWall.refreshView();
		}
		else if(actionString.equals(offerWall.reloadAction)){
			offerWall.refreshView();

			if (offerWall.pageIndex == 1) {
				offerWall.loadPage(offerWall.config.reloadUrl, offerWall.config.title, true);
			}
			else {
				new Handler().post( new DeferredSecondPageRunnable(this) );
			}

			offerWall.loading = true;
		}
		else{
			offerWall.refreshView();
		}
	}	
}
