/*
 * Declares reward callbacks for three video networks, each reporting whether the view completed,
 * plus that network's own reward or timing details.
 */
package com.igaworks.adpopcorn.v2.video;

public interface RewardedVideoAdCallback {

    void onAdColonyV4VCReward(boolean isCompletedView, String zoneId, int rewardAmount); // AdColony
    void onUnityAdReward(String mediationAppId, boolean isCompletedView); // UnityAds
    void onVungleAdCompleted(boolean isCompletedView, int playTime, int playDuration); // Vungle

}
