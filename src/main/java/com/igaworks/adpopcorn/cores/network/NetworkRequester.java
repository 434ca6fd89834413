/*
 * Runs package lookups and HTTP GET and POST requests on background threads and hands each result
 * back on the main thread to a listener chosen by an integer request type. Every public dispatch
 * method first stores the caller's listener in a shared insertion-ordered map keyed by request
 * type, then starts one worker thread. Workers follow http/https redirects themselves, up to five
 * hops with 3000 ms timeouts, and wrap the body text and a timed-out flag in a NetResponse. They
 * then pass it to deliverResponse, which posts it to the main looper. Offerwall page requests
 * first make sure the shared parameter builder is initialized with an advertising id, waiting up
 * to 3000 ms for it on the first page.
 */
package com.igaworks.adpopcorn.cores.network;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.igaworks.adpopcorn.cores.SdkParamBuilder;
import com.igaworks.adpopcorn.cores.SdkManager;
import com.igaworks.adpopcorn.cores.common.APLogger;
import com.igaworks.adpopcorn.cores.model.NetResponse;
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
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class NetworkRequester {
    /**
     * Shared by all instances; posting through it makes every listener callback run on the UI
     * thread, whichever worker thread finished.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Maps an Integer request type to its ResponseListener. It is created lazily by
     * notifyListener, so it is null until the first dispatch, and deliverResponse does nothing
     * while it is null.
     */
    private LinkedHashMap responseListeners;
    private Context context;

    /**
     * Receives the request type that was dispatched together with its result; deliverResponse
     * invokes it on the main thread.
     */
    public interface ResponseListener {

        public void onNetResponseListener(int requestType, NetResponse response);
    }

    /**
     * Answers whether a package is installed, with no network access; types 3 and 4 pass the
     * package name in the url argument.
     */
    private class PackageCheckThread extends Thread {

        private int requestType;
        private String packageName = "";
        private Context context;
        private boolean installed;

        public PackageCheckThread(Context ctx, int requestType, String packageName) {

            this.context = ctx;
            this.requestType = requestType;
            this.packageName = packageName;
            installed = false;
        }

        @Override
        public void run() {

            super.run();

            // A null package name skips the lookup and reports not installed.
            if (packageName != null) {
                try {
                    PackageManager pm = context.getPackageManager();

                    // getApplicationInfo throws NameNotFoundException for an absent package; the
                    // catch turns that, or any other failure, into installed = false.
                    pm.getApplicationInfo(packageName, 0);
                    installed = true;

                } catch (Exception e) {
                    installed = false;
                }
            }

            // Only the installed flag is set here; the response string stays at NetResponse's
            // default.
            NetResponse response = new NetResponse();
            response.setInstalled(installed);

            deliverResponse(requestType, response);
        }
    }

    /**
     * Performs a plain GET for request type 14 and reports the body text, or an empty string when
     * nothing could be read.
     */
    private class GetRequestThread extends Thread {

        private final String tag = "GetHttpRequestThread";

        private int requestType;
        private String response = "";
        private String url = "";
        private boolean timedOut;
        private String extra = "";

        private GetRequestThread(int requestType, String url) {

            this.requestType = requestType;
            this.url = url;
            extra = "";
            timedOut = false;
        }

        @Override
        public void run() {

            super.run();

            InputStream is = null;

            HttpURLConnection conn = null;

            try {

                APLogger.log(context, tag, "url = " + url, Log.DEBUG);

                URL finalURL = new URL(url);
                conn = (HttpURLConnection) finalURL.openConnection();
                conn.setRequestMethod("GET");
                conn.setDoInput(true);
                // A timeout in either phase surfaces as SocketTimeoutException, which
                // followRedirects rethrows into the timeout catch below.
                conn.setReadTimeout(3000);
                conn.setConnectTimeout(3000);

                is = followRedirects(conn);

                // A null stream comes from a refused redirect or an error swallowed inside
                // followRedirects; response then stays "".
                if (is != null) {

                    StringBuilder sb = new StringBuilder();
                    BufferedReader rd = new BufferedReader(new InputStreamReader(is));
                    String line;
                    // readLine strips line terminators, so a body of "a\nb" is reported as "ab".
                    while ((line = rd.readLine()) != null) {

                        sb.append(line);
                    }

                    response = sb.toString();
                    APLogger.log(context, "SDK_QA", "requestType : " + requestType + ", httpResponseString: " + response, Log.DEBUG);
                }
            } catch (SocketTimeoutException timeout) {

                // Timeouts while waiting for the status or reading the body land here.
                this.timedOut = true;
            } catch (Exception e) {

                // Other failures are only logged; the listener still gets a response with an empty
                // string and timedOut false.
                e.printStackTrace();
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e1) {

                        e1.printStackTrace();
                    }
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }

            // Built and delivered on every path, so the listener hears back even after an error.
            NetResponse netResponse = new NetResponse();
            netResponse.setTimedOut(this.timedOut);
            netResponse.setResponseString(response);

            // extra is attached only when non-empty, so the response keeps its own default
            // otherwise.
            if (extra != null && extra.length() > 0)
                netResponse.setExtra(extra);

            deliverResponse(requestType, netResponse);
        }
    }

    /**
     * POST worker for JSON bodies, raw query bodies and offerwall pages. The constructor used
     * decides which of query, jsonBody, parameters and mediaId are set, and so which body
     * sendRequest writes.
     */
    private class PostRequestThread extends Thread {

        private final String tag = "PostHttpRequestThread";

        private int requestType;
        private String url = "";
        private String response = "";
        private boolean timedOut;
        private boolean useJsonBody;
        private JSONObject jsonBody;
        private String query;
        private SdkParamBuilder parameters;
        private String mediaId;
        private int pageIndex;
        private int timeoutCount = 0;
        /**
         * Guards the first offerwall page so that only one of the ad-id callback and the fallback
         * timer sends it; read and cleared only through claimAdInfo.
         */
        private boolean adInfoPending = true;

        /**
         * Atomic test-and-clear on this thread object's monitor: the first caller gets true, every
         * later caller false. If the callback runs first it gets true and sends, and the timer
         * then gets false.
         */
        private synchronized boolean claimAdInfo() {

            boolean pending = adInfoPending;
            adInfoPending = false;
            return pending;
        }

        /**
         * Used by dispatchFormRequest for types 17 and 20 with useJsonBody true, so the query
         * string is posted unchanged as a JSON body.
         */
        public PostRequestThread(int requestType, String url, String query, boolean useJsonBody) {

            this.requestType = requestType;
            this.url = url;
            timedOut = false;
            this.useJsonBody = useJsonBody;
            this.query = query;

            // Looks up the builder with the outer requester's context; run() needs it for type 17.
            parameters = SdkManager.getInstance(context).getParamBuilder();
        }

        /**
         * Leaves query and parameters unset, so requests built this way go straight to sendRequest
         * and write jsonBody.
         */
        public PostRequestThread(int requestType, String url, JSONObject jsonBody) {

            this.requestType = requestType;
            this.url = url;
            timedOut = false;
            this.useJsonBody = true;
            this.jsonBody = jsonBody;
        }

        /**
         * mediaId is copied into the response by sendRequest only for type 16.
         */
        public PostRequestThread(int requestType, String url, JSONObject jsonBody, String mediaId) {

            this.requestType = requestType;
            this.url = url;
            timedOut = false;
            this.useJsonBody = true;
            this.jsonBody = jsonBody;
            this.mediaId = mediaId;
        }

        /**
         * Offerwall constructor for type 6. The context argument is used only to build the page
         * query; the builder comes from the outer context. offerwall and responseListener are
         * accepted but not stored.
         */
        public PostRequestThread(int requestType, boolean offerwall, Context context, int pageIndex, String offerDetail, ResponseListener responseListener) {

            this.requestType = requestType;
            this.url = "https://rpi.offerwall.example/ap/v3/sdk/media/MediaService.svc/offerwall";
            timedOut = false;
            this.parameters = SdkManager.getInstance(NetworkRequester.this.context).getParamBuilder();
            // The body is built once here from the page index and offer detail; sendRequest writes
            // it as JSON.
            this.query = this.parameters.buildPageRequest(context, pageIndex, offerDetail);
            this.pageIndex = pageIndex;
            this.timeoutCount = 0;
            this.adInfoPending = true;
            this.useJsonBody = true;
        }

        @Override
        public void run() {

            super.run();

            try {
                // Types 6 and 17 go through the parameter builder before sending; every other type
                // sends at once.
                if (requestType == 6 || requestType == 17) {

                    // Enables the builder for the offerwall; sendRequest disables it after type 6
                    // completes, and the catch below disables it on failure.
                    if (requestType == 6)
                        parameters.setEnabled(true);

                    // Only page 1 initializes the builder. Type 17 never sets pageIndex, so it
                    // stays 0 and takes the else branch, sending directly.
                    if (pageIndex == 1) {

                        // If an ad id was loaded earlier, the builder is reinitialized with it and
                        // the page sends without waiting.
                        if (parameters.getAdLoaded()) {

                            APLogger.log(context, tag, "AdPOPcornParameter already initialized", Log.DEBUG);
                            parameters.initialize(context, parameters.getAdid());
                            sendRequest();
                        } else {

                            APLogger.log(context, tag, "AdPOPcornParameter creating...", Log.DEBUG);
                            // A null return arms the fallback timer below; the callback, whenever
                            // it fires, competes for the single send through claimAdInfo.
                            DeviceIDManger manager = DeviceIDManger.getInstance(context);
                            AdvertisingIdClient.AdInfo adInfo = manager.getAndroidADID(context, new AdvertisingIdClient.ADIDCallbackListener() {

                                @Override
                                public void onResult(AdvertisingIdClient.AdInfo adInfo) {

                                    APLogger.log(context, tag, "onResult, adInfo : " + adInfo, Log.DEBUG);

                                    // The ad id callback and the 3000 ms timer race to send the
                                    // first page. Only the one that first claims adInfoPending
                                    // sends.
                                    if (claimAdInfo()) {

                                        adInfoPending = false;

                                        // A missing ad info still sends the page, with an empty
                                        // id.
                                        if (adInfo != null) {
                                            parameters.initialize(context, adInfo.getId());
                                        } else {
                                            parameters.initialize(context, "");
                                        }

                                        sendRequest();
                                    }
                                }
                            });

                            try {

                                // Falls back to an empty advertising id if the callback has not answered in time
                                if (adInfo == null) {

                                    final Timer timer = new Timer();
                                    TimerTask timerTask = new TimerTask() {

                                        @Override
                                        public void run() {

                                            // Loses the claim when the callback already sent the
                                            // page; in that case the task only cancels the timer.
                                            if (claimAdInfo()) {

                                                APLogger.log(context, tag, "AdInfo timeout", Log.DEBUG);

                                                parameters.initialize(context, "");
                                                sendRequest();

                                                adInfoPending = false;
                                                timeoutCount++;
                                            }
                                            // Cancelling on every path ends the timer's background
                                            // thread after its single run.
                                            timer.cancel();
                                        }
                                    };
                                    // One-shot delay of 3000 ms, matching the connection timeouts.
                                    timer.schedule(timerTask, 3000);
                                }
                            } catch (Exception e) {
                            }
                        }
                    } else {

                        // Reached for pages after the first and for type 17, whose pageIndex is 0.
                        APLogger.log(context, tag, "page index > 1 && already initialized", Log.DEBUG);
                        sendRequest();
                    }
                } else {

                    sendRequest();
                }
            } catch (Exception e) {

                // An exception thrown here before sendRequest runs disables the builder and
                // delivers no response to the listener.
                e.printStackTrace();
                parameters.setEnabled(false);
            }
        }

        /**
         * Opens the POST, writes the body, reads the reply through a redirect helper and always
         * delivers a NetResponse; response is reset to "" on any exception so a partial read is
         * never reported.
         */
        private void sendRequest() {

            InputStream is = null;
            HttpURLConnection conn = null;

            try {

                APLogger.log(context, tag, "url = " + url, Log.DEBUG);

                URL finalURL = new URL(url);

                conn = (HttpURLConnection) finalURL.openConnection();
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);
                conn.setReadTimeout(3000);
                conn.setConnectTimeout(3000);

                // The http.agent system property holds the platform's default user agent string.
                conn.setRequestProperty("User-Agent", System.getProperty("http.agent"));

                if (useJsonBody == true) {

                    conn.setRequestProperty("Content-Type", "application/json");

                    // getOutputStream connects, so every request property has to be set before
                    // this line.
                    OutputStream os = conn.getOutputStream();

                    // Types 6, 17 and 20 carry their body in query, either the built page or the
                    // caller's string; all other types use jsonBody.
                    if (requestType == 6 || requestType == 17 || requestType == 20) {

                        APLogger.log(context, tag, "useJsonBody parameter = " + query.toString(), Log.DEBUG);

                        // getBytes uses the platform default charset, whereas the form branch
                        // below writes UTF-8 explicitly.
                        os.write(query.toString().getBytes());
                        os.flush();
                        os.close();

                        is = followRedirectsWithJsonBody(conn, query.toString());
                    } else {

                        APLogger.log(context, tag, "useJsonBody parameter = " + jsonBody.toString(), Log.DEBUG);

                        os.write(jsonBody.toString().getBytes());
                        os.flush();
                        os.close();

                        is = followRedirectsWithJsonBody(conn, jsonBody.toString());
                    }

                    if (is != null) {

                        StringBuilder sb = new StringBuilder();
                        BufferedReader rd = new BufferedReader(new InputStreamReader(is));
                        String line;
                        while ((line = rd.readLine()) != null) {

                            sb.append(line);
                        }
                        response = sb.toString();
                        APLogger.log(context, "SDK_QA", "useJsonBody requestType : " + requestType + ", httpResponseString: " + response, Log.DEBUG);
                    }
                } else {

                    // Form branch: the body is "q=" followed by the query exactly as given,
                    // encoded as UTF-8 with no URL-encoding.
                    APLogger.log(context, tag, "q = " + query, Log.DEBUG);

                    OutputStream os = conn.getOutputStream();
                    BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                    writer.write("q=" + query);
                    writer.flush();
                    writer.close();
                    os.close();

                    is = followRedirects(conn);

                    if (is != null) {
                        StringBuilder sb = new StringBuilder();
                        BufferedReader rd = new BufferedReader(new InputStreamReader(is));
                        String line;
                        while ((line = rd.readLine()) != null) {

                            sb.append(line);
                        }
                        response = sb.toString();
                        APLogger.log(context, "SDK_QA", "requestType : " + requestType + ", httpResponseString: " + response, Log.DEBUG);
                    }
                }
            } catch (SocketTimeoutException e) {

                // Timeouts reach here from opening the connection, from writing the body, from
                // waiting for the status, or from reading the response.
                e.printStackTrace();
                // timedOut is the only signal that separates a timeout from other failures, since
                // both deliver an empty string.
                timedOut = true;
                response = "";
            } catch (Exception e) {

                e.printStackTrace();
                // On other errors timedOut stays false.
                response = "";
            } finally {

                if (is != null) {
                    try {

                        is.close();
                    } catch (IOException e1) {

                        e1.printStackTrace();
                    }
                }

                if (conn != null) {
                    conn.disconnect();
                }
            }

            NetResponse netResponse = new NetResponse();
            netResponse.setTimedOut(this.timedOut);
            netResponse.setResponseString(response);

            // Type 6 disables the builder after every page, whether the request succeeded or not.
            if (requestType == 6) {

                parameters.setEnabled(false);
            }

            // Type 16 listeners stay registered across replies, so the media id lets them tell one
            // reply from another.
            if (requestType == 16) {

                netResponse.setMediaId(mediaId);
            }

            deliverResponse(requestType, netResponse);
        }
    }

    /**
     * The context serves logging, SdkManager lookups and package checks for every request from
     * this instance.
     */
    public NetworkRequester(Context ctx) {

        this.context = ctx;
    }

    /**
     * Stores one listener per request type. A later dispatch of the same type replaces the earlier
     * listener, so the first reply goes to the newer one. With 16 entries the oldest is evicted
     * before the put, leaving 15 and then 16 again, so the map never holds more than 16.
     */
    private void notifyListener(int requestType, ResponseListener responseListener) {

        if (responseListeners == null)
            responseListeners = new LinkedHashMap();

        // Drops the oldest registered listener once the map grows past 15 entries
        if (responseListeners.size() > 15) {
            int key = 0;
            Iterator i = responseListeners.keySet().iterator();
            if (i.hasNext()) {
                // The first key in iteration order is the oldest inserted one; it is unboxed here
                // and boxed again by remove.
                key = (Integer) i.next();
            }
            responseListeners.remove(key);
        }

        // Both branches leave responseListener stored. Replacing the value for an existing key
        // keeps that key's original position, so registering again does not protect it from
        // eviction.
        if (responseListeners.get(requestType) == null) {
            responseListeners.put(requestType, responseListener);
        } else {
            if (responseListeners.get(requestType) != responseListener)
                responseListeners.put(requestType, responseListener);
        }
    }

    /**
     * Types 3 and 4 treat url as a package name and ignore param; type 14 appends param to url and
     * sends a GET. Any other type only registers the listener and starts nothing.
     */
    public void dispatchStringRequest(int requestType, String url, String param, ResponseListener responseListener) {

        notifyListener(requestType, responseListener);
        switch (requestType) {

            case 3:

                new PackageCheckThread(this.context, 3, url).start();
                break;
            case 4:

                new PackageCheckThread(this.context, 4, url).start();
                break;
            case 14:

                new GetRequestThread(14, url + param).start();
                break;
        }
    }

    /**
     * The listed types POST jsonObject as the body; any other type only registers the listener.
     */
    public void dispatchJsonRequest(int requestType, String url, JSONObject jsonObject, ResponseListener responseListener) {

        notifyListener(requestType, responseListener);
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
            case 21:

                new PostRequestThread(requestType, url, jsonObject).start();
                break;
        }
    }

    /**
     * Types 17 and 20 send query unchanged as a JSON body; any other type only registers the
     * listener.
     */
    public void dispatchFormRequest(int requestType, String url, String query, ResponseListener responseListener) {

        notifyListener(requestType, responseListener);
        switch (requestType) {

            case 17:
            case 20:

                new PostRequestThread(requestType, url, query, true).start();
                break;
        }
    }

    /**
     * Types 15 and 16 POST jsonObject and carry mediaId; only type 16 copies it into the response.
     */
    public void dispatchJsonRequestWithParam(int requestType, String url, JSONObject jsonObject, String mediaId, ResponseListener responseListener) {

        notifyListener(requestType, responseListener);
        switch (requestType) {

            case 15:
            case 16:

                new PostRequestThread(requestType, url, jsonObject, mediaId).start();
                break;
        }
    }

    /**
     * Always uses type 6; only context, pageIndex and offerDetail shape the request.
     */
    public void requestOfferwall(boolean offerwall, Context context, int pageIndex, String offerDetail, ResponseListener responseListener) {

        notifyListener(6, responseListener);

        new PostRequestThread(6, offerwall, context, pageIndex, offerDetail, responseListener).start();
    }

    /**
     * Follows redirects by hand for a request that has no body to resend. Each hop turns off
     * automatic following and calls getInputStream, which sends the request and throws on error
     * statuses, then checks the status. A 200 returns the stream. A 300–303, 305 or 307 with an
     * http/https Location opens a new connection and loops, up to five hops. Any other status,
     * such as 204 or 304, returns the stream as it is.
     */
    private InputStream followRedirects(URLConnection conn) throws SocketTimeoutException {

        InputStream inputStream = null;
        boolean redirect = false;
        int redirects = 0;

        try {
            do {
                if(conn instanceof HttpURLConnection)
                {
                    ((HttpURLConnection) conn).setInstanceFollowRedirects(false);
                }
                inputStream = conn.getInputStream();

                redirect = false;

                if (conn instanceof HttpURLConnection) {

                    HttpURLConnection httpConn = (HttpURLConnection) conn;
                    int status = httpConn.getResponseCode();

                    APLogger.log(context, "SDK_QA", "openConnectionCheckRedirects, status: " + status, Log.DEBUG);

                    if (status != HttpURLConnection.HTTP_OK) {

                        // Example: 302 is in range and not excluded, so it redirects; 304 falls
                        // through and its stream is returned.
                        if (status >= 300 && status <= 307
                                && status != 306 && status != 304) {

                            URL base = httpConn.getURL();
                            // A redirect without a Location header leaves target null and returns
                            // null.
                            String loc = httpConn.getHeaderField("Location");

                            APLogger.log(context, "SDK_QA", "openConnectionCheckRedirects, loc: " + loc, Log.DEBUG);

                            URL target = null;
                            if (loc != null) {

                                // A relative Location such as /next keeps the current scheme and
                                // host.
                                target = new URL(base, loc);
                            }

                            // Closes the current hop before the next one is opened.
                            httpConn.disconnect();

                            // Redirect to the new URL if:
                            // 1. The new protocol is https
                            // 2. The protocol of the new url is http
                            if (target != null
                                    && (target.getProtocol().equals("http") || target
                                    .getProtocol().equals("https"))
                                    && redirects < 5) {

                                redirect = true;

                                // The new connection uses the default GET method and none of the
                                // caller's request properties.
                                conn = target.openConnection();
                                conn.setReadTimeout(3000);
                                conn.setConnectTimeout(3000);
                                // After five hops the check redirects < 5 fails, so a sixth
                                // redirect response returns null.
                                ++redirects;
                            } else {

                                return null;
                            }
                        }
                    }
                }

            } while (redirect);
        }  catch (SocketTimeoutException e) {

            // Rethrown so each caller can set its own timedOut flag.
            throw e;
        }  catch (Exception e) {

            // Other exceptions are swallowed here, including the IOException that getInputStream
            // throws for 4xx and 5xx statuses; timeouts go on to the caller's timeout handling.
            e.printStackTrace();
            inputStream = null;
        }

        return inputStream;
    }

    /**
     * Same redirect loop as followRedirects, but each new hop is sent as a POST again, with the
     * JSON header, user agent and the result body written once more.
     */
    private InputStream followRedirectsWithJsonBody(URLConnection conn, String result) throws SocketTimeoutException {

        InputStream inputStream = null;
        boolean redirect = false;
        int redirects = 0;

        try {
            do {
                if(conn instanceof HttpURLConnection)
                {
                    ((HttpURLConnection) conn).setInstanceFollowRedirects(false);
                }
                // On the first hop the caller has already written the body; getInputStream sends
                // it and reads the status.
                inputStream = conn.getInputStream();

                redirect = false;

                if (conn instanceof HttpURLConnection) {

                    HttpURLConnection httpConn = (HttpURLConnection) conn;
                    int status = httpConn.getResponseCode();

                    APLogger.log(context, "SDK_QA", "openConnectionCheckRedirectsJsonBody, status: " + status, Log.DEBUG);

                    if (status != HttpURLConnection.HTTP_OK) {

                        if (status >= 300 && status <= 307
                                && status != 306 && status != 304) {

                            URL base = httpConn.getURL();
                            String loc = httpConn.getHeaderField("Location");

                            APLogger.log(context, "SDK_QA", "openConnectionCheckRedirectsJsonBody, loc: " + loc, Log.DEBUG);

                            URL target = null;
                            if (loc != null) {

                                target = new URL(base, loc);
                            }

                            httpConn.disconnect();

                            // Redirect to the new URL if:
                            // 1. The new protocol is https
                            // 2. The protocol of the new url is http
                            if (target != null
                                    && (target.getProtocol().equals("http") || target
                                    .getProtocol().equals("https"))
                                    && redirects < 5) {

                                redirect = true;

                                conn = target.openConnection();

                                ((HttpURLConnection) conn).setRequestMethod("POST");
                                conn.setDoInput(true);
                                conn.setDoOutput(true);
                                conn.setReadTimeout(3000);
                                conn.setConnectTimeout(3000);

                                conn.setRequestProperty("User-Agent", System.getProperty("http.agent"));
                                conn.setRequestProperty("Content-Type", "application/json");

                                // getOutputStream connects the new hop; the body has to be written
                                // before the next getInputStream at the loop's top.
                                OutputStream os = conn.getOutputStream();
                                os.write(result.getBytes());
                                os.flush();
                                os.close();

                                ++redirects;
                            } else {

                                return null;
                            }
                        }
                    }
                }

            } while (redirect);
        } catch (SocketTimeoutException e) {

            throw e;
        } catch (Exception e) {

            // Error statuses make getInputStream throw; the exception is logged and the caller
            // gets null.
            e.printStackTrace();
            inputStream = null;
        }

        return inputStream;
    }

    /**
     * Posts delivery to the main thread. A listener registered for the type gets the response
     * alone and is then removed, except for type 16. With no listener for the type, every
     * registered listener gets it. Exceptions from posting are ignored.
     */
    private void deliverResponse(final int requestType, final NetResponse response) {

        try {

            if (mainHandler == null)
                mainHandler = new Handler(Looper.getMainLooper());

            mainHandler.post(new Runnable() {

                @Override
                public void run() {

                    if (responseListeners != null) {
                        // Looked up at delivery time, so a listener registered after the dispatch
                        // but before the reply is the one called.
                        ResponseListener l = (ResponseListener) responseListeners.get(requestType);

                        // Without a listener for this type, every registered listener is notified
                        if (l == null) {
                            Iterator i = responseListeners.keySet().iterator();
                            while (i.hasNext()) {
                                ResponseListener responseListener = (ResponseListener) responseListeners.get(i.next());
                                // Each listener receives the original requestType, so it can
                                // ignore replies meant for other types.
                                responseListener.onNetResponseListener(requestType, response);
                            }
                        } else {
                            l.onNetResponseListener(requestType, response);

                            if (requestType != 16) {
                                // Listeners are one-shot. A second reply of the same type with no
                                // new registration falls into the broadcast branch above.
                                responseListeners.remove(requestType);
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {

        }
    }

}
