/*
 * Builds a whole offerwall screen in code and then drives it. The screen has a themed title bar, a
 * three-tab bar (offers, promotions, history), a content frame with one list or grid per tab, an
 * optional footer bar and a slide-out settings menu. Call setApOfferWallOrientation first if
 * needed, then initOfferwallLayout. Setup loads strings and theme values, picks the staging or
 * live endpoint set, and builds views whose grid-or-list choice is fixed from then on. Every
 * server call goes through one JoinRequester tagged with an integer request code. Replies arrive
 * in onNetResponseListener, which routes each code to a handle method. Those handlers chain the
 * participation steps (check, join, package, SNS, favorite, purchase, completion) through shared
 * fields such as selectedCampaign, authKey, campaignKey, offerType and participateStatus.
 * Campaign-list callbacks come through onCallback, which only reposts a runnable onto the main
 * looper.
 */
package com.igaworks.adpopcorn.activity.layout;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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
import com.igaworks.adpopcorn.activity.dialog.ActivityUtil;
import com.igaworks.adpopcorn.activity.dialog.CustomerServiceDialog;
import com.igaworks.adpopcorn.activity.dialog.LoadingDialog;
import com.igaworks.adpopcorn.activity.dialog.MessageDialog;
import com.igaworks.adpopcorn.activity.dialog.ParticipateDialog;
import com.igaworks.adpopcorn.activity.dialog.PromotionDialog;
import com.igaworks.adpopcorn.activity.dialog.SimpleParticipateDialog;
import com.igaworks.adpopcorn.activity.prefs.BitmapLoader;
import com.igaworks.adpopcorn.activity.prefs.PreferenceHelper;
import com.igaworks.adpopcorn.activity.prefs.PrivacyAgreementPrefs;
import com.igaworks.adpopcorn.activity.helper.adapter.CompletedListAdapter;
import com.igaworks.adpopcorn.activity.helper.adapter.CouponListAdapter;
import com.igaworks.adpopcorn.activity.helper.adapter.OfferListAdapter;
import com.igaworks.adpopcorn.activity.helper.adapter.SpecialListAdapter;
import com.igaworks.adpopcorn.activity.helper.adapter.grid.CompletedGridAdapter;
import com.igaworks.adpopcorn.activity.helper.adapter.grid.CouponGridAdapter;
import com.igaworks.adpopcorn.activity.helper.adapter.grid.OfferGridAdapter;
import com.igaworks.adpopcorn.activity.helper.adapter.grid.SpecialGridAdapter;
import com.igaworks.adpopcorn.activity.view.OfferGridView;
import com.igaworks.adpopcorn.cores.AdPopcornCore;
import com.igaworks.adpopcorn.cores.AdPopcornParameters;
import com.igaworks.adpopcorn.cores.AdPopcornSdk;
import com.igaworks.adpopcorn.cores.campaign.CampaignListParser;
import com.igaworks.adpopcorn.cores.campaign.PromotionParser;
import com.igaworks.adpopcorn.cores.campaign.VideoAdParser;
import com.igaworks.adpopcorn.cores.common.ActivityHelper;
import com.igaworks.adpopcorn.cores.common.AdPopcornLogger;
import com.igaworks.adpopcorn.cores.common.AdPopcornUtils;
import com.igaworks.adpopcorn.cores.common.AppInfo;
import com.igaworks.adpopcorn.cores.common.ImageLoader;
import com.igaworks.adpopcorn.cores.http.ApiCallback;
import com.igaworks.adpopcorn.cores.http.JoinRequester;
import com.igaworks.adpopcorn.cores.http.JoinResult;
import com.igaworks.adpopcorn.cores.http.OfferListRequester;
import com.igaworks.adpopcorn.cores.model.Campaign;
import com.igaworks.adpopcorn.cores.model.CompletedCampaign;
import com.igaworks.adpopcorn.cores.model.CouponItem;
import com.igaworks.adpopcorn.cores.model.CsItem;
import com.igaworks.adpopcorn.cores.model.PromotionInfo;
import com.igaworks.adpopcorn.cores.model.SpecialCampaign;
import com.igaworks.adpopcorn.cores.model.VideoAdInfo;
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
 * Implements ApiCallback, whose onCallback receives campaign-list load notifications, and
 * NetResponseListener, whose onNetResponseListener receives every JoinRequester reply. Each
 * request is made with this instance as the listener, so all results come back here and update the
 * shared fields below.
 */
public class ApOfferWallLayout extends FrameLayout implements ApiCallback, NetResponseListener{

	private final String logTag = "ApOfferWallLayout";
	
	// 참여하기 목록 
	int screenWidth;
	Context context;
	/**
	 * Pixel factor read from ActivityHelper after initScreen, used to turn layout units into
	 * pixels. For example, a 36-unit footer icon becomes 72 px at a density of 2.0.
	 */
	double density;
	/**
	 * Scale factor used for text sizes and a few heights. The footer bar is 60 * scaledDensity
	 * tall, so 120 px at a scale of 2.0.
	 */
	private double scaledDensity;
	/**
	 * Localized labels and messages, loaded once in initResources. Every view builder and dialog
	 * reads from it, so it must be loaded before buildViews runs.
	 */
	AppInfo strings;
	/**
	 * SDK parameters: user number, media key, signature validity and a loaded flag. History and
	 * coupon request bodies are built from it, and loadOffers checks its loaded state before
	 * starting a list fetch.
	 */
	private AdPopcornParameters authInfo;
	private AdPopcornLogger logger = new AdPopcornLogger();
	
	/**
	 * Holds mainLayout and the transparent menu overlay. The slide animations move this view,
	 * which uncovers the settings menu that was added to this FrameLayout underneath it.
	 */
	FrameLayout rootLayout;
	/**
	 * Stacks the three tab containers, the loading banner and, later, the test-mode label. Tabs
	 * are switched only by changing visibility, so every container stays attached.
	 */
	private FrameLayout contentFrame;

	private LinearLayout mainLayout;
	/**
	 * Per-tab containers. The history and promotion containers have all their children removed and
	 * re-added whenever fresh data arrives. The offer container keeps the list or grid added in
	 * buildViews.
	 */
	private LinearLayout offerContainer;
	private LinearLayout historyContainer;
	private LinearLayout promotionContainer;
	/**
	 * Created lazily by setTestModeLabelVisible on top of contentFrame. It is visible only on the
	 * offers tab, and only while AdPopcornCore.initialized selects the staging endpoints.
	 */
	private TextView testModeLabel;
	
	/**
	 * Portrait mode builds offerList with offerListAdapter, and landscape builds offerGrid with
	 * offerGridAdapter. buildViews creates only one of the two pairs, so the other stays null for
	 * the life of the view.
	 */
	private ListView offerList;
	OfferListAdapter offerListAdapter;
	private OfferGridView offerGrid;
	OfferGridAdapter offerGridAdapter;
	
	/**
	 * Campaign list read back from sessionManager in loadOffers and refreshOfferList. sortOffers
	 * splits it into offers, completedOffers and featuredCampaign.
	 */
	private List campaignList;
	/**
	 * The same list object is handed to the offer adapters when they are built. sortOffers clears
	 * and refills it in place rather than assigning a new list, so a later notifyDataSetChanged
	 * works on the object the adapter was given.
	 */
	ArrayList<Campaign> offers;
	/**
	 * Campaigns whose key is flagged true in the completeFlag preferences. sortOffers appends them
	 * after the open offers, so finished campaigns sink to the bottom.
	 */
	private ArrayList<Campaign> completedOffers;
	/**
	 * The featured, not-yet-complete campaign from the latest sort, or null when there is none. If
	 * several are flagged featured, the last one wins. Its presence decides whether
	 * refreshOfferList shows or hides the featured header.
	 */
	Campaign featuredCampaign;
	/**
	 * Used in landscape only: the featured campaign followed by the first regular offer, both
	 * moved out of offers and handed to featuredHeader.setItems.
	 */
	ArrayList<Campaign> featuredOffers;
	
	/**
	 * Singleton session obtained in initResources. It supplies the campaign list and screen mode,
	 * answers reward and dialog-mode questions, and receives the click events sent with
	 * sendCompleteRewardRequest.
	 */
	AdPopcornSdk sessionManager;
	
	/**
	 * Endpoint prefixes assigned by initServerUrls. Each is passed to requester.request with one
	 * fixed request code, and onNetResponseListener routes the reply by that code.
	 */
	String participateCheckUrl;
	String joinUrl;
	
	private String completeInstallUrl;
	private String snsServicesUrl;
	private String isFavoriteUrl;
	private String favoriteRewardUrl;
	private String offersHistoryUrl;
	private String promotingOffersUrl;
	String promotingHostUrl;
	private String rewardVideoUrl;
	
	/**
	 * Status from the participation-check and join replies. It is compared with STATUS_NONE,
	 * STATUS_PENDING and STATUS_DONE to pick the next dialog or request.
	 */
	private int participateStatus;
	
	/**
	 * Offer type of selectedCampaign, copied during the participation check. Later handlers branch
	 * on it: types 3 to 5 take the SNS path, 6 and 7 the package check, 9 the purchase check, 10
	 * launches a package and 16 fetches video info.
	 */
	int offerType;
	/**
	 * Set when handleParticipateCheck issues the SNS services request itself.
	 * handleParticipateResult reads it so that an SNS-type campaign opens its URL instead of
	 * asking for SNS services again.
	 */
	boolean mediaRequested = false;
	/**
	 * Set in handleCampaignJoinResult when a type-7 campaign reports STATUS_DONE. The following
	 * join reply then sends the signed completion request instead of opening a URL, and clears the
	 * flag.
	 */
	private boolean signedAuthPending = false;
	
	/**
	 * Server status values that the handlers understand. On the type 1 and 2 path, any status
	 * other than these three shows the reward-complete result dialog instead of the participate
	 * dialog.
	 */
	private final int STATUS_NONE = 0;
	private final int STATUS_PENDING = 50;
	private final int STATUS_DONE = 125;
	
	/**
	 * Auth token from the latest participation or join reply. It is sent with the join,
	 * signed-completion, purchase-check and reward-video requests, and it is a signature input.
	 */
	String authKey;
	/**
	 * Taken from selectedCampaign in handleCampaignStart. It is the campaign key used in
	 * signatures and in the participate click event.
	 */
	String campaignKey;
	/**
	 * Request body for the participation check (request code 0), copied from selectedCampaign in
	 * handleCampaignStart.
	 */
	String participateParams;
	/**
	 * Package of the selected type 6 or 7 campaign. It is passed as the URL argument of request
	 * code 2, whose reply handleCampaignJoinResult reads.
	 */
	private String packageName;
	/**
	 * SNS user number that handleSnsCheck finds in the services list. It is sent with favoriteKey
	 * in the favorite check and concatenated with it for the reward signature.
	 */
	private String snsUserNo;
	
	/**
	 * Starts as an empty Campaign rather than null. The participation handlers read its key, offer
	 * type, package, redirect URL and video data.
	 */
	Campaign selectedCampaign = new Campaign();
	/**
	 * Kept in fields so that destroy can dismiss them. resume also skips reloading offers while
	 * promotionDialog is showing.
	 */
	Dialog participateDialog;
	Dialog promotionDialog;
	
	/**
	 * Duplicate filter filled by registerOffer during each sortOffers pass, with each key mapped
	 * to itself. destroy may set it to null; after that registerOffer accepts every key.
	 */
	private HashMap seenCampaignKeys = new HashMap();
	/**
	 * Campaign detail texts passed to the participate dialogs. rewardCondition is also appended to
	 * the favorite toast message.
	 */
	private String campaignDescription = "";
	private String participationStep = "";
	private String rewardCondition = "";
	/**
	 * Sent with the favorite check (request code 5) and concatenated after snsUserNo to form the
	 * favorite reward signature input.
	 */
	private String favoriteKey = "";
	/**
	 * For SNS-type campaigns, this URL is opened instead of the server's redirect URL when it is
	 * longer than two characters and is not the text null.
	 */
	private String alternateUrl = "";
	
	/**
	 * Purchase-check and coupon-list endpoints. Like the others, initServerUrls switches them
	 * between the staging and live sets.
	 */
	private String purchaseCheckUrl;
	private String couponListUrl; 
	
	//coupon list ( 성과보상 )
	List couponList = new ArrayList();
	
	/**
	 * Header icon taken from TitleBarLayout. It gets the lock-screen click handler only when the
	 * plus-lock class was found.
	 */
	ImageView headerIcon;
	/**
	 * One request dispatcher reused for every call. initResources creates it, and
	 * requestRewardVideo recreates it if it is null.
	 */
	JoinRequester requester;
	
	// header tabs
	private boolean offerTabActive;
	/**
	 * Load-state flags reset by loadOffers. pageNumber stays 1 there, which makes refreshOfferList
	 * attach the adapter instead of only notifying it.
	 */
	boolean offersLoaded;
	boolean promotingLoaded;
	boolean pageEnd;
	boolean historyLoaded;
	int pageNumber;
	
	//footer
	private LinearLayout loadingContainer;
	
	// tabs
	private TextView offersTab;
	/**
	 * Tab widgets fetched by ids 0 to 4 from TabItemLayout. The promotion label sits inside
	 * promotionTabContainer, and the container is what gets the click listener and the background.
	 */
	private TextView historyTab;
	private TextView promotionTab;
	private LinearLayout promotionTabContainer;
	private ImageView promotionBadge;
	
	// tab backgrounds
	private GradientDrawable offerTabActiveLayout;
	/**
	 * Active and inactive tab backgrounds built in initResources. The offer shapes round only
	 * their left corners and the history shapes only their right corners, so the three tabs read
	 * as one rounded bar.
	 */
	private GradientDrawable offerTabDeactiveLayout;
	private GradientDrawable promotionTabActiveLayout;
	private GradientDrawable historyTabActiveLayout;
	private GradientDrawable historyTabDeactiveLayout;
	/**
	 * Layered so the white bottom layer shows as strips of stroke width above and below the themed
	 * middle tab. This matches the white strokes drawn by its rounded neighbors.
	 */
	private LayerDrawable promotionTabDeactiveLayout;
	private GradientDrawable promoTitleLayout;
	private GradientDrawable rewardFooterLayout;

	/**
	 * Tab indices accepted by selectTab. Any other value leaves every tab unchanged.
	 */
	private final int TAB_OFFERS = 0;
	private final int TAB_PROMOTION = 1;
	private final int TAB_HISTORY = 2;
	
	/**
	 * History tab views: a list or a grid depending on orientation, fed either by a coupon adapter
	 * or by a completed-campaign adapter depending on which reply arrived. Each adapter is created
	 * once and afterwards only notified.
	 */
	private ListView historyList;
	private CompletedListAdapter completedListAdapter;
	private CouponListAdapter couponListAdapter;
	private List completedCampaigns = new ArrayList();
	private OfferGridView historyGrid;
	private CompletedGridAdapter completedGridAdapter;
	private CouponGridAdapter couponGridAdapter;
	
	/**
	 * Rebuilt by createHeaderView. It supplies the featured icon and participated label, and in
	 * landscape it also receives featuredOffers.
	 */
	private FeaturedHeaderLayout featuredHeader;
	/**
	 * Only the field that matches the orientation is assigned. refreshOfferList shows or hides it
	 * depending on whether a featured campaign exists.
	 */
	private FrameLayout headerFrame;
	private LinearLayout landscapeHeaderLayout;
	private TextView participatedLabel = null;
	private ImageView featuredIcon = null;

	// 혜택 탭 
	private ListView specialList;
	/**
	 * Replaced wholesale by the list parsed in handleSpecialCampaigns, then pushed into the
	 * promotion adapter with setItems. showCustomerServiceDialog also lists every entry.
	 */
	ArrayList specialCampaigns;
	private SpecialListAdapter specialListAdapter;
	SpecialCampaign specialCampaign;
	private OfferGridView specialGrid;
	private SpecialGridAdapter specialGridAdapter;

    //CustomerService
    private ArrayList csItems;
    
    /**
     * Orientation chosen by the host, not read from the device. isLandscapeMode(context, false)
     * returns it, and it decides grids versus lists and the featured-header behavior.
     */
    private boolean landscapeMode;
    /**
     * Copied from IsOverseaOffer in each successful-format participation-check reply.
     */
    boolean overseaOffer;
    
    //Theme
    private String themeColorHex;
    /**
     * Theme color as #aarrggbb text and as an int. themeTextColorHex colors the active tab label
     * and equals themeColorHex when a custom theme is set.
     */
    private String themeTextColorHex;
    private int themeColor;
    
    /**
     * The current message dialog. Each show method calls dismissAlertDialog first, so a new
     * message replaces one that is still on screen.
     */
    MessageDialog messageDialog;
    private MessageDialog extraMessageDialog;
    private LoadingDialog loadingDialog;
    /**
     * Dialog theme id from ActivityUtil, passed to every dialog this class builds.
     */
    int dialogTheme = 0;
    private PrivacyAgreementPrefs privacyPrefs;
    
	/**
	 * True from showSlideMenu until closeSlideMenu. While it is set, onBackPressed uses the back
	 * key to close the menu.
	 */
	boolean slideMenuOpen = false;	
	/**
	 * Result of probing for the plus-lock class in initResources. It decides whether the lock menu
	 * row, header handler and reward-gauge header are used.
	 */
	boolean integratedPlusLock = false;
	/**
	 * Lock-screen state cached by isLockScreenActivated and used to label the lock menu row.
	 */
	boolean lockState = false;
	private LinearLayout slideMenuLayout;
	LinearLayout slideMenuOverlay;
	TextView lockTextView;	
	private final int slideDurationMs = 500;
	
	/**
	 * History list header. With plus-lock it shows current and total reward plus a progress bar,
	 * and refreshRewardProgress writes rewardProgress, currentReward and totalReward into it.
	 */
	private OfferItemView rewardBanner;
	int rewardProgress = 0;
	String totalReward = "";
	String currentReward = "";
	boolean rewardGaugeMode;
	private TextView currentRewardLabel;
	private TextView totalRewardLabel;
	private TextView rewardPercentLabel;
	private ProgressBar rewardProgressBar;
	CustomerServiceDialog csDialog;
	
	/**
	 * Footer mode drops the title header and slide menu, adds a footer bar to the offer and
	 * promotion lists, and stops finishOfferWallActivity from closing the activity.
	 */
	private boolean isFooterMode = false;
	boolean extraFlag = false;

	/**
	 * Listener objects receive this instance so they can call its package-visible methods. They
	 * are created by field initializers, before any view exists.
	 */
	View.OnClickListener buttonClickListener = new ParticipateButtonClickListener(this);
	AdapterView.OnItemClickListener campaignItemClickListener = new CampaignItemClickListener(this);
	AbsListView.OnScrollListener infiniteScrollListener = new InfiniteScrollListener(this);
	AdapterView.OnItemClickListener promotionItemClickListener = new PromotionItemClickListener(this);

    /**
     * Inflation constructor. It stores only the context; landscapeMode keeps its default of false
     * and no layout params are set.
     */
    public ApOfferWallLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	
    /**
     * Programmatic constructor. The view fills its parent, but nothing is built until
     * initOfferwallLayout runs.
     */
    public ApOfferWallLayout(Context context) {
		super(context);
		this.context = context;
		landscapeMode = false;
		this.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
	}    
    
    /**
     * Must be called before initOfferwallLayout, because buildViews reads this flag once to choose
     * grids or lists.
     */
    public void setApOfferWallOrientation(boolean landscapeMode){
    	this.landscapeMode = landscapeMode;
    }
    
    /**
     * Entry point after construction: records footer mode, then builds everything through
     * initLayout. Any exception during setup is swallowed, which can leave a partly built view.
     */
    public void initOfferwallLayout(boolean isFooterMode){
    	this.isFooterMode = isFooterMode;
    	initLayout();
    }
    
    /**
     * With isCheckOrientation true, it reads the current device orientation from the Activity's
     * configuration, so context must be an Activity. Otherwise it returns the host-set flag. The
     * participate and lock-guide dialogs use the device value; the layouts use the flag.
     */
    public boolean isLandscapeMode(Context context, boolean isCheckOrientation) {
    	
    	if(isCheckOrientation){
    		Configuration conf = ((Activity)context).getResources().getConfiguration();
    		if (conf != null && conf.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                return true;
            }
    		
    		return false;
    		
    	}else{
    		return this.landscapeMode;
    	}    	
    }
    
    /**
     * Outside footer mode the view fills ApOfferWallActivity_NT, so closing the screen means
     * finishing that activity through its static reference, when the reference is set.
     */
    final void finishOfferWallActivity(){
    	if(!isFooterMode){
    		if(ApOfferWallActivity_NT.apOfferwallActivity != null)
    			ApOfferWallActivity_NT.apOfferwallActivity.finish();
    	}
    }
    
    /**
     * Meant for the host's resume. It asks for pending rewards and, on the offers tab with no
     * promotion dialog showing, reloads the offer list. Exceptions, such as sessionManager not yet
     * being set, are ignored.
     */
    public void resume(){
		try{			
			if(sessionManager.isRewardEnabled()){
				sessionManager.checkAndRequestReward();
			}
			
			if(offerTabActive){
				if (promotionDialog == null || promotionDialog.isShowing() == false)
					loadOffers();
			}
			
		}catch(Exception e){}
	}
    
    /**
     * Returns false when it used the back press to close the slide menu, and true to let the host
     * handle back normally.
     */
    public boolean onBackPressed(){

		if(slideMenuOpen){
			closeSlideMenu();
			return false;
		}else{
			return true;
		}
	}
    
	/**
	 * Dismisses the dialogs that are still showing, releases adapters, clears both image caches
	 * and flushes queued events. Errors are swallowed, so teardown does not throw to the host.
	 */
	public void destroy(){
    	
		try{
			dismissProgressDialog();
			
			if(participateDialog != null){
				if(participateDialog.isShowing()){
					participateDialog.dismiss();
					participateDialog = null;
				}
			}
			
			if(promotionDialog != null){
				if(promotionDialog.isShowing()){
					promotionDialog.dismiss();
					promotionDialog = null;
				}
			}
			
			if(extraMessageDialog != null){
				if(extraMessageDialog.isShowing()){
					extraMessageDialog.dismiss();
					extraMessageDialog = null;
				}
			}
			
			if(seenCampaignKeys != null){
				if(seenCampaignKeys.size() > 0){
					seenCampaignKeys.clear();
					seenCampaignKeys = null;
				}
			}
			
			if(offerListAdapter != null)
				offerListAdapter.release();
			
			if(specialListAdapter != null)
				specialListAdapter.release();
			
			BitmapLoader.clearCache();
			ImageLoader.clearCache();
			
			sessionManager.flushEvents();
		
		}catch(Exception e){}
		
	}
    
    /**
     * 캠페인(참여하기) 리스트 조회
     */
    private void loadOffers(){

		// Resets the load flags and restarts at page 1 before asking for a new list.
		offersLoaded = false;
		promotingLoaded = false;
		pageEnd = false;

		campaignList = sessionManager.getCampaigns();
		pageNumber = 1;
		
		// Because pageEnd and pageNumber were just reset, this branch runs whenever the screen
		// mode is at least 1. Otherwise the loading banner is hidden.
		if (pageEnd == false && pageNumber <= sessionManager.getScreenMode()) {
			if (AdPopcornUtils.isNetworkAvailable(context)) {
				showProgressDialog(strings.loadingMessage, false);
				// A new OfferListRequester is started only while authInfo reports not loaded. It
				// reports back through onCallback, and refreshOfferList later reads the campaigns
				// from sessionManager.
				if (authInfo.isLoaded() == false) {
					// The first argument requests page loading, and the last participated campaign
					// key from preferences goes with the request.
					new OfferListRequester(true, context, pageNumber, PreferenceHelper.getInstance().getLatestParticipateCKey(context), this).start();
				}
			} else {
				// With no network, the alert is shown with isFinish true, which is passed on to
				// its confirm listener.
				showAlertDialog(strings.noNetworkMessage, strings.confirmButton, true);
			}
		} else {
			setLoadingHidden(true);
		}

	}
	
    /**
     * Order matters: resources, theme values and styler paddings must exist before buildViews
     * reads themeColorHex, density and screenWidth.
     */
    private void initLayout(){
    	
    	try{
    		
    		initResources();
    		AdPOPcornStyler.initCustomDesign(context);
    	    initServerUrls();
    	    buildViews();
    	    
    	}catch(Exception e){}
    }
    
	private void initResources(){

		// configure application properties
		sessionManager = AdPopcornSdk.getInstance(context);
		// authInfo is taken from the session once here and reused by every request builder.
		authInfo = sessionManager.getParameters();
		ImageLoader.initialize(context);
		strings = AppInfo.getInstance(context);
		strings.load();
	
		// initialize default display settings
		pageNumber = 1;
		offerTabActive = true;
		pageEnd = false;
		overseaOffer = false;
		historyLoaded = false; 
		slideMenuOpen = false;
		lockState = false;
		rewardGaugeMode = false;

		offers = new ArrayList<Campaign>();
		completedOffers = new ArrayList<Campaign>();
		featuredCampaign = new Campaign();
		featuredOffers = new ArrayList<Campaign>();
		specialCampaigns = new ArrayList();
		
		// Raw display width. The next lines set the styler padding and subtract its left and right
		// parts; for example, 1080 - 20 - 20 = 1040 px remain for list items.
		screenWidth = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
		setPadding(AdPOPcornStyler.offerwall.leftPadding, AdPOPcornStyler.offerwall.topPadding, AdPOPcornStyler.offerwall.rightPadding, AdPOPcornStyler.offerwall.bottomPadding);
		screenWidth = (screenWidth - AdPOPcornStyler.offerwall.leftPadding - AdPOPcornStyler.offerwall.rightPadding);
		
		// The requester is created only if none exists, so calling setup again keeps the same
		// dispatcher.
		if (requester == null)
			requester = new JoinRequester(context);

        // configure style information and constants
		if(AdPOPcornStyler.themeStyle.themeColor != AdPOPcornStyler.themeStyle.DEFAULT_THEME ){
			themeColorHex = String.format("#%08x", AdPOPcornStyler.themeStyle.themeColor);
			themeColor = AdPOPcornStyler.themeStyle.themeColor;
			themeTextColorHex = themeColorHex; 
		}else{
			themeColorHex = "#ff59c079";
			themeColor = 0xff59c079;
			themeTextColorHex = "#207552";
		}
		
		dialogTheme = ActivityUtil.getDialogTheme(context);
		
		// initScreen must run before density is read, and it requires context to be an Activity.
		ActivityHelper.initScreen((Activity)context);
		density = ActivityHelper.getDensity();
		scaledDensity = ActivityHelper.getScaledDensity();
		
		// Corner radius of 8 density units, for example 16 px at density 2.0. offset is the stroke
		// width in pixels, and cut is a square corner.
		int normalRadius = (int) (8d * density);
		int offset = 2;
		int cut = 0;
		
		offerTabActiveLayout = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { Color.WHITE, Color.WHITE });
		offerTabActiveLayout.setShape(GradientDrawable.RECTANGLE);
		// The eight radii run as x,y pairs for top-left, top-right, bottom-right and bottom-left,
		// so this rounds only the left side of the offer tab.
		offerTabActiveLayout.setCornerRadii(new float[] { normalRadius, normalRadius, cut, cut, cut, cut, normalRadius, normalRadius });
		offerTabActiveLayout.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		offerTabActiveLayout.setStroke(offset, Color.parseColor("#ffffff"));		
		
		promotionTabActiveLayout = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { Color.WHITE, Color.WHITE }); 
		promotionTabActiveLayout.setShape(GradientDrawable.RECTANGLE); 
		promotionTabActiveLayout.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		promotionTabActiveLayout.setStroke(offset, Color.parseColor("#ffffff")); 
		
		historyTabActiveLayout = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { Color.WHITE, Color.WHITE });
		historyTabActiveLayout.setShape(GradientDrawable.RECTANGLE);
		// Rounds only the right side, the mirror image of the offer tab shape.
		historyTabActiveLayout.setCornerRadii(new float[] { cut, cut, normalRadius, normalRadius, normalRadius, normalRadius, cut, cut });
		historyTabActiveLayout.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		historyTabActiveLayout.setStroke(offset, Color.parseColor("#ffffff"));		
		
		offerTabDeactiveLayout = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { themeColor, themeColor });
		offerTabDeactiveLayout.setShape(GradientDrawable.RECTANGLE);
		offerTabDeactiveLayout.setCornerRadii(new float[] { normalRadius, normalRadius, cut, cut, cut, cut, normalRadius, normalRadius });
		offerTabDeactiveLayout.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		offerTabDeactiveLayout.setStroke(offset, Color.parseColor("#ffffff"));		
		
		GradientDrawable promotionTabDeactiveLayout1 = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { themeColor, themeColor });
		promotionTabDeactiveLayout1.setShape(GradientDrawable.RECTANGLE);
		promotionTabDeactiveLayout1.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		GradientDrawable promotionTabDeactiveLayout2 = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { Color.WHITE, Color.WHITE });
		promotionTabDeactiveLayout2.setShape(GradientDrawable.RECTANGLE);
		promotionTabDeactiveLayout2.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		Drawable[] promoDeactiveBg = { promotionTabDeactiveLayout2, promotionTabDeactiveLayout1 };
		// Layer 0 fills the whole bounds in white. Layer 1 is inset by offset pixels at the top
		// and bottom, so a 2 px white band frames the themed middle tab.
		promotionTabDeactiveLayout = new LayerDrawable(promoDeactiveBg);
		promotionTabDeactiveLayout.setLayerInset(0, 0, 0, 0, 0);
		promotionTabDeactiveLayout.setLayerInset(1, 0, offset, 0, offset);		
		
		historyTabDeactiveLayout = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { themeColor, themeColor });
		historyTabDeactiveLayout.setShape(GradientDrawable.RECTANGLE);
		historyTabDeactiveLayout.setCornerRadii(new float[] { cut, cut, normalRadius, normalRadius, normalRadius, normalRadius, cut, cut });
		historyTabDeactiveLayout.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		historyTabDeactiveLayout.setStroke(offset, Color.parseColor("#ffffff"));		
				
		// Fully rounded white shape. rewardFooterLayout below is the themed version with the same
		// radii and stroke.
		promoTitleLayout = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { Color.WHITE, Color.WHITE });
		promoTitleLayout.setShape(GradientDrawable.RECTANGLE);
		promoTitleLayout.setCornerRadii(new float[] { normalRadius, normalRadius, normalRadius, normalRadius, normalRadius, normalRadius, normalRadius, normalRadius });
		promoTitleLayout.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		promoTitleLayout.setStroke(offset, Color.parseColor("#ffffff"));		
		
		rewardFooterLayout = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { themeColor, themeColor });
		rewardFooterLayout.setShape(GradientDrawable.RECTANGLE);
		rewardFooterLayout.setCornerRadii(new float[] { normalRadius, normalRadius, normalRadius, normalRadius, normalRadius, normalRadius, normalRadius, normalRadius });
		rewardFooterLayout.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		rewardFooterLayout.setStroke(offset, Color.parseColor("#ffffff"));
		
		privacyPrefs = PrivacyAgreementPrefs.getInstance();
		
		// Probes for the optional plus-lock class by name. Any failure to load it, whether an
		// error or an exception such as ClassNotFoundException, leaves integratedPlusLock false.
		integratedPlusLock = true;
		try{
			Class.forName("com.igaworks.adpopcorn.pluslock.IgawPlusLock");
		}catch(NoClassDefFoundError e){
			integratedPlusLock = false;
		}catch(NoSuchMethodError e){
			integratedPlusLock = false;
		}catch(Exception e){
			integratedPlusLock = false;
		}
		
		logger.log(logTag, "integratedPlusLock : " + integratedPlusLock, 2);
	}
	
	/**
	 * AdPopcornCore.initialized selects the staging set; otherwise the live set is used. Each URL
	 * is later passed with one request code, so both sets must define the same fields.
	 */
	final void initServerUrls(){

		if(AdPopcornCore.initialized){
			//staging
			participateCheckUrl = "http://staging-api.example/ap/v3/sdk/media/mediaservice.svc/CheckParticipate?authKey=";
			joinUrl = "http://staging-api.example/ap/v3/sdk/media/mediaservice.svc/Join?authKey=";
			completeInstallUrl = "http://staging-api.example/ap/v3/cmm/conversion/conversionservice.svc/CompleteAppInstall?";
			isFavoriteUrl = "http://contents.example/adpopcorn/2/web/contents/view/StageSocial/IsFavorite?";
			snsServicesUrl = "http://contents.example/adpopcorn/2/web/contents/view/StageSocial/GetSNSServices?";
			favoriteRewardUrl = "http://contents.example/adpopcorn/2/web/contents/view/StageSocial/FavoriteCheckAndReward?";
			purchaseCheckUrl = "http://staging.example/adpopcorn/2/service/store/StoreService.svc/CheckPurchase?";
			couponListUrl = "http://staging.example/adpopcorn/2/api/media/MediaService.svc/GetPartnerCouponListByEncodedQuery?querystring=";
			offersHistoryUrl = "http://staging-api.example/ap/v3/sdk/media/mediaservice.svc/OffersHistoryBEQ?q=";
			promotingOffersUrl = "http://staging-api.example/ap/v3/sdk/media/mediaservice.svc/PromotingOffersBEQ";
			promotingHostUrl = "http://staging-api.example/ap/v3/sdk/media/mediaservice.svc/PromotingHostDetail?authkey=";
			rewardVideoUrl = "http://staging-api.example/ap/v3/sdk/video/videoservice.svc/GetRewardVideoInfo?authkey=";
			
		}else{
			//live
			participateCheckUrl = "https://api.example/ap/v3/sdk/media/mediaservice.svc/CheckParticipate?authKey=";
			joinUrl = "https://api.example/ap/v3/sdk/media/mediaservice.svc/Join?authKey=";
			completeInstallUrl = "https://api.example/ap/v3/cmm/conversion/conversionservice.svc/CompleteAppInstall?";
			isFavoriteUrl = "http://contents.example/adpopcorn/2/web/contents/view/Social/IsFavorite?";
			snsServicesUrl = "http://contents.example/adpopcorn/2/web/contents/view/Social/GetSNSServices?";
			favoriteRewardUrl = "http://contents.example/adpopcorn/2/web/contents/view/Social/FavoriteCheckAndReward?";
			purchaseCheckUrl = "http://live.example/adpopcorn/2/service/store/StoreService.svc/CheckPurchase?";
			couponListUrl = "http://live.example/adpopcorn/2/api/media/MediaService.svc/GetPartnerCouponListByEncodedQuery?querystring=";
			offersHistoryUrl = "http://api.example/ap/v3/sdk/media/mediaservice.svc/OffersHistoryBEQ?q=";
			promotingOffersUrl = "http://api.example/ap/v3/sdk/media/mediaservice.svc/PromotingOffersBEQ";
			promotingHostUrl = "http://api.example/ap/v3/sdk/media/mediaservice.svc/PromotingHostDetail?authkey=";
			rewardVideoUrl = "http://api.example/ap/v3/sdk/video/videoservice.svc/GetRewardVideoInfo?authkey=";

		}
		
	}
	
	@SuppressWarnings("deprecation")
	private void buildViews(){

		// Touch interception on the root is attached only outside footer mode, where the slide
		// menu exists.
		rootLayout = new FrameLayout(context);
		rootLayout.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		if(!isFooterMode)
			rootLayout.setOnTouchListener(new TouchInterceptListener(this));

		mainLayout = new LinearLayout(context);
		FrameLayout.LayoutParams frameContainer = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		mainLayout.setLayoutParams(frameContainer);
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		// The main layout's theme background shows around the tab bar and title bar.
		mainLayout.setBackgroundColor(Color.parseColor(themeColorHex));

		// build the main content holder
		contentFrame = new FrameLayout(context);
		contentFrame.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));	
		
		// build the [참여하기] box
		offerContainer = new LinearLayout(context);
		FrameLayout.LayoutParams offerBoxParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, 
				FrameLayout.LayoutParams.MATCH_PARENT);
		offerContainer.setOrientation(LinearLayout.VERTICAL);
		offerContainer.setBackgroundColor(Color.parseColor("#ffffff"));
		offerContainer.setLayoutParams(offerBoxParams);
		// build the [혜택] box
		promotionContainer = new LinearLayout(context);
		FrameLayout.LayoutParams rewardBoxParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, 
				FrameLayout.LayoutParams.MATCH_PARENT);
		promotionContainer.setOrientation(LinearLayout.VERTICAL);
		promotionContainer.setBackgroundColor(Color.parseColor("#ffffff"));
		promotionContainer.setLayoutParams(rewardBoxParams);
		// build the [기록] box
		historyContainer = new LinearLayout(context);
		FrameLayout.LayoutParams historyBoxParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		historyContainer.setOrientation(LinearLayout.VERTICAL);
		historyContainer.setBackgroundColor(Color.parseColor("#ffffff"));
		historyContainer.setLayoutParams(historyBoxParams);
		
		// Add order sets stacking. The offer container is added last of the three, and the loading
		// banner is added above all of them.
		contentFrame.addView(historyContainer);
		contentFrame.addView(promotionContainer);
		contentFrame.addView(offerContainer);
		contentFrame.addView(createLockBanner());
		
		// Vertical order is title bar (not in footer mode), tab bar, then content. createTabBar
		// also selects the offers tab.
		if(!isFooterMode)
			mainLayout.addView(createHeaderLayout());
		
		mainLayout.addView(createTabBar());
		mainLayout.addView(contentFrame);
		
		rootLayout.addView(mainLayout);
		// Transparent overlay over the whole root. showSlideMenu makes it visible and gives it a
		// touch listener.
		slideMenuOverlay = new LinearLayout(context);
		slideMenuOverlay.setLayoutParams(new FrameLayout.LayoutParams(
            		FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		slideMenuOverlay.setOrientation(LinearLayout.VERTICAL);
		slideMenuOverlay.setBackgroundColor(Color.parseColor("#00000000"));
		slideMenuOverlay.setVisibility(View.INVISIBLE);
		rootLayout.addView(slideMenuOverlay);
		
		FrameLayout.LayoutParams offerListParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		
		// Landscape uses two-column grids, and only the offer grid gets the featured header. The
		// special and history grids receive adapters later, when their data arrives.
		if (isLandscapeMode(context, false)) {

			// 참여하기 탭 
			offerGrid = new OfferGridView(context);
			offerGrid.setLayoutParams(offerListParams);
			offerGrid.setNumColumns(2);
			offerGrid.setSelector(new StateListDrawable());			
			offerGrid.addHeaderView(createHeaderView());
			if(isFooterMode)
				offerGrid.addFooterView(createFooterBar());
			offerContainer.addView(offerGrid);
			// The adapter is created here but attached only in refreshOfferList while pageNumber
			// is 1.
			offerGridAdapter = new OfferGridAdapter(context, screenWidth, offers, strings);
			offerGrid.setOnItemClickListener(campaignItemClickListener);			
			offerGrid.setOnScrollListener(infiniteScrollListener);
			
			// 특별혜택 탭 
			specialGrid = new OfferGridView(context);
			specialGrid.setLayoutParams(offerListParams);
			specialGrid.setNumColumns(2);
			if(isFooterMode)
				specialGrid.addFooterView(createFooterBar());
			specialGrid.setSelector(new StateListDrawable());			
			promotionContainer.addView(specialGrid);
			
			// 히스토리 탭 
			historyGrid = new OfferGridView(context);
			historyGrid.setNumColumns(2);
			historyGrid.setSelector(new StateListDrawable());			
			historyContainer.addView(historyGrid);
			
		} else {

			// Portrait uses plain lists without dividers. The offer list carries the featured
			// header and, in footer mode, a footer bar.
			offerList = new ListView(context);
			offerList.setLayoutParams(offerListParams);			
			offerList.addHeaderView(createHeaderView());
			if(isFooterMode)
				offerList.addFooterView(createFooterBar());
			offerContainer.addView(offerList);
			offerListAdapter = new OfferListAdapter(context, screenWidth, offers, strings);			
			offerList.setDivider(null);
			offerList.setOnItemClickListener(campaignItemClickListener);
			offerList.setOnScrollListener(infiniteScrollListener);			
			
			specialList = new ListView(context);
			specialList.setLayoutParams(offerListParams);
			if(isFooterMode)
				specialList.addFooterView(createFooterBar());
			promotionContainer.addView(specialList);
			
            historyList = new ListView(context);
            historyList.setDivider(null);
            historyContainer.addView(historyList);
            
		}
		
		// The settings menu is added before rootLayout, so it lies underneath and is seen only
		// while the root is slid aside.
		if(!isFooterMode)
			addView(createMoreMenu());
		
		addView(rootLayout);
		
		
	}
	
	/**
	 * Builds a fixed-height row of three icon-and-label links and a right-aligned logo. Each
	 * caller gets its own instance, because a view can have only one parent.
	 */
	private LinearLayout createFooterBar(){

		// For ja or en locales the labels shrink from 22 to 16 scaled units, for example from 44
		// px to 32 px at a scale of 2.0.
		String LOCALE = Locale.getDefault().getLanguage();
		LinearLayout footerBar = new LinearLayout(context);
		AbsListView.LayoutParams containerParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 
				(int)(60 * scaledDensity));
		footerBar.setLayoutParams(containerParams);
		footerBar.setBackgroundColor(Color.parseColor("#d0d0d2"));
		footerBar.setPadding((int)(26 * density), 0, (int)(26 * density), 0);
		footerBar.setOrientation(LinearLayout.HORIZONTAL);		
		footerBar.setGravity(Gravity.CENTER_VERTICAL);
		
		ImageView faqIcon = new ImageView(context); 
		LinearLayout.LayoutParams faqIconParams = new LinearLayout.LayoutParams(
				(int)(36 * density), (int)(36 * density));
		faqIconParams.rightMargin = (int)(4 * density);
		faqIcon.setLayoutParams(faqIconParams);
		faqIcon.setOnClickListener(new FaqClickListener(this));
		// Icons load from classpath resources; a null bitmap just leaves the image empty.
		Bitmap faqIconBitmap = BitmapLoader.loadBitmap(context, "com/igaworks/adpopcorn/res/ic_bottom_faq.png");
		if(faqIconBitmap != null)
			faqIcon.setImageBitmap(faqIconBitmap);
		
		TextView faqTextView = new TextView(context); 
		faqTextView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 
				ViewGroup.LayoutParams.MATCH_PARENT));		
		faqTextView.setGravity(Gravity.CENTER);
		faqTextView.setText(strings.faqLabel);
		faqTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(22 * scaledDensity));
		if(LOCALE.contains("ja") || LOCALE.contains("en"))
			faqTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(16 * scaledDensity));
		faqTextView.setTypeface(Typeface.DEFAULT);
		faqTextView.setTextColor(Color.parseColor("#586066"));
		faqTextView.setOnClickListener(new DialogCloseClickListener(this));
		
		ImageView mailIcon = new ImageView(context); 
		LinearLayout.LayoutParams mailIconParams = new LinearLayout.LayoutParams(
				(int)(36 * density), (int)(36 * density));
		mailIconParams.leftMargin = (int)(20 * density);
		mailIconParams.rightMargin = (int)(4 * density);
		mailIcon.setLayoutParams(mailIconParams);
		mailIcon.setOnClickListener(new DialogDismissClickListener(this));
		Bitmap mailIconBitmap = BitmapLoader.loadBitmap(context, "com/igaworks/adpopcorn/res/ic_bottom_mail.png");
		if(mailIconBitmap != null)
			mailIcon.setImageBitmap(mailIconBitmap);
		
		TextView mailTextView = new TextView(context); 
		LinearLayout.LayoutParams mailTextParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 
				ViewGroup.LayoutParams.MATCH_PARENT);
		mailTextView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		mailTextView.setLayoutParams(mailTextParams);
		mailTextView.setGravity(Gravity.CENTER);
		mailTextView.setText(strings.inquiryLabel);
		mailTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(22 * scaledDensity));
		if(LOCALE.contains("ja") || LOCALE.contains("en"))
			mailTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(16 * scaledDensity));
		mailTextView.setTypeface(Typeface.DEFAULT);
		mailTextView.setTextColor(Color.parseColor("#586066"));
		mailTextView.setOnClickListener(new ShowAndDismissClickListener(this));
		
		ImageView privacyIcon = new ImageView(context); 
		LinearLayout.LayoutParams privacyIconParams = new LinearLayout.LayoutParams(
				(int)(36 * density), (int)(36 * density));
		privacyIconParams.leftMargin = (int)(20 * density);
		privacyIconParams.rightMargin = (int)(4 * density);
		privacyIcon.setLayoutParams(privacyIconParams);
		privacyIcon.setOnClickListener(new PrivacyPolicyLinkListener(this));
		Bitmap privacyIconBitmap = BitmapLoader.loadBitmap(context, "com/igaworks/adpopcorn/res/ic_bottom_lock.png");
		if(privacyIconBitmap != null)
			privacyIcon.setImageBitmap(privacyIconBitmap);
		
		TextView privacyTextView = new TextView(context); 
		privacyTextView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 
				ViewGroup.LayoutParams.MATCH_PARENT));
		privacyTextView.setGravity(Gravity.CENTER);
		privacyTextView.setText(strings.privacyPolicyLabel);
		privacyTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(22 * scaledDensity));
		if(LOCALE.contains("ja") || LOCALE.contains("en"))
			privacyTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(16 * scaledDensity));
		privacyTextView.setTypeface(Typeface.DEFAULT);
		privacyTextView.setTextColor(Color.parseColor("#586066"));
		privacyTextView.setOnClickListener(new PrivacyPolicyButtonListener(this));
		
		LinearLayout logoLayout = new LinearLayout(context);
		// The zero-width, weight-1 holder takes the leftover width, and its right gravity pushes
		// the logo to the far edge.
		logoLayout.setLayoutParams(new LinearLayout.LayoutParams(
                0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
		logoLayout.setGravity(Gravity.CENTER|Gravity.RIGHT);
		ImageView smallLogoView = new ImageView(context); 
		smallLogoView.setLayoutParams(new LinearLayout.LayoutParams(
				(int)(126 * density), (int)(26 * scaledDensity)));
		Bitmap logoBitmap = BitmapLoader.loadBitmap(context, "com/igaworks/adpopcorn/res/ic_bottom_logo.png");
		if(logoBitmap != null)
			smallLogoView.setImageBitmap(logoBitmap);
						
		logoLayout.addView(smallLogoView);
		
		footerBar.addView(faqIcon);
		footerBar.addView(faqTextView);
		footerBar.addView(mailIcon);
		footerBar.addView(mailTextView);
		footerBar.addView(privacyIcon);
		footerBar.addView(privacyTextView);
		footerBar.addView(logoLayout);
		
		return footerBar;
	}
	
	/**
	 * Toggles the lock screen. When it is off, the lock label switches to the on text, then either
	 * the usage guide opens (if enabled) or the lock is activated directly. When it is on, a
	 * confirmation dialog is shown before turning it off.
	 */
	final void showLockScreenDialog(){
		
		if(isLockScreenActivated() == false){
			if(lockTextView != null){
				lockTextView.setText(strings.lockOnLabel);
				lockTextView.setTextColor(Color.parseColor("#007aff"));
			}
			
			boolean isUserGuide = PreferenceHelper.getInstance().isGuideEnabled(context);
			if(isUserGuide){
				try{
					// The guide dialog follows the device orientation and reports back through
					// LockGuideListener.
					PlusLockUseGuideDialog useGuideDialog = new PlusLockUseGuideDialog(context, 
							ActivityUtil.getDialogTheme(context), 
							isLandscapeMode(context, true), 
							new LockGuideListener(this));
					useGuideDialog.show();
				}catch(Exception e){}			
			}else{
				activateLockScreen(true);			
			}				
		}else{
			try{
				dismissAlertDialog();
				messageDialog = new MessageDialog(context, dialogTheme, 
						strings.noticeTitle, 
						strings.lockScreenOffMessage, 
						strings.releaseButton, new LockDialogConfirmListener(this), 
						strings.cancelButton, new LockDialogCancelListener(this), 
						isLandscapeMode(context, false), null);
				messageDialog.setCancelable(false);
				messageDialog.show();
			}catch(Exception e){}			
		}
	}
	
	/**
	 * Caches the answer in lockState. When the plus-lock classes are missing or the call fails, it
	 * returns false.
	 */
	private boolean isLockScreenActivated(){
		boolean activated = false;
		try{
			activated = IgawPlusLock.IsActivateLockScreen(context);
			lockState = activated;
		}catch(NoClassDefFoundError e){
		}catch(NoSuchMethodError e){
		}catch(Exception e){
		}
		return activated;
	}
	
	/**
	 * The parameter shadows the lockState field. The outcome arrives asynchronously through
	 * PlusLockResultListener, which is given the requested state.
	 */
	private void activateLockScreen(boolean lockState){
	
		try {
			IgawPlusLock.activateLockScreen(context, lockState, new PlusLockResultListener(this, lockState));			
		} catch (NoClassDefFoundError e) {
		}catch(NoSuchMethodError e){
		}catch (Exception e) {
			e.printStackTrace();	
		}
		
	}
	
	/**
	 * The open flag is set before the animation starts, so a back press during the slide closes
	 * the menu.
	 */
	final void showSlideMenu(){
		
		SlideInAnimation s = new SlideInAnimation(this);
		this.slideMenuOpen = true;
		
	    s.setDuration(slideDurationMs);
	    rootLayout.startAnimation(s);

	    slideMenuOverlay.setVisibility(View.VISIBLE);
	    slideMenuOverlay.setOnTouchListener(new SlideMenuTouchListener(this));
	}
	
	private String formatColorAlpha(float alpha){
		
		int alphaValue = (int)(99.0F * alpha);
		String alphaHex = "";
		
		if(alphaValue < 10)
			alphaHex = "#0" + alphaValue;
		else
			alphaHex = "#" + alphaValue;
		
		return alphaHex + "000000";
	}
	
	/**
	 * Clears the open flag as the slide-out starts. This method leaves the overlay's visibility
	 * unchanged.
	 */
	public void closeSlideMenu(){
		
		SlideOutAnimation s = new SlideOutAnimation(this);
		this.slideMenuOpen = false;
		
		s.setDuration(slideDurationMs);
		rootLayout.startAnimation(s);	
	    
	}

    /**
     * Child views are fetched from NavigationMenuLayout by integer ids 0 to 17. A missing or
     * wrongly typed child throws; the exception is printed and the menu stays partly wired.
     */
    private LinearLayout createMoreMenu(){
	
            slideMenuLayout = new NavigationMenuLayout(context, density, scaledDensity, themeColorHex);
            
            try{
            	
                TextView settingTitleTextView = (TextView) slideMenuLayout.findViewById(0);
                ImageView backIconImageView = (ImageView) slideMenuLayout.findViewById(1);
                LinearLayout lockMenuLayout = (LinearLayout) slideMenuLayout.findViewById(2);
                ImageView lockIconImageView = (ImageView) slideMenuLayout.findViewById(3);
                TextView lockNameTextView = (TextView) slideMenuLayout.findViewById(4);
                lockTextView = (TextView) slideMenuLayout.findViewById(5);
                ImageView lockStateImageView = (ImageView) slideMenuLayout.findViewById(6);
                LinearLayout refreshButtonLayout = (LinearLayout) slideMenuLayout.findViewById(7);
                ImageView refreshIconImageView = (ImageView) slideMenuLayout.findViewById(8);
                TextView refreshNameTextView = (TextView) slideMenuLayout.findViewById(9);
                LinearLayout allocationButtonLayout = (LinearLayout) slideMenuLayout.findViewById(10);
                ImageView allocationIconImageView = (ImageView) slideMenuLayout.findViewById(11);
                TextView allocationNameTextView = (TextView) slideMenuLayout.findViewById(12);
                LinearLayout termsButtonLayout = (LinearLayout) slideMenuLayout.findViewById(13);
                ImageView termsIconImageView = (ImageView) slideMenuLayout.findViewById(14);
                TextView termsNameTextView = (TextView) slideMenuLayout.findViewById(15);
                ImageView iwLogoImageView = (ImageView) slideMenuLayout.findViewById(16);
                ImageView versionImageView = (ImageView) slideMenuLayout.findViewById(17);
                
                // Without plus-lock the lock row is removed from the layout with GONE, so the
                // other rows close up.
                if(this.integratedPlusLock)
                	lockMenuLayout.setVisibility(View.VISIBLE);
                else
                	lockMenuLayout.setVisibility(View.GONE);                

                lockMenuLayout.setOnClickListener(new EmptyClickListener(this));
                refreshButtonLayout.setOnClickListener(new RefreshClickListener(this));
                allocationButtonLayout.setOnClickListener(new ShowDialogListener(this));
                termsButtonLayout.setOnClickListener(new PrivacyPolicyMenuListener(this));
                
                // 이름 설정
                settingTitleTextView.setText(strings.settingsTitle);
                lockNameTextView.setText(strings.lockScreenLabel);

    			// lockState here reflects the check made in createHeaderLayout, which buildViews
    			// runs before this menu is built.
    			if(lockState){
    				lockTextView.setText(strings.lockOnLabel);
    				lockTextView.setTextColor(Color.parseColor("#4b79cd"));
    			}
    			else{
    				lockTextView.setText(strings.lockOffLabel);
    				lockTextView.setTextColor(Color.parseColor("#323232"));
    			}
                refreshNameTextView.setText(strings.refreshMenuLabel);
                allocationNameTextView.setText(strings.allocationMenuLabel);
                termsNameTextView.setText(strings.privacyPolicyLabel);
                
                // 아이콘 설정
                Bitmap atyle_ic_back = BitmapLoader.loadBitmap(context, "com/igaworks/adpopcorn/res/ic_back.png");
                if (atyle_ic_back != null)
                	backIconImageView.setImageBitmap(atyle_ic_back);
                backIconImageView.setOnClickListener(new SlideMenuCloseListener(this));

                Bitmap atyle_ic_more_01 = BitmapLoader.loadBitmap(context, "com/igaworks/adpopcorn/res/ic_more_01.png");
                if (atyle_ic_more_01 != null)
                	lockIconImageView.setImageBitmap(atyle_ic_more_01);

                Bitmap atyle_ic_more_05 = BitmapLoader.loadBitmap(context, "com/igaworks/adpopcorn/res/ic_more_05.png");
                if (atyle_ic_more_05 != null)
                	lockStateImageView.setImageBitmap(atyle_ic_more_05);

                Bitmap atyle_ic_more_02 = BitmapLoader.loadBitmap(context, "com/igaworks/adpopcorn/res/ic_more_02.png");
                if (atyle_ic_more_02 != null)
                	refreshIconImageView.setImageBitmap(atyle_ic_more_02);

                Bitmap atyle_ic_more_03 = BitmapLoader.loadBitmap(context, "com/igaworks/adpopcorn/res/ic_more_03.png");
                if (atyle_ic_more_03 != null)
                	allocationIconImageView.setImageBitmap(atyle_ic_more_03);

                Bitmap atyle_ic_more_04 = BitmapLoader.loadBitmap(context, "com/igaworks/adpopcorn/res/ic_more_04.png");
                if (atyle_ic_more_04 != null) {
                	termsIconImageView.setImageBitmap(atyle_ic_more_04);
                }
                
                Bitmap atyle_ic_logo = BitmapLoader.loadBitmap(context, "com/igaworks/adpopcorn/res/ic_bottom_logo.png");
                if (atyle_ic_logo != null)
                	iwLogoImageView.setImageBitmap(atyle_ic_logo);

                Bitmap atyle_ic_powered = BitmapLoader.loadBitmap(context, "com/igaworks/adpopcorn/res/ic_bottom_powered.png");
                if (atyle_ic_powered != null)
                	versionImageView.setImageBitmap(atyle_ic_powered);
                
            }catch(Exception e){
            	e.printStackTrace();
            }
    
            return slideMenuLayout;
    }
	
	/**
	 * Builds the loading-more banner. Its container starts hidden, and setLoadingHidden toggles
	 * it.
	 */
	private LoadingLayout createLockBanner(){

		LoadingLayout loadingLayout = new LoadingLayout(context, density, scaledDensity);
		
		loadingContainer = (LinearLayout) loadingLayout.findViewById(0);
		TextView messageTextView = (TextView) loadingLayout.findViewById(1);
		
		loadingContainer.setVisibility(View.GONE);
		messageTextView.setText(strings.loadingMoreMessage);
		
		return loadingLayout;
	}
	
	/**
	 * true hides the banner. loadOffers passes true when no further page is wanted.
	 */
	private void setLoadingHidden(boolean loaded){
		if (loaded)
			loadingContainer.setVisibility(View.GONE);
		else
			loadingContainer.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Title bar. It checks the lock state up front so the bar can draw the matching icon, and it
	 * wires the header icon only when plus-lock is present.
	 */
	private RelativeLayout createHeaderLayout(){
		
		TitleBarLayout headerLayout = new TitleBarLayout(context, density, scaledDensity, integratedPlusLock, isLockScreenActivated(), themeColorHex);
		
		ImageView actionBarLogoImageView = (ImageView) headerLayout.findViewById(0);
		headerIcon = (ImageView) headerLayout.findViewById(1);
		ImageView actionBarRightImageView = (ImageView) headerLayout.findViewById(2);
		
		actionBarLogoImageView.setOnClickListener(new ActionClickListener(this));

		if(this.integratedPlusLock)
			headerIcon.setOnClickListener(new HandlerClickListener(this));
		
		actionBarRightImageView.setOnClickListener(new LockBannerInfoListener(this));
		
		return headerLayout;
	}

	/**
	 * Sets the initial labels: an offer count of 0 before any load, and plain promotion and
	 * history labels. Selecting the offers tab also sends the first tab-click event.
	 */
	private LinearLayout createTabBar(){
		
		TabItemLayout tabLayout = new TabItemLayout(context, density, scaledDensity, isLandscapeMode(context, false), themeColorHex);
		
		offersTab = (TextView) tabLayout.findViewById(0);
		promotionTabContainer = (LinearLayout) tabLayout.findViewById(1);
		promotionTab = (TextView) tabLayout.findViewById(2);
		promotionBadge = (ImageView) tabLayout.findViewById(3);
		historyTab = (TextView) tabLayout.findViewById(4);
		
		updateOfferCountLabel();
		offersTab.setOnClickListener(new TabZeroClickListener(this));
		promotionTabContainer.setOnClickListener(new TabOneClickListener(this));
		updateRewardLabel(true);
		updateHistoryLabel(true);		
		historyTab.setOnClickListener(new TabTwoClickListener(this));
		
		selectTab(TAB_OFFERS);
		
		return tabLayout;
	}

	/**
	 * Each branch restyles all three tabs. The active tab gets theme-colored text on white with
	 * fake bold, and the others get white text on the theme color. Then only the matching
	 * container is shown and a tab-click event is sent.
	 */
	private void selectTab(int index) {

		if (index == TAB_OFFERS) {
			offersTab.setTextColor(Color.parseColor(themeTextColorHex));
			offersTab.setBackgroundDrawable(offerTabActiveLayout);
			offersTab.setPaintFlags(offersTab.getPaintFlags()|Paint.FAKE_BOLD_TEXT_FLAG); 
			promotionTab.setTextColor(Color.WHITE);
			promotionTabContainer.setBackgroundDrawable(promotionTabDeactiveLayout);
			promotionTab.setPaintFlags(promotionTab.getPaintFlags()&(~Paint.FAKE_BOLD_TEXT_FLAG)); 
			historyTab.setTextColor(Color.WHITE);
			historyTab.setBackgroundDrawable(historyTabDeactiveLayout);
			historyTab.setPaintFlags(historyTab.getPaintFlags()&(~Paint.FAKE_BOLD_TEXT_FLAG)); 
			offerTabActive = true;
			offerContainer.setVisibility(View.VISIBLE);
			promotionContainer.setVisibility(View.INVISIBLE);
			historyContainer.setVisibility(View.INVISIBLE);
			// The offers and promotion branches allow the test label, but setTestModeLabelVisible
			// still shows it only while offerTabActive is true.
			setTestModeLabelVisible(true);			
			sessionManager.sendCompleteRewardRequest("click_offerwall_tab","");
			
		} else if (index == TAB_PROMOTION) {

			offersTab.setTextColor(Color.WHITE);
			offersTab.setBackgroundDrawable(offerTabDeactiveLayout);
			offersTab.setPaintFlags(offersTab.getPaintFlags()&(~Paint.FAKE_BOLD_TEXT_FLAG)); 
			promotionTab.setTextColor(Color.parseColor(themeTextColorHex));
			promotionTabContainer.setBackgroundDrawable(promotionTabActiveLayout);
			promotionTab.setPaintFlags(promotionTab.getPaintFlags()|Paint.FAKE_BOLD_TEXT_FLAG); 
			historyTab.setTextColor(Color.WHITE);
			historyTab.setBackgroundDrawable(historyTabDeactiveLayout);
			historyTab.setPaintFlags(historyTab.getPaintFlags()&(~Paint.FAKE_BOLD_TEXT_FLAG)); 
			offerTabActive = false;
			offerContainer.setVisibility(View.INVISIBLE);
			promotionContainer.setVisibility(View.VISIBLE);
			historyContainer.setVisibility(View.INVISIBLE);
			// Opening the promotion tab hides its badge.
			if(promotionBadge != null)
				promotionBadge.setVisibility(View.GONE);
			setTestModeLabelVisible(true);
			sessionManager.sendCompleteRewardRequest("click_promotion_tab", "");

		} else if (index == TAB_HISTORY) {

			offersTab.setTextColor(Color.WHITE);
			offersTab.setBackgroundDrawable(offerTabDeactiveLayout);
			offersTab.setPaintFlags(offersTab.getPaintFlags()&(~Paint.FAKE_BOLD_TEXT_FLAG)); 
			promotionTab.setTextColor(Color.WHITE);
			promotionTabContainer.setBackgroundDrawable(promotionTabDeactiveLayout);
			promotionTab.setPaintFlags(promotionTab.getPaintFlags()&(~Paint.FAKE_BOLD_TEXT_FLAG)); 
			historyTab.setTextColor(Color.parseColor(themeTextColorHex));
			historyTab.setBackgroundDrawable(historyTabActiveLayout);
			historyTab.setPaintFlags(historyTab.getPaintFlags()|Paint.FAKE_BOLD_TEXT_FLAG); 
			offerTabActive = false;
			offerContainer.setVisibility(View.INVISIBLE);
			promotionContainer.setVisibility(View.INVISIBLE);
			historyContainer.setVisibility(View.VISIBLE);
			setTestModeLabelVisible(false);
			sessionManager.sendCompleteRewardRequest("click_history_tab", "");
		}
	}
	
	/**
	 * In landscape the featured campaign is kept out of offers, so one is added to the count when
	 * it exists: 5 remaining offers are shown as (6).
	 */
	private void updateOfferCountLabel(){

		try {
			if (offers != null && offers.size() > 0) {
				if (featuredCampaign != null && isLandscapeMode(context, false))
					offersTab.setText(strings.offersTabLabel + "(" + (offers.size() + 1) + ")");
				else
					offersTab.setText(strings.offersTabLabel + "(" + offers.size() + ")");
			} else
				offersTab.setText(strings.offersTabLabel + "(0)");
		} catch (Exception e) {}
	}
	
	/**
	 * Init mode shows the bare label plus a badge when client reward is on. Otherwise the label
	 * carries the promotion count, for example (3), or (0) for a null or empty list.
	 */
	private void updateRewardLabel(boolean isInit){

		if(isInit){
			if(sessionManager.isClientReward()){
				promotionTab.setText(strings.promotionTabLabel);
				promotionBadge.setVisibility(View.VISIBLE);
			}else{
				promotionTab.setText(strings.promotionTabLabel);
				promotionBadge.setVisibility(View.GONE);
			}
			
		}else{
			if(specialCampaigns != null && specialCampaigns.size() > 0)
				promotionTab.setText(strings.promotionTabLabel + "(" + specialCampaigns.size() + ")");
			else
				promotionTab.setText(strings.promotionTabLabel + "(0)");
		}
	    
	}
	
	/**
	 * Completed campaigns take priority over coupons for the count. With neither present the label
	 * reads (0).
	 */
	private void updateHistoryLabel(boolean isInit){

		if(isInit){
			historyTab.setText(strings.historyTabLabel);
		}else{
			if (completedCampaigns != null && completedCampaigns.size() > 0)
				historyTab.setText(strings.historyTabLabel + "(" + completedCampaigns.size() + ")");
			else if (couponList != null && couponList.size() > 0)
				historyTab.setText(strings.historyTabLabel + "(" + couponList.size() + ")");
			else
				historyTab.setText(strings.historyTabLabel + "(0)");
		}

	}
	
    /**
     * Rebuilds the offer tab from the session's list. A null or empty list shows the retry dialog;
     * otherwise the signature is checked, the list sorted, the featured header toggled and the
     * adapter attached or notified.
     */
    private void refreshOfferList(boolean isRefresh){
		
		try {

			dismissProgressDialog();
			
			campaignList = sessionManager.getCampaigns(); 
			// isRefresh only chooses the wording of the error dialog shown for an empty list.
			if (campaignList == null   || ( campaignList != null && campaignList.size() == 0)) {
				showNetworkError(isRefresh);
				return;
			}
			
			boolean resultCheck = authInfo.isSignatureValid();			
			logger.log(logTag, "params.getSigResult() : " + resultCheck, 2);
			// An invalid signature result clears the stored signature.
			if(!resultCheck)
				IgawSignatureManager.resetSgn(context);
			
			sortOffers();
			if (featuredCampaign != null) {			
				
				if(isLandscapeMode(context, false)){
					landscapeHeaderLayout.setVisibility(View.VISIBLE);
				}else{
					headerFrame.setVisibility(View.VISIBLE);
				}
				ImageLoader.display(featuredCampaign.getIconUrl(), featuredIcon, 0, 0, false);

				// The participateFlag preferences mark campaigns the user has entered, and the
				// featured header shows the participated label for them.
				if (context.getSharedPreferences("participateFlag", Context.MODE_PRIVATE).getBoolean(featuredCampaign.getCampaignKey(), false))
					participatedLabel.setVisibility(View.VISIBLE);
				else
					participatedLabel.setVisibility(View.GONE);

			} else {
				
				if(isLandscapeMode(context, false)){
					landscapeHeaderLayout.setVisibility(View.GONE);
				}else{
					headerFrame.setVisibility(View.GONE);
				}
			}

			if (isLandscapeMode(context, false)) {
				// On page 1 the adapter is set on the view, which is the first attachment after
				// buildViews. Later pages only notify.
				if (pageNumber == 1){
					offerGrid.setAdapter(offerGridAdapter);
				}
				
				if(offerGridAdapter != null)
					offerGridAdapter.notifyDataSetChanged();
				
			} else {
				if (pageNumber == 1){
					offerList.setAdapter(offerListAdapter);
				}
				
				if(offerListAdapter != null)
					offerListAdapter.notifyDataSetChanged();
			}
			
			updateOfferCountLabel();
			// updateRewardLabel(true) puts back the bare promotion label and badge, dropping any
			// count shown earlier.
			updateRewardLabel(true);

		} catch (Exception e) {
		
			e.printStackTrace();
			dismissProgressDialog();
			
		}
    }
    
    /**
     * Output order is: featured campaign first (portrait only), then open offers in server order,
     * then completed ones. For the list [A, F featured, B, C complete], portrait gives [F, A, B,
     * C]. Landscape gives offers [B, C] with [F, A] in the header.
     */
    private void sortOffers(){

		if (featuredCampaign != null)
			featuredCampaign = null;

		if (offers.size() != 0)
			offers.clear();

		if (completedOffers.size() != 0)
			completedOffers.clear();
		
		if (seenCampaignKeys != null)
			seenCampaignKeys.clear();

		for (int i = 0; i < campaignList.size(); i++) {
			Campaign c = (Campaign) campaignList.get(i);
			// Campaigns flagged in the completeFlag preferences by the completion handlers are
			// held back and appended at the end.
			if (context.getSharedPreferences("completeFlag", Context.MODE_PRIVATE).getBoolean(c.getCampaignKey(), false)) {
				if (registerOffer(c.getCampaignKey()))
					completedOffers.add(c);
			} else {
				if (c.isFeatured()) {
					featuredCampaign = c;
					// in landscape mode the featured campaign is shown only in the header
					if (!isLandscapeMode(context, false)) {
						// Each featured campaign is inserted at index 0, so with several the last
						// one seen ends up first.
						if (registerOffer(c.getCampaignKey()))
							offers.add(0, c);
					}
				} else {
					if (registerOffer(c.getCampaignKey()))
						offers.add(c);
				}
			}
		}

		if (completedOffers != null && completedOffers.size() > 0)
			offers.addAll(completedOffers);

        if (isLandscapeMode(context, false)) {
            if (featuredOffers != null)
                featuredOffers.clear();
            
            if (featuredCampaign != null) {
                featuredOffers.add(featuredCampaign);
                // In landscape the first remaining offer (A in the trace above) moves into the
                // header next to the featured one.
                if (offers != null && offers.size() > 0) {
                	featuredOffers.add(offers.get(0));
                	offers.remove(0);
                }
                featuredHeader.setItems(this.featuredOffers);
            }
        }
	}
    
	/**
	 * Returns true the first time a key is seen and records it, and false for repeats, so a
	 * duplicate keeps its first position. When the map has been set to null, every key passes.
	 */
	private boolean registerOffer(String key){
		if (seenCampaignKeys != null && seenCampaignKeys.containsKey(key))
			return false;
		else {
			if (seenCampaignKeys != null) {
				seenCampaignKeys.put(key, key);
				return true;
			} else
				return true;
		}
	}
	
	/**
	 * Detaches any previous header before building a new FeaturedHeaderLayout. On failure it
	 * returns a zero-height placeholder so addHeaderView still gets a view.
	 */
	private View createHeaderView(){
        
        try{
    		
    		if(isLandscapeMode(context, false)){
    			if(landscapeHeaderLayout != null){
    				landscapeHeaderLayout.removeAllViews();
    				offerList.removeHeaderView(landscapeHeaderLayout);
    				landscapeHeaderLayout = null;
    			}
    		}else{
    			if (headerFrame != null) {
    				headerFrame.removeAllViews();
    				offerList.removeHeaderView(headerFrame);
    				headerFrame = null;
    			}
    		}
    		
    		featuredHeader = new FeaturedHeaderLayout(context, this.screenWidth, this.density, this.scaledDensity, isLandscapeMode(context, false), strings, new FeaturedHeaderListener(this));
    		if(isLandscapeMode(context, false)){
    			landscapeHeaderLayout = (LinearLayout) featuredHeader.findViewById(0);
    		}else{
    			headerFrame = (FrameLayout) featuredHeader.findViewById(0);
    		}
    		
    		featuredIcon = (ImageView) featuredHeader.findViewById(1);
    		participatedLabel = (TextView) featuredHeader.findViewById(2);
    		participatedLabel.setText(" " + strings.participatedLabel + " ");
    		
    		return featuredHeader;

        }catch(Exception e){
        	e.printStackTrace();
        	View nullView = new View(context);
        	nullView.setLayoutParams(new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    0));
    		return nullView;
        }
    }
	
	/**
	 * Creates the promotion adapter for the current orientation around specialCampaigns and hooks
	 * up promotion item clicks.
	 */
	private void initBannerAdapters(){
				
		if (isLandscapeMode(context, false)) {
			specialGridAdapter = new SpecialGridAdapter(context, screenWidth, specialCampaigns, strings);
			specialGrid.setAdapter(specialGridAdapter);
			specialGrid.setOnItemClickListener(promotionItemClickListener);
		} else {
			specialListAdapter = new SpecialListAdapter(context, screenWidth, specialCampaigns, strings);
			specialList.setAdapter(specialListAdapter);
			specialList.setDivider(null);
			specialList.setOnItemClickListener(promotionItemClickListener);
		}
		
	}

	/**
	 * Adds a new reward header, then creates the coupon adapter (true) or the completed-campaign
	 * adapter (false) once and notifies it. The reply handlers call this only when no adapter of
	 * that kind exists yet.
	 */
	private void setupListAdapters(boolean isChangeListAdapter) {
		
		if (isLandscapeMode(context, false)) {
			historyGrid.addHeaderView(createRewardHeader(isChangeListAdapter));
		} else {
                historyList.addHeaderView(createRewardHeader(isChangeListAdapter));
		}
        
		if (isChangeListAdapter){
			if (isLandscapeMode(context, false)) {
				if (couponGridAdapter == null) {
					couponGridAdapter = new CouponGridAdapter(context, couponList, strings);
					historyGrid.setAdapter(couponGridAdapter);
				}

				couponGridAdapter.notifyDataSetChanged();

			} else {
				if (couponListAdapter == null) {
					couponListAdapter = new CouponListAdapter(context, couponList, strings);
					historyList.setAdapter(couponListAdapter);
				}
				couponListAdapter.notifyDataSetChanged();
			}
		}else {
			if (isLandscapeMode(context, false)) {
				if (completedGridAdapter == null) {
					completedGridAdapter = new CompletedGridAdapter(context, completedCampaigns, strings);
					historyGrid.setAdapter(completedGridAdapter);
				}
				completedGridAdapter.notifyDataSetChanged();
			} else {
				if (completedListAdapter == null) {
					completedListAdapter = new CompletedListAdapter(context, completedCampaigns, strings);
					historyList.setAdapter(completedListAdapter);
				}
				completedListAdapter.notifyDataSetChanged();
			}
		}// coupon/converstion 
	}

	/**
	 * Two layouts. With plus-lock it is a reward summary: current and total coins, a gauge or
	 * plain image and a progress bar, whose label and bar views are kept for
	 * refreshRewardProgress. Without plus-lock it is a title strip whose text and color depend on
	 * coupon versus completed mode.
	 */
	private OfferItemView createRewardHeader(boolean isChangeListAdapter) {
		
		try {
			rewardBanner = new OfferItemView(context, screenWidth, density, scaledDensity, integratedPlusLock, rewardGaugeMode);
			if (this.integratedPlusLock) {
				TextView curTextView = (TextView) rewardBanner.findViewById(0);
				TextView curCoinTextView = (TextView) rewardBanner.findViewById(1);
				LinearLayout coinAreaLayout = (LinearLayout) rewardBanner.findViewById(2);
				ImageView rewardImageView = (ImageView) rewardBanner.findViewById(3);
				currentRewardLabel = (TextView) rewardBanner.findViewById(4);
				totalRewardLabel = (TextView) rewardBanner.findViewById(5);
				rewardProgressBar = (ProgressBar) rewardBanner.findViewById(6);
				rewardPercentLabel = (TextView) rewardBanner.findViewById(7);
				TextView totalCoinTextView = (TextView) rewardBanner.findViewById(9);

				curTextView.setText(strings.currentCoinTitle);
				currentRewardLabel.setText(currentReward + "");
				totalCoinTextView.setText(strings.totalCoinTitle);
				totalRewardLabel.setText(totalReward + "");

				if (rewardGaugeMode) {
					curCoinTextView.setText(strings.coinGaugeLabel);
				} else {
					curCoinTextView.setText("");
				}

				Bitmap phone_08 = null;
				if(rewardGaugeMode){
					phone_08 = BitmapLoader.loadBitmap( context, "com/igaworks/adpopcorn/pluslock/res/img_pluslock_reward_gauge.png");					
				}else{
					phone_08 = BitmapLoader.loadBitmap( context, "com/igaworks/adpopcorn/pluslock/res/img_pluslock_reward.png");					
				}
				if (phone_08 != null)
					rewardImageView.setImageBitmap(phone_08);

				Bitmap infobg_pattern = BitmapLoader.loadBitmap( context, "com/igaworks/adpopcorn/pluslock/res/lock_reward_bg.png");
				if (infobg_pattern != null) {
					ShapeDrawable shapedrawable = new ShapeDrawable();
					// The pattern bitmap is tiled in both directions to fill the coin area behind
					// the reward figures.
					BitmapShader bitmapshader = new BitmapShader(infobg_pattern, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
					shapedrawable.getPaint().setShader(bitmapshader);
					coinAreaLayout.setBackgroundDrawable(shapedrawable);
				}

				BitmapLoader.styleProgressBar(rewardProgressBar, context, density, scaledDensity);
				rewardProgressBar.setProgress(rewardProgress);
			} else {

				TextView titleLabel = (TextView) rewardBanner.findViewById(0);
				ImageView backgroundImage = (ImageView) rewardBanner.findViewById(1);

				backgroundImage.setBackgroundColor(Color.parseColor(themeColorHex));
				
				if (isChangeListAdapter) {
					titleLabel.setText(strings.couponHeaderTitle);
					titleLabel.setBackgroundColor(Color.WHITE);

				} else {
					titleLabel.setText(strings.completedHeaderTitle);
					titleLabel.setBackgroundColor(Color.YELLOW);
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rewardBanner;
	}

	/**
	 * The null checks cover the header without plus-lock, where these views are never looked up.
	 * An empty currentReward shows 0, and rewardProgress 40 shows 40%.
	 */
	private void refreshRewardProgress() {
		
		if (currentRewardLabel != null) {
			if (currentReward != null && currentReward.length() != 0)
				currentRewardLabel.setText("" + currentReward);
			else
				currentRewardLabel.setText("0");
		}

		if (totalRewardLabel != null)
			totalRewardLabel.setText(totalReward + "");

		if (rewardPercentLabel != null)
			rewardPercentLabel.setText(rewardProgress + "%");

		if (rewardProgressBar != null)
			rewardProgressBar.setProgress(rewardProgress);
		
	}

	/**
	 * Single-button alert whose isFinish value goes to AlertDialogListener. The progress dialog
	 * and any previous alert are dismissed first.
	 */
	final void showAlertDialog(String message, String buttonText, boolean isFinish){
    	
    	try{    		
    		dismissProgressDialog();
    		dismissAlertDialog();
    		    		
            messageDialog = new MessageDialog(context, this.dialogTheme, strings.dialogTitle, message, buttonText, new AlertDialogListener(this, isFinish), isLandscapeMode(context, false), null);
            messageDialog.setCancelable(false);
            messageDialog.show();
            
    	}catch(Exception e){}

    }
    
	/**
	 * isRefresh picks the refresh-failed wording instead of the no-campaign wording. Retry and
	 * close each have their own listener, and back cannot cancel the dialog.
	 */
	private void showNetworkError(boolean isRefresh) {
		
		try {
			dismissProgressDialog();
			dismissAlertDialog();
			
			String message = strings.noCampaignMessage + "\n" + strings.retryGuideMessage;
			if(isRefresh)
				message = strings.refreshFailedMessage + "\n" + strings.retryGuideMessage;
			
			messageDialog = new MessageDialog(context, dialogTheme, 
					strings.dialogTitle, message, 
					strings.retryButton, new NetworkRetryListener(this), 
					strings.confirmButton, new NetworkCloseListener(this), 
					isLandscapeMode(context, false), null);
			messageDialog.setCancelable(false);
			messageDialog.show();
		} catch (Exception e) {}
	}
	
	/**
	 * The field is cleared only when the dialog was still showing; a dialog that was already
	 * closed stays referenced until the next one replaces it.
	 */
	final void dismissAlertDialog() {
		if (messageDialog != null) {
			if (messageDialog.isShowing()) {
				messageDialog.dismiss();
				messageDialog = null;
			}
		}
	}
	
	/**
	 * Shown when the completed-campaign history cannot be loaded or parsed, with ok and cancel
	 * routed to separate listeners.
	 */
	private void showParticipateError() {
		try {
			dismissAlertDialog();
			messageDialog = new MessageDialog(context, dialogTheme, 
					strings.dialogTitle, strings.historyLoadFailedMessage, strings.okButton, 
					new ParticipateErrorListener(this), 
					strings.cancelButton, new ParticipateErrorCloseListener(this), 
					isLandscapeMode(context, false), null);
			messageDialog.setCancelable(false);
			messageDialog.show();
		} catch (Exception e) {}
	}

	/**
	 * Used by the promotion handler. isNetworkError picks network wording over generic
	 * request-failed wording.
	 */
	private void showCompletionDialog(boolean isNetworkError) {
		
		try {
			dismissAlertDialog();
			String quote = "";

			if (isNetworkError)
				quote = strings.networkErrorMessage;
			else
				quote = strings.requestFailedMessage;

			messageDialog = new MessageDialog(
					context, dialogTheme, 
					strings.dialogTitle, quote, 
					strings.okButton, new CompletionConfirmListener(this), 
					strings.cancelButton, new CompletionCloseListener(this), 
					isLandscapeMode(context, false), null);
			messageDialog.setCancelable(false);
			messageDialog.show();

		} catch (Exception e) {}
	}
	
	/**
	 * Creates the label once, centered on top of contentFrame. It is visible only when visible is
	 * true, the offers tab is active and the staging flag is set.
	 */
	private void setTestModeLabelVisible(boolean visible){
		
		try{
			
			if(testModeLabel == null){
				
				testModeLabel = new TextView(context);
				FrameLayout.LayoutParams historyLayoutLayout = new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
				historyLayoutLayout.gravity = Gravity.CENTER;
				testModeLabel.setLayoutParams(historyLayoutLayout);
				testModeLabel.setGravity(Gravity.CENTER);
				testModeLabel.setText("Test Mode");
				testModeLabel.setTextColor(Color.parseColor(themeColorHex));
				testModeLabel.setTextSize(20);
				contentFrame.addView(testModeLabel);
			}
			
			if(visible){
				
				if(offerTabActive){
					if(AdPopcornCore.initialized){
						testModeLabel.setVisibility(View.VISIBLE);
					}else{
						testModeLabel.setVisibility(View.INVISIBLE);
					}					
				}else{
					testModeLabel.setVisibility(View.INVISIBLE);
				}
				
			}else{
				testModeLabel.setVisibility(View.INVISIBLE);
			}
		}catch(Exception e){}		
	}

	/**
	 * The message is the HTML-rendered favorite template followed by the rewardCondition text.
	 */
	final void showToastMessage(){
    	
    	try{
	    	String value = strings.favoriteToastMessage;
	    	CharSequence sourceText = Html.fromHtml(value);
	    	String message = sourceText + rewardCondition;
	    	Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    	}catch(Exception e){}
    }
	
	/**
	 * isFinish becomes the loading dialog's cancelable flag. Nothing is shown while the host
	 * activity is finishing, and any earlier loading dialog is dismissed first.
	 */
	public void showProgressDialog(String title, boolean isFinish){
    	
    	try {
    		dismissProgressDialog();
    		
        	if(!((Activity)context).isFinishing()){
        		loadingDialog = new LoadingDialog(context, dialogTheme);
        		loadingDialog.setCancelable(isFinish);
        		loadingDialog.show();
        	}
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

    /**
     * Does nothing when no dialog is held, so handlers call it freely before showing their
     * results.
     */
    final void dismissProgressDialog(){
        try {
            if(loadingDialog != null){
            	loadingDialog.dismiss();
            	loadingDialog = null;
            }
        } catch (Exception e) {
        	e.printStackTrace();
        }
    }
    
    /**
     * Maps result codes to messages. Codes 1000, 1001, 1002, 1004, 1005, 1006, 1009 and 1011 get
     * one confirm button. Codes 1003, 1007, 1008, 1010 and 1012 get continue, cancel and inquiry
     * buttons. Any other code dismisses the open dialogs and shows nothing.
     */
    private void showResultDialog(int resultCode){
    	
		try {
			
			dismissAlertDialog();
            dismissProgressDialog();
				
            String title = strings.dialogTitle;
            String message = "";
            String positive = "";
            String neutral = "";
            String negative = "";
            
            if(resultCode == 1000){
            	message = strings.joinCompleteMessage;
            }else if(resultCode == 1001){
            	message = strings.joinRewardMessage; 
            }else if(resultCode == 1002){
            	message = strings.appCheckMessage;
            }else if(resultCode == 1004){
            	message = strings.rewardCompleteMessage;
            }else if(resultCode == 1003){
            	message = strings.installRequiredMessage;
            }else if(resultCode == 1005){
            	message = strings.alreadyCompletedMessage;
            }else if(resultCode == 1006){
            	message = strings.favoriteCompleteMessage;
            }else if(resultCode == 1007){
            	message = strings.favoriteRequiredMessage;
            }else if(resultCode == 1009){
            	message = strings.likeCompleteMessage;
            }else if(resultCode == 1008){
            	message = strings.likeRequiredMessage;
            }else if(resultCode == 1011){
            	message = strings.recommendCompleteMessage;
            }else if(resultCode == 1010){
            	message = strings.recommendRequiredMessage;
            }else if(resultCode == 1012){
            	message = strings.purchaseCheckMessage;
            }
            
            if(resultCode == 1000 || 
            		resultCode == 1001 ||
            		resultCode == 1002 ||
            		resultCode == 1004 ||
            		resultCode == 1005 ||
            		resultCode == 1006 ||
            		resultCode == 1009 ||
            		resultCode == 1011 ){
            	
            	try{
            		neutral = strings.confirmButton;
            		messageDialog = new MessageDialog(context, dialogTheme, 
    						title, message, neutral, new ResultSimpleListener(this, resultCode), 
    						isLandscapeMode(context, false), null);
            		messageDialog.setCancelable(false);
            		messageDialog.show();
            	}catch(Exception e){
            		e.printStackTrace();
            	}
            	
            }else if(resultCode == 1003 || 
            		resultCode == 1007 || 
            		resultCode == 1008 || 
            		resultCode == 1012 ||
            		resultCode == 1010 ){
            	
            	try{
            		positive = strings.continueButton;
            		negative = strings.cancelButton;
            		neutral = strings.inquiryButton;
            		messageDialog = new MessageDialog(context, dialogTheme,
    						title, message,
    						positive, new ResultConfirmListener(this),
    						negative, new ResultCloseListener(this),
    						neutral, new ResultExtraListener(this),
    						isLandscapeMode(context, false), null);
            		messageDialog.setCancelable(false);
            		messageDialog.setCanceledOnTouchOutside(false);
            		messageDialog.show();
            	}catch(Exception e){
            		e.printStackTrace();
            	}

            }
            
		} catch (Exception e) {
			e.printStackTrace();
		}    
	}
	
	private void handleWebPage(String campaignName, String webTitle, String webUrl, int offerType, ArrayList webItems){
		
		if (webUrl != null && !webUrl.equals("") && !webUrl.contains("about:blank")) {
			return;
		}
	}
	
	/**
	 * Request code 15; the reply is handled by handleRewardVideo. Called with false from the join
	 * flow, where a progress dialog is already up.
	 */
	private void requestRewardVideo(boolean showLoading){
		
		try{
			if(showLoading)
				showProgressDialog(strings.processingMessage, false);

			if(requester == null)
				requester = new JoinRequester(context);				
			
			requester.request(15, rewardVideoUrl, authKey, this);
		}catch(Exception e){
			dismissProgressDialog();
		}
	}

    private void showCsItem(int position){
        
        try{
            int csType = ((CsItem)this.csItems.get(position)).getCsType();
            String csSource = ((CsItem)this.csItems.get(position)).getCsSource();
            String campaignKey = ((CsItem)this.csItems.get(position)).getCampaignKey();
            String campaignName = ((CsItem)this.csItems.get(position)).getCampaignName();
            String authkey = ((CsItem)this.csItems.get(position)).getAuthKey();
            
            if(csSource == null)
                csSource = "";

            if(csType == 0 || csType == 2){
                
                Intent intent = new Intent(context, ApCSActivity_NT.class);
                intent.putExtra("csType", csType);
                intent.putExtra("csSource", csSource);
                intent.putExtra("campaignKey", campaignKey);
                intent.putExtra("campaignName", campaignName);
                intent.putExtra("authkey", authkey);

                if(this.dialogTheme == 16973841){
                	intent.putExtra("isFullScreen", true);
                }else{
                	intent.putExtra("isFullScreen", false);
                }    
                
                if(csSource.equals("etc"))
                    intent.putExtra("isEtcMode", true);
                else
                    intent.putExtra("isEtcMode", false);
                
                context.startActivity(intent);

            }else if (csType == 1){
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(csSource));
                context.startActivity(intent);
            }


        }catch(Exception e){}
    }

    /**
     * Rebuilds csItems in the same order as the names shown: unique offers by key, then every
     * promotion, then a general inquiry row. Position i in the dialog therefore matches
     * csItems.get(i).
     */
    final void showCustomerServiceDialog() {
		ArrayList<String> items = new ArrayList<String>();
		ArrayList<String> keyList = new ArrayList<String>();
		String participateParam = "";

		if (csItems != null)
			csItems.clear();
		else
			csItems = new ArrayList();

		// 오퍼
		if (offers != null && offers.size() > 0) {
			// The first offer's participate params become the auth value of the general inquiry
			// row; with no offers it stays empty.
			participateParam = offers.get(0).getParticipateParams();
			for (int i = 0; i < offers.size(); i++) {
				// keyList removes duplicate offers only; promotion entries are added even when a
				// key repeats.
				if (!keyList.contains(offers.get(i).getCampaignKey())) {
					items.add(offers.get(i).getCampaignName());
					CsItem csItem = new CsItem();
					csItem.setCsType(offers.get(i).getCsType());
					csItem.setCsSource(offers.get(i).getCsSource());
					csItem.setCampaignKey(offers.get(i).getCampaignKey());
					csItem.setCampaignName(offers.get(i).getCampaignName());
					csItem.setAuthKey(offers.get(i).getParticipateParams());
					csItems.add(csItem);
					keyList.add(offers.get(i).getCampaignKey());
				}
			}
		}

		// 이벤트
		if (specialCampaigns != null && specialCampaigns.size() > 0) {
			for (int i = 0; i < specialCampaigns.size(); i++) {
				items.add(((SpecialCampaign) specialCampaigns.get(i)).getCampaignName());
				CsItem csItem = new CsItem();
				csItem.setCsType(((SpecialCampaign) specialCampaigns.get(i)).getCsType());
				csItem.setCsSource(((SpecialCampaign) specialCampaigns.get(i)).getCsSource());
				csItem.setCampaignKey(((SpecialCampaign) specialCampaigns.get(i)).getCampaignKey());
				csItem.setCampaignName(((SpecialCampaign) specialCampaigns.get(i)).getCampaignName());
				csItem.setAuthKey(((SpecialCampaign) specialCampaigns.get(i)).getParticipateParams());
				csItems.add(csItem);
				keyList.add(csItem.getCampaignKey());
			}
		}

		try {
			CsItem csItem = new CsItem();
			csItem.setCsType(0);
			csItem.setCsSource("etc");
			csItem.setCampaignKey("etc");
			csItem.setCampaignName(strings.otherInquiryLabel);
			csItem.setAuthKey(participateParam);
			csItems.add(csItem);
			items.add(strings.otherInquiryLabel);
		} catch (Exception e) {}
		try {
			csDialog = new CustomerServiceDialog(context, dialogTheme, 
					strings.customerServiceTitle, items, 
					isLandscapeMode(context, false), new CustomerServiceListener(this));
			csDialog.show();
			sessionManager.sendCompleteRewardRequest("click_cs_btn","");
		} catch (Exception e) {}

		if (keyList != null)
			keyList.clear();
	}
	
	/**
	 * The body is usn=U&puid=&media_key=M with an empty puid, Base64-encoded, sent with request
	 * code 9.
	 */
	private void requestCouponList(){
		
		if(!AdPopcornUtils.isNetworkAvailable(context)){
			showAlertDialog(strings.noNetworkMessage, strings.confirmButton, false);
			return;
		}
		
		String requestBody = "";
		String extension = "usn=%s&puid=%s&media_key=%s";
		String usn = authInfo.getUsn();
		String puid = "";
		String mediaKey = authInfo.getMediaKey();
		requestBody = String.format(extension, usn, puid, mediaKey);
		requestBody = IgawBase64.encodeString(requestBody);
		
		if(!((Activity)context).isFinishing())
			showProgressDialog(strings.processingMessage, false);
		
		requester.request(9, couponListUrl, requestBody, this);
	}

	/**
	 * Returns false when CouponList is absent or the JSON fails; otherwise it refills couponList.
	 * A missing CouponCode or ItemName throws mid-loop and returns false after a partial refill.
	 */
	private boolean parseCouponList(String result) {
		try {

			JSONObject object = new JSONObject(result);
			if (object.has("CouponList")) {
				JSONArray couponListJSON = object.getJSONArray("CouponList");
				CouponItem tempItem = null;
				if (couponList != null)
					couponList.clear();

				for (int i = 0; i < couponListJSON.length(); i++) {
					JSONObject item = couponListJSON.getJSONObject(i);
					String couponCode = item.getString("CouponCode");
					String productName = item.getString("ItemName");

					tempItem = new CouponItem();
					tempItem.setCouponCode(couponCode);
					tempItem.setItemName(productName);
					couponList.add(tempItem);

				}
				return true;
			}
			return false;
		} catch (JSONException e) {
			return false;
		}
	}

	/**
	 * Falls back to the server history request when the plus-lock classes are missing or the call
	 * throws.
	 */
	final void showPlusLockHistory(){
		
		try{
			IgawPlusLock.getPlusLockSavedHistory(context, new PlusLockHistoryListener(this));
		}catch(NoClassDefFoundError e){
			requestOffersHistory();
		}catch(NoSuchMethodError e){
			requestOffersHistory();
		}catch(Exception e){
			requestOffersHistory();			
		}
	}
	
	/**
	 * When sessionManager.isDialogShown() is true the history tab shows coupons instead. Otherwise
	 * it sends the same encoded usn/puid/media_key body with request code 11.
	 */
	final void requestOffersHistory(){
		
		try{
			
			if(sessionManager.isDialogShown()){
				requestCouponList();
				return;
			}
			
			if(!AdPopcornUtils.isNetworkAvailable(context)){
				showAlertDialog(strings.noNetworkMessage, strings.confirmButton, false);
				return;
			}
			
			showProgressDialog(strings.historyLoadingMessage, false);
			
			String requestBody = "";
			String extension = "usn=%s&puid=%s&media_key=%s";
			AdPopcornParameters params = sessionManager.getParameters();
			String usn = params.getUsn();
			String puid = "";
			String mediaKey = params.getMediaKey();
			requestBody = String.format(extension, usn, puid, mediaKey);
			requestBody = IgawBase64.encodeString(requestBody);
			
			requester.request(11, offersHistoryUrl, requestBody, this);
			
		}catch(Exception e){
			dismissProgressDialog();
		}
		
	}
	
	/**
	 * Request code 12. The body comes from authInfo.buildParams, and the reply is handled by
	 * handleSpecialCampaigns.
	 */
	final void requestPromotingOffers(){
		
		try{
			
			if(!AdPopcornUtils.isNetworkAvailable(context)){
				showAlertDialog(strings.noNetworkMessage, strings.confirmButton, false);
				return;
			}
			
			showProgressDialog(strings.loadingMessage, false);
			String requestBody = "";
			
			requestBody = authInfo.buildParams(context, 0, "");
			
			requester.request(12, promotingOffersUrl, requestBody, this);
			
		}catch(Exception e){
			dismissProgressDialog();
		}
	}
		
	/**
	 * If the package has no launch intent, the call fails and the exception is ignored.
	 */
	private void launchPackage(String packageName){

		try{
			Intent launch = context.getPackageManager().getLaunchIntentForPackage(packageName);
			launch.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(launch);
		}catch(Exception e){}

	}
	
	/**
	 * The dismiss listener is attached after show; the dialog gets specialCampaign and the parsed
	 * promotion info.
	 */
	private void showPromotionDialog(PromotionInfo promoDialog){
		dismissProgressDialog();
		
		try{
			promotionDialog = new PromotionDialog(context, this.dialogTheme, specialCampaign, promoDialog, strings);
			promotionDialog.show();
			promotionDialog.setOnDismissListener(new AdDialogDismissListener(this));
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Uses the device orientation rather than the host flag: landscape gets ParticipateDialog and
	 * portrait gets SimpleParticipateDialog. Both receive buttonClickListener and the detail
	 * texts.
	 */
	final void showParticipateDialog() {
		dismissProgressDialog();

		try {
			
			if (isLandscapeMode(context, true)) {
				participateDialog = new ParticipateDialog(context, this.dialogTheme, this.selectedCampaign, strings, buttonClickListener, participationStep, campaignDescription);
				participateDialog.show();
	            participateDialog.setOnDismissListener(new OptionDialogDismissListener(this));
			} else {
				participateDialog = new SimpleParticipateDialog(context, this.dialogTheme, this.selectedCampaign, strings, buttonClickListener, participationStep, campaignDescription);
				participateDialog.show();				
				participateDialog.setOnDismissListener(new ConfirmDialogDismissListener(this));
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Signs campaignKey with authKey and posts authkey=A&sign=S to the install-completion endpoint
	 * with request code 3.
	 */
	private void requestSignedAuth(){
		String extension = "authkey=%s&sign=%s";
		String authKey = "";
		String signValue = "";
		String requestBody = "";
		
		try{
			authKey = this.authKey;
			signValue = this.campaignKey;
			signValue = AdPopcornUtils.createSignature(signValue, authKey);
			requestBody = String.format(extension, this.authKey, signValue);
			requester.request(3, completeInstallUrl, requestBody, this);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Single confirm button handled by ErrorConfirmListener. Neither back nor an outside touch
	 * closes it.
	 */
	final void showErrorMessage(String title, String message, boolean isFinish){
		dismissProgressDialog();    
		dismissAlertDialog();
		
		try{
			messageDialog = new MessageDialog(context, this.dialogTheme, title, message, 
					strings.confirmButton, new ErrorConfirmListener(this),
					isLandscapeMode(context, false), null);    			
			messageDialog.setCancelable(false);
			messageDialog.setCanceledOnTouchOutside(false);
			messageDialog.show();    		
		}catch(Exception e){}    	
	}
	
	/**
	 * Shown when the campaign-start step fails, offering retry or close.
	 */
	private void showPromoError() {
		try {
			dismissProgressDialog();
			dismissAlertDialog();
			messageDialog = new MessageDialog(context, this.dialogTheme, 
					strings.dialogTitle, strings.participateCheckFailedMessage, 
					strings.retryButton, new PromoErrorConfirmListener(this), 
					strings.confirmButton, new PromoErrorCloseListener(this), 
					isLandscapeMode(context, false), null);
			messageDialog.setCancelable(false);
			messageDialog.setCanceledOnTouchOutside(false);
			messageDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shown when the reward-video request fails, with a video retry button and a confirm button.
	 */
	private void showJoinDialog(boolean isNetworkError) {
		try {
			dismissProgressDialog();
			dismissAlertDialog();
			String quote = "";
			if (isNetworkError)
				quote = strings.networkErrorMessage;
			else
				quote = strings.requestFailedMessage;

			messageDialog = new MessageDialog(context, this.dialogTheme, 
					strings.dialogTitle, quote, 
					strings.videoRetryButton, new JoinConfirmListener(this), 
					strings.confirmButton, new JoinCloseListener(this), 
					isLandscapeMode(context, false), null);
			messageDialog.setCancelable(false);
			messageDialog.setCanceledOnTouchOutside(false);
			messageDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    
    /**
     * Passes every video field as an extra, with authKey as ptid and the campaign key as cKey, to
     * ApVideoAdActivity.
     */
    private void launchVideoAd(String campaignKey, String authKey, double averageRating, String landscapeImageURL, String clickAction, String campaignDescription, 
    		String iconImageURL, String campaignName, String numberOfDownloads, String redirectURL, String videoURL, int aDType) {
        try {
        	
            Intent intent = new Intent(context, ApVideoAdActivity.class)
                    .putExtra("cKey", campaignKey)
                    .putExtra("ptid", authKey)
                    .putExtra("averageRating", averageRating)
                    .putExtra("landscapeImageURL", landscapeImageURL)
                    .putExtra("clickAction", clickAction)
                    .putExtra("campaignDescription", campaignDescription)
                    .putExtra("iconImageURL", iconImageURL)
                    .putExtra("campaignName", campaignName)
                    .putExtra("numberOfDownloads", numberOfDownloads)
                    .putExtra("redirectURL", redirectURL)
                    .putExtra("videoURL", videoURL)
                    .putExtra("ADType", aDType);

            context.startActivity(intent);
            
        } catch (Exception e) {}
    }

	/**
	 * Returns false when CompletedCampaigns is absent or the JSON fails. Otherwise it refills
	 * completedCampaigns, updating the history label as each item is added.
	 */
	private boolean parseCompletedCampaigns(String result) {
		try {

			JSONObject object = new JSONObject(result);
			if (object.has("CompletedCampaigns")) {
				JSONArray campaignListJSON = object.getJSONArray("CompletedCampaigns");
				CompletedCampaign tempCompleted = null;
				if (completedCampaigns != null)
					completedCampaigns.clear();

				for (int i = 0; i < campaignListJSON.length(); i++) {
					JSONObject item = campaignListJSON.getJSONObject(i);
					String campaignName = item.getString("Name");
					String reason = item.getString("Type");
					String regDate = item.getString("Date");
					String coin = item.getString("Item");

					tempCompleted = new CompletedCampaign();
					tempCompleted.setName(campaignName);
					tempCompleted.setType(reason);
					tempCompleted.setDate(regDate);
					tempCompleted.setItem(coin);

					completedCampaigns.add(tempCompleted);
					updateHistoryLabel(false);
				}
				return true;
			}
			return false;
		} catch (JSONException e) {
			return false;
		}
	}
	
	/**
	 * Notice dialog with continue and cancel; back cannot cancel it.
	 */
	final void showCampaignAlert() {

		try {
			dismissAlertDialog();

			String title = strings.dialogTitle;
			String quote = strings.campaignNoticeMessage;

			messageDialog = new MessageDialog(context, this.dialogTheme, 
					title, quote, 
					strings.continueButton, new CampaignAlertConfirmListener(this), 
					strings.cancelButton, new CampaignAlertCloseListener(this), 
					isLandscapeMode(context, false), null);
			messageDialog.setCancelable(false);
			messageDialog.show();
		} catch (Exception e) {}

	}

    /**
     * Reply to request code 0. Failure codes end in an error dialog; code 2000 flags the campaign
     * complete and re-sorts the list. On success it stores authKey and status, then routes by
     * offer type.
     */
    private void handleParticipateCheck(JoinResult response) {
        if(response != null && response.isNetworkError()){
        	dismissProgressDialog();
        	showErrorMessage(strings.errorMessage, strings.requestFailedMessage, true);
        }else {
            // An empty body falls through to the no-network error at the end of this method.
            if (response != null && response.getBody().length() > 0) {
            	try {
					logger.log(logTag, "return string = " + response.getBody(), 2);
					JSONObject object = new JSONObject(response.getBody());
					int resultCode = object.getInt("ResultCode");
					boolean result = object.getBoolean("Result");
					overseaOffer = object.getBoolean("IsOverseaOffer");
					
					if (!result) {
						dismissProgressDialog();
						// Code 2000 means already completed: Data carries the key to flag complete
						// before the list is re-sorted.
						if (resultCode == 2000) {
							String callback = object.getString("Data");
							PreferenceHelper.getInstance().setCompleteFlag(context, callback);
							showErrorMessage(strings.noticeTitle, strings.alreadyCompletedMessage, true);
							refreshOfferList(false);
							return;
						}
						showErrorMessage(strings.errorMessage, strings.participateFailedMessage, true);
						return;
					}
					
					authKey = object.getString("Auth");
					participateStatus = object.getInt("Status");
					offerType = selectedCampaign.getOfferType();
					String key = selectedCampaign.getCampaignKey();
					// A campaign flagged complete locally that the server accepts again loses its
					// flag and is sorted back among the open offers.
					if (context.getSharedPreferences("completeFlag", Context.MODE_PRIVATE).getBoolean(key, false)) {
						PreferenceHelper.getInstance().removeCompleteFlag(context, key);
						refreshOfferList(false);
					}

					// Routing: types 1 and 2 show the dialog when the status is one of the three
					// known values; 3 to 5 fetch SNS services (code 4); 6 and 7 run the package
					// check (code 2); 9 with a pending status runs the purchase check (code 8);
					// any other type shows the dialog.
					if (!selectedCampaign.isWebPageCampaign()) {
						switch (offerType) {
						    case 1:
						    case 2:
								dismissProgressDialog();
								if (participateStatus != STATUS_NONE && participateStatus != STATUS_PENDING && participateStatus != STATUS_DONE) {
									showResultDialog(1004);
									return;
								}
								showParticipateDialog();
								return;
						    case 3:
						    case 4:
						    case 5:
								mediaRequested = true;
								requester.request(4, snsServicesUrl, "mediaKey=" + BitmapLoader.encodeValue(authInfo.getMediaKey()) + "&usn=" + authInfo.getUsn(), this);
								return;
						    case 6:
                            case 7:
								packageName = selectedCampaign.getPackageName();
								requester.request(2, this.packageName, "PRE", this);
								return;
						    case 9:
								if (participateStatus == STATUS_PENDING) {
									requester.request(8, purchaseCheckUrl, "tid=" + authKey, this);
									return;
								}
								showParticipateDialog();
								return;
							default:
								showParticipateDialog();
								return;
						}
					}
					
					dismissProgressDialog();
					handleWebPage(selectedCampaign.getCampaignName(), selectedCampaign.getWebTitle(), selectedCampaign.getWebUrl(), selectedCampaign.getOfferType(), selectedCampaign.getWebItems());
					return;
            	} catch (JSONException e) {
        			dismissProgressDialog();
        			showErrorMessage(strings.dialogTitle, strings.errorMessage, true);
        			e.printStackTrace();
        			return;
        		}
			}
			// json 불량 , http 불량
			dismissProgressDialog();
			showErrorMessage(strings.dialogTitle, strings.noNetworkMessage, true);
		}

	}
	
	/**
	 * Reply to the join request (code 1). On success it refreshes authKey and status, then either
	 * sends the signed completion, launches a package, fetches video info, asks for SNS services,
	 * or opens the campaign URL.
	 */
	private void handleParticipateResult(JoinResult response){

		if(response != null && response.isNetworkError()){
			dismissProgressDialog();
			showErrorMessage(strings.errorMessage, strings.requestFailedMessage, false);
		}else if (response != null && response.getBody().length() > 0) {

			try {
				logger.log(logTag, "return string = " + response.getBody(), 2);
				JSONObject object = new JSONObject(response.getBody());

                boolean result = object.getBoolean("Result");
                String message = object.getString("ResultMsg");
				int resultCode = object.getInt("ResultCode");
				String redirectURL = object.getString("RedirectURL");

                if(result){
                    logger.log(logTag, "callbackParticipateCampaign successfully, redirectURL = " + redirectURL, 2);

                    authKey = object.getString("Auth");
                    participateStatus = object.getInt("Status");

                    if(signedAuthPending){
                        requestSignedAuth();
                        signedAuthPending = false;
                    }else if(offerType != 4 && offerType != 3 && offerType != 5){
                    	// Type 10 treats redirectURL as a package name to launch, and type 16
                    	// fetches reward-video info before launching the video screen.
                    	if(offerType == 10){
                        	dismissProgressDialog();
                        	launchPackage(redirectURL);
                        }else if(offerType == 16){
							requestRewardVideo(false);
                        }else{
                            dismissProgressDialog();

                            try {
                                // For type 7 the package, auth token, signature and campaign key
                                // are saved so the install can be checked later.
                                if (offerType == 7) {
                                    String authKey1 = authKey;
                                    String campaignKey1 = campaignKey;
                                    String signValue = "";

                                    signValue = AdPopcornUtils.createSignature(campaignKey1, authKey1);

                                    PreferenceHelper.getInstance().saveCPICheckApp(context, selectedCampaign.getPackageName(), authKey, signValue, campaignKey);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            Intent intent = new Intent(Intent.ACTION_VIEW);  
                            
                            Uri url;                            
                        	
                            // A redirect URL on the campaign itself takes precedence over the one
                            // in the reply.
                            if(selectedCampaign.hasRedirectUrl())
                            	url = Uri.parse(selectedCampaign.getRedirectUrl());
                            else
                            	url = Uri.parse(redirectURL);                            
                            
							intent.setData(url);
							
							try{
								// The campaign key is stored as the latest participation before
								// leaving the app; loadOffers sends it with the next list request.
								PreferenceHelper.getInstance().saveLatestParticipateCKey(context, selectedCampaign.getCampaignKey());
                                context.startActivity(intent);								
							}catch(Exception e){
								showErrorMessage(strings.failTitle, strings.openUrlFailedMessage, true);
								e.printStackTrace();
							}
						}
                    }else if(mediaRequested == false){
                        requester.request(4, this.snsServicesUrl, "mediaKey=" + BitmapLoader.encodeValue(authInfo.getMediaKey()) + "&usn=" + authInfo.getUsn(), this);
                    }else{
                    	dismissProgressDialog();
                    	
                    	Intent intent = new Intent(Intent.ACTION_VIEW);  
                    	Uri url;
                    	// SNS types reach this branch only after mediaRequested was set. For
                    	// example, an alternateUrl of "null" or "ab" is ignored and redirectURL is
                    	// opened.
                    	if(alternateUrl != null && alternateUrl.length() > 2 && !alternateUrl.contentEquals("null"))
                    		url = Uri.parse(alternateUrl);
                    	else
                    		url = Uri.parse(redirectURL);
                    	
						intent.setData(url);
						
						try{
                        	PreferenceHelper.getInstance().saveLatestParticipateCKey(context, selectedCampaign.getCampaignKey());
							context.startActivity(intent);
						}catch(Exception e){
							showErrorMessage(strings.failTitle, strings.openUrlFailedMessage, true);
							e.printStackTrace();
						}
                    }

				} else {

					dismissProgressDialog();
					// Codes 999 and 1000 show a generic server-check message; any other failure
					// shows the server's ResultMsg.
					if(resultCode != 999 && resultCode != 1000)
						showErrorMessage(strings.failTitle, message, true);
					else
						showErrorMessage(strings.failTitle, strings.serverCheckMessage, true);

                }
			} catch (JSONException e) {
				dismissProgressDialog();
				showErrorMessage(strings.errorMessage, strings.requestFailedMessage, false);
				e.printStackTrace();
			}

		}else {
			dismissProgressDialog();
			showErrorMessage(strings.noticeTitle, strings.noNetworkMessage, false);
		}

	}
	
	/**
	 * Reply to the package request (code 2). On success, type 6 shows the app-check message or the
	 * dialog depending on status. Type 7 shows the app-check message, sends the signed completion,
	 * or joins with signedAuthPending set.
	 */
	private void handleCampaignJoinResult(JoinResult response){
		
		if(response != null && response.isSuccess()){
			if(offerType == 6){
				dismissProgressDialog();
            	
            	if(participateStatus == STATUS_NONE)
            		showResultDialog(1002); 
            	else if(participateStatus == STATUS_PENDING || participateStatus == STATUS_DONE)
            		showParticipateDialog(); 
				
			} else if(offerType == 7){
				 
				if(participateStatus == STATUS_NONE){
					dismissProgressDialog();
					showResultDialog(1002);
				}
                else if(participateStatus == STATUS_PENDING){
                	requestSignedAuth();
                }
				else if(participateStatus == STATUS_DONE){

					// Set before joining so that handleParticipateResult sends the signed
					// completion after the join succeeds.
					signedAuthPending = true;

		            sessionManager.sendCompleteRewardRequest("click_participate_campaign", campaignKey);
					
                    requester.request(1, joinUrl, authKey, this);
				}
			}
		}else { // join fail
			// On failure, type 6 shows the dialog for any known status. Type 7 shows it only for
			// STATUS_NONE, and the install-required message for pending or done.
			dismissProgressDialog();
			
			if(offerType == 6){
				if(participateStatus == STATUS_NONE || participateStatus == STATUS_PENDING || participateStatus == STATUS_DONE){
					showParticipateDialog();
				}
				
			} else if(offerType == 7){
				if(participateStatus == STATUS_NONE){
					showParticipateDialog();					
				}
				else if(participateStatus == STATUS_PENDING || participateStatus == STATUS_DONE){
					showResultDialog(1003);
				}				
			}
		}
	}
	
	/**
	 * Reply to the signed completion (code 3). Success or code 2000 flags the campaign complete
	 * and re-sorts; success also checks for rewards.
	 */
	private void handleCompleteResult(JoinResult response){
		
		dismissProgressDialog();
		if(response != null && response.isNetworkError()){
			showErrorMessage(strings.errorMessage, strings.requestFailedMessage, false);
		}else {			
	    	if (response != null && response.getBody().length() > 0) {
                try{

    				logger.log(logTag, "return string = " + response.getBody(), 2);
                    JSONObject object = new JSONObject(response.getBody());
                    boolean result = object.getBoolean("Result");    			
    				int resultCode = object.getInt("ResultCode");
                    String message = object.getString("ResultMsg");

    				if(result){
    					showResultDialog(1004);
    					PreferenceHelper.getInstance().setCompleteFlag(context, this.selectedCampaign.getCampaignKey());
 		            	refreshOfferList(false);
	    				
	    				if(sessionManager.isRewardEnabled())
	    					sessionManager.checkAndRequestReward();

	    			}else {
	                    
	    				if(resultCode == 2000){
	    					showResultDialog(1005);
	    					PreferenceHelper.getInstance().setCompleteFlag(context, this.selectedCampaign.getCampaignKey());
	    					refreshOfferList(false);

	    				}else{
	    					showErrorMessage(strings.failTitle, message, true);
	    				}

	                }    
                } catch (JSONException e) {
					showErrorMessage(strings.dialogTitle, strings.errorMessage, true);
					e.printStackTrace();
	            }                         
                
	    	} else {					
	    		showErrorMessage(strings.dialogTitle, strings.noNetworkMessage, false);
	    	} 
		}
    }
	
	/**
	 * Reply to the SNS services request (code 4). For types 3 and 4 it looks for the matching SNS
	 * entry and takes its user number. When one is found, the favorite check (code 5) is sent;
	 * otherwise the participate dialog opens.
	 */
	private void handleSnsCheck(JoinResult response){
    	
    	boolean isSuccess = false;
        if(response != null && response.isNetworkError()){
            dismissProgressDialog();
            showErrorMessage(strings.errorMessage, strings.requestFailedMessage, false); 
        }else {
          
            if(response != null && response.getBody().length() > 0){
                
                try{
                    logger.log(logTag, "return string = " + response.getBody(), 2);
                    JSONObject object = new JSONObject(response.getBody());
                    boolean result = object.getBoolean("Result");            
                    if(result){
                        JSONArray snsArray = object.getJSONArray("SNSServices");
                        if(snsArray.length() > 0){
                            for(int x = 0; x < snsArray.length(); x++){
                                JSONObject service = snsArray.getJSONObject(x);
                                String snsServiceType = service.getString("SNSTypeString");
                                if((offerType == 4 || offerType == 3) && snsServiceType.equals("facebook")){
                                    snsUserNo = service.getString("SNSUserNo");
                                    isSuccess = true;
                                    break;
                                }
                            }    
                        }
                    }

                    if(isSuccess){
                        requester.request(5, this.isFavoriteUrl, "sns_user_no=" + this.snsUserNo + "&favoriteKey=" + this.favoriteKey, this);
                    }else{
                    	showParticipateDialog(); 
                    }
                    
                }catch(JSONException e){	
                	dismissProgressDialog();
                	showErrorMessage(strings.dialogTitle, strings.errorMessage, true);           	
                }                
            }else{	
            	showParticipateDialog(); 
            }
        }
    }
	
    /**
     * Reply to the favorite check (code 5). The result and participateStatus choose between a
     * completed or required message per type, a favorite reward request for types 3 and 4 when
     * pending, or the participate dialog.
     */
    private void handleFavoriteCheck(JoinResult response){
    	
        if(response != null && response.isNetworkError()){
            dismissProgressDialog();
            showErrorMessage(strings.errorMessage, strings.requestFailedMessage, false); 
        }else {  
            
            if(response != null && response.getBody().length() > 0){
            	
                try{
                	
                    logger.log(logTag, "return string = "+response.getBody(), 2);
                    JSONObject object = new JSONObject(response.getBody());
                    boolean isSuccess = object.getBoolean("Result");   
                    if(isSuccess){
                    	if(participateStatus == STATUS_NONE){
                    		dismissProgressDialog();
                    		if(offerType == 4){
                    			showResultDialog(1006);
                    		}else if(offerType == 3){
                    			showResultDialog(1009);
                    		}else if(offerType == 5){
                    			showResultDialog(1011);
                    		}else{
                    			showResultDialog(1005);
                    		}
                    		
                    	}else if(participateStatus == STATUS_PENDING){
                    		
                    		if(offerType == 4 || offerType == 3){
                    			String extension = "sns_user_no=%s&favoriteKey=%s&tid=%s&signValue=%s";
                    			String requestBody = "";  
                    			// The signature input is snsUserNo followed by favoriteKey, for
                    			// example 123 and abc give 123abc, signed together with
                    			// campaignKey.
                    			String signValue = snsUserNo + favoriteKey;
                    			try {
									signValue = AdPopcornUtils.createSignature(campaignKey, signValue);
									requestBody = String.format(extension, snsUserNo, favoriteKey, authKey, signValue);
									requester.request(6, favoriteRewardUrl, requestBody, this);
								} catch (Exception e) {
									e.printStackTrace();
									dismissProgressDialog();
								}
                    		}                            	
                    	}else{
                    		showParticipateDialog();                    		
                    	}
                    	
                    }else{
                    	
                    	if(participateStatus == STATUS_PENDING){
                        	dismissProgressDialog();
                    		if(offerType == 4){
                    			showResultDialog(1007);
                    		}else if(offerType == 3){
                    			showResultDialog(1008);
                    		}else if(offerType == 5){
                    			showResultDialog(1010);
                    		}
                    	}else{
                    		showParticipateDialog();
                    	}
                    	
                    }                    
                    
                }catch(Exception e){
                	dismissProgressDialog();	
                	showErrorMessage(strings.dialogTitle, strings.errorMessage, true);
                	e.printStackTrace();
                }    
                
            }else{
            	dismissProgressDialog();
            	showErrorMessage(strings.dialogTitle, strings.noNetworkMessage, false);
            }
        }
    }
    
    /**
     * Reply to the favorite reward request (code 6). Success flags the campaign complete; a
     * failure with Code 400 shows the server's Cause text, and any other failure shows the generic
     * error.
     */
    private void handleCompletion(JoinResult response){		
	
        if(response != null && response.isNetworkError()){
            dismissProgressDialog();
            showErrorMessage(strings.errorMessage, strings.requestFailedMessage, false); 
        }else {
            if (response != null && response.getBody().length() > 0) {
                try{
                    dismissProgressDialog();

                    logger.log(logTag, "return string = " + response.getBody(), 2);
                    JSONObject object = new JSONObject(response.getBody());

                    boolean result2 = object.getBoolean("Result");
                    if(result2){
                        showResultDialog(1004);
                        PreferenceHelper.getInstance().setCompleteFlag(context, selectedCampaign.getCampaignKey());
                        refreshOfferList(false);

                        if(sessionManager.isRewardEnabled())
                            sessionManager.checkAndRequestReward();
                        
                    }else{
                        int resultCode = object.getInt("Code");
                        if(resultCode == 400){

                            String cause = object.getString("Cause");
                            showErrorMessage(strings.dialogTitle, cause, false);

                        }else{

                            showErrorMessage(strings.dialogTitle, strings.errorMessage, false);

                        }
                    }
                }catch(Exception e){
                	dismissProgressDialog();	
                	showErrorMessage(strings.dialogTitle, strings.errorMessage, false);
                    e.printStackTrace();
                }

            } else {
            	dismissProgressDialog();
                showErrorMessage(strings.dialogTitle, strings.noNetworkMessage, false);
            }
        }
    }
	
	/**
	 * Reply to request code 7. On success it copies the participate params and key from
	 * selectedCampaign, reports the click, and sends the participation check (code 0).
	 */
	private void handleCampaignStart(JoinResult response){
		
		if(response != null && response.isSuccess()){
			participateParams = selectedCampaign.getParticipateParams();
			campaignKey = selectedCampaign.getCampaignKey();
			
            sessionManager.sendCompleteRewardRequest("click_campaign", campaignKey);

            requester.request(0, participateCheckUrl, participateParams, this);
			
		}else{
			dismissProgressDialog();
			showPromoError();
		}
		
	}
	
    /**
     * Reply to the purchase check (code 8). Only a matching identity that has not already
     * purchased, with the purchase complete and the install check complete, flags the campaign
     * complete. Every other outcome shows result 1012.
     */
    private void handlePurchaseCheck(JoinResult response){
        
    	dismissProgressDialog();
		if(response != null && response.isNetworkError()){

            showErrorMessage(strings.errorMessage, strings.requestFailedMessage, false);

        }else {
            if(response != null && response.getBody().length() > 0){

                try{

                    logger.log(logTag, "return string = " + response.getBody(), 2);
                    JSONObject object = new JSONObject(response.getBody());
                    boolean result = object.getBoolean("Result");          
                    boolean isPuidProdIdMatchMdn = object.getBoolean("IsPuidProdIdMatchMdn"); 
                    
                    if(result){
						if(isPuidProdIdMatchMdn){

							boolean isAlreadyPurchase = object.getBoolean("IsAlreadyPurchase"); 
							if(isAlreadyPurchase){
								showResultDialog(1012);
							}else{
								
								boolean isPurchaseComplete = object.getBoolean("IsPurchaseComplete"); 
								if(isPurchaseComplete){
									
									boolean isCPICheckComplete = object.getBoolean("IsCPICheckComplete"); 
									if(isCPICheckComplete){
										  showResultDialog(1004);
				                          PreferenceHelper.getInstance().setCompleteFlag(context, selectedCampaign.getCampaignKey());
				                          refreshOfferList(false);

				                          if(sessionManager.isRewardEnabled())
				                              sessionManager.checkAndRequestReward();
									}else{
										  showResultDialog(1012);										
									}
									
								}else{
								    showResultDialog(1012);									
								}

							}
							
						}else{
							
							showResultDialog(1012);						
						}

                    }else{
                    	showErrorMessage(strings.dialogTitle, strings.errorMessage, false);
                    }

                }catch(JSONException e){                	
                    showErrorMessage(strings.dialogTitle, strings.errorMessage, true);
                    e.printStackTrace();
                }

            }else{
                showErrorMessage(strings.dialogTitle, strings.noNetworkMessage, false);
            }
        }
    }
    
    /**
     * Reply to the coupon request (code 9). It replaces the history container's children with the
     * coupon list or grid, plus an empty-state text when there are no coupons. Long-press on an
     * item is routed to the clipboard listener.
     */
    private void handleCouponList(JoinResult response){
    	
        dismissProgressDialog();
        if (response != null && response.isNetworkError()) {
            showErrorMessage(strings.errorMessage, strings.requestFailedMessage, false);
        } else {
        	if (response != null && response.getBody().length() > 0) {
                try{

                    JSONObject object = new JSONObject(response.getBody());
					if (object.getBoolean("Result")) {
                        
                        boolean parseResult = parseCouponList(object.toString());
                        if(parseResult == false){
                            showErrorMessage(strings.errorMessage, strings.requestFailedMessage, false);
                        }else{

                        	if (historyContainer != null)
                        		historyContainer.removeAllViews();
                            
                        	// Adapters are created only the first time; later replies reuse them
                        	// and only notify.
                        	if (couponListAdapter == null && couponGridAdapter == null)
                        		setupListAdapters(true);
                            refreshRewardProgress();                                                             
                            
							if (this.isLandscapeMode(context, false)) {
								historyContainer.addView(historyGrid);
								historyGrid.setOnItemLongClickListener(new ClipboardItemLongClickListener(this));
								updateHistoryLabel(false);
								couponGridAdapter.notifyDataSetChanged();
								
							} else {								
                                historyContainer.addView(historyList);
								historyList.setOnItemLongClickListener(new PortraitClipboardItemLongClickListener(this));
								updateHistoryLabel(false);
                                couponListAdapter.notifyDataSetChanged();
			   			   }
                            
							if (couponList != null && couponList.size() == 0) {
								LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
								layoutParams.leftMargin = (int) (26 * density);
								layoutParams.rightMargin = (int) (26 * density);
								layoutParams.bottomMargin = (int) (100 * scaledDensity);
								TextView emptyView = new TextView(context);
								emptyView.setLayoutParams(layoutParams);
								emptyView.setText(strings.emptyHistoryMessage);
								emptyView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (32 * scaledDensity));
								emptyView.setGravity(Gravity.CENTER);
								emptyView.setTypeface(Typeface.DEFAULT);
								emptyView.setTextColor(Color.parseColor(themeColorHex));
                                historyContainer.addView(emptyView);
                            }
                        }
                    }
                    else{
                        showErrorMessage(strings.errorMessage, strings.requestFailedMessage, false);
                    }
                }catch(Exception e)
                {
                    e.printStackTrace();
                    showErrorMessage(strings.errorMessage, strings.requestFailedMessage, false);
                }
            } else {
                showErrorMessage(strings.dialogTitle, strings.noNetworkMessage, false);
            }
        }
    	
    }
	
	/**
	 * Reply to the history request (code 11). It replaces the history container's children with
	 * the completed list or grid, plus an empty-state text. Every failure path shows the history
	 * error dialog.
	 */
	private void handleCompletedCampaigns(JoinResult response){
		
		dismissProgressDialog();
		if (response != null && response.isNetworkError()) {
			showParticipateError();
		} else {
			if (response != null && response.getBody().length() > 0) {
				try {

					JSONObject object = new JSONObject(response.getBody());
					if (object.getBoolean("Result")) {
						boolean parseResult = parseCompletedCampaigns(object.toString());
						if (parseResult) {

							if (historyContainer != null)
								historyContainer.removeAllViews();

							if (completedListAdapter == null && completedGridAdapter == null)
								setupListAdapters(false);

							refreshRewardProgress();

							if (this.isLandscapeMode(context, false)) {

								if (completedCampaigns != null && completedCampaigns.size() > 0)
									historyGrid.setLayoutParams(new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

								historyContainer.addView(historyGrid);

								completedGridAdapter.notifyDataSetChanged();

							} else {
								historyContainer.addView(historyList);
								completedListAdapter.notifyDataSetChanged();
							}

							if (completedCampaigns != null && completedCampaigns.size() == 0) {
								LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
								layoutParams.leftMargin = (int) (26 * density);
								layoutParams.rightMargin = (int) (26 * density);
								TextView emptyView = new TextView(context);
								emptyView.setLayoutParams(layoutParams);
								emptyView.setText(strings.emptyHistoryMessage);
								emptyView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (32 * scaledDensity));
								emptyView.setGravity(Gravity.CENTER);
								emptyView.setTypeface(Typeface.DEFAULT);
								emptyView.setTextColor(Color.parseColor(themeColorHex));
								historyContainer.addView(emptyView);
							}

						} else
							showParticipateError();

					} else
						showParticipateError();

				} catch (Exception e) {
					e.printStackTrace();
					showParticipateError();
				}

			} else {
				if (historyContainer != null)
					historyContainer.removeAllViews();
				
				showParticipateError();				
			}
		}
	}

	/**
	 * Reply to the promotion request (code 12). It replaces the promotion container's children
	 * with the list or grid, or with a no-campaign text for an empty list or a failure with
	 * ResultCode 1000. Other failures show the completion dialog.
	 */
	private void handleSpecialCampaigns(JoinResult response){
		
		dismissProgressDialog();
		if(response != null && response.isNetworkError()){
			showCompletionDialog(true);
		}else{
			if(response != null && response.getBody().length() > 0){

				try{
					String result = response.getBody();
					
					if(CampaignListParser.isSuccess(result)){
						specialCampaigns = CampaignListParser.parseList(result);
						if(promotionContainer != null)
							promotionContainer.removeAllViews();
						
						if (specialCampaigns != null && specialCampaigns.size() == 0) {
							LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
							layoutParams.leftMargin = (int) (26 * density);
							layoutParams.rightMargin = (int) (26 * density);
							layoutParams.bottomMargin = (int) (100 * scaledDensity);
							TextView emptyView = new TextView(context);
							emptyView.setLayoutParams(layoutParams);
							emptyView.setText(strings.noCampaignMessage);
							emptyView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (32 * scaledDensity));
							emptyView.setGravity(Gravity.CENTER);
							emptyView.setTypeface(Typeface.DEFAULT);
							emptyView.setTextColor(Color.parseColor(themeColorHex));							
							promotionContainer.addView(emptyView);

						} else {
							
							// Only a non-empty list marks promotions as loaded and updates the tab
							// count.
							promotingLoaded = true;
							
							if(specialListAdapter == null || specialGridAdapter == null)
								initBannerAdapters();

							if (this.isLandscapeMode(context, false)) {
								promotionContainer.addView(specialGrid);
								specialGridAdapter.setItems(specialCampaigns);
								specialGridAdapter.notifyDataSetChanged();
								updateRewardLabel(false);
							} else {
								promotionContainer.addView(specialList);
								specialListAdapter.setItems(specialCampaigns);
								specialListAdapter.notifyDataSetChanged();
								updateRewardLabel(false);
							}
						}
											
					}else{
						
						if(promotionContainer != null)
							promotionContainer.removeAllViews();
						int resultCode1 = CampaignListParser.getResultCode(result);
						if( resultCode1 == 1000){
							LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
							layoutParams.leftMargin = (int) (26 * density);
							layoutParams.rightMargin = (int) (26 * density);
							layoutParams.bottomMargin = (int) (100 * scaledDensity);
							TextView emptyView = new TextView(context);
							emptyView.setLayoutParams(layoutParams);
							emptyView.setText(strings.noCampaignMessage);
							emptyView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (32 * scaledDensity));
							emptyView.setGravity(Gravity.CENTER);
							emptyView.setTypeface(Typeface.DEFAULT);
							emptyView.setTextColor(Color.parseColor(themeColorHex));							
							promotionContainer.addView(emptyView);
						}else{
							showCompletionDialog(false);
						}
					}
				}catch(Exception e){
					e.printStackTrace();
					showCompletionDialog(false);
				}

			}else{
				showCompletionDialog(false);
			}
		}
	}
	
	/**
	 * Reply to request code 13. A valid parsed PromotionInfo opens the promotion dialog; anything
	 * else shows the participate-failed message.
	 */
	private void handlePromotionDetail(JoinResult response){
		
		dismissProgressDialog();
		if(response != null && response.isNetworkError()){
			showErrorMessage(strings.dialogTitle, strings.networkErrorMessage, true);
		}else{
			if(response != null && response.getBody().length() > 0){

				try{

					PromotionInfo result = PromotionParser.parse(response.getBody());
					if(null != result && result.isValid()){
						showPromotionDialog(result);
					} else {
						showErrorMessage(strings.dialogTitle, strings.participateFailedMessage, true);
					}

				}catch(Exception e){	
					e.printStackTrace();
					showErrorMessage(strings.dialogTitle, strings.participateFailedMessage, true);
				}

			}else{
				showErrorMessage(strings.dialogTitle, strings.participateFailedMessage, true);
			}
		}
	}
	 
	/**
	 * Reply to the video info request (code 15). A parsed VideoAdInfo launches the video screen
	 * with the current campaign key and auth token; every failure shows the retry dialog.
	 */
	private void handleRewardVideo(JoinResult response){
		
		if(response != null && response.isNetworkError()){
			showJoinDialog(true);
		}else {
			if(response != null && response.getBody().length() > 0){
				
				try{
					
					logger.log(logTag, "return string = " + response.getBody(), 2);
					JSONObject object = new JSONObject(response.getBody());
					boolean result = object.getBoolean("Result");
                    if(result){

                        VideoAdInfo videoInfo = VideoAdParser.parse(response.getBody());
                        if(videoInfo != null){	 
                            launchVideoAd(selectedCampaign.getCampaignKey(), authKey,
                                    videoInfo.getAverageRating(), videoInfo.getLandscapeImageUrl(), videoInfo.getClickAction(), videoInfo.getCampaignDescription(),
                                    videoInfo.getIconImageUrl(), videoInfo.getCampaignName(), videoInfo.getNumberOfDownloads(), videoInfo.getRedirectUrl(), videoInfo.getVideoUrl(), videoInfo.getAdType());

                        }else{	
                            showJoinDialog(false);
                        }
                        
                    }else{
                        showJoinDialog(false);
                    }
					
				}catch(JSONException e){
					showJoinDialog(false);
				}
				
			}else{
				showJoinDialog(false);
			}
		}
		
	}
	
	/**
	 * Routes each reply by the request code it was sent with. Codes 10 and 14 have no handler here
	 * and fall to the default, doing nothing.
	 */
	@Override
	public void onNetResponseListener(int requestCode, JoinResult response) {
		
		switch(requestCode){
			case 0:
				handleParticipateCheck(response);
				break;
				
			case 1:
				handleParticipateResult(response);
				break;
				
			case 2:
				handleCampaignJoinResult(response);
				break;
				
			case 3:
				handleCompleteResult(response);
				break;
				
			case 4:
				handleSnsCheck(response);
				break;
				
			case 5:
				handleFavoriteCheck(response);
				break;
				
			case 6:
				handleCompletion(response);
				break;

			case 7:
				handleCampaignStart(response);
				break;

			case 8:
				handlePurchaseCheck(response);
				break;

			case 9:
				handleCouponList(response);
				break;

			case 11:
				handleCompletedCampaigns(response);
				break;

			case 12:
				handleSpecialCampaigns(response);
				break;

			case 13:
				handlePromotionDetail(response);
				break;
			
			case 15:
				handleRewardVideo(response);
				break;

			default:
				break;
		}
	}
	
	/**
	 * Posts to the main looper so that DelayedLoadRunnable runs on the UI thread, whatever thread
	 * delivered the callback.
	 */
	@Override
	public void onCallback(int requestCode, int resultCode) {
		
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new DelayedLoadRunnable(this, requestCode, resultCode));
	}


	private void parseCampaignDetail(String response) {
		try{
			
			if(response != null && response.length() > 0){
				
				if(response.equalsIgnoreCase("null")){
					
					campaignDescription = "";
					participationStep = "";
					rewardCondition = "";
					
				}else{
					
					JSONObject object = new JSONObject(response);
					campaignDescription = object.getString("CampaignDescription");
					participationStep = object.getString("ParticipationStep");
					rewardCondition = object.getString("RewardCondition");
					
				}
			}else{
				
				campaignDescription = "";
				participationStep = "";
				rewardCondition = "";
				
			}
		}catch(Exception e){
			e.printStackTrace();		
			
			campaignDescription = "";
			participationStep = "";
			rewardCondition = "";
			
		}
		
		favoriteKey = selectedCampaign.getFavoriteKey();
		alternateUrl = selectedCampaign.getAlternateUrl();
	}
	
	private void openUrl(String url){
		
		try{
			Intent intent = new Intent(Intent.ACTION_VIEW);  
			intent.setData(Uri.parse(url));
			context.startActivity(intent);
		}catch(Exception e){}
		
	}

	private void sendMail(String mailAddress) {
		try {
			Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
			sendIntent.setType("text/plain");
			sendIntent.putExtra(Intent.EXTRA_TEXT, strings.mailBody);

			sendIntent.setData(Uri.parse("mailto:" + mailAddress));
			context.startActivity(sendIntent);
		} catch (Exception e) {
		}
	}
}
