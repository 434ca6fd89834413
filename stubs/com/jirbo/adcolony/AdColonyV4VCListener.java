// Stand-in for the AdColony 2.x SDK (com.jirbo.adcolony), an ad service that cannot be had here:
// only the members AdColonyAdapter and IgawAdpopcornSDK call. It loads and shows nothing real; a
// configured zone is reported available, and showing an ad reports it started, shown and rewarded.
package com.jirbo.adcolony;

public interface AdColonyV4VCListener {
    void onAdColonyV4VCReward(AdColonyV4VCReward reward);
}
