package com.igaworks.adpopcorn.activity.resource.list.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The child views of an offer row of OfferAdapter, kept in the row's tag so a recycled row is bound without
 * looking them up again.
 */
public class OfferRowHolder {
	public View rowView;
	public LinearLayout container;
	public TextView titleView;
	public TextView summaryView;
	public TextView rewardView;
	public TextView statusView;
	public int position;
}
