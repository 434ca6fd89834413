/*
 * Feeds a list view with offer rows built from OfferItem objects. getView builds an OfferRowView
 * on first use and caches its text views in an OfferRowHolder stored as the view tag. On every
 * call it then rewrites the title, summary, reward and status text and their styling. Theme colors
 * are read from AdPOPcornStyler once in the constructor, and styleText scales every text size by
 * the screen height scale. A status code of "1" picks the active status text with blueBoarderGrad,
 * and any other code picks the inactive text with greyBoarderGrad.
 */
package com.igaworks.adpopcorn.activity.list;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils.TruncateAt;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.igaworks.adpopcorn.activity.resource.list.holder.OfferRowHolder;
import com.igaworks.adpopcorn.cores.common.AdPopcornStrings;
import com.igaworks.adpopcorn.cores.common.ScreenScale;
import com.igaworks.adpopcorn.cores.model.OfferItem;
import com.igaworks.adpopcorn.v2.style.AdPOPcornStyler;

import java.util.List;

public class OfferAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Raw list of OfferItem objects read by position in getView; getCount reports a null list as
	 * zero rows.
	 */
	private List items;
	/**
	 * Screen height scale, read once at construction and applied to every text size in styleText.
	 */
	private double scale;
	/**
	 * Each drawable is a single instance set as the status background of many rows at once, so
	 * changing it restyles every row that shows it.
	 */
	private GradientDrawable greyBoarderGrad;
	private GradientDrawable blueBoarderGrad;

	private AdPopcornStrings textConfig;
	private String textColorHex;
	private String rewardThemeColorHex;

	@SuppressWarnings("unchecked")
	public OfferAdapter(Context context, List items, AdPopcornStrings textConfig) {
		this.context = context;
		this.items = items;
		this.textConfig = textConfig;

		// A non-default theme color becomes "#" plus its 8 zero-padded hex digits, so any alpha
		// parses: 0x0A123456 gives "#0a123456".
		if (AdPOPcornStyler.themeStyle.textThemeColor != AdPOPcornStyler.themeStyle.DEFAULT_TEXT_THEME)
			this.textColorHex = String.format("#%08x", AdPOPcornStyler.themeStyle.textThemeColor);
		else
			this.textColorHex = "#ff262626";

		// Same formatting as the text color; with the default theme, the fixed reward color is
		// used instead.
		if (AdPOPcornStyler.themeStyle.rewardThemeColor != AdPOPcornStyler.themeStyle.DEFAULT_REWARD_THEME)
			this.rewardThemeColorHex = String.format("#%08x", AdPOPcornStyler.themeStyle.rewardThemeColor);
		else
			this.rewardThemeColorHex = "#ffeb4f23"; // 기본 상금 텍스트 컬러

		this.greyBoarderGrad = new GradientDrawable(
				GradientDrawable.Orientation.TOP_BOTTOM, new int[] {
						Color.WHITE, Color.WHITE });
		this.greyBoarderGrad.setShape(GradientDrawable.RECTANGLE);
		this.greyBoarderGrad.setCornerRadius(5f);
		this.greyBoarderGrad.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		this.greyBoarderGrad.setStroke(2, Color.parseColor("#939394"));

		this.blueBoarderGrad = new GradientDrawable(
				GradientDrawable.Orientation.TOP_BOTTOM, new int[] {
						Color.WHITE, Color.WHITE });
		this.blueBoarderGrad.setShape(GradientDrawable.RECTANGLE);
		this.blueBoarderGrad.setCornerRadius(5f);
		this.blueBoarderGrad.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		this.blueBoarderGrad.setStroke(2, Color.parseColor("#007aff"));
		this.scale = ScreenScale.getHeightScale();
	}

	@Override
	public int getCount() {
		if (this.items == null)
			return 0;
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		OfferRowHolder holder = null;
		OfferItem ti = (OfferItem) this.items.get(position);

		// offer data
		String title;
		String summary;
		String reward;
		String statusCode;
		String spare;

		// set data in ti to string variable
		title = ti.getTitle();
		summary = ti.getSummary();
		reward = ti.getReward();
		statusCode = ti.getStatus();
		spare = null;

		// A row is built only when the list offers no view to reuse. The holder caches the views
		// by the ids OfferRowView assigns (0 for the row container, 2 to 5 for the texts), so a
		// reused view skips findViewById.
		if (null == v) {
			holder = new OfferRowHolder();
			v = OfferRowView.create(this.context, ti, this.textConfig);

			// constraint
			holder.container = (LinearLayout) v
					.findViewById(0);

			// resource holder
			holder.titleView = (TextView) v.findViewById(2);

			holder.summaryView = (TextView) v.findViewById(3);
			holder.rewardView = (TextView) v.findViewById(4);
			holder.statusView = (TextView) v.findViewById(5);

			holder.rowView = v;
			holder.position = position;
			v.setTag(holder);
		} else {
			holder = (OfferRowHolder) v.getTag();
		}

		// Every field below is set on each call, for new and reused views alike, because a
		// recycled view still shows the previous item's values.
		holder.container.setBackgroundColor(Color.parseColor("#ffffff"));

		Typeface ga = null;
		styleText(holder.titleView, title, 32, Color.parseColor(this.textColorHex), ga,
				Typeface.NORMAL, true, TruncateAt.END, true);

		boolean status = false;

		// Status code "1" selects the active text and blueBoarderGrad; any other code selects the
		// inactive text and greyBoarderGrad. A null code throws a NullPointerException here.
		if (statusCode.equals("1"))
			status = false;
		else
			status = true;

		// Both branches style the summary and reward the same way; only the status text, its color
		// and its border differ.
		if (status) {
			styleText(holder.summaryView, summary, 24, Color.parseColor("#222c23"), ga,
					Typeface.NORMAL, true, TruncateAt.END, false);
			styleText(holder.rewardView, "+ " + reward, 26,
					Color.parseColor(this.rewardThemeColorHex), ga,
					Typeface.NORMAL, true, TruncateAt.END, true);
			styleText(holder.statusView, this.textConfig.inactiveStatusText, 26, Color.parseColor("#939394"),
					ga, Typeface.NORMAL, true, TruncateAt.END, true);
			holder.statusView.setBackgroundDrawable(this.greyBoarderGrad);
		} else {
			styleText(holder.summaryView, summary, 24, Color.parseColor("#222c23"), ga,
					Typeface.NORMAL, true, TruncateAt.END, false);
			styleText(holder.rewardView, "+ " + reward, 26,
					Color.parseColor(this.rewardThemeColorHex), ga,
					Typeface.NORMAL, true, TruncateAt.END, true);
			
			styleText(holder.statusView, this.textConfig.activeStatusText, 26, Color.parseColor("#007aff"),
					ga, Typeface.NORMAL, true, TruncateAt.END, true);
			holder.statusView.setBackgroundDrawable(this.blueBoarderGrad);
		}

		return v;

	}

	/**
	 * Text size is the base size times the height scale, truncated to whole pixels, so 32 at scale
	 * 1.5 gives 48 px. A null typeface falls back to Typeface.DEFAULT with the given style.
	 */
	private void styleText(TextView tv, String str, int size, int color,
			Typeface ga, int style, boolean singleLine, TruncateAt ellipsize,
			boolean useFakeBold) {
		tv.setText(str);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (size * this.scale));
		tv.setTextColor(color);
		if (ga == null)
			tv.setTypeface(Typeface.DEFAULT, style);
		else
			tv.setTypeface(ga, style);
		tv.setSingleLine(singleLine);
		tv.setEllipsize(ellipsize);
		// The fake-bold flag is only ever added, never cleared, so each view is passed the same
		// useFakeBold value on every call to keep reused rows consistent.
		if (useFakeBold)
			tv.setPaintFlags(tv.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
	}
}
