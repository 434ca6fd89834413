/*
 * Closes the slide menu on any touch while it is open, and returns true so every touch is
 * consumed, open or not.
 */
package com.igaworks.adpopcorn.activity.layout;

import android.view.MotionEvent;
import android.view.View;

class SlideMenuTouchListener implements View.OnTouchListener {

    final ApOfferWallLayout layout;

    SlideMenuTouchListener(ApOfferWallLayout layout) {
        this.layout = layout;
    }

    public boolean onTouch(View v, MotionEvent event) {
        if (layout.slideMenuOpen) {
            layout.closeSlideMenu();
        }

        return true;
    }
}
