/*
 * Reacts to an app-install broadcast by looking up stored reward data for the installed package
 * and, when that data holds both an auth key and a sign, asking IgawAdpopcornController to send an
 * auto-complete reward request. onReceive parses the stored JSON, builds the request and passes
 * this receiver as the callback. onResponse forwards to callbackAutoCompleteRewardCPI, which
 * records the campaign key through APSharedPreferenceHelper when the server reports success or
 * result code 2000. The context field set in onReceive is what that callback later uses.
 */
package com.igaworks.adpopcorn.v2.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.igaworks.adpopcorn.v2.common.APSharedPreferenceHelper;
import com.igaworks.adpopcorn.v2.net.IgawAdpopcornAutoCompleteCallback;
import com.igaworks.adpopcorn.v2.net.IgawAdpopcornController;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class IgawPackageReceiver extends BroadcastReceiver implements IgawAdpopcornAutoCompleteCallback{
	public final String TAG = "IgawPackageReceiver";
	/**
	 * Overwritten on every onReceive and read by callbackAutoCompleteRewardCPI, so the callback
	 * uses whichever context arrived last.
	 */
	private Context context;

	/**
	 * Created lazily on the first qualifying install and reused for later broadcasts delivered to
	 * this same receiver instance.
	 */
	private IgawAdpopcornController controller;
	
	@Override
	public void onReceive(Context _context, Intent intent) {
		try{
			context = _context;
			String action = intent.getAction();
			Log.d(TAG,"Intent action : "+action);
			// A null action throws here; the outer catch absorbs it, so the broadcast is ignored.
			if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
				String installedPackageName = "";
				if(intent.getData()!=null){
					// For a package: data URI the scheme-specific part is the bare package name,
					// which is the key for the stored reward entry; with no data the lookup uses
					// an empty name.
					installedPackageName = intent.getData().getSchemeSpecificPart();
					Log.d(TAG,"installedPackageName : "+installedPackageName);
				}
				
				String pList = "";
				try{
					 pList = APSharedPreferenceHelper.getInstance().getCPIAppInfo(context, installedPackageName);
					
					if(pList != null && pList.length() > 0){
						JSONObject packageNameObj;
						String sign = "",auth = "",campaignkey = "";
						packageNameObj = new JSONObject(pList);
						if(packageNameObj.has("authkey")){
							auth = packageNameObj.getString("authkey");
						}
						if(packageNameObj.has("sign")){
							sign = packageNameObj.getString("sign");
						}
						if(packageNameObj.has("campaignkey")){
							campaignkey = packageNameObj.getString("campaignkey");
						}
						
						// The request goes out only when authkey and sign are both non-empty;
						// campaignkey may stay empty and is passed through as is.
						if(auth!=null && auth.length() > 0 && sign!=null && sign.length() > 0){
								if(controller == null)
									controller = new IgawAdpopcornController(context);
								Map<String, String> params = new HashMap<String, String>();
								params.put("authkey", auth);
								params.put("sign", sign);
								
								controller.sendAutoCompleteAppReward(params, campaignkey,false, this);
						}
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
			
	}

	
	
	private void callbackAutoCompleteRewardCPI(String result,String campaignKey,boolean timeout){
		if(result != null && result.length() > 0){
			try{
				JSONObject jsonObject = new JSONObject(result);
				// ResultCode is read before Result is tested, so a response lacking either field
				// throws, is caught below and records nothing.
				boolean resultBool = jsonObject.getBoolean("Result");
				int resultCode = jsonObject.getInt("ResultCode");
				//정상이거나 이미 완료된 경우(resultCode 2000) dimC key 추가
				if(resultBool){
					APSharedPreferenceHelper.getInstance().addDimCKey(context, campaignKey);
				}else if(resultCode == 2000){
					APSharedPreferenceHelper.getInstance().addDimCKey(context, campaignKey);
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}



	@Override
	public void onResponse(String response, String campaignKey, boolean timeout) {
		callbackAutoCompleteRewardCPI(response, campaignKey, timeout);
	}
	
	
}
