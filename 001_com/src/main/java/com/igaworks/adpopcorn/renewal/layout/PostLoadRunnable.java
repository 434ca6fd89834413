package com.igaworks.adpopcorn.renewal.layout;

/**
 * Shows the load-more failure for pages after the first.
 */
class PostLoadRunnable implements Runnable {
    final CampaignLoadTask loadTask;
    PostLoadRunnable(CampaignLoadTask loadTask) { this.loadTask = loadTask; }

    @Override
    public void run() {
        loadTask.offerWall.showLoadMoreFailure(true);
    }
}
