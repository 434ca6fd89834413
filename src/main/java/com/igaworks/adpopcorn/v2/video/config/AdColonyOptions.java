/*
 * Holds a mutable static AdColony client options string, defaulting to version 1.0 on the google
 * store.
 */
package com.igaworks.adpopcorn.v2.video.config;

public class AdColonyOptions {
	public static String clientOptions = "version:1.0, store:google";
}
