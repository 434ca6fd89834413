/*
 * Reacts to an app-install broadcast by reporting a tracked install campaign as complete. For the
 * installed package it reads stored campaign info, parses it as JSON, and needs a non-empty
 * "authkey" and "sign"; with both it posts them and the current network type to a completion
 * endpoint chosen by ServerConfig.isStagingServer. The request goes out as type 3 with this
 * receiver as listener, while the response callback acts only on type 11, which it just logs.
 * Every exception is printed and swallowed, so a broadcast never crashes the receiver.
 */
package com.igaworks.adpopcorn.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.igaworks.adpopcorn.cores.CampaignInfoManager;
import com.igaworks.adpopcorn.cores.network.NetworkRequester;
import com.igaworks.adpopcorn.cores.network.NetworkRequester.ResponseListener;
import com.igaworks.adpopcorn.cores.ServerConfig;
import com.igaworks.adpopcorn.cores.model.RewardResponse;

import org.json.JSONObject;

public class IgawPackageReceiver extends BroadcastReceiver implements
		ResponseListener {

	public final String TAG = "IgawPackageReceiver";

	/**
	 * Created lazily on the first broadcast that qualifies, then reused by later broadcasts
	 * handled by the same receiver instance.
	 */
	private NetworkRequester requestSender;

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			String action = intent.getAction();
			Log.d(TAG, "Intent action : " + action);
			// All actions other than ACTION_PACKAGE_ADDED end here; a null action throws and is
			// caught by the outer catch.
			if (!intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
				return;
			}

			String installedPackageName = "";
			// With no data URI the name stays "", which is still passed to the campaign lookup;
			// for "package:com.foo" the scheme-specific part is "com.foo".
			if (intent.getData() != null) {
				installedPackageName = intent.getData().getSchemeSpecificPart();
				Log.d(TAG, "installedPackageName : " + installedPackageName);
			}
			
			String apiCallUrl = "";
			String authKey = "";
			String sign = "";
			try {
				apiCallUrl = CampaignInfoManager.getInstance().getInstallCampaignInfo(
						context, installedPackageName);
				// Null or empty info means the package has no stored install campaign, so nothing
				// is sent.
				if (apiCallUrl == null || apiCallUrl.length() <= 0)
					return;
					
				JSONObject callUrl_jsonObj = new JSONObject(apiCallUrl);
				
				if (callUrl_jsonObj.has("authkey")) {
					authKey = callUrl_jsonObj.getString("authkey");
				}
				
				if (callUrl_jsonObj.has("sign")) {
					sign = callUrl_jsonObj.getString("sign");
				}
				
				// Both values must be non-empty; a missing key leaves its value at "" and skips
				// the request.
				if (authKey != null && authKey.length() > 0 && sign != null && sign.length() > 0) {
					
					if (this.requestSender == null)
						this.requestSender = new NetworkRequester(context);
		
					String url = "";
					
					// staging or live endpoint for install completion
					if(ServerConfig.isStagingServer)
						url = "https://staging.api.example/ap/v3/cmm/conversion/conversionservice.svc/completeinstallcampaignlistener";
					else
						url = "https://api.example/ap/v3/cmm/conversion/conversionservice.svc/completeinstallcampaignlistener";
					
					try {
						
						JSONObject postData = new JSONObject();
						postData.put("auth", authKey);
						postData.put("network", com.igaworks.adpopcorn.cores.common.NetworkUtil.getNetworkType(context));
						postData.put("sign", sign);
				
						// Sent as request type 3, which onNetResponseListener does not handle.
						this.requestSender.sendRequest(3, url, postData, this);
				
					} catch(Exception e) { e.printStackTrace(); }
					
					
				}
					
			} catch (Exception e) {
				e.printStackTrace();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onNetResponseListener(int reqType, RewardResponse rewardResp) {
		// Only type 11 responses are handled; any other type is ignored.
		if(reqType == 11)
			handleAutoCompleteReward(rewardResp);
	}
	
	private void handleAutoCompleteReward(RewardResponse rewardResp) {
		
		if (rewardResp != null) {
			// Only a non-empty result string is logged.
			if( rewardResp.getResultString().length() > 0) {
				try {
					Log.d(TAG, "callbackAutoCompleteRewardCPI string = " + rewardResp.getResultString());
				} catch (Exception e) { e.printStackTrace(); }
			}
		}
	}
	
}
