package com.igaworks.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

/**
 * Log of the common layer. Levels: 0 error, 1 warning, 2 info, 3 debug. A message is written when
 * the call forces it or when the host app's manifest sets the meta-data igaw_log_enable to true.
 */
public class IgawLogger {

	private static Boolean logEnabled;

	public static void Logging(Context context, String tag, String msg, int level) {
		Logging(context, tag, msg, level, false);
	}

	public static void Logging(Context context, String tag, String msg, int level, boolean force) {
		if (!force && !isLogEnabled(context))
			return;
		switch (level) {
		case 0:
			Log.e(tag, msg);
			break;
		case 1:
			Log.w(tag, msg);
			break;
		case 2:
			Log.i(tag, msg);
			break;
		default:
			Log.d(tag, msg);
			break;
		}
	}

	private static boolean isLogEnabled(Context context) {
		if (logEnabled == null) {
			logEnabled = false;
			try {
				ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
				if (ai.metaData != null)
					logEnabled = "true".equalsIgnoreCase(String.valueOf(ai.metaData.get("igaw_log_enable")));
			} catch (Exception e) {
				logEnabled = false;
			}
		}
		return logEnabled;
	}
}
