/*
 * Click handler that closes the slide menu only when isSlideMenuOpen is true, so clicks while the
 * menu is closed do nothing.
 */
package com.igaworks.adpopcorn.activity.layout;

import android.view.View;
import android.view.View.OnClickListener;

class SlideMenuCloseListener implements OnClickListener {
    final ApOfferWallLayout apWall;

    SlideMenuCloseListener(ApOfferWallLayout layout) {
        super();
        apWall = layout;
    }

    @Override
    public void onClick(View v) {
        if(apWall.isSlideMenuOpen) {
            apWall.closeSlideMenu();
        }
    }
}
