/*
 * Logging helpers gated on whether a specific debug package is installed on the device; that check
 * runs once and its answer is cached in a static field for the process. Levels are the LOG_E to
 * LOG_V constants, and a level outside 0 to 4 logs nothing. ToastLog shows a short toast
 * regardless of the gate.
 */
package com.igaworks.adpopcorn.v2.common;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;
import android.widget.Toast;

public class APLogger {

	public static final int LOG_E = 0;
	public static final int LOG_W = 1;
	public static final int LOG_I = 2;
	public static final int LOG_D = 3;
	public static final int LOG_V = 4;

	/**
	 * 0 means not yet checked, 1 means the package is absent and 2 means it is present; only 2
	 * lets messages through.
	 */
	public static int isInstalled = 0;
	public static int checkPkgInstall(Context context) {
		try {
			if(isInstalled > 0) {
				return isInstalled;
			}
			else {
				PackageManager pm = context.getPackageManager();
				pm.getApplicationInfo("com.igaworks.adpopcorn.debug", 0);
				isInstalled = 2;
			}
		}catch(Exception ex) {
			// getApplicationInfo throws when the package is missing, which lands here and caches 1
			// so later calls skip the lookup.
			isInstalled = 1;
		}
		return isInstalled;
	}

	public static void Logging(Context context,String Tag,String Message,int logType){
		try {
			if(checkPkgInstall(context) < 2){
				return;
			}
			switch(logType){
			case LOG_E:
				Log.e(Tag, Message);
				break;

			case LOG_W:
				Log.w(Tag, Message);
				break;

			case LOG_I:
				Log.i(Tag, Message);
				break;

			case LOG_D:
				Log.d(Tag, Message);
				break;

			case LOG_V:
				Log.v(Tag, Message);
				break;
			}

		}catch(Exception e){
			e.printStackTrace();
		}
	}

	public static void Logging(Context context,String Tag,StackTraceElement[] Trace,String Message,int LogType){
		try {
			if(checkPkgInstall(context) < 2){
				return;
			}
			String log = "  _MESSAGE_ = "+Message;
			if(Trace!=null){
				int idx = 0;
				// Uses element 1 when the trace has more than one element, otherwise element 0;
				// for a two-element trace the class, method and line of the second element are
				// logged.
				if(Trace.length>1)
					idx = 1;
				log = "_CLASS_ = "+ Trace[idx].getClassName() + "  _METHOD_ = " + Trace[idx].getMethodName() + "  _LINE_ = " + String.valueOf(Trace[idx].getLineNumber()) + "  _MESSAGE_ = "+Message;
			}
			switch(LogType){
			case LOG_E:
				Log.e(Tag, log);
				break;

			case LOG_W:
				Log.w(Tag, log);
				break;

			case LOG_I:
				Log.i(Tag, log);
				break;

			case LOG_D:
				Log.d(Tag, log);
				break;

			case LOG_V:
				Log.v(Tag, log);
				break;
			}

		}catch(Exception e){
			Log.e("AdPOPcornLog2","AdPOPcornLog Logging Error : "+e.getStackTrace());
			e.printStackTrace();
		}
	}

	public static void ToastLog(String msg,Context con){
		Toast.makeText(con, "[AP]:"+msg, Toast.LENGTH_SHORT).show();
	}
}
