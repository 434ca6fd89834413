/*
 * Asks the touched view's parent chain not to intercept this touch gesture, so the view keeps it,
 * and returns true to consume every event.
 */
package com.igaworks.adpopcorn.activity.layout;

import android.view.MotionEvent;
import android.view.View;

class TouchInterceptListener implements View.OnTouchListener {
    final ApOfferWallLayout layout;

    TouchInterceptListener(ApOfferWallLayout layoutRef) { layout = layoutRef; }

    @Override
    public boolean onTouch(View touchTarget, MotionEvent motionEvent) {
        touchTarget.getParent().requestDisallowInterceptTouchEvent(true);
        return true;
    }
}
