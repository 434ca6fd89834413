/*
 * Offers static entry points for the host app. Each call either fetches the singleton manager with
 * getInstance(context) and delegates to it, or writes a flag into the adpopcorn_sdk_flag
 * preference group. Every method catches its own exceptions, and only openOfferWall logs them.
 * Listener-taking calls therefore get no callback from here if setup throws.
 */
package com.igaworks.adpopcorn;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.igaworks.adpopcorn.activity.ApOfferWallActivity_NT;
import com.igaworks.adpopcorn.cores.AdPopcornManager;
import com.igaworks.adpopcorn.cores.PreferenceHelper;
import com.igaworks.adpopcorn.cores.common.APLogger;
import com.igaworks.adpopcorn.interfaces.IAPLoadVideoAdEventListener;
import com.igaworks.adpopcorn.interfaces.IAPShowVideoAdEventListener;
import com.igaworks.adpopcorn.interfaces.IAdPOPcornEventListener;

public class IgawAdpopcorn{
	
	public static void openOfferWall(Context context) {
		// The context must be an Activity. This cast sits outside the try, so any other Context
		// throws to the caller.
		Activity activity = (Activity)context; 
		
		try{
				
			AdPopcornManager manager = AdPopcornManager.getInstance(context);	
			
			// While the parameter set is busy with a campaign-list request this returns silently,
			// with no event sent and nothing opened.
			if(manager.getParameter().isEnabled())
				return;
			
			// The reward setup is checked before the open event is recorded and before the screen
			// is launched.
			manager.checkClientRewardSetup(context);
			
			// This is the same open_offerwall event that
			// IgawAdpopcornExtension.setOfferwallImpressions sends for embedded layouts.
			manager.sendCustomEvent("open_offerwall", "");
			
			// The offerwall screen lays itself out around the system bars and takes its orientation
			// from the adpopcorn_sdk_flag preferences set below.
			context.startActivity(new Intent(context, ApOfferWallActivity_NT.class));
		}catch(Exception e){
			APLogger.log(context, "IGAW_QA", "openOfferwall Error : "+e, APLogger.ERROR);
		}
	}
	
	public static void setEventListener(Context context, IAdPOPcornEventListener listener){
		
		try{
			AdPopcornManager manager = AdPopcornManager.getInstance(context);
			// The listener is stored on the shared manager, so a later call replaces an earlier
			// listener.
			manager.setEventListener(listener);
		}catch(Exception e){	
			
		}		
	}
	
	public static void setSensorLandscapeEnable(Context context, boolean landscapeEnable){
		
		try{
			String group = "adpopcorn_sdk_flag";
			String key = "landscape_sensor";
			// The value is persisted through PreferenceHelper rather than passed to the manager.
			PreferenceHelper.getInstance().putPrefBoolean(context, group, key, landscapeEnable);
		}catch(Exception e){
			
		}
	}
	
	public static void setSupportAllOrientation(Context context, boolean supportAllOrientation){
		
		try{
			String group = "adpopcorn_sdk_flag";
			String key = "allScreenOrientation";
			
			// This uses the same preference group as the sensor flag, under the key
			// allScreenOrientation.
			PreferenceHelper.getInstance().putPrefBoolean(context, group, key, supportAllOrientation);
		}catch(Exception e){
			
		}
	}
		
	
	
	public static void loadVideoAd(Context context, IAPLoadVideoAdEventListener listener){
		
		try{
			AdPopcornManager manager = AdPopcornManager.getInstance(context);		
			// Any exception from getInstance or loadVideoAd is swallowed, and the listener is not
			// notified from here.
			manager.loadVideoAd(context, listener);
		}catch(Exception e){
			
		}
	}
	
	public static void showVideoAd(Context context, IAPShowVideoAdEventListener listener){
		
		try{
			AdPopcornManager manager = AdPopcornManager.getInstance(context);		
			manager.showVideoAd(context, listener);
		}catch(Exception e){
			
		}
	}	
}
