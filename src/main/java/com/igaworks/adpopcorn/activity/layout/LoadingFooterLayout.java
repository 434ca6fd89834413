/*
 * Builds a white vertical bar meant to sit at the bottom of a FrameLayout, holding a one-pixel
 * spacer and a hidden dark strip with a small spinner and a text label. Sizes are fixed pixel
 * values multiplied by the constructor's width and height scale factors and truncated to int. The
 * strip starts GONE, so the bar takes only the spacer's height until something makes the strip
 * visible.
 */
package com.igaworks.adpopcorn.activity.layout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class LoadingFooterLayout extends LinearLayout {
    public LoadingFooterLayout(Context context, double widthScale, double heightScale) {
        super(context);
        this.context = context;
        this.widthScale = widthScale;
        this.heightScale = heightScale;
        
        // The BOTTOM gravity is read by a FrameLayout parent, which pins the bar to its bottom
        // edge.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM;
    	this.setLayoutParams(params);
        setGravity(Gravity.CENTER);
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(Color.parseColor("#ffffff"));
        // Runs last so that initViews sees the context and scale fields set above.
        initViews();
    }
    
    private Context context;
    private double widthScale;
    private double heightScale;

    private void initViews() {
        TextView empty = new TextView(context);
        android.widget.LinearLayout.LayoutParams emptyParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 1);
        empty.setLayoutParams(emptyParams);
        this.addView(empty);
        
        LinearLayout footer = new LinearLayout(context);
        // Strip height follows heightScale, for example 54 × 1.5 = 81 px; the cast truncates, so
        // 54 × 0.7 = 37.8 gives 37.
        footer.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, (int) (54 * heightScale)));
        footer.setOrientation(LinearLayout.HORIZONTAL);
        footer.setGravity(Gravity.CENTER);
        footer.setBackgroundColor(Color.parseColor("#585757"));
        footer.setId(0);
        
        ProgressBar loading = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        loading.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        
        TextView moreText = new TextView(context, null, android.R.attr.textAppearanceMedium);
        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParams.leftMargin = (int) (20 * widthScale);
        moreText.setLayoutParams(textParams);
        moreText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (30 * heightScale));
        moreText.setTypeface(Typeface.DEFAULT);
        moreText.setTextColor(Color.parseColor("#ffffff"));
        // No child is kept in a field, so these ids (strip 0, label 1) are how the children can be
        // reached later; the label gets no text here.
        moreText.setId(1);
        
        footer.addView(loading);
        footer.addView(moreText);

        // GONE rather than INVISIBLE, so the hidden strip takes no space at all.
        footer.setVisibility(View.GONE);
        this.addView(footer);
    }
}
