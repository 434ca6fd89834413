/*
 * Posted by OfferListScrollListener when a non-empty list shows its last row; it makes the
 * layout's footer bar visible, if present.
 */
package com.igaworks.adpopcorn.renewal.layout.custom;

import android.view.View;

class ShowBottomButtonTask implements Runnable {

    ShowBottomButtonTask(OfferListScrollListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (this.listener.layout.footerBar != null) {
            this.listener.layout.footerBar.setVisibility(View.VISIBLE);
        }

    }

    final OfferListScrollListener listener;
}
