/*
 * Builds, entirely in code, one offer card for a list or grid: a vertical column holding a
 * fixed-size box with a square image over a title, then a thin divider strip, then a row with a
 * rating bar beside a rating text. Every pixel size is a base number times the width or height
 * scale from APDisplayUtils, and the compact flag picks the smaller set of base numbers. The
 * image, title, rating bar and rating text get ids 0 to 3, which OfferListAdapter passes to
 * findViewById to fill the card, so those ids and child types must stay in step with the adapter.
 */
package com.igaworks.adpopcorn.v2.offerwall.item;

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

public class OfferCardView extends LinearLayout {
	
	private double widthScale;
	private double heightScale;
	private Context context;
	
	/**
	 * Constructs the card and then gives it AbsListView.LayoutParams, because it is handed to a
	 * list-type parent. The width is 200 or 220 times the width scale, e.g. (int)(200 * 1.5) = 300
	 * px when compact, and the height wraps the content. The scale is read only after the
	 * constructor has called initScale.
	 */
	public static OfferCardView create(Context context, boolean compact) {
		OfferCardView ret = new OfferCardView(context, compact);
		AbsListView.LayoutParams param = null;
		
		if (compact) {
			param = new AbsListView.LayoutParams((int)(200 * APDisplayUtils.getWidthScale()), LayoutParams.WRAP_CONTENT);
			ret.setLayoutParams(param);
		} else {
			param = new AbsListView.LayoutParams((int)(220 * APDisplayUtils.getWidthScale()), LayoutParams.WRAP_CONTENT);
			ret.setLayoutParams(param);
		}
		
		return ret;
	}

	/**
	 * The context is cast to Activity for initScale, so passing any other Context throws
	 * ClassCastException; the scales are cached in fields right after.
	 */
	public OfferCardView(Context context, boolean compact) {
		super(context);
		this.context = context;
		APDisplayUtils.initScale((Activity)this.context);
		this.widthScale = APDisplayUtils.getWidthScale();
		this.heightScale = APDisplayUtils.getHeightScale();
		
		//rootAP
		this.setOrientation(LinearLayout.VERTICAL);
		this.setBackgroundColor(Color.parseColor("#ffffff"));
		this.setGravity(Gravity.CENTER_HORIZONTAL);
		
		LinearLayout wAP0 = new LinearLayout(this.context);
		if( compact )
			wAP0.setLayoutParams(new LinearLayout.LayoutParams((int)(200*this.widthScale), (int)(235*this.heightScale)));
		else
			wAP0.setLayoutParams(new LinearLayout.LayoutParams((int)(220*this.widthScale), (int)(260*this.heightScale)));
		wAP0.setOrientation(LinearLayout.VERTICAL);	
		wAP0.setBackgroundColor(Color.parseColor("#ffffff"));
		wAP0.setPadding(0, (int)(22*this.heightScale), 0, 0);
		
		this.addView(wAP0);
		
		ImageView wAP00 = new ImageView(this.context);		//parent = wAP0
		LinearLayout.LayoutParams pLAP00 = null;
		// Both sides use widthScale so the image stays square whatever the height scale is.
		if( compact )
			pLAP00 = new LinearLayout.LayoutParams((int)(144 * this.widthScale),(int)(144 * this.widthScale));
		else
			pLAP00 = new LinearLayout.LayoutParams((int)(160 * this.widthScale),(int)(160 * this.widthScale));
		
		pLAP00.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;		
		wAP00.setLayoutParams(pLAP00);		
		wAP00.setId(0);		
		wAP0.addView(wAP00);
		
		TextView wAP01 = new TextView(this.context);	//parent = wAP0
		LinearLayout.LayoutParams pLAP01 = null;
		// Zero height with weight 1 lets the title take whatever height of the box is left after
		// the 22-unit top padding and the image.
		if(compact)
			pLAP01 = new LinearLayout.LayoutParams((int)(200* this.widthScale), 0, 1);
		else
			pLAP01 = new LinearLayout.LayoutParams((int)(220* this.widthScale), 0, 1);
		
		wAP01.setLayoutParams(pLAP01);
		wAP01.setId(1);
		wAP01.setGravity(Gravity.CENTER_VERTICAL);    		
		wAP0.addView(wAP01);
		
		ImageView wAP1 = new ImageView(this.context);
		wAP1.setBackgroundColor(Color.parseColor("#edeff1"));	
 		LinearLayout.LayoutParams pLAP1 = null;
 		// The divider is 20 units narrower than the card, so the root's centered gravity leaves a
 		// 10-unit gap on each side.
 		if( compact )
 			pLAP1 = new LinearLayout.LayoutParams((int)(180* this.widthScale), (int)(3* this.heightScale));
 		else
 			pLAP1 = new LinearLayout.LayoutParams((int)(200* this.widthScale), (int)(3* this.heightScale));
 		
 		pLAP1.topMargin = (int)(10*this.heightScale);
		wAP1.setLayoutParams(pLAP1);		
		this.addView(wAP1);
				
		
		LinearLayout wAP2 = new LinearLayout(this.context);
		LinearLayout.LayoutParams pLAP2 = null;
		if( compact )
			pLAP2 = new LinearLayout.LayoutParams((int)(200*this.widthScale), (int)(45 * this.heightScale));
		else
			pLAP2 = new LinearLayout.LayoutParams((int)(220*this.widthScale), (int)(50 * this.heightScale));
		
		wAP2.setLayoutParams(pLAP2);
		wAP2.setOrientation(LinearLayout.HORIZONTAL);
		wAP2.setBackgroundColor(Color.parseColor("#ffffff"));
	    wAP2.setGravity(Gravity.CENTER);
		
		this.addView(wAP2);
	 		 	
		RatingBar wAP20 = new RatingBar(this.context);
		LinearLayout.LayoutParams pLAP20= null;
		if(compact)
			pLAP20 = new LinearLayout.LayoutParams((int)(125* this.widthScale), (int)(25 * this.heightScale));
		else
			pLAP20 = new LinearLayout.LayoutParams((int)(150* this.widthScale), (int)(30 * this.heightScale));
		
		pLAP20.gravity = Gravity.CENTER;
		pLAP20.leftMargin = (int)(10*this.widthScale);
		wAP20.setLayoutParams(pLAP20);
		wAP20.setPadding(0, 0, 0, 0);

		wAP20.setId(2);
		wAP2.addView(wAP20);
				
		TextView wAP21 = new TextView(this.context);//parent = wAP2
		LinearLayout.LayoutParams pLAP21 = null;
		// Zero width with weight 1 gives the rating text the row width left after the rating bar
		// and its 10-unit left margin. Right gravity and right padding keep the number near the
		// card's right edge.
		if(compact)
			pLAP21 = new LinearLayout.LayoutParams(0, (int)(45 * this.heightScale), 1);
		else
			pLAP21 = new LinearLayout.LayoutParams(0, (int)(50 * this.heightScale), 1);
		
		wAP21.setLayoutParams(pLAP21);
		wAP21.setId(3);
		wAP21.setPadding(0, 0, (int)(10*this.widthScale), 0);
		wAP21.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
		wAP21.setSingleLine();
		wAP21.setBackgroundColor(Color.parseColor("#ffffff"));
	    wAP2.addView(wAP21);
	}
}
