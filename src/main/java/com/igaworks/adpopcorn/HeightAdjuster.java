/*
 * Runnable posted to the dialog's middle container. After layout, it shrinks the container to a
 * cap derived from screen height when the container has reached or passed that cap.
 */
package com.igaworks.adpopcorn;

import android.widget.LinearLayout;

class HeightAdjuster implements Runnable {
    final LinearLayout layout;
    final BerryPopcornCampaignDialog dialog;

    HeightAdjuster(BerryPopcornCampaignDialog dialog, LinearLayout layout) {
        this.dialog = dialog;
        this.layout = layout;
    }


    // Caps the container height relative to the screen height
    @Override
    public void run() {
        int screenHeight = DimenUtil.getScreenHeight();
        // Example: a 2000 px screen with 300 dp converting to 900 px gives 1800 − 900 = 900 px. A
        // container measured at 1000 px is set to 900 px, and one at 800 px is left alone.
        int desiredHeight = (int) (screenHeight * 0.9) - DimenUtil.dpToPx(dialog.context, 300);
        if (layout != null && layout.getHeight() >= desiredHeight) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, desiredHeight);
            layout.setLayoutParams(layoutParams);
        }
    }
}
