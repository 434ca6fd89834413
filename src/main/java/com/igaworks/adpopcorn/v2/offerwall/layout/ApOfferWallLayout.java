/*
 * Builds and runs an offer list screen inside a FrameLayout, and receives the replies to its own
 * server requests. Setup builds the views once. resume or the agreement popup then renders the ad
 * spot's first page. Later pages, tab contents and campaign participation go out as numbered
 * controller requests, and onResponse routes each reply to its callback by that number. A campaign
 * selection is a chain of requests whose replies fill shared fields (ptid, userStatus, badgeType,
 * campaignKey, selectedCampaign), and later steps read those fields to choose a bridge dialog, an
 * install check, a signed reward request or a browser launch. The show methods for the common and
 * progress dialogs dismiss the previous dialog first, and destroy stops the banner rotation and
 * clears dialogs and image caches.
 */
package com.igaworks.adpopcorn.v2.offerwall.layout;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;
import com.igaworks.adpopcorn.v2.activity.ApOfferWallActivity;
import com.igaworks.adpopcorn.v2.common.APDownloader;
import com.igaworks.adpopcorn.v2.common.APLanguage;
import com.igaworks.adpopcorn.v2.common.APLogger;
import com.igaworks.adpopcorn.v2.common.APResourceManager;
import com.igaworks.adpopcorn.v2.common.APSharedPreferenceHelper;
import com.igaworks.adpopcorn.v2.common.PrivacyPolicyHelper;
import com.igaworks.adpopcorn.v2.core.IgawAdSpot;
import com.igaworks.adpopcorn.v2.core.IgawAdpopcornSDK;
import com.igaworks.adpopcorn.v2.dialog.APDialogManager;
import com.igaworks.adpopcorn.v2.net.IgawAdpopcornCallback;
import com.igaworks.adpopcorn.v2.net.IgawAdpopcornController;
import com.igaworks.adpopcorn.v2.offerwall.listview.APCampaignAdapter;
import com.igaworks.adpopcorn.v2.offerwall.listview.APHistoryAdapter;
import com.igaworks.adpopcorn.v2.offerwall.listview.APNonRewardCampaignAdapter;
import com.igaworks.adpopcorn.v2.offerwall.listview.APPremiumCampaignAdapter;
import com.igaworks.adpopcorn.v2.offerwall.listview.APSocialCampaignAdapter;
import com.igaworks.adpopcorn.v2.offerwall.model.APCampaignCSModel;
import com.igaworks.adpopcorn.v2.offerwall.model.APCampaignHistoryListModel;
import com.igaworks.adpopcorn.v2.offerwall.model.APOfferwallCampaignModel;
import com.igaworks.adpopcorn.v2.offerwall.model.APPremiumCampaignModel;
import com.igaworks.adpopcorn.v2.offerwall.model.APSocialCampaignModel;
import com.igaworks.adpopcorn.v2.offerwall.view.GridViewWithHeaderAndFooter;
import com.igaworks.adpopcorn.v2.style.AdPOPcornStyler;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.graphics.drawable.StateListDrawable;
import android.view.Display;
import android.view.MotionEvent;
import android.view.WindowManager;
import com.igaworks.adpopcorn.v2.common.APDisplayUtils;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.AbsListView;
import android.widget.Toast;
import com.igaworks.adpopcorn.pluslock.IgawPlusLock;
import com.igaworks.adpopcorn.pluslock.dialog.PlusLockUseGuideDialog;
import com.igaworks.adpopcorn.pluslock.model.ResultModel;
import com.igaworks.adpopcorn.pluslock.net.IPlusLockResultCallback;
import android.graphics.Paint;
import android.widget.RelativeLayout;
import android.content.SharedPreferences;
import android.graphics.BitmapShader;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;
import android.os.Looper;
import android.view.animation.TranslateAnimation;
import com.igaworks.adpopcorn.v2.common.APConfigHelper;
import com.igaworks.dao.IgawSignatureManager;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import com.igaworks.adpopcorn.v2.activity.ApCSActivity;
import com.igaworks.adpopcorn.v2.model.APRewardItemModel;
import com.igaworks.adpopcorn.v2.net.IgawAdpopcornConfiguration;
import android.content.DialogInterface;
import android.widget.AdapterView;
import com.igaworks.adpopcorn.pluslock.model.RewardHistoryModel;
import com.igaworks.adpopcorn.pluslock.net.IPlusLockRewardHistoryCallback;
import com.igaworks.adpopcorn.v2.activity.ApVideoAdActivity;
import com.igaworks.adpopcorn.v2.core.IgawAdSpotJSONConverter;
import com.igaworks.adpopcorn.v2.model.APResultModel;
import com.igaworks.adpopcorn.v2.model.AdSpotModel;
import com.igaworks.adpopcorn.v2.offerwall.model.APSocialCampaignDetailModel;
import com.igaworks.adpopcorn.v2.offerwall.popup.APCampaignDialog;
import com.igaworks.adpopcorn.v2.offerwall.popup.APSocialDetailDialog;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.igaworks.adpopcorn.v2.model.VideoAdInfoModel;
import com.igaworks.adpopcorn.v2.offerwall.jsonparser.APPremiumCampaignJsonParser;
import com.igaworks.adpopcorn.v2.offerwall.jsonparser.APSocialCampaignDetailJsonParser;
import com.igaworks.adpopcorn.v2.offerwall.jsonparser.APSocialCampaignJsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Locale;

/**
 * Offerwall screen as a FrameLayout. An adType of 1 builds the rewarded UI: a top bar, tabs and
 * four stacked content panes. Any other value builds a single non-reward grid.
 *
 * Offerwall container that also receives the controller's responses as its callback. It keeps at
 * most one commonDialog and one commonProgressDialog alive: every show path dismisses the previous
 * one first. Nearly every method swallows its own exceptions, so a failed dialog or launch leaves
 * the screen as it was.
 *
 * Offerwall view that shows campaign lists and their dialogs. Every request passes this as the
 * callback, so responses come back through IgawAdpopcornCallback.
 *
 * Offerwall view that also receives the network callbacks for its own requests. State moves
 * between callbacks through fields: callbackParticipateInfo sets ptid, userStatus and badgeType,
 * and the later callbacks read them. A reordered flow must set these before any callback that
 * reads them.
 *
 * Offerwall view that issues numbered controller requests and receives every reply in onResponse,
 * which dispatches on the same number.
 */
public class ApOfferWallLayout extends FrameLayout implements IgawAdpopcornCallback{
	
	private final String TAG = "ApOfferWallLayout";
	
	/**
	 * Content width in pixels. initLocalVariable sets it to the display width minus the styler's
	 * left and right padding, and the campaign adapters, the special banner and the slide-menu
	 * animation use it. For example, a 1080 px display with 20 px padding on each side stores 1040
	 * here.
	 */
	private int width;	//screen width
	private Context context;
	/**
	 * Horizontal factor from APDisplayUtils. Nearly every size in this layout is a design value
	 * times this factor, cast to int. For example, the 30 design-unit pane padding becomes 45 px
	 * at a factor of 1.5.
	 */
	private double widthScale;
	/**
	 * Vertical counterpart of widthScale. It scales top padding, text sizes and row heights the
	 * same way, so that 22 design units of label text at a factor of 2.0 becomes a 44 px font
	 * size.
	 */
	private double heightScale;
	private APLanguage apLanguage;
	
	//! 렌더링될 전체 SubMain Layout
	private FrameLayout offerwallSubMainFl;
	/**
	 * Frame that stacks the content panes, the paging footer and, once created, the test badge.
	 * Children added later draw over earlier ones, so changeActiveTab shows one pane by switching
	 * visibility flags and never reorders children.
	 */
	private FrameLayout ContentsRootLayout;
	
	//add root layout
	private LinearLayout rootParentLl;
	//background rootLl Layout - offerwall
	private LinearLayout offerwallRootLl;
	//background rootLl Layout - history
	private LinearLayout historyRootLl;
	//background rootLl Layout - social offer
	private LinearLayout socialRootLl;
	/**
	 * Pane for the premium tab. Like the other panes, it is emptied and refilled by its reply
	 * callback, and the list view built in initLayout is added back into it each time.
	 */
	private LinearLayout premiumRootLl;
	private LinearLayout nonRewardRootLl;
	
	/**
	 * "Test Mode" label. showTestBadge creates it on its first call and adds it to
	 * ContentsRootLayout once; after that the method only changes its visibility.
	 */
	private TextView testAdTv;

	// offerwall campaign list
	private ListView campaignListView;
	/**
	 * Adapter over generalCampaignList. divideCampaignList clears and refills that same list
	 * object, so after each page notifyDataSetChanged is enough. setAdapter is only called when
	 * the first page is rendered.
	 */
	private APCampaignAdapter apCampaignAdapter;
	private GridViewWithHeaderAndFooter landscapeCampaignListView;
	// Non-Reward
	private List<APOfferwallCampaignModel> totalCampaignList;	
	/**
	 * Rows of the offer list in display order: open campaigns first, completed ones appended at
	 * the end. The offer row click listener, the help list dialog and the tab counter all read it
	 * by position or by size.
	 */
	private ArrayList<APOfferwallCampaignModel> generalCampaignList;
	private ArrayList<APOfferwallCampaignModel> completeCampaignList;
	/**
	 * Every open special offer of the current pass, in server order. divideCampaignList rebuilds
	 * it on each render, and a size above one is what starts the five-second banner rotation.
	 */
	private ArrayList<APOfferwallCampaignModel> allSpecialCampaignList;
	/**
	 * Special offer currently shown in the banner. It is null when the pass had no open special
	 * offer, which hides the banner and drops the extra one from the offer tab's count.
	 */
	private APOfferwallCampaignModel specialCampaign;
	/**
	 * Landscape only: the first two general rows, moved out of generalCampaignList into the
	 * header. changeSpecialCampaign swaps index 0 for the current rotating special offer.
	 */
	private ArrayList<APOfferwallCampaignModel> landscapeSpecialCampaignList;
	/**
	 * Banner position inside allSpecialCampaignList. It is reset to 0 on every divide and wraps to
	 * 0 when it reaches the list size. With three specials the values cycle 1, 2, 0, 1 and so on.
	 */
	private int specialCampaignIndex = 0;
	/**
	 * Main-looper handler and runnable for the banner rotation. They are created on first use and
	 * reused afterwards, and destroy removes the runnable so no rotation runs after teardown.
	 */
	private Handler specialCampaignHandler;
	private Runnable specialCampaignRunnable;

	//! SDK Instance
	//공통 변수
	private IgawAdpopcornSDK igawAdpopcornSDKInstance;

	//plustlock status
	private int userStatus;
	/**
	 * Type code of the selected campaign. The callbacks branch on it: 9 checks the store package
	 * constant first, 3, 4 and 5 take the SNS path, 6, 7 and 23 run an install check, 10 launches
	 * an app and 16 starts the video activity.
	 */
	private int badgeType;
	/**
	 * Premium-flow counterparts of userStatus and badgeType. premiumRedirectListener and
	 * callbackPremiumParticipateInfo fill them, and callbackPremiumCheckPackageName reads them to
	 * choose the next request.
	 */
	private int premiumUserStatus;
	private int premiumBadgeType;
	/**
	 * Set true by callbackParticipateInfo once SNS info has been requested for the current
	 * selection. callbackParticipateCampaign then opens the tracking or redirect URL instead of
	 * asking again. Every click handler resets it to false.
	 */
	private boolean snsInfoCheck = false;
	/**
	 * Set by callbackCheckPackageName when the app is installed and the status is 125, just before
	 * request 3. The next participate reply sees it, sends the signed reward request instead of
	 * opening a URL, and clears it.
	 */
	private boolean isInstallSuccess = false; // offerwall campaign
	/**
	 * Premium version of isInstallSuccess. callbackPremiumCheckPackageName sets it for badge 19
	 * with status 125, and callbackPremiumParticipateCampaign consumes it and clears it in the
	 * same way.
	 */
	private boolean isPremiumInstallSuccess = false; // premium campaign 추가

	private final int STATUS_0 = 0;
	private final int STATUS_50 = 50;
	private final int STATUS_125 =125;
	
	/**
	 * Participation token from the Auth field of the participate replies. Later requests send it
	 * as authKey, tid or authkey, and sendSchemeTypeRewardRequest signs it with campaignKey as the
	 * HMAC key.
	 */
	private String ptid;
	/**
	 * Key of the selected campaign. It names the participateFlag preference entry, serves as the
	 * HMAC secret for ptid and SNS signatures, and is logged with click events.
	 */
	private String campaignKey;
	private String auth;
	/**
	 * Package last used for an install check or an app launch. The regular, premium and 1013-alert
	 * paths all write it, so it always holds the package of the most recent step.
	 */
	private String packageName;
	
	/**
	 * SNS user number taken from callbackGetSNSInfo. It travels with pageId in the favorite check,
	 * and the two joined together form the message signed for the favorite reward.
	 */
	private String SNSUserNo;

	/**
	 * Token and package from the premium participate replies. These are kept apart from ptid and
	 * packageName so that a premium flow leaves the regular campaign state as it was.
	 */
	private String premiumPtid;
	private String premiumPackageName;

	/**
	 * Starts as an empty model so its getters can be called before the first selection. Each row
	 * or banner tap replaces it, and every later callback in the chain reads the chosen campaign
	 * from here.
	 */
	private APOfferwallCampaignModel selectedCampaign = new APOfferwallCampaignModel();
	private APPremiumCampaignModel selectedPremiumCampaign = new APPremiumCampaignModel();	

	/**
	 * Campaign Bridge Dialog
	 */
	private Dialog apCampaignDialog;
	/**
	 * Bridge and social detail dialogs. Each is non-null only while it is open, because its
	 * dismiss listener resets the field. resume skips the reload while the social dialog is
	 * showing.
	 */
	private Dialog apSocialDialog;

	
	// List of Campaign which mapping with Campaign Key
	private HashMap<String, String> mCampaignKeyCache = new HashMap<String, String>();
	
	// to save campaign reward
	private String campaignDescription = "";
	/**
	 * Texts parsed from the selected campaign's dialog constructor JSON by
	 * getDialogConstructorInfo. The step and the description go to the bridge dialog, and
	 * rewardCondition is appended to the reward toast.
	 */
	private String participationStep = "";
	private String rewardCondition = "";
	/**
	 * Values copied from selectedCampaign on each selection. pageId goes into the favorite
	 * requests and their signature, and trackingUrl can replace the redirect URL on the SNS path.
	 */
	private String pageId = "";
	private String trackingUrl = "";
	
	//setting button
	//on/off button
	private ImageView onOffImageButton;

	/**
	 * Sends the numbered requests. Its first argument is the number that onResponse switches on,
	 * so a new request type also needs a matching case there, or its reply falls to the default
	 * branch.
	 */
	private IgawAdpopcornController controller;
	
	//check the tab
	private boolean isOfferwallTab;
	/**
	 * False while a page request is running and true after a page is rendered. The scroll listener
	 * requests the next page only when it is true, which keeps paging to one request at a time.
	 */
	private boolean offerwallLoadingComplete;
	//for socialOffer loading complete check
	private boolean socialLoadingComplete;
	//for premium loading complete check
	private boolean premiumLoadingComplete;
	/**
	 * True once the last page has been rendered. receivedOfferwallCampaignList sets it when
	 * page_idx reaches the ad spot's page total, and the scroll listener then only hides the
	 * footer.
	 */
	private boolean moreLoadingCalled;
	/**
	 * Set after an empty page or an offline paging attempt. It stops the scroll listener from
	 * paging for the rest of the layout's life, and only initLocalVariable sets it back to false.
	 */
	private boolean disableGetCampaign;
	/**
	 * Next page to render or request, starting at 1. receivedOfferwallCampaignList increments it
	 * after each non-empty page, so the page_idx == 1 checks made during rendering mean the first
	 * page is the one being drawn.
	 */
	private int page_idx;
	//for "more" view
	private LinearLayout moreLoadingLl;
	
	
	//tab menu
	//layout
	private TextView offerwallTabTv;
	private TextView promotingTabTv;
	private TextView premiumTabTv;
	private TextView historyTabTv;
	
	/**
	 * Container of the promotion tab label and its "new" badge. It takes the tab backgrounds and
	 * is hidden when the ad spot has no promotion tab.
	 */
	private LinearLayout promotingTabLl;	
	
	/**
	 * Badge shown when the ad spot reports a new promotion ad. Opening the promotion tab hides it.
	 */
	private ImageView promotingNewBadgeIv;
	/**
	 * Divider before the premium tab. receivedOfferwallCampaignList shows it only when promotion
	 * and premium are both visible and history is the last tab.
	 */
	private ImageView premiumTabDividerIv;
	
	/**
	 * Selected and unselected backgrounds for the offer tab. The selected one is white with
	 * left-rounded corners, the unselected one has the theme color, and
	 * receivedOfferwallCampaignList rounds all four corners when the offer tab is the only tab.
	 */
	private GradientDrawable selOfferwallTabBg;
	private GradientDrawable unselOfferwallTabBg;
	
	private GradientDrawable selSocialTabBg;
	
	private GradientDrawable selHistoryTabBg;
	private GradientDrawable unselHistoryTabBg;
	/**
	 * Two-layer backgrounds for the middle tabs: a white rectangle under a theme-colored one inset
	 * 2 px at top and bottom. The result is a themed tab with thin white lines along its top and
	 * bottom edges.
	 */
	private LayerDrawable unSelSocialTabBg;
	private LayerDrawable unSelPremiumTabBg;
	
	/**
	 * Tab ids that changeActiveTab also takes as typeNum: 0 for offers, 1 for premium, 2 for
	 * promotion and 3 for history.
	 */
	private final int OFFERWALL_TAB = 0;
	private final int PREMIUM_TAB = 1;
	private final int PROMOTING_TAB = 2;
	private final int HISTORY_TAB = 3;
	/**
	 * Rightmost visible tab, computed in receivedOfferwallCampaignList. It decides which tab gets
	 * the background rounded on the right side, in both the load code and changeActiveTab.
	 */
	private int lastTab = OFFERWALL_TAB;
	
	//----history----//
	private ListView historyListView;
	private APHistoryAdapter mHistoryAdapter;
	/**
	 * History rows, filled in place by setHistoryList. The history adapter is given this same list
	 * object, so the list must be cleared and refilled and never replaced.
	 */
	private List<APCampaignHistoryListModel> historyListArray = new ArrayList<APCampaignHistoryListModel>();
	//-----------------------------------------------------//
	//--------landscape history-------------//
	private GridViewWithHeaderAndFooter landscapeHistoryListView;
	
	/**
	 * Banner header built by makeSpecialCampaginLayout. divideCampaignList passes it the landscape
	 * pair through updateLandscapeSpecialCampaignData.
	 */
	private SpecialViewLayout specialViewParentLayout;
	private FrameLayout specialViewLayout;
	private LinearLayout landscapeSpecialViewParentLayout;
	private ViewFlipper specialViewFlipper;
	/**
	 * White oval and white rounded-rectangle shapes with a white stroke, built in
	 * initLocalVariable; the rectangle's corners use 10 design units.
	 */
	private GradientDrawable normalDrawable;
	private GradientDrawable checkedDrawable;
	
	//----------------------------------------------//
	//----social---//
	private ListView socialCampaignListView;
	/**
	 * Social campaigns from the latest social reply. They reach the adapter through setList, the
	 * social click listener reads them by position, and showCSListDialog lists them all.
	 */
	private ArrayList<APSocialCampaignModel> socialCampaignList;
	private APSocialCampaignAdapter apSocialCampaignAdapter;	
	private APSocialCampaignModel selectedSocialCampaign;
	private GridViewWithHeaderAndFooter landscapeSocialCampaignListView;
	
	//--------------------------//
	//----premium----//
	private ListView premiumCampaignListView;
	private ArrayList<APPremiumCampaignModel> premiumCampaignList;
	private APPremiumCampaignAdapter apPremiumCampaignAdapter;	
	/**
	 * Signed retention requests (request 16) still waiting for a reply. The premium load counts up
	 * as it sends them, and callbackPremiumRetentionSchemeEvent counts down and closes the
	 * progress dialog once the count drops below 1.
	 */
	private int completeRetentionCallCount = 0;
	private GridViewWithHeaderAndFooter landscapePremiumCampaignListView;
	
	/**
	 * Help rows in the order the picker shows them. showHelpPage reads this list by the tapped
	 * position, so it must stay aligned one to one with the name list given to the dialog.
	 */
	private ArrayList<APCampaignCSModel> apCampaignCSList;
	
	
	/**
	 * Orientation fixed at setup. isLandscapeMode(ctx, false) returns it, and all view and adapter
	 * building uses it, so the list layout never changes when the device rotates later.
	 */
	private boolean landscapeMode;
	/**
	 * True when the layout is embedded without its own top bar. Terms footers are then added to
	 * the lists, the touch-capturing listener is skipped, finishActivity does nothing, and resume
	 * fetches fresh data from the server.
	 */
	private boolean hideTopBar;
	private boolean isOverseaOffer;
	
	/**
	 * Theme color as a string that Color.parseColor accepts. themeColorInt holds the color as an
	 * int for the drawables, and tabSelectedColor is the text color of the active tab.
	 */
	private String themeColor;
	private String tabSelectedColor;
	private int themeColorInt;
	
	/**
	 * Common dialog, agreement dialog and progress dialog currently held. The show methods dismiss
	 * the old dialog in its field before assigning a new one, so one of each is on screen at most.
	 */
	private APDialogManager.CommonDialog commonDialog;
	private APDialogManager.CommonDialog agreementDialog;
	private APDialogManager.CommonProgressDialog commonProgressDialog;
	/**
	 * Dialog style from APDialogManager.getDialogStyle. Every dialog built here receives it.
	 */
	private int commonDialogStyle = 0;
	
	//more menu on/off flag
	private boolean isOpenMoreMenu = false;
	// For PlusLock visual
	private boolean integratedPlusLock = false;
	//default: lock screen off
	private boolean activateLockScreen = false;

	/**
	 * More-menu view. plusLockOnOffTitle is one of its children, and setActivateLockScreen updates
	 * that title only when the menu has been built.
	 */
	private LinearLayout moreLl;
	private LinearLayout moreBgLl;
	private TextView plusLockOnOffTitle;

	private final int ANIMATION_DURATION = 500;

	private HistoryHeaderLayout historyHeaderLayout;

	/**
	 * Lock-screen reward values, cached by getPlusLockHistory and shown in the history header. The
	 * gauge is drawn as a progress value and also printed with a percent sign.
	 */
	private int plusLockGauge = 0;
	private String plusLockUnit = "";
	private String plusLockPoint = "";
	
	private boolean hasGauge;
	private TextView rewardAmountTv;
	private TextView rewardUnitTv;
	private TextView rewardProgressTv;
	private ProgressBar rewardProgressBar;
	
	private APDialogManager.CommonSingleSelectDialog csListDialog;
	private boolean hideCloseBtn = false;

	/**
	 * Set when the user declines the agreement popup and cleared when they agree. While it is set,
	 * the promotion, premium and history tabs still switch but send no requests.
	 */
	private boolean invalidUser = false;
	
	//! 광고 스팟
	private IgawAdSpot igawAdSpotInstance;

	/**
	 * Tab bar view. It stays hidden until a loaded page reveals at least one tab besides the offer
	 * tab.
	 */
	private OfferwallTabLayout offerwallTabLayout;

	private final String PLUSLOCK_CLASSNAME = "com.igaworks.adpopcorn.pluslock.IgawPlusLock";
	private final String TSTORE_PKG_NAME = "com.skt.skaf.A000Z00040";
	
	/**
	 * A value of 1 builds the rewarded screen and any other value builds the non-reward grid.
	 * initLayout reads it once, so setAdType must come before initOfferwallLayout; it is also sent
	 * as ad_type with every page request.
	 */
	private int adType = 1;

	/**
	 * Placement key sent with every list request. Only the constructor that takes a key sets it.
	 */
	private String adSpotKey;
	/**
	 * False until the first resume has finished, so that first resume renders data the ad spot
	 * already holds. Every later resume, and the first one of an embedded layout, requests page 1
	 * from the server instead.
	 */
	private boolean refreshOfferwallList = false;

	private GridViewWithHeaderAndFooter nonRewardOfferwallGridView;
	private APNonRewardCampaignAdapter nonRewardCampaignAdapter;

	/**
	 * Source of the optional custom consent message. The agreement popup's agree button records
	 * consent through it.
	 */
	private PrivacyPolicyHelper privacyPolicyHelper;
	
	/**
	 * Constructor used when the layout is inflated. It keeps only the context; adSpotKey and the
	 * ad spot instance stay null, and the caller sets the layout params.
	 */
	public ApOfferWallLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	/**
	 * Constructor that keeps the context and fills the parent in both directions; no ad spot is
	 * resolved.
	 */
	public ApOfferWallLayout(Context context) {
		super(context);
		this.context = context;
		setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
	}

	/**
	 * Looks up the ad spot for the key once. Every later page read, page store, tab flag and
	 * content key goes through this instance.
	 */
	public ApOfferWallLayout(Context context, String adSpotKey) {
		super(context);
		this.context = context;
		this.adSpotKey = adSpotKey;
		setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		igawAdSpotInstance = IgawAdpopcornSDK.getAdSpotInstance(context, adSpotKey);
	}
	
	/**
	 * Must run before initOfferwallLayout, because initLayout decides between list views and grids
	 * from this flag and builds them only once.
	 */
	public void setApOfferWallOrientation(boolean landscapeMode)
	{
		this.landscapeMode = landscapeMode;
	}
	
	/**
	 * Main setup call after construction. It stores the top bar options, builds everything through
	 * initialize, and, for an embedded layout, makes the first resume load page 1 from the server.
	 */
	public void initOfferwallLayout(boolean hideTopBar, boolean hideCloseBtn)
	{
		this.hideTopBar = hideTopBar;
		this.hideCloseBtn = hideCloseBtn;
		initialize();
		if(hideTopBar)
			refreshOfferwallList = true;
	}
	
	/**
	 * With realtime true it reads the current configuration and needs an Activity context. With
	 * false it returns the flag fixed at setup, which is what view building, adapters and most
	 * dialogs use.
	 */
	public boolean isLandscapeMode(Context context, boolean realtime)
	{
		if(realtime)
		{
			Activity activity = (Activity)context;
			Configuration config = activity.getResources().getConfiguration();
			if (config != null 
					&& config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
				return true;
			} else {
				return false;
			}
		}
		else
		{
			return landscapeMode;
		}
	}
	
	/**
	 * Stores the ad type. initLayout reads it once, so it only takes effect if called before
	 * initOfferwallLayout.
	 */
	public void setAdType(int adType) {
		this.adType = adType;
	}
	
	/**
	 * Closes the hosting offer wall activity only when this layout shows its own top bar. An
	 * embedded layout leaves its host open when any close path runs.
	 */
	private void finishActivity()
	{
		if(!this.hideTopBar && ApOfferWallActivity.apOfferwallActivity != null)
				ApOfferWallActivity.apOfferwallActivity.finish();
	}

	/**
	 * Runs on every host resume. It asks the SDK to check for reward items, then either deals with
	 * a missing account permission or reloads or renders the offer list. Any exception closes the
	 * progress dialog.
	 */
	public void resume() {
		try {
			if(igawAdpopcornSDKInstance != null)
				igawAdpopcornSDKInstance.tryToGetRewardItem();
			
			// Nothing loads without GET_ACCOUNTS unless the SDK's exception mask exempts it. On
			// API 23 and up, the first pass requests the permission once; later passes show a
			// dialog that links to a help page or closes the screen.
			if(!checkGetAccountPermission())
			{
				try{
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
						APSharedPreferenceHelper spHelper = APSharedPreferenceHelper.getInstance();
						// The asked flag is saved in preferences, so the system permission request
						// is made at most once per install. Every later pass goes to the
						// explanation dialog.
						boolean askedPermission = spHelper.loadBooleanData(context, "asked_get_account_permission", false);
						
						Activity activity = (Activity)context;
						if(!askedPermission && activity.shouldShowRequestPermissionRationale(Manifest.permission.GET_ACCOUNTS))
						{
							APLogger.Logging(context, TAG, "shouldShowRequestPermissionRationale : true", APLogger.LOG_D);
							
							spHelper.saveBooleanData(context, "asked_get_account_permission", true);
							activity.requestPermissions(new String[]{Manifest.permission.GET_ACCOUNTS}, 0);
						} 
						else
						{
							APLogger.Logging(context, TAG, "shouldShowRequestPermissionRationale : false", APLogger.LOG_D);

							
							if(!askedPermission)
							{
								activity.requestPermissions(new String[]{Manifest.permission.GET_ACCOUNTS}, 0);
								spHelper.saveBooleanData(context, "asked_get_account_permission", true);
							}
							else
							{
								commonDialogDismiss();
								String title = apLanguage.permissionNotiTitle;
								String message = apLanguage.permissionNotiMessage;
								String positiveBtnMsg = apLanguage.showDetailBtn;
								String negativeBtnMsg = apLanguage.error_alert_close_btn;
								this.commonDialog = new APDialogManager.CommonDialog(context, 
										commonDialogStyle, 
										title, 
										message, 
										positiveBtnMsg, 
										new OnClickListener() {
											
											@Override
											public void onClick(View v) {
												commonDialogDismiss();											
												String permissionQnAURL = "https://contents.example/how-to-set-permission.html";
												openWebBrowser(permissionQnAURL);
											}
										},
										negativeBtnMsg, 
										new OnClickListener() {
											
											@Override
											public void onClick(View v) {
												commonDialogDismiss();
												finishActivity();
											}
										}, isLandscapeMode(context, false), null);
								commonDialog.setCancelable(false);
								commonDialog.show();
							}
							
						}
					} else {
						Log.e("IGAW_QA", "No Permission : GET_ACCOUNT");
					}
				}catch(Exception e){}
			}
			else
			{
				    // Only the offer and promotion tabs set isOfferwallTab, so a resume on the
				    // premium or history tab does not reload the list, and neither does one while
				    // the social detail dialog is open.
				    if(isOfferwallTab == true) {
				    	if(this.apSocialDialog != null && this.apSocialDialog.isShowing()){
				    		// nop
				    	} else {
				    		// A refresh resets paging and sends page 1 as request 0.
				    		// callbackLoadOfferwall stores the reply in the ad spot as page 1 and
				    		// then renders it through the same path as the first load.
				    		if(refreshOfferwallList == true) {
				    			page_idx = 1;
				    			offerwallLoadingComplete = false;
				    			moreLoadingCalled = false;
	
				    			showProgressDialog(apLanguage.offerwall_loading, false);
				    			
				    			Map<String, String> params = new HashMap<String, String>();
				    			params.put("placement_key", adSpotKey);
								params.put("page_idx", new StringBuilder(String.valueOf(page_idx)).toString());
								
								// Sends the key of the last campaign whose page the user opened,
								// as recorded by setLatestParticipateKey in the participate
								// callbacks.
								String missParticipationKey = APSharedPreferenceHelper.getInstance().getLatestParticipateKey(context);
								params.put("participated_ckey", missParticipationKey);
								params.put("ad_type", new StringBuilder(String.valueOf(adType)).toString());
								params.put("contents_type", "1");
								params.put("is_mih", "true");
								controller.sendRequest(0, params, true, this);
				    		} else {
				    			// The first resume renders what the ad spot already holds and
				    			// makes no server call.
				    			initCampaignLoading();
				    		}
				    	}
					}
			}
			
			// Set after either branch, so every later resume takes the server refresh path.
			refreshOfferwallList= true;
		} catch (Exception e) {
			e.printStackTrace();
			
			dismissProgressDialog();
		}
	}

	/**
	 * Consent dialog. Agreeing records consent, clears invalidUser and starts the first load;
	 * declining closes the screen and sets invalidUser, which blocks the tab requests.
	 */
	private void showAgreementPopup()
	{
		String title = apLanguage.notiTitle;
		String message = apLanguage.offerwallGoogleADIDPolicy;
		String positiveMsg = apLanguage.agree;
		String negativeMsg = apLanguage.disagree;

		// A custom consent message replaces the default text only when the styler enables it and
		// the helper exists.
		if(AdPOPcornStyler.offerwall.enableCustomPrivacyPolicy && privacyPolicyHelper != null)
		{
			message = privacyPolicyHelper.getCustomMessage(context);
		}

		try
		{
			// Only one agreement dialog is kept. A showing one is dismissed before the new one is
			// built, and the dialog cannot be cancelled, so one of its two buttons must be
			// pressed.
			if(agreementDialog != null && agreementDialog.isShowing())
				agreementDialog.dismiss();

			this.agreementDialog = new APDialogManager.CommonDialog(context,
					this.commonDialogStyle,
					title,
					message,
					positiveMsg,
					new OnClickListener() {

						@Override
						public void onClick(View v) {

							if(privacyPolicyHelper != null)
								privacyPolicyHelper.setUserAgree(context);

							if(agreementDialog != null && agreementDialog.isShowing())
								agreementDialog.dismiss();

							initCampaignLoading();
							invalidUser = false;
						}
					},
					negativeMsg,
					new OnClickListener() {

						@Override
						public void onClick(View v) {
							if(agreementDialog != null && agreementDialog.isShowing())
								agreementDialog.dismiss();
							finishActivity();
							invalidUser = true;
						}
					}, false, null);
			agreementDialog.setCancelable(false);
			agreementDialog.show();
		}
		catch(Exception e)
		{}
	}
	
	/**
	 * Returns false when it consumed the back press by closing the slide menu, and true when the
	 * host should handle the press.
	 */
	public boolean onBackPressed() {
		if(isOpenMoreMenu)
		{
			closeSlideMenu();
			return false;
		}
		else
		{
			return true;
		}
	}
	
	/**
	 * Teardown. It first closes the progress dialog and stops the banner rotation so no delayed
	 * post touches the views, then dismisses the dialogs, drops the key cache and the adapter
	 * images, and clears both image caches. An exception stops the remaining steps silently.
	 */
	public void destroy() {
		try {

			dismissProgressDialog();
			
			// Special Image flipping View 종료
			if(specialCampaignHandler != null)
				specialCampaignHandler.removeCallbacks(specialCampaignRunnable);

			if(this.apCampaignDialog != null && this.apCampaignDialog.isShowing()) {
				this.apCampaignDialog.dismiss();	
				this.apCampaignDialog = null;
			}
			
			if(this.apSocialDialog != null && this.apSocialDialog.isShowing()) {
				this.apSocialDialog.dismiss();	
				this.apSocialDialog = null;
			}
			
			if(this.agreementDialog != null && this.agreementDialog.isShowing()){
				this.agreementDialog.dismiss();
				this.agreementDialog = null;
			}
			
			// After this the cache is null, and checkPossibleToAddList then accepts every key
			// without recording it.
			if(mCampaignKeyCache != null && mCampaignKeyCache.size() > 0){
				mCampaignKeyCache.clear();
				mCampaignKeyCache = null;
			}
			
			if(this.apCampaignAdapter != null) {
				this.apCampaignAdapter.recycle();
			}

			if(this.apSocialCampaignAdapter != null) {
				this.apSocialCampaignAdapter.recycle();
			}	
			
			APResourceManager.clearImageCache();
			APDownloader.clearImageCache();
			
			this.igawAdpopcornSDKInstance.adbrix_flush();
		} catch (Exception e) {}
	}

	/**
	 * True when GET_ACCOUNTS is granted or exempted by the SDK's permission exception mask. Any
	 * exception leaves the result false.
	 */
	@SuppressWarnings("deprecation")
	private boolean checkGetAccountPermission() {
		boolean result = false;
		
		try
		{
			int hasPerm = -1;
			// API 23 and later use the runtime permission check; older versions ask the
			// PackageManager about the install-time grant.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

				hasPerm = this.context.checkSelfPermission("android.permission.GET_ACCOUNTS");

			} else {
				PackageManager pm = this.context.getPackageManager();
				hasPerm = pm.checkPermission("android.permission.GET_ACCOUNTS", this.context.getPackageName());

			}
				
			if(hasPerm == PackageManager.PERMISSION_GRANTED)
			{
				result = true;
			}
			else
			{
				int exceptionPermissionList = igawAdpopcornSDKInstance.getExceptionPermissionList();
				APLogger.Logging(context, TAG, "exceptionPermissionList : "+exceptionPermissionList, APLogger.LOG_D);
				// bit 1: GET_ACCOUNTS is exempted
				if( (exceptionPermissionList & 1) >= 1)			
				{
					APLogger.Logging(context, TAG, "ExceptionPermissionList has GET_ACCOUNT", APLogger.LOG_D);
					result = true;
				}
			}
		}
		catch(Exception e) {}

		
		return result;
	}
	
	
	/**
	 * Clears every tab's loaded flag and resets paging, then renders page 1 from the ad spot in
	 * the form adType selects. If the ad spot reports no pages, it only hides the paging footer.
	 */
	private void initCampaignLoading() {
		offerwallLoadingComplete = false;
		socialLoadingComplete = false;		
		premiumLoadingComplete = false;

		moreLoadingCalled = false;		// Set true if last page, if not available, initialize which load more list.
		
		page_idx = 1;
		// With page_idx just set to 1 and moreLoadingCalled false, this reduces to
		// getTotalPageIdx() >= 1; a total of 0 skips rendering.
		if(!moreLoadingCalled && (page_idx <= igawAdSpotInstance.getTotalPageIdx()))
		{
			if(adType == 1)
				receivedOfferwallCampaignList();
			else
				receivedNonRewardedOfferwallCampaignList();
		}
		else
		{
			hideMoreLoadingView(true);
		}
	}
	
	
	/**
	 * Renders the page the ad spot holds. It sets which tabs are visible and how their corners are
	 * shaped, marks the last page, records filtered keys, refreshes the rows and advances
	 * page_idx. An empty page shows a closing error on page 1, only hides the footer on later
	 * pages, and turns paging off in both cases.
	 */
	private void receivedOfferwallCampaignList() {
		totalCampaignList  = igawAdSpotInstance.getOfferwallCampaignList();

		offerwallLoadingComplete = true;
		
		if(igawAdSpotInstance != null && totalCampaignList != null && totalCampaignList.size() > 0) {						
			
			// lastTab starts at HISTORY_TAB and moves left past each hidden tab, so it ends on the
			// rightmost visible one. Example: history hidden and promotion shown gives
			// PROMOTING_TAB; history and promotion hidden with premium shown gives PREMIUM_TAB;
			// all three hidden gives OFFERWALL_TAB.
			int tabCount = 0;
			lastTab = HISTORY_TAB;
			
			if(this.igawAdSpotInstance != null && this.igawAdSpotInstance.hasOffersHistoryTab())
			{
				historyTabTv.setVisibility(View.VISIBLE);				
			}
			else 
			{
				historyTabTv.setVisibility(View.GONE);
				lastTab = PROMOTING_TAB;
			}			
			
			if(this.igawAdSpotInstance != null && this.igawAdSpotInstance.hasPromotingTab())
			{
				promotingTabLl.setVisibility(View.VISIBLE);
				tabCount++;
			}
			else 
			{
				promotingTabLl.setVisibility(View.GONE);
				if(lastTab == PROMOTING_TAB)
					lastTab = PREMIUM_TAB;
			}		
			
			if(this.igawAdSpotInstance != null && this.igawAdSpotInstance.hasPremiumTab())
			{
				premiumTabTv.setVisibility(View.VISIBLE);
				tabCount++;
			}
			else
			{
				premiumTabTv.setVisibility(View.GONE);				
				if(lastTab == PREMIUM_TAB)
					lastTab = OFFERWALL_TAB;
			}
			
			// With the offer tab alone, its background is rounded on all four corners. Otherwise
			// its right corners are square, and the tab in lastTab gets the right-rounded
			// unselected shape. The radius is 8 design units, for example 12 px at widthScale 1.5.
			int rad = (int) (8 * widthScale);
			if(lastTab == OFFERWALL_TAB)
				selOfferwallTabBg.setCornerRadii(new float[] {rad,rad, rad,rad, rad,rad, rad,rad});
			else {					
				selOfferwallTabBg.setCornerRadii(new float[] {rad,rad, 0,0, 0,0, rad, rad});
				
				if(lastTab == PREMIUM_TAB)
					premiumTabTv.setBackgroundDrawable(unselHistoryTabBg);
				else 
					premiumTabTv.setBackgroundDrawable(unSelPremiumTabBg);
								
				if(lastTab == PROMOTING_TAB)
					promotingTabLl.setBackgroundDrawable(unselHistoryTabBg);
				else
					promotingTabLl.setBackgroundDrawable(unSelSocialTabBg);
			}
			
			// tabCount counts only the promotion and premium tabs. The divider shows only when
			// both are visible and history is the last tab.
			if(tabCount >= 2)
			{
				if(lastTab == HISTORY_TAB) {					
					premiumTabDividerIv.setVisibility(View.VISIBLE);		
				}
				else{
					premiumTabDividerIv.setVisibility(View.GONE);
				}
			}
			else
			{
				premiumTabDividerIv.setVisibility(View.GONE);
			}
			
			// A tab bar that would hold only the offer tab is hidden entirely.
			if(lastTab != OFFERWALL_TAB)
				offerwallTabLayout.setVisibility(View.VISIBLE);				
			else
				offerwallTabLayout.setVisibility(View.GONE);
			
			//latest campaign list는 load more disabled
			if(page_idx >= igawAdSpotInstance.getTotalPageIdx())
				moreLoadingCalled = true;
			

			// Shows the test label if the last first-page reply set test mode and the active tab
			// is offers or promotion.
			showTestBadge(true);
						
			// Saves the ad spot's filtered key string in the preference helper's dim-key store
			// before the rows are drawn.
			APSharedPreferenceHelper.getInstance().addDimCKey(this.context, igawAdSpotInstance.getFilteredKey());			
			
			// Load result code 500 still renders the rows. It passes true, so that if the list
			// read again there is empty, the dialog shows the abusing message instead of the usual
			// no-campaign text.
			if(igawAdSpotInstance.getAdSpotLoadResultCode() == 500) {
				/* Update offerwall and show the abuse popup */
				updateRewardedOfferwallCampaignListView(true);
			} else {
				updateRewardedOfferwallCampaignListView(false);
			}
			// Advanced only after rendering, because the render code treats page_idx 1 as the
			// first page.
			page_idx++;
		} else {	 
			// An empty first page shows a dialog that closes the screen when dismissed. An empty
			// later page only hides the footer. Either way, disableGetCampaign below stops further
			// paging.
			if(page_idx == 1){
				showCommonDialog(apLanguage.campaign_server_response_error, apLanguage.error_alert_close_btn, true);
			} else {
				// Posted to this thread's looper, so the footer change runs after the current call
				// returns.
				new Handler().post(new Runnable() {					
					@Override
					public void run() {
						hideMoreLoadingView(true);						
					}
				});				
			}

			disableGetCampaign = true;
			this.dismissProgressDialog();
		}
	}
	
	
	// Non-Reward
	private void receivedNonRewardedOfferwallCampaignList() {
		
		// Non-reward grid: page 1 creates a new adapter over the ad spot's list and attaches it,
		// and later calls only notify. An empty or missing list leaves the grid unchanged.
		totalCampaignList = this.igawAdSpotInstance.getOfferwallCampaignList();
		
		offerwallLoadingComplete = true;
		moreLoadingCalled = false;

		if (igawAdSpotInstance != null && totalCampaignList != null && totalCampaignList.size() > 0) {
			// 테스트 badge
			showTestBadge(true);
			if(page_idx == 1){
				// 리스트 Update
				nonRewardCampaignAdapter = new APNonRewardCampaignAdapter(context,
						width, totalCampaignList, isLandscapeMode(context, false));
				nonRewardOfferwallGridView.setAdapter(nonRewardCampaignAdapter);
			}
			
			if (nonRewardCampaignAdapter != null)
				nonRewardCampaignAdapter.notifyDataSetChanged();
			

		}
	}
	
	// 초기화
	private void initialize() {

		// Order matters: initLocalVariable sets the scales, language, theme colors and drawables
		// that the styler and initLayout then read. Any exception leaves the layout partly built,
		// with nothing reported.
		try {
			initLocalVariable();

			AdPOPcornStyler.initCustomDesign(context);
			initLayout();
		} catch (Exception e) {

		}
	}
	
	/**
	 * Resets flags and lists, resolves the SDK, language, display scales and theme colors, builds
	 * the shared tab drawables and checks whether the optional lock-screen module is present. It
	 * runs once, before any view exists.
	 */
	private void initLocalVariable() {

		// The context must be an Activity; this cast and the one passed to
		// APDisplayUtils.initScale throw otherwise, and initialize swallows the failure.
		igawAdpopcornSDKInstance = IgawAdpopcornSDK.getSDKInstance(
				(Activity) context, false);
		
		APDownloader.setContext(context);
		apLanguage = APLanguage.getAPListJsonParser(context);
		apLanguage.setMessageByLocale(context);
		
		page_idx = 1;
		
		isOfferwallTab = true;
		
		moreLoadingCalled = false;
		
		isOverseaOffer = false;
		
		disableGetCampaign = false;
		
		isOpenMoreMenu = false;
		
		activateLockScreen = false;
		
		hasGauge = false;
		
		refreshOfferwallList = false;

		generalCampaignList = new ArrayList<APOfferwallCampaignModel>();
		completeCampaignList = new ArrayList<APOfferwallCampaignModel>();
		allSpecialCampaignList = new ArrayList<APOfferwallCampaignModel>();
		
		specialCampaign = new APOfferwallCampaignModel();
		
		landscapeSpecialCampaignList = new ArrayList<APOfferwallCampaignModel>();
		
		socialCampaignList = new ArrayList<APSocialCampaignModel>();
		
		Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		
		width = display.getWidth();
	       
		this.setPadding(AdPOPcornStyler.offerwall.leftPadding, AdPOPcornStyler.offerwall.topPadding, AdPOPcornStyler.offerwall.rightPadding, AdPOPcornStyler.offerwall.bottomPadding);
        
		// Example: a 1080 px display with 20 px left and right padding leaves a width of 1040.
		width = width - AdPOPcornStyler.offerwall.leftPadding - AdPOPcornStyler.offerwall.rightPadding;

		// An existing controller is kept, so running initialization again does not create a second
		// one.
		if (controller == null)
			controller = new IgawAdpopcornController(context);
		
		
		if(AdPOPcornStyler.themeStyle.themeColor != AdPOPcornStyler.themeStyle.DEFAULT_THEME) {
			// The ARGB int is written as eight zero-padded hex digits. For
			// example, 0xff3366cc gives "#ff3366cc", which Color.parseColor reads back as the same
			// color.
			themeColor = String.format("#%08x", AdPOPcornStyler.themeStyle.themeColor);
			themeColorInt = AdPOPcornStyler.themeStyle.themeColor;
			tabSelectedColor = themeColor;
		} else {
			themeColor = "#ff49bb6d";
			themeColorInt = -11945107;
			tabSelectedColor = "#207552";
		}
		
		commonDialogStyle = APDialogManager.getDialogStyle(context);
		APDisplayUtils.initScale((Activity)context);
		
		widthScale = APDisplayUtils.getWidthScale();
		heightScale = APDisplayUtils.getHeightScale();
		
		privacyPolicyHelper = PrivacyPolicyHelper.getInstance();
		
		// Corner radius for the tab shapes: 8 design units, so 8 px at widthScale 1.0 and 16 px at
		// 2.0.
		int rad = (int)(8 * widthScale);
		
		selOfferwallTabBg = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] { 0xffffffff,0xffffffff });
		selOfferwallTabBg.setShape(GradientDrawable.RECTANGLE);
		// Corner radii come as x,y pairs in the order top-left, top-right, bottom-right,
		// bottom-left. This array rounds only the left side, for the leftmost tab.
		selOfferwallTabBg.setCornerRadii(new float[] { rad, rad, 0, 0, 0, 0, rad, rad });
		selOfferwallTabBg.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		selOfferwallTabBg.setStroke(2, Color.parseColor("#ffffff"));
		
		selSocialTabBg = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] { 0xffffffff,0xffffffff });
		selSocialTabBg.setShape(GradientDrawable.RECTANGLE);
		selSocialTabBg.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		selSocialTabBg.setStroke(2, Color.parseColor("#ffffff"));
		
		selHistoryTabBg = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] { 0xffffffff,0xffffffff });
		selHistoryTabBg.setShape(GradientDrawable.RECTANGLE);
		// {0,0,rad,rad,rad,rad,0,0} rounds the top-right and bottom-right corners, for whichever
		// tab ends the row.
		selHistoryTabBg.setCornerRadii(new float[] { 0, 0, rad, rad, rad, rad, 0, 0 });
		selHistoryTabBg.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		selHistoryTabBg.setStroke(2, Color.parseColor("#ffffff"));
		
		unselOfferwallTabBg = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] { themeColorInt,themeColorInt });
		unselOfferwallTabBg.setShape(GradientDrawable.RECTANGLE);
		unselOfferwallTabBg.setCornerRadii(new float[] { rad, rad, 0, 0, 0, 0, rad, rad });
		unselOfferwallTabBg.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		unselOfferwallTabBg.setStroke(2, Color.parseColor("#ffffff"));
		
		GradientDrawable socialInnerlayer = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] { themeColorInt,themeColorInt });
		socialInnerlayer.setShape(GradientDrawable.RECTANGLE);
		socialInnerlayer.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		GradientDrawable socialOuterlayer = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] { 0xffffffff,0xffffffff });
		socialOuterlayer.setShape(GradientDrawable.RECTANGLE);
		socialOuterlayer.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		Drawable[] innerSocial = new Drawable[2];
		innerSocial[0] = (Drawable)socialOuterlayer;
		innerSocial[1] = (Drawable)socialInnerlayer;
		unSelSocialTabBg = new LayerDrawable(innerSocial);
		unSelSocialTabBg.setLayerInset(0, 0, 0, 0, 0);
		// Layer 1 is inset 0 px left, 2 px top, 0 px right and 2 px bottom, so the white layer
		// below shows only as 2 px bands along the top and bottom.
		unSelSocialTabBg.setLayerInset(1, 0, 2, 0, 2);
		
		
		GradientDrawable innerlayer = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] { themeColorInt,themeColorInt });
		innerlayer.setShape(GradientDrawable.RECTANGLE);
		innerlayer.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		GradientDrawable outerlayer = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] { 0xffffffff,0xffffffff });
		outerlayer.setShape(GradientDrawable.RECTANGLE);
		outerlayer.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		Drawable[] layers = new Drawable[2];
		layers[0] = (Drawable)outerlayer;
		layers[1] = (Drawable)innerlayer;
		unSelPremiumTabBg = new LayerDrawable(layers);
		unSelPremiumTabBg.setLayerInset(0, 0, 0, 0, 0);
		unSelPremiumTabBg.setLayerInset(1, 0, 2, 0, 2);
		
		
		
		unselHistoryTabBg = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] { themeColorInt,themeColorInt });
		unselHistoryTabBg.setShape(GradientDrawable.RECTANGLE);
		unselHistoryTabBg.setCornerRadii(new float[] { 0, 0, rad, rad, rad, rad, 0, 0 });
		unselHistoryTabBg.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		unselHistoryTabBg.setStroke(2, Color.parseColor("#ffffff"));
		
		
		normalDrawable = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] { 0xffffffff,0xffffffff });
		normalDrawable.setShape(GradientDrawable.OVAL);
		normalDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		normalDrawable.setStroke(2, Color.parseColor("#ffffffff"));
		
		int round = (int)(10*widthScale);
		checkedDrawable = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] { 0xffffffff,0xffffffff });
		checkedDrawable.setShape(GradientDrawable.RECTANGLE);
		checkedDrawable.setCornerRadii(new float[] { round, round, round, round, round, round, round, round });
		checkedDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		checkedDrawable.setStroke(2, Color.parseColor("#ffffffff"));
		
		
		// Assumes the lock-screen module is present, then clears the flag if its class cannot be
		// loaded. The Exception catch covers ClassNotFoundException, which Class.forName throws
		// when the class is absent.
		this.integratedPlusLock = true;
		
		// Detect whether the PlusLock module is bundled with the app
		try{
			Class.forName("com.igaworks.adpopcorn.pluslock.IgawPlusLock");
			
		}catch(NoClassDefFoundError e){
			this.integratedPlusLock = false;
		}catch(NoSuchMethodError e){
			this.integratedPlusLock = false;
		}catch(Exception e){
			this.integratedPlusLock = false;
		}
		
		APLogger.Logging(context, "ApOfferWallLayout", "integratedPlusLock : "+integratedPlusLock, APLogger.LOG_D);
		
	}
	
	
	/**
	 * Builds the view tree once: a sub-main frame holding the theme-colored column (top bar, tabs,
	 * content stack) and a transparent overlay for the slide menu, then the list or grid views
	 * chosen by adType and the setup orientation. The finished frame is attached at the end.
	 */
	private void initLayout() {
		// Main view
		offerwallSubMainFl = new FrameLayout(context);
		offerwallSubMainFl.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		
		// With its own top bar, the frame consumes every touch it receives and asks its parent not
		// to intercept, so touches do not pass through the screen.
		if(!hideTopBar){
			offerwallSubMainFl.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					v.getParent().requestDisallowInterceptTouchEvent(true);
					
					return true;
				}
			});
		}
		

		
		// 프로퍼티에 따른 화면 adjust
		rootParentLl = new LinearLayout(context);
		rootParentLl.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		rootParentLl.setOrientation(LinearLayout.VERTICAL);
		rootParentLl.setBackgroundColor(Color.parseColor(themeColor));
		
		ContentsRootLayout = new FrameLayout(context);
		ContentsRootLayout.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		
		
		if(adType == 1){
			offerwallRootLl = new LinearLayout(context);
			FrameLayout.LayoutParams pParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
			offerwallRootLl.setOrientation(LinearLayout.VERTICAL);
			offerwallRootLl.setBackgroundColor(Color.parseColor("#f0f0f0"));
			offerwallRootLl.setLayoutParams(pParams);
			offerwallRootLl.setPadding((int)(30*widthScale), (int)(30*heightScale), (int)(30*widthScale),0);
			
			socialRootLl = new LinearLayout(context);
			FrameLayout.LayoutParams sParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
			socialRootLl.setOrientation(LinearLayout.VERTICAL);
			socialRootLl.setBackgroundColor(Color.parseColor("#f0f0f0"));
			socialRootLl.setLayoutParams(sParams);
			socialRootLl.setPadding((int)(30*widthScale), (int)(30*heightScale), (int)(30*widthScale),0);
			
			
			historyRootLl = new LinearLayout(context);
			FrameLayout.LayoutParams hParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
			historyRootLl.setOrientation(LinearLayout.VERTICAL);
			historyRootLl.setBackgroundColor(Color.parseColor("#f0f0f0"));
			historyRootLl.setLayoutParams(hParams);
			historyRootLl.setPadding((int)(30*widthScale), (int)(30*heightScale), (int)(30*widthScale),0);
			
			premiumRootLl = new LinearLayout(context);
			FrameLayout.LayoutParams premiumParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
			premiumRootLl.setOrientation(LinearLayout.VERTICAL);
			premiumRootLl.setBackgroundColor(Color.parseColor("#f0f0f0"));
			premiumRootLl.setLayoutParams(premiumParams);
			premiumRootLl.setPadding((int)(30*widthScale), (int)(30*heightScale), (int)(30*widthScale),0);
			
			
			// Add order is draw order: the offer pane is added last among the panes, and the
			// paging footer above all of them, so the footer overlays whichever pane is visible.
			ContentsRootLayout.addView(historyRootLl);
			ContentsRootLayout.addView(socialRootLl);
			ContentsRootLayout.addView(premiumRootLl);
			ContentsRootLayout.addView(offerwallRootLl);
			
			ContentsRootLayout.addView(makeMoreLoadingView());
			
			
			rootParentLl.addView(makeNewTopBarLayout());
			rootParentLl.addView(makeTabView());
			rootParentLl.addView(ContentsRootLayout);
			
			offerwallSubMainFl.addView(rootParentLl);
			
			// The tab bar starts hidden, and receivedOfferwallCampaignList shows it once a load
			// reveals a second tab.
			offerwallTabLayout.setVisibility(View.GONE);
			
		}else{		
			// Non-reward type UI
			nonRewardRootLl= new LinearLayout(context);
			FrameLayout.LayoutParams nonRewardRootLlParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
			nonRewardRootLl.setOrientation(LinearLayout.VERTICAL);
			nonRewardRootLl.setBackgroundColor(Color.parseColor("#f0f0f0"));
			nonRewardRootLl.setLayoutParams(nonRewardRootLlParams);
			nonRewardRootLl.setPadding((int)(30*widthScale), (int)(30*heightScale), (int)(30*widthScale),(int)(30*heightScale));
			
			ContentsRootLayout.addView(nonRewardRootLl);
			rootParentLl.addView(makeNewTopBarLayout());
			rootParentLl.addView(ContentsRootLayout);
			offerwallSubMainFl.addView(rootParentLl);
		}
		
		
		// Full-screen transparent overlay, INVISIBLE until the slide menu opens. It then darkens
		// with the animation and closes the menu on any touch.
		moreBgLl = new LinearLayout(context);
		moreBgLl.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		moreBgLl.setOrientation(LinearLayout.VERTICAL);
		moreBgLl.setBackgroundColor(Color.parseColor("#00000000"));
		moreBgLl.setVisibility(View.INVISIBLE);
		offerwallSubMainFl.addView(moreBgLl);
		
		LayoutParams listViewParams = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		
		if(adType == 1){
			// Landscape uses grids that accept header and footer views: two columns for offers,
			// promotion and history, and a single column with vertical spacing for premium.
			if (this.isLandscapeMode(context, false)) {
				// 가로모드 일때
				landscapeCampaignListView = new GridViewWithHeaderAndFooter(context);
				landscapeCampaignListView.setLayoutParams(listViewParams);
				landscapeCampaignListView.setNumColumns(2);
				landscapeCampaignListView.setSelector(new StateListDrawable());
				
				landscapeCampaignListView.setHorizontalSpacing((int)(20*widthScale));
				
				
				landscapeCampaignListView.addHeaderView(makeSpecialCampaginLayout());
				
				if(hideTopBar){
					landscapeCampaignListView.addFooterView(makeTermsView());
				}
				
				offerwallRootLl.addView(landscapeCampaignListView);
			
				// The adapter wraps generalCampaignList from the start, but
				// updateRewardedOfferwallCampaignListView attaches it to the grid only when page 1
				// is rendered.
				apCampaignAdapter = new APCampaignAdapter(context, width, generalCampaignList, apLanguage, true);
				landscapeCampaignListView.setOnItemClickListener(itemClickListener);
				landscapeCampaignListView.setOnScrollListener(onScrollListener);
				
				
				landscapeSocialCampaignListView = new GridViewWithHeaderAndFooter(context);
				landscapeSocialCampaignListView.setHorizontalSpacing((int)(20*widthScale));
				landscapeSocialCampaignListView.setLayoutParams(listViewParams);
				landscapeSocialCampaignListView.setNumColumns(2);
				
				if(hideTopBar){
					landscapeSocialCampaignListView.addFooterView(makeTermsView());
				}
				
				landscapeSocialCampaignListView.setSelector(new StateListDrawable());
				socialRootLl.addView(landscapeSocialCampaignListView);
				
				
				landscapeHistoryListView = new GridViewWithHeaderAndFooter(context);
				landscapeHistoryListView.setHorizontalSpacing((int)(20*widthScale));
				landscapeHistoryListView.setNumColumns(2);
				landscapeHistoryListView.setSelector(new StateListDrawable());
				// The history grid goes into its pane now. It gets its header and adapter from
				// makeHistoryView when the first history reply arrives.
				historyRootLl.addView(landscapeHistoryListView);
				
				
				
				landscapePremiumCampaignListView = new GridViewWithHeaderAndFooter(context);
				landscapePremiumCampaignListView.setLayoutParams(listViewParams);
				landscapePremiumCampaignListView.setVerticalSpacing((int)(10*heightScale));
				landscapePremiumCampaignListView.setNumColumns(1);
				
				if(hideTopBar){
					landscapePremiumCampaignListView.addFooterView(makeTermsView());
				}
				
				landscapePremiumCampaignListView.setSelector(new StateListDrawable());
				
				premiumRootLl.addView(landscapePremiumCampaignListView);
				
				
			} else {
				// 세로모드 일때
			
				campaignListView = new ListView(context);
				campaignListView.setVerticalScrollBarEnabled(false);
				campaignListView.setLayoutParams(listViewParams);
				
				// The banner header becomes row 0 of the portrait list, which is why the portrait
				// branch of itemClickListener shifts the position back by one.
				campaignListView.addHeaderView(makeSpecialCampaginLayout());
				
				if(hideTopBar){
					campaignListView.addFooterView(makeTermsView());
				}
				
				
				offerwallRootLl.addView(campaignListView);
				
				apCampaignAdapter = new APCampaignAdapter(context, width, generalCampaignList, apLanguage, false);
				campaignListView.setDivider(null);
				campaignListView.setOnItemClickListener(itemClickListener);
				campaignListView.setOnScrollListener(onScrollListener);
				
				
				
				socialCampaignListView = new ListView(context);
				socialCampaignListView.setVerticalScrollBarEnabled(false);
				socialCampaignListView.setLayoutParams(listViewParams);
				
				if(hideTopBar){
					socialCampaignListView.addFooterView(makeTermsView());
				}
				
				
				socialRootLl.addView(socialCampaignListView);
				
				
				
				
				
				historyListView = new ListView(context);
				historyListView.setVerticalScrollBarEnabled(false);
				historyListView.setDivider(null);
				
				historyRootLl.addView(historyListView);
				
				premiumCampaignListView = new ListView(context);
				premiumCampaignListView.setVerticalScrollBarEnabled(false);
				premiumCampaignListView.setDivider(null);
				premiumRootLl.addView(premiumCampaignListView);
			
			}
		}else{
			// Non-reward grid with 10 design units of spacing: 6 columns in landscape, 3 in
			// portrait. Taps go to nonRewardOfferwallItemClickListener, which indexes
			// totalCampaignList by position.
			nonRewardOfferwallGridView = new GridViewWithHeaderAndFooter(context);
			
			nonRewardOfferwallGridView.setHorizontalSpacing((int)(10*widthScale));
			nonRewardOfferwallGridView.setVerticalSpacing((int)(10*widthScale));
			nonRewardOfferwallGridView.setSelector(new StateListDrawable());
			
			nonRewardOfferwallGridView.setLayoutParams(listViewParams);
			
			nonRewardRootLl.addView(nonRewardOfferwallGridView);
			
			nonRewardOfferwallGridView.setOnItemClickListener(nonRewardOfferwallItemClickListener);
			
			if(isLandscapeMode(context, false)){
				
				nonRewardOfferwallGridView.setNumColumns(6);
				
			}else{
				
				nonRewardOfferwallGridView.setNumColumns(3);
				
			}
		}
		
		
		
		
		
		// The finished tree is attached to this layout in one step.
		addView(offerwallSubMainFl);
		
	}
	
	

	/**
	 * Builds a new footer row for each list: help picker, contact, privacy policy and a logo
	 * aligned right. Each list needs its own instance, because a view can have only one parent.
	 */
	private LinearLayout makeTermsView() {		
		Locale defaultLocale = Locale.getDefault();
		String locale = defaultLocale.getLanguage();
		
		LinearLayout termsLl = new LinearLayout(context);
		AbsListView.LayoutParams termsParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int)(60.0 * heightScale));
		termsLl.setLayoutParams(termsParams);
		termsLl.setBackgroundColor(Color.parseColor("#d0d0d2"));
		termsLl.setPadding((int)(26.0 * widthScale), 0, (int)(26.0 * widthScale), 0);
		termsLl.setOrientation(LinearLayout.HORIZONTAL);
		termsLl.setGravity(Gravity.CENTER_VERTICAL);
		
		ImageView csIv = new ImageView(context);
		LinearLayout.LayoutParams csIvParams = null;
		csIvParams = new LinearLayout.LayoutParams((int)(36.0 * widthScale), (int)(36.0 * widthScale));
		csIvParams.rightMargin = (int)(4.0 * widthScale);
		csIv.setLayoutParams(csIvParams);
		csIv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showCSListDialog();
				
			}
		});
		Bitmap csImage = APResourceManager.getBitmapResource(context, "com/igaworks/adpopcorn/res/ic_bottom_faq.png");
		if (csImage != null)
			csIv.setImageBitmap(csImage);
		
		
		TextView csTv = new TextView(context);
		LinearLayout.LayoutParams csTvParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		csTv.setLayoutParams(csTvParams);
		csTv.setGravity(Gravity.CENTER);
		csTv.setText(apLanguage.customer_service);
		csTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(22 * heightScale));
		
		
		// Japanese and English locales get a 16 design-unit label instead of 22; the same check
		// repeats for the contact and policy labels below.
		if(locale.contains("ja") || locale.contains("en")){
			csTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(16 * heightScale));
		}
		csTv.setTypeface(Typeface.DEFAULT);
		csTv.setTextColor(Color.parseColor("#586066"));
		csTv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showCSListDialog();
				
			}
		});

		/***************************************
		 * 1 : 이메일 버튼
		 **************************************/
		ImageView mailIv = new ImageView(context);
		
		LinearLayout.LayoutParams contactIvParams = null;
		contactIvParams = new LinearLayout.LayoutParams((int)(36.0 * widthScale), (int)(36.0 * widthScale));
		contactIvParams.leftMargin = (int)(20.0 * widthScale);
		contactIvParams.rightMargin = (int)(4.0 * widthScale);
		mailIv.setLayoutParams(contactIvParams);
		// Asks for confirmation before opening the mail client. If building or showing the dialog
		// throws, the mail client opens directly. The dialog's last listener leads to the help
		// picker.
		mailIv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try{
					commonDialogDismiss();
					
					final String title = apLanguage.notiTitle;
					final String message = apLanguage.contactNotiMessage;
					final String positiveBtnMsg = apLanguage.ok_button;
					final String negativeBtnMsg = apLanguage.cancel;
					
					commonDialog = new APDialogManager.CommonDialog(context, commonDialogStyle, title, message, 
							positiveBtnMsg, new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									commonDialogDismiss();
									openEmailClient("help@support.example");
								}
							},
							negativeBtnMsg, new OnClickListener() {

								@Override
								public void onClick(View v) {
									commonDialogDismiss();
								}
							}, isLandscapeMode(context, false), new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							commonDialogDismiss();
							showCSListDialog();					
						}
					});
					
					commonDialog.setCancelable(false);
					commonDialog.show();
				}catch(Exception e){
					e.printStackTrace();
					openEmailClient("help@support.example");
				}
			}
		});
		Bitmap contactBitmap = APResourceManager.getBitmapResource(context, "com/igaworks/adpopcorn/res/ic_bottom_mail.png");
		if (contactBitmap != null)
			mailIv.setImageBitmap(contactBitmap);
		
		
		TextView contactTv = new TextView(context);
		LinearLayout.LayoutParams contactParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		contactTv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL); 
		contactTv.setLayoutParams(contactParams);
		contactTv.setGravity(Gravity.CENTER);
		contactTv.setText(apLanguage.contactUs);
		contactTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(22 * heightScale));
		
		if(locale.contains("ja") || locale.contains("en")){
			contactTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(16 * heightScale));
		}
		
		
		contactTv.setTypeface(Typeface.DEFAULT);
		contactTv.setTextColor(Color.parseColor("#586066"));
		contactTv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try{
					commonDialogDismiss();
					
					final String title = apLanguage.notiTitle;
					final String message = apLanguage.contactNotiMessage;
					final String positiveBtnMsg = apLanguage.ok_button;
					final String negativeBtnMsg = apLanguage.cancel;
					
					commonDialog = new APDialogManager.CommonDialog(context, commonDialogStyle, title, message, 
							positiveBtnMsg, new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									commonDialogDismiss();
									openEmailClient("help@support.example");
								}
							},
							negativeBtnMsg, new OnClickListener() {

								@Override
								public void onClick(View v) {
									commonDialogDismiss();
								}
							}, isLandscapeMode(context, false), new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							commonDialogDismiss();
							showCSListDialog();					
						}
					});
					
					commonDialog.setCancelable(false);
					commonDialog.show();
				}catch(Exception e){
					e.printStackTrace();
					openEmailClient("help@support.example");
				}
			}
		});
		/***************************************
		 * 2 : PrivatePolicy
		 **************************************/
		ImageView privatePolicyIv = new ImageView(context);
		
		LinearLayout.LayoutParams privatePolicyIvParams = null;
		privatePolicyIvParams = new LinearLayout.LayoutParams((int)(36.0 * widthScale), (int)(36.0 * widthScale));
		privatePolicyIvParams.leftMargin = (int)(20.0 * widthScale);
		privatePolicyIvParams.rightMargin = (int)(4.0 * widthScale);
		privatePolicyIv.setLayoutParams(privatePolicyIvParams);
		privatePolicyIv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String privatePolicyURL = "https://contents.example/PrivacyPolicy_EndUsers.html";
				openWebBrowser(privatePolicyURL);
			}
		});
		Bitmap privatePolicyImage = APResourceManager.getBitmapResource(context, "com/igaworks/adpopcorn/res/ic_bottom_lock.png");
		if (privatePolicyImage != null)
			privatePolicyIv.setImageBitmap(privatePolicyImage);
		
		
		TextView privatePolicyTv = new TextView(context);
		LinearLayout.LayoutParams termsTvParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		privatePolicyTv.setLayoutParams(termsTvParams);
		privatePolicyTv.setGravity(Gravity.CENTER);
		privatePolicyTv.setText(apLanguage.privacyPolicy);
		privatePolicyTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(22 * heightScale));
		
		if(locale.contains("ja") || locale.contains("en")){
			privatePolicyTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(16 * heightScale));
		}
		
		
		privatePolicyTv.setTypeface(Typeface.DEFAULT);
		privatePolicyTv.setTextColor(Color.parseColor("#586066"));
		privatePolicyTv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String privatePolicyURL = "https://contents.example/PrivacyPolicy_EndUsers.html";
				openWebBrowser(privatePolicyURL);
			}
		});
				
		/***************************************
		 * 3 : Logo
		 **************************************/

		
		LinearLayout logoLl = new LinearLayout(context);
		// Zero width with weight 1 makes the logo cell take all the remaining width, and its right
		// gravity pushes the logo to the end of the row.
		logoLl.setLayoutParams(new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
		logoLl.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		ImageView adpopcornIv = new ImageView(context);
		LinearLayout.LayoutParams logoIvParams = new LinearLayout.LayoutParams(
				(int)(126.0 * widthScale), (int)(26.0 * heightScale));
		adpopcornIv.setLayoutParams(logoIvParams);
		Bitmap adpopcornImage = APResourceManager.getBitmapResource(context, "com/igaworks/adpopcorn/res/ic_bottom_logo.png");
		if (adpopcornImage != null)
			adpopcornIv.setImageBitmap(adpopcornImage);
		logoLl.addView(adpopcornIv);

		termsLl.addView(csIv);
		termsLl.addView(csTv);
		termsLl.addView(mailIv);
		termsLl.addView(contactTv);
		termsLl.addView(privatePolicyIv);
		termsLl.addView(privatePolicyTv);
		termsLl.addView(logoLl);

		return termsLl;
	}
	
	/**
	 * Toggles the lock screen. When it is on, a confirm dialog turns it off. When it is off, the
	 * usage guide is shown first if the helper says it is still needed, and the guide's listener
	 * turns it on; otherwise it turns on directly.
	 */
	private void toggleLockScreenMenu(){
			
			if(isActivateLockScreen()){
				try{
					commonDialogDismiss();
					
					final String title = apLanguage.notiTitle;
					final String message = apLanguage.plusLockEndDialogMessage;
					final String positiveBtnMsg = apLanguage.ok_button;
					final String negativeBtnMsg = apLanguage.cancel;
					
					commonDialog = new APDialogManager.CommonDialog(context, commonDialogStyle, title, message, 
							positiveBtnMsg, new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									commonDialogDismiss();
									setActivateLockScreen(false);
								}
							},
							negativeBtnMsg, new OnClickListener() {

								@Override
								public void onClick(View v) {
									commonDialogDismiss();
								}
							}, isLandscapeMode(context, false), null);
					
					commonDialog.setCancelable(false);
					commonDialog.show();
				}catch(Exception e){}
			}else{
				
				if(APSharedPreferenceHelper.getInstance().needToShowGuide(context)){
					try{
						PlusLockUseGuideDialog plusLockGuideDialog = new PlusLockUseGuideDialog(context,
								APDialogManager.getDialogStyle(context), isLandscapeMode(context, true), new OnClickListener() {
									
									@Override
									public void onClick(View v) {
										setActivateLockScreen(true);
									}
								});
						plusLockGuideDialog.show();
					}catch(Exception e){}
				}else{
					setActivateLockScreen(true);
				}
			}
		
	}
	
	/**
	 * Asks the lock-screen module and caches the answer in activateLockScreen. If the module is
	 * missing or throws, it returns false and leaves the cached value as it was.
	 */
	private boolean isActivateLockScreen(){
		boolean result = false;
		
		try{
			result = IgawPlusLock.IsActivateLockScreen(context);
			activateLockScreen = result;
		} catch(NoClassDefFoundError e){
		
		} catch(NoSuchMethodError e) {
			
		} catch (Exception e) {
			
		}
			
		return result;
	}
	
	/**
	 * Applies the setting asynchronously. Only a successful result updates activateLockScreen, the
	 * switch image and the menu title, and starts or stops the lock-screen service. A failed
	 * result shows the start-failed or stop-failed toast and changes nothing else.
	 */
	private void setActivateLockScreen(boolean result){
		try{
			final boolean activate = result;						
			
			IgawPlusLock.activateLockScreen(context, activate, new IPlusLockResultCallback() {
				
				@Override
				public void onResult(ResultModel rm) {
					
					if(rm != null && rm.isResult()){								
						activateLockScreen = activate;
						
						// 풀락 설정 변경시 Adbrix 커스텀 이벤트 호출
						if(activate){
							
							
							if(igawAdpopcornSDKInstance != null) {
								igawAdpopcornSDKInstance.adbrix_custom("","");
							}
							
							Bitmap onoffBitmap = APResourceManager.getBitmapResource(context, "com/igaworks/adpopcorn/pluslock/res/btn_switch_on.png");
							if (onoffBitmap != null)
								onOffImageButton.setImageBitmap(onoffBitmap);
							// The menu title exists only after makeMoreMenuView has run, so it is
							// null-checked here and in the off branch.
							if (plusLockOnOffTitle != null) {
								plusLockOnOffTitle.setText(apLanguage.using);
								plusLockOnOffTitle.setTextColor(Color.parseColor("#007aff"));
							}
							try{
								
								IgawPlusLock.startLockScreenService(context);
								
								try{
									
									Toast.makeText(context, apLanguage.plusLockStartDialogMessage, Toast.LENGTH_LONG).show();
									
									// The guide is marked as shown only after the service start
									// and the toast succeed, so a failed start shows the guide
									// again on the next attempt.
									APSharedPreferenceHelper.getInstance().setShowGuide(context);
								}catch(Exception e){}
							} catch(NoClassDefFoundError e){
								
							} catch(NoSuchMethodError e) {
								
							} catch (Exception e) {
								
							}
						} else {
							if(igawAdpopcornSDKInstance != null) {
								igawAdpopcornSDKInstance.adbrix_custom("","");
							}
							
							Bitmap onoffBitmap = APResourceManager.getBitmapResource(context, "com/igaworks/adpopcorn/pluslock/res/btn_switch_off.png");
							if (onoffBitmap != null)
								onOffImageButton.setImageBitmap(onoffBitmap);
							if (plusLockOnOffTitle != null) {
								plusLockOnOffTitle.setText(apLanguage.noUsing);
								plusLockOnOffTitle.setTextColor(Color.parseColor("#323232"));
							}
							
							try{
								
								IgawPlusLock.stopLockScreenService(context);
							} catch(NoClassDefFoundError e){
								
							} catch(NoSuchMethodError e) {
								
							} catch (Exception e) {
								
							}
						}
					} else {
						if(activate){
							try{								
								Toast.makeText(context, apLanguage.plusLockStartFailed, Toast.LENGTH_LONG).show();
							}catch(Exception e){}
						}else{
							try{								
								Toast.makeText(context, apLanguage.plusLockStopFailed, Toast.LENGTH_LONG).show();
							}catch(Exception e){}
						}
					}					
				}
			});
		} catch(NoClassDefFoundError e){
		
		} catch(NoSuchMethodError e) {
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/****************************************
	* SlideMenu
	*****************************************/
	private void openSlidingMenu(){
		
		// Custom animation that slides the whole sub-main frame right by 526 design units while
		// the overlay fades in. It builds new layout params on every frame.
		Animation a = new Animation()
        {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
      
            	FrameLayout.LayoutParams slideMenuParams = new FrameLayout.LayoutParams(width, LayoutParams.MATCH_PARENT);
            	slideMenuParams.gravity = Gravity.TOP;

            	int leftMargin;
               
            	// The margin grows linearly with interpolatedTime and is clamped at the end value.
            	// For example, at widthScale 1.0 and time 0.5 the margin is 263 px.
            	leftMargin = (int)(526.0*widthScale * interpolatedTime);
            	if(leftMargin >= (int)(526.0*widthScale)){
            		leftMargin = (int)(526.0*widthScale);
            	}
               
            	slideMenuParams.leftMargin = leftMargin;
            	offerwallSubMainFl.setLayoutParams(slideMenuParams);            	
            	      	
            	String opacity = getOpacity(interpolatedTime);
            	
            	moreBgLl.setBackgroundColor(Color.parseColor(opacity));

            }
      
            @Override
            public boolean willChangeBounds() {
               return true;
            }
        };

        // Set before the animation starts, so a back press or an overlay touch during the slide
        // already closes the menu.
        isOpenMoreMenu = true;
        
        a.setDuration(500); 
        offerwallSubMainFl.startAnimation(a);
        
        moreBgLl.setVisibility(View.VISIBLE);
        moreBgLl.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(isOpenMoreMenu == true){
					closeSlideMenu();
				}
				return true;
			}
		});
	}

	/**
	 * Builds an ARGB color string whose alpha is the decimal number 99 times the time, zero-padded
	 * to two digits. Time 0.05 gives "#04000000" and time 1 gives "#99000000". Color.parseColor
	 * reads the digits as hex, so the darkest overlay has alpha 0x99.
	 */
	private String getOpacity(float interpolatedTime){
		String opacity = "";
    	
    	int alpha = (int) (99 * interpolatedTime);    
    	
    	
    	if(alpha < 10){
    		opacity = "#0"+alpha;
    	}else{
    		opacity = "#"+alpha;
    	}
    	    	
    	opacity += "000000";
    	
    	return opacity;
	}
	
	/**
	 * Reverses the slide: the margin shrinks from 526 design units to 0 while the overlay fades
	 * out. It is public so the host can close the menu.
	 */
	public void closeSlideMenu(){
		Animation a = new Animation()
		{
		    @Override
		    protected void applyTransformation(float interpolatedTime, Transformation t) {
		 
		    	FrameLayout.LayoutParams slideMenuParams = new FrameLayout.LayoutParams(width, LayoutParams.MATCH_PARENT);
		    	slideMenuParams.gravity = Gravity.TOP;

		    	int leftMargin;
		    	leftMargin = (int)(526.0*widthScale)-(int)(526.0*widthScale * interpolatedTime);
		    	if(leftMargin <= 0)
		    		leftMargin = 0;
		    	
		    	slideMenuParams.leftMargin = leftMargin;

		        // The overlay is hidden once the margin reaches 0, so touches reach the content
		        // again.
		        if(leftMargin == 0){
		        	moreBgLl.setVisibility(View.INVISIBLE);
		        }
		    	offerwallSubMainFl.setLayoutParams(slideMenuParams);
		    	
		    	String opacity = getOpacity(1-interpolatedTime);
		    	
		    	moreBgLl.setBackgroundColor(Color.parseColor(opacity));
		    	
		    }
		 
		    @Override
		    public boolean willChangeBounds() {
		       return true;
		    }
		};
        
        // Cleared at the start, so a touch on the overlay during the closing animation does not
        // start a second close.
        isOpenMoreMenu = false;
        a.setDuration(500); 
        offerwallSubMainFl.startAnimation(a);
        
        
	}

	/**
	 * Wires up the more menu by looking up its children by the fixed ids 0 to 17. A wrong id
	 * causes a cast or null failure, which the catch logs, leaving the remaining children unwired.
	 */
	private LinearLayout makeMoreMenuView(){
		moreLl = new MoreMenuLayout(context,widthScale,heightScale,themeColor);

		try {

			//title
			TextView moreTv = (TextView)moreLl.findViewById(0);
			//back button
			ImageView backBtnIv = (ImageView)moreLl.findViewById(1);

			LinearLayout lockScreenRoot = (LinearLayout)moreLl.findViewById(2);
			//lock screen
			ImageView plusLockIv = (ImageView)moreLl.findViewById(3);

			TextView plusLockTv = (TextView)moreLl.findViewById(4);
			plusLockOnOffTitle = (TextView)moreLl.findViewById(5);
			ImageView moreIv = (ImageView)moreLl.findViewById(6);

			//customer support
			LinearLayout customerLl = (LinearLayout)moreLl.findViewById(7);
			ImageView customerIv = (ImageView)moreLl.findViewById(8);
			TextView customerTv = (TextView) moreLl.findViewById(9);

			//company
			LinearLayout companyLl = (LinearLayout)moreLl.findViewById(10);
			ImageView companyIv = (ImageView)moreLl.findViewById(11);
			TextView companyTv = (TextView) moreLl.findViewById(12);

			//privacy police
			LinearLayout privacyPoliceLl = (LinearLayout)moreLl.findViewById(13);
			ImageView privacyPoliceIv = (ImageView)moreLl.findViewById(14);
			TextView privacyPoliceTv = (TextView) moreLl.findViewById(15);

			//logo
			ImageView adPOPcornLogoIv = (ImageView)moreLl.findViewById(16);
			ImageView poweredByIgaWorksIv = (ImageView)moreLl.findViewById(17);

			//set visibility and click listeners
			if(integratedPlusLock) {
				lockScreenRoot.setVisibility(View.VISIBLE);
			} else {
				lockScreenRoot.setVisibility(View.GONE);
			}

			// Ad type 2 hides the help row; every other type shows it and opens the help picker on
			// tap.
			if(adType == 2){
				customerLl.setVisibility(View.GONE);
			}else{
				customerLl.setVisibility(View.VISIBLE);
				customerLl.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						showCSListDialog();
					}
				});
			}

			companyLl.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

					try {
						commonDialogDismiss();

						String title = apLanguage.notiTitle;
						String message = apLanguage.contactNotiMessage;
						String positiveBtnMsg = apLanguage.ok_button;
						String negativeBtnMsg = apLanguage.cancel;
						commonDialog = new APDialogManager.CommonDialog(context, commonDialogStyle, title, message, positiveBtnMsg,
								new View.OnClickListener() {
									@Override
									public void onClick(View view) {
										commonDialogDismiss();
										openEmailClient("help@support.example");
									}
								}
								, negativeBtnMsg
								, new View.OnClickListener() {
									@Override
									public void onClick(View view) {
										commonDialogDismiss();
									}
								},isLandscapeMode(context,false)
								,new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										commonDialogDismiss();
										showCSListDialog();
									}
								});
						commonDialog.setCancelable(false);
						commonDialog.show();
					} catch (Exception e){
						e.printStackTrace();
						openEmailClient("help@support.example");
					}

				}
			});


			privacyPoliceLl.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					String privatePolicyURL = "https://docs.example/privacy/PrivacyPolicy_EndUsers.html";
					openWebBrowser(privatePolicyURL);
				}
			});


			//text
			moreTv.setText(apLanguage.moreMenu);

			plusLockTv.setText(apLanguage.moreMenu_0);
			// The title reflects the cached activateLockScreen value at build time, not a fresh
			// query to the module.
			if(activateLockScreen) {
				plusLockOnOffTitle.setText(apLanguage.using);
				plusLockOnOffTitle.setTextColor(Color.parseColor("#4b79cd"));
			} else {
				plusLockOnOffTitle.setText(apLanguage.noUsing);
				plusLockOnOffTitle.setTextColor(Color.parseColor("#323232"));

			}
			customerTv.setText(apLanguage.moreMenu_1);
			companyTv.setText(apLanguage.moreMenu_2);
			privacyPoliceTv.setText(apLanguage.privacyPolicy);

			//set resource
			//back button image
			Bitmap backBtnImg = APResourceManager.getBitmapResource(context, "com/igaworks/adpopcorn/res/ic_back.png");
			if(backBtnImg != null)
				backBtnIv.setImageBitmap(backBtnImg);
			backBtnIv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {		//when pressing back button
					if(isOpenMoreMenu){		//if more menu is on, hide the menu
						closeSlideMenu();
					}
				}
			});

			//lock screen icon
			Bitmap plusLockImg = APResourceManager.getBitmapResource(context, "com/igaworks/adpopcorn/res/ic_more_01.png");
			if(plusLockImg != null)
				plusLockIv.setImageBitmap(plusLockImg);

			Bitmap moreImg = APResourceManager.getBitmapResource(context, "com/igaworks/adpopcorn/res/ic_more_05.png");
			if(moreImg != null)
				moreIv.setImageBitmap(moreImg);

			//customer center button
			Bitmap customerCenterImg = APResourceManager.getBitmapResource(context, "com/igaworks/adpopcorn/res/ic_more_02.png");
			if(customerCenterImg != null)
				customerIv.setImageBitmap(customerCenterImg);


			Bitmap companyInfoImg = APResourceManager.getBitmapResource(context, "com/igaworks/adpopcorn/res/ic_more_03.png");
			if(companyInfoImg != null)
				companyIv.setImageBitmap(companyInfoImg);

			Bitmap privacyPliceImg = APResourceManager.getBitmapResource(context, "com/igaworks/adpopcorn/res/ic_more_04.png");
			if(privacyPliceImg != null)
				privacyPoliceIv.setImageBitmap(privacyPliceImg);

			Bitmap adLogoImg = APResourceManager.getBitmapResource(context, "com/igaworks/adpopcorn/res/ic_bottom_logo.png");
			if(adLogoImg != null)
				adPOPcornLogoIv.setImageBitmap(adLogoImg);

			Bitmap poweredImg = APResourceManager.getBitmapResource(context, "com/igaworks/adpopcorn/res/ic_bottom_powered.png");
			if(poweredImg != null)
				poweredByIgaWorksIv.setImageBitmap(poweredImg);

		}
		catch (Exception e){
			e.printStackTrace();
		}

		return moreLl;

	}

	/**
	 * Footer for the content stack. Child 0 is the container that hideMoreLoadingView toggles and
	 * child 1 is its label. It starts hidden.
	 */
	private OfferwallFooterLayout makeMoreLoadingView(){
		OfferwallFooterLayout offerwallFooterLayout = new OfferwallFooterLayout(context,widthScale,heightScale);

		moreLoadingLl = (LinearLayout)offerwallFooterLayout.findViewById(0);
		TextView loadingTv = (TextView) offerwallFooterLayout.findViewById(1);

		moreLoadingLl.setVisibility(View.GONE);
		loadingTv.setText(apLanguage.more_event); //더보기 생성

		return offerwallFooterLayout;
	}

	/**
	 * true hides the paging footer with GONE, and false shows it.
	 */
	private void hideMoreLoadingView(boolean hide){
		if(hide){
			moreLoadingLl.setVisibility(View.GONE);
		} else {
			moreLoadingLl.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Top bar with the more button, the lock-screen switch and the close button, found by ids 0, 1
	 * and 2. The module's current state is queried and passed in when the bar is built.
	 */
	private RelativeLayout makeNewTopBarLayout(){		//top bar : more button, on/ff menu, close button
		OfferwallTopBarLayout offerwallTopBarLayout = new OfferwallTopBarLayout(context,widthScale,heightScale,integratedPlusLock,isActivateLockScreen(),themeColor,adType);

		ImageView moreBtnIv = (ImageView) offerwallTopBarLayout.findViewById(0);
		onOffImageButton = (ImageView) offerwallTopBarLayout.findViewById(1);
		ImageView closeBtnIv = (ImageView) offerwallTopBarLayout.findViewById(2);

		moreBtnIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		moreBtnIv.setVisibility(View.GONE);

		// The switch gets a click handler only when the module is present.
		if(integratedPlusLock){
			onOffImageButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					toggleLockScreenMenu();
				}
			});
		}

		closeBtnIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {			//when pressing close button
				finishActivity();
			}
		});

		// INVISIBLE keeps the close button's space, so the bar layout does not shift when it is
		// hidden.
		if(hideCloseBtn)//close버튼 숨김
			closeBtnIv.setVisibility(View.INVISIBLE);

		return offerwallTopBarLayout;
	}

	/**
	 * Builds the tab bar, looks up its children by ids 0 to 6, sets the first labels, and wires
	 * each tab to changeActiveTab plus a lazy load. Promotion and premium load until their loaded
	 * flag is set; history reloads on every tap.
	 */
	private LinearLayout makeTabView(){			//tab button
		offerwallTabLayout = new OfferwallTabLayout(context,widthScale,heightScale,isLandscapeMode(context,false),themeColor);

		offerwallTabTv = (TextView)offerwallTabLayout.findViewById(0);
		promotingTabLl = (LinearLayout)offerwallTabLayout.findViewById(1);
		promotingTabTv = (TextView) offerwallTabLayout.findViewById(2);
		promotingNewBadgeIv = (ImageView)offerwallTabLayout.findViewById(3);
		historyTabTv = (TextView)offerwallTabLayout.findViewById(4);
		premiumTabTv = (TextView)offerwallTabLayout.findViewById(5);
		premiumTabDividerIv = (ImageView)offerwallTabLayout.findViewById(6);


		// Runs before any load, so the offer tab first reads "(0)", computed from the still empty
		// general list.
		showTotalEventCount();

		offerwallTabTv.setOnClickListener(new View.OnClickListener() { //OFFERWALL 탭 클릭시

			@Override
			public void onClick(View v) {
				changeActiveTab(0);
			}
		});

		promotingTabLl.setOnClickListener(new View.OnClickListener() {	//프로모션 탭 클릭시
			@Override
			public void onClick(View v) {
				changeActiveTab(2);

				if(!invalidUser && !socialLoadingComplete)
					getSocialCampaignList();
			}
		});

		showTotalSocialCount(true);	//프로모션탭에 new 있는지 체크
		showTotalParticipateCount(true);


		historyTabTv.setOnClickListener(new View.OnClickListener() {			//히스토리 탭 클릭시

			@Override
			public void onClick(View v) {
				changeActiveTab(3);

				if(!invalidUser){
					// With the lock-screen module, the lock reward history is fetched first and
					// then chains into the campaign history; without it only the campaign history
					// is requested.
					if(integratedPlusLock)
						getPlusLockHistory();
					else
						getCampaignCompleteHistory();
				}
			}
		});


		showPremiumEventCount(true);

		premiumTabTv.setOnClickListener(new View.OnClickListener() {			//프리미엄 탭 클릭시

			@Override
			public void onClick(View v) {
				changeActiveTab(1);

				if(!invalidUser && !premiumLoadingComplete)
					getPremiumCampaignList();
			}
		});

		// Starts on the offer tab, which also sets isOfferwallTab and the pane visibility.
		changeActiveTab(0);

		return offerwallTabLayout;

	}


	/**
	 * @param	typeNum		0: offerwall, 1: premium, 2: social, 3: history
	 * Change active tab
	 */
	private void changeActiveTab(int typeNum){

		// Each branch restyles all four tabs: the chosen one gets the selected text color, a white
		// background and fake bold, the others white text and themed backgrounds. isOfferwallTab
		// ends true only for tabs 0 and 2, and that flag gates both the resume reload and the test
		// label.
		if(typeNum == 0){			//when offerwall tab is activated

			offerwallTabTv.setTextColor(Color.parseColor(tabSelectedColor));
			offerwallTabTv.setBackgroundDrawable(selOfferwallTabBg);
			offerwallTabTv.setPaintFlags(offerwallTabTv.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);

			premiumTabTv.setTextColor(Color.WHITE);
			// The literals 1 and 2 compared with lastTab are PREMIUM_TAB and PROMOTING_TAB. The
			// tab in lastTab takes the shape rounded on the right, the others the square layered
			// one.
			if(lastTab == 1) premiumTabTv.setBackgroundDrawable(unselHistoryTabBg);
			else premiumTabTv.setBackgroundDrawable(unSelPremiumTabBg);
			premiumTabTv.setPaintFlags(premiumTabTv.getPaintFlags() & (~Paint.FAKE_BOLD_TEXT_FLAG));

			promotingTabTv.setTextColor(Color.WHITE);
			if(lastTab == 2) promotingTabLl.setBackgroundDrawable(unselHistoryTabBg);
			else promotingTabLl.setBackgroundDrawable(unSelSocialTabBg);
			promotingTabTv.setPaintFlags(promotingTabTv.getPaintFlags() & (~Paint.FAKE_BOLD_TEXT_FLAG));

			historyTabTv.setTextColor(Color.WHITE);
			historyTabTv.setBackgroundDrawable(unselHistoryTabBg);
			historyTabTv.setPaintFlags(historyTabTv.getPaintFlags() & (~Paint.FAKE_BOLD_TEXT_FLAG));

			isOfferwallTab = true;
			offerwallRootLl.setVisibility(View.VISIBLE);
			socialRootLl.setVisibility(View.INVISIBLE);
			historyRootLl.setVisibility(View.INVISIBLE);
			premiumRootLl.setVisibility(View.INVISIBLE);

			showTestBadge(true);

			igawAdpopcornSDKInstance.adbrix_custom("", "");

		}else if (typeNum == 1){			//when premium tab is activated
			offerwallTabTv.setTextColor(Color.WHITE);
			offerwallTabTv.setBackgroundDrawable(unselOfferwallTabBg);
			offerwallTabTv.setPaintFlags(offerwallTabTv.getPaintFlags() & (~Paint.FAKE_BOLD_TEXT_FLAG));

			premiumTabTv.setTextColor(Color.parseColor(tabSelectedColor));
			if(lastTab == 1) premiumTabTv.setBackgroundDrawable(selHistoryTabBg);
			else premiumTabTv.setBackgroundDrawable(selSocialTabBg);
			premiumTabTv.setPaintFlags(premiumTabTv.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);


			promotingTabTv.setTextColor(Color.WHITE);
			if(lastTab == 2) promotingTabLl.setBackgroundDrawable(unselHistoryTabBg);
			else promotingTabLl.setBackgroundDrawable(unSelSocialTabBg);
			promotingTabTv.setPaintFlags(promotingTabTv.getPaintFlags() & (~Paint.FAKE_BOLD_TEXT_FLAG));

			historyTabTv.setTextColor(Color.WHITE);
			historyTabTv.setBackgroundDrawable(unselHistoryTabBg);
			historyTabTv.setPaintFlags(historyTabTv.getPaintFlags() & (~Paint.FAKE_BOLD_TEXT_FLAG));

			isOfferwallTab = false;
			offerwallRootLl.setVisibility(View.INVISIBLE);
			socialRootLl.setVisibility(View.INVISIBLE);
			historyRootLl.setVisibility(View.INVISIBLE);
			premiumRootLl.setVisibility(View.VISIBLE);

			showTestBadge(true);

			igawAdpopcornSDKInstance.adbrix_custom("", "");

		}else if (typeNum == 2){			//when social tab is activated
			offerwallTabTv.setTextColor(Color.WHITE);
			offerwallTabTv.setBackgroundDrawable(unselOfferwallTabBg);
			offerwallTabTv.setPaintFlags(offerwallTabTv.getPaintFlags() & (~Paint.FAKE_BOLD_TEXT_FLAG));

			premiumTabTv.setTextColor(Color.WHITE);
			if(lastTab == 1) premiumTabTv.setBackgroundDrawable(unselHistoryTabBg);
			else premiumTabTv.setBackgroundDrawable(unSelPremiumTabBg);
			premiumTabTv.setPaintFlags(premiumTabTv.getPaintFlags() & (~Paint.FAKE_BOLD_TEXT_FLAG));

			promotingTabTv.setTextColor(Color.parseColor(tabSelectedColor));
			if(lastTab == 2) promotingTabLl.setBackgroundDrawable(selHistoryTabBg);
			else promotingTabLl.setBackgroundDrawable(selSocialTabBg);
			promotingTabTv.setPaintFlags(promotingTabTv.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);


			historyTabTv.setTextColor(Color.WHITE);
			historyTabTv.setBackgroundDrawable(unselHistoryTabBg);
			historyTabTv.setPaintFlags(historyTabTv.getPaintFlags() & (~Paint.FAKE_BOLD_TEXT_FLAG));

			isOfferwallTab = true;
			offerwallRootLl.setVisibility(View.INVISIBLE);
			socialRootLl.setVisibility(View.VISIBLE);
			historyRootLl.setVisibility(View.INVISIBLE);
			premiumRootLl.setVisibility(View.INVISIBLE);

			// Opening the promotion tab hides its new badge; nothing in this layout shows it again
			// until the tab bar is rebuilt.
			if(promotingNewBadgeIv != null) {
				promotingNewBadgeIv.setVisibility(View.GONE);
			}

			showTestBadge(true);

			igawAdpopcornSDKInstance.adbrix_custom("", "");

		}else if (typeNum == 3){				//when point history is activated
			offerwallTabTv.setTextColor(Color.WHITE);
			offerwallTabTv.setBackgroundDrawable(unselOfferwallTabBg);
			offerwallTabTv.setPaintFlags(offerwallTabTv.getPaintFlags() & (~Paint.FAKE_BOLD_TEXT_FLAG));

			premiumTabTv.setTextColor(Color.WHITE);
			if(lastTab == 1) premiumTabTv.setBackgroundDrawable(unselHistoryTabBg);
			else premiumTabTv.setBackgroundDrawable(unSelPremiumTabBg);
			premiumTabTv.setPaintFlags(premiumTabTv.getPaintFlags() & (~Paint.FAKE_BOLD_TEXT_FLAG));

			promotingTabTv.setTextColor(Color.WHITE);
			if(lastTab == 2) promotingTabLl.setBackgroundDrawable(unselHistoryTabBg);
			else promotingTabLl.setBackgroundDrawable(unSelSocialTabBg);
			promotingTabTv.setPaintFlags(promotingTabTv.getPaintFlags() & (~Paint.FAKE_BOLD_TEXT_FLAG));

			historyTabTv.setTextColor(Color.parseColor(tabSelectedColor));
			historyTabTv.setBackgroundDrawable(selHistoryTabBg);
			historyTabTv.setPaintFlags(historyTabTv.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);

			isOfferwallTab = false;
			offerwallRootLl.setVisibility(View.INVISIBLE);
			socialRootLl.setVisibility(View.INVISIBLE);
			historyRootLl.setVisibility(View.VISIBLE);
			premiumRootLl.setVisibility(View.INVISIBLE);

			// The test label is always hidden on the history tab.
			showTestBadge(false);

			igawAdpopcornSDKInstance.adbrix_custom("", "");

		}

	}

	/**
	 * Show total event count!
	 */
	private void showTotalEventCount(){
		// The label shows the general list size plus one when a banner campaign exists. For
		// example, 7 rows with a special offer read "(8)", and 7 rows without one read "(7)". An
		// empty list reads "(0)".
		try {
			if(generalCampaignList != null && generalCampaignList.size() > 0) {

				if(specialCampaign != null) {

					offerwallTabTv.setText(apLanguage.offer + "(" + (generalCampaignList.size() + 1) + ")");
				}
				else {
					offerwallTabTv.setText(apLanguage.offer + "(" + generalCampaignList.size() + ")");
				}

			}
			//no data
			else {
				offerwallTabTv.setText(apLanguage.offer + "(0)");
			}
		}
		catch (Exception e) {		//may throw NullPointerException
		}
	}

	/**
	 * Show total social offer count, or the new badge on init
	 */
	private void showTotalSocialCount(boolean init){
		// With init true, the label is plain and the new badge follows the ad spot's new-ad flag.
		// Otherwise the label carries the social list size, for example "(3)", or "(0)" when the
		// list is empty.
		if(init){
			if(igawAdSpotInstance.hasNewPromotingAd()){
				promotingTabTv.setText(apLanguage.social_offer);
				promotingNewBadgeIv.setVisibility(View.VISIBLE);
			}else{
				promotingTabTv.setText(apLanguage.social_offer);
				promotingNewBadgeIv.setVisibility(View.GONE);


			}


		}else{

			if(socialCampaignList != null && socialCampaignList.size() > 0) {
				promotingTabTv.setText(apLanguage.social_offer + "(" + socialCampaignList.size() +")");
			}
			//no data
			else {
				promotingTabTv.setText(apLanguage.social_offer + "(0)");
			}
		}

	}

	/**
	 * History label: plain on init, otherwise the row count, for example "(5)". setHistoryList
	 * calls it after each row it adds.
	 */
	private void showTotalParticipateCount(boolean init) {

		if (init) {
			historyTabTv.setText(apLanguage.history_tab);
		} else {
			if (historyListArray != null && historyListArray.size() > 0) {
				historyTabTv.setText(apLanguage.history_tab + "("
						+ historyListArray.size() + ")");
			} else {
				historyTabTv.setText(apLanguage.history_tab + "(0)");
			}
		}
	}

	/**
	 * Premium label: plain on init, otherwise the premium list size, or "(0)" when the list is
	 * empty.
	 */
	private void showPremiumEventCount(boolean init) {

		if (init) {
			premiumTabTv.setText(apLanguage.premium_tab);
		} else {
			if (premiumCampaignList != null && premiumCampaignList.size() > 0) {
				premiumTabTv.setText(apLanguage.premium_tab + "("
						+ premiumCampaignList.size() + ")");
			} else {
				premiumTabTv.setText(apLanguage.premium_tab + "(0)");
			}
		}
	}

	/**
	 * Reads the ad spot list again and rebuilds the offer rows and labels; an empty list shows the
	 * no-campaign dialog instead. It runs for each rendered page and again after a participation
	 * step changes a campaign's state.
	 */
	private void updateRewardedOfferwallCampaignListView(boolean showAbusePopup) {

		try {

			dismissProgressDialog();

			totalCampaignList = igawAdSpotInstance.getOfferwallCampaignList();

			if (totalCampaignList == null
					|| (totalCampaignList != null && totalCampaignList.size() == 0)) {
				showNoCampaignDialog(showAbusePopup);
			} else {
				
				// A failed signature check resets the stored signature through
				// IgawSignatureManager, and the rows are still drawn.
				boolean sigResult = igawAdpopcornSDKInstance.getSigResult();

				APLogger.Logging(context, ApOfferWallLayout.class.getSimpleName(), "params.getSigResult() : " + sigResult, APLogger.LOG_D);

				if (sigResult == false) {
					// 값 무결성 실패
					IgawSignatureManager.resetSgn(context);
				}

				divideCampaignList();

				// The banner follows divideCampaignList: the landscape header row or the portrait
				// frame is shown when specialCampaign is set and hidden otherwise.
				if (specialCampaign != null) {
					if (isLandscapeMode(context, false))
						landscapeSpecialViewParentLayout.setVisibility(View.VISIBLE);
					else
						specialViewLayout.setVisibility(View.VISIBLE);
				}
				else {
					if (isLandscapeMode(context, false))
						landscapeSpecialViewParentLayout.setVisibility(View.GONE);
					else
						specialViewLayout.setVisibility(View.GONE);
					
				}

				if (isLandscapeMode(context, false)) {
					// The adapter is attached only while the first page is drawn. Later pages
					// refill the same backing list and just notify the adapter.
					if (page_idx == 1) {
						landscapeCampaignListView
								.setAdapter(apCampaignAdapter);
					}

					if (apCampaignAdapter != null) {
						apCampaignAdapter.notifyDataSetChanged();
					}
				} else {
					if (page_idx == 1) {
						campaignListView.setAdapter(apCampaignAdapter);
					}

					if (apCampaignAdapter != null) {
						apCampaignAdapter.notifyDataSetChanged();
					}
				}

				showTotalEventCount();

				// Both tab labels return to their initial text, with the promotion new badge
				// following the ad spot flag.
				showTotalSocialCount(true);

				showPremiumEventCount(true);
			}

		} catch (Exception e) {

			e.printStackTrace();

			dismissProgressDialog();
		}

	}

	/**
	 * Splits totalCampaignList into generalCampaignList (open campaigns, then completed ones at
	 * the end), allSpecialCampaignList and specialCampaign, dropping repeated keys through the key
	 * cache. It also fills the landscape header pair, adds banner images on page 1 and restarts
	 * the rotation.
	 */
	private void divideCampaignList() {

		if (specialCampaign != null)
			specialCampaign = null;

		if (allSpecialCampaignList != null)
			allSpecialCampaignList.clear();

		if (generalCampaignList.size() != 0)
			generalCampaignList.clear();

		if (completeCampaignList.size() != 0)
			completeCampaignList.clear();

		// The cache is cleared on every call, so repeated keys are dropped only within one pass
		// over the current list.
		if (mCampaignKeyCache != null) {
			mCampaignKeyCache.clear();
		}

		specialCampaignIndex = 0;

		for (int i = 0; i < totalCampaignList.size(); i++) {

			APOfferwallCampaignModel data = totalCampaignList.get(i);

			// A campaign counts as complete when the local completeFlag preference holds true for
			// its key or the server model says it is complete.
			SharedPreferences completePref = context.getSharedPreferences(
					"completeFlag", 0);

			boolean participateComplete = completePref.getBoolean(
					data.getCampaignKey(), false);

			if (!participateComplete) {
				participateComplete = data.getIsComplete();
			}

			// Completed campaigns are held back and appended after all the open ones, so they
			// always sink to the bottom of the list.
			if (participateComplete) {
				if (checkPossibleToAddList(data.getCampaignKey())) {
					completeCampaignList.add(data);
				}

			} else {

				// The first special offer becomes specialCampaign and is inserted at index 0; each
				// later one goes to index size-1. With new keys, specials A, B, C arriving after a
				// plain row P give [A, B, C, P].
				if (data.getIsSpecialOffer()) {

					allSpecialCampaignList.add(data);

					if (allSpecialCampaignList != null
							&& allSpecialCampaignList.size() > 1) {
						if (checkPossibleToAddList(data.getCampaignKey())) {
							if (allSpecialCampaignList != null
									&& allSpecialCampaignList.size() > 0) {
								generalCampaignList.add(
										allSpecialCampaignList.size() - 1, data);
							} else {
								generalCampaignList.add(0, data);
							}
						}
					} else {
						specialCampaign = data;
						if (checkPossibleToAddList(data.getCampaignKey())) {
							generalCampaignList.add(0, data);
						}
					}

				} else {
					if (checkPossibleToAddList(data.getCampaignKey())) {
						generalCampaignList.add(data);
					}
				}
			}
		}

		if (completeCampaignList != null && completeCampaignList.size() > 0) {
			generalCampaignList.addAll(completeCampaignList);
		}

		// Landscape moves the first two general rows into the header pair and removes them from
		// the list, so the grid starts with the third row. This happens only when a special offer
		// exists.
		if (isLandscapeMode(context, false)) {
			if (landscapeSpecialCampaignList != null) {
				landscapeSpecialCampaignList.clear();
			}

			if (specialCampaign != null) {
				if (generalCampaignList != null
						&& generalCampaignList.size() > 0) {
					landscapeSpecialCampaignList.add(generalCampaignList.get(0));
					generalCampaignList.remove(0);
				}

				if (generalCampaignList != null
						&& generalCampaignList.size() > 0) {
					landscapeSpecialCampaignList.add(generalCampaignList.get(0));
					generalCampaignList.remove(0);
				}

				specialViewParentLayout
						.updateLandscapeSpecialCampaignData(landscapeSpecialCampaignList);
			}
		}

		// On the first page each special offer gets an ImageView in the flipper, in list order,
		// and its banner image is downloaded into it.
		if (allSpecialCampaignList != null && page_idx == 1) {
			for (int i = 0; i < allSpecialCampaignList.size(); i++) {
				ImageView specialIv = new ImageView(context);
				FrameLayout.LayoutParams specialIvParams = new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.MATCH_PARENT,
						FrameLayout.LayoutParams.MATCH_PARENT);

				specialIv.setScaleType(ImageView.ScaleType.FIT_XY);
				specialIv.setLayoutParams(specialIvParams);
				specialViewFlipper.addView(specialIv);

				APDownloader.download(
						allSpecialCampaignList.get(i).getSpecialOfferImgURL(),
						specialIv, 0, 0);
			}
		}

		try {
			if (allSpecialCampaignList != null
					&& allSpecialCampaignList.size() > 1) {
				// The rotation runnable is created only once for the life of this layout. Each
				// rebuild removes any pending post before posting again, so one loop runs.
				if (specialCampaignRunnable == null) {
					specialCampaignRunnable = new Runnable() {
						@Override
						public void run() {
							changeSpecialCampaign();
						}
					};

					specialCampaignHandler = new Handler(Looper.getMainLooper());
				}
				specialCampaignHandler.removeCallbacks(specialCampaignRunnable);
				specialCampaignHandler.postDelayed(specialCampaignRunnable,
						5 * 1000);
			}
		} catch (Exception e) {}
	}

	/**
	 * One rotation step on the main looper: advance and wrap the index, put the new special into
	 * the landscape header's first slot, flip to the next image and schedule itself again in 5
	 * seconds. With fewer than two specials it stops rescheduling. Example: with 3 specials, index
	 * 2 becomes 3, which wraps to 0.
	 */
	private void changeSpecialCampaign() {
		try {
			specialCampaignIndex++;
			if (allSpecialCampaignList != null
					&& allSpecialCampaignList.size() > 1) {

				if (specialCampaignIndex >= allSpecialCampaignList.size()) {
					specialCampaignIndex = 0;
				}

				specialCampaign = allSpecialCampaignList
						.get(specialCampaignIndex);

				if (specialCampaign != null) {
					if (isLandscapeMode(context, false)) {
						if (landscapeSpecialCampaignList != null) {
							// Removing index 0 and inserting at 0 replaces the first header entry
							// and keeps the second in place.
							landscapeSpecialCampaignList.remove(0);
							landscapeSpecialCampaignList.add(0, specialCampaign);
						}
					}

					specialViewFlipper.showNext();

					specialCampaignHandler.postDelayed(specialCampaignRunnable,
							5 * 1000);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns true and records the key the first time it is seen in the current pass, and false
	 * after that; the key is stored as its own value. When the cache is null, which happens after
	 * destroy, every key passes.
	 */
	private boolean checkPossibleToAddList(String key) {
		if (mCampaignKeyCache != null && mCampaignKeyCache.containsKey(key)) {
			return false;
		} else {
			if (mCampaignKeyCache != null) {
				mCampaignKeyCache.put(key, key);
			}
		}
		return true;
	}

	/**
	 * Builds the banner header and returns it, or a zero-height empty view if anything throws. It
	 * first drops any older header, then keeps the flipper, its frame and, in landscape, the
	 * header row in fields for divideCampaignList and the rotation.
	 */
	private View makeSpecialCampaginLayout() {

		try {

			if (isLandscapeMode(context, false)) {
				if (landscapeSpecialViewParentLayout != null) {
					landscapeSpecialViewParentLayout.removeAllViews();
					campaignListView
							.removeHeaderView(landscapeSpecialViewParentLayout);
					landscapeSpecialViewParentLayout = null;
				}
			} else {
				if (specialViewLayout != null) {
					specialViewLayout.removeAllViews();
					campaignListView.removeHeaderView(specialViewLayout);
					specialViewLayout = null;
				}
			}

			specialViewParentLayout = new SpecialViewLayout(context, width,
					widthScale, heightScale, isLandscapeMode(context, false),
					apLanguage, new OnClickListener() {

						@Override
						public void onClick(View v) {

							// Banner taps carry the tapped slot as a tag: 0 is the rotating
							// special offer, and n is entry n-1 of landscapeSpecialCampaignList.
							// The tap then starts participation the same way a list row does.
							try {
								int tagPosition = (Integer) v.getTag();
								if (APConfigHelper.getNetworkState(context)) {
									snsInfoCheck = false;

									if (tagPosition == 0) {
										selectedCampaign = specialCampaign;
									} else {
										selectedCampaign = landscapeSpecialCampaignList
												.get(tagPosition - 1);
									}

									getDialogConstructorInfo(selectedCampaign
											.getDialogConstructor());
									badgeType = selectedCampaign
											.getCampaignTypeCode();

									// Badge type 9 first checks the store package constant; every
									// other type asks the server for participation info with the
									// campaign's auth.
									if (badgeType == 9) {
										showProgressDialog(
												apLanguage.loading, false);
										checkAppInstallAndCallback(
												"com.skt.skaf.A000Z00040", false);
									} else {
										auth = selectedCampaign.getAuth();
										campaignKey = selectedCampaign
												.getCampaignKey();

										showProgressDialog(
												apLanguage.loading, false);
										checkParticipateInfo(auth,
												selectedCampaign.getClickURL());
									}

									igawAdpopcornSDKInstance.adbrix_custom("",
											campaignKey);
								} else {
									showCommonDialog(
											apLanguage.error_network_connection,
											apLanguage.error_alert_close_btn,
											false);

								}
							} catch (Exception e) {
							}
						}
					});

			if (isLandscapeMode(context, false)) {
				landscapeSpecialViewParentLayout = (LinearLayout) specialViewParentLayout
						.findViewById(0);

				specialViewLayout = (FrameLayout) specialViewParentLayout
						.findViewById(1);
				specialViewFlipper = (ViewFlipper) specialViewParentLayout
						.findViewById(2);
			} else {
				specialViewLayout = (FrameLayout) specialViewParentLayout
						.findViewById(0);
				specialViewFlipper = (ViewFlipper) specialViewParentLayout
						.findViewById(1);
			}

			// The new image slides in from one width to the right and the old one slides out one
			// width to the left, each over one second; fillAfter keeps the incoming image in place
			// at the end.
			TranslateAnimation inAnimation = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 1.0f,
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f);

			inAnimation.setFillAfter(true);
			inAnimation.setDuration(1000);

			TranslateAnimation outAnimation = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, -1.0f,
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f);

			outAnimation.setFillAfter(false);
			outAnimation.setDuration(1000);

			specialViewFlipper.setInAnimation(inAnimation);
			specialViewFlipper.setOutAnimation(outAnimation);

		} catch (Exception e) {
			e.printStackTrace();
			View emptyView = new View(context);

			emptyView.setLayoutParams(new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT, 0));

			return emptyView;
		}
		return specialViewParentLayout;

	}

	/**
	 * Creates the social adapter and the row click listener for the setup orientation. It runs on
	 * the first non-empty social reply, and later replies only swap the adapter's list.
	 */
	private void makeSocialView() {
		if (isLandscapeMode(context, false)) {
			apSocialCampaignAdapter = new APSocialCampaignAdapter(context,
					width, socialCampaignList, apLanguage, true);

			landscapeSocialCampaignListView.setAdapter(apSocialCampaignAdapter);

			landscapeSocialCampaignListView
					.setOnItemClickListener(socialItemClickListener);
		} else {
			apSocialCampaignAdapter = new APSocialCampaignAdapter(context,
					width, socialCampaignList, apLanguage, false);

			socialCampaignListView.setAdapter(apSocialCampaignAdapter);
			socialCampaignListView.setDivider(null);
			socialCampaignListView.setOnItemClickListener(socialItemClickListener);
		}
	}

	/**
	 * Adds a new header to the history list, then creates and attaches the adapter if none exists
	 * yet. isCouponEnable picks the text of the header used when the lock-screen module is absent.
	 */
	private void makeHistoryView(boolean isCouponEnable) {

		if (isLandscapeMode(context, false)) {
			landscapeHistoryListView
			.addHeaderView(makeHistoryHeaderView(isCouponEnable));
		} else {
			historyListView.addHeaderView(makeHistoryHeaderView(isCouponEnable));
		}

		if (isLandscapeMode(context, false)) {
			if (mHistoryAdapter == null) {
				mHistoryAdapter = new APHistoryAdapter(context,
						historyListArray, apLanguage, true);
				landscapeHistoryListView.setAdapter(mHistoryAdapter);
			}
			mHistoryAdapter.notifyDataSetChanged();
		} else {
			if (mHistoryAdapter == null) {
				mHistoryAdapter = new APHistoryAdapter(context,
						historyListArray, apLanguage, false);
				historyListView.setAdapter(mHistoryAdapter);
			}
			mHistoryAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Builds the history header and looks up its children by fixed ids whose meaning depends on
	 * integratedPlusLock. With the module, ids 0 to 9 form the lock reward box; without it, 0 is
	 * an info text and 1 a themed border. The reward views are kept so updatePlusLockHistory can
	 * refresh them.
	 */
	private HistoryHeaderLayout makeHistoryHeaderView(boolean isCouponEnable) {
		try {

			historyHeaderLayout = new HistoryHeaderLayout(context, width,
					widthScale, heightScale, integratedPlusLock, hasGauge);

			if (integratedPlusLock) {
				TextView lockHistoryTitle = (TextView) historyHeaderLayout
						.findViewById(0);
				TextView lockHistorySubTitle = (TextView) historyHeaderLayout
						.findViewById(1);
				LinearLayout rewardBoxLayout = (LinearLayout) historyHeaderLayout
						.findViewById(2);
				ImageView plusLockLogo = (ImageView) historyHeaderLayout
						.findViewById(3);
				rewardAmountTv = (TextView) historyHeaderLayout
						.findViewById(4);
				rewardUnitTv = (TextView) historyHeaderLayout.findViewById(5);
				rewardProgressBar = (ProgressBar) historyHeaderLayout
						.findViewById(6);
				rewardProgressTv = (TextView) historyHeaderLayout
						.findViewById(7);
				TextView offerwallHistoryTitleBar = (TextView) historyHeaderLayout
						.findViewById(9);

				lockHistoryTitle.setText(apLanguage.lockHistoryTitle);
				rewardAmountTv.setText(plusLockPoint + "");
				offerwallHistoryTitleBar
						.setText(apLanguage.offerwallHistoryTitle);
				rewardUnitTv.setText(plusLockUnit + "");

				if (hasGauge)
					lockHistorySubTitle.setText(apLanguage.lockHistoryNoti);
				else
					lockHistorySubTitle.setText("");

				Bitmap plusLockLogoBitmap = null;
				if (hasGauge)
					plusLockLogoBitmap = APResourceManager
							.getBitmapResource(
									context,
									"com/igaworks/adpopcorn/pluslock/res/img_pluslock_reward_gauge.png");
				else
					plusLockLogoBitmap = APResourceManager.getBitmapResource(
							context,
							"com/igaworks/adpopcorn/pluslock/res/img_pluslock_reward.png");

				if (plusLockLogoBitmap != null) {
					plusLockLogo.setImageBitmap(plusLockLogoBitmap);
				}

				Bitmap rewardBg = null;
				rewardBg = APResourceManager
						.getBitmapResource(
								context,
								"com/igaworks/adpopcorn/pluslock/res/lock_reward_bg.png");

				if (rewardBg != null) {
					// The reward box background tiles the bitmap in both directions through a
					// BitmapShader on a ShapeDrawable.
					ShapeDrawable sd = new ShapeDrawable();
					BitmapShader bitmapShader = new BitmapShader(rewardBg,
							Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
					sd.getPaint().setShader(bitmapShader);
					rewardBoxLayout.setBackgroundDrawable(sd);
				}

				APResourceManager.setCustomProgressBar(rewardProgressBar,
						context, widthScale, heightScale);
				rewardProgressBar.setProgress(plusLockGauge);
			} else {

				TextView rewardInfoTv = (TextView) historyHeaderLayout
						.findViewById(0);
				ImageView border1 = (ImageView) historyHeaderLayout
						.findViewById(1);

				border1.setBackgroundColor(Color.parseColor(themeColor));

				if (isCouponEnable) {
					rewardInfoTv.setText(apLanguage.coupon_info);
					rewardInfoTv.setBackgroundColor(Color.WHITE);
				} else {
					rewardInfoTv.setText(apLanguage.participation_info_message);
					rewardInfoTv.setBackgroundColor(Color.YELLOW);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return historyHeaderLayout;
	}

	/**
	 * Creates the premium adapter with premiumRedirectListener for the row buttons. The first
	 * non-empty premium reply calls it, and later replies swap the list with setList.
	 */
	private void makePremiumView() {

		if (isLandscapeMode(context, false)) {
			apPremiumCampaignAdapter = new APPremiumCampaignAdapter(context,
					width, premiumCampaignList, apLanguage, true,
					premiumRedirectListener);

			landscapePremiumCampaignListView
					.setAdapter(apPremiumCampaignAdapter);
		} else {
			apPremiumCampaignAdapter = new APPremiumCampaignAdapter(context,
					width, premiumCampaignList, apLanguage, false,
					premiumRedirectListener);
			premiumCampaignListView.setAdapter(apPremiumCampaignAdapter);
			premiumCampaignListView.setDivider(null);
		}
	}
	
	/**
	 * Copies the cached lock reward values into the header views that exist. An empty point shows
	 * "0", and the gauge also appears as a percentage, so a gauge of 40 reads "40%".
	 */
	private void updatePlusLockHistory()
	{
		if(this.rewardAmountTv != null)
			if(this.plusLockPoint != null &&  this.plusLockPoint.length() != 0)
				this.rewardAmountTv.setText(this.plusLockPoint+"");
			else
				this.rewardAmountTv.setText("0");
		
		
		if(this.rewardUnitTv != null)
			this.rewardUnitTv.setText(""+this.plusLockUnit);
		
		if(this.rewardProgressTv != null)
			this.rewardProgressTv.setText(this.plusLockGauge+"%");
		
		
		if(this.rewardProgressBar != null)
			this.rewardProgressBar.setProgress(this.plusLockGauge);
		
	}
	
	///////SDK 메시지 박스
	private void showCommonDialog(String msg, String btnText, final boolean
			forceFinish) {
		// Single-button notice. It clears any progress and common dialog first, and closes the
		// screen when dismissed if forceFinish is true.
		try {
			dismissProgressDialog();
			commonDialogDismiss();
			
			String title = apLanguage.notice;
			commonDialog = new APDialogManager.CommonDialog(context, commonDialogStyle, true,
					title, msg, btnText, new android.view.View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							commonDialogDismiss();
							
							if(forceFinish)
							{
								finishActivity();
							}
						}
					}, isLandscapeMode(context, false), null);
			
			commonDialog.setCancelable(false);
			commonDialog.show();
		} catch (Exception e) {
		}
	}
	
	
	
	/**
	 * No-campaign dialog with a button that opens a help page and a close button that also
	 * finishes the screen. A true flag swaps in the abusing message, followed by the same help
	 * hint.
	 */
	private void showNoCampaignDialog(boolean isImpactedDuplProtectedPolicy)
	{
		try{
			dismissProgressDialog();
			commonDialogDismiss();
			
			String title = apLanguage.notice;
			String msg = apLanguage.error_cannotJoinInfo +"\n"+ apLanguage.goToFAQ;
			String positiveBtnText = apLanguage.move;
			String negativeBtnText = apLanguage.error_alert_close_btn;
			
			if(isImpactedDuplProtectedPolicy)
				msg = apLanguage.abusingMessage+"\n"+apLanguage.goToFAQ;
			
			commonDialog = new APDialogManager.CommonDialog(context, commonDialogStyle, title,
					msg, positiveBtnText, new android.view.View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							commonDialogDismiss();
							String faqURL = "https://contents.example/FAQ.html";
							
							openWebBrowser(faqURL);
							
						}
					}, negativeBtnText, new android.view.View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							commonDialogDismiss();
							finishActivity();
						}
					}, isLandscapeMode(context, false), null);
			
			commonDialog.setCancelable(false);
			commonDialog.show();
			
		}catch(Exception e)
		{
		}
	}
	
	/**
	 * Dismisses and clears the field only when the dialog is showing; a dialog that was built but
	 * is not showing stays referenced until the next assignment replaces it.
	 */
	private void commonDialogDismiss()
	{
		// 공통 Alert 창 형식
		if (commonDialog != null && commonDialog.isShowing()) {
			
			commonDialog.dismiss();
			commonDialog = null;
		}
	}
	
	//플러스락 이력 재요청시 에러 메시지
	private void ShowHistoryRetryPopup(){
		// Retry runs the same history path as the history tab, then dismisses this dialog. Cancel
		// only dismisses it.
		try{
			commonDialogDismiss();
			String title = apLanguage.notice;
			String msg = apLanguage.fail_to_get_participation_history;
			String positiveBtnMsg = apLanguage.refresh_string;
			String negativeBtnMsg = apLanguage.cancel;
			
			commonDialog = new APDialogManager.CommonDialog(context, commonDialogStyle, title, msg, positiveBtnMsg, new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(integratedPlusLock)
						getPlusLockHistory();
					else
						getCampaignCompleteHistory();
					
					commonDialogDismiss();
				}
			}, negativeBtnMsg, new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					commonDialogDismiss();
				}
			}, isLandscapeMode(context, false), null);
			commonDialog.setCancelable(false);
			commonDialog.show();
			
		}catch(Exception e){
			
		}
	}
	
	/**
	 * Retry dialog for the social tab. isLoadFail picks the server-response message over the
	 * default one, and the refresh button requests the social list again.
	 */
	private void ShowSocialRetryPopup(boolean isLoadFail){
		try{
			commonDialogDismiss();
			String title = apLanguage.notice;
			String msg = "";
			if(isLoadFail)
				msg = apLanguage.campaign_server_response_error;
			else
				msg = apLanguage.error_default;
			
			String positiveBtnMsg = apLanguage.refresh_string;
			String negativeBtnMsg = apLanguage.cancel;
			
			commonDialog = new APDialogManager.CommonDialog(context, commonDialogStyle, title, msg, positiveBtnMsg, new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					getSocialCampaignList();
					
					commonDialogDismiss();
				}
			}, negativeBtnMsg, new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					commonDialogDismiss();
				}
			}, isLandscapeMode(context, false), null);
			commonDialog.setCancelable(false);
			commonDialog.show();
			
		}catch(Exception e){
			
		}
	}
	
	/**
	 * Retry dialog for the premium tab, with the same message choice as the social version;
	 * refresh requests the premium list again.
	 */
	private void ShowPremiumRetryPopup(boolean isLoadFail){
		try{
			commonDialogDismiss();
			String title = apLanguage.notice;
			String msg = "";
			if(isLoadFail)
				msg = apLanguage.campaign_server_response_error;
			else
				msg = apLanguage.error_default;
			
			String positiveBtnMsg = apLanguage.refresh_string;
			String negativeBtnMsg = apLanguage.cancel;
			
			commonDialog = new APDialogManager.CommonDialog(context, commonDialogStyle, title, msg, positiveBtnMsg, new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					getPremiumCampaignList();
					
					commonDialogDismiss();
				}
			}, negativeBtnMsg, new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					commonDialogDismiss();
				}
			}, isLandscapeMode(context, false), null);
			commonDialog.setCancelable(false);
			commonDialog.show();
			
		}catch(Exception e){
			
		}
	}
	
	/**
	 * Shows the "Test Mode" label only when it is asked for, the active tab set isOfferwallTab,
	 * and the last first-page reply set the test flag; every other case hides it. INVISIBLE keeps
	 * it laid out in the frame.
	 */
	private void showTestBadge(boolean visible)
	{
		try{
			
			if (testAdTv == null) {
				testAdTv = new TextView(context);
				LayoutParams lParamsBadge = new FrameLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				lParamsBadge.gravity = Gravity.CENTER;
				testAdTv.setLayoutParams(lParamsBadge);
				testAdTv.setGravity(Gravity.CENTER);
				testAdTv.setText("Test Mode");
				testAdTv.setTextColor(Color.parseColor(themeColor));
				testAdTv.setTextSize(20);

				ContentsRootLayout.addView(testAdTv);
			}
			
			if(visible)
			{
				if(isOfferwallTab == false)
				{
					testAdTv.setVisibility(View.INVISIBLE);
				}
				else
				{
					if (IgawAdpopcornConfiguration.TESTMODE) {
						testAdTv.setVisibility(View.VISIBLE);
					} else {
						testAdTv.setVisibility(View.INVISIBLE);
					}
				}
			}
			else
			{
				testAdTv.setVisibility(View.INVISIBLE);
			}
		}catch(Exception e){
			
		}
		
	}
	
	
	/**
	 * Toasts the reward condition: the language prefix with its HTML markup removed by fromHtml,
	 * followed by the selected campaign's condition text as it was received.
	 */
	private void showRewardConditionMessage() {
		try {
			String msg = apLanguage.reward_condition;
			
			msg = Html.fromHtml(msg) + rewardCondition;
			Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
		} catch (Exception e) {
		}
	}
	
	
	
	////////////////////////////////////////////////////////////
	////////////////// Common Dialog (시작) ///////////////////////
	////////////////////////////////////////////////////////////
	
	
	// 공통 Progress Dialog 창 형식
	public void showProgressDialog(String message, boolean isCancelable) {
		// Replaces any current progress dialog. No new dialog is shown while the hosting activity
		// is finishing.
		try {

			dismissProgressDialog();
			
			if(!((Activity)context).isFinishing())
			{
				commonProgressDialog = new APDialogManager.CommonProgressDialog(context, commonDialogStyle);
				commonProgressDialog.setCancelable(isCancelable);
				commonProgressDialog.show();
			}
	
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * Does nothing when no dialog is held, so callbacks call it freely before showing their
	 * results.
	 */
	private void dismissProgressDialog() {
		try {
			if (commonProgressDialog != null) {
				commonProgressDialog.dismiss();
				commonProgressDialog = null;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
 
	/**
	 * Maps an alert code to a message and a dialog shape. Codes 1000, 1001, 1002, 1004, 1005, 1006
	 * and 1011 get a close-only dialog; 1003, 1007, 1008, 1010 and 1012 get go, cancel and details
	 * buttons; 1013 gets OK and cancel, where OK launches the campaign app.
	 */
	private void showAlertPopup(final int alertType) {
		try {
			commonDialogDismiss();
			dismissProgressDialog();

			String title = apLanguage.notiTitle;
			String message = "";
			String positiveBtnMsg = "";
			String negativeBtnMsg = "";
			String neutralBtnMsg = "";

			if (alertType == 1000) {
				message = apLanguage.invalid_user;
			} else if (alertType == 1001) {
				message = apLanguage.please_excute_the_app;
			} else if (alertType == 1002) {
				message = apLanguage.error_already_install;
			} else if (alertType == 1004) {
				message = apLanguage.install_complete;
			} else if (alertType == 1003) {
				message = apLanguage.no_install;
			} else if (alertType == 1005) {
				message = apLanguage.error_campaign_complete_msg;
			} else if (alertType == 1006) {
				message = apLanguage.already_facebook_fan;
			}else if (alertType == 1007) {
				message = apLanguage.not_yet_facebook_fan;
			}else if(alertType == 1009){
				message = apLanguage.already_facebook_post;
			}else if(alertType == 1008){
				message = apLanguage.not_yet_facebook_post;
			} else if (alertType == 1011) {
				message = apLanguage.already_twitter_follow;
			}else if (alertType == 1010) {
				message = apLanguage.not_yet_twitter_follow;
			}else if (alertType == 1012) {
				message = apLanguage.no_history_about_participation;
			}else if (alertType == 1013) {
				message = apLanguage.check_advanced_install_type;
			}

			
			//1000.인증실페, 1001.앱실행후 광고 선택 필요, +.참여한 광고가 없습니다.
			if (alertType == 1000 ||
					alertType == 1001 ||
					alertType == 1002 ||
					alertType == 1004 ||
					alertType == 1005 ||
					alertType == 1006 ||
					alertType == 1011) {
				positiveBtnMsg = apLanguage.error_alert_close_btn;
				try {
					commonDialog = new APDialogManager.CommonDialog(context, commonDialogStyle, true,
						title, message, positiveBtnMsg, new View.OnClickListener() {
	
							@Override
							public void onClick(View v) {
								// 공통 Alert 창 형식
								commonDialogDismiss();

								// OK on code 1004 removes the campaign's participate flag and
								// sends page 1 as request 0, so the list redraws with the new
								// state. Offline, it shows a network notice instead.
								if (alertType == 1004) {
									
									SharedPreferences localPref = context.getSharedPreferences("participateFlag", Context.MODE_PRIVATE);
									SharedPreferences.Editor installEditor = localPref.edit();
									installEditor.remove(campaignKey);
									installEditor.commit();
									
									//현재 상태로 재요청
									if (APConfigHelper.getNetworkState(context)) {
										page_idx = 1;
										
										showProgressDialog(apLanguage.offerwall_loading, false);
										
										Map<String, String> params = new HashMap<String, String>();
										params.put("placement_key", adSpotKey);
										params.put("page_idx", String.valueOf(page_idx));
										params.put("participated_ckey", APSharedPreferenceHelper.getInstance().getLatestParticipateKey(context));
										params.put("ad_type", String.valueOf(adType));
										params.put("contents_type", "1");
										params.put("is_mih", "true");
										
										controller.sendRequest(0, params, true, ApOfferWallLayout.this);
									} else {
										showCommonDialog(
												apLanguage.error_network_connection,
												apLanguage.error_alert_close_btn,
												false);
										
									}
								}
	
								if (apCampaignAdapter != null) {
									apCampaignAdapter.notifyDataSetChanged();
								}
	
							}
						}, isLandscapeMode(context, false), null);
					commonDialog.setCancelable(false);
					commonDialog.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else if(alertType == 1003 || alertType == 1007||
					alertType == 1008 ||
					alertType == 1010||
					alertType == 1012) //개별 캠페인 미참여시 처리
			{
				
				positiveBtnMsg = apLanguage.go_to_campaign;
				negativeBtnMsg = apLanguage.cancel;
				neutralBtnMsg = apLanguage.openCampaignDetail;
				
				try{
					commonDialog = new APDialogManager.CommonDialog(context, commonDialogStyle, title, message, positiveBtnMsg, new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							
							// Go to campaign: badge types 3, 4, 7, 9 and 23 store a participate
							// flag first. Then request 3 goes out with ptid, and the reward
							// condition is toasted.
							if(badgeType == 7 ||
									badgeType == 9 ||
									badgeType == 3 || 
									badgeType == 4 || 
									badgeType == 23)
									{
										SharedPreferences localPref = context.getSharedPreferences("participateFlag", Context.MODE_PRIVATE);
										SharedPreferences.Editor installEditor = localPref.edit();
										installEditor.putBoolean(campaignKey, true);
										installEditor.commit();
									}
									
							
							//IGAW 통계
							igawAdpopcornSDKInstance.adbrix_custom("", campaignKey);

							Map<String, String> params = new HashMap<String, String>();
							params.put("authKey", ptid);
							controller.sendRequest(3, params, false, ApOfferWallLayout.this);
							
							
							showRewardConditionMessage();
							
							commonDialogDismiss();
						}
					}, negativeBtnMsg, new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								commonDialogDismiss();
							}
					}, neutralBtnMsg, new View.OnClickListener() {
					
							@Override
							public void onClick(View v) {
								showCampaignBridgeDialog();
								
								// 공통 Alert 창 형식
								commonDialogDismiss();
							}
					}, isLandscapeMode(context, false), null);
					
					commonDialog.setCancelable(false);
					commonDialog.setCanceledOnTouchOutside(false);
					commonDialog.show();
				}catch(Exception e){
					
					e.printStackTrace();
				}
				
			}
			// Scheme Type 처리
			else if(alertType == 1013) {
				try {
					positiveBtnMsg = apLanguage.ok_button;
					negativeBtnMsg = apLanguage.cancel;

					// OK launches the selected campaign's app through its launch intent, then
					// sends the signed reward request. If the launch throws, for example because
					// the package has no launch intent, the request is skipped.
					commonDialog = new APDialogManager.CommonDialog(context, commonDialogStyle, title, message, positiveBtnMsg, new View.OnClickListener(){
						@Override
						public void onClick(View view) {
							try {
		
								packageName = selectedCampaign.getPackageName();
		
								PackageManager pm = context.getPackageManager();
								Intent i = pm.getLaunchIntentForPackage(packageName);
								i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								context.startActivity(i);
		
								//Scheme Type 과금 처리
								sendSchemeTypeRewardRequest();
		
							} catch (Exception e) {
								e.printStackTrace();
							}

							// 공통 Alert 창 형식
							commonDialogDismiss();
						}
					}, negativeBtnMsg, new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							commonDialogDismiss();
						}
					}, isLandscapeMode(context, false), null);
					commonDialog.setCancelable(false);
					commonDialog.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void showWebviewBridge(String packageName, String rinfo, String url, int badgeType, ArrayList<APRewardItemModel> rewardList)
	{
		if(url != null && !url.equals("") && !url.contains("about:blank"))
		{
			return;
		}
	}
	
	//도움말 페이지 처리
		private void showHelpPage(int position) {
			// Opens help for the tapped row. Help types 0 and 2 start the in-app help activity
			// with the row's keys; type 1 opens the source string as a URL; other types do
			// nothing. A null source becomes empty, so the "etc" comparison cannot throw.
			try {

				int csType = apCampaignCSList.get(position).getCsTypeCode();
				String csSource = apCampaignCSList.get(position).getCsTypeSource();
				String cKey = apCampaignCSList.get(position).getCampaignKey();
				String campaignName = apCampaignCSList.get(position).getCampaignName();
				String authkey = apCampaignCSList.get(position).getAuthkey();
				if(csSource == null)
					csSource = "";
				
				//csType 0, 2: 앱내 도움말 페이지
				if(csType == 0 || csType == 2)
				{
					Intent csActivity = new Intent(context, ApCSActivity.class);
					
					csActivity.putExtra("csType", csType);
					csActivity.putExtra("csSource", csSource);
					csActivity.putExtra("campaignKey", cKey);
					csActivity.putExtra("campaignName", campaignName);
					csActivity.putExtra("authkey", authkey);
					if(commonDialogStyle == 16973841)
						csActivity.putExtra("isFullScreen", true);
					else
						csActivity.putExtra("isFullScreen", false);
					
					if(csSource.equals("etc"))
						csActivity.putExtra("isEtcMode", true);
					else
						csActivity.putExtra("isEtcMode", false);
					
					context.startActivity(csActivity);
				}
				else if(csType == 1){//csType 1: 외부 도움말 페이지
					Intent openBrowser = new Intent(Intent.ACTION_VIEW);
					Uri u = Uri.parse(csSource);
					openBrowser.setData(u);
					context.startActivity(openBrowser);
				}

			} catch (Exception e) {
				
			}
		}
	
	////////////////////////////////////////////////////////////
	////////////////// Common Dialog (끝) /////////////////////////
	////////////////////////////////////////////////////////////


	private void showCSListDialog(){
		// Builds the help picker from general campaigns with repeated keys skipped, every social
		// campaign, and a final "etc" row that carries the first general campaign's auth. Names
		// and models are appended in the same order, so a tapped position indexes
		// apCampaignCSList.
		ArrayList<String> campaignArray = new ArrayList<String>();
		ArrayList<String> campaignKeyList = new ArrayList<String>();
		String etcAuthKey = "";
		if (apCampaignCSList != null) {
			apCampaignCSList.clear();
		} else {
			apCampaignCSList = new ArrayList<APCampaignCSModel>();
		}

		if(generalCampaignList != null && generalCampaignList.size()>0){
			etcAuthKey = generalCampaignList.get(0).getAuth();
			for (int i = 0; i < generalCampaignList.size(); i++) {
				if (!campaignKeyList.contains(generalCampaignList.get(i)
						.getCampaignKey())) {
					campaignArray.add(generalCampaignList.get(i).getTitle());
					APCampaignCSModel newItem = new APCampaignCSModel();
					newItem.setCsTypeCode(generalCampaignList.get(i)
							.getCsTypeCode());
					newItem.setCsTypeSource(generalCampaignList.get(i)
							.getCsTypeSource());
					newItem.setCampaignKey(generalCampaignList.get(i)
							.getCampaignKey());
					newItem.setCampaignName(generalCampaignList.get(i)
							.getTitle());
					newItem.setAuthkey(generalCampaignList.get(i)
							.getAuth());
					apCampaignCSList.add(newItem);
					campaignKeyList.add(generalCampaignList.get(i)
							.getCampaignKey());
				}
			}
		}

		if(socialCampaignList != null && socialCampaignList.size() > 0){
			for (int i = 0; i < socialCampaignList.size(); i++) {
				campaignArray.add(socialCampaignList.get(i).getTitle());
				APCampaignCSModel newItem = new APCampaignCSModel();
				newItem.setCsTypeCode(socialCampaignList.get(i)
						.getCsTypeCode());
				newItem.setCsTypeSource(socialCampaignList.get(i)
						.getCsTypeSource());
				newItem.setCampaignKey(socialCampaignList.get(i)
						.getCampaignKey());
				newItem.setCampaignName(socialCampaignList.get(i)
						.getTitle());
				newItem.setAuthkey(socialCampaignList.get(i)
						.getAuth());
				apCampaignCSList.add(newItem);
				campaignKeyList.add(newItem.getCampaignKey());
			}
		}

		try{
			APCampaignCSModel etcItem = new APCampaignCSModel();
			etcItem.setCsTypeCode(0);
			etcItem.setCsTypeSource("etc");
			etcItem.setCampaignKey("etc");
			etcItem.setCampaignName(apLanguage.etc);
			etcItem.setAuthkey(etcAuthKey);
			apCampaignCSList.add(etcItem);
			campaignArray.add(apLanguage.etc);
		}catch(Exception e){}
		try {
			csListDialog = new APDialogManager.CommonSingleSelectDialog(
					context, commonDialogStyle,
					apLanguage.select_campaign, campaignArray,
					isLandscapeMode(context, false),
					new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							try {
								showHelpPage(position);
								if (csListDialog != null)
									csListDialog.dismiss();
							} catch (Exception e) {
								if (csListDialog != null)
									csListDialog.dismiss();
							}
						}
					});

			csListDialog.show();
			/*
			 * Igawlog Connection
			 */
			igawAdpopcornSDKInstance.adbrix_custom("", "");
		} catch (Exception e) {
		}

		if(campaignKeyList != null){
			campaignKeyList.clear();
		}
	}

	/**
	 * Loads the PlusLock reward history, then requests the completed campaign history.
	 * Falls back to the campaign history alone when PlusLock is not available.
	 */
	private void getPlusLockHistory(){
		// If the module's class or method is missing, the error lands in one of the catches below,
		// which go straight to the campaign history request.
		try {
			IgawPlusLock.getPlusLockSavedHistory(context, new IPlusLockRewardHistoryCallback() {
				@Override
				public void onResult(RewardHistoryModel historyModel) {
					// A null model keeps the previously cached reward values; the campaign history
					// request runs either way.
					if (historyModel != null) {
						plusLockUnit = historyModel.getUnit();
						plusLockGauge = historyModel.getGauge();
						plusLockPoint = historyModel.getPoint();
						hasGauge = historyModel.isHasGauge();
					}
					//Check Completed Campaign History
					getCampaignCompleteHistory();
				}
			});
		}catch(NoClassDefFoundError err) {
			getCampaignCompleteHistory();
		}catch(NoSuchMethodError err) {
			getCampaignCompleteHistory();
		}catch(Exception ex) {
			getCampaignCompleteHistory();
		}

	}

	/**
	 * Sends request 6 with the user number and media key; callbackCampaignHistory handles the
	 * reply. Offline, it shows a network notice and sends nothing.
	 */
	private void getCampaignCompleteHistory(){
		try{

			if(APConfigHelper.getNetworkState(context)){
				showProgressDialog(apLanguage.loading_campaign_history, false);

				Map<String, String> params = new HashMap<String, String>();
				params.put("usn", igawAdpopcornSDKInstance.getUSN(context));
				params.put("puid", "");
				params.put("media_key", igawAdpopcornSDKInstance.getMediakey());
				controller.sendRequest(6, params, true, this);
			}else{
				showCommonDialog(apLanguage.error_network_connection,
						apLanguage.error_alert_close_btn,
						false);
			}
		}catch(Exception e){
			dismissProgressDialog();
		}

	}

	/**
	 * Sends request 7 with the placement key and the ad spot's content key; callbackSocialCampaign
	 * handles the reply.
	 */
	private void getSocialCampaignList(){
		try{
			if(APConfigHelper.getNetworkState(context)){
				showProgressDialog(apLanguage.offerwall_loading, false);

				Map<String, String> params = new HashMap<String, String>();
				params.put("placement_key", adSpotKey);
				params.put("contents_key", igawAdSpotInstance.getContentsKey());
				controller.sendRequest(7, params, true, this);
			}else{
				showCommonDialog(apLanguage.error_network_connection,
						apLanguage.error_alert_close_btn,
						false);
			}
		}catch(Exception e){
			dismissProgressDialog();
		}
	}

	/**
	 * Get Premium Campaign Method
	 */
	private void getPremiumCampaignList(){
		// Resets the retention counter before request 13, because its reply may send several
		// retention requests that count up from 0.
		try{
			if(APConfigHelper.getNetworkState(context)){
				showProgressDialog(apLanguage.offerwall_loading, false);

				completeRetentionCallCount = 0;

				Map<String, String> params = new HashMap<String, String>();
				params.put("placement_key", adSpotKey);
				params.put("contents_key", igawAdSpotInstance.getContentsKey());

				controller.sendRequest(13, params, true, this);
			}else{
				showCommonDialog(apLanguage.error_network_connection,
						apLanguage.error_alert_close_btn,
						false);
			}
		}catch(Exception e){
			dismissProgressDialog();
		}
	}

	/**
	 * Execute Campaign App
	 * @param packegeName
	 */
	private void executeApplication(String packegeName) {
		// getLaunchIntentForPackage returns null when the package has no launcher activity or is
		// not installed; the exception from setFlags is then swallowed and nothing opens.
		try {
			PackageManager pm = context.getPackageManager();
			Intent i = pm.getLaunchIntentForPackage(packegeName);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);

		} catch (Exception e) {
		}
	}
	/**
	 * Shows the detail dialog for the tapped social campaign; its dismiss listener clears the
	 * field again.
	 */
	private void showSocialCampaignDetailView(APSocialCampaignDetailModel detailModel){
		dismissProgressDialog();
		try{
			apSocialDialog = new APSocialDetailDialog(context, commonDialogStyle, selectedSocialCampaign, detailModel, apLanguage);
			apSocialDialog.show();

			apSocialDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					if(apSocialDialog != null)
						apSocialDialog = null;
				}
			});
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Shows the bridge dialog for selectedCampaign with the parsed step and description; its move
	 * button runs moveBtnListener. Unlike the list views, the orientation here is read live.
	 */
	private void showCampaignBridgeDialog(){
		dismissProgressDialog();
		try {
			if(isLandscapeMode(context, true)){
				apCampaignDialog = new APCampaignDialog(context, commonDialogStyle, selectedCampaign, apLanguage, moveBtnListener, participationStep, campaignDescription, true);
				apCampaignDialog.show();
				apCampaignDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						if(apCampaignDialog != null)
							apCampaignDialog = null;
					}
				});
			}
			else{
				apCampaignDialog = new APCampaignDialog(context, commonDialogStyle, selectedCampaign, apLanguage, moveBtnListener, participationStep, campaignDescription, false);
				apCampaignDialog.show();
				apCampaignDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						if(apCampaignDialog != null)
							apCampaignDialog = null;
					}
				});
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Sends request 4 with ptid and its HMAC keyed by campaignKey. Both fields must already hold
	 * the values of the campaign being rewarded. A signing failure is logged and sends nothing.
	 */
	private void sendSchemeTypeRewardRequest(){
		String plainText = ptid;
		String secretKey = campaignKey;
		String signedValue = "";

		try {
			signedValue = APConfigHelper.getHmacParam(secretKey, plainText);

			Map<String, String> params = new HashMap<String, String>();
			params.put("authkey", ptid);
			params.put("sign", signedValue);

			controller.sendRequest(4, params, false, this);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Single close-button popup, shown after the progress and common dialogs are cleared. It
	 * cannot be cancelled by the back key or an outside touch.
	 */
	private void ShowFailurePopup(String header, String description,
								  final boolean activityFinish) {
		dismissProgressDialog();
		commonDialogDismiss();

		String positiveMsg = apLanguage.error_alert_close_btn;
		try {
			commonDialog = new APDialogManager.CommonDialog(
					context,
					commonDialogStyle,
					true, header, description, positiveMsg,
					new OnClickListener() {

						@Override
						public void onClick(View v) {

							commonDialogDismiss();

						}
					},
					isLandscapeMode(context, false),
					null);
			commonDialog.setCancelable(false);
			commonDialog.setCanceledOnTouchOutside(false);

			commonDialog.show();

		} catch (Exception e) {

		}

	}

	/*Tstore Landing Dialog
	 *
	 */

	private void TstoreLandingDialog() {
		// Offered when the store package constant is not installed. Move opens the store's
		// download guide page, and a failed launch shows the invalid-redirect popup.
		try {
			dismissProgressDialog();
			commonDialogDismiss();

			String title = apLanguage.notice;
			String message;
			String positiveMsg = apLanguage.move;
			String negativeMsg = apLanguage.error_alert_close_btn;

			message = apLanguage.go_to_tstore;

			commonDialog = new APDialogManager.CommonDialog(
					context,
					commonDialogStyle,
					title,
					message,
					positiveMsg, new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent gotoTstoreDownloadPage = new Intent(
									Intent.ACTION_VIEW);
							Uri u = Uri
									.parse("http://m.tstore.co.kr/mobilepoc/etc/downloadGuide.omp");
							gotoTstoreDownloadPage.setData(u);
							try {
								context.startActivity(gotoTstoreDownloadPage);
							} catch (Exception e) {
								ShowFailurePopup(apLanguage.participate_check,
										apLanguage.invalid_redirect_url, true);
								e.printStackTrace();
							}

							commonDialogDismiss();

						}

					},
					/*
					 * Cancel Button
					 */
					negativeMsg, new OnClickListener() {
				@Override
				public void onClick(View v) {

					commonDialogDismiss();

				}
			}, isLandscapeMode(context, false), null);
			commonDialog.setCancelable(false);
			commonDialog.setCanceledOnTouchOutside(false);

			commonDialog.show();
		} catch (Exception e) {
			e.printStackTrace();

		}

	}

	/**
	 * Starts the video activity with every campaign field as an extra. The receiving activity
	 * reads them by name, so these key strings must stay as they are.
	 */
	private void showVideoRewardAd(String cKey, String ptid, double averageRating, String landscapeImageURL,
								   String clickAction, String campaignDescription, String iconImageURL, String campaignName,
								   String numberOfDownloads, String redirectURL, String videoURL, int ADType) {
		try {
			Intent videoRewardIntent = new Intent(context, ApVideoAdActivity.class)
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
			context.startActivity(videoRewardIntent);
		} catch (Exception e) {
		}
	}

	/**
	 * Parses the completed campaign history response into historyListArray.
	 * @return true when the response holds a completed campaign list
	 */
	private boolean setHistoryList(String jsonHistoryArray) {
		// Returns true when the CompletedCampaigns array exists, even if it is empty. A JSON error
		// returns false, possibly after the list has been cleared and partly refilled. Each row
		// needs the Name, Type, Date and Item fields.
		boolean parse_result = false;
		try {
			JSONObject jObject = new JSONObject(jsonHistoryArray);
			if (jObject.has("CompletedCampaigns")) {
				JSONArray jsonCouponListArray = jObject.getJSONArray("CompletedCampaigns");
				if (historyListArray != null) {
					historyListArray.clear();
				}
				for (int i = 0; i < jsonCouponListArray.length(); i++) {
					JSONObject couponObject = jsonCouponListArray.getJSONObject(i);
					String campaginTitle = couponObject.getString("Name");
					String campaginStatus = couponObject.getString("Type");
					String participationTime = couponObject.getString("Date");
					String rewardItem = couponObject.getString("Item");

					APCampaignHistoryListModel apHistory = new APCampaignHistoryListModel();
					apHistory.setCampaginTitle(campaginTitle);
					apHistory.setCampaginStatus(campaginStatus);
					apHistory.setParticipationTime(participationTime);
					apHistory.setRewardItem(rewardItem);
					historyListArray.add(apHistory);

					showTotalParticipateCount(false);
				}
				parse_result = true;
				return parse_result;
			}
		} catch (JSONException e) {
			parse_result = false;
		}
		return parse_result;
	}

	/**
	 * Shown instead of participating when the participate-info reply set IsOverseaOffer.
	 * Confirming repeats the normal branch of moveBtnListener; cancelling only logs the event.
	 */
	private void overseaCampaignAlert() {
		try {
			commonDialogDismiss();

			String title = apLanguage.notice;
			String message = apLanguage.overseaOfferNoti;
			String positiveBtnMsg = apLanguage.go_to_campaign;
			String negativeBtnMsg = apLanguage.cancel;

			commonDialog = new APDialogManager.CommonDialog(
					context,
					commonDialogStyle,
					title,
					message,
					positiveBtnMsg, new OnClickListener() {
						@Override
						public void onClick(View v) {
							// remember participation for these badge types
							if (badgeType == 7 || badgeType == 9
									|| badgeType == 3 || badgeType == 4
									|| badgeType == 23) {
								SharedPreferences localPref = context.getSharedPreferences("participateFlag", Context.MODE_PRIVATE);
								SharedPreferences.Editor installEditor = localPref.edit();
								installEditor.putBoolean(campaignKey, true);
								installEditor.commit();
								if (apCampaignAdapter != null) {
									apCampaignAdapter.notifyDataSetChanged();
								}
							}

							igawAdpopcornSDKInstance.adbrix_custom("", campaignKey);

							Map<String, String> params = new HashMap<String, String>();
							params.put("authKey", ptid);
							controller.sendRequest(3, params, false, ApOfferWallLayout.this);

							if (apCampaignDialog != null) {
								apCampaignDialog.dismiss();
								apCampaignDialog = null;
							}
							showRewardConditionMessage();
							commonDialogDismiss();
						}
					},
					/*
					 * Cancel Button
					 */
					negativeBtnMsg, new OnClickListener() {
				@Override
				public void onClick(View v) {
					commonDialogDismiss();
					igawAdpopcornSDKInstance.adbrix_custom("", campaignKey);
				}
			}, isLandscapeMode(context, false), null);
			commonDialog.setCancelable(false);

			commonDialog.show();
		} catch (Exception e) {
		}
	}

	/**
	 * Handles page replies. Paging (request 1) stores the page at page_idx and hides the footer;
	 * the first page (request 0) stores it as page 1, reports a timeout, and sets the global test
	 * flag. Both then render through the method for the current adType.
	 */
	private void callbackLoadOfferwall(String response, boolean isTimeout, boolean isNonSpecific){
		try {
			dismissProgressDialog();

			if (isNonSpecific) {
				new Handler().post(new Runnable() {
					@Override
					public void run() {
						hideMoreLoadingView(true);
					}
				});
				if (response != null && response.length() > 0) {

					APResultModel resultModel = IgawAdSpotJSONConverter.convertResultModel(response);

					if (resultModel != null && resultModel.isResult()) {
						AdSpotModel adSpotModel = IgawAdSpotJSONConverter.convertAdSpotModel(context, response);
						if (adSpotModel != null) {
							igawAdSpotInstance.setOfferwallCampaignList(page_idx, adSpotModel.getContentsModelList(), adSpotModel);
						}

						if (adType == 1) {
							receivedOfferwallCampaignList();
						} else {
							receivedNonRewardedOfferwallCampaignList();
						}
					}
				}
			} else {
				if (isTimeout) {
					ShowFailurePopup(apLanguage.error, apLanguage.error_default, true);
				} else {
					if (response != null && response.length() > 0) {

						APResultModel resultModel = IgawAdSpotJSONConverter.convertResultModel(response);

						// The flag is static, so this reply's test setting controls showTestBadge
						// on every later tab change.
						IgawAdpopcornConfiguration.TESTMODE = resultModel.isTest();

						if (resultModel != null && resultModel.isResult()) {
							AdSpotModel adSpotModel = IgawAdSpotJSONConverter.convertAdSpotModel(context, response);

							if (adSpotModel != null) {
								igawAdSpotInstance.setOfferwallCampaignList(
										1,
										adSpotModel.getContentsModelList(),
										adSpotModel);
							}

							if (adType == 1) {
								receivedOfferwallCampaignList();
							} else {
								receivedNonRewardedOfferwallCampaignList();
							}
						}
					}
				}
			}
		}catch(Exception e){

		}


	}

    /**
     * Reply to request 2. On success it stores ptid and userStatus, reads badgeType from
     * selectedCampaign again and routes by type. A failure with code 2000 dims the campaign and
     * redraws the list, and any other failure shows a server error.
     */
    private void callbackParticipateInfo(String tagMsg, boolean isError) {
        if (!isError) {
            if (tagMsg != null && tagMsg.length() > 0 ) {
                try {
                    APLogger.Logging(context, ApOfferWallLayout.class.getSimpleName(),"return string = " + tagMsg, APLogger.LOG_D);
                    JSONObject jsonObject = new JSONObject(tagMsg);

                    int resultCode = jsonObject.getInt("ResultCode");
                    boolean join_result = jsonObject.getBoolean("Result");
                    isOverseaOffer = jsonObject.getBoolean("IsOverseaOffer");

                    // ResultCode 2000: the campaign has already been completed
                    if (!join_result) {
                        dismissProgressDialog();

                        if(resultCode ==  2000) {
                            String data = jsonObject.getString("Data");
                            APSharedPreferenceHelper.getInstance().addDimCKey(context, data);
                            ShowFailurePopup(apLanguage.notiTitle, apLanguage.error_campaign_complete_msg, true);
                            updateRewardedOfferwallCampaignListView(false);
                        }
                        else  {

                            ShowFailurePopup(apLanguage.error, apLanguage.server_error_has_occurred, true);
                        }
                        return;
                    } else {
                        ptid = jsonObject.getString("Auth");
                        userStatus = jsonObject.getInt("Status");

                        badgeType = selectedCampaign.getCampaignTypeCode();
                        String cKey = selectedCampaign.getCampaignKey();

                        SharedPreferences sharedpref = context.getSharedPreferences("completeFlag", Context.MODE_PRIVATE);
                        boolean completeFlag = sharedpref.getBoolean(cKey, false);
                        // A campaign marked complete locally that the server accepts again loses
                        // its dim mark, and the list redraws.
                        if(completeFlag == true){
                            APSharedPreferenceHelper.getInstance().removeDimCKey(context, cKey);
                            updateRewardedOfferwallCampaignListView(false);
                        }

                        // Campaigns that use a web bridge URL stop here, once the progress dialog
                        // closes.
                        if (!selectedCampaign.getUseWebBridgeUrl()) {
                            switch (badgeType) {
                                // Types 1 and 2 open the bridge dialog for statuses 0, 50 and 125,
                                // and show alert 1004 for any other status.
                                case 1:
                                case 2:
                                    dismissProgressDialog();

                                    if (userStatus == 0 || userStatus == 50 || userStatus == 125)
                                        showCampaignBridgeDialog();
                                    else
                                        showAlertPopup(1004);
                                    break;
                                // SNS types send request 10 with the SNS media key and the user
                                // number; snsInfoCheck records that this step has run for the
                                // selection.
                                case 3:
                                case 4:
                                case 5:
                                    this.snsInfoCheck = true;
                                    Map<String, String> params = new HashMap<String, String>();
                                    params.put("mediaKey", APResourceManager.getMediaKeyForSNS(igawAdpopcornSDKInstance.getMediakey()));
                                    params.put("usn", igawAdpopcornSDKInstance.getUSN(context));

                                    controller.sendRequest(10, params, false, this);
                                    break;
                                // Types 6, 7 and 23 check whether the campaign's package is
                                // installed, and callbackCheckPackageName continues from there.
                                case 6:
                                case 7:
                                case 23:
                                    this.packageName = selectedCampaign.getPackageName();
                                    checkAppInstallAndCallback(this.packageName, false);
                                    break;
                                // Type 9 with status 50 asks about the purchase with request 18;
                                // any other status opens the bridge dialog.
                                case 9:
                                    if (userStatus == 50) {
                                        Map<String, String> tstore_params = new HashMap<String, String>();
                                        tstore_params.put("tid", ptid);

                                        controller.sendRequest(18, tstore_params, false, this);
                                    } else {
                                        showCampaignBridgeDialog();
                                    }
                                    break;
                                default:
                                    showCampaignBridgeDialog();
                                    break;
                            }
                        } else {
                            dismissProgressDialog();
                        }
                    }
                } catch (JSONException e) {
                    dismissProgressDialog();

                    ShowFailurePopup(apLanguage.notice, apLanguage.error, true);
                    e.printStackTrace();
                }
            } else {
                dismissProgressDialog();
                ShowFailurePopup(apLanguage.notice, apLanguage.error_network_connection, true);
            }
        }
        else {
            dismissProgressDialog();
            ShowFailurePopup(apLanguage.error, apLanguage.error_default, true);
        }
    }


    /**
     * Reply to request 3. Success refreshes ptid and userStatus, then a pending install success
     * sends the signed reward; SNS types ask for SNS info once and then open a URL; type 16 starts
     * the video; type 10 launches the app named by RedirectURL; every other type opens the
     * redirect or the mediation URL.
     */
    private void callbackParticipateCampaign(String tagMsg, boolean isError) {
        if (!isError) {
            if (tagMsg != null && tagMsg.length() > 0 ) {
                try {
                    APLogger.Logging(context, ApOfferWallLayout.class.getSimpleName(),"return string = " + tagMsg, APLogger.LOG_D);
                    JSONObject jsonObject = new JSONObject(tagMsg);

                    boolean join_result = jsonObject.getBoolean("Result");
                    String resultMsg = jsonObject.getString("ResultMsg");
                    int resultCode = jsonObject.getInt("ResultCode");
                    String redirectURL = jsonObject.getString("RedirectURL");

                    if (join_result) {
                        APLogger.Logging(context, ApOfferWallLayout.class.getSimpleName(),"callbackParticipateCampaign successfully, redirectURL = " + redirectURL, APLogger.LOG_D);
                        ptid = jsonObject.getString("Auth");
                        userStatus = jsonObject.getInt("Status");

                        if (this.isInstallSuccess) {
                            sendSchemeTypeRewardRequest();
                            this.isInstallSuccess = false;
                        } else {
                            if (badgeType == 4 ||
                                    badgeType == 3 ||
                                    badgeType == 5) {
                                if (!snsInfoCheck) {
                                    Map<String, String> params = new HashMap<String, String>();
                                    params.put("mediaKey", APResourceManager.getMediaKeyForSNS(igawAdpopcornSDKInstance.getMediakey()));
                                    params.put("usn", igawAdpopcornSDKInstance.getUSN(context));
                                    controller.sendRequest(10, params, false, this);
                                }
                                else {
                                    dismissProgressDialog();
                                    Intent joinCampaign = new Intent(Intent.ACTION_VIEW);
                                    Uri u = null;
                                    // trackingUrl is used when it is longer than 2 characters and
                                    // is not the text "null". An empty string or "null" falls back
                                    // to redirectURL.
                                    if(trackingUrl != null &&
                                            trackingUrl.length() > 2 && !trackingUrl.contentEquals("null"))
                                        u = Uri.parse(trackingUrl);
                                    else
                                        u = Uri.parse(redirectURL);
                                    joinCampaign.setData(u);
                                    try {
                                        APSharedPreferenceHelper.getInstance().setLatestParticipateKey(context, selectedCampaign.getCampaignKey());
                                        context.startActivity(joinCampaign);
                                    } catch (Exception e) {
                                        ShowFailurePopup(apLanguage.participate_check, apLanguage.invalid_redirect_url, true);
                                        e.printStackTrace();
                                    }
                                }
                            } else if (badgeType == 16) {
                                final VideoAdInfoModel videoInfoModel = selectedCampaign.getVideoAdInfoModel();
                                if (videoInfoModel != null) {
                                    showVideoRewardAd(selectedCampaign.getCampaignKey(),
                                            ptid,
                                            videoInfoModel.getAverageRating(),
                                            videoInfoModel.getLandscapeImageURL(),
                                            videoInfoModel.getClickAction(),
                                            videoInfoModel.getDesc(),
                                            videoInfoModel.getIconImageURL(),
                                            videoInfoModel.getName(),
                                            videoInfoModel.getNumberOfDownloads(),
                                            videoInfoModel.getRedirectURL(),
                                            videoInfoModel.getVideoURL(),
                                            videoInfoModel.getADType());
                                }
                            } else if (badgeType == 10) {
                                dismissProgressDialog();
                                executeApplication(redirectURL);
                            } else {
                                dismissProgressDialog();
                                try {
                                    // Type 7 saves the package, ptid, its HMAC and campaignKey
                                    // through saveCPIAppInfo before the redirect opens. A signing
                                    // failure skips the save but still opens the redirect.
                                    if (badgeType == 7) {
                                        String strMessage = ptid;
                                        String strSecretKey = campaignKey;
                                        String encodedMessage = "";

                                        encodedMessage = APConfigHelper.getHmacParam(strSecretKey, strMessage);
                                        APSharedPreferenceHelper.getInstance().saveCPIAppInfo(context, selectedCampaign.getPackageName(), ptid, encodedMessage, campaignKey);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                Intent joinCampaign = new Intent(Intent.ACTION_VIEW);

                                Uri u;
                                if(selectedCampaign.getIsMediation()) {
                                    u = Uri.parse(selectedCampaign.getMediationRedirectUrl());
                                }else{
                                    u = Uri.parse(redirectURL);
                                }


                                joinCampaign.setData(u);
                                try {
                                    APSharedPreferenceHelper.getInstance().setLatestParticipateKey(context, selectedCampaign.getCampaignKey());
                                    context.startActivity(joinCampaign);
                                } catch (Exception e) {
                                    ShowFailurePopup(apLanguage.participate_check, apLanguage.invalid_redirect_url, true);
                                    e.printStackTrace();
                                }
                            }
                        }
                    } else  {
                        dismissProgressDialog();
                        // Codes 999 and 1000 share one localized message; other failures show the
                        // server's ResultMsg.
                        if(resultCode == 999 || resultCode == 1000) {
                            ShowFailurePopup(apLanguage.participate_check, apLanguage.resultMsg_999_1000, true);
                        }
                        else {
                            ShowFailurePopup(apLanguage.participate_check, resultMsg, true);
                        }


                    }
                } catch (JSONException e) {
                    dismissProgressDialog();
                    ShowFailurePopup(apLanguage.error, apLanguage.error_default, false);
                    e.printStackTrace();
                }

            } else {
                dismissProgressDialog();
                ShowFailurePopup(apLanguage.notiTitle, apLanguage.error_network_connection, false);
            }
        }
        else {
            dismissProgressDialog();
            ShowFailurePopup(apLanguage.error, apLanguage.error_default, false);
        }
    }

    /**
     * Next step after the install check for badge types 6, 7 and 23. Installed: status 0 shows
     * alert 1002; type 6 with 50 or 125 opens the bridge; with 50, type 7 gets the reward request
     * and type 23 the launch alert 1013; types 7 and 23 with 125 send request 3. Not installed:
     * the bridge dialog opens.
     */
    private void callbackCheckPackageName(boolean isInstalledApp) {
        if (isInstalledApp) {
            if (badgeType == 6) {
                dismissProgressDialog();
                if (userStatus == 0) {
                    showAlertPopup(1002);
                } else if (userStatus == 50 ||
                        userStatus == 125) {
                    showCampaignBridgeDialog();
                }
            } else if (badgeType == 7 ||
                    badgeType == 23) {
                if (userStatus == 0) {
                    dismissProgressDialog();
                    showAlertPopup(1002);
                } else if (userStatus == 50) {
                    if (badgeType == 23) {
                        dismissProgressDialog();
                        showAlertPopup(1013);
                    } else {
                        sendSchemeTypeRewardRequest();
                    }
                } else if (userStatus == 125) {

                    // The flag makes the next participate reply send the signed reward instead of
                    // opening the redirect.
                    this.isInstallSuccess = true;

                    igawAdpopcornSDKInstance.adbrix_custom("", this.campaignKey);

                    Map<String, String> params = new HashMap<String, String>();
                    params.put("authKey", ptid);
                    controller.sendRequest(3, params, false, this);
                }
            }
        }
        else {
            dismissProgressDialog();
            if (badgeType == 6) {
                if (userStatus == 0 ||
                        userStatus == 50 ||
                        userStatus == 125) {
                    showCampaignBridgeDialog();
                }
            } else if (badgeType == 7 ||
                    badgeType == 23) {
                if (userStatus == 0) {
                    showCampaignBridgeDialog();
                } else if (userStatus == 50 ||
                        userStatus == 125) {
                    showCampaignBridgeDialog();
                }
            }
        }
    }

    /**
     * Reply to request 4. Type 23 only records the dim key, with no popup. Other types show alert
     * 1004 on success or 1005 for code 2000, dim the campaign and redraw, and success also asks
     * the SDK for reward items.
     */
    private void callbackCompleteAppInstallReward(String tagMsg, boolean isError) {
        dismissProgressDialog();

        if (!isError) {
            if (tagMsg != null && tagMsg.length() > 0 ) {
                try {
                    APLogger.Logging(context, ApOfferWallLayout.class.getSimpleName(),"return string = " + tagMsg, APLogger.LOG_D);
                    JSONObject jsonObject = new JSONObject(tagMsg);

                    boolean confirm_result = jsonObject.getBoolean("Result");
                    int resultCode = jsonObject.getInt("ResultCode");
                    String resultMsg = jsonObject.getString("ResultMsg");

                    if(confirm_result) {
                        if(this.badgeType == 23) {
                            APSharedPreferenceHelper.getInstance().addDimCKey(context, selectedCampaign.getCampaignKey());
                        }
                        else {
                            showAlertPopup(1004);
                            APSharedPreferenceHelper.getInstance().addDimCKey(context, selectedCampaign.getCampaignKey());
                            updateRewardedOfferwallCampaignListView(false);

                            if (igawAdpopcornSDKInstance != null) {
                                igawAdpopcornSDKInstance.tryToGetRewardItem();
                            }
                        }

                    } else {
                        if(this.badgeType == 23) {
                            if(resultCode  == 2000) {
                                APSharedPreferenceHelper.getInstance().addDimCKey(context, selectedCampaign.getCampaignKey());
                            }
                        }
                        else {
                            if(resultCode == 2000) {
                                showAlertPopup(1005);
                                APSharedPreferenceHelper.getInstance().addDimCKey(context, selectedCampaign.getCampaignKey());
                                updateRewardedOfferwallCampaignListView(false);
                            }
                            else {
                                ShowFailurePopup(apLanguage.participate_check, resultMsg, true);
                            }
                        }
                        return;
                    }

                } catch (JSONException e) {
                    if(this.badgeType != 23) {
                        ShowFailurePopup(apLanguage.notice, apLanguage.error, true);
                    }

                    e.printStackTrace();
                }
            } else {
                if(this.badgeType != 23) {
                    ShowFailurePopup(apLanguage.notice, apLanguage.error_network_connection, false);
                }
            }
        }
        else {
            if(this.badgeType != 23) {
                ShowFailurePopup(apLanguage.error, apLanguage.error_default, false);
            }
        }
    }

    /**
     * Reply to request 10. For types 3 and 4 it takes the user number of the first profile whose
     * type string is "facebook" and sends request 11 with the page id. With no such profile, or
     * for type 5, the bridge dialog opens instead.
     */
    private void callbackGetSNSInfo(String tagMsg, boolean isError) {

        if (!isError) {
            boolean existFBInfo = false;
            if (tagMsg != null && tagMsg.length() > 0 ) {
                try {
                    APLogger.Logging(context, ApOfferWallLayout.class.getSimpleName(),"return string = " + tagMsg, APLogger.LOG_D);
                    JSONObject jsonObject = new JSONObject(tagMsg);

                    boolean sns_result = jsonObject.getBoolean("Result");
                    if (sns_result) {
                        JSONArray snsArray = jsonObject.getJSONArray("SNSServices");

                        String snsTypeString = "";

                        if (snsArray.length() > 0) {
                            for (int i = 0; i < snsArray.length(); i++) {
                                JSONObject snsProfile = snsArray.getJSONObject(i);
                                snsTypeString = snsProfile.getString("SNSTypeString");

                                if (badgeType == 4 ||
                                        badgeType == 3) {
                                    if (snsTypeString.equals("facebook")) {
                                        SNSUserNo = snsProfile.getString("SNSUserNo");
                                        existFBInfo = true;
                                        break;
                                    }

                                }

                            }
                        }
                    }

                    // existFBInfo can only become true for badge types 3 and 4, since the loop
                    // compares the profile type only for those.
                    if (existFBInfo) {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("sns_user_no", SNSUserNo);
                        params.put("favoriteKey", pageId);
                        controller.sendRequest(11, params, false, this);
                    } else {
                        showCampaignBridgeDialog();
                    }
                } catch (JSONException e) {
                    dismissProgressDialog();
                    ShowFailurePopup(apLanguage.notice, apLanguage.error, true);
                }
            } else {
                showCampaignBridgeDialog();
            }
        }
        else {
            dismissProgressDialog();
            ShowFailurePopup(apLanguage.error, apLanguage.error_default, false);
        }
    }

    /**
     * Handles the favorite-check result. Status 0 with a favorite gets a per-badge alert, and
     * status 50 asks for the reward. Any exception closes the progress dialog and shows the error
     * popup.
     */
    private void callbackCheckFBFavorite(String tagMsg, boolean isError) {
        if (!isError) {
            if (tagMsg != null && tagMsg.length() > 0 ) {
                try {
                    APLogger.Logging(context, ApOfferWallLayout.class.getSimpleName(),"return string = " + tagMsg, APLogger.LOG_D);
                    JSONObject jsonObject = new JSONObject(tagMsg);

                    boolean favorite_result = jsonObject.getBoolean("Result");
                    if (favorite_result) {
                        if (userStatus == 0) {
                            dismissProgressDialog();
                            if (badgeType == 4) {
                                showAlertPopup(1006);
                            } else if(badgeType == 3) {
                                showAlertPopup(1009);
                            }
                            else if(badgeType == 5) {
                                showAlertPopup(1011);
                            }
                            else{
                                showAlertPopup(1005);
                            }
                        }
                        else if(userStatus == 50) {
                            // The signed message is SNSUserNo followed by pageId, keyed by
                            // campaignKey; user "u1" with page "p9" signs "u1p9". Request 12 sends
                            // the parts and the signature.
                            if (badgeType == 4 ||
                                    badgeType == 3) {

                                String strMessage = SNSUserNo + pageId;
                                String strSecretKey = this.campaignKey;
                                String encodedMessage = "";

                                try {

                                    encodedMessage = APConfigHelper.getHmacParam(strSecretKey, strMessage);

                                    Map<String, String> params = new HashMap<String, String>();
                                    params.put("sns_user_no", SNSUserNo);
                                    params.put("favoriteKey", pageId);
                                    params.put("tid", ptid);
                                    params.put("signValue", encodedMessage);

                                    controller.sendRequest(12, params, false, this);

                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                    dismissProgressDialog();
                                }

                            }
                        }
                        else {
                            showCampaignBridgeDialog();
                        }

                    }
                    else {
                        // A negative answer at status 50 gets the per-type "not yet" alert; any
                        // other status opens the bridge dialog.
                        if(userStatus == 50) {
                            dismissProgressDialog();
                            if (badgeType == 4) {
                                showAlertPopup(1007);
                            } else if (badgeType == 3) {
                                showAlertPopup(1008);
                            }
                            else if(badgeType == 5) {
                                showAlertPopup(1010);
                            }

                        }
                        else {
                            showCampaignBridgeDialog();
                        }
                    }
                } catch (Exception e) {
                    dismissProgressDialog();
                    ShowFailurePopup(apLanguage.notice, apLanguage.error, true);
                    e.printStackTrace();
                }
            }
            else {
                dismissProgressDialog();
                ShowFailurePopup(apLanguage.notice, apLanguage.error_network_connection, false);
            }
        } else {
            dismissProgressDialog();
            ShowFailurePopup(apLanguage.error, apLanguage.error_default, false);
        }

    }

    /**
     * Reply to request 12. Success shows alert 1004, dims the campaign, redraws and asks for
     * reward items. A failure with code 400 shows the server's Cause text, and other failures show
     * a generic error.
     */
    private void callbackRewardFBFavorite(String tagMsg, boolean isError) {
        if (!isError) {
            if (tagMsg != null && tagMsg.length() > 0) {
                try {
                    dismissProgressDialog();
                    APLogger.Logging(context, ApOfferWallLayout.class.getSimpleName(),"return string = " + tagMsg, APLogger.LOG_D);
                    JSONObject jsonObject = new JSONObject(tagMsg);

                    boolean favorite_result = jsonObject.getBoolean("Result");


                    if (favorite_result) {
                        showAlertPopup(1004);
                        APSharedPreferenceHelper.getInstance().addDimCKey(context, selectedCampaign.getCampaignKey());
                        updateRewardedOfferwallCampaignListView(false);
                        if (igawAdpopcornSDKInstance != null) {
                            igawAdpopcornSDKInstance.tryToGetRewardItem();
                        }
                    } else {

                        int resultCode = jsonObject.getInt("Code");

                        if (resultCode == 400) {
                            String Cause = jsonObject.getString("Cause");
                            ShowFailurePopup(apLanguage.notice, Cause, false);
                        } else {
                            ShowFailurePopup(apLanguage.notice, apLanguage.error, false);
                        }
                    }
                } catch (Exception e) {
                    dismissProgressDialog();
                    ShowFailurePopup(apLanguage.notice, apLanguage.error, false);
                    e.printStackTrace();
                }
            } else {
                dismissProgressDialog();
                ShowFailurePopup(apLanguage.notice, apLanguage.error_network_connection, false);
            }


        } else {
            dismissProgressDialog();
            ShowFailurePopup(apLanguage.error, apLanguage.error_default, false);
        }
    }

    /**
     * With the store app installed, a badge 9 tap goes on to a normal participate-info request.
     * Without it, the landing dialog offers the download page.
     */
    private void callbackCheckTstorePackage(boolean isInstalledApp) {
        if(isInstalledApp) {
            this.auth = this.selectedCampaign.getAuth();
            this.campaignKey = this.selectedCampaign.getCampaignKey();
            igawAdpopcornSDKInstance.adbrix_custom("", this.campaignKey);
            checkParticipateInfo(this.auth, this.selectedCampaign.getClickURL());
        }
        else {
            dismissProgressDialog();
            TstoreLandingDialog();
        }
    }

    /**
     * Reply to request 18. The reward alert comes only when Result, IsPuidProdIdMatchMdn,
     * IsPurchaseComplete and IsCPICheckComplete are true and IsAlreadyPurchase is false. Any other
     * outcome along that chain shows alert 1012, and Result false shows a generic error.
     */
    private void callbackCheckTstorePurchase(String tagMsg, boolean isError) {
        dismissProgressDialog();
        if (!isError) {
            if(tagMsg != null && tagMsg.length() > 0) {
                try {
                    APLogger.Logging(context, ApOfferWallLayout.class.getSimpleName(),"return string = " + tagMsg, APLogger.LOG_D);

                    JSONObject jsonObject = new JSONObject(tagMsg);

                    boolean purchase_result = jsonObject.getBoolean("Result");
                    boolean isPuidProdIdMatchMdn = jsonObject.getBoolean("IsPuidProdIdMatchMdn");

                    if(purchase_result) {
                        if(isPuidProdIdMatchMdn) {
                            boolean isAlreadyPurchase = jsonObject.getBoolean("IsAlreadyPurchase");
                            if(isAlreadyPurchase) {
                                showAlertPopup(1012);
                            }
                            else {
                                boolean isPurchaseComplete = jsonObject.getBoolean("IsPurchaseComplete");
                                if(isPurchaseComplete) {
                                    boolean isCPICheckComplete = jsonObject.getBoolean("IsCPICheckComplete");
                                    if(isCPICheckComplete) {
                                        showAlertPopup(1004);
                                        APSharedPreferenceHelper.getInstance().addDimCKey(context, selectedCampaign.getCampaignKey());
                                        updateRewardedOfferwallCampaignListView(false);
                                        if (igawAdpopcornSDKInstance != null) {
                                            igawAdpopcornSDKInstance.tryToGetRewardItem();
                                        }
                                    }
                                    else {
                                        showAlertPopup(1012);
                                    }
                                }
                                else {
                                    showAlertPopup(1012);
                                }
                            }
                        }
                        else {
                            showAlertPopup(1012);
                        }
                    }
                    else {
                        ShowFailurePopup(apLanguage.notice, apLanguage.error, false);
                    }
                } catch (JSONException e) {
                    ShowFailurePopup(apLanguage.notice, apLanguage.error, true);

                    e.printStackTrace();
                }
            }
            else {
                ShowFailurePopup(apLanguage.notice, apLanguage.error_network_connection, false);
            }
        }
        else {
            ShowFailurePopup(apLanguage.error, apLanguage.error_default, false);
        }
    }

	/**
	 * 참여완료내역을 콜백으로 받아서 View에 뿌려주는 Method
	 * 리스트뷰가 초기화 되지 않았을 경우 해당 Method내에서 초기화를 한 후 뿌려 줌
	 */
	private void callbackCampaignHistory(String responseData, boolean isError) {
		this.dismissProgressDialog();

		if(isError){
			ShowHistoryRetryPopup();
		}else{

			// Each successful reply empties the pane and adds the list view back; the header and
			// adapter are created only on the first reply, while mHistoryAdapter is still null.
			if(responseData != null && responseData.length() > 0){

				try {
					JSONObject jsonObject = new JSONObject(responseData);
					boolean history_result = jsonObject.getBoolean("Result");

					// Result값이 true일 경우
					if(history_result){

						// 모델생성
						if (setHistoryList(jsonObject.toString())) {

							// 참여완료내역 View clear
							if (historyRootLl != null) {
								historyRootLl.removeAllViews();
							}

							if(this.mHistoryAdapter == null){
								makeHistoryView(false);
							}

							//플러스 상품 잠금처리를 판단하여 처리하는 Method
							updatePlusLockHistory();

							// landscape mode
							if (isLandscapeMode(context, false)) {

								if(this.historyListArray != null && this.historyListArray.size() >0) {
									// In landscape, a non-empty history makes the grid fill the
									// pane before it is added.
									this.landscapeHistoryListView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT));
								}

								this.historyRootLl.addView(this.landscapeHistoryListView);
								this.mHistoryAdapter.notifyDataSetChanged();
								// portrait mode
							} else {
								historyRootLl.addView(this.historyListView);
								this.mHistoryAdapter.notifyDataSetChanged();
							}

							// An empty history still adds the list with its header, then a
							// centered message below it.
							if(this.historyListArray != null  && this.historyListArray.size() == 0 )
							{
								LinearLayout.LayoutParams noParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
								noParams.leftMargin = (int) (26 * widthScale);
								noParams.rightMargin = (int) (26 * widthScale);

								TextView noHistoryTv = new TextView(this.context);
								noHistoryTv.setLayoutParams(noParams);
								noHistoryTv.setText(this.apLanguage.no_complete_history);
								noHistoryTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
										(int) (32 * this.heightScale));
								noHistoryTv.setGravity(Gravity.CENTER);
								noHistoryTv.setTypeface(Typeface.DEFAULT);
								noHistoryTv.setTextColor(Color.parseColor(this.themeColor));

								this.historyRootLl.addView(noHistoryTv);
							}

						} else {
							ShowHistoryRetryPopup();
						}
					}
					// 만일 Result 값이 false일 경우
					else {
						ShowHistoryRetryPopup();
					}
				} // try
				catch (Exception e) {
					e.printStackTrace();
					ShowHistoryRetryPopup();
				}
			}else{

				if(historyRootLl != null){
					historyRootLl.removeAllViews();
				}

				ShowHistoryRetryPopup();
			}
		}
	}

	/**
	 * 소셜 캠페인을 콜백으로 받아서 View에 뿌려주는 Method
	 * 리스트뷰가 초기화 되지 않았을 경우 해당 Method내에서 초기화를 한 후 뿌려 줌
	 */
	private void callbackSocialCampaign(String responseData, boolean isError) {
		dismissProgressDialog();

		if(isError){
			ShowSocialRetryPopup(true);
		}else{

			if(responseData != null
					&& responseData.length() > 0){

				try {

					// On success an empty list shows the cannot-join text; otherwise the tab is
					// marked loaded, the list view is added back and the adapter's list is
					// swapped.
					if(APSocialCampaignJsonParser.convertSocialResult(responseData)){

						this.socialCampaignList = APSocialCampaignJsonParser.convertSocialCampaignList(responseData);

						if (this.socialRootLl != null) {
							this.socialRootLl.removeAllViews();
						}

						if(this.socialCampaignList != null && this.socialCampaignList.size() == 0){
							LinearLayout.LayoutParams noParams = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
							noParams.leftMargin = (int) (26 * widthScale);
							noParams.rightMargin = (int) (26 * widthScale);
							noParams.bottomMargin = (int) (100 * heightScale);

							TextView noSocialTv = new TextView(this.context);
							noSocialTv.setLayoutParams(noParams);
							noSocialTv.setText(this.apLanguage.error_cannotJoinInfo);
							noSocialTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
									(int) (32 * this.heightScale));
							noSocialTv.setGravity(Gravity.CENTER);
							noSocialTv.setTypeface(Typeface.DEFAULT);
							noSocialTv.setTextColor(Color.parseColor(this.themeColor));

							this.socialRootLl.addView(noSocialTv);
						}else{

							// Only a non-empty list marks the tab loaded, so an empty result is
							// requested again on the next tab tap.
							this.socialLoadingComplete = true;

							if(this.apSocialCampaignAdapter == null){
								this.makeSocialView();
							}

							// land scape mode
							if (isLandscapeMode(context, false)) {
								this.socialRootLl.addView(this.landscapeSocialCampaignListView);
								// portrait mode
							} else {
								this.socialRootLl.addView(this.socialCampaignListView);
							}

							this.apSocialCampaignAdapter.setList(this.socialCampaignList);
							this.apSocialCampaignAdapter.notifyDataSetChanged();

							// header view text
							this.showTotalSocialCount(false);
						}
					}else{

						if(this.socialRootLl != null){
							this.socialRootLl.removeAllViews();
						}

						// result code 1000: show the "cannot join" message instead of a retry popup
						if(APSocialCampaignJsonParser.convertSocialResultCode(responseData) == 1000){
							LinearLayout.LayoutParams noParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
							noParams.leftMargin = (int) (26 * widthScale);
							noParams.rightMargin = (int) (26 * widthScale);
							noParams.bottomMargin = (int) (100 * heightScale);

							TextView noSocialTv = new TextView(this.context);
							noSocialTv.setLayoutParams(noParams);
							noSocialTv.setText(this.apLanguage.error_cannotJoinInfo);
							noSocialTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
									(int) (32 * this.heightScale));
							noSocialTv.setGravity(Gravity.CENTER);
							noSocialTv.setTypeface(Typeface.DEFAULT);
							noSocialTv.setTextColor(Color.parseColor(this.themeColor));

							this.socialRootLl.addView(noSocialTv);
						}else{
							this.ShowSocialRetryPopup(false);
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
					this.ShowSocialRetryPopup(false);
				}
			}else{
				this.ShowSocialRetryPopup(false);
			}
		}
	}

	/**
	 * 소셜 캠페인 상세 정보를 콜백으로 받아서 상세 정보에 대한 Layout을 보여주는 Method
	 */
	private void callbackSocialCampaignDetail(String responseData, boolean isError) {
		dismissProgressDialog();

		if(isError){
			this.ShowFailurePopup(this.apLanguage.notice, this.apLanguage.campaign_server_response_error, true);
		}else{
			if(responseData != null && responseData.length() > 0){

				try {
					APSocialCampaignDetailModel detailModel = APSocialCampaignDetailJsonParser.convertSocialCampaignDetail(responseData);

					if(detailModel != null){
						if(detailModel.getResult()){

							this.showSocialCampaignDetailView(detailModel);

						}else{
							this.ShowFailurePopup(this.apLanguage.notice, this.apLanguage.server_error_has_occurred, true);
						}
					}else{
						this.ShowFailurePopup(this.apLanguage.notice, this.apLanguage.server_error_has_occurred, true);
					}
				} catch (Exception e) {
					e.printStackTrace();
					this.ShowFailurePopup(this.apLanguage.notice, this.apLanguage.server_error_has_occurred, true);
				}
			}else{
				this.ShowFailurePopup(this.apLanguage.notice, this.apLanguage.server_error_has_occurred, true);
			}
		}
	}

	/**
	 * Row button handler whose tag is the row position. A row with its main campaign enabled
	 * starts premium participation with request 14; any other row launches the app by its package.
	 */
	OnClickListener premiumRedirectListener = new OnClickListener() {

		@Override
		public void onClick(View v) {

			try {
				int position = (Integer) v.getTag();

				if (premiumCampaignList.get(position).isMainEnable()) {

					premiumBadgeType =
							premiumCampaignList.get(position).getMainPartiType();

					selectedPremiumCampaign = premiumCampaignList.get(position);

					showProgressDialog(apLanguage.loading, false);

					String mainAuth = premiumCampaignList.get(position).getMainAuth();
					Map<String, String> params = new HashMap<>();
					params.put("authKey", mainAuth);

					controller.sendRequest(
							14, params,
							false, ApOfferWallLayout.this);

				}
				// 메인 캠페인이 아니면 설치된 앱을 실행
				else {

					try {

						PackageManager pm = context.getPackageManager();
						Intent i =
								pm.getLaunchIntentForPackage(
										premiumCampaignList.get(position).getPackageName());
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(i);

					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
				dismissProgressDialog();
			}

		}
	};

	/**
	 * Reply to request 13. It replaces the premium list, then sends one request per row that needs
	 * it: request 17 for rows not installed that have retention or daily play, and a signed
	 * request 16 for installed rows with retention. The progress dialog stays up while any request
	 * 16 is pending.
	 */
	private void callbackPremiumCampaign(String responseData, boolean isError) {
		if(isError){
			this.showPremiumEventCount(true);
			dismissProgressDialog();
		}else{

			if(responseData != null && responseData.length() > 0){
				try {

					APLogger.Logging(this.context, ApOfferWallLayout.class.getSimpleName(), "return callbackPremiumCampaign string length = "+responseData.length(), APLogger.LOG_D);

					if(APPremiumCampaignJsonParser.convertPremiumResult(responseData)){
						this.premiumCampaignList = APPremiumCampaignJsonParser.convertPremiumCampaignList(this.context, responseData);

						if (this.premiumRootLl != null) {
							this.premiumRootLl.removeAllViews();
						}

						if(this.premiumCampaignList != null && this.premiumCampaignList.size() == 0){
							this.dismissProgressDialog();
							LinearLayout.LayoutParams noParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
							noParams.leftMargin = (int) (26 * widthScale);
							noParams.rightMargin = (int) (26 * widthScale);
							noParams.bottomMargin = (int) (100 * heightScale);

							TextView noPremiumTv = new TextView(this.context);
							noPremiumTv.setLayoutParams(noParams);
							noPremiumTv.setText(this.apLanguage.error_cannotJoinInfo);
							noPremiumTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
									(int) (32 * heightScale));

							noPremiumTv.setGravity(Gravity.CENTER);
							noPremiumTv.setTypeface(Typeface.DEFAULT);
							noPremiumTv.setTextColor(Color.parseColor(this.themeColor));

							this.premiumRootLl.addView(noPremiumTv);
						}else{

							try{
								this.completeRetentionCallCount = 0;

								for (int i = 0; i < this.premiumCampaignList.size(); i++) {

									// Rows that are not installed are marked retention- and
									// daily-play-complete locally as soon as request 17 is sent;
									// onResponse has no case for 17.
									if( !this.premiumCampaignList.get(i).isInstalledApp() &&
											(this.premiumCampaignList.get(i).isRetentionEnable() || this.premiumCampaignList.get(i).isDailyPlayEnable()) ) {

										String authKey = this.premiumCampaignList.get(i).getMainAuth();

										Map<String, String> params = new HashMap<>();
										params.put("authkey", authKey);

										this.controller.sendRequest(17, params, true, this);

										this.premiumCampaignList.get(i).setRetetionComplete(true);

										this.premiumCampaignList.get(i).setDailyPlayComplete(true);
									}else if(this.premiumCampaignList.get(i).isInstalledApp() && this.premiumCampaignList.get(i).isRetentionEnable()){
										// The count goes up once signing worked, just before the
										// request is sent, so a signing failure leaves no count.
										//Hmac서명할 평문
										String plainText = this.premiumCampaignList.get(i).getRetentionAuth();

										//Hmac서명할 키값
										String secretKey = this.premiumCampaignList.get(i).getMainKey();

										String signedValue = "";
										try {
											signedValue =
													APConfigHelper.getHmacParam(secretKey, plainText);

											Map<String, String> params = new HashMap<>();
											params.put("authkey", this.premiumCampaignList.get(i).getRetentionAuth());
											params.put("sign", signedValue);
											this.completeRetentionCallCount++;
											this.controller.sendRequest(16, params, false, this);
										} catch (Exception e1) {
											e1.printStackTrace();
										}
									}
								}

								// With no request 16 pending, no later reply will close the
								// dialog, so it closes here.
								if(this.completeRetentionCallCount < 1) {
									this.dismissProgressDialog();
								}
							}catch(Exception e){this.dismissProgressDialog();}

							this.premiumLoadingComplete = true;

							if(this.apPremiumCampaignAdapter == null){
								this.makePremiumView();
							}

							// landscape mode
							if (isLandscapeMode(context, false)) {
								this.premiumRootLl.addView(this.landscapePremiumCampaignListView);
								// portrait mode
							} else {
								this.premiumRootLl.addView(this.premiumCampaignListView);
							}

							this.apPremiumCampaignAdapter.setList(this.premiumCampaignList);
							this.apPremiumCampaignAdapter.notifyDataSetChanged();

							// header view text
							this.showPremiumEventCount(false);
						}
					}else{

						this.dismissProgressDialog();

						if(this.premiumRootLl != null){
							this.premiumRootLl.removeAllViews();
						}

						if(APPremiumCampaignJsonParser.convertPremiumResultCode(responseData) == 1000){
							LinearLayout.LayoutParams noParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
							noParams.leftMargin = (int) (26 * widthScale);
							noParams.rightMargin = (int) (26 * widthScale);
							noParams.bottomMargin = (int) (100 * heightScale);

							TextView noPremiumTv = new TextView(this.context);
							noPremiumTv.setLayoutParams(noParams);
							noPremiumTv.setText(this.apLanguage.error_cannotJoinInfo);
							noPremiumTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
									(int) (32 * heightScale));

							noPremiumTv.setGravity(Gravity.CENTER);
							noPremiumTv.setTypeface(Typeface.DEFAULT);
							noPremiumTv.setTextColor(Color.parseColor(this.themeColor));

							this.premiumRootLl.addView(noPremiumTv);
						}else{
							this.ShowPremiumRetryPopup(false);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					this.ShowPremiumRetryPopup(false);
					this.dismissProgressDialog();
				}
			}else{
				this.dismissProgressDialog();
				this.ShowPremiumRetryPopup(false);
			}
		}
	}

	/**
	 * Reply to request 14. Success stores the premium status and token and runs the install check
	 * for the selected premium row's package; code 2000 shows the completed message.
	 */
	private void callbackPremiumParticipateInfo(String responseData, boolean isError) {
		if (isError) {

			this.dismissProgressDialog();
			this.ShowFailurePopup(this.apLanguage.error, this.apLanguage.error_default, true);

		} else {
			if (responseData != null && responseData.length() > 0) {
				try {
					APLogger.Logging(this.context, ApOfferWallLayout.class.getSimpleName(), "return callbackPremiumParticipateInfo string = "+responseData, APLogger.LOG_D);
					JSONObject jsonObject;

					jsonObject = new JSONObject(responseData);

					int resultCode = jsonObject.getInt("ResultCode");
					boolean join_result = jsonObject.getBoolean("Result");

					// 'Result' is true
					if (join_result) {

						this.premiumUserStatus = jsonObject.getInt("Status");
						this.premiumPtid = jsonObject.getString("Auth");
						this.packageName = this.selectedPremiumCampaign.getPackageName();

						this.checkAppInstallAndCallback(this.packageName, true);

					} else {
						this.dismissProgressDialog();

						if (resultCode == 2000) {
							this.ShowFailurePopup(this.apLanguage.notiTitle, this.apLanguage.error_campaign_complete_msg, true);
						} else {
							this.ShowFailurePopup(this.apLanguage.error, this.apLanguage.server_error_has_occurred, true);
						}
					}
				} catch (JSONException e) {
					this.dismissProgressDialog();
					this.ShowFailurePopup(this.apLanguage.notice, this.apLanguage.error, true);
					e.printStackTrace();
				}
			} else {
				this.dismissProgressDialog();
				this.ShowFailurePopup(this.apLanguage.notice, this.apLanguage.error_network_connection, true);
			}
		}
	}

	/**
	 * 참여 요청 응답 처리.<br>
	 * 설치 성공 상태이면 스킴 타입 보상을 요청하고,<br>
	 * 아니면 참여 플래그를 저장한 뒤 RedirectURL을 연다.
	 */
	private void callbackPremiumParticipateCampaign(String responseData, boolean isError) {

		if(isError){

			this.dismissProgressDialog();
			this.ShowFailurePopup(this.apLanguage.error, this.apLanguage.error_default, false);

		}else{

			if(responseData != null && responseData.length() > 0){

				try {
					JSONObject jsonObject;
					APLogger.Logging(this.context, ApOfferWallLayout.class.getSimpleName(), "return string = "+responseData, APLogger.LOG_D);
					jsonObject = new JSONObject(responseData);
					boolean join_result = jsonObject.getBoolean("Result");
					String resultMsg = jsonObject.getString("ResultMsg");
					int resultCode = jsonObject.getInt("ResultCode");

					// redirect url
					String redirectURL = jsonObject.getString("RedirectURL");

					if(join_result){
						APLogger.Logging(this.context, ApOfferWallLayout.class.getSimpleName(), "callbackPremiumParticipateCampaign successfully, redirectURL = "+redirectURL, APLogger.LOG_D);

						// 해당 캠페인 참여상태 PTID
						this.premiumPtid = jsonObject.getString("Auth");

						// 해당 캠페인 참여상태 코드
						this.premiumUserStatus = jsonObject.getInt("Status");

						// isPremiumInstallSuccess is set by callbackPremiumCheckPackageName when
						// the app is installed with status 125.
						if(this.isPremiumInstallSuccess){
							this.sendSchemeTypeRewardRequest();
							this.isPremiumInstallSuccess = false;
						}else{

							this.dismissProgressDialog();
							SharedPreferences localPref =
									this.context.getSharedPreferences("participateFlag", Context.MODE_PRIVATE);
							SharedPreferences.Editor installEditor = localPref.edit();
							// The premium participate flag is keyed by the premium main key, while
							// the regular flow keys it by campaignKey.
							installEditor.putBoolean(selectedPremiumCampaign.getMainKey(), true);
							installEditor.commit();

							final Intent joinCampaign = new Intent(Intent.ACTION_VIEW);
							Uri u = Uri.parse(redirectURL);
							joinCampaign.setData(u);
							try {
								this.context.startActivity(joinCampaign);
							} catch (Exception e) {
								this.ShowFailurePopup(apLanguage.participate_check, this.apLanguage.invalid_redirect_url, true);
								e.printStackTrace();
							}
						}
					}else{
						this.dismissProgressDialog();
						if(resultCode == 999 || resultCode == 1000){
							this.ShowFailurePopup(this.apLanguage.participate_check, this.apLanguage.resultMsg_999_1000, true);
						}else{
							this.ShowFailurePopup(this.apLanguage.participate_check, resultMsg, true);
						}
					}

				} catch (JSONException e) {
					this.dismissProgressDialog();
					this.ShowFailurePopup(this.apLanguage.error, this.apLanguage.error_default, false);
					e.printStackTrace();
				}
			}else{
				this.dismissProgressDialog();
				this.ShowFailurePopup(this.apLanguage.notiTitle, this.apLanguage.error_network_connection, false);
			}
		}
	}

	/**
	 * Premium badge 20: installed with status 0 shows alert 1002, and 50 or 125 sends request 15.
	 * Badge 19: 0 shows the alert, 50 sends the reward request, and 125 sets the install flag
	 * before request 15. Not installed always sends request 15.
	 */
	private void callbackPremiumCheckPackageName(boolean isInstalled) {
		if (isInstalled) {

			if (this.premiumBadgeType == 20) {

				// 설치, 미참여
				if (this.premiumUserStatus == 0) {
					this.dismissProgressDialog();
					this.showAlertPopup(1002);
				}

				else if (this.premiumUserStatus == 50 || this.premiumUserStatus == 125) {
					Map<String, String> params = new HashMap<>();
					params.put("authKey", this.premiumPtid);

					this.controller.sendRequest(
							15, params,
							false, this);
				}
			}

			else if (this.premiumBadgeType == 19) {

				if (this.premiumUserStatus == 0) {
					this.dismissProgressDialog();
					this.showAlertPopup(1002);
				} else if (this.premiumUserStatus == 50) {
					this.sendSchemeTypeRewardRequest();
				} else if (this.premiumUserStatus == 125) {
					this.isPremiumInstallSuccess = true;

					Map<String, String> params = new HashMap<>();
					params.put("authKey", this.premiumPtid);

					this.controller.sendRequest(
							15,
							params, false, this);
				}
			}
		} else {
			// 앱이 설치되어 있지 않은 경우
			this.dismissProgressDialog();

			Map<String, String> params = new HashMap<>();
			params.put("authKey", this.premiumPtid);

			this.controller.sendRequest(
					15, params,
					false, this);
		}
	}

	/**
	 * Reply to request 16. On success it updates the row whose main key matches ignoring case
	 * (completed day, rewards, retention turned off) and asks for reward items. Whatever the
	 * outcome, the pending count falls by one and the list redraws; with 2 pending, the dialog
	 * closes after the second reply.
	 */
	private void callbackPremiumRetentionSchemeEvent(String rVal, boolean timeout) {
		try {
			if (timeout) {
				ShowFailurePopup(apLanguage.error, apLanguage.error_default, false);
			} else {
				if (rVal != null && rVal.length() > 0) {
					try {
						APLogger.Logging(context, "ApOfferWallLayout", "return string = " + rVal, APLogger.LOG_D);

						JSONObject jsonObject = new JSONObject(rVal);
						boolean confirm_result = jsonObject.getBoolean("Result");
						int completedDay = jsonObject.getInt("CompletedDay");
						String mainCampaignKey = jsonObject.getString("MainCampaignKey");
						String totalRewarded = jsonObject.getString("TotalRewarded");
						String todayRewarded = jsonObject.getString("TodayRewarded");

						if (confirm_result) {
							// 보상 완료
							if (mainCampaignKey != null) {
								try {
									for (int i = 0; i < premiumCampaignList.size(); i++) {
										String mainKey = premiumCampaignList.get(i).getMainKey();
										if (mainKey != null && mainKey.equalsIgnoreCase(mainCampaignKey)) {
											premiumCampaignList.get(i).setRetentionCompletedDay(completedDay);
											premiumCampaignList.get(i).setTodayRewarded(todayRewarded);
											premiumCampaignList.get(i).setTotalRewarded(totalRewarded);
											premiumCampaignList.get(i).setRetentionEnable(false);
											break;
										}
									}
								} catch (Exception e) {

								}
							}

							if (igawAdpopcornSDKInstance != null) {
								igawAdpopcornSDKInstance.tryToGetRewardItem();
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		} catch (Exception e) {

		}
		// The decrement sits outside every try, so a timeout or a bad reply still counts as
		// answered.
		completeRetentionCallCount--;

		if (completeRetentionCallCount < 1) {
			dismissProgressDialog();
		}

		if (apPremiumCampaignAdapter != null) {
			apPremiumCampaignAdapter.notifyDataSetChanged();
		}

	}

	// Reads the dialog texts of the selected campaign; "null" or empty input clears them.
	private void getDialogConstructorInfo(String dialogConstructor) {
		try {
			if (dialogConstructor != null && dialogConstructor.length() > 0) {
				if (dialogConstructor.equalsIgnoreCase("null")) {
					campaignDescription = "";
					participationStep = "";
					rewardCondition = "";
				} else {
					JSONObject jsonObject = new JSONObject(dialogConstructor);
					campaignDescription = jsonObject.getString("CampaignDescription");
					participationStep = jsonObject.getString("ParticipationStep");
					rewardCondition = jsonObject.getString("RewardCondition");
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
		// pageId and trackingUrl are read outside the try, so they update even when the dialog
		// JSON is missing or invalid.
		pageId = selectedCampaign.getSnsPageId();
		trackingUrl = selectedCampaign.getTrackingUrl();
	}

	/**
	 * Opens the URL with a VIEW intent; a failure, such as no app to handle it, is swallowed.
	 */
	private void openWebBrowser(String openURL) {
		try {
			Intent openBrowser = new Intent("android.intent.action.VIEW");
			Uri u = Uri.parse(openURL);
			openBrowser.setData(u);
			context.startActivity(openBrowser);
		} catch (Exception e) {
		}
	}

	/**
	 * SENDTO with a mailto URI and prefilled body text. setData clears the type that setType set
	 * just before, so the mailto URI alone decides which apps match.
	 */
	private void openEmailClient(String helpEmailAddress) {
		try {
			Intent intent = new Intent("android.intent.action.SENDTO");
			intent.setType("text/plain");
			intent.putExtra("android.intent.extra.TEXT", apLanguage.contactEmailMessage);
			intent.setData(Uri.parse("mailto:" + helpEmailAddress));
			context.startActivity(intent);
		} catch (Exception e) {
		}
	}

	/**
	 * Row tap: picks the campaign by position, parses its dialog texts, then either checks the
	 * store package (type 9) or logs the click and asks for participation info. Landscape uses the
	 * position as given.
	 */
	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			try {
				snsInfoCheck = false;
				if (isLandscapeMode(context, false)) {
					selectedCampaign = generalCampaignList.get(position);
				} else {
					// Portrait list has a header row
					position--;
					selectedCampaign = generalCampaignList.get(position);
				}
				getDialogConstructorInfo(selectedCampaign.getDialogConstructor());
				badgeType = selectedCampaign.getCampaignTypeCode();
				if (badgeType == 9) {
					showProgressDialog(apLanguage.loading, false);
					checkAppInstallAndCallback("com.skt.skaf.A000Z00040", false);
				} else {
					auth = generalCampaignList.get(position).getAuth();
					campaignKey = generalCampaignList.get(position).getCampaignKey();
					showProgressDialog(apLanguage.loading, false);
					igawAdpopcornSDKInstance.adbrix_custom("", campaignKey);
					checkParticipateInfo(auth, generalCampaignList.get(position).getClickURL());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Move button of the bridge dialog. Oversea offers get a confirmation first. Otherwise badge
	 * types 3, 4, 7, 9 and 23 store a participate flag, request 3 goes out with ptid, the bridge
	 * closes and the reward condition is toasted.
	 */
	View.OnClickListener moveBtnListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (isOverseaOffer) {
				overseaCampaignAlert();
			} else {
				if (badgeType == 7 || badgeType == 9 || badgeType == 3 || badgeType == 4 || badgeType == 23) {
					SharedPreferences localPref = context.getSharedPreferences("participateFlag", Context.MODE_PRIVATE);
					SharedPreferences.Editor installEditor = localPref.edit();
					installEditor.putBoolean(campaignKey, true);
					installEditor.commit();
					if (apCampaignAdapter != null) {
						apCampaignAdapter.notifyDataSetChanged();
					}
				}
				igawAdpopcornSDKInstance.adbrix_custom("", campaignKey);
				Map<String, String> params = new HashMap<String, String>();
				params.put("authKey", ptid);
				controller.sendRequest(3, params, false, ApOfferWallLayout.this);
				if (apCampaignDialog != null) {
					apCampaignDialog.dismiss();
					apCampaignDialog = null;
				}
				showRewardConditionMessage();
			}
		}
	};

	/**
	 * Paging trigger. Once the last item is visible and no load is running, it shows the footer
	 * and requests page_idx as request 1. Past the last page it only hides the footer.
	 */
	AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}

		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			if (offerwallLoadingComplete && !disableGetCampaign) {
				if (moreLoadingCalled || page_idx > igawAdSpotInstance.getTotalPageIdx()) {
					new Handler().post(new Runnable() {
						@Override
						public void run() {
							hideMoreLoadingView(true);
						}
					});
					return;
				}
				// Load the next page once the end of the list is reached
				if (totalItemCount >= 1 && firstVisibleItem + visibleItemCount == totalItemCount) {
					// Example: 20 items with rows 14 to 19 visible gives 14 + 6 == 20, which
					// triggers the request.
					new Handler().post(new Runnable() {
						@Override
						public void run() {
							hideMoreLoadingView(false);
							if (APConfigHelper.getNetworkState(context)) {
								// Cleared before sending, so further scroll events wait until this
								// page has been rendered.
								offerwallLoadingComplete = false;
								moreLoadingCalled = false;
								igawAdpopcornSDKInstance.adbrix_custom("", campaignKey);
								Map<String, String> params = new HashMap<String, String>();
								params.put("placement_key", adSpotKey);
								params.put("page_idx", String.valueOf(page_idx));
								params.put("participated_ckey",
										APSharedPreferenceHelper.getInstance().getLatestParticipateKey(context));
								params.put("ad_type", String.valueOf(adType));
								params.put("contents_type", "1");
								params.put("is_mih", "true");
								controller.sendRequest(1, params, true, ApOfferWallLayout.this);
							} else {
								// Offline paging turns paging off for good and hides the footer.
								disableGetCampaign = true;
								hideMoreLoadingView(true);
							}
						}
					});
				}
			}
		}
	};

	/**
	 * Stores the tapped social campaign for the detail dialog and requests its details with
	 * request 8; both social type branches log the same event.
	 */
	AdapterView.OnItemClickListener socialItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			try {
				showProgressDialog(apLanguage.loading, false);
				selectedSocialCampaign = socialCampaignList.get(position);
				String auth = socialCampaignList.get(position).getAuth();
				String campaignKey = socialCampaignList.get(position).getCampaignKey();
				int socialType = socialCampaignList.get(position).getSocialTypeCode();
				if (socialType == 1) {
					igawAdpopcornSDKInstance.adbrix_custom("", campaignKey);
				} else {
					igawAdpopcornSDKInstance.adbrix_custom("", campaignKey);
				}
				Map<String, String> params = new HashMap<String, String>();
				params.put("authkey", auth);
				controller.sendRequest(8, params, false, ApOfferWallLayout.this);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Opens the tapped grid item's click URL in a viewer app; an empty URL does nothing.
	 */
	AdapterView.OnItemClickListener nonRewardOfferwallItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			try {
				igawAdpopcornSDKInstance.adbrix_custom("", campaignKey);
				String clickURL = totalCampaignList.get(position).getClickURL();
				if (!clickURL.isEmpty()) {
					try {
						Intent nonRewardAdClickIntent = new Intent("android.intent.action.VIEW");
						Uri u = Uri.parse(clickURL);
						nonRewardAdClickIntent.setData(u);
						context.startActivity(nonRewardAdClickIntent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	// Rewarded ads ask the server for participation info; other ads open their click URL directly.
	private void checkParticipateInfo(String auth, String clickURL) {
		// Rewarded ads send request 2 with the auth and the account list, and non-reward ads close
		// the progress dialog and open the click URL. Any exception closes the progress dialog.
		try {
			if (adType == 1) {
				Map<String, String> params = new HashMap<String, String>();
				params.put("authKey", auth);
				// When the cached account list is empty it is refreshed first, and the request
				// then reads it from the SDK again.
				String acntList = igawAdpopcornSDKInstance.getGoogleAccountList();
				if (acntList == null || acntList.length() < 1) {
					acntList = igawAdpopcornSDKInstance.refreshGoogleAccountList(context);
				}
				params.put("acnt", igawAdpopcornSDKInstance.getGoogleAccountList());
				controller.sendRequest(2, params, false, this);
			} else {
				dismissProgressDialog();
				if (!clickURL.isEmpty()) {
					try {
						Intent nonRewardAdClickIntent = new Intent("android.intent.action.VIEW");
						Uri u = Uri.parse(clickURL);
						nonRewardAdClickIntent.setData(u);
						context.startActivity(nonRewardAdClickIntent);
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
	 * Checks whether a package is installed through getApplicationInfo, which throws when it is
	 * not. The store package constant goes to callbackCheckTstorePackage, and other packages to
	 * the regular or premium package callback. A null package or "default_schema" only closes the
	 * progress dialog.
	 */
	private void checkAppInstallAndCallback(String packageName, boolean premium) {
		if ("com.skt.skaf.A000Z00040".equals(packageName)) {
			try {
				PackageManager pm = context.getPackageManager();
				pm.getApplicationInfo("com.skt.skaf.A000Z00040", 0);
				callbackCheckTstorePackage(true);
			} catch (Exception e) {
				callbackCheckTstorePackage(false);
				dismissProgressDialog();
			}
		} else if (packageName == null || packageName.equals("default_schema")) {
			dismissProgressDialog();
		} else {
			try {
				PackageManager pm = context.getPackageManager();
				pm.getApplicationInfo(packageName, 0);
				if (premium) {
					callbackPremiumCheckPackageName(true);
				} else {
					callbackCheckPackageName(true);
				}
			} catch (Exception e) {
				if (premium) {
					callbackPremiumCheckPackageName(false);
				} else {
					callbackCheckPackageName(false);
				}
			}
		}
	}

	/**
	 * Central dispatch: each request number maps to one callback, and numbers without a case (5, 9
	 * and 17) are dropped. The third argument is passed on as each callback's isError or timeout
	 * flag.
	 */
	@Override
	public void onResponse(int callState, String rVal, boolean timeout) {
		switch (callState) {
		case 0:
			callbackLoadOfferwall(rVal, timeout, false);
			break;
		case 1:
			callbackLoadOfferwall(rVal, timeout, true);
			break;
		case 2:
			callbackParticipateInfo(rVal, timeout);
			break;
		case 3:
			callbackParticipateCampaign(rVal, timeout);
			break;
		case 4:
			callbackCompleteAppInstallReward(rVal, timeout);
			break;
		case 6:
			callbackCampaignHistory(rVal, timeout);
			break;
		case 7:
			callbackSocialCampaign(rVal, timeout);
			break;
		case 8:
			callbackSocialCampaignDetail(rVal, timeout);
			break;
		case 10:
			callbackGetSNSInfo(rVal, timeout);
			break;
		case 11:
			callbackCheckFBFavorite(rVal, timeout);
			break;
		case 12:
			callbackRewardFBFavorite(rVal, timeout);
			break;
		case 13:
			callbackPremiumCampaign(rVal, timeout);
			break;
		case 14:
			callbackPremiumParticipateInfo(rVal, timeout);
			break;
		case 15:
			callbackPremiumParticipateCampaign(rVal, timeout);
			break;

		case 16:
			callbackPremiumRetentionSchemeEvent(rVal, timeout);
			break;
		case 18:
			callbackCheckTstorePurchase(rVal, timeout);
			break;
		default:
			break;
		}
	}
	
	
}
