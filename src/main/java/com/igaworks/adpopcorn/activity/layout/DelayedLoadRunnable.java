/*
 * Carries out one step of loading the offer list on the shared ApOfferWallLayout, chosen by the
 * mode fixed at construction. It sets layout.loading before any branch; mode 0 shows a loaded
 * page, 1 starts a background request for the current page, 2 and 3 handle an empty result (3 with
 * the third-party message), and other values only hide the loading view.
 */
package com.igaworks.adpopcorn.activity.layout;

import android.os.Handler;

import com.igaworks.adpopcorn.activity.prefs.PreferenceHelper;
import com.igaworks.adpopcorn.cores.request.OfferListRequestThread;

class DelayedLoadRunnable implements Runnable {
    private final int mode;
    private final int speed;
    final ApOfferWallLayout layout;

    DelayedLoadRunnable(ApOfferWallLayout layoutRef, int actionMode, int speedFactor) {
        layout = layoutRef;
        mode = actionMode;
        speed = speedFactor;
    }

    @Override
    public void run() {
        layout.loading = true;
        if (mode == 0) {
            // Reaching or passing the max page count sets endReached before this page is
            // displayed.
            if (layout.pageIndex >= layout.sessionManager.getMaxPageCount()) {
                layout.endReached = true;
            }
            layout.updateOfferList();
            layout.setOfferListVisible(true);
            PreferenceHelper.getInstance().saveOfferWallData(layout.context,
                    layout.sessionManager.getOfferWallData());
            // A speed of 500 passes true to startListAnimation; any other value passes false.
            if (speed == 500) {
                layout.startListAnimation(true);
            } else {
                layout.startListAnimation(false);
            }
            // pageIndex advances only after the page is shown and saved, so the next mode-1
            // request asks for the following page: page 1 shown, then page 2 requested.
            layout.pageIndex += 1;
            layout.hideLoadingView();
        } else if (mode == 1) {
            (new OfferListRequestThread(true, layout.context, layout.pageIndex,
                    PreferenceHelper.getInstance().getOfferWallData(layout.context),
                    layout)).start();
        } else if (mode == 2) {
            // An empty first page shows a dialog; on later pages a refresh is posted to the
            // current thread's looper instead of running here.
            if (layout.pageIndex == 1) {
                layout.showMessageDialog(layout.strings.emptyOfferMessage,
                        layout.strings.confirmText, true);
            } else {
                (new Handler()).post(new DeferredRefreshRunnable(this));
            }
            layout.loadRequested = true;
            layout.hideLoadingView();
        } else if (mode == 3) {
            layout.hideLoadingView();
            // Same as mode 2, except the loading view is hidden before the dialog or post.
            if (layout.pageIndex == 1) {
                layout.showMessageDialog(layout.strings.emptyThirdPartyOfferMessage,
                        layout.strings.confirmText, true);
            } else {
                (new Handler()).post(new ThirdPartyDeferredRefreshRunnable(this));
            }
            layout.loadRequested = true;
        } else {
            layout.hideLoadingView();
        }
    }
}
