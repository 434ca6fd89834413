package com.igaworks.adpopcorn.interfaces;

import com.igaworks.adpopcorn.cores.common.APPopupAdError;

/**
 * One listener covers both phases. It is given to loadPopupAd, and since showPopupAd takes no
 * listener, the show and close events also arrive here.
 */
public interface IAPPopupAdEventListener {
	/**
	 * <p><b>Callback method when loading Popup Ad succeeded</b></p>
	 */
	public void OnLoadPopupAdSuccess();
	
	/**
	 * <p><b>Callback method when loading Popup Ad failed</b></p>
	 * 
	 * @param error	APPopupAdError object
	 */
	public void OnLoadPopupAdFailure(APPopupAdError error);
	
	/**
	 * <p><b>Callback method when showing Popup Ad succeeded</b></p>
	 */
	public void OnShowPopupAdSuccess();
	
	/**
	 * <p><b>Callback method when showing Popup Ad failed</b></p>
	 * 
	 * @param error	APPopupAdError object
	 */
	public void OnShowPopupAdFailure(APPopupAdError error);
	
	/**
	 * <p><b>Callback method when closing Popup Ad page</b></p>
	 */
	public void OnPopupAdClose();
}
