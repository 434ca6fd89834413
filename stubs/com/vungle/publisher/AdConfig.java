// Stand-in for the Vungle publisher SDK 3.x (com.vungle.publisher), an ad service that cannot be
// had here: only the members VungleAdapter and IgawAdpopcornSDK call. It loads and shows nothing
// real; after init an ad is reported playable, and playAd reports an empty video watched to the end.
package com.vungle.publisher;

/** The play options; the stand-in keeps them and plays nothing. */
public class AdConfig {
    private boolean soundEnabled = true;
    private Orientation orientation;
    private boolean backButtonImmediatelyEnabled;
    private boolean immersiveMode;
    private boolean incentivized;
    private String incentivizedUserId;
    private String incentivizedCancelDialogTitle;
    private String incentivizedCancelDialogBodyText;
    private String incentivizedCancelDialogCloseButtonText;
    private String incentivizedCancelDialogKeepWatchingButtonText;

    public void setSoundEnabled(boolean soundEnabled) {
        this.soundEnabled = soundEnabled;
    }

    public void setOrientation(Orientation orientation) {
        this.orientation = orientation;
    }

    public void setBackButtonImmediatelyEnabled(boolean enabled) {
        this.backButtonImmediatelyEnabled = enabled;
    }

    public void setImmersiveMode(boolean immersiveMode) {
        this.immersiveMode = immersiveMode;
    }

    public void setIncentivized(boolean incentivized) {
        this.incentivized = incentivized;
    }

    public void setIncentivizedUserId(String userId) {
        this.incentivizedUserId = userId;
    }

    public void setIncentivizedCancelDialogTitle(String title) {
        this.incentivizedCancelDialogTitle = title;
    }

    public void setIncentivizedCancelDialogBodyText(String text) {
        this.incentivizedCancelDialogBodyText = text;
    }

    public void setIncentivizedCancelDialogCloseButtonText(String text) {
        this.incentivizedCancelDialogCloseButtonText = text;
    }

    public void setIncentivizedCancelDialogKeepWatchingButtonText(String text) {
        this.incentivizedCancelDialogKeepWatchingButtonText = text;
    }
}
