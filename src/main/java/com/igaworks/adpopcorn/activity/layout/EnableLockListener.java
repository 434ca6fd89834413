/*
 * Click handler that asks the wall to turn the lock screen on by passing true; unlike the disable
 * handler, it leaves any open alert showing.
 */
package com.igaworks.adpopcorn.activity.layout;

import android.view.View;

final class EnableLockListener implements View.OnClickListener {
    final ApOfferWallLayout wallLayout;

    EnableLockListener(ApOfferWallLayout apOfferWallLayout) {
        this.wallLayout = apOfferWallLayout;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        this.wallLayout.activateLockScreen(true);
    }
}
