/*
 * Unity-side client-reward callbacks: one call per reward item with its fields unpacked, plus the
 * result of reporting a reward as given.
 */
package com.igaworks.adpopcorn.plugin.unity;

public interface IAPUnityClientRewardCallbackListener {
    void onGetRewardInfo(boolean isFinished, String errorMsg, String campaignKey, String campaignName, long rewardQuantity, String cv, String rtid);
    void onDidGiveRewardItemResult(boolean isFinished, String rewardId, int resultCode, String resultMsg);
}
