/*
 * Runs a full-screen lock-screen page that shows a swipeable pager of content items, with a clock
 * header and a bottom banner or point area, and reports impressions, clicks and rewards for them.
 * onCreate runs initialize, then buildViews, refreshAdViews and reloadContentViews: initialize
 * reads stored config through loadData and arrangeContents into an ordered contentsList, and the
 * later steps draw the three visible items. Swipes and new intents move contentsIndex through
 * updateAdContents, which resets previousContents, currentContents, nextContents, contentType and
 * rewardType before refreshAdViews recomputes the point fields. Taps go through
 * redirectContentsScreen or unlockScreen, which launch intents, broadcast reward amounts and send
 * network requests whose replies return through onResponse keyed by request type.
 */
package com.igaworks.adpopcorn.pluslock.activity;

import android.Manifest;
import android.app.Activity;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.NinePatchDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.igaworks.adpopcorn.pluslock.cache.ImageCache;
import com.igaworks.adpopcorn.pluslock.core.ActionNames;
import com.igaworks.adpopcorn.pluslock.core.ImageLoader;
import com.igaworks.adpopcorn.pluslock.core.PreferenceStore;
import com.igaworks.adpopcorn.pluslock.dialog.DialogHelper;
import com.igaworks.adpopcorn.pluslock.dialog.DialogHelper.ContentsDialog;
import com.igaworks.adpopcorn.pluslock.dialog.DialogHelper.ProgressDialog;
import com.igaworks.adpopcorn.pluslock.dialog.GaugeDialog;
import com.igaworks.adpopcorn.pluslock.dialog.PlusLockUseGuideDialog;
import com.igaworks.adpopcorn.pluslock.identity.DateUtils;
import com.igaworks.adpopcorn.pluslock.identity.DebugLogger;
import com.igaworks.adpopcorn.pluslock.identity.DisplayUtils;
import com.igaworks.adpopcorn.pluslock.identity.IdentityUtils;
import com.igaworks.adpopcorn.pluslock.identity.LockStrings;
import com.igaworks.adpopcorn.pluslock.model.AdItem;
import com.igaworks.adpopcorn.pluslock.model.ConfigModel;
import com.igaworks.adpopcorn.pluslock.model.ResultModel;
import com.igaworks.adpopcorn.pluslock.net.PlusLockNetworkClient;
import com.igaworks.adpopcorn.pluslock.net.ResponseListener;
import com.igaworks.adpopcorn.pluslock.parser.AdDataParser;
import com.igaworks.adpopcorn.pluslock.resource.ResourceHelper;
import com.igaworks.adpopcorn.pluslock.view.BottomBannerView;
import com.igaworks.adpopcorn.pluslock.view.ContentsPagerView;
import com.igaworks.adpopcorn.pluslock.view.HeaderView;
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
 * Implements ResponseListener so it can pass itself to apiClient.sendRequest; replies for request
 * types 9, 12 and 14 are handled in onResponse, and any other type falls through the switch with
 * no effect.
 */
public class PlusLockActivity extends Activity implements ResponseListener {

	private final String							TAG						= "PlusLockActivity";
	private Context									context;
	private Activity								activity;
	/**
	 * Set in initialize to the most recently created instance, so other classes can reach the
	 * running lock screen without a reference being passed.
	 */
	public static PlusLockActivity					plusLockActivity;
	private LockStrings								strings;
	private PlusLockNetworkClient					apiClient;
	/**
	 * True between onResume and onPause; the time-tick receiver only redraws the clock while this
	 * is set.
	 */
	public boolean									screenActive;

	private FrameLayout								rootLayout;
	private HeaderView								headerView;
	private ContentsPagerView						contentsView;
	private BottomBannerView						bottomView;
	private TextView								timeText, weekdayText, dateText, pointText;

	private DateUtils								dateUtils;
	private Typeface								typeface;
	/**
	 * Set in loadData when the stored current count exceeds the stored limit, for example 6
	 * against a limit of 5 (5 against 5 does not). When set, refreshAdViews zeroes rewardPoint and
	 * unlockPoint and the click and unlock paths skip saving rewards.
	 */
	private boolean									rewardCapReached				= false;
	/**
	 * Set when no item could be arranged or loading failed; updateAdContents then returns at once,
	 * refreshAdViews hides the point text, reloadContentViews fills empty pages and
	 * redirectContentsScreen just finishes.
	 */
	private boolean									noContents						= false;

	/**
	 * Parsed from stored strings with defaults "0" and "1", so with nothing stored currentCph 1
	 * exceeds cphLimit 0 and the reward cap counts as reached.
	 */
	private int										cphLimit, currentCph;
	/**
	 * Extra amount added to eligible non-reward items in refreshAdViews and used on its own as the
	 * unlock and banner reward.
	 */
	private long									lockRewardPoint;

	// 1: reward, 2: non-reward, 3: in-house, 4: article, 5: banner
	private int										contentType						= 1;
	/**
	 * Read from the stored gauge setting only when the config enables the gauge, falling back to 0
	 * if that string is not an integer; it is passed to GaugeDialog from the header's settings
	 * icon.
	 */
	private int										gaugeConfig						= 0;
	/**
	 * Derived from currentContents: type 1 items copy their reward type, type 2 items keep 16 or
	 * become 0, other types become 0 in updateAdContents. onResponse checks for 7 to record
	 * install-type rewards.
	 */
	private int										rewardType						= 0;
	private ConfigModel								lockSettings;
	/**
	 * Raw lists of AdItem. After arrangeContents, contentsList holds the display order, and
	 * bannerList holds type 5 items, which are handed to BottomBannerView instead of the pager.
	 */
	private ArrayList								contentsList, bannerList;
	private AdItem									currentContents;
	private AdItem									previousContents;
	private AdItem									nextContents;
	/**
	 * Position of currentContents in contentsList; updateAdContents wraps it at both ends.
	 */
	private int										contentsIndex					= 0;
	private ContentsDialog							redirectDialog, exitDialog;
	private ProgressDialog							loadingDialog;
	/**
	 * Copied from the config's gauge flag in buildViews; when true, type 2 points use the
	 * localized point unit instead of the config's currency name.
	 */
	private boolean									isCustomReward					= false;

	/**
	 * Filled from the "Auth" field of a successful type 9 reply and written by buildRewardParams;
	 * rewardRedirectUrl comes from the same reply's "RedirectURL".
	 */
	private String									authKey							= "";
	private String									rewardRedirectUrl				= "";

	// point info
	private long									pointsToShow					= 0;
	/**
	 * rewardPoint is shown in the banner, rewardOnClick is broadcast when an item is opened, and
	 * unlockPoint is broadcast on unlock; refreshAdViews recomputes all three, together with
	 * pointsToShow, from the current item each time it runs.
	 */
	private long									rewardPoint						= 0;
	private long									rewardOnClick					= 0;
	private long									unlockPoint						= 0;
	/**
	 * Read from preferences with default 3. Values 0 and 2 show a point label with a nine-patch
	 * background, other values show a one-time usage guide instead, and 2 or 3 turn off install
	 * rewards when items are parsed.
	 */
	private int										uxType;

	/**
	 * ACTION_TIME_TICK arrives once a minute; the receiver is registered in initialize and
	 * unregistered in onDestroy.
	 */
	private BroadcastReceiver						timeTickReceiver				= new BroadcastReceiver() {
																						@Override
																						public void onReceive(Context ctx, Intent intent) {
																							if (intent.getAction().equals(Intent.ACTION_TIME_TICK)) {
																								if (screenActive) {
																									updateClock();
																								}
																							}
																						}
																					};
	/**
	 * Keys of arranged items whose reward type is 16, in display order; arrangeContents fills it
	 * before buildViews hands it to ContentsPagerView.
	 */
	private ArrayList								keyList;

	/**
	 * The order matters: initialize loads data, screen scale and strings that buildViews needs,
	 * and refreshAdViews and reloadContentViews need the views buildViews creates. If loadData
	 * calls finish because nothing is stored, the remaining steps still run with noContents set.
	 */
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		initialize();
		buildViews();
		refreshAdViews();
		reloadContentViews();

		DebugLogger.log(context, TAG, "onCreate", Log.VERBOSE);
	}

	@Override
	protected void onResume() {
		// An exception from the superclass call is ignored so the rest of the resume work still
		// runs.
		try {
			super.onResume();
		} catch (Exception e) {
		}
		DebugLogger.log(context, TAG, "onResume", Log.VERBOSE);
		// The flag is set before the clock is drawn so later ticks keep it current; ticks that
		// arrived while paused were skipped, so the clock is redrawn here at once.
		screenActive = true;
		updateClock();
		refreshAdViews();

		if (contentsView != null)
			contentsView.resume();

		/**
		 * - 권한을 체크하여 권한이 없을 경우 보안화면을 사용할 수 없는 상황으로 판단하고, FAQ 페이지로 연결한다.
		 * */
		try {
			// Checked on every resume; when a required permission is missing, the lock screen
			// cannot be used, and a dialog offers the app's settings page or closing.
			if (!checkRequiredPermissions()) {
				String title = strings.exitTitle;
				String message = strings.exitMessage;
				String cancelText = strings.exitCancelText;
				String confirmText = strings.exitConfirmText;

				// Dismisses a dialog left from an earlier resume so repeated resumes do not stack
				// dialogs.
				if (exitDialog != null) {
					exitDialog.dismiss();
					exitDialog = null;
				}

				// 액티비티가 화면에 아직 존재중일때만 다이얼로그 창을 띄운다.
				if (!((Activity) context).isFinishing()) {
					// The confirm button tries to open this app's system details page; if that
					// fails it opens the help page, or stores its URL for later when the keyguard
					// is locked. Either way it finishes.
					exitDialog = new ContentsDialog(context, 0.9f, 16973840, true, title, message, confirmText, new OnClickListener() {

						@Override
						public void onClick(View v) {
							if (exitDialog != null)
								exitDialog.dismiss();

							// Records whether the settings screen was started, so the help page is
							// only a fallback.
							boolean b = false;
							try {
								Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.getPackageName(), null));
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								context.startActivity(intent);
								b = true;
							} catch (ActivityNotFoundException e) {
								b = false;
							} catch (Exception e) {
								b = false;
							}

							if (!b) {
								try {
									// While the keyguard restricts input, the URL is saved under
									// pluslock_redirect_url instead of starting a browser on top
									// of the lock screen.
									if (isKeyguardRestricted()) {
										PreferenceStore.getInstance(context).putString(context, "pluslock_redirect_url", "http://faq.example/FAQ.html");
									} else {
										Intent v_i = new Intent(Intent.ACTION_VIEW);
										v_i.setData(Uri.parse("http://faq.example/FAQ.html"));
										context.startActivity(v_i);
									}
								} catch (Exception e) {
								}
							}
							finish();
						}
					}, cancelText, new OnClickListener() {

						@Override
						public void onClick(View v) {
							if (exitDialog != null)
								exitDialog.dismiss();
							finish();
						}
					}, false);
					// Back and outside touches cannot close the dialog, so the user must pick one
					// of the two buttons, and both finish the activity.
					exitDialog.setCancelable(false);
					exitDialog.show();
				}
			}
		} catch (Exception e) {
		}

	}

	@Override
	protected void onNewIntent(Intent intent) {
		try {
			super.onNewIntent(intent);
		} catch (Exception e) {
		}
		try {
			DebugLogger.log(context, TAG, "onNewIntent", Log.VERBOSE);
			if (intent != null) {
				// Only intents carrying this extra as true trigger a refresh: the pager advances
				// one item forward and its three pages are reset to the new previous, current and
				// next items.
				if (intent.getBooleanExtra("pluslock_update_screen", false)) {
					DebugLogger.log(context, TAG, "Update Lockscreen", Log.VERBOSE);

					// Page offsets map 0 to current, 1 to next and -1 to previous, while
					// getContents uses 1, 2 and 0 for the same items.
					if (contentsView != null) {
						updateAdContents(true);
						if (getContents(1) != null) {
							contentsView.setPage(currentContents, 0);
						}
						if (getContents(2) != null) {
							contentsView.setPage(nextContents, 1);
						}
						if (getContents(0) != null) {
							contentsView.setPage(previousContents, -1);
						}
					}
				}
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	/**
	 * Clearing screenActive stops clock redraws until the next resume; the pager and banner are
	 * paused with the activity.
	 */
	@Override
	protected void onPause() {
		try {
			super.onPause();
		} catch (Exception e) {
		}
		DebugLogger.log(context, TAG, "onPause", Log.VERBOSE);
		screenActive = false;

		if (contentsView != null)
			contentsView.pause();
		if (bottomView != null)
			bottomView.pause();
	}

	@Override
	protected void onStop() {
		try {
			super.onStop();
		} catch (Exception e) {
		}
		DebugLogger.log(context, TAG, "onStop", Log.VERBOSE);

		if (contentsView != null)
			contentsView.stop();
	}

	/**
	 * super is not called, so back does not close the lock screen; the bottom view decides what
	 * back does.
	 */
	@Override
	public void onBackPressed() {
		if (bottomView != null)
			bottomView.handleBack();
	}

	/**
	 * Teardown order: pending rewards are broadcast first, then the receiver, dialogs, views,
	 * image caches and per-session video state are released.
	 */
	@Override
	protected void onDestroy() {
		try {
			super.onDestroy();
		} catch (Exception e) {
		}
		DebugLogger.log(context, TAG, "onDestroy", Log.VERBOSE);

		// Sent while context is still usable, so whatever pending reward is held elsewhere can be
		// saved.
		savePendingRewardPoint();

		if (timeTickReceiver != null)
			unregisterReceiver(timeTickReceiver);

		if (exitDialog != null)
			exitDialog.dismiss();

		hideLoading();
		if (loadingDialog != null)
			loadingDialog.dismiss();

		if (contentsList != null)
			contentsList.clear();

		if (bottomView != null)
			bottomView.release();
		if (contentsView != null)
			contentsView.release();

		if (rootLayout != null)
			RecycleUtils.recursiveRecycle(rootLayout);

		if (redirectDialog != null) {
			if (redirectDialog.isShowing())
				redirectDialog.dismiss();
		}

		// Both memory and disk image caches are emptied, so the next lock screen loads its images
		// again.
		ImageCache.clearMemory();
		ImageCache.clearDiskCache(context);
		// Clears the completed-video list and the saved pause time so they do not carry into the
		// next lock screen session.
		PreferenceStore.getInstance(context).clearList(context, "pluslock_already_complete_video_list");
		PreferenceStore.getInstance(context).removeKey(context, "pluslock_video_pause_time");

		// Pairs with initialize, which sets the same flag to true.
		PreferenceStore.getInstance(context).putBoolean(context, "pluslock_lockscreen_active", false);

		System.gc();

	}

	/**
	 * Returns true if the required permissions is granted, false if not granted.
	 */
	private boolean checkRequiredPermissions() {
		// Starts false, so an exception while checking reports the permissions as missing.
		boolean checkResult = false;
		try {
			int cResult = -1;
			int gResult = -1;

			PackageManager pm = context.getPackageManager();
			cResult = pm.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, context.getPackageName());
			gResult = pm.checkPermission(Manifest.permission.GET_ACCOUNTS, context.getPackageName());

			// Storage permission is ignored from API 33, while the accounts permission is always
			// required. Example: API 34 with accounts granted and storage denied gives true; API
			// 30 with the same grants gives false.
			if ((cResult == PackageManager.PERMISSION_GRANTED || android.os.Build.VERSION.SDK_INT >= 33) && gResult == PackageManager.PERMISSION_GRANTED)
				checkResult = true;
			else
				checkResult = false;
			DebugLogger.log(context, TAG, "checkRequiredPermission : " + checkResult, Log.VERBOSE);
		} catch (Exception e) {
		}
		return checkResult;
	}

	/**
	 * context is set first because every later call uses it. Window flags are added before any
	 * content view is set, and loadData runs last because it needs uxType, keyList, strings and
	 * apiClient.
	 */
	private void initialize() {
		context = this;

		// When the stored flag is true, the window also asks the system to dismiss the keyguard;
		// otherwise it only shows over the lock screen.
		boolean invisibleKeyguard = PreferenceStore.getInstance(context).getBoolean(context, "pluslock_flag_dismiss_keyguard", false);
		if (invisibleKeyguard) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		} else {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		}
		// Hardware acceleration is requested only where the platform supports the flag, API 11 and
		// up.
		if (Build.VERSION.SDK_INT >= 11) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		}

		activity = this;
		plusLockActivity = this;
		noContents = false;
		// Counters are reset because a new instance may be created while the static reference
		// still points to an old one.
		rewardPoint = pointsToShow = 0;
		contentsIndex = 0;

		PreferenceStore.getInstance(context).init(context);

		DisplayUtils.init(activity);
		// Width, height and scale factors size every view; for example the header is 143 times
		// scaleY pixels tall.
		screenWidth = DisplayUtils.getScreenWidth(activity);
		screenHeight = DisplayUtils.getScreenHeight(activity);
		screenScaleX = DisplayUtils.getScaleX();
		screenScaleY = DisplayUtils.getScaleY();

		// Stored as a long and narrowed to int; 3 is used when nothing is stored.
		uxType = (int) PreferenceStore.getInstance(context).getLong(context, "pluslock_lockscreen_ux_type", 3L);

		apiClient = new PlusLockNetworkClient(context);
		IdentityUtils.getInstance(context);
		ImageCache.preload(context);

		strings = LockStrings.getInstance(context);
		// Must exist before loadData, because arrangeContents appends to it.
		keyList = new ArrayList();

		IntentFilter i = new IntentFilter();
		i.addAction(Intent.ACTION_TIME_TICK);
		// The receiver is registered at runtime because ACTION_TIME_TICK is only delivered to
		// receivers registered that way.
		registerReceiver(timeTickReceiver, i);

		// Falls back to the default sans-serif face if the light variant cannot be created.
		typeface = Typeface.create("sans-serif-light", Typeface.NORMAL);
		if (typeface == null)
			typeface = Typeface.SANS_SERIF;

		// reset
		PreferenceStore.getInstance(context).putString(context, "pluslock_redirect_url", "");
		// These keys are cleared so values from an earlier session do not carry over; the redirect
		// paths write pluslock_redirect_url again when the keyguard is locked, and the active flag
		// is cleared again in onDestroy.
		PreferenceStore.getInstance(context).putString(context, "pluslock_search_url", "");
		PreferenceStore.getInstance(context).putString(context, "pluslock_featured_app_url", "");
		PreferenceStore.getInstance(context).putBoolean(context, "pluslock_default_browser", false);
		PreferenceStore.getInstance(context).putBoolean(context, "pluslock_lockscreen_active", true);
		PreferenceStore.getInstance(context).putBoolean(context, "pluslock_lockscreen_full_video_mode", false);

		// Loads and arranges contents; it may finish the activity when nothing is stored.
		loadData();
	}

	private double			screenScaleX, screenScaleY;
	private int				screenWidth, screenHeight;

	/**
	 * Children are stacked in this order: the pager first at the bottom, the clock header over it,
	 * then the full-screen bottom view on top.
	 */
	private void buildViews() {
		// layout
		rootLayout = new FrameLayout(context);
		rootLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		setContentView(rootLayout);

		String cName = "";
		// The currency name stays empty when no config was parsed.
		if (lockSettings != null) cName = lockSettings.getCurrencyName();
		// contents pages
		contentsView = new ContentsPagerView(context, screenWidth, screenHeight, screenScaleX, screenScaleY, cName, keyList, uxType);
		contentsView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		rootLayout.addView(contentsView);

		// header (clock area)
		headerView = new HeaderView(context, uxType, screenScaleX, screenScaleY);
		// Header height and margins scale with the screen; with scaleY 1.5 the height is 214
		// pixels.
		FrameLayout.LayoutParams header_lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (int) (143.0f * screenScaleY));

		headerView.setGravity(Gravity.CENTER);
		header_lp.gravity = Gravity.TOP;
		header_lp.leftMargin = (int) (42.0f * screenScaleX);
		header_lp.rightMargin = (int) (16.0f * screenScaleX);
		headerView.setLayoutParams(header_lp);
		// These text views are written by updateClock on every resume and every minute.
		timeText = (TextView) headerView.findViewById(0);
		weekdayText = (TextView) headerView.findViewById(1);
		dateText = (TextView) headerView.findViewById(2);
		ImageView configImage = (ImageView) headerView.findViewById(4);

		if (lockSettings != null)
			isCustomReward = lockSettings.isGaugeEnabled();

		// Opens the gauge settings dialog; any exception, including one from a missing config, is
		// swallowed so a tap cannot crash the lock screen.
		configImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// 액티비티가 화면에 아직 존재중일때만 다이얼로그 창을 띄운다.
					if (!((Activity) context).isFinishing()) {
						GaugeDialog dialog = new GaugeDialog(context, 16973840, isCustomReward, gaugeConfig, lockSettings.getCurrencyName());
						dialog.show();
					}
				} catch (Exception e) {
				}
			}
		});

		rootLayout.addView(headerView);

		// point area
		bottomView = new BottomBannerView(context, rewardType, screenWidth, screenScaleX, screenScaleY, bannerList, uxType);
		FrameLayout.LayoutParams bottom_lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		bottomView.setLayoutParams(bottom_lp);
		rootLayout.addView(bottomView);

		// Only UX types 0 and 2 get a point label; for other types pointText stays null and
		// refreshAdViews takes its no-label branch.
		if (uxType == 0 || uxType == 2) {
			pointText = (TextView) bottomView.findViewById(4);
			Bitmap defaultNinePatch = null;
			try {
				// Screens whose density name contains "xxhdpi" get the larger background bitmap;
				// all others get the default one.
				if (ResourceHelper.getDensityName(getResources()).contains("xxhdpi")) {
					defaultNinePatch = ImageLoader.loadBitmap(context, ImageLoader.Keys.xxhdpiBackground, 0, 0, false);
	            } else {
	            	defaultNinePatch = ImageLoader.loadBitmap(context, ImageLoader.Keys.defaultBackground, 0, 0, false);
	            }
				NinePatchDrawable bg = ResourceHelper.toNinePatch(getResources(), defaultNinePatch);
				bg.setTargetDensity(getResources().getDisplayMetrics());
				pointText.setBackgroundDrawable(bg);
			} catch (Exception e) {
			}
		} else {
			// Posted to the root view so the guide dialog is created after this onCreate pass,
			// once the view tree is attached.
			rootLayout.post(new Runnable() {
				@Override
				public void run() {
					// 액티비티가 화면에 아직 존재중일때만 다이얼로그 창을 띄운다.
					try {
						if (!((Activity) context).isFinishing()) {
							// The stored flag makes the guide appear only until it has been
							// dismissed once.
							boolean isShownDialog = PreferenceStore.getInstance(context).getBoolean(context, "pluslock_lockscreen_guide_dialog_show", false);
							if (!isShownDialog) {
								PlusLockUseGuideDialog dialog = new PlusLockUseGuideDialog(context, DialogHelper.getTheme(context));
								dialog.setCancelable(true);
								dialog.show();
								// The flag is written on dismiss, which also covers cancelling,
								// since setCancelable(true) lets back or an outside touch close
								// it.
								dialog.setOnDismissListener(new OnDismissListener() {
									@Override
									public void onDismiss(DialogInterface dialog) {
										PreferenceStore.getInstance(context).putBoolean(context, "pluslock_lockscreen_guide_dialog_show", true);
									}
								});
							}
						}
					} catch (Exception e) {}
				}
			});
		}
	}

	/**
	 * Builds lockSettings and contentsList from stored JSON, picks the first three visible items
	 * and their reward type, then may ask for a delayed push and posts in-house notifications.
	 */
	private void loadData() {
		try {
			// try to load contents and rewards info
			cphLimit = Integer.parseInt(PreferenceStore.getInstance(context).getStoredString(context, "pluslock_cph", "0"));
			// Stored reward values are kept as strings; a non-numeric value throws, and the outer
			// catch then marks the screen as having no contents.
			lockRewardPoint = Long.parseLong(PreferenceStore.getInstance(context).getStoredString(context, "pluslock_rpl", "0"));
			currentCph = Integer.parseInt(PreferenceStore.getInstance(context).getStoredString(context, "pluslock_current_cph", "1"));

			// Example: limit 10 with current 11 sets the cap; current 10 does not.
			if (currentCph > cphLimit)
				rewardCapReached = true;

			// 할당받은 전체 컨텐츠 정보 사용
			String allContentsInfo = PreferenceStore.getInstance(context).getString(context, "pluslock_all_info_model", "");
			// Non-Reward 컨텐츠 정보
			String contentsInfo = PreferenceStore.getInstance(context).getString(context, "pluslock_non_reward_info_model", "");

			// Proceeds when either stored JSON string is non-empty; the all-contents string
			// provides the config when present, and non-reward items are merged in below in both
			// cases.
			if ((allContentsInfo != null && allContentsInfo.length() > 0) || (contentsInfo != null && contentsInfo.length() > 0)) {
				// 컨텐츠 정보가 있을경우, 데이터를 구성한다.
				if (allContentsInfo != null && allContentsInfo.length() > 0) {

					// Only the all-contents path parses an item list here; the non-reward path
					// below takes its config alone and relies on the merge step for items.
					lockSettings = AdDataParser.parseConfig(allContentsInfo);

					if (lockSettings.isGaugeEnabled()) {
						String gaugeConfig = PreferenceStore.getInstance(context).getStoredString(context, "pluslock_config_gauge", "0");
						try {
							this.gaugeConfig = Integer.parseInt(gaugeConfig);
						} catch (NumberFormatException e) {
							this.gaugeConfig = 0;
						}
					}

					// UX types 2 and 3 disable install-type rewards while parsing.
					boolean isSupportedInstallReward = true;
					if(uxType == 2 || uxType == 3) isSupportedInstallReward = false;
					contentsList = AdDataParser.parseContents(context, lockSettings.getContentsJson(), isSupportedInstallReward);

				} else {
					// Non-Reward 컨텐츠 정보에서 설정값을 가져온다.
					lockSettings = AdDataParser.parseConfig(contentsInfo);

					if (lockSettings.isGaugeEnabled()) {
						String gaugeConfig = PreferenceStore.getInstance(context).getStoredString(context, "pluslock_config_gauge", "0");
						try {
							this.gaugeConfig = Integer.parseInt(gaugeConfig);
						} catch (NumberFormatException e) {
							this.gaugeConfig = 0;
						}
					}

				}

				// Non-reward items come from the "Contents" value of their own string; any parse
				// failure is ignored so the all-contents items still show.
				try {
					// Non-Reward 컨텐츠가 있을경우 목록에 추가한다.
					boolean isSupportedInstallReward = true;
					if(uxType == 2 || uxType == 3) isSupportedInstallReward = false;
					String contentsTag = AdDataParser.extractValue(contentsInfo, "Contents");
					ArrayList tmplist = AdDataParser.parseContents(context, contentsTag, isSupportedInstallReward);
					if (tmplist != null && tmplist.size() > 0) {
						// Appends to an existing list, or adopts the new list when the first was
						// null or empty.
						if (contentsList != null && contentsList.size() > 0) {
							contentsList.addAll(tmplist);
						} else {
							contentsList = tmplist;
						}
					}
				} catch (Exception e) {
				}

				// Orders the list first, so the choice below uses the arranged order.
				arrangeContents();
				// With one item, previous, current and next are the same object, so swiping in
				// either direction shows it again.
				if (contentsList != null && contentsList.size() == 1) {
					previousContents = (AdItem) contentsList.get(0);
					currentContents = (AdItem) contentsList.get(0);
					nextContents = (AdItem) contentsList.get(0);

					// Types other than 1 and 2 leave rewardType as it was, which is its initial 0.
					contentType = currentContents.getType();
					if (contentType == 1) {
						rewardType = currentContents.getRewardType();
					} else if (contentType == 2) {
						if (currentContents.getRewardType() == 16) {
							rewardType = 16;
						} else {
							rewardType = 0;
						}
					}
					// Reports an impression for the first shown item right away, since no swipe
					// has happened yet.
					clickImpressionURL();
				} else if (contentsList != null && contentsList.size() > 1) {
					// The neighbours wrap: with four items, previous is index 3, current 0 and
					// next 1.
					previousContents = (AdItem) contentsList.get(contentsList.size() - 1);
					currentContents = (AdItem) contentsList.get(0);
					nextContents = (AdItem) contentsList.get(1);

					contentType = currentContents.getType();
					if (contentType == 1) {
						rewardType = currentContents.getRewardType();
					} else if (contentType == 2) {
						if (currentContents.getRewardType() == 16) {
							rewardType = 16;
						} else {
							rewardType = 0;
						}
					}
					clickImpressionURL();
				} else {
					// Happens when arranging left nothing, for example when every item was already
					// in an impression list.
					noContents = true;
					rewardType = 0;
				}
			} else {
				// contents not loaded
				noContents = true;
				// Nothing was stored at all: a delayed-push request is broadcast if permissions
				// allow, the activity finishes, and the return skips the later broadcast and
				// in-house pushes.
				rewardType = 0;

				if (checkRequiredPermissions()) {
					Intent i = new Intent();
					i.putExtra("delay", true);
					i.setAction(ActionNames.ACTION_DELAY_PUSH);
					i.setPackage(context.getPackageName());
					sendBroadcast(i);
				}
				finish();
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure while parsing leaves the screen empty, but the steps below still run.
			noContents = true;
			rewardType = 0;
		}

		// The delayed-push broadcast also needs the stored validity time to pass isConfigValid,
		// which returns true when its check throws.
		if(checkRequiredPermissions() && isConfigValid()) {
			Intent i = new Intent();
			i.putExtra("delay", true);
			i.setAction(ActionNames.ACTION_DELAY_PUSH);
			i.setPackage(context.getPackageName());
			sendBroadcast(i);
		}

		// Posts notifications for in-house items in the arranged list.
		showInHousePushes();
	}

	/**
	 * Splits contentsList into per-type buckets, skipping items already recorded in an impression
	 * list, then interleaves them by the config's comma-separated sequence and replaces
	 * contentsList in place.
	 */
	private void arrangeContents() {

		// Buckets for types 1, 2, 3 and 4; type 5 items go to bannerList, and items of any other
		// type are dropped.
		ArrayList contentsList_Reward = new ArrayList();
		ArrayList contentsList_noReward = new ArrayList();
		ArrayList contentsList_Banner = new ArrayList();
		ArrayList contentsList_Article = new ArrayList();

		if (bannerList == null) {
			bannerList = new ArrayList();
		}

		// Each entry must parse as an integer; a non-numeric entry throws, and the outer catch
		// leaves contentsList unarranged.
		String[] sequence = lockSettings.getSequence().split(",");

		try {
			for (int i = 0; i < contentsList.size(); i++) {

				// Type 2 items are skipped once their key is in the non-reward impression list,
				// which clickImpressionURL fills.
				if (((AdItem) contentsList.get(i)).getType() == 2) {
					// 배열별 리스트에 아이템 넣을 때 이미 노출된 컨텐츠인지를 체크해서 넣어줌.
					if (!PreferenceStore.getInstance(context).containsInList(context, "pluslock_non_reward_impression_contents_key_list", ((AdItem) contentsList.get(i)).getContentsKey())) {
						contentsList_noReward.add((AdItem) contentsList.get(i));
						Collections.shuffle(contentsList_noReward);
					}

				} else if (((AdItem) contentsList.get(i)).getType() == 3) {
					// In-house items are not filtered by impressions, so they stay in the list
					// after being shown or rewarded.
					contentsList_Banner.add((AdItem) contentsList.get(i));
					Collections.shuffle(contentsList_Banner);

				} else {
					// 이미 노출된 컨텐츠가 아닐 때만 각각 리스트에 넣어줌
					if (!PreferenceStore.getInstance(context).containsInList(context, "pluslock_impression_contents_key_list", ((AdItem) contentsList.get(i)).getContentsKey())) {
						// Types 1, 4 and 5 share the reward impression list, which onResponse
						// fills after a reward succeeds or hits certain error codes.
						if (((AdItem) contentsList.get(i)).getType() == 1) {
							// Contents
							contentsList_Reward.add((AdItem) contentsList.get(i));
							Collections.shuffle(contentsList_Reward);

						} else if (((AdItem) contentsList.get(i)).getType() == 4) {
							contentsList_Article.add((AdItem) contentsList.get(i));
							Collections.shuffle(contentsList_Article);

						} else if (((AdItem) contentsList.get(i)).getType() == 5) {
							bannerList.add((AdItem) contentsList.get(i));
						}
					}
				}
			}

			// Position in the sequence array; it restarts at 0 after each full pass.
			int idx = 0;

			ArrayList arrangeArray = new ArrayList();

			boolean isReward_Empty = false;
			boolean isNoReward_Empty = false;
			boolean isBanner_Empty = false;
			boolean isArticle_Empty = false;

			// Lists that start empty are flagged up front, so a type missing from the sequence
			// cannot keep the loop alive when its list is empty.
			if (contentsList_Reward == null || contentsList_Reward.size() == 0) isReward_Empty = true;
			if (contentsList_noReward == null || contentsList_noReward.size() == 0) isNoReward_Empty = true;
			if (contentsList_Banner == null || contentsList_Banner.size() == 0) isBanner_Empty = true;
			if (contentsList_Article == null || contentsList_Article.size() == 0) isArticle_Empty = true;

			// The loop ends when all four empty flags are set. A flag is set either up front,
			// for a list that starts empty, or when that type's turn finds its list exhausted.
			// It also ends when a full pass over the sequence adds nothing, so types missing from
			// the sequence are left out.
			int cycleStartSize = 0;
			// Example: sequence "1,2", reward items R1, R2 and one non-reward N1. The first pass
			// adds R1 and N1, the second adds R2 and flags non-reward, and the third flags reward,
			// so all four flags are set and the result is R1, N1, R2.
			do {
				if (idx >= sequence.length) {
					if (arrangeArray.size() == cycleStartSize) {
						break;
					}
					cycleStartSize = arrangeArray.size();
					idx = 0;
				}

				// Reuses the contentType field as the loop variable; loadData sets it again from
				// currentContents afterwards when items exist.
				contentType = Integer.parseInt(sequence[idx]);
				if (contentType == 1) {
					// Reward Array
					if (contentsList_Reward != null && contentsList_Reward.size() > 0) {
						try {
							arrangeArray.add((AdItem) contentsList_Reward.get(0));
							// 리워드 타입이 16인 컨텐츠만 Key 저장
							if (((AdItem) contentsList_Reward.get(0)).getRewardType() == 16) {
								// Only items with reward type 16 contribute keys, in the order
								// they were placed.
								keyList.add(((AdItem) contentsList_Reward.get(0)).getContentsKey());
							}
						} catch (Exception e) {
						}

						// Removing the head after placing it means each item is placed once.
						contentsList_Reward.remove(0);
					} else {
						isReward_Empty = true;
					}
				} else if (contentType == 2) {

					if (contentsList_noReward != null && contentsList_noReward.size() > 0) {
						try {
							arrangeArray.add((AdItem) contentsList_noReward.get(0));
							// 리워드 타입이 16인 컨텐츠만 Key 저장
							if (((AdItem) contentsList_noReward.get(0)).getRewardType() == 16) {
								keyList.add(((AdItem) contentsList_noReward.get(0)).getContentsKey());
							}
						} catch (Exception e) {
						}

						contentsList_noReward.remove(0);
					} else {
						isNoReward_Empty = true;
					}
				} else if (contentType == 3) {
					if (contentsList_Banner != null && contentsList_Banner.size() > 0) {

						arrangeArray.add((AdItem) contentsList_Banner.get(0));
						contentsList_Banner.remove(0);

					} else {
						isBanner_Empty = true;
					}

				} else if (contentType == 4) {
					if (contentsList_Article != null && contentsList_Article.size() > 0) {

						arrangeArray.add((AdItem) contentsList_Article.get(0));
						contentsList_Article.remove(0);

					} else {
						isArticle_Empty = true;
					}
				}
				idx++;
			} while (!isReward_Empty || !isNoReward_Empty || !isBanner_Empty || !isArticle_Empty); // 모든 리스트의 데이터가 모두 소진되었을때 빠져나옴.

			// Replaced in place, because contentsList may be the same list object adopted from the
			// non-reward parse.
			if (arrangeArray != null) {
				contentsList.clear();
				contentsList.addAll(arrangeArray);
			}

			if (contentsList != null) {
				for (int i = 0; i < contentsList.size(); i++) {
					if (contentsList.get(i) != null)
						DebugLogger.log(context, TAG, "index : " + i + ", Title : " + ((AdItem) contentsList.get(i)).getTitle(), Log.VERBOSE);
				}
			}
		} catch (

		Exception e)

		{
			e.printStackTrace();
		}

	}

	/**
	 * Moves one step through contentsList with wrap-around, resets the three visible items and the
	 * reward type, reports the new item's impression and redraws the points.
	 */
	public void updateAdContents(boolean forward) {
		if (noContents) {
			return;
		}
		int prev = 0, next = 0;
		// Both directions wrap. With three items, forward from index 2 goes to 0 with previous 2
		// and next 1; backward from 0 goes to 2 with previous 1 and next 0.
		if (forward) {
			contentsIndex++;
			if (contentsIndex > contentsList.size() - 1)
				contentsIndex = 0;

			// prev, next index
			prev = contentsIndex - 1;
			next = contentsIndex + 1;

			if (prev < 0) {
				prev = contentsList.size() - 1;
			}

			if (next > contentsList.size() - 1) {
				next = 0;
			}

		} else {
			contentsIndex--;
			if (contentsIndex < 0)
				contentsIndex = contentsList.size() - 1;

			// prev, next index
			prev = contentsIndex - 1;
			next = contentsIndex + 1;

			if (prev < 0) {
				prev = contentsList.size() - 1;
			}

			if (next > contentsList.size() - 1) {
				next = 0;
			}

		}

		// With a single item, all three indexes are 0.
		previousContents = (AdItem) contentsList.get(prev);
		currentContents = (AdItem) contentsList.get(contentsIndex);
		nextContents = (AdItem) contentsList.get(next);

		// Unlike loadData, types other than 1 and 2 reset rewardType to 0 here.
		contentType = currentContents.getType();
		if (contentType == 1) {
			rewardType = currentContents.getRewardType();
		} else if (contentType == 2) {
			if (currentContents.getRewardType() == 16) {
				rewardType = 16;
			} else {
				rewardType = 0;
			}
		} else {
			rewardType = 0;
		}
		// Each item that becomes current triggers an impression request, so swiping back to an
		// item reports it again.
		clickImpressionURL();

		if (bottomView != null) {
			bottomView.setContentsType(rewardType);
		}

		// refreshAdViews runs after rewardType and contentType are updated, because it reads both.
		refreshAdViews();

		DebugLogger.log(context, TAG, "currentContents Title : " + currentContents.getTitle(), Log.VERBOSE);
	}

	/**
	 * 0 returns previous, 1 returns current, and any other value returns next.
	 */
	public AdItem getContents(int index) {
		if (index == 0) {
			return previousContents;
		} else if (index == 1) {
			return currentContents;
		} else {
			return nextContents;
		}
	}

	/**
	 * Compares the formatted stored validity time with the formatted current time; the stored time
	 * defaults to 0, and any exception leaves the result true.
	 */
	private boolean isConfigValid() {
		boolean isValid = true;
		try {
			long validateTimeMillis = PreferenceStore.getInstance(context).getLong(context, "pluslock_validate_time_millis", 0);
			long currentTimeMillis = DateUtils.getInstance().currentMillis();

			String sValidDate = DateUtils.getInstance().formatDate(validateTimeMillis);
			String sNowDate = DateUtils.getInstance().formatDate(currentTimeMillis);

			DebugLogger.log(context, TAG, "configValidDate : " + sValidDate, Log.VERBOSE);
			DebugLogger.log(context, TAG, "currentDate : " + sNowDate, Log.VERBOSE);

			// Argument order here is stored date first, then now; isInHousePushValid passes them
			// the other way round.
			isValid = DateUtils.getInstance().isValidDate(sValidDate, sNowDate);
		} catch (Exception e) {
		}
		return isValid;
	}

	/**
	 * Draws a 12-hour clock and the date in the header.
	 */
	private void updateClock() {
		dateUtils = DateUtils.getInstance();
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date());
		// Calendar.HOUR runs 0 to 11, so 0 becomes 12: 13:05 shows "01:05", and 00:07 shows
		// "12:07".
		int hour = calendar.get(Calendar.HOUR);
		hour = hour == 0 ? 12 : hour;
		int minute = calendar.get(Calendar.MINUTE);
		// 92 and 30 are base sizes that applyTextStyle scales by screenScaleY.
		applyTextStyle(timeText, 92, false, String.format("%02d:%02d", hour, minute), "#ffffff");
		applyTextStyle(weekdayText, 30, false, dateUtils.getWeekday(), "#ffffff");
		applyTextStyle(dateText, 30, false, dateUtils.getMonth() + "." + dateUtils.getDay() + " " + dateUtils.getWeekdayShort(), "#ffffff");
	}

	/**
	 * Recomputes pointsToShow, rewardPoint, unlockPoint and rewardOnClick from the current item
	 * and the cap, then pushes them, with the matching currency names, to the pager and the
	 * banner.
	 */
	private void refreshAdViews() {

		String cName_Custom = "";
		String cName = "";

		// With no contents, both currency names stay empty and zero points are pushed below.
		if (noContents) {
			if (pointText != null)
				pointText.setVisibility(View.INVISIBLE);
			if(BottomBannerView.instance != null) BottomBannerView.instance.setBannerState(true, false, false, 0f, 0, "");
		} else {

			// Items with reward type 16 hide the point label and reset the banner, and the fade-in
			// below is skipped for them.
			if (currentContents.getRewardType() == 16) {
				if (pointText != null)
					pointText.setVisibility(View.INVISIBLE);
				if(BottomBannerView.instance != null) BottomBannerView.instance.setBannerState(true, false, false, 0f, 0, "");
			} else if (pointText != null) {
				pointText.setVisibility(View.VISIBLE);
			}

			// PointText
			// apply real time point changes for lock screen
			if (contentType == 1) {
				// Points shown depend on the type: type 1 shows the item value, type 3 shows it
				// until the key is recorded, type 4 shows nothing, and eligible type 2 items add
				// lockRewardPoint.
				pointsToShow = currentContents.getPointValue();
				rewardOnClick = 0;
			} else if (contentType == 3) {
				// Once an in-house reward is recorded, the same item shows 0 points.
				if (!PreferenceStore.getInstance(context).containsInList(context, "pluslock_impression_contents_key_list", currentContents.getContentsKey())) {
					pointsToShow = currentContents.getPointValue();
				} else {
					pointsToShow = 0;
				}
				rewardOnClick = 0;
			} else if (contentType == 4) {
				pointsToShow = 0;
				rewardOnClick = 0;
			} else if (contentType == 2) {
				// rewardOnClick is non-zero only for eligible type 2 items under the cap, so only
				// they are rewarded when opened.
				if (currentContents.isRewardEligible()) {
					if (rewardCapReached) {
						pointsToShow = 0;
						rewardOnClick = 0;
					} else {
						// Example: item value 3 and lockRewardPoint 2 give 5 shown and 5 broadcast
						// on click.
						pointsToShow = currentContents.getPointValue() + lockRewardPoint;
						rewardOnClick = currentContents.getPointValue() + lockRewardPoint;
					}
				} else {
					pointsToShow = 0;
					rewardOnClick = 0;
				}
			}

			// Unlock and banner rewards are the flat lockRewardPoint, or 0 once the cap is
			// reached.
			if (rewardCapReached) {
				rewardPoint = 0;
				unlockPoint = 0;
			} else {
				rewardPoint = lockRewardPoint;
				unlockPoint = lockRewardPoint;
			}

			// point currency name
			if (rewardPoint == 0) {
				// Zero reward clears the banner and the currency name; otherwise the name is the
				// point unit for gauge configs and the config's currency name for others.
				if(BottomBannerView.instance != null) BottomBannerView.instance.setBannerState(true, false, false, 0f, 0, "");
				cName = "";
			} else {
				if (isCustomReward) {
					if(BottomBannerView.instance != null) BottomBannerView.instance.setBannerState(true, false, false, 0f, rewardPoint, strings.pointUnit);
					cName = strings.pointUnit;
				} else {
					if(BottomBannerView.instance != null) BottomBannerView.instance.setBannerState(true, false, false, 0f, rewardPoint, lockSettings.getCurrencyName());
					cName = lockSettings.getCurrencyName();
				}
			}

			// pointText exists only for UX types 0 and 2.
			if (pointText != null) {
				// GONE removes the label from layout when there is nothing to show.
				if (pointsToShow == 0) {
					pointText.setVisibility(View.GONE);
				} else {
					// Types 1, 3 and 4 always use the config's currency on a second line; type 2
					// uses the point unit, with no line break, when isCustomReward is set.
					if (contentType == 1 || contentType == 3 || contentType == 4) {
						applyTextStyle(pointText, 28, false, String.valueOf(pointsToShow) + "\n" + lockSettings.getCurrencyName(), "#ffffff");
						cName_Custom = lockSettings.getCurrencyName();
					} else {
						if (isCustomReward) {
							applyTextStyle(pointText, 28, false, String.valueOf(pointsToShow) + strings.pointUnit, "#ffffff");
							cName_Custom = strings.pointUnit;
						} else {
							applyTextStyle(pointText, 28, false, String.valueOf(pointsToShow) + "\n" + lockSettings.getCurrencyName(), "#ffffff");
							cName_Custom = lockSettings.getCurrencyName();
						}
					}

					// Fades the label in over 200 ms by driving its alpha from 0 to 1 with an
					// accelerating curve; alpha is set to 0 first so the label does not flash at
					// full opacity.
					if (currentContents.getRewardType() != 16) {
						if (Build.VERSION.SDK_INT >= 11) {
							Animation a = new Animation() {
								protected void applyTransformation(float interpolatedTime, Transformation t) {
									pointText.setAlpha(interpolatedTime);
								}

								public boolean willChangeBounds() {
									return true;
								}
							};
							a.setDuration(200); // in ms
							pointText.setAlpha(0.0f);
							a.setInterpolator(new AccelerateInterpolator());
							pointText.startAnimation(a);
							pointText.setVisibility(View.VISIBLE);
						} else {
							pointText.setVisibility(View.VISIBLE);
						}
					}
				}
				// Padding scales with the screen; the bottom padding uses the vertical factor.
				pointText.setPadding((int) (15f * screenScaleX), 0, (int) (15f * screenScaleX), (int) (26 * screenScaleY));
			} else {
				// Without a label, the custom currency name is still chosen so the pager and
				// banner receive it.
				if (contentType == 1 || contentType == 3 || contentType == 4) {
					cName_Custom = lockSettings.getCurrencyName();
				} else {
					if (isCustomReward)
						cName_Custom = strings.pointUnit;
					else
						cName_Custom = lockSettings.getCurrencyName();
				}

			}

		}

		// The pager gets the values whatever the branch above, including zeros when there are no
		// contents.
		if (contentsView != null)
			contentsView.updateContents(false, rewardType, rewardPoint, pointsToShow, cName, cName_Custom);

		// Reached through the static instance, so nothing is sent to the banner while no banner
		// view exists.
		if (BottomBannerView.instance != null) BottomBannerView.instance.setBannerInfo(rewardPoint, cName, pointsToShow, cName_Custom, false);

	}

	/**
	 * Clears the pager and sets the three visible pages; items without an image URL get no page,
	 * and with no contents all three pages are set to null.
	 */
	private void reloadContentViews() {
		try {
			if (contentsView != null) {
				contentsView.clearPages();

				if (noContents) {
					contentsView.setPage(null, 0);
					contentsView.setPage(null, -1);
					contentsView.setPage(null, 1);
				} else {
					if (currentContents != null && currentContents.getImageUrl() != null)
						contentsView.setPage(currentContents, 0);
					if (previousContents != null && previousContents.getImageUrl() != null)
						contentsView.setPage(previousContents, -1);
					if (nextContents != null && nextContents.getImageUrl() != null)
						contentsView.setPage(nextContents, 1);
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Text size is in pixels: size times screenScaleY, truncated, so 92 at scale 1.5 gives 138.
	 * Null or empty text leaves the existing text, and null color leaves the existing color.
	 */
	private void applyTextStyle(TextView textView, int size, boolean isbold, String text, String color) {
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) ((double) size * screenScaleY));

		if (text != null && text.length() > 0) {
			textView.setText(text);
		}

		if (typeface != null) {
			if (isbold) {
				textView.setTypeface(typeface, Typeface.BOLD);
			} else {
				textView.setTypeface(typeface);
			}
		}

		if (color != null) {
			textView.setTextColor(Color.parseColor(color));
		}
	}

	/**
	 * Posts at most one notification per push slot for each distinct push time of in-house items;
	 * the slot number as a string is the preference key that stores the last push time sent.
	 */
	private void showInHousePushes() {
		try {
			if (contentsList != null) {
				for (int i = 0; i < contentsList.size(); i++) {
					// Only in-house (type 3) items carry push data.
					if (((AdItem) contentsList.get(i)).getType() == 3) {
						if (isInHousePushValid(((AdItem) contentsList.get(i)).getPushTime())) {
							String contentsKey = ((AdItem) contentsList.get(i)).getContentsKey();
							long pushTime = ((AdItem) contentsList.get(i)).getPushTime();
							String pushTitle = ((AdItem) contentsList.get(i)).getPushTitle();
							String pushText = ((AdItem) contentsList.get(i)).getPushText();
							CharSequence tickerText = "";
							int inHouseType = ((AdItem) contentsList.get(i)).getInHouseType();
							int pushSlot = ((AdItem) contentsList.get(i)).getPushSlot();
							String pushUrl = "";
							// In-house type 3 notifications carry the redirect URL; all other
							// in-house types carry the deep link.
							if (inHouseType == 3) {
								pushUrl = ((AdItem) contentsList.get(i)).getRedirectUrl();
							} else {
								pushUrl = ((AdItem) contentsList.get(i)).getDeepLink();
							}

							// An empty stored value means this slot has never shown a
							// notification.
							String previousPushTimeTicks = PreferenceStore.getInstance(context).getStringOrDefault(context, String.valueOf(pushSlot), "");
							if (previousPushTimeTicks == null || previousPushTimeTicks.length() <= 0) {
								// no push contents, update and show push.
								DebugLogger.log(context, TAG, "show inhouse push", Log.VERBOSE);
								PreferenceStore.getInstance(context).putValue(context, String.valueOf(pushSlot), String.valueOf(pushTime));

								if (Build.VERSION.SDK_INT >= 11) {
									showNotification(pushSlot, pushTitle, pushText, pushUrl, inHouseType);
								} else {
									DebugLogger.log(context, TAG, "API < 11, inhouse push disable", Log.VERBOSE);
								}
							} else {
								// same push contents
								if (previousPushTimeTicks.equalsIgnoreCase(String.valueOf(pushTime))) {
									// The same push time as before means this notification was
									// already shown, so nothing is posted.
									DebugLogger.log(context, TAG, "already push showed", Log.VERBOSE);
								} else {
									DebugLogger.log(context, TAG, "refresh inhouse push", Log.VERBOSE);
									// different push contents, update and show push
									PreferenceStore.getInstance(context).putValue(context, String.valueOf(pushSlot), String.valueOf(pushTime));

									// A new push time replaces the stored one and reposts under
									// the same slot id, which replaces the earlier notification.
									if (Build.VERSION.SDK_INT >= 11) {
										showNotification(pushSlot, pushTitle, pushText, pushUrl, inHouseType);
									} else {
										DebugLogger.log(context, TAG, "API < 11, inhouse push disable", Log.VERBOSE);
									}
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * A push time of 0 or less is invalid; otherwise DateUtils turns it into millis and compares
	 * formatted dates with now, and any exception leaves the result true.
	 */
	private boolean isInHousePushValid(long validDateTimeTicks) {
		boolean isValid = true;
		try {
			if (validDateTimeTicks <= 0) {
				DebugLogger.log(context, TAG, "validDateTimeTicks : " + validDateTimeTicks, Log.VERBOSE);
				isValid = false;
			} else {
				// origin date
				long validDateTimeMillis = DateUtils.getInstance().getValidDateMillis(validDateTimeTicks);
				long currentTimeMillis = DateUtils.getInstance().currentMillis();

				String inHousePushValidDate = DateUtils.getInstance().formatDate(validDateTimeMillis);
				String currentDate = DateUtils.getInstance().formatDate(currentTimeMillis);

				DebugLogger.log(context, TAG, "inHousePushValidDate : " + inHousePushValidDate, Log.VERBOSE);
				DebugLogger.log(context, TAG, "currentDate : " + currentDate, Log.VERBOSE);

				// The current date is passed first and the push validity date second.
				isValid = DateUtils.getInstance().isValidDate(currentDate, inHousePushValidDate);
			}
			DebugLogger.log(context, TAG, "isNeedToShowPush update : " + isValid, Log.VERBOSE);
		} catch (Exception e) {
		}
		return isValid;
	}

	/**
	 * The dialog is only created while the activity is not finishing; each call replaces the
	 * field's reference.
	 */
	private void showLoading() {
		try {
			// 액티비티가 화면에 아직 존재중일때만 다이얼로그 창을 띄운다.
			if (!((Activity) context).isFinishing()) {
				loadingDialog = new ProgressDialog(context, 16973840, true);
				loadingDialog.show();
			}
		} catch (Exception e) {
		}
	}

	private void hideLoading() {
		try {
			// Dismissing is skipped once the activity is finishing; onDestroy dismisses
			// loadingDialog again directly.
			if (!((Activity) context).isFinishing()) {
				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * JSON with the auth value from the type 9 reply and the current item's key; onResponse stores
	 * it under the item's install key when rewardType is 7.
	 */
	private String buildRewardParams() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("auth", authKey);
			obj.put("contentsKey", currentContents.getContentsKey());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj.toString();
	}

	/**
	 * Builds an auto-cancelling notification whose tap broadcasts the in-house action, with the
	 * type and URL, to the package's receiver.
	 */
	private void showNotification(int tempIdx, String title, String contentText, String url, int inHouseType) {
		Notification.Builder mBuilder = null;

		try {
			Intent intent = new Intent(context, IgawPlusLockReceiver.class);
			intent.setAction(ActionNames.ACTION_IN_HOUSE_PUSH);
			intent.putExtra("inHouseType", inHouseType);
			intent.putExtra("url", String.valueOf(url));
			// tempIdx is both the PendingIntent request code and the notification id, so each slot
			// has one intent, FLAG_UPDATE_CURRENT refreshes its extras, and reposting replaces the
			// slot's notification.
			PendingIntent pendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(), tempIdx, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			mBuilder = new Notification.Builder(context);
			mBuilder.setWhen(System.currentTimeMillis());
			mBuilder.setContentTitle(title);
			mBuilder.setContentText(contentText);
			mBuilder.setContentIntent(pendingIntent);
			mBuilder.setAutoCancel(true);

			try {
				// Uses the configured small icon when one is set, otherwise the app's launcher
				// icon; a failure here still posts the notification.
				int smallIconRes = IgawPlusLockNotificationManager.getSmallIconResId(context);
				if (smallIconRes != 0) {
					mBuilder.setSmallIcon(smallIconRes);
				} else {
					mBuilder.setSmallIcon(context.getApplicationInfo().icon);
				}

				// Accent color exists only from Lollipop, and 0 leaves the default color.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					int color = IgawPlusLockNotificationManager.getSmallIconBgColor(context);
					if (color != 0) {
						mBuilder.setColor(color);
					}
				}
			} catch (Exception e) {
			}

			NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			mNotificationManager.notify(tempIdx, mBuilder.build());

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Handles a tap on the current item according to contentType, then reports the click and
	 * broadcasts the click reward if any; any exception closes the lock screen.
	 */
	public void redirectContentsScreen() {
		try {
			if (noContents) {
				finish();
			} else {
				// Reward items need confirmation: confirm shows the loading dialog and sends the
				// type 9 request, and onResponse later opens the reward URL.
				if (contentType == 1) {
					// Offerwall Contents
					String title = currentContents.getTitle();
					String message = strings.rewardMessagePrefix + "\n" + currentContents.getDescription();
					String confirmText = strings.rewardConfirmText;
					String cancelText = strings.rewardCancelText;

					try {
						// 액티비티가 화면에 아직 존재중일때만 다이얼로그 창을 띄운다.
						if (!((Activity) context).isFinishing()) {
							// The cancel listener uses the dialog through the field, which is
							// assigned here before any click can happen.
							redirectDialog = new ContentsDialog(context, 0.5f, 16973840, true, title, message, confirmText, new OnClickListener() {

								@Override
								public void onClick(View v) {
									// The loading dialog stays up until onResponse hides it.
									showLoading();
									tryToParticipateCampaign();
								}
							}, cancelText, new OnClickListener() {

								@Override
								public void onClick(View v) {
									redirectDialog.dismiss();

									// Tells the pager that the reward flow was cancelled.
									if (ContentsPagerView.instance != null)
										ContentsPagerView.instance.setRewardCanceled(false);
								}
							}, false);
							redirectDialog.show();
							// Set after show; the user has to pick a button to leave the dialog.
							redirectDialog.setCancelable(false);
						}
					} catch (Exception e) {
					}
					PreferenceStore.getInstance(context).logClick("pl_click_reward_type", "");

				} else if (contentType == 2) {
					// Non-reward Contents
					openRedirectURL();

					// openRedirectURL calls finish, but finish only schedules closing, so this log
					// and the report below still run.
					PreferenceStore.getInstance(context).logClick("pl_click_non_reward_type", "");

				} else if (contentType == 3) {
					// In-House Events
					int inHouseType = currentContents.getInHouseType();
					// In-house types 1 to 4 pick scheme deep link, deep link passed to the app,
					// redirect URL, or plain app launch; other values open nothing.
					if (inHouseType == 1) {
						openDeepLinkScheme();
					} else if (inHouseType == 2) {
						openDeepLinkJSON();
					} else if (inHouseType == 3) {
						openRedirectURL();
					} else if (inHouseType == 4) {
						startApplication(false);
					}

					PreferenceStore.getInstance(context).logClick("pl_click_inhouse_type", "");

					// A reward is requested only while points are shown for the item, that is,
					// until its key has been recorded.
					if (pointsToShow > 0) {
						sendInHouseAdRewardRequest(currentContents.getRewardAuth(), currentContents.getContentsKey());
					}

				} else if (contentType == 4) {

					PreferenceStore.getInstance(context).logClick("pl_click_article_type", "");

					openRedirectURL();
				}

				// Runs for every non-empty tap, including reward items before the user confirms.
				clickReportURL();

				// rewardOnClick is setted with real-time value;
				if (!rewardCapReached && rewardOnClick > 0) {
					// Example: an eligible type 2 item valued 3 with lockRewardPoint 2 broadcasts
					// 5.
					saveRewardPoint(rewardOnClick);
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
			finish();
		}
	}

	public void unlockScreen() {
		// unlockPoint is setted with value regardless of pointsToShow
		if (!rewardCapReached && unlockPoint > 0) {
			// Uses the flat lockRewardPoint, whatever the shown item offers.
			saveRewardPoint(unlockPoint);
		}
		finish();

		// Logged after finish is requested; finish does not stop this method.
		PreferenceStore.getInstance(context).logClick("pl_click_unlock_side", "");

	}

	/**
	 * Starts this app's launcher activity and closes the lock screen; the flag only decides
	 * whether an app-icon click is logged.
	 */
	public void startApplication(boolean is_banner_click) {
		try {

			String packageName = context.getPackageName();
			// getLaunchIntentForPackage returns null when the package has no launcher activity;
			// the resulting exception is caught and the activity stays open.
			Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			finish();


			if(is_banner_click){
				PreferenceStore.getInstance(context).logClick("pl_click_app_icon", "");
			}
			
		} catch (Exception e) {
		}
	}

	/**
	 * Opens the current item's redirect URL, or stores it while the keyguard is locked, and always
	 * finishes, even when the URL is empty or launching fails.
	 */
	public void openRedirectURL() {
		try {
			String redirectUrl = "";

			redirectUrl = currentContents.getRedirectUrl();

			if (redirectUrl != null && redirectUrl.length() > 0) {
				if (isKeyguardRestricted()) {
					// Save URL and launch in unlock banner
					PreferenceStore.getInstance(context).putString(context, "pluslock_redirect_url", redirectUrl);
				} else {
					// Launch right now
					Intent i = new Intent(Intent.ACTION_VIEW);
					// NEW_TASK lets the browser run in its own task, apart from the lock screen.
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					i.setData(Uri.parse(redirectUrl));
					context.startActivity(i);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		finish();
	}

	/**
	 * Same launch-or-store rule as openRedirectURL, but for the URL from the type 9 reply,
	 * followed by a toast with the item's reward text.
	 */
	public void openRewardTypeRedirectURL() {
		try {
			if (rewardRedirectUrl != null && rewardRedirectUrl.length() > 0) {
				if (isKeyguardRestricted()) {
					// Save URL and launch in unlock banner
					PreferenceStore.getInstance(context).putString(context, "pluslock_redirect_url", rewardRedirectUrl);
				} else {
					// Launch right now
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					i.setData(Uri.parse(rewardRedirectUrl));
					context.startActivity(i);
				}
				String message_ko = strings.rewardToastPrefix + currentContents.getRewardText();
				// Line breaks become <br> because Html.fromHtml ignores plain newlines.
				message_ko = message_ko.replaceAll("\n", "<br>");
				Toast.makeText(context, Html.fromHtml(message_ko), Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		finish();
	}

	/**
	 * Same launch-or-store rule for a URL given by the caller; it finishes in every case.
	 */
	public void openSpecificRedirectURL(String redirectUrl) {
		try {
			if (redirectUrl != null && redirectUrl.length() > 0) {
				if (isKeyguardRestricted()) {
					// Save URL and launch in unlock banner
					PreferenceStore.getInstance(context).putString(context, "pluslock_redirect_url", redirectUrl);
				} else {
					// Launch right now
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					i.setData(Uri.parse(redirectUrl));
					context.startActivity(i);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		finish();
	}

	/**
	 * Starts the system image-capture activity in a new task and closes the lock screen, even if
	 * no camera app handles the intent.
	 */
	public void openCameras() {
		try {
			Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
		} catch (Exception e) {
			e.printStackTrace();
		}
		finish();
	}

	private boolean isKeyguardRestricted() {
		KeyguardManager kgm = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
		// True while the keyguard restricts input; the redirect methods store URLs instead of
		// launching them when it is.
		return kgm.inKeyguardRestrictedInputMode();
	}

	/**
	 * Opens the item's deep link as a URI with ACTION_VIEW; failures, such as no matching app, are
	 * ignored and the activity still finishes.
	 */
	public void openDeepLinkScheme() {
		try {
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.setData(Uri.parse(currentContents.getDeepLink()));
			startActivity(i);
		} catch (Exception e) {
		}
		finish();

	}

	public void openDeepLinkJSON() {

		try {

			String packageName = context.getPackageName();
			Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// Passes the deep link as an extra to this app's own launcher activity rather than
			// resolving it as a URI.
			intent.putExtra("com.igaworks.liveops.deepLink", currentContents.getDeepLink());
			startActivity(intent);
		} catch (Exception e) {
		}

		finish();

	}

	
	/**
	 * Records non-reward impressions so arrangeContents skips those items next time, then requests
	 * the item's impression URL with an empty header map.
	 */
	public void clickImpressionURL() {
		try {

			if (currentContents.getType() == 2) {
				// Non-Reward Contents
				if (!currentContents.isImpressionSent()) {
					// Items that already sent an impression are not added again.
					PreferenceStore.getInstance(context).addToList(context, "pluslock_non_reward_impression_contents_key_list", currentContents.getContentsKey());
				}
			}

			// Common Logic
			String iUrl = "";
			// The client is recreated lazily, because these methods are public and can run before
			// initialize has set it.
			if (apiClient == null) {
				apiClient = new PlusLockNetworkClient(context);
			}
			
			Map<String, String> headerMap = new HashMap<String, String>();
			
			iUrl = currentContents.getImpressionUrl();
			if (iUrl != null && iUrl.length() > 0) {
				apiClient.requestUrl(iUrl, headerMap);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Requests the current item's report URL as a plain request; an empty URL sends nothing.
	 */
	public void clickReportURL() {
		try {
			String iUrl = "";
			if (apiClient == null) {
				apiClient = new PlusLockNetworkClient(context);
			}

			Map<String, String> headerMap = new HashMap<String, String>();

			// CLICK contents
			iUrl = currentContents.getReportUrl();
			// Non-empty check only; the URL itself is passed unchanged.
			if (iUrl != null && iUrl.length() > 0) {
				apiClient.requestPlainUrl(iUrl, headerMap);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Broadcasts the amount under extra "reward", limited to this package; saving happens in
	 * whatever receiver handles ACTION_SAVE_REWARD.
	 */
	public void saveRewardPoint(long reward) {
		try {
			Intent i = new Intent();
			i.putExtra("reward", reward);
			i.setAction(ActionNames.ACTION_SAVE_REWARD);
			i.setPackage(context.getPackageName());
			sendBroadcast(i);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Broadcast with no amount; onDestroy sends it so a receiver can save any reward still held.
	 */
	public void savePendingRewardPoint() {
		try {
			Intent i = new Intent();
			i.setAction(ActionNames.ACTION_SAVE_PENDING_REWARD);
			i.setPackage(context.getPackageName());
			sendBroadcast(i);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends request type 9 with the item's auth key in the "authkey" header; the reply arrives in
	 * onResponse case 9, which also hides the loading dialog the caller showed.
	 */
	public void tryToParticipateCampaign() {
		try {
			String auth = "";
			Map<String, String> headerMap = new HashMap<String, String>();
			if (apiClient == null) {
				apiClient = new PlusLockNetworkClient(context);
			}
			auth = currentContents.getAuthKey();	
			headerMap.put("authkey", auth);
			
			// 9: participate campaign request
			apiClient.sendRequest(9, headerMap, false, this);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Requests the video reward for appId unless its key is already recorded, signing the key with
	 * hmacMd5 and sending type 12; an empty appKey just hides loading and redraws.
	 */
	public void completedVideoAd(String appKey, String appId) {
		String signature = "";

		try {
			String authKey = appKey;
			if (authKey == null || authKey.length() < 1) {
				hideLoading();
				refreshAdViews();
				return;
			}

			// sign contentsKey
			if (!PreferenceStore.getInstance(context).containsInList(context, "pluslock_impression_contents_key_list", appId)) {

				// The signature goes in the "sign" header next to the auth key.
				signature = IdentityUtils.getInstance(context).hmacMd5(appId, authKey);

				String auth = "";
				Map<String, String> headerMap = new HashMap<String, String>();
				if (apiClient == null) {
					apiClient = new PlusLockNetworkClient(context);
				}
				auth = appKey;
				headerMap.put("authkey", auth);
				headerMap.put("sign", signature);
				
				// 12: video ad completed request
				apiClient.sendRequest(12, headerMap, false, this);
			}

			// Redraws whether or not a request was sent; the reward is only recorded when the type
			// 12 reply arrives.
			refreshAdViews();
		} catch (Exception e) {
			e.printStackTrace();
			hideLoading();
		}
	}

	/**
	 * Same pattern as completedVideoAd for in-house items: skip already recorded keys, sign the
	 * key with the auth value, and send type 14.
	 */
	public void sendInHouseAdRewardRequest(String authKey, String contentsKey) {
		String signature = "";

		try {
			// sign contentsKey
			if (!PreferenceStore.getInstance(context).containsInList(context, "pluslock_impression_contents_key_list", contentsKey)) {

				signature = IdentityUtils.getInstance(context).hmacMd5(contentsKey, authKey);

				String auth = "";
				Map<String, String> headerMap = new HashMap<String, String>();
				if (apiClient == null) {
					apiClient = new PlusLockNetworkClient(context);
				}
				auth = authKey;
				headerMap.put("authkey", auth);
				headerMap.put("sign", signature);
				
				// 14: in-house reward request
				apiClient.sendRequest(14, headerMap, false, this);
			}

			// Runs right after the request is queued, so the shown points only change after
			// onResponse records the key and a later refresh.
			refreshAdViews();
		} catch (Exception e) {
			e.printStackTrace();
			hideLoading();
		}
	}

	/**
	 * Sends type 13 with the app key, advertising id, user number and the URL-encoded keyword as
	 * headers; onResponse has no case for 13, so its reply is ignored.
	 */
	public void requestKeywordCollect(String keyword) {
		try {
			IdentityUtils id_util = IdentityUtils.getInstance(context);
			if (apiClient == null) {
				apiClient = new PlusLockNetworkClient(context);
			}
			Map<String, String> headerMap = new HashMap<String, String>();

			String media_key = id_util.getAppKey(context);
			String gapin = id_util.getAdId(context);
			String usn = id_util.getSdkUsn(context);

			// UTF-8 encoding keeps spaces and non-ASCII characters valid in a header value.
			String c_keyword = URLEncoder.encode(keyword, "UTF-8");

			headerMap.put("media_key", media_key);
			headerMap.put("google_ad_id", gapin);
			headerMap.put("usn", usn);
			headerMap.put("keyword", c_keyword);
			// 13: keyword collecting request
			apiClient.sendRequest(13, headerMap, true, this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	/**
	 * Dispatches network replies by request type; each case hides the loading dialog and turns
	 * failures into toasts.
	 */
	@Override
	public void onResponse(int responseType, String res_content, long response_time) {
		switch (responseType) {
		case 9:
			try {
				ResultModel result = null;
				// An empty reply counts as a failure with the default error toast.
				if (res_content != null && res_content.length() > 0) {
					result = AdDataParser.parseResult(res_content);
					if (result != null && result.isResult()) {
						JSONObject obj = new JSONObject(res_content);
						// getString throws if "Auth" or "RedirectURL" is missing, and the outer
						// catch shows the default error toast.
						authKey = obj.getString("Auth");
						rewardRedirectUrl = obj.getString("RedirectURL");
						hideLoading();

						// Install-type rewards (rewardType 7) are kept as a JSON object keyed by
						// install key, so they can be matched to the app's install later.
						if (rewardType == 7) {
							try {
								String pkgInfo = PreferenceStore.getInstance(context).getStoredString(context, "pluslock_install_type_pkg_list", "");

								JSONObject rewardInfo = null;
								// already existing contents check and update.
								if (pkgInfo != null && pkgInfo.length() > 0) {
									// Merging into the stored object keeps entries for other
									// install keys; an entry for the same key is replaced.
									rewardInfo = new JSONObject(pkgInfo);
									rewardInfo.put(currentContents.getInstallKey(), buildRewardParams());
								} else {
									rewardInfo = new JSONObject();
									rewardInfo.put(currentContents.getInstallKey(), buildRewardParams());
								}
								// Each value is buildRewardParams' JSON text stored as a string
								// inside the object.
								PreferenceStore.getInstance(context).putString(context, "pluslock_install_type_pkg_list", rewardInfo.toString() + "");
							} catch (Exception e) {
							}
						}

						if (redirectDialog != null)
							redirectDialog.dismiss();
						// Recording the key makes arrangeContents skip this item on later loads.
						PreferenceStore.getInstance(context).addToList(context, "pluslock_impression_contents_key_list", currentContents.getContentsKey());
						// Dismissing the dialog and recording the key happen before this call,
						// because it finishes the activity.
						openRewardTypeRedirectURL();
					} else {
						// Codes 980, 999 and 1000 show the network error text, 2000 the limit
						// text, and any other code the server message or, if that is empty, the
						// default text.
						hideLoading();
						if (result != null) {
							int resultCode = result.getResultCode();
							if (resultCode == 980 || resultCode == 999 || resultCode == 1000) {
								Toast.makeText(context, strings.networkErrorMessage, Toast.LENGTH_LONG).show();
							} else {
								if (resultCode == 2000) {
									Toast.makeText(context, strings.limitErrorMessage, Toast.LENGTH_LONG).show();
								} else {
									String resMsg = result.getResultMsg();
									if (resMsg == null || resMsg.length() < 1) {
										resMsg = strings.defaultErrorMessage;
									}
									Toast.makeText(context, resMsg, Toast.LENGTH_LONG).show();
								}
							}
						} else {
							Toast.makeText(context, strings.defaultErrorMessage, Toast.LENGTH_LONG).show();
						}
					}

				} else {
					hideLoading();
					Toast.makeText(context, strings.defaultErrorMessage, Toast.LENGTH_LONG).show();
				}

			} catch (Exception e) {
				hideLoading();
				Toast.makeText(context, strings.defaultErrorMessage, Toast.LENGTH_LONG).show();
			}
			break;
		// Video reward reply; the key to record comes from the reply's "CampaignKey" field, not
		// from the current item.
		case 12:
			hideLoading();
			try {
				ResultModel result = null;
				String campaignKey = "";
				if (res_content != null && res_content.length() > 0) {
					result = AdDataParser.parseResult(res_content);
					campaignKey = (String) AdDataParser.extractValue(res_content, "CampaignKey");
					if (result != null) {
						if (result.isResult()) {
							// complete to get reward
							PreferenceStore.getInstance(context).addToList(context, "pluslock_impression_contents_key_list", campaignKey);
							// Flushed only on success; the failure paths add keys without
							// flushing.
							PreferenceStore.getInstance(context).flush();

						} else {//fail
							// Codes 980, 999, 1000 and 2000 also record the key so the item is
							// skipped later; other codes only show the server message, which is
							// not replaced when empty.
							int resultCode = result.getResultCode();
							if (resultCode == 980 || resultCode == 999 || resultCode == 1000) {
								PreferenceStore.getInstance(context).addToList(context, "pluslock_impression_contents_key_list", campaignKey);
								try {
									Toast.makeText(context, strings.networkErrorMessage, Toast.LENGTH_LONG).show();
								} catch (Exception e) {
								}
							} else { //fail
								if (resultCode == 2000) {
									// store contents key to skip from next use
									PreferenceStore.getInstance(context).addToList(context, "pluslock_impression_contents_key_list", campaignKey);
									try {
										Toast.makeText(context, strings.limitErrorMessage, Toast.LENGTH_LONG).show();
									} catch (Exception e) {
									}
								} else {
									String resMsg = result.getResultMsg();
									try {
										Toast.makeText(context, resMsg, Toast.LENGTH_LONG).show();
									} catch (Exception e) {
									}
								}
							}
						}
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		// In-house reward reply, handled like case 12 but keyed by "InHouseEventKey".
		case 14:
			hideLoading();
			try {
				ResultModel result = null;
				String campaignKey = "";
				if (res_content != null && res_content.length() > 0) {
					result = AdDataParser.parseResult(res_content);
					campaignKey = (String) AdDataParser.extractValue(res_content, "InHouseEventKey");

					if (result != null) {
						if (result.isResult()) {
							// complete to get reward
							PreferenceStore.getInstance(context).addToList(context, "pluslock_impression_contents_key_list", campaignKey);
							// The recorded key also makes refreshAdViews show 0 points for this
							// in-house item.
							PreferenceStore.getInstance(context).flush();

						} else {//fail
							int resultCode = result.getResultCode();
							if (resultCode == 980 || resultCode == 999 || resultCode == 1000) {
								// Same code handling as case 12: 980, 999, 1000 and 2000 record
								// the key, and other codes only toast.
								PreferenceStore.getInstance(context).addToList(context, "pluslock_impression_contents_key_list", campaignKey);
								try {
									Toast.makeText(context, strings.networkErrorMessage, Toast.LENGTH_LONG).show();
								} catch (Exception e) {
								}
							} else { //fail
								if (resultCode == 2000) {
									// store contents key to skip from next use
									PreferenceStore.getInstance(context).addToList(context, "pluslock_impression_contents_key_list", campaignKey);
									try {
										Toast.makeText(context, strings.limitErrorMessage, Toast.LENGTH_LONG).show();
									} catch (Exception e) {
									}
								} else {
									String resMsg = result.getResultMsg();
									try {
										Toast.makeText(context, resMsg, Toast.LENGTH_LONG).show();
									} catch (Exception e) {
									}
								}
							}
						}
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}
	

}
