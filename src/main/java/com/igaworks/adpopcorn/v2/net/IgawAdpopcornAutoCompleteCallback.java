/*
 * Declares one callback that receives a key, an adid string and a boolean result.
 */
package com.igaworks.adpopcorn.v2.net;

public interface IgawAdpopcornAutoCompleteCallback {
	public void onResponse(String key, String adid, boolean result);
}
