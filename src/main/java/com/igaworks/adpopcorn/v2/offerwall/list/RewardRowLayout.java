/*
 * Builds one offer row entirely in code as a FrameLayout, with sizes given in design units
 * multiplied by DisplayUtils scale factors. The static create sets the static large-layout flag
 * before calling the constructor, which reads that flag to choose between fixed 630-wide rows and
 * match-parent rows. create then applies outer layout params of the matching type. Children get
 * the ids 0 to 8 that RewardListAdapter looks up, and a hidden completed overlay the size of the
 * inner row is stacked above the row content.
 */
package com.igaworks.adpopcorn.v2.offerwall.list;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.igaworks.adpopcorn.v2.common.DisplayUtils;
import com.igaworks.adpopcorn.v2.offerwall.widget.RoundImageView;

public class RewardRowLayout extends FrameLayout {

	private Context context = null;
	private double widthScale = 1.0d;
	private double heightScale = 1.0d;

	/**
	 * Static, so one value is shared by all rows; create sets it before constructing, and a direct
	 * constructor call uses whatever the last create set.
	 */
	private static boolean useLargeLayout;

	/**
	 * isList picks AbsListView params for rows inside a list view and LinearLayout params
	 * otherwise. A large row is 630 by 162 scaled, e.g. 945 by 243 px at scale 1.5, and a
	 * non-large row always gets match-parent AbsListView params.
	 */
	public static RewardRowLayout create(Context context, boolean useLargeDisplay, boolean isList) {
		useLargeLayout = useLargeDisplay;

		RewardRowLayout rewardRowLayout = new RewardRowLayout(context, isList);

		if(useLargeLayout) {
			if(isList) {
				rewardRowLayout.setLayoutParams(new android.widget.AbsListView.LayoutParams((int)(630 * DisplayUtils.getWidthScale()), (int)(162 * DisplayUtils.getHeightScale())));
			} else {
				rewardRowLayout.setLayoutParams(new LinearLayout.LayoutParams((int)(630 * DisplayUtils.getWidthScale()), (int)(162 * DisplayUtils.getHeightScale())));
			}
		} else {
			rewardRowLayout.setLayoutParams(new android.widget.AbsListView.LayoutParams(android.widget.AbsListView.LayoutParams.MATCH_PARENT, android.widget.AbsListView.LayoutParams.MATCH_PARENT));
		}

		return rewardRowLayout;
	}

	public RewardRowLayout(Context context, boolean isList) {
		super(context);

		this.context = context;
		// The cast requires an Activity; any other Context throws ClassCastException here.
		DisplayUtils.init((Activity)this.context);

		//가로
		this.widthScale = DisplayUtils.getWidthScale();

		//세로
		this.heightScale = DisplayUtils.getHeightScale();

		//RowLayout
		LinearLayout.LayoutParams rowContainerParm = null;

		//RowLinear
		LinearLayout rowContainview = new LinearLayout(this.context);
		{
			LayoutParams parm;
			if(useLargeLayout) {
				if(isList) {
					parm = new LayoutParams((int)(630 * this.widthScale), (int)(162 * this.heightScale));
				} else {
					parm = new LayoutParams((int)(630 * this.widthScale), (int)(162 * this.heightScale));
				}

                parm.gravity = Gravity.TOP;

			} else {
				// Non-large rows fill the width and are 181 units high, scaled by height.
				parm = new LayoutParams(LayoutParams.MATCH_PARENT, (int)(181 * this.heightScale));
			}

			rowContainview.setLayoutParams(parm);
		}

		rowContainview.setOrientation(LinearLayout.VERTICAL);

		//rowLayoutContainer
		LinearLayout innerrowContainer = new LinearLayout(this.context);
		{
			LinearLayout.LayoutParams rowParams;
			if(useLargeLayout) {
				if(isList) {
					// In list mode the inner row is 1 unit shorter than its container, leaving
					// room for the divider added beneath it; non-large rows keep the same gap, 180
					// of 181.
					rowParams = new LinearLayout.LayoutParams((int)(610 * this.widthScale) , (int)(161 * this.heightScale));
				} else {
					rowParams = new LinearLayout.LayoutParams((int)(610 * this.widthScale) , (int)(157 * this.heightScale));
				}
			} else {
				rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)(180 * this.heightScale));
			}

			innerrowContainer.setLayoutParams(rowParams);
			// Kept so the completed overlay gets exactly the inner row's size.
			rowContainerParm = rowParams;
		}

		innerrowContainer.setOrientation(LinearLayout.HORIZONTAL);
		innerrowContainer.setGravity(Gravity.CENTER_VERTICAL);
		// The ids 0 to 8 set in this constructor are the ones RewardListAdapter reads by
		// findViewById, so changing one means changing its lookup there as well.
		innerrowContainer.setId(0);

		//padding
		if(useLargeLayout) {
			innerrowContainer.setPadding((int)(24 * this.widthScale), 0, (int)(24 * this.widthScale), 0);
		} else {
			innerrowContainer.setPadding((int)(24 * this.widthScale), 0, (int)(24 * this.widthScale), 0);
		}

		//icon layout
		FrameLayout iconLayout = new FrameLayout(this.context);
		{
			// Both sides of the icon box are scaled by width, so it stays square when the width
			// and height factors differ.
			LinearLayout.LayoutParams iconLayoutParms = new LinearLayout.LayoutParams((int)(124 * this.widthScale), (int)(124 * this.widthScale));
			iconLayoutParms.rightMargin = (int)(24 * this.widthScale);
			iconLayout.setLayoutParams(iconLayoutParms);
		}

		//icon view
		RoundImageView iconImageView = new RoundImageView(this.context, (float)(10 * this.widthScale));
		{
			iconImageView.setLayoutParams(new LayoutParams((int)(124 * this.widthScale), (int)(124 * this.widthScale)));
			iconImageView.setId(1);
		}
		iconLayout.addView(iconImageView);

		// The play icon is centred over the offer icon in the same FrameLayout.
		ImageView playViewIcon = new ImageView(this.context);
		{
			LayoutParams iconParams= new LayoutParams((int)(74 * this.widthScale), (int)(74 * this.widthScale));
			iconParams.gravity = Gravity.CENTER;
			playViewIcon.setLayoutParams(iconParams);
			playViewIcon.setId(2);
		}
		iconLayout.addView(playViewIcon);

		innerrowContainer.addView(iconLayout);

		//title and subtitle layout
		LinearLayout titleLayout = new LinearLayout(this.context);
		{
			// Zero width with weight 1 lets the text column take all the space left after the icon
			// box.
			titleLayout.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
			titleLayout.setOrientation(LinearLayout.VERTICAL);
			titleLayout.setGravity(Gravity.CENTER_VERTICAL);
			titleLayout.setId(3);
		}

		//title
		TextView tvTitle = new TextView(this.context);
		{
			LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			titleParams.bottomMargin =  (int) (6 * this.heightScale);
			tvTitle.setLayoutParams(titleParams);
			tvTitle.setId(4);
			tvTitle.setSingleLine();

			// Title and subtitle are condensed horizontally to 90% of their normal width.
			tvTitle.setTextScaleX(0.9f);
		}
		titleLayout.addView(tvTitle);

		//subtitle
		TextView tvSubTitle = new TextView(this.context);
		{
			LinearLayout.LayoutParams subTitleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			subTitleParams.bottomMargin =  (int)(5 * this.heightScale);
			tvSubTitle.setLayoutParams(subTitleParams);
			tvSubTitle.setId(5);

			tvSubTitle.setTextScaleX(0.9f);

			tvSubTitle.setSingleLine();
		}
		titleLayout.addView(tvSubTitle);

		//add title and subtitle layout
		innerrowContainer.addView(titleLayout);

		//point layout
		LinearLayout pointLayout = new LinearLayout(this.context);
		{
			pointLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			pointLayout.setOrientation(LinearLayout.VERTICAL);
			pointLayout.setGravity(Gravity.CENTER_VERTICAL);
			pointLayout.setId(6);
		}

		// The point label sits in the text column below the subtitle: 42 units high, at least 108
		// wide and centred.
		TextView tvPoint = new TextView(this.context);
		{
			tvPoint.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int)(42 * this.heightScale)));
			tvPoint.setId(7);
			tvPoint.setMinWidth((int) (108 * this.widthScale));
			tvPoint.setGravity(Gravity.CENTER);
		}
		pointLayout.addView(tvPoint);

		//add pointlayout
		titleLayout.addView(pointLayout);

		rowContainview.addView(innerrowContainer);

		//divider
		int divier_size = (int) (1 * this.heightScale);
		// The divider is 1 unit scaled by height, never below 1 px, so a factor under 1 still
		// draws it; heightScale 2.5 gives 2 px.
		if (divier_size <= 1) {
			divier_size = 1;
		} else {
			divier_size = (int)(1 * this.heightScale);
		}

		ImageView imgView = new ImageView(this.context);
		imgView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, divier_size));
		imgView.setBackgroundColor(Color.parseColor("#ededed"));
		rowContainview.addView(imgView);

		this.addView(rowContainview);

		LinearLayout completeContainerLayout = new LinearLayout(this.context);
		{
			completeContainerLayout.setLayoutParams(rowContainerParm);
			completeContainerLayout.setId(8);
			// Hidden until RewardListAdapter shows it. It is added after the row content, so it
			// draws on top of that content.
			completeContainerLayout.setVisibility(View.GONE);
		}

		this.addView(completeContainerLayout);

		// Large rows add a grey strip, 20 wide and 162 high, along the right edge.
		if (useLargeLayout) {
			ImageView multiView = new ImageView(this.context);
			LayoutParams multiLayParam = new LayoutParams((int)(20 * widthScale),(int)(162 * heightScale));
			multiLayParam.gravity = Gravity.RIGHT;

			multiView.setLayoutParams(multiLayParam);
			multiView.setBackgroundColor(Color.parseColor("#ededed"));

			this.addView(multiView);
		}
	}
}
