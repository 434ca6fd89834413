/*
 * Builds a horizontal tab bar 96 scaled units high with a solid bgColor background and 26-unit
 * side margins. buildLayout adds, from left to right, a start tab, an event tab, a 2 px white
 * separator, a normal tab made of a title plus an icon, and an end tab. The four tabs share one
 * weighted LayoutParams, so they split the width left over by the separator equally. Their ids 0
 * to 6 do not follow visual order, and no text is set here.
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

import com.igaworks.adpopcorn.v2.common.AssetUtils;

public class TabItemLayout extends LinearLayout {
	private Context context;
	private double widthScale;
	private double heightScale;
	
	public TabItemLayout(Context context, double widthScale, double heightScale, boolean pushAlign, String bgColor){
		super(context);
		
		this.context = context;
		this.widthScale = widthScale;
		this.heightScale = heightScale;
		
		LinearLayout.LayoutParams barLayoutParam = null;				
		// pushAlign gives a fixed 1080-unit width centred in the parent, for example 540 px at
		// widthScale 0.5; otherwise the bar fills the parent's width.
		if(pushAlign == true){
			barLayoutParam = new LinearLayout.LayoutParams((int)(1080 * widthScale), (int)(96 * heightScale));			
			barLayoutParam.gravity = Gravity.CENTER;
		}else{			
			barLayoutParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(96 * heightScale));
		}
		barLayoutParam.leftMargin = (int)((double)26 * widthScale);
		barLayoutParam.rightMargin = (int)((double)26 * widthScale);		
		
		this.setLayoutParams(barLayoutParam);
		this.setBackgroundColor(Color.parseColor(bgColor));
		this.setOrientation(LinearLayout.HORIZONTAL);		
		this.setGravity(Gravity.CENTER);
		
		buildLayout();
	}

	private void buildLayout(){		
		LinearLayout.LayoutParams param = null;
		
		// One params object with width 0 and weight 1 is reused by tabStart, normalTab, tabEnd and
		// tabEvent, so changing it changes all four.
		param = new LinearLayout.LayoutParams(0, (int)(58 * heightScale), 1.0F);
		
		TextView tabStart = new TextView(context);
		tabStart.setLayoutParams(param);
		tabStart.setTypeface(Typeface.DEFAULT);
		tabStart.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(28 * heightScale));
		tabStart.setGravity(Gravity.CENTER);
		tabStart.setSingleLine();
		tabStart.setId(0);
		
		
		LinearLayout normalTab = new LinearLayout(context);
		normalTab.setLayoutParams(param);
		normalTab.setOrientation(LinearLayout.HORIZONTAL);
		normalTab.setGravity(Gravity.CENTER);
		normalTab.setId(1);
		
		
		TextView tabNormalTitle = new TextView(context);
		// The title inside the normal tab wraps its content and leaves a 6-unit gap before the
		// 32-unit icon.
		LinearLayout.LayoutParams innerParam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, (int)(58 * heightScale));
		innerParam.rightMargin = (int)(6 * widthScale);
		tabNormalTitle.setLayoutParams(innerParam);
		tabNormalTitle.setTypeface(Typeface.DEFAULT);
		tabNormalTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(28 * heightScale));
		tabNormalTitle.setGravity(Gravity.CENTER);
		tabNormalTitle.setSingleLine();
		tabNormalTitle.setId(2);		
		
		ImageView tabNewIcon = new ImageView(context);
		tabNewIcon.setId(3);
		tabNewIcon.setLayoutParams(new LinearLayout.LayoutParams((int)(32 * widthScale), (int)(32 * widthScale)));
		Bitmap iconBitmap = AssetUtils.loadBitmap(context, "com/igaworks/adpopcorn/res/ic_n.png");
		if(iconBitmap != null){
			tabNewIcon.setImageBitmap(iconBitmap);
		}
		
		normalTab.addView(tabNormalTitle);
		normalTab.addView(tabNewIcon);
		
		
		
		TextView tabEnd = new TextView(context);
		tabEnd.setLayoutParams(param);
		tabEnd.setTypeface(Typeface.DEFAULT);
		tabEnd.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(28 * heightScale));
		tabEnd.setGravity(Gravity.CENTER);
		tabEnd.setSingleLine();
		tabEnd.setId(4);
		
		
		TextView tabEvent = new TextView(context);
		tabEvent.setLayoutParams(param);
		tabEvent.setTypeface(Typeface.DEFAULT);
		tabEvent.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(28 * heightScale));
		tabEvent.setGravity(Gravity.CENTER);
		tabEvent.setSingleLine();				
		tabEvent.setId(5);
		
		ImageView seprator = new ImageView(context);
		// Fixed at 2 px wide whatever the scale, so it is not weighted and keeps its width.
		seprator.setLayoutParams(new LinearLayout.LayoutParams(2, (int)(58 * heightScale)));
		seprator.setBackgroundColor(Color.WHITE);
		seprator.setId(6);
		
		// The add order sets the visual order start, event, separator, normal, end, whose ids are
		// 0, 5, 6, 1 and 4.
		this.addView(tabStart);
		this.addView(tabEvent);
		this.addView(seprator);
		this.addView(normalTab);
		this.addView(tabEnd);		
		
	}
}
