/*
 * Runnable that applies one campaign-page response to the offerwall after a load request. It first
 * sets the shared DimenUtil scale for the offerwall's view mode. A loaded or expired session shows
 * the notice and stops. A response reporting isReady shows the empty-list or error dialog.
 * Otherwise the response is parsed, the list is updated and pageIndex advances. It then sets
 * loadingFlag so OfferScrollListener may page again; on failure it also sets loadFlag and either
 * shows the empty notice or posts a ReloadTask.
 */
package com.igaworks.adpopcorn;

import android.app.Activity;
import android.os.Handler;

final class CampaignLoadTask implements Runnable{
    final CampaignOfferwallLayout offerwall;
    final NetResponse response;

    CampaignLoadTask(CampaignOfferwallLayout offerwall, NetResponse response){
        this.offerwall = offerwall;
        this.response = response;
    }

    @Override
    public void run() {
        int resultCode = 0;
        boolean reload = false;

        // Clears any earlier notice before deciding what to show.
        offerwall.showNoticeText("", false);

        // In custom view mode the X scale follows the content frame's width. Otherwise the custom
        // scale is cleared, so DimenUtil's display-based default applies.
        if(offerwall.customViewMode) {
            DimenUtil.initScaleWithWidth((Activity)offerwall.context, offerwall.contentFrame.getWidth());
        }else{
            DimenUtil.resetScale();
        }

            if(offerwall.session != null && (offerwall.session.isLoaded() || offerwall.session.isExpired())) {
                offerwall.showSimpleDialog(offerwall.config.noticeMessage, offerwall.config.confirmText, true);
                offerwall.showNoticeText(offerwall.config.noticeMessage, true);
                // Returning here skips both setting loadingFlag and filterCampaigns.
                return;
            }
            else if(response != null && response.isReady()){
                if(offerwall.pageIndex == 1) {
                    offerwall.showSimpleDialog(offerwall.config.emptyListMessage, offerwall.config.confirmText, true);
                }
                else
                    offerwall.showMessageDialog(offerwall.config.errorTitle, offerwall.config.errorMessage, false);

                if(offerwall.campaignList == null || (offerwall.campaignList != null && offerwall.campaignList.size() == 0)){
                    offerwall.showNoticeText(offerwall.config.emptyListMessage, true);
                }
            }else{
                // Parsing needs a non-empty user id from the response; a null or empty id goes
                // straight to the reload path.
                if(response != null && response.getUserId() != null && response.getUserId().length() > 0){
                    try {
                        CampaignPageState campaignPage = CampaignParser.parseResponse(offerwall.context, response.getUserId());

                        if(campaignPage != null && campaignPage.isLoaded()){
                            offerwall.updateCampaignList(campaignPage.getItems(), offerwall.pageIndex);
                            // resultCode stays 0 when the page did not load.
                            resultCode = campaignPage.getResultCode();

                            offerwall.maxPage = campaignPage.getTotalPages();
                        } else {
                            reload = true;
                        }
                        ApLogger.logLong(offerwall.context, "AP_OFFER" , "callbackGetCampaignList: resultCode : " + resultCode, 3);

                        // e.g. with totalPages 3, after page 3 loads, loadFinished becomes true
                        // and pageIndex moves to 4. The scroll listener then posts ShowSummaryTask
                        // instead of requesting more.
                        if (offerwall.pageIndex >= offerwall.maxPage) {
                            offerwall.loadFinished = true;
                        }
                        offerwall.setApiUrls();
                        offerwall.showTestModeLabel();

                        // Result code 500 passes true to refreshList; any other code, including
                        // the 0 left by a page that did not load, passes false.
                        if (resultCode == 500) {
                            offerwall.refreshList(true);
                        } else {
                            offerwall.refreshList(false);
                        }

                        // pageIndex advances only when the page was loaded; an unsuccessful
                        // result takes the reload path below.
                        if (!reload) {
                            offerwall.pageIndex++;
                        }

                        offerwall.dismissProgress();
                    } catch (Exception e) {
                        e.printStackTrace();
                        reload = true;
                    }
                }else{
                    reload = true;
                }
            }


        // LoadMoreTask clears this flag before each request, so setting it here re-enables paging
        // in the scroll listener.
        offerwall.loadingFlag = true;
        if(reload){
            // On page 1 a failure shows the empty-list notice. Later pages post a ReloadTask.
            // Setting loadFlag stops the scroll listener from paging.
            if(offerwall.pageIndex == 1) {
                offerwall.showSimpleDialog(offerwall.config.emptyListMessage, offerwall.config.confirmText, true);

                if(offerwall.campaignList == null || (offerwall.campaignList != null && offerwall.campaignList.size() == 0)){
                    offerwall.showNoticeText(offerwall.config.emptyListMessage, true);
                }
            }else{
                new Handler().post(new ReloadTask(this));
            }
            offerwall.loadFlag = true;
             offerwall.dismissProgress();
        }

        // Runs on every path except the early session return.
        offerwall.filterCampaigns();
    }
}
