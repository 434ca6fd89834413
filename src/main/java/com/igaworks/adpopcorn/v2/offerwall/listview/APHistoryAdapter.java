/*
 * Adapts a list of campaign history records to rows built by APHistoryItemRow. The constructor
 * resolves the theme colours once and creates two shared outlined backgrounds, grey for completed
 * rewards and blue for pending ones. getView creates a row only when no recycled view is given,
 * caching its text views in a holder stored as the view's tag, then refills title, date, reward
 * and status through makeTextView on every call. The status text, colour and outline depend only
 * on whether the record's status string equals "1".
 */
package com.igaworks.adpopcorn.v2.offerwall.listview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.igaworks.adpopcorn.v2.common.APDisplayUtils;
import com.igaworks.adpopcorn.v2.common.APLanguage;
import com.igaworks.adpopcorn.v2.offerwall.model.APCampaignHistoryListModel;
import com.igaworks.adpopcorn.v2.style.AdPOPcornStyler;

import java.util.List;

public class APHistoryAdapter extends BaseAdapter {

	private List<APCampaignHistoryListModel> data;
	private Context context;
	private boolean landscapeMode;

	private APLanguage apLanguage;

	private String textThemeColor;
	private String rewardThemeColor;

	private GradientDrawable completeBorder;
	private GradientDrawable waitBorder;
	private double heightScale;

	public APHistoryAdapter(Context context,
			List<APCampaignHistoryListModel> data, APLanguage apLanguage,
			boolean landscapeMode) {

		this.context = context;
		this.data = data;

		this.apLanguage = apLanguage;
		this.landscapeMode = landscapeMode;

		// A custom theme colour becomes an ARGB string for later parseColor calls, e.g. 0xff112233
		// formats as "#ff112233"; %08x prints the int's unsigned hex, so a negative int with alpha
		// set still gives eight digits.
		if (AdPOPcornStyler.themeStyle.textThemeColor != (AdPOPcornStyler.themeStyle.DEFAULT_TEXT_THEME)) {
			this.textThemeColor = String.format("#%08x", AdPOPcornStyler.themeStyle.textThemeColor);
		} else {
			this.textThemeColor = "#ff262626";
		}
		
		if (AdPOPcornStyler.themeStyle.rewardThemeColor != (AdPOPcornStyler.themeStyle.DEFAULT_REWARD_THEME)) {
			this.rewardThemeColor = String.format("#%08x", AdPOPcornStyler.themeStyle.rewardThemeColor);
		} else {
			this.rewardThemeColor = "#ffeb4f23";
		}
				
		// One instance of each border drawable is set as the background of every status view of
		// its kind.
		completeBorder = new GradientDrawable(
				GradientDrawable.Orientation.TOP_BOTTOM, new int[] {
						Color.WHITE, Color.WHITE });

        completeBorder.setShape(GradientDrawable.RECTANGLE);
        
        completeBorder.setCornerRadius(5f);
        completeBorder.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        completeBorder.setStroke(2, Color.parseColor("#939394"));
        
		waitBorder = new GradientDrawable(
				GradientDrawable.Orientation.TOP_BOTTOM, new int[] {
						Color.WHITE, Color.WHITE});

        waitBorder.setShape(GradientDrawable.RECTANGLE);
        
        waitBorder.setCornerRadius(5f);
        waitBorder.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        waitBorder.setStroke(2, Color.parseColor("#007aff"));
		
        heightScale = APDisplayUtils.getHeightScale();
	}

	/**
	 * Replaces the backing list only; the list view shows the new data after the caller calls
	 * notifyDataSetChanged.
	 */
	public void setList(List<APCampaignHistoryListModel> data) {
		this.data = data;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list never asks getView for a position in it.
		if (data == null) {
			return 0;
		} else {
			return data.size();
		}

	}

	@Override
	public Object getItem(int position) {

		return null;
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	public class APHistoryItemViewHolder {
		public LinearLayout rootLayout;
		
		public TextView titleTv;		
		public TextView participateDateTv;
		public TextView earnRewardTv;
		public TextView statusTv;	
		
		public View cached_view;
		public int position;		
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		// The record is read before checking for recycling; data must hold an entry at this
		// position.
		APCampaignHistoryListModel campaignHistoryInfo = data.get(position);
		APHistoryItemViewHolder historyListVH = null;

		boolean campaignRewardComplete;
		String campaginTitle;
		String participationTime;
		String rewardItem;
		String campaginStatus;

		{
			campaginTitle = campaignHistoryInfo.getCampaginTitle();
			participationTime = campaignHistoryInfo.getParticipationTime();
			rewardItem = campaignHistoryInfo.getRewardItem();
			campaginStatus = campaignHistoryInfo.getCampaginStatus();

		}

		if (v == null) {

			historyListVH = new APHistoryItemViewHolder();

			// The ids looked up below are those assigned in APHistoryItemRow: 0 is the horizontal
			// content strip and 2 to 5 are title, date, reward and status.
			v = APHistoryItemRow.MakeItemListView(context, landscapeMode);

			historyListVH.rootLayout = (LinearLayout) v.findViewById(0);
			historyListVH.titleTv = (TextView) v.findViewById(2);
			historyListVH.participateDateTv = (TextView) v.findViewById(3);
			historyListVH.earnRewardTv = (TextView) v.findViewById(4);
			historyListVH.statusTv = (TextView) v.findViewById(5);

			historyListVH.cached_view = v;
			historyListVH.position = position;

			v.setTag(historyListVH);
		} else {
			historyListVH = (APHistoryItemViewHolder) v.getTag();
		}

		// background
		historyListVH.rootLayout.setBackgroundColor(Color.parseColor("#ffffff"));
		
		// title
		this.makeTextView(historyListVH.titleTv, campaginTitle, 32,
				Color.parseColor(textThemeColor), null, Typeface.NORMAL, true,
				TextUtils.TruncateAt.END, true);

		// Status "1" means the reward is still pending; any other string, including an empty one,
		// counts as complete, and a null status throws here because equals is called on it.
		if (campaginStatus.equals("1")) {
			campaignRewardComplete = false;
		} else {
			campaignRewardComplete = true;
		}
		
		
		// Both branches set the same date and reward text; they differ only in the status label,
		// its colour and its outline.
		if (campaignRewardComplete) { // 지급 성공
			
			this.makeTextView(historyListVH.participateDateTv,
					participationTime, 24, Color.parseColor("#222c23"), null,
					Typeface.NORMAL, true, TextUtils.TruncateAt.END, false);

			this.makeTextView(historyListVH.earnRewardTv, "+ " + rewardItem, 26,
					Color.parseColor(rewardThemeColor), null, Typeface.NORMAL, true,
					TextUtils.TruncateAt.END, true);

			this.makeTextView(historyListVH.statusTv, apLanguage.send_reward_complete, 26,
					Color.parseColor("#939394"), null, Typeface.NORMAL, true,
					TextUtils.TruncateAt.END, true);
			
			historyListVH.statusTv.setBackgroundDrawable(completeBorder);
		} else { // 지급 보류
			
			this.makeTextView(historyListVH.participateDateTv,
					participationTime, 24, Color.parseColor("#222c23"), null,
					Typeface.NORMAL, true, TextUtils.TruncateAt.END, false);

			this.makeTextView(historyListVH.earnRewardTv, "+ " + rewardItem, 26,
					Color.parseColor(rewardThemeColor), null, Typeface.NORMAL, true,
					TextUtils.TruncateAt.END, true);

			this.makeTextView(historyListVH.statusTv, apLanguage.participate_complete, 26,
					Color.parseColor("#007aff"), null, Typeface.NORMAL, true,
					TextUtils.TruncateAt.END, true);
			
			historyListVH.statusTv.setBackgroundDrawable(waitBorder);			
		}

		return v;
	}

	/**
	 * Applies text and style to a row's view on each getView call; size is in design pixels scaled
	 * by height, e.g. 32 at a scale of 1.5 gives 48 px, and a null typeface falls back to the
	 * default with the given style.
	 */
	private void makeTextView(TextView textView, String text, int size,
			int color, Typeface tf, int style, boolean isSingleLine,
			TextUtils.TruncateAt ellipsize, boolean bold) {
		textView.setText(text);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				(int) (size * heightScale));
		textView.setTextColor(color);

		if (tf == null) {
			textView.setTypeface(Typeface.DEFAULT, style);
		} else {
			textView.setTypeface(tf, style);
		}

		textView.setSingleLine(isSingleLine);
		textView.setEllipsize(ellipsize);

		// Bold is drawn by adding the fake-bold paint flag, which works with any typeface; passing
		// false leaves the existing flags as they are.
		if (bold) {
			textView.setPaintFlags(textView.getPaintFlags()
					| Paint.FAKE_BOLD_TEXT_FLAG);
		}
	}

}
