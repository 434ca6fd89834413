/*
 * Callback reporting a success flag, remaining time, reward name and message together.
 */
package com.igaworks.adpopcorn.interfaces;

public interface IAPBridgeRewardInfoCallbackListener {
    void bridgeTotalRewardInfo(boolean isSuccess, int remainTime, String rewardName,
                               String message);
}
