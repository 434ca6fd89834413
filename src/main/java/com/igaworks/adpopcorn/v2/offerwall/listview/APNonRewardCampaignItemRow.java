/*
 * Builds one offerwall card entirely in code: a white vertical layout holding an icon-and-name
 * card, a thin grey divider, and a horizontal strip with a RatingBar and a rating TextView. The
 * static MakeItemListView builds the row and gives it AbsListView layout params so an adapter's
 * getView can return it. The children get ids 0 to 3 (icon, name, rating bar, rating text), which
 * APNonRewardCampaignAdapter uses to find them. Each size is a base number times the width or
 * height scale from APDisplayUtils, with smaller bases in landscape.
 */
package com.igaworks.adpopcorn.v2.offerwall.listview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.igaworks.adpopcorn.v2.common.APDisplayUtils;

public class APNonRewardCampaignItemRow extends LinearLayout{
	
	private Context context;
	private double widthScale = 0;
	private double heightScale = 0;
	
    /**
     * Width is 200 units in landscape or 220 in portrait times the width scale, e.g. 220 * 1.5 =
     * 330 px; height wraps the children.
     */
    public static APNonRewardCampaignItemRow MakeItemListView(Context context, boolean isLandscapeMode) {
		
		APNonRewardCampaignItemRow mRowView = new APNonRewardCampaignItemRow(context, isLandscapeMode);
		
		AbsListView.LayoutParams mParams = null;
		if(isLandscapeMode){
			mParams = new AbsListView.LayoutParams((int)(200 * APDisplayUtils.getWidthScale()), AbsListView.LayoutParams.WRAP_CONTENT);			
		}else{
			mParams = new AbsListView.LayoutParams((int)(220 * APDisplayUtils.getWidthScale()), AbsListView.LayoutParams.WRAP_CONTENT);
		}
		
		mRowView.setLayoutParams(mParams);
		
		return mRowView;
	}
	
	public APNonRewardCampaignItemRow(Context mcontext, boolean isLandscapeMode) {
		super(mcontext);
		context = mcontext;
		
		// The context is cast to Activity, so the row must be built from an Activity context or
		// this throws ClassCastException; the scales are read right after they are set up.
		APDisplayUtils.initScale((Activity)(context));
		
		widthScale = APDisplayUtils.getWidthScale();
		heightScale = APDisplayUtils.getHeightScale();
		
		//Main Layout(vertical) Attribute========
		setOrientation(LinearLayout.VERTICAL);
		setBackgroundColor(Color.parseColor("#ffffff"));
		setGravity(Gravity.CENTER_HORIZONTAL);
		//=======================================
		
		//App Card Layout(vertical)==============
		LinearLayout appCardLayout = new LinearLayout(context);
		
		if(isLandscapeMode){
			// A fixed card height (235 or 260 units times heightScale) bounds the icon and the
			// weighted name view below it.
			appCardLayout.setLayoutParams(new LayoutParams((int)(200 * widthScale), (int)(235 * heightScale)));
		}else{
			appCardLayout.setLayoutParams(new LayoutParams((int)(220 * widthScale), (int)(260 * heightScale)));
		}
		
		appCardLayout.setOrientation(LinearLayout.VERTICAL);
		appCardLayout.setBackgroundColor(Color.parseColor("#ffffff"));
		// Top padding of 22 units pushes the icon down from the card edge.
		appCardLayout.setPadding(0, (int)(22 * heightScale), 0, 0);
		//=======================================
			
		this.addView(appCardLayout);
		
		//App ICON ImageView=====================
		ImageView nonRewardAppIconIv = new ImageView(context);
		LayoutParams nonRewardIconIvParams = null;
		
		if(isLandscapeMode){
			nonRewardIconIvParams = new LayoutParams((int)(144 * widthScale), (int)(144 * widthScale));
		}else{
			nonRewardIconIvParams = new LayoutParams((int)(160 * widthScale), (int)(160 * widthScale));			
		}
		
		nonRewardIconIvParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;

		nonRewardAppIconIv.setLayoutParams(nonRewardIconIvParams);
		// Id 0 is how the adapter finds the icon.
		nonRewardAppIconIv.setId(0);
		appCardLayout.addView(nonRewardAppIconIv);
		//=======================================
		
		//APP Name TextView======================
		TextView nonRewardAppNameTv = new TextView(context);
		LayoutParams nonRewardAppNameTvParams = null;
		
		if(isLandscapeMode){
			// Height 0 with weight 1 lets the name take whatever card height is left under the
			// icon and top padding.
			nonRewardAppNameTvParams = new LayoutParams((int)(200 * widthScale), 0, 1f);
		}else{
			nonRewardAppNameTvParams = new LayoutParams((int)(220 * widthScale), 0, 1f);			
		}
		
		nonRewardAppNameTv.setLayoutParams(nonRewardAppNameTvParams);
		nonRewardAppNameTv.setId(1);
		nonRewardAppNameTv.setGravity(Gravity.CENTER_VERTICAL);
		appCardLayout.addView(nonRewardAppNameTv);
		//=======================================
	
		//Border ImageView=======================
		ImageView borderIv = new ImageView(context);
		borderIv.setBackgroundColor(Color.parseColor("#edeff1"));
		
		LayoutParams borderTvParams = null;
		
		if(isLandscapeMode){
			// Divider 20 units narrower than the card, 3 units tall, with a 10-unit top gap.
			borderTvParams = new LayoutParams((int)(180 * widthScale), (int)(3 * heightScale));			
		}else{
			borderTvParams = new LayoutParams((int)(200 * widthScale), (int)(3 * heightScale));
		}
		
		borderTvParams.topMargin = (int)(10 * heightScale);
		borderIv.setLayoutParams(borderTvParams);
		this.addView(borderIv);
		//=======================================
		
		//App Rating Information Layout(horizontal)
		LinearLayout appRatingLayout = new LinearLayout(context);
		LayoutParams appRatingLayoutParams = null;
		
		if(isLandscapeMode){
			// Strip height (45 or 50 units) also sets the rating text height below, so the two
			// line up.
			appRatingLayoutParams = new LayoutParams((int)(200 * widthScale), (int)(45 * heightScale));
		}else{
			appRatingLayoutParams = new LayoutParams((int)(220 * widthScale), (int)(50 * heightScale));	
		}
		
		appRatingLayout.setLayoutParams(appRatingLayoutParams);
		appRatingLayout.setOrientation(LinearLayout.HORIZONTAL);
		appRatingLayout.setBackgroundColor(Color.parseColor("#ffffff"));
		appRatingLayout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
			
        //Ratingbar  
		RatingBar ratingBar = new RatingBar(context);
		LayoutParams ratingBarParams = null;
		
		if(isLandscapeMode){
			// Bar width equals five star tiles of the size used in the adapter's setRatingIv: 5 *
			// 25 = 125 in landscape, 5 * 30 = 150 in portrait.
			ratingBarParams = new LayoutParams((int)(125 * widthScale), (int)(25 * heightScale));	
		}else{
			ratingBarParams = new LayoutParams((int)(150 * widthScale), (int)(30 * heightScale));			
		}
		
		ratingBarParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
		ratingBarParams.leftMargin = (int)(10 * widthScale);
		ratingBar.setLayoutParams(ratingBarParams);
		ratingBar.setPadding(0, 0, 0, 0);
		ratingBar.setId(2);
		appRatingLayout.addView(ratingBar);
			
		//Rating TextView
		TextView nonRewardRatingTv = new TextView(context);
		LayoutParams nonRewardRatingTvParams = null;
		
		if(isLandscapeMode){
			// Width 0 with weight 1 gives the rating text the rest of the strip after the bar and
			// its left margin; the text is right-aligned.
			nonRewardRatingTvParams = new LayoutParams(0,(int)(45 * heightScale), 1);
		}else{
			nonRewardRatingTvParams = new LayoutParams(0,(int)(50 * heightScale), 1);
		}
		
		nonRewardRatingTv.setLayoutParams(nonRewardRatingTvParams);
		nonRewardRatingTv.setId(3);
		nonRewardRatingTv.setPadding(0, 0, (int)(10*widthScale), 0);
		nonRewardRatingTv.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
		nonRewardRatingTv.setSingleLine();
		nonRewardRatingTv.setBackgroundColor(Color.parseColor("#ffffff"));
		appRatingLayout.addView(nonRewardRatingTv);
		
		// Added last, so the rating strip sits below the divider.
		this.addView(appRatingLayout);
		//=======================================
	}
}
