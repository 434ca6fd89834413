/*
 * Runnable that loads one page of offerwall campaigns for an ApOfferWallLayout and updates its
 * list, header, paging fields and status messages. run first clears the status text and sets the
 * scale from the content width. When the page state is suspended or blocked, it shows the
 * unavailable message and returns without touching loadFinished or the listener. Otherwise it
 * parses the campaigns for the settings' user id, stores the page, the total page count and the
 * currency, and advances pageIndex. Each failure path shows a dialog or the loading footer, and
 * the listener is told at the end.
 */
package com.igaworks.adpopcorn.activity.layout;

import android.app.Activity;
import android.os.Handler;

import com.igaworks.adpopcorn.ApLogger;
import com.igaworks.adpopcorn.CampaignParser;
import com.igaworks.adpopcorn.CampaignPageState;
import com.igaworks.adpopcorn.DimenUtil;
import com.igaworks.adpopcorn.NetResponse;

class CampaignLoader implements Runnable {
    /**
     * Supplies the user id; a null settings object, or one with a null or empty user id, is
     * treated as a failed load.
     */
    final NetResponse settings;
    final ApOfferWallLayout owner;

    CampaignLoader(ApOfferWallLayout layout, NetResponse userSettings) {
        this.owner = layout;
        this.settings = userSettings;
    }

    public void run() {
        int resultCode = 0;
        boolean failed = false;
        ApOfferWallLayout.showStatus(this.owner, "", false);
        if (this.owner.scaleByWidth) {
            DimenUtil.initScaleWithWidth((Activity) this.owner.context, this.owner.contentView.getWidth());
        } else {
            DimenUtil.resetScale();
        }
        // A null pageState counts as available.
        if (this.owner.pageState == null || !(this.owner.pageState.isSuspended() || this.owner.pageState.isBlocked())) {
            // When settings report ready, no parse happens: the failure dialogs are shown here
            // directly and failed stays false, so the shared failure block below is skipped.
            if (this.settings == null || !this.settings.isReady()) {
                if (this.settings != null && this.settings.getUserId() != null && this.settings.getUserId().length() > 0) {
                    CampaignPageState parsed;
                    try {
                        parsed = CampaignParser.parseResponse(this.owner.context, this.settings.getUserId());
                        if (parsed != null && parsed.isSuccess()) {
                            ApOfferWallLayout.applyCampaignPage(this.owner, parsed.getCampaigns(), this.owner.pageIndex);
                            resultCode = parsed.getResultCode();
                            this.owner.totalPages = parsed.getTotalPages();
                            this.owner.token = parsed.getRewardCurrency();
                        } else {
                            failed = true;
                        }
                        ApLogger.logLong(this.owner.context, "AP_OFFER", "callbackGetCampaignList: resultCode : " + resultCode, 3);
                        // Example: with totalPages 3, loading pageIndex 3 sets endReached before
                        // the increment below moves pageIndex to 4.
                        if (this.owner.pageIndex >= this.owner.totalPages) {
                            this.owner.endReached = true;
                        }
                        this.owner.refreshList();
                        this.owner.refreshHeader();
                        // Only result code 500 puts the layout into its error state; any other
                        // code, including the 0 left by a failed parse, clears it.
                        if (resultCode == 500) {
                            ApOfferWallLayout.setErrorState(this.owner, true);
                        } else {
                            ApOfferWallLayout.setErrorState(this.owner, false);
                        }
                        // Advanced only when parsing did not throw and succeeded; a failed load
                        // leaves pageIndex unchanged.
                        if (!failed) {
                            this.owner.pageIndex++;
                        }
                        this.owner.finishLoading();
                    } catch (Exception e) {
                        e.printStackTrace();
                        failed = true;
                    }
                } else {
                    failed = true;
                }
            } else {
                // Page 1 gets an error dialog with the confirm button, while later pages get a
                // notice dialog instead.
                if (this.owner.pageIndex == 1) {
                    this.owner.showErrorDialog(this.owner.strings.loadFailedMessage, this.owner.strings.confirmButtonText, true);
                } else {
                    this.owner.showNoticeDialog(this.owner.strings.loadMoreFailedMessage, this.owner.strings.noticeButtonText, false);
                }
                if (this.owner.items == null || (this.owner.items != null && this.owner.items.size() == 0)) {
                    ApOfferWallLayout.showStatus(this.owner, this.owner.strings.loadFailedMessage, true);
                }
            }
        } else {
            this.owner.showErrorDialog(this.owner.strings.unavailableMessage, this.owner.strings.confirmButtonText, true);
            ApOfferWallLayout.showStatus(this.owner, this.owner.strings.unavailableMessage, true);
            return;
        }
        // Set before the failure handling, so that ScrollListener requests another page only when
        // this is true and loadError is false.
        this.owner.loadFinished = true;
        if (failed) {
            if (this.owner.pageIndex == 1) {
                this.owner.showErrorDialog(this.owner.strings.loadFailedMessage, this.owner.strings.confirmButtonText, true);
                if (this.owner.items == null || (this.owner.items != null && this.owner.items.size() == 0)) {
                    ApOfferWallLayout.showStatus(this.owner, this.owner.strings.loadFailedMessage, true);
                }
            } else {
                // For pages after the first, no dialog is shown; the loading footer is switched
                // through a Handler post instead.
                new Handler().post(new Runnable() {
                    public void run() {
                        ApOfferWallLayout.setLoading(owner, true);
                    }
                });
            }
            this.owner.loadError = true;
            this.owner.finishLoading();
        }
        if (this.owner.pageLoadedListener != null) {
            this.owner.pageLoadedListener.OnLoadedOfferWallPage();
        }
    }
}
