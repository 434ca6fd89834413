/*
 * Declares a public class with no fields or methods.
 */
package com.igaworks.adpopcorn.v2.video.config;

public class UnityAdsProperty {
	
}
