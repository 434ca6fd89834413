/*
 * Builds, entirely in code, a vertical panel of two bands: an info band and a button band below
 * it. The info band holds an icon beside a column with a title, a description, and a row with a
 * rating bar and a count text. The button band holds a horizontally centred icon-and-text button
 * and an image pinned to its bottom-right corner. Every size, margin and padding is a design value
 * multiplied by the display scale factors read in the constructor. Children get ids 0 to 9 so code
 * holding this view can find them with findViewById.
 */
package com.igaworks.adpopcorn.v2.offerwall.layout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.igaworks.adpopcorn.v2.common.APDisplayUtils;

public class VideoInfoLayout extends LinearLayout {

	/**
	 * Scale factors that turn design units into pixels, each product truncated by the int cast;
	 * with heightScale 1.5 the 168-unit band becomes 252 px.
	 */
	private double heightScale, widthScale;
	private Context context;
	
	/**
	 * Only calls super: context and the scale fields stay unset and init() is not run, so this
	 * view has no children.
	 */
	public VideoInfoLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The fields are assigned before init() because every size in init() reads them; the scales
	 * are read once, so later display changes do not resize this view.
	 */
	public VideoInfoLayout(Context context) {
		super(context);

		this.context = context;
		this.widthScale = APDisplayUtils.getWidthScale();
		this.heightScale = APDisplayUtils.getHeightScale();

		this.setOrientation(VERTICAL);

		init();
	}

	/**
	 * Children are added in the order they are stacked: the info band first, then the button band,
	 * because this view is vertical.
	 */
	private void init() {
		LinearLayout topLayout = new LinearLayout(context);
		// The band height of 168 covers the 20-unit top padding plus the 128-unit icon, leaving 20
		// units below the icon.
		LayoutParams parentParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, (int)(168 * this.heightScale));
		topLayout.setBackgroundColor(Color.parseColor("#a6000000"));
		topLayout.setLayoutParams(parentParams);
		topLayout.setOrientation(HORIZONTAL);
		topLayout.setId(0);
		// Bottom padding is 0; the space under the icon comes from the band height instead.
		topLayout.setPadding((int)(20*this.widthScale), (int)(20*this.heightScale), (int)(20*this.widthScale), 0);
		
		ImageView campaignIcon = new ImageView(context);
		LayoutParams iconParams = new LayoutParams((int)(128*this.widthScale), (int)(128*this.heightScale));
		iconParams.rightMargin = (int)(10*this.widthScale);
		campaignIcon.setLayoutParams(iconParams);
		campaignIcon.setId(1);
		topLayout.addView(campaignIcon);

		LinearLayout contentsLayout = new LinearLayout(context);
		// Width 0 with weight 1 gives the text column all the width left after the icon and its
		// 10-unit right margin.
		contentsLayout.setLayoutParams(new LayoutParams(
				0, (int)(128*this.heightScale), 1));
		contentsLayout.setOrientation(VERTICAL);
		contentsLayout.setGravity(Gravity.CENTER_VERTICAL);

		TextView titleTv = new TextView(context);
		LayoutParams titleTvParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		titleTvParams.bottomMargin = (int)(5*this.heightScale);
		titleTv.setLayoutParams(titleTvParams);
		titleTv.setId(2);
		titleTv.setSingleLine();
		titleTv.setTextScaleX(0.90f);
		contentsLayout.addView(titleTv);

		TextView descriptionTv = new TextView(context);
		LayoutParams descriptionParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		descriptionParams.bottomMargin = (int)(5*this.heightScale);
		descriptionTv.setLayoutParams(descriptionParams);
		descriptionTv.setId(3);
		descriptionTv.setTextScaleX(0.90f);
		descriptionTv.setSingleLine();
		contentsLayout.addView(descriptionTv);

		LinearLayout downloadAppInfoLayout = new LinearLayout(context);
		downloadAppInfoLayout.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		downloadAppInfoLayout.setOrientation(HORIZONTAL);
		downloadAppInfoLayout.setGravity(Gravity.CENTER_VERTICAL);

		RatingBar ratingBar = new RatingBar(context);
		FrameLayout.LayoutParams ratingParams = new FrameLayout.LayoutParams((int)(165*this.widthScale), (int)(33*this.heightScale));
		ratingBar.setLayoutParams(ratingParams);
		ratingBar.setId(4);
		downloadAppInfoLayout.addView(ratingBar);

		TextView downloadCountTv = new TextView(context);
		// MATCH_PARENT here fills the width left in the horizontal row after the rating bar and
		// this view's 16-unit left margin.
		LayoutParams downloadCountParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				(int)(36*this.heightScale));
		downloadCountParams.leftMargin = (int)(16*this.widthScale);
		downloadCountTv.setLayoutParams(downloadCountParams);
		downloadCountTv.setId(5);
		downloadCountTv.setSingleLine();
		downloadAppInfoLayout.addView(downloadCountTv);

		// The rating row goes in after the title and description, so it is the third line of the
		// column.
		contentsLayout.addView(downloadAppInfoLayout);

		topLayout.addView(contentsLayout);

		this.addView(topLayout);

		// A RelativeLayout lets the button be centred and the logo be pinned to a corner
		// independently of each other.
		RelativeLayout detailBtnLl = new RelativeLayout(context);
		LayoutParams detailLlParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				(int)(97*this.heightScale));
		detailBtnLl.setLayoutParams(detailLlParams);
		detailBtnLl.setBackgroundColor(Color.parseColor("#a6000000"));

		LinearLayout landingBtnLl = new LinearLayout(context);
		RelativeLayout.LayoutParams landingLlParams = new RelativeLayout.LayoutParams(
				(int) (262 * widthScale), (int) (64 * heightScale));
		// Only horizontal centring is set, so the 64-unit button sits at the top of the 97-unit
		// band.
		landingLlParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

		landingBtnLl.setLayoutParams(landingLlParams);
		landingBtnLl.setOrientation(HORIZONTAL);
		landingBtnLl.setGravity(Gravity.CENTER);
		landingBtnLl.setId(6);

		ImageView landingIconIv = new ImageView(context);
		LayoutParams landingIconParams = new LayoutParams((int)(44*this.widthScale),
				(int)(44*this.heightScale));
		landingIconIv.setLayoutParams(landingIconParams);
		landingIconIv.setId(7);

		TextView landingBtnTv = new TextView(context);
		LayoutParams landingBtnParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				(int)(64*this.heightScale));
		// Separates the text from the 44-unit icon on its left.
		landingBtnParams.leftMargin = (int)(8*this.widthScale);
		landingBtnTv.setGravity(Gravity.CENTER);
		landingBtnTv.setLayoutParams(landingBtnParams);
		landingBtnTv.setSingleLine();
		landingBtnTv.setId(8);

		landingBtnLl.addView(landingIconIv);
		landingBtnLl.addView(landingBtnTv);

		ImageView logoIv = new ImageView(context);
		RelativeLayout.LayoutParams logoParams = new RelativeLayout.LayoutParams(
				(int) (127 * widthScale), (int) (44 * heightScale));
		logoParams.rightMargin = (int) (15 * widthScale);
		logoParams.bottomMargin = (int) (10 * heightScale);
		// The two rules together pin the image to the bottom-right corner, inset by the 15- and
		// 10-unit margins.
		logoParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		logoParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		logoIv.setLayoutParams(logoParams);
		logoIv.setId(9);

		detailBtnLl.addView(landingBtnLl);
		detailBtnLl.addView(logoIv);

		this.addView(detailBtnLl);
	}

}
