/*
 * Persists small SDK values in several private SharedPreferences files, reached through one lazily
 * created shared instance. The latest participated campaign key, per-campaign boolean flags, a
 * one-time guide flag and CPI app records each use their own file, while loadData, saveData and
 * their boolean forms share the adpopcorn_parameter file under caller-chosen keys. Every write
 * uses commit(), so the value is on disk when the method returns. CPI records are written by
 * saveCPIAppInfo and consumed by getCPIAppInfo, which deletes a record as it reads it.
 */
package com.igaworks.adpopcorn.v2.common;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

public class APSharedPreferenceHelper {
	
	private final String TAG = "SharedPreferenceHelper";
	
	private static APSharedPreferenceHelper helper;
	
	private final String LATEST_CAMPAIGN_KEY_SP = "latestCKey";
	private final String LATEST_PARTICIPATE_KEY = "latestParticipateCKey";
	private final String COMPLETE_FLAG_KEY = "completeFlag";
	private final String PLUSLOCK_GUIDE_SP = "guideKey";
	private final String CHECK_CPI_LIST_SP = "checkCPIList";
	
	public final static String ADPOPCORN_PARAMETER_SP = "adpopcorn_parameter";
	public final static String ADPOPCORN_SP_KEY_ADID = "google_ad_id";
	public final static String ADPOPCORN_SP_KEY_OPTOUT_ENABLED = "optout_enabled";
	public final static String ADPOPCORN_SP_KEY_ASKED_GET_ACCOUNT_PERMISSION = "asked_get_account_permission";
	
	/**
	 * Created on the first call and reused afterwards; the helper holds no per-instance state
	 * beyond constant key names.
	 */
	public static APSharedPreferenceHelper getInstance(){
		if(helper == null)
			helper = new APSharedPreferenceHelper();
		return helper;
	}
	
	
	
	/**
	 * @description 저장된 최근 참여 CKey를 불러옴
	 * @param context
	 * @return CKey
	 */
	public String getLatestParticipateKey(Context context){
		String pKey = "";
		SharedPreferences localPref =  context.getSharedPreferences(LATEST_CAMPAIGN_KEY_SP, Activity.MODE_PRIVATE);
		// Returns an empty string until a key has been stored.
		pKey = localPref.getString(LATEST_PARTICIPATE_KEY, "");
		return pKey;
	}
	
	/**
	 * @description 최근 참여 CKey를 저장
	 * @param context,Ckey
	 */
	public void setLatestParticipateKey(Context context, String key){
		SharedPreferences localPref =  context.getSharedPreferences(LATEST_CAMPAIGN_KEY_SP, Activity.MODE_PRIVATE);
		SharedPreferences.Editor completeEditor = localPref.edit();
		completeEditor.putString(LATEST_PARTICIPATE_KEY, key);
		completeEditor.commit();
	}
	
	
	/**
	 * @description Ckey를 저장
	 * @param context,Ckey
	 */
	public void addDimCKey(Context context, String key){
		// Null or empty keys are ignored, so no entry is ever written under an empty name.
		if(key != null && key.length() > 0)
		{
			SharedPreferences localPref =  context.getSharedPreferences(COMPLETE_FLAG_KEY, Activity.MODE_PRIVATE);
			SharedPreferences.Editor completeEditor = localPref.edit();
			// Each campaign key becomes its own boolean entry set to true, and adding the same key
			// again just rewrites it.
			completeEditor.putBoolean(key, true);
			completeEditor.commit();
		}
	}
	
	/**
	 * @description 저장된 Ckey를 삭제
	 * @param context,Ckey
	 */
	public void removeDimCKey(Context context, String key){
		if(key != null && key.length() > 0)
		{
			SharedPreferences localPref =  context.getSharedPreferences(COMPLETE_FLAG_KEY, Activity.MODE_PRIVATE);
			SharedPreferences.Editor completeEditor = localPref.edit();
			// Removing a key that was never added leaves the file unchanged.
			completeEditor.remove(key);
			completeEditor.commit();
		}
	}
	
	/**
	 * @description 플러스락설정 유도 가이드를 띄워야 하는지 확인
	 * @param context
	 */
	public boolean needToShowGuide(Context context){
		boolean result = true;
		SharedPreferences localPref =  context.getSharedPreferences(PLUSLOCK_GUIDE_SP, Activity.MODE_PRIVATE);
		// The file and the key inside it share one name; the default of true means the guide is
		// due until setShowGuide stores false, and nothing here sets it back.
		result = localPref.getBoolean(PLUSLOCK_GUIDE_SP, true);
		return result;
	}
	
	/**
	 * @description 플러스락설정 유도 가이드를 띄웠음을 저장
	 * @param context
	 */
	public void setShowGuide(Context context){
		SharedPreferences localPref =  context.getSharedPreferences(PLUSLOCK_GUIDE_SP, Activity.MODE_PRIVATE);
		SharedPreferences.Editor completeEditor = localPref.edit();
		completeEditor.putBoolean(PLUSLOCK_GUIDE_SP, false);
		completeEditor.commit();
	}
	
	public String loadData(Context context, String key,String defaultValue)
	{
		SharedPreferences prefs = context.getSharedPreferences(ADPOPCORN_PARAMETER_SP, Activity.MODE_PRIVATE);
		String storedValue = prefs.getString(key,defaultValue);

		return storedValue;
	}

	public void saveData(Context context, String key,String val)
	{
		SharedPreferences prefs = context.getSharedPreferences(ADPOPCORN_PARAMETER_SP, Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(key, val);
		editor.commit();
	}
	
	public boolean loadBooleanData(Context context, String key, boolean defaultValue){
		SharedPreferences prefs = context.getSharedPreferences(ADPOPCORN_PARAMETER_SP, Activity.MODE_PRIVATE);
		boolean storedValue = prefs.getBoolean(key, defaultValue);
		
		return storedValue;
	}
	
	public void saveBooleanData(Context context, String key, boolean value)
	{
		SharedPreferences prefs = context.getSharedPreferences(ADPOPCORN_PARAMETER_SP, Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}
	
	/**
	 * @description CPI 확인 용. 설치된 app의 정보를 저장
	 * @param context
	 */
	public void saveCPIAppInfo(Context context, String packageName, String auth, String sign, String campaignkey){
		try {
			APLogger.Logging(context, TAG, "saveCPICheckAppName = " + packageName, APLogger.LOG_D);
			SharedPreferences prefs = context.getSharedPreferences(CHECK_CPI_LIST_SP, Activity.MODE_PRIVATE);
			JSONObject packageNameObj = new JSONObject();
			packageNameObj.put("packageName", packageName);
			packageNameObj.put("authkey", auth);
			packageNameObj.put("sign", sign);
			packageNameObj.put("campaignkey", campaignkey);
			
			SharedPreferences.Editor editor = prefs.edit();
			// Keyed by package name, so saving the same package again replaces its earlier record;
			// a JSON error skips the write because the catch is empty.
			editor.putString(packageName, packageNameObj.toString());
			editor.commit();
		} catch (Exception e) {}
	}
	
	/**
	 * @description CPI 확인 용. CPI 확인을 위해 저장한 app의 정보 를 불러오는 method
	 * @param context
	 */
	public String getCPIAppInfo(Context context, String packageName){
		String packageInfo = "";
		try {
			SharedPreferences prefs = context.getSharedPreferences(CHECK_CPI_LIST_SP, Activity.MODE_PRIVATE);
			// Example: after saveCPIAppInfo(ctx, "a.b", ...), the first call with "a.b" returns
			// that JSON text and removes the record, and a second call returns the empty default
			// because the record is gone.
			packageInfo = prefs.getString(packageName, "");
			
			if (packageInfo != null && packageInfo.length() > 0) {
				JSONObject packageNameObj = new JSONObject(packageInfo);
				// The record is deleted only when its stored packageName matches the lookup key;
				// either way the raw stored string is returned, and text that fails to parse as
				// JSON is returned unchanged and kept.
				if (packageNameObj != null && packageName.equals(packageNameObj.optString("packageName"))) {
					SharedPreferences.Editor editor = prefs.edit();
					editor.remove(packageName);
					editor.commit();
				}
			}
		} catch (Exception e) {}

		return packageInfo;
	}
	
}
