// Stand-in for the Unity Ads 1.x SDK (com.unity3d.ads.android), an ad service that cannot be had
// here: only the members UnityAdsAdapter and IgawAdpopcornSDK call. It loads and shows nothing real;
// init reports a fetched ad, and show reports an empty video shown and completed.
package com.unity3d.ads.android;

public interface IUnityAdsListener {
    void onHide();

    void onShow();

    void onVideoStarted();

    void onVideoCompleted(String rewardItemKey, boolean skipped);

    void onFetchCompleted();

    void onFetchFailed();
}
