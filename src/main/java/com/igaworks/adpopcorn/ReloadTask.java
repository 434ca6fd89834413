/*
 * Posted by CampaignLoadTask after a later-page load fails; sets the offerwall loading view
 * hidden.
 */
package com.igaworks.adpopcorn;

final class ReloadTask implements Runnable{
    final CampaignLoadTask task;
    ReloadTask(CampaignLoadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.offerwall.setLoadingHidden(true);
    }
}
