/*
 * Writes messages to the Android log at a level chosen by an int code: 0 is error, 1 warn, 2
 * debug, 3 info and 4 verbose. Any other code logs nothing. log always emits level 0, but other
 * levels only when ActionTracker.debug is set. logWithTrace logs only in debug mode and prefixes
 * the message with a stack frame's class, method and line.
 */
package com.igaworks.adpopcorn.cores.common;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.igaworks.adpopcorn.cores.ActionTracker;

public class AdLogger {
	public boolean enabled = false;
	
	public static void showToast(String msg, Context context){
		Toast.makeText(context, "[AP]:"+msg, Toast.LENGTH_SHORT).show();
	}
	
	public void log(String tag, String message, int logType){
		try{
			
				if (ActionTracker.debug) {
					switch (logType) {
					case 0:
						Log.e(tag, message);
						break;
					case 1:
						Log.w(tag, message);
						break;
					case 2:
						Log.d(tag, message);
						break;
					case 3:
						Log.i(tag, message);
						break;
					case 4:
						Log.v(tag, message);
						break;
					}
				} else if(logType == 0){
						Log.e(tag, message);
				}
		
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public void logWithTrace(String tag, StackTraceElement[] stackTrace, String message, int logType){
		try{
			// Unlike log, even errors are dropped when debug is off.
			if(!ActionTracker.debug) return;
			
			String logMessage = "  _MESSAGE_ = " + message;
			
			if (stackTrace != null) {
				// Index 1 is used whenever the array has more than one frame, otherwise index 0.
				// An empty non-null array throws, and the catch reports it.
				int topDepth = 0;
				if ((stackTrace.length)>1) {
					topDepth = 1;
				}
				logMessage = "_CLASS_ = " + stackTrace[topDepth].getClassName() + "  _METHOD_ = "
						+ stackTrace[topDepth].getMethodName()
						+ "  _LINE_ = "
						+ String.valueOf(stackTrace[topDepth].getLineNumber())
						+ "  _MESSAGE_ = " + message;
			}
			
			switch(logType){
			case 0:
				Log.e(tag, logMessage);
				break;
			case 1:
				Log.w(tag, logMessage);
				break;
			case 2:
				Log.d(tag, logMessage);
				break;
			case 3:
				Log.i(tag, logMessage);
				break;
			case 4:
				Log.v(tag, logMessage);
				break;
			}
		}catch(Exception e){
			Log.e("AdPOPcornLog2", "AdPOPcornLog Logging Error : " + e.getStackTrace() );
			e.printStackTrace();
		}
	}
}
