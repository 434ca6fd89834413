/*
 * Fallback for CampaignListThread when the ad id is slow: if still awaiting it, clears the flag,
 * raises retryCount so CampaignAdIdListener will not send, and requests campaigns with an empty ad
 * id.
 */
package com.igaworks.adpopcorn.cores.net;

import com.igaworks.adpopcorn.cores.common.APLogger;

import java.util.TimerTask;

class CampaignTimeoutTask extends TimerTask {
	final CampaignListThread owner;

	CampaignTimeoutTask(CampaignListThread owner) {
		this.owner = owner;
	}

	public void run() {
		CampaignListThread thread = this.owner;
		synchronized (thread) {
			if (!thread.awaitingAdId) {
				return;
			}
			thread.awaitingAdId = false;
			thread.retryCount = (thread.retryCount + 1);
		}
		APLogger.log(this.owner.context, "APGetCampaignListThread",
				"AdInfo timeout", 3);

		this.owner.paramHolder.setAdId(this.owner.context, "");
		this.owner.requestCampaigns();
	}
}
