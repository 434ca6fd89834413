/*
 * Static entry points that each first obtain the SDK instance for the given activity and then act
 * on an ad spot or a stored setting: getContents requests content through a listener, showContents
 * shows content and returns a string, and setLanguage stores a language value.
 */
package com.igaworks.adpopcorn.v2;

import android.app.Activity;

import com.igaworks.adpopcorn.v2.core.IgawAdSpot;
import com.igaworks.adpopcorn.v2.core.IgawAdSpotListener;
import com.igaworks.adpopcorn.v2.core.IgawAdpopcornSDK;

public class IgawAdpopcornMIH {
	
	/**
	 * 서버로부터 컨텐츠 데이터를 호출합니다.
	 */
	
	public static void getContents(Activity activity , String adSpotKey , IgawAdSpotListener listener) {
		IgawAdpopcornSDK.getSDKInstance(activity, false).isClientRewardValidate(activity);
		
		IgawAdSpot adspot = IgawAdpopcornSDK.getAdSpotInstance(activity, adSpotKey);		
		// The listener is attached before requestAdContent so it is in place for the request's
		// outcome.
		adspot.setIgawAdSpotListener(listener);
		adspot.requestAdContent();
	}

	public static String showContents(Activity activity , String adSpotKey) {
		IgawAdpopcornSDK.getSDKInstance(activity, false);
		
		IgawAdSpot adspot = IgawAdpopcornSDK.getAdSpotInstance(activity, adSpotKey);		
		
		return adspot.showAdContent();
	}
	
	public static void setLanguage(Activity activity , String language)
	{
		IgawAdpopcornSDK _sdk = IgawAdpopcornSDK.getSDKInstance(activity, false);
		_sdk.saveData(activity,"adpopcorn_string_language",language);
	}
	
}
