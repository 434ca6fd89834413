/*
 * Single-method callback that hands a RewardHistoryModel to whoever implements it.
 */
package com.igaworks.adpopcorn.pluslock.net;

import com.igaworks.adpopcorn.pluslock.model.RewardHistoryModel;

public interface IPlusLockRewardHistoryCallback {
	public void onResult(RewardHistoryModel model);
}
