/*
 * Click handler that closes the current alert dialog and then asks the wall to turn the lock
 * screen off by passing false.
 */
package com.igaworks.adpopcorn.activity.layout;

import android.view.View;

final class DisableLockListener implements View.OnClickListener {
    final ApOfferWallLayout wallLayout;

    DisableLockListener(ApOfferWallLayout apOfferWallLayout) {
        this.wallLayout = apOfferWallLayout;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        this.wallLayout.dismissAlertDialog();
        this.wallLayout.activateLockScreen(false);
    }
}
