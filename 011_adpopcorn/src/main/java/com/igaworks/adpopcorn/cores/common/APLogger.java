/*
 * Sends SDK log messages to android.util.Log with an "AP:" tag prefix and a chosen priority.
 * getLogLevel resolves a level once and caches it in the static debugLevel. logDebugOnly and
 * logStackTrace print only when that level reaches LOG_LEVEL_DEBUG. logRespectingMetadata also
 * prints at release level unless the app's manifest meta-data turns it off. Long messages are
 * split into 800-character chunks before printLog maps the numeric level to a Log call.
 */
package com.igaworks.adpopcorn.cores.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

public class APLogger {
	
	/**
	 * Cached resolved level, where 0 means not yet resolved. Both values getLogLevel can store are
	 * above 0, so the package lookup runs only on the first call.
	 */
	public static int debugLevel = 0;
	
	/**
	 * Returns LOG_LEVEL_DEBUG if the named package is installed, otherwise LOG_LEVEL_RELEASE,
	 * because getApplicationInfo throws for a missing package. Example: with no such package the
	 * result is 1, which is below 2, so debug-only logging stays silent.
	 */
	public static int getLogLevel(Context context){
		int result = LOG_LEVEL_RELEASE;
		try{
			if(debugLevel > 0){
				result = debugLevel;
			}else{
				context.getPackageManager().getApplicationInfo("com.igaworks.adpopcorn.debug",0);
				debugLevel = APLogger.LOG_LEVEL_DEBUG;
				result = debugLevel;
			}			
		}catch(Exception e){
			debugLevel = APLogger.LOG_LEVEL_RELEASE;
			result = debugLevel;
		}			
		return result;
	}	
	
	public static final int LOG_LEVEL_ERROR = 0;
	public static final int LOG_LEVEL_WARNING = 1;
	public static final int LOG_LEVEL_DEBUG = 2;
	public static final int LOG_LEVEL_TRACE = 3;

	public static final int LOG_LEVEL_RELEASE = 1; //로그 출력을 차단하는 값 조작하지 말것.
	public static final int LOG_CHAR_MAX = 800;
	
	/**
	 * At release level, a meta-data value of "disable" drops the message. "enable_ap_log" is
	 * checked first, and when it is present the second key is ignored. With no meta-data bundle,
	 * containsKey throws; the exception is printed and the message is still logged.
	 */
	public static void logRespectingMetadata(Context context, String tag, String msg, int level){
		try{
			if(getLogLevel(context) < LOG_LEVEL_DEBUG) {
				try {
					ApplicationInfo app = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
					Bundle bundle = app.metaData;
					if(bundle.containsKey("enable_ap_log")){
						String isLogEnable = bundle.getString("enable_ap_log");
						if(isLogEnable != null && isLogEnable.contentEquals("disable")){
							return;
						}
					}else if(bundle.containsKey("igaw_log_enable")){
						String isLogEnable = bundle.getString("igaw_log_enable");
						if(isLogEnable != null && isLogEnable.contentEquals("disable")){
							return;
						}
					}
				}catch (Exception e){
					e.printStackTrace();
				}
			}

			if (tag != null && tag.length() > 0){
				tag = "AP:" + tag;
			}
			// Example: a 1700-character message prints as 0-800, 800-1600 and 1600-1700, while
			// exactly 800 characters prints as one piece.
			if (msg != null && msg.length() >= LOG_CHAR_MAX){
				for (int idx = 0; idx * LOG_CHAR_MAX < msg.length(); idx++)
				{
					int start = (idx * LOG_CHAR_MAX);
					int end = (idx + 1) * LOG_CHAR_MAX;
					end = end > msg.length() ? msg.length() : end;
					APLogger.printLog(tag, msg.substring(start, end), level);
				}

			}
			else{
				APLogger.printLog(tag, msg, level);
			}
		}catch(Exception e){
			Log.e("AP:APLogger", "APLogger Exception : " + e.getStackTrace());
		}

	}

	/**
	 * Uses the same tagging and chunking as logRespectingMetadata, but drops every message while
	 * the resolved level is below LOG_LEVEL_DEBUG.
	 */
	public static void logDebugOnly(Context context, String tag, String msg, int level){
		try{
			if(getLogLevel(context) < LOG_LEVEL_DEBUG)
				return;

			if (tag != null && tag.length() > 0){
				tag = "AP:" + tag;
			}
			if (msg != null && msg.length() >= LOG_CHAR_MAX){
				for (int idx = 0; idx * LOG_CHAR_MAX < msg.length(); idx++)
				{
					int start = (idx * LOG_CHAR_MAX);
					int end = (idx + 1) * LOG_CHAR_MAX;
					end = end > msg.length() ? msg.length() : end;
					APLogger.printLog(tag, msg.substring(start, end), level);
				}

			}
			else{
				APLogger.printLog(tag, msg, level);
			}
		}catch(Exception e){
			Log.e("AP:APLogger", "APLogger Exception : " + e.getStackTrace());
		}

	}
	/**
	 * Prefixes the message with the class, method and line of one stack frame and prints it
	 * without the "AP:" prefix or chunking. A null trace prints nothing, and an empty array throws
	 * on trace[0], which is caught.
	 */
	public static void logStackTrace(Context context, String tag, StackTraceElement[] trace, String msg, int level){

		try{
			if(getLogLevel(context) < APLogger.LOG_LEVEL_DEBUG) return;

			msg = "  _MESSAGE_ = " + msg;
			if(trace != null){
				int idx = 0;
				if(trace.length > 1){//[trace length 로 0과 1에 차이가 있어서 분기 처함..]
					idx = 1;
				}
				msg = "_CLASS_ = " + trace[idx].getClassName() + "  _METHOD_ = " + trace[idx].getMethodName() + "  _LINE_ = " + String.valueOf(trace[idx].getLineNumber()) + msg;
				APLogger.printLog(tag, msg, level);
			}


		}catch(Exception e){
			Log.e("AP:APLogger", "APLogger Exception : " + e.getStackTrace());
		}
	}

	public static void showToast(String text,Context context){
		String preText = "[AP]:";
		Toast.makeText(context, preText+text, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Levels 0 to 4 map to error, warning, info, debug and verbose; any other value is dropped
	 * silently.
	 */
	private static void printLog(String tag, String msg, int level){
		try{
			switch(level){				
				case LOG_LEVEL_ERROR:
					Log.e(tag, msg);
					break;
				case LOG_LEVEL_WARNING:
					Log.w(tag, msg);
					break;
				case LOG_LEVEL_DEBUG:
					Log.i(tag, msg);
					break;
				case LOG_LEVEL_TRACE:
					Log.d(tag, msg);
					break;
				case 4:
					Log.v(tag, msg);
					break;
				default:
					break;
			}			
		}catch(Exception e){

		}
	}
}
