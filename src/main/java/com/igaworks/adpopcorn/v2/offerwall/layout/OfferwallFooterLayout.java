/*
 * Builds a white footer strip meant for the bottom of a FrameLayout parent. It holds a 1-pixel
 * spacer and a hidden horizontal loading row with a small spinner and a label. The row starts GONE
 * and the label has no text, so both stay that way unless code outside this class changes them,
 * finding the row by id 0 and the label by id 1.
 */
package com.igaworks.adpopcorn.v2.offerwall.layout;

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

public class OfferwallFooterLayout extends LinearLayout{
	/**
	 * The constructor sets these before calling initLayout, which reads them to size every child.
	 */
	private Context context = null;
	private double widthScale = 1.0;
	private double heightScale = 1.0;
	
	public OfferwallFooterLayout(Context context, double widthScale, double heightScale){
		super(context);
		this.context = context;
		this.widthScale = widthScale;
		this.heightScale = heightScale;
		
		// These are FrameLayout params, so BOTTOM gravity only pins the footer when the parent is
		// a FrameLayout.
		FrameLayout.LayoutParams footParams =  new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		footParams.gravity = Gravity.BOTTOM;
		setLayoutParams(footParams);
		setGravity(Gravity.CENTER);
		setOrientation(LinearLayout.VERTICAL);
		setBackgroundColor(Color.parseColor("#ffffff"));
		
		initLayout();
	}
	

	private void initLayout()
	{	
		TextView emptyTv = new TextView(context);
		// A 1-pixel-high spacer, so the footer keeps a visible height even while the loading row
		// is GONE.
		LinearLayout.LayoutParams emptyParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 1);
		emptyTv.setLayoutParams(emptyParams);
		this.addView(emptyTv);
		
		LinearLayout moreLoadingLl = new LinearLayout(context);
		
		// Row height is the 54 px base times heightScale, truncated: at 1.5 it is 81 px, and at
		// 0.5 it is 27 px.
		AbsListView.LayoutParams rowParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, (int)(54 * heightScale));
		moreLoadingLl.setLayoutParams(rowParams);
		moreLoadingLl.setOrientation(LinearLayout.HORIZONTAL);
		moreLoadingLl.setGravity(Gravity.CENTER);
		moreLoadingLl.setBackgroundColor(Color.parseColor("#585757"));
		// Ids 0 and 1 are only unique within this footer, so findViewById should be called on the
		// footer itself.
		moreLoadingLl.setId(0);
		
		ProgressBar loadingBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		LinearLayout.LayoutParams loadingParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		loadingBar.setLayoutParams(loadingParams);
		
		TextView loadingTv = new TextView(context, null, 16842817);
		loadingParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		loadingParams.leftMargin = (int)(20 * widthScale);
		loadingTv.setLayoutParams(loadingParams);
		// The size is in raw pixels, not sp, so it follows heightScale only: at 1.25 it is
		// (int)37.5 = 37 px.
		loadingTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(30 * heightScale));
		loadingTv.setTypeface(Typeface.DEFAULT);
		loadingTv.setTextColor(Color.parseColor("#ffffff"));
		loadingTv.setId(1);
		
		moreLoadingLl.addView(loadingBar);
		moreLoadingLl.addView(loadingTv);
		
		// GONE takes no space, so until it is made visible the footer's height is just the spacer.
		moreLoadingLl.setVisibility(View.GONE);

		this.addView(moreLoadingLl);
	}
}
