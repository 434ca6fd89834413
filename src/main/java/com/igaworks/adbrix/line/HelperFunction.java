package com.igaworks.adbrix.line;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.igaworks.adpopcorn.v2.common.APResourceManager;
import com.igaworks.interfaces.HttpCallbackListener;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Postbacks and small helpers of the LINE cross-promotion interstitial. The requests run on the
 * calling thread; the callers start them from InternalAction.NETWORK_EXECUTOR.
 */
public class HelperFunction {
    private static HelperFunction INSTANCE;

    public static HelperFunction getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new HelperFunction();
        }
        return INSTANCE;
    }

    /**
     * Reports an interstitial event ("IMPRESSION" or "CLICK") of a campaign to the LINE event log.
     */
    public void LINE_INTERSTITIAL_POSTBACK(Context context, String campaignKey, String event) {
        try {
            JSONObject body = new JSONObject();
            body.put("campaign_key", campaignKey);
            body.put("event", event);
            body.put("adid", AdbrixLineCrossPromotionController.getInstance().getAdid());
            PostReq(context, AdbrixLineCrossPromotionController.LINE_LOG_POST_BACK, body.toString(), null);
        } catch (Exception e) {
            Log.e("LineIgawAdbrix", "LINE_INTERSTITIAL_POSTBACK Error: " + e.getMessage());
        }
    }

    /**
     * POSTs body (none when null) to url and hands the reply, or null on failure, to listener.
     */
    public void PostReq(Context context, String url, String body, HttpCallbackListener listener) {
        String result = null;
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            if (body != null) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                OutputStream os = conn.getOutputStream();
                os.write(body.getBytes("UTF-8"));
                os.close();
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] bytes = new byte[1024];
            int read;
            while ((read = in.read(bytes)) != -1) {
                buffer.write(bytes, 0, read);
            }
            in.close();
            result = buffer.toString("UTF-8");
        } catch (Exception e) {
            Log.e("LineIgawAdbrix", "PostReq Error: " + url + " " + e.getMessage());
        } finally {
            if (conn != null) conn.disconnect();
        }
        if (listener != null) {
            listener.callback(result);
        }
    }

    /** The URL-encoded form k=v&k=v of params. */
    public String getPostDataString(HashMap<String, String> params) throws Exception {
        StringBuilder result = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (result.length() > 0) result.append("&");
            result.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
            result.append("=");
            result.append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
        }
        return result.toString();
    }

    /**
     * An image of the SDK: from the jar (com/igaworks/adpopcorn/res/) in a native app, from the
     * app's assets when the SDK runs in a plugin.
     */
    public static Bitmap getResource(Context context, boolean isAndroidNative, String fileName) {
        if (isAndroidNative) {
            return APResourceManager.getBitmapResource(context, "com/igaworks/adpopcorn/res/" + fileName);
        }
        try {
            InputStream in = context.getAssets().open(fileName);
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }
}
