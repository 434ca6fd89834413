/*
 * Animates the side menu opening by moving overlayLayout's left margin from 0 up to 526 times
 * density. At the same time the overlay background fades in through
 * layout.toAlphaColor(interpolatedTime). New full-width layout params are built on every frame.
 */
package com.igaworks.adpopcorn.activity.layout;

import android.graphics.Color;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;

class SlideInMenuAnimation extends Animation {

    final ApOfferWallLayout layout;

    SlideInMenuAnimation(ApOfferWallLayout layout) {
        this.layout = layout;
    }

    protected void applyTransformation(float interpolatedTime, Transformation t) {
        FrameLayout.LayoutParams frameParam = new FrameLayout.LayoutParams(layout.screenWidth, FrameLayout.LayoutParams.MATCH_PARENT);
        frameParam.gravity = android.view.Gravity.TOP;

        // Example: with density 2.0 at interpolatedTime 0.5 the margin is 526; the clamp stops an
        // overshooting interpolator from passing 1052.
        int leftMargin = (int) ((526.0 * layout.density) * interpolatedTime);
        if (leftMargin >= (int) (526.0 * layout.density))
            leftMargin = (int) (526.0 * layout.density);

        frameParam.leftMargin = leftMargin;
        layout.overlayLayout.setLayoutParams(frameParam);

        String bgColor = layout.toAlphaColor(interpolatedTime);
        layout.sideMenuOverlay.setBackgroundColor(Color.parseColor(bgColor));
    }

    @Override
    public boolean willChangeBounds() {
        // True because each frame changes the overlay's layout margin.
        return true;
    }
}
