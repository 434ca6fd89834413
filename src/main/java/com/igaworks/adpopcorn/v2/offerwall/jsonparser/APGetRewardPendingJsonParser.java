/*
 * Parses the server reply listing pending client rewards into IgawRewardItem objects bound to the
 * given IgawAdpopcornClientRewardManager. The constructor wraps the raw reply in square brackets
 * and logs it. AnalyeHttpResponse reads the status fields and checks that the reply's ClientVerify
 * equals the static clienSendCv. Only for ResultCode 1 does it build one APRewardPendingModel per
 * entry of RewardInfos. The getters return what AnalyeHttpResponse stored, so they give defaults
 * until it has run, and each call writes a log line.
 */
package com.igaworks.adpopcorn.v2.offerwall.jsonparser;

import android.content.Context;

import com.igaworks.adpopcorn.v2.common.APLogger;
import com.igaworks.adpopcorn.v2.core.reward.IgawAdpopcornClientRewardManager;
import com.igaworks.adpopcorn.v2.core.reward.pending.APRewardPendingModel;
import com.igaworks.adpopcorn.v2.core.reward.pending.APRewardPendingResult;
import com.igaworks.interfaces.IgawRewardItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class APGetRewardPendingJsonParser {	
	private final String AP_REWARD_JSON_TAG = "[REWARD]";
	
	private final String RESULT = "Result";
	private final String RESULTCODE = "ResultCode";
	private final String MESSAGE = "ResultMsg";
	private final String CLIENTVERIFY = "ClientVerify";
	private final String REWARD_INFOS = "RewardInfos";	
	private final String CAMPAIGN_KEY = "CampaignKey";
	private final String CAMPAIGN_NAME = "CampaignName";
	private final String ITEM_NAME = "ItemName";
	private final String QUANTITY = "Quantity";
	private final String RTID = "RTID";
	private final String SIGNED = "Signed";
	private final String USN = "USN";
	
	private Context context;
	
	private boolean mResult;
	private int mResultCode;
	private String mResultMsg;
	private String mClientVerify;
	private String mSigned;
	private String mUSN;
	/**
	 * Starts at 0 and keeps that value when neither the reply nor any reward entry carries
	 * Quantity.
	 */
	private int mQuantity = 0;
	private String mGUSN;
	private String mHttpResponse;
	
	private IgawAdpopcornClientRewardManager igawAdpopcornClientRewardManager;
	
	private APRewardPendingResult param = new APRewardPendingResult();
	
	
	/**
	 * Static, so it is shared by all parser instances; it must hold the expected ClientVerify
	 * value before AnalyeHttpResponse runs, since while it is null the equals check fails and the
	 * method returns null.
	 */
	public static String clienSendCv = null;
	private String logMessage;
	private StackTraceElement[] Trace;
	
	/**
	 * Sets no fields, so context, manager and the response string stay null; only the
	 * three-argument constructor prepares a reply to parse.
	 */
	public APGetRewardPendingJsonParser() {
	
	}

	public APGetRewardPendingJsonParser(Context context,
			String HttpResponse, IgawAdpopcornClientRewardManager igawAdpopcornClientRewardManager) {
		this.context = context;
		this.igawAdpopcornClientRewardManager = igawAdpopcornClientRewardManager;
		// Turns a single object reply into a one-element array for the JSONArray parsing below; an
		// empty reply becomes "[]", which leaves an empty JSONObject whose getBoolean throws
		// JSONException.
		this.mHttpResponse = new StringBuilder("[").append(HttpResponse).append("]").toString();
		
		logMessage = "HTTP Response = " + mHttpResponse;		
		Trace = new Throwable().getStackTrace();
		APLogger.Logging(this.context, AP_REWARD_JSON_TAG, Trace, logMessage, APLogger.LOG_I);
	}
	
	/**
	 * Response된 String을 JSONArray로 변환해서 파라미터를 분석한다.
	 * @return 성공하면 리워드 아이템 목록, 실패하면 null
	 * @throws JSONException
	 */
	public List<IgawRewardItem> AnalyeHttpResponse() throws JSONException {
		try {
			JSONArray jsonArr = new JSONArray(mHttpResponse);
			JSONObject jsonObj = new JSONObject();
			// Keeps only the last element, normally the one wrapped object.
			for ( int i = 0; i < jsonArr.length(); i++) {
				jsonObj = jsonArr.getJSONObject(i);
			}
			// Result, ResultCode, ResultMsg, ClientVerify, Signed and USN are all required, and a
			// missing one throws JSONException; Quantity is optional.
			mResult = jsonObj.getBoolean(RESULT);
			mResultCode = jsonObj.getInt(RESULTCODE);
			mResultMsg = jsonObj.getString(MESSAGE);
			mClientVerify = jsonObj.getString(CLIENTVERIFY);
			mSigned = jsonObj.getString(SIGNED);
			mUSN = jsonObj.getString(USN);
			
			if (jsonObj.has(QUANTITY)) {
				mQuantity = jsonObj.getInt(QUANTITY);
			}
			List<IgawRewardItem> returnModels = null;
			// Both conditions are needed to build rewards: a false Result or a ClientVerify that
			// differs from clienSendCv returns null whatever ResultCode holds.
			if(mResult && mClientVerify.equals(clienSendCv)){
			
				logMessage = "Result = " + String.valueOf(mResult);
				Trace = new Throwable().getStackTrace();
				APLogger.Logging(context, AP_REWARD_JSON_TAG, Trace, logMessage, APLogger.LOG_I);
				
				switch(mResultCode) {					
				case 1:
					// RewardInfos is read only for ResultCode 1, so only in that case does its
					// absence throw JSONException.
					JSONArray rewardInfosJsonArr = jsonObj.getJSONArray(REWARD_INFOS);
					
					returnModels = new ArrayList<IgawRewardItem>(rewardInfosJsonArr.length());
					// Captured once before the loop, so every entry without its own Quantity gets
					// the top-level value even after an earlier entry changed mQuantity. For
					// example, top-level Quantity 5 and entries [{Quantity: 3}, {}] give items of
					// 3 and 5, while mQuantity, and so GetQuantity, ends at 3.
					int defaultQuantity = mQuantity;
					for ( int i = 0; i < rewardInfosJsonArr.length(); i++){
						JSONObject jsonObject = rewardInfosJsonArr.getJSONObject(i);
						int itemQuantity = defaultQuantity;
						if (jsonObject.has(QUANTITY)) {
							itemQuantity = jsonObject.getInt(QUANTITY);
							mQuantity = itemQuantity;
						}
						// Each item also gets the reply's ClientVerify and the manager passed to
						// the constructor; CampaignKey, CampaignName, ItemName and RTID are
						// required in every entry.
						IgawRewardItem returnModel = new APRewardPendingModel(
								igawAdpopcornClientRewardManager, 
								jsonObject.getString(CAMPAIGN_KEY),
								jsonObject.getString(CAMPAIGN_NAME), 
								jsonObject.getString(ITEM_NAME), 
								jsonObject.getString(RTID),
								mClientVerify,
								itemQuantity);
						returnModels.add(returnModel);
					}
					logMessage = "Result Code = " + String.valueOf(1);
					Trace = new Throwable().getStackTrace();
					APLogger.Logging(context, AP_REWARD_JSON_TAG, Trace, logMessage, APLogger.LOG_I);
					return returnModels;
				// For these codes, and for the default case below, returnModels is still null, so
				// every ResultCode other than 1 returns null and only the log text differs.
				case 100:
				case 1000:
				case 1100:
				case 5000:
					logMessage = "Error Code = " + String.valueOf(mResultCode);
					Trace = new Throwable().getStackTrace();
					APLogger.Logging(context, AP_REWARD_JSON_TAG, Trace, logMessage, APLogger.LOG_I);
					return returnModels;
				default:
					logMessage = "Undefined Error Code";
					Trace = new Throwable().getStackTrace();
					APLogger.Logging(context, AP_REWARD_JSON_TAG, Trace, logMessage, APLogger.LOG_I);
					logMessage = "Error Code = " + String.valueOf(100);
					APLogger.Logging(context, AP_REWARD_JSON_TAG, Trace, logMessage, APLogger.LOG_I);
					return returnModels;
				}
			}else{
				logMessage = "Result" + String.valueOf(mResult);
				Trace = new Throwable().getStackTrace();
				APLogger.Logging(context, AP_REWARD_JSON_TAG, Trace, logMessage, APLogger.LOG_I);
				logMessage = "Error Code = " + String.valueOf(100);
				APLogger.Logging(context, AP_REWARD_JSON_TAG, Trace, logMessage, APLogger.LOG_I);
				return null;
			}
		} catch(JSONException e) {
			e.printStackTrace();
			
			logMessage = "JSONException";
			Trace = new Throwable().getStackTrace();
			APLogger.Logging(context, AP_REWARD_JSON_TAG, Trace, logMessage, APLogger.LOG_E);
			// Logged at error level, unlike the other log lines here, then rethrown so the caller
			// still sees the JSONException.
			throw e;
		}
	}
	
	/**
	 * Pending Reward Item 서버 리스폰스의 Result를 반환하는 함수
	 * @return GET_PENDING_REWARD_ITEM에 대한 리스폰스의 Result값 
	 */
	public boolean GetPendingRewardResult() {
		logMessage = "mResult = " + String.valueOf(mResult);
		Trace = new Throwable().getStackTrace();
		APLogger.Logging(context, AP_REWARD_JSON_TAG, Trace, logMessage, APLogger.LOG_I);
		
		return mResult;
	}
	
	/**
	 * Pending Reward Item 서버 리스폰스의 ResultCode  반환하는 함수
	 * @return GET_PENDING_REWARD_ITEM에 대한 리스폰스의 ResultCode값  
	 */
	public int GetPendingRewardResultCode() {
		logMessage = "mResultCode = " + String.valueOf(mResultCode);
		Trace = new Throwable().getStackTrace();
		APLogger.Logging(context, AP_REWARD_JSON_TAG, Trace, logMessage, APLogger.LOG_I);
		
		return mResultCode;
	}	
	
	/**
	 * Pending Reward Item 서버 리스폰스의 MESSAGE를 반환하기 위한 함수 
	 * @return GET_PENDING_REWARD_ITEM에 대한 리스폰스의 MESSAGE 
	 */
	public String GetPendingResponseMessage() {
		
		logMessage = "mMessage = " + mResultMsg;
		Trace = new Throwable().getStackTrace();
		APLogger.Logging(context, AP_REWARD_JSON_TAG, Trace, logMessage, APLogger.LOG_I);
		
		return mResultMsg;
	}
	
	/**
	 * Pending Reward Item 서버 리스폰스의 ClientVerify 반환하는 함수
	 * @return GET_PENDING_REWARD_ITEM에 대한 리스폰스의 ClientVerify 값  
	 */
	public String GetPendingRewardClientVerify() {
		
		logMessage = "mClientVerify = " + mClientVerify;
		Trace = new Throwable().getStackTrace();
		APLogger.Logging(context, AP_REWARD_JSON_TAG, Trace, logMessage, APLogger.LOG_I);
		
		return mClientVerify;
	}
	
	/**
	 * Pending Reward Item 서버 리스폰스의 Signed 반환하는 함수
	 * @return GET_PENDING_REWARD_ITEM에 대한 리스폰스의 Signed 값 
	 */
	public String GetPendingRewardSigned() {
		
		logMessage = "mSigned = " + mSigned;
		Trace = new Throwable().getStackTrace();
		APLogger.Logging(context, AP_REWARD_JSON_TAG, Trace, logMessage, APLogger.LOG_I);
		
		return mSigned;
	}
	
	/**
	 * Pending Reward Item 서버 리스폰스의 USN 반환하는 함수
	 * @return GET_PENDING_REWARD_ITEM에 대한 리스폰스의 USN 값  
	 */
	public String GetPendingRewardUSN() {
		
		logMessage = "mUSN = " + mUSN;
		Trace = new Throwable().getStackTrace();
		APLogger.Logging(context, AP_REWARD_JSON_TAG, Trace, logMessage, APLogger.LOG_I);
		
		return mUSN;
	}
	
	/**
	 * Pending Reward Item 서버 리스폰스의 CV 반환하는 함수
	 * @return GET_PENDING_REWARD_ITEM에 대한 리스폰스의 CV 값  
	 */
	public String GetPendingCV() {
		
		// Returns the same value as GetPendingRewardClientVerify; only the log label differs.
		logMessage = "mCV = " + this.mClientVerify;
		Trace = new Throwable().getStackTrace();
		APLogger.Logging(context, AP_REWARD_JSON_TAG, Trace, logMessage, APLogger.LOG_I);
		
		return mClientVerify;
	}

	/**
	 * Pending Reward Item 서버 리스폰스의 QUANTITY 반환하는 함수
	 * @return GET_PENDING_REWARD_ITEM에 대한 리스폰스의 QUANTITY 값
	 */
	public int GetQuantity() {

		logMessage = "mQuantity = " + this.mQuantity;
		Trace = new Throwable().getStackTrace();
		APLogger.Logging(context, AP_REWARD_JSON_TAG, Trace, logMessage, APLogger.LOG_I);

		return mQuantity;
	}
}
