/*
 * Sends the SDK's HTTP requests and hands each response back on the main thread. sendRequest or
 * sendRequestWithValue records the caller's listener by request type and picks an endpoint.
 * addCommonParams then adds locale, device and network fields and, for the types that ask for it,
 * packs everything into one Base64 "q" value. A GetRequestTask or PostRequestTask thread runs the
 * call, reads the body through followRedirects and passes it to notifyResponse. pendingListeners
 * is shared between the calling thread and the main-thread callback, and a listener is dropped
 * once a response for its own type arrives.
 */
package com.igaworks.adpopcorn.pluslock.net;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.igaworks.adpopcorn.pluslock.core.PlusLockUpdateLog;
import com.igaworks.adpopcorn.pluslock.dialog.DialogHelper;
import com.igaworks.adpopcorn.pluslock.identity.DebugLogger;
import com.igaworks.util.IgawBase64;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class PlusLockNetworkClient {
	/**
	 * Maps a request type (boxed Integer) to its ResponseListener and is created on first use;
	 * insertion order decides which entry rememberListener evicts first.
	 */
	private LinkedHashMap pendingListeners;
	/**
	 * Static, so every instance posts its callbacks onto the main looper.
	 */
	private static Handler mainHandler = new Handler(Looper.getMainLooper());
	private Context context;
	private String TAG = "PlusLockController";

	/**
	 * Package names that hasOneStoreApp probes, in this order.
	 */
	private final String SKT_STORE_PACKAGE = "com.skt.skaf.A000Z00040";
	private final String KT_STORE_PACKAGE = "com.kt.olleh.storefront";
	private final String KT_ISTORE_PACKAGE = "com.kt.olleh.istore";
	private final String LG_STORE_PACKAGE = "com.lguplus.appstore";
	private final String LGT_STORE_PACKAGE = "android.lgt.appstore";
	
	/**
	 * Only stores the context, which is later used for system services, dialogs and logging.
	 */
	public PlusLockNetworkClient(final Context context){

		this.context = context;



	}
	
	/**
	 * Stores the listener under reqType so notifyResponse can route the reply; a null listener
	 * leaves the map untouched. Because eviction runs before the put, the map never holds more
	 * than 16 entries: at 16, the oldest key is dropped and then the new one is added.
	 */
	private void rememberListener(int reqType, ResponseListener listener) {
		if(listener!=null){
			if(pendingListeners==null)
				pendingListeners = new LinkedHashMap();

			// keep at most a handful of listeners, dropping the oldest
			if (pendingListeners.size() > 15) {

				// The first key of a LinkedHashMap is the earliest inserted. This check also runs
				// when reqType is already present, so re-registering at the limit can still evict
				// another type.
				Iterator it = pendingListeners.keySet().iterator();
				int k = (Integer) it.next();
				pendingListeners.remove(k);
			}

			// Putting an existing key replaces its listener without changing its place in
			// insertion order.
			if(pendingListeners.get(reqType)==null || pendingListeners.get(reqType)!=listener){
				pendingListeners.put(reqType, listener);
			}
		}
	}
	
	/**
	 * The listener is registered before the switch, so a type with no case here, such as 4, 7 or
	 * 8, is remembered but starts no request. Each case starts its own thread, so this returns at
	 * once.
	 */
	public void sendRequest(final int reqType, Map params, boolean silent,
			ResponseListener listener) {
		rememberListener(reqType, listener);
		switch (reqType) {
		case 0:
			activatePlusLock(params);
			break;
		case 1:
			getContents(params);
			break;
		case 3:
			getUnlockRule(params);
			break;
		case 6:
			getSavedPoint(params);
			break;
		case 5:
			unlockScreenLossCollect(params);
			break;
		case 13:
			collectKeyword(params);
			break;
		case 2:
			getDisplayAdContents(params);
			break;
		case 9:
			joinPlusLock(params);
			break;
		case 10:
			getRewardVideoInfo(params);
			break;
		case 11:
			completeAppInstall(params);
			break;
		case 12:
			completeRewardVideo(params);
			break;
		case 14:
			completeInhouse(params);
			break;
		}
	}

	/**
	 * Only type 4 is handled here; value travels with the request and comes back unchanged as the
	 * third argument of onResponse.
	 */
	public void sendRequestWithValue(final int reqType, Map params,
			boolean silent, long value, ResponseListener listener) {
		rememberListener(reqType, listener);
		switch (reqType) {
		case 4:
			unlockScreen(params, value);
			break;
		}
	}

	/**
	 * Type 7 gets neither device fields nor q packing, so params are appended raw. GetRequestTask
	 * concatenates url and the joined params directly, so url should already end with '?' or '&'.
	 */
	public void requestUrl(String url, Map params) {
		Map finalParams = addCommonParams(params, 7, false);
		new GetRequestTask(true, url, finalParams, 7).start();

	}

	/**
	 * Same as requestUrl but reported under type 8, so a listener can tell the two apart.
	 */
	public void requestPlainUrl(String url, Map params) {
		Map finalParams = addCommonParams(params, 8, false);
		new GetRequestTask(true, url, finalParams, 8).start();

	}

	/**
	 * Unlike the other endpoints, this one uses a fixed URL rather than a ServerConfig base.
	 */
	private void activatePlusLock(Map params) {
		ServerConfig.getInstance(context);
		String httpUrl = "https://api.example/ap/v3/sdk/pluslock/pluslockservice.svc/ActivatePlusLockBEQ?";
		Map finalParams = addCommonParams(params, 0, true);
		new GetRequestTask(true, httpUrl, finalParams, 0).start();
	}

	private void getContents(Map params) {
		String httpUrl = ServerConfig.getInstance(context).baseUrl
				+ "GetContentsBEQ?";
		Map finalParams = addCommonParams(params, 1, true);
		new GetRequestTask(true, httpUrl, finalParams,
				1).start();
	}

	private void getUnlockRule(Map params) {
		String httpUrl = ServerConfig.getInstance(context).baseUrl
				+ "GetUnlockRuleBEQ?";
		Map finalParams = addCommonParams(params, 3, true);
		new GetRequestTask(true, httpUrl, finalParams,
				3).start();
	}

	/**
	 * The only request started with silent false, so it shows a progress dialog until the response
	 * arrives.
	 */
	private void getSavedPoint(Map params) {
		String httpUrl = ServerConfig.getInstance(context).baseUrl
				+ "GetPlusLockSavedPointBEQ?";
		Map finalParams = addCommonParams(params, 6, true);
		new GetRequestTask(false, httpUrl, finalParams,
				6).start();
	}

	private void unlockScreen(Map params, long value) {
		String httpUrl = ServerConfig.getInstance(context).baseUrl
				+ "UnlockScreenBEQ?";
		Map finalParams = addCommonParams(params, 4, true);
		// Uses the constructor that carries value through to the callback.
		new GetRequestTask(true, httpUrl, value, finalParams,
				4).start();
	}

	private void unlockScreenLossCollect(Map params) {
		String httpUrl = ServerConfig.getInstance(context).baseUrl
				+ "UnlockScreenLossCollectBEQ?";
		Map finalParams = addCommonParams(params,
				5, true);
		new GetRequestTask(true, httpUrl, finalParams,
				5).start();
	}

	/**
	 * Join, reward-video and completion requests use their own ServerConfig bases and send plain,
	 * unpacked params.
	 */
	private void joinPlusLock(Map params) {
		String httpUrl = ServerConfig.getInstance(context).joinBaseUrl
				+ "JoinPlusLock?";
		Map finalParams = addCommonParams(params, 9, false);
		new GetRequestTask(true, httpUrl, finalParams,
				9).start();
	}

	private void getRewardVideoInfo(Map params) {
		String httpUrl = ServerConfig.getInstance(context).rewardBaseUrl
				+ "GetRewardVideoInfo?";
		Map finalParams = addCommonParams(params, 10, false);
		new GetRequestTask(true, httpUrl, finalParams,
				10).start();
	}

	private void completeAppInstall(Map params) {
		String httpUrl = ServerConfig.getInstance(context).completeBaseUrl
				+ "PlusLockCompleteAppInstall?";
		Map finalParams = addCommonParams(params, 11, false);
		new GetRequestTask(true, httpUrl, finalParams,
				11).start();
	}

	private void completeRewardVideo(Map params) {
		String httpUrl = ServerConfig.getInstance(context).completeBaseUrl
				+ "CompleteRewardVideo?";
		Map finalParams = addCommonParams(params, 12, false);
		new GetRequestTask(true, httpUrl, finalParams,
				12).start();
	}

	/**
	 * The only POST request; its body is the single q field.
	 */
	private void collectKeyword(Map params) {
		String httpUrl = ServerConfig.getInstance(context).keywordBaseUrl
				+ "collectkeywordbeq?";
		Map finalParams = addCommonParams(params, 13, true);
		new PostRequestTask(true, httpUrl, finalParams,
				13).start();
	}
	
	private void completeInhouse(Map params){
		String httpUrl = ServerConfig.getInstance(context).completeBaseUrl
				+ "completepluslockInhouse?";
		Map finalParams = addCommonParams(params, 14, false);
		new GetRequestTask(true, httpUrl, finalParams,
				14).start();
	}
	
	private void getDisplayAdContents(Map params) {
		String httpUrl = ServerConfig.getInstance(context).baseUrl
				+ "getdisplayadcontentsbeq?";
		Map finalParams = addCommonParams(params, 2, true);
		new GetRequestTask(true, httpUrl, finalParams,
				2).start();
	}

	
	
	/**
	 * Mutates and usually returns the caller's map, but with passQStr it returns a new map holding
	 * only q. Any exception, such as a null params or a non-String value, makes it return null;
	 * the request thread then fails on the null map and reports an empty response.
	 */
	public synchronized Map addCommonParams(Map params, int reqType,
			boolean passQStr) {
		try {
			Locale mobileLocale = Locale.getDefault();
			String language = mobileLocale.getLanguage();

			// Chinese gets a region suffix: zh with country CN gives "zh_cn", and any other
			// country (e.g. HK) gives "zh_tw".
			if (language.contains("zh")) {
				if (mobileLocale.getCountry().toLowerCase().equals("cn")) {
					language += "_" + "cn";
				} else {
					language += "_" + "tw";
				}
			}

			// these request types carry no device information
			if (reqType != 7
					&& reqType != 8
					&& reqType != 11
					&& reqType != 12
					&& reqType != 14
					&& reqType != 9
					&& reqType != 10) {

				params.put("country", mobileLocale.getCountry());
				params.put("language", language);
				params.put("version", PlusLockUpdateLog.SDK_VERSION);

				String osStr = Build.VERSION.RELEASE;

				// os is sent only when the release string is non-empty; e.g. release "9" becomes
				// "a_9".
				if (osStr != null && !osStr.equalsIgnoreCase("")) {

					String os = "a_" + osStr;
					params.put("os", os);
				}

				String carrier = "unknown";
				try {
					// A failure reading the operator, or a null or empty name, leaves carrier as
					// "unknown".
					TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
					if (tm != null) {
						carrier = tm.getNetworkOperatorName();
					}

					if (carrier == null || carrier.equalsIgnoreCase(""))
						carrier = "unknown";

				} catch (Exception e) {
				}
				// carrier is the only value URL-encoded here; the other values are joined as they
				// are.
				params.put("carrier", URLEncoder.encode(carrier));
				
				if(Build.MODEL!=null && !Build.MODEL.equalsIgnoreCase("")){
					params.put("model", Build.MODEL);
				}
			}
			// Content requests (types 1 and 2) also report store presence, hashed store account
			// names and network type.
			if(reqType == 1 || reqType == 2){
				params.put("has_one_store",hasOneStoreApp()+"");
				params.put("one_store_acnt", getOneStoreAccounts(context));
				params.put("network", getNetworkType(context)+"");
			}
			// Completion requests report only the network type.
			if (reqType == 11 || reqType == 12 || reqType == 14) {
				params.put("network", getNetworkType(context)+"");
			}

			// pack all parameters into a single Base64 encoded "q" value
			if (passQStr == true && params != null && params.size() > 0) {
				// Joins entries in the map's iteration order, with '&' between them but not after
				// the last. For example, entries country=KR then os=a_9 give "country=KR&os=a_9",
				// which is then Base64-encoded into q. An empty map skips this and is returned
				// unchanged.
				String qrstr = "";
				int index = 0;
				for (Iterator i = params.entrySet().iterator(); i.hasNext(); index++) {
					java.util.Map.Entry e = (java.util.Map.Entry) i.next();
					String k = (String) e.getKey();
					String v = (String) e.getValue();
					qrstr += k;
					qrstr += "=";
					qrstr += v;
					if (index < params.size() - 1) {
						qrstr += "&";
					}
				}
				DebugLogger.log(context, TAG, "qrstr: " + qrstr,
						2);
				// The caller's map keeps the raw values, while the request sends only the packed
				// one.
				Map finalParams = new HashMap();
				finalParams.put("q", IgawBase64.encodeString(qrstr));
				return finalParams;
			}

		} catch (Exception e) {
			return null;
		}

		return params;
	}

	/**
	 * Runs the callback on the main thread. A listener stored for requestId receives the response
	 * and is then removed; if none is stored, every remaining listener receives it and all stay
	 * registered. Iterating over a copy of the values lets a listener change the map during its
	 * callback.
	 */
	private void notifyResponse(final int requestId, final String response, final long value) {
		
		if (mainHandler == null)
			mainHandler = new Handler(Looper.getMainLooper());

		mainHandler.post(new Runnable() {

			@Override
			public void run() {
				if (pendingListeners != null) {
					ResponseListener listener = (ResponseListener) pendingListeners.get(requestId);
					
					if(listener == null){
						Iterator it = new ArrayList(pendingListeners.values()).iterator();
						while(it.hasNext()){
							ResponseListener tmpListener = (ResponseListener) it.next();
							tmpListener.onResponse(requestId, response, value);
						}
					}else{
						listener.onResponse(requestId, response, value);
						pendingListeners.remove(requestId);	
					}	
				}
			}
		});
	}


	/**
	 * Runs one GET on its own thread: joins params onto url, reads the body and reports it through
	 * notifyResponse, or an empty string on any error. extra is passed back unchanged.
	 */
	public class GetRequestTask extends java.lang.Thread {
		private boolean silent;
		private String url = "";
		private Map params;
		private int requestId;
		private long extra = 0;
		private DialogHelper.ProgressDialog progressDialog;
		
		public GetRequestTask(boolean silent, String _url, Map _params,
				int _requestId ) {
			this.silent = silent;
			url = _url;
			params = _params;
			this.extra = 0;
			requestId = _requestId;
			// When not silent, the progress dialog is shown from the constructor, on the thread
			// that creates the task; run dismisses it after the response.
			if (!this.silent) {
				try {
					if (progressDialog != null)
						progressDialog.dismiss();

					// Fallback theme, used if DialogHelper cannot supply one.
					int theme = android.R.style.Theme_Translucent_NoTitleBar;
					
					try{
						theme = DialogHelper.getThemeId(context);
					}catch(Exception e){}
					
					progressDialog = new DialogHelper.ProgressDialog(context, theme,true);
					progressDialog.show();

				} catch (Exception e) {

				}
			}

		}

		public GetRequestTask(boolean silent, String _url, long extra,
				Map _params, int _requestId) {
			this.silent = silent;
			url = _url;
			params = _params;
			this.extra = (long) extra;
			requestId = _requestId;

			if (!this.silent) {
				try {
					if (progressDialog != null)
						progressDialog.dismiss();

					int theme = android.R.style.Theme_Translucent_NoTitleBar;
					
					try{
						theme = DialogHelper.getThemeId(context);
					}catch(Exception e){}
					
					progressDialog = new DialogHelper.ProgressDialog(context, theme,true);
					progressDialog.show();
				} catch (Exception e) {

				}
			}
		}

		public void run() {
			super.run();

			HttpURLConnection connection = null;
			InputStream inStream = null;
			String result = "";
			String qrstr = "";

			try {
				int index = 0;
				// Same join as in addCommonParams, appended directly after url, which the endpoint
				// methods end with '?'.
				for (Iterator i = params.entrySet().iterator(); i.hasNext(); index++) {
					java.util.Map.Entry e = (java.util.Map.Entry) i.next();
					String k = (String) e.getKey();
					String v = (String) e.getValue();
					qrstr += k;
					qrstr += "=";
					qrstr += v;
					if (index < params.size() - 1) {
						qrstr += "&";
					}
				}

				DebugLogger.log(context, TAG, "httpurl: " + url,
						2);
				DebugLogger.log(context, TAG, "qrstr: " + qrstr,
						2);

				URL serverURL = new URL(url + qrstr);

				connection = (HttpURLConnection) serverURL.openConnection();

				connection.setRequestMethod("GET");
				connection.setDoInput(true);

				connection.setReadTimeout(3000); // 3 seconds
				connection.setConnectTimeout(3000); // 3 seconds
				
				// Redirects are followed by hand; a null stream leaves result empty.
				inStream = followRedirects(connection);

				if (inStream != null) {
					StringBuilder sb = new StringBuilder();
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(inStream));
					String line = "";

					// readLine drops line breaks, so a multi-line body arrives joined into one
					// line.
					while ((line = reader.readLine()) != null) {
						sb.append(line);
					}

					result = sb.toString();

				}
			} catch (SocketTimeoutException e) {

				result = "";
			} catch (Exception e) {
				
				result = "";
			} finally {
				if (inStream != null) {
					try {
						inStream.close();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
				}
				// Before API 8 (Froyo), HTTP keep-alive is turned off for the whole process.
				if (Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.FROYO) {
					System.setProperty("http.keepAlive", "false");

				}

				if (connection != null)
					connection.disconnect();
			}
			// Delivery happens after cleanup, so a listener still hears back after a failed
			// request, with an empty string; exceptions here are swallowed.
			try {
				if (progressDialog != null)
					progressDialog.dismiss();

				DebugLogger.log(context, TAG, "onPostExecute : " + result,
						2);

				notifyResponse(requestId, result, extra);

			} catch (Exception e) {

			}


		}
	}

	/**
	 * POST counterpart of GetRequestTask: the same params join is sent as a UTF-8 body instead of
	 * in the URL, with the platform's http.agent as User-Agent. extra is always 0.
	 */
	public class PostRequestTask extends java.lang.Thread {
		private boolean silent;
		private String url = "";
		private Map params;
		private int requestId;
		private long extra = 0;
		private DialogHelper.ProgressDialog progressDialog;

		public PostRequestTask(boolean silent, String _url, Map _params,
				int _requestId) {
			this.silent = silent;
			url = _url;
			params = _params;
			this.extra = 0;
			requestId = _requestId;
			if (!this.silent) {
				try {
					if (progressDialog != null)
						progressDialog.dismiss();

					int theme = android.R.style.Theme_Translucent_NoTitleBar;
					try{
						theme = DialogHelper.getThemeId(context);
					}catch(Exception e){}
					
					progressDialog = new DialogHelper.ProgressDialog(context, theme,true);
					progressDialog.show();

				} catch (Exception e) {

				}
			}

		}

		public void run() {

			super.run();

			HttpURLConnection connection = null;
			InputStream inStream = null;
			String result = "";

			try {

				URL serverURL = new URL(url);
				

				

				connection = (HttpURLConnection) serverURL.openConnection();

				connection.setRequestMethod("POST");
				connection.setDoInput(true);
				connection.setDoOutput(true);

				connection.setReadTimeout(3000); // 3 seconds
				connection.setConnectTimeout(3000); // 3 seconds
				connection.setRequestProperty("User-Agent", System.getProperty("http.agent"));
				
				
				String postParams = "";

				int index = 0;
				for (Iterator i = params.entrySet().iterator(); i.hasNext(); index++) {
					java.util.Map.Entry e = (java.util.Map.Entry) i.next();
					String k = (String) e.getKey();
					String v = (String) e.getValue();
					postParams += k;
					postParams += "=";
					postParams += v;
					if (index < params.size() - 1) {
						postParams += "&";
					}
				}
				DebugLogger.log(context, TAG, "httpurl: " + url,
						2);
				DebugLogger.log(context, TAG, "param = " + postParams,
						2);
				// Send the post data
				OutputStream os = connection.getOutputStream();
				BufferedWriter writer = new BufferedWriter(
						new OutputStreamWriter(os, "UTF-8"));
				// The body must be written and closed before followRedirects calls getInputStream,
				// which reads the response.
				writer.write(postParams);
				writer.flush();
				writer.close();
				os.close();

				
				inStream = followRedirects(connection);

				if (inStream != null) {
					StringBuilder sb = new StringBuilder();
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(inStream));
					String line = "";

					while ((line = reader.readLine()) != null) {
						sb.append(line);
					}

					result = sb.toString();

				}
			} catch (SocketTimeoutException e) {
				
			} catch (Exception e) {
				e.printStackTrace();
			} finally {

				if (inStream != null) {
					try {
						inStream.close();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
				}
				if (Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.FROYO) {
					System.setProperty("http.keepAlive", "false");
					
				}
				if (connection != null)
					connection.disconnect();
			}
			try {
				if (progressDialog != null)
					progressDialog.dismiss();

				DebugLogger.log(context, TAG, "onPostExecute : " + result,
						2);
				notifyResponse(requestId, result, extra);

			} catch (Exception e) {

			}

		}

	}
	
	/**
	 * Turns off automatic following so every hop can be checked. Statuses 300 to 307 are followed,
	 * except 304 and 306, and a relative Location is resolved against the current URL. Only http
	 * and https targets are allowed. The counter is tested before it is incremented, so the sixth
	 * redirect returns null. A redirected connection is opened fresh with the original timeouts,
	 * but none of its method or body.
	 */
	private InputStream followRedirects(URLConnection connection) {
		InputStream inputStream = null;
		final int MAX_REDIRECTS = 5;

		try {
			// Each pass handles one hop. The loop ends by break on a non-redirect status, or by
			// return null on a rejected redirect.
			for (int redirects = 0;;) {
				if (connection instanceof HttpURLConnection) {
					((HttpURLConnection) connection)
							.setInstanceFollowRedirects(false);
				}
				// With automatic following off, a 3xx response still returns a stream here, while
				// an error status of 400 or above throws and ends in the catch.
				inputStream = connection.getInputStream();
				if (connection instanceof HttpURLConnection) {
					HttpURLConnection httpc = (HttpURLConnection) connection;
					int status = httpc.getResponseCode();

					DebugLogger
							.log(context, TAG, "URL status: " + status,
									2);

					if (status >= 300 && status <= 307 && status != 306
							&& status != HttpURLConnection.HTTP_NOT_MODIFIED) {

						URL base = httpc.getURL();
						String location = httpc.getHeaderField("Location");
						URL target = null;
						if (location != null) {
							// Resolving against base handles relative locations; e.g. a Location
							// of "/x" keeps the host of base and replaces its path.
							target = new URL(base, location);
						}
						httpc.disconnect();
						// Redirection should be allowed only for HTTP and
						// HTTPS
						// and should be limited to 5 redirections at most.
						if (target == null
								|| !(target.getProtocol().equals("http") || target
										.getProtocol().equals("https"))
								|| redirects >= MAX_REDIRECTS) {
							DebugLogger
									.log(context, TAG,
											"illegal URL redirect",
											2);
							return null;
						}
						connection = target.openConnection();
						connection.setConnectTimeout(httpc.getConnectTimeout());
						connection.setReadTimeout(httpc.getReadTimeout());
						redirects++;
						continue;
					}
				}
				break;
			}
		} catch (Exception e) {

		}

		// After an exception, this holds the stream from the last getInputStream call that
		// succeeded, or null if none did.
		return inputStream;
	}
	
	/**
	 * Needs GET_ACCOUNTS, checked with checkSelfPermission from API 23 (M) and with
	 * PackageManager.checkPermission before that. Without it, or with no matching accounts, the
	 * result is "". Each account name is SHA-1 hashed and hex-encoded and joined by '|', so two
	 * accounts give two 40-character hashes with one '|' between them.
	 */
	private  String getOneStoreAccounts(Context context){
    	String accounts = "";
    	try{
	    	if(accounts == null || accounts.length() <= 0) {
	    		int permission = -1;
	    		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
	    			permission = context.checkSelfPermission(Manifest.permission.GET_ACCOUNTS);
	    		} else {
	    			permission = context.getPackageManager().checkPermission(Manifest.permission.GET_ACCOUNTS, context.getPackageName());
	    		}
	    		if (permission == PackageManager.PERMISSION_GRANTED) {
	    			String oneStoreId = "com.one.onestore.android";
	    			AccountManager accountManager = AccountManager.get(context);
	    			Account[] accountList = accountManager.getAccountsByType(oneStoreId);
	    			for(int i=0, length = accountList.length; i<length; i++) {
	    				if (i > 0) {
	    					accounts += "|";
	    				}
	    				accounts += hashSha1(accountList[i].name);
	    			}
	    		}
	    	}
    	}catch(Exception e1){
    		  e1.printStackTrace();
    	}
    	return accounts;
    }
    
    /**
     * Hashes the UTF-8 bytes of target; SHA-1 yields 20 bytes, which become 40 hex characters.
     */
    private String hashSha1(final String target) {
        MessageDigest digest=null;
        byte[] digestBytes=null;
        try {
	        digest = MessageDigest.getInstance("SHA-1");
	        digest.reset();
	        digestBytes = digest.digest(target.getBytes("UTF-8"));
        }catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
        return toHexString(digestBytes);
    }
    
    /**
     * Writes each byte as two lowercase hex digits, high nibble first; the do-while runs twice per
     * byte, with count 0 and then 1. E.g. byte 0xA5 (-91 as an int): shifting right 4 without sign
     * and masking with 0x0f gives 10, written "a"; masking the byte with 0x0f then gives 5,
     * written "5", so the result is "a5".
     */
    private String toHexString(byte[] digestBytes) {
        StringBuffer hexString = new StringBuffer();
        
        for(int i=0; i<digestBytes.length; i++) {
            int value = (int) digestBytes[i];
            
            // The mask removes the sign-extended high bits, so a negative byte still yields 0..15.
            value = (value >>> 4) & 0x0f;
            int count=0;
            do{
                if(0<=value && value<=9) {
                    hexString.append((char) ('0'+value));
                } else {
                    hexString.append((char) ('a'+(value-10)));
                }
                value = digestBytes[i] & 0x0f;
            }while(count++ < 1);
        }
        
        return hexString.toString();
    }
    
    /**
     * True if any of the five store packages is installed. getApplicationInfo throws when a
     * package is absent, and each later probe runs only while nothing has been found.
     */
    private boolean hasOneStoreApp(){
    	boolean hasOneStore = false;
		PackageManager pm = context.getPackageManager();
		try{
			pm.getApplicationInfo(SKT_STORE_PACKAGE, 0);
			hasOneStore = true;
		}catch(Exception e){
			// no skt store
		}
		
		if(!hasOneStore){
			try{
				pm.getApplicationInfo(KT_STORE_PACKAGE, 0);
				hasOneStore = true;
			}catch(Exception e){
				// no kt store
			}
		}
		
		if(!hasOneStore){
			try{
				pm.getApplicationInfo(KT_ISTORE_PACKAGE, 0);
				hasOneStore = true;
			}catch(Exception e){
				// no kt istore
			}
		}
		
		
		if(!hasOneStore){
			try{
				pm.getApplicationInfo(LG_STORE_PACKAGE, 0);
				hasOneStore = true;
			}catch(Exception e){
				// no lgu store
			}
		}
		
		if(!hasOneStore){
			try{
				pm.getApplicationInfo(LGT_STORE_PACKAGE, 0);
				hasOneStore = true;
			}catch(Exception e){
				// no lgt store
			}
		}
		
		return hasOneStore;
	}
    
    /**
     * Mobile is checked before Wi-Fi, so with both connected or connecting the result is "mobile".
     * Two spellings are returned: "unKnown" for a null context or manager or an exception, and
     * "unknown" when neither network is up.
     */
    private String getNetworkType(Context context){
    	try{
	    	if(context==null){
	    		return "unKnown";
	    	}
	    	
	        ConnectivityManager conManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	
	        if(conManager  == null)
	        {
	        	return  "unKnown";
	        }
	        
	    	NetworkInfo mobileNetwork = conManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
	    	NetworkInfo wifiNetwork = conManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
	        	
	    	if(mobileNetwork != null &&(((mobileNetwork.getState() == NetworkInfo.State.CONNECTED))
	    			|| (mobileNetwork.getState() == NetworkInfo.State.CONNECTING))){
	        		return "mobile";
	    	}
	    	
	    	if (wifiNetwork != null &&(wifiNetwork.getState() == NetworkInfo.State.CONNECTED
	    			|| wifiNetwork.getState() == NetworkInfo.State.CONNECTING)) {
	    		return "wifi";
	    	}
	    	
	    	return "unknown";
	    	
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    	
    	return "unKnown";
    }
}
