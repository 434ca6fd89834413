/*
 * Posted by OfferListScrollListener when the list's last row is not visible; it hides the layout's
 * footer bar, if present, with GONE so the bar takes no space.
 */
package com.igaworks.adpopcorn.renewal.layout.custom;

import android.view.View;

class HideBottomButtonTask implements Runnable {

    HideBottomButtonTask(OfferListScrollListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (this.listener.layout.footerBar != null) {
            this.listener.layout.footerBar.setVisibility(View.GONE);
        }

    }

    final OfferListScrollListener listener;
}
