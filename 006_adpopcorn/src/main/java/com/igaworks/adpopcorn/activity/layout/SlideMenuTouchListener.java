/*
 * Touch handler that closes the offer wall's slide menu if it is open, and reports every touch as
 * handled either way.
 */
package com.igaworks.adpopcorn.activity.layout;

import android.view.MotionEvent;
import android.view.View;

final class SlideMenuTouchListener implements View.OnTouchListener {
    final ApOfferWallLayout wallLayout;

    SlideMenuTouchListener(ApOfferWallLayout apOfferWallLayout) {
        this.wallLayout = apOfferWallLayout;
    }

    @Override // android.view.View.OnTouchListener
    public boolean onTouch(View v, MotionEvent event) {
        if (this.wallLayout.slideMenuOpen) {
            this.wallLayout.closeSlideMenu();
        }
        return true;
    }
}
