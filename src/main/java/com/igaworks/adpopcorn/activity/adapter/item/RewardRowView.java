/*
 * Builds one reward row entirely in code and hands it back ready for binding by id. create
 * constructs the row, then picks layout params for whatever container will hold it. The
 * constructor reads the width and height scales once and sizes every child from them. It nests an
 * icon frame, a text column and a reward pill inside one horizontal container. Add order decides
 * both stacking inside the icon frame and top-to-bottom order inside the column.
 */
package com.igaworks.adpopcorn.activity.adapter.item;

import android.content.Context;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.igaworks.adpopcorn.cores.common.ScreenScale;

/**
 * One reward row of OfferListView: icon (id 1) with a play mark (2) and a badge (9), the title
 * (4) and description (5) in a column (3), a status label (10), and the reward pill (7), all in
 * the row container (0). Sizes are design units of a 618 x 163 row times the screen scales (the
 * large-screen ones when isLarge).
 */
public class RewardRowView extends LinearLayout {

	/**
	 * isListItem is tested first, so it wins when inColumn is also true. The params class must
	 * match the parent: AbsListView params for list rows, LinearLayout params for a linear parent.
	 * inColumn gives height 0 with weight 1, so rows in one column split its height equally.
	 */
	public static RewardRowView create(Context context, boolean inColumn, boolean isListItem, boolean isLarge) {
		RewardRowView row = new RewardRowView(context, isLarge);
		if (isListItem)
			row.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
		else if (inColumn)
			row.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
		else
			row.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		return row;
	}

	public RewardRowView(Context context, boolean isLarge) {
		super(context);
		// Almost every size uses w, including the square icon's height. Only the reward pill's
		// height uses h.
		double w = isLarge ? ScreenScale.getLargeWidthScale() : ScreenScale.getWidthScale();
		double h = isLarge ? ScreenScale.getLargeHeightScale() : ScreenScale.getHeightScale();
		setOrientation(VERTICAL);

		LinearLayout itemCon = new LinearLayout(context);
		itemCon.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		itemCon.setOrientation(HORIZONTAL);
		itemCon.setGravity(Gravity.CENTER_VERTICAL);
		// Padding is 20 design units on each side. At w = 1.5 that gives 30 px.
		itemCon.setPadding((int) (20 * w), 0, (int) (20 * w), 0);
		itemCon.setId(0);

		FrameLayout iconFrame = new FrameLayout(context);
		iconFrame.setLayoutParams(new LinearLayout.LayoutParams((int) (110 * w), (int) (110 * w)));
		ImageView icon = new ImageView(context);
		icon.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		icon.setScaleType(ImageView.ScaleType.FIT_XY);
		icon.setId(1);
		ImageView play = new ImageView(context);
		// Play and badge are added after the icon, so the frame draws them on top: play centred,
		// badge in the top-left corner.
		FrameLayout.LayoutParams playParams = new FrameLayout.LayoutParams((int) (40 * w), (int) (40 * w), Gravity.CENTER);
		play.setLayoutParams(playParams);
		play.setId(2);
		ImageView badge = new ImageView(context);
		badge.setLayoutParams(new FrameLayout.LayoutParams((int) (40 * w), (int) (40 * w), Gravity.TOP | Gravity.LEFT));
		badge.setId(9);
		iconFrame.addView(icon);
		iconFrame.addView(play);
		iconFrame.addView(badge);
		itemCon.addView(iconFrame);

		LinearLayout commitCon = new LinearLayout(context);
		// Zero width with weight 1 gives the column whatever width is left between the icon frame
		// and the pill, minus its 18 and 12 unit margins.
		LinearLayout.LayoutParams commitParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
		commitParams.leftMargin = (int) (18 * w);
		commitParams.rightMargin = (int) (12 * w);
		commitCon.setLayoutParams(commitParams);
		commitCon.setOrientation(VERTICAL);
		commitCon.setId(3);
		TextView status = new TextView(context);
		status.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		status.setPadding((int) (10 * w), 0, (int) (10 * w), 0);
		status.setId(10);
		TextView title = new TextView(context);
		title.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		title.setId(4);
		TextView desc = new TextView(context);
		desc.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		desc.setId(5);
		// The status label is added first, so it sits above the title.
		commitCon.addView(status);
		commitCon.addView(title);
		commitCon.addView(desc);
		itemCon.addView(commitCon);

		TextView reward = new TextView(context);
		// With w = 2 and h = 1.5, the pill is 284 × 84 px.
		reward.setLayoutParams(new LinearLayout.LayoutParams((int) (142 * w), (int) (56 * h)));
		reward.setGravity(Gravity.CENTER);
		reward.setId(7);
		itemCon.addView(reward);

		addView(itemCon);
	}
}
