/*
 * Builds and shows a modal detail dialog for one offerwall campaign, with the whole view tree made
 * in code. onCreate dims the window and picks theme, button and text colours from
 * AdPOPcornStyler.themeStyle. It then reads the display scale factors, builds the shared drawables
 * and only then calls createContentView, which needs all of those fields already set. The view has
 * a header (icon, title, reward condition taken from JSON, reward badge), a scrolling body with
 * two HTML-rendered text blocks, and a cancel/confirm footer. onStop hands the whole window view
 * tree to RecycleUtils.
 */
package com.igaworks.adpopcorn.v2.offerwall.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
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
import android.widget.ScrollView;
import android.widget.TextView;

import com.igaworks.adpopcorn.v2.common.AdPopcornConfig;
import com.igaworks.adpopcorn.v2.common.AssetUtils;
import com.igaworks.adpopcorn.v2.common.DisplayUtils;
import com.igaworks.adpopcorn.v2.common.ImageLoader;
import com.igaworks.adpopcorn.v2.offerwall.model.CampaignModel;
import com.igaworks.adpopcorn.v2.offerwall.view.RoundedImageView;
import com.igaworks.adpopcorn.v2.style.AdPOPcornStyler;
import com.igaworks.util.RecycleUtils;

import org.json.JSONObject;

/**
 * Nothing is built in the constructor; the layout exists only once onCreate has run.
 */
public class OfferDetailDialog extends Dialog{
	private Context context = null;
	
	private CampaignModel offer = null;
	/**
	 * Both description strings are passed through replaceAll in createContentView, so the caller
	 * must supply non-null values or building the view throws.
	 */
	private String description = "";
	private String extraDescription = "";
	/**
	 * Supplies every fixed label the dialog shows: reward prefix, the two section titles, and the
	 * cancel and confirm texts.
	 */
	private AdPopcornConfig strings = null;;
	
	/**
	 * Attached only to the confirm button, and the dialog never dismisses itself on confirm, so
	 * closing after confirm is up to this listener.
	 */
	private View.OnClickListener confirmListener = null;

	/**
	 * isWide switches the layout between the wide widths (974 and 960 design units) and the narrow
	 * 660-unit width.
	 */
	public OfferDetailDialog(Context context, int theme, CampaignModel offer, AdPopcornConfig strings, View.OnClickListener confirmListener, String description, String extraDescription, boolean isWide){
		super(context, theme);
		this.context = context;
		this.offer = offer;
		this.description = description;
		this.extraDescription = extraDescription;
		this.strings = strings;
		this.confirmListener = confirmListener;
		this.isWide = isWide;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Dims whatever lies behind the dialog to 60 percent.
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		params.dimAmount= 0.6f;
		getWindow().setAttributes(params);
		
		//테마 색 적용..
		

		if(AdPOPcornStyler.themeStyle.themeColor != AdPOPcornStyler.themeStyle.DEFAULT_THEME){
			// This one theme value is not formatted; a fixed int and hex pair is used instead.
			if(AdPOPcornStyler.themeStyle.themeColor == -14274233){
				themeColorHex = "#ff242934";
				themeColor = -14407372;
			}else{
				// The colour is written as eight zero-padded digits, e.g. 0xFF242934 becomes
				// "ff242934", which Color.parseColor reads as #AARRGGBB.
				themeColorHex = String.format("#%08x", AdPOPcornStyler.themeStyle.themeColor); 
				themeColor = AdPOPcornStyler.themeStyle.themeColor;
			}
			
			if(AdPOPcornStyler.themeStyle.btnThemeColor != AdPOPcornStyler.themeStyle.DEFAULT_BTN_THEME){
				buttonColorHex = String.format("#%08x", AdPOPcornStyler.themeStyle.btnThemeColor);
				buttonColor = AdPOPcornStyler.themeStyle.btnThemeColor;
			}else{
				buttonColorHex = String.format("#%08x", AdPOPcornStyler.themeStyle.themeColor);
				buttonColor = AdPOPcornStyler.themeStyle.themeColor;
			}
			
			if(AdPOPcornStyler.themeStyle.btnPressedThemeColor != AdPOPcornStyler.themeStyle.DEFAULT_BTN_PRESSED_THEME){
				buttonPressedColorHex = String.format("#%08x", AdPOPcornStyler.themeStyle.btnPressedThemeColor);
				buttonPressedColor= AdPOPcornStyler.themeStyle.btnPressedThemeColor;
			}else{
				buttonPressedColorHex = String.format("#%08x", AdPOPcornStyler.themeStyle.themeColor);
				buttonPressedColor = AdPOPcornStyler.themeStyle.themeColor;
			}			
		}else {
			// Default palette; each int is kept beside a hex string for the same colour because
			// later code reads one or the other. The six-digit hex forms are read by parseColor as
			// fully opaque.
			themeColor = -10895239;
			buttonColor = -16734591;
			buttonPressedColor = -16741010;		
			themeColorHex = "#ff59c079";
			buttonColorHex = "#00a681";
			buttonPressedColorHex = "#008d6e";
			
		}
		
		// Chosen apart from the theme branch; only the two section titles in the body use it.
		if(AdPOPcornStyler.themeStyle.textThemeColor != AdPOPcornStyler.themeStyle.DEFAULT_TEXT_THEME){
			textColorHex = String.format("#%08x", AdPOPcornStyler.themeStyle.textThemeColor);
		}else{
			textColorHex = "#ff262626";
		}
		
		// Every size below is a design unit times one of these factors, e.g. a 660-unit width at
		// scaleW 1.5 gives 990 px. They must be read before any drawable or view is sized.
		scaleW = DisplayUtils.getWidthScale();
		scaleH = DisplayUtils.getHeightScale();
		
		// Both gradient stops are themeColor, so the fill is solid. Used behind the reward badge
		// in the header.
		actionButtonBg = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] {themeColor,themeColor});
		actionButtonBg.setShape(GradientDrawable.RECTANGLE);
		actionButtonBg.setCornerRadius((int)(15*scaleW));
		actionButtonBg.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		actionButtonBg.setStroke(2, Color.parseColor("#0bb204"));
		
		// With radius 0 every corner array below gives square corners. Each array holds x,y pairs
		// in the order top-left, top-right, bottom-right, bottom-left, so headerBg would round
		// only its top corners and bodyBg only its bottom ones.
		int radius = 0;
		headerBg = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] {themeColor, themeColor});
		headerBg.setShape(GradientDrawable.RECTANGLE);
		headerBg.setCornerRadii(new float[] {radius,radius, radius,radius, 0,0,  0,0});
		headerBg.setGradientType(GradientDrawable.LINEAR_GRADIENT);

		// -1 is 0xFFFFFFFF, opaque white.
		bodyBg = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] {-1,-1});
		bodyBg.setShape(GradientDrawable.RECTANGLE);
		bodyBg.setCornerRadii(new float[] {0,0, 0,0, radius,radius,  radius,radius});
		bodyBg.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		
		//녹색 버튼
		{
			// Pressed and normal drawables share the same fill and stroke, so pressing the confirm
			// button shows no visible change.
			pressedFillBg = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] {-16269505,-16269505});
			pressedFillBg.setShape(GradientDrawable.RECTANGLE);
			pressedFillBg.setCornerRadii(new float[] {radius,radius, radius,radius, radius,radius, radius,radius});
			pressedFillBg.setGradientType(GradientDrawable.LINEAR_GRADIENT);
			pressedFillBg.setStroke(1, Color.parseColor("#ff07bf3f"));

			normalFillBg = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] {-16269505,-16269505});
			normalFillBg.setShape(GradientDrawable.RECTANGLE);
			normalFillBg.setCornerRadii(new float[] {radius,radius, radius,radius, radius,radius, radius,radius});
			normalFillBg.setGradientType(GradientDrawable.LINEAR_GRADIENT);
			normalFillBg.setStroke(1, Color.parseColor("#ff07bf3f"));

			greenButtonState = new StateListDrawable();
			// Order matters: StateListDrawable uses the first matching state, so the pressed entry
			// must come before the WILD_CARD entry, which matches everything.
			greenButtonState.addState(new int[]{android.R.attr.state_pressed},pressedFillBg);			
			greenButtonState.addState(StateSet.WILD_CARD, normalFillBg);
		}
		
		//테마 색 버튼
		{
			// Backs the cancel button. As with the green pair, the pressed and normal versions are
			// identical.
			themeFillBg = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] {themeColor,themeColor});
			themeFillBg.setShape(GradientDrawable.RECTANGLE);
			themeFillBg.setCornerRadii(new float[] {radius,radius, radius,radius, radius,radius, radius,radius});
			themeFillBg.setGradientType(GradientDrawable.LINEAR_GRADIENT);
			themeFillBg.setStroke(1, Color.parseColor(themeColorHex));

			themePressedFillBg = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] {themeColor,themeColor});
			themePressedFillBg.setShape(GradientDrawable.RECTANGLE);
			themePressedFillBg.setCornerRadii(new float[] {radius,radius, radius,radius, radius,radius, radius,radius});
			themePressedFillBg.setGradientType(GradientDrawable.LINEAR_GRADIENT);
			themePressedFillBg.setStroke(1, Color.parseColor(themeColorHex));

			themeButtonState = new StateListDrawable();
			themeButtonState.addState(new int[]{android.R.attr.state_pressed},themePressedFillBg);			
			themeButtonState.addState(StateSet.WILD_CARD, themeFillBg);
		}
		// Runs last because createContentView reads the colours, scale factors and drawables set
		// above.
		setContentView(createContentView());
	}
	
	/**
	 * These defaults are replaced in onCreate on every branch, so they matter only for code that
	 * reads them before onCreate.
	 */
	private int themeColor = 0xFF59c079;	// 메인 테마 색
	private String themeColorHex = "#ff59c079";
	private String textColorHex = "#ff262626";
	
	private int buttonColor = 0xFF00a681;	// 버튼 테마 색
	private String buttonColorHex = "#00a681";
	
	private int buttonPressedColor = 0xFF008d6e;	// 버튼 클릭시 테마 색
	private String buttonPressedColorHex = "#008d6e";

	private boolean isWide = false;
	/**
	 * Stay 0 until onCreate, so any size computed earlier would come out as 0 px.
	 */
	private double scaleW = 0;
	private double scaleH = 0;

	/**
	 * Built once per onCreate and shared by the views that use them.
	 */
	private GradientDrawable actionButtonBg = null;
	private GradientDrawable headerBg = null;
	private GradientDrawable bodyBg = null;
	private GradientDrawable pressedFillBg = null;
	private GradientDrawable normalFillBg = null;
	private StateListDrawable greenButtonState = null;

	private GradientDrawable themeFillBg = null;
	private GradientDrawable themePressedFillBg = null;
	private StateListDrawable themeButtonState = null;

	@Override
    protected void onStop() {
		super.onStop();
		// Runs after super.onStop and walks the full decor view, including the tree returned by
		// createContentView.
		RecycleUtils.recursiveRecycle(getWindow().getDecorView());
    }
	
	private View createContentView(){

		// title holds the icon URL, which is only used for the image request at the end of the
		// header block. The campaign title shown as header text is subTitle.
		String title = offer.getIconUrl();
		String subTitle = offer.getTitle();
		String rewardTitle = offer.getRewardText();
		// Comes back as an empty string when the condition JSON is missing or cannot be read,
		// leaving the marquee line blank.
		String rewardCondition = parseRewardCondition(offer.getRewardConditionJson());
		
		int flagmask = this.offer.getCampaignType();
		boolean isPlayStoreRules = true;
		// Only a step list with exactly one entry clears the flag. A null list, or one with zero
		// or two or more steps, keeps it true, which puts strings.rewardPrefix before the reward
		// text on the badge.
		if(this.offer.getStepList() != null && this.offer.getStepList().size() == 1) {
			isPlayStoreRules = false;
		}
		LinearLayout topLayout = new LinearLayout(context);
		topLayout.setOrientation(LinearLayout.VERTICAL);
		topLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		topLayout.setGravity(Gravity.CENTER);
		
		FrameLayout componentContainer = new FrameLayout(context);
		if(isWide){
			componentContainer.setLayoutParams(new LinearLayout.LayoutParams((int)(974 * scaleW), LinearLayout.LayoutParams.WRAP_CONTENT));
		}else{
			componentContainer.setLayoutParams(new LinearLayout.LayoutParams((int)(660 * scaleW), LinearLayout.LayoutParams.WRAP_CONTENT));
		}
		
		LinearLayout bodyLayout = new LinearLayout(context);
		
		// Only the wide layout gets explicit params and a 15-unit bottom pad here.
		if(isWide){
			bodyLayout.setLayoutParams(new LinearLayout.LayoutParams((int)(974 * scaleW), LinearLayout.LayoutParams.WRAP_CONTENT));
			bodyLayout.setPadding(0, 0, 0, (int)(15*scaleH));
		}
		
		bodyLayout.setOrientation(LinearLayout.VERTICAL);
		bodyLayout.setGravity(Gravity.CENTER);
		
		//header
		{
			LinearLayout headerLayout = new LinearLayout(context);
			if(isWide){
				headerLayout.setLayoutParams(new LinearLayout.LayoutParams((int)(974 * scaleW), (int)(180 * scaleH)));
			}else{
				headerLayout.setLayoutParams(new LinearLayout.LayoutParams((int)(660 * scaleW), (int)(180 * scaleH)));
			}
			
			headerLayout.setOrientation(LinearLayout.VERTICAL);
						
			View topView = new View(context);
			// Zero height with weight 1 takes whatever header height is left. In the narrow layout
			// header and bottom row are both 180 units, so this spacer gets nothing; in the wide
			// layout it gets 180 - 176 = 4 units above the bottom row.
			topView.setLayoutParams(new LinearLayout.LayoutParams(
	                LinearLayout.LayoutParams.FILL_PARENT, 0, 1f));
			
			
			headerLayout.addView(topView);
			
			LinearLayout headerBottomLayout = new LinearLayout(context);
			if(isWide){
				headerBottomLayout.setLayoutParams(new LinearLayout.LayoutParams((int)(960 * scaleW), (int)(176 * scaleH)));
			}else{
				headerBottomLayout.setLayoutParams(new LinearLayout.LayoutParams((int)(660 * scaleW), (int)(180 * scaleH)));
			}
			
			headerBottomLayout.setOrientation(LinearLayout.HORIZONTAL);
			headerBottomLayout.setGravity(Gravity.CENTER_VERTICAL);
			headerBottomLayout.setPadding((int)(24 * scaleW), (int)(24 * scaleH), (int)(24 * scaleW), (int)(24 * scaleH));
			headerBottomLayout.setBackgroundDrawable(headerBg);
			headerLayout.addView(headerBottomLayout);
			
			//icon container
			{
				FrameLayout iconContainer = new FrameLayout(context);
				{
					// Both sides use scaleW so the icon stays square when the width and height
					// scales differ.
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int)(128 * scaleW), (int)(128 * scaleW));
					layoutParams.rightMargin = (int)(14 * scaleW);
					iconContainer.setLayoutParams(layoutParams);
				}
				
				RoundedImageView iconView = new RoundedImageView(context, (float)(10*scaleW));
				iconView.setLayoutParams(new FrameLayout.LayoutParams((int)(128 * scaleW), (int)(128 * scaleW)));
				iconContainer.addView(iconView);
								
				
				// Centred over the icon in the FrameLayout; whether it is shown is decided after
				// the texts are added.
				ImageView playView = new ImageView(context);
				{
					FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int)(74 * scaleW), (int)(74 * scaleW));
					layoutParams.gravity = Gravity.CENTER;
					playView.setLayoutParams(layoutParams);
				}
				iconContainer.addView(playView);
				headerBottomLayout.addView(iconContainer);
				
				
				LinearLayout wrapLayout = new LinearLayout(context);
				// Zero width with weight 1 gives the text column all the row width left after the
				// 128-unit icon and its 14-unit margin.
				wrapLayout.setLayoutParams(new LinearLayout.LayoutParams(
                        0, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
				wrapLayout.setOrientation(LinearLayout.VERTICAL);
				wrapLayout.setGravity(Gravity.CENTER_VERTICAL );
				
				TextView titleTxt = new TextView(context);
				{
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					layoutParams.bottomMargin = (int)(6 * scaleH);
					titleTxt.setLayoutParams(layoutParams);
					titleTxt.setTextScaleX(0.9f);					
					titleTxt.setSingleLine();
				}
				
				
				TextView descriptionTxt = new TextView(context);
				{
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					layoutParams.bottomMargin = (int)(5 * scaleH);
					descriptionTxt.setLayoutParams(layoutParams);					
					descriptionTxt.setSingleLine();
					descriptionTxt.setTextScaleX(0.9f);
				}
				
			
				TextView buttonTxt = new TextView(context);
				{
					buttonTxt.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int)(42 * scaleH)));
					buttonTxt.setSingleLine();
					buttonTxt.setMinWidth((int)(108*scaleW));
					buttonTxt.setGravity(Gravity.CENTER);
					buttonTxt.setBackgroundDrawable(actionButtonBg);
				}
		
				wrapLayout.addView(titleTxt);
				wrapLayout.addView(descriptionTxt);
				wrapLayout.addView(buttonTxt);
				
				headerBottomLayout.addView(wrapLayout);
				
				// Only campaign type 16 shows the overlay, loaded from a bundled asset. Any other
				// type uses GONE, so the overlay takes no space.
				if(flagmask == 16){
					playView.setVisibility(View.VISIBLE);					
					Bitmap playIcon = AssetUtils.loadBitmap(context, "com/igaworks/adpopcorn/res/ic_play.png");
					playView.setImageBitmap(playIcon);					
				}
				else {
					playView.setVisibility(View.GONE);
				}
				
				styleTextView(titleTxt, subTitle, 30, 0, Color.parseColor("#ffffff"), null, Typeface.NORMAL,
						true, TextUtils.TruncateAt.END, true);

				
				styleTextView(descriptionTxt, rewardCondition, 24, 0, Color.parseColor("#9297b0"), null, Typeface.NORMAL,
						true, TextUtils.TruncateAt.MARQUEE, false);
				// A MARQUEE ellipsis scrolls only while the view is selected, so without this a
				// long reward condition would stay still and cut off.
				descriptionTxt.setSelected(true);

				if(isPlayStoreRules){
					styleTextView(buttonTxt, strings.rewardPrefix+rewardTitle, 20, 0, Color.parseColor("#0bb204"), null, Typeface.NORMAL,
							true, TextUtils.TruncateAt.END, true);
				}else{
					styleTextView(buttonTxt, rewardTitle, 20, 0, Color.parseColor("#0bb204"), null, Typeface.NORMAL,
							true, TextUtils.TruncateAt.END, true);
				}
				// Set after styleTextView, giving the badge 10 units of side padding inside its
				// 108-unit minimum width.
				buttonTxt.setPadding((int)(10*scaleW), 0, (int)(10*scaleW), 0);
				
				// init runs before each request, and the image is asked for at the icon's own
				// 128-unit pixel size.
				ImageLoader.init(context);
				ImageLoader.loadImage(title, iconView, (int)(128 * scaleW), (int)(128 * scaleW));
			}
			
			
			bodyLayout.addView(headerLayout);
		}

		//content
		{
			ScrollView bodyScroll = new ScrollView(context);
			if(isWide){
				// In the wide layout the scroll area is 960 units wide inside a 974-unit parent.
				// The -7 unit left margin moves it left, matching the same shift on the button
				// row.
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int)(960 * scaleW), (int)(312 * scaleH));
				layoutParams.leftMargin = -(int)(7 * scaleW);
				bodyScroll.setLayoutParams(layoutParams);
			}else{
				// The narrow body is taller (566 units against 312) because the narrow dialog is
				// not width-limited in the same way.
				bodyScroll.setLayoutParams(new LinearLayout.LayoutParams((int)(660 * scaleW), (int)(566 * scaleH)));
			}
			bodyScroll.setBackgroundColor(Color.WHITE);

			LinearLayout contentLayout = new LinearLayout(context);
			LinearLayout.LayoutParams contentLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);			
			contentLayout.setOrientation(LinearLayout.VERTICAL);
			contentLayout.setLayoutParams(contentLayoutParams);
			contentLayout.setVerticalScrollBarEnabled(true);


			TextView titleTxt = new TextView(context);
			styleTextView(titleTxt, strings.descriptionTitle, 22, 0, Color.parseColor(textColorHex), null, Typeface.NORMAL,
					true, TextUtils.TruncateAt.END, true);
							
			LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);				
			titleParams.leftMargin = (int)(40 * scaleW);
			titleParams.rightMargin = (int)(40 * scaleW);
			titleParams.topMargin = (int)(36 * scaleH);
			titleParams.bottomMargin = (int)(18 * scaleH);
			titleTxt.setLayoutParams(titleParams);
			contentLayout.addView(titleTxt);

			TextView descriptionTxt = new TextView(context);
			// Newlines become <br> because HTML rendering folds raw newlines into spaces, e.g.
			// "Step 1\nStep 2" renders on two lines.
			descriptionTxt.setText(Html.fromHtml(description.replaceAll("\n", "<br>")));
		
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.leftMargin = (int)(40 * scaleW);
			layoutParams.rightMargin = (int)(40 * scaleW);			
			layoutParams.bottomMargin = (int)(24 * scaleH);			
			descriptionTxt.setLayoutParams(layoutParams);
			// Styled by hand instead of through styleTextView, so this text is not bold and can
			// wrap over many lines.
			descriptionTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(18 * scaleH));
			descriptionTxt.setTextColor(Color.parseColor("#222c23"));
			contentLayout.addView(descriptionTxt);	
			
			
			TextView extraTitleView = new TextView(context);
			styleTextView(extraTitleView, strings.extraDescriptionTitle, 22, 0, Color.parseColor(textColorHex), null, Typeface.NORMAL,
					true, TextUtils.TruncateAt.END, true);
			
							
			LinearLayout.LayoutParams eTitleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);				
			eTitleParams.leftMargin = (int)(40 * scaleW);
			eTitleParams.rightMargin = (int)(40 * scaleW);
			eTitleParams.topMargin = (int)(24 * scaleH);
			eTitleParams.bottomMargin = (int)(18 * scaleH);
			extraTitleView.setLayoutParams(eTitleParams);
			contentLayout.addView(extraTitleView);
			
			TextView extraDescriptionTxt = new TextView(context);
			// Same newline-to-<br> conversion and multi-line styling as the main description.
			extraDescriptionTxt.setText(Html.fromHtml(extraDescription.replaceAll("\n", "<br>")));
			
			LinearLayout.LayoutParams extraLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			extraLayoutParams.leftMargin = (int)(40 * scaleW);
			extraLayoutParams.rightMargin = (int)(40 * scaleW);			
			// The last block has no bottom margin, so the scroll content ends right under this
			// text.
			extraDescriptionTxt.setLayoutParams(extraLayoutParams);
			extraDescriptionTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(18 * scaleH));
			extraDescriptionTxt.setTextColor(Color.parseColor("#222c23"));
			contentLayout.addView(extraDescriptionTxt);


			bodyScroll.addView(contentLayout);
			bodyLayout.addView(bodyScroll);
		}

		//bottom
		{
			LinearLayout buttonlayout = new LinearLayout(context);
			LinearLayout.LayoutParams buttonlayoutParams = null;
			
			if(isWide){
				buttonlayoutParams = new LinearLayout.LayoutParams((int)(960 * scaleW), LinearLayout.LayoutParams.WRAP_CONTENT);
				buttonlayoutParams.leftMargin = -(int)(7 * scaleW);
			}else{
				buttonlayoutParams = new LinearLayout.LayoutParams((int)(660 * scaleW), LinearLayout.LayoutParams.WRAP_CONTENT);			
			}
			
			buttonlayout.setGravity(Gravity.CENTER);
			buttonlayout.setOrientation(LinearLayout.HORIZONTAL);			
			buttonlayout.setLayoutParams(buttonlayoutParams);

			TextView cancelTxt = new TextView(context);
			cancelTxt.setGravity(Gravity.CENTER);
			// Width 0 with weight 1 on both buttons splits the row into two equal halves, each 100
			// units tall.
			cancelTxt.setLayoutParams(new LinearLayout.LayoutParams(0, (int)(100 * scaleH), 1f));
			styleTextView(cancelTxt, strings.cancelText, 30, 0, Color.parseColor("#ffffff"), null, Typeface.NORMAL,
					true, TextUtils.TruncateAt.END, true);
			cancelTxt.setBackgroundDrawable(themeButtonState);
			// Cancel only dismisses. Nothing is reported back to the caller.
			cancelTxt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					OfferDetailDialog.this.dismiss();
				}
			});

			TextView okTxt = new TextView(context);
			okTxt.setGravity(Gravity.CENTER);
			okTxt.setLayoutParams(new LinearLayout.LayoutParams(0, (int)(100 * scaleH),1f));
			styleTextView(okTxt, strings.confirmText, 30, 0, Color.parseColor("#ffffff"), null, Typeface.NORMAL,
					true, TextUtils.TruncateAt.END, true);
			okTxt.setBackgroundDrawable(greenButtonState);			
			// Uses the caller's listener as given, so a null listener leaves the confirm button
			// doing nothing.
			okTxt.setOnClickListener(confirmListener);	
			
			buttonlayout.addView(cancelTxt);
			buttonlayout.addView(okTxt);

			bodyLayout.addView(buttonlayout);
		}

		componentContainer.addView(bodyLayout);
		topLayout.addView(componentContainer);

		return topLayout;
	}
	
	/**
	 * Sizes are raw pixels scaled by scaleH, e.g. 30 at scaleH 0.5 gives 15 px. A
	 * maxWidth of 0 means no limit, a null typeface falls back to Typeface.DEFAULT, and bold is
	 * faked by OR-ing a paint flag so the existing flags stay set.
	 */
	private void styleTextView(TextView textView, String text, int textSize, int maxWidth, int textColor, Typeface typeface, int typefaceStyle, boolean isSingleLine, TextUtils.TruncateAt textOverflow, boolean isBold) {

		textView.setText(text);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(textSize * scaleH));		
		if(maxWidth != 0){
			textView.setMaxWidth(maxWidth);
		}
		textView.setTextColor(textColor);
		if(typeface == null){
			textView.setTypeface(Typeface.DEFAULT, typefaceStyle);
		}else{
			textView.setTypeface(typeface, typefaceStyle);
		}
		
		// END ellipsizing trims the text to a single line only when isSingleLine is true. With
		// MARQUEE the caller must also select the view for it to scroll.
		textView.setSingleLine(isSingleLine);
		textView.setEllipsize(textOverflow);
		
		if(isBold){
			textView.setPaintFlags(textView.getPaintFlags()| Paint.FAKE_BOLD_TEXT_FLAG);
		}
	}

	/**
	 * Returns "" for null, empty or literal "null" input, when the RewardCondition key is missing,
	 * and when parsing throws (the exception is only printed). For example,
	 * {"RewardCondition":"Install and open"} gives "Install and open".
	 */
	private String parseRewardCondition(String src){
		try {
			if(src == null || src.length() <= 0 || src.equalsIgnoreCase("null")){
				return "";
			}
			JSONObject rules = new JSONObject(src);
			if(rules.has("RewardCondition")){
				return rules.getString("RewardCondition");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
}
