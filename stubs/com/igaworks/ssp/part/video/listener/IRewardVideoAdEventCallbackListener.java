// Stand-in for the AdPopcorn SSP SDK's reward-video listener (see com.igaworks.ssp.AdPopcornSSP):
// the callbacks ApRewardWebOfferWallLayout implements, with their given names.
package com.igaworks.ssp.part.video.listener;

import com.igaworks.ssp.SSPErrorCode;

public interface IRewardVideoAdEventCallbackListener {
    void OnRewardVideoAdLoaded();

    void OnRewardVideoAdLoadFailed(SSPErrorCode errorCode);

    void OnRewardVideoAdOpened();

    void OnRewardVideoAdOpenFalied();

    void OnRewardVideoAdClosed();

    void OnRewardVideoPlayCompleted(int rewardAmount, boolean rewardResultCode);

    void OnRewardVideoAdClicked();

    void OnRewardPlusCompleted(boolean success, int clientReward, int advertiserReward);
}
