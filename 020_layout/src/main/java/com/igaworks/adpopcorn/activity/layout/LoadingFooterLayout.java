/*
 * Builds a bottom-anchored white footer that at first shows only a 1-pixel spacer, with a dark bar
 * holding a small spinner and a text label created hidden beneath it. The constructor stores the
 * two scale factors before calling buildViews, which multiplies fixed design sizes by them. The
 * bar and label can be reached later only through ids 0 and 1, because no field keeps them.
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

	private Context context;
	private double horizontalScale;
	private double verticalScale;

	public LoadingFooterLayout(Context context, double layoutW, double layoutH) {
		super(context);

		this.context = context;
		horizontalScale = layoutW;
		verticalScale = layoutH;

		// Gravity BOTTOM takes effect only when the parent is a FrameLayout, the type these params
		// are built for.
		FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		param.gravity = Gravity.BOTTOM;
		this.setLayoutParams(param);
		this.setGravity(Gravity.CENTER);
		this.setOrientation(VERTICAL);
		this.setBackgroundColor(Color.parseColor("#ffffff"));

		buildViews();
	}

	private void buildViews(){
		TextView tempSpace = new TextView(context);
		// The spacer is a fixed 1 px tall, not scaled, so the footer keeps a visible edge even
		// while the bar is hidden.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 1);
		tempSpace.setLayoutParams(params);
		addView(tempSpace);

		LinearLayout pbLayout = new LinearLayout(context);
		// Bar height scales with verticalScale and the cast truncates it: at 0.5 it is (int)(54 *
		// 0.5) = 27 px, and at 0.3 it is (int)16.2 = 16 px.
		AbsListView.LayoutParams pbLayoutParams = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, (int)(54 * verticalScale));
		pbLayout.setLayoutParams(pbLayoutParams);
		pbLayout.setOrientation(LinearLayout.HORIZONTAL);
		pbLayout.setGravity(Gravity.CENTER);
		pbLayout.setBackgroundColor(Color.parseColor("#585757"));
		pbLayout.setId(0);

		ProgressBar pb = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		pb.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		TextView pbText = new TextView(context, null, android.R.attr.textAppearanceMedium);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.leftMargin = (int)(20 * horizontalScale);
		pbText.setLayoutParams(lp);
		// Text size is given in raw pixels, so it tracks verticalScale rather than the system font
		// scale.
		pbText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(30 * verticalScale));
		pbText.setTypeface(Typeface.DEFAULT);
		pbText.setTextColor(Color.parseColor("#ffffff"));
		pbText.setId(1);
		
		pbLayout.addView(pb);
		pbLayout.addView(pbText);
		// GONE means the bar takes no space, so the footer is 1 px tall until something finds id 0
		// and makes it visible.
		pbLayout.setVisibility(View.GONE);
		
		addView(pbLayout);
	}
}
