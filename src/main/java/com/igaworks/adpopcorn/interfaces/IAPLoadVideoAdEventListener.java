package com.igaworks.adpopcorn.interfaces;

import com.igaworks.adpopcorn.cores.common.APVideoError;

/**
 * Passed to Adpopcorn.loadVideoAd; the plugin forwards each callback under its own name.
 */
public interface IAPLoadVideoAdEventListener {
	/**
	 * <p><b>Callback method when loading video ads succeeded</b></p>
	 */
	void OnLoadVideoAdSuccess();
	
	/**
	 * <p><b>Callback method when loading video ads failed</b></p>
	 * 
	 * @param error	APVideoError object
	 */
	void OnLoadVideoAdFailure(APVideoError error);
}
