/*
 * Click handler that only switches the wall to tab 0; unlike the other tab handlers, it starts no
 * request.
 */
package com.igaworks.adpopcorn.activity.layout;

import android.view.View;
import android.view.View.OnClickListener;

class TabZeroClickListener implements OnClickListener {
    final ApOfferWallLayout apWall;

    TabZeroClickListener(ApOfferWallLayout layout) {
        super();
        apWall = layout;
    }

    @Override
    public void onClick(View v) {
        apWall.switchTab(0);
    }
}
