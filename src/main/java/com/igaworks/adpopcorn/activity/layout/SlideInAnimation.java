package com.igaworks.adpopcorn.activity.layout;

import android.graphics.Color;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;

/**
 * Opens the slide menu by pushing the content right and fading in the dim layer.
 */
final class SlideInAnimation extends Animation {
    final ApOfferWallLayout wallLayout;

    SlideInAnimation(ApOfferWallLayout apOfferWallLayout) {
        this.wallLayout = apOfferWallLayout;
    }

    @Override // android.view.animation.Animation
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // The width stays at screenWidth so the content moves off screen instead of shrinking.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(this.wallLayout.screenWidth, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.TOP;
        // Shift the content right by up to 526dp while the menu opens.
        int offsetLeft = (int) (this.wallLayout.density * 526.0d * ((double) interpolatedTime));
        // Caps the offset when an interpolator goes past 1. For example, at density 2.0 the limit
        // is 1052 px, and halfway it is 526 px.
        if (offsetLeft >= ((int) (this.wallLayout.density * 526.0d))) {
            offsetLeft = (int) (this.wallLayout.density * 526.0d);
        }
        params.leftMargin = offsetLeft;
        this.wallLayout.rootLayout.setLayoutParams(params);
        String colorCode = this.wallLayout.formatColorAlpha(interpolatedTime);
        this.wallLayout.slideMenuDim.setBackgroundColor(Color.parseColor(colorCode));
    }

    @Override // android.view.animation.Animation
    public boolean willChangeBounds() {
        return true;
    }
}
