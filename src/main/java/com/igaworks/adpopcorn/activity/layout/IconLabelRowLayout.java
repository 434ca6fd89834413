/*
 * Builds one colored horizontal row whose sizes are design units times two scale factors. The row
 * holds four equal-width cells and a thin divider. Two cells pair a text with a small icon loaded
 * from app assets, and the other two are plain texts. Every child carries an id from 0 to 8,
 * because no field keeps a reference that later code could use to fill it.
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

import com.igaworks.adpopcorn.cores.AssetBitmapLoader;

public class IconLabelRowLayout extends LinearLayout {
	
	private Context context;
	private double horizontalScale;
	private double verticalScale;
	
	public IconLabelRowLayout(Context context, double horizonalScale, double verticalScale, boolean fullMode,
			String backgroundColor) {
		super(context);
		
		this.context = context;
		this.horizontalScale = horizonalScale;
		this.verticalScale = verticalScale;
		
		LinearLayout.LayoutParams param;
		
		// In fullMode the width is fixed at 1080 design units and the row is centered; otherwise
		// it spans the parent. For example, horizonalScale 0.5 gives a row 540 px wide with 13 px
		// side margins.
		if(fullMode){
			param = new LinearLayout.LayoutParams((int)(1080 * horizonalScale), (int)(96 * verticalScale));
			param.gravity = Gravity.CENTER;
		}
		else{
			param = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(96 * verticalScale));
		}
		
		param.leftMargin = (int)(26 * horizontalScale);
		param.rightMargin = (int)(26 * horizontalScale);
		this.setLayoutParams(param);
		// Color.parseColor throws IllegalArgumentException for a string it cannot parse, which
		// aborts construction.
		this.setBackgroundColor(Color.parseColor(backgroundColor));
		this.setOrientation(LinearLayout.HORIZONTAL);
		this.setGravity(Gravity.CENTER);
		buildViews();
	}
	
	private void buildViews() {
		// leftTv, ll, disabledView and ll2 all share this one LayoutParams object, so changing it
		// for one view changes all four. The zero width with weight 1 splits the free space evenly
		// among them.
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(0, (int)(58 * verticalScale));
		lp1.weight = 1;

		TextView leftTv = new TextView(context);
		leftTv.setLayoutParams(lp1);
		leftTv.setTypeface(Typeface.DEFAULT);
		leftTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (28 * verticalScale));
		leftTv.setGravity(Gravity.CENTER);
		// Single-line texts keep the 58-unit cell height from being exceeded by wrapped text.
		leftTv.setSingleLine();
		leftTv.setId(0);

		LinearLayout ll = new LinearLayout(context);
		ll.setLayoutParams(lp1);
		ll.setOrientation(LinearLayout.HORIZONTAL);
		ll.setGravity(Gravity.CENTER);
		ll.setId(1);

		TextView tv = new TextView(context);
		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, (int)(58 * verticalScale));
		lp2.rightMargin=(int)(6 * horizontalScale);
		tv.setLayoutParams(lp2);
		tv.setTypeface(Typeface.DEFAULT);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (28 * verticalScale));
		tv.setGravity(Gravity.CENTER);
		tv.setSingleLine();
		tv.setId(2);

		ImageView iv = new ImageView(context);
		iv.setId(3);
		// Both sides scale by horizontalScale, so the icon stays square.
		iv.setLayoutParams(new LinearLayout.LayoutParams((int) (32 * horizontalScale), (int) (32 * horizontalScale)));
		// The bitmap is read once and reused for both icons. When it comes back null, the icons
		// stay empty but still reserve their 32 by 32 unit space.
		Bitmap bmp = AssetBitmapLoader.loadBitmap(context, "igaworks/adpopcorn/res/ic_n.png");
		if(bmp != null) iv.setImageBitmap(bmp);

		ll.addView(tv);
		ll.addView(iv);

		TextView disabledView = new TextView(context);
		disabledView.setLayoutParams(lp1);
		disabledView.setTypeface(Typeface.DEFAULT);
		disabledView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (28 * verticalScale));
		disabledView.setGravity(Gravity.CENTER);
		disabledView.setSingleLine();
		disabledView.setId(4);

		LinearLayout ll2 = new LinearLayout(context);
		ll2.setLayoutParams(lp1);
		ll2.setOrientation(LinearLayout.HORIZONTAL);
		ll2.setGravity(Gravity.CENTER);
		ll2.setId(5);

		TextView tv1 = new TextView(context);
		LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, (int)(58 * verticalScale));
		lp3.rightMargin = (int)(6 * horizontalScale); 
		tv1.setLayoutParams(lp3);
		tv1.setTypeface(Typeface.DEFAULT);
		tv1.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (28 * verticalScale));
		tv1.setGravity(Gravity.CENTER);
		tv1.setSingleLine();
		tv1.setId(6);

		ImageView iv1 = new ImageView(context);
		iv1.setId(7);
		iv1.setLayoutParams(new LinearLayout.LayoutParams((int) (32 * horizontalScale), (int) (32 * horizontalScale)));
		if(bmp != null) iv1.setImageBitmap(bmp);

		ll2.addView(tv1);
		ll2.addView(iv1);

		ImageView lineIV = new ImageView(context);
		// The divider is a fixed 2 px wide, not scaled, and matches the 58-unit cell height.
		lineIV.setLayoutParams(new LinearLayout.LayoutParams(2, (int)(58 * verticalScale)));
		lineIV.setBackgroundColor(Color.WHITE);
		lineIV.setId(8);

		// Add order sets the left-to-right order on screen, and it differs from id order: the
		// children appear as ids 0, 5, 8, 1, 4.
		addView(leftTv);
		addView(ll2);
		addView(lineIV);
		addView(ll);
		addView(disabledView);
	}
	
}
