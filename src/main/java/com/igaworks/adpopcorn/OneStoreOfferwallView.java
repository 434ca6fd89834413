/*
 * Builds and runs a full-screen offerwall inside a FrameLayout: a top bar, a reward summary, two
 * mirrored tab rows, an optional rotating banner, and a one-column list or two-column grid of
 * campaign cards, plus a bottom bar. Call loadOfferwall first to create dependencies, server URLs
 * and views, then refreshOffers to request the campaign list. The list arrives through
 * onNetResponseListener as request code 6, is posted to the main thread, stored by setCampaignList
 * and shown by updateOfferList. A campaign click starts a chain of check, completion, join and
 * reward requests whose callbacks share selectedOffer, auth, campaignKey, participateType and
 * status. destroy releases dialogs, the banner timer, image caches and the tracker listener.
 */
package com.igaworks.adpopcorn;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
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

public class OneStoreOfferwallView extends FrameLayout implements ApNetworkController.NetResponseListener, OfferwallView {
    private final String logTag = "ApOneStoreOfferWallLayout";
    /**
     * Display width in pixels, read in initDependencies and rebuildLayout. For type 1,
     * rebuildLayout subtracts 9 dp, and the result is passed to the banner view.
     */
    private int screenWidth;
    Context context;
    Context appContext;
    AppConfig strings;
    RequestParams userSession;
    FrameLayout rootLayout;
    private LinearLayout listContainer;
    private TextView testModeLabel;
    private TextView noticeView;
    private CampaignCardListAdapter offerAdapter;
    private OfferListView singleColumnList;
    private OfferListView gridList;
    /**
     * Full campaign list from the server. setCampaignList replaces it for page 1 and appends to it
     * for later pages, and filterCampaigns derives offerList, bannerOffers, engagementOffers and
     * sideOffers from it on each refresh.
     */
    List campaignList;
    /**
     * Items the adapter shows. The adapter is built with this same list, so filterCampaigns clears
     * and refills it in place; giving it a new object after buildLayout would disconnect it from
     * the adapter.
     */
    private ArrayList offerList;
    /**
     * Items that feed the banner flipper, one image per item, in insertion order. filterCampaigns
     * rebuilds it on every pass.
     */
    ArrayList bannerOffers;
    /**
     * Items on the current tab whose point code is 43 or 48. updateOfferList only checks whether
     * it is empty, to decide if the first tab should hand over to tab 1.
     */
    private ArrayList engagementOffers;
    /**
     * Banner item currently shown. filterCampaigns sets it to null and then to the first banner
     * candidate. showNextBanner moves it through bannerOffers, and a banner click on tag 0 selects
     * it.
     */
    private OfferwallItem featuredOffer;
    /**
     * Landscape only: up to two items moved from the front of offerList into the slots beside the
     * banner. A banner click with tag n (n ≥ 1) selects sideOffers[n - 1].
     */
    private ArrayList sideOffers;
    /**
     * Index in bannerOffers of the image the flipper shows. It resets to 0 on each filter pass and
     * wraps to 0 after the last banner.
     */
    private int flipperIndex;
    private AdpopcornManager analyticsTracker;
    /**
     * Endpoints for check, join, install and execute completion, video detail and CPM join.
     * selectServerUrls sets them from the staging flag.
     */
    private String checkCampaignUrl;
    private String joinCampaignUrl;
    private String completeInstallUrl;
    private String rewardVideoDetailUrl;
    private String completeExecuteUrl;
    private String joinCpmUrl;
    private Handler handler;
    /**
     * Posted every 5 seconds by scheduleFlip to rotate the banner. ensureHandler creates it once.
     */
    private Runnable flipRunnable;
    /**
     * Status from the last successful check response. onCheckCampaignResult and onCompleteResult
     * compare it with STATUS_NONE, STATUS_HALF and STATUS_FULL to choose the next step.
     */
    private int status;
    /**
     * Copy of the selected item's point code. It picks the branch in the check, completion, join
     * and reward callbacks, and it is passed to the video activity.
     */
    private int participateType;
    /**
     * Set when a completion check returns STATUS_FULL for types 7 or 23. The next successful join
     * then sends the install completion instead of the normal post-join handling, and clears the
     * flag.
     */
    private boolean pendingInstallReward;
    private final int STATUS_NONE = 0;
    private final int STATUS_HALF = 50;
    private final int STATUS_FULL = 125;
    /**
     * Selected item's description, used as its campaign key for analytics actions, participate
     * flags and signatures.
     */
    private String campaignKey;
    /**
     * Selected item's name, sent as "auth" in the first check request.
     */
    private String joinAuthKey;
    /**
     * Token from the last successful check response. A successful join replaces it, and later
     * join, completion and video requests send it.
     */
    private String auth;
    /**
     * Redirect target from the last join response, or "" when the response has none. For type 10
     * it is used as a package name to launch.
     */
    private String redirectUrl;
    private String participatedTid;
    private boolean hideBrowser;
    /**
     * Item the current participation flow acts on. It starts as an empty item, so listeners that
     * read it before the first click get defaults rather than null.
     */
    private OfferwallItem selectedOffer;
    private Dialog offerDialog;
    private Dialog settingsDialog;
    /**
     * Used as a set during one filterCampaigns pass: each campaign key maps to itself. Clearing it
     * at the start of the pass lets isCampaignEligible drop only duplicates within that pass.
     */
    private HashMap seenCampaigns;
    ApNetworkController apiClient;
    boolean splashPending;
    boolean requestInFlight;
    boolean initialized;
    /**
     * Page number passed to requestCampaignList. Page 1 is the only one that attaches the adapter,
     * shows the total reward and clears completion flags on load.
     */
    int loadState;
    /**
     * Upper bound for loadState in loadAndShowSplash; with 1 here, only the first page passes that
     * check.
     */
    int maxLoadState;
    private LinearLayout loadingContainer;
    private OneStoreCampaignListView bannerView;
    private LinearLayout bannerContainer;
    private ViewFlipper bannerFlipper;
    boolean landscape;
    /**
     * Copied from the selected item on each check result. When set, the engagement button first
     * shows a confirmation dialog, and the dialog sends the join itself.
     */
    private boolean needsPopupJoin;
    private Dialog alertDialog;
    private DialogUtils.LoadingDialog progressDialog;
    private int themeId;
    /**
     * When true, finishIfAllowed only notifies the tracker and leaves the host activity open.
     * closeOfferwall ignores this flag.
     */
    private boolean keepActivityOpen;
    private boolean hideCloseButton;
    private Activity hostActivity;
    /**
     * When set, the display scale is not reset before it is recomputed, and the centered notice
     * text is used to show empty-list messages.
     */
    boolean customViewMode;
    /**
     * Keys whose banner impression has been recorded, so recordBannerImpression adds each key at
     * most once.
     */
    private ArrayList shownBannerCampaigns;
    /**
     * Keys whose banner click has been reported, so each key's click action is sent once per view
     * lifetime.
     */
    private ArrayList clickedCampaigns;
    /**
     * Sent as channel_code with join requests. List clicks set it to 1 and banner clicks to 3;
     * rebuildLayout and initDependencies reset it to 1.
     */
    private int channelCode;
    private LinearLayout totalRewardBar;
    private LinearLayout footerContainer;
    LinearLayout tabBar;
    private TextView rewardPreTextView;
    private TextView rewardAmountView;
    /**
     * Parallel lists built by createTabBar. Entry i of each list belongs to tab i, and selectTab
     * restyles both rows together. The first row floats in rootLayout and the second row is a list
     * header.
     */
    private List secondRowTabLabels;
    private List firstRowTabLabels;
    private List secondRowTabIndicators;
    private List firstRowTabIndicators;
    /**
     * Layout and filtering mode. Values 0 to 3 are tested throughout: for example, type 2 hides
     * the banner and requires thumbnails, and type 3 blocks landscape outside multi-window.
     */
    private int offerwallType;
    /**
     * List type passed to the adapter. Values 2 and 3 turn off special offers in filterCampaigns
     * and switch showOfferDialog to the feed detail dialog.
     */
    private int tabSubType;
    private boolean inMultiWindow;
    /**
     * Set when the splash was already shown on the current day of year. loadAndShowSplash then
     * skips the splash and shows progress instead.
     */
    private boolean splashSkipToday;
    String rewardCurrency;
    /**
     * Sum of getExpireTime() over the items filterCampaigns counts. showTotalReward displays it
     * and stores it as the next splash amount.
     */
    private long totalReward;
    private APOfferwallTabInfo tabInfo;
    /**
     * Type of the selected tab, from tabInfo. It drives filtering (type 8 is a catch-all) and the
     * redirect in updateOfferList (type 10).
     */
    private int currentTabType;
    private int currentTabIndex;
    /**
     * Campaign keys to leave out of the list, set by setFilterCampaignKeyList and checked in
     * isCampaignEligible.
     */
    private List filterCampaignKeys;
    private GradientDrawable rewardBarBackground;
    private GradientDrawable selectedTabIndicator;
    private String termsUrl;
    private String faqUrl;
    private String mainUrl;
    private String appKey;
    private String hashKey;
    private boolean useDefaultTheme;
    /**
     * Bar heights in dp from StyleConfig, set in initDependencies. In landscape, buildLayout
     * overrides top and bottom with 48 and 36.
     */
    int topBarHeight;
    private int rewardBarHeight;
    int tabBarHeight;
    private int bottomBarHeight;
    /**
     * Web view dialog for type 51 after a successful join. Its completion event reports the
     * conversion and marks the campaign complete.
     */
    private ApWebViewDialog rewardConfirmDialog;
    View.OnClickListener engagementClickListener;
    AdapterView.OnItemClickListener offerItemClickListener;
    AbsListView.OnScrollListener scrollListener;

    /**
     * Read by buildLayout and by shouldUseLandscape when it does not check the configuration, so
     * it must be set before loadOfferwall to affect the layout.
     */
    public void setApOfferWallOrientation(boolean isLandscape) {
        landscape = isLandscape;
    }

    public void setCustomViewMode(boolean enabled) {
        customViewMode = enabled;
    }

    /**
     * Types 0 and 2 fix tabSubType at 0 and 2; other types keep the current value. The current tab
     * type resets to the first tab's only if tabInfo is already set, so call setTabOfferwallInfo
     * first.
     */
    public void setOfferwallType(int type) {
        offerwallType = type;
        if (type == 0) {
            tabSubType = 0;
        } else if (type == 2) {
            tabSubType = 2;
        }
        if (tabInfo != null) {
            currentTabType = tabInfo.getTabType(0);
        }
    }

    public int getOfferwallType() {
        return offerwallType;
    }

    public void setAppCredentials(String key, String hash) {
        appKey = key;
        hashKey = hash;
    }

    /**
     * The order matters: initDependencies creates the strings, lists and bar heights that
     * buildLayout reads, and selectServerUrls fills the endpoints. Any exception is only printed,
     * which can leave the view partly built.
     */
    public void loadOfferwall(boolean keepOpen, boolean hideClose) {
        keepActivityOpen = keepOpen;
        hideCloseButton = hideClose;
        try {
            initDependencies();
            selectServerUrls();
            buildLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean shouldUseLandscape(Context context, boolean checkConfiguration) {
        Activity activity;
        // In multi-window mode the landscape layout is not used. With checkConfiguration set, the
        // live configuration decides; otherwise the flag from
        // setApOfferWallOrientation decides.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && (activity = this.hostActivity) != null && activity.isInMultiWindowMode()) {
            return false;
        }
        if (checkConfiguration) {
            // The cast needs an Activity context; any other context throws here, and the callers'
            // catch blocks absorb the exception.
            Configuration configuration = ((Activity) context).getResources().getConfiguration();
            if (configuration != null && configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                return true;
            }
            return false;
        }
        return landscape;
    }

    public void setOfferwallActivity(Activity activity) {
        hostActivity = activity;
    }

    /**
     * createTabBar reads the tab count from this object, so it must be set before loadOfferwall.
     * Without it, createTabBar throws inside its try block and adds an empty tab bar.
     */
    public void setTabOfferwallInfo(APOfferwallTabInfo aPOfferwallTabInfo) {
        tabInfo = aPOfferwallTabInfo;
    }

    public void setFilterCampaignKeyList(List<String> list) {
        filterCampaignKeys = list;
    }

    public void exitOfferwall() {
        closeOfferwall();
    }

    /**
     * Notifies the tracker, then finishes the host activity with no transition animation. Without
     * a host activity, it rebuilds the view in place; rebuildLayout does not read its
     * Configuration argument.
     */
    public void closeOfferwall() {
        try {
            AdpopcornManager adpopcornSdk = analyticsTracker;
            if (adpopcornSdk != null) {
                adpopcornSdk.notifyOfferWallClosed(appKey);
            }
            Activity activity = hostActivity;
            if (activity != null) {
                activity.finish();
                hostActivity.overridePendingTransition(0, 0);
            } else {
                rebuildLayout(new Configuration());
            }
        } catch (Exception unused) {
        }
    }

    /**
     * Rebuilds the whole view for a new size or orientation: it rescales, resets paging and
     * channel state, dismisses open dialogs, stops the banner timer, removes all children, builds
     * fresh views and reloads from page 1.
     */
    public void rebuildLayout(Configuration configuration) {
        try {
            if (!customViewMode) {
                DimenUtil.resetScale();
            }
            DimenUtil.initScale((Activity) context);
            // Width of the default display in pixels; the type 1 branch below subtracts 9 dp from
            // it.
            screenWidth = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
            if (offerwallType == 1) {
                setPadding(DimenUtil.dpToPx(context, 9), DimenUtil.dpToPx(context, 15), DimenUtil.dpToPx(context, 9), DimenUtil.dpToPx(context, 15));
                screenWidth -= DimenUtil.dpToPx(context, 9);
            }
            // Sets the first-page state again so the reload that follows attaches the new adapter.
            loadState = 1;
            requestInFlight = false;
            channelCode = 1;
            selectServerUrls();
            Dialog dialog = offerDialog;
            if (dialog != null && dialog.isShowing()) {
                offerDialog.dismiss();
                offerDialog = null;
            }
            Dialog dialog2 = settingsDialog;
            if (dialog2 != null && dialog2.isShowing()) {
                settingsDialog.dismiss();
                settingsDialog = null;
            }
            // Stops the pending flip before the views are removed, so the timer does not advance a
            // flipper that is no longer attached.
            cancelFlip();
            removeAllViewsInLayout();
            removeAllViews();
            invalidate();
            buildLayout();
            refreshOffers(null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Non-empty keys replace the stored ones and are pushed to the tracker only when the tracker
     * exists. The method then checks window limits, resumes pending rewards and starts the splash
     * or list load.
     */
    public void refreshOffers(String newAppKey, String newHashKey) {
        try {
            if (analyticsTracker != null) {
                if (ViewHelper.isMeaningfulString(newAppKey)) {
                    appKey = newAppKey;
                    analyticsTracker.updateSdkKey("adpopcorn_app_key", newAppKey);
                }
                if (ViewHelper.isMeaningfulString(newHashKey)) {
                    hashKey = newHashKey;
                    analyticsTracker.updateSdkKey("adpopcorn_hash_key", newHashKey);
                }
            }
            inMultiWindow = false;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Activity activity = hostActivity;
                if (activity != null && activity.isInMultiWindowMode()) {
                    inMultiWindow = true;
                }
            }
            // Outside multi-window, type 3 refuses a landscape configuration: it shows a toast and
            // closes. In multi-window, any type closes when the window is at most 300 dp wide or
            // 260 dp tall; for example, a 280 dp wide window closes.
            if (!inMultiWindow && offerwallType == 3) {
                if (shouldUseLandscape(context, true)) {
                    Toast.makeText(context, strings.landscapeBlockedText, Toast.LENGTH_LONG).show();
                    finishIfAllowed();
                    return;
                }
            } else if (inMultiWindow && (DimenUtil.getScreenWidth() <= DimenUtil.dpToPx(context, 300) || DimenUtil.getScreenHeight() <= DimenUtil.dpToPx(context, 260))) {
                Toast.makeText(context, strings.smallWindowText, Toast.LENGTH_LONG).show();
                finishIfAllowed();
                return;
            }
            AdpopcornManager adpopcornSdk = analyticsTracker;
            if (adpopcornSdk != null) {
                adpopcornSdk.resumePendingRewards(false);
            }
            loadAndShowSplash();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Releases in order: progress dialog, banner timer and runnable, offer and settings dialogs,
     * seen-key map, adapter views, tracker listener, image caches, then child views. The whole
     * sequence sits in one try, so an exception skips the remaining steps.
     */
    public void destroy() {
        try {
            hideProgress();
            cancelFlip();
            if (flipRunnable != null) {
                flipRunnable = null;
            }
            Dialog dialog = offerDialog;
            if (dialog != null && dialog.isShowing()) {
                offerDialog.dismiss();
                offerDialog = null;
            }
            Dialog dialog2 = settingsDialog;
            if (dialog2 != null && dialog2.isShowing()) {
                settingsDialog.dismiss();
                settingsDialog = null;
            }
            HashMap hashMap = seenCampaigns;
            // Only a non-empty map is cleared and dropped; an empty map stays assigned.
            if (hashMap != null && hashMap.size() > 0) {
                seenCampaigns.clear();
                seenCampaigns = null;
            }
            CampaignCardListAdapter adapter = offerAdapter;
            if (adapter != null) {
                adapter.releaseViews();
            }
            AdpopcornManager adpopcornSdk = analyticsTracker;
            if (adpopcornSdk != null) {
                adpopcornSdk.removeOnestoreListener(appKey);
            }
            AssetImageLoader.clearCache();
            ImageLoader.release(context);
            ViewCleaner.clean(this);
        } catch (Exception unused) {
        }
    }

    /**
     * Always closes the previous progress dialog first, so only one is open. No new dialog opens
     * while the activity is finishing; the cast requires an Activity context.
     */
    public void showProgress(String message, boolean cancelable) {
        try {
            hideProgress();
            if (!((Activity) context).isFinishing()) {
                progressDialog = new DialogUtils.LoadingDialog(context, themeId);
                progressDialog.setCancelable(cancelable);
                progressDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Dispatches API responses by request code.
    @Override
    public void onNetResponseListener(int requestCode, NetResponse netResponse) {
        // Codes 0 and 2 are check results (item or banner click, and engagement); 1 is join; 3 and
        // 4 are completion checks; 5 is install reward; 6 is the campaign list; 11 is video
        // detail; 19 is execute reward; 27 is CPM join. Codes 28 and 31, which this class also
        // sends, fall to default.
        switch (requestCode) {
            case 0:
            case 2:
                onCheckCampaignResult(requestCode, netResponse);
                break;
            case 1:
                onJoinCampaignResult(netResponse);
                break;
            case 3:
            case 4:
                onCompleteResult(requestCode, netResponse);
                break;
            case 5:
                onRewardInstallResult(netResponse);
                break;
            case 6:
                postResultToMain(netResponse);
                break;
            case 11:
                onVideoDetailResult(netResponse);
                break;
            case 19:
                onRewardExecuteResult(netResponse);
                break;
            case 27:
                onJoinCpmResult(netResponse);
                break;
            default:
                break;
        }
    }

    /**
     * The context must be an Activity, because several methods cast it. Views are built by loadOfferwall,
     * not here.
     */
    public OneStoreOfferwallView(Context context) {
        super(context);
        this.flipperIndex = 0;
        this.pendingInstallReward = false;
        this.hideBrowser = false;
        // Starts as an empty item so listeners that read it before the first click do not fail on
        // null.
        this.selectedOffer = new OfferwallItem();
        this.seenCampaigns = new HashMap();
        this.loadState = 0;
        this.maxLoadState = 1;
        this.themeId = 0;
        this.keepActivityOpen = false;
        this.hideCloseButton = false;
        this.customViewMode = false;
        this.channelCode = 1;
        this.offerwallType = 0;
        this.tabSubType = 0;
        this.inMultiWindow = false;
        this.rewardCurrency = "";
        this.totalReward = 0L;
        this.currentTabType = 0;
        this.currentTabIndex = 0;
        // Fixed pages for terms, FAQ and main; the feed detail dialog, the empty-list dialog and
        // other paths open them with openUrl.
        this.termsUrl = "https://m.appmarket.example/mobilepoc/web/clause/page.omp?termsCode=US010605";
        this.faqUrl = "https://m.appmarket.example/mobilepoc/web/customer/faqList.omp?category=MW000406";
        this.mainUrl = "https://m.appmarket.example/mobilepoc/main/main.omp";
        // Handles the participate button in the offer dialogs. There are four paths: a
        // confirmation dialog first, a CPM join for point 43, an engagement check for point 48, or
        // a direct join for other items.
        this.engagementClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The confirmation dialog sends the same join request itself when its
                    // participate button is pressed.
                    if (needsPopupJoin) {
                        showRewardDialog();
                    } else if (selectedOffer.getPoint() == 43) {
                        JSONObject jSONObject = new JSONObject();
                        jSONObject.put("app_key", analyticsTracker.getConfig().getAppKey());
                        jSONObject.put("adid", analyticsTracker.getConfig().getAdId());
                        jSONObject.put("usn", analyticsTracker.getConfig().getUserId());
                        jSONObject.put("integration_type_no", selectedOffer.getOffset());
                        jSONObject.put("point", selectedOffer.getCount());
                        apiClient.requestJson(27, joinCpmUrl, jSONObject, OneStoreOfferwallView.this);
                        if (offerDialog != null) {
                            offerDialog.dismiss();
                        }
                    } else if (selectedOffer.getPoint() == 48) {
                        analyticsTracker.collectAction("media_offerwall_tab_content_engagement", selectedOffer.getQuery());
                        try {
                            JSONObject checkParams = new JSONObject();
                            checkParams.put("auth", selectedOffer.getName());
                            checkParams.put("network", DeviceUtils.getNetworkType(context));
                            checkParams.put("channel_code", channelCode);
                            apiClient.requestJson(2, checkCampaignUrl, checkParams, OneStoreOfferwallView.this);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // For types 7 and 23, stores a participateFlag preference under the
                        // campaign key before joining, and redraws the list.
                        if (participateType == 7 || participateType == 23) {
                            PreferenceHelper.getInstance().putBoolean(appContext, "participateFlag", campaignKey, true);
                            if (offerAdapter != null) {
                                offerAdapter.notifyDataSetChanged();
                            }
                        }
                        analyticsTracker.collectAction("media_offerwall_tab_content_engagement", campaignKey);
                        try {
                            JSONObject joinParams = new JSONObject();
                            joinParams.put("auth", auth);
                            joinParams.put("network", DeviceUtils.getNetworkType(context));
                            joinParams.put("channel_code", channelCode);
                            // Code 1 routes the reply to onJoinCampaignResult; it uses the auth
                            // from the preceding check response.
                            apiClient.requestJson(1, joinCampaignUrl, joinParams, OneStoreOfferwallView.this);
                        } catch (JSONException e2) {
                            e2.printStackTrace();
                        }
                        if (offerDialog != null) {
                            offerDialog.dismiss();
                            offerDialog = null;
                        }
                    }
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
            }
        };
        // Handles taps on list or grid items. Taps are ignored while an offer dialog is showing
        // and for hidden items. Points 43 and 48 open the dialog directly; every other item first
        // goes through a check request.
        this.offerItemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long j) {
                try {
                    if (offerDialog != null && offerDialog.isShowing()) {
                        return;
                    }
                    selectedOffer = (OfferwallItem) offerList.get(position);
                    if (selectedOffer.isHidden()) {
                        return;
                    }
                    if (selectedOffer.getPoint() != 43 && selectedOffer.getPoint() != 48) {
                        // Copies the item's identity into the shared fields that the check, join
                        // and completion callbacks read later.
                        participateType = selectedOffer.getPoint();
                        joinAuthKey = selectedOffer.getName();
                        campaignKey = selectedOffer.getDescription();
                        showProgress(strings.joinProgressMessage, false);
                        analyticsTracker.collectAction("media_offerwall_tab_content_click", campaignKey);
                        // List taps use channel 1; banner taps set 3.
                        channelCode = 1;
                        JSONObject jSONObject = new JSONObject();
                        jSONObject.put("auth", joinAuthKey);
                        jSONObject.put("network", DeviceUtils.getNetworkType(context));
                        // Code 0 routes the reply to onCheckCampaignResult's click branch. The
                        // progress dialog stays open until that callback closes it.
                        apiClient.requestJson(0, checkCampaignUrl, jSONObject, OneStoreOfferwallView.this);
                        return;
                    }
                    showOfferDialog();
                    analyticsTracker.collectAction("media_offerwall_tab_content_click", selectedOffer.getQuery());
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        };
        this.scrollListener = new ScrollListener(this);
        this.context = context;
        this.appContext = context.getApplicationContext();
        this.splashSkipToday = false;
        // Fills the parent in both directions.
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * Notifies the tracker that the offerwall closed. The host activity is finished without
     * animation only when keepActivityOpen is false and an activity is set.
     */
    private void finishIfAllowed() {
        try {
            AdpopcornManager adpopcornSdk = analyticsTracker;
            if (adpopcornSdk != null) {
                adpopcornSdk.notifyOfferWallClosed(appKey);
            }
            if (!keepActivityOpen) {
                Activity activity = hostActivity;
                if (activity != null) {
                    activity.finish();
                    hostActivity.overridePendingTransition(0, 0);
                }
            }
        } catch (Exception unused) {
        }
    }

    /**
     * Starts a load. It resets the request state, decides whether today's splash was already
     * shown, requests page 1 when the session is not initialized, and shows the splash with the
     * stored reward amount when one exists.
     */
    private void loadAndShowSplash() {
        splashPending = false;
        requestInFlight = false;
        loadState = 1;
        // Total reward that showTotalReward stored on an earlier load; 0 means none stored, so no
        // splash.
        long splashReward = PreferenceHelper.getInstance().getLong2(context, "adpopcorn_splash_reward_sp", "adpopcorn_splash_reward_quantity", 0L);
        boolean alwaysShowSplash = StyleConfig.getInstance().getBoolean("ALWAYS_SHOW_SPLASH_DIALOG");
        // The splash is limited to once per day by comparing the day of year
        // with the stored impression day, unless ALWAYS_SHOW_SPLASH_DIALOG is set.
        int dayOfYear = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        if (!alwaysShowSplash) {
            // Example: a stored impression day of 45 on day 45 sets the skip flag; on day 46 the
            // splash shows and 46 is stored. The comparison uses only the day of year, so the same
            // day number a year later also counts as shown.
            if (dayOfYear == PreferenceHelper.getInstance().getInt2(context, "adpopcorn_splash_reward_sp", "adpopcorn_splash_reward_imp_day", 0)) {
                splashSkipToday = true;
            }
        } else {
            splashSkipToday = false;
        }
        // requestInFlight was just set to false and loadState to 1, and with maxLoadState 1 this
        // leads to the request path.
        if (requestInFlight || loadState > maxLoadState) {
            setLoadingHidden(true);
        } else {
            ApLogger.log(context, logTag, "initCampaignLoading", 3);
            if (DeviceUtils.isNetworkConnected(context)) {
                // Progress appears now only when no splash will show. Otherwise the splash's
                // dismiss listener opens the progress dialog afterward.
                if (offerwallType == 3 || splashReward == 0L || splashSkipToday) {
                    showProgress(strings.progressMessage, false);
                }
                // The list reply comes back as request code 6 and goes through postResultToMain.
                if (!userSession.isInitialized()) {
                    apiClient.requestCampaignList(loadState, this);
                }
            } else {
                showAlert(strings.networkErrorText, strings.confirmButtonText, true);
            }
        }
        try {
            // Type 3 never shows the splash. The impression day is stored only after the splash is
            // shown, so a failure before show() leaves the day unchanged.
            if (offerwallType != 3 && !splashSkipToday && splashReward > 0L) {
                String currency = PreferenceHelper.getInstance().getString2(context, "adpopcorn_splash_reward_sp", "adpopcorn_splash_reward_currency", "");
                Dialog dialog = new SplashDialog(context, splashReward, currency, themeId);
                dialog.show();
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        // After the splash closes, a cancelable progress dialog opens only if the
                        // session is initialized.
                        if (userSession.isInitialized()) {
                            showProgress(strings.progressMessage, true);
                        }
                    }
                });
                PreferenceHelper.getInstance().putInt(context, "adpopcorn_splash_reward_sp", "adpopcorn_splash_reward_imp_day", dayOfYear);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Prepares everything buildLayout and the callbacks need: tracker and session config, image
     * loader, display scale, strings, empty item lists, tab and reward drawables, network client,
     * theme, banner handler, a daily preference reset and bar heights.
     */
    private void initDependencies() {
        analyticsTracker = AdpopcornManager.getInstance(context);
        userSession = analyticsTracker.getConfig();
        ImageLoader.init(context);
        if (!customViewMode) {
            DimenUtil.resetScale();
        }
        // Recomputes the scale used by every dpToPx call below; the cast requires an Activity
        // context.
        DimenUtil.initScale((Activity) context);
        strings = AppConfig.getInstance();
        strings.load();
        loadState = 1;
        requestInFlight = false;
        needsPopupJoin = false;
        initialized = false;
        channelCode = 1;
        offerList = new ArrayList();
        bannerOffers = new ArrayList();
        featuredOffer = new OfferwallItem();
        sideOffers = new ArrayList();
        engagementOffers = new ArrayList();
        shownBannerCampaigns = new ArrayList();
        clickedCampaigns = new ArrayList();
        GradientDrawable.Orientation orientation = GradientDrawable.Orientation.TOP_BOTTOM;
        // Both gradient stops are the same color, so this is a flat rounded rectangle with 15 dp
        // corners.
        rewardBarBackground = new GradientDrawable(orientation, new int[]{-15199176, -15199176});
        rewardBarBackground.setShape(GradientDrawable.RECTANGLE);
        rewardBarBackground.setCornerRadius(DimenUtil.dpToPx(context, 15));
        rewardBarBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        // Pill shape drawn under the selected tab, with 17.5 dp corners.
        selectedTabIndicator = new GradientDrawable(orientation, new int[]{-14211752, -14211752});
        selectedTabIndicator.setShape(GradientDrawable.RECTANGLE);
        selectedTabIndicator.setCornerRadius(DimenUtil.dpToPx(context, 17.5f));
        selectedTabIndicator.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        screenWidth = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        // The network client is kept across reloads and created only once.
        if (apiClient == null) {
            apiClient = new ApNetworkController(context);
        }
        themeId = DialogUtils.getThemeId(context);
        PreferenceHelper.getInstance().putBoolean(context, "adpopcorn_sdk_flag", "isAdPopcornUser", true);
        ensureHandler();
        try {
            // Clears the choice-impression preferences once per new day. The last-visit default of
            // -1 means the first run always clears. Example: stored day 120 and today 121 clears
            // the preferences and stores 121.
            int dayOfYear = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
            if (dayOfYear != PreferenceHelper.getInstance().getInt2(context, "adpopcorn_sdk_flag", "adpopcorn_last_visit_day", -1)) {
                PreferenceHelper.getInstance().clearPrefs(context, "adpopcorn_choice_impression_sp");
                PreferenceHelper.getInstance().putInt(context, "adpopcorn_sdk_flag", "adpopcorn_last_visit_day", dayOfYear);
            }
        } catch (Exception unused) {
        }
        useDefaultTheme = false;
        // When the theme id matches this fixed value, useDefaultTheme is set and passed to the
        // info and history dialogs.
        if (themeId == 16973841) {
            useDefaultTheme = true;
        }
        // Heights are read as integer dp values through StyleConfig.getColor.
        topBarHeight = StyleConfig.getInstance().getColor("TOP_BAR_HEIGHT");
        bottomBarHeight = StyleConfig.getInstance().getColor("BOTTOM_BAR_HEIGHT");
        tabBarHeight = StyleConfig.getInstance().getColor("OFFERWALL_TAB_BAR_HEIGHT");
        rewardBarHeight = StyleConfig.getInstance().getColor("OFFERWALL_REWARD_SUMMARY_BAR_HEIGHT");
    }

    /**
     * Chooses staging or production endpoints from the static flag. rebuildLayout calls it again,
     * so a flag change takes effect on the next rebuild.
     */
    final void selectServerUrls() {
        if (AdpopcornManager.useStaging) {
            checkCampaignUrl = "https://api-staging.offerwall.example/ap/v1/sdk/media/checkcampaign";
            joinCampaignUrl = "https://api-staging.offerwall.example/ap/v1/sdk/media/joincampaign";
            completeInstallUrl = "https://api-staging.offerwall.example/ap/v1/common/conversion/completeinstallcampaign";
            rewardVideoDetailUrl = "https://api-staging.offerwall.example/ap/v1/sdk/video/getrewardvideodetail";
            completeExecuteUrl = "https://api-staging.offerwall.example/ap/v1/common/conversion/completeexecutecampaign";
            joinCpmUrl = "https://api-staging.offerwall.example/ap/v1/sdk/media/joincpmcampaign";
            return;
        }
        checkCampaignUrl = "https://api.offerwall.example/ap/v1/sdk/media/checkcampaign";
        joinCampaignUrl = "https://api.offerwall.example/ap/v1/sdk/media/joincampaign";
        completeInstallUrl = "https://api.offerwall.example/ap/v1/common/conversion/completeinstallcampaign";
        rewardVideoDetailUrl = "https://api.offerwall.example/ap/v1/sdk/video/getrewardvideodetail";
        completeExecuteUrl = "https://api.offerwall.example/ap/v1/common/conversion/completeexecutecampaign";
        joinCpmUrl = "https://api.offerwall.example/ap/v1/sdk/media/joincpmcampaign";
    }

    /**
     * rootLayout stacks the list container, the loading footer, the floating first tab row added
     * by createTabBar, and the bottom bar. The adapter is created here but attached to the list
     * only when updateOfferList runs for page 1.
     */
    private void buildLayout() {
        rootLayout = new FrameLayout(appContext);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        rootLayout.setLayoutParams(layoutParams);
        if (landscape) {
            rootLayout.setBackgroundColor(Color.parseColor(StyleConfig.getInstance().getText("OFFERWALL_BG_COLOR")));
        } else {
            rootLayout.setBackgroundColor(Color.parseColor("#f7f7f8"));
        }
        listContainer = new LinearLayout(appContext);
        FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        listContainer.setOrientation(LinearLayout.VERTICAL);
        listContainer.setLayoutParams(layoutParams2);
        if (landscape) {
            // Landscape ignores the styled top and bottom heights and uses 48 and 36 dp.
            topBarHeight = 48;
            bottomBarHeight = 36;
            listContainer.setBackgroundColor(StyleConfig.getInstance().getColor("OFFERWALL_BG_COLOR"));
        } else {
            listContainer.setBackgroundColor(Color.parseColor("#f7f7f8"));
        }
        rootLayout.addView(listContainer);
        rootLayout.addView(createLoadingView(bottomBarHeight));
        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        if (landscape) {
            // Landscape uses a two-column grid. Its header stacks the top bar, the tab row and the
            // banner, so all three scroll with the items.
            gridList = new OfferListView(appContext);
            gridList.setLayoutParams(layoutParams3);
            gridList.setSelector(new StateListDrawable());
            gridList.setNumColumns(2);
            gridList.setHorizontalSpacing(DimenUtil.dpToPx(context, 20));
            gridList.setVerticalSpacing(0);
            gridList.addHeaderView(createSingleColumnLayout());
            listContainer.addView(gridList);
            offerAdapter = new CampaignCardListAdapter(appContext, offerList, strings, true, offerwallType, tabSubType, customViewMode);
            gridList.setOnItemClickListener(offerItemClickListener);
            gridList.setOnScrollListener(scrollListener);
            int footerMarginDp = StyleConfig.getInstance().getColor("CAMPAIGN_LIST_FOOTER_MARGIN_DP");
            LinearLayout footerSpacer = new LinearLayout(appContext);
            // The footer spacer height is the footer margin plus the bottom bar height, so the
            // last cards can scroll above the bottom bar that overlays the list. For example, a 10
            // dp margin and a 36 dp bar give 46 dp.
            footerSpacer.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(context, footerMarginDp + bottomBarHeight)));
            footerSpacer.setOrientation(LinearLayout.VERTICAL);
            footerSpacer.setGravity(Gravity.BOTTOM);
            gridList.addFooterView(footerSpacer);
            rootLayout.addView(createBottomBar());
        } else {
            // Portrait keeps the top bar fixed above a one-column list whose header holds the
            // reward bar and the second tab row. No banner view is created here, so bannerView,
            // bannerContainer and bannerFlipper stay null.
            listContainer.addView(createTopBar());
            singleColumnList = new OfferListView(appContext);
            singleColumnList.setVerticalScrollBarEnabled(false);
            singleColumnList.setLayoutParams(layoutParams3);
            singleColumnList.setSelector(new StateListDrawable());
            singleColumnList.setNumColumns(1);
            singleColumnList.setHorizontalSpacing(0);
            singleColumnList.setVerticalSpacing(0);
            singleColumnList.addHeaderView(createFooter());
            listContainer.addView(singleColumnList);
            rootLayout.addView(createBottomBar());
            offerAdapter = new CampaignCardListAdapter(appContext, offerList, strings, false, offerwallType, tabSubType, customViewMode);
            singleColumnList.setSelector(new StateListDrawable());
            singleColumnList.setOnItemClickListener(offerItemClickListener);
            singleColumnList.setOnScrollListener(scrollListener);
        }
        addView(rootLayout);
    }

    /**
     * Builds the bar pinned to the bottom of rootLayout: FAQ icon and label, a divider, history
     * icon and label, then the logo. The history label has weight 1, so it takes the spare width
     * and pushes the logo to the right edge.
     */
    private LinearLayout createBottomBar() {
        String language = Locale.getDefault().getLanguage();
        int textColor = StyleConfig.getInstance().getColor("BOTTOM_BAR_TEXT_COLOR");
        int iconColor = StyleConfig.getInstance().getColor("BOTTOM_BAR_ICON_COLOR");
        int textSizeDp = StyleConfig.getInstance().getColor("BOTTOM_BAR_TEXT_SIZE_DP");
        int dividerColor = StyleConfig.getInstance().getColor("BOTTOM_BAR_TEXT_DIVIDER_COLOR");
        // With icons disabled, the two icons are left out and the history label gets a 12 dp left
        // margin to replace the spacing they gave.
        boolean iconsDisabled = StyleConfig.getInstance().getBoolean("DISABLE_BOTTOM_BAR_ICON");
        boolean textBold = StyleConfig.getInstance().getBoolean("BOTTOM_BAR_TEXT_BOLD");
        LinearLayout bottomBar = new LinearLayout(appContext);
        FrameLayout.LayoutParams barParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(appContext, bottomBarHeight));
        barParams.gravity = Gravity.BOTTOM;
        bottomBar.setLayoutParams(barParams);
        bottomBar.setBackgroundColor(StyleConfig.getInstance().getColor("BOTTOM_BAR_BG_COLOR"));
        if (landscape) {
            bottomBar.setPadding(DimenUtil.dpToPx(context, 36), 0, DimenUtil.dpToPx(context, 36), 0);
        } else {
            bottomBar.setPadding(DimenUtil.dpToPx(context, 20), 0, DimenUtil.dpToPx(context, 20), 0);
        }
        bottomBar.setOrientation(LinearLayout.HORIZONTAL);
        bottomBar.setGravity(Gravity.CENTER_VERTICAL);
        ImageView faqIcon = new ImageView(context);
        LinearLayout.LayoutParams faqIconParams = new LinearLayout.LayoutParams(DimenUtil.dpToPx(context, 11), DimenUtil.dpToPx(context, 11));
        faqIconParams.rightMargin = DimenUtil.dpToPx(context, 4);
        faqIcon.setLayoutParams(faqIconParams);
        faqIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showInfoDialog();
            }
        });
        AssetImageLoader.loadAsset(context, "igaw_ap_ic_ques.png", faqIcon, false);
        faqIcon.setColorFilter(iconColor, PorterDuff.Mode.MULTIPLY);
        TextView faqLabel = new TextView(appContext);
        LinearLayout.LayoutParams faqLabelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        faqLabelParams.rightMargin = DimenUtil.dpToPx(context, 12);
        faqLabel.setLayoutParams(faqLabelParams);
        faqLabel.setGravity(Gravity.CENTER);
        ViewHelper.applyStyledText(faqLabel, strings.faqLabel, textSizeDp, textColor, null, 0, 1, TextUtils.TruncateAt.END, textBold);
        faqLabel.setIncludeFontPadding(false);
        // For a language code containing "ja" or "en", the label drops to 8 dp, overriding the
        // styled size.
        if (language.contains("ja") || language.contains("en")) {
            faqLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8.0f);
        }
        faqLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showInfoDialog();
            }
        });
        TextView divider = new TextView(appContext);
        divider.setLayoutParams(new LinearLayout.LayoutParams(DimenUtil.dpToPx(context, 1), DimenUtil.dpToPx(context, 10)));
        divider.setBackgroundColor(dividerColor);
        ImageView lockIcon = new ImageView(appContext);
        LinearLayout.LayoutParams lockIconParams = new LinearLayout.LayoutParams(DimenUtil.dpToPx(context, 11), DimenUtil.dpToPx(context, 11));
        lockIconParams.leftMargin = DimenUtil.dpToPx(context, 7);
        lockIconParams.rightMargin = DimenUtil.dpToPx(context, 5);
        lockIcon.setLayoutParams(lockIconParams);
        lockIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both the lock icon and its label open the reward history dialog with the current
                // theme and orientation.
                new RewardHistoryDialog(context, themeId, landscape, strings, useDefaultTheme, offerwallType).show();
            }
        });
        AssetImageLoader.loadAsset(context, "igaw_ap_ic_lock.png", lockIcon, false);
        lockIcon.setColorFilter(iconColor, PorterDuff.Mode.MULTIPLY);
        TextView lockLabel = new TextView(appContext);
        LinearLayout.LayoutParams lockLabelParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
        if (iconsDisabled) {
            lockLabelParams.leftMargin = DimenUtil.dpToPx(context, 12);
        }
        lockLabel.setLayoutParams(lockLabelParams);
        lockLabel.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        ViewHelper.applyStyledText(lockLabel, strings.lockLabel, textSizeDp, textColor, null, 0, 1, TextUtils.TruncateAt.END, textBold);
        if (language.contains("ja") || language.contains("en")) {
            lockLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8.0f);
        }
        lockLabel.setIncludeFontPadding(false);
        lockLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new RewardHistoryDialog(context, themeId, landscape, strings, useDefaultTheme, offerwallType).show();
            }
        });
        ImageView logoView = new ImageView(appContext);
        LinearLayout.LayoutParams logoParams = new LinearLayout.LayoutParams(DimenUtil.dpToPx(context, 70), DimenUtil.dpToPx(context, 14));
        logoParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        logoView.setLayoutParams(logoParams);
        logoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        logoView.setImageResource(R.drawable.onestore_ic_bi_white);
        if (iconsDisabled) {
            bottomBar.addView(faqLabel);
            bottomBar.addView(divider);
            bottomBar.addView(lockLabel);
            bottomBar.addView(logoView);
        } else {
            bottomBar.addView(faqIcon);
            bottomBar.addView(faqLabel);
            bottomBar.addView(divider);
            bottomBar.addView(lockIcon);
            bottomBar.addView(lockLabel);
            bottomBar.addView(logoView);
        }
        return bottomBar;
    }

    /**
     * Opens the customer service dialog and pauses banner rotation while it is open. Dismissing it
     * advances the banner at once and restarts the 5-second timer.
     */
    final void showInfoDialog() {
        try {
            settingsDialog = new CustomerServiceDialog(context, themeId, landscape, strings, useDefaultTheme, this);
            settingsDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    showNextBanner();
                }
            });
            settingsDialog.show();
            cancelFlip();
        } catch (Exception unused) {
        }
    }

    /**
     * The loading view exposes its container as id 0 and its text as id 1. The container starts
     * hidden, and setLoadingHidden toggles it.
     */
    private LoadingView createLoadingView(int bottomOffsetDp) {
        LoadingView loadingView = new LoadingView(appContext, bottomOffsetDp);
        loadingContainer = (LinearLayout) loadingView.findViewById(0);
        TextView textView = (TextView) loadingView.findViewById(1);
        loadingContainer.setVisibility(View.GONE);
        textView.setText(strings.loadingText);
        return loadingView;
    }

    // true hides the loading footer, false shows it
    void setLoadingHidden(boolean hidden) {
        if (hidden) {
            loadingContainer.setVisibility(View.GONE);
        } else {
            loadingContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The top bar view exposes id 1 (close area) and id 2 (title). In landscape it also holds the
     * reward bar views, ids 3 to 5; in portrait createRewardBar builds those views instead.
     */
    private RelativeLayout createTopBar() {
        OneStoreTopBarView topBarView = new OneStoreTopBarView(context, landscape);
        LinearLayout linearLayout = (LinearLayout) topBarView.findViewById(1);
        TextView textView = (TextView) topBarView.findViewById(2);
        if (landscape) {
            totalRewardBar = (LinearLayout) topBarView.findViewById(3);
            rewardPreTextView = (TextView) topBarView.findViewById(4);
            rewardAmountView = (TextView) topBarView.findViewById(5);
        }
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishIfAllowed();
            }
        });
        if (textView != null) {
            textView.setOnClickListener(new DialogClickListener(this));
        }
        // INVISIBLE hides the close area but keeps its space, so the title does not shift.
        if (hideCloseButton) {
            linearLayout.setVisibility(View.INVISIBLE);
        }
        return topBarView;
    }

    /**
     * Rebuilds the visible list from campaignList. It refilters, redirects to tab 1 when the first
     * tab is type 10 with no engagement offers, shows the empty dialog for an empty list, restarts
     * the banner, attaches or refreshes the adapter and updates the total. useAltNotice only picks
     * the empty dialog's text.
     */
    void updateOfferList(boolean useAltNotice) {
        try {
            // The total is zeroed before filtering, because filterCampaigns adds to it.
            totalReward = 0L;
            hideProgress();
            if (campaignList != null && campaignList.size() != 0) {
                showNotice("", false);
                if (userSession != null && userSession.isSignEnabled()) {
                    ApLogger.log(context, logTag, "sign1 : true", 3);
                    CampaignReset.resetCampaigns(context);
                }
                filterCampaigns();
                // selectTab(1) calls back into this method, so the return avoids filtering twice.
                if (currentTabIndex == 0 && currentTabType == 10 && (engagementOffers == null || engagementOffers.size() == 0)) {
                    selectTab(1);
                    return;
                }
                // In portrait an empty list always gets the empty dialog. In landscape the check
                // below lets side offers alone keep the view open.
                if (!landscape && (offerList == null || offerList.size() == 0)) {
                    showCampaignDialog(useAltNotice);
                    showNotice(strings.emptyListNotice, true);
                    if (offerAdapter != null) {
                        offerAdapter.notifyDataSetChanged();
                    }
                    showTotalReward();
                    return;
                }
                // Type 3 on tab type 0, or another type on the catch-all tab 8, also checks the
                // landscape side slots before it treats the list as empty.
                if ((offerwallType == 3 && currentTabType == 0) || (offerwallType != 3 && currentTabType == 8)) {
                    if (offerList == null || offerList.size() == 0) {
                        if (!landscape) {
                            showCampaignDialog(false);
                            showNotice(strings.emptyListNotice, true);
                            if (offerAdapter != null) {
                                offerAdapter.notifyDataSetChanged();
                            }
                            showTotalReward();
                            return;
                        }
                        if (sideOffers == null || sideOffers.size() == 0) {
                            showCampaignDialog(false);
                            showNotice(strings.emptyListNotice, true);
                            if (offerAdapter != null) {
                                offerAdapter.notifyDataSetChanged();
                            }
                            showTotalReward();
                            return;
                        }
                    }
                }
                // Type 2 has no banner. The other types restart the 5-second rotation and show the
                // banner container only while a featured offer exists.
                if (offerwallType != 2) {
                    scheduleFlip();
                    if (bannerContainer != null) {
                        if (featuredOffer != null) {
                            bannerContainer.setVisibility(View.VISIBLE);
                        } else {
                            bannerContainer.setVisibility(View.GONE);
                        }
                    }
                }
                // The adapter is attached on page 1; later pages only notify it of the appended
                // items.
                if (landscape) {
                    if (loadState == 1) {
                        gridList.setAdapter(offerAdapter);
                    }
                } else if (loadState == 1) {
                    singleColumnList.setAdapter(offerAdapter);
                }
                if (offerAdapter != null) {
                    offerAdapter.notifyDataSetChanged();
                }
                showTotalReward();
                return;
            }
            // Reached when campaignList is null or empty.
            showCampaignDialog(useAltNotice);
            showNotice(strings.emptyListNotice, true);
        } catch (Exception e) {
            e.printStackTrace();
            hideProgress();
        }
    }

    /**
     * Shows the total reward only for page 1 and only when it is above 0; a total of 0 leaves the
     * bar as it was. The amount is also stored with the currency for the next splash.
     */
    private void showTotalReward() {
        try {
            if (loadState != 1) {
                return;
            }
            if (totalReward > 0) {
                String rewardText = "";
                try {
                    // Groups thousands with the default locale's separator; for example, 1234567
                    // becomes "1,234,567" in an English locale.
                    rewardText = new DecimalFormat("###,###").format(totalReward);
                } catch (Exception unused) {
                } catch (Throwable th) {
                    ViewHelper.applyStyledText(rewardPreTextView, strings.totalRewardPreText, 14, StyleConfig.getInstance().getColor("FEED_OFFERWALL_TOTAL_REWARD_PRE_TEXT_COLOR"), null, 0, 0, TextUtils.TruncateAt.END, false);
                    if (landscape) {
                        ViewHelper.applyStyledText(rewardAmountView, rewardText, 15, StyleConfig.getInstance().getColor("FEED_OFFERWALL_TOTAL_REWARD_TEXT_COLOR"), null, 0, 0, TextUtils.TruncateAt.END, false);
                    } else {
                        ViewHelper.applyStyledText(rewardAmountView, rewardText, 17, StyleConfig.getInstance().getColor("FEED_OFFERWALL_TOTAL_REWARD_TEXT_COLOR"), null, 0, 0, TextUtils.TruncateAt.END, false);
                    }
                    totalRewardBar.setVisibility(View.VISIBLE);
                    PreferenceHelper.getInstance().putLong(context, "adpopcorn_splash_reward_sp", "adpopcorn_splash_reward_quantity", totalReward);
                    PreferenceHelper.getInstance().putString(context, "adpopcorn_splash_reward_sp", "adpopcorn_splash_reward_currency", rewardCurrency);
                    throw th;
                }
                ViewHelper.applyStyledText(rewardPreTextView, strings.totalRewardPreText, 14, StyleConfig.getInstance().getColor("FEED_OFFERWALL_TOTAL_REWARD_PRE_TEXT_COLOR"), null, 0, 0, TextUtils.TruncateAt.END, false);
                if (landscape) {
                    ViewHelper.applyStyledText(rewardAmountView, rewardText, 15, StyleConfig.getInstance().getColor("FEED_OFFERWALL_TOTAL_REWARD_TEXT_COLOR"), null, 0, 0, TextUtils.TruncateAt.END, false);
                } else {
                    ViewHelper.applyStyledText(rewardAmountView, rewardText, 17, StyleConfig.getInstance().getColor("FEED_OFFERWALL_TOTAL_REWARD_TEXT_COLOR"), null, 0, 0, TextUtils.TruncateAt.END, false);
                }
                totalRewardBar.setVisibility(View.VISIBLE);
                PreferenceHelper.getInstance().putLong(context, "adpopcorn_splash_reward_sp", "adpopcorn_splash_reward_quantity", totalReward);
                PreferenceHelper.getInstance().putString(context, "adpopcorn_splash_reward_sp", "adpopcorn_splash_reward_currency", rewardCurrency);
            }
        } catch (Exception unused2) {
        }
    }

    /**
     * Sorts campaignList into offerList, bannerOffers, engagementOffers and sideOffers for the
     * current tab and sums totalReward. It then rebuilds the banner flipper images. Items must
     * pass the duplicate and filter check, and must not be marked complete.
     */
    private void filterCampaigns() {
        boolean specialOfferDisabled;
        try {
            // The featured offer is cleared on each pass, so it is set again only if this pass
            // finds a banner candidate.
            if (featuredOffer != null) {
                featuredOffer = null;
            }
            if (bannerOffers != null) {
                bannerOffers.clear();
            }
            if (offerList.size() != 0) {
                offerList.clear();
            }
            if (seenCampaigns != null) {
                seenCampaigns.clear();
            }
            if (engagementOffers.size() != 0) {
                engagementOffers.clear();
            }
            specialOfferDisabled = StyleConfig.getInstance().getBoolean("DISABLE_SPECIAL_OFFER");
        } catch (Exception unused) {
            return;
        }
        // Tab sub-types 2 and 3 never build banners.
        if (tabSubType == 2 || tabSubType == 3) {
            specialOfferDisabled = true;
        }
        try {
            for (int i = 0; i < campaignList.size(); i++) {
                OfferwallItem offerwallItem = (OfferwallItem) campaignList.get(i);
                if (isCampaignEligible(offerwallItem.getDescription()) && !PreferenceHelper.getInstance().isCompleted(context, offerwallItem.getDescription())) {
                    boolean onCurrentTab = true;
                    // Tab type 8 is a catch-all. An item stays off it when any other tab, except
                    // types 0 and 8, accepts its point code. Example: with tabs [8, 9] and an item
                    // that tab 9 accepts, the item is left off tab 8.
                    if (currentTabType == 8) {
                        for (int tabIndex = 0; tabIndex < tabInfo.getTabCount(); tabIndex++) {
                            if (tabInfo.getTabType(tabIndex) != 8 && tabInfo.getTabType(tabIndex) != 0
                                    && ViewHelper.isAllowedCode(tabInfo.getTabType(tabIndex), offerwallItem.getPoint())) {
                                onCurrentTab = false;
                            }
                        }
                    } else {
                        onCurrentTab = ViewHelper.isAllowedCode(currentTabType, offerwallItem.getPoint());
                    }
                    // Engagement items are collected before the point 46 rule below, so a point 46
                    // item never reaches this list, and hidden items can.
                    if (onCurrentTab && (offerwallItem.getPoint() == 43 || offerwallItem.getPoint() == 48)) {
                        engagementOffers.add(offerwallItem);
                    }
                    // Point 46 items never enter the list, but the branches below still add them
                    // to the total.
                    if (offerwallItem.getPoint() == 46) {
                        onCurrentTab = false;
                    }
                    // Type 2 keeps only visible items with a thumbnail. Their reward is counted
                    // even when they belong to another tab.
                    if (offerwallType == 2) {
                        if (!offerwallItem.isHidden() && offerwallItem.getThumbnail() != null && offerwallItem.getThumbnail().length() > 0) {
                            if (onCurrentTab) {
                                offerList.add(offerwallItem);
                            }
                            try {
                                totalReward += offerwallItem.getExpireTime();
                            } catch (Exception ignored) {
                            }
                        }
                    } else if (offerwallType == 3) {
                        // In type 3, a completed item becomes a banner candidate unless special
                        // offers are off. The first candidate becomes the featured offer and goes
                        // to the front of the list; later candidates are appended. Every visible
                        // item is counted.
                        if (onCurrentTab && !offerwallItem.isHidden()) {
                            if (specialOfferDisabled || !offerwallItem.isCompleted()) {
                                offerList.add(offerwallItem);
                            } else {
                                bannerOffers.add(offerwallItem);
                                if (bannerOffers == null || bannerOffers.size() > 1) {
                                    offerList.add(offerwallItem);
                                } else {
                                    featuredOffer = offerwallItem;
                                    offerList.add(0, offerwallItem);
                                }
                            }
                        }
                        if (!offerwallItem.isHidden()) {
                            try {
                                totalReward += offerwallItem.getExpireTime();
                            } catch (Exception ignored) {
                            }
                        }
                    } else {
                        // Other types follow the same banner rule as type 3, except that sub-types
                        // 2 and 3 list only items with a thumbnail.
                        if (onCurrentTab && !offerwallItem.isHidden()) {
                            if (tabSubType == 2 || tabSubType == 3) {
                                if (offerwallItem.getThumbnail() != null && offerwallItem.getThumbnail().length() > 0) {
                                    offerList.add(offerwallItem);
                                }
                            } else if (specialOfferDisabled || !offerwallItem.isCompleted()) {
                                offerList.add(offerwallItem);
                            } else {
                                bannerOffers.add(offerwallItem);
                                if (bannerOffers == null || bannerOffers.size() > 1) {
                                    offerList.add(offerwallItem);
                                } else {
                                    featuredOffer = offerwallItem;
                                    offerList.add(0, offerwallItem);
                                }
                            }
                        }
                        // With several tabs, items whose point code suits tab type 9 or 10 are
                        // counted only when visible with a thumbnail; all other items are counted
                        // unconditionally. With one tab or none, every eligible item is counted.
                        try {
                            if (tabInfo != null && tabInfo.getTabCount() > 1) {
                                if (!ViewHelper.isAllowedCode(9, offerwallItem.getPoint()) && !ViewHelper.isAllowedCode(10, offerwallItem.getPoint())) {
                                    totalReward += offerwallItem.getExpireTime();
                                } else if (!offerwallItem.isHidden() && offerwallItem.getThumbnail() != null && offerwallItem.getThumbnail().length() > 0) {
                                    totalReward += offerwallItem.getExpireTime();
                                }
                            } else {
                                totalReward += offerwallItem.getExpireTime();
                            }
                        } catch (Exception ignored) {
                        }
                    }
                }
            }
            // The featured offer was inserted at index 0, so the first side slot receives it. For
            // example, a list [F, A, B] gives side slots [F, A] and leaves [B] in the list.
            if (landscape) {
                if (sideOffers != null) {
                    sideOffers.clear();
                }
                if (featuredOffer != null) {
                    if (offerList != null && offerList.size() > 0) {
                        sideOffers.add((OfferwallItem) offerList.get(0));
                        offerList.remove(0);
                    }
                    if (offerList != null && offerList.size() > 0) {
                        sideOffers.add((OfferwallItem) offerList.get(0));
                        offerList.remove(0);
                    }
                    bannerView.updateItems(sideOffers, customViewMode);
                }
            }
            // One full-size rounded image per banner offer, in list order; the flipper child index
            // matches flipperIndex.
            if (bannerOffers != null) {
                flipperIndex = 0;
                if (bannerFlipper != null) {
                    bannerFlipper.removeAllViews();
                }
                for (int bannerIndex = 0; bannerIndex < bannerOffers.size(); bannerIndex++) {
                    RoundedImageView roundedImageView = new RoundedImageView(context, DimenUtil.dpToPx(context, 15));
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                    roundedImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    roundedImageView.setLayoutParams(layoutParams);
                    bannerFlipper.addView(roundedImageView);
                    // The image source is the item's getCategory() value.
                    ImageLoader.load(context, ((OfferwallItem) bannerOffers.get(bannerIndex)).getCategory(), roundedImageView, 0, 0, null);
                }
            }
        } catch (Exception unused) {
        }
    }

    /**
     * Advances the banner with wrap-around, for example from index 2 of 3 banners to 0. It updates
     * featuredOffer so a tag 0 click targets the image shown, then reschedules itself. With one
     * banner or none, nothing advances and the timer is not re-posted.
     */
    private void showNextBanner() {
        try {
            flipperIndex++;
            if (bannerOffers != null && bannerOffers.size() > 1) {
                if (flipperIndex >= bannerOffers.size()) {
                    flipperIndex = 0;
                }
                OfferwallItem offerwallItem = (OfferwallItem) bannerOffers.get(flipperIndex);
                featuredOffer = offerwallItem;
                if (offerwallItem != null) {
                    bannerFlipper.showNext();
                    scheduleFlip();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The handler uses the main looper, so flipRunnable runs on the UI thread where the flipper
     * can be changed. Both objects are created once and reused across reloads.
     */
    private void ensureHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        if (flipRunnable == null) {
            flipRunnable = new Runnable() {
                @Override
                public void run() {
                    showNextBanner();
                }
            };
        }
    }

    /**
     * Removing the callback before posting keeps at most one pending flip.
     */
    private void scheduleFlip() {
        try {
            if (handler != null) {
                handler.removeCallbacks(flipRunnable);
                handler.postDelayed(flipRunnable, 5000L);
            }
        } catch (Exception unused) {
        }
    }

    /**
     * Records the featured offer's key once, and only while the banner flipper is visible on
     * screen.
     */
    final void recordBannerImpression() {
        try {
            if (shownBannerCampaigns == null || shownBannerCampaigns.contains(featuredOffer.getDescription()) || !ViewHelper.isViewVisible(bannerFlipper)) {
                return;
            }
            shownBannerCampaigns.add(featuredOffer.getDescription());
        } catch (Exception ignored) {
        }
    }

    private void cancelFlip() {
        if (handler != null) {
            handler.removeCallbacks(flipRunnable);
        }
    }

    /**
     * Blank keys are always eligible and are not recorded. A key already seen in this pass, or
     * listed in filterCampaignKeys, is rejected. Otherwise the key is recorded and accepted.
     * Example: two items keyed "k1" keep only the first. After destroy the map is null, so
     * duplicates pass.
     */
    private boolean isCampaignEligible(String campaignKey) {
        if (!ViewHelper.isMeaningfulString(campaignKey)) {
            return true;
        }
        HashMap hashMap = seenCampaigns;
        if (hashMap == null || !hashMap.containsKey(campaignKey)) {
            List list = filterCampaignKeys;
            if (list == null || !list.contains(campaignKey)) {
                HashMap hashMap2 = seenCampaigns;
                if (hashMap2 != null) {
                    hashMap2.put(campaignKey, campaignKey);
                }
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * Landscape grid header: the top bar, the tab header row and the banner, stacked vertically.
     */
    private View createSingleColumnLayout() {
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.addView(createTopBar());
        linearLayout.addView(createFooter());
        linearLayout.addView(createBannerView());
        return linearLayout;
    }

    /**
     * Creates the landscape banner view and wires its click handler. A click with tag 0 targets
     * the featured offer, and tag n targets sideOffers[n - 1]. The click checks the network, sends
     * a check with channel 3, and reports the click once per key.
     */
    private View createBannerView() {
        try {
            if (bannerContainer != null) {
                bannerContainer.removeAllViews();
                bannerContainer = null;
            }
            bannerView = new OneStoreCampaignListView(appContext, screenWidth, landscape, offerwallType, strings, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        Dialog dialog = offerDialog;
                        if (dialog != null && dialog.isShowing()) {
                            return;
                        }
                        int tag = ((Integer) view.getTag()).intValue();
                        if (!DeviceUtils.isNetworkConnected(context)) {
                            showAlert(strings.networkErrorText, strings.confirmButtonText, false);
                            return;
                        }
                        if (tag == 0) {
                            selectedOffer = featuredOffer;
                        } else {
                            selectedOffer = (OfferwallItem) sideOffers.get(tag - 1);
                        }
                        participateType = selectedOffer.getPoint();
                        joinAuthKey = selectedOffer.getName();
                        campaignKey = selectedOffer.getDescription();
                        showProgress(strings.joinProgressMessage, false);
                        channelCode = 3;
                        JSONObject jSONObject = new JSONObject();
                        jSONObject.put("auth", joinAuthKey);
                        jSONObject.put("network", DeviceUtils.getNetworkType(context));
                        apiClient.requestJson(0, checkCampaignUrl, jSONObject, OneStoreOfferwallView.this);
                        if (clickedCampaigns != null && !clickedCampaigns.contains(campaignKey)) {
                            analyticsTracker.collectAction("media_offerwall_tab_content_click", campaignKey);
                            clickedCampaigns.add(campaignKey);
                        }
                    } catch (Exception unused) {
                    }
                }
            });
            // The banner view exposes its container as id 0 and its flipper as id 1.
            bannerContainer = (LinearLayout) bannerView.findViewById(0);
            bannerFlipper = (ViewFlipper) bannerView.findViewById(1);
            // The incoming image slides from one full width to the
            // right into place, and the outgoing one slides one width to the left, each over 1
            // second.
            TranslateAnimation slideIn = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
            slideIn.setFillAfter(true);
            slideIn.setDuration(1000L);
            TranslateAnimation slideOut = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
            slideOut.setFillAfter(false);
            slideOut.setDuration(1000L);
            bannerFlipper.setInAnimation(slideIn);
            bannerFlipper.setOutAnimation(slideOut);
            return bannerView;
        } catch (Exception e) {
            e.printStackTrace();
            View view = new View(appContext);
            view.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 0));
            return view;
        }
    }

    /**
     * Builds the portrait total reward bar: icon, lead text, amount and a cash icon on the flat
     * rounded background. When the configured icon resource id is -100, the bundled reward asset
     * is used. An exception leaves the bar partly built, but it is still returned.
     */
    private LinearLayout createRewardBar() {
        totalRewardBar = new LinearLayout(appContext);
        try {
            LinearLayout.LayoutParams barParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(appContext, rewardBarHeight));
            barParams.gravity = Gravity.CENTER;
            barParams.leftMargin = DimenUtil.dpToPx(context, 20);
            barParams.rightMargin = DimenUtil.dpToPx(context, 20);
            barParams.bottomMargin = DimenUtil.dpToPx(context, 10);
            totalRewardBar.setOrientation(LinearLayout.HORIZONTAL);
            totalRewardBar.setGravity(Gravity.CENTER);
            totalRewardBar.setLayoutParams(barParams);
            totalRewardBar.setBackgroundDrawable(rewardBarBackground);
            ImageView rewardIcon = new ImageView(appContext);
            APSize iconSize = StyleConfig.getInstance().getSize("FEED_OFFERWALL_TOTAL_REWARD_ICON_RESOURCE_SIZE");
            LinearLayout.LayoutParams rewardIconParams = new LinearLayout.LayoutParams(DimenUtil.dpToPx(context, iconSize.width), DimenUtil.dpToPx(context, iconSize.height));
            rewardIconParams.rightMargin = DimenUtil.dpToPx(context, 6);
            rewardIcon.setLayoutParams(rewardIconParams);
            totalRewardBar.addView(rewardIcon);
            if (StyleConfig.getInstance().getColor("FEED_OFFERWALL_TOTAL_REWARD_ICON_RESOURCE_ID") == -100) {
                AssetImageLoader.loadAsset(context, "igaw_ap_ic_reward.png", rewardIcon, false);
            } else {
                rewardIcon.setImageResource(StyleConfig.getInstance().getColor("FEED_OFFERWALL_TOTAL_REWARD_ICON_RESOURCE_ID"));
            }
            rewardPreTextView = new TextView(appContext);
            LinearLayout.LayoutParams preTextParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            preTextParams.rightMargin = DimenUtil.dpToPx(context, 16);
            rewardPreTextView.setLayoutParams(preTextParams);
            rewardPreTextView.setGravity(Gravity.CENTER);
            rewardPreTextView.setSingleLine();
            totalRewardBar.addView(rewardPreTextView);
            rewardAmountView = new TextView(appContext);
            LinearLayout.LayoutParams amountParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            rewardAmountView.setLayoutParams(amountParams);
            rewardAmountView.setGravity(Gravity.CENTER);
            rewardAmountView.setSingleLine();
            totalRewardBar.addView(rewardAmountView);
            ImageView cashIcon = new ImageView(appContext);
            LinearLayout.LayoutParams cashIconParams = new LinearLayout.LayoutParams(DimenUtil.dpToPx(context, 10), DimenUtil.dpToPx(context, 15));
            cashIconParams.leftMargin = DimenUtil.dpToPx(context, 2);
            cashIcon.setLayoutParams(cashIconParams);
            cashIcon.setScaleType(ImageView.ScaleType.FIT_XY);
            cashIcon.setImageResource(R.drawable.onestore_ic_my_cash);
            totalRewardBar.addView(cashIcon);
        } catch (Exception ignored) {
        }
        return totalRewardBar;
    }

    /**
     * Portrait: reward bar plus the second tab row below a 10 dp gap. Landscape: tab row only,
     * with no gap and a 20 dp bottom margin.
     */
    private LinearLayout createFooter() {
        footerContainer = new LinearLayout(appContext);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        if (landscape) {
            layoutParams.bottomMargin = DimenUtil.dpToPx(appContext, 20);
        }
        layoutParams.gravity = Gravity.CENTER;
        footerContainer.setOrientation(LinearLayout.VERTICAL);
        footerContainer.setGravity(Gravity.CENTER);
        footerContainer.setLayoutParams(layoutParams);
        footerContainer.setBackgroundColor(Color.parseColor("#ffffff"));
        if (!landscape) {
            footerContainer.addView(createRewardBar());
            footerContainer.addView(createTabBar(10));
        } else {
            footerContainer.addView(createTabBar(0));
        }
        return footerContainer;
    }

    /**
     * Builds two identical tab rows. The first goes into tabBar and is added to rootLayout, where
     * in portrait it sits below the top bar through topMargin. The second row is returned as a
     * list header. Each cell stores its index as a tag, so either row calls selectTab with the
     * same index.
     */
    private LinearLayout createTabBar(int topGapDp) {
        tabBar = new LinearLayout(appContext);
        LinearLayout headerTabRow = new LinearLayout(appContext);
        try {
            int tabCount = tabInfo.getTabCount();
            // The bar is tabBarHeight plus topGapDp dp tall with topGapDp dp of top padding, so the
            // tabs keep tabBarHeight and sit below a topGapDp dp gap. Portrait passes 10, landscape 0.
            FrameLayout.LayoutParams tabBarParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(appContext, tabBarHeight + topGapDp));
            tabBarParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            if (!landscape) {
                tabBarParams.topMargin = DimenUtil.dpToPx(appContext, topBarHeight);
                tabBar.setPadding(0, DimenUtil.dpToPx(appContext, topGapDp), 0, 0);
            } else {
                tabBar.setPadding(0, 0, 0, 0);
            }
            tabBar.setOrientation(LinearLayout.HORIZONTAL);
            tabBar.setGravity(Gravity.CENTER);
            tabBar.setLayoutParams(tabBarParams);
            tabBar.setBackgroundColor(Color.parseColor("#ffffff"));
            LinearLayout.LayoutParams headerTabRowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(appContext, tabBarHeight));
            headerTabRow.setOrientation(LinearLayout.HORIZONTAL);
            headerTabRow.setGravity(Gravity.CENTER);
            headerTabRow.setLayoutParams(headerTabRowParams);
            headerTabRow.setBackgroundColor(Color.parseColor("#ffffff"));
            if (secondRowTabLabels == null) {
                secondRowTabLabels = new ArrayList();
            } else {
                secondRowTabLabels.clear();
            }
            if (firstRowTabLabels == null) {
                firstRowTabLabels = new ArrayList();
            } else {
                firstRowTabLabels.clear();
            }
            if (secondRowTabIndicators == null) {
                secondRowTabIndicators = new ArrayList();
            } else {
                secondRowTabIndicators.clear();
            }
            if (firstRowTabIndicators == null) {
                firstRowTabIndicators = new ArrayList();
            } else {
                firstRowTabIndicators.clear();
            }
            // Tab 0 starts selected in both rows. Its 86 by 3 dp indicator uses the pill drawable,
            // while other tabs get a transparent zero-height indicator.
            for (int rowIndex = 0; rowIndex < 2; rowIndex++) {
                for (int tabIndex = 0; tabIndex < tabCount; tabIndex++) {
                    FrameLayout tabCell = new FrameLayout(appContext);
                    LinearLayout.LayoutParams tabCellParams = new LinearLayout.LayoutParams(0, DimenUtil.dpToPx(appContext, tabBarHeight), 1.0f);
                    tabCellParams.gravity = Gravity.CENTER;
                    tabCell.setLayoutParams(tabCellParams);
                    tabCell.setTag(tabIndex);
                    tabCell.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            selectTab(((Integer) view.getTag()).intValue());
                        }
                    });
                    ImageView bottomLine = new ImageView(appContext);
                    FrameLayout.LayoutParams bottomLineParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(appContext, 1.0f));
                    bottomLineParams.gravity = Gravity.BOTTOM;
                    bottomLine.setLayoutParams(bottomLineParams);
                    bottomLine.setBackgroundColor(Color.parseColor("#ececec"));
                    tabCell.addView(bottomLine);
                    TextView tabLabel = new TextView(appContext);
                    tabLabel.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(appContext, tabBarHeight)));
                    tabLabel.setGravity(Gravity.CENTER);
                    tabLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0f);
                    tabLabel.setText(tabInfo.getTabTitle(tabIndex));
                    tabLabel.setTag(tabIndex);
                    tabCell.addView(tabLabel);
                    ImageView tabIndicator = new ImageView(appContext);
                    tabIndicator.setTag(tabIndex);
                    FrameLayout.LayoutParams indicatorParams;
                    if (tabIndex == 0) {
                        indicatorParams = new FrameLayout.LayoutParams(DimenUtil.dpToPx(appContext, 86), DimenUtil.dpToPx(appContext, 3));
                        tabLabel.setTextColor(StyleConfig.getInstance().getColor("OFFERWALL_TAB_SELECT_TEXT_COLOR"));
                        tabIndicator.setBackgroundDrawable(selectedTabIndicator);
                    } else {
                        indicatorParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 0);
                        tabLabel.setTextColor(Color.parseColor("#8c8c8c"));
                        tabIndicator.setBackgroundColor(Color.parseColor("#00000000"));
                    }
                    indicatorParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                    tabIndicator.setLayoutParams(indicatorParams);
                    tabCell.addView(tabIndicator);
                    if (rowIndex == 0) {
                        tabBar.addView(tabCell);
                        firstRowTabLabels.add(tabLabel);
                        firstRowTabIndicators.add(tabIndicator);
                    } else {
                        headerTabRow.addView(tabCell);
                        secondRowTabLabels.add(tabLabel);
                        secondRowTabIndicators.add(tabIndicator);
                    }
                }
            }
        } catch (Exception unused) {
        }
        // tabBar is added even when the loop above failed partway; rootLayout must already exist.
        rootLayout.addView(tabBar);
        return headerTabRow;
    }

    /**
     * Highlights tab newIndex in both tab rows and reloads the list for that tab's type. A repeat
     * tap on the current tab does nothing.
     */
    private void selectTab(int newIndex) {
        try {
            if (currentTabIndex == newIndex) {
                return;
            }
            // Selected indicators share one 86 by 3 dp params object, and unselected ones share a
            // zero-height params object.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DimenUtil.dpToPx(appContext, 86), DimenUtil.dpToPx(appContext, 3));
            layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 0);
            layoutParams2.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            TextView textView;
            ImageView imageView;
            for (int rowIndex = 0; rowIndex < 2; rowIndex++) {
                for (int tabIndex = 0; tabIndex < tabInfo.getTabCount(); tabIndex++) {
                    if (rowIndex == 0) {
                        textView = (TextView) firstRowTabLabels.get(tabIndex);
                        imageView = (ImageView) firstRowTabIndicators.get(tabIndex);
                    } else {
                        textView = (TextView) secondRowTabLabels.get(tabIndex);
                        imageView = (ImageView) secondRowTabIndicators.get(tabIndex);
                    }
                    if (newIndex == tabIndex) {
                        textView.setTextColor(StyleConfig.getInstance().getColor("OFFERWALL_TAB_SELECT_TEXT_COLOR"));
                        imageView.setBackgroundDrawable(selectedTabIndicator);
                        imageView.setLayoutParams(layoutParams);
                    } else {
                        textView.setTextColor(Color.parseColor("#8c8c8c"));
                        imageView.setBackgroundColor(Color.parseColor("#00000000"));
                        imageView.setLayoutParams(layoutParams2);
                    }
                }
            }
            // Type 0 uses sub-type 2 only on tab type 9, and 0 otherwise; type 2 always uses 2.
            // The adapter is told before the list is refiltered.
            currentTabType = tabInfo.getTabType(newIndex);
            if (offerwallType == 0) {
                tabSubType = 0;
                if (currentTabType == 9) {
                    tabSubType = 2;
                }
            } else if (offerwallType == 2) {
                tabSubType = 2;
            }
            if (offerAdapter != null) {
                offerAdapter.setListType(tabSubType);
            }
            // currentTabIndex changes only after the refresh. The redirect in updateOfferList
            // checks for index 0, so it can fire only while the previous index is still 0.
            updateOfferList(false);
            currentTabIndex = newIndex;
            if (analyticsTracker != null) {
                // The tab visit is reported with the tab type as a decimal string.
                analyticsTracker.collectAction("media_offerwall_tab_visit", currentTabType + "");
            }
        } catch (Exception unused) {
        }
    }

    /**
     * With finishOnConfirm set, the confirm button also closes the offerwall.
     */
    final void showAlert(String message, String buttonText, final boolean finishOnConfirm) {
        try {
            hideProgress();
            dismissAlert();
            String title = strings.generalErrorTitle;
            // The single-button dialog cannot be cancelled, so only its button closes it.
            alertDialog = new DialogUtils.CommonDialog(context, themeId, title, message, 1, buttonText, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissAlert();
                    if (finishOnConfirm) {
                        finishIfAllowed();
                    }
                }
            }, landscape, false);
            alertDialog.setCancelable(false);
            alertDialog.show();
        } catch (Exception unused) {
        }
    }

    /**
     * useAltNotice picks the alternate first line. The second button closes the dialog and opens the FAQ
     * page.
     */
    private void showCampaignDialog(boolean useAltNotice) {
        try {
            hideProgress();
            dismissAlert();
            String title = strings.generalErrorTitle;
            String message = strings.emptyListNotice + "\n" + strings.emptyListNote;
            String confirmText = strings.confirmButtonText;
            String faqButtonText = strings.secondaryButtonText;
            if (useAltNotice) {
                message = strings.emptyListAltNotice + "\n" + strings.emptyListNote;
            }
            alertDialog = new DialogUtils.CommonDialog(context, themeId, title, message, -1, confirmText, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissAlert();
                }
            }, faqButtonText, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissAlert();
                    openUrl(faqUrl);
                }
            }, landscape);
            alertDialog.setCancelable(false);
            alertDialog.show();
        } catch (Exception unused) {
        }
    }

    /**
     * The field is cleared only when the dialog is showing; a dialog that is already hidden stays
     * referenced until the next alert replaces it.
     */
    private void dismissAlert() {
        Dialog dialog = alertDialog;
        if (dialog != null && dialog.isShowing()) {
            alertDialog.dismiss();
            alertDialog = null;
        }
    }

    /**
     * The label is created once; its visibility follows AdpopcornManager.useStaging on each call.
     */
    final void showTestModeLabel() {
        try {
            if (testModeLabel == null) {
                testModeLabel = new TextView(appContext);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.CENTER;
                testModeLabel.setLayoutParams(layoutParams);
                testModeLabel.setGravity(Gravity.CENTER);
                ViewHelper.applyStyledText(testModeLabel, "Test Mode", 20, StyleConfig.getInstance().getColor("OFFERWALL_THEME_COLOR"), null, 0, 1, TextUtils.TruncateAt.END, false);
                rootLayout.addView(testModeLabel);
            }
            if (AdpopcornManager.useStaging) {
                testModeLabel.setVisibility(View.VISIBLE);
            } else {
                testModeLabel.setVisibility(View.INVISIBLE);
            }
        } catch (Exception unused) {
        }
    }

    /**
     * Works only in custom view mode. It creates a centered black text over rootLayout on first
     * use, and then only updates the text and visibility.
     */
    private void showNotice(String text, boolean visible) {
        try {
            if (!customViewMode) {
                return;
            }
            if (noticeView == null) {
                noticeView = new TextView(appContext);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.CENTER;
                noticeView.setLayoutParams(layoutParams);
                noticeView.setGravity(Gravity.CENTER);
                noticeView.setText(text);
                noticeView.setTextColor(Color.parseColor("#000000"));
                noticeView.setTextSize(15.0f);
                rootLayout.addView(noticeView);
            } else {
                noticeView.setText(text);
            }
            if (visible) {
                noticeView.setVisibility(View.VISIBLE);
            } else {
                noticeView.setVisibility(View.INVISIBLE);
            }
        } catch (Exception unused) {
        }
    }

    final void hideProgress() {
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
     * Turns an internal code into a dialog. Codes 1000, 1001, 1002, 1004 and 1005 show one confirm
     * button. Codes 1003 and 1012 open the offer dialog instead. Code 1013 offers to launch the
     * app. Any other code does nothing after the existing dialogs close.
     */
    private void showErrorForCode(final int code) {
        try {
            dismissAlert();
            hideProgress();
            String label = strings.alertTitle;
            String message = "";
            if (code == 1000) {
                message = strings.participateFailText;
            } else if (code == 1001) {
                message = strings.participateFullText;
            } else if (code == 1002) {
                message = strings.checkFailText;
            } else if (code == 1004) {
                message = strings.joinFailText;
            } else if (code == 1003) {
                message = strings.joinDeniedText;
            } else if (code == 1005) {
                message = strings.rewardFailText;
            } else if (code == 1012) {
                message = strings.infoFailText;
            } else if (code == 1013) {
                message = strings.videoFailText;
            }

            if (code == 1000 || code == 1001 || code == 1002 || code == 1004 || code == 1005) {
                String negative = strings.confirmButtonText;
                alertDialog = new DialogUtils.CommonDialog(context, themeId, label, message, -1, negative, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            dismissAlert();
                            // On the 1004 dialog, confirm also reloads the campaign list at the
                            // current page, or shows a network alert when offline.
                            if (code == 1004) {
                                if (DeviceUtils.isNetworkConnected(context)) {
                                    showProgress(strings.progressMessage, false);
                                    apiClient.requestCampaignList(loadState, OneStoreOfferwallView.this);
                                } else {
                                    showAlert(strings.networkErrorText, strings.confirmButtonText, false);
                                }
                            }
                            if (offerAdapter != null) {
                                offerAdapter.notifyDataSetChanged();
                            }
                        } catch (Exception ignored) {
                        }
                    }
                }, landscape, false);
                alertDialog.setCancelable(false);
                alertDialog.show();
                return;
            }

            if (code == 1003 || code == 1012) {
                showOfferDialog();
                return;
            }

            if (code == 1013) {
                String negative2 = strings.cancelButtonText;
                String positive = strings.launchAppButtonText;
                alertDialog = new DialogUtils.CommonDialog(context, themeId, label, message, -1, negative2, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismissAlert();
                    }
                }, positive, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // An install completion is sent only when the app's launch intent
                            // actually started.
                            if (launchApp(selectedOffer.getLink())) {
                                sendInstallComplete(selectedOffer.getLink());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        dismissAlert();
                    }
                }, landscape);
                alertDialog.setCancelable(false);
                alertDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With showProgressFirst set, a progress dialog opens first. The retry button passes true and the join path
     * passes false.
     */
    private void requestVideoDetail(boolean showProgressFirst) {
        if (showProgressFirst) {
            try {
                showProgress(strings.joinProgressMessage, false);
            } catch (Exception e) {
                hideProgress();
                return;
            }
        }
        try {
            if (apiClient == null) {
                apiClient = new ApNetworkController(context);
            }
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("auth", auth);
            jSONObject.put("network", DeviceUtils.getNetworkType(context));
            // Code 11 routes the reply to onVideoDetailResult; the request uses auth from the join
            // response.
            apiClient.requestJson(11, rewardVideoDetailUrl, jSONObject, this);
        } catch (Exception e2) {
            hideProgress();
        }
    }

    /**
     * getLaunchIntentForPackage returns null for a package without a launcher entry, and the
     * resulting exception makes this return false.
     */
    private boolean launchApp(String packageName) {
        try {
            Intent launchIntentForPackage = context.getPackageManager().getLaunchIntentForPackage(packageName);
            launchIntentForPackage.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(launchIntentForPackage);
            return true;
        } catch (Exception unused) {
            return false;
        }
    }

    private void showOfferDialog() {
        // Any progress dialog closes before an offer dialog opens, so the two never overlap.
        hideProgress();
        try {
            // Types other than 2, with tabSubType other than 2 or 3, get CampaignDialog in
            // landscape and DefaultCampaignDialog otherwise. The rest get FeedDetailDialog, whose
            // extra button with tag 0 opens customer service and tag 1 opens the terms page.
            if (offerwallType != 2 && tabSubType != 2 && tabSubType != 3) {
                if (offerwallType == 3) {
                    if (shouldUseLandscape(context, true)) {
                        offerDialog = new CampaignDialog(context, themeId, selectedOffer, strings, engagementClickListener);
                    } else {
                        offerDialog = new DefaultCampaignDialog(context, themeId, selectedOffer, strings, engagementClickListener, false, inMultiWindow);
                    }
                    offerDialog.show();
                    // Clearing the field on dismissal lets the click listeners' isShowing guards
                    // accept the next tap.
                    offerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            if (offerDialog != null) {
                                offerDialog = null;
                            }
                        }
                    });
                    return;
                }
                if (shouldUseLandscape(context, true)) {
                    offerDialog = new CampaignDialog(context, themeId, selectedOffer, strings, engagementClickListener);
                } else {
                    offerDialog = new DefaultCampaignDialog(context, themeId, selectedOffer, strings, engagementClickListener, false, inMultiWindow);
                }
                offerDialog.show();
                offerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        if (offerDialog != null) {
                            offerDialog = null;
                        }
                    }
                });
                return;
            }
            offerDialog = new FeedDetailDialog(context, themeId, selectedOffer, strings, engagementClickListener, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        int tag = ((Integer) view.getTag()).intValue();
                        if (tag == 0) {
                            showInfoDialog();
                        } else if (tag == 1) {
                            openUrl(termsUrl);
                        }
                    } catch (Exception unused) {
                    }
                }
            });
            offerDialog.show();
            offerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    if (offerDialog != null) {
                        offerDialog = null;
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports that the app was installed. The signature is built from the campaign key and auth as
     * they are at the start of the call. Code 5 routes the reply to onRewardInstallResult.
     */
    private void sendInstallComplete(String packageName) {
        String authKey = auth;
        String campaignKeyAtStart = campaignKey;
        String installerName;
        try {
            // The installer lookup throws for a package that is not installed; the value is then
            // null, and org.json's put removes the key instead of storing it.
            installerName = context.getPackageManager().getInstallerPackageName(packageName);
        } catch (Exception ignored) {
            installerName = null;
        }
        try {
            ApLogger.log(context, logTag, "completeInstallCampaign installer = " + installerName, 3);
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("auth", auth);
            jSONObject.put("network", DeviceUtils.getNetworkType(context));
            jSONObject.put("sign", DeviceUtils.makeSign(campaignKeyAtStart, authKey));
            jSONObject.put("installer", installerName);
            apiClient.requestJson(5, completeInstallUrl, jSONObject, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a non-cancelable message with one confirm button, after closing any progress dialog
     * and alert.
     */
    final void showMessage(String title, String message, boolean z) {
        hideProgress();
        dismissAlert();
        String confirmText = strings.confirmButtonText;
        try {
            alertDialog = new DialogUtils.CommonDialog(context, themeId, title, message, -1, confirmText, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissAlert();
                }
            }, landscape, false);
            alertDialog.setCancelable(false);
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();
        } catch (Exception unused) {
        }
    }

    /**
     * The retry button asks again for video details with a progress dialog, then closes this
     * dialog. useAltMessage is true when the request itself failed.
     */
    private void showRetryDialog(boolean useAltMessage) {
        try {
            hideProgress();
            dismissAlert();
            AppConfig appConfig = strings;
            String title = appConfig.generalErrorTitle;
            String confirmText = appConfig.confirmButtonText;
            String retryText = appConfig.retryButtonText;
            String message;
            if (useAltMessage) {
                message = appConfig.retryMessageAlt;
            } else {
                message = appConfig.joinErrorMessage;
            }
            alertDialog = new DialogUtils.CommonDialog(context, themeId, title, message, -1, confirmText, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissAlert();
                }
            }, retryText, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    requestVideoDetail(true);
                    dismissAlert();
                }
            }, landscape);
            alertDialog.setCancelable(false);
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the video ad activity with the campaign, join auth and parsed video details as
     * extras, including participateType. Any failure is swallowed, so nothing opens.
     */
    private void openVideoAd(String videoCampaignKey, String joinAuth, double averageRating, String landscapeImageUrl, String clickAction, String campaignDescription, String iconImageUrl, String campaignName, String numberOfDownloads, String redirectUrl, String videoUrl, int adType, boolean autoRedirect, String rewardName, int skipAllowSeconds, String videoImpressionUrl, String moreClickReportUrl, String campaignCondition) {
        try {
            Intent intent = new Intent(context, ApVideoAdActivity.class);
            intent.putExtra("cKey", videoCampaignKey);
            intent.putExtra("joinAuth", joinAuth);
            intent.putExtra("averageRating", averageRating);
            intent.putExtra("landscapeImageURL", landscapeImageUrl);
            intent.putExtra("clickAction", clickAction);
            intent.putExtra("campaignDescription", campaignDescription);
            intent.putExtra("iconImageURL", iconImageUrl);
            intent.putExtra("campaignName", campaignName);
            intent.putExtra("numberOfDownloads", numberOfDownloads);
            intent.putExtra("redirectURL", redirectUrl);
            intent.putExtra("videoURL", videoUrl);
            intent.putExtra("ADType", adType);
            intent.putExtra("AutoRedirect", autoRedirect);
            intent.putExtra("fromVideoAPI", false);
            intent.putExtra("rewardName", rewardName);
            intent.putExtra("skipAllowSeconds", skipAllowSeconds);
            intent.putExtra("videoImpressionURL", videoImpressionUrl);
            intent.putExtra("moreClickReportURL", moreClickReportUrl);
            intent.putExtra("PartiTypeCode", participateType);
            intent.putExtra("campaignCondition", campaignCondition);
            context.startActivity(intent);
        } catch (Exception ignored) {
        }
    }

    /**
     * Confirmation shown before joining. The participate button repeats the engagement button's
     * join: it sets the participate flag for types 7 and 23, sends join code 1 and closes the
     * offer dialog.
     */
    private void showRewardDialog() {
        try {
            dismissAlert();
            AppConfig appConfig = strings;
            String str = appConfig.generalErrorTitle;
            String str2 = appConfig.rewardConfirmMessage;
            String str3 = appConfig.cancelButtonText;
            String str4 = appConfig.participateButtonText;
            alertDialog = new DialogUtils.CommonDialog(context, themeId, str, str2, -1, str3, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissAlert();
                }
            }, str4, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (participateType == 7 || participateType == 23) {
                        PreferenceHelper.getInstance().putBoolean(appContext, "participateFlag", campaignKey, true);
                        if (offerAdapter != null) {
                            offerAdapter.notifyDataSetChanged();
                        }
                    }
                    try {
                        JSONObject jSONObject = new JSONObject();
                        jSONObject.put("auth", auth);
                        jSONObject.put("network", DeviceUtils.getNetworkType(context));
                        jSONObject.put("channel_code", channelCode);
                        apiClient.requestJson(1, joinCampaignUrl, jSONObject, OneStoreOfferwallView.this);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (offerDialog != null) {
                        offerDialog.dismiss();
                        offerDialog = null;
                    }
                    dismissAlert();
                }
            }, landscape);
            alertDialog.setCancelable(false);
            alertDialog.show();
        } catch (Exception unused) {
        }
    }

    /**
     * Handles check replies. An error reply, or a null or empty body, shows a message. Result
     * false with code 2000 marks the campaign complete and refreshes the list. On success the
     * method stores Auth and Status, then branches on requestCode (0 for a click, 2 for
     * engagement) and participateType.
     */
    private void onCheckCampaignResult(int requestCode, NetResponse netResponse) {
        if (netResponse != null && netResponse.hasError()) {
            hideProgress();
            showMessage(strings.joinErrorTitle, strings.joinErrorMessage, true);
        } else if (netResponse != null && netResponse.getBody().length() > 0) {
            try {
                ApLogger.log(context, logTag, "callbackCheckCampaign result = " + netResponse.getBody(), 3);
                JSONObject jSONObject = new JSONObject(netResponse.getBody());
                int resultCode = jSONObject.getInt("ResultCode");
                boolean result = jSONObject.getBoolean("Result");
                needsPopupJoin = selectedOffer.isPopupJoin();
                if (!result) {
                    hideProgress();
                    // Result code 2000 marks the item complete in preferences, so the refresh
                    // filters it out.
                    if (resultCode == 2000) {
                        showMessage(strings.alertTitle, strings.rewardFailText, true);
                        PreferenceHelper.getInstance().setCompleteFlag(context, selectedOffer.getDescription());
                        updateOfferList(false);
                        return;
                    }
                    showMessage(strings.joinErrorTitle, strings.checkErrorMessage, true);
                    return;
                }
                auth = jSONObject.getString("Auth");
                status = jSONObject.getInt("Status");
                participateType = selectedOffer.getPoint();
                // Click path: types 1 and 2 need a status of 0, 50 or 125, and any other status
                // gets the 1004 dialog. Types 6, 7 and 23 check the item link with code 3 first.
                // Other types open the offer dialog directly.
                if (requestCode != 2) {
                    if (participateType != 1 && participateType != 2) {
                        if (participateType != 6 && participateType != 7 && participateType != 23) {
                            showOfferDialog();
                            return;
                        }
                        apiClient.requestCheck(3, selectedOffer.getLink(), "", this);
                        return;
                    }
                    hideProgress();
                    if (status != 0 && status != 50 && status != 125) {
                        showErrorForCode(1004);
                        return;
                    }
                    showOfferDialog();
                    return;
                }
                // Engagement path: code 2 is sent only for point 48 items, so participateType is
                // 48 here and the flow reports engagement and falls through to the join below.
                if (participateType == 6 || participateType == 7 || participateType == 23) {
                    apiClient.requestCheck(4, selectedOffer.getLink(), "", this);
                    return;
                }
                analyticsTracker.collectAction("media_offerwall_tab_content_engagement", campaignKey);
            } catch (JSONException e) {
                hideProgress();
                showMessage(strings.generalErrorTitle, strings.joinErrorTitle, true);
                e.printStackTrace();
                return;
            }
            try {
                JSONObject jSONObject2 = new JSONObject();
                jSONObject2.put("auth", auth);
                jSONObject2.put("network", DeviceUtils.getNetworkType(context));
                jSONObject2.put("channel_code", channelCode);
                apiClient.requestJson(1, joinCampaignUrl, jSONObject2, this);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        } else {
            hideProgress();
            showMessage(strings.generalErrorTitle, strings.networkErrorText, true);
        }
    }

    /**
     * Handles join replies. It reads the optional redirect, hide-browser and transaction id
     * fields. A failure shows a server message. On success it stores the new Auth, then picks the
     * follow-up: a pending install completion, an app launch (10), video details (16, 26, 27), a
     * web view (51), or a participation notice.
     */
    private void onJoinCampaignResult(NetResponse netResponse) {
        if (netResponse != null && netResponse.hasError()) {
            hideProgress();
            showMessage(strings.joinErrorTitle, strings.joinErrorMessage, false);
        } else if (netResponse != null && netResponse.getBody().length() > 0) {
            try {
                ApLogger.log(context, logTag, "callbackJoinCampaign result = " + netResponse.getBody(), 3);
                JSONObject jSONObject = new JSONObject(netResponse.getBody());
                boolean result = jSONObject.getBoolean("Result");
                String resultMsg = jSONObject.getString("ResultMsg");
                int resultCode = jSONObject.getInt("ResultCode");
                if (jSONObject.has("RedirectURL") && !jSONObject.isNull("RedirectURL")) {
                    redirectUrl = jSONObject.getString("RedirectURL");
                } else {
                    redirectUrl = "";
                }
                if (jSONObject.has("HideBrowser") && !jSONObject.isNull("HideBrowser")) {
                    hideBrowser = jSONObject.getBoolean("HideBrowser");
                } else {
                    hideBrowser = false;
                }
                if (jSONObject.has("ParticipatedTid") && !jSONObject.isNull("ParticipatedTid")) {
                    // When the transaction id is missing, the previous value is kept.
                    participatedTid = jSONObject.getLong("ParticipatedTid") + "";
                }
                if (!result) {
                    hideProgress();
                    // Result codes 999 and 1000 get the generic server message; any other failure
                    // shows the server's own ResultMsg.
                    if (resultCode == 999 || resultCode == 1000) {
                        showMessage(strings.serverErrorTitle, strings.serverErrorMessage, true);
                        return;
                    } else {
                        showMessage(strings.serverErrorTitle, resultMsg, true);
                        return;
                    }
                }
                ApLogger.log(context, logTag, "callbackJoinCampaign success, useHiddenBrowser = " + hideBrowser + ", redirectURL = " + redirectUrl, 3);
                auth = jSONObject.getString("Auth");
                // A join triggered by STATUS_FULL sends the install completion instead of the
                // normal follow-up, and clears the flag.
                if (pendingInstallReward) {
                    sendInstallComplete(selectedOffer.getLink());
                    pendingInstallReward = false;
                    return;
                }
                if (participateType == 10) {
                    hideProgress();
                    launchApp(redirectUrl);
                } else if (participateType == 16 || participateType == 26 || participateType == 27) {
                    requestVideoDetail(false);
                } else if (participateType == 51) {
                    hideProgress();
                    selectedOffer.setDeeplink(redirectUrl);
                    // The item's deeplink is set to the redirect before the dialog opens. The
                    // dialog's completion event reports the conversion with code 31, marks the
                    // campaign complete, refreshes the list and resumes pending rewards.
                    rewardConfirmDialog = new ApWebViewDialog(context, themeId, selectedOffer, strings, new BaseCampaignHandler() {
                        @Override
                        public void onEvent() {
                            super.onEvent();
                            sendWebViewComplete(auth);
                            PreferenceHelper.getInstance().setCompleteFlag(context, selectedOffer.getDescription());
                            updateOfferList(false);
                            if (analyticsTracker != null) {
                                analyticsTracker.resumePendingRewards(false);
                            }
                        }
                    });
                    rewardConfirmDialog.show();
                    rewardConfirmDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            if (offerAdapter != null) {
                                offerAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                } else {
                    hideProgress();
                    // For point 48, the item is marked loading and each banner item URL is
                    // requested with code 14 and a listener that does nothing.
                    if (selectedOffer.getPoint() == 48) {
                        selectedOffer.setLoading(true);
                        try {
                            for (String url : selectedOffer.getBannerItems()) {
                                apiClient.requestCheck(14, url, "", new ApNetworkController.NetResponseListener() {
                                    @Override
                                    public void onNetResponseListener(int i, NetResponse netResponse) {
                                    }
                                });
                            }
                        } catch (Exception ignored) {
                        }
                    }
                    // A deeplink on the item takes precedence over the server redirect in the
                    // participation notice.
                    if (selectedOffer.hasDeeplink()) {
                        redirectUrl = selectedOffer.getDeeplink();
                    }
                    analyticsTracker.notifyParticipatedSuccess(redirectUrl, campaignKey, participatedTid, appKey);
                }
            } catch (JSONException e2) {
                hideProgress();
                showMessage(strings.joinErrorTitle, strings.joinErrorMessage, false);
                e2.printStackTrace();
            }
        } else {
            hideProgress();
            showMessage(strings.alertTitle, strings.networkErrorText, false);
        }
    }

    /**
     * Handles CPM join replies; it closes progress first. On success, offset 16 appends a
     * URL-encoded custom JSON with the transaction id. Offset 40 sends the completion once,
     * guarded by the item's loading flag. Every successful case notifies the tracker and then
     * requests the banner item URLs.
     */
    private void onJoinCpmResult(NetResponse netResponse) {
        hideProgress();
        if (netResponse != null && netResponse.hasError()) {
            showMessage(strings.joinErrorTitle, strings.joinErrorMessage, false);
        } else if (netResponse != null && netResponse.getBody().length() > 0) {
            try {
                ApLogger.log(context, logTag, "callbackJoinCPMCampaign result = " + netResponse.getBody(), 3);
                JSONObject jSONObject = new JSONObject(netResponse.getBody());
                boolean result = jSONObject.getBoolean("Result");
                String cpmTid = jSONObject.getString("CPMParticipatedTid");
                campaignKey = selectedOffer.getDescription();
                if (!result) {
                    showMessage(strings.joinErrorTitle, strings.joinErrorMessage, false);
                    return;
                }
                if (selectedOffer.getOffset() == 16) {
                    JSONObject customObject = new JSONObject();
                    customObject.put("tid", cpmTid);
                    // Example: tid "123" gives {"tid":"123"}, which encodes to
                    // %7B%22tid%22%3A%22123%22%7D after "&custom=".
                    String custom = customObject.toString();
                    try {
                        custom = URLEncoder.encode(customObject.toString(), "utf-8");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    analyticsTracker.notifyParticipatedSuccess(selectedOffer.getCountry() + "&custom=" + custom, campaignKey, cpmTid, appKey);
                } else if (selectedOffer.getOffset() == 40) {
                    if (!selectedOffer.isLoading()) {
                        sendCpmComplete(jSONObject.getString("Auth"));
                        selectedOffer.setLoading(true);
                    } else {
                        ApLogger.log(context, logTag, "callbackJoinCPMCampaign already completed", 3);
                    }
                    analyticsTracker.notifyParticipatedSuccess(selectedOffer.getCountry(), campaignKey, cpmTid, appKey);
                } else {
                    analyticsTracker.notifyParticipatedSuccess(selectedOffer.getCountry(), campaignKey, cpmTid, appKey);
                }
            } catch (JSONException e) {
                showMessage(strings.joinErrorTitle, strings.joinErrorMessage, false);
                e.printStackTrace();
                return;
            }
            try {
                for (String url : selectedOffer.getBannerItems()) {
                    apiClient.requestCheck(14, url, "", new ApNetworkController.NetResponseListener() {
                        @Override
                        public void onNetResponseListener(int i, NetResponse netResponse) {
                        }
                    });
                }
            } catch (Exception ignored) {
            }
        } else {
            showMessage(strings.alertTitle, strings.networkErrorText, false);
        }
    }

    /**
     * Sends a CPM click conversion signed from the item's query and auth. Code 28 lands in the
     * default branch of onNetResponseListener.
     */
    private void sendCpmComplete(String authKey) {
        try {
            String query = selectedOffer.getQuery();
            if (selectedOffer != null) {
                ApLogger.log(context, logTag, "completeCampaign success", 3);
                if (apiClient == null) {
                    apiClient = new ApNetworkController(context);
                }
                JSONObject jSONObject = new JSONObject();
                jSONObject.put("auth", authKey);
                jSONObject.put("network", DeviceUtils.getNetworkType(context));
                jSONObject.put("sign", DeviceUtils.makeSign(query, authKey));
                if (AdpopcornManager.useStaging) {
                    apiClient.requestJson(28, "https://api-staging.offerwall.example/ap/v1/common/conversion/CompleteCPMClick", jSONObject, this);
                    return;
                }
                apiClient.requestJson(28, "https://api.offerwall.example/ap/v1/common/conversion/CompleteCPMClick", jSONObject, this);
                return;
            }
            ApLogger.log(context, logTag, "completeCampaign failed", 3);
        } catch (Exception e) {
            ApLogger.log(context, logTag, "completeCampaign failed : " + e.getMessage(), 3);
            showMessage(strings.alertTitle, strings.joinErrorMessage, false);
        }
    }

    /**
     * Sends a web view conversion signed from the campaign key and auth. Code 31 lands in the
     * default branch of onNetResponseListener.
     */
    private void sendWebViewComplete(String authKey) {
        try {
            String description = selectedOffer.getDescription();
            if (selectedOffer != null) {
                ApLogger.log(context, logTag, "completeWebViewCampaign success", 3);
                if (apiClient == null) {
                    apiClient = new ApNetworkController(context);
                }
                JSONObject jSONObject = new JSONObject();
                jSONObject.put("auth", authKey);
                jSONObject.put("network", DeviceUtils.getNetworkType(context));
                jSONObject.put("sign", DeviceUtils.makeSign(description, authKey));
                if (AdpopcornManager.useStaging) {
                    apiClient.requestJson(31, "https://api-staging.offerwall.example/ap/v1/common/conversion/CompleteCpc20Campaign", jSONObject, this);
                } else {
                    apiClient.requestJson(31, "https://api.offerwall.example/ap/v1/common/conversion/CompleteCpc20Campaign", jSONObject, this);
                }
            } else {
                ApLogger.log(context, logTag, "completeWebViewCampaign failed", 3);
            }
        } catch (Exception e) {
            ApLogger.log(context, logTag, "completeWebViewCampaign failed : " + e.getMessage(), 3);
            showMessage(strings.alertTitle, strings.joinErrorMessage, false);
        }
    }

    /**
     * Handles completion checks: code 3 on the click path and code 4 on the engagement path. The
     * branches depend on whether the reply succeeded, on participateType (6, or 7 and 23) and on
     * the stored status. Other participation types return without closing the progress dialog.
     */
    private void onCompleteResult(int requestCode, NetResponse netResponse) {
        if (netResponse != null && netResponse.isSuccess()) {
            try {
                if (participateType != 6) {
                    if (participateType != 7 && participateType != 23) {
                        return;
                    }
                    // Types 7 and 23 with a successful reply: STATUS_NONE shows the 1002 error.
                    // STATUS_HALF offers an app launch for 23 and sends the install completion for
                    // 7. STATUS_FULL joins with pendingInstallReward set, so the install
                    // completion follows the join.
                    if (status == STATUS_NONE) {
                        hideProgress();
                        showErrorForCode(1002);
                        return;
                    }
                    if (status == STATUS_HALF) {
                        if (participateType == 23) {
                            hideProgress();
                            showErrorForCode(1013);
                            return;
                        }
                        sendInstallComplete(selectedOffer.getLink());
                        return;
                    }
                    if (status == STATUS_FULL) {
                        pendingInstallReward = true;
                        analyticsTracker.collectAction("media_offerwall_tab_content_engagement", campaignKey);
                        try {
                            JSONObject jSONObject = new JSONObject();
                            jSONObject.put("auth", auth);
                            jSONObject.put("network", DeviceUtils.getNetworkType(context));
                            jSONObject.put("channel_code", channelCode);
                            apiClient.requestJson(1, joinCampaignUrl, jSONObject, this);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    return;
                }
                // Type 6 with a successful reply: STATUS_NONE shows 1002, and HALF or FULL opens
                // the offer dialog on the click path or reports engagement and joins on the
                // engagement path.
                hideProgress();
                if (status == STATUS_NONE) {
                    showErrorForCode(1002);
                    return;
                }
                if (status != STATUS_HALF && status != STATUS_FULL) {
                    return;
                }
                if (requestCode != 4) {
                    showOfferDialog();
                    return;
                }
                analyticsTracker.collectAction("media_offerwall_tab_content_engagement", campaignKey);
            } catch (Exception e) {
                hideProgress();
                return;
            }
            try {
                JSONObject jSONObject2 = new JSONObject();
                jSONObject2.put("auth", auth);
                jSONObject2.put("network", DeviceUtils.getNetworkType(context));
                jSONObject2.put("channel_code", channelCode);
                apiClient.requestJson(1, joinCampaignUrl, jSONObject2, this);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            return;
        }
        // An unsuccessful reply on the engagement path still reports engagement and sends the
        // join.
        if (requestCode == 4) {
            try {
                analyticsTracker.collectAction("media_offerwall_tab_content_engagement", campaignKey);
            } catch (Exception e) {
                hideProgress();
                return;
            }
            try {
                JSONObject jSONObject3 = new JSONObject();
                jSONObject3.put("auth", auth);
                jSONObject3.put("network", DeviceUtils.getNetworkType(context));
                jSONObject3.put("channel_code", channelCode);
                apiClient.requestJson(1, joinCampaignUrl, jSONObject3, this);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            return;
        }
        try {
            hideProgress();
            // An unsuccessful reply on the click path: type 6 opens the offer dialog for any known
            // status. Types 7 and 23 open it for STATUS_NONE and show 1003 for HALF or FULL, which
            // also opens the offer dialog.
            if (participateType == 6) {
                if (status == STATUS_NONE || status == STATUS_HALF || status == STATUS_FULL) {
                    showOfferDialog();
                }
                return;
            }
            if (participateType != 7 && participateType != 23) {
                return;
            }
            if (status == STATUS_NONE) {
                showOfferDialog();
                return;
            }
            if (status == STATUS_HALF || status == STATUS_FULL) {
                showErrorForCode(1003);
            }
        } catch (Exception e) {
            hideProgress();
        }
    }

    /**
     * Handles install reward replies. Type 23 never shows dialogs: it only updates preferences.
     * Other types show a result dialog, update the completion or participate flags, and refresh
     * the list.
     */
    private void onRewardInstallResult(NetResponse netResponse) {
        hideProgress();
        if (netResponse != null && netResponse.hasError()) {
            if (participateType != 23) {
                showMessage(strings.joinErrorTitle, strings.joinErrorMessage, false);
            }
        } else if (netResponse == null || netResponse.getBody().length() <= 0) {
            if (participateType != 23) {
                showMessage(strings.generalErrorTitle, strings.networkErrorText, false);
            }
        } else {
            try {
                ApLogger.log(context, logTag, "callbackRewardAppInstall result = " + netResponse.getBody(), 3);
                JSONObject jSONObject = new JSONObject(netResponse.getBody());
                boolean result = jSONObject.getBoolean("Result");
                int resultCode = jSONObject.getInt("ResultCode");
                String resultMsg = jSONObject.getString("ResultMsg");
                // On success, types other than 23 show the 1004 dialog, whose confirm reloads the
                // list; the campaign is also marked complete, the list refreshed and pending
                // rewards resumed.
                if (result) {
                    if (participateType == 23) {
                        PreferenceHelper.getInstance().setCompleteFlag(context, selectedOffer.getDescription());
                    } else {
                        showErrorForCode(1004);
                        PreferenceHelper.getInstance().setCompleteFlag(context, selectedOffer.getDescription());
                        updateOfferList(false);
                        AdpopcornManager adpopcornSdk = analyticsTracker;
                        if (adpopcornSdk != null) {
                            adpopcornSdk.resumePendingRewards(false);
                        }
                    }
                } else if (participateType == 23) {
                    // Code 2000 marks the campaign complete; code 2050 clears the participate
                    // flag.
                    if (resultCode == 2000) {
                        PreferenceHelper.getInstance().setCompleteFlag(context, selectedOffer.getDescription());
                    } else if (resultCode == 2050) {
                        PreferenceHelper.getInstance().putBoolean(appContext, "participateFlag", campaignKey, false);
                    }
                } else if (resultCode == 2000) {
                    showErrorForCode(1005);
                    PreferenceHelper.getInstance().setCompleteFlag(context, selectedOffer.getDescription());
                    updateOfferList(false);
                } else if (resultCode == 2050) {
                    PreferenceHelper.getInstance().putBoolean(appContext, "participateFlag", campaignKey, false);
                    updateOfferList(false);
                } else {
                    showMessage(strings.serverErrorTitle, resultMsg, true);
                }
            } catch (JSONException e) {
                if (participateType != 23) {
                    showMessage(strings.generalErrorTitle, strings.joinErrorTitle, true);
                }
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles execute reward replies like the install variant, but for every participation type,
     * and a success does not set the completion flag.
     */
    private void onRewardExecuteResult(NetResponse netResponse) {
        hideProgress();
        if (netResponse != null && netResponse.hasError()) {
            showMessage(strings.joinErrorTitle, strings.joinErrorMessage, false);
        } else if (netResponse == null || netResponse.getBody().length() <= 0) {
            showMessage(strings.generalErrorTitle, strings.networkErrorText, false);
        } else {
            try {
                ApLogger.log(context, logTag, "callbackRewardAppExecute result = " + netResponse.getBody(), 3);
                JSONObject jSONObject = new JSONObject(netResponse.getBody());
                boolean result = jSONObject.getBoolean("Result");
                int resultCode = jSONObject.getInt("ResultCode");
                String resultMsg = jSONObject.getString("ResultMsg");
                if (result) {
                    showErrorForCode(1004);
                    updateOfferList(false);
                    AdpopcornManager adpopcornSdk = analyticsTracker;
                    if (adpopcornSdk != null) {
                        adpopcornSdk.resumePendingRewards(false);
                    }
                } else if (resultCode == 2000) {
                    showErrorForCode(1005);
                    updateOfferList(false);
                } else if (resultCode == 2050) {
                    PreferenceHelper.getInstance().putBoolean(appContext, "participateFlag", campaignKey, false);
                    updateOfferList(false);
                } else {
                    showMessage(strings.serverErrorTitle, resultMsg, true);
                }
            } catch (JSONException e) {
                showMessage(strings.generalErrorTitle, strings.joinErrorTitle, true);
                e.printStackTrace();
            }
        }
    }

    /**
     * A failed request shows the retry dialog with the alternate message. A Result true reply that
     * parses opens the video activity. Every other outcome, including Result false, a parse that
     * returns null, a JSON error or an empty body, shows the retry dialog with the join error
     * message.
     */
    private void onVideoDetailResult(NetResponse netResponse) {
        if (netResponse != null && netResponse.hasError()) {
            showRetryDialog(true);
            return;
        } else if (netResponse != null && netResponse.getBody().length() > 0) {
            try {
                ApLogger.log(context, logTag, "callbackVideoAdDetailInfoRequest result = " + netResponse.getBody(), 3);
                if (new JSONObject(netResponse.getBody()).getBoolean("Result")) {
                    VideoAdInfo parseAdInfo = AdInfoParser.parseAdInfo(netResponse.getBody());
                    if (parseAdInfo != null) {
                        openVideoAd(selectedOffer.getDescription(), auth, parseAdInfo.getAverageRating(), parseAdInfo.getLandscapeImageUrl(), parseAdInfo.getClickAction(), parseAdInfo.getDesc(), parseAdInfo.getIconImageUrl(), parseAdInfo.getName(), parseAdInfo.getNumberOfDownloads(), parseAdInfo.getRedirectUrl(), parseAdInfo.getVideoUrl(), parseAdInfo.getAdType(), parseAdInfo.isAutoRedirect(), selectedOffer.getReward(), parseAdInfo.getSkipAllowSeconds(), parseAdInfo.getVideoImpressionUrl(), parseAdInfo.getMoreClickReportUrl(), selectedOffer.getCurrency());
                        return;
                    }
                }
            } catch (JSONException unused) {
            }
        }
        showRetryDialog(false);
    }

    /**
     * For page 1, completion flags are cleared before the list is processed. The task is posted to
     * the main looper so the list and views update on the UI thread whatever thread delivered the
     * reply.
     */
    private void postResultToMain(NetResponse netResponse) {
        if (loadState == 1) {
            PreferenceHelper.getInstance().clearCompleteFlags(context);
        }
        new Handler(Looper.getMainLooper()).post(new LoadCampaignTask(this, netResponse));
    }

    /**
     * Page 1 clears the old list object and takes the new list; later pages append. Example: 20
     * items on page 1 and 10 on page 2 give 30. Null or empty input on page 1 clears the list, and
     * on later pages changes nothing.
     */
    void setCampaignList(List list, int page) {
        try {
            if (list == null) {
                if (campaignList != null && page == 1) {
                    campaignList.clear();
                }
                return;
            }
            if (list.size() > 0) {
                if (page == 1) {
                    if (campaignList != null) {
                        campaignList.clear();
                    }
                    campaignList = list;
                } else {
                    campaignList.addAll(list);
                }
            } else if (page == 1 && campaignList != null) {
                campaignList.clear();
            }
        } catch (Exception unused) {
        }
    }

    /**
     * Opens the URL with ACTION_VIEW; when no app can handle it, the exception is swallowed and
     * nothing opens.
     */
    private void openUrl(String url) {
        try {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse(url));
            context.startActivity(intent);
        } catch (Exception unused) {
        }
    }
}
