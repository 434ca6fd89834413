/*
 * Builds one offerwall campaign row entirely in code as a FrameLayout, then fills it from an
 * OfferwallItem. The constructor stacks a vertical block (icon column, text column, reward box,
 * thin divider), two hidden divider strips and a white card block, and tags each child with a
 * fixed integer id: 0–13 for the row and 100–106 for the card. bindItem and bindAppIcon find those
 * children again through findViewById, so the ids, view classes and nesting must stay in step with
 * the constructor. Sizes are either fixed pixel bases multiplied by DimenUtil's width/height scale
 * (isScreenCorrection) or dp values converted by dpToPx.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.igaworks.adpopcorn.style.APSize;
import com.igaworks.adpopcorn.style.StyleConfig;

/**
 * Each instance carries its full child tree from construction, so one instance can be rebound to
 * different items when a list recycles it.
 */
public class CampaignListItemView extends FrameLayout {
	/**
	 * Kept for building child views and for the icon load in bindAppIcon, which uses this field
	 * rather than a parameter.
	 */
	private Context context;
	/**
	 * Cached once at construction; every screen-corrected size in the constructor and in bindItem
	 * multiplies a fixed base by these factors.
	 */
	private double screenHeightScale;
	private double screenWidthScale;
	
	/**
	 * Picks the outer LayoutParams for the row. Horizontal rows get a fixed scaled size, 618x163,
	 * or 600x158 when imagePattern is 1; with a width scale of 1.5, 618 becomes 927 px.
	 * Non-horizontal rows always get MATCH_PARENT in both directions as AbsListView params,
	 * whatever isAdapter says.
	 */
	public static CampaignListItemView create(Context context, boolean horizontal, boolean isAdapter, int imagePattern, int tcPattern, boolean isScreenCorrection) {
		int viewWidth;
		int viewHeight;
		CampaignListItemView campaignListItemView = null;
		
		if(horizontal) {
			viewWidth = (int) (618 * DimenUtil.getWidthScale());
			viewHeight = (int) (163 * DimenUtil.getHeightScale());
			
			if(imagePattern == 1) {
				viewWidth = (int) (600 * DimenUtil.getWidthScale());
				viewHeight = (int) (158 * DimenUtil.getHeightScale());
			}
			
			campaignListItemView = new CampaignListItemView(context, horizontal, imagePattern, tcPattern, isScreenCorrection);
			
			// The params class follows the container the row will be placed in:
			// AbsListView.LayoutParams for rows handed out by an adapter,
			// LinearLayout.LayoutParams when the row is added straight into a LinearLayout.
			if(isAdapter) {
				campaignListItemView.setLayoutParams(new AbsListView.LayoutParams(viewWidth, viewHeight));
			}
			else {
				campaignListItemView.setLayoutParams(new android.widget.LinearLayout.LayoutParams(viewWidth, viewHeight));
			}
		}
		else {
			campaignListItemView = new CampaignListItemView(context, horizontal, imagePattern, tcPattern, isScreenCorrection);
			campaignListItemView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}
		
		return campaignListItemView;
	}


	
	/**
	 * Scales a length by 376/720 with truncation, giving the height that keeps a 376:720 ratio to
	 * it; 1080 gives 1080 / 720 * 376 = 564. The constructor feeds it the display width to size
	 * the card image.
	 */
	public static int scaleTo376(int heightSize){
		return (int)(heightSize / 720.0 * 376.0);  
	}
	
	
	// 상단 Margin 을 줘야할 때 호출하는 Method
	public static CampaignListItemView createWithTopMargin(Context context, int topMargin, int imagePattern, int tcPattern, boolean isScreenCorrection){  
		// Always builds the non-horizontal layout, using FrameLayout params of full width and
		// wrap-content height.
		CampaignListItemView campaignListItemView = new CampaignListItemView(context, false, imagePattern, tcPattern, isScreenCorrection);
		FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// A zero margin skips the assignment and leaves the params' default top margin.
		if(topMargin != 0){ 
			frameLayoutParams.topMargin = topMargin;
		}
		campaignListItemView.setLayoutParams(frameLayoutParams);
		
		return campaignListItemView;
	}

	
	/**
	 * The parameters fix only the geometry; no item data is set here, so bindItem must run before
	 * the row shows content. The constructor reads StyleConfig and the display size, so those must
	 * be ready before any row is built.
	 */
	public CampaignListItemView(Context context, boolean horizontal, int imagePattern, int tcPattern, boolean isScreenCorrection) {
		super(context);
		this.context = context;
		this.screenWidthScale = DimenUtil.getWidthScale();
		this.screenHeightScale = DimenUtil.getHeightScale();
		
		// Same base sizes as create; they are used only by the horizontal branches below.
		int viewWidth = (int) (618 * DimenUtil.getWidthScale());
		int viewHeight = (int) (163 * DimenUtil.getHeightScale());
		
		if(imagePattern == 1) {
			viewWidth = (int) (600 * DimenUtil.getWidthScale());
			viewHeight = (int) (158 * DimenUtil.getHeightScale());
		}
		
		LinearLayout listItem = new LinearLayout(this.context);
		
		// Row height and divider height, both in dp, read through getColor; only the branches
		// without screen correction use them.
		int baseHeight = StyleConfig.getInstance().getColor("OFFERWALL_LIST_ITEM_HEIGHT");
		int dividerHeight = StyleConfig.getInstance().getColor("OFFERWALL_LIST_ITEM_DIVIDER_HEIGHT");
		
		// When this is 1, the icon column narrows, the icon is left-aligned with a 10 dp gap and
		// stretched with FIT_XY, and the play overlay shifts right by 5 dp.
		int custom = StyleConfig.getInstance().getColor("OFFERWALL_CUSTOM_MEDIA_MODE");
		
		FrameLayout.LayoutParams listItemParams;
		int listItemHeight = 0;
		// listItemHeight is kept so the icon column below can match the full row height.
		if(horizontal) {
			listItemParams = new FrameLayout.LayoutParams(viewWidth, viewHeight);
			listItemParams.gravity = Gravity.TOP;
			listItemHeight = viewHeight;
		}
		else {
			if(isScreenCorrection) {
				listItemParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(163 * this.screenHeightScale));
				listItemHeight = (int)(163 * this.screenHeightScale);
			}
			else {
				listItemParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(this.context, baseHeight));
				listItemHeight = DimenUtil.dpToPx(this.context, baseHeight);
			}
		}
		
		listItem.setLayoutParams(listItemParams);
		listItem.setOrientation(LinearLayout.VERTICAL);
		
		
		
		LinearLayout campaignItem = new LinearLayout(this.context);
		//캠페인 레이아웃
		LinearLayout.LayoutParams campaignItemParams;
		// The campaign row's height is the outer height minus the divider strip added under it.
		// For example, the screen-corrected vertical row is 161 = 163 - 2, which matches the
		// 2-unit scaled divider at the bottom.
		if(horizontal) {
			if(isScreenCorrection) {
				campaignItemParams = new LinearLayout.LayoutParams(viewWidth, viewHeight - (int)(2 * this.screenHeightScale));
			}
			else {
				campaignItemParams = new LinearLayout.LayoutParams(viewWidth, viewHeight - DimenUtil.dpToPx(this.context, 1));
			}
		}
		else {
			if(isScreenCorrection) {
				campaignItemParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(161 * this.screenHeightScale));
			}	
			else {
				campaignItemParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(this.context, baseHeight - dividerHeight));
			}
		}
		
		campaignItem.setLayoutParams(campaignItemParams);
		campaignItem.setOrientation(LinearLayout.HORIZONTAL);
		campaignItem.setGravity(Gravity.CENTER_VERTICAL);  //캠페인 아이템 전체적으로 center
		
		APSize iconSize = StyleConfig.getInstance().getSize("CAMPAIGN_LIST_APP_ICON_SIZE");
		FrameLayout appIconView = new FrameLayout(this.context);
		LinearLayout.LayoutParams appIconViewParams;
				
		// The icon column is the icon width plus slack: a 60 dp icon gives a 70 dp column in
		// custom mode and a 90 dp column otherwise.
		if(custom == 1) {
			appIconViewParams = new LinearLayout.LayoutParams(DimenUtil.dpToPx(this.context, iconSize.getWidth() + 10), listItemHeight);	
		}
		else {
			appIconViewParams = new LinearLayout.LayoutParams(DimenUtil.dpToPx(this.context, iconSize.getWidth() + 30), listItemHeight);
		}
		
		appIconView.setLayoutParams(appIconViewParams);
		
		RoundedImageView appIcon;
		// Corner radius of the icon: 4 dp when tcPattern is 4, otherwise 20 times the width scale
		// or 15 dp.
		if(tcPattern != 4) {
			if(isScreenCorrection) {
				appIcon = new RoundedImageView(this.context, (int)(20 * this.screenWidthScale));
			}
			else {
				appIcon = new RoundedImageView(this.context, DimenUtil.dpToPx(this.context, 15));
			}
		}
		else {
			appIcon = new RoundedImageView(this.context, DimenUtil.dpToPx(this.context, 4));
		}
		
		FrameLayout.LayoutParams appIconParams = new FrameLayout.LayoutParams(DimenUtil.dpToPx(this.context, iconSize.getWidth()), DimenUtil.dpToPx(this.context, iconSize.getHeight()));
		
		if(custom == 1) {
			appIconParams.rightMargin = DimenUtil.dpToPx(this.context, 10);
			appIconParams.gravity = Gravity.LEFT|Gravity.CENTER_VERTICAL;
			appIcon.setScaleType(ImageView.ScaleType.FIT_XY);
		}
		else {
			appIconParams.gravity = Gravity.CENTER;
		}
		
		appIcon.setLayoutParams(appIconParams);    //앱 아이콘 위치 설정
		appIconView.addView(appIcon);

		//play icon layout, 아이콘 위에 겹쳐 있음
		ImageView appIconBack = new ImageView(this.context);        	
		FrameLayout.LayoutParams playIconParam;
		
		// A square size: both sides use the width scale, so the overlay stays square on
		// non-uniform screens.
		if(isScreenCorrection) {
			playIconParam = new FrameLayout.LayoutParams(
					(int)(74 * this.screenWidthScale),
					(int)(74 * this.screenWidthScale));
		}
		else {
			playIconParam = new FrameLayout.LayoutParams(
					DimenUtil.dpToPx(this.context, 37),
					DimenUtil.dpToPx(this.context, 37));
		}
		
		
		if(custom == 1) {
			playIconParam.leftMargin = DimenUtil.dpToPx(this.context, 5);
		}
		
		playIconParam.gravity = Gravity.CENTER;
		appIconBack.setLayoutParams(playIconParam);//뒷배경 달아줌[플레이아이콘있음]
		appIconView.addView(appIconBack); 

		//new, hot 붙이는 그 곳
		ImageView badge = new ImageView(this.context);
		
		FrameLayout.LayoutParams badgeParams;
		
		if(isScreenCorrection) {
			// Unlike the play overlay, width and height are scaled separately here, so this square
			// can stretch when the two scales differ.
			badgeParams = new FrameLayout.LayoutParams((int)(80 * this.screenWidthScale), (int)(80 * this.screenHeightScale));
		}else {
			badgeParams = new FrameLayout.LayoutParams(DimenUtil.dpToPx(this.context, 40), DimenUtil.dpToPx(this.context, 40));
		}
		badgeParams.gravity = Gravity.LEFT;
		badge.setLayoutParams(badgeParams);//new, hot
		appIconView.addView(badge);
		campaignItem.addView(appIconView);
		
		LinearLayout appInfoView = new LinearLayout(this.context);
		// Zero width with weight 1 lets the text column take all the space left between the icon
		// column and the fixed-width reward column.
		LinearLayout.LayoutParams appInfoViewParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f);
		appInfoViewParams.rightMargin = DimenUtil.dpToPx(this.context, 16);
		appInfoView.setLayoutParams(appInfoViewParams);
		appInfoView.setOrientation(LinearLayout.VERTICAL);
		appInfoView.setGravity(Gravity.CENTER_VERTICAL);
		
		TextView campaignText = new TextView(this.context);		
		
		LinearLayout.LayoutParams campaignTextParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// With tcPattern 4 the title sits below the badge row, so it gets no bottom margin.
		if(tcPattern != 4) {
			if(isScreenCorrection) {
				campaignTextParams.bottomMargin = (int)(10 * this.screenHeightScale);
			} 
			else {
				campaignTextParams.bottomMargin = DimenUtil.dpToPx(this.context, 5);
			}
		}
		
		campaignText.setLayoutParams(campaignTextParams);
		campaignText.setMaxLines(2);
		
		LinearLayout badgeDescLayout = new LinearLayout(this.context);
		badgeDescLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		badgeDescLayout.setOrientation(LinearLayout.HORIZONTAL);
		badgeDescLayout.setGravity(Gravity.CENTER_VERTICAL);
			
		//"CAMPAIGN_LIST_BADGE_SIZE"badge
		TextView badge2 = new TextView(this.context);
		APSize badgeSize = StyleConfig.getInstance().getSize("CAMPAIGN_LIST_BADGE_SIZE");
		// These params are temporary: bindItem replaces them with new params sized for the
		// coming-soon or normal badge that carry only a right margin.
		LinearLayout.LayoutParams badgeParams2 = new LinearLayout.LayoutParams(DimenUtil.dpToPx(this.context, badgeSize.getWidth()), DimenUtil.dpToPx(this.context, badgeSize.getHeight()));
		if(tcPattern != 4) {
			if(isScreenCorrection) {
				badgeParams2.rightMargin = (int)(10 * (screenWidthScale));
			} 
			else {
				badgeParams2.rightMargin = DimenUtil.dpToPx(this.context, 5);
			}
			badge2.setGravity(Gravity.CENTER);
		}
		else {
			badgeParams2.bottomMargin = DimenUtil.dpToPx(this.context, 2);
			badge2.setGravity(Gravity.LEFT);
		}
		
		badge2.setLayoutParams(badgeParams2);
		badge2.setSingleLine();
		badge2.setIncludeFontPadding(false);
		
		TextView bodyText = new TextView(this.context);
		LinearLayout.LayoutParams bodyTextParams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
		

		bodyText.setIncludeFontPadding(false);
		bodyText.setLayoutParams(bodyTextParams);		
		
		bodyText.setMaxLines(2);
		// The child order depends on tcPattern: with 4 the badge/body row comes first and the
		// title second; otherwise the title leads. bindItem only finds children by id, so it works
		// with either order.
		if(tcPattern == 4) {
			badgeDescLayout.addView(badge2);
			badgeDescLayout.addView(bodyText);	
			appInfoView.addView(badgeDescLayout);			
			appInfoView.addView(campaignText);            
		}
		else {
			appInfoView.addView(campaignText);
			badgeDescLayout.addView(badge2);
			badgeDescLayout.addView(bodyText);
			appInfoView.addView(badgeDescLayout);
		}
		
		campaignItem.addView(appInfoView);            

		// Fixed-width reward column; its text view below is fixed to the style size, so long
		// rewards are handled by shrinking text in bindItem.
		LinearLayout rewardView = new LinearLayout(this.context);
		APSize rewardViewSize = StyleConfig.getInstance().getSize("CAMPAIGN_LIST_REWARD_VIEW_SIZE");
		LinearLayout.LayoutParams rewardViewParams = new LinearLayout.LayoutParams(DimenUtil.dpToPx(this.context, rewardViewSize.getWidth()), LayoutParams.WRAP_CONTENT);
		
		if(tcPattern != 4) {
			rewardViewParams.rightMargin = DimenUtil.dpToPx(this.context, 15);
		}
		else {
			rewardViewParams.rightMargin = DimenUtil.dpToPx(this.context, 24);
		}
		
		
		rewardView.setLayoutParams(rewardViewParams);
		rewardView.setOrientation(LinearLayout.VERTICAL);
		rewardView.setGravity(Gravity.CENTER_VERTICAL);

		TextView rewardViewText = new TextView(this.context);
		rewardViewText.setLayoutParams(new LinearLayout.LayoutParams(DimenUtil.dpToPx(this.context, rewardViewSize.getWidth()), DimenUtil.dpToPx(this.context, rewardViewSize.getHeight())));
		rewardViewText.setGravity(Gravity.CENTER);
		
		rewardView.addView(rewardViewText);
		campaignItem.addView(rewardView);		
		
		listItem.addView(campaignItem);
		
		// Bottom strip of the row, sized to match the height subtracted from the campaign row
		// above.
		ImageView horizontalDivider = new ImageView(this.context);
		if(isScreenCorrection) {
			horizontalDivider.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(2 * this.screenHeightScale)));
		}
		else {
			horizontalDivider.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(this.context, 1)));
		}
			
		// Color.parseColor throws on a malformed color string, and the constructor does not catch
		// it, so a bad style value fails row creation.
		horizontalDivider.setBackgroundColor(Color.parseColor(StyleConfig.getInstance().getText("CAMPAIGN_LIST_DIVIDER_COLOR")));
		listItem.addView(horizontalDivider);
		
		
		this.addView(listItem);
		
		
		// Starts hidden and is placed by its top margin just under the row's height. bindItem
		// makes it visible and, for horizontal rows, replaces its params.
		ImageView verticalDivider = new ImageView(this.context);
		FrameLayout.LayoutParams verticalDividerParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(this.context, 3));
			
		if(isScreenCorrection) {
			verticalDividerParams.topMargin = (int)(163 * this.screenHeightScale);
		}
		else {
			verticalDividerParams.topMargin = DimenUtil.dpToPx(this.context, baseHeight - dividerHeight);
		}
		verticalDivider.setLayoutParams(verticalDividerParams);
		verticalDivider.setBackgroundColor(Color.parseColor(StyleConfig.getInstance().getText("OFFERWALL_THEME_COLOR")));
		verticalDivider.setVisibility(View.GONE);
		
		
		
		
		// An 8 dp (or 16-unit scaled) strip placed by its top margin. It starts hidden, and
		// bindItem keeps it hidden on every bind.
		ImageView divider = new ImageView(this.context);
		FrameLayout.LayoutParams dividerParams;
		if(isScreenCorrection) {
			
			dividerParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(16 * this.screenHeightScale));
		}
		else {
			
			dividerParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(this.context, 8));
		}
			
		if(isScreenCorrection) {
			dividerParams.topMargin = (int)(169 * this.screenHeightScale);
		}
		else {
			dividerParams.topMargin = DimenUtil.dpToPx(this.context, 85);
		}
		divider.setLayoutParams(dividerParams);
		divider.setBackgroundColor(Color.parseColor(StyleConfig.getInstance().getText("CAMPAIGN_LIST_DIVIDER_COLOR")));
		divider.setVisibility(View.GONE);
		
		// FrameLayout draws later children on top, so adding order sets the stacking: row, then
		// dividers, then the card added at the end.
		this.addView(verticalDivider);//imageview
		this.addView(divider);//imageview
		
		// Card block. Its height is the image height plus the 6 dp shadow plus the 80 dp bottom
		// bar, exactly the sum of its three children; with a 1080 px display width, the image
		// takes 564 px.
		LinearLayout resize = new LinearLayout(context);
		
		int resizeId = scaleTo376(DimenUtil.getDisplayWidth());
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 
				resizeId + DimenUtil.dpToPx(context, 6) + DimenUtil.dpToPx(context, 80) 
				);
		
		params.topMargin = DimenUtil.dpToPx(context, 20);
		
		resize.setLayoutParams(params);
		
		// White fill so the card covers the list row beneath it when it is shown.
		resize.setBackgroundColor(Color.parseColor("#ffffff"));
		
		resize.setOrientation(LinearLayout.VERTICAL);
		
		// A radius of 0 gives square image corners.
		RoundedImageView img = new RoundedImageView(context,DimenUtil.dpToPx(context, 0) );
		LinearLayout.LayoutParams imgParams =new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, resizeId);
		imgParams.gravity = Gravity.CENTER;
		img.setLayoutParams(imgParams);
		resize.addView(img);
		
		// Bottom bar of the card: a weighted info column on the left and an 84x42 dp text box on
		// the right.
		LinearLayout resizeBottom = new LinearLayout(context);
		LinearLayout.LayoutParams bottomParams= new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(context, 80));
		
		bottomParams.leftMargin = DimenUtil.dpToPx(context, 16);
		bottomParams.rightMargin = DimenUtil.dpToPx(context, 16);
		bottomParams.gravity = Gravity.CENTER_VERTICAL;
		resizeBottom.setLayoutParams(bottomParams);
		resizeBottom.setGravity(Gravity.CENTER_VERTICAL);
		
		resizeBottom.setOrientation(LinearLayout.HORIZONTAL);
		resizeBottom.setBackgroundColor(Color.parseColor("#ffffff"));
		resize.addView(resizeBottom);
		
		// Weight 1 on zero width lets the info column fill the bar except for the right text box
		// and a 14 dp gap. Its 21 dp line, 2 dp margin and 18 dp tag row total 41 dp, centered
		// inside the 80 dp bar.
		LinearLayout resizeBottomInfoLayout = new LinearLayout(context);
		LinearLayout.LayoutParams resizeBottomInfoLayoutParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
		
		resizeBottomInfoLayoutParams.rightMargin = DimenUtil.dpToPx(context, 14);
		
		resizeBottomInfoLayoutParams.gravity = Gravity.CENTER_VERTICAL;
		resizeBottomInfoLayout.setLayoutParams(resizeBottomInfoLayoutParams);
		resizeBottomInfoLayout.setGravity(Gravity.CENTER_VERTICAL);
		resizeBottomInfoLayout.setOrientation(LinearLayout.VERTICAL);
		resizeBottom.addView(resizeBottomInfoLayout);
		
		TextView resizeBottomInfo = new TextView(context);
		LinearLayout.LayoutParams resizeBottomInfoParams= new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(context, 21));
		resizeBottomInfoParams.bottomMargin = DimenUtil.dpToPx(context, 2);
		resizeBottomInfo.setLayoutParams(resizeBottomInfoParams);
		resizeBottomInfo.setSingleLine();
		resizeBottomInfoLayout.addView(resizeBottomInfo);
		
		LinearLayout resizeLayer = new LinearLayout(context);
		LinearLayout.LayoutParams resizeLayerParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(context, 18));
		resizeLayerParams.gravity = Gravity.CENTER_VERTICAL;
		resizeLayer.setGravity(Gravity.CENTER_VERTICAL);
		resizeLayer.setLayoutParams(resizeLayerParams);
		resizeLayer.setOrientation(LinearLayout.HORIZONTAL);
		
		resizeBottomInfoLayout.addView(resizeLayer);
		
		// Three single-line tags that wrap their width, with 4 dp before the second tag and 2 dp
		// before the third.
		TextView tag1 = new TextView(context);
		tag1.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, DimenUtil.dpToPx(context, 18)));
		tag1.setGravity(Gravity.CENTER);
		tag1.setSingleLine();
		tag1.setIncludeFontPadding(false);
		resizeLayer.addView(tag1);
		
		TextView tag2 = new TextView(context);
		LinearLayout.LayoutParams tag2Params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, DimenUtil.dpToPx(context, 18));
		tag2Params.leftMargin = DimenUtil.dpToPx(context, 4);
		tag2.setSingleLine();
		tag2.setIncludeFontPadding(false);
		tag2.setLayoutParams(tag2Params);
		tag2.setGravity(Gravity.CENTER);
		tag2.setSingleLine();
		resizeLayer.addView(tag2);
		
		TextView tag3 = new TextView(context);
		LinearLayout.LayoutParams tag3Params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, DimenUtil.dpToPx(context, 18));
		tag3Params.leftMargin = DimenUtil.dpToPx(context, 2);
		tag3.setSingleLine();
		tag3.setIncludeFontPadding(false);
		tag3.setLayoutParams(tag3Params);
		tag3.setGravity(Gravity.CENTER);
		tag3.setSingleLine();
		
		resizeLayer.addView(tag3);
		
		
		TextView resizeRight = new TextView(context);
		RelativeLayout.LayoutParams resizeRightPrams = new RelativeLayout.LayoutParams(DimenUtil.dpToPx(context, 84), DimenUtil.dpToPx(context, 42));
		
		resizeRight.setLayoutParams(resizeRightPrams);
		
		resizeRight.setGravity(Gravity.CENTER);
		resizeBottom.addView(resizeRight);
		
		ImageView shadow = new ImageView(context);
		shadow.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(context, 6)));
		shadow.setScaleType(ImageView.ScaleType.FIT_XY);
		// The shadow strip comes from a bundled asset and is stretched to full width by FIT_XY.
		AssetImageLoader.loadAssetImage(this.context, "igaw_ap_card_shadow.png", shadow, true);
		
		resize.addView(shadow);
		
		// Within this view each id below is used once, so findViewById on the row returns exactly
		// the intended child. Changing an id or a view's class breaks the casts in bindItem and
		// bindAppIcon.
		listItem.setId(0);
		campaignItem.setId(1);
		appIcon.setId(2);
		appIconBack.setId(3);
		appInfoView.setId(4);
		campaignText.setId(5);
		bodyText.setId(6);
		rewardView.setId(7);
		rewardViewText.setId(8);
		badge.setId(9);
		badge2.setId(10);
		horizontalDivider.setId(11);
	 	verticalDivider.setId(12);
	 	divider.setId(13);
	 	
	 	resize.setId(100);
	 	img.setId(101);
	 	resizeBottomInfo.setId(102);
	 	tag1.setId(103);
	 	tag2.setId(104);
	 	tag3.setId(105);
	 	resizeRight.setId(106);
	 	
	 	// Added last, so the card draws above everything else whenever it is visible.
	 	this.addView(resize);
	}

	

	/**
	 * Fills the views found by id under layout, which must have been built by this constructor. A
	 * null desc does nothing. Any exception is caught and printed, so on failure the views not yet
	 * reached keep whatever a previous bind left in them.
	 */
	public void bindItem(View layout, Context context, OfferwallItem desc, boolean horizontal, boolean isScreenCorrection, int imagePattern) {
		if(desc != null) {
			try {
				
				String iconImageURL = desc.getImageUrl();
				String title = desc.getTitle();
				String rewardStr = desc.getReward();
				// The point value selects the badge colors and text, the play overlay and the
				// participation check below. The description is used as the preference key for
				// that check.
				int tcPattern = desc.getPoint();
				
				String packageName = desc.getDescription();
				int priority = desc.getPriority();
				AppConfig ac = AppConfig.getInstance();

				boolean isComingSoon = desc.isHidden();

				LinearLayout componentsLayer = (LinearLayout) layout.findViewById(1);

				RoundedImageView appIcon = (RoundedImageView) layout.findViewById(2);
				ImageView appIconBacklayer = (ImageView) layout.findViewById(3);
				LinearLayout app_info_view = (LinearLayout) layout.findViewById(4);

				TextView title_text = (TextView) layout.findViewById(5);
				TextView body_text = (TextView) layout.findViewById(6);
				TextView reward = (TextView) layout.findViewById(8);

				ImageView badgeIcon = (ImageView) layout.findViewById(9);
				TextView badgeText = (TextView) layout.findViewById(10);

				ImageView costomView = (ImageView)layout.findViewById(12);
				ImageView divider2 = (ImageView)layout.findViewById(13);
				

				LinearLayout resizeLayout = (LinearLayout)layout.findViewById(100);
				// The card block is hidden on every bind, leaving only the list row visible.
				resizeLayout.setVisibility(View.GONE);
				

				GradientDrawable rewardDrawable ;
				GradientDrawable checkDrawable;
				
				// imagePattern, not tcPattern, picks the reward styling. Any value other than 4
				// gives a transparent fill with a stroke and a separate stroked "checked"
				// drawable; 4 gives solid fills from the line color with no stroke.
				if(imagePattern != 4) {
					rewardDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {0, 0});
					rewardDrawable.setShape(GradientDrawable.RECTANGLE);
					rewardDrawable.setCornerRadius(DimenUtil.dpToPx(context, StyleConfig.getInstance().getColor("CAMPAIGN_LIST_REWARD_VIEW_CORNER_ROUND_DP")));
					rewardDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
					rewardDrawable.setStroke(DimenUtil.dpToPx(context, StyleConfig.getInstance().getColor("CAMPAIGN_LIST_REWARD_VIEW_STROKE_DP")), Color.parseColor(StyleConfig.getInstance().getText("CAMPAIGN_LIST_REWARD_VIEW_LINE_COLOR")));

					checkDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {StyleConfig.getInstance().getColor("CAMPAIGN_LIST_REWARD_VIEW_LINE_COLOR"), StyleConfig.getInstance().getColor("CAMPAIGN_LIST_REWARD_VIEW_LINE_COLOR")});
				
					checkDrawable.setShape(GradientDrawable.RECTANGLE);
					checkDrawable.setCornerRadius(DimenUtil.dpToPx(context, StyleConfig.getInstance().getColor("CAMPAIGN_LIST_REWARD_VIEW_CORNER_ROUND_DP")));
					checkDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
					checkDrawable.setStroke(DimenUtil.dpToPx(context, StyleConfig.getInstance().getColor("CAMPAIGN_LIST_REWARD_VIEW_STROKE_DP")), Color.parseColor(StyleConfig.getInstance().getText("REWARD_VIEW_LINE_COLOR")));
				}
				else {
					rewardDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {StyleConfig.getInstance().getColor("CAMPAIGN_LIST_REWARD_VIEW_LINE_COLOR"), StyleConfig.getInstance().getColor("CAMPAIGN_LIST_REWARD_VIEW_LINE_COLOR")});
					rewardDrawable.setShape(GradientDrawable.RECTANGLE);
					rewardDrawable.setCornerRadius(DimenUtil.dpToPx(context, StyleConfig.getInstance().getColor("CAMPAIGN_LIST_REWARD_VIEW_CORNER_ROUND_DP")));
					rewardDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);

					checkDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {StyleConfig.getInstance().getColor("CAMPAIGN_LIST_REWARD_VIEW_LINE_COLOR"), StyleConfig.getInstance().getColor("CAMPAIGN_LIST_REWARD_VIEW_LINE_COLOR")});
					checkDrawable.setShape(GradientDrawable.RECTANGLE);
					checkDrawable.setCornerRadius(DimenUtil.dpToPx(context, StyleConfig.getInstance().getColor("CAMPAIGN_LIST_REWARD_VIEW_CORNER_ROUND_DP")));
					checkDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
				}
				
				int iconTextColor = ViewHelper.getBadgeTextColor(tcPattern);
				int iconBackgroundColor = ViewHelper.getBadgeColor(tcPattern);

				String typeText = ViewHelper.getBadgeText(ac, tcPattern);

				// Icon decode size: 128 times the width scale, or 64 dp.
				if(isScreenCorrection) {
					ImageLoader.loadImage(context, iconImageURL, appIcon, (int)(128 * this.screenWidthScale), (int)(128 * this.screenWidthScale), null);
				}
				else {
					ImageLoader.loadImage(context, iconImageURL, appIcon, DimenUtil.dpToPx(context, 64), DimenUtil.dpToPx(context, 64), null);	
				}

				app_info_view.setBackgroundColor(Color.TRANSPARENT);

				APSize comeingSoonSize = StyleConfig.getInstance().getSize("CAMPAIGN_LIST_COMING_SOON_BADGE_SIZE");
				APSize badgeSize = StyleConfig.getInstance().getSize("CAMPAIGN_LIST_BADGE_SIZE");

				GradientDrawable badgeDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {iconBackgroundColor, iconBackgroundColor});
				// Coming-soon items get their own row background and badge size. In both branches
				// the corner radius is half the badge height, giving round ends: a 20 dp badge at
				// density 2 is 40 px tall, so the radius is 20 px.
				if(isComingSoon) {

					componentsLayer.setBackgroundColor(StyleConfig.getInstance().getColor("COMING_SOON_LAYOUT_BG_COLOR"));

					LinearLayout.LayoutParams badgeLayout;
					badgeLayout = new LinearLayout.LayoutParams(DimenUtil.dpToPx(context, comeingSoonSize.getWidth()), DimenUtil.dpToPx(context, comeingSoonSize.getHeight()));
					if(isScreenCorrection) {
						badgeLayout.rightMargin = (int)(10 * (screenWidthScale));
					}
					else {
						badgeLayout.rightMargin = DimenUtil.dpToPx(context, 5);
					}
					badgeText.setLayoutParams(badgeLayout);

					badgeDrawable.setCornerRadius(DimenUtil.dpToPx(context,comeingSoonSize.getHeight()) / 2); 
				}
				else {
					componentsLayer.setBackgroundColor(StyleConfig.getInstance().getColor("CAMPAIGN_LIST_BG_COLOR"));
					LinearLayout.LayoutParams badgeLayout;
					badgeLayout = new LinearLayout.LayoutParams(DimenUtil.dpToPx(context, badgeSize.getWidth()), DimenUtil.dpToPx(context, badgeSize.getHeight()));
					if(isScreenCorrection) {
						badgeLayout.rightMargin = (int)(10 * (screenWidthScale));
					}
					else {
						badgeLayout.rightMargin = DimenUtil.dpToPx(context, 5);
					}
					badgeText.setLayoutParams(badgeLayout);

					badgeDrawable.setCornerRadius(DimenUtil.dpToPx(context, badgeSize.getHeight()) / 2); 
				}
				badgeDrawable.setShape(GradientDrawable.RECTANGLE);
				badgeDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);

				int titleTextSize = StyleConfig.getInstance().getColor("CAMPAIGN_LIST_TITLE_TEXT_SIZE_DP");
				int titleTextColor = Color.parseColor(StyleConfig.getInstance().getText("CAMPAIGN_LIST_TITLE_TEXT_COLOR"));

				// The title is limited to two lines with an ellipsis at the end; the body text is
				// hidden on every bind.
				ViewHelper.setTextStyle(title_text, title, titleTextSize, titleTextColor, null, Typeface.NORMAL, 2, TextUtils.TruncateAt.END, false);
				body_text.setVisibility(View.GONE);
				

				// Only points 16, 26 and 27 show the play overlay. Every other value sets GONE
				// explicitly so a recycled row doesn't keep it.
				if(tcPattern == 16 || tcPattern ==26 || tcPattern == 27){
					appIconBacklayer.setVisibility(View.VISIBLE);
					AssetImageLoader.loadAssetImage(context, "igaw_ap_ic_play.png", appIconBacklayer, false);
				}
				else{
					appIconBacklayer.setVisibility(View.GONE);
				}

				String receivedReward_str = "";
				boolean isRewardedByType = false; 

				// Only points 7 and 23 check the stored "participateFlag" boolean for this item's
				// key. When it is true, the reward box shows the participated text on the checked
				// drawable.
				if(tcPattern == 7 || tcPattern == 23){
					isRewardedByType = PreferenceHelper.getInstance().getBoolean(context, "participateFlag", packageName, false);
					if(isRewardedByType){
						receivedReward_str =ac.participatedText;
					}
				}


				// Three cases: participated; a null or empty reward, which gives empty text and no
				// background; otherwise the reward text on the reward drawable.
				if(isRewardedByType) {
					ViewHelper.setTextStyle(reward, String.format(" %s ", receivedReward_str), StyleConfig.getInstance().getColor("CAMPAIGN_LIST_REWARD_VIEW_TEXT_SIZE_DP"), Color.parseColor(StyleConfig.getInstance().getText("CAMPAIGN_LIST_REWARD_VIEW_CHECKED_TEXT_COLOR")), null, Typeface.NORMAL, 1, TextUtils.TruncateAt.END, false);
					reward.setBackgroundDrawable(checkDrawable);
				}
				else if(rewardStr == null || rewardStr.length() == 0) {
					ViewHelper.setTextStyle(reward, String.format(""), StyleConfig.getInstance().getColor("CAMPAIGN_LIST_REWARD_VIEW_TEXT_SIZE_DP"), Color.parseColor(StyleConfig.getInstance().getText("CAMPAIGN_LIST_REWARD_VIEW_CHECKED_TEXT_COLOR")), null, Typeface.NORMAL, 1, TextUtils.TruncateAt.END, false);
					reward.setBackgroundDrawable(null);
				}else {	
					int textSize = StyleConfig.getInstance().getColor("CAMPAIGN_LIST_REWARD_VIEW_TEXT_SIZE_DP");

					// Long rewards shrink the text: 9 or more characters take 4 off the size, 7 or
					// 8 take 2. For example, with a base of 14, "1,000,000" (9 characters) is
					// drawn at 10.
					if(rewardStr.length() >= 9){
						textSize -= 4;
					}else if(rewardStr.length() >= 7){
						textSize -= 2;
					}
					
					ViewHelper.setTextStyle(reward, rewardStr, textSize, Color.parseColor(StyleConfig.getInstance().getText("CAMPAIGN_LIST_REWARD_VIEW_TEXT_COLOR")), null, Typeface.NORMAL, 1, TextUtils.TruncateAt.END, false);
					reward.setBackgroundDrawable(rewardDrawable);
				}


				int bagdeTextSize = StyleConfig.getInstance().getColor("CAMPAIGN_LIST_BADGE_TEXT_SIZE_DP");

				ViewHelper.setTextStyle(badgeText, typeText, bagdeTextSize, iconTextColor, null, Typeface.NORMAL, 1, TextUtils.TruncateAt.END, false);

				// Badge text longer than 9 characters is forced to 9 dip, overriding the style
				// size set just above.
				if(typeText != null && typeText.length() > 9){
					badgeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
				}

				
				// With imagePattern 4 no background is assigned here, so the badge keeps whatever
				// background it already has.
				if(imagePattern != 4) {
					badgeText.setBackgroundDrawable(badgeDrawable);
				}
				
				
				// The strip with id 12 is shown on every bind. For horizontal rows it is moved to
				// just below the row, 3 dp tall with an 84 dp top margin, or 6 units at 163
				// scaled.
				costomView.setVisibility(View.VISIBLE);
				if(horizontal) {
					//seperator 영역 
					divider2.setVisibility(View.GONE);
					FrameLayout.LayoutParams badgeLayout;
					if(isScreenCorrection) {
						badgeLayout = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(6 * this.screenHeightScale));
						badgeLayout.topMargin = (int)(163 * this.screenHeightScale);
					}
					else {
						badgeLayout = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(context, 3));
						badgeLayout.topMargin = DimenUtil.dpToPx(context, 84);
					}
					costomView.setLayoutParams(badgeLayout);
				}
				else {
					divider2.setVisibility(View.GONE);
					if(isScreenCorrection) {
						FrameLayout.LayoutParams badgeLayout = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(16 * this.screenHeightScale));
						badgeLayout.topMargin = (int)(169 * this.screenHeightScale);
					}
					else {
						FrameLayout.LayoutParams badgeLayout = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(context, 8));
						badgeLayout.topMargin = DimenUtil.dpToPx(context, 85);
					}
				}

				// The style switch hides the corner image outright. Otherwise priority 1, 2 or 3
				// loads the matching bundled image, and any other value hides it.
				if(StyleConfig.getInstance().getBoolean("DISABLE_CAMPAIGN_BADGE")) {
					badgeIcon.setVisibility(View.GONE);
				}
				else if(priority == 1) {
					badgeIcon.setVisibility(View.VISIBLE);
					AssetImageLoader.loadAssetImage(context, "igaw_ap_badge_new.png", badgeIcon, false);
				}
				else if(priority == 2) {
					badgeIcon.setVisibility(View.VISIBLE);
					AssetImageLoader.loadAssetImage(context, "igaw_ap_badge_hot.png", badgeIcon, false);
				}
				else if(priority == 3) {
					badgeIcon.setVisibility(View.VISIBLE);
					AssetImageLoader.loadAssetImage(context, "igaw_ap_badge_end.png", badgeIcon, false);	
				}
				else {
					badgeIcon.setVisibility(View.GONE);
				}

			}catch(Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	//적용된 아이콘만
	public void bindAppIcon(View view, OfferwallItem desc) {
		// Reloads only the icon, decoded at the style's icon size in dp rather than the 64 dp or
		// scaled size bindItem uses. A null desc is ignored, and failures are printed without
		// rethrowing.
		if(desc != null) {
			try {
				String iconImageURL = desc.getImageUrl();
				RoundedImageView appIcon = (RoundedImageView) view.findViewById(2);
				APSize iconSize = StyleConfig.getInstance().getSize("CAMPAIGN_LIST_APP_ICON_SIZE");
				ImageLoader.loadImage(context, iconImageURL, appIcon, DimenUtil.dpToPx(this.context, iconSize.getWidth()), DimenUtil.dpToPx(this.context, iconSize.getHeight()), null);
			}
			catch(Exception e) {
				e.printStackTrace();
			}
		}
	}
}
