/*
 * Receives the advertising ID lookup result for an AdPopcornHttpThread and, if the request is
 * still pending, stores the ID (an empty string when none came back) and sends the request.
 */
package com.igaworks.adpopcorn.cores;

import com.igaworks.core.AdvertisingIdClient.ADIDCallbackListener;
import com.igaworks.core.AdvertisingIdClient.AdInfo;

class AdIdResultListener implements ADIDCallbackListener
{
	final AdPopcornHttpThread owner;
	
	AdIdResultListener(AdPopcornHttpThread owner)
	{
		this.owner = owner;
	}
	public void onResult(AdInfo adInfo)
	{
        owner.host.logger.log("IGAW_ADPOPCORN", "HttpThreadVer2: onResult, adInfo : " +adInfo , 2);
        boolean send;
        // The check and the clearing of pending happen under the owner's lock, so repeated
        // onResult calls send at most once.
        synchronized(owner)
        {
            send = owner.attempts == 0 && owner.pending;
            if(send)
                owner.pending = false;
        }
        if(send)
		{
			if(adInfo != null)
				owner.host.params.setGoogleAdId(owner.host.context, adInfo.getId());
			else
				owner.host.params.setGoogleAdId(owner.host.context, "");
			owner.sendRequest();	
		}
	}
}
