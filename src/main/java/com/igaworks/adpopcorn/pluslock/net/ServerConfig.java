/*
 * Holds the base URLs that request builders append endpoint names to, choosing staging HTTP hosts
 * or production HTTPS hosts. getInstance reads the pluslock_test_mode flag through PlusLockManager
 * on every call and applies it to the one shared instance, so a changed flag takes effect on the
 * next request. A failed read means production.
 */
package com.igaworks.adpopcorn.pluslock.net;

import android.content.Context;

import com.igaworks.adpopcorn.pluslock.core.PlusLockManager;

public class ServerConfig {
    private static ServerConfig instance = null;

    public String pluslockUrl;
    public String mediaUrl;
    public String videoUrl;
    public String conversionUrl;
    public String trackingUrl;
    /**
     * Fixed production URL that applyEnvironment does not change.
     */
    public final String activatePlusLockUrl = "https://api.adnetwork.example/ap/v3/sdk/pluslock/pluslockservice.svc/ActivatePlusLockBEQ?";

    private ServerConfig(boolean isTestServer) {
        applyEnvironment(isTestServer);
    }

    /**
     * Every base ends with /, so callers can append an endpoint name such as GetContentsBEQ?
     * directly.
     */
    private void applyEnvironment(boolean isTest) {
        if (isTest) {
            pluslockUrl = "http://staging.adnetwork.example/ap/v3/sdk/pluslock/pluslockservice.svc/";
            mediaUrl = "http://staging.adnetwork.example/ap/v3/sdk/media/mediaservice.svc/";
            videoUrl = "http://staging.adnetwork.example/ap/v3/sdk/video/videoservice.svc/";
            conversionUrl = "http://staging.adnetwork.example/ap/v3/cmm/conversion/ConversionService.svc/";
            trackingUrl = "http://staging.adnetwork.example/ap/v3/sdk/pluslocktracking/pluslocktrackingservice.svc/";
        } else {
            pluslockUrl = "https://api.adnetwork.example/ap/v3/sdk/pluslock/pluslockservice.svc/";
            mediaUrl = "https://api.adnetwork.example/ap/v3/sdk/media/mediaservice.svc/";
            videoUrl = "https://api.adnetwork.example/ap/v3/sdk/video/videoservice.svc/";
            conversionUrl = "https://api.adnetwork.example/ap/v3/cmm/conversion/ConversionService.svc/";
            trackingUrl = "https://api.adnetwork.example/ap/v3/sdk/pluslocktracking/pluslocktrackingservice.svc/";
        }
    }

    public static ServerConfig getInstance(Context context) {
        boolean isTest = false;
        try {
            isTest = PlusLockManager.getBoolean(context, "pluslock_test_mode", false);
        } catch (Exception ignored) {}
        if (instance == null) {
            instance = new ServerConfig(isTest);
        } else {
            // The existing instance is updated in place, so any reference already held also sees
            // the new URLs.
            instance.applyEnvironment(isTest);
        }
        return instance;
    }
}
