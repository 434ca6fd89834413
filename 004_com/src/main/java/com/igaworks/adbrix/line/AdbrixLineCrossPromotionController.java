/*
 * Loads a per-app JSON configuration over HTTP and uses it to gate and start interstitial
 * cross-promotion ads. InitCrossPromotion fetches and parses the configuration on
 * InternalAction.NETWORK_EXECUTOR, stores the result in the shared config field, and reports the
 * outcome to the listener on the main thread. ShowInterstitial needs that config: it checks the
 * space key against the configured spaces, gets or creates a cached InterstitialAdSpot for that
 * key, and asks it to request ad content with the advertising id and app key. The advertising id
 * is looked up through DeviceIDManger the first time and cached in adid after a successful lookup.
 * While parsing, black-list campaign filters are also written to CampaignFilterDAO.
 */
package com.igaworks.adbrix.line;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.igaworks.adbrix.line.dao.CampaignFilterDAO;
import com.igaworks.adbrix.line.model.CampaignFilter;
import com.igaworks.adbrix.line.model.PublisherAppConfigModel;
import com.igaworks.adbrix.line.view.InterstitialAdSpot;
import com.igaworks.core.AdvertisingIdClient;
import com.igaworks.core.DeviceIDManger;
import com.igaworks.core.RequestParameter;
import com.igaworks.impl.InternalAction;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Single shared instance holding the parsed configuration, the cached advertising id and one ad
 * spot per space key, so every caller sees the same state.
 */
public class AdbrixLineCrossPromotionController {

    public String getAdid() {
        return adid;
    }

    public PublisherAppConfigModel getConfig() {
        return config;
    }

    public static boolean isTestMode = true;
    private String adid;
    /**
     * Written on the network executor by JSON2ConfigModel and read by ShowInterstitial on the
     * caller's thread, so volatile makes a newly assigned model visible across threads. It stays
     * null until a parse succeeds, and a later failed parse sets it back to null.
     */
    private volatile PublisherAppConfigModel config;
    /**
     * The %s placeholder is filled with the app key from RequestParameter, so each app reads its
     * own config file.
     */
    public static final String CONFIG_JSON_URL_FORMAT = "https://config-store.example/app_configs/%s/config.json";
    private static AdbrixLineCrossPromotionController INSTANCE;

    private static final String DEV_URL_INTERSTITIAL_REQ = "http://dev-bidder.example/CrossPromotion";
    public static final String STAGE_URL_INTERSTITIAL_REQ = "http://stage-bidder.example/CrossPromotion";
    public static final String LIVE_URL_INTERSTITIAL_REQ = "http://live-bidder.example/CrossPromotion";

    public final static String INTERSTITIAL_REQ = DEV_URL_INTERSTITIAL_REQ;
    public final static String STAGE_LINE_INTESTITIAL_POSTBACK = "http://stage-events.example/v3/event/log";
    public final static String LIVE_LINE_INTESTITIAL_POSTBACK = "http://live-events.example/v3/event/log";

    // ad spots cached by space key
    private HashMap<String, InterstitialAdSpot> InterstitialAdSpotMap = new HashMap<String, InterstitialAdSpot>();

    private AdbrixLineCrossPromotionController() {
    }

    /**
     * The instance is created on the first call, and every later call returns that same object.
     */
    public static AdbrixLineCrossPromotionController getInstance() {
        if (INSTANCE == null)
            INSTANCE = new AdbrixLineCrossPromotionController();
        return INSTANCE;
    }

    /**
     * Returns the spot cached for the key, or creates and caches one. Only the first call for a
     * key uses the passed context: a second call with key "main" returns the spot built by the
     * first call, whatever context it is given.
     */
    public InterstitialAdSpot getInterstitialAdSpotInstance(Context context, String adSpotKey) {
        InterstitialAdSpot igawAdSpot = null;
        if (InterstitialAdSpotMap == null)
            InterstitialAdSpotMap = new HashMap<String, InterstitialAdSpot>();

        if (InterstitialAdSpotMap.containsKey(adSpotKey)) {
            igawAdSpot = InterstitialAdSpotMap.get(adSpotKey);
        } else {
            igawAdSpot = new InterstitialAdSpot(context, adSpotKey);
            InterstitialAdSpotMap.put(adSpotKey, igawAdSpot);
        }
        return igawAdSpot;
    }

    /**
     * All work runs on the network executor, and each listener callback is posted to the main
     * looper. The three outcomes are fetch failure, parse failure and success. An exception thrown
     * directly in the worker is only printed, and the listener is never called.
     */
    public void InitCrossPromotion(final Activity activity, final InitInterstitialEventListener listener) {
        InternalAction.NETWORK_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String appKey = RequestParameter.getATRequestParameter(activity).getAppkey();
                    String url = String.format(CONFIG_JSON_URL_FORMAT, appKey);
                    String configJson = loadJSONFromS3(url);

                    // A null result means the request failed, because loadJSONFromS3 returns null
                    // on any IO error. An empty result means the body held only whitespace, since
                    // the text is trimmed.
                    if (configJson == null || configJson.equals("")) {
                        Log.e(AdbrixLineMIH.TAG, "SDK can not receive config file at " + url);
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                // only trigger when main threads
                                try {
                                    if (listener != null) {
                                        listener.OnInitFail("SDK can not receive config file from server");
                                    }
                                } catch (Exception e) {
                                }
                            }
                        });
                    } else {
                        // This call either assigns a new model to the config field or sets the
                        // field to null, so the null check below reads its outcome.
                        JSON2ConfigModel(configJson);
                        if (config == null) {
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    // only trigger when main threads
                                    try {
                                        if (listener != null) {
                                            listener.OnInitFail("Fail to convert JSON to model");
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                            });

                        } else {
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    // only trigger when main threads
                                    try {
                                        if (listener != null) {
                                            listener.OnInitSuccess();
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                            });

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The checks run on the caller's thread. Each failure is posted to the main thread and ends
     * the call early, before any spot is created or any request is made.
     */
    public void ShowInterstitial(final Activity activity, final String spacekey, final ShowInterstitialEventListener listener) {
        try {

            if (config == null) {
                Log.d(AdbrixLineMIH.TAG, "ShowInterstitial >> Config is null. Pls call InitCrossPromotion function");
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // only trigger when main threads
                        try {
                            if (listener != null) {
                                listener.OnShowInterstitialFailure(spacekey, "Configuration is not ready. Pls call InitCrossPromotion");
                            }
                        } catch (Exception e) {
                        }
                    }
                });

                return;
            }

            // JSON2ConfigModel sets this list only when available_spaces is a non-empty array, so
            // an absent, null or empty array leaves it unset.
            ArrayList<String> availaleSpaces = config.getAvailable_spaces();

            if (availaleSpaces == null) {
                Log.d(AdbrixLineMIH.TAG, "ShowInterstitial >> No available spaceKey.");
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // only trigger when main threads
                        try {
                            if (listener != null) {
                                listener.OnShowInterstitialFailure(spacekey, "Avaialbe spaceKey list is empty.");
                            }
                        } catch (Exception e) {
                        }
                    }
                });

                return;
            } else {
                // ArrayList.contains compares with equals, so the key must match a configured
                // entry exactly, including case.
                if (!availaleSpaces.contains(spacekey)) {
                    Log.d(AdbrixLineMIH.TAG, "ShowInterstitial >> Invalid spaceKey: " + spacekey);
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // only trigger when main threads
                            try {
                                if (listener != null) {
                                    listener.OnShowInterstitialFailure(spacekey, "Invalid spaceKey.");
                                }
                            } catch (Exception e) {
                            }
                        }
                    });

                    return;
                }
            }

            // The spot for this key is reused across calls and its listener is replaced each time,
            // so callbacks go to the listener from the most recent show for that key.
            final InterstitialAdSpot adspot = getInterstitialAdSpotInstance(activity, spacekey);
            adspot.setIgawAdSpotListener(listener);

            final String _appKey = RequestParameter.getATRequestParameter(activity).getAppkey();

            // The first show looks up the advertising id on the executor and caches it in the adid
            // field. Later shows skip the lookup. If the lookup returns null, a failure is
            // reported and adid stays unset, so the next show tries again.
            if (adid == null || adid.equals("")) {
                InternalAction.NETWORK_EXECUTOR.execute(new Runnable() {

                    @Override
                    public void run() {

                        DeviceIDManger dm = DeviceIDManger.getInstance(activity);
                        dm.getAndroidADID(activity, new AdvertisingIdClient.ADIDCallbackListener() {

                            @Override
                            public void onResult(AdvertisingIdClient.AdInfo adInfo) {
                                if (adInfo != null) {
                                    adid = adInfo.getId();
                                    adspot.requestAdContent(activity, adid, _appKey);
                                } else {
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                if (listener != null) {
                                                    listener.OnShowInterstitialFailure(spacekey, "Can not get advertising id.");
                                                }
                                            } catch (Exception e) {
                                            }
                                        }
                                    });
                                }
                            }

                        });
                    }

                });
            } else {
                adspot.requestAdContent(activity, adid, _appKey);
            }


        } catch (Exception e) {
            // Exceptions here are only printed, and the listener is not told.
            e.printStackTrace();
        }
    }

    /**
     * Reads the whole response body into memory in 1024-byte chunks, then decodes it as UTF-8 and
     * trims it. It returns null on a malformed URL or any IOException, and
     * HttpURLConnection.getInputStream throws one for HTTP error statuses. The finally block
     * closes the stream and disconnects in every case.
     */
    private String loadJSONFromS3(String configFileUrl) {

        String json = null;
        HttpURLConnection connection = null;
        InputStream input = null;
        try {

            URL url = new URL(configFileUrl);

            connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);

            connection.connect();

            input = new BufferedInputStream(connection.getInputStream());

            ByteArrayOutputStream responseBuffer = new ByteArrayOutputStream();
            byte[] byteArray = new byte[1024];
            String res = "";
            int read;

            while ((read = input.read(byteArray)) != -1) {
                responseBuffer.write(byteArray, 0, read);
                byteArray = null;
                byteArray = new byte[1024];
            }

            // Decoding once, after the full read, keeps multi-byte UTF-8 characters whole even
            // when they are split across two 1024-byte chunks.
            json = new String(responseBuffer.toByteArray(), "UTF-8").trim();

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
        return json;
    }

    /**
     * Builds a fresh model and sets each value only when its key exists; most keys must also be
     * non-null. The model is assigned to the field only after all parsing finishes, so other
     * threads never see a half-filled config. A JSONException, for example from a string where an
     * object is expected, clears the field instead.
     */
    private void JSON2ConfigModel(String configJson) {
        try {
            JSONObject configObj = new JSONObject(configJson);

            PublisherAppConfigModel config = new PublisherAppConfigModel();

            // #region Publisher App configuration
            if (configObj.has("is_no_ad") && !configObj.isNull("is_no_ad")) {
                config.setIs_no_ad(configObj.getBoolean("is_no_ad"));
            }

            if (configObj.has("is_test_mode") && !configObj.isNull("is_test_mode")) {
                config.setIs_test_mode(configObj.getBoolean("is_test_mode"));
            }

            if (configObj.has("app") && !configObj.isNull("app")) {
                JSONObject app = configObj.getJSONObject("app");
                if (app.has("id") && !app.isNull("id")) {
                    config.setApp_id(app.getString("id"));
                }
                if (app.has("name") && !app.isNull("name")) {
                    config.setApp_name(app.getString("name"));
                }
                if (app.has("bundle") && !app.isNull("bundle")) {
                    config.setApp_bundle(app.getString("bundle"));
                }
                if (app.has("storeurl") && !app.isNull("storeurl")) {
                    config.setApp_storeurl(app.getString("storeurl"));
                }
                if (app.has("cat") && !app.isNull("cat")) {
                    // Unlike available_spaces, an empty cat array still sets an empty list on the
                    // model.
                    JSONArray catArray = app.getJSONArray("cat");
                    ArrayList<String> catList = new ArrayList<String>();
                    if (catArray != null && catArray.length() > 0) {
                        for (int i = 0; i < catArray.length(); i++)
                            catList.add(catArray.getString(i));
                    }
                    config.setApp_cat(catList);
                }
                if (app.has("ver") && !app.isNull("ver")) {
                    config.setApp_ver(app.getString("ver"));
                }
                if (app.has("publisher") && !app.isNull("publisher")) {
                    JSONObject publisher = app.getJSONObject("publisher");
                    if (publisher.has("id") && !publisher.isNull("id")) {
                        config.setPublisher_id(publisher.getString("id"));
                    }
                    if (publisher.has("name") && !publisher.isNull("name")) {
                        config.setPublisher_name(publisher.getString("name"));
                    }
                }
            }

            if (configObj.has("available_spaces") && !configObj.isNull("available_spaces")) {
                JSONArray available_spaces = configObj.getJSONArray("available_spaces");
                if (available_spaces != null && available_spaces.length() > 0) {

                    ArrayList<String> spaceList = new ArrayList<String>();
                    for (int i = 0; i < available_spaces.length(); i++) {
                        spaceList.add(available_spaces.getString(i));
                    }
                    config.setAvailable_spaces(spaceList);
                }
            }

            // #region campaign filters
            if (configObj.has("campaign_filters") && !configObj.isNull("campaign_filters")) {
                JSONArray campaign_filters = configObj.getJSONArray("campaign_filters");
                if (campaign_filters != null && campaign_filters.length() > 0) {

                    ArrayList<CampaignFilter> cpFilterList = new ArrayList<CampaignFilter>();
                    for (int cpfi = 0; cpfi < campaign_filters.length(); cpfi++) {

                        CampaignFilter model = new CampaignFilter();

                        JSONObject cpFilterObj = campaign_filters.getJSONObject(cpfi);

                        // The filter keys and the reward keys are checked with has only, not with
                        // isNull.
                        if (cpFilterObj.has("space_key")) {
                            model.setSpace_key(cpFilterObj.getString("space_key"));
                        }

                        if (cpFilterObj.has("type")) {
                            model.setType(cpFilterObj.getString("type"));

                            // Only black_list filters read campaign_key_list. A filter of any
                            // other type keeps just its space_key and type, and is still added to
                            // the list below.
                            if (cpFilterObj.getString("type").equals("black_list")) {

                                if (cpFilterObj.has("campaign_key_list") && !cpFilterObj.isNull("campaign_key_list")) {

                                    JSONArray black_list = cpFilterObj.getJSONArray("campaign_key_list");
                                    if (black_list != null && black_list.length() > 0) {

                                        ArrayList<String> list = new ArrayList<String>();
                                        for (int i = 0; i < black_list.length(); i++) {
                                            list.add(black_list.getString(i));
                                        }
                                        model.setCampaign_key_list(list);


                                        // These DAO writes take effect at once, so they remain
                                        // even if a later key throws and the model is discarded.
                                        CampaignFilterDAO.getInstance().upSertBlackList(model.getSpace_key(), list);
                                        CampaignFilterDAO.getInstance().upSertOriginalBlackList(model.getSpace_key(), list);
                                    }
                                }
                            }
                        }

                        cpFilterList.add(model);
                    }
                    config.setCampaign_filters(cpFilterList);
                }
            }

            // #region Reward infortation
            if (configObj.has("reward") && !configObj.isNull("reward")) {

                JSONObject reward = configObj.getJSONObject("reward");
                if (reward.has("name")) {
                    config.setReward_name(reward.getString("name"));
                }

                if (reward.has("convert_rate")) {
                    // getDouble reads the rate as a double, so an integer value such as 2 is
                    // stored as 2.0.
                    config.setReward_convert_rate(reward.getDouble("convert_rate"));
                }

                if (reward.has("currency")) {
                    config.setReward_currency(reward.getString("currency"));
                }
            }
            // #endregion

            this.config = config;
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e(AdbrixLineMIH.TAG, "Fail to convert JSON to model: " + e.getMessage());
            // The local model is declared inside the try block, so this name refers to the
            // instance field. A failed parse therefore discards any config loaded earlier.
            config = null;
        }
    }

}
