/*
 * Builds a horizontal tab strip of three equal-width cells: a text tab, a middle cell holding a
 * text and a small icon, and a third text tab. Widths come from weights, while heights and text
 * sizes scale with unitY, so at unitY 1.0 each cell is 58 px high inside a 96 px strip. Ids 0 to 4
 * let other code find the cells and set their text.
 */
package com.igaworks.adpopcorn.activity.layout;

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

public class TabItemLayout extends LinearLayout {
	private Context context;
	private double unitX;
	private double unitY;
	
	public TabItemLayout(Context context, double unitX, double unitY, boolean fillParent, String backgroundColor) {
		super(context);
		this.context = context;
		this.unitX = unitX;
		this.unitY = unitY;
		
		LinearLayout.LayoutParams params;
		// When fillParent is true the strip gets a fixed width of 1080*unitX, centered in its
		// parent; when it is false the strip fills the parent's width instead.
		if (fillParent) {
			params = new LinearLayout.LayoutParams((int)(1080.0*unitX), (int)(96.0*unitY));
			params.gravity = Gravity.CENTER;
		} else
			params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, (int)(96.0*unitY));
		// Both branches get 26*unitX margins on each side.
		params.leftMargin = (int)(26.0*unitX);
		params.rightMargin = (int)(26.0*unitX);
		this.setLayoutParams(params);
		this.setBackgroundColor(Color.parseColor(backgroundColor));
		this.setOrientation(LinearLayout.HORIZONTAL);
		this.setGravity(Gravity.CENTER);
		
		create();
	}
	
	private void create() {
		// One params object with zero width and weight 1 is shared by tab0, tab1_container and
		// tab3, so the three split the width evenly and a change to it affects all three.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, (int)(58.0*unitY), 1);
			TextView tab0 = new TextView(context);
			tab0.setLayoutParams(layoutParams);
			tab0.setTypeface(Typeface.DEFAULT);
			tab0.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(30.0*unitY));
			tab0.setGravity(Gravity.CENTER);
			tab0.setId(0);
			
				LinearLayout tab1_container = new LinearLayout(context);
				// Wraps the text width so the icon sits right after it, 6*unitX away.
				LinearLayout.LayoutParams tab2LayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, (int)(58.0*unitY));
				tab2LayoutParams.rightMargin = (int)(6.0*unitX);
				tab1_container.setLayoutParams(layoutParams);
				tab1_container.setOrientation(LinearLayout.HORIZONTAL);
				tab1_container.setGravity(Gravity.CENTER);
				tab1_container.setId(1);
				
					TextView tab1 = new TextView(context);
					tab1.setLayoutParams(tab2LayoutParams);
					tab1.setTypeface(Typeface.DEFAULT);
					tab1.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(30.0*unitY));
					tab1.setGravity(Gravity.CENTER);
					tab1.setId(2);
					
					String filePath = "com/igaworks/adpopcorn/res/ic_n.png";
					
					ImageView tab2 = new ImageView(context);
					tab2.setId(3);
					tab2.setLayoutParams(new LinearLayout.LayoutParams((int)(32.0*unitX), (int)(32.0*unitX)));
					// If the icon load returns null, the ImageView stays blank but still keeps its
					// 32*unitX size.
					Bitmap icon_n = APResourceManager.getBitmapResource(context,filePath);
					if(icon_n != null)
						tab2.setImageBitmap(icon_n);	
					
					tab1_container.addView(tab1);
					tab1_container.addView(tab2);
				TextView tab3 = new TextView(context);
				tab3.setLayoutParams(layoutParams);
				tab3.setTypeface(Typeface.DEFAULT);
				tab3.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(30.0*unitY));
				tab3.setGravity(Gravity.CENTER);
				tab3.setId(4);
		// The add order sets the order from left to right: tab0, then the middle cell, then tab3.
		this.addView(tab0);
		this.addView(tab1_container);
		this.addView(tab3);
	}
}
