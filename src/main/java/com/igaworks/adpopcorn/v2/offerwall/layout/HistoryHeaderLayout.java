/*
 * Builds a fixed vertical header view entirely in code and leaves all content to its owner. The
 * constructor stores the two scale factors, then runs exactly one of two builders chosen by
 * integratedPlusLock; hasGauge matters only on the plus-lock path. Both builders create text
 * through makeText, so font sizes follow heightScale while insets and icon sizes mostly follow
 * widthScale. Nothing is filled or changed after construction, so another mode or gauge choice
 * needs a new instance.
 */
package com.igaworks.adpopcorn.v2.offerwall.layout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Header of the history tab. With plus-lock it shows the lock-screen reward box: title (id 0),
 * subtitle (1), the box (2) holding logo (3), amount (4) and unit (5), the gauge (6) with its text
 * (7), and the offerwall history title bar (9). Without plus-lock it shows the reward notice (0)
 * over a theme-coloured line (1). The owner finds the children by these ids and fills them.
 * Sizes are design pixels times widthScale or heightScale.
 */
public class HistoryHeaderLayout extends LinearLayout {
	private Context context;
	/**
	 * Each size below is a design value times one of these factors, truncated by the int cast,
	 * e.g. 26 at 1.5 gives 39 px.
	 */
	private double widthScale;
	private double heightScale;

	public HistoryHeaderLayout(Context context, int width, double widthScale, double heightScale, boolean integratedPlusLock, boolean hasGauge) {
		super(context);
		this.context = context;
		this.widthScale = widthScale;
		this.heightScale = heightScale;
		// The header spans its list, which is the usable width less the list's own margins.
		setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
		setOrientation(LinearLayout.VERTICAL);
		setBackgroundColor(Color.WHITE);
		// The two builders reuse ids 0 and 1 for different views, so the owner must know which
		// mode it built before casting findViewById results.
		if (integratedPlusLock)
			initPlusLockLayout(hasGauge);
		else
			initLayout();
	}

	private void initLayout() {
		TextView rewardInfoTv = makeText(0, 24, Color.parseColor("#444848"));
		rewardInfoTv.setGravity(Gravity.CENTER);
		int pad = (int) (20 * widthScale);
		rewardInfoTv.setPadding(pad, (int) (16 * heightScale), pad, (int) (16 * heightScale));
		addView(rewardInfoTv, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		ImageView border = new ImageView(context);
		border.setId(1);
		// Math.max keeps the line at least 1 px tall; at heightScale 0.3 the scaled 0.9 would
		// truncate to 0 and the line would vanish.
		addView(border, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, Math.max(1, (int) (3 * heightScale))));
	}

	private void initPlusLockLayout(boolean hasGauge) {
		// One shared horizontal inset, so the texts, box and gauge all line up on the same left
		// and right edges.
		int pad = (int) (26 * widthScale);
		setPadding(0, (int) (20 * heightScale), 0, 0);

		TextView title = makeText(0, 32, Color.parseColor("#262626"));
		title.setTypeface(Typeface.DEFAULT_BOLD);
		title.setPadding(pad, 0, pad, 0);
		// Added without params, so the vertical LinearLayout default gives it full width and
		// wrap-content height.
		addView(title);

		TextView subTitle = makeText(1, 22, Color.parseColor("#808080"));
		subTitle.setPadding(pad, (int) (6 * heightScale), pad, 0);
		addView(subTitle);

		LinearLayout rewardBox = new LinearLayout(context);
		rewardBox.setId(2);
		rewardBox.setOrientation(LinearLayout.HORIZONTAL);
		rewardBox.setGravity(Gravity.CENTER_VERTICAL);
		rewardBox.setPadding(pad, (int) (16 * heightScale), pad, (int) (16 * heightScale));
		LinearLayout.LayoutParams boxParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// The margins inset the box itself and the padding above insets its content, so the logo
		// sits 2 × pad from the header edge.
		boxParams.setMargins(pad, (int) (16 * heightScale), pad, (int) (16 * heightScale));
		addView(rewardBox, boxParams);

		ImageView logo = new ImageView(context);
		logo.setId(3);
		rewardBox.addView(logo, new LinearLayout.LayoutParams((int) (80 * widthScale), (int) (80 * widthScale)));

		TextView amount = makeText(4, 44, Color.parseColor("#4b79cd"));
		amount.setTypeface(Typeface.DEFAULT_BOLD);
		LinearLayout.LayoutParams amountParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		amountParams.leftMargin = (int) (20 * widthScale);
		rewardBox.addView(amount, amountParams);

		TextView unit = makeText(5, 28, Color.parseColor("#262626"));
		LinearLayout.LayoutParams unitParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		unitParams.leftMargin = (int) (8 * widthScale);
		rewardBox.addView(unit, unitParams);

		ProgressBar gauge = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		gauge.setId(6);
		// With max 100 the owner's progress reads as a percentage, e.g. setProgress(40) fills two
		// fifths of the bar.
		gauge.setMax(100);
		LinearLayout.LayoutParams gaugeParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (24 * heightScale));
		gaugeParams.setMargins(pad, 0, pad, 0);
		addView(gauge, gaugeParams);

		TextView progressTv = makeText(7, 22, Color.parseColor("#808080"));
		progressTv.setPadding(pad, (int) (6 * heightScale), pad, (int) (16 * heightScale));
		addView(progressTv);
		// GONE rather than INVISIBLE, so without a gauge the history title bar moves up and leaves
		// no blank space.
		if (!hasGauge) {
			gauge.setVisibility(GONE);
			progressTv.setVisibility(GONE);
		}

		TextView historyTitleBar = makeText(9, 28, Color.WHITE);
		historyTitleBar.setBackgroundColor(Color.parseColor("#585757"));
		historyTitleBar.setPadding(pad, (int) (12 * heightScale), pad, (int) (12 * heightScale));
		addView(historyTitleBar, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	private TextView makeText(int id, int size, int color) {
		TextView tv = new TextView(context);
		tv.setId(id);
		// Raw pixels from heightScale, so system font scaling does not change it, e.g. 32 at 1.5
		// gives 48 px.
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (size * heightScale));
		tv.setTextColor(color);
		return tv;
	}
}
