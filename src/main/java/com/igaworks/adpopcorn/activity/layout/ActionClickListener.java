/*
 * Click handler whose only action is to open the wall's slide menu; the clicked view is ignored.
 */
package com.igaworks.adpopcorn.activity.layout;

import android.view.View;
import android.view.View.OnClickListener;

class ActionClickListener implements OnClickListener {
    final ApOfferWallLayout apWall;

    ActionClickListener(ApOfferWallLayout layout) {
        super();
        apWall = layout;
    }

    @Override
    public void onClick(View v) {
        apWall.showSlideMenu();
    }
}
