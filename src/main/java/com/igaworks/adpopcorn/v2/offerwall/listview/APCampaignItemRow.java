/*
 * Builds one offerwall campaign row entirely in code: a frame holding a vertical column with the
 * content strip and a thin divider, a hidden overlay layer, and in landscape a strip on the right
 * edge. The static factory stores the orientation in a shared static flag and the constructor then
 * reads that flag, so the factory must set it before construction; a direct constructor call uses
 * whatever value the last factory call left. Every size is a design-pixel number multiplied by the
 * APDisplayUtils width or height scale and truncated to int. Child views get fixed ids 0 to 8 so a
 * caller can find them again with findViewById.
 */
package com.igaworks.adpopcorn.v2.offerwall.listview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.igaworks.adpopcorn.v2.common.APDisplayUtils;
import com.igaworks.adpopcorn.v2.offerwall.view.RoundedImageView;

public class APCampaignItemRow extends FrameLayout {

	private Context context;
	
	
	private double widthScale;
	private double heightScale;

	/**
	 * Static, so one value serves all instances; the constructor reads whatever value the most
	 * recent MakeItemListView call stored.
	 */
	private static boolean landscapeMode;
	
	/**
	 * Sets the orientation flag, builds the row and gives it layout params for its container: in
	 * landscape a fixed 630 by 162 design-pixel box (e.g. 945 by 243 px at scales of 1.5), with
	 * AbsListView params in grid mode and LinearLayout params otherwise; in portrait it fills its
	 * parent both ways.
	 */
	public static APCampaignItemRow MakeItemListView(Context context, boolean landmode, boolean gridViewMode){
		landscapeMode = landmode;
		
		APCampaignItemRow mRowView = new APCampaignItemRow(context, gridViewMode);
			
		if(landscapeMode){
			if(gridViewMode){
				AbsListView.LayoutParams mParams = new AbsListView.LayoutParams((int)(630d * APDisplayUtils.getWidthScale()), (int)(162d * APDisplayUtils.getHeightScale()));		
				mRowView.setLayoutParams(mParams);	
			}else{
				LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams((int)(630d * APDisplayUtils.getWidthScale()), (int)(162d * APDisplayUtils.getHeightScale()));
				mRowView.setLayoutParams(mParams);
				
			}
			
		}else{
			
			AbsListView.LayoutParams mParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);		
			mRowView.setLayoutParams(mParams);
		}		
			
		return mRowView;
	}
	
	public APCampaignItemRow(Context mcontext, boolean gridViewMode) {
		super(mcontext);
		
		this.context = mcontext;		
		FrameLayout.LayoutParams rootParams;
	
		LinearLayout.LayoutParams parentParams;
		LinearLayout.LayoutParams iconFlParams;
		LinearLayout.LayoutParams titleTvParams;
		LinearLayout.LayoutParams conditionTvParams;
				
		LinearLayout.LayoutParams rewardParams;
		RoundedImageView campaignIcon;
		
		FrameLayout.LayoutParams iconParams;
		ImageView playIcon;		
		FrameLayout.LayoutParams playParams;
		
		LinearLayout rootLayout;	
		LinearLayout parentLayout;				
		LinearLayout contentsLayout;
		TextView titleTv;
		TextView conditionTv;
		FrameLayout iconFl;
		LinearLayout rewardLayout;	
		ImageView borderLayout1;
		
		LinearLayout dimRootLl;
		
		LinearLayout.LayoutParams rewardTvParams;
		TextView rewardTv;
		
		// Refreshes the shared scale factors from the activity before they are read below; the
		// cast throws ClassCastException unless the context is an Activity.
		APDisplayUtils.initScale((Activity) context);
		
		widthScale = APDisplayUtils.getWidthScale();
		heightScale = APDisplayUtils.getHeightScale();

		rootLayout = new LinearLayout(context);
		// Root column size: in landscape the same 630 by 162 box as the factory, pinned to the top
		// of the frame; in portrait full width and 181 design pixels high, which is the 180-high
		// content strip plus room for the divider.
		if(landscapeMode) {
			if(gridViewMode) {
				rootParams = new FrameLayout.LayoutParams((int) (630d * widthScale), (int) (162d * heightScale));
			} else {
				rootParams = new FrameLayout.LayoutParams((int) (630d * widthScale), (int) (162d * heightScale));
			}
			
			rootParams.gravity = Gravity.TOP;	
		}
		else {
			rootParams = new FrameLayout.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) (181d * heightScale));
		}
		rootLayout.setLayoutParams(rootParams);
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		
		parentLayout = new LinearLayout(context);
		if(landscapeMode) {
			if(gridViewMode) {
				parentParams = new LinearLayout.LayoutParams((int) (610d * widthScale), (int) (161d * heightScale));
			} else {
				parentParams = new LinearLayout.LayoutParams((int) (610d * widthScale), (int) (157d * heightScale));
			}
		}
		else {
			parentParams = new LinearLayout.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) (180d * heightScale));
		}
		parentLayout.setLayoutParams(parentParams);
		parentLayout.setOrientation(LinearLayout.HORIZONTAL);
		parentLayout.setGravity(Gravity.CENTER_VERTICAL);
		// Ids 0 to 8 are assigned in building order so callers can look up the parts of a row;
		// they are unique only within one row.
		parentLayout.setId(0);
		if(landscapeMode){
			parentLayout.setPadding((int) (24d * widthScale), 0, (int) (24d * widthScale), 0);
		}else{
			parentLayout.setPadding((int) (24d * widthScale), 0, (int) (24d * widthScale), 0);
		}
		
		
		iconFl = new FrameLayout(context);
		// The icon box uses the width scale for both sides, so it stays square even when the width
		// and height scales differ.
		iconFlParams = new LinearLayout.LayoutParams((int) (124d * widthScale),(int) (124d * widthScale));
		iconFlParams.rightMargin = (int) (24d * widthScale);
		iconFl.setLayoutParams(iconFlParams);
		
		
		
		campaignIcon = new RoundedImageView(context, (float)(10d * widthScale));		
		iconParams = new FrameLayout.LayoutParams((int) (124d * widthScale),(int) (124d * widthScale));
		campaignIcon.setLayoutParams(iconParams);
		campaignIcon.setId(1);
		
		iconFl.addView(campaignIcon);
		
		// Overlay centred on the campaign icon inside the same frame; no image is set here, so it
		// shows nothing until a caller sets one.
		playIcon = new ImageView(context);
		playParams = new FrameLayout.LayoutParams((int) (74d * widthScale), (int) (74d * widthScale));
		playParams.gravity = Gravity.CENTER;
		playIcon.setLayoutParams(playParams);
		playIcon.setId(2);
		
		iconFl.addView(playIcon);
		
		parentLayout.addView(iconFl);
		
		
		contentsLayout = new LinearLayout(context);
		// Width 0 with weight 1 lets the text column take all the width left after the icon box,
		// its margin and the padding.
		contentsLayout.setLayoutParams(new LinearLayout.LayoutParams(0, AbsListView.LayoutParams.MATCH_PARENT, 1));
		contentsLayout.setOrientation(LinearLayout.VERTICAL);
		contentsLayout.setGravity(Gravity.CENTER_VERTICAL);
		contentsLayout.setId(3);
		
		titleTv = new TextView(context);		
		titleTvParams = new LinearLayout.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
		titleTvParams.bottomMargin = (int) (6d * heightScale);
		titleTv.setLayoutParams(titleTvParams);
		titleTv.setId(4);
		titleTv.setSingleLine();
		titleTv.setTextScaleX(0.9f);
		
		contentsLayout.addView(titleTv);
		
		conditionTv = new TextView(context);		
		conditionTvParams = new LinearLayout.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
		conditionTvParams.bottomMargin = (int) (5d * heightScale);
		conditionTv.setLayoutParams(conditionTvParams);
		conditionTv.setId(5);
		conditionTv.setTextScaleX(0.9f);
		conditionTv.setSingleLine();
		
		contentsLayout.addView(conditionTv);
		
		parentLayout.addView(contentsLayout);
		
		rewardLayout = new LinearLayout(context);		
		rewardParams = new LinearLayout.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT);
		rewardLayout.setLayoutParams(rewardParams);
		rewardLayout.setOrientation(LinearLayout.VERTICAL);
		rewardLayout.setGravity(Gravity.CENTER_VERTICAL);
		rewardLayout.setId(6);		
		
		rewardTvParams = new LinearLayout.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, (int) (42d * heightScale));
		rewardTv = new TextView(context);
		rewardTv.setLayoutParams(rewardTvParams);
		rewardTv.setId(7);
		// Keeps the reward badge at least 108 design pixels wide even for short reward text.
		rewardTv.setMinWidth((int) (108d * widthScale)); 
		rewardTv.setGravity(Gravity.CENTER);
		
		rewardLayout.addView(rewardTv);
		
	
		// The reward layout is placed in the text column, under the condition line, not to the
		// right of it.
		contentsLayout.addView(rewardLayout);
		rootLayout.addView(parentLayout);
														
		
		// divider is at least one pixel high
		int border = 1;
		// For example, a height scale of 2.5 gives 2 px, while 0.8 truncates to 0 and keeps the 1
		// px default.
		if((int) (1d * heightScale) > 1) {
			border = (int) (1d * heightScale);
		}

		borderLayout1 = new ImageView(context);
		borderLayout1.setLayoutParams(new LinearLayout.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, border));
		borderLayout1.setBackgroundColor(Color.parseColor("#ededed"));
		
		rootLayout.addView(borderLayout1);
		
		this.addView(rootLayout);
		
		dimRootLl = new LinearLayout(context);
		// The hidden layer reuses the content strip's params object, so it covers the same area;
		// it stays GONE until a caller finds it as id 8 and shows it.
		dimRootLl.setLayoutParams(parentParams);
		dimRootLl.setId(8);
		dimRootLl.setVisibility(View.GONE);

		this.addView(dimRootLl);
		
		
		if(landscapeMode){
			// In landscape a 20 design-pixel strip in the divider colour runs the full row height
			// at the frame's right edge, separating neighbouring cells.
			borderLayout1 = new ImageView(context);
			FrameLayout.LayoutParams lParams = new FrameLayout.LayoutParams((int) (20d * widthScale), (int) (162d * heightScale));
			lParams.gravity = Gravity.RIGHT;
			borderLayout1.setLayoutParams(lParams);
			borderLayout1.setBackgroundColor(Color.parseColor("#ededed"));
			this.addView(borderLayout1);
		}
		
	}

}
