/*
 * Turns a campaign-list response into stored results and a callback code. The code is 0 after a
 * successful parse, 1 on failure when not silent, and 3 on failure when silent. It is 2 when the
 * body is null and both silent and timedOut are set. The second argument is ResultParser's result
 * code, or 0 if parsing did not finish.
 */
package com.igaworks.adpopcorn.cores.net;

import com.igaworks.adpopcorn.cores.AdPopcornCore;
import com.igaworks.adpopcorn.cores.parser.ResultParser;
import com.igaworks.adpopcorn.cores.common.APLogger;

import org.json.JSONException;

class CampaignResultRunnable implements Runnable {
	final CampaignListThread owner;
	private final String responseBody;

	CampaignResultRunnable(CampaignListThread owner, String responseBody) {
		this.owner = owner;
		this.responseBody = responseBody;
	}

	public void run() {
		int resultCode = 0;

		// Cleared first, on every outcome, before any callback runs.
		this.owner.paramHolder.setBusy(false);

		if (this.responseBody != null) {
			APLogger.log(this.owner.context, "IGAW_QA",
					"APGetCampaignListThread: httpResponseString : "
							+ this.responseBody, 3);
			try {
				AdPopcornCore.getInstance(this.owner.context).storeResult(
						ResultParser.parse(this.owner.context,
								this.responseBody), this.owner.pageIndex);

				// Read from a static field on ResultParser after parsing.
				resultCode = ResultParser.resultCode;
				APLogger.log(this.owner.context, "IGAW_QA",
						"APGetCampaignListThread: resultCode : " + resultCode,
						3);

				if (this.owner.callback != null)
					this.owner.callback.onCallback(0, resultCode);
			} catch (JSONException e) {
				e.printStackTrace();

				if (!this.owner.silent) {
					if (this.owner.callback != null)
						this.owner.callback.onCallback(1, resultCode);
				} else if (this.owner.callback != null)
					this.owner.callback.onCallback(3, resultCode);
			}
		} else if (!this.owner.silent) {
			if (this.owner.callback != null)
				this.owner.callback.onCallback(1, resultCode);
		} else if (this.owner.timedOut) {
			if (this.owner.callback != null){
				this.owner.callback.onCallback(2, resultCode);
			}
		} else if (this.owner.callback != null)
			this.owner.callback.onCallback(3, resultCode);
	}
}
