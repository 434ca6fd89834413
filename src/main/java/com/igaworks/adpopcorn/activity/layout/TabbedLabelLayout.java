/*
 * Builds a 96 px tall horizontal tab bar, colored from colorHex, made of four equal-width cells
 * around a 2 px white divider. Two cells are plain single-line titles and the other two each pair
 * a text with a small icon drawn from one bundled bitmap. No text is set here; the children carry
 * ids 0 to 8, which are how they can be reached afterwards. Sizes are fixed pixel values times the
 * constructor's scale factors, truncated to int.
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

public class TabbedLabelLayout extends LinearLayout {
	public TabbedLabelLayout(Context context, double widthScale,
			double heightScale, boolean centerAligned, String colorHex) {
		super(context);
		this.context = context;
		this.widthScale = widthScale;
		this.heightScale = heightScale;

		LayoutParams params;
		// Centered mode fixes the width at 1080 px scaled and centers the bar; otherwise it fills
		// the parent. Either way a 26 px margin is kept on both sides.
		if (centerAligned) {
			params = new LayoutParams((int) (1080 * widthScale),
					(int) (96 * heightScale));
			params.gravity = Gravity.CENTER;
		} else {
			params = new LayoutParams(LayoutParams.MATCH_PARENT,
					(int) (96 * heightScale));
		}
		params.leftMargin = (int) (26 * widthScale);
		params.rightMargin = (int) (26 * widthScale);
		this.setLayoutParams(params);

		setBackgroundColor(Color.parseColor(colorHex));
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER);

		initViews();
	}

	private Context context;
	private double widthScale;
	private double heightScale;

	private void initViews() {
		// Shared by the four cells; width 0 with weight 1 splits the width left after the divider
		// evenly, for example 1080 − 2 = 1078 px gives about 269 px per cell.
		LayoutParams params = new 
				LayoutParams(0,
					(int) (58 * heightScale), 1);
		
		
		TextView brandTitle = new TextView(context);
		brandTitle.setLayoutParams(params);
		brandTitle.setTypeface(Typeface.DEFAULT);
		brandTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				(int) (28 * heightScale));
		brandTitle.setGravity(Gravity.CENTER);
		brandTitle.setSingleLine();
		brandTitle.setId(0);
		
		LinearLayout brandLayout = new LinearLayout(context);
		brandLayout.setLayoutParams(params);
		brandLayout.setOrientation(LinearLayout.HORIZONTAL);
		brandLayout.setGravity(Gravity.CENTER);
		brandLayout.setId(1);
		
		TextView leftText = new TextView(context);
		LayoutParams amountTextParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, (int) (58 * heightScale));
		amountTextParams.rightMargin = (int) (6 * widthScale);
		leftText.setLayoutParams(amountTextParams);
		leftText.setTypeface(Typeface.DEFAULT);
		leftText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				(int) (28 * heightScale));
		leftText.setGravity(Gravity.CENTER);
		leftText.setSingleLine();
		leftText.setId(2);

		ImageView leftIcon = new ImageView(context);
		leftIcon.setId(3);
		// Both sides use widthScale so the icon stays square.
		leftIcon.setLayoutParams(new LayoutParams(
				(int) (32 * widthScale),
				(int) (32 * widthScale)));

		
		
		Bitmap n_icon = APResourceManager.getBitmapResource(context,"com/igaworks/adpopcorn/res/ic_n.png");
        
        // If the bitmap is missing, both icons stay empty but keep their 32 px size; when present,
        // the one bitmap object is shown by both icons.
        if(n_icon != null) 
        leftIcon.setImageBitmap(n_icon);

		brandLayout.addView(leftText);
		brandLayout.addView(leftIcon);

		
		TextView hitsTitle = new TextView(context);
		hitsTitle.setLayoutParams(params);
		hitsTitle.setTypeface(Typeface.DEFAULT);
		hitsTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				(int) (28 * heightScale));
		hitsTitle.setGravity(Gravity.CENTER);
		hitsTitle.setSingleLine();
		hitsTitle.setId(4);
		
		LinearLayout hitsLayout = new LinearLayout(context);
		hitsLayout.setLayoutParams(params);
		hitsLayout.setOrientation(LinearLayout.HORIZONTAL);
		hitsLayout.setGravity(Gravity.CENTER);
		hitsLayout.setId(5);

		TextView rightText = new TextView(context);
		LayoutParams hitTextParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, (int) (58 * heightScale));
		hitTextParams.rightMargin = (int) (6 * widthScale);
		rightText.setLayoutParams(hitTextParams);
		rightText.setTypeface(Typeface.DEFAULT);
		rightText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				(int) (28 * heightScale));
		rightText.setGravity(Gravity.CENTER);
		rightText.setSingleLine();
		rightText.setId(6);

		ImageView rightIcon = new ImageView(context);
		rightIcon.setId(7);
		rightIcon.setLayoutParams(new LayoutParams(
				(int) (32 * widthScale),
				(int) (32 * widthScale)));
		
		
		if(n_icon != null)
			rightIcon.setImageBitmap(n_icon);
		
		hitsLayout.addView(rightText);
		hitsLayout.addView(rightIcon);
		
		ImageView divider = new ImageView(context);
		// A new params object is assigned here, so the four cells keep the weighted object they
		// already hold.
		params = new LayoutParams(2, (int) (58 * heightScale));
		divider.setLayoutParams(params);
		divider.setBackgroundColor(Color.WHITE);
		divider.setId(8);

		// Left to right: brandTitle, hitsLayout (rightText then rightIcon), divider, brandLayout
		// (leftText then leftIcon), hitsTitle.
		this.addView(brandTitle);
		this.addView(hitsLayout);
		this.addView(divider);
		this.addView(brandLayout);
		this.addView(hitsTitle);
	}
}
