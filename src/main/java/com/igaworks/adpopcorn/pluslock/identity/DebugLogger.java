/*
 * Writes to logcat only in debug mode: getDebugLevel settles on level 2 if the package
 * com.igaworks.adpopcorn.debug is installed and 1 otherwise, and log prints only at level 2.
 */
package com.igaworks.adpopcorn.pluslock.identity;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

public class DebugLogger {

	public static int debugLevel = 0;

	public static ApplicationInfo applicationInfo;

	/**
	 * After the first call the level is 1 or 2, so the package lookup never runs again in this
	 * process.
	 */
	public static int getDebugLevel(Context context) {
		try {
			if (debugLevel > 0)
				return debugLevel;
			
			context.getPackageManager().getApplicationInfo("com.igaworks.adpopcorn.debug", 0);
			debugLevel = 2;
		} catch (Exception e) {
			debugLevel = 1;
		}

		return debugLevel;
	}

	public static void log(Context context, String logTag, String logMsg, int debugType) {
		try {
			applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

			if (getDebugLevel(context) < 2)
				return;

			// debugType 0 to 4 maps to error, warning, info, debug and verbose; any other value
			// logs nothing.
			switch (debugType) {
			case 0:
				Log.e(logTag, logMsg);
				break;

			case 1:
				Log.w(logTag, logMsg);
				break;

			case 2:
				Log.i(logTag, logMsg);
				break;

			case 3:
				Log.d(logTag, logMsg);
				break;

			case 4:
				Log.v(logTag, logMsg);
				break;

			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
