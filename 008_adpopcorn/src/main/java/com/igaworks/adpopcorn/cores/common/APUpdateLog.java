/*
 * Holds the SDK version string as a mutable public static field.
 */
package com.igaworks.adpopcorn.cores.common;

public class APUpdateLog {

	public static String SDK_VERSION = "5.1.3a";
	
}
