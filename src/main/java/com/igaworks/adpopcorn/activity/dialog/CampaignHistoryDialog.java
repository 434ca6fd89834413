/*
 * Shows a dialog that lists completed campaigns as a three-column table of date, campaign and
 * reward, with an optional gauge panel under the list when showPlusLock is set. onCreate sets up
 * the window, builds the header and body views, then starts one of two network calls: in gauge
 * mode it asks for the gauge first, and handleGaugeResponse always chains on to the history
 * request; otherwise it asks for history directly. Both replies arrive through
 * onNetResponseListener, which routes them by request type. The history handler refills the list
 * that HistoryAdapter also holds, reveals the gauge panel and sets the footer text. On failure it
 * opens a retry dialog that restarts the same chain.
 */
package com.igaworks.adpopcorn.activity.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.igaworks.adpopcorn.AssetImageLoader;
import com.igaworks.adpopcorn.cores.PreferenceHelper;
import com.igaworks.adpopcorn.cores.RequestParamBuilder;
import com.igaworks.adpopcorn.cores.AdPopcornManager;
import com.igaworks.adpopcorn.cores.common.AdPopcornStrings;
import com.igaworks.adpopcorn.cores.common.ScreenScale;
import com.igaworks.adpopcorn.cores.common.ViewUtils;
import com.igaworks.adpopcorn.CampaignHistoryItem;
import com.igaworks.adpopcorn.cores.network.RequestResult;
import com.igaworks.adpopcorn.cores.network.NetworkController;
import com.igaworks.adpopcorn.style.OfferwallStyle;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The dialog registers itself as the response listener, so every network reply for both request
 * types comes back to onNetResponseListener on this instance.
 */
public class CampaignHistoryDialog extends Dialog implements
		NetworkController.ResponseListener {

	private Context context;
	private int theme;
	private LinearLayout mRootLayout;
	private boolean showPlusLock;
	private boolean isTablet;
	/**
	 * Gauge fill in percent as sent by the server; it stays 0 until a gauge reply carries a
	 * non-null Gauge value. updateGauge turns it into the percent label and the fill width.
	 */
	private int gauge = 0;
	private double widthScale;
	private double heightScale;
	/**
	 * Reward text shown to the right of the gauge; it stays empty unless the gauge reply carries
	 * MaxGaugeReward, and its length picks the font size in updateGauge.
	 */
	private String maxGaugeReward = "";
	private boolean fullScreen;

	/**
	 * Gauge panel views exist only when showPlusLock is true; in the other mode they stay null,
	 * which is why updateGauge null-checks them.
	 */
	private LinearLayout plusLockContainer, gaugeRow, gaugeTrack, gaugeFill;
	private ImageView gaugeIcon;
	private TextView gaugeRewardText, gaugePercentText;
	private GradientDrawable gaugeRowBackground, gaugeTrackBackground,
			gaugeFillBackground;
	/**
	 * True only after a gauge reply whose Result is true; updateGauge hides the whole panel while
	 * it is false.
	 */
	private boolean gaugeLoaded;

	private AdPopcornStrings strings;
	/**
	 * The same list instance is handed to HistoryAdapter, so handleHistoryResponse changes the
	 * adapter's data by clearing and adding here.
	 */
	private ArrayList items;
	private ListView listView;
	private TextView emptyView;
	private HistoryAdapter adapter;
	private RequestParamBuilder session;
	private NetworkController requester;
	private Dialogs.ProgressDialog2 loadingDialog;
	private Dialogs.ConfirmDialog errorDialog;

	/**
	 * Chooses where the request's usn value comes from: the constructor argument when true, the
	 * session's own usn when false.
	 */
	private boolean hasUsn = false;
	private String usn = "";

	/**
	 * Constructor without a usn: requests later send the session's usn. The scale fields are read
	 * from ScreenScale, not from the scale arguments.
	 */
	public CampaignHistoryDialog(Context context, int theme,
			boolean showPlusLock, boolean isTablet, AdPopcornStrings strings,
			double widthScale, double heightScale, boolean fullScreen) {
		super(context, theme);
		this.context = context;
		this.theme = theme;
		this.showPlusLock = showPlusLock;
		this.isTablet = isTablet;
		this.strings = strings;
		this.widthScale = ScreenScale.getWidthScale();
		this.heightScale = ScreenScale.getHeightScale();
		this.fullScreen = fullScreen;
		this.hasUsn = false;
	}

	/**
	 * Constructor with a usn: hasUsn becomes true, so requests send this usn, or the advertising
	 * id when it is null or empty.
	 */
	public CampaignHistoryDialog(Context context, int theme,
			boolean showPlusLock, boolean isTablet, AdPopcornStrings strings,
			double widthScale, double heightScale, boolean fullScreen, String usn) {
		super(context, theme);
		this.context = context;
		this.theme = theme;
		this.showPlusLock = showPlusLock;
		this.isTablet = isTablet;
		this.strings = strings;
		this.widthScale = ScreenScale.getWidthScale();
		this.heightScale = ScreenScale.getHeightScale();
		this.fullScreen = fullScreen;
		this.usn = usn;
		this.hasUsn = true;
	}

	@Override
	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();
		// FLAG_DIM_BEHIND with dimAmount 0.9 darkens what lies behind the dialog.
		// These attributes overwrite the window flags with just this value. FLAG_FULLSCREEN is
		// therefore added afterwards in initResources; moving it before this call would lose it.
		windowParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		windowParams.dimAmount = 0.9F;
		getWindow().setAttributes(windowParams);

		// Resources must exist before the layout: buildLayout uses strings and the gauge
		// drawables, and the request methods use session and requester.
		initResources();
		buildLayout();

		// Exactly one request starts here; in gauge mode the history request follows from
		// handleGaugeResponse, so the list loads in both modes.
		if (showPlusLock) {
			requestGauge();
		} else {
			requestHistory();
		}

	}

	/**
	 * Applies the show-when-locked flag once the window is attached, and only when the stored
	 * preference is true; with the default false the dialog stays behind the lock screen.
	 */
	@Override
	public void onAttachedToWindow() {
		boolean showWhenLocked_flag = PreferenceHelper.getInstance().getPrefBoolean(context, "adpopcorn_sdk_flag",
				"use_flag_show_When_locked_sp", false);
		if (showWhenLocked_flag) {
				getWindow().addFlags(
						WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		}
	}

	private void initResources() {
		// The strings passed to the constructor are replaced by the shared AdPopcornStrings instance, so
		// all text comes from AdPopcornStrings.getInstance.
		this.strings = AdPopcornStrings.getInstance(context);

		if (fullScreen) {
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}

		// Opaque white rectangle with a 2 px translucent black border, used as the gauge row
		// background.
		gaugeRowBackground = new GradientDrawable(
				GradientDrawable.Orientation.TOP_BOTTOM, new int[] { Color.WHITE, Color.WHITE });
		gaugeRowBackground.setShape(GradientDrawable.RECTANGLE);
		gaugeRowBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		gaugeRowBackground.setStroke(2, Color.parseColor("#33000000"));

		// Track background: white with a 1 px light grey border and slightly rounded corners; the
		// fill bar is drawn inside this border.
		gaugeTrackBackground = new GradientDrawable(
				GradientDrawable.Orientation.TOP_BOTTOM, new int[] { Color.WHITE, Color.WHITE });
		gaugeTrackBackground.setShape(GradientDrawable.RECTANGLE);
		gaugeTrackBackground.setCornerRadius(1.0F);
		gaugeTrackBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		gaugeTrackBackground.setStroke(1, Color.parseColor("#ced4da"));

		// Fill background; it is not attached to gaugeFill until updateGauge runs, so the bar
		// draws nothing before the first gauge update.
		gaugeFillBackground = new GradientDrawable(
				GradientDrawable.Orientation.TOP_BOTTOM, new int[] { -14829569,
						-14829569 });
		gaugeFillBackground.setShape(GradientDrawable.RECTANGLE);
		gaugeFillBackground.setCornerRadius(1.0F);
		gaugeFillBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);

		// Shared request parameters supply the media key, advertising id and usn for both request
		// bodies.
		session = AdPopcornManager.getInstance(context).getParameter();

		requester = new NetworkController(context);

		// Starts false so the gauge panel stays hidden until a successful gauge reply, including
		// when the dialog is reopened.
		gaugeLoaded = false;
	}

	private void buildLayout() {
		// Root
		mRootLayout = new LinearLayout(context);
		mRootLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		mRootLayout.setOrientation(LinearLayout.VERTICAL);

		// Header goes above the body; the body's list takes the remaining height through its
		// layout weight.
		mRootLayout.addView(createHeader());
		mRootLayout.addView(createBody());

		setContentView(mRootLayout);
	}

	private RelativeLayout createHeader() {
		RelativeLayout header = new RelativeLayout(context);
		header.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, (int) (96.0 * heightScale)));
		header.setBackgroundColor(OfferwallStyle.getOfferwallTitleBackgroundColor());

		TextView titleView = new TextView(context);
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The text size is in pixels, so it follows heightScale.
		titleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		titleParams.addRule(RelativeLayout.CENTER_VERTICAL);
		titleView.setLayoutParams(titleParams);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (38.0 * heightScale));
		titleView.setText(strings.campaignHistoryTitle);
		titleView.setTypeface(Typeface.DEFAULT);
		titleView.setTextColor(Color.WHITE);
		header.addView(titleView);

		// The close icon and the wider touch strip both dismiss the dialog; the strip makes the
		// tap target bigger than the 28-unit icon.
		ImageView closeIcon = new ImageView(context);
		RelativeLayout.LayoutParams closeIconParams = new RelativeLayout.LayoutParams(
				(int) (28.0 * widthScale), (int) (28.0 * widthScale));
		// The icon is square, sized from widthScale on both axes.
		closeIconParams.addRule(RelativeLayout.CENTER_VERTICAL);
		closeIconParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		closeIconParams.rightMargin = (int) (25.0 * widthScale);
		closeIcon.setLayoutParams(closeIconParams);
		closeIcon.setScaleType(ImageView.ScaleType.FIT_XY);
		AssetImageLoader.loadImage(context, "com/igaworks/adpopcorn/res/ic_close.png", closeIcon, false);
		closeIcon.setOnClickListener(new View.OnClickListener() {
			public void onClick(View paramAnonymousView) {
				dismiss();
			}
		});
		header.addView(closeIcon);

		// Added after the icon, so in the RelativeLayout it lies on top and takes taps over the
		// icon and around it, up to 60 units wide and the full 96-unit header height.
		LinearLayout closeTouchArea = new LinearLayout(context);
		RelativeLayout.LayoutParams closeTouchParams = new RelativeLayout.LayoutParams(
				(int) (60.0 * widthScale), (int) (96.0 * heightScale));
		closeTouchParams.addRule(RelativeLayout.CENTER_VERTICAL);
		closeTouchParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		closeTouchArea.setLayoutParams(closeTouchParams);
		closeTouchArea.setOnClickListener(new View.OnClickListener() {
			public void onClick(View paramAnonymousView) {
				dismiss();
			}
		});
		header.addView(closeTouchArea);

		return header;
	}

	private LinearLayout createBody() {
		LinearLayout body = new LinearLayout(context);
		body.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		body.setOrientation(LinearLayout.VERTICAL);
		body.setBackgroundColor(Color.WHITE);
		body.setGravity(Gravity.CENTER_HORIZONTAL);
		// Focusable in touch mode so the body takes initial focus inside the dialog.
		body.setFocusable(true);
		body.setFocusableInTouchMode(true);
		body.setPadding((int) (17.0 * widthScale), 0,
				(int) (17.0 * widthScale), 0);

		// Column header widths here must match the cell widths in HistoryAdapter.getView (phone
		// 216/298/166, tablet 315/556/315, each with a 5-unit right margin) so rows line up under
		// the titles.
		LinearLayout columnHeaderRow = new LinearLayout(context);
		LinearLayout.LayoutParams columnHeaderParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, (int) (60.0 * heightScale));
		if (isTablet) {
			columnHeaderParams.topMargin = (int) (17.0 * heightScale);
		} else {
			columnHeaderParams.topMargin = (int) (15.0 * heightScale);
		}
		columnHeaderRow.setLayoutParams(columnHeaderParams);
		columnHeaderRow.setOrientation(LinearLayout.HORIZONTAL);
		columnHeaderRow.setGravity(Gravity.CENTER_HORIZONTAL);

		TextView col1Th = new TextView(context);
		LinearLayout.LayoutParams col1ThParams = null;
		if (isTablet) {
			col1ThParams = new LinearLayout.LayoutParams(
					(int) (315.0 * widthScale), LinearLayout.LayoutParams.MATCH_PARENT);
		} else {
			col1ThParams = new LinearLayout.LayoutParams(
					(int) (216.0 * widthScale), LinearLayout.LayoutParams.MATCH_PARENT);
		}
		col1ThParams.rightMargin = (int) (5.0 * widthScale);
		col1Th.setLayoutParams(col1ThParams);
		col1Th.setGravity(Gravity.CENTER);
		ViewUtils.applyTextStyle(col1Th, strings.dateColumnTitle, 24, 0,
				Color.parseColor("#212529"), null, 0, 0, TextUtils.TruncateAt.END, false, heightScale);
		col1Th.setBackgroundColor(Color.parseColor("#f1f3f5"));		
		columnHeaderRow.addView(col1Th);

		TextView col2Th = new TextView(context);
		LinearLayout.LayoutParams col2ThParams = null;
		if (isTablet) {
			col2ThParams = new LinearLayout.LayoutParams(
					(int) (556.0 * widthScale), LinearLayout.LayoutParams.MATCH_PARENT);
		} else {
			col2ThParams = new LinearLayout.LayoutParams(
					(int) (298.0 * widthScale), LinearLayout.LayoutParams.MATCH_PARENT);
		}
		col2ThParams.rightMargin = (int) (5.0 * widthScale);
		col2Th.setLayoutParams(col2ThParams);
		col2Th.setGravity(Gravity.CENTER);
		ViewUtils.applyTextStyle(col2Th, strings.campaignColumnTitle, 24, 0,
				Color.parseColor("#212529"), null, 0, 0, TextUtils.TruncateAt.END, false, heightScale);
		col2Th.setBackgroundColor(Color.parseColor("#f1f3f5"));		
		columnHeaderRow.addView(col2Th);

		TextView col3Th = new TextView(context);
		LinearLayout.LayoutParams col3ThParams = null;
		if (isTablet) {
			col3ThParams = new LinearLayout.LayoutParams(
					(int) (315.0 * widthScale), LinearLayout.LayoutParams.MATCH_PARENT);
		} else {
			col3ThParams = new LinearLayout.LayoutParams(
					(int) (166.0 * widthScale), LinearLayout.LayoutParams.MATCH_PARENT);
		}
		col3ThParams.rightMargin = (int) (5.0 * widthScale);
		col3Th.setLayoutParams(col3ThParams);
		col3Th.setGravity(Gravity.CENTER);
		ViewUtils.applyTextStyle(col3Th, strings.rewardColumnTitle, 24, 0,
				Color.parseColor("#212529"), null, 0, 0, TextUtils.TruncateAt.END, false, heightScale);
		col3Th.setBackgroundColor(Color.parseColor("#f1f3f5"));		
		columnHeaderRow.addView(col3Th);

		body.addView(columnHeaderRow);

		// The list is created empty here and filled only by handleHistoryResponse.
		items = new ArrayList();
		this.listView = new ListView(context);
		// Height 0 with weight 1 makes the list fill the space left between the column headers and
		// the gauge panel below it.
		this.listView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0F));
		adapter = new HistoryAdapter(context, this.items);
		this.listView.setAdapter(adapter);
		this.listView.setDivider(new ColorDrawable(Color.TRANSPARENT));
		this.listView.setDividerHeight(1);
		this.listView.setSelector(new ColorDrawable(Color.TRANSPARENT));

		// The footer view shows either the no-history message or the notice text; as a footer it
		// sits below the last row, and it is the only thing shown when there are no rows.
		this.emptyView = new TextView(context);
		AbsListView.LayoutParams emptyViewParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
		this.emptyView.setPadding(0, (int) (32.0 * heightScale), 0,
				(int) (25.0 * heightScale));
		this.emptyView.setLayoutParams(emptyViewParams);
		this.emptyView.setGravity(Gravity.CENTER);
		
		this.listView.addFooterView(this.emptyView);
		body.addView(listView);

		// The gauge panel is built only in gauge mode; its fields stay null otherwise.
		if (showPlusLock) {
			plusLockContainer = new LinearLayout(context);
			LinearLayout.LayoutParams plusLockContainerParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			plusLockContainerParams.bottomMargin= (int) (17.0 * heightScale);
			plusLockContainer.setLayoutParams(plusLockContainerParams);
			plusLockContainer.setOrientation(LinearLayout.VERTICAL);
			plusLockContainer.setGravity(Gravity.BOTTOM | Gravity.CENTER);

			LinearLayout plusLockTitleRow = new LinearLayout(context);
			LinearLayout.LayoutParams plusLockTitleRowParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, (int) (40.0 * heightScale));
			plusLockTitleRowParams.bottomMargin = (int) (23.0 * heightScale);
			plusLockTitleRow.setLayoutParams(plusLockTitleRowParams);
			plusLockTitleRow.setOrientation(LinearLayout.HORIZONTAL);

			ImageView accentBar = new ImageView(context);
			LinearLayout.LayoutParams accentBarParams = new LinearLayout.LayoutParams(
					3, (int) (30.0 * heightScale));
			accentBarParams.rightMargin = (int) (8.0 * widthScale);
			accentBarParams.leftMargin = (int) (9.0 * widthScale);
			accentBarParams.gravity = Gravity.CENTER;
			accentBar.setLayoutParams(accentBarParams);
			accentBar.setBackgroundColor(Color.parseColor(OfferwallStyle.getThemeColorHex(-14829826)));
			plusLockTitleRow.addView(accentBar);

			TextView plusLockTitleView = new TextView(context);
			LinearLayout.LayoutParams plusLockTitleParams = new LinearLayout.LayoutParams(
					0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0F);
			plusLockTitleParams.gravity = Gravity.CENTER;
			plusLockTitleParams.rightMargin = (int) (10.0 * widthScale);
			plusLockTitleView.setLayoutParams(plusLockTitleParams);
			plusLockTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (25.0 * heightScale));
			plusLockTitleView.setTypeface(Typeface.DEFAULT);
			plusLockTitleView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			plusLockTitleView.setTextColor(Color.parseColor("#212529"));
			plusLockTitleView.setIncludeFontPadding(false);
			plusLockTitleView.setText(strings.plusLockTitle);
			plusLockTitleRow.addView(plusLockTitleView);

			plusLockContainer.addView(plusLockTitleRow);

			// Gauge row layout: icon on the left, a column holding the bar and its description,
			// and the reward text on the right taking the leftover width through weight 1.
			gaugeRow = new LinearLayout(context);
			LinearLayout.LayoutParams gaugeRowParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, (int) (122.0 * heightScale));
			gaugeRow.setLayoutParams(gaugeRowParams);
			gaugeRow.setPadding((int) (25.0 * widthScale), 0,
					(int) (25.0 * widthScale), 0);
			gaugeRow.setOrientation(LinearLayout.HORIZONTAL);
			gaugeRow.setGravity(Gravity.CENTER);
			gaugeRow.setBackgroundDrawable(gaugeRowBackground);

			gaugeIcon = new ImageView(context);
			LinearLayout.LayoutParams gaugeIconParams = new LinearLayout.LayoutParams(
					(int) (92.0 * heightScale), (int) (85.0 * heightScale));
			gaugeIcon.setLayoutParams(gaugeIconParams);
			gaugeRow.addView(gaugeIcon);

			LinearLayout gaugeColumn = new LinearLayout(context);
			LinearLayout.LayoutParams gaugeColumnParams = null;
			if (isTablet) {
				gaugeColumnParams = new LinearLayout.LayoutParams(
						(int) (930.0 * widthScale), LinearLayout.LayoutParams.MATCH_PARENT);
				gaugeColumnParams.setMargins((int) (23.0 * widthScale), 0,
						(int) (13.0 * widthScale), 0);
			} else {
				gaugeColumnParams = new LinearLayout.LayoutParams(
						(int) (432.0 * widthScale), LinearLayout.LayoutParams.MATCH_PARENT);
				gaugeColumnParams.setMargins((int) (14.0 * widthScale), 0,
						(int) (8.0 * widthScale), 0);
			}
			gaugeColumn.setLayoutParams(gaugeColumnParams);
			gaugeColumn.setOrientation(LinearLayout.VERTICAL);
			gaugeRow.addView(gaugeColumn);

			// The FrameLayout stacks three layers in add order: the bordered track, the fill bar,
			// then the centered percent text on top.
			FrameLayout gaugeFrame = new FrameLayout(context);
			LinearLayout.LayoutParams gaugeFrameParams = null;
			if (isTablet) {
				gaugeFrameParams = new LinearLayout.LayoutParams(
						(int) (930.0 * widthScale), (int) (35.0 * heightScale));
			} else {
				gaugeFrameParams = new LinearLayout.LayoutParams(
						(int) (432.0 * widthScale), (int) (35.0 * heightScale));
			}

			gaugeFrameParams.topMargin = (int) (27.0 * heightScale);
			gaugeFrameParams.bottomMargin = (int) (12.0 * heightScale);
			gaugeFrame.setLayoutParams(gaugeFrameParams);

			// Track size is the full frame size (432 or 930 by 35 units).
			gaugeTrack = new LinearLayout(context);
			if (isTablet) {
				gaugeTrack.setLayoutParams(new FrameLayout.LayoutParams(
						(int) (930.0 * widthScale), (int) (35.0 * heightScale)));
			} else {
				gaugeTrack.setLayoutParams(new FrameLayout.LayoutParams(
						(int) (432.0 * widthScale), (int) (35.0 * heightScale)));
			}
			gaugeTrack.setBackgroundDrawable(gaugeTrackBackground);
			gaugeFrame.addView(gaugeTrack);

			// The fill is 6 units narrower and 8 units shorter than the track and starts 3 units
			// in, so at 100 percent it fits inside the track's border; updateGauge rebuilds these
			// same params for the current gauge.
			gaugeFill = new LinearLayout(context);
			FrameLayout.LayoutParams gaugeFillParams = null;
			if (isTablet) {
				gaugeFillParams = new FrameLayout.LayoutParams(
						(int) (924.0 * widthScale), (int) (27.0 * heightScale));
			} else {
				gaugeFillParams = new FrameLayout.LayoutParams(
						(int) (426.0 * widthScale), (int) (27.0 * heightScale));
			}
			gaugeFillParams.gravity = Gravity.CENTER_VERTICAL;
			gaugeFillParams.leftMargin = (int) (3.0 * widthScale);
			gaugeFill.setLayoutParams(gaugeFillParams);
			gaugeFrame.addView(gaugeFill);

			// The percent label covers the whole frame, so with center gravity its text sits in
			// the middle of the bar whatever the fill width.
			gaugePercentText = new TextView(context);
			if (isTablet) {
				gaugePercentText.setLayoutParams(new FrameLayout.LayoutParams(
						(int) (930.0 * widthScale), (int) (35.0 * heightScale)));
			} else {
				gaugePercentText.setLayoutParams(new FrameLayout.LayoutParams(
						(int) (432.0 * widthScale), (int) (35.0 * heightScale)));
			}
			gaugePercentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (24.0 * heightScale));
			gaugePercentText.setTypeface(Typeface.DEFAULT);
			gaugePercentText.setGravity(Gravity.CENTER);
			gaugePercentText.setTextColor(Color.parseColor("#212529"));
			gaugeFrame.addView(gaugePercentText);

			gaugeColumn.addView(gaugeFrame);

			TextView gaugeDescriptionView = new TextView(context);
			LinearLayout.LayoutParams gaugeDescriptionParams = null;
			if (isTablet) {
				gaugeDescriptionParams = new LinearLayout.LayoutParams(
						(int) (930.0 * widthScale), LinearLayout.LayoutParams.WRAP_CONTENT);
			} else {
				gaugeDescriptionParams = new LinearLayout.LayoutParams(
						(int) (432.0 * widthScale), LinearLayout.LayoutParams.WRAP_CONTENT);
			}
			gaugeDescriptionView.setLayoutParams(gaugeDescriptionParams);
			gaugeDescriptionView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (16.0 * heightScale));
			gaugeDescriptionView.setTypeface(Typeface.DEFAULT);
			gaugeDescriptionView.setGravity(Gravity.CENTER);
			gaugeDescriptionView.setTextColor(Color.parseColor("#495057"));
			gaugeDescriptionView.setIncludeFontPadding(false);
			gaugeDescriptionView.setText(strings.plusLockGaugeDescription);
			gaugeColumn.addView(gaugeDescriptionView);

			// Default text size is 24 scaled units; updateGauge lowers it for long reward strings.
			gaugeRewardText = new TextView(context);
			LinearLayout.LayoutParams gaugeRewardParams = new LinearLayout.LayoutParams(
					0, (int) (35.0 * heightScale), 1.0F);
			gaugeRewardParams.topMargin = (int) (27.0 * heightScale);
			gaugeRewardParams.gravity = Gravity.TOP;
			gaugeRewardText.setLayoutParams(gaugeRewardParams);
			gaugeRewardText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (24.0 * heightScale));
			gaugeRewardText.setTypeface(Typeface.DEFAULT);
			gaugeRewardText.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
			gaugeRewardText.setIncludeFontPadding(false);
			gaugeRewardText.setTextColor(Color.parseColor("#212529"));
			gaugeRow.addView(gaugeRewardText);

			plusLockContainer.addView(gaugeRow);
			body.addView(plusLockContainer);
			// INVISIBLE keeps the panel's space while loading; updateGauge later switches it to
			// VISIBLE or GONE.
			plusLockContainer.setVisibility(View.INVISIBLE);
		}

		return body;
	}

	/**
	 * Sends the history request with request type 9; its reply is routed to handleHistoryResponse.
	 * If building or sending the request throws, the progress dialog is closed and nothing else
	 * happens.
	 */
	private void requestHistory() {
		try {
			showLoading(false);
			Locale locale = Locale.getDefault();
			JSONObject requestJson = new JSONObject();
			requestJson.put("app_key", this.session.getMediaKey());
			requestJson.put("adid", this.session.getGoogleAdId());
			requestJson.put("language", locale.getLanguage());
			// usn choice, for example: constructed with usn "abc" sends "abc"; constructed with an
			// empty usn sends the advertising id; constructed without usn sends session.getUsn().
			if (hasUsn) {
				if (this.usn != null && this.usn.length() > 0)
					requestJson.put("usn", this.usn);
				else
					requestJson.put("usn", this.session.getGoogleAdId());
			} else {
				requestJson.put("usn", this.session.getUsn());
			}

			// AdPopcornManager.stagingMode selects the staging host; the path is the same on both.
			if (AdPopcornManager.stagingMode) {
				this.requester.requestWithJson(9, "https://staging.api.example/ap/v3/sdk/media/MediaService.svc/campaignhistory", requestJson, this);
			} else { 
				this.requester.requestWithJson(9, "https://api.example/ap/v3/sdk/media/MediaService.svc/campaignhistory", requestJson, this);
			}
		} catch (Exception e) {
			dismissLoading();
		}
	}

	/**
	 * Sends the gauge request with request type 21, built with the same body fields as
	 * requestHistory; its reply goes to handleGaugeResponse, which then starts the history
	 * request.
	 */
	private void requestGauge() {
		try {
			showLoading(false);
			Locale locale = Locale.getDefault();
			JSONObject requestJson = new JSONObject();
			requestJson.put("app_key", this.session.getMediaKey());
			requestJson.put("adid", this.session.getGoogleAdId());
			requestJson.put("language", locale.getLanguage());
			if (hasUsn) {
				if (this.usn != null && this.usn.length() > 0)
					requestJson.put("usn", this.usn);
				else
					requestJson.put("usn", this.session.getGoogleAdId());
			} else {
				requestJson.put("usn", this.session.getUsn());
			}

			// Host choice follows AdPopcornManager.stagingMode in the same way as requestHistory.
			if (AdPopcornManager.stagingMode) {
				this.requester.requestWithJson(21, "https://staging.api.example/ap/v3/sdk/pluslock/pluslockservice.svc/pluslockgauge", requestJson, this);
			} else { 
				this.requester.requestWithJson(21, "https://api.example/ap/v3/sdk/pluslock/pluslockservice.svc/pluslockgauge", requestJson, this);			
			}
		} catch (Exception e) {
			dismissLoading();
		}
	}

	/**
	 * Replaces any open progress dialog with a new one, so at most one is tracked at a time. The
	 * context must be an Activity; otherwise the cast throws, the trace is printed and no dialog
	 * is shown.
	 */
	public void showLoading(boolean cancelable) {
		try {
			dismissLoading();
			// No progress dialog is created while the host activity is finishing.
			if (((Activity) context).isFinishing() == false) {
				loadingDialog = new Dialogs.ProgressDialog2(context,
						Dialogs.getThemeId(context));
				loadingDialog.setCancelable(cancelable);
				loadingDialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Clearing the reference after dismissing makes repeated calls do nothing; both the response
	 * listener and the handlers call this.
	 */
	private void dismissLoading() {
		try {
			if (loadingDialog != null) {
				loadingDialog.dismiss();
				loadingDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Called only from the successful history path, so the panel appears only after both replies
	 * are in. Outside gauge mode, or when the gauge did not load, the panel is removed with GONE.
	 * Any exception inside is swallowed, leaving the panel as it was.
	 */
	private void updateGauge() {
		try {
			if (!showPlusLock || !gaugeLoaded) {
				if (plusLockContainer != null)
					plusLockContainer.setVisibility(View.GONE);
				return;
			}

			// 표시
			plusLockContainer.setVisibility(View.VISIBLE);

			// 게이지 보상 텍스트
			if (gaugeRewardText != null) {
				// Size by length, for example a 7-character value gets 15 scaled units and a 5- or
				// 6-character value gets 20; shorter values keep whatever size the view already
				// has, which is 24 until a longer value shrinks it.
				if (maxGaugeReward == null || maxGaugeReward.length() == 0) {
					gaugeRewardText.setText("");
				} else {
					if (maxGaugeReward.length() >= 7) {
						gaugeRewardText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (15.0 * heightScale));
					} else if (maxGaugeReward.length() >= 5) {
						gaugeRewardText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (20.0 * heightScale));
					}
				}
				gaugeRewardText.setText(maxGaugeReward);
			}

			// 게이지 퍼센트 텍스트
			if (gaugePercentText != null) {
				gaugePercentText.setText(gauge + "%");
			}

			// 게이지 채움 바
			if (gaugeFill != null) {
				// Fill width grows linearly with gauge: on a phone 4.26 × gauge × widthScale, so
				// 50 at scale 1.0 gives 213 px and 100 gives the full 426-unit inner width;
				// tablets use 9.24 for a 924-unit maximum.
				FrameLayout.LayoutParams gaugeFillParams = null;
				if (isTablet) {
					gaugeFillParams = new FrameLayout.LayoutParams((int) (9.24 * gauge * widthScale), (int) (27.0 * heightScale));
				} else {
					gaugeFillParams = new FrameLayout.LayoutParams((int) (4.26 * gauge * widthScale), (int) (27.0 * heightScale));
				}
				gaugeFillParams.gravity = Gravity.CENTER_VERTICAL;
				gaugeFillParams.leftMargin = (int) (3.0 * widthScale);
				gaugeFill.setLayoutParams(gaugeFillParams);
				// The fill drawable is attached only here, so the bar stays blank until the first
				// update.
				gaugeFill.setBackgroundDrawable(gaugeFillBackground);
			}

			// 플러스 락 아이콘
			AssetImageLoader.loadImage(context, "com/igaworks/adpopcorn/res/ic_pluslock.png", gaugeIcon, false);
		} catch (Exception e) {
		}
	}

	/**
	 * Parses the history reply. Success needs a non-empty body, Result true and a non-null
	 * CompletedCampaigns array; any other outcome, including a JSON exception such as a missing
	 * Result key, falls through to the retry dialog.
	 */
	private void handleHistoryResponse(RequestResult response) {
		dismissLoading();
		try {
			if (response != null && response.getBody() != null
					&& response.getBody().length() > 0) {
				JSONObject json = new JSONObject(
						response.getBody());
				if ((json.getBoolean("Result"))
						&& (json.has("CompletedCampaigns"))
						&& (false == json
								.isNull("CompletedCampaigns"))) {
					JSONArray records = json.getJSONArray("CompletedCampaigns");

					// Clearing before refilling keeps a retry from adding the same rows twice.
					if (items != null)
						items.clear();

					for (int i = 0; i < records.length(); i++) {
						JSONObject record = records.getJSONObject(i);
						String title = "";
						String date = "";
						String reward = "";

						// Missing or null Title, Date or Reward fields become empty strings, so
						// each record still yields one row.
						if (record.has("Title")
								&& false == record.isNull("Title")) {
							title = record.getString("Title");
						}

						if (record.has("Date") && false == record.isNull("Date")) {
							date = record.getString("Date");
						}

						if (record.has("Reward")
								&& false == record.isNull("Reward")) {
							reward = record.getString("Reward");
						}

						CampaignHistoryItem item = new CampaignHistoryItem();
						item.setTitle(title);
						item.setDate(date);
						item.setReward(reward);
						items.add(item);
					}

					// Gauge panel state is applied here, after the history rows, using the values
					// saved earlier by handleGaugeResponse.
					updateGauge();

					if (isTablet && items != null) {
						items.size();
					}

					// The adapter holds the same list, so this notification is what makes the new
					// rows appear.
					adapter.notifyDataSetChanged();

					// Zero records shows the no-history message in the footer; otherwise the
					// footer shows the notice text under the rows.
					if (items != null && items.size() == 0) {
						ViewUtils.applyTextStyle(this.emptyView, strings.noHistoryMessage, 23, 0, Color.parseColor("#adb5bd"), null, 0, 0, TextUtils.TruncateAt.END, false, heightScale);
					} else {
						ViewUtils.applyTextStyle(this.emptyView, strings.historyNotice, 23, 0, Color.parseColor("#adb5bd"), null, 0, 0, TextUtils.TruncateAt.END, false, heightScale);
					}
					// Returning here skips the error dialog below, which only the failure paths
					// reach.
					return;
				}
			}
		} catch (Exception e) {
			dismissLoading();
		}

		// error path
		showErrorDialog();
	}

	/**
	 * Saves the gauge values and then always requests history, even when the gauge reply failed,
	 * so gauge errors never open the retry dialog themselves. An empty body leaves gaugeLoaded
	 * unchanged, and a missing Gauge or MaxGaugeReward keeps the previous value.
	 */
	private void handleGaugeResponse(RequestResult response) {
		try {
			if (response != null && response.getBody() != null
					&& response.getBody().length() > 0) {
				JSONObject json = new JSONObject(response.getBody());
				if (json.getBoolean("Result")) {
					gaugeLoaded = true;

					if (json.has("Gauge")
							&& false == json.isNull("Gauge")) {
						gauge = json.getInt("Gauge");
					}

					if (json.has("MaxGaugeReward") && false == json.isNull("MaxGaugeReward")) {
						maxGaugeReward = json.getString("MaxGaugeReward");
					}
				} else {
					gaugeLoaded = false;
				}
			}
		} catch (Exception e) {
			dismissLoading();
			gaugeLoaded = false;
		}

		// requestHistory shows a new progress dialog, since the listener already dismissed the one
		// from the gauge request.
		requestHistory();
	}

	/**
	 * Opens a non-cancelable dialog with two buttons: the left one only closes it, the right one
	 * restarts the request chain for the current mode (gauge first in gauge mode) and then closes
	 * it.
	 */
	private void showErrorDialog() {
		try {
			dismissErrorDialog();
			String title = this.strings.errorTitle;
			String leftButtonText = this.strings.confirmText;
			String rightButtonText = this.strings.retryText;
			String message = this.strings.errorDialogMessage;
			this.errorDialog = new Dialogs.ConfirmDialog(context, theme,
					title, message, 0.4F, leftButtonText,
					new View.OnClickListener() {
						public void onClick(View paramAnonymousView) {
							dismissErrorDialog();
						}
					}, rightButtonText, new View.OnClickListener() {
						public void onClick(View paramAnonymousView) {
							if (showPlusLock) {
								requestGauge();
							} else {
								requestHistory();
							}
							dismissErrorDialog();
						}
					}, false, null);
			// Not cancelable, so back cannot close it and the user must choose one of the buttons.
			this.errorDialog.setCancelable(false);
			this.errorDialog.show();
		} catch (Exception e) {
			// internal error, exit silently
		}
	}

	/**
	 * Clears the reference only when the dialog is showing; a hidden dialog stays referenced until
	 * showErrorDialog calls this again.
	 */
	private void dismissErrorDialog() {
		if ((this.errorDialog != null) && (this.errorDialog.isShowing())) {
			this.errorDialog.dismiss();
			this.errorDialog = null;
		}
	}

	/**
	 * Closes the progress dialog first, then routes by the request type passed to requestWithJson;
	 * types other than 9 and 21 are ignored.
	 */
	@Override
	public void onNetResponseListener(int requestType, RequestResult response) {
		try {
			dismissLoading();

			switch (requestType) {
			case 9:
				// history
				handleHistoryResponse(response);
				break;
			case 21:
				// gauge
				handleGaugeResponse(response);
				break;
			}
		} catch (Exception e) {
			// internal error, exit silently
		}
	}

	/**
	 * Adapter over the dialog's items list; each row holds three cells in date, campaign, reward
	 * order, each a text view above a 1 px line.
	 */
	private class HistoryAdapter extends BaseAdapter {

		private Context context;
		private List items;

		public HistoryAdapter(Context context, List items) {
			this.context = context;
			this.items = items;
		}

		/**
		 * A null list counts as zero rows.
		 */
		public int getCount() {
			if (this.items == null) {
				return 0;
			}

			return this.items.size();
		}

		/**
		 * Rows are not looked up through getItem or getItemId; getView reads the list directly by
		 * position.
		 */
		public Object getItem(int paramInt) {
			return null;
		}

		public long getItemId(int paramInt) {
			return 0L;
		}

		/**
		 * New rows are built in full; recycled rows find their three text views by the ids 0, 1
		 * and 2 set when the row was built, so those ids and the lookups must stay in step.
		 */
		public View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
			LinearLayout row = null;
			TextView col1Td = null;
			TextView col2Td = null;
			TextView col3Td = null;

			// Row height is 50 scaled units; cell widths repeat the header column widths from
			// createBody so the columns align.
			if (paramView == null) {
				row = new LinearLayout(this.context);
				row.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) (50.0 * heightScale)));
				row.setGravity(Gravity.CENTER);
				row.setOrientation(LinearLayout.HORIZONTAL);

				LinearLayout col1Cell = new LinearLayout(this.context);
				LinearLayout.LayoutParams col1CellParams = null;

				if (isTablet) {
					col1CellParams = new LinearLayout.LayoutParams(
							(int) (315.0 * widthScale), LinearLayout.LayoutParams.MATCH_PARENT);
				} else {
					col1CellParams = new LinearLayout.LayoutParams(
							(int) (216.0 * widthScale), LinearLayout.LayoutParams.MATCH_PARENT);
				}

				col1CellParams.rightMargin = (int) (5.0 * widthScale);
				col1Cell.setLayoutParams(col1CellParams);
				col1Cell.setGravity(Gravity.CENTER);
				col1Cell.setOrientation(LinearLayout.VERTICAL);

				col1Td = new TextView(this.context);
				LinearLayout.LayoutParams col1TdParams = null;

				if (isTablet) {
					col1TdParams = new LinearLayout.LayoutParams(
							(int) (284.0 * widthScale), 0, 1.0F);
				} else {
					col1TdParams = new LinearLayout.LayoutParams(
							(int) (180.0 * widthScale), 0, 1.0F);
				}

				col1Td.setLayoutParams(col1TdParams);
				col1Td.setGravity(Gravity.CENTER);
				col1Td.setId(0);

				ImageView imageView1 = new ImageView(this.context);
				imageView1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
				imageView1.setBackgroundColor(Color.parseColor("#dee2e6"));

				col1Cell.addView(col1Td);
				col1Cell.addView(imageView1);

				row.addView(col1Cell);

				LinearLayout col2Cell = new LinearLayout(this.context);
				LinearLayout.LayoutParams col2CellParams = null;

				if (isTablet) {
					col2CellParams = new LinearLayout.LayoutParams(
							(int) (556.0 * widthScale), LinearLayout.LayoutParams.MATCH_PARENT);
				} else {
					col2CellParams = new LinearLayout.LayoutParams(
							(int) (298.0 * widthScale), LinearLayout.LayoutParams.MATCH_PARENT);
				}

				col2CellParams.rightMargin = (int) (5.0 * widthScale);
				col2Cell.setLayoutParams(col2CellParams);
				col2Cell.setGravity(Gravity.CENTER);
				col2Cell.setOrientation(LinearLayout.VERTICAL);

				col2Td = new TextView(this.context);
				LinearLayout.LayoutParams col2TdParams = null;

				if (isTablet) {
					col2TdParams = new LinearLayout.LayoutParams(
							(int) (527.0 * widthScale), 0, 1.0F);
				} else {
					col2TdParams = new LinearLayout.LayoutParams(
							(int) (260.0 * widthScale), 0, 1.0F);
				}

				col2TdParams.rightMargin = (int) (5.0 * widthScale);
				col2Td.setLayoutParams(col2TdParams);
				col2Td.setGravity(Gravity.CENTER);
				col2Td.setId(1);

				ImageView imageView2 = new ImageView(this.context);
				imageView2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
				imageView2.setBackgroundColor(Color.parseColor("#e9e9e9"));

				col2Cell.addView(col2Td);
				col2Cell.addView(imageView2);

				row.addView(col2Cell);

				LinearLayout col3Cell = new LinearLayout(this.context);
				LinearLayout.LayoutParams col3CellParams = null;

				if (isTablet) {
					col3CellParams = new LinearLayout.LayoutParams(
							(int) (315.0 * widthScale), LinearLayout.LayoutParams.MATCH_PARENT);
				} else {
					col3CellParams = new LinearLayout.LayoutParams(
							(int) (166.0 * widthScale), LinearLayout.LayoutParams.MATCH_PARENT);
				}

				col3CellParams.rightMargin = (int) (5.0 * widthScale);
				col3Cell.setLayoutParams(col3CellParams);
				col3Cell.setGravity(Gravity.CENTER);
				col3Cell.setOrientation(LinearLayout.VERTICAL);

				col3Td = new TextView(this.context);
				LinearLayout.LayoutParams col3TdParams = null;

				if (isTablet) {
					col3TdParams = new LinearLayout.LayoutParams(
							(int) (284.0 * widthScale), 0, 1.0F);
				} else {
					col3TdParams = new LinearLayout.LayoutParams(
							(int) (128.0 * widthScale), 0, 1.0F);
				}

				col3Td.setLayoutParams(col3TdParams);
				col3Td.setGravity(Gravity.CENTER);
				col3Td.setId(2);

				ImageView imageView3 = new ImageView(this.context);
				imageView3.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
				imageView3.setBackgroundColor(Color.parseColor("#e9e9e9"));

				col3Cell.addView(col3Td);
				col3Cell.addView(imageView3);

				row.addView(col3Cell);
			} else {
				row = (LinearLayout) paramView;
				col1Td = (TextView) row.findViewById(0);
				col2Td = (TextView) row.findViewById(1);
				col3Td = (TextView) row.findViewById(2);
			}

			ViewUtils.applyTextStyle(col1Td, ((CampaignHistoryItem) items.get(paramInt)).getDate(), 20, 0, Color.parseColor("#495057"), null, 0, 1, TextUtils.TruncateAt.END, false, heightScale);
			ViewUtils.applyTextStyle(col2Td, ((CampaignHistoryItem) items.get(paramInt)).getTitle(), 20, 0, Color.parseColor("#495057"), null, 0, 1, TextUtils.TruncateAt.END, false, heightScale);
			// The reward column uses the theme color from OfferwallStyle, while date and title use
			// a fixed grey; all three cut long text at the end.
			ViewUtils.applyTextStyle(col3Td, ((CampaignHistoryItem) items.get(paramInt)).getReward(), 20, 0, Color.parseColor(OfferwallStyle.getThemeColorHex(0)), null, 0, 1, TextUtils.TruncateAt.END, false, heightScale);

			return row;
		}
	}

}
