/*
 * Holds the SDK version string in a mutable public static field.
 */
package com.igaworks.adpopcorn.cores.common;

public class APUpdateLog {

	public static String SDK_VERSION = "4.0.3a";

}
