/*
 * Reports an app-install conversion when a package is added. onReceive reads the JSON stored for
 * the installed package through PreferenceHelper. If that JSON has a non-empty authkey and sign,
 * it posts them with the network type to the staging or production endpoint, passing the campaign
 * key and this receiver as listener. The response comes back through onNetResponseListener with
 * flag 17. That handler parses it and records a completion flag for the campaign using the context
 * kept from onReceive.
 */
package com.igaworks.adpopcorn.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.igaworks.adpopcorn.cores.AdPopcornManager;
import com.igaworks.adpopcorn.cores.PreferenceHelper;
import com.igaworks.adpopcorn.cores.common.CommonUtil;
import com.igaworks.adpopcorn.cores.network.RequestResult;
import com.igaworks.adpopcorn.cores.network.RequestManager;
import com.igaworks.adpopcorn.interfaces.NetResponseListener;

import org.json.JSONObject;

public class IgawPackageReceiver extends BroadcastReceiver implements NetResponseListener{

	/**
	 * Set on every onReceive and read later by the response callback when writing preferences.
	 */
	private Context context;
	private RequestManager conversionRequester;
	public final String TAG = "IgawPackageReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		
		try {

			this.context = context;
			final String action = intent.getAction();
			Log.d(TAG , "Intent action : " + action);

			if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED) ){
				// Stays empty when the intent has no data URI. For a package: URI the
				// scheme-specific part is the package name.
				String installedPackageName = "";
				if(intent.getData() !=null) {
					installedPackageName = intent.getData().getSchemeSpecificPart();
					Log.d(TAG, "installedPackageName : " + installedPackageName);
				}

				String authkey = "";
				String sign = "";
				String campaignKey = "";
				
				try {
					// A null or empty result means nothing is stored for this package, so no
					// request is sent.
					String iar = PreferenceHelper.getInstance().takeCPICheckInfo(context, installedPackageName);
					if(iar != null && iar.length() > 0) {
						JSONObject jsonObj = new JSONObject(iar);
						
						if(jsonObj.has("authkey")) {
							authkey = jsonObj.getString("authkey");
						}
						
						if(jsonObj.has("sign")) {
							sign = jsonObj.getString("sign");
						}
						
						if(jsonObj.has("campaignkey")) {
							campaignKey = jsonObj.getString("campaignkey");
						}
						
						// Both authkey and sign are required. A missing campaignkey still sends
						// the request, with an empty campaign key.
						if(authkey != null && authkey.length() > 0 && sign != null && sign.length() > 0) {
							String payload = "authkey=" + authkey + "&sign=" + sign + "&network=" + CommonUtil.getNetworkType(context);
							
							// Created lazily and reused for later broadcasts handled by this same
							// receiver instance.
							if(this.conversionRequester == null) {
								this.conversionRequester = new RequestManager(context);
							}
							
							// The static stagingMode flag only picks the host; the payload is
							// identical.
							if (AdPopcornManager.stagingMode) {
								this.conversionRequester.requestWithPayload("https://staging.rewards.example/ap/v3/cmm/conversion/conversionservice.svc/completeappinstalllistener?", payload, campaignKey, this);
							} else {
								this.conversionRequester.requestWithPayload("https://api.rewards.example/ap/v3/cmm/conversion/conversionservice.svc/completeappinstalllistener?", payload, campaignKey, this);
							}
													
						}
					}
										
				} catch (Exception ex) {
					ex.printStackTrace();
				}

			}
		} catch (Exception e) {
            e.printStackTrace();
		}

	}

    /**
     * Records completion when Result is true, or when it is false with ResultCode 2000. Any other
     * outcome leaves no flag. A missing Result or ResultCode key throws and is caught, so no flag
     * is written either.
     */
    private void callbackAutoCompleteRewardCPI(RequestResult option) {
    	if(option != null) {
	    	if(option.getName().length() > 0) {
	    	 
		    	 try {
		    		 Log.d(TAG, "callbackAutoCompleteRewardCPI string = " + option.getName());
		    		 JSONObject result = new JSONObject(option.getName());
		    		 boolean success = result.getBoolean("Result");
		    		 int errorCode = result.getInt("ResultCode");
		    		 // getValue is the value used as the campaign key for the completion flag.
		    		 String campaignKey = option.getValue();
		    		 
		    		 if(success) {
		    			 PreferenceHelper.getInstance().addCompleteFlag(context, campaignKey);
		    		 } else {
		    			 if(errorCode == 2000) {
		    				 PreferenceHelper.getInstance().addCompleteFlag(context, campaignKey);
		    			 }
		    		 }
		    		 
					} catch (Exception e) {
					e.printStackTrace();
				}
	    	}
    	}
    	
    }
    
	@Override
	public void onNetResponseListener(int requestFlag, RequestResult option) {
		
		// 17: response to the install-complete conversion request
		if(requestFlag == 17) {
			// Any other flag is ignored.
			callbackAutoCompleteRewardCPI(option);
		}
		
	}
	
}
