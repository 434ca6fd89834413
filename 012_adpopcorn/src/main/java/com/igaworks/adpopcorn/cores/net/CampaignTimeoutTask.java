package com.igaworks.adpopcorn.cores.net;

import com.igaworks.adpopcorn.cores.common.APLogger;

import java.util.TimerTask;

class CampaignTimeoutTask extends TimerTask {
	final CampaignListThread owner;

	CampaignTimeoutTask(CampaignListThread owner) {
		this.owner = owner;
	}

	public void run() {
		if (this.owner.awaitingAdId) {
			APLogger.log(this.owner.context, "APGetCampaignListThread",
					"AdInfo timeout", 3);

			this.owner.paramHolder.setAdId(this.owner.context, "");
			this.owner.requestCampaigns();

			this.owner.awaitingAdId = false;

			CampaignListThread thread = this.owner;
			thread.retryCount = (thread.retryCount + 1);
		}
	}
}
