/*
 * Builds a campaign detail dialog entirely in code, with no layout XML. onCreate sets window
 * dimming and animation, then calls initDrawables to turn StyleConfig values into backgrounds and
 * a pressed-state text color list, then calls buildContentView to assemble the view tree from the
 * OfferwallItem and those drawables. The card has a top band with an icon, title, badge and
 * reward; a middle band with an optional image and a scrolling description; and a bottom band with
 * two buttons whose order and look follow style flags. initDrawables must run before
 * buildContentView, because the latter reads every drawable and color field the former sets.
 */
package com.igaworks.adpopcorn;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.StateSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.igaworks.adpopcorn.style.APSize;
import com.igaworks.adpopcorn.style.StyleConfig;

/**
 * Holds the campaign and flags given at construction; every view and drawable is created later, in
 * onCreate.
 */
public class DefaultCampaignDialog extends Dialog  {

	private OfferwallItem campaignInfo;
	private View.OnClickListener confirmListener;
	private Context context;
	/**
	 * When true the card is 487dp wide and vertically centered, with a fixed 103dp description
	 * area and no main image; otherwise it is 336dp wide and sits at the bottom.
	 */
	private boolean centered;
	private GradientDrawable rewardBg	;
	/**
	 * Forces the main image off even when the campaign's category value is long enough to be
	 * loaded as one.
	 */
	private boolean hideImage;
	/**
	 * Supplies positiveText and negativeText for the buttons and is passed to
	 * ViewHelper.getLabelText for the badge label.
	 */
	private AppConfig options;
	private GradientDrawable topBg;
	private GradientDrawable middleBg;
	private GradientDrawable bottomBg;
	/**
	 * Pressed and normal backgrounds for the two buttons, applied only when material style is off.
	 */
	private StateListDrawable positiveBtnBg;
	private StateListDrawable negativeBtnBg;
	
	/**
	 * Only stores arguments; nothing reads StyleConfig or builds views until onCreate runs.
	 */
	public DefaultCampaignDialog(Context context, int theme, OfferwallItem _campaignInfo, AppConfig options, View.OnClickListener positiveButtonOnClick, boolean centered, boolean hideImage) {
		super(context, theme);
		
		this.context = context;
		this.campaignInfo = _campaignInfo;
		this.options = options;
		this.confirmListener = positiveButtonOnClick;
		this.centered = centered;
		this.hideImage = hideImage;
	}
	
	
	/**
	 * Fills topBg, middleBg, bottomBg, both button state lists and buttonTextColors from
	 * StyleConfig; buildContentView depends on all of them being set first.
	 */
	@SuppressWarnings("deprecation")
	private void initDrawables(){
		int topRadius = 6;
		// 6dp in pixels, shared by the rounded top corners of topBg and the rounded bottom corners
		// of bottomBg.
		int topRadiusPx = DimenUtil.dpToPx(context, topRadius);
		
		// 리워드뷰 Bg
		GradientDrawable rv_bg = null;
		rv_bg = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0, 0});
		rv_bg.setShape(GradientDrawable.RECTANGLE);		
		// StyleConfig.getColor returns an int that is used here as a dp size, not a color; the
		// same holds for every key ending in _DP below.
		rv_bg.setCornerRadius(DimenUtil.dpToPx(context, StyleConfig.getInstance().getColor("CAMPAIGN_DIALOG_REWARD_VIEW_CORNER_ROUND_DP")));
		rv_bg.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		rv_bg.setStroke(DimenUtil.dpToPx(context, StyleConfig.getInstance().getColor("CAMPAIGN_DIALOG_REWARD_VIEW_STROKE_DP")), Color.parseColor(StyleConfig.getInstance().getText("CAMPAIGN_DIALOG_REWARD_VIEW_LINE_COLOR")));
		rewardBg = rv_bg;
		
		
		// Drawable topBg
		GradientDrawable topBg_t = null;
		// Two equal colors make the TOP_BOTTOM gradient a solid fill; every band and button
		// drawable here uses the same pattern.
		topBg_t = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM , new int[] {
				StyleConfig.getInstance().getColor("CAMPAIGN_DIALOG_TOP_LAYOUT_BG_COLOR"),
				StyleConfig.getInstance().getColor("CAMPAIGN_DIALOG_TOP_LAYOUT_BG_COLOR")
				}); 
		topBg_t.setShape(GradientDrawable.RECTANGLE);
		// Radii come as x/y pairs for top-left, top-right, bottom-right and bottom-left, so only
		// the two top corners are rounded; bottomBg reverses this so the three bands join into one
		// card.
		topBg_t.setCornerRadii(new float[]{topRadiusPx,topRadiusPx,topRadiusPx,topRadiusPx,0,0,0,0});
		topBg_t.setGradientType(GradientDrawable.LINEAR_GRADIENT);		
		this.topBg = topBg_t;
		
		// Drawable middleBg
		GradientDrawable middleBg_t = null;
		middleBg_t = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM , new int[] {
				StyleConfig.getInstance().getColor("CAMPAIGN_DIALOG_MIDDLE_LAYOUT_BG_COLOR"),
				StyleConfig.getInstance().getColor("CAMPAIGN_DIALOG_MIDDLE_LAYOUT_BG_COLOR")
				}); 
		// No corner radii, so the middle band meets the top and bottom bands flush.
		middleBg_t.setShape(GradientDrawable.RECTANGLE);		
		middleBg_t.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		this.middleBg = middleBg_t;
		
		// Drawable bottomBg
		GradientDrawable bottomBg_t = null;
		bottomBg_t = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM , new int[] {
				StyleConfig.getInstance().getColor("CAMPAIGN_DIALOG_BOTTOM_LAYOUT_BG_COLOR"),
				StyleConfig.getInstance().getColor("CAMPAIGN_DIALOG_BOTTOM_LAYOUT_BG_COLOR")
				}); 
		bottomBg_t.setShape(GradientDrawable.RECTANGLE);
		bottomBg_t.setCornerRadii(new float[]{0,0,0,0,topRadiusPx,topRadiusPx,topRadiusPx,topRadiusPx});
		bottomBg_t.setGradientType(GradientDrawable.LINEAR_GRADIENT);		
		this.bottomBg = bottomBg_t;
		
		// 버튼
		// POSITIVE 버튼의 Normal State Drawable
		GradientDrawable positiveBtnBg = null;
		positiveBtnBg = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM , new int[] {
				StyleConfig.getInstance().getColor("CAMPAIGN_DIALOG_POSITIVE_BTN_BG_COLOR"),
				StyleConfig.getInstance().getColor("CAMPAIGN_DIALOG_POSITIVE_BTN_BG_COLOR")
				}); 
		positiveBtnBg.setShape(GradientDrawable.RECTANGLE);		
		positiveBtnBg.setCornerRadius(DimenUtil.dpToPx(context, StyleConfig.getInstance().getColor("CAMPAIGN_DIALOG_BTN_CORNER_ROUND_DP")));
		positiveBtnBg.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		
		// POSITIVE 버튼의 Pressed State Drawable
		GradientDrawable positiveBtnSelectedBg = null;
		positiveBtnSelectedBg = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM , new int[] {
				StyleConfig.getInstance().getColor("CAMPAIGN_DIALOG_POSITIVE_BTN_BG_COLOR"),
				StyleConfig.getInstance().getColor("CAMPAIGN_DIALOG_POSITIVE_BTN_BG_COLOR")
				}); 
		// 125 of 255 is about 49% opacity, so the pressed button shows as a faded copy of its
		// normal color.
		positiveBtnSelectedBg.setAlpha(125); // 투명도
		positiveBtnSelectedBg.setShape(GradientDrawable.RECTANGLE);		
		positiveBtnSelectedBg.setCornerRadius(DimenUtil.dpToPx(context, StyleConfig.getInstance().getColor("CAMPAIGN_DIALOG_BTN_CORNER_ROUND_DP")));
		positiveBtnSelectedBg.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		
		// NEGATIVE 버튼의 Normal State Drawable
		GradientDrawable negativeBtnBg = null;
		negativeBtnBg = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM , new int[] {
				StyleConfig.getInstance().getColor("CAMPAIGN_DIALOG_NEGATIVE_BTN_BG_COLOR"),
				StyleConfig.getInstance().getColor("CAMPAIGN_DIALOG_NEGATIVE_BTN_BG_COLOR")
				}); 
		negativeBtnBg.setShape(GradientDrawable.RECTANGLE);		
		negativeBtnBg.setCornerRadius(DimenUtil.dpToPx(context, StyleConfig.getInstance().getColor("CAMPAIGN_DIALOG_BTN_CORNER_ROUND_DP")));
		negativeBtnBg.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		// The negative button differs from the positive one by this outline stroke, repeated on
		// its pressed variant so the border stays while pressed.
		negativeBtnBg.setStroke(DimenUtil.dpToPx(context, StyleConfig.getInstance().getColor("CAMPAIGN_DIALOG_BTN_STROKE_DP")), Color.parseColor(StyleConfig.getInstance().getText("CAMPAIGN_DIALOG_NEGATIVE_BTN_LINE_COLOR")));
		
		
		// NEGATIVE 버튼의 Pressed State Drawable
		GradientDrawable negativeBtnSelectedBg = null;
		negativeBtnSelectedBg = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM , new int[] {
				StyleConfig.getInstance().getColor("CAMPAIGN_DIALOG_NEGATIVE_BTN_BG_COLOR"),
				StyleConfig.getInstance().getColor("CAMPAIGN_DIALOG_NEGATIVE_BTN_BG_COLOR")
				}); 
		negativeBtnSelectedBg.setShape(GradientDrawable.RECTANGLE);		
		negativeBtnSelectedBg.setAlpha(125); // 투명도
		negativeBtnSelectedBg.setCornerRadius(DimenUtil.dpToPx(context, StyleConfig.getInstance().getColor("CAMPAIGN_DIALOG_BTN_CORNER_ROUND_DP")));
		negativeBtnSelectedBg.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		negativeBtnSelectedBg.setStroke(DimenUtil.dpToPx(context, StyleConfig.getInstance().getColor("CAMPAIGN_DIALOG_BTN_STROKE_DP")), Color.parseColor(StyleConfig.getInstance().getText("CAMPAIGN_DIALOG_NEGATIVE_BTN_LINE_COLOR")));
		
		
		StateListDrawable positiveSld  = new StateListDrawable();
		// StateListDrawable uses the first matching entry, so the pressed entry must be added
		// before WILD_CARD, which matches every state.
		positiveSld.addState(new int[] { android.R.attr.state_pressed }, positiveBtnSelectedBg);
		positiveSld.addState(StateSet.WILD_CARD, positiveBtnBg);
		
		this.positiveBtnBg = positiveSld;
		
		StateListDrawable negativeSld  = new StateListDrawable();
		negativeSld.addState(new int[] { android.R.attr.state_pressed }, negativeBtnSelectedBg);
		negativeSld.addState(StateSet.WILD_CARD, negativeBtnBg);
		
		this.negativeBtnBg = negativeSld;
		
		// Pressed text color string built by ViewHelper.toColorHex from the material button text
		// color with 50 as its second argument, then parsed back with Color.parseColor below.
		String dotHex = ViewHelper.toColorHex(StyleConfig.getInstance().getColor("MATERIAL_STYLE_DIALOG_BTN_TEXT_COLOR"), 50);
		
		// The empty state set matches any state, so it has to stay after the pressed entry.
		int[][] states = new int[][] {
				  new int[] { android.R.attr.state_pressed}, // pressed
				  new int[] {} // default
		};
		int[] colors = new int[] {
				  Color.parseColor(dotHex), // pressed
				  StyleConfig.getInstance().getColor("MATERIAL_STYLE_DIALOG_BTN_TEXT_COLOR")  // default
		};
		this.buttonTextColors = new ColorStateList(states, colors);
	}


	/**
	 * Text colors for both buttons in material style, where the buttons get no background
	 * drawable.
	 */
	private ColorStateList buttonTextColors;
	

	
	/**
	 * Builds lm, a full-screen vertical LinearLayout holding topLayout, mdLayout and btnLayout in
	 * that order; views are created first and most texts and images are filled near the end, then
	 * lm is returned for setContentView.
	 */
	@SuppressWarnings("deprecation")
	private View buildContentView(){
		
		// Item getters are used by position: getImageUrl feeds the top icon, getPackageName the
		// title, getReward the reward text, getCurrency the description and getPoint the badge and
		// overlay choice.
		String posterUrl = this.campaignInfo.getImageUrl();
		String packageName = this.campaignInfo.getPackageName();
		String point = this.campaignInfo.getReward();
		String appName = this.campaignInfo.getCurrency();
		int platform = this.campaignInfo.getPoint();
		
		// Width shared by the middle band, the dividers and the button band; at density 2.0 this
		// is 974px centered or 672px otherwise.
		int grandWidth = this.centered ? DimenUtil.dpToPx(context, 487) :  DimenUtil.dpToPx(context, 336);
		
		// 레이아웃 매니저
		LinearLayout lm = null;
		lm = new LinearLayout(context);
		lm.setOrientation(LinearLayout.VERTICAL);
		lm.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		// Centered mode floats the card in the middle of the screen; otherwise it hangs from the
		// bottom.
		if(this.centered)
			lm.setGravity(Gravity.CENTER);
		else
			lm.setGravity(Gravity.BOTTOM|Gravity.CENTER);
		
		/**
		 * 탑 영역 선언 시작
		 */
		boolean materialStyle = StyleConfig.getInstance().getBoolean("USE_MATERIAL_STYLE_CAMPAIGN_DIALOG");
		
		LinearLayout topLayout = null;
		topLayout = new LinearLayout(context);
		if(centered)
			topLayout.setLayoutParams(new LinearLayout.LayoutParams(DimenUtil.dpToPx(context, 487), DimenUtil.dpToPx(context, 96)));
		else
			topLayout.setLayoutParams(new LinearLayout.LayoutParams(DimenUtil.dpToPx(context, 336), DimenUtil.dpToPx(context, 96)));
		topLayout.setOrientation(LinearLayout.HORIZONTAL);
		topLayout.setGravity(Gravity.CENTER_VERTICAL);
		topLayout.setBackgroundDrawable(this.topBg);
		
		APSize topFrameSize = StyleConfig.getInstance().getSize("CAMPAIGN_DIALOG_APP_ICON_SIZE");

		// 아이콘 프레임 레이아웃
		FrameLayout topIconLayout = new FrameLayout(context);
		// The frame is the icon width plus 30dp, leaving about 15dp on each side of the centered
		// icon; its height is 96dp in both modes, matching topLayout.
		topIconLayout.setLayoutParams(new LinearLayout.LayoutParams(DimenUtil.dpToPx(context, 30 + topFrameSize.getWidth()), DimenUtil.dpToPx(context, (this.centered ? 96 : 96))));
		
		// 앱 아이콘 뷰 
		ImageView iv_topIcon = new RoundedImageView(context, DimenUtil.dpToPx(context, 10));
		// Icon size comes from CAMPAIGN_DIALOG_APP_ICON_SIZE and it is drawn by a RoundedImageView
		// with a 10dp radius; its bitmap is loaded at the end of this method.
		FrameLayout.LayoutParams topIconParams =  new FrameLayout.LayoutParams(DimenUtil.dpToPx(context, topFrameSize.getWidth()), DimenUtil.dpToPx(context, topFrameSize.getHeight()));
		topIconParams.gravity = Gravity.CENTER;
		iv_topIcon.setLayoutParams(topIconParams);
		topIconLayout.addView(iv_topIcon);
		
		// 아이콘 프레임 영역 설정
		ImageView iv_icon = new ImageView(context);
		// A fixed 37dp overlay stacked over the icon in the same FrameLayout; its visibility is
		// decided later from platform.
		FrameLayout.LayoutParams iv_iconParams =  new FrameLayout.LayoutParams(DimenUtil.dpToPx(context, 37), DimenUtil.dpToPx(context, 37));
		iv_iconParams.gravity = Gravity.CENTER;
		iv_icon.setLayoutParams(iv_iconParams);
		topIconLayout.addView(iv_icon);
		
		topLayout.addView(topIconLayout);
		
		/**
		 * 텍스트 레이아웃
		 */
		LinearLayout topTextLayout = new LinearLayout(context);
		// Zero width with weight 1 lets the text column take whatever width the icon frame leaves.
		topTextLayout.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
		topTextLayout.setOrientation(LinearLayout.VERTICAL);
		topTextLayout.setGravity(Gravity.CENTER_VERTICAL);
		
		// 탑 앱 이름 텍스트뷰
		LinearLayout.LayoutParams pkgNameParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// The 16dp right margin keeps the one-line title away from the card edge.
		pkgNameParams.rightMargin = DimenUtil.dpToPx(context, 16);
		TextView topName = new TextView(context); 
		topName.setLayoutParams(pkgNameParams);
		topName.setMaxLines(1);
		topTextLayout.addView(topName);
		
		/**
		 * 뱃지와 리워드 뷰를 가진 레이아웃
		 */
		LinearLayout middleLayout = new LinearLayout(context);
		// A fixed 20dp row for the badge and reward, placed 9dp below the title.
		LinearLayout.LayoutParams middleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(context, 20));
		middleParams.topMargin = DimenUtil.dpToPx(context, 9);
		middleLayout.setLayoutParams(middleParams);
		middleLayout.setOrientation(LinearLayout.HORIZONTAL);
		middleLayout.setGravity(Gravity.CENTER_VERTICAL);
		topTextLayout.addView(middleLayout);
		
		
		// 플랫폼에 뱃지 뷰
		TextView tv_middle_platform = new TextView(context);
		APSize badgeSize = StyleConfig.getInstance().getSize("CAMPAIGN_DIALOG_BADGE_SIZE");
		tv_middle_platform.setLayoutParams(new LinearLayout.LayoutParams(DimenUtil.dpToPx(context, badgeSize.getWidth()), DimenUtil.dpToPx(context, badgeSize.getHeight())));
		tv_middle_platform.setSingleLine();
		tv_middle_platform.setIncludeFontPadding(false);
		tv_middle_platform.setGravity(Gravity.CENTER);
		
		// Half the badge height as the radius gives a pill shape; a 20dp badge at density 2 is
		// 40px tall with a 20px radius.
		int cornerRadius = (DimenUtil.dpToPx(context, badgeSize.getHeight())) / 2;
		
		// Badge text color, background color and label all depend on platform, the value read by
		// getPoint.
		int platformTextColor = ViewHelper.getBadgeTextColor(platform);
		int platformBgColor = ViewHelper.getBadgeColor(platform);

		GradientDrawable d = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM , new int[] {
				platformBgColor,
				platformBgColor
				}); 
		d.setShape(GradientDrawable.RECTANGLE);		
		d.setCornerRadius(cornerRadius);
		d.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		
		String labelTxt = ViewHelper.getLabelText(options, platform);
		
		tv_middle_platform.setBackgroundDrawable(d);
		
		ViewHelper.applyStyledText(tv_middle_platform, labelTxt, StyleConfig.getInstance().getColor("CAMPAIGN_DIALOG_BADGE_TEXT_SIZE_DP"), platformTextColor, null, Typeface.NORMAL, 1, TextUtils.TruncateAt.END, false);
		
		// Labels over 9 characters drop 6dp below the configured size, so a configured 11 with a
		// 10-character label gives 5dp; shorter or null labels keep the configured size.
		if(labelTxt != null && labelTxt.length() > 9)
			tv_middle_platform.setTextSize(TypedValue.COMPLEX_UNIT_DIP, StyleConfig.getInstance().getColor("CAMPAIGN_DIALOG_BADGE_TEXT_SIZE_DP") - 6);
		
		middleLayout.addView(tv_middle_platform);
		
		
		// 리워드 텍스트뷰
		TextView tv_middle_point = new TextView(context);
		APSize rewardSize = StyleConfig.getInstance().getSize("CAMPAIGN_DIALOG_REWARD_VIEW_SIZE");
		// MATCH_PARENT width fills what the badge leaves in the row; only the height comes from
		// CAMPAIGN_DIALOG_REWARD_VIEW_SIZE, and the text is set near the end.
		LinearLayout.LayoutParams pointParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(context, rewardSize.getHeight()));
		pointParams.leftMargin = DimenUtil.dpToPx(context, 8);
		
		tv_middle_point.setLayoutParams(pointParams);
		tv_middle_point.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		
		middleLayout.addView(tv_middle_point);
		
		topLayout.addView(topTextLayout);
		
		lm.addView(topLayout);
		
		/**
		 *  MIDDLE 영역 선언 시작
		 *  
		 *  가로 - 336, center 487
		 */
		LinearLayout mdLayout = new LinearLayout(context);
		mdLayout.setLayoutParams(new LinearLayout.LayoutParams(grandWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
		mdLayout.setOrientation(LinearLayout.VERTICAL);			
		mdLayout.setBackgroundDrawable(this.middleBg);
		
		// 메인 이미지 뷰
		int mainImgWidth = DimenUtil.dpToPx(context,336);
		// Despite its name this holds a height: scaleHeight keeps a 720:376 ratio for an image
		// 336dp wide.
		mainImgWidth = this.scaleHeight(mainImgWidth); // 너비에 비례한 이미지 높이
		
		ImageView imageView = new ImageView(context);
		imageView.setLayoutParams( new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mainImgWidth));
		
		LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(context, 1));
		lineParams.gravity = Gravity.CENTER;
		View line;

		
		// The image shows only when it is not hidden, the card is not centered, and getCategory
		// has more than 4 characters, in which case that value is loaded as the image source;
		// otherwise the image is set to GONE and its height goes to the description.
		if(this.hideImage || this.centered || this.campaignInfo.getCategory() == null || this.campaignInfo.getCategory().length() <= 4){

			// In material style an extra divider with a hard-coded color is added where the image
			// would be, inset by DIALOG_DIVIDER_LR_PADDING on each side.
			if(materialStyle){

	    		int lrPadding = StyleConfig.getInstance().getColor("DIALOG_DIVIDER_LR_PADDING");
	    		
	    		line = new ImageView(context);
	    		// For a 336dp band and a padding of 16, the line spans 336 - 32 = 304dp, in
	    		// pixels.
	    		lineParams.width = grandWidth - DimenUtil.dpToPx(context, (lrPadding * 2));
	    		line.setLayoutParams(lineParams);
	    		line.setBackgroundColor(Color.parseColor("#251904"));
	    		
	    		mdLayout.addView(line);
	    	}
			
			imageView.setVisibility(View.GONE);
		}else{
			// The view's layout params already fix its on-screen size to full width by the scaled
			// height.
			ImageLoader.loadImage(context, this.campaignInfo.getCategory(), imageView, 0, 0, null);
			// 이미지가 보이면 설명 영역은 이미지 높이만큼 늘리지 않음
			mainImgWidth = 0;
		}
		
		// Added in both branches so the band's child order stays fixed; a GONE view takes no
		// space.
		mdLayout.addView(imageView);
		
		LinearLayout mdContent = null;
		mdContent = new LinearLayout(context);
		
		// Centered mode uses a fixed 103dp; otherwise 124dp plus mainImgWidth, which is the scaled
		// image height when the image is hidden and 0 when it shows. At density 2 with no image
		// that is 248 + 350 = 598px.
		if(this.centered)
			mdContent.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(context, 103)));
		else
			mdContent.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(context, 124) + mainImgWidth));
		
		mdContent.setOrientation(LinearLayout.HORIZONTAL);			
		mdContent.setVerticalScrollBarEnabled(true);
		
		// 설명 텍스트뷰
		TextView tv_middle_description = new TextView(context);
		LinearLayout.LayoutParams descriptionParams = 
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		descriptionParams.gravity = Gravity.TOP;
		descriptionParams.leftMargin = DimenUtil.dpToPx(context, 15);
		descriptionParams.rightMargin = DimenUtil.dpToPx(context, 15);
		tv_middle_description.setLayoutParams(descriptionParams);
		// ScrollingMovementMethod lets long text scroll inside the fixed-height area instead of
		// growing the card.
		tv_middle_description.setMovementMethod(new ScrollingMovementMethod());
		// The leading newline puts one blank line above the text; 0 is passed where the title and
		// button calls pass 1.
		ViewHelper.applyStyledText(tv_middle_description, "\n" + appName, StyleConfig.getInstance().getColor("CAMPAIGN_DIALOG_DESC_TEXT_SIZE_DP"), Color.parseColor(StyleConfig.getInstance().getText("CAMPAIGN_DIALOG_DESC_TEXT_COLOR")), null, Typeface.NORMAL, 0, TextUtils.TruncateAt.END, false);
		tv_middle_description.setPadding(0, DimenUtil.dpToPx(context, 0), 0, DimenUtil.dpToPx(context, 3));
		
		mdContent.addView(tv_middle_description);
		mdLayout.addView(mdContent);


		// A fresh params object, because the earlier one may already be attached to the material
		// divider.
		lineParams = new LinearLayout.LayoutParams(grandWidth, DimenUtil.dpToPx(context, 1));
		
		line = new ImageView(context);
		// Material style insets the bottom divider and centers it; otherwise it spans the full
		// band width.
		if(materialStyle){

    		int lrPadding = StyleConfig.getInstance().getColor("DIALOG_DIVIDER_LR_PADDING");
    		lineParams.width = grandWidth - DimenUtil.dpToPx(context, (lrPadding * 2));
    		lineParams.gravity = Gravity.CENTER;
    		line.setLayoutParams(lineParams);
    		
    	}else{
			line.setLayoutParams(lineParams);
    	}
		
		line.setBackgroundColor(Color.parseColor(StyleConfig.getInstance().getText("CAMPAIGN_DIALOG_BOTTOM_DIVIDER_COLOR")));
		
		mdLayout.addView(line);
		
		APSize btnPositiveSize = StyleConfig.getInstance().getSize("CAMPAIGN_DIALOG_POSITIVE_BTN_SIZE");
		APSize btnNegativeSize = StyleConfig.getInstance().getSize("CAMPAIGN_DIALOG_NEGATIVE_BTN_SIZE");
		
		LinearLayout btnLayout = new LinearLayout(context);
		// Band height is the positive button height plus 32dp, about 16dp above and below the
		// buttons; it carries bottomBg with the rounded lower corners.
		LinearLayout.LayoutParams btnlayoutParams = new LinearLayout.LayoutParams(grandWidth, DimenUtil.dpToPx(context, 32 + btnPositiveSize.getHeight()));
		
		// Material style right-aligns the buttons; otherwise they are centered as a pair.
		if(materialStyle)
			btnLayout.setGravity(Gravity.RIGHT|Gravity.CENTER);
		else
			btnLayout.setGravity(Gravity.CENTER);
		
		btnlayoutParams.bottomMargin = DimenUtil.dpToPx(context, 16);
		btnLayout.setLayoutParams(btnlayoutParams);
		btnLayout.setOrientation(LinearLayout.HORIZONTAL);
		btnLayout.setBackgroundDrawable(this.bottomBg);
		
		
		// When true the negative button comes first, and the margins below change so the gap stays
		// between the buttons, plus an edge margin in material style.
		boolean changeExchageBtnPosition = StyleConfig.getInstance().getBoolean("CAMPAIGN_DIALOG_EXCHANGE_BTN_POSITION");
		
		// 긍정버튼
		TextView btnPositive = new TextView(context);
		LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(DimenUtil.dpToPx(context, btnPositiveSize.getWidth()), DimenUtil.dpToPx(context, btnPositiveSize.getHeight()));
		btnParams.gravity = Gravity.CENTER;
		// The positive button's right margin is the gap to the negative button when it comes first
		// (8 or 16dp); when it comes last it is the edge margin (5dp in material style, 0
		// otherwise).
		if (changeExchageBtnPosition){
			if(materialStyle)
				btnParams.rightMargin = DimenUtil.dpToPx(context, 5);
			else
				btnParams.rightMargin = 0;
		}else{
			if(materialStyle)
				btnParams.rightMargin = DimenUtil.dpToPx(context, 8);
			else
				btnParams.rightMargin = DimenUtil.dpToPx(context, 16);
		}
		
		btnPositive.setLayoutParams(btnParams);
		btnPositive.setGravity(Gravity.CENTER);
		ViewHelper.applyStyledText(btnPositive, this.options.positiveText, StyleConfig.getInstance().getColor("CAMPAIGN_DIALOG_POSITIVE_BTN_TEXT_SIZE_DP"), Color.parseColor(StyleConfig.getInstance().getText("CAMPAIGN_DIALOG_POSITIVE_BTN_TEXT_COLOR")), null, Typeface.NORMAL, 1, TextUtils.TruncateAt.END, false);
		
		// Material style colors only the text, which fades when pressed; otherwise the button gets
		// a shaped background that fades when pressed.
		if(materialStyle)
			btnPositive.setTextColor(this.buttonTextColors);
		else
			btnPositive.setBackgroundDrawable(this.positiveBtnBg);
		
		// The caller's listener is attached as given; this method adds no dismiss call to it.
		btnPositive.setOnClickListener(this.confirmListener);

		
		// 부정 버튼
		TextView btnNegative = new TextView(context);
		LinearLayout.LayoutParams btnParams2 = new LinearLayout.LayoutParams(DimenUtil.dpToPx(context, btnNegativeSize.getWidth()), DimenUtil.dpToPx(context, btnNegativeSize.getHeight()));
		btnParams2.gravity = Gravity.CENTER;
		// Mirrors the positive button: the first button's right margin is the gap between the two,
		// and the last one's is the edge margin.
		if (changeExchageBtnPosition){
			if(materialStyle){
				btnParams2.rightMargin = DimenUtil.dpToPx(context, 8);
			}else
				btnParams2.rightMargin = DimenUtil.dpToPx(context, 10);
			
		}else{
			if(materialStyle)
				btnParams2.rightMargin = DimenUtil.dpToPx(context, 15);
			else
				btnParams2.rightMargin = 0;
			
		}
		
		btnNegative.setLayoutParams(btnParams2);
		btnNegative.setGravity(Gravity.CENTER);
		ViewHelper.applyStyledText(btnNegative, this.options.negativeText, StyleConfig.getInstance().getColor("CAMPAIGN_DIALOG_NEGATIVE_BTN_TEXT_SIZE_DP"), Color.parseColor(StyleConfig.getInstance().getText("CAMPAIGN_DIALOG_NEGATIVE_BTN_TEXT_COLOR")), null, Typeface.NORMAL, 1, TextUtils.TruncateAt.END, false);
		
		if(materialStyle)
			btnNegative.setTextColor(this.buttonTextColors);
		else
			btnNegative.setBackgroundDrawable(this.negativeBtnBg);
		
		// The negative button closes the dialog through a listener that holds this instance.
		btnNegative.setOnClickListener(new DefaultCampaignDialogDismissClickListener(this));
		
		// The flag only changes the order in which the buttons are added; both listeners stay the
		// same.
		if (changeExchageBtnPosition) { // true일 경우 부정 버튼이 먼저
			btnLayout.addView(btnNegative);
			btnLayout.addView(btnPositive);
		} else { // false일 경우 긍정 버튼이 먼저
			btnLayout.addView(btnPositive);
			btnLayout.addView(btnNegative);
		}
		
		lm.addView(mdLayout);
		lm.addView(btnLayout);
		
		
		// Only platform values 16, 26 and 27 show the asset image over the app icon; every other
		// value hides the overlay.
		if(platform == 16 || platform == 26 || platform == 27){
			iv_icon.setVisibility(View.VISIBLE);
			// 재생 아이콘
			AssetImageLoader.loadImage(context, "igaw_ap_ic_play.png", iv_icon, false);
		}else{
			iv_icon.setVisibility(View.GONE);
		}
		
		// 탑 앱 이름 뷰
		ViewHelper.applyStyledText(topName, packageName, StyleConfig.getInstance().getColor("CAMPAIGN_DIALOG_TITLE_TEXT_SIZE_DP"), Color.parseColor(StyleConfig.getInstance().getText("CAMPAIGN_DIALOG_TITLE_TEXT_COLOR")), null, Typeface.NORMAL, 1, TextUtils.TruncateAt.END, true);
		
		// 미들 리워드 뷰
		int rewardSize_t  = StyleConfig.getInstance().getColor("CAMPAIGN_DIALOG_REWARD_VIEW_TEXT_SIZE_DP");
		// Long rewards shrink the text: 9 or more characters lose 4dp, 7 or 8 lose 2dp. For
		// example, a configured 14 with 7 characters gives 12.
		if(point != null && point.length() >= 9)
			rewardSize_t -= 4;
		else if(point != null && point.length() >= 7)
			rewardSize_t -= 2;
		
		// Hidden when the reward is null or empty; its text is still applied below.
		if(point == null || point.length() < 1)
			tv_middle_point.setVisibility(View.GONE);
		
		ViewHelper.applyStyledText(tv_middle_point, "+" + point, rewardSize_t, Color.parseColor(StyleConfig.getInstance().getText("CAMPAIGN_DIALOG_REWARD_VIEW_TEXT_COLOR")), null, Typeface.NORMAL, 1, TextUtils.TruncateAt.END, true);
		
		
		// 탑 아이콘 이미지
		ImageLoader.prepare(context);
		// The icon is requested at the exact pixel size of its view, taken from
		// CAMPAIGN_DIALOG_APP_ICON_SIZE.
		ImageLoader.loadImage(context, posterUrl, iv_topIcon, DimenUtil.dpToPx(context, topFrameSize.getWidth()), DimenUtil.dpToPx(context, topFrameSize.getHeight()), null);
		
		return lm;
	}
	
	/**
	 * Converts a width to the height that keeps a 720:376 ratio; 672px gives 672 / 720 * 376 =
	 * 350.9, truncated by the int cast to 350.
	 */
	private int scaleHeight(int height){ // 비율 변환
		return (int)((double)height/720.0 * 376.0);
	}
	
	
	
	/**
	 * Sets up window dimming and animation, then creates the drawables before the view tree, since
	 * buildContentView reads them.
	 */
	@Override 
	public void onCreate(Bundle savedInstanceState){ 
		super.onCreate(savedInstanceState);
		
		int opacity_t = StyleConfig.getInstance().getColor("DIALOG_BG_OPACITY");
		
		// DIALOG_BG_OPACITY is read as a percentage, so 70 gives a dimAmount of 0.7.
		final float background_opacity = ((float)opacity_t/(float)100.0);
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(); 
		// dimAmount only has an effect while FLAG_DIM_BEHIND is set.
		params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND; 
		params.dimAmount = background_opacity;
		params.windowAnimations = R.style.IGAWDialogAnimationFromBottom;
		
		this.getWindow().setAttributes(params); 
		
		
		 
		this.initDrawables();
		this.setContentView(buildContentView());
	} 


	/**
	 * Runs ViewCleaner.clean over the whole decor view, which contains every view built by
	 * buildContentView.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		
		ViewCleaner.clean(this.getWindow().getDecorView());
	}

	/**
	 * FLAG_SHOW_WHEN_LOCKED, which lets the window appear over the lock screen, is added only when
	 * the stored preference is true; the default of false leaves the window flags unchanged.
	 */
	@Override
	public void onAttachedToWindow() {
		PreferenceHelper prefHelper = PreferenceHelper.getInstance();
		if(prefHelper.getBoolean2(context, "adpopcorn_sdk_flag", "use_flag_show_When_locked_sp", false))
			getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
	}	
	
}
