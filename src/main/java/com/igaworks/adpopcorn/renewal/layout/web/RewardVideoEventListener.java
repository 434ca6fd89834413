/*
 * Relays each reward-video ad callback to the loader's layout as an event string of the form
 * {Result, EventName, EventParam}, where EventParam is the loader's placement id. Load success and
 * load failure both tell the layout the load has ended before the event is sent. The other
 * callbacks only send an event.
 */
package com.igaworks.adpopcorn.renewal.layout.web;

import com.igaworks.ssp.SSPErrorCode;
import com.igaworks.ssp.part.video.listener.IRewardVideoAdEventCallbackListener;

class RewardVideoEventListener implements IRewardVideoAdEventCallbackListener {
	final RewardVideoLoader loader;

	RewardVideoEventListener(RewardVideoLoader loader) {
		super();
		this.loader = loader;
	}

	@Override
	public void OnRewardVideoAdLoaded() {
		// Both the success and the failure paths call this before sending the event, so the layout
		// hears that the load ended either way.
		loader.layout.onRewardVideoAdLoadFinished();
		loader.layout.callEvent("{Result:true, EventName:'OnRewardVideoAdLoaded', EventParam:'" 
                + loader.placementId + "'}");
	}

	@Override
	public void OnRewardVideoAdLoadFailed(SSPErrorCode errorCode) {
		loader.layout.onRewardVideoAdLoadFinished();
		// The failure event adds a ResultMessage taken from the SDK error code; errorCode is
		// dereferenced, so a null would throw here.
		loader.layout.callEvent("{Result:false, EventName:'OnRewardVideoAdLoadFailed', EventParam:'"
                + loader.placementId + "', ResultMessage:'"
                +errorCode.getErrorMessage() +"'}");
		
	}

	@Override
	public void OnRewardVideoAdOpened() {
		loader.layout.callEvent("{Result:true, EventName:'OnRewardVideoAdOpened', EventParam:'" 
                + loader.placementId+ "'}");
	}

	@Override
	public void OnRewardVideoAdOpenFalied() {
		loader.layout.callEvent("{Result:false, EventName:'OnRewardVideoAdOpenFalied', EventParam:'" 
                + loader.placementId+ "'}");
		
	}

	@Override
	public void OnRewardVideoAdClosed() {
		loader.layout.callEvent("{Result:true, EventName:'OnRewardVideoAdClosed', EventParam:'" 
                + loader.placementId+ "'}");
		
	}

	@Override
	public void OnRewardVideoPlayCompleted(int networkNo, boolean completed) {
		// Only a completed play raises an event, and networkNo is not used; an incomplete play
		// sends nothing.
		if (completed) {loader.layout.callEvent("{Result:true, EventName:'OnRewardVideoPlayCompleted', EventParam:'" 
                + loader.placementId+ "'}");
		}
		
	}

	@Override
	public void OnRewardVideoAdClicked() {
		loader.layout.callEvent("{Result:true, EventName:'OnRewardVideoAdClicked', EventParam:'" 
                + loader.placementId+ "'}");
		
	}

	/**
	 * Left empty, so reward-plus results produce no event for the layout.
	 */
	@Override
	public void OnRewardPlusCompleted(boolean success, int resultCode, int rewardAmount) {
		
	}

}
