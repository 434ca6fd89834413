package com.igaworks.adpopcorn;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.igaworks.adpopcorn.activity.ApVideoAdActivity;
import com.igaworks.adpopcorn.style.APOfferwallTabInfo;
import com.igaworks.adpopcorn.style.StyleConfig;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CampaignOfferwallLayout extends FrameLayout implements ApNetworkController.NetResponseListener {

	private final String logTag;
	private int displayWidth;

	// App
	AppConfig config;
	private ApWebViewDialog detailDialog;
	ApNetworkController apiClient;
	RequestParams session;
	Context context;
	Context appContext;
	private AdpopcornManager sdkManager;
	private final int defaultTab;
	private TextView testModeLabel;
	private LinearLayout loadingView;
	private TextView noticeText;
	private CampaignListAdapter adapter;
	private OfferListView listView;
	private OfferListView gridView;

	// Campaign Data
	List campaignList;
	/**
	 * The adapter is built around this exact list instance. filterCampaigns therefore clears and
	 * refills it rather than reassigning it. A new list object here would leave the adapter
	 * showing the old one.
	 */
	private ArrayList visibleCampaigns;
	private ArrayList filteredCampaigns;
	ArrayList specialOffers;
	private ArrayList appOffers;
	private OfferwallItem specialOffer;
	private OfferwallItem topSpecialOffer;
	private ArrayList specialOfferList;
	private int specialIndex;
	private ArrayList shownSpecialOffers;
	private ArrayList participatedSet;

	// Paging
	int pageIndex;
	int maxPage;

	// State Flags
	boolean loadingFlag;
	boolean loadFinished;
	boolean loadFlag;
	private boolean pendingCompleteFlag;
	private boolean hideBrowser;

	// User-Selected Campaign
	private OfferwallItem selectedCampaign;
	private int campaignStatus;
	private int campaignType;
	private String auth;
	private String campaignName;
	private String checkAuth;
	private String redirectUrl;
	private String participatedTid;

	// API Endpoints
	private String checkUrl;
	private String joinUrl;
	private String completeInstallUrl;
	private String rewardVideoUrl;
	private String joinCpmUrl;
	private String joinNewsUrl;
	private String joinWebtoonUrl;

	// Participation & Tracking
	private int channelCode;
	private HashMap shownKeys;
	private List filterCampaignKeys;
	private final int statusPending;
	private final int statusDone;

	// Dialogs
	private Dialog exitDialog;
	Dialog messageDialog;
	private Dialog campaignDialog;
	private DialogUtils.LoadingDialog progressDialog;

	// Layout Config
	int themeId;
	private LinearLayout contentLayout;
	private boolean apOfferWallOrientation;
	int offerwallType;
	boolean customViewMode;
	private boolean hideTopBar;
	private boolean hideCloseButton;
	private boolean rewardVideoMode;
	private Activity hostActivity;
	private int subType;

	// Scroll & Auto
	private Runnable autoScrollRunnable;
	private Handler autoScrollHandler;

	private int currentTabType;

	private WebView webView;

	private LinearLayout listHeaderLayout;

	private boolean inMultiWindow;
	private long totalReward;
	private APOfferwallTabInfo tabInfo;

	LinearLayout tabBarLayout;
	private List tabTitles;
	private List tabTextViews;
	private List tabIconViews;
	private List tabLineViews;
	private int selectedTabIndex;

	// base layout
	FrameLayout contentFrame;

	private CampaignListView campaignHeader;
	private LinearLayout specialOfferHolder;
	private ViewFlipper specialOfferFlipper;

	public void setApOfferWallOrientation(boolean flag) {
		apOfferWallOrientation = flag;
	}

	public void setCustomViewMode(boolean flag) {
		customViewMode = flag;
	}

	/**
	 * currentTabType comes from tab 0 only when tabInfo is already set, so setTabOfferwallInfo has
	 * to be called first. Tab types 10 and 11 switch subType to 2.
	 */
	public void setOfferwallType(int type) {
		if (tabInfo != null) {
			currentTabType = tabInfo.getTabType(0);
		}
		offerwallType = type;
		subType = 0;
		if (currentTabType == 11 || currentTabType == 10) {
			subType = 2;
		}
	}

	public int getOfferwallType() {
		return offerwallType;
	}

	public interface ViewTypeLoadListener {
	}

	public void setViewTypeLoadListener(ViewTypeLoadListener listener) {
	}

	public void setOfferwallActivity(Activity activity) {
		hostActivity = activity;
	}

	public void setTabOfferwallInfo(APOfferwallTabInfo info) {
		tabInfo = info;
	}

	public void setFilterCampaignKeyList(List<String> keys) {
		filterCampaignKeys = keys;
	}

	/**
	 * Without a host activity, the layout cannot finish anything, so it rebuilds and reloads in
	 * place.
	 */
	public void close() {
		try {
			if (sdkManager != null) {
				sdkManager.notifyOfferWallClosed(null);
			}
			if (hostActivity != null) {
				hostActivity.finish();
				hostActivity.overridePendingTransition(0, 0);
			} else {
				rebuildLayout(new Configuration());
			}
		} catch (Exception e) {
		}
	}

	/**
	 * The configuration argument is not read. The whole view tree is rebuilt from the current
	 * fields and reloaded from page 1.
	 */
	public void rebuildLayout(Configuration configuration) {
		try {
			if (!customViewMode) {
				DimenUtil.resetScale();
			}
			DimenUtil.initScale((Activity) context);
			displayWidth = ((WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE))
					.getDefaultDisplay().getWidth();
			// The 18dp taken off is the 9dp left plus 9dp right padding set just above.
			if (offerwallType == 1) {
				setPadding(DimenUtil.dpToPx(context, 9),
						DimenUtil.dpToPx(context, 15),
						DimenUtil.dpToPx(context, 9),
						DimenUtil.dpToPx(context, 15));
				// left and right padding
				displayWidth -= DimenUtil.dpToPx(context, 18);
			}
			pageIndex = 1;
			loadFinished = false;
			channelCode = 1;
			setApiUrls();
			// Open dialogs are dismissed before their parent views are removed, and their
			// references are cleared so click guards do not see stale dialogs.
			if (campaignDialog != null && campaignDialog.isShowing()) {
				campaignDialog.dismiss();
				campaignDialog = null;
			}
			if (exitDialog != null && exitDialog.isShowing()) {
				exitDialog.dismiss();
				exitDialog = null;
			}
			if (detailDialog != null && detailDialog.isShowing()) {
				detailDialog.dismiss();
				detailDialog = null;
			}
			// The rotation is stopped before the flipper is removed. buildLayout creates a new
			// flipper, and refreshList restarts the rotation.
			stopAutoScroll();
			removeAllViewsInLayout();
			removeAllViews();
			noticeText = null;
			invalidate();
			buildLayout();
			showOfferWall(true);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * offerwallType, tab info, custom view mode and the host activity must be set before this
	 * call. initFields allocates the lists and config that buildLayout reads, so the two must run
	 * in this order.
	 */
	public void initialize(boolean isExternalController, boolean isFullScreen) {
		hideTopBar = isExternalController;
		hideCloseButton = isFullScreen;
		try {
			initFields();
			setApiUrls();
			buildLayout();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	public void reload() {
		showOfferWall(false);
	}

	/**
	 * Multi-window always uses the portrait layout. With isLog true, the current screen
	 * orientation is read. Otherwise the configured flag decides, and buildLayout uses it to
	 * choose between grid and list.
	 */
	public boolean isLandscapeMode(Context context, boolean isLog) {
		if (Build.VERSION.SDK_INT >= 24 && hostActivity != null
				&& hostActivity.isInMultiWindowMode()) {
			return false;
		}
		if (isLog) {
			Configuration configuration = ((Activity) context).getResources().getConfiguration();
			if (configuration != null
					&& configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
				return true;
			} else {
				return false;
			}
		}
		return apOfferWallOrientation;
	}

	public void showOfferWall(boolean flag) {
		try {
			inMultiWindow = false;
			if (Build.VERSION.SDK_INT >= 24) {
				if (hostActivity != null && hostActivity.isInMultiWindowMode()) {
					inMultiWindow = true;
				}
			}

			// Outside multi-window, a landscape screen closes the offerwall. In multi-window, the
			// window must be wider than 300dp and taller than 260dp.
			if (!inMultiWindow) {
				if (isLandscapeMode(context, true)) {
					Toast.makeText(context, config.landscapeNotSupportedMessage, Toast.LENGTH_LONG)
							.show();
					finishHost();
					return;
				}
			} else if (DimenUtil.getScreenWidth() <= DimenUtil.dpToPx(
							context, 300) || DimenUtil.getScreenHeight() <= DimenUtil
							.dpToPx(context, 260)) {
				Toast.makeText(context, config.multiWindowSizeMessage, Toast.LENGTH_LONG).show();
				finishHost();
				return;
			}
			// While the web-view dialog is open, a resume or reload only dismisses that dialog and
			// does not reload the list.
			if (detailDialog != null && detailDialog.isShowing()) {
				detailDialog.dismiss();
				return;
			}
			if (sdkManager != null) {
				sdkManager.resumePendingRewards(false);
			}
			// The list loads here only when the agreement preference is already true. Otherwise a
			// dialog that cannot be cancelled asks first.
			if (!PreferenceHelper.getInstance().getBoolean2(
					context, "adpopcorn_parameter", "check_user_agreement",
					false)) {
				dismissMessageDialog();
				String title = config.agreementTitle;
				String message = "";
				String confirmText = config.disagreeButtonText;
				String cancelText = config.agreeButtonText;
				messageDialog = new DialogUtils.MaterialPrivacyDialog(
						context, themeId, title, message, -1, confirmText,
						new OnClickListener() {
							@Override
							public void onClick(View view) {
								if (AdpopcornManager.getInstance(context) != null) {
									AdpopcornManager.getInstance(context).notifyDisagreePrivacy();
								}
								dismissMessageDialog();
								finishHost();
							}
						}, cancelText, new OfferwallAgreementClickListener(
								this, flag),
								isLandscapeMode(context, false));
				messageDialog.setCancelable(false);
				messageDialog.show();
			} else {
				startLoad();
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	public void pauseDetailDialog() {
		try {
			if (detailDialog == null) {
				return;
			}
			if (!detailDialog.isShowing()) {
				return;
			}
			detailDialog.stopTimer();
		} catch (Exception e) {
		}
	}

	public void destroy() {
		try {
			dismissProgress();
			// stopAutoScroll must run before the runnable is nulled. removeCallbacks needs the
			// same Runnable instance that was posted, so a queued rotation would otherwise still
			// fire on a destroyed layout.
			stopAutoScroll();
			if (autoScrollRunnable != null) {
				autoScrollRunnable = null;
			}
			if (campaignDialog != null && campaignDialog.isShowing()) {
				campaignDialog.dismiss();
				campaignDialog = null;
			}
			if (exitDialog != null && exitDialog.isShowing()) {
				exitDialog.dismiss();
				exitDialog = null;
			}
			if (detailDialog != null && detailDialog.isShowing()) {
				detailDialog.dismiss();
				detailDialog = null;
			}
			dismissMessageDialog();
			// Afterwards shownKeys is null, which makes isCampaignAllowed neither dedupe nor
			// record.
			if (shownKeys != null && shownKeys.size() > 0) {
				shownKeys.clear();
				shownKeys = null;
			}
			if (adapter != null) {
				adapter.recycleViews();
			}
			// The hidden WebView is destroyed and nulled, so openWebViewBrowser builds a fresh one
			// if it is called again.
			if (webView != null) {
				webView.destroy();
				webView = null;
			}
			// These release static, shared state, so destroy is meant to be the last call on this
			// layout.
			AssetImageLoader.clearCache();
			ImageLoader.release(context);
			ViewCleaner.clean(this);
		} catch (Exception e) {
		}
	}

	/**
	 * Any previous progress dialog is dismissed first, so at most one exists. Nothing is shown
	 * while the Activity is finishing, because a dialog cannot be attached to a finishing window.
	 */
	public void showProgress(String message, boolean flag) {
		try {
			dismissProgress();
			if (!((Activity) context).isFinishing()) {
				progressDialog = new DialogUtils.LoadingDialog(context,
						themeId);
				progressDialog.setCancelable(flag);
				progressDialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each requestJson or requestCheck call tags its request with an int, and the response comes
	 * back here under the same int. 0 and 2 are campaign checks: 0 from a normal row or header
	 * click, 2 from a code-48 row. 3 and 4 are the engagement checks sent after a check. 1 is the
	 * join request. 5 is the install completion. 11 is the reward-video detail, 27, 29 and 32 are
	 * the CPM, news and webtoon joins, and 6 is handled as a campaign-list page.
	 */
	@Override
	public void onNetResponseListener(int type, NetResponse response) {
		switch (type) {
			case 0:
			case 2:
				callbackCheckCampaign(type, response);
				return;
			case 1:
				callbackJoinCampaign(response);
				return;
			case 3:
			case 4:
				callbackEngagement(type, response);
				return;
			case 5:
				callbackRewardAppInstall(response);
				return;
			case 6:
				showResponseOnMain(response);
				return;
			case 11:
				callbackVideoAdDetail(response);
				return;
			case 19:
				callbackRewardAppExecute(response);
				return;
			case 27:
				callbackJoinCpmCampaign(response);
				return;
			case 29:
				callbackJoinNewsCampaign(response);
				return;
			case 32:
				callbackJoinWebtoonCampaign(response);
				return;
			// Types 14, 28, 30, 31 and 33 are also sent from this class, by the tracking pings and
			// the completion requests. They land here and are ignored.
			default:
				break;
		}
	}

	/**
	 * Views are built with the application context, while dialogs, casts and Activity checks use
	 * the context passed here, which must be an Activity.
	 */
	public CampaignOfferwallLayout(Context context) {
		super(context);
		logTag = "ApLottemMemOfferWallLayout";
		specialIndex = 0;
		pendingCompleteFlag = false;
		defaultTab = 0;
		// These are the two non-zero check statuses that the callbacks treat specially. Any other
		// non-zero status falls to the default branches.
		statusPending = 50;
		statusDone = 125;
		hideBrowser = false;
		selectedCampaign = new OfferwallItem();
		shownKeys = new HashMap();
		pageIndex = 0;
		maxPage = 1;
		themeId = 0;
		hideTopBar = false;
		hideCloseButton = false;
		customViewMode = false;
		channelCode = 1;
		offerwallType = 0;
		subType = 0;
		inMultiWindow = false;
		totalReward = 0L;
		currentTabType = 0;
		selectedTabIndex = 0;
		this.context = context;
		appContext = context.getApplicationContext();
		setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
	}

	/**
	 * This is the close button of the campaign dialog. In reward-video mode it asks first.
	 * Otherwise it joins directly, the same way the confirm dialog's participate button does.
	 */
	View.OnClickListener closeClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			try {
				if (rewardVideoMode) {
					showRewardConfirm();
				} else {
					// Types 7 and 23 are marked as participated before the join, so the adapter
					// can redraw the row immediately.
					if (campaignType == 7 || campaignType == 23) {
						PreferenceHelper.getInstance().putBoolean2(appContext,
								"participateFlag", campaignName, true);
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}
					}
					sdkManager.collectAction(
							"media_offerwall_tab_content_engagement",
							campaignName);
					try {
						JSONObject requestObj = new JSONObject();
						requestObj.put("auth", auth);
						requestObj.put("network",
								DeviceUtils.getNetworkType(context));
						requestObj.put("channel_code", channelCode);
						apiClient.requestJson(1, joinUrl, requestObj,
								CampaignOfferwallLayout.this);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (campaignDialog != null) {
						campaignDialog.dismiss();
						campaignDialog = null;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			try {
				// Clicks are ignored while a campaign or web-view dialog is open. This prevents a
				// second check from overwriting the selected campaign mid-flow.
				if (campaignDialog != null && campaignDialog.isShowing()) {
					return;
				}
				if (detailDialog != null && detailDialog.isShowing()) {
					return;
				}
				selectedCampaign = (OfferwallItem) visibleCampaigns
						.get(position);
				if (selectedCampaign.isHidden()) {
					return;
				}
				// Code 43 joins directly (type 27) with no check step and no progress dialog.
				if (selectedCampaign.getPoint() == 43) {
					JSONObject param = new JSONObject();
					param.put("app_key", sdkManager.getConfig().getAppKey());
					param.put("adid", sdkManager.getConfig().getAdId());
					param.put("usn", sdkManager.getConfig().getUserId());
					param.put("integration_type_no",
							selectedCampaign.getOffset());
					param.put("point", selectedCampaign.getCount());
					apiClient.requestJson(27, joinCpmUrl, param,
							CampaignOfferwallLayout.this);
					sdkManager.collectAction(
							"media_offerwall_tab_content_click",
							selectedCampaign.getQuery());
				} else if (selectedCampaign.getPoint() == 48) {
					// Code 48 checks with request type 2. The auth comes from getName(), and
					// campaignType is filled in by the check callback.
					showProgress(config.participateLoadingMessage, false);
					sdkManager.collectAction(
							"media_offerwall_tab_content_click",
							selectedCampaign.getQuery());
					channelCode = 1;
					JSONObject param = new JSONObject();
					param.put("auth", selectedCampaign.getName());
					param.put("network", DeviceUtils.getNetworkType(context));
					apiClient.requestJson(2, checkUrl, param,
							CampaignOfferwallLayout.this);
				} else if (selectedCampaign.getPoint() == 46) {
					if (selectedCampaign.isLoading()) {
						if (selectedCampaign.isRefreshing()) {
							PreferenceHelper.getInstance().setNewsCompleted(
									context, selectedCampaign.getLanguage());
							String newsUrl = selectedCampaign.getCountry();
							// An item already marked loading is reopened without a new join, so
							// the URL carries an empty auth and sign. For example, getCountry "u"
							// with 10 and 30 gives
							// "u?auth=&minViewSec=10&scrollTH=30&sign=&network=" followed by the
							// network type.
							String newsAuth = "";
							Integer minViewSec = selectedCampaign
									.getSortOrder();
							Integer scrollTH = selectedCampaign.getPageSize();
							String sign = "";
							String network = DeviceUtils
									.getNetworkType(context);
							// The format starts the query with "?", so getCountry() must be a URL
							// without its own query string.
							String targetUrl = String
									.format("%s?auth=%s&minViewSec=%d&scrollTH=%d&sign=%s&network=%s",
											newsUrl, newsAuth, minViewSec,
											scrollTH, sign, network);
							openWebBrowser(targetUrl);
						} else {
							detailDialog = new ApWebViewDialog(context,
									themeId, selectedCampaign, config,
									new BaseCampaignHandler() {
										@Override
										public void onEvent() {
											super.onEvent();
										}
									});
							detailDialog.show();
						}
					} else {
						JSONObject requestObj = new JSONObject();
						requestObj.put("app_key",
								sdkManager.getConfig().getAppKey());
						requestObj.put("adid",
								sdkManager.getConfig().getAdId());
						requestObj.put("usn",
								sdkManager.getConfig().getUserId());
						requestObj.put("integration_type_no",
								selectedCampaign.getOffset());
						requestObj.put("point",
								selectedCampaign.getCount());
						requestObj.put("newsId",
								selectedCampaign.getLanguage());
						apiClient.requestJson(29, joinNewsUrl, requestObj,
								CampaignOfferwallLayout.this);
					}
					sdkManager.collectAction(
							"media_offerwall_tab_content_click",
							selectedCampaign.getQuery());
				} else if (selectedCampaign.getPoint() == 53) {
					if (selectedCampaign.isLoading()) {
						if (selectedCampaign.isRefreshing()) {
							PreferenceHelper.getInstance().setWebtoonCompleted(
									context, selectedCampaign.getLanguage());
							String newsUrl = selectedCampaign.getCountry();
							String newsAuth = "";
							Integer minViewSec = selectedCampaign
									.getSortOrder();
							Integer scrollTH = selectedCampaign.getPageSize();
							String sign = "";
							String network = DeviceUtils
									.getNetworkType(context);
							String targetUrl = String
									.format("%s?auth=%s&minViewSec=%d&scrollTH=%d&sign=%s&network=%s",
											newsUrl, newsAuth, minViewSec,
											scrollTH, sign, network);
							openWebBrowser(targetUrl);
						} else {
							detailDialog = new ApWebViewDialog(context,
									themeId, selectedCampaign, config,
									new BaseCampaignHandler() {
										@Override
										public void onEvent() {
											super.onEvent();
										}
									});
							detailDialog.show();
						}
					} else {
						JSONObject requestObj = new JSONObject();
						requestObj.put("app_key",
								sdkManager.getConfig().getAppKey());
						requestObj.put("adid",
								sdkManager.getConfig().getAdId());
						requestObj.put("usn",
								sdkManager.getConfig().getUserId());
						requestObj.put("integration_type_no",
								selectedCampaign.getOffset());
						requestObj.put("point",
								selectedCampaign.getCount());
						requestObj.put("webtoon_id",
								selectedCampaign.getLanguage());
						apiClient.requestJson(32, joinWebtoonUrl, requestObj,
								CampaignOfferwallLayout.this);
					}
					sdkManager.collectAction(
							"media_offerwall_tab_content_click",
							selectedCampaign.getQuery());
				} else {
					// Every other code goes through a normal check (type 0). checkAuth and
					// campaignName are saved for the join and for engagement logging.
					campaignType = selectedCampaign.getPoint();
					checkAuth = ((OfferwallItem) visibleCampaigns.get(position))
							.getName();
					campaignName = ((OfferwallItem) visibleCampaigns
							.get(position)).getDescription();
					showProgress(config.participateLoadingMessage, false);
					sdkManager.collectAction(
							"media_offerwall_tab_content_click", campaignName);
					// A channel code of 1 marks a list click and 3 marks a header click. The value
					// is echoed in every join request until the next click sets it.
					channelCode = 1;
					JSONObject param = new JSONObject();
					param.put("auth", checkAuth);
					param.put("network", DeviceUtils.getNetworkType(context));
					apiClient.requestJson(0, checkUrl, param,
							CampaignOfferwallLayout.this);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	AbsListView.OnScrollListener scrollListener = new OfferScrollListener(this);

	/**
	 * When the top bar is hidden, the embedding app owns the screen, so nothing is finished and no
	 * close event is sent.
	 */
	private void finishHost() {
		try {
			if (!hideTopBar) {
				if (hostActivity != null) {
					hostActivity.finish();
					hostActivity.overridePendingTransition(0, 0);
					if (sdkManager != null) {
						sdkManager.notifyOfferWallClosed(null);
					}
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Paging is reset here before the page-1 request. Page-1 results replace the list, and later
	 * pages append.
	 */
	void startLoad() {
		loadingFlag = false;
		loadFinished = false;
		pageIndex = 1;
		PreferenceHelper.getInstance().getLong2(context,
				"adpopcorn_splash_reward_sp", "adpopcorn_splash_reward_quantity",
				0L);
		// Only the day-of-year number is compared. A visit on the same day number in a later year
		// keeps the completed news and webtoon flags.
		int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
		int savedDate = PreferenceHelper.getInstance().getInt2(context,
				"adpopcorn_news_sp", "adpopcorn_news_imp_day", 0);
		if (savedDate != today) {
			PreferenceHelper.getInstance().clearNewsCompleted(context);
		}
		PreferenceHelper.getInstance().putInt(context, "adpopcorn_news_sp",
				"adpopcorn_news_imp_day", today);
		int webtoonDate = PreferenceHelper.getInstance().getInt2(context,
				"adpopcorn_webtoon_sp", "adpopcorn_webtoon_imp_day", 0);
		if (webtoonDate != today) {
			PreferenceHelper.getInstance().clearWebtoonCompleted(context);
		}
		PreferenceHelper.getInstance().putInt(context, "adpopcorn_webtoon_sp",
				"adpopcorn_webtoon_imp_day", today);
		// Right after the reset above, this is true only when maxPage is below 1.
		if (loadFinished || pageIndex > maxPage) {
			setLoadingHidden(true);
			return;
		}
		ApLogger.log(context, logTag, "initCampaignLoading", Log.DEBUG);
		if (DeviceUtils.isNetworkConnected(context)) {
			showProgress(config.loadingMessage, false);
			// The first page is requested only when the session is not yet initialized. Otherwise
			// no request is sent from here.
			if (!session.isInitialized()) {
				apiClient.requestCampaignList(pageIndex, this);
			}
		} else {
			// Passing true here means the dialog's confirm button also closes the host.
			showSimpleDialog(config.networkErrorMessage, config.confirmText, true);
		}
	}

	private void initFields() {
		sdkManager = AdpopcornManager.getInstance(context);
		session = sdkManager.getConfig();
		ImageLoader.init(context);
		if (!customViewMode) {
			DimenUtil.resetScale();
		}
		DimenUtil.initScale((Activity) context);
		config = AppConfig.load();
		config.prepare();
		pageIndex = 1;
		loadFinished = false;
		rewardVideoMode = false;
		loadFlag = false;
		channelCode = 1;
		visibleCampaigns = new ArrayList();
		filteredCampaigns = new ArrayList();
		specialOffers = new ArrayList();
		appOffers = new ArrayList();
		specialOffer = new OfferwallItem();
		specialOfferList = new ArrayList();
		shownSpecialOffers = new ArrayList();
		participatedSet = new ArrayList();
		displayWidth = ((WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
				.getWidth();
		if (offerwallType == 1) {
			setPadding(DimenUtil.dpToPx(context, 9),
					DimenUtil.dpToPx(context, 15),
					DimenUtil.dpToPx(context, 9),
					DimenUtil.dpToPx(context, 15));
			displayWidth -= DimenUtil.dpToPx(context, 18);
		}
		if (apiClient == null) {
			apiClient = new ApNetworkController(context);
		}
		themeId = DialogUtils.getThemeId(context);
		PreferenceHelper.getInstance().putBoolean2(context,
				"adpopcorn_sdk_flag", "isAdPopcornUser", true);
		initHandlers();
		try {
			// The default of -1 never matches a day of year, so the first run always clears the
			// impression preferences.
			int currentDay = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
			if (currentDay != PreferenceHelper.getInstance().getInt2(context,
					"adpopcorn_sdk_flag", "adpopcorn_last_visit_day", -1)) {
				PreferenceHelper.getInstance().clearPrefs(context,
						"adpopcorn_choice_impression_sp");
				PreferenceHelper.getInstance().putInt(context,
						"adpopcorn_sdk_flag", "adpopcorn_last_visit_day",
						currentDay);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * useStaging is read on each call, and rebuildLayout calls this again. Completion endpoints
	 * are instead chosen inline when they are sent.
	 */
	final void setApiUrls() {
		if (AdpopcornManager.useStaging) {
			checkUrl = "https://api-staging.offerwall.example/ap/v1/sdk/media/checkcampaign";
			joinUrl = "https://api-staging.offerwall.example/ap/v1/sdk/media/joincampaign";
			completeInstallUrl = "https://api-staging.offerwall.example/ap/v1/common/conversion/completeinstallcampaign";
			rewardVideoUrl = "https://api-staging.offerwall.example/ap/v1/sdk/video/getrewardvideodetail";
			joinCpmUrl = "https://api-staging.offerwall.example/ap/v1/sdk/media/joincpmcampaign";
			joinNewsUrl = "https://api-staging.offerwall.example/ap/v1/sdk/media/joinnewscampaign";
			joinWebtoonUrl = "https://api-staging.offerwall.example/ap/v1/sdk/media/JoinWebtoonCampaign";
		} else {
			checkUrl = "https://api.offerwall.example/ap/v1/sdk/media/checkcampaign";
			joinUrl = "https://api.offerwall.example/ap/v1/sdk/media/joincampaign";
			completeInstallUrl = "https://api.offerwall.example/ap/v1/common/conversion/completeinstallcampaign";
			rewardVideoUrl = "https://api.offerwall.example/ap/v1/sdk/video/getrewardvideodetail";
			joinCpmUrl = "https://api.offerwall.example/ap/v1/sdk/media/joincpmcampaign";
			joinNewsUrl = "https://api.offerwall.example/ap/v1/sdk/media/joinnewscampaign";
			joinWebtoonUrl = "https://api.offerwall.example/ap/v1/sdk/media/JoinWebtoonCampaign";
		}
	}

	private void buildLayout() {
		int bottomBarHeight = StyleConfig.getInstance().getColor("BOTTOM_BAR_HEIGHT");
		if (offerwallType == 1) {
			// 0xa6 is 166 of 255, so type 1 sits on black at about 65% opacity behind its padded
			// content.
			setBackgroundColor(Color.parseColor("#a6000000"));
		}
		contentFrame = new FrameLayout(appContext);
		FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		contentFrame.setLayoutParams(frameParams);
		contentFrame.setBackgroundColor(Color.parseColor(StyleConfig.getInstance().getString("OFFERWALL_BG_COLOR")));
		contentLayout = new LinearLayout(appContext);
		FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.setBackgroundColor(StyleConfig.getInstance().getColor("OFFERWALL_BG_COLOR"));
		contentLayout.setLayoutParams(contentParams);
		// The bottom padding keeps the list clear of a bottom bar of the same dp height.
		contentLayout.setPadding(0, 0, 0, DimenUtil.dpToPx(context, bottomBarHeight));
		contentFrame.addView(contentLayout);
		// This is added after contentLayout, so the loading row is drawn on top of the list.
		contentFrame.addView(createLoadingView(bottomBarHeight));
		int sidePadding = StyleConfig.getInstance().getColor("OFFERWALL_LR_PADDING");
		if (!hideTopBar) {
			contentLayout.addView(createTopBanner());
		}
		int footerMargin = StyleConfig.getInstance().getColor("CAMPAIGN_LIST_FOOTER_MARGIN_DP");
		LinearLayout footerLayout = new LinearLayout(appContext);
		footerLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(context, footerMargin)));
		LinearLayout.LayoutParams listParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		// Landscape uses a two-column grid headed by the special-offer header. Portrait uses a
		// single column headed by the tab bar plus that header. The adapter is attached later, by
		// refreshList on page 1.
		if (isLandscapeMode(context, false)) {
			gridView = new OfferListView(appContext);
			gridView.setLayoutParams(listParams);
			gridView.setSelector(new StateListDrawable());
			gridView.setPadding(DimenUtil.dpToPx(context, 8), DimenUtil.dpToPx(context, 8),
					DimenUtil.dpToPx(context, 8), 0);
			gridView.setNumColumns(2);
			gridView.setHorizontalSpacing(DimenUtil.dpToPx(context, 8));
			gridView.setVerticalSpacing(0);
			gridView.setHeaderView(createListHeader());
			gridView.setFooterView(footerLayout);
			contentLayout.addView(gridView);
			adapter = new CampaignListAdapter(appContext, visibleCampaigns, config, true,
					offerwallType, subType, customViewMode);
			gridView.setOnItemClickListener(itemClickListener);
			gridView.setOnScrollListener(scrollListener);
		} else {
			listView = new OfferListView(appContext);
			listView.setVerticalScrollBarEnabled(false);
			listView.setLayoutParams(listParams);
			listView.setSelector(new StateListDrawable());
			listView.setNumColumns(1);
			listView.setHorizontalSpacing(0);
			listView.setVerticalSpacing(0);
			listView.setHeaderView(createTabHeader());
			contentLayout.addView(listView);
			adapter = new CampaignListAdapter(appContext, visibleCampaigns, config, false,
					offerwallType, subType, customViewMode);
			listView.setSelector(new StateListDrawable());
			listView.setOnItemClickListener(itemClickListener);
			listView.setOnScrollListener(scrollListener);
			listView.setPadding(DimenUtil.dpToPx(context, sidePadding), 0,
					DimenUtil.dpToPx(context, sidePadding), 0);
		}
		addView(contentFrame);
	}

	private void showSettingsDialog() {
		try {
			boolean isTablet = false;
			// The tablet flag is set only for this single theme id.
			if (themeId == 16973841) {
				isTablet = true;
			}
			exitDialog = new CsDialog(context, themeId,
					isLandscapeMode(context, false), config, isTablet,
					this);
			// Rotation is paused while the dialog is open and moves to the next offer when it
			// closes.
			exitDialog
					.setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface arg0) {
							showNextSpecialOffer();
						}
					});
			exitDialog.show();
			stopAutoScroll();
		} catch (Exception e) {
		}
	}

	/**
	 * LoadingView must give its row and text ids 0 and 1. Otherwise a cast or null lookup here
	 * fails.
	 */
	private LoadingView createLoadingView(int height) {
		LoadingView loadingViewNew = new LoadingView(appContext, height);
		loadingView = (LinearLayout) loadingViewNew
				.findViewById(0);
		TextView loadingText = (TextView) loadingViewNew
				.findViewById(1);
		loadingView.setVisibility(View.GONE);
		loadingText.setText(config.loadingMoreText);
		return loadingViewNew;
	}

	/**
	 * Passing true hides the "load more" row and passing false shows it. startLoad passes true
	 * when there is no further page to fetch.
	 */
	void setLoadingHidden(boolean hidden) {
		if (hidden) {
			loadingView.setVisibility(View.GONE);
			return;
		}
		loadingView.setVisibility(View.VISIBLE);
	}

	private RelativeLayout createTopBanner() {
		RelativeLayout topBannerLayout = new TopBannerView(appContext);
		ImageView backButton = (ImageView) topBannerLayout
				.findViewById(0);
		LinearLayout titleLayout = (LinearLayout) topBannerLayout
				.findViewById(1);
		ImageView closeButton = (ImageView) topBannerLayout
				.findViewById(2);
		backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				finishHost();
			}
		});
		titleLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				finishHost();
			}
		});
		closeButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				showSettingsDialog();
			}
		});
		// Only the back arrow and title are hidden. INVISIBLE keeps their space, and the close
		// button stays.
		if (hideCloseButton) {
			backButton.setVisibility(View.INVISIBLE);
			titleLayout.setVisibility(View.INVISIBLE);
		}
		return topBannerLayout;
	}

	/**
	 * totalReward is reset here and rebuilt by filterCampaigns. Callers must not read it between
	 * the two.
	 */
	void refreshList(boolean flag) {
		try {
			totalReward = 0L;
			dismissProgress();
			// An empty result shows the error dialog. When flag is true, it uses the load-failure
			// wording.
			if (campaignList == null || campaignList.size() == 0) {
				showErrorDialog(flag);
				showNoticeText(config.emptyCampaignMessage, true);
				return;
			}
			showNoticeText("", false);
			if (session != null && session.getSign1()) {
				ApLogger.log(context, logTag, "sign1 : true",
						Log.DEBUG);
				CampaignReset.reset(context);
			}
			filterCampaigns();
			// On the main tab, an empty list is treated as an error. In landscape, items may have
			// moved into the header, so the error shows only if specialOfferList is also empty.
			// Other tabs only show the notice text.
			if (offerwallType == 3 && currentTabType == 0
					|| offerwallType != 3 && currentTabType == 8) {
				if (visibleCampaigns == null
						|| visibleCampaigns.size() == 0) {
					if (isLandscapeMode(context, false)) {
						if (specialOfferList == null || specialOfferList.size() == 0) {
							showErrorDialog(false);
							showNoticeText(config.emptyCampaignMessage, true);
							return;
						}
					} else {
						showErrorDialog(false);
						showNoticeText(config.emptyCampaignMessage, true);
						return;
					}
				}
			} else if (visibleCampaigns == null
					|| visibleCampaigns.size() == 0) {
				showNoticeText(config.emptyCampaignMessage, true);
			}
			if (offerwallType != 2) {
				postAutoScroll();
				if (specialOffer != null && specialOfferHolder != null) {
					specialOfferHolder.setVisibility(View.VISIBLE);
				} else if (specialOfferHolder != null) {
					specialOfferHolder.setVisibility(View.GONE);
				}
			}
			// The adapter is attached on page 1. Later pages only notify it, so scroll position is
			// kept.
			if (isLandscapeMode(context, false)) {
				if (pageIndex == 1) {
					gridView.setAdapter(adapter);
				}
			} else if (pageIndex == 1) {
				listView.setAdapter(adapter);
			}
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		} catch (Exception exception) {
			exception.printStackTrace();
			dismissProgress();
		}
	}

	void filterCampaigns() {
		try {
			if (specialOffer != null) {
				specialOffer = null;
			}
			if (topSpecialOffer != null) {
				topSpecialOffer = null;
			}
			if (specialOffers != null) {
				specialOffers.clear();
			}
			if (visibleCampaigns.size() != 0) {
				visibleCampaigns.clear();
			}
			if (filteredCampaigns.size() != 0) {
				filteredCampaigns.clear();
			}
			if (appOffers.size() != 0) {
				appOffers.clear();
			}
			if (shownKeys != null) {
				shownKeys.clear();
			}
			boolean hideSpecialOffers = StyleConfig.getInstance().getBoolean(
					"DISABLE_SPECIAL_OFFER");
			if (subType == 2 || subType == 3) {
				hideSpecialOffers = true;
			}
			for (int i = 0; i < campaignList.size(); i++) {
				OfferwallItem item = (OfferwallItem) campaignList.get(i);
				if (!isCampaignAllowed(item.getDescription())
						|| PreferenceHelper.getInstance().isCompleted(context, item.getDescription())) {
					continue;
				}
				boolean isAllowed = true;
				// Tab type 8 collects whatever no other tab claims. An item is dropped if any tab
				// other than 8 or 0 accepts its code. For example, with tabs [0, 8, 9], an item
				// whose code tab 9 accepts is hidden on tab 8.
				if (currentTabType == 8) {
					for (int j = 0; j < tabInfo.getTabCount(); j++) {
						if (tabInfo.getTabType(j) != 8
								&& tabInfo.getTabType(j) != 0
								&& ViewHelper.isAllowedCode(
										tabInfo.getTabType(j),
										item.getPoint())) {
							isAllowed = false;
						}
					}
				} else {
					isAllowed = ViewHelper.isAllowedCode(currentTabType,
							item.getPoint());
				}
				// Codes 43 and 48 are also collected in appOffers, but they still go through the
				// placement rules below.
				if (isAllowed
						&& (item.getPoint() == 43 || item.getPoint() == 48)) {
					appOffers.add(item);
				} else if (isAllowed && item.getPoint() == 46) {
					// News (46) and webtoon (53) items already completed today are hidden. The
					// completed sets are cleared daily in startLoad.
					if (PreferenceHelper.getInstance().isNewsCompleted(
							context, item.getLanguage())) {
						isAllowed = false;
					}
				} else if (isAllowed
						&& item.getPoint() == 53
						&& PreferenceHelper.getInstance()
								.isWebtoonCompleted(context,
										item.getLanguage())) {
					isAllowed = false;
				}
				// Type 2 lists only non-hidden items that have a thumbnail. totalReward counts
				// every such item, even one this tab does not allow.
				if (offerwallType == 2) {
					if (!item.isHidden() && item.getThumbnail() != null
							&& item.getThumbnail().length() > 0) {
						if (isAllowed) {
							visibleCampaigns.add(item);
						}
						try {
							totalReward += item.getExpireTime();
						} catch (Exception exception) {
						}
					}
					continue;
				}
				if (offerwallType == 3) {
					if (isAllowed && !item.isHidden()) {
						// A featured item is pushed to the front and becomes specialOffer. A later
						// featured item is also inserted at 0, so the last one in campaignList
						// ends up first.
						if (item.isFeatured()) {
							topSpecialOffer = item;
							visibleCampaigns.add(0, item);
							if (!hideSpecialOffers) {
								specialOffers.add(0, item);
								specialOffer = item;
							}
						} else if (!hideSpecialOffers && item.isCompleted()) {
							specialOffers.add(item);
							if (specialOffers != null
									&& specialOffers.size() <= 1) {
								if (topSpecialOffer == null) {
									specialOffer = item;
									visibleCampaigns.add(0, item);
								} else {
									visibleCampaigns.add(item);
								}
							} else {
								visibleCampaigns.add(item);
							}
						} else {
							visibleCampaigns.add(item);
						}
					}

					if (!item.isHidden()) {
						try {
							totalReward += item.getExpireTime();
						} catch (Exception exception) {
						}
					}
					continue;
				}
				if (isAllowed) {
					if (subType != 2 && subType != 3) {
						if (!item.isHidden()) {
							if (item.isFeatured()) {
								topSpecialOffer = item;
								visibleCampaigns.add(0, item);
								if (!hideSpecialOffers) {
									specialOffers.add(0, item);
									specialOffer = item;
								}
							} else if (!hideSpecialOffers && item.isCompleted()) {
								specialOffers.add(item);
								if (specialOffers != null
										&& specialOffers.size() <= 1) {
									if (topSpecialOffer == null) {
										specialOffer = item;
										visibleCampaigns.add(0, item);
									} else {
										visibleCampaigns.add(item);
									}
								} else {
									visibleCampaigns.add(item);
								}
							} else {
								visibleCampaigns.add(item);
							}
						}
					} else if (!item.isHidden() && item.getThumbnail() != null
							&& item.getThumbnail().length() > 0) {
						visibleCampaigns.add(item);
					}
				}
				try {
					// With more than one tab, items accepted by codes 9, 10 or 11 add to
					// totalReward only when visible with a thumbnail. All other items always add,
					// even when this tab filtered them out.
					if (tabInfo != null && tabInfo.getTabCount() > 1) {
						if (!ViewHelper.isAllowedCode(9, item.getPoint())
								&& !ViewHelper.isAllowedCode(10, item.getPoint())
								&& !ViewHelper.isAllowedCode(11, item.getPoint())) {
							totalReward += item.getExpireTime();
						} else if (!item.isHidden() && item.getThumbnail() != null
								&& item.getThumbnail().length() > 0) {
							totalReward += item.getExpireTime();
						}
					} else {
						totalReward += item.getExpireTime();
					}
				} catch (Exception exception) {
				}
			}
			// In landscape, the first two visible items move out of the grid into the header, but
			// only when a special offer exists. If only one item is visible, the header gets just
			// that one.
			if (isLandscapeMode(context, false)) {
				if (specialOfferList != null) {
					specialOfferList.clear();
				}
				if (specialOffer != null) {
					if (visibleCampaigns != null
							&& visibleCampaigns.size() > 0) {
						specialOfferList
								.add((OfferwallItem) visibleCampaigns
										.get(0));
						visibleCampaigns.remove(0);
					}
					if (visibleCampaigns != null
							&& visibleCampaigns.size() > 0) {
						specialOfferList
								.add((OfferwallItem) visibleCampaigns
										.get(0));
						visibleCampaigns.remove(0);
					}
					campaignHeader
							.setItems(specialOfferList, customViewMode);
				}
			}
			// The flipper is rebuilt with one image per special offer, in the same order, so
			// specialIndex lines up with specialOffers and the flipper's children. Rounded top
			// corners apply only in portrait.
			if (specialOffers != null) {
				specialIndex = 0;
				if (specialOfferFlipper != null) {
					specialOfferFlipper.removeAllViews();
				}
				int topRoundDp = 0;
				if (!isLandscapeMode(context, false)) {
					topRoundDp = StyleConfig.getInstance().getColor(
							"SPECIAL_OFFER_TOP_ROUND_DP");
				}
				for (int i = 0; i < specialOffers.size(); i++) {
					RoundedImageView imageView = new RoundedImageView(
							context, DimenUtil.dpToPx(context,
									topRoundDp));
					FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
							FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
					imageView.setScaleType(ImageView.ScaleType.FIT_XY);
					imageView.setLayoutParams(params);
					specialOfferFlipper.addView(imageView);
					ImageLoader.load(
							context,
							((OfferwallItem) specialOffers.get(i))
									.getExtra(), imageView, 0, 0, null);
				}
			}
		} catch (Exception exception) {
		}
	}

	/**
	 * Advances the rotation, wrapping to the start. For example, with 3 offers an index of 2
	 * becomes 3 and wraps to 0. With one offer or none, nothing is reposted, so auto-scroll stops
	 * until postAutoScroll is called again.
	 */
	private void showNextSpecialOffer() {
		try {
			specialIndex += 1;
			if (specialOffers != null && specialOffers.size() > 1) {
				if (specialIndex >= specialOffers.size()) {
					specialIndex = 0;
				}
				specialOffer = (OfferwallItem) specialOffers.get(specialIndex);
				if (specialOffer != null) {
					specialOfferFlipper.showNext();
					postAutoScroll();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Both are created once and kept across rebuilds. The handler runs on the main looper, so the
	 * flipper is always touched on the UI thread.
	 */
	private void initHandlers() {
		if (autoScrollHandler == null) {
			autoScrollHandler = new Handler(Looper.getMainLooper());
		}
		if (autoScrollRunnable == null) {
			autoScrollRunnable = new Runnable() {
				@Override
				public void run() {
					showNextSpecialOffer();
				}
			};
		}
	}

	/**
	 * Any pending callback is removed before posting. This keeps at most one rotation queued, even
	 * when refreshList and the rotation itself both call this, so the interval stays 5 seconds.
	 */
	private void postAutoScroll() {
		try {
			if (autoScrollHandler != null) {
				autoScrollHandler.removeCallbacks(autoScrollRunnable);
				autoScrollHandler.postDelayed(autoScrollRunnable, 5000L);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Each description is recorded once, and only while the flipper is visible. A null
	 * specialOffer is swallowed by the catch.
	 */
	final void recordShownSpecialOffer() {
		try {
			if (shownSpecialOffers != null
					&& !shownSpecialOffers.contains(specialOffer.getDescription())
					&& ViewHelper.isViewVisible(specialOfferFlipper)) {
				shownSpecialOffers.add(specialOffer.getDescription());
			}
		} catch (Exception e) {
		}
	}

	private void stopAutoScroll() {
		if (autoScrollHandler != null) {
			autoScrollHandler.removeCallbacks(autoScrollRunnable);
		}
	}

	/**
	 * This check has a side effect. The first time a key passes, it is recorded in shownKeys, so a
	 * second call with the same key returns false. That is how duplicate descriptions in
	 * campaignList are dropped, and it is why filterCampaigns clears shownKeys before each pass. A
	 * key with no meaningful content is always allowed and never recorded. A key in
	 * filterCampaignKeys is rejected before it can be recorded.
	 */
	private boolean isCampaignAllowed(String key) {
		if (!ViewHelper.isMeaningfulString(key)) {
			return true;
		}
		if (shownKeys != null) {
			if (shownKeys.containsKey(key)) {
				return false;
			}
		}
		if (filterCampaignKeys != null) {
			if (filterCampaignKeys.contains(key)) {
				return false;
			}
		}
		// When shownKeys is null (after destroy), nothing is recorded. Duplicates then pass
		// through.
		if (shownKeys != null) {
			shownKeys.put(key, key);
		}
		return true;
	}

	private View createListHeader() {
		try {
			if (specialOfferHolder != null) {
				specialOfferHolder.removeAllViews();
				specialOfferHolder = null;
			}
			campaignHeader = new CampaignListView(appContext, displayWidth,
					isLandscapeMode(context, false), offerwallType,
					config, new OnClickListener() {
						@Override
						public void onClick(View view) {
							try {
								if (campaignDialog != null
										&& campaignDialog.isShowing()) {
									return;
								}
								// Tag 0 is the current special offer. Tag n is specialOfferList
								// entry n - 1, so tags 1 and 2 are the two landscape header items.
								int tag = (Integer) view.getTag();
								if (DeviceUtils.isNetworkConnected(context)) {
									if (tag == 0) {
										selectedCampaign = specialOffer;
									} else {
										selectedCampaign = (OfferwallItem) specialOfferList
												.get(tag - 1);
									}
									campaignType = selectedCampaign
											.getPoint();
									checkAuth = selectedCampaign.getName();
									campaignName = selectedCampaign
											.getDescription();
									showProgress(config.participateLoadingMessage, false);
									channelCode = 3;
									JSONObject param = new JSONObject();
									param.put("auth", checkAuth);
									param.put("network",
											DeviceUtils.getNetworkType(context));
									apiClient.requestJson(0, checkUrl, param,
											CampaignOfferwallLayout.this);
									// The click is logged only once per campaign name for the life
									// of this layout. The check request is still sent every time.
									if (participatedSet != null) {
										if (!participatedSet
												.contains(campaignName)) {
											sdkManager
													.collectAction(
															"media_offerwall_tab_content_click",
															campaignName);
											participatedSet.add(campaignName);
										}
									}
								} else {
									showSimpleDialog(config.networkErrorMessage,
											config.confirmText, false);
								}
							} catch (Exception e) {
							}
						}
					});
			if (isLandscapeMode(context, false)) {
				specialOfferHolder = (LinearLayout) campaignHeader
						.findViewById(0);
				specialOfferFlipper = (ViewFlipper) campaignHeader
						.findViewById(1);
			} else {
				specialOfferHolder = (LinearLayout) campaignHeader
						.findViewById(0);
				specialOfferFlipper = (ViewFlipper) campaignHeader
						.findViewById(1);
			}
			// New offers slide in from the right edge and old ones slide out to the left, over 1
			// second each. Only the incoming view keeps its end position.
			TranslateAnimation inAnimation = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 1.0f,
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f);
			inAnimation.setFillAfter(true);
			inAnimation.setDuration(1000L);
			TranslateAnimation outAnimation = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, -1.0f,
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f);
			outAnimation.setFillAfter(false);
			outAnimation.setDuration(1000L);
			specialOfferFlipper.setInAnimation(inAnimation);
			specialOfferFlipper.setOutAnimation(outAnimation);
			return campaignHeader;
		} catch (Exception exception) {
			exception.printStackTrace();
			View emptyView = new View(appContext);
			emptyView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 0));
			return emptyView;
		}
	}

	private LinearLayout createTabHeader() {
		listHeaderLayout = new LinearLayout(appContext);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		listHeaderLayout.setOrientation(LinearLayout.VERTICAL);
		listHeaderLayout.setGravity(Gravity.CENTER);
		listHeaderLayout.setLayoutParams(params);
		listHeaderLayout.setBackgroundColor(Color.parseColor("#ffffff"));
		listHeaderLayout.addView(createTabBar(0));
		listHeaderLayout.addView(createListHeader());
		return listHeaderLayout;
	}

	// The tab bar itself is added to the content frame; the returned layout only reserves its space in the list header.
	private LinearLayout createTabBar(int topOffset) {
		tabBarLayout = new LinearLayout(appContext);
		LinearLayout tabSpacer = new LinearLayout(appContext);
		try {
			int tabCount = tabInfo.getTabCount();
			int topBarHeight = StyleConfig.getInstance().getColor("TOP_BAR_HEIGHT");
			int tabBarHeight = StyleConfig.getInstance().getColor("OFFERWALL_TAB_BAR_HEIGHT");
			boolean expandMenu = StyleConfig.getInstance().getBoolean("ENABLE_TOP_BAR_EXPAND_MENU");
			int expandMenuHeight = 0;
			if (expandMenu) {
				expandMenuHeight = StyleConfig.getInstance().getColor("TOP_BAR_EXPAND_MENU_HEIGHT");
			}
			if (hideTopBar) {
				topBarHeight = 0;
				expandMenuHeight = 0;
			}
			// The bar sits below the top bar and the optional expand menu. For example, with
			// TOP_BAR_HEIGHT 50, no expand menu and an offset of 0, the margin is 50dp. When the
			// top bar is hidden, both heights count as 0.
			FrameLayout.LayoutParams barParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					DimenUtil.dpToPx(appContext, tabBarHeight));
			barParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
			barParams.topMargin = DimenUtil.dpToPx(appContext, topBarHeight + expandMenuHeight + topOffset);
			tabBarLayout.setOrientation(LinearLayout.HORIZONTAL);
			tabBarLayout.setGravity(Gravity.LEFT);
			tabBarLayout.setLayoutParams(barParams);
			tabBarLayout.setBackgroundColor(Color.parseColor("#ffffff"));
			LinearLayout.LayoutParams spacerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					DimenUtil.dpToPx(appContext, tabBarHeight));
			tabSpacer.setOrientation(LinearLayout.HORIZONTAL);
			tabSpacer.setGravity(Gravity.LEFT);
			tabSpacer.setLayoutParams(spacerParams);
			tabSpacer.setBackgroundColor(Color.parseColor("#ffffff"));
			if (tabTitles == null) {
				tabTitles = new ArrayList();
			} else {
				tabTitles.clear();
			}
			if (tabTextViews == null) {
				tabTextViews = new ArrayList();
			} else {
				tabTextViews.clear();
			}
			if (tabIconViews == null) {
				tabIconViews = new ArrayList();
			} else {
				tabIconViews.clear();
			}
			if (tabLineViews == null) {
				tabLineViews = new ArrayList();
			} else {
				tabLineViews.clear();
			}
			// Each tab's index is stored as its tag, and selectTab reads it back on click. Tab 0
			// starts selected with a 1dp line, and the others get a zero-height line.
			for (int i = 0; i < tabCount; i++) {
				FrameLayout tabLayout = new FrameLayout(appContext);
				LinearLayout.LayoutParams tabParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
						DimenUtil.dpToPx(appContext, tabBarHeight));
				tabParams.gravity = Gravity.LEFT;
				if (i == 0) {
					tabParams.leftMargin = DimenUtil.dpToPx(appContext, 16);
				}
				tabParams.rightMargin = DimenUtil.dpToPx(appContext, 20);
				tabLayout.setLayoutParams(tabParams);
				tabLayout.setTag(i);
				tabLayout.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						selectTab((Integer) view.getTag());
					}
				});
				TextView titleView = new TextView(appContext);
				titleView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(appContext, 50)));
				titleView.setGravity(Gravity.CENTER);
				titleView.setTextColor(Color.parseColor("#222222"));
				titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
				titleView.setText(tabInfo.getTabTitle(i));
				titleView.setTag(i);
				tabLayout.addView(titleView);
				ImageView lineView = new ImageView(appContext);
				lineView.setTag(i);
				FrameLayout.LayoutParams lineParams;
				if (i == 0) {
					lineParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(appContext, 1));
					titleView.setTextColor(StyleConfig.getInstance().getColor("OFFERWALL_TAB_SELECT_TEXT_COLOR"));
					lineView.setBackgroundColor(StyleConfig.getInstance().getColor("OFFERWALL_TAB_SELECT_LINE_COLOR"));
				} else {
					lineParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (int) DimenUtil.dpToPxFloat(appContext, 0.0f));
					titleView.setTextColor(StyleConfig.getInstance().getColor("OFFERWALL_TAB_UNSELECT_TEXT_COLOR"));
					lineView.setBackgroundColor(StyleConfig.getInstance().getColor("OFFERWALL_TAB_UNSELECT_LINE_COLOR"));
				}
				lineParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
				lineView.setLayoutParams(lineParams);
				tabLayout.addView(lineView);
				tabBarLayout.addView(tabLayout);
				tabTextViews.add(titleView);
				tabLineViews.add(lineView);
			}
		} catch (Exception e) {
		}
		// contentFrame must already exist, so this can only run from buildLayout after
		// contentFrame is created. If tabInfo is null, the exception is swallowed and an empty bar
		// is still added.
		contentFrame.addView(tabBarLayout);
		return tabSpacer;
	}

	private void selectTab(int index) {
		try {
			// Re-selecting the current tab does nothing, so tapping the active tab does not
			// refilter.
			if (selectedTabIndex == index) {
				return;
			}
			FrameLayout.LayoutParams selectedParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					DimenUtil.dpToPx(appContext, 1));
			selectedParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
			FrameLayout.LayoutParams unselectedParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					(int) DimenUtil.dpToPxFloat(appContext, 0.0f));
			unselectedParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
			for (int i = 0; i < tabInfo.getTabCount(); i++) {
				TextView titleView = (TextView) tabTextViews.get(i);
				ImageView lineView = (ImageView) tabLineViews.get(i);
				if (index == i) {
					titleView.setTextColor(StyleConfig.getInstance().getColor("OFFERWALL_TAB_SELECT_TEXT_COLOR"));
					lineView.setBackgroundColor(StyleConfig.getInstance().getColor("OFFERWALL_TAB_SELECT_LINE_COLOR"));
					lineView.setLayoutParams(selectedParams);
				} else {
					titleView.setTextColor(StyleConfig.getInstance().getColor("OFFERWALL_TAB_UNSELECT_TEXT_COLOR"));
					lineView.setBackgroundColor(StyleConfig.getInstance().getColor("OFFERWALL_TAB_UNSELECT_LINE_COLOR"));
					lineView.setLayoutParams(unselectedParams);
				}
			}
			// subType must follow the same rule as setOfferwallType: tab types 10 and 11 give 2,
			// anything else gives 0. The adapter is updated before the list is refiltered.
			currentTabType = tabInfo.getTabType(index);
			subType = 0;
			if (currentTabType == 11 || currentTabType == 10) {
				subType = 2;
			}
			if (adapter != null) {
				adapter.setDisplayMode(subType);
			}
			// This refilters the campaigns already loaded, with no network request.
			refreshList(false);
			// The tab index is recorded only after the refresh, so a failure inside selectTab
			// leaves the old index and the same tab can be tried again.
			selectedTabIndex = index;
			if (sdkManager != null) {
				sdkManager.collectAction("media_offerwall_tab_visit", currentTabType + "");
			}
		} catch (Exception e) {
		}
	}

	final void showSimpleDialog(String message, String buttonText, final boolean flag) {
		try {
			dismissProgress();
			dismissMessageDialog();
			String title = config.dialogTitle;
			messageDialog = new DialogUtils.CommonDialog(context, themeId,
					title, message, 1, buttonText,
					new OnClickListener() {
						@Override
						public void onClick(View view) {
							dismissMessageDialog();
							if (flag) {
								finishHost();
							}
						}
					}, isLandscapeMode(context, false),
					false);
			messageDialog.setCancelable(false);
			messageDialog.show();
		} catch (Exception e) {
		}
	}

	/**
	 * With no stored landing URL, or an empty one, the FAQ button falls back to the default help
	 * page.
	 */
	private void showErrorDialog(boolean flag) {
		try {
			dismissProgress();
			dismissMessageDialog();
			String confirmText = config.dialogTitle;
			String message = config.emptyCampaignMessage + "\n" + config.emptyCampaignGuide;
			String confirmBtn = config.confirmText;
			String cancelBtn = config.faqButtonText;
			if (flag) {
				message = config.campaignLoadFailMessage + "\n" + config.emptyCampaignGuide;
			}
			messageDialog = new DialogUtils.CommonDialog(context, themeId,
					confirmText, message, -1, confirmBtn,
					new OnClickListener() {
						@Override
						public void onClick(View view) {
							dismissMessageDialog();
							finishHost();
						}
					}, cancelBtn, new OnClickListener() {
						@Override
						public void onClick(View view) {
							dismissMessageDialog();
							String url = PreferenceHelper.getInstance()
									.getString2(
											context,
											"adpopcorn_sdk_flag",
											"no_ad_landingurl",
											"https://help.offerwall.example/faq");
							if (url == null || url.length() <= 0) {
								url = "https://help.offerwall.example/faq";
							}
							openWebBrowser(url);
						}
					}, isLandscapeMode(context, false));
			messageDialog.setCancelable(false);
			messageDialog.show();
		} catch (Exception e) {
		}
	}

	/**
	 * A dialog that was created but never shown is not cleared here. It is simply replaced by the
	 * next assignment.
	 */
	final void dismissMessageDialog() {
		if (messageDialog != null && messageDialog.isShowing()) {
			messageDialog.dismiss();
			messageDialog = null;
		}
	}

	final void showTestModeLabel() {
		try {
			if (testModeLabel == null) {
				testModeLabel = new TextView(appContext);
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
						FrameLayout.LayoutParams.WRAP_CONTENT);
				params.gravity = Gravity.CENTER;
				testModeLabel.setLayoutParams(params);
				testModeLabel.setGravity(Gravity.CENTER);
				ViewHelper.applyStyledText(testModeLabel, "Test Mode",
						20,
						StyleConfig.getInstance().getColor(
								"OFFERWALL_THEME_COLOR"),
						null, Typeface.NORMAL,
						1,
						TextUtils.TruncateAt.END, false);
				contentFrame.addView(testModeLabel);
			}
			if (AdpopcornManager.useStaging) {
				testModeLabel.setVisibility(View.VISIBLE);
			} else {
				testModeLabel.setVisibility(View.INVISIBLE);
			}
		} catch (Exception e) {
		}
	}

	void showNoticeText(String message, boolean isVisible) {
		try {
			if (noticeText == null) {
				noticeText = new TextView(appContext);
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
				params.gravity = Gravity.CENTER;
				noticeText.setLayoutParams(params);
				noticeText.setGravity(Gravity.CENTER);
				noticeText.setText(message);
				noticeText.setTextColor(Color.parseColor("#000000"));
				noticeText.setTextSize(15.0f);
				contentFrame.addView(noticeText);
			} else {
				noticeText.setText(message);
			}
			if (isVisible) {
				noticeText.setVisibility(View.VISIBLE);
			} else {
				noticeText.setVisibility(View.INVISIBLE);
			}
		} catch (Exception e) {
		}
	}

	final void dismissProgress() {
		try {
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Codes 1000 to 1005 show an OK dialog, and 1004's OK also reloads the current page. 1003 and
	 * 1012 open the campaign dialog instead. 1013 offers to run the app. Any other code only
	 * dismisses the current dialogs.
	 */
	private void showResultDialog(final int resultCode) {
		try {
			dismissMessageDialog();
			dismissProgress();
			String title = config.noticeTitle;
			String message = "";
			if (resultCode == 1000) {
				message = config.resultMessage1000;
			} else if (resultCode == 1001) {
				message = config.resultMessage1001;
			} else if (resultCode == 1002) {
				message = config.resultMessage1002;
			} else if (resultCode == 1004) {
				message = config.rewardCompleteMessage;
			} else if (resultCode == 1003) {
				message = config.resultMessage1003;
			} else if (resultCode == 1005) {
				message = config.alreadyCompletedMessage;
			} else if (resultCode == 1012) {
				message = config.resultMessage1012;
			} else if (resultCode == 1013) {
				message = config.resultMessage1013;
			}
			if (resultCode == 1000 || resultCode == 1001 || resultCode == 1002
					|| resultCode == 1004 || resultCode == 1005) {
				String confirmBtn = config.confirmText;
				messageDialog = new DialogUtils.CommonDialog(context, themeId,
						title, message, -1, confirmBtn, new OnClickListener() {
							@Override
							public void onClick(View view) {
								try {
									dismissMessageDialog();
									if (resultCode == 1004) {
										if (DeviceUtils.isNetworkConnected(context)) {
											showProgress(config.loadingMessage, false);
											apiClient.requestCampaignList(pageIndex,
													CampaignOfferwallLayout.this);
										} else {
											showSimpleDialog(config.networkErrorMessage,
													config.confirmText, false);
										}
									}
									if (adapter != null) {
										adapter.notifyDataSetChanged();
									}
								} catch (Exception e) {
								}
							}
						}, isLandscapeMode(context, false), false);
				messageDialog.setCancelable(false);
				messageDialog.show();
			} else if (resultCode == 1003 || resultCode == 1012) {
				showAdDialog();
			} else if (resultCode == 1013) {
				String cancelBtn = config.cancelText;
				String runBtn = config.runAppButtonText;
				messageDialog = new DialogUtils.CommonDialog(context, themeId,
						title, message, -1, cancelBtn, new OnClickListener() {
							@Override
							public void onClick(View view) {
								dismissMessageDialog();
							}
						}, runBtn, new OnClickListener() {
							@Override
							public void onClick(View view) {
								try {
									// The install is reported only if the app's launch intent
									// started.
									if (launchApp(selectedCampaign.getCampaignId())) {
										completeInstallCampaign(selectedCampaign.getCampaignId());
									}
								} catch (Exception exception) {
									exception.printStackTrace();
								}
								dismissMessageDialog();
							}
						}, isLandscapeMode(context, false));
				messageDialog.setCancelable(false);
				messageDialog.show();
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	private void requestRewardVideoDetail(boolean showLoading) {
		try {
			if (showLoading) {
				showProgress(config.participateLoadingMessage, false);
			}
			if (apiClient == null) {
				apiClient = new ApNetworkController(context);
			}
			JSONObject requestParams = new JSONObject();
			requestParams.put("auth", auth);
			requestParams.put("network", DeviceUtils.getNetworkType(context));
			apiClient.requestJson(11, rewardVideoUrl, requestParams,
					CampaignOfferwallLayout.this);
		} catch (Exception e) {
			dismissProgress();
		}
	}

	/**
	 * getLaunchIntentForPackage returns null when the package has no launch intent. The resulting
	 * exception is caught and reported as false.
	 */
	private boolean launchApp(String packageName) {
		try {
			Intent intent = context.getPackageManager()
					.getLaunchIntentForPackage(packageName);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			return true;
		} catch (Exception e) {
		}
		return false;
	}

	private void showAdDialog() {
		dismissProgress();
		try {
			campaignDialog = new FeedDetailDialog(context, themeId,
					selectedCampaign, config, closeClickListener,
					new OnClickListener() {
						@Override
						public void onClick(View view) {
							try {
								showSettingsDialog();
							} catch (Exception e) {
							}
						}
					});
			campaignDialog.show();
			// Clearing the field on dismiss lets itemClickListener accept the next click.
			campaignDialog
					.setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface arg0) {
							if (campaignDialog != null) {
								campaignDialog = null;
							}
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * getInstallerPackageName throws for a package that is not installed, so the installer is sent
	 * as null in that case. The signature is hmacMd5 over campaignName with the current auth.
	 */
	private void completeInstallCampaign(String packageName) {
		String savedAuth = auth;
		String savedCampaignName = campaignName;
		String installerPackage;
		try {
			installerPackage = context.getPackageManager()
					.getInstallerPackageName(packageName);
		} catch (Exception e) {
			installerPackage = null;
		}
		try {
			ApLogger.log(context, logTag,
					"completeInstallCampaign installer = " + installerPackage,
					Log.DEBUG);
			JSONObject postData = new JSONObject();
			postData.put("auth", auth);
			postData.put("network", DeviceUtils.getNetworkType(context));
			postData.put("sign", DeviceUtils.hmacMd5(savedCampaignName, savedAuth));
			postData.put("installer", installerPackage);
			apiClient.requestJson(5, completeInstallUrl, postData, this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The flag argument does not change the dialog.
	 */
	final void showMessageDialog(String title, String message,
			boolean flag) {
		dismissProgress();
		dismissMessageDialog();
		String confirmBtn = config.confirmText;
		try {
			messageDialog = new DialogUtils.CommonDialog(context, themeId,
					title, message, -1, confirmBtn,
					new OnClickListener() {
						@Override
						public void onClick(View view) {
							dismissMessageDialog();
						}
					}, isLandscapeMode(context, false),
					false);
			messageDialog.setCancelable(false);
			messageDialog.setCanceledOnTouchOutside(false);
			messageDialog.show();
		} catch (Exception e) {
		}
	}

	/**
	 * With flag true, the video network message is used. Retry repeats the video-detail request
	 * with its own progress dialog.
	 */
	private void showNotice(boolean flag) {
		try {
			dismissProgress();
			dismissMessageDialog();
			String title = config.dialogTitle;
			String cancelText = config.confirmText;
			String confirmText = config.retryButtonText;
			String message;
			if (flag) {
				message = config.videoNetworkErrorMessage;
			} else {
				message = config.errorMessage;
			}
			messageDialog = new DialogUtils.CommonDialog(context, themeId,
					title, message, -1, cancelText, new OnClickListener() {
						@Override
						public void onClick(View view) {
							dismissMessageDialog();
						}
					}, confirmText, new OnClickListener() {
						@Override
						public void onClick(View view) {
							requestRewardVideoDetail(true);
							dismissMessageDialog();
						}
					}, isLandscapeMode(context, false));
			messageDialog.setCancelable(false);
			messageDialog.setCanceledOnTouchOutside(false);
			messageDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void openVideoAd(String cKey, String joinAuth, double averageRating,
			String landscapeImageUrl, String clickAction, String campaignDescription, String iconImageUrl,
			String videoCampaignName, String numberOfDownloads, String videoRedirectUrl,
			String videoUrl, int adType, boolean autoRedirect, String rewardName,
			int skipAllowSeconds, String videoImpressionUrl, String moreClickReportUrl, String campaignCondition) {
		try {
			// These extra keys are the contract with ApVideoAdActivity and must match the names it
			// reads.
			Intent intent = new Intent(context, ApVideoAdActivity.class)
					.putExtra("cKey", cKey)
					.putExtra("joinAuth", joinAuth)
					.putExtra("averageRating", averageRating)
					.putExtra("landscapeImageURL", landscapeImageUrl)
					.putExtra("clickAction", clickAction)
					.putExtra("campaignDescription", campaignDescription)
					.putExtra("iconImageURL", iconImageUrl)
					.putExtra("campaignName", videoCampaignName)
					.putExtra("numberOfDownloads", numberOfDownloads)
					.putExtra("redirectURL", videoRedirectUrl)
					.putExtra("videoURL", videoUrl)
					.putExtra("ADType", adType)
					.putExtra("AutoRedirect", autoRedirect)
					.putExtra("fromVideoAPI", false)
					.putExtra("rewardName", rewardName)
					.putExtra("skipAllowSeconds", skipAllowSeconds)
					.putExtra("videoImpressionURL", videoImpressionUrl)
					.putExtra("moreClickReportURL", moreClickReportUrl)
					.putExtra("PartiTypeCode", campaignType)
					.putExtra("campaignCondition", campaignCondition);
			context.startActivity(intent);
		} catch (Exception e) {
		}
	}

	private void showRewardConfirm() {
		try {
			dismissMessageDialog();
			String title = config.dialogTitle;
			String message = config.rewardConfirmMessage;
			// The names are crossed: confirmText holds the cancel label and cancelText holds the
			// participate label. The second listener is the one that joins.
			String confirmText = config.cancelText;
			String cancelText = config.participateButtonText;
			messageDialog = new DialogUtils.CommonDialog(context, themeId,
					title, message, -1, confirmText, new OnClickListener() {
						@Override
						public void onClick(View view) {
							dismissMessageDialog();
						}
					}, cancelText, new OnClickListener() {
						@Override
						public void onClick(View view) {
							if (campaignType == 7 || campaignType == 23) {
								PreferenceHelper.getInstance().putBoolean2(
										appContext, "participateFlag",
										campaignName, true);
								if (adapter != null) {
									adapter.notifyDataSetChanged();
								}
							}
							try {
								JSONObject requestObj = new JSONObject();
								requestObj.put("auth", auth);
								requestObj.put("network",
										DeviceUtils.getNetworkType(context));
								requestObj.put("channel_code", channelCode);
								apiClient.requestJson(1, joinUrl, requestObj,
										CampaignOfferwallLayout.this);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							if (campaignDialog != null) {
								campaignDialog.dismiss();
								campaignDialog = null;
							}
							dismissMessageDialog();
						}
					}, isLandscapeMode(context, false));
			messageDialog.setCancelable(false);
			messageDialog.show();
		} catch (Exception e) {
		}
	}

	/**
	 * getUserId() carries the response body here, and isReady() marks a failed request. A false
	 * Result with ResultCode 2000 means the campaign is already done, so the list is refreshed to
	 * hide it.
	 */
	private void callbackCheckCampaign(int requestType, NetResponse userRequest) {
		if (userRequest != null && userRequest.isReady()) {
			dismissProgress();
			showMessageDialog(config.errorTitle, config.errorMessage, true);
		} else if (userRequest != null && userRequest.getUserId().length() > 0) {
			try {
				ApLogger.log(context, logTag,
						"callbackCheckCampaign result = "
								+ userRequest.getUserId(), Log.DEBUG);
				JSONObject responseObj = new JSONObject(
						userRequest.getUserId());
				int resultCode = responseObj.getInt("ResultCode");
				boolean resultFlag = responseObj.getBoolean("Result");
				rewardVideoMode = selectedCampaign.isRewardVideoMode();
				if (!resultFlag) {
					dismissProgress();
					if (resultCode == 2000) {
						showMessageDialog(config.noticeTitle, config.alreadyCompletedMessage,
								true);
						PreferenceHelper.getInstance().setCompleteFlag(context,
								selectedCampaign.getDescription());
						refreshList(false);
						return;
					}
					showMessageDialog(config.errorTitle, config.checkCampaignFailMessage, true);
					return;
				}
				// auth and campaignStatus from this response are read by the engagement, join and
				// completion steps that follow. selectedCampaign and campaignType must not change
				// until that chain finishes.
				auth = responseObj.getString("Auth");
				campaignStatus = responseObj.getInt("Status");
				// A code-48 click does not set campaignType itself, so this is where it gets its
				// value.
				campaignType = selectedCampaign.getPoint();
				if (requestType != 2) {
					if (campaignType != 1 && campaignType != 2) {
						if (campaignType != 6 && campaignType != 7
								&& campaignType != 23) {
							showAdDialog();
							return;
						}
						// Types 6, 7 and 23 check the app by campaign id before joining. The
						// progress dialog stays up until callbackEngagement dismisses it.
						apiClient.requestCheck(3,
								selectedCampaign.getCampaignId(), "",
								CampaignOfferwallLayout.this);
						return;
					}
					dismissProgress();
					// For types 1 and 2, any status other than 0, statusPending or statusDone
					// shows result 1004. Its confirm button reloads the current page.
					if (campaignStatus != 0
							&& campaignStatus != statusPending
							&& campaignStatus != statusDone) {
						showResultDialog(1004);
						return;
					}
					showAdDialog();
					return;
				}
				// On the code-48 path (request type 2), types 6, 7 and 23 use engagement type 4,
				// which always ends in a join. Other types join immediately.
				if (campaignType == 6 || campaignType == 7
						|| campaignType == 23) {
					apiClient.requestCheck(4,
							selectedCampaign.getCampaignId(), "",
							CampaignOfferwallLayout.this);
					return;
				}
				sdkManager.collectAction(
						"media_offerwall_tab_content_engagement",
						campaignName);
				try {
					JSONObject param = new JSONObject();
					param.put("auth", auth);
					param.put("network",
							DeviceUtils.getNetworkType(context));
					param.put("channel_code", channelCode);
					apiClient.requestJson(1, joinUrl, param,
							CampaignOfferwallLayout.this);
				} catch (Exception exception) {
					exception.printStackTrace();
				}
			} catch (JSONException exception) {
				dismissProgress();
				showMessageDialog(config.dialogTitle, config.errorTitle,
						true);
				exception.printStackTrace();
			}
		} else {
			dismissProgress();
			showMessageDialog(config.dialogTitle, config.networkErrorMessage, true);
		}
	}

	private void callbackJoinCampaign(NetResponse userRequest) {
		if (userRequest != null && userRequest.isReady()) {
			dismissProgress();
			showMessageDialog(config.errorTitle, config.errorMessage, false);
		} else if (userRequest != null && userRequest.getUserId().length() > 0) {
			try {
				ApLogger.log(context, logTag,
						"callbackJoinCampaign result = "
								+ userRequest.getUserId(), Log.DEBUG);
				JSONObject responseObj = new JSONObject(
						userRequest.getUserId());
				boolean resultFlag = responseObj.getBoolean("Result");
				String resultMsg = responseObj.getString("ResultMsg");
				int resultCode = responseObj.getInt("ResultCode");
				// RedirectURL and HideBrowser are optional. A missing or JSON-null value becomes
				// an empty URL and an external-browser launch.
				if (!responseObj.has("RedirectURL")
						|| responseObj.isNull("RedirectURL")) {
					redirectUrl = "";
				} else {
					redirectUrl = responseObj.getString("RedirectURL");
				}
				if (!responseObj.has("HideBrowser")
						|| responseObj.isNull("HideBrowser")) {
					hideBrowser = false;
				} else {
					hideBrowser = responseObj.getBoolean("HideBrowser");
				}
				// ParticipatedTid is only overwritten when the response carries it. Otherwise the
				// value from an earlier join stays in the field and is passed to
				// notifyParticipatedSuccess.
				if (responseObj.has("ParticipatedTid")
						&& !responseObj.isNull("ParticipatedTid")) {
					participatedTid = responseObj
							.getLong("ParticipatedTid") + "";
				}
				if (!resultFlag) {
					dismissProgress();
					if (resultCode == 999 || resultCode == 1000) {
						showMessageDialog(config.joinFailTitle, config.joinLimitMessage, true);
					} else {
						showMessageDialog(config.joinFailTitle, resultMsg, true);
					}
					return;
				}
				ApLogger.log(context, logTag,
						"callbackJoinCampaign success, useHiddenBrowser = "
								+ hideBrowser + ", redirectURL = "
								+ redirectUrl, Log.DEBUG);
				auth = responseObj.getString("Auth");
				// pendingCompleteFlag is only set by callbackEngagement on statusDone. The join
				// has just refreshed auth, and completeInstallCampaign reads that new value. The
				// flag is cleared so the next join behaves normally.
				if (pendingCompleteFlag) {
					completeInstallCampaign(selectedCampaign
							.getCampaignId());
					pendingCompleteFlag = false;
					return;
				}
				// For type 10, redirectUrl is used as a package name and launched directly. No
				// browser is opened.
				if (campaignType == 10) {
					dismissProgress();
					launchApp(redirectUrl);
					return;
				} else if (campaignType == 16 || campaignType == 26 || campaignType == 27) {
					requestRewardVideoDetail(false);
					return;
				} else if (campaignType == 51) {
					dismissProgress();
					selectedCampaign.setRedirectUrl(redirectUrl);
					detailDialog = new ApWebViewDialog(context, themeId,
							selectedCampaign, config,
							new BaseCampaignHandler() {
								@Override
								public void onEvent() {
									super.onEvent();
									completeWebViewCampaign(auth);
									PreferenceHelper
											.getInstance()
											.setCompleteFlag(
													context,
													selectedCampaign
															.getDescription());
									refreshList(false);
									if (sdkManager != null) {
										sdkManager
												.resumePendingRewards(false);
									}
								}
							});
					detailDialog.show();
					detailDialog
							.setOnDismissListener(new DialogInterface.OnDismissListener() {
								@Override
								public void onDismiss(DialogInterface arg0) {
									if (adapter != null) {
										adapter.notifyDataSetChanged();
									}
								}
							});
					return;
				}
				dismissProgress();
				// For code 48, the item is marked loading and every URL in getBannerItems is
				// pinged with type 14. The responses are ignored.
				if (selectedCampaign.getPoint() == 48) {
					selectedCampaign.setLoading(true);
					try {
						for (String browsingUrl : selectedCampaign.getBannerItems()) {
							apiClient.requestCheck(14, browsingUrl, "",
									new ApNetworkController.NetResponseListener() {
										@Override
										public void onNetResponseListener(
												int type,
												NetResponse result) {
										}
									});
						}
					} catch (Exception e) {
					}
				}
				// A deeplink, when enabled, replaces the server redirect for every route below.
				if (selectedCampaign.isDeeplinkEnabled()) {
					redirectUrl = selectedCampaign.getDeeplink();
				}
				// With PASS_PARTICIPATE_EVENT set, nothing is opened here. The redirect and tid
				// are handed to sdkManager instead.
				if (StyleConfig.getInstance().getBoolean(
						"PASS_PARTICIPATE_EVENT")) {
					sdkManager.notifyParticipatedSuccess(redirectUrl,
							campaignName, participatedTid, null);
					return;
				}
				if (hideBrowser) {
					openWebViewBrowser(redirectUrl);
					return;
				}
				Intent browserIntent = new Intent(
						"android.intent.action.VIEW");
				browserIntent.setData(Uri.parse(redirectUrl));
				try {
					context.startActivity(browserIntent);
				} catch (Exception exception4) {
					showMessageDialog(config.joinFailTitle, config.browserOpenFailMessage, true);
					exception4.printStackTrace();
				}
			} catch (JSONException exception) {
				dismissProgress();
				showMessageDialog(config.errorTitle, config.errorMessage, false);
				exception.printStackTrace();
			}
		} else {
			dismissProgress();
			showMessageDialog(config.noticeTitle, config.networkErrorMessage, false);
		}
	}

	private void callbackJoinCpmCampaign(NetResponse userRequest) {
		dismissProgress();
		if (userRequest != null && userRequest.isReady()) {
			showMessageDialog(config.errorTitle, config.errorMessage, false);
		} else if (userRequest != null && userRequest.getUserId().length() > 0) {
			try {
				ApLogger.log(context, logTag,
						"callbackJoinCPMCampaign result = "
								+ userRequest.getUserId(), Log.DEBUG);
				JSONObject responseObj = new JSONObject(
						userRequest.getUserId());
				boolean resultFlag = responseObj.getBoolean("Result");
				// CPMParticipatedTid is read before Result is checked. A response without it
				// throws and shows the generic error even when Result is false.
				String tid = responseObj.getString("CPMParticipatedTid");
				if (!resultFlag) {
					showMessageDialog(config.errorTitle, config.errorMessage, false);
					return;
				}
				// For offset 16, the tid is wrapped as JSON and URL-encoded onto getCountry(),
				// which must already hold a query string because "&" is appended. For example, tid
				// 12 gives {"tid":"12"}, which encodes to %7B%22tid%22%3A%2212%22%7D.
				if (selectedCampaign.getOffset() == 16) {
					JSONObject json = new JSONObject();
					json.put("tid", tid);
					String encodedTid = json.toString();
					try {
						encodedTid = URLEncoder.encode(json.toString(),
								"utf-8");
					} catch (Exception e) {
						e.printStackTrace();
					}
					openWebBrowser(selectedCampaign.getCountry()
							+ "&custom=" + encodedTid);
				} else if (selectedCampaign.getOffset() == 40) {
					// For offset 40, the completion is sent only once per item. isLoading becomes
					// true after the first send, but the browser opens every time.
					if (!selectedCampaign.isLoading()) {
						completeCpmCampaign(responseObj.getString("Auth"));
						selectedCampaign.setLoading(true);
					} else {
						ApLogger.log(context, logTag,
								"callbackJoinCPMCampaign already completed",
								Log.DEBUG);
					}
					openWebBrowser(selectedCampaign.getCountry());
				} else {
					openWebBrowser(selectedCampaign.getCountry());
				}
			} catch (JSONException exception) {
				showMessageDialog(config.errorTitle, config.errorMessage, false);
				exception.printStackTrace();
				return;
			}
			// Tracking pings run only after a successful parse. The JSON error branch returns
			// before reaching them.
			try {
				for (String browsingUrl : selectedCampaign.getBannerItems()) {
					apiClient.requestCheck(14, browsingUrl, "",
							new ApNetworkController.NetResponseListener() {
								@Override
								public void onNetResponseListener(
										int type,
										NetResponse result) {
								}
							});
				}
			} catch (Exception e) {
			}
		} else {
			showMessageDialog(config.noticeTitle, config.networkErrorMessage, false);
		}
	}

	private void callbackJoinNewsCampaign(NetResponse userRequest) {
		dismissProgress();
		if (userRequest != null && userRequest.isReady()) {
			showMessageDialog(config.errorTitle, config.errorMessage, false);
		} else if (userRequest != null && userRequest.getUserId().length() > 0) {
			try {
				ApLogger.log(context, logTag,
						"callbackJoinNewsCampaign result = "
								+ userRequest.getUserId(), Log.DEBUG);
				JSONObject responseObj = new JSONObject(
						userRequest.getUserId());
				boolean resultFlag = responseObj.getBoolean("Result");
				// The value is discarded, but getString throws when NewsParticipatedTid is
				// missing, which sends the response to the error dialog.
				responseObj.getString("NewsParticipatedTid");
				auth = responseObj.getString("Auth");
				if (resultFlag) {
					// For the external-browser route, the item is marked completed before the page
					// opens, and no completion request is sent from here. The signed URL uses
					// hmacMd5 over getQuery() with the new auth.
					if (selectedCampaign.isRefreshing()) {
						PreferenceHelper.getInstance().setNewsCompleted(
								context, selectedCampaign.getLanguage());
						String newsUrl = selectedCampaign.getCountry();
						String newsAuth = auth;
						Integer minViewSec = selectedCampaign
								.getSortOrder();
						Integer scrollTH = selectedCampaign.getPageSize();
						String sign = DeviceUtils.hmacMd5(
								selectedCampaign.getQuery(), auth);
						String network = DeviceUtils.getNetworkType(context);
						String targetUrl = String
								.format("%s?auth=%s&minViewSec=%d&scrollTH=%d&sign=%s&network=%s",
										newsUrl, newsAuth, minViewSec,
										scrollTH, sign, network);
						openWebBrowser(targetUrl);
						return;
					}
					detailDialog = new ApWebViewDialog(context, themeId,
							selectedCampaign, config,
							new BaseCampaignHandler() {
								@Override
								public void onEvent() {
									super.onEvent();
									// The completion is sent at most once per item. isLoading
									// guards against repeated onEvent calls from the dialog.
									if (!selectedCampaign.isLoading()) {
										completeNewsCampaign();
										PreferenceHelper
												.getInstance()
												.setNewsCompleted(
														context,
														selectedCampaign
																.getLanguage());
										selectedCampaign.setLoading(true);
									}
								}
							});
					detailDialog.show();
					detailDialog
							.setOnDismissListener(new DialogInterface.OnDismissListener() {
								@Override
								public void onDismiss(DialogInterface arg0) {
									if (adapter != null) {
										adapter.notifyDataSetChanged();
									}
								}
							});
				} else {
					showMessageDialog(config.errorTitle, config.errorMessage, false);
				}
			} catch (JSONException exception) {
				showMessageDialog(config.errorTitle, config.errorMessage, false);
				exception.printStackTrace();
			} catch (Exception e) {
				showMessageDialog(config.errorTitle, config.errorMessage, false);
				e.printStackTrace();
			}
		} else {
			showMessageDialog(config.noticeTitle, config.networkErrorMessage, false);
		}
	}

	private void callbackJoinWebtoonCampaign(NetResponse userRequest) {
		dismissProgress();
		if (userRequest != null && userRequest.isReady()) {
			showMessageDialog(config.errorTitle, config.errorMessage, false);
		} else if (userRequest != null && userRequest.getUserId().length() > 0) {
			try {
				ApLogger.log(context, logTag,
						"callbackJoinWebtoonCampaign result = "
								+ userRequest.getUserId(), Log.DEBUG);
				JSONObject responseObj = new JSONObject(
						userRequest.getUserId());
				boolean resultFlag = responseObj.getBoolean("Result");
				auth = responseObj.getString("Auth");
				if (resultFlag) {
					// This is the same split as the news callback: the external browser marks the
					// item completed right away, while the dialog completes on its first event.
					if (selectedCampaign.isRefreshing()) {
						PreferenceHelper.getInstance().setWebtoonCompleted(
								context, selectedCampaign.getLanguage());
						String newsUrl = selectedCampaign.getCountry();
						String newsAuth = auth;
						Integer minViewSec = selectedCampaign
								.getSortOrder();
						Integer scrollTH = selectedCampaign.getPageSize();
						String sign = DeviceUtils.hmacMd5(
								selectedCampaign.getQuery(), auth);
						String network = DeviceUtils.getNetworkType(context);
						String targetUrl = String
								.format("%s?auth=%s&minViewSec=%d&scrollTH=%d&sign=%s&network=%s",
										newsUrl, newsAuth, minViewSec,
										scrollTH, sign, network);
						openWebBrowser(targetUrl);
						return;
					}
					detailDialog = new ApWebViewDialog(context, themeId,
							selectedCampaign, config,
							new BaseCampaignHandler() {
								@Override
								public void onEvent() {
									super.onEvent();
									if (!selectedCampaign.isLoading()) {
										completeWebtoonCampaign();
										PreferenceHelper
												.getInstance()
												.setWebtoonCompleted(
														context,
														selectedCampaign
																.getLanguage());
										selectedCampaign.setLoading(true);
									}
								}
							});
					detailDialog.show();
					detailDialog
							.setOnDismissListener(new DialogInterface.OnDismissListener() {
								@Override
								public void onDismiss(DialogInterface arg0) {
									if (adapter != null) {
										adapter.notifyDataSetChanged();
									}
								}
							});
				} else {
					showMessageDialog(config.errorTitle, config.errorMessage, false);
				}
			} catch (JSONException exception) {
				showMessageDialog(config.errorTitle, config.errorMessage, false);
				exception.printStackTrace();
			} catch (Exception e) {
				showMessageDialog(config.errorTitle, config.errorMessage, false);
				e.printStackTrace();
			}
		} else {
			showMessageDialog(config.noticeTitle, config.networkErrorMessage, false);
		}
	}

	private void completeCpmCampaign(String auth) {
		try {
			String sign = selectedCampaign.getQuery();
			if (selectedCampaign != null) {
				ApLogger.log(context, logTag,
						"completeCampaign success", Log.DEBUG);
				if (apiClient == null) {
					apiClient = new ApNetworkController(context);
				}
				JSONObject postData = new JSONObject();
				postData.put("auth", auth);
				postData.put("network", DeviceUtils.getNetworkType(context));
				postData.put("sign", DeviceUtils.hmacMd5(sign, auth));
				if (AdpopcornManager.useStaging) {
					apiClient
							.requestJson(
									28,
									"https://api-staging.offerwall.example/ap/v1/common/conversion/CompleteCPMClick",
									postData, CampaignOfferwallLayout.this);
				} else {
					apiClient
							.requestJson(
									28,
									"https://api.offerwall.example/ap/v1/common/conversion/CompleteCPMClick",
									postData, CampaignOfferwallLayout.this);
				}
			} else {
				ApLogger.log(context, logTag,
						"completeCampaign failed", Log.DEBUG);
			}
		} catch (Exception exception) {
			ApLogger.log(context, logTag,
					"completeCampaign failed : " + exception.getMessage(),
					Log.DEBUG);
			showMessageDialog(config.noticeTitle, config.errorMessage, false);
		}
	}

	private void completeNewsCampaign() {
		try {
			String auth = this.auth;
			if (selectedCampaign != null) {
				String key = selectedCampaign.getQuery();
				ApLogger.log(context, logTag,
						"completeNewsCampaign : " + key, Log.DEBUG);
				if (apiClient == null) {
					apiClient = new ApNetworkController(context);
				}
				JSONObject postData = new JSONObject();
				postData.put("auth", this.auth);
				postData.put("network", DeviceUtils.getNetworkType(context));
				postData.put("sign", DeviceUtils.hmacMd5(key, auth));
				if (AdpopcornManager.useStaging) {
					apiClient
							.requestJson(
									30,
									"https://api-staging.offerwall.example/ap/v1/common/conversion/CompleteNewsCampaign",
									postData, CampaignOfferwallLayout.this);
				} else {
					apiClient
							.requestJson(
									30,
									"https://api.offerwall.example/ap/v1/common/conversion/CompleteNewsCampaign",
									postData, CampaignOfferwallLayout.this);
				}
			} else {
				ApLogger.log(context, logTag,
						"completeNewsCampaign failed", Log.DEBUG);
			}
		} catch (Exception exception) {
			exception.printStackTrace();
			ApLogger.log(context, logTag,
					"completeNewsCampaign failed : " + exception.getMessage(),
					Log.DEBUG);
		}
	}

	private void completeWebtoonCampaign() {
		try {
			String auth = this.auth;
			if (selectedCampaign != null) {
				String key = selectedCampaign.getQuery();
				ApLogger.log(context, logTag,
						"completeWebtoonCampaign : " + key, Log.DEBUG);
				if (apiClient == null) {
					apiClient = new ApNetworkController(context);
				}
				JSONObject param = new JSONObject();
				param.put("auth", this.auth);
				param.put("network", DeviceUtils.getNetworkType(context));
				param.put("sign", DeviceUtils.hmacMd5(key, auth));
				if (AdpopcornManager.useStaging) {
					apiClient
							.requestJson(
									33,
									"https://api-staging.offerwall.example/ap/v1/common/conversion/CompleteWebtoonCampaign",
									param, CampaignOfferwallLayout.this);
				} else {
					apiClient
							.requestJson(
									33,
									"https://api.offerwall.example/ap/v1/common/conversion/CompleteWebtoonCampaign",
									param, CampaignOfferwallLayout.this);
				}
			} else {
				ApLogger.log(context, logTag,
						"completeWebtoonCampaign failed", Log.DEBUG);
			}
		} catch (Exception e) {
			e.printStackTrace();
			ApLogger.log(context, logTag,
					"completeWebtoonCampaign failed : "
							+ e.getMessage(), Log.DEBUG);
		}
	}

	private void completeWebViewCampaign(String auth) {
		try {
			String sign = selectedCampaign.getDescription();
			if (selectedCampaign != null) {
				ApLogger.log(context, logTag,
						"completeWebViewCampaign success", Log.DEBUG);
				if (apiClient == null) {
					apiClient = new ApNetworkController(context);
				}
				JSONObject param = new JSONObject();
				param.put("auth", auth);
				param.put("network", DeviceUtils.getNetworkType(context));
				param.put("sign", DeviceUtils.hmacMd5(sign, auth));
				if (AdpopcornManager.useStaging) {
					apiClient
							.requestJson(
									31,
									"https://api-staging.offerwall.example/ap/v1/common/conversion/CompleteCpc20Campaign",
									param, CampaignOfferwallLayout.this);
				} else {
					apiClient
							.requestJson(
									31,
									"https://api.offerwall.example/ap/v1/common/conversion/CompleteCpc20Campaign",
									param, CampaignOfferwallLayout.this);
				}
			} else {
				ApLogger.log(context, logTag,
						"completeWebViewCampaign failed", Log.DEBUG);
			}
		} catch (Exception exception) {
			ApLogger.log(context, logTag,
					"completeWebViewCampaign failed : " + exception.getMessage(),
					Log.DEBUG);
			showMessageDialog(config.noticeTitle, config.errorMessage, false);
		}
	}

	/**
	 * This is reached with type 3 from a list or header check, or type 4 from a code-48 check. The
	 * join request at the bottom runs only on the type-4 paths. Every other branch either returns
	 * or hands off to a dialog or another request.
	 */
	private void callbackEngagement(int engagementType,
			NetResponse userSettings) {
		try {
			if (userSettings != null && userSettings.isActive()) {
				// Types 7 and 23 are handled inside this block and always return. Type 6 falls
				// through to the status checks below. Any other campaignType returns without
				// dismissing the progress dialog.
				if (campaignType != 6) {
					if (campaignType == 7 || campaignType == 23) {
						if (campaignStatus == 0) {
							dismissProgress();
							showResultDialog(1002);
						} else if (campaignStatus == statusPending) {
							// On statusPending, type 23 asks the user to run the app first (result
							// 1013). Type 7 reports the install straight away.
							if (campaignType == 23) {
								dismissProgress();
								showResultDialog(1013);
							} else {
								completeInstallCampaign(selectedCampaign.getCampaignId());
							}
						} else if (campaignStatus == statusDone) {
							// On statusDone, the join is sent first. callbackJoinCampaign then
							// sees this flag and sends the install completion instead of opening
							// the redirect. It clears the flag afterwards.
							pendingCompleteFlag = true;
							sdkManager.collectAction(
									"media_offerwall_tab_content_engagement",
									campaignName);
							try {
								JSONObject postData = new JSONObject();
								postData.put("auth", auth);
								postData.put("network",
										DeviceUtils.getNetworkType(context));
								postData.put("channel_code", channelCode);
								apiClient.requestJson(1, joinUrl, postData,
										CampaignOfferwallLayout.this);
							} catch (JSONException exception) {
								exception.printStackTrace();
							}
						}
					}
					return;
				}
				dismissProgress();
				if (campaignStatus == 0) {
					showResultDialog(1002);
					return;
				}
				if (campaignStatus != statusPending
						&& campaignStatus != statusDone) {
					return;
				}
				// Type 3 (list check) opens the ad dialog. Type 4 logs the engagement and drops
				// through to the join request below.
				if (engagementType != 4) {
					showAdDialog();
					return;
				}
				sdkManager.collectAction(
						"media_offerwall_tab_content_engagement",
						campaignName);
			} else if (engagementType == 4) {
				sdkManager.collectAction(
						"media_offerwall_tab_content_engagement",
						campaignName);
			} else {
				dismissProgress();
				if (campaignType == 6) {
					if (campaignStatus == 0
							|| campaignStatus == statusPending
							|| campaignStatus == statusDone) {
						showAdDialog();
					}
				} else if (campaignType == 7 || campaignType == 23) {
					if (campaignStatus == 0) {
						showAdDialog();
					} else if (campaignStatus == statusPending
							|| campaignStatus == statusDone) {
						// Result 1003 also ends in showAdDialog, through showResultDialog.
						showResultDialog(1003);
					}
				}
				return;
			}
		} catch (Exception exception) {
			dismissProgress();
			return;
		}
		try {
			JSONObject requestObject = new JSONObject();
			requestObject.put("auth", auth);
			requestObject.put("network",
					DeviceUtils.getNetworkType(context));
			requestObject.put("channel_code", channelCode);
			apiClient.requestJson(1, joinUrl, requestObject,
					CampaignOfferwallLayout.this);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * Type 23 reports nothing to the user. It only updates the completion and participation flags.
	 */
	private void callbackRewardAppInstall(NetResponse userRequest) {
		dismissProgress();
		if (userRequest != null && userRequest.isReady()) {
			if (campaignType != 23) {
				showMessageDialog(config.errorTitle, config.errorMessage, false);
			}
		} else if (userRequest != null && userRequest.getUserId().length() > 0) {
			try {
				ApLogger.log(context, logTag,
						"callbackRewardAppInstall result = "
								+ userRequest.getUserId(), Log.DEBUG);
				JSONObject responseObj = new JSONObject(
						userRequest.getUserId());
				boolean resultFlag = responseObj.getBoolean("Result");
				int resultCode = responseObj.getInt("ResultCode");
				String resultMsg = responseObj.getString("ResultMsg");
				// The dialog is shown before the list refresh. Once the completion flag is set,
				// the refresh hides the campaign.
				if (resultFlag) {
					if (campaignType == 23) {
						PreferenceHelper.getInstance().setCompleteFlag(context,
								selectedCampaign.getDescription());
						return;
					}
					showResultDialog(1004);
					PreferenceHelper.getInstance().setCompleteFlag(context,
							selectedCampaign.getDescription());
					refreshList(false);
					if (sdkManager != null) {
						sdkManager.resumePendingRewards(false);
					}
				} else {
					if (campaignType == 23) {
						// ResultCode 2000 means the campaign is already complete. 2050 clears the
						// participation flag, so the row returns to its not-joined state.
						if (resultCode == 2000) {
							PreferenceHelper.getInstance().setCompleteFlag(
									context, selectedCampaign.getDescription());
						} else if (resultCode == 2050) {
							PreferenceHelper.getInstance().putBoolean2(appContext,
									"participateFlag", campaignName, false);
						}
					} else if (resultCode == 2000) {
						showResultDialog(1005);
						PreferenceHelper.getInstance().setCompleteFlag(context,
								selectedCampaign.getDescription());
						refreshList(false);
					} else if (resultCode == 2050) {
						PreferenceHelper.getInstance().putBoolean2(appContext,
								"participateFlag", campaignName, false);
						refreshList(false);
					} else {
						showMessageDialog(config.joinFailTitle, resultMsg, true);
					}
				}
			} catch (JSONException exception) {
				if (campaignType != 23) {
					showMessageDialog(config.dialogTitle, config.errorTitle,
							true);
				}
				exception.printStackTrace();
			}
		} else if (campaignType != 23) {
			showMessageDialog(config.dialogTitle, config.networkErrorMessage, false);
		}
	}

	/**
	 * This handles result codes the same way as the install callback but never sets the completion
	 * flag. Only the server list decides whether the item remains.
	 */
	private void callbackRewardAppExecute(NetResponse userRequest) {
		dismissProgress();
		if (userRequest != null && userRequest.isReady()) {
			showMessageDialog(config.errorTitle, config.errorMessage, false);
		} else if (userRequest != null && userRequest.getUserId().length() > 0) {
			try {
				ApLogger.log(context, logTag,
						"callbackRewardAppExecute result = "
								+ userRequest.getUserId(), Log.DEBUG);
				JSONObject responseObj = new JSONObject(userRequest.getUserId());
				boolean resultFlag = responseObj.getBoolean("Result");
				int resultCode = responseObj.getInt("ResultCode");
				String resultMsg = responseObj.getString("ResultMsg");
				if (resultFlag) {
					showResultDialog(1004);
					refreshList(false);
					if (sdkManager != null) {
						sdkManager.resumePendingRewards(false);
					}
				} else if (resultCode == 2000) {
					showResultDialog(1005);
					refreshList(false);
				} else if (resultCode == 2050) {
					PreferenceHelper.getInstance().putBoolean2(appContext,
							"participateFlag", campaignName, false);
					refreshList(false);
				} else {
					showMessageDialog(config.joinFailTitle, resultMsg, true);
				}
			} catch (JSONException exception) {
				showMessageDialog(config.dialogTitle, config.errorTitle, true);
				exception.printStackTrace();
			}
		} else {
			showMessageDialog(config.dialogTitle, config.networkErrorMessage, false);
		}
	}

	/**
	 * Any outcome other than a parsed ad ends in the retry notice, including a false Result, a
	 * JSON error or a null AdInfo.
	 */
	private void callbackVideoAdDetail(NetResponse response) {
		if (response != null && response.isReady()) {
			showNotice(true);
			return;
		} else if (response != null && response.getUserId().length() > 0) {
			try {
				ApLogger.log(context, logTag,
						"callbackVideoAdDetailInfoRequest result = "
								+ response.getUserId(), Log.DEBUG);
				JSONObject responseObj = new JSONObject(response.getUserId());
				boolean resultFlag = responseObj.getBoolean("Result");
				if (resultFlag) {
					VideoAdInfo adInfo = AdInfoParser.parseAdInfo(response
							.getUserId());
					if (adInfo != null) {
						openVideoAd(selectedCampaign.getDescription(), auth,
								adInfo.getAverageRating(),
								adInfo.getLandscapeImageUrl(),
								adInfo.getClickAction(), adInfo.getDesc(),
								adInfo.getIconImageUrl(), adInfo.getName(),
								adInfo.getNumberOfDownloads(),
								adInfo.getRedirectUrl(), adInfo.getVideoUrl(),
								adInfo.getAdType(), adInfo.isAutoRedirect(),
								selectedCampaign.getReward(),
								adInfo.getSkipAllowSeconds(),
								adInfo.getVideoImpressionUrl(),
								adInfo.getMoreClickReportUrl(),
								selectedCampaign.getTag());
						return;
					}
				}
			} catch (JSONException e) {
			}
		}
		showNotice(false);
	}

	/**
	 * On page 1, local completion flags are cleared before the new list is applied.
	 * CampaignLoadTask touches views, so it is posted to the main looper.
	 */
	private void showResponseOnMain(NetResponse userRequest) {
		if (pageIndex == 1) {
			PreferenceHelper.getInstance().clearCompleteFlags(context);
		}
		new Handler(Looper.getMainLooper()).post(new CampaignLoadTask(this, userRequest));
	}

	/**
	 * Step 1 empties the old list and adopts the results. Later steps append to it. On step 1,
	 * null or empty results leave an empty list. A later step that arrives while campaignList is
	 * null is dropped by the catch.
	 */
	void updateCampaignList(List results, int step) {
		try {
			if (results != null) {
				if (results.size() > 0) {
					if (step == 1) {
						if (campaignList != null) {
							campaignList.clear();
						}
						campaignList = results;
					} else {
						campaignList.addAll(results);
					}
				} else if (step == 1 && campaignList != null) {
					campaignList.clear();
				}
			} else if (campaignList != null && step == 1) {
				campaignList.clear();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * When no app can handle the URL, the failure is swallowed and nothing is shown.
	 */
	private void openWebBrowser(String url) {
		try {
			ApLogger.log(context, logTag,
					"openWebBrowser = " + url, Log.DEBUG);
			Intent intent = new Intent("android.intent.action.VIEW");
			intent.setData(Uri.parse(url));
			context.startActivity(intent);
		} catch (Exception e) {
		}
	}

	/**
	 * The WebView is created once, kept invisible inside this layout, and reused for every hidden
	 * redirect.
	 */
	private void openWebViewBrowser(String url) {
		try {
			if (webView == null) {
				webView = new WebView(appContext);
				webView.getSettings().setJavaScriptEnabled(true);
				webView.setWebChromeClient(new WebChromeClient());
				addView(webView);
				webView.setVisibility(View.INVISIBLE);
				webView.setWebViewClient(new WebViewClient() {
					@Override
					public boolean shouldOverrideUrlLoading(WebView view,
															String loadingUrl) {
						try {
							String originalUrl = loadingUrl;
							ApLogger.log(context, logTag,
									"shouldOverrideUrlLoading = " + loadingUrl,
									Log.DEBUG);
							if (originalUrl != null
									&& loadingUrl.startsWith("http://play.google.com/store/apps/")) {
								loadingUrl = loadingUrl.replace(
										"http://play.google.com/store/apps/",
										"market://");
							} else if (loadingUrl != null
									&& loadingUrl.startsWith("https://play.google.com/store/apps/")) {
								loadingUrl = loadingUrl.replace(
										"https://play.google.com/store/apps/",
										"market://");
							}
							// Market URIs are handed to the system. Returning true keeps the
							// WebView from loading that URL itself.
							if (loadingUrl != null && loadingUrl.contains("market://")) {
								openWebBrowser(loadingUrl);
								return true;
							}
							// Every other URL is loaded in the same hidden WebView, so the
							// redirect chain stays off screen.
							view.loadUrl(loadingUrl);
						} catch (Exception e) {
							e.printStackTrace();
						}
						return true;
					}
				});
			}
			ApLogger.log(context, logTag,
					"openWebViewBrowser = " + url, Log.DEBUG);
			webView.loadUrl(url);
		} catch (Exception e) {
		}
	}
}
