/*
 * Builds and runs an offerwall screen entirely in code: a header bar, a list or two-column grid of
 * campaigns, floating and in-list tab rows with sub-tabs, a reward total bar, a rotating
 * special-offer banner and a footer. Host code calls the setters, then initOfferwallLayout
 * (initialize, setApiUrls, buildLayout), then resume, which asks for user agreement once and then
 * starts loading the campaign list. Every ApNetworkController call passes this view as listener
 * with a request code, and onNetResponseListener sends each reply to a matching handler. A
 * campaign click sends a check request, may add an app check and a detail dialog, then a join
 * request, and finally opens a redirect, video, web view or completion request. The handlers share
 * mutable state (selectedCampaign, campaignKey, campaignType, authToken, status, channelCode), so
 * only one participation flow can be in progress at a time. Daily resets and per-day markers are
 * kept in PreferenceHelper, keyed by the day of the year.
 */
package com.igaworks.adpopcorn.renewal.layout.custom;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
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

import com.igaworks.adpopcorn.VideoAdInfo;
import com.igaworks.adpopcorn.AdInfoParser;
import com.igaworks.adpopcorn.AdpopcornManager;
import com.igaworks.adpopcorn.ApLogger;
import com.igaworks.adpopcorn.ApNetworkController;
import com.igaworks.adpopcorn.ApWebViewDialog;
import com.igaworks.adpopcorn.AppConfig;
import com.igaworks.adpopcorn.AssetImageLoader;
import com.igaworks.adpopcorn.BannerItemView;
import com.igaworks.adpopcorn.BaseCampaignHandler;
import com.igaworks.adpopcorn.CampaignReset;
import com.igaworks.adpopcorn.CustomerServiceDialog;
import com.igaworks.adpopcorn.OfferwallView;
import com.igaworks.adpopcorn.DeviceUtils;
import com.igaworks.adpopcorn.DialogUtils;
import com.igaworks.adpopcorn.ImageLoader;
import com.igaworks.adpopcorn.LoadingView;
import com.igaworks.adpopcorn.OfferDetailDialog;
import com.igaworks.adpopcorn.OfferListAdapter;
import com.igaworks.adpopcorn.OfferListView;
import com.igaworks.adpopcorn.OfferwallHeaderView;
import com.igaworks.adpopcorn.OfferwallItem;
import com.igaworks.adpopcorn.PreferenceHelper;
import com.igaworks.adpopcorn.R;
import com.igaworks.adpopcorn.RequestParams;
import com.igaworks.adpopcorn.RewardCardView;
import com.igaworks.adpopcorn.RewardDialog;
import com.igaworks.adpopcorn.RoundedImageView;
import com.igaworks.adpopcorn.DimenUtil;
import com.igaworks.adpopcorn.SplashProgressDialog;
import com.igaworks.adpopcorn.SubTab;
import com.igaworks.adpopcorn.NetResponse;
import com.igaworks.adpopcorn.ViewCleaner;
import com.igaworks.adpopcorn.ViewHelper;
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
 * Needs an Activity as its context: initialize, onCustomConfigurationChanged and
 * showProgressDialog all cast context to Activity. Because the class is its own
 * NetResponseListener, each request's integer code is the only thing that picks which handler
 * reads the reply.
 */
public class ApRewardCustomOfferWallLayout extends FrameLayout implements ApNetworkController.NetResponseListener, OfferwallView {
   private final String logTag = "ApRewardCustomOfferWallLayout";
   /**
    * Pixel width of the default display. It is read in initialize and again on every configuration
    * change, then passed to the choice ad dialog and the banner pager.
    */
   private int displayWidth;
   Context context;
   private Context appContext;
   /**
    * Shared text bundle. load() runs in initialize before any dialog or label reads its fields.
    */
   AppConfig strings;
   /**
    * Config object taken from trackingManager. isInitialized() decides whether
    * startCampaignLoading asks for a list, and isSignatureVerified() makes refreshCampaigns run
    * CampaignReset.
    */
   RequestParams dataManager;
   FrameLayout rootLayout;
   private LinearLayout contentLayout;
   private TextView testModeLabel;
   private TextView statusText;
   OfferListAdapter adapter;
   private OfferListView listView;
   private OfferListView landscapeListView;
   /**
    * Full campaign list from the server. applyCampaignList replaces it for requestType 1 and
    * appends to it for later pages. Sub-tab filtering and list rebuilds both read from it.
    */
   List campaigns;
   /**
    * The adapter's backing list. It is assigned only once, in initialize, and the adapter keeps
    * this same reference, so every rebuild clears and refills it in place. Assigning a new list
    * here would detach the adapter.
    */
   private ArrayList visibleCampaigns;
   /**
    * Campaigns shown by the flipper, in slide order. Index 0 feeds bannerImage when the choice ad
    * popup reserves the first slide.
    */
   ArrayList specialOffers;
   /**
    * Collects allowed campaigns of type 43 and 48 during buildVisibleCampaigns and is cleared at
    * the start of each rebuild.
    */
   private ArrayList pendingCampaigns;
   /**
    * Campaign on the current flipper slide. A pager click participates in this campaign, and
    * showNextSpecialOffer moves it along with slideIndex. It starts as an empty item and becomes
    * null when a rebuild finds no special offer.
    */
   private OfferwallItem featuredCampaign;
   /**
    * The choice ad found by the last full rebuild (the last one wins if there are several). When
    * it is non-null, refreshCampaigns shows the daily popup or binds the reward card.
    */
   OfferwallItem highlightCampaign;
   /**
    * Index into specialOffers of the visible slide. It wraps back to 0 after the last slide.
    */
   int slideIndex = 0;
   RewardCardView specialOfferView;
   private boolean choiceShown;
   RoundedImageView bannerImage;
   AdpopcornManager trackingManager;
   /**
    * This and the six URLs below stay null until setApiUrls runs, so every request that uses them
    * needs initOfferwallLayout to have run first.
    */
   String checkCampaignUrl;
   private String joinCampaignUrl;
   private String completeInstallUrl;
   private String rewardVideoUrl;
   private String joinCpmUrl;
   private String joinNewsUrl;
   private String joinWebtoonUrl;
   /**
    * Main-looper handler, so the slide runnable always changes views on the UI thread.
    * slideRunnable advances the flipper and is rescheduled every 5 seconds while there are at
    * least two offers.
    */
   private Handler handler;
   private Runnable slideRunnable;
   /**
    * "Status" from the last successful check response. The values 0, 50 and 125 choose the
    * branches in onEngagementResult; the literals in those checks are the same numbers as the
    * three constants below.
    */
   private int status;
   /**
    * Participation type code of the campaign in flight. It is set when a campaign is clicked and
    * set again from selectedCampaign when the check result arrives.
    */
   int campaignType;
   /**
    * Set only when status 125 sends a join from onEngagementResult. onJoinCampaignResult copies
    * and clears it first, so the next join reply, success or not, can trigger
    * completeInstallCampaign at most once.
    */
   private boolean pendingInstallCheck = false;
   private final int statusNone = 0;
   private final int statusPartial = 50;
   private final int statusComplete = 125;
   /**
    * Key and first auth of the selected campaign. authToken, declared below, is replaced by the
    * "Auth" value of each check or join reply and signs the completion requests.
    */
   String campaignKey;
   String campaignAuth;
   private String authToken;
   private String redirectUrl;
   /**
    * Written only when a join reply carries ParticipatedTid, so it can still hold the id from an
    * earlier join.
    */
   private String participatedTid;
   private boolean hideBrowser = false;
   /**
    * Starts as an empty item so getters used before the first click have an object to read.
    */
   OfferwallItem selectedCampaign = new OfferwallItem();
   Dialog offerDialog;
   private Dialog optionsDialog;
   private ApWebViewDialog completionDialog;
   /**
    * Keys already placed during the current rebuild. isCampaignVisible uses it to drop duplicates,
    * buildVisibleCampaigns clears it at each start, and destroy sets it to null.
    */
   private HashMap shownKeys = new HashMap();
   ApNetworkController apiClient;
   boolean requestPending;
   boolean skipRequest;
   boolean initialized;
   /**
    * Page request type. 1 means a fresh first page: it clears the cache, replaces campaigns, sets
    * the adapter and updates the reward bar. startCampaignLoading requests only while this is no
    * larger than maxRequestType.
    */
   int requestType = 0;
   int maxRequestType = 1;
   private LinearLayout loadingContainer;
   private RewardDialog choiceAdDialog;
   BannerItemView campaignPager;
   LinearLayout pagerContainer;
   private ViewFlipper flipper;
   private TextView pageIndicator;
   /**
    * Set by the host before layout. It chooses the two-column grid, the 44dp header and list mode
    * 0, and turns off the flipper.
    */
   boolean landscapeOrientation;
   /**
    * Copied from selectedCampaign in each check result. When true, the detail dialog's action
    * button opens the confirm dialog instead of joining at once.
    */
   private boolean waitingForReward;
   Dialog infoDialog;
   /**
    * At most one loading dialog exists: showProgressDialog always hides the previous one first.
    */
   private DialogUtils.LoadingDialog progressDialog;
   int themeId = 0;
   /**
    * When true, no close bar is built, the tab rows get no top margin and finishHostActivity does
    * nothing.
    */
   private boolean embeddedMode = false;
   private boolean hideCloseButtons = false;
   private Activity hostActivity;
   /**
    * When true, initialize and onCustomConfigurationChanged keep the DimenUtil scale instead of
    * resetting it before initScale.
    */
   boolean customViewMode = false;
   private WebView webView;
   /**
    * trackedKeys records flipper impressions once per key. clickedKeys records pager clicks once
    * per key for this view's lifetime.
    */
   private ArrayList trackedKeys;
   private ArrayList clickedKeys;
   /**
    * Entry point sent as channel_code with every join: 1 for a list click, 2 for the choice ad
    * popup or reward card, 3 for the banner pager.
    */
   int channelCode = 1;
   private LinearLayout rewardBar;
   private LinearLayout tabContainer;
   private LinearLayout subTabContainer;
   LinearLayout tabBar;
   private HorizontalScrollView subTabScroll;
   private HorizontalScrollView tabScroll;
   private TextView rewardText;
   private ImageView rewardIcon;
   private TextView rewardAmountText;
   /**
    * Text views and indicators are kept per row and indexed by tab position. The first row floats
    * in rootLayout, the second scrolls inside the list header, and selectTab restyles both so they
    * stay in step.
    */
   private List secondRowTexts;
   private List firstRowTexts;
   private List secondSubTabViews;
   private List firstSubTabViews;
   private List secondRowIndicators;
   private List firstRowIndicators;
   /**
    * offerwallType 2 forces feed mode in portrait. listMode is 2 for feed mode, which lists only
    * campaigns with a feed image, and 0 for the plain list.
    */
   private int offerwallType = 0;
   private int listMode = 0;
   /**
    * 0 builds the default header (pager, tabs, reward bar). 4 and 5 build a reward bar with icon
    * and amount above taller tabs. Any other value leaves the list header empty.
    */
   int customMediaNo = 0;
   private boolean inMultiWindow = false;
   /**
    * Sum of reward quantities for the listed campaigns. refreshCampaigns resets it,
    * buildVisibleCampaigns adds to it and updateRewardBar shows and stores it.
    */
   private long rewardTotal = 0L;
   String rewardCurrency = "";
   IViewTypeEventListener viewTypeListener;
   /**
    * Tab titles and types. createTabBar, selectTab and the tab-8 filter all read it, so it must be
    * set before initOfferwallLayout.
    */
   private APOfferwallTabInfo tabInfo;
   /**
    * SubTab entries for the category chips. buildSubTabs and selectSubTab index into it, and it
    * stays null until assigned from outside this class.
    */
   List subTabs;
   /**
    * Type of the selected tab. ViewHelper.isAllowedCode(tabType, code) decides which campaigns it
    * lists, and type 8 lists only the campaigns that no other concrete tab accepts.
    */
   int tabType = 0;
   private int selectedTabIndex = 0;
   private int selectedSubTabIndex = 0;
   LinearLayout footerBar;
   /**
    * Campaign keys the host wants hidden. isCampaignVisible drops any key in this list.
    */
   private List filterCampaignKeys;
   private int contentMarginDp;
   private int tabHeightDp;
   private int subTabHeightDp;
   private int rewardBarHeightDp;
   private int bottomBarHeightDp;
   /**
    * Insertion point for non-pinned choice ads and the first special offer. It is reset to 0 at
    * each rebuild and counts the participated type 7/23 campaigns seen so far.
    */
   private int specialInsertIndex;
   /**
    * True once today's splash reward dialog has been shown, so startCampaignLoading does not show
    * it again the same day.
    */
   private boolean todayImpressionShown;
   /**
    * Rounded backgrounds for the reward bar in custom media 4 and 5. They are built once in
    * initialize.
    */
   private GradientDrawable rewardBackgroundPrimary;
   private GradientDrawable rewardBackgroundSecondary;
   /**
    * Click handler handed to OfferDetailDialog. A view with id 1 opens the options dialog; any
    * other view joins the selected campaign using the authToken from the check reply.
    */
   View.OnClickListener dialogClickListener = new View.OnClickListener() {
      @Override
      public void onClick(View v) {
         if(v.getId() == 1) {
            ApRewardCustomOfferWallLayout.this.showOptionsDialog();
            return;
         }

         try {
            // A campaign that is still waiting for a reward asks the user to confirm;
            // showParticipateConfirmDialog then runs the same join steps.
            if(ApRewardCustomOfferWallLayout.this.waitingForReward) {
               ApRewardCustomOfferWallLayout.this.showParticipateConfirmDialog();
            } else {
               // Types 7 and 23 save a participated flag before joining. The list can then show
               // the participated state, and buildVisibleCampaigns counts them in
               // specialInsertIndex.
               if(ApRewardCustomOfferWallLayout.this.campaignType == 7 || ApRewardCustomOfferWallLayout.this.campaignType == 23) {
                  PreferenceHelper.getInstance().putBoolean(ApRewardCustomOfferWallLayout.this.appContext, "participateFlag", ApRewardCustomOfferWallLayout.this.campaignKey, true);
                  if(ApRewardCustomOfferWallLayout.this.adapter != null) {
                     ApRewardCustomOfferWallLayout.this.adapter.notifyDataSetChanged();
                  }
               }

               ApRewardCustomOfferWallLayout.this.trackingManager.collectAction("media_offerwall_tab_content_engagement", ApRewardCustomOfferWallLayout.this.campaignKey);

               try {
                  JSONObject params = new JSONObject();
                  params.put("auth", ApRewardCustomOfferWallLayout.this.authToken);
                  params.put("network", DeviceUtils.getNetworkType(ApRewardCustomOfferWallLayout.this.context));
                  params.put("channel_code", ApRewardCustomOfferWallLayout.this.channelCode);
                  // Request 1 goes to onJoinCampaignResult. It depends on authToken set by a
                  // successful check, which showOfferDetailDialog only follows.
                  ApRewardCustomOfferWallLayout.this.apiClient.requestJson(1, ApRewardCustomOfferWallLayout.this.joinCampaignUrl, params, ApRewardCustomOfferWallLayout.this);
               } catch (JSONException e) {
                  e.printStackTrace();
               }

               // Closing the detail dialog also runs its dismiss listener, which sets the field to
               // null again.
               if(ApRewardCustomOfferWallLayout.this.offerDialog != null) {
                  ApRewardCustomOfferWallLayout.this.offerDialog.dismiss();
                  ApRewardCustomOfferWallLayout.this.offerDialog = null;
               }
            }
         } catch (Exception e) {
            e.printStackTrace();
         }
      }
   };
   /**
    * Item clicks index visibleCampaigns by position. They are ignored while a detail or completion
    * dialog is showing, so two participation flows never overwrite the shared state.
    */
   AdapterView.OnItemClickListener campaignClickListener = new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
         try {
            if(ApRewardCustomOfferWallLayout.this.offerDialog != null && ApRewardCustomOfferWallLayout.this.offerDialog.isShowing()) {
               return;
            }

            if(ApRewardCustomOfferWallLayout.this.completionDialog != null && ApRewardCustomOfferWallLayout.this.completionDialog.isShowing()) {
               return;
            }

            // selectedCampaign is replaced before the disabled check, so clicking a disabled row
            // still changes the selection without starting a request.
            ApRewardCustomOfferWallLayout.this.selectedCampaign = (OfferwallItem)ApRewardCustomOfferWallLayout.this.visibleCampaigns.get(position);
            if(ApRewardCustomOfferWallLayout.this.selectedCampaign.isDisabled()) {
               return;
            }

            // Type 43 skips the check step and joins directly with request 27; onJoinCpmResult
            // then opens the landing page.
            if(ApRewardCustomOfferWallLayout.this.selectedCampaign.getPartiTypeCode() == 43) {
               JSONObject params = new JSONObject();
               params.put("app_key", ApRewardCustomOfferWallLayout.this.trackingManager.getConfig().getAppKey());
               params.put("adid", ApRewardCustomOfferWallLayout.this.trackingManager.getConfig().getAdid());
               params.put("usn", ApRewardCustomOfferWallLayout.this.trackingManager.getConfig().getUsn());
               params.put("integration_type_no", ApRewardCustomOfferWallLayout.this.selectedCampaign.getIntegrationTypeNo());
               params.put("point", ApRewardCustomOfferWallLayout.this.selectedCampaign.getCount());
               ApRewardCustomOfferWallLayout.this.apiClient.requestJson(27, ApRewardCustomOfferWallLayout.this.joinCpmUrl, params, ApRewardCustomOfferWallLayout.this);
               ApRewardCustomOfferWallLayout.this.trackingManager.collectAction("media_offerwall_tab_content_click", ApRewardCustomOfferWallLayout.this.selectedCampaign.getAdKey());
            } else if(ApRewardCustomOfferWallLayout.this.selectedCampaign.getPartiTypeCode() == 48) {
               ApRewardCustomOfferWallLayout.this.campaignKey = ApRewardCustomOfferWallLayout.this.selectedCampaign.getCampaignKey();
               ApRewardCustomOfferWallLayout.this.showProgressDialog(ApRewardCustomOfferWallLayout.this.strings.participateProgressText, false);
               ApRewardCustomOfferWallLayout.this.trackingManager.collectAction("media_offerwall_tab_content_click", ApRewardCustomOfferWallLayout.this.selectedCampaign.getAdKey());
               ApRewardCustomOfferWallLayout.this.channelCode = 1;
               JSONObject params = new JSONObject();
               params.put("auth", ApRewardCustomOfferWallLayout.this.selectedCampaign.getAuth());
               params.put("network", DeviceUtils.getNetworkType(ApRewardCustomOfferWallLayout.this.context));
               ApRewardCustomOfferWallLayout.this.apiClient.requestJson(2, ApRewardCustomOfferWallLayout.this.checkCampaignUrl, params, ApRewardCustomOfferWallLayout.this);
            } else if(ApRewardCustomOfferWallLayout.this.selectedCampaign.getPartiTypeCode() == 46) {
               if(ApRewardCustomOfferWallLayout.this.selectedCampaign.isLoading()) {
                  if(ApRewardCustomOfferWallLayout.this.selectedCampaign.isOpenInBrowser()) {
                     PreferenceHelper.getInstance().setNewsCompleted(ApRewardCustomOfferWallLayout.this.context, ApRewardCustomOfferWallLayout.this.selectedCampaign.getContentId());
                     // Fills the landing query string; for example minViewSeconds 30 and
                     // scrollThreshold 50 give
                     // "...?auth=&minViewSec=30&scrollTH=50&sign=&network=<type>". The item is
                     // also marked completed for today before the browser opens.
                     String url = String.format("%s?auth=%s&minViewSec=%d&scrollTH=%d&sign=%s&network=%s", ApRewardCustomOfferWallLayout.this.selectedCampaign.getLandingUrl(), "", ApRewardCustomOfferWallLayout.this.selectedCampaign.getMinViewSeconds(), ApRewardCustomOfferWallLayout.this.selectedCampaign.getScrollThreshold(), "", DeviceUtils.getNetworkType(ApRewardCustomOfferWallLayout.this.context));
                     ApRewardCustomOfferWallLayout.this.openBrowser(url);
                  } else {
                     // The handler here only calls super.onEvent(), so this reopen path sends no
                     // completion request.
                     ApRewardCustomOfferWallLayout.this.completionDialog = new ApWebViewDialog(ApRewardCustomOfferWallLayout.this.context, ApRewardCustomOfferWallLayout.this.themeId, ApRewardCustomOfferWallLayout.this.selectedCampaign, ApRewardCustomOfferWallLayout.this.strings, new BaseCampaignHandler() {
                        @Override
                        public void onEvent() {
                           super.onEvent();
                        }
                     });
                     ApRewardCustomOfferWallLayout.this.completionDialog.show();
                  }
               } else {
                  JSONObject params = new JSONObject();
                  params.put("app_key", ApRewardCustomOfferWallLayout.this.trackingManager.getConfig().getAppKey());
                  params.put("adid", ApRewardCustomOfferWallLayout.this.trackingManager.getConfig().getAdid());
                  params.put("usn", ApRewardCustomOfferWallLayout.this.trackingManager.getConfig().getUsn());
                  params.put("integration_type_no", ApRewardCustomOfferWallLayout.this.selectedCampaign.getIntegrationTypeNo());
                  params.put("point", ApRewardCustomOfferWallLayout.this.selectedCampaign.getCount());
                  params.put("newsId", ApRewardCustomOfferWallLayout.this.selectedCampaign.getContentId());
                  ApRewardCustomOfferWallLayout.this.apiClient.requestJson(29, ApRewardCustomOfferWallLayout.this.joinNewsUrl, params, ApRewardCustomOfferWallLayout.this);
               }

               ApRewardCustomOfferWallLayout.this.trackingManager.collectAction("media_offerwall_tab_content_click", ApRewardCustomOfferWallLayout.this.selectedCampaign.getAdKey());
            } else if(ApRewardCustomOfferWallLayout.this.selectedCampaign.getPartiTypeCode() == 53) {
               if(ApRewardCustomOfferWallLayout.this.selectedCampaign.isLoading()) {
                  if(ApRewardCustomOfferWallLayout.this.selectedCampaign.isOpenInBrowser()) {
                     PreferenceHelper.getInstance().setNewsCompleted(ApRewardCustomOfferWallLayout.this.context, ApRewardCustomOfferWallLayout.this.selectedCampaign.getContentId());
                     String url = String.format("%s?auth=%s&minViewSec=%d&scrollTH=%d&sign=%s&network=%s", ApRewardCustomOfferWallLayout.this.selectedCampaign.getLandingUrl(), "", ApRewardCustomOfferWallLayout.this.selectedCampaign.getMinViewSeconds(), ApRewardCustomOfferWallLayout.this.selectedCampaign.getScrollThreshold(), "", DeviceUtils.getNetworkType(ApRewardCustomOfferWallLayout.this.context));
                     ApRewardCustomOfferWallLayout.this.openBrowser(url);
                  } else {
                     ApRewardCustomOfferWallLayout.this.completionDialog = new ApWebViewDialog(ApRewardCustomOfferWallLayout.this.context, ApRewardCustomOfferWallLayout.this.themeId, ApRewardCustomOfferWallLayout.this.selectedCampaign, ApRewardCustomOfferWallLayout.this.strings, new BaseCampaignHandler() {
                        @Override
                        public void onEvent() {
                           super.onEvent();
                        }
                     });
                     ApRewardCustomOfferWallLayout.this.completionDialog.show();
                  }
               } else {
                  JSONObject params = new JSONObject();
                  params.put("app_key", ApRewardCustomOfferWallLayout.this.trackingManager.getConfig().getAppKey());
                  params.put("adid", ApRewardCustomOfferWallLayout.this.trackingManager.getConfig().getAdid());
                  params.put("usn", ApRewardCustomOfferWallLayout.this.trackingManager.getConfig().getUsn());
                  params.put("integration_type_no", ApRewardCustomOfferWallLayout.this.selectedCampaign.getIntegrationTypeNo());
                  params.put("point", ApRewardCustomOfferWallLayout.this.selectedCampaign.getCount());
                  params.put("webtoon_id", ApRewardCustomOfferWallLayout.this.selectedCampaign.getContentId());
                  ApRewardCustomOfferWallLayout.this.apiClient.requestJson(32, ApRewardCustomOfferWallLayout.this.joinWebtoonUrl, params, ApRewardCustomOfferWallLayout.this);
               }

               ApRewardCustomOfferWallLayout.this.trackingManager.collectAction("media_offerwall_tab_content_click", ApRewardCustomOfferWallLayout.this.selectedCampaign.getAdKey());
            } else {
               // Every other type records type, auth and key, shows progress and sends check
               // request 0. The reply may lead to an app check, the detail dialog or a result
               // dialog.
               ApRewardCustomOfferWallLayout.this.campaignType = ApRewardCustomOfferWallLayout.this.selectedCampaign.getPartiTypeCode();
               ApRewardCustomOfferWallLayout.this.campaignAuth = ApRewardCustomOfferWallLayout.this.selectedCampaign.getAuth();
               ApRewardCustomOfferWallLayout.this.campaignKey = ApRewardCustomOfferWallLayout.this.selectedCampaign.getCampaignKey();
               ApRewardCustomOfferWallLayout.this.showProgressDialog(ApRewardCustomOfferWallLayout.this.strings.participateProgressText, false);
               ApRewardCustomOfferWallLayout.this.trackingManager.collectAction("media_offerwall_tab_content_click", ApRewardCustomOfferWallLayout.this.campaignKey);
               ApRewardCustomOfferWallLayout.this.channelCode = 1;
               JSONObject params = new JSONObject();
               params.put("auth", ApRewardCustomOfferWallLayout.this.campaignAuth);
               params.put("network", DeviceUtils.getNetworkType(ApRewardCustomOfferWallLayout.this.context));
               ApRewardCustomOfferWallLayout.this.apiClient.requestJson(0, ApRewardCustomOfferWallLayout.this.checkCampaignUrl, params, ApRewardCustomOfferWallLayout.this);
            }
         } catch (Exception e) {
            e.printStackTrace();
         }
      }
   };
   /**
    * Scroll handling for both list views lives in OfferListScrollListener, which gets a reference
    * to this layout.
    */
   AbsListView.OnScrollListener scrollListener = new OfferListScrollListener(this);

   /**
    * Constructor used for XML inflation. Unlike the other constructor, it leaves the layout params
    * to the parent.
    */
   public ApRewardCustomOfferWallLayout(Context context, AttributeSet attributeSet) {
      super(context, attributeSet);
      this.context = context;
      this.appContext = context.getApplicationContext();
   }

   /**
    * Constructor for code. The view fills its parent.
    */
   public ApRewardCustomOfferWallLayout(Context context) {
      super(context);
      this.context = context;
      this.appContext = context.getApplicationContext();
      this.todayImpressionShown = false;
      this.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
   }

   /**
    * Closes the host only when not embedded and an activity was given.
    * overridePendingTransition(0, 0) removes the exit animation, and the manager is told that the
    * offerwall closed.
    */
   private void finishHostActivity() {
      try {
         if(!this.embeddedMode && this.hostActivity != null) {
            this.hostActivity.finish();
            this.hostActivity.overridePendingTransition(0, 0);
            if(this.trackingManager != null) {
               this.trackingManager.notifyOfferWallClosed(null);
            }
         }
      } catch (Exception e) {
      }

   }

   /**
    * Resets the daily markers, then asks for the list if the config is not yet initialized, and
    * shows the splash reward summary at most once per day.
    */
   private void startCampaignLoading() {
      this.requestPending = false;
      this.skipRequest = false;
      this.requestType = 1;
      // Calendar field 6 is DAY_OF_YEAR, so every daily check compares day numbers from 1 to 366.
      int todayDay = Calendar.getInstance().get(6);
      long splashRewardQuantity = PreferenceHelper.getInstance().getLong(this.context, "adpopcorn_splash_reward_sp", "adpopcorn_splash_reward_quantity", 0L);
      // News completions are kept for one day only. If the stored day is 40 and today is 41, the
      // set is cleared, and then today is stored.
      if(PreferenceHelper.getInstance().getInt(this.context, "adpopcorn_news_sp", "adpopcorn_news_imp_day", 0) != todayDay) {
         PreferenceHelper.getInstance().clearNewsCompleted(this.context);
      }

      PreferenceHelper.getInstance().putInt(this.context, "adpopcorn_news_sp", "adpopcorn_news_imp_day", todayDay);
      if(PreferenceHelper.getInstance().getInt(this.context, "adpopcorn_webtoon_sp", "adpopcorn_webtoon_imp_day", 0) != todayDay) {
         PreferenceHelper.getInstance().clearWebtoonCompleted(this.context);
      }

      PreferenceHelper.getInstance().putInt(this.context, "adpopcorn_webtoon_sp", "adpopcorn_webtoon_imp_day", todayDay);
      if(todayDay == PreferenceHelper.getInstance().getInt(this.context, "adpopcorn_splash_reward_sp", "adpopcorn_splash_reward_imp_day", 0)) {
         this.todayImpressionShown = true;
      }

      // Because the three fields were just reset above, this gate passes whenever this method
      // runs; setLoadingHidden(true) is the path for any other state.
      if(!this.skipRequest && this.requestType <= this.maxRequestType) {
         ApLogger.log(this.context, "ApRewardCustomOfferWallLayout", "initCampaignLoading", 3);
         if(DeviceUtils.isNetworkConnected(this.context)) {
            // The loading dialog is shown here only if no splash dialog will appear. Otherwise the
            // splash dialog's dismiss listener shows the progress dialog later.
            if(splashRewardQuantity == 0L || this.todayImpressionShown) {
               this.showProgressDialog(this.strings.loadingText, false);
            }

            // A list is requested only when the config is not initialized yet. The reply comes
            // back through onNetResponseListener.
            if(!this.dataManager.isInitialized()) {
               this.apiClient.requestCampaignList(this.requestType, this);
            }
         } else {
            // With no network the error dialog closes the host when confirmed (finishOnConfirm is
            // true).
            this.showErrorDialog(this.strings.networkErrorText, this.strings.confirmText, true);
         }
      } else {
         this.setLoadingHidden(true);
      }

      try {
         // The splash reward summary is shown once per day
         if(!this.todayImpressionShown && splashRewardQuantity > 0L) {
            // Quantity and currency come from the last updateRewardBar, so a summary appears only
            // after an earlier visit showed a reward total above zero.
            String currency = PreferenceHelper.getInstance().getString(this.context, "adpopcorn_splash_reward_sp", "adpopcorn_splash_reward_currency", "");
            Dialog dialog = new SplashProgressDialog(this.context, splashRewardQuantity, currency, this.themeId);
            dialog.show();
            // The listener is set after show(). If the config is already initialized when the
            // dialog closes, a cancelable loading dialog follows.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
               public void onDismiss(DialogInterface dialogInterface) {
                  if(ApRewardCustomOfferWallLayout.this.dataManager.isInitialized()) {
                     ApRewardCustomOfferWallLayout.this.showProgressDialog(ApRewardCustomOfferWallLayout.this.strings.loadingText, true);
                  }

               }
            });
            // Storing today's day stops the summary from showing again until the day number
            // changes.
            PreferenceHelper.getInstance().putInt(this.context, "adpopcorn_splash_reward_sp", "adpopcorn_splash_reward_imp_day", todayDay);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Sets up everything that buildLayout needs: manager and config, scale, texts, lists, display
    * width, drawables, a network client, theme, handlers and dimension values. The client is
    * created only once and kept across configuration changes.
    */
   private void initialize() {
      this.trackingManager = AdpopcornManager.getInstance(this.context);
      this.dataManager = this.trackingManager.getConfig();
      ImageLoader.init(this.context);
      if(!this.customViewMode) {
         DimenUtil.resetScale();
      }

      // Casting to Activity throws for any other Context. The exception reaches the catch in
      // initOfferwallLayout, and the later fields stay unset.
      DimenUtil.initScale((Activity)this.context);
      this.strings = AppConfig.getInstance();
      this.strings.load();
      this.requestType = 1;
      this.skipRequest = false;
      this.waitingForReward = false;
      this.initialized = false;
      this.choiceShown = false;
      this.channelCode = 1;
      this.specialInsertIndex = 0;
      this.visibleCampaigns = new ArrayList();
      this.specialOffers = new ArrayList();
      this.pendingCampaigns = new ArrayList();
      this.featuredCampaign = new OfferwallItem();
      this.trackedKeys = new ArrayList();
      this.clickedKeys = new ArrayList();
      this.displayWidth = ((WindowManager)this.context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
      // Rectangle shape (0) with a single-colour linear gradient (0) and 8dp corners; the two
      // drawables differ only in colour.
      this.rewardBackgroundPrimary = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{-853249, -853249});
      this.rewardBackgroundPrimary.setShape(0);
      this.rewardBackgroundPrimary.setCornerRadius((float)DimenUtil.dpToPx(this.context, 8));
      this.rewardBackgroundPrimary.setGradientType(0);
      this.rewardBackgroundSecondary = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{-2571, -2571});
      this.rewardBackgroundSecondary.setShape(0);
      this.rewardBackgroundSecondary.setCornerRadius((float)DimenUtil.dpToPx(this.context, 8));
      this.rewardBackgroundSecondary.setGradientType(0);
      if(this.apiClient == null) {
         this.apiClient = new ApNetworkController(this.context);
      }

      this.themeId = DialogUtils.getThemeId(this.context);
      PreferenceHelper.getInstance().putBoolean(this.context, "adpopcorn_sdk_flag", "isAdPopcornUser", true);
      this.ensureHandlers();

      try {
         // On the first visit of a new day, the choice impression store is cleared so every choice
         // ad may pop up once again.
         int todayDay = Calendar.getInstance().get(6);
         if(todayDay != PreferenceHelper.getInstance().getInt(this.context, "adpopcorn_sdk_flag", "adpopcorn_last_visit_day", -1)) {
            PreferenceHelper.getInstance().clearPrefs(this.context, "adpopcorn_choice_impression_sp");
            PreferenceHelper.getInstance().putInt(this.context, "adpopcorn_sdk_flag", "adpopcorn_last_visit_day", todayDay);
         }
      } catch (Exception e) {
      }

      // Both orientations use the same bar heights; only the header height differs, 44dp in
      // landscape and 46dp in portrait.
      if(this.landscapeOrientation) {
         this.contentMarginDp = 44;
         this.tabHeightDp = 42;
         this.subTabHeightDp = 48;
         this.rewardBarHeightDp = 42;
         this.bottomBarHeightDp = 38;
      } else {
         this.contentMarginDp = 46;
         this.tabHeightDp = 42;
         this.subTabHeightDp = 48;
         this.rewardBarHeightDp = 42;
         this.bottomBarHeightDp = 38;
      }

      // Custom media 4 and 5 use taller tabs, a taller reward bar and lower sub-tab rows.
      // buildLayout and createRewardBar both depend on these values.
      if(this.customMediaNo == 4 || this.customMediaNo == 5) {
         this.tabHeightDp = 62;
         this.rewardBarHeightDp = 48;
         this.subTabHeightDp = 34;
      }

   }

   /**
    * Picks the staging or live endpoint set. It runs again on configuration change, so a change of
    * AdpopcornManager.useStaging takes effect then.
    */
   final void setApiUrls() {
      // Both branches set the same seven fields; the complete-* methods build their own URLs
      // inline from the same staging flag.
      if(AdpopcornManager.useStaging) {
         this.checkCampaignUrl = "https://api-staging.examplecorp.example/ap/v1/sdk/media/checkcampaign";
         this.joinCampaignUrl = "https://api-staging.examplecorp.example/ap/v1/sdk/media/joincampaign";
         this.completeInstallUrl = "https://api-staging.examplecorp.example/ap/v1/common/conversion/completeinstallcampaign";
         this.rewardVideoUrl = "https://api-staging.examplecorp.example/ap/v1/sdk/video/getrewardvideodetail";
         this.joinCpmUrl = "https://api-staging.examplecorp.example/ap/v1/sdk/media/joincpmcampaign";
         this.joinNewsUrl = "https://api-staging.examplecorp.example/ap/v1/sdk/media/joinnewscampaign";
         this.joinWebtoonUrl = "https://api-staging.examplecorp.example/ap/v1/sdk/media/JoinWebtoonCampaign";
      } else {
         this.checkCampaignUrl = "https://api.examplecorp.example/ap/v1/sdk/media/checkcampaign";
         this.joinCampaignUrl = "https://api.examplecorp.example/ap/v1/sdk/media/joincampaign";
         this.completeInstallUrl = "https://api.examplecorp.example/ap/v1/common/conversion/completeinstallcampaign";
         this.rewardVideoUrl = "https://api.examplecorp.example/ap/v1/sdk/video/getrewardvideodetail";
         this.joinCpmUrl = "https://api.examplecorp.example/ap/v1/sdk/media/joincpmcampaign";
         this.joinNewsUrl = "https://api.examplecorp.example/ap/v1/sdk/media/joinnewscampaign";
         this.joinWebtoonUrl = "https://api.examplecorp.example/ap/v1/sdk/media/JoinWebtoonCampaign";
      }

   }

   /**
    * Children are added in this order: content column, loading row, special-offer card, then the
    * floating tab bar (added from inside createTabBar) and the footer. Views added later draw on
    * top, so the tab bar and footer overlay the list.
    */
   private void buildLayout() {
      this.rootLayout = new FrameLayout(this.appContext);
      FrameLayout.LayoutParams rootParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
      this.rootLayout.setLayoutParams(rootParams);
      this.rootLayout.setBackgroundColor(Color.parseColor("#ffffff"));
      this.contentLayout = new LinearLayout(this.appContext);
      FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
      this.contentLayout.setOrientation(LinearLayout.VERTICAL);
      this.contentLayout.setBackgroundColor(Color.parseColor("#ffffff"));
      this.contentLayout.setLayoutParams(contentParams);
      this.rootLayout.addView(this.contentLayout);
      this.rootLayout.addView(this.createLoadingView(this.bottomBarHeightDp));
      int headerHeightDp = this.contentMarginDp;
      // Card offset below the tab rows, for example 42 + 48 − 12 = 78dp by default. Media 4/5 give
      // 62 + 34 − 12 = 84dp plus 16dp = 100dp, and outside embedded mode the 46dp header is added,
      // giving 124dp or 146dp.
      int rewardCardTop = DimenUtil.dpToPx(this.appContext, this.tabHeightDp + this.subTabHeightDp - 12);
      if(this.customMediaNo == 4 || this.customMediaNo == 5) {
         rewardCardTop += DimenUtil.dpToPx(this.appContext, 16);
      }

      if(this.embeddedMode) {
         this.specialOfferView = RewardCardView.createCardWithTopMargin(this.context, rewardCardTop);
      } else {
         this.specialOfferView = RewardCardView.createCardWithTopMargin(this.context, DimenUtil.dpToPx(this.context, headerHeightDp) + rewardCardTop);
      }

      this.specialOfferView.setVisibility(View.GONE);
      this.rootLayout.addView(this.specialOfferView);
      // The close bar is the first child of the content column, so the list starts below it.
      if(!this.embeddedMode) {
         this.contentLayout.addView(this.createCloseBar());
      }

      // Footer spacer as tall as the overlaid footer bar, so the last row can scroll clear of it.
      LinearLayout footerSpace = new LinearLayout(this.appContext);
      footerSpace.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(this.context, this.bottomBarHeightDp)));
      LinearLayout.LayoutParams listParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
      // With false, this returns landscapeOrientation, or false in multi-window mode, so
      // multi-window always gets the single-column list.
      if(this.isLandscapeMode(this.context, false)) {
         this.landscapeListView = new OfferListView(this.appContext);
         this.landscapeListView.setLayoutParams(listParams);
         this.landscapeListView.setSelector(new StateListDrawable());
         this.landscapeListView.setPadding(DimenUtil.dpToPx(this.context, 14), 0, DimenUtil.dpToPx(this.context, 14), 0);
         // Two columns with 14dp side padding and 8dp between columns.
         this.landscapeListView.setNumColumns(2);
         this.landscapeListView.setHorizontalSpacing(DimenUtil.dpToPx(this.context, 8));
         this.landscapeListView.setHeaderView(this.createContentPanel());
         this.landscapeListView.setFooterView(footerSpace);
         this.contentLayout.addView(this.landscapeListView);
         // The adapter wraps visibleCampaigns. setAdapter is called later, in refreshCampaigns,
         // once a first page is loaded.
         this.adapter = new OfferListAdapter(this.appContext, this.visibleCampaigns, this.strings, true, this.offerwallType, this.listMode);
         this.landscapeListView.setOnItemClickListener(this.campaignClickListener);
         this.landscapeListView.setOnScrollListener(this.scrollListener);
         this.landscapeListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
         this.rootLayout.addView(this.createFooterBar());
      } else {
         this.listView = new OfferListView(this.appContext);
         this.listView.setVerticalScrollBarEnabled(false);
         this.listView.setLayoutParams(listParams);
         this.listView.setSelector(new StateListDrawable());
         this.listView.setNumColumns(1);
         this.listView.setHorizontalSpacing(0);
         this.listView.setVerticalSpacing(0);
         this.listView.setHeaderView(this.createContentPanel());
         this.contentLayout.addView(this.listView);
         this.listView.setFooterView(footerSpace);
         this.rootLayout.addView(this.createFooterBar());
         this.adapter = new OfferListAdapter(this.appContext, this.visibleCampaigns, this.strings, false, this.offerwallType, this.listMode);
         this.listView.setSelector(new StateListDrawable());
         this.listView.setOnItemClickListener(this.campaignClickListener);
         this.listView.setOnScrollListener(this.scrollListener);
         this.listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
      }

      this.addView(this.rootLayout);
   }

   /**
    * Bar pinned to the bottom of rootLayout, over the list. The left text opens the configured
    * link and the right text opens the privacy page.
    */
   private LinearLayout createFooterBar() {
      this.footerBar = new LinearLayout(this.appContext);
      FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(this.appContext, this.bottomBarHeightDp));
      params.gravity = Gravity.BOTTOM;
      this.footerBar.setLayoutParams(params);
      this.footerBar.setBackgroundColor(Color.parseColor("#F8F9FA"));
      this.footerBar.setOrientation(LinearLayout.HORIZONTAL);
      this.footerBar.setGravity(Gravity.CENTER_VERTICAL);
      TextView copyright = new TextView(this.appContext);
      LinearLayout.LayoutParams copyParams = new LinearLayout.LayoutParams(0, -1, 1.0F);
      copyParams.leftMargin = DimenUtil.dpToPx(this.context, 16);
      copyright.setLayoutParams(copyParams);
      copyright.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
      int textColor = Color.parseColor("#9CA6AF");
      ViewHelper.applyBasicText(copyright, "Examplecorp All Rights Reserved", 12, textColor, null, 0, 1, TextUtils.TruncateAt.END, false);
      copyright.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            ApRewardCustomOfferWallLayout.this.openBottomBarLink();
         }
      });
      TextView policyLink = new TextView(this.appContext);
      LinearLayout.LayoutParams linkParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
      linkParams.rightMargin = DimenUtil.dpToPx(this.context, 16);
      policyLink.setLayoutParams(linkParams);
      policyLink.setGravity(Gravity.CENTER);
      ViewHelper.applyBasicText(policyLink, this.strings.privacyPolicyText, 12, Color.parseColor("#9CA6AF"), null, 0, 1, TextUtils.TruncateAt.END, false);
      policyLink.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            ApRewardCustomOfferWallLayout.this.openBrowser("https://www.examplecorp.example/policy/privacy");
         }
      });
      this.footerBar.addView(copyright);
      this.footerBar.addView(policyLink);
      return this.footerBar;
   }

   /**
    * The slide timer is cancelled while the options dialog is open. Closing the dialog advances to
    * the next offer, which starts the timer again when there are at least two offers.
    */
   private void showOptionsDialog() {
      boolean useAlternateStyle = false;

      try {
         if(this.themeId == 16973841) {
            useAlternateStyle = true;
         }

         // useAlternateStyle is true only for that one theme id. The dialog also receives this
         // layout.
         this.optionsDialog = new CustomerServiceDialog(this.context, this.themeId, this.isLandscapeMode(this.context, false), this.strings, useAlternateStyle, this);
         this.optionsDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
               ApRewardCustomOfferWallLayout.this.showNextSpecialOffer();
            }
         });
         this.optionsDialog.show();
         this.cancelSlideTimer();
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * When the configured link equals the fixed home address, a confirm dialog comes before
    * leaving. Any other value, null included, goes straight to openBrowser, which ignores
    * failures.
    */
   private void openBottomBarLink() {
      try {
         final String url = StyleConfig.getInstance().getText("BOTTOM_BAR_LINK_URL");
         if(url != null && url.contentEquals("https://www.examplecorp.example")) {
            this.dismissInfoDialog();
            String title = this.strings.infoTitle;
            String message = this.strings.externalLinkMessage;
            String closeText = this.strings.closeText;
            String moveText = this.strings.moveText;
            this.infoDialog = new DialogUtils.CommonDialog(this.context, this.themeId, title, message, -1, closeText, v -> this.dismissInfoDialog(), moveText, v -> {
               this.dismissInfoDialog();
               this.openBrowser(url);
            }, this.isLandscapeMode(this.context, false));
            this.infoDialog.setCancelable(true);
            this.infoDialog.show();
            return;
         }

         this.openBrowser(url);
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Ids 0 and 1 are assigned inside LoadingView. The load-more row starts hidden, and
    * setLoadingHidden toggles it later.
    */
   private LoadingView createLoadingView(int heightDp) {
      LoadingView loadingView = new LoadingView(this.appContext, heightDp);
      this.loadingContainer = (LinearLayout)loadingView.findViewById(0);
      TextView loadingTextView = (TextView)loadingView.findViewById(1);
      this.loadingContainer.setVisibility(View.GONE);
      loadingTextView.setText(this.strings.loadingMoreText);
      return loadingView;
   }

   /**
    * Needs createLoadingView to have run (through buildLayout); before that loadingContainer is
    * null.
    */
   void setLoadingHidden(boolean hidden) {
      if(hidden) {
         this.loadingContainer.setVisibility(View.GONE);
      } else {
         this.loadingContainer.setVisibility(View.VISIBLE);
      }

   }

   /**
    * The back button and the touch area around it both close the host, and the more button opens
    * the options dialog. Hidden buttons are INVISIBLE, not GONE, so the header keeps its layout.
    */
   private RelativeLayout createCloseBar() {
      OfferwallHeaderView headerView = new OfferwallHeaderView(this.appContext, this.contentMarginDp);
      headerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(this.context, this.contentMarginDp)));
      ImageView backButton = (ImageView)headerView.findViewById(0);
      ImageView moreButton = (ImageView)headerView.findViewById(2);
      LinearLayout closeTouchArea = (LinearLayout)headerView.findViewById(3);
      backButton.setOnClickListener(v -> this.finishHostActivity());
      closeTouchArea.setOnClickListener(v -> this.finishHostActivity());
      moreButton.setOnClickListener(v -> this.showOptionsDialog());
      if(this.hideCloseButtons) {
         backButton.setVisibility(View.INVISIBLE);
         closeTouchArea.setVisibility(View.INVISIBLE);
      }

      return headerView;
   }

   /**
    * Rebuilds the visible list and refreshes the pager, choice ad, adapter and reward bar. With
    * rebuildSpecialOffers false the special offer state is kept, as on tab switches. showRetryText
    * picks the retry wording when nothing loaded.
    */
   void refreshCampaigns(boolean showRetryText, boolean rebuildSpecialOffers) {
      try {
         // Reset before the rebuild, so repeated refreshes do not add the same rewards twice.
         this.rewardTotal = 0L;
         this.hideProgressDialog();
         if(this.campaigns != null && this.campaigns.size() != 0) {
            this.setStatusText("", false);
            if(this.dataManager != null && this.dataManager.isSignatureVerified()) {
               ApLogger.log(this.context, "ApRewardCustomOfferWallLayout", "sign1 : true", 3);
               CampaignReset.reset(this.context);
            }

            this.buildVisibleCampaigns(rebuildSpecialOffers);
            // On a tab of type 8 an empty result shows the no-campaign dialog and returns before
            // the adapter and the reward bar are touched.
            if(this.tabType == 8) {
               if(this.visibleCampaigns == null || this.visibleCampaigns.size() == 0) {
                  this.showNoCampaignDialog(false);
                  this.setStatusText(this.strings.noCampaignText, true);
                  return;
               }
            } else if(this.visibleCampaigns == null || this.visibleCampaigns.size() == 0) {
               this.setStatusText(this.strings.noCampaignText, true);
            }

            // The choice popup appears only once per cycle (choiceShown) and only in single-column
            // mode. Otherwise the slides restart on a full rebuild and the reserved banner loads
            // the first offer's image.
            if(this.highlightCampaign != null) {
               if(!this.choiceShown && !this.isLandscapeMode(this.context, false)) {
                  this.showChoiceAd(true);
               } else {
                  if(rebuildSpecialOffers) {
                     this.restartSlideTimer();
                  }

                  if(this.bannerImage != null) {
                     ImageLoader.load(this.context, ((OfferwallItem)this.specialOffers.get(0)).getBannerImageUrl(), this.bannerImage, 0, 0, null);
                  }
               }
            } else {
               // Without a choice ad there is nothing to pop up, so it counts as shown.
               this.choiceShown = true;
               if(rebuildSpecialOffers) {
                  this.restartSlideTimer();
               }

               if(this.bannerImage != null) {
                  ImageLoader.load(this.context, ((OfferwallItem)this.specialOffers.get(0)).getBannerImageUrl(), this.bannerImage, 0, 0, null);
               }
            }

            // featuredCampaign is non-null after initialize or when a rebuild found a special
            // offer; the pager container is shown only then.
            if(this.featuredCampaign != null && this.pagerContainer != null) {
               this.pagerContainer.setVisibility(View.VISIBLE);
            } else if(this.pagerContainer != null) {
               this.pagerContainer.setVisibility(View.GONE);
            }

            // setAdapter runs only for a first page, so later pages update the same adapter
            // through notifyDataSetChanged.
            if(this.isLandscapeMode(this.context, false)) {
               if(this.requestType == 1) {
                  this.landscapeListView.setAdapter(this.adapter);
               }
            } else if(this.requestType == 1) {
               this.listView.setAdapter(this.adapter);
            }

            if(this.adapter != null) {
               this.adapter.notifyDataSetChanged();
            }

            this.updateRewardBar();
            return;
         }

         // Reached when campaigns is null or empty: the user gets the no-campaign dialog and the
         // centred status text.
         this.showNoCampaignDialog(showRetryText);
         this.setStatusText(this.strings.noCampaignText, true);
      } catch (Exception e) {
         e.printStackTrace();
         this.hideProgressDialog();
      }

   }

   /**
    * Category 0 means "all" and triggers a full refresh that keeps the special offers. Any other
    * category refills visibleCampaigns from campaigns by exact category number, and this pass
    * applies no other filter.
    */
   private void filterBySubTab() {
      try {
         if(this.subTabs == null) {
            return;
         }

         if(((SubTab)this.subTabs.get(this.selectedSubTabIndex)).getCategoryNo() == 0) {
            this.refreshCampaigns(false, false);
            return;
         }

         if(this.visibleCampaigns.size() != 0) {
            this.visibleCampaigns.clear();
         }

         int categoryNo = ((SubTab)this.subTabs.get(this.selectedSubTabIndex)).getCategoryNo();

         for(int i = 0; i < this.campaigns.size(); ++i) {
            OfferwallItem campaign = (OfferwallItem)this.campaigns.get(i);
            if(campaign.getCategoryNo() == categoryNo) {
               this.visibleCampaigns.add(campaign);
            }
         }

         this.adapter.notifyDataSetChanged();
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Runs only for first pages and only when the total is above zero; otherwise the bar keeps its
    * earlier text. The finally block sets the text even if formatting fails, in which case the
    * amount is empty.
    */
   private void updateRewardBar() {
      try {
         if(this.requestType != 1) {
            return;
         }

         if(this.rewardTotal > 0L) {
            String amount = "";
            try {
               // Groups thousands, for example 1234567 becomes "1,234,567".
               amount = new DecimalFormat("###,###").format(this.rewardTotal);
            } catch (Exception e) {
            } finally {
               // Media 4 and 5 show a label and a separate bold amount next to the icon. Other
               // layouts put the amount into totalRewardFormat.
               if(this.customMediaNo == 4) {
                  ViewHelper.applyBasicText(this.rewardText, this.strings.cashRewardLabel, 14, Color.parseColor("#000000"), null, 0, 0, TextUtils.TruncateAt.END, false);
                  ViewHelper.applyBasicText(this.rewardAmountText, amount, 14, Color.parseColor("#000000"), null, 0, 0, TextUtils.TruncateAt.END, true);
                  this.rewardBar.setVisibility(View.VISIBLE);
               } else if(this.customMediaNo == 5) {
                  ViewHelper.applyBasicText(this.rewardText, this.strings.voteRewardLabel, 14, Color.parseColor("#000000"), null, 0, 0, TextUtils.TruncateAt.END, false);
                  ViewHelper.applyBasicText(this.rewardAmountText, amount, 14, Color.parseColor("#000000"), null, 0, 0, TextUtils.TruncateAt.END, true);
                  this.rewardBar.setVisibility(View.VISIBLE);
               } else {
                  ViewHelper.applyBasicText(this.rewardText, String.format(this.strings.totalRewardFormat, amount), 14, Color.parseColor("#212529"), null, 0, 0, TextUtils.TruncateAt.END, false);
                  this.rewardBar.setVisibility(View.VISIBLE);
               }

               // The stored total and currency are what startCampaignLoading shows in the next
               // day's splash summary.
               PreferenceHelper.getInstance().putLong(this.context, "adpopcorn_splash_reward_sp", "adpopcorn_splash_reward_quantity", this.rewardTotal);
               PreferenceHelper.getInstance().putString(this.context, "adpopcorn_splash_reward_sp", "adpopcorn_splash_reward_currency", this.rewardCurrency);
            }
         }
      } catch (Exception e) {
      }

   }

   // Rebuilds the visible list from the loaded campaigns for the current tab and sums up the available rewards
   void buildVisibleCampaigns(boolean rebuildSpecialOffers) {
      // Clearing shownKeys lets the duplicate check in isCampaignVisible start fresh for this
      // pass.
      try {
         if(this.visibleCampaigns.size() != 0) {
            this.visibleCampaigns.clear();
         }

         if(this.pendingCampaigns.size() != 0) {
            this.pendingCampaigns.clear();
         }

         if(this.shownKeys != null) {
            this.shownKeys.clear();
         }

         // A full rebuild forgets the featured, choice and special offer state, so this pass can
         // choose them again.
         if(rebuildSpecialOffers) {
            if(this.featuredCampaign != null) {
               this.featuredCampaign = null;
            }

            if(this.highlightCampaign != null) {
               this.highlightCampaign = null;
            }

            if(this.specialOffers != null) {
               this.specialOffers.clear();
            }
         }

         this.specialInsertIndex = 0;

         // A campaign counts only if it is enabled, its key is new and not filtered out, and it is
         // not marked completed.
         for(int i = 0; i < this.campaigns.size(); ++i) {
            OfferwallItem campaign = (OfferwallItem)this.campaigns.get(i);
            if(!campaign.isDisabled()) {
               if(this.isCampaignVisible(campaign.getCampaignKey())) {
                  if(!PreferenceHelper.getInstance().isCompleted(this.context, campaign.getCampaignKey())) {
                     boolean allowed = true;
                     // Tab type 8 keeps a campaign unless some other tab, not type 8 or 0, accepts
                     // its code. With tabs of types 8, 1 and 9, a code accepted by type 1 is
                     // hidden here.
                     if(this.tabType == 8) {
                        for(int j = 0; j < this.tabInfo.getTabCount(); ++j) {
                           if(this.tabInfo.getTabType(j) != 8 && this.tabInfo.getTabType(j) != 0 && ViewHelper.isAllowedCode(this.tabInfo.getTabType(j), campaign.getPartiTypeCode())) {
                              allowed = false;
                           }
                        }
                     } else {
                        allowed = ViewHelper.isAllowedCode(this.tabType, campaign.getPartiTypeCode());
                     }

                     // Types 43 and 48 are also added to pendingCampaigns and then go through the
                     // same placement below.
                     if(allowed && (campaign.getPartiTypeCode() == 43 || campaign.getPartiTypeCode() == 48)) {
                        this.pendingCampaigns.add(campaign);
                     } else if(allowed && campaign.getPartiTypeCode() == 46) {
                        if(PreferenceHelper.getInstance().isNewsCompleted(this.context, campaign.getContentId())) {
                           allowed = false;
                        }
                     } else if(allowed && campaign.getPartiTypeCode() == 53) {
                        if(PreferenceHelper.getInstance().isWebtoonCompleted(this.context, campaign.getContentId())) {
                           allowed = false;
                        }
                     } else if(allowed && (campaign.getPartiTypeCode() == 7 || campaign.getPartiTypeCode() == 23)) {
                        if(PreferenceHelper.getInstance().getBoolean(this.context, "participateFlag", campaign.getCampaignKey(), false)) {
                           campaign.setParticipated(true);
                           // specialInsertIndex counts the participated type 7 and 23 campaigns
                           // allowed on this tab so far. Non-pinned choice ads and the first special offer are
                           // inserted at that position. Example: after two participated ones, a
                           // choice ad goes to index 2.
                           ++this.specialInsertIndex;
                        }
                     }

                     // Pinned items go to index 0, so the last pinned item ends up first.
                     // Non-pinned choice ads and the first special offer go to specialInsertIndex,
                     // and all others are appended.
                     if(allowed) {
                        if(rebuildSpecialOffers) {
                           if(!campaign.isChoiceAd()) {
                              if(ApRewardStyle.useSpecialOffer && campaign.isSpecialOffer()) {
                                 this.specialOffers.add(campaign);
                                 // After the add, a size of 1 means this is the first special
                                 // offer. It becomes featured only if no choice ad was found
                                 // earlier; otherwise it is placed like a normal item.
                                 if(this.specialOffers != null && this.specialOffers.size() <= 1) {
                                    if(this.highlightCampaign == null) {
                                       this.featuredCampaign = campaign;
                                       if(campaign.isPinned()) {
                                          this.visibleCampaigns.add(0, campaign);
                                       } else {
                                          this.visibleCampaigns.add(this.specialInsertIndex, campaign);
                                       }
                                    } else if(campaign.isPinned()) {
                                       this.visibleCampaigns.add(0, campaign);
                                    } else {
                                       this.visibleCampaigns.add(campaign);
                                    }
                                 } else if(campaign.isPinned()) {
                                    this.visibleCampaigns.add(0, campaign);
                                 } else {
                                    this.visibleCampaigns.add(campaign);
                                 }
                              } else if(this.listMode == 2) {
                                 if(campaign.getFeedImageUrl() != null && campaign.getFeedImageUrl().length() > 0) {
                                    if(campaign.isPinned()) {
                                       this.visibleCampaigns.add(0, campaign);
                                    } else {
                                       this.visibleCampaigns.add(campaign);
                                    }
                                 }
                              } else if(campaign.isPinned()) {
                                 this.visibleCampaigns.add(0, campaign);
                              } else {
                                 this.visibleCampaigns.add(campaign);
                              }
                           } else {
                              // A later choice ad replaces an earlier one as highlightCampaign,
                              // but both stay in the list.
                              this.highlightCampaign = campaign;
                              if(campaign.isPinned()) {
                                 this.visibleCampaigns.add(0, campaign);
                              } else {
                                 this.visibleCampaigns.add(this.specialInsertIndex, campaign);
                              }

                              if(ApRewardStyle.useSpecialOffer) {
                                 if(campaign.isPinned()) {
                                    this.specialOffers.add(0, campaign);
                                 } else {
                                    // Clamped to the list size. With specialInsertIndex 2 and one
                                    // offer stored, the choice ad goes to index 1, which is the
                                    // end.
                                    this.specialOffers.add(Math.min(this.specialInsertIndex, this.specialOffers.size()), campaign);
                                 }

                                 this.featuredCampaign = campaign;
                              }
                           }
                        } else if(this.listMode == 2) {
                           if(campaign.getFeedImageUrl() != null && campaign.getFeedImageUrl().length() > 0) {
                              if(campaign.isChoiceAd()) {
                                 if(campaign.isPinned()) {
                                    this.visibleCampaigns.add(0, campaign);
                                 } else {
                                    this.visibleCampaigns.add(this.specialInsertIndex, campaign);
                                 }
                              } else if(campaign.isPinned()) {
                                 this.visibleCampaigns.add(0, campaign);
                              } else {
                                 this.visibleCampaigns.add(campaign);
                              }
                           }
                        } else if(campaign.isChoiceAd()) {
                           if(campaign.isPinned()) {
                              this.visibleCampaigns.add(0, campaign);
                           } else {
                              this.visibleCampaigns.add(this.specialInsertIndex, campaign);
                           }
                        } else if(campaign.isPinned()) {
                           this.visibleCampaigns.add(0, campaign);
                        } else {
                           this.visibleCampaigns.add(campaign);
                        }
                     }

                     // This sum runs even when the tab did not allow the campaign, so the total
                     // covers all enabled, unique, uncompleted campaigns. With more than one tab,
                     // codes accepted by tab types 9, 10 or 11 count only if they have a feed
                     // image.
                     try {
                        if(this.tabInfo != null && this.tabInfo.getTabCount() > 1) {
                           if(!ViewHelper.isAllowedCode(9, campaign.getPartiTypeCode()) && !ViewHelper.isAllowedCode(10, campaign.getPartiTypeCode()) && !ViewHelper.isAllowedCode(11, campaign.getPartiTypeCode())) {
                              this.rewardTotal += campaign.getRewardQuantity();
                           } else if(campaign.getFeedImageUrl() != null && campaign.getFeedImageUrl().length() > 0) {
                              this.rewardTotal += campaign.getRewardQuantity();
                           }
                        } else {
                           this.rewardTotal += campaign.getRewardQuantity();
                        }
                     } catch (Exception e) {
                     }
                  }
               }
            }
         }

         // The flipper is rebuilt only in portrait and on a full rebuild, with one rounded image
         // per special offer.
         if(!this.landscapeOrientation && this.specialOffers != null && rebuildSpecialOffers) {
            if(this.flipper != null) {
               this.flipper.removeAllViews();
            }

            for(int j = 0; j < this.specialOffers.size(); ++j) {
               // When a choice ad popup is still due, the first slide is kept as bannerImage, and
               // its image loads later from specialOffers.get(0).
               if(j == 0 && this.highlightCampaign != null && !this.isLandscapeMode(this.context, false) && !this.choiceShown) {
                  this.bannerImage = new RoundedImageView(this.context, DimenUtil.dpToPx(this.context, 10));
                  FrameLayout.LayoutParams bannerParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                  bannerParams.gravity = Gravity.CENTER_HORIZONTAL;
                  this.bannerImage.setScaleType(ImageView.ScaleType.FIT_XY);
                  this.bannerImage.setLayoutParams(bannerParams);
                  this.flipper.addView(this.bannerImage);
               } else {
                  RoundedImageView offerImage = new RoundedImageView(this.context, DimenUtil.dpToPx(this.context, 10));
                  FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                  imageParams.gravity = Gravity.CENTER_HORIZONTAL;
                  offerImage.setScaleType(ImageView.ScaleType.FIT_XY);
                  offerImage.setLayoutParams(imageParams);
                  this.flipper.addView(offerImage);
                  ImageLoader.load(this.context, ((OfferwallItem)this.specialOffers.get(j)).getBannerImageUrl(), offerImage, 0, 0, null);
               }
            }

            if(this.campaignPager != null) {
               if(this.specialOffers.size() > 0) {
                  // The indicator starts at "1/N", for example "1/3" for three offers;
                  // showNextSpecialOffer updates it.
                  ViewHelper.applyBasicText(this.pageIndicator, "1/" + this.specialOffers.size(), 10, Color.parseColor("#ffffff"), null, 0, 0, TextUtils.TruncateAt.END, false);
                  this.pageIndicator.setVisibility(View.VISIBLE);
               } else {
                  this.pageIndicator.setVisibility(View.GONE);
               }
            }
         } else if(rebuildSpecialOffers && this.campaignPager != null) {
            // In landscape the whole pager is hidden after a full rebuild.
            this.campaignPager.setVisibility(View.GONE);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   // Shows the choice ad popup at most once a day and binds the reward card
   private void showChoiceAd(boolean showPopup) {
      String choiceKey;
      int todayDay;
      try {
         // Any earlier popup is dismissed first, so only one choice dialog exists.
         if(this.choiceAdDialog != null) {
            this.choiceAdDialog.dismiss();
         }

         choiceKey = this.highlightCampaign.getCampaignKey();
         todayDay = Calendar.getInstance().get(6);
         // The last day shown is stored per choice key, and -1 means never shown. The popup
         // appears only if that day differs from today.
         int savedDay = PreferenceHelper.getInstance().getInt(this.context, "adpopcorn_choice_impression_sp", choiceKey, -1);
         if(showPopup && savedDay != todayDay) {
            // The popup's action joins through channel 2 with check code 2, so the check result
            // skips the detail dialog for types other than 6, 7 and 23.
            this.choiceAdDialog = new RewardDialog(this.context, this.themeId, this.displayWidth, this.highlightCampaign, v -> {
               try {
                  if(this.choiceAdDialog != null) {
                     this.choiceAdDialog.dismiss();
                  }

                  this.selectedCampaign = this.highlightCampaign;
                  this.campaignType = this.selectedCampaign.getPartiTypeCode();
                  this.campaignAuth = this.selectedCampaign.getAuth();
                  this.campaignKey = this.selectedCampaign.getCampaignKey();
                  this.showProgressDialog(this.strings.participateProgressText, false);
                  this.trackingManager.collectAction("media_offerwall_tab_content_click", this.campaignKey);
                  this.channelCode = 2;
                  JSONObject params = new JSONObject();
                  params.put("auth", this.campaignAuth);
                  params.put("network", DeviceUtils.getNetworkType(this.context));
                  this.apiClient.requestJson(2, this.checkCampaignUrl, params, this);
               } catch (Exception ex) {
                  ex.printStackTrace();
               }
            });
            this.choiceAdDialog.show();
            this.choiceAdDialog.setCancelable(true);
            this.choiceAdDialog.setOnDismissListener(new OfferWallDismissListener(this));
            if(this.bannerImage != null) {
               ImageLoader.load(this.context, ((OfferwallItem)this.specialOffers.get(0)).getBannerImageUrl(), this.bannerImage, 0, 0, null);
            }
         } else {
            ApLogger.log(this.context, "ApRewardCustomOfferWallLayout", "Today ExamplecorpChoiceAd already showed", 3);

            try {
               if(this.specialOffers != null && this.specialOffers.size() > 0) {
                  this.restartSlideTimer();
                  if(this.bannerImage != null) {
                     ImageLoader.load(this.context, ((OfferwallItem)this.specialOffers.get(0)).getBannerImageUrl(), this.bannerImage, 0, 0, null);
                  }

                  if(this.specialOfferView != null) {
                     this.specialOfferView.bindIcon(this.specialOfferView, this.highlightCampaign);
                  }
               }

               if(this.adapter != null) {
                  this.adapter.notifyDataSetChanged();
               }
            } catch (Exception ex) {
            }

            try {
               if(this.specialOfferView != null) {
                  this.specialOfferView.bindItem(this.specialOfferView, this.context, this.highlightCampaign, false, this.customViewMode, 0);
                  // Clicking the reward card uses check code 0, so this path goes through the
                  // detail dialog, still with channel 2.
                  this.specialOfferView.setOnClickListener(new View.OnClickListener() {
                     @Override
                     public void onClick(View v) {
                        try {
                           if(ApRewardCustomOfferWallLayout.this.offerDialog != null && ApRewardCustomOfferWallLayout.this.offerDialog.isShowing()) {
                              return;
                           }

                           ApRewardCustomOfferWallLayout.this.selectedCampaign = ApRewardCustomOfferWallLayout.this.highlightCampaign;
                           ApRewardCustomOfferWallLayout.this.campaignType = ApRewardCustomOfferWallLayout.this.selectedCampaign.getPartiTypeCode();
                           ApRewardCustomOfferWallLayout.this.campaignAuth = ApRewardCustomOfferWallLayout.this.selectedCampaign.getAuth();
                           ApRewardCustomOfferWallLayout.this.campaignKey = ApRewardCustomOfferWallLayout.this.selectedCampaign.getCampaignKey();
                           ApRewardCustomOfferWallLayout.this.showProgressDialog(ApRewardCustomOfferWallLayout.this.strings.participateProgressText, false);
                           ApRewardCustomOfferWallLayout.this.trackingManager.collectAction("media_offerwall_tab_content_click", ApRewardCustomOfferWallLayout.this.campaignKey);
                           ApRewardCustomOfferWallLayout.this.channelCode = 2;
                           JSONObject params = new JSONObject();
                           params.put("auth", ApRewardCustomOfferWallLayout.this.campaignAuth);
                           params.put("network", DeviceUtils.getNetworkType(ApRewardCustomOfferWallLayout.this.context));
                           ApRewardCustomOfferWallLayout.this.apiClient.requestJson(0, ApRewardCustomOfferWallLayout.this.checkCampaignUrl, params, ApRewardCustomOfferWallLayout.this);
                        } catch (Exception e) {
                           e.printStackTrace();
                        }

                     }
                  });
               }
            } catch (Exception ex) {
               // A failure while binding the card returns before the shown marker below is stored.
               return;
            }
         }
      } catch (Exception ex) {
         return;
      }

      try {
         // Both the popup and the card path mark the ad as shown for today, so the popup cannot
         // return until the day changes.
         this.choiceShown = true;
         PreferenceHelper.getInstance().putInt(this.context, "adpopcorn_choice_impression_sp", choiceKey, todayDay);
      } catch (Exception ex) {
      }

   }

   /**
    * slideIndex is incremented first and wraps: with three offers, index 2 becomes 3 and then 0,
    * and the indicator shows "1/3". With fewer than two offers nothing moves and the timer is not
    * restarted, so rotation stops.
    */
   private void showNextSpecialOffer() {
      try {
         ++this.slideIndex;
         if(this.specialOffers != null && this.specialOffers.size() > 1) {
            if(this.slideIndex >= this.specialOffers.size()) {
               this.slideIndex = 0;
            }

            this.featuredCampaign = (OfferwallItem)this.specialOffers.get(this.slideIndex);
            if(this.featuredCampaign != null) {
               this.flipper.showNext();
               this.restartSlideTimer();
               ViewHelper.applyBasicText(this.pageIndicator, this.slideIndex + 1 + "/" + this.specialOffers.size(), 10, Color.parseColor("#ffffff"), null, 0, 0, TextUtils.TruncateAt.END, false);
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Creates the handler and runnable lazily. destroy sets slideRunnable to null, and only the
    * next initialize creates it again.
    */
   private void ensureHandlers() {
      if(this.handler == null) {
         this.handler = new Handler(Looper.getMainLooper());
      }

      if(this.slideRunnable == null) {
         this.slideRunnable = new Runnable() {
            @Override
            public void run() {
               ApRewardCustomOfferWallLayout.this.showNextSpecialOffer();
            }
         };
      }

   }

   /**
    * Removing the runnable before posting keeps at most one pending slide change, due 5000 ms
    * later.
    */
   final void restartSlideTimer() {
      try {
         if(this.handler != null) {
            this.handler.removeCallbacks(this.slideRunnable);
            this.handler.postDelayed(this.slideRunnable, 5000L);
         }
      } catch (Exception e) {
      }

   }

   /**
    * Records the featured key once, and only while the flipper is visible on screen.
    */
   final void trackSpecialOfferImpression() {
      try {
         if(this.trackedKeys != null) {
            if(!this.trackedKeys.contains(this.featuredCampaign.getCampaignKey())) {
               if(ViewHelper.isViewVisible(this.flipper)) {
                  this.trackedKeys.add(this.featuredCampaign.getCampaignKey());
               }
            }
         }
      } catch (Exception e) {
      }

   }

   private void cancelSlideTimer() {
      if(this.handler != null) {
         this.handler.removeCallbacks(this.slideRunnable);
      }

   }

   // Returns false for keys already listed or filtered out; new keys are recorded
   private boolean isCampaignVisible(String campaignKey) {
      // Keys that ViewHelper does not count as meaningful always pass and are not stored, so
      // duplicates of them are all kept.
      if(!ViewHelper.isMeaningfulString(campaignKey)) {
         return true;
      } else if(this.shownKeys != null && this.shownKeys.containsKey(campaignKey)) {
         return false;
      } else if(this.filterCampaignKeys != null && this.filterCampaignKeys.contains(campaignKey)) {
         return false;
      } else {
         if(this.shownKeys != null) {
            this.shownKeys.put(campaignKey, campaignKey);
         }

         return true;
      }
   }

   /**
    * On a rebuild the old container is emptied and dropped before a new pager is made.
    */
   private View createPager() {
      try {
         if(this.pagerContainer != null) {
            this.pagerContainer.removeAllViews();
            this.pagerContainer = null;
         }

         // A click participates in the current featuredCampaign through channel 3. The click
         // action is reported at most once per campaign key.
         this.campaignPager = new BannerItemView(this.appContext, this.displayWidth, this.isLandscapeMode(this.context, false), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               try {
                  if(ApRewardCustomOfferWallLayout.this.offerDialog != null && ApRewardCustomOfferWallLayout.this.offerDialog.isShowing()) {
                     return;
                  }

                  ((Integer)v.getTag()).intValue();
                  if(DeviceUtils.isNetworkConnected(ApRewardCustomOfferWallLayout.this.context)) {
                     ApRewardCustomOfferWallLayout.this.selectedCampaign = ApRewardCustomOfferWallLayout.this.featuredCampaign;
                     ApRewardCustomOfferWallLayout.this.campaignType = ApRewardCustomOfferWallLayout.this.selectedCampaign.getPartiTypeCode();
                     ApRewardCustomOfferWallLayout.this.campaignAuth = ApRewardCustomOfferWallLayout.this.selectedCampaign.getAuth();
                     ApRewardCustomOfferWallLayout.this.campaignKey = ApRewardCustomOfferWallLayout.this.selectedCampaign.getCampaignKey();
                     ApRewardCustomOfferWallLayout.this.showProgressDialog(ApRewardCustomOfferWallLayout.this.strings.participateProgressText, false);
                     ApRewardCustomOfferWallLayout.this.channelCode = 3;
                     JSONObject params = new JSONObject();
                     params.put("auth", ApRewardCustomOfferWallLayout.this.campaignAuth);
                     params.put("network", DeviceUtils.getNetworkType(ApRewardCustomOfferWallLayout.this.context));
                     ApRewardCustomOfferWallLayout.this.apiClient.requestJson(0, ApRewardCustomOfferWallLayout.this.checkCampaignUrl, params, ApRewardCustomOfferWallLayout.this);
                     if(ApRewardCustomOfferWallLayout.this.clickedKeys != null && !ApRewardCustomOfferWallLayout.this.clickedKeys.contains(ApRewardCustomOfferWallLayout.this.featuredCampaign.getCampaignKey())) {
                        ApRewardCustomOfferWallLayout.this.trackingManager.collectAction("media_offerwall_tab_content_click", ApRewardCustomOfferWallLayout.this.campaignKey);
                        ApRewardCustomOfferWallLayout.this.clickedKeys.add(ApRewardCustomOfferWallLayout.this.campaignKey);
                     }
                  } else {
                     ApRewardCustomOfferWallLayout.this.showErrorDialog(ApRewardCustomOfferWallLayout.this.strings.networkErrorText, ApRewardCustomOfferWallLayout.this.strings.confirmText, false);
                  }
               } catch (Exception e) {
               }

            }
         });
         // Ids 0, 1 and 2 are assigned inside BannerItemView.
         this.pagerContainer = (LinearLayout)this.campaignPager.findViewById(0);
         this.flipper = (ViewFlipper)this.campaignPager.findViewById(1);
         this.pageIndicator = (TextView)this.campaignPager.findViewById(2);
         // Type 1 is Animation.RELATIVE_TO_SELF. The new slide moves in from one width to the
         // right (1.0 to 0) while the old one moves out to one width left (0 to −1.0), each over
         // 1000 ms.
         TranslateAnimation animNextIn = new TranslateAnimation(1, 1.0F, 1, 0.0F, 1, 0.0F, 1, 0.0F);
         animNextIn.setFillAfter(true);
         animNextIn.setDuration(1000L);
         TranslateAnimation animNextOut = new TranslateAnimation(1, 0.0F, 1, -1.0F, 1, 0.0F, 1, 0.0F);
         animNextOut.setFillAfter(false);
         animNextOut.setDuration(1000L);
         this.flipper.setInAnimation(animNextIn);
         this.flipper.setOutAnimation(animNextOut);
         return this.campaignPager;
      } catch (Exception e) {
         e.printStackTrace();
         View emptyView = new View(this.appContext);
         emptyView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 0));
         return emptyView;
      }
   }

   /**
    * Landscape uses a bar 12dp shorter with a 6dp top margin, for example 42 − 12 = 30dp. Portrait
    * uses the full height, and media 4 and 5 get 16dp margins on three sides.
    */
   private LinearLayout createRewardBar() {
      this.rewardBar = new LinearLayout(this.appContext);

      try {
         if(this.landscapeOrientation) {
            LinearLayout.LayoutParams barParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(this.appContext, this.rewardBarHeightDp - 12));
            barParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            barParams.topMargin = DimenUtil.dpToPx(this.appContext, 6);
            this.rewardBar.setOrientation(LinearLayout.HORIZONTAL);
            this.rewardBar.setGravity(Gravity.CENTER);
            this.rewardBar.setLayoutParams(barParams);
         } else {
            LinearLayout.LayoutParams barParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(this.appContext, this.rewardBarHeightDp));
            barParams.gravity = Gravity.CENTER;
            if(this.customMediaNo == 4 || this.customMediaNo == 5) {
               barParams.topMargin = DimenUtil.dpToPx(this.appContext, 16);
               barParams.leftMargin = DimenUtil.dpToPx(this.appContext, 16);
               barParams.rightMargin = DimenUtil.dpToPx(this.appContext, 16);
            }

            this.rewardBar.setOrientation(LinearLayout.HORIZONTAL);
            this.rewardBar.setGravity(Gravity.CENTER);
            this.rewardBar.setLayoutParams(barParams);
         }

         if(this.customMediaNo == 4) {
            this.rewardBar.setBackgroundDrawable(this.rewardBackgroundPrimary);
         } else if(this.customMediaNo == 5) {
            this.rewardBar.setBackgroundDrawable(this.rewardBackgroundSecondary);
         } else {
            this.rewardBar.setBackgroundColor(Color.parseColor("#ffffff"));
         }

         this.rewardText = new TextView(this.appContext);
         LinearLayout.LayoutParams rewardParams;
         // The default bar is a single full-width text. Media 4 and 5 use a weighted label
         // followed by an icon and an amount text, which updateRewardBar fills separately.
         if(this.customMediaNo != 4 && this.customMediaNo != 5) {
            rewardParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            rewardParams.leftMargin = DimenUtil.dpToPx(this.appContext, 16);
         } else {
            rewardParams = new LinearLayout.LayoutParams(0, -1, 1.0F);
            rewardParams.leftMargin = DimenUtil.dpToPx(this.appContext, 12);
         }

         this.rewardText.setLayoutParams(rewardParams);
         this.rewardText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
         this.rewardText.setSingleLine();
         this.rewardBar.addView(this.rewardText);
         if(this.customMediaNo == 4 || this.customMediaNo == 5) {
            this.rewardIcon = new ImageView(this.context);
            LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(DimenUtil.dpToPx(this.appContext, 16), DimenUtil.dpToPx(this.appContext, 16));
            iconParams.rightMargin = DimenUtil.dpToPx(this.appContext, 4);
            this.rewardIcon.setLayoutParams(iconParams);
            if(this.customMediaNo == 4) {
               this.rewardIcon.setImageResource(R.drawable.timespread_icon_cash_coupon_cash);
            } else if(this.customMediaNo == 5) {
               this.rewardIcon.setImageResource(R.drawable.fanmaum_voteicon);
            }

            this.rewardBar.addView(this.rewardIcon);
            this.rewardAmountText = new TextView(this.appContext);
            LinearLayout.LayoutParams amountParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, DimenUtil.dpToPx(this.appContext, 20));
            amountParams.rightMargin = DimenUtil.dpToPx(this.appContext, 16);
            this.rewardAmountText.setLayoutParams(amountParams);
            this.rewardAmountText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            this.rewardAmountText.setSingleLine();
            this.rewardBar.addView(this.rewardAmountText);
         }
      } catch (Exception e) {
      }

      return this.rewardBar;
   }

   /**
    * The returned panel becomes the list header. Media 0 stacks pager, tabs and reward bar; media
    * 4 and 5 stack reward bar and tabs with no pager. Other values build none of these views.
    */
   private LinearLayout createContentPanel() {
      this.tabContainer = new LinearLayout(this.appContext);
      LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
      layoutParams.gravity = Gravity.CENTER;
      this.tabContainer.setOrientation(LinearLayout.VERTICAL);
      this.tabContainer.setGravity(Gravity.CENTER);
      this.tabContainer.setLayoutParams(layoutParams);
      this.tabContainer.setBackgroundColor(Color.parseColor("#ffffff"));
      if(this.customMediaNo == 0) {
         this.tabContainer.addView(this.createPager());
         this.tabContainer.addView(this.createTabBar());
         this.tabContainer.addView(this.createRewardBar());
      } else if(this.customMediaNo == 4 || this.customMediaNo == 5) {
         this.tabContainer.addView(this.createRewardBar());
         this.tabContainer.addView(this.createTabBar());
      }

      return this.tabContainer;
   }

   // Builds two identical tab rows: one floating over the list, one scrolling inside the list header
   private LinearLayout createTabBar() {
      // tabBar (first row plus tabScroll) is added to rootLayout as the floating copy.
      // subTabContainer (second row plus subTabScroll) is returned for the list header.
      this.tabBar = new LinearLayout(this.appContext);
      LinearLayout firstRow = new LinearLayout(this.appContext);
      this.tabScroll = new HorizontalScrollView(this.appContext);
      this.subTabContainer = new LinearLayout(this.appContext);
      LinearLayout secondRow = new LinearLayout(this.appContext);
      this.subTabScroll = new HorizontalScrollView(this.appContext);

      try {
         int tabCount = this.tabInfo.getTabCount();
         int topMarginDp = this.contentMarginDp;
         // In embedded mode there is no header bar above, so the floating row needs no top offset.
         if(this.embeddedMode) {
            topMarginDp = 0;
         }

         LinearLayout.LayoutParams tabBarParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
         this.tabBar.setOrientation(LinearLayout.VERTICAL);
         tabBarParams.topMargin = DimenUtil.dpToPx(this.appContext, topMarginDp);
         this.tabBar.setGravity(Gravity.CENTER);
         this.tabBar.setBackgroundColor(Color.parseColor("#ffffff"));
         this.tabBar.setLayoutParams(tabBarParams);
         FrameLayout.LayoutParams firstRowParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(this.appContext, this.tabHeightDp));
         firstRowParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
         if(this.customMediaNo == 4 || this.customMediaNo == 5) {
            firstRowParams.leftMargin = DimenUtil.dpToPx(this.appContext, 16);
            firstRowParams.rightMargin = DimenUtil.dpToPx(this.appContext, 16);
         }

         firstRow.setOrientation(LinearLayout.HORIZONTAL);
         firstRow.setGravity(Gravity.CENTER);
         firstRow.setLayoutParams(firstRowParams);
         firstRow.setBackgroundColor(Color.parseColor("#ffffff"));
         this.tabBar.addView(firstRow);
         LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
         if(this.customMediaNo == 4 || this.customMediaNo == 5) {
            containerParams.leftMargin = DimenUtil.dpToPx(this.appContext, 16);
            containerParams.rightMargin = DimenUtil.dpToPx(this.appContext, 16);
         }

         this.subTabContainer.setOrientation(LinearLayout.VERTICAL);
         this.subTabContainer.setGravity(Gravity.CENTER);
         this.subTabContainer.setLayoutParams(containerParams);
         LinearLayout.LayoutParams secondRowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(this.appContext, this.tabHeightDp));
         secondRow.setOrientation(LinearLayout.HORIZONTAL);
         secondRow.setGravity(Gravity.CENTER);
         secondRow.setLayoutParams(secondRowParams);
         secondRow.setBackgroundColor(Color.parseColor("#ffffff"));
         this.subTabContainer.addView(secondRow);
         if(this.secondRowTexts == null) {
            this.secondRowTexts = new ArrayList();
         } else {
            this.secondRowTexts.clear();
         }

         if(this.firstRowTexts == null) {
            this.firstRowTexts = new ArrayList();
         } else {
            this.firstRowTexts.clear();
         }

         if(this.secondRowIndicators == null) {
            this.secondRowIndicators = new ArrayList();
         } else {
            this.secondRowIndicators.clear();
         }

         if(this.firstRowIndicators == null) {
            this.firstRowIndicators = new ArrayList();
         } else {
            this.firstRowIndicators.clear();
         }

         if(this.secondSubTabViews == null) {
            this.secondSubTabViews = new ArrayList();
         } else {
            this.secondSubTabViews.clear();
         }

         if(this.firstSubTabViews == null) {
            this.firstSubTabViews = new ArrayList();
         } else {
            this.firstSubTabViews.clear();
         }

         // Row 0 fills the floating copy and row 1 the in-list copy, with one item per tab in the
         // same order.
         for(int row = 0; row < 2; ++row) {
            for(int tabIndex = 0; tabIndex < tabCount; ++tabIndex) {
               FrameLayout tabItem = new FrameLayout(this.appContext);
               LinearLayout.LayoutParams itemParams;
               // Tabs share the width equally, except in media 4 and 5 where the first tab wraps
               // its text and has a 16dp gap after it.
               if(this.customMediaNo != 4 && this.customMediaNo != 5) {
                  itemParams = new LinearLayout.LayoutParams(0, DimenUtil.dpToPx(this.appContext, this.tabHeightDp), 1.0F);
               } else if(tabIndex == 0) {
                  itemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, DimenUtil.dpToPx(this.appContext, this.tabHeightDp));
                  itemParams.rightMargin = DimenUtil.dpToPx(this.appContext, 16);
               } else {
                  itemParams = new LinearLayout.LayoutParams(0, DimenUtil.dpToPx(this.appContext, this.tabHeightDp), 1.0F);
               }

               itemParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
               tabItem.setLayoutParams(itemParams);
               // The tab index is stored as the tag; the click handler reads it back for
               // selectTab.
               tabItem.setTag(tabIndex);
               tabItem.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                     ApRewardCustomOfferWallLayout.this.selectTab(((Integer)v.getTag()).intValue());
                  }
               });
               TextView tabText = new TextView(this.appContext);
               tabText.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(this.appContext, this.tabHeightDp)));
               tabText.setGravity(Gravity.CENTER);
               ViewHelper.applyBasicText(tabText, this.tabInfo.getTabTitle(tabIndex), 16, Color.parseColor("#212529"), null, 0, 1, TextUtils.TruncateAt.END, false);
               tabText.setTag(tabIndex);
               tabItem.addView(tabText);
               ImageView indicator = new ImageView(this.appContext);
               indicator.setTag(tabIndex);
               FrameLayout.LayoutParams indicatorParams;
               // Selected tab: 2dp dark indicator, bold typeface and flag 32
               // (Paint.FAKE_BOLD_TEXT_FLAG). Others get a 1dp light line and normal text, and
               // media 4/5 also align left.
               if(tabIndex == this.selectedTabIndex) {
                  indicatorParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(this.appContext, 2));
                  if(this.customMediaNo != 4 && this.customMediaNo != 5) {
                     tabText.setTextColor(Color.parseColor("#212529"));
                  } else {
                     tabText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                     tabText.setTextColor(Color.parseColor("#000000"));
                  }

                  indicator.setBackgroundColor(Color.parseColor("#212529"));
                  tabText.setTypeface(tabText.getTypeface(), Typeface.BOLD);
                  tabText.setPaintFlags(tabText.getPaintFlags() | 32);
               } else {
                  indicatorParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(this.appContext, 1.0F));
                  if(this.customMediaNo != 4 && this.customMediaNo != 5) {
                     tabText.setTextColor(Color.parseColor("#808C99"));
                  } else {
                     tabText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                     tabText.setTextColor(Color.parseColor("#999999"));
                  }

                  indicator.setBackgroundColor(Color.parseColor("#F1F2F4"));
                  tabText.setTypeface(null, Typeface.NORMAL);
                  tabText.setPaintFlags(tabText.getPaintFlags() & ~32);
               }

               indicatorParams.gravity = Gravity.BOTTOM;
               indicator.setLayoutParams(indicatorParams);
               tabItem.addView(indicator);
               if(row == 0) {
                  firstRow.addView(tabItem);
                  this.firstRowTexts.add(tabText);
                  this.firstRowIndicators.add(indicator);
               } else {
                  secondRow.addView(tabItem);
                  this.secondRowTexts.add(tabText);
                  this.secondRowIndicators.add(indicator);
               }

               // Media 4 and 5 keep the indicators for layout but never show them.
               if(this.customMediaNo == 4 || this.customMediaNo == 5) {
                  indicator.setVisibility(View.INVISIBLE);
               }
            }
         }

         // Both sub-tab strips start hidden; selectTab shows them for tab types that use sub-tabs.
         FrameLayout.LayoutParams tabScrollParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(this.appContext, this.subTabHeightDp));
         tabScrollParams.bottomMargin = DimenUtil.dpToPx(this.appContext, 20);
         tabScrollParams.leftMargin = DimenUtil.dpToPx(this.appContext, 16);
         tabScrollParams.rightMargin = DimenUtil.dpToPx(this.appContext, 16);
         this.tabScroll.setLayoutParams(tabScrollParams);
         this.tabScroll.setVisibility(View.GONE);
         this.tabScroll.setHorizontalScrollBarEnabled(false);
         this.tabScroll.setBackgroundColor(Color.parseColor("#ffffff"));
         this.tabBar.addView(this.tabScroll);
         FrameLayout.LayoutParams subTabScrollParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(this.appContext, this.subTabHeightDp));
         subTabScrollParams.bottomMargin = DimenUtil.dpToPx(this.appContext, 20);
         this.subTabScroll.setLayoutParams(subTabScrollParams);
         this.subTabScroll.setVisibility(View.GONE);
         this.subTabScroll.setHorizontalScrollBarEnabled(false);
         this.subTabScroll.setBackgroundColor(Color.parseColor("#ffffff"));
         this.subTabContainer.addView(this.subTabScroll);
         this.subTabContainer.invalidate();
         this.tabBar.invalidate();
      } catch (Exception e) {
         e.printStackTrace();
      }

      // Added even if the try failed part way, for example with tabInfo null, so the floating bar
      // always sits on top of the list.
      this.rootLayout.addView(this.tabBar);
      return this.subTabContainer;
   }

   /**
    * Builds the same chip row twice, one for each sub-tab strip. The selection returns to chip 0,
    * and subTabs must be set before this runs.
    */
   final void buildSubTabs() {
      try {
         if(this.tabScroll != null) {
            this.tabScroll.removeAllViews();
         }

         if(this.subTabScroll != null) {
            this.subTabScroll.removeAllViews();
         }

         if(this.secondSubTabViews == null) {
            this.secondSubTabViews = new ArrayList();
         } else {
            this.secondSubTabViews.clear();
         }

         if(this.firstSubTabViews == null) {
            this.firstSubTabViews = new ArrayList();
         } else {
            this.firstSubTabViews.clear();
         }

         this.selectedSubTabIndex = 0;

         for(int i = 0; i < 2; ++i) {
            LinearLayout row = new LinearLayout(this.appContext);
            row.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
            if(this.customMediaNo != 4 && this.customMediaNo != 5) {
               row.setPadding(DimenUtil.dpToPx(this.appContext, 16), 0, DimenUtil.dpToPx(this.appContext, 8), 0);
            } else {
               row.setPadding(0, 0, 0, 0);
            }

            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setOrientation(LinearLayout.HORIZONTAL);
            if(i == 0) {
               this.tabScroll.addView(row);
            } else {
               this.subTabScroll.addView(row);
            }

            for(int j = 0; j < this.subTabs.size(); ++j) {
               TextView subTabText = new TextView(this.appContext);
               LinearLayout.LayoutParams params;
               if(this.customMediaNo != 4 && this.customMediaNo != 5) {
                  params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, DimenUtil.dpToPx(this.appContext, 28));
               } else {
                  params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, DimenUtil.dpToPx(this.appContext, 34));
               }

               params.gravity = Gravity.CENTER_VERTICAL;
               params.rightMargin = DimenUtil.dpToPx(this.appContext, 8);
               subTabText.setLayoutParams(params);
               subTabText.setGravity(Gravity.CENTER);
               // Chip 0 starts selected, with white text on the selected background; the others
               // use grey text.
               if(j == 0) {
                  ViewHelper.applyBasicText(subTabText, ((SubTab)this.subTabs.get(j)).getTitle(), 14, Color.parseColor("#ffffff"), null, 0, 1, TextUtils.TruncateAt.END, false);
                  if(this.customMediaNo != 4 && this.customMediaNo != 5) {
                     subTabText.setBackgroundResource(R.drawable.ap_reward_subtab_select_round_bg);
                  } else {
                     subTabText.setBackgroundResource(R.drawable.ap_reward_subtab_timespread_select_round_bg);
                  }
               } else {
                  ViewHelper.applyBasicText(subTabText, ((SubTab)this.subTabs.get(j)).getTitle(), 14, Color.parseColor("#808C99"), null, 0, 1, TextUtils.TruncateAt.END, false);
                  if(this.customMediaNo != 4 && this.customMediaNo != 5) {
                     subTabText.setBackgroundResource(R.drawable.ap_reward_subtab_unselect_round_bg);
                  } else {
                     subTabText.setBackgroundResource(R.drawable.ap_reward_subtab_timespread_unselect_round_bg);
                  }
               }

               subTabText.setTag(j);
               row.addView(subTabText);
               subTabText.setPadding(DimenUtil.dpToPx(this.appContext, 10), 0, DimenUtil.dpToPx(this.appContext, 10), 0);
               if(i == 0) {
                  this.firstSubTabViews.add(subTabText);
               } else {
                  this.secondSubTabViews.add(subTabText);
               }

               // The chip index in the tag is passed to selectSubTab.
               subTabText.setOnClickListener(v -> this.selectSubTab(((Integer)v.getTag()).intValue()));
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   private void selectTab(int tabIndex) {
      try {
         // Choosing the current tab does nothing.
         if(this.selectedTabIndex == tabIndex) {
            return;
         }

         FrameLayout.LayoutParams selectedIndicatorParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(this.appContext, 2));
         selectedIndicatorParams.gravity = Gravity.BOTTOM;
         FrameLayout.LayoutParams unselectedIndicatorParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(this.appContext, 1.0F));
         unselectedIndicatorParams.gravity = Gravity.BOTTOM;

         // Both rows are restyled so the floating and in-list copies show the same selection.
         for(int i = 0; i < 2; ++i) {
            for(int j = 0; j < this.tabInfo.getTabCount(); ++j) {
               TextView tabText;
               ImageView indicator;
               if(i == 0) {
                  tabText = (TextView)this.firstRowTexts.get(j);
                  indicator = (ImageView)this.firstRowIndicators.get(j);
               } else {
                  tabText = (TextView)this.secondRowTexts.get(j);
                  indicator = (ImageView)this.secondRowIndicators.get(j);
               }

               if(tabIndex == j) {
                  if(this.customMediaNo != 4 && this.customMediaNo != 5) {
                     tabText.setTextColor(Color.parseColor("#212529"));
                  } else {
                     tabText.setTextColor(Color.parseColor("#000000"));
                  }

                  indicator.setBackgroundColor(Color.parseColor("#212529"));
                  tabText.setTypeface(tabText.getTypeface(), Typeface.BOLD);
                  tabText.setPaintFlags(tabText.getPaintFlags() | 32);
                  indicator.setLayoutParams(selectedIndicatorParams);
               } else {
                  if(this.customMediaNo != 4 && this.customMediaNo != 5) {
                     tabText.setTextColor(Color.parseColor("#808C99"));
                  } else {
                     tabText.setTextColor(Color.parseColor("#999999"));
                  }

                  indicator.setBackgroundColor(Color.parseColor("#F1F2F4"));
                  tabText.setTypeface(null, Typeface.NORMAL);
                  tabText.setPaintFlags(tabText.getPaintFlags() & ~32);
                  indicator.setLayoutParams(unselectedIndicatorParams);
               }
            }
         }

         // Chooses listMode and sub-tab visibility. Landscape uses list 0 and shows sub-tabs only
         // on type 8; offerwallType 2 uses feed 2 and shows sub-tabs only on type 8. Otherwise
         // types 9, 10, 11 and 0 use feed 2 without sub-tabs, and any other type uses list 0 with
         // sub-tabs.
         int selectedType = this.tabInfo.getTabType(tabIndex);
         this.tabType = selectedType;
         if(this.landscapeOrientation) {
            this.listMode = 0;
            if(selectedType == 8) {
               this.tabScroll.setVisibility(View.VISIBLE);
               this.subTabScroll.setVisibility(View.VISIBLE);
            } else {
               this.tabScroll.setVisibility(View.GONE);
               this.subTabScroll.setVisibility(View.GONE);
            }
         } else if(this.offerwallType == 2) {
            this.listMode = 2;
            if(selectedType == 8) {
               this.tabScroll.setVisibility(View.VISIBLE);
               this.subTabScroll.setVisibility(View.VISIBLE);
            } else {
               this.tabScroll.setVisibility(View.GONE);
               this.subTabScroll.setVisibility(View.GONE);
            }
         } else {
            this.listMode = 0;
            if(selectedType == 9 || selectedType == 10 || selectedType == 11 || selectedType == 0) {
               this.listMode = 2;
            }

            if(this.listMode == 0) {
               this.tabScroll.setVisibility(View.VISIBLE);
               this.subTabScroll.setVisibility(View.VISIBLE);
            } else {
               this.tabScroll.setVisibility(View.GONE);
               this.subTabScroll.setVisibility(View.GONE);
            }
         }

         // The reward bar gets new portrait layout params with the same rules as createRewardBar.
         if(!this.landscapeOrientation) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(this.appContext, this.rewardBarHeightDp));
            params.gravity = Gravity.CENTER;
            if(this.customMediaNo == 4 || this.customMediaNo == 5) {
               params.topMargin = DimenUtil.dpToPx(this.appContext, 16);
               params.leftMargin = DimenUtil.dpToPx(this.appContext, 16);
               params.rightMargin = DimenUtil.dpToPx(this.appContext, 16);
            }

            this.rewardBar.setOrientation(LinearLayout.HORIZONTAL);
            this.rewardBar.setGravity(Gravity.CENTER);
            this.rewardBar.setLayoutParams(params);
         }

         this.subTabContainer.invalidate();
         this.tabBar.invalidate();
         if(this.adapter != null) {
            this.adapter.setLayoutType(this.listMode);
         }

         if(this.specialOfferView != null) {
            this.specialOfferView.setVisibility(View.GONE);
         }

         // tabType is already updated, so the refresh lists this tab's campaigns while keeping the
         // special offers. selectedTabIndex changes only after the refresh.
         this.refreshCampaigns(false, false);
         this.selectedTabIndex = tabIndex;
         // The reward card is rebound to the kept choice ad; a click runs check code 0 with
         // channel 2.
         if(this.highlightCampaign != null && this.specialOfferView != null) {
            this.specialOfferView.bindItem(this.specialOfferView, this.context, this.highlightCampaign, false, this.customViewMode, 0);
            this.specialOfferView.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                  try {
                     if(ApRewardCustomOfferWallLayout.this.offerDialog != null && ApRewardCustomOfferWallLayout.this.offerDialog.isShowing()) {
                        return;
                     }

                     ApRewardCustomOfferWallLayout.this.selectedCampaign = ApRewardCustomOfferWallLayout.this.highlightCampaign;
                     ApRewardCustomOfferWallLayout.this.campaignType = ApRewardCustomOfferWallLayout.this.selectedCampaign.getPartiTypeCode();
                     ApRewardCustomOfferWallLayout.this.campaignAuth = ApRewardCustomOfferWallLayout.this.selectedCampaign.getAuth();
                     ApRewardCustomOfferWallLayout.this.campaignKey = ApRewardCustomOfferWallLayout.this.selectedCampaign.getCampaignKey();
                     ApRewardCustomOfferWallLayout.this.showProgressDialog(ApRewardCustomOfferWallLayout.this.strings.participateProgressText, false);
                     ApRewardCustomOfferWallLayout.this.trackingManager.collectAction("media_offerwall_tab_content_click", ApRewardCustomOfferWallLayout.this.campaignKey);
                     ApRewardCustomOfferWallLayout.this.channelCode = 2;
                     JSONObject params = new JSONObject();
                     params.put("auth", ApRewardCustomOfferWallLayout.this.campaignAuth);
                     params.put("network", DeviceUtils.getNetworkType(ApRewardCustomOfferWallLayout.this.context));
                     ApRewardCustomOfferWallLayout.this.apiClient.requestJson(0, ApRewardCustomOfferWallLayout.this.checkCampaignUrl, params, ApRewardCustomOfferWallLayout.this);
                  } catch (Exception e) {
                     e.printStackTrace();
                  }

               }
            });
         }

         // Reports the new tab type as a visit.
         if(this.trackingManager != null) {
            this.trackingManager.collectAction("media_offerwall_tab_visit", this.tabType + "");
         }
      } catch (Exception e) {
      }

   }

   private void selectSubTab(int subTabIndex) {
      try {
         // Choosing the current chip does nothing.
         if(this.selectedSubTabIndex == subTabIndex) {
            return;
         }

         for(int i = 0; i < 2; ++i) {
            for(int j = 0; j < this.subTabs.size(); ++j) {
               TextView subTabText;
               if(i == 0) {
                  subTabText = (TextView)this.firstSubTabViews.get(j);
               } else {
                  subTabText = (TextView)this.secondSubTabViews.get(j);
               }

               LinearLayout.LayoutParams params;
               if(this.customMediaNo != 4 && this.customMediaNo != 5) {
                  params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, DimenUtil.dpToPx(this.appContext, 28));
               } else {
                  params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, DimenUtil.dpToPx(this.appContext, 34));
               }

               params.gravity = Gravity.CENTER_VERTICAL;
               params.rightMargin = DimenUtil.dpToPx(this.appContext, 8);
               subTabText.setLayoutParams(params);
               subTabText.setGravity(Gravity.CENTER);
               if(subTabIndex == j) {
                  ViewHelper.applyBasicText(subTabText, ((SubTab)this.subTabs.get(j)).getTitle(), 14, Color.parseColor("#ffffff"), null, 0, 1, TextUtils.TruncateAt.END, false);
                  if(this.customMediaNo != 4 && this.customMediaNo != 5) {
                     subTabText.setBackgroundResource(R.drawable.ap_reward_subtab_select_round_bg);
                  } else {
                     subTabText.setBackgroundResource(R.drawable.ap_reward_subtab_timespread_select_round_bg);
                  }
               } else {
                  ViewHelper.applyBasicText(subTabText, ((SubTab)this.subTabs.get(j)).getTitle(), 14, Color.parseColor("#808C99"), null, 0, 1, TextUtils.TruncateAt.END, false);
                  if(this.customMediaNo != 4 && this.customMediaNo != 5) {
                     subTabText.setBackgroundResource(R.drawable.ap_reward_subtab_unselect_round_bg);
                  } else {
                     subTabText.setBackgroundResource(R.drawable.ap_reward_subtab_timespread_unselect_round_bg);
                  }
               }

               subTabText.setPadding(DimenUtil.dpToPx(this.appContext, 10), 0, DimenUtil.dpToPx(this.appContext, 10), 0);
            }
         }

         // The index is stored before filtering because filterBySubTab reads the category from it.
         this.selectedSubTabIndex = subTabIndex;
         this.filterBySubTab();
      } catch (Exception e) {
      }

   }

   /**
    * Replaces any open info dialog with a dialog that cannot be cancelled. If finishOnConfirm is
    * true, confirming also closes the host.
    */
   final void showErrorDialog(String message, String buttonText, final boolean finishOnConfirm) {
      try {
         this.hideProgressDialog();
         this.dismissInfoDialog();
         String title = this.strings.noticeTitle;
         this.infoDialog = new DialogUtils.CommonDialog(this.context, this.themeId, title, message, 1, buttonText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               ApRewardCustomOfferWallLayout.this.dismissInfoDialog();
               if(finishOnConfirm) {
                  ApRewardCustomOfferWallLayout.this.finishHostActivity();
               }

            }
         }, this.isLandscapeMode(this.context, false), false);
         this.infoDialog.setCancelable(false);
         this.infoDialog.show();
      } catch (Exception e) {
      }

   }

   /**
    * Confirm closes the host. The FAQ button opens the stored landing URL, or the default help
    * page when the stored value is null or empty.
    */
   private void showNoCampaignDialog(boolean showRetryText) {
      try {
         this.hideProgressDialog();
         this.dismissInfoDialog();
         String title = this.strings.noticeTitle;
         String message = this.strings.noCampaignText + this.strings.noCampaignGuideText;
         String confirmText = this.strings.confirmText;
         String faqText = this.strings.faqButtonText;
         if(showRetryText) {
            message = this.strings.noCampaignRetryText + "\n" + this.strings.noCampaignGuideText;
         }

         this.infoDialog = new DialogUtils.CommonDialog(this.context, this.themeId, title, message, -1, confirmText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               ApRewardCustomOfferWallLayout.this.dismissInfoDialog();
               ApRewardCustomOfferWallLayout.this.finishHostActivity();
            }
         }, faqText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               ApRewardCustomOfferWallLayout.this.dismissInfoDialog();
               String faqUrl = PreferenceHelper.getInstance().getString(ApRewardCustomOfferWallLayout.this.context, "adpopcorn_sdk_flag", "no_ad_landingurl", "https://help.examplecorp.example/FAQ");
               if(faqUrl == null || faqUrl.length() <= 0) {
                  faqUrl = "https://help.examplecorp.example/FAQ";
               }

               ApRewardCustomOfferWallLayout.this.openBrowser(faqUrl);
            }
         }, this.isLandscapeMode(this.context, false));
         this.infoDialog.setCancelable(false);
         this.infoDialog.show();
      } catch (Exception e) {
      }

   }

   /**
    * Only a showing dialog is dismissed and cleared; a dialog that is not showing keeps its
    * reference until the next new dialog replaces it.
    */
   final void dismissInfoDialog() {
      if(this.infoDialog != null && this.infoDialog.isShowing()) {
         this.infoDialog.dismiss();
         this.infoDialog = null;
      }

   }

   /**
    * Created once and centred over everything; visible only while the staging flag is set.
    */
   final void showTestModeLabel() {
      try {
         if(this.testModeLabel == null) {
            this.testModeLabel = new TextView(this.appContext);
            FrameLayout.LayoutParams labelParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            labelParams.gravity = Gravity.CENTER;
            this.testModeLabel.setLayoutParams(labelParams);
            this.testModeLabel.setGravity(Gravity.CENTER);
            ViewHelper.applyBasicText(this.testModeLabel, "Test Mode", 20, StyleConfig.getInstance().getColor("OFFERWALL_THEME_COLOR"), null, 0, 1, TextUtils.TruncateAt.END, false);
            this.rootLayout.addView(this.testModeLabel);
         }

         if(AdpopcornManager.useStaging) {
            this.testModeLabel.setVisibility(View.VISIBLE);
         } else {
            this.testModeLabel.setVisibility(View.INVISIBLE);
         }
      } catch (Exception e) {
      }

   }

   /**
    * Created on first use as a centred label over the list. Later calls only change its text, and
    * showMessage picks VISIBLE or INVISIBLE.
    */
   void setStatusText(String statusMessage, boolean showMessage) {
      try {
         if(this.statusText == null) {
            this.statusText = new TextView(this.appContext);
            FrameLayout.LayoutParams statusParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            statusParams.gravity = Gravity.CENTER;
            this.statusText.setLayoutParams(statusParams);
            this.statusText.setGravity(Gravity.CENTER);
            this.statusText.setText(statusMessage);
            this.statusText.setTextColor(Color.parseColor("#000000"));
            this.statusText.setTextSize(15.0F);
            this.rootLayout.addView(this.statusText);
         } else {
            this.statusText.setText(statusMessage);
         }

         if(showMessage) {
            this.statusText.setVisibility(View.VISIBLE);
         } else {
            this.statusText.setVisibility(View.INVISIBLE);
         }
      } catch (Exception e) {
      }

   }

   final void hideProgressDialog() {
      try {
         if(this.progressDialog != null) {
            this.progressDialog.dismiss();
            this.progressDialog = null;
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Maps result codes to messages. 1000, 1001, 1002, 1004 and 1005 show a confirm dialog, and
    * confirming 1004 reloads the list. 1003 and 1012 open the detail dialog. 1013 offers to launch
    * the app. Any other code only closes the current dialogs.
    */
   private void showResultDialog(final int resultCode) {
      try {
         this.dismissInfoDialog();
         this.hideProgressDialog();
         String title = this.strings.infoTitle;
         String message = "";
         if(resultCode == 1000) {
            message = this.strings.statusMessage1000;
         } else if(resultCode == 1001) {
            message = this.strings.statusMessage1001;
         } else if(resultCode == 1002) {
            message = this.strings.alreadyInstalledMessage;
         } else if(resultCode == 1004) {
            message = this.strings.rewardCompletedMessage;
         } else if(resultCode == 1003) {
            message = this.strings.installRequiredMessage;
         } else if(resultCode == 1005) {
            message = this.strings.alreadyParticipatedMessage;
         } else if(resultCode == 1012) {
            message = this.strings.statusMessage1012;
         } else if(resultCode == 1013) {
            message = this.strings.executeAppMessage;
         }

         if(resultCode == 1000 || resultCode == 1001 || resultCode == 1002 || resultCode == 1004 || resultCode == 1005) {
            String confirmText = this.strings.confirmText;
            this.infoDialog = new DialogUtils.CommonDialog(this.context, this.themeId, title, message, -1, confirmText, new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                  try {
                     ApRewardCustomOfferWallLayout.this.dismissInfoDialog();
                     // A completed reward (1004) reloads the first page, so the finished campaign
                     // drops out of the list.
                     if(resultCode == 1004) {
                        if(DeviceUtils.isNetworkConnected(ApRewardCustomOfferWallLayout.this.context)) {
                           ApRewardCustomOfferWallLayout.this.showProgressDialog(ApRewardCustomOfferWallLayout.this.strings.loadingText, false);
                           ApRewardCustomOfferWallLayout.this.apiClient.requestCampaignList(ApRewardCustomOfferWallLayout.this.requestType, ApRewardCustomOfferWallLayout.this);
                        } else {
                           ApRewardCustomOfferWallLayout.this.showErrorDialog(ApRewardCustomOfferWallLayout.this.strings.networkErrorText, ApRewardCustomOfferWallLayout.this.strings.confirmText, false);
                        }
                     }

                     if(ApRewardCustomOfferWallLayout.this.adapter != null) {
                        ApRewardCustomOfferWallLayout.this.adapter.notifyDataSetChanged();
                     }
                  } catch (Exception e) {
                  }

               }
            }, this.isLandscapeMode(this.context, false), false);
            this.infoDialog.setCancelable(false);
            this.infoDialog.show();
         } else if(resultCode == 1003 || resultCode == 1012) {
            this.showOfferDetailDialog();
         } else if(resultCode == 1013) {
            String cancelText = this.strings.cancelText;
            String executeText = this.strings.executeText;
            this.infoDialog = new DialogUtils.CommonDialog(this.context, this.themeId, title, message, -1, cancelText, new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                  ApRewardCustomOfferWallLayout.this.dismissInfoDialog();
               }
            }, executeText, new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                  try {
                     // The install is reported as complete only when the app could be launched.
                     if(ApRewardCustomOfferWallLayout.this.launchPackage(ApRewardCustomOfferWallLayout.this.selectedCampaign.getPackageName())) {
                        ApRewardCustomOfferWallLayout.this.completeInstallCampaign(ApRewardCustomOfferWallLayout.this.selectedCampaign.getPackageName());
                     }
                  } catch (Exception e) {
                     e.printStackTrace();
                  }

                  ApRewardCustomOfferWallLayout.this.dismissInfoDialog();
               }
            }, this.isLandscapeMode(this.context, false));
            this.infoDialog.setCancelable(false);
            this.infoDialog.show();
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Request 11 sends the authToken from the join reply; onVideoDetailResult reads the answer. If
    * building the request fails, progress is hidden.
    */
   private void requestVideoAdDetail(boolean showProgress) {
      try {
         if(showProgress) {
            this.showProgressDialog(this.strings.participateProgressText, false);
         }

         if(this.apiClient == null) {
            this.apiClient = new ApNetworkController(this.context);
         }

         JSONObject params = new JSONObject();
         params.put("auth", this.authToken);
         params.put("network", DeviceUtils.getNetworkType(this.context));
         this.apiClient.requestJson(11, this.rewardVideoUrl, params, this);
      } catch (Exception e) {
         this.hideProgressDialog();
      }

   }

   /**
    * getLaunchIntentForPackage returns null for an app without a launcher entry; the call on null
    * then throws, and the method returns false.
    */
   private boolean launchPackage(String packageName) {
      try {
         Intent launchIntent = this.context.getPackageManager().getLaunchIntentForPackage(packageName);
         launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
         this.context.startActivity(launchIntent);
         return true;
      } catch (Exception e) {
         return false;
      }
   }

   /**
    * Opens the detail dialog for selectedCampaign with dialogClickListener. The dismiss listener
    * clears the field so the click guards accept clicks again.
    */
   private void showOfferDetailDialog() {
      this.hideProgressDialog();

      try {
         this.offerDialog = new OfferDetailDialog(this.context, this.themeId, this.selectedCampaign, this.strings, this.landscapeOrientation, this.dialogClickListener, false);
         this.offerDialog.show();
         this.offerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
               if(ApRewardCustomOfferWallLayout.this.offerDialog != null) {
                  ApRewardCustomOfferWallLayout.this.offerDialog = null;
               }

            }
         });
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Reports install completion with request 5. The auth and key are read at call time, and the
    * sign is hmacMd5(key, auth). If the installer name cannot be read it is sent as null.
    */
   private void completeInstallCampaign(String packageName) {
      String auth = this.authToken;
      String key = this.campaignKey;
      String installerPackageName;

      try {
         installerPackageName = this.context.getPackageManager().getInstallerPackageName(packageName);
      } catch (Exception e) {
         installerPackageName = null;
      }

      try {
         ApLogger.log(this.context, "ApRewardCustomOfferWallLayout", "completeInstallCampaign installer = " + installerPackageName, 3);
         JSONObject params = new JSONObject();
         params.put("auth", this.authToken);
         params.put("network", DeviceUtils.getNetworkType(this.context));
         params.put("sign", DeviceUtils.hmacMd5(key, auth));
         params.put("installer", installerPackageName);
         this.apiClient.requestJson(5, this.completeInstallUrl, params, this);
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Shows an info dialog with a single confirm button that only closes it; tapping outside does
    * not close it.
    */
   final void showSimpleDialog(String title, String message, boolean showMessage) {
      this.hideProgressDialog();
      this.dismissInfoDialog();
      String confirmText = this.strings.confirmText;

      try {
         this.infoDialog = new DialogUtils.CommonDialog(this.context, this.themeId, title, message, -1, confirmText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               ApRewardCustomOfferWallLayout.this.dismissInfoDialog();
            }
         }, this.isLandscapeMode(this.context, false), false);
         this.infoDialog.setCancelable(false);
         this.infoDialog.setCanceledOnTouchOutside(false);
         this.infoDialog.show();
      } catch (Exception e) {
      }

   }

   /**
    * Network errors and request errors share this dialog. Retry sends request 11 again with
    * progress shown.
    */
   private void showVideoErrorDialog(boolean isNetworkError) {
      try {
         this.hideProgressDialog();
         this.dismissInfoDialog();
         String title = this.strings.noticeTitle;
         String confirmText = this.strings.confirmText;
         String retryText = this.strings.retryText;
         String message;
         if(isNetworkError) {
            message = this.strings.videoNetworkErrorMessage;
         } else {
            message = this.strings.requestErrorMessage;
         }

         this.infoDialog = new DialogUtils.CommonDialog(this.context, this.themeId, title, message, -1, confirmText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               ApRewardCustomOfferWallLayout.this.dismissInfoDialog();
            }
         }, retryText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               ApRewardCustomOfferWallLayout.this.requestVideoAdDetail(true);
               ApRewardCustomOfferWallLayout.this.dismissInfoDialog();
            }
         }, this.isLandscapeMode(this.context, false));
         this.infoDialog.setCancelable(false);
         this.infoDialog.setCanceledOnTouchOutside(false);
         this.infoDialog.show();
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Passes the video details and the current campaignType to ApVideoAdActivity as extras; a
    * failed start is ignored.
    */
   private void startVideoActivity(String campaignKey, String authToken, double averageRating, String landscapeImageURL, String clickAction, String campaignDescription, String iconImageURL, String campaignName, String numberOfDownloads, String redirectURL, String videoURL, int adType, boolean autoRedirect, String rewardName, int skipAllowSeconds, String videoImpressionURL, String moreClickReportURL, String campaignCondition) {
      try {
         Intent intent = (new Intent(this.context, ApVideoAdActivity.class)).putExtra("cKey", campaignKey).putExtra("joinAuth", authToken).putExtra("averageRating", averageRating).putExtra("landscapeImageURL", landscapeImageURL).putExtra("clickAction", clickAction).putExtra("campaignDescription", campaignDescription).putExtra("iconImageURL", iconImageURL).putExtra("campaignName", campaignName).putExtra("numberOfDownloads", numberOfDownloads).putExtra("redirectURL", redirectURL).putExtra("videoURL", videoURL).putExtra("ADType", adType).putExtra("AutoRedirect", autoRedirect).putExtra("fromVideoAPI", false).putExtra("rewardName", rewardName).putExtra("skipAllowSeconds", skipAllowSeconds).putExtra("videoImpressionURL", videoImpressionURL).putExtra("moreClickReportURL", moreClickReportURL).putExtra("PartiTypeCode", this.campaignType).putExtra("campaignCondition", campaignCondition);
         this.context.startActivity(intent);
      } catch (Exception e) {
      }

   }

   /**
    * The confirm button repeats dialogClickListener's join steps and then closes both the detail
    * and the confirm dialogs.
    */
   private void showParticipateConfirmDialog() {
      try {
         this.dismissInfoDialog();
         String title = this.strings.noticeTitle;
         String message = this.strings.participateConfirmMessage;
         String cancelText = this.strings.cancelText;
         String participateText = this.strings.participateText;
         this.infoDialog = new DialogUtils.CommonDialog(this.context, this.themeId, title, message, -1, cancelText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               ApRewardCustomOfferWallLayout.this.dismissInfoDialog();
            }
         }, participateText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               if(ApRewardCustomOfferWallLayout.this.campaignType == 7 || ApRewardCustomOfferWallLayout.this.campaignType == 23) {
                  PreferenceHelper.getInstance().putBoolean(ApRewardCustomOfferWallLayout.this.appContext, "participateFlag", ApRewardCustomOfferWallLayout.this.campaignKey, true);
                  if(ApRewardCustomOfferWallLayout.this.adapter != null) {
                     ApRewardCustomOfferWallLayout.this.adapter.notifyDataSetChanged();
                  }
               }

               try {
                  JSONObject params = new JSONObject();
                  params.put("auth", ApRewardCustomOfferWallLayout.this.authToken);
                  params.put("network", DeviceUtils.getNetworkType(ApRewardCustomOfferWallLayout.this.context));
                  params.put("channel_code", ApRewardCustomOfferWallLayout.this.channelCode);
                  ApRewardCustomOfferWallLayout.this.apiClient.requestJson(1, ApRewardCustomOfferWallLayout.this.joinCampaignUrl, params, ApRewardCustomOfferWallLayout.this);
               } catch (JSONException e) {
                  e.printStackTrace();
               }

               if(ApRewardCustomOfferWallLayout.this.offerDialog != null) {
                  ApRewardCustomOfferWallLayout.this.offerDialog.dismiss();
                  ApRewardCustomOfferWallLayout.this.offerDialog = null;
               }

               ApRewardCustomOfferWallLayout.this.dismissInfoDialog();
            }
         }, this.isLandscapeMode(this.context, false));
         this.infoDialog.setCancelable(false);
         this.infoDialog.show();
      } catch (Exception e) {
      }

   }

   /**
    * Handles check requests 0 and 2. An error reply shows an error, a Result of false with code
    * 2000 marks the campaign completed and refreshes the list, and a success stores Auth and
    * Status and picks the next step.
    */
   private void onCheckCampaignResult(int requestCode, NetResponse response) {
      if(response != null && response.isError()) {
         this.hideProgressDialog();
         this.showSimpleDialog(this.strings.errorTitle, this.strings.requestErrorMessage, true);
      } else if(response != null && response.getResponse().length() > 0) {
         try {
            ApLogger.log(this.context, "ApRewardCustomOfferWallLayout", "callbackCheckCampaign result = " + response.getResponse(), 3);
            JSONObject result = new JSONObject(response.getResponse());
            int resultCode = result.getInt("ResultCode");
            boolean isSuccess = result.getBoolean("Result");
            // Read here so that the detail dialog opened next knows whether to ask for
            // confirmation before joining.
            this.waitingForReward = this.selectedCampaign.isWaitingForReward();
            if(!isSuccess) {
               this.hideProgressDialog();
               if(resultCode == 2000) {
                  this.showSimpleDialog(this.strings.infoTitle, this.strings.alreadyParticipatedMessage, true);
                  PreferenceHelper.getInstance().setCompleteFlag(this.context, this.selectedCampaign.getCampaignKey());
                  this.refreshCampaigns(false, false);
                  return;
               }

               this.showSimpleDialog(this.strings.errorTitle, this.strings.checkFailedMessage, true);
               return;
            }

            this.authToken = result.getString("Auth");
            this.status = result.getInt("Status");
            this.campaignType = this.selectedCampaign.getPartiTypeCode();
            // Code 0 (list and card clicks): types 1 and 2 open the detail dialog for status 0, 50
            // or 125, and show the reward-completed message otherwise. Types 6, 7 and 23 first
            // send app check 3. All other types open the detail dialog.
            if(requestCode != 2) {
               if(this.campaignType != 1 && this.campaignType != 2) {
                  if(this.campaignType != 6 && this.campaignType != 7 && this.campaignType != 23) {
                     this.showOfferDetailDialog();
                     return;
                  }

                  this.apiClient.requestCheck(3, this.selectedCampaign.getPackageName(), "", this);
                  return;
               }

               this.hideProgressDialog();
               if(this.status != 0 && this.status != 50 && this.status != 125) {
                  this.showResultDialog(1004);
                  return;
               }

               this.showOfferDetailDialog();
               return;
            }

            // Code 2 (popup and type 48): types 6, 7 and 23 send app check 4. Every other type
            // reports engagement and falls through to the join below without a dialog.
            if(this.campaignType == 6 || this.campaignType == 7 || this.campaignType == 23) {
               this.apiClient.requestCheck(4, this.selectedCampaign.getPackageName(), "", this);
               return;
            }

            this.trackingManager.collectAction("media_offerwall_tab_content_engagement", this.campaignKey);
         } catch (JSONException e) {
            this.hideProgressDialog();
            this.showSimpleDialog(this.strings.noticeTitle, this.strings.errorTitle, true);
            e.printStackTrace();
            return;
         }

         // Reached only on the code 2 path; the join carries the stored channelCode.
         try {
            JSONObject params = new JSONObject();
            params.put("auth", this.authToken);
            params.put("network", DeviceUtils.getNetworkType(this.context));
            params.put("channel_code", this.channelCode);
            this.apiClient.requestJson(1, this.joinCampaignUrl, params, this);
         } catch (Exception e) {
            e.printStackTrace();
         }
      } else {
         // A null reply or an empty body counts as a network error.
         this.hideProgressDialog();
         this.showSimpleDialog(this.strings.noticeTitle, this.strings.networkErrorText, true);
      }

   }

   private void onJoinCampaignResult(NetResponse response) {
      // The flag is copied and cleared before any branch, so an error reply also resets it.
      boolean installCheck = this.pendingInstallCheck;
      this.pendingInstallCheck = false;
      if(response != null && response.isError()) {
         this.hideProgressDialog();
         this.showSimpleDialog(this.strings.errorTitle, this.strings.requestErrorMessage, false);
      } else if(response != null && response.getResponse().length() > 0) {
         Intent intent;
         try {
            ApLogger.log(this.context, "ApRewardCustomOfferWallLayout", "callbackJoinCampaign result = " + response.getResponse(), 3);
            JSONObject result = new JSONObject(response.getResponse());
            boolean isSuccess = result.getBoolean("Result");
            String resultMessage = result.getString("ResultMsg");
            int resultCode = result.getInt("ResultCode");
            // Optional fields fall back to "" and false when missing or null.
            if(result.has("RedirectURL") && !result.isNull("RedirectURL")) {
               this.redirectUrl = result.getString("RedirectURL");
            } else {
               this.redirectUrl = "";
            }

            if(result.has("HideBrowser") && !result.isNull("HideBrowser")) {
               this.hideBrowser = result.getBoolean("HideBrowser");
            } else {
               this.hideBrowser = false;
            }

            if(result.has("ParticipatedTid") && !result.isNull("ParticipatedTid")) {
               this.participatedTid = result.getLong("ParticipatedTid") + "";
            }

            if(!isSuccess) {
               this.hideProgressDialog();
               // Codes 999 and 1000 get the fixed "unavailable" message; any other failure shows
               // the server's ResultMsg.
               if(resultCode != 999 && resultCode != 1000) {
                  this.showSimpleDialog(this.strings.joinFailTitle, resultMessage, true);
                  return;
               }

               this.showSimpleDialog(this.strings.joinFailTitle, this.strings.joinUnavailableMessage, true);
               return;
            }

            ApLogger.log(this.context, "ApRewardCustomOfferWallLayout", "callbackJoinCampaign success, useHiddenBrowser = " + this.hideBrowser + ", redirectURL = " + this.redirectUrl, 3);
            this.authToken = result.getString("Auth");
            // A join sent for status 125 ends with the install completion request instead of a
            // redirect.
            if(installCheck) {
               this.completeInstallCampaign(this.selectedCampaign.getPackageName());
               return;
            }

            // For type 10 the redirect value is passed to launchPackage as a package name.
            if(this.campaignType == 10) {
               this.hideProgressDialog();
               this.launchPackage(this.redirectUrl);
               return;
            }

            // Types 16, 26 and 27 fetch video details, and the progress dialog stays until that
            // reply.
            if(this.campaignType == 16 || this.campaignType == 26 || this.campaignType == 27) {
               this.requestVideoAdDetail(false);
               return;
            }

            // Type 51 loads the redirect inside a dialog. Its completion event sends request 31,
            // marks the campaign completed, refreshes the list and resumes pending rewards.
            if(this.campaignType == 51) {
               this.hideProgressDialog();
               this.selectedCampaign.setWebViewUrl(this.redirectUrl);
               this.completionDialog = new ApWebViewDialog(this.context, this.themeId, this.selectedCampaign, this.strings, new BaseCampaignHandler() {
                  @Override
                  public void onEvent() {
                     super.onEvent();
                     ApRewardCustomOfferWallLayout.this.completeWebViewCampaign(ApRewardCustomOfferWallLayout.this.authToken);
                     PreferenceHelper.getInstance().setCompleteFlag(ApRewardCustomOfferWallLayout.this.context, ApRewardCustomOfferWallLayout.this.selectedCampaign.getCampaignKey());
                     ApRewardCustomOfferWallLayout.this.refreshCampaigns(false, false);
                     if(ApRewardCustomOfferWallLayout.this.trackingManager != null) {
                        ApRewardCustomOfferWallLayout.this.trackingManager.resumePendingRewards(false);
                     }

                  }
               });
               this.completionDialog.show();
               this.completionDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                  public void onDismiss(DialogInterface dialog) {
                     if(ApRewardCustomOfferWallLayout.this.adapter != null) {
                        ApRewardCustomOfferWallLayout.this.adapter.notifyDataSetChanged();
                     }

                  }
               });
               return;
            }

            this.hideProgressDialog();
            // Type 48 is marked loading and its tracking URLs are requested with request 14, whose
            // replies are ignored.
            if(this.selectedCampaign.getPartiTypeCode() == 48) {
               this.selectedCampaign.setLoading(true);

               try {
                  for(String url : this.selectedCampaign.getTrackingUrls()) {
                     this.apiClient.requestCheck(14, url, "", new ApNetworkController.NetResponseListener() {
                        @Override
                        public void onNetResponseListener(int requestCode, NetResponse trackingResponse) {
                        }
                     });
                  }
               } catch (Exception e) {
               }
            }

            // A custom redirect on the item overrides the server's RedirectURL.
            if(this.selectedCampaign.hasCustomRedirect()) {
               this.redirectUrl = this.selectedCampaign.getCustomRedirectUrl();
            }

            // With PASS_PARTICIPATE_EVENT set, the host is told about the join and this view opens
            // nothing.
            if(StyleConfig.getInstance().getBoolean("PASS_PARTICIPATE_EVENT")) {
               this.trackingManager.notifyParticipatedSuccess(this.redirectUrl, this.campaignKey, this.participatedTid, null);
               return;
            }

            // HideBrowser loads the redirect in the hidden WebView instead of an external app.
            if(this.hideBrowser) {
               this.openWebView(this.redirectUrl);
               return;
            }

            intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse(this.redirectUrl));
         } catch (JSONException e) {
            this.hideProgressDialog();
            this.showSimpleDialog(this.strings.errorTitle, this.strings.requestErrorMessage, false);
            e.printStackTrace();
            return;
         }

         // Starting the activity sits outside the JSON try, so a device with no handler gets the
         // browser error message instead.
         try {
            this.context.startActivity(intent);
         } catch (Exception e) {
            this.showSimpleDialog(this.strings.joinFailTitle, this.strings.browserErrorMessage, true);
            e.printStackTrace();
         }
      } else {
         this.hideProgressDialog();
         this.showSimpleDialog(this.strings.infoTitle, this.strings.networkErrorText, false);
      }

   }

   /**
    * Joins a type 43 campaign, then opens its landing page and requests the tracking URLs.
    * Integration type 16 adds the participation id, and type 40 also sends a completion request
    * once.
    */
   private void onJoinCpmResult(NetResponse response) {
      this.hideProgressDialog();
      if(response != null && response.isError()) {
         this.showSimpleDialog(this.strings.errorTitle, this.strings.requestErrorMessage, false);
      } else if(response != null && response.getResponse().length() > 0) {
         try {
            ApLogger.log(this.context, "ApRewardCustomOfferWallLayout", "callbackJoinCPMCampaign result = " + response.getResponse(), 3);
            JSONObject result = new JSONObject(response.getResponse());
            boolean isSuccess = result.getBoolean("Result");
            String cpmTid = result.getString("CPMParticipatedTid");
            if(!isSuccess) {
               this.showSimpleDialog(this.strings.errorTitle, this.strings.requestErrorMessage, false);
               return;
            }

            if(this.selectedCampaign.getIntegrationTypeNo() != 16) {
               if(this.selectedCampaign.getIntegrationTypeNo() == 40) {
                  // isLoading marks that completion was already sent for this item, so a second
                  // join does not complete it again.
                  if(!this.selectedCampaign.isLoading()) {
                     this.completeCpmCampaign(result.getString("Auth"));
                     this.selectedCampaign.setLoading(true);
                  } else {
                     ApLogger.log(this.context, "ApRewardCustomOfferWallLayout", "callbackJoinCPMCampaign already completed", 3);
                  }
               }

               this.openBrowser(this.selectedCampaign.getLandingUrl());
            } else {
               JSONObject custom = new JSONObject();
               custom.put("tid", cpmTid);
               String customValue = custom.toString();

               try {
                  // URL-encodes the JSON; for example {"tid":"123"} becomes
                  // %7B%22tid%22%3A%22123%22%7D, which is appended as &custom=. If encoding fails,
                  // the raw JSON is used.
                  customValue = URLEncoder.encode(custom.toString(), "utf-8");
               } catch (Exception e) {
                  e.printStackTrace();
               }

               this.openBrowser(this.selectedCampaign.getLandingUrl() + "&custom=" + customValue);
            }
         } catch (JSONException e) {
            this.showSimpleDialog(this.strings.errorTitle, this.strings.requestErrorMessage, false);
            e.printStackTrace();
            return;
         }

         try {
            for(String url : this.selectedCampaign.getTrackingUrls()) {
               this.apiClient.requestCheck(14, url, "", new ApNetworkController.NetResponseListener() {
                  @Override
                  public void onNetResponseListener(int requestCode, NetResponse trackingResponse) {
                  }
               });
            }
         } catch (Exception e) {
         }
      } else {
         this.showSimpleDialog(this.strings.infoTitle, this.strings.networkErrorText, false);
      }

   }

   /**
    * On success the new Auth signs the landing URL with hmacMd5(adKey, auth). In browser mode the
    * item is marked completed at once; the web view path completes it when the dialog's event
    * fires.
    */
   private void onJoinNewsResult(NetResponse response) {
      this.hideProgressDialog();
      if(response != null && response.isError()) {
         this.showSimpleDialog(this.strings.errorTitle, this.strings.requestErrorMessage, false);
      } else if(response != null && response.getResponse().length() > 0) {
         try {
            ApLogger.log(this.context, "ApRewardCustomOfferWallLayout", "callbackJoinNewsCampaign result = " + response.getResponse(), 3);
            JSONObject result = new JSONObject(response.getResponse());
            boolean isSuccess = result.getBoolean("Result");
            result.getString("NewsParticipatedTid");
            this.authToken = result.getString("Auth");
            if(isSuccess) {
               if(this.selectedCampaign.isOpenInBrowser()) {
                  PreferenceHelper.getInstance().setNewsCompleted(this.context, this.selectedCampaign.getContentId());
                  String url = String.format("%s?auth=%s&minViewSec=%d&scrollTH=%d&sign=%s&network=%s", this.selectedCampaign.getLandingUrl(), this.authToken, this.selectedCampaign.getMinViewSeconds(), this.selectedCampaign.getScrollThreshold(), DeviceUtils.hmacMd5(this.selectedCampaign.getAdKey(), this.authToken), DeviceUtils.getNetworkType(this.context));
                  this.openBrowser(url);
               } else {
                  this.completionDialog = new ApWebViewDialog(this.context, this.themeId, this.selectedCampaign, this.strings, new BaseCampaignHandler() {
                     @Override
                     public void onEvent() {
                        super.onEvent();
                        // The isLoading check makes the completion request, the completed mark and
                        // the listener call happen only once, even if the event fires again.
                        if(!ApRewardCustomOfferWallLayout.this.selectedCampaign.isLoading()) {
                           ApRewardCustomOfferWallLayout.this.completeNewsCampaign();
                           PreferenceHelper.getInstance().setNewsCompleted(ApRewardCustomOfferWallLayout.this.context, ApRewardCustomOfferWallLayout.this.selectedCampaign.getContentId());
                           ApRewardCustomOfferWallLayout.this.selectedCampaign.setLoading(true);
                        }

                     }
                  });
                  this.completionDialog.show();
                  this.completionDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                     public void onDismiss(DialogInterface dialog) {
                        if(ApRewardCustomOfferWallLayout.this.adapter != null) {
                           ApRewardCustomOfferWallLayout.this.adapter.notifyDataSetChanged();
                        }

                     }
                  });
               }
            } else {
               this.showSimpleDialog(this.strings.errorTitle, this.strings.requestErrorMessage, false);
            }
         } catch (JSONException e) {
            this.showSimpleDialog(this.strings.errorTitle, this.strings.requestErrorMessage, false);
            e.printStackTrace();
         } catch (Exception e) {
            this.showSimpleDialog(this.strings.errorTitle, this.strings.requestErrorMessage, false);
            e.printStackTrace();
         }
      } else {
         this.showSimpleDialog(this.strings.infoTitle, this.strings.networkErrorText, false);
      }

   }

   /**
    * Same flow as news, but it uses the webtoon completed set and request 33.
    */
   private void onJoinWebtoonResult(NetResponse response) {
      this.hideProgressDialog();
      if(response != null && response.isError()) {
         this.showSimpleDialog(this.strings.errorTitle, this.strings.requestErrorMessage, false);
      } else if(response != null && response.getResponse().length() > 0) {
         try {
            ApLogger.log(this.context, "ApRewardCustomOfferWallLayout", "callbackJoinWebtoonCampaign result = " + response.getResponse(), 3);
            JSONObject result = new JSONObject(response.getResponse());
            boolean isSuccess = result.getBoolean("Result");
            this.authToken = result.getString("Auth");
            if(isSuccess) {
               if(this.selectedCampaign.isOpenInBrowser()) {
                  PreferenceHelper.getInstance().setWebtoonCompleted(this.context, this.selectedCampaign.getContentId());
                  String url = String.format("%s?auth=%s&minViewSec=%d&scrollTH=%d&sign=%s&network=%s", this.selectedCampaign.getLandingUrl(), this.authToken, this.selectedCampaign.getMinViewSeconds(), this.selectedCampaign.getScrollThreshold(), DeviceUtils.hmacMd5(this.selectedCampaign.getAdKey(), this.authToken), DeviceUtils.getNetworkType(this.context));
                  this.openBrowser(url);
               } else {
                  this.completionDialog = new ApWebViewDialog(this.context, this.themeId, this.selectedCampaign, this.strings, new BaseCampaignHandler() {
                     @Override
                     public void onEvent() {
                        super.onEvent();
                        if(!ApRewardCustomOfferWallLayout.this.selectedCampaign.isLoading()) {
                           ApRewardCustomOfferWallLayout.this.completeWebtoonCampaign();
                           PreferenceHelper.getInstance().setWebtoonCompleted(ApRewardCustomOfferWallLayout.this.context, ApRewardCustomOfferWallLayout.this.selectedCampaign.getContentId());
                           ApRewardCustomOfferWallLayout.this.selectedCampaign.setLoading(true);
                        }

                     }
                  });
                  this.completionDialog.show();
                  this.completionDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                     public void onDismiss(DialogInterface dialog) {
                        if(ApRewardCustomOfferWallLayout.this.adapter != null) {
                           ApRewardCustomOfferWallLayout.this.adapter.notifyDataSetChanged();
                        }

                     }
                  });
               }
            } else {
               this.showSimpleDialog(this.strings.errorTitle, this.strings.requestErrorMessage, false);
            }
         } catch (JSONException e) {
            this.showSimpleDialog(this.strings.errorTitle, this.strings.requestErrorMessage, false);
            e.printStackTrace();
         } catch (Exception e) {
            this.showSimpleDialog(this.strings.errorTitle, this.strings.requestErrorMessage, false);
            e.printStackTrace();
         }
      } else {
         this.showSimpleDialog(this.strings.infoTitle, this.strings.networkErrorText, false);
      }

   }

   /**
    * Sends the completion with request 28, signed with hmacMd5(adKey, auth). onNetResponseListener
    * has no case for 28, so the reply is not handled.
    */
   private void completeCpmCampaign(String auth) {
      try {
         String adKey = this.selectedCampaign.getAdKey();
         if(this.selectedCampaign != null) {
            ApLogger.log(this.context, "ApRewardCustomOfferWallLayout", "completeCampaign success", 3);
            if(this.apiClient == null) {
               this.apiClient = new ApNetworkController(this.context);
            }

            JSONObject params = new JSONObject();
            params.put("auth", auth);
            params.put("network", DeviceUtils.getNetworkType(this.context));
            params.put("sign", DeviceUtils.hmacMd5(adKey, auth));
            if(AdpopcornManager.useStaging) {
               this.apiClient.requestJson(28, "https://api-staging.examplecorp.example/ap/v1/common/conversion/CompleteCPMClick", params, this);
               return;
            }

            this.apiClient.requestJson(28, "https://api.examplecorp.example/ap/v1/common/conversion/CompleteCPMClick", params, this);
            return;
         }

         ApLogger.log(this.context, "ApRewardCustomOfferWallLayout", "completeCampaign failed", 3);
      } catch (Exception e) {
         ApLogger.log(this.context, "ApRewardCustomOfferWallLayout", "completeCampaign failed : " + e.getMessage(), 3);
         this.showSimpleDialog(this.strings.infoTitle, this.strings.requestErrorMessage, false);
      }

   }

   /**
    * Sends request 30 signed with the ad key and the current authToken, then notifies the
    * listener. Code 30 has no case in the dispatcher.
    */
   private void completeNewsCampaign() {
      try {
         String auth = this.authToken;
         if(this.selectedCampaign != null) {
            String adKey = this.selectedCampaign.getAdKey();
            ApLogger.log(this.context, "ApRewardCustomOfferWallLayout", "completeNewsCampaign : " + adKey, 3);
            if(this.apiClient == null) {
               this.apiClient = new ApNetworkController(this.context);
            }

            JSONObject params = new JSONObject();
            params.put("auth", this.authToken);
            params.put("network", DeviceUtils.getNetworkType(this.context));
            params.put("sign", DeviceUtils.hmacMd5(adKey, auth));
            if(AdpopcornManager.useStaging) {
               this.apiClient.requestJson(30, "https://api-staging.examplecorp.example/ap/v1/common/conversion/CompleteNewsCampaign", params, this);
            } else {
               this.apiClient.requestJson(30, "https://api.examplecorp.example/ap/v1/common/conversion/CompleteNewsCampaign", params, this);
            }

            if(this.viewTypeListener != null) {
               this.viewTypeListener.OnCompletedWebViewCampaign();
            }
         } else {
            ApLogger.log(this.context, "ApRewardCustomOfferWallLayout", "completeNewsCampaign failed", 3);
         }
      } catch (Exception e) {
         e.printStackTrace();
         ApLogger.log(this.context, "ApRewardCustomOfferWallLayout", "completeNewsCampaign failed : " + e.getMessage(), 3);
      }

   }

   /**
    * Sends request 33 signed with the ad key and authToken, then notifies the listener; the reply
    * is not dispatched.
    */
   private void completeWebtoonCampaign() {
      try {
         String auth = this.authToken;
         if(this.selectedCampaign != null) {
            String adKey = this.selectedCampaign.getAdKey();
            ApLogger.log(this.context, "ApRewardCustomOfferWallLayout", "completeWebtoonCampaign : " + adKey, 3);
            if(this.apiClient == null) {
               this.apiClient = new ApNetworkController(this.context);
            }

            JSONObject params = new JSONObject();
            params.put("auth", this.authToken);
            params.put("network", DeviceUtils.getNetworkType(this.context));
            params.put("sign", DeviceUtils.hmacMd5(adKey, auth));
            if(AdpopcornManager.useStaging) {
               this.apiClient.requestJson(33, "https://api-staging.examplecorp.example/ap/v1/common/conversion/CompleteWebtoonCampaign", params, this);
            } else {
               this.apiClient.requestJson(33, "https://api.examplecorp.example/ap/v1/common/conversion/CompleteWebtoonCampaign", params, this);
            }

            if(this.viewTypeListener != null) {
               this.viewTypeListener.OnCompletedWebViewCampaign();
            }
         } else {
            ApLogger.log(this.context, "ApRewardCustomOfferWallLayout", "completeWebtoonCampaign failed", 3);
         }
      } catch (Exception e) {
         e.printStackTrace();
         ApLogger.log(this.context, "ApRewardCustomOfferWallLayout", "completeWebtoonCampaign failed : " + e.getMessage(), 3);
      }

   }

   /**
    * Request 31 is signed with the campaign key rather than the ad key; the reply is not
    * dispatched.
    */
   private void completeWebViewCampaign(String auth) {
      try {
         String key = this.selectedCampaign.getCampaignKey();
         if(this.selectedCampaign != null) {
            ApLogger.log(this.context, "ApRewardCustomOfferWallLayout", "completeWebViewCampaign success", 3);
            if(this.apiClient == null) {
               this.apiClient = new ApNetworkController(this.context);
            }

            JSONObject params = new JSONObject();
            params.put("auth", auth);
            params.put("network", DeviceUtils.getNetworkType(this.context));
            params.put("sign", DeviceUtils.hmacMd5(key, auth));
            if(AdpopcornManager.useStaging) {
               this.apiClient.requestJson(31, "https://api-staging.examplecorp.example/ap/v1/common/conversion/CompleteCpc20Campaign", params, this);
            } else {
               this.apiClient.requestJson(31, "https://api.examplecorp.example/ap/v1/common/conversion/CompleteCpc20Campaign", params, this);
            }

            if(this.viewTypeListener != null) {
               this.viewTypeListener.OnCompletedWebViewCampaign();
            }
         } else {
            ApLogger.log(this.context, "ApRewardCustomOfferWallLayout", "completeWebViewCampaign failed", 3);
         }
      } catch (Exception e) {
         ApLogger.log(this.context, "ApRewardCustomOfferWallLayout", "completeWebViewCampaign failed : " + e.getMessage(), 3);
         this.showSimpleDialog(this.strings.infoTitle, this.strings.requestErrorMessage, false);
      }

   }

   // Handles the installed-app check for install/execute campaigns (request 3 before the detail dialog, 4 from the choice ad)
   private void onEngagementResult(int requestCode, NetResponse response) {
      // A successful app check for type 7 or 23 uses status: 0 shows "already installed", 50
      // completes the install (type 7) or offers to launch (type 23), and 125 sets
      // pendingInstallCheck and joins. Other types than 6, 7 and 23 return.
      if(response != null && response.isSuccess()) {
         try {
            if(this.campaignType != 6) {
               if(this.campaignType != 7 && this.campaignType != 23) {
                  return;
               }

               if(this.status == 0) {
                  this.hideProgressDialog();
                  this.showResultDialog(1002);
                  return;
               }

               if(this.status == 50) {
                  if(this.campaignType == 23) {
                     this.hideProgressDialog();
                     this.showResultDialog(1013);
                     return;
                  }

                  this.completeInstallCampaign(this.selectedCampaign.getPackageName());
                  return;
               }

               if(this.status == 125) {
                  this.pendingInstallCheck = true;
                  this.trackingManager.collectAction("media_offerwall_tab_content_engagement", this.campaignKey);

                  try {
                     JSONObject params = new JSONObject();
                     params.put("auth", this.authToken);
                     params.put("network", DeviceUtils.getNetworkType(this.context));
                     params.put("channel_code", this.channelCode);
                     this.apiClient.requestJson(1, this.joinCampaignUrl, params, this);
                  } catch (JSONException e) {
                     e.printStackTrace();
                  }
               } else {
                  this.hideProgressDialog();
               }

               return;
            }

            // Type 6 with a successful check: status 0 shows "already installed", and 50 or 125
            // open the detail dialog (code 3) or join directly (code 4).
            this.hideProgressDialog();
            if(this.status == 0) {
               this.showResultDialog(1002);
               return;
            }

            if(this.status != 50 && this.status != 125) {
               return;
            }

            if(requestCode != 4) {
               this.showOfferDetailDialog();
               return;
            }

            this.trackingManager.collectAction("media_offerwall_tab_content_engagement", this.campaignKey);
         } catch (Exception e) {
            this.hideProgressDialog();
            return;
         }

         try {
            JSONObject params = new JSONObject();
            params.put("auth", this.authToken);
            params.put("network", DeviceUtils.getNetworkType(this.context));
            params.put("channel_code", this.channelCode);
            this.apiClient.requestJson(1, this.joinCampaignUrl, params, this);
         } catch (Exception e) {
            e.printStackTrace();
         }

         return;
      }

      // If the check did not succeed, code 4 joins anyway. Code 3 opens the detail dialog for type
      // 6, and for types 7 and 23 it opens the detail dialog for status 0 or the install-required
      // dialog for 50 and 125.
      if(requestCode == 4) {
         try {
            this.trackingManager.collectAction("media_offerwall_tab_content_engagement", this.campaignKey);
         } catch (Exception e) {
            this.hideProgressDialog();
            return;
         }

         try {
            JSONObject params = new JSONObject();
            params.put("auth", this.authToken);
            params.put("network", DeviceUtils.getNetworkType(this.context));
            params.put("channel_code", this.channelCode);
            this.apiClient.requestJson(1, this.joinCampaignUrl, params, this);
         } catch (Exception e) {
            e.printStackTrace();
         }
      } else {
         try {
            this.hideProgressDialog();
            if(this.campaignType == 6) {
               if(this.status != 0 && this.status != 50 && this.status != 125) {
                  return;
               }

               this.showOfferDetailDialog();
               return;
            }

            if(this.campaignType != 7 && this.campaignType != 23) {
               return;
            }

            if(this.status == 0) {
               this.showOfferDetailDialog();
               return;
            }

            if(this.status != 50 && this.status != 125) {
               return;
            }

            this.showResultDialog(1003);
         } catch (Exception e) {
            this.hideProgressDialog();
         }
      }

   }

   /**
    * Handles request 5. Type 23 shows no error dialogs. On success it only marks the campaign
    * completed; other types also show the reward message, refresh the list and resume pending
    * rewards. Code 2000 means already completed, and 2050 clears the participated flag.
    */
   private void onRewardInstallResult(NetResponse response) {
      this.hideProgressDialog();
      if(response != null && response.isError()) {
         if(this.campaignType != 23) {
            this.showSimpleDialog(this.strings.errorTitle, this.strings.requestErrorMessage, false);
         }
      } else if(response != null && response.getResponse().length() > 0) {
         try {
            ApLogger.log(this.context, "ApRewardCustomOfferWallLayout", "callbackRewardAppInstall result = " + response.getResponse(), 3);
            JSONObject result = new JSONObject(response.getResponse());
            boolean isSuccess = result.getBoolean("Result");
            int resultCode = result.getInt("ResultCode");
            String resultMessage = result.getString("ResultMsg");
            if(isSuccess) {
               if(this.campaignType == 23) {
                  PreferenceHelper.getInstance().setCompleteFlag(this.context, this.selectedCampaign.getCampaignKey());
               } else {
                  this.showResultDialog(1004);
                  PreferenceHelper.getInstance().setCompleteFlag(this.context, this.selectedCampaign.getCampaignKey());
                  this.refreshCampaigns(false, false);
                  if(this.trackingManager != null) {
                     this.trackingManager.resumePendingRewards(false);
                  }
               }
            } else if(this.campaignType == 23) {
               if(resultCode == 2000) {
                  PreferenceHelper.getInstance().setCompleteFlag(this.context, this.selectedCampaign.getCampaignKey());
               } else if(resultCode == 2050) {
                  PreferenceHelper.getInstance().putBoolean(this.appContext, "participateFlag", this.campaignKey, false);
               }
            } else if(resultCode == 2000) {
               this.showResultDialog(1005);
               PreferenceHelper.getInstance().setCompleteFlag(this.context, this.selectedCampaign.getCampaignKey());
               this.refreshCampaigns(false, false);
            } else if(resultCode == 2050) {
               PreferenceHelper.getInstance().putBoolean(this.appContext, "participateFlag", this.campaignKey, false);
               this.refreshCampaigns(false, false);
            } else {
               this.showSimpleDialog(this.strings.joinFailTitle, resultMessage, true);
            }
         } catch (JSONException e) {
            if(this.campaignType != 23) {
               this.showSimpleDialog(this.strings.noticeTitle, this.strings.errorTitle, true);
            }

            e.printStackTrace();
         }
      } else if(this.campaignType != 23) {
         this.showSimpleDialog(this.strings.noticeTitle, this.strings.networkErrorText, false);
      }

   }

   /**
    * Same result handling as an install reply, except nothing is marked completed. Success shows
    * the reward message and resumes pending rewards; 2000 and 2050 refresh the list.
    */
   private void onRewardExecuteResult(NetResponse response) {
      this.hideProgressDialog();
      if(response != null && response.isError()) {
         this.showSimpleDialog(this.strings.errorTitle, this.strings.requestErrorMessage, false);
      } else if(response != null && response.getResponse().length() > 0) {
         try {
            ApLogger.log(this.context, "ApRewardCustomOfferWallLayout", "callbackRewardAppExecute result = " + response.getResponse(), 3);
            JSONObject result = new JSONObject(response.getResponse());
            boolean isSuccess = result.getBoolean("Result");
            int resultCode = result.getInt("ResultCode");
            String resultMessage = result.getString("ResultMsg");
            if(isSuccess) {
               this.showResultDialog(1004);
               this.refreshCampaigns(false, false);
               if(this.trackingManager != null) {
                  this.trackingManager.resumePendingRewards(false);
               }
            } else if(resultCode == 2000) {
               this.showResultDialog(1005);
               this.refreshCampaigns(false, false);
            } else if(resultCode == 2050) {
               PreferenceHelper.getInstance().putBoolean(this.appContext, "participateFlag", this.campaignKey, false);
               this.refreshCampaigns(false, false);
            } else {
               this.showSimpleDialog(this.strings.joinFailTitle, resultMessage, true);
            }
         } catch (JSONException e) {
            this.showSimpleDialog(this.strings.noticeTitle, this.strings.errorTitle, true);
            e.printStackTrace();
         }
      } else {
         this.showSimpleDialog(this.strings.noticeTitle, this.strings.networkErrorText, false);
      }

   }

   /**
    * An error reply shows the network variant. A true Result with parsed details starts the video
    * activity. Every other outcome, including bad JSON, shows the request error variant.
    */
   private void onVideoDetailResult(NetResponse response) {
      if(response != null && response.isError()) {
         this.showVideoErrorDialog(true);
         return;
      } else if(response != null && response.getResponse().length() > 0) {
         try {
            ApLogger.log(this.context, "ApRewardCustomOfferWallLayout", "callbackVideoAdDetailInfoRequest result = " + response.getResponse(), 3);
            if(new JSONObject(response.getResponse()).getBoolean("Result")) {
               VideoAdInfo adInfo = AdInfoParser.parseAdInfo(response.getResponse());
               if(adInfo != null) {
                  this.startVideoActivity(this.selectedCampaign.getCampaignKey(), this.authToken, adInfo.getAverageRating(), adInfo.getLandscapeImageUrl(), adInfo.getClickAction(), adInfo.getDesc(), adInfo.getIconImageUrl(), adInfo.getName(), adInfo.getNumberOfDownloads(), adInfo.getRedirectUrl(), adInfo.getVideoUrl(), adInfo.getAdType(), adInfo.isAutoRedirect(), this.selectedCampaign.getRewardName(), adInfo.getSkipAllowSeconds(), adInfo.getVideoImpressionUrl(), adInfo.getMoreClickReportUrl(), this.selectedCampaign.getCampaignCondition());
                  return;
               }
            }
         } catch (JSONException e) {
         }
      }

      this.showVideoErrorDialog(false);
   }

   private void onCampaignListLoaded(NetResponse response) {
      // A first page clears the stored campaign cache; the reply is then handed to
      // CampaignListLoader on the main thread, so list and view updates run on the UI thread.
      if(this.requestType == 1) {
         PreferenceHelper.getInstance().clearCampaignCache(this.context);
      }

      (new Handler(Looper.getMainLooper())).post(new CampaignListLoader(this, response));
   }

   /**
    * For requestType 1 the list is replaced, and a null or empty reply clears it. For later pages
    * new items are appended and a null or empty reply changes nothing. For example, one page of 20
    * followed by a page of 10 gives 30 items.
    */
   void applyCampaignList(List newCampaigns, int requestType) {
      try {
         if(newCampaigns == null) {
            if(this.campaigns != null && requestType == 1) {
               this.campaigns.clear();
            }
         } else if(newCampaigns.size() > 0) {
            if(requestType == 1) {
               if(this.campaigns != null) {
                  this.campaigns.clear();
               }

               this.campaigns = newCampaigns;
            } else {
               this.campaigns.addAll(newCampaigns);
            }
         } else if(requestType == 1) {
            if(this.campaigns != null) {
               this.campaigns.clear();
            }
         }
      } catch (Exception e) {
      }

   }

   /**
    * Opens the URL with ACTION_VIEW. A missing handler or a null URL is silently ignored.
    */
   private void openBrowser(String url) {
      try {
         ApLogger.log(this.context, "ApRewardCustomOfferWallLayout", "openWebBrowser = " + url, 3);
         Intent intent = new Intent("android.intent.action.VIEW");
         intent.setData(Uri.parse(url));
         this.context.startActivity(intent);
      } catch (Exception e) {
      }

   }

   /**
    * The WebView is created once, added invisible with JavaScript on, and reused, so pages load in
    * the background.
    */
   private void openWebView(String url) {
      try {
         if(this.webView == null) {
            this.webView = new WebView(this.appContext);
            this.webView.getSettings().setJavaScriptEnabled(true);
            this.webView.setWebChromeClient(new WebChromeClient());
            this.addView(this.webView);
            this.webView.setVisibility(View.INVISIBLE);
            this.webView.setWebViewClient(new WebViewClient() {
               public boolean shouldOverrideUrlLoading(WebView view, String loadingUrl) {
                  try {
                     ApLogger.log(ApRewardCustomOfferWallLayout.this.context, "ApRewardCustomOfferWallLayout", "shouldOverrideUrlLoading = " + loadingUrl, 3);
                     if(loadingUrl != null && loadingUrl.startsWith("http://play.google.com/store/apps/")) {
                        loadingUrl = loadingUrl.replace("http://play.google.com/store/apps/", "market://");
                     } else if(loadingUrl != null && loadingUrl.startsWith("https://play.google.com/store/apps/")) {
                        loadingUrl = loadingUrl.replace("https://play.google.com/store/apps/", "market://");
                     }

                     if(loadingUrl != null && loadingUrl.contains("market://")) {
                        ApRewardCustomOfferWallLayout.this.openBrowser(loadingUrl);
                        return true;
                     }

                     view.loadUrl(loadingUrl);
                  } catch (Exception e) {
                     e.printStackTrace();
                  }

                  // Returning true after loadUrl keeps every other navigation inside this hidden
                  // WebView.
                  return true;
               }
            });
         }

         ApLogger.log(this.context, "ApRewardCustomOfferWallLayout", "openWebViewBrowser = " + url, 3);
         this.webView.loadUrl(url);
      } catch (Exception e) {
      }

   }

   /**
    * This and the following setters must run before initOfferwallLayout, because initialize and
    * buildLayout read the values.
    */
   public void setApOfferWallOrientation(boolean isLandscapeMode) {
      this.landscapeOrientation = isLandscapeMode;
   }

   public void setCustomViewMode(boolean isCustomViewMode) {
      this.customViewMode = isCustomViewMode;
   }

   /**
    * Uses the same listMode rule as selectTab, based on the tab type at selectedTabIndex when
    * tabInfo is set.
    */
   public void setOfferwallType(int offerwallType) {
      if(this.tabInfo != null) {
         this.tabType = this.tabInfo.getTabType(this.selectedTabIndex);
      }

      this.offerwallType = offerwallType;
      if(this.landscapeOrientation) {
         this.listMode = 0;
      } else if(offerwallType == 2) {
         this.listMode = 2;
      } else {
         this.listMode = 0;
         if(this.tabType == 9 || this.tabType == 10 || this.tabType == 11 || this.tabType == 0) {
            this.listMode = 2;
         }
      }

   }

   public int getOfferwallType() {
      return this.offerwallType;
   }

   public int getCustomMediaNo() {
      return this.customMediaNo;
   }

   public void setCustomMediaNo(int customMediaNo) {
      this.customMediaNo = customMediaNo;
   }

   /**
    * Runs the three setup steps in order; a failure in any of them is logged, and the later steps
    * are skipped.
    */
   public void initOfferwallLayout(boolean isEmbeddedMode, boolean isHideCloseButton) {
      this.embeddedMode = isEmbeddedMode;
      this.hideCloseButtons = isHideCloseButton;

      try {
         this.initialize();
         this.setApiUrls();
         this.buildLayout();
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   public boolean isLandscapeMode(Context context, boolean useConfiguration) {
      // Multi-window mode always counts as portrait. With useConfiguration the live orientation is
      // read (2 is landscape); otherwise the host-set flag is returned.
      if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && this.hostActivity != null && this.hostActivity.isInMultiWindowMode()) {
         return false;
      } else if(useConfiguration) {
         Configuration configuration = ((Activity)context).getResources().getConfiguration();
         return configuration != null && configuration.orientation == 2;
      } else {
         return this.landscapeOrientation;
      }
   }

   public void setOfferwallActivity(Activity activity) {
      this.hostActivity = activity;
   }

   /**
    * tabInfo must not be null, since its start tab becomes the selected index at once.
    */
   public void setTabOfferwallInfo(APOfferwallTabInfo tabInfo) {
      this.tabInfo = tabInfo;
      this.selectedTabIndex = tabInfo.getStartTabIndex();
   }

   public void setFilterCampaignKeyList(List<String> filterCampaignKeys) {
      this.filterCampaignKeys = filterCampaignKeys;
   }

   public void setViewTypeLoadListener(IViewTypeEventListener listener) {
      this.viewTypeListener = listener;
   }

   /**
    * With a host activity the offerwall finishes without animation. Without one, the layout is
    * rebuilt through onCustomConfigurationChanged with an empty Configuration, whose argument is
    * never read.
    */
   public void exitOfferwall() {
      try {
         if(this.trackingManager != null) {
            this.trackingManager.notifyOfferWallClosed(null);
         }

         if(this.hostActivity != null) {
            this.hostActivity.finish();
            this.hostActivity.overridePendingTransition(0, 0);
         } else {
            this.onCustomConfigurationChanged(new Configuration());
         }
      } catch (Exception e) {
      }

   }

   /**
    * Resets scale, width and request state, reloads the URLs, dismisses every dialog and the slide
    * timer, rebuilds all views and calls resume(true). The campaign list and network client are
    * kept.
    */
   public void onCustomConfigurationChanged(Configuration newConfig) {
      try {
         if(!this.customViewMode) {
            DimenUtil.resetScale();
         }

         DimenUtil.initScale((Activity)this.context);
         this.displayWidth = ((WindowManager)this.context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
         this.requestType = 1;
         this.skipRequest = false;
         this.choiceShown = false;
         this.channelCode = 1;
         this.setApiUrls();
         if(this.offerDialog != null && this.offerDialog.isShowing()) {
            this.offerDialog.dismiss();
            this.offerDialog = null;
         }

         if(this.choiceAdDialog != null && this.choiceAdDialog.isShowing()) {
            this.choiceAdDialog.dismiss();
            this.choiceAdDialog = null;
         }

         if(this.optionsDialog != null && this.optionsDialog.isShowing()) {
            this.optionsDialog.dismiss();
            this.optionsDialog = null;
         }

         if(this.completionDialog != null && this.completionDialog.isShowing()) {
            this.completionDialog.dismiss();
            this.completionDialog = null;
         }

         this.cancelSlideTimer();
         this.removeAllViewsInLayout();
         this.removeAllViews();
         this.invalidate();
         this.buildLayout();
         this.resume(true);
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   public void resume() {
      this.resume(false);
   }

   /**
    * Does nothing while the options dialog is open. A multi-window area of at most 300dp wide or
    * 260dp high shows a message and closes the host. An open completion dialog only has its timer
    * restarted.
    */
   public void resume(boolean fromConfigurationChange) {
      try {
         if(this.optionsDialog != null && this.optionsDialog.isShowing()) {
            return;
         }

         this.inMultiWindow = false;
         if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && this.hostActivity != null && this.hostActivity.isInMultiWindowMode()) {
            this.inMultiWindow = true;
         }

         if(this.inMultiWindow && (DimenUtil.getScreenWidth() <= DimenUtil.dpToPx(this.context, 300) || DimenUtil.getScreenHeight() <= DimenUtil.dpToPx(this.context, 260))) {
            Toast.makeText(this.context, this.strings.smallWindowMessage, Toast.LENGTH_LONG).show();
            this.finishHostActivity();
            return;
         }

         if(this.completionDialog != null && this.completionDialog.isShowing()) {
            this.completionDialog.resumeTimer();
            return;
         }

         if(this.trackingManager != null) {
            this.trackingManager.resumePendingRewards(false);
         }

         // Until the user has agreed, a dialog asks first: disagree notifies the manager and
         // closes the host, and agree is handled by AgreementClickListener. Once agreed, loading
         // starts directly.
         if(!PreferenceHelper.getInstance().getBoolean(this.context, "adpopcorn_parameter", "check_user_agreement", false)) {
            this.dismissInfoDialog();
            String title = this.strings.agreementTitle;
            String disagreeText = this.strings.disagreeText;
            String agreeText = this.strings.agreeText;
            this.infoDialog = new DialogUtils.MaterialPrivacyDialog(this.context, this.themeId, title, "", -1, disagreeText, new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                  if(AdpopcornManager.getInstance(ApRewardCustomOfferWallLayout.this.context) != null) {
                     AdpopcornManager.getInstance(ApRewardCustomOfferWallLayout.this.context).notifyDisagreePrivacy();
                  }

                  ApRewardCustomOfferWallLayout.this.dismissInfoDialog();
                  ApRewardCustomOfferWallLayout.this.finishHostActivity();
               }
            }, agreeText, new AgreementClickListener(this, fromConfigurationChange), this.isLandscapeMode(this.context, false));
            this.infoDialog.setCancelable(false);
            this.infoDialog.show();
         } else {
            this.startCampaignLoading();
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Stops the completion dialog's timer only while it is showing; resume starts it again.
    */
   public void pause() {
      try {
         if(this.completionDialog == null) {
            return;
         }

         if(!this.completionDialog.isShowing()) {
            return;
         }

         this.completionDialog.stopTimer();
      } catch (Exception e) {
      }

   }

   /**
    * Closes every dialog, cancels the timer, drops the key map, recycles adapter views, destroys
    * the WebView and releases the image loaders. Any failure during cleanup is ignored.
    */
   public void destroy() {
      try {
         this.hideProgressDialog();
         this.cancelSlideTimer();
         if(this.slideRunnable != null) {
            this.slideRunnable = null;
         }

         if(this.offerDialog != null && this.offerDialog.isShowing()) {
            this.offerDialog.dismiss();
            this.offerDialog = null;
         }

         if(this.optionsDialog != null && this.optionsDialog.isShowing()) {
            this.optionsDialog.dismiss();
            this.optionsDialog = null;
         }

         if(this.choiceAdDialog != null && this.choiceAdDialog.isShowing()) {
            this.choiceAdDialog.dismiss();
            this.choiceAdDialog = null;
         }

         if(this.completionDialog != null && this.completionDialog.isShowing()) {
            this.completionDialog.stopTimer();
            this.completionDialog.dismiss();
            this.completionDialog = null;
         }

         this.dismissInfoDialog();

         if(this.shownKeys != null && this.shownKeys.size() > 0) {
            this.shownKeys.clear();
            this.shownKeys = null;
         }

         if(this.adapter != null) {
            this.adapter.recycleViews();
         }

         if(this.webView != null) {
            this.webView.destroy();
            this.webView = null;
         }

         AssetImageLoader.clear();
         ImageLoader.release(this.context);
         ViewCleaner.clean(this);
      } catch (Exception e) {
      }

   }

   /**
    * Always replaces the previous loading dialog and shows none if the activity is finishing. The
    * message argument is not passed to the dialog.
    */
   public void showProgressDialog(String message, boolean cancelable) {
      try {
         this.hideProgressDialog();
         if(!((Activity)this.context).isFinishing()) {
            this.progressDialog = new DialogUtils.LoadingDialog(this.context, this.themeId);
            this.progressDialog.setCancelable(cancelable);
            this.progressDialog.show();
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Maps request codes to handlers: 0 and 2 check, 1 join, 3 and 4 app check, 5 install, 6 list,
    * 11 video, 19 execute, 27 CPM, 29 news and 32 webtoon. Completion codes 28, 30, 31 and 33 fall
    * to the default and are ignored.
    */
   @Override
   public void onNetResponseListener(int requestCode, NetResponse response) {
      switch(requestCode) {
      case 0:
      case 2:
         this.onCheckCampaignResult(requestCode, response);
         break;
      case 1:
         this.onJoinCampaignResult(response);
         break;
      case 3:
      case 4:
         this.onEngagementResult(requestCode, response);
         break;
      case 5:
         this.onRewardInstallResult(response);
         break;
      case 6:
         this.onCampaignListLoaded(response);
         break;
      case 11:
         this.onVideoDetailResult(response);
         break;
      case 19:
         this.onRewardExecuteResult(response);
         break;
      case 27:
         this.onJoinCpmResult(response);
         break;
      case 29:
         this.onJoinNewsResult(response);
         break;
      case 32:
         this.onJoinWebtoonResult(response);
         break;
      default:
         break;
      }

   }

   /**
    * Callback set through setViewTypeLoadListener. OnCompletedWebViewCampaign runs after a news,
    * webtoon or web view completion request is sent.
    */
   public interface IViewTypeEventListener {
      void OnLoadedOfferWallPage();

      void OnCompletedWebViewCampaign();
   }
}
