/*
 * Single callback reporting whether a total reward amount was fetched, with the total and a
 * message.
 */
package com.igaworks.adpopcorn.interfaces;

public interface IAPRewardInfoCallbackListener {

    void OnEarnableTotalRewardInfo(boolean isSuccess, int total_reward,
                                                   String message);
}
