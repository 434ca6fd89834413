/*
 * Integer result codes: SUCCESS is 1, UNKNOWN_ERROR is -1, and each numbered error code holds the
 * value its name shows.
 */
package com.igaworks.adpopcorn.v2.common;

public class APCode {
	
	
	/**
	 * 성공
	 */
	public static final int SUCCESS = 1;
	
	public static final int ERRORCODE_100 = 100;
	
	public static final int ERRORCODE_1000 = 1000;
	
	public static final int ERRORCODE_1100 = 1100;
	
	public static final int ERRORCODE_5000 = 5000;
	
	/**
	 * 알 수 없는 오류
	 * */
	public static final int UNKNOWN_ERROR = -1;
	
	public static final int ERRORCODE_999 = 999;
	
	public static final int ERRORCODE_2000 = 2000;
	
	public static final int ERRORCODE_4700 = 4700;
	
	
}
