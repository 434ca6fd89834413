// Stand-in for the AdPopcorn SSP SDK (com.igaworks.ssp), a third party's reward-video ad SDK that
// cannot be had here: only the members ApRewardWebOfferWallLayout calls. The web offerwall finds it
// by Class.forName and then treats reward video as integrated. It serves no real ads: init always
// succeeds and reports back on the main thread.
package com.igaworks.ssp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AdPopcornSSP {
    private static boolean initialized = false;

    public static boolean isInitialized(Context context) {
        return initialized;
    }

    public static void init(Context context, final String appKey, final IPlacementAppKeyInitializeCompleteCallbackListener listener) {
        initialized = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onComplete(true, appKey);
        });
    }
}
