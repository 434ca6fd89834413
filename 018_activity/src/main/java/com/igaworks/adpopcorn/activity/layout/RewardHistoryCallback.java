/*
 * Receives a reward-history result and copies its unit, gauge, point and gauge flag into the
 * layout, then notifies the layout.
 */
package com.igaworks.adpopcorn.activity.layout;

import com.igaworks.adpopcorn.pluslock.model.RewardHistoryModel;
import com.igaworks.adpopcorn.pluslock.net.IPlusLockRewardHistoryCallback;

class RewardHistoryCallback implements IPlusLockRewardHistoryCallback {

	final ApOfferWallLayout wallLayout;

	RewardHistoryCallback(ApOfferWallLayout wallLayout) {
		this.wallLayout = wallLayout;
	}
	
	@Override
	public void onResult(RewardHistoryModel result) {
		if (result != null) {
			wallLayout.rewardUnit = result.getUnit();
			wallLayout.rewardGauge = result.getGauge();
			wallLayout.rewardPoint = result.getPoint();
			wallLayout.hasRewardGauge = result.isHasGauge();
		}
		// This runs even for a null result, which leaves the earlier reward values in place.
		wallLayout.onRewardHistoryLoaded();
	}
	
}
