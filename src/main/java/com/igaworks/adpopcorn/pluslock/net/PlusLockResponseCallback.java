/*
 * Callback receiving the request type, the raw response text (empty on failure) and the value
 * passed in with the request.
 */
package com.igaworks.adpopcorn.pluslock.net;

public interface PlusLockResponseCallback {
	public void onResponse(int requestType, String response, long value);
}
