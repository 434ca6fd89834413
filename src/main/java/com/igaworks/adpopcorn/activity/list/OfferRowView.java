/*
 * Builds one offer row for a list entirely in code: a vertical container holding a horizontal row
 * with a thin separator line below it. The horizontal row holds a weighted text column with title,
 * summary and reward lines, and a fixed-size status box on the right. Every size is a base value
 * times ScreenScale's width or height scale. OfferAdapter finds the views by the ids 0 and 2 to 5
 * set here, so changing those ids breaks its lookups.
 */
package com.igaworks.adpopcorn.activity.list;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.igaworks.adpopcorn.cores.common.AdPopcornStrings;
import com.igaworks.adpopcorn.cores.common.ScreenScale;
import com.igaworks.adpopcorn.cores.model.OfferItem;

public class OfferRowView extends LinearLayout {
	/**
	 * Gives the row AbsListView.LayoutParams, the type a list view expects for its direct
	 * children.
	 */
	public static OfferRowView create(Context ctx, OfferItem item,
			AdPopcornStrings TextConfig) {
		OfferRowView v = new OfferRowView(ctx, item, TextConfig);
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.MATCH_PARENT);
		v.setLayoutParams(lp);
		return v;
	}
	
	/**
	 * Field initializers run after super(context) returns and before the rest of the constructor
	 * body, so both scales are ready for the sizes computed there.
	 */
	private double widthScale = ScreenScale.getWidthScale();
	private double heightScale = ScreenScale.getHeightScale();
			
	
	public OfferRowView(Context context, OfferItem item, AdPopcornStrings textConfig) {
		super(context);

		/*
		 * 리스트 컨테이너
		 */
		LinearLayout trackContainer = new LinearLayout(context);
		// The outer height of 160 scaled holds the 158-scaled row plus the 2 px separator. At
		// scale 1 these add up exactly; at 1.5 the outer height is 240 against 237 plus 2.
		LinearLayout.LayoutParams trackContainerParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, (int) (160 * heightScale));
		trackContainer.setLayoutParams(trackContainerParams);
		trackContainer.setOrientation(LinearLayout.VERTICAL);

		/*
		 * 리스트 높이
		 */
		LinearLayout relativeLayout = new LinearLayout(context);
		LinearLayout.LayoutParams relativeLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, (int) (158 * heightScale));
		relativeLayout.setLayoutParams(relativeLayoutParams);
		relativeLayout.setOrientation(LinearLayout.HORIZONTAL);
		relativeLayout.setGravity(Gravity.CENTER_VERTICAL);
		// Id 0 marks the row that the adapter recolors as its background container.
		relativeLayout.setId(0);
		relativeLayout.setPadding((int) (26*widthScale), 0, (int) (26*widthScale), 0);

		/*
		 * 타이틀, 요약, 상금 정보 컨테이너
		 */
		LinearLayout txtContainer = new LinearLayout(context);
		// Width 0 with weight 1 lets the text column take all the width the status box leaves.
		LinearLayout.LayoutParams txtContainerParams = new LinearLayout.LayoutParams(
				0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
		txtContainer.setLayoutParams(txtContainerParams);
		txtContainer.setOrientation(LinearLayout.VERTICAL);
		txtContainer.setGravity(Gravity.CENTER_VERTICAL);
		txtContainer.setId(1);

		/*
		 * 오퍼 타이틀 텍스트
		 */
		TextView title = new TextView(context);
		LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		
		titleParams.bottomMargin = (int) (6 * heightScale);
		title.setLayoutParams(titleParams);
		title.setId(2);

		title.setSingleLine();
		txtContainer.addView(title);

		/*
		 * 오퍼 요약 텍스트
		 */
		TextView content = new TextView(context);
		LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		contentParams.bottomMargin = (int) (6 * heightScale);
		content.setLayoutParams(contentParams);
		content.setId(3);

		content.setSingleLine();
		txtContainer.addView(content);

		/*
		 * 오퍼 상금 정보 텍스트
		 */
		TextView reward = new TextView(context);
		LinearLayout.LayoutParams rewardParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,	LinearLayout.LayoutParams.WRAP_CONTENT);
		reward.setLayoutParams(rewardParams);
		reward.setId(4);

		reward.setSingleLine();
		txtContainer.addView(reward);

		relativeLayout.addView(txtContainer);

		/*
		 * 오퍼 상태 정보 텍스트
		 */
		
		TextView status = new TextView(context);
		// The status box is a fixed 142 by 64 at scale 1, sized by the width and height scales
		// separately, with its text centered.
		LinearLayout.LayoutParams statusParams = new LinearLayout.LayoutParams(
				(int) (142 * widthScale), (int) (64 * heightScale));
		statusParams.leftMargin = (int) (12/*margin left*/*widthScale);
		status.setLayoutParams(statusParams);
		status.setId(5);
		status.setGravity(Gravity.CENTER);
		status.setPadding(0, 0, 0, 0);

		relativeLayout.addView(status);
		trackContainer.addView(relativeLayout);

		// The separator is 2 raw pixels high and is not scaled.
		ImageView list_delimiter = new ImageView(context);

		LinearLayout.LayoutParams list_delimiterParmas = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 2);
		
		list_delimiter.setLayoutParams(list_delimiterParmas);
		list_delimiter.setBackgroundColor(Color.parseColor("#cdcdcd"));
		
		trackContainer.addView(list_delimiter);
		addView(trackContainer);

	}
}
