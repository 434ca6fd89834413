/*
 * Reacts to a click by calling dismissDialog on the offerwall layout supplied to its constructor;
 * the clicked view is ignored.
 */
package com.igaworks.adpopcorn.activity.layout;

import android.view.View;
import android.view.View.OnClickListener;

class PopupDismissClickListener implements OnClickListener {
    /**
     * Needs a non-null layout before any click.
     */
    final ApOfferWallLayout apWall;

    PopupDismissClickListener(ApOfferWallLayout layout) {
        super();
        apWall = layout;
    }

    /**
     * Only dismisses the alert; nothing else changes.
     */
    @Override
    public void onClick(View v) {
        apWall.dismissDialog();
    }
}
