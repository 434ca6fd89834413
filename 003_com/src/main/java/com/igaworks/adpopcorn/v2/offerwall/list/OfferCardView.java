/*
 * Builds an offer card in code: a white vertical LinearLayout whose sizes are design units
 * multiplied by the DisplayUtils scale factors. It stacks three parts. The first is a fixed-height
 * inner column with an icon (id 0) and a title (id 1). Below it come a divider line and a review
 * bar holding a RatingBar (id 2) and a rating text (id 3). OfferAdapter.getView builds cards
 * through create and looks these four children up by those ids, so the ids and view types must
 * stay in step with it. Every size has a wide and a narrow variant chosen by isWide.
 */
package com.igaworks.adpopcorn.v2.offerwall.list;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.igaworks.adpopcorn.v2.common.DisplayUtils;

public class OfferCardView extends LinearLayout {

	private Context context;
	private double widthScale, heightScale;

	/**
	 * Gives the card AbsListView.LayoutParams so an adapter can hand it to a list or grid. The
	 * width is 200 or 220 units, e.g. 220 × 1.5 = 330 px at a width scale of 1.5. The constructor
	 * runs first, so DisplayUtils is initialized before the scale is read here.
	 */
	public static OfferCardView create(Context context, boolean isWide) {
		OfferCardView cardView = new OfferCardView(context, isWide);

		AbsListView.LayoutParams params = null;
		if (isWide) {
			params = new AbsListView.LayoutParams((int) (200 * DisplayUtils.getWidthScale()), LayoutParams.WRAP_CONTENT);
		} else {
			params = new AbsListView.LayoutParams((int) (220 * DisplayUtils.getWidthScale()), LayoutParams.WRAP_CONTENT);
		}
		cardView.setLayoutParams(params);
		return cardView;
	}

	/**
	 * The context is cast to Activity for DisplayUtils.init, so any other Context type throws
	 * ClassCastException.
	 */
	public OfferCardView(Context context, boolean isWide) {
		super(context);
		this.context = context;

		DisplayUtils.init((Activity) this.context);
		widthScale = DisplayUtils.getWidthScale();
		heightScale = DisplayUtils.getHeightScale();

		setOrientation(LinearLayout.VERTICAL);
		setBackgroundColor(Color.parseColor("#ffffff"));
		setGravity(Gravity.CENTER_HORIZONTAL);	

		LinearLayout root = new LinearLayout(context);

		LayoutParams rootParams = null;
		if (isWide) {
			// The inner column has a fixed height; the divider and review bar are added to the
			// card itself, so they sit below this column.
			rootParams = new LayoutParams((int) (200 * widthScale), (int) (235 * heightScale));
		} else {
			rootParams = new LayoutParams((int) (220 * widthScale), (int) (260 * heightScale));
		}

		root.setLayoutParams(rootParams);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.parseColor("#ffffff"));
		root.setPadding(0, (int) (22 * heightScale), 0, 0);
		addView(root);

		// image location indicate

		{

			ImageView iconImageView = new ImageView(context);
			LayoutParams params = null;
			if (isWide) {
				// Both sides use widthScale, so the icon stays square, e.g. 144 × 1.5 = 216 px on
				// each side.
				params = new LayoutParams((int) (144 * widthScale), (int) (144 * widthScale));
			} else {
				params = new LayoutParams((int) (160 * widthScale), (int) (160 * widthScale));
			}

			params.gravity = Gravity.CENTER;

			iconImageView.setLayoutParams(params);
			iconImageView.setId(0);
			root.addView(iconImageView);
		}

		// title location indicate
		{
			TextView textView = new TextView(context);
			LayoutParams params = null;
			if (isWide) {
				// Height 0 with weight 1 gives the title whatever height the column has left after
				// its top padding and the icon, e.g. 235 − 22 − 144 = 69 units when both scales
				// are equal.
				params = new LayoutParams((int) (200 * widthScale), 0, 1f);
			} else {
				params = new LayoutParams((int) (220 * widthScale), 0, 1f);
			}
			textView.setLayoutParams(params);
			textView.setId(1);
			textView.setGravity(Gravity.CENTER_VERTICAL);
			root.addView(textView);
		}
		
		// line
		{
			ImageView lineView = new ImageView(context);
			lineView.setBackgroundColor(Color.parseColor("#edeff1"));
			LayoutParams params = null;
			if (isWide) {
				params = new LayoutParams((int) (180 * widthScale), (int) (3 * heightScale));
			} else {
				params = new LayoutParams((int) (200 * widthScale), (int) (3 * heightScale));
			}
			params.topMargin = (int) (10 * heightScale);
			lineView.setLayoutParams(params);

			addView(lineView);
		}

		// 리뷰 location indicate

		{
			LinearLayout reviewBar = new LinearLayout(context);
			LayoutParams params = null;
			if (isWide) {
				params = new LayoutParams((int) (200 * widthScale), (int) (45 * heightScale));
			} else {
				params = new LayoutParams((int) (220 * widthScale), (int) (50 * heightScale));
			}
			reviewBar.setLayoutParams(params);
			reviewBar.setOrientation(LinearLayout.HORIZONTAL);
			reviewBar.setBackgroundColor(Color.parseColor("#ffffff"));
			reviewBar.setGravity(Gravity.CENTER);

			// indicator
			{
				// getView replaces this bar's progress drawable with scaled star bitmaps and sets
				// its rating.
				RatingBar valueRatingBar = new RatingBar(context);
				LayoutParams valueRatingBarParams = null;
				if (isWide) {
					valueRatingBarParams = new LayoutParams((int) (125 * widthScale), (int) (25 * heightScale));
				} else {
					valueRatingBarParams = new LayoutParams((int) (150 * widthScale), (int) (30 * heightScale));
				}
				valueRatingBarParams.gravity = Gravity.CENTER;
				valueRatingBarParams.leftMargin = (int) (10 * widthScale);
				valueRatingBar.setLayoutParams(valueRatingBarParams);
				valueRatingBar.setPadding(0, 0, 0, 0);
				valueRatingBar.setId(2);
				reviewBar.addView(valueRatingBar);
			}

			// reviewText location indicate
			{
				TextView textView = new TextView(context);
				LayoutParams textViewParams = null;
				if (isWide) {
					// Width 0 with weight 1 gives the rating text the rest of the bar after the
					// RatingBar and its 10-unit margin. Right gravity and right padding keep the
					// number at the card's right edge.
					textViewParams = new LayoutParams(0, (int) (45 * heightScale), 1f);
				} else {
					textViewParams = new LayoutParams(0, (int) (50 * heightScale), 1f);
				}
				textView.setLayoutParams(textViewParams);
				textView.setId(3);
				textView.setPadding(0, 0, (int) (10 * widthScale), 0);
				textView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
				textView.setSingleLine();
				textView.setBackgroundColor(Color.parseColor("#ffffff"));
				reviewBar.addView(textView);
			}
			addView(reviewBar);

		}

	}

}
