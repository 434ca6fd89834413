/*
 * Turns a click on any view into a dismissDialog call on the ApOfferWallLayout passed to the
 * constructor; the clicked view is not read.
 */
package com.igaworks.adpopcorn.activity.layout;

import android.view.View;
import android.view.View.OnClickListener;

class BackClickListener implements OnClickListener {
    /**
     * Final and set once, so each listener stays bound to one layout.
     */
    final ApOfferWallLayout apWall;

    BackClickListener(ApOfferWallLayout layout) {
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
