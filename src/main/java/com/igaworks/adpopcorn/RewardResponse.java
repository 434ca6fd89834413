/*
 * Parses a reward server reply and turns its RewardInfos entries into RewardItem objects. The
 * constructor wraps the raw text in brackets, so a single JSON object parses as a one-element
 * array. parseRewardItems has to run before the getters return anything other than their defaults
 * (false, 0 or null). A reply is accepted only when Result is true and ClientVerify equals the
 * static expectedClientVerify, which has to be set before parsing. Most steps and getters log
 * through ApLogger, overwriting the shared logMessage and stackTrace fields on each call.
 */
package com.igaworks.adpopcorn;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RewardResponse {
	
    /**
     * This tag is passed to every ApLogger call made by this class.
     */
    private final String logTag = "[REWARD]";
	private Context context;
	
	private String response;
	private boolean result;
	private int resultCode;
	private String resultMsg;
	private String clientVerify;
	private String signed;
	private String usn;
	/**
	 * Holds the top-level Quantity. Each item uses this value unless the item has a Quantity of
	 * its own.
	 */
	private long quantity = 0;

	/**
	 * These are scratch values, overwritten before each log call.
	 */
	private String logMessage;
	private StackTraceElement[] stackTrace;
	
	/**
	 * This field is static, so every instance shares it. While it is null,
	 * clientVerify.equals(null) is false and every reply is rejected.
	 */
	public static String expectedClientVerify;
    
    public RewardResponse(Context context, String response) {
    	this.context = context;
    	// Wraps the reply, so a reply of {...} becomes [{...}].
    	this.response = "[" + response + "]";
    	this.logMessage = "HTTP Response = " + this.response;
    	// Captures the current call stack so that logCaller can report who triggered the log.
    	this.stackTrace = new Throwable().getStackTrace();
		ApLogger.logCaller(context, logTag, stackTrace, logMessage, 2);
	}
    
    public List parseRewardItems() throws JSONException
    {
    	try {
    		JSONArray jsonResponseArray = new JSONArray(this.response);
    		// If the array has no elements, this empty object is kept, and getBoolean("Result")
    		// below throws JSONException.
    		JSONObject jsonResponseObject = new JSONObject();
    		
    		// the last object in the array is the one that counts
    		for(int i = 0; i < jsonResponseArray.length(); i++) {
    			jsonResponseObject = jsonResponseArray.getJSONObject(i);
    		}
    		
    		// Each of these six getters throws when its field is missing, so all six fields are
    		// required and only Quantity is optional. Any field assigned before a throw keeps its
    		// new value.
    		result = jsonResponseObject.getBoolean("Result");
    		resultCode = jsonResponseObject.getInt("ResultCode");
    		resultMsg = jsonResponseObject.getString("ResultMsg");
    		clientVerify = jsonResponseObject.getString("ClientVerify");
    		signed = jsonResponseObject.getString("Signed");
    		usn = jsonResponseObject.getString("USN");
    		if(jsonResponseObject.has("Quantity")) {
    			quantity = jsonResponseObject.getLong("Quantity");
    		}

            if(result && clientVerify.equals(expectedClientVerify)){
            	logMessage = "Result = " + String.valueOf(result);
                stackTrace = new Throwable().getStackTrace();
                ApLogger.logCaller(context, logTag, stackTrace, logMessage, 2);

            	// Only code 1 returns a list. Every other code falls through to the null return
            	// below.
            	switch (resultCode) {
            	case 1:
                    JSONArray jsonRewardResultArray = jsonResponseObject.getJSONArray("RewardInfos");

                    List rewardItemList = new ArrayList(jsonRewardResultArray.length());
                    for(int i = 0; i < jsonRewardResultArray.length(); i++) {
                    	JSONObject jsonRewardObj = jsonRewardResultArray.getJSONObject(i);
                    	// For example, with a top-level Quantity of 50, an item without Quantity
                    	// gets 50 and an item with Quantity 10 gets 10.
                    	long itemQuantity = quantity;
                	
                		if(jsonRewardObj.has("Quantity")) {
                			itemQuantity = jsonRewardObj.getLong("Quantity");
                		}
                		
                        // A missing item field throws here, which aborts the whole parse,
                        // including any items already built.
                        rewardItemList.add(new RewardItem(
                        		context,
                                jsonRewardObj.getString("CampaignKey"),
                                jsonRewardObj.getString("CampaignName"),
                                jsonRewardObj.getString("ItemName"),
                                jsonRewardObj.getString("RTID"),
                                clientVerify,
                                itemQuantity));
                    }
                    
            		logMessage = "Result Code = " + String.valueOf(1);
            		stackTrace = new Throwable().getStackTrace();
    		        ApLogger.logCaller(context, logTag, stackTrace, logMessage, 2);
                	
                    return rewardItemList;
            	case 100:
            	case 1000:
            	case 1100:
            	case 5000:
            		logMessage = "Error Code = " + String.valueOf(resultCode);
            		stackTrace = new Throwable().getStackTrace();
            		ApLogger.logCaller(context, logTag, stackTrace, logMessage, 2);
            		break;
            	// Unknown codes are logged as error 100 rather than as their own value.
            	default:
            		logMessage = "Undefined Error Code";
                	stackTrace = new Throwable().getStackTrace();
                	ApLogger.logCaller(context, logTag, stackTrace, logMessage, 2);

            		logMessage = "Error Code = " + String.valueOf(100);
                	ApLogger.logCaller(context, logTag, stackTrace, logMessage, 2);

            		break;
            	}
            	
                // Rejected replies and error codes give null, while an empty RewardInfos array
                // gives an empty list.
                return null;
            } else {
        		logMessage = "Result" + String.valueOf(result);
            	stackTrace = new Throwable().getStackTrace();
            	ApLogger.logCaller(context, logTag, stackTrace, logMessage, 2);

        		logMessage = "Error Code = " + String.valueOf(100);
            	ApLogger.logCaller(context, logTag, stackTrace, logMessage, 2);

                return null;
            }
    	} catch(JSONException e) {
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
    	// Each of these getters logs the value at level 2 before returning it.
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

    public String getClientVerify() {
    	logMessage = "mClientVerify = " + clientVerify;
    	stackTrace = new Throwable().getStackTrace();
    	ApLogger.logCaller(context, logTag, stackTrace, logMessage, 2);

    	return clientVerify;
    }

    public String getSigned() {
    	logMessage = "mSigned = " + signed;
    	stackTrace = new Throwable().getStackTrace();
    	ApLogger.logCaller(context, logTag, stackTrace, logMessage, 2);

    	return signed;
    }

    public String getUsn() {
    	logMessage = "mUSN = " + usn;
    	stackTrace = new Throwable().getStackTrace();
    	ApLogger.logCaller(context, logTag, stackTrace, logMessage, 2);

    	return usn;
    }

    // Read as the pending-reward and the complete-reward replies under these names.
    public List parseItems() {
        // Turns a JSONException into null, so a malformed reply and a rejected reply look the same
        // to the caller.
        try {
            return parseRewardItems();
        } catch (JSONException e) {
            return null;
        }
    }

    public List parseRewards() {
        return parseItems();
    }

    public boolean isEnabled() {
        // Returns the field directly and, unlike getResult, does not log.
        return result;
    }

    public String getLabel() {
        return resultMsg;
    }

    public String getResultMsg() {
        return getMessage();
    }

    // The pending reply's USN, Signed and ClientVerify go back in the complete-reward request.
    public String getCtaText() {
        return usn;
    }

    public String getDescription() {
        return signed;
    }

    public String getImageUrl() {
        return clientVerify;
    }
}
