/*
 * Click handler that asks the wall to reload its offer list directly, without dismissing any alert
 * dialog first.
 */
package com.igaworks.adpopcorn.activity.layout;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener {
    final ApOfferWallLayout wallLayout;

    RefreshClickListener(ApOfferWallLayout apOfferWallLayout) {
        this.wallLayout = apOfferWallLayout;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View arg0) {
        this.wallLayout.refreshOfferList();
    }
}
