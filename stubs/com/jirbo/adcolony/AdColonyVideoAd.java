// Stand-in for the AdColony 2.x SDK (com.jirbo.adcolony), an ad service that cannot be had here:
// only the members AdColonyAdapter and IgawAdpopcornSDK call. It loads and shows nothing real; a
// configured zone is reported available, and showing an ad reports it started, shown and rewarded.
package com.jirbo.adcolony;

public class AdColonyVideoAd extends AdColonyAd {
    public AdColonyVideoAd(String zoneId) {
        super(zoneId);
    }

    public AdColonyVideoAd withListener(AdColonyAdListener listener) {
        this.listener = listener;
        return this;
    }
}
