/*
 * Keeps one shared SDK state: the app keys from the manifest metadata, a user serial number, the
 * advertising ID and its opt-out flag, a hashed Google account list and a composed signature
 * string. getSDKInstance builds a single shared instance and rebinds the current activity on every
 * call. init reads the keys and restores saved values from preferences, then starts a background
 * thread that resolves the advertising ID. That thread, or a 2-second timer fallback, marks
 * initialization done and creates or refreshes the client reward manager with the current
 * mediakey, usn and hashkey. Ad spots are cached per key in a static map, and video pause or
 * resume reaches each third-party video library only when its adapter class can be loaded.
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
import android.os.Bundle;
import android.util.Log;

import com.igaworks.adpopcorn.v2.common.APConfigHelper;
import com.igaworks.adpopcorn.v2.common.APLogger;
import com.igaworks.adpopcorn.v2.common.APSignatureManager;
import com.igaworks.adpopcorn.v2.common.APUpdateLog;
import com.igaworks.adpopcorn.v2.core.reward.IgawAdpopcornClientRewardManager;
import com.igaworks.adpopcorn.v2.video.RewardedVideoAdCallback;
import com.igaworks.adpopcorn.v2.video.VideoAdSpot;
import com.igaworks.core.AdvertisingIdClient;
import com.igaworks.core.DeviceIDManger;
import com.igaworks.dao.IgawSignatureManager;
import com.igaworks.impl.CommonFrameworkFactory;
import com.igaworks.impl.CommonFrameworkImpl;
import com.igaworks.interfaces.ICommonAPCallbackListener;
import com.jirbo.adcolony.AdColony;
import com.unity3d.ads.android.UnityAds;
import com.vungle.publisher.VunglePub;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class IgawAdpopcornSDK {

    private static String TAG = "IgawAdpopcornSDK";

    /**
     * Shared instance, created lazily by getSDKInstance. It is public and static, so other code
     * can read or replace it, and nothing locks its creation.
     */
    public static IgawAdpopcornSDK igawAdpopcornSDKInstance;

    /**
     * Stays empty until the ADID lookup stores a value. getADIDThread.run skips the lookup when
     * this is already non-empty, and setUSN(Context) falls back to it when no usn is saved.
     */
    private String googleAdId = "";
    private boolean optOutEnabled = false;
    private String mediakey = "";
    private String hashkey = "";
    private String market = "";
    private String usn = "";
    /**
     * Pipe-separated SHA-1 values of Google account names, rebuilt from scratch by
     * setGoogleAccountList. It stays empty when the permission is denied or there are no accounts.
     */
    private String accountList = "";
    /**
     * Result of the signature check made in setSignature, which sets it to true before running the
     * check.
     */
    private boolean sigResult = false;
    private boolean root = false;
    private String signature = "";

    /**
     * Both flags are written by each way the ADID thread can finish (the shortcut, the callback,
     * the exception path and the timer fallback). Callers read them through isBeInitialized and
     * isInitializeRunning.
     */
    private boolean beInitialized = false;
    private boolean initializeRunning = false;

    public static boolean enableDebugLog = false;

    private Activity activity;

    private CommonFrameworkImpl commonInterface;

    private IgawAdpopcornClientRewardManager igawAPClientRewardManager;

    private RewardedVideoAdCallback rewardedVideoAdCallback;

    /**
     * Ad spot cache keyed by ad spot key. It is created on first use and keeps one spot per key
     * for the life of the process.
     */
    private static HashMap<String, IgawAdSpot> adSpotHashMap;


    /**
     * Package names probed by checkEmulator. If any one of these five is installed, checkEmulator
     * reports an emulator.
     */
    private final String GM_CONFIGURATION = "com.androVM.vmconfig";
    private final String GM_FILEMANAGER = "com.cyanogenmod.filemanager";
    private final String GM_HOMESCREEN = "com.google.android.launcher.layouts.genymotion";

    private final String BS_MOBILE_MARKET = "me.onemobile.android";
    private final String BS_STORE = "com.pop.store";

    /**
     * Zero means "not set in memory", which makes getExceptionPermissionList read the persisted
     * value instead.
     */
    private int exceptionPermissionList = 0;

    public IgawAdpopcornSDK() {

    }

    /**
     * With fromInit false the constructor runs init itself, so loading keys and starting the ADID
     * thread happen right away. With true it only builds an empty instance.
     */
    public IgawAdpopcornSDK(Activity activity, boolean fromInit) {
        if (!fromInit) {
            init(activity, false);
        }
    }

    /**
     * Only the first call constructs, so fromInit matters only then. Every call rebinds the
     * activity, and through setActivity it also creates commonInterface on first use.
     */
    public static IgawAdpopcornSDK getSDKInstance(Activity activity, boolean fromInit) {

        if (igawAdpopcornSDKInstance == null) {
            igawAdpopcornSDKInstance = new IgawAdpopcornSDK(activity, fromInit);
        }
        igawAdpopcornSDKInstance.setActivity(activity);
        return igawAdpopcornSDKInstance;

    }

    /**
     * A cached spot is reused and pointed at the new context, so it keeps its state across
     * activities. Otherwise a new spot is built and stored under the key.
     */
    public static IgawAdSpot getAdSpotInstance(Context context, String adSpotKey) {

        IgawAdSpot igawAdSpot = null;

        if(adSpotHashMap == null)
            adSpotHashMap = new HashMap<String, IgawAdSpot>();

        if (adSpotHashMap.containsKey(adSpotKey)) {
            igawAdSpot = adSpotHashMap.get(adSpotKey);
            igawAdSpot.setContext(context);
        } else {
            igawAdSpot = new IgawAdSpot(context, adSpotKey);
            adSpotHashMap.put(adSpotKey, igawAdSpot);
        }
        return igawAdSpot;
    }

    /**
     * commonInterface is created only once. Its listener forwards any usn that the common
     * framework reports to setUSN(String), which overrides a usn that was restored or derived
     * earlier.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
        if (commonInterface == null) {
            commonInterface = (CommonFrameworkImpl) CommonFrameworkFactory.getCommonFramework();
            commonInterface.setCommonAPCallbackListener(new ICommonAPCallbackListener() {
                @Override
                public void OnCommonSetUsn(String usn) {
                    IgawAdpopcornSDK.this.setUSN(usn);
                }
            });
        }

    }

    public void setRewardedVideoMediationCallback(RewardedVideoAdCallback callback) {
        this.rewardedVideoAdCallback = callback;
    }

    public RewardedVideoAdCallback getRewardedVideoMediationCallback() {
        return this.rewardedVideoAdCallback;
    }

    /**
     * resumeStatus is cleared first, then each video library whose adapter class exists is paused.
     * An exception from one library skips the ones after it, and nothing reports it.
     */
    public void pauseVideoMediation() {

        try {

            VideoAdSpot.resumeStatus = false;

            if (checkVideoMediation("com.igaworks.adpopcorn.v2.video.adapter.AdColonyAdapter"))
                AdColony.pause();

            if (checkVideoMediation("com.igaworks.adpopcorn.v2.video.adapter.VungleAdapter"))
                VunglePub.getInstance().onPause();

        } catch (Exception e) {

        }

    }

    /**
     * Mirrors pauseVideoMediation. The Unity Ads adapter is checked only here, and only to hand it
     * the new activity.
     */
    public void resumeVideoMediation(Activity activity) {

        try {

            VideoAdSpot.resumeStatus = true;

            if (checkVideoMediation("com.igaworks.adpopcorn.v2.video.adapter.AdColonyAdapter"))
                AdColony.resume(activity);

            if (checkVideoMediation("com.igaworks.adpopcorn.v2.video.adapter.UnityAdsAdapter"))
                UnityAds.changeActivity(activity);

            if (checkVideoMediation("com.igaworks.adpopcorn.v2.video.adapter.VungleAdapter"))
                VunglePub.getInstance().onResume();

        } catch (Exception e) {

        }

    }

    /**
     * Class.forName fails with a checked exception when the class is missing. A
     * NoClassDefFoundError is an Error, not an Exception, so it needs its own catch; either
     * failure returns false.
     */
    private boolean checkVideoMediation(String path) {

        boolean isExist = true;

        try {
            Class.forName(path);
        } catch (Exception e) {
            isExist = false;
        } catch (NoClassDefFoundError e) {
            isExist = false;
        }

        return isExist;
    }

    /**
     * activity is assigned before setEnableDetailLog because that method reads activity's
     * PackageManager. The ADID thread starts even when the package lookup fails.
     */
    public void init(Activity activity, boolean enableDetailLog) {
        this.activity = activity;
        setEnableDetailLog(enableDetailLog);
        try {
            ApplicationInfo ai = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            if (ai.metaData == null)
                ai.metaData = new Bundle();

            // The igaworks_ keys take priority over the adPOPcorn_ keys. String.valueOf also
            // accepts non-string metadata, so an integer value becomes its decimal text.
            if (ai.metaData.containsKey("igaworks_app_key"))
                setMediakey(String.valueOf(ai.metaData.get("igaworks_app_key")));
            else if (ai.metaData.containsKey("adPOPcorn_media_key"))
                setMediakey(String.valueOf(ai.metaData.get("adPOPcorn_media_key")));

            if (ai.metaData.containsKey("igaworks_hash_key"))
                setHashkey(String.valueOf(ai.metaData.get("igaworks_hash_key")));
            else if (ai.metaData.containsKey("adPOPcorn_hash_key"))
                setHashkey(String.valueOf(ai.metaData.get("adPOPcorn_hash_key")));

            if (ai.metaData.containsKey("igaworks_market_info"))
                setMarket(String.valueOf(ai.metaData.get("igaworks_market_info")));
            else if (ai.metaData.containsKey("adPOPcorn_market_info"))
                setMarket(String.valueOf(ai.metaData.get("adPOPcorn_market_info")));
            else
                setMarket("google");

            // The restores run after the manifest is read, so a usn or market saved in preferences
            // overrides the manifest value; for example, a saved market replaces the default
            // "google".
            restoreUsn(activity);

            restoreMarketPlace(activity);
            Log.d("IGAW_QA", "adpopcorn sdk version : " + APUpdateLog.SDK_VERSION);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        new getADIDThread(activity).start();

    }

    /**
     * Client rewards are enabled only when the reward server type metadata is exactly "client". In
     * that case the reward manager must already have its reward item callback listener, or an
     * error message is logged and shown as a toast.
     */
    public void isClientRewardValidate(Activity activity) {
        try {
            ApplicationInfo ai = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            Boolean isUseClientReward = false;

            String reward_server_type = "";
            if (ai.metaData.containsKey("igaworks_reward_server_type")) {
                reward_server_type = ai.metaData.getString("igaworks_reward_server_type");
            } else if (ai.metaData.containsKey("adPOPcorn_reward_server_type")) {
                reward_server_type = ai.metaData.getString("adPOPcorn_reward_server_type");
            }


            if (reward_server_type != null && reward_server_type.equals("client"))
                isUseClientReward = true;
            else
                isUseClientReward = false;
            if (isUseClientReward != null && isUseClientReward == true) {
                // Fetching the instance with fromInit false runs init only when no instance exists
                // yet. getIgawAPClientRewardManager creates the manager if it is still missing.
                IgawAdpopcornSDK sdkInstance = IgawAdpopcornSDK.getSDKInstance(activity, false);
                boolean rewardListenerSetFlag = sdkInstance.getIgawAPClientRewardManager().isSetRewardItemCallbackListener();

                if (rewardListenerSetFlag == false) {
                    String message = "you should set IAdPOPcornRewardItemCallbackListener. Because 'igaworks_reward_server_type' property is set 'client' in your 'AndroidManifest.xml'";
                    APLogger.Logging(activity, "IGAW_QA", message, APLogger.LOG_E);
                    APLogger.ToastLog(message, activity);
                    throw new RuntimeException(message);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The sentinel default tells "never saved" apart from a stored value, so even an empty string
     * that was saved is applied. This file is "adpopcorn_parameter", which is separate from the
     * "com.igaworks.adpopcorn.v2" file used by loadData and saveData.
     */
    private void restoreUsn(Context context) {
        SharedPreferences pref = context.getSharedPreferences("adpopcorn_parameter", Context.MODE_PRIVATE);
        String usn = "";
        String defaultUsn = "__UNDEFINED__USN__";

        usn = pref.getString("adpopcorn_sdk_usn", defaultUsn);

        if (!usn.equals(defaultUsn)) {
            setUSN(usn);
        }

    }

    /**
     * Same sentinel pattern as restoreUsn, applied to the saved market.
     */
    private void restoreMarketPlace(Context context) {
        SharedPreferences pref = context.getSharedPreferences("adpopcorn_parameter", Context.MODE_PRIVATE);
        String market = "";
        String defaultMarket = "__UNDEFINED__MARKET__";

        market = pref.getString("adpopcorn_sdk_market", defaultMarket);

        if (!market.equals(defaultMarket)) {
            setMarket(market);
        }

    }

    /**
     * Only the two igaworks_ keys are recognized, and any other key is ignored. The reward
     * manager, if it exists, gets only the changed value, in the argument position that
     * setParameter otherwise receives for that field.
     */
    public void setUserFilter(String key, String value) {
        if (key.equals("igaworks_app_key")) {
            if (this.igawAPClientRewardManager != null)
                this.igawAPClientRewardManager.setParameter(activity, value, "", "");
            setMediakey(value);
        } else if (key.equals("igaworks_hash_key")) {
            if (this.igawAPClientRewardManager != null)
                this.igawAPClientRewardManager.setParameter(activity, "", "", value);
            setHashkey(value);
        }
    }

    /**
     * commonInterface exists only after setActivity has run, so an instance built with the
     * no-argument constructor alone cannot start or end a session.
     */
    public void adbrix_session(boolean startSession) {

        if (startSession) {
            com.igaworks.adpopcorn.v2.common.APLogger.Logging(activity, TAG, "adbrix_start_session", APLogger.LOG_I);
        } else {
            com.igaworks.adpopcorn.v2.common.APLogger.Logging(activity, TAG, "adbrix_end_session", APLogger.LOG_I);
        }
        if (startSession) {
            commonInterface.startSession(activity);
        } else {
            commonInterface.endSession();
        }
    }

    public void adbrix_retention(String category) {

    }

    public void adbrix_custom(String name, String params) {

    }

    /**
     * Any failure is swallowed, including the case where commonInterface was never created.
     */
    public void adbrix_flush() {
        try {
            commonInterface.flush();
        } catch (Exception e) {

        }

    }

    /**
     * Resolves the advertising ID off the calling thread. Each completion path sets beInitialized,
     * clears initializeRunning and creates or refreshes the reward manager under the instance
     * lock, the same lock used by getIgawAPClientRewardManager.
     */
    private class getADIDThread extends Thread {

        private Context context;
        /**
         * Cleared by each completion path so that the 2-second timer does nothing once
         * initialization has already finished.
         */
        private boolean runDelayTimer;

        public getADIDThread(Context context) {
            this.context = context;
            this.runDelayTimer = true;
        }

        public void run() {
            super.run();

            try {
                // Shortcut taken when an ID is already known, for example on a second init call.
                // It skips the lookup and does not recompute the signature.
                if (googleAdId != null && googleAdId.length() >= 1) {
                    setBeInitialized(true);
                    setGoogleAccountList(context);
                    initializeRunning = false;
                    runDelayTimer = false;

                    synchronized (IgawAdpopcornSDK.this) {
                        if (igawAPClientRewardManager == null) {
                            igawAPClientRewardManager = new IgawAdpopcornClientRewardManager(context, mediakey, usn, hashkey);
                        } else {
                            igawAPClientRewardManager.setParameter(context, mediakey, usn, hashkey);
                        }
                    }

                } else {
                    DeviceIDManger adidManager = DeviceIDManger.getInstance(context);
                    // The callback may run after run() has returned and after the timer has been
                    // scheduled. It writes straight into the outer instance's fields.
                    adidManager.getAndroidADID(context, new AdvertisingIdClient.ADIDCallbackListener() {
                        @Override
                        public void onResult(AdvertisingIdClient.AdInfo adInfo) {

                            if (adInfo != null) {

                                // The ID and opt-out flag are persisted so that a later failed
                                // lookup can fall back to these saved values.
                                googleAdId = adInfo.getId();
                                optOutEnabled = adInfo.isLimitAdTrackingEnabled();
                                saveData(context, "adpopcorn_adid", googleAdId);
                                saveBooleanData(context, "adpopcorn_optout_enabled", optOutEnabled);
                                // setUSN(Context) runs after googleAdId is assigned, so when no
                                // usn is saved the new ID becomes the usn.
                                setUSN(context);
                                setGoogleAccountList(context);

                                Log.d(TAG, "ADIDThread onResult success");
                                Log.d(TAG, "ADIDThread adid : " + googleAdId);
                                Log.d(TAG, "ADIDThread optOutEnabled : " + optOutEnabled);
                            } else {
                                try {
                                    //저장되어 있는 값을 가져온다.
                                    googleAdId = loadData(context, "adpopcorn_adid", "");
                                    optOutEnabled = loadBooleanData(context, "adpopcorn_optout_enabled", false);
                                    setUSN(context);
                                    setGoogleAccountList(context);

                                    Log.d(TAG, "ADIDThread onResult failed");
                                    Log.d(TAG, "ADIDThread adid : " + googleAdId);
                                    Log.d(TAG, "ADIDThread optOutEnabled : " + optOutEnabled);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            // Both outcomes finish here, and the signature is built from whatever
                            // is now in googleAdId, which may be empty.
                            setBeInitialized(true);
                            initializeRunning = false;
                            runDelayTimer = false;

                            setSignature(context, googleAdId);
                            synchronized (IgawAdpopcornSDK.this) {
                                if (igawAPClientRewardManager == null)
                                    igawAPClientRewardManager = new IgawAdpopcornClientRewardManager(context, mediakey, usn, hashkey);
                                else
                                    igawAPClientRewardManager.setParameter(context, mediakey, usn, hashkey);
                            }

                        }
                    });
                }
            } catch (Exception e) {

                // An exception still finishes initialization without an ID, and the signature is
                // not computed on this path.
                e.printStackTrace();

                setBeInitialized(true);
                setGoogleAccountList(context);
                initializeRunning = false;
                runDelayTimer = false;

                synchronized (IgawAdpopcornSDK.this) {
                    if (igawAPClientRewardManager == null)
                        igawAPClientRewardManager = new IgawAdpopcornClientRewardManager(context, mediakey, usn, hashkey);
                    else
                        igawAPClientRewardManager.setParameter(context, mediakey, usn, hashkey);
                }

            }

            // The timer is scheduled on every path, including after the shortcut. It fires once
            // after 2000 ms and then cancels its own thread.
            final Timer mTimer;
            try {
                mTimer = new Timer();
                // Fallback: finish initialization if the ADID callback has not arrived within 2 seconds
                mTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        if (runDelayTimer) {
                            onPostExecute();
                        }
                        mTimer.cancel();
                    }
                }, 2000);
            } catch (Exception e1) {

            }

        }

        /**
         * The fallback only marks initialization finished and sets up the reward manager. It
         * leaves the account list, the signature and the ID unchanged.
         */
        protected void onPostExecute() {
            setBeInitialized(true);
            initializeRunning = false;

            synchronized (IgawAdpopcornSDK.this) {
                if (igawAPClientRewardManager == null) {
                    igawAPClientRewardManager = new IgawAdpopcornClientRewardManager(context, mediakey, usn, hashkey);
                } else {
                    igawAPClientRewardManager.setParameter(context, mediakey, usn, hashkey);
                }
            }

        }
    }

    /**
     * Rebuilds accountList from empty. From API 23 onward a runtime permission check decides;
     * earlier versions treat the permission as granted. With two accounts a and b the result is
     * SHA1(a)|SHA1(b), with a separator before every account except the first.
     */
    public void setGoogleAccountList(Context context) {

        try {

            this.accountList = "";

            int hasPerm = -1;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                hasPerm = context.checkSelfPermission("android.permission.GET_ACCOUNTS");
            else
                hasPerm = PackageManager.PERMISSION_GRANTED;

            if (hasPerm == PackageManager.PERMISSION_GRANTED) {
                AccountManager accManager = AccountManager.get(context);

                Account[] acc = accManager.getAccountsByType("com.google");

                int accCount = acc.length;

                for (int i = 0; i < accCount; i++) {

                    if (i > 0)
                        accountList += "|";

                    accountList += APConfigHelper.getSHA1Value(acc[i].name);

                }

            } else {
                // 정보수집 중단
                APLogger.Logging(context, TAG, "No Permission For GET_ACCOUNT", APLogger.LOG_I);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public String getGoogleAccountList() {
        return accountList;
    }

    /**
     * Rebuilds the list first, so the result reflects accounts and permission at the time of the
     * call.
     */
    public String refreshGoogleAccountList(Context context) {
        setGoogleAccountList(context);
        return accountList;
    }

    /**
     * A saved usn takes priority. Otherwise the usn becomes googleAdId, which is empty until the
     * ADID thread has a value.
     */
    public void setUSN(Context context) {

        SharedPreferences pref = context.getSharedPreferences("adpopcorn_parameter", Context.MODE_PRIVATE);
        String usn = "";

        usn = pref.getString("adpopcorn_sdk_usn", "");
        if (usn != null && usn.length() > 0)
            this.usn = usn;
        else
            this.usn = this.googleAdId;
    }

    /**
     * Sets the value in memory only; it is not written to preferences.
     */
    public void setUSN(String usn) {
        this.usn = usn;
        com.igaworks.adpopcorn.v2.common.APLogger.Logging(activity, TAG, "setUSN : " + usn, APLogger.LOG_I);
    }

    /**
     * Derives the usn from preferences or the ADID only when the current value is null or empty.
     */
    public String getUSN(Context context) {
        if (this.usn == null || this.usn.length() < 1) {
            setUSN(context);
        }
        return usn;
    }

    public String getGoogleAdId() {
        return googleAdId;
    }

    public void setGoogleAdId(String googleAdId) {
        this.googleAdId = googleAdId;
    }

    public boolean isOptOutEnabled() {
        return optOutEnabled;
    }

    public void setOptOutEnabled(boolean optOutEnabled) {
        this.optOutEnabled = optOutEnabled;
    }

    public boolean isBeInitialized() {
        return beInitialized;
    }

    public void setBeInitialized(boolean beInitialized) {
        this.beInitialized = beInitialized;
    }

    public boolean isInitializeRunning() {
        return initializeRunning;
    }

    public void setInitializeRunning(boolean initializeRunning) {
        this.initializeRunning = initializeRunning;
    }

    /**
     * An explicit true wins. Otherwise debug logging is enabled only if a package named
     * com.igaworks.adpopcorn.debug is installed, since getApplicationInfo throws when the package
     * is absent.
     */
    private void setEnableDetailLog(boolean enable) {
        if (enable == true) {
            enableDebugLog = enable;
        } else {
            try {
                PackageManager pm = activity.getPackageManager();
                pm.getApplicationInfo("com.igaworks.adpopcorn.debug", 0);
                enableDebugLog = true;
            } catch (Exception e) {
                enableDebugLog = false;
            }
        }
    }

    public String getMediakey() {
        return mediakey;
    }

    public void setMediakey(String mediakey) {
        this.mediakey = mediakey;
    }

    public String getMarket() {
        return this.market;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public String getHashkey() {
        return hashkey;
    }

    public void setHashkey(String hashkey) {
        this.hashkey = hashkey;
    }

    public boolean getSigResult() {
        return sigResult;
    }

    /**
     * A null context returns the default without touching preferences.
     */
    public String loadData(Context context, String key, String defaultValue) {
        if (context == null)
            return defaultValue;
        SharedPreferences prefs = context.getSharedPreferences("com.igaworks.adpopcorn.v2", Context.MODE_PRIVATE);
        String storedValue = prefs.getString(key, defaultValue);
        APLogger.Logging(context, TAG, "loadData : key : " + key + ", value : " + storedValue, APLogger.LOG_D);
        return storedValue;
    }

    /**
     * commit writes synchronously. Any failure, including a null context, is swallowed and nothing
     * is saved.
     */
    public void saveData(Context context, String key, String value) {
        try {
            SharedPreferences prefs = context.getSharedPreferences("com.igaworks.adpopcorn.v2", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(key, value);
            editor.commit();
            APLogger.Logging(context, TAG, "saveData : key : " + key + ", value : " + value, APLogger.LOG_D);
        } catch (Exception e) {

        }
    }

    public boolean loadBooleanData(Context context, String key, boolean defaultValue) {

        if (context == null)
            return defaultValue;

        SharedPreferences prefs = context.getSharedPreferences("com.igaworks.adpopcorn.v2", Context.MODE_PRIVATE);
        boolean storedValue = prefs.getBoolean(key, defaultValue);
        APLogger.Logging(context, TAG, "loadBooleanData : key : " + key + ", value : " + storedValue, APLogger.LOG_D);
        return storedValue;

    }

    public void saveBooleanData(Context context, String key, boolean value) {
        try {
            SharedPreferences prefs = context.getSharedPreferences("com.igaworks.adpopcorn.v2", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean(key, value);
            editor.commit();
            APLogger.Logging(context, TAG, "saveBooleanData : key : " + key + ", value : " + value, APLogger.LOG_D);
        } catch (Exception e) {

        }
    }

    /**
     * The signature is three parts joined by "|" (signature check, not an emulator, not rooted)
     * followed by "-" and the current Unix time in seconds; for example, 1234567 ms gives "-1234".
     * The root part is computed from !root, and root is set to false just before that.
     */
    public void setSignature(Context context, String adid) {

        this.sigResult = true;
        this.signature = "";

        try {
            if (adid != null && adid.length() > 0) {
                this.sigResult = IgawSignatureManager.checkSignature(context, adid);
            } else {
                this.sigResult = IgawSignatureManager.checkSignature(context);
            }
        } catch (NoSuchMethodError e) {
            this.sigResult = IgawSignatureManager.checkSignature(context);
        }

        // 서명 생성
        this.signature = APSignatureManager.getSignature(this.sigResult);
        this.signature += "|" + APSignatureManager.getSignature(!checkEmulator(context));

        this.root = false;

        this.signature += "|" + APSignatureManager.getSignature(!this.root);
        this.signature += "-" + (System.currentTimeMillis() / 1000);

    }

    public String getSignature() {
        return signature;
    }

    /**
     * Probes the five package names in order and stops at the first one installed. It returns
     * false only when getApplicationInfo fails for all of them.
     */
    private boolean checkEmulator(Context context) {
        boolean isEmulator = true;
        PackageManager pm = context.getPackageManager();

        try {
            pm.getApplicationInfo(GM_CONFIGURATION, 0);
            isEmulator = true;
        } catch (Exception e) {
            isEmulator = false;
        }
        if (!isEmulator) {
            try {
                pm.getApplicationInfo(GM_FILEMANAGER, 0);
                isEmulator = true;
            } catch (Exception e) {
                isEmulator = false;
            }
        }
        if (!isEmulator) {
            try {
                pm.getApplicationInfo(GM_HOMESCREEN, 0);
                isEmulator = true;
            } catch (Exception e) {
                isEmulator = false;
            }
        }

        if (!isEmulator) {
            try {
                pm.getApplicationInfo(BS_MOBILE_MARKET, 0);
                isEmulator = true;
            } catch (Exception e) {
                isEmulator = false;
            }
        }

        if (!isEmulator) {
            try {
                pm.getApplicationInfo(BS_STORE, 0);
                isEmulator = true;
            } catch (Exception e) {
                isEmulator = false;
            }
        }

        return isEmulator;
    }

    /**
     * Synchronized on the instance, the same lock the ADID thread uses, so concurrent callers
     * share one manager. A manager created here uses the activity and whatever keys and usn are
     * set at that moment.
     */
    public synchronized IgawAdpopcornClientRewardManager getIgawAPClientRewardManager() {
        if (igawAPClientRewardManager == null)
            igawAPClientRewardManager = new IgawAdpopcornClientRewardManager(activity, mediakey, usn, hashkey);
        return igawAPClientRewardManager;
    }

    /**
     * Only the creation is under the lock; the reward request itself runs outside it. Any failure
     * is swallowed.
     */
    public void tryToGetRewardItem() {
        try {
            synchronized (this) {
                if (igawAPClientRewardManager == null)
                    igawAPClientRewardManager = new IgawAdpopcornClientRewardManager(activity, mediakey, usn, hashkey);
            }

            igawAPClientRewardManager.tryToGetRewardItem();
        } catch (Exception e) {

        }
    }

    /**
     * Returns true for landscape and false otherwise. The local constants name value 6 as sensor
     * landscape and value 9 as the Gingerbread API level.
     */
    public boolean setScreenConfiguration(Activity activity) {
        final int SCREEN_ORIENTATION_SENSOR_LANDSCAPE = 6;
        final int ANDROID_BUILD_GINGERBREAD = 9;
        boolean result = false;

        Configuration config;

        try {
            Log.d(TAG, "setScreenConfiguration getRequestedOrientation() : " + activity.getRequestedOrientation());
            // If the activity already requested an orientation, only the current one is reported
            // and nothing is changed.
            if (activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
                config = activity.getResources().getConfiguration();

                switch (config.orientation) {

                    case Configuration.ORIENTATION_PORTRAIT:
                        result = false;
                        break;
                    case Configuration.ORIENTATION_LANDSCAPE:
                        result = true;
                        break;
                    default:
                        result = false;
                        break;
                }

                return result;

            }

        } catch (Exception e) {

        }

        // Reached when no orientation was requested, or when the first block threw. The activity
        // is then locked to its current orientation.
        config = activity.getResources().getConfiguration();
        switch (config.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                result = false;
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                // On API 9 or above landscape is locked with the sensor-landscape value 6, so
                // either landscape direction is allowed; older versions use plain landscape.
                if (Build.VERSION.SDK_INT >= ANDROID_BUILD_GINGERBREAD) {
                    activity.setRequestedOrientation(SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                } else {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }

                result = true;
                break;
            default:
                result = false;
                break;
        }

        return result;
    }

    /**
     * The value is written to preferences before the field is updated, so a failed write leaves
     * the in-memory value unchanged.
     */
    public void setExceptionPermissionList(int exceptionPermissionList) {
        try {
            SharedPreferences pref = activity.getSharedPreferences("adpopcorn_sdk_flag", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            editor.putInt("exceptionPermissionList", exceptionPermissionList);
            editor.commit();
            this.exceptionPermissionList = exceptionPermissionList;
        } catch (Exception e) {

        }
    }

    /**
     * A zero in memory sends every call to preferences, and the value read is not cached. A stored
     * 0 cannot be told apart from "never set".
     */
    public int getExceptionPermissionList() {

        if (exceptionPermissionList == 0) {
            SharedPreferences pref = activity.getSharedPreferences("adpopcorn_sdk_flag", Context.MODE_PRIVATE);
            return pref.getInt("exceptionPermissionList", 0);
        } else {
            return exceptionPermissionList;
        }

    }

}
