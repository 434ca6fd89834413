/*
 * Builds, entirely in code, a fixed-height top bar holding a vertical stack. The first row is a
 * small rounded button with an arrow image. The second is a horizontal row: on the left a badge, a
 * label and two footer texts split by a thin bar; on the right a pill-shaped panel with header
 * text and an icon-plus-two-text line. The constructor sizes the bar from StyleConfig and prepares
 * three GradientDrawable backgrounds, and only then calls buildViews, which reads those fields and
 * takes its texts from AppConfig's shared instance. Sibling placement inside each RelativeLayout
 * depends on the sequential ids buildViews assigns.
 */
package com.igaworks.adpopcorn;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.igaworks.adpopcorn.style.StyleConfig;

public class PopcornTopBar extends RelativeLayout {
	
	/**
	 * These backgrounds are created in the constructor before buildViews runs, because buildViews
	 * attaches them to views; the fields carry them from one to the other.
	 */
	private GradientDrawable arrowBackground;
	private GradientDrawable labelBackground;
	private GradientDrawable berryBackground;
	private Context context;
	private int topBarHeight;

	public PopcornTopBar(Context context) {
		super(context);
		this.context = context;
		
		// The bar height is read through StyleConfig as a dp value and converted to pixels below;
		// the stacked rows built later ask for 12+32+12 dp for the arrow row plus 74 dp for the
		// main row, 130 dp in total, inside that height.
		topBarHeight = StyleConfig.getInstance().getColor("TOP_BAR_HEIGHT");
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(context, topBarHeight));
		params.bottomMargin = DimenUtil.dpToPx(context, 23);
		setLayoutParams(params);
		setBackgroundColor(Color.parseColor("#e6fcfcfc"));

		// Both gradient stops are the same colour, so this draws a flat white box with a 0.5 dp
		// translucent outline; the 16 dp radius is half of the 32 dp square it backs, which makes
		// it round.
		arrowBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {0xffffffff,0xffffffff});
		arrowBackground.setShape(GradientDrawable.RECTANGLE);
		arrowBackground.setStroke(DimenUtil.dpToPx(context, 0.5f), Color.parseColor("#24000000"));
		arrowBackground.setCornerRadius(DimenUtil.dpToPx(context, 16.0f));
		arrowBackground.setGradientType(GradientDrawable.RECTANGLE);

		labelBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {0xfff9f9f9,0xfff9f9f9});
		labelBackground.setShape(GradientDrawable.RECTANGLE);
		labelBackground.setStroke(DimenUtil.dpToPx(context, 0.5f), Color.parseColor("#d4d4d4"));
		labelBackground.setCornerRadius(DimenUtil.dpToPx(context, 3.0f));
		labelBackground.setGradientType(GradientDrawable.RECTANGLE);

		berryBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {0xffffffff,0xfff7f7f7,0xfff8f8f8});
		berryBackground.setShape(GradientDrawable.RECTANGLE);
		// Radii go in x/y pairs for top-left, top-right, bottom-right and bottom-left, so only the
		// two left corners are rounded and the right edge stays square; 100 dp is larger than the
		// 70 dp panel it backs.
		berryBackground.setCornerRadii(new float[] { DimenUtil.dpToPx(context, 100.0f), DimenUtil.dpToPx(context, 100.0f), 0, 0, 0, 0, DimenUtil.dpToPx(context, 100.0f), DimenUtil.dpToPx(context, 100.0f) });
		berryBackground.setGradientType(GradientDrawable.RECTANGLE);
		buildViews();
	}

	private void buildViews() {
		// Each view takes the next value of this counter, giving ids 0 to 8 in creation order;
		// RelativeLayout rules read the anchor's id when addRule is called, so a view must receive
		// its id before a later view's rule names it.
		int id = 0;
		AppConfig offerStyle = AppConfig.getInstance();
		LinearLayout topbarLayout = new LinearLayout(context);
		topbarLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		topbarLayout.setOrientation(LinearLayout.VERTICAL);

		// Arrow button row: a 32 dp square with 12 dp above and below and 20 dp from the left,
		// with its 14 by 12 dp arrow centred inside.
		LinearLayout liWaitPoint = new LinearLayout(context);
		LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(DimenUtil.dpToPx(context, 32), DimenUtil.dpToPx(context,32));
		btnParams.topMargin = DimenUtil.dpToPx(context, 12);
		btnParams.bottomMargin = DimenUtil.dpToPx(context, 12);
		btnParams.leftMargin = DimenUtil.dpToPx(context, 20);
		liWaitPoint.setLayoutParams(btnParams);
		liWaitPoint.setGravity(Gravity.CENTER);
		liWaitPoint.setOrientation(LinearLayout.HORIZONTAL);
		liWaitPoint.setId(id++);
		liWaitPoint.setBackgroundDrawable(arrowBackground);
		// setElevation exists only from Lollipop on, so older devices get the button without a
		// shadow.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			liWaitPoint.setElevation((float) DimenUtil.dpToPx(context, 2));
		}

		ImageView iv = new ImageView(context);
		LinearLayout.LayoutParams ivParams = new LinearLayout.LayoutParams(DimenUtil.dpToPx(context, 14), DimenUtil.dpToPx(context, 12));
		ivParams.gravity = Gravity.CENTER;
		iv.setImageResource(R.drawable.tpmn_arrow);
		iv.setLayoutParams(ivParams);
		liWaitPoint.addView(iv);

		topbarLayout.addView(liWaitPoint);

		// Main row, 74 dp tall, laid out left to right: the text block first, then the fixed-width
		// pill panel.
		LinearLayout mainLayout = new LinearLayout(context);
		mainLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,DimenUtil.dpToPx(context,74)));
		mainLayout.setOrientation(LinearLayout.HORIZONTAL);
		topbarLayout.addView(mainLayout);

		RelativeLayout topbarBerryLayout = new RelativeLayout(context);
		// Width 0 with weight 1 lets this block take whatever width remains after the panel's 199
		// dp plus its 19 dp margin, less this block's own 20 dp left margin.
		LinearLayout.LayoutParams rParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
		rParams.leftMargin = DimenUtil.dpToPx(context, 20);
		rParams.topMargin = DimenUtil.dpToPx(context, 12);
		topbarBerryLayout.setLayoutParams(rParams);
		mainLayout.addView(topbarBerryLayout);

		// The badge image is pinned to the left and stretched to 80 by 19 dp; the label beside it
		// is anchored to its id.
		ImageView badge = new ImageView(context);
		RelativeLayout.LayoutParams badgeParams = new RelativeLayout.LayoutParams(DimenUtil.dpToPx(context, 80), DimenUtil.dpToPx(context, 19));
		badgeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		badgeParams.rightMargin = DimenUtil.dpToPx(context, 8);
		badge.setLayoutParams(badgeParams);
		badge.setId(id++);
		badge.setImageResource(R.drawable.tpmn_berrypopcorn);
		badge.setScaleType(ImageView.ScaleType.FIT_XY);
		topbarBerryLayout.addView(badge);

		// Label box of 34 by 20 dp placed right of the badge, showing AppConfig's badge text on
		// the light rounded background.
		TextView redPoint = new TextView(context);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DimenUtil.dpToPx(context, 34), DimenUtil.dpToPx(context, 20));
		layoutParams.addRule(RelativeLayout.RIGHT_OF, badge.getId());
		redPoint.setLayoutParams(layoutParams);

		redPoint.setGravity(Gravity.CENTER);
		redPoint.setBackgroundDrawable(labelBackground);
		redPoint.setId(id++);
		ViewHelper.applyStyledText(redPoint, offerStyle.badgeText, 9, Color.parseColor("#656565"), null, 0, 0, TextUtils.TruncateAt.END, false);

		topbarBerryLayout.addView(redPoint);

		// Footer line along the bottom of the block: left text, then a 1 by 12 dp grey bar with 4
		// dp before and 6 dp after, then right text, each anchored to the previous view's id.
		TextView leftBottomView = new TextView(context);
		RelativeLayout.LayoutParams bottomParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		bottomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		bottomParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		leftBottomView.setLayoutParams(bottomParams);
		leftBottomView.setId(id++);
		ViewHelper.applyStyledText(leftBottomView, offerStyle.footerLeftText, 9, Color.parseColor("#656565"), null, 0, 0, TextUtils.TruncateAt.END, false);

		topbarBerryLayout.addView(leftBottomView);		

		TextView seperator = new TextView(context);
		RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(DimenUtil.dpToPx(context, 1),  DimenUtil.dpToPx(context, 12));
		params3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params3.addRule(RelativeLayout.RIGHT_OF,leftBottomView.getId());
		params3.rightMargin = DimenUtil.dpToPx(context, 6) ;
		params3.leftMargin = DimenUtil.dpToPx(context, 4) ;
		seperator.setLayoutParams(params3);
		seperator.setId(id++);
		seperator.setBackgroundColor(Color.parseColor("#656565"));
		topbarBerryLayout.addView(seperator);

		TextView rightBottomView = new TextView(context);
		RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params4.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params4.addRule(RelativeLayout.RIGHT_OF,seperator.getId());
		rightBottomView.setLayoutParams(params4);
		rightBottomView.setId(id++);
		ViewHelper.applyStyledText(rightBottomView, offerStyle.footerRightText, 9, Color.parseColor("#656565"), null, 0, 0, TextUtils.TruncateAt.END, false);
		topbarBerryLayout.addView(rightBottomView);

		// Pill panel of 199 by 70 dp; with its 2 dp top margin it takes 72 of the row's 74 dp.
		RelativeLayout topbarBerry = new RelativeLayout(context);
		LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(DimenUtil.dpToPx(context, 199), DimenUtil.dpToPx(context, 70));
		leftParams.leftMargin = DimenUtil.dpToPx(context, 19);
		leftParams.topMargin = DimenUtil.dpToPx(context, 2);
		topbarBerry.setLayoutParams(leftParams);
		topbarBerry.setBackgroundDrawable(berryBackground);
		mainLayout.addView(topbarBerry);
		// Same Lollipop check as the arrow button, for the panel's shadow.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			topbarBerry.setElevation((float) DimenUtil.dpToPx(context, 2));

		}

		// Header text in the panel's top-right corner, 18 dp from the top and 20 dp from the
		// right; the line beneath is placed relative to its id.
		TextView point = new TextView(context);

		RelativeLayout.LayoutParams pointParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		pointParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		pointParams.topMargin = DimenUtil.dpToPx(context, 18);
		pointParams.rightMargin = DimenUtil.dpToPx(context, 20);
		pointParams.bottomMargin = DimenUtil.dpToPx(context, 5);
		point.setLayoutParams(pointParams);
		point.setGravity(Gravity.CENTER);
		point.setId(id++);
		ViewHelper.applyStyledText(point, offerStyle.headerText, 10, Color.parseColor("#5d5d5d"), null, 0, 0, TextUtils.TruncateAt.END, false);

		topbarBerry.addView(point);

		// The second line is built right to left: this view sits at the right edge under the
		// header, the next text goes to its left and the icon to the left of that, so each anchor
		// must be created and given its id first.
		TextView textView = new TextView(context);
		RelativeLayout.LayoutParams textViewParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, DimenUtil.dpToPx(context, 18));
		textViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		textViewParams.addRule(RelativeLayout.BELOW,point.getId());
		textViewParams.rightMargin = DimenUtil.dpToPx(context, 20);
		textView.setLayoutParams(textViewParams);
		textView.setGravity(Gravity.CENTER);
		textView.setId(id++);
		textView.setSingleLine();

		topbarBerry.addView(textView);

		// Capped at 90 dp and single-line, so this text cannot widen beyond 90 dp however long it
		// is, which bounds how far left the icon gets pushed.
		TextView mainText = new TextView(context);
		RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, DimenUtil.dpToPx(context, 18));
		textParams.addRule(RelativeLayout.BELOW, point.getId());
		textParams.addRule(RelativeLayout.LEFT_OF,textView.getId());
		textParams.leftMargin = DimenUtil.dpToPx(context, 4);
		mainText.setLayoutParams(textParams);
		mainText.setGravity(Gravity.CENTER);
		mainText.setId(id++);
		mainText.setMaxWidth(DimenUtil.dpToPx(context, 90));
		mainText.setSingleLine();

		topbarBerry.addView(mainText);

		// A 20 by 18 dp icon, the same height as the two texts and also below the header, so the
		// three line up in one row.
		ImageView w = new ImageView(context);
		RelativeLayout.LayoutParams wParams = new RelativeLayout.LayoutParams(DimenUtil.dpToPx(context, 20), DimenUtil.dpToPx(context, 18));
		wParams.addRule(RelativeLayout.LEFT_OF,mainText.getId());
		wParams.addRule(RelativeLayout.BELOW,point.getId());
		w.setLayoutParams(wParams);
		w.setImageResource(R.drawable.tpmn_berricon);
		w.setScaleType(ImageView.ScaleType.FIT_XY);
		topbarBerry.addView(w);
		// The whole stack is attached only after every child is in place, as the bar's single
		// direct child.
		addView(topbarLayout);
	}

}
