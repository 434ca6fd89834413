/*
 * Listener for a native ad's load outcome, which carries an error object on failure, followed by
 * impression, click and completion events.
 */
package com.igaworks.adpopcorn.nativead;

public interface ApNativeRewardCPMEventListener {

    void onNativeAdLoadSuccess();

    void onNativeAdLoadFailed(ApNativeRewardCPMError apNativeRewardError);

    void onImpression();

    void onClicked();

    void onCompleted();
}
