/*
 * Builds and runs a full-screen Android dialog that shows one reward campaign and lets the user
 * share it, copy it, open an install link or ask for their ranking. The constructors pick one of
 * two data sources. onCreate then runs a fixed sequence: build the themed drawables, copy the
 * source fields into plain fields, fill the share app list, build the view tree, select the first
 * tab and, if no agreement is stored for the campaign, queue the agreement prompt. Click listener
 * classes are constructed with this dialog, and the package-visible methods (saveAgreement,
 * selectTab, copyToClipboard, openInstallLink, requestRanking, showConfirmDialog) are reachable
 * from them. The ranking request goes out through RequestManager as type 14 and comes back through
 * onNetResponseListener, which hides the loading dialog and shows either the message or an error
 * toast.
 */
package com.igaworks.adpopcorn.activity.popup;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils.TruncateAt;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.igaworks.adpopcorn.activity.dialog.ConfirmDialog;
import com.igaworks.adpopcorn.activity.dialog.DialogThemes;
import com.igaworks.adpopcorn.activity.dialog.LoadingDialog;
import com.igaworks.adpopcorn.cores.AdPopcornManager;
import com.igaworks.adpopcorn.cores.common.AdPopcornStrings;
import com.igaworks.adpopcorn.cores.common.ScreenScale;
import com.igaworks.adpopcorn.cores.common.ImageLoader;
import com.igaworks.adpopcorn.cores.common.APLogger;
import com.igaworks.adpopcorn.cores.list.model.DetailInfo;
import com.igaworks.adpopcorn.cores.list.model.LandDetail;
import com.igaworks.adpopcorn.cores.list.model.SocialDetail;
import com.igaworks.adpopcorn.cores.network.RequestManager;
import com.igaworks.adpopcorn.cores.network.RequestResult;
import com.igaworks.adpopcorn.interfaces.NetResponseListener;
import com.igaworks.adpopcorn.v2.style.AdPOPcornStyler;
import com.igaworks.util.RecycleUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class SocialDetailLandDialog extends Dialog
		implements NetResponseListener {

	/**
	 * The string fields start empty and are overwritten by loadDialogData from whichever model the
	 * constructor received. The view builders read only these copies and never the models
	 * themselves.
	 */
	private String title = "";
	private String imageUrl = "";
	private String progressText = "";
	private String description = "";
	private String nickname = "";
	private String authKey = "";
	private String headline = "";
	private String rewardText = "";
	String campaignName = "";
	private String hintText = "";
	private String bannerUrl = "";
	private String rewardAmount = "";
	private String rewardUnit = "";
	private String storeUrl = "";
	String campaignId = "";
	
	
	Context context;
	/**
	 * Numeric display fields, also filled by loadDialogData. maxCount below 1 hides the
	 * "(joined/max)" ratio. myRank below 0 hides the rank label. rewardType and rewardCategory
	 * select label and guide texts.
	 */
	private int joinCount;
	private int maxCount;
	private int rewardType;
	private int myRank;
	private int rewardCategory;
	private boolean showExtraButtons;
	/**
	 * These are the only two values selectTab reacts to; any other index leaves the tabs and
	 * panels unchanged.
	 */
	private final int TAB_OFFER = 0;
	private final int TAB_MINE = 1;

	/**
	 * Both tabs are created only inside createLeftPanel's showExtraButtons branch, so they stay
	 * null when that flag is false.
	 */
	private TextView leftTab;
	private TextView rightTab;
	/**
	 * actionButton and bottomPanel are always created by populateRightPanel. previewLayer is
	 * created there only when showExtraButtons is true.
	 */
	private TextView actionButton;
	private HorizontalScrollView scrollView;
	private LinearLayout leftPanel;
	private LinearLayout rightPanel;
	private LinearLayout previewLayer;
	private LinearLayout bottomPanel;

	EditText inputField;
	/**
	 * Created by the first requestRanking call and reused for every later request.
	 */
	private RequestManager rankingLoader;

	private String rankingUrl;
	private LoadingDialog loadingDialog;
	private APLogger logger = new APLogger();
	private String logTag = "APSocialDetailLandDialog";

	private List shareAppIds;
	private LandDetail landDetail;
	private DetailInfo detailInfo;
	private SocialDetail socialDetail;
	AdPopcornStrings texts;
	private double density;
	private String themeColorHex;
	private String rewardColorHex;
	private String textColorHex;
	private String linkColorHex;
	private String pointColorHex;
	private int themeColorInt;
	private int themeColorDarkInt;
	/**
	 * Set by the constructor: true for the SocialDetail constructor, false for the
	 * DetailInfo/LandDetail one. It switches both loadDialogData and several layout branches.
	 */
	private boolean useLandingData = false;
	ConfirmDialog confirmDialog;
	ConfirmDialog rankDialog;
	/**
	 * Agreement flags live in the private preferences file prefName under agreementKeyPrefix plus
	 * the campaign id. For example, campaign id "123" gives the key "agreement_key_123".
	 */
	private final String prefName = "ap_promoting";
	private final String agreementKeyPrefix = "agreement_key_";

	private GradientDrawable themeFill, themeFillPressed, themeFillAlt,
			themeFillPressedAlt, selectedTabBg, unselectedTabBg;
	private GradientDrawable priceBg;
	private GradientDrawable rewardBadgeBg;
	private GradientDrawable inputBg;
	private StateListDrawable actionStateDrawable, nextStateDrawable,
			shareStateDrawable;

	private Locale locale;
	private String languageCode = "";

	/**
	 * Two-model constructor. DetailInfo supplies the header fields and LandDetail the landing
	 * fields, including myRank. Both must be non-null, because loadDialogData reads from both
	 * without checks.
	 */
	public SocialDetailLandDialog(Context context, int theme,
			DetailInfo detailInfo, LandDetail landDetail, AdPopcornStrings texts) {
		super(context, theme);
		this.context = context;
		this.detailInfo = detailInfo;
		this.landDetail = landDetail;
		this.texts = texts;
		useLandingData = false;
	}

	/**
	 * Single-model constructor. SocialDetail supplies every field, and in the layout this mode
	 * hides the next button and the install guide bar and widens the share button.
	 */
	public SocialDetailLandDialog(Context context, int theme,
			SocialDetail sDetail, AdPopcornStrings texts) {
		super(context, theme);
		this.context = context;
		this.socialDetail = sDetail;
		this.texts = texts;
		useLandingData = true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A new LayoutParams replaces the window attributes, dimming whatever is behind the dialog
		// at half strength.
		WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
		lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lpWindow.dimAmount = 0.5f;
		getWindow().setAttributes(lpWindow);

		// Must run first: it sets density, the colour strings and the drawables, and initializes
		// texts, all of which the later builders read.
		this.initThemeDrawables();

		// Must run before the layout and before isAgreed, because it fills campaignId and every
		// display field they use.
		this.loadDialogData();

		// shareAppIds must be filled before createContentView, whose share row iterates over it.
		this.initShareApps();

		View view = this.createContentView();
		setContentView(view);
		// selectTab touches bottomPanel, actionButton and previewLayer, which exist only after
		// createContentView has run.
		selectTab(TAB_OFFER);

		// post queues the prompt on the UI thread's message queue. It therefore runs after
		// onCreate returns and the content view is in place, not in the middle of building it.
		if (!isAgreed(campaignId)) {
			scrollView.post(new AgreementRunnable(this));
		}
		
	}

	@Override
	protected void onStop() {
		super.onStop();
		
		
		// When the dialog stops, the whole decor view tree, including every view built by
		// createContentView, is handed to RecycleUtils.
		View rootView = getWindow().getDecorView();
        RecycleUtils.recursiveRecycle(rootView);
	}

	/**
	 * Returns false both when no flag is stored for the id and when reading the preferences
	 * throws.
	 */
	private boolean isAgreed(String id) {
		boolean agreed = false;
		try {
			SharedPreferences pref = context.getSharedPreferences(prefName,
					Context.MODE_PRIVATE);
			agreed = pref.getBoolean(agreementKeyPrefix + id, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return agreed;
	}

	/**
	 * Writes true under the same key that isAgreed reads. commit writes synchronously and its
	 * boolean result is ignored. If an exception is printed and swallowed here, isAgreed still
	 * returns false, so the prompt is queued again on the next onCreate.
	 */
	final void saveAgreement(String id) {
		try {
			SharedPreferences pref = context.getSharedPreferences(prefName,
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = pref.edit();
			editor.putBoolean((agreementKeyPrefix + id), true);
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the agreement prompt from texts and keeps it in confirmDialog. setCancelable(false)
	 * stops the back key from closing it. Any exception while creating or showing the prompt is
	 * swallowed, and no prompt appears.
	 */
	final void showConfirmDialog() {
		String title = texts.agreementTitle;
		String positiveBtnTxt = texts.agreementConfirmText;
		String negativeBtnTxt = texts.agreementCancelText;
		String desc = texts.agreementMessage;

		try {
			confirmDialog = new ConfirmDialog(context,
					DialogThemes.getDialogTheme(context), title,
					desc, positiveBtnTxt, new AgreeClickListener(this),
					negativeBtnTxt, new CancelClickListener(this), true, null);
			confirmDialog.setCancelable(false);
			confirmDialog.show();
		} catch (Exception ex) {
		}
	}

	/**
	 * Resolves the reward, text, link and point colour strings and the theme colour (hex string
	 * and ints) from the global styler. Each one falls back to a fixed default when its value
	 * equals the matching DEFAULT constant. It then builds every background drawable the builders
	 * use, reads density and captures the locale language that several font-size choices depend
	 * on.
	 */
	private void initThemeDrawables() {

		if (AdPOPcornStyler.themeStyle.themeColor != AdPOPcornStyler.themeStyle.DEFAULT_THEME) {
			// The ARGB int is written as 8 zero-padded hex digits. For example,
			// 0xff112233 becomes "#ff112233", which Color.parseColor reads as an 8-digit colour.
			themeColorHex = String.format("#%08x", AdPOPcornStyler.themeStyle.themeColor);
			themeColorInt = AdPOPcornStyler.themeStyle.themeColor;
			// This subtracts 0x20 from the red channel only, stopping at zero. For example,
			// 0xff7bb833 - 0x00200000 = 0xff5bb833.
			themeColorDarkInt = Color.argb(Color.alpha(themeColorInt),
					Math.max(Color.red(themeColorInt) - 0x20, 0),
					Color.green(themeColorInt), Color.blue(themeColorInt));
		} else {
			themeColorHex = "#ff7bb833";
			themeColorInt = 0xff7bb833;
			themeColorDarkInt = 0xff609d19;
		}

		// The reward colour is used for the reward labels and for the border of rewardBadgeBg.
		if (AdPOPcornStyler.themeStyle.rewardThemeColor != AdPOPcornStyler.themeStyle.DEFAULT_REWARD_THEME) {
			rewardColorHex = String.format("#%08x", AdPOPcornStyler.themeStyle.rewardThemeColor);
		} else {
			rewardColorHex = "#ffeb4f23";
		}

		// With a custom text colour, the text, link and point strings all start from that one
		// value.
		if (AdPOPcornStyler.themeStyle.textThemeColor != AdPOPcornStyler.themeStyle.DEFAULT_TEXT_THEME) {
			textColorHex = String.format("#%08x", AdPOPcornStyler.themeStyle.textThemeColor);

			linkColorHex = String.format("#%08x", AdPOPcornStyler.themeStyle.textThemeColor);

			pointColorHex = String.format("#%08x", AdPOPcornStyler.themeStyle.textThemeColor);

			// The leading alpha pair is replaced. For example, 0xff112233 gives "#ff112233" and
			// then "#00112233". Colours whose alpha is not ff keep their string. Both strings are
			// used only inside HTML font tags.
			if (linkColorHex.contains("#ff")) {
				linkColorHex = linkColorHex.replace("#ff", "#00");
			}

			if (pointColorHex.contains("#ff")) {
				pointColorHex = pointColorHex.replace("#ff", "#00");
			}

		} else {
			textColorHex = "#ff355b07";
			linkColorHex = "#355b07";
			pointColorHex = "#7bb833";
		}

		// density multiplies every size in this class that is given in scaled units. For example,
		// a scale of 2.0 makes px8 equal 16 pixels.
		density = ScreenScale.getScale();
		int px8 = (int) (8 * density);

		// Each rounded rectangle uses a two-stop gradient of a single colour, which gives a flat
		// fill. The eight radii are the x and y values of the four corners.
		themeFill = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
				new int[] { themeColorInt, themeColorInt });
		themeFill.setShape(GradientDrawable.RECTANGLE);
		themeFill.setCornerRadii(new float[] { px8, px8, px8, px8, px8, px8,
				px8, px8 });
		themeFill.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		// Only the default theme gets a border; a custom theme colour leaves these fills without a
		// stroke.
		if (AdPOPcornStyler.themeStyle.themeColor == AdPOPcornStyler.themeStyle.DEFAULT_THEME) {
			themeFill.setStroke(2, Color.parseColor("#60aa09"));
		}

		themeFillPressed = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
				new int[] { themeColorDarkInt,
						themeColorDarkInt });
		themeFillPressed.setShape(GradientDrawable.RECTANGLE);
		themeFillPressed.setCornerRadii(new float[] { px8, px8, px8, px8, px8,
				px8, px8, px8 });
		themeFillPressed.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		if (AdPOPcornStyler.themeStyle.themeColor == AdPOPcornStyler.themeStyle.DEFAULT_THEME) {
			themeFillPressed.setStroke(2, Color.parseColor("#477b06"));
		}

		// themeFillAlt and themeFillPressedAlt repeat themeFill and themeFillPressed exactly, and
		// only actionStateDrawable uses them.
		themeFillAlt = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
				new int[] { themeColorInt, themeColorInt });
		themeFillAlt.setShape(GradientDrawable.RECTANGLE);
		themeFillAlt.setCornerRadii(new float[] { px8, px8, px8, px8, px8, px8,
				px8, px8 });
		themeFillAlt.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		if (AdPOPcornStyler.themeStyle.themeColor == AdPOPcornStyler.themeStyle.DEFAULT_THEME) {
			themeFillAlt.setStroke(2, Color.parseColor("#60aa09"));
		}

		themeFillPressedAlt = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
				new int[] { themeColorDarkInt,
						themeColorDarkInt });
		themeFillPressedAlt.setShape(GradientDrawable.RECTANGLE);
		themeFillPressedAlt.setCornerRadii(new float[] { px8, px8, px8, px8,
				px8, px8, px8, px8 });
		themeFillPressedAlt.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		if (AdPOPcornStyler.themeStyle.themeColor == AdPOPcornStyler.themeStyle.DEFAULT_THEME) {
			themeFillPressedAlt.setStroke(2, Color.parseColor("#477b06"));
		}

		// A StateListDrawable uses the first state set that matches. The pressed entry must
		// therefore come before the empty set, which matches every state.
		actionStateDrawable = new StateListDrawable();
		actionStateDrawable.addState(new int[] { android.R.attr.state_pressed },
				themeFillPressedAlt);
		actionStateDrawable.addState(new int[] {}, themeFillAlt);

		// Next drawables
		nextStateDrawable = new StateListDrawable();
		// nextStateDrawable and shareStateDrawable are built from the same themeFill and
		// themeFillPressed instances.
		nextStateDrawable.addState(new int[] { android.R.attr.state_pressed },
				themeFillPressed);
		nextStateDrawable.addState(new int[] {}, themeFill);

		// Share drawables
		shareStateDrawable = new StateListDrawable();
		shareStateDrawable.addState(new int[] { android.R.attr.state_pressed },
				themeFillPressed);
		shareStateDrawable.addState(new int[] {}, themeFill);

		// Dark flat fill placed behind rewardSummary.
		priceBg = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
				new int[] { 0xFF383D47, 0xFF383D47 });
		priceBg.setShape(GradientDrawable.RECTANGLE);
		priceBg.setCornerRadii(new float[] { px8, px8, px8, px8, px8, px8, px8,
				px8 });
		priceBg.setGradientType(GradientDrawable.LINEAR_GRADIENT);

		int px10 = (int) (10 * density);
		// White pill behind rewardPill, bordered in the reward colour. With the default reward
		// theme, the second setStroke replaces the first border colour.
		rewardBadgeBg = new GradientDrawable(
				GradientDrawable.Orientation.TOP_BOTTOM, new int[] { 0xFFFFFFFF,
						0xFFFFFFFF });
		rewardBadgeBg.setShape(GradientDrawable.RECTANGLE);
		rewardBadgeBg.setCornerRadii(new float[] { px10, px10, px10, px10,
				px10, px10, px10, px10 });
		rewardBadgeBg.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		rewardBadgeBg.setStroke(2, Color.parseColor(rewardColorHex));
		if (AdPOPcornStyler.themeStyle.rewardThemeColor == AdPOPcornStyler.themeStyle.DEFAULT_REWARD_THEME) {
			rewardBadgeBg.setStroke(2, Color.parseColor("#ea3a08"));
		}

		// Input background
		inputBg = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
				new int[] { 0xFFFFFFFF, 0xFFFFFFFF });
		inputBg.setShape(GradientDrawable.RECTANGLE);
		inputBg.setCornerRadii(new float[] { px10, px10, px10, px10, px10, px10,
				px10, px10 });
		inputBg.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		// The input border follows the text colour, and the default text theme replaces it with
		// the default green.
		inputBg.setStroke(2, Color.parseColor(textColorHex));
		if (AdPOPcornStyler.themeStyle.textThemeColor == AdPOPcornStyler.themeStyle.DEFAULT_TEXT_THEME) {
			inputBg.setStroke(2, Color.parseColor("#7bb833"));
		}

		// Tab backgrounds
		selectedTabBg = new GradientDrawable(
				GradientDrawable.Orientation.TOP_BOTTOM, new int[] { 0xFFFFFFFF,
						0xFFFFFFFF });
		// The selected tab is white with theme-coloured text and the unselected tab is
		// theme-coloured with white text; selectTab sets the text colours. Both tabs have a
		// 2-pixel white border.
		selectedTabBg.setShape(GradientDrawable.RECTANGLE);
		selectedTabBg.setCornerRadii(new float[] { px8, px8, px8, px8, px8,
				px8, px8, px8 });
		selectedTabBg.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		selectedTabBg.setStroke(2, Color.parseColor("#ffffff"));

		unselectedTabBg = new GradientDrawable(
				GradientDrawable.Orientation.TOP_BOTTOM, new int[] {
						themeColorInt, themeColorInt });
		unselectedTabBg.setShape(GradientDrawable.RECTANGLE);
		unselectedTabBg.setCornerRadii(new float[] { px8, px8, px8, px8, px8,
				px8, px8, px8 });
		unselectedTabBg.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		unselectedTabBg.setStroke(2, Color.parseColor("#ffffff"));

		// languageCode is the bare language such as "ko", "en" or "ja". The later contains checks
		// compare against it.
		locale = Locale.getDefault();
		languageCode = locale.getLanguage();

		// texts.initialize is called here, before any builder reads the text fields.
		if (texts != null) {
			texts.initialize();
		}

	}

	private void loadDialogData() {
		if (useLandingData) {
			title = socialDetail.getTitle();
			imageUrl = socialDetail.getImageUrl();
			// The reward value is turned into text and the unit appended. For example, 500 and "P"
			// give "500P".
			progressText = new StringBuilder(String.valueOf(socialDetail.getRewardValue()))
					.append(socialDetail.getRewardUnit()).toString();
			description = socialDetail.getDescription();
			authKey = socialDetail.getAuthKey();
			nickname = socialDetail.getNickname();
			campaignId = socialDetail.getCampaignId();
			headline = socialDetail.getHeadline();
			rewardText = socialDetail.getRewardText();
			joinCount = socialDetail.getJoinCount();
			maxCount = socialDetail.getMaxCount();
			rewardAmount = socialDetail.getRewardAmount();
			rewardUnit = socialDetail.getRewardUnit();
			campaignName = socialDetail.getCampaignName();
			hintText = socialDetail.getHintText();
			rewardType = socialDetail.getRewardType();
			showExtraButtons = socialDetail.hasExtraButtons();
			bannerUrl = socialDetail.getBannerUrl();
			storeUrl = socialDetail.getStoreUrl();
			// Landing mode carries no rank; the landing branch of populateRightPanel never shows
			// one.
			myRank = 0;
			rewardCategory = socialDetail.getRewardCategory();
		} else {
			// Header fields come from detailInfo and landing fields from landDetail, so this
			// branch needs both models.
			title = detailInfo.getTitle();
			imageUrl = detailInfo.getImageUrl();
			progressText = detailInfo.getProgressText();
			description = detailInfo.getDescription();
			authKey = detailInfo.getAuthKey();
			nickname = detailInfo.getNickname();
			campaignId = detailInfo.getCampaignId();
			rewardCategory = detailInfo.getRewardCategory();

			headline = landDetail.getHeadline();
			rewardText = landDetail.getRewardText();
			joinCount = landDetail.getJoinCount();
			maxCount = landDetail.getMaxCount();
			rewardAmount = landDetail.getRewardAmount();
			rewardUnit = landDetail.getRewardUnit();
			campaignName = landDetail.getCampaignName();
			hintText = landDetail.getHintText();
			rewardType = landDetail.getRewardType();
			showExtraButtons = landDetail.hasExtraButtons();
			bannerUrl = landDetail.getBannerUrl();
			storeUrl = landDetail.getStoreUrl();
			myRank = landDetail.getMyRank();
		}

	}

	/**
	 * The list is reused if it already exists. Its order is the priority of the share row, and
	 * addShareIcon turns each number into a package check. Numbers 9 and 10 are not listed because
	 * populateRightPanel adds them unconditionally.
	 */
	private void initShareApps() {
		if (shareAppIds == null)
			shareAppIds = new ArrayList();
		else
			shareAppIds.clear();
		shareAppIds.add(Integer.valueOf(1));
		shareAppIds.add(Integer.valueOf(2));
		shareAppIds.add(Integer.valueOf(3));
		shareAppIds.add(Integer.valueOf(4));
		shareAppIds.add(Integer.valueOf(6));
		shareAppIds.add(Integer.valueOf(5));
		shareAppIds.add(Integer.valueOf(7));
		shareAppIds.add(Integer.valueOf(8));
	}

	/**
	 * The root row holds the sidebar from createLeftPanel and then a horizontal scroll view. The
	 * scroll view contains leftPanel, a 2-pixel separator and rightPanel, each page 720 times
	 * density wide. Both pages stay empty until populateRightPanel, called last, fills them; it
	 * must follow their creation.
	 */
	private View createContentView() {
		LinearLayout root = new LinearLayout(context);
		LinearLayout.LayoutParams rootParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		root.setLayoutParams(rootParams);
		root.setOrientation(LinearLayout.HORIZONTAL);
		root.setBackgroundColor(0xFFFFFFFF);

		scrollView = new HorizontalScrollView(context);
		FrameLayout.LayoutParams scrollParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		scrollView.setLayoutParams(scrollParams);
		// setFillViewport stretches the scrolled container to at least the viewport width.
		scrollView.setFillViewport(true);

		LinearLayout rootContainer = new LinearLayout(context);
		FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(
				(int) (720 * density), FrameLayout.LayoutParams.MATCH_PARENT);
		rootContainer.setLayoutParams(containerParams);
		rootContainer.setOrientation(LinearLayout.HORIZONTAL);
		rootContainer.setBackgroundColor(Color.parseColor("#ffffff"));

		leftPanel = new LinearLayout(context);
		FrameLayout.LayoutParams leftParams = new FrameLayout.LayoutParams(
				(int) (720 * density), FrameLayout.LayoutParams.MATCH_PARENT);
		leftPanel.setOrientation(LinearLayout.VERTICAL);
		leftPanel.setBackgroundColor(Color.parseColor("#ffffff"));
		leftPanel.setLayoutParams(leftParams);

		rightPanel = new LinearLayout(context);
		FrameLayout.LayoutParams rightParams = new FrameLayout.LayoutParams(
				(int) (720 * density), FrameLayout.LayoutParams.MATCH_PARENT);
		rightPanel.setOrientation(LinearLayout.VERTICAL);
		rightPanel.setBackgroundColor(Color.parseColor("#ffffff"));
		rightPanel.setLayoutParams(rightParams);

		LinearLayout separator = new LinearLayout(context);
		separator.setBackgroundColor(Color.parseColor("#ccc9c9"));
		LinearLayout.LayoutParams separatorParams = new LinearLayout.LayoutParams(
				2, LinearLayout.LayoutParams.MATCH_PARENT);
		separator.setLayoutParams(separatorParams);

		rootContainer.addView(leftPanel);
		rootContainer.addView(separator);
		rootContainer.addView(rightPanel);
		scrollView.addView(rootContainer);

		root.addView(createLeftPanel());
		root.addView(scrollView);
		populateRightPanel();

		return root;
	}

	/**
	 * Builds the fixed theme-coloured sidebar, 280 times density wide. It holds the back button,
	 * the panel title and, only with showExtraButtons, the two tabs stacked vertically.
	 */
	private View createLeftPanel() {
		LinearLayout root = new LinearLayout(context);
		LinearLayout.LayoutParams rootParams = new LinearLayout.LayoutParams(
				(int) (280 * density), LinearLayout.LayoutParams.MATCH_PARENT);
		root.setLayoutParams(rootParams);
		root.setBackgroundColor(Color.parseColor(themeColorHex));
		root.setOrientation(LinearLayout.VERTICAL);

		LinearLayout header = new LinearLayout(context);
		LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, (int) (94 * density));
		headerParams.topMargin = (int) (20 * density);
		headerParams.leftMargin = (int) (18 * density);
		header.setLayoutParams(headerParams);
		header.setOrientation(LinearLayout.HORIZONTAL);

		ImageView ivBackBtn = new ImageView(context);

		Bitmap iconBack = null;

		// If the asset is missing, the IOException is swallowed and the back button shows no image
		// but keeps its click listener.
		try {
			InputStream is = context.getResources().getAssets()
					.open("igaworks/res/ic_back.png");
			iconBack = BitmapFactory.decodeStream(is);
			if (is != null)
				is.close();
		} catch (IOException e) {
		}

		if (iconBack != null) {
			ivBackBtn.setImageBitmap(iconBack);
		}

		LinearLayout.LayoutParams backParams = new LinearLayout.LayoutParams(
				(int) (56 * density), (int) (56 * density));
		backParams.rightMargin = (int) (16 * density);
		ivBackBtn.setLayoutParams(backParams);
		ivBackBtn.setScaleType(ImageView.ScaleType.FIT_XY);
		ivBackBtn.setOnClickListener(new BackClickListener(this));

		TextView title = new TextView(context);
		title.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		// The title is 44 times density pixels and drops to 34 when the text is longer than 4
		// characters. For example, a 6-character title at density 1.5 gets 51 pixels.
		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (44 * density));
		title.setPaintFlags(title.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
		title.setGravity(Gravity.CENTER_VERTICAL);
		title.setTextColor(Color.WHITE);
		title.setText(texts.panelTitle);
		if (title.getText().length() > 4) {
			title.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (34 * density));
		}

		header.addView(ivBackBtn);
		header.addView(title);
		root.addView(header);

		// Without extra buttons, leftTab and rightTab are never created. selectTab checks the same
		// flag before touching them.
		if (showExtraButtons) {
			LinearLayout buttonsLayer = new LinearLayout(context);
			LinearLayout.LayoutParams buttonsParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			buttonsParams.leftMargin = (int) (18 * density);
			buttonsParams.rightMargin = (int) (18 * density);
			buttonsLayer.setLayoutParams(buttonsParams);
			buttonsLayer.setOrientation(LinearLayout.VERTICAL);
			buttonsLayer.setBackgroundColor(Color.parseColor(themeColorHex));
			buttonsLayer.setGravity(Gravity.CENTER);

			leftTab = new TextView(context);
			LinearLayout.LayoutParams leftTabParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, (int) (58 * density));
			leftTabParams.topMargin = (int) (20 * density);
			leftTabParams.bottomMargin = (int) (20 * density);
			leftTab.setLayoutParams(leftTabParams);
			leftTab.setText(texts.leftTabText);
			leftTab.setGravity(Gravity.CENTER);
			leftTab.setOnClickListener(new LeftTabClickListener(this));

			rightTab = new TextView(context);
			LinearLayout.LayoutParams rightTabParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, (int) (58 * density));
			rightTab.setLayoutParams(rightTabParams);
			rightTab.setText(texts.rightTabText);
			rightTab.setGravity(Gravity.CENTER);
			rightTab.setOnClickListener(new RightTabClickListener(this));

			buttonsLayer.addView(leftTab);
			buttonsLayer.addView(rightTab);
			root.addView(buttonsLayer);
		}

		return root;
	}

	/**
	 * TAB_OFFER highlights the left tab, shows bottomPanel and hides actionButton and
	 * previewLayer. TAB_MINE does the reverse. INVISIBLE keeps each view's space, so the stacked
	 * layers keep their size while switching. The early return covers the case where the tabs and
	 * previewLayer were never built.
	 */
	void selectTab(int index) {
		if (!showExtraButtons)
			return;

		if (index == TAB_OFFER) {
			leftTab.setTextColor(Color.parseColor(themeColorHex));
			leftTab.setBackgroundDrawable(selectedTabBg);
			rightTab.setTextColor(0xFFFFFFFF);
			rightTab.setBackgroundDrawable(unselectedTabBg);

			if (showExtraButtons) {
				bottomPanel.setVisibility(LinearLayout.VISIBLE);
				actionButton.setVisibility(LinearLayout.INVISIBLE);
				previewLayer.setVisibility(LinearLayout.INVISIBLE);
			}
		} else if (index == TAB_MINE) {
			leftTab.setTextColor(0xFFFFFFFF);
			leftTab.setBackgroundDrawable(unselectedTabBg);
			rightTab.setTextColor(Color.parseColor(themeColorHex));
			rightTab.setBackgroundDrawable(selectedTabBg);

			if (showExtraButtons) {
				bottomPanel.setVisibility(LinearLayout.INVISIBLE);
				actionButton.setVisibility(LinearLayout.VISIBLE);
				previewLayer.setVisibility(LinearLayout.VISIBLE);
			}
		}
	}

	/**
	 * Fills both pages. leftPanel gets the header, title row, progress area and campaign bar.
	 * rightPanel gets the intro texts, the input field, the share row and the install guide bar.
	 */
	private void populateRightPanel() {
		View headerView = createHeaderView();

		// These ids are set in createHeaderView. findViewById searches only that header subtree,
		// so the two methods must agree on the numbers, and the share icons' ids in rightPanel
		// cannot collide with them.
		LinearLayout header = (LinearLayout) headerView.findViewById(0);
		ImageView iconImage = (ImageView) headerView.findViewById(1);
		TextView mainTitle = (TextView) headerView.findViewById(4);
		TextView subTitle = (TextView) headerView.findViewById(5);
		TextView rewardLabel = (TextView) headerView.findViewById(6);
		TextView progressTag = (TextView) headerView.findViewById(8);
		TextView progressInfo = (TextView) headerView.findViewById(9);

		header.setBackgroundColor(0xFFFFFFFF);

		// progressTag is styled but set to GONE, so it takes no space in the title row.
		progressTag.setVisibility(LinearLayout.GONE);
		this.styleText(progressTag, texts.progressTagText,
				18, 0, Color.parseColor("#444848"), null, Typeface.NORMAL,
				false, TruncateAt.END, true);
		progressTag.setTextColor(Color.WHITE);
		this.styleText(mainTitle, title, 32, 0,
				Color.parseColor(textColorHex), null, Typeface.NORMAL, true,
				TruncateAt.END, true);
		this.styleText(subTitle, description, 24,
				0, Color.parseColor("#444848"), null, Typeface.NORMAL, true,
				TruncateAt.END, false);

		// rewardType 1 or 2 picks the label text, and any other value leaves rewardLabel empty.
		// The nickname is wrapped in a font tag in linkColorHex, which Html.fromHtml turns into a
		// coloured span.
		if (rewardType == 1) {
			this.styleText(rewardLabel, "", 24, 0,
					Color.parseColor(rewardColorHex), null, Typeface.NORMAL, true,
					TruncateAt.END, false);

			rewardLabel
					.setText(Html.fromHtml(texts.joinRewardLabel + " "
							+ "<font color=" + linkColorHex + ">" + nickname
							+ "</font>"));
		} else if (rewardType == 2) {
			this.styleText(rewardLabel, "", 24, 0,
					Color.parseColor(rewardColorHex), null, Typeface.NORMAL, true,
					TruncateAt.END, false);

			rewardLabel
					.setText(Html.fromHtml(texts.runRewardLabel + " "
							+ "<font color=" + linkColorHex + ">" + nickname
							+ "</font>"));
		}
		this.styleText(progressInfo, "", 24, 0,
				Color.parseColor(rewardColorHex), null, Typeface.NORMAL,
				false, TruncateAt.END, true);
		// Categories 0 to 3 select a label, and any other value falls back to the money label. The
		// label and progressText go on two lines, for example the money label and then "500P".
		if (rewardCategory == 0) {
			progressInfo.setText(texts.moneyCategoryLabel + "\n" + progressText);
		} else if (rewardCategory == 1) {
			progressInfo.setText(texts.itemCategoryLabel + "\n" + progressText);
		} else if (rewardCategory == 2) {
			progressInfo.setText(texts.subscriptionCategoryLabel + "\n" + progressText);
		} else if (rewardCategory == 3) {
			progressInfo.setText(texts.gameCategoryLabel + "\n" + progressText);
		} else {
			progressInfo.setText(texts.moneyCategoryLabel + "\n" + progressText);
		}



		// The campaign image is loaded into the header icon through ImageLoader.
		ImageLoader.loadImage(imageUrl, iconImage, false);

		leftPanel.addView(headerView);

		LinearLayout titleRow = new LinearLayout(context);
		LinearLayout.LayoutParams titleRowParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		titleRowParams.leftMargin = (int) (24 * density);
		titleRowParams.rightMargin = (int) (24 * density);
		titleRow.setLayoutParams(titleRowParams);
		titleRow.setGravity(Gravity.CENTER_VERTICAL);
		titleRow.setFocusable(true);
		titleRow.setFocusableInTouchMode(true);

		TextView headlineView = new TextView(context);
		LinearLayout.LayoutParams headlineParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		headlineParams.topMargin = (int) (10 * density);
		headlineParams.bottomMargin = (int) (10 * density);
		headlineView.setLayoutParams(headlineParams);

		this.styleText(headlineView, headline, 28, 0,
				Color.parseColor("#444848"), null, Typeface.NORMAL, true,
				TruncateAt.END, true);

		TextView rewardPill = new TextView(context);
		LinearLayout.LayoutParams rewardPillParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		rewardPillParams.bottomMargin = (int) (10 * density);
		rewardPill.setLayoutParams(rewardPillParams);
		this.styleText(rewardPill, rewardText, 24, 0,
				Color.parseColor(rewardColorHex), null, Typeface.NORMAL, false,
				TruncateAt.END, false);
		rewardPill.setBackgroundDrawable(rewardBadgeBg);
		rewardPill.setPadding((int) (22 * density), (int) (5 * density),
				(int) (22 * density), (int) (5 * density));

		titleRow.setOrientation(LinearLayout.HORIZONTAL);

		// A width of 0 with weight 1 makes textColumn take whatever width is left after
		// actionButton's fixed 142 times density.
		LinearLayout textColumn = new LinearLayout(context);
		textColumn.setLayoutParams(new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		textColumn.setOrientation(LinearLayout.VERTICAL);
		textColumn.addView(headlineView);
		textColumn.addView(rewardPill);

		actionButton = new TextView(context);
		LinearLayout.LayoutParams actionParams = new LinearLayout.LayoutParams(
				(int) (142 * density), (int) (54 * density));
		actionParams.leftMargin = (int) (10 * density);
		actionButton.setLayoutParams(actionParams);
		actionButton.setGravity(Gravity.CENTER);

		actionButton.setBackgroundDrawable(actionStateDrawable);
		actionButton.setOnClickListener(new ActionClickListener(this));

		this.styleText(actionButton, texts.rankingTitle, 26, 0, Color.parseColor("#ffffff"),
				null, Typeface.NORMAL, false, TruncateAt.END, false);

		titleRow.addView(textColumn);
		titleRow.addView(actionButton);

		// Without extra buttons, actionButton is GONE for good. With them, selectTab later toggles
		// it between VISIBLE and INVISIBLE.
		if (showExtraButtons) {
			actionButton.setVisibility(LinearLayout.VISIBLE);
		} else {
			actionButton.setVisibility(LinearLayout.GONE);
		}

		leftPanel.addView(titleRow);

		ImageView divider = new ImageView(context);
		divider.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 2));
		divider.setBackgroundColor(Color.parseColor(themeColorHex));
		leftPanel.addView(divider);

		// bottomPanel is created here, but its layout params are set further down, because they
		// depend on which parent it goes into.
		bottomPanel = new LinearLayout(context);
		bottomPanel.setBackgroundColor(Color.parseColor("#e5e5e5"));
		bottomPanel.setGravity(Gravity.CENTER_VERTICAL);
		bottomPanel.setOrientation(LinearLayout.VERTICAL);

		LinearLayout rewardDisplay = new LinearLayout(context);
		rewardDisplay.setBackgroundColor(Color.parseColor("#e5e5e5"));
		rewardDisplay.setGravity(Gravity.CENTER_VERTICAL);
		LinearLayout.LayoutParams rewardDisplayParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		rewardDisplayParams.bottomMargin = (int) (20 * density);
		rewardDisplay.setLayoutParams(rewardDisplayParams);
		rewardDisplay.setOrientation(LinearLayout.HORIZONTAL);

		// There are three layouts. Two-model mode with a rank of 0 or more shows the join count
		// and the rank side by side. Two-model mode with a negative rank shows the count alone at
		// full width. Landing mode also shows the count alone.
		if (!useLandingData) {
			if (myRank >= 0) {
				TextView progressDisplay = new TextView(context);
				progressDisplay.setLayoutParams(new LinearLayout.LayoutParams(0,
						LinearLayout.LayoutParams.WRAP_CONTENT, 1));

				// isEnglish is true for any language not containing "ko", "ja" or "zh", and it
				// selects smaller sizes, for example 28 instead of 32.
				boolean isEnglish = false;
				if (languageCode.contains("ko")
						|| languageCode.contains("ja")
						|| languageCode.contains("zh")) {
					isEnglish = false;
				} else {
					isEnglish = true;
				}
				// With joinCount 12 and maxCount 50, the text is participantPrefix, "12 ",
				// participantSuffix and "(12/50)". A maxCount of 0 or below drops the bracketed
				// ratio and uses a larger size.
				if (maxCount < 1) {
					if (isEnglish) {
						this.styleText(progressDisplay, texts.participantPrefix
								+ joinCount + " " + texts.participantSuffix, 28, 0,
								Color.parseColor("#444848"), null,
								Typeface.NORMAL, true, TruncateAt.END, true);
					} else {
						this.styleText(progressDisplay, texts.participantPrefix
								+ joinCount + " " + texts.participantSuffix, 32, 0,
								Color.parseColor("#444848"), null,
								Typeface.NORMAL, true, TruncateAt.END, true);
					}
				} else {
					if (isEnglish) {
						this.styleText(progressDisplay, texts.participantPrefix
								+ joinCount + " " + texts.participantSuffix + "("
								+ joinCount + "/" + maxCount + ")", 24, 0,
								Color.parseColor("#444848"), null,
								Typeface.NORMAL, true, TruncateAt.END, true);
					} else {
						this.styleText(progressDisplay, texts.participantPrefix
								+ joinCount + " " + texts.participantSuffix + "("
								+ joinCount + "/" + maxCount + ")", 28, 0,
								Color.parseColor("#444848"), null,
								Typeface.NORMAL, true, TruncateAt.END, true);
					}
				}

				TextView myRankView = new TextView(context);
				LinearLayout.LayoutParams myRankLabelParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				myRankLabelParams.leftMargin = (int) (5 * density);
				myRankView.setLayoutParams(myRankLabelParams);

				// myRankFormat receives the rank as its single argument, for example 7.
				String text = String.format(texts.myRankFormat, new Object[] {myRank});
				if (maxCount < 1) {
					if (isEnglish) {
						this.styleText(myRankView, text, 28, 0,
								Color.parseColor(textColorHex), null,
								Typeface.NORMAL, true, TruncateAt.END, true);
					} else {
						this.styleText(myRankView, text, 32, 0,
								Color.parseColor(textColorHex), null,
								Typeface.NORMAL, true, TruncateAt.END, true);
					}
				} else {
					if (isEnglish) {
						this.styleText(myRankView, text, 24, 0,
								Color.parseColor(textColorHex), null,
								Typeface.NORMAL, true, TruncateAt.END, true);
					} else {
						this.styleText(myRankView, text, 28, 0,
								Color.parseColor(textColorHex), null,
								Typeface.NORMAL, true, TruncateAt.END, true);
					}
				}

				rewardDisplay.addView(progressDisplay);
				rewardDisplay.addView(myRankView);
			} else {
				TextView progressDisplay = new TextView(context);
				progressDisplay.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));

				if (maxCount < 1) {
					this.styleText(progressDisplay, texts.participantPrefix
							+ joinCount + " " + texts.participantSuffix, 32, 0,
							Color.parseColor("#444848"), null, Typeface.NORMAL,
							true, TruncateAt.END, true);
				} else {
					this.styleText(progressDisplay, texts.participantPrefix
							+ joinCount + " " + texts.participantSuffix + "(" + joinCount
							+ "/" + maxCount + ")", 32, 0,
							Color.parseColor("#444848"), null, Typeface.NORMAL,
							true, TruncateAt.END, true);
				}

				rewardDisplay.addView(progressDisplay);
			}
		} else {
			TextView progressDisplay = new TextView(context);
			progressDisplay.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));

			if (maxCount < 1) {
				this.styleText(progressDisplay, texts.participantPrefix
						+ joinCount + " " + texts.participantSuffix, 32, 0,
						Color.parseColor("#444848"), null, Typeface.NORMAL,
						true, TruncateAt.END, true);
			} else {
				this.styleText(progressDisplay, texts.participantPrefix
						+ joinCount + " " + texts.participantSuffix + "(" + joinCount + "/"
						+ maxCount + ")", 32, 0,
						Color.parseColor("#444848"), null, Typeface.NORMAL,
						true, TruncateAt.END, true);
			}

			rewardDisplay.addView(progressDisplay);
		}

		// A right-aligned HTML line on the dark pill. For example, amount "100" and unit "P" give
		// the prefix, a coloured "100", then " P " and the suffix.
		TextView rewardSummary = new TextView(context);
		rewardSummary.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, (int) (90 * density)));
		rewardSummary.setBackgroundDrawable(priceBg);
		rewardSummary.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
		this.styleText(rewardSummary, "", 32, 0, Color.parseColor("#ffffff"),
				null, Typeface.NORMAL, false, TruncateAt.END, true);
		rewardSummary.setText(Html.fromHtml(texts.rewardSummaryPrefix + " " + "<font color="
				+ pointColorHex + ">" + rewardAmount + "</font>" + " "
				+ rewardUnit + " " + texts.rewardSummarySuffix));
		rewardSummary.setPadding(0, 0, (int) (16 * density), 0);

		// The FrameLayout stacks previewLayer first and bottomPanel second, so bottomPanel draws
		// on top. Both fill the container, and selectTab decides which one is visible.
		if (showExtraButtons) {
			android.widget.FrameLayout previewContainer = new FrameLayout(
					context);
			previewContainer.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
			previewContainer.setBackgroundColor(Color.parseColor("#e5e5e5"));

			FrameLayout.LayoutParams bottomPanelParams = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			bottomPanel.setPadding((int) (26 * density), 0,
					(int) (26 * density), 0);
			bottomPanel.setLayoutParams(bottomPanelParams);

			bottomPanel.addView(rewardDisplay);
			bottomPanel.addView(rewardSummary);

			previewLayer = new LinearLayout(context);
			previewLayer.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT));
			previewLayer.setBackgroundColor(0xFF000000);

			ImageView previewImage = new ImageView(context);
			previewImage.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT));
			previewImage.setScaleType(ImageView.ScaleType.FIT_XY);

			ImageLoader.loadImage(bannerUrl, previewImage, false);

			previewLayer.addView(previewImage);

			previewContainer.addView(previewLayer);
			previewContainer.addView(bottomPanel);

			leftPanel.addView(previewContainer);
		} else {
			// Without extra buttons, bottomPanel goes straight into leftPanel with weight 1, so it
			// fills the height left below the title row.
			LinearLayout.LayoutParams bottomPanelParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, 0, 1);
			bottomPanel.setLayoutParams(bottomPanelParams);
			bottomPanel.setPadding((int) (26 * density), 0,
					(int) (26 * density), 0);
			bottomPanel.addView(rewardDisplay);
			bottomPanel.addView(rewardSummary);

			leftPanel.addView(bottomPanel);
		}

		LinearLayout titleBar = new LinearLayout(context);
		titleBar.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, (int) (86 * density)));
		titleBar.setOrientation(LinearLayout.HORIZONTAL);
		titleBar.setGravity(Gravity.CENTER_VERTICAL);
		titleBar.setPadding((int) (26 * density), 0, (int) (26 * density), 0);

		titleBar.setBackgroundColor(Color.parseColor("#444848"));

		TextView barTitle = new TextView(context);
		barTitle.setLayoutParams(new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1));

		// The campaign name shrinks with length: up to 24 characters gives 32, 25 to 30 gives 28,
		// 31 to 34 gives 24 and longer names give 22. For example, a 29-character name gets 28.
		int splashTxtSize = 32;
		if (campaignName.length() <= 24) {
			splashTxtSize = 32;
		} else if (campaignName.length() <= 30) {
			splashTxtSize = 28;
		} else if (campaignName.length() <= 34) {
			splashTxtSize = 24;
		} else {
			splashTxtSize = 22;
		}

		this.styleText(barTitle, campaignName, splashTxtSize, 0,
				Color.parseColor("#ffffff"), null, Typeface.NORMAL, true,
				TruncateAt.END, true);

		titleBar.addView(barTitle);

		TextView nextBtn = new TextView(context);
		LinearLayout.LayoutParams nextBtnParams = new LinearLayout.LayoutParams(
				(int) (100 * density), (int) (54 * density));

		nextBtn.setLayoutParams(nextBtnParams);
		nextBtn.setGravity(Gravity.CENTER);
		nextBtn.setBackgroundDrawable(nextStateDrawable);

		// Japanese gets a much smaller next-button size, 16 instead of 26.
		if (languageCode.contains("ja")) {
			this.styleText(nextBtn, texts.nextButtonText, 16, 0,
					Color.parseColor("#ffffff"), null, Typeface.NORMAL, true,
					TruncateAt.END, true);
		} else {
			this.styleText(nextBtn, texts.nextButtonText, 26, 0,
					Color.parseColor("#ffffff"), null, Typeface.NORMAL, true,
					TruncateAt.END, true);
		}
		titleBar.addView(nextBtn);
		nextBtn.setOnClickListener(new NextClickListener(this));
		// Landing mode hides the next button, and the share button below widens from 100 to 142 to
		// use the space.
		if (useLandingData) {
			nextBtn.setVisibility(View.GONE);
		}

		TextView shareBtn = new TextView(context);
		LinearLayout.LayoutParams shareBtnParams = null;
		if (useLandingData) {
			shareBtnParams = new LinearLayout.LayoutParams(
					(int) (142 * density), (int) (54 * density));
		} else {
			shareBtnParams = new LinearLayout.LayoutParams(
					(int) (100 * density), (int) (54 * density));
		}

		shareBtnParams.leftMargin = (int) (10 * density);
		shareBtn.setLayoutParams(shareBtnParams);
		shareBtn.setGravity(Gravity.CENTER);
		shareBtn.setBackgroundDrawable(shareStateDrawable);

		// Only landing mode with rewardType 1 shows the join text. Either label keeps the same
		// ShareClickListener.
		if (useLandingData && rewardType == 1) {
			this.styleText(shareBtn, texts.joinButtonText, 26, 0,
					Color.parseColor("#ffffff"), null, Typeface.NORMAL, true,
					TruncateAt.END, true);
		} else {
			this.styleText(shareBtn, texts.shareButtonText, 26, 0,
					Color.parseColor("#ffffff"), null, Typeface.NORMAL, true,
					TruncateAt.END, true);
		}

		titleBar.addView(shareBtn);
		shareBtn.setOnClickListener(new ShareClickListener(this));

		leftPanel.addView(titleBar);

		// Weight 1 lets the intro block take the right page's height above the fixed 86-high guide
		// bar.
		LinearLayout introContainer = new LinearLayout(context);
		LinearLayout.LayoutParams introContainerParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0, 1);
		introContainerParams.topMargin = (int) (20 * density);
		introContainerParams.leftMargin = (int) (24 * density);
		introContainerParams.rightMargin = (int) (24 * density);
		introContainer.setLayoutParams(introContainerParams);
		introContainer.setOrientation(LinearLayout.VERTICAL);

		TextView introduceMode = new TextView(context);
		this.styleText(introduceMode, texts.introTitle, 24, 0,
				Color.parseColor(textColorHex), null, Typeface.NORMAL, true,
				null, true);

		TextView introduceGuide = new TextView(context);
		// introGuideFormat receives the campaign title as its only argument.
		this.styleText(introduceGuide,
				String.format(texts.introGuideFormat, title), 24, 0,
				Color.parseColor("#444848"), null, Typeface.NORMAL, false, null,
				false);

		introContainer.addView(introduceMode);
		introContainer.addView(introduceGuide);

		inputField = new EditText(context);
		LinearLayout.LayoutParams inputParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, (int) (154 * density));
		inputParams.topMargin = (int) (15 * density);
		inputField.setLayoutParams(inputParams);
		inputField.setPadding((int) (22 * density), (int) (10 * density),
				(int) (22 * density), (int) (10 * density));

		// styleText calls setText, so hintText becomes the field's editable content rather than
		// its hint property.
		this.styleText(inputField, hintText, 24,
				0, Color.parseColor(textColorHex), null, Typeface.NORMAL,
				false, TruncateAt.END, false);
		inputField.setGravity(Gravity.CENTER_VERTICAL);
		inputField.setBackgroundDrawable(inputBg);

		introContainer.addView(inputField);

		LinearLayout shareContainer = new LinearLayout(context);
		LinearLayout.LayoutParams shareContainerParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, (int) (80 * density));
		shareContainerParams.topMargin = (int) (12 * density);
		shareContainer.setLayoutParams(shareContainerParams);
		shareContainer.setOrientation(LinearLayout.HORIZONTAL);
		shareContainer.setGravity(Gravity.CENTER);
		shareContainer.setBackgroundColor(Color.parseColor("#ffffff"));

		// At most four installed share apps, then the message and generic share icons
		int iconsAdded = 0;
		for (int i = 0; i < shareAppIds.size() && iconsAdded < 4; i++) {
			// addShareIcon returns true only when it added an icon, so only installed apps count
			// toward the four. For example, if only apps 1 and 3 are installed, the row shows 1,
			// 3, 9 and 10.
			if (addShareIcon(shareContainer,
					((Integer) shareAppIds.get(i)).intValue())) {
				iconsAdded++;
			}
		}

		// Icons 9 and 10 are always appended after the loop. Icon 10 has no right margin and
		// therefore sits flush at the end.
		addShareIcon(shareContainer, 9);
		addShareIcon(shareContainer, 10);
		introContainer.addView(shareContainer);

		LinearLayout guideSection = new LinearLayout(context);
		LinearLayout.LayoutParams guideSectionParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		guideSectionParams.topMargin = (int) (15 * density);
		guideSection.setLayoutParams(guideSectionParams);
		guideSection.setOrientation(LinearLayout.VERTICAL);

		TextView guideText = new TextView(context);
		String text = "";
		String targetObjName = "";
		// The target name uses the same category mapping and fallback as the header label.
		if (rewardCategory == 0) {
			targetObjName = texts.moneyTargetName;
		} else if (rewardCategory == 1) {
			targetObjName = texts.itemTargetName;
		} else if (rewardCategory == 2) {
			targetObjName = texts.subscriptionTargetName;
		} else if (rewardCategory == 3) {
			targetObjName = texts.gameTargetName;
		} else { // 기타
			targetObjName = texts.moneyTargetName;
		}

		// For a language containing "en", the format gets the target name and then the title;
		// other languages pass the title first. A rewardType other than 1 or 2 leaves guideText
		// empty and unstyled.
		if (rewardType == 1) {
			if (languageCode.contains("en")) {
				text = String.format(texts.joinGuideFormat, targetObjName, title);
				this.styleText(guideText, "", 24, 0,
						Color.parseColor("#444848"), null, Typeface.NORMAL,
						false, null, false);
				guideText.setText(Html.fromHtml(text));
			} else {
				text = String.format(texts.joinGuideFormat, title,
						targetObjName);
				this.styleText(guideText, "", 24, 0,
						Color.parseColor("#444848"), null, Typeface.NORMAL,
						false, null, false);
				guideText.setText(Html.fromHtml(text));
			}
		} else if (rewardType == 2) {
			if (languageCode.contains("en")) {
				text = String.format(texts.runGuideFormat, targetObjName, title);
				this.styleText(guideText, "", 24, 0,
						Color.parseColor("#444848"), null, Typeface.NORMAL,
						false, null, false);
				guideText.setText(Html.fromHtml(text));
			} else {
				text = String.format(texts.runGuideFormat, title,
						targetObjName);
				this.styleText(guideText, "", 24, 0,
						Color.parseColor("#444848"), null, Typeface.NORMAL,
						false, null, false);
				guideText.setText(Html.fromHtml(text));
			}
		}
		guideSection.addView(guideText);
		introContainer.addView(guideSection);

		LinearLayout guidePanel = new LinearLayout(context);
		LinearLayout.LayoutParams guidePanelParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, (int) (86 * density));
		guidePanel.setBackgroundColor(Color.parseColor("#414141"));
		guidePanel.setLayoutParams(guidePanelParams);
		guidePanel.setOrientation(LinearLayout.HORIZONTAL);
		guidePanel.setGravity(Gravity.CENTER_VERTICAL);
		guidePanel.setPadding((int) (26 * density), 0, (int) (26 * density), 0);

		ImageView guideIcon = new ImageView(context);
		guideIcon.setLayoutParams(new FrameLayout.LayoutParams(
				(int) (54 * density), (int) (46 * density)));

		Bitmap iconPoint = null;

		try {
			InputStream is = context.getResources().getAssets()
					.open("igaworks/res/ic_point.png");
			iconPoint = BitmapFactory.decodeStream(is);
			if (is != null)
				is.close();
		} catch (IOException e) {
		}

		if (iconPoint != null) {
			guideIcon.setImageBitmap(iconPoint);
		}

		TextView guideLabel = new TextView(context);
		LinearLayout.LayoutParams guideLabelParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		guideLabelParams.leftMargin = (int) (20 * density);
		guideLabel.setLayoutParams(guideLabelParams);

		// Japanese gets a smaller guide label size, 20 instead of 24.
		if (languageCode.contains("ja")) {
			this.styleText(guideLabel, texts.installGuideText, 20, 0,
					Color.parseColor("#ffffff"), null, Typeface.NORMAL, false,
					TruncateAt.END, false);
		} else {
			this.styleText(guideLabel, texts.installGuideText, 24, 0,
					Color.parseColor("#ffffff"), null, Typeface.NORMAL, false,
					TruncateAt.END, false);
		}
		guideLabel.setGravity(Gravity.CENTER_VERTICAL);

		guidePanel.addView(guideIcon);
		guidePanel.addView(guideLabel);
		// The install guide bar is built in both modes but hidden in landing mode.
		if (useLandingData) {
			guidePanel.setVisibility(View.GONE);
		}

		rightPanel.addView(introContainer);
		rightPanel.addView(guidePanel);
	}

	/**
	 * Builds the header subtree and tags its parts with small ids: 0 for the row, 1 for the icon,
	 * 3 for the content column, 4 for the title, 8 for the badge, 5 for the subtitle, 6 for the
	 * description, 7 for the right column and 9 for the progress label. populateRightPanel finds
	 * these views by id and fills them. The header ends with a theme-coloured line and a white
	 * line, each 2 pixels high.
	 */
	private View createHeaderView() {

		LinearLayout rootHeader = new LinearLayout(context);
		LinearLayout.LayoutParams rootParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, (int) (160 * density));
		rootHeader.setLayoutParams(rootParams);
		rootHeader.setOrientation(LinearLayout.VERTICAL);

		LinearLayout mainRow = new LinearLayout(context);
		LinearLayout.LayoutParams mainRowParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, (int) (158 * density));
		mainRow.setLayoutParams(mainRowParams);
		mainRow.setOrientation(LinearLayout.HORIZONTAL);
		mainRow.setGravity(Gravity.CENTER_VERTICAL);
		mainRow.setId(0);
		mainRow.setPadding((int) (18 * density), 0, (int) (18 * density), 0);

		ImageView imageView = new ImageView(context);
		LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
				(int) (128 * density), (int) (128 * density));
		imageParams.rightMargin = (int) (12 * density);
		imageView.setLayoutParams(imageParams);
		imageView.setId(1);

		mainRow.addView(imageView);

		LinearLayout contentColumn = new LinearLayout(context);
		contentColumn.setLayoutParams(new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.MATCH_PARENT, 1));
		contentColumn.setOrientation(LinearLayout.VERTICAL);
		contentColumn.setGravity(Gravity.CENTER_VERTICAL);
		contentColumn.setId(3);

		LinearLayout titleRow = new LinearLayout(context);
		titleRow.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		titleRow.setOrientation(LinearLayout.HORIZONTAL);
		titleRow.setGravity(Gravity.CENTER_VERTICAL);

		TextView titleView = new TextView(context);
		titleView.setLayoutParams(new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		titleView.setId(4);
		// A text scale of 0.9 draws the title glyphs at 90 percent width, fitting more of the
		// single line before it ellipsizes.
		titleView.setTextScaleX(0.9f);
		titleView.setSingleLine();
		titleRow.addView(titleView);

		TextView progressBadge = new TextView(context);
		LinearLayout.LayoutParams badgeParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		badgeParams.bottomMargin = (int) (6 * density);
		progressBadge.setLayoutParams(badgeParams);
		progressBadge.setId(8);

		progressBadge.setPadding((int) (8 * density), (int) (4 * density),
				(int) (8 * density), (int) (4 * density));
		progressBadge.setGravity(Gravity.RIGHT);
		titleRow.addView(progressBadge);

		contentColumn.addView(titleRow);

		LinearLayout detailRow = new LinearLayout(context);
		detailRow.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		detailRow.setOrientation(LinearLayout.HORIZONTAL);
		detailRow.setGravity(Gravity.CENTER_VERTICAL);

		LinearLayout detailColumn = new LinearLayout(context);
		detailColumn.setLayoutParams(new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1));

		detailColumn.setOrientation(LinearLayout.VERTICAL);
		detailColumn.setGravity(Gravity.CENTER_VERTICAL);

		TextView subtitleView = new TextView(context);
		subtitleView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		subtitleView.setId(5);
		subtitleView.setSingleLine();
		subtitleView.setTextScaleX(0.9f);
		detailColumn.addView(subtitleView);

		TextView descriptionView = new TextView(context);
		descriptionView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		descriptionView.setId(6);
		descriptionView.setSingleLine();
		detailColumn.addView(descriptionView);

		detailRow.addView(detailColumn);

		LinearLayout rightColumn = new LinearLayout(context);
		LinearLayout.LayoutParams rightColumnParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		rightColumnParams.leftMargin = (int) (12 * density);
		rightColumn.setLayoutParams(rightColumnParams);
		rightColumn.setOrientation(LinearLayout.VERTICAL);
		rightColumn.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		rightColumn.setId(7);

		TextView progressLabel = new TextView(context);
		progressLabel.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, (int) (64 * density)));
		progressLabel.setId(9);
		progressLabel.setGravity(Gravity.RIGHT);

		rightColumn.addView(progressLabel);

		detailRow.addView(rightColumn);
		contentColumn.addView(detailRow);

		mainRow.addView(contentColumn);
		rootHeader.addView(mainRow);

		ImageView topLine = new ImageView(context);
		topLine.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 2));

		topLine.setBackgroundColor(Color.parseColor(themeColorHex));
		ImageView bottomLineR = new ImageView(context);
		bottomLineR.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 2));

		bottomLineR.setBackgroundColor(Color.parseColor("#ffffff"));

		rootHeader.addView(topLine);
		rootHeader.addView(bottomLineR);

		return rootHeader;
	}

	/**
	 * Below Honeycomb only android.text.ClipboardManager is available, so the branch picks the
	 * class matching the running API level. Any exception is swallowed, and the toast and the
	 * "click_copy_btn" event are then skipped.
	 */
	final void copyToClipboard(String text) {
		try {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
				android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context
						.getSystemService(Context.CLIPBOARD_SERVICE);
				if (clipboard != null) {
					clipboard.setText(text);
				}
			} else {
				android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context
						.getSystemService(Context.CLIPBOARD_SERVICE);

				if (clipboard != null) {
					clipboard.setText(text);
				}
			}
			Toast.makeText(context, texts.copiedToastText, Toast.LENGTH_LONG)
					.show();

			AdPopcornManager.getInstance(context).trackEvent("click_copy_btn", campaignId);
		} catch (Exception ignored) {
		}
	}

	/**
	 * Opens storeUrl with ACTION_VIEW. If no activity can handle it, startActivity throws, and the
	 * catch also skips the "click_install_btn" event and the toast, because both come after the
	 * launch.
	 */
	final void openInstallLink() {
		try {
			Intent browserIntent = new Intent(Intent.ACTION_VIEW,
					Uri.parse(storeUrl));

			context.startActivity(browserIntent);

			AdPopcornManager.getInstance(context).trackEvent("click_install_btn", campaignId);
			Toast.makeText(context, texts.installGuideText, Toast.LENGTH_LONG)
					.show();
		} catch (Exception ignored) {
		}
	}

	/**
	 * Casts context to Activity. With a non-Activity context the cast fails, the exception is
	 * swallowed and no loading dialog appears. A finishing activity also gets none.
	 */
	private void showLoading() {
		try {
			if (!((Activity) context).isFinishing()) {
				loadingDialog = new LoadingDialog(context,
						DialogThemes.getDialogTheme(context));
				loadingDialog.setCancelable(false);
				loadingDialog.show();
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * Clears the field after dismissing, so a second call does nothing.
	 */
	private void hideLoading() {
		try {
			if (loadingDialog != null) {
				loadingDialog.dismiss();
				loadingDialog = null;
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * Chooses the base endpoint by stagingMode and passes authKey as a separate argument to
	 * RequestManager. Request type 14 must match the case in onNetResponseListener. The loading
	 * dialog shown here is hidden again in handleRankingResponse.
	 */
	final void requestRanking() {

		if (AdPopcornManager.stagingMode) {
			rankingUrl = "https://staging.server.example/ads/2/Api/Media/MediaService.svc/GetPromotingCampaignRankingInfo?authkey=";
		} else {
			rankingUrl = "https://live.server.example/ads/2/Api/Media/MediaService.svc/GetPromotingCampaignRankingInfo?authkey=";
		}

		if (rankingLoader == null) {
			rankingLoader = new RequestManager(context);
		}

		showLoading();
		rankingLoader.request(14, rankingUrl, authKey,
				this);
		AdPopcornManager.getInstance(context).trackEvent("click_show_my_ranking", "");
	}

	/**
	 * Returns whether an icon was added. Numbers 1 to 8 need their package installed, 9 and 10 are
	 * always added and any other number adds nothing. Icons are 82 times density square with a
	 * right margin of 20. Numbers 9 and 10 use 78, and 10 has no margin.
	 */
	private boolean addShareIcon(LinearLayout layout, int appId) {
		boolean added = false;
		String pkgName = "";
		try {

			switch (appId) {
			case 1: {
				pkgName = "com.kakao.talk";
				if (isAppInstalled(context, pkgName)) {
					added = true;
				} else
					added = false;
				break;
			}
			case 2: {
				pkgName = "com.kakao.story";
				if (isAppInstalled(context, pkgName)) {
					added = true;
				} else
					added = false;
				break;
			}
			case 3: {
				pkgName = "com.facebook.katana";
				if (isAppInstalled(context, pkgName)) {
					added = true;
				} else
					added = false;
				break;
			}
			case 4: {
				pkgName = "com.twitter.android";
				if (isAppInstalled(context, pkgName)) {
					added = true;
				} else
					added = false;
				break;
			}
			case 5: {
				pkgName = "com.nhn.android.band";
				if (isAppInstalled(context, pkgName)) {
					added = true;
				} else
					added = false;
				break;
			}
			case 6: {
				pkgName = "jp.naver.line.android";
				if (isAppInstalled(context, pkgName)) {
					added = true;
				} else
					added = false;
				break;
			}
			case 7: {
				pkgName = "net.daum.android.air";
				if (isAppInstalled(context, pkgName)) {
					added = true;
				} else
					added = false;
				break;
			}
			case 8: {
				pkgName = "com.google.android.apps.plus";
				if (isAppInstalled(context, pkgName)) {
					added = true;
				} else
					added = false;
				break;
			}
			case 9: {
				added = true;
				break;
			}
			case 10: {
				added = true;
				break;
			}
			default: {
				added = false;
				break;
			}
			}

			// Returns before any view is created, so uninstalled apps leave no gap in the row.
			if (!added) {
				return added;
			}

			// The same iconParams object is changed in the branches below and set again, so their
			// sizes replace the 82 default.
			ImageView icon = new ImageView(context);
			LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(
					(int) (82 * density), (int) (82 * density));
			iconParams.rightMargin = (int) (20 * density);
			icon.setLayoutParams(iconParams);

			if (appId == 9) {
				iconParams.width = (int) (78 * density);
				iconParams.height = (int) (78 * density);
				icon.setLayoutParams(iconParams);

				Bitmap iconMessage = null;

				try {
					InputStream is = context.getResources().getAssets()
							.open("igaworks/res/ic_message.png");
					iconMessage = BitmapFactory.decodeStream(is);
					if (is != null)
						is.close();
				} catch (IOException e) {
				}

				if (iconMessage != null) {
					icon.setImageBitmap(iconMessage);
				}
				
				icon.setOnClickListener(new MessageClickListener(this));
			} else if (appId == 10) {
				iconParams.rightMargin = 0;
				iconParams.width = (int) (78 * density);
				iconParams.height = (int) (78 * density);
				icon.setLayoutParams(iconParams);

				icon.setLayoutParams(iconParams);

				Bitmap iconMessage = null;

				try {
					InputStream is = context.getResources().getAssets()
							.open("igaworks/res/ic_share.png");
					iconMessage = BitmapFactory.decodeStream(is);
					if (is != null)
						is.close();
				} catch (IOException e) {
				}

				if (iconMessage != null) {
					icon.setImageBitmap(iconMessage);
				}
				icon.setOnClickListener(new ShareIconClickListener(this));
			} else {
				// The package name goes in the tag and the app number in the id. A single shared
				// click listener can then read them from the View passed to onClick.
				icon.setTag(pkgName);
				icon.setId(appId);

				try {
					// The row shows the installed app's own icon. If lookup fails, the exception
					// is printed and the view stays empty but clickable.
					Drawable appIcon = context.getPackageManager()
							.getApplicationIcon(pkgName);
					icon.setImageDrawable(appIcon);
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}

				icon.setOnClickListener(new AppIconClickListener(this));
			}

			layout.addView(icon);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return added;
	}

	/**
	 * getApplicationInfo throws NameNotFoundException for a package that is not installed, and
	 * that exception is the only path to false.
	 */
	private boolean isAppInstalled(Context c, String strPkgName) {
		boolean bInstalled = false;
		try {
			PackageManager pkgMngr = c.getPackageManager();
			pkgMngr.getApplicationInfo(strPkgName, 0);
			bInstalled = true;
		} catch (PackageManager.NameNotFoundException e) {
			bInstalled = false;
		}

		return bInstalled;
	}

	/**
	 * textSize is multiplied by the screen scale and applied in pixels; for example, 24 at scale
	 * 1.5 gives 36 pixels. A maxWidth of 0 means no limit, and a null typeface means the default.
	 * singleLine is always applied, even when false. A null ellipsize leaves the current setting.
	 * fakeBold only ever adds the flag and never clears it.
	 */
	private void styleText(TextView textView, String text, int textSize,
			int maxWidth, int color, Typeface typeface, int style,
			boolean singleLine, TruncateAt ellipsize, boolean fakeBold) {
		textView.setText(text);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				(int) (textSize * ScreenScale.getScale()));

		if (maxWidth != 0) {
			textView.setMaxWidth(maxWidth);
		}

		textView.setTextColor(color);

		if (typeface == null) {
			textView.setTypeface(Typeface.DEFAULT, style);
		} else {
			textView.setTypeface(typeface, style);
		}
		textView.setSingleLine(singleLine);

		if (ellipsize != null) {
			textView.setEllipsize(ellipsize);
		}

		if (fakeBold) {
			textView.setPaintFlags(textView.getPaintFlags()
					| Paint.FAKE_BOLD_TEXT_FLAG);
		}
	}

	/**
	 * Hides the loading dialog first. An error result, a null or empty result, Result false and
	 * any parsing exception all end in the same network-error toast. Only Result true shows the
	 * server's ResultMsg in a dialog.
	 */
	private void handleRankingResponse(RequestResult netResponse) {
		hideLoading();

		if (netResponse != null && netResponse.isError()) {
			Toast.makeText(context, texts.networkErrorMessage,
					Toast.LENGTH_LONG).show();
		} else if (netResponse != null && netResponse.getResult().length() > 0) {
			try {
				logger.log(logTag,
						"return string = " + netResponse.getResult(),
						APLogger.INFO);

				JSONObject json = new JSONObject(netResponse.getResult());
				// ResultMsg is read before Result is checked, so a response without ResultMsg goes
				// to the catch even when Result is false.
				String message = json.getString("ResultMsg");

				if (json.getBoolean("Result")) {
					// Any earlier ranking dialog is dismissed, so repeated requests do not stack
					// dialogs.
					if (rankDialog != null) {
						rankDialog.dismiss();
					}

                    String title = texts.rankingTitle;
                    String desc = message;
                    String btnMsg = texts.confirmText;
                    rankDialog = new ConfirmDialog(context, DialogThemes
                            .getDialogTheme(context), title, desc,
                            btnMsg, new RankDialogClickListener(
                            this), false, null);
                        // The back key can close the ranking dialog, but a touch outside it
                        // cannot.
                        rankDialog.setCancelable(true);
                    rankDialog.setCanceledOnTouchOutside(false);
                    rankDialog.show();
				} else {
					Toast.makeText(context, texts.networkErrorMessage,
							Toast.LENGTH_LONG).show();
				}
			} catch (Exception e) {
				Toast.makeText(context, texts.networkErrorMessage,
						Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(context, texts.networkErrorMessage,
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Only request type 14, sent by requestRanking, is handled; responses of any other type are
	 * ignored.
	 */
	@Override
	public void onNetResponseListener(int netType, RequestResult netResponse) {
		switch (netType) {
		case 14:
			handleRankingResponse(netResponse);
			break;
		}
	}

}
