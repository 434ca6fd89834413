/*
 * Reads the status part of a reward response and maps it to a result code. The constructor wraps
 * the body in brackets and logs it. parseResultCode parses the body, stores IsTest, Result,
 * ResultCode and ResultMsg, and returns 1, 100, 1000, 1100 or 5000. A false Result and an
 * unrecognised code both come back as 100, while JSON errors are logged and rethrown.
 */
package com.igaworks.adpopcorn.cores.reward;

import com.igaworks.adpopcorn.cores.common.AdPopcornLogger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RewardResultParser {
	private final String logTag = "[REWARD]";

	private final String keyIsTest = "IsTest";
	private final String keyResult = "Result";
	private final String keyResultCode = "ResultCode";
	private final String keyResultMsg = "ResultMsg";

	private String responseBody;

	private boolean isTest;
	private boolean result;
	private int resultCode;
	private String message;

	private com.igaworks.adpopcorn.cores.common.AdPopcornLogger logger;
	private String logMessage;
	private StackTraceElement[] stackTrace;

	public RewardResultParser(String responseBody) {
		// The brackets let parseResultCode read the body as a JSON array and take its last object.
		this.responseBody = "[" + responseBody + "]";

		logger = new AdPopcornLogger();
		logMessage = "HTTP Response = " + this.responseBody;
		stackTrace = new Throwable().getStackTrace();
		logger.logWithTrace(logTag, stackTrace, logMessage, 3);
	}

	public int parseResultCode() throws JSONException {
		try {
			JSONArray ja = new JSONArray(responseBody);
			JSONObject jo = new JSONObject();

			// The last object of the array is used
			for (int i = 0; i < ja.length(); i++)
				jo = ja.getJSONObject(i);

			// All four keys are required; a missing one throws JSONException before any code is
			// returned, and the fields read before it keep their values.
			isTest = jo.getBoolean(keyIsTest);
			result = jo.getBoolean(keyResult);
			resultCode = jo.getInt(keyResultCode);
			message = jo.getString(keyResultMsg);

			if (result) {
				logMessage = "Result = " + String.valueOf(result);
				stackTrace = new Throwable().getStackTrace();
				logger.logWithTrace(logTag, stackTrace, logMessage, 3);

				// Known codes are logged and returned unchanged; for example, ResultCode 1000
				// returns 1000.
				switch (resultCode) {
				case 1:
					logMessage = "Error Code = " + String.valueOf(1);
					stackTrace = new Throwable().getStackTrace();
					logger.logWithTrace(logTag, stackTrace, logMessage, 3);

					return 1;
				case 100:
					logMessage = "Error Code = " + String.valueOf(100);
					stackTrace = new Throwable().getStackTrace();
					logger.logWithTrace(logTag, stackTrace, logMessage, 3);

					return 100;
				case 1000:
					logMessage = "Error Code = " + String.valueOf(1000);
					stackTrace = new Throwable().getStackTrace();
					logger.logWithTrace(logTag, stackTrace, logMessage, 3);

					return 1000;
				case 1100:
					logMessage = "Error Code = " + String.valueOf(1100);
					stackTrace = new Throwable().getStackTrace();
					logger.logWithTrace(logTag, stackTrace, logMessage, 3);

					return 1100;
				case 5000:
					logMessage = "Error Code = " + String.valueOf(5000);
					stackTrace = new Throwable().getStackTrace();
					logger.logWithTrace(logTag, stackTrace, logMessage, 3);

					return 5000;
				// Any other code, for example 42, is returned as 100, while getResultCode still
				// reports 42.
				default:
					logMessage = "Undefined Error Code";
					stackTrace = new Throwable().getStackTrace();
					logger.logWithTrace(logTag, stackTrace, logMessage, 3);

					logMessage = "Error Code = " + String.valueOf(100);
					logger.logWithTrace(logTag, stackTrace, logMessage, 3);

					return 100;
				}// end of switch
			} else {
				// A false Result returns 100 whatever ResultCode says; the stored resultCode keeps
				// the server's value, and the log reads like "Resultfalse".
				logMessage = keyResult + String.valueOf(result);
				stackTrace = new Throwable().getStackTrace();
				logger.logWithTrace(logTag, stackTrace, logMessage, 3);

				logMessage = "Error Code = " + String.valueOf(100);
				logger.logWithTrace(logTag, stackTrace, logMessage, 3);

				return 100;
			}
		} catch (JSONException je) {
			// The exception is printed and logged at level 0, then rethrown, so callers must
			// handle malformed or incomplete bodies.
			je.printStackTrace();

			logMessage = "JSONException";
			stackTrace = new Throwable().getStackTrace();
			logger.logWithTrace(logTag, stackTrace, logMessage, 0);

			throw je;
		}
	}

	/**
	 * The getters log the stored value and return it; before parseResultCode runs, they return
	 * false, 0 or null.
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
}
