/*
 * Holds the ad SDK's process-wide state: app, hash and market keys, user serial (USN), advertising
 * ID, opt-out flag, joined account names and a verification string. init reads manifest meta-data
 * and saved preferences, then starts AdIdFetchThread, which either gets the advertising ID from
 * DeviceIDManger or restores the last saved one, marks ads ready and builds the verification
 * string. A two-second timer marks ads ready if that callback has not arrived by then. Values are
 * kept in three preference files: "adpopcorn_parameter" for USN and market,
 * "com.igaworks.adpopcorn.v2" for ID and opt-out, and "adpopcorn_sdk_flag" for permission flags.
 */
package com.igaworks.adpopcorn.v2.core;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.util.Log;

import com.igaworks.adpopcorn.v2.common.APUpdateLog;
import com.igaworks.adpopcorn.v2.common.AccountNameEncoder;
import com.igaworks.adpopcorn.v2.common.AdPopcornLogger;
import com.igaworks.adpopcorn.v2.common.PuidGenerator;
import com.igaworks.core.AdvertisingIdClient;
import com.igaworks.core.DeviceIDManger;
import com.igaworks.dao.IgawSignatureManager;
import com.igaworks.impl.CommonFrameworkFactory;
import com.igaworks.impl.CommonFrameworkImpl;
import com.igaworks.interfaces.ICommonAPCallbackListener;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * One shared instance is handed out by getInstance; its fields are written both by callers and by
 * the background fetch thread and its callback.
 */
public class AdPopcornSdk {
    private static String logTag = "IgawAdpopcornSDK";
    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    public static AdPopcornSdk instance = null;
    private String adid = "";
    private boolean optOutEnabled = false;
    private String appKey = "";
    private String hashKey = "";
    private String marketInfo = "";
    private String usn = "";
    private String accountInfo = "";
    private boolean signatureValid = false;
    private boolean securityFlag = false;
    private String verifyResult = "";
    private boolean adReady = false;
    private boolean adidPending = false;
    /**
     * Static, so the value set by checkDebugMode on any instance applies to all of them.
     */
    public static boolean debugEnabled = false;
    private Activity activity;
    private CommonFrameworkImpl commonFramework;
    /**
     * Raw map from spot ID to IgawAdSpot, created on the first getAdSpot call and never cleared,
     * so each spot object lives as long as the process.
     */
    private static HashMap spotCache = null;

    /**
     * Each of these five package names is probed by isEmulator; the device counts as an emulator
     * when any one of them is installed.
     */
    private final String androVmPackage = "com.androVM.vmconfig";
    private final String cyanogenPackage = "com.cyanogenmod.filemanager";
    private final String genymotionPackage = "com.google.android.launcher.layouts.genymotion";
    private final String onemobilePackage = "me.onemobile.android";
    private final String popStorePackage = "com.pop.store";

    /**
     * Zero means no flags have been set in memory yet, which makes getPermissionFlags read the
     * stored value instead.
     */
    private int permissionFlags = 0;

    public AdPopcornSdk() {
    }

    /**
     * With debugMode true, init is skipped, so no manifest keys are read and no fetch thread
     * starts; the object keeps its default field values.
     */
    public AdPopcornSdk(Activity activity, boolean debugMode) {
        if (!debugMode) {
            init(activity, false);
        }
    }

    /**
     * debugMode only matters on the first call, when the instance is built. Every call replaces
     * the stored activity, and setActivity also creates the common framework link on first use,
     * which trackSession and flushEvents need.
     */
    public static AdPopcornSdk getInstance(Activity activity, boolean debugMode) {
        if (instance == null) {
            instance = new AdPopcornSdk(activity, debugMode);
        }
        instance.setActivity(activity);
        return instance;
    }

    /**
     * The same IgawAdSpot object is returned for a repeated spot ID, with its context switched to
     * the newest one passed in; a new ID creates a spot and caches it.
     */
    public static IgawAdSpot getAdSpot(Context context, String spotId) {
        if (spotCache == null) {
            spotCache = new HashMap();
        }

        if (spotCache.containsKey(spotId)) {
            IgawAdSpot spot = (IgawAdSpot) spotCache.get(spotId);
            spot.setContext(context);
            return spot;
        } else {
            IgawAdSpot spot = new IgawAdSpot(context, spotId);
            spotCache.put(spotId, spot);
            return spot;
        }
    }

    /**
     * The framework is fetched and its listener registered only once per instance; later calls
     * just swap the activity. The listener forwards any USN the framework reports to setUsn.
     */
    public void setActivity(Activity a) {
        this.activity = a;
        if (this.commonFramework == null) {
            this.commonFramework = (CommonFrameworkImpl) CommonFrameworkFactory.getCommonFramework();
            this.commonFramework.setCommonAPCallbackListener(new ICommonAPCallbackListener() {
                public void OnCommonSetUsn(String usn) {
                    AdPopcornSdk.this.setUsn(usn);
                }
            });
        }
    }

    /**
     * this.activity must be set before checkDebugMode, which reads it. The fetch thread is started
     * even when the package lookup fails, so ad readiness is still reached.
     */
    public void init(Activity activity, boolean test) {
        this.activity = activity;
        checkDebugMode(test);

        try {
            // Without GET_META_DATA, metaData is not filled in.
            ApplicationInfo ai = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);

            // For each setting the "igaworks_" key wins over the "adPOPcorn_" key when both are
            // present.
            if (ai.metaData.containsKey("igaworks_app_key")) {
                // Bundle.get returns an Object, and appending "" turns non-string meta-data into
                // text; a numeric key 12345 becomes "12345".
                setAppKey(ai.metaData.get("igaworks_app_key") + "");
            } else if (ai.metaData.containsKey("adPOPcorn_media_key")) {
                setAppKey(ai.metaData.get("adPOPcorn_media_key") + "");
            }

            if (ai.metaData.containsKey("igaworks_hash_key")) {
                setHashKey(ai.metaData.get("igaworks_hash_key") + "");
            } else if (ai.metaData.containsKey("adPOPcorn_hash_key")) {
                setHashKey(ai.metaData.get("adPOPcorn_hash_key") + "");
            }

            if (ai.metaData.containsKey("igaworks_market_info")) {
                setMarketInfo(ai.metaData.get("igaworks_market_info") + "");
            } else if (ai.metaData.containsKey("adPOPcorn_market_info")) {
                setMarketInfo(ai.metaData.get("adPOPcorn_market_info") + "");
            } else {
                // Used only when neither market key is in the manifest.
                setMarketInfo("google");
            }

            // Runs after the manifest values are read, so a USN or market saved in preferences
            // overrides what the manifest set.
            loadUsnFromPrefs(activity);
            loadMarketFromPrefs(activity);

            Log.d("IGAW_QA", "adpopcorn sdk version : " + APUpdateLog.SDK_VERSION);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


        AdIdFetchThread fetchThread = new AdIdFetchThread(activity);
        fetchThread.start();
    }

    public void checkRewardServerType(Activity activity) {
        try {
            String rewardServerType = "";
            ApplicationInfo ai = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);

            Boolean isClient = false;
            if (ai.metaData.containsKey("igaworks_reward_server_type")) {
                rewardServerType = ai.metaData.getString("igaworks_reward_server_type");
            } else if (ai.metaData.containsKey("adPOPcorn_reward_server_type")) {
                rewardServerType = ai.metaData.getString("adPOPcorn_reward_server_type");
            }

            if (rewardServerType != null && rewardServerType.equals("client")) {
                isClient = true;
            } else {
                isClient = false;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadUsnFromPrefs(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("adpopcorn_parameter", Context.MODE_PRIVATE);
        // The sentinel default tells an absent key apart from any stored value; a stored empty
        // string is not the sentinel and is still passed to setUsn.
        String usn = prefs.getString("adpopcorn_sdk_usn", "__UNDEFINED__USN__");

        if (!usn.equals("__UNDEFINED__USN__")) {
            setUsn(usn);
        }
    }

    private void loadMarketFromPrefs(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("adpopcorn_parameter", Context.MODE_PRIVATE);
        String market = prefs.getString("adpopcorn_sdk_market", "__UNDEFINED__MARKET__");

        if (!market.equals("__UNDEFINED__MARKET__")) {
            setMarketInfo(market);
        }
    }


    /**
     * Only the app key and hash key are applied; any other key is ignored, and a null key throws
     * NullPointerException from equals.
     */
    public void applyConfig(String key, String value) {
        if (key.equals("igaworks_app_key")) {
            setAppKey(value);
        } else if (key.equals("igaworks_hash_key")) {
            setHashKey(value);
        }
    }

    /**
     * commonFramework is assigned only in setActivity, so getInstance (or setActivity) must have
     * run before this is called.
     */
    public void trackSession(boolean start) {
        if (start)
            AdPopcornLogger.log(this.activity, logTag, "adbrix_start_session", 2);
        else {
            AdPopcornLogger.log(this.activity, logTag, "adbrix_end_session", 2);
        }

        if (start)
            this.commonFramework.startSession(this.activity);
        else
            this.commonFramework.endSession();
    }

    public void onConfigChanged(String key, String value) {
    }

    /**
     * Any exception from the framework, including one caused by it not being set yet, is
     * swallowed, so a failed flush is silent.
     */
    public void flushEvents() {
        try {
            this.commonFramework.flush();
        } catch (Exception e) {
        }
    }


    // This function fetch only account info
    public void loadAccountInfo(Context context) {
        // The string is reset to empty first, so a missing permission or an early exception leaves
        // it empty, while an exception partway through the loop leaves only the names encoded so
        // far.
        try {
            this.accountInfo = "";
            int accountPermissionResult = PackageManager.PERMISSION_GRANTED;
            // Below API 23 the result stays PERMISSION_GRANTED; account access there is granted
            // at install time.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                accountPermissionResult = context.checkSelfPermission("android.permission.GET_ACCOUNTS");
            }

            if (accountPermissionResult == PackageManager.PERMISSION_GRANTED) {
                AccountManager accountManager = AccountManager.get(context);
                Account[] accounts = accountManager.getAccountsByType("com.google");
                // Encoded names are joined with "|"; two Google accounts give "enc1|enc2", one
                // gives "enc1" and none gives "".
                for (int i = 0, size = accounts.length; i < size; i++) {
                    if (i > 0) {
                        this.accountInfo = this.accountInfo + "|";
                    }
                    this.accountInfo = this.accountInfo + AccountNameEncoder.encode(accounts[i].name);
                }
            } else {
                AdPopcornLogger.log(context, logTag, "No Permission For GET_ACCOUNT", 2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getAccountInfo() {
        return this.accountInfo;
    }

    /**
     * Reads accounts again on every call rather than returning the cached string.
     */
    public String fetchAccountInfo(Context context) {
        loadAccountInfo(context);
        return this.accountInfo;
    }

    /**
     * Falls back to the advertising ID when no USN is saved; before the fetch thread has finished,
     * adid may still be "", and then the USN becomes "" too.
     */
    public void loadUsn (Context context){
        SharedPreferences prefs = context.getSharedPreferences("adpopcorn_parameter", Context.MODE_PRIVATE);
        String usn = prefs.getString("adpopcorn_sdk_usn", "");
        if (usn != null && usn.length() > 0)
            this.usn = usn;
        else
            this.usn = this.adid;
    }

    public void setUsn(String value) {
        this.usn = value;
        AdPopcornLogger.log(this.activity, logTag, "setUSN : " + value, 2);
    }

    /**
     * Loads from preferences only when the in-memory USN is null or empty.
     */
    public String getUsn(Context context){
        if (this.usn == null || this.usn.length() < 1)
            loadUsn(context);
        return usn;
    }

    public String getAdid() {
        return this.adid;
    }

    public boolean isOptOutEnabled() {
        return optOutEnabled;
    }

    public boolean isAdReady() {
        return adReady;
    }

    public void setAdReady(boolean ready) {
        this.adReady = ready;
    }

    /**
     * Debug output is turned on either by the test argument or by the package
     * "com.igaworks.adpopcorn.debug" being installed; getApplicationInfo throws when that package
     * is absent, which turns it off.
     */
    private void checkDebugMode(boolean test) {

        if (test) {
            this.debugEnabled = test;
        } else {
            try {
                this.activity.getPackageManager().getApplicationInfo("com.igaworks.adpopcorn.debug", 0);
                this.debugEnabled = true;
            } catch (Exception ignore) {
                this.debugEnabled = false;
            }
        }
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getMarketInfo() {
        return marketInfo;
    }

    public void setMarketInfo(String marketInfo) {
        this.marketInfo = marketInfo;
    }

    public void setHashKey(String hashKey) {
        this.hashKey = hashKey;
    }

    public boolean isSignatureValid() {
        return signatureValid;
    }

    /**
     * A null context returns the default without touching preferences or logging.
     */
    public String loadData(Context context, String key, String defaultValue) {
        if (context == null) {
            return defaultValue;
        } else {
            SharedPreferences prefs = context.getSharedPreferences("com.igaworks.adpopcorn.v2", Context.MODE_PRIVATE);
            String value = prefs.getString(key, defaultValue);
            AdPopcornLogger.log(context, logTag, "loadData : key : " + key + ", value : " + value, 3);
            return value;
        }
    }

    /**
     * commit writes synchronously; any failure, such as a null context, is caught and the value is
     * simply not saved.
     */
    public void saveData(Context context, String key, String value) {
        try {
            SharedPreferences prefs = context.getSharedPreferences("com.igaworks.adpopcorn.v2", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(key, value);
            editor.commit();
            AdPopcornLogger.log(context, logTag, "saveData : key : " + key + ", value : " + value, 3);
        } catch (Exception ignore) {
            ;
        }

    }

    public boolean loadBooleanData(Context context, String key, boolean defaultValue) {
        if (context == null) {
            return defaultValue;
        } else {
            SharedPreferences prefs = context.getSharedPreferences("com.igaworks.adpopcorn.v2", Context.MODE_PRIVATE);
            boolean value = prefs.getBoolean(key, defaultValue);
            AdPopcornLogger.log(context, logTag, "loadBooleanData : key : " + key + ", value : " + value, 3);
            return value;
        }
    }

    public void saveBooleanData(Context context, String key, boolean value) {
        try {
            SharedPreferences prefs = context.getSharedPreferences("com.igaworks.adpopcorn.v2", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean(key, value);
            editor.commit();
            AdPopcornLogger.log(context, logTag, "saveBooleanData : key : " + key + ", value : " + value, 3);
        } catch (Exception ignore) {
            ;
        }

    }

    /**
     * Builds the verification string from three createPuid values joined by "|", then "-" and the
     * current epoch time in whole seconds; at 1234567 ms the suffix is "-1234". A non-empty
     * appClassName selects the two-argument checkSignature; a NoSuchMethodError from that call
     * falls back to the one-argument form.
     */
    public void verifySignature(Context appClassContext, String appClassName) {
        this.signatureValid = true;
        this.verifyResult = "";

        try {
            if(appClassName != null && appClassName.length() > 0) {
                this.signatureValid = IgawSignatureManager.checkSignature(appClassContext, appClassName);
            } else {
                this.signatureValid = IgawSignatureManager.checkSignature(appClassContext);
            }
        } catch (NoSuchMethodError e) {
            this.signatureValid = IgawSignatureManager.checkSignature(appClassContext);
        }

        this.verifyResult = PuidGenerator.createPuid(this.signatureValid);
        // The second part is built from the negated emulator check, so an installed probe package
        // turns it into createPuid(false).
        this.verifyResult = this.verifyResult + "|" + PuidGenerator.createPuid(!this.isEmulator(appClassContext));
        // securityFlag is cleared just before use, so the third part is always createPuid(true).
        this.securityFlag = false;
        this.verifyResult = this.verifyResult + "|" + PuidGenerator.createPuid(!this.securityFlag);
        this.verifyResult = this.verifyResult + "-" + System.currentTimeMillis() / 1000L;
    }

    public String getVerifyResult() {
        return this.verifyResult;
    }

    /**
     * Probes the packages in field order and stops at the first one found; a lookup that throws,
     * for an absent package or any other reason, counts as not installed.
     */
    private boolean isEmulator(Context appClassContext) {
        boolean isEmulator = false;
        PackageManager pm = appClassContext.getPackageManager();

        try {
            pm.getApplicationInfo(this.androVmPackage, 0);
            isEmulator = true;
        } catch (Exception ignore) {
            ;
        }

        if (!isEmulator) {
            try {
                pm.getApplicationInfo(this.cyanogenPackage, 0);
                isEmulator = true;
            } catch (Exception ignore) {
                ;
            }
        }

        if (!isEmulator) {
            try {
                pm.getApplicationInfo(this.genymotionPackage, 0);
                isEmulator = true;
            } catch (Exception ignore) {
                ;
            }
        }

        if (!isEmulator) {
            try {
                pm.getApplicationInfo(this.onemobilePackage, 0);
                isEmulator = true;
            } catch (Exception ignore) {
                ;
            }
        }

        if (!isEmulator) {
            try {
                pm.getApplicationInfo(this.popStorePackage, 0);
                isEmulator = true;
            } catch (Exception ignore) {
                ;
            }
        }

        return isEmulator;
    }

    /**
     * If the first block throws, control falls through to the locking branch below. An undefined
     * orientation returns false and requests nothing.
     */
    public boolean setScreenConfiguration(Activity activity) {
        try {
            Log.d(this.logTag, "setScreenConfiguration getRequestedOrientation() : " + activity.getRequestedOrientation());
            // When the activity already requests an orientation, this only reports whether the
            // screen is landscape and leaves the request unchanged.
            if(activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED){
                switch(activity.getResources().getConfiguration().orientation) {
                    case Configuration.ORIENTATION_PORTRAIT:
                        return false;
                    case Configuration.ORIENTATION_LANDSCAPE:
                        return true;
                    default:
                        return false;
                }
            }
        } catch(Exception ignore) { }

        // Otherwise the current orientation is locked in. The return value is true only for
        // landscape.
        switch(activity.getResources().getConfiguration().orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                return false;
            case Configuration.ORIENTATION_LANDSCAPE:
                // Sensor landscape exists from API 9; older versions get fixed landscape.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                } else {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }

                return true;
            default:
                return false;
        }
    }

    /**
     * The value is saved before the field is updated, so if saving fails, for example with no
     * activity set, the in-memory flags stay as they were.
     */
    public void setPermissionFlags(int flags){
        try {
            SharedPreferences prefs = this.activity.getSharedPreferences("adpopcorn_sdk_flag", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            String exceptionKey = "exceptionPermissionList";
            editor.putInt(exceptionKey, flags);
            editor.commit();
            this.permissionFlags = flags;
        } catch (Exception ignore) { }
    }

    /**
     * Because zero means "unset", stored flags are read from preferences on every call until a
     * non-zero value is set in memory; if nothing is stored the result is 0.
     */
    public int getPermissionFlags(){
        if(this.permissionFlags == 0) {
            SharedPreferences prefs = this.activity.getSharedPreferences("adpopcorn_sdk_flag", Context.MODE_PRIVATE);
            return prefs.getInt("exceptionPermissionList", 0);
        }

        return this.permissionFlags;
    }

    /**
     * One thread is started by each init call; it makes the advertising ID and account string
     * available and then marks ads ready.
     */
    private class AdIdFetchThread extends Thread {
        private Context context;
        /**
         * True from construction until a completion path clears it; the two-second timer at the
         * end of run reads it to decide whether to force readiness.
         */
        private boolean running = false;

        public AdIdFetchThread(Context context) {
            this.context = context;
            this.running = true;
        }

        public void run() {
            super.run();

            try {
                // adid starts as "", so a fresh instance takes this branch; a second init on the
                // same instance, once adid is set, takes the saved-ID branch and skips the
                // callback and verifySignature.
                if(AdPopcornSdk.this.adid == null || AdPopcornSdk.this.adid.length() < 1){
                    //saved ADID not exist

                    DeviceIDManger.getInstance(context).getAndroidADID(this.context, new AdvertisingIdClient.ADIDCallbackListener() {

                        @Override
                        public void onResult(AdvertisingIdClient.AdInfo adinfo) {

                            // On success the ID and opt-out flag are saved so that a later failed
                            // fetch can restore them.
                            if (adinfo != null) {
                                AdPopcornSdk.this.adid = adinfo.getId();
                                AdPopcornSdk.this.optOutEnabled = adinfo.isLimitAdTrackingEnabled();

                                AdPopcornSdk.this.saveData(AdIdFetchThread.this.context, "adpopcorn_adid", AdPopcornSdk.this.adid);
                                AdPopcornSdk.this.saveBooleanData(AdIdFetchThread.this.context, "adpopcorn_optout_enabled", AdPopcornSdk.this.optOutEnabled);

                                AdPopcornSdk.this.loadUsn(AdIdFetchThread.this.context);
                                AdPopcornSdk.this.loadAccountInfo(AdIdFetchThread.this.context);

                                Log.d(logTag, "ADIDThread onResult success");
                                Log.d(logTag, "ADIDThread adid : " + AdPopcornSdk.this.adid);
                                Log.d(logTag, "ADIDThread optOutEnabled : " + AdPopcornSdk.this.optOutEnabled);

                            } else {
                                try {
                                    // On failure the last saved values are restored, defaulting to
                                    // "" and false when nothing was saved.
                                    AdPopcornSdk.this.adid = AdPopcornSdk.this.loadData(AdIdFetchThread.this.context, "adpopcorn_adid", "");
                                    AdPopcornSdk.this.optOutEnabled = AdPopcornSdk.this.loadBooleanData(AdIdFetchThread.this.context, "adpopcorn_optout_enabled", false);


                                    AdPopcornSdk.this.loadUsn(AdIdFetchThread.this.context);
                                    AdPopcornSdk.this.loadAccountInfo(AdIdFetchThread.this.context);

                                    Log.d(logTag, "ADIDThread onResult failed");
                                    Log.d(logTag, "ADIDThread adid : " + AdPopcornSdk.this.adid);
                                    Log.d(logTag, "ADIDThread optOutEnabled : " + AdPopcornSdk.this.optOutEnabled);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            // AD ID READY
                            AdPopcornSdk.this.setAdReady(true);
                            AdPopcornSdk.this.adidPending = false;
                            running = false;

                            // adid is passed as the class name, so a non-empty ID makes
                            // verifySignature take its two-argument checkSignature path.
                            verifySignature(context, adid);
                        }
                    });
                } else {
                    //SAVED ADID Exist
                    AdPopcornSdk.this.setAdReady(true);
                    AdPopcornSdk.this.loadAccountInfo(context);

                    AdPopcornSdk.this.adidPending = false;
                    running = false;
                }
            }catch (Exception e) {
                // Any exception while starting the fetch is treated as completion: ads are marked
                // ready with whatever ID is already held.
                e.printStackTrace();
                AdPopcornSdk.this.setAdReady(true);
                AdPopcornSdk.this.loadAccountInfo(context);

                AdPopcornSdk.this.adidPending = false;
                running = false;
            }

            try {
                // If the callback has not cleared running within 2000 ms, resetState marks ads
                // ready anyway; the ID, USN and account fields may still be empty at that point.
                new Timer().schedule(new TimerTask() {
                    public void run() {
                        if(running) {
                            resetState();
                        }

                    }
                }, 2000L);
            } catch (Exception ignored) { }

        }

        /**
         * Sets readiness without loading the ID or accounts and without clearing running, so a
         * later callback still runs its full path.
         */
        protected void resetState() {
            AdPopcornSdk.this.setAdReady(true);
            AdPopcornSdk.this.adidPending = false;
        }
    }
}
