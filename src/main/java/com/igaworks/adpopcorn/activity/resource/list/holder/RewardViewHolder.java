package com.igaworks.adpopcorn.activity.resource.list.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The child views of a reward row of list.RewardListAdapter, kept in the row's tag so a recycled row is bound without
 * looking them up again.
 */
public class RewardViewHolder {
	public View view;
	public LinearLayout container;
	public ImageView thumbnail;
	public ImageView badge;
	public LinearLayout labelContainer;
	public TextView titleView;
	public TextView subtitleView;
	public LinearLayout priceContainer;
	public TextView priceView;
	public LinearLayout completedOverlay;
	public int position;
}
