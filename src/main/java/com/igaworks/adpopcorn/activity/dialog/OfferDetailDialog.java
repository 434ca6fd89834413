/*
 * Builds a modal offer detail popup entirely in code, with no XML layout. The constructor only
 * stores the offer, strings, message, footer and confirm listener. onCreate dims the window, calls
 * initStyles to pick the theme colors and create the drawables, and then calls buildLayout, which
 * reads those drawables; the two must run in that order. buildLayout stacks a themed header
 * holding the thumbnail, title, reward condition and action label, then a scrolling white body
 * with the message and footer, then a bottom confirm button, with a close image laid over the
 * top-right corner. Every pixel size is a base number multiplied by the screen scale factors read
 * in initStyles.
 */
package com.igaworks.adpopcorn.activity.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.StateSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import com.igaworks.adpopcorn.v2.common.APResourceManager;
import com.igaworks.adpopcorn.cores.common.AdPopcornStrings;
import com.igaworks.adpopcorn.cores.common.ScreenScale;
import com.igaworks.adpopcorn.ImageLoader;
import com.igaworks.adpopcorn.cores.model.RewardItem;
import com.igaworks.adpopcorn.v2.style.AdPOPcornStyler;
import com.igaworks.util.RecycleUtils;

import org.json.JSONObject;

public class OfferDetailDialog extends Dialog {
	
	/**
	 * Context used to create every child view, load the bundled bitmaps and fetch the thumbnail.
	 */
	private Context context;
	/**
	 * Body and footer text, which the constructor overwrites. buildLayout calls replaceAll on
	 * both, so neither may be null when the dialog is created.
	 */
	private String message="";
	private String footer="";
	private RewardItem offer;
	private AdPopcornStrings strings;
	/**
	 * Set as is on the bottom button; the dialog adds no dismiss of its own, so this listener
	 * decides whether the dialog closes on confirm.
	 */
	private View.OnClickListener confirmListener;
	
	/**
	 * Scale factors from ScreenScale, set in initStyles. Each layout size is a base value times
	 * one of these, truncated to int; for example 640 with widthScale 1.125 gives 720 px.
	 */
	private double widthScale;
	private double heightScale;
	
	/**
	 * Built in initStyles and read by buildLayout. smallButtonBackground backs the header action
	 * label, topBackground and bottomBackground round the header and footer, and buttonBackground
	 * switches between buttonNormal and buttonPressed.
	 */
	private GradientDrawable smallButtonBackground;
	private GradientDrawable topBackground;
	private GradientDrawable bottomBackground;
	private GradientDrawable buttonNormal;
	private GradientDrawable buttonPressed;
	private StateListDrawable buttonBackground;
	
	/**
	 * Colors kept in two forms: ints feed the GradientDrawable fills, and hex strings feed
	 * Color.parseColor for strokes and text.
	 */
	private int themeColor;
	private String textColorHex;
	private int normalButtonColor;
	private int pressedButtonColor;
	private String normalButtonColorHex;
	private String pressedButtonColorHex;

	public OfferDetailDialog(Context context,int theme, RewardItem offer, AdPopcornStrings strings,
			View.OnClickListener confirmListener, String message, String footer) {
		super(context, theme);
		this.context = context;
		this.offer = offer;
		this.message = message;
		this.footer = footer;
		this.strings = strings;
		this.confirmListener = confirmListener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
		wmlp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		wmlp.dimAmount = 0.5f; 	// Screen Alpha value : not dim = 0f / dim = 1f
        this.getWindow().setAttributes(wmlp);
        
		// Must run before buildLayout, which sets the drawables created here as backgrounds;
		// reversed, those backgrounds would still be null.
		this.initStyles();
		
		View root = this.buildLayout();
		this.setContentView(root);
	}
	
	private void initStyles(){
		// A custom theme color is used for both the normal and the pressed button, so pressing
		// shows no color change. The color is written as 8 zero-padded hex digits: 0xff336699
		// becomes "#ff336699".
		if(AdPOPcornStyler.themeStyle.themeColor != AdPOPcornStyler.themeStyle.DEFAULT_THEME){
			this.themeColor = AdPOPcornStyler.themeStyle.themeColor;
			this.normalButtonColor = AdPOPcornStyler.themeStyle.themeColor;
			this.pressedButtonColor = AdPOPcornStyler.themeStyle.themeColor;
			
			this.normalButtonColorHex = String.format("#%08x", AdPOPcornStyler.themeStyle.themeColor);
			this.pressedButtonColorHex = String.format("#%08x", AdPOPcornStyler.themeStyle.themeColor);
		}else{
			// Without a custom theme, fixed default colors are used, and the pressed button gets
			// its own color, unlike the custom-theme branch.
			this.themeColor = -10895239;
			this.normalButtonColor = -16734591;
			this.pressedButtonColor = -16741010;
			
			this.normalButtonColorHex = "#00a681";
			this.pressedButtonColorHex = "#008d6e";
		}
		
		// textColorHex colors only the two section titles in the body; header text and button
		// labels stay white.
		if(AdPOPcornStyler.themeStyle.textThemeColor != AdPOPcornStyler.themeStyle.DEFAULT_TEXT_THEME){
			this.textColorHex = String.format("#%08x", AdPOPcornStyler.themeStyle.textThemeColor);
		}else{
			this.textColorHex = "#ff262626";
		}
		
		this.widthScale = ScreenScale.getWidthScale();
        this.heightScale = ScreenScale.getHeightScale();
        
        // Both gradient stops are the same color, so LINEAR_GRADIENT draws a flat fill; every
        // drawable below uses this same pattern.
        this.smallButtonBackground = new GradientDrawable(Orientation.TOP_BOTTOM, new int[]{this.themeColor, this.themeColor});
		this.smallButtonBackground.setShape(GradientDrawable.RECTANGLE);
		// Corner radius 5 and stroke width 2 here are fixed pixels and do not follow the screen
		// scale.
		this.smallButtonBackground.setCornerRadius(5);
		this.smallButtonBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		this.smallButtonBackground.setStroke(2, Color.parseColor("#ffffff"));
		
		// One radius shared by the header, the footer and the button; with widthScale 1.5 it is 18
		// px.
		int cornerRadius = (int)(12*widthScale);
		
		this.topBackground = new GradientDrawable(Orientation.TOP_BOTTOM, new int[]{this.themeColor, this.themeColor});
		this.topBackground.setShape(GradientDrawable.RECTANGLE);
		// Radii come in x,y pairs for top-left, top-right, bottom-right and bottom-left. Only the
		// header's top corners and the footer's bottom corners are rounded, so the square scroll
		// area between them completes one rounded card.
		this.topBackground.setCornerRadii(new float[]{cornerRadius,cornerRadius,cornerRadius,cornerRadius,0,0,0,0});
		this.topBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		
		this.bottomBackground = new GradientDrawable(Orientation.TOP_BOTTOM, new int[]{Color.WHITE, Color.WHITE});
		this.bottomBackground.setShape(GradientDrawable.RECTANGLE);
		this.bottomBackground.setCornerRadii(new float[]{0,0,0,0,cornerRadius,cornerRadius,cornerRadius,cornerRadius});
		this.bottomBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		
		this.buttonNormal = new GradientDrawable(Orientation.TOP_BOTTOM, new int[]{this.normalButtonColor, this.normalButtonColor});
		this.buttonNormal.setShape(GradientDrawable.RECTANGLE);
		this.buttonNormal.setCornerRadii(new float[]{cornerRadius,cornerRadius,cornerRadius,cornerRadius,cornerRadius,cornerRadius,cornerRadius,cornerRadius});
		this.buttonNormal.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		this.buttonNormal.setStroke(1, Color.parseColor(this.normalButtonColorHex));
		
		this.buttonPressed = new GradientDrawable(Orientation.TOP_BOTTOM, new int[]{this.pressedButtonColor, this.pressedButtonColor});
		this.buttonPressed.setShape(GradientDrawable.RECTANGLE);
		this.buttonPressed.setCornerRadii(new float[]{cornerRadius,cornerRadius,cornerRadius,cornerRadius,cornerRadius,cornerRadius,cornerRadius,cornerRadius});
		this.buttonPressed.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		this.buttonPressed.setStroke(1, Color.parseColor(this.pressedButtonColorHex));
		
		// The pressed state is added before WILD_CARD because a StateListDrawable uses the first
		// entry that matches. WILD_CARD matches every state, so if it came first the pressed look
		// would never show.
		buttonBackground = new StateListDrawable();
		buttonBackground.addState(new int[]{android.R.attr.state_pressed}, this.buttonPressed);
		buttonBackground.addState(StateSet.WILD_CARD, this.buttonNormal);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Hands the dialog's whole view tree, from the decor view down, to
		// RecycleUtils.recursiveRecycle once the dialog stops.
		RecycleUtils.recursiveRecycle( getWindow().getDecorView() );
	}
	
	/**
	 * Builds the full view tree from the offer and strings and returns the outer LinearLayout that
	 * onCreate passes to setContentView.
	 */
	private View buildLayout() {
		String imgUrl = this.offer.getImageUrl();
		String title = this.offer.getTitle();
		String actionType = this.offer.getActionType();
		// The reward condition arrives as JSON text and is reduced to its RewardCondition value,
		// or to "" when it is absent or cannot be parsed.
		String rewardCondition = this.parseRewardCondition(this.offer.getRewardCondition());
		int offerGroupType = this.offer.getOfferGroupType();
		// the action text gets the prefix unless the list holds exactly one entry
		boolean hasTexts = this.offer.getItemList()!=null && this.offer.getItemList().size() == 1 ? false : true;
		
		LinearLayout root = new LinearLayout(this.context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		root.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
			
		// back is 658 scaled px wide while contentsLayout is 640, which leaves room for the close
		// image that is later stacked on the same FrameLayout.
		FrameLayout back = new FrameLayout(this.context);
		LinearLayout.LayoutParams backLayoutParam = new LinearLayout.LayoutParams(
				(int)(658*widthScale), 
				LinearLayout.LayoutParams.WRAP_CONTENT
				);
		
		back.setLayoutParams(backLayoutParam);
		
		LinearLayout contentsLayout = new LinearLayout(this.context);
		FrameLayout.LayoutParams rootLayoutParam = new FrameLayout.LayoutParams(
				(int)(640*widthScale), 
				LinearLayout.LayoutParams.WRAP_CONTENT
				);
		// On HONEYCOMB and up, the 7 scaled px left inset is a margin outside contentsLayout;
		// below HONEYCOMB, the same 7 px is left padding inside contentsLayout's 640 px width.
		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB){
			rootLayoutParam.leftMargin = (int)(7*widthScale); 
			contentsLayout.setPadding(0, 0, 0, (int)(15*heightScale));
		}else{
			contentsLayout.setPadding((int)(7*widthScale), 0, 0, (int)(15*heightScale));
		}
		contentsLayout.setLayoutParams(rootLayoutParam);
		
		contentsLayout.setOrientation(LinearLayout.VERTICAL);
		
		contentsLayout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		
		LinearLayout topHorizontal = new LinearLayout(this.context);
		topHorizontal.setLayoutParams(new LayoutParams(
				(int)(640*widthScale),
				(int)(190*heightScale)));
		topHorizontal.setOrientation(LinearLayout.VERTICAL);
		
		// With height 0 and weight 1, dummy takes whatever topHorizontal's 190 scaled px leave
		// after the 170 px header. At scale 1 that is a 20 px gap above the rounded header.
		View dummy = new View(this.context);
		dummy.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, 
				0,
				1));
		
		LinearLayout top = new LinearLayout(this.context);
				
		top.setLayoutParams(new LayoutParams(
			(int)(640*widthScale),
			(int)(170*heightScale)
			));
		top.setOrientation(LinearLayout.HORIZONTAL);
		top.setGravity(Gravity.CENTER_VERTICAL);
		top.setPadding((int)(24*widthScale), (int)(24*heightScale), (int)(24*widthScale), (int)(24*heightScale));
		top.setBackgroundDrawable(this.topBackground);
		
		topHorizontal.addView(dummy);
		topHorizontal.addView(top);
		
		//thumbnail and play button
		FrameLayout thumbLayout = new FrameLayout(context);
		// thumbnail and the play icon share thumbLayout, and the 74 px icon is centered over the
		// 128 px image.
		LinearLayout.LayoutParams thumbLp = new LinearLayout.LayoutParams(
			(int)(128*widthScale), 
			(int)(128*widthScale));
		
		thumbLp.rightMargin = (int)(14*widthScale);
		
		thumbLayout.setLayoutParams(thumbLp);
		
		ImageView thumbnail = new ImageView(this.context);
		thumbnail.setLayoutParams(new FrameLayout.LayoutParams((int)(128*widthScale),(int)(128*widthScale)));
		thumbLayout.addView(thumbnail);
		
		ImageView imgPlay = new ImageView(this.context);
		FrameLayout.LayoutParams imgPlayParam = new FrameLayout.LayoutParams(
				(int)(74*widthScale),
				(int)(74*widthScale)
				);
		imgPlayParam.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
		imgPlay.setLayoutParams(imgPlayParam);
		
		thumbLayout.addView(imgPlay);
		
		top.addView(thumbLayout);
		//middle right	
		LinearLayout mrLayout = new LinearLayout(this.context);
		// Width 0 with weight 1 gives this column all the header width left after the thumbnail
		// and its 14 px right margin.
		mrLayout.setLayoutParams(new LayoutParams(
				0,
				LayoutParams.MATCH_PARENT,
				1));
		mrLayout.setOrientation(LinearLayout.VERTICAL);
		mrLayout.setGravity(Gravity.CENTER_VERTICAL);
		
		TextView applicationName = new TextView(this.context);
		applicationName.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT
				));
		applicationName.setTextScaleX(0.9f);
		applicationName.setSingleLine();
		
		LinearLayout priceLayout = new LinearLayout(this.context);
		LayoutParams priceLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1);
		priceLayout.setLayoutParams(priceLayoutParams);
		priceLayout.setOrientation(LinearLayout.HORIZONTAL);
		
		TextView priceText = new TextView(this.context);
		// Width 0 with weight 1 lets the reward text take whatever row width the fixed 142 px
		// action label beside it leaves.
		LayoutParams priceTextParam = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
		priceTextParam.gravity = Gravity.LEFT | Gravity.TOP;
		priceText.setLayoutParams(priceTextParam);
		priceText.setSingleLine();
		priceText.setTextScaleX(0.9f);
		priceLayout.addView(priceText);
		
		TextView actionButton = new TextView(this.context);
		// Fixed 142 by 64 scaled px box; its single-line label is centered and cut with an end
		// ellipsis.
		LayoutParams actionButtonLp = new LayoutParams(
				(int)(142*widthScale), 
				(int)(64*heightScale));
		
		actionButtonLp.leftMargin = (int)(5*widthScale);
		actionButtonLp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
		actionButton.setLayoutParams(actionButtonLp);
		actionButton.setSingleLine();
		actionButton.setGravity(Gravity.CENTER);
		actionButton.setBackgroundDrawable(this.smallButtonBackground);
		
		priceLayout.addView(actionButton);
		
		mrLayout.addView(applicationName);
		mrLayout.addView(priceLayout);
		
		top.addView(mrLayout);
		
		// The close image is added to back after contentsLayout, so the FrameLayout draws it above
		// the card in the top-right corner; tapping it dismisses the dialog through
		// CloseClickListener.
		ImageView btnClose = new ImageView(this.context);
		FrameLayout.LayoutParams closeBtnLp = new FrameLayout.LayoutParams((int)(56*widthScale), (int)(56*widthScale));
		closeBtnLp.gravity = Gravity.RIGHT | Gravity.TOP;
		
		btnClose.setLayoutParams(closeBtnLp);
		btnClose.setBackgroundDrawable(new BitmapDrawable(APResourceManager.getBitmapResource(this.context, "com/igaworks/adpopcorn/res/btn_close.png")));
		btnClose.setOnClickListener(new CloseClickListener(OfferDetailDialog.this));
		
		// group type 16 shows the play icon over the thumbnail
		if(offerGroupType == 16){
			imgPlay.setVisibility(View.VISIBLE);
			imgPlay.setImageBitmap(APResourceManager.getBitmapResource(this.context, "com/igaworks/adpopcorn/res/ic_play.png"));
		}else{
			imgPlay.setVisibility(View.GONE);
		}
		
		this.applyTextStyle(applicationName, title, 32, 0, Color.parseColor("#ffffff"), null, 0, true, TextUtils.TruncateAt.END, true);
		this.applyTextStyle(priceText, rewardCondition, 24, 0, Color.parseColor("#ffffff"), null, 0, true, TextUtils.TruncateAt.MARQUEE, false);
		// A MARQUEE ellipsis only scrolls on a selected TextView, so selecting priceText starts a
		// long reward condition scrolling.
		priceText.setSelected(true);
		
		// A null item list also takes this branch, because hasTexts is false only for a non-null
		// list whose size is exactly 1. The prefix is joined straight to actionType, with no
		// separator added.
		if(hasTexts){
			this.applyTextStyle(actionButton, this.strings.actionPrefix+actionType, 26, 0, Color.parseColor("#ffffff"), null, 0, true, TextUtils.TruncateAt.END, true);
		}else{
			this.applyTextStyle(actionButton, actionType, 26, 0, Color.parseColor("#ffffff"), null, 0, true, TextUtils.TruncateAt.END, true);
		}
		
		
		// ImageLoader.init is called on every build before loadImage. The thumbnail is requested
		// at the same 128 scaled px square as its view.
		ImageLoader.init(context);
		ImageLoader.loadImage(context, imgUrl, thumbnail, (int)(128*widthScale), (int)(128*widthScale), null);
		
		// The body has a fixed 710 scaled px height and scrolls when the message and footer are
		// taller than that.
		ScrollView centerScroll = new ScrollView(context);
		centerScroll.setLayoutParams(
				new LayoutParams((int)(640*widthScale), (int)(710*heightScale))
				);
		centerScroll.setBackgroundColor(Color.WHITE);
		
		LinearLayout scrollLayout = new LinearLayout(context);
		LayoutParams scrollLayoutParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		
		scrollLayout.setOrientation(LinearLayout.VERTICAL);
		scrollLayout.setLayoutParams(scrollLayoutParam);
		scrollLayout.setVerticalScrollBarEnabled(true);
		
		TextView dialogTitle = new TextView(context);
		this.applyTextStyle(dialogTitle, this.strings.messageTitle, 24, 0, Color.parseColor(this.textColorHex), null, 0, true, TextUtils.TruncateAt.END, true);
		
		LinearLayout.LayoutParams dialogTitleParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		dialogTitleParam.leftMargin = (int)(24*widthScale);
		dialogTitleParam.rightMargin = (int)(24*widthScale);
		dialogTitleParam.topMargin = (int)(20*heightScale);
		dialogTitleParam.bottomMargin = (int)(12*heightScale);
		dialogTitle.setLayoutParams(dialogTitleParam);
		
		
		scrollLayout.addView(dialogTitle);
		
		TextView dialogText = new TextView(context);
		// Html.fromHtml treats newlines as plain whitespace, so each newline is first turned into
		// <br> to keep line breaks; other HTML in the message is rendered as well.
		dialogText.setText(Html.fromHtml(this.message.replaceAll("\n", "<br>")));
		
		LinearLayout.LayoutParams dialogTextParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		dialogTextParam.leftMargin = (int)(24*widthScale);
		dialogTextParam.rightMargin = (int)(24*widthScale);
		dialogTextParam.bottomMargin = (int)(20*heightScale);
		dialogText.setLayoutParams(dialogTextParam);
		// Uses the same scaling as applyTextStyle, 22 base px times heightScale, but the size is
		// set directly because this text is neither bold nor single-line.
		dialogText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(22*heightScale));
		dialogText.setTextColor(Color.parseColor("#222c23"));
		
		scrollLayout.addView(dialogText);
		
		// Two 1 px lines, dark then white, divide the message from the footer section.
		ImageView hr1 = new ImageView(context);
		hr1.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1));
		hr1.setBackgroundColor(Color.parseColor("#3e3f3d"));
		
		scrollLayout.addView(hr1);
		
		ImageView hr2 = new ImageView(context);
		hr2.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1));
		hr2.setBackgroundColor(Color.parseColor("#ffffff"));
		
		scrollLayout.addView(hr2);
		
		TextView footerTitle = new TextView(context);
		this.applyTextStyle(footerTitle, this.strings.footerTitle, 24, 0, Color.parseColor(this.textColorHex), null, 0, true, TextUtils.TruncateAt.END, true);
		
		LinearLayout.LayoutParams footerTitleParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		footerTitleParam.leftMargin = (int)(24*widthScale);
		footerTitleParam.rightMargin = (int)(24*widthScale);
		footerTitleParam.topMargin = (int)(20*heightScale);
		footerTitleParam.bottomMargin = (int)(12*heightScale);
		footerTitle.setLayoutParams(dialogTitleParam);
		
		scrollLayout.addView(footerTitle);
		
		TextView footerText = new TextView(context);
		// Newlines become <br> here too, as for the message.
		footerText.setText(Html.fromHtml(this.footer.replaceAll("\n", "<br>")));
		
		LinearLayout.LayoutParams footerTextParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		footerTextParam.leftMargin = (int)(24*widthScale);
		footerTextParam.rightMargin = (int)(24*widthScale);
		footerText.setLayoutParams(footerTextParam);
		footerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(22*heightScale));
		footerText.setTextColor(Color.parseColor("#222c23"));
			
		
		scrollLayout.addView(footerText);
		
		centerScroll.addView(scrollLayout);
		
		LinearLayout bottom = new LinearLayout(context);
		bottom.setLayoutParams(new LayoutParams((int)(640*widthScale), LayoutParams.WRAP_CONTENT));
		bottom.setBackgroundDrawable(this.bottomBackground);
		bottom.setGravity(Gravity.CENTER);
		
		// The confirm label is a TextView whose StateListDrawable background changes while it is
		// pressed.
		TextView alertButton = new TextView(context);
		alertButton.setGravity(Gravity.CENTER);
		LayoutParams alertButtonLp = new LayoutParams((int)(290*widthScale), (int)(90*heightScale));
		alertButtonLp.gravity = Gravity.CENTER;
		alertButtonLp.topMargin = (int)(24*heightScale);
		alertButtonLp.bottomMargin = (int)(24*heightScale);
		alertButton.setLayoutParams(alertButtonLp);
		
		this.applyTextStyle(alertButton, this.strings.confirmText, 38, 0, Color.parseColor("#ffffff"), null, 0, true, TextUtils.TruncateAt.END, true);
		alertButton.setBackgroundDrawable(this.buttonBackground);
		alertButton.setOnClickListener(this.confirmListener);
		
		bottom.addView(alertButton);
		
		// The order of these addView calls sets the vertical order: header, then scroll body, then
		// the footer button.
		contentsLayout.addView(topHorizontal);
		contentsLayout.addView(centerScroll);
		contentsLayout.addView(bottom);

		back.addView(contentsLayout);
		back.addView(btnClose);
		
		root.addView(back);
		
		return root;
	}
	
	/**
	 * Applies text, size and look to tv in one call. size is in base pixels, scaled by heightScale
	 * and truncated, so 32 at 0.75 gives 24 px; it is set as COMPLEX_UNIT_PX so no further density
	 * scaling applies. A maxWidth of 0 leaves the width uncapped, and a null typeface falls back
	 * to Typeface.DEFAULT; every call in this class passes 0, null and style 0.
	 */
	private void applyTextStyle(TextView tv, String text, int size, int maxWidth, int color, Typeface typeface, int style, boolean singleLine, TextUtils.TruncateAt truncateAt, boolean bold){
		tv.setText(text);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(size*heightScale));
		if(maxWidth != 0){
			tv.setMaxWidth(maxWidth);
		}
		tv.setTextColor(color);
		
		if(typeface == null){
			tv.setTypeface(Typeface.DEFAULT, style);
		}else{
			tv.setTypeface(typeface, style);
		}
		
		tv.setSingleLine(singleLine);
		tv.setEllipsize(truncateAt);
		
		if(bold){
			// OR keeps the existing paint flags and adds fake bold. Nothing clears the flag, so
			// passing bold false leaves any earlier bold on the same view in place.
			tv.setPaintFlags(tv.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
		}
	}
	
	/**
	 * Turns the raw reward condition string into display text. null, empty and the literal "null"
	 * in any letter case return "" without parsing. Otherwise the text is parsed as a JSON object,
	 * so {"RewardCondition":"Install"} gives "Install". A missing key or any exception, such as
	 * text that is not a JSON object, also gives "", so parse failures never reach the layout.
	 */
	private String parseRewardCondition(String rewardCondition){
		try{
			if(rewardCondition == null || rewardCondition.length() <= 0){
				return "";
			}else if(rewardCondition.equalsIgnoreCase("null")){
				return "";
			}else{
				JSONObject object = new JSONObject(rewardCondition);
				
				if(object.has("RewardCondition")){
					return object.getString("RewardCondition");
				}else{
					return "";
				}
			}
		}catch(Exception e){
			e.printStackTrace();
			return "";
		}
	}
}
