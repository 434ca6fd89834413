/*
 * Processes one page of the campaign list response on the UI side of ApRewardOfferWallLayout and
 * advances the layout's paging state. It first clears the status text, sets the dimension scale,
 * and stops with an unavailable message if the session is already loaded or unavailable. A
 * response where isReady() is false and that carries a non-empty user id is parsed through
 * CampaignParser. The parsed data fills the list for the current loadStage, total pages, currency,
 * and on the first stage the sub tabs. Failures at stage 1 show an error dialog, while failures at
 * later stages post a PostLoadRunnable to rebuild the list; both set pendingReload.
 */
package com.igaworks.adpopcorn.renewal.layout;

import android.app.Activity;
import android.os.Handler;
import android.view.View;

import com.igaworks.adpopcorn.ApLogger;
import com.igaworks.adpopcorn.CampaignPageState;
import com.igaworks.adpopcorn.CampaignParser;
import com.igaworks.adpopcorn.DimenUtil;
import com.igaworks.adpopcorn.NetResponse;

// Handles the campaign list response for the current page
class CampaignLoadTask implements Runnable {
    final ApRewardOfferWallLayout offerWall;
    final NetResponse response;
    CampaignLoadTask(ApRewardOfferWallLayout offerWall, NetResponse response) {
        this.offerWall = offerWall;
        this.response = response;
    }

    @Override
    public void run() {

        // Collects three kinds of failure (a parse result that is not loaded, a missing user id,
        // or an exception) so they are handled once after the branches.
        boolean handleAsFail = false;
        offerWall.setStatusText("", false);

        // In custom view mode, dimensions scale to the root layout's current width; otherwise the
        // scale is reset.
        if (offerWall.customViewMode) {
            Activity act = (Activity) offerWall.context;
            DimenUtil.initScaleWithWidth(act, ((View) offerWall.rootLayout).getWidth());
        } else {
            DimenUtil.resetScale();
        }

        // This early return skips the viewTypeListener notification at the end.
        if (offerWall.session != null && (offerWall.session.isLoaded() || offerWall.session.isUnavailable())) {
            offerWall.showNetworkErrorDialog(offerWall.config.unavailableMessage, offerWall.config.confirmText, true);
            offerWall.setStatusText(offerWall.config.unavailableMessage, true);
            return;
        }

        if (response == null || !response.isReady()) {
            if (response != null && response.getUserId() != null && response.getUserId().length() > 0) {
                try {
                    CampaignPageState parsed =
                            CampaignParser.parseResponse(offerWall.context, response.getUserId());
                    int resultCode = 0;

                    if (parsed != null && parsed.isLoaded()) {
                        // Items are stored under the current stage before loadStage is advanced
                        // below.
                        offerWall.setCampaignList(parsed.getItems(), offerWall.loadStage);
                        resultCode = parsed.getResultCode();
                        offerWall.maxLoadStage = parsed.getTotalPages();
                        offerWall.rewardCurrency = parsed.getRewardCurrency();
                    } else {
                        handleAsFail = true;
                    }

                    ApLogger.logLong(offerWall.context, "AP_OFFER",
                            "callbackGetCampaignList: resultCode : " + resultCode, 3);

                    // For example, with loadStage 3 and maxLoadStage 3, campaignsRequested becomes
                    // true once the stage reaches the total page count.
                    if (offerWall.loadStage >= offerWall.maxLoadStage) {
                        offerWall.campaignsRequested = true;
                    }

                    offerWall.slideIndex = 0;
                    offerWall.initApiUrls();
                    offerWall.updateTestModeLabel();

                    try {
                        // Sub tabs are parsed only on the first page, and a failure here is
                        // swallowed so the list still refreshes.
                        if (offerWall.loadStage == 1) {
                            offerWall.subTabs = CampaignParser.parseSubTabs(offerWall.context, response.getUserId());
                            offerWall.initSubTabs();
                        }
                    } catch (Exception ignored) {}

                    // resultCode stays 0 when parsing failed, which selects
                    // refreshCampaignList(false, true).
                    if (resultCode == 500) {
                        offerWall.refreshCampaignList(true, true);
                    } else {
                        offerWall.refreshCampaignList(false, true);
                    }

                    // The stage advances only on success; a failed parse at stage 2 leaves
                    // loadStage at 2.
                    if (!handleAsFail) {
                        ++offerWall.loadStage;
                    }
                    offerWall.dismissProgressDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                    handleAsFail = true;
                }
            } else {
                handleAsFail = true;
            }
        } else {
            // A response reporting isReady() true is treated as a failed load: an error dialog at
            // stage 1, and an alert for later pages.
            if (offerWall.loadStage == 1) {
                offerWall.showNetworkErrorDialog(offerWall.config.loadFailMessage, offerWall.config.confirmText, true);
            } else {
                offerWall.showAlertDialog(offerWall.config.nextPageErrorTitle, offerWall.config.nextPageErrorMessage, false);
            }
            // The failure text replaces the list area only when no campaigns are held at all.
            if (offerWall.allCampaigns == null
                    || offerWall.allCampaigns != null && offerWall.allCampaigns.size() == 0) {
                offerWall.setStatusText(offerWall.config.loadFailMessage, true);
            }
        }

        // Set on every path that passes the session check.
        offerWall.loadingInProgress = true;

        if (handleAsFail) {
            if (offerWall.loadStage == 1) {
                offerWall.showNetworkErrorDialog(offerWall.config.loadFailMessage, offerWall.config.confirmText, true);
                if (offerWall.allCampaigns == null
                        || offerWall.allCampaigns != null && offerWall.allCampaigns.size() == 0) {
                    offerWall.setStatusText(offerWall.config.loadFailMessage, true);
                }
            } else {
                // A Handler built here posts to the current thread's looper, so the rebuild runs
                // after this run() returns.
                new Handler().post(new PostLoadRunnable(this));
            }
            offerWall.pendingReload = true;
            offerWall.dismissProgressDialog();
        }

        // Notified on every path except the session early return.
        if (offerWall.viewTypeListener != null) {
            offerWall.viewTypeListener.OnLoadedOfferWallPage();
        }
    }
}
