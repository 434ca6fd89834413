/*
 * Receives per-space-key outcomes when an interstitial is shown or closed.
 */
package com.igaworks.adbrix.line;

public interface ShowInterstitialEventListener {
    void OnShowInterstitialSuccess(String spaceKey);
    void OnShowInterstitialFailure(String spaceKey, String messsage);
    void OnCloseInterstitial(String spaceKey);
}
