/*
 * Builds a header view that shows featured campaigns above an offerwall list, with a ViewFlipper,
 * an indicator strip and, in landscape only, two campaign rows. The constructor stores the screen
 * scales, resolves the theme colors and border drawables in initVariables, then builds the child
 * tree in initLayout. Child views get small integer ids and tags, and every clickable child shares
 * one click listener, so that listener can tell them apart by tag.
 * updateLandscapeSpecialCampaignData later fills the two rows from campaign models, reading
 * per-campaign flags from SharedPreferences to choose the dim overlay, badge and reward text.
 */
package com.igaworks.adpopcorn.v2.offerwall.layout;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.igaworks.adpopcorn.v2.common.APDisplayUtils;
import com.igaworks.adpopcorn.v2.common.APDownloader;
import com.igaworks.adpopcorn.v2.common.APLanguage;
import com.igaworks.adpopcorn.v2.common.APResourceManager;
import com.igaworks.adpopcorn.v2.offerwall.listview.APCampaignItemRow;
import com.igaworks.adpopcorn.v2.offerwall.model.APOfferwallCampaignModel;
import com.igaworks.adpopcorn.v2.style.AdPOPcornStyler;

import java.util.List;

import org.json.JSONObject;

public class SpecialViewLayout extends LinearLayout {

	/**
	 * Design-unit sizes are multiplied by these scales and truncated to int, e.g. 329 * 1.5 gives
	 * a height of 493 pixels.
	 */
	private double heightScale, widthScale;
	private boolean landscapeModes;
	/**
	 * Read only by the portrait branch of initLayout, which uses it to derive the flipper height.
	 */
	private int width;
	/**
	 * Built once in initVariables; addCampaignLayout gives each reward TextView a fresh copy via
	 * getConstantState().newDrawable(), so the rows never share drawable state.
	 */
	private GradientDrawable rewardBorder, checkBorder;
	/**
	 * Color strings in "#AARRGGBB" form, parsed with Color.parseColor wherever they are used.
	 */
	private String rewardThemeColor, rewardCheckThemeColor, textThemeColor;
	
	/**
	 * Assigned only by the landscape branch of initLayout, so addCampaignLayout, which reads the
	 * two rows, needs a view built in landscape mode.
	 */
	private LinearLayout headerItemListLayout;
	private APCampaignItemRow rowLayout1;
	private APCampaignItemRow rowLayout2;
	
	private OnClickListener clickListener;
	private Context context;
	private APLanguage apLanguage;
	
	/**
	 * Inflation constructor; it sets no fields and runs neither initVariables nor initLayout, so
	 * the view has no children.
	 */
	public SpecialViewLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * initVariables must run before initLayout, and the scale fields must be assigned before it,
	 * because the border corner radius uses widthScale.
	 */
	public SpecialViewLayout(Context context, int width, double widthScale, double heightScale, boolean landscapeModes, APLanguage apLanguage, OnClickListener clickListener) {
		super(context);
		this.context = context;
		this.widthScale = widthScale;
		this.heightScale = heightScale;
		this.width = width;
		this.landscapeModes = landscapeModes;
		this.clickListener = clickListener;
		this.apLanguage = apLanguage;
		
		initVariables();
		
		if(landscapeModes){
			// AbsListView.LayoutParams lets this view be added directly to a ListView, for example
			// as a header.
			setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));			
			setOrientation(VERTICAL);
		}else{
			setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));			
			setOrientation(VERTICAL);
		}
		
		setBackgroundColor(Color.parseColor("#e5e8eb"));
		
		initLayout();
	}
	
	private void initVariables(){
		
		// A custom color int is formatted as eight hex digits including alpha, e.g. 0x80112233
		// becomes "#80112233"; otherwise a fixed default string is used.
		if(AdPOPcornStyler.themeStyle.rewardThemeColor != AdPOPcornStyler.themeStyle.DEFAULT_REWARD_THEME){
			this.rewardThemeColor = String.format("#%08x", AdPOPcornStyler.themeStyle.rewardThemeColor);
		}else{
			this.rewardThemeColor = "#ffeb4f23";
		}
		
		if(AdPOPcornStyler.themeStyle.rewardCheckThemeColor != AdPOPcornStyler.themeStyle.DEFAULT_REWARD_CHECK_THEME){
			this.rewardCheckThemeColor = String.format("#%08x", AdPOPcornStyler.themeStyle.rewardCheckThemeColor);
		}else{
			this.rewardCheckThemeColor = "#ff007aff";
		}
		
		if(AdPOPcornStyler.themeStyle.textThemeColor != AdPOPcornStyler.themeStyle.DEFAULT_TEXT_THEME){
			this.textThemeColor = String.format("#%08x", AdPOPcornStyler.themeStyle.textThemeColor);
		}else{
			this.textThemeColor = "#ff262626";
		}
		

		// A two-stop white gradient gives a solid white fill; the stroke is 2 raw pixels in the
		// theme color, and the corner radius is 15 design units, e.g. 22 pixels at widthScale 1.5.
		rewardBorder = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {Color.WHITE,Color.WHITE});
		rewardBorder.setShape(GradientDrawable.RECTANGLE);
		rewardBorder.setCornerRadius((int)(15 * this.widthScale));
		rewardBorder.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		rewardBorder.setStroke(2, Color.parseColor(rewardThemeColor));
		
		checkBorder = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {Color.WHITE,Color.WHITE});
		checkBorder.setShape(GradientDrawable.RECTANGLE);
		checkBorder.setCornerRadius((int)(15 * this.widthScale));
		checkBorder.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		checkBorder.setStroke(2, Color.parseColor(rewardCheckThemeColor));
	}

	/**
	 * Ids are local to each branch: landscape uses strip 0, frame 1, flipper 2, indicator 3;
	 * portrait uses frame 0, flipper 1, indicator 2. The flipper has tag 0 and the rows have tags
	 * 1 and 2.
	 */
	private void initLayout(){
		if(landscapeModes){ 
			
			// A zero-height spacer is always the first child in both orientations.
			View emptyView = new View(this.context);
			emptyView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0));
			this.addView(emptyView);
			
			LinearLayout landscapeSpecialViewLayout = new LinearLayout(this.context);		
			// The strip is 329 design units tall and holds the 611-wide flipper frame, a 10-wide
			// separator and the 621-wide row column.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,(int)(329 * this.heightScale));
			landscapeSpecialViewLayout.setLayoutParams(params);
			landscapeSpecialViewLayout.setOrientation(HORIZONTAL);
			landscapeSpecialViewLayout.setId(0);
			this.addView(landscapeSpecialViewLayout);
			
			FrameLayout specialViewLayout = new FrameLayout(this.context);
			LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams((int)(611 * this.widthScale), (int)(329 * this.heightScale));
			specialViewLayout.setLayoutParams(rowParams);
			specialViewLayout.setId(1);
			
			// The flipper is 319 tall inside the 329 frame, which leaves 10 units at the bottom
			// for borderLayout2.
			ViewFlipper specialViewFlipper = new ViewFlipper(this.context);
			FrameLayout.LayoutParams specialViewFlipperParams = 
				new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(319 * this.heightScale));
			
			specialViewFlipper.setLayoutParams(specialViewFlipperParams);
			specialViewFlipper.setId(2);
			specialViewFlipper.setTag(0);
			specialViewFlipper.setOnClickListener(clickListener);
			specialViewLayout.addView(specialViewFlipper);
			
			// Added after the flipper, so it draws on top; filling the frame with bottom-centre
			// gravity places its children at the bottom edge over the flipper.
			LinearLayout indicatorLayout = new LinearLayout(this.context);
			FrameLayout.LayoutParams indicatorLayoutParams = 
				new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			indicatorLayout.setLayoutParams(indicatorLayoutParams);
			indicatorLayout.setOrientation(HORIZONTAL);
			indicatorLayout.setId(3);
			indicatorLayout.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM);
			specialViewLayout.addView(indicatorLayout);
			
			ImageView borderLayout2 = new ImageView(this.context);
			FrameLayout.LayoutParams borderLayout2Params = 
				new FrameLayout.LayoutParams((int)(621 * this.widthScale), (int)(10 * this.heightScale));
			borderLayout2Params.gravity = Gravity.BOTTOM;
			borderLayout2.setLayoutParams(borderLayout2Params);
			borderLayout2.setBackgroundColor(Color.parseColor("#f0f0f0"));
			specialViewLayout.addView(borderLayout2);
			
			landscapeSpecialViewLayout.addView(specialViewLayout);
			
			ImageView borderLayout1 = new ImageView(this.context);
			LinearLayout.LayoutParams borderLayout1Params = new LinearLayout.LayoutParams((int)(10 * this.widthScale), LayoutParams.MATCH_PARENT);
			borderLayout1.setLayoutParams(borderLayout1Params);
			borderLayout1.setBackgroundColor(Color.parseColor("#f0f0f0"));
			landscapeSpecialViewLayout.addView(borderLayout1);
			
			headerItemListLayout = new LinearLayout(context);
			LinearLayout.LayoutParams headerItemListLayoutParams = 
				new LinearLayout.LayoutParams((int)(621 * this.widthScale), (int)(329 * this.heightScale));
			headerItemListLayout.setLayoutParams(headerItemListLayoutParams);
			headerItemListLayout.setOrientation(VERTICAL);
			headerItemListLayout.setGravity(Gravity.TOP);
			headerItemListLayout.setBackgroundColor(Color.parseColor("#f0f0f0"));
			
			// Tags 1 and 2 identify the rows to the shared listener; addCampaignLayout maps
			// position 0 to rowLayout1 and any other position to rowLayout2.
			rowLayout1 = APCampaignItemRow.MakeItemListView(context, true, false);
			rowLayout1.setTag(1);
			rowLayout1.setOnClickListener(clickListener);
			
			rowLayout2 = APCampaignItemRow.MakeItemListView(context, true, false);
			rowLayout2.setTag(2);
			rowLayout2.setOnClickListener(clickListener);
			
			headerItemListLayout.addView(rowLayout1);
			headerItemListLayout.addView(rowLayout2);
			
			landscapeSpecialViewLayout.addView(headerItemListLayout);

		}else{
			// The spacer is created here but added only at the end, so it still ends up before the
			// frame.
			View emptyView = new View(this.context);
			emptyView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0));
			
			// 60 design units are taken off the width before scaling; e.g. width 1080 at
			// widthScale 1.5 gives 990, and 990 / 720 * 376 truncates to 517.
			int sHeight = getSpecialViewHeight(this.width - (int) (60 * this.widthScale));
				
			FrameLayout specialViewLayout = new FrameLayout(this.context);
			AbsListView.LayoutParams rowParams = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT,sHeight);
			specialViewLayout.setLayoutParams(rowParams);
			specialViewLayout.setId(0);
			
			ViewFlipper specialViewFlipper = new ViewFlipper(this.context);
			FrameLayout.LayoutParams specialViewFlipperParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, sHeight);
			specialViewFlipper.setLayoutParams(specialViewFlipperParams);
			specialViewFlipper.setId(1);
			specialViewFlipper.setTag(0);
			specialViewFlipper.setOnClickListener(clickListener);
			specialViewLayout.addView(specialViewFlipper);
			
			// The flipper fills the full sHeight, so this 30-unit band sits over its bottom, and
			// the indicator, added next, draws above the band.
			ImageView borderLayout2 = new ImageView(context);
			FrameLayout.LayoutParams borderLayout2Params = 
				new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (30 * this.heightScale));
			borderLayout2Params.gravity = Gravity.BOTTOM;
			borderLayout2.setLayoutParams(borderLayout2Params);
			borderLayout2.setBackgroundColor(Color.parseColor("#f0f0f0"));
			specialViewLayout.addView(borderLayout2);
			
			LinearLayout indicatorLayout = new LinearLayout(context);
			FrameLayout.LayoutParams indicatorLayoutParams = 
				new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			indicatorLayout.setLayoutParams(indicatorLayoutParams);
			indicatorLayout.setOrientation(HORIZONTAL);
			indicatorLayout.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM);
			indicatorLayout.setId(2);
			specialViewLayout.addView(indicatorLayout);
			
			this.addView(emptyView);
			this.addView(specialViewLayout);
		}
	}
	
	/**
	 * Keeps a 720:376 aspect ratio, truncating the result to int; a width of 720 returns 376.
	 */
	private int getSpecialViewHeight(int specialViewWidth)
	{
		double rating = (double) specialViewWidth / (double) 720;
		int specialViewHeight = (int) (376 * rating);

		return specialViewHeight;
	}
	
	/**
	 * A null list does nothing. Indexes above 1 all write to rowLayout2, so with three models the
	 * third overwrites the second.
	 */
	public void updateLandscapeSpecialCampaignData(List<APOfferwallCampaignModel> dataList){
		if(dataList != null){
			for(int i=0; i<dataList.size(); i++)
				this.addCampaignLayout(i, dataList.get(i));			
		}
	}
	
	/**
	 * The row's children are found by ids 0 to 5, 7 and 8; id 6 is not looked up here.
	 */
	private void addCampaignLayout(int position, APOfferwallCampaignModel model){		
		LinearLayout parentLayout;
		ImageView campaignIcon, playIcon;
		LinearLayout contentsLayout;
		TextView titleTv, conditionTv, rewardTv;
		LinearLayout dimRootLayout;

		boolean enableDimLayer = false;
		boolean earnInfo;
		int rewardItemSize = 0;
		
		String imageUrl = model.getIconImgUrl();
		String campaignName = model.getTitle();
		String campaignItemRewardInfo = model.getCampaignRewardInfo();
		int badgeTypeCode = model.getCampaignTypeCode();
		String campaignKey = model.getCampaignKey();
		String rewardCondition = this.getRewardCondition(model.getDialogConstructor());
		
		// earnInfo is true when the reward item list is missing or its size is anything but 1,
		// including 0; it selects the prefixed, single-line reward text below.
		if(model.getRewardItem() != null) {
			rewardItemSize = model.getRewardItem().size();
			if(rewardItemSize == 1){
				earnInfo = false;
			}else{
				earnInfo = true;
			}
		} else {
			earnInfo = true;
		}	
		
		if (position==0) {
			parentLayout = (LinearLayout) rowLayout1.findViewById(0);
			campaignIcon = (ImageView) rowLayout1.findViewById(1);
			playIcon = (ImageView) rowLayout1.findViewById(2);
			contentsLayout = (LinearLayout) rowLayout1.findViewById(3);
			titleTv = (TextView) rowLayout1.findViewById(4);
			conditionTv = (TextView) rowLayout1.findViewById(5);
			rewardTv = (TextView) rowLayout1.findViewById(7);
			dimRootLayout = (LinearLayout) rowLayout1.findViewById(8);			
		}else {
			parentLayout = (LinearLayout) rowLayout2.findViewById(0);
			campaignIcon = (ImageView) rowLayout2.findViewById(1);
			playIcon = (ImageView) rowLayout2.findViewById(2);
			contentsLayout = (LinearLayout) rowLayout2.findViewById(3);
			titleTv = (TextView) rowLayout2.findViewById(4);
			conditionTv = (TextView) rowLayout2.findViewById(5);
			rewardTv = (TextView) rowLayout2.findViewById(7);
			dimRootLayout = (LinearLayout) rowLayout2.findViewById(8);	
		}
	
		// A true "completeFlag" entry for the campaign key shows the dim overlay, and
		// enableDimLayer then suppresses the participation badge further down.
		SharedPreferences dimPref = context.getSharedPreferences("completeFlag", Context.MODE_PRIVATE);
		if (dimPref.getBoolean(campaignKey, false)) {
			dimRootLayout.setBackgroundColor(Color.parseColor("#b3d9d9d9"));
			dimRootLayout.setVisibility(VISIBLE);
			enableDimLayer = true;
		} else {
			dimRootLayout.setVisibility(GONE);
			enableDimLayer = false;
		}
	
		contentsLayout.setBackgroundColor(Color.TRANSPARENT);	
		parentLayout.setBackgroundColor(Color.parseColor("#ffffff"));
		makeTextView(titleTv, campaignName, 30, 0, Color.parseColor(textThemeColor), null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, true);
		makeTextView(conditionTv, rewardCondition, 24, 0, Color.parseColor("#898e99"), null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, false);

		String badge = "";
		boolean participateFlag = false;
		// Type code 16 shows the play icon; if the bundled bitmap cannot be loaded, the icon is
		// still made visible with whatever image it already held.
		if (badgeTypeCode == 16) {
			playIcon.setVisibility(VISIBLE);
			
			Bitmap playIconBitmap = APResourceManager.getBitmapResource(this.context, "com/igaworks/adpopcorn/res/ic_play.png");
			if (playIconBitmap != null) {
				playIcon.setImageBitmap(playIconBitmap);
			} 
		} else
			playIcon.setVisibility(GONE);

		// Codes 7 and 9 use the install badge, codes 3 and 4 the participate badge; any other code
		// leaves participateFlag false, so the reward text is shown instead.
		if (badgeTypeCode == 7 || badgeTypeCode == 9) {
			SharedPreferences localPref = context.getSharedPreferences("participateFlag", Context.MODE_PRIVATE);
			participateFlag = localPref.getBoolean(campaignKey, false);
			if (participateFlag)
				badge = apLanguage.install_check;	
		} else if (badgeTypeCode == 4) {
			SharedPreferences localPref = context.getSharedPreferences("participateFlag", Context.MODE_PRIVATE);
			participateFlag = localPref.getBoolean(campaignKey, false);
			if (participateFlag)
				badge = apLanguage.participate_check;	
		} else if(badgeTypeCode == 3){
			SharedPreferences localPref = context.getSharedPreferences("participateFlag", Context.MODE_PRIVATE);
			participateFlag = localPref.getBoolean(campaignKey, false);
			if (participateFlag)
				badge = apLanguage.participate_check;	
		}

		// The badge is padded with a space on each side and drawn in the check color inside
		// checkBorder.
		if (participateFlag && !enableDimLayer) {
			makeTextView(rewardTv, " " + badge + " ", 20, 0, Color.parseColor(rewardCheckThemeColor), null, Typeface.NORMAL, false, TextUtils.TruncateAt.END, true);
			rewardTv.setBackgroundDrawable(checkBorder.getConstantState().newDrawable());
		} else {
			
			// The text becomes apLanguage.rewardInfo1 followed by the reward info, shown as a
			// single line that is truncated at the end.
			if(earnInfo){
				String rewardText = apLanguage.rewardInfo1 + campaignItemRewardInfo;
				makeTextView(rewardTv, rewardText, 20, 0, Color.parseColor(rewardThemeColor), null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, true);

				if(rewardText != null && rewardText.length() >= 9) {
					rewardTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (20 * APDisplayUtils.getHeightScale()));
				}else if(rewardText != null && rewardText.length() > 7) {
					rewardTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (20 * APDisplayUtils.getHeightScale()));
				}
			}else{
				makeTextView(rewardTv, campaignItemRewardInfo, 20, 0, Color.parseColor(rewardThemeColor), null, Typeface.NORMAL, false, TextUtils.TruncateAt.END, true);
				
				if(campaignItemRewardInfo != null && campaignItemRewardInfo.length() >= 9) {
					rewardTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (20 * APDisplayUtils.getHeightScale()));
				}else if(campaignItemRewardInfo != null && campaignItemRewardInfo.length() > 7) {
					rewardTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (20 * APDisplayUtils.getHeightScale()));
				}					
			}

			rewardTv.setBackgroundDrawable(rewardBorder.getConstantState().newDrawable());
		}
		
		// Horizontal padding of 10 design units on each side keeps the text off the rounded
		// border.
		rewardTv.setPadding((int)(10 * widthScale), 0, (int)(10 * widthScale), 0);
		// The icon's tag holds the URL being requested, and the image is requested at 128 design
		// units square.
		campaignIcon.setTag(imageUrl);
		APDownloader.download(imageUrl, campaignIcon, (int)(128 * widthScale), (int)(128 * widthScale));
	}
	
	/**
	 * Returns the "RewardCondition" field of the JSON string, e.g. {"RewardCondition":"Install"}
	 * gives "Install". Null, empty, the literal "null", a missing key and any parse failure all
	 * return an empty string; failures also print a stack trace.
	 */
	private String getRewardCondition(String dialogConstructor) {

		try {

			if (dialogConstructor == null || dialogConstructor.length() <= 0)
				return "";

			if (dialogConstructor.equalsIgnoreCase("null"))
				return "";

			JSONObject jsonObject = new JSONObject(dialogConstructor);
			if (!jsonObject.has("RewardCondition"))
				return "";

			return jsonObject.getString("RewardCondition");
		} catch (Exception e) {

			e.printStackTrace();
			return "";
		}
	}
	
	/**
	 * size is in design pixels scaled by APDisplayUtils.getHeightScale(), not the instance field;
	 * maxWidth 0 means no limit, and a null tf uses Typeface.DEFAULT. Passing bold as false does
	 * not clear a fake-bold flag set by an earlier call on the same TextView.
	 */
	private void makeTextView(TextView textView, String text, int size, int maxWidth, int color, Typeface tf, int style, boolean isSingleLine, TextUtils.TruncateAt ellipsize, boolean bold) {
		
		textView.setText(text);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (size * APDisplayUtils.getHeightScale()));
		if (maxWidth != 0)
			textView.setMaxWidth(maxWidth);
		textView.setTextColor(color);
		if (tf == null) {
			textView.setTypeface(Typeface.DEFAULT, style);
		} else {
			textView.setTypeface(tf, style);
		}
		textView.setSingleLine(isSingleLine);
		textView.setEllipsize(ellipsize);
		
		if(bold){
			textView.setPaintFlags(textView.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);	
		}
			
	}
}
