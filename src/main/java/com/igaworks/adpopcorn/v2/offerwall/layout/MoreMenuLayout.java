/*
 * Builds the menu's whole view tree in the constructor, top to bottom in the order children are
 * added: the coloured title bar, four fixed-height rows, then a filler that pins the logos to the
 * bottom. makeRow adds each row to this layout as it builds it, so call order is screen order.
 * Only the lock-screen row's handle is kept, to append more views to it. Text sizes follow
 * heightScale while widths and icon sizes follow widthScale.
 */
package com.igaworks.adpopcorn.v2.offerwall.layout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The "more" menu that the offerwall slides open from the left, 526 design pixels wide. The owner
 * finds its children by id and fills texts, images and listeners: title (0) and back button (1)
 * in a theme-coloured bar; the lock-screen row (2) with icon (3), name (4), on/off label (5) and
 * arrow (6); the customer-service row (7: 8, 9); the company row (10: 11, 12); the privacy row
 * (13: 14, 15); and the logos at the bottom (16, 17).
 */
public class MoreMenuLayout extends LinearLayout {
	private Context context;
	private double widthScale;
	private double heightScale;

	public MoreMenuLayout(Context context, double widthScale, double heightScale, String themeColor) {
		super(context);
		this.context = context;
		this.widthScale = widthScale;
		this.heightScale = heightScale;
		// FrameLayout params mean a FrameLayout parent; the width is fixed, e.g. 789 px at
		// widthScale 1.5, and the height fills the parent.
		setLayoutParams(new FrameLayout.LayoutParams((int) (526 * widthScale), FrameLayout.LayoutParams.MATCH_PARENT));
		setOrientation(LinearLayout.VERTICAL);
		setBackgroundColor(Color.WHITE);

		LinearLayout titleBar = new LinearLayout(context);
		titleBar.setOrientation(LinearLayout.HORIZONTAL);
		titleBar.setGravity(Gravity.CENTER_VERTICAL);
		// Color.parseColor throws IllegalArgumentException on a string it cannot parse, so a bad
		// themeColor fails construction.
		titleBar.setBackgroundColor(Color.parseColor(themeColor));
		addView(titleBar, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (112 * heightScale)));
		ImageView back = new ImageView(context);
		back.setId(1);
		LinearLayout.LayoutParams backParams = new LinearLayout.LayoutParams((int) (56 * widthScale), (int) (56 * widthScale));
		backParams.leftMargin = (int) (7 * widthScale);
		titleBar.addView(back, backParams);
		TextView title = makeText(0, 34, Color.WHITE);
		title.setTypeface(Typeface.DEFAULT_BOLD);
		LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		titleParams.leftMargin = (int) (20 * widthScale);
		titleBar.addView(title, titleParams);

		LinearLayout lockRow = makeRow(2, 3, 4);
		TextView onOff = makeText(5, 26, Color.parseColor("#323232"));
		// Added after the name, whose weight of 1 takes the free width, so the label and arrow sit
		// against the right edge.
		lockRow.addView(onOff);
		ImageView arrow = new ImageView(context);
		arrow.setId(6);
		LinearLayout.LayoutParams arrowParams = new LinearLayout.LayoutParams((int) (40 * widthScale), (int) (40 * widthScale));
		arrowParams.leftMargin = (int) (10 * widthScale);
		lockRow.addView(arrow, arrowParams);
		// These rows are not kept; the owner reaches them and their children only by id.
		makeRow(7, 8, 9);
		makeRow(10, 11, 12);
		makeRow(13, 14, 15);

		LinearLayout bottom = new LinearLayout(context);
		bottom.setOrientation(LinearLayout.VERTICAL);
		bottom.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		bottom.setPadding(0, 0, 0, (int) (30 * heightScale));
		// Height 0 with weight 1 gives this block all height left under the rows, and its BOTTOM
		// gravity drops the logos to the foot of the menu.
		addView(bottom, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		ImageView logo = new ImageView(context);
		logo.setId(16);
		bottom.addView(logo, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		ImageView powered = new ImageView(context);
		powered.setId(17);
		bottom.addView(powered, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	/** One menu row: icon and a name that takes the free width; the caller may add more views. */
	private LinearLayout makeRow(int rowId, int iconId, int textId) {
		LinearLayout row = new LinearLayout(context);
		row.setId(rowId);
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setGravity(Gravity.CENTER_VERTICAL);
		int pad = (int) (26 * widthScale);
		row.setPadding(pad, 0, pad, 0);
		// Each row is 100 design pixels tall, e.g. 150 px at heightScale 1.5, whatever its text.
		addView(row, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (100 * heightScale)));
		ImageView icon = new ImageView(context);
		icon.setId(iconId);
		row.addView(icon, new LinearLayout.LayoutParams((int) (48 * widthScale), (int) (48 * widthScale)));
		TextView name = makeText(textId, 28, Color.parseColor("#323232"));
		LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
		nameParams.leftMargin = (int) (20 * widthScale);
		row.addView(name, nameParams);
		return row;
	}

	private TextView makeText(int id, int size, int color) {
		TextView tv = new TextView(context);
		tv.setId(id);
		// Raw pixels from heightScale, so system font scaling has no effect, e.g. 28 at 1.5 gives
		// 42 px.
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (size * heightScale));
		tv.setTextColor(color);
		return tv;
	}
}
