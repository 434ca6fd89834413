/*
 * Stores the lock-screen SDK's settings and offers static entry points for activation, analytics
 * events and reward history requests. Typed string, boolean and long values go through PrefsStore.
 * Each of those accessors first runs migrateData, which copies known keys once out of an older
 * SharedPreferences file; campaign data still lives in that older file, and the custom int helpers
 * use any file the caller names. Activation state is the pair activate_lockcreen and
 * activate_package_name, written by activateLockScreen, deactivateLockScreen and logout and read
 * by isLockScreenActive.
 */
package com.igaworks.adpopcorn.pluslock.common;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import com.igaworks.adpopcorn.pluslock.IgawPlusLockService;
import com.igaworks.adpopcorn.pluslock.storage.PrefsStore;
import com.igaworks.adpopcorn.pluslock.parser.ResultParser;
import com.igaworks.adpopcorn.pluslock.util.DeviceInfo;
import com.igaworks.adpopcorn.pluslock.util.Logger;
import com.igaworks.adpopcorn.pluslock.model.ResultModel;
import com.igaworks.adpopcorn.pluslock.net.ApiCallback;
import com.igaworks.adpopcorn.pluslock.net.ApiRequest;
import com.igaworks.adpopcorn.pluslock.net.IPlusLockResultCallback;
import com.igaworks.adpopcorn.pluslock.net.IPlusLockRewardHistoryCallback;
import com.igaworks.adpopcorn.pluslock.net.IPlusLockRewardInfoCallback;
import com.igaworks.impl.CommonFrameworkFactory;
import com.igaworks.impl.CommonFrameworkImpl;

import java.util.HashMap;
import java.util.Map;

public class PlusLockPrefs {
	/**
	 * Fetched lazily from CommonFrameworkFactory by whichever of startFramework or
	 * trackCustomEvent runs first, then reused.
	 */
	private static CommonFrameworkImpl commonFramework;
	/**
	 * Per-process memo of the persisted migration flag, so after the first check migrateData
	 * returns without reading storage.
	 */
	private static boolean migrated = false;
	/**
	 * Holds a single listener: setRewardInfoCallback replaces it, and notifyRewardChanged calls
	 * whichever is current.
	 */
	private static IPlusLockRewardInfoCallback rewardInfoCallback;
	
	/**
	 * The Intent targets the service class through the application context, and the log records
	 * the SDK version at level 2.
	 */
	public static void startLockScreenService(Context context){
		Logger.log(context, "PlusLockSDK", "startLockScreenService version_ " + SdkInfo.version, 2);
		context.startService(new Intent(context.getApplicationContext(), IgawPlusLockService.class));
	}
	
	
	/**
	 * Sends an implicit broadcast carrying only the lock action and no extras, so it reaches
	 * receivers registered for that action.
	 */
	public static void sendLockBroadcast(Context context){
		String action 						= BroadcastActions.lockAction;
		Intent intent 						= new Intent(action);
		context.sendBroadcast(intent);
	}
	
	/**
	 * Turning the lock screen on waits for the server, and the local flags change only when the
	 * response parses and reports success. Turning it off writes the flags at once and reports a
	 * locally built success result to the callback. Only then does it send the request, with no
	 * callback.
	 */
	public static void activateLockScreen(final Context context, final boolean isActivate, final IPlusLockResultCallback callback){
		ApiRequest aReq = new ApiRequest(context);
		DeviceInfo di = new DeviceInfo(context);
		Map<String, String> params = new HashMap<String, String>();
		params.put("media_key", di.getMediaKey(context));
		params.put("google_ad_id", di.getGoogleAdId(context));
		params.put("usn", di.getUsn(context));
		params.put("is_activate", isActivate + "");
		
		if(isActivate){
			aReq.request(0, params, true, new ApiCallback() {
				@Override
				public void onResponse(int requestType, String response, long duration) {
					try{
						// Only responses to request type 0, the type sent above, are handled.
						if(requestType == 0){
							ResultModel resultModel=  ResultParser.parseResult(response);

							// The test-mode flag is saved whenever the response parses, even when
							// the result is a failure.
							if(resultModel != null) PlusLockPrefs.saveBooleanData(context, "pluslock_test_mode", resultModel.isTest());


							// Activation is stored together with this app's package name, which
							// isLockScreenActive later compares with the running package.
							if(resultModel != null && resultModel.isResult()){
								PlusLockPrefs.saveBooleanData(context, "activate_lockcreen", isActivate);
								
								if(isActivate){
									PlusLockPrefs.saveStringData(context, "activate_package_name", context.getPackageName());							
								}else{
									PlusLockPrefs.saveStringData(context, "activate_package_name", "");
								}	
							}
							
							// The callback receives the parsed model as is, which is null when
							// parsing failed. An exception thrown by the callback is caught and
							// printed below.
							if(callback != null) callback.onResult(resultModel);
						}
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			});
		
		}else{
			PlusLockPrefs.saveBooleanData(context, "activate_lockcreen", isActivate);
			PlusLockPrefs.saveStringData(context, "activate_package_name", "");
			
			ResultModel resultModel = new ResultModel();
			resultModel.setResult(true);
		
			if(callback != null) callback.onResult(resultModel);
				
			// This request is sent after the callback has already run and has no callback of its
			// own, so its outcome never changes the local state.
			aReq.request(0, params, false, null);
		}
	}
	
	/**
	 * Active only when the flag is set and the stored package name equals the caller's. For
	 * example, a flag of true with a stored com.a, read from an app whose package is com.b, gives
	 * false.
	 */
	public static boolean isLockScreenActive(Context context){
		boolean isActivate = PlusLockPrefs.loadBooleanData(context, "activate_lockcreen", false);

		Log.d("PlusLockSDK", "is_activate : " + isActivate);
		
		if(isActivate){
			String servicePackageName = PlusLockPrefs.loadStringData(context, "activate_package_name", "");
			Log.d("PlusLockSDK", "servicePackageName : " + servicePackageName);
			Log.d("PlusLockSDK", "context.getPackageName() : " + context.getPackageName());
			
			if(servicePackageName.equals(context.getPackageName())){
				return true;
			}else{
				return false;
			}				
		}else{
			return isActivate;
		}
	}
	
	public static void setRewardInfoCallback(Context context, IPlusLockRewardInfoCallback rewardInfoCallback){
		PlusLockPrefs.rewardInfoCallback = rewardInfoCallback;
	}
	
	/**
	 * Does nothing when no listener is set. Exceptions thrown by the listener are swallowed.
	 */
	public static void notifyRewardChanged(){
		try{
			if(rewardInfoCallback != null) rewardInfoCallback.OnChanged();
		}catch(Exception e){}		
	}
	
	/**
	 * Clears the activation pair locally without contacting the server, unlike activateLockScreen
	 * with false.
	 */
	public static void deactivateLockScreen(Context context){
		PlusLockPrefs.saveBooleanData(context, "activate_lockcreen", false);
		PlusLockPrefs.saveStringData(context, "activate_package_name", "");
	}
	
	/**
	 * Every exception is swallowed, including the case where the framework is not a
	 * CommonFrameworkImpl, so startApplication may silently not run.
	 */
	public static void startFramework(Context context){
		try {
        	if(commonFramework == null ){
        	  	commonFramework = (CommonFrameworkImpl)CommonFrameworkFactory.getCommonFramework();
        	}
        	commonFramework.startApplication(context);
		} catch (Exception e) {
		}
    	
	}

	/**
	 * The event name joins key and value with an underscore, so ("unlock", "3") gives "unlock_3".
	 * A null or empty value sends the key alone. The SDK version goes in the third argument, and
	 * failures are swallowed.
	 */
	public static void trackCustomEvent(String eventKey, String eventValue){
		try{
			if(commonFramework == null ){
				commonFramework = (CommonFrameworkImpl)CommonFrameworkFactory.getCommonFramework();
			}

			String analyticsModuleName = "pluslock";
			String cid = "";
			String revenue = SdkInfo.version;

			String eventName;

			if(eventValue != null && eventValue.length() > 0){
				eventName =  eventKey + "_" + eventValue;

			}else {
				eventName = eventKey;
			}

			if(commonFramework != null){
				commonFramework.custom(analyticsModuleName, eventName, revenue);
			}

		}catch(Exception e){}
	}

	/**
	 * Reads straight from the older file and bypasses both PrefsStore and migration. From API 11
	 * the file is opened with MODE_MULTI_PROCESS, so values written by another process are picked
	 * up. A null context returns the default, but other errors are not caught here, unlike in the
	 * typed loaders.
	 */
	public static String loadCampaignData(Context context, String element, String defaultValue){
		String value = defaultValue;
		
		if(context == null) return defaultValue;

		SharedPreferences sp = null;

		if(Build.VERSION.SDK_INT >= 11){
			sp = context.getSharedPreferences("com.igaworks.adpopcorn.pluslock", Context.MODE_MULTI_PROCESS);
		}else{
			sp = context.getSharedPreferences("com.igaworks.adpopcorn.pluslock", 0);
		}

		
		value = sp.getString(element, defaultValue);
		
		Logger.log(context, "PlusLockSDK", "loadCampaignData : key : " + element + ", value : " + value, 3);
		
		return value;
	}
	
	/**
	 * Written with commit, so the value is stored when this returns. Failures, a null context
	 * among them, are swallowed.
	 */
	public static void saveCampaignData(Context context, String element, String value){
		try {
			SharedPreferences sp = null;

			if(Build.VERSION.SDK_INT >= 11){
				sp = context.getSharedPreferences("com.igaworks.adpopcorn.pluslock", Context.MODE_MULTI_PROCESS);
			}else{
				sp = context.getSharedPreferences("com.igaworks.adpopcorn.pluslock", 0);
			}
			
			SharedPreferences.Editor prefsEditor = sp.edit();
			
			prefsEditor.putString(element, value);
			prefsEditor.commit();
			
			Logger.log(context, "PlusLockSDK", "saveCampaignData : key : " + element + ", value : " + value, 3);
			
		} catch (Exception e) {
		}			
	}

	
	/**
	 * The typed loaders share one pattern: a null context or any exception yields defaultValue,
	 * and otherwise the result is PrefsStore's value for the key after migration has run.
	 */
	public static String loadStringData(Context context, String key, String defaultValue){
		String returnValue = defaultValue;
		
		if(context == null) return defaultValue;
		
		try {
        	//이전 값을 이전한다
        	migrateData(context);
        	
			returnValue = PrefsStore.load(context, key, defaultValue);
			
			Logger.log(context, "PlusLockSDK", "loadStringData : key : " + key + ", value : " + returnValue, 3);
		} catch (Exception e) {
		}
		
		return returnValue;
	}
	
	/**
	 * The typed savers migrate first so that an old value copied later cannot overwrite the one
	 * written here. Failures are swallowed with no signal to the caller.
	 */
	public static void saveStringData(Context context, String key, String value){
		try {
        	//이전 값을 이전한다
        	migrateData(context);
        	
        	PrefsStore.save(context, key, value);
			
			Logger.log(context, "PlusLockSDK", "saveStringData : key : " + key + ", value : " + value, 3);
		} catch (Exception e) {
		}
	}
	
	public static boolean loadBooleanData(Context context, String key, boolean defaultValue){
		boolean returnValue = defaultValue;
		
		if(context == null) return defaultValue;
		
		try {
        	//이전 값을 이전한다
        	migrateData(context);
        	
        	returnValue = PrefsStore.load(context, key, defaultValue);
			
			Logger.log(context, "PlusLockSDK", "loadBooleanData : key : " + key + ", value : " + returnValue, 3);
		} catch (Exception e) {
		}
		
		return returnValue;
	}
	
	public static void saveBooleanData(Context context, String key, boolean value){
		try {
        	//이전 값을 이전한다
        	migrateData(context);
        	
        	PrefsStore.save(context, key, value);
			
			Logger.log(context, "PlusLockSDK", "saveBooleanData : key : " + key + ", value : " + value, 3);
		} catch (Exception e) {
		}
		
	}
	
	public static long loadLongData(Context context, String key, long defaultValue){
		long returnValue = defaultValue;
		
		if(context == null) return defaultValue;
		
		try {
        	//이전 값을 이전한다
        	migrateData(context);
        	
        	returnValue = PrefsStore.load(context, key, defaultValue);
			
			Logger.log(context, "PlusLockSDK", "loadLongData : key : " + key + ", value : " + returnValue, 3);
		} catch (Exception e) {
		}
		
		return returnValue;
	}
	
	public static void saveLongData(Context context, String key, long value){
		try {
        	//이전 값을 이전한다
        	migrateData(context);
        	
        	PrefsStore.save(context, key, value);
			
			Logger.log(context, "PlusLockSDK", "saveLongData : key : " + key + ", value : " + value, 3);
		} catch (Exception e) {
		}
		
	}
	
	/**
	 * Keeps a '/'-separated list: saving "c" into "a/b" stores "a/b/c". The value is skipped when
	 * the stored list already holds it as a whole entry. This works on
	 * PrefsStore directly without running migrateData.
	 */
	public static void saveListData(Context context, String key, String value){
		try {
			String savedListData = PrefsStore.load(context, key, "");
			
			if(savedListData == null || savedListData.length() <= 0){
				savedListData = value;

				PrefsStore.save(context, key, savedListData);
			}else{
				boolean hasSaved = false;

				// Wrapping both sides in '/' keeps partial entries from matching. For example,
				// with "ab/c" stored and value "b", "/ab/c/" lacks "/b/", so the list becomes
				// "ab/c/b". This check is case-sensitive.
				if(("/" + savedListData + "/").contains("/" + value + "/")){
					hasSaved = true;
				}
				
				if(!hasSaved){
					savedListData += ("/" + value);
				
					PrefsStore.save(context, key, savedListData);
				}
			}
			
			Logger.log(context, "PlusLockSDK", "saveListData : key : " + key + ", savedListData : " + savedListData, 3);
		
		} catch (Exception e) {
		}				
	}
	
	public static boolean isExistData(Context context, String key, String value){
		boolean isExist = false;
		
		try {
			String savedListData = PrefsStore.load(context, key, "");
			
			if(savedListData != null && savedListData.length() > 0){				
				Logger.log(context, "PlusLockSDK", "isExistData : savedListData : " + savedListData, 3);

				// Matches whole entries ignoring case.
				// A missing or empty list gives false.
				String[] listArray = savedListData.split("/");
                  
                  // A null value never matches, since equalsIgnoreCase(null) is false, and any
                  // exception also leaves the result false.
                  for(int i = 0;i < listArray.length; i++) {
                  	if(listArray[i].equalsIgnoreCase(value)) {
                      	isExist = true;
                      	break;
                       }                     
                  }				
			}				
		} catch (Exception e) {
		}
		
		return isExist;
	}
	
	/**
	 * Stores an empty string, which both saveListData and isExistData treat as an empty list.
	 */
	public static void clearListData(Context context, String key){
		try {
			PrefsStore.save(context, key, "");
			
			Logger.log(context, "PlusLockSDK", "clearListData : key : " + key, 3);
		} catch (Exception e) {
		}
	}
	
	/**
	 * Copies known keys once from the older SharedPreferences file into PrefsStore.
	 */
	public static void migrateData(Context context){
        try {
        	if(migrated) return;
        	
        	// Because the flag is persisted, later processes skip the copy too.
        	migrated = PrefsStore.load(context, "pluslock_sp_migration", false);
        	
        	if(!migrated){
        		Logger.log(context, "PlusLockSDK", "migrationData...", 3);

        		// The flag is set and saved before copying because each saveXData call below runs
        		// migrateData again. With migrated already true, those nested calls return at once
        		// instead of recursing.
        		migrated = true;
        		PrefsStore.save(context, "pluslock_sp_migration", migrated);
        		
        		SharedPreferences sp = null;
        		
				if(Build.VERSION.SDK_INT >= 11){
					sp = context.getSharedPreferences("com.igaworks.adpopcorn.pluslock", Context.MODE_MULTI_PROCESS);
				}else{
					sp = context.getSharedPreferences("com.igaworks.adpopcorn.pluslock", 0);
				}
    			
    			// Only values that differ from their defaults are copied: activation only when
    			// true, strings only when non-empty, and auto-play only when false. The
    			// auto-download option is copied whatever its value, 0 included.
    			boolean activate = sp.getBoolean("activate_lockcreen", false);
    			if(activate){
        			PlusLockPrefs.saveBooleanData(context, "activate_lockcreen", activate);
    			}
    			
    			String packageName = sp.getString("activate_package_name", "");
    			if(packageName != null && packageName.length() > 0){
    				PlusLockPrefs.saveStringData(context, "activate_package_name", packageName);
    			}
    			
    			String adid = sp.getString("pluslock_adid", "");
    			if(adid != null && adid.length() > 0){
    				PlusLockPrefs.saveStringData(context, "pluslock_adid", adid);
    			}
    			
    			String favorites = sp.getString("pluslock_favorite_app_info_list", "");
    			if(favorites != null && favorites.length() > 0){
    				PlusLockPrefs.saveStringData(context, "pluslock_favorite_app_info_list", favorites);
    			}
    			
    			boolean autoPlay = sp.getBoolean("pluslock_auto_play_onoff", true);
				if(!autoPlay){
					PlusLockPrefs.saveBooleanData(context, "pluslock_auto_play_onoff", autoPlay);
				}
				
    			long autoDownloadOption = sp.getLong("pluslock_auto_download_options", 0L);
    			PlusLockPrefs.saveLongData(context, "pluslock_auto_download_options", autoDownloadOption);
    			
    			String progress = sp.getString("pluslock_config_gauge", "");
    			if(progress != null && progress.length() > 0){
    				PlusLockPrefs.saveStringData(context, "pluslock_config_gauge", progress);
    			}
        	}
		} catch (Exception e) {
			// On failure the migration is marked done anyway, so it is not retried on every
			// access. Keys not yet copied then stay only in the older file.
			PrefsStore.save(context, "pluslock_sp_migration", true);
			migrated = true;
		}
	}
	
	/**
	 * Reads an int from any named SharedPreferences file in private mode, with no migration and no
	 * PrefsStore. A null context returns the default, and other errors are not caught.
	 */
	public static int loadCustomIntData(Context context, String sharedPref, String element, int defaultValue){
		int value = defaultValue;
		
		if(context == null) return defaultValue;
		
		SharedPreferences sp = context.getSharedPreferences(sharedPref, 0);		
		value = sp.getInt(element, defaultValue);
		
		Logger.log(context, "PlusLockSDK", "loadCustomIntData : key : " + element + ", value : " + value, 3);
		
		return value;
	}
	
	/**
	 * Written with commit. Failures are swallowed.
	 */
	public static void saveCustomIntData(Context context, String sharedPref, String element, int value){
		try {
			SharedPreferences sp = context.getSharedPreferences(sharedPref, 0);
			
			SharedPreferences.Editor prefsEditor = sp.edit();
			
			prefsEditor.putInt(element, value);
			prefsEditor.commit();
			
			Logger.log(context, "PlusLockSDK", "saveCustomIntData : key : " + element + ", value : " + value, 3);
			
		} catch (Exception e) {
		}			
	}
	
	/**
	 * Removes every key in the named file, not only the ones written by saveCustomIntData.
	 */
	public static void clearCustomData(Context context, String sharedPref){
		try {
			SharedPreferences sp = context.getSharedPreferences(sharedPref, 0);
			
			SharedPreferences.Editor prefsEditor = sp.edit();			
			prefsEditor.clear();
			prefsEditor.commit();
			
			Logger.log(context, "PlusLockSDK", "clearCustomData : spName : " + sharedPref, 3);
		} catch (Exception e) {
		}	
	}
	
	/**
	 * Sends request type 6 with the same identity fields as activation. The response is parsed
	 * twice: first as a general result, only to check that it parses, then as reward history,
	 * which goes to the callback. A response that fails the first parse gives the callback null.
	 */
	public static void requestRewardHistory(final Context context, final IPlusLockRewardHistoryCallback callback){
		ApiRequest aReq = new ApiRequest(context);
		DeviceInfo di = DeviceInfo.getInstance(context);
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("media_key",  di.getMediaKey(context));
		params.put("usn", di.getUsn(context));
		params.put("google_ad_id", di.getGoogleAdId(context));
		
		aReq.request(6, params, true, new ApiCallback() {
			
			@Override
			public void onResponse(int requestType, String response, long duration) {
				if(ResultParser.parseResult(response) != null){
					if(callback != null) callback.onResult(ResultParser.parseRewardHistory(response));
				}else{
					if(callback != null) callback.onResult(null);
				}
			}
		});
	}

	/**
	 * Resets activation and the stored reward and campaign state. pluslock_all_info_model is
	 * cleared in the older file through saveCampaignData, while the other keys go through
	 * PrefsStore. The validate time goes back to 0 and the UX type is set to 3. Each save swallows
	 * its own failure, so the remaining keys are still reset when one of them fails.
	 */
	public static void logout(Context context){
		try{
			Logger.log(context, "PlusLockSDK", "logout", 3);

			PlusLockPrefs.saveBooleanData(context, "activate_lockcreen", false);
			PlusLockPrefs.saveStringData(context, "activate_package_name", "");

			PlusLockPrefs.saveCampaignData(context, "pluslock_all_info_model", "");
			PlusLockPrefs.saveStringData(context, "pluslock_non_reward_info_model", "");

			PlusLockPrefs.saveStringData(context, "pluslock_config_gauge", "");
			PlusLockPrefs.saveStringData(context, "pluslock_impression_contents_key_list", "");
			PlusLockPrefs.saveStringData(context, "pluslock_cph", "");
			PlusLockPrefs.saveStringData(context, "pluslock_rpl", "");
			PlusLockPrefs.saveStringData(context, "pluslock_current_cph", "");

			PlusLockPrefs.saveStringData(context, "pluslock_adid", "");
			PlusLockPrefs.saveLongData(context, "pluslock_validate_time_millis", 0L);
			PlusLockPrefs.saveLongData(context, "pluslock_lockscreen_ux_type", 3L);
		}catch(Exception e){
		}

	}
	
}
