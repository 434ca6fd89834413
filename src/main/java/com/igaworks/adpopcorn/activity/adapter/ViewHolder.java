package com.igaworks.adpopcorn.activity.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The views of one RewardListAdapter row (a RewardItemView), looked up once and kept on the row.
 */
class ViewHolder {
	final RewardListAdapter adapter;
	LinearLayout cardLayout;
	ImageView thumbView;
	ImageView playIcon;
	LinearLayout textContainer;
	TextView titleText;
	TextView subtitleText;
	LinearLayout actionContainer;
	TextView actionText;
	LinearLayout completeOverlay;
	View rootView;
	int position;

	ViewHolder(RewardListAdapter adapter) {
		this.adapter = adapter;
	}
}
