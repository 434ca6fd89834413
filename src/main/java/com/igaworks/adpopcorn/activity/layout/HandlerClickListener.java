/*
 * Click handler that asks the wall to show its lock screen dialog; it keeps no state beyond the
 * wall reference.
 */
package com.igaworks.adpopcorn.activity.layout;

import android.view.View;
import android.view.View.OnClickListener;

class HandlerClickListener implements OnClickListener {
    final ApOfferWallLayout apWall;

    HandlerClickListener(ApOfferWallLayout layout) {
        super();
        apWall = layout;
    }

    @Override
    public void onClick(View v) {
        apWall.showLockScreenDialog();
    }
}
