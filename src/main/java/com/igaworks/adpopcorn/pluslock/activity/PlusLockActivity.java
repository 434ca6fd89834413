/*
 * Runs a full-screen activity that shows over the keyguard, builds an ordered list of ad items
 * from cached JSON, and lets the user step through them, open one, or unlock. onCreate calls
 * initWindow, which sets window flags, sets up shared helpers, registers a minute-tick receiver
 * and calls loadContents. loadContents parses the cached config, merges the reward and non-reward
 * item lists and reorders them in filterContents by the configured display pattern. initViews then
 * stacks the lock image view, a header and the slide layer. The previous, current and next items
 * plus currentIndex are shared state: updateAdContents moves them, updateRewardView turns them
 * into reward labels, and the click methods act on them. Impression and reward state persists
 * through PlusLockManager keys, reward saves go out as broadcasts limited to this package, and
 * server replies come back through onResponse by request code.
 */
package com.igaworks.adpopcorn.pluslock.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.NinePatchDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.igaworks.adpopcorn.pluslock.IgawPlusLockNotificationManager;
import com.igaworks.adpopcorn.pluslock.IgawPlusLockReceiver;
import com.igaworks.adpopcorn.pluslock.image.ImageLoader;
import com.igaworks.adpopcorn.pluslock.common.ImageCache;
import com.igaworks.adpopcorn.pluslock.core.PlusLockConstants;
import com.igaworks.adpopcorn.pluslock.core.PlusLockManager;
import com.igaworks.adpopcorn.pluslock.dialog.LockDialogs;
import com.igaworks.adpopcorn.pluslock.dialog.PlusLockUseGuideDialog;
import com.igaworks.adpopcorn.pluslock.dialog.RewardInfoDialog;
import com.igaworks.adpopcorn.pluslock.graphics.ResourceUtil;
import com.igaworks.adpopcorn.pluslock.model.AdItem;
import com.igaworks.adpopcorn.pluslock.model.ConfigModel;
import com.igaworks.adpopcorn.pluslock.model.ResultModel;
import com.igaworks.adpopcorn.pluslock.net.PlusLockApiClient;
import com.igaworks.adpopcorn.pluslock.net.PlusLockResponseCallback;
import com.igaworks.adpopcorn.pluslock.parser.ResultParser;
import com.igaworks.adpopcorn.pluslock.identity.DebugLogger;
import com.igaworks.adpopcorn.pluslock.util.DateHelper;
import com.igaworks.adpopcorn.pluslock.identity.IdentityUtils;
import com.igaworks.adpopcorn.pluslock.util.LocaleStrings;
import com.igaworks.adpopcorn.pluslock.util.ScreenMetrics;
import com.igaworks.adpopcorn.pluslock.view.LockMenuItemView;
import com.igaworks.adpopcorn.pluslock.view.LockScreenView;
import com.igaworks.adpopcorn.pluslock.view.LockerUILayout;
import com.igaworks.util.RecycleUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * PlusLock 잠금화면 풀스크린 Activity
 */
public class PlusLockActivity extends Activity implements PlusLockResponseCallback {

	private final String logTag = "PlusLockActivity";

	/**
	 * Set in loadContents when the stored current count is greater than the stored cap. While it
	 * is true, updateRewardView zeroes every reward figure, and redirectContentsScreen and
	 * unlockScreen send no reward broadcast.
	 */
	private boolean capReached = false; // 초과 수신 여부

	/**
	 * Set when neither cached model exists, when loading throws, or when the ordered list ends up
	 * empty. Navigation, reward and click methods check it first and either return early or
	 * finish.
	 */
	private boolean noContents = false; // 유효 콘텐츠 없음 여부

	/**
	 * Parsed from the string stored under pluslock_cph. With the defaults "0" for the cap and "1"
	 * for currentPerHour, a device that has neither value stored starts with capReached true,
	 * since 1 > 0.
	 */
	private int maxPerHour;

	/**
	 * Static handle that initWindow assigns to the most recently created instance.
	 */
	public static PlusLockActivity plusLockActivity;

	/**
	 * Screen scale factor from ScreenMetrics. Every pixel size and margin in this class is a
	 * design value multiplied by these factors and truncated, e.g. the 143 header height at scaleY
	 * 1.5 becomes 214 px.
	 */
	private double scaleX;

	private double scaleY;

	private FrameLayout rootLayout;

	private LockMenuItemView headerView;

	private LockScreenView lockScreenView;

	/**
	 * True between onResume and onPause. The time-tick receiver redraws the clock only while it is
	 * set.
	 */
	public boolean screenActive;

	private int currentPerHour;

	/**
	 * Parsed from pluslock_rpl. updateRewardView copies it into totalReward and unlockReward and
	 * adds it to the reward of a rewardable type 2 item.
	 */
	private long rewardPeriodMillis;

	/**
	 * Type of the current item: 1 reward, 2 non-reward, 3 in-house, 4 article. filterContents
	 * overwrites it with each pattern entry while ordering, so loadContents sets it again from
	 * currentContents afterwards.
	 */
	private int contentsType = 1;

	/**
	 * Read from pluslock_config_gauge only when the config uses a custom name, falling back to 0
	 * on a bad number. It is passed to RewardInfoDialog when the header button is clicked.
	 */
	private int gaugeValue = 0;

	/**
	 * Category of the current item when it is type 1, otherwise 0. It goes to LockerUILayout as
	 * its lock type and to lockScreenView.updateReward.
	 */
	private int contentsCategory = 0;

	private LockerUILayout contentsView;

	private ConfigModel configModel;

	/**
	 * Ordered items the user cycles through, indexed by currentIndex. filterContents clears and
	 * refills this same list object rather than replacing it.
	 */
	private ArrayList contentsList;

	/**
	 * Special (type 5) items that are not yet impressioned. They are kept out of contentsList and
	 * passed to LockerUILayout.
	 */
	private ArrayList specialContentsList;

	/**
	 * previousContents, currentContents and nextContents are the items lockScreenView shows at
	 * offsets -1, 0 and 1. With a single item, all three refer to it.
	 */
	private AdItem currentContents;

	private AdItem previousContents;

	private AdItem nextContents;

	/**
	 * Position of currentContents in contentsList. updateAdContents wraps it at both ends.
	 */
	private int currentIndex = 0;

	private Activity activity;

	private Context context;

	private PlusLockApiClient apiClient;

	private LocaleStrings stringResources;

	private TextView clockView;

	private TextView weekdayView;

	private TextView dateView;

	private TextView rewardView;

	private DateHelper dateHelper;

	private Typeface typeface;

	private int screenWidth;

	private int screenHeight;

	private LockDialogs.MessageDialog rewardDialog;

	private LockDialogs.LoadingDialog loadingDialog;

	private boolean useCustomName = false;

	/**
	 * Filled from the Auth field of a successful request 9 reply. buildAuthJson pairs it with the
	 * current contents key.
	 */
	private String authToken = "";

	/**
	 * RedirectURL from the same successful reply, later opened by openRewardTypeRedirectURL.
	 */
	private String redirectUrl = "";

	/**
	 * rewardAmount is the number shown for the current item, pendingReward is what a click on it
	 * sends through saveRewardPoint, and unlockReward is what unlockScreen sends. updateRewardView
	 * recomputes all three whenever the current item changes.
	 */
	private long rewardAmount = 0;

	/**
	 * Total shown in the titles. It is zero when capReached and otherwise equals
	 * rewardPeriodMillis.
	 */
	private long totalReward = 0;

	private long pendingReward = 0;

	private long unlockReward = 0;

	/**
	 * Keys of category 16 reward items, collected by filterContents as they are placed. initWindow
	 * creates the list before loadContents fills it, and initViews then passes it to
	 * LockScreenView.
	 */
	private ArrayList rewardContentKeys;

	/**
	 * Read from pluslock_lockscreen_ux_type with a default of 3. Types 2 and 3 parse items without
	 * reward contents. Types 0 and 2 get the reward label, and all other types get the one-time
	 * guide dialog.
	 */
	private int uxType;

	/**
	 * Registered in initWindow and unregistered in onDestroy. ACTION_TIME_TICK arrives once a
	 * minute, which keeps the clock text current without a timer.
	 */
	private BroadcastReceiver timeTickReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(Intent.ACTION_TIME_TICK)) {
				if (screenActive) {
					updateClock();
				}
			}
		}
	};

	/**
	 * The order matters: initWindow loads the config and items before initViews builds views from
	 * them, and the reward label and lock images can only be filled once both exist.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.initWindow();
		this.initViews();
		this.updateRewardView();
		this.refreshLockView();
		DebugLogger.log(this.context, this.logTag, "onCreate", 2);
	}

	@Override
	protected void onResume() {
		// Redraws the clock and reward label on return, because the time-tick receiver skips
		// updates while screenActive is false.
		super.onResume();
		DebugLogger.log(this.context, this.logTag, "onResume", 2);
		this.screenActive = true;
		this.updateClock();
		this.updateRewardView();
		if (this.lockScreenView != null) {
			this.lockScreenView.resume();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// An intent carrying pluslock_update_screen advances one item forward and pushes the new
		// previous, current and next items to lockScreenView. Any exception is swallowed, so a
		// failed refresh leaves the screen as it was.
		super.onNewIntent(intent);
		try {
			DebugLogger.log(this.context, this.logTag, "onNewIntent", 2);
			if (intent != null) {
				boolean isUpdate = intent.getBooleanExtra("pluslock_update_screen", false);
				if (isUpdate) {
					DebugLogger.log(this.context, this.logTag, "Update Lockscreen", 2);
					if (this.lockScreenView != null) {
						this.updateAdContents(true);
						if (this.getContents(1) != null) {
							this.lockScreenView.setContents(this.currentContents, 0);
						}
						if (this.getContents(2) != null) {
							this.lockScreenView.setContents(this.nextContents, 1);
						}
						if (this.getContents(0) != null) {
							this.lockScreenView.setContents(this.previousContents, -1);
						}
					}
				}
			}
		} catch (Exception e) { }
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	protected void onPause() {
		// screenActive is cleared here so that clock ticks arriving while the screen is hidden do
		// not redraw the views.
		super.onPause();
		DebugLogger.log(this.context, this.logTag, "onPause", 2);
		this.screenActive = false;
		if (this.lockScreenView != null) {
			this.lockScreenView.pause();
		}
		if (this.contentsView != null) {
			this.contentsView.pause();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		DebugLogger.log(this.context, this.logTag, "onStop", 2);
		if (this.lockScreenView != null) {
			this.lockScreenView.stop();
		}
	}

	/**
	 * super is not called, so the back key never closes the activity by itself;
	 * contentsView.handleBackKey decides what happens.
	 */
	public void onBackPressed() {
		if (this.contentsView != null) {
			this.contentsView.handleBackKey();
		}
	}

	@Override
	protected void onDestroy() {
		// Asks the receiver side to save pending rewards first, then unregisters the tick
		// receiver, dismisses the dialogs, releases both custom views, recycles the view tree and
		// shuts down ImageLoader.
		super.onDestroy();
		DebugLogger.log(this.context, this.logTag, "onDestroy", 2);
		this.savePendingRewardPoint();
		if (this.timeTickReceiver != null) {
			this.unregisterReceiver(this.timeTickReceiver);
		}
		if (this.rewardDialog != null) {
			this.rewardDialog.dismiss();
		}
		this.hideLoading();
		if (this.contentsList != null) {
			this.contentsList.clear();
		}
		if (this.contentsView != null) {
			this.contentsView.release();
		}
		if (this.lockScreenView != null) {
			this.lockScreenView.release();
		}
		if (this.rootLayout != null) {
			RecycleUtils.recursiveRecycle(this.rootLayout);
		}
		if (this.rewardDialog != null && this.rewardDialog.isShowing()) {
			this.rewardDialog.dismiss();
		}
		ImageLoader.clearMemory();
		ImageLoader.shutdown();
		// The completed-video list and the video pause time are cleared every time the activity is
		// destroyed, and the active flag set to true in initWindow goes back to false.
		PlusLockManager.clearList(this.context, "pluslock_already_complete_video_list");
		PlusLockManager.removeKey(this.context, "pluslock_video_pause_time");
		PlusLockManager.putBoolean(this.context, "pluslock_lockscreen_active", false);
		System.gc();
	}

	/**
	 * All later steps depend on state set here: context, screen metrics, uxType, the API client,
	 * string resources and the empty key list must all exist before loadContents, which runs last.
	 */
	private void initWindow() {
		this.context = this;
		// Window Flags 적용
		if (PlusLockManager.getBoolean(this.context,
			"pluslock_flag_dismiss_keyguard", false)) {
			// With pluslock_flag_dismiss_keyguard set, the window both shows over a locked screen
			// and dismisses a non-secure keyguard. Otherwise it only shows over the lock.
			this.getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
					| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		} else {
			this.getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		}
		// The hardware-acceleration window flag exists from API 11, so older devices skip it.
		if (Build.VERSION.SDK_INT >= 11) {
			this.getWindow()
				.setFlags(
					WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
					WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		}
		this.activity = this;
		plusLockActivity = this;
		this.noContents = false;
		this.totalReward = 0;
		this.rewardAmount = 0;
		this.currentIndex = 0;

		// 매니저 초기화
		PlusLockManager.initialize(this.context);
		// ScreenMetrics.init must run before the width, height and scale getters that follow.
		ScreenMetrics.init(this.activity);
		this.screenWidth = ScreenMetrics.getWidth(this.activity);
		this.screenHeight = ScreenMetrics.getHeight(this.activity);
		this.scaleX = ScreenMetrics.getScaleX();
		this.scaleY = ScreenMetrics.getScaleY();
		this.uxType = (int) PlusLockManager.getLong(this.context,
			"pluslock_lockscreen_ux_type", 3L);
		// 네트워크/기기 식별 초기화
		this.apiClient = new PlusLockApiClient(this.context);
		IdentityUtils.getInstance(this.context);
		ImageLoader.init(this.context);
		this.stringResources = LocaleStrings
			.getInstance(this.context);
		// 리워드 콘텐츠 키 목록
		this.rewardContentKeys = new ArrayList();
		// 시간 변경 브로드캐스트 등록
		IntentFilter timeFilter = new IntentFilter();
		timeFilter.addAction(Intent.ACTION_TIME_TICK);
		// The receiver stays registered for the life of the activity and is unregistered only in
		// onDestroy.
		this.registerReceiver(this.timeTickReceiver, timeFilter);
		// 폰트 설정
		this.typeface = Typeface.create("sans-serif-light",
			Typeface.NORMAL);
		// If Typeface.create returns null, the code falls back to SANS_SERIF so styleText always
		// has a face to apply.
		if (this.typeface == null) {
			this.typeface = Typeface.SANS_SERIF;
		}
		// 저장 값 초기화
		PlusLockManager.putString(this.context, "pluslock_redirect_url",
			"");
		// Clears the redirect, search and featured-app URLs and marks the lock screen active, so
		// values left by an earlier session are not reused. openRedirectURL writes
		// pluslock_redirect_url again when the keyguard is locked.
		PlusLockManager.putString(this.context, "pluslock_search_url", "");
		PlusLockManager.putString(this.context,
			"pluslock_featured_app_url", "");
		PlusLockManager.putBoolean(this.context,
			"pluslock_default_browser", false);
		PlusLockManager.putBoolean(this.context,
			"pluslock_lockscreen_active", true);
		PlusLockManager.putBoolean(this.context,
			"pluslock_lockscreen_full_video_mode", false);
		// 콘텐츠 로드
		this.loadContents();
	}

	/**
	 * Builds four stacked layers inside one FrameLayout: the full-screen lock images, a top
	 * header, the full-screen slide layer, then extras that depend on uxType. Later children draw
	 * on top, so the header and the slide layer sit above the images.
	 */
	private void initViews() {
		// ── Layer 0: 전체 화면 루트 ──
		this.rootLayout = new FrameLayout(this.context);
		this.rootLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		setContentView(this.rootLayout);
		// ── Layer 1: 잠금/광고 이미지 뷰 (배경) ──
		String contentsTitle = "";
		if (this.configModel != null) {
			contentsTitle = this.configModel.getRewardName();
		}
		this.lockScreenView = new LockScreenView(this.context, this.screenWidth, this.screenHeight, this.scaleX, this.scaleY, contentsTitle, this.rewardContentKeys, this.uxType);
		this.lockScreenView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		this.rootLayout.addView(this.lockScreenView);
		// ── Layer 2: 헤더 (시계 + 정보 버튼) ──
		this.headerView = new LockMenuItemView(this.context, this.uxType, this.scaleX, this.scaleY);
		// The header height of 143 and the margins of 42 and 16 are design units multiplied by the
		// screen scale.
		FrameLayout.LayoutParams headerParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (int) (143.0 * this.scaleY));
		this.headerView.setGravity(Gravity.CENTER);
		headerParams.gravity = Gravity.TOP;
		headerParams.leftMargin = (int) (42.0 * this.scaleX);
		headerParams.rightMargin = (int) (16.0 * this.scaleX);
		this.headerView.setLayoutParams(headerParams);
		// The header's children are found by fixed integer ids. clockView, weekdayView and
		// dateView must resolve, because updateClock passes them straight to styleText.
		this.clockView = (TextView) this.headerView.findViewById(0);
		this.weekdayView = (TextView) this.headerView.findViewById(1);
		this.dateView = (TextView) this.headerView.findViewById(2);
		ImageView closeBtn = (ImageView) this.headerView.findViewById(4);
		if (this.configModel != null) {
			this.useCustomName = this.configModel.isUseCustomName();
		}
		closeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens RewardInfoDialog with the custom-name flag, the gauge value and the
				// configured reward name, all read when the button is clicked.
				new RewardInfoDialog(PlusLockActivity.this.context, 16973840, PlusLockActivity.this.useCustomName, PlusLockActivity.this.gaugeValue, PlusLockActivity.this.configModel.getRewardName()).show();
			}
		});
		this.rootLayout.addView(this.headerView);
		// ── Layer 3: 슬라이드 컨텐츠 뷰 ──
		this.contentsView = new LockerUILayout(this.context, this.contentsCategory, this.screenWidth, this.scaleX, this.scaleY, this.specialContentsList, this.uxType);
		FrameLayout.LayoutParams contentsViewParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		this.contentsView.setLayoutParams(contentsViewParams);
		this.rootLayout.addView(this.contentsView);
		// ── Layer 4: UX 타입별 추가 처리 ──
		if (this.uxType == 0 || this.uxType == 2) {
			// Only ux types 0 and 2 show the reward label. Its nine-patch background comes from
			// the xxhdpi asset when the density name contains xxhdpi, and from the default asset
			// otherwise. If loading fails, the label keeps its default background.
			this.rewardView = (TextView) this.contentsView.findViewById(4);
			Bitmap rewardBg = null;
			NinePatchDrawable rewardBgDrawable;
			try {
				if (ResourceUtil.getDensityName(this.getResources()).contains("xxhdpi")) {
					rewardBg = ImageCache.loadBitmap(this.context, ImageCache.ResourcePaths.pointBoxXxhdpi, 0, 0, false);
				} else {
					rewardBg = ImageCache.loadBitmap(this.context, ImageCache.ResourcePaths.pointBox, 0, 0, false);
				}
				rewardBgDrawable = ResourceUtil.createNinePatch(this.getResources(), rewardBg);
				rewardBgDrawable.setTargetDensity(this.getResources().getDisplayMetrics());
				this.rewardView.setBackgroundDrawable(rewardBgDrawable);
			} catch (Exception e) { }
		} else {
			// Other ux types instead show the usage guide once. The post runs after layout, and
			// the shown flag is stored only when the dialog is dismissed.
			this.rootLayout.post(new Runnable() {
				@Override
				public void run() {
					boolean isShowDialog = PlusLockManager
						.getBoolean(PlusLockActivity.this.context,
							"pluslock_lockscreen_guide_dialog_show", false);
					if (!isShowDialog) {
						PlusLockUseGuideDialog dialog = new PlusLockUseGuideDialog(PlusLockActivity.this.context, LockDialogs.getDialogTheme(PlusLockActivity.this.context));
						dialog.setCancelable(true);
						dialog.show();
						dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface dialog) {
								PlusLockManager.putBoolean(
									PlusLockActivity.this.context,
									"pluslock_lockscreen_guide_dialog_show", true);
							}
						});
					}
				}
			});
		}
	}

	/**
	 * Reads the hourly cap, then builds contentsList from two cached JSON strings: the full model
	 * supplies the config and its contents, and the non-reward model adds its Contents array. If
	 * both strings are empty, it broadcasts a delayed config request and finishes at once. After
	 * ordering, the first item becomes current, the last becomes previous and the second becomes
	 * next, and the current item's impression is reported.
	 */
	private void loadContents() {
		try {
			// A value that does not parse throws to the outer catch, which sets noContents.
			// Example: a stored cap of "5" with a current count of "6" sets capReached.
			this.maxPerHour = Integer.parseInt(PlusLockManager.getString(this.context, "pluslock_cph", "0"));
			this.rewardPeriodMillis = Long.parseLong(PlusLockManager.getString(this.context, "pluslock_rpl", "0"));
			this.currentPerHour = Integer.parseInt(PlusLockManager.getString(this.context, "pluslock_current_cph", "1"));
			if (this.currentPerHour > this.maxPerHour) {
				this.capReached = true;
			}
			String modelJSON = PlusLockManager.getCachedString(this.context, "pluslock_all_info_model", "");
			String noRewardContentsString = PlusLockManager.getCachedString(this.context, "pluslock_non_reward_info_model", "");
			// Only when both caches are empty does it finish immediately. The delayed request asks
			// for the config to be fetched again, and the return skips the validity check below.
			if ((modelJSON == null || modelJSON.length() <= 0) && (noRewardContentsString == null || noRewardContentsString.length() <= 0)) {
				this.noContents = true;
				this.contentsCategory = 0;
				Intent intent = new Intent();
				intent.putExtra("delay", true);
				intent.setAction(PlusLockConstants.ACTION_REQUEST_CONFIG);
				intent.setPackage(this.getPackageName());
				this.sendBroadcast(intent);
				this.finish();
				return;
			}
			if (modelJSON != null && modelJSON.length() > 0) {
				this.configModel = ResultParser.parseConfig(modelJSON);
				if (this.configModel.isUseCustomName()) {
					String gaugeGetValue = PlusLockManager.getString(this.context, "pluslock_config_gauge", "0");
					try {
						this.gaugeValue = Integer.parseInt(gaugeGetValue);
					} catch (NumberFormatException e1) {
						this.gaugeValue = 0;
					}
				}
				boolean hasRewardContents = true;
				// ux types 2 and 3 parse items without reward contents. The same rule is applied
				// again below for the non-reward source.
				if (this.uxType == 2 || this.uxType == 3) {
					hasRewardContents = false;
				}
				contentsList = ResultParser.parseContentsList(this.context, this.configModel.getContentsJson(), hasRewardContents);
			} else {
				this.configModel = ResultParser.parseConfig(noRewardContentsString);
				if (this.configModel.isUseCustomName()) {
					String gaugeGetValue = PlusLockManager.getString(this.context, "pluslock_config_gauge", "0");
					try {
						this.gaugeValue = Integer.parseInt(gaugeGetValue);
					} catch (NumberFormatException e1) {
						this.gaugeValue = 0;
					}
				}
			}
			// When only the non-reward model exists, configModel came from it and contentsList is
			// still null here, so this block supplies all the items. A failure inside this block
			// is ignored and leaves the list as it was.
			try {
				boolean hasRewardContents = true;
				if (this.uxType == 2 || this.uxType == 3) {
					hasRewardContents = false;
				}
				String jsonInfo = ResultParser.getJsonValue(noRewardContentsString, "Contents");
				ArrayList tmpList = ResultParser.parseContentsList(this.context, jsonInfo, hasRewardContents);
				if (tmpList != null && tmpList.size() > 0) {
					if (this.contentsList != null && this.contentsList.size() > 0) {
						this.contentsList.addAll(tmpList);
					} else {
						this.contentsList = tmpList;
					}
				}
			} catch (Exception e2) { }
			// 컨텐츠 타입 분류 처리
			filterContents();
			// With one item, that item fills previous, current and next. With two or more,
			// previous wraps to the last item: for A, B, C the screen starts on A, with C before
			// it and B after it.
			if (this.contentsList != null && this.contentsList.size() == 1) {
				this.previousContents = (AdItem) this.contentsList.get(0);
				this.currentContents = (AdItem) this.contentsList.get(0);
				this.nextContents = (AdItem) this.contentsList.get(0);
				this.contentsType = this.currentContents.getType();
				if (this.contentsType == 1) {
					this.contentsCategory = this.currentContents.getCategory();
				}
				// 광고 항목 노출 카운팅 URL 호출
				clickImpressionURL();
			} else if (this.contentsList != null && this.contentsList.size() > 1) {
				this.previousContents = (AdItem) this.contentsList
					.get(this.contentsList.size() - 1);
				this.currentContents = (AdItem) this.contentsList.get(0);
				this.nextContents = (AdItem) this.contentsList.get(1);
				this.contentsType = this.currentContents.getType();
				if (this.contentsType == 1) {
					this.contentsCategory = this.currentContents.getCategory();
				}
				// 광고 항목 노출 카운팅 URL 호출
				clickImpressionURL();
			} else {
				// An empty list after ordering, e.g. when every item was already impressioned,
				// sets noContents but does not finish, so the screen still opens with no items.
				this.noContents = true;
				this.contentsCategory = 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
			this.noContents = true;
			this.contentsCategory = 0;
		}
		// Reached on every path except the early finish. When isValidPeriod returns true, a
		// delayed config request is broadcast.
		if (this.isValidPeriod()) {
			Intent intent = new Intent();
			intent.putExtra("delay", true);
			intent.setAction(PlusLockConstants.ACTION_REQUEST_CONFIG);
			intent.setPackage(this.getPackageName());
			this.sendBroadcast(intent);
		}
		// Runs after ordering, so only type 3 items that are still in contentsList can post a
		// notification.
		this.showInHousePushes();
	}

	/**
	 * Splits contentsList into per-type queues, then rebuilds it by the config's display pattern.
	 * Type 2 items already in the non-reward impression list and type 1, 4 and 5 items already in
	 * the impression list are dropped, type 3 items are always kept, and items of any other type
	 * are dropped. Type 5 items go to specialContentsList and never enter the ordered list. Each
	 * queue is shuffled after every add, so the order within a type is random.
	 */
	private void filterContents() {
		ArrayList rewardTypeList = new ArrayList();
		ArrayList nonRewardTypeList = new ArrayList();
		ArrayList inHouseTypeList = new ArrayList();
		ArrayList articleTypeList = new ArrayList();
		if (this.specialContentsList == null) {
			this.specialContentsList = new ArrayList();
		}
		// The pattern is a comma-separated string such as "1,2,1". A non-numeric entry makes
		// parseInt throw inside the try, and the catch leaves contentsList unchanged.
		String displayPattern = this.configModel.getDisplayPattern();
		String[] displayPatternArray = displayPattern.split(",");
		try {
			for (int i = 0; i < this.contentsList.size(); i++) {
				if (((AdItem) this.contentsList.get(i)).getType() == 2) {
					boolean isImpressioned = PlusLockManager.containsInList(this.context, "pluslock_non_reward_impression_contents_key_list", ((AdItem) this.contentsList.get(i)).getContentsKey());
					if (!isImpressioned) {
						nonRewardTypeList.add((AdItem) this.contentsList.get(i));
						Collections.shuffle(nonRewardTypeList);
					}
				} else if (((AdItem) this.contentsList.get(i)).getType() == 3) {
					inHouseTypeList.add((AdItem) this.contentsList.get(i));
					Collections.shuffle(inHouseTypeList);
				} else {
					boolean isImpressioned = PlusLockManager.containsInList(this.context, "pluslock_impression_contents_key_list", ((AdItem) this.contentsList.get(i)).getContentsKey());
					if (!isImpressioned) {
						if (((AdItem) this.contentsList.get(i)).getType() == 1) {
							rewardTypeList.add((AdItem) this.contentsList.get(i));
							Collections.shuffle(rewardTypeList);
						} else if (((AdItem) this.contentsList.get(i)).getType() == 4) {
							articleTypeList.add((AdItem) this.contentsList.get(i));
							Collections.shuffle(articleTypeList);
						} else if (((AdItem) this.contentsList.get(i)).getType() == 5) {
							specialContentsList.add((AdItem) this.contentsList.get(i));
						}
					}
				}
			}
			// A flag is set when its queue starts empty, or later when the pattern asks for that
			// type and finds the queue empty.
			boolean rewardListProcessDone = false;
			boolean nonRewardListProcessDone = false;
			boolean inHouseListProcessDone = false;
			boolean articleListProcessDone = false;
			ArrayList tmpList = new ArrayList();
			if (rewardTypeList == null || rewardTypeList.size() == 0) {
				rewardListProcessDone = true;
			}
			if (nonRewardTypeList == null || nonRewardTypeList.size() == 0) {
				nonRewardListProcessDone = true;
			}
			if (inHouseTypeList == null || inHouseTypeList.size() == 0) {
				inHouseListProcessDone = true;
			}
			if (articleTypeList == null || articleTypeList.size() == 0) {
				articleListProcessDone = true;
			}
			int patternArrayIndex = 0;
			// The pattern is a comma-separated list of types, cycled from the start, and each turn
			// takes the head of that type's list. For example, pattern "1,1,2" with reward items
			// R1, R2, R3 and non-reward item N1 gives R1, R2, N1, R3. The loop stops once all
			// four flags are set, or once a whole pass of the pattern adds nothing, so a type that
			// the pattern leaves out is left out of the list.
			int passStartSize = 0;
			do {
				// Checked before reading the pattern, so an index past the end starts a new pass.
				// The first pass is compared against 0, so a pattern that places nothing at all,
				// e.g. one naming only types outside 1 to 4, stops after one pass.
				if (patternArrayIndex >= displayPatternArray.length) {
					if (tmpList.size() == passStartSize) {
						break;
					}
					passStartSize = tmpList.size();
					patternArrayIndex = 0;
				}
				this.contentsType = Integer
					.parseInt(displayPatternArray[patternArrayIndex]);
				if (this.contentsType == 1) {
					if (rewardTypeList != null && rewardTypeList.size() > 0) {
						try {
							tmpList.add((AdItem) rewardTypeList
								.get(0));
							// Category 16 reward items also record their key in rewardContentKeys
							// as they are placed. If reading the category throws, the item is
							// still placed, and the head of the queue is removed either way.
							if (((AdItem) rewardTypeList.get(0))
								.getCategory() == 16) {
								this.rewardContentKeys
									.add(((AdItem) rewardTypeList
										.get(0)).getContentsKey());
							}
						} catch (Exception e) { }
						rewardTypeList.remove(0);
					} else {
						rewardListProcessDone = true;
					}
				} else if (this.contentsType == 2) {
					if (nonRewardTypeList != null
						&& nonRewardTypeList.size() > 0) {
						tmpList.add((AdItem) nonRewardTypeList
							.get(0));
						nonRewardTypeList.remove(0);
					} else {
						nonRewardListProcessDone = true;
					}
				} else if (this.contentsType == 3) {
					if (inHouseTypeList != null && inHouseTypeList.size() > 0) {
						tmpList.add((AdItem) inHouseTypeList
							.get(0));
						inHouseTypeList.remove(0);
					} else {
						inHouseListProcessDone = true;
					}
				} else if (this.contentsType == 4) {
					if (articleTypeList != null && articleTypeList.size() > 0) {
						tmpList.add((AdItem) articleTypeList
							.get(0));
						articleTypeList.remove(0);
					} else {
						articleListProcessDone = true;
					}
				}
				patternArrayIndex++;
			} while (!(rewardListProcessDone && nonRewardListProcessDone
				&& inHouseListProcessDone && articleListProcessDone));
			// Reached only when the loop ends without an exception. The list object is kept and
			// its contents are replaced by the ordered items.
			if (tmpList != null) {
				this.contentsList.clear();
				this.contentsList.addAll(tmpList);
			}
			// for check debug log
			if (this.contentsList != null) {
				// Logs each placed item's index and title so the final order can be checked.
				for (int i = 0; i < this.contentsList.size(); i++) {
					if (this.contentsList.get(i) != null) {
						DebugLogger.log(this.context, this.logTag,
							"index : " + i + ", Title : "
								+ ((AdItem) this.contentsList.get(i)).getTitle(), 2);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Moves currentIndex one step forward or back with wrap-around and recomputes its neighbours.
	 * For a list of 3 at index 2, a forward step gives index 0 with previous 2 and next 1; a back
	 * step from 0 gives index 2 with previous 1 and next 0. With one item, all three indexes are
	 * 0. Afterwards it reports the impression, updates the slide layer's lock type and redraws the
	 * reward label.
	 */
	public void updateAdContents(boolean isNextAction) {
		// Returns before contentsList is touched, since that list can be null or empty whenever
		// noContents is set.
		if (this.noContents) {
			return;
		}
		int indexOfPrev = 0;
		int indexOfNext = 0;
		if (isNextAction) {
			this.currentIndex++;
			if (this.currentIndex > this.contentsList.size() - 1) {
				this.currentIndex = 0;
			}
			indexOfPrev = this.currentIndex - 1;
			indexOfNext = this.currentIndex + 1;
			if (indexOfPrev < 0) {
				indexOfPrev = this.contentsList.size() - 1;
			}
			if (indexOfNext > this.contentsList.size() - 1) {
				indexOfNext = 0;
			}
		} else {
			this.currentIndex--;
			if (this.currentIndex < 0) {
				this.currentIndex = this.contentsList.size() - 1;
			}
			indexOfPrev = this.currentIndex - 1;
			indexOfNext = this.currentIndex + 1;
			if (indexOfPrev < 0) {
				indexOfPrev = this.contentsList.size() - 1;
			}
			if (indexOfNext > this.contentsList.size() - 1) {
				indexOfNext = 0;
			}
		}
		this.previousContents = (AdItem) this.contentsList
			.get(indexOfPrev);
		this.currentContents = (AdItem) this.contentsList
			.get(this.currentIndex);
		this.nextContents = (AdItem) this.contentsList
			.get(indexOfNext);
		this.contentsType = this.currentContents.getType();
		// Only reward items (type 1) carry a category here. Every other type resets it to 0, which
		// LockerUILayout then receives.
		if (this.contentsType == 1) {
			this.contentsCategory = this.currentContents.getCategory();
		} else {
			this.contentsCategory = 0;
		}
		// 광고 항목 노출 카운팅 URL 호출
		clickImpressionURL();
		if (this.contentsView != null) {
			this.contentsView.setLockType(this.contentsCategory);
		}
		this.updateRewardView();
		DebugLogger.log(this.context, this.logTag, "currentContents Title : "
			+ this.currentContents.getTitle(), 2);
	}

	/**
	 * 0 gives previous, 1 gives current, and any other value gives next; onNewIntent uses 2 for
	 * next.
	 */
	public AdItem getContents(int itemIndex) {
		AdItem contentsItem = null;
		if (itemIndex == 0) {
			contentsItem = this.previousContents;
		} else if (itemIndex == 1) {
			contentsItem = this.currentContents;
		} else {
			contentsItem = this.nextContents;
		}
		return contentsItem;
	}

	/**
	 * Formats the stored validity time and the current time with DateHelper and asks isBefore
	 * whether the validity date comes before the current date. The result starts as true, so any
	 * exception still returns true and triggers a config request.
	 */
	private boolean isValidPeriod() {
		boolean isValidPeriod = true;
		try {
			long validGetTimeMillis = PlusLockManager.getLong(this.context, "pluslock_validate_time_millis", 0L);
			long currentTimeMillis = DateHelper.getInstance().getCurrentTimeMillis();
			String validDateString = DateHelper.getInstance().formatDate(validGetTimeMillis);
			String currentDateString = DateHelper.getInstance().formatDate(currentTimeMillis);
			DebugLogger.log(this.context, this.logTag, "configValidDate : " + validDateString, 2);
			DebugLogger.log(this.context, this.logTag, "currentDate : " + currentDateString, 2);
			isValidPeriod = DateHelper.getInstance().isBefore(validDateString, currentDateString);
		} catch (Exception e) { }
		return isValidPeriod;
	}

	/**
	 * Calendar.HOUR is the 12-hour field, where noon and midnight read 0, so 0 is shown as 12:
	 * 00:05 displays as 12:05 and 13:07 as 01:07. The weekday, month, day and AM/PM text come from
	 * DateHelper.
	 */
	private void updateClock() {
		this.dateHelper = DateHelper.getInstance();
		Calendar nowCal = Calendar.getInstance();
		nowCal.setTime(new Date());
		Integer hour = nowCal.get(Calendar.HOUR);
		if (hour == 0) {
			hour = 12;
		}
		Integer min = nowCal.get(Calendar.MINUTE);
		styleText(this.clockView, 92, false,
			String.format("%02d:%02d", hour, min), "#ffffff");
		styleText(this.weekdayView, 30, false,
			this.dateHelper.getDayOfWeek(), "#ffffff");
		styleText(this.dateView, 30, false, this.dateHelper.getMonth() + "."
			+ this.dateHelper.getDay() + " " + this.dateHelper.getAmPm(), "#ffffff");
	}

	/**
	 * Recomputes the reward figures for the current item and pushes them to the reward label, to
	 * lockScreenView and to LockerUILayout.instance. rewardAmount depends on contentsType: type 1
	 * shows its own reward, type 3 shows it only until its key is in the impression list, type 4
	 * shows nothing, and a rewardable type 2 item shows its reward plus rewardPeriodMillis unless
	 * capReached. Only type 2 ever sets pendingReward.
	 */
	private void updateRewardView() {
		String contentsTitle = "";
		String contentsType = "";
		// With no content, only the hidden label and an empty reward line are pushed.
		// contentsTitle and contentsType stay empty, and totalReward and rewardAmount keep
		// whatever they already hold.
		if (this.noContents) {
			if (this.rewardView != null) {
				this.rewardView.setVisibility(View.INVISIBLE);
			}
			if (LockerUILayout.instance != null) {
				LockerUILayout.instance.setRewardInfo(true, false, false, 0f, 0, "");
			}
		} else {
			// Category 16 hides the label and clears the slide layer's reward line. Any other
			// category makes the label visible again.
			if (this.currentContents.getCategory() == 16) {
				if (this.rewardView != null) {
					this.rewardView.setVisibility(View.INVISIBLE);
				}
				if (LockerUILayout.instance != null) {
					LockerUILayout.instance.setRewardInfo(true, false, false, 0f, 0, "");
				}
			} else {
				if (this.rewardView != null) {
					this.rewardView.setVisibility(View.VISIBLE);
				}
			}
			if (this.contentsType == 1) {
				this.rewardAmount = this.currentContents.getReward();
				this.pendingReward = 0;
			} else if (this.contentsType == 3) {
				boolean isImpressioned = PlusLockManager.containsInList(this.context, "pluslock_impression_contents_key_list", this.currentContents.getContentsKey());
				if (!isImpressioned) {
					this.rewardAmount = this.currentContents.getReward();
				} else {
					this.rewardAmount = 0;
				}
				this.pendingReward = 0;
			} else if (this.contentsType == 4) {
				this.rewardAmount = 0;
				this.pendingReward = 0;
			} else if (this.contentsType == 2) {
				// Example: a rewardable type 2 item with reward 3 and rewardPeriodMillis 2 gives
				// rewardAmount and pendingReward of 5 when not capped, and 0 for both when
				// capReached.
				if (this.currentContents.isRewardable()) {
					if (this.capReached) {
						this.rewardAmount = 0;
						this.pendingReward = 0;
					} else {
						this.rewardAmount = this.currentContents.getReward()
							+ this.rewardPeriodMillis;
						this.pendingReward = this.currentContents.getReward()
							+ this.rewardPeriodMillis;
					}
				} else {
					this.rewardAmount = 0;
					this.pendingReward = 0;
				}
			}
			// totalReward and unlockReward both take rewardPeriodMillis unless capReached. When
			// the value is 0, the slide layer gets an empty reward line.
			if (this.capReached) {
				this.totalReward = 0;
				this.unlockReward = 0;
			} else {
				this.totalReward = this.rewardPeriodMillis;
				this.unlockReward = this.rewardPeriodMillis;
			}
			if (this.totalReward == 0) {
				if (LockerUILayout.instance != null) {
					LockerUILayout.instance.setRewardInfo(true, false, false, 0f, 0, "");
				}
			} else {
				if (this.useCustomName) {
					if (LockerUILayout.instance != null) {
						LockerUILayout.instance.setRewardInfo(true, false, false, 0f, this.totalReward, this.stringResources.gaugeUnitName);
					}
					contentsTitle = this.stringResources.gaugeUnitName;
				} else {
					if (LockerUILayout.instance != null) {
						LockerUILayout.instance.setRewardInfo(true, false, false, 0f, this.totalReward, this.configModel.getRewardName());
					}
					contentsTitle = this.configModel.getRewardName();
				}
			}
			// Types 1, 3 and 4 always put the configured reward name on a second line. Type 2 puts
			// the gauge unit name inline when custom names are on. For example, 5 with the
			// configured name renders as "5", a line break, then the name.
			if (this.rewardView != null) {
				if (!(this.rewardAmount == 0)) {
					if (this.contentsType == 1
						|| this.contentsType == 3
						|| this.contentsType == 4) {
						styleText(this.rewardView, 28, false,
							this.rewardAmount + "\n"
								+ this.configModel.getRewardName(), "#ffffff");
						contentsType = this.configModel.getRewardName();
					} else {
						if (this.useCustomName) {
							styleText(this.rewardView, 28, false,
								this.rewardAmount + this.stringResources.gaugeUnitName, "#ffffff");
							contentsType = this.stringResources.gaugeUnitName;
						} else {
							styleText(this.rewardView, 28, false,
								this.rewardAmount + "\n"
									+ this.configModel.getRewardName(), "#ffffff");
							contentsType = this.configModel.getRewardName();
						}
					}
					// Fades the label in over 200 ms by driving setAlpha from the animation's
					// interpolated time. setAlpha needs API 11, so older devices just make the
					// label visible.
					if (this.currentContents.getCategory() != 16) {
						if (Build.VERSION.SDK_INT >= 11) {
							Animation anim = new Animation() {
								@Override
								protected void applyTransformation(
									float interpolatedTime, Transformation t) {
									PlusLockActivity.this.rewardView.setAlpha(interpolatedTime);
								}

								@Override
								public boolean willChangeBounds() {
									return true;
								}
							};
							anim.setDuration(200);
							this.rewardView.setAlpha(0.0f);
							anim.setInterpolator(new AccelerateInterpolator());
							this.rewardView.startAnimation(anim);
							this.rewardView.setVisibility(View.VISIBLE);
						} else {
							this.rewardView.setVisibility(View.VISIBLE);
						}
					}
				} else {
					this.rewardView.setVisibility(View.GONE);
				}
				// Padding of 15 at the sides and 26 at the bottom, in design units multiplied by
				// the scale, is applied whether the label is shown or hidden.
				this.rewardView.setPadding((int) (15.0 * this.scaleX), 0,
					(int) (15.0 * this.scaleX), (int) (26.0 * this.scaleY));
			} else {
				// Without a reward label, i.e. ux types other than 0 and 2, only the unit name is
				// worked out, for the titles passed below.
				if (this.contentsType == 1
					|| this.contentsType == 3
					|| this.contentsType == 4) {
					contentsType = this.configModel.getRewardName();
				} else {
					if (this.useCustomName) {
						contentsType = this.stringResources.gaugeUnitName;
					} else {
						contentsType = this.configModel.getRewardName();
					}
				}
			}
		}
		// These two updates run on every path through the method, including no content, so both
		// views receive the latest totals and titles.
		if (this.lockScreenView != null) {
			this.lockScreenView.updateReward(false, this.contentsCategory,
				this.totalReward, this.rewardAmount, contentsTitle,
				contentsType);
		}
		if (LockerUILayout.instance != null) {
			LockerUILayout.instance.updateTitleText(this.totalReward, contentsTitle, this.rewardAmount, contentsType, false);
		}
	}

	/**
	 * Resets lockScreenView and hands it the three items at offsets 0, -1 and 1. With no content,
	 * all three slots get null. Items without an image URL are skipped, leaving that slot as reset
	 * left it. Exceptions are swallowed.
	 */
	private void refreshLockView() {
		try {
			if (this.lockScreenView != null) {
				this.lockScreenView.reset();
				if (this.noContents) {
					this.lockScreenView.setContents(null, 0);
					this.lockScreenView.setContents(null, -1);
					this.lockScreenView.setContents(null, 1);
				} else {
					if (this.currentContents != null
						&& this.currentContents.getImageUrl() != null) {
						this.lockScreenView.setContents(this.currentContents, 0);
					}
					if (this.previousContents != null
						&& this.previousContents.getImageUrl() != null) {
						this.lockScreenView.setContents(this.previousContents, -1);
					}
					if (this.nextContents != null
						&& this.nextContents.getImageUrl() != null) {
						this.lockScreenView.setContents(this.nextContents, 1);
					}
				}
			}
		} catch (Exception e) { }
	}

	/**
	 * Sizes are design pixels multiplied by scaleY and truncated, e.g. 92 at scaleY 0.75 gives 69
	 * px. Null or empty text leaves the view's current text in place, and colorHex must be a
	 * format Color.parseColor accepts.
	 */
	private void styleText(TextView view, int size, boolean isBold, String contents, String colorHex) {
		view.setTextSize(TypedValue.COMPLEX_UNIT_PX,
			(int) (size * this.scaleY));
		if (contents != null && contents.length() > 0) {
			view.setText(contents);
		}
		if (this.typeface != null) {
			if (isBold) {
				view.setTypeface(this.typeface, Typeface.BOLD);
			} else {
				view.setTypeface(this.typeface);
			}
		}
		if (colorHex != null) {
			view.setTextColor(Color.parseColor(colorHex));
		}
	}

	/**
	 * For each type 3 item whose push end time is still ahead, posts a notification once per
	 * validity value. The last value shown is stored under pluslock_impress_inhouse_push_key:
	 * followed by the contents key, so the same item with the same ticks posts only once, and a
	 * changed ticks value posts again. The landing is the redirect URL for in-house type 3 and the
	 * deep link otherwise.
	 */
	private void showInHousePushes() {
		try {
			if (this.contentsList != null) {
				for (int i = 0; i < this.contentsList.size(); i++) {
					if (((AdItem) this.contentsList.get(i)).getType() == 3) {
						boolean isGet = isPushTimeValid(((AdItem) this.contentsList.get(i)).getPushValidTicks());
						if (isGet) {
							String contentsKey = ((AdItem) this.contentsList.get(i)).getContentsKey();
							long validDateTicks = ((AdItem) this.contentsList.get(i)).getPushValidTicks();
							String inHousePushTitle = ((AdItem) this.contentsList.get(i)).getPushTitle();
							String inHousePushMessage = ((AdItem) this.contentsList.get(i)).getPushMessage();
							String inHouseLandingValue = "";
							int inHouseType = ((AdItem) this.contentsList.get(i)).getInHouseType();
							if (inHouseType == 3) {
								inHouseLandingValue = ((AdItem) this.contentsList.get(i)).getRedirectUrl();
							} else {
								inHouseLandingValue = ((AdItem) this.contentsList.get(i)).getDeepLink();
							}
							// The stored value is the ticks as a decimal string, so ticks of 1234
							// are stored as "1234". A match means this push was already shown.
							String cachedValidData = PlusLockManager.getString(this.context, "pluslock_impress_inhouse_push_key:" + contentsKey, "");
							if (cachedValidData != null && cachedValidData.length() > 0) {
								if (cachedValidData.equalsIgnoreCase(validDateTicks + "")) {
									DebugLogger.log(this.context, this.logTag, "already push showed", 2);
								} else {
									DebugLogger.log(this.context, this.logTag, "refresh inhouse push", 2);
									PlusLockManager.putString(this.context, "pluslock_impress_inhouse_push_key:" + contentsKey, validDateTicks + "");
									// From API 11 the Notification.Builder path is used; older
									// devices use the constructor-based path.
									if (Build.VERSION.SDK_INT >= 11) {
										showNotification(contentsKey, inHousePushTitle, inHousePushMessage, inHouseLandingValue, inHouseType);
									} else {
										showPreNotification(contentsKey, inHousePushTitle, inHousePushMessage, inHouseLandingValue, inHouseType);
									}
								}
							} else {
								DebugLogger.log(this.context, this.logTag, "show inhouse push", 2);
								PlusLockManager.putString(this.context, "pluslock_impress_inhouse_push_key:" + contentsKey, validDateTicks + "");
								if (Build.VERSION.SDK_INT >= 11) {
									showNotification(contentsKey, inHousePushTitle, inHousePushMessage, inHouseLandingValue, inHouseType);
								} else {
									showPreNotification(contentsKey, inHousePushTitle, inHousePushMessage, inHouseLandingValue, inHouseType);
								}
							}
						}
					}
				}
			}
		} catch (Exception e) { }
	}

	/**
	 * Ticks of zero or less mean no push is wanted. Otherwise the ticks are converted to millis
	 * and both times are compared as formatted dates, so a push is wanted while the current date
	 * is before the end date. Any exception leaves the default of true.
	 */
	private boolean isPushTimeValid(long validDateTimeTicks) {
		boolean isNeedToShowPush = true;
		try {
			if (validDateTimeTicks <= 0) {
				DebugLogger.log(this.context, this.logTag, "validDateTimeTicks : " + validDateTimeTicks, 2);
				isNeedToShowPush = false;
			} else {
				long validGetTimeMillis = DateHelper.getInstance().ticksToMillis(validDateTimeTicks);
				long currentTimeMillis = DateHelper.getInstance().getCurrentTimeMillis();
				String inHousePushValidDate = DateHelper.getInstance().formatDate(validGetTimeMillis);
				String currentDateString = DateHelper.getInstance().formatDate(currentTimeMillis);
				DebugLogger.log(this.context, this.logTag, "inHousePushValidDate : " + inHousePushValidDate, 2);
				DebugLogger.log(this.context, this.logTag, "currentDate : " + currentDateString, 2);
				isNeedToShowPush = DateHelper.getInstance().isBefore(currentDateString, inHousePushValidDate);
			}
			DebugLogger.log(this.context, this.logTag, "isNeedToShowPush update : " + isNeedToShowPush, 2);
		} catch (Exception e) { }
		return isNeedToShowPush;
	}

	/**
	 * Creates a new dialog on every call and keeps only the latest reference, which is the one
	 * hideLoading dismisses.
	 */
	private void showLoading() {
		this.loadingDialog = new LockDialogs.LoadingDialog(this.context, 16973840, true);
		this.loadingDialog.show();
	}

	private void hideLoading() {
		if (this.loadingDialog != null) {
			this.loadingDialog.dismiss();
		}
	}

	/**
	 * Produces a JSON string holding authToken under "auth" and the current item's key under
	 * "contentsKey". handleRewardResponse stores it per package name for category 7 items.
	 */
	private String buildAuthJson() {
		JSONObject authJson = new JSONObject();
		try {
			authJson.put("auth", this.authToken);
			authJson.put("contentsKey", this.currentContents.getContentsKey());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return authJson.toString();
	}

	@TargetApi(10)
	private void showPreNotification(String contentsKey, String title, String sendMsg, String linkURL, int inHouseType) {
		PendingIntent contentIntent = null;
		Notification notification = null;
		try {
			Intent pendingIntent = new Intent(this.context, IgawPlusLockReceiver.class);
			pendingIntent.setAction(PlusLockConstants.ACTION_INHOUSE_PUSH_CLICK);
			pendingIntent.putExtra("inHouseType", inHouseType);
			pendingIntent.putExtra("url", linkURL + "");
			// FLAG_UPDATE_CURRENT makes a repeat post for the same request code refresh the extras
			// of the existing PendingIntent.
			contentIntent = PendingIntent.getBroadcast(this.context.getApplicationContext(), Integer.parseInt(contentsKey), pendingIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			notification = new Notification(this.context.getApplicationInfo().icon, sendMsg, System.currentTimeMillis());
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			notification.setLatestEventInfo(this.context, title, sendMsg, contentIntent);
			NotificationManager nm = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
			nm.notify(Integer.parseInt(contentsKey), notification);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Clicking the notification broadcasts ACTION_INHOUSE_PUSH_CLICK to IgawPlusLockReceiver with
	 * the in-house type and the landing value. The small icon falls back to the app icon when the
	 * manager returns 0, and the accent colour is set from Lollipop on only when it is non-zero.
	 * Errors while setting the icon or colour are ignored.
	 */
	private void showNotification(String contentsKey, String title, String sendMsg, String linkURL, int inHouseType) {
		PendingIntent contentIntent = null;
		try {
			Intent pendingIntent = new Intent(this.context, IgawPlusLockReceiver.class);
			pendingIntent.setAction(PlusLockConstants.ACTION_INHOUSE_PUSH_CLICK);
			pendingIntent.putExtra("inHouseType", inHouseType);
			pendingIntent.putExtra("url", linkURL + "");
			contentIntent = PendingIntent.getBroadcast(this.context.getApplicationContext(), Integer.parseInt(contentsKey), pendingIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			Notification.Builder _builder = IgawPlusLockNotificationManager.newBuilder(this.context);
			_builder.setWhen(System.currentTimeMillis());
			_builder.setContentTitle(title);
			_builder.setContentText(sendMsg);
			_builder.setContentIntent(contentIntent);
			_builder.setAutoCancel(true);
			try {
				int smallIcon = IgawPlusLockNotificationManager.getSmallIconResId(this.context);
				if (smallIcon != 0) {
					_builder.setSmallIcon(smallIcon);
				} else {
					_builder.setSmallIcon(this.context.getApplicationInfo().icon);
				}
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					int smallIconBgColor = IgawPlusLockNotificationManager.getSmallIconBgColor(this.context);
					if (smallIconBgColor != 0) {
						_builder.setColor(smallIconBgColor);
					}
				}
			} catch (Exception e1) { }
			NotificationManager nm = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
			nm.notify(Integer.parseInt(contentsKey), _builder.build());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Handles a click on the current item. Type 1 opens a confirm dialog whose OK starts the
	 * participation request, while types 2 to 4 open their landing right away. Because finish only
	 * schedules closing, the click report and, for a type 2 pending reward under the cap, the
	 * reward broadcast still run afterwards. Any exception finishes the activity.
	 */
	public void redirectContentsScreen() {
		try {
			if (this.noContents) {
				finish();
			} else {
				if (this.contentsType == 1) { // reward type
					final String alertTitle = this.currentContents.getTitle();
					final String alertMessage = this.stringResources.rewardDialogMessage
						+ "\n" + this.currentContents.getDescription();
					String okButton = this.stringResources.okButtonText;
					String cancelButton = this.stringResources.cancelButtonText;
					// OK shows the loading dialog and sends request 9. The reply arrives through
					// onResponse in handleRewardResponse, which dismisses this dialog on success.
					this.rewardDialog = new LockDialogs.MessageDialog(this.context,
						0.5F, 16973840, true,
						alertTitle, alertMessage, okButton,
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								PlusLockActivity.this.showLoading();
								PlusLockActivity.this.tryToParticipateCampaign();
							}
						}, cancelButton, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Cancel also clears the popup flag on LockScreenView.instance, when
							// it exists.
							PlusLockActivity.this.rewardDialog.dismiss();
							if (LockScreenView.instance != null) {
								LockScreenView.instance.setPopupShowing(false);
							}
						}
					}, false);
					this.rewardDialog.show();
					// setCancelable(false) stops back presses and outside touches from dismissing
					// the dialog, so it closes only through cancel or a successful reply.
					this.rewardDialog.setCancelable(false);
					PlusLockManager.trackEvent("pl_click_reward_type", "");
				} else if (this.contentsType == 2) { // no reward type
					openRedirectURL();
					PlusLockManager.trackEvent("pl_click_non_reward_type", "");
				} else if (this.contentsType == 3) { // in house type
					int inHouseType = this.currentContents.getInHouseType();
					if (inHouseType == 1) {
						openDeepLinkScheme();
					} else if (inHouseType == 2) {
						openDeepLinkJSON();
					} else if (inHouseType == 3) {
						openRedirectURL();
					} else if (inHouseType == 4) {
						startApplication(false);
					}
					PlusLockManager.trackEvent("pl_click_inhouse_type", "");
					// rewardAmount is non-zero for type 3 only while the item's key is not yet in
					// the impression list, so a second click sends no reward request.
					if (this.rewardAmount > 0) {
						sendInHouseAdRewardRequest(
							this.currentContents.getInHouseAuthKey(),
							this.currentContents.getContentsKey());
					}
				} else if (this.contentsType == 4) { // article type
					PlusLockManager.trackEvent("pl_click_article_type", "");
					openRedirectURL();
				}
				clickReportURL();
				// pendingReward is non-zero only for a rewardable type 2 item, so other types send
				// nothing here.
				if (!this.capReached && this.pendingReward > 0) {
					saveRewardPoint(this.pendingReward); // 초과 수신인 경우 적립 하지 않음
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			finish();
		}
	}

	/**
	 * Sends unlockReward unless capped or zero, then finishes. The event is tracked after finish,
	 * which only schedules closing.
	 */
	public void unlockScreen() {
		if (!this.capReached && this.unlockReward > 0) {
			saveRewardPoint(this.unlockReward); // 초과 수신인 경우 적립 하지 않음
		}
		finish();
		PlusLockManager.trackEvent("pl_click_unlock_side", "");
	}

	/**
	 * Launches this app's own launcher intent in a new task and closes the lock screen. finish
	 * runs only after startActivity succeeds, so a failure inside the try leaves the lock screen
	 * open.
	 */
	public void startApplication(boolean isAppIcon) {
		try {
			String packageName = this.context.getPackageName();
			Intent intent = this.context.getPackageManager()
				.getLaunchIntentForPackage(packageName);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			finish();
			if (isAppIcon) {
				PlusLockManager.trackEvent("pl_click_app_icon", "");
			}
		} catch (Exception e) { }
	}

	/**
	 * While the keyguard restricts input, the URL is stored in pluslock_redirect_url instead of
	 * being opened. Otherwise it is opened with ACTION_VIEW in a new task. The activity finishes
	 * in every case, including an empty URL or a failed start.
	 */
	public void openRedirectURL() {
		try {
			String redirectURL = this.currentContents.getRedirectUrl();
			if (redirectURL != null && redirectURL.length() > 0) {
				boolean isLocked = isKeyguardLocked();
				if (isLocked) {
					PlusLockManager.putString(this.context, "pluslock_redirect_url", redirectURL);
				} else {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setData(Uri.parse(redirectURL));
					this.context.startActivity(intent);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		finish();
	}

	/**
	 * Applies the same locked/unlocked split to the RedirectURL from the reward reply, then shows
	 * a long toast made of the participation text and the item's guide. Newlines become <br> so
	 * that Html.fromHtml keeps the line breaks.
	 */
	public void openRewardTypeRedirectURL() {
		try {
			if (this.redirectUrl != null && this.redirectUrl.length() > 0) {
				boolean locked = isKeyguardLocked();
				if (locked) {
					PlusLockManager.putString(this.context, "pluslock_redirect_url", this.redirectUrl);
				} else {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setData(Uri.parse(this.redirectUrl));
					this.context.startActivity(intent);
				}
				String string = this.stringResources.participationToast
					+ this.currentContents.getParticipationGuide();
				string = string.replaceAll("\n", "<br>");
				Toast.makeText(this.context, Html.fromHtml(string), Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		finish();
	}

	/**
	 * Same as openRedirectURL, but for a URL supplied by the caller.
	 */
	public void openSpecificRedirectURL(String redirectURL) {
		try {
			if (redirectURL != null && redirectURL.length() > 0) {
				boolean isLocked = isKeyguardLocked();
				if (isLocked) {
					PlusLockManager.putString(this.context, "pluslock_redirect_url", redirectURL);
				} else {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setData(Uri.parse(redirectURL));
					this.context.startActivity(intent);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		finish();
	}

	/**
	 * Starts the image-capture intent in a new task and finishes even when no activity handles it.
	 */
	public void openCameras() {
		try {
			Intent intent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			this.context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
		finish();
	}

	private boolean isKeyguardLocked() {
		boolean locked = false;
		// The result is true while the keyguard is showing or input is restricted.
		locked = ((KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE))
			.inKeyguardRestrictedInputMode();
		return locked;
	}

	/**
	 * Opens the item's deep link as a VIEW intent. A link that fails to resolve is swallowed, and
	 * the activity finishes either way.
	 */
	public void openDeepLinkScheme() {
		try {
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.setData(Uri.parse(this.currentContents.getDeepLink()));
			startActivity(i);
		} catch (Exception e) { }
		finish();
	}

	/**
	 * Starts this app's launcher activity and passes the item's deep link as a string extra on it,
	 * finishing either way.
	 */
	public void openDeepLinkJSON() {
		try {
			String packageName = this.context.getPackageName();
			Intent intent = this.context.getPackageManager().getLaunchIntentForPackage(packageName);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("com.igaworks.liveops.deepLink", this.currentContents.getDeepLink());
			startActivity(intent);
		} catch (Exception e) { }
		finish();
	}

	/**
	 * Type 2 keys go into the non-reward impression list before the request is sent, so
	 * filterContents drops them the next time the list is built, whether or not the request
	 * succeeds. The impression URL is sent with an empty parameter map and skipped when it is
	 * empty.
	 */
	public void clickImpressionURL() {
		try {
			if (this.currentContents.getType() == 2) {
				PlusLockManager.addToList(this.context, "pluslock_non_reward_impression_contents_key_list", this.currentContents.getContentsKey());
			}
			if (this.apiClient == null) {
				this.apiClient = new PlusLockApiClient(this.context);
			}
			Map<String, String> params = new HashMap<String, String>();
			if (this.currentContents.getImpressionUrl() != null
				&& this.currentContents.getImpressionUrl().length() > 0) {
				this.apiClient.sendTrackedRequest(this.currentContents.getImpressionUrl(), params);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same shape as clickImpressionURL, but sends the report URL through sendSecondaryRequest and
	 * records nothing.
	 */
	public void clickReportURL() {
		try {
			if (this.apiClient == null) {
				this.apiClient = new PlusLockApiClient(this.context);
			}
			Map<String, String> params = new HashMap<String, String>();
			if (this.currentContents.getReportUrl() != null && this.currentContents.getReportUrl().length() > 0) {
				this.apiClient.sendSecondaryRequest(this.currentContents.getReportUrl(), params);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Broadcasts ACTION_SAVE_REWARD to this package with the amount as a long extra named reward;
	 * the activity itself stores nothing.
	 */
	public void saveRewardPoint(long reward) {
		try {
			Intent intent = new Intent();
			intent.putExtra("reward", reward);
			intent.setAction(PlusLockConstants.ACTION_SAVE_REWARD);
			intent.setPackage(this.getPackageName());
			this.sendBroadcast(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Broadcasts ACTION_SAVE_PENDING_REWARD with no extras. onDestroy calls it before anything
	 * else.
	 */
	public void savePendingRewardPoint() {
		try {
			Intent intent = new Intent();
			intent.setAction(PlusLockConstants.ACTION_SAVE_PENDING_REWARD);
			intent.setPackage(this.getPackageName());
			this.sendBroadcast(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends request 9 with the current item's auth key; the reply reaches handleRewardResponse
	 * through onResponse.
	 */
	public void tryToParticipateCampaign() {
		try {
			if (this.apiClient == null) {
				this.apiClient = new PlusLockApiClient(	this.context);
			}
			Map<String, String> params = new HashMap<String, String>();
			params.put("authkey", this.currentContents.getAuthKey());
			this.apiClient.sendRequest(9, params, false, this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Skips the request when the key is already in the impression list. Otherwise it signs the key
	 * and authkey with makeSignature and sends request 12, whose reply handleCampaignResponse
	 * records. The label is redrawn right away in both cases.
	 */
	public void sendVideoAdRewardRequest(String authkey, String contentsKey) {
		String string = "";
		IdentityUtils deviceIdentity = null;
		try {
			boolean isImpressioned = PlusLockManager.containsInList(this.context, "pluslock_impression_contents_key_list", contentsKey);
			if (!isImpressioned) {
				deviceIdentity = IdentityUtils.getInstance(this.context);
				string = deviceIdentity.makeSignature(contentsKey, authkey);
				if (this.apiClient == null) {
					this.apiClient = new PlusLockApiClient(this.context);
				}
				Map<String, String> params = new HashMap<String, String>();
				params.put("authkey", authkey);
				params.put("sign", string);
				this.apiClient.sendRequest(12, params, false, this);
			}
			this.updateRewardView();
		} catch (Exception e) {
			e.printStackTrace();
			this.hideLoading();
		}
	}

	/**
	 * Same as the video request but with request 14, whose reply is handled by handleEventResponse
	 * using InHouseEventKey.
	 */
	public void sendInHouseAdRewardRequest(String authkey, String contentsKey) {
		String string = "";
		IdentityUtils deviceIdentity = null;
		try {
			boolean isImpressioned = PlusLockManager.containsInList(this.context, "pluslock_impression_contents_key_list", contentsKey);
			if (!isImpressioned) {
				deviceIdentity = IdentityUtils.getInstance(this.context);
				string = deviceIdentity.makeSignature(contentsKey, authkey);
				if (this.apiClient == null) {
					this.apiClient = new PlusLockApiClient(this.context);
				}
				Map<String, String> params = new HashMap<String, String>();
				params.put("authkey", authkey);
				params.put("sign", string);
				this.apiClient.sendRequest(14, params, false, this);
			}
			this.updateRewardView();
		} catch (Exception e) {
			e.printStackTrace();
			this.hideLoading();
		}
	}

	/**
	 * Sends request 13 with the media key, advertising id, usn and the keyword. Encoding the
	 * keyword as UTF-8 lets spaces and non-ASCII text travel as a query value.
	 */
	public void requestKeywordCollect(String keyword) {
		try {
			IdentityUtils deviceIdentity = IdentityUtils.getInstance(this.context);
			if (this.apiClient == null) {
				this.apiClient = new PlusLockApiClient(this.context);
			}
			Map<String, String> params = new HashMap<String, String>();
			params.put("media_key", deviceIdentity.getMediaKey(this.context));
			params.put("google_ad_id", deviceIdentity.getGoogleAdId(this.context));
			params.put("usn", deviceIdentity.getUsn(this.context));
			params.put("keyword", URLEncoder.encode(keyword, "UTF-8"));
			this.apiClient.sendRequest(13, params, true, this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * On success, reads Auth and RedirectURL, stores install-type auth for category 7, dismisses
	 * the confirm dialog, records the key and opens the landing. On failure, shows a toast chosen
	 * by result code: 980, 999 and 1000 share one message, 2000 has another, and other codes show
	 * the server message or a default. An empty response, a null parse result or an exception all
	 * fall through to the default error toast.
	 */
	private void handleRewardResponse(String response) {
		try {
			if (response != null && response.length() > 0) {
				ResultModel resultModel = ResultParser.parseResult(response);
				boolean isResult = false;
				if (resultModel != null) { isResult = resultModel.isResult(); }
				if (resultModel != null && isResult) {
					JSONObject json = new JSONObject(response);
					// If either field is missing, getString throws to the catch, so the key is not
					// recorded and the default error toast is shown.
					this.authToken = json.getString("Auth");
					this.redirectUrl = json.getString("RedirectURL");
					this.hideLoading();
					if (this.contentsCategory == 7) { // Install Type
						try {
							JSONObject installJson = null;
							// The install list is a single JSON object keyed by package name, so a
							// repeat for the same package overwrites its earlier entry. A stored
							// value that fails to parse throws and is skipped without saving.
							String cacheValue = PlusLockManager.getString(
								PlusLockActivity.this.context,
								"pluslock_install_type_pkg_list", "");
							if (cacheValue != null && cacheValue.length() > 0) {
								installJson = new JSONObject(cacheValue);
								installJson.put(this.currentContents.getPackageName(),
									buildAuthJson());
							} else {
								installJson = new JSONObject();
								installJson.put(this.currentContents.getPackageName(),
									buildAuthJson());
							}
							PlusLockManager.putString(
								PlusLockActivity.this.context,
								"pluslock_install_type_pkg_list", "" + installJson.toString());
						} catch (Exception e1) { }
					}
					if (this.rewardDialog != null) {
						this.rewardDialog.dismiss();
					}
					// The key is recorded before the landing opens, so filterContents drops this
					// item the next time the list is built.
					PlusLockManager.addToList(this.context, "pluslock_impression_contents_key_list", this.currentContents.getContentsKey());
					openRewardTypeRedirectURL();
					return;
				} else {
					this.hideLoading();
					if (resultModel != null) {
						int errorCode = resultModel.getResultCode();
						if (errorCode == 980 || errorCode == 999
							|| errorCode == 1000) {
							Toast.makeText(this.context, this.stringResources.unavailableMessage, Toast.LENGTH_LONG).show();
						} else if (errorCode == 2000) {
							Toast.makeText(this.context, this.stringResources.alreadyParticipatedMessage, Toast.LENGTH_LONG).show();
						} else {
							String msg = resultModel.getResultMsg();
							if (msg == null || msg.length() < 1) {
								msg = this.stringResources.defaultErrorMessage;
							}
							Toast.makeText(this.context, msg, Toast.LENGTH_LONG).show();
						}
						return;
					}
				}
			}
		} catch (Exception e) {
			this.hideLoading();
		}
		this.hideLoading();
		Toast.makeText(this.context, this.stringResources.defaultErrorMessage, Toast.LENGTH_LONG).show();
	}

	/**
	 * On success, on code 2000 and on codes 980, 999 and 1000, CampaignKey is added to the
	 * impression list, so the reward is not requested again; other codes only toast the server
	 * message. Only success calls PlusLockManager.onRewardCompleted.
	 */
	private void handleCampaignResponse(String response) {
		this.hideLoading();
		if (response != null && response.length() > 0) {
			try {
				ResultModel resultModel = ResultParser.parseResult(response);
				String campaignKey = ResultParser.getJsonValue(response, "CampaignKey");
				boolean isResult = false;
				if (resultModel != null) { isResult = resultModel.isResult(); }
				if (resultModel != null && isResult) {
					PlusLockManager.addToList(this.context, "pluslock_impression_contents_key_list", campaignKey);
					PlusLockManager.onRewardCompleted();
				} else {
					if (resultModel != null) {
						int errorCode = resultModel.getResultCode();
						if (errorCode == 2000) {
							PlusLockManager.addToList(this.context, "pluslock_impression_contents_key_list", campaignKey);
							try {
								Toast.makeText(this.context, this.stringResources.alreadyParticipatedMessage, Toast.LENGTH_LONG).show();
							} catch (Exception e) { }
						} else {
							if (errorCode == 980 || errorCode == 999
								|| errorCode == 1000) {
								PlusLockManager.addToList(this.context, "pluslock_impression_contents_key_list", campaignKey);
								try {
									Toast.makeText(this.context, this.stringResources.unavailableMessage, Toast.LENGTH_LONG).show();
								} catch (Exception e) { }
							} else {
								String msg = resultModel.getResultMsg();
								try {
									Toast.makeText(this.context, msg, Toast.LENGTH_LONG).show();
								} catch (Exception e) { }
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Handles the reply exactly like handleCampaignResponse, but records the key from
	 * InHouseEventKey.
	 */
	private void handleEventResponse(String response) {
		this.hideLoading();
		if (response != null && response.length() > 0) {
			try {
				ResultModel resultModel = ResultParser.parseResult(response);
				String eventKey = ResultParser.getJsonValue(response, "InHouseEventKey");
				boolean isResult = false;
				if (resultModel != null) { isResult = resultModel.isResult(); }
				if (resultModel != null && isResult) {
					PlusLockManager.addToList(this.context, "pluslock_impression_contents_key_list", eventKey);
					PlusLockManager.onRewardCompleted();
				} else {
					if (resultModel != null) {
						int errorCode = resultModel.getResultCode();
						if (errorCode == 2000) {
							PlusLockManager.addToList(this.context, "pluslock_impression_contents_key_list", eventKey);
							try {
								Toast.makeText(this.context, this.stringResources.alreadyParticipatedMessage, Toast.LENGTH_LONG).show();
							} catch (Exception e) { }
						} else {
							if (errorCode == 980 || errorCode == 999
								|| errorCode == 1000) {
								PlusLockManager.addToList(this.context, "pluslock_impression_contents_key_list", eventKey);
								try {
									Toast.makeText(this.context, this.stringResources.unavailableMessage, Toast.LENGTH_LONG).show();
								} catch (Exception e) { }
							} else {
								String msg = resultModel.getResultMsg();
								try {
									Toast.makeText(this.context, msg, Toast.LENGTH_LONG).show();
								} catch (Exception e) { }
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Routes replies by the request code passed to sendRequest: 9 comes from
	 * tryToParticipateCampaign, 12 from the video reward and 14 from the in-house reward. Any
	 * other code does nothing.
	 */
	@Override
	public void onResponse(int requestCode, String response, long responseTime) {
		switch (requestCode) {
			case 12: {
				handleCampaignResponse(response);
				break;
			}
			case 9: {
				handleRewardResponse(response);
				break;
			}
			case 14: {
				handleEventResponse(response);
				break;
			}
		}
	}
}
