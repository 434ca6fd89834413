/*
 * Receives the outcome of loading the cross-promotion config.
 */
package com.igaworks.adbrix.line;

public interface InitInterstitialEventListener {
    void OnInitSuccess();
    void OnInitFail(String messsage);
}
