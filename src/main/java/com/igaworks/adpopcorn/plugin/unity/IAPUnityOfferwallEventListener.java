/*
 * Unity-side offerwall events, forwarded one to one by OfferwallEventForwarder.
 */
package com.igaworks.adpopcorn.plugin.unity;

public interface IAPUnityOfferwallEventListener {
	void OnClosedOfferWallPage();
	void OnAgreePrivacy();
	void OnDisagreePrivacy();
	void OnCompletedCampaign();
}
