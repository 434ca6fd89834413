/*
 * Parses a JSON server response into a test flag, a success flag, a numeric result code and a
 * message, and logs each step with a captured stack trace through APLogger. The constructor only
 * wraps and logs the raw text. Nothing is parsed until parseResultCode runs, so before that call
 * the getters return false, 0 and null. parseResultCode reduces the server code to a small set of
 * return values, while getResultCode still gives the raw stored code.
 */
package com.igaworks.adpopcorn.cores.response;

import android.content.Context;

import com.igaworks.adpopcorn.cores.common.APLogger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResponseResult {

	private final String logTag = "[REWARD]";
	private String wrappedJson;
	private boolean isTest;
	private boolean result;
	private int resultCode;
	private String message;
	private final String keyIsTest = "IsTest";
	private final String keyResult = "Result";
	private final String keyResultCode = "ResultCode";
	private final String keyResultMsg = "ResultMsg";

	/**
	 * Scratch fields that every logging step overwrites, the getters included, so they hold only
	 * the latest log entry.
	 */
	private String logMessage;
	private StackTraceElement[] stackTraceElement;
	private Context context;

	public ResponseResult(Context context, String responseJson) {
		this.context = context;
		// Wrapping in brackets lets the text be read as a JSON array, so a single object "{...}"
		// becomes a one-element array.
		wrappedJson = "[" + responseJson + "]";

		// log
		logMessage = "HTTP Response = " + wrappedJson;
		// A new Throwable's stack trace is passed to the logger at each log point, capturing the
		// current call location.
		stackTraceElement = new Throwable().getStackTrace();
		APLogger.logWithStack(context, logTag, stackTraceElement, logMessage, APLogger.INFO);
	}

	public int parseResultCode() throws JSONException {
		try {
			JSONArray jsonArray = new JSONArray(wrappedJson);
			JSONObject object = new JSONObject();

			// Only the last element survives the loop. If the array is empty, object stays the
			// empty JSONObject and the first getBoolean below throws JSONException.
			for (int j = 0; j < jsonArray.length(); j++)
				object = jsonArray.getJSONObject(j);

			// Each getter throws JSONException on a missing or mistyped key, and fields assigned
			// before the failing key keep their new values.
			isTest = object.getBoolean(keyIsTest);
			result = object.getBoolean(keyResult);
			resultCode = object.getInt(keyResultCode);
			message = object.getString(keyResultMsg);

			if (result) {
				logMessage = "Result = " + String.valueOf(result);
				stackTraceElement = new Throwable().getStackTrace();
				APLogger.logWithStack(context, logTag, stackTraceElement,
						logMessage, APLogger.INFO);

				// known codes are returned as they are, unknown ones as 100
				switch (resultCode) {
				case 1:
					logMessage = "Error Code = "
							+ String.valueOf(1);
					stackTraceElement = new Throwable().getStackTrace();
					APLogger.logWithStack(context, logTag, stackTraceElement,
							logMessage, APLogger.INFO);
					return 1;

				case 100:
					logMessage = "Error Code = "
							+ String.valueOf(100);
					stackTraceElement = new Throwable().getStackTrace();
					APLogger.logWithStack(context, logTag, stackTraceElement,
							logMessage, APLogger.INFO);
					return 100;

				case 1000:
					logMessage = "Error Code = "
							+ String.valueOf(1000);
					stackTraceElement = new Throwable().getStackTrace();
					APLogger.logWithStack(context, logTag, stackTraceElement,
							logMessage, APLogger.INFO);
					return 1000;

				case 1100:
					logMessage = "Error Code = "
							+ String.valueOf(1100);
					stackTraceElement = new Throwable().getStackTrace();
					APLogger.logWithStack(context, logTag, stackTraceElement,
							logMessage, APLogger.INFO);
					return 1100;

				case 5000:
					logMessage = "Error Code = "
							+ String.valueOf(5000);
					stackTraceElement = new Throwable().getStackTrace();
					APLogger.logWithStack(context, logTag, stackTraceElement,
							logMessage, APLogger.INFO);
					return 5000;

				// Example: Result true with ResultCode 42 logs two lines and returns 100, while
				// the resultCode field still holds 42.
				default:
					logMessage = "Undefined Error Code";
					stackTraceElement = new Throwable().getStackTrace();
					APLogger.logWithStack(context, logTag, stackTraceElement,
							logMessage, APLogger.INFO);
					logMessage = "Error Code = "
							+ String.valueOf(100);
					APLogger.logWithStack(context, logTag, stackTraceElement,
							logMessage, APLogger.INFO);
					return 100;

				}
			} else {
				// When Result is false the server code is ignored, e.g. Result false with
				// ResultCode 1000 still returns 100.
				logMessage = "Result" + String.valueOf(result);
				stackTraceElement = new Throwable().getStackTrace();
				APLogger.logWithStack(context, logTag, stackTraceElement,
						logMessage, APLogger.INFO);

				logMessage = "Error Code = "
						+ String.valueOf(100);
				APLogger.logWithStack(context, logTag, stackTraceElement,
						logMessage, APLogger.INFO);

				return 100;
			}

		} catch (JSONException e) {
			e.printStackTrace();
			logMessage = "JSONException";
			stackTraceElement = new Throwable().getStackTrace();
			APLogger.logWithStack(context, logTag, stackTraceElement,
					logMessage, APLogger.ERROR);
			// Rethrown after logging so callers still see the parse failure.
			throw e;
		}

	}

	/**
	 * Each getter call also writes a log entry; the value comes only from the last parseResultCode
	 * run.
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

}
