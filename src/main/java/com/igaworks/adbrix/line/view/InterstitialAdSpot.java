/*
 * Requests one cross-promotion interstitial for a space key, parses the server's JSON reply into
 * an InterstitialModel and launches InterstitialActivity to show it. requestAdContent builds the
 * request body with createJSONObjForAdReq and posts it on a background HTTP thread. The reply is
 * handed to callbackLoadAdSpot, which fills the model, updates the space key's campaign blacklist,
 * queues an impression postback and starts the activity, in that order. mInterstitialModel is the
 * shared state: impressionLog and openInterstitialAd read it, so they only work after a successful
 * parse. Failures and the close and show events reach the optional listener through the main
 * looper.
 */
package com.igaworks.adbrix.line.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.WindowManager;

import com.igaworks.adbrix.line.AdbrixLineCrossPromotionController;
import com.igaworks.adbrix.line.HelperFunction;
import com.igaworks.adbrix.line.ShowInterstitialEventListener;
import com.igaworks.adbrix.line.dao.CampaignFilterDAO;
import com.igaworks.adbrix.line.model.InterstitialModel;
import com.igaworks.adbrix.line.model.PublisherAppConfigModel;
import com.igaworks.core.IgawLogger;
import com.igaworks.core.RequestParameter;
import com.igaworks.impl.InternalAction;
import com.igaworks.interfaces.HttpCallbackListener;
import com.igaworks.net.DeeplinkHttpUrlConnectionThread;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InterstitialAdSpot {


    /**
     * Log tag used only on the parse-failure path of callbackLoadAdSpot; the other logs use a
     * fixed tag of their own.
     */
    private final String TAG = "LineIgawInterstitialAdSpot";
    /**
     * Last parsed ad. It gets a fresh instance on each non-empty response and is set to null on an
     * empty response or any exception, so an earlier ad is not reused after a failed load.
     */
    private InterstitialModel mInterstitialModel;
    /**
     * Optional listener. Every notification checks it for null, so events are dropped silently
     * while no listener is set.
     */
    private ShowInterstitialEventListener mInterstitialEventListener;
    /**
     * Stays empty when the no-argument constructor is used. It is sent in the request filter, keys
     * the blacklist and is passed back in every listener callback.
     */
    private String spacekey = "";

    public InterstitialAdSpot() {

    }

    /**
     * The context argument is not stored; only the space key is kept.
     */
    public InterstitialAdSpot(Context context, String spacekey) {
        this.spacekey = spacekey;
    }

    public void setIgawAdSpotListener(ShowInterstitialEventListener listener) {
        this.mInterstitialEventListener = listener;
    }

    /**
     * adid becomes device.id and appKey becomes app.id in the request. A null or empty body means
     * the JSON build failed, and "Internal Error" is reported without any network call. Exceptions
     * thrown here, including from getConfig, are swallowed with no callback.
     */
    public void requestAdContent(final Activity activity, String adid, String appKey) {
        try {
            //request ad
            String request_str = createJSONObjForAdReq(activity, adid, appKey, spacekey);
            if (AdbrixLineCrossPromotionController.isTestMode) {
                Log.d("LineIgawAdbrix", "Request: " + request_str);
            }

            if (request_str != null && !request_str.equals("")) {
                // The raw response body goes to callbackLoadAdSpot together with the same
                // activity, which is later used for preferences, logging and the activity launch.
                Thread httpThread = new DeeplinkHttpUrlConnectionThread(activity, 1, "https://adserver-test.example/CrossPromotion", request_str, new HttpCallbackListener() {
                    @Override
                    public void callback(final String data) {
                        callbackLoadAdSpot(activity, data);

                    }
                });
                // A daemon thread does not keep the VM alive at exit while a request is still
                // pending.
                httpThread.setDaemon(true);
                httpThread.start();
            } else {
                // Posting to the main looper makes the listener run on the UI thread, whichever
                // thread reached this point.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (mInterstitialEventListener != null) {
                            mInterstitialEventListener.OnShowInterstitialFailure(spacekey, "requestAdContent >> " + "Internal Error");
                        }
                    }
                });
            }
        } catch (Exception e) {

        }
    }

    /**
     * Top-level fields are optional because each is guarded by has(). Inside campaign_app_info and
     * creative, getString throws if a key is absent, which sends control to the catch and reports
     * "Exception!". Any exception from the blacklist update, the impression step or the activity
     * launch ends there too.
     */
    private void callbackLoadAdSpot(Activity activity, String response) {
        try {
            if (AdbrixLineCrossPromotionController.isTestMode) {
                Log.d("LineIgawAdbrix", "Response: " + response);
            }


            // A null or zero-length body skips parsing and reports that no ad was served.
            if (response != null && response.length() > 0) {
                JSONObject root = new JSONObject(response);
                mInterstitialModel = new InterstitialModel();
                if (root.has("response_id")) {
                    mInterstitialModel.setResponse_id(root.getString("response_id"));
                }

                if (root.has("campaign_name")) {
                    mInterstitialModel.setCampaign_name(root.getString("campaign_name"));
                }
                if (root.has("campaign_key")) {
                    mInterstitialModel.setCampaign_key(root.getString("campaign_key"));
                }

                // The isNull check skips a JSON null value here, because getJSONObject would throw
                // on it.
                if (root.has("campaign_app_info") && !root.isNull("campaign_app_info")) {
                    JSONObject campaign_app_info = root.getJSONObject("campaign_app_info");
                    mInterstitialModel.setApp_id(campaign_app_info.getString("app_id"));
                    mInterstitialModel.setApp_package_name(campaign_app_info.getString("package_name"));
                    mInterstitialModel.setApp_icon(campaign_app_info.getString("app_icon"));
                    mInterstitialModel.setApp_name(campaign_app_info.getString("app_name"));
                    mInterstitialModel.setApp_descriptions(campaign_app_info.getString("app_descriptions"));
                }

                if (root.has("creative") && !root.isNull("creative")) {
                    JSONObject creative = root.getJSONObject("creative");
                    mInterstitialModel.setCreative_url(creative.getString("url"));
                }

                if (root.has("impression_url")) {
                    mInterstitialModel.setImpression_url(root.getString("impression_url"));
                }

                // The click URL gets a custom_param suffix. The string built by getPostDataString
                // is URL-encoded again, so separators inside it such as '&' and '=' become %26 and
                // %3D, and the whole thing travels as a single custom_param value.
                if (root.has("click_url")) {
                    // Build custom parameters appended to the click URL
                    HashMap<String, String> JOCustom = new HashMap<String, String>();
                    // The user id is read from a private preferences file; a missing key yields
                    // null here.
                    SharedPreferences installInfoSharedPreferences = activity.getSharedPreferences("persistantDemoForTracking", Context.MODE_PRIVATE);
                    String usnString = installInfoSharedPreferences.getString("userId", null);
                    // A missing user id becomes an empty string, so usn is always present in the
                    // map.
                    if (usnString == null)
                        usnString = "";
                    JOCustom.put("usn", usnString);
                    JOCustom.put("agreement_key", AdbrixLineCrossPromotionController.getInstance().getAdid());
                    JOCustom.put("sub_referral", RequestParameter.getATRequestParameter(activity).getAppkey());
                    JOCustom.put("publisher_app_id", AdbrixLineCrossPromotionController.getInstance().getConfig().getPublisher_id());
                    String custom_param = HelperFunction.getInstance().getPostDataString(JOCustom);

                    /* urlencode custom */
                    custom_param = "&custom_param=" + URLEncoder.encode(custom_param, "UTF-8");

                    if (AdbrixLineCrossPromotionController.isTestMode) {
                        Log.d("LineIgawAdbrix", custom_param);
                    }

                    // The suffix starts with '&', so it is appended straight onto the
                    // server-supplied URL.
                    mInterstitialModel.setClick_url(root.getString("click_url") + custom_param);
                }

                if (root.has("space_key")) {
                    mInterstitialModel.setSpace_key(root.getString("space_key"));
                }

                if (root.has("candidate_ad_count")) {
                    mInterstitialModel.setCandidate_ad_count(root.getInt("candidate_ad_count"));
                }

                if (root.has("bid_price")) {
                    mInterstitialModel.setBid_price(root.getDouble("bid_price"));
                }

                if (root.has("currency")) {
                    mInterstitialModel.setCurrency(root.getString("currency"));
                }

                //update campaign filter for this space key using candidate_ad_count from response
                updateCpFilterForSpaceKey(spacekey, mInterstitialModel.getCampaign_key(), mInterstitialModel.getCandidate_ad_count());

                //impression log
                impressionLog(activity, spacekey, mInterstitialModel.getImpression_url());

                //open interstitial activity
                openInterstitialAd(activity);

            } else {
                // Clearing the model keeps a stale ad from being shown by a later call that reads
                // it.
                mInterstitialModel = null;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (mInterstitialEventListener != null) {
                            mInterstitialEventListener.OnShowInterstitialFailure(spacekey, "Load AdSpot >> " + "Response null. Ads are not served to you");
                        }
                    }
                });
            }
        } catch (Exception e) {
            // The raw response is logged next to the error so the failing payload can be
            // inspected.
            Log.d(TAG, "callbackLoadAdSpot response: " + response);
            IgawLogger.Logging(activity, TAG, "callbackLoadAdSpot Error: " + e.getMessage(), 0, true);
            mInterstitialModel = null;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (mInterstitialEventListener != null) {
                        mInterstitialEventListener.OnShowInterstitialFailure(spacekey, "Load AdSpot >> " + "Exception!");
                    }
                }
            });
        }
    }


    /*
    * Update blacklist for AdSpotKey
     */
    private void updateCpFilterForSpaceKey(String SpaceKey, String CampaignKey, int candidate_ad_count) {
        // A positive candidate count adds the shown campaign to this space's blacklist, skipping
        // duplicates. For example, stored [A] with B shown and a count of 3 becomes [A, B]. A
        // count of zero or less replaces the stored list with the original list.
        if (candidate_ad_count > 0) {
            ArrayList<String> blackList = CampaignFilterDAO.getInstance().getBlackList(SpaceKey);
            if (blackList == null) {
                blackList = new ArrayList<String>();
            }

            if (!blackList.contains(CampaignKey)) {
                blackList.add(CampaignKey);
            }

            CampaignFilterDAO.getInstance().upSertBlackList(SpaceKey, blackList);
        } else {
            /* reset blacklist to the original list */
            ArrayList<String> orignal = CampaignFilterDAO.getInstance().getOrginalBlackList(SpaceKey);
            // With no original list stored, the blacklist is reset to empty.
            if (orignal == null) {
                orignal = new ArrayList<String>();
            }

            CampaignFilterDAO.getInstance().upSertBlackList(SpaceKey, orignal);
        }
    }

    /**
     * Requires mInterstitialModel to be non-null; it is called only after a successful parse.
     */
    private void openInterstitialAd(Activity activity) {

        // Defaults to true, which also stays in effect if the window attributes cannot be read.
        boolean showStatusBar = true;
        // Check if Activity is in full screen mode or not.
        try {
            WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
            int flg = attrs.flags;
            // Bitmask test: when the host window is fullscreen, the ad activity is told to hide
            // the status bar as well.
            if ((flg & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN) {
                showStatusBar = false;
            }
        } catch (Exception e) {

        }


        Intent intent = new Intent(activity, InterstitialActivity.class);
        intent.putExtra("imageURL", mInterstitialModel.getCreative_url());
        intent.putExtra("redirectURL", mInterstitialModel.getClick_url());
        intent.putExtra("interstitialDesc", mInterstitialModel.getApp_descriptions());
        intent.putExtra("adSpotKey", spacekey);
        intent.putExtra("campaignIconURL", mInterstitialModel.getApp_icon());
        intent.putExtra("campaignTitle", mInterstitialModel.getApp_name());
        intent.putExtra("show_status_bar", showStatusBar);
        intent.putExtra("campaignKey", mInterstitialModel.getCampaign_key());


        // Currency and bid come from the ad response, while the reward name and conversion rate
        // come from the publisher config. A null config throws here.
        PublisherAppConfigModel config = AdbrixLineCrossPromotionController.getInstance().getConfig();

        intent.putExtra("currency", mInterstitialModel.getCurrency());
        intent.putExtra("bid_price", mInterstitialModel.getBid_price());

        intent.putExtra("reward_name", config.getReward_name());
        intent.putExtra("reward_convert_rate", config.getReward_convert_rate());

        // FLAG_ACTIVITY_NEW_TASK makes the interstitial start in a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    /**
     * Sends the SDK "IMPRESSION" postback first and then requests the server's impression URL,
     * both on the shared network executor so the caller's thread does not block.
     */
    private void impressionLog(final Activity activity, String SpaceKey, final String impression_url_for_Iga) {
        //impression for iga
        final String campaignKey = mInterstitialModel.getCampaign_key();
        InternalAction.NETWORK_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // The campaign key and the impression URL are both fixed at call time.
                HelperFunction.getInstance().LINE_INTERSTITIAL_POSTBACK(activity, campaignKey, "IMPRESSION");
                HelperFunction.getInstance().PostReq(activity, impression_url_for_Iga, null, null);
            }
        });
    }

    /**
     * getConfig is called outside the try, so a failure there propagates to requestAdContent. Any
     * exception inside the try is logged and turns the result into null, which the caller reports
     * as an internal error.
     */
    private String createJSONObjForAdReq(Context context, String adid, String appKey, String spaceKey) throws JSONException {
        JSONObject rootObj = new JSONObject();
        JSONObject impressionObj = new JSONObject();
        JSONObject deviceObj = new JSONObject();
        JSONObject appObj = new JSONObject();

        PublisherAppConfigModel config = AdbrixLineCrossPromotionController.getInstance().getConfig();
        try {

            // A new random request id is generated for each request.
            rootObj.put("request_id", UUID.randomUUID());
            rootObj.put("product_id", "iga-cross-promo");

            // The impression size and price_type are fixed values and do not depend on the device.
            impressionObj.put("w", 640);
            impressionObj.put("h", 640);
            impressionObj.put("price_type", -1);
            rootObj.put("impression", impressionObj);

            deviceObj.put("os", "android");
            deviceObj.put("id", adid);
            // A fixed loopback address is sent rather than the device's own address.
            deviceObj.put("ip", "127.0.0.1");
            Locale currentLocale = Locale.getDefault();
            // Language comes from the stored setting in CampaignFilterDAO, while country comes
            // from the default locale.
            deviceObj.put("language", CampaignFilterDAO.getInstance().getLanguageSetting(context));
            deviceObj.put("country", currentLocale.getCountry());
            rootObj.put("device", deviceObj);

            appObj.put("id", appKey);
            appObj.put("name", config.getApp_name());
            appObj.put("bundle", config.getApp_bundle());
            appObj.put("storeurl", config.getApp_storeurl());
            JSONArray catArray = new JSONArray();
            ArrayList<String> catlist = config.getApp_cat();
            // A null or empty category list is sent as an empty JSON array.
            if (catlist != null && catlist.size() > 0) {
                for (String cat : catlist) {
                    catArray.put(cat);
                }
            }
            appObj.put("cat", catArray);
            appObj.put("ver", config.getApp_ver());
            JSONObject publisherObj = new JSONObject();
            publisherObj.put("id", config.getPublisher_id());
            publisherObj.put("name", config.getPublisher_name());
            appObj.put("publisher", publisherObj);
            rootObj.put("app", appObj);

            rootObj.put("currency", config.getReward_currency());

            // The filter carries this space's current blacklist, the list that
            // updateCpFilterForSpaceKey maintains, with type "black".
            JSONObject campaign_key_filterObj = new JSONObject();
            campaign_key_filterObj.put("space_key", spaceKey);
            campaign_key_filterObj.put("type", "black");

            JSONArray blackList = new JSONArray();
            ArrayList<String> cpFilterList = CampaignFilterDAO.getInstance().getBlackList(spaceKey);
            // With no stored blacklist, an empty campaign_key_list is sent.
            if (cpFilterList != null && cpFilterList.size() > 0) {
                for (String cp : cpFilterList) {
                    blackList.put(cp);
                }
            }

            campaign_key_filterObj.put("campaign_key_list", blackList);
            rootObj.put("campaign_key_filter", campaign_key_filterObj);

            rootObj.put("ordering_plan", "static");

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("LineIgawAdbrix", "createJSONObjForAdReq Error: " + e.getMessage());
            rootObj = null;
        }

        // The caller treats a null return as a failed build.
        return rootObj == null ? null : rootObj.toString();
    }


    /**
     * Forwards a close event for this space key to the listener on the main thread.
     */
    public void OnAdSpotCloseEvent() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mInterstitialEventListener != null) {
                    mInterstitialEventListener.OnCloseInterstitial(spacekey);
                }
            }
        });
    }

    /**
     * Forwards a successful-show event for this space key to the listener on the main thread.
     */
    public void OnAdSpotShowSuccess() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mInterstitialEventListener != null) {
                    mInterstitialEventListener.OnShowInterstitialSuccess(spacekey);
                }
            }
        });
    }

}
