/*
 * Builds each premium campaign row entirely in code and caches its child views in a Holder stored
 * as the row's tag, so a recycled row skips makeRow and only rebinds. getView then rewrites the
 * title, description, progress lines, button label, button tag and images on every bind, so no
 * value from a previous item survives reuse. All pixel sizes are design units multiplied by
 * widthScale or heightScale, which are read once in the constructor, and the theme colour string
 * is fixed there too.
 */
package com.igaworks.adpopcorn.v2.offerwall.listview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.igaworks.adpopcorn.v2.common.APDisplayUtils;
import com.igaworks.adpopcorn.v2.common.APDownloader;
import com.igaworks.adpopcorn.v2.common.APLanguage;
import com.igaworks.adpopcorn.v2.offerwall.model.APPremiumCampaignModel;
import com.igaworks.adpopcorn.v2.style.AdPOPcornStyler;

import java.util.ArrayList;

/**
 * Rows of the premium (daily reward) tab: banner, icon, title, the reward or progress lines and a
 * button. The button's tag is the row position and its click goes to the redirect listener, which
 * joins the main campaign while it is enabled and otherwise opens the installed app.
 */
public class APPremiumCampaignAdapter extends BaseAdapter {

	private Context context;
	private int width;
	private ArrayList<APPremiumCampaignModel> data;
	private APLanguage apLanguage;
	private boolean landscapeMode;
	private View.OnClickListener redirectListener;
	private double widthScale;
	private double heightScale;
	private String themeColor;

	public APPremiumCampaignAdapter(Context context, int width, ArrayList<APPremiumCampaignModel> data, APLanguage apLanguage, boolean landscapeMode, View.OnClickListener redirectListener) {
		this.context = context;
		this.width = width;
		this.data = data;
		this.apLanguage = apLanguage;
		this.landscapeMode = landscapeMode;
		this.redirectListener = redirectListener;
		this.widthScale = APDisplayUtils.getWidthScale();
		this.heightScale = APDisplayUtils.getHeightScale();
		// A custom colour is written as eight hex digits so its alpha is kept, e.g. 0xff112233
		// gives "#ff112233". makeRow reads themeColor when it builds the progress text and the
		// button background.
		if (AdPOPcornStyler.themeStyle.themeColor != AdPOPcornStyler.themeStyle.DEFAULT_THEME)
			themeColor = String.format("#%08x", AdPOPcornStyler.themeStyle.themeColor);
		else
			themeColor = "#ff49bb6d";
	}

	/** Swaps the backing list only; the caller notifies the list to redraw. */
	public void setList(ArrayList<APPremiumCampaignModel> data) {
		this.data = data;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so getView is only reached with a non-null list.
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, so it refers to a different campaign after setList
		// changes the order.
		return position;
	}

	private static class Holder {
		ImageView banner;
		ImageView icon;
		TextView title;
		TextView desc;
		TextView progress;
		TextView button;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder h;
		if (convertView == null) {
			h = new Holder();
			convertView = makeRow(h);
			convertView.setTag(h);
		} else {
			h = (Holder) convertView.getTag();
		}
		APPremiumCampaignModel model = data.get(position);
		// A null unit becomes "" so the text never reads "null", e.g. quantity 100 with unit "P"
		// gives "100P".
		String unit = model.getRewardUnit() == null ? "" : model.getRewardUnit();

		h.title.setText(model.getTitle());
		if (model.isMainEnable()) {
			h.desc.setText(String.format(apLanguage.premiumDesc, model.getMainRewardQuantity() + unit));
			// Only participation type 19 gets the execute label; every other type gets the install
			// label.
			h.button.setText(model.getMainPartiType() == 19 ? apLanguage.new_premium_execute : apLanguage.new_premium_install);
		} else {
			// Null counts show as "0", e.g. today "30", total null and unit "P" give "<today> 30P
			// / <premium_total> 0P".
			h.desc.setText(apLanguage.today + " " + nz(model.getTodayRewarded()) + unit + " / "
					+ apLanguage.premium_total + " " + nz(model.getTotalRewarded()) + unit);
			h.button.setText(model.isInstalledApp() ? apLanguage.openApp : apLanguage.executeBtn);
		}

		// Retention progress comes first, e.g. "<retentionApp> 3/7". The daily play line follows
		// it, and a newline is inserted only when the retention line is present. When neither line
		// is present, the view is hidden.
		StringBuilder progress = new StringBuilder();
		if (model.isRetentionEnable())
			progress.append(apLanguage.retentionApp).append(" ").append(model.getRetentionCompletedDay())
					.append("/").append(model.getRetentionMaxDay());
		if (model.isDailyPlayEnable()) {
			if (progress.length() > 0)
				progress.append("\n");
			progress.append(String.format(apLanguage.playingDesc, model.getDailyMinPlayMinutes()));
		}
		h.progress.setText(progress);
		h.progress.setVisibility(progress.length() > 0 ? View.VISIBLE : View.GONE);

		// The tag is reset on every bind because a recycled button still holds the position of its
		// previous row.
		h.button.setTag(position);
		h.button.setOnClickListener(redirectListener);

		// Both sides use widthScale so the icon stays square, e.g. 128 at widthScale 1.5 gives 192
		// px.
		int iconSize = (int) (128 * widthScale);
		APDownloader.download(model.getIconImageURL(), h.icon, iconSize, iconSize);
		// A null or empty banner URL hides the banner. The download height matches the 200 *
		// heightScale slot that makeRow reserves.
		if (model.getBannerImageURL() != null && model.getBannerImageURL().length() > 0) {
			h.banner.setVisibility(View.VISIBLE);
			APDownloader.download(model.getBannerImageURL(), h.banner, bannerWidth(), (int) (200 * heightScale));
		} else {
			h.banner.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Maps a null count to "0".
	 */
	private static String nz(String s) {
		return s == null ? "0" : s;
	}

	private int bannerWidth() {
		// In landscape the banner gets half the width, e.g. 1080 gives 540.
		return landscapeMode ? width / 2 : width;
	}

	/**
	 * Builds a vertical row with the banner on top and a horizontal body below it. The body holds
	 * the icon, a text column and the button, and each created view is written into h for getView
	 * to fill.
	 */
	private View makeRow(Holder h) {
		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.VERTICAL);
		row.setBackgroundColor(Color.WHITE);
		row.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
		int pad = (int) (20 * widthScale);
		row.setPadding(pad, pad, pad, pad);

		h.banner = new ImageView(context);
		h.banner.setScaleType(ImageView.ScaleType.CENTER_CROP);
		row.addView(h.banner, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (200 * heightScale)));

		LinearLayout body = new LinearLayout(context);
		body.setOrientation(LinearLayout.HORIZONTAL);
		body.setGravity(Gravity.CENTER_VERTICAL);
		body.setPadding(0, pad, 0, 0);
		row.addView(body);

		h.icon = new ImageView(context);
		body.addView(h.icon, new LinearLayout.LayoutParams((int) (128 * widthScale), (int) (128 * widthScale)));

		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(LinearLayout.VERTICAL);
		// A width of 0 with weight 1 gives the text column whatever space is left between the icon
		// and the button.
		LinearLayout.LayoutParams textsParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
		textsParams.leftMargin = pad;
		body.addView(texts, textsParams);
		h.title = makeText(32, Color.parseColor("#262626"), true);
		texts.addView(h.title);
		h.desc = makeText(24, Color.parseColor("#444848"), false);
		texts.addView(h.desc);
		h.progress = makeText(22, Color.parseColor(themeColor), false);
		// This must come after makeText, which sets every text to a single line, so the two
		// progress lines can both show.
		h.progress.setSingleLine(false);
		texts.addView(h.progress);

		h.button = makeText(26, Color.WHITE, true);
		h.button.setGravity(Gravity.CENTER);
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(Color.parseColor(themeColor));
		bg.setCornerRadius((float) (8 * widthScale));
		h.button.setBackgroundDrawable(bg);
		h.button.setPadding(pad, (int) (12 * heightScale), pad, (int) (12 * heightScale));
		LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		buttonParams.leftMargin = pad;
		body.addView(h.button, buttonParams);
		return row;
	}

	/**
	 * Sizes are scaled pixels, e.g. 32 at heightScale 1.5 gives 48 px. Text is kept to one line
	 * and ends in an ellipsis.
	 */
	private TextView makeText(int size, int color, boolean bold) {
		TextView tv = new TextView(context);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (size * heightScale));
		tv.setTextColor(color);
		tv.setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
		tv.setSingleLine(true);
		tv.setEllipsize(TextUtils.TruncateAt.END);
		return tv;
	}
}
