/*
 * Handles one campaign-list response against the shared offer-wall state. An ended session shows
 * the session-end dialog and stops. An error response shows a dialog on the first page or an alert
 * on later pages. An empty body, an unsuccessful parse or an exception counts as a failure. A
 * successful parse passes the campaigns with the current loadStep to updateCampaignList, stores
 * the page limit and currency, refreshes the list and advances loadStep. After that, canLoadMore
 * is turned back on, a failure sets loadBlocked, and the offer lists are rebuilt.
 */
package com.igaworks.adpopcorn;

import android.os.Handler;

class CampaignListResultTask implements Runnable {

	final OfferWallLayout wall;
	final NetResponse result;
	
	CampaignListResultTask(OfferWallLayout wall, NetResponse result) {
		this.wall = wall;
		this.result = result;
	}
	
	public void run() {

        int callbackVersion = 0;
        boolean hasFailure = false;
        DimenUtil.resetScale();

        // This early return also skips the canLoadMore reset and rebuildOfferLists at the end.
        if (wall.session != null && (wall.session.isExpired() || wall.session.isLoaded())) {
            wall.showSimpleDialog(wall.config.sessionEndMessage, wall.config.confirmText, true);
            return;
        }

        if (result != null && result.hasError() == true) {
            if (wall.loadStep == 1) {
                wall.showSimpleDialog(wall.config.listLoadErrorMessage, wall.config.confirmText, true);
            } else {
                wall.showAlert(wall.config.pageLoadErrorMessage, wall.config.alertConfirmText, false);
            }
        } else if (result == null || result.getBody() == null || result.getBody().length() <= 0) {
            hasFailure = true;
        } else {
            try {
                CampaignPageState parsedState = CampaignParser.parseResponse(wall.context, result.getBody());
                if (parsedState != null && parsedState.isSuccess()) {
                    wall.updateCampaignList(parsedState.getCampaignList(), wall.loadStep);
                } else {
                    hasFailure = true;
                }
                // The result code stays 0 unless parsing succeeds, and 500 is the only code that
                // makes refreshList receive true.
                if (parsedState != null && parsedState.isSuccess()) {
                    callbackVersion = parsedState.getResultCode();
                    wall.maxLoadStep = parsedState.getMaxPage();
                    wall.rewardCurrency = parsedState.getRewardCurrency();
                }
                ApLogger.logLong(wall.context, "AP_OFFER", "callbackGetCampaignList: resultCode : " + callbackVersion, 3);

                // For example, with maxLoadStep 3, handling page 3 sets reachedLastPage, and the
                // scroll listener then stops asking for page 4.
                if (wall.loadStep >= wall.maxLoadStep)
                    wall.reachedLastPage = true;

                wall.setServerUrls();
                wall.showTestLabel();

                if (callbackVersion == 500) {
                    wall.refreshList(true);
                } else {
                    wall.refreshList(false);
                }

                // loadStep advances only when processing finishes without an exception or an
                // unsuccessful result, so a failed page keeps the same step.
                if (!hasFailure)
                    wall.loadStep++;
                wall.dismissLoadingDialog();
            } catch (Exception e) {
                e.printStackTrace();
                hasFailure = true;
            }
        }
        wall.canLoadMore = true;

        // An error response is handled above without setting hasFailure, so only an empty body, a
        // failed parse or an exception reaches this point. loadBlocked then stops the scroll
        // listener from requesting more pages.
        if (hasFailure) {
            if (wall.loadStep == 1) {
                wall.showSimpleDialog(wall.config.listLoadErrorMessage, wall.config.confirmText, true);
            } else {
            	(new Handler()).post(new RetryLoadTask(this));
            }
            wall.loadBlocked = true;
            wall.dismissLoadingDialog();
        }

        wall.rebuildOfferLists();
    
	}
}
