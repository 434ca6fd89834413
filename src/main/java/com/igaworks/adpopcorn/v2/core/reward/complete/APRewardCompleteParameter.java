/*
 * Builds the URL that confirms a reward grant. setParameter stores the media key, secret key and
 * context; getCompletedRewardRequestURL then signs the media key, usn, cv and reward key with the
 * secret key, formats them into a query string and appends that string, encoded, to a fixed base
 * address. setParameter must run first, or the keys stay null and end up as the text "null" in
 * both the signature input and the query.
 */
package com.igaworks.adpopcorn.v2.core.reward.complete;

import android.content.Context;

import com.igaworks.adpopcorn.v2.common.APConfigHelper;
import com.igaworks.adpopcorn.v2.common.APUpdateLog;
import com.igaworks.util.IgawBase64;

public class APRewardCompleteParameter {
	
	public static final String ERROR = "ERROR";
	
	private String sdkVersion = APUpdateLog.SDK_VERSION;
	private String completedRewardItemRequestUrl = null;
	private String media_key = null;
	private String secretKey = null;
	private Context context;
	
	protected String GetRewardRequestBaseURL(){	
		return "https://api.rewardservice.example/ap/v3/sdk/placon/PlaconService.svc/completependingclientreward?q=";		
	}
	
	public void setParameter(String media_key, String secretKey, Context context){
		
		// Null or empty arguments are ignored, so a later call with an empty key keeps the key set
		// earlier instead of clearing it.
		if(media_key != null && media_key.length() > 0) this.media_key = media_key;
		if(secretKey != null && secretKey.length() > 0) this.secretKey = secretKey;		
		this.context = context;
	}
	
	/**
	 * 리워드 지급 확정 요청 URL 생성
	 * @param usn
	 * @param gusn
	 * @param cv
	 * @param rewardKey
	 * @param adid
	 * @return
	 * @throws Exception
	 */
	public String getCompletedRewardRequestURL(String usn,  String gusn, String cv, String rewardKey, String adid) throws Exception{
		
		String strParam = "media_key=%s&usn=%s&cv=%s&sign=%s&rkey=%s&version=%s&google_ad_id=%s";
		// The signature input joins the values with no separators, in the order media_key, usn,
		// cv, rewardKey; for example "m1", "u2", "c3" and "r4" give "m1u2c3r4".
		String signParam = media_key + usn + cv + rewardKey;
		
		String sign = APConfigHelper.getHmacParam(secretKey, signParam);
		
		strParam = String.format(strParam, media_key, usn, cv, sign, rewardKey, sdkVersion, adid);
		// The whole query string is encoded and becomes the value of the "q=" that ends the base
		// address; the URL is also kept in completedRewardItemRequestUrl.
		completedRewardItemRequestUrl = GetRewardRequestBaseURL() + IgawBase64.encodeString(strParam);
		return completedRewardItemRequestUrl;
	}
}
