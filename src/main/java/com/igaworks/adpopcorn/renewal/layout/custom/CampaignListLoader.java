/*
 * Applies one campaign-list response to the offer wall layout. If the data manager is loaded or in
 * error, it shows an error; if the response reports ready, it shows a dialog; otherwise it parses
 * the string from getUserId into a page of campaigns. On success it applies the items, records the
 * page count and currency, parses sub tabs for the first page, refreshes the list and advances
 * requestType. On failure, the first request shows an empty or error state, while later requests
 * post RefreshOfferWallTask. It sets requestPending, which OfferListScrollListener checks before
 * loading the next page.
 */
package com.igaworks.adpopcorn.renewal.layout.custom;

import android.app.Activity;
import android.os.Handler;
import android.view.View;

import com.igaworks.adpopcorn.ApLogger;
import com.igaworks.adpopcorn.CampaignParser;
import com.igaworks.adpopcorn.CampaignPageState;
import com.igaworks.adpopcorn.DimenUtil;
import com.igaworks.adpopcorn.NetResponse;

class CampaignListLoader implements Runnable {

    CampaignListLoader(ApRewardCustomOfferWallLayout layout, NetResponse response) {
        this.layout = layout;
        this.response = response;
    }

    @Override
    public void run() {
        // resultCode stays 0 unless a page loads, and only a value of 500 changes the refresh call
        // below.
        int resultCode = 0;
        boolean failed = false;
        this.layout.setStatusText("", false);
        // In custom view mode, scale follows the root layout's current width; otherwise the scale
        // is reset.
        if (this.layout.customViewMode) {
            DimenUtil.initScaleWithWidth((Activity)this.layout.context, ((View)this.layout.rootLayout).getWidth());
        } else {
            DimenUtil.resetScale();
        }

        // The data manager's state takes precedence over the response: nothing is parsed, and
        // requestPending and the loaded callback are left untouched in this branch.
        if (this.layout.dataManager != null && (this.layout.dataManager.isLoaded() || this.layout.dataManager.hasError())) {
            this.layout.showErrorDialog(this.layout.strings.errorTitle, this.layout.strings.errorBody, true);
            this.layout.setStatusText(this.layout.strings.errorTitle, true);
        } else {
            if (this.response != null && this.response.isReady()) {
                // The first request (requestType 1) gets the error dialog; later requests get the
                // simple dialog.
                if (this.layout.requestType == 1) {
                    this.layout.showErrorDialog(this.layout.strings.emptyText, this.layout.strings.errorBody, true);
                } else {
                    this.layout.showSimpleDialog(this.layout.strings.simpleTitle, this.layout.strings.simpleBody, false);
                }

                // The empty-state text appears only when no campaigns are held, whether the list
                // is null or has size 0.
                if (this.layout.campaigns == null || this.layout.campaigns != null && this.layout.campaigns.size() == 0) {
                    this.layout.setStatusText(this.layout.strings.emptyText, true);
                }
            } else if (this.response != null && this.response.getUserId() != null && this.response.getUserId().length() > 0) {
                try {
                    CampaignPageState page = CampaignParser.parseResponse(this.layout.context, this.response.getUserId());
                    // A null or unloaded page leaves resultCode at 0 and maxRequestType unchanged,
                    // and counts as a failure, so requestType does not advance below.
                    if (page != null && page.isLoaded()) {
                        this.layout.applyCampaignList(page.getItems(), this.layout.requestType);
                        resultCode = page.getResultCode();
                        this.layout.maxRequestType = page.getTotalPages();
                        this.layout.rewardCurrency = page.getRewardCurrency();
                    } else {
                        failed = true;
                    }

                    ApLogger.logLong(this.layout.context, "AP_OFFER", "callbackGetCampaignList: resultCode : " + resultCode, 3);
                    // Example: requestType 3 with maxRequestType 3 sets skipRequest, so the scroll
                    // listener shows refresh instead of loading more.
                    if (this.layout.requestType >= this.layout.maxRequestType) {
                        this.layout.skipRequest = true;
                    }

                    this.layout.slideIndex = 0;
                    this.layout.setApiUrls();
                    this.layout.showTestModeLabel();

                    // Sub tabs are only parsed with the first page; a failure here is ignored
                    try {
                        if (this.layout.requestType == 1) {
                            this.layout.subTabs = CampaignParser.parseSubTabs(this.layout.context, this.response.getUserId());
                            this.layout.buildSubTabs();
                        }
                    } catch (Exception ignored) {
                    }

                    // A result code of 500 passes true as the first argument to refreshCampaigns;
                    // any other code passes false.
                    if (resultCode == 500) {
                        this.layout.refreshCampaigns(true, true);
                    } else {
                        this.layout.refreshCampaigns(false, true);
                    }

                    // Advanced only when no exception was thrown and the page loaded, so a failed
                    // page keeps its number for the next request.
                    if (!failed) {
                        ++this.layout.requestType;
                    }
                    this.layout.hideProgressDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                    failed = true;
                }
            } else {
                failed = true;
            }

            // This is set on both success and failure, which lets the scroll listener consider
            // another request.
            this.layout.requestPending = true;
            if (failed) {
                if (this.layout.requestType == 1) {
                    this.layout.showErrorDialog(this.layout.strings.emptyText, this.layout.strings.errorBody, true);
                    if (this.layout.campaigns == null || this.layout.campaigns != null && this.layout.campaigns.size() == 0) {
                        this.layout.setStatusText(this.layout.strings.emptyText, true);
                    }
                } else {
                    (new Handler()).post(new RefreshOfferWallTask(this));
                }

                // Setting initialized stops OfferListScrollListener from requesting pages, because
                // it requires initialized to be false.
                this.layout.initialized = true;
                this.layout.hideProgressDialog();
            }

            // The page-loaded callback fires for both success and failure in this branch.
            if (this.layout.viewTypeListener != null) {
                this.layout.viewTypeListener.OnLoadedOfferWallPage();
            }

        }
    }

    final NetResponse response;
    final ApRewardCustomOfferWallLayout layout;
}
