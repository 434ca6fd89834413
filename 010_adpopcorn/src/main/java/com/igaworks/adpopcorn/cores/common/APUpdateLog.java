/*
 * Exposes two public static version strings, readable from any class.
 */
package com.igaworks.adpopcorn.cores.common;

public class APUpdateLog 
{
	/**
	 * The first string is the second with a trailing letter added.
	 */
	public static String SDK_VERSION = "5.2.0a", SDK_VERSION_NUM = "5.2.0";
}
