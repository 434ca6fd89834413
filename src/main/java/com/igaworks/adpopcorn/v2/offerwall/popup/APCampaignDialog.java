/*
 * Builds a modal campaign-detail popup entirely in code. It has a colored title bar holding the
 * icon, title, reward condition and reward text, a scrolling white body with participation steps
 * and a description, and a row with close and participate buttons. The constructor only stores its
 * inputs. onCreate then runs initValue, which resolves colors from AdPOPcornStyler.themeStyle,
 * reads the display scales and builds the background drawables, and only afterwards initLayout,
 * which reads those fields to size and style every view. Sizes are design units multiplied by a
 * width or height scale, with wider values for landscape.
 */
package com.igaworks.adpopcorn.v2.offerwall.popup;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils.TruncateAt;
import android.util.StateSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.igaworks.adpopcorn.v2.common.APDisplayUtils;
import com.igaworks.adpopcorn.v2.common.APDownloader;
import com.igaworks.adpopcorn.v2.common.APLanguage;
import com.igaworks.adpopcorn.v2.common.APResourceManager;
import com.igaworks.adpopcorn.v2.offerwall.model.APOfferwallCampaignModel;
import com.igaworks.adpopcorn.v2.offerwall.view.RoundedImageView;
import com.igaworks.adpopcorn.v2.style.AdPOPcornStyler;
import com.igaworks.util.RecycleUtils;

import org.json.JSONObject;

public class APCampaignDialog extends Dialog{

/**
 * Supplied by the caller and attached unchanged to the participate button; this class never
 * invokes it, and the close button uses its own listener instead.
 */
private View.OnClickListener moveButtonListener;
	
	/**
	 * Filled only by initValue; initLayout assigns them as view backgrounds, so they would still
	 * be null if layout were built before initValue ran.
	 */
	private GradientDrawable rewardBorder, titleBarBg, contentsBg, posBtnNormalBg, posBtnPressedBg, negBtnNormalBg, negBtnPressedBg; 
    private StateListDrawable positiveBtnStateDrawable, negativeBtnStateDrawable;	
	/**
	 * Each color is kept twice: the int form feeds GradientDrawable fills, while the string form
	 * goes through Color.parseColor for strokes and text colors.
	 */
	private int themeColorInt, positiveBtnColorInt, positiveBtnPressedColorInt;
	private String themeColor, textThemeColor, positiveBtnColor, positiveBtnPressedColor;
	
	private APOfferwallCampaignModel model;
	private APLanguage apLanguage;
	/**
	 * Plain-text blocks whose newlines become HTML line breaks before display; they must be
	 * non-null by the time initLayout runs, since replaceAll is called on them directly.
	 */
	private String participationStep = "", campaignDescription = "";
	/**
	 * Multipliers from APDisplayUtils; each size below is a design value times one of them,
	 * truncated to int, e.g. 660 × 0.5 gives a 330 px portrait width.
	 */
	private double widthScale, heightScale;
	private Context context;

	/**
	 * Selects the 974-unit frame with 960-unit inner rows instead of the 660-unit portrait widths.
	 */
	private boolean landscapeDialog = false;
	
	/**
	 * dialogStyle goes straight to Dialog as its theme; no view is created here, so all layout
	 * work waits for onCreate.
	 */
	public APCampaignDialog(Context context, 
							int dialogStyle,
							APOfferwallCampaignModel model, 
							APLanguage apLanguage, 
							View.OnClickListener moveButtonListener,
							String participationStep,
							String campaignDescription,
							boolean landscapeDialog){
		
		super(context, dialogStyle);
		
		this.context = context;
		this.model = model;		
		this.participationStep = participationStep;
		this.campaignDescription = campaignDescription;
		this.apLanguage = apLanguage;
		this.moveButtonListener = moveButtonListener;
		this.landscapeDialog = landscapeDialog;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Set Dim Background
		WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
	    // The window's attributes are replaced with a brand-new LayoutParams object, so the only
	    // values set here are FLAG_DIM_BEHIND and a 0.6 dim amount.
	    lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
	    lpWindow.dimAmount = 0.6f;

	    final Window window = getWindow();
	    window.setAttributes(lpWindow);

	    // initValue must run first: initLayout reads the scales, color strings and state drawables
	    // it creates, and would otherwise build views with zero sizes and null backgrounds.
	    this.initValue();
	    View view = this.initLayout();
	    setContentView(view);		
	}
	
	/**
	 * Resolves the palette and then builds the drawables. With a custom themeColor, the button
	 * colors come from btnThemeColor and btnPressedThemeColor when those are customized, and
	 * otherwise fall back to the theme color itself, so with only a theme set the normal and
	 * pressed buttons share one color. Without a custom theme, fixed default ints and strings are
	 * used.
	 */
	@SuppressWarnings("deprecation")
	private void initValue(){
		// Set Color
		if(AdPOPcornStyler.themeStyle.themeColor != AdPOPcornStyler.themeStyle.DEFAULT_THEME){
						
			// One specific theme value is swapped for a fixed replacement in both string and int
			// form; every other custom value is used as given.
			if(AdPOPcornStyler.themeStyle.themeColor == 0xff263147){
				themeColor = "#ff242934";
				themeColorInt = Color.parseColor("#ff242934");
			}else{
				// others
				themeColor = String.format("#%08x", AdPOPcornStyler.themeStyle.themeColor);
				themeColorInt = AdPOPcornStyler.themeStyle.themeColor;
			}
			
			
			if(AdPOPcornStyler.themeStyle.btnThemeColor != AdPOPcornStyler.themeStyle.DEFAULT_BTN_THEME){
				positiveBtnColor = String.format("#%08x", AdPOPcornStyler.themeStyle.btnThemeColor);				
				positiveBtnColorInt = AdPOPcornStyler.themeStyle.btnThemeColor;
			}else{
				positiveBtnColor = String.format("#%08x", AdPOPcornStyler.themeStyle.themeColor);
				positiveBtnColorInt = AdPOPcornStyler.themeStyle.themeColor;
			}
			
			if(AdPOPcornStyler.themeStyle.btnPressedThemeColor != AdPOPcornStyler.themeStyle.DEFAULT_BTN_PRESSED_THEME){
				positiveBtnPressedColor = String.format("#%08x", AdPOPcornStyler.themeStyle.btnPressedThemeColor);
				positiveBtnPressedColorInt = AdPOPcornStyler.themeStyle.btnPressedThemeColor;
			}else{
				positiveBtnPressedColor = String.format("#%08x", AdPOPcornStyler.themeStyle.themeColor);
				positiveBtnPressedColorInt = AdPOPcornStyler.themeStyle.themeColor;
			}
		}else{
			// Default
			themeColorInt = 0xff59c079;
			positiveBtnColorInt = 0xff00a681;
			positiveBtnPressedColorInt = 0xff008d6e;
			
			themeColor = "#ff59c079";
			positiveBtnColor = "#00a681";
			positiveBtnPressedColor = "#008d6e";
		}
		
		// Checked outside the theme branch, so a custom text color applies even under the default
		// theme; it colors the two section headings in the body.
		if(AdPOPcornStyler.themeStyle.textThemeColor != AdPOPcornStyler.themeStyle.DEFAULT_TEXT_THEME){
			textThemeColor = String.format("#%08x", AdPOPcornStyler.themeStyle.textThemeColor);
		}else{
			textThemeColor = "#ff262626";
		}
		
		// Set scale
		widthScale = APDisplayUtils.getWidthScale();
		heightScale = APDisplayUtils.getHeightScale();
		
		// Reward Border
        rewardBorder = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {themeColorInt,themeColorInt});
        rewardBorder.setShape(GradientDrawable.RECTANGLE);
        // The corner radius scales with width, e.g. 30 px at widthScale 2, while the stroke width
        // of 2 is in raw, unscaled pixels.
        rewardBorder.setCornerRadius((int)(15.f * widthScale));
        rewardBorder.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        rewardBorder.setStroke(2, Color.parseColor("#0bb204"));
        
        // Title Background
        int rad = 0;
        titleBarBg = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{themeColorInt,themeColorInt});
        titleBarBg.setShape(GradientDrawable.RECTANGLE);
        titleBarBg.setCornerRadii(new float[]{rad, rad, rad, rad, 0, 0, 0, 0});
        titleBarBg.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        
        // Dialog Background
        contentsBg = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Color.WHITE,Color.WHITE});
        contentsBg.setShape(GradientDrawable.RECTANGLE);
        contentsBg.setCornerRadii(new float[]{0, 0, 0, 0, rad, rad, rad, rad});
        contentsBg.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        
        // Positive Button - Normal
        posBtnNormalBg = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{positiveBtnColorInt,positiveBtnColorInt});
        posBtnNormalBg.setShape(GradientDrawable.RECTANGLE);
        posBtnNormalBg.setCornerRadii(new float[]{rad, rad, rad, rad, rad, rad, rad, rad});
        posBtnNormalBg.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        posBtnNormalBg.setStroke(1, (Color.parseColor("#ff07bf3f")));
        
        // Positive Button - Pressed
        posBtnPressedBg = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{positiveBtnPressedColorInt,positiveBtnPressedColorInt});
        posBtnPressedBg.setShape(GradientDrawable.RECTANGLE);
        posBtnPressedBg.setCornerRadii(new float[]{rad, rad, rad, rad, rad, rad, rad, rad});
        posBtnPressedBg.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        posBtnPressedBg.setStroke(1, (Color.parseColor("#ff07bf3f")));
        
        // Positive Button State
        positiveBtnStateDrawable = new StateListDrawable();
        // A StateListDrawable uses the first matching entry, so the pressed entry must come before
        // WILD_CARD, which matches every state.
        positiveBtnStateDrawable.addState(new int[]{android.R.attr.state_pressed}, posBtnPressedBg);
        positiveBtnStateDrawable.addState(StateSet.WILD_CARD, posBtnNormalBg);
        
        // Negative Button - Normal
        negBtnNormalBg = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{themeColorInt,themeColorInt});
        negBtnNormalBg.setShape(GradientDrawable.RECTANGLE);
        negBtnNormalBg.setCornerRadii(new float[]{rad, rad, rad, rad, rad, rad, rad, rad});
        negBtnNormalBg.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        // themeColor is parsed here, so every branch above must leave it as a string
        // Color.parseColor accepts.
        negBtnNormalBg.setStroke(1, (Color.parseColor(themeColor)));
        
        // Negative Button - Pressed
        negBtnPressedBg = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{themeColorInt,themeColorInt});
        negBtnPressedBg.setShape(GradientDrawable.RECTANGLE);
        negBtnPressedBg.setCornerRadii(new float[]{rad, rad, rad, rad, rad, rad, rad, rad});
        negBtnPressedBg.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        negBtnPressedBg.setStroke(1, (Color.parseColor(themeColor)));
        
        // Negative Button State
        negativeBtnStateDrawable = new StateListDrawable();
        negativeBtnStateDrawable.addState(new int[]{android.R.attr.state_pressed}, negBtnPressedBg);
        negativeBtnStateDrawable.addState(StateSet.WILD_CARD, negBtnNormalBg);
	}

	@Override
	protected void onStop() {
		super.onStop();
		
		// Once the dialog stops, its whole window decor view tree, including the icon and play
		// image views, is handed to RecycleUtils.recursiveRecycle.
		RecycleUtils.recursiveRecycle(getWindow().getDecorView());
	}
	
	/**
	 * Init Layout
	 * @return Full Dialog View
	 */
	private View initLayout() {
	    // Model fields are read up front; rewardCondition comes from the model's
	    // dialog-constructor JSON and is an empty string on any problem.
	    String imageUrl = this.model.getIconImgUrl();
	    String campaignName = this.model.getTitle();
	    String campaignItemRewardInfo = this.model.getCampaignRewardInfo();
	    String rewardCondition = getRewardCondition(this.model.getDialogConstructor());
	    int badgeTypeCode = this.model.getCampaignTypeCode();
	    
	    int rewardItemSize = 0;
	    
	    // The apLanguage.rewardInfo1 prefix is prepended unless there is exactly one reward item;
	    // a null list, an empty list or two or more items all keep it.
	    boolean earnMaxInfo = true;
	    if(this.model.getRewardItem() != null) {
	    	rewardItemSize = this.model.getRewardItem().size();
	    	if(rewardItemSize == 1) {
	    		earnMaxInfo = false;
	    	}
	    }
	    
	    // Dialog Root Layout
	    LinearLayout dialogRootLl = new LinearLayout(context);
	    dialogRootLl.setOrientation(LinearLayout.VERTICAL);
	    dialogRootLl.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	    dialogRootLl.setGravity(Gravity.CENTER);
	    
	    FrameLayout dialogFl = new FrameLayout(context);
	    // The outer frame fixes the dialog width at 974 units in landscape or 660 in portrait, and
	    // its height wraps the content.
	    if(landscapeDialog) dialogFl.setLayoutParams(new LinearLayout.LayoutParams((int)(974.f * widthScale), LinearLayout.LayoutParams.WRAP_CONTENT));
	    else dialogFl.setLayoutParams(new LinearLayout.LayoutParams((int)(660.f * widthScale), LinearLayout.LayoutParams.WRAP_CONTENT));
	    
	    // Dialog Layout
	    LinearLayout dialogLayout = new LinearLayout(context);
	    // Only landscape sets explicit params and a 15-unit bottom padding; in portrait the layout
	    // receives the frame's default params when it is added.
	    if(landscapeDialog) {
	    	LinearLayout.LayoutParams dialogViewParams = new LinearLayout.LayoutParams((int)(974.f * widthScale), LinearLayout.LayoutParams.WRAP_CONTENT);
	    	dialogLayout.setPadding(0, 0, 0, (int)(15.f * heightScale));
	    	dialogLayout.setLayoutParams(dialogViewParams);
	    }
	    
	    dialogLayout.setOrientation(LinearLayout.VERTICAL);
	    dialogLayout.setGravity(Gravity.CENTER);
	    
	    // Title Bar
	    LinearLayout titleLl = new LinearLayout(context);
	    // The title bar is a vertical stack with a weight-1 spacer above the colored row. In
	    // portrait the row is as tall as the bar (180 units), so the spacer gets nothing. In
	    // landscape the row is 176 units, so at heightScale 1 the spacer takes the remaining 4 px.
	    if(landscapeDialog) titleLl.setLayoutParams(new LinearLayout.LayoutParams((int)(974.f * widthScale), (int)(180.f * heightScale)));
	    else titleLl.setLayoutParams(new LinearLayout.LayoutParams((int)(660.f * widthScale), (int)(180.f * heightScale)));
	    
	    titleLl.setOrientation(LinearLayout.VERTICAL);
	    
	    View emptyView = new View(context);
	    emptyView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
	    
	    LinearLayout parentLayout = new LinearLayout(context);
	    LinearLayout.LayoutParams parentParams;
	    if(landscapeDialog) parentParams = new LinearLayout.LayoutParams((int)(960.f * widthScale), (int)(176.f * heightScale));
	    else parentParams= new LinearLayout.LayoutParams((int)(660.f * widthScale), (int)(180.f * heightScale));
	    
	    parentLayout.setLayoutParams(parentParams);
	    parentLayout.setOrientation(LinearLayout.HORIZONTAL);
	    parentLayout.setGravity(Gravity.CENTER_VERTICAL);
	    // Equal 24-unit padding on every side, with horizontal values scaled by width and vertical
	    // ones by height.
	    parentLayout.setPadding((int)(24.f * widthScale), (int)(24.f * heightScale), (int)(24.f * widthScale), (int)(24.f * heightScale));
	    parentLayout.setBackgroundDrawable(titleBarBg);
	    
	    titleLl.addView(emptyView);
	    titleLl.addView(parentLayout);
		
		// Icon FrameLayout
	    FrameLayout iconFl = new FrameLayout(context);
		// The icon frame and the icon both use widthScale for width and height, so they stay
		// square; at widthScale 1.5 they are 192 × 192 px, with a 21 px gap before the text
		// column.
		LinearLayout.LayoutParams iconFlParams = new LinearLayout.LayoutParams((int)(128.f * widthScale), (int)(128.f * widthScale));
	    iconFlParams.rightMargin = (int)(14.f * widthScale);
	    iconFl.setLayoutParams(iconFlParams);
		
		// Icon ImageView
		RoundedImageView campaignIcon = new RoundedImageView(context, (float) (10.f * widthScale));
	    FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams((int)(128.f * widthScale), (int)(128.f * widthScale)); 
	    campaignIcon.setLayoutParams(iconParams);
	    
	    iconFl.addView(campaignIcon);
	
	    // Play Icon
		ImageView playIcon = new ImageView(context);
	    // The play image is centered over the icon in the same FrameLayout and is added after it,
	    // so it draws on top.
	    FrameLayout.LayoutParams playParams = new FrameLayout.LayoutParams((int)(74.f * widthScale), (int)(74.f * widthScale));
	    playParams.gravity = Gravity.CENTER;
	    playIcon.setLayoutParams(playParams);
	    
	    iconFl.addView(playIcon);
		
	    parentLayout.addView(iconFl);
	    
		// Contents Layout
	    LinearLayout contentsLayout = new LinearLayout(context);
	    // Zero width with weight 1 lets the text column take all the width left after the icon
	    // frame and its margin.
	    contentsLayout.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
	    contentsLayout.setOrientation(LinearLayout.VERTICAL);
		contentsLayout.setGravity(Gravity.CENTER_VERTICAL);
	    
	    // Title
    	TextView titleTv = new TextView(context);
    	LinearLayout.LayoutParams titleTvParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    	titleTvParams.bottomMargin = (int)(6.f * heightScale);
    	titleTv.setLayoutParams(titleTvParams);
    	titleTv.setTextScaleX(0.90f);
    	titleTv.setSingleLine();
    	
    	// Condition
    	TextView conditionTv = new TextView(context);
    	LinearLayout.LayoutParams conditionTvParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    	conditionTvParams.bottomMargin = (int)(5.f * heightScale);
    	conditionTv.setLayoutParams(conditionTvParams);
    	conditionTv.setSingleLine();
    	conditionTv.setTextScaleX(0.90f);
    	
    	// Reward TextView
		TextView rewardTv = new TextView(context);
    	// The reward label has a fixed 42-unit height and a 108-unit minimum width; otherwise its
    	// width wraps the text, drawn over the rounded rewardBorder.
    	LinearLayout.LayoutParams rewardParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int)(42.f * heightScale));
    	rewardTv.setLayoutParams(rewardParams);
    	rewardTv.setSingleLine();
    	rewardTv.setMinWidth((int)(108.f * widthScale));
    	rewardTv.setGravity(Gravity.CENTER);
    	rewardTv.setBackgroundDrawable(rewardBorder);
    	
    	contentsLayout.addView(titleTv);
    	contentsLayout.addView(conditionTv);
    	contentsLayout.addView(rewardTv);
    	parentLayout.addView(contentsLayout);

    	// Only campaign type code 16 shows the play overlay, with its bitmap loaded from the
    	// bundled resource path; any other code hides the overlay with GONE, so it takes no layout
    	// space.
    	if(badgeTypeCode == 16) {
    		playIcon.setVisibility(View.VISIBLE);
			Bitmap playBtn = APResourceManager.getBitmapResource(context, "com/igaworks/adpopcorn/res/ic_play.png");
			playIcon.setImageBitmap(playBtn);
		}else{
			playIcon.setVisibility(View.GONE);
		}
    	
    	// Set TextView
    	this.makeTextView(titleTv, campaignName, 30, 0, Color.parseColor("#ffffff"), null, Typeface.NORMAL, true, TruncateAt.END, true);
    	// A marquee only scrolls while its TextView is selected, hence setSelected(true) on the
    	// same line; this condition text is also the only label here without fake bold.
    	this.makeTextView(conditionTv, rewardCondition, 24, 0, Color.parseColor("#9297b0"), null, Typeface.NORMAL, true, TruncateAt.MARQUEE, false);conditionTv.setSelected(true);
    	
    	if(earnMaxInfo) {
    		this.makeTextView(rewardTv, apLanguage.rewardInfo1 + campaignItemRewardInfo, 20, 0, Color.parseColor("#0bb204"), null, Typeface.NORMAL, true, TruncateAt.END, true);
    	} else {
    		this.makeTextView(rewardTv, campaignItemRewardInfo, 20, 0, Color.parseColor("#0bb204"), null, Typeface.NORMAL, true, TruncateAt.END, true);
    	}
    	
    	// Padding is applied after makeTextView, leaving 10 width units on each side of the reward
    	// text inside its border.
    	rewardTv.setPadding((int)(10.f * widthScale), 0, (int)(10.f * widthScale), 0);
    	
		// The downloader is given the context before the request, and the icon is requested at the
		// same scaled 128-unit square size as its view.
		APDownloader.setContext(context);
		APDownloader.download(imageUrl, campaignIcon, (int)(128.f * widthScale), (int)(128.f * widthScale));
		
		// Contents ScrollView
		ScrollView contentsScrollView = new ScrollView(context);
		LinearLayout.LayoutParams csvParams = null;
		if(landscapeDialog) {
			// In landscape the body and the button row are 960 units wide inside the 974-unit
			// frame, shifted 7 units left by a negative margin.
			csvParams = new LinearLayout.LayoutParams((int)(960.f * widthScale), (int)(312.f * heightScale));
			csvParams.leftMargin = -(int)(7.f * widthScale);
		} else {
			csvParams = new LinearLayout.LayoutParams((int)(660.f * widthScale), (int)(566.f * heightScale));
		}
		contentsScrollView.setLayoutParams(csvParams);
		contentsScrollView.setBackgroundColor(Color.WHITE);
		
		// Contents Body Layout
		LinearLayout bodyLayout = new LinearLayout(context);
		LinearLayout.LayoutParams bodyParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		bodyLayout.setOrientation(LinearLayout.VERTICAL);
		bodyLayout.setLayoutParams(bodyParams);
		bodyLayout.setVerticalScrollBarEnabled(true);
		
		// Participate Title
		TextView participateTitle = new TextView(context);
		this.makeTextView(participateTitle, apLanguage.participate_info_title, 22, 0, Color.parseColor(textThemeColor), null, Typeface.NORMAL, true, TruncateAt.END, true);
		LinearLayout.LayoutParams participateParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		participateParams.leftMargin = (int) (40.f * widthScale);
		participateParams.rightMargin = (int) (40.f * widthScale);
		participateParams.topMargin = (int) (36.f * heightScale);
		participateParams.bottomMargin = (int) (18.f * heightScale);
		participateTitle.setLayoutParams(participateParams);
		bodyLayout.addView(participateTitle);
		
		// Participate Contents
		TextView participateContents = new TextView(context);
		// Html.fromHtml treats raw newlines as whitespace, so each "\n" becomes "<br>" first; any
		// other HTML in the text renders as markup. Body text is 18 units scaled by height, in
		// pixels.
		String campaign_step = participationStep.replaceAll("\n", "<br>");
		participateContents.setText(Html.fromHtml(campaign_step));
		LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		textParams.leftMargin = (int) (40.f * widthScale);
		textParams.rightMargin = (int) (40.f * widthScale);
		textParams.bottomMargin = (int) (24.f * heightScale);
		participateContents.setLayoutParams(textParams);
		participateContents.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (18.f * heightScale));
		participateContents.setTextColor(Color.parseColor("#222c23"));
		bodyLayout.addView(participateContents);
		
		// Campaign description Title
		TextView descriptionTitle = new TextView(context);
		this.makeTextView(descriptionTitle, apLanguage.app_description, 22, 0, Color.parseColor(textThemeColor), null, Typeface.NORMAL, true, TruncateAt.END, true);
		LinearLayout.LayoutParams descriptionParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		descriptionParams.leftMargin = (int) (40.f * widthScale);
		descriptionParams.rightMargin = (int) (40.f * widthScale);
		descriptionParams.topMargin = (int) (24.f * heightScale);
		descriptionParams.bottomMargin = (int) (18.f * heightScale);
		descriptionTitle.setLayoutParams(descriptionParams);
		bodyLayout.addView(descriptionTitle);
		
		// Campaign Description contents
		TextView descriptionContents = new TextView(context);
		// Uses the same newline conversion as the steps text; this block has no bottom margin
		// because it ends the scroll content.
		String campaign_description = campaignDescription.replaceAll("\n", "<br>");
		descriptionContents.setText(Html.fromHtml(campaign_description));
		LinearLayout.LayoutParams textParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		textParams1.leftMargin = (int) (40.f * widthScale);
		textParams1.rightMargin = (int) (40.f * widthScale);
		descriptionContents.setLayoutParams(textParams1);
		descriptionContents.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (18.f * heightScale));
		descriptionContents.setTextColor(Color.parseColor("#222c23"));
		bodyLayout.addView(descriptionContents);
		
		contentsScrollView.addView(bodyLayout);

		// Button Layout
		LinearLayout btnLayout = new LinearLayout(context);
		LinearLayout.LayoutParams btnLlParams = null;
		if(landscapeDialog) {
			btnLlParams = new LinearLayout.LayoutParams((int)(960.f * widthScale), LinearLayout.LayoutParams.WRAP_CONTENT);
			btnLlParams.leftMargin = -(int)(7.f * widthScale);
		} else {
			btnLlParams = new LinearLayout.LayoutParams((int)(660.f * widthScale), LinearLayout.LayoutParams.WRAP_CONTENT);
		}
		btnLayout.setGravity(Gravity.CENTER);
		btnLayout.setOrientation(LinearLayout.HORIZONTAL);
		btnLayout.setLayoutParams(btnLlParams);
		
		// Close Button
		TextView closeBtnTv = new TextView(context);
		closeBtnTv.setGravity(Gravity.CENTER);
		// Both buttons use zero width with weight 1, so they split the row equally at a fixed
		// 100-unit height.
		LinearLayout.LayoutParams closeBtnTvParams = new LinearLayout.LayoutParams(0, (int)(100.f * heightScale), 1.f);
		closeBtnTv.setLayoutParams(closeBtnTvParams);
		this.makeTextView(closeBtnTv, apLanguage.error_alert_close_btn, 30, 0, Color.parseColor("#ffffff"), null, Typeface.NORMAL, true, TruncateAt.END, true);
		closeBtnTv.setBackgroundDrawable(negativeBtnStateDrawable);
		// Close only dismisses this dialog and never calls moveButtonListener.
		closeBtnTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				APCampaignDialog.this.dismiss();
			}
		});
		
		// Participate Button
		TextView participateBtn = new TextView(context);
		participateBtn.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(0, (int)(100.f * heightScale), 1.f);
		participateBtn.setLayoutParams(btnParams);
		this.makeTextView(participateBtn, apLanguage.go_to_campaign, 30, 0, Color.parseColor("#ffffff"), null, Typeface.NORMAL, true, TruncateAt.END, true);
		participateBtn.setBackgroundDrawable(positiveBtnStateDrawable);
		// The participate button does not dismiss the dialog itself; any dismissal has to come
		// from the caller's listener.
		participateBtn.setOnClickListener(moveButtonListener);
		
		btnLayout.addView(closeBtnTv);
		btnLayout.addView(participateBtn);
		
		// Add contents
		dialogLayout.addView(titleLl);
		dialogLayout.addView(contentsScrollView);
		dialogLayout.addView(btnLayout);
		
		dialogFl.addView(dialogLayout);
		
		dialogRootLl.addView(dialogFl);
	    
	    return dialogRootLl;
	}
	
	/**
	 * Make TextView
	 * @param textView {@link android.widget.TextView} For TextView string
	 * @param text String For make text 
	 * @param size int For font size
	 * @param maxWidth int For maximum text's width
	 * @param color color For text color
	 * @param tf Typeface For text font
	 * @param style int For font's style
	 * @param isSingleLine boolean For enable singleline
	 * @param ellipsize Ellipsize For ellipsize 
	 * @param bold boolean For fake bold text
	 */
	private void makeTextView(TextView textView, String text, int size, int maxWidth, int color, Typeface tf, int style, boolean isSingleLine, TruncateAt ellipsize, boolean bold){
		// The font size is size × heightScale in pixels, truncated, so 30 at heightScale 1.5
		// becomes 45 px; a maxWidth of 0 leaves the width uncapped, and every caller here passes
		// 0.
		textView.setText(text);
    	textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(size * heightScale));
    	if(maxWidth != 0) {    		
    		textView.setMaxWidth(maxWidth);
        	
    	}
    	textView.setTextColor(color);
    	
    	// A null typeface falls back to Typeface.DEFAULT, so the requested style still applies.
    	if(tf == null) textView.setTypeface(Typeface.DEFAULT, style);
    	else textView.setTypeface(tf, style);
    	
    	textView.setSingleLine(isSingleLine);
    	textView.setEllipsize(ellipsize);
    	    	
    	// Fake bold is OR-ed into the existing paint flags, keeping the others; passing false
    	// leaves an earlier fake-bold flag in place rather than clearing it.
    	if(bold) textView.setPaintFlags(textView.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
	}
	
	/**
	 * Returns the RewardCondition value from the JSON text, e.g. {"RewardCondition":"Install"}
	 * gives "Install". It returns "" when the input is null, empty, the word null in any letter
	 * case, lacks that key, or fails to parse. Parse errors are caught and their stack trace
	 * printed, so the dialog still builds.
	 */
	private String getRewardCondition(String dialogConstructor) {
		try {
			if(dialogConstructor != null && dialogConstructor.length() > 0) {
				// The literal "null" is answered with "" directly instead of reaching the
				// JSONObject constructor, which would reject it and print a stack trace.
				if(dialogConstructor.equalsIgnoreCase("null")) return "";
				
				JSONObject jsonObject = new JSONObject(dialogConstructor);
				if(!jsonObject.has("RewardCondition")) return "";
				
				return jsonObject.getString("RewardCondition");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return "";
	}
}
