/*
 * Static entry points for the host app. unlock reports sign-up as a first-time-experience event
 * and sign-in as a retention event to IgawAdbrix. The two ad methods check network connectivity
 * and then delegate to the singleton controller. When offline, they report failure to the listener
 * directly on the calling thread, not through the main looper.
 */
package com.igaworks.adbrix.line;

import android.app.Activity;
import android.util.Log;

import com.igaworks.adbrix.IgawAdbrix;
import com.igaworks.adpopcorn.DeviceUtils;

public class AdbrixLineMIH {
    public static final String TAG = "LineIgawAdbrix";

    public enum Event {
        SIGN_UP, SIGN_IN
    }


    /**
     * A null event matches neither branch, so nothing is sent.
     */
    public static void unlock(Event event) {
        if(event == Event.SIGN_UP)
        {
            IgawAdbrix.firstTimeExperience("igaw_cp_signup");
        }
        if(event == Event.SIGN_IN)
        {
            IgawAdbrix.retention("igaw_cp_signin");
        }
    }

    public static void initInterstitialAd(Activity activity, InitInterstitialEventListener listener) {
        if (DeviceUtils.isNetworkConnected(activity))
            AdbrixLineCrossPromotionController.getInstance().InitCrossPromotion(activity, listener);
         else
        {
            Log.d(TAG, "InitCrossPromotion failed. You are offline");
            // The offline failure reaches the listener synchronously, before this method returns.
            if (listener != null)
                listener.OnInitFail("InitCrossPromotion failed. You are offline");
        }
    }

    public static void showInterstitialAd(Activity activity, String spacekey, ShowInterstitialEventListener listener) {
        if (DeviceUtils.isNetworkConnected(activity))
            AdbrixLineCrossPromotionController.getInstance().ShowInterstitial(activity, spacekey, listener);
         else
        {
            Log.d(TAG, "ShowInterstitial failed. You are offline");
            if (listener != null)
                listener.OnShowInterstitialFailure(spacekey, "ShowInterstitial failed. You are offline");
        }
    }
}
