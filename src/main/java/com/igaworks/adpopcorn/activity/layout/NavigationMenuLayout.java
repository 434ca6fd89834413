/*
 * Builds a fixed-width vertical side menu: a colored title row with a text and a logo slot, four
 * rows 126*unitY high each followed by a 1 pixel grey line, a weighted filler and a short bottom
 * bar with two image slots. Widths scale by unitX and heights by unitY, so with unitX 0.5 the
 * panel is 263 px wide. Only empty views are created here; text and images are filled in by other
 * code, which finds them by the ids 0 to 17, each used once in this layout. backgroundColor goes
 * through Color.parseColor, so it must be a color string that method accepts or the constructor
 * throws.
 */
package com.igaworks.adpopcorn.activity.layout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class NavigationMenuLayout extends LinearLayout{
	
	/**
	 * Color string for the title row, kept from the constructor so create() can read it.
	 */
	private String backgroundColor;
	private Context context;
	private double unitX;
	private double unitY;

	public NavigationMenuLayout(Context context, double unitX, double unitY, String backgroundColor) {
		super(context);
		this.context = context;
		this.unitX = unitX;
		this.unitY = unitY;
		// The width is fixed at 526*unitX while the height fills the parent, and the weighted
		// filler row below depends on that full height.
		this.setLayoutParams(new LinearLayout.LayoutParams((int)(526.0*unitX), LayoutParams.FILL_PARENT));
		this.setOrientation(LinearLayout.VERTICAL);
		this.setBackgroundColor(Color.parseColor("#ffffff"));
		
		this.backgroundColor = backgroundColor;
		
		// create() reads backgroundColor, so the field must be set before this call.
		create();
	}
	
	// Builds the title row, three menu rows separated by 1 pixel lines, a filler and the bottom bar.
	private void create() {

		LinearLayout title2row = new LinearLayout(context);
		title2row.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, (int)(96.0*unitY)));
		title2row.setOrientation(LinearLayout.HORIZONTAL);
		title2row.setGravity(Gravity.CENTER_VERTICAL);
		title2row.setPadding((int)(26.0*unitX), 0, (int)(26.0*unitX), 0);
		// An invalid color string throws here, inside the constructor.
		title2row.setBackgroundColor(Color.parseColor(backgroundColor));
			TextView title = new TextView(context);
			// Zero width with weight 1 lets the title take all the width that the 56*unitX logo
			// leaves.
			title.setLayoutParams(new LinearLayout.LayoutParams(0, (int)(96.0*unitY), 1));
			title.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(44.0*unitY));
			title.setId(0);
			title.setTypeface(Typeface.DEFAULT);
			title.setGravity(Gravity.CENTER_VERTICAL);
			title.setTextColor(Color.parseColor("#ffffff"));
			title2row.addView(title);
			ImageView logo = new ImageView(context);
			// Both sides use unitX, so the logo stays square even when unitX and unitY differ.
			logo.setLayoutParams(new LinearLayout.LayoutParams((int)(56.0*unitX), (int)(56.0*unitX)));
			logo.setId(1);
			title2row.addView(logo);
			
			this.addView(title2row);
		// navigation row
		LinearLayout.LayoutParams unitLayoutParams = new LinearLayout.LayoutParams((int)(40.0*unitX), (int)(40.0*unitX));
		unitLayoutParams.rightMargin = (int)(14.0*unitX);
		
		// Shared by field3, field4 and field5; each gets zero width and weight 1, so the text
		// fills what is left of its row.
		LinearLayout.LayoutParams horizontalWeightLayoutParams = new LinearLayout.LayoutParams(0, LayoutParams.FILL_PARENT, 1);
		LinearLayout navigation = new LinearLayout(context);
		navigation.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, (int)(126.0*unitY)));
		// No left padding here, unlike the later rows, because the colored stripe below starts at
		// the left edge.
		navigation.setPadding(0, 0, (int)(14.0*unitX), 0);
		navigation.setGravity(Gravity.CENTER_VERTICAL);
		navigation.setId(2);
		navigation.setOrientation(LinearLayout.HORIZONTAL);
			ImageView field1e = new ImageView(context);
			// A stripe width of 10 plus a right margin of 16 gives 26*unitX, the same as the
			// 26*unitX left padding of the later rows, so all the row icons line up.
			LinearLayout.LayoutParams field1eLayoutParams = new LinearLayout.LayoutParams((int)(10.0*unitX), (int)(126.0*unitY));
			field1eLayoutParams.rightMargin = (int)(16.0*unitX);
			field1e.setLayoutParams(field1eLayoutParams);
			field1e.setBackgroundColor(Color.parseColor("#4b79cd"));//blue 75 121 205
			navigation.addView(field1e);
				ImageView field1i = new ImageView(context);
				field1i.setLayoutParams(unitLayoutParams);
				field1i.setId(3);
				navigation.addView(field1i);
				TextView field1 = new TextView(context);
				field1.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT));
				field1.setGravity(Gravity.CENTER_VERTICAL);
				field1.setTextColor(Color.parseColor("#323232"));
				field1.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(32.0*unitY));
				field1.setId(4);
				navigation.addView(field1);
				
				
				
					// vertical separator
					ImageView field2a = new ImageView(context);
					// The width is a raw 2 pixels and does not scale, while the height and margins
					// do.
					LinearLayout.LayoutParams field2aLayoutParams = new LinearLayout.LayoutParams(2, (int)(24.0*unitY));
					field2aLayoutParams.leftMargin = (int)(15.0*unitX);
					field2aLayoutParams.rightMargin = (int)(15.0*unitX);
					field2a.setLayoutParams(field2aLayoutParams);
					field2a.setBackgroundColor(Color.parseColor("#323232"));
					navigation.addView(field2a);
					
					TextView field2 = new TextView(context);
					// Weight 1 pushes field2i to the right end of the row.
					field2.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
					field2.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(24.0*unitY));
					field2.setTextColor(Color.parseColor("#007aff"));
					field2.setId(5);
					navigation.addView(field2);
					
					ImageView field2i = new ImageView(context);
					field2i.setLayoutParams(new LinearLayout.LayoutParams((int)(40.0*unitX), (int)(40.0*unitX)));
					field2i.setId(6);
					// INVISIBLE rather than GONE, so the icon keeps its 40*unitX space and the row
					// does not shift when it is shown.
					field2i.setVisibility(View.INVISIBLE);
					navigation.addView(field2i);
					
					this.addView(navigation);
					ImageView line1 = new ImageView(context);
					// A raw 1 pixel height, so the separator stays thin at every scale.
					line1.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 1));//1 pixel 
					line1.setBackgroundColor(Color.parseColor("#d6d6d6"));//grey
					this.addView(line1);
					LinearLayout navigation_2 = new LinearLayout(context);
					navigation_2.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, (int)(126.0*unitY)));
					navigation_2.setGravity(Gravity.CENTER_VERTICAL);
					navigation_2.setId(7);
					navigation_2.setOrientation(LinearLayout.HORIZONTAL);
					// The right padding of 14*unitX matches the first row; the third and fourth
					// rows have no right padding.
					navigation_2.setPadding((int)(26.0*unitX), 0, (int)(14.0*unitX), 0);
						ImageView field3e = new ImageView(context);
						field3e.setLayoutParams(unitLayoutParams);
						field3e.setId(8);
						navigation_2.addView(field3e);
						TextView field3 = new TextView(context);
						field3.setLayoutParams(horizontalWeightLayoutParams);//layout_weight
						field3.setGravity(Gravity.CENTER_VERTICAL);
						field3.setTextColor(Color.parseColor("#323232"));
						field3.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(32.0*unitY));
						field3.setId(9);
						navigation_2.addView(field3);
					this.addView(navigation_2);
					ImageView line2_2 = new ImageView(context);
					line2_2.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 1));
					line2_2.setBackgroundColor(Color.parseColor("#d6d6d6"));//grey
					this.addView(line2_2);
					LinearLayout navigation_3 = new LinearLayout(context);
					navigation_3.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, (int)(126.0*unitY)));
					navigation_3.setGravity(Gravity.CENTER_VERTICAL);
					navigation_3.setId(10);
					navigation_3.setOrientation(LinearLayout.HORIZONTAL);
					navigation_3.setPadding((int)(26.0*unitX), 0, 0, 0);
					
						ImageView field4e = new ImageView(context);
						field4e.setLayoutParams(unitLayoutParams);
						field4e.setId(11);
						navigation_3.addView(field4e);
						
						TextView field4 = new TextView(context);
						field4.setLayoutParams(horizontalWeightLayoutParams);//layout_weight
						field4.setGravity(Gravity.CENTER_VERTICAL);
						field4.setTextColor(Color.parseColor("#323232"));
						field4.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(32.0*unitY));
						field4.setId(12);
						navigation_3.addView(field4);
					this.addView(navigation_3);
					ImageView line3_2 = new ImageView(context);
					line3_2.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 1));
					line3_2.setBackgroundColor(Color.parseColor("#d6d6d6"));//grey
					this.addView(line3_2);
					LinearLayout navigation_4 = new LinearLayout(context);
					navigation_4.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, (int)(126.0*unitY)));
					navigation_4.setGravity(Gravity.CENTER_VERTICAL);
					navigation_4.setId(13);
					navigation_4.setOrientation(LinearLayout.HORIZONTAL);
					navigation_4.setPadding((int)(26.0*unitX), 0, 0, 0);
						ImageView field5e = new ImageView(context);
						field5e.setLayoutParams(unitLayoutParams);
						field5e.setId(14);
						navigation_4.addView(field5e);
						TextView field5 = new TextView(context);
						field5.setLayoutParams(horizontalWeightLayoutParams);//layout_weight
						field5.setGravity(Gravity.CENTER_VERTICAL);
						field5.setTextColor(Color.parseColor("#323232"));
						field5.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(32.0*unitY));
						field5.setId(15);
						navigation_4.addView(field5);
					this.addView(navigation_4);
					
					ImageView line4_2 = new ImageView(context);
					line4_2.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 1));
					line4_2.setBackgroundColor(Color.parseColor("#d6d6d6"));//grey
					this.addView(line4_2);
					
					// fills the remaining height
					LinearLayout padding = new LinearLayout(context);
					// Zero height with weight 1; because the panel fills its parent's height, this
					// row takes whatever height the fixed rows leave and pushes the bottom bar
					// down to the bottom edge.
					padding.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 0, 1));
					padding.setBackgroundColor(Color.parseColor("#ffffff"));
					this.addView(padding);
					// bottom bar
					LinearLayout advertise = new LinearLayout(context);
					advertise.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, (int)(50.0*unitY)));
					advertise.setGravity(Gravity.CENTER_VERTICAL);
					advertise.setOrientation(LinearLayout.HORIZONTAL);
					advertise.setPadding((int)(26.0*unitX), 0, (int)(26.0*unitX), 0);
					advertise.setBackgroundColor(Color.parseColor("#d0d0d2"));
					
						ImageView advertise1 = new ImageView(context);
						// The cast is applied to the product, so 126*unitX with unitX 0.5 gives 63
						// px.
						advertise1.setLayoutParams(new LinearLayout.LayoutParams((int)(126*unitX), (int)(26*unitY)));
						advertise1.setId(16);
						advertise.addView(advertise1);//id 16
						
						// weighted spacer between the two images
						ImageView advertise2 = new ImageView(context);
						// The images on either side are fixed at 126 and 186 times unitX, so this
						// spacer takes the rest of the bar width and keeps advertise3 against the
						// right padding.
						advertise2.setLayoutParams(new LinearLayout.LayoutParams(0, (int)(26*unitY), 1));
						advertise.addView(advertise2);
						
						ImageView advertise3 = new ImageView(context);
						advertise3.setLayoutParams(new LinearLayout.LayoutParams((int)(186*unitX), (int)(26*unitY)));
						advertise3.setId(17);
						advertise.addView(advertise3);//id 17

						
					// Added last, so the bar is the bottom child, below the filler.
					this.addView(advertise);
		
	}
}
