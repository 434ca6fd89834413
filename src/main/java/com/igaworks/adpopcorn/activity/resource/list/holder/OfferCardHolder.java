package com.igaworks.adpopcorn.activity.resource.list.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The child views of an offer card row of RecyclingOfferAdapter, kept in the row's tag so a recycled row is bound without
 * looking them up again.
 */
public class OfferCardHolder {
	public View rowView;
	public LinearLayout container;
	public ImageView iconView;
	public ImageView badgeView;
	public LinearLayout infoContainer;
	public TextView titleView;
	public TextView descriptionView;
	public TextView cmLabelView;
	public LinearLayout statusContainer;
	public TextView statusView;
	public TextView priceLabelView;
	public int position;
}
