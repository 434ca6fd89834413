/*
 * Holds a numeric result code and a message for ad spot operations, along with named code values
 * and a few default message strings. Both fields can be replaced through setters after
 * construction. Message constants exist only for the success, error, exception, no-campaign and
 * show-failed cases.
 */
package com.igaworks.adpopcorn.v2.core;

public class AdSpotError {

	private int errorCode;
	/**
	 * The constructor always overwrites this default, even with null.
	 */
	private String errorMessage = "";

	/**
	 * Neither the constructor nor the setter checks the code, so any int can be stored, not just
	 * these constants.
	 */
	public static final int SUCCESS = 1;
	public static final int ERROR = 100;
	public static final int EXCEPTION = 200;
	public static final int CAN_NOT_FIND_AVAILABLE_CAMPAIGN = 1000;
	public static final int MEDIA_NOT_EXIST = 1400;
	public static final int USER_IDENTIFIER_MISSING = 2250;
	public static final int NO_AD = 5002;
	public static final int SHOW_ADSPOT_FAILED = 6000;
	public static final int INVALID_SPOT_KEY = 8000;
	public static final int INVALID_CONTENTS_KEY = 8100;

	public static final String SUCCESS_MESSAGE = "Success";
	public static final String ERROR_MESSAGE = "Error";
	public static final String EXCEPTION_MESSAGE = "Exception";

	public static final String CAN_NOT_FIND_AVAILABLE_CAMPAIGN_MESSAGE = "Can not find available campaign";
	public static final String SHOW_ADSPOT_FAILED_MESSAGE = "show adspot failed";

	public AdSpotError(int errorCode, String errorMessage) {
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
