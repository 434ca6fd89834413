package com.igaworks.adpopcorn.pluslock.model;

/**
 * Result envelope of every lock screen server reply: {Result, ResultCode, ResultMsg, IsTest, Gauge}.
 */
public class ResultModel {
	private boolean result = false;
	private int resultCode = 0;
	private String resultMsg = "";
	private boolean test = false;
	private String gauge = "";

	public boolean isResult() {
		return result;
	}

	public void setResult(boolean result) {
		this.result = result;
	}

	/** -1: a permission is missing; 7130: the daily reward cap is reached. */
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

	public String getGauge() {
		return gauge;
	}

	public void setGauge(String gauge) {
		this.gauge = gauge;
	}
}
