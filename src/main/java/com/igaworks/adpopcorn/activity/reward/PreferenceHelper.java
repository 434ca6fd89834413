/*
 * Reads and writes small persistent values through a single lazily created instance. Each method
 * opens a named SharedPreferences file and commits every write synchronously. It keeps the latest
 * participated campaign key, per-campaign completion flags that RewardListAdapter reads, a guide
 * switch, free string and boolean parameters, and pending CPI checks stored as JSON per package.
 * saveCpiCheckApp and popCpiCheckApp work as a pair: one stores a package's entry, and the other
 * returns it and removes it when the stored package name matches.
 */
package com.igaworks.adpopcorn.activity.reward;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.igaworks.adpopcorn.cores.common.APLogger;

import org.json.JSONObject;

public class PreferenceHelper {
	
	private final String tag = "SharedPreferenceHelper";
	private final String latestCKeyPrefName = "latestCKey";
	private final String latestParticipateCKeyName = "latestParticipateCKey";
	private final String completeFlagPrefName = "completeFlag";
	private final String guideKeyName = "guideKey";
	private final String checkCpiListPrefName = "checkCPIList";
	private static final APLogger logger = new APLogger();
	
	private static PreferenceHelper instance = null;
	
	/**
	 * Created on the first call and reused afterwards.
	 */
	public static PreferenceHelper getInstance() {
		if(instance == null) instance = new PreferenceHelper();
		return instance;
	}
	
	public String getLatestParticipateCKey(Context context) {
		SharedPreferences pref = context.getSharedPreferences(latestCKeyPrefName, Context.MODE_PRIVATE);
		// Returns "" until setLatestParticipateCKey has stored a key.
		return pref.getString(latestParticipateCKeyName, "");
	}

	public void setLatestParticipateCKey(Context context, String ckey) {
		SharedPreferences pref = context.getSharedPreferences(latestCKeyPrefName, Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putString(latestParticipateCKeyName, ckey);
		editor.commit();
	}

	public void setCompleteFlag(Context context, String ckey) {
		// A null or empty key is ignored and nothing is written.
		if(ckey != null && ckey.length() > 0) {
			SharedPreferences pref = context.getSharedPreferences(completeFlagPrefName, Context.MODE_PRIVATE);
			Editor editor = pref.edit();
			editor.putBoolean(ckey, true);
			editor.commit();
		}
	}
	
	/**
	 * Removing the key reads back the same as false, since readers default to false.
	 */
	public void clearCompleteFlag(Context context, String ckey) {
		if(ckey != null && ckey.length() > 0) {
			SharedPreferences pref = context.getSharedPreferences(completeFlagPrefName, Context.MODE_PRIVATE);
			Editor editor = pref.edit();
			editor.remove(ckey);
			editor.commit();
		}
	}
	
	public boolean isGuideEnabled(Context context) {
		SharedPreferences pref = context.getSharedPreferences(guideKeyName, Context.MODE_PRIVATE);
		// The file and the key share the name guideKey; the guide counts as enabled until
		// disableGuide writes false.
		return pref.getBoolean(guideKeyName, true);
	}

	public void disableGuide(Context context) {
		SharedPreferences pref = context.getSharedPreferences(guideKeyName, Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putBoolean(guideKeyName, false);
		editor.commit();
	}
	
	public String getParameter(Context context, String key, String defValue) {
		// Every generic string and boolean parameter lives in the one adpopcorn_parameter file.
		SharedPreferences pref = context.getSharedPreferences("adpopcorn_parameter", Context.MODE_PRIVATE);
		return pref.getString(key, defValue);
	}
	
	public void setParameter(Context context, String key, String value) {
		SharedPreferences pref = context.getSharedPreferences("adpopcorn_parameter", Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putString(key, value);
		editor.commit();
	}
	
	public boolean getBooleanParameter(Context context, String key, boolean defValue) {
		SharedPreferences pref = context.getSharedPreferences("adpopcorn_parameter", Context.MODE_PRIVATE);
		return pref.getBoolean(key, defValue);
	}
	
	public void setBooleanParameter(Context context, String key, boolean value) {
		SharedPreferences pref = context.getSharedPreferences("adpopcorn_parameter", Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}
	
	/**
	 * Stores the CPI check data of the given package as JSON, keyed by the package name.
	 */
	public void saveCpiCheckApp(Context context, String appName, String authkey, String sign, String campaignKey){
		try{
			// The entry is overwritten per package, so saving twice for one package keeps only the
			// last values; any failure is ignored.
			logger.log(tag, "saveCPICheckAppName = "+appName, APLogger.INFO);
			SharedPreferences checkCPIList = context.getSharedPreferences(checkCpiListPrefName, Context.MODE_PRIVATE);
			
			JSONObject jsonList = new JSONObject();
			jsonList.put("packageName", appName);
			jsonList.put("authkey", authkey);
			jsonList.put("sign", sign);
			jsonList.put("campaignkey", campaignKey);
			
			Editor listEditor = checkCPIList.edit();
            listEditor.putString(appName, jsonList.toString());
            listEditor.commit();
            
		}catch (Exception e) {
		}
	}
	
	/**
	 * Returns the stored JSON text, or "" if there is none. The entry is removed only when its
	 * packageName matches appName, and text that fails to parse is returned but kept.
	 */
	public String popCpiCheckApp(Context context, String appName){
		String result = "";
		try{
			SharedPreferences checkCPIList = context.getSharedPreferences(checkCpiListPrefName, Context.MODE_PRIVATE);
			result = checkCPIList.getString(appName, "");
			
			if(result != null && result.length() >0){
				JSONObject jsonList = new JSONObject(result);
				if(jsonList != null && appName.equals(jsonList.optString("packageName"))){
					Editor listEditor = checkCPIList.edit();
					listEditor.remove(appName);
		            listEditor.commit();
				}
			}
		}catch(Exception ex) {
			
		}
		
		
		return result;
	}
}
