package com.igaworks.adpopcorn.interfaces;

import com.igaworks.adpopcorn.cores.common.APVideoError;

public interface IAPShowVideoAdEventListener {
	/**
	 * <p><b>Callback method when showing video ads started</b></p>
	 */
	void OnShowVideoAdSuccess();
	
	/**
	 * Receives the reason a show failed; the plugin forwards its error message.
	 */
	void OnShowVideoAdFailure(APVideoError error);
	
	/**
	 * <p><b>Callback method when the video ads activity has closed</b></p>
	 */
	void OnVideoAdClose();
}
