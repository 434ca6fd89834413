/*
 * Parses a reward API response and turns its result code into a return code, logging each step
 * through ApLogger under the [REWARD] tag. The constructor wraps the raw text in brackets and logs
 * it. parseResultCode then reads the last object of that array, stores IsTest, Result, ResultCode
 * and ResultMsg in fields, and returns a code. The getters only return those fields, so they hold
 * their defaults (false, 0, null) until parseResultCode has run.
 */
package com.igaworks.adpopcorn;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiResult {
	
    private final String logTag = "[REWARD]";
	private Context context;
	
	private String response;
	private boolean isTest;
	private boolean result;
	private int resultCode;
	private String resultMsg;
	
	private String logMessage;
	private StackTraceElement[] stackTrace;
    
    public ApiResult(Context context, String response) {
    	this.context = context;
    	// Wrapping in brackets lets a single JSON object, or several comma-separated objects,
    	// parse as an array. A response that is already an array becomes an array of arrays, and
    	// getJSONObject then throws JSONException.
    	this.response = "[" + response + "]";
    	this.logMessage = "HTTP Response = " + this.response;
    	this.stackTrace = new Throwable().getStackTrace();
		ApLogger.logCaller(context, logTag, stackTrace, logMessage, 2);
	}
    
    public int parseResultCode() throws JSONException
    {
    	try {
    		JSONArray jsonResponseArray = new JSONArray(response);
    		// An empty array leaves this empty object in place, so the getBoolean below throws
    		// JSONException for the missing IsTest key.
    		JSONObject jsonResponseObject = new JSONObject();
    		
    		// the last object in the array is the one that counts
    		for(int i = 0; i < jsonResponseArray.length(); i++) {
    			jsonResponseObject = jsonResponseArray.getJSONObject(i);
    		}
    		
    		// Each getter throws JSONException when its key is missing or has the wrong type, and
    		// fields assigned before the throw keep their new values.
    		isTest = jsonResponseObject.getBoolean("IsTest");
    		result = jsonResponseObject.getBoolean("Result");
    		resultCode = jsonResponseObject.getInt("ResultCode");
    		resultMsg = jsonResponseObject.getString("ResultMsg");
    		
            if(result){
            	logMessage = "Result = " + String.valueOf(result);
            	stackTrace = new Throwable().getStackTrace();
            	ApLogger.logCaller(context, logTag, stackTrace, logMessage, 2);
            	
        		// Codes 1, 100, 1000, 1100 and 5000 are returned as read, and any other code
        		// becomes 100. For example, ResultCode 2000 logs Undefined Error Code and returns
        		// 100.
        		switch(resultCode) {
        		case 1:
        			logMessage = "Error Code = " + String.valueOf(1);
                	stackTrace = new Throwable().getStackTrace();
                	ApLogger.logCaller(context, logTag, stackTrace, logMessage, 2);
        			return 1;
        		case 100:
        		case 1000:
        		case 1100:
        		case 5000:
        			logMessage = "Error Code = " + String.valueOf(resultCode);
                	stackTrace = new Throwable().getStackTrace();
                	ApLogger.logCaller(context, logTag, stackTrace, logMessage, 2);
        			return resultCode;
        		default:
        			logMessage = "Undefined Error Code";
                	stackTrace = new Throwable().getStackTrace();
                	ApLogger.logCaller(context, logTag, stackTrace, logMessage, 2);

            		logMessage = "Error Code = " + String.valueOf(100);
                	ApLogger.logCaller(context, logTag, stackTrace, logMessage, 2);
        			return 100;
        		}
            } else {
        		// A false Result returns 100 whatever ResultCode holds.
        		logMessage = "Result" + String.valueOf(result);
            	stackTrace = new Throwable().getStackTrace();
            	ApLogger.logCaller(context, logTag, stackTrace, logMessage, 2);

        		logMessage = "Error Code = " + String.valueOf(100);
            	ApLogger.logCaller(context, logTag, stackTrace, logMessage, 2);
            	
        		return 100;
            }
        	
    	} catch (JSONException e) {
    		// The exception is logged and rethrown, so callers must handle it.
    		e.printStackTrace();
    		logMessage = "JSONException";
        	stackTrace = new Throwable().getStackTrace();
        	ApLogger.logCaller(context, logTag, stackTrace, logMessage, 0);
        	throw e;
    	}
    }

    /*
     * getter
     */
    public boolean getResult() {
    	logMessage = "mResult = " + String.valueOf(result);
    	stackTrace = new Throwable().getStackTrace();
    	ApLogger.logCaller(context, logTag, stackTrace, logMessage, 2);
    	
    	return result;
    }

    public int getResultCode() {
    	logMessage = "mResultCode = " + String.valueOf(resultCode);
    	stackTrace = new Throwable().getStackTrace();
    	ApLogger.logCaller(context, logTag, stackTrace, logMessage, 2);
    	
    	return resultCode;
    }

    public String getMessage() {
    	logMessage = "mMessage = " + resultMsg;
    	stackTrace = new Throwable().getStackTrace();
    	ApLogger.logCaller(context, logTag, stackTrace, logMessage, 2);
    	
    	return resultMsg;
    }
}
