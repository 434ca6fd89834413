package com.igaworks.adpopcorn;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

/**
 * Special-offer pager of the renewal offerwalls: a container (id 0) holding the slide flipper
 * (id 1, tag 0, taps go to the owner's listener) and a page counter (id 2) over its corner. The
 * owner fills the slides and shows the container once it has a featured campaign.
 */
public class BannerItemView extends LinearLayout {

    public BannerItemView(Context context, int screenWidth, boolean landscape, View.OnClickListener listener) {
        super(context);
        setOrientation(VERTICAL);
        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        int sidePadding = DimenUtil.dpToPx(context, 16);
        LinearLayout container = new LinearLayout(context);
        container.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        container.setPadding(sidePadding, DimenUtil.dpToPx(context, 12), sidePadding, 0);
        container.setId(0);
        container.setVisibility(GONE);

        // Slides keep the 720:376 banner ratio of the width left between the paddings.
        int bannerWidth = screenWidth - 2 * sidePadding;
        if (landscape) {
            bannerWidth = bannerWidth / 2;
        }
        FrameLayout frame = new FrameLayout(context);
        frame.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (bannerWidth / 720.0 * 376.0)));

        ViewFlipper flipper = new ViewFlipper(context);
        flipper.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        flipper.setId(1);
        flipper.setTag(0);
        flipper.setOnClickListener(listener);
        frame.addView(flipper);

        TextView counter = new TextView(context);
        FrameLayout.LayoutParams counterParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        counterParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        counterParams.rightMargin = DimenUtil.dpToPx(context, 8);
        counterParams.bottomMargin = DimenUtil.dpToPx(context, 8);
        counter.setLayoutParams(counterParams);
        int padding = DimenUtil.dpToPx(context, 6);
        counter.setPadding(padding, 0, padding, 0);
        GradientDrawable counterBackground = new GradientDrawable();
        counterBackground.setColor(Color.parseColor("#80000000"));
        counterBackground.setCornerRadius(DimenUtil.dpToPx(context, 8));
        counter.setBackground(counterBackground);
        counter.setId(2);
        counter.setVisibility(GONE);
        frame.addView(counter);

        container.addView(frame);
        addView(container);
    }
}
