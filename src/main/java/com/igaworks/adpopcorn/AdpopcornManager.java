/*
 * Runs an offerwall SDK as one shared instance: getInstance reads the app key, hash key, market
 * and reward-server type from the manifest meta-data into a RequestParams, builds the manager and
 * stores it for the static helpers. Outgoing calls share one lazily created ApNetworkController,
 * and most pass this object as the reply listener, so onNetResponseListener routes each reply by
 * command number (15, 16, 20, 24) to a private handler. Client rewards flow from
 * sendPendingRewardRequest to handleRewardItemsResponse, which caches display settings in
 * rewardSettings for the later complete-reward request, and results go on to the host's listener.
 * Behaviour actions are buffered as a JSON array in preferences and flushed when the offerwall
 * opens, and the alias methods at the end delegate to the main ones.
 */
package com.igaworks.adpopcorn;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.util.Log;

import com.igaworks.adpopcorn.cores.common.APUpdateLog;
import com.igaworks.adpopcorn.cores.model.APClientRewardItem;
import com.igaworks.adpopcorn.cores.model.APManualParticipatedCampaignModel;
import com.igaworks.adpopcorn.interfaces.IAPBridgeRewardInfoCallbackListener;
import com.igaworks.adpopcorn.interfaces.IAPCampaignDetailPageEventListener;
import com.igaworks.adpopcorn.interfaces.IAPClientRewardCallbackListener;
import com.igaworks.adpopcorn.interfaces.IAPManualParticipateEventListener;
import com.igaworks.adpopcorn.interfaces.IAPRewardInfoCallbackListener;
import com.igaworks.adpopcorn.interfaces.IAdPOPcornEventListener;
import com.igaworks.adpopcorn.interfaces.IAdPopcornParticipateEventListener;
import com.igaworks.adpopcorn.interfaces.IOnestoreEventListener;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the target for its own network replies and as a relay for client-reward callbacks,
 * which it passes to the host's listener only when one is set.
 */
public class AdpopcornManager implements IAPClientRewardCallbackListener,
        ApNetworkController.NetResponseListener {
    private final String logTag = "ADPOPCORN";
    private final String clientRewardLogTag = "ADPOPCORN_CLIENT_REWARD";

    /**
     * Shared request state (app key, hash key, user id, market, token). getConfig hands this same
     * object out, and signedRequest and requestBuilder copy keys from it, so both must be
     * refreshed after a key or user id changes.
     */
    private RequestParams requestParams;
    private IAdPOPcornEventListener eventListener = null;
    private IAPClientRewardCallbackListener clientRewardListener = null;
    /**
     * Maps an app key to its IOnestoreEventListener. It is created on the first add and set back
     * to null when the last entry is removed, so readers must check for null first.
     */
    private HashMap onestoreListeners = null;
    Context context;
    /**
     * Holds app key, user id and hash key for signing pending-reward requests. Its credentials are
     * reset in the constructor, applyUserId and updateSdkKey whenever one of those values changes.
     */
    private SignedRequest signedRequest = new SignedRequest();
    /**
     * Created on first use by whichever sender runs first, then reused by every later request.
     */
    private ApNetworkController httpRequester;
    private RequestBuilder requestBuilder = new RequestBuilder();
    /**
     * Filled by parseRewardItems from the pending-reward reply. The complete-reward senders read
     * its CTA text, description and image URL, so they send whatever the last parse stored.
     */
    private AdInfo rewardSettings = new AdInfo();
    /**
     * Set from the manifest reward-server type in getInstance. resumePendingRewards returns at
     * once while it is false.
     */
    private boolean clientRewardEnabled = false;
    private boolean loaded = false;
    private boolean userAgreed = false;
    private IAPCampaignDetailPageEventListener campaignDetailListener;
    /**
     * The single shared instance. Both getInstance(Context) and the constructor assign it.
     */
    private static AdpopcornManager instance;
    private AppConfig sessionManager;
    private int retryCount = 0;
    private DialogUtils.LoadingDialog progressDialog;
    /**
     * Static, so it is shared by every instance. It is the only activity openUrl can launch from.
     */
    private static Activity currentActivity;
    /**
     * Returned by restoreUsn when no user id has been stored or reading it fails.
     */
    private String defaultUsn = "";
    /**
     * Lazily held map of reward keys. removeReportedKey sets it back to null once it is empty.
     */
    private HashMap reportedKeys = null;

    /**
     * Switches only the offerwall-summary and behaviour-action URLs to the staging host. The
     * reward and participate endpoints do not check it.
     */
    public static boolean useStaging = false;

    /**
     * Replaced by each tryParticipateCampaign call, so a reply reaches whichever listener was
     * registered last.
     */
    private IAdPopcornParticipateEventListener participateListener;
    private IAPManualParticipateEventListener manualParticipateListener;

    /**
     * Opens the URL with ACTION_VIEW from the stored activity. It returns false when no activity
     * is set or when startActivity throws, for example when no app can handle the URI.
     * FLAG_ACTIVITY_NEW_TASK lets the target start in its own task.
     */
    public static boolean openUrl(String url) {
        try {
            if (currentActivity == null)
                return false;
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse(url));
            currentActivity.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Synchronized lazy creation. Only the first call reads the manifest and builds the instance,
     * and later calls return it without reading their context argument.
     */
    public static synchronized AdpopcornManager getInstance(Context context) {
        if (instance == null) {
            RequestParams props = new RequestParams(context);
            boolean serverClient = false;
            String rewardServerType = "";
            try {
                ApplicationInfo appInfo = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(),
                                PackageManager.GET_META_DATA);
                // For each setting the adpopcorn_ meta-data name wins over the igaworks_ one. If
                // metaData is null this call throws, the catch below swallows it, and the instance
                // is still built with unset keys.
                if (appInfo.metaData.containsKey("adpopcorn_app_key")) {
                    props.setAppKey(appInfo.metaData.get("adpopcorn_app_key")
                            + "");
                } else if (appInfo.metaData.containsKey("igaworks_app_key")) {
                    props.setAppKey(appInfo.metaData.get("igaworks_app_key")
                            + "");
                }
                if (appInfo.metaData.containsKey("adpopcorn_hash_key")) {
                    props.setHashKey(appInfo.metaData.get("adpopcorn_hash_key")
                            + "");
                } else if (appInfo.metaData.containsKey("igaworks_hash_key")) {
                    props.setHashKey(appInfo.metaData.get("igaworks_hash_key")
                            + "");
                }
                // The market is read only from the igaworks_ name here. restoreMarket may
                // overwrite it later.
                if (appInfo.metaData.containsKey("igaworks_market_info")) {
                    props.setMarket(appInfo.metaData.get("igaworks_market_info")
                            + "");
                }

                if (appInfo.metaData.containsKey("adpopcorn_reward_server_type")) {
                    // A value that is not a String makes this cast throw. The catch then skips the
                    // rest of the block, so serverClient stays false and the type is treated as
                    // s2s.
                    rewardServerType = (String) appInfo.metaData
                            .get("adpopcorn_reward_server_type");
                } else if (appInfo.metaData
                        .containsKey("igaworks_reward_server_type")) {
                    rewardServerType = (String) appInfo.metaData
                            .get("igaworks_reward_server_type");
                }

                // Only the exact lowercase text "client" enables client rewards. A missing value,
                // an empty value or any other text logs s2s and leaves client rewards off.
                if (rewardServerType != null
                        && rewardServerType.equals("client")) {
                    serverClient = true;
                    ApLogger.logLong(context, "AP_OFFER",
                            "reward server type : client", Log.DEBUG);
                } else {
                    ApLogger.logLong(context, "AP_OFFER",
                            "reward server type : s2s", Log.DEBUG);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // The constructor also assigns instance itself, so this assignment stores the same
            // object.
            instance = new AdpopcornManager(context, props);

            // Client rewards must be turned on here, because resumePendingRewards refuses to run
            // without this flag.
            if (serverClient) {
                instance.setClientRewardEnabled(true);
            }

            // Runs after construction so that a user id saved in an earlier session replaces the
            // empty default. restoreUsn re-applies it through setUserId, which also refreshes the
            // signing credentials.
            instance.restoreUsn(context);
            // A market saved in preferences overrides the manifest value read above. When nothing
            // is saved, the manifest value stays.
            instance.restoreMarket(context);

            // Detects whether one of the Korean carrier app stores is installed
            boolean hasOneStore = false;
            // Each lookup throws NameNotFoundException when the package is absent, and the empty
            // catch moves on. The five names are tried in order, and the first one found stops the
            // checks.
            PackageManager pkgMgr = context.getPackageManager();
            try {
                pkgMgr.getApplicationInfo("com.skt.skaf.A000Z00040", 0);
                hasOneStore = true;
            } catch (Exception e) {
            }

            if (!hasOneStore) {
                try {
                    pkgMgr.getApplicationInfo("com.kt.olleh.storefront", 0);
                    hasOneStore = true;
                } catch (Exception e) {
                }
            }

            if (!hasOneStore) {
                try {
                    pkgMgr.getApplicationInfo("com.kt.olleh.istore", 0);
                    hasOneStore = true;
                } catch (Exception e) {
                }
            }

            if (!hasOneStore) {
                try {
                    pkgMgr.getApplicationInfo("com.lguplus.appstore", 0);
                    hasOneStore = true;
                } catch (Exception e) {
                }
            }

            if (!hasOneStore) {
                try {
                    pkgMgr.getApplicationInfo("android.lgt.appstore", 0);
                    hasOneStore = true;
                } catch (Exception e) {
                }
            }

            // The flag is set after the manager was built, but the manager holds this same props
            // object, so requests see the value.
            props.setHasOneStore(hasOneStore);
        }
        return instance;
    }

    /**
     * Calling this directly, rather than through getInstance, replaces the shared instance and
     * skips the manifest reading and the restore steps done there.
     */
    public AdpopcornManager(Context context, RequestParams props) {
        this.context = context;
        instance = this;

        // Resets the shared AppConfig session whenever a manager is built, when AppConfig returns
        // one.
        this.sessionManager = AppConfig.getInstance();
        if (this.sessionManager != null)
            this.sessionManager.reset();

        try {

            this.context = context;

            this.requestParams = props;

            // The network type is captured once here and is not refreshed by any later call in
            // this class.
            this.requestParams.setNetwork(DeviceUtils
                    .getNetworkType(this.context));

            if (this.signedRequest == null)
                this.signedRequest = new SignedRequest();
            // Seeds signing with the user id props holds at this point. restoreUsn, called later
            // by getInstance, replaces it through applyUserId.
            this.signedRequest.setCredentials(this.requestParams.getAppKey(),
                    this.requestParams.getUserId(),
                    this.requestParams.getHashKey());

            if (this.requestBuilder == null)
                this.requestBuilder = new RequestBuilder();
            this.requestBuilder.configure(this.requestParams.getAppKey(),
                    this.requestParams.getHashKey(), this.context);

        } catch (Exception e) {
        }

        ApLogger.logLong(context, "AP_OFFER", "adpopcorn sdk version : "
                + APUpdateLog.SDK_VERSION, Log.DEBUG);
        ApLogger.logLong(context, "AP_OFFER", "adpopcorn sdk app key : "
                + this.requestParams.getAppKey(), Log.DEBUG);
        // Logs only whether a hash key is present, so the key itself never reaches the log.
        ApLogger.logLong(context, "AP_OFFER", "adpopcorn sdk hash key : "
                + (this.requestParams.getHashKey() != null ? "****" : "null"), Log.DEBUG);
    }

    /**
     * Clears the field after dismissing, so a second call does nothing.
     */
    private void dismissDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Builds the complete-reward body from the cached rewardSettings plus the key and token, then
     * posts it as command 16. The reward key is used as the request key, so handleRewardCompleted
     * can read it back from the reply.
     */
    final void sendCompleteRewardRequest(final String rewardKey,
                                         String usn) {
        try {
            String header = rewardSettings.getCtaText();
            String label = rewardSettings.getDescription();
            String image = rewardSettings.getImageUrl();

            JSONObject params = requestBuilder.build(header, label, image,
                    rewardKey, usn);

            if (httpRequester == null)
                httpRequester = new ApNetworkController(context);
            // Command 16 routes the reply to handleRewardCompleted through onNetResponseListener.
            httpRequester.requestPostWithKey(16,
                    "https://apapi.adpopcorn.com/ap/v1/sdk/media/clientcompletereward",
                    params, rewardKey, this);

        } catch (Exception e) {
            ApLogger.log(this.context, clientRewardLogTag,
                    "sendCompleteClientRewardRequest Exception - \n "
                            + e.getMessage(), 0);
            e.printStackTrace();
        }
    }

    /**
     * Uses the build overload without an image URL. The request key passed on is the usn argument,
     * not rewardKey, so handleRewardCompleted reports that value as the reward key.
     */
    private void sendUnityRewardRequest(final String rewardKey, String usn,
                                        String databasePid) {
        try {
            String header = rewardSettings.getCtaText();
            String label = rewardSettings.getDescription();
            JSONObject params = requestBuilder.build(header, label, rewardKey,
                    usn, databasePid);

            if (httpRequester == null)
                httpRequester = new ApNetworkController(context);
            httpRequester.requestPostWithKey(16,
                    "https://apapi.adpopcorn.com/ap/v1/sdk/media/clientcompletereward",
                    params, usn, this);
        } catch (Exception e) {
            ApLogger.log(this.context, clientRewardLogTag,
                    "sendCompleteClientRewardRequestForUnity Exception - \n " + e.getMessage(), 0);
            e.printStackTrace();
        }

    }

    /**
     * Signs the given token or user value and asks for rewards waiting to be delivered. The reply
     * arrives as command 15 and goes to handleRewardItemsResponse.
     */
    final void sendPendingRewardRequest(final String usn) {
        try {

            JSONObject params = signedRequest.buildSignedParams(usn);

            ApLogger.log(this.context, clientRewardLogTag,
                    "sendPendingClientRewardRequest", Log.DEBUG);

            // A null signed body makes the method return without sending and without telling any
            // listener.
            if (params != null) {

                if (this.httpRequester == null) {
                    this.httpRequester = new ApNetworkController(this.context);
                }
                // The empty request key is passed because the pending-reward reply is not tied to
                // a single reward.
                this.httpRequester
                        .requestPostWithKey(
                                15,
                                "https://apapi.adpopcorn.com/ap/v1/sdk/media/clientpendingreward",
                                params, "", this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Handles command 20 replies for both flushed lists and single open_offerwall actions. A
     * success reply to either kind clears the stored action list.
     */
    private void onCollectActionResult(final NetResponse result) {
        try {
            // The dialog is dismissed before any early return, so a timeout or empty reply still
            // closes it.
            dismissDialog();

            // The timeout is checked before the null test because isTimeout needs a non-null
            // result. A null result returns quietly on the next check.
            if (result != null && result.isTimeout()) {
                ApLogger.log(this.context, logTag,
                        "callbackCollectAdPopcornAction timeout", Log.DEBUG);
                return;
            }

            if (result == null) {
                return;
            }

            if (result.getHttpString().length() <= 0) {
                return;
            }

            ApLogger.log(this.context, logTag,
                    "callbackCollectAdPopcornAction return string = "
                            + result.getHttpString(), Log.DEBUG);
            boolean isSuccess = false;
            try {
                JSONObject jsonArray = new JSONObject(result.getHttpString());
                // A reply without "Result" counts as failure, and a parse error is swallowed, so
                // the stored list stays for the next flush.
                if (jsonArray.has("Result")) {
                    isSuccess = jsonArray.getBoolean("Result");
                }

                if (isSuccess) {
                    ApLogger.log(this.context, logTag,
                            "callbackCollectAdPopcornAction success",
                            Log.DEBUG);
                    PreferenceHelper.getInstance().putString(this.context,
                            "adpopcorn_action", "collected_action_list", "");
                }
            } catch (Exception e) {
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles command 24. Every failure path reports (false, 200, "Exception", null). A
     * server-side refusal instead passes the server's code, message and redirect URL.
     */
    private void handleParticipateResult(final NetResponse result) {
        try {
            if (result != null) {

                // An empty body goes to the else branch before the timeout test, so a timed-out
                // reply with no body gets the same generic failure callback.
                if (result.getHttpString().length() > 0) {

                    if (result.isTimeout()) {
                        if (participateListener != null) {
                            participateListener.OnParticipateResult(false, 200,
                                    "Exception", null);
                        }
                        return;
                    }

                    if (result.getHttpString().isEmpty()) {
                        if (participateListener != null) {
                            participateListener.OnParticipateResult(false, 200,
                                    "Exception", null);
                        }
                        return;
                    }

                    try {

                        ApLogger.log(this.context, logTag,
                                "callbackTryParticipate result = "
                                        + result.getHttpString(), Log.DEBUG);

                        JSONObject returnObject = new JSONObject(
                                result.getHttpString());
                        // getBoolean, getInt and getString throw JSONException when a key is
                        // missing or has the wrong type, and that reaches the generic failure
                        // callback below.
                        boolean resultFlag = returnObject.getBoolean("Result");
                        int resultCode = returnObject.getInt("ResultCode");
                        String resultMessage = returnObject
                                .getString("ResultMsg");
                        String landingUrl = "";
                        // A missing or JSON-null RedirectURL leaves the landing URL as an empty
                        // string rather than null.
                        if (returnObject.has("RedirectURL")
                                && !returnObject.isNull("RedirectURL")) {
                            landingUrl = returnObject.getString("RedirectURL");
                        }

                        // On success the listener always gets code 1 and "Success", whatever
                        // ResultCode the server sent.
                        if (resultFlag) {
                            ApLogger.log(this.context, logTag,
                                    "callbackTryParticipate success, landingURL = "
                                            + landingUrl, Log.DEBUG);
                            if (participateListener != null) {
                                participateListener.OnParticipateResult(true, 1,
                                        "Success", landingUrl);
                            }
                        } else {
                            // Only the refusal path dismisses the loading dialog here.
                            dismissDialog();
                            if (participateListener != null) {
                                participateListener.OnParticipateResult(false,
                                        resultCode, resultMessage, landingUrl);
                            }
                        }

                    } catch (JSONException e) {
                        if (participateListener != null) {
                            participateListener.OnParticipateResult(false, 200,
                                    "Exception", null);
                        }
                    }
                } else {
                    if (participateListener != null) {
                        participateListener.OnParticipateResult(false, 200,
                                "Exception", null);
                    }
                }

            } else {
                if (participateListener != null) {
                    participateListener.OnParticipateResult(false, 200,
                            "Exception", null);
                }
            }
            return;
        } catch (Exception e) {
            e.printStackTrace();
            if (participateListener != null) {
                participateListener.OnParticipateResult(false, 200, "Exception",
                        null);
            }
            return;
        }
    }


    /**
     * Notifies the general listener first, then the listener registered for this app key. A null
     * app key or an empty map skips the second call.
     */
    public void notifyOfferWallClosed(String appKey) {
        if (eventListener != null) {
            ApLogger.logLong(this.context, "AP_OFFER", "called onClosedOfferWallPage", Log.DEBUG);
            eventListener.OnClosedOfferWallPage();
        }
        if (appKey != null) {
            if (onestoreListeners != null) {
                IOnestoreEventListener listener = (IOnestoreEventListener) this.onestoreListeners.get(appKey);
                if (listener != null)
                    listener.OnClosedOfferWallPage();
            }
        }
    }

    public void notifyAgreePrivacy() {
        if (eventListener != null) {
            ApLogger.logLong(this.context, "AP_OFFER", "called OnAgreePrivacy", Log.DEBUG);
            eventListener.OnAgreePrivacy();
        }
    }

    public void notifyDisagreePrivacy() {
        if (eventListener != null) {
            ApLogger.logLong(this.context, "AP_OFFER", "called onDisagreePrivacy", Log.DEBUG);
            eventListener.OnDisagreePrivacy();
        }
    }

    public void notifyCampaignCompleted() {
        if (eventListener != null) {
            ApLogger.logLong(this.context, "AP_OFFER", "called OnCompletedCampaign", Log.DEBUG);
            eventListener.OnCompletedCampaign();
        }
    }

    /**
     * Only the app-key-specific listener is told. The general event listener has no success
     * callback in this method.
     */
    public void notifyParticipatedSuccess(final String resultCode, final String resultMessage, final String name, String appKey) {
        // Falls back to the configured app key. getConfig must not return null here, or this line
        // throws.
        if (appKey == null)
            appKey = getConfig().getAppKey();
        if (appKey != null) {
            if (onestoreListeners != null) {
                IOnestoreEventListener listener = (IOnestoreEventListener) this.onestoreListeners.get(appKey);
                if (listener != null)
                    listener.OnParticipatedSuccess(resultCode, resultMessage, name);
            }
        }
    }

    public void notifyCampaignDetailClosed(String campaignKey) {
        if (this.campaignDetailListener != null)
            this.campaignDetailListener.OnClosed(campaignKey);
    }

    /**
     * Static assignment, so it affects the static openUrl for every caller.
     */
    public void setCurrentActivity(Activity activity) {
        AdpopcornManager.currentActivity = activity;
    }

    public void setEventListener(IAdPOPcornEventListener listener) {
        eventListener = listener;
    }

    /**
     * Persists the user id under adpopcorn_sdk_usn so restoreUsn can bring it back, then applies
     * it in memory. The silent flag only suppresses the verbose log and is set by restoreUsn. Any
     * exception is swallowed, so a failed save still returns normally.
     */
    public void setUserId(Context context, String userId, boolean silent) {
        try {
            if (!silent) {
                ApLogger.log(context, this.logTag,
                        "AdPopcorn >> setUserId : " + userId, Log.VERBOSE);
            }
            PreferenceHelper.getInstance().putString(context,
                    "adpopcorn_parameter", "adpopcorn_sdk_usn", userId);
            applyUserId(userId);
        } catch (Exception e) {

        }
    }

    /**
     * Changes the in-memory id and re-signs without persisting, so the value is lost on restart
     * unless setUserId stored it.
     */
    public void applyUserId(String newUserId) {
        try {
            if (this.requestParams != null) {
                this.requestParams.setUserId(newUserId);
            }

            // Signing must be refreshed here, or later pending-reward requests would still be
            // signed with the old user id.
            if (this.signedRequest != null
                    && this.requestParams != null)
                this.signedRequest.setCredentials(
                        this.requestParams.getAppKey(),
                        this.requestParams.getUserId(),
                        this.requestParams.getHashKey());
        } catch (Exception e) {
        }
    }

    /**
     * Uses command 39, which onNetResponseListener does not handle, so the reply goes to the
     * anonymous listener below. requestParams must hold a non-null app key, since String.replace
     * throws on a null replacement and nothing here catches it.
     */
    public void getOfferwallRewardInfo(final IAPRewardInfoCallbackListener callback) {
        int cmd = 39;
        if (httpRequester == null)
            httpRequester = new ApNetworkController(context);

        String url = "";
        if (useStaging)
            url = "https://apapi-staging.adpopcorn.com/ap/v2/sdk/media/offerwallsummary?mediakey={mediaKey}&bridge_pid={bridgePID}";
        else
            url = "https://apapi.adpopcorn.com/ap/v2/sdk/media/offerwallsummary?mediakey={mediaKey}&bridge_pid={bridgePID}";
        url = url.replace("{mediaKey}", this.requestParams.getAppKey());
        // Removes the bridge segment entirely. For app key "abc" the URL becomes
        // ".../offerwallsummary?mediakey=abc".
        url = url.replace("&bridge_pid={bridgePID}", "");

        httpRequester.requestPost(cmd, url,
                new ApNetworkController.NetResponseListener() {
                    @Override
                    public void onNetResponseListener(int cmd,
                                                      NetResponse result) {
                        try {
                            // A timeout reports failure with zero count and an empty reward text.
                            if (result != null && result.isTimeout()) {
                                ApLogger.log(context, logTag,
                                        "getOfferwallRewardInfo timeout",
                                        Log.DEBUG);
                                if (callback != null) {
                                    callback.OnEarnableTotalRewardInfo(false, 0,
                                            "");
                                }
                                return;
                            }

                            // A null result or empty body returns without calling the callback, so
                            // the caller gets no answer in those cases.
                            if (result == null) {
                                return;
                            }

                            if (result.getHttpString().isEmpty()) {
                                return;
                            }

                            boolean Result = false;
                            int TotalCount = 0;
                            String TotalReward = "";

                            ApLogger.log(context, logTag,
                                    "getOfferwallRewardInfo httpString : "
                                            + result.getHttpString(), Log.DEBUG);

                            // A missing key leaves its default, and a parse error is swallowed, so
                            // bad JSON reaches the failure callback below through Result staying
                            // false.
                            try {
                                JSONObject jsonObj = new JSONObject(
                                        result.getHttpString());

                                if (jsonObj.has("Result")) {
                                    Result = jsonObj.getBoolean("Result");
                                }

                                if (jsonObj.has("TotalCount")) {
                                    TotalCount = jsonObj.getInt("TotalCount");
                                }

                                if (jsonObj.has("TotalReward")) {
                                    TotalReward = jsonObj
                                            .getString("TotalReward");
                                }

                            } catch (Exception e) {
                            }

                            // Count and reward text are passed on only when Result is true.
                            // Otherwise the callback gets (false, 0, "").
                            if (Result) {
                                if (callback != null) {
                                    callback.OnEarnableTotalRewardInfo(true,
                                            TotalCount, TotalReward);
                                }
                            } else {
                                if (callback != null) {
                                    callback.OnEarnableTotalRewardInfo(false, 0,
                                            "");
                                }
                            }
                        } catch (Exception e) {
                            if (callback != null) {
                                callback.OnEarnableTotalRewardInfo(false, 0, "");
                            }
                        }
                    }
                });
    }

    /**
     * Same summary request as getOfferwallRewardInfo, but the bridge segment is kept. Each
     * callback echoes bridge_pid so one listener can serve several bridges.
     */
    public void getBridgeRewardInfo(final String bridge_pid, final IAPBridgeRewardInfoCallbackListener callback) {
        int cmd = 39;
        if (httpRequester == null)
            httpRequester = new ApNetworkController(context);

        String url = "";
        if (useStaging)
            url = "https://apapi-staging.adpopcorn.com/ap/v2/sdk/media/offerwallsummary?mediakey={mediaKey}&bridge_pid={bridgePID}";
        else
            url = "https://apapi.adpopcorn.com/ap/v2/sdk/media/offerwallsummary?mediakey={mediaKey}&bridge_pid={bridgePID}";
        url = url.replace("{mediaKey}", this.requestParams.getAppKey());
        // For app key "abc" and bridge "p1" this gives "...?mediakey=abc&bridge_pid=p1". The value
        // is inserted as given, without URL encoding.
        url = url.replace("{bridgePID}", bridge_pid);

        httpRequester.requestPost(cmd, url,
                new ApNetworkController.NetResponseListener() {
                    @Override
                    public void onNetResponseListener(int cmd,
                                                      NetResponse result) {
                        try {
                            if (result != null && result.isTimeout()) {
                                ApLogger.log(context, logTag,
                                        "getBridgeTotalRewardInfo timeout",
                                        Log.DEBUG);
                                if (callback != null) {
                                    callback.bridgeTotalRewardInfo(false, 0, "", bridge_pid);
                                }
                                return;
                            }

                            if (result == null) {
                                return;
                            }

                            if (result.getHttpString().isEmpty()) {
                                return;
                            }

                            boolean Result = false;
                            int TotalCount = 0;
                            String TotalReward = "";

                            ApLogger.log(context, logTag,
                                    "getBridgeTotalRewardInfo httpString : "
                                            + result.getHttpString(), Log.DEBUG);

                            try {
                                JSONObject jsonObj = new JSONObject(result.getHttpString());

                                if (jsonObj.has("Result")) {
                                    Result = jsonObj.getBoolean("Result");
                                }

                                if (jsonObj.has("TotalCount")) {
                                    TotalCount = jsonObj.getInt("TotalCount");
                                }

                                if (jsonObj.has("TotalReward")) {
                                    TotalReward = jsonObj.getString("TotalReward");
                                }

                            } catch (Exception e) {
                            }

                            if (Result) {
                                if (callback != null)
                                    callback.bridgeTotalRewardInfo(true, TotalCount, TotalReward, bridge_pid);
                            } else {
                                if (callback != null)
                                    callback.bridgeTotalRewardInfo(false, 0, "", bridge_pid);
                            }
                        } catch (Exception e) {
                            if (callback != null)
                                callback.bridgeTotalRewardInfo(false, 0, "", bridge_pid);
                        }
                    }
                });
    }

    /**
     * Posts the campaign key as JSON under command 24. The reply reaches handleParticipateResult
     * through onNetResponseListener.
     */
    public void tryParticipateCampaign(String bridge_pid,
                                       IAdPopcornParticipateEventListener participateEventListener) {
        try {
            // Stored before the request is sent, so both the catch below and the later reply
            // handler report to this listener.
            this.participateListener = participateEventListener;

            if (httpRequester == null)
                httpRequester = new ApNetworkController(context);

            JSONObject params = new JSONObject();
            params.put("campaign_key", bridge_pid);

            int cmd = 24;
            String url = "https://apapi.adpopcorn.com/ap/v1/sdk/media/tryparticipatecampaign";

            httpRequester.requestJson(cmd, url, params, this);

        } catch (Exception e) {
            if (participateListener != null) {
                participateListener.OnParticipateResult(false, 200, "Exception",
                        null);
            }
            return;
        }
    }

    /**
     * Stores any key through setParameter. Only the app-key and hash-key names also re-seed
     * signedRequest and requestBuilder, and those two must change together or signed and built
     * requests would use different keys.
     */
    public void updateSdkKey(String key, String value) {
        try {
            if (requestParams != null) {
                requestParams.setParameter(key, value);
                if (key.equals("igaworks_app_key")
                        || key.equals("adpopcorn_app_key")) {
                    signedRequest.setCredentials(
                            requestParams.getAppKey(),
                            requestParams.getUserId(),
                            requestParams.getHashKey());
                    requestBuilder.configure(
                            requestParams.getAppKey(),
                            requestParams.getHashKey(), context);

                    ApLogger.logLong(context, "AP_OFFER",
                            "change adpopcorn sdk app key : "
                                    + requestParams.getAppKey(), Log.DEBUG);
                } else if (key.equals("igaworks_hash_key")
                        || key.equals("adpopcorn_hash_key")) {
                    signedRequest.setCredentials(
                            requestParams.getAppKey(),
                            requestParams.getUserId(),
                            requestParams.getHashKey());
                    requestBuilder.configure(
                            requestParams.getAppKey(),
                            requestParams.getHashKey(), context);
                    ApLogger.logLong(context, "AP_OFFER",
                            "change adpopcorn sdk hash key : "
                                    + (requestParams.getHashKey() != null ? "****" : "null"), Log.DEBUG);
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Returns the field itself, so a caller's changes affect every later request. It is null only
     * if the constructor was given null.
     */
    public RequestParams getConfig() {
        return this.requestParams;
    }

    /**
     * Changes only the in-memory market. Nothing in this method persists it.
     */
    public void setMarketInfo(final String market) {
        if (this.requestParams != null) {
            this.requestParams.setMarket(market);
        }
    }

    /**
     * Restores user usn
     *
     * @param context Valid application context
     * @return USN string, empty if no value was set
     */
    public String restoreUsn(Context context) {
        try {
            // The sentinel tells "never stored" apart from a stored empty string. A stored "" is
            // applied and returned, while a missing value returns defaultUsn without touching
            // requestParams.
            String undefinedUSN = "__UNDEFINED__USN__";

            String userUsn = PreferenceHelper.getInstance().getString(context,
                    "adpopcorn_parameter", "adpopcorn_sdk_usn", undefinedUSN);
            if (userUsn.equals(undefinedUSN))
                return this.defaultUsn;

            ApLogger.logLong(context, "AP_OFFER", "restoreUsn : " + userUsn,
                    Log.DEBUG);

            // Passing true keeps the restore quiet and writes the same value back to preferences
            // before applying it.
            setUserId(context, userUsn, true);
            return userUsn;
        } catch (Exception e) {
        }
        return this.defaultUsn;
    }

    /**
     * Restores market info
     *
     * @param context Valid application context
     */
    public void restoreMarket(Context context) {
        try {
            // The same sentinel technique as restoreUsn. When nothing is stored, the current
            // market is left unchanged.
            String undefinedMarket = "__UNDEFINED__MARKET__";

            String strMarket = PreferenceHelper.getInstance().getString(
                    context, "adpopcorn_parameter", "adpopcorn_sdk_market",
                    undefinedMarket);
            if (strMarket.equals(undefinedMarket))
                return;
            setMarketInfo(strMarket);
        } catch (Exception e) {
        }
    }

    /**
     * Records one behaviour action. "open_offerwall" is sent at once together with a flush of
     * earlier actions, and any other action is only appended to the stored list until the next
     * flush.
     */
    public void collectAction(String actionName, String additionalData) {
        try {
            ApLogger.log(this.context, logTag,
                    "collectAdpopcornAction : " + actionName
                            + ", params : " + additionalData, Log.VERBOSE);

            // The payload shape is {"action_type", optional "additional_data", "action_timestamp"
            // in epoch milliseconds}. Null or empty additional data leaves that key out.
            JSONObject json = new JSONObject();
            json.put("action_type", actionName);
            if (additionalData != null && !additionalData.isEmpty()) {
                json.put("additional_data", additionalData);
            }

            long currentTimeStamp = java.util.Calendar.getInstance()
                    .getTimeInMillis();
            json.put("action_timestamp", currentTimeStamp);

            JSONArray array = null;


            // A null action name throws here, and the outer catch swallows it, so the action is
            // dropped.
            if (actionName.equals("open_offerwall")) {

                // The flush sends the stored list as its own request before this action. This
                // action is never stored, and both replies arrive as command 20.
                flushCollectedActions();

                if (httpRequester == null)
                    httpRequester = new ApNetworkController(context);

                array = new JSONArray();
                array.put(json);

                String url = "https://apapi.adpopcorn.com/ap/v1/sdk/behavior/action";

                if (useStaging)
                    url = "https://apapi-staging.adpopcorn.com/ap/v1/sdk/behavior/action";


                httpRequester.requestPostArray(20, url, "action", array, this);
            } else {

                // Reads the stored array text. Stored text that is not valid JSON makes the
                // JSONArray constructor throw, and the catch then drops this action.
                String previousList = PreferenceHelper.getInstance().getString(
                        this.context, "adpopcorn_action",
                        "collected_action_list", "");

                if (previousList == null || previousList.isEmpty()) {
                    array = new JSONArray();
                } else {
                    array = new JSONArray(previousList);
                }

                // For example, a stored [{"action_type":"a",...}] becomes a two-element array
                // after this put, and the whole array is written back.
                array.put(json);

                PreferenceHelper.getInstance().putString(this.context,
                        "adpopcorn_action", "collected_action_list",
                        array.toString());

            }

        } catch (Exception e) {
        }

    }

    /**
     * Posts the stored actions under the "action" field as command 20. The list is not cleared
     * here, because onCollectActionResult clears it only after a reply with Result true, so a
     * failed send leaves it for the next flush.
     */
    public void flushCollectedActions() {

        try {
            String previousList = PreferenceHelper.getInstance().getString(this.context,
                    "adpopcorn_action", "collected_action_list", "");

            // With nothing stored, no request is made.
            if (previousList == null) {
                return;
            }

            if (previousList.isEmpty()) {
                return;
            }

            ApLogger.log(this.context, logTag,
                    "flushAdPopcornAction activity exists", Log.VERBOSE);

            JSONArray array = new JSONArray(previousList);

            if (this.httpRequester == null)
                this.httpRequester = new ApNetworkController(this.context);

            String url = "https://apapi.adpopcorn.com/ap/v1/sdk/behavior/action";

            if (AdpopcornManager.useStaging)
                url = "https://apapi-staging.adpopcorn.com/ap/v1/sdk/behavior/action";

            this.httpRequester.requestPostArray(20,
                    url, "action",
                    array, this);

        } catch (Exception e) {

        }
    }

    /**
     * Reads only the igaworks_ reward-server-type name. When it equals "client" and no host reward
     * listener is set, it logs, shows a toast and throws a RuntimeException. NameNotFoundException
     * from the package lookup is passed to the caller.
     */
    public void checkClientRewardSetting(Context context) throws PackageManager.NameNotFoundException {
        ApplicationInfo appInfo = context.getPackageManager()
                .getApplicationInfo(context.getPackageName(),
                        PackageManager.GET_META_DATA);
        String rewardServerType = "";
        if (appInfo.metaData.containsKey("igaworks_reward_server_type")) {
            rewardServerType = (String) appInfo.metaData.get("igaworks_reward_server_type");
        }

        if (rewardServerType != null && rewardServerType.equals("client")) {
            // Goes through the shared instance, not this, so the check concerns whichever manager
            // getInstance holds.
            if (!AdpopcornManager.getInstance(context).hasClientRewardListener()) {
                ApLogger.logCaller(context, "Environment setting fail", new Throwable().getStackTrace(), "you should set IAdPOPcornRewardItemCallbackListener. Because 'igaworks_reward_server_type' property is set 'client' in your 'AndroidManifest.xml'", 0);
                ApLogger.showToast("you should set IAdPOPcornRewardItemCallbackListener. Because 'igaworks_reward_server_type' property is set 'client' in your 'AndroidManifest.xml'", context);
                throw new RuntimeException("you should set IAdPOPcornRewardItemCallbackListener. Because 'igaworks_reward_server_type' property is set 'client' in your 'AndroidManifest.xml'");
            }
        }
    }

    /**
     * Handles command 15. The reply is parsed, which also refreshes rewardSettings, and a
     * non-empty item list is handed to the host through onGetRewardInfo.
     */
    public void handleRewardItemsResponse(final NetResponse result) {
        try {
            if (result == null || result.getHttpString() == null) {
                ApLogger.log(context, clientRewardLogTag,
                        "callbackGetPendingRewardItems response Null", 0);
                return;
            }

            // The null log only records the case, and the next check returns for both a null list
            // and an empty list, so the host hears nothing then.
            List rewardList = parseRewardItems(result.getHttpString());
            if (rewardList == null) {
                ApLogger.log(context, clientRewardLogTag,
                        "rewardItem null", 0);
            }

            if (rewardList == null || rewardList.isEmpty())
                return;

            // The cast works because toArray is given a typed zero-length array and returns that
            // element type.
            APClientRewardItem[] list = (APClientRewardItem[]) rewardList
                    .toArray(new APClientRewardItem[0]);

            onGetRewardInfo(this.rewardSettings.isEnabled(),
                    this.rewardSettings.getLabel(), list);

        } catch (Exception e) {
            ApLogger.log(context, clientRewardLogTag,
                    "callbackGetPendingRewardItems = \n " + e.getMessage(), 0);
            e.printStackTrace();
        }
    }

    /**
     * Every call overwrites all six cached settings, even when the item list is empty, so later
     * complete-reward requests use the latest reply's text and image.
     */
    protected List parseRewardItems(String resp) {

        RewardResponse response = new RewardResponse(this.context, resp);
        List items = response.parseItems();

        this.rewardSettings.setImageUrl(response.getImageUrl());
        this.rewardSettings.setDescription(response.getDescription());
        this.rewardSettings.setEnabled(response.isEnabled());
        // The reply's result code is stored as the count field.
        this.rewardSettings.setCount(response.getResultCode());
        this.rewardSettings.setLabel(response.getLabel());
        this.rewardSettings.setCtaText(response.getCtaText());

        return items;
    }

    /**
     * Checked by checkClientRewardSetting and resumePendingRewards before any client-reward work.
     */
    public boolean hasClientRewardListener() {
        return this.clientRewardListener != null;
    }

    public void setClientRewardListener(IAPClientRewardCallbackListener listener) {
        this.clientRewardListener = listener;
    }

    /**
     * Registering a second listener for the same app key replaces the first.
     */
    public void addOnestoreListener(String appKey, IOnestoreEventListener onestoreListener) {
        try {
            if (this.onestoreListeners == null) {
                this.onestoreListeners = new HashMap();
            }
            this.onestoreListeners.put(appKey, onestoreListener);
        } catch (Exception e) {

        }
    }

    public void removeOnestoreListener(String appKey) {
        try {
            if (this.onestoreListeners != null) {
                this.onestoreListeners.remove(appKey);
                // Drops the empty map so the notify methods skip the lookup through their null
                // check.
                if (this.onestoreListeners.isEmpty()) {
                    this.onestoreListeners = null;
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Missing keys and a null map are ignored. The map becomes null again when its last key is
     * removed.
     */
    public void removeReportedKey(String rewardKey) {
        try {
            if (reportedKeys != null && reportedKeys.containsKey(rewardKey)) {
                reportedKeys.remove(rewardKey);
                if (reportedKeys.isEmpty())
                    reportedKeys = null;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Relays to the host listener. Without one, the reward items are dropped.
     */
    @Override
    public void onGetRewardInfo(boolean isRewardInfoEnabled, String label, APClientRewardItem[] rewardItems) {
        if (this.clientRewardListener != null)
            this.clientRewardListener.onGetRewardInfo(isRewardInfoEnabled, label, rewardItems);
    }

    /**
     * Called from handleRewardCompleted and relayed in the same way. It is dropped when no host
     * listener is set.
     */
    @Override
    public void onDidGiveRewardItemResult(boolean isValid, String label, int rewardQuantity, String rewardKey) {
        if (this.clientRewardListener != null)
            this.clientRewardListener.onDidGiveRewardItemResult(isValid, label, rewardQuantity, rewardKey);
    }

    /**
     * Tells the server the host granted the reward with this key. The outcome comes back as
     * command 16, goes to handleRewardCompleted and reaches the host through
     * onDidGiveRewardItemResult.
     */
    public void didGiveRewardItem(final String reward_key) {
        ApLogger.log(this.context, clientRewardLogTag, "didGiveRewardItem", Log.DEBUG);

        try {
            // When the request parameters are not ready, the ad info is loaded on a new thread and
            // the reward is sent with its token, or an empty one when no ad info comes.
            if (this.requestParams.isReady()) {
                sendCompleteRewardRequest(reward_key,
                        this.requestParams.getToken());
            } else {
                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        AdInfoManager.getInstance(context).loadAdInfo(context,
                                new com.igaworks.adpopcorn.adinfo.AdInfoListener() {

                                    @Override
                                    public void onResult(com.igaworks.adpopcorn.adinfo.AdInfo adinfo) {
                                        sendCompleteRewardRequest(reward_key, adinfo != null ? adinfo.getToken() : "");
                                    }
                                });

                    }
                }).start();
            }
        } catch (Exception e) {
            ApLogger.log(this.context, clientRewardLogTag,
                    "didGiveRewardItem Exception - \n " + e.getMessage(), 0);
            e.printStackTrace();
        }
    }

    /**
     * Unlike didGiveRewardItem, the caller's token goes into the usn slot and the params or
     * ad-info token into the database id slot, and no image URL is sent. The reply reports the
     * caller's token as the reward key.
     */
    public void didGiveRewardItemWithRewardKey(final String reward_key, final String token) {
        ApLogger.log(this.context, clientRewardLogTag,
                "didGiveRewardItemWithRewardKey", Log.DEBUG);
        try {
            // The same readiness split as didGiveRewardItem. A missing ad info sends an empty
            // string as the database id.
            if (this.requestParams.isReady()) {
                sendUnityRewardRequest(reward_key, token,
                        this.requestParams.getToken());
            } else {
                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        AdInfoManager.getInstance(context).loadAdInfo(context,
                                new com.igaworks.adpopcorn.adinfo.AdInfoListener() {

                                    @Override
                                    public void onResult(com.igaworks.adpopcorn.adinfo.AdInfo adinfo) {
                                        sendUnityRewardRequest(reward_key, token, adinfo != null ? adinfo.getToken() : "");
                                    }
                                });
                    }
                }).start();
            }
        } catch (Exception e) {
            ApLogger.log(this.context, clientRewardLogTag,
                    "didGiveRewardItemWithRewardKey Exception - \n "
                            + e.getMessage(), 0);
            e.printStackTrace();
        }
    }

    /**
     * Maps the parsed reply onto the host callback: result becomes isValid, the result code
     * becomes the quantity and the message becomes the label. For a reply with Result true, code
     * 100 and message "coin", the host gets (true, "coin", 100, key).
     */
    public void handleRewardCompleted(final NetResponse result) {
        try {
            ApLogger.log(this.context, clientRewardLogTag,
                    "callbackOnRewardCompleted", Log.DEBUG);

            // A missing response or body returns without notifying the host.
            if (result == null || result.getHttpString() == null) return;

            RewardResponse response = new RewardResponse(this.context, result.getHttpString());
            response.parseRewards();

            boolean isValid = response.getResult();
            int rewardQuantity = response.getResultCode();
            String label = response.getResultMsg();
            // The reward key comes from the request key given when the request was sent, not from
            // the reply body.
            String rewardKey = result.getRequestKey();

            ApLogger.log(this.context, clientRewardLogTag,
                    "callback On Reward Completed " + isValid + "/" + label + "/" + rewardQuantity + "/" + rewardKey, Log.DEBUG);

            onDidGiveRewardItemResult(isValid, label, rewardQuantity, rewardKey);
        } catch (Exception e) {
            ApLogger.log(this.context, clientRewardLogTag,
                    "callbackOnRewardCompleted Exception - \n" + e.getMessage(), 0);
            e.printStackTrace();
        }
    }

    /**
     * Asks the server for rewards still waiting to be delivered, either with the ready token or
     * after loading ad info on a new thread. The reply goes to handleRewardItemsResponse.
     */
    public void resumePendingRewards(boolean didAwake) {

        try {
            // Both client rewards from the manifest and a host listener are required. Without
            // either, no request is made.
            if (!this.clientRewardEnabled || !hasClientRewardListener()) return;

            if (this.requestParams.isReady()) {
                sendPendingRewardRequest(this.requestParams.getToken());
            } else {
                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        AdInfoManager.getInstance(context).loadAdInfo(context,
                                new com.igaworks.adpopcorn.adinfo.AdInfoListener() {

                                    @Override
                                    public void onResult(com.igaworks.adpopcorn.adinfo.AdInfo adinfo) {
                                        sendPendingRewardRequest(adinfo != null ? adinfo.getToken() : "");
                                    }
                                });
                    }
                }).start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Set from the manifest in getInstance. Calling it later switches resumePendingRewards on or
     * off.
     */
    public void setClientRewardEnabled(boolean state) {
        this.clientRewardEnabled = state;
    }


    /**
     * Returns whether the activity should be treated as landscape. Unless all orientations are
     * allowed, it locks the activity to its current orientation. For example, with the activity
     * unspecified, a portrait configuration and default flags, it requests
     * SCREEN_ORIENTATION_PORTRAIT and returns false.
     */
    public boolean applyScreenOrientation(Activity activity) {
        try {
            ApLogger.logLong(this.context, "AP_OFFER",
                    "setScreenConfiguration : " + activity.getRequestedOrientation(), Log.DEBUG);

            // An explicitly requested orientation is kept as it is
            if (activity.getRequestedOrientation() != android.content.pm.ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
                // An orientation already requested by the host is left alone. Only the current
                // configuration is reported.
                return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
            }
        } catch (Exception e) {

        }

        // Flags stored under adpopcorn_sdk_flag choose the behaviour. allScreenOrientation
        // defaults to false, so locking is the default.
        boolean isSupportAllScreenOrientation = PreferenceHelper.getInstance().getBoolean(this.context, "adpopcorn_sdk_flag", "allScreenOrientation", false);
        Configuration config = activity.getResources().getConfiguration();
        ApLogger.logLong(this.context, "AP_OFFER", "isSupportAllScreenOrientation : " + isSupportAllScreenOrientation + ", config.orientation : " + config.orientation, Log.DEBUG);
        if (!isSupportAllScreenOrientation) {

            if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {

                // Portrait locks without the sensor unless portrait_sensor is stored true.
                // Landscape below uses the sensor unless landscape_sensor is stored false, because
                // its default is true.
                if (PreferenceHelper.getInstance().getBoolean(this.context, "adpopcorn_sdk_flag", "portrait_sensor", false)) {
                    activity.setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                } else {
                    activity.setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }

                return false;
            } else if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {

                if (PreferenceHelper.getInstance().getBoolean(this.context, "adpopcorn_sdk_flag", "landscape_sensor", true)) {
                    activity.setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                } else {
                    activity.setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }

                return true;
            }
        } else {
            // With all orientations allowed, nothing is requested and only a landscape
            // configuration returns true.
            if (config.orientation == Configuration.ORIENTATION_LANDSCAPE)
                return true;
        }
        // Also reached when locking is on but the configuration is neither portrait nor landscape,
        // which leaves the requested orientation unchanged.
        return false;
    }

    public void setCampaignDetailListener(IAPCampaignDetailPageEventListener listener) {
        this.campaignDetailListener = listener;
    }

    /**
     * Only persists the flag under check_user_agreement. The in-memory userAgreed field is not
     * changed by this call.
     */
    public void saveUserAgreement(Context context, boolean flag) {
        PreferenceHelper.getInstance().putBoolean(context,
                "adpopcorn_parameter", "check_user_agreement", flag);
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean isUserAgreed() {
        return userAgreed;
    }

    /**
     * Sets only the in-memory flag. Nothing here persists it.
     */
    public void setUserAgreed(boolean userAgreed) {
        this.userAgreed = userAgreed;
    }

    /**
     * Routes replies from requests that passed this object as listener. Any other command number,
     * such as 39, is ignored here because those requests use their own listeners.
     */
    @Override
    public void onNetResponseListener(int cmd, NetResponse result) {
        switch(cmd) {
            case 20: onCollectActionResult(result); break;
            case 15: handleRewardItemsResponse(result); break;
            case 16: handleRewardCompleted(result); break;
            case 24: handleParticipateResult(result); break;
        }
    }

    /**
     * With the PASS_PARTICIPATE_EVENT style the host gets the participation instead of the SDK
     * opening the landing page.
     */
    public void setManualParticipateListener(IAPManualParticipateEventListener listener) {
        this.manualParticipateListener = listener;
    }

    /**
     * Returns without doing anything when no manual listener is set. Otherwise it builds a new
     * model on every call and hands it to the host.
     */
    public void sendParticipateEvent(String landingUrl, String campaignKey, String tid, String joinAuth) {
        if (manualParticipateListener == null)
            return;
        APManualParticipatedCampaignModel model = new APManualParticipatedCampaignModel();
        model.setLandingURL(landingUrl);
        model.setCampaignKey(campaignKey);
        model.setTid(tid);
        model.setJoinAuth(joinAuth);
        manualParticipateListener.OnParticipateResult(model);
    }

    // The same calls under the names other callers use.
    public static AdpopcornManager getInstance() {
        // Returns null until getInstance(Context) or the constructor has run, and it never creates
        // an instance.
        return instance;
    }

    public void init() {
        // Re-applies the stored user id. The returned value is discarded.
        restoreUsn(context);
    }

    public RequestParams getSession() {
        return getConfig();
    }

    public RequestParams getUserInfo() {
        return getConfig();
    }

    public void logEvent(String actionName, String additionalData) {
        collectAction(actionName, additionalData);
    }

    public void sendEvent(String actionName, String additionalData) {
        collectAction(actionName, additionalData);
    }

    public void log(String actionName, String additionalData) {
        collectAction(actionName, additionalData);
    }

    public void closeOfferwall(String appKey) {
        notifyOfferWallClosed(appKey);
    }

    public void notifyRewardCompleted() {
        notifyCampaignCompleted();
    }

    public void onAgreementDenied() {
        notifyDisagreePrivacy();
    }

    public void onUserAgreementDeclined() {
        notifyDisagreePrivacy();
    }

    public void refreshRewardState(boolean didAwake) {
        resumePendingRewards(didAwake);
    }

    public void updateOfferwallState(boolean didAwake) {
        resumePendingRewards(didAwake);
    }

    public void setCacheValid(boolean didAwake) {
        resumePendingRewards(didAwake);
    }

    public void setRewardPending(boolean didAwake) {
        resumePendingRewards(didAwake);
    }

    /**
     * Forwards with a null join authorization, since this form has no such argument.
     */
    public void onParticipated(String landingUrl, String campaignKey, String tid) {
        sendParticipateEvent(landingUrl, campaignKey, tid, null);
    }
}
