/*
 * Builds an offerwall screen in code, fills it with campaign lists fetched through
 * ApNetworkController, and carries each tap through a chain of server requests whose replies
 * return through onNetResponseListener. A usual path is tap, check request (code 0 or 2), optional
 * installed-app check (3 or 4), join request (1), then a redirect, web view, video activity or
 * completion request. The host calls setters such as setTabOfferwallInfo and
 * setApOfferWallOrientation, then initOfferwallLayout to build the views, then resume to start
 * loading. buildCampaignList turns allCampaigns into the visible rows, special banners and a
 * reward total, and tab, sub-tab and result handlers rerun it.
 */
package com.igaworks.adpopcorn.renewal.layout;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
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
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.igaworks.adpopcorn.AdInfoParser;
import com.igaworks.adpopcorn.AdpopcornManager;
import com.igaworks.adpopcorn.ApWebViewDialog;
import com.igaworks.adpopcorn.ApNetworkController;
import com.igaworks.adpopcorn.BannerItemView;
import com.igaworks.adpopcorn.BaseCampaignHandler;
import com.igaworks.adpopcorn.OfferwallItem;
import com.igaworks.adpopcorn.CustomerServiceDialog;
import com.igaworks.adpopcorn.OfferwallView;
import com.igaworks.adpopcorn.DeviceUtils;
import com.igaworks.adpopcorn.DialogUtils;
import com.igaworks.adpopcorn.DimenUtil;
import com.igaworks.adpopcorn.ImageLoader;
import com.igaworks.adpopcorn.RewardCardView;
import com.igaworks.adpopcorn.LoadingView;
import com.igaworks.adpopcorn.ApLogger;
import com.igaworks.adpopcorn.NetResponse;
import com.igaworks.adpopcorn.OfferDetailDialog;
import com.igaworks.adpopcorn.ApRewardOfferListAdapter;
import com.igaworks.adpopcorn.OfferListView;
import com.igaworks.adpopcorn.AppConfig;
import com.igaworks.adpopcorn.OfferwallHeaderView;
import com.igaworks.adpopcorn.PreferenceHelper;
import com.igaworks.adpopcorn.R;
import com.igaworks.adpopcorn.RequestParams;
import com.igaworks.adpopcorn.AssetImageLoader;
import com.igaworks.adpopcorn.RewardDialog;
import com.igaworks.adpopcorn.RoundedImageView;
import com.igaworks.adpopcorn.CampaignReset;
import com.igaworks.adpopcorn.SplashProgressDialog;
import com.igaworks.adpopcorn.SubTab;
import com.igaworks.adpopcorn.ViewHelper;
import com.igaworks.adpopcorn.VideoAdInfo;
import com.igaworks.adpopcorn.ViewCleaner;
import com.igaworks.adpopcorn.activity.ApVideoAdActivity;
import com.igaworks.adpopcorn.renewal.ApRewardStyle;
import com.igaworks.adpopcorn.style.APOfferwallTabInfo;
import com.igaworks.adpopcorn.style.StyleConfig;

import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Offerwall screen built in code. It is also the single listener for every ApNetworkController call it
 * makes. onNetResponseListener routes each response by request code, and the callbacks read shared
 * fields (selectedCampaign, campaignType, campaignKey, userAuth, campaignStatus, channelCode). A
 * request must therefore be sent only after those fields describe the campaign it belongs to.
 */
public class ApRewardOfferWallLayout extends FrameLayout implements ApNetworkController.NetResponseListener, OfferwallView {

    private final String logTag = "ApRewardOfferWallLayout";

    /**
     * Display width in pixels, read in initData and again in onCustomConfigurationChanged; it is
     * passed to the choice popup and the pager banner for sizing.
     */
    private int screenWidth;

    /**
     * Later code casts this to Activity (DimenUtil.init, showProgressDialog, isLandscapeMode with
     * realTime), so the layout needs an Activity to work.
     */
    Context context;
    /**
     * Application context used to build most child views and to write the participateFlag
     * preference.
     */
    private Context appContext;
    AppConfig config;
    /**
     * The sdk config object: isLoading keeps a second page-1 request from being sent, and
     * isSignRequired makes refreshCampaignList run CampaignReset before rebuilding.
     */
    RequestParams session;

    /**
     * Top-level frame; later children draw over earlier ones, so the loading view, reward card,
     * pinned tab container and footer bar all sit above contentLayout.
     */
    FrameLayout rootLayout;
    private LinearLayout contentLayout;

    private TextView testModeLabel;
    private TextView statusText;
    /**
     * Built in initLayout over visibleCampaigns; this class only clears and refills that list in
     * place and then calls notifyAdapter.
     */
    private ApRewardOfferListAdapter offerAdapter;
    /**
     * initLayout creates only one of the two lists, chosen by isLandscapeMode at build time; the
     * other stays null.
     */
    private OfferListView portraitOfferList;
    private OfferListView landscapeOfferList;     //가로모드에서 사용

    /**
     * Every campaign received so far: page 1 replaces it in setCampaignList and later pages
     * append. buildCampaignList and filterBySubTab read it and leave it unchanged.
     */
    List<OfferwallItem> allCampaigns;
    /**
     * Rows handed to the adapter; item clicks read it by position, so it must match what the list
     * shows.
     */
    private ArrayList<OfferwallItem> visibleCampaigns;
    /**
     * Pages of the banner flipper: the choice campaign and special-offer campaigns, collected only
     * while ApRewardStyle.useSpecialOffer is on. It is cleared only by a rebuild with resetSpecial
     * true.
     */
    ArrayList<OfferwallItem> specialCampaigns;
    /**
     * Visible type 43 and 48 campaigns gathered during each rebuild; they are also added to
     * visibleCampaigns.
     */
    private ArrayList<OfferwallItem> webCampaigns;
    private OfferwallItem featuredCampaign;     // 현재 표시 중인 특수참여 캠페인
    /**
     * The last choice campaign found in a resetSpecial rebuild, or null when none was visible; it
     * drives the choice popup and the reward card.
     */
    OfferwallItem topCampaign;

    /**
     * Index into specialCampaigns of the banner on screen; showNextSlide advances and wraps it.
     */
    int slideIndex = 0;
    /**
     * Card overlay in rootLayout bound to topCampaign when the choice popup is not due; selectTab
     * hides it and binds it again.
     */
    RewardCardView bannerRewardView;
    /**
     * Stays false until the choice popup has been handled or a rebuild finds no choice campaign.
     * While false in portrait, refreshCampaignList opens the popup and the first flipper page
     * waits for its image.
     */
    private boolean specialShown;
    RoundedImageView specialImageView;
    AdpopcornManager sdk;

    /**
     * Endpoints assigned by initApiUrls from the staging flag; the completion endpoints are chosen
     * inside each complete method instead.
     */
    String checkCampaignUrl;
    private String joinCampaignUrl;
    private String completeInstallUrl;
    private String rewardVideoUrl;
    private String joinCpmUrl;
    private String joinNewsUrl;
    private String joinWebtoonUrl;

    /**
     * Main-looper handler plus runnable that rotate the special banners every five seconds;
     * startSlide and stopSlide control it.
     */
    private Handler slideHandler;
    private Runnable slideRunnable;

    /**
     * Status field of the last check response, compared with statusNone, statusPending and
     * statusCompleted by callbackCheckCampaign and callbackAppCheck.
     */
    private int campaignStatus;
    /**
     * Type of the campaign in progress; set on tap, overwritten from selectedCampaign by the check
     * response, and read by the join, app-check and install callbacks to choose the next step.
     */
    int campaignType;
    /**
     * Set by callbackAppCheck when the status is statusCompleted. The next join response clears
     * this flag and, when successful, sends the install-completion request instead of opening the
     * redirect.
     */
    private boolean pendingCompleteInstall = false;

    /**
     * Known values of the check response's Status; for types 1 and 2 any other value shows the
     * reward-pending notice instead of the detail popup.
     */
    private final int statusNone = 0;
    private final int statusPending = 50;
    private final int statusCompleted = 125;
    /**
     * Key of the campaign in progress, used for action logging, the participateFlag preference and
     * the install-completion signature.
     */
    String campaignKey;
    /**
     * Auth token copied from the list item and sent in the check request.
     */
    String campaignAuth;
    /**
     * Auth returned by the check response and replaced again by the join response; later join,
     * completion and video-detail requests send it.
     */
    private String userAuth;
    /**
     * Parsed from each join response; redirectUrl and hideBrowser are reset when absent,
     * participatedTid keeps its earlier value when the response omits it.
     */
    private String redirectUrl;
    private String participatedTid;
    private boolean hideBrowser = false;

    /**
     * Starts as an empty item so callbacks can read it before any tap. Every tap handler that
     * starts a check or join sets it first, except the detail popup's button, which continues with
     * the current one.
     */
    OfferwallItem selectedCampaign = new OfferwallItem();
    /**
     * Offer detail popup; list, reward-card and pager taps are ignored while it is showing.
     */
    Dialog popupDialog;
    private Dialog exitDialog;
    /**
     * In-app web view dialog for news, webtoon and type 51 campaigns; pause and resume stop and
     * restart its timer, and list taps are ignored while it shows.
     */
    private ApWebViewDialog rewardDialog;
    /**
     * Keys placed so far in the current buildCampaignList pass, filled and checked by
     * isNewCampaignKey to drop duplicates; destroy sets it to null.
     */
    private HashMap<String, String> excludedKeys = new HashMap<>();

    ApNetworkController requester;
    /**
     * Paging state: loadStage is the page being requested and starts at 1. Stage 1 replaces
     * allCampaigns, resets the list cache and attaches the adapter; later stages append.
     */
    boolean loadingInProgress;
    boolean campaignsRequested;
    boolean pendingReload;
    int loadStage = 0;
    int maxLoadStage = 1;

    /**
     * Container inside the loading view that setLoadingViewHidden shows and hides; it starts
     * hidden.
     */
    private LinearLayout footerContainer;

    private RewardDialog choiceAdDialog;
    /**
     * Pager banner parts created by createPagerView: the outer view, its container, the flipper of
     * special banners and the page counter.
     */
    BannerItemView pagerView;
    LinearLayout pagerContainer;
    private ViewFlipper bannerFlipper;
    private TextView pageCounter;
    /**
     * Orientation chosen by the host; it sets the dimensions in initData and the list mode, and
     * isLandscapeMode returns it unless the activity is in multi-window mode.
     */
    boolean landscapeMode;
    /**
     * Copied from selectedCampaign.needsJoinConfirm on every check response; when true the detail
     * popup's join button opens showJoinConfirmDialog instead of joining.
     */
    private boolean videoRewardPending;
    /**
     * Single slot for message dialogs; each method that shows one first dismisses the current one,
     * so a new dialog replaces the old.
     */
    Dialog messageDialog;
    private DialogUtils.LoadingDialog progressDialog;
    int themeId = 0;
    /**
     * When true the host supplies its own header: no top bar is added, the pinned tab row has no
     * top margin, the reward card sits higher, and finishOfferwall does nothing.
     */
    private boolean customHeader = false;
    /**
     * Hides the back and close controls of the top bar and moves the title to the left edge.
     */
    private boolean hideTopBanner = false;

    private Activity hostActivity;
    /**
     * When true initData and onCustomConfigurationChanged skip DimenUtil.reset, and the flag is
     * passed on to bannerRewardView.bindItem.
     */
    boolean customViewMode = false;
    private WebView webView;
    /**
     * Featured campaign keys already recorded by recordFeaturedImpression, so each is recorded
     * once.
     */
    private ArrayList<String> shownImpressions;
    /**
     * Pager-banner campaign keys whose click has been logged, so each click action is logged once
     * per key.
     */
    private ArrayList<String> clickedCampaignKeys;

    /**
     * Sent as channel_code in join requests to tell which entry point started the flow: 1 for list
     * taps, 2 for the choice popup and reward card, 3 for the pager banner.
     */
    int channelCode = 1;

    private LinearLayout rewardBar;
    private LinearLayout offerListHeader;
    private LinearLayout subTabPanel;
    LinearLayout tabContainer;
    private HorizontalScrollView subTabScroll;
    private HorizontalScrollView tabScroll;
    private TextView rewardTextView;

    /**
     * Views of the two tab rows: tabTitles and tabIndicators belong to the row pinned in
     * rootLayout, the Row2 lists to the row in the list header; index i in each list is tab i.
     */
    private List tabTitlesRow2;
    private List tabTitles;
    /**
     * Sub-tab pills: subTabRow1 holds those in tabScroll (pinned container), subTabRow2 those in
     * subTabScroll (list header).
     */
    private List subTabRow2;
    private List subTabRow1;
    private List tabIndicatorsRow2;
    private List tabIndicators;

    /**
     * Value 2 forces list mode 2 in portrait for every tab.
     */
    private int offerwallType = 0;
    /**
     * Either 0 or 2; in mode 2 buildCampaignList keeps only campaigns with simple-mode text, and
     * the value is passed to the adapter as its display mode.
     */
    private int listMode = 0;
    private boolean resumeMultiWindow = false;
    /**
     * Sum built by buildCampaignList and shown by updateTotalReward; refreshCampaignList sets it
     * back to 0 before each rebuild.
     */
    private long totalReward = 0L;
    /**
     * Stored next to the total so the next day's splash can show the currency.
     */
    String rewardCurrency = "";
    IViewTypeEventListener viewTypeListener;
    private APOfferwallTabInfo tabInfo;
    /**
     * Entries for the sub-tab strips; initSubTabs and selectSubTab read it, and filterBySubTab
     * returns early while it is null.
     */
    List subTabs;
    /**
     * Type of the selected tab; buildCampaignList matches campaign types against it and 8 gets its
     * own rule.
     */
    int currentTabType = 0;
    private int currentTabIndex = 0;
    private int currentSubTabIndex = 0;
    LinearLayout footerBar;
    /**
     * Campaign keys that isNewCampaignKey rejects on every rebuild, set by
     * setFilterCampaignKeyList.
     */
    private List filterCampaignKeys;

    /**
     * Heights in dp chosen by initData; createTopBar, createTabBar, createRewardBar and the footer
     * views turn them into pixels.
     */
    private int bannerHeightDp;
    private int tabHeightDp;
    private int subTabAreaHeightDp;
    private int rewardBarHeightDp;
    private int footerHeightDp;
    private int insertIndex;
    /**
     * True when the splash total was already shown today; initCampaignLoading then shows the list
     * progress dialog at once.
     */
    private boolean rewardAlreadyShown;

    // 상세 팝업의 참여 버튼 (id 1 은 고객센터 버튼)
    View.OnClickListener rewardClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == 1) {
                showCustomerSupportDialog();
                return;
            }
            try {
                // The confirm dialog sends the same join request after the user agrees, so nothing
                // is sent here while confirmation is pending.
                if (videoRewardPending) {
                    showJoinConfirmDialog();
                } else {
                    // Recording participateFlag before the join lets buildCampaignList mark type 7
                    // and 23 campaigns as participated and count them in insertIndex on the next
                    // rebuild.
                    if (campaignType == 7 || campaignType == 23) {
                        PreferenceHelper.getInstance().putBoolean(appContext, "participateFlag", campaignKey, true);
                        notifyAdapter();
                    }
                    // The engagement action is logged before the request goes out, so it is
                    // recorded even when the join later fails.
                    sdk.collectAction("media_offerwall_tab_content_engagement", campaignKey);
                    try {
                        JSONObject json = new JSONObject();
                        json.put("auth", userAuth);
                        json.put("network", DeviceUtils.getNetworkType(context));
                        json.put("channel_code", channelCode);
                        // callbackJoinCampaign handles the reply and relies on campaignType,
                        // campaignKey and selectedCampaign still describing this campaign.
                        requester.requestJson(1, joinCampaignUrl, json, ApRewardOfferWallLayout.this);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Clearing popupDialog lets the next list tap through, since item clicks are
                    // ignored while it is showing.
                    if (popupDialog != null) {
                        popupDialog.dismiss();
                        popupDialog = null;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Routes a list tap by campaign type: 43, 46 and 53 go straight to their own join requests, 48
     * sends a check with code 2 so the reply joins without a detail popup, and every other type
     * sends a check with code 0.
     */
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try {
                // Ignoring taps while a popup or reward dialog is open keeps a second request from
                // overwriting the shared campaign fields mid-flow.
                if (popupDialog != null && popupDialog.isShowing()) {
                    return;
                }
                if (rewardDialog != null && rewardDialog.isShowing()) {
                    return;
                }
                // Hidden items are still in the list but do nothing when tapped.
                selectedCampaign = visibleCampaigns.get(position);
                if (selectedCampaign.isHidden()) {
                    return;
                }
                // Type 43 skips the check step; its CPM join (code 27) carries app key,
                // advertising id, user number, integration type and reward count, and
                // callbackJoinCPMCampaign opens the landing page.
                if (selectedCampaign.getCampaignType() == 43) {
                    JSONObject json = new JSONObject();
                    json.put("app_key", sdk.getConfig().getAppKey());
                    json.put("adid", sdk.getConfig().getAdid());
                    json.put("usn", sdk.getConfig().getUsn());
                    json.put("integration_type_no", selectedCampaign.getIntegrationTypeNo());
                    json.put("point", selectedCampaign.getCount());
                    requester.requestJson(27, joinCpmUrl, json, ApRewardOfferWallLayout.this);
                    sdk.collectAction("media_offerwall_tab_content_click", selectedCampaign.getTrackingKey());
                } else if (selectedCampaign.getCampaignType() == 48) {
                    // Only campaignKey is set here; callbackCheckCampaign takes campaignType from
                    // selectedCampaign, and request code 2 makes it join at once instead of
                    // opening the detail popup.
                    campaignKey = selectedCampaign.getCampaignKey();
                    showProgressDialog(config.loadingMessage, false);
                    sdk.collectAction("media_offerwall_tab_content_click", selectedCampaign.getTrackingKey());
                    channelCode = 1;
                    JSONObject json = new JSONObject();
                    json.put("auth", selectedCampaign.getAuth());
                    json.put("network", DeviceUtils.getNetworkType(context));
                    requester.requestJson(2, checkCampaignUrl, json, ApRewardOfferWallLayout.this);
                } else if (selectedCampaign.getCampaignType() == 46) {
                    // isLoading is set after this item was joined and completed; once set, a tap
                    // reopens the content without a new join request.
                    if (selectedCampaign.isLoading()) {
                        if (selectedCampaign.useExternalBrowser()) {
                            PreferenceHelper.getInstance().addNewsImpression(context, selectedCampaign.getContentId());
                            // Example: landing L, minViewSec 10 and scrollThreshold 50 give
                            // L?auth=&minViewSec=10&scrollTH=50&sign=&network= followed by the
                            // network type; auth and sign are empty on this path.
                            String minViewURL = String.format("%s?auth=%s&minViewSec=%d&scrollTH=%d&sign=%s&network=%s",
                                    selectedCampaign.getLandingUrl(), "", selectedCampaign.getMinViewSec(),
                                    selectedCampaign.getScrollThreshold(), "", DeviceUtils.getNetworkType(context));
                            openWebBrowser(minViewURL);
                        } else {
                            // Items that do not ask for an external browser open in the in-app
                            // dialog; this handler adds nothing to the base event.
                            rewardDialog = new ApWebViewDialog(context, themeId, selectedCampaign, config, new BaseCampaignHandler() {
                                @Override
                                public void onEvent() {
                                    super.onEvent();
                                }
                            });
                            rewardDialog.show();
                        }
                    } else {
                        // First tap on a news item: join with code 29 carrying the content id as
                        // newsId; callbackJoinNewsCampaign then opens the content and arranges its
                        // completion.
                        JSONObject json = new JSONObject();
                        json.put("app_key", sdk.getConfig().getAppKey());
                        json.put("adid", sdk.getConfig().getAdid());
                        json.put("usn", sdk.getConfig().getUsn());
                        json.put("integration_type_no", selectedCampaign.getIntegrationTypeNo());
                        json.put("point", selectedCampaign.getCount());
                        json.put("newsId", selectedCampaign.getContentId());
                        requester.requestJson(29, joinNewsUrl, json, ApRewardOfferWallLayout.this);
                    }
                    // Type 46 click logging uses the tracking key rather than campaignKey and
                    // happens whether or not the item was joined before.
                    sdk.collectAction("media_offerwall_tab_content_click", selectedCampaign.getTrackingKey());
                } else if (selectedCampaign.getCampaignType() == 53) {
                    // Same flow as type 46 but with webtoon impressions, a webtoon_id field and
                    // request code 32.
                    if (selectedCampaign.isLoading()) {
                        if (selectedCampaign.useExternalBrowser()) {
                            PreferenceHelper.getInstance().addWebtoonImpression(context, selectedCampaign.getContentId());
                            String minViewURL = String.format("%s?auth=%s&minViewSec=%d&scrollTH=%d&sign=%s&network=%s",
                                    selectedCampaign.getLandingUrl(), "", selectedCampaign.getMinViewSec(),
                                    selectedCampaign.getScrollThreshold(), "", DeviceUtils.getNetworkType(context));
                            openWebBrowser(minViewURL);
                        } else {
                            rewardDialog = new ApWebViewDialog(context, themeId, selectedCampaign, config, new BaseCampaignHandler() {
                                @Override
                                public void onEvent() {
                                    super.onEvent();
                                }
                            });
                            rewardDialog.show();
                        }
                    } else {
                        JSONObject json = new JSONObject();
                        json.put("app_key", sdk.getConfig().getAppKey());
                        json.put("adid", sdk.getConfig().getAdid());
                        json.put("usn", sdk.getConfig().getUsn());
                        json.put("integration_type_no", selectedCampaign.getIntegrationTypeNo());
                        json.put("point", selectedCampaign.getCount());
                        json.put("webtoon_id", selectedCampaign.getContentId());
                        requester.requestJson(32, joinWebtoonUrl, json, ApRewardOfferWallLayout.this);
                    }
                    sdk.collectAction("media_offerwall_tab_content_click", selectedCampaign.getTrackingKey());
                } else {
                    // The shared campaign fields are filled before the check because the check,
                    // app-check and join callbacks all read them.
                    campaignType = selectedCampaign.getCampaignType();
                    campaignAuth = selectedCampaign.getAuth();
                    campaignKey = selectedCampaign.getCampaignKey();
                    showProgressDialog(config.loadingMessage, false);
                    sdk.collectAction("media_offerwall_tab_content_click", campaignKey);
                    channelCode = 1;
                    JSONObject json = new JSONObject();
                    json.put("auth", campaignAuth);
                    json.put("network", DeviceUtils.getNetworkType(context));
                    // Code 0 makes callbackCheckCampaign open the detail popup or run the
                    // installed-app check before any join.
                    requester.requestJson(0, checkCampaignUrl, json, ApRewardOfferWallLayout.this);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Attached to whichever list initLayout builds.
     */
    AbsListView.OnScrollListener scrollListener = new ScrollButtonListener(this);

    public ApRewardOfferWallLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Stores the context for later Activity casts and makes the view fill its parent; the views
     * themselves are built by initOfferwallLayout.
     */
    public ApRewardOfferWallLayout(Context context) {
        super(context);
        this.context = context;
        this.appContext = context.getApplicationContext();
        this.rewardAlreadyShown = false;
        setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Closes the host activity with no transition animation and tells sdk the offerwall closed.
     * With a custom header or no activity set it does nothing, so an embedded view stays in place;
     * failures are swallowed.
     */
    private void finishOfferwall() {
        try {
            if (!customHeader) {
                Activity activity = hostActivity;
                if (activity != null) {
                    activity.finish();
                    hostActivity.overridePendingTransition(0, 0);
                    AdpopcornManager sdkManager = sdk;
                    if (sdkManager != null) {
                        sdkManager.notifyOfferWallClosed(null);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Starts the first page load plus the daily bookkeeping: news and webtoon impressions are
     * cleared when their stored day differs from today, then page 1 is requested or a network
     * error shown. Example: stored day 44 and today 45 clear the impressions and store 45; a
     * second visit on day 45 keeps them.
     */
    private void initCampaignLoading() {
        loadingInProgress = false;
        campaignsRequested = false;
        loadStage = 1;
        int currentDay = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        // The total saved by updateTotalReward on an earlier visit; 0 means there is nothing to
        // show in a splash.
        long splashQuantity = PreferenceHelper.getInstance().getLong(context, "adpopcorn_splash_reward_sp", "adpopcorn_splash_reward_quantity", 0L);
        if (PreferenceHelper.getInstance().getInt(context, "adpopcorn_news_sp", "adpopcorn_news_imp_day", 0) != currentDay) {
            PreferenceHelper.getInstance().clearNewsImpressions(context);
        }
        PreferenceHelper.getInstance().putInt(context, "adpopcorn_news_sp", "adpopcorn_news_imp_day", currentDay);
        if (PreferenceHelper.getInstance().getInt(context, "adpopcorn_webtoon_sp", "adpopcorn_webtoon_imp_day", 0) != currentDay) {
            PreferenceHelper.getInstance().clearWebtoonImpressions(context);
        }
        PreferenceHelper.getInstance().putInt(context, "adpopcorn_webtoon_sp", "adpopcorn_webtoon_imp_day", currentDay);
        // A stored splash day equal to today means the splash was already shown today.
        if (currentDay == PreferenceHelper.getInstance().getInt(context, "adpopcorn_splash_reward_sp", "adpopcorn_splash_reward_imp_day", 0)) {
            rewardAlreadyShown = true;
        }
        // With the values just set (loadStage 1, campaignsRequested false) and the default
        // maxLoadStage of 1, the request branch runs; otherwise only the loading footer is hidden.
        if (!campaignsRequested && loadStage <= maxLoadStage) {
            ApLogger.log(context, logTag, "initCampaignLoading", 3);
            if (DeviceUtils.isNetworkAvailable(context)) {
                // When a splash will appear the progress dialog is held back; the splash's dismiss
                // listener shows one if loading is still running.
                if (splashQuantity == 0L || rewardAlreadyShown) {
                    showProgressDialog(config.listLoadingMessage, false);
                }
                // No second request is sent while session reports a load in progress; the reply
                // comes back through onNetResponseListener.
                if (!session.isLoading()) {
                    requester.requestCampaignList(loadStage, this);
                }
            } else {
                // isAccepted is true here, so the button on this dialog also closes the offerwall.
                showNetworkErrorDialog(config.networkErrorMessage, config.okText, true);
            }
        } else {
            setLoadingViewHidden(true);
        }
        try {
            // 오늘 처음 진입한 경우에만 지난 리워드 총액 안내
            if (!rewardAlreadyShown && splashQuantity > 0L) {
                String splashCurrency = PreferenceHelper.getInstance().getString(context, "adpopcorn_splash_reward_sp", "adpopcorn_splash_reward_currency", "");
                Dialog splashDialog = new SplashProgressDialog(context, splashQuantity, splashCurrency, themeId);
                splashDialog.show();
                // The dismiss listener hands over to a cancelable progress dialog if the list is
                // still loading when the splash closes.
                splashDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        if (session.isLoading()) {
                            showProgressDialog(config.listLoadingMessage, true);
                        }
                    }
                });
                // Storing today's day right after showing makes the check above skip the splash
                // for the rest of the day.
                PreferenceHelper.getInstance().putInt(context, "adpopcorn_splash_reward_sp", "adpopcorn_splash_reward_imp_day", currentDay);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets per-session state and singletons before the views are built. It casts context to
     * Activity for DimenUtil, so with any other context initOfferwallLayout stops here in its
     * catch. The requester is created once and kept across later calls.
     */
    private void initData() {
        sdk = AdpopcornManager.getInstance(context);
        session = sdk.getConfig();
        ImageLoader.init(context);
        // In custom view mode DimenUtil keeps its previous state and is only initialized again.
        if (!customViewMode) DimenUtil.reset();
        DimenUtil.init((Activity) context);
        config = AppConfig.getInstance();
        config.load();
        loadStage = 1;
        campaignsRequested = false;
        videoRewardPending = false;
        pendingReload = false;
        specialShown = false;
        channelCode = 1;
        insertIndex = 0;
        visibleCampaigns = new ArrayList<>();
        specialCampaigns = new ArrayList<>();
        webCampaigns = new ArrayList<>();
        featuredCampaign = new OfferwallItem();
        shownImpressions = new ArrayList<>();
        clickedCampaignKeys = new ArrayList<>();
        // getDefaultDisplay().getWidth() gives the full display width in pixels, not the width of
        // this view.
        screenWidth = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();

        if (requester == null) {
            requester = new ApNetworkController(context);
        }

        themeId = DialogUtils.getThemeId(context);
        PreferenceHelper.getInstance().putBoolean(context, "adpopcorn_sdk_flag", "isAdPopcornUser", true);
        // The slide handler and runnable are created once and reused by later calls.
        initSlideHandler();

        try {
            int currentDay = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
            // On the first visit of a new day the choice-popup impressions are cleared, so
            // showChoiceAd can open each choice popup again.
            if (currentDay != PreferenceHelper.getInstance().getInt(context, "adpopcorn_sdk_flag", "adpopcorn_last_visit_day", -1)) {
                PreferenceHelper.getInstance().clear(context, "adpopcorn_choice_impression_sp");
                PreferenceHelper.getInstance().putInt(context, "adpopcorn_sdk_flag", "adpopcorn_last_visit_day", currentDay);
            }
        } catch (Exception ex) {
        }
        // Only the top banner height differs between orientations (44 dp landscape, 46 dp
        // portrait); the tab, sub-tab, reward bar and footer heights are the same.
        if (landscapeMode) {
            bannerHeightDp = 44;
            tabHeightDp = 42;
            subTabAreaHeightDp = 48;
            rewardBarHeightDp = 42;
            footerHeightDp = 38;
        } else {
            bannerHeightDp = 46;
            tabHeightDp = 42;
            subTabAreaHeightDp = 48;
            rewardBarHeightDp = 42;
            footerHeightDp = 38;
        }
    }

    /**
     * Picks staging or production endpoints from the static staging flag;
     * onCustomConfigurationChanged runs it again, so a flag change takes effect on the next
     * rebuild.
     */
    final void initApiUrls() {
        if (AdpopcornManager.useStaging) {
            checkCampaignUrl = "https://api-staging.offerwall.example/ap/v1/sdk/media/checkcampaign";
            joinCampaignUrl = "https://api-staging.offerwall.example/ap/v1/sdk/media/joincampaign";
            completeInstallUrl = "https://api-staging.offerwall.example/ap/v1/common/conversion/completeinstallcampaign";
            rewardVideoUrl = "https://api-staging.offerwall.example/ap/v1/sdk/video/getrewardvideodetail";
            joinCpmUrl = "https://api-staging.offerwall.example/ap/v1/sdk/media/joincpmcampaign";
            joinNewsUrl = "https://api-staging.offerwall.example/ap/v1/sdk/media/joinnewscampaign";
            joinWebtoonUrl = "https://api-staging.offerwall.example/ap/v1/sdk/media/JoinWebtoonCampaign";
        } else {
            checkCampaignUrl = "https://api.offerwall.example/ap/v1/sdk/media/checkcampaign";
            joinCampaignUrl = "https://api.offerwall.example/ap/v1/sdk/media/joincampaign";
            completeInstallUrl = "https://api.offerwall.example/ap/v1/common/conversion/completeinstallcampaign";
            rewardVideoUrl = "https://api.offerwall.example/ap/v1/sdk/video/getrewardvideodetail";
            joinCpmUrl = "https://api.offerwall.example/ap/v1/sdk/media/joincpmcampaign";
            joinNewsUrl = "https://api.offerwall.example/ap/v1/sdk/media/joinnewscampaign";
            joinWebtoonUrl = "https://api.offerwall.example/ap/v1/sdk/media/JoinWebtoonCampaign";
        }
    }

    /**
     * Builds the view tree under rootLayout in drawing order: content, loading view, reward card,
     * then list header (which also adds the pinned tab container) and finally the footer bar on
     * top. It needs initData for config, sizes and visibleCampaigns, and tabInfo for the tabs.
     */
    private void initLayout() {
        rootLayout = new FrameLayout(appContext);
        FrameLayout.LayoutParams rootParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        rootLayout.setLayoutParams(rootParams);
        rootLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        contentLayout = new LinearLayout(appContext);
        FrameLayout.LayoutParams csparam = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        contentLayout.setLayoutParams(csparam);

        rootLayout.addView(contentLayout);
        rootLayout.addView(createLoadingView(footerHeightDp));

        int bannerHeight_dp = bannerHeightDp;
        // Example: 42 + 48 - 12 = 78 dp as the reward card's offset; without a custom header the
        // 46 dp portrait banner is added, giving 124 dp from the top in total.
        int bannerHeight_px = DimenUtil.dpToPx(appContext, tabHeightDp + subTabAreaHeightDp - 12);

        if (customHeader) {
            bannerRewardView = RewardCardView.createCardWithTopMargin(context, bannerHeight_px);
        } else {
            bannerRewardView = RewardCardView.createCardWithTopMargin(context, DimenUtil.dpToPx(context, bannerHeight_dp) + bannerHeight_px);
        }

        bannerRewardView.setVisibility(GONE);
        rootLayout.addView(bannerRewardView);

        // The top bar goes into the vertical contentLayout ahead of the list, so it stays above
        // the list and does not scroll with it.
        if (!customHeader) contentLayout.addView(createTopBar());

        // Empty footer of the footer bar's height, so the last rows can scroll clear of the bar
        // overlaid at the bottom of rootLayout.
        LinearLayout layout_footer = new LinearLayout(appContext);
        layout_footer.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(context, footerHeightDp)));

        LinearLayout.LayoutParams paramLinear = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        // Orientation is fixed at build time: landscape gets a two-column grid with 14 dp side
        // padding and 8 dp column spacing, portrait a single column with no spacing. A rotation
        // goes through onCustomConfigurationChanged, which rebuilds everything.
        if (isLandscapeMode(context, false)) {
            landscapeOfferList = new OfferListView(appContext);
            landscapeOfferList.setLayoutParams(paramLinear);
            landscapeOfferList.setSelector(new StateListDrawable());
            landscapeOfferList.setPadding(DimenUtil.dpToPx(context, 14), 0, DimenUtil.dpToPx(context, 14), 0);
            landscapeOfferList.setNumColumns(2);
            landscapeOfferList.setHorizontalSpacing(DimenUtil.dpToPx(context, 8));
            // createListHeader also adds the pinned tab container to rootLayout, so it runs before
            // createFooterBar and the footer bar stays drawn above it.
            landscapeOfferList.setHeaderView(createListHeader());
            landscapeOfferList.setFooterView(layout_footer);
            contentLayout.addView(landscapeOfferList);
            // The adapter is not attached here; refreshCampaignList sets it on the list when page
            // 1 arrives.
            offerAdapter = new ApRewardOfferListAdapter(appContext, visibleCampaigns, config, true, offerwallType, listMode);
            landscapeOfferList.setOnItemClickListener(itemClickListener);
            landscapeOfferList.setOnScrollListener(scrollListener);
            landscapeOfferList.setOverScrollMode(View.OVER_SCROLL_NEVER);
            rootLayout.addView(createFooterBar());
        } else {
            portraitOfferList = new OfferListView(appContext);
            portraitOfferList.setVerticalScrollBarEnabled(false);
            portraitOfferList.setLayoutParams(paramLinear);
            portraitOfferList.setSelector(new StateListDrawable());
            portraitOfferList.setNumColumns(1);
            portraitOfferList.setHorizontalSpacing(0);
            portraitOfferList.setVerticalSpacing(0);
            portraitOfferList.setHeaderView(createListHeader());
            contentLayout.addView(portraitOfferList);
            portraitOfferList.setFooterView(layout_footer);
            rootLayout.addView(createFooterBar());
            offerAdapter = new ApRewardOfferListAdapter(appContext, visibleCampaigns, config, false, offerwallType, listMode);

            portraitOfferList.setSelector(new StateListDrawable());
            portraitOfferList.setOnItemClickListener(itemClickListener);
            portraitOfferList.setOnScrollListener(scrollListener);
            portraitOfferList.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }

        addView(rootLayout);
    }

    /**
     * Builds the bottom bar overlaid on the list: a weighted rights label that fills the spare
     * width and opens the bottom-bar link, then the privacy label that opens the privacy page in a
     * browser.
     */
    private LinearLayout createFooterBar() {
        footerBar = new LinearLayout(appContext);
        FrameLayout.LayoutParams footerParam = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(appContext, footerHeightDp));
        footerParam.gravity = Gravity.BOTTOM;
        footerBar.setLayoutParams(footerParam);
        footerBar.setBackgroundColor(Color.parseColor("#F8F9FA"));
        footerBar.setOrientation(LinearLayout.HORIZONTAL);
        footerBar.setGravity(Gravity.CENTER_VERTICAL);

        TextView rightLabel = new TextView(appContext);
        LinearLayout.LayoutParams rightParam = new LinearLayout.LayoutParams(
                0, LayoutParams.MATCH_PARENT, 1.0F);
        rightParam.leftMargin = DimenUtil.dpToPx(context, 16);
        rightLabel.setLayoutParams(rightParam);
        rightLabel.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        ViewHelper.setText(rightLabel, "Offerwall All Rights Reserved", 12, Color.parseColor("#9CA6AF"), null, 0, 1, TextUtils.TruncateAt.END, false);
        rightLabel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                openBottomBarLink();
            }
        });

        TextView leftSpacer = new TextView(appContext);
        LinearLayout.LayoutParams leftParam = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        leftParam.rightMargin = DimenUtil.dpToPx(context, 16);
        leftSpacer.setLayoutParams(leftParam);
        leftSpacer.setGravity(Gravity.CENTER);
        ViewHelper.setText(leftSpacer, this.config.privacyPolicyText, 12, Color.parseColor("#9CA6AF"), null, 0, 1, TextUtils.TruncateAt.END, false);
        leftSpacer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                openWebBrowser("https://www.offerwall.example/policy/privacy");
            }
        });

        footerBar.addView(rightLabel);
        footerBar.addView(leftSpacer);

        return footerBar;
    }

    /**
     * Opens the customer-service dialog and pauses banner rotation; on dismiss showNextSlide
     * advances one banner and re-arms the timer when there are two or more. The exact themeId
     * comparison only decides the isGoogleTheme flag passed to the dialog.
     */
    private void showCustomerSupportDialog() {
        boolean isGoogleTheme = false;
        try {
            if (themeId == 16973841) {
                isGoogleTheme = true;
            }
            exitDialog = new CustomerServiceDialog(context, themeId, isLandscapeMode(context, false), config, isGoogleTheme, this);
            exitDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    showNextSlide();
                }
            });
            exitDialog.show();
            stopSlide();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When the configured bottom-bar link equals the built-in home address the user confirms
     * before leaving; any other value, including null, goes straight to openWebBrowser, which
     * swallows failures.
     */
    private void openBottomBarLink() {
        try {
            String bottomLinkUrl = StyleConfig.getInstance().getString("BOTTOM_BAR_LINK_URL");
            if (bottomLinkUrl != null && bottomLinkUrl.contentEquals("https://www.offerwall.example")) {
                dismissMessageDialog();
                // The dialog gets noticeTitle as title and bottomLinkMessage as body; cancelText
                // labels the button that only closes, moveText the button that opens the link.
                String bottom_text = config.noticeTitle;
                String bottom_text_cancel = config.bottomLinkMessage;
                String bottom_text_ok = config.cancelText;
                String landingUrl = config.moveText;
                messageDialog = new DialogUtils.CommonDialog(context, themeId, bottom_text, bottom_text_cancel, -1, bottom_text_ok,
                        new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dismissMessageDialog();
                            }
                        }, landingUrl, new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismissMessageDialog();
                        openWebBrowser(bottomLinkUrl);
                    }
                }, isLandscapeMode(context, false));
                messageDialog.setCancelable(true);
                messageDialog.show();
                return;
            }
            openWebBrowser(bottomLinkUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps LoadingView, whose child ids 0 and 1 are its footer container and text; the container
     * starts hidden until setLoadingViewHidden(false).
     */
    private LoadingView createLoadingView(int heightDp) {
        LoadingView loadingView = new LoadingView(appContext, heightDp);
        footerContainer = (LinearLayout) loadingView.findViewById(0);
        TextView loadingText = (TextView) loadingView.findViewById(1);
        footerContainer.setVisibility(GONE);
        loadingText.setText(config.moreLoadingText);
        return loadingView;
    }

    private void setLoadingViewHidden(boolean hidden) {
        if (hidden) {
            footerContainer.setVisibility(GONE);
        } else {
            footerContainer.setVisibility(VISIBLE);
        }
    }

    /**
     * Wires the header's child views by id: back and close finish the offerwall, the menu opens
     * customer service. With hideTopBanner, back and close turn invisible but keep their space,
     * and the title is pinned 16 dp from the left, centred vertically.
     */
    private RelativeLayout createTopBar() {
        OfferwallHeaderView header = new OfferwallHeaderView(appContext, bannerHeightDp);
        header.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(context, bannerHeightDp)));
        ImageView backButton = (ImageView) header.findViewById(0);
        View titleView = header.findViewById(1);
        View menuButton = header.findViewById(2);
        View closeArea = header.findViewById(3);
        backButton.setOnClickListener(clicked -> finishOfferwall());
        closeArea.setOnClickListener(clicked -> finishOfferwall());
        menuButton.setOnClickListener(clicked -> showCustomerSupportDialog());
        if (hideTopBanner) {
            backButton.setVisibility(INVISIBLE);
            closeArea.setVisibility(INVISIBLE);
            RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            titleParams.leftMargin = DimenUtil.dpToPx(context, 16);
            titleParams.addRule(RelativeLayout.CENTER_VERTICAL);
            titleParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            titleView.setLayoutParams(titleParams);
        }
        return header;
    }

    /**
     * Refreshes the rows after visibleCampaigns or a participation flag changes; before initLayout
     * creates the adapter it does nothing.
     */
    final void notifyAdapter() {
        try {
            if (offerAdapter != null) {
                offerAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Rebuilds the rows from allCampaigns, then updates banners, adapter and reward total.
     * loadFailed only picks the text of the empty-list dialog; resetSpecial true also recomputes
     * choice and special campaigns and the flipper pages. Every call in this class passes false
     * for both, so tab, sub-tab and result updates keep the banners.
     */
    void refreshCampaignList(boolean loadFailed, boolean resetSpecial) {
        try {
            totalReward = 0L;
            dismissProgressDialog();
            if (allCampaigns != null && allCampaigns.size() != 0) {
                setStatusText("", false);
                // A progress dialog covers the rebuild and is dismissed at the end, on the early
                // return, or on an exception.
                showProgressDialog(config.loadingMessage, false);
                if (session != null && session.isSignRequired()) {
                    ApLogger.log(context, logTag, "sign1 : true", 3);
                    CampaignReset.reset(context);
                }
                buildCampaignList(resetSpecial);
                // Tab type 8 with nothing visible shows the no-campaign dialog and returns before
                // the adapter is attached; other tabs only show the status text and carry on.
                if (currentTabType == 8) {
                    if (visibleCampaigns == null || visibleCampaigns.size() == 0) {
                        showNoCampaignDialog(false);
                        setStatusText(config.noCampaignMessage, true);
                        dismissProgressDialog();
                        return;
                    }
                } else if (visibleCampaigns == null || visibleCampaigns.size() == 0) {
                    setStatusText(config.noCampaignMessage, true);
                }
                // In portrait, the first rebuild that finds a choice campaign opens its popup
                // through showChoiceAd(true); later ones restart rotation only when resetSpecial
                // is true and reload the first banner image.
                if (topCampaign != null) {
                    if (!specialShown && !isLandscapeMode(context, false)) {
                        showChoiceAd(true);
                    } else {
                        if (resetSpecial) {
                            startSlide();
                        }
                        if (specialImageView != null) {
                            ImageLoader.loadImage(context, specialCampaigns.get(0).getBannerImageUrl(), specialImageView, 0, 0, null);
                        }
                    }
                } else {
                    // With no choice campaign the popup will never be due, so specialShown is set
                    // and later flipper builds load every banner image straight away.
                    specialShown = true;
                    if (resetSpecial) {
                        startSlide();
                    }
                    if (specialImageView != null) {
                        ImageLoader.loadImage(context, specialCampaigns.get(0).getBannerImageUrl(), specialImageView, 0, 0, null);
                    }
                }
                // featuredCampaign starts as an empty item from initData and only a resetSpecial
                // rebuild can set it to null, which hides the pager.
                if (featuredCampaign != null && pagerContainer != null) {
                    pagerContainer.setVisibility(VISIBLE);
                } else if (pagerContainer != null) {
                    pagerContainer.setVisibility(GONE);
                }
                // The adapter is attached only for page 1; later pages reach the list through
                // notifyAdapter.
                if (isLandscapeMode(context, false)) {
                    if (loadStage == 1) {
                        landscapeOfferList.setAdapter(offerAdapter);
                    }
                } else if (loadStage == 1) {
                    portraitOfferList.setAdapter(offerAdapter);
                }
                notifyAdapter();
                updateTotalReward();
                dismissProgressDialog();
                return;
            }
            showNoCampaignDialog(loadFailed);
            setStatusText(config.noCampaignMessage, true);
        } catch (Exception e) {
            e.printStackTrace();
            dismissProgressDialog();
        }
    }

    /**
     * Sub-tab filter: category id 0 rebuilds the whole tab through refreshCampaignList; any other
     * id refills visibleCampaigns with the campaigns from allCampaigns whose category id matches,
     * in list order, applying only that category test.
     */
    private void filterBySubTab() {
        try {
            if (subTabs == null) {
                return;
            }
            if (((SubTab) subTabs.get(currentSubTabIndex)).getCategoryId() == 0) {
                refreshCampaignList(false, false);
                return;
            }
            if (visibleCampaigns.size() != 0) {
                visibleCampaigns.clear();
            }
            int categoryId = ((SubTab) subTabs.get(currentSubTabIndex)).getCategoryId();
            for (int i = 0; i < allCampaigns.size(); i++) {
                OfferwallItem campaign = allCampaigns.get(i);
                if (campaign.getCategoryId() == categoryId) {
                    visibleCampaigns.add(campaign);
                }
            }
            notifyAdapter();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the total only for page 1 and only when above zero, and stores it with rewardCurrency
     * so the next day's first visit can show it in the splash. Example: 1234567 formats as
     * 1,234,567 and is inserted into config.totalRewardFormat.
     */
    private void updateTotalReward() {
        try {
            if (loadStage != 1) {
                return;
            }
            if (totalReward > 0L) {
                String rewardText = "";
                try {
                    rewardText = new DecimalFormat("###,###").format(totalReward);
                } catch (Exception e) {
                } finally {
                    // Set in finally, so a formatting failure still shows the bar, with an empty
                    // number.
                    ViewHelper.setText(rewardTextView, String.format(config.totalRewardFormat, rewardText), 14, Color.parseColor("#212529"), null, 0, 0,
                            TextUtils.TruncateAt.END, false);
                    rewardBar.setVisibility(VISIBLE);
                    PreferenceHelper.getInstance().putLong(context, "adpopcorn_splash_reward_sp", "adpopcorn_splash_reward_quantity", totalReward);
                    PreferenceHelper.getInstance().putString(context, "adpopcorn_splash_reward_sp", "adpopcorn_splash_reward_currency", rewardCurrency);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Rebuilds visibleCampaigns and webCampaigns from allCampaigns in one pass, skipping hidden,
     * duplicate, filtered and locally completed campaigns and keeping those that match the current
     * tab. Choice campaigns go to insertIndex or the top when pinned, other pinned items to the
     * top, the rest to the end. With resetSpecial it also recomputes topCampaign,
     * featuredCampaign, specialCampaigns and, in portrait, the flipper pages. totalReward grows
     * for every campaign passing the skip checks, visible or not.
     */
    void buildCampaignList(boolean resetSpecial) {
        try {
            if (visibleCampaigns.size() != 0) {
                visibleCampaigns.clear();
            }
            if (webCampaigns.size() != 0) {
                webCampaigns.clear();
            }
            if (excludedKeys != null) {
                excludedKeys.clear();
            }
            // Without resetSpecial, topCampaign, featuredCampaign and specialCampaigns keep their
            // values from the last resetSpecial pass.
            if (resetSpecial) {
                if (featuredCampaign != null) {
                    featuredCampaign = null;
                }
                if (topCampaign != null) {
                    topCampaign = null;
                }
                if (specialCampaigns != null) {
                    specialCampaigns.clear();
                }
            }
            // insertIndex counts participated type 7 and 23 campaigns seen so far in this pass
            // that are visible in the current tab.
            insertIndex = 0;

            for (int i = 0; i < allCampaigns.size(); i++) {
                OfferwallItem campaign = allCampaigns.get(i);
                if (campaign.isHidden()) {
                    continue;
                }
                // isNewCampaignKey also records the key, so a later campaign with the same key is
                // dropped in this pass.
                if (!isNewCampaignKey(campaign.getCampaignKey())) {
                    continue;
                }
                // Campaigns recorded through PreferenceHelper.addCompletedCampaign are skipped
                // even while the server still lists them.
                if (PreferenceHelper.getInstance().isCampaignCompleted(context, campaign.getCampaignKey())) {
                    continue;
                }
                boolean visible = true;
                int tabType = currentTabType;
                if (tabType == 8) {
                    // 전체 탭: 다른 탭에 속하는 캠페인은 제외
                    for (int j = 0; j < tabInfo.getTabCount(); j++) {
                        if (tabInfo.getTabType(j) != 8 && tabInfo.getTabType(j) != 0
                                && ViewHelper.matchesTab(tabInfo.getTabType(j), campaign.getCampaignType())) {
                            visible = false;
                        }
                    }
                } else {
                    // For any tab other than type 8, ViewHelper.matchesTab decides whether the
                    // campaign type belongs to the tab.
                    visible = ViewHelper.matchesTab(tabType, campaign.getCampaignType());
                }
                // Types 43 and 48 are collected in webCampaigns and still fall through to be
                // placed in visibleCampaigns below.
                if (visible && (campaign.getCampaignType() == 43 || campaign.getCampaignType() == 48)) {
                    webCampaigns.add(campaign);
                } else if (visible && campaign.getCampaignType() == 46) {
                    // News and webtoon items that PreferenceHelper reports as viewed are hidden;
                    // initCampaignLoading clears those impressions on the first visit of each day.
                    if (PreferenceHelper.getInstance().isNewsViewed(context, campaign.getContentId())) {
                        visible = false;
                    }
                } else if (visible && campaign.getCampaignType() == 53) {
                    if (PreferenceHelper.getInstance().isWebtoonViewed(context, campaign.getContentId())) {
                        visible = false;
                    }
                } else if ((campaign.getCampaignType() == 7 || campaign.getCampaignType() == 23)
                        && PreferenceHelper.getInstance().getBoolean(context, "participateFlag", campaign.getCampaignKey(), false)) {
                    campaign.setParticipated(true);
                    if (visible) {
                        insertIndex++;
                    }
                }
                if (visible) {
                    // In a resetSpecial pass each choice campaign becomes topCampaign, so the last
                    // one found wins; with special offers on it is also the featured banner.
                    if (resetSpecial) {
                        if (campaign.isChoiceCampaign()) {
                            topCampaign = campaign;
                            if (campaign.isPinned()) {
                                visibleCampaigns.add(0, campaign);
                            } else {
                                visibleCampaigns.add(insertIndex, campaign);
                            }
                            if (ApRewardStyle.useSpecialOffer) {
                                if (campaign.isPinned()) {
                                    specialCampaigns.add(0, campaign);
                                } else {
                                    // Math.min keeps the position inside the list; for example
                                    // insertIndex 3 with one special campaign stored gives
                                    // position 1.
                                    specialCampaigns.add(Math.min(insertIndex, specialCampaigns.size()), campaign);
                                }
                                featuredCampaign = campaign;
                            }
                        } else if (ApRewardStyle.useSpecialOffer && campaign.isSpecialOffer()) {
                            specialCampaigns.add(campaign);
                            if (specialCampaigns != null && specialCampaigns.size() <= 1) {
                                if (topCampaign == null) {
                                    featuredCampaign = campaign;
                                    if (campaign.isPinned()) {
                                        visibleCampaigns.add(0, campaign);
                                    } else {
                                        visibleCampaigns.add(insertIndex, campaign);
                                    }
                                } else if (campaign.isPinned()) {
                                    visibleCampaigns.add(0, campaign);
                                } else {
                                    visibleCampaigns.add(campaign);
                                }
                            } else if (campaign.isPinned()) {
                                visibleCampaigns.add(0, campaign);
                            } else {
                                visibleCampaigns.add(campaign);
                            }
                        } else if (listMode == 2) {
                            if (campaign.getSimpleModeText() != null && campaign.getSimpleModeText().length() > 0) {
                                if (campaign.isPinned()) {
                                    visibleCampaigns.add(0, campaign);
                                } else {
                                    visibleCampaigns.add(campaign);
                                }
                            }
                        } else if (campaign.isPinned()) {
                            visibleCampaigns.add(0, campaign);
                        } else {
                            visibleCampaigns.add(campaign);
                        }
                    } else if (listMode == 2) {
                        if (campaign.getSimpleModeText() != null && campaign.getSimpleModeText().length() > 0) {
                            if (campaign.isChoiceCampaign()) {
                                if (campaign.isPinned()) {
                                    visibleCampaigns.add(0, campaign);
                                } else {
                                    visibleCampaigns.add(insertIndex, campaign);
                                }
                            } else if (campaign.isPinned()) {
                                visibleCampaigns.add(0, campaign);
                            } else {
                                visibleCampaigns.add(campaign);
                            }
                        }
                    } else if (campaign.isChoiceCampaign()) {
                        if (campaign.isPinned()) {
                            visibleCampaigns.add(0, campaign);
                        } else {
                            visibleCampaigns.add(insertIndex, campaign);
                        }
                    } else if (campaign.isPinned()) {
                        visibleCampaigns.add(0, campaign);
                    } else {
                        visibleCampaigns.add(campaign);
                    }
                }
                // With more than one tab, campaign types matching tabs 9, 10 or 11 count only when
                // they have simple-mode text. Example: a plain campaign worth 100 and a tab-9 type
                // worth 50 without text give a total of 100.
                try {
                    if (tabInfo != null && tabInfo.getTabCount() > 1) {
                        if (!ViewHelper.matchesTab(9, campaign.getCampaignType()) && !ViewHelper.matchesTab(10, campaign.getCampaignType())
                                && !ViewHelper.matchesTab(11, campaign.getCampaignType())) {
                            totalReward += campaign.getRewardQuantity();
                        } else if (campaign.getSimpleModeText() != null && campaign.getSimpleModeText().length() > 0) {
                            totalReward += campaign.getRewardQuantity();
                        }
                    } else {
                        totalReward += campaign.getRewardQuantity();
                    }
                } catch (Exception e) {
                }
            }

            // Flipper pages are rebuilt only in a resetSpecial pass with landscapeMode off: one
            // rounded page per special campaign, with 10 dp corners.
            if (!landscapeMode && specialCampaigns != null && resetSpecial) {
                if (bannerFlipper != null) {
                    bannerFlipper.removeAllViews();
                }
                int cornerRadiusDp = 10;
                for (int i = 0; i < specialCampaigns.size(); i++) {
                    // While the choice popup is still due, page 0 stays empty; showChoiceAd or
                    // refreshCampaignList loads its image into specialImageView later.
                    if (i == 0 && topCampaign != null && !isLandscapeMode(context, false) && !specialShown) {
                        specialImageView = new RoundedImageView(context, DimenUtil.dpToPx(context, cornerRadiusDp));
                        FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                        imageParams.gravity = Gravity.CENTER_HORIZONTAL;
                        specialImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        specialImageView.setLayoutParams(imageParams);
                        bannerFlipper.addView(specialImageView);
                    } else {
                        RoundedImageView imageView = new RoundedImageView(context, DimenUtil.dpToPx(context, cornerRadiusDp));
                        FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                        imageParams.gravity = Gravity.CENTER_HORIZONTAL;
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        imageView.setLayoutParams(imageParams);
                        bannerFlipper.addView(imageView);
                        ImageLoader.loadImage(context, specialCampaigns.get(i).getBannerImageUrl(), imageView, 0, 0, null);
                    }
                }
                // The counter starts at the first page, e.g. three specials show 1/3; with none it
                // is hidden. Either way the method returns before the pager-hiding step below.
                if (specialCampaigns.size() > 0) {
                    ViewHelper.setText(pageCounter, "1/" + specialCampaigns.size(), 10, Color.parseColor("#ffffff"), null, 0, 0,
                            TextUtils.TruncateAt.END, false);
                    pageCounter.setVisibility(VISIBLE);
                    return;
                }
                pageCounter.setVisibility(GONE);
                return;
            }
            // Reached with resetSpecial only in landscape mode (or with no special list), where
            // the pager banner is hidden rather than filled.
            if (resetSpecial && pagerView != null) {
                pagerView.setVisibility(GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the choice campaign: if its popup is due, RewardDialog opens and its button starts a
     * check with code 2 and channel 2; otherwise rotation starts and topCampaign is bound to the
     * reward card, whose tap starts a check with code 0. Afterwards specialShown is set and
     * today's day stored under the campaign key; an exception before that returns without storing
     * it.
     */
    private void showChoiceAd(boolean show) {
        String choiceKey;
        int currentDay;
        try {
            if (choiceAdDialog != null) {
                choiceAdDialog.dismiss();
            }
            choiceKey = topCampaign.getCampaignKey();
            currentDay = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
            // The default of -1 can never equal a day of the year, so a key with no stored day
            // always qualifies.
            int lastShownDay = PreferenceHelper.getInstance().getInt(context, "adpopcorn_choice_impression_sp", choiceKey, -1);
            // 초이스 광고는 하루 한 번만 팝업으로 노출
            if (show && lastShownDay != currentDay) {
                // Request code 2 makes callbackCheckCampaign join at once, or run app check 4,
                // instead of opening the detail popup.
                choiceAdDialog = new RewardDialog(context, themeId, screenWidth, topCampaign, view -> {
                    try {
                        if (choiceAdDialog != null) {
                            choiceAdDialog.dismiss();
                        }
                        selectedCampaign = topCampaign;
                        campaignType = selectedCampaign.getCampaignType();
                        campaignAuth = selectedCampaign.getAuth();
                        campaignKey = selectedCampaign.getCampaignKey();
                        showProgressDialog(config.loadingMessage, false);
                        sdk.collectAction("media_offerwall_tab_content_click", campaignKey);
                        channelCode = 2;
                        JSONObject json = new JSONObject();
                        json.put("auth", campaignAuth);
                        json.put("network", DeviceUtils.getNetworkType(context));
                        // Inside the lambda this is the layout, so the reply reaches
                        // onNetResponseListener like the other requests.
                        requester.requestJson(2, checkCampaignUrl, json, this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
                choiceAdDialog.show();
                choiceAdDialog.setCancelable(true);
                choiceAdDialog.setOnDismissListener(new OfferDismissListener(this));
                if (specialImageView != null) {
                    ImageLoader.loadImage(context, specialCampaigns.get(0).getBannerImageUrl(), specialImageView, 0, 0, null);
                }
            } else {
                ApLogger.log(context, logTag, "Today OfferwallChoiceAd already showed", 3);
                try {
                    if (specialCampaigns != null && specialCampaigns.size() > 0) {
                        startSlide();
                        if (specialImageView != null) {
                            ImageLoader.loadImage(context, specialCampaigns.get(0).getBannerImageUrl(), specialImageView, 0, 0, null);
                        }
                        // The icon is bound only when special banners exist; the full card binding
                        // below happens regardless.
                        if (bannerRewardView != null) {
                            bannerRewardView.bindIcon(bannerRewardView, topCampaign);
                        }
                    }
                    notifyAdapter();
                } catch (Exception e) {
                }
                if (bannerRewardView != null) {
                    bannerRewardView.bindItem(bannerRewardView, context, topCampaign, false, customViewMode, 0);
                    bannerRewardView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                if (popupDialog != null && popupDialog.isShowing()) {
                                    return;
                                }
                                selectedCampaign = topCampaign;
                                campaignType = selectedCampaign.getCampaignType();
                                campaignAuth = selectedCampaign.getAuth();
                                campaignKey = selectedCampaign.getCampaignKey();
                                showProgressDialog(config.loadingMessage, false);
                                sdk.collectAction("media_offerwall_tab_content_click", campaignKey);
                                channelCode = 2;
                                JSONObject json = new JSONObject();
                                json.put("auth", campaignAuth);
                                json.put("network", DeviceUtils.getNetworkType(context));
                                // The reward card uses code 0, so its tap opens the detail popup
                                // or the app check, unlike the popup button.
                                requester.requestJson(0, checkCampaignUrl, json, ApRewardOfferWallLayout.this);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        } catch (Exception e) {
            return;
        }
        // Stored in both branches, so once the card path has run, the popup does not open later
        // the same day.
        try {
            specialShown = true;
            PreferenceHelper.getInstance().putInt(context, "adpopcorn_choice_impression_sp", choiceKey, currentDay);
        } catch (Exception e) {
        }
    }

    /**
     * Advances one banner and re-arms the five-second timer; with zero or one special campaign
     * nothing moves and no timer is set, so rotation stops. Example with three banners: 0 to 1
     * shows 2/3, 1 to 2 shows 3/3, 2 to 3 wraps to 0 and shows 1/3. featuredCampaign follows the
     * page so a pager tap opens the banner on screen.
     */
    private void showNextSlide() {
        try {
            slideIndex++;
            if (specialCampaigns != null && specialCampaigns.size() > 1) {
                if (slideIndex >= specialCampaigns.size()) {
                    slideIndex = 0;
                }
                if ((featuredCampaign = specialCampaigns.get(slideIndex)) != null) {
                    bannerFlipper.showNext();
                    startSlide();
                    ViewHelper.setText(pageCounter, slideIndex + 1 + "/" + specialCampaigns.size(), 10, Color.parseColor("#ffffff"), null, 0, 0,
                            TextUtils.TruncateAt.END, false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the main-looper handler and its runnable once; later calls keep the existing ones.
     */
    private void initSlideHandler() {
        if (slideHandler == null) {
            slideHandler = new Handler(Looper.getMainLooper());
        }
        if (slideRunnable == null) {
            slideRunnable = new Runnable() {
                @Override
                public void run() {
                    showNextSlide();
                }
            };
        }
    }

    /**
     * Removing before posting keeps one pending rotation, so repeated calls restart the 5000 ms
     * wait instead of stacking timers.
     */
    final void startSlide() {
        try {
            if (slideHandler != null) {
                slideHandler.removeCallbacks(slideRunnable);
                slideHandler.postDelayed(slideRunnable, 5000L);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Records the featured campaign key once, and only while ViewHelper reports the flipper
     * visible on screen; failures are ignored.
     */
    final void recordFeaturedImpression() {
        try {
            if (shownImpressions != null && !shownImpressions.contains(featuredCampaign.getCampaignKey())
                    && ViewHelper.isVisibleOnScreen(bannerFlipper)) {
                shownImpressions.add(featuredCampaign.getCampaignKey());
            }
        } catch (Exception e) {
        }
    }

    private void stopSlide() {
        if (slideHandler != null) {
            slideHandler.removeCallbacks(slideRunnable);
        }
    }

    /**
     * Rejects keys already seen in this pass or listed in filterCampaignKeys, and records any
     * other key it accepts. Keys for which ViewHelper.hasText is false are accepted without being
     * recorded, so several such campaigns can all appear.
     */
    private boolean isNewCampaignKey(String key) {
        if (!ViewHelper.hasText(key)) {
            return true;
        }
        if (excludedKeys != null && excludedKeys.containsKey(key)) {
            return false;
        }
        if (filterCampaignKeys != null && filterCampaignKeys.contains(key)) {
            return false;
        }
        if (excludedKeys != null) {
            excludedKeys.put(key, key);
        }
        return true;
    }

    /**
     * Builds the pager banner and keeps its container, flipper and counter (child ids 0 to 2). A
     * tap opens featuredCampaign through a check with code 0 and channel 3 and logs the click once
     * per key. Banners slide in from the right and out to the left over one second; on failure a
     * zero-height placeholder is returned.
     */
    private View createPagerView() {
        try {
            // On a rebuild the old container is emptied before the new pager replaces it.
            if (pagerContainer != null) {
                pagerContainer.removeAllViews();
                pagerContainer = null;
            }
            pagerView = new BannerItemView(appContext, screenWidth, isLandscapeMode(context, false), new OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (popupDialog != null && popupDialog.isShowing()) {
                            return;
                        }
                        ((Integer) view.getTag()).intValue();
                        // Offline taps show a network error whose button leaves the offerwall
                        // open.
                        if (DeviceUtils.isNetworkAvailable(context)) {
                            selectedCampaign = featuredCampaign;
                            campaignType = selectedCampaign.getCampaignType();
                            campaignAuth = selectedCampaign.getAuth();
                            campaignKey = selectedCampaign.getCampaignKey();
                            showProgressDialog(config.loadingMessage, false);
                            channelCode = 3;
                            JSONObject json = new JSONObject();
                            json.put("auth", campaignAuth);
                            json.put("network", DeviceUtils.getNetworkType(context));
                            requester.requestJson(0, checkCampaignUrl, json, ApRewardOfferWallLayout.this);
                            if (clickedCampaignKeys != null && !clickedCampaignKeys.contains(featuredCampaign.getCampaignKey())) {
                                sdk.collectAction("media_offerwall_tab_content_click", campaignKey);
                                clickedCampaignKeys.add(campaignKey);
                            }
                        } else {
                            showNetworkErrorDialog(config.networkErrorMessage, config.okText, false);
                        }
                    } catch (Exception e) {
                    }
                }
            });
            pagerContainer = (LinearLayout) pagerView.findViewById(0);
            bannerFlipper = (ViewFlipper) pagerView.findViewById(1);
            pageCounter = (TextView) pagerView.findViewById(2);
            // Moves from one own-width to the right (1.0) to its place (0); the out animation goes
            // from 0 to -1.0, so banners leave to the left.
            TranslateAnimation inAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0F, Animation.RELATIVE_TO_SELF, 0.0F,
                    Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F);
            inAnimation.setFillAfter(true);
            inAnimation.setDuration(1000L);
            TranslateAnimation outAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, -1.0F,
                    Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F);
            outAnimation.setFillAfter(false);
            outAnimation.setDuration(1000L);
            bannerFlipper.setInAnimation(inAnimation);
            bannerFlipper.setOutAnimation(outAnimation);
            return pagerView;
        } catch (Exception e) {
            e.printStackTrace();
            View emptyView = new View(appContext);
            emptyView.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
            return emptyView;
        }
    }

    /**
     * Row holding the total-reward text; landscape uses 42 - 12 = 30 dp plus a 6 dp top margin,
     * portrait the full 42 dp. selectTab resizes it again in portrait.
     */
    private LinearLayout createRewardBar() {
        rewardBar = new LinearLayout(appContext);
        try {
            if (landscapeMode) {
                LinearLayout.LayoutParams rewardParam = new LinearLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(appContext, rewardBarHeightDp - 12));
                rewardParam.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                rewardParam.topMargin = DimenUtil.dpToPx(appContext, 6);
                rewardBar.setOrientation(LinearLayout.HORIZONTAL);
                rewardBar.setGravity(Gravity.CENTER);
                rewardBar.setLayoutParams(rewardParam);
            } else {
                LinearLayout.LayoutParams rewardParam = new LinearLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(appContext, rewardBarHeightDp));
                rewardParam.gravity = Gravity.CENTER;
                rewardBar.setOrientation(LinearLayout.HORIZONTAL);
                rewardBar.setGravity(Gravity.CENTER);
                rewardBar.setLayoutParams(rewardParam);
            }

            rewardBar.setBackgroundColor(Color.parseColor("#ffffff"));

            rewardTextView = new TextView(appContext);
            LinearLayout.LayoutParams rewardTextParam = new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            rewardTextParam.leftMargin = DimenUtil.dpToPx(appContext, 16);
            rewardTextView.setLayoutParams(rewardTextParam);
            rewardTextView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            rewardTextView.setSingleLine();

            rewardBar.addView(rewardTextView);
        } catch (Exception e) {
        }
        return rewardBar;
    }

    /**
     * List header in order: pager banner, the scrolling copy of the tabs with its sub-tab strip,
     * then the reward bar. Building it also adds the pinned tab copy to rootLayout through
     * createTabBar.
     */
    private LinearLayout createListHeader() {
        offerListHeader = new LinearLayout(appContext);
        LinearLayout.LayoutParams headerParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        headerParam.gravity = Gravity.CENTER;
        offerListHeader.setOrientation(LinearLayout.VERTICAL);
        offerListHeader.setGravity(Gravity.CENTER);
        offerListHeader.setLayoutParams(headerParam);
        offerListHeader.setBackgroundColor(Color.parseColor("#ffffff"));

        offerListHeader.addView(createPagerView());
        offerListHeader.addView(createTabBar());
        offerListHeader.addView(createRewardBar());

        return offerListHeader;
    }

    // 탭 바는 두 벌 만든다: 루트에 고정되는 것(row 0)과 리스트 헤더에 들어가는 것(row 1)
    private LinearLayout createTabBar() {
        // tabContainer (pinned row plus tabScroll) goes into rootLayout while subTabPanel (header
        // row plus subTabScroll) is returned; the index lists let selectTab restyle both rows
        // together.
        tabContainer = new LinearLayout(appContext);
        LinearLayout topTabRow = new LinearLayout(appContext);
        tabScroll = new HorizontalScrollView(appContext);
        subTabPanel = new LinearLayout(appContext);
        LinearLayout headerTabRow = new LinearLayout(appContext);
        subTabScroll = new HorizontalScrollView(appContext);
        try {
            int tabCount = tabInfo.getTabCount();
            // The pinned row sits under the top bar, so its top margin is the banner height, or 0
            // when a custom header means there is no top bar.
            int topMarginDp = bannerHeightDp;
            if (customHeader) topMarginDp = 0;

            LinearLayout.LayoutParams tabContainerParams = new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            tabContainer.setOrientation(LinearLayout.VERTICAL);
            tabContainer.setGravity(Gravity.CENTER);
            tabContainer.setLayoutParams(tabContainerParams);

            FrameLayout.LayoutParams topRowParams = new FrameLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(appContext, tabHeightDp));
            topRowParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            topRowParams.topMargin = DimenUtil.dpToPx(appContext, topMarginDp);
            topTabRow.setOrientation(LinearLayout.HORIZONTAL);
            topTabRow.setGravity(Gravity.CENTER);
            topTabRow.setLayoutParams(topRowParams);
            topTabRow.setBackgroundColor(Color.parseColor("#ffffff"));
            tabContainer.addView(topTabRow);

            LinearLayout.LayoutParams subTabPanelParams = new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            subTabPanel.setOrientation(LinearLayout.VERTICAL);
            subTabPanel.setGravity(Gravity.CENTER);
            subTabPanel.setLayoutParams(subTabPanelParams);

            LinearLayout.LayoutParams headerRowParams = new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(appContext, tabHeightDp));
            headerTabRow.setOrientation(LinearLayout.HORIZONTAL);
            headerTabRow.setGravity(Gravity.CENTER);
            headerTabRow.setLayoutParams(headerRowParams);
            headerTabRow.setBackgroundColor(Color.parseColor("#ffffff"));
            subTabPanel.addView(headerTabRow);

            if (tabTitlesRow2 == null) tabTitlesRow2 = new ArrayList();
            else tabTitlesRow2.clear();
            if (tabTitles == null) tabTitles = new ArrayList();
            else tabTitles.clear();
            if (tabIndicatorsRow2 == null) tabIndicatorsRow2 = new ArrayList();
            else tabIndicatorsRow2.clear();
            if (tabIndicators == null) tabIndicators = new ArrayList();
            else tabIndicators.clear();
            if (subTabRow2 == null) subTabRow2 = new ArrayList();
            else subTabRow2.clear();
            if (subTabRow1 == null) subTabRow1 = new ArrayList();
            else subTabRow1.clear();

            for (int row = 0; row < 2; row++) {
                for (int i = 0; i < tabCount; i++) {
                    FrameLayout tabItem = new FrameLayout(appContext);
                    // Zero width with weight 1 splits the row evenly; four tabs each take a
                    // quarter.
                    LinearLayout.LayoutParams tabItemParams = new LinearLayout.LayoutParams(0, DimenUtil.dpToPx(appContext, tabHeightDp), 1.0F);
                    tabItemParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                    tabItem.setLayoutParams(tabItemParams);
                    // The tab index is stored as the tag and read back by the click listener.
                    tabItem.setTag(i);
                    tabItem.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            selectTab(((Integer) view.getTag()).intValue());
                        }
                    });

                    TextView tabTitle = new TextView(appContext);
                    tabTitle.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(appContext, tabHeightDp)));
                    tabTitle.setGravity(Gravity.CENTER);
                    ViewHelper.setText(tabTitle, tabInfo.getTabTitle(i), 16, Color.parseColor("#212529"), null, 0, 1,
                            TextUtils.TruncateAt.END, false);
                    tabTitle.setTag(i);
                    tabItem.addView(tabTitle);

                    ImageView indicator = new ImageView(appContext);
                    indicator.setTag(i);
                    FrameLayout.LayoutParams indicatorParams;
                    // The start tab gets a 2 dp dark indicator and bold text, the others a 1 dp
                    // light line and normal text; selectTab applies the same styles on later
                    // changes.
                    if (i == currentTabIndex) {
                        indicatorParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(appContext, 2));
                        tabTitle.setTextColor(Color.parseColor("#212529"));
                        indicator.setBackgroundColor(Color.parseColor("#212529"));
                        tabTitle.setTypeface(tabTitle.getTypeface(), Typeface.BOLD);
                        tabTitle.setPaintFlags(tabTitle.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
                    } else {
                        indicatorParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(appContext, 1.0F));
                        tabTitle.setTextColor(Color.parseColor("#808C99"));
                        indicator.setBackgroundColor(Color.parseColor("#F1F2F4"));
                        tabTitle.setTypeface(null, Typeface.NORMAL);
                        tabTitle.setPaintFlags(tabTitle.getPaintFlags() & ~Paint.FAKE_BOLD_TEXT_FLAG);
                    }
                    indicatorParams.gravity = Gravity.BOTTOM;
                    indicator.setLayoutParams(indicatorParams);
                    tabItem.addView(indicator);

                    if (row == 0) {
                        topTabRow.addView(tabItem);
                        tabTitles.add(tabTitle);
                        tabIndicators.add(indicator);
                    } else {
                        headerTabRow.addView(tabItem);
                        tabTitlesRow2.add(tabTitle);
                        tabIndicatorsRow2.add(indicator);
                    }
                }
            }

            // Both sub-tab strips start hidden; selectTab shows them by tab type and list mode,
            // and initSubTabs fills them.
            FrameLayout.LayoutParams subTabAreaParam = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(appContext, subTabAreaHeightDp));
            tabScroll.setLayoutParams(subTabAreaParam);
            tabScroll.setVisibility(GONE);
            tabScroll.setHorizontalScrollBarEnabled(false);
            tabScroll.setBackgroundColor(Color.parseColor("#ffffff"));
            tabContainer.addView(tabScroll);

            subTabScroll.setLayoutParams(subTabAreaParam);
            subTabScroll.setVisibility(GONE);
            subTabScroll.setHorizontalScrollBarEnabled(false);
            subTabScroll.setBackgroundColor(Color.parseColor("#ffffff"));
            subTabPanel.addView(subTabScroll);
            subTabPanel.invalidate();
            tabContainer.invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Added even when the try block failed part-way, for example with tabInfo unset, so
        // rootLayout may get a partly built container.
        rootLayout.addView(tabContainer);

        return subTabPanel;
    }

    /**
     * Fills both sub-tab strips from subTabs, one pill per entry, with entry 0 selected and
     * currentSubTabIndex back at 0; each pill's tag holds its index for selectSubTab. Old pills
     * are removed first, and a null subTabs ends in the catch with empty strips.
     */
    final void initSubTabs() {
        try {
            if (tabScroll != null) tabScroll.removeAllViews();
            if (subTabScroll != null) subTabScroll.removeAllViews();
            if (subTabRow2 == null) subTabRow2 = new ArrayList();
            else subTabRow2.clear();
            if (subTabRow1 == null) subTabRow1 = new ArrayList();
            else subTabRow1.clear();
            currentSubTabIndex = 0;

            for (int row = 0; row < 2; row++) {
                final LinearLayout bar = new LinearLayout(appContext);
                bar.setLayoutParams(new LinearLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
                bar.setPadding(DimenUtil.dpToPx(appContext, 16), 0, DimenUtil.dpToPx(appContext, 8), 0);
                bar.setGravity(Gravity.CENTER_VERTICAL);
                bar.setOrientation(LinearLayout.HORIZONTAL);
                if (row == 0) tabScroll.addView(bar);
                else subTabScroll.addView(bar);

                for (int i = 0; i < subTabs.size(); i++) {
                    final TextView subTabTitle = new TextView(appContext);
                    LinearLayout.LayoutParams subTabParams = new LinearLayout.LayoutParams(
                            LayoutParams.WRAP_CONTENT, DimenUtil.dpToPx(appContext, 28));
                    subTabParams.gravity = Gravity.CENTER_VERTICAL;
                    subTabParams.rightMargin = DimenUtil.dpToPx(appContext, 8);
                    subTabTitle.setLayoutParams(subTabParams);
                    subTabTitle.setGravity(Gravity.CENTER);
                    // The selected pill has white text on the selected background, the others grey
                    // text on the unselected one.
                    if (i == 0) {
                        ViewHelper.setText(subTabTitle, ((SubTab) subTabs.get(i)).getTitle(), 14,
                                Color.parseColor("#ffffff"), null, 0, 1, TextUtils.TruncateAt.END, false);
                        subTabTitle.setBackgroundResource(R.drawable.ap_reward_subtab_select_round_bg);
                    } else {
                        ViewHelper.setText(subTabTitle, ((SubTab) subTabs.get(i)).getTitle(), 14,
                                Color.parseColor("#808C99"), null, 0, 1, TextUtils.TruncateAt.END, false);
                        subTabTitle.setBackgroundResource(R.drawable.ap_reward_subtab_unselect_round_bg);
                    }
                    subTabTitle.setTag(i);
                    bar.addView(subTabTitle);
                    subTabTitle.setPadding(DimenUtil.dpToPx(appContext, 10), 0, DimenUtil.dpToPx(appContext, 10), 0);
                    if (row == 0) subTabRow1.add(subTabTitle);
                    else subTabRow2.add(subTabTitle);

                    subTabTitle.setOnClickListener(view -> selectSubTab(((Integer) view.getTag()).intValue()));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Switches tabs: restyles both tab rows, records the tab type, recomputes listMode and sub-tab
     * visibility, resizes the reward bar in portrait, and rebuilds the rows without touching
     * special campaigns. A tap on the current tab does nothing, and currentTabIndex changes only
     * after the rebuild.
     */
    private void selectTab(int tabIndex) {
        try {
            if (currentTabIndex == tabIndex) {
                return;
            }

            FrameLayout.LayoutParams lineParam = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(appContext, 2));
            lineParam.gravity = Gravity.BOTTOM;
            FrameLayout.LayoutParams greyLineParam = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(appContext, 1.0F));
            greyLineParam.gravity = Gravity.BOTTOM;

            for (int row = 0; row < 2; row++) {
                for (int i = 0; i < tabInfo.getTabCount(); i++) {
                    TextView tabTitle;
                    View indicator;
                    if (row == 0) {
                        tabTitle = (TextView) tabTitles.get(i);
                        indicator = (ImageView) tabIndicators.get(i);
                    } else {
                        tabTitle = (TextView) tabTitlesRow2.get(i);
                        indicator = (ImageView) tabIndicatorsRow2.get(i);
                    }
                    if (tabIndex == i) {
                        // 선택
                        tabTitle.setTextColor(Color.parseColor("#212529"));
                        indicator.setBackgroundColor(Color.parseColor("#212529"));
                        tabTitle.setTypeface(tabTitle.getTypeface(), Typeface.BOLD);
                        tabTitle.setPaintFlags(tabTitle.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
                        indicator.setLayoutParams(lineParam);
                    } else {
                        // 미선택
                        tabTitle.setTextColor(Color.parseColor("#808C99"));
                        indicator.setBackgroundColor(Color.parseColor("#F1F2F4"));
                        tabTitle.setTypeface(null, Typeface.NORMAL);
                        tabTitle.setPaintFlags(tabTitle.getPaintFlags() & ~Paint.FAKE_BOLD_TEXT_FLAG);
                        indicator.setLayoutParams(greyLineParam);
                    }
                }
            }

            int tabType = tabInfo.getTabType(tabIndex);
            currentTabType = tabType;

            // Landscape uses mode 0 and shows the sub-tabs only for tab type 8; portrait with
            // offerwallType 2 uses mode 2 with the same sub-tab rule; otherwise tab types 9, 10,
            // 11 and 0 use mode 2 and hide the sub-tabs, and every other type shows them.
            if (landscapeMode) {
                listMode = 0;
                if (tabType == 8) {
                    tabScroll.setVisibility(View.VISIBLE);
                    subTabScroll.setVisibility(View.VISIBLE);
                } else {
                    tabScroll.setVisibility(View.GONE);
                    subTabScroll.setVisibility(View.GONE);
                }
            } else if (offerwallType == 2) {
                listMode = 2;
                if (tabType == 8) {
                    tabScroll.setVisibility(View.VISIBLE);
                    subTabScroll.setVisibility(View.VISIBLE);
                } else {
                    tabScroll.setVisibility(View.GONE);
                    subTabScroll.setVisibility(View.GONE);
                }
            } else {
                listMode = 0;
                if (tabType == 9 || tabType == 10 || tabType == 11 || tabType == 0) {
                    listMode = 2;
                }

                if (listMode == 0) {
                    tabScroll.setVisibility(View.VISIBLE);
                    subTabScroll.setVisibility(View.VISIBLE);
                } else {
                    tabScroll.setVisibility(View.GONE);
                    subTabScroll.setVisibility(View.GONE);
                }
            }

            // In portrait, tab type 8 gets the reward bar at 42 - 12 = 30 dp aligned to the top,
            // other tabs the full 42 dp centred.
            if (!landscapeMode) {
                LinearLayout.LayoutParams rewardParam;
                if (currentTabType == 8) {
                    rewardParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(appContext, rewardBarHeightDp - 12));
                    rewardParam.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                } else {
                    rewardParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(appContext, rewardBarHeightDp));
                    rewardParam.gravity = Gravity.CENTER;
                }
                rewardBar.setOrientation(LinearLayout.HORIZONTAL);
                rewardBar.setGravity(Gravity.CENTER);
                rewardBar.setLayoutParams(rewardParam);
            }

            subTabPanel.invalidate();
            tabContainer.invalidate();

            if (offerAdapter != null) {
                // The adapter gets the new mode before the rebuild so rows are drawn with it.
                offerAdapter.setDisplayMode(listMode);
            }

            // The card is hidden for the switch and, when a choice campaign exists, bound again
            // below with a fresh click handler.
            if (bannerRewardView != null) bannerRewardView.setVisibility(GONE);

            refreshCampaignList(false, false);

            currentTabIndex = tabIndex;

            OfferwallItem top = topCampaign;
            if (top != null && bannerRewardView != null) {
                bannerRewardView.bindItem(bannerRewardView, context, top, false, customViewMode, 0);
                bannerRewardView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            if (popupDialog != null && popupDialog.isShowing()) {
                                return;
                            }
                            selectedCampaign = topCampaign;
                            campaignType = selectedCampaign.getCampaignType();
                            campaignAuth = selectedCampaign.getAuth();
                            campaignKey = selectedCampaign.getCampaignKey();
                            showProgressDialog(config.loadingMessage, false);
                            sdk.collectAction("media_offerwall_tab_content_click", campaignKey);
                            channelCode = 2;
                            JSONObject json = new JSONObject();
                            json.put("auth", campaignAuth);
                            json.put("network", DeviceUtils.getNetworkType(context));

                            requester.requestJson(0, checkCampaignUrl, json, ApRewardOfferWallLayout.this);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            if (sdk != null) {
                // The visit is logged with the tab type, not the tab index.
                sdk.collectAction("media_offerwall_tab_visit", currentTabType + "");
            }
        } catch (Exception e) {
        }
    }

    /**
     * Restyles both sub-tab strips so the chosen pill is highlighted, then filters the rows by its
     * category; a tap on the selected pill does nothing.
     */
    private void selectSubTab(int subTabIndex) {
        try {
            if (currentSubTabIndex == subTabIndex) {
                return;
            }
            for (int row = 0; row < 2; row++) {
                for (int i = 0; i < subTabs.size(); i++) {
                    TextView subTabTitle = row == 0 ? (TextView) subTabRow1.get(i) : (TextView) subTabRow2.get(i);
                    LinearLayout.LayoutParams subTabParams = new LinearLayout.LayoutParams(
                            LayoutParams.WRAP_CONTENT, DimenUtil.dpToPx(appContext, 28));
                    subTabParams.gravity = Gravity.CENTER_VERTICAL;
                    subTabParams.rightMargin = DimenUtil.dpToPx(appContext, 8);
                    subTabTitle.setLayoutParams(subTabParams);
                    subTabTitle.setGravity(Gravity.CENTER);
                    if (subTabIndex == i) {
                        ViewHelper.setText(subTabTitle, ((SubTab) subTabs.get(i)).getTitle(), 14,
                                Color.parseColor("#ffffff"), null, 0, 1, TextUtils.TruncateAt.END, false);
                        subTabTitle.setBackgroundResource(R.drawable.ap_reward_subtab_select_round_bg);
                    } else {
                        ViewHelper.setText(subTabTitle, ((SubTab) subTabs.get(i)).getTitle(), 14,
                                Color.parseColor("#808C99"), null, 0, 1, TextUtils.TruncateAt.END, false);
                        subTabTitle.setBackgroundResource(R.drawable.ap_reward_subtab_unselect_round_bg);
                    }
                    subTabTitle.setPadding(DimenUtil.dpToPx(appContext, 10), 0, DimenUtil.dpToPx(appContext, 10), 0);
                }
            }
            currentSubTabIndex = subTabIndex;
            filterBySubTab();
        } catch (Exception e) {
        }
    }

    /**
     * titleText is always the title. When isAccepted is true, the button also closes the
     * offerwall.
     */
    final void showNetworkErrorDialog(String body, String buttonText, boolean isAccepted) {
        try {
            // Closes any progress or message dialog first; the new one cannot be cancelled, so its
            // button is the only way out.
            dismissProgressDialog();
            dismissMessageDialog();
            String dialogTitle = config.titleText;
            messageDialog = new DialogUtils.CommonDialog(context, themeId, dialogTitle, body, 1, buttonText,
                    new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dismissMessageDialog();
                            if (isAccepted) {
                                finishOfferwall();
                            }
                        }
                    }, isLandscapeMode(context, false), false);
            messageDialog.setCancelable(false);
            messageDialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * Tells the user no campaigns are available; required true swaps in the load-failure text. OK
     * closes the offerwall, and the FAQ button opens the stored no-ad landing address, or the
     * built-in help page when the stored value is empty.
     */
    private void showNoCampaignDialog(final boolean required) {
        try {
            dismissProgressDialog();
            dismissMessageDialog();
            String confirm = config.titleText;
            String body = config.noCampaignMessage + config.noAdGuideMessage;
            final String okStr = config.okText;
            final String cancel = config.faqButtonText;
            if (required) {
                body = config.loadFailMessage + "\n" + config.noAdGuideMessage;
            }

            messageDialog = new DialogUtils.CommonDialog(context, themeId, confirm, body, -1, okStr,
                    new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dismissMessageDialog();
                            finishOfferwall();
                        }
                    }, cancel, new OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissMessageDialog();
                    String no_ad_landingurl = PreferenceHelper.getInstance().getString(context, "adpopcorn_sdk_flag", "no_ad_landingurl",
                            "https://help.offerwall.example/faq");
                    if (no_ad_landingurl == null || no_ad_landingurl.length() <= 0) {
                        no_ad_landingurl = "https://help.offerwall.example/faq";
                    }
                    openWebBrowser(no_ad_landingurl);
                }
            }, isLandscapeMode(context, false));
            messageDialog.setCancelable(false);
            messageDialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * Only a showing dialog is dismissed and cleared; a hidden one stays referenced until the next
     * show call replaces it.
     */
    final void dismissMessageDialog() {
        if (messageDialog != null && messageDialog.isShowing()) {
            messageDialog.dismiss();
            messageDialog = null;
        }
    }

    /**
     * Creates the centred label once, then shows it only while the staging flag is on; INVISIBLE
     * keeps it in the layout.
     */
    final void updateTestModeLabel() {
        try {
            if (testModeLabel == null) {
                testModeLabel = new TextView(appContext);
                FrameLayout.LayoutParams textLayoutParam = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                textLayoutParam.gravity = Gravity.CENTER;
                testModeLabel.setLayoutParams(textLayoutParam);
                testModeLabel.setGravity(Gravity.CENTER);
                ViewHelper.setText(testModeLabel, "Test Mode", 20,
                        StyleConfig.getInstance().getColor("OFFERWALL_THEME_COLOR"), null, 0, 1, TextUtils.TruncateAt.END, false);
                rootLayout.addView(testModeLabel);
            }

            if (AdpopcornManager.useStaging) {
                testModeLabel.setVisibility(VISIBLE);
            } else {
                testModeLabel.setVisibility(INVISIBLE);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Creates the centred status text on first use; later calls only change text and visibility.
     * refreshCampaignList hides it with an empty string and shows the no-campaign message through
     * it.
     */
    void setStatusText(String message, boolean isShow) {
        try {
            if (statusText == null) {
                statusText = new TextView(appContext);
                FrameLayout.LayoutParams textLayoutParam = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                textLayoutParam.gravity = Gravity.CENTER;
                statusText.setLayoutParams(textLayoutParam);
                statusText.setGravity(Gravity.CENTER);
                statusText.setText(message);
                statusText.setTextColor(Color.parseColor("#000000"));
                statusText.setTextSize(15.0F);
                rootLayout.addView(statusText);
            } else {
                statusText.setText(message);
            }

            if (isShow) {
                statusText.setVisibility(VISIBLE);
            } else {
                statusText.setVisibility(INVISIBLE);
            }
        } catch (Exception localException) {
        }
    }

    /**
     * Does nothing when no progress dialog is held, so callers use it before every message dialog
     * without checking.
     */
    final void dismissProgressDialog() {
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
     * Maps a result code to a message and dialog style: 1000, 1001, 1002, 1004 and 1005 get a
     * one-button notice, 1003 and 1012 reopen the offer detail popup, and 1013 offers to launch
     * the app. Any other code only closes the current dialogs.
     */
    private void showResultDialog(int errorCode) {
        try {
            String confirm;
            String cancel;
            dismissMessageDialog();
            dismissProgressDialog();

            confirm = config.noticeTitle;
            cancel = "";
            if (errorCode == 1000) {
                cancel = config.alreadyParticipatedMessage;
            } else if (errorCode == 1001) {
                cancel = config.alreadyInstalledMessage;
            } else if (errorCode == 1002) {
                cancel = config.unavailableMessage;
            } else if (errorCode == 1004) {
                cancel = config.rewardPendingMessage;
            } else if (errorCode == 1003) {
                cancel = config.notCompletedMessage;
            } else if (errorCode == 1005) {
                cancel = config.invalidAccessMessage;
            } else if (errorCode == 1012) {
                cancel = config.installNotCompletedMessage;
            } else if (errorCode == 1013) {
                cancel = config.dailyLimitMessage;
            }

            if (errorCode == 1000 || errorCode == 1001 || errorCode == 1002 || errorCode == 1004 || errorCode == 1005) {
                final String errorOk = config.okText;
                try {
                    messageDialog = new DialogUtils.CommonDialog(context, themeId, confirm, cancel, -1, errorOk,
                            new OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    try {
                                        dismissMessageDialog();
                                        // For 1004 the OK button also reloads the current page of
                                        // the list, or shows a network error when offline.
                                        if (errorCode == 1004) {
                                            if (DeviceUtils.isNetworkAvailable(context)) {
                                                showProgressDialog(config.listLoadingMessage, false);
                                                requester.requestCampaignList(loadStage, ApRewardOfferWallLayout.this);
                                            } else {
                                                showNetworkErrorDialog(config.networkErrorMessage, config.okText, false);
                                            }
                                        }
                                        notifyAdapter();
                                    } catch (Exception e) {
                                    }
                                }
                            }, isLandscapeMode(context, false), false);
                    messageDialog.setCancelable(false);
                    messageDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (errorCode == 1003 || errorCode == 1012) {
                try {
                    showOfferDetailDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (errorCode == 1013) {
                try {
                    final String install_text_cancel = config.laterText;
                    final String check_everyday_complete_button = config.launchAppText;
                    messageDialog = new DialogUtils.CommonDialog(context, themeId, confirm, cancel,
                            -1, install_text_cancel,
                            new OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dismissMessageDialog();
                                }
                            }, check_everyday_complete_button, new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                // If the app starts, the install completion (code 5) is sent; when
                                // it cannot be found launchApp returns false and nothing is sent.
                                if (launchApp(selectedCampaign.getPackageName())) {
                                    completeInstallCampaign(selectedCampaign.getPackageName());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            dismissMessageDialog();
                        }
                    }, isLandscapeMode(context, false));
                    messageDialog.setCancelable(false);
                    messageDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the video detail of the joined campaign with userAuth from the join reply;
     * callbackVideoAdDetailInfo handles it (code 11). If the progress dialog cannot be shown
     * nothing is sent, and a failure while building or sending closes the dialog.
     */
    private void requestVideoAdDetail(final boolean showProgress) {
        if (showProgress) {
            try {
                showProgressDialog(config.loadingMessage, false);
            } catch (Exception e) {
                dismissProgressDialog();
                return;
            }
        }
        try {
            if (requester == null) {
                requester = new ApNetworkController(context);
            }

            JSONObject json = new JSONObject();
            json.put("auth", userAuth);
            json.put("network", DeviceUtils.getNetworkType(context));

            requester.requestJson(11, rewardVideoUrl, json, ApRewardOfferWallLayout.this);
            return;
        } catch (Exception e) {
        }
        dismissProgressDialog();
    }

    /**
     * getLaunchIntentForPackage returns null for a package with no launch entry, and the resulting
     * exception makes this return false; NEW_TASK starts the app in its own task.
     */
    private boolean launchApp(String packageName) {
        try {
            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(launchIntent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Opens the detail popup for selectedCampaign with rewardClickListener on its buttons; the
     * dismiss listener clears popupDialog so list taps work again.
     */
    private void showOfferDetailDialog() {
        dismissProgressDialog();
        try {
            popupDialog = new OfferDetailDialog(context, themeId, selectedCampaign, config, landscapeMode, rewardClickListener, false);
            popupDialog.show();
            popupDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    if (popupDialog != null) popupDialog = null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the install completion (code 5) for the campaign in progress, signed over campaignKey
     * and userAuth as they are at call time. When the installer lookup fails the value is null,
     * and org.json then leaves the installer key out of the body.
     */
    private void completeInstallCampaign(String packageName) {
        String userAuthTemp = userAuth;
        String campaignKeyTemp = campaignKey;

        String installer;
        try {
            installer = context.getPackageManager().getInstallerPackageName(packageName);
        } catch (Exception e) {
            installer = null;
        }

        try {
            ApLogger.log(context, logTag, "completeInstallCampaign installer = " + installer, 3);

            JSONObject json = new JSONObject();
            json.put("auth", userAuth);
            json.put("network", DeviceUtils.getNetworkType(context));
            json.put("sign", DeviceUtils.makeSign(campaignKeyTemp, userAuthTemp));
            json.put("installer", installer);
            requester.requestJson(5, completeInstallUrl, json, ApRewardOfferWallLayout.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One-button notice that replaces any progress or message dialog; back and outside taps are
     * disabled, so the button must be pressed.
     */
    final void showAlertDialog(String title, String message, boolean isCencel) {
        dismissProgressDialog();
        dismissMessageDialog();
        final String close = config.okText;
        try {
            messageDialog = new DialogUtils.CommonDialog(context, themeId, title, message, -1, close,
                    new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dismissMessageDialog();
                        }
                    }, isLandscapeMode(context, false), false);
            messageDialog.setCancelable(false);
            messageDialog.setCanceledOnTouchOutside(false);
            messageDialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * isTimeout true, used when the video-detail reply carries an error, shows the timeout text;
     * otherwise the retry text. The retry button sends the detail request again behind a progress
     * dialog.
     */
    private void showVideoErrorDialog(final boolean isTimeout) {
        try {
            dismissProgressDialog();
            dismissMessageDialog();
            String prologueText = config.titleText;
            String horizontal = config.okText;
            final String vertical = config.retryText;
            String desText;
            if (isTimeout) {
                desText = config.videoTimeoutMessage;
            } else {
                desText = config.retryMessage;
            }
            messageDialog = new DialogUtils.CommonDialog(context, themeId, prologueText, desText, -1, horizontal,
                    new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dismissMessageDialog();
                        }
                    }, vertical, new OnClickListener() {
                @Override
                public void onClick(View view) {
                    requestVideoAdDetail(true);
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

    /**
     * Starts ApVideoAdActivity with every video field as an extra; PartiTypeCode carries the
     * current campaignType and fromVideoAPI is false on this path. Start failures are swallowed.
     */
    private void startVideoAdActivity(String cKey, String joinAuth, double averageRating, String landscapeImageURL,
                                      String clickAction, String campaignDescription, String iconImageURL, String campaignName,
                                      String numberOfDownloads, String redirectURL, String videoURL, int ADType, boolean AutoRedirect,
                                      String rewardName, int skipAllowSeconds, String videoImpressionURL, String moreClickReportURL, String campaignCondition) {
        try {
            Intent videoAdIntent = new Intent(context, ApVideoAdActivity.class)
                    .putExtra("cKey", cKey)
                    .putExtra("joinAuth", joinAuth)
                    .putExtra("averageRating", averageRating)
                    .putExtra("landscapeImageURL", landscapeImageURL)
                    .putExtra("clickAction", clickAction)
                    .putExtra("campaignDescription", campaignDescription)
                    .putExtra("iconImageURL", iconImageURL)
                    .putExtra("campaignName", campaignName)
                    .putExtra("numberOfDownloads", numberOfDownloads)
                    .putExtra("redirectURL", redirectURL)
                    .putExtra("videoURL", videoURL)
                    .putExtra("ADType", ADType)
                    .putExtra("AutoRedirect", AutoRedirect)
                    .putExtra("fromVideoAPI", false)
                    .putExtra("rewardName", rewardName)
                    .putExtra("skipAllowSeconds", skipAllowSeconds)
                    .putExtra("videoImpressionURL", videoImpressionURL)
                    .putExtra("moreClickReportURL", moreClickReportURL)
                    .putExtra("PartiTypeCode", campaignType)
                    .putExtra("campaignCondition", campaignCondition);
            context.startActivity(videoAdIntent);
        } catch (Exception e) {
        }
    }

    /**
     * Confirmation step used when videoRewardPending is set: the later button only closes, while
     * the participate button sends the same join as rewardClickListener and closes both the detail
     * popup and this dialog.
     */
    private void showJoinConfirmDialog() {
        try {
            dismissMessageDialog();
            final String choiceAd_title = config.titleText;
            String choiceAd_message = config.joinConfirmMessage;
            String choiceAd_top_bottom_button = config.laterText;
            String choiceAd_left_right_button = config.participateText;
            messageDialog = new DialogUtils.CommonDialog(context, themeId, choiceAd_title, choiceAd_message,
                    -1, choiceAd_top_bottom_button,
                    new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dismissMessageDialog();
                        }
                    }, choiceAd_left_right_button, new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (campaignType == 7 || campaignType == 23) {
                        PreferenceHelper.getInstance().putBoolean(appContext, "participateFlag", campaignKey, true);
                        notifyAdapter();
                    }

                    try {
                        JSONObject json = new JSONObject();
                        json.put("auth", userAuth);
                        json.put("network", DeviceUtils.getNetworkType(context));
                        json.put("channel_code", channelCode);

                        requester.requestJson(1, joinCampaignUrl, json, ApRewardOfferWallLayout.this);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (popupDialog != null) {
                        popupDialog.dismiss();
                        popupDialog = null;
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
     * Handles check replies. On success it stores Auth and Status, then branches: code 0 leads to
     * the detail popup, a reward-pending notice for unknown statuses of types 1 and 2, or app
     * check 3 for types 6, 7 and 23; code 2 sends app check 4 for those types and joins every
     * other type at once. A false Result with code 2000 shows the invalid-access notice and
     * rebuilds the rows.
     */
    private void callbackCheckCampaign(int requestCode, NetResponse param) {
        if (param != null && param.hasError()) {
            dismissProgressDialog();
            showAlertDialog(config.errorText, config.retryMessage, true);
        } else if (param != null && param.getResult().length() > 0) {
            try {
                ApLogger.log(context, logTag, "callbackCheckCampaign result = " + param.getResult(), 3);
                JSONObject json = new JSONObject(param.getResult());
                int resultCode = json.getInt("ResultCode");
                boolean result = json.getBoolean("Result");
                // Read before Result is checked, so it follows the tapped campaign even when the
                // check fails.
                videoRewardPending = selectedCampaign.needsJoinConfirm();

                if (!result) {
                    dismissProgressDialog();
                    if (resultCode == 2000) {
                        showAlertDialog(config.noticeTitle, config.invalidAccessMessage, true);
                        refreshCampaignList(false, false);
                        return;
                    }
                    showAlertDialog(config.errorText, config.checkFailMessage, true);
                    return;
                }

                // From here userAuth holds the check's token, which the app check and join
                // requests send.
                userAuth = json.getString("Auth");
                campaignStatus = json.getInt("Status");
                campaignType = selectedCampaign.getCampaignType();

                // Code 2 comes from the choice popup and type 48 taps, both of which skip the
                // detail popup.
                if (requestCode != 2) {
                    if (campaignType == 1 || campaignType == 2) {
                        dismissProgressDialog();
                        // Example: Status 50 (statusPending) opens the detail popup, while a
                        // status such as 10 matches none of the three and shows the 1004 notice.
                        if (campaignStatus != statusNone && campaignStatus != statusPending && campaignStatus != statusCompleted) {
                            showResultDialog(1004);
                            return;
                        }
                        showOfferDetailDialog();
                        return;
                    }
                    if (campaignType == 6 || campaignType == 7 || campaignType == 23) {
                        // The progress dialog stays up; callbackAppCheck uses code 3 against 4 to
                        // choose between the detail popup and an immediate join.
                        requester.requestCheck(3, selectedCampaign.getPackageName(), "", this);
                        return;
                    }
                    showOfferDetailDialog();
                    return;
                }
                if (campaignType == 6 || campaignType == 7 || campaignType == 23) {
                    requester.requestCheck(4, selectedCampaign.getPackageName(), "", this);
                    return;
                }
                sdk.collectAction("media_offerwall_tab_content_engagement", campaignKey);
                try {
                    JSONObject json2 = new JSONObject();
                    json2.put("auth", userAuth);
                    json2.put("network", DeviceUtils.getNetworkType(context));
                    json2.put("channel_code", channelCode);

                    requester.requestJson(1, joinCampaignUrl, json2, ApRewardOfferWallLayout.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (JSONException e) {
                dismissProgressDialog();
                showAlertDialog(config.titleText, config.errorText, true);
                e.printStackTrace();
            }
        } else {
            dismissProgressDialog();
            showAlertDialog(config.titleText, config.networkErrorMessage, true);
        }
    }

    /**
     * Handles join replies. pendingCompleteInstall is read and cleared first so it applies to this
     * reply only. On success userAuth takes the new Auth and the next step is tried in order:
     * install completion, type 10 app launch, video detail for 16, 26 and 27, the in-app dialog
     * for 51, then the redirect through sdk, a hidden WebView or an external app.
     */
    private void callbackJoinCampaign(NetResponse param) {
        boolean completeInstall = pendingCompleteInstall;
        pendingCompleteInstall = false;
        if (param != null && param.hasError()) {
            dismissProgressDialog();
            showAlertDialog(config.errorText, config.retryMessage, false);
        } else if (param != null && param.getResult().length() > 0) {
            try {
                ApLogger.log(context, logTag, "callbackJoinCampaign result = " + param.getResult(), 3);
                JSONObject json = new JSONObject(param.getResult());
                boolean result = json.getBoolean("Result");
                String resMsg = json.getString("ResultMsg");
                int resultCode = json.getInt("ResultCode");
                // Resetting RedirectURL and HideBrowser when absent keeps an earlier campaign's
                // values from being reused.
                if (json.has("RedirectURL") && !json.isNull("RedirectURL")) {
                    this.redirectUrl = json.getString("RedirectURL");
                } else {
                    this.redirectUrl = "";
                }
                if (json.has("HideBrowser") && !json.isNull("HideBrowser")) {
                    this.hideBrowser = json.getBoolean("HideBrowser");
                } else {
                    this.hideBrowser = false;
                }
                if (json.has("ParticipatedTid") && !json.isNull("ParticipatedTid")) {
                    this.participatedTid = json.getLong("ParticipatedTid") + "";
                }
                if (!result) {
                    dismissProgressDialog();
                    // Codes 999 and 1000 get the fixed already-joined text; other failures show
                    // the server's ResultMsg.
                    if (resultCode != 999 && resultCode != 1000) {
                        showAlertDialog(config.joinErrorTitle, resMsg, true);
                        return;
                    }
                    showAlertDialog(config.joinErrorTitle, config.alreadyJoinedMessage, true);
                    return;
                }
                ApLogger.log(context, logTag, "callbackJoinCampaign success, useHiddenBrowser = " + this.hideBrowser + ", redirectURL = " + this.redirectUrl, 3);
                userAuth = json.getString("Auth");

                if (completeInstall) {
                    completeInstallCampaign(selectedCampaign.getPackageName());
                    pendingCompleteInstall = false;
                    return;
                }
                if (campaignType == 10) {
                    dismissProgressDialog();
                    // For type 10 the redirect value is used as the package name to launch.
                    launchApp(redirectUrl);
                    return;
                }
                if (campaignType == 16 || campaignType == 26 || campaignType == 27) {
                    // false keeps the progress dialog from the check step instead of opening
                    // another.
                    requestVideoAdDetail(false);
                    return;
                }
                if (campaignType == 51) {
                    dismissProgressDialog();
                    selectedCampaign.setRedirectUrl(this.redirectUrl);
                    // The dialog's event sends the type 51 completion (code 31), records the
                    // campaign as completed so buildCampaignList skips it, rebuilds the rows and
                    // resumes pending rewards.
                    this.rewardDialog = new ApWebViewDialog(context, themeId, selectedCampaign, this.config, new BaseCampaignHandler() {
                        @Override
                        public void onEvent() {
                            super.onEvent();
                            completeWebViewCampaign(userAuth);
                            PreferenceHelper.getInstance().addCompletedCampaign(context, selectedCampaign.getCampaignKey());
                            refreshCampaignList(false, false);
                            if (sdk != null) {
                                sdk.resumePendingRewards(false);
                            }
                        }
                    });
                    this.rewardDialog.show();
                    this.rewardDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            notifyAdapter();
                        }
                    });
                    return;
                }
                dismissProgressDialog();
                // Type 48 is flagged as loading and each tracking address gets a request whose
                // reply is ignored.
                if (selectedCampaign.getCampaignType() == 48) {
                    selectedCampaign.setLoading(true);
                    try {
                        for (String url : selectedCampaign.getTrackingUrls()) {
                            requester.requestCheck(14, url, "", new ApNetworkController.NetResponseListener() {
                                @Override
                                public void onNetResponseListener(int requestCode, NetResponse response) {
                                }
                            });
                        }
                    } catch (Exception e) {
                    }
                }

                // A campaign-level redirect replaces the one from the server.
                if (selectedCampaign.hasCustomRedirect()) {
                    redirectUrl = selectedCampaign.getCustomRedirectUrl();
                }

                // With PASS_PARTICIPATE_EVENT set the redirect, key and participation id go to sdk
                // and nothing is opened here.
                if (StyleConfig.getInstance().getBoolean("PASS_PARTICIPATE_EVENT")) {
                    sdk.notifyParticipatedSuccess(this.redirectUrl, this.campaignKey, this.participatedTid, null);
                    return;
                }
                // hideBrowser loads the redirect in the invisible WebView; store links it meets
                // are handed to the system.
                if (this.hideBrowser) {
                    openWebViewBrowser(redirectUrl);
                    return;
                }
                // Otherwise the redirect opens in whatever app handles ACTION_VIEW; a start
                // failure shows the execute-failure notice.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(this.redirectUrl));
                try {
                    context.startActivity(intent);
                } catch (Exception e) {
                    showAlertDialog(config.joinErrorTitle, config.executeFailMessage, true);
                    e.printStackTrace();
                }
            } catch (JSONException e) {
                dismissProgressDialog();
                showAlertDialog(config.errorText, config.retryMessage, false);
                e.printStackTrace();
            }
        } else {
            dismissProgressDialog();
            showAlertDialog(config.noticeTitle, config.networkErrorMessage, false);
        }
    }

    /**
     * Handles the CPM join (code 27). On success it opens the landing page by integration type: 16
     * appends the participation id as a URL-encoded JSON custom value, 40 also sends a CPM
     * completion (code 28) once per item, any other type opens the page as is. Tracking addresses
     * are then hit with ignored replies.
     */
    private void callbackJoinCPMCampaign(NetResponse param) {
        dismissProgressDialog();
        if (param != null && param.hasError()) {
            showAlertDialog(config.errorText, config.retryMessage, false);
        } else if (param != null && param.getResult().length() > 0) {
            try {
                ApLogger.log(context, logTag, "callbackJoinCPMCampaign result = " + param.getResult(), 3);
                JSONObject json = new JSONObject(param.getResult());
                boolean result = json.getBoolean("Result");
                final String cpmCampaignTid = json.getString("CPMParticipatedTid");

                if (result) {
                    if (selectedCampaign.getIntegrationTypeNo() == 16) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("tid", cpmCampaignTid);
                        String json_var = jsonObject.toString();

                        try {
                            // Example: tid 123 becomes {"tid":"123"}, encoded as
                            // %7B%22tid%22%3A%22123%22%7D and appended after &custom=; if encoding
                            // fails the plain JSON text is used.
                            json_var = URLEncoder.encode(jsonObject.toString(), "utf-8");
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        openWebBrowser(selectedCampaign.getLandingUrl() + "&custom=" + json_var);
                    } else if (selectedCampaign.getIntegrationTypeNo() == 40) {
                        // isLoading guards the completion, so a second successful join does not
                        // complete again; the landing page opens either way.
                        if (!selectedCampaign.isLoading()) {
                            completeCPMCampaign(json.getString("Auth"));
                            selectedCampaign.setLoading(true);
                        } else {
                            ApLogger.log(context, logTag, "callbackJoinCPMCampaign already completed", 3);
                        }

                        openWebBrowser(selectedCampaign.getLandingUrl());
                    } else {
                        openWebBrowser(selectedCampaign.getLandingUrl());
                    }

                    try {
                        for (String url : selectedCampaign.getTrackingUrls()) {
                            requester.requestCheck(14, url, "", new ApNetworkController.NetResponseListener() {
                                @Override
                                public void onNetResponseListener(int requestCode, NetResponse response) {
                                }
                            });
                        }
                    } catch (Exception e) {
                    }
                } else {
                    showAlertDialog(config.errorText, config.retryMessage, false);
                }
            } catch (JSONException e) {
                showAlertDialog(config.errorText, config.retryMessage, false);
                e.printStackTrace();
            }
        } else {
            showAlertDialog(config.noticeTitle, config.networkErrorMessage, false);
        }
    }

    /**
     * Handles the news join (code 29); Auth replaces userAuth even when Result is false.
     * External-browser items record the impression and open the landing page with auth, view time,
     * scroll threshold, a signature over the tracking key and the network type; others open in the
     * in-app dialog, whose event sends the completion (code 30) once, guarded by isLoading.
     */
    private void callbackJoinNewsCampaign(NetResponse param) {
        dismissProgressDialog();
        if (param != null && param.hasError()) {
            showAlertDialog(config.errorText, config.retryMessage, false);
        } else if (param != null && param.getResult().length() > 0) {
            try {
                ApLogger.log(context, logTag, "callbackJoinNewsCampaign result = " + param.getResult(), 3);
                JSONObject json = new JSONObject(param.getResult());
                boolean result = json.getBoolean("Result");
                userAuth = json.getString("Auth");

                if (result) {
                    if (selectedCampaign.useExternalBrowser()) {
                        PreferenceHelper.getInstance().addNewsImpression(context, selectedCampaign.getContentId());
                        String landingUrl = selectedCampaign.getLandingUrl();
                        String authWV = userAuth;
                        Integer minViewSec = selectedCampaign.getMinViewSec();
                        Integer scrollThreshold = selectedCampaign.getScrollThreshold();
                        String signWV = DeviceUtils.makeSign(selectedCampaign.getTrackingKey(), userAuth);
                        String networkType = DeviceUtils.getNetworkType(context);

                        // Example: landing L, auth A, minViewSec 15, scrollThreshold 70 and sign S
                        // give L?auth=A&minViewSec=15&scrollTH=70&sign=S&network= followed by the
                        // network type.
                        String minViewURL = String.format("%s?auth=%s&minViewSec=%d&scrollTH=%d&sign=%s&network=%s",
                                landingUrl, authWV, minViewSec, scrollThreshold, signWV, networkType);

                        openWebBrowser(minViewURL);
                    } else {
                        this.rewardDialog = new ApWebViewDialog(context, themeId, selectedCampaign, config, new BaseCampaignHandler() {
                            @Override
                            public void onEvent() {
                                super.onEvent();
                                if (!selectedCampaign.isLoading()) {
                                    completeNewsCampaign();
                                    PreferenceHelper.getInstance().addNewsImpression(context, selectedCampaign.getContentId());
                                    selectedCampaign.setLoading(true);
                                }
                            }
                        });
                        this.rewardDialog.show();
                        this.rewardDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialogInterface) {
                                notifyAdapter();
                            }
                        });
                    }
                } else {
                    showAlertDialog(config.errorText, config.retryMessage, false);
                }
            } catch (JSONException e) {
                showAlertDialog(config.errorText, config.retryMessage, false);
                e.printStackTrace();
            } catch (Exception e) {
                showAlertDialog(config.errorText, config.retryMessage, false);
                e.printStackTrace();
            }
        } else {
            showAlertDialog(config.noticeTitle, config.networkErrorMessage, false);
        }
    }

    /**
     * Same flow as callbackJoinNewsCampaign for webtoon items, using webtoon impressions and
     * completion code 33.
     */
    private void callbackJoinWebtoonCampaign(NetResponse param) {
        dismissProgressDialog();
        if (param != null && param.hasError()) {
            showAlertDialog(config.errorText, config.retryMessage, false);
        } else if (param != null && param.getResult().length() > 0) {
            try {
                ApLogger.log(context, logTag, "callbackJoinWebtoonCampaign result = " + param.getResult(), 3);
                JSONObject json = new JSONObject(param.getResult());
                boolean result = json.getBoolean("Result");
                userAuth = json.getString("Auth");

                if (result) {
                    if (selectedCampaign.useExternalBrowser()) {
                        PreferenceHelper.getInstance().addWebtoonImpression(context, selectedCampaign.getContentId());
                        String landingUrl = selectedCampaign.getLandingUrl();
                        String authWV = userAuth;
                        Integer minViewSec = selectedCampaign.getMinViewSec();
                        Integer scrollThreshold = selectedCampaign.getScrollThreshold();
                        String signWV = DeviceUtils.makeSign(selectedCampaign.getTrackingKey(), userAuth);
                        String networkType = DeviceUtils.getNetworkType(context);

                        String minViewURL = String.format("%s?auth=%s&minViewSec=%d&scrollTH=%d&sign=%s&network=%s",
                                landingUrl, authWV, minViewSec, scrollThreshold, signWV, networkType);

                        openWebBrowser(minViewURL);
                    } else {
                        this.rewardDialog = new ApWebViewDialog(context, themeId, selectedCampaign, config, new BaseCampaignHandler() {
                            @Override
                            public void onEvent() {
                                super.onEvent();
                                if (!selectedCampaign.isLoading()) {
                                    completeWebtoonCampaign();
                                    PreferenceHelper.getInstance().addWebtoonImpression(context, selectedCampaign.getContentId());
                                    selectedCampaign.setLoading(true);
                                }
                            }
                        });
                        this.rewardDialog.show();
                        this.rewardDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialogInterface) {
                                notifyAdapter();
                            }
                        });
                    }
                } else {
                    showAlertDialog(config.errorText, config.retryMessage, false);
                }
            } catch (JSONException e) {
                showAlertDialog(config.errorText, config.retryMessage, false);
                e.printStackTrace();
            } catch (Exception e) {
                showAlertDialog(config.errorText, config.retryMessage, false);
                e.printStackTrace();
            }
        } else {
            showAlertDialog(config.noticeTitle, config.networkErrorMessage, false);
        }
    }

    /**
     * Shared handler for completion codes 28, 30, 31 and 33: a transport error shows a retry
     * notice, a true Result tells sdk a campaign completed, and a false Result or unparsable body
     * is ignored.
     */
    private void callbackCompleteCampaign(NetResponse param) {
        dismissProgressDialog();
        if (param != null && param.hasError()) {
            showAlertDialog(config.errorText, config.retryMessage, false);
        } else if (param != null && param.getResult().length() > 0) {
            try {
                ApLogger.log(context, logTag, "callbackCompletCampaign result = " + param.getResult(), 3);
                if (new JSONObject(param.getResult()).getBoolean("Result") && AdpopcornManager.getInstance(context) != null) {
                    AdpopcornManager.getInstance(context).notifyCampaignCompleted();
                }
            } catch (JSONException e) {
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends the CPM completion (code 28) with the given auth and a signature over the tracking key
     * and that auth; the host follows the staging flag at call time.
     */
    private void completeCPMCampaign(String auth) {
        try {
            String campaignKeyTemp = selectedCampaign.getTrackingKey();

            if (selectedCampaign != null) {
                ApLogger.log(context, logTag, "completeCPMCampaign success", 3);

                if (requester == null) {
                    requester = new ApNetworkController(context);
                }

                JSONObject json = new JSONObject();
                json.put("auth", auth);
                json.put("network", DeviceUtils.getNetworkType(context));
                json.put("sign", DeviceUtils.makeSign(campaignKeyTemp, auth));

                if (AdpopcornManager.useStaging) {
                    requester.requestJson(28, "https://api-staging.offerwall.example/ap/v1/common/conversion/CompleteCPMClick", json, ApRewardOfferWallLayout.this);
                    return;
                }
                requester.requestJson(28, "https://api.offerwall.example/ap/v1/common/conversion/CompleteCPMClick", json, ApRewardOfferWallLayout.this);
                return;
            }
            ApLogger.log(context, logTag, "completeCPMCampaign failed", 3);
        } catch (Exception e) {
            ApLogger.log(context, logTag, "completeCPMCampaign failed : " + e.getMessage(), 3);
            showAlertDialog(config.noticeTitle, config.retryMessage, false);
        }
    }

    /**
     * Sends the news completion (code 30) signed over the tracking key and userAuth, then notifies
     * viewTypeListener at once, before any reply arrives.
     */
    private void completeNewsCampaign() {
        try {
            String auth = userAuth;
            OfferwallItem completedCampaign = this.selectedCampaign;
            if (completedCampaign != null) {
                String campaignKeyTemp = completedCampaign.getTrackingKey();
                ApLogger.log(context, logTag, "completeNewsCampaign : " + campaignKeyTemp, 3);
                if (requester == null) {
                    requester = new ApNetworkController(context);
                }

                JSONObject json = new JSONObject();
                json.put("auth", userAuth);
                json.put("network", DeviceUtils.getNetworkType(context));
                json.put("sign", DeviceUtils.makeSign(campaignKeyTemp, auth));

                if (AdpopcornManager.useStaging) {
                    requester.requestJson(30, "https://api-staging.offerwall.example/ap/v1/common/conversion/CompleteNewsCampaign", json, ApRewardOfferWallLayout.this);
                } else {
                    requester.requestJson(30, "https://api.offerwall.example/ap/v1/common/conversion/CompleteNewsCampaign", json, ApRewardOfferWallLayout.this);
                }
                if (viewTypeListener != null) {
                    viewTypeListener.OnCompletedWebViewCampaign();
                }
            } else {
                ApLogger.log(context, logTag, "completeNewsCampaign failed", 3);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ApLogger.log(context, logTag, "completeNewsCampaign failed : " + e.getMessage(), 3);
        }
    }

    /**
     * Webtoon counterpart of completeNewsCampaign, sent with code 33.
     */
    private void completeWebtoonCampaign() {
        try {
            String auth = userAuth;
            OfferwallItem completedCampaign = this.selectedCampaign;
            if (completedCampaign != null) {
                String campaignKeyTemp = completedCampaign.getTrackingKey();
                ApLogger.log(context, logTag, "completeWebtoonCampaign : " + campaignKeyTemp, 3);
                if (requester == null) {
                    requester = new ApNetworkController(context);
                }

                JSONObject json = new JSONObject();
                json.put("auth", userAuth);
                json.put("network", DeviceUtils.getNetworkType(context));
                json.put("sign", DeviceUtils.makeSign(campaignKeyTemp, auth));

                if (AdpopcornManager.useStaging) {
                    requester.requestJson(33, "https://api-staging.offerwall.example/ap/v1/common/conversion/CompleteWebtoonCampaign", json, ApRewardOfferWallLayout.this);
                } else {
                    requester.requestJson(33, "https://api.offerwall.example/ap/v1/common/conversion/CompleteWebtoonCampaign", json, ApRewardOfferWallLayout.this);
                }
                if (viewTypeListener != null) {
                    viewTypeListener.OnCompletedWebViewCampaign();
                }
            } else {
                ApLogger.log(context, logTag, "completeWebtoonCampaign failed", 3);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ApLogger.log(context, logTag, "completeWebtoonCampaign failed : " + e.getMessage(), 3);
        }
    }

    /**
     * Type 51 completion (code 31); unlike the news and webtoon variants it signs over campaignKey
     * rather than the tracking key.
     */
    private void completeWebViewCampaign(String auth) {
        try {
            String campaignKeyTemp = selectedCampaign.getCampaignKey();

            if (selectedCampaign != null) {
                ApLogger.log(context, logTag, "completeWebViewCampaign success", 3);

                if (requester == null) {
                    requester = new ApNetworkController(context);
                }

                JSONObject json = new JSONObject();
                json.put("auth", auth);
                json.put("network", DeviceUtils.getNetworkType(context));
                json.put("sign", DeviceUtils.makeSign(campaignKeyTemp, auth));

                if (AdpopcornManager.useStaging) {
                    requester.requestJson(31, "https://api-staging.offerwall.example/ap/v1/common/conversion/CompleteCpc20Campaign", json, ApRewardOfferWallLayout.this);
                } else {
                    requester.requestJson(31, "https://api.offerwall.example/ap/v1/common/conversion/CompleteCpc20Campaign", json, ApRewardOfferWallLayout.this);
                }
                if (viewTypeListener != null) {
                    viewTypeListener.OnCompletedWebViewCampaign();
                }
            } else {
                ApLogger.log(context, logTag, "completeWebViewCampaign failed", 3);
            }
        } catch (Exception e) {
            ApLogger.log(context, logTag, "completeWebViewCampaign failed : " + e.getMessage(), 3);
            showAlertDialog(config.noticeTitle, config.retryMessage, false);
        }
    }

    // 요청 3/4: 앱 설치 여부 확인 결과
    private void callbackAppCheck(int requestCode, NetResponse param) {
        // A successful check for type 6 uses Status directly: none shows the unavailable notice,
        // pending or completed opens the detail popup for code 3 or joins at once for code 4, and
        // any other status ends with nothing shown.
        if (param != null && param.isSuccess()) {
            try {
                if (campaignType == 6) {
                    dismissProgressDialog();
                    if (campaignStatus == statusNone) {
                        showResultDialog(1002);
                        return;
                    }
                    if (campaignStatus != statusPending && campaignStatus != statusCompleted) {
                        return;
                    }
                    if (requestCode != 4) {
                        showOfferDetailDialog();
                        return;
                    }
                    sdk.collectAction("media_offerwall_tab_content_engagement", campaignKey);
                    try {
                        JSONObject json = new JSONObject();
                        json.put("auth", userAuth);
                        json.put("network", DeviceUtils.getNetworkType(context));
                        json.put("channel_code", channelCode);

                        requester.requestJson(1, joinCampaignUrl, json, ApRewardOfferWallLayout.this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }
                // For types 7 and 23 the request code does not matter: none shows the unavailable
                // notice, pending sends install completion for 7 or offers to launch the app for
                // 23, and completed joins with pendingCompleteInstall set so the join reply sends
                // the completion.
                if (campaignType != 7 && campaignType != 23) {
                    return;
                }
                if (campaignStatus == statusNone) {
                    dismissProgressDialog();
                    showResultDialog(1002);
                    return;
                }
                if (campaignStatus == statusPending) {
                    if (campaignType == 23) {
                        dismissProgressDialog();
                        showResultDialog(1013);
                        return;
                    }
                    completeInstallCampaign(selectedCampaign.getPackageName());
                    return;
                }
                if (campaignStatus == statusCompleted) {
                    pendingCompleteInstall = true;
                    sdk.collectAction("media_offerwall_tab_content_engagement", campaignKey);
                    try {
                        JSONObject json = new JSONObject();
                        json.put("auth", userAuth);
                        json.put("network", DeviceUtils.getNetworkType(context));
                        json.put("channel_code", channelCode);

                        requester.requestJson(1, joinCampaignUrl, json, ApRewardOfferWallLayout.this);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Any other status only drops the progress dialog.
                    dismissProgressDialog();
                }
            } catch (Exception e) {
                dismissProgressDialog();
            }
            return;
        }
        // A check without success on code 4 still logs engagement and joins directly.
        if (requestCode == 4) {
            try {
                sdk.collectAction("media_offerwall_tab_content_engagement", campaignKey);
            } catch (Exception e) {
                dismissProgressDialog();
                return;
            }
            try {
                JSONObject json = new JSONObject();
                json.put("auth", userAuth);
                json.put("network", DeviceUtils.getNetworkType(context));
                json.put("channel_code", channelCode);

                requester.requestJson(1, joinCampaignUrl, json, ApRewardOfferWallLayout.this);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        // Code 3 without success: type 6 opens the detail popup for the three known statuses;
        // types 7 and 23 open it for none, and reach it for pending or completed through
        // showResultDialog(1003).
        try {
            dismissProgressDialog();
            if (campaignType == 6) {
                if (campaignStatus == statusNone || campaignStatus == statusPending || campaignStatus == statusCompleted) {
                    showOfferDetailDialog();
                }
                return;
            }
            if (campaignType != 7 && campaignType != 23) {
                return;
            }
            if (campaignStatus == statusNone) {
                showOfferDetailDialog();
                return;
            }
            if (campaignStatus == statusPending || campaignStatus == statusCompleted) {
                showResultDialog(1003);
            }
            return;
        } catch (Exception e) {
        }
        dismissProgressDialog();
    }

    /**
     * Handles the install completion (code 5). Type 23 runs quietly: errors show nothing, success
     * or code 2000 records the campaign as completed, and 2050 clears its participateFlag. Other
     * types show the reward-pending notice and refresh on success; 2000 shows the invalid-access
     * notice and records completion; 2050 clears participateFlag and refreshes; anything else
     * shows the server message.
     */
    private void callbackRewardAppInstall(NetResponse param) {
        dismissProgressDialog();
        if (param != null && param.hasError()) {
            if (campaignType != 23) {
                showAlertDialog(config.errorText, config.retryMessage, false);
            }
        } else if (param != null && param.getResult().length() > 0) {
            try {
                ApLogger.log(context, logTag, "callbackRewardAppInstall result = " + param.getResult(), 3);
                JSONObject json = new JSONObject(param.getResult());

                boolean result = json.getBoolean("Result");
                int resultCode = json.getInt("ResultCode");
                String resMsg = json.getString("ResultMsg");

                if (result) {
                    if (campaignType == 23) {
                        PreferenceHelper.getInstance().addCompletedCampaign(context, selectedCampaign.getCampaignKey());
                    } else {
                        showResultDialog(1004);

                        PreferenceHelper.getInstance().addCompletedCampaign(context, selectedCampaign.getCampaignKey());
                        refreshCampaignList(false, false);
                        if (sdk != null)
                            sdk.resumePendingRewards(false);
                    }

                    // Any successful result, type 23 or not, reports a completed campaign to sdk.
                    if (AdpopcornManager.getInstance(context) != null)
                        AdpopcornManager.getInstance(context).notifyCampaignCompleted();
                } else {
                    if (campaignType == 23) {
                        if (resultCode == 2000) {
                            PreferenceHelper.getInstance().addCompletedCampaign(context, selectedCampaign.getCampaignKey());
                        } else if (resultCode == 2050) {
                            PreferenceHelper.getInstance().putBoolean(appContext, "participateFlag", campaignKey, false);
                        }
                    } else {
                        if (resultCode == 2000) {
                            showResultDialog(1005);

                            PreferenceHelper.getInstance().addCompletedCampaign(context, selectedCampaign.getCampaignKey());
                            refreshCampaignList(false, false);
                        } else if (resultCode == 2050) {
                            PreferenceHelper.getInstance().putBoolean(appContext, "participateFlag", campaignKey, false);
                            refreshCampaignList(false, false);
                        } else {
                            showAlertDialog(config.joinErrorTitle, resMsg, true);
                        }
                    }
                }
            } catch (JSONException e) {
                if (campaignType != 23) {
                    showAlertDialog(config.titleText, config.errorText, true);
                }
                e.printStackTrace();
            }
        } else {
            if (campaignType != 23) {
                showAlertDialog(config.titleText, config.networkErrorMessage, false);
            }
        }
    }

    /**
     * Handles code 19 with the same result rules as the non-23 install path, except that no result
     * here records the campaign as completed locally.
     */
    private void callbackRewardAppExecute(NetResponse param) {
        dismissProgressDialog();
        if (param != null && param.hasError()) {
            showAlertDialog(config.errorText, config.retryMessage, false);
        } else if (param != null && param.getResult().length() > 0) {
            try {
                ApLogger.log(context, logTag, "callbackRewardAppExecute result = " + param.getResult(), 3);
                JSONObject json = new JSONObject(param.getResult());

                boolean result = json.getBoolean("Result");
                int resultCode = json.getInt("ResultCode");
                String resMsg = json.getString("ResultMsg");

                if (result) {
                    showResultDialog(1004);
                    refreshCampaignList(false, false);
                    if (sdk != null)
                        sdk.resumePendingRewards(false);

                    if (AdpopcornManager.getInstance(context) != null)
                        AdpopcornManager.getInstance(context).notifyCampaignCompleted();
                } else {
                    if (resultCode == 2000) {
                        showResultDialog(1005);
                        refreshCampaignList(false, false);
                    } else if (resultCode == 2050) {
                        PreferenceHelper.getInstance().putBoolean(appContext, "participateFlag", campaignKey, false);
                        refreshCampaignList(false, false);
                    } else {
                        showAlertDialog(config.joinErrorTitle, resMsg, true);
                    }
                }
            } catch (JSONException e) {
                showAlertDialog(config.titleText, config.errorText, true);
                e.printStackTrace();
            }
        } else {
            showAlertDialog(config.titleText, config.networkErrorMessage, false);
        }
    }

    /**
     * Parses the video detail with AdInfoParser and starts the video activity. A transport error
     * shows the timeout form of the retry dialog; a false Result, unparsable body or null parse
     * result shows the plain form.
     */
    private void callbackVideoAdDetailInfo(NetResponse param) {
        if (param != null && param.hasError()) {
            showVideoErrorDialog(true);
        } else if (param != null && param.getResult().length() > 0) {
            try {
                ApLogger.log(context, logTag, "callbackVideoAdDetailInfoRequest result = " + param.getResult(), 3);
                JSONObject json = new JSONObject(param.getResult());
                boolean result = json.getBoolean("Result");

                if (result) {
                    VideoAdInfo adInfo = AdInfoParser.parseAdInfo(param.getResult());
                    if (adInfo != null) {
                        startVideoAdActivity(selectedCampaign.getCampaignKey(), userAuth, adInfo.getAverageRating(), adInfo.getLandscapeImageUrl(),
                                adInfo.getClickAction(), adInfo.getDesc(), adInfo.getIconImageUrl(), adInfo.getName(),
                                adInfo.getNumberOfDownloads(), adInfo.getRedirectUrl(), adInfo.getVideoUrl(), adInfo.getAdType(),
                                adInfo.isAutoRedirect(), selectedCampaign.getRewardName(), adInfo.getSkipAllowSeconds(),
                                adInfo.getVideoImpressionUrl(), adInfo.getMoreClickReportUrl(), selectedCampaign.getCondition());
                        return;
                    }
                }
            } catch (JSONException e) {
            }
            showVideoErrorDialog(false);
        } else {
            showVideoErrorDialog(false);
        }
    }

    /**
     * Page 1 first resets the cached list in preferences; the reply itself is processed by
     * CampaignLoadTask posted to the main looper, so view work runs on the UI thread whichever
     * thread delivered it.
     */
    private void callbackCampaignList(NetResponse param) {
        if (loadStage == 1) {
            PreferenceHelper.getInstance().resetListCache(context);
        }
        new Handler(Looper.getMainLooper()).post(new CampaignLoadTask(this, param));
    }

    /**
     * paramInt is the page stage: 1 replaces allCampaigns with the given list, or empties it for a
     * null or empty list; any other stage appends. Example: stage 1 with 20 items then stage 2
     * with 10 leaves 30, and an empty later page changes nothing.
     */
    void setCampaignList(List<OfferwallItem> campaignList, int paramInt) {
        try {
            if (campaignList == null) {
                if ((allCampaigns != null) && (paramInt == 1)) {
                    allCampaigns.clear();
                }
            } else if (campaignList.size() > 0) {
                if (paramInt == 1) {
                    if (allCampaigns != null) {
                        allCampaigns.clear();
                    }
                    allCampaigns = campaignList;
                } else {
                    allCampaigns.addAll(campaignList);
                }
            } else if (paramInt == 1) {
                if (allCampaigns != null) {
                    allCampaigns.clear();
                }
            }
        } catch (Exception localException) {
        }
    }

    /**
     * Hands the address to whatever app handles ACTION_VIEW; a null address or missing handler is
     * swallowed, so callers get no feedback.
     */
    private void openWebBrowser(String url) {
        try {
            ApLogger.log(context, logTag, "openWebBrowser = " + url, 3);

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * Loads a redirect in one WebView created on first use, added to this layout but left
     * invisible. Links load inside it, except store pages, which are rewritten to the market
     * scheme, keeping the part after the apps path, and handed to openWebBrowser.
     */
    private void openWebViewBrowser(String url) {
        try {
            if (webView == null) {
                webView = new WebView(appContext);
                webView.getSettings().setJavaScriptEnabled(true);
                webView.setWebChromeClient(new WebChromeClient());
                this.addView(webView);
                webView.setVisibility(View.INVISIBLE);

                webView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView paramAnonymousWebView, String paramAnonymousString) {
                        try {
                            ApLogger.log(context, logTag, "shouldOverrideUrlLoading = " + paramAnonymousString, 3);
                            if ((paramAnonymousString != null) && (paramAnonymousString.startsWith("http://play.google.com/store/apps/"))) {
                                paramAnonymousString = paramAnonymousString.replace("http://play.google.com/store/apps/", "market://");
                            } else if ((paramAnonymousString != null) && (paramAnonymousString.startsWith("https://play.google.com/store/apps/"))) {
                                paramAnonymousString = paramAnonymousString.replace("https://play.google.com/store/apps/", "market://");
                            }

                            // 마켓 링크는 외부 앱으로 넘긴다
                            if ((paramAnonymousString != null) && (paramAnonymousString.contains("market://"))) {
                                openWebBrowser(paramAnonymousString);
                                return true;
                            }
                            paramAnonymousWebView.loadUrl(paramAnonymousString);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return true;
                    }
                });
            }
            ApLogger.log(context, logTag, "openWebViewBrowser = " + url, 3);

            webView.loadUrl(url);
        } catch (Exception e) {
        }
    }

    /**
     * Read by initData, setOfferwallType and selectTab, so it is set before initOfferwallLayout.
     */
    public void setApOfferWallOrientation(boolean isLandscape) {
        this.landscapeMode = isLandscape;
    }

    /**
     * Set before initOfferwallLayout; it decides whether initData resets DimenUtil.
     */
    public void setCustomViewMode(boolean customViewMode) {
        this.customViewMode = customViewMode;
    }

    /**
     * Recomputes listMode with the rules selectTab uses, from the tab at currentTabIndex, so it
     * belongs after setTabOfferwallInfo and setApOfferWallOrientation. Without tab info
     * currentTabType stays 0, which gives list mode 2 in portrait.
     */
    public void setOfferwallType(int offerwallType) {
        if (tabInfo != null) {
            this.currentTabType = this.tabInfo.getTabType(this.currentTabIndex);
        }
        this.offerwallType = offerwallType;
        if (this.landscapeMode) {
            this.listMode = 0;
        } else if (offerwallType == 2) {
            this.listMode = 2;
        } else {
            this.listMode = 0;
            if (this.currentTabType == 9 || this.currentTabType == 10
                    || this.currentTabType == 11 || this.currentTabType == 0) {
                this.listMode = 2;
            }
        }
    }

    public int getOfferwallType() {
        return this.offerwallType;
    }

    /**
     * Stores the header options, then runs initData, initApiUrls and initLayout in that order; an
     * exception stops the sequence and is only printed, leaving the view without content.
     */
    public void initOfferwallLayout(boolean isCustomHeader, boolean isHideTopBanner) {
        this.customHeader = isCustomHeader;
        this.hideTopBanner = isHideTopBanner;

        try {
            initData();
            initApiUrls();
            initLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Multi-window on API 24 and above returns false. realTime true reads the current
     * configuration and needs an Activity context; false, which every call in this class passes,
     * returns the orientation set by the host.
     */
    public boolean isLandscapeMode(Context context, boolean realTime) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && this.hostActivity != null && this.hostActivity.isInMultiWindowMode()) {
            return false;
        }
        if (realTime) {
            Configuration conf = ((Activity) context).getResources().getConfiguration();
            if (conf != null && conf.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                return true;
            }
            return false;
        }
        return this.landscapeMode;
    }

    public void setOfferwallActivity(Activity activity) {
        this.hostActivity = activity;
    }

    /**
     * Also picks the start tab; a null argument throws here.
     */
    public void setTabOfferwallInfo(APOfferwallTabInfo offerwallTabInfo) {
        this.tabInfo = offerwallTabInfo;
        this.currentTabIndex = offerwallTabInfo.getStartTabIndex();
    }

    /**
     * Keys in this list are dropped by isNewCampaignKey on every rebuild.
     */
    public void setFilterCampaignKeyList(List<String> filterCampaignKeyList) {
        this.filterCampaignKeys = filterCampaignKeyList;
    }

    /**
     * Replaces any earlier listener; with null the completion notifications are skipped.
     */
    public void setViewTypeLoadListener(IViewTypeEventListener paramViewTypeLoadListener) {
        this.viewTypeListener = paramViewTypeLoadListener;
    }

    /**
     * Notifies sdk first, then finishes the host activity without a transition; with no activity
     * set it rebuilds the view through onCustomConfigurationChanged instead. Unlike
     * finishOfferwall it does not check customHeader.
     */
    public void exitOfferwall() {
        try {
            if (sdk != null) {
                sdk.notifyOfferWallClosed((String) null);
            }

            if (hostActivity != null) {
                hostActivity.finish();
                hostActivity.overridePendingTransition(0, 0);
            } else {
                onCustomConfigurationChanged(new Configuration());
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Rebuilds the whole view: refreshes dimensions and width, resets paging, choice and channel
     * state, closes the four dialogs, stops rotation, removes all children, then runs initLayout
     * and resume(true). Orientation for the new layout comes from landscapeMode.
     */
    public void onCustomConfigurationChanged(Configuration newconfig) {
        try {
            if (!this.customViewMode) {
                DimenUtil.reset();
            }

            DimenUtil.init((Activity) this.context);
            this.screenWidth = ((WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay().getWidth();

            this.loadStage = 1;
            this.campaignsRequested = false;
            this.specialShown = false;
            this.channelCode = 1;

            initApiUrls();

            if (this.popupDialog != null && this.popupDialog.isShowing()) {
                this.popupDialog.dismiss();
                this.popupDialog = null;
            }

            if (this.choiceAdDialog != null && this.choiceAdDialog.isShowing()) {
                this.choiceAdDialog.dismiss();
                this.choiceAdDialog = null;
            }

            if (this.exitDialog != null && this.exitDialog.isShowing()) {
                this.exitDialog.dismiss();
                this.exitDialog = null;
            }

            if (this.rewardDialog != null && this.rewardDialog.isShowing()) {
                this.rewardDialog.dismiss();
                this.rewardDialog = null;
            }

            stopSlide();

            this.removeAllViewsInLayout();
            this.removeAllViews();
            this.invalidate();

            initLayout();
            resume(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void resume() {
        resume(false);
    }

    /**
     * Runs on host resume. It does nothing while customer service is open, closes the offerwall in
     * a multi-window pane that is too small, and only restarts the timer of an open reward dialog.
     * Otherwise pending rewards resume and, without a stored user agreement, the privacy dialog
     * asks first; with one, the first page load starts.
     */
    public void resume(boolean isOrientiationChanged) {
        try {
            if (exitDialog != null && exitDialog.isShowing()) {
                return;
            }

            resumeMultiWindow = false;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                if (hostActivity != null && hostActivity.isInMultiWindowMode()) {
                    resumeMultiWindow = true;
                }
            }

            // 멀티윈도우 창이 너무 작으면 종료
            if (resumeMultiWindow && (DimenUtil.getScreenWidth() <= DimenUtil.dpToPx(context, 300)
                    || DimenUtil.getScreenHeight() <= DimenUtil.dpToPx(context, 260))) {
                // Example: a 280 by 500 dp pane closes here, a 320 by 400 dp one stays.
                Toast.makeText(context, config.windowTooSmallMessage, Toast.LENGTH_LONG).show();
                finishOfferwall();
                return;
            }

            if (rewardDialog != null && rewardDialog.isShowing()) {
                rewardDialog.resumeTimer();
                return;
            }
            if (sdk != null) {
                sdk.resumePendingRewards(false);
            }

            // The agreement flag is read on every resume; the agree button is handled by
            // AgreementClickListener, which receives whether this resume follows a rebuild.
            if (!PreferenceHelper.getInstance().getBoolean(context, "adpopcorn_parameter", "check_user_agreement", false)) {
                dismissMessageDialog();

                String confirm = config.agreementTitle;
                String ok = config.disagreeText;
                String cancel = config.agreeText;

                messageDialog = new DialogUtils.MaterialPrivacyDialog(context, themeId, confirm, "", -1, ok,
                        new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (AdpopcornManager.getInstance(context) != null) {
                                    AdpopcornManager.getInstance(context).notifyDisagreePrivacy();
                                }
                                dismissMessageDialog();
                                finishOfferwall();
                            }
                        }, cancel, new AgreementClickListener(this, isOrientiationChanged), isLandscapeMode(context, false));

                messageDialog.setCancelable(false);
                messageDialog.show();
            } else {
                initCampaignLoading();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops the reward dialog's timer only while it is showing; resume restarts it.
     */
    public void pause() {
        try {
            if (rewardDialog == null) {
                return;
            }
            if (!rewardDialog.isShowing()) {
                return;
            }
            rewardDialog.stopTimer();
        } catch (Exception e) {
        }
    }

    /**
     * Tears down dialogs, banner rotation, the hidden WebView and image caches; excludedKeys
     * becomes null, which isNewCampaignKey checks for.
     */
    public void destroy() {
        try {
            dismissProgressDialog();
            stopSlide();
            if (this.slideRunnable != null) {
                this.slideRunnable = null;
            }

            if (this.popupDialog != null && this.popupDialog.isShowing()) {
                this.popupDialog.dismiss();
                this.popupDialog = null;
            }

            if (this.exitDialog != null && this.exitDialog.isShowing()) {
                this.exitDialog.dismiss();
                this.exitDialog = null;
            }

            if (this.choiceAdDialog != null && this.choiceAdDialog.isShowing()) {
                this.choiceAdDialog.dismiss();
                this.choiceAdDialog = null;
            }

            if (this.rewardDialog != null && this.rewardDialog.isShowing()) {
                this.rewardDialog.dismiss();
                this.rewardDialog = null;
            }

            if (this.excludedKeys != null && this.excludedKeys.size() > 0) {
                this.excludedKeys.clear();
                this.excludedKeys = null;
            }

            if (this.offerAdapter != null) {
                this.offerAdapter.recycle();
            }

            if (this.webView != null) {
                this.webView.destroy();
                this.webView = null;
            }

            AssetImageLoader.clear();
            ImageLoader.clear(context);
            ViewCleaner.release(this);
        } catch (Exception e) {
        }
    }

    /**
     * Replaces any current progress dialog and shows none while the host activity is finishing;
     * isNotification makes it cancelable, as after the splash.
     */
    public void showProgressDialog(String message, boolean isNotification) {
        try {
            dismissProgressDialog();
            if (!((Activity) this.context).isFinishing()) {
                this.progressDialog = new DialogUtils.LoadingDialog(this.context, this.themeId);
                this.progressDialog.setCancelable(isNotification);
                this.progressDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Codes and handlers: 0 and 2 check, 1 join, 3 and 4 app check, 5 install completion, 6 list,
     * 11 video detail, 19 app execute, 27 CPM join, 29 news join, 32 webtoon join, while 28, 30,
     * 31 and 33 share the completion handler; other codes are ignored.
     */
    @Override
    public void onNetResponseListener(int requestCode, NetResponse param) {
        switch (requestCode) {
            case 0:
            case 2:
                callbackCheckCampaign(requestCode, param);
                break;
            case 1:
                callbackJoinCampaign(param);
                break;
            case 3:
            case 4:
                callbackAppCheck(requestCode, param);
                break;
            case 5:
                callbackRewardAppInstall(param);
                break;
            case 6:
                callbackCampaignList(param);
                break;
            case 11:
                callbackVideoAdDetailInfo(param);
                break;
            case 19:
                callbackRewardAppExecute(param);
                break;
            case 27:
                callbackJoinCPMCampaign(param);
                break;
            case 28:
            case 30:
            case 31:
            case 33:
                callbackCompleteCampaign(param);
                break;
            case 29:
                callbackJoinNewsCampaign(param);
                break;
            case 32:
                callbackJoinWebtoonCampaign(param);
                break;
            default:
                break;
        }
    }

    /**
     * Host callbacks; OnCompletedWebViewCampaign fires right after the news, webtoon and type 51
     * completion requests are sent.
     */
    public interface IViewTypeEventListener {
        void OnLoadedOfferWallPage();

        void OnCompletedWebViewCampaign();
    }
}
