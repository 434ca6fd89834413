/*
 * Reverse of the slide-in animation: shrinks overlayLayout's left margin from 526 times density
 * down to 0. The overlay background fades out with 1 - interpolatedTime, and the overlay is hidden
 * once the margin reaches 0.
 */
package com.igaworks.adpopcorn.activity.layout;

import android.graphics.Color;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;

class SlideOutMenuAnimation extends Animation {

    final ApOfferWallLayout layout;

    SlideOutMenuAnimation(ApOfferWallLayout layout) {
        this.layout = layout;
    }

    protected void applyTransformation(float interpolatedTime, Transformation t) {
        FrameLayout.LayoutParams frameParam = new FrameLayout.LayoutParams(layout.screenWidth, FrameLayout.LayoutParams.MATCH_PARENT);
        frameParam.gravity = android.view.Gravity.TOP;

        // Both terms are truncated separately; with density 2.0 at time 0.25 it gives 1052 - 263 =
        // 789, and anything at or below 0 clamps to 0.
        int leftMargin = (int) (526.0 * layout.density) - (int) ((526.0 * layout.density) * interpolatedTime);
        if (leftMargin <= 0)
            leftMargin = 0;

        frameParam.leftMargin = leftMargin;
        // At margin 0 the overlay is hidden, yet its background color is still set below on the
        // hidden view.
        if (leftMargin == 0)
            layout.sideMenuOverlay.setVisibility(View.INVISIBLE);

        layout.overlayLayout.setLayoutParams(frameParam);

        String bgColor = layout.toAlphaColor(1 - interpolatedTime);
        layout.sideMenuOverlay.setBackgroundColor(Color.parseColor(bgColor));
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
