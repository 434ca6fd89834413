/*
 * Builds a fixed-width side panel, 526 design units wide, with a colored header that stays put and
 * a scrolling list below it. The list holds five option rows, each an icon and a title with a
 * 1-pixel grey line under it, followed by a weighted spacer and a footer with two images. Rows are
 * placed in a different order from the one in which they are created. Every view a caller may fill
 * is tagged with an id from 0 to 20, since no field keeps a reference. Every size is a design
 * number times one of the two scale factors, truncated to whole pixels.
 */
package com.igaworks.adpopcorn.activity.layout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class OptionListLayout extends LinearLayout {

	private Context context;
	private double horizontalScale;
	private double verticalScale;
	private String headerColor;

	public OptionListLayout(Context context, double layoutW, double layoutH, String headerColor) {
		super(context);

		this.context = context;
		horizontalScale = layoutW;
		verticalScale = layoutH;

		// Width scales with horizontalScale: at 0.5 the panel is (int)(526 * 0.5) = 263 px wide.
		// Height follows the parent.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int)(526 * horizontalScale), LayoutParams.MATCH_PARENT);
		this.setLayoutParams(params);
		this.setOrientation(VERTICAL);
		this.setBackgroundColor(Color.parseColor("#ffffff"));
		// headerColor must be set before buildViews runs, because the header background is parsed
		// from it there. Color.parseColor throws IllegalArgumentException on a string it cannot
		// read.
		this.headerColor = headerColor;

		buildViews();		
	}
	
	private void buildViews(){

		LinearLayout headerLayout = new LinearLayout(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(96 * verticalScale));
		headerLayout.setLayoutParams(params);
		headerLayout.setOrientation(LinearLayout.HORIZONTAL);
		headerLayout.setGravity(Gravity.CENTER_VERTICAL);
		headerLayout.setPadding((int)(26 * horizontalScale), 0, (int)(26 * horizontalScale), 0);
		headerLayout.setBackgroundColor(Color.parseColor(headerColor));


		TextView headerTv = new TextView(context);
		// Zero width with weight 1 lets the title take whatever space the 56-unit icon and the
		// 26-unit paddings leave.
		params = new LinearLayout.LayoutParams(0, (int)(96 * verticalScale));
		params.weight = 1;
		headerTv.setLayoutParams(params);
		headerTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(44 * verticalScale));
		headerTv.setId(0);
		headerTv.setTypeface(Typeface.DEFAULT);
		headerTv.setGravity(Gravity.CENTER_VERTICAL);
		headerTv.setTextColor(Color.parseColor("#ffffff"));
		headerLayout.addView(headerTv);

		ImageView headerIv = new ImageView(context);
		// Both sides use horizontalScale, so the icon stays square.
		params = new LinearLayout.LayoutParams((int)(56 * horizontalScale), (int)(56 * horizontalScale));
		headerIv.setLayoutParams(params);
		headerIv.setId(1);
		headerLayout.addView(headerIv);

		// 헤더

		addView(headerLayout);


		// These two LayoutParams objects are shared: iconLp by all five row icons and titleLp by
		// the titles of rows 2 to 5. Editing one view's params therefore changes every view that
		// shares them.
		LinearLayout.LayoutParams iconLp = new LinearLayout.LayoutParams((int)(40 * horizontalScale), (int)(40 * horizontalScale));
		iconLp.rightMargin = (int)(14 * horizontalScale);
		LinearLayout.LayoutParams titleLp = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
		titleLp.weight = 1;

		ScrollView sv = new ScrollView(context);
		params = new LinearLayout.LayoutParams((int)(526 * horizontalScale), LayoutParams.MATCH_PARENT);
		sv.setLayoutParams(params);
		// fillViewport stretches the content to at least the ScrollView's height. This lets the
		// weighted spacer below fill the leftover space and keep the footer at the bottom when the
		// rows are short.
		sv.setFillViewport(true);
		
		

		// 전체
		LinearLayout wholeLayout = new LinearLayout(context);
		params = new LinearLayout.LayoutParams((int)(526 * horizontalScale), LayoutParams.MATCH_PARENT);
		wholeLayout.setLayoutParams(params);
		wholeLayout.setOrientation(LinearLayout.VERTICAL);
		wholeLayout.setBackgroundColor(Color.parseColor("#ffffff"));
		sv.addView(wholeLayout);

		// 첫번째 Row
		LinearLayout row1Layout = new LinearLayout(context);
		params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(126 * verticalScale));
		row1Layout.setLayoutParams(params);
		// Row 1 has no left padding, so its colored bar touches the panel edge; the other rows pad
		// 26 units instead.
		row1Layout.setPadding(0, 0, (int)(14 * horizontalScale), 0);
		row1Layout.setGravity(Gravity.CENTER_VERTICAL);
		row1Layout.setId(2);
		row1Layout.setOrientation(LinearLayout.HORIZONTAL);

		// 파란색바
		ImageView ciplaiRow = new ImageView(context);
		// The bar is 10 units wide and spans the full 126-unit row height. Its right margin
		// separates it from the icon.
		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams((int)(10 * horizontalScale), (int)(126 * verticalScale));
		params2.rightMargin = (int)(16 * horizontalScale);
		ciplaiRow.setLayoutParams(params2);
		ciplaiRow.setBackgroundColor(Color.parseColor("#4b79cd"));
		row1Layout.addView(ciplaiRow);

		// 이미지

		ImageView popupImageRow1 = new ImageView(context);
		popupImageRow1.setLayoutParams(iconLp);
		popupImageRow1.setId(3);
		row1Layout.addView(popupImageRow1);

		// 타이틀
		TextView popupTitleTvRow1 = new TextView(context);
		// Wrap content is used here instead of titleLp so the divider and question text sit
		// directly after the title.
		popupTitleTvRow1.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		popupTitleTvRow1.setGravity(Gravity.CENTER_VERTICAL);
		popupTitleTvRow1.setTextColor(Color.parseColor("#323232"));
		popupTitleTvRow1.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(32 * verticalScale));
		popupTitleTvRow1.setId(4);
		row1Layout.addView(popupTitleTvRow1);

		// 타이틀 뒤의 "|" 구분선 이미지 뷰
		ImageView lineTextView = new ImageView(context);
		params2 = new LinearLayout.LayoutParams(2, (int)(24 * verticalScale));
		params2.leftMargin=(int)(15 * horizontalScale);
		params2.rightMargin=(int)(15 * horizontalScale);
		lineTextView.setLayoutParams(params2);
		lineTextView.setBackgroundColor(Color.parseColor("#323232"));
		row1Layout.addView(lineTextView);

		TextView popupQuestionTvRow1 = new TextView(context);
		LinearLayout.LayoutParams lip = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
		lip.weight = 1;
		// Weight 1 gives the question text whatever width is left after the bar, icon, title,
		// divider and trailing image.
		popupQuestionTvRow1.setLayoutParams(lip);
		popupQuestionTvRow1.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(24 * verticalScale));
		popupQuestionTvRow1.setTextColor(Color.parseColor("#007aff"));
		popupQuestionTvRow1.setId(5);
		row1Layout.addView(popupQuestionTvRow1);

		ImageView  goodDetailImageRow1 = new ImageView(context);
		goodDetailImageRow1.setLayoutParams(new LinearLayout.LayoutParams((int)(40 * horizontalScale), (int)(40 * horizontalScale)));
		goodDetailImageRow1.setId(6);
		// INVISIBLE, unlike GONE, still reserves the 40-unit slot, so showing the image later does
		// not shift the question text.
		goodDetailImageRow1.setVisibility(View.INVISIBLE);
		row1Layout.addView(goodDetailImageRow1);


		ImageView lineView1 = new ImageView(context);
		params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
		lineView1.setLayoutParams(params);
		lineView1.setBackgroundColor(Color.parseColor("#d6d6d6"));

		LinearLayout row2Layout = new LinearLayout(context);
		params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(126 * verticalScale));
		row2Layout.setLayoutParams(params);
		row2Layout.setGravity(Gravity.CENTER_VERTICAL);
		row2Layout.setId(7);
		row2Layout.setOrientation(LinearLayout.HORIZONTAL);
		// Only rows 1 and 2 pad 14 units on the right; rows 3 to 5 pad only on the left.
		row2Layout.setPadding((int)(26 * horizontalScale), 0, (int)(14 * horizontalScale), 0);

		ImageView popupImageRow2 = new ImageView(context);
		popupImageRow2.setLayoutParams(iconLp);
		popupImageRow2.setId(8);
		row2Layout.addView(popupImageRow2);

		TextView popupTitleTvRow2 = new TextView(context);
		popupTitleTvRow2.setLayoutParams(titleLp);
		popupTitleTvRow2.setGravity(Gravity.CENTER_VERTICAL);
		popupTitleTvRow2.setTextColor(Color.parseColor("#323232"));
		popupTitleTvRow2.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(32 * verticalScale));
		popupTitleTvRow2.setId(9);
		row2Layout.addView(popupTitleTvRow2);

		ImageView lineView2 = new ImageView(context);
		params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
		lineView2.setLayoutParams(params);
		lineView2.setBackgroundColor(Color.parseColor("#d6d6d6"));

		LinearLayout row3Layout = new LinearLayout(context);
		params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(126 * verticalScale));
		row3Layout.setLayoutParams(params);
		row3Layout.setGravity(Gravity.CENTER_VERTICAL);
		row3Layout.setId(10);
		row3Layout.setOrientation(LinearLayout.HORIZONTAL);
		row3Layout.setPadding((int)(26 * horizontalScale), 0, 0, 0);

		ImageView popupImageRow3 = new ImageView(context);
		popupImageRow3.setLayoutParams(iconLp);
		popupImageRow3.setId(11);
		row3Layout.addView(popupImageRow3);

		TextView popupTitleTvRow3 = new TextView(context);
		popupTitleTvRow3.setLayoutParams(titleLp);
		popupTitleTvRow3.setGravity(Gravity.CENTER_VERTICAL);
		popupTitleTvRow3.setTextColor(Color.parseColor("#323232"));
		popupTitleTvRow3.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(32 * verticalScale));
		popupTitleTvRow3.setId(12);
		row3Layout.addView(popupTitleTvRow3);

		ImageView lineView3 = new ImageView(context);
		params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
		lineView3.setLayoutParams(params);
		lineView3.setBackgroundColor(Color.parseColor("#d6d6d6"));

		LinearLayout row4Layout = new LinearLayout(context);
		params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(126 * verticalScale));
		row4Layout.setLayoutParams(params);
		row4Layout.setGravity(Gravity.CENTER_VERTICAL);
		row4Layout.setId(13);
		row4Layout.setOrientation(LinearLayout.HORIZONTAL);
		row4Layout.setPadding((int)(26 * horizontalScale), 0, 0, 0);

		ImageView popupImageRow4 = new ImageView(context);
		popupImageRow4.setLayoutParams(iconLp);
		popupImageRow4.setId(14);
		row4Layout.addView(popupImageRow4);

		TextView popupTitleTvRow4 = new TextView(context);
		popupTitleTvRow4.setLayoutParams(titleLp);
		popupTitleTvRow4.setGravity(Gravity.CENTER_VERTICAL);
		popupTitleTvRow4.setTextColor(Color.parseColor("#323232"));
		popupTitleTvRow4.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(32 * verticalScale));
		popupTitleTvRow4.setId(15);
		row4Layout.addView(popupTitleTvRow4);

		ImageView lineView4 = new ImageView(context);
		params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
		lineView4.setLayoutParams(params);
		lineView4.setBackgroundColor(Color.parseColor("#d6d6d6"));

		LinearLayout row5Layout = new LinearLayout(context);
		params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(126 * verticalScale));
		row5Layout.setLayoutParams(params);
		row5Layout.setGravity(Gravity.CENTER_VERTICAL);
		// Row 5 uses ids 18 to 20; ids 16 and 17 belong to the footer images.
		row5Layout.setId(18);
		row5Layout.setOrientation(LinearLayout.HORIZONTAL);
		row5Layout.setPadding((int)(26 * horizontalScale), 0, 0, 0);

		ImageView popupImageRow5 = new ImageView(context);
		popupImageRow5.setLayoutParams(iconLp);
		popupImageRow5.setId(19);
		row5Layout.addView(popupImageRow5);

		TextView popupTitleTvRow5 = new TextView(context);
		popupTitleTvRow5.setLayoutParams(titleLp);
		popupTitleTvRow5.setGravity(Gravity.CENTER_VERTICAL);
		popupTitleTvRow5.setTextColor(Color.parseColor("#323232"));
		popupTitleTvRow5.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(32 * verticalScale));
		popupTitleTvRow5.setId(20);
		row5Layout.addView(popupTitleTvRow5);

		ImageView lineView5 = new ImageView(context);
		params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
		lineView5.setLayoutParams(params);
		lineView5.setBackgroundColor(Color.parseColor("#d6d6d6"));

		// Display order is row 1, row 5, row 2, row 3, row 4, each followed by a line. Ids follow
		// creation order, so a row's id says nothing about its position. At verticalScale 1 the
		// rows and lines take 5 × 126 + 5 = 635 px.
		wholeLayout.addView(row1Layout);
		wholeLayout.addView(lineView1);

		wholeLayout.addView(row5Layout);
		wholeLayout.addView(lineView2);

		wholeLayout.addView(row2Layout);
		wholeLayout.addView(lineView3);

		wholeLayout.addView(row3Layout);
		wholeLayout.addView(lineView4);

		wholeLayout.addView(row4Layout);
		wholeLayout.addView(lineView5);

		LinearLayout spaceLayout = new LinearLayout(context);
		// Zero height with weight 1 makes the spacer absorb any height left over once fillViewport
		// stretches the list. With verticalScale 1 and a 900 px viewport, it takes 900 − 635 − 50
		// = 215 px.
		params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
		params.weight = 1;
		spaceLayout.setLayoutParams(params);
		spaceLayout.setBackgroundColor(Color.parseColor("#ffffff"));
		wholeLayout.addView(spaceLayout);


		LinearLayout footerLayout = new LinearLayout(context);
		// The footer sits inside the scrolled content, so it scrolls away with the rows when they
		// overflow.
		params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(50 * verticalScale));
		footerLayout.setLayoutParams(params);
		footerLayout.setGravity(Gravity.CENTER_VERTICAL);
		footerLayout.setOrientation(LinearLayout.HORIZONTAL);
		footerLayout.setPadding((int)(26 * horizontalScale), 0, (int)(26 * horizontalScale), 0);
		footerLayout.setBackgroundColor(Color.parseColor("#d0d0d2"));

		ImageView logoImageView = new ImageView(context);
		params = new LinearLayout.LayoutParams((int)(126 * horizontalScale), (int)(26 * verticalScale));
		logoImageView.setLayoutParams(params);
		logoImageView.setId(16);
		footerLayout.addView(logoImageView);

		// The weighted blank image pushes id 17 to the right end and leaves the logo, id 16, at
		// the left.
		ImageView spaceImageView = new ImageView(context);
		params = new LinearLayout.LayoutParams(0, (int)(26 * verticalScale));
		params.weight = 1;
		spaceImageView.setLayoutParams(params);
		footerLayout.addView(spaceImageView);

		ImageView createImageView = new ImageView(context);
		params = new LinearLayout.LayoutParams((int)(186 * horizontalScale), (int)(26 * verticalScale));
		createImageView.setLayoutParams(params);
		createImageView.setId(17);
		footerLayout.addView(createImageView);

		wholeLayout.addView(footerLayout);

		// Only the ScrollView is added here. The header was added earlier, so it stays above the
		// scrolling area.
		addView(sv);
	}
}
