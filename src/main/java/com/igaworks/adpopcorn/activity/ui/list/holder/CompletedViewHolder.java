package com.igaworks.adpopcorn.activity.ui.list.holder;

import android.view.View;
import android.widget.TextView;

/**
 * The child views of a completed-campaign row of list2.CompletedListAdapter, kept in the row's tag so a recycled row is bound without
 * looking them up again.
 */
public class CompletedViewHolder {
	public View rowView;
	public TextView titleView;
	public TextView subTitleView;
	public int position;
}
