/*
 * Shows a message in a toast with a custom view. showText builds a wrapping vertical layout around
 * one centred, padded text view and hands it to showView, which sets gravity, duration and view on
 * this toast before calling show.
 */
package com.igaworks.adpopcorn;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class CustomToast extends Toast {

    private Context context;

    public CustomToast(Context context) {
		super(context);
		this.context = context;
	}
    private void showView(Toast t, View v, int duration, int gravity)
	{
		t.setGravity(gravity, 0, 0);
		t.setDuration(duration);
		t.setView(v);
		t.show();
	}

	/**
	 * Any failure while building or showing the view is swallowed, so the caller gets neither a
	 * toast nor an error; duration goes straight to Toast.setDuration.
	 */
	public void showText(String sMsg, int duration, int icon)
	{

		try
		{

			LinearLayout lo = new LinearLayout(context);
			lo.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			lo.setOrientation(LinearLayout.VERTICAL);

			TextView t = new TextView(context);
			t.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			t.setGravity(Gravity.CENTER);
			t.setPadding(DimenUtil.dpToPx(context, 10), DimenUtil.dpToPx(context, 10), DimenUtil.dpToPx(context, 10), DimenUtil.dpToPx(context, 10));

			t.setBackgroundColor(Color.parseColor("#d9000000"));

			ViewHelper.applyStyledText(t, sMsg, 12, Color.parseColor("#ffffff"), null, Typeface.NORMAL, 0, TextUtils.TruncateAt.END, false);

			lo.addView(t);

			showView(this, lo, duration, Gravity.CENTER);
		}
		catch(Exception e)
		{

		}

	}
}
