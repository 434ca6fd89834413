// Stand-in for the AdColony 2.x SDK (com.jirbo.adcolony), an ad service that cannot be had here:
// only the members AdColonyAdapter and IgawAdpopcornSDK call. It loads and shows nothing real; a
// configured zone is reported available, and showing an ad reports it started, shown and rewarded.
package com.jirbo.adcolony;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AdColony {
    static final List<String> zones = new ArrayList<String>();
    static final List<AdColonyAdAvailabilityListener> availabilityListeners = new ArrayList<AdColonyAdAvailabilityListener>();
    static final List<AdColonyV4VCListener> v4vcListeners = new ArrayList<AdColonyV4VCListener>();

    public static void configure(Activity activity, String clientOptions, String appId, String... zoneIds) {
        zones.clear();
        zones.addAll(Arrays.asList(zoneIds));
        for (final String zone : zoneIds) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    for (AdColonyAdAvailabilityListener l : new ArrayList<AdColonyAdAvailabilityListener>(availabilityListeners)) {
                        l.onAdColonyAdAvailabilityChange(true, zone);
                    }
                }
            });
        }
    }

    public static void addAdAvailabilityListener(AdColonyAdAvailabilityListener listener) {
        availabilityListeners.add(listener);
    }

    public static void removeAdAvailabilityListener(AdColonyAdAvailabilityListener listener) {
        availabilityListeners.remove(listener);
    }

    public static void addV4VCListener(AdColonyV4VCListener listener) {
        v4vcListeners.add(listener);
    }

    public static void removeV4VCListener(AdColonyV4VCListener listener) {
        v4vcListeners.remove(listener);
    }

    public static boolean isTablet() {
        return false;
    }

    public static void pause() {
    }

    public static void resume(Activity activity) {
    }
}
