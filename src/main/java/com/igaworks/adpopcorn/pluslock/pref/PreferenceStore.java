package com.igaworks.adpopcorn.pluslock.pref;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The lock screen's settings store (static helpers over one preference file). It is a separate
 * file from the campaign file "com.igaworks.adpopcorn.pluslock", whose old keys
 * PlusLockManager.migrateData copies over once. MODE_MULTI_PROCESS so the service and the host
 * app process see each other's writes.
 */
public class PreferenceStore {
	private static final String PREFS_NAME = "com.igaworks.adpopcorn.pluslock.store";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_MULTI_PROCESS);
	}

	public static String loadString(Context context, String key, String defaultValue) {
		return prefs(context).getString(key, defaultValue);
	}

	public static void saveString(Context context, String key, String value) {
		prefs(context).edit().putString(key, value).commit();
	}

	public static boolean loadBoolean(Context context, String key, boolean defaultValue) {
		return prefs(context).getBoolean(key, defaultValue);
	}

	public static void saveBoolean(Context context, String key, boolean value) {
		prefs(context).edit().putBoolean(key, value).commit();
	}

	public static long loadLong(Context context, String key, long defaultValue) {
		return prefs(context).getLong(key, defaultValue);
	}

	public static void saveLong(Context context, String key, long value) {
		prefs(context).edit().putLong(key, value).commit();
	}

	public static int getInt(Context context, String key, int defaultValue) {
		return prefs(context).getInt(key, defaultValue);
	}

	public static void putInt(Context context, String key, int value) {
		prefs(context).edit().putInt(key, value).commit();
	}

	public static String getString(Context context, String key, String defaultValue) {
		return loadString(context, key, defaultValue);
	}

	public static void putString(Context context, String key, String value) {
		saveString(context, key, value);
	}

	public static void remove(Context context, String key) {
		prefs(context).edit().remove(key).commit();
	}
}
