/*
 * Parses a reward-delivery response into RewardItem objects and logs each step through APLogger
 * under the [REWARD] tag. The constructor wraps the raw text in brackets and logs it. parseRewards
 * then reads the object and fills the result fields, and it returns items only when Result is
 * true, ClientVerify equals the static expectedClientVerify and ResultCode is 1. The getters
 * return what the last parseRewards call stored and log each read, so they hold defaults until it
 * has run.
 */
package com.igaworks.adpopcorn.cores.response;

import android.content.Context;

import com.igaworks.adpopcorn.cores.common.APLogger;
import com.igaworks.adpopcorn.cores.reward.fetch.RewardInfoHolder;
import com.igaworks.adpopcorn.cores.reward.fetch.RewardItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RewardResponse {

	private final String logTag = "[REWARD]";
	private String wrappedJson;
	private boolean result;
	private int resultCode;
	private String message;
	private String clientVerify;
	private String signed;
	private String usn;
	private int quantity = 0;

	/**
	 * Static and compared on every parse. It must be set before parseRewards: while it is null the
	 * equals check fails, so every parse that gets that far returns null.
	 */
	public static String expectedClientVerify = null;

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

	private String logMessage;
	private StackTraceElement[] stackTraceElement;

	RewardInfoHolder rewardHelper = new RewardInfoHolder();

	private Context context;

	/**
	 * The brackets make the response a JSON array for parseRewards, and the full wrapped text is
	 * logged at INFO.
	 */
	public RewardResponse(Context context, String responseJson) {
		this.context = context;
		wrappedJson = "[" + responseJson + "]";

		// log
		logMessage = "HTTP Response = " + wrappedJson;
		stackTraceElement = new Throwable().getStackTrace();
		APLogger.logWithStack(context, logTag, stackTraceElement, logMessage, APLogger.INFO);
	}

	/**
	 * Returns null for every outcome except an accepted code 1. JSON errors, including a missing
	 * required key, are logged and rethrown to the caller.
	 */
	public List parseRewards() throws JSONException {
		try {
			JSONArray jsonArray = new JSONArray(wrappedJson);
			JSONObject object = new JSONObject();

			// Keeps the last element of the array, which, with the bracket wrapping, is normally
			// the only one.
			for (int j = 0; j < jsonArray.length(); j++)
				object = jsonArray.getJSONObject(j);

			// These six keys are required, since getBoolean, getInt and getString throw when one
			// is absent. The fields are stored before the checks below, so the getters report them
			// even when the method returns null or a later step throws.
			result = object.getBoolean(keyResult);
			resultCode = object.getInt(keyResultCode);
			message = object.getString(keyResultMsg);
			clientVerify = object.getString(keyClientVerify);
			signed = object.getString(keySigned);
			usn = object.getString(keyUsn);

			// The top-level Quantity is the default for every item; without it the default stays
			// 0.
			if (object.has(keyQuantity))
				quantity = object.getInt(keyQuantity);

			if (result && clientVerify.equals(expectedClientVerify)) {
				logMessage = "Result = " + String.valueOf(result);
				stackTraceElement = new Throwable().getStackTrace();
				APLogger.logWithStack(context, logTag, stackTraceElement,
						logMessage, APLogger.INFO);

				switch (resultCode) {
				case 1:
					JSONArray array = object.getJSONArray(keyRewardInfos);
					List rewardItems = new ArrayList(array.length());

					for (int i = 0; i < array.length(); i++) {
						JSONObject info = array.getJSONObject(i);
						// An item's own Quantity overrides the default: a top-level 3 and an item
						// 5 give 5, and an item without Quantity gets 3. CampaignKey,
						// CampaignName, ItemName and RTID are required for each item, and one
						// missing throws, so no list is returned.
						int itemQuantity = quantity;

						if (info.has(keyQuantity))
							itemQuantity = info.getInt(keyQuantity);

						RewardItem rewardItem = new RewardItem(context,
								info.getString(keyCampaignKey),
								info.getString(keyCampaignName),
								info.getString(keyItemName),
								info.getString(keyRtid), clientVerify, itemQuantity);

						rewardItems.add(rewardItem);
					}

					logMessage = "Result Code = "
							+ String.valueOf(1);
					stackTraceElement = new Throwable().getStackTrace();
					APLogger.logWithStack(context, logTag, stackTraceElement,
							logMessage, APLogger.INFO);

					return rewardItems;

				// Codes 100, 1000, 1100 and 5000 only log their number and return null.
				case 100:
					logMessage = "Error Code = " + String.valueOf(resultCode);
					stackTraceElement = new Throwable().getStackTrace();
					APLogger.logWithStack(context, logTag, stackTraceElement,
							logMessage, APLogger.INFO);

					return null;

				case 1000:
					logMessage = "Error Code = " + String.valueOf(resultCode);
					stackTraceElement = new Throwable().getStackTrace();
					APLogger.logWithStack(context, logTag, stackTraceElement,
							logMessage, APLogger.INFO);

					return null;

				case 1100:
					logMessage = "Error Code = " + String.valueOf(resultCode);
					stackTraceElement = new Throwable().getStackTrace();
					APLogger.logWithStack(context, logTag, stackTraceElement,
							logMessage, APLogger.INFO);

					return null;

				case 5000:
					logMessage = "Error Code = " + String.valueOf(resultCode);
					stackTraceElement = new Throwable().getStackTrace();
					APLogger.logWithStack(context, logTag, stackTraceElement,
							logMessage, APLogger.INFO);

					return null;

				// Any other code is logged as undefined and then as code 100, whatever its actual
				// value.
				default:
					logMessage = "Undefined Error Code";
					stackTraceElement = new Throwable().getStackTrace();
					APLogger.logWithStack(context, logTag, stackTraceElement,
							logMessage, APLogger.INFO);
					logMessage = "Error Code = "
							+ String.valueOf(100);
					APLogger.logWithStack(context, logTag, stackTraceElement,
							logMessage, APLogger.INFO);
					return null;

				}
			} else {
				// Reached when Result is false or the ClientVerify values differ; both cases are
				// logged as code 100.
				logMessage = "Result" + String.valueOf(result);
				stackTraceElement = new Throwable().getStackTrace();
				APLogger.logWithStack(context, logTag, stackTraceElement,
						logMessage, APLogger.INFO);

				logMessage = "Error Code = "
						+ String.valueOf(100);
				APLogger.logWithStack(context, logTag, stackTraceElement,
						logMessage, APLogger.INFO);
				return null;
			}

		} catch (JSONException e) {
			e.printStackTrace();
			logMessage = "JSONException";
			stackTraceElement = new Throwable().getStackTrace();
			APLogger.logWithStack(context, logTag, stackTraceElement,
					logMessage, APLogger.ERROR);
			throw e;
		}
	}

	public RewardResponse() {
	}

	/**
	 * Each getter logs the value before returning it, and the values come from the latest
	 * parseRewards call.
	 */
	public boolean getResult() {
		logMessage = "mResult = " + String.valueOf(result);
		stackTraceElement = new Throwable().getStackTrace();
		APLogger.logWithStack(context, logTag, stackTraceElement, logMessage, APLogger.INFO);
		return result;
	}

	public int getResultCode() {
		logMessage = "mResultCode = " + String.valueOf(resultCode);
		stackTraceElement = new Throwable().getStackTrace();
		APLogger.logWithStack(context, logTag, stackTraceElement, logMessage, APLogger.INFO);
		return resultCode;
	}

	public String getMessage() {
		logMessage = "mMessage = " + message;
		stackTraceElement = new Throwable().getStackTrace();
		APLogger.logWithStack(context, logTag, stackTraceElement, logMessage, APLogger.INFO);
		return message;
	}

	public String getClientVerify() {
		logMessage = "mClientVerify = " + clientVerify;
		stackTraceElement = new Throwable().getStackTrace();
		APLogger.logWithStack(context, logTag, stackTraceElement, logMessage, APLogger.INFO);
		return clientVerify;
	}

	public String getSigned() {
		logMessage = "mSigned = " + signed;
		stackTraceElement = new Throwable().getStackTrace();
		APLogger.logWithStack(context, logTag, stackTraceElement, logMessage, APLogger.INFO);
		return signed;
	}

	public String getUsn() {
		logMessage = "mUSN = " + usn;
		stackTraceElement = new Throwable().getStackTrace();
		APLogger.logWithStack(context, logTag, stackTraceElement, logMessage, APLogger.INFO);
		return usn;
	}

}
