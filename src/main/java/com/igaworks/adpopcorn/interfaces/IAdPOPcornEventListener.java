/*
 * Callbacks with no arguments for the offer wall closing, privacy agree or disagree, and campaign
 * completion.
 */
package com.igaworks.adpopcorn.interfaces;

public interface IAdPOPcornEventListener {
	public void OnClosedOfferWallPage();
	public void OnAgreePrivacy();
	public void OnDisagreePrivacy();
	public void OnCompletedCampaign();
}
