/*
 * Builds a full-width white bar meant to sit at the bottom of a FrameLayout, holding a 1 pixel
 * spacer and a hidden dark row with a small spinner and a text label. Every size is a base number
 * times unitX or unitY, cut to an int, so with unitY 0.5 the row is 27 px high and the text 15 px.
 * The row and the label carry ids 0 and 1 so other code can find them with findViewById and show
 * the row.
 */
package com.igaworks.adpopcorn.activity.layout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class LoadingLayout extends LinearLayout {
	private Context context;
	private double unitX;
	private double unitY;

	public LoadingLayout(Context context, double unitX, double unitY) {
		super(context);
		this.context = context;
		this.unitX = unitX;
		this.unitY = unitY;
		
		// These are FrameLayout params, so the BOTTOM gravity takes effect only when this view's
		// parent is a FrameLayout.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.BOTTOM;
		this.setLayoutParams(params);
		this.setGravity(Gravity.CENTER);
		this.setOrientation(LinearLayout.VERTICAL);
		this.setBackgroundColor(Color.parseColor("#ffffff"));
		
		// Children are added only after the orientation and gravity above are set.
		create();
	}
	
	private void create() {
		TextView inner = new TextView(context);
		// An empty view 1 pixel high that sits above the loading row.
		inner.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		this.addView(inner);
		
		LinearLayout loading = new LinearLayout(context);
		loading.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, (int)(54.0*unitY)));
		loading.setOrientation(LinearLayout.HORIZONTAL);
		loading.setGravity(Gravity.CENTER);
		loading.setBackgroundColor(Color.parseColor("#585757"));
		loading.setId(0);
			ProgressBar loadingCircle = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
			loadingCircle.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			TextView loadingText = new TextView(context, null, android.R.attr.textAppearanceMedium);
			LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			lparams.leftMargin = (int)(20.0*unitX);
			loadingText.setLayoutParams(lparams);
			loadingText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(30.0*unitY));
			loadingText.setTypeface(Typeface.DEFAULT);
			loadingText.setTextColor(Color.parseColor("#ffffff"));
			loadingText.setId(1);
			loading.addView(loadingCircle);
			loading.addView(loadingText);
			// Starts as GONE, so the row takes no height until other code makes it visible.
			loading.setVisibility(View.GONE);
			this.addView(loading);
	}
}
