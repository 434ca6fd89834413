/*
 * Builds and runs a tabbed offerwall screen inside a FrameLayout. A constructor stores the context
 * and the placement's ad spot, initOfferwallLayout builds every view and drawable, and resume then
 * fills the offers list, either from pages the ad spot already holds (initPageLoad) or by sending
 * a page request. Every server call goes through requestManager.request with a numeric id and this
 * class as listener, and onResponse sends each answer to a handle method chosen by that id.
 * Participation is a chain across these handlers: a click sends request 2, and the handler picks
 * requests 3, 4, 10, 11, 12 or 18, a dialog or an intent from campaignType and campaignStatus.
 * Those two values, selectedCampaign, authKey and campaignKey are shared fields that each step
 * reads and overwrites, so at most one flow can run at a time. One progress dialog and one alert
 * dialog are held in fields, and each is dismissed before it is replaced.
 */
package com.igaworks.adpopcorn.v2.offerwall.layout;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.text.Spanned;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;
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
import android.widget.ViewFlipper;

import com.igaworks.adpopcorn.pluslock.IgawPlusLock;
import com.igaworks.adpopcorn.pluslock.dialog.PlusLockUseGuideDialog;
import com.igaworks.adpopcorn.pluslock.model.ResultModel;
import com.igaworks.adpopcorn.pluslock.model.RewardHistoryModel;
import com.igaworks.adpopcorn.pluslock.net.IPlusLockResultCallback;
import com.igaworks.adpopcorn.pluslock.net.IPlusLockRewardHistoryCallback;
import com.igaworks.adpopcorn.v2.activity.ApOfferWallActivity;
import com.igaworks.adpopcorn.v2.activity.ApVideoAdActivity;
import com.igaworks.adpopcorn.v2.common.APDisplayUtils;
import com.igaworks.adpopcorn.v2.common.APDownloader;
import com.igaworks.adpopcorn.v2.common.APResourceManager;
import com.igaworks.adpopcorn.v2.common.ApConfig;
import com.igaworks.adpopcorn.v2.common.ApImageLoader;
import com.igaworks.adpopcorn.v2.common.ApPreferences;
import com.igaworks.adpopcorn.v2.common.ApUtils;
import com.igaworks.adpopcorn.v2.common.DebugLog;
import com.igaworks.adpopcorn.v2.core.IgawAdSpot;
import com.igaworks.adpopcorn.v2.core.ResponseParser;
import com.igaworks.adpopcorn.v2.core.SessionManager;
import com.igaworks.adpopcorn.v2.dialog.DialogThemes;
import com.igaworks.adpopcorn.v2.dialog.ListDialog;
import com.igaworks.adpopcorn.v2.dialog.LoadingDialog;
import com.igaworks.adpopcorn.v2.dialog.MessageDialog;
import com.igaworks.adpopcorn.v2.model.ApResult;
import com.igaworks.adpopcorn.v2.model.CampaignPage;
import com.igaworks.adpopcorn.v2.model.VideoAdInfo;
import com.igaworks.adpopcorn.v2.network.RequestManager;
import com.igaworks.adpopcorn.v2.network.ResponseListener;
import com.igaworks.adpopcorn.v2.network.ServerConfig;
import com.igaworks.adpopcorn.v2.offerwall.dialog.BannerPopupDialog;
import com.igaworks.adpopcorn.v2.offerwall.dialog.OfferDetailDialog;
import com.igaworks.adpopcorn.v2.offerwall.list.BannerCampaignAdapter;
import com.igaworks.adpopcorn.v2.offerwall.list.GridOfferAdapter;
import com.igaworks.adpopcorn.v2.offerwall.list.OfferActionAdapter;
import com.igaworks.adpopcorn.v2.offerwall.list.OfferListAdapter;
import com.igaworks.adpopcorn.v2.offerwall.list.PremiumCampaignAdapter;
import com.igaworks.adpopcorn.v2.offerwall.model.BannerCampaign;
import com.igaworks.adpopcorn.v2.offerwall.model.BannerPopup;
import com.igaworks.adpopcorn.v2.offerwall.model.FaqItem;
import com.igaworks.adpopcorn.v2.offerwall.model.OfferItem;
import com.igaworks.adpopcorn.v2.offerwall.model.OfferSummary;
import com.igaworks.adpopcorn.v2.offerwall.model.PremiumCampaign;
import com.igaworks.adpopcorn.v2.offerwall.parser.BannerCampaignParser;
import com.igaworks.adpopcorn.v2.offerwall.parser.BannerPopupParser;
import com.igaworks.adpopcorn.v2.offerwall.parser.PremiumCampaignParser;
import com.igaworks.adpopcorn.v2.offerwall.view.HeaderGridView;
import com.igaworks.adpopcorn.v2.style.AdPOPcornStyler;
import com.igaworks.dao.IgawSignatureManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApOfferWallLayout extends FrameLayout implements ResponseListener {
	
	/**
	 * Tag passed to DebugLog for every debug line this class writes.
	 */
	private final String logTag = "ApOfferWallLayout";

	/* main layout */
	private FrameLayout rootLayout;
	/**
	 * Frame that stacks the tab pages on top of each other; selectTab only toggles their
	 * visibility, and the lazily created test-mode label is added here as well.
	 */
	private FrameLayout contentLayout;
	private LinearLayout mainLayout;
	/**
	 * Holds the offers tab in both orientations: the two-column offerGridView in landscape and
	 * offersListView otherwise.
	 */
	private LinearLayout landscapeListLayout;
	/**
	 * Page of the history tab (selectTab index 3). handleCampaignListResponse empties it and
	 * re-adds the history list on each response.
	 */
	private LinearLayout shortcutLayout;
	/**
	 * Page of the banner-campaign tab (selectTab index 2), rebuilt by handleBannerResponse.
	 */
	private LinearLayout campaignLayout;
	/**
	 * Page of the premium tab (selectTab index 1), rebuilt by handlePremiumList.
	 */
	private LinearLayout premiumPageLayout;
	/**
	 * Only page built when adType is not 1; it holds premiumGridLayoutView, and the tab bar is not
	 * created in that mode.
	 */
	private LinearLayout gridLayout;
	/**
	 * Created on first use by updateTestModeLabel and reused after that.
	 */
	private TextView testModeLabel;
	
	/* resources */
	private Context context;
	/**
	 * Usable width in pixels: display width minus the styler's left and right padding, worked out
	 * in initializeSettings and passed to the adapters.
	 */
	private int screenWidth;	
	/**
	 * Ratio from APDisplayUtils that turns the design's pixel sizes into device pixels; for
	 * example, a widthScale of 1.5 turns the 8.0 corner radius into 12.
	 */
	private double widthScale;
	private double heightScale;
	/**
	 * Holds every user-facing string and label this screen shows; it is set up in
	 * initializeSettings before any view is built.
	 */
	private ApConfig textResources;
	private OfferListAdapter offerAdapter;
	/**
	 * Unfiltered campaign list read from the ad spot; campaignList is the filtered copy that the
	 * adapter shows.
	 */
	private List offerList;
	/**
	 * Backing list shared with offerAdapter. filterCampaigns empties and refills this same
	 * instance, so the adapter only needs notifyDataSetChanged.
	 */
	private ArrayList campaignList;
	/**
	 * Scratch list filled by filterCampaigns with completed items, so they can be appended after
	 * all open ones.
	 */
	private ArrayList completedCampaigns;
	/**
	 * Every banner-type item of the current list, in order. The header flipper rotates through
	 * these.
	 */
	private ArrayList bannerCampaigns;
	/**
	 * First banner item, or null when the list has none. A non-null value shows the header and
	 * adds one to the offers tab count.
	 */
	private OfferItem bannerCampaign;
	/**
	 * In landscape, up to two items taken off the front of campaignList and shown as header cells
	 * instead of grid cells.
	 */
	private ArrayList landscapeBannerCampaigns;
	/**
	 * Banner-tab entries parsed from the request 7 response. The field is replaced by each
	 * response, not updated in place.
	 */
	private ArrayList bannerCampaignList;
	private ListView bannerListView;
	private ListView historyListView;
	private ListView offersListView;
	private ListView premiumListView;
	private HeaderGridView offerGridView;
	private BannerCampaignAdapter bannerAdapter;
	private BannerCampaign selectedBanner;
	private OfferActionAdapter participatedAdapter;
	/**
	 * History entries parsed from the request 6 response. The adapter is built on this instance,
	 * so parseCompletedCampaigns clears and refills it rather than replacing it.
	 */
	private List participatedList = new ArrayList();	
	private PremiumCampaignAdapter premiumAdapter;
	private ArrayList premiumCampaigns;
	/**
	 * Number of gauge requests (id 16) still waiting for an answer. The progress dialog stays open
	 * until handleGaugeResult brings this below 1.
	 */
	private int pendingRequestCount = 0;
	/**
	 * Menu entries built by showFaqMenu, in the same order as the names in the list dialog, so a
	 * tapped position indexes this list directly.
	 */
	private ArrayList faqItems;

	/* variables */
	private SessionManager sessionManager;	
	/**
	 * Value of "Auth" from the latest participation response. It is sent with requests 3 and 4 and
	 * is used in the completion sign.
	 */
	private String authKey;
	/**
	 * Key of the campaign being joined. It is used for tracking, for the participateFlag
	 * preference entries and as the sign input.
	 */
	private String campaignKey;
	/**
	 * Auth key of the tapped offer, sent as authKey in request 2.
	 */
	private String campaignId;
	private String packageName;
	/**
	 * SNS user number taken from the request 10 response, then used by requests 11 and 12 and in
	 * the favorite sign.
	 */
	private String snsUserNo;
	private String premiumAuthKey;
	/**
	 * Starts as an empty OfferItem so that handlers which read it before any tap do not hit null.
	 */
	private OfferItem selectedCampaign = new OfferItem();
	private PremiumCampaign selectedPremiumCampaign = new PremiumCampaign();
	private Dialog campaignDialog;
	/**
	 * Keys already placed by filterCampaigns during the current rebuild; markShown uses it to drop
	 * duplicates.
	 */
	private HashMap shownCampaignKeys = new HashMap();
	/**
	 * Numeric campaign type of the tapped offer; the participation handlers pick their branch from
	 * it.
	 */
	private int campaignType;
	/**
	 * Status from the latest participation response. The handlers compare it with 0, 50 and 125.
	 */
	private int campaignStatus;
	private int premiumStatus;
	private int premiumType;
	/**
	 * Set true when handleParticipateResult sends request 10 itself for types 3 to 5.
	 * handleParticipateCallback then opens the redirect link instead of asking for SNS services
	 * again.
	 */
	private boolean snsFlow = false;
	/**
	 * Set when status 125 sends request 3 first. The next request 3 answer then completes through
	 * requestAuthSign instead of opening a link.
	 */
	private boolean pendingParticipate = false;
	private boolean pendingPremiumParticipate = false;
	/**
	 * Names for the three status codes that the handlers compare as plain literals 0, 50 and 125.
	 */
	private final int statusInitial = 0;
	private final int statusPending = 50;
	private final int statusRetry = 125;
	/**
	 * The next three fields are filled from the campaign's JSON info by applyCampaignInfo, and
	 * reset to empty when that info is missing or cannot be parsed.
	 */
	private String campaignDescription = "";
	private String participationStep = "";
	private String rewardCondition = "";
	private String favoriteKey = "";
	private String redirectUrl = "";
	private RequestManager requestManager;
	private boolean isOfferTabSelected;
	/**
	 * Gate for the scroll listener. It is cleared while a page request is in flight and set again
	 * when a page is loaded, so one scroll does not send duplicate requests.
	 */
	private boolean canLoadMore;
	/**
	 * True once the banner tab has received a non-empty list, so later taps on that tab do not ask
	 * again.
	 */
	private boolean hasLoadedPage;
	/**
	 * True once the premium list has loaded, so later taps on the premium tab do not ask again.
	 */
	private boolean premiumLoaded;
	private boolean reachedLastPage;
	/**
	 * Set when a page comes back empty or the network is missing; it stops further scroll loading
	 * until initializeSettings runs again.
	 */
	private boolean listExhausted;
	/**
	 * One-based index of the next page to request. loadCampaignPage increments it after each page
	 * it shows.
	 */
	private int pageIndex;
	
	/**
	 * Holds the cached campaign pages and tab settings for this placement. Only the constructor
	 * that takes a placement key sets it.
	 */
	private IgawAdSpot adSpot;
	
	/* plus lock */
	private boolean plusLockIntegrated = false;
	private boolean lockScreenActive = false;
	private ImageView lockSwitchView;
	private TextView lockStatusLabel;
	
	/* tab bar */
	private TextView offersTab;
	private TextView offersCountLabel;
	private TextView premiumTab;
	private TextView historyTab;
	private LinearLayout participatedTab;
	private ImageView newBadge; 
	private ImageView moreBadge;
	/**
	 * Shared tab backgrounds built once in initializeSettings; selectTab and loadCampaignPage swap
	 * them between tabs to show the selection.
	 */
	private GradientDrawable tabRoundedBackground;
	private GradientDrawable tabSelectedBackground;
	private GradientDrawable tabUnselectedStartBackground;
	private GradientDrawable tabSelectedEndBackground;
	private GradientDrawable tabPlainBackground;
	private LayerDrawable tabLayerBackground;
	private LayerDrawable tabLayerAltBackground;
	/**
	 * selectTab takes its own indices (0 offers, 1 premium, 2 banner, 3 history), not these
	 * values.
	 */
	private final int tabIdOffers = 0;
	private final int tabIdParticipated = 1;
	private final int tabIdPremium = 2;
	private final int tabIdHistory = 3;
	/**
	 * Starts at 3 and steps down only in the chain history, banner, premium. For example, all
	 * three hidden gives 0, only history hidden gives 2, and a visible history tab keeps 3.
	 * Background choices and the tab bar's visibility depend on it.
	 */
	private int visibleTabCount = 0;
	/**
	 * While true, tab taps switch pages without sending any request.
	 */
	private boolean tabRequestsDisabled = false;
	
	/* header */
	private BannerHeaderView headerView;
	/**
	 * Portrait header container; in landscape it is also looked up, but landscapeHeaderLayout is
	 * the one shown or hidden.
	 */
	private FrameLayout headerFrame;
	private LinearLayout landscapeHeaderLayout;
	/**
	 * Rotates one ImageView per banner; advanceBanner calls showNext every five seconds.
	 */
	private ViewFlipper bannerFlipper;
	private GradientDrawable circleBackground;
	private GradientDrawable badgeBackground;
	
	/* popup */
	private Dialog premiumDialog;
	
	/* grid view */
	private HeaderGridView participatedGridView;
	private HeaderGridView landscapeBannerGrid;
	private HeaderGridView premiumGridView;
	
	/* plus lock - reward */
	private RewardHeaderView rewardHeaderView;
	private int rewardGauge = 0;
	private String rewardUnit = "";
	private String rewardPoint = ""; 
	private boolean hasGauge;
	private TextView rewardPointLabel;
	private TextView rewardUnitLabel;
	private TextView rewardGaugeLabel;
	private ProgressBar rewardProgressBar;
	
	/**
	 * Value that isLandscapeMode returns when asked not to read the device configuration, which
	 * most callers here do. Layout choices therefore follow this flag.
	 */
	private boolean landscapeOverride;
	/**
	 * Read from the participation response; when true, confirming the detail dialog asks for one
	 * more confirmation first.
	 */
	private boolean isOverseaOffer;
	/**
	 * Theme color as a "#AARRGGBB" string, parsed wherever a view needs the theme color.
	 */
	private String themeColorHex;
	private String themeTextColorHex;
	private int themeColorInt;
	
	/* dialog */
	private int dialogStyle=0;
	/**
	 * The one open message dialog. Every show path calls dismissAlertDialog first, so at most one
	 * such dialog is open.
	 */
	private MessageDialog alertDialog;
	private MessageDialog lockDialog;
	private LoadingDialog progressDialog;
	/**
	 * Cleared by closeSlideMenu; onBackPressed uses it to decide whether back was consumed.
	 */
	private boolean slideMenuOpen=false;
	/**
	 * Set from useFooter. When true, lists get footer bars, the root touch handler is not
	 * installed, and the close paths leave the activity running.
	 */
	private boolean hasFooter=false;
	private boolean hideCloseButton=false;
	/**
	 * Full-screen overlay above mainLayout; closeSlideMenu fades its background and hides it at
	 * the end.
	 */
	private LinearLayout overlayLayout; 
	/**
	 * The loading-more row from LoadMoreView (id 0), shown and hidden by setLoadingHidden.
	 */
	private LinearLayout guideLayout;
	private final int progressMax=500;
	private ListDialog listDialog;
	private TabBarView tabBarView;
	private final String plusLockClassName = "com.igaworks.adpopcorn.pluslock.IgawPlusLock";
	private final String sktPackageName="com.skt.skaf.A000Z00040";
	/**
	 * 1 selects the tabbed list layout; any other value selects the single grid with deep links.
	 * It must be set before initOfferwallLayout, since buildLayout branches on it.
	 */
	private int adType = 1;
	private String placementKey;
	/**
	 * False until the first resume or footer init. After that, resume reloads page 1 from the
	 * server instead of reading the cached pages.
	 */
	private boolean initialized = false;
	/**
	 * Grid used when adType is not 1, with 3 columns in portrait and 6 in landscape.
	 */
	private HeaderGridView premiumGridLayoutView;
	private GridOfferAdapter premiumCampaignAdapter;
	private ApImageLoader imageLoader;

	/**
	 * Keeps the context for later use; it must be an Activity, because initialization casts it.
	 */
	public ApOfferWallLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	
	/**
	 * Fills the parent, but leaves adSpot null, so the page-loading paths need the placement-key
	 * constructor.
	 */
	public ApOfferWallLayout(Context context) {
		super(context);
		this.context = context;
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * Looks up the placement's ad spot at construction, so initPageLoad can read its cached pages.
	 */
	public ApOfferWallLayout(Context context, String placementKey) {
		super(context);
		this.context = context;
		this.placementKey = placementKey; 
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		this.adSpot = SessionManager.getAdSpot(context, placementKey);
	} 

	/**
	 * Must be called before initOfferwallLayout, because buildLayout and the adapters read this
	 * flag through isLandscapeMode.
	 */
	public void setApOfferWallOrientation(boolean landscape){
		this.landscapeOverride=landscape;
	}
 
	/**
	 * initializeSettings resets initialized to false, so it is set again here only for the footer
	 * mode; the first resume in that mode then sends a page request instead of using the cached
	 * pages.
	 */
	public void initOfferwallLayout(boolean useFooter, boolean hideCloseButton) {
		this.hasFooter = useFooter;
		this.hideCloseButton = hideCloseButton;
		initializeOfferWall();
		
		if(useFooter) {
			initialized = true;
		}
	}
	 
	/**
	 * With orientationSupported false this returns the stored override; with true it reads the
	 * activity's current configuration, which needs the context to be an Activity.
	 */
	public boolean isLandscapeMode(Context context,boolean orientationSupported){
		boolean ret=false;
		if(!orientationSupported){
			return landscapeOverride;
		} else {			
			Configuration config = ((Activity)context).getResources().getConfiguration();
			if(config != null && config.orientation == Configuration.ORIENTATION_LANDSCAPE)
				ret = true;						
			return ret;
		}		
	}
	
	public void setAdType( int adType ) {
		this.adType = adType;
	}

	/**
	 * Closes the hosting offerwall activity only when it is running and this view is not in footer
	 * mode.
	 */
	private void finishOfferWallActivity() {
		if(!hasFooter && ApOfferWallActivity.apOfferwallActivity != null) {
			ApOfferWallActivity.apOfferwallActivity.finish();
		}
	}

	/**
	 * Runs three cases. Without the accounts permission it asks for it or explains it. Otherwise,
	 * on an offers-type tab with no banner popup open, it loads the first page. Every run that
	 * gets that far ends by setting initialized.
	 */
	public void resume() {		
		try {

			if(hasAccountPermission() == false) {
				try {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
						ApPreferences prefController = ApPreferences.getInstance();
						// Remembers across launches that the permission was asked once, so the
						// system prompt is shown only one time.
						boolean hasAlreadyAskPermission = prefController.getBoolean(context, "asked_get_account_permission",false);					
						Activity activity = (Activity) context;
						
						// The first denial with a rationale available, and a first ask with none,
						// both send the system request; only later visits show the settings dialog
						// below.
						if(hasAlreadyAskPermission == false && activity.shouldShowRequestPermissionRationale(Manifest.permission.GET_ACCOUNTS)) {
							DebugLog.log(context, logTag, "shouldShowRequestPermissionRationale : true", Log.DEBUG);
							
							prefController.putBoolean(context, "asked_get_account_permission", true);

							activity.requestPermissions(new String[] { Manifest.permission.GET_ACCOUNTS }, 0);								
						} else {
							DebugLog.log(context, logTag, "shouldShowRequestPermissionRationale : false", Log.DEBUG);
							
							if(hasAlreadyAskPermission == false){
								activity.requestPermissions(new String[] { Manifest.permission.GET_ACCOUNTS }, 0);
								prefController.putBoolean(context, "asked_get_account_permission", true);
							}else{
								// Once asked before, a blocking two-button dialog either opens the
								// permission help page or closes the offerwall.
								dismissAlertDialog();
								
								String title = textResources.permissionTitle;
								String message = textResources.permissionMessage;										
								String buttonText = textResources.permissionSettingText;
								String okTitle = textResources.okText;				
								
								alertDialog = new MessageDialog(context,dialogStyle,title, message, buttonText, new View.OnClickListener() {				
									
									@Override
									public void onClick(View v) {
										dismissAlertDialog();

										openUrl("https://docs.offerwall.example/how-to-set-permission.html");									
									}
								}, okTitle, new View.OnClickListener() {						
									@Override
									public void onClick(View v) {
										dismissAlertDialog();
										finishOfferWallActivity();
									}
								}, isLandscapeMode(context,false), null);
								
								alertDialog.setCancelable(false);
								alertDialog.show();
							}
						}
					} else {
						Log.e("OFFERWALL_QA","No Permission : GET_ACCOUNT");
					}
				} catch (Exception e) {}
			
			} else if (isOfferTabSelected && (premiumDialog == null || !premiumDialog.isShowing())) {
				if(initialized) {
					// Paging starts again from page 1 before request 0, whose answer
					// handleCampaignList stores as page 1 of the ad spot.
					pageIndex=1;
					canLoadMore=false;
					reachedLastPage=false;
					
					showProgressDialog(textResources.loadingLabel, false);
					
					Map<String,String> fields = new HashMap<String,String>();
					fields.put("placement_key", placementKey);
					// All request fields are strings, so the page index and ad type are converted
					// first.
					fields.put("page_idx", new StringBuilder(String.valueOf(pageIndex)).toString());
					fields.put("participated_ckey", ApPreferences.getInstance().getParticipatedCampaignKeys(context));
					fields.put("ad_type", new StringBuilder(String.valueOf(adType)).toString());
					fields.put("contents_type", "1");
					fields.put("is_mih", "true");
					requestManager.request(0, fields, true, this);						
				} else {
					// First visit: builds the list from the pages the ad spot already holds,
					// without a request.
					initPageLoad();
				}
			}
			
			initialized = true;
			
		} catch (Exception e) {
			e.printStackTrace();
			dismissProgressDialog();
		}
	}
	
	/**
	 * Returns false after closing an open slide menu, meaning back was consumed; returns true when
	 * nothing was open.
	 */
	public boolean onBackPressed() {
		boolean hasMenu = true; 
		if(slideMenuOpen) {
			closeSlideMenu();
			hasMenu = false;
		}
		return hasMenu;
	}

	/**
	 * Resets paging and draws page 1 from the ad spot. Since reachedLastPage was just cleared, the
	 * check only compares page 1 with the total page count; for example, a total of 0 hides the
	 * loading row and loads nothing.
	 */
	private void initPageLoad(){
		canLoadMore=false;
		hasLoadedPage=false;
		premiumLoaded=false;
		reachedLastPage=false;
		pageIndex=1;
		if(!reachedLastPage && pageIndex<=adSpot.getTotalPageCount()){
			if(adType == 1 ) {
				loadCampaignPage();
			} else {
				loadGridPage();
			}
		} else {
			setLoadingHidden(true);
		}
	}
	
	/**
	 * Shows the current ad-spot page: it picks visible tabs and their backgrounds, records the
	 * completed keys, refreshes the list and moves pageIndex on. An empty list instead ends
	 * paging, with an alert when it is the first page.
	 */
	private void loadCampaignPage() {
		offerList = adSpot.getCampaignList();
		canLoadMore=true;
		
		if(adSpot != null && offerList != null && offerList.size() > 0) {
		
			// Counts the enabled banner and premium tabs; the "more" badge needs both.
			int badgeCount = 0;
			visibleTabCount = 3;
			
			// Tabs are hidden in the chain history, banner, premium, and visibleTabCount steps
			// down only along that chain.
			if(adSpot != null && adSpot.isHistoryTabEnabled()){
				historyTab.setVisibility(View.VISIBLE);
			}else{
				historyTab.setVisibility(View.GONE);
				visibleTabCount = 2;
			}
			
			if(adSpot != null && adSpot.isBannerTabEnabled()){
				participatedTab.setVisibility(View.VISIBLE);
				badgeCount++;
			}else{
				participatedTab.setVisibility(View.GONE);
				if(visibleTabCount == 2) visibleTabCount = 1;
			}
			
			if(adSpot != null && adSpot.isPremiumTabEnabled()){
				premiumTab.setVisibility(View.VISIBLE);
				badgeCount++;
			}else{
				premiumTab.setVisibility(View.GONE);
				if(visibleTabCount == 1) visibleTabCount = 0;
			}
			
			// Corner radius in device pixels; for example, widthScale 1.0 gives 8.
			int round = (int)(8.0*widthScale);
			
			// Radii go in pairs per corner, clockwise from top-left. With no other tab the offers
			// tab is rounded on all four corners; otherwise only on its left side.
			if(visibleTabCount == 0) {
				tabRoundedBackground.setCornerRadii(new float[] {
						round,round,round,round,round,round,round,round});
			} else {
				tabRoundedBackground.setCornerRadii(new float[] {
						round,round,
						0,0,
						0,0,
						round,round});
				
				// The premium tab becomes the rounded right end when it is the last tab in the
				// chain; otherwise it gets the layered middle background.
				if(visibleTabCount == 1){
					premiumTab.setBackgroundDrawable(tabPlainBackground);
				} else {
					premiumTab.setBackgroundDrawable(tabLayerAltBackground);
				}						
				if(visibleTabCount == 2){
					participatedTab.setBackgroundDrawable(tabPlainBackground);
				} else {
					participatedTab.setBackgroundDrawable(tabLayerBackground);
				}
			}
			
			// The badge shows only when both banner and premium are enabled and all three extra
			// tabs count as visible.
			if(badgeCount <2 ){
				moreBadge.setVisibility(View.GONE);				
			} else {
				if(visibleTabCount == 3){
					moreBadge.setVisibility(View.VISIBLE);
				} else {
					moreBadge.setVisibility(View.GONE);
				}
			}
			
			if(visibleTabCount == 0) {
				tabBarView.setVisibility(View.GONE);
			} else {
				tabBarView.setVisibility(View.VISIBLE);
			}
			
			// Marks the last page so the scroll listener stops asking for more.
			if(pageIndex >= adSpot.getTotalPageCount()){
				reachedLastPage=true;
			}
			
			updateTestModeLabel(true);

			ApPreferences.getInstance().saveCompletedCampaign(context, adSpot.getCompletedCampaignKeys());
			
			// Result code 500 makes refreshCampaigns pass true to showEmptyState, which picks the
			// alternative empty message.
			if(adSpot.getResultCode() == 500){
				refreshCampaigns(true);
			} else {
				refreshCampaigns(false);
			}
			
			// The next scroll load requests this new index.
			pageIndex++;
		} else {
			// An empty first page shows an alert whose button closes the offerwall; an empty later
			// page only hides the loading row.
			if(pageIndex == 1){
				showAlertDialog(textResources.noCampaignsMessage, textResources.okText,true);	
			}else{
				// Posted to the main thread's queue so the row is hidden after the current layout
				// or scroll pass.
				new Handler().post(new Runnable() {
					
					@Override
					public void run() {
						setLoadingHidden(true);
					}
				});				
			}	
			
			listExhausted = true;		
			dismissProgressDialog();
		}
	}

	/**
	 * Grid variant: builds the adapter on page 1 and only refreshes it on later pages.
	 */
	private void loadGridPage() {
		
		offerList = adSpot.getCampaignList();
		canLoadMore=true;
		reachedLastPage=false;
		
		if(adSpot != null && offerList != null && offerList.size() > 0) {
			
			updateTestModeLabel(true);
			
			if(pageIndex == 1) {
				premiumCampaignAdapter = new GridOfferAdapter(context, screenWidth, offerList, isLandscapeMode(context,false));
				premiumGridLayoutView.setAdapter(premiumCampaignAdapter);
			}
			
			if(premiumCampaignAdapter != null)
				premiumCampaignAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * The order is required: settings compute the scales, colors and strings that the styler and
	 * buildLayout read. Exceptions are swallowed, so a failure leaves the view partly built.
	 */
	private void initializeOfferWall(){
		try{		
			
			initializeSettings();
			AdPOPcornStyler.initCustomDesign(context);			
			buildLayout();
			
		}catch(Exception e){
	
		}
	}
	
	/**
	 * Resets all paging and menu state and builds the shared drawables; the context must be an
	 * Activity, because of the casts here.
	 */
	private void initializeSettings(){
		
		sessionManager = SessionManager.getInstance((Activity)context, false);
		APDownloader.setContext(context);
		textResources = ApConfig.getInstance(context);
		textResources.init(context);
		pageIndex=1;
		isOfferTabSelected=true;
		reachedLastPage=false;
		isOverseaOffer=false;
		listExhausted=false;
		slideMenuOpen=false;
		lockScreenActive=false;
		hasGauge=false;
		initialized=false;
		
		campaignList = new ArrayList();
		completedCampaigns = new ArrayList();
		bannerCampaigns = new ArrayList();
		bannerCampaign = new OfferItem();
		landscapeBannerCampaigns = new ArrayList();
		bannerCampaignList = new ArrayList();
		screenWidth = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
		setPadding(AdPOPcornStyler.offerwall.leftPadding, AdPOPcornStyler.offerwall.topPadding, AdPOPcornStyler.offerwall.rightPadding, AdPOPcornStyler.offerwall.bottomPadding);
		// Paddings come from the styler; for example, a 1080-pixel display with 20 on each side
		// leaves 1040.
		screenWidth = screenWidth - AdPOPcornStyler.offerwall.leftPadding - AdPOPcornStyler.offerwall.rightPadding;
		
		// Kept across re-initialization, so the same request manager serves every call.
		if(requestManager==null){
			requestManager = new RequestManager(context);
		}

		// A custom theme color is printed as eight hex digits with its alpha; for example,
		// 0xFF336699 becomes "#ff336699".
		if(AdPOPcornStyler.themeStyle.themeColor!=AdPOPcornStyler.themeStyle.DEFAULT_THEME){
			themeColorHex = String.format("#%08x", AdPOPcornStyler.themeStyle.themeColor);
			themeColorInt=AdPOPcornStyler.themeStyle.themeColor;
			themeTextColorHex = themeColorHex;
		}else{
			themeColorHex = "#ff49bb6d";
			themeColorInt = -11945107;
			themeTextColorHex = "#207552";
		}
		
		dialogStyle = DialogThemes.getThemeResId(context);
		
		// Scales must be set up before any pixel size below is computed.
		APDisplayUtils.initScale((Activity)context);
		widthScale = APDisplayUtils.getWidthScale();
		heightScale = APDisplayUtils.getHeightScale();
		
		this.imageLoader = ApImageLoader.getInstance();
		
		int round = (int)(8.0*widthScale);
		
		// White tab with rounded left corners, used for the offers tab when it is selected.
		tabRoundedBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {Color.WHITE,Color.WHITE});
		tabRoundedBackground.setShape(GradientDrawable.RECTANGLE);
		tabRoundedBackground.setCornerRadii(new float[] {
				round,round,
				0.0F,0.0F,
				0.0F,0.0F,
				round,round
		});
		tabRoundedBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		tabRoundedBackground.setStroke(2, Color.parseColor("#ffffff"));
		
		// White tab with square corners, used for premium or banner when selected and not the last
		// tab.
		tabUnselectedStartBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {Color.WHITE,Color.WHITE});
		tabUnselectedStartBackground.setShape(GradientDrawable.RECTANGLE);
		tabUnselectedStartBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		tabUnselectedStartBackground.setStroke(2, Color.parseColor("#ffffff"));
		
		// White tab with rounded right corners, used for the selected tab that ends the bar.
		tabSelectedEndBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {Color.WHITE,Color.WHITE});
		tabSelectedEndBackground.setShape(GradientDrawable.RECTANGLE);
		tabSelectedEndBackground.setCornerRadii(new float[] {
				0.0F,0.0F,
				round,round,
				round,round,
				0.0F,0.0F
		});
		tabSelectedEndBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		tabSelectedEndBackground.setStroke(2, Color.parseColor("#ffffff"));
		
		// Theme-colored tab with rounded left corners, used for the offers tab when another tab is
		// selected.
		tabSelectedBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {themeColorInt,themeColorInt});
		tabSelectedBackground.setShape(GradientDrawable.RECTANGLE);
		tabSelectedBackground.setCornerRadii(new float[] {
				round,round,
				0.0F,0.0F,
				0.0F,0.0F,
				round,round
		});
		tabSelectedBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		tabSelectedBackground.setStroke(2, Color.parseColor("#ffffff"));
		
		// middle tab: white frame behind a theme-colored fill inset by 2px top and bottom
		GradientDrawable tabSelected = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {themeColorInt,themeColorInt});
		tabSelected.setShape(GradientDrawable.RECTANGLE);
		tabSelected.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		
		GradientDrawable tabUnselected = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {Color.WHITE,Color.WHITE});
		tabUnselected.setShape(GradientDrawable.RECTANGLE);
		tabUnselected.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		
		Drawable[] tabLayersDrawables = new Drawable[2];		
		tabLayersDrawables[0] = tabUnselected;
		tabLayersDrawables[1] = tabSelected;
		
		tabLayerBackground = new LayerDrawable(tabLayersDrawables);
		
		// The inset of 2 pixels top and bottom on the colored layer lets the white layer show as
		// thin lines above and below it.
		int sideInset= 0;
		int topBottomInset = 2;
		tabLayerBackground.setLayerInset(0, sideInset,sideInset,sideInset,sideInset);  
		tabLayerBackground.setLayerInset(1, sideInset,topBottomInset,sideInset,topBottomInset);
		
		// A second copy for the premium tab, because one Drawable instance on two views would
		// share its bounds and state.
		GradientDrawable tabSelectedAlt = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {themeColorInt,themeColorInt});
		tabSelectedAlt.setShape(GradientDrawable.RECTANGLE);
		tabSelectedAlt.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		
		GradientDrawable tabUnselectedAlt = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {Color.WHITE,Color.WHITE});
		tabUnselectedAlt.setShape(GradientDrawable.RECTANGLE);
		tabUnselectedAlt.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		
		Drawable[] tabLayersDrawablesAlt = new Drawable[2];		
		tabLayersDrawablesAlt[0] = tabUnselectedAlt;
		tabLayersDrawablesAlt[1] = tabSelectedAlt;
		
		tabLayerAltBackground = new LayerDrawable(tabLayersDrawablesAlt);
		
		tabLayerAltBackground.setLayerInset(0, sideInset,sideInset,sideInset,sideInset);  
		tabLayerAltBackground.setLayerInset(1, sideInset,topBottomInset,sideInset,topBottomInset);
		
		// Theme-colored tab with rounded right corners, used for the unselected tab that ends the
		// bar and for history.
		tabPlainBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {themeColorInt,themeColorInt});
		tabPlainBackground.setShape(GradientDrawable.RECTANGLE);
		tabPlainBackground.setCornerRadii(new float[] {
				0.0F,0.0F,
				round,round,
				round,round,
				0.0F,0.0F
		});
		tabPlainBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		tabPlainBackground.setStroke(2, Color.parseColor("#ffffff"));
		
		circleBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {Color.WHITE,Color.WHITE});
		circleBackground.setShape(GradientDrawable.OVAL);
		circleBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		circleBackground.setStroke(2, Color.parseColor("#ffffffff"));
		
		int RoundRadius = (int)(10.0*widthScale);
		badgeBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {Color.WHITE,Color.WHITE});
		badgeBackground.setShape(GradientDrawable.RECTANGLE);
		badgeBackground.setCornerRadii(new float[] {
				RoundRadius,RoundRadius,
				RoundRadius,RoundRadius,
				RoundRadius,RoundRadius,
				RoundRadius,RoundRadius
		});
		badgeBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		badgeBackground.setStroke(2, Color.parseColor("#ffffffff"));
		
		// The feature starts as available and is turned off if loading the class fails; catching
		// NoClassDefFoundError lets the app run without that library.
		plusLockIntegrated = true;
		
		try{
			Class.forName(plusLockClassName);
		}catch (NoClassDefFoundError | NoSuchMethodError | Exception ex){
			plusLockIntegrated = false;			
		}
		
		DebugLog.log(context,logTag, new StringBuilder("integratedPlusLock : ").append(plusLockIntegrated).toString(), Log.DEBUG);
	}
	
	/**
	 * Builds root frame → vertical main layout (title bar, tab bar, content frame) plus an
	 * overlay. adType 1 adds four stacked tab pages and the loading row, and other types a single
	 * grid; orientation then picks grids or lists.
	 */
	private void buildLayout(){
		rootLayout = new FrameLayout(context);
		rootLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	
		// Without a footer the root consumes every touch and stops its parent from intercepting
		// them.
		if(!hasFooter){
			rootLayout.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					v.getParent().requestDisallowInterceptTouchEvent(true);				
					return true;
				}
			});			
		}
		
		mainLayout = new LinearLayout(context);
		FrameLayout.LayoutParams mainParams= new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mainLayout.setLayoutParams(mainParams);
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		mainLayout.setBackgroundColor(Color.parseColor(themeColorHex));
		
		contentLayout = new FrameLayout(context);
		contentLayout.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
						
		if(adType == 1){
			landscapeListLayout = new LinearLayout(context);
			FrameLayout.LayoutParams pParams= new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);			
			landscapeListLayout.setOrientation(LinearLayout.VERTICAL);
			landscapeListLayout.setBackgroundColor(Color.parseColor("#f0f0f0"));
			landscapeListLayout.setLayoutParams(pParams);
			landscapeListLayout.setPadding((int)(30.0*widthScale), (int)(30.0*heightScale), (int)(30.0*widthScale), 0);
			
			campaignLayout = new LinearLayout(context);
			FrameLayout.LayoutParams rParams= new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			campaignLayout.setOrientation(LinearLayout.VERTICAL);
			campaignLayout.setBackgroundColor(Color.parseColor("#f0f0f0"));
			campaignLayout.setLayoutParams(rParams);
			campaignLayout.setPadding((int)(30.0*widthScale), (int)(30.0*heightScale), (int)(30.0*widthScale), 0);
			
			shortcutLayout = new LinearLayout(context);
			FrameLayout.LayoutParams qParams= new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			shortcutLayout.setOrientation(LinearLayout.VERTICAL);
			shortcutLayout.setBackgroundColor(Color.parseColor("#f0f0f0"));
			shortcutLayout.setLayoutParams(qParams);
			shortcutLayout.setPadding((int)(30.0*widthScale), (int)(30.0*heightScale), (int)(30.0*widthScale), 0);
			
			premiumPageLayout = new LinearLayout(context);
			FrameLayout.LayoutParams sParams= new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			premiumPageLayout.setOrientation(LinearLayout.VERTICAL);
			premiumPageLayout.setBackgroundColor(Color.parseColor("#f0f0f0"));
			premiumPageLayout.setLayoutParams(sParams);
			premiumPageLayout.setPadding((int)(30.0*widthScale), (int)(30.0*heightScale), (int)(30.0*widthScale), 0);
			
			// Later children draw on top, so the loading row added last overlays whichever page is
			// visible.
			contentLayout.addView(shortcutLayout);
			contentLayout.addView(campaignLayout);
			contentLayout.addView(premiumPageLayout);
			contentLayout.addView(landscapeListLayout);	
			contentLayout.addView(createLockSwitchLayout());
			
			mainLayout.addView(createGuideView());
			mainLayout.addView(createTabBar());
			
			mainLayout.addView(contentLayout);
			
			rootLayout.addView(mainLayout);
					
			// Hidden until loadCampaignPage knows which tabs the placement enables.
			tabBarView.setVisibility(View.GONE);
			
		} else {
			
			gridLayout = new LinearLayout(context);
			FrameLayout.LayoutParams tParams= new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);			
			gridLayout.setOrientation(LinearLayout.VERTICAL);
			gridLayout.setBackgroundColor(Color.parseColor("#f0f0f0"));
			gridLayout.setLayoutParams(tParams);
			gridLayout.setPadding((int)(30.0*widthScale), (int)(30.0*heightScale), (int)(30.0*widthScale), (int)(30.0*heightScale));
			
			contentLayout.addView(gridLayout);
			
			mainLayout.addView(createGuideView());
			mainLayout.addView(contentLayout);
			
			rootLayout.addView(mainLayout);
			
		}
				
		overlayLayout = new LinearLayout(context);
		overlayLayout.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		overlayLayout.setOrientation(LinearLayout.VERTICAL);
		overlayLayout.setBackgroundColor(Color.parseColor("#00000000"));		
		overlayLayout.setVisibility(View.INVISIBLE);		
		rootLayout.addView(overlayLayout);		
		
		LayoutParams matchParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		
		if(adType == 1) {

			// Landscape uses two-column grids, portrait uses lists; both get their header here,
			// before refreshCampaigns sets the adapter.
			if(isLandscapeMode(context,false)){
			
				offerGridView = new HeaderGridView(context);
				offerGridView.setLayoutParams(matchParams);
				offerGridView.setNumColumns(2);	
				offerGridView.setSelector(new StateListDrawable());
				offerGridView.setHorizontalSpacing((int)(20.0*widthScale));
				offerGridView.addHeaderView(createCampaignHeader());				

				if(this.hasFooter){
					offerGridView.addFooterView(createFooterBar());			
				}
	
				landscapeListLayout.addView(offerGridView);
				
				// The adapter is built on campaignList but attached to the view only when page 1
				// is drawn.
				offerAdapter = new OfferListAdapter(context,screenWidth,campaignList,textResources,true);
				
				offerGridView.setOnItemClickListener(this.offerItemClickListener);
				offerGridView.setOnScrollListener(this.offerScrollListener);				
				
				landscapeBannerGrid = new HeaderGridView(context);
				landscapeBannerGrid.setHorizontalSpacing((int)(20.0*widthScale));
				landscapeBannerGrid.setLayoutParams(matchParams);
				landscapeBannerGrid.setNumColumns(2);

				if(this.hasFooter){
					landscapeBannerGrid.addFooterView(createFooterBar());			
				}
				landscapeBannerGrid.setSelector(new StateListDrawable());
				
				campaignLayout.addView(landscapeBannerGrid);
				
				// Added to shortcutLayout now; handleCampaignListResponse removes and re-adds it
				// on each history answer.
				participatedGridView = new HeaderGridView(context);
				participatedGridView.setHorizontalSpacing((int)(20.0*widthScale));
				participatedGridView.setNumColumns(2);
				participatedGridView.setSelector(new StateListDrawable());
				shortcutLayout.addView(participatedGridView);
				
				premiumGridView = new HeaderGridView(context);
				premiumGridView.setLayoutParams(matchParams);
				premiumGridView.setVerticalSpacing((int)(10.0*heightScale));
				premiumGridView.setNumColumns(1);
				
				if(this.hasFooter){
					premiumGridView.addFooterView(createFooterBar());			
				}
				premiumGridView.setSelector(new StateListDrawable());
				premiumPageLayout.addView(premiumGridView);
				
			} else {	
				
				// Its header row takes position 0, which the item click listener corrects for.
				offersListView = new ListView(context);
				offersListView.setVerticalScrollBarEnabled(false);
				offersListView.setLayoutParams(matchParams);
				offersListView.addHeaderView(createCampaignHeader());
				
				if(this.hasFooter){
					offersListView.addFooterView(createFooterBar());			
				}
				landscapeListLayout.addView(offersListView);

				offerAdapter = new OfferListAdapter(context,screenWidth,campaignList,textResources,false);
							
				offersListView.setDivider(null);
				offersListView.setOnItemClickListener(this.offerItemClickListener);
				offersListView.setOnScrollListener(this.offerScrollListener);				
				
				// Its adapter is set later by setupCampaignAdapters, once the banner list has
				// arrived.
				bannerListView = new ListView(context);
				bannerListView.setVerticalScrollBarEnabled(false);
				bannerListView.setLayoutParams(matchParams);
				
				if(this.hasFooter){
					bannerListView.addFooterView(createFooterBar());			
				}
				
				campaignLayout.addView(bannerListView);
				
				historyListView = new ListView(context);
				historyListView.setVerticalScrollBarEnabled(false);
				historyListView.setDivider(null);
				shortcutLayout.addView(historyListView);

				premiumListView = new ListView(context);
				premiumListView.setVerticalScrollBarEnabled(false);
				premiumListView.setDivider(null);		
				premiumPageLayout.addView(premiumListView);
			}
		} else {
			
			// Grid-mode items open deep links through premiumGridItemClickListener.
			premiumGridLayoutView = new HeaderGridView(context);
			premiumGridLayoutView.setHorizontalSpacing((int) (10.0 * widthScale));
			premiumGridLayoutView.setVerticalSpacing((int) (10.0 * widthScale));
			premiumGridLayoutView.setSelector(new StateListDrawable());
			premiumGridLayoutView.setLayoutParams(matchParams);
			gridLayout.addView(premiumGridLayoutView);
			
			premiumGridLayoutView.setOnItemClickListener(premiumGridItemClickListener);
			
			if(this.isLandscapeMode(this.context, false)){
				premiumGridLayoutView.setNumColumns(6);
			} else {
				premiumGridLayoutView.setNumColumns(3);
			}
		}
		 
		this.addView(this.rootLayout);
	}

	/**
	 * Handles premium row buttons. The tag holds the row position; campaigns needing participation
	 * send request 14, and others simply launch the installed app.
	 */
	View.OnClickListener premiumActionClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			try{
				int position = (Integer)v.getTag();
				if(((PremiumCampaign) premiumCampaigns.get(position)).needsParticipation()){
					premiumType = ((PremiumCampaign) premiumCampaigns.get(position)).getPremiumType();
					selectedPremiumCampaign = (PremiumCampaign) premiumCampaigns.get(position);
					showProgressDialog(textResources.participatingLabel, false);
					String authKey = ((PremiumCampaign) premiumCampaigns.get(position)).getAuthKey();
					Map<String, String> params = new HashMap<String, String>();
					params.put("authKey", authKey);
					requestManager.request(14, params, false, ApOfferWallLayout.this);
				}else{
					try{
						// getLaunchIntentForPackage returns null when the package has no launch
						// activity; the resulting exception is caught and only printed.
						Intent i = context.getPackageManager().getLaunchIntentForPackage(((PremiumCampaign) premiumCampaigns.get(position)).getPackageName());		        
				        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				        context.startActivity(i);
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			}catch(Exception e){
				e.printStackTrace();	
				dismissProgressDialog();
			}
		}
	};
	
	/**
	 * Builds a new footer bar on each call: FAQ, mail and privacy icons with labels, plus a logo
	 * pushed to the right by a weighted container.
	 */
	private LinearLayout createFooterBar(){
		
		String locale = Locale.getDefault().getLanguage();
		
		LinearLayout footerBar= new LinearLayout(context);
		// Uses AbsListView params because the bar is added as a list or grid footer.
		footerBar.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, (int)(60.0*heightScale)));		
		footerBar.setBackgroundColor(Color.parseColor("#d0d0d2"));		
		footerBar.setPadding((int)(26.0*widthScale), 0, (int)(26.0*widthScale), 0);
		footerBar.setOrientation(LinearLayout.HORIZONTAL);
		footerBar.setGravity(Gravity.CENTER_VERTICAL);
		
		ImageView faqBtn = new ImageView(context);
		LinearLayout.LayoutParams iqParams = new LinearLayout.LayoutParams((int)(36.0*widthScale), (int)(36.0*widthScale));
		iqParams.rightMargin = (int)(4.0*widthScale);
		faqBtn.setLayoutParams(iqParams);
		
		faqBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showFaqMenu();			
			}
		});
		
		Bitmap fqBitmap = APResourceManager.getBitmapResource(context,"com/igaworks/adpopcorn/res/ic_bottom_faq.png");
		
		if(fqBitmap != null) {
			faqBtn.setImageBitmap(fqBitmap);
		}
		
		TextView faqTxt = new TextView(context);
		LinearLayout.LayoutParams fQLParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		faqTxt.setLayoutParams(fQLParams);
		faqTxt.setGravity(Gravity.CENTER);
		faqTxt.setText(textResources.faqLabel);
		faqTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(22.0*heightScale));
		// Japanese and English labels use a smaller size; for example, heightScale 1.0 gives 16
		// pixels instead of 22.
		if(locale.contains("ja") || locale.contains("en")){
			faqTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(16.0*heightScale));
		}
		faqTxt.setTypeface(Typeface.DEFAULT);
		faqTxt.setTextColor(Color.parseColor("#586066"));	
		faqTxt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showFaqMenu();
			}
		});
		
		ImageView mailBtn = new ImageView(context);
		LinearLayout.LayoutParams mailBtnParams = new LinearLayout.LayoutParams((int)(36.0*widthScale), (int)(36.0*widthScale));
		mailBtnParams.leftMargin = (int)(20.0*widthScale);
		mailBtnParams.rightMargin = (int)(4.0*widthScale);
		mailBtn.setLayoutParams(mailBtnParams);
		
		// The mail icon first shows a confirm dialog, whose third button opens the FAQ menu
		// instead; if the dialog cannot be built, the mail app opens directly.
		mailBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try{
					dismissAlertDialog();

					String title = textResources.noticeTitle;
					String message = textResources.mailDialogMessage;
					String buttonText = textResources.confirmText;
					String okTitle = textResources.cancelText;
					alertDialog = new MessageDialog(context,dialogStyle,title, message, buttonText,new View.OnClickListener() {				
						
						@Override
						public void onClick(View v) {
							dismissAlertDialog();
							sendMail("contact@support.example");																	
						}
					},okTitle,new View.OnClickListener() {						
						@Override
						public void onClick(View v) {
							dismissAlertDialog();												
						}
					},isLandscapeMode(context,false),
					new View.OnClickListener() {						
						@Override
						public void onClick(View v) {
							dismissAlertDialog();
							showFaqMenu();												
						}
					});
					
					alertDialog.setCancelable(false);
					alertDialog.show();		
					
				}catch(Exception e){
					e.printStackTrace();
					
					sendMail("contact@support.example");
				}
			}
		});
		
		Bitmap mBitmap = APResourceManager.getBitmapResource(context,"com/igaworks/adpopcorn/res/ic_bottom_mail.png");
		
		if(mBitmap != null) {
			mailBtn.setImageBitmap(mBitmap);
		}		
		
		TextView mailTxt = new TextView(context);
		
		LinearLayout.LayoutParams mainLParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		
		mailTxt.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		mailTxt.setLayoutParams(mainLParams);		
		mailTxt.setGravity(Gravity.CENTER);
		mailTxt.setText(textResources.mailLabel);
		mailTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(22.0*heightScale));
		if(locale.contains("ja") || locale.contains("en")){
			mailTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(16.0*heightScale));
		}
		mailTxt.setTypeface(Typeface.DEFAULT);
		mailTxt.setTextColor(Color.parseColor("#586066"));
		mailTxt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try{
					dismissAlertDialog();
					String title = textResources.noticeTitle;
					String message = textResources.mailDialogMessage;
					String buttonText = textResources.confirmText;
					String okTitle = textResources.cancelText;
					alertDialog = new MessageDialog(context,dialogStyle,title, message, buttonText,new View.OnClickListener() {				
						
						@Override
						public void onClick(View v) {
							dismissAlertDialog();
							sendMail("contact@support.example");																									
						}
					},okTitle,new View.OnClickListener() {						
						@Override
						public void onClick(View v) {
							dismissAlertDialog();												
						}
					},isLandscapeMode(context,false),
					new View.OnClickListener() {						
						@Override
						public void onClick(View v) {
							dismissAlertDialog();
							showFaqMenu();												
						}
					});
					
					alertDialog.setCancelable(false);
					alertDialog.show();
					
				}catch(Exception e){
					e.printStackTrace();
					
					sendMail("contact@support.example");
				}		
			}
		});
		
		ImageView personalBtn = new ImageView(context);
		LinearLayout.LayoutParams personalBtnParams = new LinearLayout.LayoutParams((int)(36.0*widthScale), (int)(36.0*widthScale));
		personalBtnParams.leftMargin = (int)(20.0*widthScale);
		personalBtnParams.rightMargin = (int)(4.0*widthScale);
		personalBtn.setLayoutParams(personalBtnParams);
		
		// The privacy icon and its label both open the privacy policy page in a browser.
		personalBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				openUrl("https://docs.offerwall.example/privacy-policy.html");
			}
		});

		Bitmap pBitmap = APResourceManager.getBitmapResource(context,"com/igaworks/adpopcorn/res/ic_bottom_lock.png");
		
		if(pBitmap != null) {
			personalBtn.setImageBitmap(pBitmap);
		}
		
		TextView personalTxt = new TextView(context);
		
		LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		personalTxt.setLayoutParams(lParams);
		
		personalTxt.setGravity(Gravity.CENTER);
		personalTxt.setText(textResources.privacyLabel);
		personalTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(22.0*heightScale));
		if(locale.contains("ja") || locale.contains("en")){
			personalTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(16.0*heightScale));
		}
		personalTxt.setTypeface(Typeface.DEFAULT);
		personalTxt.setTextColor(Color.parseColor("#586066"));
		personalTxt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				openUrl("https://docs.offerwall.example/privacy-policy.html");
			}
		});
		
		LinearLayout logoLayout = new LinearLayout(context);
		// Weight 1 with zero width takes all remaining space, so the logo sits at the right edge.
		logoLayout.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0F));
		logoLayout.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		
		ImageView logoImg = new ImageView(context);
		logoImg.setLayoutParams(new LinearLayout.LayoutParams((int)(126.0*widthScale), (int)(26.0*heightScale)));
		Bitmap logoBitmap = APResourceManager.getBitmapResource(context,"com/igaworks/adpopcorn/res/ic_bottom_logo.png");
		
		if(logoBitmap != null) {
			logoImg.setImageBitmap(logoBitmap);
		}
		logoLayout.addView(logoImg);
		
		footerBar.addView(faqBtn);		
		footerBar.addView(faqTxt);		
		footerBar.addView(mailBtn);		
		footerBar.addView(mailTxt);
		footerBar.addView(personalBtn);		
		footerBar.addView(personalTxt);		
		footerBar.addView(logoLayout);		
		
		return footerBar;
	}
	
	/**
	 * Lock switch handler. An active lock screen asks before turning it off; otherwise the guide
	 * dialog runs once (tracked in preferences) and then turns it on.
	 */
	private void showPlainDialogAndHandleReward(){		
		if(isLockScreenActive()){
			try{
				dismissAlertDialog();
				String title = textResources.noticeTitle;
				String message = textResources.lockDeactivateMessage;
				String buttonText = textResources.confirmText;
				String okTitle = textResources.cancelText;
				alertDialog = new MessageDialog(context,dialogStyle,title, message, buttonText,new View.OnClickListener() {				
					
					@Override
					public void onClick(View v) {
						dismissAlertDialog();												
						toggleLockScreen(false);
					}
				},okTitle,new View.OnClickListener() {						
					@Override
					public void onClick(View v) {
						dismissAlertDialog();												
					}
				}, isLandscapeMode(context,false), null);
				
				alertDialog.setCancelable(false);
				alertDialog.show();
				
			}catch(Exception e){}
		}else{
			if(ApPreferences.getInstance().shouldShowPlusLockGuide(context)){					
				try {
					new PlusLockUseGuideDialog(context,DialogThemes.getThemeResId(context),isLandscapeMode(context,true), new View.OnClickListener() {				
						@Override
						public void onClick(View v) {														
							toggleLockScreen(true);
						}
					}).show();
				} catch (Exception e){}
			} else 
				toggleLockScreen(true);
		}	
	}
	
	/**
	 * Asks the lock-screen library and caches the answer in lockScreenActive; if the library is
	 * absent or fails, it reports false.
	 */
	private boolean isLockScreenActive(){
		boolean isLockScreenActive=false;

		try{
			isLockScreenActive  = IgawPlusLock.IsActivateLockScreen(context);
			lockScreenActive = isLockScreenActive;
		}catch (NoClassDefFoundError | NoSuchMethodError | Exception e){}
		return isLockScreenActive;
	}
	
	/**
	 * The result arrives in a callback. Success updates the switch image, the status label and the
	 * background service; failure shows a toast for the direction that was tried.
	 */
	private void toggleLockScreen(final boolean enable){
		try{
			IgawPlusLock.activateLockScreen(context, enable, new IPlusLockResultCallback() {				
			
				public void onResult(ResultModel resultModel) {
					if(resultModel!=null && resultModel.isResult()){
						// Updated only after the library confirms, so the field matches the real
						// state.
						lockScreenActive=enable;
												
						if(enable){
							
							if(sessionManager != null) sessionManager.track("", "");
							
							Bitmap switchOnBitmap = APResourceManager.getBitmapResource(context, "com/igaworks/adpopcorn/pluslock/res/btn_switch_on.png"); 			
					 		if(switchOnBitmap!=null){			
					 			lockSwitchView.setImageBitmap(switchOnBitmap);												
							}
					 		
					 		if(lockStatusLabel!=null){
					 			lockStatusLabel.setText(textResources.lockOnLabel);
					 			lockStatusLabel.setTextColor(Color.parseColor("#007aff"));					 			
					 		}
					 		
					 		try{			 			
					 			IgawPlusLock.startLockScreenService(context);
								
								try {
									Toast.makeText(context, textResources.lockActivatedToast, Toast.LENGTH_LONG).show();
									// Marked only after activation succeeds, so the guide is shown
									// again if the first attempt fails.
									ApPreferences.getInstance().setPlusLockGuideShown(context);

								} catch (Exception toastException) {}
								
							} catch (NoClassDefFoundError | NoSuchMethodError | Exception serviceException) {}
						} else {
							
							if(sessionManager != null) { 
								sessionManager.track("", "");
							}
							
							Bitmap switchOffBitmap = APResourceManager.getBitmapResource(context, "com/igaworks/adpopcorn/pluslock/res/btn_switch_off.png"); 			
					 		if(switchOffBitmap!=null){
					 			lockSwitchView.setImageBitmap(switchOffBitmap);												
							}
					 		
					 		if(lockStatusLabel!=null){
					 			lockStatusLabel.setText(textResources.lockOffLabel);
					 			lockStatusLabel.setTextColor(Color.parseColor("#323232"));					 			
					 		}
					 		
					 		try{
					 			IgawPlusLock.stopLockScreenService(context);					 			
							}catch (NoClassDefFoundError | NoSuchMethodError | Exception serviceException){}
						}
					}else if(enable){
						try{
							Toast.makeText(context, textResources.lockActivateFailedToast, Toast.LENGTH_LONG).show();
						}catch(Exception toastException){}						
					}else{
						try{
							Toast.makeText(context, textResources.lockDeactivateFailedToast, Toast.LENGTH_LONG).show();
						}catch(Exception toastException){}
					}
				}
			});
			
		}catch (NoClassDefFoundError | NoSuchMethodError classDefError){
		}catch (Exception ex){
			ex.printStackTrace();
		}
	}

	/**
	 * Slides the root back over 500 ms by shrinking its left margin from 526·widthScale to 0; for
	 * example, with widthScale 1.0 at halfway the margin is 263. The overlay fades and is hidden
	 * when the margin reaches 0.
	 */
	public void closeSlideMenu(){						
		Animation ani = new Animation() {
			
			@Override
			protected void applyTransformation(float interpolatedTime,
					Transformation t) {
								
				FrameLayout.LayoutParams mainParams= new FrameLayout.LayoutParams(screenWidth, FrameLayout.LayoutParams.MATCH_PARENT);
				mainParams.gravity=Gravity.TOP;

				int leftMargin = (int)(widthScale*526.0) - (int)((widthScale*526.0)*interpolatedTime);		
				if(leftMargin<=0){
					leftMargin=0;					
				}
				mainParams.leftMargin = leftMargin;
				if(leftMargin==0){
					overlayLayout.setVisibility(View.INVISIBLE);
				}

				rootLayout.setLayoutParams(mainParams);
				
				// The overlay alpha follows 1 minus progress; for example, halfway gives
				// buildHexColor(0.5), which is "#49000000".
				String hexaColor = buildHexColor(1.0F - interpolatedTime);
				overlayLayout.setBackgroundColor(Color.parseColor(hexaColor));			
				
			}
			
			@Override
			public boolean willChangeBounds() {
				return true;
			}
		};
		// The flag is cleared at once, before the animation ends.
		slideMenuOpen=false;
		ani.setDuration(500L);
		rootLayout.startAnimation(ani);		
	} 	
	
	// builds "#AA000000" where AA is the fraction scaled to two decimal digits
	private String buildHexColor(float hexValue){
		StringBuffer sb= new StringBuffer();
		// Scales the fraction to 0–99; for example, 0.5 gives 49 and 1.0 gives 99.
		int val = (int)(99.0F*hexValue);
	
		String valueString="";
		
		// Pads single digits; for example, 0.05 gives 4, so "#04" plus "000000" makes "#04000000".
		if(val<10){
			valueString= new StringBuilder("#0").append(val).toString();
		}else{
			valueString= new StringBuilder("#").append(val).toString();
		}

		return sb.append(valueString).append("000000").toString();
	}

	/**
	 * Builds the loading-more row, keeps its container (id 0) in guideLayout hidden, and sets the
	 * text of its label (id 1).
	 */
	private LoadMoreView createLockSwitchLayout() {
		LoadMoreView loadMoreView = new LoadMoreView(context, widthScale, heightScale);
		guideLayout = (LinearLayout) loadMoreView.findViewById(0);
		TextView loadingText = (TextView) loadMoreView.findViewById(1);
		guideLayout.setVisibility(View.GONE);
		loadingText.setText(textResources.loadingMoreLabel);
		return loadMoreView;
	}

	/**
	 * true hides the loading-more row, false shows it.
	 */
	private void setLoadingHidden(boolean hidden) {
		if(hidden) {
			guideLayout.setVisibility(View.GONE);
		} else {
			guideLayout.setVisibility(View.VISIBLE);
		}
	}  

	/**
	 * Builds the title bar and wires its views by id: 0 a menu button, which is hidden and does
	 * nothing, 1 the lock switch, and 2 the close button.
	 */
	private RelativeLayout createGuideView() {
		// Reads the current lock state at build time, so the switch starts out showing it.
		TitleBarView titleBar = new TitleBarView(context, widthScale, heightScale, plusLockIntegrated, isLockScreenActive(), themeColorHex, adType);
		ImageView menuButton = (ImageView) titleBar.findViewById(0);
		lockSwitchView = (ImageView) titleBar.findViewById(1);
		ImageView closeButton = (ImageView) titleBar.findViewById(2);
		
		menuButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {}
		});
		menuButton.setVisibility(View.GONE);
		
		// The switch responds only when the lock-screen library is present.
		if(plusLockIntegrated) {
			lockSwitchView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showPlainDialogAndHandleReward();
				}
			});
		}
		
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishOfferWallActivity();
			}
		});
		
		// Made INVISIBLE, not GONE, so the title bar keeps its layout.
		if(hideCloseButton) {
			closeButton.setVisibility(View.INVISIBLE);
		}
		return titleBar;
	}

	/**
	 * Builds the tab bar and wires each tab to its page: offers to 0, banner to 2 (request 7),
	 * history to 3 (request 6) and premium to 1 (request 13).
	 */
	private LinearLayout createTabBar() {
		tabBarView = new TabBarView(context, widthScale, heightScale, isLandscapeMode(context,false), themeColorHex);
		offersTab = (TextView) tabBarView.findViewById(0);
		participatedTab = (LinearLayout) tabBarView.findViewById(1);
		offersCountLabel = (TextView) tabBarView.findViewById(2);
		newBadge = (ImageView) tabBarView.findViewById(3);
		historyTab = (TextView) tabBarView.findViewById(4);
		premiumTab = (TextView) tabBarView.findViewById(5);
		moreBadge = (ImageView) tabBarView.findViewById(6);
		
		updateOffersTabText();
		
		offersTab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectTab(0);
			}
		});
		
		participatedTab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectTab(2);
				// The banner list is requested only until one non-empty answer has arrived.
				if(!tabRequestsDisabled && !hasLoadedPage) {
					requestParticipateInfo();
				}
			}
		});
		
		updateParticipatedText(true);
		updateHistoryText(true);
		
		historyTab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectTab(3);
				if(!tabRequestsDisabled){
					// With the lock screen, saved reward history is read first and request 6
					// follows; without it, request 6 is sent directly.
					if(plusLockIntegrated){
						checkPlusLockHistory();
					}else{
						requestPlusLockReward();
					}
				}
			}
		});
		
		updatePremiumText(true);
		
		premiumTab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectTab(1);
				// The premium list is requested only until it has loaded once.
				if(!tabRequestsDisabled && !premiumLoaded) {
					requestGauge();
				}
			}
		});
		
		selectTab(0);
		return tabBarView;
	}
	
	private AdapterView.OnItemClickListener offerItemClickListener = null;
	
	{
		// Assigned in an instance initializer, which runs before any constructor body, so
		// buildLayout can attach the listener.
		offerItemClickListener = new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				try{
					snsFlow=false;	
					
					// The portrait list counts its header row as position 0, so the index moves
					// back by one; for example, tapping the first offer gives 1, which becomes
					// index 0. The landscape path uses the position as given.
					if(isLandscapeMode(context,false)){
						selectedCampaign = (OfferItem)campaignList.get(position);
					}else{
						position--;
						selectedCampaign = (OfferItem)campaignList.get(position);
					}	
					
					// Fills the description, steps, reward condition, favorite key and redirect
					// URL from the chosen item before any handler reads them.
					applyCampaignInfo(selectedCampaign.getCampaignInfo());
					
					campaignType = selectedCampaign.getCampaignType();

					// Type 9 first checks that a fixed package is installed; handleRetryStatus
					// then continues, or shows the download guide.
					if(campaignType == 9){
						showProgressDialog(textResources.participatingLabel, false);
						checkPackageInstalled(sktPackageName,false);
					}else{
						
						campaignId = ((OfferItem)campaignList.get(position)).getAuthKey();
						campaignKey = ((OfferItem)campaignList.get(position)).getCampaignKey();
						showProgressDialog(textResources.participatingLabel, false);
						sessionManager.track("", campaignKey);
						handleParticipateStart(campaignId, ((OfferItem)campaignList.get(position)).getDeepLinkUrl());
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		};
	}
	 
 	/**
 	 * Confirm button of the detail dialog. Overseas offers ask once more; otherwise the key is
 	 * flagged, request 3 is sent, the dialog closes and a toast shows.
 	 */
 	View.OnClickListener confirmClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			
			if(isOverseaOffer) {
				showParticipateDialog();
			} else {
				
				if(campaignType == 7 || campaignType==9|| campaignType == 3 || campaignType == 4 || campaignType == 23 ) {
					// Marks the campaign as joined in the "participateFlag" preferences for these
					// types; commit writes synchronously, before the adapter redraws.
					SharedPreferences.Editor edt2 = context.getSharedPreferences("participateFlag", Context.MODE_PRIVATE).edit();
					edt2.putBoolean(campaignKey, true);
					edt2.commit();
					
					if(offerAdapter != null) {
						offerAdapter.notifyDataSetChanged();
					}
				}
				
				sessionManager.track("", campaignKey);
				
				Map<String, String> params = new HashMap<String, String>();
				params.put("authKey", authKey);					
				requestManager.request(3, params, false, ApOfferWallLayout.this);
				
				if(campaignDialog != null) {
					campaignDialog.dismiss();
					campaignDialog = null;
				}
				
				showToastMessage();		
			}			
		}
	}; 
 	
	/**
	 * For adType 1, sends request 2 with the auth key and account. For other types, opens the deep
	 * link; an empty link only closes the progress dialog.
	 */
	private void handleParticipateStart(String campaignId, String deepLinkUrl) {
		try {
			if (adType == 1) {
				Map<String, String> params = new HashMap<String, String>();
				params.put("authKey", campaignId);
				
				String account = sessionManager.getAccount();
				// Loads the account on first use, so request 2 carries a value when one can be
				// found.
				if (account == null || account.length() < 1) sessionManager.loadAccount(context);
				
				params.put("acnt", sessionManager.getAccount());
				requestManager.request(2, params, false, ApOfferWallLayout.this);
			} else {
				dismissProgressDialog();
				if (!deepLinkUrl.isEmpty()) {
					try {
						Intent i = new Intent(Intent.ACTION_VIEW);
						i.setData(Uri.parse(deepLinkUrl));
						context.startActivity(i);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		} catch (Exception e) {
			dismissProgressDialog();
		}
	}
	
	/**
	 * Routes on install state. getApplicationInfo throws when the package is missing, so the catch
	 * is the not-installed branch. The fixed package goes to handleRetryStatus, null or
	 * "default_schema" only close the dialog, and the rest go to handlePremiumRetry or
	 * handleStatusCheck.
	 */
	private void checkPackageInstalled(String packageName,boolean premiumMode){
		if(packageName == sktPackageName){
			try{
				context.getPackageManager().getApplicationInfo(sktPackageName,0);
				handleRetryStatus(true);				
			}catch(Exception e){
				handleRetryStatus(false);
				dismissProgressDialog();
			}		
		}else{
			
			if(packageName == null || packageName.equals("default_schema")){
				dismissProgressDialog();				
			}else{
				
				try{
					context.getPackageManager().getApplicationInfo(packageName,0);
					if(premiumMode){
						handlePremiumRetry(true);
					}else{
						handleStatusCheck(true);
					}
				}catch(Exception e){
					if(premiumMode)
						handlePremiumRetry(false);
					else
						handleStatusCheck(false);
				}
			}		
		}		
	}
	
	// 0: offers, 1: premium, 2: banner campaigns, 3: history
	private void selectTab(int index) {
		
		// Offers tab: highlights offers, restores the other tabs' backgrounds using the same
		// visibleTabCount rules as loadCampaignPage, and shows only the offers page.
		if(index == 0) {
			offersTab.setTextColor(Color.parseColor(themeTextColorHex));
			offersTab.setBackgroundDrawable(tabRoundedBackground);
			offersTab.setPaintFlags(offersTab.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
			
			premiumTab.setTextColor(Color.WHITE);
			if(visibleTabCount == 1){
				premiumTab.setBackgroundDrawable(tabPlainBackground);
			} else {
				premiumTab.setBackgroundDrawable(tabLayerAltBackground);
			}				
			premiumTab.setPaintFlags(premiumTab.getPaintFlags() & ~Paint.FAKE_BOLD_TEXT_FLAG);
			
			offersCountLabel.setTextColor(Color.WHITE);
			if(visibleTabCount == 2){
				participatedTab.setBackgroundDrawable(tabPlainBackground);
			} else {
				participatedTab.setBackgroundDrawable(tabLayerBackground);
			}
			offersCountLabel.setPaintFlags(offersCountLabel.getPaintFlags() & ~Paint.FAKE_BOLD_TEXT_FLAG);
			
			historyTab.setTextColor(Color.WHITE);
			historyTab.setBackgroundDrawable(tabPlainBackground);
			historyTab.setPaintFlags(historyTab.getPaintFlags() & ~Paint.FAKE_BOLD_TEXT_FLAG);
			
			// Offers and banner tabs both set this true, which lets resume reload the list.
			isOfferTabSelected = true;
			
			landscapeListLayout.setVisibility(View.VISIBLE);
			campaignLayout.setVisibility(View.INVISIBLE);
			shortcutLayout.setVisibility(View.INVISIBLE);
			premiumPageLayout.setVisibility(View.INVISIBLE);
			
			updateTestModeLabel(true);
			
			sessionManager.track("", "");
			
		} else if(index == 1) {
			// Premium tab: highlighted with the end shape when it is the last tab in the chain.
			// The test label hides, because isOfferTabSelected is false.
			offersTab.setTextColor(Color.WHITE);
			offersTab.setBackgroundDrawable(tabSelectedBackground);
			offersTab.setPaintFlags(offersTab.getPaintFlags() & ~Paint.FAKE_BOLD_TEXT_FLAG);
			
			premiumTab.setTextColor(Color.parseColor(themeTextColorHex));
			if(visibleTabCount == 1){
				premiumTab.setBackgroundDrawable(tabSelectedEndBackground);
			} else {
				premiumTab.setBackgroundDrawable(tabUnselectedStartBackground);
			}
			premiumTab.setPaintFlags(premiumTab.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
			
			offersCountLabel.setTextColor(Color.WHITE);
			if(visibleTabCount == 2){
				participatedTab.setBackgroundDrawable(tabPlainBackground);
			} else {
				participatedTab.setBackgroundDrawable(tabLayerBackground);
			}
			offersCountLabel.setPaintFlags(offersCountLabel.getPaintFlags() & ~Paint.FAKE_BOLD_TEXT_FLAG);
			
			historyTab.setTextColor(Color.WHITE);
			historyTab.setBackgroundDrawable(tabPlainBackground);
			historyTab.setPaintFlags(historyTab.getPaintFlags() & ~Paint.FAKE_BOLD_TEXT_FLAG);
			
			isOfferTabSelected = false;
			
			landscapeListLayout.setVisibility(View.INVISIBLE);			
			campaignLayout.setVisibility(View.INVISIBLE);
			shortcutLayout.setVisibility(View.INVISIBLE);
			premiumPageLayout.setVisibility(View.VISIBLE);
			
			updateTestModeLabel(true);
			
			sessionManager.track("", "");
			
		} else if(index == 2) {
			// Banner tab: highlights it, shows the banner page and hides the new badge once the
			// tab has been opened.
			offersTab.setTextColor(Color.WHITE);
			offersTab.setBackgroundDrawable(tabSelectedBackground);
			offersTab.setPaintFlags(offersTab.getPaintFlags() & ~Paint.FAKE_BOLD_TEXT_FLAG);
			
			premiumTab.setTextColor(Color.WHITE);
			if(visibleTabCount == 1){
				premiumTab.setBackgroundDrawable(tabPlainBackground);
			} else {
				premiumTab.setBackgroundDrawable(tabLayerAltBackground);
			}
			premiumTab.setPaintFlags(premiumTab.getPaintFlags() & ~Paint.FAKE_BOLD_TEXT_FLAG);
			
			offersCountLabel.setTextColor(Color.parseColor(themeTextColorHex));
			if(visibleTabCount == 2){
				participatedTab.setBackgroundDrawable(tabSelectedEndBackground);
			} else {
				participatedTab.setBackgroundDrawable(tabUnselectedStartBackground);
			}
			offersCountLabel.setPaintFlags(offersCountLabel.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
			
			historyTab.setTextColor(Color.WHITE);
			historyTab.setBackgroundDrawable(tabPlainBackground);
			historyTab.setPaintFlags(historyTab.getPaintFlags() & ~Paint.FAKE_BOLD_TEXT_FLAG);
			
			isOfferTabSelected = true;
			
			landscapeListLayout.setVisibility(View.INVISIBLE);			
			campaignLayout.setVisibility(View.VISIBLE);
			shortcutLayout.setVisibility(View.INVISIBLE);
			premiumPageLayout.setVisibility(View.INVISIBLE);			
			if(this.newBadge != null){			
				this.newBadge.setVisibility(View.GONE);				
			}
			
			updateTestModeLabel(true);
			
			sessionManager.track("", "");
			
		} else if(index == 3) {
			// History tab: always drawn as the end tab, and the test label is forced hidden.
			offersTab.setTextColor(Color.WHITE);
			offersTab.setBackgroundDrawable(tabSelectedBackground);
			offersTab.setPaintFlags(offersTab.getPaintFlags() & ~Paint.FAKE_BOLD_TEXT_FLAG);
			
			premiumTab.setTextColor(Color.WHITE);
			if(visibleTabCount == 1){
				premiumTab.setBackgroundDrawable(tabPlainBackground);
			} else {
				premiumTab.setBackgroundDrawable(tabLayerAltBackground);
			}
			premiumTab.setPaintFlags(premiumTab.getPaintFlags() & ~Paint.FAKE_BOLD_TEXT_FLAG);
			
			offersCountLabel.setTextColor(Color.WHITE);
			if(visibleTabCount == 2){
				participatedTab.setBackgroundDrawable(tabPlainBackground);
			} else {
				participatedTab.setBackgroundDrawable(tabLayerBackground);
			}
			offersCountLabel.setPaintFlags(offersCountLabel.getPaintFlags() & ~Paint.FAKE_BOLD_TEXT_FLAG);
			
			historyTab.setTextColor(Color.parseColor(themeTextColorHex));
			historyTab.setBackgroundDrawable(tabSelectedEndBackground);
			historyTab.setPaintFlags(historyTab.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
			
			isOfferTabSelected = false;
			
			landscapeListLayout.setVisibility(View.INVISIBLE);			
			campaignLayout.setVisibility(View.INVISIBLE);
			shortcutLayout.setVisibility(View.VISIBLE);
			premiumPageLayout.setVisibility(View.INVISIBLE);
					
			updateTestModeLabel(false);		
			
			sessionManager.track("", "");
		}
	}

	/**
	 * Counts one extra when a banner exists; for example, 10 items plus a banner give "(11)". An
	 * empty list gives "(0)".
	 */
	private void updateOffersTabText() {
		try {
			if (campaignList != null && campaignList.size() > 0) {
				if (bannerCampaign != null) {
					offersTab.setText(new StringBuilder(
							String.valueOf(textResources.offersTabTitle)).append("(")
							.append(campaignList.size() + 1).append(")")
							.toString());
				} else {
					offersTab.setText(new StringBuilder(
							String.valueOf(textResources.offersTabTitle)).append("(")
							.append(campaignList.size()).append(")").toString());
				}
			} else {
				offersTab.setText(new StringBuilder(String.valueOf(textResources.offersTabTitle))
						.append("(0)").toString());
			}
		} catch (Exception e) {
		}
	}

	/**
	 * With isBadge true, shows the bare title and toggles the new badge from the ad spot;
	 * otherwise shows the count; for example, 3 banners give "(3)".
	 */
	private void updateParticipatedText(boolean isBadge) {
		if(isBadge) {	
			if (adSpot.hasNewBanner()) {
				offersCountLabel
						.setText(textResources.bannerTabTitle);
				newBadge.setVisibility(View.VISIBLE);
			} else {
				offersCountLabel
						.setText(textResources.bannerTabTitle);
				newBadge.setVisibility(View.GONE);
			}
			return;
		}
		if (bannerCampaignList != null && bannerCampaignList.size() > 0) {
			offersCountLabel.setText(new StringBuilder(
					String.valueOf(textResources.bannerTabTitle)).append("(")
					.append(bannerCampaignList.size())
					.append(")").toString());
		} else {
			offersCountLabel
					.setText(new StringBuilder(
							String.valueOf(textResources.bannerTabTitle)).append("(0)")
							.toString());
		}			
	}
 	
	/**
	 * nonCount true shows the bare title; otherwise the count of history entries.
	 */
	private void updateHistoryText(boolean nonCount) {
		if(nonCount) {
			historyTab.setText(textResources.historyTabTitle);
			return;
		}
		if(participatedList!=null && participatedList.size()>0){
			historyTab.setText(new StringBuilder(String.valueOf(textResources.historyTabTitle)).append("(").append(participatedList.size()).append(")").toString());
		}else{
			historyTab.setText(new StringBuilder(String.valueOf(textResources.historyTabTitle)).append("(0)").toString());
		}
	}
	
	/**
	 * isHiddenCount true shows the bare title; otherwise the number of premium campaigns.
	 */
	private void updatePremiumText(boolean isHiddenCount) {
		if(isHiddenCount) {
			premiumTab.setText(textResources.premiumTabTitle);
			return;
		}
		if(premiumCampaigns!=null && premiumCampaigns.size()>0){
			premiumTab.setText(new StringBuilder(String.valueOf(textResources.premiumTabTitle)).append("(").append(premiumCampaigns.size()).append(")").toString());
		}else{
			premiumTab.setText(new StringBuilder(String.valueOf(textResources.premiumTabTitle)).append("(0)").toString());				
		}
	}
	
	/**
	 * Redraws the offers list from the ad spot's current list: an empty list shows the empty-state
	 * dialog; otherwise it filters, shows or hides the header, attaches or refreshes the adapter
	 * and updates the tab labels.
	 */
	private void refreshCampaigns(boolean firstPage){
		try{			
    		dismissProgressDialog();

			offerList = adSpot.getCampaignList();
			
			if(offerList == null || (offerList != null && offerList.size()==0)){
				showEmptyState(firstPage);
				return;
			}
				
 			// A failed signature check resets the stored signature.
 			boolean signVerify = sessionManager.getSigResult();
 			DebugLog.log(context, logTag, new StringBuilder("params.getSigResult() : ").append(signVerify).toString(), Log.DEBUG);
 			if(signVerify==false){
 				IgawSignatureManager.resetSgn(context);
 			}
 			
 			filterCampaigns();
 			
 			if(bannerCampaign != null){
				if(isLandscapeMode(context,false)) landscapeHeaderLayout.setVisibility(View.VISIBLE);
				else headerFrame.setVisibility(View.VISIBLE);
			}else{
				if(isLandscapeMode(context,false)) landscapeHeaderLayout.setVisibility(View.GONE);
				else headerFrame.setVisibility(View.GONE);
			}	        			
 			// The adapter is attached only on page 1; later pages change the same campaignList, so
 			// a notify is enough.
 			if(isLandscapeMode(context,false)){
 			
 				if(pageIndex == 1 ) {
 					this.offerGridView.setAdapter(offerAdapter);
 				}
 				
 				if(offerAdapter != null) {	     					
 					offerAdapter.notifyDataSetChanged();
 				}     			
 			}else{
 				if(pageIndex == 1 ) {
 					this.offersListView.setAdapter(offerAdapter);
 				}
 				     				
 				if(offerAdapter != null) {	     					
 					offerAdapter.notifyDataSetChanged();
 				}     								
 			}
 			updateOffersTabText();	     			
 			updateParticipatedText(true);
 			updatePremiumText(true);
		}catch(Exception e){
			e.printStackTrace();
			dismissProgressDialog();
		}
	}
	
	/**
	 * Rebuilds campaignList from offerList: open items in order, completed ones last, duplicates
	 * dropped by key. For example, [A banner, B, C completed, B] gives [A, B, C] with A as
	 * bannerCampaign. It then fills the landscape header, the flipper and the rotation.
	 */
	private void filterCampaigns() {
		if (bannerCampaign != null) bannerCampaign = null;
		
		if (bannerCampaigns != null) bannerCampaigns.clear();
		
		if (this.campaignList.size() != 0) this.campaignList.clear();		

		if (completedCampaigns.size() != 0){
			completedCampaigns.clear();
		}
	
		if(shownCampaignKeys!=null){
			shownCampaignKeys.clear();
		}
		// Rotation restarts from the first banner after each rebuild.
		bannerIndex=0;
		for(int i=0; i<offerList.size(); i++){
			OfferItem item = (OfferItem)offerList.get(i);
			
			// A campaign counts as completed when its "completeFlag" preference or the item itself
			// says so.
			boolean preComplete = context.getSharedPreferences("completeFlag", Context.MODE_PRIVATE).getBoolean(item.getCampaignKey(), false);
			
			if(preComplete==false)
				preComplete=item.isCompleted();
				
			if(preComplete){
				if(markShown(item.getCampaignKey())){
					completedCampaigns.add(item);
				}
			} else if(item.isBanner()){
				bannerCampaigns.add(item);
				// Only the first banner becomes bannerCampaign; every banner is still listed.
				if(bannerCampaigns!=null && bannerCampaigns.size()<=1) {						 
					bannerCampaign = item;		
					if(markShown(item.getCampaignKey())){
						this.campaignList.add(item);					
					}
				}else if(markShown(item.getCampaignKey())){
					this.campaignList.add(item);
				}
			} else if(markShown(item.getCampaignKey())){
				this.campaignList.add(item);
			}
		}
		
		if (completedCampaigns != null && completedCampaigns.size() > 0) this.campaignList.addAll(completedCampaigns);
		
		if(isLandscapeMode(context,false)){
			
			if (this.landscapeBannerCampaigns != null) 
				this.landscapeBannerCampaigns.clear();
			
			// Moves up to two items from the front of the list into the header; for example, [A,
			// B, C] leaves the header [A, B] and the grid [C].
			if(bannerCampaign!=null){
	
				if (this.campaignList != null && this.campaignList.size() > 0) {
					landscapeBannerCampaigns.add((OfferItem)campaignList.get(0));
					campaignList.remove(0);
				}
				if (this.campaignList != null && this.campaignList.size() > 0) {
					landscapeBannerCampaigns.add((OfferItem)campaignList.get(0));
					campaignList.remove(0);
				}			
				headerView.setCampaigns(landscapeBannerCampaigns);
			}
		}
		
		// Flipper images are added only on page 1; each banner gets an ImageView whose image
		// downloads asynchronously.
		if(this.bannerCampaigns!=null && pageIndex==1){			
			for(int i=0; i<this.bannerCampaigns.size(); i++){
				ImageView iv = new ImageView(context);
				LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				iv.setScaleType(ImageView.ScaleType.FIT_XY);				
				iv.setLayoutParams(params);
				this.bannerFlipper.addView(iv);				
				APDownloader.download(((OfferItem)bannerCampaigns.get(i)).getBannerImageUrl(), iv,0,0);
			}
		}	
		
		try{
			// The runnable is created once, and each rebuild removes any pending post before
			// posting again, so one 5-second loop runs. It starts only with at least two banners.
			if(this.bannerCampaigns!=null && this.bannerCampaigns.size()>1){
				if(bannerRunnable==null){
					bannerRunnable=new Runnable(){
						@Override
						public void run(){
							advanceBanner();
						}
					};			
					bannerHandler = new Handler(Looper.getMainLooper());
				}
				bannerHandler.removeCallbacks(bannerRunnable);
				bannerHandler.postDelayed(bannerRunnable, 5000L);			
			}			
		}catch(Exception ee){
			
		}
	}

	/**
	 * Index in bannerCampaigns of the banner now shown; advanceBanner wraps it to 0.
	 */
	private int bannerIndex=0;
	private Runnable bannerRunnable;
	private Handler bannerHandler;

	/**
	 * Moves the flipper one banner ahead and posts itself again after five seconds. The loop stops
	 * on its own when fewer than two banners remain. For example, 3 banners give indices 1, 2, 0,
	 * 1 and so on.
	 */
	private void advanceBanner(){
		try{
			bannerIndex++;
			if(this.bannerCampaigns!=null&&this.bannerCampaigns.size()>1){
				
				if(bannerIndex>=bannerCampaigns.size()){
					bannerIndex=0;
				}
				bannerCampaign=(OfferItem)bannerCampaigns.get(bannerIndex);
				
				if(bannerCampaign!=null){
					// In landscape, the header's first cell follows the banner now shown.
					if(isLandscapeMode(context,false) && landscapeBannerCampaigns!=null){
						landscapeBannerCampaigns.remove(0);
						this.landscapeBannerCampaigns.add(0,bannerCampaign);
					}
					bannerFlipper.showNext();
					bannerHandler.postDelayed(bannerRunnable, 5000L);										
				}
			}
		}catch(Exception e){e.printStackTrace();}
	}
	
	/**
	 * Returns true the first time a key is seen and false on repeats; for example, "k1" gives
	 * true, then false. If the map is null, every key passes.
	 */
	private boolean markShown(String campaignKey){			
		if(shownCampaignKeys!=null && shownCampaignKeys.containsKey(campaignKey)){
			return false;
		}
		if(shownCampaignKeys!=null){
			shownCampaignKeys.put(campaignKey, campaignKey);
		}
		return true;
	}
	
	/**
	 * Replaces any earlier header, builds BannerHeaderView, finds its container, frame and flipper
	 * by orientation-specific ids, and sets one-second slide animations. On failure it returns a
	 * zero-height view, so the list still gets a header.
	 */
	private View createCampaignHeader(){
		try{
			
			if(isLandscapeMode(context,false)){
				if(landscapeHeaderLayout != null){
					landscapeHeaderLayout.removeAllViews();
					offersListView.removeHeaderView(landscapeHeaderLayout);
					landscapeHeaderLayout = null;				
				}
			}else{
				if(headerFrame != null){
					headerFrame.removeAllViews();
					offersListView.removeHeaderView(headerFrame);					
					headerFrame = null;
				}			
			}
			
			headerView = new BannerHeaderView(context, screenWidth, widthScale, heightScale, isLandscapeMode(context,false), textResources, new View.OnClickListener() {
							
				@Override
				public void onClick(View v) {
					try{
						
						int position = (Integer)v.getTag();
						
						if(ApUtils.isNetworkAvailable(context)){
							snsFlow=false;	
							
							// Tag 0 is the rotating banner; tag n picks landscape header item n-1.
							if(position == 0)
								selectedCampaign = bannerCampaign;
							else
								selectedCampaign = (OfferItem)landscapeBannerCampaigns.get(position-1);
							
							applyCampaignInfo(selectedCampaign.getCampaignInfo());

							campaignType = selectedCampaign.getCampaignType();

							if(campaignType == 9){
								showProgressDialog(textResources.participatingLabel, false);
								checkPackageInstalled(sktPackageName,false);
							}else{
								campaignId = selectedCampaign.getAuthKey();
								campaignKey = selectedCampaign.getCampaignKey();
								showProgressDialog(textResources.participatingLabel, false);
								handleParticipateStart(campaignId, selectedCampaign.getDeepLinkUrl());
							}		

							sessionManager.track("", campaignKey);
							
						}else{
							showAlertDialog(textResources.networkUnavailableMessage, textResources.okText, false);
						}
						
					}catch(Exception e){}
				}
			});	
			
			 if(isLandscapeMode(context,false)){
				 landscapeHeaderLayout = (LinearLayout)headerView.findViewById(0);
				 headerFrame = (FrameLayout)headerView.findViewById(1);
				 bannerFlipper = (ViewFlipper)headerView.findViewById(2);
			 }else{
				 headerFrame = (FrameLayout)headerView.findViewById(0);
				 bannerFlipper = (ViewFlipper)headerView.findViewById(1);
			 }	
			 
			 // The incoming banner slides in from one full width to the right; the outgoing one
			 // slides out one width to the left.
			 TranslateAnimation inAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);			 
			 inAnimation.setFillAfter(true);
			 inAnimation.setDuration(1000L);
			 
			 TranslateAnimation outAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
			 outAnimation.setFillAfter(false);
			 outAnimation.setDuration(1000L);
			 
			 bannerFlipper.setInAnimation(inAnimation);
			 bannerFlipper.setOutAnimation(outAnimation);
					
			return headerView;
		}catch(Exception ex){
			ex.printStackTrace();
			View nothing = new View(context);
			nothing.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0));
			return nothing;
		}		
	}
	
	/**
	 * Called once, when the first non-empty banner list arrives; later answers pass the new list
	 * in through setItems.
	 */
	private void setupCampaignAdapters(){
		
		if(isLandscapeMode(context,false)){
			
			bannerAdapter = new BannerCampaignAdapter(context,screenWidth,bannerCampaignList,textResources,true);			
			landscapeBannerGrid.setAdapter(bannerAdapter);
			
			landscapeBannerGrid.setOnItemClickListener(bannerItemClickListener);
		}else{
			
			bannerAdapter = new BannerCampaignAdapter(context,screenWidth,bannerCampaignList,textResources,false);	
			bannerListView.setAdapter(bannerAdapter);
			bannerListView.setDivider(null);

			bannerListView.setOnItemClickListener(bannerItemClickListener);
		}									
	}	
	
	/**
	 * Adds a new reward header on every call, but creates the adapter only once. Its flag goes
	 * straight to createRewardHeader, where it picks the header text and color.
	 */
	private void attachParticipatedAdapter(boolean nulled){
		
		if(isLandscapeMode(context,false)){
			participatedGridView.addHeaderView(createRewardHeader(nulled));	
		}else{
			historyListView.addHeaderView(createRewardHeader(nulled));			
		}
		
		if(isLandscapeMode(context,false)){
			if(participatedAdapter==null){
				participatedAdapter = new OfferActionAdapter(context, participatedList,textResources,true);
				participatedGridView.setAdapter(participatedAdapter);
			}
			participatedAdapter.notifyDataSetChanged();	
		}else{
			if(participatedAdapter==null){
				participatedAdapter = new OfferActionAdapter(context, participatedList,textResources,false);
				historyListView.setAdapter(participatedAdapter);
			}
			participatedAdapter.notifyDataSetChanged();
		}
	}	
	
	/**
	 * Builds the lock-screen reward header (views 0–7 and 9, filled from the stored reward fields)
	 * when the library is present; otherwise a plain title and icon header.
	 */
	private RewardHeaderView createRewardHeader(boolean isLandscapeMode){
		
		try{
			rewardHeaderView = new RewardHeaderView(context, screenWidth, widthScale, heightScale, plusLockIntegrated, hasGauge);
			
			if(plusLockIntegrated){
				
				TextView tvTitle = (TextView) rewardHeaderView.findViewById(0);
				TextView tvDesc = (TextView) rewardHeaderView.findViewById(1);
				LinearLayout getReward = (LinearLayout) rewardHeaderView.findViewById(2);
				ImageView ivIcon = (ImageView) rewardHeaderView.findViewById(3);
				rewardPointLabel = (TextView) rewardHeaderView.findViewById(4);
				rewardUnitLabel = (TextView) rewardHeaderView.findViewById(5);
				rewardProgressBar = (ProgressBar) rewardHeaderView.findViewById(6);
				rewardGaugeLabel = (TextView) rewardHeaderView.findViewById(7);
				TextView tvTotalTitle = (TextView) rewardHeaderView.findViewById(9);
				
				tvTitle.setText(textResources.lockRewardTitle);
				rewardPointLabel.setText(rewardPoint+"");
				tvTotalTitle.setText(textResources.lockRewardTotalTitle);
				rewardUnitLabel.setText(rewardUnit+"");
				
				if(hasGauge){
					tvDesc.setText(textResources.lockRewardGaugeDescription);					
				}else{
					tvDesc.setText("");				
				}
				
				Bitmap iconBitmap = null;
		        
		        if(hasGauge){
					iconBitmap = APResourceManager.getBitmapResource(context, "com/igaworks/adpopcorn/pluslock/res/img_pluslock_reward_gauge.png");
				}else{
					iconBitmap = APResourceManager.getBitmapResource(context, "com/igaworks/adpopcorn/pluslock/res/img_pluslock_reward.png");
				}
	
				if(iconBitmap != null){
					ivIcon.setImageBitmap(iconBitmap);
				}
				
				Bitmap bg = APResourceManager.getBitmapResource(context, "com/igaworks/adpopcorn/pluslock/res/lock_reward_bg.png");
				
				if(bg != null){
					ShapeDrawable shapeDrawable = new ShapeDrawable();
					// Tiles the background bitmap in both directions to fill the reward area.
					BitmapShader bs = new BitmapShader(bg, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
					shapeDrawable.getPaint().setShader(bs);				
					getReward.setBackgroundDrawable(shapeDrawable);
				}
				
				APResourceManager.setCustomProgressBar(rewardProgressBar, context, widthScale, heightScale);
				
				rewardProgressBar.setProgress(rewardGauge);
				
			}else{
				
				TextView tvTitle = (TextView) rewardHeaderView.findViewById(0);
				ImageView ivIcon = (ImageView) rewardHeaderView.findViewById(1);
				ivIcon.setBackgroundColor(Color.parseColor(themeColorHex));
				
				if(isLandscapeMode){
					tvTitle.setText(textResources.rewardHeaderText);
					tvTitle.setBackgroundColor(Color.WHITE);	
				}else{
					tvTitle.setText(textResources.rewardHeaderAltText);
					tvTitle.setBackgroundColor(Color.YELLOW);			
				}
			}					
				
		}catch(Exception e){
			e.printStackTrace();
		}
		return rewardHeaderView;
	}
	
	/**
	 * Builds the premium adapter for the current orientation and attaches it to the matching grid
	 * or list.
	 */
	private void setupPremiumAdapter(){
		if(isLandscapeMode(context,false)){
			premiumAdapter = new PremiumCampaignAdapter(context,screenWidth,premiumCampaigns,textResources,true, premiumActionClickListener);
			premiumGridView.setAdapter(premiumAdapter);
		}else{
			premiumAdapter = new PremiumCampaignAdapter(context,screenWidth,premiumCampaigns,textResources,false, premiumActionClickListener);
			premiumListView.setAdapter(premiumAdapter);
			premiumListView.setDivider(null);
		}
	}
	
	/**
	 * Pushes the stored reward values into the header labels: an empty point shows "0", and a
	 * gauge of 40 shows "40%" and sets the bar to 40.
	 */
	private void updateRewardViews() {
		
		if(rewardPointLabel!=null){
			
			if(rewardPoint==null || rewardPoint.length()==0){
				rewardPointLabel.setText("0");
			}else{
				rewardPointLabel.setText(rewardPoint+"");				
			}
		}
		
		if(rewardUnitLabel!=null){
			rewardUnitLabel.setText(rewardUnit+"");
		}
		
		if(rewardGaugeLabel!=null){
			rewardGaugeLabel.setText(new StringBuilder(String.valueOf(rewardGauge)).append("%").toString());			
		}		
		
		if(rewardProgressBar!=null){
			rewardProgressBar.setProgress(rewardGauge);
		}
	}		

	/**
	 * One-button alert; with needFinish set, its button also closes the offerwall.
	 */
	private void showAlertDialog(String message, String okTitle,final boolean needFinish) {
		try{
			dismissProgressDialog();
			dismissAlertDialog();
			
			String title = textResources.alertTitle;
			
			alertDialog = new MessageDialog(context,dialogStyle,true,title, message, okTitle,new View.OnClickListener() {				
				
				@Override
				public void onClick(View v) {
					dismissAlertDialog();
					if(needFinish) finishOfferWallActivity();
				}
			},isLandscapeMode(context,false), null);
			
			alertDialog.setCancelable(false);
			alertDialog.show();	
		}catch(Exception e){			
		}
	}

	/**
	 * Two-button dialog for an empty list: one opens the FAQ page, the other closes the offerwall.
	 * useHistoryText picks the alternative message.
	 */
	private void showEmptyState(boolean useHistoryText){
		try{
			dismissProgressDialog();
			dismissAlertDialog();
			
			String title = textResources.alertTitle;
			String content = new StringBuilder(String.valueOf(textResources.emptyListMessage)).append("\n").append(textResources.emptyListHint).toString();
			String okTitle = textResources.confirmText;
			String buttonText = textResources.okText;
			
			if(useHistoryText){
				content = new StringBuilder(String.valueOf(textResources.emptyListAltMessage)).append("\n").append(textResources.emptyListHint).toString();
			}			
			
			alertDialog = new MessageDialog(context,dialogStyle,title, content, okTitle,new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dismissAlertDialog();
					openUrl("https://docs.offerwall.example/faq.html");
				}
			},buttonText,new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismissAlertDialog();
					finishOfferWallActivity();
				}
			},
			isLandscapeMode(context,false), null);
		
			alertDialog.setCancelable(false);
			alertDialog.show();
			
		}catch(Exception e){
			
		}		
	}	
	
	/**
	 * The field is cleared only when the dialog was showing.
	 */
	private void dismissAlertDialog() {
		if (alertDialog != null && alertDialog.isShowing()) {
			alertDialog.dismiss();
			
			alertDialog = null;
		}
	}
 	
	/**
	 * History load failure; retry runs the same path as the history tab, with or without the
	 * lock-screen step.
	 */
	private void showRetryDialog() {
		try{
			dismissAlertDialog();
			
			String title = textResources.alertTitle;
			String message = textResources.historyLoadFailedMessage;
			String buttonText = textResources.retryText;
			String okTitle = textResources.cancelText;
			alertDialog = new MessageDialog(context,dialogStyle,title, message, buttonText,new View.OnClickListener() {				
				
				@Override
				public void onClick(View v) {													
					if(plusLockIntegrated){						
						checkPlusLockHistory();
					} else {
						requestPlusLockReward();
					}				
					dismissAlertDialog();
				}
			},okTitle,new View.OnClickListener() {						
				@Override
				public void onClick(View v) {
					dismissAlertDialog();												
				}
			},isLandscapeMode(context,false),
			null);
			
			alertDialog.setCancelable(false);
			alertDialog.show();				
		}catch(Exception e){			
		}
	}
	
	/**
	 * Banner list failure; retry sends request 7 again. isLast picks the no-campaigns message
	 * instead of the request failure one.
	 */
	private void showLoadErrorDialog(boolean isLast){
		try{
			dismissAlertDialog();
			
			String title = textResources.alertTitle;
			String content = "";
			String buttonText="";
			
			if(isLast)
				content = textResources.noCampaignsMessage;
			else 
				content = textResources.requestFailedMessage;
			
			buttonText = textResources.retryText;
			String okTitle = textResources.cancelText;
			
			alertDialog = new MessageDialog(context,dialogStyle,title, content, buttonText,new View.OnClickListener() {				
				
				@Override
				public void onClick(View v) {
					requestParticipateInfo();														
					dismissAlertDialog();
				}
			},okTitle,new View.OnClickListener() {						
				@Override
				public void onClick(View v) {					
					dismissAlertDialog();												
				}
			},isLandscapeMode(context,false),
			null);
			
			alertDialog.setCancelable(false);
			alertDialog.show();				
		}catch(Exception e){			
		}
	}
	
	/**
	 * Premium list failure; retry sends request 13 again.
	 */
	private void showPremiumLoadError(boolean isLast){
		try{
			dismissAlertDialog();
			
			String title = textResources.alertTitle;
			String content = "";
			String buttonText="";
			
			if(isLast)
				content = textResources.noCampaignsMessage;
			else 
				content = textResources.requestFailedMessage;
			
			buttonText = textResources.retryText;
			String okTitle = textResources.cancelText;
			
			alertDialog = new MessageDialog(context,dialogStyle,title, content, buttonText,new View.OnClickListener() {				
				
				@Override
				public void onClick(View v) {
					requestGauge();														
					dismissAlertDialog();
				}
			},okTitle,new View.OnClickListener() {						
				@Override
				public void onClick(View v) {					
					dismissAlertDialog();												
				}
			},isLandscapeMode(context,false),
			null);
			
			alertDialog.setCancelable(false);
			alertDialog.show();				
		}catch(Exception e){			
		}
	}
	
	/**
	 * Shows the label only when forAdd is true, an offers-type tab is selected and the server
	 * reported test mode; in every other case it is hidden.
	 */
	private void updateTestModeLabel(boolean forAdd) {
		try {
			if (testModeLabel == null) {
				testModeLabel = new TextView(context);
				LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				params.gravity = Gravity.CENTER;
				testModeLabel.setLayoutParams(params);
				testModeLabel.setGravity(Gravity.CENTER);
				testModeLabel.setText("Test Mode");
				testModeLabel.setTextColor(Color.parseColor(themeColorHex));
				testModeLabel.setTextSize(20.0f);
				// Added after the pages, so it draws above them.
				contentLayout.addView(testModeLabel);
			}
			
			if (forAdd) {
				if (!isOfferTabSelected) {
					testModeLabel.setVisibility(INVISIBLE);
				} else if (ServerConfig.isTestMode) {
					testModeLabel.setVisibility(VISIBLE);
				} else {
					testModeLabel.setVisibility(INVISIBLE);
				}
			} else {
				testModeLabel.setVisibility(INVISIBLE);
			}
		} catch (Exception e) {}
	}
	
	/**
	 * Converts the HTML toast text to plain text and appends the reward condition taken from
	 * applyCampaignInfo.
	 */
	private void showToastMessage() {
		try {
			String desc = textResources.participateToast;
			Spanned spanned = Html.fromHtml(desc);		
			String message = spanned + rewardCondition;	
			Toast.makeText(context, message, Toast.LENGTH_LONG).show();
		} catch (Exception e) {}
	}
	
	/**
	 * Replaces any open loading dialog. It does not show on a finishing activity, where showing a
	 * dialog fails.
	 */
	public void showProgressDialog(final String label, boolean cancelable) {
		try {
			dismissProgressDialog();
			
			if (!((Activity)context).isFinishing()) {
				progressDialog = new LoadingDialog(context,dialogStyle);					
				progressDialog.setCancelable(cancelable);
				progressDialog.show();			
			}					
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void dismissProgressDialog() {
		try {
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}	
	
	/**
	 * Maps a code to its message and shows one of three dialog shapes: a single OK button,
	 * participate/OK/details buttons, or, for 1013, confirm/cancel that launches the app.
	 */
	private void showCodeDialog(int code) {
		try {
			dismissAlertDialog();
			dismissProgressDialog();
			
			String title = textResources.noticeTitle;
			String message = "";
			String okTitle = "";
			String buttonText = "";
			String cancelText = "";
			
			if (code == 1000) message = textResources.code1000Message;
			else if (code == 1001) message = textResources.code1001Message;
			else if (code == 1002) message = textResources.code1002Message;
			else if (code == 1004) message = textResources.code1004Message;
			else if (code == 1003) message = textResources.code1003Message;
			else if (code == 1005) message = textResources.code1005Message;
			else if (code == 1006) message = textResources.code1006Message;
			else if (code == 1007) message = textResources.code1007Message;
			else if (code == 1009) message = textResources.code1009Message;
			else if (code == 1008) message = textResources.code1008Message;
			else if (code == 1011) message = textResources.code1011Message;
			else if (code == 1010) message = textResources.code1010Message;
			else if (code == 1012) message = textResources.code1012Message;
			else if (code == 1013) message = textResources.code1013Message;
			
			if (code == 1000 || code == 1001 || code == 1002 ||code==1004 || code==1005 || code==1006 || code==1011) {
				okTitle = textResources.okText;
				
				try {
					final int dialogCode = code;
					
					alertDialog = new MessageDialog(context,dialogStyle,true,title, message, 
							okTitle ,new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							dismissAlertDialog();
							// For 1004, the participation flag is cleared and page 1 is reloaded
							// through request 0.
							if (dialogCode == 1004) {
								
								SharedPreferences.Editor edt = context.getSharedPreferences("participateFlag", Context.MODE_PRIVATE).edit();
								edt.remove(campaignKey);
								edt.commit();
								
								if (ApUtils.isNetworkAvailable(context)) {
									
									pageIndex = 1;									
									showProgressDialog(textResources.loadingLabel , false);
									
									Map<String, String> params = new HashMap<String, String>();
									params.put("placement_key", placementKey);
									params.put("page_idx", new StringBuilder(String.valueOf(pageIndex)).toString());
									params.put("participated_ckey", ApPreferences.getInstance().getParticipatedCampaignKeys(context));
									params.put("ad_type", new StringBuilder(String.valueOf(adType)).toString());
									params.put("contents_type", "1");
									params.put("is_mih", "true");
									requestManager.request(0, params, true, ApOfferWallLayout.this);
									
								} else {
									showAlertDialog(textResources.networkUnavailableMessage, textResources.okText, false);
								}
							}
							if (offerAdapter != null)
								offerAdapter.notifyDataSetChanged();	
						}
					}, isLandscapeMode(context,false), null);
					
					alertDialog.setCancelable(false);
					alertDialog.show();	
				} catch (Exception e) {
					e.printStackTrace();
				}				
			} else if(code == 1003 || code==1007 || code==1008 || code==1012 || code==1010) {
				okTitle = textResources.participateText;
				buttonText = textResources.okText;
				cancelText = textResources.detailText;
				try {
					alertDialog = new MessageDialog(context,dialogStyle,title, message, okTitle ,new View.OnClickListener() {			

						@Override
						public void onClick(View v) {								
							// Same steps as the detail dialog's confirm button: flag these types,
							// track, send request 3 and toast.
							if (campaignType == 7 || campaignType==9|| campaignType == 3 || campaignType == 4 || campaignType == 23 ) {	
								SharedPreferences.Editor edt2 = context.getSharedPreferences("participateFlag", Context.MODE_PRIVATE).edit();
								edt2.putBoolean(campaignKey, true);
								edt2.commit();
							}							
							sessionManager.track("", campaignKey);
							Map<String, String> params = new HashMap<String, String>();
							params.put("authKey", authKey);					
							requestManager.request(3, params, false, ApOfferWallLayout.this);
							
							showToastMessage();
							dismissAlertDialog();
						}
					}, buttonText, new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							dismissAlertDialog();												
						}
					}, cancelText, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							showCampaignDialog();
							dismissAlertDialog();
						}
					}, isLandscapeMode(context,false), null);
					
					alertDialog.setCancelable(false);
					alertDialog.setCanceledOnTouchOutside(false);
					alertDialog.show();	
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if(code == 1013){
				try {
					okTitle = textResources.confirmText;
					buttonText = textResources.cancelText;
					alertDialog = new MessageDialog(context,dialogStyle,title, message, okTitle ,new View.OnClickListener() {			

						@Override
						public void onClick(View v) {	
							
							try{								
								// Launches the campaign's installed app, then sends the completion
								// sign through request 4.
								packageName = selectedCampaign.getPackageName();
								Intent i = context.getPackageManager().getLaunchIntentForPackage(packageName);		        
						        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								
								context.startActivity(i);
								requestAuthSign();
								
							}catch(Exception e){
								e.printStackTrace();
							}							
							dismissAlertDialog();
						}
					}, buttonText, new View.OnClickListener() {

						@Override
						public void onClick(View v) {	
							dismissAlertDialog();
						}
					},isLandscapeMode(context,false),null);
					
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
	
	/**
	 * Opens the link only for entries of type 1; a null link becomes an empty string.
	 */
	private void openBannerLink(int index){
		try{
			int bannerType = ((FaqItem)faqItems.get(index)).getType();
			String linkUrl = ((FaqItem)faqItems.get(index)).getLinkUrl();
			((FaqItem)faqItems.get(index)).getCampaignKey();
			((FaqItem)faqItems.get(index)).getName();
			((FaqItem)faqItems.get(index)).getAuthKey();
			
			if(linkUrl == null) linkUrl = "";
			
			if(bannerType != 0 && bannerType != 2 && bannerType == 1) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(linkUrl));
				context.startActivity(intent);
			}
		}catch(Exception e){}
	}
	 
	/**
	 * Banner list tap: keeps the chosen banner for the popup and sends request 8, whose answer
	 * handlePopupResponse shows.
	 */
	AdapterView.OnItemClickListener bannerItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			try {
				showProgressDialog(textResources.participatingLabel, false);
				selectedBanner = (BannerCampaign)bannerCampaignList.get(position);
				
				String authKey = ((BannerCampaign)bannerCampaignList.get(position)).getAuthKey();
				String campaignKey = ((BannerCampaign)bannerCampaignList.get(position)).getCampaignKey();

				if(((BannerCampaign)bannerCampaignList.get(position)).getFrameType() == 1){
					sessionManager.track("", campaignKey);
				}else{
					sessionManager.track("", campaignKey);
				}
				
				Map<String, String> params = new HashMap<String, String>();
				params.put("authkey", authKey);
				requestManager.request(8, params, false, ApOfferWallLayout.this);
				
			} catch (Exception e) {
				e.printStackTrace();
			}				
			
		}
	};
	
	/**
	 * Builds the FAQ menu from the current campaigns (skipping repeated keys), then every banner
	 * campaign, then a last "etc" entry with the first campaign's auth key. For example, campaigns
	 * [A, B, A] and banner [X] give A, B, X, etc.
	 */
	private void showFaqMenu(){
		
		ArrayList<String> bannerNames = new ArrayList<String>();
		ArrayList<String> beforeKey = new ArrayList<String>();
		String bannerDefaultCampaignKey = "";
		
		if(this.faqItems != null){
			faqItems.clear();
		}else{
			faqItems = new ArrayList();
		}
		
		if(this.campaignList != null && this.campaignList.size() > 0){
			
			bannerDefaultCampaignKey = ((OfferItem)campaignList.get(0)).getAuthKey();
			
			for(int x=0; x<this.campaignList.size(); x++){
				if(!beforeKey.contains(((OfferItem)campaignList.get(x)).getCampaignKey())){
					
					bannerNames.add(((OfferItem)campaignList.get(x)).getName());
					
					FaqItem ba = new FaqItem();
					ba.setType(((OfferItem)campaignList.get(x)).getLinkType());
					ba.setLinkUrl(((OfferItem)campaignList.get(x)).getLinkUrl());
					ba.setCampaignKey(((OfferItem)campaignList.get(x)).getCampaignKey());
					ba.setName(((OfferItem)campaignList.get(x)).getName());
					ba.setAuthKey(((OfferItem)campaignList.get(x)).getAuthKey());
					faqItems.add(ba);
					
					beforeKey.add(((OfferItem)campaignList.get(x)).getCampaignKey());
				}
			}
		}
		
		if(this.bannerCampaignList != null && this.bannerCampaignList.size() > 0){
			
			for(int y=0; y<this.bannerCampaignList.size(); y++){
				bannerNames.add(((BannerCampaign)bannerCampaignList.get(y)).getName());
				
				FaqItem ba = new FaqItem();
				ba.setType(((BannerCampaign)bannerCampaignList.get(y)).getLinkType());
				ba.setLinkUrl(((BannerCampaign)bannerCampaignList.get(y)).getLinkUrl());
				ba.setCampaignKey(((BannerCampaign)bannerCampaignList.get(y)).getCampaignKey());
				ba.setName(((BannerCampaign)bannerCampaignList.get(y)).getName());
				ba.setAuthKey(((BannerCampaign)bannerCampaignList.get(y)).getAuthKey());
				faqItems.add(ba);
				
				beforeKey.add(ba.getCampaignKey());
			}
		}
		
		try {
			FaqItem baetc = new FaqItem();				
			baetc.setType(0);
			baetc.setLinkUrl("etc");
			baetc.setCampaignKey("etc");
			baetc.setName(textResources.etcItemLabel);
			baetc.setAuthKey(bannerDefaultCampaignKey);
			faqItems.add(baetc);
			bannerNames.add(textResources.etcItemLabel);
		}catch (Exception e) {}
		
		try {			
			listDialog = new ListDialog(context,dialogStyle,textResources.faqDialogTitle, bannerNames, isLandscapeMode(context,false), new AdapterView.OnItemClickListener() {				
				
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					try{
						openBannerLink(position);
						if(listDialog!=null){
							listDialog.dismiss();
						}
					}catch(Exception e){
						if(listDialog!=null){
							listDialog.dismiss();
						}						
					}
				}
			}); 
			listDialog.show();
			sessionManager.track("", "");

		} catch (Exception e) {
		}
		
		if (beforeKey != null)
			beforeKey.clear();
	}
	
	/**
	 * Loads the next page once the last row is visible; for example, first 7 + visible 3 = total
	 * 10 triggers it. Work is posted to the main queue, outside the scroll callback.
	 */
	AbsListView.OnScrollListener offerScrollListener = new AbsListView.OnScrollListener() {
		
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState){}
		
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount){
			
			if(canLoadMore && listExhausted==false){
				// Past the last page this only hides the loading row and sends nothing.
				if(reachedLastPage || pageIndex>adSpot.getTotalPageCount()){				
					new Handler().post(new Runnable() {						
						@Override
						public void run() {
							setLoadingHidden(true);
						}
					});
					return;
				}
				if(totalItemCount>=1 && (firstVisibleItem + visibleItemCount) == (totalItemCount)) {
					new Handler().post(new Runnable() {
						
						@Override
						public void run() {							
							
							setLoadingHidden(false);	
							
							if(ApUtils.isNetworkAvailable(context)) {
								// Cleared before sending, so further scroll events send no
								// duplicate request until loadCampaignPage sets it again.
								canLoadMore=false;
								reachedLastPage=false;
								sessionManager.track("", campaignKey);
								
								Map<String,String> fields = new HashMap<String,String>();
								fields.put("placement_key", placementKey);
								fields.put("page_idx", new StringBuilder(String.valueOf(pageIndex)).toString());
								fields.put("participated_ckey", ApPreferences.getInstance().getParticipatedCampaignKeys(context));
								fields.put("ad_type", new StringBuilder(String.valueOf(adType)).toString());
								fields.put("contents_type", "1");
								fields.put("is_mih", "true");														
								// Request 1's answer is stored as page pageIndex by
								// handleCampaignList.
								requestManager.request(1,fields,true,ApOfferWallLayout.this);									
							} else {
								listExhausted=true;
								setLoadingHidden(true);
							}
						}
					}); 
				}
			}
		}
	};	

	/**
	 * Grid-mode tap: the position indexes offerList directly, and the item's deep link opens when
	 * it is not empty.
	 */
	AdapterView.OnItemClickListener premiumGridItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			
			try {
				sessionManager.track("", campaignKey);
				
				String deepLinkUrl = ((OfferItem)offerList.get(position)).getDeepLinkUrl();
				
				if (!deepLinkUrl.isEmpty()) {
					try {
						Intent i = new Intent(Intent.ACTION_VIEW);
						i.setData(Uri.parse(deepLinkUrl));
						context.startActivity(i);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
	};	
	
	private void openUrl(String url) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
			context.startActivity(intent);
		} catch (Exception e) {}
	}
	
	/**
	 * Copies the saved reward history into the reward fields, then sends request 6 in every case;
	 * if the library call fails, request 6 still goes out.
	 */
	private void checkPlusLockHistory() {
		try {
			
			IgawPlusLock.getPlusLockSavedHistory(context, new IPlusLockRewardHistoryCallback() {
				
				public void onResult(RewardHistoryModel model) {
					if(model!=null){
						rewardUnit = model.getUnit();			
						rewardGauge = model.getGauge();
						rewardPoint = model.getPoint();
						hasGauge = model.isHasGauge();						
					}				
					requestPlusLockReward();
				}
			});
		} catch (NoClassDefFoundError | NoSuchMethodError | Exception e){
			requestPlusLockReward();
		}
	}  
	
	private void sendMail(String to) {
		try {
			Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
			sendIntent.setType("text/plain");
			sendIntent.putExtra(Intent.EXTRA_TEXT, textResources.mailBody);
			String uri = "mailto:"+to;
			sendIntent.setData(Uri.parse(uri));
			context.startActivity(sendIntent);
		} catch (Exception e) {}
	}	

	/**
	 * Sends request 6 with the user number, an empty puid and the media key;
	 * handleCampaignListResponse draws the answer.
	 */
	private void requestPlusLockReward() {
		try {
			if (ApUtils.isNetworkAvailable(context)) {
				showProgressDialog(textResources.historyLoadingLabel, false);
				Map<String, String> params = new HashMap<String, String>();
				params.put("usn", sessionManager.getUsn(context));
				params.put("puid", "");
				params.put("media_key", sessionManager.getMediaKey());
				requestManager.request(6, params,true, ApOfferWallLayout.this);	
			} else {
				showAlertDialog(textResources.networkUnavailableMessage, textResources.okText,false);
			}
		} catch (Exception e) {dismissProgressDialog();
		}
	}
	
	/**
	 * Sends request 7 for the banner tab list.
	 */
	private void requestParticipateInfo() {
		try {
			if (ApUtils.isNetworkAvailable(context)) {
				showProgressDialog(textResources.loadingLabel, false);
				Map<String, String> params = new HashMap<String, String>();
				params.put("placement_key", placementKey);
				params.put("contents_key", adSpot.getContentsKey());			
				requestManager.request(7, params,true, ApOfferWallLayout.this);				
			} else {
				showAlertDialog(textResources.networkUnavailableMessage, textResources.okText, false);
			}
		} catch (Exception e) {dismissProgressDialog();}
	}

	/**
	 * Sends request 13 for the premium list and resets the gauge counter beforehand.
	 */
	private void requestGauge() {
		try {
			if (ApUtils.isNetworkAvailable(context)) {
				showProgressDialog(textResources.loadingLabel, false);
				pendingRequestCount = 0;
				Map<String, String> params = new HashMap<String, String>();
				params.put("placement_key", placementKey);
				params.put("contents_key", adSpot.getContentsKey());
				requestManager.request(13, params, true, ApOfferWallLayout.this);
			} else {
				showAlertDialog(textResources.networkUnavailableMessage, textResources.okText, false);
			}
		} catch (Exception e) {dismissProgressDialog();}
	}
	
	/**
	 * Launches an installed app; the argument is used as a package name.
	 */
	private void launchPackage(String redirectUrl){
		try{
			Intent i = context.getPackageManager().getLaunchIntentForPackage(redirectUrl);		        
	        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			
			context.startActivity(i);
			
		}catch(Exception e){
	
		}
	}
	
	/**
	 * Keeps the popup in premiumDialog until it is dismissed, so resume can skip reloading while
	 * it is open.
	 */
	private void showPopup(BannerPopup popup) {
		dismissProgressDialog();	
		try{
			premiumDialog = new BannerPopupDialog(context, dialogStyle, selectedBanner, popup, textResources);
			premiumDialog.show();
			premiumDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				
				public void onDismiss(DialogInterface dialog) {
					if (premiumDialog != null) premiumDialog = null;	
				}
			});
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}	
	
	/**
	 * Unlike most callers, reads the real device orientation to choose the dialog layout.
	 */
	private void showCampaignDialog() {
		dismissProgressDialog();
		try {			
			if (isLandscapeMode(context,true)) {
				campaignDialog = new OfferDetailDialog(context, dialogStyle, selectedCampaign, textResources, confirmClickListener, participationStep, campaignDescription, true);
				campaignDialog.show();				
				campaignDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					
					public void onDismiss(DialogInterface dialog) {
						if (campaignDialog != null) campaignDialog = null;	
					}
				});
			} else {
				campaignDialog = new OfferDetailDialog(context, dialogStyle, selectedCampaign, textResources, confirmClickListener, participationStep, campaignDescription, false);
				campaignDialog.show();				
				campaignDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					
					public void onDismiss(DialogInterface dialog) {
						if (campaignDialog != null) campaignDialog = null;	
					}
				});
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}	
	
	/**
	 * Signs campaignKey with authKey and sends request 4; handleCompleteCallback handles the
	 * answer.
	 */
	private void requestAuthSign() {
		String sign = "";
		
		try {
			sign = ApUtils.makeSign(campaignKey, authKey);
			Map<String, String> params = new HashMap<String, String>();
			params.put("authkey", authKey);
			params.put("sign", sign);
			requestManager.request(4, params, false, ApOfferWallLayout.this);				
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}	
	
	/**
	 * Single-button notice; its button only dismisses the dialog.
	 */
	private void showPlainDialog(String title,String message, boolean needFinish) {
		dismissProgressDialog();
		dismissAlertDialog();
		
		String okTitle = textResources.okText;		
		
		try {
			alertDialog = new MessageDialog(context, dialogStyle, true, title, message, okTitle, 
				new View.OnClickListener() {				
				@Override
				public void onClick(View v) {
					dismissAlertDialog();
				}
			},isLandscapeMode(context,false), null);
			
			alertDialog.setCancelable(false);
			alertDialog.setCanceledOnTouchOutside(false);
			alertDialog.show();	
		} catch (Exception e) {}
			
	}		
	
	/**
	 * Two-button dialog whose confirm opens a download guide page; if no activity can open it, a
	 * launch-failure dialog follows.
	 */
	private void showDownloadGuide() {
		try {
			dismissProgressDialog();
			dismissAlertDialog();
			
			String title = textResources.alertTitle;
			String buttonText = textResources.confirmText;
			String message = textResources.okText;
			String okTitle = textResources.downloadGuideMessage;
			
			alertDialog = new MessageDialog(context,dialogStyle,title, okTitle, buttonText,new View.OnClickListener() {				
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("http://m.tstore.co.kr/mobilepoc/etc/downloadGuide.omp"));
					try {							
						context.startActivity(intent);
					} catch (Exception e) {
						showPlainDialog(textResources.participateErrorTitle, textResources.launchFailedMessage, true);
						e.printStackTrace();												
					}				
					dismissAlertDialog();
				}
			},message,new View.OnClickListener() {					
				
				@Override
				public void onClick(View v) {
					dismissAlertDialog();
				}
			},isLandscapeMode(context,false),
			null);
			
			alertDialog.setCancelable(false);
			alertDialog.setCanceledOnTouchOutside(false);
			alertDialog.show();				
		}catch(Exception e){
			e.printStackTrace();
		}
	}	
	
	/**
	 * Starts the video ad activity with every campaign detail passed as an intent extra.
	 */
	private void launchVideoAd(String cKey, String ptid, double averageRating, String landscapeImageURL, String clickAction, String campaignDescription, String iconImageURL, String campaignName, String numberOfDownloads, String redirectURL, String videoURL, int ADType) {
		try {
			Intent i = new Intent(context, ApVideoAdActivity.class)
			.putExtra("cKey", cKey)
			.putExtra("ptid", ptid)
			.putExtra("averageRating", averageRating)
			.putExtra("landscapeImageURL", landscapeImageURL)
			.putExtra("clickAction", clickAction)
			.putExtra("campaignDescription", campaignDescription)
			.putExtra("iconImageURL", iconImageURL)
			.putExtra("campaignName", campaignName)
			.putExtra("numberOfDownloads", numberOfDownloads)
			.putExtra("redirectURL", redirectURL)
			.putExtra("videoURL", videoURL)
			.putExtra("ADType", ADType);
			context.startActivity(i);
		} catch (Exception ex) {}
	}	
	
	/**
	 * Refills participatedList from "CompletedCampaigns". It returns true whenever that key
	 * exists, even for an empty array; a missing key, or an entry without Name, Type, Date or
	 * Item, returns false.
	 */
	private boolean parseCompletedCampaigns(String result) {
		boolean ret = false;
		
		try {
			JSONObject jObj = new JSONObject(result);
			if (jObj.has("CompletedCampaigns")) {
				JSONArray jCampaigns = jObj.getJSONArray("CompletedCampaigns");
				
				if (participatedList != null) participatedList.clear();
				
				for (int i=0; i<jCampaigns.length(); i++) {
					JSONObject itemObj = jCampaigns.getJSONObject(i);
					String name = itemObj.getString("Name");
					String campaignType = itemObj.getString("Type");	
					String actionDate = itemObj.getString("Date");					
					String itemValue = itemObj.getString("Item");
					
					OfferSummary item = new OfferSummary();	
					item.setName(name);
					item.setType(campaignType);
					item.setDate(actionDate);
					item.setItem(itemValue);
					
					participatedList.add(item);
					
					updateHistoryText(false);
				}
				
				return true;
			}
		} catch (JSONException e) {
			ret = false;
		}
		
		return ret;
	}

	/**
	 * Extra confirmation for overseas offers; confirming runs the same steps as the detail
	 * dialog's confirm button.
	 */
	private void showParticipateDialog() {
		try {
			dismissAlertDialog();
			
			String title = textResources.alertTitle;
			String buttonText = textResources.overseaOfferMessage;
			String message = textResources.participateText;
			String okTitle = textResources.cancelText; 
			alertDialog = new MessageDialog(context,dialogStyle,title, buttonText, message,new View.OnClickListener() {	
				
				@Override
				public void onClick(View v) {				
					if (campaignType == 7 || campaignType==9|| campaignType == 3 || campaignType == 4 || campaignType == 23 ) {
						SharedPreferences.Editor edt = context.getSharedPreferences("participateFlag", Context.MODE_PRIVATE).edit();
						edt.putBoolean(campaignKey, true);
						edt.commit();
						
						if(offerAdapter != null) {
							offerAdapter.notifyDataSetChanged();
						}
					}	
					sessionManager.track("", campaignKey);		
					
					Map<String, String> params = new HashMap<String, String>();
					params.put("authKey", authKey);					
					requestManager.request(3, params, false, ApOfferWallLayout.this);										
					
					if (campaignDialog != null) {
						campaignDialog.dismiss();
						campaignDialog = null;
					}
					showToastMessage();		
					dismissAlertDialog();
				}
			},okTitle,new View.OnClickListener() {						
				@Override
				public void onClick(View v) {
					dismissAlertDialog();
					sessionManager.track("", campaignKey);		
				}
			},isLandscapeMode(context,false),
			null);
			
			alertDialog.setCancelable(false);
			alertDialog.show();
		} catch (Exception e) {}
	}	
	
	/**
	 * Request 0 and 1 answers. A refresh (request 1) stores the page at pageIndex and redraws,
	 * with failures ignored. A first load (request 0) also sets test mode, stores page 1, and
	 * shows an error dialog on failure.
	 */
	private void handleCampaignList(String result, boolean isError, boolean isRefresh) {
		try {
			dismissProgressDialog();
			
    		if(isRefresh){
    			// Hidden first, so the row does not stay visible if parsing fails.
    			new Handler().post(new Runnable() {
					
					@Override
					public void run() {
						setLoadingHidden(true);
					}
				});
    			
    			if (result != null && result.length() > 0) {
    				ApResult apResult = ResponseParser.parseResult(result);
    				
    				if(apResult!=null && apResult.isSuccess()){
    					
						CampaignPage data = ResponseParser.parseCampaignPage(context, result);
    					
						if(data != null)
							adSpot.setPage(pageIndex, data.getCampaigns(), data);
						
						if (adType == 1)
							loadCampaignPage();
						else 
							loadGridPage();
    				}
    			}
    		} else if(isError) {
				showPlainDialog(textResources.errorText, textResources.requestFailedMessage, true);
			} else if (result != null && result.length() > 0) {
				
				ApResult apResult = ResponseParser.parseResult(result);
				
				ServerConfig.isTestMode = apResult.isTestMode();
				
				if(apResult!=null && apResult.isSuccess()) {
					
					CampaignPage data = ResponseParser.parseCampaignPage(context, result);
					
					if(data != null)
						adSpot.setPage(1, data.getCampaigns(), data);
					
					if (adType == 1) {
						loadCampaignPage();
					} else {
						loadGridPage();
					}
				}						
			}
		} catch(Exception e) {}
	}

	/**
	 * Request 2 answer. Failure code 2000 stores the returned keys as completed and refreshes.
	 * Success stores Auth and Status, then chooses the next step by campaign type.
	 */
	private void handleParticipateResult(String result, boolean isError) {
		
		if(isError) {
			dismissProgressDialog();
			showPlainDialog(textResources.errorText, textResources.requestFailedMessage, true);
			
		} else {
			
			if (result != null && result.length() > 0) {
				try {
					DebugLog.log(context, logTag, new StringBuilder("return string = ").append(result).toString(), Log.DEBUG);
					
					JSONObject jObj = new JSONObject(result);
					int resultCode = jObj.getInt("ResultCode");						
					boolean success = jObj.getBoolean("Result");
					isOverseaOffer = jObj.getBoolean("IsOverseaOffer");
					
					if (!success) {
						dismissProgressDialog();
						
						if (resultCode == 2000) {
							String message = jObj.getString("Data");
							ApPreferences.getInstance().saveCompletedCampaign(context, message);
							showPlainDialog(textResources.noticeTitle, textResources.code1005Message, true);
							refreshCampaigns(false);
							return;
						}
						showPlainDialog(textResources.errorText, textResources.participateFailedMessage,true);
						return;
					}
					
					authKey = jObj.getString("Auth");
					campaignStatus = jObj.getInt("Status");
					campaignType = selectedCampaign.getCampaignType();
					
					String cKey = selectedCampaign.getCampaignKey();
					// A campaign finished since the list was drawn has its flag cleared and the
					// list redrawn.
					boolean justCompleted = context.getSharedPreferences("completeFlag", Context.MODE_PRIVATE).getBoolean(cKey, false);
					
					if(justCompleted){
						ApPreferences.getInstance().clearCompletedFlag(context,cKey);
						refreshCampaigns(false);
					}	
					
					if(selectedCampaign.isParticipationBlocked()){
						dismissProgressDialog();
						return;
					}

					switch (campaignType) {
						case 1:
						case 2:
							dismissProgressDialog();
							// Any status other than 0, 50 or 125 shows code 1004, whose button
							// reloads the list.
							if (campaignStatus != 0 && campaignStatus != 50 && campaignStatus != 125) {
								showCodeDialog(1004);
								return;
							}
							showCampaignDialog();	
							return;
						case 3:
						case 4:
						case 5: {
							// Types 3–5 ask for the user's SNS services (request 10) first;
							// snsFlow records that it was asked here.
							snsFlow=true;
							Map<String, String> params = new HashMap<String, String>();
							params.put("mediaKey", APResourceManager.getMediaKeyForSNS(sessionManager.getMediaKey()));
							params.put("usn", sessionManager.getUsn(context));
							requestManager.request(10, params, false, ApOfferWallLayout.this);
							return;
						}
						case 6:
						case 7:
						case 23:
							packageName = selectedCampaign.getPackageName();
							checkPackageInstalled(packageName,false);
							return;	
						case 9:
							// Type 9 with status 50 checks the purchase through request 18; other
							// statuses show the detail dialog.
							if(campaignStatus == 50){
								Map<String, String> params = new HashMap<String, String>();
								params.put("tid", authKey);
								requestManager.request(18, params, false, ApOfferWallLayout.this);
								return;
							}
							showCampaignDialog();
							return;
						default:			
							showCampaignDialog();		
							return;
					}
				} catch (JSONException e) {	
					dismissProgressDialog();
					showPlainDialog(textResources.alertTitle, textResources.errorText,true);		
					e.printStackTrace();
					return;
				}
			}
			// Reached only when the response was empty.
			dismissProgressDialog();
			showPlainDialog(textResources.alertTitle, textResources.networkUnavailableMessage,true);
		}
	}
		
	/**
	 * Request 3 answer. It either completes a pending status-125 flow or opens the campaign by
	 * type: SNS redirect, app launch, video ad, or a link.
	 */
	private void handleParticipateCallback(String result, boolean isError) {
		
		if(isError) {			
			dismissProgressDialog();
			showPlainDialog(textResources.errorText, textResources.requestFailedMessage,false);
			
		} else {
			if (result != null && result.length() > 0) {
				try {
					DebugLog.log(context, logTag, new StringBuilder("return string = ").append(result).toString(), Log.DEBUG);
					
					JSONObject jObj = new JSONObject(result);
					boolean success = jObj.getBoolean("Result");
					String errMsg = jObj.getString("ResultMsg");
					int errCode = jObj.getInt("ResultCode");
					String redirectUrl = jObj.getString("RedirectURL");
															
					if (success) {
						DebugLog.log(context, logTag, new StringBuilder("callbackParticipateCampaign successfully, redirectURL = ").append(redirectUrl).toString(), Log.DEBUG);
						
						authKey = jObj.getString("Auth");
						campaignStatus = jObj.getInt("Status");				
						
						// A status-125 flow completes with the sign (request 4) instead of opening
						// a link.
						if (pendingParticipate) {
							requestAuthSign();
							pendingParticipate = false;
						} else {
							if (campaignType == 4 || campaignType == 3 || campaignType == 5) {
								if(!snsFlow){
									Map<String, String> params = new HashMap<String, String>();
									params.put("mediaKey", APResourceManager.getMediaKeyForSNS(sessionManager.getMediaKey()));
									params.put("usn", sessionManager.getUsn(context));
									requestManager.request(10, params, false, ApOfferWallLayout.this);
								}else{
									dismissProgressDialog();
									Intent intent = new Intent(Intent.ACTION_VIEW);
									Uri uri = null;
									// The local redirectUrl shadows the field. The campaign's own
									// URL (this.redirectUrl) wins when it is longer than 2
									// characters and not "null"; otherwise the response's URL is
									// used.
									if(this.redirectUrl != null && this.redirectUrl.length() > 2 && !this.redirectUrl.contentEquals("null")){
										uri = Uri.parse(this.redirectUrl);
									}else{
										uri = Uri.parse(redirectUrl);
									}
									intent.setData(uri);							
									try {			
										ApPreferences.getInstance().addParticipatedCampaign(context, selectedCampaign.getCampaignKey());
										context.startActivity(intent);
									} catch (Exception e) {
										showPlainDialog(textResources.participateErrorTitle, textResources.launchFailedMessage, true);
										e.printStackTrace();												
									}
								}
							} else if(campaignType == 10){
								dismissProgressDialog();
								launchPackage(redirectUrl);
							} else if(campaignType == 16) {
								VideoAdInfo data = selectedCampaign.getVideoAdInfo();
								
								if(data != null) {
									launchVideoAd(selectedCampaign.getCampaignKey(), authKey, data.getAverageRating(), data.getLandscapeImageURL(), data.getClickAction(), data.getCampaignDescription(), data.getIconImageURL(), data.getCampaignName(), data.getNumberOfDownloads(), data.getRedirectURL(), data.getVideoURL(), data.getAdType());
								}
							} else {
								dismissProgressDialog();												
								try{
									// Type 7 stores the package, auth and sign token, to be
									// checked later.
									if(campaignType == 7 ){
										String token = ApUtils.makeSign(campaignKey, authKey);
										ApPreferences.getInstance().savePendingSubscription(context, selectedCampaign.getPackageName(), authKey, token, campaignKey);
									}									
								}catch(Exception e){
									e.printStackTrace();
								}
								Intent intent = new Intent(Intent.ACTION_VIEW);
								Uri uri = null;
								
								if(selectedCampaign.hasCustomUrl()){
									uri = Uri.parse(selectedCampaign.getCustomUrl());
								}else{
									uri = Uri.parse(redirectUrl);
								}
								
								intent.setData(uri);

								try {			
									ApPreferences.getInstance().addParticipatedCampaign(context, selectedCampaign.getCampaignKey());
									context.startActivity(intent);
								} catch (Exception e) {
									showPlainDialog(textResources.participateErrorTitle, textResources.launchFailedMessage, true);
									e.printStackTrace();												
								}
							}

							// Every successful branch without a pending sign marks the campaign as
							// joined in the ad spot.
							if(adSpot != null && selectedCampaign!=null)
								adSpot.markParticipated(selectedCampaign.getCampaignKey());
						}
						
					} else {
						dismissProgressDialog();				
						// Codes 999 and 1000 show a generic retry-later message; others show the
						// server's message.
						if (errCode != 999 && errCode != 1000) {
							showPlainDialog(textResources.participateErrorTitle, errMsg,true);								
						} else {
							showPlainDialog(textResources.participateErrorTitle, textResources.retryLaterMessage,true);
						}						
					}
				} catch (Exception e) {	
					dismissProgressDialog();
					showPlainDialog(textResources.errorText, textResources.requestFailedMessage,false);
					e.printStackTrace();
				}
			} else {
				dismissProgressDialog();				
				showPlainDialog(textResources.noticeTitle, textResources.networkUnavailableMessage,false);
			}
		}
	}

	/**
	 * Continues the flow after the install check. Installed type 6: status 0 gives code 1002, and
	 * 50 or 125 give the detail dialog. Installed types 7 and 23: 0 gives 1002; 50 gives 1013 for
	 * type 23 or the sign for type 7; 125 sends request 3 with a pending sign. Not installed: the
	 * detail dialog.
	 */
	private void handleStatusCheck(boolean result) {
		if (result) {
			if (campaignType == 6) {
				dismissProgressDialog();
				
				if (campaignStatus == 0) {
					showCodeDialog(1002);	
				} else if (campaignStatus == 50 || campaignStatus == 125) {
					showCampaignDialog();
				}
			} else if(campaignType ==7 || campaignType ==23 ){
				if (campaignStatus == 0) {
					dismissProgressDialog();
					showCodeDialog(1002);	
				} else if (campaignStatus == 50) {
					if(campaignType ==23 ){
						dismissProgressDialog();
						showCodeDialog(1013);
					}else{
						requestAuthSign();
					}
				} else if (campaignStatus == 125) {				
					pendingParticipate = true;
					sessionManager.track("", campaignKey);							
					Map<String, String> params = new HashMap<String, String>();
					params.put("authKey", authKey);					
					requestManager.request(3, params, false, ApOfferWallLayout.this);
				}
			} 
		} else {
			dismissProgressDialog();
			if (campaignType == 6) {
				if (campaignStatus == 0 || campaignStatus == 50 || campaignStatus == 125) showCampaignDialog();
			} else if (campaignType ==7 || campaignType ==23 ) {
				if (campaignStatus == 0) {
					showCampaignDialog();
				} else if (campaignStatus == 50 || campaignStatus==125) {					
					showCampaignDialog();
				}
			}
		}
	}

	/**
	 * Request 4 answer. Type 23 only records completion, without dialogs; other types show 1004 or
	 * 1005, store the key and refresh, or show the server's message.
	 */
	private void handleCompleteCallback(String result, boolean isError) {
		dismissProgressDialog();
		
		if (isError) {
			if(campaignType != 23){
				showPlainDialog(textResources.errorText, textResources.requestFailedMessage, false);
			}
		} else if (result != null && result.length() > 0) {
			try {
				DebugLog.log(context, logTag, new StringBuilder("return string = ").append(result).toString(), Log.DEBUG);
				
				JSONObject jObj = new JSONObject(result);
				boolean success = jObj.getBoolean("Result");
				int errCode = jObj.getInt("ResultCode");
				String errMessage = jObj.getString("ResultMsg");
					
				if (success) {								
					if(campaignType ==23 ){
						ApPreferences.getInstance().saveCompletedCampaign(context, selectedCampaign.getCampaignKey());
					}else{
						showCodeDialog(1004);							
						ApPreferences.getInstance().saveCompletedCampaign(context, selectedCampaign.getCampaignKey());
						refreshCampaigns(false);
					}
				} else if(campaignType ==23 ){
					if (errCode == 2000) {
						ApPreferences.getInstance().saveCompletedCampaign(context, selectedCampaign.getCampaignKey());
					}
				} else if (errCode == 2000) {
					showCodeDialog(1005);							
					ApPreferences.getInstance().saveCompletedCampaign(context, selectedCampaign.getCampaignKey());
					refreshCampaigns(false);
				} else {
					showPlainDialog(textResources.participateErrorTitle, errMessage,true);	
				}
			} catch (JSONException e) {					
				if(campaignType != 23){
					showPlainDialog(textResources.alertTitle, textResources.errorText,true);							
				}
				e.printStackTrace();
			}
		} else if(campaignType != 23){
			showPlainDialog(textResources.alertTitle, textResources.networkUnavailableMessage,false);	
		}
	}
	
	/**
	 * Request 10 answer. For types 3 and 4, the first entry whose SNSTypeString is facebook
	 * supplies the user number, and request 11 follows; otherwise the detail dialog opens.
	 */
	private void handleSnsCallback(String result, boolean isError) {
		
		if (isError) {
			dismissProgressDialog();
			showPlainDialog(textResources.errorText, textResources.requestFailedMessage, false);
		} else {
			if (result != null && result.length() > 0) {
				
				try {
					boolean hasFacebook = false;					
					DebugLog.log(context, logTag, new StringBuilder("return string = ").append(result).toString(), Log.DEBUG);
					
					JSONObject jObj = new JSONObject(result);
					
					if (jObj.getBoolean("Result")) {
						JSONArray jArr = jObj.getJSONArray("SNSServices");										
						if (jArr.length() > 0) {
							for (int i=0; i<jArr.length(); i++) {
								JSONObject itemObj = jArr.getJSONObject(i);
								String snsType = itemObj.getString("SNSTypeString");												
								if ((campaignType == 4 || campaignType == 3) && snsType.equals("facebook")) {
									snsUserNo = itemObj.getString("SNSUserNo");
									hasFacebook = true;
									break;
								}								
							}
						}
					}
					
					if (hasFacebook) {
						Map<String, String> params = new HashMap<String, String>();
						params.put("sns_user_no", snsUserNo);
						params.put("favoriteKey", favoriteKey);				
						requestManager.request(11, params, false, ApOfferWallLayout.this);
					} else {
						showCampaignDialog();
					}
				} catch (JSONException e) {
					dismissProgressDialog();
					showPlainDialog(textResources.alertTitle, textResources.errorText,true);
				}
			} else {
				showCampaignDialog();
			}
		}
	}
	
	/**
	 * Request 11 answer. On success, status 0 shows a code per type, and status 50 with types 3
	 * and 4 signs and sends request 12. On failure, status 50 shows a type-specific code; other
	 * cases open the detail dialog.
	 */
	private void handleSnsPostResult(String result, boolean isError) {
		
		if (isError) {
			dismissProgressDialog();
			showPlainDialog(textResources.errorText, textResources.requestFailedMessage, false);
		} else {								
			if (result != null && result.length() > 0) {
				
				try {					
					DebugLog.log(context, logTag, new StringBuilder("return string = ").append(result).toString(), Log.DEBUG);					
					
					if (new JSONObject(result).getBoolean("Result")) {
						if (campaignStatus == 0) {
							dismissProgressDialog();
						
							if (campaignType == 4) {
								showCodeDialog(1006);
							} else if(campaignType == 3){
								showCodeDialog(1009);
							} else if(campaignType == 5){
								showCodeDialog(1011);
							}else{
								showCodeDialog(1005);
							}
						} else if (campaignStatus == 50) {
							if (campaignType == 4 || campaignType == 3) {
								String sign = "";
								try {
									// The signed value joins user number and favorite key; for
									// example, "123" and "abc" give makeSign(campaignKey,
									// "123abc").
									sign = snsUserNo + favoriteKey;
									sign = ApUtils.makeSign(campaignKey, sign);
									
									Map<String, String> params = new HashMap<String, String>();
									params.put("sns_user_no", snsUserNo);
									params.put("favoriteKey", favoriteKey);
									params.put("tid", authKey);
									params.put("signValue", sign);				
									requestManager.request(12, params, false, ApOfferWallLayout.this);
									
								} catch (Exception ex) {
									ex.printStackTrace();
									dismissProgressDialog();
								}
							}
						}else{							
							showCampaignDialog();							
						}
					} else if (campaignStatus == 50) {
						dismissProgressDialog();
						
						if (campaignType == 4) {
							showCodeDialog(1007);														
						} else if(campaignType == 3){
							showCodeDialog(1008);														
						} else if(campaignType == 5){
							showCodeDialog(1010);														
						}
					}else{
						showCampaignDialog();
					}
				} catch (Exception e) {
					dismissProgressDialog();
					showPlainDialog(textResources.alertTitle, textResources.errorText, true);
					e.printStackTrace();
				}
			} else {
				dismissProgressDialog();
				showPlainDialog(textResources.alertTitle, textResources.networkUnavailableMessage, false);
			}
		}
	}
	
	/**
	 * Request 12 answer. Success shows 1004, stores completion and refreshes; Code 400 shows the
	 * server's Cause text.
	 */
	private void handleFavoriteResult(String result, boolean isError) {
		if (isError) {
			dismissProgressDialog();
			showPlainDialog(textResources.errorText, textResources.requestFailedMessage, false);
		} else {							
			if (result != null && result.length() > 0) {		
				try {
					dismissProgressDialog();	
					DebugLog.log(context, logTag, new StringBuilder("return string = ").append(result).toString(), Log.DEBUG);
					JSONObject jObj = new JSONObject(result);
					
					if (jObj.getBoolean("Result")) {
						showCodeDialog(1004);
						ApPreferences.getInstance().saveCompletedCampaign(context, selectedCampaign.getCampaignKey());
						refreshCampaigns(false);
					} else if (jObj.getInt("Code") == 400) {
						String message = jObj.getString("Cause");
						showPlainDialog(textResources.alertTitle, message, false);
					} else {							
						showPlainDialog(textResources.alertTitle, textResources.errorText, false);
					}					
				} catch (Exception e) {					
					dismissProgressDialog();
					showPlainDialog(textResources.alertTitle, textResources.errorText, false);
					e.printStackTrace();
				}
			} else {
				dismissProgressDialog();
				showPlainDialog(textResources.alertTitle, textResources.networkUnavailableMessage, false);
			}
		}
	}

	/**
	 * Result of the fixed-package check for type 9: installed continues to request 2, missing
	 * shows the download guide.
	 */
	private void handleRetryStatus(boolean isSuccess) {
		if(isSuccess){
			campaignId = selectedCampaign.getAuthKey();
			campaignKey = selectedCampaign.getCampaignKey();
			sessionManager.track("", campaignKey);
			handleParticipateStart(campaignId, selectedCampaign.getDeepLinkUrl());
		}else{
			dismissProgressDialog();
			showDownloadGuide();
		}
	}
	
	/**
	 * Request 18 answer. Code 1004 with completion needs Result, IsPuidProdIdMatchMdn,
	 * IsPurchaseComplete and IsCPICheckComplete all true; every other success path shows code
	 * 1012.
	 */
	private void handlePurchaseResult(String result, boolean isError) {
		dismissProgressDialog();
		
		if(isError) {
			showPlainDialog(textResources.errorText, textResources.requestFailedMessage,false);					
		} else if(result != null && result.length() > 0) {						
			try {									
				DebugLog.log(context, logTag, new StringBuilder("return string = ").append(result).toString(), Log.DEBUG);
				
				JSONObject jsonData = new JSONObject(result);					
				boolean success = jsonData.getBoolean("Result");
				boolean isPuidProdIdMatchMdn = jsonData.getBoolean("IsPuidProdIdMatchMdn");					
				
				if (success) {						
					if (isPuidProdIdMatchMdn) {
						if (jsonData.getBoolean("IsAlreadyPurchase")) {
							showCodeDialog(1012);
						} else if (jsonData.getBoolean("IsPurchaseComplete")) {	
							if (jsonData.getBoolean("IsCPICheckComplete")) {
								showCodeDialog(1004);
								ApPreferences.getInstance().saveCompletedCampaign(context, selectedCampaign.getCampaignKey());
								refreshCampaigns(false);										
							} else {
								showCodeDialog(1012);
							}
						} else {								
							showCodeDialog(1012);
						}
					} else {
						showCodeDialog(1012);		
					}
				} else {
					showPlainDialog(textResources.alertTitle, textResources.errorText, false);
				}
			} catch (JSONException e) {					
				showPlainDialog(textResources.alertTitle, textResources.errorText, true);		
				e.printStackTrace();
			}
		} else {
			showPlainDialog(textResources.alertTitle, textResources.networkUnavailableMessage,false);
		}
	}
	
	/**
	 * Checks the runtime permission on API 23+ and the package manager below that. Bit 0 of the
	 * session's exception list also counts as granted; for example, 5 (binary 101) passes and 4
	 * does not.
	 */
	private boolean hasAccountPermission() {
		boolean permissionCH = false;
		try {		
			int permCode = -1;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				permCode = context.checkSelfPermission(Manifest.permission.GET_ACCOUNTS);
			}else {
				permCode = context.getPackageManager().checkPermission(Manifest.permission.GET_ACCOUNTS, context.getPackageName());
			}
			if (permCode == PackageManager.PERMISSION_GRANTED) {
				permissionCH = true;
			} else {
				 int exceptionPermissionList = sessionManager.getExceptionPermissionList(); 
				 
				 DebugLog.log(context,logTag, new StringBuilder("exceptionPermissionList : ").append(exceptionPermissionList).toString(), Log.DEBUG);
				 if((exceptionPermissionList&1)>= 1){
					 DebugLog.log(context,logTag, "ExceptionPermissionList has GET_ACCOUNT", Log.DEBUG);
					 permissionCH = true;
				 }
			} 
		} catch (Exception e) {}
		
		return permissionCH;
	}
	
	/**
	 * Request 6 answer. On success it empties the history page, attaches the adapter once, updates
	 * the reward views, re-adds the list, and adds an empty message when there are no entries;
	 * every failure shows the retry dialog.
	 */
	private void handleCampaignListResponse(String result, boolean isError) {
		
		dismissProgressDialog();
		
		if (isError) {	
			showRetryDialog();  
		} else if (result != null && result.length() > 0) {					
			try {
				JSONObject json = new JSONObject(result);					
				
				if (json.getBoolean("Result")) {						
					if (parseCompletedCampaigns(json.toString())) {	
						
						if(shortcutLayout!=null){
							shortcutLayout.removeAllViews();
						}
						
						if(participatedAdapter == null){
							attachParticipatedAdapter(false);
						}
																
						updateRewardViews();
							
						if(isLandscapeMode(context,false)){
							
							if(participatedList != null && participatedList.size() > 0){
								// Gives the grid full-size layout params only when it has entries
								// to show.
								participatedGridView.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
							}
							
							shortcutLayout.addView(participatedGridView);								
							participatedAdapter.notifyDataSetChanged();
						}else{
							shortcutLayout.addView(historyListView);
							participatedAdapter.notifyDataSetChanged();
						}
						if (participatedList != null && participatedList.size() == 0) {								
							LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
							params.leftMargin = (int) (26.0 * widthScale);
							params.rightMargin = (int) (26.0 * widthScale);
							
							TextView tv = new TextView(context);
							tv.setLayoutParams(params);
							tv.setText(textResources.emptyHistoryMessage);
							tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int) (32.0 * heightScale));
							tv.setGravity(Gravity.CENTER);
							tv.setTypeface(Typeface.DEFAULT);
							tv.setTextColor(Color.parseColor(themeColorHex));
							
							shortcutLayout.addView(tv);
						}							
					} else {
						showRetryDialog();
					}						
				} else {	
					showRetryDialog();
				}					
			} catch (Exception e) {					
				e.printStackTrace();
				showRetryDialog();
			}
		} else {
			if(shortcutLayout!=null){
				shortcutLayout.removeAllViews();
			}
			showRetryDialog();
		}
	}
	
	/**
	 * Must be called when the screen goes away: stops the banner loop, dismisses every dialog,
	 * clears state and image caches, and releases the session.
	 */
	public void destroy() {
		try {
			dismissProgressDialog();

			if (bannerHandler != null) bannerHandler.removeCallbacks(bannerRunnable);
			
			if (campaignDialog != null && campaignDialog.isShowing()) {
				campaignDialog.dismiss();
				campaignDialog = null;
			}
			
			if (premiumDialog != null && premiumDialog.isShowing()) {
				premiumDialog.dismiss();
				premiumDialog = null;
			}
			
			if (lockDialog != null && lockDialog.isShowing()) {
				lockDialog.dismiss();
				lockDialog = null;
			}
			
			// After this the map is null, and markShown then lets every key through.
			if (shownCampaignKeys != null && shownCampaignKeys.size() > 0) {
				shownCampaignKeys.clear();
				shownCampaignKeys = null;
			}
			
			if (offerAdapter != null) offerAdapter.recycle();	
			if (bannerAdapter != null) bannerAdapter.recycle();
			
			APResourceManager.clearImageCache();
			APDownloader.clearImageCache();
			
			sessionManager.release();
			
		} catch (Exception e) {}
	}	

	/**
	 * Request 7 answer. A non-empty list fills the banner page; an empty list or result code 1000
	 * shows an empty message; other failures show the retry dialog.
	 */
	private void handleBannerResponse(String result, boolean isError) {
		
		dismissProgressDialog();
		
		if (isError) {
			showLoadErrorDialog(true);
		} else if (result != null && result.length() > 0) {
			try {
				if (BannerCampaignParser.isSuccess(result)) {						
					
					bannerCampaignList = BannerCampaignParser.parse(result);
					
					if(campaignLayout!=null){
						campaignLayout.removeAllViews();
					}
					
					if (bannerCampaignList != null && bannerCampaignList.size() == 0) {
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
						params.leftMargin = (int) (26.0 * widthScale);
						params.rightMargin = (int) (26.0 * widthScale);
						params.bottomMargin = (int) (100.0 * heightScale);
						
						TextView tv = new TextView(context);
						tv.setLayoutParams(params);
						tv.setText(textResources.emptyListMessage);
						tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int) (32.0 * heightScale));
						tv.setGravity(Gravity.CENTER);
						tv.setTypeface(Typeface.DEFAULT);
						tv.setTextColor(Color.parseColor(themeColorHex));
						
						campaignLayout.addView(tv);
					} else {
						// Set only for a non-empty list, so an empty answer is requested again on
						// the next tab tap.
						hasLoadedPage = true;
						
						if(bannerAdapter == null){
							setupCampaignAdapters();
						}
						
						if(isLandscapeMode(context,false)){
							campaignLayout.addView(landscapeBannerGrid);
						}else{
							campaignLayout.addView(bannerListView);
						}
						
						bannerAdapter.setItems(bannerCampaignList);
						bannerAdapter.notifyDataSetChanged();							
						updateParticipatedText(false);
					}
				} else {
					
					if(campaignLayout!=null){
						campaignLayout.removeAllViews();
					}
					
					if (BannerCampaignParser.getResultCode(result) == 1000) {							
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
						params.leftMargin = (int) (26.0 * widthScale);
						params.rightMargin = (int) (26.0 * widthScale);
						params.bottomMargin = (int) (100.0 * heightScale);
						
						TextView tv = new TextView(context);							
						tv.setLayoutParams(params);
						tv.setText(textResources.emptyListMessage);
						tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int) (32.0 * heightScale));
						tv.setGravity(Gravity.CENTER);
						tv.setTypeface(Typeface.DEFAULT);
						tv.setTextColor(Color.parseColor(themeColorHex));
						
						campaignLayout.addView(tv);							
					} else {
						showLoadErrorDialog(false);
					}
				}					
			} catch (Exception e) {					
				e.printStackTrace();
				showLoadErrorDialog(false);
			}
		} else {
			showLoadErrorDialog(false);
		}
	}
	
	/**
	 * Request 8 answer: a valid popup opens BannerPopupDialog; anything else shows a
	 * participation-failure notice.
	 */
	private void handlePopupResponse(String result, boolean isError) {
		
		dismissProgressDialog();
		
		if (isError) {
			showPlainDialog(textResources.alertTitle, textResources.noCampaignsMessage, true);
		} else if (result != null && result.length() > 0) {
			try {					
				BannerPopup popup = BannerPopupParser.parse(result);
				if (popup != null && popup.isValid()) {
					showPopup(popup);
				} else {
					showPlainDialog(textResources.alertTitle, textResources.participateFailedMessage, true);
				}					
			} catch (Exception e) {					
				e.printStackTrace();
				showPlainDialog(textResources.alertTitle, textResources.participateFailedMessage, true);
			}
		} else {
			showPlainDialog(textResources.alertTitle, textResources.participateFailedMessage, true);
		}
	}
	
	/**
	 * Request 13 answer. Campaigns not yet joined that have a gauge or need registration send
	 * request 17; joined gauge campaigns send a signed request 16, and each of those is counted.
	 * The progress dialog closes now only if none was counted.
	 */
	private void handlePremiumList(String result, boolean isError) {
		if(isError){
			updatePremiumText(true);
			dismissProgressDialog();
		} else if(result != null && result.length() > 0) {
			try {
				DebugLog.log(context, logTag, new StringBuilder("return callbackPremiumCampaign string = ").append(result).toString(), Log.DEBUG);
				
				if(PremiumCampaignParser.isSuccess(result)) {
					premiumCampaigns = PremiumCampaignParser.parse(context, result);						
											
					if(premiumPageLayout != null){
						premiumPageLayout.removeAllViews();
					}
					
					if (premiumCampaigns != null && premiumCampaigns.size() == 0) {
						dismissProgressDialog();
						
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
						params.leftMargin = (int) (26.0 * widthScale);
						params.rightMargin = (int) (26.0 * widthScale);
						params.bottomMargin = (int) (100.0 * heightScale);
						
						TextView tv = new TextView(context);							
						tv.setLayoutParams(params);
						tv.setText(textResources.emptyListMessage);
						tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int) (32.0 * heightScale));
						tv.setGravity(Gravity.CENTER);
						tv.setTypeface(Typeface.DEFAULT);
						tv.setTextColor(Color.parseColor(themeColorHex));
						
						premiumPageLayout.addView(tv);
					} else {
						
						try{
							pendingRequestCount = 0;
							
							for(int i =0; i < premiumCampaigns.size(); i++){
								PremiumCampaign campaign = (PremiumCampaign) premiumCampaigns.get(i);
								
								if(campaign.isParticipated()==false && (campaign.isGaugeCampaign() || campaign.needsRegistration())){
									
									String authKey = campaign.getAuthKey();
									Map<String, String> params = new HashMap<String,String>();
									params.put("authkey", authKey);
									requestManager.request(17, params, true, ApOfferWallLayout.this);										
									campaign.setRegistered(true);
									campaign.setRequested(true);
								}else if(campaign.isParticipated() && campaign.isGaugeCampaign()){
									String tid = campaign.getTid();
									String signValue = campaign.getCampaignKey();
									String sign = "";
									
									try {
										// The sign is made from the campaign key and the
										// campaign's tid.
										sign = ApUtils.makeSign(signValue, tid);
										
										Map<String, String> params = new HashMap<String, String>();
										params.put("authkey", campaign.getTid());
										params.put("sign", sign);				
										// Counted once signed, just before sending, so the dialog
										// waits for this answer.
										pendingRequestCount++;
										requestManager.request(16, params, false, ApOfferWallLayout.this);
										
									}catch (Exception ex) {ex.printStackTrace();}
								}
							}	

							if(pendingRequestCount < 1){
								dismissProgressDialog();
							}
						}catch(Exception ee){
							dismissProgressDialog();
						}							
						
						// Set after the first successful list, so later premium tab taps do not
						// ask again.
						premiumLoaded = true;
						
						if(premiumAdapter == null) {
							setupPremiumAdapter();
						}
						
						if(isLandscapeMode(context,false)) {								
							premiumPageLayout.addView(premiumGridView);
						} else {								
							premiumPageLayout.addView(premiumListView);
						}
						
						premiumAdapter.setItems(premiumCampaigns);
						premiumAdapter.notifyDataSetChanged();							
						updatePremiumText(false);
					}
				} else {
					dismissProgressDialog();
					
					if(premiumPageLayout != null) {
						premiumPageLayout.removeAllViews();
					}
					
					if (PremiumCampaignParser.getResultCode(result) == 1000) {							
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
						params.leftMargin = (int) (26.0 * widthScale);
						params.rightMargin = (int) (26.0 * widthScale);
						params.bottomMargin = (int) (100.0 * heightScale);
						
						TextView tv = new TextView(context);							
						tv.setLayoutParams(params);
						tv.setText(textResources.emptyListMessage);
						tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int) (32.0 * heightScale));
						tv.setGravity(Gravity.CENTER);
						tv.setTypeface(Typeface.DEFAULT);
						tv.setTextColor(Color.parseColor(themeColorHex));
						
						premiumPageLayout.addView(tv);							
					} else {							
						showPremiumLoadError(false);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				showPremiumLoadError(false);
				dismissProgressDialog();
			}
		} else {
			dismissProgressDialog();
			showPremiumLoadError(false);
		}
	}
	
	/**
	 * Request 14 answer: stores the premium status and auth key, then checks whether the package
	 * is installed in premium mode; code 2000 reports the campaign as already completed.
	 */
	private void handlePremiumInfo(String result, boolean isError){
		if (isError) {
			dismissProgressDialog();
			showPlainDialog(textResources.errorText, textResources.requestFailedMessage, true);
		} else if(result != null && result.length() > 0) {			
			try {					
				DebugLog.log(context, logTag, new StringBuilder("return callbackPremiumParticipateInfo string = ").append(result).toString(), Log.DEBUG);

				JSONObject jObject = new JSONObject(result);
				int errCode = jObject.getInt("ResultCode");															
				
				if (jObject.getBoolean("Result")) {	
					premiumStatus = jObject.getInt("Status");
					premiumAuthKey = jObject.getString("Auth");						
					packageName = selectedPremiumCampaign.getPackageName();
					
					checkPackageInstalled(packageName, true);
				} else {
					
					dismissProgressDialog();
					if (errCode == 2000) {
						showPlainDialog(textResources.noticeTitle, textResources.code1005Message, true);
					} else {
						showPlainDialog(textResources.errorText, textResources.participateFailedMessage, true);
					}
				}
			} catch(JSONException e) {					
				dismissProgressDialog();
				showPlainDialog(textResources.alertTitle, textResources.errorText, true);
				e.printStackTrace();
			}
		} else {
			dismissProgressDialog();
			showPlainDialog(textResources.alertTitle, textResources.networkUnavailableMessage, true);
		}
	}
	
	/**
	 * Request 15 answer. With a pending status-125 flow it sends the sign; otherwise it flags the
	 * premium key as joined and opens the redirect URL.
	 */
	private void handlePremiumParticipate(String result, boolean isError) {
		
		if (isError) {			
			dismissProgressDialog();
			showPlainDialog(textResources.errorText, textResources.requestFailedMessage,false);
			
		} else if (result != null && result.length() > 0) {
			try {
				DebugLog.log(context, logTag, new StringBuilder("return string = ").append(result).toString(), Log.DEBUG);
				
				JSONObject jObj = new JSONObject(result);
				boolean success = jObj.getBoolean("Result");
				String errMsg = jObj.getString("ResultMsg");
				int errCode = jObj.getInt("ResultCode");
				String redirectUrl = jObj.getString("RedirectURL");
														
				if (success) {
					DebugLog.log(context, logTag, new StringBuilder("callbackPremiumParticipateCampaign successfully, redirectURL = ").append(redirectUrl).toString(), Log.DEBUG);
					
					premiumAuthKey = jObj.getString("Auth");
					premiumStatus = jObj.getInt("Status");				
					
					if (pendingPremiumParticipate) {
						requestAuthSign();
						pendingPremiumParticipate = false;
					} else {
						dismissProgressDialog();
						
						SharedPreferences.Editor edt2 = context.getSharedPreferences("participateFlag", Context.MODE_PRIVATE).edit();
						edt2.putBoolean(selectedPremiumCampaign.getCampaignKey(), true);
						edt2.commit();
							
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse(redirectUrl));							
						try {								
							context.startActivity(intent);
						} catch (Exception e) {
							showPlainDialog(textResources.participateErrorTitle, textResources.launchFailedMessage, true);
							e.printStackTrace();												
						}								
					}
				} else {
					dismissProgressDialog();
					if (errCode != 999 && errCode != 1000) {							
						showPlainDialog(textResources.participateErrorTitle, errMsg,true);								
					}else{
						showPlainDialog(textResources.participateErrorTitle, textResources.retryLaterMessage,true);
					}
				}
			} catch (JSONException e) {	
				dismissProgressDialog();
				showPlainDialog(textResources.errorText, textResources.requestFailedMessage,false);
				e.printStackTrace();
			}
		} else {
			dismissProgressDialog();
			showPlainDialog(textResources.noticeTitle, textResources.networkUnavailableMessage,false);
		}
	}
	
	/**
	 * After the premium install check. Type 20 installed: 0 gives 1002, 50 or 125 send request 15.
	 * Type 19 installed: 0 gives 1002, 50 signs, 125 sends request 15 with a pending sign. Not
	 * installed: request 15 directly.
	 */
	private void handlePremiumRetry(boolean isSuccess){
		if(isSuccess){
			if (premiumType == 20) {
				if (premiumStatus == 0) {
					dismissProgressDialog();
					showCodeDialog(1002);					
				} else if (premiumStatus == 50 || premiumStatus == 125 ) {
					Map<String, String> params = new HashMap<String, String>();
					params.put("authKey", premiumAuthKey);
					requestManager.request(15, params, false, ApOfferWallLayout.this);
				}
			} else if (premiumType == 19) {
				if (premiumStatus == 0) {
					dismissProgressDialog();
					showCodeDialog(1002);
				} else if (premiumStatus == 50) {
					requestAuthSign();
				} else if (premiumStatus == 125) {				
					pendingPremiumParticipate = true;
					Map<String, String> params = new HashMap<String, String>();
					params.put("authKey", premiumAuthKey);
					requestManager.request(15, params, false, ApOfferWallLayout.this);
				}
			}
		} else{
			dismissProgressDialog();
			Map<String, String> params = new HashMap<String, String>();
			params.put("authKey", premiumAuthKey);
			requestManager.request(15, params, false, ApOfferWallLayout.this);
		}
		
	}
	
	/**
	 * Request 16 answer: copies CompletedDay, TodayRewarded and TotalRewarded into the campaign
	 * whose key matches MainCampaignKey, ignoring case.
	 */
	private void handleGaugeResult(String result, boolean isError){
		try{
			if (isError) {
				showPlainDialog(textResources.errorText, textResources.requestFailedMessage, false);
				
			} else if (result != null && result.length() > 0) {		
				try {						
					DebugLog.log(context, logTag, new StringBuilder("return string = ").append(result).toString(), Log.DEBUG);
					JSONObject jObj = new JSONObject(result);
					boolean success = jObj.getBoolean("Result");
					int gague = jObj.getInt("CompletedDay");
					String mainCampaignKey = jObj.getString("MainCampaignKey");
					String totalReward = jObj.getString("TotalRewarded");
					String todayReward = jObj.getString("TodayRewarded");
					
					if (success && mainCampaignKey != null) {
						try{
							for(int i =0;  i < premiumCampaigns.size(); i++ ){
								PremiumCampaign campaign = (PremiumCampaign) premiumCampaigns.get(i);
								String cKey = campaign.getCampaignKey();										
								
								if (cKey != null && cKey.equalsIgnoreCase(mainCampaignKey)) {
									campaign.setCompletedDay(gague);										
									campaign.setTodayRewarded(todayReward);
									campaign.setTotalRewarded(totalReward);
									campaign.setGaugeLoading(false);
									break;
								}										
							}
						}catch(Exception e){}						
					}
				} catch (Exception e) {					
					e.printStackTrace();
				}
			}
		}catch(Exception ee){}
		
		// Runs even after errors, so every answer counts down; for example, two requests leave 1
		// after the first answer, and the second closes the dialog.
		pendingRequestCount--;
		
		if(pendingRequestCount <1 ){
			dismissProgressDialog();	
		}		
		
		if (premiumAdapter != null) {
			premiumAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Sends each answer to its handler by request id; ids not listed, such as 17, reach default
	 * and are ignored.
	 */
	@Override
	public void onResponse(int requestId, String result, boolean isError) {					
		switch (requestId) {	
		case 0:					
			handleCampaignList(result, isError, false);
			break;			
			
		case 1:
			handleCampaignList(result, isError, true);
			break;					
			
		case 2:
			handleParticipateResult(result, isError);
			break;
		
		case 3:
			handleParticipateCallback(result, isError);
			break;	
			
		case 4:
			handleCompleteCallback(result, isError);
			break;		
		
		case 6:
			handleCampaignListResponse(result, isError);
			break;
			
		case 7:
			handleBannerResponse(result, isError);
			break;

		case 8:
			handlePopupResponse(result, isError);				
			break;		
		
		case 10:
			handleSnsCallback(result, isError);
			break;
		
		case 11:
			handleSnsPostResult(result, isError);
			break;
		
		case 12:
			handleFavoriteResult(result, isError);
			break;	
			
		case 13:
			handlePremiumList(result, isError);
			break;

		case 14:
			handlePremiumInfo(result, isError);
			break;					
			
		case 15:
			handlePremiumParticipate(result, isError);
			break;
			
		case 16:
			handleGaugeResult(result, isError);
			break;					

		case 18:
			handlePurchaseResult(result, isError);
			break;

		default:
			break;
		}						
	}
 	
	/**
	 * Reads CampaignDescription, ParticipationStep and RewardCondition from the item's JSON info.
	 * An empty value, the text "null", or any parse failure clears all three. It then copies the
	 * favorite key and redirect URL, so selectedCampaign must be set first.
	 */
	private void applyCampaignInfo(String desc) {
		try {
			if (desc != null && desc.length() > 0) {
				if (desc.equalsIgnoreCase("null")) {
					campaignDescription = "";
					participationStep = "";
					rewardCondition = "";
				} else {
					JSONObject campaignInfo = new JSONObject(desc);				
					this.campaignDescription = campaignInfo.getString("CampaignDescription");
					this.participationStep = campaignInfo.getString("ParticipationStep");
					this.rewardCondition = campaignInfo.getString("RewardCondition");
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
		favoriteKey = selectedCampaign.getFavoriteKey();	
		redirectUrl = selectedCampaign.getRedirectUrl();
	}
}
