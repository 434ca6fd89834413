// Stand-in for the Vungle publisher SDK 3.x (com.vungle.publisher), an ad service that cannot be
// had here: only the members VungleAdapter and IgawAdpopcornSDK call. It loads and shows nothing
// real; after init an ad is reported playable, and playAd reports an empty video watched to the end.
package com.vungle.publisher;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VunglePub {
    private static VunglePub instance;
    private final AdConfig globalAdConfig = new AdConfig();
    private final List<EventListener> listeners = new ArrayList<EventListener>();
    private boolean initialized;

    public static VunglePub getInstance() {
        if (instance == null) {
            instance = new VunglePub();
        }
        return instance;
    }

    public boolean init(Context context, String appId) {
        initialized = appId != null && appId.length() > 0;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (EventListener l : new ArrayList<EventListener>(listeners)) {
                    l.onAdPlayableChanged(initialized);
                }
            }
        });
        return initialized;
    }

    public AdConfig getGlobalAdConfig() {
        return globalAdConfig;
    }

    public void setEventListeners(EventListener... eventListeners) {
        listeners.clear();
        listeners.addAll(Arrays.asList(eventListeners));
    }

    public boolean isAdPlayable() {
        return initialized;
    }

    public void playAd() {
        if (!initialized) {
            for (EventListener l : new ArrayList<EventListener>(listeners)) l.onAdUnavailable("not initialized");
            return;
        }
        for (EventListener l : new ArrayList<EventListener>(listeners)) {
            l.onAdStart();
            l.onVideoView(true, 0, 0);
            l.onAdEnd(false);
        }
    }

    public void onResume() {
    }

    public void onPause() {
    }
}
