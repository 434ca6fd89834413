// Stand-in for the AdPopcorn SSP SDK's reward-video ad (see com.igaworks.ssp.AdPopcornSSP): only the
// members ApRewardWebOfferWallLayout calls. It plays no video: a load with a placement id is ready;
// showing it reports opened, play completed with the reward, and closed, on the main thread.
package com.igaworks.ssp.part.video;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.igaworks.ssp.SSPErrorCode;
import com.igaworks.ssp.part.video.listener.IRewardVideoAdEventCallbackListener;

public class AdPopcornSSPRewardVideoAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String appKey;
    private String placementId;
    private boolean ready = false;
    private IRewardVideoAdEventCallbackListener listener;

    public AdPopcornSSPRewardVideoAd(Context context) {
    }

    public void setPlacementAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setRewardVideoAdEventCallbackListener(IRewardVideoAdEventCallbackListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        handler.post(() -> {
            ready = appKey != null && placementId != null && !placementId.isEmpty();
            if (listener == null) return;
            if (ready) listener.OnRewardVideoAdLoaded();
            else listener.OnRewardVideoAdLoadFailed(new SSPErrorCode("no placement id"));
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd() {
        handler.post(() -> {
            if (listener == null) return;
            if (!ready) {
                listener.OnRewardVideoAdOpenFalied();
                return;
            }
            ready = false;
            listener.OnRewardVideoAdOpened();
            listener.OnRewardVideoPlayCompleted(1, true);
            listener.OnRewardVideoAdClosed();
        });
    }
}
