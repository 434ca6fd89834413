/*
 * Builds a row for a list of completed items entirely in code: a white vertical container holding
 * a horizontal row with a weighted title view and a fixed-size date view, followed by a 2 px
 * separator. The constructor first calls ScreenScale.init with the context, then sizes everything
 * as base values times the width and height scales.
 */
package com.igaworks.adpopcorn.activity.list;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.igaworks.adpopcorn.cores.common.AdPopcornStrings;
import com.igaworks.adpopcorn.cores.common.ScreenScale;
import com.igaworks.adpopcorn.cores.model.CompletedItem;

public class SimpleRowView extends LinearLayout {
	public static SimpleRowView create(Context ctx, CompletedItem ti,
			AdPopcornStrings textConfig) {
		SimpleRowView v = new SimpleRowView(ctx, ti, textConfig);
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.MATCH_PARENT);
		v.setLayoutParams(lp);
		return v;
	}

	public SimpleRowView(Context context, CompletedItem item,
			AdPopcornStrings textConfig) {
		super(context);
		// The cast needs an Activity; any other Context throws a ClassCastException before
		// anything is built.
		ScreenScale.init((Activity) context);
		double widthScale = ScreenScale.getWidthScale();
		double heightScale = ScreenScale.getHeightScale();

		// parent container
		LinearLayout container = new LinearLayout(context);
		// The container height of 102 scaled holds the 100-scaled row plus the 2 px separator,
		// which adds up exactly at scale 1.
		LayoutParams containerParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, (int) (102 * heightScale));
		container.setGravity(Gravity.CENTER_VERTICAL);
		container.setOrientation(LinearLayout.VERTICAL);
		container.setBackgroundColor(Color.parseColor("#ffffff"));
		container.setLayoutParams(containerParams);
		// parent item
		LinearLayout relativeLayout = new LinearLayout(context);
		LinearLayout.LayoutParams relativeLayoutParam = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, (int) (100 * heightScale));
		relativeLayout.setGravity(Gravity.CENTER_VERTICAL);
		relativeLayout.setOrientation(LinearLayout.HORIZONTAL);
		relativeLayout.setBackgroundColor(Color.parseColor("#ffffff"));
		relativeLayout.setLayoutParams(relativeLayoutParam);
		relativeLayout.setPadding((int) (26 * widthScale), 0,
				(int) (26 * widthScale), 0);
		// completed item
		TextView textViewOfferTitle;
		TextView textViewCompletedAt;

		// offer title
		LinearLayout.LayoutParams textViewOfferTitleParams = new LinearLayout.LayoutParams(
				0, LayoutParams.MATCH_PARENT, 1);
		// Width 0 with weight 1 gives the title all the width the date view leaves. Ids 0 and 1
		// are how callers reach the two views, and neither view gets text in this constructor.
		textViewOfferTitle = new TextView(context);
		textViewOfferTitle.setLayoutParams(textViewOfferTitleParams);
		textViewOfferTitle.setGravity(Gravity.CENTER_VERTICAL);
		textViewOfferTitle.setId(0);

		// textViewCompletedDate
		LinearLayout.LayoutParams textViewCompletedAtParam = new LinearLayout.LayoutParams(
				(int) (142 * widthScale), (int) (64 * heightScale));

		// The date view is 142 by 64 at scale 1, with a text size of 26 times the height scale,
		// for example 39 px at 1.5.
		textViewCompletedAt = new TextView(context);
		textViewCompletedAt.setLayoutParams(textViewCompletedAtParam);
		textViewCompletedAt.setTextColor(Color.parseColor("#ea3a08"));
		textViewCompletedAt.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				(int) (26 * heightScale));
		textViewCompletedAt.setGravity(Gravity.CENTER);
		textViewCompletedAt.setId(1);

		// Adding order sets the left-to-right placement: the title first, then the date at the
		// right end.
		relativeLayout.addView(textViewOfferTitle);

		relativeLayout.addView(textViewCompletedAt);

		
		container.addView(relativeLayout);
		
		ImageView list_delimiter = new ImageView(context);

		LinearLayout.LayoutParams list_delimiterParmas = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 2);
		
		list_delimiter.setLayoutParams(list_delimiterParmas);
		list_delimiter.setBackgroundColor(Color.parseColor("#cdcdcd"));
		
		container.addView(list_delimiter);
		addView(container);

	}
}
