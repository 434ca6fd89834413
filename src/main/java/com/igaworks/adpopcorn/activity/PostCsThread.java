/*
 * Sends a support message on a background thread and reports the outcome on the main thread. The
 * constructor picks the staging or live endpoint from AdPopcornManager.stagingMode. run() posts
 * the encoded form, stores the body in response, and then calls notifyResult(), which posts a
 * ResultToastTask to the shared main-looper handler to read that body.
 */
package com.igaworks.adpopcorn.activity;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.igaworks.adpopcorn.cores.AdPopcornManager;
import com.igaworks.util.IgawBase64;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

class PostCsThread extends Thread {
	private String url = "";
	private String authKey;
	private String message;
	private String email;
	/**
	 * Raw response body, written by run() before notifyResult() posts the task that reads it; it
	 * stays "" on failure or when the response has no entity.
	 */
	String response = "";
	final ApCSActivity_NT activity;

	public PostCsThread(ApCSActivity_NT activity, String authkey, String message, String email) {
		this.activity = activity;
		this.authKey = authkey;
		this.message = message;
		this.email = email;

		if (AdPopcornManager.stagingMode)
			this.url = "https://staging.api.example/ap/v3/sdk/media/MediaService.svc/PostCSBEQ?"; // Staging
		else
			this.url = "https://api.example/ap/v3/sdk/media/MediaService.svc/PostCSBEQ?"; // Real
	}

	@Override
	public void run() {
		super.run();
		HttpClient httpClient = null;
		try {
			HttpParams httpParammeters = new BasicHttpParams();
			// Sets 3000 ms limits for connecting and for each socket read.
			HttpConnectionParams.setConnectionTimeout(httpParammeters, 3000);
			HttpConnectionParams.setSoTimeout(httpParammeters, 3000);
			httpClient = new DefaultHttpClient(httpParammeters);
			HttpPost httpost = new HttpPost(this.url);
			// All four values are joined into one query-style string ("&" in the message sent as
			// "and"), then Base64-encoded and sent as the single form field "q".
			String parameterFormat = String.format("authkey=%s&msg=%s&email=%s&etc=%b", authKey, message == null ? null : message.replace("&", "and"), email, activity.etcMode);

			// For example, message "A & B" with etcMode false gives "authkey=K&msg=A and
			// B&email=E&etc=false"; a null message or email prints as "null".
			activity.logger.log("SDK_QA", "PostCSService: parameterFormat : " + parameterFormat, Log.VERBOSE);

			String q = IgawBase64.encodeString(parameterFormat);

			activity.logger.log("SDK_QA", "PostCSService: q : " + q, Log.VERBOSE);

			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("q", q));
			httpost.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));
			HttpResponse httpResponse = httpClient.execute(httpost);
			HttpEntity resEntity = httpResponse.getEntity();
			if (resEntity != null)
				response = EntityUtils.toString(resEntity);

		} catch (Exception e) {
			// Dismisses the dialog early on failure; notifyResult() still runs after the finally
			// block and dismisses it again.
			activity.dismissProgressDialog();
			
			e.printStackTrace();
		} finally {
			// Shutting down the connection manager releases the client's connections whether the
			// request succeeded or not.
			if (httpClient != null)
				httpClient.getConnectionManager().shutdown();
		}

		notifyResult();
	}

	public void notifyResult() {
		activity.dismissProgressDialog();
		// The handler is created lazily and kept in a static field of ApCSActivity_NT, so later
		// threads reuse it.
		if (ApCSActivity_NT.mainHandler == null) {
			ApCSActivity_NT.mainHandler = new Handler(Looper.getMainLooper());
		}
		ApCSActivity_NT.mainHandler.post(new ResultToastTask(this));
	}
}
