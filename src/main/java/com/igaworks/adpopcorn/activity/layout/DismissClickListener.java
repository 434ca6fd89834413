/*
 * Turns a click on any view into a dismissDialog call on the ApOfferWallLayout given at
 * construction, ignoring which view was clicked.
 */
package com.igaworks.adpopcorn.activity.layout;

import android.view.View;
import android.view.View.OnClickListener;

class DismissClickListener implements OnClickListener {
    /**
     * Final and assigned only in the constructor, so the target layout never changes.
     */
    final ApOfferWallLayout apWall;

    DismissClickListener(ApOfferWallLayout layout) {
        super();
        apWall = layout;
    }

    /**
     * Dismisses the alert and nothing else.
     */
    @Override
    public void onClick(View v) {
        apWall.dismissDialog();
    }
}
