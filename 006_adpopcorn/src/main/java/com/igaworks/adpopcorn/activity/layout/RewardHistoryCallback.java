/*
 * Receives a reward history result, copies its unit, gauge, point and gauge flag onto the wall,
 * then asks the wall for the offer history.
 */
package com.igaworks.adpopcorn.activity.layout;

import com.igaworks.adpopcorn.pluslock.model.RewardHistoryModel;
import com.igaworks.adpopcorn.pluslock.net.IPlusLockRewardHistoryCallback;

class RewardHistoryCallback implements IPlusLockRewardHistoryCallback {
    final ApOfferWallLayout apWall;

    RewardHistoryCallback(ApOfferWallLayout layout) {
        super();
        apWall = layout;
    }

    public void onResult(RewardHistoryModel model) {
        // A null result leaves the earlier reward fields unchanged, but the history request below
        // still runs.
        if(model != null) {
            apWall.rewardUnit = model.getUnit();
            apWall.rewardGauge = model.getGauge();
            apWall.rewardPoint = model.getPoint();
            apWall.hasRewardGauge = model.isHasGauge();
        }

        apWall.requestOffersHistory();
    }
}
