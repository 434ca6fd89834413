/*
 * Handles a click by first asking the stored layout to show its campaign dialog, then calling its
 * dismissDialog.
 */
package com.igaworks.adpopcorn.activity.layout;

import android.view.View;
import android.view.View.OnClickListener;

class ReloadClickListener implements OnClickListener {
    /**
     * Must be non-null; both calls in onClick go through it.
     */
    final ApOfferWallLayout apWall;

    ReloadClickListener(ApOfferWallLayout layout) {
        super();
        apWall = layout;
    }

    @Override
    public void onClick(View v) {
        // Opens the participate dialog before dismissing the alert.
        apWall.showCampaignDialog();
        apWall.dismissDialog();
    }
}
