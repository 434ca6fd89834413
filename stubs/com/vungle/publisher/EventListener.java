// Stand-in for the Vungle publisher SDK 3.x (com.vungle.publisher), an ad service that cannot be
// had here: only the members VungleAdapter and IgawAdpopcornSDK call. It loads and shows nothing
// real; after init an ad is reported playable, and playAd reports an empty video watched to the end.
package com.vungle.publisher;

public interface EventListener {
    void onAdEnd(boolean wasCallToActionClicked);

    void onAdPlayableChanged(boolean isAdPlayable);

    void onAdStart();

    void onAdUnavailable(String reason);

    void onVideoView(boolean isCompletedView, int watchedMillis, int videoDurationMillis);
}
