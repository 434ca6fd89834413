/*
 * Stores simple values in Android SharedPreferences through one shared instance. Three fixed files
 * hold boolean done-flags: completeFlag for campaigns, and one file each for news and for webtoon
 * items. The generic get, put and clear methods work on any file the caller names. Every method
 * that touches storage wraps the work in a try that catches Exception, so reads fall back to false
 * or the caller's default and writes fail without notice. The methods at the end only forward to
 * the ones above, so, for example, addCompletedCampaign, isCampaignCompleted and resetListCache
 * all act on the completeFlag file.
 */
package com.igaworks.adpopcorn;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

/**
 * Lazy singleton without synchronization. Two threads could each create one, but the object holds
 * only a constant.
 */
public class PreferenceHelper {
	/**
	 * Created on the first getInstance call and never reset or replaced after that.
	 */
	private static PreferenceHelper instance = null;
	
	/**
	 * Holds the name of the campaign flag file. The news and webtoon files are named by literals
	 * inside their own methods, so each literal has to match across its set, is and clear methods.
	 */
	private final String completeFlagPrefName = "completeFlag";
	
	public static PreferenceHelper getInstance() {
		if(instance == null) {
			instance = new PreferenceHelper();
		}
		
		return instance;
	}
	
	/**
	 * Null or empty keys are ignored. commit writes synchronously on the calling thread, and
	 * failures are silently dropped.
	 */
	public void setCompleteFlag(Context context, String key) {
		try {
			if(key != null && key.length() > 0) {
				Editor editor = context.getSharedPreferences(completeFlagPrefName, Activity.MODE_PRIVATE).edit();
				editor.putBoolean(key, true);
				// commit blocks until the write reaches disk, and its boolean result is ignored.
				editor.commit();
			}
		} catch(Exception e) {}		
	}
	
	/**
	 * A null or empty key, or any failure, reads as false.
	 */
	public boolean isCompleted(Context context, String key) {
		boolean result = false;
		try {
			if(key != null && key.length() > 0) {
				SharedPreferences pref = context.getSharedPreferences(completeFlagPrefName, Activity.MODE_PRIVATE);		
				// setCompleteFlag only ever stores true, so false here means the key was never set
				// or has been cleared since.
				result = pref.getBoolean(key, false);
			}
		} catch(Exception e) {}
		
		return result;
	}	
	
	/**
	 * Removes every key in the completeFlag file, not just one.
	 */
	public void clearCompleteFlags(Context context) {
		try {
			Editor editor = context.getSharedPreferences(completeFlagPrefName, Activity.MODE_PRIVATE).edit();
			editor.clear();
			editor.commit();
		} catch(Exception e) {}
	}	
	
	/**
	 * 24시간 Completed 항목 - 뉴스
	 * */
	public void setNewsCompleted(Context context, String key) {
		try {
			if(key != null && key.length() > 0) {
				// News flags live in their own file, so clearNewsCompleted leaves the campaign and
				// webtoon flags untouched.
				Editor editor = context.getSharedPreferences("adpopcorn_news_daily_completed_list", Activity.MODE_PRIVATE).edit();
				editor.putBoolean(key, true);
				editor.commit();
			}
		} catch(Exception e) {}		
	}
	
	/**
	 * Nothing here expires entries. They stay until clearNewsCompleted runs.
	 */
	public boolean isNewsCompleted(Context context, String key) {
		boolean result = false;
		try {
			if(key != null && key.length() > 0) {
				// This file name has to match setNewsCompleted exactly, or reads would open a
				// different, empty file and always return false.
				SharedPreferences pref = context.getSharedPreferences("adpopcorn_news_daily_completed_list", Activity.MODE_PRIVATE);		
				result = pref.getBoolean(key, false);
			}
		} catch(Exception e) {}
		
		return result;
	}	
	
	public void clearNewsCompleted(Context context) {
		try {
			Editor editor = context.getSharedPreferences("adpopcorn_news_daily_completed_list", Activity.MODE_PRIVATE).edit();
			editor.clear();
			editor.commit();
		} catch(Exception e) {}
	}
	
	/**
	 * 24시간 Completed 항목 - 웹툰
	 * */
	public void setWebtoonCompleted(Context context, String key) {
		try {
			if(key != null && key.length() > 0) {
				// Webtoon flags have their own file, separate from the news and campaign files.
				Editor editor = context.getSharedPreferences("adpopcorn_webtoon_daily_completed_list", Activity.MODE_PRIVATE).edit();
				editor.putBoolean(key, true);
				editor.commit();
			}
		} catch(Exception e) {}		
	}
	
	/**
	 * Nothing here expires entries. They stay until clearWebtoonCompleted runs.
	 */
	public boolean isWebtoonCompleted(Context context, String key) {
		boolean result = false;
		try {
			if(key != null && key.length() > 0) {
				SharedPreferences pref = context.getSharedPreferences("adpopcorn_webtoon_daily_completed_list", Activity.MODE_PRIVATE);		
				result = pref.getBoolean(key, false);
			}
		} catch(Exception e) {}
		
		return result;
	}	
	
	public void clearWebtoonCompleted(Context context) {
		try {
			Editor editor = context.getSharedPreferences("adpopcorn_webtoon_daily_completed_list", Activity.MODE_PRIVATE).edit();
			editor.clear();
			editor.commit();
		} catch(Exception e) {}
	}
	
	/**
	 * Mode 0 is MODE_PRIVATE. If the key holds another type, the thrown ClassCastException is
	 * caught and the default is returned.
	 */
	public String getString2(Context context, String prefName, String key,
			String defValue) {
		try{
			// A file that has never been written opens as an empty store, so the default comes
			// back.
			SharedPreferences pref = context.getSharedPreferences(prefName, 0);
			// If getString throws, the assignment never happens, so the caller's original default
			// is what gets returned.
			defValue = pref.getString(key, defValue);
		}catch (Exception ex) {
			
		}

		return defValue;
	}

	/**
	 * The put methods commit synchronously and drop failures without telling the caller.
	 */
	public void putString(Context context, String prefName, String key, String value) {
		try{
			Editor editor = context.getSharedPreferences(prefName, 0).edit();
			// Passing null as the value removes the key, so a later getString returns the caller's
			// default.
			editor.putString(key, value);
			editor.commit();
		}catch (Exception ex) {
			
		}
	}

	public boolean getBoolean2(Context context, String prefName, String key,
			boolean defValue) {
		try{
			SharedPreferences pref = context.getSharedPreferences(prefName, 0);
			defValue = pref.getBoolean(key, defValue);
		}catch (Exception ex) {
			
		}

		return defValue;
	}

	public void putBoolean(Context context, String prefName, String key, boolean value) {
		try{
			Editor editor = context.getSharedPreferences(prefName, 0).edit();
			editor.putBoolean(key, value);
			editor.commit();
		}catch (Exception ex) {
			
		}
	}

	public int getInt2(Context context, String prefName, String key, int defValue) {
		try{
			SharedPreferences pref = context.getSharedPreferences(prefName, 0);
			// A key written with putLong cannot be read here. The ClassCastException is caught and
			// the default is returned.
			defValue = pref.getInt(key, defValue);
		}catch (Exception ex) {
			
		}

		return defValue;
	}

	public void putInt(Context context, String prefName, String key, int value) {
		try{
			Editor editor = context.getSharedPreferences(prefName, 0).edit();
			editor.putInt(key, value);
			editor.commit();
		}catch (Exception ex) {
			
		}
	}

	public long getLong2(Context context, String prefName, String key, long defValue) {
		try{
			SharedPreferences pref = context.getSharedPreferences(prefName, 0);
			// Likewise, a key written with putInt reads back as the default here, not as a widened
			// value.
			defValue = pref.getLong(key, defValue);
		}catch (Exception ex) {
			
		}

		return defValue;
	}
	
	public void putLong(Context context, String prefName, String key, long value) {
		try{
			Editor editor = context.getSharedPreferences(prefName, 0).edit();
			editor.putLong(key, value);
			editor.commit();
		}catch (Exception ex) {
			
		}
	}
	
	/**
	 * Removes every key in the named file.
	 */
	public void clearPrefs(Context context, String prefName) {
		try{
			// Only this one file is cleared. The completeFlag, news and webtoon files each need
			// their own clear method.
			Editor editor = context.getSharedPreferences(prefName,0).edit();
			editor.clear();
			editor.commit();
		}catch (Exception ex) {
			
		}
	}

	// The same calls under the names other callers use.
	public String getString(Context context, String prefName, String key, String defValue) {
		// These behave exactly like the numbered methods, including the swallowed errors.
		return getString2(context, prefName, key, defValue);
	}

	public boolean getBoolean(Context context, String prefName, String key, boolean defValue) {
		return getBoolean2(context, prefName, key, defValue);
	}

	public int getInt(Context context, String prefName, String key, int defValue) {
		return getInt2(context, prefName, key, defValue);
	}

	public long getLong(Context context, String prefName, String key, long defValue) {
		return getLong2(context, prefName, key, defValue);
	}

	public void putBoolean2(Context context, String prefName, String key, boolean value) {
		putBoolean(context, prefName, key, value);
	}

	public void clear(Context context, String prefName) {
		clearPrefs(context, prefName);
	}

	public void addCompletedCampaign(Context context, String key) {
		setCompleteFlag(context, key);
	}

	public boolean isCampaignCompleted(Context context, String key) {
		return isCompleted(context, key);
	}

	/**
	 * clearCampaignCache and resetListCache both wipe the entire completeFlag file.
	 */
	public void clearCampaignCache(Context context) {
		clearCompleteFlags(context);
	}

	public void resetListCache(Context context) {
		clearCompleteFlags(context);
	}

	/**
	 * The "Impression" and "Viewed" names record into and read the same news file that
	 * setNewsCompleted uses.
	 */
	public void addNewsImpression(Context context, String key) {
		setNewsCompleted(context, key);
	}

	public boolean isNewsViewed(Context context, String key) {
		return isNewsCompleted(context, key);
	}

	public void clearNewsImpressions(Context context) {
		clearNewsCompleted(context);
	}

	/**
	 * These use the webtoon file, the same one as setWebtoonCompleted.
	 */
	public void addWebtoonImpression(Context context, String key) {
		setWebtoonCompleted(context, key);
	}

	public boolean isWebtoonViewed(Context context, String key) {
		return isWebtoonCompleted(context, key);
	}

	public void clearWebtoonImpressions(Context context) {
		clearWebtoonCompleted(context);
	}
}
