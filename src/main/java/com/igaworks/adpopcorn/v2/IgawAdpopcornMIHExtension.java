/*
 * Static settings hooks that pass a Context through to the SDK singleton, which each method
 * obtains by casting the Context to Activity, so the Context must be an Activity.
 * setExceptionPermissionList, didGiveRewardItemForUnityPlugin and getClientPendingRewardItems wrap
 * their work in a try block that prints and swallows any exception, including a failed cast, while
 * the other methods let exceptions reach the caller. Unity reward reporting depends on a global
 * flag, so isUnityPlatform(true) must run before didGiveRewardItemForUnityPlugin does any work.
 */
package com.igaworks.adpopcorn.v2;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.igaworks.adpopcorn.v2.common.APConstant;
import com.igaworks.adpopcorn.v2.common.APLogger;
import com.igaworks.adpopcorn.v2.core.IgawAdpopcornSDK;
import com.igaworks.adpopcorn.v2.offerwall.layout.ApOfferWallLayout;

public class  IgawAdpopcornMIHExtension
{
	
	public static void setExceptionPermissionList(Context context, int permission)
	{
		try
		{
			IgawAdpopcornSDK _sdk = IgawAdpopcornSDK.getSDKInstance((Activity)context,false);
			_sdk.setExceptionPermissionList(permission);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

	}
	
	public static void setCustomOfferwallLayout(Context context, ApOfferWallLayout layout)
	{
		@SuppressWarnings("unused")
		IgawAdpopcornSDK _sdk = IgawAdpopcornSDK.getSDKInstance((Activity)context,false);
		if(layout != null)
		{
			// A null layout is skipped; otherwise it is initialised with false and true, whereas
			// the offer wall activity passes false and false for its own layout.
			layout.initOfferwallLayout(false, true);
		}
	}

	public static void setCustomOfferwallLayout(Context context, ApOfferWallLayout layout, boolean bool)
	{
		@SuppressWarnings("unused")
		IgawAdpopcornSDK _sdk = IgawAdpopcornSDK.getSDKInstance((Activity)context,false);
		if(layout != null)
		{
			// Behaves like the two-argument form except that the first init flag comes from the
			// caller.
			layout.initOfferwallLayout(bool,true);
		}
	
	}


	public static void setOfferwallImpressions(Context context) {

		IgawAdpopcornSDK _sdk = IgawAdpopcornSDK.getSDKInstance((Activity)context,false);
		_sdk.adbrix_custom("", "");
	}

	
	/*MarketPlace 설정.*/
	public static void setMarketPlace(Context context, String marketPlace){
		IgawAdpopcornSDK _sdk = IgawAdpopcornSDK.getSDKInstance((Activity)context,false);
		// This is the same file as APSharedPreferenceHelper.ADPOPCORN_PARAMETER_SP. commit() writes
		// synchronously, so the value is stored before setMarket runs.
		SharedPreferences pref = context.getSharedPreferences("adpopcorn_parameter",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("adpopcorn_sdk_market", marketPlace);
		editor.commit();
		_sdk.setMarket(marketPlace);
	}

	
	/*userfilter parameter*/
	public static void setUserFilter(Context context,String key , String UserFilterValue){
		IgawAdpopcornSDK sdk = IgawAdpopcornSDK.getSDKInstance((Activity)context, false);
		sdk.setUserFilter(key, UserFilterValue);
	}
	
	/*unityPlugin*/
	public static void didGiveRewardItemForUnityPlugin(Context context,String CV,String rewardkey)
	{
		try
		{
			// With the flag off, no reward is reported and a short toast tells the developer to
			// call isUnityPlatform first.
			if(APConstant.isUnity){
				IgawAdpopcornSDK _sdk = IgawAdpopcornSDK.getSDKInstance((Activity)context,false);
				_sdk.getIgawAPClientRewardManager().didGiveRewardItemForUnity(CV,rewardkey);
			}else{
				APLogger.ToastLog("This method is for only Unity.\nPlease check the IgawAdpopcorn.isUnityPlatform(boolean isUnity)", context);
			}
		}

		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public static void isUnityPlatform(boolean isUnity)
	{
		// Writes a process-wide static, so it changes the branch taken by every later call of
		// didGiveRewardItemForUnityPlugin, not just this caller's.
		APConstant.isUnity = isUnity;
	}

	/*리스너없이 대기 중인 리워드를 요청*/
	public static void getClientPendingRewardItems(Context context)
	{
		try
		{
			IgawAdpopcornSDK _sdk = IgawAdpopcornSDK.getSDKInstance((Activity)context,false);
			_sdk.getIgawAPClientRewardManager().tryToGetRewardItem();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	
	
	

}
