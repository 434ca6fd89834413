/*
 * Builds a signed JSON request from stored credentials. setCredentials must be called first,
 * because buildSignedParams returns null while the secret key is null. Each build takes the
 * current time, records it both in this object and in a static field of RewardResponse, and signs
 * it.
 */
package com.igaworks.adpopcorn;

import java.sql.Timestamp;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class SignedRequest {

    private String sessionId = null;
    private String usn = null;
    private String appKey = null;
    private String timestamp;
    private String authToken = null;
    private String secretKey = null;

    public String getAppKey() {
        return appKey;
    }

    public String getUsn() {
        return usn;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setCredentials(String APPKEY, String USN, String secretKey) {
        this.appKey = APPKEY;
        this.usn = USN;
        this.secretKey = secretKey;
    }

    public JSONObject buildSignedParams(String adid) throws JSONException {

        // Current time in milliseconds; wrapping it in a Timestamp and reading it back gives the
        // same value.
        long ts = new Timestamp((new Date()).getTime()).getTime();
        String tsString = Long.toString(ts);
        this.setTimestamp(tsString);

        if (getSecretKey() != null) {
            // The value is stored in a static field before signing, so it is shared by every
            // instance and the next build overwrites it.
            RewardResponse.expectedClientVerify = tsString;
            // HMAC-MD5 keyed by the secret key over appKey, usn and the timestamp joined with no
            // separator; for example A, u1 and 12345 give the message Au112345.
            String clientVerify = DeviceUtils.hmacMd5(getSecretKey(), getAppKey() + getUsn() + tsString);

            JSONObject signedRequestObj = new JSONObject();
            signedRequestObj.put("app_key", appKey);
            signedRequestObj.put("usn", usn);
            signedRequestObj.put("adid", adid);
            // client_verify carries the plain timestamp and signature carries the digest;
            // JSONObject.put with a null value drops the key, so a null adid leaves no adid entry.
            signedRequestObj.put("client_verify", tsString);
            signedRequestObj.put("signature", clientVerify);
            return signedRequestObj;
        } else {
            return null;
        }
    }
}
