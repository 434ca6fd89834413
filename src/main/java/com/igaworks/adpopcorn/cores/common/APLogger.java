/*
 * Static helpers send Android log output only when a level, worked out once per process, is 2 or
 * more: getLogLevel checks for the debug package and caches 2 when it is installed, or 1 when the
 * lookup throws. logWithStack puts the class, method and line of one stack frame in front of the
 * message. The alias methods forward to these two, except the ones that take a message and a
 * context, which show a short toast instead. The instance methods read the cached value directly,
 * so until a static call has cached 2, only their error branch writes anything.
 */
package com.igaworks.adpopcorn.cores.common;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class APLogger {
	
	/**
	 * 0 means not yet checked, 1 means debug off and 2 means debug on; once the value is nonzero
	 * it is returned without checking again.
	 */
	public static int logLevel = 0;
	public static int getLogLevel(Context context) {
		try{
			if(logLevel > 0){
				return logLevel;
			}
			
			// Debug logging is enabled when the debug package is installed
			context.getPackageManager().getApplicationInfo("com.igaworks.adpopcorn.debug",0);
			logLevel = 2;
			
		}catch(Exception e){
			// The lookup throws when the package is absent, and a null context lands here as well;
			// both cache 1.
			logLevel = 1;
		}
		return logLevel;
	}
	
	public static final int ERROR = 0;
	public static final int WARN = 1;
	public static final int INFO = 2;
	public static final int DEBUG = 3;
	public static final int VERBOSE = 4;
	
	public static void log(Context context, String tag, String msg, int level){
		try{
			// The level argument only picks which Log call runs, so with debug off even ERROR is
			// dropped here.
			if(getLogLevel(context) >= 2){
				switch (level) {
				case ERROR:
					Log.e(tag, msg);
					break;
				case WARN:
					Log.w(tag, msg);
					break;
				case INFO:
					Log.i(tag, msg);
					break;					
				case DEBUG:
					Log.d(tag, msg);
					break;
				case VERBOSE:
					Log.v(tag, msg);
					break;
				default:
					break;
				}
			}
		}catch(Exception e){
			Log.e("APLogger", "APLogger Exception : "+e.getStackTrace());
			e.printStackTrace();
		}
	}
	
	public static void logWithStack(Context context, String tag, StackTraceElement[] stack, String msg, int level){
		try{
			
			if(getLogLevel(context) < 2){
				return;
			}
		
			String logMSG = "  _MESSAGE_ = "+msg;
			
			if(stack != null){
				// With more than one frame, element 1 is used, else element 0; for a three-frame
				// stack the prefix shows frame 1's class, method and line.
				int stackLocation = 0;
				if(stack.length > 1)
				     stackLocation = 1;
				
				logMSG = "_CLASS_ = "+stack[stackLocation].getClassName()+"  _METHOD_ = "+stack[stackLocation].getMethodName()+"  _LINE_ = "+stack[stackLocation].getLineNumber()+"  _MESSAGE_ = "+msg;
				
			}
			
			
			switch (level) {
			case ERROR:
				Log.e(tag, logMSG);
				break;
			case WARN:
				Log.w(tag, logMSG);
				break;
			case INFO:
				Log.i(tag, logMSG);
				break;					
			case DEBUG:
				Log.d(tag, logMSG);
				break;
			case VERBOSE:
				Log.v(tag, logMSG);
				break;
			default:
				break;
			}
			
		}catch(Exception e){
			Log.e("APLogger", "APLogger Exception : "+e.getStackTrace());
			e.printStackTrace();
		}
	}	
	public static void showToast(String message,Context context){
		Toast.makeText(context, "[AP]:"+message, Toast.LENGTH_SHORT).show();
	}

	// The same logger under the member names the other parts of the family call it by (LogUtil,
	// Logger, AdLog, AdLogger).
	public static void log(Context context, String tag, StackTraceElement[] stack, String msg, int level){
		logWithStack(context, tag, stack, msg, level);
	}

	public static void logStack(Context context, String tag, StackTraceElement[] stack, String msg, int level){
		logWithStack(context, tag, stack, msg, level);
	}

	public static void logDebug(Context context, String tag, String msg, int level){
		log(context, tag, msg, level);
	}

	public static void write(Context context, String tag, String msg, int level){
		log(context, tag, msg, level);
	}

	public static void log(String message, Context context){
		showToast(message, context);
	}

	public static void warn(String message, Context context){
		showToast(message, context);
	}

	public static void showMessage(String message, Context context){
		showToast(message, context);
	}

	public static void logMessage(String message, Context context){
		showToast(message, context);
	}

	public boolean enabled = false;

	/**
	 * Instance form, for holders that keep no context: errors always reach the log, the other
	 * levels only once debug logging has been found on (level 2 and up).
	 */
	public void log(String tag, String msg, int level){
		// The static call only runs once the cached level is already 2, and getLogLevel then
		// returns before it touches the null context.
		if(logLevel >= 2)
			log(null, tag, msg, level);
		else if(level == ERROR)
			Log.e(tag, msg);
	}

	public void logWithTrace(String tag, StackTraceElement[] stack, String msg, int level){
		if(logLevel >= 2)
			logWithStack(null, tag, stack, msg, level);
	}
	
}
