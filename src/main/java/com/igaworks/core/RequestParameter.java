/*
 * Keeps one shared instance holding the application context, the app key read from the manifest
 * meta-data when first asked for, and the user id mirrored in SharedPreferences. Until a non-null
 * context arrives, the user id lives only in memory. Attaching a context then either loads the
 * stored id, or writes out the id that was set already.
 */
package com.igaworks.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * The common layer's store of the host app's keys: the app key from the manifest meta-data
 * igaworks_app_key and the user id that the host sets (kept in preferences across runs).
 */
public class RequestParameter {

	private static final String PREF_NAME = "igaworks_common";
	private static final String KEY_USER_ID = "user_id";

	private static RequestParameter instance;

	private Context context;
	private String appKey;
	private String userId;

	private RequestParameter(Context context) {
		setContext(context);
	}

	/**
	 * A later non-null context fills in a missing one; a context that is already held is never
	 * replaced.
	 */
	public static synchronized RequestParameter getATRequestParameter(Context context) {
		if (instance == null)
			instance = new RequestParameter(context);
		else if (instance.context == null && context != null)
			instance.setContext(context);
		return instance;
	}

	private void setContext(Context context) {
		if (context == null)
			return;
		// The application context is kept, so the shared instance does not hold on to an activity.
		Context app = context.getApplicationContext();
		this.context = app != null ? app : context;
		if (userId == null)
			userId = getPrefs().getString(KEY_USER_ID, null);
		else
			getPrefs().edit().putString(KEY_USER_ID, userId).commit();
	}

	private SharedPreferences getPrefs() {
		return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	public String getAppkey() {
		// A missing or empty key is looked up again on every call, so a lookup that failed earlier
		// is retried; without a context the result is null.
		if ((appKey == null || appKey.length() == 0) && context != null) {
			try {
				ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
				if (ai.metaData != null && ai.metaData.get("igaworks_app_key") != null)
					appKey = ai.metaData.get("igaworks_app_key").toString();
			} catch (Exception e) {
				appKey = null;
			}
		}
		return appKey;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
		if (context != null)
			getPrefs().edit().putString(KEY_USER_ID, userId).commit();
	}
}
