/*
 * Runs when the ad-id wait times out: if no result has arrived, it raises retryCount so the
 * listener will not send, then sends the request with an empty ad id.
 */
package com.igaworks.adpopcorn.cores;

import com.igaworks.adpopcorn.cores.common.APLogger;

import java.util.TimerTask;

class OfferRequestTimeoutTask extends TimerTask {
	final OfferRequestThread requester;

	OfferRequestTimeoutTask(OfferRequestThread requester) {
		this.requester = requester;
	}

	public void run() {
		OfferRequestThread thread = this.requester;
		synchronized (thread) {
			if (!thread.waiting) {
				return;
			}
			thread.retryCount = (thread.retryCount + 1);
		}
		APLogger.log(this.requester.manager.context, "IGAW_ADPOPCORN",
				"AdInfo timeout", 3);

		this.requester.manager.config.setAdId(this.requester.manager.context, "");
		this.requester.sendRequest();
	}
}
