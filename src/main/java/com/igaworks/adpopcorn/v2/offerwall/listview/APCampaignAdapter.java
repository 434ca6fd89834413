/*
 * Supplies offerwall campaign rows to a list view, one row per campaign model in the list given to
 * the constructor. A row is built once by APCampaignItemRow.MakeItemListView; its children are
 * looked up by ids 0 to 8 into a holder stored as the view's tag and reused when the list passes
 * the view back. Each bind reads the model, marks completed campaigns with a dim layer, and shows
 * either a participation badge or the reward text. It also shows a play icon for type code 16,
 * applies a border drawable cached per position, and starts the icon download. Completion and
 * participation flags are read from two SharedPreferences files keyed by campaign key. recycle()
 * is the teardown step: it releases every tracked row view and empties both caches.
 */
package com.igaworks.adpopcorn.v2.offerwall.listview;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.igaworks.adpopcorn.v2.common.APDisplayUtils;
import com.igaworks.adpopcorn.v2.common.APDownloader;
import com.igaworks.adpopcorn.v2.common.APLanguage;
import com.igaworks.adpopcorn.v2.common.APResourceManager;
import com.igaworks.adpopcorn.v2.offerwall.model.APOfferwallCampaignModel;
import com.igaworks.adpopcorn.v2.style.AdPOPcornStyler;
import com.igaworks.util.RecycleUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class APCampaignAdapter extends BaseAdapter{
	private Context context;
	private List<APOfferwallCampaignModel> data;
	private APLanguage apLanguage;
	/**
	 * Colour strings worked out once in the constructor and passed to Color.parseColor on every
	 * bind.
	 */
	private String rewardThemeColor, rewardCheckThemeColor;
	


	/**
	 * Weak references to each row view this adapter creates, so recycle() can reach them without
	 * keeping them alive.
	 */
	private List<WeakReference<View>> mRecycleList = new ArrayList<WeakReference<View>>();
	private double widthScale;
	private double heightScale;
	private boolean landscapeMode;
	/**
	 * One border drawable per list position, created on the first bind of that position and reused
	 * on later binds.
	 */
	private HashMap<Integer, GradientDrawable> rewardBorderMap = new HashMap<Integer, GradientDrawable>();

	public APCampaignAdapter(Context context, int rewardThemeColor, List<APOfferwallCampaignModel> data, APLanguage apLanguage, boolean landscape) {
		this.context = context;
		this.data = data;
		this.apLanguage = apLanguage;

		this.landscapeMode = landscape;
		this.widthScale = APDisplayUtils.getWidthScale();
		this.heightScale = APDisplayUtils.getHeightScale();
		// A styler colour other than the default is written as eight hex digits with alpha; for
		// example 0xFF112233 gives "#ff112233", which Color.parseColor accepts. A negative int
		// prints as its unsigned hex value, so the alpha byte is kept.
		if (AdPOPcornStyler.themeStyle.rewardThemeColor != AdPOPcornStyler.themeStyle.DEFAULT_REWARD_THEME ) {
			this.rewardThemeColor = String.format("#%08x", AdPOPcornStyler.themeStyle.rewardThemeColor);
		} else {
			this.rewardThemeColor = "#ffeb4f23";
		}
		
		if (AdPOPcornStyler.themeStyle.rewardCheckThemeColor != AdPOPcornStyler.themeStyle.DEFAULT_REWARD_CHECK_THEME ) {
			this.rewardCheckThemeColor = String.format("#%08x", AdPOPcornStyler.themeStyle.rewardCheckThemeColor);
		} else {
			this.rewardCheckThemeColor = "#ff007aff";
		}
	}

	@Override
	public int getCount() {
		// A null list gives an empty list view instead of failing.
		if(data==null)
			return 0;
		else
			return data.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Holds a row's child views so a reused row skips findViewById; position is set only when the
	 * row is created.
	 */
	public class APCampaignItemViewHolder
	{
		public View cached_view;
		public int position;
		public LinearLayout parentLayout;
		public ImageView campaignIcon;
		public ImageView playIcon;
		public LinearLayout contentsLayout;
		public TextView titleTv;
		public TextView conditionTv;
		public LinearLayout rewardLayout;
		public TextView rewardTv;
		public ImageView specialIv;
		public LinearLayout rootLayout;
		public LinearLayout dimRootLayout;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View view = convertView;
		// The model is read before the view is created or reused, so every bind reads its data
		// from the list at this position.
		APOfferwallCampaignModel model = data.get(position);
		APCampaignItemViewHolder LVHolder = null;
		String imageUrl = model.getIconImgUrl();
		String campaignName = model.getTitle();
		String campaignItemRewardInfo = model.getCampaignRewardInfo();
		int badgeTypeCode  =  model.getCampaignTypeCode();
		String campaignKey = model.getCampaignKey();
		String rewardCondition = getRewardCondition(model.getDialogConstructor());
		boolean isComplete =model.getIsComplete();
		boolean isRewardItem = true;
		int rewardItemSize = 0;
		boolean enableDimLayer = false;
		
		// Exactly one reward item makes isRewardItem false, and the reward text is then shown
		// without a prefix. A null list, an empty list or two or more items keep it true, and the
		// text is then prefixed with rewardInfo1.
		if(model.getRewardItem()!= null){
			rewardItemSize = model.getRewardItem().size();
			if(rewardItemSize == 1)
				isRewardItem = false;
			else
				isRewardItem = true;
		}
		
		// The id lookups rely on the row from MakeItemListView carrying these ids; the holder is
		// attached as the tag so the else branch can retrieve it.
		if(view == null)
		{
			LVHolder = new APCampaignItemViewHolder();
			view = APCampaignItemRow.MakeItemListView(context, landscapeMode, true);
			LVHolder.parentLayout = (LinearLayout) view.findViewById(0);
			LVHolder.campaignIcon = (ImageView) view.findViewById(1);
			LVHolder.playIcon = (ImageView) view.findViewById(2);
			LVHolder.contentsLayout = (LinearLayout) view.findViewById(3);
			LVHolder.titleTv = (TextView) view.findViewById(4);
			LVHolder.conditionTv = (TextView) view.findViewById(5);
			LVHolder.rewardLayout = (LinearLayout) view.findViewById(6);
			LVHolder.rewardTv = (TextView) view.findViewById(7);
			LVHolder.dimRootLayout = (LinearLayout) view.findViewById(8);
			
			LVHolder.cached_view = view;
			LVHolder.position = position;
			view.setTag(LVHolder);
		}
		else
		{	
			LVHolder = (APCampaignItemViewHolder) view.getTag();
		}
		
		//manage Dim layer
		SharedPreferences dimPref = this.context.getSharedPreferences("completeFlag", this.context.MODE_PRIVATE);
		// A campaign key with no stored entry reads as false.
		boolean complete = dimPref.getBoolean(campaignKey,false);
		
		// A completed campaign, from either the stored flag or the model's own flag, gets the dim
		// layer. Each branch sets visibility explicitly because a reused row may still show the
		// previous row's state.
		if(complete){
			LVHolder.dimRootLayout.setBackgroundColor(Color.parseColor("#b3d9d9d9"));
			LVHolder.dimRootLayout.setVisibility(View.VISIBLE);
			enableDimLayer = true;
		}
		else if(isComplete){
			LVHolder.dimRootLayout.setBackgroundColor(Color.parseColor("#b3d9d9d9"));
			LVHolder.dimRootLayout.setVisibility(View.VISIBLE);
			enableDimLayer = true;
		}
		else{
			LVHolder.dimRootLayout.setVisibility(View.GONE);
			enableDimLayer = false;
		}
		

		// Backgrounds are reset on every bind so a reused row does not keep earlier colours.
		LVHolder.contentsLayout.setBackgroundColor(Color.TRANSPARENT);
		LVHolder.parentLayout.setBackgroundColor(Color.parseColor("#ffffff"));
		
		//타이틀
		makeTextView(LVHolder.titleTv, campaignName, 30, 0
				   , Color.parseColor("#000000"), null, Typeface.NORMAL
				   , true, TextUtils.TruncateAt.END, true);

		//캠페인 조건
		makeTextView(LVHolder.conditionTv, rewardCondition, 24, 0
				   , Color.parseColor("#898e99"), null, Typeface.NORMAL
				   , true, TextUtils.TruncateAt.END, false);
		
		//배지 노출
		String badge = "";
		// The flag is read only for type codes 3, 4, 7 and 9; any other code leaves it false and
		// the badge empty.
		boolean participateFlag = false;
		if (badgeTypeCode == 7 || badgeTypeCode == 9) {
			SharedPreferences localPref = this.context.getSharedPreferences("participateFlag",this.context.MODE_PRIVATE);
			participateFlag = localPref.getBoolean(campaignKey,false);
			
			if(participateFlag) 				
				badge = this.apLanguage.install_check;

		} else if (badgeTypeCode == 4) {
			SharedPreferences localPref = this.context.getSharedPreferences("participateFlag",this.context.MODE_PRIVATE);
			participateFlag = localPref.getBoolean(campaignKey,false);
			
			if(participateFlag)  
				badge = this.apLanguage.participate_check;

		} else if (badgeTypeCode == 3) {
			SharedPreferences localPref = this.context.getSharedPreferences("participateFlag",this.context.MODE_PRIVATE);
			participateFlag = localPref.getBoolean(campaignKey,false);
			
			if(participateFlag)  
				badge = this.apLanguage.participate_check;
		}

		// video campaigns show a play icon
		if (badgeTypeCode == 16) {
			// Visibility is set in both branches so a reused row from a type-16 campaign loses its
			// play icon.
			LVHolder.playIcon.setVisibility(View.VISIBLE);
			LVHolder.playIcon.setImageBitmap(APResourceManager.getBitmapResource(this.context, "com/igaworks/adpopcorn/res/ic_play.png"));
		} else {
			LVHolder.playIcon.setVisibility(View.GONE);			
		}
		
		//리워드 노출
		if (participateFlag && !enableDimLayer) {
			
			// The badge replaces the reward only when the user has participated and the row is not
			// dimmed; the spaces pad it inside the rounded border.
			makeTextView(LVHolder.rewardTv, " "+badge+" ", 20, 0
					   , Color.parseColor(rewardCheckThemeColor), null, Typeface.NORMAL
					   , false, TextUtils.TruncateAt.END, true);
		} else {
			// Null or empty reward info leads to the empty-text branch below, so a reused row
			// shows no earlier reward.
			if (campaignItemRewardInfo != null && !campaignItemRewardInfo.isEmpty()) {
				if(isRewardItem){
					String rewardText = this.apLanguage.rewardInfo1 + campaignItemRewardInfo;
					makeTextView(LVHolder.rewardTv, rewardText, 20, 0
							   , Color.parseColor(rewardThemeColor), null, Typeface.NORMAL
							   , true, TextUtils.TruncateAt.END, true);
					if(rewardText!=null && rewardText.length() >= 9) {
						LVHolder.rewardTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(20*APDisplayUtils.getHeightScale()));
					} else if( rewardText!=null && rewardText.length() > 7 ) {
						LVHolder.rewardTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(20*APDisplayUtils.getHeightScale()));
					} 
				}else{
				
					makeTextView(LVHolder.rewardTv, campaignItemRewardInfo, 20, 0
							   , Color.parseColor(rewardThemeColor), null, Typeface.NORMAL
							   , false, TextUtils.TruncateAt.END, true);
					if(campaignItemRewardInfo!=null && campaignItemRewardInfo.length() >= 9) {
						LVHolder.rewardTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(20*heightScale));
					} else if( campaignItemRewardInfo!=null && campaignItemRewardInfo.length() > 7 ) {
						LVHolder.rewardTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(20*heightScale));
					} 
				}
				// Horizontal padding is applied only when reward text is shown.
				LVHolder.rewardTv.setPadding((int) (10 * widthScale), 0, (int) (10 * widthScale), 0);
				
			} else {
				
				makeTextView(LVHolder.rewardTv, "", 20, 0
						   , Color.parseColor(rewardThemeColor), null, Typeface.NORMAL
						   , true, TextUtils.TruncateAt.END, true);
			}
		}
		
		
		// A position keeps its first drawable, so the same object is set again whenever that
		// position is bound.
		if ( rewardBorderMap.containsKey(position)) {
			GradientDrawable rewardBorder = rewardBorderMap.get(position);
			LVHolder.rewardTv.setBackgroundDrawable(rewardBorder);
		} else {
			GradientDrawable rewardBorder = new GradientDrawable(
					// 그라데이션 방향 제어
					GradientDrawable.Orientation.TOP_BOTTOM,

					// 그라데이션에 사용할 컬러 지정
					new int[] { Color.WHITE, Color.WHITE });

			// 사각형 지정
			rewardBorder.setShape(GradientDrawable.RECTANGLE);

			// 모서리 둥글기 지정
			rewardBorder.setCornerRadius(((int)(15*widthScale)));
			// The stroke width of 2 px is not scaled, unlike the corner radius, which is 15 units
			// times widthScale.
			rewardBorder.setGradientType(GradientDrawable.LINEAR_GRADIENT);

			rewardBorder.setStroke(2, Color.parseColor("#ff17b610"));

			LVHolder.rewardTv.setBackgroundDrawable(rewardBorder);
			rewardBorderMap.put(position, rewardBorder);
		}

		LVHolder.campaignIcon.setTag(imageUrl);
		
		// Both requested dimensions use widthScale, so the request is square at 128 design units.
		APDownloader.download(imageUrl, LVHolder.campaignIcon
				, (int)(128*widthScale), (int)(128*widthScale));
		// A reference is added only for a newly made row, so a reused view appears once.
		if (convertView == null)
			mRecycleList.add(new WeakReference<View>(view));
		return view;
	}

	/**
	 * Text size in pixels is textSize times heightScale, truncated; for example 30 with a scale of
	 * 1.5 gives 45 px. A maxWidth of 0 leaves the current maximum width as it is. bold=false does
	 * not clear a fake-bold flag already on the view's paint.
	 */
	private void makeTextView(TextView textView, String text, int textSize, int maxWidth
							, int color, Typeface typeface, int style, boolean singleLine
							, TextUtils.TruncateAt ellipsize, boolean bold) {
		textView.setText(text);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)((double)textSize*heightScale));
		if(maxWidth != 0) {
			textView.setMaxWidth(maxWidth);	
		}
		
		textView.setTextColor(color);

		if(typeface == null) {
			textView.setTypeface(Typeface.DEFAULT, style);
		} else {
			textView.setTypeface(typeface, style);
		}

		textView.setSingleLine(singleLine);
		textView.setEllipsize(ellipsize);
		if(bold==true) {
			textView.setPaintFlags(textView.getPaintFlags()| Paint.FAKE_BOLD_TEXT_FLAG);
		}
	}

	/**
	 * Returns the RewardCondition string from the JSON text, for example "Install" for
	 * {"RewardCondition":"Install"}. Null, empty or literal "null" input, a missing key, or any
	 * parse error gives "" instead.
	 */
	private String getRewardCondition(String dialogConstructor) {
		try {
			if (dialogConstructor == null
					|| dialogConstructor.length() <= 0)
				return "";

			if (dialogConstructor.equalsIgnoreCase("null"))
				return "";

			JSONObject jsonObject = new JSONObject(dialogConstructor);

			if (!jsonObject.has("RewardCondition")) {
				return "";
			}

			return jsonObject.getString("RewardCondition");
		} catch (Exception e) {
			e.printStackTrace();
		}

		return "";
	}
	
	/**
	 * Releases each tracked view that has not been collected yet, then clears and nulls the list
	 * and clears the border cache; any exception is ignored.
	 */
	public void recycle() {
		try {
			if( mRecycleList != null ) {
				for (WeakReference<View> weakReference : mRecycleList) {
					// get() returns null once a view has been collected, so recursiveRecycle can
					// receive null here.
					RecycleUtils.recursiveRecycle(weakReference.get());
				}
				
				mRecycleList.clear();
				mRecycleList = null;
			}
			
			if (this.rewardBorderMap != null) {
				this.rewardBorderMap.clear();
			}
		}catch(Exception e){}
	}
}
