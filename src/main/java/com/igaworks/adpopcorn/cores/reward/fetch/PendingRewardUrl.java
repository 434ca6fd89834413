/*
 * Builds the signed URL for fetching pending client rewards. setKeys stores the media key, usn and
 * signing key. buildPendingUrl then uses the current epoch milliseconds as the client-verify value
 * (cv) in three places: requestTime, the static RewardResponse.expectedClientVerify and the
 * signature. It signs mediaKey+usn+cv, formats the query and Base64-encodes it into a single q
 * parameter. Without a key it builds nothing and returns null.
 */
package com.igaworks.adpopcorn.cores.reward.fetch;

import android.content.Context;

import com.igaworks.adpopcorn.cores.common.APUpdateLog;
import com.igaworks.adpopcorn.cores.common.CommonUtil;
import com.igaworks.adpopcorn.cores.response.RewardResponse;
import com.igaworks.util.IgawBase64;

import java.sql.Timestamp;
import java.util.Date;

public class PendingRewardUrl {
	private String sdkVersion = APUpdateLog.SDK_VERSION;
	private String pendingUrl = null;

	private String mediaKey = null;
	private String usn = null;
	private String key = null;
	private String requestTime;
	private String pendingUser = null;
	private String pendingSession = null;

	public String getMediaKey() {
		return mediaKey;
	}

	public String getUsn() {
		return usn;
	}

	public String getKey() {
		return key;
	}

	public void setRequestTime(String requestTime) {
		this.requestTime = requestTime;
	}

	public void setKeys(String mediaKey, String usn, String key, Context context) {
		this.mediaKey = mediaKey;
		this.usn = usn;
		this.key = key;
	}

	public String buildPendingUrl(String advertisingId)
	{	
		// Wrapping the Date in a Timestamp and calling getTime gives the same epoch milliseconds
		// as date.getTime().
		Date date = new Date();
		Timestamp timestamp = new Timestamp(date.getTime());
		long clientVerify = timestamp.getTime();

		String q = "media_key=%s&usn=%s&cv=%s&sign=%s&version=%s&google_ad_id=%s";

		// requestTime is updated even when no key is set and null is returned.
		this.setRequestTime(Long.toString(clientVerify));
		if (this.getKey() != null) {
			// This field is static, so it is shared across instances, and the latest successful
			// build overwrites it.
			RewardResponse.expectedClientVerify = Long.toString(clientVerify);

			StringBuffer buf = new StringBuffer();
			buf.append(this.getMediaKey());
			buf.append(this.getUsn());
			// The same cv string is used for both the signature and the cv query value, so the two
			// always match.
			buf.append(Long.toString(clientVerify));

			String tempSource = buf.toString();
			String signApi = CommonUtil.makeSign(this.getKey(), tempSource);
			q = String.format(q, this.getMediaKey(),
					this.getUsn(), Long.toString(clientVerify), signApi, this.sdkVersion, advertisingId);
			buf = new StringBuffer();
			buf.append("https://api.rewards.example/ap/v3").append(
					"/sdk/media/mediaservice.svc/GetPendingClientReward?");

			buf.append("q=");
			buf.append(IgawBase64.encodeString(q));

			this.pendingUrl = buf.toString();
			return pendingUrl;
		} else {
			// Returned when setKeys has not supplied a key, so callers must handle null.
			return null;
		}
	}
}
