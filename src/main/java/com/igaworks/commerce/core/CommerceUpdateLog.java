/*
 * Holds the commerce module's version string, and updateVersion logs it at debug level under the
 * tag "IGAW_QA".
 */
package com.igaworks.commerce.core;

import android.util.Log;

public class CommerceUpdateLog {

	/**	 *  Commerce 버전을 나타냅니다.  */	
	public static final String COMMERCE_VERSION = "1.0.8a";

	public static void updateVersion(){
		Log.d("IGAW_QA","commerce version :" + COMMERCE_VERSION);
	}
}
