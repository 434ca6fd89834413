/*
 * Wraps several SharedPreferences files behind a lazily created single instance: the latest
 * participated campaign key, completion flags, a guide switch, boolean parameters and saved CPI
 * check entries. Each write uses commit, which saves synchronously before returning.
 */
package com.igaworks.adpopcorn.v2.common;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

public class SharedPreferenceHelper {
	
	private final String TAG_NAME = "SharedPreferenceHelper";
	
	private final String latestCKeyPrefsName = "latestCKey";
	private final String latestParticipateCKeyName = "latestParticipateCKey";

	private final String completeFlagPrefsName = "completeFlag";
	
	private final String guideKeyPrefsName = "guideKey";
	
	private final String checkCPIListPrefsName = "checkCPIList";
	
	private static SharedPreferenceHelper instance;
	
	public static SharedPreferenceHelper getInstance(){
		if(instance == null)
			instance = new SharedPreferenceHelper();
		
		return instance;
	}
	
	/**
	 * Returns "" when no key has been stored.
	 */
	public String getLatestParticipateCKey(Context context){
		SharedPreferences latestCKeyPrefs = context.getSharedPreferences(latestCKeyPrefsName, Context.MODE_PRIVATE);
		String cKey = latestCKeyPrefs.getString(latestParticipateCKeyName, "");
		
		return cKey;
	}
	
	public void setLatestParticipateCKey(Context context, String cKey){
		SharedPreferences latestCKeyPrefs = context.getSharedPreferences(latestCKeyPrefsName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = latestCKeyPrefs.edit();
		
		editor.putString(latestParticipateCKeyName, cKey);
		editor.commit();
	}
	
	/**
	 * Stores a true flag under the campaign key itself; a null or empty key is ignored.
	 */
	public void markCompleteFlag(Context context, String cKey){
		if(cKey != null && cKey.length() > 0){
			SharedPreferences completeFlagPrefs = context.getSharedPreferences(completeFlagPrefsName, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = completeFlagPrefs.edit();
			
			editor.putBoolean(cKey, true);	
			editor.commit();
		}
		
	}
	
	/**
	 * Removes the flag so the key no longer reads as complete; a null or empty key is ignored.
	 */
	public void clearCompleteFlag(Context context, String cKey){
		if(cKey != null && cKey.length() > 0){
			SharedPreferences completeFlagPrefs = context.getSharedPreferences(completeFlagPrefsName, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = completeFlagPrefs.edit();
			
			editor.remove(cKey);	
			editor.commit();
		}
	}
	
	/**
	 * Uses the file name as the key too, and returns true until disableGuide has run.
	 */
	public boolean isGuideEnabled(Context context){
		final boolean DEFAULT = true;
		SharedPreferences guidePrefs = context.getSharedPreferences(guideKeyPrefsName, Context.MODE_PRIVATE);
		return guidePrefs.getBoolean(guideKeyPrefsName, DEFAULT);
	}
	
	public void disableGuide(Context context){
		SharedPreferences guidePrefs = context.getSharedPreferences(guideKeyPrefsName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = guidePrefs.edit();
		
		editor.putBoolean(guideKeyPrefsName, false);
		editor.commit();
	}
	
	/**
	 * Parameters share the file "adpopcorn_parameter"; setParameterBoolean writes the same file.
	 */
	public boolean getParameterBoolean(Context context, String key, boolean defaultValue){
		SharedPreferences parameterPrefs = context.getSharedPreferences("adpopcorn_parameter", Context.MODE_PRIVATE);
		return parameterPrefs.getBoolean(key, defaultValue);
	}
	
	public void setParameterBoolean(Context context, String key, boolean value){
		SharedPreferences userAgreementPrefs = context.getSharedPreferences("adpopcorn_parameter", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = userAgreementPrefs.edit();
		
		editor.putBoolean(key, value);
		editor.commit();
	}
	
	/**
	 * Saves the four values as a JSON string keyed by package name, which replaces any earlier
	 * entry for that package. Errors are swallowed.
	 */
	public void saveCPICheckApp(Context context, String packageName, String authkey, String sign, String campaignkey){
		try{
			AdPopcornLogger.log(context, TAG_NAME, "saveCPICheckAppName = "+packageName, 3);
			
			SharedPreferences cpiCheckPrefs = context.getSharedPreferences(checkCPIListPrefsName, Context.MODE_PRIVATE);
			
			JSONObject checkEntry = new JSONObject();
			checkEntry.put("packageName", packageName);
			checkEntry.put("authkey", authkey);
			checkEntry.put("sign", sign);
			checkEntry.put("campaignkey", campaignkey);
			
			SharedPreferences.Editor editor = cpiCheckPrefs.edit();
			editor.putString(packageName, checkEntry.toString());
			editor.commit();
		}catch(Exception e){
			
		}
	}
	
	/**
	 * Returns the stored JSON string, or "" if there is none. The entry is removed only when it
	 * parses and has a packageName field. A string that fails to parse is still returned but stays
	 * stored.
	 */
	public String popCPICheckApp(Context context, String packageName){
		String appObjStr = "";
		try{
			SharedPreferences cpiCheckPrefs = context.getSharedPreferences(checkCPIListPrefsName, Context.MODE_PRIVATE);
			appObjStr = cpiCheckPrefs.getString(packageName, "");
			
			if(appObjStr != null && appObjStr.length() > 0){
				JSONObject appObj = new JSONObject(appObjStr);
				
				if(appObj != null && appObj.has("packageName")){
					SharedPreferences.Editor editor = cpiCheckPrefs.edit();
					editor.remove(packageName);
					editor.commit();
				}
			}
		}catch(Exception e){
			
		}
		
		return appObjStr;
	}
	
}
