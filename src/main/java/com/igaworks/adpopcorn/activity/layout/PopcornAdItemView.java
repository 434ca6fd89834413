/*
 * Builds in code a two-band ad item for a vertical list, with no data bound to it. The top band
 * holds a rounded icon beside a column of title, description, and a row with a rating bar and a
 * text field. The bottom band holds a centred download button (icon plus text) and a logo pinned
 * to the bottom-right. Every size is a base number multiplied by a width or height factor from
 * ScreenScale. Children get ids 0 to 9 and no fields, so those ids are the only way to reach them
 * later.
 */
package com.igaworks.adpopcorn.activity.layout;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.igaworks.adpopcorn.RoundedImageView;
import com.igaworks.adpopcorn.cores.common.ScreenScale;

public class PopcornAdItemView extends LinearLayout {

	/**
	 * Kept so buildLayout can create each child view with the same context.
	 */
	private Context context;
	/**
	 * Horizontal sizes and margins are multiplied by widthScale and vertical ones by heightScale;
	 * both are read once, so later screen changes are not picked up.
	 */
	private double widthScale;
	private double heightScale;

	public PopcornAdItemView(Context context) {
		super(context);

		this.context = context;
		this.widthScale = ScreenScale.getWidthScale();
		this.heightScale = ScreenScale.getHeightScale();
		this.setOrientation(LinearLayout.VERTICAL);

		// Must run after the scale fields are set, because every size in buildLayout multiplies by
		// them.
		this.buildLayout();
	}

	private void buildLayout() {

		LinearLayout ll = new LinearLayout(context);
		// Band height is 168 base units; with heightScale 0.5 it becomes (int)84.0, i.e. 84 px,
		// and casts truncate any fraction.
		LayoutParams llLp = new LayoutParams(LayoutParams.MATCH_PARENT,
				(int)(168.0d * heightScale));
		// ARGB colour: alpha a6 over black gives a translucent dark backdrop, repeated for the
		// bottom band.
		ll.setBackgroundColor(Color.parseColor("#a6000000"));
		ll.setLayoutParams(llLp);

		ll.setOrientation(LinearLayout.HORIZONTAL);
		ll.setId(0);

		// No bottom padding: 20 top padding plus the 128 icon height is 148, leaving 20 of the 168
		// band below the icon.
		ll.setPadding((int)(20.0d * widthScale), (int)(20.0d * heightScale),
				(int)(20.0d * widthScale), 0);

		RoundedImageView imageView = new RoundedImageView(context, (int)(20.0d * widthScale));
		LayoutParams imageViewLp = new LayoutParams((int)(128.0d * widthScale), (int)(128.0d * heightScale));
		imageViewLp.rightMargin = (int)(10.0d * widthScale);
		imageView.setLayoutParams(imageViewLp);
		imageView.setId(1);
		ll.addView(imageView);

		LinearLayout ll2 = new LinearLayout(context);
		// Zero width with weight 1 makes this column take whatever width is left after the icon
		// and its 10-unit right margin.
		LayoutParams ll2Lp = new LayoutParams(0,
				(int)(128.0d * heightScale), 1.0f);

		ll2.setLayoutParams(ll2Lp);
		ll2.setOrientation(LinearLayout.VERTICAL);
		ll2.setGravity(Gravity.CENTER_VERTICAL);

		// 1. Title TextView
		TextView title = new TextView(context);
		LayoutParams titleLp = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		titleLp.bottomMargin = (int)(5.0d * heightScale);
		title.setLayoutParams(titleLp);
		title.setId(2);
		title.setSingleLine();
		title.setTextScaleX(0.9f);
		ll2.addView(title);

		// 2. Description TextView
		TextView description = new TextView(context);
		LayoutParams descriptionLp = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		descriptionLp.bottomMargin = (int)(5.0d * heightScale);
		description.setLayoutParams(descriptionLp);
		description.setId(3);
		description.setTextScaleX(0.9f);
		description.setSingleLine();
		ll2.addView(description);

		// 3. mini linear layout
		LinearLayout ll3 = new LinearLayout(context);

		LayoutParams ll3Lp = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		ll3.setLayoutParams(ll3Lp);
		ll3.setOrientation(LinearLayout.HORIZONTAL);
		ll3.setGravity(Gravity.CENTER_VERTICAL);

		// 3-1. RatingBar
		RatingBar ratingBar = new RatingBar(context);
		// Fixed 165 by 33 base units, so the star size does not follow the text column's width.
		FrameLayout.LayoutParams ratingBarLp = new FrameLayout.LayoutParams((int)(165.0d * widthScale),
				(int)(33.0d * heightScale));
		ratingBar.setLayoutParams(ratingBarLp);
		ratingBar.setId(4);
		ll3.addView(ratingBar);

		// 3-2. CPI TextView
		TextView cpi = new TextView(context);
		// MATCH_PARENT here fills the rest of the row after the rating bar, minus the 16-unit left
		// margin.
		LayoutParams cpiLp = new LayoutParams(LayoutParams.MATCH_PARENT,
				(int)(36.0d * heightScale));
		cpiLp.leftMargin = (int)(16.0d * widthScale);
		cpi.setLayoutParams(cpiLp);
		cpi.setId(5);
		cpi.setSingleLine();
		ll3.addView(cpi);

		ll2.addView(ll3);
		ll.addView(ll2);

		this.addView(ll);
 
		RelativeLayout rLayout = new RelativeLayout(context);
		LayoutParams rLayoutlp = new LayoutParams(LayoutParams.MATCH_PARENT,
				(int)(97.0d * heightScale));
		rLayout.setLayoutParams(rLayoutlp);
		rLayout.setBackgroundColor(Color.parseColor("#a6000000"));

		LinearLayout downloadButtonLL = new LinearLayout(context);
		RelativeLayout.LayoutParams downloadButtonLp = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, (int)(64.0d * heightScale));
		// Centred across the band; the 262-unit minimum width keeps the button from shrinking
		// around short text.
		downloadButtonLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		downloadButtonLL.setLayoutParams(downloadButtonLp);
		downloadButtonLL.setOrientation(LinearLayout.HORIZONTAL);
		downloadButtonLL.setGravity(Gravity.CENTER);
		downloadButtonLL.setMinimumWidth((int)(262.0d * widthScale));
		downloadButtonLL.setPadding((int)(10.0d * widthScale), 0,
				(int)(10.0d * widthScale), 0);
		downloadButtonLL.setId(6);

		ImageView downloadMark = new ImageView(context);
		LayoutParams downloadMarkLp = new LayoutParams((int)(44.0d * widthScale),
				(int)(44.0d * heightScale));
		downloadMark.setLayoutParams(downloadMarkLp);
		downloadMark.setId(7);

		TextView downloadText = new TextView(context);
		LayoutParams downloadTextLp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				(int)(64.0d * heightScale));
		downloadTextLp.leftMargin = (int)(8.0d * widthScale);
		downloadText.setGravity(Gravity.CENTER);
		downloadText.setLayoutParams(downloadTextLp);
		downloadText.setSingleLine();
		downloadText.setId(8);

		downloadButtonLL.addView(downloadMark);
		downloadButtonLL.addView(downloadText);

		ImageView installedPopcornLogo = new ImageView(context);
		RelativeLayout.LayoutParams installedPopcornLp = new RelativeLayout.LayoutParams(
				(int)(127.0d * widthScale), (int)(44.0d * heightScale));
		installedPopcornLp.rightMargin = (int)(15.0d * widthScale);
		installedPopcornLp.bottomMargin = (int)(10.0d * heightScale);
		// Both parent-edge rules pin the logo to the bottom-right corner, and the margins inset it
		// by 15 and 10 units.
		installedPopcornLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		installedPopcornLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		installedPopcornLogo.setLayoutParams(installedPopcornLp);
		installedPopcornLogo.setId(9);

		// Download button is added before the logo, so the logo draws above it if they overlap.
		rLayout.addView(downloadButtonLL);
		rLayout.addView(installedPopcornLogo);
		// Added after the top band, so the vertical orientation stacks it underneath.
		this.addView(rLayout);

	}
}
