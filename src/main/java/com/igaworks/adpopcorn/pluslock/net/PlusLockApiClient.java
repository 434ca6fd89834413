/*
 * Sends the SDK's HTTP requests on background threads and delivers the text responses to callbacks
 * on the main thread. sendRequest or sendRequestWithValue first stores the caller's callback under
 * the numeric request type. It then picks an endpoint from ServerConfig, shapes the parameters
 * with buildParams and starts a GetRequestTask, or a PostRequestTask for type 13. Each task joins
 * the parameters into a query string, connects with 3-second timeouts, follows up to five HTTP or
 * HTTPS redirects and reads the body, falling back to an empty string on failure. notifyResponse
 * then posts to the main looper, where the callback stored for that type runs once and is removed,
 * or, if none is stored, every stored callback receives the response.
 */
package com.igaworks.adpopcorn.pluslock.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.igaworks.adpopcorn.pluslock.core.PlusLockUpdateLog;
import com.igaworks.adpopcorn.pluslock.dialog.LockDialogs;
import com.igaworks.adpopcorn.pluslock.identity.IdentityUtils;
import com.igaworks.adpopcorn.pluslock.identity.DebugLogger;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class PlusLockApiClient {
	private static boolean initialized = false;
	
	private String TAG = "PlusLockApiClient";
	private Context context;
	/**
	 * Maps request type (boxed Integer) to PlusLockResponseCallback and is created on the first
	 * non-null registration. Insertion order makes the first key the oldest, which
	 * registerCallback relies on for eviction.
	 */
	private LinkedHashMap callbacks;
	
	/**
	 * Bound to the main looper, so every callback runs on the UI thread whichever worker thread
	 * finished the request.
	 */
	private static Handler mainHandler = new Handler(Looper.getMainLooper());
	
	public PlusLockApiClient(Context c) {
		context = c;
		initialized = true;
	}
	
	/**
	 * A null callback is ignored, so the request still runs and its response goes to whatever
	 * callbacks are already stored (see notifyResponse).
	 */
	private void registerCallback(int requestType, PlusLockResponseCallback callback) {

		if (callback != null) {
			if (callbacks == null) {
				callbacks = new LinkedHashMap();
			}
			// Keeps the map bounded: once it holds 16 or more entries, the oldest key is dropped
			// before the new one is added, even when the new type is already present.
			if(callbacks.size() > 15) {
				int first = (Integer)callbacks.keySet().iterator().next();
				
				callbacks.remove(first);
			}
			// One callback per type: a second request of the same type replaces the earlier
			// callback, which will never be called. Re-putting an existing key keeps its old
			// position in the insertion order.
			if (callbacks.get(requestType) == null || callbacks.get(requestType) != callback) {
				callbacks.put(requestType, callback);
			}
		}
	}
	
	/**
	 * Registration happens before dispatch. A type with no case here (such as 4, 7 or 8) sends
	 * nothing but still leaves its callback stored.
	 */
	public void sendRequest(int requestType, Map param, boolean silent, PlusLockResponseCallback callback) {
		registerCallback(requestType, callback);
		
		switch(requestType) {
		case 9:
			requestJoin(param);
			break;
		case 0:
			requestActivatePlusLock(param);
			break;
		case 5:
			requestUnlockScreenLossCollect(param);
			break;
		case 6:
			requestSavedPoint(param);
			break;
		case 1:
			requestContents(param);
			break;
		case 3:
			requestUnlockRule(param);
			break;
		case 11:
			requestCompleteAppInstall(param);
			break;
		case 12:
			requestCompleteRewardVideo(param);
			break;
		case 14:
			requestCompleteInhouse(param);
			break;
		case 13:
			requestCollectKeyword(param);
			break;
		case 2:
			requestDisplayAdContents(param);
			break;
		case 10:
			requestRewardVideoInfo(param);
			break;
		}
	}
	/**
	 * Only type 4 is handled. Its value rides along in the task and comes back unchanged as the
	 * third argument of onResponse.
	 */
	public void sendRequestWithValue(int requestType, Map param, boolean silent, long value, PlusLockResponseCallback callback) {
		registerCallback(requestType, callback);
		
		switch(requestType) {
		case 4:
			requestUnlockScreen(param,value);
			break;
		}
	}
	/**
	 * Type 7 to a caller-given URL that must already end where the query can be appended. No
	 * callback is registered, so unless one exists for type 7, the response is broadcast to every
	 * stored callback.
	 */
	public void sendTrackedRequest(String url, Map params) {
		Map cparam = buildParams(params, 7, false);
		new GetRequestTask(true, url, cparam, 7).start();
	}
	/**
	 * Same as sendTrackedRequest, but as type 8.
	 */
	public void sendSecondaryRequest(String url, Map params) {
		Map cparam = buildParams(params, 8, false);
		new GetRequestTask(true, url, cparam, 8).start();
	}
	private void requestActivatePlusLock(Map aEventParam) {
		// Type 0 uses the fixed production URL, so the test-mode flag does not affect it.
		String httpurl = ServerConfig.getInstance(context).activatePlusLockUrl;
		Map cparam = buildParams(aEventParam, 0, true);		
		new GetRequestTask(true, httpurl, cparam, 0).start();	
	}
	private void requestContents(Map aEventParam) {
		String httpurl = ServerConfig.getInstance(context).pluslockUrl + "GetContentsBEQ?";
		Map cparam = buildParams(aEventParam, 1, true);		
		new GetRequestTask(true, httpurl, cparam, 1).start();	
	}
	private void requestUnlockRule(Map aEventParam) {
		String httpurl = ServerConfig.getInstance(context).pluslockUrl + "GetUnlockRuleBEQ?";
		Map cparam = buildParams(aEventParam, 3, true);		
		new GetRequestTask(true, httpurl, cparam, 3).start();	
	}
	private void requestSavedPoint(Map aEventParam) {
		String httpurl = ServerConfig.getInstance(context).pluslockUrl + "GetPlusLockSavedPointBEQ?";
		Map cparam = buildParams(aEventParam, 6, true);		
		// The only request passing false, which makes the task constructor show a loading dialog
		// on the calling thread.
		new GetRequestTask(false, httpurl, cparam, 6).start();
	}
	private void requestUnlockScreen(Map aEventParam, long aPoint) {
		String httpurl = ServerConfig.getInstance(context).pluslockUrl + "UnlockScreenBEQ?";
		Map cparam = buildParams(aEventParam, 4, true);		
		// Uses the constructor that carries aPoint back to the callback.
		new GetRequestTask(true, httpurl, aPoint, cparam, 4).start();	
	}
	private void requestUnlockScreenLossCollect(Map aEventParam) {
		String httpurl = ServerConfig.getInstance(context).pluslockUrl + "UnlockScreenLossCollectBEQ?";
		Map cparam = buildParams(aEventParam, 5, true);		
		new GetRequestTask(true, httpurl, cparam, 5).start();
	}
	private void requestJoin(Map aEventParam) {
		String httpurl = ServerConfig.getInstance(context).mediaUrl + "JoinPlusLock?";
		// isEncode is false here, so the parameters go out as plain key=value pairs rather than a
		// single q value.
		Map cparam = buildParams(aEventParam, 9, false);		
		new GetRequestTask(true, httpurl, cparam, 9).start();
	}
	private void requestRewardVideoInfo(Map aEventParam) {
		String httpurl = ServerConfig.getInstance(context).videoUrl + "GetRewardVideoInfo?";
		Map cparam = buildParams(aEventParam, 10, false);		
		new GetRequestTask(true, httpurl, cparam, 10).start();
	}
	private void requestCompleteAppInstall(Map aEventParam) {
		String httpurl = ServerConfig.getInstance(context).conversionUrl + "PlusLockCompleteAppInstall?";
		Map cparam = buildParams(aEventParam, 11, false);		
		new GetRequestTask(true, httpurl, cparam, 11).start();
	}
	private void requestCompleteRewardVideo(Map aEventParam) {
		String httpurl = ServerConfig.getInstance(context).conversionUrl + "CompleteRewardVideo?";
		Map cparam = buildParams(aEventParam, 12, false);		
		new GetRequestTask(true, httpurl, cparam, 12).start();
	}
	private void requestCollectKeyword(Map aEventParam) {
		String httpurl = ServerConfig.getInstance(context).trackingUrl + "collectkeywordbeq?";
		Map cparam = buildParams(aEventParam, 13, true);
		// The only POST request; the encoded q parameter is written to the body instead of the
		// URL.
		new PostRequestTask(true, httpurl, cparam, 13).start();
	}
	private void requestCompleteInhouse(Map aEventParam) {
		String httpurl = ServerConfig.getInstance(context).conversionUrl + "completepluslockInhouse?";
		Map cparam = buildParams(aEventParam, 14, false);		
		new GetRequestTask(true, httpurl, cparam, 14).start();
	}
	private void requestDisplayAdContents(Map aEventParam) {
		String httpurl = ServerConfig.getInstance(context).pluslockUrl + "getdisplayadcontentsbeq?";
		Map cparam = buildParams(aEventParam, 2, true);		
		new GetRequestTask(true, httpurl, cparam, 2).start();	
	}
	
	/**
	 * Writes device fields straight into the caller's map and returns it. When isEncode is set and
	 * the map is non-empty, it instead returns a new map whose only entry is q. Any exception,
	 * including a null map or a non-String key or value, returns null, which makes the task's
	 * parameter loop throw and report an empty response. Synchronized, so concurrent calls on one
	 * client run one at a time.
	 */
	public synchronized Map buildParams(Map commonParam, int aEventCase, boolean isEncode) {
    	try {
    		// language, country, version
        	Locale locale = Locale.getDefault();
        	String language = locale.getLanguage();
        	// For example, zh with country CN becomes zh_cn; zh with any other country, including
        	// an empty one, becomes zh_tw.
        	if (language.contains("zh")){
        		String country = locale.getCountry();
        		if (country.toLowerCase().equals("cn")){
        			language += "_"+"cn";
        		} else {
        			language += "_"+"tw";
        		}
        	}
        	
        	// tracking, join, reward video info and conversion requests skip the device fields
        	if (!(aEventCase == 7
        			|| aEventCase == 8
        			|| aEventCase == 11
        			|| aEventCase == 12
        			|| aEventCase == 14
        			|| aEventCase == 9
        			|| aEventCase == 10)) {
	        	commonParam.put("country", locale.getCountry());
	    		commonParam.put("language", language);
	    		commonParam.put("version", PlusLockUpdateLog.SDK_VERSION);
	    		
	        	// os       	
	    		String os = "";
	    		// Added only when the release string is non-empty, for example a_10; otherwise no
	    		// os key is sent.
	    		if (Build.VERSION.RELEASE != null && !Build.VERSION.RELEASE.equalsIgnoreCase("")) {
	    			os = Build.VERSION.RELEASE;
	    			commonParam.put("os", "a_"+os);
	    		}

	    		// carrier
	    		String carrier = "unknown";
	    		// A failing telephony lookup is swallowed and leaves carrier as unknown.
	    		try {
	    			TelephonyManager tm =
	    				(TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	    			if ( tm != null ) {
	    				carrier = tm.getNetworkOperatorName();
	    			}
	    			if ( carrier == null || carrier.equalsIgnoreCase("")) {
	    				carrier = "unknown";
	    			}		    		
	    		} catch(Exception e) {
	    			
	    		}
	    		// The carrier is the one value escaped here; the query joiners below concatenate
	    		// keys and values as they are.
	    		commonParam.put("carrier", URLEncoder.encode(carrier));
	    		
	    		
	        	// hardwareset
	    		if (Build.MODEL != null && !Build.MODEL.equalsIgnoreCase("")) {
	    			String model = Build.MODEL;   			
	    			commonParam.put("model", model);
	    		}
        	}
        	// contents requests also tell the carrier store and the network; conversions the network
        	if (aEventCase == 1 || aEventCase == 2) {
        		IdentityUtils identity = IdentityUtils.getInstance(context);
        		// The boolean travels as the text true or false.
        		commonParam.put("has_one_store", identity.isCarrierStoreInstalled(context) + "");
        		commonParam.put("one_store_acnt", identity.getOnestoreAccountHashes(context));
        		commonParam.put("network", getNetworkType());
        	}
        	if (aEventCase == 11 || aEventCase == 12 || aEventCase == 14) {
        		commonParam.put("network", getNetworkType());
        	}

    		// Joins every entry as key=value with & between them and Base64-encodes the whole
    		// string. For example, {a=1, b=2} becomes q=Base64("a=1&b=2"), with the order
    		// following the map's own iteration. An empty map is returned unchanged.
    		if (isEncode && commonParam != null && commonParam.size() > 0) {
    			String qrstr ="";
    			int i =0;
    			// 맵의통합(K,V) set 값
    			Set set = commonParam.entrySet();
    			
    			// iterator객체 생성(맵이 가진 요소들을 컬렉션형태로 리턴)
    			Iterator iterator = set.iterator();
    			// iterator는 데이터를 iterator하게 가져옴 haaNext()는 다음 데이터의 유무 값
    			Map.Entry entry ;
    			
    			while(iterator.hasNext()) {
    				entry=(Map.Entry)iterator.next();
    				String key = (String)entry.getKey();
    				String value = (String) entry.getValue();
    				qrstr += key + "="+ value;
    				// Adds & after every entry but the last, so three entries give a=1&b=2&c=3.
    				if (i < commonParam.size() - 1) {
    					qrstr += "&";
    				}
    				i++;
    			}

    			DebugLogger.log(context, TAG, "qrstr: " + qrstr, 2);
    			// Replaces the local reference only; the caller's map still holds the raw fields
    			// added above.
    			commonParam = new HashMap();
    			commonParam.put("q", IgawBase64.encodeString(qrstr));   
    		}
    	} catch(Exception e) {
    		// Null signals failure to the caller; the task started with it then reports an empty
    		// response.
    		commonParam = null;
    	}
    	
    	return commonParam;
	}
	/**
	 * "mobile" or "wifi" for a connected (or connecting) network, mobile first; "unknown" when
	 * neither is, "unKnown" when the state cannot be read.
	 */
	private String getNetworkType() {
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (cm == null) {
				return "unKnown";
			}
			NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if (mobile != null && (mobile.getState() == NetworkInfo.State.CONNECTED || mobile.getState() == NetworkInfo.State.CONNECTING)) {
				return "mobile";
			}
			NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (wifi != null && (wifi.getState() == NetworkInfo.State.CONNECTED || wifi.getState() == NetworkInfo.State.CONNECTING)) {
				return "wifi";
			}
			return "unknown";
		} catch (Exception e) {
			return "unKnown";
		}
	}

	/**
	 * Runs dispatch on the main thread, where callbacks are read and removed, while registration
	 * happens on whichever thread sent the request.
	 */
	private void notifyResponse(final int responseType, final String response, final long value) {
		if(mainHandler == null) {
			mainHandler = new Handler(Looper.getMainLooper());
		}
		
		mainHandler.post(new Runnable(){
			public void run() {
				
				if(callbacks != null) {
					PlusLockResponseCallback c = (PlusLockResponseCallback)callbacks.get(responseType);
					
					// With no callback stored for this type, every stored callback receives the
					// response along with this type's number, and none is removed. The values are
					// copied into a list first, so a callback that changes the map cannot break
					// the loop.
					if(c == null) {		
						Iterator j = new ArrayList(callbacks.values()).iterator();
						
						while(j.hasNext()){
							((PlusLockResponseCallback)j.next()).onResponse(responseType, response, value);
						}
						
						return;
					}
					
					// A matched callback fires once and is removed. A later response of the same
					// type with no new registration therefore falls into the broadcast branch
					// above.
					c.onResponse(responseType, response, value);
					callbacks.remove(responseType);
				}
			}
		});
	}
	
	/**
	 * Worker thread for one GET. params must already be buildParams output; a null params map
	 * makes run report an empty response.
	 */
	public class GetRequestTask extends Thread {
		private boolean showProgress;
		private String url = "";
		private Map params;
		private long value = 0;
		private LockDialogs.LoadingDialog progressDialog;
		private int requestId;
			
		public GetRequestTask(boolean showProgress, String url, Map params, int requestId) {
			this.showProgress = showProgress;
			this.url = url;
			this.params = params;
			this.value = 0;
			this.requestId = requestId;
			// The dialog appears only when showProgress is false. Its theme falls back to
			// translucent no-title if the themed lookup throws, and any dialog failure is ignored
			// so the request still runs. It is dismissed at the end of run.
			if(!showProgress) {
				try{
					if(progressDialog !=null) progressDialog.dismiss();
					int Theme = android.R.style.Theme_Translucent_NoTitleBar;
					try{
						Theme = LockDialogs.getDialogTheme(context);
					}catch(Exception e){}
					progressDialog = new LockDialogs.LoadingDialog(context, Theme, true);
					progressDialog.show();
				}catch(Exception e){}
			}
		}
		
		/**
		 * Same as the constructor above, but keeps value so it is returned to the callback.
		 */
		public GetRequestTask(boolean showProgress, String url,long value, Map params, int requestId) {
			this.showProgress = showProgress;
			this.url = url;
			this.params = params;
			this.value = value;
			this.requestId = requestId;
			if(!showProgress) {
				try{
					if(progressDialog !=null) progressDialog.dismiss();
					int Theme = android.R.style.Theme_Translucent_NoTitleBar;
					try{
						Theme = LockDialogs.getDialogTheme(context);
					}catch(Exception e){}
					progressDialog = new LockDialogs.LoadingDialog(context, Theme, true);
					progressDialog.show();
				}catch(Exception e){}
			}
		}
		
		@Override
		public void run() {
			super.run();
			String result = "";
			InputStream is = null;
			HttpURLConnection conn = null;			
			String qrstr = "";
			
			try {
				int i = 0;
				// 맵의통합(K,V) set 값
    			Set set = params.entrySet();
    			
    			// iterator객체 생성(맵이 가진 요소들을 컬렉션형태로 리턴)
    			Iterator iterator = set.iterator();
    			// iterator는 데이터를 iterator하게 가져옴 haaNext()는 다음 데이터의 유무 값
    			Map.Entry entry ;
    			
    			// Concatenates entries without URL-escaping; values from buildParams are either
    			// plain text or one Base64 q value.
    			while(iterator.hasNext()) {
    				entry=(Map.Entry)iterator.next();
    				String key = (String)entry.getKey();
    				String value = (String) entry.getValue();
    				qrstr += key + "="+ value;
    				
					if (i < params.size() - 1) {
						qrstr += "&";
					}
					i++;
				}
				
				DebugLogger.log(context, TAG, "httpurl: " + url, 2);
				DebugLogger.log(context, TAG, "qrstr: " + qrstr, 2);
				// The query is appended directly, so url must end with ?, as every built endpoint
				// does. For example, ...GetContentsBEQ? plus q=... gives one request line.
				URL u = new URL(url + qrstr);
				conn = (HttpURLConnection)u.openConnection();

				// 질의 파라미터 셋팅
				conn.setRequestMethod("GET");
				conn.setDoInput(true);
				// Both limits are 3000 ms, and connectFollowingRedirects copies them onto each
				// redirect hop.
				conn.setReadTimeout(3000);
		        conn.setConnectTimeout(3000);
		        
		        is = connectFollowingRedirects(conn);
				// A null stream, from a refused redirect or a failed connect, leaves result empty.
				if (is != null) {

					StringBuilder sb = new StringBuilder();
					BufferedReader reader = new BufferedReader(new InputStreamReader(is));
					String line= null;
					// Line breaks are dropped, so a multi-line body arrives joined into one line.
					while((line = reader.readLine()) != null) {
						sb.append(line);
					}
					result = sb.toString();
				}
			} catch (SocketTimeoutException e) {
				// Timeouts and all other failures alike report an empty string rather than an
				// error to the callback.
				result = "";
			} catch (Exception e) {
				result = "";
			}finally{
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				// Below API level 8 (parsed from the string SDK field), keep-alive is turned off
				// for the whole process.
				if (Integer.parseInt(Build.VERSION.SDK) < 8){
					System.setProperty("http.keepAlive", "false");
				}
				if (conn != null) {
					conn.disconnect();
				}
	        }	
			
			
			try{
				// Runs on this worker thread; notifyResponse moves delivery to the main thread. If
				// the dismiss throws, notifyResponse is skipped and no callback runs for this
				// request.
				if(progressDialog !=null) progressDialog.dismiss();	
					DebugLogger.log(context, TAG, "onPostExecute : " + result, 2);
				notifyResponse(requestId, result, value);
			}catch(Exception e){}
		}
	}
	
	/**
	 * Opens the stream for conn and follows redirects itself, returning the final hop's stream or
	 * null.
	 */
	private InputStream connectFollowingRedirects(URLConnection conn) {
        int redirectCount = 0;
        InputStream is = null;
        
        try {
        	boolean redirected;
        	do {
        		// Automatic following is turned off on every hop, so each Location can be checked
        		// before it is followed.
        		if (conn instanceof HttpURLConnection) {
        			((HttpURLConnection) conn).setInstanceFollowRedirects(false);
        		}
        		is = conn.getInputStream();
        		redirected = false;
        		if (conn instanceof HttpURLConnection) {
        			HttpURLConnection http = (HttpURLConnection) conn;
        			int stat = http.getResponseCode();
        			
        			DebugLogger.log(context, TAG, "URL status: " + stat, 2);
        			
        			// Statuses 300 to 307 count as redirects, except 304 and 306; for example, 302
        			// is followed and 308 is not.
        			if (stat >= 300 && stat <= 307 && stat != 306 &&
        					stat != HttpURLConnection.HTTP_NOT_MODIFIED) {
        				URL base = http.getURL();
        				String loc = http.getHeaderField("Location");
        				URL target = null;
        				if (loc != null) {
        					target = new URL(base, loc);
        				}
        				http.disconnect();

        				// Redirection should be allowed only for HTTP and HTTPS
        				// and should be limited to 5 redirections at most.
        				if (target == null
        						|| !(target.getProtocol().equals("http")
        								|| target.getProtocol().equals("https"))
        								|| redirectCount >= 5) {
        					// Reached when Location is missing, the target is not http or https,
        					// or on a sixth redirect. redirectCount counts hops already followed,
        					// so it runs from 0 to 5.
        					DebugLogger.log(context, TAG, "illegal URL redirect", 2);
        					return null;
        				}
        				redirected = true;
        				// The next hop is a fresh connection with default settings, so it is a
        				// plain GET without the original method, body or headers. Only the
        				// timeouts are carried over.
        				conn = target.openConnection();
        				conn.setConnectTimeout(http.getConnectTimeout());
        				conn.setReadTimeout(http.getReadTimeout());
        				redirectCount++;
        			}
        		}
        	} while (redirected);
        } catch (Exception e) {}

        // Exceptions during the hops are swallowed; the caller gets the last stream obtained, or
        // null if none was.
        return is;
    }
	
	/**
	 * Worker thread for one POST: the joined parameters are written as a UTF-8 body, then the
	 * response is read the same way as in GetRequestTask.
	 */
	public class PostRequestTask extends Thread {
		private boolean showProgress;
		private String url = "";
		private long value = 0;
		private Map params;
		private LockDialogs.LoadingDialog progressDialog;
		private int requestId;
		
		public PostRequestTask(boolean showProgress, String url, Map params, int requestId) {
			this.showProgress = showProgress;
			this.url = url;
			this.params = params;
			this.value = 0;
			this.requestId = requestId;
			// As in GetRequestTask, the dialog appears only when showProgress is false; the one
			// call site passes true.
			if(!showProgress) {
				try{
					if(progressDialog !=null) progressDialog.dismiss();
					int Theme = android.R.style.Theme_Translucent_NoTitleBar;
					try{
						Theme = LockDialogs.getDialogTheme(context);
					}catch(Exception e){}
					progressDialog = new LockDialogs.LoadingDialog(context, Theme, true);
					progressDialog.show();
				}catch(Exception e){}
			}
		}
		
		@Override
		public void run() {
			super.run();
			String qrstr = "";
			InputStream is = null;
			HttpURLConnection conn = null;			
			String result = "";
			
			try {
				URL u = new URL(url);
				conn = (HttpURLConnection) u.openConnection();
				conn.setRequestMethod("POST");
				conn.setDoInput(true);
				conn.setDoOutput(true);
				conn.setReadTimeout(3000);
				conn.setConnectTimeout(3000);
				// Sends the platform's default http.agent string as User-Agent.
				conn.setRequestProperty("User-Agent", System.getProperty("http.agent"));

				int i = 0;
				// 맵의통합(K,V) set 값
    			Set set = params.entrySet();
    			
    			// iterator객체 생성(맵이 가진 요소들을 컬렉션형태로 리턴)
    			Iterator iterator = set.iterator();
    			// iterator는 데이터를 iterator하게 가져옴 haaNext()는 다음 데이터의 유무 값
    			Map.Entry entry ;
    			
    			while(iterator.hasNext()) {
    				entry=(Map.Entry)iterator.next();
    				String key = (String)entry.getKey();
    				String value = (String) entry.getValue();
    				qrstr += key + "="+ value;
    				
					if (i < params.size() - 1) {
						qrstr += "&";
					}
					i++;
				}
				
				DebugLogger.log(context, TAG, "httpurl: " + url, 2);
				DebugLogger.log(context, TAG, "param = " + qrstr, 2);
				
				// The body must be written and closed before connectFollowingRedirects asks for
				// the response stream.
				OutputStream os = conn.getOutputStream();
				BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
				writer.write(qrstr);
				writer.flush();
				writer.close();
				os.close();
				
				is = connectFollowingRedirects(conn);
				if (is != null) {

					StringBuilder sb = new StringBuilder();
					BufferedReader reader = new BufferedReader(new InputStreamReader(is));
					String line= null;
					while((line = reader.readLine()) != null) {
						sb.append(line);
					}
					result = sb.toString();
				}
			} catch (SocketTimeoutException e) {
				
			} catch (Exception e) {
				// Timeouts are silent and other errors are printed; either way result stays empty.
				e.printStackTrace();
			}finally{
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (Integer.parseInt(Build.VERSION.SDK) < 8){
					System.setProperty("http.keepAlive", "false");
				}
				if (conn != null) {
					conn.disconnect();
				}
	        }	
			
			try{
				// Same delivery as in GetRequestTask: a dismiss failure skips the callback.
				if(progressDialog !=null) progressDialog.dismiss();	
					DebugLogger.log(context, TAG, "onPostExecute : " + result, 2);
				notifyResponse(requestId, result, value);
			}catch(Exception e){}
		}
	}
}
