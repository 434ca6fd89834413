/*
 * Posted from scrolling when no further page is requested; hides the owner's loading indicator.
 */
package com.igaworks.adpopcorn;

class ShowLoadingRunnable implements Runnable {
    final ScrollListener listener;

    ShowLoadingRunnable(ScrollListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.owner.setLoadingHidden(true);
    }
}
