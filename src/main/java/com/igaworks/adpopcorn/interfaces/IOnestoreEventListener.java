/*
 * Callbacks for a successful participation, given P, S and a campaign id, and for the offer wall
 * closing.
 */
package com.igaworks.adpopcorn.interfaces;

public interface IOnestoreEventListener {
	public void OnParticipatedSuccess(String P, String S, String campaignId);
	public void OnClosedOfferWallPage();
}
