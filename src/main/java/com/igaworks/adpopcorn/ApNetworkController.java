/*
 * Sends offerwall HTTP requests and local package checks on background threads, then delivers each
 * result on the main thread to a listener stored under its request type. Every public request
 * method first registers its listener with putListener and then picks a thread by requestType.
 * CheckPackageNameThread queries the PackageManager, GetHttpRequestThread performs a GET, and
 * PostHttpRequestThread posts a JSON body. Both HTTP threads open their response streams through
 * redirect helpers that follow up to five http or https redirects by hand. Each thread ends by
 * building a NetResponse and calling notifyListener, which posts to the main Handler, calls the
 * matching listener and, except for type 16, removes it.
 */
package com.igaworks.adpopcorn;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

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
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Runs each request on its own thread and reports the result to the listener registered for its
 * requestType. In the NetResponse sent back, userId carries the response body and ready carries
 * the timeout flag; for package checks, active carries the install flag.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class ApNetworkController {
    // Used only as the log tag by the two redirect helpers; the threads log under their own tag or
    // the request name.
    private static String logTag = "APNetworkController";
    // Static and bound to the main looper, so every instance delivers results on the UI thread,
    // and the listener map is read and changed there.
    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    // Maps an Integer request type to a NetResponseListener. It is created on first use, and its
    // insertion order is what putListener relies on to pick the oldest entry for eviction.
    private LinkedHashMap listeners;
    // Used for logging, for the PackageManager lookup and to fetch the shared request config from
    // AdpopcornManager.
    private Context context;

    // ===== 공개(메서드) 네트워킹 caller =====

    public interface NetResponseListener {
        /**
         * Runs on the main thread. Because requestType is passed back, one listener can serve
         * several request types.
         */
        void onNetResponseListener (int requestType, NetResponse response);
    }

    public ApNetworkController(Context context) {
        this.context = context;
    }

    // Types 3 and 4 check whether value1 is an installed package; type 14 performs a GET of value1
    // followed by value2. Any other type registers the listener but starts no thread, so that
    // entry stays in the map until it is replaced or evicted.
    public void requestCheck(final int requestType, String value1, String value2, NetResponseListener listener)
    {

        // Registration comes before the thread starts, so the result posted by the thread finds
        // this listener.
        putListener(requestType, listener);

        switch (requestType) {

            case 3:
                // Types 3 and 4 run the same check; they differ only in the request type reported
                // back to the listener.
                CheckPackageNameThread checkPackageNameThread = new CheckPackageNameThread(context, requestType, value1);
                checkPackageNameThread.start();
                break;

            case 4:
                CheckPackageNameThread checkPackageNameThreadJoin = new CheckPackageNameThread(context, requestType, value1);
                checkPackageNameThreadJoin.start();

                break;

            case 14:
                GetHttpRequestThread c = new GetHttpRequestThread(requestType, value1 + value2);
                c.start();
                break;
            default:
                break;
        }
    }

    // Only the listed types start a POST; other types only register the listener. Types 24, 25 and
    // 34 take their body from the shared config in sendRequest, and types 24 and 25 read only
    // campaign_key from json.
    public void requestJson(final int requestType, final String requestUrl, JSONObject json, NetResponseListener listener) {

        putListener(requestType, listener);

        switch (requestType) {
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
            case 24:
            case 25:
            case 27:
            case 28:
            case 29:
            case 30:
            case 31:
            case 32:
            case 33:
            case 34:
            case 35:
            case 36:
            case 40:
                // For every type in this list outside 24, 25 and 34, sendRequest writes json
                // unchanged as the request body.
                PostHttpRequestThread postHttpRequestThread = new PostHttpRequestThread(requestType, requestUrl, json);
                postHttpRequestThread.start();
                break;
            default:
                break;
        }
    }

    // The request type is not checked, and any exception while registering or starting the thread
    // is swallowed. The key and array reach the request body only for type 20, where the config
    // builds it with toJsonWithArray.
    public void requestPostArray(final int requestType, String requestUrl, String key, JSONArray value, NetResponseListener listener) {
        try {
            putListener(requestType, listener);
            new PostHttpRequestThread(requestType, requestUrl, key, value).start();
        }catch (Exception e){

        }
    }

    // Always uses type 6 and the fixed campaign-list endpoint. option becomes the page index in
    // the body, and when the config is already ready, option 1 also re-initializes it.
    public void requestCampaignList(int option, NetResponseListener listener) {

        putListener(6, listener);
        // This constructor takes no URL; the thread supplies its own endpoint.
        new PostHttpRequestThread(6, option).start();
    }

    // Types 17, 22, 26 and 34 post a body built from the config, type 39 performs a GET of
    // requestUrl, and any other type only registers the listener.
    public void requestPost(int requestType, String requestUrl, NetResponseListener listener)
    {
        putListener(requestType, listener);
        switch (requestType) {

            case 17:
            case 22:
            case 26:
            case 34:
                new PostHttpRequestThread(requestType, requestUrl).start();
                break;
            case 39:
                new GetHttpRequestThread(requestType, requestUrl).start();
                break;

            default:
                break;
        }
    }

    // Only types 15 and 16 post. The key travels with the thread and returns as the response
    // nickname for type 16.
    public void requestPostWithKey(int requestType, String requestUrl, JSONObject json, String key, NetResponseListener listener) {

        putListener(requestType, listener);

        switch (requestType) {
            case 15:
            case 16:
                new PostHttpRequestThread(requestType, requestUrl, json, key).start();
                break;
            default:
                break;
        }
    }


    // The same requests under the names other callers use.
    public void requestCampaignPage(int option, NetResponseListener listener) {
        requestCampaignList(option, listener);
    }

    public void sendRequest(int requestType, String value1, String value2, NetResponseListener listener) {
        requestCheck(requestType, value1, value2, listener);
    }

    // Posts json for any request type, the native campaign list (type 40) included.
    public void postJson(int requestType, String requestUrl, JSONObject json, NetResponseListener listener) {
        // No type filter here, so any type posts. Types whose body is built from the config (6,
        // 17, 20, 22, 24, 25, 26, 34) do not send json as the body.
        putListener(requestType, listener);
        new PostHttpRequestThread(requestType, requestUrl, json).start();
    }

    // Holds at most sixteen entries. When more than fifteen exist, the first-inserted key is
    // dropped before the put. For example, at size 16 one entry is removed and the new one makes
    // 16 again; at size 15 nothing is removed and the put makes 16.
    private void putListener(int requestType, NetResponseListener listener) {
        if(listeners == null)
            listeners = new LinkedHashMap();

        // keep at most a small number of pending listeners; drop the oldest
        if(listeners.size() > 15) {
            // The eviction runs even when requestType is already present, so an unrelated older
            // listener can be dropped while an existing key is only overwritten.
            Integer key = (Integer) listeners.keySet().iterator().next();
            listeners.remove(key);
        }

        // A new listener for the same type overwrites the earlier one, so two requests of one type
        // in flight both report to the latest listener. Re-putting an existing key keeps its
        // original position in the insertion order.
        if(listeners.get(requestType) == null || listeners.get(requestType) != listener) {
            listeners.put(requestType, listener);
        }
    }


    // ===== 기능(변수 or 변수연산) =====

    private String getRequestName(int requestType)
    {
        // Used only to label log output. Types not listed here, such as 10, 21, 23, 37, 38 and 40,
        // are logged as "HttpRequestThread".
        String name = "";
        if(requestType == 0)
            name = "CHECK_CAMPAIGN";
        else if(requestType == 1)
            name = "JOIN_CAMPAIGN";
        else if(requestType == 2)
            name = "CHECK_AND_JOIN_CAMPAIGN";
        else if(requestType == 3)
            name = "CHECK_PACKAGE_NAME";
        else if(requestType == 4)
            name = "CHECK_PACKAGE_NAME_AND_JOIN_CAMPAIGN";
        else if(requestType == 5)
            name = "COMPLETE_REWARD_APP_INSTALL";
        else if(requestType == 6)
            name = "GET_CAMPAIGN_LIST";
        else if(requestType == 7)
            name = "GET_CS_CAMPAIGN_LIST";
        else if(requestType == 8)
            name = "SEND_CS";
        else if(requestType == 9)
            name = "GET_REWARD_HISTORY";
        else if(requestType == 11)
            name = "GET_VIDEO_AD_INFO";
        else if(requestType == 12)
            name = "COMPLETE_REWARD_VIDEO";
        else if(requestType == 13)
            name = "AUTO_COMPLETE_REWARD_CPI";
        else if(requestType == 14)
            name = "CHECK_URL";
        else if(requestType == 15)
            name = "GET_PENDING_CLIENT_REWARD";
        else if(requestType == 16)
            name = "COMPLETE_CLIENT_REWARD";
        else if(requestType == 17)
            name = "LOAD_VIDEO_LIST";
        else if(requestType == 18)
            name = "JOIN_REWARD_VIDEO_AD";
        else if(requestType == 19)
            name = "COMPLETE_REWARD_APP_EXECUTE";
        else if(requestType == 20)
            name = "COLLECT_ADPOPCORN_ACTION";
        else if(requestType == 24)
            name = "TRY_PARTICIPATE_CAMPAIGN";
        else if(requestType == 25)
            name = "OPEN_CAMPAIGN_PAGE";
        else if(requestType == 27)
            name = "JOIN_CPM_CAMPAIGN";
        else if(requestType == 28)
            name = "COMPLETE_CPM_CAMPAIGN";
        else if(requestType == 29)
            name = "JOIN_NEWS_CAMPAIGN";
        else if(requestType == 30)
            name = "COMPLETE_NEWS_CAMPAIGN";
        else if(requestType == 26)
            name = "GET_REWARD_CPM";
        else if(requestType == 31)
            name = "COMPLETE_CPC_20_CAMPAIGN";
        else if (requestType == 32)
            name = "JOIN_WEBTOON_CAMPAIGN";
        else if (requestType == 33)
            name = "COMPLETE_WEBTOON_CAMPAIGN";
        else if (requestType == 34)
            name = "GET_NATIVE_REWARD";
        else if (requestType == 35)
            name = "JOIN_CAMPAIGN_V2";
        else if (requestType == 36)
            name = "COMPLETE_CAMPAIGN_V2";
        else if (requestType == 39)
            name = "GET_OFFERWALL_SUMMARY_REWARD_INFO";
        else
            name = "HttpRequestThread";
        return name;
    }

    // Posts the delivery to the main thread. If no listener is stored for the type, including a
    // stored null, the response goes to every non-null listener in the map and none is removed.
    // Otherwise the matching listener is called and then removed, except for type 16, which stays
    // registered.
    private void notifyListener(final int requestType, final NetResponse response) {

        try {
            // The static field is already set when the class loads; this check only rebuilds it if
            // it is null.
            if(mainHandler == null)
                mainHandler = new Handler(Looper.getMainLooper());

            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (listeners != null) {
                            NetResponseListener listener = (NetResponseListener) ApNetworkController.this.listeners.get(requestType);

                            if (listener == null) {
                                // Every other pending listener receives this response with this
                                // requestType, so a listener registered for several types must
                                // check requestType.
                                Iterator i = listeners.keySet().iterator();
                                while (i.hasNext()) {
                                    NetResponseListener other = (NetResponseListener) listeners.get(i.next());
                                    if (other != null)
                                        other.onNetResponseListener(requestType, response);
                                }

                            } else {
                                listener.onNetResponseListener(requestType, response);

                                // Removal happens after the call, so a listener that registers a
                                // new request of the same type from inside its callback has that
                                // new entry removed here.
                                if (requestType != 16)
                                    listeners.remove(requestType);
                            }

                        }
                    }catch(Exception e){
                        // An exception from a listener is printed and goes no further, so the
                        // posted Runnable never fails on the main thread.
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception ignored) {}
    }

    // Disables automatic redirects and follows them by hand, so each hop can be limited to http or
    // https. A timeout is rethrown so the calling thread can flag it. Any other error returns
    // whatever stream was assigned so far.
    private InputStream openConnectionCheckRedirects(URLConnection c) throws SocketTimeoutException {
        InputStream input = null;
        boolean redir;
        int redirects = 0;
        do {

            try {
                if (c instanceof HttpURLConnection) {
                    ((HttpURLConnection) c).setInstanceFollowRedirects(false);
                }

                // Sending the request and reading the status happen here; the status is checked
                // only after the stream has been obtained.
                input = c.getInputStream();

                redir = false;
                if (c instanceof HttpURLConnection) {
                    HttpURLConnection http = (HttpURLConnection) c;
                    int stat = http.getResponseCode();
                    // Codes 300 to 307 count as redirects, except 304 Not Modified and the unused
                    // 306. For example, a 302 is followed and a 304 is returned as a normal
                    // response.
                    if (stat >= 300 && stat <= 307 && stat != 306 &&
                            stat != HttpURLConnection.HTTP_NOT_MODIFIED) {
                        URL base = http.getURL();
                        String loc = http.getHeaderField("Location");
                        ApLogger.log(context, logTag, "openConnectionCheckRedirects, loc: " + loc, 3);

                        URL target = null;
                        if (loc != null) {
                            target = new URL(base, loc);
                        }
                        http.disconnect();
                        // Redirection should be allowed only for HTTP and HTTPS
                        // and should be limited to 5 redirections at most.
                        if (target == null || !(target.getProtocol().equals("http")
                                || target.getProtocol().equals("https"))
                                || redirects >= 5) {
                            // Returns null when the Location is missing, when the target is not
                            // http or https, or when five redirects have already been followed;
                            // the caller then reports an empty body.
                            return null;
                        }
                        redir = true;
                        // The new connection gets the same 20-second timeouts but no explicit
                        // method or headers, so the next hop is a plain request with default
                        // settings.
                        c = target.openConnection();
                        c.setReadTimeout(20000);
                        c.setConnectTimeout(20000);
                        redirects++;
                    }
                }
            } catch (SocketTimeoutException e) {
                throw e;
            } catch (Exception e) {
                e.printStackTrace();
                // On any other exception the stream assigned so far is returned; it is null if the first
                // getInputStream failed.
                return input;
            }
        } while (redir);

        return input;
    }

    // Works like openConnectionCheckRedirects, but re-sends jsonBody as a JSON POST to each
    // redirect target. The caller must already have written the body to the first connection.
    private InputStream openConnectionCheckRedirectsJsonBody(URLConnection c, String jsonBody) throws SocketTimeoutException {
        InputStream input = null;
        boolean redir;
        int redirects = 0;
        do {
            // Unlike the other helper, this setting is made outside the try block.
            if (c instanceof HttpURLConnection) {
                ((HttpURLConnection)c).setInstanceFollowRedirects(false);
            }

            try {
                input = c.getInputStream();

                redir = false;
                if (c instanceof HttpURLConnection) {
                    HttpURLConnection http = (HttpURLConnection)c;
                    int stat = http.getResponseCode();
                    if (stat >= 300 && stat <= 307 && stat != 306 &&
                            stat != HttpURLConnection.HTTP_NOT_MODIFIED) {
                        URL base = http.getURL();
                        String loc = http.getHeaderField("Location");
                        ApLogger.log(context, logTag, "openConnectionCheckRedirectsJsonBody, loc: " + loc, 3);

                        URL target = null;
                        if (loc != null) {
                            target = new URL(base, loc);
                        }
                        http.disconnect();
                        // Redirection should be allowed only for HTTP and HTTPS
                        // and should be limited to 5 redirections at most.
                        if (target == null || !(target.getProtocol().equals("http")
                                || target.getProtocol().equals("https"))
                                || redirects >= 5) {
                            return null;
                        }
                        redir = true;
                        c = target.openConnection();

                        HttpURLConnection conn = (HttpURLConnection) c;
                        conn.setRequestMethod("POST");
                        conn.setDoInput(true);
                        conn.setDoOutput(true);
                        conn.setReadTimeout(20000);
                        conn.setConnectTimeout(20000);
                        conn.setRequestProperty("User-Agent", System.getProperty("http.agent"));
                        conn.setRequestProperty("Content-Type", "application/json");
                        OutputStream os = conn.getOutputStream();
                        // getBytes uses the platform default charset, the same as the caller's
                        // first write.
                        os.write(jsonBody.getBytes());
                        os.flush();
                        os.close();

                        redirects++;
                    }
                }
            }catch(SocketTimeoutException e){
                throw e;
            }catch(Exception e){
                e.printStackTrace();
                return input;
            }
        } while (redir);

        return input;
    }


    // ===== 쓰레드 =====

    private class GetHttpRequestThread extends Thread {
        private final String tag = "GetHttpRequestThread";
        private int requestType;
        private String url;
        /**
         * Starts empty, so a failed or redirect-refused request reports "" as the body.
         */
        private String responseBody = "";
        // set only when the request times out
        private boolean success;

        private GetHttpRequestThread(int requestType, String requestValue) {
            this.requestType = requestType;
            this.url = requestValue;
            success = false;
        }

        @Override
        public void run() {
            // Thread.run without a Runnable target does nothing; the work is all in the lines
            // below.
            super.run();
            InputStream stream = null;
            HttpURLConnection httpConn = null;

            try {

                ApLogger.log(context, tag, "url = " + url, 3);
                URL httpUrl = new URL(url);
                httpConn = (HttpURLConnection) httpUrl.openConnection();
                httpConn.setRequestMethod("GET");
                httpConn.setDoInput(true);
                httpConn.setReadTimeout(20000);
                httpConn.setConnectTimeout(20000);

                // A null stream means the redirect was refused or an error occurred; the response
                // is still sent, with an empty body.
                stream = openConnectionCheckRedirects(httpConn);

                if (stream != null) {
                    StringBuilder stringBuilder = new StringBuilder();
                    BufferedReader br = new BufferedReader(new InputStreamReader(stream));
                    String line;
                    // readLine drops line breaks, so a multi-line body arrives with its lines
                    // joined directly.
                    while ((line = br.readLine()) != null) {
                        stringBuilder.append(line);
                    }
                    responseBody = stringBuilder.toString();

                    try {
                        // Parsing is only for a pretty-printed log; responseBody stays the raw
                        // text, and non-JSON text is logged as it is.
                        JSONObject resultJson = new JSONObject(responseBody);
                        String jsonResultString = resultJson.toString(4);
                        String resultString = jsonResultString.trim();
                        ApLogger.log(context, getRequestName(requestType), "httpResponseString: " + resultString, 3);

                    } catch (Exception e) {
                        ApLogger.log(context, getRequestName(requestType), "httpResponseString: " + responseBody, 3);
                    }
                }

            } catch (SocketTimeoutException e) {
                // Only a timeout sets the flag; other failures leave it false with whatever body
                // was read.
                success = true;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (stream != null) {
                        stream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // Runs after the stream is closed whatever the outcome, so the connection is
                // released on both success and failure.
                if (httpConn != null) httpConn.disconnect();
            }

            // A response is always sent: ready is true only after a timeout, and userId holds the
            // body text.
            NetResponse response = new NetResponse();
            response.setReady(success);
            response.setUserId(responseBody);
            notifyListener(requestType, response);
        }
    }

    // Treats a package as installed when getApplicationInfo succeeds; any exception, such as the
    // package not being found, leaves installed false.
    private class CheckPackageNameThread extends Thread {

        /**
         * Shadows the outer field with the same Context passed in from the controller.
         */
        private Context context;
        private int requestType;
        private String packageName;
        private boolean installed;

        public CheckPackageNameThread(Context context, int requestType, String pkgName) {
            this.context = context;
            this.requestType = requestType;
            this.packageName = pkgName;
            installed = false;
        }

        @Override
        public void run() {
            super.run();

            // A null package name skips the lookup below and is reported as not installed.
            ApLogger.log(context, getRequestName(requestType), "CheckPackageNameThread: " + packageName, 3);

            if(packageName != null || packageName != null && !packageName.equals("default_schema")) {
                try {
                    context.getPackageManager().getApplicationInfo(packageName, 0);
                    installed = true;
                } catch (Exception nane) {

                }
            }

            // Only active is set; the other NetResponse fields are left at their defaults.
            NetResponse response = new NetResponse();
            response.setActive(installed);
            notifyListener(requestType, response);
        }
    }

    // Each constructor reads the shared config from AdpopcornManager, so all requests share one
    // parameter object and its initialised state.
    private class PostHttpRequestThread extends Thread {
        private final String tag = "PostHttpRequestThread";
        private int requestType;
        private String url;
        private String responseBody = "";
        // set only when the request times out
        private boolean success;

        /**
         * Config object whose ready and initialized flags and builder methods supply the body for
         * the config-built request types.
         */
        private RequestParams parameter;

        private JSONObject jsonBody;
        /**
         * When true, sendRequest posts a body with Content-Type application/json; when false, it
         * writes a form field q holding requestBody.
         */
        private boolean useJsonBody;
        private String paramKey;
        private JSONArray paramArray;
        /**
         * Returned as the response nickname for type 16.
         */
        private String rewardKey;
        private String extraValue;

        public PostHttpRequestThread(int requestType, String url, String key, JSONArray value) {
            this.requestType = requestType;
            this.url = url;
            success = false;
            useJsonBody = true;
            this.paramKey = key;
            this.paramArray = value;
            parameter = AdpopcornManager.getInstance(context).getConfig();
        }
        public PostHttpRequestThread(int requestType, String url, JSONObject json) {
            this.requestType = requestType;
            this.url = url;
            success = false;
            useJsonBody = true;
            jsonBody = json;
            parameter = AdpopcornManager.getInstance(context).getConfig();
        }
        public PostHttpRequestThread(int requestType, String url, JSONObject json, String extraValue) {
            this.requestType = requestType;
            this.url = url;
            success = false;
            useJsonBody = true;
            jsonBody = json;
            this.rewardKey = extraValue;
            parameter = AdpopcornManager.getInstance(context).getConfig();
        }
        public PostHttpRequestThread(int requestType, String url) {
            this.requestType = requestType;
            this.url = url;
            success = false;
            useJsonBody = true;
            parameter = AdpopcornManager.getInstance(context).getConfig();
        }
        public PostHttpRequestThread(int requestType, int option) {
            this.requestType = requestType;
            // Fixed endpoint for the paged campaign list; the caller's URL is not used for type 6.
            this.url = "https://api.offerwall.example/v1/sdk/media/offerwall";
            success = false;
            parameter = AdpopcornManager.getInstance(context).getConfig();
            this.option = option;
            timeoutCount = 0;
            waitingForAdInfo = true;
            useJsonBody = true;
        }

        /**
         * Cleared by whichever of the ad-info callback and the timeout timer runs first, so the
         * request is sent once.
         */
        private boolean waitingForAdInfo = true;
        /**
         * Counts sends made by the timeout path; nothing else in this class reads it.
         */
        private int timeoutCount = 0;
        /**
         * Page index for type 6. At 1, it also re-initializes a config that is already ready.
         */
        private int option;

        /**
         * Synchronized test-and-clear: the callback thread and the Timer thread may race, and only
         * the first caller gets true.
         */
        private synchronized boolean claimAdInfoSend() {
            if (!waitingForAdInfo) return false;
            waitingForAdInfo = false;
            return true;
        }

        /**
         * Types 6, 17, 20, 22, 24, 25, 26 and 34 need the config before sending. If it is ready
         * they send at once; otherwise ad info is loaded, with a 3-second fallback that uses an
         * empty ad id. Every other type sends straight away on this thread.
         */
        @Override
        public void run() {
            super.run();

            try {

                switch (requestType)
                {
                    case 6:
                    case 17:
                    case 22:
                    case 20:
                    case 24:
                    case 25:
                    case 26:
                    case 34:
                    {

                        if(requestType == 6){
                            // Marks the config before the readiness check; sendRequest clears it
                            // after each type 6 request, and the catch below clears it on failure.
                            parameter.setInitialized(true);
                        }
                        if (parameter.isReady()) {
                            ApLogger.log(context, tag, "RequestParams already initialized", 3);

                            if (option == 1) {
                                // Re-initializes with the ad id the config already holds, which
                                // refreshes it before the first page is fetched.
                                parameter.initialize(context, parameter.getAdId());
                            }
                            sendRequest();
                        } else {

                            ApLogger.log(context, tag, "RequestParams creating...", 3);
                            // loadAdInfo may return the ad info at once and may also report
                            // through the callback. Only one of the callback and the timer below
                            // sends, whichever first claims the wait.
                            com.igaworks.adpopcorn.adinfo.AdInfo adInfo = AdInfoManager.getInstance(context).loadAdInfo(context, new com.igaworks.adpopcorn.adinfo.AdInfoListener() {
                                @Override
                                public void onResult(com.igaworks.adpopcorn.adinfo.AdInfo adInfo) {
                                    // A null result from the callback is ignored, leaving the send
                                    // to the timer if one was started.
                                    if (adInfo != null) {
                                        ApLogger.log(context, tag, "onResult, adInfo adid : " + adInfo.getAdId(), 3);
                                        if (claimAdInfoSend()) {
                                            waitingForAdInfo = false;
                                            parameter.initialize(context, adInfo.getAdId());
                                            sendRequest();
                                        }
                                    }
                                }
                            });

                            if (adInfo == null) {
                                try {
                                    // A single-use Timer whose thread is cancelled by its own task
                                    // after it runs.
                                    final Timer timer = new Timer();
                                    TimerTask task = new TimerTask() {
                                        @Override
                                        public void run() {
                                            if (claimAdInfoSend()) {
                                                ApLogger.log(context, tag, "AdInfo timeout", 3);
                                                // After 3000 ms without ad info, the config is
                                                // initialized with an empty ad id so the request
                                                // still goes out.
                                                parameter.initialize(context, "");
                                                sendRequest();
                                                waitingForAdInfo = false;
                                                timeoutCount++;
                                            }
                                            // Runs whether or not this task sent, so the Timer
                                            // thread ends once the task has fired.
                                            timer.cancel();
                                        }
                                    };
                                    timer.schedule(task, 3000);
                                } catch (Exception e) {

                                }
                            }
                        }

                        break;
                    }
                    default:
                    {
                        sendRequest();
                        break;
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
                // Clears the flag set for type 6 if anything above throws, so a later request does
                // not start with it set.
                parameter.setInitialized(false);
            }
        }

        /**
         * Built per request type from the config inside sendRequest.
         */
        private String requestBody;

        /**
         * May run on this thread, the ad-info callback thread or the Timer thread. A body switch
         * builds the config-based payload, the payload is written, and the response is read
         * through the JSON redirect helper.
         */
        private void sendRequest()
        {
            InputStream stream = null;
            HttpURLConnection httpConn = null;

            try {

                ApLogger.log(context, tag, "url = " + url, 3);
                URL httpUrl = new URL(url);
                httpConn = (HttpURLConnection) httpUrl.openConnection();
                httpConn.setRequestMethod("POST");
                httpConn.setDoInput(true);
                httpConn.setDoOutput(true);
                httpConn.setReadTimeout(20000);
                httpConn.setConnectTimeout(20000);
                httpConn.setRequestProperty("User-Agent", System.getProperty("http.agent"));

                // post
                switch (requestType)
                {
                    case 17:
                    case 22:
                    {
                        requestBody = parameter.toJsonWithParam(context, "", "");
                        break;
                    }
                    case 6:
                    {
                        requestBody = parameter.toJsonWithPageIdx(context, option);
                        break;
                    }
                    case 24:
                    case 25:
                        requestBody = parameter.toJsonWithParam(context, "campaign_key", jsonBody.getString("campaign_key"));
                        break;

                    case 26:
                    case 34:
                    {
                        requestBody = parameter.toJsonWithParam(context, "", "");
                        break;
                    }
                    case 20:
                    {
                        requestBody = parameter.toJsonWithArray(context, paramKey, paramArray);
                        break;
                    }
                }

                // 공통
                if(useJsonBody){
                    httpConn.setRequestProperty("Content-Type", "application/json");
                    OutputStream os = httpConn.getOutputStream();


                    // The same eight types send the config-built requestBody; every other type
                    // sends jsonBody as given.
                    switch (requestType)
                    {
                        case 6:
                        case 17:
                        case 20:
                        case 22:
                        case 24:
                        case 25:
                        case 26:
                        case 34:
                        {
                            ApLogger.log(context, tag, "useJsonBody parameter = " + requestBody.toString(), 3);

                            // The body is written to the first connection before the helper reads
                            // the response; the helper re-sends the same string only if a redirect
                            // is followed.
                            os.write(requestBody.toString().getBytes());
                            os.flush();
                            os.close();

                            stream = openConnectionCheckRedirectsJsonBody(httpConn, requestBody.toString());
                            break;
                        }
                        default:
                        {
                            ApLogger.log(context, tag, "useJsonBody parameter = " + jsonBody.toString(), 3);

                            os.write(jsonBody.toString().getBytes());
                            os.flush();
                            os.close();

                            stream = openConnectionCheckRedirectsJsonBody(httpConn, jsonBody.toString());
                            break;
                        }
                    }

                    if (stream != null) {
                        StringBuilder stringBuilder = new StringBuilder();
                        BufferedReader br = new BufferedReader(new InputStreamReader(stream));
                        String line;
                        while ((line = br.readLine()) != null) {
                            stringBuilder.append(line);
                        }
                        responseBody = stringBuilder.toString();

                        try{
                            JSONObject resultJson = new JSONObject(responseBody);
                            String jsonResultString = resultJson.toString(4);
                            String resultString = jsonResultString.trim();
                            ApLogger.log(context, getRequestName(requestType), "httpResponseString: " + resultString, 3);

                        }catch(Exception e){
                            ApLogger.log(context, getRequestName(requestType), "httpResponseString: " + responseBody, 3);
                        }
                    }

                }
                else{
                    ApLogger.log(context, tag, "q = " + requestBody, 3);

                    OutputStream os = httpConn.getOutputStream();
                    BufferedWriter writer = new BufferedWriter(
                            new OutputStreamWriter(os, "UTF-8"));
                    writer.write("q=" + requestBody);
                    writer.flush();
                    writer.close();
                    os.close();

                    stream = openConnectionCheckRedirects(httpConn);

                    if (stream != null) {
                        StringBuilder stringBuilder = new StringBuilder();
                        BufferedReader br = new BufferedReader(new InputStreamReader(stream));
                        String line;
                        while ((line = br.readLine()) != null) {
                            stringBuilder.append(line);
                        }
                        responseBody = stringBuilder.toString();

                        try{
                            JSONObject resultJson = new JSONObject(responseBody);
                            String jsonResultString = resultJson.toString(4);
                            String resultString = jsonResultString.trim();
                            ApLogger.log(context, getRequestName(requestType), "httpResponseString: " + resultString, 3);

                        }catch(Exception e){
                            ApLogger.log(context, getRequestName(requestType), "httpResponseString: " + responseBody, 3);
                        }
                    }
                }

            } catch (SocketTimeoutException e) {
                success = true;
                e.printStackTrace();
                responseBody = "";
            } catch (Exception e) {
                e.printStackTrace();
                responseBody = "";
            } finally {
                try {
                    if (stream != null) {
                        stream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // Runs after the stream is closed, so the connection is released on every path.
                if (httpConn != null) httpConn.disconnect();
            }

            // A response is always sent, even after a failure, so the listener is always called
            // back and released.
            NetResponse response = new NetResponse();
            response.setReady(success);
            response.setUserId(responseBody);

            // Pairs with setInitialized(true) in run, so every campaign-list request starts with
            // the flag set and ends with it cleared.
            if(requestType == 6){
                parameter.setInitialized(false);
            }

            // Returns the key passed to requestPostWithKey alongside the type 16 result.
            if (requestType == 16) {
                response.setNickname(rewardKey);
            }

            if (requestType == 36) {
                response.setToken(extraValue);
            }

            notifyListener(requestType, response);
        }
    }
}
