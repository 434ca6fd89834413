/*
 * Static helpers that forward settings and actions to the shared core returned by
 * AdPopcornCore.getInstance, without the initialization that IgawAdpopcorn performs. Each one that
 * uses the core depends on that instance already existing, so a null instance makes those calls
 * fail. The market name is also persisted to private shared preferences. The Unity reward path is
 * gated by a static flag set through isUnityPlatfrom.
 */
package com.igaworks.adpopcorn;

import android.content.Context;
import android.content.SharedPreferences;

import com.igaworks.adpopcorn.activity.layout.ApOfferWallLayout;
import com.igaworks.adpopcorn.cores.AdPopcornCore;
import com.igaworks.adpopcorn.cores.common.APLogger;
import com.igaworks.adpopcorn.interfaces.IAdPOPcornExtensionEventListener;

/**
 * Main interface of the AdPOPcorn extension.<br>
 */

public class IgawAdpopcornExtension {


    /**
     * Set the exception permission list.<br>
     * <br> value : the permission codes.
     */
    public static void setExceptionPermissionList(Context c, int value) {
        // Exceptions, including a missing core, are printed and swallowed, so the caller gets no
        // signal that the value was not applied.
        try {
            AdPopcornCore core = AdPopcornCore.getInstance(c);
            core.setExceptionPermission(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Set Customized ApOfferWallLayout that applied by developers.  <br>
     * <br> layout : ApOfferWallLayout that extended with developers.<br>
     */
    public static void setCustomOfferwallLayout(Context context,ApOfferWallLayout layout) {
        AdPopcornCore core = AdPopcornCore.getInstance(context);

        // A null layout is ignored; otherwise it is initialized with false as the first flag and
        // true as the second.
        if (layout != null)
            layout.initOfferwallLayout(false,true);
    }

    public static void setCustomOfferwallLayout(Context context,ApOfferWallLayout layout, boolean flag) {
        AdPopcornCore core = AdPopcornCore.getInstance(context);

        // Same as the two-argument form, except that the caller chooses the first flag.
        if (layout != null)
            layout.initOfferwallLayout(flag,true);
    }


    /**
     * Records an offerwall impression without opening the offerwall.
     */
    public static void setOfferwallImpressions(Context currentContext) {
        AdPopcornCore core = AdPopcornCore.getInstance(currentContext);
        // Logs the same open_offerwall event as IgawAdpopcorn.openOfferWall, without starting any
        // activity.
        core.logEvent("open_offerwall", "");
    }


    /**
     * Set the listener for callback from Extended AdPOPcorn features<br>
     */
    public static void setExtensionEventListener(Context context, IAdPOPcornExtensionEventListener listener) {
        try {
            AdPopcornCore core = AdPopcornCore.getInstance(context);
            core.setExtensionListener(listener);
        } catch (Exception e) {
            // Unlike setExceptionPermissionList, failures are wrapped in RuntimeException and
            // reach the caller.
            throw new RuntimeException(e);
        }
    }


    /**
     * Multi MarketName Setup. <br>
     * <br> marketName : the market name. <br>
     */
    public static void setMarketPlace(Context context,String marketName) {
        AdPopcornCore core = AdPopcornCore.getInstance(context);

        // The name is stored before the core is updated; commit writes synchronously, so the
        // stored value is in place when setMarketName runs.
        SharedPreferences pref = context.getSharedPreferences("adpopcorn_parameter", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("adpopcorn_sdk_market", marketName);
        editor.commit();

        core.setMarketName(marketName);
        return;
    }

    /**
     * Set Userfilter.<br>
     */
    public static void setUserFilter(Context context,String key, String value) {
        AdPopcornCore core = AdPopcornCore.getInstance(context);
        core.setUserFilter(key, value);

    }


    public static void openBanner(Context context, String applicationKey) {

        AdPopcornCore core = AdPopcornCore.getInstance(context);
        core.showBanner(context, applicationKey);

    }

    public static void openBanner(Context context) {

        AdPopcornCore core = AdPopcornCore.getInstance(context);
        // Without a key, an empty string is passed as the banner key.
        core.showBanner(context, "");

    }


    public static AdPopcornCore getAdPOPcornSDKVer2(Context context) {
        AdPopcornCore core = AdPopcornCore.getInstance(context);
        // Returns whatever getInstance gives, which is null when no core has been built yet.
        return core;
    }

    public static void setSensorPortraitEnable(Context context, boolean isEnabled) {
        AdPopcornCore core = AdPopcornCore.getInstance(context);
        core.setSensorPortraitEnabled(isEnabled);
    }

    /****************
     *
     * UNITY 전용
     * @param context
     */
    public static void didGiveRewardItemForUnityPlugin(Context context,String rewardItemName,String rewardItemAmount) {

        // The reward is given only after isUnityPlatfrom(true) has set the static flag; otherwise
        // the call only logs a message.
        if (com.igaworks.adpopcorn.cores.common.UnityFlags.enabled) {
            AdPopcornCore core = AdPopcornCore.getInstance(context);
            core.giveRewardItem(rewardItemName, rewardItemAmount);
        }else{
            APLogger.log("This method is for only Unity.\nPlease check the IgawAdpopcorn.isUnityPlatform(boolean isUnity)",context);
        }
    }


    public static void isUnityPlatfrom(boolean isUnity){
        // The flag is static and process-wide, so it governs every later call to
        // didGiveRewardItemForUnityPlugin.
        com.igaworks.adpopcorn.cores.common.UnityFlags.enabled = isUnity;
    }

    public static void getClientPendingRewardItems(Context context) {
        AdPopcornCore core = AdPopcornCore.getInstance(context);
        // Returns nothing to the caller; any pending reward items are handled inside the core's
        // fetch.
        core.fetchPendingRewards();
    }


    /********
     *
     * ADPOPCORN PROMOTION API
     */

    public static void openPromotionEvent(Context context){

        AdPopcornCore core = AdPopcornCore.getInstance(context);
        // The context is passed on to the core, which opens the promotion with it.
        core.openPromotion(context);

    }
}
