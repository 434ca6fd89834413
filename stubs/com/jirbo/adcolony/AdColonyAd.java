// Stand-in for the AdColony 2.x SDK (com.jirbo.adcolony), an ad service that cannot be had here:
// only the members AdColonyAdapter and IgawAdpopcornSDK call. It loads and shows nothing real; a
// configured zone is reported available, and showing an ad reports it started, shown and rewarded.
package com.jirbo.adcolony;

public class AdColonyAd {
    final String zoneId;
    AdColonyAdListener listener;
    boolean shown;

    AdColonyAd(String zoneId) {
        this.zoneId = zoneId;
    }

    public boolean isReady() {
        return AdColony.zones.contains(zoneId);
    }

    /** Plays nothing: the ad is reported started and shown to its listener at once. */
    public void show() {
        if (!isReady()) {
            if (listener != null) listener.onAdColonyAdAttemptFinished(this);
            return;
        }
        if (listener != null) listener.onAdColonyAdStarted(this);
        shown = true;
        if (listener != null) listener.onAdColonyAdAttemptFinished(this);
    }

    public boolean shown() {
        return shown;
    }

    public boolean notShown() {
        return !shown;
    }

    public boolean skipped() {
        return false;
    }

    public boolean canceled() {
        return false;
    }

    public boolean noFill() {
        return !isReady();
    }
}
