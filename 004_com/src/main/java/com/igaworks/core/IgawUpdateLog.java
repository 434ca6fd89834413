/*
 * Holds the SDK and common module version strings and exposes them through static getters.
 */
package com.igaworks.core;

public class IgawUpdateLog {
	protected static String VERSION = "4.1.0a";
	protected static String COMMON_VERSION = "4.2.4a";
	
	public static String getVersion(){
		return VERSION;
	}
	
	public static String getCommonVersion(){
		return COMMON_VERSION;
	}
}
