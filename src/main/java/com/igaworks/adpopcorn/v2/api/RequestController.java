/*
 * Sends offerwall, reward, SNS, purchase and event-log requests over HTTP on background threads
 * and hands each response back on the main thread. A caller passes a numeric request code, a
 * parameter map and a callback to dispatchRequest. It stores the callback under that code, picks
 * an endpoint, builds parameters and starts an HttpGetThread or HttpPostThread; the parameters are
 * either device and account fields wrapped as one Base64 "q" value or plain event fields. Each
 * thread reads the body through openFollowingRedirects with 3000 ms timeouts, then notifyCallback
 * posts the text and a timed-out flag to the main looper, where the callback stored for that code
 * runs. Install completion differs: its reply goes to an InstallListener instead of the callback
 * map.
 */
package com.igaworks.adpopcorn.v2.api;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.WindowManager;

import com.igaworks.adpopcorn.v2.common.APUpdateLog;
import com.igaworks.adpopcorn.v2.common.AdPopcornLogger;
import com.igaworks.adpopcorn.v2.core.AdPopcornSdk;
import com.igaworks.adpopcorn.v2.dialog.ThemeResolver;
import com.igaworks.util.IgawBase64;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class RequestController {
    /**
     * Log tag prefix; each thread appends its own suffix, such as "_HttpGetThread", to it.
     */
    private String TAG = "OfferwallController";
    /**
     * Maps request code to ResponseCallback in insertion order, so the first key is the oldest
     * registration. putCallback creates it lazily, and notifyCallback reads it on the main thread.
     */
    private LinkedHashMap callbacks;
    /**
     * Parameter names sent to the server; most are filled in by buildRequestParams only when its
     * showProgress flag is true.
     */
    private final String KEY_MEDIA_KEY = "media_key";
    private final String KEY_USN = "usn";
    private final String KEY_GOOGLE_AD_ID = "google_ad_id";
    private final String KEY_OPT_OUT_ENABLED = "android_opt_out_enabled";
    private final String KEY_VENDOR = "vendor";
    private final String KEY_VERSION = "version";
    private final String KEY_PTYPE = "ptype";
    private final String KEY_WIDTH = "width";
    private final String KEY_HEIGHT = "height";
    private final String KEY_LANGUAGE = "language";
    private final String KEY_COUNTRY = "country";
    private final String KEY_NETWORK = "network";
    private final String KEY_MODEL = "model";
    private final String KEY_OS = "os";
    private final String KEY_CARRIER = "carrier";
    private final String KEY_HAS_TSTORE = "has_tstore";
    private final String KEY_SIGNATURE = "signature";
    private final String KEY_ORIENTATION = "orientation";
    private final String KEY_ACNT = "acnt";
    private final String KEY_UTC_OFFSET = "utc_offset";

    /**
     * Fixed values that buildEventParams writes into every event-log body.
     */
    private final String IGAWORKS_TAG = "ADVENDOR";
    private final String LOG_TYPE_IMPRESSION = "IMPRESSION";
    private final String LOG_TYPE_CLICK = "CLICK";
    private final String CAMPAIGN_TYPE_OFFERWALL = "offerwall";

    /**
     * Static, so all instances post results through the same main-looper handler.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Cast to Activity wherever AdPopcornSdk or the configuration is reached, so it is expected to
     * be an Activity.
     */
    private   Context context;
    private final int ONE_HOUR_MILLIS = 1000*60*60;

    /**
     * Holds the last computed offset; getUtcOffset overwrites it on every call.
     */
    private float utcOffset;

    public RequestController(Context context) {
        this.context = context;
    }


    /**
     * Converts the time zone's raw offset from milliseconds to hours, e.g. 32400000 ms / 3600000 =
     * 9.0, and 19800000 ms gives 5.5. The raw offset leaves out daylight-saving time, and on any
     * exception the result stays 0.0.
     */
    private float getUtcOffset() {
        utcOffset = 0.0f;
        try {
            utcOffset = Calendar.getInstance().getTimeZone().getRawOffset() / (float)ONE_HOUR_MILLIS;
            AdPopcornLogger.log(context,TAG,"utcOffset : " + utcOffset, 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return utcOffset;
    }


    /**
     * Null callbacks are ignored, so a dispatch without one leaves the map untouched and the
     * response falls to notifyCallback's broadcast path.
     */
    private void putCallback(int requestCode, ResponseCallback callback) {
        if ( callback != null ) {

            if ( this.callbacks == null )
                this.callbacks = new LinkedHashMap();

            //콜백이 15개를 넘으면 가장 예전 콜백을 지운다.
            if ( callbacks.size() > 15 ) {
                    Iterator iterator = callbacks.keySet().iterator();
                    int oldestCode = (Integer)iterator.next();
                    callbacks.remove(oldestCode);
            }

            // Puts only when the code is new or bound to a different callback. LinkedHashMap keeps
            // a replaced key in its original position, so replacing does not make it newer for
            // eviction.
            if ( callbacks.get(requestCode) == null || ( callbacks.get(requestCode) != null && callbacks.get(requestCode) != callback ) )
                callbacks.put(requestCode, callback);
        }
    }



    /**
     * Registers the callback before starting the request, so the response can find it. Codes
     * without a case, including 5, register the callback but send nothing. Codes 14 and 15 reach
     * the same endpoints as 2 and 3 but keep separate callback slots.
     */
    public void dispatchRequest(int requestCode, Map request, boolean showProgress, ResponseCallback callback) {

        this.putCallback(requestCode, callback);

        switch (requestCode) {
            case 0:
                this.requestPlaconContents(request, showProgress);
                break;
            case 1:
                this.requestGetContents(request, showProgress);
                break;
            case 2:
                this.requestCheckParticipate(request, showProgress);
                break;
            case 3:
                this.requestJoin(request, showProgress);
                break;
            case 4:
                this.requestCompleteAppInstall(request, showProgress);
                break;
            case 6:
                this.requestOffersHistory(request, showProgress);
                break;
            case 7:
                this.requestPromotingOffers(request, showProgress);
                break;
            case 8:
                this.requestPromotingHostDetail(request, showProgress);
                break;
            case 9:
                this.requestCompleteRewardVideo(request, showProgress);
                break;
            case 10:
                this.requestSnsServices(request, showProgress);
                break;
            case 11:
                this.requestIsFavorite(request, showProgress);
                break;
            case 12:
                this.requestFavoriteCheckAndReward(request, showProgress);
                break;
            case 13:
                this.requestPremiumOffers(request, showProgress);
                break;
            case 14:
                this.requestCheckParticipateAgain(request, showProgress);
                break;
            case 15:
                this.requestJoinAgain(request, showProgress);
                break;
            case 16:
                this.requestCompleteDailyRetention(request, showProgress);
                break;
            case 17:
                this.requestPostDailyRetention(request, showProgress);
                break;
            case 18:
                this.requestCheckPurchase(request, showProgress);
                break;
            // 노출 / 클릭 이벤트 로그
            case 1000:
                this.requestImpressionLog(request, showProgress);
                break;
            case 1001:
                this.requestClickLog(request, showProgress);
                break;
            default:
                break;
        }

    }

    /**
     * Fires a bare GET with no parameters under code 100. No dispatch path registers 100, so the
     * response normally goes to every registered callback.
     */
    public void requestUrl(String url) {
        new HttpGetThread(true, url, null, 100).start();
    }

    // 광고 설치 완료 call
    public void sendInstallCompletion(Map param, String callbackTag, boolean showProgress, InstallListener listener) {
        // Builds parameters with code 5 and uses the listener constructor, so the reply goes to
        // the listener with callbackTag rather than through the callback map, and no loading
        // dialog is created.
        String adpopcornWrappingOfferwallUrl = AdSpotConfig.getInstance(context).completeApiUrl + "completeappinstalllistener?";
        Map params = this.buildRequestParams(param, 5, showProgress);
        new HttpGetThread(adpopcornWrappingOfferwallUrl, params, 5, callbackTag, listener).start();
    }



    // 콘텐츠 광고 요청 call
    private void requestPlaconContents(Map param, boolean showProgress) {
        // The only request builder here with a fixed address; the others prefix a base address
        // read from AdSpotConfig on each call.
        String adpopcornContentsUrl = "https://api.offerwall.example/ap/v3/sdk/placon/PlaconService.svc/GetContentsBEQ?";
        Map params = this.buildRequestParams(param, 0, showProgress);
        // Sent as POST, so nothing follows the trailing "?" and the Base64 "q" pair travels in the
        // body.
        new HttpPostThread(true, adpopcornContentsUrl, params, 0).start();
    }


    // 광고 요청 call
    private void requestGetContents(Map param, boolean showProgress) {
        // Each builder below follows this pattern: a base address from AdSpotConfig plus an
        // endpoint name, with parameters built under the same code later used to find the
        // callback.
        String adpopcornContentsUrl = AdSpotConfig.getInstance(context).offerwallApiUrl + "GetContentsBEQ?";
        Map params = this.buildRequestParams(param, 1, showProgress);
        new HttpGetThread(true, adpopcornContentsUrl, params, 1).start();
    }




    // 참여 유무 체크 call
    private void requestCheckParticipate(Map param, boolean showProgress) {
        String adpopcornContentsUrl = AdSpotConfig.getInstance(context).offerwallApiUrl + "checkparticipate?";
        Map params = this.buildRequestParams(param, 2, showProgress);
        new HttpGetThread(true, adpopcornContentsUrl, params, 2).start();
    }




    // 참여하기 call
    private void requestJoin(Map param, boolean showProgress) {
        String adpopcornContentsUrl = AdSpotConfig.getInstance(context).offerwallApiUrl + "join?";
        Map params = this.buildRequestParams(param, 3, showProgress);
        new HttpGetThread(true, adpopcornContentsUrl, params, 3).start();
    }



    private void requestCompleteAppInstall(Map param, boolean showProgress) {
        String adpopcornContentsUrl = AdSpotConfig.getInstance(context).completeApiUrl + "CompleteAppInstall?";
        Map params = this.buildRequestParams(param, 4, showProgress);
        new HttpGetThread(true, adpopcornContentsUrl, params, 4).start();
    }


    private void requestOffersHistory(Map param, boolean showProgress) {
        String adpopcornContentsUrl = AdSpotConfig.getInstance(context).offerwallApiUrl + "offershistorybeq?";
        Map params = this.buildRequestParams(param, 6, showProgress);
        new HttpGetThread(true, adpopcornContentsUrl, params, 6).start();
    }


    private void requestPromotingOffers(Map param, boolean showProgress) {
        // Unlike its GET neighbours, this address has no trailing "?", because the POST thread
        // sends parameters in the body rather than appending them.
        String adpopcornContentsUrl = AdSpotConfig.getInstance(context).offerwallApiUrl + "promotingoffersbeq";
        Map params = this.buildRequestParams(param, 7, showProgress);
        new HttpPostThread(true, adpopcornContentsUrl, params, 7).start();
    }


    private void requestPromotingHostDetail(Map param, boolean showProgress) {
        String adpopcornContentsUrl = AdSpotConfig.getInstance(context).offerwallApiUrl + "promotinghostdetail?";
        Map params = this.buildRequestParams(param, 8, showProgress);
        new HttpGetThread(true, adpopcornContentsUrl, params, 8).start();
    }


    // 리워드 동영상 지급완료
    private void requestCompleteRewardVideo(Map param, boolean showProgress) {
        String adpopcornContentsUrl = AdSpotConfig.getInstance(context).completeApiUrl + "CompleteRewardVideo?";
        Map params = this.buildRequestParams(param, 9, showProgress);
        new HttpGetThread(true, adpopcornContentsUrl, params, 9).start();
    }




    private void requestSnsServices(Map param, boolean showProgress) {
        String adpopcornContentsUrl = AdSpotConfig.getInstance(context).snsApiUrl + "GetSNSServices?";
        Map params = this.buildRequestParams(param, 10, showProgress);
        new HttpGetThread(true, adpopcornContentsUrl, params, 10).start();
    }


    private void requestIsFavorite(Map param, boolean showProgress) {
        String adpopcornContentsUrl = AdSpotConfig.getInstance(context).snsApiUrl + "IsFavorite?";
        Map params = this.buildRequestParams(param, 11, showProgress);
        new HttpGetThread(true, adpopcornContentsUrl, params, 11).start();
    }


    private void requestFavoriteCheckAndReward(Map param, boolean showProgress) {
        String adpopcornContentsUrl = AdSpotConfig.getInstance(context).snsApiUrl + "FavoriteCheckAndReward?";
        Map params = this.buildRequestParams(param, 12, showProgress);
        new HttpGetThread(true, adpopcornContentsUrl, params, 12).start();
    }




    // 프리미엄 오퍼월 광고 요청 call
    private void requestPremiumOffers(Map param, boolean showProgress) {
        // Premium offers go by POST, like promoting offers.
        String adpopcornPremiumOffersUrl = AdSpotConfig.getInstance(context).offerwallApiUrl + "premiumoffersbeq?";
        Map params = this.buildRequestParams(param, 13, showProgress);
        new HttpPostThread(true, adpopcornPremiumOffersUrl, params, 13).start();
    }


    private void  requestCheckParticipateAgain(Map param, boolean showProgress) {
        // Same endpoint as requestCheckParticipate; the distinct code 14 routes the reply to a
        // separate callback.
        String adpopcornAgainContentsUrl = AdSpotConfig.getInstance(context).offerwallApiUrl + "checkparticipate?";
        Map params = this.buildRequestParams(param, 14, showProgress);
        new HttpGetThread(true, adpopcornAgainContentsUrl, params, 14).start();
    }




    private void requestJoinAgain(Map param, boolean showProgress) {
        // Same endpoint as requestJoin, under code 15.
        String adpopcornContentsUrl = AdSpotConfig.getInstance(context).offerwallApiUrl + "join?";
        Map params = this.buildRequestParams(param, 15, showProgress);
        new HttpGetThread(true, adpopcornContentsUrl, params, 15).start();
    }


    private void requestCompleteDailyRetention(Map param, boolean showProgress) {
        String adpopcornContentsUrl = AdSpotConfig.getInstance(context).completeApiUrl + "CompleteDailyRetention?";
        Map params = this.buildRequestParams(param, 16, showProgress);
        new HttpGetThread(true, adpopcornContentsUrl, params, 16).start();
    }


    private void requestPostDailyRetention(Map param, boolean showProgress) {
        String adpopcornContentsUrl = AdSpotConfig.getInstance(context).offerwallApiUrl + "postdailyretentionbeq?";
        Map params = this.buildRequestParams(param, 17, showProgress);
        new HttpGetThread(true, adpopcornContentsUrl, params, 17).start();
    }

    private void requestCheckPurchase(Map param, boolean showProgress) {
        String adpopcornContentsUrl = AdSpotConfig.getInstance(context).purchaseApiUrl + "CheckPurchase?";
        Map params = this.buildRequestParams(param, 18, showProgress);
        new HttpGetThread(true, adpopcornContentsUrl, params, 18).start();
    }

    // 노출 로그
    private void requestImpressionLog(Map param, boolean showProgress) {
        // Impression and click logs share one endpoint and differ only in the logType that
        // buildEventParams sets from the code.
        String adpopcornContentsUrl = AdSpotConfig.getInstance(context).eventLogApiUrl + "v3/event/log?";
        // Event logs skip buildRequestParams, so they get no device fields and no Base64 wrapping;
        // the fields are posted as plain key=value pairs.
        Map params = this.buildEventParams(param, 1000, showProgress);
        new HttpPostThread(true, adpopcornContentsUrl, params, 1000).start();
    }

    // 클릭 로그
    private void requestClickLog(Map param, boolean showProgress) {
        String adpopcornContentsUrl = AdSpotConfig.getInstance(context).eventLogApiUrl + "v3/event/log?";
        Map params = this.buildEventParams(param, 1001, showProgress);
        new HttpPostThread(true, adpopcornContentsUrl, params, 1001).start();
    }

    /**
     * Resolves a language code first. When showProgress is true, it adds device, SDK and account
     * fields to the caller's map and returns a new map holding only "q"; when false, it returns
     * the caller's map as is. Any exception yields null, including a ClassCastException from a
     * non-Activity context or a non-String value during joining. The GET thread then sends no
     * parameters, and the POST thread reports an empty result.
     */
    public synchronized Map buildRequestParams(Map param, int requestCode, boolean showProgress) {

        try {
            Locale sLocale = Locale.getDefault();
            String language = "";
            try {
                // A stored language preference overrides the device locale; a missing file or key
                // gives "", which falls through to the locale.
                language = context.getSharedPreferences("com.igaworks.adpopcorn.v2", Activity.MODE_PRIVATE).getString("adpopcorn_string_language", "");
            } catch (Exception e) {
                language = "";
            }
            if(language == null || language.length() == 0) {
                if(sLocale != null) {
                    language = sLocale.getLanguage();
                    // Chinese is split by region: a zh locale with country CN yields "zh_cn", and
                    // any other country, for example TW or HK, yields "zh_tw".
                    if(language.contains("zh")) {
                        String country = sLocale.getCountry().toLowerCase();
                        if(country.equals("cn")) {
                            language += "_cn";
                        } else {
                            language += "_tw";
                        }
                    }
                } else {
                    language = "";
                }
            }

            String queryParams = "";
            Map map = new HashMap();

            // The caller's map is modified in place, so passing the same map twice overwrites
            // these keys with fresh values.
            if (showProgress) {
                param.put(KEY_COUNTRY, sLocale.getCountry());
                param.put(KEY_LANGUAGE, language);
                param.put(KEY_VERSION, APUpdateLog.SDK_VERSION);
                param.put(KEY_PTYPE, "android");
                param.put(KEY_VENDOR, AdPopcornSdk.getInstance((Activity) context, false).getMarketInfo());
                param.put(KEY_MEDIA_KEY, AdPopcornSdk.getInstance((Activity) context, false).getAppKey());

                String adid = AdPopcornSdk.getInstance((Activity) context, false).getAdid();
                // verifySignature runs before getVerifyResult is read a few steps below; the two
                // calls are kept in this order.
                AdPopcornSdk.getInstance((Activity) context, false).verifySignature(context, adid);
                param.put(KEY_GOOGLE_AD_ID, adid);
                // The boolean becomes "true" or "false" by string concatenation.
                param.put("android_opt_out_enabled", AdPopcornSdk.getInstance((Activity) context, false).isOptOutEnabled() + "");

                param.put(KEY_USN, AdPopcornSdk.getInstance((Activity) context, false).getUsn(context));
                param.put(KEY_SIGNATURE, AdPopcornSdk.getInstance((Activity) context, false).getVerifyResult());

                String osVersion = "";
                String carrier = "unknown";
                String model = "";

                // OS and model are added only when non-empty, so those keys can be absent. OS is
                // sent as "a_" plus the release, e.g. "a_9".
                if (Build.VERSION.RELEASE != null && !Build.VERSION.RELEASE.equalsIgnoreCase("")) {
                    osVersion = "a_" + Build.VERSION.RELEASE;
                    param.put(KEY_OS, osVersion);
                }

                try {
                    TelephonyManager tManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
                    if (tManager != null) {
                        carrier = tManager.getNetworkOperatorName();
                    }

                    // Null, empty and failing lookups all become "unknown".
                    if (carrier == null || carrier.equalsIgnoreCase(""))
                        carrier = "unknown";

                } catch (Exception e) {
                    carrier = "unknown";
                }
                // The carrier is the only value percent-encoded here, using the single-argument
                // URLEncoder.encode with the platform default charset.
                param.put(KEY_CARRIER, URLEncoder.encode(carrier));

                if (Build.MODEL != null && !Build.MODEL.equalsIgnoreCase("")) {
                    model = Build.MODEL;
                    param.put(KEY_MODEL, model);
                }

                // Passes the field context, so the network type comes from the same Activity.
                param.put(KEY_NETWORK, this.getNetworkType(context));

                try {
                    // Checks for an installed package with this fixed name. getApplicationInfo
                    // throws NameNotFoundException when it is absent, and the catch turns that
                    // into "false".
                    context.getPackageManager().getApplicationInfo("com.skt.skaf.A000Z00040", 0);
                    param.put(KEY_HAS_TSTORE, "true");
                } catch (Exception nameNotFoundException) {
                    param.put(KEY_HAS_TSTORE, "false");
                }

                Display display = getDisplay(context);

                // Sizes are sent as decimal strings, read from the window service's default
                // display.
                param.put(KEY_HEIGHT, display.getHeight() + "");
                param.put(KEY_WIDTH, display.getWidth() + "");

                try {
                    // Any orientation other than portrait, including undefined, is reported as
                    // landscape, and so is a null configuration.
                    Configuration config = ((Activity) context).getResources().getConfiguration();
                    if (config != null && config.orientation == Configuration.ORIENTATION_PORTRAIT) {
                        param.put(KEY_ORIENTATION, "portrait");
                    } else {
                        param.put(KEY_ORIENTATION, "landscape");
                    }
                }catch(Exception e){
                    // Fallback when the configuration cannot be read: rotation values 0 and 2
                    // (ROTATION_0 and ROTATION_180) count as portrait, and 1 and 3 as landscape.
                    int orientation = display.getRotation();
                    if ( orientation == 0 || orientation == 2 ) {
                        param.put(KEY_ORIENTATION,"portrait");
                    } else {
                        param.put(KEY_ORIENTATION,"landscape");
                    }
                }

                param.put(KEY_ACNT, AdPopcornSdk.getInstance((Activity) context, false).getAccountInfo());
                // An offset of 9 hours, for example, is sent as "9.0".
                param.put(KEY_UTC_OFFSET, getUtcOffset() + "");

            }

            // 공통 파라미터를 붙인 경우 쿼리 문자열 전체를 Base64 로 묶어 "q" 하나로 보낸다.
            if (showProgress && param != null && param.size() > 0) {
                // Pairs are joined in the map's iteration order with raw values, e.g. {a=1, b=2}
                // becomes "a=1&b=2" before Base64 encoding; the idx check keeps a trailing "&" off
                // the last pair.
                int idx=0;

                for ( Object tmp : param.entrySet() ) {
                    Map.Entry<String, String> entry = (Map.Entry<String, String>) tmp;
                    String key = entry.getKey();
                    String value = entry.getValue();
                    queryParams += key + "=" + value;
                    if ( idx < param.size()-1 ) queryParams += "&";
                    idx++;
                }
                AdPopcornLogger.log(context, TAG, "q: " + queryParams, 2);

                map.put("q", IgawBase64.encodeString(queryParams));
                return map;
            }

            // Reached only when showProgress is false or the map is empty; the caller's map comes
            // back without common fields.
            return param;
        } catch(Exception e) {
            return null;
        }

    }

    /**
     * Adds the fixed tag and campaign fields, plus user and advertising identifiers, to the
     * caller's map in place and returns it. Code 1000 marks an impression and 1001 a click; any
     * other code leaves logType unset. The same usn is sent under two keys. Exceptions, such as
     * from a non-Activity context, give null.
     */
    public synchronized Map buildEventParams(Map param, int requestCode, boolean showProgress) {

        try {
            param.put("tag", IGAWORKS_TAG);
            if (requestCode == 1000) {
                param.put("logType", LOG_TYPE_IMPRESSION);
            } else if (requestCode == 1001) {
                param.put("logType", LOG_TYPE_CLICK);
            }
            param.put("campaignType", CAMPAIGN_TYPE_OFFERWALL);
            String usn = AdPopcornSdk.getInstance((Activity) context, false).getUsn(context);
            param.put("publisherUserKey", usn);
            param.put("userKey", usn);
            String googleAdvertisingId = AdPopcornSdk.getInstance((Activity) context, false).getAdid();
            param.put("advertisingId", googleAdvertisingId);

            return param;
        } catch(Exception e) {
            return null;
        }

    }

    /**
     * Reads the default display from the window service; if that lookup throws, buildRequestParams
     * catches it.
     */
    private Display getDisplay(Context context) {
        return ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    }


    /**
     * Called from worker threads but defers all callback work to the main looper. A callback
     * registered for the code is called once and removed, so a later response with that code goes
     * to the broadcast path. With no callback for the code, every registered callback receives the
     * response and all stay registered; if no callback was ever registered, the response is
     * dropped.
     */
    private void notifyCallback(final int requestCode, final String result, final boolean timedout) {
        // Guard for the static handler, which is normally set when the class loads.
        if ( mainHandler == null )  mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ResponseCallback callback = null;
                if ( callbacks != null ) {
                    callback = (ResponseCallback)callbacks.get(requestCode);
                    if ( callback == null ) {
                        // 요청 코드에 해당하는 콜백이 없으면 등록된 모든 콜백에 알린다.
                        Iterator iterator = callbacks.keySet().iterator();
                        while( iterator.hasNext() ) {
                            callback = (ResponseCallback)callbacks.get((Integer)iterator.next());
                            callback.onResponse(requestCode, result, timedout);
                        }
                    } else {
                        callback.onResponse(requestCode, result, timedout);
                        callbacks.remove(requestCode);
                    }
                }

            }
        });

    }

    /**
     * Turns off automatic redirects and follows 3xx replies itself, up to five hops. It resolves
     * Location against the current address and allows only http and https targets. Returns the
     * final stream, or null on a refused redirect or any other error. For an error status,
     * getInputStream throws before the status is read, so 4xx and 5xx replies also end as null. A
     * SocketTimeoutException is rethrown unchecked so the calling thread's timeout catch sees it.
     */
    private InputStream openFollowingRedirects(String tag, URLConnection urlConnection)
    {
        InputStream in = null;
        try
        {
            int redirectCount = 0;
            boolean redirect;
            do
            {
                redirect = false;
                // Set before getInputStream sends the request, so a redirect reply comes back
                // unfollowed and its status can be inspected.
                if ((urlConnection instanceof HttpURLConnection))
                    ((HttpURLConnection)urlConnection).setInstanceFollowRedirects(false);
                in = urlConnection.getInputStream();
                if ((urlConnection instanceof HttpURLConnection)) {
                    HttpURLConnection httpConnection = (HttpURLConnection)urlConnection;

                    int status = httpConnection.getResponseCode();
                    AdPopcornLogger.log(context,this.TAG + tag, "URL status: " + status, 2);
                    // Statuses 300–303, 305 and 307 are followed. 304 and 306 are excluded, and
                    // 308 falls outside the range and is returned as is.
                    if ((status >= 300) && (status <= 307) && (status != 306) && (status != 304))
                    {
                        URL base = httpConnection.getURL();
                        String location = httpConnection.getHeaderField("Location");
                        URL target = null;
                        if (location != null) {
                            target = new URL(base, location);
                        }
                        httpConnection.disconnect();

                        // redirectCount starts at 0 and grows after each hop, so five redirects
                        // are followed. A sixth redirect, a missing Location or a non-http(s)
                        // scheme such as ftp returns null.
                        if ((redirectCount >= 5) || (target == null) || ((
                                !target.getProtocol().equals("http")) && (!target.getProtocol().equals("https"))))
                        {
                            AdPopcornLogger.log(context,this.TAG, "illegal URL redirect", 2);
                            return null;
                        }

                        redirect = true;
                        // A followed hop opens a fresh connection with the same 3000 ms timeouts.
                        // The request method is not carried over to it.
                        urlConnection = target.openConnection();
                        urlConnection.setReadTimeout(3000);
                        urlConnection.setConnectTimeout(3000);
                        redirectCount++;
                    }
                }
            }
            while (redirect);
            return in;
        }
        catch (SocketTimeoutException e) {
            // The type argument is fixed to RuntimeException, so no throws clause is needed, yet
            // the same SocketTimeoutException object propagates unchanged.
            RequestController.<RuntimeException>rethrowUnchecked(e);
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return in;
    }

    /**
     * Erasure turns the cast into a no-op, so any Throwable passed in is thrown as is, checked or
     * not.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> void rethrowUnchecked(Throwable t) throws T {
        throw (T) t;
    }


    /**
     * Reports "mobile" ahead of "wifi" when both are connected or connecting. A null context, a
     * missing ConnectivityManager or an exception returns "unKnown" with a capital K, a different
     * string from the "unknown" sent when neither network is up.
     */
    public String getNetworkType(Context context) {
        String netType = "";

        try {
            if (context == null) {
                return "unKnown";
            }

            ConnectivityManager cManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            if (cManager == null) {
                return "unKnown";
            }

            NetworkInfo mobile = cManager
                    .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifi = cManager
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);

            if ((mobile != null)
                    && ((mobile.getState() == NetworkInfo.State.CONNECTED) || (mobile
                    .getState() == NetworkInfo.State.CONNECTING))) {
                netType = "mobile";
            } else if ((wifi != null)
                    && ((wifi.getState() == NetworkInfo.State.CONNECTED) || (wifi
                    .getState() == NetworkInfo.State.CONNECTING))) {
                netType = "wifi";
            } else {
                netType = "unknown";
            }

            return netType;

        } catch (Exception e) {
            e.printStackTrace();
            return "unKnown";
        }

    }


    /**
     * Performs one GET on its own thread. It appends the joined parameters to the address, reads
     * the body through openFollowingRedirects, and reports it to the InstallListener for type 5 or
     * through notifyCallback otherwise.
     */
    public class HttpGetThread extends Thread {

        /**
         * Stays null unless the first constructor is given false.
         */
        private ThemeResolver.LoadingDialog progressDialog;
        private Map params;
        private String url;
        private String logTag;
        private boolean showProgress;
        /**
         * Set only by a SocketTimeoutException, so other failures report an empty body with
         * timedOut false.
         */
        private boolean timedOut;
        private int requestType;

        /**
         * Passed back to the listener with the reply; stays empty unless the listener constructor
         * is used.
         */
        private String callbackTag = "";
        private InstallListener listener;

        /**
         * The dialog is built and shown here, on the constructing thread, and only when
         * showProgress is false; every call in this class passes true.
         */
        public HttpGetThread(boolean showProgress, String url, Map params , int requestType) {
            logTag = "_HttpGetThread";
            this.url = "";
            this.timedOut = false;
            this.showProgress = showProgress;
            this.url = url;
            this.params = params;
            this.requestType = requestType;

            this.timedOut = false;

            listener = null;
            if ( !this.showProgress ) {
                try {

                    if (progressDialog != null) progressDialog.dismiss();

                    // The translucent theme is the fallback when ThemeResolver cannot supply one.
                    int themeResourceId = android.R.style.Theme_Translucent_NoTitleBar;
                    try {
                        themeResourceId = ThemeResolver.getDialogTheme(context);
                    } catch (Exception e) { }

                    progressDialog = new ThemeResolver.LoadingDialog(context, themeResourceId);
                    progressDialog.show();
                } catch(Exception e) { }
            }
        }


        /**
         * Used for install completion: no dialog is created, and the listener and tag given here
         * receive the reply in run.
         */
        public HttpGetThread(String url, Map params, int requestType, String callbackTag, InstallListener listener) {
            this.logTag = "_HttpGetThread";
            this.url = "";
            this.timedOut = false;

            this.showProgress = true;
            this.url = url;
            this.params = params;
            this.requestType = requestType;
            this.callbackTag = callbackTag;

            this.timedOut = false;
            this.listener = listener;

        }

        @Override
        public void run() {

            // Thread.run without a Runnable does nothing; the request work follows.
            super.run();

            String httpCatchResultString = "";

            InputStream in = null;
            HttpURLConnection urlConnection = null;

            try {

                String queryParams = "";
                int idx = 0;
                // A null map, as buildRequestParams returns on failure, sends the bare address.
                // For Base64-wrapped requests, the query is the single pair "q=...".
                if ( this.params != null ) {
                    for ( Object tmp : this.params.entrySet() ) {
                        Map.Entry<String, String> entry = (Map.Entry<String, String>) tmp;
                        String key = entry.getKey();
                        String value = entry.getValue();
                        queryParams += key + "=" + value;
                        if ( idx < this.params.size()-1 ) queryParams += "&";
                        idx++;
                    }
                }

                AdPopcornLogger.log(context, TAG + logTag, "httpurl: " + this.url, 2);
                AdPopcornLogger.log(context, TAG + logTag, "request: " + queryParams, 2);

                // The GET addresses built above end with "?", so the joined pairs follow it
                // directly.
                URL urlService = new URL(this.url + queryParams);

                urlConnection = (HttpURLConnection)urlService.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.setDoInput(true);

                // Both timeouts are 3000 ms; exceeding either surfaces as a SocketTimeoutException
                // through openFollowingRedirects.
                urlConnection.setReadTimeout(3000);
                urlConnection.setConnectTimeout(3000);

                in = openFollowingRedirects(logTag, urlConnection);


                if ( in != null ) {
                    StringBuilder sb = new StringBuilder();
                    BufferedReader br = new BufferedReader(new InputStreamReader(in));

                    String read;
                    // readLine strips line breaks, so a multi-line body arrives as one joined
                    // line.
                    while((read = br.readLine()) != null) {
                        sb.append(read);
                    }
                    httpCatchResultString = sb.toString();
                }


            } catch (SocketTimeoutException socketTimeoutException) {
                timedOut = true;
                httpCatchResultString = "";
            } catch (Exception ex) {
                httpCatchResultString = "";
            } finally {
                if ( in != null )
                    try { in.close(); } catch (IOException e) { e.printStackTrace(); }

                // Build.VERSION.SDK is the API level as a string; below 8, keep-alive is turned
                // off process-wide before disconnecting.
                if ( Integer.parseInt(android.os.Build.VERSION.SDK) < 8 )
                    System.setProperty("http.keepAlive", "false");

                if ( urlConnection != null )
                    urlConnection.disconnect();
            }

            try {

                if ( progressDialog != null ) progressDialog.dismiss();

                AdPopcornLogger.log(context, TAG + logTag, "onPostExecute : " + httpCatchResultString, 2);

                // 설치 완료 리스너 요청은 등록된 콜백 대신 리스너로 응답한다.
                if ( this.requestType == 5 ) {
                    // Type 5 bypasses the callback map; with a null listener the result is
                    // discarded.
                    if ( listener != null ) listener.onResponse(httpCatchResultString, callbackTag, timedOut);
                } else {
                    notifyCallback(this.requestType, httpCatchResultString, this.timedOut);
                }
            } catch(Exception e) { }

        }

    }

    /**
     * Performs one POST on its own thread. It writes the joined parameters as a UTF-8 body, reads
     * the reply through openFollowingRedirects, and always reports through notifyCallback.
     */
    public class HttpPostThread extends Thread {

        private String logTag;
        private ThemeResolver.LoadingDialog progressDialog;
        private Map params;
        private String url;
        private boolean showProgress;
        private boolean timedOut;
        private int requestType;

        public HttpPostThread(boolean showProgress, String url, Map params, int requestType) {

            logTag = "_HttpPostThread";
            this.url = "";
            this.timedOut = false;
            this.showProgress = showProgress;
            this.url = url;
            this.params = params;
            this.requestType = requestType;

            this.timedOut = false;
            // Same dialog rule as HttpGetThread: shown only when the flag is false.
            if ( !this.showProgress ) {
                try {
                    if (progressDialog != null) progressDialog.dismiss();
                    int themeResourceId = android.R.style.Theme_Translucent_NoTitleBar;
                    try {
                        themeResourceId = ThemeResolver.getDialogTheme(context);
                    } catch (Exception e) { }

                    progressDialog = new ThemeResolver.LoadingDialog(context, themeResourceId);
                    progressDialog.show();
                } catch(Exception e) { }
            }
        }

        @Override
        public void run() {

            super.run();

            InputStream in = null;
            HttpURLConnection urlConnection = null;

            String httpCatchResultString = "";
            try {

                URL urlService = new URL(this.url);
                urlConnection = (HttpURLConnection)urlService.openConnection();
                urlConnection.setRequestMethod("POST");
                urlConnection.setDoInput(true);
                urlConnection.setDoOutput(true);

                urlConnection.setReadTimeout(3000);
                urlConnection.setConnectTimeout(3000);

                // Sends the platform's http.agent property as User-Agent; the extra app-key header
                // is added only for event-log codes 1000 and 1001.
                urlConnection.setRequestProperty("User-Agent", System.getProperty("http.agent"));
                if(requestType == 1000 || requestType == 1001) {
                    urlConnection.setRequestProperty("X-Growthy-App-ID", AdPopcornSdk.getInstance((Activity) context, false).getAppKey());
                }

                String queryParams = "";
                int idx = 0;
                // params must be non-null; a null from buildRequestParams throws here and is
                // reported as an empty, not timed-out, response.
                for ( Object tmp : this.params.entrySet() ) {
                    Map.Entry<String, String> entry = (Map.Entry<String, String>) tmp;
                    String key = entry.getKey();
                    String value = entry.getValue();
                    queryParams += key + "=" + value;
                    if ( idx < this.params.size()-1 ) queryParams += "&";
                    idx++;
                }


                AdPopcornLogger.log(context, TAG + logTag, "httpurl: " + this.url, 2);
                AdPopcornLogger.log(context, TAG + logTag, "param = " + queryParams, 2);

                // The body is written and closed before the reply is read; getOutputStream opens
                // the connection.
                OutputStream os = urlConnection.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                writer.write(queryParams);
                writer.flush();
                writer.close();
                os.close();

                in = openFollowingRedirects(logTag, urlConnection);


                if ( in != null ) {
                    StringBuilder sb = new StringBuilder();
                    BufferedReader br = new BufferedReader(new InputStreamReader(in));

                    String read;
                    while((read = br.readLine()) != null) {
                        sb.append(read);
                    }
                    httpCatchResultString = sb.toString();
                }


            } catch (SocketTimeoutException socketTimeoutException) {
                // Only a timeout sets this flag; the generic catch below leaves it false.
                timedOut = true;
                httpCatchResultString = "";
            } catch (Exception ex) {
                ex.printStackTrace();
                httpCatchResultString = "";
            } finally {
                if ( in != null )
                    try { in.close(); } catch (IOException e) { e.printStackTrace(); }

                if ( Integer.parseInt(android.os.Build.VERSION.SDK) < 8 )
                    System.setProperty("http.keepAlive", "false");

                if ( urlConnection != null )
                    urlConnection.disconnect();
            }

            try {
                if ( progressDialog != null ) progressDialog.dismiss();
                AdPopcornLogger.log(context,TAG + logTag, "onPostExecute : " + httpCatchResultString, 2);
                // Unlike the GET thread, there is no listener path here, so every outcome goes to
                // notifyCallback.
                notifyCallback(this.requestType, httpCatchResultString, timedOut);


            } catch(Exception e) { }

        }

    }



}
