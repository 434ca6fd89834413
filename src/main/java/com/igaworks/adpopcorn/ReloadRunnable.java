/*
 * Posted after a failed later-page load; hides the owner's loading indicator.
 */
package com.igaworks.adpopcorn;

class ReloadRunnable implements Runnable {
    final LoadCampaignTask task;

    ReloadRunnable(LoadCampaignTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.owner.setLoadingHidden(true);
    }
}
