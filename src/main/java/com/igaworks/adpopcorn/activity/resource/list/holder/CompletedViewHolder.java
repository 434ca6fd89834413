package com.igaworks.adpopcorn.activity.resource.list.holder;

import android.view.View;
import android.widget.TextView;

/**
 * The child views of a completed-campaign row of HistoryListAdapter, kept in the row's tag so a recycled row is bound without
 * looking them up again.
 */
public class CompletedViewHolder {
	public View view;
	public TextView title;
	public TextView subtitle;
	public int position;
}
