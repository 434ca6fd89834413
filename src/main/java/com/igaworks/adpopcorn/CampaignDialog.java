/*
 * Builds a bottom-anchored campaign dialog entirely in code, with no layout resource. onCreate
 * sets the window's dim and animation, then calls setupDrawables before buildContentView, because
 * the view tree reads the drawables, color lists and common-point flag that setupDrawables stores
 * in fields. buildContentView stacks a rounded header strip, a scrollable white body and a fixed
 * button row, and lays a fading indicator over the bottom of the body. It fills the texts from the
 * campaign and the AppConfig text set, choosing one of two layouts by the campaign's point value.
 * Posted runnables and a scroll listener then reach back into the context, scrollIndicator and
 * overlayBackground fields to finish sizing after layout.
 */
package com.igaworks.adpopcorn;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.StateSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.igaworks.adpopcorn.renewal.ApRewardStyle;
import com.igaworks.adpopcorn.style.StyleConfig;

import java.text.DecimalFormat;

public class CampaignDialog extends Dialog {

	/**
	 * Package-private so the helper runnables and the scroll listener can create views and convert
	 * dp to px with the same context.
	 */
	Context context;

	/**
	 * Supplies the icon URL, titles, counts, tags and texts; it is read only while
	 * buildContentView runs.
	 */
	private OfferwallItem campaign;
	/**
	 * Supplies the labels, the fallback texts and the String.format patterns used on the buttons
	 * and subtitle.
	 */
	private AppConfig dialogText;

	/**
	 * Attached unchanged to the install button. The dialog does not dismiss itself on that click,
	 * so the listener decides what happens next.
	 */
	private View.OnClickListener clickListener;

	/**
	 * Set in setupDrawables from the style flag; it picks which of the two guide labels the store
	 * section shows.
	 */
	private boolean useCommonPoint;
	/**
	 * Null until buildContentView assigns it. ScrollSizer and ScrollVisibilityListener toggle its
	 * visibility; both run only after buildContentView has returned, so it is set by then.
	 */
	LinearLayout scrollIndicator;

	/**
	 * These drawables and color lists are rebuilt on each onCreate and shared by the views built
	 * right after.
	 */
	private GradientDrawable topBackground;
	private GradientDrawable bottomBackground;
	private StateListDrawable positiveBackground;
	private StateListDrawable negativeBackground;

	private ColorStateList positiveTextColor;
	private ColorStateList negativeTextColor;

	/**
	 * Package-private so OverlayRunnable can use it as the background of the layer it adds on top
	 * of the store section.
	 */
	GradientDrawable overlayBackground;

	/**
	 * Only stores the arguments. No views or drawables exist until onCreate runs.
	 */
	public CampaignDialog(Context context, int theme, OfferwallItem campaign, AppConfig dialogText, View.OnClickListener clickListener) {
		super(context, theme);
		this.context = context;
		this.campaign = campaign;
		this.dialogText = dialogText;
		this.clickListener = clickListener;
	}

	/**
	 * Reads button colors, corner radii and stroke widths from the StyleConfig singleton.
	 * Color.parseColor throws IllegalArgumentException if a configured color text is not a valid
	 * color string, and onCreate would then fail.
	 */
	private void setupDrawables() {
		// Top drawable for campaign dialog
		topBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Color.WHITE, Color.WHITE});
		topBackground.setShape(GradientDrawable.RECTANGLE);
		// The eight radii are x/y pairs for the top-left, top-right, bottom-right and bottom-left
		// corners. Only the first four are 15dp, so the strip is rounded on top and square where
		// it meets the scroll body.
		topBackground.setCornerRadii(new float[]{DimenUtil.dpToPx(context, 15), DimenUtil.dpToPx(context, 15)
			, DimenUtil.dpToPx(context, 15), DimenUtil.dpToPx(context, 15), 0, 0, 0, 0});
		topBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);

		// Bottom drawable for scroll hint
		bottomBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0x00ffffff, Color.parseColor("#B3ffffff"), Color.WHITE});
		// Runs from fully transparent white to opaque white, so body content under the indicator
		// fades out toward the button row.
		bottomBackground.setShape(GradientDrawable.RECTANGLE);
		bottomBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);

		// Overlay for store section
		overlayBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Color.parseColor("#80272558"), Color.parseColor("#80272558")});
		overlayBackground.setShape(GradientDrawable.RECTANGLE);
		// All four corners are rounded here, unlike the header strip, because this layer covers
		// the whole store section.
		overlayBackground.setCornerRadius(DimenUtil.dpToPx(context, 15));
		overlayBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);

		// Positive (install) button drawable
		int positiveColor = StyleConfig.getInstance().getInt("COMMON_DIALOG_POSITIVE_BTN_BG_COLOR");
		// The fill is a two-stop gradient of one color, which draws as a flat color.
		GradientDrawable positive = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{positiveColor, positiveColor});
		positive.setShape(GradientDrawable.RECTANGLE);
		positive.setCornerRadius(DimenUtil.dpToPx(context, StyleConfig.getInstance().getInt("COMMON_DIALOG_BTN_CORNER_ROUND_DP")));
		positive.setGradientType(GradientDrawable.LINEAR_GRADIENT);

		GradientDrawable positivePressed = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{positiveColor, positiveColor});
		positivePressed.setShape(GradientDrawable.RECTANGLE);
		// 204 of 255 is 80% opacity, so the pressed state shows the same fill slightly
		// see-through.
		positivePressed.setAlpha(204);
		positivePressed.setCornerRadius(DimenUtil.dpToPx(context, StyleConfig.getInstance().getInt("COMMON_DIALOG_BTN_CORNER_ROUND_DP")));
		positivePressed.setGradientType(GradientDrawable.LINEAR_GRADIENT);

		// Negative (close) button drawable
		GradientDrawable negative = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{StyleConfig.getInstance().getInt("COMMON_DIALOG_NEGATIVE_BTN_BG_COLOR"), StyleConfig.getInstance().getInt("COMMON_DIALOG_NEGATIVE_BTN_BG_COLOR")});
		negative.setShape(GradientDrawable.RECTANGLE);
		negative.setCornerRadius(DimenUtil.dpToPx(context, StyleConfig.getInstance().getInt("COMMON_DIALOG_BTN_CORNER_ROUND_DP")));
		negative.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		// The stroke width is a dp value from the style config, converted to px. The pressed
		// variant below repeats it so the outline does not change on press.
		negative.setStroke(DimenUtil.dpToPx(context, StyleConfig.getInstance().getInt("COMMON_DIALOG_BTN_STROKE_DP")), Color.parseColor(StyleConfig.getInstance().getText("COMMON_DIALOG_NEGATIVE_BTN_LINE_COLOR")));

		GradientDrawable negativePressed = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{StyleConfig.getInstance().getInt("COMMON_DIALOG_NEGATIVE_BTN_BG_COLOR"), StyleConfig.getInstance().getInt("COMMON_DIALOG_NEGATIVE_BTN_BG_COLOR")});
		negativePressed.setShape(GradientDrawable.RECTANGLE);
		negativePressed.setAlpha(204);
		negativePressed.setCornerRadius(DimenUtil.dpToPx(context, StyleConfig.getInstance().getInt("COMMON_DIALOG_BTN_CORNER_ROUND_DP")));
		negativePressed.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		negativePressed.setStroke(DimenUtil.dpToPx(context, StyleConfig.getInstance().getInt("COMMON_DIALOG_BTN_STROKE_DP")), Color.parseColor(StyleConfig.getInstance().getText("COMMON_DIALOG_NEGATIVE_BTN_LINE_COLOR")));

		// A StateListDrawable uses the first state that matches. WILD_CARD matches every state, so
		// the pressed entry must be added first or it would never be picked.
		positiveBackground = new StateListDrawable();
		positiveBackground.addState(new int[]{android.R.attr.state_pressed}, positivePressed);
		positiveBackground.addState(StateSet.WILD_CARD, positive);

		negativeBackground = new StateListDrawable();
		negativeBackground.addState(new int[]{android.R.attr.state_pressed}, negativePressed);
		negativeBackground.addState(StateSet.WILD_CARD, negative);

		// Text colors
		negativeTextColor = new ColorStateList(new int[][]{new int[]{android.R.attr.state_pressed}, new int[]{}},
			new int[]{Color.parseColor("#ffffff"), Color.parseColor("#ffffff")});

		// ColorStateList also takes the first match, and the empty state set matches everything.
		// This list therefore uses a half-transparent purple (alpha 0x7f) only while pressed, and
		// the full purple otherwise. The white list above has the same color in both states.
		positiveTextColor = new ColorStateList(new int[][]{new int[]{android.R.attr.state_pressed}, new int[]{}},
			new int[]{Color.parseColor("#7f4b469c"), Color.parseColor("#4b469c")});

		// Cached flag for common point
		useCommonPoint = StyleConfig.getInstance().getBoolean("USE_ONESTORE_COMMON_POINT");
	}

	/**
	 * Returns the root FrameLayout. Its first child is the vertical main column; the scroll
	 * indicator is added last, so it draws on top of that column. This method needs setupDrawables
	 * to have run first, or every background it sets would be null.
	 */
	private View buildContentView() {
		// The icon URL is used in both branches. The package name, reward and currency values feed
		// the title, subtitle and description only in the branch for other point values.
		final String iconUrl = campaign.getImageUrl();
		final String packageName = campaign.getPackageName();
		final String campaignName = campaign.getReward();
		final String ranking = campaign.getCurrency();

		// Root container
		FrameLayout root = new FrameLayout(context);
		root.setLayoutParams(new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

		// Main vertical container
		LinearLayout mainContainer = new LinearLayout(context);
		mainContainer.setOrientation(LinearLayout.VERTICAL);
		mainContainer.setLayoutParams(new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		// Bottom gravity stacks the header, body and buttons at the bottom of the full-height
		// window, so the dialog rises from the screen's bottom edge.
		mainContainer.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
		root.addView(mainContainer);

		// 1. Header area with rounded top corners (15dp)
		LinearLayout headerArea = new LinearLayout(context);
		headerArea.setOrientation(LinearLayout.VERTICAL);
		// A 480dp by 15dp strip that only carries the rounded top background, so the white body
		// below looks like a card with rounded top corners.
		headerArea.setLayoutParams(new LinearLayout.LayoutParams(
			DimenUtil.dpToPx(context, 480), DimenUtil.dpToPx(context, 15)));
		headerArea.setBackgroundDrawable(topBackground);
		mainContainer.addView(headerArea);

		// 2. ScrollView with white background
		ScrollView scrollContainer = new ScrollView(context);
		scrollContainer.setBackgroundColor(Color.parseColor("#ffffff"));
		// The height starts as WRAP_CONTENT. ScrollSizer, posted next, caps it once the real
		// height is known.
		scrollContainer.setLayoutParams(new LinearLayout.LayoutParams(
			DimenUtil.dpToPx(context, 480), ViewGroup.LayoutParams.WRAP_CONTENT));
		mainContainer.addView(scrollContainer);

		// Post-layout size adjustment
		scrollContainer.post(new ScrollSizer(this, scrollContainer));

		// Scroll indicator visibility listener
		try {
			// ScrollSizer is posted so it runs after this view has been measured; before layout,
			// getHeight() returns 0. The scroll listener is registered on the view tree observer.
			// If registering throws, the stack trace is printed and the indicator keeps whatever
			// visibility ScrollSizer set.
			scrollContainer.getViewTreeObserver().addOnScrollChangedListener(new ScrollVisibilityListener(this, scrollContainer));
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Scroll inner content
		LinearLayout scrollInner = new LinearLayout(context);
		scrollInner.setOrientation(LinearLayout.VERTICAL);
		scrollInner.setLayoutParams(new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		// Bottom gravity keeps short content pushed toward the buttons when the inner column is
		// taller than its children.
		scrollInner.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
		scrollContainer.addView(scrollInner);

		// 2-1. Top header row (icon + title + subtitle)
		LinearLayout headerRow = new LinearLayout(context);
		FrameLayout.LayoutParams headerRowParams = new FrameLayout.LayoutParams(
			DimenUtil.dpToPx(context, 480), ViewGroup.LayoutParams.WRAP_CONTENT);
		// Leaves 19dp between the header row and the divider line.
		headerRowParams.bottomMargin = DimenUtil.dpToPx(context, 19);
		headerRow.setLayoutParams(headerRowParams);
		headerRow.setOrientation(LinearLayout.HORIZONTAL);
		headerRow.setGravity(Gravity.TOP);

		// Icon image (50dp x 50dp with 15dp rounded corners)
		RoundedImageView iconImage = new RoundedImageView(context, DimenUtil.dpToPx(context, 15));
		// The icon is 50dp square; the second constructor argument is the 15dp radius handed to
		// RoundedImageView.
		FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(
			DimenUtil.dpToPx(context, 50), DimenUtil.dpToPx(context, 50));
		// The 25dp left margin lines the icon up with the 25dp side margins of the texts further
		// down.
		iconParams.leftMargin = DimenUtil.dpToPx(context, 25);
		iconParams.rightMargin = DimenUtil.dpToPx(context, 18);
		iconParams.gravity = Gravity.CENTER;
		iconImage.setLayoutParams(iconParams);
		headerRow.addView(iconImage);

		// Title column (vertical layout for title + subtitle)
		LinearLayout titleColumn = new LinearLayout(context);
		// Zero width with weight 1 lets the title column take all the row width left after the
		// icon and its margins.
		titleColumn.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
		titleColumn.setOrientation(LinearLayout.VERTICAL);
		titleColumn.setGravity(Gravity.TOP);

		// Title text (max 2 lines)
		final TextView titleText = new TextView(context);
		titleText.setGravity(Gravity.TOP);
		LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		titleParams.topMargin = DimenUtil.dpToPx(context, 4);
		titleParams.rightMargin = DimenUtil.dpToPx(context, 25);
		titleParams.gravity = Gravity.TOP;
		titleText.setLayoutParams(titleParams);
		titleText.setIncludeFontPadding(false);
		// Caps the title at two lines; applyStyledText later receives 2 as well.
		titleText.setMaxLines(2);
		titleColumn.addView(titleText);

		// Tag and subtitle row
		LinearLayout tagRow = new LinearLayout(context);
		// The tag row has a fixed height of 19dp, so the tag and subtitle are cut to one line at
		// that height.
		tagRow.setLayoutParams(new LinearLayout.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(context, 19)));
		tagRow.setOrientation(LinearLayout.HORIZONTAL);
		tagRow.setGravity(Gravity.CENTER_VERTICAL);
		titleColumn.addView(tagRow);

		// Tag view
		final TextView tagView = new TextView(context);
		LinearLayout.LayoutParams tagTextParams = new LinearLayout.LayoutParams(
			ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		tagTextParams.rightMargin = DimenUtil.dpToPx(context, 2);
		tagView.setLayoutParams(tagTextParams);
		// The tag text is only filled in the branch for other point values; for 43 and 48 it stays
		// empty and only the subtitle shows.
		tagView.setSingleLine();
		tagView.setIncludeFontPadding(false);
		tagView.setGravity(Gravity.CENTER);
		tagRow.addView(tagView);

		// Subtitle view
		final TextView subtitleView = new TextView(context);
		// The subtitle takes the rest of the tag row's width after the tag and its 2dp gap.
		subtitleView.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
		subtitleView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		tagRow.addView(subtitleView);

		headerRow.addView(titleColumn);

		// 2-2. Bottom section (white background) - contains all remaining content
		LinearLayout bottomSection = new LinearLayout(context);
		FrameLayout.LayoutParams bottomSectionParams = new FrameLayout.LayoutParams(
			DimenUtil.dpToPx(context, 480), ViewGroup.LayoutParams.WRAP_CONTENT);
		bottomSection.setLayoutParams(bottomSectionParams);
		bottomSection.setOrientation(LinearLayout.VERTICAL);
		bottomSection.setBackgroundColor(Color.parseColor("#ffffff"));

		// Divider line
		ImageView dividerLine = new ImageView(context);
		// The divider is 480dp minus 50dp, which is 430dp. Centered in a 480dp section, this
		// leaves 25dp on each side, matching the text margins.
		LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(
			DimenUtil.dpToPx(context, 480) - DimenUtil.dpToPx(context, 50), DimenUtil.dpToPx(context, 1));
		dividerParams.gravity = Gravity.CENTER;
		dividerLine.setLayoutParams(dividerParams);
		dividerLine.setBackgroundColor(Color.parseColor("#dddddd"));
		bottomSection.addView(dividerLine);

		// Section title text
		final TextView freeTitleText = new TextView(context);
		LinearLayout.LayoutParams freeTitleParams = new LinearLayout.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(context, 21));
		// The section title has a fixed 21dp height, 24dp of space above the divider gap and 8dp
		// above the description.
		freeTitleParams.topMargin = DimenUtil.dpToPx(context, 24);
		freeTitleParams.leftMargin = DimenUtil.dpToPx(context, 25);
		freeTitleParams.rightMargin = DimenUtil.dpToPx(context, 25);
		freeTitleParams.bottomMargin = DimenUtil.dpToPx(context, 8);
		freeTitleText.setLayoutParams(freeTitleParams);
		freeTitleText.setGravity(Gravity.CENTER_VERTICAL);
		bottomSection.addView(freeTitleText);

		// Description text
		final TextView descriptionView = new TextView(context);
		LinearLayout.LayoutParams descParams = new LinearLayout.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		descParams.leftMargin = DimenUtil.dpToPx(context, 25);
		descParams.rightMargin = DimenUtil.dpToPx(context, 25);
		descriptionView.setLayoutParams(descParams);
		bottomSection.addView(descriptionView);

		// Store section
		RelativeLayout storeSection = new RelativeLayout(context);
		// The store section has 20dp margins on all sides except 24dp on top. OverlayRunnable,
		// posted below, reads this section's laid-out height.
		LinearLayout.LayoutParams storeSectionParams = new LinearLayout.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		storeSectionParams.topMargin = DimenUtil.dpToPx(context, 24);
		storeSectionParams.leftMargin = DimenUtil.dpToPx(context, 20);
		storeSectionParams.rightMargin = DimenUtil.dpToPx(context, 20);
		storeSectionParams.bottomMargin = DimenUtil.dpToPx(context, 20);
		storeSectionParams.gravity = Gravity.CENTER_VERTICAL;
		storeSection.setLayoutParams(storeSectionParams);
		bottomSection.addView(storeSection);

		// Post-layout overlay
		storeSection.post(new OverlayRunnable(this, storeSection));

		// Logo icon
		ImageView logoIcon = new ImageView(context);
		RelativeLayout.LayoutParams logoParams = new RelativeLayout.LayoutParams(
			DimenUtil.dpToPx(context, 19), DimenUtil.dpToPx(context, 19));
		logoParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		logoParams.topMargin = DimenUtil.dpToPx(context, 21);
		logoParams.bottomMargin = DimenUtil.dpToPx(context, 9);
		logoParams.leftMargin = DimenUtil.dpToPx(context, 20);
		logoParams.rightMargin = DimenUtil.dpToPx(context, 6);
		logoIcon.setLayoutParams(logoParams);
		// A RelativeLayout can only place siblings against views that have IDs. The IDs 10, 11 and
		// 12 give the logo, store name and guide text distinct anchors inside this section.
		logoIcon.setId(10);
		logoIcon.setImageResource(R.drawable.onestore_ic_sc_appicon);
		storeSection.addView(logoIcon);

		// Store name text
		final TextView storeNameText = new TextView(context);
		RelativeLayout.LayoutParams storeNameParams = new RelativeLayout.LayoutParams(
			ViewGroup.LayoutParams.WRAP_CONTENT, DimenUtil.dpToPx(context, 21));
		// The store name sits to the right of the logo. Both have a 21dp top margin, so their tops
		// line up.
		storeNameParams.addRule(RelativeLayout.RIGHT_OF, logoIcon.getId());
		storeNameParams.bottomMargin = DimenUtil.dpToPx(context, 7);
		storeNameParams.topMargin = DimenUtil.dpToPx(context, 21);
		storeNameText.setLayoutParams(storeNameParams);
		storeNameText.setMaxLines(1);
		storeNameText.setId(11);
		storeNameText.setIncludeFontPadding(false);
		storeNameText.setGravity(Gravity.TOP);
		storeSection.addView(storeNameText);

		// Guide/hint text
		final TextView guideText = new TextView(context);
		RelativeLayout.LayoutParams guideParams = new RelativeLayout.LayoutParams(
			ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		guideParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		// The guide text sits under the logo and spans the section with 20dp side margins. Its
		// 20dp bottom padding leaves room above the section's bottom edge.
		guideParams.addRule(RelativeLayout.BELOW, logoIcon.getId());
		guideParams.leftMargin = DimenUtil.dpToPx(context, 20);
		guideParams.rightMargin = DimenUtil.dpToPx(context, 20);
		guideText.setLayoutParams(guideParams);
		guideText.setId(12);
		// Adds 6dp of extra space between lines; the multiplier of 1.0 keeps the font's own line
		// height.
		guideText.setLineSpacing(DimenUtil.dpToPx(context, 6), 1.0f);
		guideText.setPadding(0, 0, 0, DimenUtil.dpToPx(context, 20));
		storeSection.addView(guideText);

		// Point info section (white background)
		LinearLayout pointSection = new LinearLayout(context);
		pointSection.setLayoutParams(new LinearLayout.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		pointSection.setOrientation(LinearLayout.VERTICAL);
		// Only left and right padding of 20dp, so the point label starts right under the store
		// section.
		pointSection.setPadding(DimenUtil.dpToPx(context, 20), DimenUtil.dpToPx(context, 0), DimenUtil.dpToPx(context, 20), 0);
		pointSection.setBackgroundColor(Color.parseColor("#ffffff"));
		bottomSection.addView(pointSection);

		// Point label
		final TextView pointLabelText = new TextView(context);
		LinearLayout.LayoutParams pointLabelParams = new LinearLayout.LayoutParams(
			ViewGroup.LayoutParams.WRAP_CONTENT, DimenUtil.dpToPx(context, 21));
		pointLabelParams.bottomMargin = DimenUtil.dpToPx(context, 9);
		pointLabelText.setLayoutParams(pointLabelParams);
		pointLabelText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		pointLabelText.setIncludeFontPadding(false);
		pointLabelText.setSingleLine();
		pointSection.addView(pointLabelText);

		// Point note text
		final TextView pointAmountText = new TextView(context);
		pointAmountText.setLayoutParams(new LinearLayout.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		pointAmountText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		pointAmountText.setIncludeFontPadding(false);
		// The extra line spacing is 3sp, converted with the display metrics, so it grows with the
		// user's font scale.
		pointAmountText.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 3, context.getResources().getDisplayMetrics()), 1.0f);
		pointSection.addView(pointAmountText);

		// Spacer view
		View spacer = new View(context);
		// Height 0 with weight 1 means the spacer only takes vertical space that the bottom
		// section has left over.
		spacer.setLayoutParams(new LinearLayout.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
		spacer.setBackgroundColor(Color.parseColor("#eceff1"));
		bottomSection.addView(spacer);

		// Button row (close + install)
		LinearLayout buttonRow = new LinearLayout(context);
		buttonRow.setLayoutParams(new LinearLayout.LayoutParams(
			DimenUtil.dpToPx(context, 480), DimenUtil.dpToPx(context, 55)));
		buttonRow.setBackgroundColor(Color.parseColor("#ffffff"));
		buttonRow.setOrientation(LinearLayout.HORIZONTAL);
		buttonRow.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);

		// Close (negative) button
		TextView closeButton = new TextView(context);
		closeButton.setGravity(Gravity.CENTER);
		// Close is 100dp wide plus a 10dp margin, and install is 260dp, so together they take
		// 370dp. The row's horizontal centering leaves 55dp on each side of the 480dp row.
		LinearLayout.LayoutParams closeBtnParams = new LinearLayout.LayoutParams(
			DimenUtil.dpToPx(context, 100), DimenUtil.dpToPx(context, 40));
		closeBtnParams.rightMargin = DimenUtil.dpToPx(context, 10);
		closeButton.setLayoutParams(closeBtnParams);
		closeButton.setBackgroundDrawable(negativeBackground);
		// The close button only dismisses the dialog. The install button gets the caller's
		// listener instead.
		closeButton.setOnClickListener(new DismissClickListener(this));

		// Install (positive) button
		final TextView installButton = new TextView(context);
		installButton.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams installBtnParams = new LinearLayout.LayoutParams(
			DimenUtil.dpToPx(context, 260), DimenUtil.dpToPx(context, 40));
		installButton.setLayoutParams(installBtnParams);
		installButton.setOnClickListener(clickListener);
		installButton.setBackgroundDrawable(positiveBackground);

		// Apply text colors
		closeButton.setTextColor(positiveTextColor);
		installButton.setTextColor(negativeTextColor);

		buttonRow.addView(closeButton);
		buttonRow.addView(installButton);

		// Assemble scroll inner content
		scrollInner.addView(headerRow);
		// The header row goes above the bottom section inside the scrolling column. The button row
		// is added to the main column after the scroll view, so it stays visible while the body
		// scrolls.
		scrollInner.addView(bottomSection);

		// Add button row to main container (outside ScrollView)
		mainContainer.addView(buttonRow);

		// Scroll indicator (bottom hint when scrollable)
		scrollIndicator = new LinearLayout(context);
		FrameLayout.LayoutParams indicatorParams = new FrameLayout.LayoutParams(
			DimenUtil.dpToPx(context, 480), DimenUtil.dpToPx(context, 42));
		indicatorParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
		// The 55dp bottom margin equals the button row's height, so the 42dp fade rests directly
		// on top of the buttons, over the bottom of the scroll body.
		indicatorParams.bottomMargin = DimenUtil.dpToPx(context, 55);
		scrollIndicator.setLayoutParams(indicatorParams);
		scrollIndicator.setOrientation(LinearLayout.VERTICAL);
		scrollIndicator.setBackgroundDrawable(bottomBackground);
		// Added after mainContainer, so the indicator draws over the body. ScrollSizer decides
		// whether it starts visible.
		root.addView(scrollIndicator);

		// Apply campaign text based on point type
		if (campaign.getPoint() == 43 || campaign.getPoint() == 48) {
			// Point types 43 and 48
			ViewHelper.applyStyledText(titleText, campaign.getRegion(), 17, Color.parseColor("#000000"), null, Typeface.NORMAL, 2, TextUtils.TruncateAt.END, false);
			// This branch handles point values 43 and 48. Its title comes from getRegion, and
			// TopMarginRunnable re-applies the title's layout params once the posted message runs.
			titleText.post(new TopMarginRunnable(this, titleText));

			String freeCount = "";
			try {
				// The "###,###" pattern groups digits by thousands using the default locale's
				// symbols. For example, 1234567 becomes "1,234,567" in a locale with comma
				// grouping.
				DecimalFormat df = new DecimalFormat("###,###");
				freeCount = df.format(campaign.getCount());
			} catch (Exception e) {
				// If formatting throws, the expire-time value is used as plain text instead.
				freeCount = campaign.getExpireTime() + "";
			}

			ViewHelper.applyStyledText(freeTitleText, dialogText.freeCountText, 15, Color.parseColor("#000000"), null, Typeface.NORMAL, 0, TextUtils.TruncateAt.END, false);
			// The description joins the campaign version and the point suffix. Its size and color
			// come from the style config, not from fixed values.
			ViewHelper.applyStyledText(descriptionView, campaign.getVersion() + dialogText.pointSuffix,
				StyleConfig.getInstance().getInt("CAMPAIGN_DIALOG_DESC_TEXT_SIZE_DP"),
				Color.parseColor(StyleConfig.getInstance().getText("CAMPAIGN_DIALOG_DESC_TEXT_COLOR")),
				null, Typeface.NORMAL, 0, TextUtils.TruncateAt.END, false);
			ViewHelper.applyStyledText(closeButton, dialogText.pointLabel, 15, Color.parseColor("#3e3877"), null, Typeface.NORMAL, 0, TextUtils.TruncateAt.END, false);
			// positiveButtonFormat gets one argument: the formatted count followed by the badge
			// text. For example, "1,000" and "P" give "1,000P". A pattern that needs more
			// arguments makes String.format throw.
			ViewHelper.applyStyledText(installButton, String.format(dialogText.positiveButtonFormat, freeCount + campaign.getBadgeText()), 15, Color.parseColor("#ffffff"), null, Typeface.NORMAL, 0, TextUtils.TruncateAt.END, false);
			// In this branch, the subtitle repeats the install button's text, cut to one line.
			ViewHelper.applyStyledText(subtitleView, String.format(dialogText.positiveButtonFormat, freeCount + campaign.getBadgeText()), 12, Color.parseColor("#3e3877"), null, Typeface.NORMAL, 1, TextUtils.TruncateAt.END, false);
			ViewHelper.applyStyledText(storeNameText, dialogText.campaignLabel, 15, Color.parseColor("#4b469c"), null, Typeface.NORMAL, 0, TextUtils.TruncateAt.END, false);

			// Both branches pick the guide label the same way: the common label when the style
			// flag is on, the other label otherwise.
			if (useCommonPoint) {
				ViewHelper.applyStyledText(guideText, dialogText.guideLabelCommon, 13, Color.parseColor("#4b469c"), null, Typeface.NORMAL, 0, TextUtils.TruncateAt.END, false);
			} else {
				ViewHelper.applyStyledText(guideText, dialogText.guideLabelAlt, 13, Color.parseColor("#4b469c"), null, Typeface.NORMAL, 0, TextUtils.TruncateAt.END, false);
			}

			ViewHelper.applyStyledText(pointLabelText, dialogText.footerLabel, 15, Color.parseColor("#000000"), null, Typeface.NORMAL, 0, TextUtils.TruncateAt.END, false);

			// The note falls back to defaultNote unless the campaign tag is non-null and
			// non-empty.
			String tag = dialogText.defaultNote;
			if (campaign.getTag() != null && campaign.getTag().length() > 0) {
				tag = campaign.getTag();
			}
			ViewHelper.applyStyledText(pointAmountText, tag, 12, Color.parseColor("#8c8c8c"), null, Typeface.NORMAL, 0, TextUtils.TruncateAt.END, false);

			// init is called before every load. The icon is requested at 56dp square.
			ImageLoader.init(context);
			ImageLoader.load(context, iconUrl, iconImage, DimenUtil.dpToPx(context, 56), DimenUtil.dpToPx(context, 56), null);

		} else {
			// Other point types
			ViewHelper.applyStyledText(titleText, packageName, 17, Color.parseColor("#000000"), null, Typeface.NORMAL, 2, TextUtils.TruncateAt.END, false);
			// For other point values, the title is the package name, and TopMarginRunnable2
			// re-applies the title's layout params after layout.
			titleText.post(new TopMarginRunnable2(this, titleText));

			// An empty tag label is replaced by the default tag label from the text set.
			String tagLabel = campaign.getTagLabel();
			if (tagLabel.isEmpty()) {
				tagLabel = dialogText.defaultTagLabel;
			}
			ViewHelper.applyStyledText(tagView, tagLabel, 13, Color.parseColor("#8c8c8c"), null, Typeface.NORMAL, 1, TextUtils.TruncateAt.END, false);

			ViewHelper.applyStyledText(freeTitleText, dialogText.titleText, 15, Color.parseColor("#000000"), null, Typeface.NORMAL, 0, TextUtils.TruncateAt.END, false);
			// The description here is the value read from getCurrency, not the version text used
			// in the other branch.
			ViewHelper.applyStyledText(descriptionView, ranking, StyleConfig.getInstance().getInt("CAMPAIGN_DIALOG_DESC_TEXT_SIZE_DP"),
				Color.parseColor(StyleConfig.getInstance().getText("CAMPAIGN_DIALOG_DESC_TEXT_COLOR")),
				null, Typeface.NORMAL, 0, TextUtils.TruncateAt.END, false);
			ViewHelper.applyStyledText(closeButton, dialogText.pointLabel, 15, Color.parseColor("#3e3877"), null, Typeface.NORMAL, 0, TextUtils.TruncateAt.END, false);
			// pointFormat gets the expire-time value followed by the badge text as its single
			// argument.
			ViewHelper.applyStyledText(installButton, String.format(dialogText.pointFormat, campaign.getExpireTime() + campaign.getBadgeText()), 15, Color.parseColor("#ffffff"), null, Typeface.NORMAL, 0, TextUtils.TruncateAt.END, false);
			// The subtitle here is the value read from getReward, on one line.
			ViewHelper.applyStyledText(subtitleView, campaignName, 12, Color.parseColor("#3e3877"), null, Typeface.NORMAL, 1, TextUtils.TruncateAt.END, false);
			ViewHelper.applyStyledText(storeNameText, dialogText.campaignLabel, 15, Color.parseColor("#4b469c"), null, Typeface.NORMAL, 0, TextUtils.TruncateAt.END, false);

			if (useCommonPoint) {
				ViewHelper.applyStyledText(guideText, dialogText.guideLabelCommon, 13, Color.parseColor("#4b469c"), null, Typeface.NORMAL, 0, TextUtils.TruncateAt.END, false);
			} else {
				ViewHelper.applyStyledText(guideText, dialogText.guideLabelAlt, 13, Color.parseColor("#4b469c"), null, Typeface.NORMAL, 0, TextUtils.TruncateAt.END, false);
			}

			ViewHelper.applyStyledText(pointLabelText, dialogText.footerLabel, 15, Color.parseColor("#000000"), null, Typeface.NORMAL, 0, TextUtils.TruncateAt.END, false);

			String tag = dialogText.defaultNote;
			if (campaign.getTag() != null && campaign.getTag().length() > 0) {
				tag = campaign.getTag();
			}
			ViewHelper.applyStyledText(pointAmountText, tag, 12, Color.parseColor("#8c8c8c"), null, Typeface.NORMAL, 0, TextUtils.TruncateAt.END, false);

			ImageLoader.init(context);
			ImageLoader.load(context, iconUrl, iconImage, DimenUtil.dpToPx(context, 56), DimenUtil.dpToPx(context, 56), null);
		}

		// The caller passes this root to setContentView.
		return root;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The style value is read as a percentage. Dividing by 100.0f keeps the fraction, so 70
		// gives 0.7; integer division would give 0.
		float dimAmount = StyleConfig.getInstance().getInt("DIALOG_BG_OPACITY") / 100.0f;

		// A fresh WindowManager.LayoutParams replaces every window attribute and defaults to
		// MATCH_PARENT in both directions. The window therefore fills the screen, and the column's
		// bottom gravity places the dialog at the bottom.
		WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
		lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lpWindow.dimAmount = dimAmount;
		lpWindow.windowAnimations = R.style.IGAWDialogAnimationFromBottom;
		getWindow().setAttributes(lpWindow);

		// Drawables must exist before the content view is built, because buildContentView reads
		// them from the fields.
		setupDrawables();
		setContentView(buildContentView());
	}

	@Override
	protected void onStop() {
		super.onStop();
		// ViewCleaner receives the whole decor view once the dialog stops showing.
		ViewCleaner.clean(getWindow().getDecorView());
	}

	@Override
	public void onAttachedToWindow() {
		// The lock-screen flag comes from a stored preference, and defaults to false when the
		// preference is absent.
		boolean isUseFlagShowWhenLocked = PreferenceHelper.getInstance().getBoolean(context, "adpopcorn_sdk_flag", "use_flag_show_When_locked_sp", false);

		if (isUseFlagShowWhenLocked) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		}

		// On VANILLA_ICE_CREAM and later, edge-to-edge handling is chosen by ApRewardStyle. Older
		// releases from M onward get a white status bar instead.
		Window window = getWindow();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
			if (window != null && ApRewardStyle.enableEdgeToEdge) {
				window.setDecorFitsSystemWindows(false);
				// Pads the decor view by the status-bar top inset and the navigation-bar bottom
				// inset, so the dialog does not draw under either bar. The insets are returned
				// unconsumed, so child views still receive them.
				window.getDecorView().setOnApplyWindowInsetsListener((v, insets) -> {
					int top = insets.getInsets(WindowInsets.Type.statusBars()).top;
					int bottom = insets.getInsets(WindowInsets.Type.navigationBars()).bottom;
					v.setPadding(0, top, 0, bottom);

					return insets;
				}
				);
			} else if (window != null) {
				// Without edge-to-edge, the system keeps fitting the decor view inside the system
				// bars.
				window.setDecorFitsSystemWindows(true);
			}
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// The white status bar, combined with the light-status-bar flag, switches the status
			// icons to dark so they stay readable.
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			getWindow().setStatusBarColor(0xffffffff);
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		}
	}


}
