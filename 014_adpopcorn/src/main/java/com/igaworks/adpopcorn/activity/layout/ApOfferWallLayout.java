/*
 * Builds and runs a full-screen reward offer wall as a FrameLayout, made in code: a header bar, a
 * tab strip that starts hidden, stacked content panels for offers, promotions, history and premium
 * campaigns, and a slide-out side menu under the main content. initOfferwallLayout sets up the
 * shared managers, picks staging or live endpoints and builds the views. resume then loads the
 * campaign list on a background thread, whose ListCallback result is posted back to the main
 * looper and filtered into the offer list. Joining a campaign runs as a chain of NetworkDispatcher
 * requests. Each request carries an integer code that onNetResponseListener sends to a handler;
 * the handler reads the JSON reply, updates shared fields such as authKey, status and
 * campaignType, and sends the next request or shows a dialog. At most one alert and one progress
 * dialog are tracked at a time, since every show path first calls dismissAlert or dismissProgress.
 */
package com.igaworks.adpopcorn.activity.layout;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.igaworks.adpopcorn.activity.ApCSActivity_NT;
import com.igaworks.adpopcorn.activity.ApOfferWallActivity_NT;
import com.igaworks.adpopcorn.activity.ApVideoAdActivity;
import com.igaworks.adpopcorn.activity.dialog.AdDetailDialog;
import com.igaworks.adpopcorn.activity.dialog.ConfirmDialog;
import com.igaworks.adpopcorn.activity.dialog.DialogThemes;
import com.igaworks.adpopcorn.activity.dialog.ListDialog;
import com.igaworks.adpopcorn.activity.dialog.LoadingDialog;
import com.igaworks.adpopcorn.activity.dialog.SocialDetailDialog;
import com.igaworks.adpopcorn.activity.reward.AssetImageLoader;
import com.igaworks.adpopcorn.activity.reward.PreferenceHelper;
import com.igaworks.adpopcorn.activity.adapter.CardListAdapter;
import com.igaworks.adpopcorn.activity.adapter.OfferListAdapter;
import com.igaworks.adpopcorn.activity.adapter.RewardListAdapter;
import com.igaworks.adpopcorn.activity.adapter.PremiumRewardListAdapter;
import com.igaworks.adpopcorn.activity.view.OfferGridView;
import com.igaworks.adpopcorn.cores.ActionTracker;
import com.igaworks.adpopcorn.cores.AdPopcornConfig;
import com.igaworks.adpopcorn.cores.AdRequestBuilder;
import com.igaworks.adpopcorn.cores.common.AdLabels;
import com.igaworks.adpopcorn.cores.common.APLogger;
import com.igaworks.adpopcorn.cores.common.CommonUtil;
import com.igaworks.adpopcorn.cores.common.ImageLoader;
import com.igaworks.adpopcorn.cores.common.ScreenMetrics;
import com.igaworks.adpopcorn.cores.model.AdItem;
import com.igaworks.adpopcorn.cores.model.Campaign;
import com.igaworks.adpopcorn.cores.model.CsItem;
import com.igaworks.adpopcorn.cores.model.HostDetail;
import com.igaworks.adpopcorn.cores.model.OfferData;
import com.igaworks.adpopcorn.cores.model.OfferItem;
import com.igaworks.adpopcorn.cores.model.VideoAdInfo;
import com.igaworks.adpopcorn.cores.network.CampaignListThread;
import com.igaworks.adpopcorn.cores.network.ListCallback;
import com.igaworks.adpopcorn.cores.network.NetworkDispatcher;
import com.igaworks.adpopcorn.cores.network.RequestResult;
import com.igaworks.adpopcorn.cores.parse.CampaignListParser;
import com.igaworks.adpopcorn.cores.parse.HostDetailParser;
import com.igaworks.adpopcorn.cores.parse.PremiumListParser;
import com.igaworks.adpopcorn.cores.parse.VideoAdInfoParser;
import com.igaworks.adpopcorn.interfaces.NetResponseListener;
import com.igaworks.adpopcorn.pluslock.IgawPlusLock;
import com.igaworks.adpopcorn.pluslock.dialog.PlusLockUseGuideDialog;
import com.igaworks.adpopcorn.v2.style.AdPOPcornStyler;
import com.igaworks.dao.IgawSignatureManager;
import com.igaworks.util.IgawBase64;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ListCallback to get the page counts of the campaign list from CampaignListThread, and
 * NetResponseListener to get every NetworkDispatcher reply. Both callbacks land on this one
 * object, so every handler reads and writes the same mutable campaign state and must run in the
 * order the requests were chained.
 */
public class ApOfferWallLayout extends FrameLayout implements ListCallback,
		NetResponseListener {
	private final String logTag = "ApOfferWallLayout";
	/**
	 * Display width in pixels minus the wall's left and right padding, set in initManagers and
	 * handed to the adapters and header views for item sizing.
	 */
	int screenWidth;
	Context context;
	/**
	 * Horizontal and vertical scale factors from ScreenMetrics. Every pixel size in the layout is
	 * a base value times one of these; for example 20 * 1.5 gives a 30 px panel padding.
	 */
	double density;
	private double densityHeight;
	/**
	 * Localized strings, loaded once in initManagers. Every dialog and label reads from here, so
	 * this must be set before buildLayout runs.
	 */
	AdLabels textResources;
	/**
	 * Request parameter builder taken from the tracker. It supplies usn, media key and query
	 * strings, and its isLoading flag keeps loadOffers from starting a second list thread.
	 */
	private AdRequestBuilder params;
	private APLogger logger = new APLogger();
	/**
	 * Top layer that holds mainLayout and the transparent scrim. openSlideMenu and closeSlideMenu
	 * animate this frame, which sits above the side menu that buildLayout adds first.
	 */
	FrameLayout overlayLayout;
	/**
	 * Stacks the four tab panels, the guide bar and the lazily added test-mode label. Tabs switch
	 * by changing visibility, not by removing views.
	 */
	private FrameLayout contentPanels;
	private LinearLayout mainLayout;
	private LinearLayout offerPanel;
	private LinearLayout historyPanel;
	private LinearLayout promotionPanel;
	private LinearLayout premiumPanel;
	private TextView testModeText;
	private ListView offerListView;
	RewardListAdapter offerAdapter;
	private OfferGridView offerGrid;
	/**
	 * Raw campaign list from the tracker; filterOffers derives offerList, completedOffers and
	 * featuredOffer from it.
	 */
	private List offers;
	/**
	 * Display list bound to offerAdapter by reference. filterOffers clears and refills it in
	 * place, so the adapter always sees the current contents.
	 */
	ArrayList offerList;
	/**
	 * Scratch list of campaigns flagged complete, appended after the open offers so that they come
	 * last in the display list.
	 */
	private ArrayList completedOffers;
	/**
	 * Last featured, not yet completed campaign found by filterOffers, or null. It decides whether
	 * the featured header is shown and adds one to the offer tab count.
	 */
	AdItem featuredOffer;
	/**
	 * Used only in landscape: the featured campaign plus the first regular offer, shown side by
	 * side in the list header.
	 */
	ArrayList featuredOffers;
	ActionTracker adManager;
	/**
	 * Endpoint URLs chosen by initServerUrls from the test-mode flag. Several end with an open
	 * query parameter and are sent together with a separate value argument to the dispatcher.
	 */
	String checkParticipateUrl;
	String joinUrl;
	private String completeInstallUrl;
	private String snsServicesUrl;
	private String isFavoriteUrl;
	private String favoriteRewardUrl;
	private String offersHistoryUrl;
	private String promotingOffersUrl;
	String promotingHostDetailUrl;
	private String rewardVideoInfoUrl;
	private String premiumOffersUrl;
	private String completeDailyRetentionUrl;
	private String postDailyRetentionUrl;
	/**
	 * Participation status from the latest status or join reply, compared with STATUS_NONE,
	 * STATUS_PARTIAL and STATUS_DONE to pick the next step.
	 */
	private int status;
	/**
	 * Copied from campaignInfo when the status reply arrives. The later join, package, SNS and
	 * favorite handlers branch on it, so it must stay unchanged until the chain ends.
	 */
	int campaignType;
	/**
	 * Premium counterparts of status and campaignType, read by handlePremiumActionResponse to pick
	 * between joining and completing the install.
	 */
	private int premiumStatus;
	int premiumType;
	/**
	 * Set when handleStatusResponse has already sent the SNS services request, so that
	 * handleParticipateResponse opens the redirect page instead of asking for the services a
	 * second time.
	 */
	boolean mediaKeyRequested = false;
	/**
	 * Set just before a join is sent for a type 7 campaign at STATUS_DONE. The join reply then
	 * sends the install-complete request instead of opening a page, and clears the flag.
	 */
	private boolean pendingParticipate = false;
	/**
	 * Premium version of pendingParticipate, set for premium type 19 at status 125 and cleared by
	 * handlePremiumParticipateResponse.
	 */
	private boolean pendingPremiumParticipate = false;

	/**
	 * Server status values: no progress, partly done and done. Handlers only act on these three
	 * values.
	 */
	private final int STATUS_NONE = 0;
	private final int STATUS_PARTIAL = 50;
	private final int STATUS_DONE = 125;

	/**
	 * Auth token from the latest status or join reply. It is the value sent with the join request,
	 * is signed in the install-complete request, and goes to the video info request.
	 */
	String authKey;
	/**
	 * Campaign key and auth key copied from campaignInfo in handleCheckParticipateResponse.
	 * campaignKey is the signing key for install completion and favorite rewards.
	 */
	String campaignKey;
	String campaignAuthKey;
	/**
	 * Package name checked by request codes 2 and 22, passed to the dispatcher in place of a URL
	 * together with the PRE marker.
	 */
	private String preKey;
	/**
	 * SNS user number taken from the matching services entry, then sent in the favorite check and
	 * included in the reward signature.
	 */
	private String snsUserNo;
	private String premiumAuthKey;
	/**
	 * Campaign being acted on. Every handler in the participation chain reads its key, type and
	 * URLs, so it has to match the campaign the replies belong to.
	 */
	AdItem campaignInfo = new AdItem();
	OfferItem premiumInfo = new OfferItem();

	Dialog participateDialog;
	Dialog detailDialog;

	/**
	 * Keys already placed in a list during one filterOffers pass. It blocks duplicate campaigns
	 * and is cleared at the start of each pass.
	 */
	private HashMap seenCampaignKeys = new HashMap();
	/**
	 * Detail texts filled by parseCampaignDetail, holding empty strings when no detail JSON is
	 * available. They are passed to the detail dialog and the reward-condition toast.
	 */
	private String campaignDescription = "";
	private String participationStep = "";
	private String rewardCondition = "";
	private String favoriteKey = "";
	/**
	 * Redirect URL supplied by the campaign. It is used in place of the server RedirectURL when it
	 * is longer than two characters and is not the literal "null".
	 */
	private String redirectOverride = "";
	private String skPlanetPurchaseUrl;

	ImageView plusLockIcon;
	/**
	 * Single dispatcher for every HTTP call in this class, created in initManagers or on demand in
	 * requestCampaignStatus.
	 */
	NetworkDispatcher networkRequester;

	/**
	 * True on the offer and promotion tabs. resume reloads offers only while it is true, and
	 * setTestModeVisible hides the label when it is false.
	 */
	private boolean isOfferTab;
	/**
	 * Per-load flags reset by loadOffers. hasSnsItems and hasPremiumItems turn true once their
	 * lists arrive with entries.
	 */
	boolean hasOffers;
	boolean hasSnsItems;
	boolean hasPremiumItems;
	boolean loadingDone;
	boolean adLoaded;
	/**
	 * Page of the campaign list being shown. loadOffers resets it to 1, and refreshOffers binds
	 * the adapter only when it is 1.
	 */
	int pageNumber;

	private LinearLayout guideLayout;
	private TextView offerTabText;
	private TextView historyTabText;
	private TextView snsTabText;
	TextView premiumTabText;
	private LinearLayout promotionTabLayout;
	private ImageView promotionBadge;
	/**
	 * Tab backgrounds built in initManagers: solid white for the selected tab and the theme color
	 * for the others. The outer tabs are rounded on their outer corners.
	 */
	private GradientDrawable offerTabSelectedBg;
	private GradientDrawable offerTabBg;
	private GradientDrawable snsTabSelectedBg;
	private GradientDrawable historyTabSelectedBg;
	private GradientDrawable historyTabBg;
	/**
	 * Layered backgrounds: theme color drawn over white and inset so that thin white lines act as
	 * separators for the middle tabs.
	 */
	private LayerDrawable snsTabBg;
	private LayerDrawable premiumTabBg;
	private GradientDrawable premiumTabSelectedBg;
	private GradientDrawable premiumBgSelected;

	/**
	 * Tab indices accepted by selectTab; any other value changes nothing.
	 */
	private final int TAB_OFFER = 0;
	private final int TAB_SNS = 1;
	private final int TAB_HISTORY = 2;
	private final int TAB_PREMIUM = 3;

	private ListView historyListView;
	private OfferListAdapter historyAdapter;
	/**
	 * History rows parsed from the history reply, bound to historyAdapter by reference and
	 * refilled in place.
	 */
	private List completedCampaigns = new ArrayList();
	private OfferGridView historyGrid;
	/**
	 * Header view above the offer list. Its child with id 0 becomes landscapeHeader or
	 * portraitHeader, shown only while a featured offer exists.
	 */
	private OfferItemView offerHeader;
	private FrameLayout portraitHeader;
	private LinearLayout landscapeHeader;
	/**
	 * Shows the participated label over the featured image when that campaign's participateFlag
	 * preference is set.
	 */
	private TextView headerTitle = null;
	private ImageView headerImage = null;

	private ListView snsListView;
	/**
	 * Promotion campaigns, replaced as a whole by each promotion list reply and also read when
	 * building the customer-service list.
	 */
	ArrayList snsOffers;
	private CardListAdapter snsAdapter;
	/**
	 * Promotion campaign passed to SocialDetailDialog together with the host details from request
	 * code 13.
	 */
	Campaign selectedCampaign;
	private OfferGridView snsGrid;

	private ListView premiumListView;
	/**
	 * Premium campaigns from the premium list reply. The daily-retention replies update matching
	 * entries in place before the adapter is notified.
	 */
	ArrayList premiumCampaigns;
	private PremiumRewardListAdapter premiumAdapter;
	/**
	 * Number of daily-retention completion requests still waiting for a reply. The progress dialog
	 * stays up until it drops below one.
	 */
	private int pendingPremiumRequests = 0;
	private OfferGridView premiumGrid;

	/**
	 * Customer-service entries kept in the same order as the names shown in csDialog, so a
	 * selected position indexes straight into this list.
	 */
	private ArrayList csItems;
	/**
	 * Orientation fixed by setApOfferWallOrientation. isLandscapeMode returns it unless asked for
	 * the live configuration.
	 */
	private boolean isLandscape;
	boolean isOverseaOffer;
	/**
	 * Theme color as an #aarrggbb string, its int form, and the accent for selected-tab text. The
	 * accent equals the theme color except under the default theme.
	 */
	private String themeColor;
	private String accentColor;
	private int themeColorInt;

	/**
	 * The current confirm dialog. Every show path calls dismissAlert first, so a new alert
	 * replaces the old one.
	 */
	ConfirmDialog alertDialog;
	private ConfirmDialog secondaryDialog;
	private LoadingDialog progressDialog;
	int themeId = 0;
	/**
	 * True while the side menu is open; onBackPressed uses the first back press to close it.
	 */
	boolean slideMenuOpen = false;
	/**
	 * True when the lock-screen class can be loaded by name. It controls whether the lock menu
	 * item, the header lock icon listener and the reward banner are set up.
	 */
	boolean plusLockIntegrated = false;
	boolean plusLockActivated = false;

	private LinearLayout sideMenu;
	LinearLayout sideMenuOverlay;
	TextView lockStatusText;
	private final int ANIM_DURATION = 500;
	private RewardHeaderView plusLockBanner;
	/**
	 * Lock-screen reward figures shown in the history header. updateRewardView pushes them into
	 * the banner views.
	 */
	int progressPercent = 0;
	String rewardAmount = "";
	String rewardTotal = "";
	boolean lockGaugeShown;
	private TextView rewardTotalView;
	private TextView rewardAmountView;
	private TextView progressPercentView;
	private ProgressBar rewardProgress;
	ListDialog csDialog;

	/**
	 * Both flags are reset by initOfferwallLayout. Standalone mode adds list footers and skips the
	 * side menu and overlay touch handling; embedded mode hides the header close button.
	 */
	private boolean isStandaloneMode = false;
	private boolean isEmbeddedMode = false;
	boolean isPreviewMode = false;

	/**
	 * Fully qualified name passed to Class.forName to detect whether the optional lock-screen
	 * module is bundled.
	 */
	private final String plusLockClassName = "com.igaworks.adpopcorn.pluslock.IgawPlusLock";

	TabBarView tabBar;

	/**
	 * Listener objects built once with a reference to this layout, so their callbacks can reach
	 * its package-private fields and methods.
	 */
	View.OnClickListener detailButtonListener = new DetailButtonListener(this);
	View.OnClickListener buttonClickListener = new PremiumButtonListener(this);
	AdapterView.OnItemClickListener offerItemClickListener = new OfferItemClickListener(this);
	AbsListView.OnScrollListener scrollListener = new OfferScrollListener(this);
	AdapterView.OnItemClickListener snsItemClickListener = new SnsItemClickListener(this);

	/**
	 * Constructor used when the view is inflated. It only stores the context, so
	 * initOfferwallLayout must still be called to build the views.
	 */
	public ApOfferWallLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	
	/**
	 * Constructor for creation in code; it also sizes the view to fill its parent.
	 */
	public ApOfferWallLayout(Context context) {
		super(context);
		
		this.context = context;
		setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
	}
	
	/**
	 * Must be called before initOfferwallLayout, because buildLayout chooses grids or lists from
	 * this flag and most later code reads the same stored value.
	 */
	public void setApOfferWallOrientation(boolean isLandscape){
		this.isLandscape = isLandscape;
	}

	/**
	 * Resets both mode flags and builds everything. Passing true leaves the header close button
	 * invisible.
	 */
	public void initOfferwallLayout(boolean embedded) {
		isStandaloneMode = false;
		isEmbeddedMode = false;
		if (embedded) {
			isEmbeddedMode = true;
		}
		initLayout();
	}

	/**
	 * With realtime true the live configuration decides, which needs context to be an Activity.
	 * Otherwise the stored flag is returned, which keeps view lookups consistent with the views
	 * that were built.
	 */
	public boolean isLandscapeMode(Context context, boolean realtime) {
		if (realtime) {
			Configuration configuration = ((Activity) context).getResources()
					.getConfiguration();

			if (configuration != null
					&& configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)
				return true;

			return false;
		}

		return isLandscape;
	}

	/**
	 * Finishes the hosting offer-wall activity through its static reference, unless in standalone
	 * mode or no activity has been recorded.
	 */
	final void finishActivity() {
		if(!isStandaloneMode){
			if (ApOfferWallActivity_NT.apOfferwallActivity != null) {
				ApOfferWallActivity_NT.apOfferwallActivity.finish();
			}
		}
	}

	/**
	 * Refreshes the tracker, then either runs the GET_ACCOUNTS permission flow or, when the
	 * permission counts as held and an offer tab is active, reloads the offer list. Every
	 * exception is swallowed, so a failed resume leaves the screen as it was.
	 */
	public void resume() {
		try {
			if(adManager != null){
				adManager.refresh();
			}				
			
			if (!hasAccountPermission()) {
				try {
					// Runtime permissions exist only from API 23, so older versions skip the
					// request entirely and nothing loads on this resume.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
						final String askedGetAccountPermission = "asked_get_account_permission";
						PreferenceHelper prefHelper = PreferenceHelper.getInstance();
						// A stored preference flag lets the system prompt appear at most once.
						// After that, the explanation dialog with its own confirm and cancel
						// listeners is shown instead.
						boolean askedGetAccountPermissionBefore = prefHelper.getBooleanParameter(context, askedGetAccountPermission, false);
						Activity tmpActivity = (Activity)context;	
						
						// Both branches record the flag and request the permission when it has
						// never been asked; only the already-asked case falls through to the
						// explanation dialog.
						if (!askedGetAccountPermissionBefore && tmpActivity.shouldShowRequestPermissionRationale("android.permission.GET_ACCOUNTS")) {
							logger.log(logTag, "shouldShowRequestPermissionRationale : true", APLogger.INFO);
							prefHelper.setBooleanParameter(context, askedGetAccountPermission, true);
							tmpActivity.requestPermissions(new String[]{"android.permission.GET_ACCOUNTS"}, 0);												
						} else {
							logger.log(logTag, "shouldShowRequestPermissionRationale : false", APLogger.INFO);
							if(!askedGetAccountPermissionBefore) {
								tmpActivity.requestPermissions(new String[]{"android.permission.GET_ACCOUNTS"}, 0);
								prefHelper.setBooleanParameter(context, askedGetAccountPermission, true);																											
							} else {
								dismissAlert();
								String title = textResources.permissionTitle;
								String msg = textResources.permissionMessage;
								String yes = textResources.permissionButton;
								String no = textResources.closeButton;
								alertDialog = new ConfirmDialog(context, themeId, title, msg, yes, new ResumeConfirmListener(this), no, new ResumeCancelListener(this), isLandscapeMode(context, false), null);
								alertDialog.setCancelable(false);
								alertDialog.show();								
							}																						
						}
					}
				} catch (Exception e){
					
				}				
			} else if (isOfferTab) {
				// The list is not reloaded while a detail dialog is on screen, so the data under
				// the dialog stays the same.
				if (detailDialog == null || !detailDialog.isShowing()) {
					loadOffers();					
				}
			}
		} catch (Exception e){
			
		}
	}

	/**
	 * Returns false when the press was used to close the side menu; true tells the caller to
	 * handle back as usual.
	 */
	public boolean onBackPressed() {
		if (slideMenuOpen) {
			closeSlideMenu();
			return false;
		}

		return true;
	}	

	/**
	 * Dismisses open dialogs, recycles adapters, clears both image caches and releases the
	 * tracker. Exceptions are swallowed, so a failure part way stops the rest of the teardown
	 * without crashing the host.
	 */
	public void destroy() {
		try {
			dismissProgress();
			if (participateDialog != null && participateDialog.isShowing()) {
				participateDialog.dismiss();
				participateDialog = null;
			}
			if (detailDialog != null && detailDialog.isShowing()) {
				detailDialog.dismiss();
				detailDialog = null;
			}
			if (secondaryDialog != null && secondaryDialog.isShowing()) {
				secondaryDialog.dismiss();
				secondaryDialog = null;
			}
			// The seen-key map becomes null here. filterOffers and markCampaignSeen check for
			// null, and with no map every key is accepted.
			if (seenCampaignKeys != null && seenCampaignKeys.size() > 0) {
				seenCampaignKeys.clear();
				seenCampaignKeys = null;
			}
			if (offerAdapter != null) {
				offerAdapter.recycle();
			}
			if (snsAdapter != null) {
				snsAdapter.recycle();
			}
			AssetImageLoader.clear();
			ImageLoader.clear();
			adManager.release();
		} catch (Exception e){
			
		}
	}

	/**
	 * Reports GET_ACCOUNTS as available when it is granted, or when bit 1 of the tracker's
	 * exception permission list is set. For example a list value of 3 gives 3 & 1 = 1 and passes,
	 * while 2 gives 0 and does not.
	 */
	private boolean hasAccountPermission(){
		boolean result = false;
		try{
			int checkPermission = -1;
			// checkSelfPermission needs API 23; older versions ask the package manager the same
			// question for this package.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				checkPermission = context.checkSelfPermission("android.permission.GET_ACCOUNTS");
			} else {
				checkPermission = context.getPackageManager().checkPermission("android.permission.GET_ACCOUNTS", context.getPackageName());
			}

			if(checkPermission == PackageManager.PERMISSION_GRANTED){
				result = true;
			} else {
				final int permissionGetAccount = 1;
				int exceptionPermissionList = ActionTracker.getInstance(context).getExceptionPermissionList();
				logger.log(logTag, "exceptionPermissionList : " + exceptionPermissionList, APLogger.INFO);
				if ((exceptionPermissionList & permissionGetAccount) >= permissionGetAccount) {
					logger.log(logTag, "ExceptionPermissionList has GET_ACCOUNT", APLogger.INFO);
					result = true;
				}
			}
		}catch (Exception e){

		}
		return result;
	}

	/**
	 * Resets the per-load flags and starts page 1 of the campaign list on a CampaignListThread,
	 * whose result comes back through onCallback. With no pages the guide bar is hidden and
	 * nothing is requested; offline, a network error dialog that closes the wall is shown.
	 */
	private void loadOffers() {
		hasOffers = false;
		hasSnsItems = false;
		hasPremiumItems = false;
		loadingDone = false;

		offers = adManager.getCampaignList();
		pageNumber = 1;

		// pageNumber is 1 here, so a page count of 0 takes this branch and the guide bar is set to
		// GONE.
		if (loadingDone || (pageNumber > adManager.getPageCount())) {
			setGuideVisibility(true);
		} else {
			if (CommonUtil.isNetworkAvailable(context)) {
				showProgressDialog(textResources.loadingMessage, false);
				// The progress dialog is shown even when params reports a load already running. In
				// that case no new thread is started and the running request ends the wait.
				if (!params.isLoading()) {
					CampaignListThread listThread = new CampaignListThread(true,
							context, pageNumber, PreferenceHelper.getInstance()
									.getListOption(context), this);
					listThread.start();
				}
			} else {
				showMessage(textResources.networkError, textResources.closeButton, true);
			}
		}
	}

	/**
	 * Order matters: managers and text resources first, then the custom design and URLs, then the
	 * views that read all of them. Any exception stops the build part way without notice.
	 */
	private void initLayout() {
		try {
			initManagers();
			AdPOPcornStyler.initCustomDesign(context);
			initServerUrls();
			buildLayout();

		} catch (Exception e) {

		}
	}

	/**
	 * Gets the shared tracker, parameters, image loader and strings, resets the view-state flags,
	 * works out sizes and colors, and builds the tab drawables used by selectTab.
	 */
	private void initManagers() {
		adManager = ActionTracker.getInstance(context);
		params = adManager.getParams();
		ImageLoader.init(context);
		textResources = AdLabels.getInstance(context);
		textResources.load();

		pageNumber = 1;
		isOfferTab = true;
		loadingDone = false;
		isOverseaOffer = false;
		adLoaded = false;
		slideMenuOpen = false;
		plusLockActivated = false;
		lockGaugeShown = false;

		offerList = new ArrayList();
		completedOffers = new ArrayList();

		featuredOffer = new AdItem();
		featuredOffers = new ArrayList();
		snsOffers = new ArrayList();

		// Width from the default display, reduced by the horizontal padding; for example 1080 with
		// 20 px on each side gives 1040.
		screenWidth = ((WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
				.getWidth();
		setPadding(AdPOPcornStyler.offerwall.leftPadding,
				AdPOPcornStyler.offerwall.topPadding,
				AdPOPcornStyler.offerwall.rightPadding,
				AdPOPcornStyler.offerwall.bottomPadding);
		screenWidth = screenWidth - AdPOPcornStyler.offerwall.leftPadding
				- AdPOPcornStyler.offerwall.rightPadding;

		if (networkRequester == null) {
			networkRequester = new NetworkDispatcher(context);
		}

		// A non-default theme color is formatted as eight hex digits, for example 0xff3366cc
		// becomes #ff3366cc, and is also used as the accent. Otherwise a fixed green theme with a
		// darker accent is used.
		if (AdPOPcornStyler.themeStyle.themeColor != AdPOPcornStyler.themeStyle.DEFAULT_THEME) {
			themeColor = String.format("#%08x", AdPOPcornStyler.themeStyle.themeColor);
			themeColorInt = AdPOPcornStyler.themeStyle.themeColor;
			accentColor = themeColor;
		} else {
			themeColor = "#ff49bb6d";
			themeColorInt = Color.rgb(73, 187, 109);
			accentColor = "#207552";
		}
		themeId = DialogThemes.getDialogTheme(context);
		ScreenMetrics.init((Activity) context);
		density = ScreenMetrics.getWidthScale();
		densityHeight = ScreenMetrics.getHeightScale();

		// Corner radius of 8 scaled units. The radii arrays list x,y pairs for top-left,
		// top-right, bottom-right and bottom-left, so the offer tab rounds its left side and the
		// history tab its right side.
		int roundedFrontuwuCorner = (int) (8.0D * density);
		offerTabSelectedBg = new GradientDrawable(
				GradientDrawable.Orientation.TOP_BOTTOM, new int[] { -1, -1 });
		offerTabSelectedBg.setShape(GradientDrawable.RECTANGLE);
		offerTabSelectedBg.setCornerRadii(new float[] {
				roundedFrontuwuCorner, roundedFrontuwuCorner, 0, 0, 0, 0,
				roundedFrontuwuCorner, roundedFrontuwuCorner });

		offerTabSelectedBg.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		offerTabSelectedBg.setStroke(2, Color.parseColor("#ffffff"));
		snsTabSelectedBg = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
				new int[] { -1, -1 });
		snsTabSelectedBg.setShape(GradientDrawable.RECTANGLE);
		snsTabSelectedBg.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		snsTabSelectedBg.setStroke(2, Color.parseColor("#ffffff"));
		historyTabSelectedBg = new GradientDrawable(
				GradientDrawable.Orientation.TOP_BOTTOM, new int[] { -1, -1 });
		historyTabSelectedBg.setShape(GradientDrawable.RECTANGLE);
		historyTabSelectedBg.setCornerRadii(new float[] { 0, 0,
				roundedFrontuwuCorner, roundedFrontuwuCorner,
				roundedFrontuwuCorner, roundedFrontuwuCorner, 0, 0 });

		historyTabSelectedBg.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		historyTabSelectedBg.setStroke(2, Color.parseColor("#ffffff"));
		offerTabBg = new GradientDrawable(
				GradientDrawable.Orientation.TOP_BOTTOM, new int[] {
						themeColorInt, themeColorInt });
		offerTabBg.setShape(GradientDrawable.RECTANGLE);
		offerTabBg
				.setCornerRadii(new float[] { roundedFrontuwuCorner,
						roundedFrontuwuCorner, 0.0F, 0.0F, 0.0F, 0.0F,
						roundedFrontuwuCorner, roundedFrontuwuCorner });
		offerTabBg.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		offerTabBg.setStroke(2, Color.parseColor("#ffffff"));

		GradientDrawable background = new GradientDrawable(
				GradientDrawable.Orientation.TOP_BOTTOM, new int[] {
						themeColorInt, themeColorInt });
		background.setShape(GradientDrawable.RECTANGLE);
		background.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		GradientDrawable topLayer = new GradientDrawable(
				GradientDrawable.Orientation.TOP_BOTTOM, new int[] { -1, -1 });
		topLayer.setShape(GradientDrawable.RECTANGLE);
		topLayer.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		// Layer 0 is white; layer 1, the theme color, is inset 2 px from top and bottom, leaving
		// thin white lines above and below the promotion tab.
		Drawable[] layersFrontuwu = { topLayer, background };
		snsTabBg = new LayerDrawable(layersFrontuwu);
		snsTabBg.setLayerInset(0, 0, 0, 0, 0);
		snsTabBg.setLayerInset(1, 0, 2, 0, 2);

		GradientDrawable background2 = new GradientDrawable(
				GradientDrawable.Orientation.TOP_BOTTOM, new int[] {
						themeColorInt, themeColorInt });
		background2.setShape(GradientDrawable.RECTANGLE);
		background2.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		GradientDrawable topLayer2 = new GradientDrawable(
				GradientDrawable.Orientation.TOP_BOTTOM, new int[] { -1, -1 });
		topLayer2.setShape(GradientDrawable.RECTANGLE);
		topLayer2.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		Drawable[] layers2uwu = { topLayer2, background2 };
		premiumTabBg = new LayerDrawable(layers2uwu);

		premiumTabBg.setLayerInset(0, 0, 0, 0, 0);
		// The extra 2 px right inset also leaves a white edge on the right of the premium tab.
		premiumTabBg.setLayerInset(1, 0, 2, 2, 2);
		historyTabBg = new GradientDrawable(
				GradientDrawable.Orientation.TOP_BOTTOM, new int[] {
						themeColorInt, themeColorInt });
		historyTabBg.setShape(GradientDrawable.RECTANGLE);
		historyTabBg.setCornerRadii(new float[] { 0, 0, roundedFrontuwuCorner,
				roundedFrontuwuCorner, roundedFrontuwuCorner,
				roundedFrontuwuCorner, 0, 0 });
		historyTabBg.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		historyTabBg.setStroke(2, Color.parseColor("#ffffff"));
		premiumTabSelectedBg = new GradientDrawable(
				GradientDrawable.Orientation.TOP_BOTTOM, new int[] { -1, -1 });
		premiumTabSelectedBg.setShape(GradientDrawable.RECTANGLE);
		premiumTabSelectedBg.setCornerRadii(new float[] {
				roundedFrontuwuCorner, roundedFrontuwuCorner,
				roundedFrontuwuCorner, roundedFrontuwuCorner,
				roundedFrontuwuCorner, roundedFrontuwuCorner,
				roundedFrontuwuCorner, roundedFrontuwuCorner });
		premiumTabSelectedBg.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		premiumTabSelectedBg.setStroke(2, Color.parseColor("#ffffff"));
		premiumBgSelected = new GradientDrawable(
				GradientDrawable.Orientation.TOP_BOTTOM, new int[] {
						themeColorInt, themeColorInt });
		premiumBgSelected.setShape(GradientDrawable.RECTANGLE);
		premiumBgSelected.setCornerRadii(new float[] {
				roundedFrontuwuCorner, roundedFrontuwuCorner,
				roundedFrontuwuCorner, roundedFrontuwuCorner,
				roundedFrontuwuCorner, roundedFrontuwuCorner,
				roundedFrontuwuCorner, roundedFrontuwuCorner });
		premiumBgSelected.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		premiumBgSelected.setStroke(2, Color.parseColor("#ffffff"));

		// Assumes the module is present, then turns the flag off if loading the class by name
		// fails in any way, including linkage errors that are not Exceptions.
		plusLockIntegrated = true;
		try{
			Class.forName(plusLockClassName);
		} catch (NoClassDefFoundError e) {
			plusLockIntegrated = false;
		} catch (NoSuchMethodError e) {
			plusLockIntegrated = false;
		} catch (Exception e) {
			plusLockIntegrated = false;
		} 
		logger.log(logTag, "integratedPlusLock : " + plusLockIntegrated, APLogger.INFO);
	}

	/**
	 * Chooses staging or live endpoints from the config test flag. It must run before any request,
	 * because the handlers read these fields directly.
	 */
	final void initServerUrls() {
		if (AdPopcornConfig.testMode) {
			checkParticipateUrl = "http://staging.offerwall.example/ap/v3/sdk/media/mediaservice.svc/CheckParticipate?authKey=";
			joinUrl = "http://staging.offerwall.example/ap/v3/sdk/media/mediaservice.svc/Join?authKey=";
			completeInstallUrl = "http://staging.offerwall.example/ap/v3/cmm/conversion/conversionservice.svc/CompleteAppInstall?";
			isFavoriteUrl = "http://contents.rewards.example/offerwall/2/web/contents/view/StageSocial/IsFavorite?";
			snsServicesUrl = "http://contents.rewards.example/offerwall/2/web/contents/view/StageSocial/GetSNSServices?";
			favoriteRewardUrl = "http://contents.rewards.example/offerwall/2/web/contents/view/StageSocial/FavoriteCheckAndReward?";
			skPlanetPurchaseUrl = "http://staging.rewards.example/offerwall/2/service/skplanet/SKPlanetService.svc/CheckPurchase?";
			offersHistoryUrl = "http://staging.offerwall.example/ap/v3/sdk/media/mediaservice.svc/OffersHistoryBEQ?q=";
			promotingOffersUrl = "http://staging.offerwall.example/ap/v3/sdk/media/mediaservice.svc/PromotingOffersBEQ";
			promotingHostDetailUrl = "http://staging.offerwall.example/ap/v3/sdk/media/mediaservice.svc/PromotingHostDetail?authkey=";
			rewardVideoInfoUrl = "http://staging.offerwall.example/ap/v3/sdk/video/videoservice.svc/GetRewardVideoInfo?authkey=";
			premiumOffersUrl = "http://staging.offerwall.example/ap/v3/sdk/media/MediaService.svc/PremiumOffersBEQ";
			completeDailyRetentionUrl = "http://staging.offerwall.example/ap/v3/cmm/conversion/conversionservice.svc/CompleteDailyRetention?";
			postDailyRetentionUrl = "http://staging.offerwall.example/ap/v3/sdk/media/MediaService.svc/PostDailyRetentionBEQ";
		} else {
			checkParticipateUrl = "https://api.offerwall.example/ap/v3/sdk/media/mediaservice.svc/CheckParticipate?authKey=";
			joinUrl = "https://api.offerwall.example/ap/v3/sdk/media/mediaservice.svc/Join?authKey=";
			completeInstallUrl = "https://api.offerwall.example/ap/v3/cmm/conversion/conversionservice.svc/CompleteAppInstall?";
			isFavoriteUrl = "http://contents.rewards.example/offerwall/2/web/contents/view/Social/IsFavorite?";
			snsServicesUrl = "http://contents.rewards.example/offerwall/2/web/contents/view/Social/GetSNSServices?";
			favoriteRewardUrl = "http://contents.rewards.example/offerwall/2/web/contents/view/Social/FavoriteCheckAndReward?";
			skPlanetPurchaseUrl = "http://live.rewards.example/offerwall/2/service/skplanet/SKPlanetService.svc/CheckPurchase?";
			offersHistoryUrl = "http://api.offerwall.example/ap/v3/sdk/media/mediaservice.svc/OffersHistoryBEQ?q=";
			promotingOffersUrl = "http://api.offerwall.example/ap/v3/sdk/media/mediaservice.svc/PromotingOffersBEQ";
			promotingHostDetailUrl = "http://api.offerwall.example/ap/v3/sdk/media/mediaservice.svc/PromotingHostDetail?authkey=";
			rewardVideoInfoUrl = "http://api.offerwall.example/ap/v3/sdk/video/videoservice.svc/GetRewardVideoInfo?authkey=";
			premiumOffersUrl = "http://api.offerwall.example/ap/v3/sdk/media/MediaService.svc/PremiumOffersBEQ";
			completeDailyRetentionUrl = "https://api.offerwall.example/ap/v3/cmm/conversion/conversionservice.svc/CompleteDailyRetention?";
			postDailyRetentionUrl = "http://api.offerwall.example/ap/v3/sdk/media/MediaService.svc/PostDailyRetentionBEQ";
		}
	}

	/**
	 * Builds the view tree: mainLayout holds the header bar, tab bar and content panels, and
	 * overlayLayout holds mainLayout and the scrim. Each tab panel gets a grid in landscape or a
	 * ListView in portrait, with adapters attached later as data arrives.
	 */
	private void buildLayout() {
		overlayLayout = new FrameLayout(context);
		overlayLayout.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		// The overlay touch listener is attached only when the side menu exists, which is whenever
		// standalone mode is off.
		if (!isStandaloneMode) {
			overlayLayout.setOnTouchListener(new OverlayTouchListener(this));
		}
		mainLayout = new LinearLayout(context);
		android.widget.FrameLayout.LayoutParams mainParams = new android.widget.FrameLayout.LayoutParams(
				android.widget.FrameLayout.LayoutParams.MATCH_PARENT,
				android.widget.FrameLayout.LayoutParams.MATCH_PARENT);
		mainLayout.setLayoutParams(mainParams);
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		mainLayout.setBackgroundColor(Color.parseColor(themeColor));
		contentPanels = new FrameLayout(context);
		contentPanels.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		offerPanel = new LinearLayout(context);
		android.widget.FrameLayout.LayoutParams offerParams = new android.widget.FrameLayout.LayoutParams(
				android.widget.FrameLayout.LayoutParams.MATCH_PARENT,
				android.widget.FrameLayout.LayoutParams.MATCH_PARENT);
		offerPanel.setOrientation(LinearLayout.VERTICAL);
		offerPanel.setBackgroundColor(Color.parseColor("#e5e8eb"));
		offerPanel.setLayoutParams(offerParams);
		offerPanel.setPadding((int) (20D * density),
				(int) (20D * densityHeight), (int) (20D * density), 0);
		promotionPanel = new LinearLayout(context);
		android.widget.FrameLayout.LayoutParams promotionParams = new android.widget.FrameLayout.LayoutParams(
				android.widget.FrameLayout.LayoutParams.MATCH_PARENT,
				android.widget.FrameLayout.LayoutParams.MATCH_PARENT);
		promotionPanel.setOrientation(LinearLayout.VERTICAL);
		promotionPanel.setBackgroundColor(Color.parseColor("#e5e8eb"));
		promotionPanel.setLayoutParams(promotionParams);
		promotionPanel.setPadding((int) (20D * density),
				(int) (20D * densityHeight), (int) (20D * density), 0);
		historyPanel = new LinearLayout(context);
		android.widget.FrameLayout.LayoutParams historyParams = new android.widget.FrameLayout.LayoutParams(
				android.widget.FrameLayout.LayoutParams.MATCH_PARENT,
				android.widget.FrameLayout.LayoutParams.MATCH_PARENT);
		historyPanel.setOrientation(LinearLayout.VERTICAL);
		historyPanel.setBackgroundColor(Color.parseColor("#e5e8eb"));
		historyPanel.setLayoutParams(historyParams);
		historyPanel.setPadding((int) (20D * density),
				(int) (20D * densityHeight), (int) (20D * density), 0);
		premiumPanel = new LinearLayout(context);
		android.widget.FrameLayout.LayoutParams premiumParams = new android.widget.FrameLayout.LayoutParams(
				android.widget.FrameLayout.LayoutParams.MATCH_PARENT,
				android.widget.FrameLayout.LayoutParams.MATCH_PARENT);
		premiumPanel.setOrientation(LinearLayout.VERTICAL);
		premiumPanel.setBackgroundColor(Color.parseColor("#e5e8eb"));
		premiumPanel.setLayoutParams(premiumParams);
		premiumPanel.setPadding((int) (20D * density),
				(int) (20D * densityHeight), (int) (20D * density), 0);
		// Add order sets drawing order: offerPanel is added last among the tab panels so it starts
		// on top, and the points bar added after it lies over all of them.
		contentPanels.addView(historyPanel);
		contentPanels.addView(promotionPanel);
		contentPanels.addView(premiumPanel);
		contentPanels.addView(offerPanel);
		contentPanels.addView(createPointsBar());
		mainLayout.addView(createPlusLockBar());
		mainLayout.addView(createTabBar());
		// The tab bar is fully built and wired, including the initial selectTab call, but starts
		// hidden.
		tabBar.setVisibility(View.GONE);
		mainLayout.addView(contentPanels);
		overlayLayout.addView(mainLayout);
		sideMenuOverlay = new LinearLayout(context);
		sideMenuOverlay.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		sideMenuOverlay.setOrientation(LinearLayout.VERTICAL);
		// Fully transparent scrim, invisible until openSlideMenu shows it so that it can catch
		// touches over the shifted content.
		sideMenuOverlay.setBackgroundColor(Color.parseColor("#00000000"));
		sideMenuOverlay.setVisibility(View.INVISIBLE);
		overlayLayout.addView(sideMenuOverlay);
		FrameLayout.LayoutParams listParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		// Landscape uses two-column grids, with one column for premium. The offer grid gets its
		// click and scroll listeners here; the other grids get their adapters and listeners when
		// data arrives.
		if (isLandscapeMode(context, false)) {
			offerGrid = new OfferGridView(context);
			offerGrid.setLayoutParams(listParams);
			offerGrid.setNumColumns(2);
			offerGrid.setSelector(new StateListDrawable());
			offerGrid.setHorizontalSpacing((int) (20D * density));
			offerGrid.addHeader(createListHeader());
			if (isStandaloneMode) {
				offerGrid.addFooter(createFooter());
			}
			offerPanel.addView(offerGrid);
			// The adapter holds offerList by reference, so refilling that list in filterOffers
			// followed by notifyDataSetChanged is enough to update the screen.
			offerAdapter = new RewardListAdapter(context, screenWidth,
					offerList, textResources, true);

			offerGrid.setOnItemClickListener(offerItemClickListener);
			offerGrid.setOnScrollListener(scrollListener);
			snsGrid = new OfferGridView(context);
			snsGrid.setHorizontalSpacing((int) (20D * density));
			snsGrid.setLayoutParams(listParams);
			snsGrid.setNumColumns(2);
			if (isStandaloneMode) {
				snsGrid.addFooter(createFooter());
			}
			snsGrid.setSelector(new StateListDrawable());
			promotionPanel.addView(snsGrid);
			historyGrid = new OfferGridView(context);
			historyGrid.setHorizontalSpacing((int) (20D * density));
			historyGrid.setNumColumns(2);
			historyGrid.setSelector(new StateListDrawable());
			historyPanel.addView(historyGrid);
			premiumGrid = new OfferGridView(context);
			premiumGrid.setLayoutParams(listParams);
			premiumGrid.setVerticalSpacing((int) (10.0 * densityHeight));
			premiumGrid.setNumColumns(1);
			if (isStandaloneMode) {
				premiumGrid.addFooter(createFooter());
			}
			premiumGrid.setSelector(new StateListDrawable());
			premiumPanel.addView(premiumGrid);
		} else {
			// Portrait uses ListViews with no dividers or scroll bars; only the offer list gets
			// the header and listeners at build time.
			offerListView = new ListView(context);
			offerListView.setVerticalScrollBarEnabled(false);
			offerListView.setLayoutParams(listParams);
			offerListView.addHeaderView(createListHeader());
			if (isStandaloneMode) {
				offerListView.addFooterView(createFooter());
			}
			offerPanel.addView(offerListView);
			offerAdapter = new RewardListAdapter(context, screenWidth,
					offerList, textResources, false);
			offerListView.setDivider(null);
			offerListView.setOnItemClickListener(offerItemClickListener);
			offerListView.setOnScrollListener(scrollListener);
			snsListView = new ListView(context);
			snsListView.setVerticalScrollBarEnabled(false);
			snsListView.setLayoutParams(listParams);
			if (isStandaloneMode) {
				snsListView.addFooterView(createFooter());
			}
			promotionPanel.addView(snsListView);
			historyListView = new ListView(context);
			historyListView.setVerticalScrollBarEnabled(false);
			historyListView.setDivider(null);
			historyPanel.addView(historyListView);
			premiumListView = new ListView(context);
			premiumListView.setVerticalScrollBarEnabled(false);
			premiumListView.setDivider(null);
			premiumPanel.addView(premiumListView);
		}
		// The side menu is added first so that overlayLayout, added after it, covers it until the
		// overlay slides aside.
		if (!isStandaloneMode) {
			addView(createBottomMenu());
		}

		addView(overlayLayout);
	}

	/**
	 * Builds a footer row of icon and label pairs for FAQ, contact and privacy policy, plus a logo
	 * pushed to the right by a weighted container. It is used only in standalone mode.
	 */
	private LinearLayout createFooter() {
		String language = Locale.getDefault().getLanguage();
		LinearLayout footer = new LinearLayout(context);
		footer.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, (int) (60.0 * densityHeight)));
		footer.setBackgroundColor(Color.parseColor("#d0d0d2"));
		footer.setPadding((int) (26D * density), 0, (int) (26D * density), 0);
		footer.setOrientation(LinearLayout.HORIZONTAL);
		footer.setGravity(Gravity.CENTER_VERTICAL);
		ImageView faqIcon = new ImageView(context);
		LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(
				(int) (36D * density), (int) (36D * density));
		iconParams.rightMargin = (int) (4D * density);
		faqIcon.setLayoutParams(iconParams);
		faqIcon.setOnClickListener(new FaqClickListener(this));
		Bitmap icon1 = AssetImageLoader
				.loadBitmap(context, "com/igaworks/adpopcorn/res/ic_bottom_faq.png");
		if (icon1 != null) {
			faqIcon.setImageBitmap(icon1);
		}
		TextView faqLabel = new TextView(context);
		faqLabel.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		faqLabel.setGravity(Gravity.CENTER);
		faqLabel.setText(textResources.faqLabel);
		faqLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (22.0 * densityHeight));
		// Japanese and English labels shrink from 22 to 16 scaled units. The check is contains on
		// the language code, so other codes keep the larger size.
		if (language.contains("ja") || language.contains("en")) {
			faqLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					(int) (16.0 * densityHeight));
		}
		faqLabel.setTypeface(Typeface.DEFAULT);
		faqLabel.setTextColor(Color.parseColor("#586066"));
		faqLabel.setOnClickListener(new OfferWallRefreshListener(this));
		ImageView mailIcon = new ImageView(context);
		LinearLayout.LayoutParams mailParams = new LinearLayout.LayoutParams(
				(int) (36D * density), (int) (36D * density));
		mailParams.leftMargin = (int) (20D * density);
		mailParams.rightMargin = (int) (4D * density);
		mailIcon.setLayoutParams(mailParams);
		mailIcon.setOnClickListener(new HelpDialogListener(this));
		Bitmap icon3 = AssetImageLoader.loadBitmap(context,
				"com/igaworks/adpopcorn/res/ic_bottom_mail.png");
		if (icon3 != null) {
			mailIcon.setImageBitmap(icon3);
		}
		TextView mailLabel = new TextView(context);
		LinearLayout.LayoutParams mailLabelParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		mailLabel.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		mailLabel.setLayoutParams(mailLabelParams);
		mailLabel.setGravity(Gravity.CENTER);
		mailLabel.setText(textResources.contactLabel);
		mailLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (22.0 * densityHeight));
		if (language.contains("ja") || language.contains("en")) {
			mailLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					(int) (16.0 * densityHeight));
		}
		mailLabel.setTypeface(Typeface.DEFAULT);
		mailLabel.setTextColor(Color.parseColor("#586066"));
		mailLabel.setOnClickListener(new SecondaryHelpDialogListener(this));
		ImageView policyIcon = new ImageView(context);
		LinearLayout.LayoutParams policyIconParams = new LinearLayout.LayoutParams(
				(int) (36D * density), (int) (36D * density));
		policyIconParams.leftMargin = (int) (20D * density);
		policyIconParams.rightMargin = (int) (4D * density);
		policyIcon.setLayoutParams(policyIconParams);
		policyIcon.setOnClickListener(new PrivacyPolicyLinkListener(this));
		Bitmap icon5 = AssetImageLoader.loadBitmap(context,
				"com/igaworks/adpopcorn/res/ic_bottom_lock.png");
		if (icon5 != null) {
			policyIcon.setImageBitmap(icon5);
		}
		TextView policyLabel = new TextView(context);
		LinearLayout.LayoutParams policyLabelParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		policyLabel.setLayoutParams(policyLabelParams);
		policyLabel.setGravity(Gravity.CENTER);
		policyLabel.setText(textResources.privacyPolicyLabel);
		policyLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (22.0 * densityHeight));
		if (language.contains("ja") || language.contains("en")) {
			policyLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					(int) (16.0 * densityHeight));
		}
		policyLabel.setTypeface(Typeface.DEFAULT);
		policyLabel.setTextColor(Color.parseColor("#586066"));
		policyLabel.setOnClickListener(new PrivacyPolicyButtonListener(this));
		LinearLayout logoContainer = new LinearLayout(context);
		// Zero width with weight 1 lets the logo container fill whatever width the six items
		// leave, and right gravity pins the logo to the end.
		LinearLayout.LayoutParams logoContainerParams = new LinearLayout.LayoutParams(
				0, android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
				1.0F);
		logoContainer.setLayoutParams(logoContainerParams);
		logoContainer.setGravity(Gravity.CENTER | Gravity.RIGHT);
		ImageView logoImage = new ImageView(context);
		logoImage.setLayoutParams(new LinearLayout.LayoutParams(
				(int) (126.0 * density), (int) (26.0 * densityHeight)));
		Bitmap icon7 = AssetImageLoader.loadBitmap(context,
				"com/igaworks/adpopcorn/res/ic_bottom_logo.png");
		if (icon7 != null) {
			logoImage.setImageBitmap(icon7);
		}
		logoContainer.addView(logoImage);
		footer.addView(faqIcon);
		footer.addView(faqLabel);
		footer.addView(mailIcon);
		footer.addView(mailLabel);
		footer.addView(policyIcon);
		footer.addView(policyLabel);
		footer.addView(logoContainer);
		return footer;
	}

	/**
	 * Runs the lock-screen toggle flow. When the lock screen is active the user is asked to
	 * confirm; otherwise the usage guide is shown if the preference asks for it, or the lock
	 * screen is activated straight away with its guide on.
	 */
	final void openCustomerServiceMenu() {
		if (isPlusLockActive()) {
			try {
				dismissAlert();
				String title = textResources.noticeTitle;
				String msg = textResources.plusLockActiveMessage;
				String yes = textResources.yesButton;
				String no = textResources.cancelButton;
				alertDialog = new ConfirmDialog(context, themeId, title, msg,
						yes, new PlusLockConfirmListener(this), no,
						new PlusLockCancelListener(this),
						isLandscapeMode(context, false), null);
				alertDialog.setCancelable(false);
				alertDialog.show();
			} catch (Exception e) { 
				
			}
		} else {
			if (PreferenceHelper.getInstance().shouldShowPlusLockGuide(context)) {
				try {
					PlusLockUseGuideDialog guideDialog;
					guideDialog = new PlusLockUseGuideDialog(context,
							DialogThemes.getDialogTheme(context),
							isLandscapeMode(context, true),
							new OfferWallFilterOnListener(this));
					guideDialog.show();
				} catch (Exception e) { 
					
				}
			} else {
				activatePlusLock(true);
			}
		}
	}

	/**
	 * Asks the optional lock-screen class for its state and caches the answer in the activation
	 * flag. Linkage or runtime errors count as inactive, so the call also works when the module is
	 * not bundled.
	 */
	private boolean isPlusLockActive() {
		boolean isActive = false;
		try {
			isActive = IgawPlusLock.IsActivateLockScreen(context);
			plusLockActivated = isActive;
		} catch (NoClassDefFoundError e) {
			isActive = false;
		} catch (NoSuchMethodError e) {
			isActive = false;
		} catch (Exception e) {
			isActive = false;
		}
		return isActive;
	}

	/**
	 * Requests activation and passes showGuide to the result handler. Linkage errors are ignored,
	 * so hosts without the module are unaffected.
	 */
	private void activatePlusLock(boolean showGuide) {
		try{
			IgawPlusLock.activateLockScreen(context, showGuide, new PlusLockResultHandler(this, showGuide));
		} catch (NoClassDefFoundError er) {
			
		} catch (NoSuchMethodError er) {
			
		} catch (Exception e){
			e.printStackTrace();
		}		

	}

	/**
	 * Sets the open flag before the 500 ms animation starts, then shows the scrim and gives it a
	 * touch listener while the menu is open.
	 */
	final void openSlideMenu() {
		Animation animation = new SlideInMenuAnimation(this);
		slideMenuOpen = true;
		animation.setDuration(500L);
		overlayLayout.startAnimation(animation);
		sideMenuOverlay.setVisibility(View.VISIBLE);
		sideMenuOverlay.setOnTouchListener(new SlideMenuTouchListener(this));
	}

	/**
	 * Builds a black color string whose alpha prefix is alpha times 99 written in decimal; values
	 * under 10 get a leading zero so the prefix keeps two digits. For example 0.5 gives 49 and
	 * "#49000000", and 0.05 gives 4 and "#04000000".
	 */
	private String toAlphaColor(float alpha) {
		int transColor = (int) (99F * alpha);
		String alphaStr = "";
		if (transColor < 10) {
			alphaStr = "#0" + Integer.toString(transColor);
		} else {
			alphaStr = "#" + Integer.toString(transColor);
		}
		alphaStr = alphaStr + "000000";
		return alphaStr;
	}

	/**
	 * Clears the flag at once, not when the animation ends, so a second back press during the
	 * slide is passed to the caller.
	 */
	public void closeSlideMenu() {
		Animation animation = new SlideOutMenuAnimation(this);
		slideMenuOpen = false;
		animation.setDuration(500L);
		overlayLayout.startAnimation(animation);
	}

	/**
	 * Builds the side menu and finds its children by fixed integer ids 0 to 17. Each cast must
	 * match the view type at that id; a mismatch is caught and logged, and the menu is returned
	 * partly set up.
	 */
	private LinearLayout createBottomMenu() {
		sideMenu = new SideMenuView(context, density, densityHeight, themeColor);
		try {
			TextView menuTitle = (TextView) sideMenu.findViewById(0);
			ImageView closeButton = (ImageView) sideMenu.findViewById(1);
			LinearLayout lockMenuItem = (LinearLayout) sideMenu.findViewById(2);
			ImageView lockIcon = (ImageView) sideMenu.findViewById(3);
			TextView normalLockItem = (TextView) sideMenu.findViewById(4);
			this.lockStatusText = (TextView) sideMenu.findViewById(5);
			ImageView proceedIcon = (ImageView) sideMenu.findViewById(6);
			LinearLayout feedbackMenuItem = (LinearLayout) sideMenu
					.findViewById(7);
			ImageView feedbackIcon = (ImageView) sideMenu.findViewById(8);
			TextView normalFeedbackItem = (TextView) sideMenu.findViewById(9);
			LinearLayout helpMenuItem = (LinearLayout) sideMenu.findViewById(10);
			ImageView helpIcon = (ImageView) sideMenu.findViewById(11);
			TextView normalHelpItem = (TextView) sideMenu.findViewById(12);
			LinearLayout policyMenuItem = (LinearLayout) sideMenu.findViewById(13);
			ImageView policyIcon = (ImageView) sideMenu.findViewById(14);
			TextView normalPolicyItem = (TextView) sideMenu.findViewById(15);
			ImageView footerLogo = (ImageView) sideMenu.findViewById(16);
			ImageView poweredLabel = (ImageView) sideMenu.findViewById(17);
			// The lock menu entry is shown only when the lock-screen class was found in
			// initManagers.
			if (plusLockIntegrated) {
				lockMenuItem.setVisibility(View.VISIBLE);
			} else {
				lockMenuItem.setVisibility(View.GONE);
			}
			feedbackMenuItem.setOnClickListener(new DefaultButtonClickListener(this));
			helpMenuItem.setOnClickListener(new HelpDialogClickListener(this));
			policyMenuItem.setOnClickListener(new PrivacyPolicyClickListener(this));
			menuTitle.setText(textResources.menuTitle);
			normalLockItem.setText(textResources.lockScreenMenu);
			// The activation flag was refreshed by isPlusLockActive when createPlusLockBar ran
			// earlier in buildLayout, so this on/off label shows the state at build time.
			if (plusLockActivated) {
				lockStatusText.setText(textResources.lockScreenOn);
				lockStatusText.setTextColor(Color.parseColor("#4b79cd"));
			} else {
				lockStatusText.setText(textResources.lockScreenOff);
				lockStatusText.setTextColor(Color.parseColor("#323232"));
			}
			normalFeedbackItem.setText(textResources.feedbackMenu);
			normalHelpItem.setText(textResources.helpMenu);
			normalPolicyItem.setText(textResources.privacyPolicyLabel);
			Bitmap bMoveIcon = AssetImageLoader.loadBitmap(context,
					"com/igaworks/adpopcorn/res/ic_back.png");
			if (bMoveIcon != null) {
				closeButton.setImageBitmap(bMoveIcon);
			}
			closeButton.setOnClickListener(new SideMenuBackListener(this));
			Bitmap lockIconFile = AssetImageLoader.loadBitmap(context,
					"com/igaworks/adpopcorn/res/ic_more_01.png");
			if (lockIconFile != null) {
				lockIcon.setImageBitmap(lockIconFile);
			}
			Bitmap monitorIconFile = AssetImageLoader.loadBitmap(context,
					"com/igaworks/adpopcorn/res/ic_more_05.png");
			if (monitorIconFile != null) {
				proceedIcon.setImageBitmap(monitorIconFile);
			}
			Bitmap feedbackIconFile = AssetImageLoader.loadBitmap(context,
					"com/igaworks/adpopcorn/res/ic_more_02.png");
			if (feedbackIconFile != null) {
				feedbackIcon.setImageBitmap(feedbackIconFile);
			}
			Bitmap helpIconFile = AssetImageLoader.loadBitmap(context,
					"com/igaworks/adpopcorn/res/ic_more_03.png");
			if (helpIconFile != null) {
				helpIcon.setImageBitmap(helpIconFile);
			}
			Bitmap policyIconFile = AssetImageLoader.loadBitmap(context,
					"com/igaworks/adpopcorn/res/ic_more_04.png");
			if (policyIconFile != null) {
				policyIcon.setImageBitmap(policyIconFile);
			}
			Bitmap footerLogoFile = AssetImageLoader.loadBitmap(context,
					"com/igaworks/adpopcorn/res/ic_bottom_logo.png");
			if (footerLogoFile != null) {
				footerLogo.setImageBitmap(footerLogoFile);
			}
			Bitmap poweredLabelFile = AssetImageLoader.loadBitmap(context,
					"com/igaworks/adpopcorn/res/ic_bottom_powered.png");
			if (poweredLabelFile != null) {
				poweredLabel.setImageBitmap(poweredLabelFile);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sideMenu;
	}

	/**
	 * Creates the points bar and hides its guide row at once; setGuideVisibility changes it later.
	 */
	private PointsBarView createPointsBar() {
		PointsBarView bar = new PointsBarView(context, density, densityHeight);
		guideLayout = (LinearLayout) bar.findViewById(0);
		TextView myPointsText = (TextView) bar.findViewById(1);
		guideLayout.setVisibility(View.GONE);
		myPointsText.setText(textResources.guideText);
		return bar;
	}

    /**
     * The parameter means hide: true sets the guide to GONE and false to VISIBLE.
     */
    private void setGuideVisibility(boolean hide) {
		if (hide) {
			guideLayout.setVisibility(View.GONE);
		} else {
			guideLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The header lock icon gets a listener only when the module is present. Embedded mode makes
	 * the close button INVISIBLE, which keeps its space so the other header items stay in place.
	 */
	private RelativeLayout createPlusLockBar() {
		PlusLockBarView barView = new PlusLockBarView(context, density, densityHeight, plusLockIntegrated, isPlusLockActive(), themeColor);
		ImageView plusLockLogo = (ImageView) barView.findViewById(0);
		this.plusLockIcon = (ImageView) barView.findViewById(1);
		ImageView closeButton = (ImageView) barView.findViewById(2);
		plusLockLogo.setOnClickListener(new HeaderMenuListener(this));
		if (plusLockIntegrated) {
			plusLockIcon.setOnClickListener(new HeaderPlusLockListener(this));
		}
		closeButton.setOnClickListener(new HeaderCloseListener(this));
		if (isEmbeddedMode) {
			closeButton.setVisibility(View.INVISIBLE);
		}
		return barView;
	}

	/**
	 * Finds the tab children by fixed ids, sets default titles and click listeners, then selects
	 * the offer tab. That selection also sends a tab click event to the tracker while the wall is
	 * being built.
	 */
	private LinearLayout createTabBar() {
		tabBar = new TabBarView(context, density, densityHeight,
				isLandscapeMode(context, false), themeColor);
		offerTabText = (TextView) tabBar.findViewById(0);
		promotionTabLayout = (LinearLayout) tabBar.findViewById(1);
		snsTabText = (TextView) tabBar.findViewById(2);
		promotionBadge = (ImageView) tabBar.findViewById(3);
		historyTabText = (TextView) tabBar.findViewById(4);
		premiumTabText = (TextView) tabBar.findViewById(5);
		updateOfferTabTitle();
		offerTabText.setOnClickListener(new OfferTabListener(this));
		promotionTabLayout.setOnClickListener(new PromotionTabListener(this));
		updateSnsTabTitle(true);
		updateHistoryTabTitle(true);
		historyTabText.setOnClickListener(new HistoryTabListener(this));
		updatePremiumTabTitle(true);
		premiumTabText.setOnClickListener(new PremiumTabListener(this));
		selectTab(0);
		return tabBar;
	}

	/**
	 * Restyles all four tabs so that only the chosen one has accent text, a white background and
	 * fake bold, shows its panel and hides the rest, updates isOfferTab and the test-mode label,
	 * then logs a tab event. The promotion tab counts as an offer tab for resume and the test
	 * label.
	 */
	private void selectTab(int position) {
		if (position == TAB_OFFER) {
			offerTabText.setTextColor(Color.parseColor(accentColor));
			offerTabText.setBackgroundDrawable(offerTabSelectedBg);
			offerTabText
					.setPaintFlags(offerTabText.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
			snsTabText.setTextColor(Color.WHITE);
			promotionTabLayout.setBackgroundDrawable(snsTabBg);
			snsTabText
					.setPaintFlags(snsTabText.getPaintFlags() & ~Paint.FAKE_BOLD_TEXT_FLAG);
			historyTabText.setTextColor(Color.WHITE);
			historyTabText.setBackgroundDrawable(historyTabBg);
			historyTabText
					.setPaintFlags(historyTabText.getPaintFlags() & ~Paint.FAKE_BOLD_TEXT_FLAG);
			premiumTabText.setTextColor(Color.WHITE);
			premiumTabText.setBackgroundDrawable(premiumTabBg);
			premiumTabText
					.setPaintFlags(premiumTabText.getPaintFlags() & ~Paint.FAKE_BOLD_TEXT_FLAG);
			isOfferTab = true;
			offerPanel.setVisibility(View.VISIBLE);
			promotionPanel.setVisibility(View.INVISIBLE);
			historyPanel.setVisibility(View.INVISIBLE);
			premiumPanel.setVisibility(View.INVISIBLE);
			setTestModeVisible(true);
			adManager.trackEvent("click_offerwall_tab", "");
		} else if (position == TAB_SNS) {
			offerTabText.setTextColor(Color.WHITE);
			offerTabText.setBackgroundDrawable(offerTabBg);
			offerTabText
					.setPaintFlags(offerTabText.getPaintFlags() & ~Paint.FAKE_BOLD_TEXT_FLAG);
			snsTabText.setTextColor(Color.parseColor(accentColor));
			promotionTabLayout.setBackgroundDrawable(snsTabSelectedBg);
			snsTabText
					.setPaintFlags(snsTabText.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
			historyTabText.setTextColor(Color.WHITE);
			historyTabText.setBackgroundDrawable(historyTabBg);
			historyTabText
					.setPaintFlags(historyTabText.getPaintFlags() & ~Paint.FAKE_BOLD_TEXT_FLAG);
			premiumTabText.setTextColor(Color.WHITE);
			premiumTabText.setBackgroundDrawable(premiumTabBg);
			premiumTabText
					.setPaintFlags(premiumTabText.getPaintFlags() & ~Paint.FAKE_BOLD_TEXT_FLAG);
			isOfferTab = true;
			offerPanel.setVisibility(View.INVISIBLE);
			promotionPanel.setVisibility(View.VISIBLE);
			historyPanel.setVisibility(View.INVISIBLE);
			premiumPanel.setVisibility(View.INVISIBLE);
			if (promotionBadge != null) {
				promotionBadge.setVisibility(View.GONE);
			}
			setTestModeVisible(true);
			adManager.trackEvent("click_promotion_tab", "");
		} else if (position == TAB_HISTORY) {
			offerTabText.setTextColor(Color.WHITE);
			offerTabText.setBackgroundDrawable(offerTabBg);
			offerTabText
					.setPaintFlags(offerTabText.getPaintFlags() & ~Paint.FAKE_BOLD_TEXT_FLAG);
			snsTabText.setTextColor(Color.WHITE);
			promotionTabLayout.setBackgroundDrawable(snsTabBg);
			snsTabText
					.setPaintFlags(snsTabText.getPaintFlags() & ~Paint.FAKE_BOLD_TEXT_FLAG);
			historyTabText.setTextColor(Color.parseColor(accentColor));
			historyTabText.setBackgroundDrawable(historyTabSelectedBg);
			historyTabText
					.setPaintFlags(historyTabText.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
			premiumTabText.setTextColor(Color.WHITE);
			premiumTabText.setBackgroundDrawable(premiumTabBg);
			premiumTabText
					.setPaintFlags(premiumTabText.getPaintFlags() & ~Paint.FAKE_BOLD_TEXT_FLAG);
			isOfferTab = false;
			offerPanel.setVisibility(View.INVISIBLE);
			promotionPanel.setVisibility(View.INVISIBLE);
			historyPanel.setVisibility(View.VISIBLE);
			premiumPanel.setVisibility(View.INVISIBLE);
			setTestModeVisible(false);
			adManager.trackEvent("click_history_tab", "");
		} else if (position == TAB_PREMIUM) {
			offerTabText.setTextColor(Color.WHITE);
			offerTabText.setBackgroundDrawable(offerTabBg);
			offerTabText
					.setPaintFlags(offerTabText.getPaintFlags() & ~Paint.FAKE_BOLD_TEXT_FLAG);
			snsTabText.setTextColor(Color.WHITE);
			promotionTabLayout.setBackgroundDrawable(snsTabBg);
			snsTabText
					.setPaintFlags(snsTabText.getPaintFlags() & ~Paint.FAKE_BOLD_TEXT_FLAG);
			historyTabText.setTextColor(Color.WHITE);
			historyTabText.setBackgroundDrawable(historyTabBg);
			historyTabText
					.setPaintFlags(historyTabText.getPaintFlags() & ~Paint.FAKE_BOLD_TEXT_FLAG);
			premiumTabText.setTextColor(Color.parseColor(accentColor));
			premiumTabText.setBackgroundDrawable(snsTabSelectedBg);
			premiumTabText
					.setPaintFlags(premiumTabText.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
			isOfferTab = false;
			offerPanel.setVisibility(View.INVISIBLE);
			promotionPanel.setVisibility(View.INVISIBLE);
			historyPanel.setVisibility(View.INVISIBLE);
			premiumPanel.setVisibility(View.VISIBLE);
			setTestModeVisible(true);
			adManager.trackEvent("click_premium_tab", "");
		}
	}

	/**
	 * Counts offerList plus one when a featured offer is set; for example 5 listed offers with a
	 * featured one give "(6)", and an empty or null list gives "(0)".
	 */
	private void updateOfferTabTitle() {
		try {
			if ((offerList != null) && (offerList.size() > 0)) {
				if (featuredOffer != null) {
					offerTabText.setText(textResources.offerTab + "(" + (offerList.size() + 1) + ")");
				} else {
					offerTabText.setText(textResources.offerTab + "(" + offerList.size() + ")");
				}
			} else {
				offerTabText.setText(textResources.offerTab + "(0)");
			}
		} catch (Exception e) {
			
		}
	}

	/**
	 * Default mode shows the bare title, with the new-promotion badge taken from the tracker.
	 * Count mode appends the number of loaded promotions, for example "(3)".
	 */
	private void updateSnsTabTitle(boolean setAsDefault) {
		if (setAsDefault) {
			if (adManager.hasNewPromotion()) {
				snsTabText.setText(textResources.promotionTab);
				promotionBadge.setVisibility(View.VISIBLE);
			} else {
				snsTabText.setText(textResources.promotionTab);
				promotionBadge.setVisibility(View.GONE);
			}
		} else {
			if ((snsOffers != null) && (snsOffers.size() > 0)) {
				snsTabText.setText(textResources.promotionTab + "(" + snsOffers.size() + ")");
			} else {
				snsTabText.setText(textResources.promotionTab + "(0)");
			}
		}
	}

	/**
	 * Default mode shows the bare history title; count mode appends the number of parsed history
	 * rows.
	 */
	private void updateHistoryTabTitle(boolean setAsDefault) {
		if (setAsDefault) {
			historyTabText.setText(textResources.historyTab);
		} else {
			if ((completedCampaigns != null) && (completedCampaigns.size() > 0)) {
				historyTabText.setText(textResources.historyTab + "(" + completedCampaigns.size() + ")");
			} else {
				historyTabText.setText(textResources.historyTab + "(0)");
			}
		}
	}

	/**
	 * Default mode shows the bare premium title; count mode appends the number of premium
	 * campaigns or "(0)".
	 */
	private void updatePremiumTabTitle(boolean setAsDefault) {
		if (setAsDefault) {
			premiumTabText.setText(textResources.premiumTab);
		} else {
			if ((premiumCampaigns != null) && (premiumCampaigns.size() > 0)) {
				premiumTabText.setText(textResources.premiumTab + "(" + premiumCampaigns.size() + ")");
			} else {
				premiumTabText.setText(textResources.premiumTab + "(0)");
			}
		}
	}

	/**
	 * Rebuilds the offer list from the tracker after a load or a state change. An empty or null
	 * list shows the no-campaign dialog, with isSuccess choosing the mission wording. Otherwise it
	 * resets the stored signature when params report a failed check, refilters, shows or hides the
	 * featured header, binds or notifies the adapter and refreshes the tab titles.
	 */
	private void refreshOffers(boolean isSuccess) {
		try {
			dismissProgress();
			offers = adManager.getCampaignList();
			if (offers == null || (offers != null && offers.size() == 0)) {
				showNoticeDialog(isSuccess);
				return;
			}

			boolean sgnResult = params.getSigResult();
			logger.log(logTag, "params.getSigResult() : " + sgnResult, APLogger.INFO);

			if (sgnResult == false) {
				IgawSignatureManager.resetSgn(context);
			}
			filterOffers();
			if (featuredOffer != null) {
				if (isLandscapeMode(context, false)) {
					landscapeHeader.setVisibility(View.VISIBLE);
				} else {
					portraitHeader.setVisibility(View.VISIBLE);
				}
				ImageLoader.load(featuredOffer.getImageUrl(), headerImage, 0, 0, false);
				// The participateFlag preferences hold one boolean per campaign key; here that
				// flag decides whether the participated label covers the featured image.
				SharedPreferences storage = context.getSharedPreferences(
						"participateFlag", Context.MODE_PRIVATE);
				if (storage.getBoolean(featuredOffer.getCampaignKey(), false)) {
					headerTitle.setVisibility(View.VISIBLE);
				} else {
					headerTitle.setVisibility(View.GONE);
				}
			} else {
				if (isLandscapeMode(context, false)) {
					landscapeHeader.setVisibility(View.GONE);
				} else {
					portraitHeader.setVisibility(View.GONE);
				}
			}
			if (isLandscapeMode(context, false)) {
				// setAdapter is called only for page 1; later pages reuse the bound adapter and
				// just notify it of the grown list.
				if (pageNumber == 1) {
					offerGrid.setAdapter(offerAdapter);
				}
				if (offerAdapter != null) {
					offerAdapter.notifyDataSetChanged();
				}
			} else {
				if (pageNumber == 1) {
					offerListView.setAdapter(offerAdapter);
				}
				if (offerAdapter != null) {
					offerAdapter.notifyDataSetChanged();
				}
			}
			updateOfferTabTitle();
			// Promotion and premium titles go back to their default forms here, dropping any
			// counts shown before.
			updateSnsTabTitle(true);
			updatePremiumTabTitle(true);
		} catch (Exception e) {
			e.printStackTrace();
			dismissProgress();
		}
	}

	/**
	 * Splits offers into open and completed using the completeFlag preference for each key, drops
	 * repeated keys and puts completed ones last. In portrait a featured offer goes to the top; in
	 * landscape it stays out of the list and shares the header with the first regular offer, which
	 * is removed. For example A featured, B, C completed gives [A, B, C] in portrait, and header
	 * [A, B] with list [C] in landscape.
	 */
	private void filterOffers() {
		if (featuredOffer != null) {
			featuredOffer = null;
		}
		if (offerList.size() != 0) {
			offerList.clear();
		}
		if (completedOffers.size() != 0) {
			completedOffers.clear();
		}
		if (seenCampaignKeys != null) {
			seenCampaignKeys.clear();
		}
		for (int index = 0; index < offers.size(); index++) {
			AdItem item = (AdItem) offers.get(index);
			SharedPreferences storage = context.getSharedPreferences("completeFlag", Context.MODE_PRIVATE);
			if (storage.getBoolean(item.getCampaignKey(), false)) {
				if (markCampaignSeen(item.getCampaignKey())) {
					completedOffers.add(item);
				}
			} else {
				// When several featured offers appear, featuredOffer ends up as the last one,
				// while in portrait each of them is inserted at position 0.
				if (item.isFeatured()) {
					featuredOffer = item;
					if (!isLandscapeMode(context, false)) {
						if (markCampaignSeen(item.getCampaignKey())) {
							offerList.add(0, item);
						}
					}
				} else {
					if (markCampaignSeen(item.getCampaignKey())) {
						offerList.add(item);
					}
				}
			}
		}

		if ((completedOffers != null) && (completedOffers.size() > 0)) {
			offerList.addAll(completedOffers);
		}
		if (isLandscapeMode(context, false)) {
			if (featuredOffers != null) {
				featuredOffers.clear();
			}
			if (featuredOffer != null) {
				featuredOffers.add(featuredOffer);
				if (offerList != null && offerList.size() > 0) {
					featuredOffers.add((AdItem) offerList.get(0));
					offerList.remove(0);
				}
				offerHeader.setFeaturedOffers(featuredOffers);
			}
		}
	}

	/**
	 * Returns true and records the key the first time it is seen in the current pass, and false
	 * for repeats. With the map null, every key is accepted.
	 */
	private boolean markCampaignSeen(String key) {
		if (seenCampaignKeys != null && seenCampaignKeys.containsKey(key)) {
			return false;
		}

		if (seenCampaignKeys != null) {
			seenCampaignKeys.put(key, key);
		}

		return true;
	}

	/**
	 * Drops any previous header for the stored orientation, builds a new OfferItemView and takes
	 * its child id 0 as the orientation header, id 1 as the image and id 2 as the participated
	 * label. On failure a zero-height placeholder is returned so the caller still gets a view to
	 * add.
	 */
	private View createListHeader() {
		try {
			if (isLandscapeMode(context, false)) {
				if (landscapeHeader != null) {
					landscapeHeader.removeAllViews();
					offerListView.removeHeaderView(landscapeHeader);
					landscapeHeader = null;
				}
			} else {
				if (portraitHeader != null) {
					portraitHeader.removeAllViews();
					offerListView.removeHeaderView(portraitHeader);
					portraitHeader = null;
				}
			}
	
			offerHeader = new OfferItemView(context, screenWidth, density,
					densityHeight, isLandscapeMode(context, false),
					textResources, new RewardHeaderListener(this));
			if (isLandscapeMode(context, false)) {
				landscapeHeader = (LinearLayout) offerHeader.findViewById(0);
			} else {
				portraitHeader = (FrameLayout) offerHeader.findViewById(0);
			}
			headerImage = (ImageView) offerHeader.findViewById(1);
			headerTitle = (TextView) offerHeader.findViewById(2);	
			headerTitle.setText(" " + textResources.participatedLabel + " ");
			return offerHeader;
		} catch (Exception e) {
			e.printStackTrace();
			View dummy = new View(context);
			dummy.setLayoutParams(new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT, 0));
			return dummy;
		}
	}

	/**
	 * Called once, on the first non-empty promotion list; later replies reuse this adapter through
	 * setItems.
	 */
	private void setupSnsAdapter() {
		if (isLandscapeMode(context, false)) {
			snsAdapter = new CardListAdapter(context, screenWidth, snsOffers, textResources, true);
			snsGrid.setAdapter(snsAdapter);
			snsGrid.setOnItemClickListener(snsItemClickListener);
		} else {
			snsAdapter = new CardListAdapter(context, screenWidth, snsOffers, textResources, false);
			snsListView.setAdapter(snsAdapter);
			snsListView.setDivider(null);
			snsListView.setOnItemClickListener(snsItemClickListener);
		}
	}

	/**
	 * Adds the reward or notice header before the adapter is created. The adapter is built only
	 * once, but every call adds another header.
	 */
	private void setupHistoryAdapter(boolean empty) {
		if (isLandscapeMode(context, false)) {
			historyGrid.addHeader(createRewardHeader(empty));
		} else {
			historyListView.addHeaderView(createRewardHeader(empty));
		}

		if (isLandscapeMode(context, false)) {
			if (historyAdapter == null) {
				historyAdapter = new OfferListAdapter(context, completedCampaigns,textResources, true);
				historyGrid.setAdapter(historyAdapter);
			}
			historyAdapter.notifyDataSetChanged();
		} else {
			if (historyAdapter == null) {
				historyAdapter = new OfferListAdapter(context, completedCampaigns, textResources,false);
				historyListView.setAdapter(historyAdapter);
			}
			historyAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * With the lock-screen module present, fills the reward banner with titles, totals, gauge or
	 * plain icon, a tiled background and progress. Otherwise it shows a plain label whose text and
	 * color depend on empty. Errors are logged and the partly filled banner is still returned.
	 */
	private RewardHeaderView createRewardHeader(boolean empty) {
		try {
			this.plusLockBanner = new RewardHeaderView(context, screenWidth, density, densityHeight, plusLockIntegrated, lockGaugeShown);
			if (plusLockIntegrated) {
				TextView reward = (TextView) plusLockBanner.findViewById(0);
				TextView pcll = (TextView) plusLockBanner.findViewById(1);
				LinearLayout rewardContent = (LinearLayout) plusLockBanner.findViewById(2);
				ImageView rewardIcon = (ImageView) plusLockBanner.findViewById(3);
				this.rewardTotalView = (TextView) plusLockBanner.findViewById(4);
				this.rewardAmountView = (TextView) plusLockBanner.findViewById(5);
				rewardProgress = (ProgressBar) plusLockBanner.findViewById(6);
				this.progressPercentView = (TextView) plusLockBanner.findViewById(7);
				TextView deleteTitle = (TextView) plusLockBanner.findViewById(9);
				reward.setText(textResources.lockRewardTitle);
				rewardTotalView.setText(rewardTotal + "");
				deleteTitle.setText(textResources.lockRewardDescription);
				rewardAmountView.setText(rewardAmount + "");
				if (lockGaugeShown) {
					pcll.setText(textResources.lockRewardGauge);
				} else {
					pcll.setText("");
				}
				Bitmap rewardIconFile = null;
				if (lockGaugeShown) {
					rewardIconFile = AssetImageLoader.loadBitmap(context,
							"com/igaworks/adpopcorn/pluslock/res/img_pluslock_reward_gauge.png");
				} else {
					rewardIconFile = AssetImageLoader.loadBitmap(context,
							"com/igaworks/adpopcorn/pluslock/res/img_pluslock_reward.png");
				}
				if (rewardIconFile != null) {
					rewardIcon.setImageBitmap(rewardIconFile);
				}
				// The background bitmap is tiled in both directions through a shader, so it fills
				// the banner at any size.
				Bitmap bg = AssetImageLoader.loadBitmap(context,
						"com/igaworks/adpopcorn/pluslock/res/lock_reward_bg.png");
				if (bg != null) {
					ShapeDrawable shape = new ShapeDrawable();
					BitmapShader bgShader = new BitmapShader(bg,
							Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
					shape.getPaint().setShader(bgShader);
					rewardContent.setBackgroundDrawable(shape);
				}
				
				AssetImageLoader.styleProgressBar(rewardProgress, context, density, densityHeight);				
				
				rewardProgress.setProgress(progressPercent);
			} else {
				TextView rewardLabel = (TextView) plusLockBanner
						.findViewById(0);
				ImageView line = (ImageView) plusLockBanner.findViewById(1);
				line.setBackgroundColor(Color.parseColor(themeColor));
				if (empty) {
					rewardLabel.setText(textResources.historyHeader);
					rewardLabel.setBackgroundColor(Color.WHITE);
				} else {
					rewardLabel.setText(textResources.historyNotice);
					rewardLabel.setBackgroundColor(Color.YELLOW);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return plusLockBanner;
	}

	private void setupPremiumAdapter() {
		if (isLandscapeMode(context, false)) {
			premiumAdapter = new PremiumRewardListAdapter(context, screenWidth, premiumCampaigns, textResources, true, buttonClickListener);
			premiumGrid.setAdapter(premiumAdapter);
		} else {
			premiumAdapter = new PremiumRewardListAdapter(context, screenWidth, premiumCampaigns, textResources, false, buttonClickListener);
			premiumListView.setAdapter(premiumAdapter);
			premiumListView.setDivider(null);
		}
	}

    /**
     * Null checks let this run before the banner exists. An empty or null total shows "0", while
     * the amount is shown as it is.
     */
    private void updateRewardView() {
		if (rewardTotalView != null) {
			if (rewardTotal != null && rewardTotal.length() != 0){
				rewardTotalView.setText(rewardTotal + "");
			}else{
				rewardTotalView.setText("0");
			}
		}
		if (rewardAmountView != null) {
			rewardAmountView.setText(rewardAmount + "");
		}
		if (progressPercentView != null) {
			progressPercentView.setText(progressPercent + "%");
		}
		if (rewardProgress != null) {
			rewardProgress.setProgress(progressPercent);
		}
	}

	/**
	 * Single-button alert that cannot be cancelled by back; closeOnConfirm is handed to its
	 * listener.
	 */
	final void showMessage(String message, String buttonText, boolean closeOnConfirm) {
		try {
			dismissProgress();
			dismissAlert();
			String title = textResources.alertTitle;
			alertDialog = new ConfirmDialog(context, themeId, title, message,
					buttonText, new ShowDialogListener(this, closeOnConfirm),
					isLandscapeMode(context, false), null);
			alertDialog.setCancelable(false);
			alertDialog.show();
		} catch (Exception e) {
			
		}
	}

	/**
	 * Retry or close dialog for an empty campaign list. isMission swaps the first line for the
	 * mission wording, followed by the retry hint on a new line.
	 */
	private void showNoticeDialog(boolean isMission) {
		try {
			dismissProgress();
			dismissAlert();
			String ok = textResources.alertTitle;
			String message = textResources.noCampaignMessage + "\n"
					+ textResources.retryHint;
			String yes = textResources.retryButton;
			String no = textResources.closeButton;
			if (isMission) {
				message = textResources.noMissionMessage + "\n"
						+ textResources.retryHint;
			}
			alertDialog = new ConfirmDialog(context, themeId, ok, message, yes, new RetryListener(this),
					no, new CloseListener(this), isLandscapeMode(context,
							false), null);
			alertDialog.setCancelable(false);
			alertDialog.show();
		} catch (Exception e) {
			
		}
	}

	/**
	 * Only a dialog that is showing is dismissed and cleared; a created but hidden dialog keeps
	 * its reference until the next call.
	 */
	final void dismissAlert() {
		if (alertDialog != null && alertDialog.isShowing()) {
			alertDialog.dismiss();
			alertDialog = null;
		}
	}	

	/**
	 * Reload or cancel dialog shown by the history handler for every failure path.
	 */
	private void showLoadFailure() {
		try {
			dismissAlert();
			String ok = textResources.alertTitle;
			String message = textResources.loadFailedMessage;
			String yes = textResources.reloadButton;
			String no = textResources.cancelButton;
			alertDialog = new ConfirmDialog(context, themeId, ok, message, yes, new LoadRetryListener(this), no, new LoadCancelListener(this),
					isLandscapeMode(context, false), null);
			alertDialog.setCancelable(false);
			alertDialog.show();
		} catch (Exception e) {			
		}
	}

	/**
	 * timeout true picks the timeout wording and false the general failure. handleSnsListResponse
	 * passes true only for transport errors.
	 */
	private void showPromotionLoadFailure(boolean timeout) {
		try {
			dismissAlert();
			String ok = textResources.alertTitle;
			String message;
			if (timeout) {
				message = textResources.requestTimeoutMessage;
			} else {
				message = textResources.requestFailedMessage;
			}
			String yes = textResources.reloadButton;
			String no = textResources.cancelButton;
			alertDialog = new ConfirmDialog(context, themeId, ok, message, yes, new PromotionRetryListener(this), no, new PromotionCancelListener(this),
					isLandscapeMode(context, false), null);
			alertDialog.setCancelable(false);
			alertDialog.show();
		} catch (Exception e) {
		}
	}

	/**
	 * Same as the promotion failure dialog, but its retry and cancel go to the premium listeners.
	 */
	private void showPremiumLoadFailure(boolean timeout) {
		try {
			dismissAlert();
			String ok = textResources.alertTitle;
			String message;
			if (timeout) {
				message = textResources.requestTimeoutMessage;
			} else {
				message = textResources.requestFailedMessage;
			}
			String yes = textResources.reloadButton;
			String no = textResources.cancelButton;
			alertDialog = new ConfirmDialog(context, themeId, ok, message, yes, new PremiumRetryListener(this), no, new PremiumCancelListener(this),
					isLandscapeMode(context, false), null);
			alertDialog.setCancelable(false);
			alertDialog.show();
		} catch (Exception e) {
		}
	}

	/**
	 * Adds a centered label to contentPanels the first time it is called. The label shows only
	 * when visible is asked for, an offer tab is active and test mode is on.
	 */
	private void setTestModeVisible(boolean visible) {
		try {
			if (testModeText == null) {
				testModeText = new TextView(context);
				FrameLayout.LayoutParams textParams = new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.WRAP_CONTENT,
						FrameLayout.LayoutParams.WRAP_CONTENT);
				textParams.gravity = Gravity.CENTER;
				testModeText.setLayoutParams(textParams);
				testModeText.setGravity(Gravity.CENTER);
				testModeText.setText("Test Mode");
				testModeText.setTextColor(Color.parseColor(themeColor));
				testModeText.setTextSize(20.0F);
				contentPanels.addView(testModeText);
			}
			if (visible) {
				if (!isOfferTab) {
					testModeText.setVisibility(View.INVISIBLE);
				} else if (AdPopcornConfig.testMode) {
					testModeText.setVisibility(View.VISIBLE);
				} else {
					testModeText.setVisibility(View.INVISIBLE);
				}
			} else {
				testModeText.setVisibility(View.INVISIBLE);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Shows the HTML-formatted prefix text followed by the current campaign's reward condition as
	 * a long toast.
	 */
	final void showRewardConditionToast() {
		try {
			String message = Html.fromHtml(textResources.rewardConditionToast) + rewardCondition;
			Toast.makeText(context, message, Toast.LENGTH_LONG).show();
		} catch (Exception e) {
		}
	}

	/**
	 * Replaces any current progress dialog and shows nothing when the Activity is finishing.
	 * context must be an Activity for the cast, or the catch just logs.
	 */
	public void showProgressDialog(String message, boolean cancelable) {
		try {
			dismissProgress();
			if (!((Activity) context).isFinishing()) {
				progressDialog = new LoadingDialog(context, themeId);
				progressDialog.setCancelable(cancelable);
				progressDialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Used by almost every handler before showing a result. It is harmless when nothing is showing
	 * because of the null check.
	 */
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
	 * Maps codes 1000 to 1012 to their messages. Codes 1000, 1001, 1002, 1004, 1005, 1006 and 1011
	 * get a single close button whose listener receives the code; 1003, 1007, 1008, 1010 and 1012
	 * get proceed, cancel and other buttons.
	 */
	private void showErrorByCode(int code) {
		try {
			dismissAlert();
			dismissProgress();
			String title = textResources.alertTitle;
			String message = "";
			if (code == 1000) {
				message = textResources.code1000Message;
			} else if (code == 1001) {
				message = textResources.code1001Message;
			} else if (code == 1002) {
				message = textResources.code1002Message;
			} else if (code == 1004) {
				message = textResources.code1004Message;
			} else if (code == 1003) {
				message = textResources.code1003Message;
			} else if (code == 1005) {
				message = textResources.code1005Message;
			} else if (code == 1006) {
				message = textResources.code1006Message;
			} else if (code == 1007) {
				message = textResources.code1007Message;
			} else if (code == 1009) {
				message = textResources.code1009Message;
			} else if (code == 1008) {
				message = textResources.code1008Message;
			} else if (code == 1011) {
				message = textResources.code1011Message;
			} else if (code == 1010) {
				message = textResources.code1010Message;
			} else if (code == 1012) {
				message = textResources.code1012Message;
			}
			if (code != 1000 && code != 1001 && code != 1002 && code != 1004
					&& code != 1005 && code != 1006 && code != 1011) {
				if (code == 1003 || code == 1007 || code == 1008 || code == 1012 || code == 1010) {
					String proceed = textResources.proceedButton;
					String cancel = textResources.cancelButton;
					String other = textResources.otherButton;
					try {
						alertDialog = new ConfirmDialog(context, themeId, title, message, proceed, new ErrorProceedListener(this), cancel,
								new ErrorCancelListener(this), other, new ErrorOtherListener(this),
								isLandscapeMode(context, false), null);
						alertDialog.setCancelable(false);
						alertDialog.setCanceledOnTouchOutside(false);
						alertDialog.show();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else {
				String close = textResources.closeButton;
				try {
					alertDialog = new ConfirmDialog(context, themeId, title, message, close, new ErrorCodeListener(this, code),
							isLandscapeMode(context, false), null);
					alertDialog.setCancelable(false);
					alertDialog.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void openVideoCampaign(String campaignName, String info, String url, int type, ArrayList items) {
		if (url != null && !url.equals("") && !url.contains("about:blank")) {
			return;
		}
	}

	/**
	 * Requests reward video info with code 15 using authKey; the reply goes to
	 * handleVideoInfoResponse. A failure while sending hides the progress dialog.
	 */
	private void requestCampaignStatus(boolean showProgress) {
		try {
			if (showProgress) {
				showProgressDialog(textResources.videoLoadingMessage, false);
			}
			if (networkRequester == null) {
				networkRequester = new NetworkDispatcher(context);
			}
			networkRequester.request(15, rewardVideoInfoUrl, authKey, this);
		} catch (Exception e) {
			dismissProgress();
		}
	}

	/**
	 * Type 1 opens the source as a URI. Types 0 and 2 open the in-app customer-service activity
	 * with the campaign data, full screen when the dialog theme is the translucent full-screen one
	 * and in etc mode when the source is "etc". Other types do nothing.
	 */
	private void openCsItem(int position) {
		try {
			CsItem item = (CsItem) csItems.get(position);
			int csType = item.getType();
			String csSource = item.getSource();
			String itemCampaignKey = item.getCampaignKey();
			String itemCampaignName = item.getCampaignName();
			String itemAuthKey = item.getAuthKey();
			if (csSource == null) {
				csSource = "";
			}
			if (csType != 0 && csType != 2) {
				if (csType == 1) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(csSource));
					context.startActivity(intent);
				}
			} else {
				Intent intent = new Intent(context, ApCSActivity_NT.class);
				intent.putExtra("csType", csType);
				intent.putExtra("csSource", csSource);
				intent.putExtra("campaignKey", itemCampaignKey);
				intent.putExtra("campaignName", itemCampaignName);
				intent.putExtra("authkey", itemAuthKey);
				if (themeId == android.R.style.Theme_Translucent_NoTitleBar_Fullscreen) {
					intent.putExtra("isFullScreen", true);
				} else {
					intent.putExtra("isFullScreen", false);
				}
				if (csSource.equals("etc")) {
					intent.putExtra("isEtcMode", true);
				} else {
					intent.putExtra("isEtcMode", false);
				}
				context.startActivity(intent);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Builds the list of customer-service choices: each offer once by campaign key, every
	 * promotion campaign, and a final other-inquiry entry that uses the first offer's auth key.
	 * names and csItems grow together, so a position in the dialog matches the same index in
	 * csItems.
	 */
	final void showCustomerServiceDialog() {
		ArrayList names = new ArrayList();
		ArrayList addedKeys = new ArrayList();
		String etcAuthKey = "";
		if (csItems != null) {
			csItems.clear();
		} else {
			csItems = new ArrayList();
		}
		if (offerList != null && offerList.size() > 0) {
			etcAuthKey = ((AdItem) offerList.get(0)).getAuthKey();
			for (int index = 0; index < offerList.size(); index++) {
				AdItem offer = (AdItem) offerList.get(index);
				if (!addedKeys.contains(offer.getCampaignKey())) {
					names.add(offer.getCampaignName());
					CsItem item = new CsItem();
					item.setType(offer.getCsType());
					item.setSource(offer.getCsSource());
					item.setCampaignKey(offer.getCampaignKey());
					item.setCampaignName(offer.getCampaignName());
					item.setAuthKey(offer.getAuthKey());
					csItems.add(item);
					addedKeys.add(offer.getCampaignKey());
				}
			}
		}
		// Promotion campaigns are added without the duplicate-key check used for offers.
		if (snsOffers != null && snsOffers.size() > 0) {
			for (int index = 0; index < snsOffers.size(); index++) {
				Campaign campaign = (Campaign) snsOffers.get(index);
				names.add(campaign.getCampaignName());
				CsItem item = new CsItem();
				item.setType(campaign.getCsType());
				item.setSource(campaign.getCsSource());
				item.setCampaignKey(campaign.getCampaignKey());
				item.setCampaignName(campaign.getCampaignName());
				item.setAuthKey(campaign.getAuthKey());
				csItems.add(item);
				addedKeys.add(item.getCampaignKey());
			}
		}
		try {
			CsItem etcItem = new CsItem();
			etcItem.setType(0);
			etcItem.setSource("etc");
			etcItem.setCampaignKey("etc");
			etcItem.setCampaignName(textResources.otherInquiryLabel);
			etcItem.setAuthKey(etcAuthKey);
			csItems.add(etcItem);
			names.add(textResources.otherInquiryLabel);
		} catch (Exception e) {
		}
		try {
			csDialog = new ListDialog(context, themeId, textResources.customerServiceTitle, names,
					isLandscapeMode(context, false), new CsItemSelectListener(this));
			csDialog.show();
			adManager.trackEvent("click_cs_btn", "");
		} catch (Exception e) {
		}
		if (addedKeys != null) {
			addedKeys.clear();
		}
	}

	/**
	 * Asks the lock-screen module for saved history. If the module is missing or any error is
	 * thrown, the plain history request runs instead.
	 */
	final void requestPlusLockHistory() {
		try {
			IgawPlusLock.getPlusLockSavedHistory(context, new PlusLockHistoryCallback(this));
		} catch (NoClassDefFoundError e) {
			requestOffersHistory();
		} catch (NoSuchMethodError e) {
			requestOffersHistory();
		} catch (Exception e) {
			requestOffersHistory();
		}
	}

	/**
	 * Base64-encodes usn, an empty puid and the media key as one query, for example
	 * "usn=7&puid=&media_key=abc", and sends it with code 11 to handleOfferListResponse. Offline,
	 * a network error alert is shown that leaves the wall open.
	 */
	final void requestOffersHistory() {
		try {
			if (CommonUtil.isNetworkAvailable(context)) {
				showProgressDialog(textResources.historyLoadingMessage, false);
				String format = "usn=%s&puid=%s&media_key=%s";
				AdRequestBuilder requestParams = adManager.getParams();
				String usn = requestParams.getUsn();
				String puid = "";
				String mediaKey = requestParams.getMediaKey();
				String query = IgawBase64.encodeString(String.format(format, usn, puid, mediaKey));
				networkRequester.request(11, offersHistoryUrl, query, this);
				return;
			}
			showMessage(textResources.networkError, textResources.closeButton, false);
		} catch (Exception e) {
			dismissProgress();
		}
	}

	/**
	 * Sends the promotion list request with code 12, whose reply goes to handleSnsListResponse.
	 */
	final void requestPromotingOffers() {
		try {
			if (CommonUtil.isNetworkAvailable(context)) {
				showProgressDialog(textResources.loadingMessage, false);
				String query = params.getRequestParams(context, 0, "");
				networkRequester.request(12, promotingOffersUrl, query, this);
				return;
			}
			showMessage(textResources.networkError, textResources.closeButton, false);
		} catch (Exception e) {
			dismissProgress();
		}
	}

	final void requestPremiumOffers() {
		try {
			if (CommonUtil.isNetworkAvailable(context)) {
				showProgressDialog(textResources.loadingMessage, false);
				// The retention counter is reset before the premium list is requested;
				// handlePremiumListResponse resets it again before counting.
				pendingPremiumRequests = 0;
				String query = params.getRequestParams(context, 0, "");
				networkRequester.request(18, premiumOffersUrl, query, this);
				return;
			}
			showMessage(textResources.networkError, textResources.closeButton, false);
		} catch (Exception e) {
			dismissProgress();
		}
	}

	/**
	 * getLaunchIntentForPackage returns null for an unknown or non-launchable package; the
	 * resulting exception is caught and logged, so nothing opens.
	 */
	private void launchPackage(String packageName) {
		try {
			Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
			launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(launchIntent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows the promotion detail dialog for selectedCampaign; its dismiss listener is attached
	 * after show.
	 */
	private void showHostDetailDialog(HostDetail detail) {
		dismissProgress();
		try {
			detailDialog = new SocialDetailDialog(context, themeId, selectedCampaign, detail, textResources);
			detailDialog.show();
			detailDialog.setOnDismissListener(new DetailDismissListener(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Uses the live orientation, unlike most of this layout, so the dialog matches the screen at
	 * the moment it opens.
	 */
	final void showDetailDialog() {
		dismissProgress();
		try {
			if (isLandscapeMode(context, true)) {
				participateDialog = new AdDetailDialog(context, themeId, campaignInfo, textResources,
						detailButtonListener, participationStep, campaignDescription, true);
				participateDialog.show();
				participateDialog.setOnDismissListener(new LandscapeDetailDismissListener(this));
			} else {
				participateDialog = new AdDetailDialog(context, themeId, campaignInfo, textResources,
						detailButtonListener, participationStep, campaignDescription, false);
				participateDialog.show();
				participateDialog.setOnDismissListener(new PortraitDetailDismissListener(this));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Signs authKey with campaignKey through CommonUtil.getSignature and sends both with code 3;
	 * handleCompleteResponse gets the reply. The premium flow calls this too, so it relies on the
	 * same authKey and campaignKey fields.
	 */
	private void requestCompleteInstall() {
		String format = "authkey=%s&sign=%s";
		String auth = authKey;
		String key = campaignKey;
		try {
			String signValue = CommonUtil.getSignature(key, auth);
			String query = String.format(format, authKey, signValue);
			networkRequester.request(3, completeInstallUrl, query, this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Close-only alert that back and outside touches cannot cancel, replacing any current alert
	 * and progress dialog.
	 */
	final void showAlert(String title, String message, boolean important) {
		dismissProgress();
		dismissAlert();
		String close = textResources.closeButton;
		try {
			alertDialog = new ConfirmDialog(context, themeId, title, message, close, new MessageConfirmListener(this),
					isLandscapeMode(context, false), null);
			alertDialog.setCancelable(false);
			alertDialog.setCanceledOnTouchOutside(false);
			alertDialog.show();
		} catch (Exception e) {
		}
	}

	/**
	 * Retry or close dialog shown when the pre-join check in handleCheckParticipateResponse fails.
	 */
	private void showConnectionCheckFailed() {
		try {
			dismissProgress();
			dismissAlert();
			String title = textResources.alertTitle;
			String yes = textResources.retryButton;
			String no = textResources.closeButton;
			String message = textResources.connectionCheckMessage;
			alertDialog = new ConfirmDialog(context, themeId, title, message, yes, new CheckRetryListener(this), no,
					new CheckCloseListener(this), isLandscapeMode(context, false), null);
			alertDialog.setCancelable(false);
			alertDialog.setCanceledOnTouchOutside(false);
			alertDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Video retry or close dialog; timeout picks the timeout wording.
	 */
	private void showVideoLoadFailure(boolean timeout) {
		try {
			dismissProgress();
			dismissAlert();
			String title = textResources.alertTitle;
			String yes = textResources.videoRetryButton;
			String no = textResources.closeButton;
			String message;
			if (timeout) {
				message = textResources.requestTimeoutMessage;
			} else {
				message = textResources.requestFailedMessage;
			}
			alertDialog = new ConfirmDialog(context, themeId, title, message, yes, new VideoRetryListener(this), no,
					new VideoCloseListener(this), isLandscapeMode(context, false), null);
			alertDialog.setCancelable(false);
			alertDialog.setCanceledOnTouchOutside(false);
			alertDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Starts the video activity. Each argument is stored under the extra key at the same position
	 * in the chain, for example the first argument under "cKey" and the second under "ptid";
	 * handleVideoInfoResponse passes the campaign key and authKey first.
	 */
	private void startVideoAd(String sdkType, String playCount, double rewardAmount,
			String videoUrl, String completeActionUrl,
			String campaignName, String campaignImageUrl, String iosAppId, String androidPackageName,
			String redirectUrl, String videoId, int adType) {
		try{
			Intent intent = new Intent(context, ApVideoAdActivity.class)
					.putExtra("cKey", sdkType)
					.putExtra("ptid", playCount)
					.putExtra("averageRating", rewardAmount)
					.putExtra("landscapeImageURL", videoUrl)
					.putExtra("clickAction", completeActionUrl)
					.putExtra("campaignDescription", campaignName)
					.putExtra("iconImageURL", campaignImageUrl)
					.putExtra("campaignName", iosAppId)
					.putExtra("numberOfDownloads", androidPackageName)
					.putExtra("redirectURL", redirectUrl)
					.putExtra("videoURL", videoId)
					.putExtra("ADType", adType);
			
			context.startActivity(intent);
		} catch (Exception e){}		
	}

	/**
	 * Returns true when the JSON has a CompletedCampaigns array, after replacing
	 * completedCampaigns with its rows and updating the tab count after each row. It returns false
	 * when the key is missing or a row lacks Name, Type, Date or Item; in that case the rows read
	 * before the bad one stay in the list.
	 */
	private boolean parseCompletedCampaigns(String str) {
		try{
			JSONObject mainDoc = new JSONObject(str);
			if (mainDoc.has("CompletedCampaigns")) {
				JSONArray completedItems = mainDoc
						.getJSONArray("CompletedCampaigns");
				if (completedCampaigns != null) {
					completedCampaigns.clear();
				}
				for (int index = 0; index < completedItems.length(); index++) {
					JSONObject itemObj = completedItems.getJSONObject(index);
					String itemName = itemObj.getString("Name");
					String action = itemObj.getString("Type");
					String timestamp = itemObj.getString("Date");
					String orderNumber = itemObj.getString("Item");
					OfferData item = new OfferData();
					item.setName(itemName);
					item.setType(action);
					item.setDate(timestamp);
					item.setItem(orderNumber);
					completedCampaigns.add(item);
					updateHistoryTabTitle(false);
				}
				return true;
			}
		} catch (JSONException e){
			return false;
		}		
		
		return false;
	}	

	/**
	 * Proceed or cancel confirmation whose two listeners decide what follows.
	 */
	final void requestPromotingOffersDialog(){
		try{
			dismissAlert();
			String title = textResources.alertTitle;
			String message = textResources.confirmMessage;
			String yes = textResources.proceedButton;
			String no = textResources.cancelButton;
			alertDialog = new ConfirmDialog(context, themeId, title, message, yes, new ConfirmCloseListener(this), no, new ConfirmCancelListener(this),
					isLandscapeMode(context, false), null);
			alertDialog.setCancelable(false);
			alertDialog.show();
		} catch (Exception e){
			
		}
	}

	/**
	 * Handles the status reply (code 0). A false Result with ResultCode 2000 marks the campaign
	 * complete and refreshes the list, and other failures show an alert. On success it stores Auth
	 * and Status, clears a stale complete flag, then branches by campaign type; video campaigns
	 * skip the switch.
	 */
	private void handleStatusResponse(RequestResult rs) {
		if (rs != null && rs.hasError()) {
			dismissProgress();
			showAlert(textResources.errorTitle, textResources.requestFailedMessage, true);
		} else if (rs != null && rs.getResult().length() > 0) {
			try {
				logger.log(logTag, "return string = " + rs.getResult(), APLogger.INFO);
				JSONObject mainDoc = new JSONObject(rs.getResult());
				int resultCode = mainDoc.getInt("ResultCode");
				boolean result = mainDoc.getBoolean("Result");
				isOverseaOffer = mainDoc.getBoolean("IsOverseaOffer");
				if (!result) {
					dismissProgress();
					if(resultCode == 2000){
						String msg = mainDoc.getString("Data");
						PreferenceHelper.getInstance().markCompleted(context, msg);
						showAlert(textResources.noticeTitle, textResources.code1005Message, true);
						refreshOffers(false);
					}else{
						showAlert(textResources.errorTitle, textResources.participateFailedMessage, true);						
					}
					return;
				}
				authKey = mainDoc.getString("Auth");
				status = mainDoc.getInt("Status");
				campaignType = campaignInfo.getCampaignType();
				String pid = campaignInfo.getCampaignKey();
				SharedPreferences storage = context.getSharedPreferences(
						"completeFlag", Context.MODE_PRIVATE);
				// A campaign the server still reports as open but that is flagged complete locally
				// has its flag reset and the list rebuilt.
				if (storage.getBoolean(pid, false)) {
					PreferenceHelper.getInstance().resetCompleted(context, pid);
					refreshOffers(false);
				}
				if (!campaignInfo.isVideoAd()) {
					switch (campaignType) {
					// Types 1 and 2 show the detail dialog for any of the three known statuses;
					// any other status shows the 1004 message.
					case 1:
					case 2:
						dismissProgress();
						if ((status == STATUS_NONE)
								|| (status == STATUS_PARTIAL)
								|| (status == STATUS_DONE)) {
							showDetailDialog();
						} else {
							showErrorByCode(1004);
						}
						return;
					case 3:
					case 4:
					case 5:
						// Types 3 to 5 fetch the user's SNS services with code 4, sending the
						// encoded media key and usn; the flag records that this request has been
						// made.
						mediaKeyRequested = true;
						String mediaMessage = "mediaKey="
								+ AssetImageLoader.encode(params
										.getMediaKey()) + "&usn="
								+ params.getUsn();
						networkRequester.request(4, snsServicesUrl,
								mediaMessage, this);
						return;
					case 6:
					case 7:
						// Types 6 and 7 check the campaign package with code 2, sending the
						// package name in the URL position.
						preKey = campaignInfo.getPackageName();
						networkRequester.request(2, preKey, "PRE", this);
						return;
					case 9:
						// Type 9 at STATUS_PARTIAL checks the purchase with code 8, using authKey
						// as tid; other statuses show details.
						if (status == STATUS_PARTIAL) {
							String checkPurchaseMessage = "tid=" + authKey;
							networkRequester.request(8, skPlanetPurchaseUrl,
									checkPurchaseMessage, this);
						} else {
							showDetailDialog();
						}
						return;
					default:
						showDetailDialog();
						return;
					}
				}
				dismissProgress();
				openVideoCampaign(campaignInfo.getCampaignName(),
						campaignInfo.getSummary(), campaignInfo.getContentUrl(),
						campaignInfo.getCampaignType(),
						campaignInfo.getExtraList());
			} catch (JSONException e) {
				dismissProgress();
				showAlert(textResources.alertTitle, textResources.errorTitle, true);
				e.printStackTrace();
			}
		} else {
			dismissProgress();
			showAlert(textResources.alertTitle, textResources.networkError, true);
		}
	}

	/**
	 * Handles the join reply (code 1). On success it stores Auth and Status, then either completes
	 * a pending install or acts by type: SNS types open the redirect page or first fetch SNS
	 * services, type 10 launches a package, type 16 requests video info, and other types open the
	 * custom or server URL. The participated flag is saved just before a page opens.
	 */
	private void handleParticipateResponse(RequestResult rs) {
		if (rs != null && rs.hasError()) {
			dismissProgress();
			showAlert(textResources.errorTitle, textResources.requestFailedMessage, false);
		} else if (rs != null && rs.getResult().length() > 0) {
			try {
				logger.log(logTag, "return string = " + rs.getResult(), APLogger.INFO);
				JSONObject mainDoc = new JSONObject(rs.getResult());
				boolean result = mainDoc.getBoolean("Result");
				String msg = mainDoc.getString("ResultMsg");
				int resultCode = mainDoc.getInt("ResultCode");
				String rdu = mainDoc.getString("RedirectURL");
				if (result) {
					logger.log(logTag,
							"callbackParticipateCampaign successfully, redirectURL = "
									+ rdu, APLogger.INFO);
					authKey = mainDoc.getString("Auth");
					status = mainDoc.getInt("Status");
					if (pendingParticipate) {
						requestCompleteInstall();
						pendingParticipate = false;
					} else {
						if (campaignType == 4 || campaignType == 3
								|| campaignType == 5) {
							if (!mediaKeyRequested) {
								String mediaMessage = "mediaKey="
										+ AssetImageLoader
												.encode(params.getMediaKey())
										+ "&usn=" + params.getUsn();
								networkRequester.request(4, snsServicesUrl,
										mediaMessage, this);
							} else {
								dismissProgress();
								Intent openWebPage = new Intent(
										Intent.ACTION_VIEW);
								Uri uri = null;
								// A redirect longer than two characters that is not the text
								// "null" replaces the server RedirectURL; for example "ab" or
								// "null" fall back to the server value.
								if (redirectOverride != null
										&& redirectOverride.length() > 2
										&& !redirectOverride
												.contentEquals("null")) {
									uri = Uri.parse(redirectOverride);
								} else {
									uri = Uri.parse(rdu);
								}
								openWebPage.setData(uri);
								try {
									PreferenceHelper
											.getInstance()
											.markParticipated(context, campaignInfo.getCampaignKey());
									context.startActivity(openWebPage);
								} catch (Exception e) {
									showAlert(textResources.participateErrorTitle,
											textResources.openLinkFailedMessage, true);
									e.printStackTrace();
								}
							}
						} else if (campaignType == 10) {
							dismissProgress();
							// For this type the RedirectURL value is used as a package name to
							// launch.
							launchPackage(rdu);
						} else if (campaignType == 16) {
							requestCampaignStatus(false);
						} else {
							dismissProgress();
							try {
								// Type 7 saves package, auth, signature and key before the page
								// opens, so the install can be reported later.
								if (campaignType == 7) {
									String signValue = CommonUtil.getSignature(
											campaignKey, authKey);
									PreferenceHelper.getInstance().savePendingInstall(
											context, campaignInfo.getPackageName(),
											authKey, signValue, campaignKey);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							Intent openWebPage = new Intent(Intent.ACTION_VIEW);
							Uri uri = null;
							if (campaignInfo.hasCustomUrl()) {
								uri = Uri.parse(campaignInfo.getCustomUrl());
							} else {
								uri = Uri.parse(rdu);
							}
							openWebPage.setData(uri);
							try {
								PreferenceHelper.getInstance().markParticipated(context,
										campaignInfo.getCampaignKey());
								context.startActivity(openWebPage);
							} catch (Exception e) {
								showAlert(textResources.participateErrorTitle,
										textResources.openLinkFailedMessage, true);
								e.printStackTrace();
							}
						}
					}
				}
				// Runs after the success branch above: codes 999 and 1000 map to a
				// service-unavailable message, and any other code shows the server's ResultMsg.
				if (!result) {
					dismissProgress();
					if (resultCode == 999 || resultCode == 1000) {
						showAlert(textResources.participateErrorTitle,
								textResources.serviceUnavailableMessage, true);
					} else {
						showAlert(textResources.participateErrorTitle, msg, true);
					}
				}
			} catch (JSONException e) {
				dismissProgress();
				showAlert(textResources.errorTitle, textResources.requestFailedMessage, false);
				e.printStackTrace();
			}
		} else {
			dismissProgress();
			showAlert(textResources.noticeTitle, textResources.networkError, false);
		}
	}

	/**
	 * Handles the package check (code 2), whose outcome comes in as rs.isSuccess. On success, type
	 * 6 shows details unless the status is NONE, and type 7 completes the install at PARTIAL or
	 * joins with pendingParticipate set at DONE. On failure, type 6 shows details and type 7 shows
	 * details at NONE or the 1003 choice dialog otherwise.
	 */
	private void handleActionResponse(RequestResult rs) {
		if ((rs != null) && rs.isSuccess()) {
			if (campaignType == 6) {
				dismissProgress();
				if (status == STATUS_NONE) {
					showErrorByCode(1002);
				} else if ((status == STATUS_PARTIAL)
						|| (status == STATUS_DONE)) {
					showDetailDialog();
				}
			} else if (campaignType == 7) {
				if (status == STATUS_NONE) {
					dismissProgress();
					showErrorByCode(1002);
				} else if (status == STATUS_PARTIAL) {
					requestCompleteInstall();
				} else if (status == STATUS_DONE) {
					pendingParticipate = true;
					adManager.trackEvent("click_participate_campaign", campaignKey);
					networkRequester.request(1, joinUrl, authKey, this);
				}
			}
		} else {
			dismissProgress();
			if (campaignType == 6) {
				if ((status == STATUS_NONE) || (status == STATUS_PARTIAL)
						|| (status == STATUS_DONE)) {
					showDetailDialog();
				}
			} else if (campaignType == 7) {
				if (status == STATUS_NONE) {
					showDetailDialog();
				} else if ((status == STATUS_PARTIAL)
						|| (status == STATUS_DONE)) {
					showErrorByCode(1003);
				}
			}
		}
	}

	/**
	 * Handles install completion (code 3). Success shows the 1004 message, marks the campaign
	 * complete, rebuilds the list and refreshes the tracker; ResultCode 2000 gets the same
	 * treatment with the 1005 message, and other failures show the server message.
	 */
	private void handleCompleteResponse(RequestResult rs) {
		dismissProgress();
		if (rs != null && rs.hasError()) {
			showAlert(textResources.errorTitle, textResources.requestFailedMessage, false);
		} else if (rs != null && rs.getResult().length() > 0) {
			try {
				logger.log(logTag, "return string = " + rs.getResult(), APLogger.INFO);
				JSONObject mainDoc = new JSONObject(rs.getResult());
				boolean result = mainDoc.getBoolean("Result");
				int resultCode = mainDoc.getInt("ResultCode");
				String msg = mainDoc.getString("ResultMsg");
				if (result) {
					showErrorByCode(1004);
					PreferenceHelper.getInstance().markCompleted(context,
							campaignInfo.getCampaignKey());
					refreshOffers(false);
					if (adManager != null) {
						adManager.refresh();
					}
				} else {
					if(resultCode == 2000){
						showErrorByCode(1005);
						PreferenceHelper.getInstance().markCompleted(context,
								campaignInfo.getCampaignKey());
						refreshOffers(false);
					}else{
						showAlert(textResources.participateErrorTitle, msg, true);
					}
				}
			} catch (JSONException e) {
				showAlert(textResources.alertTitle, textResources.errorTitle, true);
				e.printStackTrace();
			}
		} else {
			showAlert(textResources.alertTitle, textResources.networkError, false);
		}
	}

	/**
	 * Handles the SNS services list (code 4). For types 3 and 4 it looks for the entry typed
	 * "facebook" and keeps its user number; if found it checks favorite status with code 5,
	 * otherwise it shows details. Type 5 never matches in the loop, so it always shows details.
	 */
	private void handleSnsResponse(RequestResult rs) {
		boolean found = false;
		if (rs != null && rs.hasError()) {
			dismissProgress();
			showAlert(textResources.errorTitle, textResources.requestFailedMessage, false);
		} else if (rs != null && rs.getResult().length() > 0) {
			try {
				logger.log(logTag, "return string = " + rs.getResult(), APLogger.INFO);
				JSONObject mainDoc = new JSONObject(rs.getResult());
				boolean result = mainDoc.getBoolean("Result");
				if (result) {
					JSONArray snsServices = mainDoc.getJSONArray("SNSServices");
					if (snsServices.length() > 0) {
						for (int index = 0; index < snsServices.length(); index++) {
							JSONObject service = snsServices
									.getJSONObject(index);
							String snsType = service.getString("SNSTypeString");
							if ((campaignType == 4) || (campaignType == 3)) {
								if (snsType.equals("facebook")) {
									snsUserNo = service.getString("SNSUserNo");
									found = true;
									break;
								}
							}
						}
					}
				}
				if (!found) {
					showDetailDialog();
				} else {
					networkRequester.request(5, isFavoriteUrl,
							"sns_user_no=" + snsUserNo + "&favoriteKey="
									+ favoriteKey, this);
				}
			} catch (JSONException e) {
				dismissProgress();
				showAlert(textResources.alertTitle, textResources.errorTitle, true);
			}
		} else {
			showDetailDialog();
		}
	}

	/**
	 * Handles the favorite check (code 5). A true Result at NONE shows a message for the type; at
	 * PARTIAL, types 3 and 4 request the reward with code 6; other statuses show details. A false
	 * Result at PARTIAL shows a choice dialog for the type; otherwise details are shown.
	 */
	private void handleFavoriteResponse(RequestResult rs) {
		if (rs != null && rs.hasError()) {
			dismissProgress();
			showAlert(textResources.errorTitle, textResources.requestFailedMessage, false);
		} else if (rs != null && rs.getResult().length() > 0) {
			try {
				logger.log(logTag, "return string = " + rs.getResult(), APLogger.INFO);
				JSONObject mainDoc = new JSONObject(rs.getResult());
				boolean result = mainDoc.getBoolean("Result");
				if (result) {
					if (status == STATUS_NONE) {
						dismissProgress();
						if (campaignType == 4) {
							showErrorByCode(1006);
						} else if (campaignType == 3) {
							showErrorByCode(1009);
						} else if (campaignType == 5) {
							showErrorByCode(1011);
						} else {
							showErrorByCode(1005);
						}
					} else if (status == STATUS_PARTIAL) {
						if ((campaignType == 4) || (campaignType == 3)) {
							// The signature covers snsUserNo followed by favoriteKey, for example
							// "42" and "fav" give "42fav", signed with campaignKey and sent with
							// authKey as tid.
							String rewardMessage = "sns_user_no=%s&favoriteKey=%s&tid=%s&signValue=%s";
							String plainStr = "";
							plainStr = snsUserNo + favoriteKey;
							try {
								String signValue = CommonUtil
										.getSignature(campaignKey, plainStr);
								rewardMessage = String.format(rewardMessage,
										snsUserNo, favoriteKey, authKey,
										signValue);
								networkRequester.request(6,
										favoriteRewardUrl, rewardMessage,
										this);
							} catch (Exception e) {
								e.printStackTrace();
								dismissProgress();
							}
						}
					} else {
						showDetailDialog();
					}
				} else if (status == STATUS_PARTIAL) {
					dismissProgress();
					if (campaignType == 4) {
						showErrorByCode(1007);
					} else if (campaignType == 3) {
						showErrorByCode(1008);
					} else if (campaignType == 5) {
						showErrorByCode(1010);
					}
				} else {
					showDetailDialog();
				}
			} catch (Exception e) {
				dismissProgress();
				showAlert(textResources.alertTitle, textResources.errorTitle, true);
				e.printStackTrace();
			}
		} else {
			dismissProgress();
			showAlert(textResources.alertTitle, textResources.networkError, false);
		}
	}

	/**
	 * Handles the favorite reward (code 6). Success completes the campaign in the same way as
	 * handleCompleteResponse; a failure with Code 400 shows the server's Cause text, and other
	 * codes show a generic error.
	 */
	private void handleRewardResponse(RequestResult rs) {
		if (rs != null && rs.hasError()) {
			dismissProgress();
			showAlert(textResources.errorTitle, textResources.requestFailedMessage, false);
		} else if (rs != null && rs.getResult().length() > 0) {
			try {
				dismissProgress();
				logger.log(logTag, "return string = " + rs.getResult(), APLogger.INFO);
				JSONObject mainDoc = new JSONObject(rs.getResult());
				boolean result = mainDoc.getBoolean("Result");
				if (result) {
					showErrorByCode(1004);
					PreferenceHelper.getInstance().markCompleted(context,
							campaignInfo.getCampaignKey());
					refreshOffers(false);
					if (adManager != null) {
						adManager.refresh();
					}
				} else {
					int code = mainDoc.getInt("Code");
					if (code == 400) {
						String cause = mainDoc.getString("Cause");
						showAlert(textResources.alertTitle, cause, false);
					} else {
						showAlert(textResources.alertTitle, textResources.errorTitle, false);
					}
				}
			} catch (Exception e) {
				dismissProgress();
				showAlert(textResources.alertTitle, textResources.errorTitle, false);
				e.printStackTrace();
			}
		} else {
			dismissProgress();
			showAlert(textResources.alertTitle, textResources.networkError, false);
		}
	}

	/**
	 * Handles code 7. On success it copies the campaign's auth key and key into the shared fields,
	 * tracks the click and sends the status check with code 0; otherwise it offers a retry.
	 */
	private void handleCheckParticipateResponse(RequestResult rs) {
		if (rs != null && rs.isSuccess()) {
			campaignAuthKey = campaignInfo.getAuthKey();
			campaignKey = campaignInfo.getCampaignKey();
			adManager.trackEvent("click_campaign", campaignKey);
			networkRequester.request(0, checkParticipateUrl, campaignAuthKey, this);
		} else {
			dismissProgress();
			showConnectionCheckFailed();
		}
	}

	/**
	 * Handles the purchase check (code 8). Completion needs Result, IsPuidProdIdMatchMdn, no
	 * earlier purchase, IsPurchaseComplete and IsCPICheckComplete all at once; every other mix
	 * with a true Result shows the 1012 choice dialog, and a false Result shows a generic error.
	 */
	private void handlePurchaseCheckResponse(RequestResult rs) {
		dismissProgress();
		if (rs != null && rs.hasError()) {
			showAlert(textResources.errorTitle, textResources.requestFailedMessage, false);
		} else if (rs != null && rs.getResult().length() > 0) {
			try {
				logger.log(logTag, "return string = " + rs.getResult(), APLogger.INFO);
				JSONObject mainDoc = new JSONObject(rs.getResult());
				boolean result = mainDoc.getBoolean("Result");
				boolean puidProdIdMatch = mainDoc
						.getBoolean("IsPuidProdIdMatchMdn");
				if (result) {
					if (puidProdIdMatch) {
						boolean alreadyPurchased = mainDoc
								.getBoolean("IsAlreadyPurchase");
						if (alreadyPurchased) {
							showErrorByCode(1012);
						} else {
							boolean purchaseComplete = mainDoc
									.getBoolean("IsPurchaseComplete");
							if (purchaseComplete) {
								boolean cpiCheckComplete = mainDoc
										.getBoolean("IsCPICheckComplete");
								if (cpiCheckComplete) {
									showErrorByCode(1004);
									PreferenceHelper.getInstance().markCompleted(
											context, campaignInfo.getCampaignKey());
									refreshOffers(false);
									if (adManager != null) {
										adManager.refresh();
									}
								} else {
									showErrorByCode(1012);
								}
							} else {
								showErrorByCode(1012);
							}
						}
					} else {
						showErrorByCode(1012);
					}
				} else {
					showAlert(textResources.alertTitle, textResources.errorTitle, false);
				}
			} catch (JSONException e) {
				showAlert(textResources.alertTitle, textResources.errorTitle,
						true);
				e.printStackTrace();
			}
		} else {
			showAlert(textResources.alertTitle, textResources.networkError,
					false);
		}
	}

	/**
	 * Handles the history reply (code 11). It parses the completed campaigns, rebuilds
	 * historyPanel with the grid or list (creating the header and adapter once), refreshes the
	 * reward figures and adds an empty-state text when there are no rows. Every failure path shows
	 * the reload dialog.
	 */
	private void handleOfferListResponse(RequestResult rs) {
		dismissProgress();
		if (rs != null && rs.hasError()) {
			showLoadFailure();
		} else if (rs != null && rs.getResult().length() > 0) {
			try {
				JSONObject mainDoc = new JSONObject(rs.getResult());
				boolean result = mainDoc.getBoolean("Result");
				if (result) {
					boolean parsed = parseCompletedCampaigns(mainDoc
							.toString());
					if (parsed) {
						// Clearing the panel first detaches the grid or list, so it can be added
						// again below without the has-parent error the framework raises.
						if (historyPanel != null) {
							historyPanel.removeAllViews();
						}
						if (historyAdapter == null) {
							setupHistoryAdapter(false);
						}

						updateRewardView();

						if (isLandscapeMode(context, false)) {
							if ((completedCampaigns != null)
									&& (completedCampaigns.size() > 0)) {
								historyGrid.setLayoutParams(new FrameLayout.LayoutParams(
										FrameLayout.LayoutParams.MATCH_PARENT,
										FrameLayout.LayoutParams.MATCH_PARENT));
							}
							historyPanel.addView(historyGrid);
							historyAdapter.notifyDataSetChanged();
						} else {
							historyPanel.addView(historyListView);
							historyAdapter.notifyDataSetChanged();
						}
						if ((completedCampaigns != null)
								&& (completedCampaigns.size() == 0)) {
							LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.MATCH_PARENT,
									LinearLayout.LayoutParams.MATCH_PARENT);
							params.leftMargin = ((int) (26.0D * density));
							params.rightMargin = ((int) (26.0D * density));
							TextView text = new TextView(context);
							text.setLayoutParams(params);
							text.setText(textResources.noHistoryMessage);
							text.setTextSize(TypedValue.COMPLEX_UNIT_PX,
									(int) (32.0D * densityHeight));
							text.setGravity(Gravity.CENTER);
							text.setTypeface(Typeface.DEFAULT);
							text.setTextColor(Color.parseColor(themeColor));
							historyPanel.addView(text);
						}
					} else {
						showLoadFailure();
					}
				} else {
					showLoadFailure();
				}
			} catch (Exception e) {
				e.printStackTrace();
				showLoadFailure();
			}
		} else {
			if (historyPanel != null) {
				historyPanel.removeAllViews();
			}
			showLoadFailure();
		}
	}

	/**
	 * Handles the promotion list (code 12). On parser success it replaces snsOffers and rebuilds
	 * the panel with an empty-state text or the list. A parser failure with result code 1000 also
	 * shows the empty text; any other failure shows the reload dialog, worded as a timeout for
	 * transport errors.
	 */
	private void handleSnsListResponse(RequestResult rs) {
		dismissProgress();
		if ((rs != null) && (rs.hasError())) {
			showPromotionLoadFailure(true);
		} else if ((rs != null) && (rs.getResult().length() > 0)) {
			try {
				String str = rs.getResult();
				if (CampaignListParser.isSuccess(str)) {
					snsOffers = CampaignListParser.parse(str);
					if (promotionPanel != null) {
						promotionPanel.removeAllViews();
					}
					if ((snsOffers != null) && (snsOffers.size() == 0)) {
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.MATCH_PARENT);
						params.leftMargin = ((int) (26.0D * density));
						params.rightMargin = ((int) (26.0D * density));
						params.bottomMargin = ((int) (100.0D * densityHeight));
						TextView text = new TextView(context);
						text.setLayoutParams(params);
						text.setText(textResources.noCampaignMessage);
						text.setTextSize(TypedValue.COMPLEX_UNIT_PX,
								(int) (32.0D * densityHeight));
						text.setGravity(Gravity.CENTER);
						text.setTypeface(Typeface.DEFAULT);
						text.setTextColor(Color.parseColor(themeColor));
						promotionPanel.addView(text);
					} else {
						hasSnsItems = true;
						if (snsAdapter == null) {
							setupSnsAdapter();
						}
						if (isLandscapeMode(context, false)) {
							promotionPanel.addView(snsGrid);
							snsAdapter.setItems(snsOffers);
							snsAdapter.notifyDataSetChanged();
							updateSnsTabTitle(false);
						} else {
							promotionPanel.addView(snsListView);
							snsAdapter.setItems(snsOffers);
							snsAdapter.notifyDataSetChanged();
							updateSnsTabTitle(false);
						}
					}
				} else {
					if (promotionPanel != null) {
						promotionPanel.removeAllViews();
					}
					if (CampaignListParser.getResultCode(str) == 1000) {
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.MATCH_PARENT);
						params.leftMargin = ((int) (26.0D * density));
						params.rightMargin = ((int) (26.0D * density));
						params.bottomMargin = ((int) (100.0D * densityHeight));
						TextView text = new TextView(context);
						text.setLayoutParams(params);
						text.setText(textResources.noCampaignMessage);
						text.setTextSize(TypedValue.COMPLEX_UNIT_PX,
								(int) (32.0D * densityHeight));
						text.setGravity(Gravity.CENTER);
						text.setTypeface(Typeface.DEFAULT);
						text.setTextColor(Color.parseColor(themeColor));
						promotionPanel.addView(text);
					} else {
						showPromotionLoadFailure(false);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				showPromotionLoadFailure(false);
			}
		} else {
			showPromotionLoadFailure(false);
		}
	}

	/**
	 * Handles host details (code 13): only a parsed, valid result opens the detail dialog, and
	 * everything else shows a failure alert.
	 */
	private void handleHostDetailResponse(RequestResult rs) {
		dismissProgress();
		if ((rs != null) && (rs.hasError())) {
			showAlert(textResources.alertTitle,
					textResources.requestTimeoutMessage, true);
		} else if ((rs != null) && (rs.getResult().length() > 0)) {
			try {
				HostDetail detail = HostDetailParser.parse(rs.getResult());
				if (detail != null && detail.isValid()) {
					showHostDetailDialog(detail);
				} else {
					showAlert(textResources.alertTitle, textResources.participateFailedMessage, true);
				}
			} catch (Exception e) {
				e.printStackTrace();
				showAlert(textResources.alertTitle, textResources.participateFailedMessage, true);
			}
		} else {
			showAlert(textResources.alertTitle, textResources.participateFailedMessage, true);
		}
	}

	/**
	 * Handles video info (code 15): the video activity starts only when Result is true and the
	 * parser returns info; every other path shows the video retry dialog.
	 */
	private void handleVideoInfoResponse(RequestResult rs) {
		if ((rs != null) && (rs.hasError())) {
			showVideoLoadFailure(true);
		} else if ((rs != null) && (rs.getResult().length() > 0)) {
			try {
				logger.log(logTag, "return string = " + rs.getResult(), APLogger.INFO);
				if (new JSONObject(rs.getResult()).getBoolean("Result")) {
					VideoAdInfo info = VideoAdInfoParser.parse(rs.getResult());
					if (info != null) {
						startVideoAd(campaignInfo.getCampaignKey(), authKey, info.getAverageRating(),
								info.getLandscapeImageUrl(), info.getClickAction(),
								info.getCampaignDescription(), info.getIconImageUrl(),
								info.getCampaignName(), info.getNumberOfDownloads(),
								info.getRedirectUrl(), info.getVideoUrl(), info.getAdType());
					} else {
						showVideoLoadFailure(false);
					}
				} else {
					showVideoLoadFailure(false);
				}
			} catch (JSONException e) {
				showVideoLoadFailure(false);
			}
		} else {
			showVideoLoadFailure(false);
		}
	}

	/**
	 * Handles the premium list (code 18). A campaign that has not started retention but is
	 * participated or installed gets a retention post with code 19 and is marked started locally;
	 * one already started and participated gets a signed completion with code 23, counted in
	 * pendingPremiumRequests. For example X installed and Y started give one post and a count of
	 * 1, so the progress dialog waits for Y's reply.
	 */
	private void handlePremiumListResponse(RequestResult rs) {
		// A transport error only restores the default premium title and hides the progress dialog;
		// no alert is shown.
		if ((rs != null) && (rs.hasError())) {
			updatePremiumTabTitle(true);
			dismissProgress();
		}
		else if ((rs != null) && (rs.getResult().length() > 0)) {
			try {
				String str = rs.getResult();
				logger.log(logTag, "return callbackPremiumCampaign string = " + str, APLogger.INFO);
				if (PremiumListParser.isSuccess(str)) {
					premiumCampaigns = PremiumListParser.parse(context, str);
					if (premiumPanel != null) {
						premiumPanel.removeAllViews();
					}
					if ((premiumCampaigns != null) && (premiumCampaigns.size() == 0)) {
						dismissProgress();
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.MATCH_PARENT);
						params.leftMargin = ((int) (26.0D * density));
						params.rightMargin = ((int) (26.0D * density));
						params.bottomMargin = ((int) (100.0D * densityHeight));
						TextView text = new TextView(context);
						text.setLayoutParams(params);
						text.setText(textResources.noCampaignMessage);
						text.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (32.0D * densityHeight));
						text.setGravity(Gravity.CENTER);
						text.setTypeface(Typeface.DEFAULT);
						text.setTextColor(Color.parseColor(themeColor));
						premiumPanel.addView(text);
					} else {
						try {
							// Reset here so that only completions sent from this reply are
							// counted.
							pendingPremiumRequests = 0;
							for (int i = 0; i < premiumCampaigns.size(); i++) {
								if (!((OfferItem) premiumCampaigns.get(i)).isRetentionStarted() && (((OfferItem) premiumCampaigns.get(i)).isParticipated() || ((OfferItem) premiumCampaigns.get(i)).isInstalled())) {
									String pKey = ((OfferItem) premiumCampaigns.get(i)).getRetentionAuthKey();
									String reward = "authkey=" + pKey;
									networkRequester.request(19, postDailyRetentionUrl, reward, this);
									((OfferItem) premiumCampaigns.get(i)).setRetentionStarted(true);
									((OfferItem) premiumCampaigns.get(i)).setParticipated(true);
								} else {
									if(((OfferItem) premiumCampaigns.get(i)).isRetentionStarted() && ((OfferItem) premiumCampaigns.get(i)).isParticipated()) {
										String premiumKey = ((OfferItem) premiumCampaigns.get(i)).getAuthKey();
										String postRetentionKey = ((OfferItem) premiumCampaigns.get(i)).getCampaignKey();
										String signValue = "";
										try {
											signValue = CommonUtil.getSignature(postRetentionKey, premiumKey);																	
											premiumKey = ((OfferItem) premiumCampaigns.get(i)).getAuthKey();
											String params2 = "authkey=" + premiumKey + "&sign=" + signValue;
											pendingPremiumRequests++;
											networkRequester.request(23, completeDailyRetentionUrl, params2, this);
										} catch (Exception e) { 
											e.printStackTrace();
										}
									}
								}
							}

							// With no completion requests sent, nothing else will close the
							// progress dialog, so it is closed here.
							if(pendingPremiumRequests < 1){
								dismissProgress();
							}
						} catch(Exception e){
							dismissProgress();
						}						

						hasPremiumItems = true;
						if (premiumAdapter == null) {
							setupPremiumAdapter();
						}						
						if (isLandscapeMode(context, false)) {
							premiumPanel.addView(premiumGrid);
						} else {
							premiumPanel.addView(premiumListView);
						}
						premiumAdapter.setItems(premiumCampaigns);
						premiumAdapter.notifyDataSetChanged();
						updatePremiumTabTitle(false);
					}		
				}else {
					dismissProgress();
					if (premiumPanel != null) {
						premiumPanel.removeAllViews();
					}

					// A parser failure with result code 1000 is shown as an empty list rather than
					// an error.
					if (PremiumListParser.getResultCode(str) == 1000) {
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.MATCH_PARENT);
						params.leftMargin = ((int) (26.0D * density));
						params.rightMargin = ((int) (26.0D * density));
						params.bottomMargin = ((int) (100.0D * densityHeight));
						TextView text = new TextView(context);
						text.setLayoutParams(params);
						text.setText(textResources.noCampaignMessage);
						text.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (32.0D * densityHeight));
						text.setGravity(Gravity.CENTER);
						text.setTypeface(Typeface.DEFAULT);
						text.setTextColor(Color.parseColor(themeColor));
						premiumPanel.addView(text);
					} else {
						showPremiumLoadFailure(false);
					}

				}
			} catch (Exception e) {
				dismissProgress();

				e.printStackTrace();
				showPremiumLoadFailure(false);
			}
		} else {
			dismissProgress();
			showPremiumLoadFailure(false);
		}
	}

	/**
	 * Handles premium join info (code 20). On success it stores the premium status and auth, then
	 * checks the premium package with code 22; ResultCode 2000 shows the already-completed
	 * message.
	 */
	private void handlePremiumInfoResponse(RequestResult rs) {
		if ((rs != null) && (rs.hasError())) {
			dismissProgress();
			showAlert(textResources.errorTitle, textResources.requestFailedMessage, true);
		} else if ((rs != null) && (rs.getResult().length() > 0)) {
			try {
				logger.log(logTag,
						"return callbackPremiumParticipateInfo string = "
								+ rs.getResult(), APLogger.INFO);
				JSONObject mainDoc = new JSONObject(rs.getResult());

				int resultCode = mainDoc.getInt("ResultCode");
				boolean result = mainDoc.getBoolean("Result");
				if (result) {
					this.premiumStatus = mainDoc.getInt("Status");
					this.premiumAuthKey = mainDoc.getString("Auth");
					this.preKey = this.premiumInfo.getPackageName();
					networkRequester.request(22, this.preKey, "PRE", this);
				} else {
					dismissProgress();
					if(resultCode == 2000){
						showAlert(textResources.noticeTitle, textResources.code1005Message, true);
					}else{   
						showAlert(textResources.errorTitle, textResources.participateFailedMessage, true);						
					}
				}
			} catch (JSONException e) {
				dismissProgress();
				showAlert(textResources.alertTitle, textResources.errorTitle, true);
				e.printStackTrace();
			}
		} else {
			dismissProgress();
			showAlert(textResources.alertTitle, textResources.networkError, true);
		}
	}

	/**
	 * Handles the premium join (code 21). On success it stores Auth and Status, then either
	 * completes a pending install or saves the participated flag and opens RedirectURL; failures
	 * are shown as in the regular join handler.
	 */
	private void handlePremiumParticipateResponse(RequestResult rs) {
		if ((rs != null) && (rs.hasError())) {
			dismissProgress();
			showAlert(textResources.errorTitle, textResources.requestFailedMessage, false);
		}
		else if ((rs != null) && (rs.getResult().length() > 0)) {
			try {
				logger.log(logTag, "return string = " + rs.getResult(), APLogger.INFO);
				JSONObject mainDoc = new JSONObject(rs.getResult());
				boolean result = mainDoc.getBoolean("Result");
				String msg = mainDoc.getString("ResultMsg");
				int resultCode = mainDoc.getInt("ResultCode");
				String rdu = mainDoc.getString("RedirectURL");
				if (result) {
					logger.log(logTag, "callbackPremiumParticipateCampaign successfully, redirectURL = " + rdu, APLogger.INFO);
					this.premiumAuthKey = mainDoc.getString("Auth");
					this.premiumStatus = mainDoc.getInt("Status");
					if (this.pendingPremiumParticipate) {
						requestCompleteInstall();
						this.pendingPremiumParticipate = false;
					} else {
						dismissProgress();
						// commit writes synchronously, so the participated flag is stored before
						// the browser opens.
						SharedPreferences storage = context.getSharedPreferences("participateFlag", Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = storage.edit();
						editor.putBoolean(this.premiumInfo.getCampaignKey(), true);
						editor.commit();
						Intent openWebPage = new Intent(Intent.ACTION_VIEW);
						Uri uri = Uri.parse(rdu);
						openWebPage.setData(uri);
						try {
							context.startActivity(openWebPage);
						} catch (Exception e) {
							showAlert(textResources.participateErrorTitle,
									textResources.openLinkFailedMessage,
									true);
							e.printStackTrace();
						}
					}
				}

				if (!result) {
					dismissProgress();
					if ((resultCode == 999) || (resultCode == 1000))
						showAlert(textResources.participateErrorTitle, textResources.serviceUnavailableMessage, true);
					else
						showAlert(textResources.participateErrorTitle, msg, true);
				}
			}
			catch (JSONException e) {
				dismissProgress();
				showAlert(textResources.errorTitle, textResources.requestFailedMessage, false);
				e.printStackTrace();
			}
		}
		else {
			dismissProgress();
			showAlert(textResources.noticeTitle, textResources.networkError, false);
		}
	}

	/**
	 * Premium version of handleActionResponse (code 22): type 20 joins at 50 or 125, type 19
	 * completes the install at 50 and joins with the pending flag at 125, and status 0 shows 1002.
	 * A failed package check still sends the join.
	 */
	private void handlePremiumActionResponse(RequestResult rs) {
		if ((rs != null) && (rs.isSuccess())) {
			if (this.premiumType == 20) {
				if (this.premiumStatus == 0) {
					dismissProgress();
					showErrorByCode(1002);
				} else if ((this.premiumStatus == 50) || (this.premiumStatus == 125)) {
					this.networkRequester.request(21, this.joinUrl,
							this.premiumAuthKey, this);
				}
			} else if (this.premiumType == 19) {
				if (this.premiumStatus == 0) {
					dismissProgress();
					showErrorByCode(1002);
				} else if (this.premiumStatus == 50) {
					requestCompleteInstall();
				} else if (this.premiumStatus == 125) {
					this.pendingPremiumParticipate = true;
					this.networkRequester.request(21, this.joinUrl,
							this.premiumAuthKey, this);
				}
			}
		} else {
			dismissProgress();
			this.networkRequester.request(21, this.joinUrl,
					this.premiumAuthKey, this);
		}
	}

	/**
	 * Handles a daily-retention completion (code 23). On success it updates the matching premium
	 * campaign's day count and reward totals by a case-insensitive key match, then refreshes the
	 * tracker. The counter is decremented and the adapter notified even after errors, so the
	 * progress dialog closes once every reply is in.
	 */
	private void handleDailyRetentionResponse(RequestResult rs) {
		try{
			if (rs != null && rs.hasError()) {
				showAlert(textResources.errorTitle, textResources.requestFailedMessage, false);
			} else if (rs != null && rs.getResult().length() > 0) {
				try {
					logger.log(logTag, "return string = " + rs.getResult(), APLogger.INFO);
					JSONObject mainDoc = new JSONObject(rs.getResult());
					boolean result = mainDoc.getBoolean("Result");					
					int completedDay = mainDoc.getInt("CompletedDay");
					String mainCampaignKey = mainDoc.getString("MainCampaignKey");
					String totalRewarded = mainDoc.getString("TotalRewarded");
					String todayRewarded = mainDoc.getString("TodayRewarded");			

					if(result){
						if(mainCampaignKey != null) {
							try{
								for (int i = 0; i < this.premiumCampaigns.size(); i++) {
									String mckey = (((OfferItem)this.premiumCampaigns.get(i)).getCampaignKey());
									if(mckey != null && mckey.equalsIgnoreCase(mainCampaignKey)){
										((OfferItem)this.premiumCampaigns.get(i)).setCompletedDay(completedDay);
										((OfferItem)this.premiumCampaigns.get(i)).setTodayRewarded(todayRewarded);
										((OfferItem)this.premiumCampaigns.get(i)).setTotalRewarded(totalRewarded);
										((OfferItem)this.premiumCampaigns.get(i)).setRewardPending(false);	
										break;
									}
								}		
							}catch (Exception e){}
						}
						if (adManager != null) {
							adManager.refresh();
						}
					}
				} catch (JSONException e) {					
					e.printStackTrace();
				}
			}
		}catch(Exception ee){}
		
		pendingPremiumRequests--;
		if(pendingPremiumRequests < 1){
			dismissProgress();
		}

		if(premiumAdapter != null){
			premiumAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Routes each reply by the request code it was sent with; codes without a case are ignored.
	 */
	@Override
	public void onNetResponseListener(int requestCode, RequestResult rs) {
		switch (requestCode) {
		case 0:
			handleStatusResponse(rs);
			break;
		case 1:
			handleParticipateResponse(rs);
			break;
		case 2:
			handleActionResponse(rs);
			break;
		case 3:
			handleCompleteResponse(rs);
			break;
		case 4:
			handleSnsResponse(rs);
			break;
		case 5:
			handleFavoriteResponse(rs);
			break;
		case 6:
			handleRewardResponse(rs);
			break;
		case 7:
			handleCheckParticipateResponse(rs);
			break;
		case 8:
			handlePurchaseCheckResponse(rs);
			break;
		case 11:
			handleOfferListResponse(rs);
			break;
		case 12:
			handleSnsListResponse(rs);
			break;
		case 13:
			handleHostDetailResponse(rs);
			break;
		case 15:
			handleVideoInfoResponse(rs);
			break;
		case 18:
			handlePremiumListResponse(rs);
			break;
		case 20:
			handlePremiumInfoResponse(rs);
			break;
		case 21:
			handlePremiumParticipateResponse(rs);
			break;
		case 22:
			handlePremiumActionResponse(rs);
			break;
		case 23:
			handleDailyRetentionResponse(rs);
			break;
		default:
			break;
		}
	}

	/**
	 * Called from the list thread; the work is posted to the main looper because the follow-up
	 * touches views.
	 */
	@Override
	public void onCallback(int totalCount, int newCount) {		
		Handler mainHandler = new Handler(Looper.getMainLooper());		
		mainHandler.post(new OfferListLoadedRunnable(this, totalCount, newCount));		
	}

	/**
	 * Fills the three detail strings from a JSON object, using empty strings for null, empty, the
	 * literal "null" or unparsable input. favoriteKey and redirectOverride are then always
	 * refreshed from campaignInfo.
	 */
	private void parseCampaignDetail(String str) {
		try {
			if ((str != null) && (str.length() > 0)) {
				if (str.equalsIgnoreCase("null")) {
					campaignDescription = "";
					participationStep = "";
					rewardCondition = "";
				} else {
					JSONObject descObj = new JSONObject(str);
					campaignDescription = descObj.getString("CampaignDescription");
					participationStep = descObj.getString("ParticipationStep");
					rewardCondition = descObj.getString("RewardCondition");
				}
			} else {
				campaignDescription = "";
				participationStep = "";
				rewardCondition = "";
			}
		} catch (Exception e) {
			e.printStackTrace();
			campaignDescription = "";
			participationStep = "";
			rewardCondition = "";
		}
		favoriteKey = campaignInfo.getFavoriteKey();
		redirectOverride = campaignInfo.getRedirectUrl();
	}

	/**
	 * Opens the URL with any handling app; failures such as no matching app are ignored.
	 */
	private void openUrl(String url) {
		try{
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
			context.startActivity(intent);
		}catch(Exception e){}
	}

	/**
	 * ACTION_SENDTO with a mailto URI asks for a mail app; the body text goes in EXTRA_TEXT.
	 * Failures such as no mail app are ignored.
	 */
	private void sendMail(String address) {
		try{
			Intent i = new Intent(Intent.ACTION_SENDTO);
			i.setType("text/plain");
			i.putExtra(Intent.EXTRA_TEXT, textResources.mailBody);
			i.setData(Uri.parse("mailto:"+address));
			context.startActivity(i);
		}catch(Exception e){
			
		}
	}
}
