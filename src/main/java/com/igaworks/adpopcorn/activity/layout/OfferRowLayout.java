/*
 * Builds a list row in one of two shapes, chosen by detailedLayout at construction. The plain
 * shape is a scrolling title with two thin lines under it. The detailed shape is a header strip,
 * then an icon beside two text lines and an optional progress bar overlaid with text, then a
 * footer strip. Children are reached only by the ids set here, and ids 0 and 1 name different
 * views in each shape, so code that fills a row must know which shape it holds. All sizes are
 * design units times the two scale factors, truncated to whole pixels.
 */
package com.igaworks.adpopcorn.activity.layout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class OfferRowLayout extends LinearLayout {

	private Context context;
	private double horizontalScale;
	private double verticalScale;
	private boolean detailedLayout, showProgress;
	private GradientDrawable gradientBackground;

	public OfferRowLayout(Context context, int colNum, double horizonalScale, double verticalScale, boolean detailedLayout, boolean showProgress) {		
		super(context);

		this.context = context;
		this.horizontalScale = horizonalScale;
		this.verticalScale = verticalScale;
		this.detailedLayout = detailedLayout;
		this.showProgress = showProgress;

		// AbsListView.LayoutParams sizes the row for use as an item inside a list view.
		AbsListView.LayoutParams param = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		this.setLayoutParams(param);
		this.setOrientation(VERTICAL);
		this.setBackgroundColor(Color.parseColor("#ffffff"));
		
		// 그라디언트 쉐이핑
		gradientBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0x8CFF3800, 0x8CFF3800});
		// Both gradient stops hold the same value, so the oval fills with one flat color even
		// though the gradient type is linear.
		gradientBackground.setShape(GradientDrawable.OVAL);
		gradientBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);

		buildViews();
	}
	
	private void buildViews(){
		
		// 상세 배너가 없는 경우
		if(!detailedLayout){
		
			// 타이틀 부분 구상
			TextView tv = new TextView(context);
			LayoutParams layoutP = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(50 * verticalScale));
			tv.setLayoutParams(layoutP);
			tv.setPadding((int)(7 * horizontalScale), 0, (int)(7 * horizontalScale), 0);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(22 * verticalScale));
			tv.setTextColor(Color.parseColor("#222c23"));
			tv.setGravity(Gravity.CENTER);
			// The fake-bold flag is OR-ed into the existing paint flags, so the flags already set
			// are kept.
			tv.setPaintFlags(tv.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
			tv.setSingleLine(true);
			tv.setEllipsize(TextUtils.TruncateAt.MARQUEE);
			tv.setHorizontallyScrolling(true);
			tv.setMarqueeRepeatLimit(-1);
			tv.setTypeface(Typeface.DEFAULT);
			// A marquee scrolls only while its view is selected, so this call starts it. Together
			// with single line, horizontal scrolling and a repeat limit of -1, it keeps text wider
			// than the row scrolling without end.
			tv.setSelected(true);
			tv.setId(0);
			addView(tv);
			
			// 밑줄
			ImageView iv = new ImageView(context);
			layoutP = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(1 * verticalScale));
			// The underline gets no background here, so it draws nothing until code holding id 1
			// gives it one.
			iv.setLayoutParams(layoutP);
			iv.setId(1);
			addView(iv);
			
			// 흰색 구분선
			iv = new ImageView(context);
			layoutP = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(1 * verticalScale));
			iv.setLayoutParams(layoutP);
			iv.setBackgroundColor(Color.parseColor("#ffffff"));
			addView(iv);
			
		}
		else{
			
			LinearLayout ll = new LinearLayout(context);
			LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(57 * verticalScale));
			ll.setLayoutParams(lp);
			ll.setOrientation(HORIZONTAL);
			TextView tv = new TextView(context);
			
			// The label wraps its own text, and the next text view takes the remaining width
			// through weight 1.
			lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			tv.setLayoutParams(lp);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(28 * verticalScale));
			tv.setPadding((int)(26 * horizontalScale), 0, 0, 0);
			tv.setId(0);
			tv.setTypeface(Typeface.DEFAULT);
			tv.setGravity(Gravity.CENTER_VERTICAL);
			tv.setTextColor(Color.parseColor("#36435c"));
			tv.setBackgroundColor(Color.parseColor("#f4f4f5"));
			ll.addView(tv);
			
			tv = new TextView(context);
			lp = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
			lp.weight = 1;
			tv.setLayoutParams(lp);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(18 * verticalScale));
			tv.setPadding((int)(15 * horizontalScale), 0, (int)(20 * horizontalScale), 0);
			tv.setId(1);
			tv.setTypeface(Typeface.DEFAULT);
			tv.setGravity(Gravity.CENTER_VERTICAL);
			tv.setTextColor(Color.parseColor("#36435c"));
			tv.setBackgroundColor(Color.parseColor("#f4f4f5"));
			ll.addView(tv);
			
			addView(ll);
			
			ImageView iv = new ImageView(context);
			// Height is a fixed 1 px, not scaled, so the line stays one pixel thick on every
			// screen.
			lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
			iv.setLayoutParams(lp);
			iv.setBackgroundColor(Color.parseColor("#d6d6d6"));
			addView(iv);
			
			ll = new LinearLayout(context);
			// Body height 156 minus 20 top and 20 bottom padding leaves 116 units, enough for the
			// 114-unit icon. At verticalScale 1 that is 116 px of room for a 114 px icon.
			lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(156 * verticalScale));
			ll.setPadding((int)(26 * horizontalScale), (int)(20 * verticalScale), (int)(26 * horizontalScale), (int)(20 * verticalScale));
			ll.setLayoutParams(lp);
			ll.setOrientation(HORIZONTAL);
			ll.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL);
			ll.setId(2);
			
			iv = new ImageView(context);
			// The icon scales by verticalScale on both sides, so it stays square and in step with
			// the body height.
			lp = new LinearLayout.LayoutParams((int)(114 * verticalScale), (int)(114 * verticalScale));
			iv.setLayoutParams(lp);
			iv.setId(3);
			ll.addView(iv);
			
			LinearLayout textLayout = new LinearLayout(context);
			lp = new LinearLayout.LayoutParams((int)(500 * horizontalScale), LayoutParams.WRAP_CONTENT);
			lp.setMargins((int)(17 * horizontalScale), (int)(10 * verticalScale), 0, (int)(8 * verticalScale));
			textLayout.setLayoutParams(lp);
			textLayout.setOrientation(VERTICAL);
			textLayout.setGravity(Gravity.CENTER_VERTICAL);
			
			LinearLayout ll2 = new LinearLayout(context);
			lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(54 * verticalScale));
			lp.bottomMargin = (int)(10 * verticalScale);
			ll2.setLayoutParams(lp);
			ll2.setOrientation(HORIZONTAL);
			// RIGHT gravity pushes the large and small texts to the right end of the 500-unit
			// column.
			ll2.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
			
			tv = new TextView(context);
			lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			lp.rightMargin = (int)(10 * horizontalScale);
			tv.setLayoutParams(lp);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(48 * verticalScale));
			tv.setTypeface(Typeface.DEFAULT);
			tv.setGravity(Gravity.CENTER_VERTICAL);
			tv.setTextColor(Color.parseColor("#2d2d2d"));
			tv.setId(4);
			ll2.addView(tv);
			
			tv = new TextView(context);
			lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			tv.setLayoutParams(lp);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(26 * verticalScale));
			tv.setTypeface(Typeface.DEFAULT);
			tv.setGravity(Gravity.BOTTOM|Gravity.CENTER_VERTICAL);
			tv.setTextColor(Color.parseColor("#2d2d2d"));
			tv.setId(5);
			ll2.addView(tv);
			
			textLayout.addView(ll2);
			
			// A FrameLayout stacks its children in add order, so the text added after the bar is
			// drawn on top of it. Both span the same 500 by 34 units.
			FrameLayout pl = new FrameLayout(context);
			lp = new LinearLayout.LayoutParams((int)(500 * horizontalScale), (int)(34 * verticalScale));
			pl.setLayoutParams(lp);
			
			ProgressBar pb = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
			lp = new LinearLayout.LayoutParams((int)(500 * horizontalScale), (int)(34 * verticalScale));
			pb.setLayoutParams(lp);
			pb.setId(6);
			pl.addView(pb);
			
			TextView propressText = new TextView(context);
			lp = new LinearLayout.LayoutParams((int)(500 * horizontalScale), (int)(34 * verticalScale));
			propressText.setLayoutParams(lp);
			propressText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (24 * verticalScale));
			propressText.setTypeface(Typeface.DEFAULT);
			propressText.setGravity(Gravity.CENTER);
			propressText.setTextColor(Color.parseColor("#000000"));
			propressText.setId(7);
			pl.addView(propressText);
			
			textLayout.addView(pl);
			
			ll.addView(textLayout);
			addView(ll);
			
			// When showProgress is false, the bar and its text are GONE and take no space. The
			// text column then shrinks from 54 + 10 + 34 = 98 units to 64 units plus margins, and
			// it stays against the bottom because of the body's BOTTOM gravity.
			if(!showProgress){
				pl.setVisibility(View.GONE);
			}
			
			// The footer strip copies the header strip's 57-unit height, text color and
			// background, with 26-unit padding on both sides.
			tv = new TextView(context);
			lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(57 * verticalScale));
			tv.setLayoutParams(lp);
			tv.setPadding((int)(26 * horizontalScale), 0,(int)(26 * horizontalScale), 0);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(28 * verticalScale));
			tv.setId(9);
			tv.setTypeface(Typeface.DEFAULT);
			tv.setGravity(Gravity.CENTER_VERTICAL);
			tv.setTextColor(Color.parseColor("#36435c"));
			tv.setBackgroundColor(Color.parseColor("#f4f4f5"));
			addView(tv);
			
			// A second fixed 1 px line closes the detailed row, as the line after the header strip
			// does.
			iv = new ImageView(context);
			lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
			iv.setLayoutParams(lp);
			iv.setBackgroundColor(Color.parseColor("#d6d6d6"));
			addView(iv);
		}
	}
}
