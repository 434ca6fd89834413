/*
 * Parses a reward-list response into RewardItem objects after checking that the server echoed the
 * expected client verification value. The constructor wraps and logs the body. parseRewards reads
 * the status fields, compares ClientVerify with the static expectedClientVerify, and builds one
 * RewardItem per RewardInfos entry only for result code 1. Every other outcome returns null, and
 * the getters expose the stored fields with a log line each.
 */
package com.igaworks.adpopcorn.cores.reward;

import android.content.Context;

import com.igaworks.adpopcorn.cores.common.APLogger;
import com.igaworks.adpopcorn.cores.data.reward.RewardItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RewardListResponse {

    private final String logTag = "[REWARD]";

    private String json;
    private boolean result;
    private int resultCode;
    private String resultMsg;
    private String clientVerify;
    private String signed;
    private String usn;
    /**
     * Stays 0 unless the top level has Quantity; it is the fallback for items that carry no
     * quantity of their own.
     */
    private long quantity = 0;
    /**
     * Shared across instances and not set in this class. While it is null, clientVerify.equals
     * returns false, so parseRewards returns null for every response.
     */
    public static String expectedClientVerify = null;

    private Context context;
    private String logMessage;
    private StackTraceElement[] stackTrace;

    public RewardListResponse(Context context, String json) {

        this.context = context;
        this.json = "[" + json + "]";

        logMessage = "HTTP Response = " + this.json;
        stackTrace = new Throwable().getStackTrace();
        APLogger.log(context, logTag, stackTrace, logMessage, APLogger.INFO);
    }

    /**
     * Result, ResultCode, ResultMsg, ClientVerify, Signed and USN are required; missing any of
     * them throws JSONException, which is logged and rethrown. Quantity is optional. Returns the
     * reward list only when Result is true, ClientVerify matches and ResultCode is 1, and null
     * otherwise.
     */
    public List parseRewards() throws JSONException {

        JSONArray jsonTopArray;

        try {

            jsonTopArray = new JSONArray(json);

            JSONObject jsonTopObj = new JSONObject();
            JSONArray jsonSubArray;
            JSONObject jsonSubObj;

            // Without a break the last object wins; the wrapped body holds only one.
            for (int i = 0; i < jsonTopArray.length(); i++) {

                jsonTopObj = jsonTopArray.getJSONObject(i);
            }

            // All of these fields are stored before the checks below, so the getters report them
            // even when parseRewards returns null.
            result = jsonTopObj.getBoolean("Result");
            resultCode = jsonTopObj.getInt("ResultCode");
            resultMsg = jsonTopObj.getString("ResultMsg");
            clientVerify = jsonTopObj.getString("ClientVerify");
            signed = jsonTopObj.getString("Signed");
            usn = jsonTopObj.getString("USN");
            if (jsonTopObj.has("Quantity")) {
                quantity = jsonTopObj.getLong("Quantity");
            }

            /*
             * 서버와 통신 정상, 결과 파싱 성공
             */
            if (result && clientVerify.equals(expectedClientVerify)) {

                logMessage = "Result = " + String.valueOf(result);
                stackTrace = new Throwable().getStackTrace();
                APLogger.log(context, logTag, stackTrace, logMessage, APLogger.INFO);

                switch (resultCode) {

                    case 1:

                        // RewardInfos is required only in this branch. Each entry must carry
                        // CampaignKey, CampaignName, ItemName and RTID as strings, and one missing
                        // key throws and discards the whole list.
                        jsonSubArray = jsonTopObj.getJSONArray("RewardInfos");
                        long topQuantity = quantity;
                        List rewardList = new ArrayList(jsonSubArray.length());
                        for (int i = 0; i < jsonSubArray.length(); i++) {

                            jsonSubObj = jsonSubArray.getJSONObject(i);

                            // Each item starts from the top-level quantity, so an item without its
                            // own Quantity gets the top-level value. For example, with a top-level 5
                            // and items [{Quantity:2},{}], the items get 2 and 5.
                            long itemQuantity = topQuantity;
                            if (jsonSubObj.has("Quantity")) {
                                itemQuantity = jsonSubObj.getLong("Quantity");
                            }

                            // Every item gets the response's ClientVerify value along with its own
                            // campaign key, names, RTID and quantity.
                            rewardList.add(new RewardItem(context, jsonSubObj.getString("CampaignKey"), jsonSubObj.getString("CampaignName"), jsonSubObj.getString("ItemName"), jsonSubObj.getString("RTID"), clientVerify, itemQuantity));
                        }

                        logMessage = "Result Code = " + String.valueOf(resultCode);
                        stackTrace = new Throwable().getStackTrace();
                        APLogger.log(context, logTag, stackTrace, logMessage, APLogger.INFO);

                        return rewardList;

                    // Known error codes produce no list; only the log line differs from the
                    // undefined-code case below.
                    case 100:
                    case 1000:
                    case 1100:
                    case 5000:

                        logMessage = "Error Code = " + String.valueOf(resultCode);
                        stackTrace = new Throwable().getStackTrace();
                        APLogger.log(context, logTag, stackTrace, logMessage, APLogger.INFO);
                        return null;
                    /*
                     * Result Code 값이 정의되지 않았을 경우
                     */
                    default:
                        // Unknown codes also return null. The log reports them as code 100, but
                        // getResultCode still returns the server's value.
                        logMessage = "Undefined Error Code";
                        stackTrace = new Throwable().getStackTrace();
                        APLogger.log(context, logTag, stackTrace, logMessage, APLogger.INFO);

                        logMessage = "Error Code = " + String.valueOf(100);
                        APLogger.log(context, logTag, stackTrace, logMessage, APLogger.INFO);
                        return null;
                }
            }

            /*
             * 서버와 통신 오류
             */
            else {

                // Reached when Result is false or ClientVerify differs from expectedClientVerify;
                // both cases log as code 100 and return null.
                logMessage = "Result" + String.valueOf(result);
                stackTrace = new Throwable().getStackTrace();
                APLogger.log(context, logTag, stackTrace, logMessage, APLogger.INFO);

                logMessage = "Error Code = " + String.valueOf(100);
                APLogger.log(context, logTag, stackTrace, logMessage, APLogger.INFO);
                return null;
            }
        } catch (JSONException e) {

            e.printStackTrace();

            logMessage = "JSONException";
            stackTrace = new Throwable().getStackTrace();
            APLogger.log(context, logTag, stackTrace, logMessage, APLogger.ERROR);

            throw e;
        }
    }

    /**
     * Like every getter here, it logs before returning the stored field and never parses on its
     * own.
     */
    public boolean getResult() {

        logMessage = "mResult = " + String.valueOf(result);
        stackTrace = new Throwable().getStackTrace();
        APLogger.log(context, logTag, stackTrace, logMessage, APLogger.INFO);

        return result;
    }

    public int getResultCode() {

        logMessage = "mResultCode = " + String.valueOf(resultCode);
        stackTrace = new Throwable().getStackTrace();
        APLogger.log(context, logTag, stackTrace, logMessage, APLogger.INFO);

        return resultCode;
    }

    public String getResultMsg() {

        logMessage = "mMessage = " + resultMsg;
        stackTrace = new Throwable().getStackTrace();
        APLogger.log(context, logTag, stackTrace, logMessage, APLogger.INFO);

        return resultMsg;
    }

    public String getClientVerify() {

        logMessage = "mClientVerify = " + clientVerify;
        stackTrace = new Throwable().getStackTrace();
        APLogger.log(context, logTag, stackTrace, logMessage, APLogger.INFO);

        return clientVerify;
    }

    public String getSigned() {

        logMessage = "mSigned = " + signed;
        stackTrace = new Throwable().getStackTrace();
        APLogger.log(context, logTag, stackTrace, logMessage, APLogger.INFO);

        return signed;
    }

    public String getUsn() {

        logMessage = "mUSN = " + usn;
        stackTrace = new Throwable().getStackTrace();
        APLogger.log(context, logTag, stackTrace, logMessage, APLogger.INFO);

        return usn;
    }
}
