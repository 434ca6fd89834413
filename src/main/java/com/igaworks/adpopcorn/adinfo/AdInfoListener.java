package com.igaworks.adpopcorn.adinfo;

/**
 * Receives the advertising id once it is read, or null when it can't be read.
 */
public interface AdInfoListener {
	void onResult(AdInfo info);
}
