/*
 * Writes SDK log lines to android.util.Log, gated by two switches. getLogLevel stores in the
 * shared static level whether a package named com.igaworks.adpopcorn.debug is installed (2) or not
 * (1). log and logLong run the same steps: below level 2, an app meta-data value of "disable"
 * drops the line; otherwise long messages are cut into 800-character pieces. logCaller writes only
 * at level 2 and adds the caller's class, method and line. Every path ends in writeLog.
 */
package com.igaworks.adpopcorn;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;
import android.widget.Toast;

public abstract class ApLogger {
	   /**
	    * Cache for getLogLevel: 0 means not probed yet, 1 no debug package, 2 debug package
	    * installed. getLogLevel never probes again once the value is positive, so a later install
	    * or removal is not seen in this process.
	    */
	   public static int level = 0;

	/**
	 * getApplicationInfo throws PackageManager.NameNotFoundException when the package is absent;
	 * that exception, or any other during the probe, sets level to 1.
	 */
	public static int getLogLevel(Context context) {
	        try{

	    	   if(level<=0)  {
	               context.getPackageManager().getApplicationInfo("com.igaworks.adpopcorn.debug", 0);
	               level = 2;                  
	            }
	            
	        }catch (Exception e){
	            level = 1;

	        }
		   return level;
	   }
	   
	   public static void logLong(Context context, String tag, String message, int level) {

	       try {

	            int lLevel = getLogLevel(context);

	            // Meta-data switches are read only without the debug package; with it installed
	            // every line is written.
	            if (lLevel < 2) { // release

	                try {

	                    ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

	                    // enable_ap_log wins when present, and igaw_log_enable is read only when
	                    // it is absent. Only the exact string "disable" stops the write; any other
	                    // value, including null or a non-string entry, lets logging go on.
	                    if (ai.metaData.containsKey("enable_ap_log")) {

	                    	String apLogMode = ai.metaData.getString("enable_ap_log");

	                    	if (apLogMode != null) {

	                    		if (apLogMode.contentEquals("disable")) { // do not write log

	                    			return;

	                    		}

	                    	}

	                    } else if (ai.metaData.containsKey("igaw_log_enable")) {

	                        String igawLogMode = ai.metaData.getString("igaw_log_enable");

	                        if (igawLogMode != null) {

	                            if (igawLogMode.contentEquals("disable")) { // do not write log

	                                return;

	                            }

	                        }

	                    }

	                } catch (Exception e) {

	                    // An error while reading meta-data, such as an app that declares none, is
	                    // printed, and the message is still logged.
	                    e.printStackTrace();

	                }

	            }

	            // Only a non-empty tag gets the "AP:" prefix; null and empty tags pass through
	            // unchanged.
	            if (tag != null) {

	                if (tag.length() > 0) {

	                    tag = "AP:" + tag;

	                }

	            }

	            if (message != null) {

	                // For 2000 characters the loop writes 0-800, 800-1600 and 1600-2000, then
	                // stops at idx 3 because 2400 is not below 2000. A message of exactly 800
	                // characters gives one piece.
	                if (message.length() >= 800) {

	                    for (int idx = 0; idx * 800 < message.length(); idx++) {

	                        int substrStart = idx * 800;

	                        int substrEnd = (idx + 1) * 800;

	                        substrEnd = ((substrEnd) > message.length()) ? (message.length()) : substrEnd;

	                        writeLog(tag, message.substring(substrStart, substrEnd), level);

	                    }

	                    return;

	                }

	            }

	            writeLog(tag, message, level);

	        } catch (Exception e) {

	            Log.e("AP:APLogger", "APLogger Exception : " + e.getStackTrace());

	        }

	    }
	   
    public static void log(Context context, String tag, String message, int level) {

        try {

            int lLevel = getLogLevel(context);

            if (lLevel < 2) { // release

                try {

                    ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

                    if (ai.metaData.containsKey("enable_ap_log")) {

                    	String apLogMode = ai.metaData.getString("enable_ap_log");

                    	if (apLogMode != null) {

                    		if (apLogMode.contentEquals("disable")) { // do not write log

                    			return;

                    		}

                    	}

                    } else if (ai.metaData.containsKey("igaw_log_enable")) {

                        String igawLogMode = ai.metaData.getString("igaw_log_enable");

                        if (igawLogMode != null) {

                            if (igawLogMode.contentEquals("disable")) { // do not write log

                                return;

                            }

                        }

                    }

                } catch (Exception e) {

                    e.printStackTrace();

                }

            }

            if (tag != null) {

                if (tag.length() > 0) {

                    tag = "AP:" + tag;

                }

            }

            if (message != null) {

                if (message.length() >= 800) {

                    for (int idx = 0; idx * 800 < message.length(); idx++) {

                        int substrStart = idx * 800;

                        int substrEnd = (idx + 1) * 800;

                        substrEnd = ((substrEnd) > message.length()) ? (message.length()) : substrEnd;

                        writeLog(tag, message.substring(substrStart, substrEnd), level);

                    }

                    return;

                }

            }

            writeLog(tag, message, level);

        } catch (Exception e) {

            Log.e("AP:APLogger", "APLogger Exception : " + e.getStackTrace());

        }

    }




    /**
     * Skips the meta-data switches and the "AP:" tag prefix, and never splits the line.
     */
    public static void logCaller(Context context, String tag, StackTraceElement[] stackTraceElements, String message, int level) {

        try {

            int lLevel = getLogLevel(context);

            if (lLevel < 2)

                return;

            StackTraceElement callerStacktrace;

            if (stackTraceElements != null) {

                // Uses index 1 when there are at least two frames, else index 0. An empty array
                // throws inside the try and ends in the Log.e fallback.
                callerStacktrace = (stackTraceElements.length > 1) ? stackTraceElements[1] : stackTraceElements[0];

            } else {

                return;

            }

            StringBuilder builder = new StringBuilder();

            builder.append("_CLASS_").append(" = ").append(callerStacktrace.getClassName()).append("  ");

            builder.append("_METHOD_").append(" = ").append(callerStacktrace.getMethodName()).append("  ");

            builder.append("_LINE_").append(" = ").append(callerStacktrace.getLineNumber()).append("  ");

            builder.append("_MESSAGE_").append(" = ").append(message);

            writeLog(tag, builder.toString(), level);

        } catch (Exception e) {

            Log.e("AP:APLogger", "APLogger Exception : " + e.getStackTrace());

        }

    }

    /**
     * Toast.makeText needs a thread with a Looper, normally the main thread.
     */
    public static void showToast(String message, Context context) {

        Toast.makeText(context, "[AP]:" + message, Toast.LENGTH_SHORT).show();

    }

    /**
     * Level numbers run from most to least severe: 0 error, 1 warning, 2 info, 3 debug, 4 verbose,
     * the reverse of android.util.Log's priority order. Any other value writes nothing, and an
     * exception from a Log call is swallowed.
     */
    private static void writeLog(String tag, String message, int level) {

        switch (level) {

            case 0:

                try {

                    Log.e(tag, message);

                } catch (Exception e) {

                }

                break;

            case 1:

                try {

                    Log.w(tag, message);

                } catch (Exception e) {

                }

                break;

            case 2:

                try {

                    Log.i(tag, message);

                } catch (Exception e) {

                }

                break;

            case 3:

                try {

                    Log.d(tag, message);

                } catch (Exception e) {

                }

                break;

            case 4:

                try {

                    Log.v(tag, message);

                } catch (Exception e) {

                }

                break;

        }

    }
 
}
