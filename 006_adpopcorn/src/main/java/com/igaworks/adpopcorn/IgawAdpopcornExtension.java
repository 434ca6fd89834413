/*
 * Static entry points over the ad SDK instance. Most methods fetch AdPopcornSdk.getInstance for
 * the given context and hand their work to it, sometimes filling in default arguments.
 * setMarketPlace also stores its value in private shared preferences before passing it on.
 * didGiveRewardItemForUnityPlugin forwards only after isUnityPlatfrom has set the static flag in
 * AdPopcornConfig. The openEventView overloads all end in the four-argument form, which passes
 * true as the SDK call's last argument, and the methods with empty bodies do nothing.
 */
package com.igaworks.adpopcorn;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.ImageView;

import com.igaworks.adpopcorn.activity.layout.ApOfferWallLayout;
import com.igaworks.adpopcorn.cores.AdPopcornSdk;
import com.igaworks.adpopcorn.cores.common.AdPopcornConfig;
import com.igaworks.adpopcorn.cores.common.AdPopcornLogger;
import com.igaworks.adpopcorn.interfaces.IAdPOPcornExtensionEventListener;

public class IgawAdpopcornExtension { 
	
	/**
	 * The SDK instance is fetched but its result is not used here. A null layout is skipped;
	 * otherwise the layout is initialised with true.
	 */
	public static void setCustomOfferwallLayout(Context ctx, ApOfferWallLayout item){
		AdPopcornSdk.getInstance(ctx);
		if (item != null) {
			item.initOfferwallLayout(true);
		}
	}

	public static void setOfferwallImpressions(Context ctx){
		AdPopcornSdk adsdk = AdPopcornSdk.getInstance(ctx);
		// Reports the offerwall opening as an "open_offerwall" event through the reward request
		// call, with an empty second argument.
		adsdk.sendCompleteRewardRequest("open_offerwall", "");
	}
	
	public static void setExtensionEventListener(Context ctx,IAdPOPcornExtensionEventListener iListener){
		// Any exception from fetching the SDK or adding the listener is rethrown wrapped in an
		// unchecked RuntimeException, so the caller sees the failure rather than losing it.
		try {
			AdPopcornSdk.getInstance(ctx).addExtensionEventListener(iListener);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	public static void setMarketPlace(Context ctx, String marketPlaceStr){
		AdPopcornSdk adsdk = AdPopcornSdk.getInstance(ctx);		
		
		// The market string is written with commit, which writes synchronously, under a fixed key
		// in private preferences so it stays stored across restarts. Only after that is it handed
		// to the live SDK instance.
		SharedPreferences adPopcornPrefs = ctx.getSharedPreferences("adpopcorn_parameter", Context.MODE_PRIVATE);
    	SharedPreferences.Editor prefsEditor = adPopcornPrefs.edit();
        prefsEditor.putString("adpopcorn_sdk_market", marketPlaceStr);
        prefsEditor.commit();
		
        adsdk.setMarketPlace(marketPlaceStr);
    }
	
	public static void setUserFilter(Context ctx, String filterKey, String filterVal){
		AdPopcornSdk adsdk = AdPopcornSdk.getInstance(ctx);
		adsdk.setUserFilter(filterKey, filterVal);
	}

	public static void openBanner(Context ctx, String cKey) {
		AdPopcornSdk adsdk = AdPopcornSdk.getInstance(ctx);
		adsdk.openBanner(ctx, cKey);
	}
	
	/**
	 * Behaves like the keyed overload with an empty campaign key.
	 */
	public static void openBanner(Context ctx) {
		AdPopcornSdk adsdk = AdPopcornSdk.getInstance(ctx);
		adsdk.openBanner(ctx, "");
	}
	
	public static AdPopcornSdk getAdPOPcornSDKVer2(Context ctx){
		return AdPopcornSdk.getInstance(ctx);
	}
	
	public static void setSensorPortraitEnable(Context ctx, boolean isSensorPotraitEnable){
		AdPopcornSdk adsdk = AdPopcornSdk.getInstance(ctx);
		adsdk.setSensorPortraitEnable(isSensorPotraitEnable);
	}
	/**
	 * Reports a reward item as given. Only works when the Unity platform flag is set.
	 * @param ctx Context
	 * @param workId id of the pending reward item
	 * @param value reward item value
	 */
	public static void didGiveRewardItemForUnityPlugin(Context ctx, String workId, String value){
		// When the static isUnity flag is false the reward is not reported, and only a log line is
		// written through the context.
		if(AdPopcornConfig.isUnity){
			AdPopcornSdk adsdk = AdPopcornSdk.getInstance(ctx);
			adsdk.didGiveRewardItem(workId, value);
			} else{
				AdPopcornLogger.log("This method is for only Unity.\nPlease check the IgawAdpopcorn.isUnityPlatform(boolean isUnity)",ctx);
				return;
			}
	}
	
	/**
	 * Sets the process-wide static flag that didGiveRewardItemForUnityPlugin checks; it needs no
	 * context and does not touch the SDK instance.
	 */
	public static void isUnityPlatfrom(boolean isUnity){
		AdPopcornConfig.isUnity = isUnity;
	}
	
	public static void getClientPendingRewardItems(Context ctx){
		AdPopcornSdk.getInstance(ctx).getClientPendingRewardItems();
	}
	
	public static void openPromotionEvent(Context ctx){
		AdPopcornSdk adsdk = AdPopcornSdk.getInstance(ctx);
		adsdk.openPromotionEvent(ctx);
	}
	
	@Deprecated
	public static void useNotificationMessage(Context ctx, boolean val){
		AdPopcornSdk adsdk = AdPopcornSdk.getInstance(ctx);
		adsdk.useNotificationMessage(val);
	}
	
	@Deprecated
	public static void useBridgeDialogPage(Context ctx, boolean val){
		AdPopcornSdk adsdk = AdPopcornSdk.getInstance(ctx);
		adsdk.useBridgeDialogPage(val);
	}
	
	/**
	 * Empty body, so calling this or any of the other empty deprecated overloads below has no
	 * effect.
	 */
	@Deprecated
	public static void showPopicon(Context ctx)
	{
	}
	
	@Deprecated
	public static void showPopicon(Context ctx, String cKey)
	{
	}
	
	@Deprecated
	public static void showPopicon(Context ctx, ImageView animationTarget, String cKey)
	{
	}
	
	@Deprecated
	public static void showPopicon(Context ctx, ImageView view)
	{
	}
	
	@Deprecated
	public static void hidePopicon(Context ctx)
	{
	}
	
	@Deprecated
	public static void openEventView(final Context ctx, String url, String title)
	{
		
		// Delegates with the campaign key "default".
		openEventView(ctx, url, title, "default");
	}
	
	@Deprecated
	public static void openEventView(final Context ctx, String url, String title, String cKey)
	{
		AdPopcornSdk adsdk = AdPopcornSdk.getInstance(ctx);
		adsdk.openEventView(url, title, cKey, true);
	}
	
	@Deprecated
    public static void openEventView(final Context ctx, String url, String title, String cKey, final int[] colorInfo) {
        // Sums every colour entry and appends the sum as a customView parameter only when it is
        // positive. For example {10, 20} adds "&customView=30" to the URL, while a null or empty
        // array, or a sum of zero or less, leaves the URL unchanged.
        if(colorInfo != null && colorInfo.length > 0) {
            int color = 0;
            for(int i = 0; i < colorInfo.length; i++) {
                color = color + colorInfo[i];
            }
            
            if(color > 0) {
                url = url + "&customView=" + String.valueOf(color);
            }
        }
        
        // A null or empty key falls back to "default", matching the three-argument overload.
        if(cKey == null || cKey.equals("")) {
            cKey = "default";
        }
        
        openEventView(ctx, url, title, cKey);
    }
	
	@Deprecated
	public static void openEventViewForNativeBridge(final Context ctx, String url, String title, String cKey)
	{
	}

}
