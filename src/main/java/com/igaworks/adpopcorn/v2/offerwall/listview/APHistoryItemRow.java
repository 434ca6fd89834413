/*
 * Builds a single history row in code: a vertical column holding a horizontal strip, with title,
 * participation date and reward stacked on the left and a fixed-size status label on the right,
 * followed by a thick grey gap. Sizes are design pixels multiplied by the current APDisplayUtils
 * scale factors, which this class reads without initialising them. The static factory gives the
 * row full-size AbsListView params for use in a list, and the views carry ids 0 to 5 that
 * APHistoryAdapter looks up.
 */
package com.igaworks.adpopcorn.v2.offerwall.listview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.igaworks.adpopcorn.v2.common.APDisplayUtils;

public class APHistoryItemRow extends LinearLayout {

	private double widthScale;
	private double heightScale;

	/**
	 * Both orientations get the same params, so the row fills its list slot; its height then comes
	 * from the 162 design-pixel root column.
	 */
	public static APHistoryItemRow MakeItemListView(Context context, boolean landscapeMode){
		APHistoryItemRow mRowView = new APHistoryItemRow(context, landscapeMode);
		
		
		AbsListView.LayoutParams mParams;
		
		if(landscapeMode){
			mParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
		}else{
			mParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
		}
		
		mRowView.setLayoutParams(mParams);
			
		return mRowView;
	}
	
	public APHistoryItemRow(Context context, boolean landscapeMode) {
		super(context);
		
		LinearLayout.LayoutParams rootParams;
	
		LinearLayout.LayoutParams parentParams;
		LinearLayout.LayoutParams titleTvParams;
		LinearLayout.LayoutParams participateTvParams;
				
		LinearLayout.LayoutParams rewardParams;
		
		LinearLayout rootLayout;	
		LinearLayout parentLayout;				
		LinearLayout contentsLayout;		
		ImageView borderLayout1;		
		
		TextView titleTv;
		TextView participateDateTv;
		TextView reward;
		TextView rewardTv;
		
		widthScale = APDisplayUtils.getWidthScale();
		heightScale = APDisplayUtils.getHeightScale();
		
		
		rootLayout = new LinearLayout(context);
		// Total height 162 is 152 for the content strip plus 10 for the gap below, e.g. 243 px at
		// a height scale of 1.5.
		rootParams = new LinearLayout.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) (162d * heightScale));
		
		
		rootLayout.setLayoutParams(rootParams);
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		
		parentLayout = new LinearLayout(context);
		parentParams = new LinearLayout.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) (152d * heightScale));		
		parentLayout.setLayoutParams(parentParams);
		parentLayout.setOrientation(LinearLayout.HORIZONTAL);
		parentLayout.setGravity(Gravity.CENTER_VERTICAL);
		parentLayout.setId(0);
		
		parentLayout.setPadding((int) (26d * widthScale), 0, (int) (26d * widthScale), 0);	
			
		contentsLayout = new LinearLayout(context);
		// Weight 1 with width 0 gives the text column all the width left after the status label
		// and its margin.
		contentsLayout.setLayoutParams(new LinearLayout.LayoutParams(0, AbsListView.LayoutParams.MATCH_PARENT, 1));
		contentsLayout.setOrientation(LinearLayout.VERTICAL);
		contentsLayout.setGravity(Gravity.CENTER_VERTICAL);
		contentsLayout.setId(1);
		
		titleTv = new TextView(context);		
		titleTvParams = new LinearLayout.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
		titleTvParams.bottomMargin = (int) (6d * heightScale);		
		
		titleTv.setLayoutParams(titleTvParams);
		titleTv.setId(2);		
		titleTv.setSingleLine();
		
		contentsLayout.addView(titleTv);
		
		participateDateTv = new TextView(context);		
		participateTvParams = new LinearLayout.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
		participateTvParams.bottomMargin = (int) (6d * heightScale);
		participateDateTv.setLayoutParams(participateTvParams);
		participateDateTv.setId(3);
		participateDateTv.setSingleLine();
		
		contentsLayout.addView(participateDateTv);
		
		reward = new TextView(context);		
		reward.setLayoutParams(new LinearLayout.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
		reward.setId(4);
		reward.setSingleLine();
		
		contentsLayout.addView(reward);		
		parentLayout.addView(contentsLayout);
		
		rewardTv = new TextView(context);		
		// Fixed 142 by 64 design-pixel box for the status label; the adapter supplies its text and
		// outlined background.
		rewardParams = new LinearLayout.LayoutParams((int) (142d * widthScale), (int) (64d * heightScale));
		
		rewardParams.leftMargin = (int) (12d * widthScale);
		
		rewardTv.setLayoutParams(rewardParams);
		rewardTv.setId(5);
	
		rewardTv.setGravity(Gravity.CENTER);
				
		rewardTv.setPadding(0, 0, 0, 0);
			
		parentLayout.addView(rewardTv);
		
		rootLayout.addView(parentLayout);
														
		borderLayout1 = new ImageView(context);
		// The gap is a 10 design-pixel grey bar that separates rows; it sits outside id 0, so the
		// adapter's white background does not cover it.
		borderLayout1.setLayoutParams(new LinearLayout.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) (10d * heightScale)));
		
		borderLayout1.setBackgroundColor(Color.parseColor("#f0f0f0"));
		
		rootLayout.addView(borderLayout1);
		this.addView(rootLayout);
		
	}

}
