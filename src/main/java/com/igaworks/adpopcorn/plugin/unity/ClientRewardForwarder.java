/*
 * Adapts the SDK's client-reward callbacks to the Unity listener held by the
 * ClientRewardListenerSetter that created it. It logs each event and skips forwarding when that
 * listener is null. Reward info arrives as an array and is flattened into one Unity callback per
 * item.
 */
package com.igaworks.adpopcorn.plugin.unity;

import com.igaworks.adpopcorn.ApLogger;
import com.igaworks.adpopcorn.cores.model.APClientRewardItem;
import com.igaworks.adpopcorn.interfaces.IAPClientRewardCallbackListener;
import com.unity3d.player.UnityPlayer;

class ClientRewardForwarder implements IAPClientRewardCallbackListener {
    final ClientRewardListenerSetter setter;

    ClientRewardForwarder(ClientRewardListenerSetter clientRewardListenerSetter) {
        this.setter = clientRewardListenerSetter;
    }

    public void onDidGiveRewardItemResult(boolean isFinished, String rewardId, int resultCode, String resultMsg) {
        ApLogger.log(UnityPlayer.currentActivity, "AdPopcornUnityPlugin", "onDidGiveRewardItemResult", 3);
        if (this.setter.listener != null) {
            this.setter.listener.onDidGiveRewardItemResult(isFinished, rewardId, resultCode, resultMsg);
        }
    }

    public void onGetRewardInfo(boolean isFinished, String errorMsg, APClientRewardItem[] items) {
        if (isFinished) {
            // A finished load with an empty array is logged and nothing reaches Unity; with three
            // items, onGetRewardInfo fires three times, each with the same isFinished and
            // errorMsg.
            if (items.length == 0) {
                ApLogger.log(UnityPlayer.currentActivity, "AdPopcornUnityPlugin", "There is no Reward Info for user.", 3);
                return;
            }
            ApLogger.log(UnityPlayer.currentActivity, "AdPopcornUnityPlugin", "Detected Igaworks Reward Info.", 3);
            for (final APClientRewardItem item : items) {
                if (this.setter.listener != null) {
                    this.setter.listener.onGetRewardInfo(isFinished, errorMsg, item.getCampaignKey(), item.getCampaignTitle(), item.getRewardQuantity(), item.getCV(), item.getRTID());
                }
            }
            return;
        }
        // When the load is not finished, only a log line is written; the Unity listener is not
        // called, so errorMsg is not passed on.
        ApLogger.log(UnityPlayer.currentActivity, "AdPopcornUnityPlugin", "Fail to get the Igaworks Reward Info.", 3);
    }
}
