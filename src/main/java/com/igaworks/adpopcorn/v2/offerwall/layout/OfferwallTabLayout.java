/*
 * Builds a horizontal tab bar filled with the given theme colour. It holds four equal-width tabs
 * and a thin white divider between the second and third. The tab texts are never set here; each
 * child gets an id from 0 to 6 so that other code can find it and fill it. A landscape flag
 * switches the bar from full width to a fixed, centred width.
 */
package com.igaworks.adpopcorn.v2.offerwall.layout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.igaworks.adpopcorn.v2.common.APResourceManager;

public class OfferwallTabLayout extends LinearLayout {

	private Context context = null;
	private double widthScale = 1.0;
	private double heightScale = 1.0;
	
	/**
	 * themeColor goes through Color.parseColor, which throws IllegalArgumentException for a string
	 * it cannot parse.
	 */
	public OfferwallTabLayout(Context context, double widthScale, double heightScale, boolean landscapeModes, String themeColor){
		super(context);
		
		this.context = context;
		this.widthScale = widthScale;
		this.heightScale = heightScale;
		

		LayoutParams params = null;
		// Landscape gives a fixed width of 1080 × widthScale (540 px at 0.5), centred by gravity;
		// otherwise the bar fills its parent. Both cases are 96 × heightScale high.
		if (landscapeModes)
		{
			params = new LayoutParams((int)(1080 * widthScale), (int)(96 * heightScale));
			params.gravity = Gravity.CENTER;
		}else
			params = new LayoutParams(LayoutParams.FILL_PARENT, (int)(96 * heightScale));
		
		// The 26 px side margins apply in both branches.
		params.leftMargin = (int)(26 * widthScale);
		params.rightMargin = (int)(26 * widthScale);
		
		this.setLayoutParams(params);
		this.setBackgroundColor(Color.parseColor(themeColor));
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
				
		this.initLayout();
	}
	
	private void initLayout()
	{
		// One params object is shared by four views, so changing it changes all four. Width 0 with
		// weight 1 splits the space left after the 2-pixel divider equally among them.
		LayoutParams commonTabParams = new LayoutParams(0, (int)(58 * heightScale), 1.0f);
		
		TextView offerwallTabTv = new TextView(context);
		offerwallTabTv.setLayoutParams(commonTabParams);
		offerwallTabTv.setTypeface(Typeface.DEFAULT);
		offerwallTabTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(28 * heightScale));
		offerwallTabTv.setGravity(Gravity.CENTER);
		offerwallTabTv.setSingleLine();
		offerwallTabTv.setId(0);
		
		
		// 소셜 Tab
		LinearLayout promotingTabLl = new LinearLayout(context);
		promotingTabLl.setLayoutParams(commonTabParams);
		promotingTabLl.setOrientation(LinearLayout.HORIZONTAL);
		promotingTabLl.setGravity(Gravity.CENTER);
		promotingTabLl.setId(1);
		
		TextView promotingTabTv = new TextView(context);
		// The promoting text wraps its content and leaves a 6 × widthScale gap before the badge.
		LayoutParams promotingTabTvParams = new LayoutParams(LayoutParams.WRAP_CONTENT, (int)(58 * heightScale));
		promotingTabTvParams.rightMargin = (int)(6 * widthScale);
		promotingTabTv.setLayoutParams(promotingTabTvParams);
		promotingTabTv.setTypeface(Typeface.DEFAULT);
		promotingTabTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(28 * heightScale));
		promotingTabTv.setGravity(Gravity.CENTER);
		promotingTabTv.setSingleLine();
		promotingTabTv.setId(2);
		
		ImageView socialNewBadgeIv = new ImageView(context);
		socialNewBadgeIv.setId(3);
		// Both sides use widthScale, so the badge stays square: at 0.75 it is (int)24.0 = 24 px.
		socialNewBadgeIv.setLayoutParams(new LayoutParams((int)(32 * widthScale), (int)(32 * widthScale)));
		Bitmap newBadgeImage = APResourceManager.getBitmapResource(context, "com/igaworks/adpopcorn/res/ic_n.png");
		// If the bitmap loads as null, the badge stays blank but still takes its square of space.
		if(newBadgeImage != null){
			socialNewBadgeIv.setImageBitmap(newBadgeImage);
		}
		
		promotingTabLl.addView(promotingTabTv);
		promotingTabLl.addView(socialNewBadgeIv);
		
		TextView historyTabTv = new TextView(context);
		historyTabTv.setLayoutParams(commonTabParams);
		historyTabTv.setTypeface(Typeface.DEFAULT);
		historyTabTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(28 * heightScale));
		historyTabTv.setGravity(Gravity.CENTER);
		historyTabTv.setSingleLine();
		historyTabTv.setId(4);
		
		TextView premiumTabTv = new TextView(context);
		premiumTabTv.setLayoutParams(commonTabParams);
		premiumTabTv.setTypeface(Typeface.DEFAULT);
		premiumTabTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(28 * heightScale));
		premiumTabTv.setGravity(Gravity.CENTER);
		premiumTabTv.setSingleLine();
		premiumTabTv.setId(5);
		
		ImageView premiumTabDividerIv = new ImageView(context);
		// The divider is 2 raw pixels wide and does not scale.
		LayoutParams tabDividerParams = new LayoutParams(2, (int)(58 * heightScale));
		premiumTabDividerIv.setLayoutParams(tabDividerParams);
		premiumTabDividerIv.setBackgroundColor(Color.WHITE);
		premiumTabDividerIv.setId(6);
		
		
		// Add order sets the left-to-right order: offerwall, premium, divider, promoting, history.
		// This differs from the id order, so look children up by id, not by index.
		this.addView(offerwallTabTv);
		this.addView(premiumTabTv);
		this.addView(premiumTabDividerIv);
		this.addView(promotingTabLl);
		this.addView(historyTabTv);
	}
}
