/*
 * Static entry points that build a shared core from the app's manifest meta-data on first use,
 * then drive it: opening the offerwall activity, registering an event listener and toggling sensor
 * landscape. Every public method first calls initialize, which is guarded by a static flag.
 * Through obtainCore, initialize either reuses the instance from AdPopcornCore.getInstance
 * (reattaching the caller's context) or builds, sets up and starts a new one. Manifest keys are
 * read under two prefixes, and the igaworks_ key wins over the adPOPcorn_ one. When the reward
 * server type is "client", the offerwall opens only if a reward callback listener is set on the
 * core.
 */
package com.igaworks.adpopcorn;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;

import com.igaworks.adpopcorn.activity.ApOfferWallActivity_NT;
import com.igaworks.adpopcorn.cores.AdPopcornConfig;
import com.igaworks.adpopcorn.cores.AdPopcornCore;
import com.igaworks.adpopcorn.cores.common.APLogger;
import com.igaworks.adpopcorn.interfaces.IAdPOPcornEventListener;
import com.igaworks.core.OpenUDID_manager;

public class IgawAdpopcorn {


    /**
     * Set only after configureRewardServer and obtainCore both return; if either throws, the flag
     * stays false and the next public call tries again.
     */
    private static boolean mInitialized = false;

    /**
     * Open AdPOPcorn Offerwall.<br>
     */
    public static void openOfferWall(Context currentContext) {
        // This call is outside the try block, so a failure while building the core reaches the
        // caller instead of being logged.
        initialize(currentContext);
        // The context must be an Activity; the cast is outside the try, so any other Context
        // throws ClassCastException to the caller.
        final Activity host = (Activity) currentContext;

        Rect rect = new Rect();

        host.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // The top of the visible display frame is the space the status bar takes, e.g. a frame
        // whose top is 72 passes 72 to the activity.
        int statusBarHeight = rect.top;

        try {

            AdPopcornCore core = AdPopcornCore.getInstance(currentContext);
            if (core == null) {
                core = obtainCore(currentContext);
            }

            final AdPopcornCore finalCore = core;
            // A blocked permission state ends the open silently, before any event is logged.
            if (finalCore.getPermissions().isBlocked()) {
                return;
            }

            // Throws when the manifest asks for a client reward server but no reward callback
            // listener is set; the catch below logs it, so the activity is never started.
            verifyRewardCallback(currentContext);

            core.logEvent("open_offerwall", "");

            Intent data = new Intent(currentContext, ApOfferWallActivity_NT.class);
            data.putExtra("adpopcorn_statusbar_h", statusBarHeight);


            currentContext.startActivity(data);

        } catch (Exception e) {
            // Errors here are logged and not rethrown, unlike setEventListener, which wraps them
            // in RuntimeException.
            APLogger.log(currentContext, "ADPOPCORN", "openOfferwall Error : " + e, APLogger.ERROR);
        }

    }


    /**
     * Set the listener for AdPOPcorn events.
     */
    public static void setEventListener(Context context, IAdPOPcornEventListener listener) {

        try {

            initialize(context);

            obtainCore(context).setEventListener(listener);

        } catch (Exception e) {
            throw new RuntimeException(e);
        }

    }

    public static void setSensorLandscapeEnable(Context context, boolean isEnabled) {
        initialize(context);

        obtainCore(context).setSensorLandscapeEnabled(isEnabled);
    }

    /**
     * configureRewardServer already calls obtainCore, so the core is created there and the second
     * call only reattaches the context.
     */
    private static void initialize(Context context) {
        if (mInitialized)
            return;

        configureRewardServer(context);
        obtainCore(context);


        mInitialized = true;
    }

    /**
     * Marks the core as a client reward server only on the exact value "client"; any other value,
     * or no key, leaves the core's setting as it was rather than setting it to false.
     */
    private static void configureRewardServer(Context context) {

        try {
            ApplicationInfo ai;

            ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

            Boolean isClientServer = false;
            String rewardServerType = "";

            // metaData is null when the manifest declares no meta-data, so this line throws and
            // the failure surfaces as a RuntimeException.
            if (ai.metaData.containsKey("igaworks_reward_server_type")) {
                rewardServerType = ai.metaData.getString("igaworks_reward_server_type");
            } else if (ai.metaData.containsKey("adPOPcorn_reward_server_type")) {
                rewardServerType = ai.metaData.getString("adPOPcorn_reward_server_type");
            }

            if (rewardServerType != null && rewardServerType.equals("client")) {
                isClientServer = true;
            }

            AdPopcornCore core = obtainCore(context);
            if (isClientServer) {
                core.setClientRewardServer(true);
            }


        } catch (Exception e) {
            throw new RuntimeException(e);
        }

    }

    /**
     * Returns the existing core with this context attached, or builds a config from manifest
     * meta-data and creates, sets up and starts a new core. Any failure is rethrown wrapped in
     * RuntimeException.
     */
    private static AdPopcornCore obtainCore(Context context) {

        AdPopcornCore core = AdPopcornCore.getInstance(context);
        if (core != null) {
            core.attach(context);
            return core;
        }


        try {
            ApplicationInfo ai;
            AdPopcornConfig config = new AdPopcornConfig(context);

            ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

            // Appending an empty string turns any meta-data value into text, so a numeric value
            // 12345 becomes "12345".
            if (ai.metaData.containsKey("igaworks_app_key"))
                config.setAppKey(ai.metaData.get("igaworks_app_key") + "");
            else if (ai.metaData.containsKey("adPOPcorn_media_key"))
                config.setAppKey(ai.metaData.get("adPOPcorn_media_key") + "");


            if (ai.metaData.containsKey("igaworks_hash_key"))
                config.setHashKey(ai.metaData.get("igaworks_hash_key") + "");
            else if (ai.metaData.containsKey("adPOPcorn_hash_key"))
                config.setHashKey(ai.metaData.get("adPOPcorn_hash_key") + "");


            if (ai.metaData.containsKey("igaworks_market_info"))
                config.setMarketInfo(ai.metaData.get("igaworks_market_info") + "");
            else if (ai.metaData.containsKey("adPOPcorn_market_info"))
                config.setMarketInfo(ai.metaData.get("adPOPcorn_market_info") + "");


            // 핵심 밸류 값 설정 및 시작
            core = new AdPopcornCore(context, config);

            try {

                // Defaults to false when the key is absent; only true raises the log level, and
                // any failure while reading it is ignored.
                Boolean isVisible = ai.metaData.getBoolean("adpopcorn_detail_log", false);

                if (isVisible) {
                    APLogger.logLevel = 2;
                }
            } catch (Exception e) {
            }

            // setUp runs before start, and both run before the device identifier sync.
            core.setUp(context);

            core.start(context);

            OpenUDID_manager.sync(context);

            // detect telecom
            try {
                // getApplicationInfo throws NameNotFoundException when the package is absent, so
                // the catch records it as not installed.
                context.getPackageManager().getApplicationInfo("com.skt.skaf.A000Z00040", 0);
                config.setSktInstalled(true);
            } catch (Exception e) {
                config.setSktInstalled(false);
            }

        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        return core;
    }


    /**
     * Repeats the reward server type lookup from configureRewardServer against the current
     * manifest values.
     */
    private static void verifyRewardCallback(Context currentContext) throws PackageManager.NameNotFoundException {

        ApplicationInfo ai;

        ai = currentContext.getPackageManager().getApplicationInfo(currentContext.getPackageName(), PackageManager.GET_META_DATA);

        Boolean isClientServer = false;
        String rewardServerType = "";

        if (ai.metaData.containsKey("igaworks_reward_server_type")) {
            rewardServerType = ai.metaData.getString("igaworks_reward_server_type");
        } else if (ai.metaData.containsKey("adPOPcorn_reward_server_type")) {
            rewardServerType = ai.metaData.getString("adPOPcorn_reward_server_type");
        }

        if (rewardServerType != null && rewardServerType.equals("client"))
            isClientServer = true;

        // The message is logged twice, once with the current stack trace, before the exception is
        // thrown.
        if (isClientServer != null && isClientServer == true && !obtainCore(currentContext).hasRewardCallbackListener()) {

            StackTraceElement[] elements = new Throwable().getStackTrace();
            String message = "you should set IAdPOPcornRewardItemCallbackListener. Because 'igaworks_reward_server_type' property is set 'client' in your 'AndroidManifest.xml'";
            APLogger.log(currentContext, "Environment setting fail", elements, message, APLogger.ERROR);
            APLogger.log(message, currentContext);
            throw new RuntimeException(message);

        }


    }
}
