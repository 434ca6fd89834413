/*
 * Provides further static entry points: embedded custom offerwall layouts, the market value, user
 * filter parameters, an extra orientation flag, and Unity reward calls. Unlike IgawAdpopcorn, most
 * methods here let exceptions reach the caller. Only setExceptionPermissionList,
 * setNoAdLandingPage and setPlusLockUIVisibility catch them. Settings either go to the singleton
 * manager, to preferences through PreferenceHelper, or, for the market value, to both.
 */
package com.igaworks.adpopcorn;

import android.content.Context;

import com.igaworks.adpopcorn.activity.layout.ApOfferWallLayout;
import com.igaworks.adpopcorn.cores.AdPopcornManager;
import com.igaworks.adpopcorn.cores.PreferenceHelper;
import com.igaworks.adpopcorn.cores.common.APLogger;
import com.igaworks.adpopcorn.cores.common.UnityPlatform;

public class IgawAdpopcornExtension {
	
	public static void setExceptionPermissionList(Context context, int exception_flag){
		try{
			AdPopcornManager manager = AdPopcornManager.getInstance(context);
			manager.setExceptionPermissionList(exception_flag);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * The layout is initialised only when non-null, as a custom view embedded in the host's own
	 * screen (the offerwall activity's own call passes false for both).
	 */
	public static void setCustomOfferwallLayout(Context context, ApOfferWallLayout layout) {
		// The returned manager is not used. The call only makes sure getInstance has run with this
		// context before the layout is initialised.
		AdPopcornManager.getInstance(context);

		if (layout != null) {
			layout.setCustomViewMode(true);
			layout.initOfferwallLayout(true, true);
		}
	}

	public static void setCustomOfferwallLayout(Context context, ApOfferWallLayout layout, boolean isLandscape) {
		AdPopcornManager.getInstance(context);

		if (layout != null) {
			// The orientation is set before custom-view mode and initialisation, the same order
			// the offerwall activity uses.
			layout.setApOfferWallOrientation(isLandscape);
			layout.setCustomViewMode(true);
			layout.initOfferwallLayout(true, true);
		}
	}
		
	public static void setOfferwallImpressions(Context context){		
		AdPopcornManager manager = AdPopcornManager.getInstance(context);
		manager.sendCustomEvent("open_offerwall", "");			
	}
	
	public static void setMarketPlace(Context context, String market){
		String group = "adpopcorn_parameter";
		String key = "adpopcorn_sdk_market";
		String value = market;
		
		// The market is both persisted under adpopcorn_parameter and pushed to the live manager,
		// so the stored value and the running instance agree.
		PreferenceHelper.getInstance().putPrefString(context, group, key, value);		
		
		AdPopcornManager manager = AdPopcornManager.getInstance(context);
		manager.setMarket(value);
	}
	
	public static void setUserFilter(Context context, String key, String value){
		AdPopcornManager manager = AdPopcornManager.getInstance(context);
		// The key and value are passed unchanged to the manager's parameter set.
		manager.setParameter(key, value);
	}
	
	public static void setSensorPortraitEnable(Context context, boolean portraitEnable){
		String group = "adpopcorn_sdk_flag";
		String key = "portrait_sensor";
		PreferenceHelper.getInstance().putPrefBoolean(context, group, key, portraitEnable);
	}	
	
	public static void didGiveRewardItemForUnityPlugin(Context context, String rewardItem, String quantity){
		// When the static flag is false this only shows a toast and forwards nothing to the
		// manager.
		if(UnityPlatform.isUnityPlatform){
			AdPopcornManager manager = AdPopcornManager.getInstance(context);
			manager.didGiveRewardItemForUnity(rewardItem, quantity);
		}else{
			APLogger.showToast("This method is for only Unity.\nPlease check the IgawAdpopcorn.isUnityPlatform(boolean isUnity)", context);
		}		
	}
	
	public static void isUnityPlatfrom(boolean isUnity){
		// This is a process-wide static setting that stays in effect for every later call to
		// didGiveRewardItemForUnityPlugin.
		UnityPlatform.isUnityPlatform = isUnity;
	}	

	public static void getClientPendingRewardItems(Context context){
		AdPopcornManager manager =AdPopcornManager.getInstance(context);
		// This is the same reward request the offerwall activity issues when it is destroyed after
		// a normal run.
		manager.requestRewardFromServer();		
	}
	
	public static void setNoAdLandingPage(Context context, String landingurl){
		try{
			PreferenceHelper.getInstance().putPrefString(context, "adpopcorn_sdk_flag", "no_ad_landingurl", landingurl);
		}catch(Exception e){		
			
		}		
	}
	
	public static void setPlusLockUIVisibility(Context context, boolean visible){
		try{
			PreferenceHelper.getInstance().putPrefBoolean(context, "adpopcorn_sdk_flag", "pluslock_ui_visibility", visible);
		}catch(Exception e){			
			
		}
	}
	
}
