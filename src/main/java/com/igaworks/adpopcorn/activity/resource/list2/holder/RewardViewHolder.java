package com.igaworks.adpopcorn.activity.resource.list2.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The child views of a reward row of list2.RewardListAdapter, kept in the row's tag so a recycled row is bound without
 * looking them up again.
 */
public class RewardViewHolder {
	public View rowView;
	public LinearLayout container;
	public TextView descriptionView;
	public TextView messageView;
	public TextView rewardView;
	public TextView actionView;
	public int position;
}
