package com.igaworks.adpopcorn.v2.core.reward.complete;

import android.content.Context;

import com.igaworks.adpopcorn.v2.common.APLogger;
import com.igaworks.adpopcorn.v2.offerwall.jsonparser.APGetRewardCompleteJsonParser;

import org.json.JSONException;

/**
 * Parses the server's reply to a reward-completion request and only logs the outcome. Nothing is
 * returned to the caller.
 */
public class APRewardCompleteManager {	
	private final String REWARD_TAG = "[REWARD]";
		
	private Context context;
	
	public APRewardCompleteManager(Context context){
		this.context = context;
	}
	
	/**
	 * http 호출로 정상적으로 리워드 지급 완료시 콜백유저 응답 파싱 메서드 
	 * @param receivedData
	 * @param context
	 */
	public void callbackOnRewardCompleted(String receivedData, Context context) {

		// Any failure, including malformed JSON, is caught and logged as LOG_E, so callers never
		// see an exception. Logging uses the context given to the constructor.
		try {
			APGetRewardCompleteJsonParser parseResult = this.ParseCompletedGiveRewardItemJson(receivedData);
			boolean isSuccess = parseResult.GetCompletedRewardResponseResult();
			int resultCode = parseResult.GetCompletedRewardResponseResultCode();
			String message = parseResult.GetCompletedRewardMessage();
			
			APLogger.Logging(this.context, REWARD_TAG, "callback On Reward Completed " + isSuccess + "/" + message + "/" + resultCode, APLogger.LOG_I);
		} catch (Exception e) {
			e.printStackTrace();
			
			new Throwable().getStackTrace();
			APLogger.Logging(this.context, REWARD_TAG, "리워드 지급 확정 처리 실패 \n" + e.getMessage(), APLogger.LOG_E);
		}
	}
		
	/**
	 * Logs the raw response with the current stack trace, then runs AnalyzeHttpResponse before
	 * returning. The getters therefore read analyzed values.
	 */
	private APGetRewardCompleteJsonParser ParseCompletedGiveRewardItemJson(String responseString) throws JSONException{
		APGetRewardCompleteJsonParser jsonResult = null;
		
		String logMessage = "HTTP JSON Response = " + responseString;
		StackTraceElement[] Trace = new Throwable().getStackTrace();
		
		APLogger.Logging(context, REWARD_TAG, Trace, logMessage, APLogger.LOG_I);
		
		jsonResult = new APGetRewardCompleteJsonParser(context, responseString);
		
		jsonResult.AnalyzeHttpResponse();
		return jsonResult;
	}
}
