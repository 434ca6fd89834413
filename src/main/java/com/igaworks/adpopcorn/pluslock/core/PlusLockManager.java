/*
 * Manages the lock screen's activation and the SDK's stored settings through one shared instance.
 * Activation first checks the account permission, and below API 33 also the storage permission. It
 * then asks the server and keeps a flag plus the app's package name once the server confirms;
 * isActivated later compares that name with the running package. Most typed loads and saves go
 * through PreferenceStore, and each first runs migrateData, which copies selected keys once from
 * an older SharedPreferences file. The fields resultCallback, rewardInfoCallback,
 * permissionDialog, migrated and commonFramework carry state between calls. The static methods at
 * the end delegate to that instance.
 */
package com.igaworks.adpopcorn.pluslock.core;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.View;

import com.igaworks.adpopcorn.pluslock.IgawPlusLockService;
import com.igaworks.adpopcorn.pluslock.pref.PreferenceStore;
import com.igaworks.adpopcorn.pluslock.parser.ResultParser;
import com.igaworks.adpopcorn.pluslock.dialog.LockDialogs;
import com.igaworks.adpopcorn.pluslock.identity.DebugLogger;
import com.igaworks.adpopcorn.pluslock.identity.IdentityUtils;
import com.igaworks.adpopcorn.pluslock.util.LocaleStrings;
import com.igaworks.adpopcorn.pluslock.model.ResultModel;
import com.igaworks.adpopcorn.pluslock.net.PlusLockApiClient;
import com.igaworks.adpopcorn.pluslock.net.PlusLockResponseCallback;
import com.igaworks.adpopcorn.pluslock.net.IPlusLockResultCallback;
import com.igaworks.adpopcorn.pluslock.net.IPlusLockRewardHistoryCallback;
import com.igaworks.adpopcorn.pluslock.net.IPlusLockRewardInfoCallback;
import com.igaworks.impl.CommonFrameworkFactory;
import com.igaworks.impl.CommonFrameworkImpl;

import java.util.HashMap;
import java.util.Map;

/**
 * One instance is kept in a static field and reused by every static entry point, so the callbacks,
 * the dialog and the migration flag stored in fields are shared by all callers in the process.
 */
public class PlusLockManager {

	/**
	 * Obtained lazily from CommonFrameworkFactory by sendCustomLog or initialize, whichever runs
	 * first, and then reused by both.
	 */
	private CommonFrameworkImpl commonFramework;
	/**
	 * The permission guide dialog currently shown; checkAndActivate dismisses and drops it before
	 * deciding what to show next.
	 */
	private LockDialogs.MessageDialog permissionDialog;

	private static PlusLockManager instance;
	/**
	 * The context argument is never read, so callers such as onRewardCompleted can pass null; the
	 * instance is created on the first call.
	 */
	public static PlusLockManager getInstance(Context context) {
		if(instance == null){
			instance = new PlusLockManager();
		}
		return instance;
	}
	
	/**
	 * 잠금 화면 서비스 시작
	 * @param Context context
	 */
	public void startLockScreenService(Context context){
		DebugLogger.log(context, "PlusLockSDK", "startLockScreenService version_ " + PlusLockUpdateLog.SDK_VERSION + "_thirdParty", 2);
		// The intent names the service class explicitly, built from the application context.
		context.startService(new Intent(context.getApplicationContext(), IgawPlusLockService.class));
	}
	
	/**
	 * 잠금 화면 BroadCast 발송
	 * @param Context context
	 */
	public void sendLockScreenBroadcast(Context context){
		// Only the action is set and no package, whereas stopService limits its broadcast to this
		// app's package.
		context.sendBroadcast(new Intent(PlusLockConstants.LOCK_SCREEN_ACTION));
	}



	/**
	 * Activate / Deactivate
	 * @param Context context
	 * @param boolean isActivate
	 * @param IPlusLockResultCallback callback
	 */
	private IPlusLockResultCallback resultCallback;
	/**
	 * Activation waits for the server before storing anything. Deactivation clears the local state
	 * first, reports success at once and only then tells the server, without waiting for its
	 * answer.
	 */
	public void activate(final Context context, final boolean isActivate, final IPlusLockResultCallback callback){
		// Every call replaces the shared callback; a response to this request reaches the
		// callback passed with it. checkAndActivate and onRequestPermissionsResult report
		// through the shared field.
		resultCallback = callback;

		PlusLockApiClient apiClient = new PlusLockApiClient(context);
		IdentityUtils di = new IdentityUtils(context);
		// Both the activation request here and the one in onRequestPermissionsResult send these
		// same keys; booleans travel as the strings "true" or "false".
		Map<String,String> queryMap = new HashMap<>();
		queryMap.put("media_key", di.getMediaKey(context));
		queryMap.put("google_ad_id", di.getGoogleAdId(context));
		queryMap.put("usn", di.getUsn(context));
		queryMap.put("is_activate",  isActivate+"");
		queryMap.put("use_acnt","true");
		queryMap.put("acnt", di.getAccount(context));
		queryMap.put("has_one_store", di.hasOneStore(context)+"");
		queryMap.put("one_store_acnt", di.getOneStoreAccount(context));
		if(isActivate){
			// The request is sent with code 0, and the response handler acts only when it is
			// answered with that same code.
			apiClient.sendRequest(0, queryMap, true, new PlusLockResponseCallback() {
				@Override
				public void onResponse(int requestCode, String responseMessage, long callbackId) {
					try {
						if(requestCode == 0){
							// parseResult can give null. The test-mode flag is then left as it
							// was, and the callback receives null.
							ResultModel model = ResultParser.parseResult(responseMessage);
							if(model != null) {
								// The test-mode flag is stored from any parsed response, even one
								// whose result is a failure.
								saveBooleanData(context, "pluslock_test_mode", model.isTest());
							}

							if(model != null && model.isResult()){
								// The flag and the package name are written together because
								// isActivated needs both; a failed result leaves the earlier state
								// untouched.
								saveBooleanData(context, "activate_lockcreen", isActivate);
								if(isActivate) {
									saveStringData(context, "activate_package_name", context.getPackageName());
								} else {
									saveStringData(context, "activate_package_name", "");
								}
							}

							// The caller also hears about failures, through a model whose result
							// is false or through null.
							if(callback != null) {
								callback.onResult(model);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		} else {
			// The local state is cleared before the server is asked, so isActivated returns false
			// right away whatever the server answers.
			saveBooleanData(context, "activate_lockcreen", isActivate);
			saveStringData(context, "activate_package_name", "");

			ResultModel model = new ResultModel();
			model.setResult(true);
			// resultCallback was set from callback at the top of this method, so this reaches the
			// caller of this call.
			if(resultCallback != null) {
				resultCallback.onResult(model);
			}

			// No response callback is given, so the server's answer to a deactivation is never
			// reported.
			apiClient.sendRequest(0, queryMap, false, null);
		}
	}

	/**
	 * Permission gate in front of activate. If both permissions are held, it activates directly.
	 * Otherwise the system prompt is shown the first time and a guide dialog pointing to app
	 * settings on later calls, and the outcome of the prompt arrives through
	 * onRequestPermissionsResult.
	 */
	public void checkAndActivate(final Context context, final boolean isActivate, final IPlusLockResultCallback callback){
		try{
			this.resultCallback = callback;
			if(isActivate){
				// checkPermission2 returns false on any exception, so a failed check counts as
				// missing.
				boolean ac = checkPermission2(context, Manifest.permission.GET_ACCOUNTS);
				// From Android 13 the storage permission is never granted, and the lock screen no longer needs it.
				boolean st = android.os.Build.VERSION.SDK_INT >= 33 || checkPermission2(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);

				if(ac && st){
					activate(context, isActivate, callback);
				}else{
					// Below API 23 with a permission missing, no prompt can be shown and the
					// denial is reported at once.
					if(android.os.Build.VERSION.SDK_INT >= 23){

						// Supplies the localized title, message and button texts for the guide
						// dialog.
						LocaleStrings dialogConfig = LocaleStrings.getInstance(context);

						// Any dialog left from an earlier call is closed first, so at most one
						// guide dialog stays open.
						if(permissionDialog != null){
							permissionDialog.dismiss();
							permissionDialog = null;
						}

						// The stored flag separates the first attempt, which shows the system
						// prompt, from later ones, which show the guide dialog.
						if (!PlusLockManager.getInstance(context).loadBooleanData(context, "pluslock_show_permission_desc_popup", false)) {
							try {
								// The flag is saved only after the prompt was requested, so if the
								// context is not an Activity the denial is reported and the next
								// call tries the system prompt again.
								((Activity) context).requestPermissions(new String[]{Manifest.permission.GET_ACCOUNTS ,Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
								PlusLockManager.getInstance(context).saveBooleanData(context, "pluslock_show_permission_desc_popup", true);
							} catch (Exception e) {
								notifyNoPermissions(callback);
							}
						}else {
							// Neither button of this dialog calls the result callback; once the
							// user has changed settings, a new activation call is needed to get a
							// result.
							permissionDialog = new LockDialogs.MessageDialog(context, 0.7f, true, LockDialogs.getDialogTheme(context), true
									, dialogConfig.noticeTitle, dialogConfig.permissionGuideMessage, dialogConfig.settingsButtonText
									, new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									try{
										if(permissionDialog != null){
											permissionDialog.dismiss();
										}
										try{
											// Opens this app's details page in system settings.
											// FLAG_ACTIVITY_NEW_TASK lets the call start from a
											// context that is not an Activity.
											Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
													Uri.fromParts("package", context.getPackageName(), null));
											intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
											context.startActivity(intent);
										}catch (ActivityNotFoundException e){
											try{
												Intent intent = new Intent(Intent.ACTION_VIEW);
												intent.setData(Uri.parse("http://help.example/faq.html"));
												context.startActivity(intent);
											}catch(Exception le){}
										}catch (Exception e){
											try{
												Intent intent = new Intent(Intent.ACTION_VIEW);
												intent.setData(Uri.parse("http://help.example/faq.html"));
												context.startActivity(intent);
											}catch(Exception le){}
										}
									}catch (Exception e){}
								}
							}, dialogConfig.cancelButtonText, new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// Cancel only closes the dialog; the stored prompt flag stays
									// set, so the next call shows this dialog again.
									if(permissionDialog != null){
										permissionDialog.dismiss();
									}
								}
							}, false);
							permissionDialog.show();
						}
					}else{
						notifyNoPermissions(callback);
					}
				}
			}else{
				// Deactivation needs no permission and goes straight to activate.
				activate(context, isActivate, callback);
			}
		}catch(Exception e){
		}
	}

	/**
	 * Builds the failure model with result false, code -1 and the message "No Permissions";
	 * onRequestPermissionsResult builds the same model inline.
	 */
	private void notifyNoPermissions(IPlusLockResultCallback callback){
		ResultModel model = new ResultModel();
		model.setResult(false);
		model.setResultCode(-1);
		model.setResultMsg("No Permissions");
		if(callback != null) {
			callback.onResult(model);
		}
	}


	/**
	 * Meant to receive the host Activity's permission result. The requestCode is not checked, and
	 * the outcome goes to resultCallback, which checkAndActivate stored earlier.
	 */
	public void onRequestPermissionsResult(final Context context, int requestCode, String[] permissions, int[] grantResults) {
		try{
			if (android.os.Build.VERSION.SDK_INT >= 23) {
				boolean granted = true;
				int matched = 0;
				// Only the two requested permissions are examined; a result naming neither is
				// ignored, and empty arrays from a cancelled prompt count as a denial.
				for (int i = 0;  i < permissions.length; i++) {
					// On API 33 and later a storage entry is skipped. For example, with results
					// GET_ACCOUNTS granted and WRITE_EXTERNAL_STORAGE denied, API 33 gives matched
					// 1 and granted true, while API 30 gives matched 2 and granted false.
					if(permissions[i].equals(Manifest.permission.GET_ACCOUNTS) ||
							(permissions[i].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) && android.os.Build.VERSION.SDK_INT < 33) ){
						matched++;
						DebugLogger.log(context, "PlusLockSDK", "onRequestPermissionResult >> " + permissions[i] + " : " + grantResults[i], 2);
						if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
							granted = false;
							// The first denial decides the outcome, so later entries are neither
							// logged nor checked.
							break;
						}
					}
				}
				if(matched == 0){
					// A result that names only other permissions returns here without calling any
					// callback.
					if(permissions.length > 0) return;
					granted = false;
				}

				if(granted){
					// The same activation request as activate(true), with is_activate fixed to
					// "true".
					PlusLockApiClient apiClient = new PlusLockApiClient(context);
					IdentityUtils di = new IdentityUtils(context);
					Map<String,String> queryMap = new HashMap<>();
					queryMap.put("media_key", di.getMediaKey(context));
					queryMap.put("google_ad_id", di.getGoogleAdId(context));
					queryMap.put("usn", di.getUsn(context));
					queryMap.put("is_activate",  "true");
					queryMap.put("use_acnt","true");
					queryMap.put("acnt", di.getAccount(context));
					queryMap.put("has_one_store" , di.hasOneStore(context)+"");
					queryMap.put("one_store_acnt", di.getOneStoreAccount(context));
					apiClient.sendRequest(0, queryMap, true, new PlusLockResponseCallback() {
						@Override
						public void onResponse(int requestCode, String responseMessage, long callbackId) {
							try {
								if(requestCode == 0){
									ResultModel model = ResultParser.parseResult(responseMessage);
									if(model != null) {
										saveBooleanData(context, "pluslock_test_mode", model.isTest());
									}
									// As in activate, the flag and the package name are saved only
									// when the server reports success.
									if(model != null && model.isResult()){
										saveBooleanData(context, "activate_lockcreen", true);
										saveStringData(context, "activate_package_name", context.getPackageName());
									}
									// The shared field is read when the response arrives, so an
									// activation call made in the meantime receives this result.
									if(resultCallback != null) {
										resultCallback.onResult(model);
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				}else{

					// Same failure model as notifyNoPermissions: result false, code -1, "No
					// Permissions".
					ResultModel model = new ResultModel();
					model.setResult(false);
					model.setResultCode(-1);
					model.setResultMsg("No Permissions");

					if(resultCallback != null) {
						resultCallback.onResult(model);
					}
				}
			}
		}catch(Exception e){
		}
	}

	/**
	 * Asks PackageManager whether this app's own package holds the permission. It returns true
	 * only for PERMISSION_GRANTED, and false for a denial or any exception.
	 */
	public boolean checkPermission2(Context context, String permissionName) {
		boolean bResult = false;
		try{
			PackageManager pm = context.getPackageManager();
			int result = pm.checkPermission(permissionName, context.getPackageName());
			DebugLogger.log(context, "PlusLockSDK", "checkPermission : " + permissionName, 2);
			if (result == PackageManager.PERMISSION_GRANTED) {
				DebugLogger.log(context, "PlusLockSDK", "checkPermission : PERMISSION_GRANTED", 2);
				bResult = true;
			} else {
				DebugLogger.log(context, "PlusLockSDK", "checkPermission : PERMISSION_DENIED", 2);
				bResult = false;
			}
		}catch(Exception e){
		}
		return bResult;
	}
	
	/**
	 * Activation 여부 확인
	 * @param Context context
	 * @return boolean
	 */
	public boolean isActivated(Context context){
		// Activated means the stored flag is true and the stored package name equals the running
		// package. For example, flag true with a stored name of "" gives false.
		boolean is_activate = loadBooleanData(context, "activate_lockcreen", false);
		Log.d("PlusLockSDK", "is_activate : " + is_activate);
		if(is_activate){
			String servicePackageName = loadStringData(context, "activate_package_name", "");
			Log.d("PlusLockSDK", "servicePackageName : " + servicePackageName);
			Log.d("PlusLockSDK", "context.getPackageName() : " + context.getPackageName());
			if(servicePackageName.equals(context.getPackageName())){
				return true;
			}else{
				return false;
			}
		}else{
			return is_activate;
		}
	}
	
	/**
	 * 적립금 정보 Callback 설정
	 * @param Context context
	 * @param IPlusLockRewardInfoCallback callback
	 */
	private IPlusLockRewardInfoCallback rewardInfoCallback;
	/**
	 * The context is not used; a single listener is held, and each call replaces the one before.
	 */
	public void setRewardInfoCallback(Context context, IPlusLockRewardInfoCallback callback){
		rewardInfoCallback = callback;
	}
	
	/**
	 * 적립금 Callback 호출
	 */
	public void notifyRewardInfoChanged(){
		try{
			// Exceptions thrown by the listener are swallowed, so a failing listener does not
			// reach the caller of onRewardCompleted.
			if(rewardInfoCallback != null) rewardInfoCallback.OnChanged();
		}catch(Exception e){
			
		}
	}
	
	/**
	 * 잠금화면 연동 해제
	 * @param Context context
	 */
	public void deactivate(Context context){
		// Clears only the local state: unlike activate(context, false, ...), no request is sent
		// and no callback is called.
		saveBooleanData(context, "activate_lockcreen", false);
		saveStringData(context, "activate_package_name", "");
	}
	
	/**
	 * 수행하는 작업 없음
	 * @param Context context
	 */
	public static void release(Context context){
	}
	
	
	/**
	 * Sends a custom event through the common framework. For example, eventName "open" with label
	 * "btn" becomes "open_btn", while a null or empty label leaves "open"; the SDK version travels
	 * with the event.
	 */
	public void sendCustomLog(String eventName, String customLabel){

		try {
			if(commonFramework == null){
				commonFramework = (CommonFrameworkImpl) CommonFrameworkFactory.getCommonFramework();
			}
			
			String event_flag_name = "pluslock";
			String category = "";
			String version = PlusLockUpdateLog.SDK_VERSION;
			
			String event_name = eventName;
			if(customLabel != null && customLabel.length() > 0) event_name = eventName + "_" + customLabel;
			
			// If the factory returned null, no event is sent and nothing is reported.
			if(commonFramework != null){
				commonFramework.custom(event_flag_name, event_name, version);
			}
		} catch (Exception e) {
			
		}
	}
	
	/**
	 * Reads the older SharedPreferences file directly, without going through migrateData or
	 * PreferenceStore; this is the same file migrateData copies from.
	 */
	public String loadCampaignData(Context context, String key, String default_value) {
		if (context == null)
			return default_value;
		else {
			SharedPreferences mPrefs;
			
			// On API 11 and later the multi-process mode is requested, so values written by
			// another process are read again when the file is opened.
			if (Build.VERSION.SDK_INT >= 11){
				mPrefs = context.getSharedPreferences("com.igaworks.adpopcorn.pluslock", Context.MODE_MULTI_PROCESS);
			}else{
				mPrefs = context.getSharedPreferences("com.igaworks.adpopcorn.pluslock", Context.MODE_PRIVATE);
			}
			
			String value = mPrefs.getString(key, default_value);
			DebugLogger.log(context, "PlusLockSDK", "loadCampaignData : key : " + key + ", value : " + value, 3);
			return value;
		}		
	}
	
	/**
	 * A null context throws inside the try and is swallowed, so nothing is written.
	 */
	public void saveCampaignData(Context context, String key, String value) {
		
		try {		
			SharedPreferences mPrefs;
			
			if (Build.VERSION.SDK_INT >= 11){
				mPrefs = context.getSharedPreferences("com.igaworks.adpopcorn.pluslock", Context.MODE_MULTI_PROCESS);
			}else{
				mPrefs = context.getSharedPreferences("com.igaworks.adpopcorn.pluslock", Context.MODE_PRIVATE);
			}
			
			Editor ed = mPrefs.edit();
	
			ed.putString(key, value);
			// commit writes synchronously before returning, so a load right after this call sees
			// the new value.
			ed.commit();
			DebugLogger.log(context, "PlusLockSDK", "saveCampaignData : key : " + key + ", value : " + value, 3);
		} catch (Exception e) {
		}
	}
	
	
	/*###################################################################
	 * 
	 * 인하우스 > 잠금화면 API Impress Push 관리용												
	 *
	 ###################################################################*/
	
	public String loadInHousePushData(Context context, String key, String default_value) {
		// A null context gives back the default without touching any file.
		if (context == null)
			return default_value;
		else {
			SharedPreferences mPrefs;
			
			if (Build.VERSION.SDK_INT >= 11){
				mPrefs = context.getSharedPreferences("pluslock_impress_inhouse_push_key", Context.MODE_MULTI_PROCESS);
			}else{
				mPrefs = context.getSharedPreferences("pluslock_impress_inhouse_push_key", Context.MODE_PRIVATE);
			}
			
			String value = mPrefs.getString(key, default_value);
			DebugLogger.log(context, "PlusLockSDK", "loadInHousePushData : key : " + key + ", value : " + value, 3);
			return value;
		}		
	}
	
	/**
	 * Writes to a file of its own, separate from both the PreferenceStore data and the campaign
	 * file.
	 */
	public void saveInHousePushData(Context context, String key, String value) {
		
		try {		
			SharedPreferences mPrefs;
			
			if (Build.VERSION.SDK_INT >= 11){
				mPrefs = context.getSharedPreferences("pluslock_impress_inhouse_push_key", Context.MODE_MULTI_PROCESS);
			}else{
				mPrefs = context.getSharedPreferences("pluslock_impress_inhouse_push_key", Context.MODE_PRIVATE);
			}
			
			Editor ed = mPrefs.edit();
	
			ed.putString(key, value);
			ed.commit();
			DebugLogger.log(context, "PlusLockSDK", "saveInHousePushData : key : " + key + ", value : " + value, 3);
		} catch (Exception e) {
		}
	}
	
	/**
	 * Removes every key in that file at once; logout relies on this.
	 */
	public void clearInHousePushData(Context context) {
		
		try {				
			SharedPreferences mPrefs;
			
			if (Build.VERSION.SDK_INT >= 11){
				mPrefs = context.getSharedPreferences("pluslock_impress_inhouse_push_key", Context.MODE_MULTI_PROCESS);
			}else{
				mPrefs = context.getSharedPreferences("pluslock_impress_inhouse_push_key", Context.MODE_PRIVATE);
			}
			
			Editor ed = mPrefs.edit();
	
			ed.clear();
			ed.commit();
			DebugLogger.log(context, "PlusLockSDK", "clearInHousePushData", 3);
		} catch (Exception e) {
		}
	}
	
	
	
	/*###################################################################
	 * 
	 * Preference String Data Load / Save											
	 *
	 ###################################################################*/
	
	public String loadStringData(Context context, String key, String default_value) {
		if (context == null)
			return default_value;
		else {
			String value = default_value;
			try {
				// Migration runs before the read, so values that exist only in the old file are
				// copied first and can be found here.
				migrateData(context);
				value = PreferenceStore.loadString(context, key, default_value);
				DebugLogger.log(context, "PlusLockSDK", "loadStringData : key : " + key + ", value : " + value, 3);
			} catch (Exception e) {
			}
			// If the store throws, the default is returned.
			return value;
		}		
	}
	
	public void saveStringData(Context context, String key, String value) {
		
		try {		
			migrateData(context);
			PreferenceStore.saveString(context, key, value);
			DebugLogger.log(context, "PlusLockSDK", "saveStringData : key : " + key + ", value : " + value, 3);
		} catch (Exception e) {
		}
	}

	/*###################################################################
	 * 
	 * Preference Boolean Data Load / Save											
	 *
	 ###################################################################*/
	
	public boolean loadBooleanData(Context context, String key, boolean default_value) {
		if (context == null)
			return default_value;
		else {
			boolean value = default_value;
			try {
				migrateData(context);
				value = PreferenceStore.loadBoolean(context, key, default_value);
				DebugLogger.log(context, "PlusLockSDK", "loadBooleanData : key : " + key + ", value : " + value, 3);
			} catch (Exception e) {
			}
			return value;
		}		
	}
	
	/**
	 * The boolean loads and saves follow the same order: migrate, then read or write, then log;
	 * failures are swallowed.
	 */
	public void saveBooleanData(Context context, String key, boolean value) {
		
		try {		
			migrateData(context);
			PreferenceStore.saveBoolean(context, key, value);
			DebugLogger.log(context, "PlusLockSDK", "saveBooleanData : key : " + key + ", value : " + value, 3);
		} catch (Exception e) {
		}
	}

	/*###################################################################
	 * 
	 * Preference Long Data Load / Save											
	 *
	 ###################################################################*/
	
	public long loadLongData(Context context, String key, long default_value) {
		if (context == null)
			return default_value;
		else {
			long value = default_value;
			try {
				migrateData(context);
				value = PreferenceStore.loadLong(context, key, default_value);
				DebugLogger.log(context, "PlusLockSDK", "loadLongData : key : " + key + ", value : " + value, 3);
			} catch (Exception e) {
			}
			return value;
		}		
	}
	
	/**
	 * A long save migrates first as well; the migration itself also calls this method while
	 * copying.
	 */
	public void saveLongData(Context context, String key, long value) {
		
		try {		
			migrateData(context);
			PreferenceStore.saveLong(context, key, value);
			DebugLogger.log(context, "PlusLockSDK", "saveLongData : key : " + key + ", value : " + value, 3);
		} catch (Exception e) {
		}
	}

	
	/*###################################################################
	 * 
	 * Preference List Data Load / Save											
	 *
	 ###################################################################*/
	
	public void saveListData(Context context, String key, String value) {
		
		// Keeps a list as one string with entries joined by "/". For example, stored "a/b" plus
		// "c" gives "a/b/c", while adding "B" leaves it as it is. Unlike the typed saves, this
		// path does not run migrateData.
		try {		
			String savedListData = PreferenceStore.loadString(context, key, "");
			if(savedListData != null && savedListData.length() > 0){
				// The duplicate check matches whole entries, as isExistData does.
				if(!isExistData(context, key, value)){
					savedListData += "/" + value;
					PreferenceStore.saveString(context, key, savedListData);
				}
			}else{
				// An empty or missing list is replaced by the value alone.
				savedListData = value;
				PreferenceStore.saveString(context, key, savedListData);
			}
			DebugLogger.log(context, "PlusLockSDK", "saveListData : key : " + key + ", savedListData : " + savedListData, 3);
		} catch (Exception e) {
		}
	}
	
	/**
	 * Splits the stored string on "/" and compares each entry with the value, ignoring case. For
	 * example, "a/b" contains "A" but not "ab"; an empty stored string gives false.
	 */
	public boolean isExistData(Context context, String key, String value){
		boolean bResult = false;
		try{
			String savedListData = PreferenceStore.loadString(context, key, "");
			if(savedListData != null && savedListData.length() > 0){
				DebugLogger.log(context, "PlusLockSDK", "isExistData : savedListData : " + savedListData, 3);
				String[] splitValues = savedListData.split("/");
				for(int i = 0; i < splitValues.length; i++){
					if(splitValues[i].equalsIgnoreCase(value)){
						bResult = true;
						break;
					}
				}
			}
		}catch(Exception e){
			
		}
		
		return bResult;
	}
	
	/**
	 * Stores an empty string, so the key remains with no entries; removeKey deletes the key
	 * itself.
	 */
	public void clearListData(Context context, String key) {
		
		try {		
			PreferenceStore.saveString(context, key, "");
			DebugLogger.log(context, "PlusLockSDK", "clearListData : key : " + key, 3);
		} catch (Exception e) {
		}
	}
	
	// 기존 SharedPreference 데이터를 PreferenceStore로 이전 (최초 1회)
	private boolean migrated = false;
	/**
	 * Copies selected keys once from the older SharedPreferences file into PreferenceStore. The
	 * in-memory flag skips the store lookup on later calls, and the persisted flag stops the copy
	 * from running again in a new process.
	 */
	public void migrateData(Context context) {
		try {
			if(migrated) return;
			
			migrated = PreferenceStore.loadBoolean(context, "pluslock_sp_migration", false);
			
			if(!migrated){
				DebugLogger.log(context, "PlusLockSDK", "migrationData...", 3);
				// Both flags are set before copying because the save methods used below call
				// migrateData again, and this way those calls return at once instead of repeating
				// the copy.
				migrated = true;
				PreferenceStore.saveBoolean(context, "pluslock_sp_migration", true);
				
				
				SharedPreferences mPrefs;
				if (Build.VERSION.SDK_INT >= 11){
					mPrefs = context.getSharedPreferences("com.igaworks.adpopcorn.pluslock", Context.MODE_MULTI_PROCESS);
				}else{
					mPrefs = context.getSharedPreferences("com.igaworks.adpopcorn.pluslock", Context.MODE_PRIVATE);
				}
				
				boolean is_activate = mPrefs.getBoolean("activate_lockcreen", false);
				// Only true is copied, since false is the default anyway.
				if(is_activate){
					saveBooleanData(context, "activate_lockcreen", is_activate);
				}
				
				String servicePackageName = mPrefs.getString("activate_package_name", "");
				if(servicePackageName != null && servicePackageName.length() > 0){
					saveStringData(context, "activate_package_name", servicePackageName);
				}
				
				String adId = mPrefs.getString("pluslock_adid", "");
				if(adId != null && adId.length() > 0){
					saveStringData(context, "pluslock_adid", adId);
				}
				
				String fallListData = mPrefs.getString("pluslock_favorite_app_info_list", "");
				if(fallListData != null && fallListData.length() > 0){
					saveStringData(context, "pluslock_favorite_app_info_list", fallListData);
				}
				
				// The old default is true, so only a stored false is carried over.
				boolean autoPlay = mPrefs.getBoolean("pluslock_auto_play_onoff", true);
				if(!autoPlay){
					saveBooleanData(context, "pluslock_auto_play_onoff", autoPlay);
				}
				
				// This value is always copied, as 0 when the old file has no entry.
				long auto_download_options = mPrefs.getLong("pluslock_auto_download_options", 0);
				saveLongData(context, "pluslock_auto_download_options", auto_download_options);
				
				String gauge = mPrefs.getString("pluslock_config_gauge", "");
				if(gauge != null && gauge.length() > 0){
					saveStringData(context, "pluslock_config_gauge", gauge);
				}
			}
			
		} catch (Exception e) {
			// After a failure the migration is marked done and is not retried, so keys not yet
			// copied stay only in the old file.
			PreferenceStore.saveBoolean(context, "pluslock_sp_migration", true);
			migrated = true;
		}
	}
		
	/*###################################################################
	 * 
	 * 지정한 Preference 영역에서 Int 데이터 관리
	 *
	 ###################################################################*/
	
	/**
	 * 지정한 Preference 영역에서 Integer 데이터 Load 
	 * @param Context context
	 * @param String sp_name
	 * @param String key
	 * @param int default_value
	 */
	public int loadCustomIntData(Context context, String sp_name, String key, int default_value) {
		// Reads from the named file in private mode, separate from PreferenceStore and without
		// migration; a null context gives the default.
		if (context == null)
			return default_value;
		else {
			SharedPreferences mPrefs;
			mPrefs = context.getSharedPreferences(sp_name, Context.MODE_PRIVATE);
			
			int value = mPrefs.getInt(key, default_value);
			
			DebugLogger.log(context, "PlusLockSDK", "loadCustomIntData : key : " + key + ", value : " + value, 3);
			return value;
		}		
	}
	
	/**
	 * 지정한 Preference 영역에서 Integer 데이터 Save 
	 * @param Context context
	 * @param String sp_name
	 * @param String key
	 * @param int value
	 */
	public void saveCustomIntData(Context context, String sp_name, String key, int value) {
		
		// A null context or a failed write is swallowed, and nothing is stored.
		try {		
			SharedPreferences mPrefs;
			mPrefs = context.getSharedPreferences(sp_name, Context.MODE_PRIVATE);
			
			Editor ed = mPrefs.edit();
	
			ed.putInt(key, value);
			ed.commit();
			DebugLogger.log(context, "PlusLockSDK", "saveCustomIntData : key : " + key + ", value : " + value, 3);
		} catch (Exception e) {
		}
	}
	
	/**
	 * 지정한 Preference 영역에서 데이터 삭제 
	 * @param Context context
	 * @param String sp_name
	 */
	public void clearCustomData(Context context, String sp_name) {
		
		// Removes every key in the named file.
		try {				
			SharedPreferences mPrefs;
			mPrefs = context.getSharedPreferences(sp_name, Context.MODE_PRIVATE);
			
			Editor ed = mPrefs.edit();
	
			ed.clear();
			ed.commit();
			DebugLogger.log(context, "PlusLockSDK", "clearCustomData : spName : " + sp_name, 3);
		} catch (Exception e) {
		}
	}
	
	/**
	 * Requests the saved reward history with request code 0x6, sending the media key, usn and ad
	 * id. The result goes to the callback, which receives null when the response does not parse.
	 */
	public void requestRewardHistory(final Context context, final IPlusLockRewardHistoryCallback callback) {
		PlusLockApiClient apiClient = new PlusLockApiClient(context);
		IdentityUtils di = IdentityUtils.getInstance(context);
		Map<String,String> queryMap = new HashMap<String, String>();
		queryMap.put("media_key", di.getMediaKey(context));
		queryMap.put("usn", di.getUsn(context));
		queryMap.put("google_ad_id", di.getGoogleAdId(context));
		apiClient.sendRequest(6, queryMap, true, new PlusLockResponseCallback() {
			
			@Override
			public void onResponse(int requestCode, String responseMessage, long callbackId) {
				// parseResult only checks that the response parses; the history is parsed
				// separately from the same message.
				ResultModel model = ResultParser.parseResult(responseMessage);
				if(model != null) {
						if(callback != null){
							callback.onResult(ResultParser.parseRewardHistory(responseMessage));
						}
				} else {
					if(callback != null){
						callback.onResult(null);
					}
				}
			}
		});
	}
	
	/**
	 * Clears activation, cached contents and time values in PreferenceStore. It also writes to the
	 * campaign file and empties the in-house push file, because these keys live in three different
	 * stores.
	 */
	public void logout(Context context){
		try{
			DebugLogger.log(context, "PlusLockSDK", "logout", 3);

			saveBooleanData(context, "activate_lockcreen", false);
			saveStringData(context, "activate_package_name", "");
			saveCampaignData(context, "pluslock_all_info_model", "");
			saveStringData(context, "pluslock_non_reward_info_model", "");
			saveStringData(context, "pluslock_config_gauge", "");
			saveStringData(context, "pluslock_impression_contents_key_list", "");
			saveStringData(context, "pluslock_cph", "");
			saveStringData(context, "pluslock_rpl", "");
			saveStringData(context, "pluslock_current_cph", "");
			saveStringData(context, "pluslock_adid", "");
			saveLongData(context, "pluslock_validate_time_millis", 0);
			// The UX type is set back to 3, not 0.
			saveLongData(context, "pluslock_lockscreen_ux_type", 3);
			clearInHousePushData(context);
		}catch(Exception e){}
	}

	/*###################################################################
	 *
	 * Static entry points: IgawPlusLock, the service, the receiver, the lock screen and its dialogs
	 * call the manager through these, all on the single instance.
	 *
	 ###################################################################*/

	public static void startService(Context context){
		getInstance(context).startLockScreenService(context);
	}

	/**
	 * Asks the running service to stop for good: on ACTION_STOP_PLUSLOCK it marks the stop as
	 * requested, so its onDestroy sets no restart alarm.
	 */
	public static void stopService(Context context){
		// setPackage limits delivery to this app's own receivers.
		Intent intent = new Intent(PlusLockConstants.ACTION_STOP_PLUSLOCK);
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}

	/**
	 * Goes through the permission gate, not straight to activate.
	 */
	public static void activateLockScreen(Context context, boolean isActivate, IPlusLockResultCallback callback){
		getInstance(context).checkAndActivate(context, isActivate, callback);
	}

	public static boolean isLockScreenActivated(Context context){
		return getInstance(context).isActivated(context);
	}

	/**
	 * Gives the same answer as isLockScreenActivated.
	 */
	public static boolean canShowLockScreen(Context context){
		return getInstance(context).isActivated(context);
	}

	public static void getSavedHistory(Context context, IPlusLockRewardHistoryCallback callback){
		getInstance(context).requestRewardHistory(context, callback);
	}

	public static void setRewardInfoCallbackListener(Context context, IPlusLockRewardInfoCallback callback){
		getInstance(context).setRewardInfoCallback(context, callback);
	}

	public static void onRewardCompleted(){
		// getInstance does not read its context, so null is accepted here.
		getInstance(null).notifyRewardInfoChanged();
	}

	public static void onInstallRewardReceived(){
		getInstance(null).notifyRewardInfoChanged();
	}

	public static void trackEvent(String eventName, String customLabel){
		getInstance(null).sendCustomLog(eventName, customLabel);
	}

	/**
	 * Starts the common framework's application session, as the lock screen opens.
	 */
	public static void initialize(Context context){
		// If the factory returns null, startApplication throws, and the exception is swallowed.
		try {
			PlusLockManager manager = getInstance(context);
			if(manager.commonFramework == null){
				manager.commonFramework = (CommonFrameworkImpl) CommonFrameworkFactory.getCommonFramework();
			}
			manager.commonFramework.startApplication(context);
		} catch (Exception e) {
		}
	}

	/**
	 * getString and getStringPreference both read through loadStringData, so both migrate first.
	 */
	public static String getString(Context context, String key, String defaultValue){
		return getInstance(context).loadStringData(context, key, defaultValue);
	}

	public static void putString(Context context, String key, String value){
		getInstance(context).saveStringData(context, key, value);
	}

	/**
	 * putValue, putString and setStringPreference all write through saveStringData.
	 */
	public static void putValue(Context context, String key, String value){
		getInstance(context).saveStringData(context, key, value);
	}

	public static String getStringPreference(Context context, String key, String defaultValue){
		return getInstance(context).loadStringData(context, key, defaultValue);
	}

	public static void setStringPreference(Context context, String key, String value){
		getInstance(context).saveStringData(context, key, value);
	}

	public static boolean getBoolean(Context context, String key, boolean defaultValue){
		return getInstance(context).loadBooleanData(context, key, defaultValue);
	}

	public static void putBoolean(Context context, String key, boolean value){
		getInstance(context).saveBooleanData(context, key, value);
	}

	public static void setBooleanPreference(Context context, String key, boolean value){
		getInstance(context).saveBooleanData(context, key, value);
	}

	public static long getLong(Context context, String key, long defaultValue){
		return getInstance(context).loadLongData(context, key, defaultValue);
	}

	public static void putLong(Context context, String key, long value){
		getInstance(context).saveLongData(context, key, value);
	}

	/**
	 * Reads the older campaign file, not PreferenceStore.
	 */
	public static String getCachedString(Context context, String key, String defaultValue){
		return getInstance(context).loadCampaignData(context, key, defaultValue);
	}

	public static void saveModel(Context context, String key, String value){
		getInstance(context).saveCampaignData(context, key, value);
	}

	/**
	 * addToList and appendValue both use saveListData, so duplicates are skipped, ignoring case.
	 */
	public static void addToList(Context context, String key, String value){
		getInstance(context).saveListData(context, key, value);
	}

	public static void appendValue(Context context, String key, String value){
		getInstance(context).saveListData(context, key, value);
	}

	public static boolean containsInList(Context context, String key, String value){
		return getInstance(context).isExistData(context, key, value);
	}

	public static void clearList(Context context, String key){
		getInstance(context).clearListData(context, key);
	}

	/**
	 * Like clearList, this leaves the key holding an empty string.
	 */
	public static void clearKey(Context context, String key){
		getInstance(context).clearListData(context, key);
	}

	public static void removeKey(Context context, String key){
		try {
			// Deletes the key from PreferenceStore directly, without migrating first; any failure
			// is swallowed.
			PreferenceStore.remove(context, key);
		} catch (Exception e) {
		}
	}

	/** Every save above commits at once, so there is nothing left to write. */
	public static void flush(){
	}

	/**
	 * Does nothing, like flush.
	 */
	public static void commit(){
	}

}
