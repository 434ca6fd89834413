/*
 * Builds the offerwall screen in code and drives each step of taking part in a campaign.
 * buildLayout assembles the list or two-column grid, the tab rows, the special offer carousel and
 * the bottom bar. resume asks for the user agreement and then showEntryDialogs requests page 1.
 * The page response reaches CampaignListLoader on the main looper, which stores it with
 * setCampaigns and redraws through refreshCampaigns and filterCampaigns. A tap stores the campaign
 * in selectedItem, campaignType, campaignKey and campaignAuth and sends a check request.
 * onNetResponseListener then routes each answer by request code to the callback that sends the
 * next package check, join, completion or video request. The host must call the type, tab,
 * orientation and activity setters, then initOfferwallLayout, and then forward resume, pause and
 * destroy.
 */
package com.igaworks.adpopcorn.activity.layout;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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

import com.igaworks.adpopcorn.VideoAdInfo;
import com.igaworks.adpopcorn.AdInfoParser;
import com.igaworks.adpopcorn.AdpopcornManager;
import com.igaworks.adpopcorn.ApLogger;
import com.igaworks.adpopcorn.ApWebViewDialog;
import com.igaworks.adpopcorn.ApNetworkController;
import com.igaworks.adpopcorn.BaseCampaignHandler;
import com.igaworks.adpopcorn.OfferwallItem;
import com.igaworks.adpopcorn.DefaultCampaignDialog;
import com.igaworks.adpopcorn.CampaignListAdapter;
import com.igaworks.adpopcorn.CampaignListItemView;
import com.igaworks.adpopcorn.CampaignReset;
import com.igaworks.adpopcorn.CsDialog;
import com.igaworks.adpopcorn.DeviceUtils;
import com.igaworks.adpopcorn.DialogUtils;
import com.igaworks.adpopcorn.DimenUtil;
import com.igaworks.adpopcorn.DefaultFeedDetailDialog;
import com.igaworks.adpopcorn.ImageLoader;
import com.igaworks.adpopcorn.LoadingView;
import com.igaworks.adpopcorn.NetResponse;
import com.igaworks.adpopcorn.OfferListView;
import com.igaworks.adpopcorn.AppConfig;
import com.igaworks.adpopcorn.OfferwallDialog;
import com.igaworks.adpopcorn.PreferenceHelper;
import com.igaworks.adpopcorn.RequestParams;
import com.igaworks.adpopcorn.AssetImageLoader;
import com.igaworks.adpopcorn.RoundedImageView;
import com.igaworks.adpopcorn.CampaignListView;
import com.igaworks.adpopcorn.CampaignPageState;
import com.igaworks.adpopcorn.CampaignParser;
import com.igaworks.adpopcorn.SplashDialog;
import com.igaworks.adpopcorn.ViewHelper;
import com.igaworks.adpopcorn.TopBarView;
import com.igaworks.adpopcorn.ViewCleaner;
import com.igaworks.adpopcorn.activity.ApVideoAdActivity;
import com.igaworks.adpopcorn.style.APOfferwallTabInfo;
import com.igaworks.adpopcorn.style.APSize;
import com.igaworks.adpopcorn.style.StyleConfig;

import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class ApOfferWallLayout extends FrameLayout implements ApNetworkController.NetResponseListener
{
    private final String tag = "ApOfferWallLayout";
    /**
     * Display width in pixels, read in initState and again after each configuration change. On
     * wall type 1 it is reduced by the 18dp of side padding. It is handed to the special offer
     * view and to the choice dialog, so both size themselves from the usable width.
     */
    private int screenWidth;
    Context context;
    Context appContext;
    /**
     * Shared AppConfig instance that supplies every label and message shown by this layout.
     * initState calls its init before any view or dialog reads a string from it.
     */
    AppConfig config;
    /**
     * Taken from the manager's getConfig in initState. showEntryDialogs sends the page-1 request
     * only while isInitialized is false, the splash dismiss listener tests the same flag, and
     * refreshCampaigns runs CampaignReset when isResetRequired is true.
     */
    RequestParams requestParams;
    FrameLayout rootLayout;
    private LinearLayout listContainer;
    private TextView testModeLabel;
    private TextView messageView;
    /**
     * Built in buildLayout over the offerItems instance itself, so each in-place change
     * filterCampaigns makes shows after a notify. It is attached to the list or grid only when
     * page 1 is drawn, and setDisplayMode switches its layout on tab changes.
     */
    CampaignListAdapter adapter;
    OfferListView offerListView;
    private OfferListView gridView;
    /**
     * Raw campaigns from the pages loaded so far. setCampaigns replaces the list for page 1 and
     * appends later pages. Every displayed list is derived from it by filterCampaigns, so nothing
     * else should edit it.
     */
    List campaigns;
    /**
     * The list the adapter draws. filterCampaigns clears and refills this same instance on each
     * pass instead of replacing it, and in landscape moves up to two of its entries into the side
     * panel.
     */
    private ArrayList offerItems;
    /**
     * Hidden items met in the current filter pass. They are held back and appended after all
     * visible items, so they always sit at the end of the list.
     */
    private ArrayList hiddenItems;
    /**
     * Carousel entries in slide order, with the choice item first when special offers are enabled.
     * filterCampaigns adds exactly one flipper child per entry, and advanceSpecialSlide indexes it
     * with specialIndex.
     */
    ArrayList specialItems;
    /**
     * Items of participate type 43 or 48 that match the selected tab. refreshCampaigns only reads
     * whether it is empty, to leave a first tab of type 10 that has nothing to show.
     */
    private ArrayList cpmItems;
    /**
     * The special item on screen in the carousel: first the choice item or the first special found
     * by filterCampaigns, then whichever slide advanceSpecialSlide moved to. A special offer view
     * click with tag 0 selects it.
     */
    private OfferwallItem featuredItem;
    /**
     * The choice campaign met last in the current filter pass, or null when none matched. It
     * decides whether the choice dialog is offered and what the floating row above the list shows.
     */
    OfferwallItem topItem;
    /**
     * In landscape, the first two entries taken out of offerItems for the side panel of the
     * special offer view. A click with tag 1 selects index 0 here and tag 2 selects index 1.
     */
    private ArrayList landscapeSideItems;
    /**
     * Index into specialItems of the slide on screen. It is reset to 0 whenever the flipper
     * children are rebuilt, so it always starts in step with the flipper's first child.
     */
    private int specialIndex;
    /**
     * Floating copy of the choice item's row over the list. It is created only when buildLayout
     * runs in portrait on a wall other than type 2, so each use checks for null first.
     */
    CampaignListItemView listItemView;
    /**
     * True once the choice ad has been handled for the current load. While it is false in
     * portrait, filterCampaigns leaves the first flipper slide as an empty placeholder that
     * showChoiceAd fills later.
     */
    private boolean choiceShown;
    /**
     * Placeholder slide created for the choice item. Its image is loaded only by showChoiceAd,
     * whether or not the dialog is actually shown.
     */
    RoundedImageView specialImage;
    AdpopcornManager sdk;
    /**
     * Endpoints chosen by initUrls from the manager's staging flag. Each one is always sent with
     * its own request code, which is how onNetResponseListener tells the answers apart.
     */
    String checkCampaignUrl;
    private String joinCampaignUrl;
    private String completeInstallUrl;
    private String rewardVideoUrl;
    private String joinCpmUrl;
    private String joinNewsUrl;
    private String joinWebtoonUrl;
    /**
     * Main-looper handler that runs slideRunnable. initHandlers creates both at most once, so a
     * later removeCallbacks matches what an earlier postDelayed posted, even across rebuilds.
     */
    private Handler handler;
    private Runnable slideRunnable;
    /**
     * Status from the last successful check response. callbackPackageCheck compares it with 0, 50
     * and 125 to choose between an error, the detail dialog, an install completion and a join.
     */
    private int campaignStatus;
    /**
     * Participate type of the campaign in progress. Tap handlers set it before the check request,
     * callbackCheckCampaign sets it again from selectedItem, and every later callback branches on
     * it.
     */
    int campaignType;
    /**
     * Set when a package check finds status 125. The next successful join then sends the install
     * completion and returns instead of opening the redirect or any other follow-up.
     */
    private boolean pendingInstall;
    /**
     * Statuses are compared as the literals 0, 50 and 125 in the check and package callbacks.
     */
    private final int statusNone = 0;
    private final int statusPending = 50;
    private final int statusDone = 125;
    /**
     * Key and auth of the campaign being checked, copied from the tapped item before the check
     * request. campaignKey also keys the participate flag, the engagement report and the sign for
     * install completion.
     */
    String campaignKey;
    String campaignAuth;
    /**
     * Latest Auth returned by the server. The check response replaces it, a successful join
     * replaces it again, and it is sent by the join, install completion, video and news or webtoon
     * completion requests.
     */
    private String auth;
    /**
     * RedirectURL from the last join response, or empty when that key is absent or null. For
     * campaign type 10 it holds a package name that is launched instead of opened as a URL.
     */
    private String redirectUrl;
    /**
     * ParticipatedTid from the last join response that contained one, kept as text. It is passed
     * to notifyParticipatedSuccess when the host asked to handle participation itself.
     */
    private String participatedTid;
    /**
     * HideBrowser from the last join response, false when absent or null. When true, the redirect
     * is loaded in the invisible WebView instead of the system browser.
     */
    private boolean hideBrowser;
    /**
     * The campaign the user last acted on. It starts as an empty item, so callbacks that read it
     * before any tap still find an object to call methods on.
     */
    OfferwallItem selectedItem = new OfferwallItem();
    /**
     * Detail dialog for selectedItem. While it exists and is showing, list, special offer and
     * floating row taps are ignored, and its dismiss listener sets the field back to null.
     */
    Dialog offerDialog;
    private Dialog infoDialog;
    /**
     * Web view dialog for news and webtoon content. pause stops its timer, resume restarts the
     * timer and returns early while it is showing, and destroy stops and closes it.
     */
    private ApWebViewDialog webDialog;
    /**
     * Keys listed in the current filter pass. Cleared at the start of each pass.
     */
    private HashMap shownKeys = new HashMap<>();
    /**
     * Created once in initState, or on demand by the senders that check for null. Answers come
     * back through onNetResponseListener unless another listener is passed, as for the tracking
     * pings.
     */
    ApNetworkController apiRequester;
    boolean splashShown;
    /**
     * True while a next-page request is outstanding. The scroll listener sends no further page
     * request until the finally block of CampaignListLoader clears it.
     */
    boolean refreshing;
    boolean pendingRefresh;
    /**
     * Page number for the next list request. It equals 1 while the first page is drawn, which
     * refreshCampaigns, updateRewardSummary and the choice logic test, and CampaignListLoader
     * increments it after each page is applied.
     */
    int requestType;
    /**
     * Highest page that may be requested: the page count from the last good response, or one below
     * a later page that failed. The scroll listener stops paging once requestType passes it.
     */
    int maxRequestType = 1;
    private LinearLayout loadingLayout;
    private OfferwallDialog choiceDialog;
    private CampaignListView specialOfferView;
    private LinearLayout featuredLayout;
    private ViewFlipper specialFlipper;
    /**
     * Orientation flag from setApOfferWallOrientation. isLandscapeMode returns it when asked not
     * to read the real configuration, which is how most layout decisions are made.
     */
    private boolean landscapeOrientation;
    /**
     * Copied from selectedItem.needsParticipateConfirm on every parsed check response. When true,
     * the detail dialog's button opens showParticipateConfirm instead of joining at once.
     */
    private boolean exclusiveMode;
    /**
     * Single slot shared by the agreement, alert, error, link, network and no-ad dialogs. Each new
     * one first closes the previous one through dismissDialog, so only one is open at a time.
     */
    Dialog dialog;
    private DialogUtils.LoadingDialog progressDialog;
    int themeId;
    /**
     * Set by initOfferwallLayout. Embedded layouts get no top bar or expand menu, the tabs, shadow
     * and floating row drop their top-bar offsets, and finishActivity does nothing.
     */
    private boolean embedded;
    private boolean hideCloseButton;
    private Activity hostActivity;
    /**
     * When true, the DimenUtil scale is initialised again without being reset first, both in
     * initState and after a configuration change.
     */
    boolean customViewMode;
    /**
     * Invisible WebView for hidden redirects. It is created on first use in openHiddenBrowser,
     * reused afterwards and destroyed in destroy.
     */
    private WebView webView;
    /**
     * Campaign keys whose carousel slide was on screen during a scroll, each recorded once by
     * markSlideViewed for as long as this list lives.
     */
    private ArrayList viewedItems;
    /**
     * Campaign keys already reported as clicked from the special offer view, so each key is
     * reported once until initState creates a new list.
     */
    private ArrayList clickedItems;
    /**
     * Sent as channel_code on join: 1 list, 2 choice ad or floating top item, 3 special offer
     * view.
     */
    int channelCode = 1;
    /**
     * Style flags for the top bar shadow: whether it is drawn at all, and whether it stays visible
     * at the top of the list instead of appearing only after scrolling.
     */
    boolean shadowEnabled;
    boolean shadowAlways;
    ImageView shadowView;
    /**
     * Reward summary bar and its two text views. buildRewardSummary recreates all three on each
     * call, and updateRewardSummary fills and shows the newest ones.
     */
    private LinearLayout rewardSummary;
    private LinearLayout headerLayout;
    /**
     * Floating tab row added straight to rootLayout by buildTabs, drawn over the list below the
     * top bar.
     */
    LinearLayout tabContainer;
    private TextView rewardLabel;
    private TextView rewardValue;
    /**
     * Label and indicator views per tab, indexed by tab position. The top lists hold the floating
     * row and the others hold the row inside the list header; selectTab restyles both.
     */
    private List tabTitles;
    private List topTabTitles;
    private List tabIndicators;
    private List topTabIndicators;
    /**
     * Layout variant set by the host. Types 1, 2 and 3 each change the padding, header contents,
     * filtering rules or whether landscape is allowed.
     */
    int offerwallType;
    /**
     * Display mode handed to the adapter. Modes 2 and 3 are image feeds that take only visible
     * items with a feed image and show no special offers.
     */
    private int displayMode;
    /**
     * Multi-window state as found at the last resume. It is passed to the list detail dialog.
     */
    private boolean inMultiWindow;
    private boolean splashSkipped;
    /**
     * Reward currency name from the last good page. It is shown after the total and stored for the
     * next day's splash dialog.
     */
    String currencyName = "";
    /**
     * Sum of reward quantities collected by filterCampaigns. updateRewardSummary shows it only
     * when it is above zero.
     */
    private long totalReward;
    IViewTypeEventListener viewTypeListener;
    private APOfferwallTabInfo tabInfo;
    /**
     * Type of the selected tab: tab 0's type after setOfferwallType, then the chosen tab's type
     * after selectTab. filterCampaigns matches each item's participate type against it.
     */
    private int tabType;
    /**
     * Index of the selected tab, starting at 0. selectTab updates it only after the redraw has
     * finished.
     */
    private int selectedTab;
    /**
     * Integer setting read from the style configuration in initState.
     */
    private int mediaMode;
    /**
     * Campaign keys the host wants excluded from the list. markItemShown rejects them during each
     * filter pass.
     */
    private List filterKeys;

    // Sends the join request for the selected campaign from its detail dialog
    View.OnClickListener engagementClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            try
            {
                // With exclusiveMode set, the join waits for a confirmation dialog that sends the
                // same request.
                if (exclusiveMode)
                {
                    showParticipateConfirm();
                }
                else
                {
                    // Types 7 and 23 store a participate flag before joining. The reward callbacks
                    // clear it again when the server answers with result code 2000 or 2050.
                    if (campaignType == 7 || campaignType == 23)
                    {
                        // Stored through the application context under campaignKey in the
                        // participateFlag set, before the join request is sent.
                        PreferenceHelper.getInstance().putBoolean(appContext, "participateFlag", campaignKey, true);
                        if (adapter != null)
                        {
                            // Redraws the rows at once, so a row can reflect the new participate
                            // flag without waiting for the join answer.
                            adapter.notifyDataSetChanged();
                        }
                    }
                    // Engagement is reported before the join request goes out, so it is counted
                    // even when the join later fails or the network drops.
                    sdk.collectAction("media_offerwall_tab_content_engagement", campaignKey);
                    try
                    {
                        JSONObject params = new JSONObject();
                        // auth here is the value from the check response, not campaignAuth from
                        // the tapped item; the check callback replaced it.
                        params.put("auth", auth);
                        params.put("network", DeviceUtils.getNetworkType(context));
                        // channel_code records where the tap came from, as last set by the list,
                        // choice or special offer handler.
                        params.put("channel_code", channelCode);
                        // Request code 1 is answered by callbackJoinCampaign. The detail dialog
                        // closes without waiting for that answer.
                        apiRequester.requestJson(1, joinCampaignUrl, params, ApOfferWallLayout.this);
                    }
                    catch (JSONException ex)
                    {
                        ex.printStackTrace();
                    }
                    if (offerDialog != null)
                    {
                        // Clearing the field re-enables list taps, which are blocked while a
                        // detail dialog exists and is showing.
                        offerDialog.dismiss();
                        offerDialog = null;
                    }
                }
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
    };

    /**
     * Routes a list tap by participate type. Type 43 joins as CPM (request 27). Type 48 checks
     * with code 2, so a join follows without a dialog. Type 46 is news (request 29) and type 53 is
     * webtoon (request 32). Every other type checks with code 0.
     */
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener()
    {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            try
            {
                // Taps are ignored while a detail or web dialog is open. Otherwise selectedItem
                // would be replaced while that dialog's callbacks still read it.
                if (offerDialog != null && offerDialog.isShowing())
                {
                    return;
                }
                if (webDialog != null && webDialog.isShowing())
                {
                    return;
                }
                // position indexes offerItems directly. Replacing selectedItem here changes what
                // every later callback reads for this campaign.
                selectedItem = (OfferwallItem) offerItems.get(position);
                if (selectedItem.isHidden())
                {
                    // Hidden rows are drawn at the end of the list but do nothing when tapped.
                    return;
                }
                if (selectedItem.getParticipateType() == 43)
                {
                    // CPM join: no check request and no loading dialog. callbackJoinCpm opens the
                    // landing page, and the point sent is the item's count.
                    JSONObject params = new JSONObject();
                    params.put("app_key", sdk.getConfig().getAppKey());
                    params.put("adid", sdk.getConfig().getAdId());
                    params.put("usn", sdk.getConfig().getUserId());
                    params.put("integration_type_no", selectedItem.getIntegrationTypeNo());
                    params.put("point", selectedItem.getCount());
                    apiRequester.requestJson(27, joinCpmUrl, params, ApOfferWallLayout.this);
                    sdk.collectAction("media_offerwall_tab_content_click", selectedItem.getCampaignId());
                }
                else if (selectedItem.getParticipateType() == 48)
                {
                    // Type 48 takes the direct path. campaignType is not set here;
                    // callbackCheckCampaign sets it from selectedItem, and request code 2 joins
                    // without a detail dialog.
                    showProgressDialog(config.progressText, false);
                    sdk.collectAction("media_offerwall_tab_content_click", selectedItem.getCampaignId());
                    // channel_code sent on join: 1 for list taps, 2 for the choice ad and the
                    // floating top item, 3 for the special offer view.
                    channelCode = 1;
                    JSONObject params = new JSONObject();
                    params.put("auth", selectedItem.getAuth());
                    params.put("network", DeviceUtils.getNetworkType(context));
                    apiRequester.requestJson(2, checkCampaignUrl, params, ApOfferWallLayout.this);
                }
                else if (selectedItem.getParticipateType() == 46)
                {
                    if (selectedItem.isParticipated())
                    {
                        // Already joined news reopens the content. The handler only calls the base
                        // onEvent, so no second completion is sent.
                        webDialog = new ApWebViewDialog(context, themeId, selectedItem, config, new BaseCampaignHandler()
                        {
                            @Override
                            public void onEvent()
                            {
                                super.onEvent();
                            }
                        });
                        webDialog.show();
                    }
                    else
                    {
                        // News not yet joined sends request 29; callbackJoinNews then opens the
                        // content and sends the completion on its event.
                        JSONObject params = new JSONObject();
                        params.put("app_key", sdk.getConfig().getAppKey());
                        params.put("adid", sdk.getConfig().getAdId());
                        params.put("usn", sdk.getConfig().getUserId());
                        params.put("integration_type_no", selectedItem.getIntegrationTypeNo());
                        params.put("point", selectedItem.getCount());
                        params.put("newsId", selectedItem.getContentId());
                        apiRequester.requestJson(29, joinNewsUrl, params, ApOfferWallLayout.this);
                    }
                    sdk.collectAction("media_offerwall_tab_content_click", selectedItem.getCampaignId());
                }
                else if (selectedItem.getParticipateType() == 53)
                {
                    if (selectedItem.isParticipated())
                    {
                        if (selectedItem.isOpenInBrowser())
                        {
                            // Webtoon items that open in the browser are marked completed for
                            // today before the page opens, so the next filter pass leaves them
                            // out.
                            PreferenceHelper.getInstance().setWebtoonCompleted(context, selectedItem.getContentId());
                            String landingUrl = selectedItem.getLandingUrl();
                            Integer minViewSeconds = selectedItem.getMinViewSeconds();
                            Integer scrollThreshold = selectedItem.getScrollThreshold();
                            String network = DeviceUtils.getNetworkType(context);
                            // Example with landing URL L, 10 seconds, threshold 80 and network N:
                            // the URL becomes L?auth=&minViewSec=10&scrollTH=80&sign=&network=N,
                            // with auth and sign as empty strings on this path.
                            String url = String.format("%s?auth=%s&minViewSec=%d&scrollTH=%d&sign=%s&network=%s",
                                    landingUrl, "", minViewSeconds, scrollThreshold, "", network);
                            openWebBrowser(url);
                        }
                        else
                        {
                            // Webtoon content inside the app reopens in a web dialog whose handler
                            // sends no completion.
                            webDialog = new ApWebViewDialog(context, themeId, selectedItem, config, new BaseCampaignHandler()
                            {
                                @Override
                                public void onEvent()
                                {
                                    super.onEvent();
                                }
                            });
                            webDialog.show();
                        }
                    }
                    else
                    {
                        // Webtoon not yet joined sends request 32; callbackJoinWebtoon then
                        // chooses between the browser and the web dialog.
                        JSONObject params = new JSONObject();
                        params.put("app_key", sdk.getConfig().getAppKey());
                        params.put("adid", sdk.getConfig().getAdId());
                        params.put("usn", sdk.getConfig().getUserId());
                        params.put("integration_type_no", selectedItem.getIntegrationTypeNo());
                        params.put("point", selectedItem.getCount());
                        params.put("webtoon_id", selectedItem.getContentId());
                        apiRequester.requestJson(32, joinWebtoonUrl, params, ApOfferWallLayout.this);
                    }
                    sdk.collectAction("media_offerwall_tab_content_click", selectedItem.getCampaignId());
                }
                else
                {
                    // campaignType, campaignAuth and campaignKey must be set before the check
                    // request. The response callbacks read these fields rather than the response.
                    campaignType = selectedItem.getParticipateType();
                    campaignAuth = ((OfferwallItem) offerItems.get(position)).getAuth();
                    campaignKey = ((OfferwallItem) offerItems.get(position)).getCampaignKey();
                    // The loading dialog stays up until the check callback, or one of the dialogs
                    // it opens, closes it.
                    showProgressDialog(config.progressText, false);
                    sdk.collectAction("media_offerwall_tab_content_click", campaignKey);
                    channelCode = 1;
                    JSONObject params = new JSONObject();
                    params.put("auth", campaignAuth);
                    params.put("network", DeviceUtils.getNetworkType(context));
                    // Request code 0: callbackCheckCampaign answers with the detail dialog or a
                    // package check, not an immediate join.
                    apiRequester.requestJson(0, checkCampaignUrl, params, ApOfferWallLayout.this);
                }
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
    };

    /**
     * One listener serves both the single-column list and the landscape grid. It toggles the
     * shadow, records carousel views and requests further pages.
     */
    AbsListView.OnScrollListener scrollListener = new CampaignScrollListener();

    public void setApOfferWallOrientation(boolean flag)
    {
        landscapeOrientation = flag;
    }

    public void setCustomViewMode(boolean flag)
    {
        customViewMode = flag;
    }

    /**
     * Maps the wall type to displayMode: 0 gives 0, or 2 when the first tab is of type 9 or 10; 1
     * gives 1; 2 gives 2; 3 gives 4. Any other value leaves displayMode unchanged.
     * setTabOfferwallInfo must be called first for the first tab's type to count.
     */
    public void setOfferwallType(int offerwallType)
    {
        if (tabInfo != null)
        {
            // Only the first tab's type counts here. With tabInfo null, tabType keeps its previous
            // value, which is 0 for a new layout.
            tabType = tabInfo.getTabType(0);
        }

        this.offerwallType = offerwallType;

        if (offerwallType == 0)
        {
            displayMode = 0;
            if (tabType == 9 || tabType == 10)
            {
                displayMode = 2;
            }
        }
        else if (offerwallType == 1)
        {
            displayMode = 1;
        }
        else if (offerwallType == 2)
        {
            displayMode = 2;
        }
        else if (offerwallType == 3)
        {
            displayMode = 4;
        }
    }

    public int getOfferwallType()
    {
        return offerwallType;
    }

    /**
     * Order matters. initState sets sdk, config, screenWidth and the item lists, initUrls sets the
     * endpoints, and buildLayout reads all of them. The setters for wall type, tabs, orientation
     * and host activity must run before this. Any exception is only logged and can leave the
     * layout partly built.
     */
    public void initOfferwallLayout(boolean isEmbedded, boolean isHideCloseButton)
    {
        // Stored before the try, so both flags hold even when building fails part way.
        embedded = isEmbedded;
        hideCloseButton = isHideCloseButton;

        try
        {
            initState();
            initUrls();
            buildLayout();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Multi-window always counts as portrait. With checkConfig, the real configuration is read and
     * context must be an Activity. Without it, the flag from setApOfferWallOrientation is
     * returned.
     */
    public boolean isLandscapeMode(Context context, boolean checkConfig)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && hostActivity != null && hostActivity.isInMultiWindowMode())
        {
            return false;
        }

        if (checkConfig)
        {
            // The cast throws for a context that is not an Activity. Callers run this inside their
            // own try blocks, so the failure ends their work silently.
            Configuration configuration = ((Activity) context).getResources().getConfiguration();
            if (configuration != null && configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)
            {
                return true;
            }
            return false;
        }

        return landscapeOrientation;
    }

    public void setOfferwallActivity(Activity activity)
    {
        hostActivity = activity;
    }

    public void setTabOfferwallInfo(APOfferwallTabInfo info)
    {
        tabInfo = info;
    }

    public void setFilterCampaignKeyList(List<String> list)
    {
        filterKeys = list;
    }

    public void setViewTypeLoadListener(IViewTypeEventListener listener)
    {
        viewTypeListener = listener;
    }

    /**
     * With no host activity there is nothing to finish, so the whole layout is rebuilt and the
     * list reloaded instead. The Configuration argument itself is never read.
     */
    public void exitOfferwall()
    {
        try
        {
            if (sdk != null)
            {
                // The closed notice goes out first, for both outcomes below, whereas
                // finishActivity sends it after finishing.
                sdk.notifyOfferWallClosed((String) null);
            }
            if (hostActivity != null)
            {
                hostActivity.finish();
                // Passing 0 for both animations finishes the activity with no transition.
                hostActivity.overridePendingTransition(0, 0);
            }
            else
            {
                onCustomConfigurationChanged(new Configuration());
            }
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Resets paging and selection state, closes every dialog, rebuilds the view tree from scratch
     * and then resumes as after a configuration change, which loads the list again.
     */
    public void onCustomConfigurationChanged(Configuration configuration)
    {
        try
        {
            // Custom view mode keeps the scale already set up, rather than resetting it before
            // re-initializing.
            if (!customViewMode)
            {
                DimenUtil.resetScale();
            }
            // initScale casts context to Activity. Another kind of context throws into the catch
            // below and stops the rebuild at this point.
            DimenUtil.initScale((Activity) context);
            // Width in pixels of the default display after the change, before any type 1 padding
            // is subtracted.
            screenWidth = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
            if (offerwallType == 1)
            {
                setPadding(DimenUtil.dpToPx(context, 9), DimenUtil.dpToPx(context, 15),
                        DimenUtil.dpToPx(context, 9), DimenUtil.dpToPx(context, 15));
                // Type 1 pads 9dp on each side, so the usable width drops by 18dp. Example: 1080
                // px at density 3 gives 1080 − 54 = 1026 px.
                screenWidth -= DimenUtil.dpToPx(context, 18);
            }
            // Paging restarts at page 1, so the next page answer replaces the list and
            // refreshCampaigns attaches the new adapter to the new list view.
            requestType = 1;
            refreshing = false;
            choiceShown = false;
            channelCode = 1;
            initUrls();
            // Open dialogs refer to the old views and item state, so each one is closed and its
            // field cleared before the tree is rebuilt.
            if (offerDialog != null && offerDialog.isShowing())
            {
                offerDialog.dismiss();
                offerDialog = null;
            }
            if (choiceDialog != null && choiceDialog.isShowing())
            {
                choiceDialog.dismiss();
                choiceDialog = null;
            }
            if (infoDialog != null && infoDialog.isShowing())
            {
                infoDialog.dismiss();
                infoDialog = null;
            }
            if (webDialog != null && webDialog.isShowing())
            {
                webDialog.dismiss();
                webDialog = null;
            }
            // The slide is cancelled before views are removed so the runnable does not touch the
            // old flipper.
            cancelSlide();
            // Both removal calls and invalidate clear the old tree before buildLayout adds a new
            // rootLayout, adapter, tab rows and carousel.
            removeAllViewsInLayout();
            removeAllViews();
            invalidate();
            buildLayout();
            // true is handed to the agreement listener, so it knows this resume follows a
            // configuration change.
            resume(true);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void resume()
    {
        resume(false);
    }

    /**
     * Checks run in order. Types 2 and 3 close in landscape unless in multi-window. In
     * multi-window, a window of 300dp width or less, or 260dp height or less, closes. An open web
     * dialog is only resumed. Otherwise the user agreement is asked for, or the entry flow starts.
     */
    public void resume(boolean fromConfigurationChange)
    {
        try
        {
            // Recomputed on every resume from the host activity; without a host activity it stays
            // false.
            inMultiWindow = false;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            {
                if (hostActivity != null && hostActivity.isInMultiWindowMode())
                {
                    inMultiWindow = true;
                }
            }
            boolean multiWindow = inMultiWindow;
            if (!multiWindow && offerwallType == 2)
            {
                // Both landscape checks read the real configuration, not the flag from
                // setApOfferWallOrientation.
                if (isLandscapeMode(context, true))
                {
                    Toast.makeText(context, config.landscapeNotSupportedMessage, Toast.LENGTH_LONG).show();
                    finishActivity();
                    return;
                }
            }
            else if (!multiWindow && offerwallType == 3)
            {
                if (isLandscapeMode(context, true))
                {
                    Toast.makeText(context, config.landscapeNotSupportedMessage, Toast.LENGTH_LONG).show();
                    finishActivity();
                    return;
                }
            }
            else if (multiWindow && (DimenUtil.getScreenWidth() <= DimenUtil.dpToPx(context, 300)
                    || DimenUtil.getScreenHeight() <= DimenUtil.dpToPx(context, 260)))
            {
                Toast.makeText(context, config.windowTooSmallMessage, Toast.LENGTH_LONG).show();
                finishActivity();
                return;
            }

            // While a web dialog is open, resuming must not reload the list or show the agreement
            // or splash over it.
            if (webDialog != null && webDialog.isShowing())
            {
                webDialog.resumeTimer();
                return;
            }

            if (sdk != null)
            {
                sdk.updateOfferwallState(false);
            }

            // The agreement is asked until it is accepted once. Declining notifies the manager and
            // closes the wall.
            if (!PreferenceHelper.getInstance().getBoolean(context, "adpopcorn_parameter", "check_user_agreement", false))
            {
                // Any dialog already in the shared slot is closed before the agreement takes it.
                dismissDialog();
                dialog = new DialogUtils.AgreementDialog(context, themeId, config.agreementTitle, "", -1,
                        config.agreementDeclineLabel, new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        // Declining reports to the manager, then closes the dialog and the
                        // activity. The agreement flag stays unset, so the next resume asks again.
                        if (AdpopcornManager.getInstance(context) != null)
                        {
                            AdpopcornManager.getInstance(context).onUserAgreementDeclined();
                        }
                        dismissDialog();
                        finishActivity();
                    }
                }, config.agreementAcceptLabel, new UserAgreementClickListener(this, fromConfigurationChange), isLandscapeMode(context, false));
                // Not cancellable: back or an outside tap cannot skip the choice.
                dialog.setCancelable(false);
                dialog.show();
            }
            else
            {
                // With the agreement already given, the entry flow starts at once.
                showEntryDialogs();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void pause()
    {
        try
        {
            // Only an open web dialog has a timer to stop; otherwise nothing happens.
            if (webDialog == null)
            {
                return;
            }
            if (!webDialog.isShowing())
            {
                return;
            }
            webDialog.stopTimer();
        }
        catch (Exception e)
        {
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
    }

    /**
     * Stops timers and dialogs before releasing the adapter, the hidden WebView and the image
     * caches. markItemShown and filterCampaigns both tolerate shownKeys being null after this.
     */
    public void destroy()
    {
        try
        {
            // The loading dialog and any pending slide go first, so no posted callback touches
            // views that are being released.
            dismissProgressDialog();
            cancelSlide();
            if (slideRunnable != null)
            {
                // initHandlers would create a new runnable if initState ran again.
                slideRunnable = null;
            }
            if (offerDialog != null && offerDialog.isShowing())
            {
                offerDialog.dismiss();
                offerDialog = null;
            }
            if (infoDialog != null && infoDialog.isShowing())
            {
                infoDialog.dismiss();
                infoDialog = null;
            }
            if (choiceDialog != null && choiceDialog.isShowing())
            {
                choiceDialog.dismiss();
                choiceDialog = null;
            }
            if (webDialog != null && webDialog.isShowing())
            {
                // The timer is stopped before the dialog is dismissed.
                webDialog.stopTimer();
                webDialog.dismiss();
                webDialog = null;
            }
            dismissDialog();
            // An empty map is kept as it is; one with entries is cleared and dropped.
            if (shownKeys != null && shownKeys.size() > 0)
            {
                shownKeys.clear();
                shownKeys = null;
            }
            if (adapter != null)
            {
                adapter.recycleViews();
            }
            if (webView != null)
            {
                webView.destroy();
                webView = null;
            }
            // Shared image caches and view references are released last, after every user of them
            // is closed.
            AssetImageLoader.clearCache();
            ImageLoader.release(context);
            ViewCleaner.release(this);
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Replaces any loading dialog already open. Nothing is shown once the activity is finishing,
     * since a dialog cannot be attached to a window that is closing. context must be an Activity.
     */
    public void showProgressDialog(String message, boolean cancelable)
    {
        try
        {
            // At most one loading dialog exists: any earlier one is closed before a new one is
            // considered.
            dismissProgressDialog();
            if (!((Activity) context).isFinishing())
            {
                // Shown with the theme id chosen in initState.
                progressDialog = new DialogUtils.LoadingDialog(context, themeId);
                progressDialog.setCancelable(cancelable);
                progressDialog.show();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Request codes map to callbacks here. Codes sent elsewhere in this class (14 tracking, 28, 30
     * and 33 completions) fall to default, and their responses are not handled.
     */
    @Override
    public void onNetResponseListener(int requestCode, NetResponse netResponse)
    {
        switch (requestCode)
        {
            case 0:
            // Codes 0 and 2 share one callback, which reads the code to choose between the
            // detail-dialog path and the direct-join path.
            case 2:
                callbackCheckCampaign(requestCode, netResponse);
                break;
            case 1:
                callbackJoinCampaign(netResponse);
                break;
            case 3:
            // Codes 3 and 4 are the package checks sent from those two paths.
            case 4:
                callbackPackageCheck(requestCode, netResponse);
                break;
            case 5:
                callbackRewardInstall(netResponse);
                break;
            case 6:
                // Page answers arrive with code 6 for every page number; requestType tells them
                // apart.
                handleCampaignList(netResponse);
                break;
            case 11:
                callbackVideoInfo(netResponse);
                break;
            case 19:
                callbackRewardExecute(netResponse);
                break;
            case 27:
                callbackJoinCpm(netResponse);
                break;
            case 29:
                callbackJoinNews(netResponse);
                break;
            case 32:
                callbackJoinWebtoon(netResponse);
                break;
            default:
                break;
        }
    }

    /**
     * context and appContext are set only by the single-argument constructor. Every other method
     * reads them.
     */
    public ApOfferWallLayout(Context context, AttributeSet attrs)
    {
        // This constructor also sets both contexts, but sets no layout params and leaves
        // splashSkipped at its default of false.
        super(context, attrs);
        this.context = context;
        appContext = context.getApplicationContext();
    }

    public ApOfferWallLayout(Context context)
    {
        super(context);
        this.context = context;
        appContext = context.getApplicationContext();
        splashSkipped = false;
        // Fills the parent when the layout is created in code.
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Does nothing when embedded or without a host activity. The close notification is sent only
     * when the activity is actually finished.
     */
    private void finishActivity()
    {
        try
        {
            if (!embedded && hostActivity != null)
            {
                hostActivity.finish();
                hostActivity.overridePendingTransition(0, 0);
                if (sdk != null)
                {
                    sdk.notifyOfferWallClosed((String) null);
                }
            }
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Day checks use DAY_OF_YEAR alone, so the same day a year later counts as the same day. News
     * and webtoon completions are kept only for the day they were made.
     */
    private void showEntryDialogs()
    {
        // Paging state restarts, so the request below is for page 1.
        splashShown = false;
        refreshing = false;
        requestType = 1;
        // Total stored by updateRewardSummary on an earlier first-page draw. It is 0 when nothing
        // was stored, which rules out the splash.
        long rewardQuantity = PreferenceHelper.getInstance().getLong(context, "adpopcorn_splash_reward_sp", "adpopcorn_splash_reward_quantity", 0L);
        boolean alwaysShowSplash = StyleConfig.getInstance().getBoolean("ALWAYS_SHOW_SPLASH_DIALOG");
        // Day of the year, 1 to 366, used for all the daily resets below.
        int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        // The default 0 never equals a real day, so the first run also clears the news set.
        if (PreferenceHelper.getInstance().getInt(context, "adpopcorn_news_sp", "adpopcorn_news_imp_day", 0) != today)
        {
            PreferenceHelper.getInstance().clearNewsCompleted(context);
        }
        // The current day is written back every time, so each set is cleared at most once a day.
        PreferenceHelper.getInstance().putInt(context, "adpopcorn_news_sp", "adpopcorn_news_imp_day", today);
        if (PreferenceHelper.getInstance().getInt(context, "adpopcorn_webtoon_sp", "adpopcorn_webtoon_imp_day", 0) != today)
        {
            PreferenceHelper.getInstance().clearWebtoonCompleted(context);
        }
        PreferenceHelper.getInstance().putInt(context, "adpopcorn_webtoon_sp", "adpopcorn_webtoon_imp_day", today);
        // Without the always-show setting, the splash is skipped once its stored day equals today.
        // Example: shown on day 120, a second entry on day 120 sets splashSkipped.
        if (!alwaysShowSplash)
        {
            if (today == PreferenceHelper.getInstance().getInt(context, "adpopcorn_splash_reward_sp", "adpopcorn_splash_reward_imp_day", 0))
            {
                splashSkipped = true;
            }
        }
        else
        {
            splashSkipped = false;
        }

        // Just after the reset this holds, unless the last page answer reported a maximum of 0
        // pages; then only the loading row is hidden.
        if (!refreshing && requestType <= maxRequestType)
        {
            ApLogger.log(context, "ApOfferWallLayout", "initCampaignLoading", 3);
            if (DeviceUtils.isNetworkConnected(context))
            {
                // The loading dialog is shown here only when no splash will appear. Otherwise the
                // splash's dismiss listener shows it.
                if (offerwallType == 3 || rewardQuantity == 0L || splashSkipped)
                {
                    showProgressDialog(config.loadingText, false);
                }
                // The page-1 request is sent only while requestParams reports not initialized.
                if (!requestParams.isInitialized())
                {
                    apiRequester.requestCampaignList(requestType, this);
                }
            }
            else
            {
                // Without a network, the dialog's confirm closes the activity.
                showSimpleDialog(config.noNetworkMessage, config.confirmLabel, true);
            }
        }
        else
        {
            setLoadingHidden(true);
        }

        try
        {
            // The splash needs a stored reward above zero, which updateRewardSummary writes. It is
            // never used on type 3 and is shown once per day unless ALWAYS_SHOW_SPLASH_DIALOG is
            // set. The day is stored right after showing it.
            if (offerwallType != 3 && !splashSkipped && rewardQuantity > 0L)
            {
                String currency = PreferenceHelper.getInstance().getString(context, "adpopcorn_splash_reward_sp", "adpopcorn_splash_reward_currency", "");
                // Shows the stored total and currency from the earlier visit.
                Dialog splashDialog = new SplashDialog(context, rewardQuantity, currency, themeId);
                splashDialog.show();
                splashDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
                {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface)
                    {
                        if (requestParams.isInitialized())
                        {
                            // A cancellable loading dialog follows the splash only when
                            // requestParams is initialized.
                            showProgressDialog(config.loadingText, true);
                        }
                    }
                });
                PreferenceHelper.getInstance().putInt(context, "adpopcorn_splash_reward_sp", "adpopcorn_splash_reward_imp_day", today);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Resets all list and selection state. apiRequester and the handlers are reused if they
     * already exist. Choice ad impressions are wiped when the last visit day differs from today.
     */
    private void initState()
    {
        // The manager singleton and its request parameters come first, since later steps read
        // both.
        sdk = AdpopcornManager.getInstance(context);
        requestParams = sdk.getConfig();
        ImageLoader.init(context);

        if (!customViewMode)
        {
            DimenUtil.resetScale();
        }
        // Needs an Activity context. Another kind of context throws, and initOfferwallLayout's
        // catch stops the build there.
        DimenUtil.initScale((Activity) context);

        config = AppConfig.getInstance();
        // Reloads every label before any view reads them.
        config.init();
        requestType = 1;
        refreshing = false;
        exclusiveMode = false;
        pendingRefresh = false;
        choiceShown = false;
        channelCode = 1;
        // Fresh lists. buildLayout gives this offerItems instance to the adapter, so it must not
        // be replaced afterwards, only changed in place.
        offerItems = new ArrayList<>();
        hiddenItems = new ArrayList<>();
        specialItems = new ArrayList<>();
        cpmItems = new ArrayList<>();
        featuredItem = new OfferwallItem();
        landscapeSideItems = new ArrayList<>();
        viewedItems = new ArrayList<>();
        clickedItems = new ArrayList<>();
        screenWidth = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();

        if (offerwallType == 1)
        {
            // Type 1 pads 9dp left and right and 15dp top and bottom, framing the panel over the
            // dark backdrop set in buildLayout.
            setPadding(DimenUtil.dpToPx(context, 9), DimenUtil.dpToPx(context, 15),
                    DimenUtil.dpToPx(context, 9), DimenUtil.dpToPx(context, 15));
            screenWidth -= DimenUtil.dpToPx(context, 18);
        }

        if (apiRequester == null)
        {
            apiRequester = new ApNetworkController(context);
        }

        themeId = DialogUtils.getThemeId(context);

        // Marks in preferences that the offerwall was used.
        PreferenceHelper.getInstance().putBoolean(context, "adpopcorn_sdk_flag", "isAdPopcornUser", true);
        // StyleConfig.getColor returns any integer setting, not only colours. It is also used for
        // modes, dp sizes and resource ids.
        mediaMode = StyleConfig.getInstance().getColor("OFFERWALL_CUSTOM_MEDIA_MODE");

        // The slide handler must exist before any scheduleSlide call can post; scheduleSlide posts
        // nothing while it is null.
        initHandlers();

        try
        {
            int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
            // The default -1 never matches a day, so the first visit also clears the choice
            // impressions.
            if (today != PreferenceHelper.getInstance().getInt(context, "adpopcorn_sdk_flag", "adpopcorn_last_visit_day", -1))
            {
                PreferenceHelper.getInstance().clearPrefs(context, "adpopcorn_choice_impression_sp");
                PreferenceHelper.getInstance().putInt(context, "adpopcorn_sdk_flag", "adpopcorn_last_visit_day", today);
            }
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Called again on every configuration change, so a change of the staging flag takes effect on
     * the next rebuild.
     */
    final void initUrls()
    {
        // Every endpoint switches together on the manager's static staging flag. The completion
        // senders test the same flag on each call.
        if (AdpopcornManager.useStaging)
        {
            checkCampaignUrl = "https://api-staging.rewardsvc.example/ap/v1/sdk/media/checkcampaign";
            joinCampaignUrl = "https://api-staging.rewardsvc.example/ap/v1/sdk/media/joincampaign";
            completeInstallUrl = "https://api-staging.rewardsvc.example/ap/v1/common/conversion/completeinstallcampaign";
            rewardVideoUrl = "https://api-staging.rewardsvc.example/ap/v1/sdk/video/getrewardvideodetail";
            joinCpmUrl = "https://api-staging.rewardsvc.example/ap/v1/sdk/media/joincpmcampaign";
            joinNewsUrl = "https://api-staging.rewardsvc.example/ap/v1/sdk/media/joinnewscampaign";
            joinWebtoonUrl = "https://api-staging.rewardsvc.example/ap/v1/sdk/media/JoinWebtoonCampaign";
        }
        else
        {
            checkCampaignUrl = "https://api.rewardsvc.example/ap/v1/sdk/media/checkcampaign";
            joinCampaignUrl = "https://api.rewardsvc.example/ap/v1/sdk/media/joincampaign";
            completeInstallUrl = "https://api.rewardsvc.example/ap/v1/common/conversion/completeinstallcampaign";
            rewardVideoUrl = "https://api.rewardsvc.example/ap/v1/sdk/video/getrewardvideodetail";
            joinCpmUrl = "https://api.rewardsvc.example/ap/v1/sdk/media/joincpmcampaign";
            joinNewsUrl = "https://api.rewardsvc.example/ap/v1/sdk/media/joinnewscampaign";
            joinWebtoonUrl = "https://api.rewardsvc.example/ap/v1/sdk/media/JoinWebtoonCampaign";
        }
    }

    /**
     * FrameLayout draws later children on top. The order here is: list container, loading view,
     * floating top item, shadow, then the bottom bar. The floating tabs (from buildTabs) and the
     * message and test labels are added later and sit above all of these.
     */
    private void buildLayout()
    {
        // Bottom bar height in dp. The list gets the same bottom padding, and the loading view
        // receives it too.
        int bottomBarHeight = StyleConfig.getInstance().getColor("BOTTOM_BAR_HEIGHT");
        if (offerwallType == 1)
        {
            // Type 1 shows as a panel over a translucent black backdrop.
            setBackgroundColor(Color.parseColor("#a6000000"));
        }

        rootLayout = new FrameLayout(appContext);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rootLayout.setLayoutParams(params);
        // Background colour parsed from a text setting, while the list container below takes an
        // integer setting for the same key.
        rootLayout.setBackgroundColor(Color.parseColor(StyleConfig.getInstance().getText("OFFERWALL_BG_COLOR")));

        listContainer = new LinearLayout(appContext);
        FrameLayout.LayoutParams paramsListContainer = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        listContainer.setOrientation(LinearLayout.VERTICAL);
        listContainer.setBackgroundColor(StyleConfig.getInstance().getColor("OFFERWALL_BG_COLOR"));
        listContainer.setLayoutParams(paramsListContainer);
        // The bottom bar is overlaid at the bottom of rootLayout. This padding of the same height
        // keeps the last rows from being covered.
        listContainer.setPadding(0, 0, 0, DimenUtil.dpToPx(context, bottomBarHeight));
        rootLayout.addView(listContainer);
        // The loading row sits over the list and starts hidden.
        rootLayout.addView(buildLoadingView(bottomBarHeight));

        int sidePadding = StyleConfig.getInstance().getColor("OFFERWALL_LR_PADDING");
        int topBarHeight = StyleConfig.getInstance().getColor("TOP_BAR_HEIGHT");
        boolean enableExpandMenu = StyleConfig.getInstance().getBoolean("ENABLE_TOP_BAR_EXPAND_MENU");
        int expandMenuHeight = StyleConfig.getInstance().getColor("TOP_BAR_EXPAND_MENU_HEIGHT");
        shadowEnabled = StyleConfig.getInstance().getBoolean("ENABLE_OFFERWALL_TOP_BAR_SHADOW");
        shadowAlways = StyleConfig.getInstance().getBoolean("ALWAYS_SHOW_OFFERWALL_TOP_BAR_SHADOW");

        if (offerwallType == 2)
        {
            // Feed walls get no side padding.
            sidePadding = 0;
        }

        if (!isLandscapeMode(context, false) && offerwallType != 2)
        {
            // The floating row is built only in portrait on walls other than type 2. Its top
            // offset counts the tab bar only when there are two tabs or more.
            int tabBarHeight = DimenUtil.dpToPx(appContext, StyleConfig.getInstance().getColor("OFFERWALL_TAB_BAR_HEIGHT"));
            // The tab bar height is counted only when there are at least two tabs.
            if (tabInfo == null || tabInfo.getTabCount() < 2)
            {
                tabBarHeight = 0;
            }

            if (embedded)
            {
                // Example of the floating item's top margin: top bar 50dp plus expand menu 40dp at
                // density 3 gives 270 px, plus a 45dp tab bar (135 px), so 405 px.
                listItemView = CampaignListItemView.createWithTopMargin(context, tabBarHeight, offerwallType, 0, customViewMode);
            }
            else if (enableExpandMenu)
            {
                // Not embedded: the top bar and expand menu heights are added in dp and converted
                // together, then the tab bar height, already in pixels, is added.
                listItemView = CampaignListItemView.createWithTopMargin(context,
                        DimenUtil.dpToPx(context, topBarHeight + expandMenuHeight) + tabBarHeight, offerwallType, 0, customViewMode);
            }
            else
            {
                listItemView = CampaignListItemView.createWithTopMargin(context,
                        DimenUtil.dpToPx(context, topBarHeight) + tabBarHeight, offerwallType, 0, customViewMode);
            }

            listItemView.setPadding(DimenUtil.dpToPx(context, sidePadding), 0, DimenUtil.dpToPx(context, sidePadding), 0);
            // Hidden until a choice item is bound to it.
            listItemView.setVisibility(View.GONE);
            rootLayout.addView(listItemView);
        }

        if (!embedded)
        {
            // The top bar and optional expand menu head the list column, above the header and the
            // tabs inside it.
            listContainer.addView(buildTopBar());
            if (enableExpandMenu)
            {
                listContainer.addView(buildExpandMenu());
            }
        }

        if (shadowEnabled)
        {
            // The shadow is added above the list. Unless it always shows, it starts invisible and
            // the scroll listener reveals it.
            rootLayout.addView(buildShadow());
            if (!shadowAlways && shadowView != null)
            {
                shadowView.setVisibility(View.INVISIBLE);
            }
        }

        int footerMargin = StyleConfig.getInstance().getColor("CAMPAIGN_LIST_FOOTER_MARGIN_DP");
        LinearLayout footer = new LinearLayout(appContext);
        // Footer spacer for the grid, CAMPAIGN_LIST_FOOTER_MARGIN_DP tall.
        footer.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(context, footerMargin)));

        LinearLayout.LayoutParams listParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // Landscape uses a two-column grid with the special offer view as its header. Portrait
        // uses one column with the header from buildHeader.
        if (isLandscapeMode(context, false))
        {
            if (offerwallType == 2 || offerwallType == 0 || offerwallType == 1)
            {
                // Type 3 gets no reward summary in landscape.
                listContainer.addView(buildRewardSummary());
            }
            gridView = new OfferListView(appContext);
            gridView.setLayoutParams(listParams);
            // An empty StateListDrawable selector draws no highlight when a cell is pressed.
            gridView.setSelector(new StateListDrawable());
            gridView.setPadding(DimenUtil.dpToPx(context, 8), DimenUtil.dpToPx(context, 8), DimenUtil.dpToPx(context, 8), 0);
            // Two columns, 8dp apart, with 8dp padding on the left, top and right.
            gridView.setNumColumns(2);
            gridView.setHorizontalSpacing(DimenUtil.dpToPx(context, 8));
            gridView.setVerticalSpacing(0);
            gridView.addHeaderView(buildSpecialOfferView());
            gridView.addFooterView(footer);
            listContainer.addView(gridView);

            // The adapter shares offerItems with filterCampaigns, which changes that list in
            // place.
            adapter = new CampaignListAdapter(appContext, offerItems, config, true, offerwallType, displayMode, customViewMode);
            gridView.setOnItemClickListener(itemClickListener);
            gridView.setOnScrollListener(scrollListener);

            // Added after the list so it draws over the list's bottom edge, which the list padding
            // keeps clear.
            rootLayout.addView(buildBottomBar());
        }
        else
        {
            offerListView = new OfferListView(appContext);
            offerListView.setVerticalScrollBarEnabled(false);
            offerListView.setLayoutParams(listParams);
            offerListView.setSelector(new StateListDrawable());
            offerListView.setNumColumns(1);
            offerListView.setHorizontalSpacing(0);
            offerListView.setVerticalSpacing(0);
            offerListView.addHeaderView(buildHeader());
            listContainer.addView(offerListView);

            rootLayout.addView(buildBottomBar());

            // Portrait adapter in single-column mode. It is attached on the first page draw, not
            // here.
            adapter = new CampaignListAdapter(appContext, offerItems, config, false, offerwallType, displayMode, customViewMode);
            offerListView.setSelector(new StateListDrawable());
            offerListView.setOnItemClickListener(itemClickListener);
            offerListView.setOnScrollListener(scrollListener);
            offerListView.setPadding(DimenUtil.dpToPx(context, sidePadding), 0, DimenUtil.dpToPx(context, sidePadding), 0);
        }

        // The finished tree is attached to this layout only at the end.
        addView(rootLayout);
    }

    private LinearLayout buildBottomBar()
    {
        // Language code of the default locale, used below to shrink some labels.
        String language = Locale.getDefault().getLanguage();
        int helpTextColor = StyleConfig.getInstance().getColor("BOTTOM_BAR_TEXT_COLOR");
        int iconColor = StyleConfig.getInstance().getColor("BOTTOM_BAR_ICON_COLOR");
        // Text size in dp, passed to ViewHelper.applyStyle for all three labels.
        int textSize = StyleConfig.getInstance().getColor("BOTTOM_BAR_TEXT_SIZE_DP");
        int dividerColor = StyleConfig.getInstance().getColor("BOTTOM_BAR_TEXT_DIVIDER_COLOR");
        int linkTextColor = StyleConfig.getInstance().getColor("BOTTOM_BAR_IGAWORKS_LINK_TEXT_COLOR");
        boolean disableIcon = StyleConfig.getInstance().getBoolean("DISABLE_BOTTOM_BAR_ICON");
        boolean isBoldText = StyleConfig.getInstance().getBoolean("BOTTOM_BAR_TEXT_BOLD");

        LinearLayout bottomBar = new LinearLayout(appContext);
        int barHeight = StyleConfig.getInstance().getColor("BOTTOM_BAR_HEIGHT");
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(appContext, barHeight));
        layoutParams.gravity = Gravity.BOTTOM;
        bottomBar.setLayoutParams(layoutParams);
        bottomBar.setBackgroundColor(StyleConfig.getInstance().getColor("BOTTOM_BAR_BG_COLOR"));

        if (isLandscapeMode(context, false))
        {
            // Landscape pads 13dp on the left and 14dp on the right; portrait pads 13dp on each
            // side.
            bottomBar.setPadding(DimenUtil.dpToPx(context, 13), 0, DimenUtil.dpToPx(context, 14), 0);
        }
        else
        {
            bottomBar.setPadding(DimenUtil.dpToPx(context, 13), 0, DimenUtil.dpToPx(context, 13), 0);
        }
        bottomBar.setOrientation(LinearLayout.HORIZONTAL);
        bottomBar.setGravity(Gravity.CENTER_VERTICAL);

        ImageView question = new ImageView(context);
        LinearLayout.LayoutParams questionParams = new LinearLayout.LayoutParams(DimenUtil.dpToPx(context, 11), DimenUtil.dpToPx(context, 11));
        questionParams.rightMargin = DimenUtil.dpToPx(context, 4);
        question.setLayoutParams(questionParams);
        // The help icon and the help text both open the customer service dialog.
        question.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showCsDialog();
            }
        });
        AssetImageLoader.loadAsset(context, "igaw_ap_ic_ques.png", question, false);
        PorterDuff.Mode mode = PorterDuff.Mode.MULTIPLY;
        // MULTIPLY tints the icon with the configured colour.
        question.setColorFilter(iconColor, mode);

        TextView questionText = new TextView(appContext);
        LinearLayout.LayoutParams helpTextParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        helpTextParams.rightMargin = DimenUtil.dpToPx(context, 8);
        questionText.setLayoutParams(helpTextParams);
        questionText.setGravity(Gravity.CENTER);
        TextUtils.TruncateAt truncateAt = TextUtils.TruncateAt.END;
        ViewHelper.applyStyle(questionText, config.helpText, textSize, helpTextColor, null, 0, 1, truncateAt, isBoldText);
        questionText.setIncludeFontPadding(false);
        // Matches any language code containing "ja" or "en". Those labels are shrunk to 8dp.
        if (language.contains("ja") || language.contains("en"))
        {
            questionText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8.0F);
        }
        questionText.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showCsDialog();
            }
        });

        TextView divider = new TextView(appContext);
        divider.setLayoutParams(new LinearLayout.LayoutParams(DimenUtil.dpToPx(context, 1), DimenUtil.dpToPx(context, 9)));
        divider.setBackgroundColor(dividerColor);

        ImageView privacyIcon = new ImageView(appContext);
        LinearLayout.LayoutParams lockParams = new LinearLayout.LayoutParams(DimenUtil.dpToPx(context, 11), DimenUtil.dpToPx(context, 11));
        lockParams.leftMargin = DimenUtil.dpToPx(context, 7);
        lockParams.rightMargin = DimenUtil.dpToPx(context, 5);
        privacyIcon.setLayoutParams(lockParams);
        // The lock icon and the privacy text both open the same policy page.
        privacyIcon.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                openWebBrowser("https://www.rewardsvc.example/policy/privacy");
            }
        });
        AssetImageLoader.loadAsset(context, "igaw_ap_ic_lock.png", privacyIcon, false);
        privacyIcon.setColorFilter(iconColor, mode);

        TextView privacyText = new TextView(appContext);
        LinearLayout.LayoutParams privacyParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (disableIcon)
        {
            privacyParams.leftMargin = DimenUtil.dpToPx(context, 8);
        }
        privacyText.setLayoutParams(privacyParams);
        privacyText.setGravity(Gravity.CENTER);
        ViewHelper.applyStyle(privacyText, config.privacyText, textSize, helpTextColor, null, 0, 1, truncateAt, isBoldText);
        if (language.contains("ja") || language.contains("en"))
        {
            privacyText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8.0F);
        }
        privacyText.setIncludeFontPadding(false);
        privacyText.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                openWebBrowser("https://www.rewardsvc.example/policy/privacy");
            }
        });

        boolean clickableLink = StyleConfig.getInstance().getBoolean("BOTTOM_BAR_CLICKABLE_LINK_TEXT");
        String bottomBarLinkText = StyleConfig.getInstance().getText("BOTTOM_BAR_LINK_TEXT");

        TextView linkText = new TextView(appContext);
        // Weight 1 with zero width gives the link text all the remaining width, aligned right.
        linkText.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0F));
        linkText.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        // Without BOTTOM_BAR_CLICKABLE_LINK_TEXT the link text is only a label.
        if (clickableLink)
        {
            linkText.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    openBottomLink();
                }
            });
        }
        ViewHelper.applyStyle(linkText, bottomBarLinkText, textSize, linkTextColor, null, 0, 1, truncateAt, isBoldText);
        linkText.setIncludeFontPadding(false);

        // Without icons, the privacy label gets an 8dp left margin in place of the lock icon's
        // spacing.
        if (disableIcon)
        {
            bottomBar.addView(questionText);
            bottomBar.addView(divider);
            bottomBar.addView(privacyText);
            bottomBar.addView(linkText);
        }
        else
        {
            bottomBar.addView(question);
            bottomBar.addView(questionText);
            bottomBar.addView(divider);
            bottomBar.addView(privacyIcon);
            bottomBar.addView(privacyText);
            bottomBar.addView(linkText);
        }

        return bottomBar;
    }

    /**
     * The carousel pauses while this dialog is open. Dismissing it advances one slide, which also
     * restarts the timer.
     */
    private void showCsDialog()
    {
        boolean isHolo = false;
        try
        {
            // isHolo is true only for this theme id and is passed on to CsDialog.
            if (themeId == 16973841)
            {
                isHolo = true;
            }
            infoDialog = new CsDialog(context, themeId, isLandscapeMode(context, false), config, isHolo, this);
            infoDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
            {
                @Override
                public void onDismiss(DialogInterface dialogInterface)
                {
                    advanceSpecialSlide();
                }
            });
            infoDialog.show();
            cancelSlide();
        }
        catch (Exception e)
        {
        }
    }

    private void openBottomLink()
    {
        try
        {
            // Link URL from the style configuration.
            final String linkUrl = StyleConfig.getInstance().getText("BOTTOM_BAR_LINK_URL");
            // Only a link equal to the default site address asks for confirmation first. Other
            // URLs open directly.
            if (linkUrl != null && linkUrl.contentEquals("https://www.rewardsvc.example"))
            {
                dismissDialog();
                dialog = new DialogUtils.CommonDialog(context, themeId, config.errorTitle, config.linkMessage, -1,
                        config.linkCancelLabel, new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        dismissDialog();
                    }
                }, config.linkConfirmLabel, new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        dismissDialog();
                        openWebBrowser(linkUrl);
                    }
                }, isLandscapeMode(context, false));
                dialog.setCancelable(true);
                dialog.show();
                return;
            }
            // Any other value opens directly. A failure inside openWebBrowser is caught there, and
            // nothing is shown.
            openWebBrowser(linkUrl);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private LoadingView buildLoadingView(int height)
    {
        LoadingView loadingView = new LoadingView(appContext, height);
        // LoadingView exposes its row and label under ids 0 and 1.
        loadingLayout = (LinearLayout) loadingView.findViewById(0);
        TextView textView = (TextView) loadingView.findViewById(1);
        // Starts hidden; setLoadingHidden shows it while a later page loads.
        loadingLayout.setVisibility(View.GONE);
        textView.setText(config.listLoadingText);
        return loadingView;
    }

    /**
     * loadingLayout exists only after buildLayout.
     */
    private void setLoadingHidden(boolean hidden)
    {
        if (hidden)
        {
            loadingLayout.setVisibility(View.GONE);
        }
        else
        {
            loadingLayout.setVisibility(View.VISIBLE);
        }
    }

    private RelativeLayout buildTopBar()
    {
        TopBarView topBarView = new TopBarView(appContext);
        // The close icon and the close area are looked up by ids 0 and 1, and both call
        // finishActivity.
        ImageView closeIcon = (ImageView) topBarView.findViewById(0);
        LinearLayout closeArea = (LinearLayout) topBarView.findViewById(1);

        closeIcon.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finishActivity();
            }
        });
        closeArea.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finishActivity();
            }
        });

        if (hideCloseButton)
        {
            // INVISIBLE keeps the space, so the bar's layout does not shift.
            closeIcon.setVisibility(View.INVISIBLE);
            closeArea.setVisibility(View.INVISIBLE);
        }

        return topBarView;
    }

    private LinearLayout buildExpandMenu()
    {
        int backgroundColor = StyleConfig.getInstance().getColor("TOP_BAR_EXPAND_MENU_BG_COLOR");
        int menuHeight = StyleConfig.getInstance().getColor("TOP_BAR_EXPAND_MENU_HEIGHT");
        int titleSize = StyleConfig.getInstance().getColor("TOP_BAR_EXPAND_MENU_TITLE_TEXT_SIZE_DP");
        int titleColor = StyleConfig.getInstance().getColor("TOP_BAR_EXPAND_MENU_TITLE_TEXT_COLOR");
        int titlePadding = StyleConfig.getInstance().getColor("TOP_BAR_EXPAND_MENU_TITLE_TEXT_LR_PADDING");
        int titleBottomPadding = StyleConfig.getInstance().getColor("TOP_BAR_EXPAND_MENU_TITLE_TEXT_BOTTOM_PADDING");
        String titleText = StyleConfig.getInstance().getText("TOP_BAR_EXPAND_MENU_TITLE_TEXT");
        int subTextSize = StyleConfig.getInstance().getColor("TOP_BAR_EXPAND_MENU_SUB_TEXT_SIZE_DP");
        int subColor = StyleConfig.getInstance().getColor("TOP_BAR_EXPAND_MENU_SUB_TEXT_COLOR");
        int subPadding = StyleConfig.getInstance().getColor("TOP_BAR_EXPAND_MENU_SUB_TEXT_LR_PADDING");
        String subText = StyleConfig.getInstance().getText("TOP_BAR_EXPAND_MENU_SUB_TEXT");

        LinearLayout menuBar = new LinearLayout(appContext);
        // TOP_BAR_EXPAND_MENU_HEIGHT dp tall, the same value used to offset the tabs, the shadow
        // and the floating row.
        menuBar.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(context, menuHeight)));
        menuBar.setGravity(Gravity.CENTER_VERTICAL);
        menuBar.setBackgroundColor(backgroundColor);
        menuBar.setOrientation(LinearLayout.VERTICAL);

        TextView titleTextView = new TextView(appContext);
        titleTextView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        titleTextView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        titleTextView.setPadding(DimenUtil.dpToPx(context, titlePadding), 0, DimenUtil.dpToPx(context, titlePadding), DimenUtil.dpToPx(context, titleBottomPadding));
        TextUtils.TruncateAt truncateAt = TextUtils.TruncateAt.END;
        ViewHelper.applyStyle(titleTextView, titleText, titleSize, titleColor, null, 0, 0, truncateAt, false);
        menuBar.addView(titleTextView);

        TextView subTextView = new TextView(appContext);
        subTextView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        subTextView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        subTextView.setPadding(DimenUtil.dpToPx(context, subPadding), 0, DimenUtil.dpToPx(context, subPadding), 0);
        ViewHelper.applyStyle(subTextView, subText, subTextSize, subColor, null, 0, 0, truncateAt, false);
        menuBar.addView(subTextView);

        return menuBar;
    }

    private View buildShadow()
    {
        shadowView = new ImageView(context);
        int shadowHeight = StyleConfig.getInstance().getColor("SHADOW_BAR_HEIGHT_DP");
        int topBarHeight = StyleConfig.getInstance().getColor("TOP_BAR_HEIGHT");
        int expandMenuHeight = StyleConfig.getInstance().getColor("TOP_BAR_EXPAND_MENU_HEIGHT");

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(context, shadowHeight));
        // Embedded layouts have no top bar, so the shadow sits at the top with no margin.
        if (!embedded)
        {
            if (StyleConfig.getInstance().getBoolean("ENABLE_TOP_BAR_EXPAND_MENU"))
            {
                // Example: a 48dp bar plus a 32dp menu at density 2 gives a 160 px margin.
                params.topMargin = DimenUtil.dpToPx(context, topBarHeight + expandMenuHeight);
            }
            else
            {
                params.topMargin = DimenUtil.dpToPx(context, topBarHeight);
            }
        }
        shadowView.setLayoutParams(params);

        try
        {
            // -100 means no custom resource was configured
            int resourceId = StyleConfig.getInstance().getColor("SHADOW_BAR_RESOURCE_ID");
            if (resourceId == -100)
            {
                AssetImageLoader.loadAsset(context, "igaw_ap_shadow.png", shadowView, true);
            }
            else
            {
                shadowView.setImageResource(resourceId);
            }
            // FIT_XY stretches the image to the full width and the configured height.
            shadowView.setScaleType(ImageView.ScaleType.FIT_XY);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return shadowView;
    }

    /**
     * fromConfig only picks the no-ad message variant used when the campaign list is empty.
     */
    private void refreshCampaigns(boolean fromConfig)
    {
        try
        {
            totalReward = 0L;
            // Any loading dialog closes at the start of every redraw, including after a tab
            // switch.
            dismissProgressDialog();
            if (campaigns != null && campaigns.size() != 0)
            {
                // Hides the centre message while there are campaigns.
                setMessage("", false);
                if (requestParams != null && requestParams.isResetRequired())
                {
                    ApLogger.log(context, "ApOfferWallLayout", "sign1 : true", 3);
                    CampaignReset.reset(context);
                }

                filterCampaigns();

                // A first tab of type 10 with no CPM items switches to the second tab. The switch
                // returns before anything is drawn for the empty tab.
                if (selectedTab == 0 && tabType == 10)
                {
                    if (cpmItems == null || cpmItems.size() == 0)
                    {
                        // selectTab(1) sets tabType to the second tab's type and redraws again
                        // while selectedTab is still 0.
                        selectTab(1);
                        return;
                    }
                }

                // The all-campaigns tab (type 0 on a type 3 wall, type 8 otherwise) with nothing
                // to list shows the no-ad dialog and stops. In landscape this happens only when
                // the side panel is empty too. Other tabs just show the message.
                if ((offerwallType == 3 && tabType == 0) || (offerwallType != 3 && tabType == 8))
                {
                    if (offerItems == null || offerItems.size() == 0)
                    {
                        if (!isLandscapeMode(context, false))
                        {
                            // false selects the unfiltered no-ad message; the dialog cannot be
                            // cancelled and waits for a tap.
                            showNoAdDialog(false);
                            setMessage(config.noAdMessage, true);
                            return;
                        }
                        if (landscapeSideItems == null || landscapeSideItems.size() == 0)
                        {
                            showNoAdDialog(false);
                            setMessage(config.noAdMessage, true);
                            return;
                        }
                    }
                }
                else
                {
                    if (offerItems == null || offerItems.size() == 0)
                    {
                        // Other tabs keep drawing, with the message over the empty list.
                        setMessage(config.noAdMessage, true);
                    }
                }

                // Feed walls (type 2) get no choice ad, carousel timer or featured layout.
                if (offerwallType != 2)
                {
                    if (topItem != null)
                    {
                        // The choice ad is offered only on the first page, in portrait, and once
                        // per load. In landscape or after it has been handled, the special offer
                        // slides start instead.
                        if (requestType == 1 && !choiceShown && !isLandscapeMode(context, false))
                        {
                            showChoiceAd(true);
                        }
                        else if (isLandscapeMode(context, false))
                        {
                            scheduleSlide();
                        }
                    }
                    else
                    {
                        choiceShown = true;
                        // With no choice item, the choice step counts as handled and the carousel
                        // timer starts right away.
                        scheduleSlide();
                    }

                    if (featuredItem != null && featuredLayout != null)
                    {
                        // featuredItem is null when no special or choice item matched, which hides
                        // the featured layout.
                        featuredLayout.setVisibility(View.VISIBLE);
                    }
                    else if (featuredLayout != null)
                    {
                        featuredLayout.setVisibility(View.GONE);
                    }
                }

                // The adapter is attached only for the first page. Later pages change offerItems
                // in place and only need the notify below.
                if (isLandscapeMode(context, false))
                {
                    if (requestType == 1)
                    {
                        gridView.setAdapter(adapter);
                    }
                }
                else if (requestType == 1)
                {
                    offerListView.setAdapter(adapter);
                }

                if (adapter != null)
                {
                    adapter.notifyDataSetChanged();
                }
                // Fills the reward summary, which happens only while page 1 is drawn.
                updateRewardSummary();
                return;
            }

            // Reached when the campaign list is null or empty.
            showNoAdDialog(fromConfig);
            setMessage(config.noAdMessage, true);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // A failure part way through the redraw still closes any loading dialog.
            dismissProgressDialog();
        }
    }

    /**
     * Runs only for the first page, and only when the total is above zero. Example: 1234567 with
     * the pattern "###,###" becomes "1,234,567" with the default locale's grouping separator. The
     * total and currency are stored for the next day's splash.
     */
    private void updateRewardSummary()
    {
        try
        {
            if (requestType != 1)
            {
                return;
            }
            if (totalReward > 0L)
            {
                String formatted = "";
                try
                {
                    // A formatting failure leaves the number empty, but the currency name is still
                    // shown.
                    formatted = new DecimalFormat("###,###").format(totalReward);
                }
                catch (Exception e)
                {
                }
                TextUtils.TruncateAt truncateAt = TextUtils.TruncateAt.END;
                ViewHelper.applyStyle(rewardLabel, config.totalRewardPreText, 14,
                        StyleConfig.getInstance().getColor("FEED_OFFERWALL_TOTAL_REWARD_PRE_TEXT_COLOR"), null, 0, 0, truncateAt, false);
                ViewHelper.applyStyle(rewardValue, formatted + " " + currencyName, 14,
                        StyleConfig.getInstance().getColor("FEED_OFFERWALL_TOTAL_REWARD_TEXT_COLOR"), null, 0, 0, truncateAt, true);
                rewardSummary.setVisibility(View.VISIBLE);
                PreferenceHelper.getInstance().putLong(context, "adpopcorn_splash_reward_sp", "adpopcorn_splash_reward_quantity", totalReward);
                PreferenceHelper.getInstance().putString(context, "adpopcorn_splash_reward_sp", "adpopcorn_splash_reward_currency", currencyName);
            }
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Rebuilds every derived list from campaigns for the current tab and display mode. It also
     * adds to totalReward, so refreshCampaigns must zero that first. offerItems is cleared in
     * place, not replaced, because the adapter built in buildLayout holds the same list. Worked
     * order, special offers enabled, input [A plain, B special, C choice, D special]: A gives [A];
     * B is the first special with no choice yet, so it is featured and inserted at 0, giving [B,
     * A]; C is the choice, inserted at 0 and featured, giving [C, B, A]; D is the third special
     * and is appended, giving [C, B, A, D]. specialItems ends as [C, B, D].
     */
    private void filterCampaigns()
    {
        boolean hideSpecial;
        try
        {
            // Derived state from the previous pass is cleared first, so topItem and featuredItem
            // are null unless this pass sets them.
            if (featuredItem != null)
            {
                featuredItem = null;
            }
            if (topItem != null)
            {
                topItem = null;
            }
            if (specialItems != null)
            {
                specialItems.clear();
            }
            if (offerItems.size() != 0)
            {
                offerItems.clear();
            }
            if (hiddenItems.size() != 0)
            {
                hiddenItems.clear();
            }
            if (cpmItems.size() != 0)
            {
                cpmItems.clear();
            }
            if (shownKeys != null)
            {
                shownKeys.clear();
            }
            // If reading this setting throws, the pass stops with every derived list empty.
            hideSpecial = StyleConfig.getInstance().getBoolean("DISABLE_SPECIAL_OFFER");
        }
        catch (Exception e)
        {
            return;
        }

        if (displayMode == 2 || displayMode == 3)
        {
            hideSpecial = true;
        }

        try
        {
            // Items are visited in server order. offerItems follows that order except where choice
            // items or the first special move to the front.
            for (int position = 0; position < campaigns.size(); position++)
            {
                OfferwallItem item = (OfferwallItem) campaigns.get(position);
                // Drops repeated campaign keys and keys the host filtered out. This check runs
                // before the completion check, so a key seen once is never considered again in
                // this pass.
                if (!markItemShown(item.getCampaignKey()))
                {
                    continue;
                }
                // Completion flags are cleared on each page-1 load, then set when a completion or
                // an already-completed answer comes back.
                if (PreferenceHelper.getInstance().isCompleted(context, item.getCampaignKey()))
                {
                    continue;
                }

                boolean matchesTab = true;
                // Tab type 8 is a catch-all. It keeps only items that no other specific tab (a
                // type other than 0 or 8) would claim.
                if (tabType == 8)
                {
                    // tabInfo must be set whenever the selected tab type is 8. Example with tabs
                    // of types 8, 0 and 9: an item ViewHelper matches to type 9 is claimed by that
                    // tab and dropped here.
                    for (int tab = 0; tab < tabInfo.getTabCount(); tab++)
                    {
                        if (tabInfo.getTabType(tab) != 8 && tabInfo.getTabType(tab) != 0
                                && ViewHelper.matchesTabType(tabInfo.getTabType(tab), item.getParticipateType()))
                        {
                            matchesTab = false;
                        }
                    }
                }
                else
                {
                    matchesTab = ViewHelper.matchesTabType(tabType, item.getParticipateType());
                }

                // CPM participate types 43 and 48 are collected separately. refreshCampaigns uses
                // the empty case to leave a first tab of type 10.
                if (matchesTab && (item.getParticipateType() == 43 || item.getParticipateType() == 48))
                {
                    // These items are still listed below like any other match; cpmItems only
                    // records that they exist.
                    cpmItems.add(item);
                }
                else if (matchesTab && item.getParticipateType() == 46)
                {
                    // News and webtoon items finished today stay out of the visible list but still
                    // count toward totalReward below. The completed sets are reset when the day
                    // changes in showEntryDialogs.
                    if (PreferenceHelper.getInstance().isNewsCompleted(context, item.getContentId()))
                    {
                        matchesTab = false;
                    }
                }
                else if (matchesTab && item.getParticipateType() == 53
                        && PreferenceHelper.getInstance().isWebtoonCompleted(context, item.getContentId()))
                {
                    matchesTab = false;
                }

                // Feed layout (type 2) lists only visible items with a feed image. The total
                // counts every such item, whether or not it matches the selected tab.
                if (offerwallType == 2)
                {
                    // Feed items need a non-empty feed image URL and must not be hidden.
                    if (!item.isHidden() && item.getFeedImageUrl() != null && item.getFeedImageUrl().length() > 0)
                    {
                        if (matchesTab)
                        {
                            offerItems.add(item);
                        }
                        try
                        {
                            totalReward += item.getRewardQuantity();
                        }
                        catch (Exception e)
                        {
                        }
                    }
                    // Type 2 never reaches the choice, special or hidden handling below.
                    continue;
                }

                // Type 3 shows hidden items nowhere, not even at the end of the list. Only visible
                // items add to the total.
                if (offerwallType == 3)
                {
                    if (matchesTab && !item.isHidden())
                    {
                        // On type 3 a choice item goes to the front even with special offers
                        // disabled; only its carousel entry depends on hideSpecial.
                        if (item.isChoice())
                        {
                            topItem = item;
                            offerItems.add(0, item);
                            if (!hideSpecial)
                            {
                                specialItems.add(0, item);
                                featuredItem = item;
                            }
                        }
                        else if (!hideSpecial && item.isSpecialOffer())
                        {
                            specialItems.add(item);
                            if (specialItems != null && specialItems.size() <= 1)
                            {
                                if (topItem == null)
                                {
                                    featuredItem = item;
                                    offerItems.add(0, item);
                                }
                                else
                                {
                                    // The choice item already holds position 0, so this first
                                    // special is appended instead.
                                    offerItems.add(item);
                                }
                            }
                            else
                            {
                                offerItems.add(item);
                            }
                        }
                        else
                        {
                            offerItems.add(item);
                        }
                    }
                    if (!item.isHidden())
                    {
                        try
                        {
                            totalReward += item.getRewardQuantity();
                        }
                        catch (Exception e)
                        {
                        }
                    }
                    continue;
                }

                // Items that do not match the tab are not listed but still reach the total below.
                if (matchesTab)
                {
                    // Display modes 2 and 3 are image feeds. They take only visible items that
                    // have a feed image, and ignore choice and special ordering.
                    if (displayMode != 2 && displayMode != 3)
                    {
                        if (item.isHidden())
                        {
                            // Hidden items skip choice and special handling entirely.
                            hiddenItems.add(item);
                        }
                        else if (item.isChoice())
                        {
                            // A second choice item replaces topItem and goes in front of the
                            // first.
                            topItem = item;
                            offerItems.add(0, item);
                            if (!hideSpecial)
                            {
                                specialItems.add(0, item);
                                featuredItem = item;
                            }
                        }
                        else if (!hideSpecial && item.isSpecialOffer())
                        {
                            specialItems.add(item);
                            if (specialItems != null && specialItems.size() <= 1)
                            {
                                if (topItem == null)
                                {
                                    featuredItem = item;
                                    offerItems.add(0, item);
                                }
                                else
                                {
                                    offerItems.add(item);
                                }
                            }
                            else
                            {
                                offerItems.add(item);
                            }
                        }
                        else
                        {
                            offerItems.add(item);
                        }
                    }
                    else if (!item.isHidden() && item.getFeedImageUrl() != null && item.getFeedImageUrl().length() > 0)
                    {
                        offerItems.add(item);
                    }
                }

                // totalReward spans all tabs, not just the selected one. With more than one tab,
                // items belonging to tab types 9, 10 or 11 count only when visible with a feed
                // image. Everything else counts unconditionally.
                try
                {
                    if (tabInfo != null && tabInfo.getTabCount() > 1)
                    {
                        if (!ViewHelper.matchesTabType(9, item.getParticipateType())
                                && !ViewHelper.matchesTabType(10, item.getParticipateType())
                                && !ViewHelper.matchesTabType(11, item.getParticipateType()))
                        {
                            // Example with two tabs and rewards of 100, 50 and 30: a plain item
                            // adds 100, a visible type 9 item with a feed image adds 50, a hidden
                            // type 9 item adds nothing, total 150.
                            totalReward += item.getRewardQuantity();
                        }
                        else if (!item.isHidden() && item.getFeedImageUrl() != null && item.getFeedImageUrl().length() > 0)
                        {
                            totalReward += item.getRewardQuantity();
                        }
                    }
                    else
                    {
                        // With a single tab or no tab info, every item that reached this point
                        // counts.
                        totalReward += item.getRewardQuantity();
                    }
                }
                catch (Exception e)
                {
                }
            }

            // Hidden items go after all visible ones. The item click handler ignores them, so they
            // show but cannot be tapped.
            if (hiddenItems != null && hiddenItems.size() > 0)
            {
                offerItems.addAll(hiddenItems);
            }

            // In landscape, the first two list entries move to the side panel of the special offer
            // view, and only when a featured item exists. They are removed from offerItems so they
            // are not listed twice.
            if (isLandscapeMode(context, false))
            {
                if (landscapeSideItems != null)
                {
                    landscapeSideItems.clear();
                }
                // With no featured item, landscape keeps every entry in the grid, and the side
                // panel is not updated.
                if (featuredItem != null)
                {
                    if (offerItems != null && offerItems.size() > 0)
                    {
                        landscapeSideItems.add((OfferwallItem) offerItems.get(0));
                        offerItems.remove(0);
                    }
                    if (offerItems != null && offerItems.size() > 0)
                    {
                        landscapeSideItems.add((OfferwallItem) offerItems.get(0));
                        offerItems.remove(0);
                    }
                    // Example: offerItems [A, B, C] becomes [C], and the side panel shows [A, B].
                    specialOfferView.setItems(landscapeSideItems, customViewMode);
                }
            }

            // The flipper gets exactly one child per special item, in the same order.
            // advanceSpecialSlide relies on this when it maps specialIndex onto the flipper's next
            // child.
            if (specialItems != null)
            {
                // The carousel restarts at the first slide.
                specialIndex = 0;
                if (specialFlipper != null)
                {
                    // Old slides are removed before new ones are added, one per special item.
                    specialFlipper.removeAllViews();
                }

                int radius = 0;
                // Rounded top corners apply only in portrait. Landscape images use radius 0.
                if (!isLandscapeMode(context, false))
                {
                    radius = StyleConfig.getInstance().getColor("SPECIAL_OFFER_TOP_ROUND_DP");
                }

                for (int position = 0; position < specialItems.size(); position++)
                {
                    // Only the first slide can be the placeholder, and only in portrait while the
                    // choice ad is still pending.
                    if (position == 0 && topItem != null && !isLandscapeMode(context, false) && !choiceShown)
                    {
                        // The choice ad image is loaded later, when the choice ad is handled
                        specialImage = new RoundedImageView(context, DimenUtil.dpToPx(context, radius));
                        FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        specialImage.setScaleType(ImageView.ScaleType.FIT_XY);
                        specialImage.setLayoutParams(imageParams);
                        specialFlipper.addView(specialImage);
                    }
                    else
                    {
                        RoundedImageView imageView = new RoundedImageView(context, DimenUtil.dpToPx(context, radius));
                        FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        imageView.setLayoutParams(imageParams);
                        specialFlipper.addView(imageView);
                        ImageLoader.loadImage(context, ((OfferwallItem) specialItems.get(position)).getSpecialImageUrl(), imageView, 0, 0, null);
                    }
                }
            }
        }
        catch (Exception e)
        {
        }
    }

    /**
     * The choice ad is shown at most once per campaign key per calendar day. The day is stored
     * under that key in a preference set that initState clears when the visit day changes.
     */
    private void showChoiceAd(boolean show)
    {
        String key;
        int today;
        try
        {
            // Closes a choice dialog left over from an earlier redraw.
            if (choiceDialog != null)
            {
                choiceDialog.dismiss();
            }

            key = topItem.getCampaignKey();
            today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
            // -1 when this key has no stored day yet.
            int savedDay = PreferenceHelper.getInstance().getInt(context, "adpopcorn_choice_impression_sp", key, -1);

            // When the dialog is shown, a tap joins directly: check code 2, channel 2. When it is
            // skipped, the floating top item is bound instead. The placeholder slide image is
            // loaded either way.
            if (show && savedDay != today)
            {
                choiceDialog = new OfferwallDialog(context, themeId, screenWidth, topItem, embedded, customViewMode, displayMode, new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        try
                        {
                            if (choiceDialog != null)
                            {
                                choiceDialog.dismiss();
                            }
                            // The choice item becomes the selection before the check, and
                            // channelCode 2 marks the choice ad as the source.
                            selectedItem = topItem;
                            campaignType = selectedItem.getParticipateType();
                            campaignAuth = selectedItem.getAuth();
                            campaignKey = selectedItem.getCampaignKey();
                            showProgressDialog(config.progressText, false);
                            sdk.collectAction("media_offerwall_tab_content_click", campaignKey);
                            channelCode = 2;
                            JSONObject params = new JSONObject();
                            params.put("auth", campaignAuth);
                            params.put("network", DeviceUtils.getNetworkType(context));
                            // Code 2 means the check answer joins at once, with no detail dialog.
                            apiRequester.requestJson(2, checkCampaignUrl, params, ApOfferWallLayout.this);
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                });
                choiceDialog.show();
                choiceDialog.setCancelable(true);
                // Closing the dialog, by a tap or by back, starts the carousel timer.
                choiceDialog.setOnDismissListener(new ChoiceDismissListener());
                if (specialImage != null)
                {
                    ImageLoader.loadImage(context, ((OfferwallItem) specialItems.get(0)).getSpecialImageUrl(), specialImage, 0, 0, null);
                }
            }
            else
            {
                ApLogger.log(context, "ApOfferWallLayout", "Today AdpopcornChoiceAd already showed", 3);

                try
                {
                    if (specialItems != null && specialItems.size() > 0)
                    {
                        scheduleSlide();
                        if (specialImage != null)
                        {
                            ImageLoader.loadImage(context, ((OfferwallItem) specialItems.get(0)).getSpecialImageUrl(), specialImage, 0, 0, null);
                        }
                        if (listItemView != null)
                        {
                            listItemView.bindAppIcon(listItemView, topItem);
                        }
                    }
                    if (adapter != null)
                    {
                        // Invalidation makes the adapter redraw every row.
                        adapter.notifyDataSetInvalidated();
                    }
                }
                catch (Exception e)
                {
                }

                if (listItemView != null && !isLandscapeMode(context, false))
                {
                    // Unlike the dialog's button, a tap on the floating row sends code 0 and leads
                    // to the detail dialog.
                    listItemView.bindItem(listItemView, context, topItem, false, customViewMode, 0);
                    listItemView.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View view)
                        {
                            try
                            {
                                // Ignored while a detail dialog is up, so the selection cannot
                                // change under it.
                                if (offerDialog != null && offerDialog.isShowing())
                                {
                                    return;
                                }
                                selectedItem = topItem;
                                campaignType = selectedItem.getParticipateType();
                                campaignAuth = selectedItem.getAuth();
                                campaignKey = selectedItem.getCampaignKey();
                                showProgressDialog(config.progressText, false);
                                sdk.collectAction("media_offerwall_tab_content_click", campaignKey);
                                channelCode = 2;
                                JSONObject params = new JSONObject();
                                params.put("auth", campaignAuth);
                                params.put("network", DeviceUtils.getNetworkType(context));
                                apiRequester.requestJson(0, checkCampaignUrl, params, ApOfferWallLayout.this);
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        }
        catch (Exception e)
        {
            // An exception here leaves choiceShown unchanged and records no impression for today.
            return;
        }

        try
        {
            // The impression day is recorded whether or not the dialog actually appeared.
            choiceShown = true;
            PreferenceHelper.getInstance().putInt(context, "adpopcorn_choice_impression_sp", key, today);
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Advances the special offer carousel and wraps around. Example with 3 items: specialIndex 2
     * becomes 3 and is reset to 0. With one item or none, only the index moves, nothing is
     * rescheduled, and sliding stops.
     */
    private void advanceSpecialSlide()
    {
        try
        {
            specialIndex++;
            if (specialItems != null && specialItems.size() > 1)
            {
                if (specialIndex >= specialItems.size())
                {
                    specialIndex = 0;
                }
                featuredItem = (OfferwallItem) specialItems.get(specialIndex);
                if (featuredItem != null)
                {
                    // The flipper has one child per special item, so showNext stays in step with
                    // specialIndex and wraps at the same point.
                    specialFlipper.showNext();
                    // Each advance posts the next one, keeping a 5 s cycle going.
                    scheduleSlide();
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Posts to the main looper so slides run on the UI thread whatever thread calls scheduleSlide.
     */
    private void initHandlers()
    {
        if (handler == null)
        {
            handler = new Handler(Looper.getMainLooper());
        }

        if (slideRunnable == null)
        {
            // The runnable only advances the carousel; advanceSpecialSlide posts the next run
            // itself.
            slideRunnable = new Runnable()
            {
                @Override
                public void run()
                {
                    advanceSpecialSlide();
                }
            };
        }
    }

    /**
     * Keeps at most one pending slide, 5000 ms after the last call. The runnable is created once
     * in initHandlers, so removeCallbacks matches the posted instance.
     */
    final void scheduleSlide()
    {
        try
        {
            if (handler != null)
            {
                handler.removeCallbacks(slideRunnable);
                handler.postDelayed(slideRunnable, 5000L);
            }
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Records each featured key once, and only while the flipper is visible on screen.
     */
    final void markSlideViewed()
    {
        try
        {
            // A null featuredItem throws inside the try, and nothing is recorded.
            if (viewedItems != null && !viewedItems.contains(featuredItem.getCampaignKey()) && ViewHelper.isViewVisible(specialFlipper))
            {
                viewedItems.add(featuredItem.getCampaignKey());
            }
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Needed before views are torn down or a dialog covers the carousel. A pending slide would
     * otherwise flip a flipper that is being rebuilt.
     */
    private void cancelSlide()
    {
        if (handler != null)
        {
            handler.removeCallbacks(slideRunnable);
        }
    }

    // Returns false for campaigns already listed or filtered out by the host app
    private boolean markItemShown(String key)
    {
        // Items with an empty or missing key are always kept and never recorded, so they are not
        // de-duplicated.
        if (!ViewHelper.hasText(key))
        {
            return true;
        }
        if (shownKeys != null && shownKeys.containsKey(key))
        {
            return false;
        }
        // Filtered keys are rejected without being recorded.
        if (filterKeys != null && filterKeys.contains(key))
        {
            return false;
        }
        // After destroy has dropped the map, de-duplication is skipped but host filtering still
        // works.
        if (shownKeys != null)
        {
            shownKeys.put(key, key);
        }
        return true;
    }

    /**
     * Each click reads the view's tag: 0 is the featured item, and k ≥ 1 is landscapeSideItems[k −
     * 1]. New slides enter from the right while the old one leaves to the left, each over 1 s.
     */
    private View buildSpecialOfferView()
    {
        try
        {
            // A rebuild empties and forgets the previous featured layout before creating a new
            // view.
            if (featuredLayout != null)
            {
                featuredLayout.removeAllViews();
                featuredLayout = null;
            }

            specialOfferView = new CampaignListView(appContext, screenWidth, isLandscapeMode(context, false), offerwallType, config, new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    try
                    {
                        if (offerDialog != null && offerDialog.isShowing())
                        {
                            return;
                        }
                        // Read from the clicked view's tag.
                        int index = (Integer) view.getTag();
                        // An offline tap shows a dialog that leaves the activity open.
                        if (DeviceUtils.isNetworkConnected(context))
                        {
                            if (index == 0)
                            {
                                selectedItem = featuredItem;
                            }
                            else
                            {
                                selectedItem = (OfferwallItem) landscapeSideItems.get(index - 1);
                            }
                            campaignType = selectedItem.getParticipateType();
                            campaignAuth = selectedItem.getAuth();
                            campaignKey = selectedItem.getCampaignKey();
                            showProgressDialog(config.progressText, false);
                            // channelCode 3 marks the special offer view as the source.
                            channelCode = 3;
                            JSONObject params = new JSONObject();
                            params.put("auth", campaignAuth);
                            params.put("network", DeviceUtils.getNetworkType(context));
                            // Code 0 leads to the detail dialog or a package check.
                            apiRequester.requestJson(0, checkCampaignUrl, params, ApOfferWallLayout.this);
                            // Each key is reported as clicked once, however many taps follow,
                            // until initState creates a new list.
                            if (clickedItems != null && !clickedItems.contains(campaignKey))
                            {
                                sdk.collectAction("media_offerwall_tab_content_click", campaignKey);
                                clickedItems.add(campaignKey);
                            }
                        }
                        else
                        {
                            showSimpleDialog(config.noNetworkMessage, config.confirmLabel, false);
                        }
                    }
                    catch (Exception e)
                    {
                    }
                }
            });

            // The container and the flipper come from CampaignListView under ids 0 and 1.
            featuredLayout = (LinearLayout) specialOfferView.findViewById(0);
            specialFlipper = (ViewFlipper) specialOfferView.findViewById(1);

            Animation inAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0F, Animation.RELATIVE_TO_SELF, 0.0F,
                    Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F);
            // The incoming slide keeps its final position; the outgoing one does not.
            inAnimation.setFillAfter(true);
            inAnimation.setDuration(1000L);
            Animation outAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, -1.0F,
                    Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F);
            outAnimation.setFillAfter(false);
            outAnimation.setDuration(1000L);
            specialFlipper.setInAnimation(inAnimation);
            specialFlipper.setOutAnimation(outAnimation);
            return specialOfferView;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // On failure a zero-height empty view is returned, so the header still gets a child,
            // and the flipper field keeps its previous value.
            View emptyView = new View(appContext);
            emptyView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
            return emptyView;
        }
    }

    private LinearLayout buildRewardSummary()
    {
        // Created before the try, so a partly built bar is still returned if styling throws.
        rewardSummary = new LinearLayout(appContext);
        try
        {
            int summaryBarHeight = StyleConfig.getInstance().getColor("OFFERWALL_REWARD_SUMMARY_BAR_HEIGHT");
            LinearLayout.LayoutParams summaryParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(appContext, summaryBarHeight));
            summaryParams.gravity = Gravity.CENTER;
            rewardSummary.setOrientation(LinearLayout.HORIZONTAL);
            rewardSummary.setGravity(Gravity.CENTER);
            rewardSummary.setLayoutParams(summaryParams);
            rewardSummary.setBackgroundColor(Color.parseColor("#ffffff"));

            rewardLabel = new TextView(appContext);
            LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DimenUtil.dpToPx(context, 18));
            rewardLabel.setLayoutParams(labelParams);
            rewardLabel.setGravity(Gravity.CENTER);
            rewardLabel.setSingleLine();
            rewardSummary.addView(rewardLabel);

            ImageView iconView = new ImageView(appContext);
            APSize iconSize = StyleConfig.getInstance().getSize("FEED_OFFERWALL_TOTAL_REWARD_ICON_RESOURCE_SIZE");
            // Icon size in dp from FEED_OFFERWALL_TOTAL_REWARD_ICON_RESOURCE_SIZE.
            LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(DimenUtil.dpToPx(context, iconSize.width), DimenUtil.dpToPx(context, iconSize.height));
            iconParams.leftMargin = DimenUtil.dpToPx(context, 4);
            iconParams.rightMargin = DimenUtil.dpToPx(context, 2);
            iconView.setLayoutParams(iconParams);
            rewardSummary.addView(iconView);
            // -100 selects the built-in asset, as for the shadow.
            if (StyleConfig.getInstance().getColor("FEED_OFFERWALL_TOTAL_REWARD_ICON_RESOURCE_ID") == -100)
            {
                AssetImageLoader.loadAsset(context, "igaw_ap_ic_reward.png", iconView, false);
            }
            else
            {
                iconView.setImageResource(StyleConfig.getInstance().getColor("FEED_OFFERWALL_TOTAL_REWARD_ICON_RESOURCE_ID"));
            }
            // The icon is tinted the same way as the bottom bar icons.
            iconView.setColorFilter(StyleConfig.getInstance().getColor("FEED_OFFERWALL_TOTAL_REWARD_ICON_COLOR"), PorterDuff.Mode.MULTIPLY);

            rewardValue = new TextView(appContext);
            LinearLayout.LayoutParams valueParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DimenUtil.dpToPx(context, 18));
            rewardValue.setLayoutParams(valueParams);
            rewardValue.setGravity(Gravity.CENTER);
            rewardValue.setSingleLine();
            rewardSummary.addView(rewardValue);
        }
        catch (Exception e)
        {
        }
        return rewardSummary;
    }

    private LinearLayout buildHeader()
    {
        headerLayout = new LinearLayout(appContext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        headerLayout.setOrientation(LinearLayout.VERTICAL);
        headerLayout.setGravity(Gravity.CENTER);
        headerLayout.setLayoutParams(params);
        headerLayout.setBackgroundColor(Color.parseColor("#ffffff"));

        // Types 0 and 1 put tabs, reward summary and special offers in the header. Type 2 leaves
        // out special offers. Type 3 puts the reward summary above the tabs.
        if (offerwallType != 0 && offerwallType != 1)
        {
            if (offerwallType == 2)
            {
                // buildTabs adds the floating row to rootLayout and returns the copy placed here.
                headerLayout.addView(buildTabs(0));
                headerLayout.addView(buildRewardSummary());
            }
            else
            {
                headerLayout.addView(buildRewardSummary());
                headerLayout.addView(buildTabs(0));
                headerLayout.addView(buildSpecialOfferView());
            }
        }
        else
        {
            headerLayout.addView(buildTabs(0));
            headerLayout.addView(buildRewardSummary());
            headerLayout.addView(buildSpecialOfferView());
        }
        return headerLayout;
    }

    // Builds the tab row twice: one floating copy over the list and one inside the list header
    private LinearLayout buildTabs(int extraTopMargin)
    {
        // Each call replaces tabContainer; only the newest floating row is kept in the field.
        tabContainer = new LinearLayout(appContext);
        LinearLayout tabLayout = new LinearLayout(appContext);

        try
        {
            // A null tabInfo throws here; the empty rows are still added and returned.
            int tabCount = tabInfo.getTabCount();
            int topBarHeight = StyleConfig.getInstance().getColor("TOP_BAR_HEIGHT");
            int tabBarHeight = StyleConfig.getInstance().getColor("OFFERWALL_TAB_BAR_HEIGHT");
            boolean enableExpandMenu = StyleConfig.getInstance().getBoolean("ENABLE_TOP_BAR_EXPAND_MENU");
            int expandMenuHeight = 0;
            if (enableExpandMenu)
            {
                expandMenuHeight = StyleConfig.getInstance().getColor("TOP_BAR_EXPAND_MENU_HEIGHT");
            }
            if (embedded)
            {
                // Embedded: the floating row's margin is extraTopMargin alone.
                topBarHeight = 0;
                expandMenuHeight = 0;
            }

            FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(appContext, tabBarHeight));
            containerParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
            // Floating tabs sit below the top bar and the expand menu, neither of which exists
            // when embedded. extraTopMargin is in dp and is converted together with them.
            containerParams.topMargin = DimenUtil.dpToPx(appContext, topBarHeight + expandMenuHeight + extraTopMargin);
            tabContainer.setOrientation(LinearLayout.HORIZONTAL);
            tabContainer.setGravity(Gravity.CENTER);
            tabContainer.setLayoutParams(containerParams);
            tabContainer.setBackgroundColor(Color.parseColor("#ffffff"));

            LinearLayout.LayoutParams tabLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(appContext, tabBarHeight));
            tabLayout.setOrientation(LinearLayout.HORIZONTAL);
            tabLayout.setGravity(Gravity.CENTER);
            tabLayout.setLayoutParams(tabLayoutParams);
            tabLayout.setBackgroundColor(Color.parseColor("#ffffff"));

            // The view lists are reused, cleared and refilled, so selectTab finds this call's
            // views.
            if (tabTitles == null)
            {
                tabTitles = new ArrayList<>();
            }
            else
            {
                tabTitles.clear();
            }
            if (topTabTitles == null)
            {
                topTabTitles = new ArrayList<>();
            }
            else
            {
                topTabTitles.clear();
            }
            if (tabIndicators == null)
            {
                tabIndicators = new ArrayList<>();
            }
            else
            {
                tabIndicators.clear();
            }
            if (topTabIndicators == null)
            {
                topTabIndicators = new ArrayList<>();
            }
            else
            {
                topTabIndicators.clear();
            }

            // Row 0 is the floating copy and row 1 the header copy; both use the same indices.
            for (int row = 0; row < 2; row++)
            {
                for (int index = 0; index < tabCount; index++)
                {
                    FrameLayout tabRoot = new FrameLayout(appContext);
                    LinearLayout.LayoutParams tabParams = new LinearLayout.LayoutParams(0, DimenUtil.dpToPx(appContext, tabBarHeight), 1.0F);
                    tabParams.gravity = Gravity.CENTER;
                    tabRoot.setLayoutParams(tabParams);
                    // The tag holds the tab index, read back on click.
                    tabRoot.setTag(index);
                    tabRoot.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View view)
                        {
                            selectTab(((Integer) view.getTag()).intValue());
                        }
                    });

                    TextView labelView = new TextView(appContext);
                    // Each label is 50dp tall.
                    labelView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(appContext, 50)));
                    labelView.setGravity(Gravity.CENTER);
                    labelView.setTextColor(Color.parseColor("#1e1e21"));
                    labelView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0F);
                    labelView.setText(tabInfo.getTabTitle(index));
                    labelView.setTag(index);
                    tabRoot.addView(labelView);

                    ImageView indicatorView = new ImageView(appContext);
                    indicatorView.setTag(index);
                    FrameLayout.LayoutParams indicatorParams;
                    // Tab 0 starts selected, matching the initial selectedTab of 0.
                    if (index == 0)
                    {
                        // The selected tab gets a 2dp line, the others 0.5dp.
                        indicatorParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(appContext, 2));
                        labelView.setTextColor(StyleConfig.getInstance().getColor("OFFERWALL_TAB_SELECT_TEXT_COLOR"));
                        indicatorView.setBackgroundColor(StyleConfig.getInstance().getColor("OFFERWALL_TAB_SELECT_LINE_COLOR"));
                        labelView.setTypeface(labelView.getTypeface(), Typeface.BOLD);
                        // Bit 0x20 is set on the selected label's paint flags and cleared on the
                        // others.
                        labelView.setPaintFlags(labelView.getPaintFlags() | 0x20);
                    }
                    else
                    {
                        indicatorParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(appContext, 0.5F));
                        labelView.setTextColor(StyleConfig.getInstance().getColor("OFFERWALL_TAB_UNSELECT_TEXT_COLOR"));
                        indicatorView.setBackgroundColor(StyleConfig.getInstance().getColor("OFFERWALL_TAB_UNSELECT_LINE_COLOR"));
                        labelView.setTypeface(null, Typeface.NORMAL);
                        labelView.setPaintFlags(labelView.getPaintFlags() & ~0x20);
                    }
                    indicatorParams.gravity = Gravity.BOTTOM;
                    indicatorView.setLayoutParams(indicatorParams);
                    tabRoot.addView(indicatorView);

                    if (row == 0)
                    {
                        tabContainer.addView(tabRoot);
                        topTabTitles.add(labelView);
                        topTabIndicators.add(indicatorView);
                    }
                    else
                    {
                        tabLayout.addView(tabRoot);
                        tabTitles.add(labelView);
                        tabIndicators.add(indicatorView);
                    }
                }
            }
        }
        catch (Exception e)
        {
        }

        // The floating row goes into rootLayout here, so it draws above the list; the header copy
        // is returned.
        rootLayout.addView(tabContainer);
        return tabLayout;
    }

    /**
     * Choosing the already selected tab does nothing. refreshCampaigns runs before selectedTab is
     * updated. The empty-CPM fallback in refreshCampaigns relies on this when it checks
     * selectedTab == 0.
     */
    private void selectTab(int tabIndex)
    {
        try
        {
            if (selectedTab == tabIndex)
            {
                return;
            }
            // One LayoutParams object per state is shared by every line given that state.
            FrameLayout.LayoutParams selectedLineParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(appContext, 2));
            selectedLineParams.gravity = Gravity.BOTTOM;
            FrameLayout.LayoutParams unselectedLineParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(appContext, 0.5F));
            unselectedLineParams.gravity = Gravity.BOTTOM;

            for (int row = 0; row < 2; row++)
            {
                for (int index = 0; index < tabInfo.getTabCount(); index++)
                {
                    TextView labelView;
                    View lineView;
                    if (row == 0)
                    {
                        labelView = (TextView) topTabTitles.get(index);
                        lineView = (ImageView) topTabIndicators.get(index);
                    }
                    else
                    {
                        labelView = (TextView) tabTitles.get(index);
                        lineView = (ImageView) tabIndicators.get(index);
                    }

                    // Same styling that buildTabs uses for the initial selection.
                    if (tabIndex == index)
                    {
                        labelView.setTextColor(StyleConfig.getInstance().getColor("OFFERWALL_TAB_SELECT_TEXT_COLOR"));
                        lineView.setBackgroundColor(StyleConfig.getInstance().getColor("OFFERWALL_TAB_SELECT_LINE_COLOR"));
                        labelView.setTypeface(labelView.getTypeface(), Typeface.BOLD);
                        labelView.setPaintFlags(labelView.getPaintFlags() | 0x20);
                        lineView.setLayoutParams(selectedLineParams);
                    }
                    else
                    {
                        labelView.setTextColor(StyleConfig.getInstance().getColor("OFFERWALL_TAB_UNSELECT_TEXT_COLOR"));
                        lineView.setBackgroundColor(StyleConfig.getInstance().getColor("OFFERWALL_TAB_UNSELECT_LINE_COLOR"));
                        labelView.setTypeface(null, Typeface.NORMAL);
                        labelView.setPaintFlags(labelView.getPaintFlags() & ~0x20);
                        lineView.setLayoutParams(unselectedLineParams);
                    }
                }
            }

            int newTabType = tabInfo.getTabType(tabIndex);
            tabType = newTabType;
            // This table differs from setOfferwallType: type 0 also switches to mode 2 for tab
            // type 11, and type 1 switches to mode 3 for tab types 9 and 10.
            if (offerwallType == 0)
            {
                displayMode = 0;
                if (newTabType == 9 || newTabType == 10 || newTabType == 11)
                {
                    displayMode = 2;
                }
            }
            else if (offerwallType == 1)
            {
                displayMode = 1;
                if (newTabType == 9 || newTabType == 10)
                {
                    displayMode = 3;
                }
            }
            else if (offerwallType == 2)
            {
                displayMode = 2;
            }
            else if (offerwallType == 3)
            {
                displayMode = 4;
            }

            if (adapter != null)
            {
                // The adapter switches layout before the redraw.
                adapter.setDisplayMode(displayMode);
            }
            if (listItemView != null)
            {
                // The floating row is hidden before the redraw and bound again afterwards if a
                // choice item remains.
                listItemView.setVisibility(View.GONE);
            }

            // requestType is above 1 here after any load, so the redraw reuses the adapter, skips
            // the reward summary and does not offer the choice ad again.
            refreshCampaigns(false);
            selectedTab = tabIndex;

            if (topItem != null && listItemView != null && !isLandscapeMode(context, false))
            {
                // The click below uses code 0 and channel 2, as for the floating row in
                // showChoiceAd.
                listItemView.bindItem(listItemView, context, topItem, false, customViewMode, 0);
                listItemView.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        try
                        {
                            if (offerDialog != null && offerDialog.isShowing())
                            {
                                return;
                            }
                            selectedItem = topItem;
                            campaignType = selectedItem.getParticipateType();
                            campaignAuth = selectedItem.getAuth();
                            campaignKey = selectedItem.getCampaignKey();
                            showProgressDialog(config.progressText, false);
                            sdk.collectAction("media_offerwall_tab_content_click", campaignKey);
                            channelCode = 2;
                            JSONObject params = new JSONObject();
                            params.put("auth", campaignAuth);
                            params.put("network", DeviceUtils.getNetworkType(context));
                            apiRequester.requestJson(0, checkCampaignUrl, params, ApOfferWallLayout.this);
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                });
            }

            // Each tab switch is reported with the new tab's type number.
            if (sdk != null)
            {
                sdk.collectAction("media_offerwall_tab_visit", tabType + "");
            }
        }
        catch (Exception e)
        {
        }
    }

    final void showSimpleDialog(String message, String buttonLabel, final boolean finishOnConfirm)
    {
        try
        {
            // The loading dialog and the shared dialog both close first.
            dismissProgressDialog();
            dismissDialog();
            dialog = new DialogUtils.CommonDialog(context, themeId, config.dialogTitle, message, 1, buttonLabel, new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    dismissDialog();
                    // With finishOnConfirm set, the activity closes after the tap.
                    if (finishOnConfirm)
                    {
                        finishActivity();
                    }
                }
            }, isLandscapeMode(context, false), false);
            // Not cancellable: the button is the only way out.
            dialog.setCancelable(false);
            dialog.show();
        }
        catch (Exception e)
        {
        }
    }

    /**
     * The FAQ button uses the stored landing URL. A missing or empty value falls back to the
     * built-in address.
     */
    private void showNoAdDialog(boolean fromConfig)
    {
        try
        {
            dismissProgressDialog();
            dismissDialog();
            String title = config.dialogTitle;
            // Example: messages M and G give M, a line break, then G.
            String message = config.noAdMessage + "\n" + config.noAdGuideMessage;
            String confirmLabel = config.confirmLabel;
            String faqLabel = config.faqLabel;
            if (fromConfig)
            {
                // fromConfig swaps in the filtered variant and keeps the guide line.
                message = config.noAdFilteredMessage + "\n" + config.noAdGuideMessage;
            }

            dialog = new DialogUtils.CommonDialog(context, themeId, title, message, -1, confirmLabel, new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    dismissDialog();
                    // Confirm closes the activity, unless the layout is embedded or has no host.
                    finishActivity();
                }
            }, faqLabel, new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    dismissDialog();
                    // The stored landing URL is read on each tap.
                    String landingUrl = PreferenceHelper.getInstance().getString(context, "adpopcorn_sdk_flag", "no_ad_landingurl",
                            "https://help.rewardsvc.example/FAQ-35edb7e2c4ff4311b2bcf616c8e1b022");
                    if (landingUrl == null || landingUrl.length() <= 0)
                    {
                        landingUrl = "https://help.rewardsvc.example/FAQ-35edb7e2c4ff4311b2bcf616c8e1b022";
                    }
                    openWebBrowser(landingUrl);
                }
            }, isLandscapeMode(context, false));
            dialog.setCancelable(false);
            dialog.show();
        }
        catch (Exception e)
        {
        }
    }

    /**
     * There is only one shared `dialog`. New dialogs dismiss it first. A reference that is not
     * showing is kept.
     */
    final void dismissDialog()
    {
        if (dialog != null && dialog.isShowing())
        {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * The label is visible only against the staging endpoints.
     */
    final void showTestMode()
    {
        try
        {
            // Created once and added over the list; later calls only toggle it.
            if (testModeLabel == null)
            {
                testModeLabel = new TextView(appContext);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER;
                testModeLabel.setLayoutParams(params);
                testModeLabel.setGravity(Gravity.CENTER);
                ViewHelper.applyStyle(testModeLabel, "Test Mode", 20, StyleConfig.getInstance().getColor("OFFERWALL_THEME_COLOR"), null, 0, 1, TextUtils.TruncateAt.END, false);
                rootLayout.addView(testModeLabel);
            }

            if (AdpopcornManager.useStaging)
            {
                testModeLabel.setVisibility(View.VISIBLE);
            }
            else
            {
                testModeLabel.setVisibility(View.INVISIBLE);
            }
        }
        catch (Exception e)
        {
        }
    }

    private void setMessage(String text, boolean messageVisible)
    {
        try
        {
            // A new TextView is made when none exists or the old one belongs to a replaced
            // rootLayout, as after a configuration change.
            if (messageView == null || messageView.getParent() != rootLayout)
            {
                messageView = new TextView(appContext);
                FrameLayout.LayoutParams messageParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                messageParams.gravity = Gravity.CENTER;
                messageView.setLayoutParams(messageParams);
                messageView.setGravity(Gravity.CENTER);
                messageView.setText(text);
                messageView.setTextColor(Color.parseColor("#000000"));
                // 15 in the default unit, scaled pixels.
                messageView.setTextSize(15.0F);
                rootLayout.addView(messageView);
            }
            else
            {
                messageView.setText(text);
            }

            if (messageVisible)
            {
                messageView.setVisibility(View.VISIBLE);
            }
            else
            {
                // INVISIBLE keeps the view in place for the next message.
                messageView.setVisibility(View.INVISIBLE);
            }
        }
        catch (Exception e)
        {
        }
    }

    final void dismissProgressDialog()
    {
        try
        {
            // Does nothing when no loading dialog is open.
            if (progressDialog != null)
            {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Codes 1000–1002, 1004 and 1005 show a message. The 1004 confirm reloads the campaign list.
     * 1003 and 1012 open the detail dialog instead. 1013 offers to open the app and then completes
     * the install. Any other code only closes the open dialogs.
     */
    private void showErrorDialog(final int errorCode)
    {
        try
        {
            dismissDialog();
            dismissProgressDialog();
            AppConfig style = config;
            String title = style.errorTitle;
            String message = "";
            // Codes without a message here keep the empty string.
            if (errorCode == 1000)
            {
                message = style.message1000;
            }
            else if (errorCode == 1001)
            {
                message = style.message1001;
            }
            else if (errorCode == 1002)
            {
                message = style.message1002;
            }
            else if (errorCode == 1004)
            {
                message = style.message1004;
            }
            else if (errorCode == 1003)
            {
                message = style.message1003;
            }
            else if (errorCode == 1005)
            {
                message = style.alreadyCompletedMessage;
            }
            else if (errorCode == 1012)
            {
                message = style.message1012;
            }
            else if (errorCode == 1013)
            {
                message = style.message1013;
            }

            // These codes get a single confirm button, and the dialog cannot be cancelled.
            if (errorCode == 1000 || errorCode == 1001 || errorCode == 1002 || errorCode == 1004 || errorCode == 1005)
            {
                dialog = new DialogUtils.CommonDialog(context, themeId, title, message, -1, style.confirmLabel, new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        try
                        {
                            dismissDialog();
                            // For 1004 the confirm sends requestType, which after a finished load
                            // is the page after the last one applied, so the answer is appended.
                            if (errorCode == 1004)
                            {
                                if (DeviceUtils.isNetworkConnected(context))
                                {
                                    showProgressDialog(config.loadingText, false);
                                    apiRequester.requestCampaignList(requestType, ApOfferWallLayout.this);
                                }
                                else
                                {
                                    showSimpleDialog(config.noNetworkMessage, config.confirmLabel, false);
                                }
                            }
                            if (adapter != null)
                            {
                                // Every confirm redraws the rows.
                                adapter.notifyDataSetChanged();
                            }
                        }
                        catch (Exception e)
                        {
                        }
                    }
                }, isLandscapeMode(context, false), false);
                dialog.setCancelable(false);
                dialog.show();
            }
            else if (errorCode == 1003 || errorCode == 1012)
            {
                // 1003 and 1012 go straight to the detail dialog; their messages are not shown.
                showCampaignDialog();
            }
            else if (errorCode == 1013)
            {
                // Two buttons: cancel only closes, and open app launches the package.
                dialog = new DialogUtils.CommonDialog(context, themeId, title, message, -1, style.cancelLabel, new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        dismissDialog();
                    }
                }, style.openAppLabel, new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        try
                        {
                            // The install is completed only when the app could actually be
                            // launched.
                            if (launchPackage(selectedItem.getPackageName()))
                            {
                                completeInstall(selectedItem.getPackageName());
                            }
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                        dismissDialog();
                    }
                }, isLandscapeMode(context, false));
                dialog.setCancelable(false);
                dialog.show();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * The loading dialog is closed here only if sending fails. On success it stays until
     * callbackVideoInfo shows the video or an error.
     */
    private void requestRewardVideo(boolean showProgress)
    {
        if (showProgress)
        {
            try
            {
                // If showing the loading dialog throws, nothing is sent.
                showProgressDialog(config.progressText, false);
            }
            catch (Exception e)
            {
                dismissProgressDialog();
                return;
            }
        }

        try
        {
            if (apiRequester == null)
            {
                apiRequester = new ApNetworkController(context);
            }
            JSONObject params = new JSONObject();
            // auth from the last join answer.
            params.put("auth", auth);
            params.put("network", DeviceUtils.getNetworkType(context));
            // Code 11 reaches callbackVideoInfo.
            apiRequester.requestJson(11, rewardVideoUrl, params, this);
            return;
        }
        catch (Exception e)
        {
        }
        dismissProgressDialog();
    }

    /**
     * getLaunchIntentForPackage returns null for a package with no launcher activity. The
     * resulting exception is caught, and that case reports false.
     */
    private boolean launchPackage(String packageName)
    {
        try
        {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            // NEW_TASK is needed when context is not an Activity; it is set in every case here.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        }
        catch (Exception e)
        {
            return false;
        }
    }

    /**
     * List display modes use DefaultCampaignDialog. The feed wall and image display modes 2 and 3
     * use DefaultFeedDetailDialog, whose footer tags are 0 for help, 1 for privacy and 2 for the
     * bottom link. Clearing offerDialog on dismiss re-enables item taps.
     */
    void showCampaignDialog()
    {
        // The loading dialog closes before either detail dialog opens.
        dismissProgressDialog();
        try
        {
            if (offerwallType != 2 && displayMode != 2 && displayMode != 3)
            {
                // The list dialog reads the real orientation and the multi-window state from the
                // last resume.
                offerDialog = new DefaultCampaignDialog(context, themeId, selectedItem, config, engagementClickListener,
                        isLandscapeMode(context, true), inMultiWindow);
                offerDialog.show();
                offerDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
                {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface)
                    {
                        if (offerDialog != null)
                        {
                            offerDialog = null;
                        }
                    }
                });
                return;
            }

            Dialog feedDialog = new DefaultFeedDetailDialog(context, themeId, selectedItem, config, engagementClickListener, new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    try
                    {
                        int index = (Integer) view.getTag();
                        if (index == 0)
                        {
                            showCsDialog();
                        }
                        else if (index == 1)
                        {
                            openWebBrowser("https://www.rewardsvc.example/policy/privacy");
                        }
                        else if (index == 2)
                        {
                            openBottomLink();
                        }
                    }
                    catch (Exception e)
                    {
                    }
                }
            });
            offerDialog = feedDialog;
            feedDialog.show();
            offerDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
            {
                @Override
                public void onDismiss(DialogInterface dialogInterface)
                {
                    if (offerDialog != null)
                    {
                        offerDialog = null;
                    }
                }
            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * The sign is built from the campaign key and the current auth. The installer name comes from
     * PackageManager and may be null.
     */
    private void completeInstall(String packageName)
    {
        // Snapshots, so the sign matches the auth sent in the same request.
        String currentAuth = auth;
        String currentKey = campaignKey;
        String installer;
        try
        {
            installer = context.getPackageManager().getInstallerPackageName(packageName);
        }
        catch (Exception e)
        {
            // A lookup failure sends a null installer.
            installer = null;
        }

        try
        {
            ApLogger.log(context, "ApOfferWallLayout", "completeInstallCampaign installer = " + installer, 3);
            JSONObject params = new JSONObject();
            params.put("auth", auth);
            params.put("network", DeviceUtils.getNetworkType(context));
            params.put("sign", DeviceUtils.createSign(currentKey, currentAuth));
            params.put("installer", installer);
            // Code 5 reaches callbackRewardInstall.
            apiRequester.requestJson(5, completeInstallUrl, params, this);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    final void showAlert(String title, String message, boolean finishOnConfirm)
    {
        dismissProgressDialog();
        dismissDialog();
        String confirmLabel = config.confirmLabel;
        try
        {
            dialog = new DialogUtils.CommonDialog(context, themeId, title, message, -1, confirmLabel, new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    dismissDialog();
                }
            }, isLandscapeMode(context, false), false);
            // The alert cannot be cancelled or closed by an outside tap.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Retry sends the video detail request again, with the loading dialog.
     */
    private void showVideoErrorDialog(boolean networkError)
    {
        try
        {
            dismissProgressDialog();
            dismissDialog();
            String title = config.dialogTitle;
            String confirmLabel = config.confirmLabel;
            String retryLabel = config.retryLabel;
            String message;
            // networkError picks the video message; any other failure picks the request-error
            // message.
            if (networkError)
            {
                message = config.videoErrorMessage;
            }
            else
            {
                message = config.requestErrorMessage;
            }
            dialog = new DialogUtils.CommonDialog(context, themeId, title, message, -1, confirmLabel, new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    dismissDialog();
                }
            }, retryLabel, new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // Retry sends the request before this dialog closes; the loading dialog shown
                    // by the retry stays up.
                    requestRewardVideo(true);
                    dismissDialog();
                }
            }, isLandscapeMode(context, false));
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void startVideoAd(String key, String joinAuth, double averageRating, String landscapeImageUrl, String clickAction,
            String description, String iconImageUrl, String name, String numberOfDownloads, String redirectLink,
            String videoUrl, int adType, boolean autoRedirect, String rewardName, int skipAllowSeconds,
            String videoImpressionUrl, String moreClickReportUrl, String campaignCondition)
    {
        try
        {
            // Everything the video screen needs travels as extras, including the current
            // campaignType as PartiTypeCode.
            Intent intent = new Intent(context, ApVideoAdActivity.class).putExtra("cKey", key).putExtra("joinAuth", joinAuth)
                    .putExtra("averageRating", averageRating).putExtra("landscapeImageURL", landscapeImageUrl)
                    .putExtra("clickAction", clickAction).putExtra("campaignDescription", description)
                    .putExtra("iconImageURL", iconImageUrl).putExtra("campaignName", name)
                    .putExtra("numberOfDownloads", numberOfDownloads).putExtra("redirectURL", redirectLink)
                    .putExtra("videoURL", videoUrl).putExtra("ADType", adType).putExtra("AutoRedirect", autoRedirect)
                    .putExtra("fromVideoAPI", false).putExtra("rewardName", rewardName)
                    .putExtra("skipAllowSeconds", skipAllowSeconds).putExtra("videoImpressionURL", videoImpressionUrl)
                    .putExtra("moreClickReportURL", moreClickReportUrl).putExtra("PartiTypeCode", campaignType)
                    .putExtra("campaignCondition", campaignCondition);
            // A launch failure is caught, and nothing is shown.
            context.startActivity(intent);
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Accepting sends the same join request as the detail dialog button. The only difference is
     * that no engagement action is reported.
     */
    private void showParticipateConfirm()
    {
        try
        {
            dismissDialog();
            String title = config.dialogTitle;
            String message = config.participateConfirmMessage;
            String cancelLabel = config.cancelLabel;
            String participateLabel = config.participateLabel;
            dialog = new DialogUtils.CommonDialog(context, themeId, title, message, -1, cancelLabel, new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    dismissDialog();
                }
            }, participateLabel, new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // Same participate-flag step as the detail button, for types 7 and 23.
                    if (campaignType == 7 || campaignType == 23)
                    {
                        PreferenceHelper.getInstance().putBoolean(appContext, "participateFlag", campaignKey, true);
                        if (adapter != null)
                        {
                            adapter.notifyDataSetChanged();
                        }
                    }
                    try
                    {
                        JSONObject params = new JSONObject();
                        params.put("auth", auth);
                        params.put("network", DeviceUtils.getNetworkType(context));
                        params.put("channel_code", channelCode);
                        apiRequester.requestJson(1, joinCampaignUrl, params, ApOfferWallLayout.this);
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                    if (offerDialog != null)
                    {
                        offerDialog.dismiss();
                        offerDialog = null;
                    }
                    // The detail dialog and this confirmation both close once the request is sent.
                    dismissDialog();
                }
            }, isLandscapeMode(context, false));
            dialog.setCancelable(false);
            dialog.show();
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Handles check responses for request codes 0 and 2. Code 0 leads to a detail dialog or a
     * package check (code 3). Code 2 skips the dialog and joins directly, or runs a package check
     * with code 4. A null or empty response shows the no-network alert and closes nothing else.
     */
    private void callbackCheckCampaign(int requestCode, NetResponse netResponse)
    {
        // A transport error shows an alert and ends the flow.
        if (netResponse != null && netResponse.hasError())
        {
            dismissProgressDialog();
            showAlert(config.networkErrorTitle, config.requestErrorMessage, true);
        }
        else if (netResponse != null && netResponse.getResponse().length() > 0)
        {
            try
            {
                ApLogger.log(context, "ApOfferWallLayout", "callbackCheckCampaign result = " + netResponse.getResponse(), 3);
                JSONObject json = new JSONObject(netResponse.getResponse());
                // A missing ResultCode or Result throws JSONException, handled by the catch below.
                int resultCode = json.getInt("ResultCode");
                boolean result = json.getBoolean("Result");
                // Set before the result check, so the confirm-before-join choice always follows
                // the most recently checked campaign.
                exclusiveMode = selectedItem.needsParticipateConfirm();
                if (!result)
                {
                    dismissProgressDialog();
                    // Result code 2000 means already completed. The list is re-filtered so the
                    // item drops out through the stored completion flag.
                    if (resultCode == 2000)
                    {
                        showAlert(config.errorTitle, config.alreadyCompletedMessage, true);
                        PreferenceHelper.getInstance().setCompleteFlag(context, selectedItem.getCampaignKey());
                        refreshCampaigns(false);
                        return;
                    }
                    showAlert(config.networkErrorTitle, config.checkFailMessage, true);
                    return;
                }

                // The Auth from this response replaces the earlier one. All later join and
                // completion requests send this value.
                auth = json.getString("Auth");
                // Status is kept for callbackPackageCheck, which reads it after the package check
                // answers.
                campaignStatus = json.getInt("Status");
                int type = selectedItem.getParticipateType();
                // campaignType is refreshed from selectedItem, which matters for type 48 taps that
                // never set it.
                campaignType = type;
                if (requestCode != 2)
                {
                    // Types 1 and 2 accept only status 0, 50 or 125. Any other status shows error
                    // dialog 1004, whose confirm reloads the campaign list.
                    if (type != 1 && type != 2)
                    {
                        // Types 6, 7, 23 and 63 need a package check (code 3) before anything is
                        // shown. Every other type opens the detail dialog straight away.
                        if (type != 6 && type != 7 && type != 23 && type != 63)
                        {
                            showCampaignDialog();
                            return;
                        }
                        // The package check answers with code 3.
                        apiRequester.requestCheck(3, selectedItem.getPackageName(), "", this);
                        return;
                    }
                    dismissProgressDialog();
                    if (campaignStatus != 0 && campaignStatus != 50 && campaignStatus != 125)
                    {
                        showErrorDialog(1004);
                        return;
                    }
                    showCampaignDialog();
                    return;
                }

                // On the direct-join path (code 2), types 6, 7 and 23 still go through a package
                // check, using code 4. Other types report engagement and join immediately.
                if (type == 6 || type == 7 || type == 23)
                {
                    // Code 4 marks the direct-join package check.
                    apiRequester.requestCheck(4, selectedItem.getPackageName(), "", this);
                    return;
                }
                // Reported here, before the join request below.
                sdk.collectAction("media_offerwall_tab_content_engagement", campaignKey);
            }
            catch (JSONException e)
            {
                dismissProgressDialog();
                showAlert(config.dialogTitle, config.networkErrorTitle, true);
                e.printStackTrace();
                return;
            }

            try
            {
                JSONObject params = new JSONObject();
                params.put("auth", auth);
                params.put("network", DeviceUtils.getNetworkType(context));
                params.put("channel_code", channelCode);
                // Reached on code 2 for types other than 6, 7 and 23: joins with channelCode as
                // set by the tap.
                apiRequester.requestJson(1, joinCampaignUrl, params, this);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        else
        {
            dismissProgressDialog();
            showAlert(config.dialogTitle, config.noNetworkMessage, true);
        }
    }

    /**
     * After a successful join the follow-up is tried in a fixed order: pending install completion,
     * app launch for type 10, reward video for types 16/26/27, tracking pings for type 48, then
     * opening the redirect. Each earlier branch returns, so later ones never run for it.
     */
    private void callbackJoinCampaign(NetResponse netResponse)
    {
        // A transport error shows an alert with finishOnConfirm false.
        if (netResponse != null && netResponse.hasError())
        {
            dismissProgressDialog();
            showAlert(config.networkErrorTitle, config.requestErrorMessage, false);
        }
        else if (netResponse != null && netResponse.getResponse().length() > 0)
        {
            try
            {
                ApLogger.log(context, "ApOfferWallLayout", "callbackJoinCampaign result = " + netResponse.getResponse(), 3);
                JSONObject json = new JSONObject(netResponse.getResponse());
                boolean result = json.getBoolean("Result");
                String resultMessage = json.getString("ResultMsg");
                // A missing Result, ResultMsg or ResultCode throws and ends in the catch.
                int resultCode = json.getInt("ResultCode");
                if (json.has("RedirectURL") && !json.isNull("RedirectURL"))
                {
                    redirectUrl = json.getString("RedirectURL");
                }
                else
                {
                    // An absent or null RedirectURL becomes empty.
                    redirectUrl = "";
                }
                if (json.has("HideBrowser") && !json.isNull("HideBrowser"))
                {
                    hideBrowser = json.getBoolean("HideBrowser");
                }
                else
                {
                    hideBrowser = false;
                }
                // ParticipatedTid is only overwritten when present. A response without it leaves
                // the value from the previous join in place.
                if (json.has("ParticipatedTid") && !json.isNull("ParticipatedTid"))
                {
                    participatedTid = json.getLong("ParticipatedTid") + "";
                }

                if (!result)
                {
                    dismissProgressDialog();
                    // For codes 999 and 1000 the generic join-fail subtitle is shown. Any other
                    // code shows the server's ResultMsg.
                    if (resultCode != 999 && resultCode != 1000)
                    {
                        showAlert(config.joinFailTitle, resultMessage, true);
                        return;
                    }
                    showAlert(config.joinFailTitle, config.joinFailSubtitle, true);
                    return;
                }

                ApLogger.log(context, "ApOfferWallLayout",
                        "callbackJoinCampaign success, useHiddenBrowser = " + hideBrowser + ", redirectURL = " + redirectUrl, 3);
                // The join's Auth replaces the check's, and later completion requests send it.
                auth = json.getString("Auth");
                // pendingInstall is set by callbackPackageCheck for status 125. It is cleared here
                // so only one install completion follows the join.
                if (pendingInstall)
                {
                    completeInstall(selectedItem.getPackageName());
                    pendingInstall = false;
                    return;
                }
                // For type 10 the redirect value is used as a package name to launch, not as a
                // URL.
                if (campaignType == 10)
                {
                    dismissProgressDialog();
                    // A launch failure is ignored, with no alert.
                    launchPackage(redirectUrl);
                    return;
                }
                if (campaignType == 16 || campaignType == 26 || campaignType == 27)
                {
                    // Video types fetch the video details with code 11 instead of opening a
                    // redirect.
                    requestRewardVideo(false);
                    return;
                }
                dismissProgressDialog();
                if (selectedItem.getParticipateType() == 48)
                {
                    // Type 48 is marked joined in memory before its tracking pings.
                    selectedItem.setParticipated(true);
                    try
                    {
                        for (String trackingUrl : selectedItem.getTrackingUrls())
                        {
                            // Pings use code 14 and an empty listener, so their answers are
                            // ignored.
                            apiRequester.requestCheck(14, trackingUrl, "", new ApNetworkController.NetResponseListener()
                            {
                                @Override
                                public void onNetResponseListener(int requestCode, NetResponse response)
                                {
                                }
                            });
                        }
                    }
                    catch (Exception e)
                    {
                    }
                }

                // A campaign's own redirect URL overrides the one returned by the server.
                if (selectedItem.hasCustomRedirect())
                {
                    redirectUrl = selectedItem.getCustomRedirectUrl();
                }
                // With PASS_PARTICIPATE_EVENT set, the host app gets the redirect, key and tid and
                // opens nothing itself.
                if (StyleConfig.getInstance().getBoolean("PASS_PARTICIPATE_EVENT"))
                {
                    sdk.notifyParticipatedSuccess(redirectUrl, campaignKey, participatedTid, null);
                    return;
                }
                if (hideBrowser)
                {
                    openHiddenBrowser(redirectUrl);
                    return;
                }
                // Default: open the redirect in the system browser; a failure shows an alert.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(redirectUrl));
                try
                {
                    context.startActivity(intent);
                }
                catch (Exception e)
                {
                    showAlert(config.joinFailTitle, config.browserOpenFailMessage, true);
                    e.printStackTrace();
                }
            }
            catch (JSONException e)
            {
                dismissProgressDialog();
                showAlert(config.networkErrorTitle, config.requestErrorMessage, false);
                e.printStackTrace();
            }
        }
        else
        {
            dismissProgressDialog();
            showAlert(config.errorTitle, config.noNetworkMessage, false);
        }
    }

    /**
     * Integration type 16 appends the participation tid as "&custom=". The landing URL is
     * therefore expected to carry a query string already. Example: tid 123 becomes {"tid":"123"},
     * encoded as %7B%22tid%22%3A%22123%22%7D. Type 40 sends one click completion per item, then
     * opens the landing page.
     */
    private void callbackJoinCpm(NetResponse netResponse)
    {
        // Any loading dialog closes first, whatever the outcome.
        dismissProgressDialog();
        if (netResponse != null && netResponse.hasError())
        {
            showAlert(config.networkErrorTitle, config.requestErrorMessage, false);
        }
        else if (netResponse != null && netResponse.getResponse().length() > 0)
        {
            try
            {
                ApLogger.log(context, "ApOfferWallLayout", "callbackJoinCPMCampaign result = " + netResponse.getResponse(), 3);
                JSONObject json = new JSONObject(netResponse.getResponse());
                boolean result = json.getBoolean("Result");
                // CPMParticipatedTid is required even for a false result; a missing key ends in
                // the catch.
                String tid = json.getString("CPMParticipatedTid");
                if (!result)
                {
                    showAlert(config.networkErrorTitle, config.requestErrorMessage, false);
                    return;
                }
                if (selectedItem.getIntegrationTypeNo() != 16)
                {
                    if (selectedItem.getIntegrationTypeNo() == 40)
                    {
                        if (!selectedItem.isParticipated())
                        {
                            // The completion uses the Auth from this response and is sent once per
                            // item.
                            completeCpmCampaign(json.getString("Auth"));
                            selectedItem.setParticipated(true);
                        }
                        else
                        {
                            ApLogger.log(context, "ApOfferWallLayout", "callbackJoinCPMCampaign already completed", 3);
                        }
                    }
                    // Every integration type except 16 opens the plain landing URL.
                    openWebBrowser(selectedItem.getLandingUrl());
                }
                else
                {
                    JSONObject custom = new JSONObject();
                    custom.put("tid", tid);
                    String customValue = custom.toString();
                    try
                    {
                        customValue = URLEncoder.encode(custom.toString(), "utf-8");
                    }
                    catch (Exception e)
                    {
                        // If encoding fails, the raw JSON text is appended.
                        e.printStackTrace();
                    }
                    openWebBrowser(selectedItem.getLandingUrl() + "&custom=" + customValue);
                }
            }
            catch (JSONException e)
            {
                showAlert(config.networkErrorTitle, config.requestErrorMessage, false);
                e.printStackTrace();
                return;
            }

            // Tracking URLs are requested without reading their responses.
            try
            {
                // Tracking pings run after the browser opens, for every integration type; a null
                // list throws into the empty catch.
                for (String trackingUrl : selectedItem.getTrackingUrls())
                {
                    apiRequester.requestCheck(14, trackingUrl, "", new ApNetworkController.NetResponseListener()
                    {
                        @Override
                        public void onNetResponseListener(int requestCode, NetResponse response)
                        {
                        }
                    });
                }
            }
            catch (Exception e)
            {
            }
        }
        else
        {
            showAlert(config.errorTitle, config.noNetworkMessage, false);
        }
    }

    /**
     * The completion is sent from the web dialog's event, once per item. The item is then marked
     * completed for today, so the next filter leaves it out.
     */
    private void callbackJoinNews(NetResponse netResponse)
    {
        dismissProgressDialog();
        if (netResponse != null && netResponse.hasError())
        {
            showAlert(config.networkErrorTitle, config.requestErrorMessage, false);
        }
        else if (netResponse != null && netResponse.getResponse().length() > 0)
        {
            try
            {
                ApLogger.log(context, "ApOfferWallLayout", "callbackJoinNewsCampaign result = " + netResponse.getResponse(), 3);
                JSONObject json = new JSONObject(netResponse.getResponse());
                boolean result = json.getBoolean("Result");
                // Read only to require the key; a missing value ends in the catch.
                json.getString("NewsParticipatedTid");
                // Auth is stored before the result check, and completeNewsCampaign sends it.
                auth = json.getString("Auth");
                if (result)
                {
                    webDialog = new ApWebViewDialog(context, themeId, selectedItem, config, new BaseCampaignHandler()
                    {
                        @Override
                        public void onEvent()
                        {
                            super.onEvent();
                            // The completion goes out at most once, because the item is marked
                            // participated afterwards.
                            if (!selectedItem.isParticipated())
                            {
                                completeNewsCampaign();
                                PreferenceHelper.getInstance().setNewsCompleted(context, selectedItem.getContentId());
                                selectedItem.setParticipated(true);
                            }
                        }
                    });
                    webDialog.show();
                    webDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
                    {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface)
                        {
                            if (adapter != null)
                            {
                                // Redraws the rows on close, so a completed item can show its new
                                // state.
                                adapter.notifyDataSetChanged();
                            }
                        }
                    });
                }
                else
                {
                    showAlert(config.networkErrorTitle, config.requestErrorMessage, false);
                }
            }
            catch (JSONException e)
            {
                showAlert(config.networkErrorTitle, config.requestErrorMessage, false);
                e.printStackTrace();
            }
        }
        else
        {
            showAlert(config.errorTitle, config.noNetworkMessage, false);
        }
    }

    private void callbackJoinWebtoon(NetResponse netResponse)
    {
        dismissProgressDialog();
        if (netResponse != null && netResponse.hasError())
        {
            showAlert(config.networkErrorTitle, config.requestErrorMessage, false);
        }
        else if (netResponse != null && netResponse.getResponse().length() > 0)
        {
            try
            {
                ApLogger.log(context, "ApOfferWallLayout", "callbackJoinWebtoonCampaign result = " + netResponse.getResponse(), 3);
                JSONObject json = new JSONObject(netResponse.getResponse());
                boolean result = json.getBoolean("Result");
                // Stored even when Result is false.
                auth = json.getString("Auth");
                if (result)
                {
                    // The browser variant marks the item completed at once. It passes auth,
                    // minimum view seconds, scroll threshold, sign and network as query parameters
                    // on the landing URL.
                    if (selectedItem.isOpenInBrowser())
                    {
                        PreferenceHelper.getInstance().setWebtoonCompleted(context, selectedItem.getContentId());
                        String landingUrl = selectedItem.getLandingUrl();
                        String currentAuth = auth;
                        Integer minViewSeconds = selectedItem.getMinViewSeconds();
                        Integer scrollThreshold = selectedItem.getScrollThreshold();
                        // The sign is built from the campaign id and the new auth.
                        String sign = DeviceUtils.createSign(selectedItem.getCampaignId(), auth);
                        String network = DeviceUtils.getNetworkType(context);
                        // Example with landing L, auth A, 10 s, threshold 80, sign S and network
                        // N: L?auth=A&minViewSec=10&scrollTH=80&sign=S&network=N.
                        openWebBrowser(String.format("%s?auth=%s&minViewSec=%d&scrollTH=%d&sign=%s&network=%s",
                                landingUrl, currentAuth, minViewSeconds, scrollThreshold, sign, network));
                    }
                    else
                    {
                        webDialog = new ApWebViewDialog(context, themeId, selectedItem, config, new BaseCampaignHandler()
                        {
                            @Override
                            public void onEvent()
                            {
                                super.onEvent();
                                if (!selectedItem.isParticipated())
                                {
                                    completeWebtoonCampaign();
                                    PreferenceHelper.getInstance().setWebtoonCompleted(context, selectedItem.getContentId());
                                    selectedItem.setParticipated(true);
                                }
                            }
                        });
                        webDialog.show();
                        webDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
                        {
                            @Override
                            public void onDismiss(DialogInterface dialogInterface)
                            {
                                if (adapter != null)
                                {
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        });
                    }
                }
                else
                {
                    showAlert(config.networkErrorTitle, config.requestErrorMessage, false);
                }
            }
            catch (JSONException e)
            {
                showAlert(config.networkErrorTitle, config.requestErrorMessage, false);
                e.printStackTrace();
            }
            catch (Exception e)
            {
                // Any other failure, such as a missing item value, also shows the request-error
                // alert.
                showAlert(config.networkErrorTitle, config.requestErrorMessage, false);
                e.printStackTrace();
            }
        }
        else
        {
            showAlert(config.errorTitle, config.noNetworkMessage, false);
        }
    }

    /**
     * Request code 28 for the CPM click completion. Its response is not handled.
     */
    private void completeCpmCampaign(String cpmAuth)
    {
        try
        {
            String campaignId = selectedItem.getCampaignId();
            if (selectedItem != null)
            {
                ApLogger.log(context, "ApOfferWallLayout", "completeCampaign success", 3);
                if (apiRequester == null)
                {
                    apiRequester = new ApNetworkController(context);
                }
                JSONObject params = new JSONObject();
                params.put("auth", cpmAuth);
                params.put("network", DeviceUtils.getNetworkType(context));
                // The sign covers the campaign id and the CPM auth from the join answer.
                params.put("sign", DeviceUtils.createSign(campaignId, cpmAuth));
                if (AdpopcornManager.useStaging)
                {
                    // Same staging switch as initUrls, tested on each call.
                    apiRequester.requestJson(28, "https://api-staging.rewardsvc.example/ap/v1/common/conversion/CompleteCPMClick", params, this);
                    return;
                }
                apiRequester.requestJson(28, "https://api.rewardsvc.example/ap/v1/common/conversion/CompleteCPMClick", params, this);
                return;
            }
            ApLogger.log(context, "ApOfferWallLayout", "completeCampaign failed", 3);
        }
        catch (Exception e)
        {
            ApLogger.log(context, "ApOfferWallLayout", "completeCampaign failed : " + e.getMessage(), 3);
            showAlert(config.errorTitle, config.requestErrorMessage, false);
        }
    }

    private void completeNewsCampaign()
    {
        try
        {
            // currentAuth and the auth sent are the same value, read at the same moment.
            String currentAuth = auth;
            if (selectedItem != null)
            {
                String campaignId = selectedItem.getCampaignId();
                ApLogger.log(context, "ApOfferWallLayout", "completeNewsCampaign : " + campaignId, 3);
                if (apiRequester == null)
                {
                    apiRequester = new ApNetworkController(context);
                }
                JSONObject params = new JSONObject();
                params.put("auth", auth);
                params.put("network", DeviceUtils.getNetworkType(context));
                params.put("sign", DeviceUtils.createSign(campaignId, currentAuth));
                if (AdpopcornManager.useStaging)
                {
                    // Code 30; the staging flag is chosen per call.
                    apiRequester.requestJson(30, "https://api-staging.rewardsvc.example/ap/v1/common/conversion/CompleteNewsCampaign", params, this);
                }
                else
                {
                    apiRequester.requestJson(30, "https://api.rewardsvc.example/ap/v1/common/conversion/CompleteNewsCampaign", params, this);
                }
            }
            else
            {
                ApLogger.log(context, "ApOfferWallLayout", "completeNewsCampaign failed", 3);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            ApLogger.log(context, "ApOfferWallLayout", "completeNewsCampaign failed : " + e.getMessage(), 3);
        }
    }

    private void completeWebtoonCampaign()
    {
        try
        {
            String currentAuth = auth;
            if (selectedItem != null)
            {
                String campaignId = selectedItem.getCampaignId();
                ApLogger.log(context, "ApOfferWallLayout", "completeWebtoonCampaign : " + campaignId, 3);
                if (apiRequester == null)
                {
                    apiRequester = new ApNetworkController(context);
                }
                JSONObject params = new JSONObject();
                params.put("auth", auth);
                params.put("network", DeviceUtils.getNetworkType(context));
                params.put("sign", DeviceUtils.createSign(campaignId, currentAuth));
                if (AdpopcornManager.useStaging)
                {
                    // Code 33, built like the news completion.
                    apiRequester.requestJson(33, "https://api-staging.rewardsvc.example/ap/v1/common/conversion/CompleteWebtoonCampaign", params, this);
                }
                else
                {
                    apiRequester.requestJson(33, "https://api.rewardsvc.example/ap/v1/common/conversion/CompleteWebtoonCampaign", params, this);
                }
            }
            else
            {
                ApLogger.log(context, "ApOfferWallLayout", "completeWebtoonCampaign failed", 3);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            ApLogger.log(context, "ApOfferWallLayout", "completeWebtoonCampaign failed : " + e.getMessage(), 3);
        }
    }

    /**
     * Request code 3 comes from the list-tap path and code 4 from the direct-join path.
     * campaignType and campaignStatus must still hold the values from the check response that
     * started this request.
     */
    private void callbackPackageCheck(int requestCode, NetResponse netResponse)
    {
        // Only isSuccess is consulted; the response body is never parsed.
        if (netResponse != null && netResponse.isSuccess())
        {
            try
            {
                // Types 7 and 23 on a successful check: status 0 gives error 1002. Status 50
                // completes the install, or for type 23 offers to open the app first. Status 125
                // joins with pendingInstall set, so callbackJoinCampaign sends the install
                // completion afterwards.
                if (campaignType != 6)
                {
                    if (campaignType != 7 && campaignType != 23)
                    {
                        return;
                    }
                    if (campaignStatus == 0)
                    {
                        dismissProgressDialog();
                        showErrorDialog(1002);
                        return;
                    }
                    if (campaignStatus == 50)
                    {
                        if (campaignType == 23)
                        {
                            dismissProgressDialog();
                            showErrorDialog(1013);
                            return;
                        }
                        // Type 7 at status 50 completes the install at once, with no dialog.
                        completeInstall(selectedItem.getPackageName());
                        return;
                    }
                    if (campaignStatus == 125)
                    {
                        pendingInstall = true;
                        // Engagement is reported before this join, as on the other join paths.
                        sdk.collectAction("media_offerwall_tab_content_engagement", campaignKey);
                        try
                        {
                            JSONObject params = new JSONObject();
                            params.put("auth", auth);
                            params.put("network", DeviceUtils.getNetworkType(context));
                            params.put("channel_code", channelCode);
                            apiRequester.requestJson(1, joinCampaignUrl, params, this);
                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                    }
                    return;
                }

                // Type 6 on a successful check: status 0 gives error 1002. Status 50 or 125 shows
                // the detail dialog for code 3, or joins for code 4. Any other status does
                // nothing.
                dismissProgressDialog();
                if (campaignStatus == 0)
                {
                    showErrorDialog(1002);
                    return;
                }
                if (campaignStatus != 50 && campaignStatus != 125)
                {
                    return;
                }
                if (requestCode != 4)
                {
                    // Code 3 came from a list tap, so the detail dialog opens.
                    showCampaignDialog();
                    return;
                }
                sdk.collectAction("media_offerwall_tab_content_engagement", campaignKey);
            }
            catch (Exception e)
            {
                dismissProgressDialog();
                return;
            }

            try
            {
                // The shared join for type 6 on code 4.
                JSONObject params = new JSONObject();
                params.put("auth", auth);
                params.put("network", DeviceUtils.getNetworkType(context));
                params.put("channel_code", channelCode);
                apiRequester.requestJson(1, joinCampaignUrl, params, this);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            return;
        }

        // When the check does not succeed, code 4 still joins. For code 3, type 6 shows the detail
        // dialog on status 0, 50 or 125. Types 7 and 23 show the dialog on status 0 and error 1003
        // on 50 or 125.
        if (requestCode == 4)
        {
            try
            {
                // Engagement is reported even though the check failed.
                sdk.collectAction("media_offerwall_tab_content_engagement", campaignKey);
            }
            catch (Exception e)
            {
                dismissProgressDialog();
                return;
            }
            try
            {
                JSONObject params = new JSONObject();
                params.put("auth", auth);
                params.put("network", DeviceUtils.getNetworkType(context));
                params.put("channel_code", channelCode);
                apiRequester.requestJson(1, joinCampaignUrl, params, this);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        else
        {
            try
            {
                dismissProgressDialog();
                if (campaignType == 6)
                {
                    if (campaignStatus != 0 && campaignStatus != 50 && campaignStatus != 125)
                    {
                        return;
                    }
                    showCampaignDialog();
                    return;
                }
                if (campaignType != 7 && campaignType != 23)
                {
                    return;
                }
                if (campaignStatus == 0)
                {
                    showCampaignDialog();
                    return;
                }
                if (campaignStatus != 50 && campaignStatus != 125)
                {
                    return;
                }
                showErrorDialog(1003);
            }
            catch (Exception e)
            {
                dismissProgressDialog();
            }
        }
    }

    /**
     * Type 23 never shows a dialog here. It only updates the completion and participate flags.
     * Result code 2000 marks the campaign completed, and 2050 clears its participate flag.
     */
    private void callbackRewardInstall(NetResponse netResponse)
    {
        dismissProgressDialog();
        if (netResponse != null && netResponse.hasError())
        {
            // Type 23 stays silent on errors; other types show an alert.
            if (campaignType != 23)
            {
                showAlert(config.networkErrorTitle, config.requestErrorMessage, false);
            }
        }
        else if (netResponse != null && netResponse.getResponse().length() > 0)
        {
            try
            {
                ApLogger.log(context, "ApOfferWallLayout", "callbackRewardAppInstall result = " + netResponse.getResponse(), 3);
                JSONObject json = new JSONObject(netResponse.getResponse());
                boolean result = json.getBoolean("Result");
                int resultCode = json.getInt("ResultCode");
                String resultMessage = json.getString("ResultMsg");
                if (result)
                {
                    if (campaignType == 23)
                    {
                        PreferenceHelper.getInstance().setCompleteFlag(context, selectedItem.getCampaignKey());
                    }
                    else
                    {
                        // Other types show the 1004 dialog, mark the campaign completed and
                        // redraw, so the item drops out.
                        showErrorDialog(1004);
                        PreferenceHelper.getInstance().setCompleteFlag(context, selectedItem.getCampaignKey());
                        refreshCampaigns(false);
                        if (sdk != null)
                        {
                            sdk.updateOfferwallState(false);
                        }
                    }
                }
                else if (campaignType == 23)
                {
                    if (resultCode == 2000)
                    {
                        PreferenceHelper.getInstance().setCompleteFlag(context, selectedItem.getCampaignKey());
                    }
                    else if (resultCode == 2050)
                    {
                        PreferenceHelper.getInstance().putBoolean(appContext, "participateFlag", campaignKey, false);
                    }
                }
                else if (resultCode == 2000)
                {
                    // Already completed: dialog 1005, then the completion flag and a redraw.
                    showErrorDialog(1005);
                    PreferenceHelper.getInstance().setCompleteFlag(context, selectedItem.getCampaignKey());
                    refreshCampaigns(false);
                }
                else if (resultCode == 2050)
                {
                    PreferenceHelper.getInstance().putBoolean(appContext, "participateFlag", campaignKey, false);
                    refreshCampaigns(false);
                }
                else
                {
                    // Other codes show the server's message.
                    showAlert(config.joinFailTitle, resultMessage, true);
                }
            }
            catch (JSONException e)
            {
                if (campaignType != 23)
                {
                    showAlert(config.dialogTitle, config.networkErrorTitle, true);
                }
                e.printStackTrace();
            }
        }
        else if (campaignType != 23)
        {
            showAlert(config.dialogTitle, config.noNetworkMessage, false);
        }
    }

    private void callbackRewardExecute(NetResponse netResponse)
    {
        dismissProgressDialog();
        if (netResponse != null && netResponse.hasError())
        {
            showAlert(config.networkErrorTitle, config.requestErrorMessage, false);
        }
        else if (netResponse != null && netResponse.getResponse().length() > 0)
        {
            try
            {
                ApLogger.log(context, "ApOfferWallLayout", "callbackRewardAppExecute result = " + netResponse.getResponse(), 3);
                JSONObject json = new JSONObject(netResponse.getResponse());
                boolean result = json.getBoolean("Result");
                int resultCode = json.getInt("ResultCode");
                String resultMessage = json.getString("ResultMsg");
                if (result)
                {
                    // Success shows 1004 and redraws, but unlike the install callback sets no
                    // completion flag.
                    showErrorDialog(1004);
                    refreshCampaigns(false);
                    if (sdk != null)
                    {
                        sdk.updateOfferwallState(false);
                    }
                }
                else if (resultCode == 2000)
                {
                    showErrorDialog(1005);
                    refreshCampaigns(false);
                }
                else if (resultCode == 2050)
                {
                    PreferenceHelper.getInstance().putBoolean(appContext, "participateFlag", campaignKey, false);
                    refreshCampaigns(false);
                }
                else
                {
                    showAlert(config.joinFailTitle, resultMessage, true);
                }
            }
            catch (JSONException e)
            {
                showAlert(config.dialogTitle, config.networkErrorTitle, true);
                e.printStackTrace();
            }
        }
        else
        {
            showAlert(config.dialogTitle, config.noNetworkMessage, false);
        }
    }

    /**
     * Any failure other than a network error, including an unparsable AdInfo, ends in the
     * request-error variant of the video dialog.
     */
    private void callbackVideoInfo(NetResponse netResponse)
    {
        if (netResponse != null && netResponse.hasError())
        {
            showVideoErrorDialog(true);
            return;
        }
        else if (netResponse != null && netResponse.getResponse().length() > 0)
        {
            try
            {
                ApLogger.log(context, "ApOfferWallLayout", "callbackVideoAdDetailInfoRequest result = " + netResponse.getResponse(), 3);
                // Result false skips parsing and falls through to the request-error dialog.
                if (new JSONObject(netResponse.getResponse()).getBoolean("Result"))
                {
                    // A null parse result also falls through.
                    VideoAdInfo adInfo = AdInfoParser.parseAdInfo(netResponse.getResponse());
                    if (adInfo != null)
                    {
                        // The video screen receives the current auth and the selected item's
                        // reward name and condition.
                        startVideoAd(selectedItem.getCampaignKey(), auth, adInfo.getAverageRating(), adInfo.getLandscapeImageUrl(),
                                adInfo.getClickAction(), adInfo.getDescription(), adInfo.getIconImageUrl(), adInfo.getCampaignName(),
                                adInfo.getNumberOfDownloads(), adInfo.getRedirectUrl(), adInfo.getVideoUrl(), adInfo.getAdType(),
                                adInfo.isAutoRedirect(), selectedItem.getRewardName(), adInfo.getSkipAllowSeconds(),
                                adInfo.getVideoImpressionUrl(), adInfo.getMoreClickReportUrl(), selectedItem.getCampaignCondition());
                        return;
                    }
                }
            }
            catch (JSONException e)
            {
            }
        }
        showVideoErrorDialog(false);
    }

    /**
     * Completion flags are cleared before the first page is parsed. The list is then applied on
     * the main looper, where the views are changed.
     */
    private void handleCampaignList(NetResponse netResponse)
    {
        if (requestType == 1)
        {
            PreferenceHelper.getInstance().clearCompleteFlags(context);
        }
        // A new main-looper Handler per answer posts the parse and the redraw.
        new Handler(Looper.getMainLooper()).post(new CampaignListLoader(netResponse));
    }

    /**
     * Page 1 replaces the list. Later pages append. A null or empty first page clears what was
     * loaded.
     */
    private void setCampaigns(List list, int page)
    {
        if (list == null)
        {
            try
            {
                if (campaigns != null && page == 1)
                {
                    campaigns.clear();
                }
            }
            catch (Exception e)
            {
            }
        }
        else
        {
            try
            {
                if (list.size() > 0)
                {
                    if (page == 1)
                    {
                        if (campaigns != null)
                        {
                            campaigns.clear();
                        }
                        // The parser's list becomes campaigns itself.
                        campaigns = list;
                    }
                    else
                    {
                        // Appending with no earlier list throws and is ignored, leaving campaigns
                        // null.
                        campaigns.addAll(list);
                    }
                }
                else if (page == 1)
                {
                    // An empty first page clears the old campaigns.
                    if (campaigns != null)
                    {
                        campaigns.clear();
                    }
                }
            }
            catch (Exception e)
            {
            }
        }
    }

    void openWebBrowser(String url)
    {
        try
        {
            ApLogger.log(context, "ApOfferWallLayout", "openWebBrowser = " + url, 3);
            // Failures, such as no app for the URL, are caught silently.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            context.startActivity(intent);
        }
        catch (Exception e)
        {
        }
    }

    // Loads the redirect URL in an invisible WebView and hands store links to the system
    private void openHiddenBrowser(String url)
    {
        try
        {
            // Created once and reused for later redirects.
            if (webView == null)
            {
                webView = new WebView(appContext);
                // JavaScript is enabled for the pages loaded here.
                webView.getSettings().setJavaScriptEnabled(true);
                webView.setWebChromeClient(new WebChromeClient());
                // Added to this layout but kept invisible.
                addView(webView);
                webView.setVisibility(View.INVISIBLE);
                webView.setWebViewClient(new WebViewClient()
                {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String loadingUrl)
                    {
                        try
                        {
                            ApLogger.log(context, "ApOfferWallLayout", "shouldOverrideUrlLoading = " + loadingUrl, 3);
                            if (loadingUrl != null && loadingUrl.startsWith("http://play.google.com/store/apps/"))
                            {
                                // Store page prefixes are rewritten to the market scheme, keeping
                                // the rest of the path.
                                loadingUrl = loadingUrl.replace("http://play.google.com/store/apps/", "market://");
                            }
                            else if (loadingUrl != null && loadingUrl.startsWith("https://play.google.com/store/apps/"))
                            {
                                loadingUrl = loadingUrl.replace("https://play.google.com/store/apps/", "market://");
                            }
                            if (loadingUrl != null && loadingUrl.contains("market://"))
                            {
                                // Market links leave the WebView and go to the system.
                                openWebBrowser(loadingUrl);
                                return true;
                            }
                            // Every other URL loads in the same WebView; returning true keeps the
                            // WebView from loading it a second time.
                            view.loadUrl(loadingUrl);
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                        return true;
                    }
                });
            }
            ApLogger.log(context, "ApOfferWallLayout", "openWebViewBrowser = " + url, 3);
            webView.loadUrl(url);
        }
        catch (Exception e)
        {
        }
    }

    private class AgreementAcceptListener implements View.OnClickListener
    {
        AgreementAcceptListener(boolean fromConfigurationChange)
        {
        }

        @Override
        public void onClick(View view)
        {
            // Acceptance is stored, so resume no longer asks, and then the entry flow starts.
            PreferenceHelper.getInstance().putBoolean(context, "adpopcorn_parameter", "check_user_agreement", true);
            dismissDialog();
            showEntryDialogs();
        }
    }

    private class ChoiceDismissListener implements DialogInterface.OnDismissListener
    {
        @Override
        public void onDismiss(DialogInterface dialogInterface)
        {
            // Restarts the carousel timer once the choice dialog is gone.
            scheduleSlide();
        }
    }

    private class CampaignScrollListener implements AbsListView.OnScrollListener
    {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState)
        {
        }

        /**
         * The top bar shadow appears once the first visible row is past the header. It is hidden
         * again at the top unless it is set to always show.
         */
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
        {
            try
            {
                if (shadowEnabled && !shadowAlways && shadowView != null)
                {
                    // Checked on every scroll callback.
                    shadowView.setVisibility(firstVisibleItem > 0 ? View.VISIBLE : View.INVISIBLE);
                }
                // Records the on-screen slide's key on every scroll callback.
                markSlideViewed();
                // The last row in sight asks for the next page, one request at a time.
                if (!refreshing && requestType > 1 && requestType <= maxRequestType && totalItemCount > 0
                        && firstVisibleItem + visibleItemCount >= totalItemCount)
                {
                    // Set before sending, so later scroll callbacks wait.
                    refreshing = true;
                    // The loading row shows while the page loads.
                    setLoadingHidden(false);
                    // Example with maxRequestType 3 after page 1 is applied, so requestType is 2:
                    // reaching the end sends page 2, then page 3, then no more.
                    apiRequester.requestCampaignList(requestType, ApOfferWallLayout.this);
                }
            }
            catch (Exception e)
            {
            }
        }
    }

    // Applies a campaign list response on the main thread
    private class CampaignListLoader implements Runnable
    {
        private final NetResponse response;

        CampaignListLoader(NetResponse response)
        {
            this.response = response;
        }

        /**
         * The loading indicator is always hidden afterwards, even when the response is empty or
         * parsing fails.
         */
        @Override
        public void run()
        {
            try
            {
                // A null, failed or empty answer skips parsing and counts as a failure.
                CampaignPageState page = response == null || response.hasError() || response.getResponse() == null || response.getResponse().length() == 0
                        ? null : CampaignParser.parseResponse(context, response.getResponse());
                if (page == null || !page.isSuccess())
                {
                    dismissProgressDialog();
                    // The message sits over whatever list is already shown.
                    setMessage(config.requestErrorMessage, true);
                    // A failed later page stops further paging until the list is loaded again.
                    if (requestType > 1) maxRequestType = requestType - 1;
                    return;
                }
                maxRequestType = page.getMaxPage();
                currencyName = page.getRewardCurrency();
                // requestType still holds this answer's page number here.
                setCampaigns(page.getCampaigns(), requestType);
                // Redraw with requestType unchanged, so page 1 attaches the adapter.
                refreshCampaigns(false);
                // The next scroll to the bottom asks for the page after this one, up to maxRequestType.
                requestType++;
                if (viewTypeListener != null)
                {
                    // Notified only after a good page.
                    viewTypeListener.OnLoadedOfferWallPage();
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            finally
            {
                // refreshing is cleared for every outcome, so paging can continue.
                refreshing = false;
                setLoadingHidden(true);
            }
        }
    }

    /**
     * Called after each campaign list response that was applied without error.
     */
    public interface IViewTypeEventListener
    {
        /**
         * Called on the main thread by CampaignListLoader.
         */
        void OnLoadedOfferWallPage();
    }
}
