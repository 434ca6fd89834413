/*
 * Builds a modal detail card for one reward offer entirely in code, with a coloured header holding
 * the icon, title, reward condition and a label, a scrolling white body with two titled
 * descriptions, and a footer with a confirm button. The constructor only stores its inputs.
 * onCreate dims the window, then calls initDrawables, which fills the colour, scale and drawable
 * fields, and only then calls buildLayout, which reads those fields. Every size is a design-pixel
 * number multiplied by a width or height scale factor. The confirm button runs the caller's
 * listener, and onStop hands the whole view tree to RecycleUtils.
 */
package com.igaworks.adpopcorn.activity.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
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

import com.igaworks.adpopcorn.v2.common.APResourceManager;
import com.igaworks.adpopcorn.v2.style.AdPOPcornStyler;
import com.igaworks.adpopcorn.cores.common.AdPopcornStrings;
import com.igaworks.adpopcorn.cores.common.ScreenScale;
import com.igaworks.adpopcorn.ImageLoader;
import com.igaworks.adpopcorn.cores.model.RewardItem;
import com.igaworks.util.RecycleUtils;

import org.json.JSONObject;

public class RewardOfferDetailDialog extends Dialog {

	/**
	 * Supplies every offer-specific value the layout shows: the icon URL, title, button text,
	 * reward-condition JSON, campaign type and reward list.
	 */
	private RewardItem offer; 
	private AdPopcornStrings strings;
	private Context context;
	/**
	 * buildLayout calls replaceAll on this and secondDescription, so the constructor arguments
	 * must not be null; the empty defaults are always overwritten by the constructor.
	 */
	private String description = "";
	private String secondDescription = "";
	
	/**
	 * Fill colour for both the header strip and the tag label behind the button text.
	 */
	private int primaryColor;
	private int buttonColor, buttonPressedColor;
	/**
	 * The colour fields below are kept as hex strings because they are only ever consumed by
	 * Color.parseColor.
	 */
	private String textColorHex;
	private String buttonStrokeColor, buttonPressedStrokeColor;
	
	
	/**
	 * All six drawables are created in initDrawables and shared by the views built in buildLayout,
	 * so they are null until onCreate has run initDrawables.
	 */
	private GradientDrawable headerBackground;
	private GradientDrawable footerBackground;
	private GradientDrawable buttonBackground;
	private GradientDrawable buttonPressedBackground;
	private StateListDrawable buttonStateDrawable;
	private GradientDrawable tagBackground;
	
	/**
	 * Ratios read from ScreenScale that convert design pixels to device pixels, for example a
	 * width of 974 at scaleWidth 0.5 becomes (int)487.0 = 487.
	 */
	private double scaleWidth, scaleHeight;
	
	/**
	 * Set unchanged as the confirm button's click listener.
	 */
	private View.OnClickListener confirmListener;
	
	public RewardOfferDetailDialog(Context context, int theme, RewardItem offer, 
			AdPopcornStrings strings, View.OnClickListener listener, String desc, String secondDesc) {
		
		super(context, theme);
		this.context = context;
		this.offer = offer;
		this.description = desc;
		this.secondDescription = secondDesc;
		this.strings = strings;
		this.confirmListener = listener;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// A freshly built LayoutParams is applied, so FLAG_DIM_BEHIND with dimAmount 0.5 darkens
		// whatever is behind the dialog halfway between clear (0) and opaque (1).
		WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
		layoutParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		layoutParams.dimAmount = 0.5f;
		
		getWindow().setAttributes(layoutParams);
		
		// Must come before buildLayout: that method reads scaleWidth, scaleHeight and the
		// drawables, which would otherwise still be 0 and null, giving zero-sized views and no
		// backgrounds.
		initDrawables();
		
		setContentView(buildLayout());
	}
	
	private void initDrawables() {
		// A custom theme colour replaces every fill and stroke, so the pressed and normal button
		// look the same. Otherwise fixed pairs are used whose hex strings spell the same RGB as
		// the matching ints.
		if (AdPOPcornStyler.themeStyle.themeColor != AdPOPcornStyler.themeStyle.DEFAULT_THEME){
			primaryColor = AdPOPcornStyler.themeStyle.themeColor;
			buttonColor = AdPOPcornStyler.themeStyle.themeColor;
			buttonPressedColor = AdPOPcornStyler.themeStyle.themeColor;
			// The ARGB int is written as eight zero-padded hex digits, e.g.
			// 0xFF112233 becomes "#ff112233", a form Color.parseColor accepts.
			buttonStrokeColor = String.format("#%08x", AdPOPcornStyler.themeStyle.themeColor);
			buttonPressedStrokeColor = String.format("#%08x", AdPOPcornStyler.themeStyle.themeColor);
		}else{
			primaryColor = 0xFF59C079;
			buttonColor = 0xFF00A681;
			buttonPressedColor = 0xFF008D6E;
			buttonStrokeColor = "#00a681";
			buttonPressedStrokeColor = "#008d6e";
		}
		
		// The text colour follows the same rule: the custom value is formatted as eight hex
		// digits, otherwise the fixed eight-digit default is used.
		if (AdPOPcornStyler.themeStyle.textThemeColor != AdPOPcornStyler.themeStyle.DEFAULT_TEXT_THEME){
			textColorHex = String.format("#%08x", AdPOPcornStyler.themeStyle.textThemeColor);			
		}else{
			textColorHex = "#ff262626";
		}
		
		// Read on every onCreate, so each build uses the scale factors current at that moment.
		scaleWidth = ScreenScale.getWidthScale();
		scaleHeight = ScreenScale.getHeightScale();
		
		// Two identical gradient stops make a flat fill. The tag keeps a fixed 5 px corner radius
		// and a 2 px white border that are not scaled.
		tagBackground = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                new int[] {primaryColor, primaryColor});
		tagBackground.setShape(GradientDrawable.RECTANGLE);
		tagBackground.setCornerRadius(5f);
		tagBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		tagBackground.setStroke(2, Color.parseColor("#ffffff"));
		
		headerBackground = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                new int[] {primaryColor, primaryColor});
		headerBackground.setShape(GradientDrawable.RECTANGLE);
		// The eight radii are x,y pairs for the top-left, top-right, bottom-right and bottom-left
		// corners. The header rounds only its top and the footer only its bottom, so together they
		// frame one card with corners of 12 px at scale 1.0.
		headerBackground.setCornerRadii(new float[]{(int)(12*scaleWidth), (int)(12*scaleWidth), (int)(12*scaleWidth), (int)(12*scaleWidth), 0, 0, 0, 0});
		headerBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		
		footerBackground = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                new int[] {0xFFffffff, 0xFFffffff});
		footerBackground.setShape(GradientDrawable.RECTANGLE);
		footerBackground.setCornerRadii(new float[]{0, 0, 0, 0, (int)(12*scaleWidth), (int)(12*scaleWidth), (int)(12*scaleWidth), (int)(12*scaleWidth)});
		footerBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		
		buttonBackground = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                new int[] {buttonColor, buttonColor});
		buttonBackground.setShape(GradientDrawable.RECTANGLE);
		// The button rounds all four corners with the same scaled 12 px radius and draws a 1 px
		// stroke in its own colour.
		buttonBackground.setCornerRadii(new float[]{(int)(12*scaleWidth), (int)(12*scaleWidth), (int)(12*scaleWidth), (int)(12*scaleWidth), (int)(12*scaleWidth), (int)(12*scaleWidth), (int)(12*scaleWidth), (int)(12*scaleWidth)});
		buttonBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		buttonBackground.setStroke(1, Color.parseColor(buttonStrokeColor));
		
		buttonPressedBackground = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                new int[] {buttonPressedColor, buttonPressedColor});
		buttonPressedBackground.setShape(GradientDrawable.RECTANGLE);
		buttonPressedBackground.setCornerRadii(new float[]{(int)(12*scaleWidth), (int)(12*scaleWidth), (int)(12*scaleWidth), (int)(12*scaleWidth), (int)(12*scaleWidth), (int)(12*scaleWidth), (int)(12*scaleWidth), (int)(12*scaleWidth)});
		buttonPressedBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		buttonPressedBackground.setStroke(1, Color.parseColor(buttonPressedStrokeColor));
		
		// A StateListDrawable uses the first state that matches, and WILD_CARD matches every
		// state. The pressed entry must therefore be added first, or the normal background would
		// show even while the button is pressed.
		buttonStateDrawable = new StateListDrawable();
		buttonStateDrawable.addState(new int[] {android.R.attr.state_pressed}, buttonPressedBackground);
		buttonStateDrawable.addState(StateSet.WILD_CARD, buttonBackground);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Runs on every stop and passes the decor view, so everything added through setContentView
		// is handed to RecycleUtils.
		RecycleUtils.recursiveRecycle(getWindow().getDecorView());
	}
	
	/**
	 * Assembles the view tree from the outside in: a centred root, a frame that stacks the card
	 * and the close icon, and a vertical card with header, scroll body and footer. It relies on
	 * initDrawables having already run.
	 */
	private View buildLayout() {
		
		boolean showRewardCondition = true;
		// The icon URL is held in `title` and is what ImageLoader loads into the icon. The offer's
		// title goes into `subTitle` and is shown as the header text.
		String title = offer.getIconUrl();
		String subTitle = offer.getTitle();
		String buttonLabel = offer.getButtonText();
		// Becomes "" whenever the JSON is absent, unparsable or has no RewardCondition key, which
		// leaves the condition text empty.
		String rewardCondition = parseRewardCondition(offer.getRewardConditionJson());
		int offerType = offer.getCampaignType();
		
		// Only a non-null list with exactly one reward clears the flag. A null list, an empty list
		// or several rewards keep it true, and then strings.rewardPrefix is put in front of the
		// button label.
		if (offer.getRewards() != null && offer.getRewards().size() == 1){
			showRewardCondition = false;
		}
		
		LinearLayout mainLayout = new LinearLayout(context);
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		mainLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		mainLayout.setGravity(Gravity.CENTER);
		
		// The close icon is added to this frame after the card, so it is drawn on top of the card
		// at the frame's top-right corner.
		FrameLayout dialogFrameLayout = new FrameLayout(context);
		dialogFrameLayout.setLayoutParams(new LinearLayout.LayoutParams(
				(int)(974*scaleWidth),
				LinearLayout.LayoutParams.WRAP_CONTENT));
		
		// Init dialog layout.
		LinearLayout contentLayout = new LinearLayout(context);
		LinearLayout.LayoutParams contentLayoutParams = new LinearLayout.LayoutParams(
				(int)(974*scaleWidth),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		contentLayout.setPadding(0, 0, 0, (int)(15*scaleHeight));
		contentLayout.setLayoutParams(contentLayoutParams);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.setGravity(Gravity.CENTER);
		
		// Init header layout.
		FrameLayout headerContainerLayout = new FrameLayout(context);
		// The header is 190 scaled pixels tall, but the coloured strip inside it is 176. The
		// weight-1 spacer takes the remaining 14, for example 14 px at scaleHeight 1.0, which
		// leaves a gap above the strip.
		FrameLayout.LayoutParams headerContainerParams = new FrameLayout.LayoutParams((int)(974*scaleWidth), (int)(190*scaleHeight));
		headerContainerLayout.setLayoutParams(headerContainerParams);
		
		LinearLayout headerLayout = new LinearLayout(context);
		LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams((int)(974*scaleWidth), (int)(190*scaleHeight));
		headerLayout.setLayoutParams(headerParams);
		headerLayout.setOrientation(LinearLayout.VERTICAL);
		
		View space = new View(context);
		space.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				0, 1.0f));
		
		// The strip is 14 design pixels narrower than the 974-wide card, the same width as the
		// scroll body and footer, so all three share one edge on the left.
		LinearLayout headerContainer = new LinearLayout(context);
		headerContainer.setLayoutParams(new LinearLayout.LayoutParams(
				(int)(960*scaleWidth), 
				(int)(176*scaleHeight)));
		headerContainer.setOrientation(LinearLayout.HORIZONTAL);
		headerContainer.setGravity(Gravity.CENTER_VERTICAL);
		headerContainer.setPadding((int)(24*scaleWidth), (int)(24*scaleHeight), (int)(24*scaleWidth), (int)(24*scaleHeight));
		headerContainer.setBackgroundDrawable(headerBackground);
		
		headerLayout.addView(space);
		headerLayout.addView(headerContainer);
		
		FrameLayout iconContainer = new FrameLayout(context);
		// Both sides use scaleWidth, so the icon stays square whatever the two scale factors are.
		LinearLayout.LayoutParams iconContainerParams = new LinearLayout.LayoutParams((int)(128*scaleWidth), (int)(128*scaleWidth));
		iconContainerParams.rightMargin = (int)(14*scaleWidth);
		iconContainer.setLayoutParams(iconContainerParams);
		
		ImageView icon = new ImageView(context);
		icon.setLayoutParams(new FrameLayout.LayoutParams((int)(128*scaleWidth), (int)(128*scaleWidth)));
		iconContainer.addView(icon);
		
		// The 74-pixel overlay is centred inside the 128-pixel icon frame and is only shown for
		// one campaign type.
		ImageView videoIcon = new ImageView(context);
		FrameLayout.LayoutParams videoIconParams = new FrameLayout.LayoutParams((int)(74*scaleWidth), (int)(74*scaleWidth));
		videoIconParams.gravity = Gravity.CENTER;
		videoIcon.setLayoutParams(videoIconParams);
		iconContainer.addView(videoIcon);
		
		headerContainer.addView(iconContainer);
		
		LinearLayout headerDescContainer = new LinearLayout(context);
		// Zero width with weight 1 gives this column all the row width left after the icon and its
		// 14-pixel margin.
		headerDescContainer.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
		headerDescContainer.setOrientation(LinearLayout.VERTICAL);
		headerDescContainer.setGravity(Gravity.CENTER_VERTICAL);
		
		TextView titleTextView = new TextView(context);
		LinearLayout.LayoutParams titleTextparams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 
				LinearLayout.LayoutParams.WRAP_CONTENT
				);
		titleTextparams.topMargin = (int)(14*scaleHeight);
		titleTextView.setLayoutParams(titleTextparams);
		titleTextView.setTextScaleX(0.9f);
		titleTextView.setSingleLine();
		
		
		LinearLayout hButtonContainer = new LinearLayout(context);
		// Zero height with weight 1 gives this row whatever height the title leaves in the column.
		hButtonContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f));
		hButtonContainer.setOrientation(LinearLayout.HORIZONTAL);
		
		TextView descTextView = new TextView(context);
		// Weight 1 lets the condition text fill the width left of the fixed 142x64 label, and the
		// label sits at the row's bottom-right.
		LinearLayout.LayoutParams descTextParams = new LinearLayout.LayoutParams(
				0, 
				LinearLayout.LayoutParams.WRAP_CONTENT,
				1.0f);
		
		descTextParams.gravity = Gravity.TOP | Gravity.LEFT;
		
		descTextView.setLayoutParams(descTextParams);
		descTextView.setSingleLine();
		descTextView.setTextScaleX(0.9f);
		
		hButtonContainer.addView(descTextView);
		
		
		// Drawn with tagBackground, and no click listener is set on it here.
		final TextView donwloadButton = new TextView(context);
		LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams((int)(142*scaleWidth), (int)(64*scaleHeight));
		buttonParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
		donwloadButton.setLayoutParams(buttonParams);
		donwloadButton.setSingleLine();
		donwloadButton.setGravity(Gravity.CENTER);
		donwloadButton.setBackgroundDrawable(tagBackground);
		
		hButtonContainer.addView(donwloadButton);
		
		headerDescContainer.addView(titleTextView);
		headerDescContainer.addView(hButtonContainer);
		
		headerContainer.addView(headerDescContainer);
		
		// Show a play overlay on the icon for this campaign type.
		if (offerType == 16){
			videoIcon.setVisibility(View.VISIBLE);
			videoIcon.setImageBitmap(APResourceManager.getBitmapResource(context, "com/igaworks/adpopcorn/res/ic_play.png"));
		}else{
			videoIcon.setVisibility(View.GONE);
		}
		
		final ImageView dialogClose = new ImageView(context);
        FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams((int) (56 * scaleWidth),
			 (int) (56 * scaleWidth));
		closeParams.gravity = Gravity.TOP | Gravity.RIGHT;
		dialogClose.setLayoutParams(closeParams);
		dialogClose.setBackgroundDrawable(new BitmapDrawable(APResourceManager.getBitmapResource(context, "com/igaworks/adpopcorn/res/btn_close.png")));
		dialogClose.setOnClickListener(new RewardOfferDetailCloseClickListener(RewardOfferDetailDialog.this));
		
		
		// applyTextStyle turns the design size into pixels with scaleHeight, so 32 at 1.5 becomes
		// 48 px.
		applyTextStyle(titleTextView, subTitle, 32, 0, 
				Color.parseColor("#ffffff"), null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, true);
		
		applyTextStyle(descTextView, rewardCondition, 24, 0, 
				Color.parseColor("#ffffff"), null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, false);
		
		if(showRewardCondition){
			applyTextStyle(donwloadButton, strings.rewardPrefix + buttonLabel, 26, 0, 
					Color.parseColor("#ffffff"), null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, true);
		}else{
			applyTextStyle(donwloadButton, buttonLabel, 26, 0, 
					Color.parseColor("#ffffff"), null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, true);
		}
		
		// ImageLoader.init is called before the load. The image is requested at the icon view's
		// own scaled 128-pixel square.
		ImageLoader.init(context);
		ImageLoader.loadImage(context,
				title, 
				icon,
				(int)(128*scaleWidth), (int)(128*scaleWidth), null);
		
		ScrollView descScrollView = new ScrollView(context);
		LinearLayout.LayoutParams descScrollParams = new LinearLayout.LayoutParams((int)(960*scaleWidth), (int)(312*scaleHeight));
		// contentLayout centres children horizontally: a 960-wide child in 974 starts at
		// (974-960)/2 = 7, and this -7 margin moves it back to 0, in line with the header strip.
		descScrollParams.leftMargin = -(int)(7*scaleWidth);
		descScrollView.setLayoutParams(descScrollParams);
		descScrollView.setBackgroundColor(Color.WHITE);
		
		LinearLayout descLayout = new LinearLayout(context);
		
		LinearLayout.LayoutParams descParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 
				LinearLayout.LayoutParams.WRAP_CONTENT);
		
		
		descLayout.setOrientation(LinearLayout.VERTICAL);
		descLayout.setLayoutParams(descParams);
		// The body has a fixed scaled height of 312, so longer descriptions scroll inside the
		// ScrollView instead of growing the card.
		descLayout.setVerticalScrollBarEnabled(true);
		
		TextView descTitleTextView = new TextView(context);
		applyTextStyle(descTitleTextView, this.strings.descriptionTitle, 24, 0, 
				Color.parseColor(textColorHex), null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, true);
		LinearLayout.LayoutParams descTitleParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, 
				LinearLayout.LayoutParams.WRAP_CONTENT);
		
		descTitleParams.leftMargin = (int)(24*scaleWidth);
		descTitleParams.rightMargin = (int)(24*scaleWidth);
		descTitleParams.topMargin = (int)(20*scaleHeight);
		descTitleParams.bottomMargin = (int) (12*scaleHeight);
		
		descTitleTextView.setLayoutParams(descTitleParams);
		
		descLayout.addView(descTitleTextView);
		
		TextView descTextView2 = new TextView(context);
		// Html.fromHtml treats raw newlines as whitespace, so each one is turned into <br> to keep
		// the line breaks. Any markup in the text is rendered as HTML.
		descTextView2.setText(Html.fromHtml(description.replaceAll("\n", "<br>")));
		
		LinearLayout.LayoutParams descText2Params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 
				LinearLayout.LayoutParams.WRAP_CONTENT);
		
		descText2Params.leftMargin = (int)(24*scaleWidth);
		descText2Params.rightMargin = (int)(24*scaleWidth);
		descText2Params.bottomMargin = (int)(20*scaleHeight);
		descTextView2.setLayoutParams(descText2Params);
		// Sized and coloured directly instead of through applyTextStyle, so the body text gets no
		// fake-bold flag and may wrap onto several lines.
		descTextView2.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (22 * scaleHeight));
		descTextView2.setTextColor(Color.parseColor("#222c23"));
		
		descLayout.addView(descTextView2);
		
		
		// hr-style divider
		ImageView topImg = new ImageView(context);
		topImg.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 1));
		topImg.setBackgroundColor(Color.parseColor("#3e3f3d"));
		
		ImageView botImg = new ImageView(context);
		botImg.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 1));
		botImg.setBackgroundColor(Color.parseColor("#ffffff"));
		
		descLayout.addView(topImg);
		descLayout.addView(botImg);
		
		
		
		TextView desc2TitleTextView = new TextView(context);
		applyTextStyle(desc2TitleTextView, this.strings.secondDescriptionTitle, 24, 0, 
				Color.parseColor(textColorHex), null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, true);
		LinearLayout.LayoutParams desc2TitleParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, 
				LinearLayout.LayoutParams.WRAP_CONTENT);
		
		desc2TitleParams.leftMargin = (int)(24*scaleWidth);
		desc2TitleParams.rightMargin = (int)(24*scaleWidth);
		desc2TitleParams.topMargin = (int)(20*scaleHeight);
		desc2TitleParams.bottomMargin = (int) (12*scaleHeight);
		
		desc2TitleTextView.setLayoutParams(descTitleParams);
		descLayout.addView(desc2TitleTextView);
		
		TextView desc2TextView = new TextView(context);
		// The second description gets the same newline-to-<br> conversion and HTML rendering as
		// the first.
		desc2TextView.setText(Html.fromHtml(secondDescription.replaceAll("\n", "<br>")));
		
		LinearLayout.LayoutParams desc2TextParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 
				LinearLayout.LayoutParams.WRAP_CONTENT);
		
		desc2TextParams.leftMargin = (int)(24*scaleWidth);
		desc2TextParams.rightMargin = (int)(24*scaleWidth);
		
		desc2TextView.setLayoutParams(desc2TextParams);
		
		desc2TextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (22 * scaleHeight));
		desc2TextView.setTextColor(Color.parseColor("#222c23"));
		
		descLayout.addView(desc2TextView);
		
		descScrollView.addView(descLayout);
		
		LinearLayout footerLayout = new LinearLayout(context);
		LinearLayout.LayoutParams footerParams = new LinearLayout.LayoutParams(
				(int)(960*scaleWidth), 
				LinearLayout.LayoutParams.WRAP_CONTENT
				);
		// Uses the same width and -7 margin as the scroll body, so the footer lines up on the left
		// with the header strip.
		footerParams.leftMargin = -(int)(7*scaleWidth);
		footerLayout.setLayoutParams(footerParams);
		footerLayout.setBackgroundDrawable(footerBackground);
		// Right gravity pushes the single confirm button to the footer's right edge, and its
		// 24-pixel right margin keeps it inside the rounded corners.
		footerLayout.setGravity(Gravity.RIGHT);
		
		TextView confirmButton = new TextView(context);
		confirmButton.setGravity(Gravity.CENTER);
		
		LinearLayout.LayoutParams confirmBtnParams = new LinearLayout.LayoutParams(
				(int)(290*scaleWidth), (int)(90*scaleHeight));
		confirmBtnParams.gravity = Gravity.CENTER;
		confirmBtnParams.topMargin = (int)(24*scaleHeight);
		confirmBtnParams.bottomMargin = (int)(24*scaleHeight);
		confirmBtnParams.rightMargin = (int)(24*scaleWidth);
		confirmButton.setLayoutParams(confirmBtnParams);
		
		applyTextStyle(confirmButton, strings.confirmText, 38, 0, Color.parseColor("#ffffff"), 
				null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, true);
		
		// The state list shows the pressed background only while the button is pressed and the
		// normal one at all other times.
		confirmButton.setBackgroundDrawable(buttonStateDrawable);
		confirmButton.setOnClickListener(confirmListener);
		
		footerLayout.addView(confirmButton);
		// The order in which they are added sets the vertical order: header, scroll body, then
		// footer.
		contentLayout.addView(headerLayout);
		contentLayout.addView(descScrollView);
		contentLayout.addView(footerLayout);
		
		dialogFrameLayout.addView(contentLayout);
		dialogFrameLayout.addView(dialogClose);
		
		mainLayout.addView(dialogFrameLayout);
		
		return mainLayout;
	}

	/**
	 * Applies the text, colour and size used by every label. The size is textSize × scaleHeight
	 * truncated to whole pixels. A maxWidth of 0 leaves the width unlimited, a null typeface falls
	 * back to Typeface.DEFAULT in the given style, and applyFontShading ORs in
	 * FAKE_BOLD_TEXT_FLAG, which keeps the other paint flags already set.
	 */
	private void applyTextStyle(TextView view
			, String text
			, int textSize
			, int maxWidth
			, int textColor
			, Typeface typeface
			, int style
			, boolean singleLine
			, TextUtils.TruncateAt ellipsize
			, boolean applyFontShading){
		
		view.setText(text);
		view.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (textSize * scaleHeight));
		if(maxWidth != 0) view.setMaxWidth(maxWidth);
		view.setTextColor(textColor);
		if(typeface == null){
			view.setTypeface(Typeface.DEFAULT, style);
		}else{
			view.setTypeface(typeface, style);
		}
		
		view.setSingleLine(singleLine);
		view.setEllipsize(ellipsize);
		
		if(applyFontShading){
			view.setPaintFlags(view.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
		}
	}
	
	
	
	/**
	 * Returns the RewardCondition string from the JSON, for example "x" from
	 * {"RewardCondition":"x"}. It returns "" for null, an empty string, the literal "null" in any
	 * case, a missing key, or any parse exception, whose stack trace is printed.
	 */
	private String parseRewardCondition(String json)
	{
		try {
			
			String condition = "";
			if(json != null && json.length() > 0) {
				if(json.equalsIgnoreCase("null")) {
					return condition;
				}
				
				JSONObject jsonObject = new JSONObject(json);
				
				if(jsonObject.has("RewardCondition")) {
					condition = jsonObject.getString("RewardCondition");
				}
			}
			
			return condition;
			
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
	
	
	
}
