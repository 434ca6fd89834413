/*
 * Builds and runs a full-screen detail dialog for one campaign, filled either from a Campaign plus
 * a PromotionInfo or from a PromotionDetail; the second constructor turns on promo mode, which
 * hides the point button and the point bar. onCreate fixes the order of work: applyTheme computes
 * screen scales, colors and drawables, loadPromotionData copies the model into plain fields, and
 * buildShareAppList sets the share order. Then buildContentView builds the whole view tree in
 * code, and selectTab switches between the status panel and the promo panel. The view fields set
 * while building are shared state that selectTab and the click listener classes depend on. A
 * ranking request sent by requestRanking returns through onNetResponseListener into
 * handleRankingResponse, which closes the loading dialog and shows either the server message or an
 * error toast.
 */
package com.igaworks.adpopcorn.activity.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.StateSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.igaworks.adpopcorn.v2.common.APResourceManager;
import com.igaworks.adpopcorn.cores.AdPopcornManager;
import com.igaworks.adpopcorn.cores.common.AdPopcornStrings;
import com.igaworks.adpopcorn.cores.common.APLogger;
import com.igaworks.adpopcorn.cores.common.ImageLoader;
import com.igaworks.adpopcorn.cores.common.ScreenScale;
import com.igaworks.adpopcorn.cores.model.Campaign;
import com.igaworks.adpopcorn.cores.model.PromotionDetail;
import com.igaworks.adpopcorn.cores.model.PromotionInfo;
import com.igaworks.adpopcorn.cores.network.RequestManager;
import com.igaworks.adpopcorn.cores.network.RequestResult;
import com.igaworks.adpopcorn.interfaces.NetResponseListener;
import com.igaworks.adpopcorn.v2.style.AdPOPcornStyler;
import com.igaworks.util.RecycleUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Dialog whose layout is built entirely in code, with no layout resource. It also receives network
 * replies as a NetResponseListener, so the ranking request can pass this as its callback.
 */
public class SocialDetailDialog extends Dialog implements NetResponseListener {
	/**
	 * Width and height scale factors from ScreenScale, set in applyTheme. Almost every pixel size
	 * below is a design value multiplied by one of these, so they must be set before any view is
	 * built.
	 */
	private double scale, heightScale;
	/**
	 * Source models for the default (non-promo) mode. loadPromotionData reads both of them only
	 * when isPromoMode is false.
	 */
	private Campaign pageData;
	private PromotionInfo pageInfo;

	/**
	 * Source model for promo mode. It is the only model set by the second constructor, so pageData
	 * and pageInfo stay null in that mode.
	 */
	private PromotionDetail pageInfoWithPoint;

	/**
	 * Supplies every user-visible string used here. applyTheme calls its initialize() before any
	 * builder reads its fields.
	 */
	AdPopcornStrings commonListener;

	/**
	 * Solid-fill rounded rectangles, created once in applyTheme and reused by the button
	 * selectors.
	 */
	private GradientDrawable greenGradient, darkGreenGradient;
	private GradientDrawable greenGradientPressed, darkGreenGradientPressed;
	/**
	 * Pressed-state selectors. greenButtonSelector backs the action button; the point and share
	 * selectors back the two buttons in the campaign row.
	 */
	private StateListDrawable greenButtonSelector, pointButtonSelector,
			shareButtonSelector;

	/**
	 * Tab backgrounds. Each is rounded only on its outer side, so the two tabs placed side by side
	 * form one pill shape.
	 */
	private GradientDrawable leftTabSelected, leftTabActive, rightTabSelected,
			rightTabActive;
	private GradientDrawable greyGradient;

	/**
	 * Rounded white boxes: one framed in the reward color around the product price, one framed in
	 * blue around the message input.
	 */
	private GradientDrawable roundedWhiteBorder, blueRoundedBorder;

	/**
	 * Copied from the model in loadPromotionData. The empty defaults only last until onCreate
	 * overwrites them.
	 */
	private String title = "", imageUrl = "", subtitle = "", description = "";
	private String rankingText = "", authKey = "", productName = "",
			productPrice = "";
	String campaignName = "";
	private String messageText = "", backgroundImageUrl = "";
	private String rewardTitle = "", rewardSubtitle = "", installUrl = "";
	String campaignKey = "";

	/**
	 * campaignType and rewardType select texts through if-chains in bindContent; each chain only
	 * handles the values it names. myRank is forced to 0 in promo mode.
	 */
	private int joinCount, maxJoinCount, campaignType, myRank, rewardType;
	/**
	 * When true, the header gains two tabs, and the content gets a promo panel stacked over the
	 * status panel that the tabs switch between.
	 */
	private boolean hasPromotion;

	// tab layout
	private final int TAB_LEFT = 0, TAB_RIGHT = 1;
	/**
	 * Exist only when hasPromotion is true; selectTab guards every access to them with that flag.
	 */
	private TextView leftTab, rightTab;
	/**
	 * Built in bindContent, then shown or hidden by selectTab, so it has to be a field instead of
	 * a local.
	 */
	private TextView actionButton;

	/**
	 * Created in buildContentView. onCreate posts the agreement runnable on it, so it must exist
	 * before that check runs.
	 */
	private ScrollView scrollView;
	private LinearLayout contentLayout;
	/**
	 * promoLayout is assigned only in the hasPromotion branch of bindContent and stays null
	 * otherwise. bottomLayout is always assigned.
	 */
	private LinearLayout promoLayout;
	private LinearLayout bottomLayout;
	/**
	 * Package-visible so code outside this class (the listener classes) can reach the text the
	 * user edited.
	 */
	EditText messageInput;

	// requester
	private String rankingUrl;
	/**
	 * Created lazily in requestRanking and reused by later calls.
	 */
	private RequestManager rankingRequester;

	/**
	 * Non-null only while a loading dialog is showing; hideLoading resets it to null.
	 */
	private LoadingDialog loadingDialog;
	private APLogger logger = new APLogger();
	private String logTag = "APSocialDetailDialog";
	/**
	 * Raw list of Integer share ids, filled by buildShareAppList and read in bindContent with a
	 * cast to Integer.
	 */
	private List shareAppIds;

	/**
	 * Color strings in "#aarrggbb" or "#rrggbb" form. They are passed to Color.parseColor and also
	 * placed inside Html font tags.
	 */
	private String mainColor, rewardColor, titleColor, linkColor, actionColor;
	private int themeColorInt;

	/**
	 * Chooses the model source and several layout variants. Each constructor sets it explicitly.
	 */
	private boolean isPromoMode = false;

	ConfirmDialog rewardDialog, messageDialog;
	/**
	 * Private preferences file for agreement flags. Each campaign key is stored under the prefix,
	 * for example campaign "abc" maps to "agreement_key_abc".
	 */
	private final String PREF_NAME = "ap_promoting";
	private final String AGREEMENT_KEY_PREFIX = "agreement_key_";

	private Locale locale;
	/**
	 * Language code from the default locale. The builders use substring tests on it to choose font
	 * sizes and the order of format arguments.
	 */
	private String language = "";
	Context context;

	/**
	 * Default mode: the campaign row comes from page, and counts, product and reward details come
	 * from pageInfo.
	 */
	public SocialDetailDialog(Context context, int theme, Campaign page,
			PromotionInfo pageInfo, AdPopcornStrings commonListener) {
		super(context, theme);
		this.context = context;
		pageData = page;
		this.pageInfo = pageInfo;
		this.commonListener = commonListener;
		isPromoMode = false;
	}

	/**
	 * Promo mode: all data comes from one PromotionDetail, and the point button and point bar are
	 * hidden later.
	 */
	public SocialDetailDialog(Context context, int theme,
			PromotionDetail page, AdPopcornStrings commonListener) {
		super(context, theme);
		this.context = context;
		pageInfoWithPoint = page;
		this.commonListener = commonListener;
		isPromoMode = true;
	}

	/**
	 * The order of the calls below matters. Theme and scale values feed every builder, the loaded
	 * fields feed the views, and selectTab needs the views that buildContentView creates.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A fresh LayoutParams replaces the window attributes, dimming whatever is behind the
		// dialog to half strength.
		WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
		lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lpWindow.dimAmount = 0.5f;
		getWindow().setAttributes(lpWindow);

		applyTheme();
		// Must run before isAgreed, because campaignKey is assigned here.
		loadPromotionData();
		buildShareAppList();
		// buildContentView also assigns the view fields that selectTab and the agreement check use
		// next.
		setContentView(buildContentView());
		// Starts on the left tab. This hides the action button that bindContent had made visible
		// and shows the status panel instead.
		selectTab(TAB_LEFT);

		// Runs only until saveAgreement stores a flag for this campaign. Posting on the scroll
		// view queues the runnable until after the new content is attached.
		if (!isAgreed(campaignKey)) {
			scrollView.post(new ShowAgreementRunnable(this));
		}
	}

	/**
	 * Passes the window's decor view to RecycleUtils.recursiveRecycle each time the dialog stops.
	 */
	@Override
	protected void onStop() {
		super.onStop();

		RecycleUtils.recursiveRecycle(getWindow().getDecorView());
	}

	// check to agreement
	private boolean isAgreed(String key) {

		// Defaults to false, both when no flag is stored and when reading preferences throws, so
		// in either case the agreement prompt appears again.
		boolean result = false;
		try {

			SharedPreferences pref = context.getSharedPreferences(
					PREF_NAME, Activity.MODE_PRIVATE);
			result = pref.getBoolean(AGREEMENT_KEY_PREFIX + key, false);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Stores true under the per-campaign key. commit writes synchronously, so the next isAgreed
	 * call sees the value at once.
	 */
	final void saveAgreement(String key) {
		try {

			SharedPreferences pref = context.getSharedPreferences(
					PREF_NAME, Activity.MODE_PRIVATE);
			SharedPreferences.Editor editor = pref.edit();
			editor.putBoolean(AGREEMENT_KEY_PREFIX + key, true);
			editor.commit();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// show reward dialog
	final void showRewardDialog() {
		// Builds a two-button confirm dialog from commonListener strings, each button with a
		// listener that holds this dialog. Any exception while showing it is caught and ignored.
		String title, subtitle, leftBtnText, rightBtnText;

		title = commonListener.rewardDialogTitle;
		subtitle = commonListener.rewardDialogMessage;
		leftBtnText = commonListener.rewardDialogLeftButtonText;
		rightBtnText = commonListener.rewardDialogRightButtonText;

		try {
			rewardDialog = new ConfirmDialog(context,
					DialogThemes.getDialogTheme(context), title, subtitle,
					leftBtnText, new RewardDialogLeftClickListener(this), rightBtnText,
					new RewardDialogRightClickListener(this), false, null);
			// Not cancelable, so back presses cannot close it; only its two buttons can.
			rewardDialog.setCancelable(false);
			rewardDialog.show();
		} catch (Exception e) {
		}
	}

	/**
	 * Resolves the three theme colors, falling back to built-in defaults when the styler holds its
	 * default marker. It then reads the scale factors and creates every drawable, so it must run
	 * before any view is built.
	 */
	private void applyTheme() {
		if (AdPOPcornStyler.themeStyle.themeColor != AdPOPcornStyler.themeStyle.DEFAULT_THEME) {
			// Formats as eight hex digits, for example 0xff3366cc becomes "#ff3366cc". Keeping the
			// alpha byte lets the string go straight to Color.parseColor.
			mainColor = String.format("#%08x", AdPOPcornStyler.themeStyle.themeColor);
			themeColorInt = AdPOPcornStyler.themeStyle.themeColor;
		} else {
			mainColor = "#ff59c079";
			themeColorInt = 0xff59c079;
		}

		// ------ 리워드 ------
		if (AdPOPcornStyler.themeStyle.rewardThemeColor != AdPOPcornStyler.themeStyle.DEFAULT_REWARD_THEME) {
			rewardColor = String.format("#%08x", AdPOPcornStyler.themeStyle.rewardThemeColor);
		} else {
			// A six-digit value, which Color.parseColor reads as fully opaque.
			rewardColor = "#ff6766";
		}

		// ------ 글자색 ------
		if (AdPOPcornStyler.themeStyle.textThemeColor != AdPOPcornStyler.themeStyle.DEFAULT_TEXT_THEME) {
			titleColor = String.format("#%08x", AdPOPcornStyler.themeStyle.textThemeColor);
			linkColor = String.format("#%08x", AdPOPcornStyler.themeStyle.textThemeColor);
			actionColor = String.format("#%08x", AdPOPcornStyler.themeStyle.textThemeColor);

			// Only a value that formats with a "#ff" alpha prefix is rewritten, so "#ff262626"
			// becomes "#00262626" for links and the action color. The title color keeps the
			// original string.
			if (linkColor.contains("#ff")) {
				linkColor = linkColor.replace("#ff", "#00");
			}

			if (actionColor.contains("#ff")) {
				actionColor = actionColor.replace("#ff", "#00");
			}
		} else {
			titleColor = "#ff262626";
			// Defaults for when no custom text color is set. linkColor goes into the Html ranking
			// text in bindContent.
			linkColor = "#262626";
			actionColor = "#7bb833";
		}

		// Set here rather than in the constructor, so every size computed after this point uses
		// the current screen scale.
		scale = ScreenScale.getWidthScale();
		heightScale = ScreenScale.getHeightScale();

		// Corner radius scales with width; for example, a scale of 1.5 gives 12 px.
		final int radiusPixels = (int) (8 * scale);

		// Both gradient stops use the same color, so the result is a flat fill. The eight radii
		// are x/y pairs for top-left, top-right, bottom-right and bottom-left.
		greenGradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
				new int[] { 0xff00a681, 0xff00a681 });
		greenGradient.setShape(GradientDrawable.RECTANGLE);
		greenGradient
				.setCornerRadii(new float[] { radiusPixels, radiusPixels,
						radiusPixels, radiusPixels, radiusPixels, radiusPixels,
						radiusPixels, radiusPixels });
		greenGradient.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		greenGradient.setStroke(1, Color.parseColor("#00a681"));

		darkGreenGradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
				new int[] { 0xff008d6e, 0xff008d6e });
		darkGreenGradient.setShape(GradientDrawable.RECTANGLE);
		darkGreenGradient
				.setCornerRadii(new float[] { radiusPixels, radiusPixels,
						radiusPixels, radiusPixels, radiusPixels, radiusPixels,
						radiusPixels, radiusPixels });
		darkGreenGradient.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		darkGreenGradient.setStroke(1, Color.parseColor("#008d6e"));

		greenGradientPressed = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
				new int[] { 0xff00a681, 0xff00a681 });
		greenGradientPressed.setShape(GradientDrawable.RECTANGLE);
		greenGradientPressed
				.setCornerRadii(new float[] { radiusPixels, radiusPixels,
						radiusPixels, radiusPixels, radiusPixels, radiusPixels,
						radiusPixels, radiusPixels });
		greenGradientPressed.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		greenGradientPressed.setStroke(1, Color.parseColor("#00a681"));

		darkGreenGradientPressed = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
				new int[] { 0xff008d6e, 0xff008d6e });
		darkGreenGradientPressed.setShape(GradientDrawable.RECTANGLE);
		darkGreenGradientPressed.setCornerRadii(new float[] { radiusPixels,
				radiusPixels, radiusPixels, radiusPixels, radiusPixels,
				radiusPixels, radiusPixels, radiusPixels });
		darkGreenGradientPressed.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		darkGreenGradientPressed.setStroke(1, Color.parseColor("#008d6e"));

		// The pressed state is added before WILD_CARD because a StateListDrawable uses the first
		// entry that matches. Putting WILD_CARD first would hide the pressed look.
		greenButtonSelector = new StateListDrawable();
		greenButtonSelector.addState(
				new int[] { android.R.attr.state_pressed },
				darkGreenGradientPressed);
		greenButtonSelector.addState(StateSet.WILD_CARD,
				greenGradientPressed);

		// The point and share selectors reuse the same two drawable instances.
		pointButtonSelector = new StateListDrawable();
		pointButtonSelector.addState(
				new int[] { android.R.attr.state_pressed }, darkGreenGradient);
		pointButtonSelector.addState(StateSet.WILD_CARD, greenGradient);

		shareButtonSelector = new StateListDrawable();
		shareButtonSelector.addState(
				new int[] { android.R.attr.state_pressed }, darkGreenGradient);
		shareButtonSelector.addState(StateSet.WILD_CARD, greenGradient);

		greyGradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
				new int[] { 0xff4b4d52, 0xff4b4d52 });
		greyGradient.setShape(GradientDrawable.RECTANGLE);
		greyGradient.setCornerRadii(new float[] { radiusPixels, radiusPixels,
				radiusPixels, radiusPixels, radiusPixels, radiusPixels,
				radiusPixels, radiusPixels });
		greyGradient.setGradientType(GradientDrawable.LINEAR_GRADIENT);

		// Radii pairs are top-left, top-right, bottom-right, bottom-left, so only the left corners
		// are rounded here. The right tab mirrors this below.
		leftTabSelected = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
				new int[] { 0xffffffff, 0xffffffff });
		leftTabSelected.setShape(GradientDrawable.RECTANGLE);
		leftTabSelected.setCornerRadii(new float[] { radiusPixels,
				radiusPixels, 0, 0, 0, 0, radiusPixels, radiusPixels });
		leftTabSelected.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		leftTabSelected.setStroke(2, Color.parseColor("#ffffff"));

		rightTabSelected = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
				new int[] { 0xffffffff, 0xffffffff });
		rightTabSelected.setShape(GradientDrawable.RECTANGLE);
		rightTabSelected.setCornerRadii(new float[] { 0, 0, radiusPixels,
				radiusPixels, radiusPixels, radiusPixels, 0, 0 });
		rightTabSelected.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		rightTabSelected.setStroke(2, Color.parseColor("#ffffff"));

		// Unselected tabs are filled with the theme color, while the selected tab is white with
		// theme-colored text (see selectTab).
		leftTabActive = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
				new int[] { themeColorInt, themeColorInt });
		leftTabActive.setShape(GradientDrawable.RECTANGLE);
		leftTabActive.setCornerRadii(new float[] { radiusPixels, radiusPixels,
				0, 0, 0, 0, radiusPixels, radiusPixels });
		leftTabActive.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		leftTabActive.setStroke(2, Color.parseColor("#ffffff"));

		rightTabActive = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
				new int[] { themeColorInt, themeColorInt });
		rightTabActive.setShape(GradientDrawable.RECTANGLE);
		rightTabActive.setCornerRadii(new float[] { 0, 0, radiusPixels,
				radiusPixels, radiusPixels, radiusPixels, 0, 0 });
		rightTabActive.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		rightTabActive.setStroke(2, Color.parseColor("#ffffff"));

		// A larger radius for the price and message boxes, for example 15 px when the scale is
		// 1.5.
		final int radiusPixels2 = (int) (10 * scale);

		roundedWhiteBorder = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
				new int[] { 0xffffffff, 0xffffffff });
		roundedWhiteBorder.setShape(GradientDrawable.RECTANGLE);
		roundedWhiteBorder.setCornerRadii(new float[] { radiusPixels2,
				radiusPixels2, radiusPixels2, radiusPixels2, radiusPixels2,
				radiusPixels2, radiusPixels2, radiusPixels2 });
		roundedWhiteBorder.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		// Depends on rewardColor, which this method sets above, so the color section must stay
		// ahead of the drawables.
		roundedWhiteBorder.setStroke(2, Color.parseColor(rewardColor));

		blueRoundedBorder = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
				new int[] { 0xffffffff, 0xffffffff });
		blueRoundedBorder.setShape(GradientDrawable.RECTANGLE);
		blueRoundedBorder.setCornerRadii(new float[] { radiusPixels2,
				radiusPixels2, radiusPixels2, radiusPixels2, radiusPixels2,
				radiusPixels2, radiusPixels2, radiusPixels2 });
		blueRoundedBorder.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		blueRoundedBorder.setStroke(2, Color.parseColor("#4b79cd"));

		// Captured once; changing the locale while the dialog is open does not change the layout.
		locale = Locale.getDefault();

		language = locale.getLanguage();

		// Runs before any builder reads commonListener string fields.
		if (commonListener != null) {
			commonListener.initialize();
		}
	}

	/**
	 * Copies either the promo model or the campaign and info pair into fields, so the builders
	 * never need to know which mode is active.
	 */
	private void loadPromotionData() {
		if (isPromoMode) {
			title = pageInfoWithPoint.getTitle();
			imageUrl = pageInfoWithPoint.getImageUrl();
			// Reward value and subtitle are joined with no separator; for example, 100 and "P"
			// give "100P".
			subtitle = pageInfoWithPoint.getRewardValue() + pageInfoWithPoint.getRewardSubtitle();
			description = pageInfoWithPoint.getDescription();
			authKey = pageInfoWithPoint.getAuthKey();
			rankingText = pageInfoWithPoint.getRankingText();
			campaignKey = pageInfoWithPoint.getCampaignKey();
			productName = pageInfoWithPoint.getProductName();
			productPrice = pageInfoWithPoint.getProductPrice();
			joinCount = pageInfoWithPoint.getJoinCount();
			maxJoinCount = pageInfoWithPoint.getMaxJoinCount();
			rewardTitle = pageInfoWithPoint.getRewardTitle();
			rewardSubtitle = pageInfoWithPoint.getRewardSubtitle();
			campaignName = pageInfoWithPoint.getCampaignName();
			messageText = pageInfoWithPoint.getMessageText();
			campaignType = pageInfoWithPoint.getCampaignType();
			hasPromotion = pageInfoWithPoint.hasPromotion();
			backgroundImageUrl = pageInfoWithPoint.getBackgroundImageUrl();
			installUrl = pageInfoWithPoint.getInstallUrl();
			// No rank comes from the promo model. bindContent skips the rank text in promo mode
			// anyway, because it checks isPromoMode first.
			myRank = 0;
			rewardType = pageInfoWithPoint.getRewardType();
		} else {
			// In this branch the campaign-level texts come from pageData, and everything from
			// productName down comes from pageInfo.
			title = pageData.getTitle();
			imageUrl = pageData.getImageUrl();
			subtitle = pageData.getSubtitle();
			description = pageData.getDescription();
			authKey = pageData.getAuthKey();
			rankingText = pageData.getRankingText();
			campaignKey = pageData.getCampaignKey();
			rewardType = pageData.getRewardType();

			productName = pageInfo.getProductName();
			productPrice = pageInfo.getProductPrice();
			joinCount = pageInfo.getJoinCount();
			maxJoinCount = pageInfo.getMaxJoinCount();
			rewardTitle = pageInfo.getRewardTitle();
			rewardSubtitle = pageInfo.getRewardSubtitle();
			campaignName = pageInfo.getCampaignName();
			messageText = pageInfo.getMessageText();
			campaignType = pageInfo.getCampaignType();
			hasPromotion = pageInfo.hasPromotion();
			backgroundImageUrl = pageInfo.getBackgroundImageUrl();
			installUrl = pageInfo.getInstallUrl();
			myRank = pageInfo.getMyRank();
		}
	}

	// share targets in the order they are offered (see addShareButton)
	private void buildShareAppList() {
		// Clears and refills the list when called again, so repeated calls never duplicate
		// entries.
		if (shareAppIds == null) {
			shareAppIds = new ArrayList();
		} else {
			shareAppIds.clear();
		}

		shareAppIds.add(1);
		shareAppIds.add(2);
		shareAppIds.add(3);
		shareAppIds.add(4);
		// Id 6 comes before 5 on purpose. The loop in bindContent stops after four installed apps,
		// so list position decides which ids get a button.
		shareAppIds.add(6);
		shareAppIds.add(5);
		shareAppIds.add(7);
		shareAppIds.add(8);
	}

	/**
	 * Vertical stack of header, scrolling content and point bar. bindContent fills contentLayout,
	 * which must already be inside the scroll view.
	 */
	private View buildContentView() {
		LinearLayout mainLayout = new LinearLayout(context);
		LayoutParams mainLayoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mainLayout.setLayoutParams(mainLayoutParams);
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		mainLayout.setBackgroundColor(0xffffffff);

		scrollView = new ScrollView(context);
		// Height 0 with weight 1 makes the scroll view take whatever height the header and point
		// bar leave.
		LayoutParams scrollViewParam = new LayoutParams(
				LayoutParams.MATCH_PARENT, 0, 1);
		scrollView.setLayoutParams(scrollViewParam);
		// Stretches the content to at least the viewport height when it is shorter than the
		// screen.
		scrollView.setFillViewport(true);

		contentLayout = new LinearLayout(context);
		FrameLayout.LayoutParams contentLayoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.setBackgroundColor(Color.parseColor("#ffffff"));
		contentLayout.setLayoutParams(contentLayoutParams);

		scrollView.addView(contentLayout);

		// buildHeader reads hasPromotion and creates leftTab and rightTab, which selectTab uses
		// later.
		mainLayout.addView(buildHeader());
		mainLayout.addView(scrollView);

		// Fills contentLayout and assigns actionButton, bottomLayout, promoLayout and
		// messageInput.
		bindContent();

		mainLayout.addView(buildPointBar());

		return mainLayout;
	}

	/**
	 * Returns the bare title bar, or, when hasPromotion is true, the title bar stacked over a row
	 * of two equal tabs. The caller adds whichever view comes back.
	 */
	private View buildHeader() {
		RelativeLayout header = new RelativeLayout(context);
		// The bar height scales with heightScale, for example 96 becomes 144 px at a scale of 1.5.
		RelativeLayout.LayoutParams headerLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, (int) (96 * heightScale));
		header.setLayoutParams(headerLayoutParams);
		header.setBackgroundColor(Color.parseColor(mainColor));

		ImageView btnClose = new ImageView(context);
		Bitmap bmClose = APResourceManager.getBitmapResource(context,
				"com/igaworks/adpopcorn/res/ic_back.png");
		if (bmClose != null)
			btnClose.setImageBitmap(bmClose);
		RelativeLayout.LayoutParams btnCloseParams = new RelativeLayout.LayoutParams(
				(int) (56 * scale), (int) (56 * scale));
		btnCloseParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		btnCloseParams.addRule(RelativeLayout.CENTER_VERTICAL);
		btnCloseParams.leftMargin = (int) (26 * scale);
		btnClose.setLayoutParams(btnCloseParams);
		btnClose.setScaleType(ImageView.ScaleType.FIT_XY);
		// The back image is the only close control built in this method; BackClickListener
		// receives this dialog.
		btnClose.setOnClickListener(new BackClickListener(this));

		TextView headerTitle = new TextView(context);
		RelativeLayout.LayoutParams headerTitleParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		headerTitleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		headerTitleParams.addRule(RelativeLayout.CENTER_VERTICAL);
		headerTitle.setLayoutParams(headerTitleParams);
		headerTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				(int) (44 * heightScale));
		headerTitle.setPaintFlags(headerTitle.getPaintFlags()
				| Paint.FAKE_BOLD_TEXT_FLAG);
		headerTitle.setTextColor(Color.WHITE);
		headerTitle.setText(commonListener.detailTitle);

		// The title is added first, so the back button, added second, draws on top where the two
		// overlap.
		header.addView(headerTitle);
		header.addView(btnClose);

		// The header is wrapped in an outer vertical layout so the tab row sits under it with the
		// same background color.
		if (hasPromotion) {

			LinearLayout linearLayout = new LinearLayout(context);
			linearLayout
					.setLayoutParams(new LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
							LayoutParams.WRAP_CONTENT));
			linearLayout.setOrientation(LinearLayout.VERTICAL);
			linearLayout.setBackgroundColor(Color.parseColor(mainColor));

			// header contents
			LinearLayout linearLayoutInner = new LinearLayout(context);
			LayoutParams innerParam = new LayoutParams(
					LayoutParams.MATCH_PARENT, (int) (96 * heightScale));
			innerParam.leftMargin = (int) (26 * scale);
			innerParam.rightMargin = (int) (26 * scale);
			linearLayoutInner.setLayoutParams(innerParam);
			linearLayoutInner.setOrientation(LinearLayout.HORIZONTAL);
			linearLayoutInner.setGravity(Gravity.CENTER);

			leftTab = new TextView(context);
			// Width 0 with weight 1 on both tabs splits the row evenly.
			LayoutParams leftTabParam = new LayoutParams(0,
					(int) (58 * heightScale), 1.0f);
			leftTab.setLayoutParams(leftTabParam);
			leftTab.setText(commonListener.leftTabText);
			leftTab.setGravity(Gravity.CENTER);
			leftTab.setOnClickListener(new LeftTabClickListener(this));

			rightTab = new TextView(context);
			LayoutParams rightTabParam = new LayoutParams(0,
					(int) (58 * heightScale), 1.0f);
			rightTab.setLayoutParams(rightTabParam);
			rightTab.setText(commonListener.rightTabText);
			rightTab.setGravity(Gravity.CENTER);
			rightTab.setOnClickListener(new RightTabClickListener(this));

			linearLayoutInner.addView(leftTab);
			linearLayoutInner.addView(rightTab);

			// The same header instance becomes a child of the wrapper instead of being returned
			// directly.
			linearLayout.addView(header);
			linearLayout.addView(linearLayoutInner);

			return linearLayout;
		} else {
			return header;
		}
	}

	/**
	 * Left shows the status panel; right shows the promo image and the action button. INVISIBLE
	 * keeps each view's space, so the stacked panels never shift.
	 */
	void selectTab(int tab) {
		// Without a promotion the tabs and promoLayout were never created, so this guard prevents
		// null access.
		if (hasPromotion) {

			if (tab == TAB_LEFT) {
				leftTab.setTextColor(Color.parseColor(mainColor));
				leftTab.setBackgroundDrawable(leftTabSelected);

				rightTab.setTextColor(Color.WHITE);
				rightTab.setBackgroundDrawable(rightTabActive);

				if (hasPromotion) {
					bottomLayout.setVisibility(View.VISIBLE);
					actionButton.setVisibility(View.INVISIBLE);
					promoLayout.setVisibility(View.INVISIBLE);
				}
			} else if (tab == TAB_RIGHT) {
				leftTab.setTextColor(Color.WHITE);
				leftTab.setBackgroundDrawable(leftTabActive);

				rightTab.setTextColor(Color.parseColor(mainColor));
				rightTab.setBackgroundDrawable(rightTabSelected);

				if (hasPromotion) {
					bottomLayout.setVisibility(View.INVISIBLE);
					actionButton.setVisibility(View.VISIBLE);
					promoLayout.setVisibility(View.VISIBLE);
				}
			}

		}
	}

	/**
	 * Fills contentLayout top to bottom: campaign row, product row, status or promo panel,
	 * campaign bar with point and share buttons, then the message and share-target section.
	 */
	private void bindContent() {
		View dashboardView = buildItemLayout();

		// These ids must match the setId calls in buildItemLayout; changing either side breaks the
		// casts here.
		LinearLayout itemLayout = (LinearLayout) dashboardView
				.findViewById(0);
		ImageView imgLogo = (ImageView) dashboardView
				.findViewById(1);
		TextView txtName = (TextView) dashboardView
				.findViewById(4);
		TextView txtSubtitle = (TextView) dashboardView
				.findViewById(5);
		TextView txtRanking = (TextView) dashboardView
				.findViewById(6);
		TextView txtDownloadSituation = (TextView) dashboardView
				.findViewById(8);
		TextView txtReward = (TextView) dashboardView
				.findViewById(9);

		itemLayout.setBackgroundColor(Color.WHITE);
		itemLayout.setFocusable(true);
		itemLayout.setFocusableInTouchMode(true);

		// Hidden for good; the styling below only sets its text and colors.
		txtDownloadSituation.setVisibility(View.GONE);

		styleText(txtDownloadSituation, commonListener.downloadStatusText, 18, 0,
				Color.parseColor("#444848"), null, Typeface.NORMAL, false, TextUtils.TruncateAt.END, true);
		txtDownloadSituation.setTextColor(Color.WHITE);

		styleText(txtName, title, 32, 0, Color.parseColor("#262626"), null, Typeface.NORMAL,
				true, TextUtils.TruncateAt.END, true);

		styleText(txtSubtitle, description, 24, 0, Color.parseColor("#5e656f"),
				null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, false);

		// Only types 1 and 2 get ranking text. For any other type, txtRanking keeps its empty
		// initial text.
		if (campaignType == 1) {
			styleText(txtRanking, "", 24, 0, Color.parseColor(rewardColor),
					null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, false);
			txtRanking.setText(Html.fromHtml(commonListener.socialRankingPrefix + " "
					+ "<font color=" + linkColor + ">" + rankingText + "</font>"));
		} else if (campaignType == 2) {
			styleText(txtRanking, "", 24, 0, Color.parseColor(rewardColor),
					null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, false);
			txtRanking.setText(Html.fromHtml(commonListener.reviewRankingPrefix + " "
					+ "<font color=" + linkColor + ">" + rankingText + "</font>"));
		}

		styleText(txtReward, "", 24, 0, Color.parseColor(rewardColor), null, Typeface.NORMAL,
				false, TextUtils.TruncateAt.END, true);
		// Values 0 to 3 pick their own label; any other value falls back to the point label. The
		// subtitle goes on a second line.
		if (rewardType == 0) {
			txtReward.setText(commonListener.pointRewardLabel + "\n" + subtitle);
		} else if (rewardType == 1) {
			txtReward.setText(commonListener.productRewardLabel + "\n" + subtitle);
		} else if (rewardType == 2) {
			txtReward.setText(commonListener.couponRewardLabel + "\n" + subtitle);
		} else if (rewardType == 3) {
			txtReward.setText(commonListener.noRewardLabel + "\n" + subtitle);
		} else {
			txtReward.setText(commonListener.pointRewardLabel + "\n" + subtitle);
		}

		// imgLogo comes from buildItemLayout, which sizes it to 128 by 128 scaled pixels.
		ImageLoader.loadImage(imageUrl, imgLogo, false);

		contentLayout.addView(dashboardView);

		// 2. item layout
		LinearLayout mainLayout = new LinearLayout(context);
		LinearLayout.LayoutParams mainLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Minimum height rather than fixed height, so a wrapped product name can grow the row.
		mainLayout.setMinimumHeight((int) (130 * heightScale));
		mainLayoutParams.leftMargin = (int) (26 * scale);
		mainLayoutParams.rightMargin = (int) (26 * scale);
		mainLayout.setLayoutParams(mainLayoutParams);
		mainLayout.setGravity(Gravity.CENTER_VERTICAL);

		TextView txtPackageName = new TextView(context);
		LinearLayout.LayoutParams txtPackageNameParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		txtPackageNameParams.topMargin = (int) (10 * heightScale);
		txtPackageNameParams.bottomMargin = (int) (10 * heightScale);
		txtPackageName.setLayoutParams(txtPackageNameParams);

		styleText(txtPackageName, productName, 28, 0, Color.parseColor("#262626"),
				null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, true);

		TextView txtValue = new TextView(context);
		LinearLayout.LayoutParams txtValueParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		txtValueParams.bottomMargin = (int) (10 * heightScale);
		txtValue.setLayoutParams(txtValueParams);

		styleText(txtValue, productPrice, 24, 0, Color.parseColor(rewardColor),
				null, Typeface.NORMAL, false, TextUtils.TruncateAt.END, false);
		// The price sits inside a white box framed in the reward color, padded 22 by 5 in scaled
		// units.
		txtValue.setBackgroundDrawable(roundedWhiteBorder);
		txtValue.setPadding((int) (22 * scale), (int) (5 * heightScale),
				(int) (22 * scale), (int) (5 * heightScale));

		mainLayout.setOrientation(LinearLayout.HORIZONTAL);

		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setLayoutParams(new LayoutParams(0,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
		linearLayout.setOrientation(LinearLayout.VERTICAL);

		linearLayout.addView(txtPackageName);
		linearLayout.addView(txtValue);

		// Stays a field because selectTab toggles its visibility when the tabs change.
		actionButton = new TextView(context);
		LinearLayout.LayoutParams actionButtonParam = new LinearLayout.LayoutParams(
				(int) (142 * scale), (int) (54 * heightScale));
		actionButtonParam.leftMargin = (int) (10 * scale);
		actionButton.setLayoutParams(actionButtonParam);
		actionButton.setGravity(Gravity.CENTER);
		actionButton.setBackgroundDrawable(greenButtonSelector);
		actionButton.setOnClickListener(new ActionButtonClickListener(this));

		styleText(actionButton, commonListener.actionButtonText, 26, 0, Color.parseColor("#ffffff"), null, Typeface.NORMAL,
				false, TextUtils.TruncateAt.END, false);

		mainLayout.addView(linearLayout);
		mainLayout.addView(actionButton);

		// GONE without a promotion, so the text column takes the full row width.
		if (hasPromotion) {
			actionButton.setVisibility(View.VISIBLE);
		} else {
			actionButton.setVisibility(View.GONE);
		}

		contentLayout.addView(mainLayout);

		ImageView imageLine1 = new ImageView(context);
		imageLine1.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 2));
		// A 2 px divider in the theme color between the product row and the status area.
		imageLine1.setBackgroundColor(Color.parseColor(mainColor));

		contentLayout.addView(imageLine1);

		// 3. status layout
		bottomLayout = new LinearLayout(context);
		bottomLayout.setBackgroundColor(Color.parseColor("#e5e5e5"));
		bottomLayout.setGravity(Gravity.CENTER_VERTICAL);
		bottomLayout.setOrientation(LinearLayout.VERTICAL);

		LinearLayout statusLayout = new LinearLayout(context);
		statusLayout.setBackgroundColor(Color.parseColor("#e5e5e5"));
		statusLayout.setGravity(Gravity.CENTER_VERTICAL);

		LinearLayout.LayoutParams footerLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		footerLayoutParams.bottomMargin = (int) (10 * heightScale);
		statusLayout.setLayoutParams(footerLayoutParams);
		statusLayout.setOrientation(LinearLayout.HORIZONTAL);

		// The rank column appears only outside promo mode and only when myRank is not negative;
		// every other case shows the join count across the full width.
		if (!isPromoMode && myRank >= 0) {
			TextView txtJoiner = new TextView(context);
			txtJoiner.setLayoutParams(new LayoutParams(0,
					LayoutParams.WRAP_CONTENT, 1.0f));

			// Substring tests on the language code. For these languages the texts get a larger
			// size, 32 without a cap and 28 with one, instead of 28 and 24.
			if (language.contains("ko") || language.contains("ja") || language.contains("zh")) {
				// Below 1 means no cap, so no "(joined/max)" suffix is added. With a cap, for
				// example joinCount 12 and maxJoinCount 50, the text ends in "(12/50)".
				if (maxJoinCount < 1) {
					styleText(txtJoiner, commonListener.joinCountPrefix + joinCount + " " +
							commonListener.joinCountSuffix, 32, 0, Color.parseColor("#444848"),
							null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, true);
				} else {
					styleText(txtJoiner, commonListener.joinCountPrefix + joinCount + " " +
							commonListener.joinCountSuffix +
							"(" + joinCount + "/" +
							maxJoinCount + ")",
							28, 0, Color.parseColor("#444848"), null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, true);
				}
			} else {
				if (maxJoinCount < 1) {
					styleText(txtJoiner, commonListener.joinCountPrefix + joinCount + " " +
							commonListener.joinCountSuffix, 28, 0, Color.parseColor("#444848"),
							null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, true);
				} else {
					styleText(txtJoiner, commonListener.joinCountPrefix + joinCount + " "
							+ commonListener.joinCountSuffix
							+ "(" + joinCount + "/"
							+ maxJoinCount + ")",
							24, 0, Color.parseColor("#444848"), null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, true);
				}
			}

			TextView txtMyRanking = new TextView(context);
			LayoutParams myRankParams = new LayoutParams(
					LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			myRankParams.leftMargin = (int) (5 * scale);
			txtMyRanking.setLayoutParams(myRankParams);

			// myRank is passed as the single format argument; the format string comes from
			// commonListener.
			String format = String.format(commonListener.myRankFormat, myRank);

			if (language.contains("ko") || language.contains("ja") || language.contains("zh")) {
				if (maxJoinCount < 1) {
					styleText(txtMyRanking, format, 32, 0,
							Color.parseColor("#4b79cd"), null, Typeface.NORMAL, true,
							TextUtils.TruncateAt.END, true);
				} else {
					styleText(txtMyRanking, format, 28, 0,
							Color.parseColor("#4b79cd"), null, Typeface.NORMAL, true,
							TextUtils.TruncateAt.END, true);
				}
			} else {
				if (maxJoinCount < 1) {
					styleText(txtMyRanking, format, 28, 0,
							Color.parseColor("#4b79cd"), null, Typeface.NORMAL, true,
							TextUtils.TruncateAt.END, true);
				} else {
					styleText(txtMyRanking, format, 24, 0,
							Color.parseColor("#4b79cd"), null, Typeface.NORMAL, true,
							TextUtils.TruncateAt.END, true);
				}
			}

			statusLayout.addView(txtJoiner);
			statusLayout.addView(txtMyRanking);
		} else {
			TextView txtJoiner = new TextView(context);
			txtJoiner.setLayoutParams(new LayoutParams(
					LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT));

			if (maxJoinCount < 1) {
				styleText(txtJoiner, commonListener.joinCountPrefix + joinCount + " " +
						commonListener.joinCountSuffix, 32, 0, Color.parseColor("#444848"),
						null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, true);
			} else {
				styleText(txtJoiner, commonListener.joinCountPrefix + joinCount + " " +
						commonListener.joinCountSuffix + "(" + joinCount + "/" +
						maxJoinCount + ")",
						32, 0, Color.parseColor("#444848"), null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, true);
			}

			statusLayout.addView(txtJoiner);
		}

		// A dark rounded bar, 90 scaled pixels tall, with right-aligned text.
		TextView footerText = new TextView(context);
		footerText
				.setLayoutParams(new LayoutParams(
						LayoutParams.MATCH_PARENT,
						(int) (90 * heightScale)));
		footerText.setBackgroundDrawable(greyGradient);
		footerText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

		styleText(footerText, "", 32, 0, Color.parseColor("#ffffff"), null, Typeface.NORMAL,
				false, TextUtils.TruncateAt.END, true);
		// rewardTitle sits inside a font tag, so Html.fromHtml renders only that part in the
		// highlight color.
		footerText.setText(Html.fromHtml(commonListener.footerPrefix
				+ " " + "<font color=#8cd0f5>" + rewardTitle
				+ "</font>" + " " + rewardSubtitle + " " + commonListener.footerSuffix));
		footerText.setPadding(0, 0, (int) (16 * scale), 0);

		// The promo panel is added to the frame before bottomLayout, so bottomLayout draws on top.
		// Both are 176 scaled pixels tall, and selectTab shows one and hides the other.
		if (hasPromotion) {
			FrameLayout frameLayout = new FrameLayout(context);
			frameLayout.setLayoutParams(new LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT, (int) (176 * heightScale)));
			frameLayout.setBackgroundColor(Color.parseColor("#e5e5e5"));

			// The params are FrameLayout params because bottomLayout is a child of the frame in
			// this branch.
			FrameLayout.LayoutParams bottomLayoutParam = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT, (int) (176 * heightScale));
			bottomLayout.setPadding((int) (26 * scale), 0,
					(int) (26 * scale), 0);
			bottomLayout.setLayoutParams(bottomLayoutParam);

			bottomLayout.addView(statusLayout);
			bottomLayout.addView(footerText);

			// Assigned only in this branch; selectTab touches it only when hasPromotion is true.
			promoLayout = new LinearLayout(context);
			promoLayout.setLayoutParams(new LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT));
			promoLayout.setBackgroundColor(Color.BLACK);

			ImageView imageView_bg = new ImageView(context);
			imageView_bg.setLayoutParams(new LayoutParams(
					LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT));
			imageView_bg.setScaleType(ImageView.ScaleType.FIT_XY);

			// Loaded asynchronously through ImageLoader into a view that stretches to fill the
			// panel.
			ImageLoader.loadImage(backgroundImageUrl,
					imageView_bg, false);

			promoLayout.addView(imageView_bg);

			frameLayout.addView(promoLayout);
			frameLayout.addView(bottomLayout);

			contentLayout.addView(frameLayout);
		} else {
			LinearLayout.LayoutParams bottomLayoutParam = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					(int) (176 * heightScale));
			bottomLayout.setLayoutParams(bottomLayoutParam);
			bottomLayout.setPadding((int) (26 * scale), 0,
					(int) (26 * scale), 0);

			bottomLayout.addView(statusLayout);
			bottomLayout.addView(footerText);

			contentLayout.addView(bottomLayout);
		}

		LinearLayout buttonLayout = new LinearLayout(context);
		buttonLayout.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, (int) (80 * heightScale)));
		buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
		buttonLayout.setGravity(Gravity.CENTER_VERTICAL);
		buttonLayout.setPadding((int) (26 * scale), 0,
				(int) (26 * scale), 0);
		buttonLayout.setBackgroundColor(Color.parseColor("#444848"));

		TextView txtAppTitle = new TextView(context);
		txtAppTitle
				.setLayoutParams(new LinearLayout.LayoutParams(
						0, LayoutParams.WRAP_CONTENT, 1.0f));

		int size;

		// Longer names get smaller text. For example, 27 characters falls between 25 and 30 and
		// gives size 28, and 40 characters gives 22.
		if (campaignName.length() <= 24) {
			size = 32;
		} else if (campaignName.length() <= 30) {
			size = 28;
		} else if (campaignName.length() <= 34) {
			size = 24;
		} else {
			size = 22;
		}

		styleText(txtAppTitle, campaignName, size, 0,
				Color.parseColor("#ffffff"), null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, true);

		buttonLayout.addView(txtAppTitle);

		TextView btnPoint = new TextView(context);
		LinearLayout.LayoutParams btnPointParams = new LinearLayout.LayoutParams(
				(int) (104 * scale), (int) (54 * heightScale));

		btnPoint.setLayoutParams(btnPointParams);
		btnPoint.setGravity(Gravity.CENTER);
		btnPoint.setBackgroundDrawable(pointButtonSelector);

		if (language.contains("ja")) {
			styleText(btnPoint, commonListener.pointButtonText, 16, 0,
					Color.parseColor("#ffffff"), null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, true);
		} else {
			styleText(btnPoint, commonListener.pointButtonText, 26, 0,
					Color.parseColor("#ffffff"), null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, true);
		}

		buttonLayout.addView(btnPoint);
		btnPoint.setOnClickListener(new PointButtonClickListener(this));

		// Kept in the row but GONE in promo mode, so the share button is made wider below to fill
		// the space.
		if (isPromoMode) {
			btnPoint.setVisibility(View.GONE);
		}

		TextView btnShare = new TextView(context);
		LinearLayout.LayoutParams btnShareParams = null;

		// 142 wide in promo mode, where the point button is gone, and 104 otherwise.
		if (isPromoMode) {
			btnShareParams = new LinearLayout.LayoutParams((int) (142 * scale),
					(int) (54 * heightScale));
		} else {
			btnShareParams = new LinearLayout.LayoutParams((int) (104 * scale),
					(int) (54 * heightScale));
		}

		btnShareParams.leftMargin = (int) (10 * scale);
		btnShare.setLayoutParams(btnShareParams);
		btnShare.setGravity(Gravity.CENTER);
		btnShare.setBackgroundDrawable(shareButtonSelector);

		// Only promo campaigns of type 1 use the promotion share label.
		if (isPromoMode && campaignType == 1) {
			styleText(btnShare, commonListener.promotionShareButtonText, 26, 0,
					Color.parseColor("#ffffff"), null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, true);
		} else {
			styleText(btnShare, commonListener.shareButtonText, 26, 0,
					Color.parseColor("#ffffff"), null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, true);
		}

		buttonLayout.addView(btnShare);
		btnShare.setOnClickListener(new ShareButtonClickListener(this));

		contentLayout.addView(buttonLayout);

		LinearLayout layoutRanking = new LinearLayout(context);
		LayoutParams rankingLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		rankingLayoutParams.topMargin = (int) (20 * heightScale);
		rankingLayoutParams.leftMargin = (int) (26 * scale);
		rankingLayoutParams.rightMargin = (int) (26 * scale);
		layoutRanking.setLayoutParams(rankingLayoutParams);
		layoutRanking.setOrientation(LinearLayout.VERTICAL);

		TextView txtTitle = new TextView(context);
		styleText(txtTitle, commonListener.shareSectionTitle, 24, 0,
				Color.parseColor("#4b79cd"), null, Typeface.NORMAL, true, null, true);

		TextView txtGuide = new TextView(context);
		// title is the one argument of the guide format.
		styleText(txtGuide, String.format(commonListener.shareGuideFormat, title), 24, 0,
				Color.parseColor("#444848"), null, Typeface.NORMAL, false, null, false);

		// Prefilled with the loaded messageText and kept as a field, so the text the user edits
		// stays reachable.
		messageInput = new EditText(context);
		LinearLayout.LayoutParams messageInputParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		messageInputParams.topMargin = (int) (20 * heightScale);
		messageInput.setLayoutParams(messageInputParams);
		messageInput.setMinimumHeight((int) (154 * heightScale));
		messageInput.setPadding((int) (22 * scale), (int) (10 * heightScale),
				(int) (22 * scale), (int) (10 * heightScale));

		styleText(messageInput, messageText, 24, 0,
				Color.parseColor("#4b79cd"), null, Typeface.NORMAL, false, TextUtils.TruncateAt.END, false);
		messageInput.setGravity(Gravity.CENTER_VERTICAL);
		messageInput.setBackgroundDrawable(blueRoundedBorder);

		layoutRanking.addView(txtTitle);
		layoutRanking.addView(txtGuide);
		layoutRanking.addView(messageInput);

		LinearLayout appLayout = new LinearLayout(context);
		LinearLayout.LayoutParams appLayoutLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, (int) (80 * heightScale));
		appLayoutLayoutParams.topMargin = (int) (12 * heightScale);
		appLayout.setLayoutParams(appLayoutLayoutParams);
		appLayout.setOrientation(LinearLayout.HORIZONTAL);
		appLayout.setGravity(Gravity.CENTER);
		appLayout.setBackgroundColor(Color.parseColor("#ffffff"));

		// at most four installed share apps, then the message and more buttons
		int count = 0;
		for (int i = 0; i < shareAppIds.size(); i++) {
			if (count >= 4)
				break;

			boolean result = addShareButton(appLayout,
					(Integer) shareAppIds.get(i));

			if (result)
				count += 1;
		}

		// The message and more buttons are added after the loop, so they always come last,
		// whatever apps are installed.
		addShareButton(appLayout, 9);
		addShareButton(appLayout, 10);

		layoutRanking.addView(appLayout);

		LinearLayout linearLayout_message = new LinearLayout(context);
		LinearLayout.LayoutParams linearLayoutParams_message = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		linearLayout_message.setMinimumHeight((int) (80 * heightScale));

		linearLayoutParams_message.topMargin = (int) (10 * heightScale);
		linearLayoutParams_message.bottomMargin = (int) (10 * heightScale);
		linearLayout_message.setLayoutParams(linearLayoutParams_message);
		linearLayout_message.setOrientation(LinearLayout.VERTICAL);

		TextView textView_message1 = new TextView(context);
		// This local shadows the messageText field. The field's value already went into
		// messageInput above, and this one holds only the formatted guide text.
		String messageText = "";

		String type;
		if (rewardType == 0) {
			type = commonListener.pointRewardName;
		} else if (rewardType == 1) {
			type = commonListener.productRewardName;
		} else if (rewardType == 2) {
			type = commonListener.couponRewardName;
		} else if (rewardType == 3) {
			type = commonListener.noRewardName;
		} else {
			type = commonListener.pointRewardName;
		}

		// Types 1 and 2 format their own strings; any other type leaves textView_message1 empty
		// and unstyled.
		if (campaignType == 1) {
			// In English the reward name comes first and the title second; every other language
			// swaps the order to match its format string.
			if (language.contains("en")) {
				messageText = String.format(commonListener.socialMessageFormat, type, title);

				styleText(textView_message1, "", 24, 0, Color.parseColor("#444848"), null, Typeface.NORMAL,
						false, null, false);

				textView_message1.setText(Html.fromHtml(messageText));
			} else {
				messageText = String.format(commonListener.socialMessageFormat, title, type);

				styleText(textView_message1, "", 24, 0, Color.parseColor("#444848"), null, Typeface.NORMAL,
						false, null, false);

				textView_message1.setText(Html.fromHtml(messageText));
			}
		} else if (campaignType == 2) {
			if (language.contains("en")) {
				messageText = String.format(commonListener.reviewMessageFormat, type, title);

				styleText(textView_message1, "", 24, 0, Color.parseColor("#444848"), null, Typeface.NORMAL,
						false, null, false);

				textView_message1.setText(Html.fromHtml(messageText));
			} else {
				messageText = String.format(commonListener.reviewMessageFormat, title, type);

				styleText(textView_message1, "", 24, 0, Color.parseColor("#444848"), null, Typeface.NORMAL,
						false, null, false);

				textView_message1.setText(Html.fromHtml(messageText));
			}
		}

		linearLayout_message.addView(textView_message1);
		layoutRanking.addView(linearLayout_message);

		contentLayout.addView(layoutRanking);
	}

	/**
	 * A fixed bar under the scroll view with an icon and one line of text. It is hidden in promo
	 * mode but still added to the layout.
	 */
	private View buildPointBar() {
		LinearLayout pointbArBottom = new LinearLayout(context);
		LinearLayout.LayoutParams pointbArBottomParam = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				(int) (86 * heightScale));
		pointbArBottom.setBackgroundColor(Color.parseColor("#414141"));
		pointbArBottom.setLayoutParams(pointbArBottomParam);
		pointbArBottom.setOrientation(LinearLayout.HORIZONTAL);
		pointbArBottom.setGravity(Gravity.CENTER_VERTICAL);
		pointbArBottom.setPadding((int) (26 * scale), 0, (int) (26 * scale), 0);

		ImageView img_point = new ImageView(context);
		img_point.setLayoutParams(new FrameLayout.LayoutParams((int) (54 * scale), (int) (46 * heightScale)));
		Bitmap bm_point = APResourceManager.getBitmapResource(
				context, "com/igaworks/adpopcorn/res/ic_point.png");
		if (bm_point != null)
			img_point.setImageBitmap(bm_point);

		TextView textView = new TextView(context);

		LinearLayout.LayoutParams textViewLayoutParams = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		textViewLayoutParams.leftMargin = (int) (20 * scale);
		textView.setLayoutParams(textViewLayoutParams);

		if (language.contains("ja")) {
			styleText(textView, commonListener.pointBarText, 20, 0, Color.parseColor("#ffffff"), null, Typeface.NORMAL,
					false, TextUtils.TruncateAt.END, false);
		} else {
			styleText(textView, commonListener.pointBarText, 24, 0, Color.parseColor("#ffffff"), null, Typeface.NORMAL,
					false, TextUtils.TruncateAt.END, false);
		}

		textView.setGravity(Gravity.CENTER_VERTICAL);

		pointbArBottom.addView(img_point);
		pointbArBottom.addView(textView);

		if (isPromoMode) {
			pointbArBottom.setVisibility(View.GONE);
		}

		return pointbArBottom;
	}

	/**
	 * Builds the campaign row that bindContent reads back by id: 0 is the row, 1 the logo, 4 the
	 * name, 5 the subtitle, 6 the ranking, 8 the status and 9 the reward.
	 */
	private View buildItemLayout() {
		LinearLayout itemLayout = new LinearLayout(context);
		LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, (int) (160 * heightScale));
		itemLayout.setLayoutParams(itemLayoutParams);
		itemLayout.setOrientation(LinearLayout.VERTICAL);

		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT,
				(int) (158 * heightScale)));
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		linearLayout.setGravity(Gravity.CENTER_VERTICAL);
		// These small literal ids are unique only within this subtree; bindContent searches only
		// from the returned root.
		linearLayout.setId(0);
		linearLayout.setPadding((int) (26 * scale), 0, (int) (26 * scale), 0);

		ImageView imgLogo = new ImageView(context);
		LinearLayout.LayoutParams imgLogoParams = new LinearLayout.LayoutParams(
				(int) (128 * scale), (int) (128 * scale));
		imgLogoParams.rightMargin = (int) (12 * scale);
		imgLogo.setLayoutParams(imgLogoParams);
		imgLogo.setId(1);

		linearLayout.addView(imgLogo);

		LinearLayout layoutSub = new LinearLayout(context);
		LayoutParams layoutSubParams = new LayoutParams(
				0, LayoutParams.MATCH_PARENT, 1.0f);
		layoutSub.setLayoutParams(layoutSubParams);
		layoutSub.setOrientation(LinearLayout.VERTICAL);
		layoutSub.setGravity(Gravity.CENTER_VERTICAL);
		layoutSub.setId(3);

		LinearLayout linearLayout_first = new LinearLayout(context);
		linearLayout_first.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		linearLayout_first.setOrientation(LinearLayout.HORIZONTAL);
		linearLayout_first.setGravity(Gravity.CENTER_VERTICAL);

		TextView txtName = new TextView(context);
		txtName.setLayoutParams(new LayoutParams(
				0,
				LayoutParams.WRAP_CONTENT, 1.0f));

		txtName.setId(4);
		// Name and subtitle are drawn at 90% width and kept to one line.
		txtName.setTextScaleX(0.9f);
		txtName.setSingleLine();

		linearLayout_first.addView(txtName);

		TextView txtDownloadSituation = new TextView(context);
		txtDownloadSituation.setLayoutParams(new LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));

		txtDownloadSituation.setId(8);
		txtDownloadSituation.setPadding((int) (8 * scale), (int) (4 * heightScale),
				(int) (8 * scale), (int) (4 * heightScale));
		txtDownloadSituation.setGravity(Gravity.RIGHT);

		linearLayout_first.addView(txtDownloadSituation);

		layoutSub.addView(linearLayout_first);

		LinearLayout linearLayout_second = new LinearLayout(context);
		linearLayout_second.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		linearLayout_second.setOrientation(LinearLayout.HORIZONTAL);
		linearLayout_second.setGravity(Gravity.CENTER_VERTICAL);

		LinearLayout layout_2 = new LinearLayout(context);
		LayoutParams contentsSubParams = new LayoutParams(0,
				LayoutParams.WRAP_CONTENT, 1.0f);
		layout_2.setLayoutParams(contentsSubParams);
		layout_2.setOrientation(LinearLayout.VERTICAL);
		layout_2.setGravity(Gravity.CENTER_VERTICAL);

		TextView txtSubTitle = new TextView(context);
		txtSubTitle.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));

		txtSubTitle.setId(5);
		txtSubTitle.setSingleLine();
		txtSubTitle.setTextScaleX(0.9f);

		layout_2.addView(txtSubTitle);

		TextView txtRanking = new TextView(context);
		txtRanking.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));

		txtRanking.setId(6);
		txtRanking.setSingleLine();

		layout_2.addView(txtRanking);

		linearLayout_second.addView(layout_2);

		LinearLayout linear_3 = new LinearLayout(context);
		LinearLayout.LayoutParams linear_3layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		linear_3layoutParams.leftMargin = (int) (12 * scale);
		linear_3.setLayoutParams(linear_3layoutParams);
		linear_3.setOrientation(LinearLayout.VERTICAL);
		linear_3.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

		linear_3.setId(7);

		TextView txtReward = new TextView(context);
		txtReward.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				(int) (64 * heightScale)));

		txtReward.setId(9);
		txtReward.setGravity(Gravity.RIGHT);

		linear_3.addView(txtReward);

		linearLayout_second.addView(linear_3);

		layoutSub.addView(linearLayout_second);

		linearLayout.addView(layoutSub);

		itemLayout.addView(linearLayout);
		// Two 2 px lines below the row, one theme-colored and one white.
		ImageView imgLine1 = new ImageView(context);
		imgLine1.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 2));
		imgLine1.setBackgroundColor(Color.parseColor(mainColor));

		ImageView imgLine2 = new ImageView(context);
		imgLine2.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 2));
		imgLine2.setBackgroundColor(Color.parseColor("#ffffff"));

		itemLayout.addView(imgLine1);
		itemLayout.addView(imgLine2);

		return itemLayout;
	}

	/**
	 * Uses the older text clipboard before Honeycomb and the content clipboard from then on. It
	 * then shows the copied toast and tracks the copy event.
	 */
	final void copyToClipboard(String launchUrl) {
		try {
			int sdkVersion = Build.VERSION.SDK_INT;
			// Both branches call setText with the same string; only the clipboard class changes by
			// API level.
			if (sdkVersion < Build.VERSION_CODES.HONEYCOMB) {
				android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context
						.getSystemService(Context.CLIPBOARD_SERVICE);
				if (clipboard != null) {
					clipboard.setText(launchUrl);
				}

			} else {
				android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context
						.getSystemService(Context.CLIPBOARD_SERVICE);
				if (clipboard != null) {
					clipboard.setText(launchUrl);
				}
			}

			// Runs after either branch, even when the clipboard service returned null and nothing
			// was copied.
			Toast.makeText(context,
					commonListener.copiedToastText,
					Toast.LENGTH_LONG).show();

			AdPopcornManager.getInstance(context).trackEvent(
					"click_copy_btn", campaignKey);

		} catch (Exception e) {
		}
	}

	/**
	 * Opens installUrl with ACTION_VIEW. If startActivity throws, for example because no app
	 * handles the URL, the event and toast after it are skipped.
	 */
	final void installApp() {
		try {
			Intent in = new Intent(Intent.ACTION_VIEW);
			in.setData(Uri.parse(installUrl));
			context.startActivity(in);

			// Tracked only after startActivity returns without error.
			AdPopcornManager.getInstance(context).trackEvent(
					"click_install_btn", campaignKey);

			Toast.makeText(context,
					commonListener.pointBarText,
					Toast.LENGTH_LONG).show();
		} catch (Exception e) {
		}
	}

	/**
	 * Casts context to Activity. If the context is not an Activity, the cast throws, the exception
	 * is caught, and no loading dialog appears.
	 */
	private void showLoading() {
		try {
			// No loading dialog while the activity is finishing, because showing a dialog then can
			// fail.
			if (!((Activity) context).isFinishing()) {
				loadingDialog = new LoadingDialog(context,
						DialogThemes.getDialogTheme(context));
				loadingDialog.setCancelable(false);
				loadingDialog.show();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Setting the field to null makes repeated calls harmless; handleRankingResponse and the
	 * request failure path both call it.
	 */
	private void hideLoading() {
		try {

			if (loadingDialog != null) {
				loadingDialog.dismiss();
				loadingDialog = null;
			}

		} catch (Exception e) {
		}
	}

	/**
	 * Shows a loading dialog and sends the ranking request with this dialog as listener; the reply
	 * arrives in onNetResponseListener.
	 */
	final void requestRanking() {
		try {
			// The staging flag picks the host; the path and query key are the same for both.
			if (AdPopcornManager.stagingMode) {
				rankingUrl = "https://staging.adserver.example/ads/2/Api/Media/MediaService.svc"
						+ "/GetPromotingCampaignRankingInfo?authkey=";
			} else {
				rankingUrl = "https://live.adserver.example/ads/2/Api/Media/MediaService.svc"
						+ "/GetPromotingCampaignRankingInfo?authkey=";
			}

			// Created on first use and kept for later requests.
			if (rankingRequester == null) {
				rankingRequester = new RequestManager(context);
			}

			// Shown before the request is sent, so handleRankingResponse always has a loading
			// dialog to close.
			showLoading();
			// Request code 14 is the value onNetResponseListener checks to route the reply.
			// authKey is passed separately from the URL.
			rankingRequester
					.request(
							14,
							rankingUrl, authKey, this);
			AdPopcornManager.getInstance(context).trackEvent(
					"click_show_my_ranking", "");
		} catch (Exception e) {
			// Failing to send still closes the loading dialog; no toast is shown in this path.
			hideLoading();
		}
	}

	/**
	 * Adds a button for one share id and returns true only when it added one. Ids 1 to 8 need
	 * their mapped package installed, 9 and 10 are always added, and any other id adds nothing.
	 */
	private boolean addShareButton(LinearLayout appLayout, int type) {
		boolean result = false;
		String packageName = "";

		try {
			// Each case records the package name, which becomes the button's tag and icon source,
			// and checks that it is installed.
			switch (type) {
			case 1:
				packageName = "com.kakao.talk";
				if (isPackageInstalled(context, "com.kakao.talk")) {
					result = true;
				}
				break;
			case 2:
				packageName = "com.kakao.story";
				if (isPackageInstalled(context, "com.kakao.story")) {
					result = true;
				}
				break;
			case 3:
				packageName = "com.facebook.katana";
				if (isPackageInstalled(context, "com.facebook.katana")) {
					result = true;
				}
				break;
			case 4:
				packageName = "com.twitter.android";
				if (isPackageInstalled(context, "com.twitter.android")) {
					result = true;
				}
				break;
			case 5:
				packageName = "com.nhn.android.band";
				if (isPackageInstalled(context, "com.nhn.android.band")) {
					result = true;
				}
				break;
			case 6:
				packageName = "jp.naver.line.android";
				if (isPackageInstalled(context, "jp.naver.line.android")) {
					result = true;
				}
				break;
			case 7:
				packageName = "net.daum.android.air";
				if (isPackageInstalled(context, "net.daum.android.air")) {
					result = true;
				}
				break;
			case 8:
				packageName = "com.google.android.apps.plus";
				if (isPackageInstalled(context,
						"com.google.android.apps.plus")) {
					result = true;
				}
				break;
			// Message and more need no installed app, so they are always added.
			case 9: // message
				result = true;
				break;
			case 10: // more
				result = true;
				break;
			// Unknown ids return false, so the bindContent loop does not count them toward the
			// limit of four.
			default:
				break;
			}

			if (result) {
				ImageView btnApp = new ImageView(context);
				btnApp.setScaleType(ImageView.ScaleType.FIT_XY);

				LinearLayout.LayoutParams btnAppParams = new LinearLayout.LayoutParams(
						(int) (82 * scale), (int) (82 * scale));
				btnAppParams.rightMargin = (int) (20 * scale);

				// Params are set once here; the message and more branches change the same object
				// and set it again.
				btnApp.setLayoutParams(btnAppParams);

				// Slightly smaller than the app icons, 78 instead of 82 scaled pixels.
				if (type == 9) {
					btnAppParams.width = (int) (78 * scale);
					btnAppParams.height = (int) (78 * scale);
					btnApp.setLayoutParams(btnAppParams);

					Bitmap bitmap = APResourceManager.getBitmapResource(context,
							"com/igaworks/adpopcorn/res/ic_message.png");
					if (bitmap != null)
						btnApp.setImageBitmap(bitmap);
					btnApp.setOnClickListener(new SmsShareListener(this));
				} else if (type == 10) {
					btnAppParams.width = (int) (78 * scale);
					btnAppParams.height = (int) (78 * scale);
					// The more button is last in the row, so it gets no right margin.
					btnAppParams.rightMargin = 0;
					btnApp.setLayoutParams(btnAppParams);

					Bitmap bitmap = APResourceManager.getBitmapResource(context,
							"com/igaworks/adpopcorn/res/ic_share.png");
					if (bitmap != null)
						btnApp.setImageBitmap(bitmap);
					btnApp.setOnClickListener(new EtcShareListener(this));
				} else {
					// The package name goes into the tag and the share id into the view id of the
					// clicked view that AppShareClickListener receives.
					btnApp.setTag(packageName);
					btnApp.setId(type);

					// If the icon lookup fails, the button is still added without an icon, and the
					// caller still counts it.
					try {
						btnApp.setImageDrawable(context.getPackageManager()
								.getApplicationIcon(packageName));
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					}
					btnApp.setOnClickListener(new AppShareClickListener(this));
				}

				appLayout.addView(btnApp);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Still true when an exception came after result was set, so the caller may count a button
		// that was never added.
		return result;
	}

	/**
	 * getApplicationInfo throws NameNotFoundException for a package that is not installed; that is
	 * turned into false.
	 */
	private boolean isPackageInstalled(Context context, String packagename) {
		try {
			context.getPackageManager().getApplicationInfo(packagename, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Shared text setup for every label. Sizes are design units scaled by heightScale, and setting
	 * maxwidth to 0 or passing a null ellipsize leaves that property unchanged.
	 */
	private void styleText(TextView textView, String text, int textSize,
			int maxwidth, int textColor, Typeface typeFace, int style,
			boolean singleLine, TextUtils.TruncateAt ellipsize, boolean fakeBold) {

		textView.setText(text);
		// Pixel size is the design size times heightScale, cut to an int; for example, 24 at a
		// scale of 0.8 gives 19 px.
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (textSize * heightScale));

		if (maxwidth != 0)
			textView.setMaxWidth(maxwidth);

		textView.setTextColor(textColor);

		if (typeFace == null) {
			textView.setTypeface(Typeface.DEFAULT, style);
		} else {
			textView.setTypeface(typeFace, style);
		}

		// Always set, so false turns single-line mode off even where a builder set it earlier.
		textView.setSingleLine(singleLine);

		if (ellipsize != null)
			textView.setEllipsize(ellipsize);

		// Only adds the fake-bold flag and never clears it, so passing false keeps any bold
		// already set.
		if (fakeBold) {
			textView.setPaintFlags(textView.getPaintFlags()
					| Paint.FAKE_BOLD_TEXT_FLAG);
		}
	}

	// -------------------------------------------------------------------------------------------------------------------
	// handler
	// -------------------------------------------------------------------------------------------------------------------
	private void handleRankingResponse(RequestResult result) {
		// Closes the loading dialog first, whatever the outcome.
		hideLoading();

		// A timed-out result shows the network error toast, and the body is never read.
		if (result != null && result.getTimedOut()) {
			Toast.makeText(context,
					commonListener.networkErrorMessage, Toast.LENGTH_LONG).show();
		} else if (result != null && result.getBody().length() > 0) {
			try {

				logger.log(logTag, "return string = " + result.getBody(), APLogger.INFO);
				JSONObject json = new JSONObject(result.getBody());
				// Read before Result, so a reply without ResultMsg counts as an error even when
				// Result is true.
				String message = json.getString("ResultMsg");

				if (json.getBoolean("Result")) {

					// Any previous result dialog is dismissed before a new one replaces it, so
					// only one is ever open.
					if (messageDialog != null) {
						messageDialog.dismiss();
					}

					String title = commonListener.actionButtonText;

					// The server's ResultMsg becomes the message, under a title that reuses the
					// action button text.
					messageDialog = new ConfirmDialog(
							context,
							DialogThemes
									.getDialogTheme(context),
							title,
							message,
							commonListener.confirmText,
							new RankingDialogClickListener(this), false, null);
					// Back can close it, but a touch outside cannot.
					messageDialog.setCancelable(true);
					messageDialog.setCanceledOnTouchOutside(false);
					messageDialog.show();
				} else {
					Toast.makeText(context,
							commonListener.networkErrorMessage,
							Toast.LENGTH_LONG).show();
				}
			} catch (Exception e) {
				Toast.makeText(context,
						commonListener.networkErrorMessage, Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(context,
					commonListener.networkErrorMessage, Toast.LENGTH_LONG).show();
		}
	}

	// -------------------------------------------------------------------------------------------------------------------
	// listener
	// -------------------------------------------------------------------------------------------------------------------
	@Override
	public void onNetResponseListener(int requestCode, RequestResult result) {
		// Routes replies by request code; only code 14, the one requestRanking sends, is handled.
		switch (requestCode) {
		case 14:
			handleRankingResponse(result);
			break;

		// Any other request code is ignored.
		default:
			break;
		}
	}

}
