package com.igaworks.adpopcorn;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The "loading more" bar laid over an offerwall: a row (id 0) with a small spinner and a text
 * (id 1) at the bottom of the screen, offset by the given height in dp (the bottom bar's).
 */
public class LoadingView extends FrameLayout {

	public LoadingView(Context context, int bottomOffsetDp) {
		super(context);
		setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		LinearLayout row = new LinearLayout(context);
		row.setId(0);
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setGravity(Gravity.CENTER);
		row.setBackgroundColor(Color.parseColor("#B3000000"));
		int padding = DimenUtil.dpToPx(context, 8);
		row.setPadding(padding, padding, padding, padding);
		FrameLayout.LayoutParams rowParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
		rowParams.bottomMargin = DimenUtil.dpToPx(context, bottomOffsetDp);
		row.setLayoutParams(rowParams);
		ProgressBar spinner = new ProgressBar(context);
		int size = DimenUtil.dpToPx(context, 20);
		row.addView(spinner, new LinearLayout.LayoutParams(size, size));
		TextView text = new TextView(context);
		text.setId(1);
		text.setTextColor(Color.WHITE);
		LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		textParams.leftMargin = padding;
		row.addView(text, textParams);
		addView(row);
	}
}
