package com.igaworks.adpopcorn.activity.resource.list2.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The child views of an offer row of list2.OfferListAdapter, kept in the row's tag so a recycled row is bound without
 * looking them up again.
 */
public class OfferViewHolder {
	public View rowView;
	public LinearLayout container;
	public ImageView iconView;
	public ImageView statusIconView;
	public LinearLayout messageContainer;
	public TextView titleView;
	public TextView subTitleView;
	public TextView badgeView;
	public LinearLayout buttonContainer;
	public TextView buttonTextView;
	public TextView rewardView;
	public int position;
}
