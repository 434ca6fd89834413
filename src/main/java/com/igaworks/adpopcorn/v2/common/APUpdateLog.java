/*
 * Holds the SDK version string in one public static field.
 */
package com.igaworks.adpopcorn.v2.common;

public class APUpdateLog {
	
	public static String SDK_VERSION = "1.0.1ma";
}
