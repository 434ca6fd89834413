/*
 * Posted by CampaignListLoader after a failed request beyond the first; it rebuilds the visible
 * campaigns with true.
 */
package com.igaworks.adpopcorn.renewal.layout.custom;

class RefreshOfferWallTask implements Runnable {

    RefreshOfferWallTask(CampaignListLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        this.loader.layout.buildVisibleCampaigns(true);
    }

    final CampaignListLoader loader;
}
