/*
 * Holds the header fields of one reply as plain mutable state, and each getter returns exactly
 * what the matching setter last stored, with no checks or conversion.
 */
package com.igaworks.adpopcorn.v2.model;

/** The header of a v2 reply: Result, ResultCode, ResultMsg, IsTest, AdType, ContentsType. */
public class APResultModel {
	/**
	 * Unset fields keep Java defaults: result and test read false, the three ints read 0 and
	 * resultMsg reads null, so a code of 0 looks the same as one never set.
	 */
	private boolean result;
	private int resultCode;
	private String resultMsg;
	private boolean test;
	private int adType;
	private int adSpotContentsType;

	public boolean isResult() {
		return result;
	}

	public void setResult(boolean result) {
		this.result = result;
	}

	public int getResultCode() {
		return resultCode;
	}

	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	public String getResultMsg() {
		return resultMsg;
	}

	public void setResultMsg(String resultMsg) {
		this.resultMsg = resultMsg;
	}

	public boolean isTest() {
		return test;
	}

	public void setTest(boolean test) {
		this.test = test;
	}

	public int getAdType() {
		return adType;
	}

	public void setAdType(int adType) {
		this.adType = adType;
	}

	public int getAdSpotContentsType() {
		return adSpotContentsType;
	}

	public void setAdSpotContentsType(int adSpotContentsType) {
		this.adSpotContentsType = adSpotContentsType;
	}
}
