/*
 * Handles one campaign-list response for the owner view. It stops with a session error when the
 * owner's session is loaded or suspended. It parses the response when isReady() is false and shows
 * a load error when it is true. A parsed page fills the list, records the page count and currency,
 * and advances loadState. Every run past the session check sets splashPending, which lets
 * ScrollListener ask for the next page. A failure also sets initialized, which stops that paging.
 */
package com.igaworks.adpopcorn;

import android.app.Activity;
import android.os.Handler;

class LoadCampaignTask implements Runnable {
    final OneStoreOfferwallView owner;
    final NetResponse response;

    LoadCampaignTask(OneStoreOfferwallView owner, NetResponse response) {
        this.owner = owner;
        this.response = response;
    }

    @Override
    public void run() {
        boolean failed = false;

        owner.showProgress("", false);

        if (owner.customViewMode) {
            // The cast requires owner.context to be an Activity. In customViewMode, dimensions
            // scale to rootLayout's width rather than the screen.
            DimenUtil.initScaleWithWidth((Activity) owner.context, owner.rootLayout.getWidth());
        } else {
            DimenUtil.resetScale();
        }

        if (owner.userSession != null && (owner.userSession.isLoaded() || owner.userSession.isSuspended())) {
            owner.showAlert(owner.strings.sessionErrorMessage, owner.strings.errorTitle, true);
            owner.showProgress(owner.strings.sessionErrorMessage, true);
            return;
        }

        // Parsing happens only for a null or not-ready response. A null response or an empty user
        // id fails without parsing.
        if (response == null || !response.isReady()) {
            if (response == null || response.getUserId() == null || response.getUserId().length() <= 0) {
                failed = true;
            } else {
                try {
                    int stateCode = 0;
                    CampaignPageState state = CampaignParser.parseResponse(owner.context, response.getUserId());
                    if (state != null && state.isLoaded()) {
                        owner.setCampaignList(state.getItems(), owner.loadState);
                        // stateCode stays 0 when the parse fails, so updateOfferList then gets
                        // false.
                        stateCode = state.getResultCode();
                        owner.maxLoadState = state.getTotalPages();
                        owner.rewardCurrency = state.getRewardCurrency();
                    } else {
                        failed = true;
                    }
                    ApLogger.logLong(owner.context, "AP_OFFER", "callbackGetCampaignList: resultCode : " + stateCode, 3);
                    // Reaching the last page sets requestInFlight, which makes ScrollListener post
                    // ShowLoadingRunnable instead of a request. For example, loadState 3 with
                    // maxLoadState 3 sets it, and loadState then becomes 4.
                    if (owner.loadState >= owner.maxLoadState) {
                        owner.requestInFlight = true;
                    }
                    owner.selectServerUrls();
                    owner.showTestModeLabel();
                    // Only result code 500 passes true.
                    if (stateCode == 500) {
                        owner.updateOfferList(true);
                    } else {
                        owner.updateOfferList(false);
                    }
                    // Advanced only after the steps above succeed; an exception or an unsuccessful
                    // result leaves the page number unchanged.
                    if (!failed) {
                        owner.loadState += 1;
                    }
                    owner.hideProgress();
                } catch (Exception e) {
                    e.printStackTrace();
                    failed = true;
                }
            }
        } else if (owner.loadState == 1) {
            // A ready response on the first page raises an alert. Progress text stays only while
            // no campaigns are listed.
            owner.showAlert(owner.strings.loadErrorMessage, owner.strings.errorTitle, true);
            if (owner.campaignList == null || (owner.campaignList != null && owner.campaignList.size() == 0)) {
                owner.showProgress(owner.strings.loadErrorMessage, true);
            }
        } else {
            // On later pages a ready response shows a message instead of an alert.
            owner.showMessage(owner.strings.pageLoadErrorMessage, owner.strings.pageLoadErrorTitle, false);
            if (owner.campaignList == null || (owner.campaignList != null && owner.campaignList.size() == 0)) {
                owner.showProgress(owner.strings.loadErrorMessage, true);
            }
        }

        owner.splashPending = true;

        if (failed) {
            // A failure on the first page alerts again. On later pages it only posts a
            // ReloadRunnable to hide the loading indicator.
            if (owner.loadState == 1) {
                owner.showAlert(owner.strings.loadErrorMessage, owner.strings.errorTitle, true);
                if (owner.campaignList == null || (owner.campaignList != null && owner.campaignList.size() == 0)) {
                    owner.showProgress(owner.strings.loadErrorMessage, true);
                }
            } else {
                new Handler().post(new ReloadRunnable(this));
            }
            // While initialized is true, ScrollListener requests no further pages.
            owner.initialized = true;
            owner.hideProgress();
        }
    }
}
