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

public class CampaignHistoryDialog extends Dialog implements
		NetworkController.ResponseListener {

	private Context context;
	private int theme;
	private LinearLayout mRootLayout;
	private boolean showPlusLock;
	private boolean isTablet;
	private int gauge = 0;
	private double widthScale;
	private double heightScale;
	private String maxGaugeReward = "";
	private boolean fullScreen;

	private LinearLayout plusLockContainer, gaugeRow, gaugeTrack, gaugeFill;
	private ImageView gaugeIcon;
	private TextView gaugeRewardText, gaugePercentText;
	private GradientDrawable localGradientDrawable1, localGradientDrawable2,
			localGradientDrawable3;
	private boolean gaugeLoaded;

	private AdPopcornStrings strings;
	private ArrayList items;
	private ListView listView;
	private TextView emptyView;
	private HistoryAdapter adapter;
	private RequestParamBuilder session;
	private NetworkController requester;
	private Dialogs.ProgressDialog2 loadingDialog;
	private Dialogs.ConfirmDialog errorDialog;

	private boolean hasUsn = false;
	private String usn = "";

	/**
	 * Without a usn argument, requests send session.getUsn().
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
		// Both scale factors are read from ScreenScale rather than taken from the widthScale and
		// heightScale arguments. All sizes in this class are design units times these factors; for
		// example, 96 units at heightScale 1.5 give a 144 px header.
		this.widthScale = ScreenScale.getWidthScale();
		this.heightScale = ScreenScale.getHeightScale();
		this.fullScreen = fullScreen;
		this.hasUsn = false;
	}

	/**
	 * With a usn argument, a null or empty usn falls back to session.getAdid() in the requests.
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
		WindowManager.LayoutParams localLayoutParams = new WindowManager.LayoutParams();
		// FLAG_DIM_BEHIND with dimAmount 0.9 darkens what lies behind the dialog.
		// These attributes overwrite the window flags with just this value. FLAG_FULLSCREEN is
		// therefore added afterwards in initResources; moving it before this call would lose it.
		localLayoutParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		localLayoutParams.dimAmount = 0.9F;
		getWindow().setAttributes(localLayoutParams);

		initResources();
		buildLayout();

		// With the plus-lock section, the gauge is fetched first, and handleGaugeResponse always
		// requests the history afterwards, whatever the gauge result was. Without the section,
		// only the history is fetched.
		if (showPlusLock) {
			requestGauge();
		} else {
			requestHistory();
		}

	}

	@Override
	public void onAttachedToWindow() {
		// FLAG_SHOW_WHEN_LOCKED is added only when the SDK preference enables it. With the default
		// false, the window flags stay unchanged.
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
		localGradientDrawable1 = new GradientDrawable(
				GradientDrawable.Orientation.TOP_BOTTOM, new int[] { Color.WHITE, Color.WHITE });
		localGradientDrawable1.setShape(GradientDrawable.RECTANGLE);
		localGradientDrawable1.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		localGradientDrawable1.setStroke(2, Color.parseColor("#33000000"));

		// White track with a 1 px grey outline, which the fill sits inside.
		localGradientDrawable2 = new GradientDrawable(
				GradientDrawable.Orientation.TOP_BOTTOM, new int[] { Color.WHITE, Color.WHITE });
		localGradientDrawable2.setShape(GradientDrawable.RECTANGLE);
		localGradientDrawable2.setCornerRadius(1.0F);
		localGradientDrawable2.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		localGradientDrawable2.setStroke(1, Color.parseColor("#ced4da"));

		// Solid fill for the gauge bar; it is applied to gaugeFill in updateGauge.
		localGradientDrawable3 = new GradientDrawable(
				GradientDrawable.Orientation.TOP_BOTTOM, new int[] { -14829569,
						-14829569 });
		localGradientDrawable3.setShape(GradientDrawable.RECTANGLE);
		localGradientDrawable3.setCornerRadius(1.0F);
		localGradientDrawable3.setGradientType(GradientDrawable.LINEAR_GRADIENT);

		session = AdPopcornManager.getInstance(context).getParameter();

		requester = new NetworkController(context);

		gaugeLoaded = false;
	}

	private void buildLayout() {
		// Root
		mRootLayout = new LinearLayout(context);
		mRootLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		mRootLayout.setOrientation(LinearLayout.VERTICAL);

		mRootLayout.addView(createHeader());
		mRootLayout.addView(createBody());

		setContentView(mRootLayout);
	}

	private RelativeLayout createHeader() {
		RelativeLayout localRelativeLayout = new RelativeLayout(context);
		localRelativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, (int) (96.0 * heightScale)));
		localRelativeLayout.setBackgroundColor(OfferwallStyle.getOfferwallTitleBackgroundColor());

		TextView localTextView1 = new TextView(context);
		RelativeLayout.LayoutParams localLayoutParams1 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The text size is in pixels, so it follows heightScale.
		localLayoutParams1.addRule(RelativeLayout.CENTER_HORIZONTAL);
		localLayoutParams1.addRule(RelativeLayout.CENTER_VERTICAL);
		localTextView1.setLayoutParams(localLayoutParams1);
		localTextView1.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (38.0 * heightScale));
		localTextView1.setText(strings.campaignHistoryTitle);
		localTextView1.setTypeface(Typeface.DEFAULT);
		localTextView1.setTextColor(Color.WHITE);
		localRelativeLayout.addView(localTextView1);

		ImageView closeIcon = new ImageView(context);
		RelativeLayout.LayoutParams localLayoutParams2 = new RelativeLayout.LayoutParams(
				(int) (28.0 * widthScale), (int) (28.0 * widthScale));
		// The icon is square, sized from widthScale on both axes.
		localLayoutParams2.addRule(RelativeLayout.CENTER_VERTICAL);
		localLayoutParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		localLayoutParams2.rightMargin = (int) (25.0 * widthScale);
		closeIcon.setLayoutParams(localLayoutParams2);
		closeIcon.setScaleType(ImageView.ScaleType.FIT_XY);
		AssetImageLoader.loadImage(context, "com/igaworks/adpopcorn/res/ic_close.png", closeIcon, false);
		closeIcon.setOnClickListener(new View.OnClickListener() {
			public void onClick(View paramAnonymousView) {
				dismiss();
			}
		});
		localRelativeLayout.addView(closeIcon);

		// A transparent strip, 60 units wide and full header height, laid over the close icon at
		// the right edge. It is added later, so it sits on top and takes the touches, giving a
		// larger tap area with the same dismiss action.
		LinearLayout localLinearLayout = new LinearLayout(context);
		RelativeLayout.LayoutParams localLayoutParams3 = new RelativeLayout.LayoutParams(
				(int) (60.0 * widthScale), (int) (96.0 * heightScale));
		localLayoutParams3.addRule(RelativeLayout.CENTER_VERTICAL);
		localLayoutParams3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		localLinearLayout.setLayoutParams(localLayoutParams3);
		localLinearLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View paramAnonymousView) {
				dismiss();
			}
		});
		localRelativeLayout.addView(localLinearLayout);

		return localRelativeLayout;
	}

	private LinearLayout createBody() {
		LinearLayout localLinearLayout1 = new LinearLayout(context);
		localLinearLayout1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		localLinearLayout1.setOrientation(LinearLayout.VERTICAL);
		localLinearLayout1.setBackgroundColor(-1);
		localLinearLayout1.setGravity(Gravity.CENTER_HORIZONTAL);
		localLinearLayout1.setFocusable(true);
		localLinearLayout1.setFocusableInTouchMode(true);
		localLinearLayout1.setPadding((int) (17.0 * widthScale), 0,
				(int) (17.0 * widthScale), 0);

		// The header column widths (216/298/166 units on phones, 315/556/315 on tablets, plus
		// 5-unit right margins) mirror the row containers in HistoryAdapter.getView. Change both
		// together or the columns will misalign.
		LinearLayout localLinearLayout2 = new LinearLayout(context);
		LinearLayout.LayoutParams localLayoutParams4 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, (int) (60.0 * heightScale));
		if (isTablet) {
			localLayoutParams4.topMargin = (int) (17.0 * heightScale);
		} else {
			localLayoutParams4.topMargin = (int) (15.0 * heightScale);
		}
		localLinearLayout2.setLayoutParams(localLayoutParams4);
		localLinearLayout2.setOrientation(LinearLayout.HORIZONTAL);
		localLinearLayout2.setGravity(Gravity.CENTER_HORIZONTAL);

		TextView col1Th = new TextView(context);
		LinearLayout.LayoutParams localLayoutParams5 = null;
		if (isTablet) {
			localLayoutParams5 = new LinearLayout.LayoutParams(
					(int) (315.0 * widthScale), LinearLayout.LayoutParams.MATCH_PARENT);
		} else {
			localLayoutParams5 = new LinearLayout.LayoutParams(
					(int) (216.0 * widthScale), LinearLayout.LayoutParams.MATCH_PARENT);
		}
		localLayoutParams5.rightMargin = (int) (5.0 * widthScale);
		col1Th.setLayoutParams(localLayoutParams5);
		col1Th.setGravity(Gravity.CENTER);
		ViewUtils.applyTextStyle(col1Th, strings.dateColumnTitle, 24, 0,
				Color.parseColor("#212529"), null, 0, 0, TextUtils.TruncateAt.END, false, heightScale);
		col1Th.setBackgroundColor(Color.parseColor("#f1f3f5"));		
		localLinearLayout2.addView(col1Th);

		TextView col2Th = new TextView(context);
		LinearLayout.LayoutParams localLayoutParams6 = null;
		if (isTablet) {
			localLayoutParams6 = new LinearLayout.LayoutParams(
					(int) (556.0 * widthScale), LinearLayout.LayoutParams.MATCH_PARENT);
		} else {
			localLayoutParams6 = new LinearLayout.LayoutParams(
					(int) (298.0 * widthScale), LinearLayout.LayoutParams.MATCH_PARENT);
		}
		localLayoutParams6.rightMargin = (int) (5.0 * widthScale);
		col2Th.setLayoutParams(localLayoutParams6);
		col2Th.setGravity(Gravity.CENTER);
		ViewUtils.applyTextStyle(col2Th, strings.campaignColumnTitle, 24, 0,
				Color.parseColor("#212529"), null, 0, 0, TextUtils.TruncateAt.END, false, heightScale);
		col2Th.setBackgroundColor(Color.parseColor("#f1f3f5"));		
		localLinearLayout2.addView(col2Th);

		TextView col3Th = new TextView(context);
		LinearLayout.LayoutParams localLayoutParams7 = null;
		if (isTablet) {
			localLayoutParams7 = new LinearLayout.LayoutParams(
					(int) (315.0 * widthScale), LinearLayout.LayoutParams.MATCH_PARENT);
		} else {
			localLayoutParams7 = new LinearLayout.LayoutParams(
					(int) (166.0 * widthScale), LinearLayout.LayoutParams.MATCH_PARENT);
		}
		localLayoutParams7.rightMargin = (int) (5.0 * widthScale);
		col3Th.setLayoutParams(localLayoutParams7);
		col3Th.setGravity(Gravity.CENTER);
		ViewUtils.applyTextStyle(col3Th, strings.rewardColumnTitle, 24, 0,
				Color.parseColor("#212529"), null, 0, 0, TextUtils.TruncateAt.END, false, heightScale);
		col3Th.setBackgroundColor(Color.parseColor("#f1f3f5"));		
		localLinearLayout2.addView(col3Th);

		localLinearLayout1.addView(localLinearLayout2);

		// The adapter holds this same list instance, and handleHistoryResponse clears and refills
		// it in place. Assigning a new list to the field would leave the adapter showing the old
		// one.
		items = new ArrayList();
		this.listView = new ListView(context);
		// Height 0 with weight 1 lets the list take whatever height remains below the column
		// titles and above the plus-lock block.
		this.listView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0F));
		adapter = new HistoryAdapter(context, this.items);
		this.listView.setAdapter(adapter);
		this.listView.setDivider(new ColorDrawable(Color.TRANSPARENT));
		this.listView.setDividerHeight(1);
		this.listView.setSelector(new ColorDrawable(Color.TRANSPARENT));

		this.emptyView = new TextView(context);
		AbsListView.LayoutParams localLayoutParams2 = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
		this.emptyView.setPadding(0, (int) (32.0 * heightScale), 0,
				(int) (25.0 * heightScale));
		this.emptyView.setLayoutParams(localLayoutParams2);
		this.emptyView.setGravity(Gravity.CENTER);
		
		// The footer is always present below the rows. handleHistoryResponse sets its text: a
		// no-history message when no records arrived, a notice otherwise. Until then it has no
		// text.
		this.listView.addFooterView(this.emptyView);
		localLinearLayout1.addView(listView);

		if (showPlusLock) {
			plusLockContainer = new LinearLayout(context);
			LinearLayout.LayoutParams localLayoutParams8 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			localLayoutParams8.bottomMargin= (int) (17.0 * heightScale);
			plusLockContainer.setLayoutParams(localLayoutParams8);
			plusLockContainer.setOrientation(LinearLayout.VERTICAL);
			plusLockContainer.setGravity(Gravity.BOTTOM | Gravity.CENTER);

			LinearLayout localLinearLayout4 = new LinearLayout(context);
			LinearLayout.LayoutParams localLayoutParams9 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, (int) (40.0 * heightScale));
			localLayoutParams9.bottomMargin = (int) (23.0 * heightScale);
			localLinearLayout4.setLayoutParams(localLayoutParams9);
			localLinearLayout4.setOrientation(LinearLayout.HORIZONTAL);

			// Thin vertical accent bar, 3 raw pixels wide and unscaled, to the left of the
			// plus-lock title.
			ImageView localImageView3 = new ImageView(context);
			LinearLayout.LayoutParams localLayoutParams11 = new LinearLayout.LayoutParams(
					3, (int) (30.0 * heightScale));
			localLayoutParams11.rightMargin = (int) (8.0 * widthScale);
			localLayoutParams11.leftMargin = (int) (9.0 * widthScale);
			localLayoutParams11.gravity = Gravity.CENTER;
			localImageView3.setLayoutParams(localLayoutParams11);
			localImageView3.setBackgroundColor(Color.parseColor(OfferwallStyle.getThemeColorHex(-14829826)));
			localLinearLayout4.addView(localImageView3);

			TextView localTextView8 = new TextView(context);
			LinearLayout.LayoutParams localLayoutParams12 = new LinearLayout.LayoutParams(
					0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0F);
			localLayoutParams12.gravity = Gravity.CENTER;
			localLayoutParams12.rightMargin = (int) (10.0 * widthScale);
			localTextView8.setLayoutParams(localLayoutParams12);
			localTextView8.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (25.0 * heightScale));
			localTextView8.setTypeface(Typeface.DEFAULT);
			localTextView8.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			localTextView8.setTextColor(Color.parseColor("#212529"));
			localTextView8.setIncludeFontPadding(false);
			localTextView8.setText(strings.plusLockTitle);
			localLinearLayout4.addView(localTextView8);

			plusLockContainer.addView(localLinearLayout4);

			gaugeRow = new LinearLayout(context);
			LinearLayout.LayoutParams localLayoutParams13 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, (int) (122.0 * heightScale));
			gaugeRow.setLayoutParams(localLayoutParams13);
			gaugeRow.setPadding((int) (25.0 * widthScale), 0,
					(int) (25.0 * widthScale), 0);
			gaugeRow.setOrientation(LinearLayout.HORIZONTAL);
			gaugeRow.setGravity(Gravity.CENTER);
			gaugeRow.setBackgroundDrawable(localGradientDrawable1);

			// The icon image is loaded only in updateGauge, once the gauge is shown.
			gaugeIcon = new ImageView(context);
			LinearLayout.LayoutParams localLayoutParams16 = new LinearLayout.LayoutParams(
					(int) (92.0 * heightScale), (int) (85.0 * heightScale));
			gaugeIcon.setLayoutParams(localLayoutParams16);
			gaugeRow.addView(gaugeIcon);

			LinearLayout localLinearLayout6 = new LinearLayout(context);
			LinearLayout.LayoutParams localLayoutParams18 = null;
			if (isTablet) {
				localLayoutParams18 = new LinearLayout.LayoutParams(
						(int) (930.0 * widthScale), LinearLayout.LayoutParams.MATCH_PARENT);
				localLayoutParams18.setMargins((int) (23.0 * widthScale), 0,
						(int) (13.0 * widthScale), 0);
			} else {
				localLayoutParams18 = new LinearLayout.LayoutParams(
						(int) (432.0 * widthScale), LinearLayout.LayoutParams.MATCH_PARENT);
				localLayoutParams18.setMargins((int) (14.0 * widthScale), 0,
						(int) (8.0 * widthScale), 0);
			}
			localLinearLayout6.setLayoutParams(localLayoutParams18);
			localLinearLayout6.setOrientation(LinearLayout.VERTICAL);
			gaugeRow.addView(localLinearLayout6);

			// Children stack in the order they are added: the bordered track, then the fill over
			// it, then the percentage text on top. This keeps the text visible above the fill.
			FrameLayout localFrameLayout = new FrameLayout(context);
			LinearLayout.LayoutParams localLayoutParams20 = null;
			if (isTablet) {
				localLayoutParams20 = new LinearLayout.LayoutParams(
						(int) (930.0 * widthScale), (int) (35.0 * heightScale));
			} else {
				localLayoutParams20 = new LinearLayout.LayoutParams(
						(int) (432.0 * widthScale), (int) (35.0 * heightScale));
			}

			localLayoutParams20.topMargin = (int) (27.0 * heightScale);
			localLayoutParams20.bottomMargin = (int) (12.0 * heightScale);
			localFrameLayout.setLayoutParams(localLayoutParams20);

			gaugeTrack = new LinearLayout(context);
			if (isTablet) {
				gaugeTrack.setLayoutParams(new FrameLayout.LayoutParams(
						(int) (930.0 * widthScale), (int) (35.0 * heightScale)));
			} else {
				gaugeTrack.setLayoutParams(new FrameLayout.LayoutParams(
						(int) (432.0 * widthScale), (int) (35.0 * heightScale)));
			}
			gaugeTrack.setBackgroundDrawable(localGradientDrawable2);
			localFrameLayout.addView(gaugeTrack);

			gaugeFill = new LinearLayout(context);
			FrameLayout.LayoutParams localLayoutParams23 = null;
			// The full fill is the track width minus 3 units on each side (930 − 6 = 924, 432 − 6
			// = 426). With the 3-unit left margin it sits inside the track's border. updateGauge
			// replaces these params with a width that is proportional to the gauge.
			if (isTablet) {
				localLayoutParams23 = new FrameLayout.LayoutParams(
						(int) (924.0 * widthScale), (int) (27.0 * heightScale));
			} else {
				localLayoutParams23 = new FrameLayout.LayoutParams(
						(int) (426.0 * widthScale), (int) (27.0 * heightScale));
			}
			localLayoutParams23.gravity = Gravity.CENTER_VERTICAL;
			localLayoutParams23.leftMargin = (int) (3.0 * widthScale);
			gaugeFill.setLayoutParams(localLayoutParams23);
			localFrameLayout.addView(gaugeFill);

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
			localFrameLayout.addView(gaugePercentText);

			localLinearLayout6.addView(localFrameLayout);

			TextView localTextView9 = new TextView(context);
			LinearLayout.LayoutParams localLayoutParams24 = null;
			if (isTablet) {
				localLayoutParams24 = new LinearLayout.LayoutParams(
						(int) (930.0 * widthScale), LinearLayout.LayoutParams.WRAP_CONTENT);
			} else {
				localLayoutParams24 = new LinearLayout.LayoutParams(
						(int) (432.0 * widthScale), LinearLayout.LayoutParams.WRAP_CONTENT);
			}
			localTextView9.setLayoutParams(localLayoutParams24);
			localTextView9.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (16.0 * heightScale));
			localTextView9.setTypeface(Typeface.DEFAULT);
			localTextView9.setGravity(Gravity.CENTER);
			localTextView9.setTextColor(Color.parseColor("#495057"));
			localTextView9.setIncludeFontPadding(false);
			localTextView9.setText(strings.plusLockGaugeDescription);
			localLinearLayout6.addView(localTextView9);

			// Weight 1 takes the remaining row width. Right alignment makes long values end at the
			// row padding.
			gaugeRewardText = new TextView(context);
			LinearLayout.LayoutParams localLayoutParams26 = new LinearLayout.LayoutParams(
					0, (int) (35.0 * heightScale), 1.0F);
			localLayoutParams26.topMargin = (int) (27.0 * heightScale);
			localLayoutParams26.gravity = Gravity.TOP;
			gaugeRewardText.setLayoutParams(localLayoutParams26);
			gaugeRewardText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (24.0 * heightScale));
			gaugeRewardText.setTypeface(Typeface.DEFAULT);
			gaugeRewardText.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
			gaugeRewardText.setIncludeFontPadding(false);
			gaugeRewardText.setTextColor(Color.parseColor("#212529"));
			gaugeRow.addView(gaugeRewardText);

			plusLockContainer.addView(gaugeRow);
			localLinearLayout1.addView(plusLockContainer);
			// INVISIBLE, rather than GONE, keeps the gauge's space reserved while loading.
			// updateGauge later switches it to VISIBLE or GONE.
			plusLockContainer.setVisibility(View.INVISIBLE);
		}

		return localLinearLayout1;
	}

	/**
	 * Sends request type 9, which onNetResponseListener routes to handleHistoryResponse; the two
	 * numbers must stay in step. A failure while building or sending only closes the loading
	 * dialog, without an error dialog.
	 */
	private void requestHistory() {
		try {
			showLoading(false);
			Locale localLocale = Locale.getDefault();
			JSONObject localJSONObject = new JSONObject();
			localJSONObject.put("app_key", this.session.getMediaKey());
			localJSONObject.put("adid", this.session.getGoogleAdId());
			localJSONObject.put("language", localLocale.getLanguage());
			// An explicit non-empty usn is sent as is. An explicit null or empty one is replaced
			// by the adid. Without one, the session's usn is used. requestGauge applies the same
			// rule.
			if (hasUsn) {
				if (this.usn != null && this.usn.length() > 0)
					localJSONObject.put("usn", this.usn);
				else
					localJSONObject.put("usn", this.session.getGoogleAdId());
			} else {
				localJSONObject.put("usn", this.session.getUsn());
			}

			// AdPopcornManager.stagingMode selects the staging host; the path is the same on both.
			if (AdPopcornManager.stagingMode) {
				this.requester.requestWithJson(9, "https://staging.api.example/ap/v3/sdk/media/MediaService.svc/campaignhistory", localJSONObject, this);
			} else { 
				this.requester.requestWithJson(9, "https://api.example/ap/v3/sdk/media/MediaService.svc/campaignhistory", localJSONObject, this);
			}
		} catch (Exception localException) {
			dismissLoading();
		}
	}

	/**
	 * Sends request type 21, which onNetResponseListener routes to handleGaugeResponse.
	 */
	private void requestGauge() {
		try {
			showLoading(false);
			Locale localLocale = Locale.getDefault();
			JSONObject localJSONObject = new JSONObject();
			localJSONObject.put("app_key", this.session.getMediaKey());
			localJSONObject.put("adid", this.session.getGoogleAdId());
			localJSONObject.put("language", localLocale.getLanguage());
			if (hasUsn) {
				if (this.usn != null && this.usn.length() > 0)
					localJSONObject.put("usn", this.usn);
				else
					localJSONObject.put("usn", this.session.getGoogleAdId());
			} else {
				localJSONObject.put("usn", this.session.getUsn());
			}

			if (AdPopcornManager.stagingMode) {
				this.requester.requestWithJson(21, "https://staging.api.example/ap/v3/sdk/pluslock/pluslockservice.svc/pluslockgauge", localJSONObject, this);
			} else { 
				this.requester.requestWithJson(21, "https://api.example/ap/v3/sdk/pluslock/pluslockservice.svc/pluslockgauge", localJSONObject, this);			
			}
		} catch (Exception localException) {
			dismissLoading();
		}
	}

	/**
	 * Any earlier loading dialog is closed first, so at most one is open. The context must be an
	 * Activity; otherwise the cast throws, the exception is printed and no loading dialog appears.
	 * Nothing is shown while the activity is finishing.
	 */
	public void showLoading(boolean cancelable) {
		try {
			dismissLoading();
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
	 * The reference is cleared after dismissing, so repeated calls do nothing.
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
	 * The gauge block shows only when the plus-lock section exists and the last gauge response
	 * succeeded. Otherwise it becomes GONE and the list takes its space.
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
				if (maxGaugeReward == null || maxGaugeReward.length() == 0) {
					gaugeRewardText.setText("");
				} else {
					// Longer reward strings get smaller text: 7 or more characters use 15, 5–6
					// characters use 20, and shorter ones keep the 24 set in createBody.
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
				FrameLayout.LayoutParams localLayoutParams23 = null;
				if (isTablet) {
					// Fill width grows linearly with the gauge. At 9.24 units per percent, a gauge
					// of 100 reaches the full 924-unit fill, and 50 at widthScale 1.0 gives (int)
					// 462.0 = 462 px. The gauge is used as received and is not clamped to 0–100.
					localLayoutParams23 = new FrameLayout.LayoutParams((int) (9.24 * gauge * widthScale), (int) (27.0 * heightScale));
				} else {
					// Phone variant at 4.26 units per percent, so a gauge of 100 fills all 426
					// units. For example, 25 at widthScale 2.0 gives (int) 213.0 = 213 px.
					localLayoutParams23 = new FrameLayout.LayoutParams((int) (4.26 * gauge * widthScale), (int) (27.0 * heightScale));
				}
				localLayoutParams23.gravity = Gravity.CENTER_VERTICAL;
				localLayoutParams23.leftMargin = (int) (3.0 * widthScale);
				gaugeFill.setLayoutParams(localLayoutParams23);
				gaugeFill.setBackgroundDrawable(localGradientDrawable3);
			}

			// 플러스 락 아이콘
			AssetImageLoader.loadImage(context, "com/igaworks/adpopcorn/res/ic_pluslock.png", gaugeIcon, false);
		} catch (Exception e) {
		}
	}

	/**
	 * Success needs a non-empty body whose Result is true and whose CompletedCampaigns is present
	 * and not null. Anything else, including a missing Result or malformed JSON, ends in the error
	 * dialog. On success the list is rebuilt from scratch, so a retry replaces rows rather than
	 * appending them.
	 */
	private void handleHistoryResponse(RequestResult paramNetResponse) {
		dismissLoading();
		try {
			if (paramNetResponse != null && paramNetResponse.getBody() != null
					&& paramNetResponse.getBody().length() > 0) {
				JSONObject localJSONObject = new JSONObject(
						paramNetResponse.getBody());
				if ((localJSONObject.getBoolean("Result"))
						&& (localJSONObject.has("CompletedCampaigns"))
						&& (false == localJSONObject
								.isNull("CompletedCampaigns"))) {
					JSONArray localJSONArray = localJSONObject.getJSONArray("CompletedCampaigns");

					if (items != null)
						items.clear();

					for (int i = 0; i < localJSONArray.length(); i++) {
						JSONObject record = localJSONArray.getJSONObject(i);
						String str1 = "";
						String str2 = "";
						String str3 = "";

						// A missing or null Title, Date or Reward becomes an empty string, so
						// every record still yields a row.
						if (record.has("Title")
								&& false == record.isNull("Title")) {
							str1 = record.getString("Title");
						}

						if (record.has("Date") && false == record.isNull("Date")) {
							str2 = record.getString("Date");
						}

						if (record.has("Reward")
								&& false == record.isNull("Reward")) {
							str3 = record.getString("Reward");
						}

						CampaignHistoryItem item = new CampaignHistoryItem();
						item.setTitle(str1);
						item.setDate(str2);
						item.setReward(str3);
						items.add(item);
					}

					// Gauge visibility is decided here, after the history arrives, from whatever
					// handleGaugeResponse stored. If the history fails, the gauge block stays
					// INVISIBLE.
					updateGauge();

					if (isTablet && items != null) {
						items.size();
					}

					adapter.notifyDataSetChanged();

					if (items != null && items.size() == 0) {
						ViewUtils.applyTextStyle(this.emptyView, strings.noHistoryMessage, 23, 0, Color.parseColor("#adb5bd"), null, 0, 0, TextUtils.TruncateAt.END, false, heightScale);
					} else {
						ViewUtils.applyTextStyle(this.emptyView, strings.historyNotice, 23, 0, Color.parseColor("#adb5bd"), null, 0, 0, TextUtils.TruncateAt.END, false, heightScale);
					}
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
	 * The history request always follows, even when the gauge failed, so a gauge error never opens
	 * the error dialog. A false Result or a parse error only hides the gauge. A null or empty
	 * response leaves gaugeLoaded unchanged. Gauge and MaxGaugeReward keep their previous values
	 * when they are absent.
	 */
	private void handleGaugeResponse(RequestResult paramNetResponse) {
		try {
			if (paramNetResponse != null && paramNetResponse.getBody() != null
					&& paramNetResponse.getBody().length() > 0) {
				JSONObject localJSONObject = new JSONObject(paramNetResponse.getBody());
				if (localJSONObject.getBoolean("Result")) {
					gaugeLoaded = true;

					if (localJSONObject.has("Gauge")
							&& false == localJSONObject.isNull("Gauge")) {
						// getInt also accepts a numeric string. A non-numeric value throws, and
						// the catch then resets gaugeLoaded to false.
						gauge = localJSONObject.getInt("Gauge");
					}

					if (localJSONObject.has("MaxGaugeReward") && false == localJSONObject.isNull("MaxGaugeReward")) {
						maxGaugeReward = localJSONObject.getString("MaxGaugeReward");
					}
				} else {
					gaugeLoaded = false;
				}
			}
		} catch (Exception e) {
			dismissLoading();
			gaugeLoaded = false;
		}

		requestHistory();
	}

	/**
	 * Any earlier error dialog is closed first. The dialog is not cancelable, so the user must
	 * pick a button. One button only closes it; the other restarts the same sequence as onCreate
	 * (gauge then history when plus-lock is shown).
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
			this.errorDialog.setCancelable(false);
			this.errorDialog.show();
		} catch (Exception localException) {
			// internal error, exit silently
		}
	}

	/**
	 * The reference is cleared only when the dialog was showing.
	 */
	private void dismissErrorDialog() {
		if ((this.errorDialog != null) && (this.errorDialog.isShowing())) {
			this.errorDialog.dismiss();
			this.errorDialog = null;
		}
	}

	@Override
	public void onNetResponseListener(int requestType, RequestResult paramNetResponse) {
		try {
			dismissLoading();

			switch (requestType) {
			case 9:
				// history
				handleHistoryResponse(paramNetResponse);
				break;
			case 21:
				// gauge
				handleGaugeResponse(paramNetResponse);
				break;
			}
		} catch (Exception localException) {
			// internal error, exit silently
		}
	}

	/**
	 * Reads the list instance the dialog fills. Rows read items directly by position, since
	 * getItem and getItemId return fixed values.
	 */
	private class HistoryAdapter extends BaseAdapter {

		private Context context;
		private List items;

		public HistoryAdapter(Context paramContext, List paramList) {
			this.context = paramContext;
			this.items = paramList;
		}

		public int getCount() {
			if (this.items == null) {
				return 0;
			}

			return this.items.size();
		}

		public Object getItem(int paramInt) {
			return null;
		}

		public long getItemId(int paramInt) {
			return 0L;
		}

		/**
		 * Rows are built once and then reused. The three cells are found again through ids 0, 1
		 * and 2 set below, so those ids must stay unique within a row. Each cell is a text area
		 * (height 0, weight 1) above a 1 px line, which draws the row's underline.
		 */
		public View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
			LinearLayout localLinearLayout = null;
			TextView col1Td = null;
			TextView col2Td = null;
			TextView col3Td = null;

			if (paramView == null) {
				localLinearLayout = new LinearLayout(this.context);
				localLinearLayout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) (50.0 * heightScale)));
				localLinearLayout.setGravity(Gravity.CENTER);
				localLinearLayout.setOrientation(LinearLayout.HORIZONTAL);

				LinearLayout localLinearLayout2 = new LinearLayout(this.context);
				LinearLayout.LayoutParams localLayoutParams4 = null;

				if (isTablet) {
					localLayoutParams4 = new LinearLayout.LayoutParams(
							(int) (315.0 * widthScale), LinearLayout.LayoutParams.MATCH_PARENT);
				} else {
					localLayoutParams4 = new LinearLayout.LayoutParams(
							(int) (216.0 * widthScale), LinearLayout.LayoutParams.MATCH_PARENT);
				}

				localLayoutParams4.rightMargin = (int) (5.0 * widthScale);
				localLinearLayout2.setLayoutParams(localLayoutParams4);
				localLinearLayout2.setGravity(Gravity.CENTER);
				localLinearLayout2.setOrientation(LinearLayout.VERTICAL);

				col1Td = new TextView(this.context);
				LinearLayout.LayoutParams localLayoutParams5 = null;

				// The text area is narrower than its column (180 of 216 units on phones, 284 of
				// 315 on tablets), leaving a margin around the centered text.
				if (isTablet) {
					localLayoutParams5 = new LinearLayout.LayoutParams(
							(int) (284.0 * widthScale), 0, 1.0F);
				} else {
					localLayoutParams5 = new LinearLayout.LayoutParams(
							(int) (180.0 * widthScale), 0, 1.0F);
				}

				col1Td.setLayoutParams(localLayoutParams5);
				col1Td.setGravity(Gravity.CENTER);
				col1Td.setId(0);

				ImageView imageView1 = new ImageView(this.context);
				imageView1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
				imageView1.setBackgroundColor(Color.parseColor("#dee2e6"));

				localLinearLayout2.addView(col1Td);
				localLinearLayout2.addView(imageView1);

				localLinearLayout.addView(localLinearLayout2);

				LinearLayout localLinearLayout4 = new LinearLayout(this.context);
				LinearLayout.LayoutParams localLayoutParams11 = null;

				if (isTablet) {
					localLayoutParams11 = new LinearLayout.LayoutParams(
							(int) (556.0 * widthScale), LinearLayout.LayoutParams.MATCH_PARENT);
				} else {
					localLayoutParams11 = new LinearLayout.LayoutParams(
							(int) (298.0 * widthScale), LinearLayout.LayoutParams.MATCH_PARENT);
				}

				localLayoutParams11.rightMargin = (int) (5.0 * widthScale);
				localLinearLayout4.setLayoutParams(localLayoutParams11);
				localLinearLayout4.setGravity(Gravity.CENTER);
				localLinearLayout4.setOrientation(LinearLayout.VERTICAL);

				col2Td = new TextView(this.context);
				LinearLayout.LayoutParams localLayoutParams12 = null;

				if (isTablet) {
					localLayoutParams12 = new LinearLayout.LayoutParams(
							(int) (527.0 * widthScale), 0, 1.0F);
				} else {
					localLayoutParams12 = new LinearLayout.LayoutParams(
							(int) (260.0 * widthScale), 0, 1.0F);
				}

				localLayoutParams12.rightMargin = (int) (5.0 * widthScale);
				col2Td.setLayoutParams(localLayoutParams12);
				col2Td.setGravity(Gravity.CENTER);
				col2Td.setId(1);

				ImageView imageView2 = new ImageView(this.context);
				imageView2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
				imageView2.setBackgroundColor(Color.parseColor("#e9e9e9"));

				localLinearLayout4.addView(col2Td);
				localLinearLayout4.addView(imageView2);

				localLinearLayout.addView(localLinearLayout4);

				LinearLayout localLinearLayout6 = new LinearLayout(this.context);
				LinearLayout.LayoutParams localLayoutParams18 = null;

				if (isTablet) {
					localLayoutParams18 = new LinearLayout.LayoutParams(
							(int) (315.0 * widthScale), LinearLayout.LayoutParams.MATCH_PARENT);
				} else {
					localLayoutParams18 = new LinearLayout.LayoutParams(
							(int) (166.0 * widthScale), LinearLayout.LayoutParams.MATCH_PARENT);
				}

				localLayoutParams18.rightMargin = (int) (5.0 * widthScale);
				localLinearLayout6.setLayoutParams(localLayoutParams18);
				localLinearLayout6.setGravity(Gravity.CENTER);
				localLinearLayout6.setOrientation(LinearLayout.VERTICAL);

				col3Td = new TextView(this.context);
				LinearLayout.LayoutParams localLayoutParams19 = null;

				if (isTablet) {
					localLayoutParams19 = new LinearLayout.LayoutParams(
							(int) (284.0 * widthScale), 0, 1.0F);
				} else {
					localLayoutParams19 = new LinearLayout.LayoutParams(
							(int) (128.0 * widthScale), 0, 1.0F);
				}

				col3Td.setLayoutParams(localLayoutParams19);
				col3Td.setGravity(Gravity.CENTER);
				col3Td.setId(2);

				ImageView imageView3 = new ImageView(this.context);
				imageView3.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
				imageView3.setBackgroundColor(Color.parseColor("#e9e9e9"));

				localLinearLayout6.addView(col3Td);
				localLinearLayout6.addView(imageView3);

				localLinearLayout.addView(localLinearLayout6);
			} else {
				localLinearLayout = (LinearLayout) paramView;
				col1Td = (TextView) localLinearLayout.findViewById(0);
				col2Td = (TextView) localLinearLayout.findViewById(1);
				col3Td = (TextView) localLinearLayout.findViewById(2);
			}

			// Column order is date, title, reward, matching the header. Only the reward uses the
			// theme color.
			ViewUtils.applyTextStyle(col1Td, ((CampaignHistoryItem) items.get(paramInt)).getDate(), 20, 0, Color.parseColor("#495057"), null, 0, 1, TextUtils.TruncateAt.END, false, heightScale);
			ViewUtils.applyTextStyle(col2Td, ((CampaignHistoryItem) items.get(paramInt)).getTitle(), 20, 0, Color.parseColor("#495057"), null, 0, 1, TextUtils.TruncateAt.END, false, heightScale);
			ViewUtils.applyTextStyle(col3Td, ((CampaignHistoryItem) items.get(paramInt)).getReward(), 20, 0, Color.parseColor(OfferwallStyle.getThemeColorHex(0)), null, 0, 1, TextUtils.TruncateAt.END, false, heightScale);

			return localLinearLayout;
		}
	}

}
