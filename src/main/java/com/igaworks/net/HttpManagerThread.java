/*
 * Runs one HTTP GET or POST on a background thread with Apache HttpClient and hands the response
 * body to an HttpCallbackListener on the main thread. The constructor only stores the request
 * settings; run() builds a client with fixed timeouts, sends the request and reads the body into a
 * field. It then posts the callback through a main-looper Handler. Any failure or empty entity
 * makes the listener receive null instead.
 */
package com.igaworks.net;

import android.content.Context;
import android.os.Build;
import android.os.Handler;

import com.igaworks.core.IgawLogger;
import com.igaworks.interfaces.HttpCallbackListener;
import com.igaworks.util.IgawBase64;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

@Deprecated
public class HttpManagerThread extends Thread {

	/**
	 * Only GET is tested in run(), so any other method value, not just POST, sends a POST request.
	 */
	public static final int GET = 0;
	public static final int POST = 1;
	private String url = "";
	private int method;
	private List<NameValuePair> paramValuePair;
	private HttpCallbackListener listener;
	/**
	 * Kept as a field so the Runnable posted to the main thread can read the body after run() has
	 * set it.
	 */
	private String httpResponseString = "";
	private Context context;
	private boolean isEncode;

	/**
	 * Same as the full constructor with isEncode false, so parameters are sent as plain form or
	 * query fields.
	 */
	public HttpManagerThread(Context context, int method, String url,
			List<NameValuePair> paramValuePair, HttpCallbackListener listener) {
		this(context, method, url, paramValuePair, listener, false);
	}

	public HttpManagerThread(Context context, int method, String url,
			List<NameValuePair> paramValuePair, HttpCallbackListener listener,
			boolean isEncode) {
		this.url = url;
		this.method = method;
		this.paramValuePair = paramValuePair;
		this.listener = listener;
		this.context = context;
		this.isEncode = isEncode;
	}

	@Override
	public void run() {
		DefaultHttpClient httpClient = null;
		try {
			// On API 23 and above without the Apache HTTP classes this returns before any
			// request, and the listener is never called.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				IgawLogger.Logging(context, "IGAW_QA",
						"Pls update lastest IGAWORKS SDK",
						2, false);

				try {
					// Only a lookup to see whether the Apache client is present on this device;
					// the class is not used here.
					Class.forName("org.apache.http.impl.client.DefaultHttpClient");
				} catch (ClassNotFoundException e) {
					IgawLogger.Logging(context, "IGAW_QA",
							"Not found org.apache.http",
							2, false);
					return;
				}
			}

			// Uses the context's main looper so every listener callback below runs on the UI
			// thread rather than this worker thread.
			Handler handler = new Handler(context.getMainLooper());

			// Create Parameter & Client
			HttpParams httpParameters = new BasicHttpParams();

			// A connect longer than 15 s or a read gap longer than 30 s throws a timeout
			// exception, which is caught below and ends in callback(null).
			int timeoutConnection = 15000;
			HttpConnectionParams.setConnectionTimeout(httpParameters,
					timeoutConnection);

			int timeoutSocket = 30000;
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
			httpClient = new DefaultHttpClient(httpParameters);

			// Create Response
			HttpResponse httpResponse = null;
			HttpEntity httpEntity = null;

			if (method == GET) {
				String queryString = "";
				queryString = URLEncodedUtils.format(paramValuePair, "UTF-8");
					if(!this.url.contains("?"))
						url += "?";
					else
						url += "&";
					
					if(isEncode)
						url += "queryString=" + IgawBase64.encodeString(queryString);
					else
						url += queryString;
				
				HttpGet httpGet = new HttpGet(url);
				IgawLogger.Logging(context, "IGAW_QA", "getPromotionInfo > url = " + url, 3, true);
				
				// If execute throws here, only the stack trace is printed and httpResponse stays
				// null. Then getEntity throws NullPointerException, which reaches the general
				// catch and gives callback(null).
				try {
					httpResponse = httpClient.execute(httpGet);
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

				httpEntity = httpResponse.getEntity();

			} else {
				HttpPost httpPost = new HttpPost(url);
				
				// For path "/api/track" reqName becomes "track"; for "/api/" the slash is last, so
				// the whole path is kept.
				String path = httpPost.getURI().getPath();
				String reqName = "";
				
				try{
					if(path.contains("/") && path.lastIndexOf("/") < path.length() - 1)
						reqName = path.substring(path.lastIndexOf("/") + 1);
					else
						reqName = path;
				}catch(Exception e){
					reqName = path;
				}
				
				IgawLogger.Logging(context, "IGAW_QA",
						"ADBrix HTTP thread > reqName : " + url + ", param size: "
								+ paramValuePair.size(), 3,
						true);

				// Set Entity
					if(isEncode){
						String queryString = URLEncodedUtils.format(paramValuePair, "UTF-8");
						// The caller's own list is emptied and left holding the single encoded
						// pair, so it is changed after this call.
						paramValuePair.clear();
						paramValuePair.add(new BasicNameValuePair("queryString" , IgawBase64.encodeString(queryString)));
					}
					
					UrlEncodedFormEntity postEntity = new UrlEncodedFormEntity(
					paramValuePair, "UTF-8");
					httpPost.setEntity(postEntity);

					// Unlike the GET branch, exceptions from execute here go straight to the outer
					// catch blocks.
					HttpResponse _response = httpClient.execute(httpPost);
					httpEntity = _response.getEntity();
			}

			if (httpEntity != null) {
				httpResponseString = EntityUtils.toString(httpEntity);

				// UI 스레드를 통해 결과 넘겨주기
				handler.post(new Runnable() {
					public void run() {
						listener.callback(httpResponseString);
					}
				});

			} else {
				IgawLogger.Logging(context, "IGAW_QA",
						"HttpThreadForPostTracking >> httpEntity == null",
						3);

				handler.post(new Runnable() {
					public void run() {
						listener.callback(null);
					}
				});
			}

		} catch (SocketTimeoutException se) {
			// Each catch builds its own Handler because the one from the try block is out of scope
			// here.
			IgawLogger.Logging(context, "IGAW_QA",
					"SocketTimeoutException", 0);
			Handler handler = new Handler(context.getMainLooper());
			handler.post(new Runnable() {
				public void run() {
					listener.callback(null);
				}
			});
		} catch (ConnectTimeoutException ce) {
			IgawLogger.Logging(context, "IGAW_QA",
					"ConnectTimeoutException", 0);
			Handler handler = new Handler(context.getMainLooper());
			handler.post(new Runnable() {
				public void run() {
					listener.callback(null);
				}
			});
		} catch (Exception e) {
			IgawLogger.Logging(context, "IGAW_QA",
					"Exception : " + e.getMessage(), 0);
			Handler handler = new Handler(context.getMainLooper());
			handler.post(new Runnable() {
				public void run() {
					listener.callback(null);
				}
			});
		} finally {
			// Runs on every exit, including the early return, where httpClient is still null and
			// the shutdown is skipped.
			if (httpClient != null)
				httpClient.getConnectionManager().shutdown();
		}
	}
	
	
}
