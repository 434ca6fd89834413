/*
 * Calls refreshOfferList(true) on the layout held by the DelayedLoadRunnable that posted it.
 */
package com.igaworks.adpopcorn.activity.layout;

class DeferredRefreshRunnable implements Runnable {
    final DelayedLoadRunnable parent;
    DeferredRefreshRunnable(DelayedLoadRunnable runnableRef) { parent = runnableRef; }
    @Override public void run() { parent.layout.refreshOfferList(true); }
}
