/*
 * Unity-side receiver for the earnable total reward result or its error.
 */
package com.igaworks.adpopcorn.plugin.unity;

public interface IAPUnityRewardInfoCallbackListener {
    void OnEarnableTotalRewardInfo(boolean success, int totalReward, String errMessage);
}
