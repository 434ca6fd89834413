// Stand-in for the Unity Ads 1.x SDK (com.unity3d.ads.android), an ad service that cannot be had
// here: only the members UnityAdsAdapter and IgawAdpopcornSDK call. It loads and shows nothing real;
// init reports a fetched ad, and show reports an empty video shown and completed.
package com.unity3d.ads.android;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class UnityAds {
    private static IUnityAdsListener listener;
    private static boolean initialized;
    private static String zone = "";

    public static void init(Activity activity, final String gameId, IUnityAdsListener unityAdsListener) {
        listener = unityAdsListener;
        initialized = gameId != null && gameId.length() > 0;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                if (initialized) listener.onFetchCompleted();
                else listener.onFetchFailed();
            }
        });
    }

    public static void setDebugMode(boolean debugMode) {
    }

    public static void changeActivity(Activity activity) {
    }

    public static boolean canShow() {
        return initialized;
    }

    public static boolean canShowAds() {
        return initialized;
    }

    public static boolean setZone(String zoneId) {
        zone = zoneId;
        return true;
    }

    public static boolean show() {
        if (!initialized || listener == null) return false;
        listener.onShow();
        listener.onVideoStarted();
        listener.onVideoCompleted(zone, false);
        listener.onHide();
        return true;
    }
}
