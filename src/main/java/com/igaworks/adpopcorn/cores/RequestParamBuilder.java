/*
 * Assembles the device and user parameters the SDK sends with requests, in one of three forms: an
 * ampersand-joined query string, a Base64-encoded URL payload, or a flat JSON object. The
 * constructor starts a background thread that looks up the advertising id. It caches the id in the
 * "adpopcorn_parameter" preferences, hands it to AdPopcornManager as usn when none is set, and
 * then marks adIdDone; a three-second timer falls back to the cached id if the lookup has not
 * answered. buildQueryString is the core: it gathers stored age and gender, extra parameters,
 * display, locale, network, model, carrier, account lists and timezone. It also embeds the
 * participation, emulator and ad-block signature from buildResult.
 */
package com.igaworks.adpopcorn.cores;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.Display;

import com.igaworks.adpopcorn.cores.adblock.AdBlockDetector;
import com.igaworks.adpopcorn.cores.common.APLogger;
import com.igaworks.adpopcorn.cores.common.APUpdateLog;
import com.igaworks.adpopcorn.cores.common.CommonUtil;
import com.igaworks.adpopcorn.cores.common.SessionHelper;
import com.igaworks.core.AdvertisingIdClient;
import com.igaworks.core.DeviceIDManger;
import com.igaworks.util.IgawBase64;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

public class RequestParamBuilder{
	private String sdkVersion = APUpdateLog.SDK_VERSION;
	
	private String mediaKey = null;		// media key
	private String usn = null;
	/**
	 * Holds every key passed to setParameter other than the three reserved ones. Each entry is
	 * appended verbatim to every query, in HashMap iteration order, which is unspecified.
	 */
	private Map extraParams = new HashMap();
	
	private String network = null;
	private String hashKey = null;
	
	private String vendorParam = "";
	private String model = "";
	private String carrier = "";
	private String osVersion = "";
	private String vendor = "";
	private String age = "";
	private String gender = "";
	private String googleAdId = "";
	/**
	 * Replaced by the lookup's limit-ad-tracking flag, or by the cached value (default false) on
	 * the fallback paths.
	 */
	private boolean optOutEnabled = true;
	/**
	 * The last signature built by buildResult, replaced on every query build.
	 */
	private String result = "";
	private String country = "";
	/**
	 * Cached after the first non-empty lookup. An empty result is looked up again on every call.
	 */
	private String accountNames = "";
	private boolean useAccount = true;
	/**
	 * Hours from UTC, taken from the raw offset, which leaves out daylight saving. For example,
	 * 32400000 ms / 3600000 gives 9.0.
	 */
	private float timezoneOffset = 0.0f;
	private String oneStoreAccountNames = "";
	
	private final String paramMediaKey = "media_key";
	private final String paramUsn = "usn";
	private final String paramPtype = "ptype";
	private final String paramHeight = "height";
	private final String paramWidth = "width";
	private final String paramLanguage = "language";
	private final String paramCountry = "country";
	private final String paramNetwork = "network";
	private final String paramVersion = "version";
	private final String paramModel = "model";
	private final String paramCarrier = "carrier";
	private final String paramAcnt = "acnt";
	private final String paramUseAcnt = "use_acnt";
	private final String paramUtcOffset = "utc_offset";
	private final String paramVendor = "vendor";
	private final String paramOs = "os";
	private final String paramGoogleAdId = "google_ad_id";
	private final String paramOptOutEnabled = "android_opt_out_enabled";
	private final String paramSignature = "signature";
	private final String paramAge = "age";
	private final String paramGender = "gender";
	private final String paramHasOneStore = "has_one_store";
	private final String paramOneStoreAcnt = "one_store_acnt";	
	
	private boolean enabled = false;//파라미터 빌더 활성화 여부
	private boolean hasOneStore = false;
	private boolean adIdDone = false;
	/**
	 * Written by buildResult; read through isParticipated.
	 */
	private boolean participated = false;
	
	private boolean adBlocked = false;
	
	private final String androVmPackage = "com.androVM.vmconfig";
    private final String cyanogenFileManagerPackage = "com.cyanogenmod.filemanager";
    private final String genymotionLauncherPackage = "com.google.android.launcher.layouts.genymotion";
    private final String onemobilePackage = "me.onemobile.android";
    private final String popStorePackage = "com.pop.store";
    private final String bluestacksSetupPackage = "com.bluestacks.setup";
    private final String bluestacksFolderPackage = "com.bluestacks.bstfolder";
    private final String bluestacksCommandPackage = "com.bluestacks.BstCommandProcessor";
    private final String andyPackage = "org.greatfruit.andy";
    private final String andyImePackage = "org.greatfruit.andy.ime";
    private final String andyAppMonitorPackage = "org.greatfruit.andy.appmonitor";
    private final String noxServicePackage = "com.bignox.app.noxservice";
    
    private final String bstFolderSystemApkPath = "/system/app/BstFolder.apk";
    private final String bstFolderPrivApkPath = "/system/priv-app/BstFolder.apk";
    private final String bstCommandSystemApkPath = "/system/app/BstCommandProcessor.apk";
    private final String bstCommandPrivApkPath = "/system/priv-app/BstCommandProcessor.apk";
    private final String imeApkPath = "/system/app/ime.apk";
    private final String appMonitorApkPath = "/system/app/appmonitor.apk";
    private final String clickSyncApkPath = "/system/app/1clicksync.apk";
    private final String noxServiceApkPath = "/system/app/NoxService.apk";
    
    private final int adIdTimeoutMillis = 3600000;	// 3600000 miliseconds == 1hour
	
    
    // constructor
	public RequestParamBuilder(Context context){
		// adIdDone starts false, so callers polling isAdIdDone wait for the thread's callback or
		// its timeout.
		setAdIdDone(false);
		AdIdThread adIdThread = new AdIdThread(context);
		adIdThread.start();
	}
	
	/**
	 * Builds the signature "P|E|A-T": the participation flag for key, the emulator flag negated,
	 * the ad-block flag negated, then seconds since the epoch. Each flag is rendered by
	 * SessionHelper.toFlagString. With a non-empty key it also restores the usn before checking
	 * participation.
	 */
	public String buildResult(Context context, String key) {
		// Set to true first. If restoreUsn or checkParticipated throws for a non-empty key, the
		// catch leaves it true.
		this.participated = true;
		this.result = "";

		try{
			if (key != null && key.length() > 0) {
				
				AdPopcornManager.getInstance(context).restoreUsn(context);
				
				// When no usn is known after restoring, the advertising id is handed to
				// AdPopcornManager as the usn.
				if(getUsn() == null || getUsn().equals("")) {
					AdPopcornManager.getInstance(context).setUsn(this.googleAdId);
				}
				
				this.participated = SessionHelper.checkParticipated(context, key);
			}else{
				this.participated = false;
			}
		}catch(Exception e){
		}

		String result = SessionHelper.toFlagString(this.participated);
		// The emulator and ad-block flags are negated, so a true flag means no emulator package or
		// file was found and no blocker was detected.
		result = result + "|" + SessionHelper.toFlagString(!hasEmulatorInstalled(context));
		
		adBlocked = AdBlockDetector.isAdBlocked(context);
		result = result + "|" + SessionHelper.toFlagString(!adBlocked);
		// Integer division drops milliseconds, e.g. 1500123 ms becomes 1500.
		result += "-"+(System.currentTimeMillis()/1000);
		
		this.result = result;
		return result;
	}
	
	/**
	 * Returns the "|"-joined encoded names of all accounts of type "com.google", cached after the
	 * first non-empty result. As a side effect it sets useAccount, which ends false only when the
	 * permission is denied and bit 0x01 of the exception permission list is set.
	 */
	private String getAccountNames(Context context) {
        try {
        	if (accountNames != null && accountNames.length() > 0) {
        		useAccount = true;
        		return accountNames;
        	}
        	
        	accountNames = "";
        	useAccount = true;
        	
        	int permission = -1;
			// checkSelfPermission exists from API 23. Older versions ask the PackageManager about
			// this app's own package instead.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				permission = context.checkSelfPermission(Manifest.permission.GET_ACCOUNTS);
			}else{
				permission = context.getPackageManager().checkPermission(Manifest.permission.GET_ACCOUNTS, context.getPackageName());
			}
			
			if (permission == PackageManager.PERMISSION_GRANTED) {
				APLogger.log(context, "IGAW_QA", "GET_ACCOUNTS PERMISSION_GRANTED", APLogger.DEBUG);
				AccountManager accountManager = AccountManager.get(context);
				Account account[] = accountManager.getAccountsByType("com.google");
				for (int i = 0; i < account.length; i++) {
					// The separator goes only between names, so two accounts give "a|b" with no
					// trailing bar.
					if (i > 0) {
						accountNames += "|";
					}					
					accountNames += CommonUtil.encodeAccountName(account[i].name);
				}
			}else{
				APLogger.log(context, "IGAW_QA", "GET_ACCOUNTS PERMISSION_DENIED", APLogger.DEBUG);
				// Masking with 0x01 and testing >= 1 is true exactly when the lowest bit is set;
				// only then is use_acnt reported false.
				if ((AdPopcornManager.getInstance(context).getExceptionPermissionList() & 0x01) >= 1) {
					APLogger.log(context, "IGAW_QA", "exceptionPermissionList has GET_ACCOUNT", APLogger.DEBUG);
					useAccount = false;
				}
			}
        }catch (Exception e){
        	e.printStackTrace();
        }
        return accountNames;
    }
	
	/**
	 * Same lookup as getAccountNames for the second account type, without touching useAccount.
	 * When the permission is denied, it returns "".
	 */
	private String getOneStoreAccountNames(Context context) {
		try {
			if (oneStoreAccountNames != null && oneStoreAccountNames.length() > 0) {
				return oneStoreAccountNames;
			}
			
			oneStoreAccountNames = "";
			
			int permission = -1;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				permission = context.checkSelfPermission(Manifest.permission.GET_ACCOUNTS);
			}else{
				permission = context.getPackageManager().checkPermission(Manifest.permission.GET_ACCOUNTS, context.getPackageName());
			}
			
			if (permission == PackageManager.PERMISSION_GRANTED) {
				AccountManager accountManager = AccountManager.get(context);
				Account account[] = accountManager.getAccountsByType("com.one.onestore.android");
				for (int i = 0; i < account.length; i++) {
					if (i > 0) {
						oneStoreAccountNames += "|";
					}
					oneStoreAccountNames += CommonUtil.encodeAccountName(account[i].name);
				}
			}
		}catch (Exception e){
        	e.printStackTrace();
        }
		return oneStoreAccountNames;
	}
	
	private float getTimezoneOffset() {
		timezoneOffset = 0;
		try {
			Calendar cal = Calendar.getInstance();
			TimeZone tz = cal.getTimeZone();
			int rawOffset = tz.getRawOffset();
			// Float division keeps half-hour zones: -12600000 ms gives -3.5.
			timezoneOffset = (float)rawOffset / 3600000f;
		}catch (Exception e) {
			e.printStackTrace();
		}
		return timezoneOffset;
	}
	
	/**
	 * Checks twelve package names and then eight APK paths under /system, in order, returning true
	 * at the first hit. A SecurityException or other failure part-way through ends the scan with
	 * false.
	 */
	private boolean hasEmulatorInstalled(Context context) {
        PackageManager pm = context.getPackageManager();

        try {
            if (isPackageInstalled(pm, androVmPackage)) {
                return true;
            }
            if (isPackageInstalled(pm, cyanogenFileManagerPackage)) {
                return true;
            }
            if (isPackageInstalled(pm, genymotionLauncherPackage)) {
                return true;
            }
            if (isPackageInstalled(pm, onemobilePackage)) {
                return true;
            }
            if (isPackageInstalled(pm, popStorePackage)) {
                return true;
            }
            if (isPackageInstalled(pm, bluestacksSetupPackage)) {
                return true;
            }
            if (isPackageInstalled(pm, bluestacksFolderPackage)) {
                return true;
            }
            if (isPackageInstalled(pm, bluestacksCommandPackage)) {
                return true;
            }
            if (isPackageInstalled(pm, andyPackage)) {
                return true;
            }
            if (isPackageInstalled(pm, andyImePackage)) {
                return true;
            }
            if (isPackageInstalled(pm, andyAppMonitorPackage)) {
                return true;
            }
            if (isPackageInstalled(pm, noxServicePackage)) {
                return true;
            }
            File bstFolderSystemApk = new File(bstFolderSystemApkPath);
            if (bstFolderSystemApk != null && bstFolderSystemApk.exists() && bstFolderSystemApk.isFile()) {
                return true;
            }
            File bstFolderPrivApk = new File(bstFolderPrivApkPath);
            if (bstFolderPrivApk != null && bstFolderPrivApk.exists() && bstFolderPrivApk.isFile()) {
                return true;
            }
            File bstCommandSystemApk = new File(bstCommandSystemApkPath);
            if (bstCommandSystemApk != null && bstCommandSystemApk.exists() && bstCommandSystemApk.isFile()) {
                return true;
            }
            File bstCommandPrivApk = new File(bstCommandPrivApkPath);
            if (bstCommandPrivApk != null && bstCommandPrivApk.exists() && bstCommandPrivApk.isFile()) {
                return true;
            }
            File imeApk = new File(imeApkPath);
            if (imeApk != null && imeApk.exists() && imeApk.isFile()) {
                return true;
            }
            File appMonitorApk = new File(appMonitorApkPath);
            if (appMonitorApk != null && appMonitorApk.exists() && appMonitorApk.isFile()) {
                return true;
            }
            File clickSyncApk = new File(clickSyncApkPath);
            if (clickSyncApk != null && clickSyncApk.exists() && clickSyncApk.isFile()) {
                return true;
            }
            File noxServiceApk = new File(noxServiceApkPath);
            if (noxServiceApk != null && noxServiceApk.exists() && noxServiceApk.isFile()) {
                return true;
            }
        }
        catch(SecurityException e){
        }
        catch(Exception e){
        }

        return false;
    }

    private boolean isPackageInstalled(PackageManager packageManager, String targetPackage) {

        boolean found = false;
        try {
            // An absent package makes getApplicationInfo throw, and any exception counts as not
            // installed.
            packageManager.getApplicationInfo(targetPackage, 0 );
            found = true;
        } catch (Exception e) {}

        return found;
    }

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	
	public void setVendor(String vendor){
		// Null becomes "unknown", while an empty string is kept as it is.
		if(vendor == null) vendor = "unknown";
		this.vendor = vendor;
	}
	
	/**
	 * Three reserved keys, compared case-sensitively, set fields directly. Every other key goes
	 * into extraParams, and a key equal to "vendor" in any case also updates vendorParam.
	 */
	public void setParameter(String key, String value){
		if(key.equals("igaworks_app_key")){
			mediaKey = value;
		}
		else if(key.equals("igaworks_hash_key")){
			this.hashKey = value;
		}
		else if(key.equals("igaworks_test_country")) {
			this.country = value;
		}
		else{
			this.extraParams.put(key, value);
			if(key.equalsIgnoreCase("vendor"))
				setVendorParam(value);
		}
	}
	
	/**
	 * Reads the stored value on each call and overwrites the age field, which buildQueryString
	 * reads right after calling this.
	 */
	public String getAge(Context context){
		SharedPreferences prefs = context.getSharedPreferences("adpopcorn_parameter", Context.MODE_PRIVATE);
		age = prefs.getString("adpopcorn_sdk_age", "");
		return age;
	}
	public String getGender(Context context){
		SharedPreferences prefs = context.getSharedPreferences("adpopcorn_parameter", Context.MODE_PRIVATE);
		gender = prefs.getString("adpopcorn_sdk_gender", "");
		return gender;
	}

	
	public void setNetwork(String network){
		this.network = network;
	}
	
	public void setMediaKey(String key) {
		this.mediaKey = key;
	}
	
	public String getMediaKey() {
		return this.mediaKey;
	}
	
	public void setUsn(String usn) {
		this.usn = usn;
	}
	
	public String getUsn() {
		return this.usn;
	}

	public void setHashKey(String hashKey){
		this.hashKey = hashKey;
	}
	
	public String getHashKey(){
		return this.hashKey;
	}
	
	public void setVendorParam(String vendor){
		vendorParam = vendor;
	}
	
	
	////////////////////////////////////////////////////////////////////////////////////
	////////////////////////////////////////////////////////////////////////////////////
	// *** Premium 공백 쿼리 생성 Builder ***
	public String buildQueryString(Context context, boolean isPremium) {
		
		// Premium mode writes the literal placeholders {mc} and {usn} and skips the media-key
		// check. Otherwise a missing mediaKey returns "ERROR" at once. For example, mediaKey "abc"
		// and a null usn start the query as "media_key=abc&usn=&vendor=…".
		String query = "";
		
		if (isPremium) {
			query += paramMediaKey + "={mc}";
		}
		else {
			if (mediaKey == null || mediaKey.length() == 0) {
				return "ERROR";
			}
			query += paramMediaKey + "=" + mediaKey;
		}
		
		if (isPremium) {
			query += "&" + paramUsn + "={usn}";
		}
		else {
			if (usn == null || usn.length() == 0) {
				query += "&" + paramUsn + "=";
			}
			else {
				query += "&" + paramUsn + "=" + getUsn();
			}
		}

		query += "&" + paramVendor + "=" + vendor;
		query += "&" + paramVersion + "=" + sdkVersion;
		
		// The return values are ignored: these calls refresh the gender and age fields that the
		// next lines test.
		getGender(context);
		if (gender != null && gender.length() > 0) {
			query += "&" + paramGender + "=" + gender;
		}
		
		getAge(context);
		if (age != null && age.length() > 0) {
			query += "&" + paramAge + "=" + age;
		}

		// An extra "vendor" entry is appended alongside the vendor field, so the query can carry
		// two vendor pairs.
		Set set = extraParams.keySet();
        Iterator i = set.iterator();
        String key;
        String value;
        while (i.hasNext()){
        	key = (String)i.next();
        	value = (String) extraParams.get(key);
        	if (key.equalsIgnoreCase("vendor")){
        		vendorParam = value;			// param 중 vendor 찾아서 save
        	}
        	query += "&" + key + "=" + value;
        }
		
		Locale locale = Locale.getDefault();
		
		// get display info
		Display display = CommonUtil.getDisplay(context);
		
		query += "&" + paramPtype + "=" + "android";
		query += "&" + paramHeight + "=" + display.getHeight();
		query += "&" + paramWidth + "=" + display.getWidth();
		query += "&" + paramLanguage + "=" + locale.getLanguage();

		// A test country from setParameter overrides the locale's country.
		if (country != null && country.length() > 0) {
			query += "&" + paramCountry + "=" + country;		// test country에 따라 지역 분기
		}
		else {
			query += "&" + paramCountry + "=" + locale.getCountry();
		}
		
		
		try {
			// If the lookup throws, network keeps its previous value; a null is appended as the
			// text "null".
			setNetwork(CommonUtil.getNetworkType(context));
		} catch (Exception e) {}
		
		query += "&" + paramNetwork + "=" + this.network;

		// When Build.MODEL is empty, model keeps its previous value ("" at first).
		if(Build.MODEL != null && !Build.MODEL.equalsIgnoreCase(""))
			model = Build.MODEL; // 디바이스 모델 명
		
		query += "&" + paramModel + "=" + model;
		
		if(Build.VERSION.RELEASE != null && !Build.VERSION.RELEASE.equalsIgnoreCase(""))
			osVersion = Build.VERSION.RELEASE;    // os 버전
		
		query += "&" + paramOs + "=" + "a_" + osVersion;
		
		try{
			TelephonyManager tMgr =(TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
			// An empty or missing operator name becomes "unknown".
			if (tMgr != null) carrier = tMgr.getNetworkOperatorName();    // carrier 정보
			if(carrier == null || carrier.equalsIgnoreCase("")) carrier = "unknown";
		}catch(Exception e){}
		
		// Only the carrier is URL-encoded here, using the one-argument encode, which takes the
		// platform default charset; a space becomes "+".
		carrier = URLEncoder.encode(carrier);
		query += "&" + paramCarrier + "=" + carrier;
		
		query += "&" + paramHasOneStore + "=" + hasOneStore;
		query += "&" + paramOneStoreAcnt + "=" + getOneStoreAccountNames(context);
		
		// Prefers the in-memory id. Until the lookup finishes, it uses the id cached in
		// preferences by an earlier run, or else an empty value.
		if(googleAdId != null && googleAdId.length() > 0) {
			query += "&" + paramGoogleAdId + "=" + googleAdId;
		}
		else {
			try {
				SharedPreferences pref = context.getSharedPreferences("adpopcorn_parameter", Context.MODE_PRIVATE);
				String cachedAdId = pref.getString("google_ad_id", "");
				if (cachedAdId != null && cachedAdId.length() > 0) {
					query += "&" + paramGoogleAdId + "=" + cachedAdId;
				} else {
					query += "&" + paramGoogleAdId + "=";
				}
				
			} catch (Exception e) {
				e.printStackTrace();
				query += "&" + paramGoogleAdId + "=";
			}
		}
		
		query += "&" + paramOptOutEnabled + "=" + optOutEnabled;		// google ad param
		// buildResult runs on every build, re-checking emulator, ad block and participation. It
		// gets the in-memory googleAdId even when the cached id was used above, so an empty id
		// here marks the query not participated.
		query += "&" + paramSignature + "=" + this.buildResult(context, googleAdId);
		
		// getAccountNames sets useAccount as a side effect, so this line must stay before
		// use_acnt.
		query += "&" + paramAcnt + "=" + getAccountNames(context);
		query += "&" + paramUseAcnt + "=" + useAccount;
		// For example "utc_offset=9.0", or "-3.5" for a half-hour zone.
		query += "&" + paramUtcOffset + "=" + getTimezoneOffset();
		
		return query;
	}
	
	
	// encoded string 생성 Builder
	public String buildPageUrl(Context context, int pageNumber, String ckey){
		// The full query plus page index and ckey is Base64-encoded as one string. An "ERROR"
		// result from a missing media key is returned as it is.
		String query = buildQueryString(context, false);
		if ("ERROR".equals(query))
			return query;
		// ckey is appended as it is, without encoding; a null ckey appears as "null".
		query += "&page_idx=" + pageNumber + "&participated_ckey=" + ckey;
		query = IgawBase64.encodeString(query);
		return query;
	}

	// encoded string 생성 Builder
	public String buildRewardUrl(Context context, int rewardType){
		// The query is not checked for "ERROR" here, so a missing media key yields the encoding of
		// "ERROR&reward_type=…".
		String query = buildQueryString(context, false);
		query += "&reward_type=" + rewardType;
		query = IgawBase64.encodeString(query);
		return query;
	}
	
	
	
	/**
	 * One-shot thread that resolves the advertising id once per builder, then marks adIdDone.
	 */
	private class AdIdThread extends Thread {
		private Context context;
		private final String logTag = "ADIDThread";
		/**
		 * Guarded by this thread object's monitor. The callback clears it on entry, and the timer
		 * fallback acts only while it is still set.
		 */
		private boolean pending = true;
		
		public AdIdThread(Context context){
			this.context = context;
		}
		
		public void run(){
			super.run();

			try {
				// When an id is already present, no lookup runs and the builder is marked done at
				// once.
				if(googleAdId == null || googleAdId.length() < 1){
					// get advertising id via DeviceIDManger
					AdvertisingIdClient.AdInfo result = DeviceIDManger.getInstance(context).getAndroidADID(context, new AdvertisingIdClient.ADIDCallbackListener() {

								public void onResult(AdvertisingIdClient.AdInfo adInfo) {
									APLogger.log(context, logTag,"AdInfo onResult, adInfo : "+adInfo,  APLogger.DEBUG);
									// Cleared before any other work, so a timer firing afterwards
									// does nothing. A callback arriving after the timer still
									// overwrites the timer's fallback values.
									synchronized (AdIdThread.this) { pending = false; }
									PreferenceHelper pref = PreferenceHelper.getInstance();
									if (adInfo != null) {
										// The fresh id and opt-out flag are cached right away, so
										// the next start has them before its own lookup finishes.
										googleAdId = adInfo.getId();
										optOutEnabled = adInfo.isLimitAdTrackingEnabled();
										//디바이스의 ADID를 얻어오면 바로 캐싱해준다.
										pref.putPrefString(context, "adpopcorn_parameter", "google_ad_id", googleAdId);
										pref.putPrefBoolean(context, "adpopcorn_parameter", "optout_enabled", optOutEnabled);

										AdPopcornManager.getInstance(context).restoreUsn(context);
										if (getUsn() == null || getUsn().equals("")) {
											AdPopcornManager.getInstance(context).setUsn(googleAdId);
										}
										
									} else {
										try {
											// A null adInfo falls back to the last cached id and
											// opt-out flag, with opt-out defaulting to false.
											googleAdId = pref.getPrefString(context, "adpopcorn_parameter", "google_ad_id", "");
											optOutEnabled = pref.getPrefBoolean(context, "adpopcorn_parameter", "optout_enabled", false);
											
											AdPopcornManager.getInstance(context).restoreUsn(context);
											if (getUsn() == null || getUsn().equals("")) {
												AdPopcornManager.getInstance(context).setUsn(googleAdId);
											}
											
										} catch (Exception e) {
											e.printStackTrace();
										}
									}

									// The signature is refreshed with the resolved id before
									// completion is signalled.
									buildResult(context, googleAdId);
									setAdIdDone(true);
								}
							});

					// The returned AdInfo is only tested for null. On null, a 3000 ms fallback is
					// armed; the fields are filled by the callback or by the timer.
					if (result == null) {
						new Timer().schedule(new TimerTask() {

							@Override
							public void run() {
								synchronized (AdIdThread.this) {
								if (pending) {
									try {
										APLogger.log(context, logTag, "AdInfo timeout", APLogger.DEBUG);
										PreferenceHelper pref = PreferenceHelper.getInstance();
										googleAdId = pref.getPrefString(context, "adpopcorn_parameter", "google_ad_id", "");
										optOutEnabled = pref.getPrefBoolean(context, "adpopcorn_parameter", "optout_enabled", false);

										AdPopcornManager.getInstance(context).restoreUsn(context);
										if (getUsn() == null || getUsn().equals("")) {
											AdPopcornManager.getInstance(context).setUsn(googleAdId);
										}
										
									} catch (Exception e) {
										e.printStackTrace();
									}
									// Marked done even when the cache was empty, so waiting
									// callers go on with an empty id.
									setAdIdDone(true);
								}
								}
							}
						}, 3000L);
					}
					
				}else{
					setAdIdDone(true);
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
    
    
    
    
    public void setHasOneStore(boolean value) {
    	this.hasOneStore = value;
    }
    
    public String getGoogleAdId() {
    	return this.googleAdId;
    }
    
    public boolean isParticipated() {
    	return participated;
    }
    
	/**
	 * Becomes true through the callback, the timer fallback, or at once when an id was already
	 * present.
	 */
	public boolean isAdIdDone() {
		return adIdDone;
	}


	public void setAdIdDone(boolean adIdDone) {
		this.adIdDone = adIdDone;
	}

	/**
	 * Takes the ad id a lookup returned ("" when there was none); a real id is also kept for the
	 * next start, as the ad-id thread does.
	 */
	public void setGoogleAdId(Context context, String adId) {
		this.googleAdId = adId == null ? "" : adId;
		// An empty id is not written, so an id cached earlier survives for the next fallback.
		if (this.googleAdId.length() > 0)
			PreferenceHelper.getInstance().putPrefString(context, "adpopcorn_parameter", "google_ad_id", this.googleAdId);
	}

	/**
	 * The JSON bodies of the v3 API (NetworkController): the request parameters of
	 * buildQueryString as one JSON object, with the caller's own entry added when it has a key.
	 */
	public String getRequestParameter(Context context, String key, String value) {
		// When the media key is missing, the query "ERROR" has no "=", so toJson yields {} and
		// only the caller's entry can be added.
		JSONObject json = toJson(buildQueryString(context, false));
		try {
			if (key != null && key.length() > 0)
				json.put(key, value);
		} catch (Exception e) {
		}
		return json.toString();
	}

	public String getCampaignListParameter(Context context, int mediaMode, String adpopcornKey) {
		JSONObject json = toJson(buildQueryString(context, false));
		try {
			// media_mode is always added, while adpopcorn_key is added only when non-empty.
			json.put("media_mode", mediaMode);
			if (adpopcornKey != null && adpopcornKey.length() > 0)
				json.put("adpopcorn_key", adpopcornKey);
		} catch (Exception e) {
		}
		return json.toString();
	}

	public String getActionParameter(Context context, String key, JSONArray actions) {
		JSONObject json = toJson(buildQueryString(context, false));
		try {
			// actions is stored as a nested JSON array, unlike the query values, which are all
			// strings.
			json.put(key, actions);
		} catch (Exception e) {
		}
		return json.toString();
	}

	/**
	 * Splits on "&" and then on the first "=", keeping every value as a string. For example,
	 * "utc_offset=9.0&acnt=" gives {"utc_offset":"9.0","acnt":""}. Pairs with no "=" or with an
	 * empty name are dropped (i > 0), and a repeated key keeps its last value.
	 */
	private JSONObject toJson(String query) {
		JSONObject json = new JSONObject();
		try {
			for (String pair : query.split("&")) {
				int i = pair.indexOf('=');
				if (i > 0)
					json.put(pair.substring(0, i), pair.substring(i + 1));
			}
		} catch (Exception e) {
		}
		return json;
	}
}
