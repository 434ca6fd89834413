/*
 * Coordinates the ad SDK for the host app. The first getInstance call reads settings from manifest
 * meta-data and saved preferences and creates the one shared instance. Every server call goes
 * through one NetworkController and carries an integer request code. onNetResponseListener
 * switches on that code to the matching handle method, so a request method and its handler are
 * paired only by that number: 15 pending rewards, 16 reward completion, 17 video list, 18 video
 * join, 20 action batch, 21 earnable summary, 22 popup list. Video and popup ads are loaded into
 * lists and shown one at a time through index fields, where -1 means nothing is ready. Permission
 * checks gate loading, and most user actions wait in a preference-backed queue until they are
 * flushed as a batch.
 */
package com.igaworks.adpopcorn.cores;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import com.igaworks.adpopcorn.activity.ApVideoAdActivity;
import com.igaworks.adpopcorn.activity.dialog.DialogFactory;
import com.igaworks.adpopcorn.activity.dialog.OfferwallDialog;
import com.igaworks.adpopcorn.activity.dialog.PopupAdDialog;
import com.igaworks.adpopcorn.cores.common.APPopupAdError;
import com.igaworks.adpopcorn.cores.common.APUpdateLog;
import com.igaworks.adpopcorn.cores.common.APVideoError;
import com.igaworks.adpopcorn.cores.common.APLogger;
import com.igaworks.adpopcorn.cores.common.DeviceInfo;
import com.igaworks.adpopcorn.cores.common.LocationInfo;
import com.igaworks.adpopcorn.cores.common.PopupLauncher;
import com.igaworks.adpopcorn.cores.common.ResourceManager;
import com.igaworks.adpopcorn.cores.model.APClientRewardItem;
import com.igaworks.adpopcorn.cores.model.NetworkResult;
import com.igaworks.adpopcorn.cores.model.PopupAd;
import com.igaworks.adpopcorn.cores.model.VideoAd;
import com.igaworks.adpopcorn.cores.network.NetworkController;
import com.igaworks.adpopcorn.cores.parser.PopupAdParser;
import com.igaworks.adpopcorn.cores.parser.RewardCompletionParser;
import com.igaworks.adpopcorn.cores.parser.RewardItemParser;
import com.igaworks.adpopcorn.cores.parser.VideoAdParser;
import com.igaworks.adpopcorn.cores.reward.complete.RewardRequestBuilder;
import com.igaworks.adpopcorn.cores.reward.pending.RewardInfoParser;
import com.igaworks.adpopcorn.cores.reward.pending.RewardItemStore;
import com.igaworks.adpopcorn.interfaces.IAPClientRewardCallbackListener;
import com.igaworks.adpopcorn.interfaces.IAPLoadVideoAdEventListener;
import com.igaworks.adpopcorn.interfaces.IAPPopupAdEventListener;
import com.igaworks.adpopcorn.interfaces.IAPRewardInfoCallbackListener;
import com.igaworks.adpopcorn.interfaces.IAPShowVideoAdEventListener;
import com.igaworks.adpopcorn.interfaces.IAdPOPcornEventListener;
import com.igaworks.core.AdvertisingIdClient;
import com.igaworks.core.DeviceIDManger;
import com.igaworks.impl.CommonFrameworkFactory;
import com.igaworks.impl.CommonFrameworkImpl;
import com.igaworks.interfaces.ICommonAPCallbackListener;

import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdPopcornManager implements NetworkController.ResponseListener, IAPClientRewardCallbackListener, ICommonAPCallbackListener {

    /**
     * Log tags for general, client-reward and video-ad messages, so each flow can be filtered on
     * its own.
     */
    private final String LOG_TAG = "ADPOPCORN_SDK";
    private final String clientRewardLogTag = "ADPOPCORN_SDK_CLIENT_REWARD";
    private final String videoAdLogTag = "ADPOPCORN_VIDEO_AD";
    /**
     * Replaced by loadVideoAd, showVideoAd, loadPopupAd, showPermissionDialog and showPopupAd, so
     * later requests, toasts and dialogs use whichever context was passed last; showLoadingDialog
     * needs it to be an Activity.
     */
    private Context context;
    /**
     * Holds the app key, hash key, usn, market code, network type and store-availability flag that
     * the request builders and parser read.
     */
    private AdPopcornConfig config;
    private IAdPOPcornEventListener eventListener = null;
    private IAPClientRewardCallbackListener clientRewardListener = null;
    private IAPRewardInfoCallbackListener rewardInfoListener = null;
    /**
     * Builds the pending-reward request body; it is re-initialised whenever the app key, hash key
     * or usn changes, because it keeps its own copy of them.
     */
    private RewardInfoParser rewardParser = new RewardInfoParser();
    /**
     * Builds the reward-completion request body from the keys kept in rewardItemStore.
     */
    private RewardRequestBuilder rewardRequestBuilder = new RewardRequestBuilder();
    /**
     * Filled by parseRewardItems from the last pending-reward response; the completion requests
     * read their app key, hash key and network from it, so a pending response must be parsed
     * before a reward can be completed.
     */
    private RewardItemStore rewardItemStore = new RewardItemStore();
    /**
     * Set to true only by getInstance when the reward server type meta-data reads "client";
     * sendPendingClientReward does nothing while it is false.
     */
    private boolean clientRewardEnabled = false;
    /**
     * False by default, which makes READ_PHONE_STATE neither required by hasPhoneStatePermission
     * nor asked for in the runtime permission request.
     */
    private boolean phoneStatePermissionEnabled = false;
    private CommonFrameworkImpl commonFramework;
    /**
     * Shared instance; the constructor also writes it, so a direct constructor call replaces the
     * one getInstance returns.
     */
    private static AdPopcornManager instance;
    /**
     * Activity set by showPermissionDialog and showPopupAd; used for startActivityForResult and
     * for reading the current orientation.
     */
    private Activity activity;
    private ResourceManager resourceManager;
    /**
     * Created lazily by whichever request method runs first, then reused for all requests.
     */
    private NetworkController networkRequester;
    /**
     * Loading dialog shown while the video join request is in flight; the response handlers
     * dismiss it.
     */
    private DialogFactory.LoadingDialog loadingDialog;
    // permission 예외처리
    private int exceptionPermissionList = 0;

    // video
    private List videoAdList;
    /**
     * Index of the next video in videoAdList to show; -1 means no list is loaded or every loaded
     * video has been shown.
     */
    private int videoAdIndex = -1;
    /**
     * Receives load results and, after each show, word on whether another video is ready.
     */
    private IAPLoadVideoAdEventListener videoLoadListener;
    private IAPShowVideoAdEventListener videoShowListener;

    //usn
    private String usn = "";

    //popup
    private List popupAdList;
    /**
     * Index of the popup ad currently shown or next to show; -1 means none loaded or all shown.
     */
    private int popupAdIndex = -1;
    /**
     * Gets popup load, show, failure and close events; popup callbacks read this single field, so
     * a later loadPopupAd call replaces it.
     */
    private IAPPopupAdEventListener popupListener;

    //permission dialog
    private DialogFactory.PermissionDialogBuilder accountPermissionDialog;
    /**
     * Standard intent action for the system's per-app settings screen, where the user can grant
     * permissions after refusing them once.
     */
    private final String settingsAction = "android.settings.APPLICATION_DETAILS_SETTINGS";

    // permission result
    private final int permissionRequestCode = 10025;
    /**
     * Request code for the account chooser started with startActivityForResult;
     * permissionRequestCode is the one given to requestPermissions.
     */
    private final int accountRequestCode = 10026;

    /**
     * When true, most endpoints switch to the staging host; client-reward pending, client-reward
     * completion and the popup list always use the production host.
     */
    public static boolean useStagingServer = false;


    /**
     * Callback from the common framework with a user id. Null or empty values are only logged.
     * Others go to applyUsn without being saved, unlike setUserId, which also persists the value.
     */
    @Override
    public void OnCommonSetUsn(String usn) {
        APLogger.log(context, "AP_OFFER", "AdPopcorn OnCommonSetUsn :" + usn, APLogger.DEBUG);

        if (usn != null && usn.length() > 0) {
            applyUsn(usn);
        } else {
            APLogger.log(context, "AP_OFFER", "OnCommonSetUsn : usn empty", APLogger.DEBUG);
        }
    }


    /**
     * Relays the offerwall-closed event to the app's event listener, if one is set.
     */
    public void notifyOfferWallClosed() {
        if (eventListener != null) {
            APLogger.log(context, "AP_OFFER", "called onClosedOfferWallPage", APLogger.DEBUG);
            eventListener.OnClosedOfferWallPage();
        }
    }


    /**
     * AdPopcornManager 인스턴스를 반환한다.
     */
    public static AdPopcornManager getInstance(Context context) {


        // Only the first call builds anything: it reads meta-data into a new config, constructs
        // the manager, restores the saved usn and market, and records whether any of a fixed set
        // of store packages is installed. Later calls return the same instance and ignore their
        // context argument.
        if (instance == null) {
            AdPopcornConfig config = new AdPopcornConfig(context);
            boolean clientRewardEnabled = false;
            // An exception here, such as a missing meta-data bundle, leaves the keys unset in
            // config and client reward disabled, but the instance is still created below.
            try {
                ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

                String appKey = null;
                String hashKey = null;
                String marketCode = null;
                String rewardType = "";

                if (info.metaData.containsKey("igaworks_app_key")) {
                    // Appending an empty string turns the meta-data value into text whatever its
                    // stored type, so a key the platform parsed as an Integer still becomes a
                    // String.
                    appKey = info.metaData.get("igaworks_app_key") + "";
                    config.setAppKey(appKey);
                }

                if (info.metaData.containsKey("igaworks_hash_key")) {
                    hashKey = info.metaData.get("igaworks_hash_key") + "";
                    config.setHashKey(hashKey);
                }

                if (info.metaData.containsKey("igaworks_market_info")) {
                    marketCode = info.metaData.get("igaworks_market_info") + "";
                    config.setMarketCode(marketCode);
                }

                //REWARD TYPE 체크
                if (info.metaData.containsKey("igaworks_reward_server_type")) {
                    // The cast expects a String; a value of any other type throws
                    // ClassCastException, which the catch below absorbs, leaving server-side
                    // reward mode.
                    rewardType = (String) info.metaData.get("igaworks_reward_server_type");
                }

                // Only the exact value "client" turns on client rewards; a missing key leaves
                // rewardType as "" and selects server mode.
                if (rewardType != null && rewardType.equals("client")) {
                    clientRewardEnabled = true;
                    APLogger.log(context, "AP_OFFER", "adpopcron sdk reward type : sdk(client)", APLogger.DEBUG);
                } else {

                    clientRewardEnabled = false;

                    APLogger.log(context, "AP_OFFER", "reward server type : server", APLogger.DEBUG);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The constructor needs config already filled, because it initialises the reward
            // parser and builder from config's app key, hash key and usn.
            instance = new AdPopcornManager(context, config);

            // setClientRewardEnabled is called only for true; false is already the field's
            // default.
            if (clientRewardEnabled) {
                instance.setClientRewardEnabled(clientRewardEnabled);
            }

            // Runs after construction so that setUserId, through applyUsn, can re-initialise the
            // reward parser with the saved usn.
            instance.restoreUsn(context);

            // Restores a saved market code into config, overriding the meta-data value when one
            // was stored.
            instance.restoreMarket(context);

            //스토어 설치 유무 판단
            PackageManager pmng = context.getPackageManager();
            // getApplicationInfo throws when a package is not installed. Each check runs only
            // while no earlier package was found, so the flag ends true as soon as any one of the
            // listed packages exists, and false only when all of them are missing.
            boolean isStoreAvailable = true;

            try {
                pmng.getApplicationInfo("com.skt.skaf.A000Z00040", 0);
            } catch (Exception e) {
                isStoreAvailable = false;
            }

            if (!isStoreAvailable) {
                try {
                    pmng.getApplicationInfo("com.kt.olleh.storefront", 0);
                    isStoreAvailable = true;
                } catch (Exception e) {
                    isStoreAvailable = false;
                }
            }

            if (!isStoreAvailable) {
                try {
                    pmng.getApplicationInfo("com.kt.olleh.istore", 0);
                    isStoreAvailable = true;
                } catch (Exception e) {
                    isStoreAvailable = false;
                }
            }

            if (!isStoreAvailable) {
                try {
                    pmng.getApplicationInfo("com.lguplus.appstore", 0);
                    isStoreAvailable = true;
                } catch (Exception e) {
                    isStoreAvailable = false;
                }
            }
            if (!isStoreAvailable) {
                try {
                    pmng.getApplicationInfo("android.lgt.appstore", 0);
                    isStoreAvailable = true;
                } catch (Exception e) {
                    isStoreAvailable = false;
                }
            }

            // Stored in config for other parts of the SDK to read; the store check runs only once
            // per process.
            config.setStoreAvailable(isStoreAvailable);
        }


        return instance;
    }

    /**
     * Setup order matters: register as the common framework's callback, prepare localized
     * resources, then store config and stamp it with the current network type, and only then
     * initialise the parser and builder, which read keys from config. Exceptions inside the config
     * block are swallowed.
     */
    public AdPopcornManager(Context context, AdPopcornConfig config) {
        this.context = context;

        instance = this;
        //Initialize adbrix common
        commonFramework = (CommonFrameworkImpl) CommonFrameworkFactory.getCommonFramework();
        if (commonFramework != null) {
            commonFramework.setCommonAPCallbackListener(this);
        }

        resourceManager = ResourceManager.getInstance(context);
        if (resourceManager != null) {
            // init loads the strings that dialogs and toasts read later, such as
            // unknownErrorMessage and the permission dialog texts.
            resourceManager.init();
        }

        try {
            this.context = context;
            this.config = config;
            // The network type is read only once here; showVideoAd reads a fresh value for each
            // join request.
            this.config.setNetwork(DeviceInfo.getNetworkType(context));

            if (this.rewardParser == null)
                this.rewardParser = new RewardInfoParser();
            // The usn in config at this point is whatever was already set; restoreUsn then calls
            // init again once the saved usn is applied.
            this.rewardParser.init(this.config.getAppKey(), this.config.getHashKey(), this.config.getUsn(), this.context);

            if (this.rewardRequestBuilder == null)
                this.rewardRequestBuilder = new RewardRequestBuilder();
            this.rewardRequestBuilder.init(this.config.getAppKey(), this.config.getUsn(), this.context);

        } catch (Exception ex) {

        }

        APLogger.log(context, "AP_OFFER", "adpopcorn sdk version : " + APUpdateLog.SDK_VERSION, APLogger.DEBUG);
        APLogger.log(context, "AP_OFFER", "adpopcorn sdk app key : " + this.config.getAppKey(), APLogger.DEBUG);
    }

    /**
     * Only one listener is kept; a new call replaces the previous one.
     */
    public void setEventListener(IAdPOPcornEventListener eventListener) {
        this.eventListener = eventListener;
    }

    /**
     * Persists the usn under the key restoreUsn reads, then applies it. isInternal only suppresses
     * the info log, which is how restoreUsn replays a saved id without logging it as a fresh app
     * call.
     */
    public void setUserId(Context context, String usn, boolean isInternal) {
        try {

            if (!isInternal) {
                APLogger.logDebug(context, LOG_TAG, "AdPopcorn >> setUserId : " + usn, APLogger.INFO);
            }

            // Saved before it is applied, so the id survives a restart even if applying it fails.
            PreferenceStore.getInstance().putString(context, "adpopcorn_parameter", "adpopcorn_sdk_usn", usn);

            applyUsn(usn);


        } catch (Exception e) {
        }
    }


    // =============================================================================
    // =============================================================================
    // =============================================================================
    // 포인트 적립가능정보 관련 코드 start
    // =============================================================================
    // =============================================================================

    public void applyUsn(String usn) {
        // Updates config and re-initialises only the pending-reward parser; rewardRequestBuilder
        // keeps the usn from its last init, while the completion calls pass a usn argument to
        // build directly.
        try {

            if (this.config != null) this.config.setUsn(usn);

            if (this.rewardParser != null && this.config != null)
                this.rewardParser.init(this.config.getAppKey(), this.config.getHashKey(), this.config.getUsn(), this.context);


        } catch (Exception ex) {
        }
    }

    /**
     * Stores the listener, then requests the offerwall summary with code 21;
     * handleEarnableRewardResponse answers the listener stored most recently, so overlapping calls
     * all report to the last one.
     */
    public void requestEarnableRewardInfo(IAPRewardInfoCallbackListener listener) {

        this.rewardInfoListener = listener;

        if (this.networkRequester == null)
            this.networkRequester = new NetworkController(context);

        if (useStagingServer) {
            this.networkRequester.requestWithoutBody(21, "https://api-staging.example/ap/v3/sdk/media/MediaService.svc/offerwallsummary", this);
        } else {
            this.networkRequester.requestWithoutBody(21, "https://api.example/ap/v3/sdk/media/MediaService.svc/offerwallsummary", this);
        }
    }

    /**
     * Passes any key to config, but only app key and hash key changes re-initialise the parser and
     * builder, since those are the only values they copy from config.
     */
    public void setConfigValue(String key, String value) {
        try {

            if (this.config != null)
                this.config.setValue(key, value);

            if (key.equals("igaworks_app_key")) {

                this.rewardParser.init(this.config.getAppKey(), this.config.getHashKey(), this.config.getUsn(), this.context);
                this.rewardRequestBuilder.init(this.config.getAppKey(), this.config.getUsn(), this.context);

            } else if (key.equals("igaworks_hash_key")) {

                this.rewardParser.init(this.config.getAppKey(), this.config.getHashKey(), this.config.getUsn(), this.context);
                this.rewardRequestBuilder.init(this.config.getAppKey(), this.config.getUsn(), this.context);
            }

        } catch (Exception ex) {

        }
    }

    /**
     * config 를 반환한다.
     *
     * @return config
     */
    public AdPopcornConfig getConfig() {
        return this.config;
    }


    /**
     * 마켓을 변경한다.
     */
    public void setMarket(String marketCode) {
        // Changes only the in-memory config; the value is not saved, so restoreMarket applies a
        // stored code again at the next start.
        if (config != null) {
            this.config.setMarketCode(marketCode);
        }
    }

    /**
     * Reads the saved usn using a sentinel default, so an id that was never saved is told apart
     * from a saved empty string, which is still applied. Returns the restored id, or else the usn
     * field, which starts as an empty string.
     */
    public String restoreUsn(Context context) {

        try {
            // Same store and key that setUserId writes.
            String tempUsn = PreferenceStore.getInstance().getString(context, "adpopcorn_parameter", "adpopcorn_sdk_usn", "__UNDEFINED__USN__");

            if (!tempUsn.equals("__UNDEFINED__USN__")) {

                APLogger.log(context, "AP_OFFER", "restoreUsn : " + tempUsn, APLogger.DEBUG);

                this.setUserId(context, tempUsn, true);
                return tempUsn;
            }

        } catch (Exception e) {
        }

        return this.usn;
    }

    public void restoreMarket(Context context) {

        try {
            // A sentinel default marks "never saved", so only an actually stored market code
            // replaces the config value.
            String marketCode = PreferenceStore.getInstance().getString(context, "adpopcorn_parameter", "adpopcorn_sdk_market", "__UNDEFINED__MARKET__");

            if (!marketCode.equals("__UNDEFINED__MARKET__")) {
                this.setMarket(marketCode);
            }

        } catch (Exception e) {
        }
    }


    // =============================================================================
    // =============================================================================
    // =============================================================================
    // adbrix common 로직 start
    // =============================================================================
    // =============================================================================

    public void updateSession(boolean isStart) {
        // Starts or ends the framework session. At session end it also flushes queued actions, so
        // actions gathered during the session are sent when it closes. Both steps are skipped when
        // no common framework is available.
        try {

            if (isStart) {
                APLogger.logDebug(context, LOG_TAG, "adbrix_start_session", APLogger.INFO);
            } else {
                APLogger.logDebug(context, LOG_TAG, "adbrix_end_session", APLogger.INFO);
            }

            if (commonFramework != null) {
                if (isStart) {
                    commonFramework.startSession(context);
                } else {
                    commonFramework.endSession();

                    // Runs even though endSession has returned; flushPendingActions uses its own
                    // network path, not the framework.
                    flushPendingActions();

                }
            }
        } catch (Exception e) {

        }
    }


    /**
     * Always records the action first through collectAction. The four special and choice campaign
     * events stop there. Every other event is also reported to the common framework as a custom
     * event, tagged with the event name plus an underscore and the extra data: ("show_video_ad",
     * "k1") gives tag "show_video_ad_k1", and an empty extra gives just "show_video_ad".
     */
    public void sendCustomAction(String eventName, String additionalData) {

        collectAction(eventName, additionalData);

        if (eventName != null) {
            if (eventName.equals("impression_special_campaign")
                    || eventName.equals("click_special_campaign")
                    || eventName.equals("impression_adpopcorn_choice_campaign")
                    || eventName.equals("click_adpopcorn_choice_campaign")) {
                return;
            }
        }

        String groupName = "adpopcorn";
        String customValue = "";
        // The SDK version goes along with each custom event.
        String pluginVersion = APUpdateLog.SDK_VERSION;

        try {
            String customTag = eventName;

            if (additionalData != null && additionalData.length() > 0) {
                customTag += "_" + additionalData;
            }

            if (commonFramework != null)
                commonFramework.custom(groupName, customTag, pluginVersion);
        } catch (Exception e) {

        }

    }


    /**
     * flush action queue from adbrix
     */
    public void flush() {
        try {
            if (commonFramework != null) commonFramework.flush();
        } catch (Exception e) {

        }
    }

    /**
     * 액션 전송에 필요한 데이터를 수집한다.
     *
     * @param actionType     이벤트 이름
     * @param additionalData actionType에 따라 추가로 전송되어야 할 사용자 정의 문자열
     */
    public void collectAction(String actionType, String additionalData) {

        // Builds one action object with type, optional extra data and timestamp, then routes it
        // three ways. open_offerwall flushes the queue and sends itself at once with code 20. The
        // three popup actions are sent at once with code 23. Every other type is appended to the
        // queue kept in preferences.
        try {
            APLogger.logDebug(context, LOG_TAG, "collectAdpopcornAction : " + actionType + ", params : " + additionalData, APLogger.INFO);

            JSONObject actionJson = new JSONObject();
            actionJson.put("action_type", actionType);

            if (additionalData != null && additionalData.length() > 0) {
                actionJson.put("additional_data", additionalData);
            }

            // The timestamp is taken when the action is collected, so queued actions keep their
            // own time when they are sent later.
            actionJson.put("action_timestamp", Calendar.getInstance().getTimeInMillis());

            // The queue goes out first as its own code 20 batch, and the open_offerwall action
            // follows in a separate request.
            if (actionType.equals("open_offerwall")) {

                flushPendingActions();

                if (networkRequester == null)
                    networkRequester = new NetworkController(context);

                JSONArray jsonArr = new JSONArray();
                jsonArr.put(actionJson);

                String url = "";
                if (useStagingServer) {
                    url = "https://api-staging.example/ap/v3/sdk/behavior/behaviorservice.svc/action";
                } else {
                    url = "https://api.example/ap/v3/sdk/behavior/behaviorservice.svc/action";
                }

                this.networkRequester.requestWithArray(20, url, "action", jsonArr, this);

            } else if (actionType.equals("load_popup_ad") || actionType.equals("impression_popup_ad") || actionType.equals("click_popup_ad")) {
                if (networkRequester == null)
                    networkRequester = new NetworkController(context);

                JSONArray jsonArr = new JSONArray();
                jsonArr.put(actionJson);

                String url = "";
                if (useStagingServer) {
                    url = "https://api-staging.example/ap/v3/sdk/behavior/behaviorservice.svc/action";
                } else {
                    url = "https://api.example/ap/v3/sdk/behavior/behaviorservice.svc/action";
                }

                // Code 23 has no case in onNetResponseListener, so the server's reply to a popup
                // action is not processed and nothing is kept for a retry.
                this.networkRequester.requestWithArray(23, url, "action", jsonArr, this);


            } else {
                // Read, append, write. If the stored text cannot be parsed as a JSON array, the
                // constructor throws, the catch below swallows it, and the new action is not
                // saved.
                String strActionList = PreferenceStore.getInstance().getString(context, "adpopcorn_action", "collected_action_list", "");

                JSONArray jsonArr;

                if (strActionList == null || strActionList.length() <= 0)
                    jsonArr = new JSONArray();
                else
                    jsonArr = new JSONArray(strActionList);

                jsonArr.put(actionJson);

                PreferenceStore.getInstance().putString(context, "adpopcorn_action", "collected_action_list", jsonArr.toString());
            }

        } catch (Exception e) {
        }
    }

    /**
     * 보류되어있던 Action들을 전송한다.
     */
    public void flushPendingActions() {
        // Sends the whole queue as one code 20 request. An empty or missing queue returns without
        // a request. The queue is not cleared here; handleCollectActionResponse clears it only on
        // a Result true reply, so a failed send leaves it for the next flush.
        try {
            String strActionList = PreferenceStore.getInstance().getString(context, "adpopcorn_action", "collected_action_list", "");

            if (strActionList == null || strActionList.length() <= 0) return;

            APLogger.logDebug(context, LOG_TAG, "flushAdPopcornAction activity exists", APLogger.INFO);

            JSONArray jsonArr = new JSONArray(strActionList);

            if (networkRequester == null)
                networkRequester = new NetworkController(context);

            String url = "";
            if (useStagingServer) {
                url = "https://api-staging.example/ap/v3/sdk/behavior/behaviorservice.svc/action";
            } else {
                url = "https://api.example/ap/v3/sdk/behavior/behaviorservice.svc/action";
            }
            this.networkRequester.requestWithArray(20, url, "action", jsonArr, this);


        } catch (Exception e) {
        }
    }

    // =============================================================================
    // =============================================================================
    // =============================================================================
    // 보상 설정 확인 코드 start
    // =============================================================================
    // =============================================================================

    /**
     * 클라이언트 보상시 클라이언트 리스너 구현 여부를 체크한다.
     */
    public void checkRewardSetting(Context context) throws PackageManager.NameNotFoundException {


        // Reads the same reward-type meta-data as getInstance. In client mode with no client
        // reward listener set, it logs the call stack and throws RuntimeException, so
        // setClientRewardListener must come before this check. A missing package throws
        // NameNotFoundException to the caller.
        ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

        Boolean clientReward = false;
        String strClientReward = "";

        if (info.metaData.containsKey("igaworks_reward_server_type")) {
            strClientReward = (String) info.metaData.get("igaworks_reward_server_type");
        }

        if (strClientReward != null && strClientReward.equals("client"))
            clientReward = true;
        else
            clientReward = false;

        if (clientReward != null && clientReward) {
            // getInstance returns the existing manager when one is present, so this usually checks
            // this same object's listener.
            AdPopcornManager apm = AdPopcornManager.getInstance(context);

            if (!apm.hasClientRewardListener()) {
                StackTraceElement[] stackTrace = new Throwable().getStackTrace();
                String errorMessage = "you should set IAdPOPcornRewardItemCallbackListener. Because 'igaworks_reward_server_type' property is set 'client' in your 'AndroidManifest.xml'";


                APLogger.logStack(context, "Environment setting fail", stackTrace, errorMessage, 0);
                APLogger.logMessage(errorMessage, context);

                throw new RuntimeException(errorMessage);
            }
        }
    }

    /**
     * Casting context to Activity fails for a non-Activity context, and the catch then skips the
     * dialog. A finishing activity gets no dialog either. The dialog cannot be cancelled by the
     * user, so only dismissLoadingDialog removes it.
     */
    public void showLoadingDialog() {
        try {
            Activity tempActivity = ((Activity) context);

            if (!tempActivity.isFinishing()) {
                loadingDialog = new DialogFactory.LoadingDialog(this.context, DialogFactory.getDialogTheme(this.context));
                loadingDialog.setCancelable(false);
                loadingDialog.show();
            }

        } catch (Exception e) {
        }
    }

    /**
     * Clears the field after dismissing, so a second call, or a handler running when no dialog was
     * shown, does nothing.
     */
    private void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    // =============================================================================
    // =============================================================================
    // =============================================================================
    // 보상 확인 로직
    // =============================================================================
    // =============================================================================

    public void handlePendingRewardResponse(NetworkResult result) {
        // Parses the pending-reward reply, which also fills rewardItemStore, and passes the items
        // to the client listener only when at least one exists. The pending flag and message given
        // to the listener come from the store that parsing just filled.
        try {

            if (result != null && result.getBody() != null) {
                List<APClientRewardItem> rewardList = parseRewardItems(result.getBody());

                if (rewardList == null) APLogger.logDebug(context, clientRewardLogTag, "rewardItem null", APLogger.ERROR);


                if (rewardList != null && rewardList.size() > 0) {
                    //  call getRewardInfo method
                    APClientRewardItem[] rewardArr = rewardList.toArray(new APClientRewardItem[0]);
                    this.onGetRewardInfo(rewardItemStore.isValid(), rewardItemStore.getMessage(), rewardArr);
                }
            } else {
                APLogger.logDebug(context, clientRewardLogTag, "callbackGetPendingRewardItems response Null", APLogger.ERROR);
            }
        } catch (Exception ex) {
            APLogger.logDebug(context, clientRewardLogTag, "callbackGetPendingRewardItems = \n " + ex.getMessage(), APLogger.ERROR);
            ex.printStackTrace();
        }
    }

    /**
     * Besides returning the items, copies the app key, hash key, network, user key, mode and
     * reward URL from the response into rewardItemStore; the completion request reads those values
     * back.
     */
    protected List<APClientRewardItem> parseRewardItems(String response) {
        RewardItemParser parser = new RewardItemParser(this.context, response);
        List<APClientRewardItem> list = parser.getRewardItems();

        this.rewardItemStore.setAppKey(parser.getAppKey());
        this.rewardItemStore.setHashKey(parser.getHashKey());
        this.rewardItemStore.setNetwork(parser.getNetwork());
        this.rewardItemStore.setUserKey(parser.getUserKey());
        this.rewardItemStore.setMode(parser.getMode());
        this.rewardItemStore.setRewardUrl(parser.getRewardUrl());

        return list;

    }


    /**
     * True once setClientRewardListener was given a non-null listener; checkRewardSetting and
     * sendPendingClientReward depend on it.
     */
    public boolean hasClientRewardListener() {
        if (this.clientRewardListener != null) return true;
        else return false;
    }

    public void setClientRewardListener(IAPClientRewardCallbackListener listener) {
        clientRewardListener = listener;
    }

    /**
     * The manager implements the client reward listener interface only to forward each event to
     * the app's listener; with none set, the event is dropped.
     */
    @Override
    public void onGetRewardInfo(boolean isPending, String message, APClientRewardItem[] rewardItems) {
        if (this.clientRewardListener != null)
            this.clientRewardListener.onGetRewardInfo(isPending, message, rewardItems);
    }

    @Override
    public void onDidGiveRewardItemResult(boolean isSuccess, String errorMessage, int reward, String rewardKey) {
        if (this.clientRewardListener != null)
            this.clientRewardListener.onDidGiveRewardItemResult(isSuccess, errorMessage, reward, rewardKey);
    }

    /**
     * 해당 유저에게 보상을 지급한 후 execute 되어야 한다.
     */
    public void giveRewardItem(final String usn) {

        // Call after the app has granted the reward to the user. If config already holds an
        // advertising id, the completion request is sent on the calling thread. Otherwise a new
        // thread looks up the id, and the request is sent from that lookup's callback; a null
        // result sends an empty id.
        APLogger.logDebug(context, clientRewardLogTag, "didGiveRewardItem", APLogger.DEBUG);

        try {
            if (this.config.hasAdid()) {
                String adid = this.config.getAdid();
                this.sendCompleteClientReward(usn, adid);

            } else {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        DeviceIDManger.getInstance(context).getAndroidADID(context, new AdvertisingIdClient.ADIDCallbackListener() {
                            @Override
                            public void onResult(AdvertisingIdClient.AdInfo adInfo) {
                                String adid = adInfo != null ? adInfo.getId() : "";
                                sendCompleteClientReward(usn, adid);
                            }
                        });
                    }
                }).start();
            }

        } catch (Exception ex) {
            APLogger.logDebug(context, clientRewardLogTag, "didGiveRewardItem Exception - \n " + ex.getMessage(), APLogger.ERROR);
            ex.printStackTrace();
        }

    }

    private void sendCompleteClientReward(String usn, String adid) {
        try {

            // These values come from the last parsed pending-reward reply, not from config, so
            // they match the reward being completed.
            String strAppKey = rewardItemStore.getAppKey();
            String networkType = rewardItemStore.getNetwork();
            String strHashKey = rewardItemStore.getHashKey();
            JSONObject jsonRequest = this.rewardRequestBuilder.build(strAppKey, networkType, strHashKey, usn, adid);

            if (networkRequester == null)
                networkRequester = new NetworkController(context);

            // Code 16 routes the reply to handleRewardCompleted. The usn is passed as the
            // request's extra argument, and this endpoint has no staging variant.
            this.networkRequester.requestWithJson(16, "https://api.example/ap/v3/sdk/media/MediaService.svc/clientcompletereward", jsonRequest, usn, this);
        } catch (Exception ex) {
            APLogger.logDebug(context, clientRewardLogTag, "sendCompleteClientRewardRequest Exception - \n " + ex.getMessage(), APLogger.ERROR);
            ex.printStackTrace();
        }
    }

    /**
     * Same advertising-id handling as giveRewardItem; the only difference is that unityGameObject,
     * not the usn, travels as the request's extra argument.
     */
    public void giveRewardItemForUnity(final String usn, final String unityGameObject) {

        APLogger.logDebug(context, clientRewardLogTag, "didGiveRewardItemForUnity", APLogger.DEBUG);

        try {
            if (this.config.hasAdid()) {
                String adid = this.config.getAdid();
                this.sendCompleteClientRewardForUnity(usn, unityGameObject, adid);

            } else {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        DeviceIDManger.getInstance(context).getAndroidADID(context, new AdvertisingIdClient.ADIDCallbackListener() {
                            @Override
                            public void onResult(AdvertisingIdClient.AdInfo adInfo) {
                                String adid = adInfo != null ? adInfo.getId() : "";
                                sendCompleteClientRewardForUnity(usn, unityGameObject, adid);
                            }
                        });
                    }
                }).start();
            }


        } catch (Exception ex) {
            APLogger.logDebug(context, clientRewardLogTag, "didGiveRewardItemForUnity Exception - \n " + ex.getMessage(), APLogger.ERROR);
            ex.printStackTrace();
        }

    }

    /**
     * Builds the same completion body as sendCompleteClientReward, with the usn still inside the
     * JSON even though the extra argument is the game object name.
     */
    private void sendCompleteClientRewardForUnity(String usn, String unityGameObject, String adid) {
        try {

            String strAppKey = rewardItemStore.getAppKey();
            String networkType = rewardItemStore.getNetwork();
            String strHashKey = rewardItemStore.getHashKey();
            JSONObject jsonRequest = this.rewardRequestBuilder.build(strAppKey, networkType, strHashKey, usn, adid);

            if (networkRequester == null)
                networkRequester = new NetworkController(context);

            this.networkRequester.requestWithJson(16, "https://api.example/ap/v3/sdk/media/MediaService.svc/clientcompletereward", jsonRequest, unityGameObject, this);


        } catch (Exception ex) {
            APLogger.logDebug(context, clientRewardLogTag, "sendCompleteClientRewardRequestForUnity Exception - \n " + ex.getMessage(), APLogger.ERROR);
            ex.printStackTrace();
        }
    }

    /**
     * Parses the completion reply and reports it through onDidGiveRewardItemResult. The reward
     * name fills that callback's message argument, and result.getMessage() fills its rewardKey. A
     * null result or body produces no callback.
     */
    public void handleRewardCompleted(NetworkResult result) {
        try {
            APLogger.logDebug(context, clientRewardLogTag, "callbackOnRewardCompleted", APLogger.DEBUG);
            int reward = 0;
            boolean isSuccess = false;
            String rewardName = "";
            String rewardItemString = "";

            if (result != null && result.getBody() != null) {

                RewardCompletionParser parser = new RewardCompletionParser(context, result.getBody());
                parser.parse();

                isSuccess = parser.isSuccess();
                reward = parser.getRewardAmount();
                rewardName = parser.getRewardName();
                rewardItemString = result.getMessage();

                APLogger.logDebug(context, clientRewardLogTag, "callback On Reward Completed " + isSuccess + "/" + rewardName + "/" + reward + "/" + rewardItemString, APLogger.DEBUG);

                this.onDidGiveRewardItemResult(isSuccess, rewardName, reward, rewardItemString);
            }

        } catch (Exception ex) {
            APLogger.logDebug(context, clientRewardLogTag, "callbackOnRewardCompleted Exception - \n" + ex.getMessage(), APLogger.ERROR);
            ex.printStackTrace();
        }
    }

    /**
     * Asks the server for rewards still owed to the user. It runs only when client mode is on and
     * a client reward listener is set; otherwise it silently does nothing. The advertising id is
     * resolved the same way as in giveRewardItem.
     */
    public void sendPendingClientReward() {
        try {
            if (this.clientRewardEnabled && this.hasClientRewardListener()) {
                if (this.config.hasAdid()) {
                    String adid = this.config.getAdid();
                    this.sendPendingRequest(adid);
                } else {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            DeviceIDManger.getInstance(context).getAndroidADID(context, new AdvertisingIdClient.ADIDCallbackListener() {
                                @Override
                                public void onResult(AdvertisingIdClient.AdInfo adInfo) {
                                    String adid = adInfo != null ? adInfo.getId() : "";
                                    sendPendingRequest(adid);
                                }
                            });
                        }
                    }).start();
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * A null request body from the parser means nothing is sent. The reply comes back with code 15
     * to handlePendingRewardResponse.
     */
    private void sendPendingRequest(String adid) {
        try {
            JSONObject jsonRequest = this.rewardParser.buildPendingRequest(adid);

            APLogger.logDebug(context, clientRewardLogTag, "sendPendingClientRewardRequest", APLogger.DEBUG);

            if (jsonRequest != null) {

                if (networkRequester == null)
                    networkRequester = new NetworkController(context);

                this.networkRequester.requestWithJson(15, "https://api.example/ap/v3/sdk/media/MediaService.svc/clientpendingreward", jsonRequest, "", this);

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    // =============================================================================
    // =============================================================================
    // =============================================================================
    // 클라이언트 보상 설정 관련 코드 start
    // =============================================================================
    // =============================================================================

    public void setClientRewardEnabled(boolean isEnabled) {
        this.clientRewardEnabled = isEnabled;
    }

    // =============================================================================
    // =============================================================================
    // =============================================================================
    // 화면 회전 코드 start
    // =============================================================================
    // =============================================================================

    /**
     * 화면이 가로 방향인지 반환하고, 설정값에 따라 타겟 Activity의 화면 회전을 제어한다.
     *
     * @param targetActivity 화면의 회전을 제어할 대상
     */
    public boolean applyScreenOrientation(Activity targetActivity) {

        // Returns whether the activity is in landscape and may lock its orientation. When the
        // activity already requests a specific orientation, its current state is only reported.
        // Otherwise, unless the saved allScreenOrientation flag is true, the activity is locked to
        // its current orientation, in a sensor variant when the matching saved flag allows it.
        // Example: portrait with no saved flags gives SCREEN_ORIENTATION_PORTRAIT and returns
        // false.
        try {
            APLogger.log(context, "AP_OFFER", "setScreenConfiguration : " + targetActivity.getRequestedOrientation(), APLogger.DEBUG);


            // An exception inside this block falls through to the preference-based path below
            // instead of returning.
            if (targetActivity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {

                Configuration config = targetActivity.getResources().getConfiguration();
                boolean isLandscape = false;
                switch (config.orientation) {
                    case Configuration.ORIENTATION_PORTRAIT:
                        isLandscape = false;
                        break;

                    case Configuration.ORIENTATION_LANDSCAPE:
                        isLandscape = true;
                        break;
                }

                // A configuration that is neither portrait nor landscape reports false here.
                return isLandscape;
            }
        } catch (Exception e) {

        }

        boolean isSupportAllScreenOrientation = PreferenceStore.getInstance().getBoolean(context, "adpopcorn_sdk_flag", "allScreenOrientation", false);

        android.content.res.Configuration config = targetActivity.getResources().getConfiguration();


        APLogger.log(context, "AP_OFFER", "isSupportAllScreenOrientation : " + isSupportAllScreenOrientation + ", config.orientation : " + config.orientation, APLogger.DEBUG);

        if (!isSupportAllScreenOrientation) {
            switch (config.orientation) {
                case Configuration.ORIENTATION_PORTRAIT:
                    // portrait_sensor defaults to false, so portrait is locked to a fixed
                    // direction unless enabled; landscape_sensor below defaults to true.
                    boolean portraitSensor = PreferenceStore.getInstance().getBoolean(context, "adpopcorn_sdk_flag", "portrait_sensor", false);
                    if (portraitSensor) {
                        // The sensor orientation constants exist only from API 9, so older devices
                        // get the fixed orientation.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                            targetActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                        } else {
                            targetActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        }
                    } else {
                        targetActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }

                    return false;

                case Configuration.ORIENTATION_LANDSCAPE:

                    boolean landscapeSensor = PreferenceStore.getInstance().getBoolean(context, "adpopcorn_sdk_flag", "landscape_sensor", true);
                    if (landscapeSensor) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                            targetActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                        } else {
                            targetActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        }
                    } else {
                        targetActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    }
                    return true;
            }
        } else {
            switch (config.orientation) {
                case Configuration.ORIENTATION_PORTRAIT:
                    return false;
                case Configuration.ORIENTATION_LANDSCAPE:
                    return true;
            }
        }

        // Reached for a configuration that is neither portrait nor landscape; no orientation is
        // set and false is returned.
        return false;
    }

    /**
     * Stores a bit mask of permissions that count as granted even when they are not: bit 1 covers
     * GET_ACCOUNTS and bit 8 covers WRITE_EXTERNAL_STORAGE. The mask is saved and cached; a failed
     * save skips the cache update too.
     */
    public void setExceptionPermissionList(int permissionList) {
        try {
            PreferenceStore.getInstance().putInt(context, "adpopcorn_sdk_flag", "exceptionPermissionList", permissionList);
            this.exceptionPermissionList = permissionList;

        } catch (Exception e) {

        }
    }

    /**
     * A cached 0 reads as "not set in this process", so the saved value is consulted; a mask of 9
     * saved earlier is still honoured after a restart.
     */
    public int getExceptionPermissionList() {
        if (this.exceptionPermissionList == 0) {
            return PreferenceStore.getInstance().getInt(context, "adpopcorn_sdk_flag", "exceptionPermissionList", 0);
        } else {
            return this.exceptionPermissionList;
        }
    }

    /**
     * Resets the video index to 0 and requests the video list with code 17, but only when the
     * account, storage and phone-state checks all pass. Otherwise the listener, if set, gets error
     * 5010 and no request is made. The load is recorded through sendCustomAction, so it is queued
     * rather than sent at once.
     */
    public void loadVideoAd(Context context, IAPLoadVideoAdEventListener listener) {

        try {
            this.context = context;
            this.videoLoadListener = listener;
            videoAdIndex = 0;

            boolean hasPermission = hasAccountPermission() && hasStoragePermission() && hasPhoneStatePermission();

            if (hasPermission) {

                sendCustomAction("load_video_ad", "");

                String url = "";

                if (useStagingServer) {
                    url = "https://api-staging.example/ap/v3/sdk/video/videoservice.svc/videolist";
                } else {
                    url = "https://api.example/ap/v3/sdk/video/videoservice.svc/videolist";
                }
                if (networkRequester == null)
                    networkRequester = new NetworkController(context);

                networkRequester.requestWithoutBody(17, url, this);

            } else {
                if (listener == null) {
                    return;
                }
                APVideoError error = new APVideoError(5010, "Missing required permissions");
                listener.OnLoadVideoAdFailure(error);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void showVideoAd(Context context, IAPShowVideoAdEventListener listener) {
        try {
            // An index of -1 means nothing is loaded or every video has been shown. The load
            // listener gets 5003, the show listener gets nothing, and the call returns. With no
            // load listener, execution goes on to the list checks.
            if (videoAdIndex == -1 && this.videoLoadListener != null) {
                APVideoError error = new APVideoError(5003, "No Popup Ad Loaded");
                this.videoLoadListener.OnLoadVideoAdFailure(error);
                return;
            }
            this.context = context;
            this.videoShowListener = listener;
            // Resources are re-initialised for the new context, so toasts raised from the response
            // use its strings.
            resourceManager = ResourceManager.getInstance(this.context);
            resourceManager.init();

            // No list or an empty list returns without any callback.
            if (videoAdList == null || videoAdList.size() <= 0)
                return;

            VideoAd video = (VideoAd) videoAdList.get(videoAdIndex);

            // A video that carries an auth token must first join the campaign with code 18, and
            // handleVideoShowResponse launches it once joined; a video without one is launched
            // directly.
            if (video != null && video.getAuth() != null && video.getAuth().length() > 0) {


                showLoadingDialog();

                if (networkRequester == null)
                    networkRequester = new NetworkController(context);

                JSONObject requestJson = new JSONObject();
                requestJson.put("auth", video.getAuth());

                String networkType = DeviceInfo.getNetworkType(context);
                requestJson.put("network", networkType);

                if (useStagingServer) {
                    networkRequester.requestWithJson(18, "https://api-staging.example/ap/v3/sdk/video/videoservice.svc/joinvideocampaign", requestJson, this);
                } else {
                    networkRequester.requestWithJson(18, "https://api.example/ap/v3/sdk/video/videoservice.svc/joinvideocampaign", requestJson, this);
                }

            } else {
                onVideoAdShown(context, video);
            }

        } catch (Exception ex) {
            ex.printStackTrace();

            // Removes the loading dialog if it was already shown before the failure, so the screen
            // is not left blocked.
            dismissLoadingDialog();

            if (listener != null) {
                APVideoError error = new APVideoError(9999, "Unknwon excepton");
                listener.OnShowVideoAdFailure(error);
            }
        }
    }

    /**
     * Called when the video screen closes; relays the close to the show listener, if set.
     */
    public void onVideoAdClosed() {

        if (this.videoShowListener != null)
            this.videoShowListener.OnVideoAdClose();
    }

    /**
     * Launches the video screen, reports the show, then moves the index forward. If the shown
     * video was the last one, the index becomes -1 and the load listener gets 5005; otherwise the
     * index advances and the load listener hears that another video is ready. With 3 videos,
     * showing index 0 moves to 1, while showing index 2 gives -1 and 5005.
     */
    private void onVideoAdShown(Context videoCtx, VideoAd video) {
        try {
            this.startVideoActivity(video.getCKey()
                    , video.getAuth()
                    , video.getAverageRating()
                    , video.getLandscapeImageUrl()
                    , video.getClickAction()
                    , video.getCampaignDescription()
                    , video.getIconImageUrl()
                    , video.getCampaignName()
                    , video.getNumberOfDownloads()
                    , video.getRedirectUrl()
                    , video.getVideoUrl()
                    , video.getAdType()
                    , video.isAutoRedirect()
                    , video.getRewardName()
                    , video.getSkipAllowSeconds()
                    , video.getVideoImpressionUrl()
                    , video.getMoreClickReportUrl()
                    , video.getPartiTypeCode()
                    , video.getCampaignCondition());

            if (this.videoShowListener != null)
                this.videoShowListener.OnShowVideoAdSuccess();


            // Reads videoAdList.size(), so this path assumes a loaded list.
            if (videoAdIndex >= videoAdList.size() - 1) {
                videoAdIndex = -1;
                if (videoLoadListener != null) {
                    APVideoError error = new APVideoError(5005, "All loaded video shown");
                    videoLoadListener.OnLoadVideoAdFailure(error);
                }
            } else {
                videoAdIndex++;
                if (videoLoadListener != null) {
                    videoLoadListener.OnLoadVideoAdSuccess();
                }
            }

            // Records the show for the batch queue, keyed by the campaign key.
            if (video != null)
                sendCustomAction("show_video_ad", video.getCKey());

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Packs every video field into intent extras for ApVideoAdActivity. The extra key strings are
     * what that screen receives, so renaming one here changes its input. fromVideoAPI is always
     * true on this path.
     */
    private void startVideoActivity(String cKey,
                                    String ptid,
                                    double averageRating,
                                    String landscapeImageUrl,
                                    String clickAction,
                                    String campaignDescription,
                                    String iconImageUrl,
                                    String campaignName,
                                    String numberOfDownloads,
                                    String redirectUrl,
                                    String videoUrl,
                                    int adType,
                                    boolean autoRedirect,
                                    String rewardName,
                                    int skipAllowSeconds,
                                    String videoImpressionUrl,
                                    String moreClickReportUrl,
                                    int partiTypeCode,
                                    String campaignCondition) {
        try {

            Intent intent = new Intent(context, ApVideoAdActivity.class);
            intent.putExtra("cKey", cKey)
                    .putExtra("ptid", ptid)
                    .putExtra("averageRating", averageRating)
                    .putExtra("landscapeImageURL", landscapeImageUrl)
                    .putExtra("clickAction", clickAction)
                    .putExtra("campaignDescription", campaignDescription)
                    .putExtra("iconImageURL", iconImageUrl)
                    .putExtra("campaignName", campaignName)
                    .putExtra("numberOfDownloads", numberOfDownloads)
                    .putExtra("redirectURL", redirectUrl)
                    .putExtra("videoURL", videoUrl)
                    .putExtra("ADType", adType)
                    .putExtra("AutoRedirect", autoRedirect)
                    .putExtra("fromVideoAPI", true)
                    .putExtra("rewardName", rewardName)
                    .putExtra("skipAllowSeconds", skipAllowSeconds)
                    .putExtra("videoImpressionURL", videoImpressionUrl)
                    .putExtra("moreClickReportURL", moreClickReportUrl)
                    .putExtra("PartiTypeCode", partiTypeCode)
                    .putExtra("campaignCondition", campaignCondition);

            // NEW_TASK lets a non-Activity context start the screen; without it, such a context
            // would throw, and the catch would silently skip the launch.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

        } catch (Exception e) {

        }
    }


    // =============================================================================
    // =============================================================================
    // =============================================================================
    // response handler start -->
    // =============================================================================
    // =============================================================================
    private void handleVideoListResponse(NetworkResult result) {
        // Handles the code 17 video list reply. A timeout shows a toast and calls no listener, and
        // an empty body does nothing. A Result that is false or unparseable gives the load
        // listener the server's code and message, which default to 0 and "". A true Result with no
        // parsable videos also reports failure.
        try {
            this.dismissLoadingDialog();

            if (result != null && result.isTimeout()) {
                Toast.makeText(context, resourceManager.unknownErrorMessage, Toast.LENGTH_LONG).show();
            } else if (result != null && result.getBody().length() > 0) {

                boolean isSuccess = false;
                int errorCode = 0;
                String errorMessage = "";

                APLogger.logDebug(context, videoAdLogTag, "callbackLoadVideoAd httpString : " + result.getBody(), APLogger.DEBUG);

                try {
                    // Parse errors here are swallowed on purpose, leaving isSuccess false so the
                    // failure branch below reports code 0.
                    JSONObject json = new JSONObject(result.getBody());

                    if (json.has("Result")) isSuccess = json.getBoolean("Result");
                    if (json.has("ResultCode")) errorCode = json.getInt("ResultCode");
                    if (json.has("ResultMsg")) errorMessage = json.getString("ResultMsg");
                } catch (Exception e) {

                }

                if (isSuccess == false) {
                    if (this.videoLoadListener != null) {
                        APVideoError error = new APVideoError(errorCode, errorMessage);
                        videoLoadListener.OnLoadVideoAdFailure(error);
                    }
                } else {

                    // Replaces the whole list; the index was already reset to 0 by loadVideoAd.
                    this.videoAdList = VideoAdParser.parse(result.getBody());
                    if (videoAdList == null || videoAdList.size() <= 0) {
                        if (this.videoLoadListener != null) {
                            APVideoError error = new APVideoError(errorCode, errorMessage);
                            videoLoadListener.OnLoadVideoAdFailure(error);
                        }
                    } else {
                        if (this.videoLoadListener != null) {
                            this.videoLoadListener.OnLoadVideoAdSuccess();
                        }
                    }
                }

            }

        } catch (Exception e) {

            if (this.videoLoadListener != null) {
                APVideoError error = new APVideoError(9999, "Unknwon excepton");
                videoLoadListener.OnLoadVideoAdFailure(error);
            }
        }
    }

    /**
     * Handles the code 18 join reply. On success, the current video takes any non-empty redirect,
     * auth, impression and more-click URLs from the reply, is launched through onVideoAdShown, and
     * the method returns, since onVideoAdShown moves the index itself. On any failure, the show
     * listener gets a mapped error, and the index is moved by the block at the end of this method.
     */
    private void handleVideoShowResponse(NetworkResult result) {
        try {
            this.dismissLoadingDialog();

            if (result != null && result.isTimeout()) {
                Toast.makeText(this.context, resourceManager.unknownErrorMessage, Toast.LENGTH_LONG).show();
            } else if (result != null && result.getBody().length() > 0) {
                APLogger.logDebug(context, videoAdLogTag, "return string = " + result.getBody(), APLogger.DEBUG);

                boolean isSuccess = false;
                String redirectUrl = "";
                String auth = "";
                int errorCode = 0;
                int skipAllowSeconds = -1;
                String videoImpressionUrl = "";
                String moreClickReportUrl = "";


                // Each field is read only when present and non-null, so a null in the JSON keeps
                // the empty default, not the text "null".
                try {
                    JSONObject jsonBody = new JSONObject(result.getBody());

                    if (jsonBody.has("Result") && jsonBody.isNull("Result") == false) {
                        isSuccess = jsonBody.getBoolean("Result");
                    }
                    if (jsonBody.has("RedirectURL") && jsonBody.isNull("RedirectURL") == false) {
                        redirectUrl = jsonBody.getString("RedirectURL");
                    }
                    if (jsonBody.has("Auth") && jsonBody.isNull("Auth") == false) {
                        auth = jsonBody.getString("Auth");
                    }
                    if (jsonBody.has("ResultCode") && jsonBody.isNull("ResultCode") == false) {
                        errorCode = jsonBody.getInt("ResultCode");
                    }
                    if (jsonBody.has("VideoImpressionURL") && jsonBody.isNull("VideoImpressionURL") == false) {
                        videoImpressionUrl = jsonBody.getString("VideoImpressionURL");
                    }
                    if (jsonBody.has("MoreClickReportURL") && jsonBody.isNull("MoreClickReportURL") == false) {
                        moreClickReportUrl = jsonBody.getString("MoreClickReportURL");
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                if (isSuccess) {
                    // Uses the index that was current when showVideoAd sent the join request.
                    VideoAd video = (VideoAd) videoAdList.get(videoAdIndex);

                    if (redirectUrl != null && redirectUrl.length() > 0)
                        video.setRedirectUrl(redirectUrl);
                    if (auth != null && auth.length() > 0) video.setAuth(auth);
                    if (skipAllowSeconds > -1) video.setSkipAllowSeconds(skipAllowSeconds);
                    if (videoImpressionUrl != null && videoImpressionUrl.length() > 0)
                        video.setVideoImpressionUrl(videoImpressionUrl);
                    if (moreClickReportUrl != null && moreClickReportUrl.length() > 0)
                        video.setMoreClickReportUrl(moreClickReportUrl);

                    onVideoAdShown(context, video);
                    return;
                } else {
                    Toast.makeText(context, resourceManager.unknownErrorMessage, Toast.LENGTH_LONG).show();

                    if (this.videoShowListener != null) {
                        // Server codes 980 and 999 both become 999, 2000 stays 2000, and any other
                        // code becomes 9999.
                        if (errorCode == 980 || errorCode == 999) {
                            APVideoError error = new APVideoError(999, "Terminated or invalid campaign");
                            videoShowListener.OnShowVideoAdFailure(error);
                        } else if (errorCode == 2000) {
                            APVideoError error = new APVideoError(2000, "Already completed campaign");
                            videoShowListener.OnShowVideoAdFailure(error);
                        } else {
                            APVideoError error = new APVideoError(9999, "Unknwon excepton");
                            videoShowListener.OnShowVideoAdFailure(error);
                        }
                    }
                }
            } else {
                Toast.makeText(context, resourceManager.unknownErrorMessage, Toast.LENGTH_LONG).show();
                if (this.videoShowListener != null) {
                    APVideoError error = new APVideoError(9999, "Unknwon excepton");
                    videoShowListener.OnShowVideoAdFailure(error);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(context, resourceManager.unknownErrorMessage, Toast.LENGTH_LONG).show();
            if (this.videoShowListener != null) {
                APVideoError error = new APVideoError(9999, "Unknwon excepton");
                videoShowListener.OnShowVideoAdFailure(error);
            }
        }

        // Runs only after a failure path, timeout or exception, because success returned earlier.
        // At the last video the index goes back to 0, not -1, so a later showVideoAd starts over
        // from the first video: with 2 videos, a failed join at index 1 sets 0 and reports 5005.
        if (videoAdIndex >= videoAdList.size() - 1) {
            videoAdIndex = 0;
            if (videoLoadListener != null) {
                APVideoError error = new APVideoError(5005, "All loaded video shown");
                videoLoadListener.OnLoadVideoAdFailure(error);
            }
        } else {
            videoAdIndex++;
            if (videoLoadListener != null) {
                videoLoadListener.OnLoadVideoAdSuccess();
            }
        }
    }


    /**
     * Checks permissions and prompts the user. When all pass, on API 26 and above with no account
     * of type com.google, it offers the account chooser. When some are missing, on API 23 and
     * above, the first call asks the system for them and later calls offer the app settings screen
     * instead; older versions get an information dialog with one button. Remembers the activity
     * for handlePermissionResult.
     */
    public void showPermissionDialog(Activity activity) {
        this.context = activity;
        this.activity = activity;
        resourceManager = ResourceManager.getInstance(this.context);
        resourceManager.init();

        // Location is refreshed whenever this prompt runs, so later requests see a current
        // position.
        LocationInfo.refresh(activity);

        boolean isLandscape = false;

        if (this.activity != null) {
            Configuration orientation = this.activity.getResources().getConfiguration();
            if (orientation != null && orientation.orientation == Configuration.ORIENTATION_LANDSCAPE)
                isLandscape = true;
        }

        // Exception bits from setExceptionPermissionList count as granted here.
        if (this.hasAccountPermission() && this.hasStoragePermission() && this.hasPhoneStatePermission()) {
            if (this.accountPermissionDialog != null && this.accountPermissionDialog.isShowing()) {
                this.accountPermissionDialog.dismiss();
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                AccountManager accountManager = AccountManager.get(this.context);
                // Only accounts of type com.google count; any other account types are ignored.
                Account[] accounts = accountManager.getAccountsByType("com.google");

                if (accounts == null || accounts.length == 0) {
                    dismissAccountDialog();
                    String dialogTitle = resourceManager.accountDialogTitle;
                    String dialogMessage = resourceManager.accountDialogMessage;
                    String confirmButtonText = resourceManager.confirmButtonText;
                    String accountButtonText = resourceManager.accountButtonText;

                    this.accountPermissionDialog = new DialogFactory.PermissionDialogBuilder(this.context, DialogFactory.getDialogTheme(activity)
                            , dialogTitle, dialogMessage
                            , -1
                            , confirmButtonText, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismissAccountDialog();
                        }
                    }
                            , accountButtonText, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            dismissAccountDialog();

                            Intent intent = AccountManager.newChooseAccountIntent(null, null, new String[]{"com.google"}, null, null, null, null);
                            // The chooser result comes back to the activity's onActivityResult
                            // under accountRequestCode.
                            AdPopcornManager.this.activity.startActivityForResult(intent, accountRequestCode);

                        }
                    }, isLandscape);

                    this.accountPermissionDialog.setCancelable(false);
                    this.accountPermissionDialog.show();
                }
            }
        } else {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    PreferenceStore pref = PreferenceStore.getInstance();

                    boolean askedGetAccountPermission = pref.getBoolean(this.context, "adpopcorn_parameter", "asked_get_account_permission", false);

                    // The flag is saved before the request, so the system prompt is shown at most
                    // once per install; every later call gets the settings dialog, even if the
                    // user never answered the first prompt.
                    if (!askedGetAccountPermission) {
                        pref.putBoolean(this.context, "adpopcorn_parameter", "asked_get_account_permission", true);

                        if (isPhoneStatePermissionEnabled()) {
                            // READ_PHONE_STATE is asked for only when phone-state checking is on,
                            // matching hasPhoneStatePermission and handlePermissionResult.
                            activity.requestPermissions(new String[]{Manifest.permission.GET_ACCOUNTS, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE}, permissionRequestCode);
                        } else {
                            activity.requestPermissions(new String[]{Manifest.permission.GET_ACCOUNTS, Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                        }
                    } else {
                        dismissAccountDialog();
                        String dialogTitle = resourceManager.permissionDialogTitle;
                        String dialogMessage = resourceManager.permissionDialogMessage;
                        String confirmButtonText = resourceManager.confirmButtonText;
                        String settingsButtonText = resourceManager.settingsButtonText;

                        this.accountPermissionDialog = new DialogFactory.PermissionDialogBuilder(activity, DialogFactory.getDialogTheme(activity), dialogTitle, dialogMessage, -1, confirmButtonText, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dismissAccountDialog();
                            }
                        }, settingsButtonText, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dismissAccountDialog();
                                try {
                                    // Opens this app's details page in system settings. If no
                                    // activity can handle that intent, or launching fails in any
                                    // other way, a help page is opened in the browser instead.
                                    Intent intent = new Intent(settingsAction, Uri.parse("package:" + context.getPackageName()));
                                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(intent);
                                } catch (ActivityNotFoundException e) {
                                    String url = "https://help.example/faq.html?v=1";
                                    openUrl(url);
                                } catch (Exception e) {
                                    String url = "https://help.example/faq.html?v=1";
                                    openUrl(url);
                                }
                            }
                        }, isLandscape);

                        this.accountPermissionDialog.setCancelable(false);
                        this.accountPermissionDialog.show();

                    }
                } else {
                    dismissAccountDialog();
                    String dialogTitle = resourceManager.permissionDialogTitle;
                    String dialogMessage = resourceManager.permissionDialogMessageLegacy;
                    String buttonText = resourceManager.confirmButtonText;

                    this.accountPermissionDialog = new DialogFactory.PermissionDialogBuilder(activity, DialogFactory.getDialogTheme(activity), dialogTitle, dialogMessage, -1, buttonText, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismissAccountDialog();
                        }
                    }, isLandscape, false);
                    this.accountPermissionDialog.setCancelable(false);
                    this.accountPermissionDialog.show();
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Opens the URL with a VIEW intent and no NEW_TASK flag; if starting it throws, for example
     * from a non-Activity context, nothing is shown.
     */
    private void openUrl(String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            context.startActivity(intent);
        } catch (Exception e) {

        }
    }

    /**
     * A dialog that exists but is not showing stays referenced; the next dialog built replaces it.
     */
    private void dismissAccountDialog() {
        if (this.accountPermissionDialog != null && this.accountPermissionDialog.isShowing()) {
            this.accountPermissionDialog.dismiss();
            this.accountPermissionDialog = null;
        }
    }


    /**
     * Call from the host's onRequestPermissionsResult; the request code is not checked. The loop
     * stops at the first denied account or storage permission, or phone-state permission when that
     * check is on. If nothing was denied, on API 26 and above with no com.google account, the
     * account chooser opens from the activity saved by showPermissionDialog. An empty permissions
     * array, such as an interrupted request, counts as not denied.
     */
    public void handlePermissionResult(Context context, int requestCode, String[] permissions, int[] grantResults) {

        try {
            APLogger.logDebug(context, LOG_TAG, "onRequestPermissionsResult", APLogger.DEBUG);

            boolean isRejected = false;

            for (int i = 0; i < permissions.length; i++) {
                if (permissions[i].equals(Manifest.permission.GET_ACCOUNTS) || permissions[i].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                    APLogger.logDebug(context, LOG_TAG, "onRequestPermissionsResult >> " + permissions[i] + " : " + grantResults[i], APLogger.DEBUG);

                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        isRejected = true;
                        break;
                    }
                } else if (isPhoneStatePermissionEnabled() && permissions[i].equals(Manifest.permission.READ_PHONE_STATE)) {
                    APLogger.logDebug(context, LOG_TAG, "onRequestPermissionsResult >> " + permissions[i] + " : " + grantResults[i], APLogger.DEBUG);

                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        isRejected = true;
                        break;
                    }
                }
            }

            if (!isRejected) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    AccountManager accountManager = AccountManager.get(context);
                    Account[] accounts = accountManager.getAccountsByType("com.google");
                    if (accounts == null || accounts.length == 0) {
                        dismissAccountDialog();

                        Intent intent = AccountManager.newChooseAccountIntent(null, null, new String[]{"com.google"}, null, null, null, null);
                        activity.startActivityForResult(intent, accountRequestCode);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Clears any loaded popups but keeps popupAdIndex, so a showPopupAd call before the reply hits
     * the empty-list check and returns without a callback. The request goes out with code 22 only
     * when all permission checks pass; otherwise the listener, if set, gets 5010. Unexpected
     * exceptions give 9999.
     */
    public void loadPopupAd(Context context, IAPPopupAdEventListener listener) {
        try {
            this.context = context;
            this.popupListener = listener;

            if (this.popupAdList != null) {
                this.popupAdList.clear();
            }

            boolean hasPermission = hasAccountPermission() && hasStoragePermission() && hasPhoneStatePermission();

            if (hasPermission) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    AccountManager accountManager = AccountManager.get(context);
                    Account[] accounts = accountManager.getAccountsByType("com.google");
                    // On API 26 and above, having no com.google account ends the load with 5010
                    // only when a listener exists; with a null listener the request is still sent.
                    if (accounts == null || accounts.length == 0) {
                        if (listener != null) {
                            APPopupAdError error = new APPopupAdError(5010, "Missing required permissions");
                            listener.OnLoadPopupAdFailure(error);
                            return;
                        }
                    }
                }

                if (networkRequester == null)
                    networkRequester = new NetworkController(context);

                // Always uses the production host. The load_popup_ad action that follows is sent
                // at once with code 23, not queued.
                this.networkRequester.requestWithoutBody(22, "https://api.example/ap/v3/sdk/media/mediaservice.svc/popup", this);
                collectAction("load_popup_ad", "");

            } else {
                if (listener == null) {
                    return;
                }
                APPopupAdError error = new APPopupAdError(5010, "Missing required permissions");
                listener.OnLoadPopupAdFailure(error);
                return;
            }
        } catch (Exception e) {
            if (listener != null) {
                APPopupAdError error = new APPopupAdError(9999, "Unknwon excepton");
                listener.OnLoadPopupAdFailure(error);
            }
            return;
        }
    }

    /**
     * True when GET_ACCOUNTS is granted or bit 1 of the exception mask is set. A mask of 9 sets
     * bits 1 and 8 and excepts both account and storage; a mask of 8 excepts only storage. Any
     * exception gives false.
     */
    private boolean hasAccountPermission() {
        boolean hasAccountPermission = false;

        try {
            hasAccountPermission = checkPermission2(Manifest.permission.GET_ACCOUNTS);
            if (!hasAccountPermission) {
                int exceptionPermissionList = AdPopcornManager.getInstance(context).getExceptionPermissionList();
                APLogger.logDebug(context, LOG_TAG, "exceptionPermissionList : " + exceptionPermissionList, APLogger.DEBUG);

                // bit 1: GET_ACCOUNTS is excepted
                if ((exceptionPermissionList & 1) >= 1) {
                    APLogger.logDebug(context, LOG_TAG, "ExceptionPermissionList has GET_ACCOUNT", APLogger.DEBUG);
                    hasAccountPermission = true;
                }
            }
        } catch (Exception e) {

        }

        return hasAccountPermission;
    }

    /**
     * True when WRITE_EXTERNAL_STORAGE is granted or bit 8 of the exception mask is set; a mask of
     * 1 does not cover storage.
     */
    private boolean hasStoragePermission() {
        boolean hasStoragePermission = false;

        try {
            hasStoragePermission = checkPermission2(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (!hasStoragePermission) {
                int exceptionPermissionList = AdPopcornManager.getInstance(context).getExceptionPermissionList();
                APLogger.logDebug(context, LOG_TAG, "exceptionPermissionList : " + exceptionPermissionList, APLogger.DEBUG);

                // bit 8: WRITE_EXTERNAL_STORAGE is excepted
                if ((exceptionPermissionList & 8) >= 1) {
                    APLogger.logDebug(context, LOG_TAG, "ExceptionPermissionList has WRITE_EXTERNAL_STORAGE", APLogger.DEBUG);
                    hasStoragePermission = true;
                }
            }
        } catch (Exception e) {

        }

        return hasStoragePermission;
    }

    /**
     * When phone-state checking is off, this always passes; when it is on, the permission must
     * really be granted, since no exception bit applies to it.
     */
    private boolean hasPhoneStatePermission() {
        boolean hasPhoneStatePermission = false;

        try {
            if (!isPhoneStatePermissionEnabled()) {
                return true;
            }
            hasPhoneStatePermission = checkPermission2(Manifest.permission.READ_PHONE_STATE);
        } catch (Exception e) {

        }

        return hasPhoneStatePermission;
    }

    /**
     * Reads the grant state for the stored context. API 23 and above use checkSelfPermission, so
     * runtime denials are seen; older versions ask the package manager, where install-time grants
     * decide. Any exception counts as denied.
     */
    private boolean checkPermission2(String permissionName) {
        boolean hasPermission = false;
        try {
            int accountCheckPermission;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                accountCheckPermission = context.checkSelfPermission(permissionName);
            } else {
                accountCheckPermission = context.getPackageManager().checkPermission(permissionName, context.getPackageName());
            }

            if (accountCheckPermission == PackageManager.PERMISSION_GRANTED) {
                APLogger.logDebug(context, LOG_TAG, "checkPermission <" + permissionName + "> : GRANTED", APLogger.DEBUG);
                hasPermission = true;
            } else {
                APLogger.logDebug(context, LOG_TAG, "checkPermission : <" + permissionName + "> : DENIED", APLogger.DEBUG);
                hasPermission = false;
            }

        } catch (Exception e) {

        }

        return hasPermission;
    }

    /**
     * Launches the current popup's image URL through PopupLauncher, picking the landscape or
     * portrait image from the saved activity's orientation; with no saved activity, portrait is
     * used. Errors such as an index outside the list are swallowed without any callback.
     */
    private void showCurrentPopupAd() {
        try {
            boolean isLandscape = false;

            if (this.activity != null) {
                Configuration orientation = this.activity.getResources().getConfiguration();
                if (orientation != null && orientation.orientation == Configuration.ORIENTATION_LANDSCAPE)
                    isLandscape = true;
            }

            if (isLandscape) {
                // Both zeros are passed through to PopupLauncher unchanged.
                PopupLauncher.launch(this.context, ((PopupAd) popupAdList.get(popupAdIndex)).getLandscapeImageUrl(), 0, 0);
            } else {
                PopupLauncher.launch(this.context, ((PopupAd) popupAdList.get(popupAdIndex)).getPortraitImageUrl(), 0, 0);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Shows the current popup in a dialog, records an impression at once with code 23, and reports
     * a successful show. An index of -1 reports 5003 to the show callback when a listener is set.
     * When the dialog closes, the index moves forward and the next popup is launched, or the index
     * resets to -1 and 5005 is reported; either way OnPopupAdClose follows.
     */
    public void showPopupAd(Activity activity) {
        try {
            LocationInfo.refresh(activity);
            if (this.popupAdIndex == -1 && this.popupListener != null) {
                APPopupAdError error = new APPopupAdError(5003, "No Popup Ad Loaded");
                this.popupListener.OnShowPopupAdFailure(error);
                return;
            }
            this.context = activity;
            this.activity = activity;

            if (this.popupAdList == null || this.popupAdList.size() <= 0)
                return;

            PopupAd popupAd = (PopupAd) this.popupAdList.get(popupAdIndex);

            if (popupAd != null) {
                boolean isLandscape = false;

                if (this.activity != null) {
                    Configuration orientation = this.activity.getResources().getConfiguration();
                    if (orientation != null && orientation.orientation == Configuration.ORIENTATION_LANDSCAPE)
                        isLandscape = true;
                }

                PopupAdDialog dialog = new PopupAdDialog(this.activity, DialogFactory.getDialogTheme(this.context), isLandscape, popupAd);
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        try {
                            // With 2 ads, closing index 0 moves to 1, reports that a popup is
                            // ready and launches it; closing index 1 sets -1 and reports 5005 as a
                            // load failure.
                            if (popupAdIndex >= popupAdList.size() - 1) {
                                popupAdIndex = -1;
                                if (popupListener != null) {
                                    APPopupAdError error = new APPopupAdError(5005, "All loaded popup ad shown");
                                    popupListener.OnLoadPopupAdFailure(error);
                                }
                            } else {
                                popupAdIndex++;
                                if (popupListener != null) {
                                    popupListener.OnLoadPopupAdSuccess();
                                }
                                showCurrentPopupAd();
                            }
                        } catch (Exception e) {

                        } finally {
                            // Sits in finally, so the close event arrives even when advancing
                            // throws, and always after the load callbacks above.
                            if (popupListener != null) {
                                popupListener.OnPopupAdClose();
                            }
                        }
                    }
                });
                dialog.show();

                this.collectAction("impression_popup_ad", popupAd.getCampaignKey());

                if (this.popupListener != null) this.popupListener.OnShowPopupAdSuccess();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (this.popupListener != null) {
                APPopupAdError error = new APPopupAdError(9999, "Unknwon excepton");
                this.popupListener.OnShowPopupAdFailure(error);
            }
        }
    }

    /**
     * Handles the code 22 popup list reply. A timeout or empty body is only logged and no listener
     * hears about it. On Result true the index goes to 0 and the list is replaced; an empty list
     * reports 1000, and otherwise success is reported and the first popup is launched at once.
     * Result false, or any parse error, sets the index to -1 and reports the server's error or
     * 9999.
     */
    private void handlePopupAdResponse(NetworkResult result) {
        try {
            if (result != null && result.isTimeout()) {
                APLogger.logDebug(context, LOG_TAG, "callbackLoadPopupAd timeout", APLogger.DEBUG);
            } else {
                if (result != null && result.getBody().length() > 0) {

                    APLogger.logDebug(context, LOG_TAG, "callbackLoadPopupAd return string = " + result.getBody(), APLogger.DEBUG);

                    boolean isSuccess = false;
                    int errorCode = 0;
                    String errorMessage = "";

                    // Parsed outside any inner try, so malformed JSON goes straight to the outer
                    // catch and becomes error 9999.
                    JSONObject jsonBody = new JSONObject(result.getBody());

                    if (jsonBody.has("Result")) isSuccess = jsonBody.getBoolean("Result");
                    if (jsonBody.has("ResultCode")) errorCode = jsonBody.getInt("ResultCode");
                    if (jsonBody.has("ResultMsg")) errorMessage = jsonBody.getString("ResultMsg");

                    if (isSuccess) {
                        APLogger.logDebug(context, LOG_TAG, "callbackLoadPopupAd success", APLogger.DEBUG);
                        this.popupAdIndex = 0;
                        this.popupAdList = PopupAdParser.parse(context, result.getBody());

                        if (this.popupAdList == null || this.popupAdList.size() <= 0) {
                            APLogger.logDebug(context, LOG_TAG, "callbackLoadPopupAd success, but no Ad", APLogger.DEBUG);
                            APPopupAdError error = new APPopupAdError(1000, "Can not find available campaign");
                            this.popupListener.OnLoadPopupAdFailure(error);
                        } else {
                            if (this.popupListener != null) this.popupListener.OnLoadPopupAdSuccess();
                            showCurrentPopupAd();
                        }
                    } else {
                        this.popupAdIndex = -1;
                        if (this.popupListener != null) {
                            APPopupAdError error = new APPopupAdError(errorCode, errorMessage);
                            this.popupListener.OnLoadPopupAdFailure(error);
                        }
                    }
                }
            }

        } catch (Exception e) {
            this.popupAdIndex = -1;
            if (this.popupListener != null) {
                APPopupAdError error = new APPopupAdError(9999, "Unknwon excepton");
                this.popupListener.OnLoadPopupAdFailure(error);
            }
        }
    }

    /**
     * Handles code 20 batch replies, from both flushPendingActions and the immediate
     * open_offerwall send. It also dismisses any loading dialog. Timeouts, empty bodies and Result
     * false keep the queue, so it is sent again at the next flush.
     */
    private void handleCollectActionResponse(NetworkResult result) {
        try {
            this.dismissLoadingDialog();

            if (result != null && result.isTimeout()) {
                APLogger.logDebug(context, LOG_TAG, "callbackCollectAdPopcornAction timeout", APLogger.DEBUG);
            } else {
                if (result != null && result.getBody().length() > 0) {
                    APLogger.logDebug(context, LOG_TAG, "callbackCollectAdPopcornAction return string = " + result.getBody(), APLogger.DEBUG);

                    boolean isSuccess = false;

                    try {
                        JSONObject jsonBody = new JSONObject(result.getBody());
                        if (jsonBody.has("Result")) isSuccess = jsonBody.getBoolean("Result");

                        if (isSuccess) {
                            APLogger.logDebug(context, LOG_TAG, "callbackCollectAdPopcornAction success", APLogger.DEBUG);
                            // Any code 20 response with Result true empties the whole stored
                            // action list. That includes the response to a single immediately sent
                            // open_offerwall action, so entries stored before that
                            // response are dropped too.
                            PreferenceStore.getInstance().putString(context, "adpopcorn_action", "collected_action_list", "");
                        }
                    } catch (Exception e) {

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the code 21 summary reply. Timeout, Result false, unparseable JSON and unexpected
     * exceptions all report (false, 0, ""). An empty body produces no callback. Success passes the
     * server's total count and reward text through unchanged.
     */
    private void handleEarnableRewardResponse(NetworkResult result) {
        try {
            if (result != null && result.isTimeout()) {
                APLogger.logDebug(context, LOG_TAG, "callbackGetEarnableRewardInfo timeout", APLogger.DEBUG);
                if (this.rewardInfoListener != null) {
                    this.rewardInfoListener.OnEarnableTotalRewardInfo(false, 0, "");
                }
            } else {
                if (result != null && result.getBody().length() > 0) {

                    boolean isSuccess = false;
                    int totalCount = 0;
                    String totalReward = "";

                    APLogger.logDebug(context, LOG_TAG, "callbackGetEarnableRewardInfo httpString : " + result.getBody(), APLogger.DEBUG);

                    try {
                        JSONObject json = new JSONObject(result.getBody());

                        if (json.has("Result")) isSuccess = json.getBoolean("Result");
                        if (json.has("TotalCount")) totalCount = json.getInt("TotalCount");
                        if (json.has("TotalReward")) totalReward = json.getString("TotalReward");
                    } catch (Exception e) {

                    }

                    if (isSuccess == false) {
                        if (this.rewardInfoListener != null) {
                            this.rewardInfoListener.OnEarnableTotalRewardInfo(false, 0, "");

                        }
                    } else {
                        if (this.rewardInfoListener != null) {
                            this.rewardInfoListener.OnEarnableTotalRewardInfo(true, totalCount, totalReward);
                        }
                    }
                }
            }

        } catch (Exception e) {
            if (this.rewardInfoListener != null) {
                this.rewardInfoListener.OnEarnableTotalRewardInfo(false, 0, "");
            }
        }

    }

    /**
     * Refreshes location, then opens the offerwall dialog with the coordinates, the current
     * orientation and the caller's parameter passed through. The theme chosen for the activity
     * decides whether the dialog covers the whole screen. Failures are only printed.
     */
    public void showOfferwall(Activity activity, String parameter) {
        try {

            LocationInfo.refresh(activity);
            double latitude = LocationInfo.getLatitude();
            double longitude = LocationInfo.getLongitude();

            ResourceManager resourceManger = ResourceManager.getInstance(activity);
            resourceManger.init();

            boolean isAllScreen = false;

            int dialogTheme = DialogFactory.getDialogTheme(activity);

            // full screen theme
            if (dialogTheme == 16973841)
                isAllScreen = true;

            boolean isLandscape = false;
            Configuration orientation = activity.getResources().getConfiguration();
            if (orientation != null && orientation.orientation == Configuration.ORIENTATION_LANDSCAPE)
                isLandscape = true;

            OfferwallDialog dialog = new OfferwallDialog(activity, dialogTheme, isLandscape, resourceManger, latitude, longitude, isAllScreen, parameter);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Not saved; it must be set in each process before loading or permission prompts for
     * READ_PHONE_STATE to be required and asked for.
     */
    public void setPhoneStatePermissionEnabled(boolean enabled) {
        this.phoneStatePermissionEnabled = enabled;
    }

    public boolean isPhoneStatePermissionEnabled() {
        return this.phoneStatePermissionEnabled;
    }

    /**
     * Routes each reply by the code given with its request. Codes with no case here, such as 23
     * from the immediate popup actions, are dropped without handling.
     */
    @Override
    public void onNetResponseListener(int code, NetworkResult result) {
        switch (code) {
            case 15: {
                this.handlePendingRewardResponse(result);
                break;
            }

            case 16: {
                this.handleRewardCompleted(result);
                break;
            }

            case 17: {
                this.handleVideoListResponse(result);
                break;
            }

            case 18: {
                this.handleVideoShowResponse(result);
                break;
            }

            case 20: {
                this.handleCollectActionResponse(result);
                break;
            }

            case 21: {
                this.handleEarnableRewardResponse(result);
                break;
            }

            case 22: {
                this.handlePopupAdResponse(result);
                break;
            }
        }
    }
}
