/*
 * Handles a click by passing it to the stored offerwall layout's dismissDialog, with no other
 * effect.
 */
package com.igaworks.adpopcorn.activity.layout;

import android.view.View;
import android.view.View.OnClickListener;

class HideClickListener implements OnClickListener {
    /**
     * Set once; a null layout makes onClick throw.
     */
    final ApOfferWallLayout apWall;

    HideClickListener(ApOfferWallLayout layout) {
        super();
        apWall = layout;
    }

    /**
     * Only dismisses the alert.
     */
    @Override
    public void onClick(View v) {
        apWall.dismissDialog();
    }
}
