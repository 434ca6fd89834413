/*
 * Builds one offer-list row entirely in code, with no layout resource. The row is a frame holding
 * two layers: a vertical column (the content cell above a thin divider) and, on top of it, an
 * overlay that starts hidden. Every child the adapter needs gets a fixed id from 0 to 8, which
 * RewardListAdapter.getView looks up with findViewById. Row and cell heights and text margins
 * scale with ScreenScale.getScale(), while thumbnail, price box and padding sizes scale with the
 * screen density.
 */
package com.igaworks.adpopcorn.activity.list;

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

public class RewardItemView extends FrameLayout {

	private Context context;
	private double density;
	private double scale;
	
	/**
	 * Sets AbsListView layout params on the new row so a ListView can hold it directly as an item
	 * view.
	 */
	public static RewardItemView create( Context ctx ) {
		RewardItemView itemView = new RewardItemView(ctx);
		itemView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, AbsListView.LayoutParams.FILL_PARENT));
		return itemView;
	}
	
	
	public RewardItemView(Context ctx) {
		super(ctx);
		
		this.context = ctx;
		
		// The cast means the context passed in must be an Activity, or construction throws
		// ClassCastException. ScreenScale is initialised here, before density and scale are read
		// from it.
		ScreenScale.init((Activity)this.context);
		this.density = ScreenScale.getDensity();
		this.scale = ScreenScale.getScale();
		
		
		LinearLayout container = new LinearLayout(this.context);
		// LayoutParams here is FrameLayout.LayoutParams. The row is 160*scale tall, which the
		// 158*scale cell plus the 2px divider fill. At scale 1.5 that is 240, 237 and 2 pixels.
		LayoutParams containerParams = new LayoutParams(LayoutParams.FILL_PARENT, (int)(160*scale));
		container.setLayoutParams(containerParams);
		container.setOrientation(LinearLayout.VERTICAL);

		
		LinearLayout cellContainer = new LinearLayout(this.context);
		LinearLayout.LayoutParams cellContainerParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, (int)(158*scale));
		cellContainer.setLayoutParams(cellContainerParams);
		cellContainer.setOrientation(LinearLayout.HORIZONTAL);
		cellContainer.setGravity(Gravity.CENTER_VERTICAL);
		// Ids 0 to 8 only need to be unique inside this row, because the adapter always searches
		// from the row itself.
		cellContainer.setId(0);
		cellContainer.setPadding((int)(26*density), 0, (int)(26*density), 0);
		
		
		FrameLayout thumbnailContainer = new FrameLayout(this.context);
		LinearLayout.LayoutParams thumbnailContainerParams = new LinearLayout.LayoutParams((int)(128*density), (int)(128*density));
		thumbnailContainerParams.rightMargin = (int)(12*density);
		thumbnailContainer.setLayoutParams(thumbnailContainerParams);
		
		ImageView thumbnail = new ImageView(this.context);
		FrameLayout.LayoutParams thumbnailParams = new FrameLayout.LayoutParams((int)(128*density), (int)(128*density));
		thumbnail.setLayoutParams(thumbnailParams);
		thumbnail.setId(1);
		thumbnailContainer.addView(thumbnail);
		
		ImageView badge = new ImageView(this.context);
		// The badge is centred on top of the 128-unit thumbnail. The adapter shows it only for
		// reward type 16.
		FrameLayout.LayoutParams badgeParams = new FrameLayout.LayoutParams((int)(74*density), (int)(74*density));
		badgeParams.gravity = Gravity.CENTER;
		badge.setLayoutParams(badgeParams);
		badge.setId(2);
		thumbnailContainer.addView(badge);
		
		cellContainer.addView(thumbnailContainer);
		
		LinearLayout labelContainer = new LinearLayout(this.context);
		// A width of 0 with weight 1 lets the labels take whatever width is left after the padding
		// (26 each side), the thumbnail (128+12) and the price box (142+12).
		LinearLayout.LayoutParams labelContainerParams = new LinearLayout.LayoutParams(0, LayoutParams.FILL_PARENT, 1.0f);
		labelContainer.setLayoutParams(labelContainerParams);
		labelContainer.setOrientation(LinearLayout.VERTICAL);
		labelContainer.setGravity(Gravity.CENTER_VERTICAL);
		labelContainer.setId(3);
	
		TextView titleView = new TextView(this.context);
		LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		titleParams.bottomMargin = (int)(8*scale);
		titleView.setLayoutParams(titleParams);
		titleView.setId(4);
		titleView.setSingleLine();
	
		// Label의 글씨 간격을 좁히는 Text Scale X 조정 (텍스트 뷰에만 적용이됨)
		titleView.setTextScaleX(0.9f);
	
		labelContainer.addView(titleView);
		
		TextView subtitleView = new TextView(this.context);
		subtitleView .setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		subtitleView.setId(5);
		
		subtitleView.setTextScaleX(0.9f);
		subtitleView.setSingleLine();
		labelContainer.addView(subtitleView);
		
		cellContainer.addView(labelContainer);
		
		LinearLayout priceContainer = new LinearLayout(this.context);
		LinearLayout.LayoutParams priceContainerParams = new LinearLayout.LayoutParams((int)(142*density), LayoutParams.WRAP_CONTENT);
		priceContainerParams.leftMargin = (int)(12*density);
		priceContainer.setLayoutParams(priceContainerParams);
		priceContainer.setOrientation(LinearLayout.VERTICAL);
		priceContainer.setGravity(Gravity.CENTER_VERTICAL);
		priceContainer.setId(6);
		
		TextView priceView = new TextView(this.context);
		LinearLayout.LayoutParams priceParams = new LinearLayout.LayoutParams((int)(142*density), (int)(64*density));
		priceView.setLayoutParams(priceParams);
		priceView.setId(7);
		priceView.setGravity(Gravity.CENTER);
		
		priceContainer.addView(priceView);
		
		cellContainer.addView(priceContainer);
		container.addView(cellContainer);
		// The divider is a 2px grey line below the cell, inside the same column.
		ImageView divider = new ImageView(this.context);
		divider.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 2));
		divider.setBackgroundColor(Color.parseColor("#cdcdcd"));
		
		container.addView(divider);
		this.addView(container);
		
		LinearLayout completedOverlay = new LinearLayout(this.context);
		// The overlay reuses the column's params object, so it covers the full row height. It is
		// added after the column, so it draws on top of it. The adapter sets its colour and makes
		// it visible for completed items.
		completedOverlay.setLayoutParams(containerParams);
		completedOverlay.setId(8);
		completedOverlay.setVisibility(View.GONE);
		this.addView(completedOverlay);
		
	}
	

}
