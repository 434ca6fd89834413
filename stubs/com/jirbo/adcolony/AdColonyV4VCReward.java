// Stand-in for the AdColony 2.x SDK (com.jirbo.adcolony), an ad service that cannot be had here:
// only the members AdColonyAdapter and IgawAdpopcornSDK call. It loads and shows nothing real; a
// configured zone is reported available, and showing an ad reports it started, shown and rewarded.
package com.jirbo.adcolony;

public class AdColonyV4VCReward {
    private final boolean success;
    private final String name;
    private final int amount;

    AdColonyV4VCReward(boolean success, String name, int amount) {
        this.success = success;
        this.name = name;
        this.amount = amount;
    }

    public boolean success() {
        return success;
    }

    public String name() {
        return name;
    }

    public int amount() {
        return amount;
    }
}
