package com.igaworks.adpopcorn.interfaces;

/**
 * Callbacks for a campaign page: open success or failure, then closing.
 */
public interface IAPOpenCampaignPageEventListener {

	/**
	 * Callback method invoked if the campaign page was opened successfully
	 */
	public void OnOpenSuccess();
	
	/**
	 * Callback method invoked if opening the campaign page failed
	 */
	public void OnOpenFailure();
	
	/**
	 * The callback method is called when the campaign page is closed.
	 */
	public void OnClosed();
}
