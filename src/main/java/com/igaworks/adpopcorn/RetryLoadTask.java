/*
 * Posted after a later page fails to load; it only hides the loading indicator.
 */
package com.igaworks.adpopcorn;

class RetryLoadTask implements Runnable {

	final CampaignListResultTask task;
	
	RetryLoadTask(CampaignListResultTask task){
		this.task = task;
	}
	
	@Override
	public void run() {

		task.wall.setLoadingHidden(true);

	}

}
