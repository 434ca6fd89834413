package com.igaworks.adpopcorn.activity.ui.list.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The child views of a campaign reward row of CampaignRewardListAdapter, kept in the row's tag so a recycled row is bound without
 * looking them up again.
 */
public class RewardViewHolder {
	public View rowView;
	public LinearLayout container;
	public LinearLayout innerContainer;
	public ImageView iconView;
	public ImageView playIconView;
	public LinearLayout textContainer;
	public TextView titleView;
	public TextView conditionView;
	public LinearLayout rewardContainer;
	public TextView rewardView;
	public LinearLayout overlay;
	public int position;
}
