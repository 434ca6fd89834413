/*
 * Callbacks for a campaign detail page opening, failing to open, and closing, each given the
 * campaign key.
 */
package com.igaworks.adpopcorn.interfaces;

public interface IAPCampaignDetailPageEventListener {
    void OnOpenSuccess(String campaignKey);
    void OnOpenFailed(String campaignKey);
    void OnClosed(String campaignKey);
}
