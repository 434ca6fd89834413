/*
 * Callbacks reporting a native ad's load success or coded failure, its clicks and its completion.
 */
package com.igaworks.adpopcorn.nativead;

public interface AdPopcornRewardNativeEventListener {
    public void onNativeAdLoadSuccess();

    public void onNativeAdLoadFailed(int errorCode);

    public void onClicked();

    public void onCompleted();
}
