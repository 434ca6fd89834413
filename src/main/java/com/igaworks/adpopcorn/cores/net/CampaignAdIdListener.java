/*
 * Handles the ad-id callback for CampaignListThread. If CampaignTimeoutTask has not yet raised
 * retryCount, it clears awaitingAdId, stores the id, or an empty one when adInfo is null, and
 * requests campaigns.
 */
package com.igaworks.adpopcorn.cores.net;

import com.igaworks.adpopcorn.cores.common.APLogger;
import com.igaworks.core.AdvertisingIdClient;

class CampaignAdIdListener implements AdvertisingIdClient.ADIDCallbackListener {
	final CampaignListThread owner;

	CampaignAdIdListener(CampaignListThread owner) {
		this.owner = owner;
	}

	public void onResult(AdvertisingIdClient.AdInfo adInfo) {
		APLogger.log(this.owner.context, "APGetCampaignListThread",
				"onResult, adInfo : " + adInfo, 3);

		boolean send;
		// Same lock the timeout task takes, so only one path requests.
		synchronized (this.owner) {
			send = this.owner.retryCount == 0;
			if (send)
				this.owner.awaitingAdId = false;
		}
		if (send) {
			if (adInfo != null)
				this.owner.paramHolder
						.setAdId(this.owner.context, adInfo.getId());
			else {
				this.owner.paramHolder.setAdId(this.owner.context, "");
			}
			this.owner.requestCampaigns();
		}
	}
}
