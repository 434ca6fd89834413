/*
 * Binds a list of social campaign models to rows of a list view. getView builds a row with
 * APSocialCampaignItemRow.MakeItemListView the first time. It finds the row's children by the
 * integer ids 0–9 that the row assigns, keeps them in a holder stored as the view's tag, and then
 * fills in the icon, badge, title, description, social type and reward text for the model. Theme
 * colours and badge drawables are computed once in the constructor from AdPOPcornStyler. Each
 * returned row is tracked through a weak reference so recycle() can release it; recycle() nulls
 * that list, so it must come after the last getView call.
 */
package com.igaworks.adpopcorn.v2.offerwall.listview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.igaworks.adpopcorn.v2.common.APDisplayUtils;
import com.igaworks.adpopcorn.v2.common.APDownloader;
import com.igaworks.adpopcorn.v2.common.APLanguage;
import com.igaworks.adpopcorn.v2.common.APResourceManager;
import com.igaworks.adpopcorn.v2.offerwall.model.APSocialCampaignModel;
import com.igaworks.adpopcorn.v2.style.AdPOPcornStyler;
import com.igaworks.util.RecycleUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class APSocialCampaignAdapter extends BaseAdapter{
	
	/**
	 * Caches the children looked up once per row so reused rows skip findViewById; position is set
	 * only when the row is created and is not updated on reuse.
	 */
	public class APSocialCampaignItemViewHolder {
		public View cached_view;
		public LinearLayout parentLayout;
		public ImageView campaignIcon;
		public ImageView badgeIcon;
		public LinearLayout contentsLayout;
		public TextView titleTv;
		public TextView descTv;
		public TextView socialTypeTv;
		public LinearLayout rewardLayout;
		public TextView endBadgeTv;
		public TextView rewardTv;
		
		public int position;
	}
	
	private Context context = null;
	private List<APSocialCampaignModel> data = null;	
	private APLanguage apLanguage;
	
	private double widthScale;
	private double heightScale;
	private boolean landscapeMode;
	
	private String rewardThemeColor;
	private String textThemeColor;
	private String textThemeColorFont1;
	
	private GradientDrawable rewardBorder;
	private GradientDrawable checkBorder;
	
	private GradientDrawable endBadgeBg;
	
	/**
	 * Grows by one entry on every getView call, including calls that reuse a convertView, so the
	 * same row can appear many times.
	 */
	private List<WeakReference<View>> mRecycleList = new ArrayList<WeakReference<View>>();
	
	@SuppressWarnings("deprecation") 
	public APSocialCampaignAdapter(Context context, int style, List<APSocialCampaignModel> data, APLanguage apLanguage, boolean landscapeMode) {
		this.context = context;
		this.data = data;
		this.apLanguage = apLanguage;
		this.landscapeMode = landscapeMode;
		
		this.widthScale = APDisplayUtils.getWidthScale();
		this.heightScale = APDisplayUtils.getHeightScale();
		
		// A non-default colour int is written as eight-digit ARGB hex, e.g. 0xFF112233 becomes
		// "#ff112233"; Color.parseColor reads that form back later.
		if(AdPOPcornStyler.themeStyle.rewardThemeColor != AdPOPcornStyler.themeStyle.DEFAULT_REWARD_THEME) {
			rewardThemeColor = String.format("#%08x", AdPOPcornStyler.themeStyle.rewardThemeColor);
		} else {
			rewardThemeColor = "#ffeb4f23";
		}
		
		if(AdPOPcornStyler.themeStyle.textThemeColor != AdPOPcornStyler.themeStyle.DEFAULT_TEXT_THEME) {
			textThemeColor = String.format("#%08x", AdPOPcornStyler.themeStyle.textThemeColor);
			
			// This copy goes into an HTML font tag; a fully opaque value such as "#ff112233"
			// becomes "#00112233", while other alpha prefixes are left as they are.
			textThemeColorFont1 = String.format("#%08x", AdPOPcornStyler.themeStyle.textThemeColor);
			if (textThemeColorFont1.contains("#ff")) {
				textThemeColorFont1 = textThemeColorFont1.replace("#ff", "#00");
			}
		} else {
			textThemeColor = "#ff262626";
			textThemeColorFont1 = "#262626";
		}
		
		this.rewardBorder = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {Color.WHITE, Color.WHITE});
		rewardBorder.setShape(GradientDrawable.RECTANGLE);
		rewardBorder.setCornerRadius(5F);
		rewardBorder.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		rewardBorder.setStroke(2, Color.parseColor(rewardThemeColor));
		
		this.checkBorder = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {Color.WHITE, Color.WHITE});
		checkBorder.setShape(GradientDrawable.RECTANGLE);
		checkBorder.setCornerRadius(5F);
		checkBorder.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		checkBorder.setStroke(2, Color.parseColor("#007aff"));
		
		// The radius scales with screen width, e.g. widthScale 1.5 gives 12 px; the eight radii
		// are x/y pairs, one pair for each corner.
		int rad = (int)(8 * this.widthScale);
		this.endBadgeBg = new GradientDrawable
				(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {0xFF545757, 0xFF545757});
		endBadgeBg.setShape(GradientDrawable.RECTANGLE);
		endBadgeBg.setCornerRadii(new float[] { rad, rad, rad, rad, rad, rad, rad, rad});
		endBadgeBg.setGradientType(GradientDrawable.LINEAR_GRADIENT);
	}
	
	/**
	 * Only the reference is swapped; the host must still call notifyDataSetChanged for rows to
	 * redraw.
	 */
	public void setList(List<APSocialCampaignModel> data){
		this.data = data;
	}

	@Override
	public int getCount(){
		// A null list yields zero rows, so getView is never asked for a position.
		if(data==null){
			return 0;
		}
		return data.size();
	}

	@Override
	public Object getItem(int position){
		return null;
	}

	@Override
	public long getItemId(int position){
		return 0;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		// position must be below getCount(); there is no bounds check here.
		APSocialCampaignModel model = data.get(position);		
		
		APSocialCampaignItemViewHolder LVHolder= null;
		
		String imageUrl = model.getIconImgUrl();
		String campaignName = model.getTitle();
		String desc = model.getDesc();
		String campaignItemRewardInfo = model.getCampaignRewardInfo();
				
		int socialBadge = model.getSocialBadge();
		boolean lastDeal = model.getLastMinuteDeal();
		int socialTypeCode = model.getSocialTypeCode();
		String platform = model.getPlatform();
		
		int rewardConditionType = model.getRewardConditionTypeCode();

		// The ids 0–9 used below must match the setId calls in APSocialCampaignItemRow; changing
		// one side without the other breaks the casts or returns null views.
		if (v == null) {
			LVHolder = new APSocialCampaignItemViewHolder();
			v = APSocialCampaignItemRow.MakeItemListView(context, this.landscapeMode);
						
			LVHolder.parentLayout = (LinearLayout)v.findViewById(0);
			LVHolder.campaignIcon = (ImageView)v.findViewById(1);
			LVHolder.badgeIcon = (ImageView)v.findViewById(2);
			LVHolder.contentsLayout = (LinearLayout)v.findViewById(3);
			LVHolder.titleTv = (TextView)v.findViewById(4);
			LVHolder.descTv = (TextView)v.findViewById(5);
			LVHolder.socialTypeTv = (TextView)v.findViewById(6);
			LVHolder.rewardLayout = (LinearLayout)v.findViewById(7);
			LVHolder.endBadgeTv = (TextView)v.findViewById(8);
			LVHolder.rewardTv = (TextView)v.findViewById(9);
			
			LVHolder.cached_view = v;
			LVHolder.position = position;
			v.setTag(LVHolder);
		} else {
			// A reused view is assumed to carry this holder as its tag, which holds only for rows
			// this adapter created.
			LVHolder = (APSocialCampaignItemViewHolder) v.getTag();
		}
				
		// Every field below is set again on every call, because a reused row still shows the
		// previous model's state.
		LVHolder.parentLayout.setBackgroundColor(Color.WHITE);
			
		if (socialBadge == 0) { // 없음
			// The row constructor gives the icon a left margin of 18 and a top margin of 6, so
			// both branches replace those values. Without a badge the top margin is 0 and the left
			// margin 12; with widthScale 1.0 that is a 128×128 icon 12 px from the left.
			FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams((int)(128 * widthScale), (int)(128 * widthScale));
			iconParams.leftMargin = (int)(12 * widthScale);
			LVHolder.campaignIcon.setLayoutParams(iconParams);
			LVHolder.badgeIcon.setVisibility(View.INVISIBLE);
		} else {
			FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams((int)(128 * widthScale), (int)(128 * widthScale));
			iconParams.leftMargin = (int)(12 * widthScale);
			iconParams.topMargin = (int)(6 * heightScale);
			LVHolder.campaignIcon.setLayoutParams(iconParams);
			LVHolder.badgeIcon.setVisibility(View.VISIBLE);
			
			// 1 selects the NEW image; any other non-zero value shows the HOT image.
			if (socialBadge == 1) { // NEW
				LVHolder.badgeIcon.setImageBitmap(APResourceManager.getBitmapResource(context, "com/igaworks/adpopcorn/res/ic_new.png"));
			} else { // HOT
				LVHolder.badgeIcon.setImageBitmap(APResourceManager.getBitmapResource(context, "com/igaworks/adpopcorn/res/ic_hot.png"));
			}
		}
		
		// GONE rather than INVISIBLE lets the weighted title take the whole first line when there
		// is no badge.
		if (lastDeal) {	
			LVHolder.endBadgeTv.setVisibility(View.VISIBLE);
						
			makeTextView(LVHolder.endBadgeTv, apLanguage.lastDeal, 18, 0, Color.parseColor("#ffffff"), null, Typeface.NORMAL, false, TextUtils.TruncateAt.END, true);
			
			LVHolder.endBadgeTv.setBackgroundDrawable(endBadgeBg);
		} else {
			LVHolder.endBadgeTv.setVisibility(View.GONE);
		}
			
		// Sizes are design units that makeTextView scales by heightScale; the title is single-line
		// with an end ellipsis.
		makeTextView(LVHolder.titleTv, campaignName, 32, 0, Color.parseColor(textThemeColor), null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, true);
		makeTextView(LVHolder.descTv, desc, 24, 0, Color.parseColor("#444848"), null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, false);
			
		// Codes 1 and 2 fill socialTypeTv; other codes clear it. The view is first styled with empty text, then
		// given HTML so the platform name gets its own colour.
		if (socialTypeCode == 1) {
			makeTextView(LVHolder.socialTypeTv, "", 24, 0, Color.parseColor(rewardThemeColor), null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, false);
			LVHolder.socialTypeTv.setText(Html.fromHtml(apLanguage.linkType + " " + "<font color=" + textThemeColorFont1 + ">" + platform + "</font>"));
		} else if (socialTypeCode == 2) {
			makeTextView(LVHolder.socialTypeTv, "", 24, 0, Color.parseColor(rewardThemeColor), null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, false);
			LVHolder.socialTypeTv.setText(Html.fromHtml(apLanguage.couponType + " " + "<font color=" + textThemeColorFont1 + ">" + platform + "</font>"));
		} else {
			LVHolder.socialTypeTv.setText("");
		}
			
		// rewardTv is styled first with empty text and is not single-line, so the "\n" below
		// splits the reward-type label and the reward info onto two lines. Code 0 and unknown
		// codes share commonRewardType.
		makeTextView(LVHolder.rewardTv, "", 24, 0, Color.parseColor(rewardThemeColor), null, Typeface.NORMAL, false, TextUtils.TruncateAt.END, true);
				
		if (rewardConditionType == 0) { // 적립형
			LVHolder.rewardTv.setText(apLanguage.commonRewardType + "\n" + campaignItemRewardInfo);
		} else if (rewardConditionType == 1) { // 설치형
			LVHolder.rewardTv.setText(apLanguage.installRewardType + "\n" + campaignItemRewardInfo);
		} else if (rewardConditionType == 2) { // 잔존형
			LVHolder.rewardTv.setText(apLanguage.loginRewardType + "\n" + campaignItemRewardInfo);
		} else if (rewardConditionType == 3) {
			LVHolder.rewardTv.setText(apLanguage.registrationRewardType + "\n" + campaignItemRewardInfo);
		} else {
			LVHolder.rewardTv.setText(apLanguage.commonRewardType + "\n" + campaignItemRewardInfo);
		}
		
		// Requests the icon at the same scaled 128-unit square the layout gives it.
		APDownloader.download( imageUrl, LVHolder.campaignIcon,(int)( 128 * widthScale),(int)( 128 * widthScale));
		mRecycleList.add(new WeakReference<View>(v));
		return v;
	}
	
	/**
	 * Text size becomes pixels as (int)(size * heightScale), e.g. 32 at 1.5 gives 48 px. A
	 * maxWidth of 0 leaves the width limit untouched, and a null typeface falls back to
	 * Typeface.DEFAULT with the given style. The fake-bold flag is only ever added, never cleared,
	 * so a reused view keeps bold once it is set. Each view here is always called with the same
	 * isBold value, so the result stays consistent.
	 */
	private void makeTextView(TextView textView, String text, int size, int maxWidth, int color, Typeface tf, int style, boolean isSingleLine, TextUtils.TruncateAt turnCateAt, boolean isBold){
		textView.setText(text);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(size * heightScale));
		
		if (maxWidth != 0)
			textView.setMaxWidth(maxWidth);
		textView.setTextColor(color);
		
		if (tf == null) {
			textView.setTypeface(Typeface.DEFAULT, style);
		} else {
			textView.setTypeface(tf, style);
		}
		
		textView.setSingleLine(isSingleLine);
		textView.setEllipsize(turnCateAt);
		if (isBold) {
			textView.setPaintFlags(textView.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
		}
	}
	
	/**
	 * Rows already collected yield null from ref.get(). Any exception skips the clear, and because
	 * it is swallowed the list then stays filled.
	 */
	public void recycle(){
		try{
			if(mRecycleList!=null){
				for(WeakReference<View> ref : mRecycleList){
					RecycleUtils.recursiveRecycle(ref.get());
				}
			mRecycleList.clear();
			mRecycleList = null;
			}
		}catch(Exception e){
		}
	}
}
