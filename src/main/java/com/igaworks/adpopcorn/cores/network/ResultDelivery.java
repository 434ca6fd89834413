/*
 * Runs on the main thread, posted by CampaignListThread, to turn a campaign page response into a
 * callback. It clears the shared parameters' enabled flag, then parses a non-null body with
 * CampaignParser and stores the campaigns for the owner's page through AdPopcornManager. The
 * callback code is chosen from the body, the refresh flag and the timeout flag.
 */
package com.igaworks.adpopcorn.cores.network;

import com.igaworks.adpopcorn.cores.AdPopcornManager;
import com.igaworks.adpopcorn.cores.common.APLogger;
import com.igaworks.adpopcorn.cores.parse.CampaignParser;

import org.json.JSONException;

class ResultDelivery implements Runnable
{
	final CampaignListThread owner;
	private final String responseBody;
	
	ResultDelivery(CampaignListThread owner, String responseBody)
	{
		this.owner = owner;
		this.responseBody = responseBody;
	}
	
	// Callback codes: 0 success, 1 failure, 2 timeout, 3 other failure on refresh.
	@Override
	public void run()
	{
		// Stays 0 unless parsing succeeds and CampaignParser.resultCode is read, so every failure
		// report passes 0 as its second argument.
		int resultCode = 0;
	
		owner.params.setEnabled(false);
	
		if(responseBody != null)
		{
			owner.logger.log("IGAW_QA", "APGetCampaignListThread: httpResponseString : " +responseBody , APLogger.INFO);
	
			try
			{
				AdPopcornManager.getInstance(owner.context).storeCampaigns(CampaignParser.parse(owner.context, responseBody), owner.pageIndex);
				resultCode = CampaignParser.resultCode;
				owner.logger.log("IGAW_QA", "APGetCampaignListThread: resultCode : " +resultCode , APLogger.INFO);
	
				// Code 0 follows any successful parse whatever the parsed result code is, so that
				// value travels only in the second argument.
				if(owner.callback != null)
					owner.callback.onCallback(0, resultCode);
			}
			catch(JSONException e)
			{
				e.printStackTrace();
				// Only JSONException is caught here, and a parse failure does not consult
				// timedOut.
				if(!owner.refresh)
				{
					if(owner.callback != null)
						owner.callback.onCallback(1, resultCode);
				}
				else
				{
					if(owner.callback != null)
						owner.callback.onCallback(3, resultCode);
				}
			}
		}
		else
		{
			// Without a body, a non-refresh request reports 1 even after a timeout; only a refresh
			// tells a timeout (2) apart from other failures (3).
			if(!owner.refresh)
			{
				if(owner.callback != null)
					owner.callback.onCallback(1, resultCode);
			}
			else
			{
				if(owner.timedOut)
				{
					if(owner.callback != null)
						owner.callback.onCallback(2, resultCode);
				}
				else
				{
					if(owner.callback != null)
						owner.callback.onCallback(3, resultCode);
				}
			}
		}
	}
}
