/*
 * Loads a per-app configuration from a remote JSON file and uses it to decide which named ad
 * spaces may show interstitials. A single lazily created controller holds three pieces of state:
 * the parsed configuration, a cached advertising ID and one ad-spot object per space key.
 * InitCrossPromotion must report success before ShowInterstitial will request anything. Init reads
 * the app key from manifest meta-data on a background executor, downloads and parses the JSON, and
 * reports the outcome on the main thread. ShowInterstitial then checks the requested space against
 * the configured list, looks up the advertising ID if none is cached, and hands the request to the
 * cached spot for that key.
 */
package com.igaworks.adbrix.line;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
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

public class AdbrixLineCrossPromotionController {
    public static boolean isTestMode = false;
    public static boolean isAndroidNative = true;


    /**
     * Returns null until a ShowInterstitial call has obtained an advertising ID. After that it
     * returns the cached ID that later calls reuse.
     */
    public String getAdid() {
        return adid;
    }

    /**
     * Returns null before the first successful parse, and null again after any later parse that
     * throws a JSONException.
     */
    public PublisherAppConfigModel getConfig() {
        return config;
    }


    /**
     * The single %s is replaced with the app key read from manifest meta-data, so each app fetches
     * its own config.json.
     */
    public final static String CONFIG_JSON_URL_FORMAT = "https://liveops-static.igaworks.com/app_configs/%s/config.json";

    public final static String INTERSTITIAL_REQ_LIVE_URL = "http://trd-dsp.ad-brix.com/IgaCrossPromotion";
    public final static String INTERSTITIAL_REQ_DEV_URL = "http://tw-bidder-api-dev.elasticbeanstalk.com/IgaCrossPromotion";

    public final static String LINE_LOG_POST_BACK = "http://lg-growthy.line-apps.com/v3/event/log";

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static AdbrixLineCrossPromotionController INSTANCE;
    /**
     * Holds one spot per space key, so repeated calls for the same key reuse one object and
     * whatever state it holds.
     */
    private HashMap<String, InterstitialAdSpot> InterstitialAdSpotMap = new HashMap<String, InterstitialAdSpot>();

    /**
     * Written on the network executor thread and read on the caller's thread in ShowInterstitial,
     * so volatile makes a newly parsed model visible across threads.
     */
    private volatile PublisherAppConfigModel config;
    /**
     * Filled from the advertising ID callback on the first successful lookup, after which
     * ShowInterstitial skips the lookup.
     */
    private String adid;

    /**
     * Private so that instances come only from getInstance.
     */
    private AdbrixLineCrossPromotionController() {
    }

    /**
     * The instance is created on the first call and the same one is returned afterwards.
     */
    public static AdbrixLineCrossPromotionController getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new AdbrixLineCrossPromotionController();
        }

        return INSTANCE;
    }

    /**
     * Returns the cached spot for the key, or creates one and caches it. The context passed on the
     * first call for a key is the one the spot is built with; later calls with other contexts get
     * that same spot.
     */
    public InterstitialAdSpot getInterstitialAdSpotInstance(Context context, String adSpotKey) {
        InterstitialAdSpot igawAdSpot = null;
        if (InterstitialAdSpotMap == null)
            InterstitialAdSpotMap = new HashMap<>();

        // A key that is already present returns the existing spot without building a new one.
        if (InterstitialAdSpotMap.containsKey(adSpotKey))
            igawAdSpot = InterstitialAdSpotMap.get(adSpotKey);
        else {
            igawAdSpot = new InterstitialAdSpot(context, adSpotKey);
            InterstitialAdSpotMap.put(adSpotKey, igawAdSpot);
        }
        return igawAdSpot;
    }


    /**
     * Public Access Modifier method
     *
     * 크로스 프로모션 설정 파일을 불러와 초기화합니다.
     */
    public void InitCrossPromotion(final Activity activity, final InitInterstitialEventListener listener) {
        // The manifest lookup and the download both run off the calling thread. Every listener
        // callback below is posted back to the main looper.
        InternalAction.NETWORK_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    ApplicationInfo ai = null;
                    String appKey = null;
                    // If the package is not found this throws. The outer catch then reports "SDK
                    // failed to initialize" to the listener.
                    ai = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);

                    if (ai.metaData == null) {
                        Log.e("LineIgawAdbrix", "ADBrix SDK can not find meta-data tags required. Please check that meta-data tag is in the application tag.");
                    } else {
                        // The three meta-data names are checked in this order, and the first one
                        // present wins. Whatever the stored value's type, String.valueOf turns it
                        // into text.
                        if (ai.metaData.containsKey("adbrix_app_key")) {
                            appKey = String.valueOf(ai.metaData.get("adbrix_app_key"));
                        } else if (ai.metaData.containsKey("adPOPcorn_media_key")) {
                            appKey = String.valueOf(ai.metaData.get("adPOPcorn_media_key"));
                        } else if (ai.metaData.containsKey("igaworks_app_key")) {
                            appKey = String.valueOf(ai.metaData.get("igaworks_app_key"));
                        } else {
                            Log.e("LineIgawAdbrix", "ADBrix SDK can not find meta-data tag named 'igaworks_hash_key'. please check a menifest file and add 'igaworks_hash_key'.");
                        }
                    }


                    // A missing key is only logged; the method does not return here, so the URL is
                    // built with whatever appKey holds at this point.
                    final String url = String.format(CONFIG_JSON_URL_FORMAT, appKey);
                    // Blocks this executor thread until the whole response has been read, or until
                    // the download fails and returns null.
                    String configJson = loadJSONFromS3(url);
                    // Null means the download failed; an empty string means the body was empty or
                    // only whitespace, since the loader trims it. In both cases no parse is
                    // attempted.
                    if (configJson == null || configJson.equals("")) {
                        Log.e("LineIgawAdbrix", "SDK can not receive config file at " + url);
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    //콜백 메서드 호출
                                    if (listener != null) {
                                        listener.OnInitFail("SDK can not receive config file from server");
                                    }
                                } catch (Exception e) {
                                }
                            }
                        });
                        // Returning here leaves any earlier config untouched, because
                        // JSON2ConfigModel is never called on this path.
                        return;
                    }
                    //http 응답만 잘 오면
                    JSON2ConfigModel(configJson);


                    // JSON2ConfigModel sets the field to null when parsing throws, so testing the
                    // field right after the call tells success from failure.
                    if (config == null)
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    //콜백 메서드 호출
                                    if (listener != null) {
                                        listener.OnInitFail("Fail to convert JSON to model");
                                    }
                                } catch (Exception e) {
                                }
                            }
                        });
                    else
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    //콜백 메서드 호출
                                    if (listener != null) {
                                        listener.OnInitSuccess();
                                    }
                                } catch (Exception e) {
                                }
                            }
                        });

                } catch (Exception e) {
                    // Exceptions thrown inside the posted callbacks are swallowed by their own try
                    // blocks, so this catch covers only the work on the executor thread.
                    e.printStackTrace();
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (listener != null) {
                                    listener.OnInitFail("SDK failed to initialize");
                                }
                            } catch (Exception e) {
                            }
                        }
                    });
                }
            }
        });


    }


    public void ShowInterstitial(final Activity activity, final String spacekey, final ShowInterstitialEventListener listener) {
        try {
            // Calls made before Init has reported success, or after a failed parse, end here with
            // a failure callback and no network request.
            if (config == null) {
                //config is null
                Log.d("LineIgawAdbrix", "ShowInterstitial >> Config is null. Pls call InitCrossPromotion function");
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            //콜백 메서드 호출
                            if (listener != null) {
                                listener.OnShowInterstitialFailure(spacekey, "Configuration is not ready. Pls call InitCrossPromotion");
                            }
                        } catch (Exception e) {
                        }
                    }
                });
                return;
            }

            // JSON2ConfigModel calls setAvailable_spaces only for a non-empty array. With an empty
            // or missing array the model keeps its default value, and if that is null this check
            // reports the failure.
            ArrayList<String> availaleSpaces = config.getAvailable_spaces();
            if (availaleSpaces == null) {
                //no space key
                Log.d("LineIgawAdbrix", "ShowInterstitial >> No available spaceKey.");
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            //콜백 메서드 호출
                            if (listener != null) {
                                listener.OnShowInterstitialFailure(spacekey, "Avaialbe spaceKey list is empty.");
                            }
                        } catch (Exception e) {
                        }
                    }
                });
                return;
            }


            // Matching uses ArrayList.contains, which compares with equals, so the key must
            // exactly match a configured entry, including case.
            if (!availaleSpaces.contains(spacekey)) {
                //invalid spacekey
                Log.d("LineIgawAdbrix", "ShowInterstitial >> Invalid spaceKey: " + spacekey);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            //콜백 메서드 호출
                            if (listener != null) {
                                listener.OnShowInterstitialFailure(spacekey, "Invalid spaceKey.");
                            }
                        } catch (Exception e) {
                        }
                    }
                });
                return;
            }

            // Reuses the spot already cached for this space key, if there is one.
            final InterstitialAdSpot adspot = getInterstitialAdSpotInstance(activity, spacekey);
            // The current listener is handed to the spot before the request, so the spot can
            // report results to it.
            adspot.setIgawAdSpotListener(listener);
            String appKey = null;
            // The app key comes from the request parameters, not from the manifest lookup done in
            // Init.
            appKey = RequestParameter.getATRequestParameter(activity).getAppkey();
            final String appKeyFinal = appKey;
            // With a cached advertising ID the request is made straight away on the calling
            // thread; otherwise a lookup runs on the network executor first.
            if (adid != null && !adid.equals("")) {
                adspot.requestAdContent(activity, adid, appKey);
            } else {
                // The lookup runs on the network executor instead of the calling thread.
                InternalAction.NETWORK_EXECUTOR.execute(new Runnable() {
                    @Override
                    public void run() {
                        DeviceIDManger.getInstance(activity).getAndroidADID(activity, new AdvertisingIdClient.ADIDCallbackListener() {
                            @Override
                            public void onResult(AdvertisingIdClient.AdInfo adInfo) {
                                if (adInfo != null) {
                                    // Caching the ID here lets later calls take the direct branch
                                    // above. A null result caches nothing, so the next call tries
                                    // the lookup again.
                                    adid = adInfo.getId();
                                    adspot.requestAdContent(activity, adid, appKeyFinal);
                                } else {
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                if (listener != null) {
                                                    listener.OnShowInterstitialFailure(spacekey, "Advertising ID is not available.");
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

            }
        } catch (Exception e) {
            // Failures here are only printed. Unlike the checks above, no failure callback reaches
            // the listener.
            e.printStackTrace();
        }
    }


    /**
     * 이 메소드는 config.json을 다운로드 받기 위한 함수입니다.
     */
    private String loadJSONFromS3(String configFileUrl) {
        String json = null;
        HttpURLConnection conn = null;
        InputStream input = null;
        try {
            // An invalid URL throws MalformedURLException, which is caught below and leaves json
            // null.
            URL url = new URL(configFileUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);
            conn.connect();
            // With HttpURLConnection, an error status such as 404 makes getInputStream throw an
            // IOException, so error bodies are never returned.
            input = new BufferedInputStream(conn.getInputStream());

            ByteArrayOutputStream responseBuffer = new ByteArrayOutputStream();
            byte[] byteArray = new byte[1024];
            int readCount;
            // Copies the body in chunks of up to 1024 bytes until read returns -1. For example, a
            // 2500-byte body arrives as reads of 1024, 1024 and 452 bytes.
            while ((readCount = input.read(byteArray)) != -1) {
                responseBuffer.write(byteArray, 0, readCount);
            }
            // The bytes are decoded as UTF-8 and trimmed, so a body of only whitespace becomes "",
            // which Init treats as a failure.
            json = responseBuffer.toString("UTF-8").trim();

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs on success and on failure, so the stream is closed and the connection released
            // either way. An error while closing is ignored.
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        // Returns null on any caught exception, and the decoded text otherwise.
        return json;
    }

    /**
     * 이 메소드는 다운로드 받은 설정파일을 Model로 변환하기 위한 함수입니다.
     */
    private void JSON2ConfigModel(String configJson) {
        JSONObject configObj = null;
        //Config model을 만들고

        try {
            // Malformed text throws JSONException here, and the catch below then clears the field.
            configObj = new JSONObject(configJson);
            // The model is filled locally and stored in the field only at the end, so
            // ShowInterstitial never sees a half-built model.
            PublisherAppConfigModel config = new PublisherAppConfigModel();

            // Every key is optional. A key that is absent or explicitly JSON null is skipped, and
            // that setter is not called.
            if (configObj.has("is_no_ad") && !configObj.isNull("is_no_ad"))
                config.setIs_no_ad(configObj.getBoolean("is_no_ad"));

            if (configObj.has("is_test_mode") && !configObj.isNull("is_test_mode"))
                config.setIs_test_mode(configObj.getBoolean("is_test_mode"));

            if (configObj.has("test_device_id_list") && !configObj.isNull("test_device_id_list")) {
                JSONArray test_device_id_array = configObj.getJSONArray("test_device_id_list");
                // For example, ["a","b"] becomes a two-element list. An empty array leaves the
                // setter uncalled.
                if (test_device_id_array != null && test_device_id_array.length() > 0) {
                    ArrayList<String> testDeviceList = new ArrayList<String>();
                    for (int i = 0; i < test_device_id_array.length(); i++) {
                        testDeviceList.add(test_device_id_array.getString(i));
                    }
                    config.setTest_device_id_list(testDeviceList);
                }
            }

            if (configObj.has("app") && !configObj.isNull("app")) {
                JSONObject app = configObj.getJSONObject("app");
                if (app.has("id") && !app.isNull("id"))
                    config.setApp_id(app.getString("id"));
                if (app.has("name") && !app.isNull("name"))
                    config.setApp_name(app.getString("name"));
                if (app.has("bundle") && !app.isNull("bundle"))
                    config.setApp_bundle(app.getString("bundle"));
                if (app.has("storeurl") && !app.isNull("storeurl"))
                    config.setApp_storeurl(app.getString("storeurl"));

                // Unlike the other lists, the category list is set even when the array is empty,
                // so an empty "cat" gives an empty list, not the default.
                if (app.has("cat") && !app.isNull("cat")) {
                    JSONArray catArray = app.getJSONArray("cat");
                    ArrayList<String> catList = new ArrayList<String>();
                    if (catArray != null && catArray.length() > 0) {
                        for (int i = 0; i < catArray.length(); i++) {
                            catList.add(catArray.getString(i));
                        }
                    }
                    config.setApp_cat(catList);
                }

                if (app.has("ver") && !app.isNull("ver"))
                    config.setApp_ver(app.getString("ver"));

                if (app.has("publisher") && !app.isNull("publisher")) {
                    JSONObject publisher = app.getJSONObject("publisher");
                    if (publisher.has("id") && !publisher.isNull("id"))
                        config.setPublisher_id(publisher.getString("id"));
                    if (publisher.has("name") && !publisher.isNull("name"))
                        config.setPublisher_name(publisher.getString("name"));
                }
            }


            // This list is what ShowInterstitial checks space keys against.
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


            // Each filter entry becomes one CampaignFilter, whatever its type. Only "black_list"
            // entries get a key list and are also stored in the DAO.
            if (configObj.has("campaign_filters") && !configObj.isNull("campaign_filters")) {
                JSONArray campaign_filters = configObj.getJSONArray("campaign_filters");
                if (campaign_filters != null && campaign_filters.length() > 0) {
                    ArrayList<CampaignFilter> cpFilterList = new ArrayList<>();

                    for (int filterIndex = 0; filterIndex < campaign_filters.length(); filterIndex++) {
                        CampaignFilter model = new CampaignFilter();
                        JSONObject cpFilterObj = campaign_filters.getJSONObject(filterIndex);
                        // Only presence is checked for space_key and type; a JSON null value is
                        // not filtered out the way it is for the other keys.
                        if (cpFilterObj.has("space_key")) {
                            model.setSpace_key(cpFilterObj.getString("space_key"));
                        }

                        if (cpFilterObj.has("type")) {
                            model.setType(cpFilterObj.getString("type"));

                            // A type other than "black_list" keeps only its space key and type in
                            // the model.
                            if (cpFilterObj.getString("type").equals("black_list")) {
                                if (cpFilterObj.has("campaign_key_list") && !cpFilterObj.isNull("campaign_key_list")) {
                                    JSONArray black_list = cpFilterObj.getJSONArray("campaign_key_list");
                                    if (black_list != null && black_list.length() > 0) {
                                        ArrayList<String> list = new ArrayList<>();
                                        for (int keyIndex = 0; keyIndex < black_list.length(); keyIndex++) {
                                            list.add(black_list.getString(keyIndex));
                                        }
                                        model.setCampaign_key_list(list);

                                        // Each black list is stored twice. The second copy is a
                                        // separate ArrayList, so changing one stored list does not
                                        // change the other. Both writes happen during parsing, so
                                        // they remain even if a later key makes the parse fail.
                                        CampaignFilterDAO.getInstance().upSertBlackList(model.getSpace_key(), list);
                                        CampaignFilterDAO.getInstance().upSertOriginalBlackList(model.getSpace_key(), new ArrayList<String>(list));
                                    }
                                }
                            }
                        }
                        // Filters are added even when they lack a space key or type, so the list
                        // has one model per array entry.
                        cpFilterList.add(model);
                    }
                    config.setCampaign_filters(cpFilterList);
                }
            }


            // Reward keys are checked with has only. A present but non-numeric convert_rate makes
            // getDouble throw, which discards the whole model in the catch below.
            if (configObj.has("reward") && !configObj.isNull("reward")) {
                JSONObject reward = configObj.getJSONObject("reward");
                if (reward.has("name"))
                    config.setReward_name(reward.getString("name"));

                if (reward.has("convert_rate"))
                    config.setReward_convert_rate(reward.getDouble("convert_rate"));

                if (reward.has("currency"))
                    config.setReward_currency(reward.getString("currency"));
            }


            // Only at this point does the new model replace the field; every earlier step built it
            // locally.
            this.config = config;
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("LineIgawAdbrix", "Fail to convert JSON to model: " + e.getMessage());
            // The local model is scoped to the try block, so this assignment clears the field and
            // drops any configuration loaded by an earlier successful Init.
            config = null;
        }
    }
}
