package com.igaworks.adpopcorn.renewal.layout;

/**
 * Posted when a later page fails; rebuilds the visible campaigns, resetting the special offers.
 */
class PostLoadRunnable implements Runnable {
    final CampaignLoadTask loadTask;
    PostLoadRunnable(CampaignLoadTask loadTask) { this.loadTask = loadTask; }

    @Override
    public void run() {
        loadTask.offerWall.buildCampaignList(true);
    }
}
