/*
 * Reads a status-only server response and reduces it to one result code, logging the raw body and
 * each step through APLogger. The constructor wraps the body in brackets and logs it. parse then
 * reads IsTest, Result, ResultCode and ResultMsg from the last object of the array and returns the
 * code the caller should act on. The getters return the stored fields and log each read, so until
 * parse has run they give the defaults false, 0 and null.
 */
package com.igaworks.adpopcorn.cores.reward;

import android.content.Context;

import com.igaworks.adpopcorn.cores.common.APLogger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResultResponse {

    /**
     * Tag passed to every APLogger call in this class.
     */
    private final String logTag = "[REWARD]";

    private String json;
    private boolean isTest;
    private boolean result;
    private int resultCode;
    private String resultMsg;

    private Context context;
    private String logMessage;
    private StackTraceElement[] stackTrace;

    public ResultResponse(Context context, String json) {

        super();

        this.context = context;
        // Wrapping lets parse read the body as a one-element JSONArray.
        this.json = "[" + json + "]";

        logMessage = "HTTP Response = " + this.json;
        // A fresh Throwable captures the current call stack, so APLogger can report where each
        // message came from.
        stackTrace = new Throwable().getStackTrace();
        APLogger.log(context, logTag, stackTrace, logMessage, APLogger.INFO);
    }

    /**
     * Returns ResultCode when Result is true and the code is 1, 100, 1000, 1100 or 5000; any other
     * code, or Result false, returns 100. A missing or mistyped key among the four read here
     * throws JSONException, which is logged and rethrown to the caller.
     */
    public int parse() throws JSONException {

        JSONArray jsonTopArray;

        try {

            jsonTopArray = new JSONArray(json);

            JSONObject jsonTopObj = new JSONObject();

            // There is no break here, so if the array held several objects the last one would be
            // used; the wrapped body yields just one.
            for (int i = 0; i < jsonTopArray.length(); i++) {

                jsonTopObj = jsonTopArray.getJSONObject(i);
            }

            isTest = jsonTopObj.getBoolean("IsTest");
            result = jsonTopObj.getBoolean("Result");
            resultCode = jsonTopObj.getInt("ResultCode");
            resultMsg = jsonTopObj.getString("ResultMsg");

            /*
             * 서버와 통신 정상, 결과 파싱 성공
             */
            if (result) {

                logMessage = "Result = " + String.valueOf(result);
                stackTrace = new Throwable().getStackTrace();
                APLogger.log(context, logTag, stackTrace, logMessage, APLogger.INFO);

                switch (resultCode) {

                    case 1:
                        logMessage = "Error Code = " + String.valueOf(resultCode);
                        stackTrace = new Throwable().getStackTrace();
                        APLogger.log(context, logTag, stackTrace, logMessage, APLogger.INFO);
                        return resultCode;
                    case 100:
                        logMessage = "Error Code = " + String.valueOf(resultCode);
                        stackTrace = new Throwable().getStackTrace();
                        APLogger.log(context, logTag, stackTrace, logMessage, APLogger.INFO);
                        return resultCode;
                    case 1000:
                        logMessage = "Error Code = " + String.valueOf(resultCode);
                        stackTrace = new Throwable().getStackTrace();
                        APLogger.log(context, logTag, stackTrace, logMessage, APLogger.INFO);
                        return resultCode;
                    case 1100:
                        logMessage = "Error Code = " + String.valueOf(resultCode);
                        stackTrace = new Throwable().getStackTrace();
                        APLogger.log(context, logTag, stackTrace, logMessage, APLogger.INFO);
                        return resultCode;
                    case 5000:
                        logMessage = "Error Code = " + String.valueOf(resultCode);
                        stackTrace = new Throwable().getStackTrace();
                        APLogger.log(context, logTag, stackTrace, logMessage, APLogger.INFO);
                        return resultCode;
                    // An unlisted code is reported as 100, while the stored resultCode keeps the
                    // server's value. For example, ResultCode 1234 with Result true makes parse
                    // return 100 but getResultCode return 1234.
                    default:
                        logMessage = "Undefined Error Code";
                        stackTrace = new Throwable().getStackTrace();
                        APLogger.log(context, logTag, stackTrace, logMessage, APLogger.INFO);

                        logMessage = "Error Code = " + String.valueOf(100);
                        APLogger.log(context, logTag, stackTrace, logMessage, APLogger.INFO);
                        return 100;
                }
            }

            /*
             * 서버와 통신 오류
             */
            else {

                // Result false maps to 100 whatever ResultCode held, and the stored resultCode
                // again keeps the server's value.
                logMessage = "Result" + String.valueOf(result);
                stackTrace = new Throwable().getStackTrace();
                APLogger.log(context, logTag, stackTrace, logMessage, APLogger.INFO);

                logMessage = "Error Code = " + String.valueOf(100);
                APLogger.log(context, logTag, stackTrace, logMessage, APLogger.INFO);
                return 100;
            }
        } catch (JSONException e) {

            e.printStackTrace();

            logMessage = "JSONException";
            stackTrace = new Throwable().getStackTrace();
            APLogger.log(context, logTag, stackTrace, logMessage, APLogger.ERROR);

            throw e;
        }
    }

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
}
