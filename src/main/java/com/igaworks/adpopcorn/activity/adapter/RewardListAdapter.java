/*
 * Binds a list of AdItem objects to RewardItemView rows for a list view. The constructor resolves
 * the reward, check and text colours from AdPOPcornStyler, falling back to fixed colours, and
 * builds two outlined white backgrounds that every row shares. getView reuses rows through a
 * ViewHolder stored as the view tag, and reads completion and participation flags from
 * SharedPreferences keyed by campaign key. It then sets the action box to a check label, a reward,
 * or nothing. Each row returned is kept through a weak reference so recycle() can hand it to
 * RecycleUtils later.
 */
package com.igaworks.adpopcorn.activity.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.text.TextUtils.TruncateAt;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.igaworks.adpopcorn.v2.common.APResourceManager;
import com.igaworks.adpopcorn.cores.common.AdPopcornStrings;
import com.igaworks.adpopcorn.cores.common.ImageLoader;
import com.igaworks.adpopcorn.cores.common.ScreenScale;
import com.igaworks.adpopcorn.cores.model.AdItem;
import com.igaworks.adpopcorn.v2.style.AdPOPcornStyler;
import com.igaworks.util.RecycleUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class RewardListAdapter extends BaseAdapter {

	/**
	 * Raw list of AdItem, cast in getView; a null list makes getCount return 0.
	 */
	private List items;
	private Context context;
	private AdPopcornStrings settings;
	/**
	 * One weak reference is added per getView call; recycle empties and then drops the list.
	 */
	private List viewRefs = new ArrayList();
	private String rewardColor;
	private String checkColor;
	private String textColor;
	private double density;
	private double scale;
	private boolean isWide;
	private GradientDrawable buttonBackground;
	private GradientDrawable checkButtonBackground;

	public RewardListAdapter(Context context, int vnId, List items, AdPopcornStrings settings, boolean isWide) {
		super();

		this.context = context;
		this.items = items;
		this.settings = settings;
		this.isWide = isWide;

		// A themed colour int is turned into an ARGB string, so 0xff112233 becomes "#ff112233". %x
		// prints an int as unsigned, so a high alpha byte keeps all eight digits.
		if (AdPOPcornStyler.themeStyle.rewardThemeColor != AdPOPcornStyler.themeStyle.DEFAULT_REWARD_THEME) {
			rewardColor = String.format("#%08x", AdPOPcornStyler.themeStyle.rewardThemeColor);
		}
		else {
			rewardColor = "#ffeb4f23";
		}
		if (AdPOPcornStyler.themeStyle.rewardCheckThemeColor != AdPOPcornStyler.themeStyle.DEFAULT_REWARD_CHECK_THEME) {
			checkColor = String.format("#%08x", AdPOPcornStyler.themeStyle.rewardCheckThemeColor);
		}
		else {
			checkColor = "#ff007aff";
		}
		if (AdPOPcornStyler.themeStyle.textThemeColor != AdPOPcornStyler.themeStyle.DEFAULT_TEXT_THEME) {
			textColor = String.format("#%08x", AdPOPcornStyler.themeStyle.textThemeColor);
		}
		else {
			textColor = "#ff262626";
		}

		// Both gradient stops are the same white, so the result is a flat white box with a 2 px
		// outline in the reward colour and a corner radius of 5.
		this.buttonBackground = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] { 0xFFFFFFFF, 0xFFFFFFFF });
		this.buttonBackground.setShape(GradientDrawable.RECTANGLE);
		this.buttonBackground.setCornerRadius(5);
		this.buttonBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		this.buttonBackground.setStroke(2, Color.parseColor(rewardColor));

		this.checkButtonBackground = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] { 0xFFFFFFFF, 0xFFFFFFFF });
		this.checkButtonBackground.setShape(GradientDrawable.RECTANGLE);
		this.checkButtonBackground.setCornerRadius(5);
		this.checkButtonBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		this.checkButtonBackground.setStroke(2, Color.parseColor(checkColor));

		density = ScreenScale.getDensity();
		scale = ScreenScale.getScale();
	}

	@Override
	public int getCount() {
		if (items == null)
			return 0;
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Rows are tied to items by position only; getItem and getItemId give no per-item data.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, final View convertView, ViewGroup parent) {

		View rowView = convertView;
		AdItem item = (AdItem) items.get(position);

		ViewHolder viewHolder = null;

		String imageUrl = item.getImageUrl();
		String title = item.getTitle();
		String reward = item.getReward();
		int adType = item.getAdType();
		String cKey = item.getCampaignKey();

		String subTitle = this.extractRewardCondition(item.getRewardCondition());
		// Stays true unless there is exactly one reward type: null or two types keep it true, and
		// one type sets it false.
		boolean onlyWebRewardType = true;
		if (item.getRewardTypes() != null && item.getRewardTypes().size() == 1) {
			onlyWebRewardType = false;
		}

		// A new row is created with fromListView true, and its children are cached by the ids
		// RewardItemView assigns.
		if (rowView == null) {
			viewHolder = new ViewHolder(this);

			rowView = RewardItemView.create(context, isWide, true);

			viewHolder.cardLayout = (LinearLayout) rowView.findViewById(0);

			viewHolder.thumbView = (ImageView) rowView.findViewById(1);

			viewHolder.playIcon = (ImageView) rowView.findViewById(2);

			viewHolder.textContainer = (LinearLayout) rowView.findViewById(3);

			viewHolder.titleText = (TextView) rowView.findViewById(4);

			viewHolder.subtitleText = (TextView) rowView.findViewById(5);

			viewHolder.actionContainer = (LinearLayout) rowView.findViewById(6);

			viewHolder.actionText = (TextView) rowView.findViewById(7);

			viewHolder.completeOverlay = (LinearLayout) rowView.findViewById(8);

			viewHolder.rootView = rowView;
			viewHolder.position = position;
			rowView.setTag(viewHolder);
		}
		else {
			viewHolder = (ViewHolder) rowView.getTag();
		}

		boolean completed = false;
		// This is the same file and key scheme that PreferenceHelper.setCompleteFlag writes; a
		// missing key counts as not completed.
		SharedPreferences readPref = context.getSharedPreferences("completeFlag", Context.MODE_PRIVATE);

		if (readPref.getBoolean(cKey, false)) {
			viewHolder.completeOverlay.setBackgroundColor(Color.parseColor("#b3d9d9d9"));
			viewHolder.completeOverlay.setVisibility(View.VISIBLE);
			completed = true;
		}
		else {
			// Hidden explicitly because a reused row may still show the previous item's cover.
			viewHolder.completeOverlay.setVisibility(View.GONE);
		}

		// Color.alpha(0) yields 0, a fully transparent colour.
		viewHolder.textContainer.setBackgroundColor(Color.alpha(0));
		viewHolder.cardLayout.setBackgroundColor(Color.parseColor("#ffffff"));

		// title
		styleText(viewHolder.titleText, title, 32, 0, Color.parseColor(textColor), null, Typeface.NORMAL, true, TruncateAt.END, true);

		// subTitle
		styleText(viewHolder.subtitleText, subTitle, 24, 0, Color.parseColor("#444848"), null, Typeface.NORMAL, true, TruncateAt.END, false);

		// playIcon
		String actionText = "";
		boolean participated = false;
		// Only ad type 16 shows the play icon; every other type hides it.
		if (adType == 16) {
			viewHolder.playIcon.setVisibility(View.VISIBLE);
			viewHolder.playIcon.setImageBitmap(APResourceManager.getBitmapResource(context, "com/igaworks/adpopcorn/res/ic_play.png"));
		}
		else {
			viewHolder.playIcon.setVisibility(View.GONE);
		}

		// Types 7 and 9 use participationCheckLabel, types 3 and 4 use participatedLabel, and
		// other types never count as participated.
		if (adType == 7 || adType == 9) {
			participated = context.getSharedPreferences("participateFlag", Context.MODE_PRIVATE).getBoolean(cKey, false);
			if (participated) {
				actionText = settings.participationCheckLabel;
			}
		}
		else if (adType == 4) {
			participated = context.getSharedPreferences("participateFlag", Context.MODE_PRIVATE).getBoolean(cKey, false);
			if (participated) {
				actionText = settings.participatedLabel;
			}
		}
		else if (adType == 3) {
			participated = context.getSharedPreferences("participateFlag", Context.MODE_PRIVATE).getBoolean(cKey, false);
			if (participated) {
				actionText = settings.participatedLabel;
			}
		}

		// A participated but not completed item gets the check label, padded with a space on each
		// side, and the check outline. A completed item falls through to the reward branches under
		// its cover.
		if (participated && !completed) {
			actionText = " " + actionText + " ";
			styleText(viewHolder.actionText, actionText, 26, 0, Color.parseColor(checkColor), null, Typeface.NORMAL, false, TruncateAt.END, true);
			viewHolder.actionText.setBackgroundDrawable(this.checkButtonBackground);
		}
		else if (reward == null || reward.length() == 0) {
			// A null or empty reward leaves a blank box with no outline.
			styleText(viewHolder.actionText, "", 24, 0, Color.parseColor(this.rewardColor), null, Typeface.NORMAL, true, TruncateAt.END, true);
			viewHolder.actionText.setBackgroundDrawable(null);
		}
		else {
			// Here the prefix is counted in the length: 9 or more characters drop to 20*scale px,
			// exactly 8 drop to 22, and shorter text keeps the 24 set by styleText.
			if (onlyWebRewardType) {
				reward = settings.rewardPrefix + reward;

				styleText(viewHolder.actionText, reward, 24, 0, Color.parseColor(this.rewardColor), null, Typeface.NORMAL, true, TruncateAt.END, true);

				if (reward != null && reward.length() >= 9) {
					viewHolder.actionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (20 * ScreenScale.getScale()));
				}
				else if (reward != null && reward.length() > 7) {
					viewHolder.actionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (22 * ScreenScale.getScale()));
				}
			}
			else {
				// Without the prefix the base size is 26 and wrapping is allowed; 9 or more
				// characters drop to 20, and exactly 8 drop to 24.
				styleText(viewHolder.actionText, reward, 26, 0, Color.parseColor(this.rewardColor), null, Typeface.NORMAL, false, TruncateAt.END, true);
				
				if (reward != null && reward.length() >= 9) {
					viewHolder.actionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (20 * scale));
				}
				else if (reward != null && reward.length() > 7) {
					viewHolder.actionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (24 * scale));
				}
			}
			
			viewHolder.actionText.setBackgroundDrawable(this.buttonBackground);
		}

		viewHolder.thumbView.setTag(imageUrl);
		ImageLoader.loadImage(imageUrl, viewHolder.thumbView, false);

		this.viewRefs.add(new WeakReference(rowView));
		
		return rowView;
	}

	// style.textview setting
	private void styleText(TextView selectedTextView, String selectedText,
			int defaultTextSize, int textMaxWidth, int textColor, Typeface style, int typefaceStyle, boolean isSingleLine, TruncateAt ellipsize, boolean useTextOption) {

		selectedTextView.setText(selectedText);
		// Sizes are in pixels: defaultTextSize times scale, cut to an int, so 32 at scale 1.5
		// gives 48 px.
		selectedTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (defaultTextSize * scale));
		// 0 means no maximum width is set; every call in this adapter passes 0.
		if (textMaxWidth != 0)
			selectedTextView.setMaxWidth(textMaxWidth);
		selectedTextView.setTextColor(textColor);

		if (style == null)
			selectedTextView.setTypeface(Typeface.DEFAULT, typefaceStyle);
		else
			selectedTextView.setTypeface(style, typefaceStyle);
		selectedTextView.setSingleLine(isSingleLine);
		selectedTextView.setEllipsize(ellipsize);

		// The fake-bold flag is only ever added; false leaves whatever flags the view already has.
		if (useTextOption) {
			selectedTextView.setPaintFlags(selectedTextView.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
		}
	}

	/**
	 * Returns the RewardCondition value from a JSON string, so {"RewardCondition":"Install the
	 * app"} gives Install the app. Null, empty, the text null, a missing key or bad JSON all give
	 * an empty string.
	 */
	private String extractRewardCondition(String rewardCondition) {

		String result = "";

		try {
			if (rewardCondition == null || rewardCondition.length() <= 0) {
				return result;
			}
			if (rewardCondition.equalsIgnoreCase("null")) {
				return result;
			}

			JSONObject condition = new JSONObject(rewardCondition);
			if (!condition.has("RewardCondition")) {
				return result;
			}

			return condition.getString("RewardCondition");
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}

		return result;
	}

	/**
	 * Each stored row is passed to RecycleUtils.recursiveRecycle, including a null for a reference
	 * already cleared. The list is then set to null, so a second call does nothing; errors are
	 * ignored.
	 */
	public void recycle() {
		try {
			if (this.viewRefs != null) {
				View view = null;
				WeakReference ve = null;
				for (int i = 0; i < this.viewRefs.size(); i++) {
					ve = (WeakReference) this.viewRefs.get(i);
					view = (View) ve.get();
					RecycleUtils.recursiveRecycle(view);
				}

				this.viewRefs.clear();
				this.viewRefs = null;
			}
		}
		catch (Exception ex) {
		}
	}
}
