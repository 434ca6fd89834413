/*
 * Holds one API call's outcome. The success flag, code and message are fixed at construction, and
 * an optional offerwall JSON string can be attached afterwards.
 */
package com.igaworks.adpopcorn.api;

public class APIResultModel {
    private boolean result;
    private int resultCode;
    private String resultMsg;
    /**
     * Null until setOfferwallJsonResult is called, because the constructor leaves it unset.
     */
    private String getOfferwallJsonResult;


    public APIResultModel(boolean result, int resultCode, String resultMsg) {
        this.result = result;
        this.resultCode = resultCode;
        this.resultMsg = resultMsg;
    }

    public String getOfferwallJsonResult() {
        return getOfferwallJsonResult;
    }

    /**
     * This is the only mutator, so the other three fields cannot change after construction.
     */
    public void setOfferwallJsonResult(String offerwallJsonResult) {
        this.getOfferwallJsonResult = offerwallJsonResult;
    }

    public boolean isResult() {
        return result;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }
}
