/*
 * Builds the signed URL that marks a pending client reward as complete. setKeys must run first,
 * since buildCompleteUrl reads the stored media key and signing key. It signs the media key, usn,
 * cv and rkey, then Base64-encodes the whole query into a single q parameter.
 */
package com.igaworks.adpopcorn.cores.reward.complete;

import android.content.Context;

import com.igaworks.adpopcorn.cores.common.APUpdateLog;
import com.igaworks.adpopcorn.cores.common.CommonUtil;
import com.igaworks.util.IgawBase64;

public class CompleteRewardUrl {
	private String sdkVersion = APUpdateLog.SDK_VERSION;
	private String url = null;

	private String mediaKey = null;
	private String key = null;

	public void setKeys(String mediaKey, String key, Context context) {
		this.mediaKey = mediaKey;
		this.key = key;
	}

	public String buildCompleteUrl(String usn, String imei, String cv,
			String rkey, String advertisingId) 
	{
		String q = "media_key=%s&usn=%s&cv=%s&sign=%s&rkey=%s&version=%s&google_ad_id=%s";

		// Signed source is mediaKey+usn+cv+rkey joined with no separators, so reordering these
		// appends changes the signature.
		StringBuffer targetSource = new StringBuffer();
		targetSource.append(mediaKey);
		targetSource.append(usn);
		targetSource.append(cv);
		targetSource.append(rkey);

		String sign = CommonUtil.makeSign(key, targetSource.toString());

		// The SDK version and advertising id go into the query but are not signed.
		q = String.format(q, mediaKey, usn, cv, sign, rkey, this.sdkVersion, advertisingId);

		StringBuffer buf = new StringBuffer();
		buf.append("https://api.rewards.example/ap/v3").append(
				"/sdk/media/mediaservice.svc/CompletePendingClientReward?");
		buf.append("q=");
		buf.append(IgawBase64.encodeString(q));

		// The URL is kept in the field as well as returned, and each call overwrites it.
		this.url = buf.toString();
		return url;
	}
}
