/*
 * Receives the asynchronous advertising-id result for an OfferRequestThread. Unless the timeout
 * task has already fired, it stores the id, or an empty one when adInfo is null, in the shared
 * config and then sends the request.
 */
package com.igaworks.adpopcorn.cores;

import com.igaworks.adpopcorn.cores.common.APLogger;
import com.igaworks.core.AdvertisingIdClient;

class OfferAdIdListener implements AdvertisingIdClient.ADIDCallbackListener {
	final OfferRequestThread requester;

	OfferAdIdListener(OfferRequestThread requester) {
		this.requester = requester;
	}

	public void onResult(AdvertisingIdClient.AdInfo adInfo) {
		APLogger.log(this.requester.manager.context, "IGAW_ADPOPCORN",
				"HttpThreadVer2: onResult, adInfo : " + adInfo, 3);

		boolean send;
		// Checked under the requester's lock, which the timeout task also takes, so only one of
		// the two paths sends.
		synchronized (this.requester) {
			send = this.requester.retryCount == 0;
			if (send)
				this.requester.waiting = false;
		}
		if (send) {
			if (adInfo != null)
				this.requester.manager.config.setAdId(
						this.requester.manager.context, adInfo.getId());
			else {
				this.requester.manager.config.setAdId(
						this.requester.manager.context, "");
			}
			this.requester.sendRequest();
		}
	}
}
