/*
 * Builds one offerwall list row as a vertical LinearLayout and fills it with up to two campaign
 * item views. The constructor prepares two shared reward backgrounds and calls buildLayout, which
 * creates the view tree; in banner mode that tree is an image flipper, a narrow side icon and a
 * column that later holds the items. setCampaignList must run after construction: it resizes the
 * banner views, creates a main and a sub CampaignListItemView, and passes each OfferwallItem to
 * bindCampaign. bindCampaign looks up child views by fixed numeric ids and styles them from
 * StyleConfig values, the item's type, priority and hidden state, and a stored participation flag.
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
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.igaworks.adpopcorn.style.APSize;
import com.igaworks.adpopcorn.style.StyleConfig;

import java.util.List;

public class BerryPopcornCampaignListView extends LinearLayout {
	private Context context;
	private int width;
	private boolean bannerMode;
	private View.OnClickListener clickListener;
	/**
	 * Supplies the participated and coming-soon texts and is passed to ViewHelper when the badge
	 * label is chosen.
	 */
	private AppConfig listener;
	/**
	 * Reward background for a type 7 or 23 campaign whose participation flag is set; unlike
	 * ggdReward it is filled with the line color.
	 */
	private GradientDrawable ggdSplOpen;
	private GradientDrawable ggdReward;
	private LinearLayout flipperRow;
	private LinearLayout llRow;
	/**
	 * clMain and clSub are created by setCampaignList; bindCampaign dereferences them, so it must
	 * not run before that.
	 */
	private CampaignListItemView clMain;
	private CampaignListItemView clSub;
	private ViewFlipper imageFlipper;
	private ImageView sideIcon;
	/**
	 * A value of 1 selects the smaller 600x316 banner size and layoutFlag 1; any other value uses
	 * 618x326 and flag 0.
	 */
	private int layoutType;
	
	
	/**
	 * windowWidth is used only by the non-banner layout, which derives the flipper height from it.
	 */
	public BerryPopcornCampaignListView(Context context, int windowWidth, boolean bannerMode, int layoutType, AppConfig listener, OnClickListener clickListener) {
		super(context);
		this.context = context;
		this.width = windowWidth;
		this.bannerMode = bannerMode;
		this.layoutType = layoutType;
		this.clickListener = clickListener;
		this.listener = listener;
		// Reward view background
		ggdReward = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0x00, 0x00});
		ggdReward.setShape(GradientDrawable.RECTANGLE);
		// Corner radius and stroke width are dp numbers read from StyleConfig and converted to
		// pixels; the stroke color is parsed from a style text, so an unparsable color string
		// throws here.
		ggdReward.setCornerRadius(DimenUtil.dpToPx(context, StyleConfig.getInstance().getColor("CAMPAIGN_LIST_REWARD_VIEW_CORNER_ROUND_DP")));
		ggdReward.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		ggdReward.setStroke(DimenUtil.dpToPx(context, StyleConfig.getInstance().getColor("CAMPAIGN_LIST_REWARD_VIEW_STROKE_DP")), Color.parseColor(StyleConfig.getInstance().getText("CAMPAIGN_LIST_REWARD_VIEW_LINE_COLOR")));
		
		// Background of the reward view once the campaign was joined
		ggdSplOpen = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{StyleConfig.getInstance().getColor("CAMPAIGN_LIST_REWARD_VIEW_LINE_COLOR"), StyleConfig.getInstance().getColor("CAMPAIGN_LIST_REWARD_VIEW_LINE_COLOR")});
		ggdSplOpen.setShape(GradientDrawable.RECTANGLE);
		ggdSplOpen.setCornerRadius((float)DimenUtil.dpToPx(context, StyleConfig.getInstance().getColor("CAMPAIGN_LIST_REWARD_VIEW_CORNER_ROUND_DP")));
		ggdSplOpen.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		ggdSplOpen.setStroke(DimenUtil.dpToPx(context, StyleConfig.getInstance().getColor("CAMPAIGN_LIST_REWARD_VIEW_STROKE_DP")), 
				Color.parseColor(StyleConfig.getInstance().getText("CAMPAIGN_LIST_REWARD_VIEW_LINE_COLOR")));
		
		// AbsListView layout params are used because the row is added as an item of a list view.
		this.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		this.setOrientation(LinearLayout.VERTICAL);
		this.setBackgroundColor(Color.parseColor(StyleConfig.getInstance().getText("OFFERWALL_BG_COLOR")));
		
		buildLayout();
	}

	/**
	 * Banner mode stores its views in fields for later resizing and filling; the other mode keeps
	 * them in locals. flipperRow, imageFlipper, sideIcon and llRow are therefore set only in
	 * banner mode, and setCampaignList uses all of them.
	 */
	private void buildLayout() {
		
		if(this.bannerMode) {
			View lyTemp;
			
			// A zero-height spacer keeps the child order the same as in the non-banner branch,
			// where the spacer carries the top padding.
			lyTemp = new View(context);
			lyTemp.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
			BerryPopcornCampaignListView.this.addView(lyTemp);
			
			LinearLayout.LayoutParams lp;
			// Base sizes are scaled per axis, so a scale of 1.5 gives a 927x489 pixel flipper area
			// in the default layout type.
			int windowWidth = (int)(618.0 * DimenUtil.getScaleX());
			int windowHeight = (int)(326.0 * DimenUtil.getScaleY());
					
			if(layoutType == 1) {
				windowWidth = (int)(600.0 * DimenUtil.getScaleX());
				windowHeight = (int)(316.0 * DimenUtil.getScaleY());
			}
					
			flipperRow = new LinearLayout(context);
			lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, windowHeight);
			flipperRow.setLayoutParams(lp);
			flipperRow.setOrientation(LinearLayout.HORIZONTAL);
			// Ids 0 and 1 and tag 0 identify the row and the flipper, so a shared click listener
			// can tell a flipper click from an item click.
			flipperRow.setId(0);
			
			imageFlipper = new ViewFlipper(context);
			// The flipper is 1dp shorter than the row.
			lp = new LinearLayout.LayoutParams(windowWidth, windowHeight - DimenUtil.dpToPx(context, 1));
			imageFlipper.setLayoutParams(lp);
			imageFlipper.setId(1);
			imageFlipper.setTag(0);
			imageFlipper.setOnClickListener(this.clickListener);
			flipperRow.addView(imageFlipper);
			
			sideIcon = new ImageView(context);
			// Starts at 8dp wide; setCampaignList replaces this with a width scaled from 15.
			sideIcon.setLayoutParams(new LinearLayout.LayoutParams(DimenUtil.dpToPx(context, 8), LayoutParams.MATCH_PARENT));
			flipperRow.addView(sideIcon);

			llRow = new LinearLayout(context);
			lp = new LinearLayout.LayoutParams(windowWidth, windowHeight);
			llRow.setLayoutParams(lp);
			llRow.setOrientation(LinearLayout.VERTICAL);
			llRow.setGravity(Gravity.TOP);
			flipperRow.addView(llRow);
			
			
			BerryPopcornCampaignListView.this.addView(flipperRow);
			
		} else {
		
			// A value of zero or less gives a zero-height spacer instead of padding.
			int topPadding = StyleConfig.getInstance().getColor("OFFERWALL_TOP_PADDING");
			
			View lyTemp = new View(context);
			if(topPadding > 0) {
				lyTemp.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(context, topPadding)));
			} else {
				lyTemp.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
			}
			
			// The 17dp is subtracted before scaling; at 1080 px width and density 3 that is 1029
			// px, giving a height of 537.
			int windowHeight = scaleHeight(width - DimenUtil.dpToPx(context, 17));
			
			LinearLayout llRow = new LinearLayout(context);
			LinearLayout.LayoutParams lpRow = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			llRow.setLayoutParams(lpRow);
			llRow.setOrientation(LinearLayout.VERTICAL);
			
			// The bottom padding is a dp count from StyleConfig, converted to pixels here.
			int bottompadding = StyleConfig.getInstance().getColor("SPECIAL_OFFER_BOTTOM_MARGIN_DP");
			llRow.setPadding(DimenUtil.dpToPx(context, 20), 0
					, DimenUtil.dpToPx(context, 20), DimenUtil.dpToPx(context, bottompadding));
			
			llRow.setId(0);
			
			View imageFlipper = new ViewFlipper(context);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, windowHeight);
			imageFlipper.setLayoutParams(lp);
			imageFlipper.setId(1);
			imageFlipper.setTag(0);
			imageFlipper.setOnClickListener(this.clickListener);
			llRow.addView(imageFlipper);
			
			
			
			BerryPopcornCampaignListView.this.addView(lyTemp);
			BerryPopcornCampaignListView.this.addView(llRow);
		}
	}
	
	// Height for the given width at a 720:376 aspect ratio
	private int scaleHeight(int width) {
		return (int)(width / 720.0 * 376.0);
	}
	
	// Fills the main (index 0) or sub item view with the campaign's data
	private void bindCampaign(int idx, OfferwallItem oItem) {
		String imgUrl = oItem.getImageUrl();
		String pkgName = oItem.getTitle();
		String rewardPoint = oItem.getReward();
		int type = oItem.getPoint();
		String description = oItem.getDescription();
		boolean hidden = oItem.isHidden();
		int maxCount = oItem.getMaxCount();
		String badgeType = oItem.getSubtitle();
		int priority = oItem.getPriority();
		
		// Badge colors and label text are chosen from the item's type number.
		int badgeTextColor = ViewHelper.getBadgeTextColor(type);
		int badgeColor = ViewHelper.getBadgeColor(type);
		String badgeText = ViewHelper.getLabelText(listener, type);
		
		APSize border_size = StyleConfig.getInstance().getSize("CAMPAIGN_LIST_BADGE_SIZE");
		APSize coming_soon_border_size = StyleConfig.getInstance().getSize("CAMPAIGN_LIST_COMING_SOON_BADGE_SIZE");
		
		// Dividing the converted badge height by 2 gives a pill shape; for example, a 20dp height
		// at density 2 gives a 20px radius.
		GradientDrawable ggdSub = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{badgeColor, badgeColor});
		ggdSub.setShape(GradientDrawable.RECTANGLE);
		ggdSub.setCornerRadius(DimenUtil.dpToPx(context, border_size.getHeight()) / 2 );
		ggdSub.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		
		GradientDrawable ggdTemp = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{StyleConfig.getInstance().getColor("COMING_SOON_BADGE_COLOR")
				, StyleConfig.getInstance().getColor("COMING_SOON_BADGE_COLOR")});
		ggdTemp.setShape(GradientDrawable.RECTANGLE);
		ggdTemp.setCornerRadius(DimenUtil.dpToPx(context, coming_soon_border_size.getHeight()) / 2 );
		ggdTemp.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		ggdTemp.setStroke(DimenUtil.dpToPx(context, 1), Color.parseColor(StyleConfig.getInstance().getText("COMING_SOON_BADGE_LINE_COLOR")));
		
		
		// Built fresh on each call with the same settings as ggdReward; it is the reward
		// background for hidden items.
		GradientDrawable ggdMain = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0x00, 0x00});
		ggdMain.setShape(GradientDrawable.RECTANGLE);
		ggdMain.setCornerRadius((float)DimenUtil.dpToPx(context, StyleConfig.getInstance().getColor("CAMPAIGN_LIST_REWARD_VIEW_CORNER_ROUND_DP")));
		ggdMain.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		ggdMain.setStroke(DimenUtil.dpToPx(context, StyleConfig.getInstance().getColor("CAMPAIGN_LIST_REWARD_VIEW_STROKE_DP")), Color.parseColor(StyleConfig.getInstance().getText("CAMPAIGN_LIST_REWARD_VIEW_LINE_COLOR")));
		
		LinearLayout llItem, llContent, llHidden;
		ImageView imgIcon, playIcon;
		TextView tvTitle, tvDesc, tvReward, tvBadge;
		ImageView ivBadge;
		if(idx == 0) {
			// Ids 1 to 10 and 100 are the child ids inside a CampaignListItemView; the casts throw
			// if a view has another type, and a missing id gives null.
			llItem = (LinearLayout)clMain.findViewById(1);
			imgIcon = (ImageView)clMain.findViewById(2);
			playIcon = (ImageView)clMain.findViewById(3);
			llContent = (LinearLayout)clMain.findViewById(4);
			tvTitle = (TextView)clMain.findViewById(5);
			tvDesc = (TextView)clMain.findViewById(6);
			tvReward = (TextView)clMain.findViewById(8);
			ivBadge = (ImageView)clMain.findViewById(9);
			tvBadge = (TextView)clMain.findViewById(10);
			llHidden = (LinearLayout)clMain.findViewById(100);
		} else {
			llItem = (LinearLayout)clSub.findViewById(1);
			imgIcon = (ImageView)clSub.findViewById(2);
			playIcon = (ImageView)clSub.findViewById(3);
			llContent = (LinearLayout)clSub.findViewById(4);
			tvTitle = (TextView)clSub.findViewById(5);
			tvDesc = (TextView)clSub.findViewById(6);
			tvReward = (TextView)clSub.findViewById(8);
			ivBadge = (ImageView)clSub.findViewById(9);
			tvBadge = (TextView)clSub.findViewById(10);
			llHidden = (LinearLayout)clSub.findViewById(100);
		}
		
		// The layout with id 100 is hidden on every bind whatever the item's state.
		llHidden.setVisibility(View.GONE);
		
		if(hidden) {
			llItem.setBackgroundColor(StyleConfig.getInstance().getColor("COMING_SOON_LAYOUT_BG_COLOR"));
		} else {
			llItem.setBackgroundColor(StyleConfig.getInstance().getColor("CAMPAIGN_LIST_BG_COLOR"));
		}
		
		llContent.setBackgroundColor(Color.TRANSPARENT);
		
		boolean participateFlag = false;
		String checkedText = "";
		// Types 16, 26 and 27 show the play icon; every other type hides it, which also clears a
		// state left by an earlier bind.
		if(type == 16 || type == 26 || type == 27) {
			playIcon.setVisibility(View.VISIBLE);
			
			AssetImageLoader.loadImage(context, "igaw_ap_ic_play.png", playIcon, false);
		
		} else {
			playIcon.setVisibility(View.GONE);
		}
		
		if(type == 7 || type == 23) {
			// The participation flag is read from stored preferences keyed by the item's
			// description, with false as the default.
			participateFlag = PreferenceHelper.getInstance().getBoolean2(context, "participateFlag", description, false);
			if(participateFlag) {
				checkedText = this.listener.participatedText;
			}
			
		}
		
		if(participateFlag) {
			// Spaces on both sides pad the participated text inside its filled background.
			ViewHelper.applyStyledText(tvReward, " " + checkedText + " ",
					StyleConfig.getInstance().getColor("CAMPAIGN_LIST_REWARD_VIEW_TEXT_SIZE_DP"), 
					Color.parseColor(StyleConfig.getInstance().getText("CAMPAIGN_LIST_REWARD_VIEW_CHECKED_TEXT_COLOR")),
					null, Typeface.NORMAL, 0, TextUtils.TruncateAt.END, false);
			tvReward.setBackgroundDrawable(ggdSplOpen);
			
		} else {
			int rewardSize = StyleConfig.getInstance().getColor("CAMPAIGN_LIST_REWARD_VIEW_TEXT_SIZE_DP");
			// Long rewards get a smaller font: 9 or more characters lose 4, 7 or 8 lose 2. For
			// example, "1,000,000" has 9 characters, so base size 14 becomes 10. A null reward
			// keeps the base size.
			if(rewardPoint != null && rewardPoint.length() >= 9) {
				rewardSize -= 4;
			}else if(rewardPoint != null && rewardPoint.length() >= 7) {
				rewardSize -= 2;
			}
			
			ViewHelper.applyStyledText(tvReward, rewardPoint, 
					rewardSize, 
					Color.parseColor(StyleConfig.getInstance().getText("CAMPAIGN_LIST_REWARD_VIEW_TEXT_COLOR")),
					null, Typeface.NORMAL, 0, TextUtils.TruncateAt.END, false);
			tvReward.setBackgroundDrawable(ggdReward);
		}
						
		
		ViewHelper.applyStyledText(tvTitle, pkgName, 
				StyleConfig.getInstance().getColor("CAMPAIGN_LIST_TITLE_TEXT_SIZE_DP"),
				Color.parseColor(StyleConfig.getInstance().getText("CAMPAIGN_LIST_TITLE_TEXT_COLOR")),
				null, Typeface.NORMAL, 2, TextUtils.TruncateAt.END, false);
		
		// Visible items show the type badge and hide the description; hidden items show a
		// coming-soon badge and the subtitle as description.
		if(!hidden) {
			ViewHelper.applyStyledText(tvBadge, badgeText, 
					StyleConfig.getInstance().getColor("CAMPAIGN_LIST_BADGE_TEXT_SIZE_DP"),
					badgeTextColor,
					null, Typeface.NORMAL, 1, TextUtils.TruncateAt.END, false);
			tvBadge.setBackgroundDrawable(ggdSub);
			
			tvDesc.setVisibility(View.GONE);
			
			if(badgeText != null) {
				// Labels longer than 9 characters are forced to 9dip, overriding the configured
				// badge text size.
				if(badgeText.length() > 9) {
					tvBadge.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);	
				}
			}
			
			
		} else {
			// A max count of exactly 1 selects the single coming-soon text; any other count,
			// including 0, uses the general one.
			if(maxCount == 1) {
				ViewHelper.applyStyledText(tvBadge, listener.comingSoonSingleText, 
						StyleConfig.getInstance().getColor("CAMPAIGN_LIST_BADGE_TEXT_SIZE_DP"),
						Color.parseColor(StyleConfig.getInstance().getText("COMING_SOON_BADGE_TEXT_COLOR")),
						null, Typeface.NORMAL, 1, TextUtils.TruncateAt.END, false);
				ViewHelper.applyStyledText(tvDesc, badgeType, 
						StyleConfig.getInstance().getColor("COMING_SOON_BADGE_DESC_TEXT_SIZE_DP"),
						Color.parseColor(StyleConfig.getInstance().getText("COMING_SOON_BADGE_DESC_TEXT_COLOR")),
						null, Typeface.NORMAL, 2, TextUtils.TruncateAt.END, false);
				
			} else {
				ViewHelper.applyStyledText(tvBadge, listener.comingSoonText, 
						StyleConfig.getInstance().getColor("CAMPAIGN_LIST_BADGE_TEXT_SIZE_DP"),
						Color.parseColor(StyleConfig.getInstance().getText("COMING_SOON_BADGE_TEXT_COLOR")),
						null, Typeface.NORMAL, 1, TextUtils.TruncateAt.END, false);
				ViewHelper.applyStyledText(tvDesc, badgeType, 
						StyleConfig.getInstance().getColor("COMING_SOON_BADGE_DESC_TEXT_SIZE_DP"),
						Color.parseColor(StyleConfig.getInstance().getText("COMING_SOON_BADGE_DESC_TEXT_COLOR")),
						null, Typeface.NORMAL, 2, TextUtils.TruncateAt.END, false);
			}
			tvBadge.setBackgroundDrawable(ggdTemp);
			
			tvDesc.setVisibility(View.VISIBLE);
			
			// For hidden items this replaces the reward background chosen above, even for a
			// participated item.
			tvReward.setBackgroundDrawable(ggdMain);
		}	
		
		// The style switch overrides priority; otherwise priorities 1, 2 and 3 each load their own
		// badge image and any other value hides it.
		if(StyleConfig.getInstance().getBoolean("DISABLE_CAMPAIGN_BADGE")) {
			ivBadge.setVisibility(View.GONE);
		} else if(priority == 1) {
			ivBadge.setVisibility(View.VISIBLE);
			AssetImageLoader.loadImage(context, "igaw_ap_badge_new.png", ivBadge, false);
		
		}else if(priority == 2) {
			ivBadge.setVisibility(View.VISIBLE);
			AssetImageLoader.loadImage(context, "igaw_ap_badge_hot.png", ivBadge, false);
			
		}else if(priority == 3) {
			ivBadge.setVisibility(View.VISIBLE);
			AssetImageLoader.loadImage(context, "igaw_ap_badge_end.png", ivBadge, false);
			
		} else {
			ivBadge.setVisibility(View.GONE);
		}
		
		
		// The icon view is tagged with its image URL before the load starts.
		imgIcon.setTag(imgUrl);
		
		APSize app_icon_size = StyleConfig.getInstance().getSize("CAMPAIGN_LIST_APP_ICON_SIZE");
		// The requested size is the configured app icon size converted from dp to pixels.
		ImageLoader.loadImage(context, imgUrl, imgIcon, DimenUtil.dpToPx(context, app_icon_size.getWidth()),
				DimenUtil.dpToPx(context, app_icon_size.getHeight()), null);
	}
	
	
	/**
	 * A null list does nothing, and any exception, including a failed cast to OfferwallItem, is
	 * printed and swallowed. Views already added remain, so a partial bind can be left on screen.
	 */
	public void setCampaignList(List list, boolean subLayout) {
		
		try {
			if (list != null) {
				int windowWidth = (int)(618.0 * DimenUtil.getScaleX());
				int windowHeight = (int)(326.0 * DimenUtil.getScaleY());
						
				if(layoutType == 1) {
					windowWidth = (int)(600.0 * DimenUtil.getScaleX());
					windowHeight = (int)(316.0 * DimenUtil.getScaleY());
				}
							
				LinearLayout.LayoutParams lpRow;
				lpRow = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, windowHeight);
				flipperRow.setLayoutParams(lpRow);
				
				if(subLayout) {
					// A sub layout takes 2 scaled pixels off the flipper height instead of 1dp.
					imageFlipper.setLayoutParams(new LinearLayout.LayoutParams(windowWidth, windowHeight - (int)(2.0 * DimenUtil.getScaleY())));
				} else {
					imageFlipper.setLayoutParams(new LinearLayout.LayoutParams(windowWidth, windowHeight - DimenUtil.dpToPx(context, 1)));
				}
				sideIcon.setLayoutParams(new LinearLayout.LayoutParams((int)(15.0 * DimenUtil.getScaleX()), LayoutParams.MATCH_PARENT));
				
				
				
				int layoutFlag = 0;
				if(layoutType == 1) {
					layoutFlag = 1;
				}
				// Each call creates and adds new item views without removing earlier ones, so
				// calling it twice leaves four items in llRow.
				clMain = CampaignListItemView.create(context,  true, false, layoutType, layoutFlag, subLayout);
				View viewMain = clMain;
				// Tags 1 and 2 let the shared click listener tell the main item from the sub item.
				viewMain.setTag(1);
				viewMain.setOnClickListener(this.clickListener);
				llRow.addView(viewMain);
				
				clSub = CampaignListItemView.create(context,  true, false, layoutType, layoutFlag, subLayout);
				View viewSub = clSub;
				viewSub.setTag(2);
				viewSub.setOnClickListener(this.clickListener);
				llRow.addView(viewSub);
				
				
				
				// Items are bound in list order; an empty list leaves both new item views
				// unfilled.
				for (int idx = 0; idx < list.size(); idx++) {
					bindCampaign(idx, (OfferwallItem) list.get(idx));
				}
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
		
	}
	
	
}
