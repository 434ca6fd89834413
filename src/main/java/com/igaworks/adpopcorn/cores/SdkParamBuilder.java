/*
 * Collects device, account and app-key data into the JSON body shared by the SDK's requests. The
 * constructor starts AdIdThread, which fetches the advertising ID through DeviceIDManger, stores
 * it with the opt-out flag in the "adpopcorn_parameter" preferences, and then sets adLoaded; if no
 * result arrives, a 3-second timer falls back to the stored values. initialize computes the three
 * sign flags and the timestamp. buildParams reads those fields, reloads accounts, age, gender,
 * network and the UTC offset, and returns null until an app key is set. buildPageRequest and the
 * buildRequestWith methods wrap buildParams, add request-specific keys and serialize the result.
 */
package com.igaworks.adpopcorn.cores;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;

import com.igaworks.adpopcorn.IgawAdpopcornAddOn;
import com.igaworks.adpopcorn.cores.check.OptOutChecker;
import com.igaworks.adpopcorn.cores.common.APUpdateLog;
import com.igaworks.adpopcorn.cores.common.AppKeyVerifier;
import com.igaworks.adpopcorn.cores.common.CommonUtils;
import com.igaworks.adpopcorn.cores.common.APLogger;
import com.igaworks.core.AdvertisingIdClient;
import com.igaworks.core.DeviceIDManger;

import java.io.File;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class SdkParamBuilder 
{
	/**
	 * Holds every putParameter key that is not one of the three recognised igaworks keys.
	 */
	private Map extras = new HashMap();
	
	/**
	 * adLoaded starts false and is set true by AdIdThread once the advertising ID is known or the
	 * timeout fallback has run.
	 */
	private boolean enabled = false, adLoaded = false;
	
	private String appKey = "", usn="", adid="";
	private String network = "", carrier = "", model = "", manufacturer = "", osVersion = "", sdkVersion = APUpdateLog.SDK_VERSION;
	private String market = "";
	private String testCountry = "";
	private boolean useGoogleAccount = true;
	private String reserved = "";
	private JSONArray googleAccounts;

	private boolean hasOneStore = true;
	private String reserved2 = "";
	private JSONArray oneStoreAccounts;
	
	private float utcOffset;
	private String age = "";
	private String gender = "";

	/**
	 * Starts true and is replaced by the limit-ad-tracking value from the ad-ID callback, or by
	 * the stored flag (default false) on the fallback paths.
	 */
	private boolean optOutEnabled = true;
	
	private String userKey = "";
	private boolean sign1 = false;
	private boolean sign2 = false;
	private boolean sign3 = false;
	/**
	 * Unix time in whole seconds, set at the end of initialize; stays 0 if initialize never ran.
	 */
	private long timestamp;
	
	/**
	 * Guard that makes initialize skip its work when it is entered again while a previous call is
	 * still running.
	 */
	private boolean updating = false;
	
	/**
	 * Package names probed by isEmulator through isPackageInstalled; a hit on any one of them
	 * makes it return true.
	 */
	private final String VM_CONFIG_PACKAGE = "com.androVM.vmconfig";
	private final String FILE_MANAGER_PACKAGE = "com.cyanogenmod.filemanager";
	private final String GENYMOTION_PACKAGE = "com.google.android.launcher.layouts.genymotion";
	private final String ONEMOBILE_PACKAGE = "me.onemobile.android";
	private final String POP_STORE_PACKAGE = "com.pop.store";
	
	private final String BLUESTACKS_SETUP_PACKAGE = "com.bluestacks.setup";
	private final String BLUESTACKS_FOLDER_PACKAGE = "com.bluestacks.bstfolder";
	private final String BLUESTACKS_CMD_PACKAGE = "com.bluestacks.BstCommandProcessor";
	private final String BLUESTACKS_HOME_PACKAGE = "com.bluestacks.home";
	
	private final String ANDY_PACKAGE = "org.greatfruit.andy";
	private final String ANDY_IME_PACKAGE = "org.greatfruit.andy.ime";
	private final String ANDY_APPMONITOR_PACKAGE = "org.greatfruit.andy.appmonitor";
	
	private final String NOX_SERVICE_PACKAGE = "com.bignox.app.noxservice";
	
	/**
	 * Directory and apk path pieces that isEmulator joins into fixed File checks and also matches
	 * as substrings while scanning priv-app.
	 */
	private final String SYSTEM_APP_DIR = "/system/app";
	private final String SYSTEM_PRIV_APP_DIR = "/system/priv-app";
	private final String BST_FOLDER_APK = "/BstFolder.apk";
	private final String BLUESTACKS_FOLDER_APK = "/com.bluestacks.bstfolder.apk";
	private final String BST_CMD_APK = "/BstCommandProcessor.apk";
	private final String BLUESTACKS_CMD_APK = "/com.bluestacks.BstCommandProcessor.apk";
	private final String BLUESTACKS_SETTINGS_APK = "/com.bluestacks.settings.apk";
	private final String IME_APK_PATH = "/system/app/ime.apk";
	private final String APPMONITOR_APK_PATH = "/system/app/appmonitor.apk";
	private final String ONECLICKSYNC_APK_PATH = "/system/app/1clicksync.apk";
	private final String NOX_SERVICE_APK_PATH = "/system/app/NoxService.apk";
	
	/**
	 * JSON keys written by buildParams and buildPageRequest; changing one changes the request
	 * body.
	 */
	private final String KEY_APP_KEY = "app_key";
	private final String KEY_USN = "usn";
	private final String KEY_ADID = "adid";
	private final String KEY_NETWORK = "network";
	private final String KEY_CARRIER = "carrier";
	private final String KEY_MODEL = "model";
	private final String KEY_MANUFACTURER = "manufacturer";
	private final String KEY_OS_VERSION = "os_version";
	private final String KEY_SDK_VERSION = "sdk_version";
	private final String KEY_WIDTH = "width";
	private final String KEY_HEIGHT = "height";
	
	private final String KEY_COUNTRY = "country";
	private final String KEY_LANGUAGE = "language";
	private final String KEY_USE_GOOGLE_ACCOUNT = "use_google_account";
	private final String KEY_GOOGLE_ACCOUNT_LIST = "google_account_list";
	private final String KEY_HAS_ONE_STORE = "has_one_store";
	private final String KEY_ONE_STORE_ACCOUNT_LIST = "one_store_account_list";
	private final String KEY_UTC_OFFSET = "utc_offset";
	private final String KEY_PAGE_IDX = "page_idx";
	private final String KEY_PARTICIPATED_CKEY = "participated_ckey";
	private final String KEY_PLATFORM = "platform";
	private final String KEY_MARKET = "market";
	private final String KEY_ANDROID_OPT_OUT_ENABLED = "android_opt_out_enabled";
	private final String KEY_AGE = "age";
	private final String KEY_GENDER = "gender";
	private final String KEY_SIGN_1 = "sign_1";
	private final String KEY_SIGN_2 = "sign_2";
	private final String KEY_SIGN_3 = "sign_3";
	private final String KEY_TIMESTAMP = "timestamp";
	private final String KEY_IMEI_SHA1 = "imei_sha1";
	
	private final int AD_REFRESH_INTERVAL_MS = 3600000; // 1 hour
	
	/**
	 * adid is still "" when the thread starts, because field initializers run before this body, so
	 * run() always takes the callback branch here.
	 */
	public SdkParamBuilder(Context ctx){
		setAdLoaded(false);
		AdIdThread adIDThraed = new AdIdThread(ctx);
		adIDThraed.start();
	}	
	
	public void initialize(Context ctx, String igawCt)
	{
		// The local appKey below holds only the argument; the appKey field is not changed by this
		// method.
		if( !updating ){
			updating = true;
			
			// Set to true before the try, so an empty argument or any exception during
			// verification leaves sign1 true.
			sign1 = true;
			
			try
			{
				String appKey = ((igawCt != null && igawCt.length() > 0) ? igawCt : "");
				if(appKey.length() == 0){
					sign1 = true;
				}else{
					// The manager is loaded before getUsn so that setDefaultUsn only fills the usn
					// when none is set yet.
					SdkManager.getInstance(ctx).load(ctx);
					String usn = getUsn();
					if( usn == null || usn.equals("") )
						SdkManager.getInstance(ctx).setDefaultUsn(igawCt);
					
					// sign1 ends false only when AppKeyVerifier accepts the argument.
					sign1 = !AppKeyVerifier.verify(ctx, appKey);
				}
			} catch( Exception e ){
			}
			
			sign2 = isEmulator(ctx);
			sign3 = OptOutChecker.check(ctx);
			
			// Integer division drops the milliseconds, for example 5999 ms gives 5.
			timestamp = System.currentTimeMillis()/1000;
			
			updating = false;
		}
	}
	
	/**
	 * Rebuilds the list on every call: each Google account name is SHA-1 hashed, and the list is
	 * empty when GET_ACCOUNTS is not granted.
	 */
	private JSONArray loadGoogleAccounts(Context ctx)
	{
		try
		{
			googleAccounts = new JSONArray();
			useGoogleAccount = true;
			
			int accountPermission = -1;
			// Runtime permission check from API 23 (M); older releases ask the PackageManager for
			// this package instead.
			if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M )
				accountPermission = ctx.checkSelfPermission( "android.permission.GET_ACCOUNTS" );
			else
				accountPermission = ctx.getPackageManager().checkPermission("android.permission.GET_ACCOUNTS", ctx.getPackageName());
			
			if (accountPermission == PackageManager.PERMISSION_GRANTED) {
				APLogger.log(ctx, "IGAW_QA", "GET_ACCOUNTS PERMISSION_GRANTED", Log.DEBUG);
				final Account[] accounts = AccountManager.get(ctx).getAccountsByType("com.google");
				for (Account account : accounts)
					googleAccounts.put( CommonUtils.sha1(account.name) );
			}else{
				APLogger.log(ctx, "IGAW_QA", "GET_ACCOUNTS PERMISSION_DENIED", Log.DEBUG);
				
				// bit 1 of the exception permission list marks GET_ACCOUNTS
				if ((SdkManager.getInstance(ctx).getExceptionPermissionList() & 1) >= 1){
					APLogger.log(ctx, "IGAW_QA", "exceptionPermissionList has GET_ACCOUNT", Log.DEBUG);
					useGoogleAccount = false;
				}
			}
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}
		// The field is returned even after an exception, so callers get the partly filled array
		// rather than null.
		return googleAccounts;
	}

	/**
	 * Works like loadGoogleAccounts for the one-store account type, but has no exception-list
	 * check and no flag to clear.
	 */
	private JSONArray loadOneStoreAccounts(Context ctx)
	{
		try
		{
			oneStoreAccounts = new JSONArray();
			int accountPermission = -1;
			if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M )
				accountPermission = ctx.checkSelfPermission( "android.permission.GET_ACCOUNTS" );
			else
				accountPermission = ctx.getPackageManager().checkPermission("android.permission.GET_ACCOUNTS", ctx.getPackageName());
			
			if (accountPermission == PackageManager.PERMISSION_GRANTED) {
				final Account[] accounts = AccountManager.get(ctx).getAccountsByType("com.one.onestore.android");
				for (Account account : accounts)
					oneStoreAccounts.put( CommonUtils.sha1(account.name) );
			}
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}
		return oneStoreAccounts;
	}
	
	/**
	 * Uses the raw zone offset without daylight saving, in hours: 32400000 ms gives 9.0 and
	 * 19800000 ms gives 5.5; on failure the result is 0.0.
	 */
	private float computeUtcOffset()
	{
		utcOffset = 0.0f;
		try
		{
			utcOffset = Calendar.getInstance().getTimeZone().getRawOffset() / 3600000.0f;
		} catch (Exception e){
			e.printStackTrace();
		}
		return utcOffset;
	}
	
	/**
	 * Runs three stages in order: package probes, then fixed apk paths, then a scan of the
	 * priv-app directory. The first hit returns true, and any exception returns false.
	 */
	private boolean isEmulator(Context ctx)
	{
		PackageManager pm = ctx.getPackageManager();
		try {
			if( isPackageInstalled(pm, VM_CONFIG_PACKAGE)
					|| isPackageInstalled(pm, FILE_MANAGER_PACKAGE)
					|| isPackageInstalled(pm, GENYMOTION_PACKAGE)
					|| isPackageInstalled(pm, ONEMOBILE_PACKAGE)
					|| isPackageInstalled(pm, POP_STORE_PACKAGE) ){
				return true;
			}else if( isPackageInstalled(pm, BLUESTACKS_SETUP_PACKAGE) 
					|| isPackageInstalled(pm, BLUESTACKS_FOLDER_PACKAGE)
					|| isPackageInstalled(pm, BLUESTACKS_CMD_PACKAGE)
					|| isPackageInstalled(pm, BLUESTACKS_HOME_PACKAGE) ){
				return true;
			}else if( isPackageInstalled(pm, ANDY_PACKAGE)
					|| isPackageInstalled(pm, ANDY_IME_PACKAGE)
					|| isPackageInstalled(pm, ANDY_APPMONITOR_PACKAGE) ){
				return true;
			}else if( isPackageInstalled(pm, NOX_SERVICE_PACKAGE) ){
				return true;
			}else{
				
				File[] bstFiles = 
					{
					new File(SYSTEM_APP_DIR, BST_FOLDER_APK),
					new File(SYSTEM_APP_DIR, BLUESTACKS_FOLDER_APK),
					new File(SYSTEM_APP_DIR, BST_CMD_APK),
					new File(SYSTEM_APP_DIR, BLUESTACKS_CMD_APK),
					new File(SYSTEM_APP_DIR, BLUESTACKS_SETTINGS_APK),
					
					new File(SYSTEM_PRIV_APP_DIR, BST_FOLDER_APK),
					new File(SYSTEM_PRIV_APP_DIR, BLUESTACKS_FOLDER_APK),
					new File(SYSTEM_PRIV_APP_DIR, BST_CMD_APK),
					new File(SYSTEM_PRIV_APP_DIR, BLUESTACKS_CMD_APK),
					new File(SYSTEM_PRIV_APP_DIR, BLUESTACKS_SETTINGS_APK),
					
					new File(IME_APK_PATH), 
					new File(APPMONITOR_APK_PATH),
					
					new File(ONECLICKSYNC_APK_PATH),
					new File(NOX_SERVICE_APK_PATH)
					};
				
				// These fixed paths count only when they point at regular files; a directory with
				// the same name does not match here.
				for( File file : bstFiles ){
					if( file != null && file.exists() && file.isFile() )
						return true;
				}
				
				// Scan the priv-app folder for BlueStacks apks
				try {
					// Matches any entry whose path contains one of the apk names, including
					// directories that the fixed-path stage skipped.
					File folder = new File(SYSTEM_PRIV_APP_DIR);
					if( folder != null && folder.exists() ){
						File[] files = folder.listFiles();
						if( files != null ){
							for( int i = 0, size = files.length; i < size; i++ ){
								File file = files[i];
								String filepath = file.getPath();
								if( filepath != null ){
									if( filepath.contains(BST_FOLDER_APK)
											|| filepath.contains(BLUESTACKS_FOLDER_APK)
											|| filepath.contains(BST_CMD_APK)
											|| filepath.contains(BLUESTACKS_CMD_APK)
											|| filepath.contains(BLUESTACKS_SETTINGS_APK) )
									return true;
								}
							}
						}
					}
				}
				catch( Exception e ){
				}
			}
			return false;
		}catch( SecurityException se ){
			return false;
		}catch( Exception e ){
			return false;
		}
	}
	
	/**
	 * getApplicationInfo throws when the package is absent, and that exception is mapped to false,
	 * so any failure reads as not installed.
	 */
	private boolean isPackageInstalled(PackageManager pm, String packagename)
	{
		try
		{
			pm.getApplicationInfo(packagename, 0);
			return true;
		}
		catch (Exception e)
		{
			return false;
		}
	}
	
	public boolean getEnabled(){
		return this.enabled;
	}

	public void setEnabled(boolean bValue){
		this.enabled = bValue;
	}
	
	/**
	 * A null market is stored as "unknown", so the market key is never null in buildParams.
	 */
	public void setMarket(String value){
		if( value == null )
			value = "unknown";
		this.market = value;
	}
	
	/**
	 * Both app-key names write the same field, so whichever is put last wins; a test country
	 * overrides the locale country in buildParams.
	 */
	public void putParameter(String key, String value){
		if( key.equals("igaworks_app_key") )
			appKey = value;
		else if( key.equals("igaworks_hash_key") )
			appKey = value;
		else if( key.equals("igaworks_test_country") )
			testCountry = value;
		else
			extras.put(key, value);
	}
	
	/**
	 * Re-read from preferences on every buildParams call; the default "" makes buildParams leave
	 * the age key out.
	 */
	public String loadAge(Context ctx){
		age = PreferenceHelper.getInstance().getString(ctx, "adpopcorn_parameter", "adpopcorn_sdk_age", ""); 
		return age;
	}
	
	public String loadGender(Context ctx){
		gender = PreferenceHelper.getInstance().getString(ctx, "adpopcorn_parameter", "adpopcorn_sdk_gender", ""); 
		return gender;
	}
	
	public void setNetwork(String value){
		network = value;
	}
	
	public void setAppKey(String appKey){
		this.appKey = appKey;
	}
	
	public String getAppKey(){
		return appKey;
	}
	
	public void setUsn(String usn){
		this.usn = usn;
	}
	
	public String getUsn(){
		return usn;
	}
	
	public void setUserKey(String userKey){
		this.userKey = userKey;
	}
	
	public String getUserKey(){
		return userKey;
	}
	
	/**
	 * Runs once from the constructor. pending is guarded by the thread object's monitor, so the
	 * timeout task acts only if the callback has not yet cleared it.
	 */
	private class AdIdThread extends Thread{
		
		private Context context;
		private final String LOG_TAG = "ADIDThread";
		private boolean pending = true;
		public AdIdThread(Context context){
			this.context = context;
		}
		
		public void run() {
			super.run();
			
			try{
				// Already-known adid: only marks the load as done and does not call initialize.
				if(adid != null && adid.length() >= 1){
					// adid already exists.
					setAdLoaded(true);
				}else{
					// adid does not exist yet; request it through a callback.
					AdvertisingIdClient.ADIDCallbackListener adidCallbackListener;
					adidCallbackListener = new AdvertisingIdClient.ADIDCallbackListener() {
						@Override
						public void onResult(AdvertisingIdClient.AdInfo adInfo) {
							APLogger.log(context, LOG_TAG, "AdInfo onResult, adInfo : " + adInfo, Log.DEBUG);
							// Cleared first, so a timeout task that takes the lock afterwards
							// skips its fallback.
							synchronized (AdIdThread.this) { pending = false; }
							PreferenceHelper pr = PreferenceHelper.getInstance();
							if (adInfo != null) {
								adid = adInfo.getId();
								optOutEnabled = adInfo.isLimitAdTrackingEnabled();
								// Persisting the ID and flag lets a later null result or timeout
								// reuse them through the fallback branch.
								pr.putString(context, "adpopcorn_parameter", "google_ad_id", adid);
								pr.putBoolean(context, "adpopcorn_parameter", "optout_enabled", optOutEnabled);
								SdkManager.getInstance(context).load(context);
								String usn = getUsn();
								if( usn == null || usn.equals("") )
									SdkManager.getInstance(context).setDefaultUsn(adid);
							}else {
								try{	
									adid = pr.getString(context, "adpopcorn_parameter", "google_ad_id", "");
									optOutEnabled = pr.getBoolean(context, "adpopcorn_parameter", "optout_enabled", false);
									SdkManager.getInstance(context).load(context);
									String usn = getUsn();
									if(usn == null || usn.equals(""))
										SdkManager.getInstance(context).setDefaultUsn(adid);
								}catch(Exception e){
									e.printStackTrace();
								}
							}

							// Passes the advertising ID as initialize's second argument, so the
							// sign flags and timestamp are computed after the ID is known; the
							// timeout path below does not call initialize.
							initialize(context, adid);
							setAdLoaded(true);
						}
					};

					// The timer is scheduled only when this call returns null; otherwise
					// completion relies on the callback alone.
					if(DeviceIDManger.getInstance(context).getAndroidADID(context, adidCallbackListener) == null){
						// Fall back to the stored values after 3 seconds if no callback arrived.
						Timer timer = new Timer();

						TimerTask adinfoTimeout = new TimerTask() {
							@Override
							public void run() {
								synchronized (AdIdThread.this) {
								if(pending){
									try{
										APLogger.log(context, LOG_TAG, "AdInfo timeout", Log.DEBUG);
										PreferenceHelper pr = PreferenceHelper.getInstance();
										adid = pr.getString(context, "adpopcorn_parameter", "google_ad_id", "");
										optOutEnabled = pr.getBoolean(context, "adpopcorn_parameter", "optout_enabled", false);
										SdkManager.getInstance(context).load(context);
										String usn = getUsn();
										if(usn == null || usn.equals(""))
											SdkManager.getInstance(context).setDefaultUsn(adid);
									}catch(Exception e){
										e.printStackTrace();
									}
									setAdLoaded(true);
								}
								}
							}
						};
						// Runs once, 3000 ms after scheduling.
						timer.schedule(adinfoTimeout, 3 * 1000);
					}
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}


	/**
	 * Builds the common request parameters.
	 * @return the parameters, or null when no app key is set
	 */
	public JSONObject buildParams(Context ctx) {

		// key tracks the entry being written; any exception ends the outer try and returns the
		// object with only the keys put so far.
		JSONObject json = new JSONObject();
		String key = null;

		try {
			if( appKey == null || appKey.length() == 0 )
				return null;

			key = KEY_APP_KEY;
			json.put(key, appKey);

			key = KEY_USN;
			if( usn != null && usn.length() != 0){
				json.put(key, getUsn());
			}else{
				json.put(key, "");
			}				

			key = KEY_ADID;
			if(adid != null && adid.length() > 0){
				json.put(key, adid);
			}
			else{
				try{
					// Reads the same preference that the ad-ID callback writes, so a value stored
					// by an earlier run can still be sent before the callback arrives.
					String googleAdId = ctx.getSharedPreferences("adpopcorn_parameter", Context.MODE_PRIVATE).getString("google_ad_id", "");
					if(googleAdId != null && googleAdId.length() > 0){
						json.put(key, googleAdId);
					}else{
						json.put(key, "");
					}
				}catch(Exception e){
					e.printStackTrace();
					json.put(key, "");
				}
			}

			key = KEY_NETWORK;
			try {
				// On failure the network from the previous call, or "", is sent.
				setNetwork(CommonUtils.getNetwork(ctx));
			} catch (Exception e) {

			}
			json.put(key, network);

			// set operator name
			key = KEY_CARRIER;
			try
			{
				TelephonyManager phoneMgr = (TelephonyManager) ctx.getSystemService( Context.TELEPHONY_SERVICE );
				if( phoneMgr != null )
					carrier = phoneMgr.getNetworkOperatorName();

				if(carrier == null || carrier.equalsIgnoreCase(""))
					carrier = "unknown";
			} catch (Exception e){

			}
			// Always URL-encoded, so a carrier of "My Carrier" is sent as "My+Carrier"; a blank
			// name becomes "unknown" first.
			carrier = URLEncoder.encode(carrier);
			json.put(key, carrier);


			key = KEY_MODEL;
			// A blank Build value keeps the previously stored field, which is "" on the first
			// call; manufacturer and OS version follow the same rule.
			if( Build.MODEL != null && !Build.MODEL.equalsIgnoreCase(""))
				model = Build.MODEL;
			json.put(key, model);

			key = KEY_MANUFACTURER;
			if( Build.MANUFACTURER != null && !Build.MANUFACTURER.equalsIgnoreCase(""))
				manufacturer = Build.MANUFACTURER;
			json.put(key, manufacturer);

			key = KEY_OS_VERSION;
			if( Build.VERSION.RELEASE != null && ! Build.VERSION.RELEASE.equalsIgnoreCase(""))
				osVersion = Build.VERSION.RELEASE;
			json.put(key, osVersion);

			key = KEY_SDK_VERSION;
			json.put(key, sdkVersion);
			
			//screen
			Display display = CommonUtils.getDisplay(ctx);
			key = KEY_WIDTH;	json.put(key, display.getWidth());
			key = KEY_HEIGHT;	json.put(key, display.getHeight());

			// country
			Locale locale = Locale.getDefault();
			key = KEY_COUNTRY;
			
			// A non-empty igaworks_test_country set through putParameter replaces the locale
			// country.
			if(testCountry != null && testCountry.length() > 0){
				json.put(key, testCountry);
			}else{
				json.put(key, locale.getCountry());
			}

			// language
			key = KEY_LANGUAGE;
			json.put(key, locale.getLanguage());

			// use google account
			key = KEY_USE_GOOGLE_ACCOUNT;
			// Written before loadGoogleAccounts runs below, so this is the flag left by the
			// previous call; on the first call it is true.
			json.put(key, useGoogleAccount);

			// google account
			key = KEY_GOOGLE_ACCOUNT_LIST;
			json.put(key, loadGoogleAccounts(ctx));

			key = KEY_HAS_ONE_STORE;
			json.put(key, hasOneStore);

			// one store account
			key = KEY_ONE_STORE_ACCOUNT_LIST;
			json.put(key, loadOneStoreAccounts(ctx));

			// utc offset
			key = KEY_UTC_OFFSET;
			json.put(key, computeUtcOffset());

			// market configuration
			key = KEY_MARKET;
			json.put(key, this.market);
			
			key = KEY_ANDROID_OPT_OUT_ENABLED;
			json.put(key, this.optOutEnabled);
			
			// platform
			key = KEY_PLATFORM;
			json.put(key, "android");
			
			key = KEY_AGE;
			// Age and gender keys are added only when the stored values are non-empty.
			loadAge(ctx);
			if(age != null && age.length() > 0){
				json.put(key, this.age);
			}

			key = KEY_GENDER;
			loadGender(ctx);
			if(gender != null && gender.length() > 0){
				json.put(key, this.gender);
			}
			
			key = KEY_SIGN_1;
			// The sign flags and timestamp are sent as initialize left them, or as false and 0 if
			// it has not run.
			json.put(key, sign1);

			key = KEY_SIGN_2;
			json.put(key, sign2);

			key = KEY_SIGN_3;
			json.put(key, sign3);

			key = KEY_TIMESTAMP;
			json.put(key, timestamp);
						
			try{
				// The IMEI key is added only when the manager enables it; an empty IMEI is sent as
				// "" rather than hashed.
				if(SdkManager.getInstance(ctx).isImeiEnabled()){
					key = KEY_IMEI_SHA1;
					String imei = IgawAdpopcornAddOn.getIMEI(ctx);
					if(imei != null && imei.length() > 0){
						json.put(key, CommonUtils.sha1(imei));
					}
					else{
						json.put(key, "");
					}
				}
			}catch(NoClassDefFoundError e){		// the add-on classes may be absent
			}catch(NoSuchMethodError n){
			}catch(Exception e){
			}
		} catch (Exception e) {

		}
		return json;
	}

	/**
	 * Returns null when buildParams does; a pageIdx of -1 omits page_idx, and a null or empty ckey
	 * omits participated_ckey. For example, 2 and "" add only page_idx.
	 */
	public String buildPageRequest(Context ctx, int pageIdx, String participatedCkey)
	{
		JSONObject json = buildParams(ctx);
		if( json == null )
			return null;
		
		String key = null;
		try{
			if( pageIdx != -1 ) {
				key = KEY_PAGE_IDX;
				json.put(key, pageIdx);
			}
			if( participatedCkey != null && participatedCkey.length() > 0 ) {
				key = KEY_PARTICIPATED_CKEY;
				json.put(key, participatedCkey);
			}
		}catch(Exception e){
			
		}
		
		return json.toString();
	}
	
	/**
	 * JSONObject.put replaces an existing mapping, so a key equal to a common one such as "usn"
	 * overrides it; a null or empty key adds nothing.
	 */
	public String buildRequestWithParam(Context ctx, String key, String value)
	{
		JSONObject json = buildParams(ctx);
		if( json == null )
			return null;

		try
		{
			if( key != null && key.length() > 0 )
				json.put(key, value);
		}catch(Exception e){
			
		}
		
		return json.toString();
	}
	
	/**
	 * Same as buildRequestWithParam, but attaches a JSON array under the given key.
	 */
	public String buildRequestWithArray(Context ctx, String key, JSONArray array)
	{
		JSONObject json = buildParams(ctx);
		if( json == null )
			return null;

		
		try
		{
			if( key != null && key.length() > 0 )
				json.put(key, array);
		}catch(Exception e){
			
		}
		
		return json.toString();
	}
	
	public void setHasOneStore(boolean value){
		hasOneStore = value;
	}	
	
	public String getAdid(){
		return adid;
	}
	
	/**
	 * Lets callers poll whether AdIdThread has finished on any of its paths.
	 */
	public boolean getAdLoaded(){
		return adLoaded;
	}
	
	public void setAdLoaded(boolean adLoaded){
		this.adLoaded = adLoaded;
	}
	
	/**
	 * True when the app key was empty or failed AppKeyVerifier in the last initialize call.
	 */
	public boolean getSign1(){
		return sign1;
	}
	
	/**
	 * The isEmulator result from the last initialize call.
	 */
	public boolean getSign2(){
		return sign2;
	}
	
	/**
	 * The OptOutChecker.check result from the last initialize call.
	 */
	public boolean getSign3(){
		return sign3;
	}
}
