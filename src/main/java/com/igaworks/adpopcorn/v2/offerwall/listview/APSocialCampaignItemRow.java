/*
 * Builds a campaign list row entirely in code. A vertical root of fixed scaled height holds a
 * horizontal content line and a grey divider strip. The content line holds an icon frame, with the
 * badge drawn over the icon's top-left corner, and a weighted column: title and end badge on one
 * line, then description and social type beside the reward text. Children get ids 0–9, which
 * APSocialCampaignAdapter looks up before setting text, colours and icon margins. Every size is in
 * design units multiplied by the scale factors from APDisplayUtils.
 */
package com.igaworks.adpopcorn.v2.offerwall.listview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.igaworks.adpopcorn.v2.common.APDisplayUtils;

public class APSocialCampaignItemRow extends LinearLayout {

	private Context context;
	private double widthScale;
	private double heightScale;

	/**
	 * AbsListView.LayoutParams are used because the row becomes a list child; both branches set
	 * identical MATCH_PARENT params, so landscapeMode does not change the result.
	 */
	public static APSocialCampaignItemRow MakeItemListView(Context context, boolean landscapeMode) {
		APSocialCampaignItemRow mRowView = new APSocialCampaignItemRow(context);
		
		if(landscapeMode){
			AbsListView.LayoutParams mParams = new AbsListView.LayoutParams
					(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			mRowView.setLayoutParams(mParams);
		} else {
			AbsListView.LayoutParams mParams = new AbsListView.LayoutParams
					(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			mRowView.setLayoutParams(mParams);
		}		
		
		return mRowView;
	}

	@SuppressWarnings("deprecation")
	public APSocialCampaignItemRow(Context mcontext) {
		super(mcontext);
		this.context = mcontext;
 
		// The context must be an Activity or the cast throws; the scale is recomputed each time a
		// row is built.
		APDisplayUtils.initScale( (Activity)this.context);
		this.widthScale = APDisplayUtils.getWidthScale();
		this.heightScale = APDisplayUtils.getHeightScale();
				
		LinearLayout rootLayout = new LinearLayout(context);
		// The 162-unit root height is the 152-unit content line plus the 10-unit divider added at
		// the end.
		LinearLayout.LayoutParams rootParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(162 * heightScale));
		rootLayout.setLayoutParams(rootParams); 
		rootLayout.setOrientation(LinearLayout.VERTICAL);
						
		LinearLayout parentLayout = new LinearLayout(context);
		LinearLayout.LayoutParams parentParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(152 * heightScale));
		parentLayout.setLayoutParams(parentParams); 
		parentLayout.setOrientation(LinearLayout.HORIZONTAL);
		parentLayout.setGravity(Gravity.CENTER_VERTICAL);
		parentLayout.setId(0);
		// From Honeycomb on, the left padding is 14 units instead of 26; the right padding is 26
		// on every version.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			parentLayout.setPadding((int)(14*widthScale), 0, (int)(26*widthScale), 0);
		} else {
			parentLayout.setPadding((int)(26*widthScale), 0, (int)(26*widthScale), 0);
		}
		
		FrameLayout iconFl = new FrameLayout(context);
		LinearLayout.LayoutParams iconFlParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		iconFlParams.rightMargin = (int)(12 * widthScale);
		iconFl.setLayoutParams(iconFlParams);
		
		ImageView campaignIcon = new ImageView(context);
		// These margins hold only until the first bind, because the adapter replaces the icon's
		// layout params on every getView.
		FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams((int)(128 * widthScale), (int)(128 * widthScale));
		iconParams.leftMargin = (int)(18 * widthScale);
		iconParams.topMargin = (int)(6 * heightScale);
		campaignIcon.setLayoutParams(iconParams);
		campaignIcon.setId(1);
		iconFl.addView(campaignIcon);
		
		ImageView badgeIcon = new ImageView(context);
		// With no gravity set, the badge sits at the frame's top-left over the icon and is
		// stretched to 56×40 units by FIT_XY.
		FrameLayout.LayoutParams badgeParams = new FrameLayout.LayoutParams((int)(56 * widthScale), (int)(40 * heightScale));
		badgeIcon.setLayoutParams(badgeParams);
		badgeIcon.setScaleType(ImageView.ScaleType.FIT_XY);
		badgeIcon.setId(2);
		iconFl.addView(badgeIcon);
		
		parentLayout.addView(iconFl);
		
		
		LinearLayout contentsLayout = new LinearLayout(context);
		// Zero width with weight 1 gives this column all the width left after the icon frame.
		contentsLayout.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1)); 
		contentsLayout.setOrientation(LinearLayout.VERTICAL);
		contentsLayout.setGravity(Gravity.CENTER_VERTICAL);
		contentsLayout.setId(3);
		
		
		LinearLayout contentsLine1Layout = new LinearLayout(context);
		contentsLine1Layout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)); 
		contentsLine1Layout.setOrientation(LinearLayout.HORIZONTAL);
		contentsLine1Layout.setGravity(Gravity.CENTER_VERTICAL);
		
		TextView titleTv = new TextView(context);
		// Weight 1 lets the title fill the line up to the wrap-content end badge, and the adapter
		// ellipsizes any overflow.
		LinearLayout.LayoutParams titleTvParams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1F);
		titleTv.setLayoutParams(titleTvParams); 
		titleTv.setId(4);
		titleTv.setSingleLine();
		// Glyphs are drawn 10% narrower so more of the title fits on its single line.
		titleTv.setTextScaleX(0.9f);
		contentsLine1Layout.addView(titleTv);
		
		TextView endBadgeTv = new TextView(context);
		LinearLayout.LayoutParams endParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		endBadgeTv.setLayoutParams(endParams); 
		endBadgeTv.setId(8);
		endBadgeTv.setPadding((int)(8*widthScale), (int)(4*heightScale), (int)(8*widthScale), (int)(4*heightScale) );
		endBadgeTv.setGravity(Gravity.RIGHT);
		contentsLine1Layout.addView(endBadgeTv);
		
		contentsLayout.addView(contentsLine1Layout);
		
		
		LinearLayout contentsLine2Layout = new LinearLayout(context);
		contentsLine2Layout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)); 
		contentsLine2Layout.setOrientation(LinearLayout.HORIZONTAL);
		contentsLine2Layout.setGravity(Gravity.CENTER_VERTICAL);
		
		LinearLayout contentsLine2RightLayout = new LinearLayout(context);
		// Weight 1 gives the description and social type column the width left beside the reward
		// column.
		contentsLine2RightLayout.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1F)); 
		contentsLine2RightLayout.setOrientation(LinearLayout.VERTICAL);
		contentsLine2RightLayout.setGravity(Gravity.CENTER_VERTICAL);
		
		TextView descTv = new TextView(context);
		descTv.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)); 
		descTv.setId(5);
		descTv.setSingleLine();
		descTv.setTextScaleX(0.9f);
		contentsLine2RightLayout.addView(descTv);
		
		TextView socialTypeTv = new TextView(context);
		socialTypeTv.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)); 
		socialTypeTv.setId(6);
		socialTypeTv.setSingleLine();
		contentsLine2RightLayout.addView(socialTypeTv);
		
		contentsLine2Layout.addView(contentsLine2RightLayout);
		
		LinearLayout rewardLayout = new LinearLayout(context);
		LinearLayout.LayoutParams rewardParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rewardParams.leftMargin = (int)(12 * widthScale);
		rewardLayout.setLayoutParams(rewardParams); 
		rewardLayout.setOrientation(LinearLayout.VERTICAL);
		rewardLayout.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
		rewardLayout.setId(7);
		
		TextView rewardTv = new TextView(context);		
		// The fixed 64-unit height leaves room for the two lines the adapter writes into this view
		// at size 24.
		rewardTv.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, (int)(64 * heightScale))); 
		rewardTv.setId(9);
		rewardTv.setGravity(Gravity.RIGHT);
		rewardLayout.addView(rewardTv);
		
		contentsLine2Layout.addView(rewardLayout);
		
		contentsLayout.addView(contentsLine2Layout);
		
		parentLayout.addView(contentsLayout);
		
		rootLayout.addView(parentLayout);
		
		ImageView borderLayout = new ImageView(context);
		// This strip is the 10-unit divider between rows, which keeps the content line at 152 of
		// the root's 162 units.
		borderLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(10 * heightScale)));						
		borderLayout.setBackgroundColor(Color.parseColor("#f0f0f0"));
		rootLayout.addView(borderLayout);
				
		// The row adds one child, the root; the adapter finds the nested ids because findViewById
		// searches all descendants.
		addView(rootLayout);
	}
	
}
