/*
 * Builds the URL that asks for pending rewards. setParameter stores the media key, usn, secret key
 * and context. getRewardRequestURL then takes the current time in milliseconds as cv, keeps it
 * here and in APGetRewardPendingJsonParser.clienSendCv, signs the media key, usn and cv with the
 * secret key, and appends the encoded query to a fixed base. The result, code, message and signed
 * fields are plain holders that callers set and read.
 */
package com.igaworks.adpopcorn.v2.core.reward.pending;

import android.content.Context;

import com.igaworks.adpopcorn.v2.common.APConfigHelper;
import com.igaworks.adpopcorn.v2.common.APUpdateLog;
import com.igaworks.adpopcorn.v2.offerwall.jsonparser.APGetRewardPendingJsonParser;
import com.igaworks.util.IgawBase64;

import java.sql.Timestamp;
import java.util.Date;

public class APRewardPendingParameter {
	
	public static final String ERROR = "ERROR";
	
	private String pendingRewardItemRequestUrl = null;
	private String sdkVersion = APUpdateLog.SDK_VERSION;
	
	protected String GetRewardRequestBaseURL(){		
		return "https://api.rewardservice.example/ap/v3/sdk/placon/PlaconService.svc/getpendingclientreward?q=";
	}
	
	private String media_key = null;
	private String usn = null;
	private String secretKey = null;
	private String cv;
	private boolean result;
	private int resultCode;
	private String resultMsg = null;
	private String signed = null;
	private Context context;
	
	public String getMediaKey(){
		return this.media_key;
	}
	
	public String getUsn(){
		return this.usn;
	}
	
	public String getSecretKey(){
		return this.secretKey;
	}
	
	public void setCv(String cv){
		this.cv = cv;
	}
	
	public String getCv(){
		return this.cv;
	}
	public boolean getResult(){
		return result;
	}
	
	public void setResult(boolean result){
		this.result = result;
	}
	
	public int getResultCode(){
		return this.resultCode;
	}
	
	public void setResultCode(int resultCode){
		this.resultCode = resultCode;
	}
	public String getResultMsg(){
		return this.resultMsg;
	}
	
	public void setResultMsg(String resultMsg){
		this.resultMsg = resultMsg;
	}	

	public String getSigned(){
		return this.signed;
	}
	
	public void setSigned(String signed){
		this.signed = signed;
	}
	
	public void setParameter(String media_key, String usn, String secretKey, Context context){
		
		// Null or empty arguments are ignored and keep any earlier value; context is always
		// replaced, even with null.
		if(media_key != null && media_key.length() > 0) this.media_key = media_key;
		if(usn != null && usn.length() > 0) this.usn = usn;		
		if(secretKey != null && secretKey.length() > 0) this.secretKey = secretKey;
		this.context = context;
	}
	
	/**
	 * 리워드 대기 건 조회 요청 URL 생성
	 * @param adid
	 * @return secretKey가 없으면 null
	 * @throws Exception
	 */
	public String getRewardRequestURL(String adid) throws Exception{
	
		
		// The Timestamp holds the same millisecond value as the Date, so cv is the epoch time in
		// milliseconds as decimal text; for example, 123456789 ms gives "123456789".
		Date today = new Date();		    	    
	    Timestamp ts1=new Timestamp(today.getTime());
	    long tsTime1 = ts1.getTime();
	    
		String strParam = "media_key=%s&usn=%s&cv=%s&sign=%s&version=%s&google_ad_id=%s";
		String cv = Long.toString(tsTime1);
		// cv is stored before the secret-key check, so getCv returns the new value even when this
		// method returns null.
		setCv(cv);
		// With no secret key set, no URL is built and the method returns null, so callers must
		// check for it.
		if(this.getSecretKey() != null){
			
			/* 요청에 보낸 cv를 응답 파서에 전달 */
			APGetRewardPendingJsonParser.clienSendCv = cv;
			
			// The signature input is media key, usn and cv joined with no separators. Unlike the
			// completion request, no reward key is included.
			String signParam = this.getMediaKey() + this.getUsn() + cv;		
			String sign = APConfigHelper.getHmacParam(this.getSecretKey(), signParam);		
			strParam = String.format(strParam, this.getMediaKey(), this.getUsn(), cv, sign, sdkVersion, adid);
			// The encoded query becomes the value of the trailing "q=", and the URL is also kept
			// in pendingRewardItemRequestUrl.
			pendingRewardItemRequestUrl = GetRewardRequestBaseURL() + IgawBase64.encodeString(strParam);	
			return pendingRewardItemRequestUrl;
		}
		return null;
	}
}
