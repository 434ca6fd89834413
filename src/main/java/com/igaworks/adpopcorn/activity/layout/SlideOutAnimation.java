/*
 * Animates the offer wall's slide menu closing. Each frame keeps the root layout at full screen
 * width and moves its left margin from 526dp back to 0. It also sets the dim layer's color from
 * the reverse of the slide-in value.
 */
package com.igaworks.adpopcorn.activity.layout;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;

final class SlideOutAnimation extends Animation {
    final ApOfferWallLayout wallLayout;

    SlideOutAnimation(ApOfferWallLayout apOfferWallLayout) {
        this.wallLayout = apOfferWallLayout;
    }

    @Override // android.view.animation.Animation
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(this.wallLayout.screenWidth, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.TOP;
        // Move the content back from 526dp to 0 while the menu closes.
        int offsetLeft = ((int) (this.wallLayout.density * 526.0d)) - ((int) (this.wallLayout.density * 526.0d * ((double) interpolatedTime)));
        // Example at density 2.0: the start is 1052px, at time 0.5 the margin is 1052 - 526 = 526,
        // and at 1.0 it is 0; the clamp keeps it from going negative.
        if (offsetLeft <= 0) {
            offsetLeft = 0;
        }
        params.leftMargin = offsetLeft;
        // Once the content is back at 0, the dim layer becomes INVISIBLE so it stops covering
        // the content.
        if (offsetLeft == 0) {
            this.wallLayout.slideMenuDim.setVisibility(View.INVISIBLE);
        }
        this.wallLayout.rootLayout.setLayoutParams(params);
        // Given 1 - t, so at t 0.25 the dim color is built from 0.75, mirroring the slide-in
        // animation.
        String colorCode = this.wallLayout.formatColorAlpha(1.0f - interpolatedTime);
        this.wallLayout.slideMenuDim.setBackgroundColor(Color.parseColor(colorCode));
    }

    @Override // android.view.animation.Animation
    public boolean willChangeBounds() {
        return true;
    }
}
