/*
 * Reads a reward-status response and turns its RewardInfos entries into RewardInfo objects. The
 * constructor stores the body wrapped in brackets and logs it. parseRewardInfos then parses it,
 * fills the status fields returned by the logging getters, and builds the list only when Result is
 * true, ClientVerify equals the static expectedClientVerify, and ResultCode is 1. Every other
 * outcome returns null, and JSON errors are logged and rethrown. Until parseRewardInfos has run,
 * the getters return default values.
 */
package com.igaworks.adpopcorn.cores.reward;

import com.igaworks.adpopcorn.cores.AdPopcornConfig;
import com.igaworks.adpopcorn.cores.common.AdPopcornLogger;
import com.igaworks.adpopcorn.cores.data.reward.RewardInfo;
import com.igaworks.adpopcorn.cores.data.reward.RewardSummary;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * RewardInfo Request로 얻은 JSON 데이터를 해석하여 보상 현황을 반환함
 * 
 */
public class RewardInfoResponse {
	private final String logTag = "[REWARD]";

	private final String keyResult = "Result";
	private final String keyResultCode = "ResultCode";
	private final String keyResultMsg = "ResultMsg";
	private final String keyClientVerify = "ClientVerify";
	private final String keyRewardInfos = "RewardInfos";
	private final String keyCampaignKey = "CampaignKey";
	private final String keyCampaignName = "CampaignName";
	private final String keyItemName = "ItemName";
	private final String keyQuantity = "Quantity";
	private final String keyRtid = "RTID";
	private final String keySigned = "Signed";
	private final String keyUsn = "USN";

	private String responseBody;

	private boolean result;
	private int resultCode;
	private String message;
	private String clientVerify;
	private String signed;
	private String usn;

	/**
	 * A top-level Quantity is the default, and each reward info that has one replaces it for
	 * itself only. Example: a default of 1 and infos with Quantity 5, none, 2 get 5, 1, 2.
	 */
	private int quantity = 0;

	private AdPopcornConfig core;

	/**
	 * Static, so all instances share it. It must be set before parsing: a null value never equals
	 * the response's ClientVerify, so every response would then be rejected.
	 */
	public static String expectedClientVerify = null;

	private AdPopcornLogger logger;
	private String logMessage;
	private StackTraceElement[] stackTrace;
	
	RewardSummary rewardSummary = new RewardSummary();

	public RewardInfoResponse(String responseBody, AdPopcornConfig core) {
		this.core = core;

		// The brackets let parseRewardInfos parse the body as a JSON array.
		this.responseBody = "[" + responseBody + "]";

		logger = new AdPopcornLogger();
		logMessage = "HTTP Response = " + this.responseBody;
		// A fresh Throwable supplies the current call stack for logWithTrace; the same pattern is
		// repeated before the log calls below.
		stackTrace = new Throwable().getStackTrace();
		logger.logWithTrace(logTag, stackTrace, logMessage, 3);
	}

	public List parseRewardInfos() throws JSONException {
		try {
			JSONArray ja = new JSONArray(responseBody);
			JSONObject jo = new JSONObject();

			// The last object of the array is used
			for (int i = 0; i < ja.length(); i++)
				jo = ja.getJSONObject(i);

			// Basic fields are set regardless of the client verification result

			result = jo.getBoolean(keyResult);
			// Result and these five keys are all required; a missing one throws JSONException,
			// which is logged and rethrown, and the fields set before it keep their values.
			resultCode = jo.getInt(keyResultCode);
			message = jo.getString(keyResultMsg);
			clientVerify = jo.getString(keyClientVerify);
			signed = jo.getString(keySigned);
			usn = jo.getString(keyUsn);
			
			// When Quantity is absent, quantity keeps its previous value, which is 0 for a new
			// instance.
			if( jo.has("Quantity") ) quantity = jo.getInt("Quantity");
			
			// A mismatched ClientVerify is handled like a false Result: the else branch logs it
			// and returns null.
			if (result && clientVerify.equals(expectedClientVerify)) {
				logMessage = "Result = " + String.valueOf(result);
				stackTrace = new Throwable().getStackTrace();
				logger.logWithTrace(logTag, stackTrace, logMessage, 3);

				switch (resultCode) {
					case 1:
						// RewardInfos is required for code 1; a missing key throws JSONException.
						JSONArray jaRewardInfos = jo.getJSONArray(keyRewardInfos);
						List rewardInfos = new ArrayList(jaRewardInfos.length());

						for (int i = 0; i < jaRewardInfos.length(); i++) {
							JSONObject joRewardInfo = jaRewardInfos.getJSONObject(i);
							
							int itemQuantity = quantity;
							if( joRewardInfo.has("Quantity") ) itemQuantity = joRewardInfo.getInt("Quantity");
							
							// Each entry must carry CampaignKey, CampaignName, ItemName and RTID,
							// and every RewardInfo receives the response's ClientVerify.
							rewardInfos.add(new RewardInfo(
									core,
									joRewardInfo.getString(keyCampaignKey),
									joRewardInfo.getString(keyCampaignName),
									joRewardInfo.getString(keyItemName),
									joRewardInfo.getString(keyRtid),
									clientVerify,
									itemQuantity)
							);

						}// end of for loop

						logMessage = "Result Code = " + String.valueOf(1);
						stackTrace = new Throwable().getStackTrace();
						logger.logWithTrace(logTag, stackTrace, logMessage, 3);

						return rewardInfos;
					// These known error codes and any unknown code all return null; callers tell
					// them apart through getResultCode. The default branch logs 100, but
					// resultCode keeps the server's value.
					case 100:
					case 1000:
					case 1100:
					case 5000:
						logMessage = "Error Code = " + String.valueOf(resultCode);
						stackTrace = new Throwable().getStackTrace();
						logger.logWithTrace(logTag, stackTrace, logMessage, 3);

						return null;
					default:
						logMessage = "Undefined Error Code";
						stackTrace = new Throwable().getStackTrace();
						logger.logWithTrace(logTag, stackTrace, logMessage, 3);

						logMessage = "Error Code = " + String.valueOf(100);
						logger.logWithTrace(logTag, stackTrace, logMessage, 3);

						return null;
				}// end of switch					
			} else {
				// keyResult is concatenated without a separator, so this logs text such as
				// "Resultfalse", or "Resulttrue" when only the ClientVerify check failed.
				logMessage = keyResult + String.valueOf(result);
				stackTrace = new Throwable().getStackTrace();
				logger.logWithTrace(logTag, stackTrace, logMessage, 3);

				logMessage = "Error Code = " + String.valueOf(100);
				logger.logWithTrace(logTag, stackTrace, logMessage, 3);

				return null;
			}
		} catch (JSONException je) {
			// Status fields assigned before the failing key keep their values when the exception
			// propagates.
			je.printStackTrace();

			logMessage = "JSONException";
			stackTrace = new Throwable().getStackTrace();
			logger.logWithTrace(logTag, stackTrace, logMessage, 0);

			throw je;
		}
	}

	public RewardInfoResponse() {
	}

	/**
	 * Each getter logs the value it returns at level 3 before returning it.
	 */
	public boolean getResult() {
		logMessage = "mResult = " + String.valueOf(result);
		stackTrace = new Throwable().getStackTrace();
		logger.logWithTrace(logTag, stackTrace, logMessage, 3);

		return result;
	}

	public int getResultCode() {
		logMessage = "mResultCode = " + String.valueOf(resultCode);
		stackTrace = new Throwable().getStackTrace();
		logger.logWithTrace(logTag, stackTrace, logMessage, 3);

		return resultCode;
	}

	public String getMessage() {
		logMessage = "mMessage = " + message;
		stackTrace = new Throwable().getStackTrace();
		logger.logWithTrace(logTag, stackTrace, logMessage, 3);

		return message;
	}

	public String getClientVerify() {
		logMessage = "mClientVerify = " + clientVerify;
		stackTrace = new Throwable().getStackTrace();
		logger.logWithTrace(logTag, stackTrace, logMessage, 3);

		return clientVerify;
	}

	public String getSigned() {
		logMessage = "mSigned = " + signed;
		stackTrace = new Throwable().getStackTrace();
		logger.logWithTrace(logTag, stackTrace, logMessage, 3);

		return signed;
	}

	public String getUsn() {
		logMessage = "mUSN = " + usn;
		stackTrace = new Throwable().getStackTrace();
		logger.logWithTrace(logTag, stackTrace, logMessage, 3);

		return usn;
	}
}
