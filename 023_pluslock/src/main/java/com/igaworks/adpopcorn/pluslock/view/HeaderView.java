package com.igaworks.adpopcorn.pluslock.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.igaworks.adpopcorn.pluslock.common.ImageCache;

/**
 * The lock screen's header: the clock (id 0), the weekday (id 1) and the date (id 2) on the left,
 * the reward information button (id 4) on the right. PlusLockActivity fills the texts.
 */
public class HeaderView extends LinearLayout {

	public HeaderView(Context context, int uxType, double scaleX, double scaleY) {
		super(context);
		setOrientation(HORIZONTAL);

		LinearLayout clockColumn = new LinearLayout(context);
		clockColumn.setOrientation(VERTICAL);
		clockColumn.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));

		TextView clock = new TextView(context);
		clock.setId(0);
		clock.setIncludeFontPadding(false);
		clockColumn.addView(clock);

		LinearLayout dateRow = new LinearLayout(context);
		dateRow.setOrientation(HORIZONTAL);
		TextView weekday = new TextView(context);
		weekday.setId(1);
		LinearLayout.LayoutParams weekdayParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		weekdayParams.rightMargin = (int) (12 * scaleX);
		weekday.setLayoutParams(weekdayParams);
		dateRow.addView(weekday);
		TextView date = new TextView(context);
		date.setId(2);
		dateRow.addView(date);
		clockColumn.addView(dateRow);
		addView(clockColumn);

		ImageView infoButton = new ImageView(context);
		infoButton.setId(4);
		LinearLayout.LayoutParams infoParams = new LinearLayout.LayoutParams((int) (64 * scaleX), (int) (64 * scaleX));
		infoParams.gravity = Gravity.CENTER_VERTICAL;
		infoButton.setLayoutParams(infoParams);
		Bitmap icon = ImageCache.loadBitmap(context, "com/igaworks/adpopcorn/pluslock/res/option_menu_btn.png", 0, 0, false);
		if (icon != null) {
			infoButton.setImageBitmap(icon);
		}
		addView(infoButton);
	}
}
