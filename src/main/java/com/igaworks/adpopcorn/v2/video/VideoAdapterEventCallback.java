/*
 * Events an adapter sends back to its VideoAdSpot: ready, or move to the next network.
 */
package com.igaworks.adpopcorn.v2.video;

public interface VideoAdapterEventCallback {

    void videoAdReady();
    void getNextMediationVideoAd();
}
