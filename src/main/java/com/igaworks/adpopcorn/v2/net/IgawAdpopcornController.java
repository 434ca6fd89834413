/*
 * Builds HTTP requests for numbered actions against configured server domains and hands each
 * response back on the main thread to the callback registered for that action. sendRequest stores
 * the caller's callback in a bounded, insertion-ordered map keyed by action id. It then picks an
 * endpoint and HTTP method for that id, and setupCommonParams adds device and SDK fields, packing
 * everything into one Base64 "q" parameter in background mode. Each request runs on its own
 * HttpGetThread or HttpPostThread, which follows up to five http/https redirects through
 * openConnectionCheckRedirects and then reports through httpRequestCallback. The callback map is
 * changed both by callers of sendRequest and by runnables posted to the main thread, and action 5
 * bypasses it for a dedicated auto-complete callback.
 */
package com.igaworks.adpopcorn.v2.net;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import com.igaworks.adpopcorn.v2.common.APLogger;
import com.igaworks.adpopcorn.v2.common.APUpdateLog;
import com.igaworks.adpopcorn.v2.core.IgawAdpopcornSDK;
import com.igaworks.adpopcorn.v2.dialog.APDialogManager;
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

public class IgawAdpopcornController {
	
	//=== ADPOPCORN SERVER REQUEST COMMON PARAMETER ========================
	/* ADPOPCORN MEDIA KEY */
	private final String MEDIA_KEY = "media_key";
	
	/* USER KEY */
	private final String USN = "usn";	
	
	/* GOOGLE AD-ID */
	private final String ADID = "google_ad_id";	
	
	/* USER OPTION STATUS IN GOOGLE SERVICE */
	private final String OPTOUT_ENABLED = "android_opt_out_enabled";

	/* PLATFORM MARKET NAME */
	private final String VENDOR = "vendor";	

	/* SDK VERSION */
	private final String SDK_VERSION = "version";	

	/* PLATFORM NAME */
	private final String PLATFORM_TYPE = "ptype";

	/* DEVICE WIDTH */
	private final String WIDTH = "width";
			
	/* DEVICE HEIGHT */
	private final String HEIGHT = "height";

	/* DEVICE LANGUAGE */
	private final String LANGUAGE = "language";

	/* DEVICE COUNTRY */
	private final String COUNTRY = "country";	 

	/* NETWORK TYPE */
	private final String NETWORK = "network";	

	/* DEVICE MODEL NAME */
	private final String MODEL = "model";	 

	/* DEVICE OS VERSION */
	private final String ANDROID_VERSION = "os";	 	
	
	/* DEVICE MOBILE CARRIER NAME */
	private final String CARRIER = "carrier";
	
	/* SKPLANET INSTALL STATUS */
	private final String HAS_TSTORE = "has_tstore";		
	
	/* SIGNATURE */
	private final String SIGNATURE = "signature";
	
	/* ORIENTATION */
	private final String ORIENTATION = "orientation";
	
	/* ACNT */
	private final String ACCOUNT = "acnt";

	/* DEVICE UTC TIME OFFSET */
	private final String UTC_OFFSET = "utc_offset";

	//=== COMMON PARMETER IN AD POPCORN =====================================
	public static final String PAGE_IDX = "page_idx";
	/**
	 * Public keys for request maps that callers build, so their names match the ones the server
	 * reads alongside the common parameters below.
	 */
	public static final String PARTICIPATED_CKEY = "participated_ckey";
	public static final String ADSPOT_KEY = "placement_key";
	public static final String CONTENTS_KEY = "contents_key";	
	public static final String CONTENTS_TYPE = "contents_type";
	public static final String AD_TYPE = "ad_type" ;
	public static final String IS_MIH = "is_mih";	
	//=============================================================================	
	
	
	
	public static final int GetType = 100;
	public static final int PostType = 200;
	
	private final int ONE_HOUR_MILLISECONDS = 60*60*1000; 
	
    /**
     * Reset to zero and recomputed by each getUtcOffset call, so it only holds the value from the
     * most recent request.
     */
    private float utcOffset = 0;	
	
	//=====================================================================
	private Context context ;
	private String TAG = "IgawAdpopcornController";
	/**
	 * Pending callbacks keyed by action id, created lazily by setCallbackListener and consumed by
	 * httpRequestCallback on the main thread; insertion order decides which entry is evicted
	 * first.
	 */
	private LinkedHashMap<Integer, IgawAdpopcornCallback> iAdpopcornNetCallbackListeners;
	/**
	 * Shared by all instances and bound to the main looper, so every network callback runs on the
	 * UI thread no matter which worker thread finished the request.
	 */
	private static Handler threadHandler = new Handler(Looper.getMainLooper());	

	
	public IgawAdpopcornController(Context context){
		this.context = context;
	}
	
	/**
	 * Divides the zone's raw offset, which leaves out daylight saving, by one hour in float
	 * arithmetic so half-hour zones survive: 32400000 ms gives 9.0 and 19800000 ms gives 5.5. If
	 * reading the calendar throws, the result stays 0.
	 */
	private float getUtcOffset(){
		utcOffset = 0;
		try{
			Calendar cal = Calendar.getInstance();
			utcOffset = cal.getTimeZone().getRawOffset() / 3600000F;			
			APLogger.Logging(context, TAG, "utcOffset : " + utcOffset, Log.VERBOSE);
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return utcOffset;	
	}
	

	/**
	 * A null callback is ignored and leaves the map untouched. The map holds at most 16 entries:
	 * once it has more than 15, the oldest inserted id is evicted before the new one is stored, so
	 * with 16 entries a new id 20 drops the first entry and the map stays at 16. Replacing the
	 * value of an existing id does not move it in eviction order.
	 */
	private void setCallbackListener(int actionId, IgawAdpopcornCallback callbackListener) {
		if (callbackListener != null) {
			if(iAdpopcornNetCallbackListeners == null)
				iAdpopcornNetCallbackListeners = new LinkedHashMap<Integer, IgawAdpopcornCallback>();
			
			if (iAdpopcornNetCallbackListeners.size() > 15) {
				int firstElement = iAdpopcornNetCallbackListeners.keySet().iterator().next();
				iAdpopcornNetCallbackListeners.remove(firstElement);
			}
			
			// The put is skipped only when the same listener object is already stored for this id;
			// a different listener replaces the old one.
			if(iAdpopcornNetCallbackListeners.get(actionId) == null || iAdpopcornNetCallbackListeners.get(actionId) != callbackListener){
				this.iAdpopcornNetCallbackListeners.put(actionId, callbackListener);
			}
				
		}
	}		
	
	/**
	 * Registers the callback first, so it is in place before any worker thread can finish. Ids 0
	 * to 4 and 6 to 18 start a request; id 5 belongs to sendAutoCompleteAppReward, and any other
	 * id stores the callback but sends nothing. In background mode the map must be mutable,
	 * because setupCommonParams writes into it.
	 */
	public void sendRequest(int actionId,Map<String,String> nameValuePairs, boolean isBackground, IgawAdpopcornCallback callback){

		setCallbackListener(actionId, callback);

		switch(actionId){
			case 0:
				loadAdSpot(nameValuePairs, isBackground);
				break;	
			case 1:
				loadOfferwallMediation(nameValuePairs, isBackground);
				break;
			case 2:
				checkParticipateInfo(nameValuePairs, isBackground);
				break;
			case 3:
				participateCampaign(nameValuePairs, isBackground);
				break;
			case 4:
				completeAppInstall(nameValuePairs, isBackground);
				break;	
			case 6:
				offersHistory(nameValuePairs, isBackground);
				break;		
			case 7:
				getPromotingCampaign(nameValuePairs, isBackground);
				break;	
			case 8:
				getPromotingHostDetail(nameValuePairs, isBackground);
				break;	
			case 9:
				completeVideoReward(nameValuePairs, isBackground);
				break;
			case 10:
				getSNSServiceInfo(nameValuePairs, isBackground);
				break;	
			case 11:
				checkFBFavorite(nameValuePairs, isBackground);
				break;	
			case 12:
				rewardFBFavorite(nameValuePairs, isBackground);
				break;	
			case 13:
				getPremiumCampaign(nameValuePairs, isBackground);
				break;
			case 14:
				checkPremiumParticipateInfo(nameValuePairs, isBackground);
				break;
			case 15:
				participatePremiumCampaign(nameValuePairs, isBackground);
				break;	
			case 16:
				completePremiumRetentionReward(nameValuePairs, isBackground);
				break;
			case 17:
				postDailyRetentionStop(nameValuePairs, isBackground);
				break;
			case 18:
				checkTstorePurchase(nameValuePairs, isBackground);
				break;
		}
	}
	
	public void sendImpressionURL(String httpurl){
		// Sends the URL with no parameters; HttpGetThread skips query building when the map is
		// null, so the URL is requested as given.
		new HttpGetThread(true, httpurl, null, GetType).start();
	}	
	
	/**
	 * Uses action id 5 and never touches the callback map: the callback and campaign key go
	 * straight to the thread, which calls back with the campaign key, on the worker thread rather
	 * than through the main-thread handler.
	 */
	public void sendAutoCompleteAppReward(Map<String,String> nameValuePairs, String campaignkey, boolean isBackground, IgawAdpopcornAutoCompleteCallback callback) {
		String url = IgawAdpopcornConfiguration.getInstance(context).CONVERSION_DOMAIN +"completeappinstalllistener"+ "?";
		Map<String,String> encodedOrigin = setupCommonParams(nameValuePairs, 5, isBackground);
		new HttpGetThread(url, encodedOrigin, 5, campaignkey, callback).start();
	}

	
	/**
	 * Same endpoint as loadOfferwallMediation, but sent as a POST body rather than a query string,
	 * with a different action id so each response finds its own callback.
	 */
	private void loadAdSpot(Map<String,String> nameValuePairs, boolean isBackground) {
		String url = IgawAdpopcornConfiguration.getInstance(context).REQ_DOMAIN+"GetContentsBEQ"+ "?";
		Map<String,String> encodedOrigin = setupCommonParams(nameValuePairs, 0, isBackground);		
		// Every thread started by these helpers passes true for its own background flag, so none
		// of these requests shows a progress dialog; the caller's isBackground only controls how
		// setupCommonParams builds the parameters.
		new HttpPostThread(true, url, encodedOrigin, 0).start();
	}
	
	private void loadOfferwallMediation(Map<String,String> nameValuePairs, boolean isBackground) {
		String url = IgawAdpopcornConfiguration.getInstance(context).REQ_DOMAIN+"GetContentsBEQ"+ "?";
		Map<String,String> encodedOrigin = setupCommonParams(nameValuePairs, 1, isBackground);
		new HttpGetThread(true, url, encodedOrigin, 1).start();
	}	
	
	private void checkParticipateInfo(Map<String,String> nameValuePairs, boolean isBackground) {
		String url = IgawAdpopcornConfiguration.getInstance(context).REQ_DOMAIN+"checkparticipate"+ "?";
		Map<String,String> encodedOrigin = setupCommonParams(nameValuePairs, 2, isBackground);
		new HttpGetThread(true, url, encodedOrigin, 2).start();
	}
	
	private void participateCampaign(Map<String,String> nameValuePairs, boolean isBackground) {
		String url = IgawAdpopcornConfiguration.getInstance(context).REQ_DOMAIN+"join"+ "?";
		Map<String,String> encodedOrigin = setupCommonParams(nameValuePairs, 3, isBackground);
		new HttpGetThread(true, url, encodedOrigin, 3).start();
	}
	
	private void completeAppInstall(Map<String,String> nameValuePairs, boolean isBackground) {
		String url = IgawAdpopcornConfiguration.getInstance(context).CONVERSION_DOMAIN+"CompleteAppInstall"+ "?";
		Map<String,String> encodedOrigin = setupCommonParams(nameValuePairs, 4, isBackground);
		new HttpGetThread(true, url, encodedOrigin, 4).start();
	}
	
	private void offersHistory(Map<String,String> nameValuePairs, boolean isBackground) {
		String url = IgawAdpopcornConfiguration.getInstance(context).REQ_DOMAIN+"offershistorybeq"+ "?";
		Map<String,String> encodedOrigin = setupCommonParams(nameValuePairs, 6, isBackground);
		new HttpGetThread(true, url, encodedOrigin, 6).start();
	}	
	
	private void getPromotingCampaign(Map<String,String> nameValuePairs, boolean isBackground) {
		// No "?" is appended here because the parameters travel in the POST body; the GET helpers
		// end their URLs with "?" so HttpGetThread can append the joined pairs directly.
		String url = IgawAdpopcornConfiguration.getInstance(context).REQ_DOMAIN+"promotingoffersbeq";
		Map<String,String> encodedOrigin = setupCommonParams(nameValuePairs, 7, isBackground);
		new HttpPostThread(true, url, encodedOrigin, 7).start();
	}

	private void getPromotingHostDetail(Map<String,String> nameValuePairs, boolean isBackground) {
		String url = IgawAdpopcornConfiguration.getInstance(context).REQ_DOMAIN+"promotinghostdetail"+ "?";
		Map<String,String> encodedOrigin = setupCommonParams(nameValuePairs, 8, isBackground);
		new HttpGetThread(true, url, encodedOrigin, 8).start();
	}	
	
	private void completeVideoReward(Map<String,String> nameValuePairs, boolean isBackground) {
		String url = IgawAdpopcornConfiguration.getInstance(context).CONVERSION_DOMAIN+"CompleteRewardVideo"+ "?";
		Map<String,String> encodedOrigin = setupCommonParams(nameValuePairs, 9, isBackground);
		new HttpGetThread(true, url, encodedOrigin, 9).start();
	}	
	
	private void getSNSServiceInfo(Map<String,String> nameValuePairs, boolean isBackground) {
		String url = IgawAdpopcornConfiguration.getInstance(context).SNS_DOMAIN+"GetSNSServices"+ "?";
		Map<String,String> encodedOrigin = setupCommonParams(nameValuePairs, 10, isBackground);
		new HttpGetThread(true, url, encodedOrigin, 10).start();
	}

	private void checkFBFavorite(Map<String,String> nameValuePairs, boolean isBackground) {
		String url = IgawAdpopcornConfiguration.getInstance(context).SNS_DOMAIN+"IsFavorite"+ "?";
		Map<String,String> encodedOrigin = setupCommonParams(nameValuePairs, 11, isBackground);
		new HttpGetThread(true, url, encodedOrigin, 11).start();
	}	
	
	private void rewardFBFavorite(Map<String,String> nameValuePairs, boolean isBackground) {
		String url = IgawAdpopcornConfiguration.getInstance(context).SNS_DOMAIN+"FavoriteCheckAndReward"+ "?";
		Map<String,String> encodedOrigin = setupCommonParams(nameValuePairs, 12, isBackground);
		new HttpGetThread(true, url, encodedOrigin, 12).start();
	}	
	
	private void getPremiumCampaign(Map<String,String> nameValuePairs, boolean isBackground) {
		String url = IgawAdpopcornConfiguration.getInstance(context).REQ_DOMAIN+"premiumoffersbeq"+ "?";
		Map<String,String> encodedOrigin = setupCommonParams(nameValuePairs, 13, isBackground);
		new HttpPostThread(true, url, encodedOrigin, 13).start();
	}	
	
	/**
	 * Same endpoint as checkParticipateInfo; the distinct action id 14 keeps the premium flow's
	 * callback separate from action 2's.
	 */
	private void checkPremiumParticipateInfo(Map<String,String> nameValuePairs, boolean isBackground) {
		String url = IgawAdpopcornConfiguration.getInstance(context).REQ_DOMAIN+"checkparticipate"+ "?";
		Map<String,String> encodedOrigin = setupCommonParams(nameValuePairs, 14, isBackground);
		new HttpGetThread(true, url, encodedOrigin, 14).start();
	}	

	/**
	 * Same endpoint as participateCampaign, with action id 15 so the premium callback is looked up
	 * separately.
	 */
	private void participatePremiumCampaign(Map<String,String> nameValuePairs, boolean isBackground) {
		String url = IgawAdpopcornConfiguration.getInstance(context).REQ_DOMAIN+"join"+ "?";
		Map<String,String> encodedOrigin = setupCommonParams(nameValuePairs, 15, isBackground);
		new HttpGetThread(true, url, encodedOrigin, 15).start();
	}	
	
	private void completePremiumRetentionReward(Map<String,String> nameValuePairs, boolean isBackground) {
		String url = IgawAdpopcornConfiguration.getInstance(context).CONVERSION_DOMAIN+"CompleteDailyRetention"+ "?";
		Map<String,String> encodedOrigin = setupCommonParams(nameValuePairs, 16, isBackground);
		new HttpGetThread(true, url, encodedOrigin, 16).start();
	}	
	
	private void postDailyRetentionStop(Map<String,String> nameValuePairs, boolean isBackground) {
		String url = IgawAdpopcornConfiguration.getInstance(context).REQ_DOMAIN+"postdailyretentionbeq"+ "?";
		Map<String,String> encodedOrigin = setupCommonParams(nameValuePairs, 17, isBackground);
		new HttpGetThread(true, url, encodedOrigin, 17).start();
	}
	
	private void checkTstorePurchase(Map<String,String> nameValuePairs, boolean isBackground) {
		String url = IgawAdpopcornConfiguration.getInstance(context).SKPLANET_DOMAIN+"CheckPurchase"+ "?";
		Map<String,String> encodedOrigin = setupCommonParams(nameValuePairs, 18, isBackground);
		new HttpGetThread(true, url, encodedOrigin, 18).start();
	}
	
	/**
	 * reqDomain is not used. Because background mode is off, the map comes back unchanged, with no
	 * common fields added and no encoding, or null if setupCommonParams throws.
	 */
	public Map<String,String> setup(String reqDomain, Map<String, String> nameValuePairs, int iActionId){
		return setupCommonParams(nameValuePairs,iActionId,false);
	}
	
	// COMMON PARAM FOR SERVER
	public synchronized Map<String,String> setupCommonParams(Map<String, String> nameValuePairs,int iActionId, boolean isBackground) {

		// Synchronized on this controller, so concurrent callers cannot interleave writes through
		// it. Any exception makes the method return null. HttpGetThread then requests the bare
		// URL, while HttpPostThread fails in its generic handler and reports an empty result.
		try {
		
	    	Locale locale = Locale.getDefault();
	    	String language = "";
	    	
	    	try{
	    		// A language saved under this preference key takes precedence over the device
	    		// locale; an empty or unreadable value falls through to the locale below.
	    		SharedPreferences prefs = context.getSharedPreferences("com.igaworks.adpopcorn.v2", Context.MODE_PRIVATE);
	    		language = prefs.getString("adpopcorn_string_language", "");
	    	}catch(Exception e){
	    		language = "";
	    	}
	    	
	    	if(language == null || language.length() == 0){
	    		
	    		if(locale != null){
	    			language = locale.getLanguage();
	    			
	    			// Chinese is split by region: country "CN" gives "zh_cn", and any other
	    			// country, for example "HK", gives "zh_tw".
	    			if(language.contains("zh")){
	    				String country = locale.getCountry();
	    				country = country.toLowerCase();
	    				
	    				if(country.equals("cn")){
	    					language = language+"_"+"cn";
	    				}else{
	    					language = language+"_"+"tw";
	    				}
	    			}
	    		}else{
	    			language = "";
	    		}
	    		
	    	}

			// Common device fields are added only in background mode. The context is cast to
			// Activity here, so a non-Activity context throws and the whole method returns null.
			if(isBackground){				
				nameValuePairs.put(COUNTRY, locale.getCountry());
				
				nameValuePairs.put(LANGUAGE, language);
				
				nameValuePairs.put(SDK_VERSION, APUpdateLog.SDK_VERSION);
				nameValuePairs.put(PLATFORM_TYPE, "android");
				
				nameValuePairs.put(VENDOR, IgawAdpopcornSDK.getSDKInstance((Activity)context, false).getMarket());
				nameValuePairs.put(MEDIA_KEY, IgawAdpopcornSDK.getSDKInstance((Activity)context, false).getMediakey());
				
				String adId = IgawAdpopcornSDK.getSDKInstance((Activity)context, false).getGoogleAdId();
				
				// setSignature must run before getSignature at the SIGNATURE put below, so the
				// signature is computed from the ad id just read.
				IgawAdpopcornSDK.getSDKInstance((Activity)context, false).setSignature(this.context, adId);
				
				nameValuePairs.put(ADID, adId);
				nameValuePairs.put(OPTOUT_ENABLED, IgawAdpopcornSDK.getSDKInstance((Activity)context, false).isOptOutEnabled() +"");
				nameValuePairs.put(USN, IgawAdpopcornSDK.getSDKInstance((Activity)context, false).getUSN(context));
				nameValuePairs.put(SIGNATURE, IgawAdpopcornSDK.getSDKInstance((Activity)context, false).getSignature());
				
				// PLATFORM VERSION & DEVICE MODEL
				String androidVersion = "", carrierName = "unknown", model ="";					
				
				// The OS version is sent with an "a_" prefix, for example "a_4.4.2", and left out
				// entirely when the release string is blank.
				if(Build.VERSION.RELEASE != null && !Build.VERSION.RELEASE.equalsIgnoreCase("")){
					androidVersion = android.os.Build.VERSION.RELEASE;
					nameValuePairs.put(ANDROID_VERSION, "a_" + androidVersion);
				}	
				
				try{
					TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
					
					if(tm != null)
						carrierName = tm.getNetworkOperatorName();
					
					// A missing telephony service, a null name or an empty name all end as
					// "unknown"; exceptions are swallowed and keep that default.
					if(carrierName == null || carrierName.equalsIgnoreCase(""))
						carrierName = "unknown";
					
				}catch(Exception e){
				}
				
				// Values are later joined into name=value pairs without escaping, so the carrier
				// name is encoded here: "A B" becomes "A+B". This one-argument form uses the
				// platform default charset.
				carrierName = URLEncoder.encode(carrierName);
				nameValuePairs.put(CARRIER, carrierName);					
				
				if(Build.MODEL != null && !Build.MODEL.equalsIgnoreCase("")){
					model = android.os.Build.MODEL;
					nameValuePairs.put(MODEL, model);
				}
				
				nameValuePairs.put(NETWORK, getCustomNetworkInfo(this.context));
				
				// getApplicationInfo throws when the named package is not installed, so the catch
				// branch is what records "false".
				try{
					PackageManager pm = context.getPackageManager();
					pm.getApplicationInfo("com.skt.skaf.A000Z00040", 0);				
					
					nameValuePairs.put(HAS_TSTORE, "true");	
				}catch(Exception e){				
					nameValuePairs.put(HAS_TSTORE, "false");	
				}
				
				// GET DEVICE SIZE
				Display display = this.GetDisplay(context);
				// Pixel size of the default display in its current rotation, so width and height
				// swap when the device is turned.
				nameValuePairs.put(HEIGHT, display.getHeight() +"");
				nameValuePairs.put(WIDTH, display.getWidth() +"");
		
				// GET DEVICE ORIENTATION 
				try{				
					// Orientation comes from the Activity configuration; if that throws, display
					// rotation is used instead, with 0 and 180 degrees treated as portrait and 90
					// and 270 as landscape.
					Configuration config = ((Activity)(context)).getResources().getConfiguration();
					if(config != null && config.orientation == Configuration.ORIENTATION_PORTRAIT){
						nameValuePairs.put(ORIENTATION, "portrait");
					}else{
						nameValuePairs.put(ORIENTATION, "landscape");
					}			
				}catch(Exception e){
					
					int orientation = display.getRotation();
					if(orientation == Surface.ROTATION_0 || orientation == Surface.ROTATION_180){
						nameValuePairs.put(ORIENTATION, "portrait");
					}else{
						nameValuePairs.put(ORIENTATION, "landscape");
					}
				}
				nameValuePairs.put(ACCOUNT, IgawAdpopcornSDK.getSDKInstance((Activity)context, false).getGoogleAccountList());	
				// Sent as the float's string form, for example "9.0" or "5.5".
				nameValuePairs.put(UTC_OFFSET, getUtcOffset()+"");

			}

	        // Joins every pair as name=value with "&" between, so a map of a=1 and b=2 becomes
	        // "a=1&b=2", in the map's iteration order. That string is Base64-encoded and becomes
	        // the only parameter, "q". The caller's own map keeps the fields added above, because
	        // a new map is returned.
	        String qrstr = "";
	        if (isBackground && nameValuePairs != null && nameValuePairs.size() > 0) {
	              int idx=0;
	              for (Map.Entry<String, String> entry : nameValuePairs.entrySet()) {
	                    String name = entry.getKey();
	                    String val = entry.getValue();
	                    qrstr += (name + "=" + val);
	                    // Writing "&" only before the last index avoids a trailing separator; the
	                    // same pattern is repeated in both request threads.
	                    if(idx < (nameValuePairs.size()-1)) 
	                    	qrstr += "&";
	                    idx++;
	              }

					APLogger.Logging(context, TAG, "q: " + qrstr, Log.VERBOSE);

	              nameValuePairs = new HashMap<String, String>();
	              String encodedparam = IgawBase64.encodeString(qrstr);
	              nameValuePairs.put("q", encodedparam);
	        }

	        return nameValuePairs;
			
		}catch(Exception e){
			return null;
		}
	}
	
	private Display GetDisplay(Context context)
	{
		return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
	}

	/**
	 * Takes the smaller screen dimension as the portrait width and divides it by the density
	 * bucket. For example, 1200 pixels at 160 dpi gives 7 virtual inches, which counts as a
	 * tablet.
	 */
	protected boolean isTablet(Context context)
	{
	    // Compute screen size
	    // portrait_width_pixel : portrait mode width of this device.
	    // dots_per_virtual_inch : This is not "real" dpi.
	    // virutal_width_inch : portrait mode width of this device as inch.
		int portrait_width_pixel = Math.min(context.getResources().getDisplayMetrics().widthPixels, context.getResources().getDisplayMetrics().heightPixels);
	    int dots_per_virtual_inch = context.getResources().getDisplayMetrics().densityDpi; 
	    float virutal_width_inch = portrait_width_pixel / dots_per_virtual_inch;

	    // if device is 2-inch wider, it is tablet.
	    if(virutal_width_inch > 2){
	        return true;
	    }
	    return false;	    
	}	


	/**
	 * Sends one POST request on its own thread, with the pairs written as a UTF-8 form body, and
	 * reports the text response and a timeout flag through httpRequestCallback.
	 */
	public class HttpPostThread extends Thread {
		private boolean isBackground = false;
		private String httpurl = "";
		private Map<String,String> nameValuePairs ;
		private boolean timeout = false;
		private int actionId;

		private APDialogManager.CommonProgressDialog progressDialog = null;

		public HttpPostThread(boolean isBackground, String httpurl, Map<String,String> nameValuePairs, int actionId){
			this.isBackground = isBackground;		
			this.httpurl = httpurl;
			this.nameValuePairs = nameValuePairs;
			this.actionId = actionId;
			this.timeout = false;

			// The dialog is created in the constructor, on the thread that creates this object,
			// and only when isBackground is false; any failure creating or showing it is ignored
			// so the request still starts.
			if(!this.isBackground){
				try{

					if(progressDialog !=  null) progressDialog.dismiss();


					int nDialogStyle = android.R.style.Theme_Translucent_NoTitleBar;

					try{
						nDialogStyle = APDialogManager.getDialogStyle(context);
					}catch(Exception ex){
					}

					progressDialog = new APDialogManager.CommonProgressDialog(context, nDialogStyle);
					progressDialog.show();

				}catch(Exception e){

				}
			}
		}

		@Override
		public void run() {
			super.run();
			InputStream inputStream = null;
			    	
			HttpURLConnection urlConnection = null;
			
			String result = "";
				
			try {
				URL url = new URL(httpurl);
				urlConnection = (HttpURLConnection) url.openConnection();
				urlConnection.setRequestMethod("POST");
				urlConnection.setDoInput(true);
				urlConnection.setDoOutput(true);
				urlConnection.setReadTimeout(3000);
				urlConnection.setConnectTimeout(3000);
				// Reuses the platform's default HTTP agent string as the User-Agent.
				urlConnection.setRequestProperty("User-Agent", System.getProperty("http.agent"));
				
				// The body is joined exactly like a query string, with no escaping here; in
				// background mode it is the single Base64 "q" pair.
				String param = "";
				int idx=0;
				for (Map.Entry<String, String> entry : nameValuePairs.entrySet()) {
					String name = entry.getKey();
					String val = entry.getValue();
					
					param = param + (name+"="+val);
					
					if(idx < (nameValuePairs.size() -1))
						param = param + "&";
					
					idx++;
				}
				
				APLogger.Logging(context, TAG, "httpurl: "+ httpurl, Log.VERBOSE);
				APLogger.Logging(context, TAG, "param = " + param, Log.VERBOSE);

				// The body has to be fully written and the stream closed before the response code
				// is read, because reading it sends the request.
				OutputStream outputStream = urlConnection.getOutputStream();
				BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
				writer.write(param);
				writer.flush();
				writer.close();
				outputStream.close();
				// The response is read here so that a read timeout reaches the handler below.
				urlConnection.setInstanceFollowRedirects(false);
				urlConnection.getResponseCode();

				// Returns null when a redirect cannot be followed or an error status makes
				// getInputStream throw; result then stays empty.
				inputStream = openConnectionCheckRedirects(urlConnection);

				if(inputStream != null ){
					StringBuilder builder = new StringBuilder();
					BufferedReader rd = new BufferedReader(new InputStreamReader(inputStream));
					String line;
					while ((line = rd.readLine()) != null) {
						builder.append(line);
					}
					
					result = builder.toString();
				}				
			}catch(SocketTimeoutException e){

				// A connect or read timeout sets the flag passed to the callback, and result stays
				// an empty string.
				timeout = true;	
				
			}catch (Exception e) {
				e.printStackTrace();
			}finally {
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

				// Build.VERSION.SDK is the string form of the API level; below level 8 connection
				// reuse is turned off process-wide.
				if(Integer.parseInt(Build.VERSION.SDK) < 8){
					System.setProperty("http.keepAlive", "false");
				}
				
				if(urlConnection != null) urlConnection.disconnect();
			}
			
			try{
				
				if(progressDialog !=  null) progressDialog.dismiss();
							
				APLogger.Logging(context, TAG, "onPostExecute : "+ result, Log.VERBOSE);
				
				// Runs after every outcome, so the registered callback always receives a response,
				// an empty string, or the timeout flag.
				httpRequestCallback(actionId, result, timeout);
				
			}catch(Exception e){
			}			
		}
	}	
	

	/**
	 * Sends one GET request with the pairs appended to the URL, then reports either through
	 * httpRequestCallback or, for action 5, through the auto-complete callback with its campaign
	 * key.
	 */
	public class HttpGetThread extends Thread {
		private boolean isBackground = false;
		private String httpurl = "";
		private Map<String,String> nameValuePairs ;
		private boolean timeout = false;
		private int actionId;
		private IgawAdpopcornAutoCompleteCallback callback;
		private String campaignKey = "";
		private APDialogManager.CommonProgressDialog progressDialog = null;
		
		public HttpGetThread(boolean isBackground, String httpurl, Map<String,String> nameValuePairs, int actionId){
			this.isBackground = isBackground;		
			this.httpurl = httpurl;
			this.nameValuePairs = nameValuePairs;
			this.actionId = actionId;
			this.timeout = false;
			this.callback = null;

			if(!this.isBackground){
				try{

					if(progressDialog !=  null) progressDialog.dismiss();


					int nDialogStyle = android.R.style.Theme_Translucent_NoTitleBar;

					try{
						nDialogStyle = APDialogManager.getDialogStyle(context);
					}catch(Exception ex){
					}

					progressDialog = new APDialogManager.CommonProgressDialog(context, nDialogStyle);
					progressDialog.show();

				}catch(Exception e){

				}
			}
		}
		
		/**
		 * Used only for the auto-complete reward path: it always runs in background mode with no
		 * dialog, and keeps the callback and campaign key for the response.
		 */
		public HttpGetThread(String httpurl, Map<String,String> nameValuePairs, int actionId, String campaignKey , IgawAdpopcornAutoCompleteCallback callback){
			this.isBackground = true;		
			this.httpurl = httpurl;
			this.nameValuePairs = nameValuePairs;
			this.actionId = actionId;
			this.campaignKey = campaignKey;
			this.timeout = false;
			this.callback = callback;
			
		}
		
		@Override
		public void run() {
			super.run();			
				
			InputStream inputStream = null;
			HttpURLConnection urlConnection = null;
			
			String result = "";
				
			try {
				String paramString = "";
				// With a null map, as from sendImpressionURL, the query part stays empty and the
				// URL is requested unchanged.
				if(nameValuePairs != null){
					int idx=0;
					for (Map.Entry<String, String> entry : nameValuePairs.entrySet()) {
					    String name = entry.getKey();
						String val = entry.getValue();
					    
						paramString = paramString + (name + "=" + val );
						if(idx < (nameValuePairs.size()-1)) paramString = paramString + "&";

						idx++;
						
					}
				}
				APLogger.Logging(context, TAG, "httpurl: "+ httpurl, Log.VERBOSE);
				APLogger.Logging(context, TAG, "request: "+ paramString, Log.VERBOSE);

				// The joined pairs are appended raw, which relies on each endpoint URL already
				// ending in "?".
				URL url = new URL(httpurl + paramString);

				urlConnection = (HttpURLConnection) url.openConnection();
				urlConnection.setRequestMethod("GET");
				urlConnection.setDoInput(true);
				urlConnection.setReadTimeout(3000);
				urlConnection.setConnectTimeout(3000);
				// The first response is read here so that a connect or read timeout reaches the
				// SocketTimeoutException handler below.
				urlConnection.setInstanceFollowRedirects(false);
				urlConnection.getResponseCode();

				inputStream = openConnectionCheckRedirects(urlConnection);
				
				if(inputStream != null ){
					StringBuilder builder = new StringBuilder();
					BufferedReader rd = new BufferedReader(new InputStreamReader(inputStream));
					String line;
					while ((line = rd.readLine()) != null) {
						builder.append(line);
					}
					
					result = builder.toString();
				}
			
			}catch(SocketTimeoutException e){

				// Both the timeout and the generic failure leave an empty result, and only the
				// timeout sets the flag the callback sees.
				timeout = true;
				result = "";
				
			}catch (Exception e) {
				
				result = "";
				
			}finally {
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

				if(Integer.parseInt(Build.VERSION.SDK) < 8){
					System.setProperty("http.keepAlive", "false");
				}
				
				if(urlConnection != null) urlConnection.disconnect();
			}
			
			try{

				if(progressDialog !=  null) progressDialog.dismiss();
				
				APLogger.Logging(context, TAG, "onPostExecute : "+ result, Log.VERBOSE);
				
				// auto-complete reward responses go to their own callback
				if(actionId == 5){
					
					// A null callback simply drops the response; this path never posts to the main
					// thread.
					if(callback != null){
						callback.onResponse(result, campaignKey, timeout);						
					}
					
				}else{
					httpRequestCallback(actionId, result, timeout);	
				}
			
			}catch(Exception e){
			}
		}	
	}
	
	/**
	 * Posts to the main thread so listeners run on the UI thread. A listener stored for this type
	 * is called once and removed, so each registration covers one response. If none is stored,
	 * every stored listener is called with this type and none are removed, which is how an
	 * impression response with type 100 reaches them.
	 */
	private void httpRequestCallback(final int type, final String response, final boolean timeout){
		
		// The static field is set when the class loads; this check only recreates the handler if
		// it has become null.
		if (threadHandler == null ) 
            threadHandler = new Handler(Looper.getMainLooper());
		
        threadHandler.post(new Runnable(){
		        public void run() {
		    		if(iAdpopcornNetCallbackListeners != null){
		    			IgawAdpopcornCallback adpopcornCallbackListener = null;
		    			
		    			adpopcornCallbackListener = iAdpopcornNetCallbackListeners.get(type);

		    			if (adpopcornCallbackListener == null) {
		    				Iterator<Integer> iter = iAdpopcornNetCallbackListeners.keySet().iterator();
		    				while (iter.hasNext()) {
		    					// Every value was stored as non-null by setCallbackListener, so
		    					// each entry can be called directly; listeners have to check the
		    					// type themselves.
		    					adpopcornCallbackListener = iAdpopcornNetCallbackListeners.get(iter.next());
		    					adpopcornCallbackListener.onResponse(type, response, timeout);
		    				}
		    			} else {
		    				adpopcornCallbackListener.onResponse(type, response, timeout);
		    				iAdpopcornNetCallbackListeners.remove(type);
		    			}
		    		}
		    	}
        });
	}
	
	
    /**
     * Reads the response of an already configured connection and follows redirects by hand.
     * Statuses 300 to 307 are followed, except 304 and 306, only to http or https targets. Any
     * exception, including the one getInputStream raises for error statuses, is swallowed, so the
     * caller gets null or the stream obtained before the failure.
     */
    private InputStream openConnectionCheckRedirects(URLConnection c) {
    	
    	boolean redir;
    	int redirects = 0;
    	
    	InputStream in = null;
    	
    	try{
	    	do {

	    		if (c instanceof HttpURLConnection) {
	    			((HttpURLConnection) c).setInstanceFollowRedirects(false);
	    		}
	    		
	    		// read the headers etc
				in = c.getInputStream();
				
				redir = false;
				if (c instanceof HttpURLConnection) {
					HttpURLConnection http = (HttpURLConnection) c;
					int stat = http.getResponseCode();
					APLogger.Logging(context, TAG, "URL status: " + stat, Log.VERBOSE);
					// For example, 302 redirects, while 200, 304, 306 and 308 fall through and
					// return the stream already opened.
					if (stat >= 300 && stat <= 307 && stat != 306 &&
						stat != HttpURLConnection.HTTP_NOT_MODIFIED) {
						URL base = http.getURL();
						String loc = http.getHeaderField("Location");
						
						URL target = null;
						if (loc != null) {
							target = new URL(base, loc);
						}
						// The redirect connection is closed before the next hop opens.
						http.disconnect();
						
						// Redirection should be allowed only for HTTP and HTTPS
						// and should be limited to 5 redirections at most.
						if (target == null || !(target.getProtocol().equals("http")
							|| target.getProtocol().equals("https"))
							|| redirects >= 5) {
							APLogger.Logging(context, TAG, "illegal URL redirect", Log.VERBOSE);
							// The counter is checked before it grows: hops 1 to 5 are followed as
							// redirects goes from 0 to 4, and a sixth redirect status arrives with
							// the count at 5 and returns null.
							return null;
						}
						redir = true;
						// The next hop is a new connection with the same timeouts. The request method
						// and body set by the caller are not carried over to it.
						c = target.openConnection();
						// Without these the new hop would use the platform's default timeouts
						// instead of the 3-second limits of the first connection.
						c.setReadTimeout(3000);
						c.setConnectTimeout(3000);
						redirects++;
					}
				}
	    	} while (redir);
	    	
    	}catch(Exception e){
    		
    	}
    	
    	return in;
    }
    
    public String getCustomNetworkInfo(Context context){
    	
		try{
			
			if(context == null) return "unKnown";
			
			ConnectivityManager conMan = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if(conMan == null) return "unKnown";
			
			// Mobile is checked before Wi-Fi, so a device with both connected or connecting
			// reports "mobile".
			NetworkInfo mobile = conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			NetworkInfo wifi = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
						
			//Mobile network check
			if (mobile != null && (mobile.getState() == NetworkInfo.State.CONNECTED || mobile.getState() == NetworkInfo.State.CONNECTING))
				return "mobile";
			//Wifi network check
			else if (wifi != null && (wifi.getState() == NetworkInfo.State.CONNECTED || wifi.getState() == NetworkInfo.State.CONNECTING))
				return "wifi";

			// "unknown" in lower case means neither network is up; the capital-K "unKnown" means a
			// null context, no connectivity service, or an exception, so the two strings tell
			// those cases apart.
			return "unknown";
			
		}catch(Exception e){
			e.printStackTrace();
		}		
		
		return "unKnown";		
    }  
	    
}
