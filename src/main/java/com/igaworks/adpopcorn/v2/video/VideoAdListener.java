/*
 * Declares the events reported to the app for one video ad: load success or failure, play start
 * and play completion.
 */
package com.igaworks.adpopcorn.v2.video;

public interface VideoAdListener {

    void OnVideoAdLoadSuccess();
    void OnVideoAdLoadFailed();
    void OnVideoAdPlayStart();
    void OnVideoAdPlayComplete();
}
