/*
 * Builds one offerwall list row in one of two shapes, chosen by showBanner: a banner strip (image
 * flipper, side spacer, and a column holding two campaign item views) or a single flipper under a
 * top spacer. The constructor stores its settings, prepares the shared reward backgrounds and then
 * calls buildLayout. setItems then creates the two item views inside the banner column and calls
 * bindItem for each list element, which fills labels, badges, icons and backgrounds from
 * OfferwallItem values and StyleConfig settings. A single click listener is shared by the flipper
 * (tag 0) and the two items (tags 1 and 2), so the handler tells them apart by tag.
 */
package com.igaworks.adpopcorn;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.igaworks.adpopcorn.style.APSize;
import com.igaworks.adpopcorn.style.StyleConfig;

import java.util.List;

public class CampaignListView extends LinearLayout {
	
	/**
	 * Selects the branch of buildLayout; only the banner branch assigns bannerContainer,
	 * imageFlipper, sideImage and listContainer, which setItems relies on.
	 */
	private boolean showBanner = false;
	/**
	 * Read only by the non-banner branch, where it sizes the flipper.
	 */
	private int listHeight = 0;
	
	private LinearLayout bannerContainer;
	private ViewFlipper imageFlipper;
	private ImageView sideImage;
	
	private LinearLayout listContainer;
	
	/**
	 * Both stay null until setItems creates them, so bindItem must not run before setItems.
	 */
	private CampaignListItemView firstItem;
	private CampaignListItemView secondItem;

	private android.view.View.OnClickListener clickListener;
	private Context context;
	private AppConfig campaignData;
	/**
	 * A value of 1 selects the 600 by 316 banner and currentActivity 1 in setItems; any other
	 * value gives 618 by 326 and 0.
	 */
	private int layoutType;
	/**
	 * Both instances are shared by the two item views, so one Drawable object may be the
	 * background of two TextViews at once.
	 */
	private GradientDrawable normalBackground,checkedBackground;
	
	public CampaignListView(Context context, int layoutHeight, boolean showGoodsPack, int layoutType, AppConfig campaignData, View.OnClickListener listener) {
		super(context);
		
		this.context = context;
		this.listHeight = layoutHeight;
		this.showBanner = showGoodsPack;
		this.layoutType = layoutType;
		this.clickListener = listener;
		this.campaignData = campaignData;
		
		
		// The {0, 0} colour pair is a fully transparent fill, so only the stroke of this
		// background is visible.
		normalBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0, 0});
		normalBackground.setShape(GradientDrawable.RECTANGLE);
		// The corner radius and stroke width are dp counts read as ints through getColor, then
		// converted to pixels by DimenUtil.
		normalBackground.setCornerRadius(DimenUtil.dpToPx(this.context, StyleConfig.getInstance().getColor("CAMPAIGN_LIST_REWARD_VIEW_CORNER_ROUND_DP")));
		normalBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		
		normalBackground.setStroke(DimenUtil.dpToPx(this.context,  StyleConfig.getInstance().getColor("CAMPAIGN_LIST_REWARD_VIEW_STROKE_DP")), Color.parseColor(StyleConfig.getInstance().getText("CAMPAIGN_LIST_REWARD_VIEW_LINE_COLOR")));
		
		// Both gradient stops use the line colour, so the fill is solid and matches the stroke.
		checkedBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{StyleConfig.getInstance().getColor("CAMPAIGN_LIST_REWARD_VIEW_LINE_COLOR") , StyleConfig.getInstance().getColor("CAMPAIGN_LIST_REWARD_VIEW_LINE_COLOR")});
		checkedBackground.setShape(GradientDrawable.RECTANGLE);
		checkedBackground.setCornerRadius(DimenUtil.dpToPx(this.context, StyleConfig.getInstance().getColor("CAMPAIGN_LIST_REWARD_VIEW_CORNER_ROUND_DP")));
		checkedBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		
		checkedBackground.setStroke(DimenUtil.dpToPx(this.context,  StyleConfig.getInstance().getColor("CAMPAIGN_LIST_REWARD_VIEW_STROKE_DP")), Color.parseColor(StyleConfig.getInstance().getText("CAMPAIGN_LIST_REWARD_VIEW_LINE_COLOR")));
		
		
		
		
		// AbsListView.LayoutParams lets this view be returned as a list row: full width, height
		// wrapping its children.
		this.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		this.setOrientation(VERTICAL);
		
		this.setBackgroundColor(Color.parseColor(StyleConfig.getInstance().getText("OFFERWALL_BG_COLOR")));
		
		// Runs last because it reads showBanner, listHeight, layoutType and clickListener, which
		// are set above.
		buildLayout();
	}
	
	private void buildLayout(){
		
		if(this.showBanner){
			View topSpace = new View(this.context);
			// A zero-height spacer keeps the child order the same as the other branch, with the
			// spacer first.
			topSpace.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
			addView(topSpace);
			
			// These are design pixels for a 618 by 326 banner (600 by 316 for layoutType 1),
			// scaled by DimenUtil. setItems repeats the same figures, so the two must stay in
			// step.
			int width = (int) (618.0 * DimenUtil.getScaleX());
			int height = (int) (326.0 * DimenUtil.getScaleY());
			
			
			if(this.layoutType == 1){
				width = (int) (600.0 * DimenUtil.getScaleX());
				height = (int) (316.0 * DimenUtil.getScaleY());
			}
			bannerContainer = new LinearLayout(this.context);
			
			// The container is only as tall as the banner; setItems sets this height again.
			LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
			bannerContainer.setLayoutParams(containerParams);
			bannerContainer.setOrientation(HORIZONTAL);
			// Ids 0 and 1 are also given to the container and flipper in the other branch, so both
			// layouts expose the same ids.
			bannerContainer.setId(0);
			
			imageFlipper = new ViewFlipper(this.context);
			// One dp shorter than the container; setItems replaces these params, taking 2 scaled
			// design pixels off instead of 1dp when isLocal is true.
			LinearLayout.LayoutParams imageFlipperParams = new LinearLayout.LayoutParams( width, height-DimenUtil.dpToPx(this.context, 1) );
			imageFlipper.setLayoutParams(imageFlipperParams);
			imageFlipper.setId(1);
			// Tag 0 marks the flipper for the shared listener; setItems gives the two items tags 1
			// and 2.
			imageFlipper.setTag(0);
			imageFlipper.setOnClickListener(this.clickListener);
			bannerContainer.addView(imageFlipper);
			
			sideImage = new ImageView(this.context);
			// An 8dp width that holds only until setItems swaps in the scaled width.
			sideImage.setLayoutParams(new LinearLayout.LayoutParams(DimenUtil.dpToPx(this.context, 8), LinearLayout.LayoutParams.MATCH_PARENT) );
			bannerContainer.addView(sideImage);
			
			listContainer = new LinearLayout(this.context);
			// Same size as the flipper; setItems adds firstItem and secondItem here, stacked
			// vertically from the top.
			LinearLayout.LayoutParams listContainerParams = new LinearLayout.LayoutParams(width, height);
			listContainer.setLayoutParams(listContainerParams);
			listContainer.setOrientation(VERTICAL);
			listContainer.setGravity(Gravity.TOP);
			bannerContainer.addView(listContainer);
			
			
			
			addView(bannerContainer);
			
			
		}else{

			// A dp count read through getColor; zero or a negative value leaves the spacer at zero
			// height.
			int paddingTop = StyleConfig.getInstance().getColor("OFFERWALL_TOP_PADDING");
			
			
			
			View topSpace = new View(this.context);
			
			if(paddingTop > 0){
				
				topSpace.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(this.context, paddingTop)));
			}else{
				topSpace.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
			}
			
			
			
			// Worked example: with listHeight 800 and 17dp converting to 34px, 766 goes through
			// scaleHeight to (int)(766 / 720.0 * 376.0) = 400.
			int flipperHeight = this.listHeight - DimenUtil.dpToPx(this.context, 17);
			flipperHeight = this.scaleHeight(flipperHeight);
			
			
			LinearLayout relLayout = new LinearLayout(this.context);
			relLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			relLayout.setOrientation(VERTICAL);
			// The dp count from SPECIAL_OFFER_BOTTOM_MARGIN_DP becomes bottom padding, leaving a
			// gap below the flipper.
			int paddingBottom = StyleConfig.getInstance().getColor("SPECIAL_OFFER_BOTTOM_MARGIN_DP");
			relLayout.setPadding(0, 0, 0, DimenUtil.dpToPx(this.context, paddingBottom));
			relLayout.setId(0);
			
			
			// This flipper is held only in a local variable, so unlike imageFlipper it is never
			// resized by setItems.
			ViewFlipper vFlipper = new ViewFlipper(this.context);
			vFlipper.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, flipperHeight ));
			vFlipper.setId(1);
			vFlipper.setTag(0);
			vFlipper.setOnClickListener(this.clickListener);
			
			relLayout.addView(vFlipper);
			
			// Spacer first, then the flipper's wrapper, both stacked vertically in this row.
			addView(topSpace);
			addView(relLayout);
			
		}
		
	}
	
	// scales a height given for a 720 wide layout to the banner's 376 ratio
	private int scaleHeight(int height) {
		// Worked example: 720 gives 376 and 500 gives (int)(500 / 720.0 * 376.0) = 261, since the
		// cast truncates.
		return (int) (height / 720.0 * 376.0);
	}
	
	
	/**
	 * Fills one of the two item views from an OfferwallItem, picking colours, text sizes, badges
	 * and backgrounds from the item's values and StyleConfig.
	 */
	private void bindItem(int idx, OfferwallItem item) {

		String remoteUrl;
		String title;
		String reward;
		int rewardType;
		String campaignKey;
		boolean isComingSoon;
		int playCount;
		String playTime;
		int awardType;

		
		remoteUrl = item.getImageUrl();
		title = item.getTitle();
		reward = item.getReward();
		
		// The getters do not match the local roles one for one (getPoint feeds rewardType,
		// getDescription feeds campaignKey, isHidden feeds isComingSoon); all later logic uses the
		// locals.
		rewardType = item.getPoint();
		campaignKey = item.getDescription();
		isComingSoon = item.isHidden();

		playCount  = item.getMaxCount();
		playTime = item.getSubtitle();
		
		awardType = item.getPriority();
		
		// rewardType decides the badge text colour, badge fill and label text through ViewHelper.
		int badgeTextColor = ViewHelper.getBadgeTextColor(rewardType);
		int badgeBackgroundColor = ViewHelper.getBadgeColor(rewardType);
		String badgeText = ViewHelper.getLabelText(this.campaignData, rewardType);
		
		APSize badgeSize = StyleConfig.getInstance().getSize("CAMPAIGN_LIST_BADGE_SIZE");
		APSize comingBadgeSize = StyleConfig.getInstance().getSize("CAMPAIGN_LIST_COMING_SOON_BADGE_SIZE");
		
		
		GradientDrawable badgeBackgroundDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{badgeBackgroundColor, badgeBackgroundColor});
		badgeBackgroundDrawable.setShape(GradientDrawable.RECTANGLE);
		// A radius of half the badge height in pixels rounds the ends fully; the integer division
		// drops any half pixel.
		badgeBackgroundDrawable.setCornerRadius(DimenUtil.dpToPx(this.context, badgeSize.getHeight())/2 );
		badgeBackgroundDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		
		GradientDrawable comingSoon = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{StyleConfig.getInstance().getColor("COMING_SOON_BADGE_COLOR") , StyleConfig.getInstance().getColor("COMING_SOON_BADGE_COLOR")});
		comingSoon.setShape(GradientDrawable.RECTANGLE);
		comingSoon.setCornerRadius(DimenUtil.dpToPx(this.context, comingBadgeSize.getHeight())/2);
		comingSoon.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		
		comingSoon.setStroke(DimenUtil.dpToPx(this.context,  1), Color.parseColor(StyleConfig.getInstance().getText("COMING_SOON_BADGE_LINE_COLOR")));
		
		
		// Built the same way as normalBackground but as a new instance on each call; it is used
		// only for coming-soon rows.
		GradientDrawable invisibleDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0, 0});
		invisibleDrawable.setShape(GradientDrawable.RECTANGLE);
		invisibleDrawable.setCornerRadius(DimenUtil.dpToPx(this.context, StyleConfig.getInstance().getColor("CAMPAIGN_LIST_REWARD_VIEW_CORNER_ROUND_DP")));
		invisibleDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		
		invisibleDrawable.setStroke(DimenUtil.dpToPx(this.context,  StyleConfig.getInstance().getColor("CAMPAIGN_LIST_REWARD_VIEW_STROKE_DP")), Color.parseColor(StyleConfig.getInstance().getText("CAMPAIGN_LIST_REWARD_VIEW_LINE_COLOR")));
		
		String checkedText = "";
		int rewardTextSize = 0;

		LinearLayout mainLayout;
		ImageView appThumbIV;
		ImageView playIV;
		LinearLayout rewardLayoutLL;
		TextView appNameTV;
		TextView appCaptionTV;
		TextView rewardTV;
		ImageView badgeIV;
		TextView badgeTV;
		LinearLayout comingsoonLayout;
		
	
		// Index 0 fills firstItem and every other index fills secondItem, so with three items the
		// third overwrites the second. Child views are found by the numeric ids 1 to 6, 8 to 10
		// and 100.
		if (idx == 0) {
			//First Item
			mainLayout = (LinearLayout) firstItem.findViewById(1);
			appThumbIV = (ImageView) firstItem.findViewById(2);
			playIV = (ImageView)firstItem.findViewById(3);
			rewardLayoutLL = (LinearLayout) firstItem.findViewById(4);
			appNameTV = (TextView) firstItem.findViewById(5);
			appCaptionTV = (TextView) firstItem.findViewById(6);
			rewardTV = (TextView) firstItem.findViewById(8);
			badgeIV = (ImageView) firstItem.findViewById(9);
			badgeTV = (TextView) firstItem.findViewById(10);
			comingsoonLayout = (LinearLayout)firstItem.findViewById(100);

	
		} else {
			
			mainLayout = (LinearLayout) this.secondItem.findViewById(1);
			appThumbIV = (ImageView) this.secondItem.findViewById(2);
			playIV = (ImageView)this.secondItem.findViewById(3);
			rewardLayoutLL = (LinearLayout) this.secondItem.findViewById(4);
			appNameTV = (TextView) this.secondItem.findViewById(5);
			appCaptionTV = (TextView) this.secondItem.findViewById(6);
			rewardTV = (TextView) this.secondItem.findViewById(8);
			badgeIV = (ImageView) this.secondItem.findViewById(9);
			badgeTV = (TextView) this.secondItem.findViewById(10);
			comingsoonLayout = (LinearLayout)this.secondItem.findViewById(100);
		}

		// The coming-soon layout is hidden on every bind, whatever isComingSoon holds.
		comingsoonLayout.setVisibility(View.GONE);
		
		// Coming-soon rows and normal rows get different background colours from StyleConfig.
		if(isComingSoon){
			mainLayout.setBackgroundColor(StyleConfig.getInstance().getColor("COMING_SOON_LAYOUT_BG_COLOR"));
		}else{
			mainLayout.setBackgroundColor(StyleConfig.getInstance().getColor("CAMPAIGN_LIST_BG_COLOR"));
		}
		
		rewardLayoutLL.setBackgroundColor(Color.TRANSPARENT);
		
		// Reward types 16, 26 and 27 show the play icon; all others hide it, so a reused view
		// loses an icon left from an earlier bind.
		if(rewardType == 16
				|| rewardType == 26
				|| rewardType == 27
				){

			playIV.setVisibility(View.VISIBLE);
			AssetImageLoader.loadImage(this.context, "igaw_ap_ic_play.png", playIV, false);
			
			
		}else{
			playIV.setVisibility(View.GONE);
		}
		
		// For types 7 and 23 a stored boolean under "participateFlag", keyed by campaignKey,
		// decides whether the participated text on the filled background replaces the reward
		// amount.
		if(rewardType == 7 || rewardType == 23){
			if(PreferenceHelper.getInstance().getBoolean2(context, "participateFlag", campaignKey, false)){
				checkedText = this.campaignData.participatedText;
				rewardTextSize = StyleConfig.getInstance().getColor("CAMPAIGN_LIST_REWARD_VIEW_TEXT_SIZE_DP");
				
				ViewHelper.applyStyledText(rewardTV, " "+checkedText+" ", rewardTextSize, Color.parseColor(StyleConfig.getInstance().getText("CAMPAIGN_LIST_REWARD_VIEW_CHECKED_TEXT_COLOR")), null, Typeface.NORMAL, 0, TextUtils.TruncateAt.END, false);
				rewardTV.setBackgroundDrawable(this.checkedBackground);
				
			}else{
				rewardTextSize = StyleConfig.getInstance().getColor("CAMPAIGN_LIST_REWARD_VIEW_TEXT_SIZE_DP");
				// Long rewards are shrunk: 9 or more characters lose 4, 7 or 8 lose 2. For
				// example, size 14 with an 8-character reward gives 12, and a null reward keeps
				// the full size.
				if(reward != null && reward.length() >= 9) 
					rewardTextSize = rewardTextSize-4;
				else if(reward != null && reward.length() >= 7) 
					rewardTextSize = rewardTextSize-2;
				
				ViewHelper.applyStyledText(rewardTV, reward, rewardTextSize, Color.parseColor(StyleConfig.getInstance().getText("CAMPAIGN_LIST_REWARD_VIEW_TEXT_COLOR")), null, Typeface.NORMAL, 0, TextUtils.TruncateAt.END, false);
				rewardTV.setBackgroundDrawable(this.normalBackground);
			}
		}else{
			// All other reward types use the same sizing and normal background as the
			// not-yet-participated case.
			rewardTextSize = StyleConfig.getInstance().getColor("CAMPAIGN_LIST_REWARD_VIEW_TEXT_SIZE_DP");
			if(reward != null && reward.length() >= 9) 
				rewardTextSize = rewardTextSize-4;
			else if(reward != null && reward.length() >= 7) 
				rewardTextSize = rewardTextSize-2;
			
			ViewHelper.applyStyledText(rewardTV, reward, rewardTextSize, Color.parseColor(StyleConfig.getInstance().getText("CAMPAIGN_LIST_REWARD_VIEW_TEXT_COLOR")), null, Typeface.NORMAL, 0, TextUtils.TruncateAt.END, false);
			rewardTV.setBackgroundDrawable(this.normalBackground);
		}
		
		
		
		//앱 이름
		ViewHelper.applyStyledText(appNameTV, title, StyleConfig.getInstance().getColor("CAMPAIGN_LIST_TITLE_TEXT_SIZE_DP"), Color.parseColor(StyleConfig.getInstance().getText("CAMPAIGN_LIST_TITLE_TEXT_COLOR")), null, Typeface.NORMAL, 2, TextUtils.TruncateAt.END, false);
		
		//앱 별 배지
		if(!isComingSoon){
			// Normal rows show the type label as a pill badge and hide the caption line.
			ViewHelper.applyStyledText(badgeTV, badgeText, StyleConfig.getInstance().getColor("CAMPAIGN_LIST_BADGE_TEXT_SIZE_DP"), badgeTextColor, null, Typeface.NORMAL, 1, TextUtils.TruncateAt.END, false);
			badgeTV.setBackgroundDrawable(badgeBackgroundDrawable);
			appCaptionTV.setVisibility(View.GONE);
			// Labels longer than 9 characters are forced to 9dip, overriding the size that
			// applyStyledText just set.
			if(badgeText != null && badgeText.length() > 9){
				badgeTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
			}

		}else{
		
			// awardType 1 picks comingSoonBadgeText and any other value picks
			// comingSoonAltBadgeText; both show playTime in the caption.
			if(awardType == 1){
				ViewHelper.applyStyledText(badgeTV, this.campaignData.comingSoonBadgeText, StyleConfig.getInstance().getColor("CAMPAIGN_LIST_BADGE_TEXT_SIZE_DP"), Color.parseColor(StyleConfig.getInstance().getText("COMING_SOON_BADGE_TEXT_COLOR")), null, Typeface.NORMAL, 1, TextUtils.TruncateAt.END, false);
				ViewHelper.applyStyledText(appCaptionTV, playTime, StyleConfig.getInstance().getColor("COMING_SOON_BADGE_DESC_TEXT_SIZE_DP"), Color.parseColor(StyleConfig.getInstance().getText("COMING_SOON_BADGE_DESC_TEXT_COLOR")), null, Typeface.NORMAL, 2, TextUtils.TruncateAt.END, false);
			}else{
				ViewHelper.applyStyledText(badgeTV, this.campaignData.comingSoonAltBadgeText, StyleConfig.getInstance().getColor("CAMPAIGN_LIST_BADGE_TEXT_SIZE_DP"), Color.parseColor(StyleConfig.getInstance().getText("COMING_SOON_BADGE_TEXT_COLOR")), null, Typeface.NORMAL, 1, TextUtils.TruncateAt.END, false);
				ViewHelper.applyStyledText(appCaptionTV, playTime, StyleConfig.getInstance().getColor("COMING_SOON_BADGE_DESC_TEXT_SIZE_DP"), Color.parseColor(StyleConfig.getInstance().getText("COMING_SOON_BADGE_DESC_TEXT_COLOR")), null, Typeface.NORMAL, 2, TextUtils.TruncateAt.END, false);
			}		
			
			badgeTV.setBackgroundDrawable(comingSoon);
			appCaptionTV.setVisibility(View.VISIBLE);
			// Only the reward background is replaced here; the reward text set earlier in this
			// method stays.
			rewardTV.setBackgroundDrawable(invisibleDrawable);
		}
		
		// When DISABLE_CAMPAIGN_BADGE is set the corner badge is hidden whatever playCount holds.
		boolean disableBadge = StyleConfig.getInstance().getBoolean("DISABLE_CAMPAIGN_BADGE");
		
		if(disableBadge){
			badgeIV.setVisibility(View.GONE);
		}else{
			// playCount values 1, 2 and 3 load the new, hot and end badge assets; any other value
			// hides the badge.
			if(playCount == 1){
				badgeIV.setVisibility(View.VISIBLE);
				AssetImageLoader.loadImage(this.context, "igaw_ap_badge_new.png", badgeIV, false);
			}else if(playCount == 2){
				badgeIV.setVisibility(View.VISIBLE);
				AssetImageLoader.loadImage(this.context, "igaw_ap_badge_hot.png", badgeIV, false);
			}else if(playCount == 3){
				badgeIV.setVisibility(View.VISIBLE);
				AssetImageLoader.loadImage(this.context, "igaw_ap_badge_end.png", badgeIV, false);
			}else{
				badgeIV.setVisibility(View.GONE);
			}
			
		}
		
		
		//앱 아이콘
		appThumbIV.setTag(remoteUrl);
		APSize appIconSize = StyleConfig.getInstance().getSize("CAMPAIGN_LIST_APP_ICON_SIZE");
		// The target size comes from CAMPAIGN_LIST_APP_ICON_SIZE, converted from dp to pixels.
		ImageLoader.loadImage(context, remoteUrl, appThumbIV, DimenUtil.dpToPx(this.context, appIconSize.getWidth()), DimenUtil.dpToPx(this.context, appIconSize.getHeight()), null);
		
	}
	
	/**
	 * Expects the banner branch of buildLayout to have run, since the container, flipper and side
	 * image fields used here are assigned only there. Creates both item views, then binds the list
	 * elements to them in order.
	 */
	public void setItems(List items, boolean isLocal) {
		
		// A null list returns before any item view is created, so firstItem and secondItem stay
		// null.
		if (items == null ) return;
		
		try {
			
			// Must match the figures in buildLayout so the banner keeps one size.
			int width = (int) (618.0 * DimenUtil.getScaleX());
			int height = (int) (326.0 * DimenUtil.getScaleY());
			
			
			if(this.layoutType == 1){
				width = (int) (600.0 * DimenUtil.getScaleX());
				height = (int) (316.0 * DimenUtil.getScaleY());
			}
			
			LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
			this.bannerContainer.setLayoutParams(containerParams);
			
			LinearLayout.LayoutParams params = null;
			
			// Local content takes 2 scaled design pixels off the flipper height; remote content
			// takes 1dp, as buildLayout does.
			if(isLocal){
				params = new LinearLayout.LayoutParams( width, height-(int) (2.0 * DimenUtil.getScaleY()) );
			}else{
				params = new LinearLayout.LayoutParams( width, height-DimenUtil.dpToPx(this.context, 1) );
			}
			
			this.imageFlipper.setLayoutParams(params);
			
			
			// Replaces the 8dp width from buildLayout with 15 design pixels scaled by
			// DimenUtil.getScaleX().
			this.sideImage.setLayoutParams(new LinearLayout.LayoutParams((int)(15.0*DimenUtil.getScaleX()) , ViewGroup.LayoutParams.MATCH_PARENT ));
			
			
			//First 캠페인 View 정보 설정
			int currentActivity = 0;
			
			// currentActivity follows layoutType: 1 for type 1, 0 otherwise.
			if(this.layoutType == 1){
				currentActivity = 1;
			}
			
			boolean typeUnderlineStyle = true;
			boolean slidePosition = false;
			
			// Both items are created with the same arguments, so they share one structure and
			// differ only in their tags, 1 and 2.
			this.firstItem = CampaignListItemView.create(this.context, typeUnderlineStyle, slidePosition, this.layoutType, currentActivity, isLocal);
			this.firstItem.setTag(1);
			this.firstItem.setOnClickListener(this.clickListener);
			// firstItem is added before secondItem, so it sits above it in the vertical column.
			this.listContainer.addView(this.firstItem);
			
			//Second 캠페인 View 정보 설정
			this.secondItem = CampaignListItemView.create(this.context, typeUnderlineStyle, slidePosition, this.layoutType, currentActivity, isLocal);
			
			this.secondItem.setTag(2);
			this.secondItem.setOnClickListener(this.clickListener);
			this.listContainer.addView(this.secondItem);

			// An empty list leaves both item views created but unbound; each element must be an
			// OfferwallItem for the cast to succeed.
			for (int i = 0; i < items.size(); i++) {
				this.bindItem(i, (OfferwallItem) items.get(i));
			}

		} catch (Exception e) {
			// Any exception in the block, such as a failed cast, is printed and the remaining
			// steps are skipped; views added before the failure stay in place.
			e.printStackTrace();
		}
	}
}
