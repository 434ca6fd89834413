/*
 * Holds the code and message of a failed native ad load; ApNativeRewardEventListener receives it
 * through onNativeAdLoadFailed. Codes and message strings match ApNativeRewardCPMError, so for
 * example RENDERING_EXCEPTION 5020 pairs with "Rendering exception", and EXCEPTION (200) has no
 * message constant.
 */
package com.igaworks.adpopcorn.nativead;

public class ApNativeRewardError {
    public static final int EXCEPTION = 200;
    public static final int CAN_NOT_FIND_AVAILABLE_CAMPAIGN = 1000;
    public static final int SERVER_TIMEOUT = 5000;
    public static final int RENDERING_EXCEPTION = 5020;
    public static final int UNKNOWN_EXCEPTION = 9999;

    public static final String SERVER_TIMEOUT_MESSAGE = "Server Timeout";
    public static final String UNKNOWN_EXCEPTION_MESSAGE = "Unknown exception";
    public static final String RENDERING_EXCEPTION_MESSAGE = "Rendering exception";
    public static final String CAN_NOT_FIND_AVAILABLE_CAMPAIGN_MESSAGE = "Can not find available campaign";

    /**
     * The only constructor sets both fields, so the 0 default is never observed; the setters allow
     * later changes.
     */
    private int errorCode = 0;
    private String errorMessage;

    public ApNativeRewardError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
