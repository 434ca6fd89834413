/*
 * Process-wide helper for the offer wall's stored settings, each kept in its own private
 * SharedPreferences file: the last participated campaign key, completion flags, the guide switch,
 * free-form parameters and pending app checks. Callers pass a Context on every call, so the helper
 * holds no Context itself. Every write uses commit, which writes to disk before returning; the
 * returned success value is ignored.
 */
package com.igaworks.adpopcorn.activity.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.igaworks.adpopcorn.cores.common.AdPopcornLogger;

import org.json.JSONObject;

public class PreferenceHelper {
	/**
	 * Tag passed to the logger for the saveCPICheckApp log line.
	 */
	private final String logTag = "SharedPreferenceHelper";
    /**
     * Name of the file holding the last participated campaign key; latestParticipateCKeyName is
     * the key inside it.
     */
    private final String latestCKeyPrefsName = "latestCKey";
	private final String latestParticipateCKeyName = "latestParticipateCKey";
    private final String completeFlagPrefsName = "completeFlag";
    private final String guideKeyPrefsName = "guideKey";
    private final String checkCPIListPrefsName = "checkCPIList";
    private static final AdPopcornLogger logger = new AdPopcornLogger();
    /**
     * Created lazily on the first getInstance call and reused after that; nothing resets it.
     */
    private static PreferenceHelper instance;

    public static PreferenceHelper getInstance(){
        if(instance == null){
            instance = new PreferenceHelper();
        }
        return instance;
    }

	public String getLatestParticipateCKey(Context context){
		String latestUnit = "";
		// Returns an empty string when no key has been saved.
		return context.getSharedPreferences(latestCKeyPrefsName, Context.MODE_PRIVATE).getString(latestParticipateCKeyName, latestUnit);
	}

	public void saveLatestParticipateCKey(Context context, String latestUnit){
		SharedPreferences.Editor editor = context.getSharedPreferences(latestCKeyPrefsName, Context.MODE_PRIVATE).edit();
		editor.putString(latestParticipateCKeyName, latestUnit);
		editor.commit();
	}

    public void setCompleteFlag(Context context, String campaignKey){
        // Null or empty keys are ignored, so no flag is ever written under an empty name.
        if(campaignKey != null && campaignKey.length() > 0){
            SharedPreferences.Editor editor = context.getSharedPreferences(completeFlagPrefsName, Context.MODE_PRIVATE).edit();
            editor.putBoolean(campaignKey, true);
            editor.commit();
        }
    }
    
    public void removeCompleteFlag(Context context, String cKey){
    	if(cKey != null && cKey.length() > 0){
    		SharedPreferences.Editor editor = context.getSharedPreferences(completeFlagPrefsName, Context.MODE_PRIVATE).edit();
    	    editor.remove(cKey);
    	    editor.commit();
    	}
    }

    public boolean isGuideEnabled(Context context){
        // The file and the key share the same name; the guide reads as enabled until disableGuide
        // stores false.
        return context.getSharedPreferences(guideKeyPrefsName, Context.MODE_PRIVATE).getBoolean(guideKeyPrefsName, true);
    }

    public void disableGuide(Context context){
        SharedPreferences.Editor editor = context.getSharedPreferences(guideKeyPrefsName, Context.MODE_PRIVATE).edit();
        editor.putBoolean(guideKeyPrefsName, false);
        editor.commit();
    }
    
    /**
     * String and boolean parameters share one file; reading a key with the other type's getter
     * throws ClassCastException, so each key must keep a single type.
     */
    public String getAdPopcornParameter(Context context, String key, String dValue){
    	return context.getSharedPreferences("adpopcorn_parameter", Context.MODE_PRIVATE).getString(key, dValue);
    }
    
    public void setAdPopcornParameter(Context context, String key, String value){
    	SharedPreferences.Editor editor = context.getSharedPreferences("adpopcorn_parameter", Context.MODE_PRIVATE).edit();
    	editor.putString(key, value);
    	editor.commit();
    }
    
    public boolean getAdPopcornBooleanParameter(Context context, String key, boolean dValue){
    	return context.getSharedPreferences("adpopcorn_parameter", Context.MODE_PRIVATE).getBoolean(key, dValue);
    }
    
    public void setAdPopcornBooleanParameter(Context context, String key, boolean value){
    	SharedPreferences.Editor editor = context.getSharedPreferences("adpopcorn_parameter", Context.MODE_PRIVATE).edit();
    	editor.putBoolean(key, value);
    	editor.commit();
    }

    /**
     * Stores the four values as a JSON object under the package name, replacing any earlier entry
     * for that package; any exception is dropped and nothing is saved.
     */
    public void saveCPICheckApp(Context context, String packageName, String authkey, String sign, String campaignkey){
    	try{
    		logger.log(logTag, "saveCPICheckAppName = " + packageName, Log.VERBOSE);
    		
    		SharedPreferences prefs = context.getSharedPreferences(checkCPIListPrefsName, Context.MODE_PRIVATE);
    		JSONObject checkCPIJson = new JSONObject();
    		checkCPIJson.put("packageName", packageName);
    		checkCPIJson.put("authkey", authkey);
    		checkCPIJson.put("sign", sign);
    		checkCPIJson.put("campaignkey", campaignkey);
    		
    		SharedPreferences.Editor editor = prefs.edit();
	        editor.putString(packageName, checkCPIJson.toString());
	        editor.commit();
    	}catch(Exception e){}
    }
    
    /**
     * Read-and-remove: returns the stored JSON string and deletes the entry, so a second call for
     * the same package returns an empty string.
     */
    public String takeCPICheckApp(Context context, String pkgName){
    	String targetJson = "";
    	
    	try{
    		SharedPreferences prefs = context.getSharedPreferences(checkCPIListPrefsName, Context.MODE_PRIVATE);
        	
        	targetJson = prefs.getString(pkgName, "");
        	
        	if(targetJson != null && targetJson.length() > 0){
        		JSONObject targetJsonObj = new JSONObject(targetJson);
        		
        		// The entry is removed only when it parses and has a packageName field; unparsable
        		// text is still returned but stays stored.
        		if(targetJsonObj != null && targetJsonObj.has("packageName")){
        			SharedPreferences.Editor editor = prefs.edit();
                    editor.remove(pkgName);
                    editor.commit();
        		}
        	}
    	}catch (Exception e) { }
    	
    	return targetJson;
    }
}
