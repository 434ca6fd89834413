/*
 * Static entry points that Unity calls to drive the offerwall SDK from Java. Most calls are posted
 * to the UI thread through UnityPlayer.currentActivity, which then passes that activity to
 * Adpopcorn or AdpopcornExtension, so an activity must be current when they run. setStyle is the
 * exception: it writes ApRewardStyle fields directly on the caller's thread. The total-reward
 * listener is kept in a static field here. The offerwall and client-reward listeners are wrapped
 * in Runnable setters that register forwarding adapters with the SDK.
 */
package com.igaworks.adpopcorn.plugin.unity;

import com.igaworks.adpopcorn.Adpopcorn;
import com.igaworks.adpopcorn.AdpopcornExtension;
import com.igaworks.adpopcorn.ApLogger;
import com.igaworks.adpopcorn.interfaces.IAPRewardInfoCallbackListener;
import com.igaworks.adpopcorn.renewal.ApRewardStyle;
import com.unity3d.player.UnityPlayer;

public class AdPopcornUnityPlugin {
	public static final String TAG = "AdPopcornUnityPlugin";
	/**
	 * Read when the earnable-total result arrives, not when it is requested, so whichever listener
	 * is set at callback time gets the result; if it is null, the result is dropped.
	 */
	private static IAPUnityRewardInfoCallbackListener rewardInfoListener = null;

	public static void openOfferwall() {
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			public void run() {
				Adpopcorn.openOfferwall(UnityPlayer.currentActivity);
			}
		});
	}

	public static void setUserId(final String userId) {
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			public void run() {
				Adpopcorn.setUserId(UnityPlayer.currentActivity, userId);
			}
		});
	}

	public static void setStyle(final String offerWallTitle, final int mainOfferwallColor, final int startTabIndex) {
        // A null title keeps the title already set; the color has no such guard and is always
        // overwritten.
        if (offerWallTitle != null) {
            ApRewardStyle.offerwallTitle = offerWallTitle;
        }
		ApRewardStyle.mainOfferwallColor = mainOfferwallColor;

		//startTabIndex는 0보다 커야 한다.
		if(startTabIndex > 0) {
			// Passing 0 or a negative index leaves the previous value, so a nonzero index set
			// earlier cannot be reset to 0 through this method.
			ApRewardStyle.startTabIndex = startTabIndex;
		}
    }

    public static void setAdpopcornTotalRewardInfoEventListener(IAPUnityRewardInfoCallbackListener listener){
        rewardInfoListener = listener;
    }

    public static void setAdpopcornOfferwallEventListener(IAPUnityOfferwallEventListener listener) {
        // Each call registers a new forwarder around the given listener on the UI thread.
        UnityPlayer.currentActivity.runOnUiThread(new OfferwallListenerSetter(listener));
    }

    public static void setClientRewardCallbackListener(IAPUnityClientRewardCallbackListener listener){
        UnityPlayer.currentActivity.runOnUiThread(new ClientRewardListenerSetter(listener));
    }

    public static void getClientPendingRewardItems(){
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            public void run() {
                ApLogger.log(UnityPlayer.currentActivity, TAG, "getClientPendingRewardItems", 3);
                AdpopcornExtension.getClientPendingRewardItems(UnityPlayer.currentActivity);
            }
        });
    }

    public static void didGiveRewardItem(final String campaignkey, final String rewardkey){
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            public void run() {
                AdpopcornExtension.didGiveRewardItemWithRewardKey(UnityPlayer.currentActivity, campaignkey, rewardkey);
            }
        });
    }

    public static void getEarnableTotalRewardInfo(){
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            public void run() {
                AdpopcornExtension.getEarnableTotalRewardInfo(UnityPlayer.currentActivity, new IAPRewardInfoCallbackListener() {
                    public void OnEarnableTotalRewardInfo(boolean success, int totalReward, String errMessage) {
                        if (AdPopcornUnityPlugin.rewardInfoListener != null){
                            ApLogger.log(UnityPlayer.currentActivity, TAG, "OnEarnableTotalRewardInfo", 3);
                            AdPopcornUnityPlugin.rewardInfoListener.OnEarnableTotalRewardInfo(success, totalReward, errMessage);
                        }
                    }
                });
            }
        });
    }
}
