package com.igaworks.interfaces;

/**
 * The host app's listener for client-side rewards: the pending items, then the result of each
 * confirmation.
 */
public interface IgawRewardItemEventListener {

	void onGetRewardInfo(boolean result, String resultMsg, IgawRewardItem[] rewardItems);

	void onDidGiveRewardItemResult(boolean result, String resultMsg, int resultCode, String completedRewardKey);
}
