package com.igaworks.adpopcorn;

import android.content.Context;

import com.igaworks.adpopcorn.cores.common.APUpdateLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the body of the client complete-reward request, signed with the hash key like
 * SignedRequest signs the pending-reward request.
 */
public class RequestBuilder {
    private String appKey;
    private String hashKey;

    public void configure(String appKey, String hashKey, Context context) {
        this.appKey = appKey;
        this.hashKey = hashKey;
    }

    /**
     * usn, signed and clientVerify are the pending reply's USN, Signed and ClientVerify. The
     * signature is HMAC-MD5 keyed by the hash key over appKey + usn + clientVerify + rewardKey.
     */
    public JSONObject build(String usn, String signed, String clientVerify, String rewardKey, String adid) throws JSONException {
        JSONObject body = new JSONObject();
        body.put("app_key", appKey);
        body.put("usn", usn);
        body.put("signed", signed);
        body.put("client_verify", clientVerify);
        body.put("reward_key", rewardKey);
        body.put("adid", adid);
        body.put("sdk_version", APUpdateLog.SDK_VERSION);
        body.put("signature", DeviceUtils.hmacMd5(hashKey, appKey + usn + clientVerify + rewardKey));
        return body;
    }
}
