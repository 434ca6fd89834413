/*
 * Builds, in code, a fixed-height row view: a horizontal strip with a column of three single-line
 * text views on the left and a fixed-size text view on the right, followed by a thin colored
 * separator strip. No text or images are set here. The children get ids 0 to 5 so that code
 * holding the view can reach them with findViewById. Sizes are base numbers times the
 * APDisplayUtils scales, which this class reads without calling initScale.
 */
package com.igaworks.adpopcorn.v2.offerwall.item;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.igaworks.adpopcorn.v2.common.APDisplayUtils;

public class PlaceholderItemView extends LinearLayout {
	private double widthScale ;
	private double heightScale;
	
	/**
	 * Gives the view AbsListView.LayoutParams that fill the parent in both directions for either
	 * value of isDualView.
	 */
	public static PlaceholderItemView create(Context context, boolean isDualView) {
		PlaceholderItemView ret = new PlaceholderItemView(context, isDualView);
		if (isDualView) {
			ret.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		} else {
			ret.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		}
		
		return ret;
	}
		
	public PlaceholderItemView(Context context, boolean isDualView) {
		super(context);
		this.widthScale = APDisplayUtils.getWidthScale();
		this.heightScale = APDisplayUtils.getHeightScale();
		
		
		LinearLayout rootAP = new LinearLayout(context);
		// The root's 162 units of height are exactly the 152-unit content row plus the 10-unit
		// separator added below it.
		rootAP.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, (int)(162* heightScale)));
		rootAP.setOrientation(LinearLayout.VERTICAL);
		
	 	
	 	LinearLayout wAP0000 = new LinearLayout(context);
	 	wAP0000.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, (int)(152* heightScale)));
	 	wAP0000.setOrientation(LinearLayout.HORIZONTAL);
	 	wAP0000.setGravity(Gravity.CENTER_VERTICAL);
	 	wAP0000.setId(0);
	 	wAP0000.setPadding((int)(26*this.widthScale), 0, (int)(26*this.widthScale), 0);
	 	 	
	 	LinearLayout wAP00000 = new LinearLayout(context);
	 	// Zero width with weight 1 lets the text column take the row width left after the 26-unit
	 	// side paddings and the right-hand view with its 12-unit left margin. For example, at
	 	// width scale 1 on a 720 px row that is 720 - 52 - 142 - 12 = 514 px.
	 	wAP00000.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.FILL_PARENT,(float)1.0));	//parent = wAP0000
	 	wAP00000.setOrientation(LinearLayout.VERTICAL);
	 	wAP00000.setGravity(Gravity.CENTER_VERTICAL);
	 	wAP00000.setId(1);
	 		 	
	 	TextView wAP000000 = new TextView(context);	//parent = wAP00000
	 	LinearLayout.LayoutParams pLAP000000 = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
	 	pLAP000000.bottomMargin = (int)(6* heightScale);
	 	wAP000000.setLayoutParams(pLAP000000);	 	
	 	wAP000000.setId(2);
	 	wAP000000.setSingleLine();
	 	wAP00000.addView(wAP000000);
	 	 	
		TextView wAP000001 = new TextView(context);	//parent = wAP00000			
	 	LinearLayout.LayoutParams pLAP000001 = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
	 	pLAP000001.bottomMargin = (int)(6* heightScale);
		wAP000001.setLayoutParams(pLAP000001);
		wAP000001.setId(3);
		wAP000001.setSingleLine();
		wAP00000.addView(wAP000001);
		
		TextView wAP000002 = new TextView(context);	//parent = wAP00000
		wAP000002.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		wAP000002.setId(4);
		wAP000002.setSingleLine();
		wAP00000.addView(wAP000002);
		
		wAP0000.addView(wAP00000);
				 	 	 	
	 	TextView wAP00001 = new TextView(context);	//parent = wAP0000
	 	// The right-hand view has a fixed 142 by 64 size and is centered within the 152-unit row
	 	// by the row's vertical-center gravity.
	 	LinearLayout.LayoutParams pLAP00001 = new LinearLayout.LayoutParams((int)(142* widthScale), (int)(64* heightScale));
	 	pLAP00001.leftMargin = (int)(12*this.widthScale);
	 	wAP00001.setLayoutParams(pLAP00001);	 	
	 	wAP00001.setId(5);
	 	wAP00001.setGravity(Gravity.CENTER);
	 	wAP00001.setPadding(0,0,0,0); 	 	 	
	 	wAP0000.addView(wAP00001);

	 	
	 	rootAP.addView(wAP0000);
	 	
	 		 	 	
	 	ImageView wAP1 = new ImageView(context);	//parent = rootAP
	 	wAP1.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, (int)(10* heightScale)));
	 	wAP1.setBackgroundColor(Color.parseColor("#f0f0f0"));
	  	rootAP.addView(wAP1);
	 		 	
		addView(rootAP);
	}
}
