/*
 * Parses the server reply sent after a reward is completed and turns it into a status code,
 * storing the IsTest, Result, ResultCode and ResultMsg values for the getters. The constructor
 * wraps the raw reply in square brackets and logs it. AnalyzeHttpResponse must run before any
 * getter, since the getters only return what it stored and otherwise give false, 0 or null. Each
 * parsing step and each getter call writes a log line through APLogger.
 */
package com.igaworks.adpopcorn.v2.offerwall.jsonparser;

import android.content.Context;

import com.igaworks.adpopcorn.v2.common.APLogger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK내에서 리워드 지급이 완료된 이후 보상워크가 맞는지 검증하기 위한 Response를 JSON 파싱하기 위함
 */
public class APGetRewardCompleteJsonParser {
	private final String ISTEST = "IsTest";
	private final String RESULT = "Result";
	private final String RESULTCODE = "ResultCode";
	private final String RESULTMESSAGE = "ResultMsg";
	
	private Context context;
	
	private boolean mIsTest;
	private boolean mResult;
	private int mResultCode;
	private String mMessage;
	
	private String mHttpResponse;
	
	private final String GIVE_REWARD_ITEM_JSON_TAG = "[REWARD]";
	private String logMessage;
	private StackTraceElement[] Trace;

	public APGetRewardCompleteJsonParser(Context context,
			String HttpResponse) {
		this.context = context;
		// Wrapping turns a single JSON object reply into a one-element array; a reply that is
		// already an array becomes an array inside an array, and getJSONObject then throws
		// JSONException.
		this.mHttpResponse = new StringBuilder("[").append(HttpResponse).append("]").toString();
		
		logMessage = "HTTP Response = " + mHttpResponse;		
		Trace = new Throwable().getStackTrace();
		APLogger.Logging(this.context, GIVE_REWARD_ITEM_JSON_TAG, Trace, logMessage, APLogger.LOG_I);
	}
	
	/**
	 * Response된 String을 JSONArray로 변환해서 파라미터를 분석한다.
	 * @return 1은 성공, 그 외에는 실패 코드 
	 * @throws JSONException
	 */
	public int AnalyzeHttpResponse() throws JSONException {
		try {
			// An empty reply becomes "[]", the loop does not run, and the fresh empty JSONObject
			// makes getBoolean throw JSONException.
			JSONArray jsonArr = new JSONArray(mHttpResponse);
			JSONObject jsonObj = new JSONObject();
						
			// Only the last element is kept; with the wrapping above there is normally exactly
			// one.
			for ( int i = 0; i < jsonArr.length(); i++) {
				jsonObj = jsonArr.getJSONObject(i);
			}
			// All four keys are required: a missing key or a wrong type throws JSONException,
			// leaving fields read before it set and later ones unchanged.
			mIsTest = jsonObj.getBoolean(ISTEST);
			mResult = jsonObj.getBoolean(RESULT);
			mResultCode = jsonObj.getInt(RESULTCODE);
			mMessage = jsonObj.getString(RESULTMESSAGE);
						
			// Result true with ResultCode 1 gives 1; codes 100, 1000, 1100 and 5000 are passed
			// through; any other code, and any reply with Result false, gives 100. For example,
			// ResultCode 2000 with Result true returns 100 while mResultCode still holds 2000.
			if(mResult){
				logMessage = "Result = " + String.valueOf(mResult);
				Trace = new Throwable().getStackTrace();
				APLogger.Logging(context, GIVE_REWARD_ITEM_JSON_TAG, Trace, logMessage, APLogger.LOG_I);
				
				switch(mResultCode) {					
				//정상적으로 Response됐을 경우 
				case 1: 
					logMessage = "Error Code = " + String.valueOf(1);
					Trace = new Throwable().getStackTrace();
					APLogger.Logging(context, GIVE_REWARD_ITEM_JSON_TAG, Trace, logMessage, APLogger.LOG_I);
					return 1;
					
				case 100:
				case 1000:
				case 1100:
				case 5000:
					logMessage = "Error Code = " + String.valueOf(mResultCode);
					Trace = new Throwable().getStackTrace();
					APLogger.Logging(context, GIVE_REWARD_ITEM_JSON_TAG, Trace, logMessage, APLogger.LOG_I);
					return mResultCode;
				default:
					logMessage = "Undefined Error Code";
					Trace = new Throwable().getStackTrace();
					APLogger.Logging(context, GIVE_REWARD_ITEM_JSON_TAG, Trace, logMessage, APLogger.LOG_I);
					// Only the logged text changes here; the stack trace captured above is reused
					// for this second log line.
					logMessage = "Error Code = " + String.valueOf(100);
					APLogger.Logging(context, GIVE_REWARD_ITEM_JSON_TAG, Trace, logMessage, APLogger.LOG_I);
					return 100;
				}					
			} else {
				logMessage = "Result" + String.valueOf(mResult);
				Trace = new Throwable().getStackTrace();
				APLogger.Logging(context, GIVE_REWARD_ITEM_JSON_TAG, Trace, logMessage, APLogger.LOG_I);
				logMessage = "Error Code = " + String.valueOf(100);
				APLogger.Logging(context, GIVE_REWARD_ITEM_JSON_TAG, Trace, logMessage, APLogger.LOG_I);
				
				return 100;
			}
		}catch(JSONException e) {
			e.printStackTrace();
			logMessage = "JSONException";
			Trace = new Throwable().getStackTrace();
			APLogger.Logging(context, GIVE_REWARD_ITEM_JSON_TAG, Trace, logMessage, APLogger.LOG_I);
			
			// The exception is logged and then rethrown, so the caller still has to handle
			// JSONException.
			throw e;
		}
	}
	
	/**
	 * Completed Reward Item의 testMode 여부를 알려주는 함수.
	 * @return GET_COMPLETE_REWARD_ITEM에 대한 리스폰스의 IsTest값 
	 */
	public boolean GetCompletedRewardResponseIsTest() {
		logMessage = "mIsTest = " + String.valueOf(mIsTest);
		Trace = new Throwable().getStackTrace();
		APLogger.Logging(context, GIVE_REWARD_ITEM_JSON_TAG, Trace, logMessage, APLogger.LOG_I);
		
		return mIsTest;
	}
	
	/**
	 * Completed Reward Item 서버 리스폰스의 Result를 반환하는 함수.
	 * @return GET_COMPLETE_REWARD_ITEM에 대한 리스폰스의 Result값
	 */
	public boolean GetCompletedRewardResponseResult() {
		logMessage = "mResult = " + String.valueOf(mResult);
		Trace = new Throwable().getStackTrace();
		APLogger.Logging(context, GIVE_REWARD_ITEM_JSON_TAG, Trace, logMessage, APLogger.LOG_I);
		
		return mResult;
	}
	
	/**
	 * Completed Reward Item 서버 리스폰스의  ResultCode를 반환하는 함수.
	 * @return GET_COMPLETE_REWARD_ITEM에 대한 리스폰스의 ResultCode값
	 */
	public int GetCompletedRewardResponseResultCode() {
		logMessage = "mResultCode = " + String.valueOf(mResultCode);
		Trace = new Throwable().getStackTrace();
		APLogger.Logging(context, GIVE_REWARD_ITEM_JSON_TAG, Trace, logMessage, APLogger.LOG_I);
		
		return mResultCode;
	}	
	
	/**
	 * Completed Reward Item 서버 리스폰스의 ResultMsg를 반환하기 위한 함수 
	 * @return GET_COMPLETE_REWARD_ITEM에 대한 리스폰스의 ResultMsg값
	 */
	public String GetCompletedRewardMessage() {
		logMessage = "mMessage = " + mMessage;
		Trace = new Throwable().getStackTrace();
		APLogger.Logging(context, GIVE_REWARD_ITEM_JSON_TAG, Trace, logMessage, APLogger.LOG_I);
		
		return mMessage;
	}
	
}
