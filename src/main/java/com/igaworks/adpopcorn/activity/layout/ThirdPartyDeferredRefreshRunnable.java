/*
 * Wraps a refresh of the parent's layout as a Runnable that can be posted to run later.
 */
package com.igaworks.adpopcorn.activity.layout;

/**
 * Same refresh, posted from mode 3 of DelayedLoadRunnable.
 */
class ThirdPartyDeferredRefreshRunnable implements Runnable {
    final DelayedLoadRunnable parent;
    ThirdPartyDeferredRefreshRunnable(DelayedLoadRunnable runnableRef) { parent = runnableRef; }
    /**
     * The parent's layout field is read only when this runs, not when it is constructed.
     */
    @Override public void run() { parent.layout.refreshOfferList(true); }
}
