/*
 * Sends HTTP requests on background threads and hands each RequestResult back to a
 * ResponseListener on the main thread. Each public request method first stores the caller's
 * listener in a bounded, insertion-ordered map keyed by action code. It then starts a
 * PackageCheckThread, GetRequestThread or PostRequestThread for that code. Each thread builds a
 * RequestResult and passes it to deliverResponse, which posts to the main looper and looks up the
 * listener for the code only when that post runs. Some POST actions wait for an advertising ID, or
 * for a 3000 ms timer, before sending. Two helpers follow up to five redirects by hand.
 */
package com.igaworks.adpopcorn.cores.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.igaworks.adpopcorn.cores.AdPopcornManager;
import com.igaworks.adpopcorn.cores.RequestParamBuilder;
import com.igaworks.adpopcorn.cores.common.APLogger;
import com.igaworks.core.AdvertisingIdClient;
import com.igaworks.core.DeviceIDManger;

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
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Runs each request on its own thread and hands the RequestResult to a listener on the main
 * thread. Listeners are kept per action code, not per request.
 */
public class NetworkController {


    /**
     * Set once by the constructor and read by the worker threads for logging, config lookup and
     * redirect logging. PackageCheckThread uses its own copy for package queries.
     */
    private Context context;
    /**
     * Static, so every controller instance posts its results through the same main-looper handler.
     * deliverResponse rebuilds it if it is null.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Raw map from Integer action code to ResponseListener, created lazily on the first
     * registration. Listeners are added on the caller's thread and read or removed on the main
     * thread inside deliverResponse.
     */
    private LinkedHashMap listenerMap;
    /**
     * Used only as the log tag in the two redirect helpers.
     */
    private static String logTag = "APNetworkController";

    /**
     * Maps an action code to the label used as the log tag for a response, so getActionName(14)
     * returns "CHECK_URL". Code 10, code 23 and any unknown code fall through to
     * "HttpRequestThread".
     */
    private String getActionName(int action) {
        try {
            if (action == 0)
                return "CHECK_JOIN";
            else if (action == 1)
                return "JOIN_CAMPAIGN";
            else if (action == 2)
                return "CHECK_AND_JOIN_CAMPAIGN";
            else if (action == 3)
                return "CHECK_PACKAGE_NAME";
            else if (action == 4)
                return "CHECK_PACKAGE_NAME_AND_JOIN_CAMPAIGN";
            else if (action == 5)
                return "COMPLETE_REWARD_APP_INSTALL";
            else if (action == 6)
                return "GET_CAMPAIGN_LIST";
            else if (action == 7)
                return "GET_CS_CAMPAIGN_LIST";
            else if (action == 8)
                return "SEND_CS";
            else if (action == 9)
                return "GET_REWARD_HISTORY";
            else if (action == 11)
                return "GET_VIDEO_AD_INFO";
            else if (action == 12)
                return "COMPLETE_REWARD_VIDEO";
            else if (action == 13)
                return "AUTO_COMPLETE_REWARD_CPI";
            else if (action == 14)
                return "CHECK_URL";
            else if (action == 15)
                return "GET_PENDING_CLIENT_REWARD";
            else if (action == 16)
                return "COMPLETE_CLIENT_REWARD";
            else if (action == 17)
                return "LOAD_COMBINE_VIDEO_AD";
            else if (action == 18)
                return "JOIN_REWARD_VIDEO_AD";
            else if (action == 19)
                return "COMPLETE_REWARD_APP_EXECUTE";
            else if (action == 20)
                return "COLLECT_ADPOPCORN_ACTION";
            else if (action == 21)
                return "GET_EARNABLE_REWARD_INFO";
            else if (action == 22)
                return "LOAD_POPUP_AD";
            else
                return "HttpRequestThread";
        } catch (Exception e) {
            return "HttpRequestThread";
        }
    }

    /**
     * The context is stored as given. The listener map is created only when the first request
     * registers a listener.
     */
    public NetworkController(Context context) {
        this.context = context;
    }

    /**
     * Called on the main thread with the action code and result. Because of the broadcast fallback
     * in deliverResponse, a listener can also receive a code it was never registered under.
     */
    public interface ResponseListener {
        void onNetResponseListener(int code, RequestResult result);
    }

    // Registers the listener for the action code; once more than 15 are held, the oldest one is dropped.
    private void notifyListener(int code, ResponseListener listener) {

        // Lazy creation means a controller that never sends a request allocates no map.
        if (listenerMap == null)
            listenerMap = new LinkedHashMap();


        // The check runs before the insert, so the map settles at 16 entries. At 15 entries
        // nothing is removed and a new code makes 16. At 16 the first key is removed, leaving 15,
        // and the put makes 16 again. The eviction also happens when the code being registered is
        // already present, so re-registering one code can drop another code's listener.
        if (listenerMap.size() > 15) {
            Set keySet = listenerMap.keySet();
            Iterator it = keySet.iterator();
            // LinkedHashMap keeps keys in first-insertion order, and re-putting an existing key
            // does not move it. The key taken here is therefore the earliest code still
            // registered, not the least recently used one. The int is boxed back to Integer for
            // the remove call.
            int removeIndex = (Integer) it.next();
            listenerMap.remove(removeIndex);
        }

        // A different listener for the same code replaces the old one. The key keeps its original
        // position, which matters for the eviction order above.
        if (listenerMap.get(code) == null || listenerMap.get(code) != listener)
            listenerMap.put(code, listener);


    }

    /**
     * Codes 3 and 4 treat url as a package name and check whether it is installed. Code 14 sends a
     * GET to url with keyword appended directly as a string. Any other code registers the listener
     * but starts no thread, so that listener only receives later broadcasts.
     */
    public void requestWithStrings(int code, String url, String keyword, ResponseListener listener) {
        notifyListener(code, listener);

        switch (code) {
            case 3:
                // The url argument is passed through as the package name to look up.
                PackageCheckThread thread = new PackageCheckThread(context, 3, url);
                thread.start();
                break;
            case 4:
                PackageCheckThread thread2 = new PackageCheckThread(context, 4, url);
                thread2.start();
                break;
            case 14:
                // keyword is appended without encoding, so it must already be a valid URL
                // fragment.
                GetRequestThread getThread = new GetRequestThread(14, url + keyword);
                getThread.start();
                break;
        }
    }

    /**
     * Only the listed codes send jsonParam as a JSON POST body. Any other code registers the
     * listener and sends nothing.
     */
    public void requestWithJson(int code, String url, JSONObject jsonParam, ResponseListener listener) {

        notifyListener(code, listener);

        switch (code) {
            case 0:
            case 1:
            case 2:
            case 5:
            case 7:
            case 8:
            case 9:
            case 11:
            case 12:
            case 13:
            case 18:
            case 19:
                PostRequestThread postThread = new PostRequestThread(code, url, jsonParam);
                postThread.start();
                break;

        }
    }


    public void requestWithArray(int code, String url, String keyword, JSONArray jsonParam, ResponseListener listener) {

        // Exceptions raised while creating the thread, such as a failing config lookup in its
        // constructor, are ignored. The listener then stays registered and no response is
        // delivered for that call.
        try{
            notifyListener(code, listener);
            // Any code is accepted. The body is built from keyword and the array only for codes 20 and 23.
            PostRequestThread postThread = new PostRequestThread(code, url, keyword, jsonParam);
            postThread.start();
        }catch(Exception e){

        }

    }

    /**
     * Always uses action code 6 and the fixed endpoint set in the matching constructor. mediaMode
     * and adpopcornKey only shape the body built by getCampaignListParameter.
     */
    public void requestCampaignList(int mediaMode, String adpopcornKey, ResponseListener listener) {
        notifyListener(6, listener);
        PostRequestThread postThread = new PostRequestThread(6, mediaMode, adpopcornKey);
        postThread.start();
    }

    /**
     * Codes 17, 21 and 22 take no caller body. sendRequest builds one from the config via
     * getRequestParameter with two empty strings.
     */
    public void requestWithoutBody(int code, String url, ResponseListener listener) {

        notifyListener(code, listener);

        switch (code) {
            case 21:
            case 22:
            case 17:
                PostRequestThread postThread = new PostRequestThread(code, url);
                postThread.start();
                break;

        }
    }


    /**
     * Codes 15 and 16 send jsonParam as the body. For code 16 the key is copied onto the result,
     * and that code's listener is not removed after delivery.
     */
    public void requestWithJsonAndString(int code, String url, JSONObject jsonParam, String key, ResponseListener listener) {

        notifyListener(code, listener);

        switch (code) {
            case 15:
            case 16:
                PostRequestThread postThread = new PostRequestThread(code, url, jsonParam, key);
                postThread.start();
                break;
        }

    }

    /**
     * Reports through RequestResult.setPackageInstalled whether the package manager knows the
     * given package name. No network call is made.
     */
    private class PackageCheckThread extends Thread {

        private int code;
        private String packageName = "";
        private boolean checkResult;
        /**
         * Shadows the outer context field. It holds the same object, because the outer field is
         * what gets passed in.
         */
        private Context context;

        public PackageCheckThread(Context context, int code, String packageName) {
            super();
            this.context = context;
            this.code = code;
            this.packageName = packageName;
            this.checkResult = false;

        }

        public void run() {
            super.run();

            // A null name or the literal "default_schema" skips the lookup, and the result stays
            // false.
            if (this.packageName == null || (this.packageName != null && this.packageName.equals("default_schema"))) {

            } else {
                try {
                    // getApplicationInfo throws NameNotFoundException for a package that is not
                    // installed. The catch turns that, or any other error, into false.
                    this.context.getPackageManager().getApplicationInfo(this.packageName, 0);
                    this.checkResult = true;
                } catch (Exception e) {
                    this.checkResult = false;
                }
            }


            RequestResult result = new RequestResult();
            result.setPackageInstalled(checkResult);

            deliverResponse(this.code, result);
        }

    }

    /**
     * Posting moves the lookup onto the main thread, so the listener called is whichever one is
     * registered for the code when the Runnable runs. That may be a newer listener than the one
     * present when the request started. Exceptions while posting are ignored, and then no callback
     * happens.
     */
    private void deliverResponse(final int code, final RequestResult result) {

        try {
            // Recreates the shared handler in case the static field was cleared.
            if (mainHandler == null)
                mainHandler = new Handler(Looper.getMainLooper());


            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (listenerMap != null) {
                        // The lookup is by action code alone, so two concurrent requests with the
                        // same code both go to the latest listener.
                        ResponseListener l = (ResponseListener)listenerMap.get(code);

                        if (l != null){
                            l.onNetResponseListener(code, result);
                        }else{
                            // No listener for this code: every registered listener gets the response.
                            Set<Integer> keys = listenerMap.keySet();
                            // Each registered listener is called with the original action code.
                            // None are removed in this path, because the method returns straight
                            // after the loop.
                            for (Integer key : keys) {
                                l = (ResponseListener) listenerMap.get(key);
                                l.onNetResponseListener(code, result);
                            }
                            return;
                        }

                        // The listener is removed only if the map still holds the same object. A
                        // listener that registers a new request for the same code during its
                        // callback keeps the new registration. Code 16 is never removed here, so
                        // later responses for it still reach its listener.
                        if (code != 16 && listenerMap.get(code) == l)
                            listenerMap.remove(code);
                    }
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * Runs a plain GET with 3000 ms connect and read timeouts and follows redirects through
     * openConnectionFollowRedirects. It delivers the body text and a timeout flag under its action
     * code.
     */
    private class GetRequestThread extends Thread {

        private final String tag = "GetHttpRequestThread";

        private int actionCode;
        /**
         * Set only by the SocketTimeoutException handler below, and copied onto the result.
         */
        private boolean isTimeOut;
        private String url;
        private String resultString;
        private String etcData;

        private GetRequestThread(int actionCode, String url) {
            this.actionCode = actionCode;
            this.url = url;
            this.resultString = "";
            this.etcData = "";
            this.isTimeOut = false;
        }

        public void run() {
            super.run();

            URL postUrl = null;
            BufferedReader br = null;
            HttpURLConnection conn = null;
            InputStream inputStream = null;


            try {

                APLogger.log(context, tag, "url = " + this.url, Log.DEBUG);
                postUrl = new URL(this.url);
                conn = (HttpURLConnection) postUrl.openConnection();
                conn.setRequestMethod("GET");
                conn.setDoInput(true);
                conn.setReadTimeout(3000);
                conn.setConnectTimeout(3000);

                 // Returns null when the helper fails or stops redirecting. The body then stays ""
                 // and an empty response is still delivered.
                 inputStream = openConnectionFollowRedirects(conn);

                if (inputStream != null) {

                    StringBuilder sb = new StringBuilder();
                    // Decodes with the platform default charset, since no charset is given.
                    br = new BufferedReader(new InputStreamReader(inputStream));
                    String line;

                    // readLine drops line terminators, so a body sent as "{", "\"a\":1", "}" on
                    // three lines is stored as {"a":1}.
                    while ((line = br.readLine()) != null) {
                        sb.append(line);
                    }
                    this.resultString = sb.toString();

                    try {
                        // Parsing only serves the log: valid JSON is logged indented by 4 spaces,
                        // and anything else is logged raw. resultString is not changed either way.
                        JSONObject  resultObj = new JSONObject(resultString);
                            APLogger.log(context, getActionName(actionCode), "httpResponseString: " + resultObj.toString(4).trim(), Log.DEBUG);

                    } catch (Exception e) {
                        APLogger.log(context, getActionName(actionCode), "httpResponseString: " + resultString, Log.DEBUG);
                    }


                }


            } catch (SocketTimeoutException e) {
                // Reached for a timeout while reading body lines. Timeouts during connect or the
                // status read are caught inside the redirect helper, which returns null instead.
                this.isTimeOut = true;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The stream is closed and the connection dropped before the result is built,
                // whether or not the request succeeded.
                if (inputStream != null)
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                if (conn != null)
                    conn.disconnect();
            }


            // A result is always delivered, even after a failure. In that case it carries "" and
            // possibly the timeout flag.
            RequestResult result = new RequestResult();
            result.setTimeOut(this.isTimeOut);
            result.setResponseString(this.resultString);

            if (this.etcData != null && this.etcData.length() > 0)
                result.setEtcData(this.etcData);

            deliverResponse(actionCode, result);
        }
    }


    /**
     * Each constructor sets a different body source. run decides whether the advertising ID must
     * be resolved first. sendRequest then writes the body, reads the response through the JSON
     * redirect helper and delivers the result.
     */
    private class PostRequestThread extends Thread {

        private final String tag = "PostHttpRequestThread";

        private int actionCode;
        private boolean isTimeOut;
        private String url;
        private String resultString = "";
        /**
         * Config object from AdPopcornManager, which builds bodies for codes 6, 17, 20, 21, 22 and
         * 23 and tracks the ad-ID state. Every constructor except the (url, JSONObject, key) one
         * fetches it.
         */
        private RequestParamBuilder parameters;
        private JSONObject jsonParam;
        private String keyword;
        private JSONArray arrayParam;
        private boolean useJsonParam;
        private String paramKey;

        private int mediaMode;
        private String adpopcornKey;

        /**
         * adInfoStatus stays true until either the ID callback or the timeout has triggered a
         * send. adInfoChecker is raised only by the timer. If the timer fires first, status
         * becomes false and checker becomes 1, so a late callback sees checker 1 and does not send
         * again. If the callback fires first, status becomes false, so the timer only cancels
         * itself.
         */
        private boolean adInfoStatus = true;
        private int adInfoChecker = 0;



        /**
         * Used for codes 20 and 23, whose body getActionParameter builds from the keyword and the
         * array.
         */
        public PostRequestThread(int actionCode, String url, String key, JSONArray param) {
            this.actionCode = actionCode;
            this.url = url;
            isTimeOut = false;
            useJsonParam = true;
            this.keyword = key;
            this.arrayParam = param;
            parameters = AdPopcornManager.getInstance(context).getConfig();
        }

        /**
         * The JSON object is sent as is for the codes that requestWithJson accepts.
         */
        public PostRequestThread(int actionCode, String url, JSONObject param) {
            this.actionCode = actionCode;
            this.url = url;
            isTimeOut = false;
            useJsonParam = true;
            this.jsonParam = param;
            parameters = AdPopcornManager.getInstance(context).getConfig();
        }

        /**
         * Fetches no config. paramKey is attached to the result only for code 16.
         */
        public PostRequestThread(int actionCode, String url, JSONObject param, String key) {
            this.actionCode = actionCode;
            this.url = url;
            isTimeOut = false;
            useJsonParam = true;
            this.jsonParam = param;
            this.paramKey = key;
        }

        /**
         * No caller body. For codes 17, 21 and 22, sendRequest builds it from the config.
         */
        public PostRequestThread(int actionCode, String url) {
            this.actionCode = actionCode;
            this.url = url;
            isTimeOut = false;
            useJsonParam = true;
            parameters = AdPopcornManager.getInstance(context).getConfig();
        }


        /**
         * The only constructor that sets mediaMode and adpopcornKey. It also fixes the endpoint
         * instead of taking a url.
         */
        public PostRequestThread(int actionCode, int mediaMode, String adpopcornKey) {
            this.actionCode = actionCode;
            this.url = "https://api.offerwall.example/ap/v3/sdk/media/MediaService.svc/offerwall";
            this.isTimeOut = false;
            this.parameters = AdPopcornManager.getInstance(context).getConfig();
            this.mediaMode = mediaMode;
            this.adInfoChecker = 0;
            this.adInfoStatus = true;
            this.useJsonParam = true;
            this.adpopcornKey = adpopcornKey;

        }

        public void run() {
            super.run();

            try {


                // These codes build their body from the config, which carries the advertising ID,
                // so the ID must be resolved first. Every other code sends at once.
                if (actionCode == 6 ||
                        actionCode == 17 ||
                        actionCode == 21 ||
                        actionCode == 22 ||
                        actionCode == 20 || actionCode == 23) {

                    // Marks the config enabled for the campaign-list call. It is set back to false
                    // after the response, or on an exception in run.
                    if(actionCode == 6)
                        parameters.setEnabled(true);

                    if (parameters.isAdIdDone()) {
                        APLogger.log(context, tag, "AdPOPcornParameter already initialized", Log.DEBUG);

                        // mediaMode is set only by the campaign-list constructor; for every other
                        // action it stays 0. In mode 1 the current ADID is written back through
                        // setGoogleAdId before sending.
                        if (this.mediaMode == 1) {
                            parameters.setGoogleAdId(context, parameters.getGoogleAdId());
                            sendRequest();
                        } else {
                            sendRequest();
                        }
                    } else {
                        APLogger.log(context, tag, "AdPOPcornParameter creating...", Log.DEBUG);
                        // The returned value only decides whether the fallback timer is started.
                        // The request itself is sent from the callback or from the timer, not from
                        // this thread.
                        AdvertisingIdClient.AdInfo adInfo = DeviceIDManger.getInstance(context).getAndroidADID(context, new AdvertisingIdClient.ADIDCallbackListener() {
                            @Override
                            public void onResult(AdvertisingIdClient.AdInfo adInfo) {
                                if(adInfo != null) {
                                    APLogger.log(context, tag, "onResult, adInfo adid : " + adInfo.getId(), Log.DEBUG);
                                    // A checker of 0 means the timer has not already sent the
                                    // request with an empty ID.
                                    if (adInfoChecker == 0) {
                                        adInfoStatus = false;
                                        if (adInfo != null) {
                                            parameters.setGoogleAdId(context, adInfo.getId());
                                        } else
                                            parameters.setGoogleAdId(context, "");
                                        sendRequest();
                                    }
                                }
                            }
                        });

                        try {
                            // Without an immediate ADID, the request goes out with an empty one after the timeout.
                            if (adInfo == null) {
                                // Timer runs its task on its own thread, so sendRequest may run
                                // there instead of on this worker thread.
                                final Timer timer = new Timer();
                                TimerTask task = new TimerTask() {

                                    @Override
                                    public void run() {
                                        // Skips the send if the callback has already sent the
                                        // request.
                                        if (adInfoStatus) {
                                            APLogger.log(context, tag, "AdInfo timeout", Log.DEBUG);
                                            parameters.setGoogleAdId(context, "");
                                            adInfoStatus = false;
                                            adInfoChecker += 1;
                                            sendRequest();
                                        }
                                        timer.cancel();
                                    }
                                };
                                // One-shot delay of 3000 ms. The task cancels its timer after it
                                // runs, so the timer thread ends.
                                timer.schedule(task, 3000L);
                            }
                        } catch (Exception e) {
                        }
                    }
                } else {
                    sendRequest();
                }
            }catch(Exception e){
                e.printStackTrace();
                // Clears the enabled flag set for code 6, so a failed run does not leave the
                // config enabled.
                parameters.setEnabled(false);
            }
        }

        /**
         * May run on this thread, on the ID-callback thread or on the timer thread. It always
         * finishes by delivering a result for actionCode.
         */
        private void sendRequest(){
            BufferedReader br = null;
            HttpURLConnection conn = null;
            InputStream inputStream = null;
            String requestBody = "";

            try{
                APLogger.log(context, tag, "url = " + this.url, Log.DEBUG);
                URL postUrl = new URL(this.url);
                conn = (HttpURLConnection) postUrl.openConnection();
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);
                conn.setReadTimeout(3000);
                conn.setConnectTimeout(3000);
                // Sends the platform's default HTTP agent string as the User-Agent.
                conn.setRequestProperty("User-Agent", System.getProperty("http.agent"));

                // Codes 6, 17, 21, 22, 20 and 23 get a body built from the config. For every other
                // code requestBody stays "", and jsonParam is sent instead.
                if(actionCode == 6)
                    requestBody = parameters.getCampaignListParameter(context, this.mediaMode, this.adpopcornKey);
                else if(actionCode == 17 || actionCode == 21
                        || actionCode == 22)
                    requestBody = parameters.getRequestParameter(context, "", "");
                else if(actionCode == 20 || actionCode == 23)
                    requestBody = parameters.getActionParameter(context, this.keyword,this.arrayParam);

                if(this.useJsonParam){
                    // Sets the header before getOutputStream, because the request headers must be
                    // fixed before the body is written.
                    conn.setRequestProperty("Content-Type", "application/json");
                    OutputStream os = conn.getOutputStream();

                    if(actionCode == 6 || actionCode == 17 ||
                            actionCode == 21 || actionCode == 22 ||
                            actionCode == 20 || actionCode == 23){

                        APLogger.log(context, tag, "useJsonBody parameter = " + requestBody.toString(), Log.DEBUG);
                        // getBytes uses the platform default charset. The same string is handed to
                        // the redirect helper so a redirect can resend it.
                        os.write(requestBody.toString().getBytes());
                        os.flush();
                        // The body is closed before the response is read. The helper's
                        // getInputStream then completes the request and reads the status.
                        os.close();

                        inputStream = openConnectionFollowRedirectsJson(conn, requestBody.toString());
                    } else {
                        APLogger.log(context, tag, "useJsonBody parameter = " + this.jsonParam.toString(), Log.DEBUG);
                        os.write(this.jsonParam.toString().getBytes());
                        os.flush();
                        os.close();

                        // Passes the same JSON text so a redirected request carries an identical
                        // body.
                        inputStream = openConnectionFollowRedirectsJson(conn, this.jsonParam.toString());
                    }


                    if (inputStream != null) {

                        StringBuilder sb = new StringBuilder();
                        br = new BufferedReader(new InputStreamReader(inputStream));
                        String line;

                        // As in the GET thread, line breaks are dropped, so the stored string is
                        // the body with its lines joined.
                        while ((line = br.readLine()) != null) {
                            sb.append(line);
                        }
                        this.resultString = sb.toString();

                        try {
                            JSONObject  resultObj = new JSONObject(resultString);
                            APLogger.log(context, getActionName(actionCode), "httpResponseString: " + resultObj.toString(4).trim(), Log.DEBUG);

                        } catch (Exception e) {
                            APLogger.log(context, getActionName(actionCode), "httpResponseString: " + resultString, Log.DEBUG);
                        }


                    }
                }else {


                    APLogger.log(context, tag, "q = " + requestBody, Log.DEBUG);
                    OutputStream os = conn.getOutputStream();
                    BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));

                    bw.write("q=" + requestBody);
                    bw.flush();
                    bw.close();
                    os.close();


                    inputStream = openConnectionFollowRedirects(conn);

                    if (inputStream != null) {

                        StringBuilder sb = new StringBuilder();
                        br = new BufferedReader(new InputStreamReader(inputStream));
                        String line;

                        while ((line = br.readLine()) != null) {
                            sb.append(line);
                        }
                        this.resultString = sb.toString();

                        try {
                            JSONObject  resultObj = new JSONObject(resultString);
                                APLogger.log(context, getActionName(actionCode), "httpResponseString: " + resultObj.toString(4).trim(), Log.DEBUG);

                        } catch (Exception e) {
                            APLogger.log(context, getActionName(actionCode), "httpResponseString: " + resultString, Log.DEBUG);
                        }


                    }


                }


            }catch(SocketTimeoutException e){
                // A timeout in body reading marks the result and clears any partial text. Timeouts
                // inside the redirect helper come back as a null stream instead.
                e.printStackTrace();
                this.isTimeOut = true;
                this.resultString = "";
            }catch(Exception e){
                e.printStackTrace();
                this.resultString = "";
            }finally {
                if (inputStream != null)
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                if (conn != null)
                    conn.disconnect();
            }


            RequestResult result = new RequestResult();
            result.setTimeOut(this.isTimeOut);
            result.setResponseString(this.resultString);


            // Ends the enabled window opened in run for the campaign-list call.
            if(this.actionCode == 6)
                parameters.setEnabled(false);


            // Lets the code-16 listener match the response to the key it sent.
            if(this.actionCode == 16) {
                result.setParamKey(this.paramKey);
            }

            deliverResponse(this.actionCode, result);

        }
    }

    /**
     * Follows redirects by hand so that each hop can be checked for protocol and counted. It
     * returns the stream of the final response, or null on any exception, on a missing or non-HTTP
     * Location, or after too many redirects.
     */
    private InputStream openConnectionFollowRedirects(URLConnection conn) {

               final int maxRedirects = 5;
               int redirects = 0;

               InputStream is = null;
               try {
                       boolean done = false;
                       while (!done) {
                               // Automatic following is turned off so that a 3xx status reaches
                               // the check below instead of being followed silently.
                               if (conn instanceof HttpURLConnection) {
                                       HttpURLConnection huc = (HttpURLConnection) conn;
                                       huc.setInstanceFollowRedirects(false);
                                   }

                               is = conn.getInputStream();

                               done = true;
                               if (conn instanceof HttpURLConnection) {
                                       HttpURLConnection huc = (HttpURLConnection) conn;
                                       int respCode = huc.getResponseCode();

                                       // Only 300, 301, 302, 303, 305 and 307 are followed. 304
                                       // and 306 are kept as final responses, and the stream
                                       // already read is returned.
                                       if (respCode >= 300 && respCode <= 307 && respCode != 306 && respCode != 304) {
                                               URL base = huc.getURL();
                                               String loc = huc.getHeaderField("Location");

                                                APLogger.log(context, logTag, "openConnectionCheckRedirects, loc: " + loc, Log.DEBUG);

                                               URL target = null;
                                               if (loc != null) {
                                                       // A relative Location such as "/next" is resolved
                                                       // against the current URL.
                                                       target = new URL(base, loc);
                                                   }

                                               // The redirect response's connection is dropped
                                               // before the next hop is opened.
                                               huc.disconnect();

                                               // Redirection should be allowed only for HTTP and HTTPS
                                               // and should be limited to 5 redirections at most.
                                               if (target == null
                                                               || !(target.getProtocol().equals("http") || target.getProtocol().equals("https"))
                                                               || redirects >= maxRedirects) {
                                                       return null;
                                                   }
                                               done = false;
                                               // The follow-up connection gets the same 3000 ms
                                               // timeouts. No method is set on it here.
                                               conn = target.openConnection();
                                               conn.setReadTimeout(3000);
                                               conn.setConnectTimeout(3000);
                                               // The limit is checked before the counter rises.
                                               // After five followed hops redirects is 5, so a
                                               // sixth 3xx returns null.
                                               redirects++;
                                           }
                                   }
                           }
                   }catch(Exception e){
                       e.printStackTrace();
                       is = null;
                   }

               return is;
           }

    /**
     * Same loop as openConnectionFollowRedirects. The difference is that each follow-up connection
     * is rebuilt as a POST with the same headers, 3000 ms timeouts and body.
     */
    private InputStream openConnectionFollowRedirectsJson(URLConnection conn, String param) {

        final int maxRedirects = 5;
        int redirects = 0;

        InputStream is = null;
        try {
            boolean done = false;
            while (!done) {
                if (conn instanceof HttpURLConnection) {
                    HttpURLConnection huc = (HttpURLConnection) conn;
                    huc.setInstanceFollowRedirects(false);
                }

                is = conn.getInputStream();

                done = true;
                if (conn instanceof HttpURLConnection) {
                    HttpURLConnection huc = (HttpURLConnection) conn;
                    int respCode = huc.getResponseCode();

                    if (respCode >= 300 && respCode <= 307 && respCode != 306 && respCode != 304) {
                        URL base = huc.getURL();
                        String loc = huc.getHeaderField("Location");

                        APLogger.log(context, logTag, "openConnectionCheckRedirectsJsonBody, loc: " + loc, Log.DEBUG);

                        URL target = null;
                        if (loc != null) {
                            target = new URL(base, loc);
                        }

                        huc.disconnect();

                        // Redirection should be allowed only for HTTP and HTTPS
                        // and should be limited to 5 redirections at most.
                        if (target == null
                                || !(target.getProtocol().equals("http") || target.getProtocol().equals("https"))
                                || redirects >= maxRedirects) {
                            return null;
                        }
                        done = false;
                        // The cast holds because the protocol check above allows only http and
                        // https targets.
                        conn = target.openConnection();
                        // The redirected request repeats the JSON POST body.
                        HttpURLConnection huc2 = (HttpURLConnection) conn;
                        huc2.setRequestMethod("POST");
                        huc2.setDoInput(true);
                        huc2.setDoOutput(true);
                        huc2.setReadTimeout(3000);
                        huc2.setConnectTimeout(3000);
                        huc2.setRequestProperty("User-Agent", System.getProperty("http.agent"));
                        huc2.setRequestProperty("Content-Type", "application/json");
                        OutputStream os = huc2.getOutputStream();

                        // Uses the default charset, matching how sendRequest wrote the first copy
                        // of the body.
                        os.write(param.getBytes());
                        os.flush();
                        os.close();
                        redirects++;
                    }
                }
            }
        }catch(Exception e){
            e.printStackTrace();
            is = null;
        }

        return is;
    }




}
