/*
 * Listener for a native ad's load outcome, which carries an error object on failure, and for
 * campaign and shortcut clicks.
 */
package com.igaworks.adpopcorn.nativead;

public interface ApNativeRewardEventListener {

    void onNativeAdLoadSuccess();

    void onNativeAdLoadFailed(ApNativeRewardError apNativeRewardError);

    void onCampaignClicked();

    void onShortcutClicked();
}
