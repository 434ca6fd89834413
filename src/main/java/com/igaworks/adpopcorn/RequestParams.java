/*
 * Collects device, user and advertising-id values into the JSON body that buildParams returns,
 * with the toJsonWith* methods adding one extra key. The constructor starts AdIdThread, which gets
 * the advertising id from AdInfoManager or from values cached in shared preferences. On the
 * callback path it then calls initialize to set the three sign flags and the timestamp, and marks
 * the object ready. Fields are written from that thread, the callback or a timer, and read by
 * buildParams on each call.
 */
package com.igaworks.adpopcorn;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.Display;

import com.igaworks.adpopcorn.adinfo.AdInfo;
import com.igaworks.adpopcorn.adinfo.AdInfoListener;
import com.igaworks.adpopcorn.cores.common.APUpdateLog;

import java.net.URLEncoder;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class RequestParams {
	
	/**
	 * Key names written into the JSON by buildParams; renaming one changes the output.
	 */
	private  final String keyAppKey = "app_key";
	private  final String keyUsn = "usn";
	private  final String keyAdid = "adid";
	private  final String keyNetwork = "network";
	private  final String keyCarrier = "carrier";
	private  final String keyModel = "model";
	private  final String keyManufacturer = "manufacturer";	
	private  final String keyOsVersion = "os_version";
	private  final String keySdkVersion = "sdk_version";
	private  final String keyWidth = "width";
	private  final String keyHeight = "height";
	private  final String keyCountry = "country";	
	private  final String keyLanguage = "language";
	private  final String keyUseGoogleAccount = "use_google_account";
	private  final String keyGoogleAccountList = "google_account_list";
	private  final String keyHasOneStore = "has_one_store";
	private  final String keyOneStoreAccountList = "one_store_account_list";
	private  final String keyUtcOffset = "utc_offset";
	private final String keyPageIdx = "page_idx";
	private final String keyParticipatedCkey = "participated_ckey";
	private final String keyPlatform = "platform";
	private final String keyMarket = "market";
	private final String keyAndroidOptOutEnabled = "android_opt_out_enabled";
	private final String keyAge = "age";
	private final String keyGender = "gender";
	private  final String keySign1 = "sign_1";
	private  final String keySign2 = "sign_2";
	private  final String keySign3 = "sign_3";
	private  final String keyTimestamp = "timestamp";
	private  final String keyImeiSha1 = "imei_sha1";
	private  final String keyInstaller = "installer";
	private  final String keyBuildTargetVersion = "build_target_version";

	private final int oneHourMillis = 3600000;

	private boolean initialized = false;

	private Map customParams = new HashMap();
	private String appKey = "";
	private String userId = "";
	private String adId = "";
	private String network = "";
	private String carrier = "";
	private String model = "";
	private String manufacturer = "";
	private String osVersion = "";
	private String sdkVersion = APUpdateLog.SDK_VERSION;
	private String testCountry = "";

	/**
	 * useGoogleAccount is always sent as false and its list as an empty array, because
	 * buildGoogleAccountList resets both and nothing else sets the flag.
	 */
	private boolean useGoogleAccount = false;
	private String memo = "";
	private JSONArray googleAccountList;
	private boolean hasOneStore = true;
	private String message = "";
	private JSONArray oneStoreAccountList;

	private float utcOffset;

	private String market = "";

	private String age = "";
	private String gender = "";
	/**
	 * Starts true until the ad-info callback or the cached preference overwrites it; when nothing
	 * is cached, the fallback reads false.
	 */
	private boolean optOutEnabled = true;
	private String installer = "";

	private String hashKey = "";
	/**
	 * Set by initialize; until it runs, buildParams sends false for each flag and 0 for timestamp.
	 */
	private boolean sign1 = false;
	private boolean sign2 = false;
	private boolean sign3 = false;
	private long timestamp;

	/**
	 * ready stays false until the ad-id thread finishes; if the id lookup throws inside run, it is
	 * never set true.
	 */
	public RequestParams(Context context){
		setReady(false);

		new AdIdThread(context).start();

	}

	private JSONArray buildGoogleAccountList(Context context) {
		try {
			googleAccountList = new JSONArray();
			useGoogleAccount = false;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return googleAccountList;
	}

	private JSONArray buildOneStoreAccountList(Context context) {
		try {
			oneStoreAccountList = new JSONArray();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return oneStoreAccountList;
	}

	/**
	 * Converts the raw offset, which leaves daylight saving out, to hours: 32400000 ms gives 9.0
	 * and 19800000 ms gives 5.5.
	 */
	private float computeUtcOffset() {
		utcOffset = 0f;
		try {
			Calendar cal = Calendar.getInstance();
			TimeZone tz = cal.getTimeZone();
			int rawOffset = tz.getRawOffset();
			utcOffset = (float) rawOffset / 3600000;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return utcOffset;
	}

	/**
	 * The busy check and set happen under the lock, so a concurrent second call returns at once.
	 * sign1 stays true for an empty id or when a step throws. Otherwise it restores the stored
	 * user number, adopts mediaUserId when no user id is set, and becomes the negation of
	 * CampaignReset.check.
	 */
	public void initialize(Context ctx, String mediaUserId) {

		synchronized (this) {
			if (busy)
				return;

			busy = true;
		}

		sign1 = true;

		try {
			if (mediaUserId != null && mediaUserId.length() > 0) {
				AdpopcornManager.getInstance(ctx).restoreUsn(ctx);
				if(this.getUserId() == null || this.getUserId().equals("")){
					AdpopcornManager.getInstance(ctx).applyUserId(mediaUserId);
				}
				sign1 = !CampaignReset.check(ctx, mediaUserId);
			} else {
				sign1 = true;
			}
		}catch(Exception e) {
		}

		// sign2 and sign3 are recomputed on every call whatever the id, and timestamp is in whole
		// seconds, e.g. 12345678 ms becomes 12345.
		sign2 = EmulatorDetector.isEmulatorRunning(ctx);
		sign3 = RootChecker.isRooted(ctx);
		timestamp = System.currentTimeMillis() / 1000;


		busy = false;
	}

	public boolean isInitialized() {
		return initialized;
	}

	public void setInitialized(boolean initialized) {
		this.initialized = initialized;
	}

	public void setMarket(String market) {
		// A null market is stored as "unknown"; an empty string is kept as it is.
		if(market == null) {
			market = "unknown";
		}

		this.market = market;
	}

	/**
	 * key must be non-null. Two aliases each set the app key and the hash key, and one key sets
	 * the country sent instead of the locale's. Any other key goes into customParams.
	 */
	public void setParameter(String key, String value){
		if(key.equals("igaworks_app_key") || key.equals("adpopcorn_app_key")) {
			appKey = value;
		} else if(key.equals("igaworks_hash_key") || key.equals("adpopcorn_hash_key")){
			hashKey = value;
		}else if(key.equals("igaworks_test_country")){
			testCountry = value;
		}else{
			customParams.put(key, value);
		}

	}

	/**
	 * Reads the preference file that also caches the advertising id; an unset value gives the
	 * empty string, and buildParams then leaves the key out.
	 */
	public String loadAge(Context context){
		age = PreferenceHelper.getInstance().getString(context, "adpopcorn_parameter", "adpopcorn_sdk_age", "");
		return age;
	}

	public String loadGender(Context context){
		gender = PreferenceHelper.getInstance().getString(context, "adpopcorn_parameter", "adpopcorn_sdk_gender", "");
		return gender;
	}

	public void setNetwork(String network) {
		this.network = network;
	}

	public void setAppKey(String appKey){
		this.appKey = appKey;

	}

	public String getAppKey() {
		return this.appKey;
	}

	public void setUserId(String userId){
		this.userId = userId;
	}

	public String getUserId() {
		return this.userId;
	}

	public void setHashKey(String hashKey){
		this.hashKey = hashKey;
	}

	public String getHashKey(){
		return this.hashKey;
	}

	/**
	 * Returns null when the app key is null or empty, so the toJsonWith* callers need an app key.
	 * A later exception is swallowed and the partly filled object is returned, so keys after the
	 * failing step are missing.
	 */
	public JSONObject buildParams(Context context) {
		JSONObject json = new JSONObject();


		try {

			if (appKey == null) {
				return null;
			} else if (appKey.length() == 0) {
				return null;
			}
			json.put(keyAppKey, appKey);

			if (userId == null) {
				json.put(keyUsn, "");
			} else if (userId.length() == 0) {
				json.put(keyUsn, "");
			} else {
				json.put(keyUsn, this.getUserId());
			}

			// Until the ad-id thread has stored an id, falls back to the id cached by an earlier
			// run, and sends an empty adid when neither exists.
			if (adId == null || adId.length() <= 0) {
				try {

					SharedPreferences pref = context.getSharedPreferences("adpopcorn_parameter",0);
					String googleAdId = pref.getString("google_ad_id", "");

					if(googleAdId != null && googleAdId.length() > 0){
						json.put(keyAdid, googleAdId);
					}else{
						json.put(keyAdid, "");
					}

				} catch (Exception e) {
					e.printStackTrace();
					json.put(keyAdid, "");
				}
			} else {
				json.put(keyAdid, adId);
			}

			try {
				setNetwork(DeviceUtils.getNetworkType(context));
			} catch (Exception e) {

			}
			json.put(keyNetwork, this.network);

			try {
				TelephonyManager tm = (TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE);
				// Without a telephony service, carrier keeps its previous value; a null or empty
				// operator name becomes "unknown".
				if (tm != null) {
					carrier = tm.getNetworkOperatorName();
				}
				if (carrier == null || carrier.equalsIgnoreCase("")) {
					carrier = "unknown";
				}
			} catch (Exception e) {

			}
			// Uses URLEncoder's default-charset form, so a space becomes "+", and the encoded text
			// is stored back into the field.
			carrier = URLEncoder.encode(carrier);

			json.put(keyCarrier, carrier);

			// Each Build value replaces the field only when non-empty; otherwise the previous
			// value, or the empty default, is sent.
			String temp = Build.MODEL;
			if (temp != null && !temp.equalsIgnoreCase("")) {
				model = temp;
			}

			json.put(keyModel, model);

			temp = Build.MANUFACTURER;
			if (temp != null && !temp.equalsIgnoreCase("")) {
				manufacturer = temp;
			}
			json.put(keyManufacturer, manufacturer);

			temp = Build.VERSION.RELEASE;
			if (temp != null && !temp.equalsIgnoreCase("")) {
				osVersion = temp;
			}

			json.put(keyOsVersion, osVersion);

			json.put(keySdkVersion, sdkVersion);

			Display display = DeviceUtils.getDisplay(context);
			json.put(keyWidth, display.getWidth());
			json.put(keyHeight, display.getHeight());

			Locale locale = Locale.getDefault();
			// A non-empty test country from setParameter overrides the locale country; the
			// language always comes from the locale.
			if(testCountry != null && testCountry.length() > 0){
				json.put(keyCountry, testCountry);
			}else{
				json.put(keyCountry, locale.getCountry());
			}

			json.put(keyLanguage, locale.getLanguage());

			json.put(keyUseGoogleAccount, useGoogleAccount);
			json.put(keyGoogleAccountList, buildGoogleAccountList(context));

			json.put(keyHasOneStore, hasOneStore);
			json.put(keyOneStoreAccountList, buildOneStoreAccountList(context));


			json.put(keyUtcOffset, computeUtcOffset());

			json.put(keyMarket, market);

			json.put(keyAndroidOptOutEnabled, optOutEnabled);

			json.put(keyPlatform, "android");

			// Age and gender are re-read from preferences on every build and added only when
			// non-empty.
			loadAge(context);
			if(age != null && age.length() > 0){
				json.put(keyAge, age);
			}

			loadGender(context);
			if(gender != null && gender.length() > 0){
				json.put(keyGender, gender);
			}

			json.put(keySign1, sign1);
			json.put(keySign2, sign2);
			json.put(keySign3, sign3);
			json.put(keyTimestamp, timestamp);
			json.put(keyInstaller, this.fetchInstaller(context));

			json.put(keyBuildTargetVersion, ViewHelper.getTargetSdkVersion(context));

		} catch (Exception e) {

		}

		return json;
	}

	/**
	 * A pageIdx of -1 leaves page_idx out; any other value, 0 included, is added.
	 */
	public String toJsonWithPageIdx(Context context, int pageIdx) {
		JSONObject json = buildParams(context);

		try {
			if(pageIdx != -1) {
				json.put(keyPageIdx, pageIdx);
			}
		} catch (Exception e) {

		}
		return json.toString();
	}

	/**
	 * A null or empty key returns the base parameters; otherwise value replaces any base key of
	 * that name, e.g. "usn" replaces the user number.
	 */
	public String toJsonWithParam(Context context, String key, String value) {

		JSONObject json = buildParams(context);

		try {

			if(key != null && key.length() > 0) {
				json.put(key, value);
			}

		} catch (Exception e) {

		}

		return json.toString();
	}

	public String toJsonWithArray(Context context, String key, JSONArray value) {
		JSONObject json = buildParams(context);
		try {

			if(key != null && key.length() > 0) {
				json.put(key, value);
			}

		} catch (Exception e) {
		}

		return json.toString();

	}

	public void setHasOneStore(boolean hasOneStore) {
		this.hasOneStore = hasOneStore;
	}

	/**
	 * volatile because initialize clears it outside the lock.
	 */
	private volatile boolean busy = false;
	private boolean ready = false;

	private class AdIdThread extends Thread {
		private Context context;
		private final String threadTag = "ADIDThread";
		/**
		 * Cleared by the ad-info callback so the fallback timer, on its own thread, can see that
		 * the callback already arrived.
		 */
		private volatile boolean waiting = true;
		public AdIdThread(Context c)
		{
			this.context = c;

		}

		@Override
		public void run() {
			super.run();

			try {
				if (adId != null && adId.length() >= 1) {
					setReady(true);
					return;
				}

				if (AdInfoManager.getInstance(this.context).requestAdInfo(this.context, new AdInfoListener() {
					@Override
					public void onResult(AdInfo info) {
						// On success the id and opt-out flag are cached for later fallbacks; on a
						// null result the cached values are used, with opt-out defaulting to
						// false. In both cases the advertising id becomes the user id when none is
						// set.
						waiting = false;
						PreferenceHelper pref = PreferenceHelper.getInstance();
						if (info != null) {
							adId = info.getId();
							optOutEnabled = info.isOptOutEnabled();

							ApLogger.log(context, threadTag, "AdInfo onResult, adid : " + info.getId() + ", optOutEnabled : " + optOutEnabled, 3);

							pref.putString(context, "adpopcorn_parameter", "google_ad_id", adId);
							pref.putBoolean(context, "adpopcorn_parameter", "optout_enabled", optOutEnabled);
							AdpopcornManager.getInstance(context).restoreUsn(context);
							if(getUserId() == null || getUserId().equals("")){
								AdpopcornManager.getInstance(context).applyUserId(adId);
							}
						} else {
							try {
								ApLogger.log(context, threadTag, "AdInfo onResult, adInfo is null", 3);
								adId = pref.getString(context, "adpopcorn_parameter", "google_ad_id", "");
								optOutEnabled = pref.getBoolean(context, "adpopcorn_parameter", "optout_enabled", false);
								AdpopcornManager.getInstance(context).restoreUsn(context);
								if(getUserId() == null || getUserId().equals("")){
									AdpopcornManager.getInstance(context).applyUserId(adId);
								}
							} catch(Exception e){
								e.printStackTrace();
							}
						}
						// The advertising id is passed as mediaUserId, so an empty id leaves sign1
						// true; ready is set only after initialize returns.
						initialize(context,adId);
						setReady(true);

					}
				}) == null) {
					// When requestAdInfo returns null, a one-shot timer fires after 3000 ms. If
					// the callback has still not arrived, it loads the cached id and opt-out flag
					// and marks the object ready without calling initialize, so the sign flags
					// keep their current values.
					final Timer timer = new Timer();
					timer.schedule(new TimerTask(){
						@Override
						public void run() {
							timer.cancel();

							if(waiting) {
								try {
									ApLogger.log(context, threadTag, "AdInfo timeout", 3);
									PreferenceHelper pref = PreferenceHelper.getInstance();

									adId = pref.getString(context, "adpopcorn_parameter", "google_ad_id", "");
									optOutEnabled = pref.getBoolean(context, "adpopcorn_parameter", "optout_enabled", false);
									AdpopcornManager.getInstance(context).restoreUsn(context);
									if(getUserId() == null || getUserId().equals("")) {
										AdpopcornManager.getInstance(context).applyUserId(adId);
									}

								} catch(Exception ee) {
									ee.printStackTrace();
								}
								setReady(true);
							}
						}
					}, 3000);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	public String getAdId() {
		return adId;
	}

	public boolean isReady() {
		return this.ready;
	}

	public void setReady(boolean ready) {
		this.ready = ready;
	}

	public boolean getSign1(){
		return this.sign1;
	}

	public boolean getSign2(){
		return this.sign2;
	}

	public boolean getSign3(){
		return this.sign3;
	}

	/** The list request is in flight (type 6 marks the parameter initialised while it runs). */
	public boolean isRequesting() {
		return initialized;
	}

	public boolean isLoading() {
		return initialized;
	}

	/** sign1: the stored per-user campaign flags are to be reset (CampaignReset). */
	public boolean isResetRequired() {
		return sign1;
	}

	public boolean isSignEnabled() {
		return sign1;
	}

	public boolean isSignRequired() {
		return sign1;
	}

	public boolean isSignatureVerified() {
		return sign1;
	}

	/** sign2: the device is an emulator. */
	public boolean isLoaded() {
		return sign2;
	}

	/** sign3: the device is rooted. */
	public boolean isExpired() {
		return sign3;
	}

	public boolean isUnavailable() {
		return sign3;
	}

	public boolean isSuspended() {
		return sign3;
	}

	public boolean hasError() {
		return sign3;
	}

	/** An emulator or a rooted device: the offerwall entries that check this open nothing. */
	public boolean isBlocked() {
		return sign2 || sign3;
	}

	public boolean isDisabled() {
		return sign2 || sign3;
	}

	/**
	 * getAdid, getAdId and getToken return the same field, which is empty until the ad-id thread
	 * stores an id.
	 */
	public String getAdid() {
		return adId;
	}

	/** The advertising id, sent as the adid of the client reward requests. */
	public String getToken() {
		return adId;
	}

	public String getUsn() {
		return userId;
	}

	/**
	 * Both pass buildParams through unchanged, so without an app key they return null.
	 */
	public JSONObject getParameterJson(Context context) {
		return buildParams(context);
	}

	public JSONObject getParameters(Context context) {
		return buildParams(context);
	}

	/**
	 * On failure the previous installer value is returned; the package manager may also return
	 * null, which is then what gets sent.
	 */
	public String fetchInstaller(Context context){
		try {
			installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
		} catch(Exception e) {
			e.printStackTrace();
		}
		return this.installer;
	}

}
