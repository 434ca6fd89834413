/*
 * Builds the reward explanation dialog entirely in code. onCreate dims the window behind it,
 * scales every size by the screen's width scale, and stacks four things in a white rounded panel:
 * a bold title, the message with the reward name, an optional gauge line and a row of two buttons.
 * The customer service button closes this dialog before opening the customer service dialog.
 * onAttachedToWindow lets the dialog show over the lock screen.
 */
package com.igaworks.adpopcorn.pluslock.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.igaworks.adpopcorn.pluslock.util.LocaleStrings;
import com.igaworks.adpopcorn.pluslock.util.ScreenMetrics;

/**
 * Opened by the lock screen header's information button: tells how rewards are earned (with the
 * gauge when the media uses its own reward name) and leads to the customer service form.
 */
public class RewardInfoDialog extends Dialog {
	private Context context;
	private boolean useCustomName;
	private int gauge;
	private String rewardName;

	public RewardInfoDialog(Context context, int theme, boolean useCustomName, int gauge, String rewardName) {
		super(context, theme);
		this.context = context;
		this.useCustomName = useCustomName;
		this.gauge = gauge;
		// A null name is stored as an empty string, so the formatted message never shows the word
		// null.
		this.rewardName = rewardName == null ? "" : rewardName;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lp.dimAmount = 0.5f;
		getWindow().setAttributes(lp);

		LocaleStrings texts = LocaleStrings.getInstance(context);
		ScreenMetrics.init(context);
		// Every size below is a design value times this scale and then truncated to int; with a
		// scale of 1.5, the padding of 32 becomes 48 pixels.
		double scale = ScreenMetrics.getWidthScale();

		LinearLayout root = new LinearLayout(context);
		root.setGravity(Gravity.CENTER);

		LinearLayout panel = new LinearLayout(context);
		panel.setOrientation(LinearLayout.VERTICAL);
		int pad = (int) (32 * scale);
		panel.setPadding(pad, pad, pad, pad);
		GradientDrawable background = new GradientDrawable();
		background.setColor(Color.WHITE);
		background.setCornerRadius((int) (12 * scale));
		panel.setBackgroundDrawable(background);
		// The panel keeps a fixed scaled width (600 * scale, so 900 pixels at 1.5) and takes
		// whatever height its children need.
		panel.setLayoutParams(new LinearLayout.LayoutParams((int) (600 * scale), LinearLayout.LayoutParams.WRAP_CONTENT));

		panel.addView(text(texts.rewardInfoTitle, 34, scale, true));
		panel.addView(text(String.format(texts.rewardInfoMessage, rewardName), 28, scale, false));
		// The gauge line is added only when the media uses its own reward name.
		if (useCustomName) {
			panel.addView(text(String.format(texts.rewardInfoGaugeText, gauge), 28, scale, false));
		}

		LinearLayout buttons = new LinearLayout(context);
		buttons.setOrientation(LinearLayout.HORIZONTAL);
		buttons.setPadding(0, (int) (24 * scale), 0, 0);
		Button csButton = new Button(context);
		csButton.setText(texts.csButtonText);
		// A width of 0 with weight 1, on both buttons, splits the row evenly between them.
		csButton.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
		csButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This dialog is dismissed first, so the customer service dialog is not stacked
				// over it.
				dismiss();
				new CustomerServiceDialog(context, LockDialogs.getDialogTheme(context)).show();
			}
		});
		buttons.addView(csButton);
		Button okButton = new Button(context);
		okButton.setText(texts.okButtonText);
		okButton.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		buttons.addView(okButton);
		panel.addView(buttons);

		root.addView(panel);
		setContentView(root);
	}

	@Override
	public void onAttachedToWindow() {
		// The dialog is allowed over the keyguard once it has a window, so it appears above the
		// lock screen.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
	}

	private TextView text(String value, int size, double scale, boolean bold) {
		TextView view = new TextView(context);
		view.setText(value);
		view.setTextColor(Color.parseColor("#262626"));
		// The size is set in raw pixels so that it follows the same width scale as the layout; 34
		// at a scale of 1.5 gives 51 px.
		view.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (size * scale));
		if (bold) {
			view.setTypeface(null, android.graphics.Typeface.BOLD);
		}
		view.setPadding(0, (int) (8 * scale), 0, (int) (8 * scale));
		return view;
	}
}
