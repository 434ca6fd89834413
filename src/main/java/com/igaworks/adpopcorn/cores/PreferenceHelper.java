/*
 * Wraps Android SharedPreferences for the SDK: each method opens a named private preference file,
 * reads or writes one entry, and commits synchronously. Each accessor swallows exceptions, so a
 * failed read returns its default ("", true, or the caller's default) and a failed write is
 * dropped without notice. One lazily created instance is shared across the process.
 * saveCPICheckInfo and takeCPICheckInfo form a store-then-consume pair keyed by package name: the
 * first stores a JSON record, and the second removes that record on the first read that parses it.
 */
package com.igaworks.adpopcorn.cores;

import android.content.Context;
import android.content.SharedPreferences;

import com.igaworks.adpopcorn.cores.common.APLogger;

import org.json.JSONObject;

public class PreferenceHelper {

	private final String logTag = "SharedPreferenceHelper";
	
	private final String latestCKeyPrefFile = "latestCKey";
	private final String latestParticipateCKeyName = "latestParticipateCKey";
	private final String completeFlagPrefFile = "completeFlag";
	private final String guideKeyPrefFile = "guideKey";
	private final String checkCPIListPrefFile = "checkCPIList";
	
	/**
	 * The single shared instance holds only constant names, so every result depends only on the
	 * Context passed in.
	 */
	private static PreferenceHelper instance = null;
	public static PreferenceHelper getInstance(){
		if(instance == null){
			instance = new PreferenceHelper();
		}
		return instance;
	}
	
	public String getLatestParticipateCKey(Context context){
		// Starts as "", so a missing entry and a read failure both give the empty string.
		String ckey = "";
		try {
			SharedPreferences pref = context.getSharedPreferences(latestCKeyPrefFile, Context.MODE_PRIVATE);
			ckey = pref.getString(latestParticipateCKeyName, "");
		} catch (Exception e) {  }
		return ckey;
	}
	
	public void setLatestParticipateCKey(Context context, String ckey){
		try {
			SharedPreferences pref = context.getSharedPreferences(latestCKeyPrefFile, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = pref.edit();
			
			editor.putString(latestParticipateCKeyName, ckey);
			// commit() writes to disk on the calling thread before returning. Its boolean success
			// result is ignored.
			editor.commit();
		} catch (Exception e) {  }
	}
	
	public void addCompleteFlag(Context context, String ckey){
		try {
			// A null or empty ckey writes nothing, so no flag is ever stored under an empty key.
			if(ckey != null && ckey.length() > 0){
				SharedPreferences pref = context.getSharedPreferences(completeFlagPrefFile, Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = pref.edit();
				
				editor.putBoolean(ckey, true);
				editor.commit();
			}
		} catch (Exception e) {  }
	}
	
	public void removeCompleteFlag(Context context, String ckey){
		try {
			// As in addCompleteFlag, a null or empty ckey leaves the file untouched.
			if(ckey != null && ckey.length() > 0){
				SharedPreferences pref = context.getSharedPreferences(completeFlagPrefFile, Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = pref.edit();
				
				editor.remove(ckey);
				editor.commit();
			}
		} catch (Exception e) {  }
	}
	
	public boolean isGuideNeeded(Context context){
		// Defaults to true, so a fresh install with no entry, or a read failure, reports the guide
		// as still needed.
		boolean needed = true;
		try {
			SharedPreferences pref = context.getSharedPreferences(guideKeyPrefFile, Context.MODE_PRIVATE);
			// The preference file name doubles as the key inside that file. markGuideDone writes
			// the same key, which is what lets this turn false.
			needed = pref.getBoolean(guideKeyPrefFile, true);
		} catch (Exception e) { }
		return needed;
	}
	
	public void markGuideDone(Context context){
		try {
			SharedPreferences pref = context.getSharedPreferences(guideKeyPrefFile, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = pref.edit();
			
			// Nothing in this class writes true back, so once marked the guide stays done until
			// the app data is cleared.
			editor.putBoolean(guideKeyPrefFile, false);
			editor.commit();
		} catch (Exception e) {  }
	}
	
	// generic function
	public String getPrefString(Context context, String prefFile, String key, String defaultValue){
		// The caller's default comes back unchanged when the file or key is absent or the read
		// throws.
		String value = defaultValue;
		try {
			SharedPreferences pref = context.getSharedPreferences(prefFile, Context.MODE_PRIVATE);
			value = pref.getString(key, defaultValue);
		} catch (Exception e) {  }
		return value;
	}
	
	// generic function
	public void putPrefString(Context context, String prefFile, String key, String value){
		try {
			SharedPreferences pref = context.getSharedPreferences(prefFile, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = pref.edit();
			
			editor.putString(key, value);
			editor.commit();
		} catch (Exception e) {  }
	}
	
	// generic function
	public boolean getPrefBoolean(Context context, String prefFile, String key, boolean defaultValue){
		boolean value = defaultValue;
		try {
			SharedPreferences pref = context.getSharedPreferences(prefFile, Context.MODE_PRIVATE);
			value = pref.getBoolean(key, defaultValue);
		} catch (Exception e) { }
		return value;
	}
	
	// generic function
	public void putPrefBoolean(Context context, String prefFile, String key, boolean value){
		try {
			SharedPreferences pref = context.getSharedPreferences(prefFile, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = pref.edit();
			
			editor.putBoolean(key, value);
			editor.commit();
		} catch (Exception e) {  }
	}
	
	/**
	 * Stores one JSON record with packageName, authkey (the usn argument), sign and campaignkey
	 * under the package name as key. A second save for the same package overwrites the first.
	 */
	public void saveCPICheckInfo(Context context, String packageName, String usn,String sign,String cpiCampagn){
    	
		try{
			APLogger.log(context, logTag, "savedCPICheckAppName = " + packageName, APLogger.DEBUG);
			SharedPreferences sharedPrefCheckCPIList = context.getSharedPreferences(checkCPIListPrefFile, Context.MODE_PRIVATE);	
			JSONObject checkObj = new JSONObject();
			checkObj.put("packageName", packageName);
			checkObj.put("authkey", usn);
			checkObj.put("sign", sign);
			checkObj.put("campaignkey", cpiCampagn);
						
			SharedPreferences.Editor prefEditor = sharedPrefCheckCPIList.edit();
			prefEditor.putString(packageName, checkObj.toString());
			prefEditor.commit();
		}catch(Exception e){}
    }
    
    public String takeCPICheckInfo(Context context, String packageName){
    	
		// If parsing throws, checkObjString already holds the raw stored text, so the catch still
		// returns it and the entry stays stored.
		String checkObjString = "";
		try{
			SharedPreferences sharedPrefCheckCPIList = context.getSharedPreferences(checkCPIListPrefFile, Context.MODE_PRIVATE);
			checkObjString = sharedPrefCheckCPIList.getString(packageName, "");
			// An empty stored value means no record, and "" is returned without writing.
			if (checkObjString == null || checkObjString.length() <= 0) {
				return checkObjString;
			}
			
			// The entry is removed when the parsed object has its packageName member. Otherwise
			// it stays stored and is returned anyway.
			JSONObject checkObj = new JSONObject(checkObjString);
			if(checkObj == null || !checkObj.has("packageName")){
				return checkObjString;
			}
			
			// Removal makes this a one-shot read: a second call for the same package returns "".
			SharedPreferences.Editor prefEditor = sharedPrefCheckCPIList.edit();
			prefEditor.remove(packageName);
			prefEditor.commit();
		}catch(Exception e){}
		
		return checkObjString;
    }
	
}
