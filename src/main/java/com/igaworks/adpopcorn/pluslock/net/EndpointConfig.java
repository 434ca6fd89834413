/*
 * Provides one shared set of service base URLs, choosing staging or production hosts from a stored
 * test-mode flag. Each getInstance call rereads the flag and either creates the instance or
 * re-applies the environment to the existing one, so holders of the instance see updated URLs.
 */
package com.igaworks.adpopcorn.pluslock.net;

import android.content.Context;

import com.igaworks.adpopcorn.pluslock.util.PreferenceHelper;

/**
 * 실제 API가 필요로하는 EndPoint URL들을 환경에 따라 세팅하는 클래스입니다.
 *
 */
public class EndpointConfig {

	/**
	 * Each base URL ends with "/" and is reassigned on every getInstance call.
	 */
	public String pluslockUrl;
	public String mediaUrl;
	public String videoUrl;
	public String conversionUrl;
	public String trackingUrl;
	/**
	 * Stays on the production host in test mode too, because applyEnvironment never sets it.
	 */
	public final String activatePlusLockUrl = "https://api.service.example/ap/v3/sdk/pluslock/pluslockservice.svc/ActivatePlusLockBEQ?";

	private static EndpointConfig _instance = null;
	
	private EndpointConfig(boolean isTestMode){
		applyEnvironment(isTestMode);
	}
	
	/**
	 * Test mode picks plain-http staging hosts, otherwise https production hosts; both branches
	 * set the same five fields.
	 */
	private void applyEnvironment(boolean isTestMode){
		if(isTestMode){
			// Staging URL
			pluslockUrl = "http://staging.service.example/ap/v3/sdk/pluslock/pluslockservice.svc/";
			mediaUrl = "http://staging.service.example/ap/v3/sdk/media/mediaservice.svc/";
			videoUrl = "http://staging.service.example/ap/v3/sdk/video/videoservice.svc/";
		    conversionUrl = "http://staging.service.example/ap/v3/cmm/conversion/ConversionService.svc/";
		    trackingUrl = "http://staging.service.example/ap/v3/sdk/pluslocktracking/pluslocktrackingservice.svc/";
		}else{
			// Real URL
			pluslockUrl = "https://api.service.example/ap/v3/sdk/pluslock/pluslockservice.svc/";
			mediaUrl = "https://api.service.example/ap/v3/sdk/media/mediaservice.svc/";
			videoUrl = "https://api.service.example/ap/v3/sdk/video/videoservice.svc/";
		    conversionUrl = "https://api.service.example/ap/v3/cmm/conversion/ConversionService.svc/";
		    trackingUrl = "https://api.service.example/ap/v3/sdk/pluslocktracking/pluslocktrackingservice.svc/";
		}
	}
	
	public static EndpointConfig getInstance(Context context){
		boolean isTestMode = false;
		// Any exception while reading the preference leaves test mode false, so production URLs
		// are used.
		try{
			isTestMode = PreferenceHelper.getInstance(context).getBoolean(context, "pluslock_test_mode", false);	
		}catch(Exception e){}
		
		if(_instance == null){
			_instance = new EndpointConfig(isTestMode);
		}else{
			// A changed flag takes effect here on the next call, with no new object.
			_instance.applyEnvironment(isTestMode);
		}
		return _instance;
	}
}
