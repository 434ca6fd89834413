/*
 * Builds one offerwall row entirely in code. A vertical item layout holds a horizontal content row
 * (thumbnail with a play-icon overlay, a title and subtitle column, and a reward status box)
 * followed by a divider. A hidden overlay shares the item's bounds, and in landscape a right-edge
 * divider is added. Child views receive the fixed ids 0 to 8, which OfferListAdapter looks up and
 * casts, so changing an id or view type breaks the adapter. Sizes are base values multiplied by
 * the ScreenScale density (widths, icons) or scale (heights, text). The orientation travels
 * through a static field that create sets before the constructor reads it.
 */
package com.igaworks.adpopcorn.activity.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.igaworks.adpopcorn.cores.common.ScreenScale;

public class OfferItemView extends FrameLayout {
	private Context context;
	
	private double density;
	private double scale; //font scale
	
	/**
	 * Because this field is static, a view built by calling the constructor directly uses whatever
	 * orientation the most recent create call set.
	 */
	private static boolean landscape;
	
	public static OfferItemView create(Context context, boolean _landscape, boolean isListView) {
		// This has to be assigned before the constructor runs, because the constructor branches on
		// it.
		landscape = _landscape;
		
		OfferItemView offerItem = new OfferItemView(context);
		
		if (landscape) {
			// In landscape each row is a fixed 630 by 162 box. With density 2.0 and scale 1.5 that
			// is 1260 by 243 px. isListView chooses list-row or LinearLayout params, while
			// portrait always uses list-row params at full size.
			if (isListView)
				offerItem.setLayoutParams(new AbsListView.LayoutParams((int)(630 * ScreenScale.getDensity()), (int)(162 * ScreenScale.getScale())));
			else
				offerItem.setLayoutParams(new LinearLayout.LayoutParams((int)(630 * ScreenScale.getDensity()), (int)(162 * ScreenScale.getScale())));
		}
		else
			offerItem.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		
		return offerItem;
	}
	
	public OfferItemView(Context context) {
		super(context);
		
		this.context = context;
		// The context must be an Activity, because ScreenScale is initialised from it.
		ScreenScale.init((Activity)this.context);
		density = ScreenScale.getDensity();
		scale = ScreenScale.getScale();
		
		// item layout
		LinearLayout itemLayout = new LinearLayout(this.context);
		if (landscape) {
			// This matches the outer landscape size, so the item fills the whole row.
			LayoutParams itemLayoutParams = new LayoutParams((int)(630 * density), (int)(162 * scale));
			itemLayoutParams.gravity = Gravity.TOP;
			itemLayout.setLayoutParams(itemLayoutParams);
		}
		else
			itemLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, (int)(162 * scale)));
		itemLayout.setOrientation(LinearLayout.VERTICAL);
		
		// content layout
		LinearLayout contentsLayout = new LinearLayout(this.context);
		// The content row is 152 high, which leaves 10*scale for the divider below it to make up
		// the 162 total. In landscape it is 610 wide out of 630.
		if (landscape) 
			contentsLayout.setLayoutParams(new LinearLayout.LayoutParams((int)(610 * density), (int)(152 * scale)));
		else
			contentsLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(152 * scale)));
		contentsLayout.setOrientation(LinearLayout.HORIZONTAL);
		contentsLayout.setGravity(Gravity.CENTER_VERTICAL);
		// These ids only need to be unique within one row, since lookups go through the row's own
		// findViewById.
		contentsLayout.setId(0);
		// Landscape has no right padding here because the reward column supplies a 26 right margin
		// instead.
		if (landscape)
			contentsLayout.setPadding((int)(26 * density), 0, 0, 0);
		else
			contentsLayout.setPadding((int)(26 * density), 0, (int)(26 * density), 0);

		// thumbnail
		FrameLayout thumbFrameLayout = new FrameLayout(this.context);
		// The thumbnail is a 128 by 128 square with 12 of spacing before the label column.
		LinearLayout.LayoutParams thumbFrameLayoutParams = new LinearLayout.LayoutParams((int)(128 * density), (int)(128 * density));
		thumbFrameLayoutParams.rightMargin = (int)(12 * density);
		thumbFrameLayout.setLayoutParams(thumbFrameLayoutParams);
		
		ImageView thumbnail = new ImageView(this.context);
		thumbnail.setLayoutParams(new LayoutParams((int)(128 * density), (int)(128 * density)));
		thumbnail.setId(1);
		thumbFrameLayout.addView(thumbnail);

		ImageView icPlay = new ImageView(this.context);
		// The 74-unit play icon is centred over the thumbnail by the FrameLayout. The adapter
		// shows or hides it.
		LayoutParams icPlayParams = new LayoutParams((int)(74 * density), (int)(74 * density));
		icPlayParams.gravity = Gravity.CENTER;
		icPlay.setLayoutParams(icPlayParams);
		icPlay.setId(2);
		thumbFrameLayout.addView(icPlay);
		
		contentsLayout.addView(thumbFrameLayout);
		
		// label
		LinearLayout labelLayout = new LinearLayout(this.context);
		// A width of 0 with weight 1 gives the label column whatever width is left after the
		// thumbnail and the 142-wide reward column.
		labelLayout.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
		labelLayout.setOrientation(LinearLayout.VERTICAL);
		labelLayout.setGravity(Gravity.CENTER_VERTICAL);
		labelLayout.setId(3);
		
		TextView titleText = new TextView(this.context);
		LinearLayout.LayoutParams titleTextParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		titleTextParams.bottomMargin = (int)(8 * scale);
		titleText.setLayoutParams(titleTextParams);
		titleText.setId(4);
		titleText.setSingleLine();
		// Both labels are condensed horizontally to 90% and kept to one line.
		titleText.setTextScaleX(0.9f);
		labelLayout.addView(titleText);
		
		TextView subtitleText = new TextView(this.context);
		subtitleText.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		subtitleText.setId(5);
		subtitleText.setTextScaleX(0.9f);
		subtitleText.setSingleLine();
		labelLayout.addView(subtitleText);
		
		contentsLayout.addView(labelLayout);
		
		// reward
		LinearLayout rewardLayout = new LinearLayout(this.context);
		LinearLayout.LayoutParams rewardLayoutParams = new LinearLayout.LayoutParams((int)(142 * density), LayoutParams.WRAP_CONTENT);
		rewardLayoutParams.leftMargin = (int)(12 * density);
		// This right margin is added only in landscape, mirroring the padding dropped on the
		// content row.
		if(landscape)
			rewardLayoutParams.rightMargin = (int)(26 * density);
		rewardLayout.setLayoutParams(rewardLayoutParams);
		rewardLayout.setOrientation(LinearLayout.VERTICAL);
		rewardLayout.setGravity(Gravity.CENTER_VERTICAL);
		rewardLayout.setId(6);
		
		TextView statusText = new TextView(this.context);
		statusText.setLayoutParams(new LinearLayout.LayoutParams((int)(142 * density), (int)(64 * density)));
		statusText.setId(7);
		statusText.setGravity(Gravity.CENTER);
		rewardLayout.addView(statusText);
		
		contentsLayout.addView(rewardLayout);
		
		itemLayout.addView(contentsLayout);
		
		// divider
		ImageView itemDivider = new ImageView(this.context);
		// This 10*scale divider fills the height the 152 content row leaves free.
		itemDivider.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(10 * scale)));
		itemDivider.setBackgroundColor(Color.parseColor("#e5e8eb"));
		itemLayout.addView(itemDivider);
		
		addView(itemLayout);
		
		// completion overlay, shares the item layout's params
		LinearLayout checkLayout = new LinearLayout(this.context);
		// The overlay reuses the item's own LayoutParams object, so it covers the same area. It
		// starts hidden, and the adapter shows it for completed offers.
		checkLayout.setLayoutParams(itemLayout.getLayoutParams());
		checkLayout.setId(8);
		checkLayout.setVisibility(View.GONE);
		addView(checkLayout);
		
		// right divider
		if (landscape) {
			ImageView rightDivider = new ImageView(this.context);
			FrameLayout.LayoutParams rightDividerLayoutParams = new FrameLayout.LayoutParams((int)(20 * density), (int)(162 * scale));
			rightDividerLayoutParams.gravity = Gravity.RIGHT;
			rightDivider.setLayoutParams(rightDividerLayoutParams);
			rightDivider.setBackgroundColor(Color.parseColor("#e5e8eb"));
			addView(rightDivider);
		}
	}
}
