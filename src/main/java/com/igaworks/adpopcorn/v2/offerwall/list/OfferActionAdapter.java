/*
 * Adapts a list of OfferSummary objects to rows built by OfferSummaryView.create. Each row's
 * children are found by the ItemHolder ids, and the holder is stored as the view's tag so a reused
 * row skips those lookups. The constructor resolves the title and reward colours from the global
 * theme, falls back to fixed defaults, and builds two bordered backgrounds that every row shares.
 * getView styles every text through applyText. The item's status decides the button: status "1"
 * gets the action label with a blue border, and any other status gets the completed label with a
 * grey one.
 */
package com.igaworks.adpopcorn.v2.offerwall.list;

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
import com.igaworks.adpopcorn.v2.common.ApConfig;
import com.igaworks.adpopcorn.v2.offerwall.model.OfferSummary;
import com.igaworks.adpopcorn.v2.style.AdPOPcornStyler;

import java.util.List;

public class OfferActionAdapter extends BaseAdapter {

	private Context context;
	/**
	 * A raw list whose elements are cast to OfferSummary in getView; a null list gives a count of
	 * zero.
	 */
	private List items;
	private double heightScale;
	private String titleColor;
	private String rewardColor;
	/**
	 * One instance of each background is shared by every row this adapter fills.
	 */
	private GradientDrawable completedButtonBackground;
	private GradientDrawable buttonBackground;

	private boolean isCompact;

	private ApConfig callback;
	
	
	public OfferActionAdapter(Context context, List items, ApConfig callback, boolean isCompact) {
		this.context = context;
		this.items = items;
		this.callback = callback;
		this.isCompact = isCompact;
		
		if(AdPOPcornStyler.themeStyle.textThemeColor != AdPOPcornStyler.themeStyle.DEFAULT_TEXT_THEME){
			// A custom colour becomes an #AARRGGBB string for Color.parseColor, e.g. 0x0a336699
			// formats as "#0a336699", because %08x keeps the leading zeros.
			titleColor = String.format("#%08x", AdPOPcornStyler.themeStyle.textThemeColor);
		}else{
			titleColor = "#ff262626";
		}
		
		if(AdPOPcornStyler.themeStyle.rewardThemeColor != AdPOPcornStyler.themeStyle.DEFAULT_REWARD_THEME){
			rewardColor = String.format("#%08x", AdPOPcornStyler.themeStyle.rewardThemeColor);
		}else{
			rewardColor = "#ffeb4f23";
		}
		
		completedButtonBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { Color.WHITE , Color.WHITE});
		completedButtonBackground.setShape(GradientDrawable.RECTANGLE);
		// The corner radius of 5 px and the stroke of 2 px are raw pixels, not scaled like the
		// text sizes.
		completedButtonBackground.setCornerRadius(5);
		completedButtonBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		completedButtonBackground.setStroke(2, Color.parseColor("#939394"));
		
		buttonBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { Color.WHITE , Color.WHITE});
		buttonBackground.setShape(GradientDrawable.RECTANGLE);
		buttonBackground.setCornerRadius(5);
		buttonBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		buttonBackground.setStroke(2, Color.parseColor("#007aff"));
		
		// Read once here, so text sizes keep this value even if the display scale is initialised
		// again later.
		heightScale = APDisplayUtils.getHeightScale();
	}

	@Override
	public int getCount() {
		if (items == null) {
			return 0;
		}
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// getItem and getItemId return fixed values, so list callbacks receive null and id 0
		// rather than the offer at that position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		OfferSummary summaryItem = (OfferSummary)items.get(position);
		String title = summaryItem.getTitle();
		String subtitle = summaryItem.getSubtitle();
		String amount = summaryItem.getReward();
		String status = summaryItem.getStatus();
		
		ItemHolder holder;

		 if(view == null) {
			holder = new ItemHolder();
			 
			// Only a new view goes through the factory and the findViewById calls; a recycled view
			// reuses the holder from its tag.
			view = OfferSummaryView.create(context, isCompact);
			holder.rowLayout = (LinearLayout)view.findViewById(ItemHolder.ROW_LAYOUT);
			holder.titleText = (TextView)view.findViewById(ItemHolder.TITLE);
			holder.subtitleText = (TextView)view.findViewById(ItemHolder.SUBTITLE);
			holder.rewardText = (TextView)view.findViewById(ItemHolder.REWARD);
			holder.buttonText = (TextView)view.findViewById(ItemHolder.BUTTON);
			
			holder.root = view;
			// Records the position the view was first built for; it is not updated when the view
			// is reused.
			holder.position= position;
			view.setTag(holder);
	
		} else {
			holder = (ItemHolder)view.getTag();
		}
		
		// Every bind sets the background and all texts again, because a recycled view still
		// carries the previous offer's values.
		holder.rowLayout.setBackgroundColor(Color.parseColor("#ffffff"));
		applyText(holder.titleText, title, 32, Color.parseColor(titleColor), null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, true);
		boolean isShown = false;
		// Only status "1" takes the action style below; every other value, including an empty
		// string, is shown as completed.
		if(status.equals("1")){
			isShown = false;
		}else{
			isShown = true;
		}
		
		if(isShown){
			applyText(holder.subtitleText, subtitle, 24, Color.parseColor("#222c23"), null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, false);		
			applyText(holder.rewardText, "+ "+amount, 26, Color.parseColor(rewardColor), null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, true);
			// The completed style pairs a grey label with the grey-bordered background.
			applyText(holder.buttonText, callback.completedButtonLabel, 26, Color.parseColor("#939394"), null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, true);
			holder.buttonText.setBackgroundDrawable(completedButtonBackground);
			
		}else{
			applyText(holder.subtitleText, subtitle, 24, Color.parseColor("#222c23"), null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, false);		
			applyText(holder.rewardText, "+ "+amount, 26, Color.parseColor(rewardColor), null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, true);
			applyText(holder.buttonText, callback.actionButtonLabel, 26, Color.parseColor("#007aff"), null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, true);
			
			holder.buttonText.setBackgroundDrawable(buttonBackground);
		}
		return view;
	}

	/**
	 * Sizes are design units scaled by heightScale and set in pixels, e.g. 32 at scale
	 * 1.5 gives 48 px. Fake bold is only added, never cleared.
	 */
	private void applyText(TextView textView, String string, int textSize, int textColor, Typeface typeface, int style, boolean singleLine, TextUtils.TruncateAt truncateAt, boolean fakeBold) {
		textView.setText(string);
		// The size is truncated to an int before setTextSize, e.g. 26 at scale 1.33 gives 34.58,
		// which is set as 34 px.
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(textSize * heightScale));
		textView.setTextColor(textColor);
	 
		if(typeface == null)
			textView.setTypeface(Typeface.DEFAULT, style);
		else
			textView.setTypeface(typeface, style);

		textView.setSingleLine(singleLine);
		textView.setEllipsize(truncateAt);
		if(fakeBold) {
			textView.setPaintFlags(textView.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
		}
	}

	/**
	 * The constants are the view ids that getView searches for, and the fields cache the found
	 * children for one row view.
	 */
	public class ItemHolder {
		
		public static final int ROW_LAYOUT = 0;
		public static final int TITLE = 2;
		public static final int SUBTITLE = 3;
		public static final int REWARD = 4;
		public static final int BUTTON = 5;
		
		public View root;
		public int position;
		
		public LinearLayout rowLayout;
		public TextView titleText;
		public TextView subtitleText;
		public TextView rewardText;
		public TextView buttonText;
	}
}
