package com.igaworks.interfaces;

/**
 * Result of one HTTP exchange of the common layer: the response body, or null on failure.
 */
public interface HttpCallbackListener {

	void callback(String response);
}
