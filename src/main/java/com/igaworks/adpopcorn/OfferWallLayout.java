/*
 * Hosts a rewarded offer wall inside a FrameLayout. It builds a header bar, a tab bar, a rotating
 * special-offer flipper and either a portrait list or a two-column landscape grid of campaigns,
 * then routes every server reply it sends with itself as listener through onNetResponseListener by
 * request id. Callers set the activity, setTabOfferwallInfo and setOfferwallType, then call
 * initialize and showOfferWall; createTabBar reads tabInfo and initFields and buildLayout read
 * offerwallType, so this order matters. A tap starts a chain of check, engagement, join and
 * complete requests. Each reply handler reads state the previous step left in shared fields such
 * as selectedOffer, auth, campaignId, participateCode and resultStatus.
 */
package com.igaworks.adpopcorn;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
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
import android.widget.ViewAnimator;
import android.widget.ViewFlipper;

import com.igaworks.adpopcorn.activity.ApVideoAdActivity;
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

public class OfferWallLayout extends FrameLayout
  implements ApNetworkController.NetResponseListener
{
  private final String logTag = "ApTPMNOfferWallLayout";
  /**
   * Status from the last successful check-campaign reply. callbackCheckCampaign and
   * callbackEngagement branch on the values 0, 50 and 125, which are also the values the
   * constructor stores in statusHalf and statusFull.
   */
  private int resultStatus = 0;
  /**
   * Set when an engagement check finds status 125 for participate code 7 or 23. The next
   * successful join reply then sends completeInstall instead of opening the redirect. It is
   * cleared on a failed join and right after that send.
   */
  private boolean pendingInstall = false;

  private final int STATUS_NONE = 0;
  /**
   * Copied from the join reply's HideBrowser field, defaulting to false. True loads the redirect
   * in the invisible WebView; false hands it to an ACTION_VIEW intent.
   */
  private boolean hideBrowser = false;
  boolean canLoadMore;
  /**
   * Reset to false on each fresh load. Together with loadStep and maxLoadStep it decides whether
   * showSplashReward requests the campaign list or just hides the loading view.
   */
  boolean reachedLastPage;
  boolean loadBlocked;
  /**
   * Items of the current tab that rebuildOfferLists treats as special (isCompleted() true while
   * special offers are enabled). The first one becomes topOffer, and each one gets one image in
   * the flipper, in the same order.
   */
  ArrayList<OfferwallItem> specialOffers;
  /**
   * Backs offerAdapter, which receives this instance at construction. rebuildOfferLists therefore
   * clears and refills it in place instead of assigning a new list, and itemClickListener looks
   * items up in it by the clicked position.
   */
  private ArrayList<OfferwallItem> offers;
  /**
   * Landscape only: holds up to two items moved out of the front of offers once a topOffer exists,
   * and it feeds the header card list. A header tap with tag n greater than 0 picks entry n-1.
   */
  private ArrayList secondaryOffers;
  /**
   * All campaigns merged across loaded pages by updateCampaignList. rebuildOfferLists filters this
   * list into the per-tab lists and never changes it.
   */
  private List campaigns;
  /**
   * Created on the main looper, so rotateTask, posted every five seconds, runs on the UI thread
   * and may touch the flipper.
   */
  private Handler handler;
  private Runnable rotateTask;
  /**
   * Taken from selectedOffer.isExclusive() on each check reply. When true, the offer dialog's
   * button opens showRewardConfirm instead of joining directly.
   */
  private boolean offerCompleted;
  /**
   * The offer the current request chain acts on. Reply handlers read it when their reply arrives,
   * so a new tap that replaces it also changes what replies still in flight will use.
   */
  private OfferwallItem selectedOffer = new OfferwallItem();
  /**
   * Copied from the chosen item's getPoint(). Every reply handler branches on it, e.g. 7 and 23
   * mark participateFlag, and 16, 26 and 27 lead to the video detail request.
   */
  private int participateCode;
  /**
   * Token from the last check, join, news or webtoon reply "Auth" field. Later join and complete
   * requests send it and sign with it, so it must come from the same chain as selectedOffer.
   */
  private String auth;
  /**
   * The chosen item's getLink(). It is the key for participateFlag preferences, for the openedIds
   * set and for tracking actions.
   */
  private String campaignId;
  /**
   * The chosen item's getName(), sent as the auth parameter of the check-campaign request.
   */
  private String authKey;
  String rewardCurrency = "";
  private long rewardTotal = 0L;
  private String redirectUrl;
  /**
   * ParticipatedTid from the join reply, kept as a decimal string. It is left unchanged when a
   * reply lacks the field.
   */
  private String participatedId;
  /**
   * Link set used by shouldShowOffer to drop repeated links. rebuildOfferLists clears it first, so
   * duplicates are removed within one rebuild, not across rebuilds.
   */
  private HashMap clickedMap = new HashMap();
  private TextView rewardCurrencyView;
  private TextView rewardAmountView;
  ApNetworkController apiClient;
  /**
   * Sent as channel_code in join requests: list and item taps set 1, header card taps set 3, and
   * reloadLayout and initFields reset it to 1.
   */
  private int channelCode;
  /**
   * Built only in landscape by buildLayout. In portrait listView is built instead, and the other
   * one stays null or holds a view from an earlier layout.
   */
  private OfferListView gridView;
  private OfferListView listView;
  private CampaignCardListAdapter offerAdapter;
  /**
   * Campaign detail dialog from showOfferDialog. Its dismiss listener nulls this field, and item
   * taps are ignored while it shows.
   */
  private Dialog offerDialog;
  /**
   * Exit dialog from showExitDialog. Its dismiss listener restarts the flipper rotation.
   */
  private Dialog leaveDialog;
  /**
   * The endpoint fields below are filled by setServerUrls from the staging flag; request ids pair
   * with them in onNetResponseListener.
   */
  private String checkCampaignUrl;
  private String joinCampaignUrl;
  private String completeInstallUrl;
  private String rewardVideoUrl;
  private String joinCpmUrl;
  private String joinNewsUrl;
  private String joinWebtoonUrl;
  private DialogUtils.LoadingDialog loadingDialog;
  /**
   * Single slot for informational dialogs. Each showX method calls dismissDialog before replacing
   * it, so only the latest stays referenced.
   */
  Dialog infoDialog;
  /**
   * Web view dialog for news and webtoon offers. While it is showing, showOfferWall only resumes
   * its timer and returns, and item taps are ignored.
   */
  private ApWebViewDialog rewardDialog;
  /**
   * Invisible WebView created lazily by openWebView for hidden-browser redirects, and destroyed in
   * destroyOfferWall.
   */
  private WebView webView;
  private TextView testLabel;
  private FrameLayout rootLayout;
  private APOfferwallTabInfo tabInfo;
  private LinearLayout tabContainer;
  /**
   * Outer tab row that createTabBar adds straight to rootLayout, so it overlays the top of the
   * list area instead of scrolling with the list.
   */
  LinearLayout tabRowTop;
  private LinearLayout tabRowBottom;
  /**
   * 0 to 3. It selects listType, padding and background, and which header parts createListLayout
   * adds.
   */
  int offerwallType = 0;
  /**
   * Card layout passed to the adapter. It is derived from offerwallType and tabType: 0 or 1
   * normally, 2 or 3 for tab type 9, 2 for offerwall type 2, and 4 for type 3.
   */
  private int listType = 0;
  private BerryPopcornCampaignListView headerView;
  private LinearLayout tabsContainer;
  private ViewFlipper flipper;
  private LinearLayout loadingView;
  private LinearLayout listContainer;
  /**
   * Index into specialOffers of the image the flipper currently shows. It is reset to 0 on each
   * rebuild and advanced by rotateSpecialOffer.
   */
  private int specialIndex;
  /**
   * First special offer of the last rebuild, or the one rotation moved to. A null value hides
   * tabsContainer in refreshList and skips the landscape secondary move.
   */
  private OfferwallItem topOffer;
  /**
   * Flag set by setApOfferWallOrientation. isLandscapeMode returns it when asked not to read the
   * real configuration, and it decides grid versus list in buildLayout.
   */
  private boolean landscapeMode;
  AppConfig config;
  /**
   * The six tab view lists are parallel: index k is tab k. The top lists hold the scrolling copy
   * and the bottom lists the overlay copy, and both copies are filled by createTabBar.
   */
  private List topTabTitles;
  private List bottomTabTitles;
  private List topTabIcons;
  private List bottomTabIcons;
  private List topTabButtons;
  private List bottomTabButtons;
  Context context;
  private Activity activity;
  Context appContext;
  /**
   * Display width in pixels, reduced by 18 dp for offerwall type 1 to match the 9 dp side padding.
   * It is passed to the header card list view.
   */
  private int screenWidth;
  private AdpopcornManager tracker;
  RequestParams session;
  /**
   * Links of special offers recorded once each by recordVisit while the flipper is visible.
   */
  private ArrayList shownIds;
  /**
   * Campaign ids already reported by a header card tap, so each one sends a content_click action
   * only once.
   */
  private ArrayList openedIds;
  /**
   * Links in this list are dropped by shouldShowOffer. Null means nothing is excluded.
   */
  private List excludedIds;
  int themeId = 0;
  /**
   * Type of the selected tab from tabInfo. It drives the allowed-code filter in rebuildOfferLists,
   * listType and the everything-tab checks in refreshList.
   */
  private int tabType = 0;
  private int selectedTab = 0;
  /**
   * Highest page showSplashReward will request; with loadStep starting at 1 the first page is
   * always within range.
   */
  int maxLoadStep = 1;
  /**
   * Current campaign page, 1 for the first. Page 1 replaces the campaign list, attaches the
   * adapter, clears completion flags and updates the reward header; later pages only append and
   * notify.
   */
  int loadStep = 0;
  // true when the splash reward dialog was already shown today
  private boolean splashShownToday;

  /**
   * Set by showOfferWall when the activity is in multi-window mode, and passed to the offer
   * dialog.
   */
  private boolean inMultiWindow = false;
  /**
   * Shared by every tab button in both rows; the tag on each button is its tab index.
   */
  View.OnClickListener tabClickListener = new View.OnClickListener() {
    public void onClick(View v) {
      try {
        int selectedIndex = ((Integer)v.getTag()).intValue();
        // Tapping the already selected tab does nothing, so the list is not rebuilt needlessly.
        if (OfferWallLayout.this.selectedTab == selectedIndex) return;

        // Rounded background marking the selected button, the same drawable createTabBar gives tab
        // 0 at build time.
        GradientDrawable cg = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { 
          -1, 
          -1 });
        cg.setShape(GradientDrawable.RECTANGLE);
        cg.setCornerRadius(DimenUtil.dpToPxFloat(OfferWallLayout.this.context, 37.0F));

        cg.setGradientType(GradientDrawable.LINEAR_GRADIENT);

        LinearLayout tabButton = null;
        ImageView tabIcon = null;
        TextView tabText = null;
        // Restyles both copies of the tab bar: pass 0 walks the overlay row and pass 1 the
        // scrolling row. Both lists hold one entry per tab, so a tab count that differs from the
        // lists' size throws and is swallowed below.
        for (int i = 0; i < 2; i++)
          for (int k = 0; k < OfferWallLayout.this.tabInfo.getTabCount(); k++) {
            if (i == 0) {
              tabText = (TextView)OfferWallLayout.this.bottomTabTitles.get(k);
              tabIcon = (ImageView)OfferWallLayout.this.bottomTabIcons.get(k);
              tabButton = (LinearLayout)OfferWallLayout.this.bottomTabButtons.get(k);
            } else {
              tabText = (TextView)OfferWallLayout.this.topTabTitles.get(k);
              tabIcon = (ImageView)OfferWallLayout.this.topTabIcons.get(k);
              tabButton = (LinearLayout)OfferWallLayout.this.topTabButtons.get(k);
            }
            if (selectedIndex == k) {
              tabButton.setBackgroundDrawable(cg);
              tabText.setTextColor(StyleConfig.getInstance().getColor("OFFERWALL_TAB_SELECT_TEXT_COLOR"));
              // Icons depend only on position: index 0 uses the point pair, every other index the
              // shopping bag pair, each with an off variant for unselected.
              if (k == 0)
                tabIcon.setImageResource(R.drawable.tpmn_point); 
              else
                tabIcon.setImageResource(R.drawable.tpmn_shoppingbag);
            }
            else {
              tabButton.setBackgroundDrawable(null);
              tabText.setTextColor(StyleConfig.getInstance().getColor("OFFERWALL_TAB_UNSELECT_TEXT_COLOR"));
              if (k == 0)
                tabIcon.setImageResource(R.drawable.tpmn_pointoff); 
              else
                tabIcon.setImageResource(R.drawable.tpmn_shoppingbagoff);
            }
          }
        // tabType must be set before refreshList, because rebuildOfferLists filters by it. For
        // example, offerwall type 0 with tab type 9 gives listType 2, and type 1 with tab type 9
        // gives 3.
        OfferWallLayout.this.tabType = OfferWallLayout.this.tabInfo.getTabType(selectedIndex);
        if (OfferWallLayout.this.offerwallType == 0) {
          OfferWallLayout.this.listType = 0;
          if (OfferWallLayout.this.tabType == 9) OfferWallLayout.this.listType = 2; 
        } else if (OfferWallLayout.this.offerwallType == 1) {
          OfferWallLayout.this.listType = 1;
          if (OfferWallLayout.this.tabType == 9) OfferWallLayout.this.listType = 3; 
        } else if (OfferWallLayout.this.offerwallType == 2) {
          OfferWallLayout.this.listType = 2;
        } else if (OfferWallLayout.this.offerwallType == 3) {
          OfferWallLayout.this.listType = 4;
        }
        // The adapter is told the new layout before the rebuild, so notifyDataSetChanged in
        // refreshList draws the new cards.
        if (OfferWallLayout.this.offerAdapter != null) OfferWallLayout.this.offerAdapter.setListType(OfferWallLayout.this.listType);
        OfferWallLayout.this.refreshList(false);
        // Recorded after the rebuild; refreshList catches its own failures, so the selection still
        // updates even if the rebuild failed.
        OfferWallLayout.this.selectedTab = selectedIndex;

        if (OfferWallLayout.this.tracker != null)
          OfferWallLayout.this.tracker.collectAction("media_offerwall_tab_visit", OfferWallLayout.this.tabType + "");
      }
      catch (Exception localException)
      {
      }
    }
  };
  /**
   * Set to 50 and 125 in the constructor, the same status values the reply handlers compare
   * against as literals.
   */
  private final int statusHalf;
  private final int statusFull;
  /**
   * Action button of the campaign detail dialog. It either asks for reward confirmation or joins
   * the campaign with the auth from the preceding check reply.
   */
  View.OnClickListener dialogClickListener = new View.OnClickListener()
  {
    public void onClick(View arg0)
    {
      try {
        if (OfferWallLayout.this.offerCompleted) {
          OfferWallLayout.this.showRewardConfirm();
        }
        else {
          // For codes 7 and 23 the participate flag is stored before the join is sent, and the
          // adapter is redrawn so the card reflects it at once.
          if ((OfferWallLayout.this.participateCode == 7) || (OfferWallLayout.this.participateCode == 23)) {
            PreferenceHelper.getInstance().putBoolean(OfferWallLayout.this.appContext, "participateFlag", OfferWallLayout.this.campaignId, true);

            if (OfferWallLayout.this.offerAdapter != null) OfferWallLayout.this.offerAdapter.notifyDataSetChanged();
          }

          OfferWallLayout.this.tracker.collectAction("media_offerwall_tab_content_engagement", OfferWallLayout.this.campaignId);
          try {
            JSONObject param = new JSONObject();
            param.put("auth", OfferWallLayout.this.auth);
            param.put("network", DeviceUtils.getNetworkType(OfferWallLayout.this.context));
            param.put("channel_code", OfferWallLayout.this.channelCode);

            // Request id 1 routes the reply to callbackJoinCampaign, which opens the redirect or
            // continues the install flow.
            OfferWallLayout.this.apiClient.requestJson(1, OfferWallLayout.this.joinCampaignUrl, param, OfferWallLayout.this);
          }
          catch (JSONException e) {
            e.printStackTrace();
          }
          // The dialog is dismissed and cleared so a later item tap is no longer blocked by the
          // showing-dialog check.
          if (OfferWallLayout.this.offerDialog != null) {
            OfferWallLayout.this.offerDialog.dismiss();
            OfferWallLayout.this.offerDialog = null;
          }
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
  };

  /**
   * Starts a request chain for the tapped item; which endpoint it calls depends on the item's
   * getPoint() value.
   */
  AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener()
  {
    public void onItemClick(AdapterView adapterView, View view, int position, long arg3) {
      try {
        // Taps are ignored while a detail or web view dialog shows, so a second chain cannot
        // replace selectedOffer mid-flow.
        if ((OfferWallLayout.this.offerDialog != null) && (OfferWallLayout.this.offerDialog.isShowing())) return;
        if ((OfferWallLayout.this.rewardDialog != null) && (OfferWallLayout.this.rewardDialog.isShowing())) return;
        OfferWallLayout.this.selectedOffer = OfferWallLayout.this.offers.get(position);

        if (OfferWallLayout.this.selectedOffer.isHidden()) return;

        // Point 43 joins directly through the CPM endpoint (request 27) with app key, ad id, user
        // id, offset and count, without a check step.
        if (OfferWallLayout.this.selectedOffer.getPoint() == 43)
        {
          JSONObject param = new JSONObject();

          param.put("app_key", OfferWallLayout.this.tracker.getConfig().getAppKey());
          param.put("adid", OfferWallLayout.this.tracker.getConfig().getAdId());
          param.put("usn", OfferWallLayout.this.tracker.getConfig().getUserId());
          param.put("integration_type_no", OfferWallLayout.this.selectedOffer.getOffset());
          param.put("point", OfferWallLayout.this.selectedOffer.getCount());
          OfferWallLayout.this.apiClient.requestJson(27, OfferWallLayout.this.joinCpmUrl, param, OfferWallLayout.this);

          OfferWallLayout.this.tracker.collectAction("media_offerwall_tab_content_click", OfferWallLayout.this.selectedOffer.getQuery()); } else {
          OfferwallItem newsItem;
          // Point 48 first checks the campaign with request id 2; callbackCheckCampaign then joins
          // at once instead of showing the detail dialog.
          if (OfferWallLayout.this.selectedOffer.getPoint() == 48) {
            OfferWallLayout.this.showLoadingDialog(OfferWallLayout.this.config.progressMessage, false);

            OfferWallLayout.this.tracker.collectAction("media_offerwall_tab_content_click", OfferWallLayout.this.selectedOffer.getQuery());

            OfferWallLayout.this.channelCode = 1;
            JSONObject param = new JSONObject();
            param.put("auth", OfferWallLayout.this.selectedOffer.getName());
            param.put("network", DeviceUtils.getNetworkType(OfferWallLayout.this.context));
            OfferWallLayout.this.apiClient.requestJson(2, OfferWallLayout.this.checkCampaignUrl, param, OfferWallLayout.this);
          } else if (OfferWallLayout.this.selectedOffer.getPoint() == 46)
          {
            if (OfferWallLayout.this.selectedOffer.isLoading())
            {
              if (OfferWallLayout.this.selectedOffer.isRefreshing())
              {
                PreferenceHelper.getInstance().setNewsCompleted(OfferWallLayout.this.context, OfferWallLayout.this.selectedOffer.getLanguage());
                newsItem = OfferWallLayout.this.selectedOffer;
                // Both %d slots require integer values from getSortOrder and getPageSize, or
                // format throws and the outer catch ends the tap. With landing "L", 10 and 70 and
                // network N this gives "L?auth=&minViewSec=10&scrollTH=70&sign=&network=N".
                String url = String.format("%s?auth=%s&minViewSec=%d&scrollTH=%d&sign=%s&network=%s", new Object[] { newsItem.getLandingUrl(), "", newsItem.getSortOrder(), newsItem.getPageSize(), "", DeviceUtils.getNetworkType(OfferWallLayout.this.context) });

                OfferWallLayout.this.openExternalUrl(url);
              }
              else {
                // The handler here only calls its parent, so unlike the dialogs from the join
                // replies, reopening does not complete the campaign again.
                OfferWallLayout.this.rewardDialog = new ApWebViewDialog(OfferWallLayout.this.context, OfferWallLayout.this.themeId, OfferWallLayout.this.selectedOffer, OfferWallLayout.this.config, new BaseCampaignHandler()
                {
                  @Override
                  public void onEvent()
                  {
                    super.onEvent();
                  }
                });
                OfferWallLayout.this.rewardDialog.show();
              }
            }
            else {
              // newsId comes from getLanguage(); the same value is the key passed to
              // setNewsCompleted.
              JSONObject param = new JSONObject();
              param.put("app_key", OfferWallLayout.this.tracker.getConfig().getAppKey());
              param.put("adid", OfferWallLayout.this.tracker.getConfig().getAdId());
              param.put("usn", OfferWallLayout.this.tracker.getConfig().getUserId());
              param.put("integration_type_no", OfferWallLayout.this.selectedOffer.getOffset());
              param.put("point", OfferWallLayout.this.selectedOffer.getCount());
              param.put("newsId", OfferWallLayout.this.selectedOffer.getLanguage());
              OfferWallLayout.this.apiClient.requestJson(29, OfferWallLayout.this.joinNewsUrl, param, OfferWallLayout.this);
            }

            OfferWallLayout.this.tracker.collectAction("media_offerwall_tab_content_click", OfferWallLayout.this.selectedOffer.getQuery());
          } else if (OfferWallLayout.this.selectedOffer.getPoint() == 53) {
            if (OfferWallLayout.this.selectedOffer.isLoading())
            {
              if (OfferWallLayout.this.selectedOffer.isRefreshing())
              {
                PreferenceHelper.getInstance().setNewsCompleted(OfferWallLayout.this.context, OfferWallLayout.this.selectedOffer.getLanguage());
                newsItem = OfferWallLayout.this.selectedOffer;

                String url = String.format("%s?auth=%s&minViewSec=%d&scrollTH=%d&sign=%s&network=%s", new Object[] { newsItem.getLandingUrl(), "", newsItem.getSortOrder(), newsItem.getPageSize(), "", DeviceUtils.getNetworkType(OfferWallLayout.this.context) });

                OfferWallLayout.this.openExternalUrl(url);
              }
              else {
                OfferWallLayout.this.rewardDialog = new ApWebViewDialog(OfferWallLayout.this.context, OfferWallLayout.this.themeId, OfferWallLayout.this.selectedOffer, OfferWallLayout.this.config, new BaseCampaignHandler()
                {
                  @Override
                  public void onEvent()
                  {
                    super.onEvent();
                  }
                });
                OfferWallLayout.this.rewardDialog.show();
              }
            }
            else {
              JSONObject param = new JSONObject();
              param.put("app_key", OfferWallLayout.this.tracker.getConfig().getAppKey());
              param.put("adid", OfferWallLayout.this.tracker.getConfig().getAdId());
              param.put("usn", OfferWallLayout.this.tracker.getConfig().getUserId());
              param.put("integration_type_no", OfferWallLayout.this.selectedOffer.getOffset());
              param.put("point", OfferWallLayout.this.selectedOffer.getCount());
              param.put("webtoon_id", OfferWallLayout.this.selectedOffer.getLanguage());
              OfferWallLayout.this.apiClient.requestJson(32, OfferWallLayout.this.joinWebtoonUrl, param, OfferWallLayout.this);
            }

            OfferWallLayout.this.tracker.collectAction("media_offerwall_tab_content_click", OfferWallLayout.this.selectedOffer.getQuery());
          }
          else
          {
            // Every other code goes through check-campaign (request 0); its reply decides between
            // the detail dialog, an engagement check and a result dialog.
            OfferWallLayout.this.participateCode = OfferWallLayout.this.selectedOffer.getPoint();

            // offers.get(position) is the same item just stored in selectedOffer, so authKey and
            // campaignId describe that offer.
            OfferWallLayout.this.authKey = OfferWallLayout.this.offers.get(position).getName();
            OfferWallLayout.this.campaignId = OfferWallLayout.this.offers.get(position).getLink();
            OfferWallLayout.this.showLoadingDialog(OfferWallLayout.this.config.progressMessage, false);

            OfferWallLayout.this.tracker.collectAction("media_offerwall_tab_content_click", OfferWallLayout.this.campaignId);

            OfferWallLayout.this.channelCode = 1;
            JSONObject param = new JSONObject();
            param.put("auth", OfferWallLayout.this.authKey);
            param.put("network", DeviceUtils.getNetworkType(OfferWallLayout.this.context));
            OfferWallLayout.this.apiClient.requestJson(0, OfferWallLayout.this.checkCampaignUrl, param, OfferWallLayout.this);
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  };
  AbsListView.OnScrollListener scrollListener = new ListScrollListener(this);

  /**
   * Only stores contexts and fixed values; no view is built until initialize, and a context that
   * is not an Activity makes later casts in DimenUtil setup and dialogs throw.
   */
  public OfferWallLayout(Context context)
  {
    super(context);
    this.channelCode = 1;
    this.statusHalf = 50;
    this.statusFull = 125;
    this.context = context;
    this.appContext = this.context.getApplicationContext();
    this.splashShownToday = false;

    setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
  }

  /**
   * Notifies the manager only when there is an activity to finish; overridePendingTransition(0, 0)
   * removes the close animation.
   */
  private void finishActivityAndNotify() {
    try {
      if (this.activity != null) {
        this.activity.finish();

        this.activity.overridePendingTransition(0, 0);
        if (this.tracker != null)
          this.tracker.notifyOfferWallClosed(null);
      }
    }
    catch (Exception localException)
    {
    }
  }

  public void setApOfferWallOrientation(boolean isLandscape)
  {
    this.landscapeMode = isLandscape;
  }

  /**
   * Type values other than 0 to 3 leave listType as it was. tabType is taken from the first tab
   * only if setTabOfferwallInfo was called earlier.
   */
  public void setOfferwallType(int type) {
    this.offerwallType = type;
    if (type == 0)  this.listType = 0; else if (type == 1)  this.listType = 1; else if (type == 2)  this.listType = 2; else if (type == 3)
      this.listType = 4;
    if (this.tabInfo != null)
      this.tabType = this.tabInfo.getTabType(0);
  }

  public int getOfferwallType()
  {
    return this.offerwallType;
  }

  /**
   * Fields must exist before URLs and views; a failure midway is only printed, leaving a partly
   * built layout.
   */
  public void initialize() {
    try {
      initFields();
      setServerUrls();
      buildLayout();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Multi-window mode always counts as portrait. With orientation true the real configuration is
   * read; with false the flag from setApOfferWallOrientation
   * is returned.
   */
  public boolean isLandscapeMode(Context context, boolean orientation)
  {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      if ((this.activity != null) && (this.activity.isInMultiWindowMode()))
        return false;

    }

    if (orientation) {
      // Reading the real orientation casts the given context to Activity, so passing another
      // context type throws ClassCastException.
      Configuration config = ((Activity)context).getResources().getConfiguration();
      if (config != null) {
        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) return true;
      }
      return false;
    }

    return this.landscapeMode;
  }

  public void setOfferwallActivity(Activity activity) {
    this.activity = activity;
  }

  public void setTabOfferwallInfo(APOfferwallTabInfo info) {
    this.tabInfo = info;
  }

  /**
   * Unlike finishActivityAndNotify, the manager is notified even without an activity, and the
   * layout is then rebuilt in place instead of closed.
   */
  public void closeOfferWall() {
    try {
      if (this.tracker != null) {
        this.tracker.notifyOfferWallClosed(null);
      }

      if (this.activity != null) {
        this.activity.finish();

        this.activity.overridePendingTransition(0, 0);
      } else {
        reloadLayout(new Configuration());
      }
    }
    catch (Exception localException)
    {
    }
  }

  /**
   * Rebuilds everything for the current display: recomputes the scale and width, resets paging to
   * page 1, closes the three dialogs, stops rotation, drops all child views and then builds and
   * shows again.
   */
  public void reloadLayout(Configuration newConfig)
  {
    try {
      DimenUtil.resetScale();
      DimenUtil.initScale((Activity)this.context);
      this.screenWidth = ((WindowManager)this.context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
      if (this.offerwallType == 1) {
        setPadding(DimenUtil.dpToPx(this.context, 9), DimenUtil.dpToPx(this.context, 15), DimenUtil.dpToPx(this.context, 9), DimenUtil.dpToPx(this.context, 15));

        // For example, if dpToPx gives 54 px for 18 dp on a 1080 px screen, screenWidth becomes
        // 1026, matching the 9 dp padding on each side.
        this.screenWidth -= DimenUtil.dpToPx(this.context, 18);
      }

      // Page 1 makes refreshList attach the adapter to the newly built list and lets
      // updateRewardText write into the new header views.
      this.loadStep = 1;

      this.reachedLastPage = false;
      this.channelCode = 1;

      setServerUrls();
      if ((this.offerDialog != null) && (this.offerDialog.isShowing())) {
        this.offerDialog.dismiss();
        this.offerDialog = null;
      }
      if ((this.leaveDialog != null) && (this.leaveDialog.isShowing())) {
        this.leaveDialog.dismiss();
        this.leaveDialog = null;
      }
      if ((this.rewardDialog != null) && (this.rewardDialog.isShowing())) {
        this.rewardDialog.dismiss();
        this.rewardDialog = null;
      }

      cancelRotation();

      // Removing the children also drops the tab overlay row, which createTabBar re-adds to the
      // new rootLayout.
      removeAllViewsInLayout();
      removeAllViews();
      invalidate();

      buildLayout();

      showOfferWall();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Entry point after initialize, and again whenever the wall returns to view; it decides between
   * closing, resuming the web dialog, asking for consent or loading.
   */
  public void showOfferWall() {
    try {
      this.inMultiWindow = false;
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        if ((this.activity != null) && (this.activity.isInMultiWindowMode())) {
          this.inMultiWindow = true;
        }

      }

      // Reads the real configuration, which isLandscapeMode reports as portrait in multi-window
      // mode. A landscape device shows the toast and closes the wall.
      if (isLandscapeMode(this.context, true)) {
        Toast.makeText(this.context, this.config.networkErrorToast, Toast.LENGTH_LONG).show();
        finishActivityAndNotify();
        return;
      }

      // With the news or webtoon dialog still open, only its timer resumes; the list is not
      // reloaded.
      if ((this.rewardDialog != null) && (this.rewardDialog.isShowing())) {
        this.rewardDialog.resumeTimer();
        return;
      }

      if (this.tracker != null) this.tracker.resumePendingRewards(false);

      // Until the stored agreement flag is true, the consent dialog blocks loading. Declining
      // notifies the manager and closes; agreeing is handled by AgreementClickListener.
      if (!PreferenceHelper.getInstance().getBoolean(this.context, "adpopcorn_parameter", "check_user_agreement", false))
      {
        dismissDialog();

        String title = this.config.privacyTitle;
        String ment = this.config.privacyPositiveText;
        String negText = this.config.privacyNegativeText;

        this.infoDialog = new DialogUtils.PrivacyPolicyDialog(this.context, this.themeId, title, "", -1, ment, new View.OnClickListener()
        {
          public void onClick(View v)
          {
            if (AdpopcornManager.getInstance(OfferWallLayout.this.context) != null)
              AdpopcornManager.getInstance(OfferWallLayout.this.context).notifyDisagreePrivacy();
            OfferWallLayout.this.dismissDialog();

            OfferWallLayout.this.finishActivityAndNotify();
          }
        }
        , negText, new AgreementClickListener(this), isLandscapeMode(this.context, false));
        this.infoDialog.setCancelable(false);
        this.infoDialog.show();
      }
      else {
        showSplashReward();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Stops the open web view dialog's timer; it does nothing when no such dialog shows.
   */
  public void refreshRewardDialog() {
    try {
      if ((this.rewardDialog == null) || (!this.rewardDialog.isShowing()))
        return;
      this.rewardDialog.stopTimer();
    }
    catch (Exception localException)
    {
    }
  }

  /**
   * Tears down in order: dialogs, rotation, maps, adapter views, the WebView and image caches.
   * clickedMap becomes null only when it had entries; shouldShowOffer and rebuildOfferLists both
   * accept null.
   */
  public void destroyOfferWall() {
    try {
      dismissLoadingDialog();
      cancelRotation();

      if (this.rotateTask != null) {
        this.rotateTask = null;
      }
      if ((this.offerDialog != null) && (this.offerDialog.isShowing())) {
        this.offerDialog.dismiss();
        this.offerDialog = null;
      }
      if ((this.leaveDialog != null) && (this.leaveDialog.isShowing())) {
        this.leaveDialog.dismiss();
        this.leaveDialog = null;
      }

      if ((this.rewardDialog != null) && (this.rewardDialog.isShowing())) {
        this.rewardDialog.dismiss();
        this.rewardDialog = null;
      }

      if ((this.clickedMap != null) && (this.clickedMap.size() > 0)) {
        this.clickedMap.clear();
        this.clickedMap = null;
      }

      if (this.offerAdapter != null) {
        this.offerAdapter.releaseViews();
      }

      if (this.webView != null) {
        this.webView.destroy();
        this.webView = null;
      }

      AssetImageLoader.clear();

      ImageLoader.clearCache(this.context);
      ViewCleaner.clean(this);
    }
    catch (Exception localException)
    {
    }
  }

  /**
   * Replaces any loading dialog so at most one is tracked. Nothing is shown once the activity is
   * finishing; the message argument does not reach the dialog.
   */
  public void showLoadingDialog(String message, boolean cancelabe) {
    try {
      dismissLoadingDialog();
      if (!((Activity)this.context).isFinishing()) {
        this.loadingDialog = new DialogUtils.LoadingDialog(this.context, this.themeId);
        this.loadingDialog.setCancelable(cancelabe);
        this.loadingDialog.show();
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Ids match those sent in this class. 0 and 2 are checks, 1 is join, 3 and 4 are engagement
   * checks, 5 is install completion and 6 is the campaign list. Ids 14, 28, 30 and 33 fall to
   * default and are ignored.
   */
  @Override
  public void onNetResponseListener(int requestId, NetResponse response)
  {
    switch (requestId) {
    case 0:
    case 2:
      callbackCheckCampaign(requestId, response);
      break;
    case 1:
      callbackJoinCampaign(response);
      break;
    case 3:
    case 4:
      callbackEngagement(requestId, response);
      break;
    case 5:
      callbackRewardInstall(response);
      break;
    case 11:
      callbackVideoDetail(response);
      break;
    case 19:
      callbackRewardExecute(response);
      break;
    case 27:
      callbackJoinCpmCampaign(response);
      break;
    case 29:
      callbackJoinNewsCampaign(response);
      break;
    case 32:
      callbackJoinWebtoonCampaign(response);
      break;
    case 6:
      dispatchResult(response);
      break;
    default:
      break;
    }
  }

  /**
   * Starts the campaign-list load for page 1 and, once per day of the year, shows the stored
   * reward total in a splash dialog.
   */
  private void showSplashReward() {
    this.canLoadMore = false;
    this.reachedLastPage = false;
    this.loadStep = 1;
    // Total saved by updateRewardText on the previous load; 0 means nothing to show, so the plain
    // loading dialog is used instead.
    long splashRewardQuantity = PreferenceHelper.getInstance().getLong(this.context, "adpopcorn_splash_reward_sp", "adpopcorn_splash_reward_quantity", 0L);
    boolean alwaysShowSplash = StyleConfig.getInstance().getBoolean("ALWAYS_SHOW_SPLASH_DIALOG");
    int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
    if (!alwaysShowSplash) {
      // Compares the day of the year with the day stored when the splash last showed. For example,
      // 45 stored and today 45 means it was shown today.
      if (today == PreferenceHelper.getInstance().getInt(this.context, "adpopcorn_splash_reward_sp", "adpopcorn_splash_reward_imp_day", 0)) {
        this.splashShownToday = true;
      }
    } else {
      this.splashShownToday = false;
    }

    // The fields were just reset to page 1 and not-last-page, so with maxLoadStep 1 this branch
    // requests the list unless those fields change.
    if ((!this.reachedLastPage) && (this.loadStep <= this.maxLoadStep)) {
      ApLogger.log(this.context, "ApTPMNOfferWallLayout", "initCampaignLoading", 3);
      if (DeviceUtils.isNetworkConnected(this.context)) {
        // The blocking loading dialog is shown only when no splash dialog will cover the load:
        // type 3, a zero total, or the splash already shown today.
        if ((this.offerwallType == 3) || (splashRewardQuantity == 0L) || (this.splashShownToday)) {
          showLoadingDialog(this.config.loadingMessage, false);
        }
        // Skips a second request while the session reports one in flight.
        if (!this.session.isRequesting()) {
          this.apiClient.requestCampaignList(this.loadStep, this);
        }
      } else {
        showSimpleDialog(this.config.errorMessage, this.config.positiveText, true);
      }
    } else {
      setLoadingHidden(true);
    }

    try {
      if ((this.offerwallType != 3) && (!this.splashShownToday)) {
        // The splash dialog is not stacked on another visible dialog. The day stays unrecorded, so
        // it can show on a later call.
        if ((this.offerDialog != null) && (this.offerDialog.isShowing())) return;
        if ((this.leaveDialog != null) && (this.leaveDialog.isShowing())) return;
        if ((this.infoDialog != null) && (this.infoDialog.isShowing())) return;

        if (splashRewardQuantity > 0L) {
          String currency = PreferenceHelper.getInstance().getString(this.context, "adpopcorn_splash_reward_sp", "adpopcorn_splash_reward_currency", "");
          Dialog splashDialog = new SplashDialog(this.context, splashRewardQuantity, currency, this.themeId);
          splashDialog.show();
          // If the list request is still running when the splash closes, a cancelable loading
          // dialog takes its place.
          splashDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
          {
            public void onDismiss(DialogInterface dialog)
            {
              if (OfferWallLayout.this.session.isRequesting()) {
                OfferWallLayout.this.showLoadingDialog(OfferWallLayout.this.config.loadingMessage, true);
              }
            }
          });
          PreferenceHelper.getInstance().putInt(this.context, "adpopcorn_splash_reward_sp", "adpopcorn_splash_reward_imp_day", today);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Order matters: the manager and its config come first, the scale must exist before dpToPx, and
   * offerwallType must already be set for the padding.
   */
  private void initFields() {
    // session is the manager's request config; showSplashReward and refreshList read its
    // isRequesting and getSign1 flags.
    this.session = (this.tracker = AdpopcornManager.getInstance(this.context)).getConfig();

    ImageLoader.init(this.context);

    DimenUtil.resetScale();
    DimenUtil.initScale((Activity)this.context);

    this.config = AppConfig.getInstance();
    this.config.load();

    this.loadStep = 1;
    this.reachedLastPage = false;
    this.offerCompleted = false;
    this.loadBlocked = false;

    this.channelCode = 1;

    this.offers = new ArrayList();
    this.specialOffers = new ArrayList();
    this.topOffer = new OfferwallItem();
    this.secondaryOffers = new ArrayList();
    this.shownIds = new ArrayList();
    this.openedIds = new ArrayList();

    this.screenWidth = ((WindowManager)this.context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
    if (this.offerwallType == 1) {
      setPadding(DimenUtil.dpToPx(this.context, 9), DimenUtil.dpToPx(this.context, 15), DimenUtil.dpToPx(this.context, 9), DimenUtil.dpToPx(this.context, 15));

      this.screenWidth -= DimenUtil.dpToPx(this.context, 18);
    }

    if (this.apiClient == null) this.apiClient = new ApNetworkController(this.context);

    this.themeId = DialogUtils.getThemeId(this.context);
    PreferenceHelper.getInstance().putBoolean(this.context, "adpopcorn_sdk_flag", "isAdPopcornUser", true);
    ensureHandler();
    try {
      int anyDay = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
      int sp = PreferenceHelper.getInstance().getInt(this.context, "adpopcorn_sdk_flag", "adpopcorn_last_visit_day", -1);
      // On the first open of a new day the choice impression prefs are wiped. For example, stored
      // 44 and today 45 clears them and stores 45; the default of -1 clears on first use.
      if (anyDay != sp) {
        PreferenceHelper.getInstance().clearPrefs(this.context, "adpopcorn_choice_impression_sp");
        PreferenceHelper.getInstance().putInt(this.context, "adpopcorn_sdk_flag", "adpopcorn_last_visit_day", anyDay);
      }
    }
    catch (Exception localException)
    {
    }
  }

  /**
   * The staging flag picks the host for all seven endpoints; the paths are the same on both hosts.
   */
  final void setServerUrls() {
    boolean result = AdpopcornManager.useStaging;

    if (result) {
      this.checkCampaignUrl = "https://apapi-staging.adpopcorn.com/ap/v1/sdk/media/checkcampaign";
      this.joinCampaignUrl = "https://apapi-staging.adpopcorn.com/ap/v1/sdk/media/joincampaign";
      this.completeInstallUrl = "https://apapi-staging.adpopcorn.com/ap/v1/common/conversion/completeinstallcampaign";
      this.rewardVideoUrl = "https://apapi-staging.adpopcorn.com/ap/v1/sdk/video/getrewardvideodetail";
      this.joinCpmUrl = "https://apapi-staging.adpopcorn.com/ap/v1/sdk/media/joincpmcampaign";
      this.joinNewsUrl = "https://apapi-staging.adpopcorn.com/ap/v1/sdk/media/joinnewscampaign";
      this.joinWebtoonUrl = "https://apapi-staging.adpopcorn.com/ap/v1/sdk/media/JoinWebtoonCampaign";
    } else {
      this.checkCampaignUrl = "https://apapi.adpopcorn.com/ap/v1/sdk/media/checkcampaign";
      this.joinCampaignUrl = "https://apapi.adpopcorn.com/ap/v1/sdk/media/joincampaign";
      this.completeInstallUrl = "https://apapi.adpopcorn.com/ap/v1/common/conversion/completeinstallcampaign";
      this.rewardVideoUrl = "https://apapi.adpopcorn.com/ap/v1/sdk/video/getrewardvideodetail";
      this.joinCpmUrl = "https://apapi.adpopcorn.com/ap/v1/sdk/media/joincpmcampaign";
      this.joinNewsUrl = "https://apapi.adpopcorn.com/ap/v1/sdk/media/joinnewscampaign";
      this.joinWebtoonUrl = "https://apapi.adpopcorn.com/ap/v1/sdk/media/JoinWebtoonCampaign";
    }
  }

  /**
   * Builds rootLayout with the list container, the loading overlay and, via createTabBar, the tab
   * overlay. The adapter is created here but attached only by refreshList on page 1.
   */
  private void buildLayout() {
    // The bar height is read through getColor as a plain int and used as a dp value for the bottom
    // padding and loading view.
    int tabBarHeight = StyleConfig.getInstance().getColor("BOTTOM_BAR_HEIGHT");

    if (this.offerwallType == 1) {
      setBackgroundColor(Color.parseColor("#a6000000"));
    }

    this.rootLayout = new FrameLayout(this.appContext);
    FrameLayout.LayoutParams rootLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

    this.rootLayout.setLayoutParams(rootLayoutParams);
    this.rootLayout.setBackgroundColor(Color.parseColor(StyleConfig.getInstance().getText("OFFERWALL_BG_COLOR")));

    this.listContainer = new LinearLayout(this.appContext);
    FrameLayout.LayoutParams listContainerParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

    this.listContainer.setOrientation(LinearLayout.VERTICAL);
    this.listContainer.setBackgroundColor(StyleConfig.getInstance().getColor("OFFERWALL_BG_COLOR"));

    this.listContainer.setLayoutParams(listContainerParams);
    this.listContainer.setPadding(0, 0, 0, DimenUtil.dpToPx(this.context, tabBarHeight));

    this.rootLayout.addView(this.listContainer);

    this.rootLayout.addView(createLoadingView(tabBarHeight));
    LinearLayout mFooterLayout;
    int offerLayoutLRPadding = StyleConfig.getInstance().getColor("OFFERWALL_LR_PADDING");
    // Offerwall type 2 drops the side padding of the list.
    if (this.offerwallType == 2) offerLayoutLRPadding = 0;
    int height = StyleConfig.getInstance().getColor("CAMPAIGN_LIST_FOOTER_MARGIN_DP");
    mFooterLayout = new LinearLayout(this.appContext);
    mFooterLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(this.context, height)));

    LinearLayout.LayoutParams tlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

    // Landscape uses a two-column grid with only the special-offer header; portrait uses one
    // column with the full header from createListLayout.
    if (isLandscapeMode(this.context, false)) {
      this.gridView = new OfferListView(this.appContext);
      this.gridView.setLayoutParams(tlp);
      this.gridView.setSelector(new StateListDrawable());
      this.gridView.setPadding(DimenUtil.dpToPx(this.context, 8), DimenUtil.dpToPx(this.context, 8), DimenUtil.dpToPx(this.context, 8), 0);

      this.gridView.setNumColumns(2);
      this.gridView.setHorizontalSpacing(DimenUtil.dpToPx(this.context, 8));
      this.gridView.setVerticalSpacing(0);

      this.gridView.addHeaderView(createListHeader());
      this.gridView.addFooterView(mFooterLayout);

      this.listContainer.addView(this.gridView);

      this.offerAdapter = new CampaignCardListAdapter(this.appContext, this.offers, this.config, true, this.offerwallType, this.listType, false);
      this.gridView.setOnItemClickListener(this.itemClickListener);
      this.gridView.setOnScrollListener(this.scrollListener);
    }
    else {
      this.listView = new OfferListView(this.appContext);
      this.listView.setVerticalScrollBarEnabled(false);
      this.listView.setLayoutParams(tlp);
      this.listView.setSelector(new StateListDrawable());

      this.listView.setNumColumns(1);

      this.listView.setHorizontalSpacing(0);
      this.listView.setVerticalSpacing(0);

      this.listView.addHeaderView(createListLayout());

      this.listContainer.addView(this.listView);
      this.offerAdapter = new CampaignCardListAdapter(this.appContext, this.offers, this.config, false, this.offerwallType, this.listType, false);

      this.listView.setSelector(new StateListDrawable());
      this.listView.setOnItemClickListener(this.itemClickListener);
      this.listView.setOnScrollListener(this.scrollListener);
      this.listView.setPadding(DimenUtil.dpToPx(this.context, offerLayoutLRPadding), 0, DimenUtil.dpToPx(this.context, offerLayoutLRPadding), 0);
    }

    addView(this.rootLayout);
  }

  /**
   * Opens the support dialog and pauses the flipper while it is open. Dismissal calls
   * rotateSpecialOffer, which advances one slide and reschedules.
   */
  private void showExitDialog() {
    try
    {
      boolean isAppearance_Translucent = this.themeId == 16973841;
      this.leaveDialog = new SupportDialog(this.context, this.themeId, isLandscapeMode(this.context, false), this.config, isAppearance_Translucent, this);

      this.leaveDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
      {
        public void onDismiss(DialogInterface dialog)
        {
          OfferWallLayout.this.rotateSpecialOffer();
        }
      });
      this.leaveDialog.show();

      cancelRotation();
    }
    catch (Exception localException)
    {
    }
  }

  /**
   * Children with ids 0 and 1 inside LoadingView are the container and its label; the container
   * starts hidden.
   */
  private LoadingView createLoadingView(int tabBarHeight)
  {
    LoadingView loadingViewGroup = new LoadingView(this.appContext, tabBarHeight);
    this.loadingView = ((LinearLayout)loadingViewGroup.findViewById(0));
    TextView loadingText = (TextView)loadingViewGroup.findViewById(1);
    this.loadingView.setVisibility(View.GONE);
    loadingText.setText(this.config.loadingText);
    return loadingViewGroup;
  }

  void setLoadingHidden(boolean hidden) {
    if (hidden)
      this.loadingView.setVisibility(View.GONE);
    else
      this.loadingView.setVisibility(View.VISIBLE);
  }

  /**
   * Children with ids 0, 2, 3, 5, 7 and 8 in PopcornTopBar are the back, FAQ, support and privacy
   * buttons and the reward currency and amount labels that updateRewardText fills.
   */
  private RelativeLayout createHeader()
  {
    PopcornTopBar headerLayout = new PopcornTopBar(this.appContext);
    LinearLayout headerTopBackButton = (LinearLayout)headerLayout.findViewById(0);
    TextView headerTopFaqButton = (TextView)headerLayout.findViewById(2);
    TextView headerTopSupportButton = (TextView)headerLayout.findViewById(3);
    TextView headerTopPrivateButton = (TextView)headerLayout.findViewById(5);

    this.rewardCurrencyView = ((TextView)headerLayout.findViewById(7));
    this.rewardAmountView = ((TextView)headerLayout.findViewById(8));

    headerTopBackButton.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View view) {
        OfferWallLayout.this.finishActivityAndNotify();
      }
    });
    headerTopFaqButton.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View view)
      {
        String url = PreferenceHelper.getInstance().getString(OfferWallLayout.this.context, "adpopcorn_sdk_flag", "no_ad_landingurl", "https://adpopcorn.notion.site/FAQ-35edb7e2c4ff4311b2bcf616c8e1b022");
        // An empty stored string falls back to the built-in FAQ address, as does a missing key.
        if ((url == null) || (url.length() <= 0)) {
          url = "https://adpopcorn.notion.site/FAQ-35edb7e2c4ff4311b2bcf616c8e1b022";
        }
        OfferWallLayout.this.openExternalUrl(url);
      }
    });
    headerTopSupportButton.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View view) {
        OfferWallLayout.this.showExitDialog();
      }
    });
    headerTopPrivateButton.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View view)
      {
        OfferWallLayout.this.openExternalUrl("https://www.adpopcorn.com/policy/privacy");
      }
    });
    return headerLayout;
  }

  /**
   * Rebuilds the visible offers from campaigns and refreshes views; showLoading only switches the
   * first error line to its alternative text.
   */
  void refreshList(boolean showLoading)
  {
    try {
      // Zeroed so rebuildOfferLists sums the header total from scratch.
      this.rewardTotal = 0L;

      dismissLoadingDialog();

      if ((this.campaigns == null) || ((this.campaigns != null) && (this.campaigns.size() == 0))) {
        showNetworkErrorDialog(showLoading);
        return;
      }

      // When the session's sign1 flag is set, CampaignReset runs before filtering.
      if ((this.session != null) && (this.session.getSign1())) {
        ApLogger.log(this.context, "ApTPMNOfferWallLayout", "sign1 : true", 3);

        CampaignReset.reset(this.context);
      }

      rebuildOfferLists();

      boolean isLandscape = isLandscapeMode(this.context, false);

      // Portrait needs at least one offer. Landscape may legitimately have none left after moving
      // up to two items to the header cards.
      if ((!isLandscape) && ((this.offers == null) || ((this.offers != null) && (this.offers.size() == 0)))) {
        showNetworkErrorDialog(showLoading);
        return;
      }

      // Checks the catch-all tab: tab 0 of type 3, or tab type 8 for other types. In landscape the
      // error shows only if both offers and secondaryOffers are empty.
      if (((this.offerwallType == 3) && (this.tabType == 0)) || ((this.offerwallType != 3) && (this.tabType == 8)))
      {
        if ((this.offers == null) || (this.offers.size() == 0)) {
          if (!isLandscapeMode(this.context, false)) {
            showNetworkErrorDialog(false);
            return;
          }if ((this.secondaryOffers == null) || (this.secondaryOffers.size() == 0)) {
            showNetworkErrorDialog(false);
            return;
          }
        }
      }

      // Type 2 has no flipper, so neither rotation nor the special-offer holder is touched.
      if (this.offerwallType != 2)
      {
        scheduleRotation();
        if ((this.topOffer != null) && (this.tabsContainer != null))
          this.tabsContainer.setVisibility(View.VISIBLE);
        else if (this.tabsContainer != null)
          this.tabsContainer.setVisibility(View.GONE);
      }

      // The adapter is attached only for page 1; later pages reuse it and only notify.
      if (isLandscapeMode(this.context, false)) {
        if (this.loadStep == 1) this.gridView.setAdapter(this.offerAdapter);
      }
      else if (this.loadStep == 1) {
        this.listView.setAdapter(this.offerAdapter);
      }

      if (this.offerAdapter != null) {
        this.offerAdapter.notifyDataSetChanged();
      }

      updateRewardText();
    }
    catch (Exception e)
    {
      e.printStackTrace();
      dismissLoadingDialog();
    }
  }

  /**
   * Writes rewardTotal to the header and saves it with rewardCurrency for the next splash. A zero
   * total leaves both the header text and the stored values unchanged.
   */
  private void updateRewardText() {
    try {
      if (this.loadStep != 1) return;
      if (this.rewardTotal > 0L) {
        String rewardQuantityStr = "";
        try {
          // Groups thousands: 1234567 becomes "1,234,567", shown with a trailing space before the
          // currency label.
          DecimalFormat formatter = new DecimalFormat("###,###");
          rewardQuantityStr = formatter.format(this.rewardTotal);
        } catch (Exception e) {
          // the header is still updated with an empty amount
        } finally {
          ViewHelper.applyStyle(this.rewardAmountView, rewardQuantityStr + " ", 15, Color.parseColor("#5e5e5e"), null, 0, 0, TextUtils.TruncateAt.END, true);

          ViewHelper.applyStyle(this.rewardCurrencyView, this.rewardCurrency, 15, Color.parseColor("#5e5e5e"), null, 0, 0, TextUtils.TruncateAt.END, true);

          PreferenceHelper.getInstance().putLong(this.context, "adpopcorn_splash_reward_sp", "adpopcorn_splash_reward_quantity", this.rewardTotal);

          PreferenceHelper.getInstance().putString(this.context, "adpopcorn_splash_reward_sp", "adpopcorn_splash_reward_currency", this.rewardCurrency);
        }
      }
    } catch (Exception localException1) {
    }
  }

  /**
   * Fills offers, specialOffers, topOffer and rewardTotal from campaigns for the current tab, then
   * rebuilds the landscape header cards and flipper images.
   */
  void rebuildOfferLists()
  {
    boolean disableSpecialOffer;
    try {
      if (this.topOffer != null) this.topOffer = null;
      if (this.specialOffers != null) this.specialOffers.clear();
      if (this.offers.size() != 0) this.offers.clear();
      if (this.clickedMap != null) this.clickedMap.clear();

      disableSpecialOffer = StyleConfig.getInstance().getBoolean("DISABLE_SPECIAL_OFFER");
    }
    catch (Exception localException)
    {
      return;
    }

    // Layouts 2 and 3 never show special offers, so matching items stay in the plain list.
    if ((this.listType == 2) || (this.listType == 3)) disableSpecialOffer = true;

    try
    {
      for (int j = 0; j < this.campaigns.size(); j++) {
        OfferwallItem item = (OfferwallItem)this.campaigns.get(j);

        // shouldShowOffer also records the link, so a later duplicate in the same pass is dropped.
        // Links already flagged completed are skipped and not counted.
        if ((!shouldShowOffer(item.getLink())) || 
          (PreferenceHelper.getInstance().isCompleted(this.context, item.getLink())))
        {
          continue;
        }

        boolean allowedPartiCode = true;

        if (this.tabType == 8)
        {
          // this tab shows only items no other specific tab accepts
          for (int i = 0; i < this.tabInfo.getTabCount(); i++) {
            // Tab types 0 and 8 are ignored here. For example, with tabs 0, 8 and 9, an item
            // allowed by type 9 leaves tab 8, and an item no tab allows stays.
            if ((this.tabInfo.getTabType(i) != 8) && (this.tabInfo.getTabType(i) != 0)
                && (ViewHelper.isAllowedCode(this.tabInfo.getTabType(i), item.getPoint())))
              allowedPartiCode = false;
          }
        }
        else
        {
          allowedPartiCode = ViewHelper.isAllowedCode(this.tabType, item.getPoint());
        }

        // Type 2 lists only visible items with a title, and counts all of them in the total even
        // when the tab filter drops them.
        if (this.offerwallType == 2)
        {
          if ((!item.isHidden()) && (item.getTitle() != null) && (item.getTitle().length() > 0))
          {
            if (allowedPartiCode) this.offers.add(item);

            try {
              // Each counted item's getExpireTime() value is added to rewardTotal.
              this.rewardTotal += item.getExpireTime();
            } catch (Exception localException) {
            }
          }
          continue;
        }

        if (this.offerwallType == 3) {
          if ((allowedPartiCode) && (!item.isHidden())) {
            // The first special item goes to the front and becomes topOffer; later ones are
            // appended. For example, A normal, B special and C special give offers [B, A, C] with
            // topOffer B.
            if ((disableSpecialOffer) || (!item.isCompleted()))
            {
              this.offers.add(item);
            } else {
              this.specialOffers.add(item);

              if ((this.specialOffers != null) && (this.specialOffers.size() <= 1)) {
                this.topOffer = item;
                this.offers.add(0, item);
              } else {
                this.offers.add(item);
              }
            }
          }

          // For type 3 the total counts every visible item, whether or not the tab shows it.
          if (!item.isHidden()) {
            try {
              this.rewardTotal += item.getExpireTime();
            } catch (Exception localException) {
            }
          }
          continue;
        }

        if (allowedPartiCode) {
          if ((this.listType != 2) && (this.listType != 3))
          {
            if (!item.isHidden()) {
              if ((disableSpecialOffer) || (!item.isCompleted()))
              {
                this.offers.add(item);
              } else {
                this.specialOffers.add(item);

                if ((this.specialOffers != null) && (this.specialOffers.size() <= 1)) {
                  this.topOffer = item;
                  this.offers.add(0, item);
                } else {
                  this.offers.add(item);
                }
              }
            }
          } else if ((!item.isHidden()) && (item.getTitle() != null) && (item.getTitle().length() > 0)) {
            this.offers.add(item);
          }
        }

        try
        {
          // With more than one tab, items allowed by code 9 or 10 count only when visible and
          // titled; others count even if hidden. With one tab every remaining item counts.
          if ((this.tabInfo != null) && (this.tabInfo.getTabCount() > 1)) {
            if ((!ViewHelper.isAllowedCode(9, item.getPoint())) && (!ViewHelper.isAllowedCode(10, item.getPoint())))
            {
              this.rewardTotal += item.getExpireTime();
            }
            else if ((!item.isHidden()) && (item.getTitle() != null) && (item.getTitle().length() > 0))
            {
              this.rewardTotal += item.getExpireTime();
            }
          }
          else {
            this.rewardTotal += item.getExpireTime();
          }
        }
        catch (Exception localException)
        {
        }
      }

      if (isLandscapeMode(this.context, false)) {
        if (this.secondaryOffers != null) {
          this.secondaryOffers.clear();
        }
        // topOffer sits at index 0, so the first move takes topOffer itself and the second takes
        // the next item. Without a topOffer the header cards keep their previous list.
        if (this.topOffer != null) {
          if ((this.offers != null) && (this.offers.size() > 0)) {
            this.secondaryOffers.add(this.offers.get(0));
            this.offers.remove(0);
          }

          if ((this.offers != null) && (this.offers.size() > 0)) {
            this.secondaryOffers.add(this.offers.get(0));
            this.offers.remove(0);
          }

          this.headerView.setCampaignList(this.secondaryOffers, false);
        }
      }

      // Rebuilds the flipper to hold one image per special offer, in list order, so flipper
      // position and specialIndex both restart at 0.
      if (this.specialOffers != null) {
        this.specialIndex = 0;

        if (this.flipper != null) {
          this.flipper.removeAllViews();
        }

        int roundDp = 0;
        // Rounded top corners apply only in portrait.
        if (!isLandscapeMode(this.context, false)) {
          roundDp = StyleConfig.getInstance().getColor("SPECIAL_OFFER_TOP_ROUND_DP");
        }

        for (int ik = 0; ik < this.specialOffers.size(); ik++) {
          RoundedImageView imageView = new RoundedImageView(this.context, DimenUtil.dpToPx(this.context, roundDp));

          FrameLayout.LayoutParams ivlp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

          imageView.setScaleType(ImageView.ScaleType.FIT_XY);
          imageView.setLayoutParams(ivlp);

          this.flipper.addView(imageView);

          ImageLoader.load(this.context, this.specialOffers.get(ik).getImageUrl(), imageView, 0, 0, null);
        }
      }
    }
    catch (Exception localException1)
    {
    }
  }

  /**
   * Advances to the next special offer with wraparound: with 3 offers, index 2 moves to 3 and
   * wraps to 0. With one or none, rotation stops because nothing is rescheduled.
   */
  private void rotateSpecialOffer() {
    try {
      this.specialIndex += 1;

      if ((this.specialOffers != null) && (this.specialOffers.size() > 1)) {
        if (this.specialIndex >= this.specialOffers.size()) this.specialIndex = 0;
        this.topOffer = this.specialOffers.get(this.specialIndex);
        if (this.topOffer != null) {
          ((ViewAnimator)this.flipper).showNext();
          scheduleRotation();
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Lazily creates the main-looper handler and the runnable once; both survive rebuilds.
   */
  private void ensureHandler() {
    if (this.handler == null)
      this.handler = new Handler(Looper.getMainLooper());
    if (this.rotateTask == null)
      this.rotateTask = new Runnable()
      {
        public void run() {
          OfferWallLayout.this.rotateSpecialOffer();
        }
      };
  }

  /**
   * Removing first keeps at most one pending rotation, so repeated calls reset the 5 second delay
   * instead of stacking.
   */
  private void scheduleRotation()
  {
    try {
      if (this.handler != null) {
        this.handler.removeCallbacks(this.rotateTask);
        this.handler.postDelayed(this.rotateTask, 5000L);
      }
    }
    catch (Exception localException)
    {
    }
  }

  /**
   * Records topOffer's link once while the flipper is visible; a null topOffer throws and is
   * swallowed.
   */
  final void recordVisit()
  {
    try {
      if ((this.shownIds != null) && 
        (!this.shownIds.contains(this.topOffer.getLink())) && 
        (ViewHelper.isViewVisible(this.flipper))) {
        this.shownIds.add(this.topOffer.getLink());
      }
    }
    catch (Exception localException)
    {
    }
  }

  private void cancelRotation() {
    if (this.handler != null)
      this.handler.removeCallbacks(this.rotateTask);
  }

  /**
   * A link that is not meaningful is always shown and never deduplicated. For example, links a, b,
   * a give true, true, false, because the first a was stored.
   */
  private boolean shouldShowOffer(String url)
  {
    if (!ViewHelper.isMeaningfulString(url)) return true;

    if ((this.clickedMap != null) && (this.clickedMap.containsKey(url))) {
      return false;
    }

    if ((this.excludedIds != null) && (this.excludedIds.contains(url))) {
      return false;
    }

    if (this.clickedMap != null)
      this.clickedMap.put(url, url);
    return true;
  }

  /**
   * Builds the special-offer header and wires its card taps; ids 0 and 1 inside it are the holder
   * that refreshList shows or hides and the flipper.
   */
  private View createListHeader()
  {
    try
    {
      // The previous holder is emptied so a rebuild does not keep the old card views.
      if (this.tabsContainer != null) {
        this.tabsContainer.removeAllViews();
        this.tabsContainer = null;
      }
      this.headerView = new BerryPopcornCampaignListView(this.appContext, this.screenWidth, isLandscapeMode(this.context, false), this.offerwallType, this.config, new View.OnClickListener()
      {
        public void onClick(View v)
        {
          try {
            if ((OfferWallLayout.this.offerDialog != null) && (OfferWallLayout.this.offerDialog.isShowing())) {
              return;
            }

            // Tag 0 is the flipper's current topOffer; tag n above 0 is secondaryOffers entry n-1.
            int tag_num = ((Integer)v.getTag()).intValue();
            if (DeviceUtils.isNetworkConnected(OfferWallLayout.this.context)) {
              if (tag_num == 0)
                OfferWallLayout.this.selectedOffer = OfferWallLayout.this.topOffer;
              else {
                OfferWallLayout.this.selectedOffer = ((OfferwallItem)OfferWallLayout.this.secondaryOffers.get(tag_num - 1));
              }

              OfferWallLayout.this.participateCode = OfferWallLayout.this.selectedOffer.getPoint();
              OfferWallLayout.this.authKey = OfferWallLayout.this.selectedOffer.getName();
              OfferWallLayout.this.campaignId = OfferWallLayout.this.selectedOffer.getLink();
              OfferWallLayout.this.showLoadingDialog(OfferWallLayout.this.config.progressMessage, false);

              // Header taps join with channel code 3, then go through the same check-campaign
              // reply as list taps.
              OfferWallLayout.this.channelCode = 3;
              JSONObject param = new JSONObject();
              param.put("auth", OfferWallLayout.this.authKey);
              param.put("network", DeviceUtils.getNetworkType(OfferWallLayout.this.context));
              OfferWallLayout.this.apiClient.requestJson(0, OfferWallLayout.this.checkCampaignUrl, param, OfferWallLayout.this);

              // Content-click tracking fires only the first time each campaign is opened from the
              // header.
              if ((OfferWallLayout.this.openedIds != null) && (!OfferWallLayout.this.openedIds.contains(OfferWallLayout.this.campaignId))) {
                OfferWallLayout.this.tracker.collectAction("media_offerwall_tab_content_click", OfferWallLayout.this.campaignId);
                OfferWallLayout.this.openedIds.add(OfferWallLayout.this.campaignId);
              }
            }
            else {
              OfferWallLayout.this.showSimpleDialog(OfferWallLayout.this.config.errorMessage, OfferWallLayout.this.config.positiveText, false);
            }
          }
          catch (Exception localException)
          {
          }
        }
      });
      this.tabsContainer = ((LinearLayout)this.headerView.findViewById(0));
      this.flipper = ((ViewFlipper)this.headerView.findViewById(1));
      // The new slide enters from one width to the right and the old one leaves one width to the
      // left, each over one second.
      Animation tin = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F);

      tin.setFillAfter(true);
      tin.setDuration(1000L);

      Animation tout = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, -1.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F);

      tout.setFillAfter(false);
      tout.setDuration(1000L);
      ((ViewAnimator)this.flipper).setInAnimation(tin);
      ((ViewAnimator)this.flipper).setOutAnimation(tout);

      return this.headerView;
    }
    catch (Exception e)
    {
      e.printStackTrace();
      // On failure a zero-height view is returned so addHeaderView still gets a child.
      View v = new View(this.appContext);
      v.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 0));
      return v;
    }
  }

  /**
   * Portrait header: top bar, tab bar and, except for type 2, the special-offer header. Type 2
   * therefore has no flipper or holder.
   */
  private LinearLayout createListLayout()
  {
    this.tabContainer = new LinearLayout(this.appContext);
    LinearLayout.LayoutParams tlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    tlp.gravity = Gravity.CENTER;

    this.tabContainer.setOrientation(LinearLayout.VERTICAL);
    this.tabContainer.setGravity(Gravity.CENTER);
    this.tabContainer.setLayoutParams(tlp);
    this.tabContainer.setBackgroundColor(Color.parseColor("#e6fcfcfc"));

    this.tabContainer.addView(createHeader());

    if ((this.offerwallType == 0) || (this.offerwallType == 1)) {
      this.tabContainer.addView(createTabBar(0));
      this.tabContainer.addView(createListHeader());
    }
    else if (this.offerwallType == 2) {
      this.tabContainer.addView(createTabBar(0));
    } else {
      this.tabContainer.addView(createTabBar(0));
      this.tabContainer.addView(createListHeader());
    }
    return this.tabContainer;
  }

  /**
   * Builds two copies of each tab button. Pass j 0 goes into tabRowBottom inside the overlay
   * tabRowTop; pass j 1 goes into the returned tabView, which scrolls with the list header.
   */
  private LinearLayout createTabBar(int activeButton) {
    this.tabRowTop = new LinearLayout(this.appContext);
    this.tabRowBottom = new LinearLayout(this.appContext);
    LinearLayout tabView = new LinearLayout(this.appContext);
    try
    {
      // getTabCount() sets the number of buttons per row; tabInfo must be set or this throws and
      // only the empty rows are added.
      int horizontalTabCount = this.tabInfo.getTabCount();
      int tabBarHeight = StyleConfig.getInstance().getColor("OFFERWALL_TAB_BAR_HEIGHT");

      GradientDrawable btng = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { 
        -1250068, 
        -1250068 });
      btng.setShape(GradientDrawable.RECTANGLE);
      btng.setCornerRadius(DimenUtil.dpToPxFloat(this.context, 37.0F));

      btng.setGradientType(GradientDrawable.LINEAR_GRADIENT);

      GradientDrawable cg = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { 
        -1, 
        -1 });
      cg.setShape(GradientDrawable.RECTANGLE);
      cg.setCornerRadius(DimenUtil.dpToPxFloat(this.context, 37.0F));

      cg.setGradientType(GradientDrawable.LINEAR_GRADIENT);

      // Overlay height is the 21 dp top padding plus the bar plus 12 dp; for example, a 40 dp bar
      // gives 73 dp.
      FrameLayout.LayoutParams tabRowPlp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(this.appContext, 12 + tabBarHeight + 21));

      tabRowPlp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
      tabRowPlp.bottomMargin = DimenUtil.dpToPx(this.appContext, 12);
      this.tabRowTop.setOrientation(LinearLayout.HORIZONTAL);
      this.tabRowTop.setPadding(DimenUtil.dpToPx(this.appContext, 50), DimenUtil.dpToPx(this.appContext, 21), DimenUtil.dpToPx(this.appContext, 50), 0);

      this.tabRowTop.setLayoutParams(tabRowPlp);
      this.tabRowTop.setBackgroundColor(Color.parseColor("#fcfcfc"));
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        this.tabRowTop.setElevation(DimenUtil.dpToPx(this.context, 2));
      }

      LinearLayout.LayoutParams tabViewlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(this.appContext, tabBarHeight));

      tabViewlp.leftMargin = DimenUtil.dpToPx(this.appContext, 50);
      tabViewlp.rightMargin = DimenUtil.dpToPx(this.appContext, 50);
      tabViewlp.bottomMargin = DimenUtil.dpToPx(this.appContext, 12);
      tabView.setOrientation(LinearLayout.HORIZONTAL);
      tabView.setGravity(Gravity.CENTER);
      tabView.setLayoutParams(tabViewlp);
      tabView.setBackgroundDrawable(btng);
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) tabView.setElevation(DimenUtil.dpToPx(this.context, 2));

      this.tabRowBottom.setOrientation(LinearLayout.HORIZONTAL);
      this.tabRowBottom.setGravity(Gravity.CENTER);
      LinearLayout.LayoutParams tabRowBlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(this.appContext, tabBarHeight));

      this.tabRowBottom.setLayoutParams(tabRowBlp);
      this.tabRowBottom.setBackgroundDrawable(btng);
      this.tabRowTop.addView(this.tabRowBottom);

      // The lists are cleared rather than recreated on rebuild, so indexes keep matching the new
      // buttons.
      if (this.topTabTitles == null) this.topTabTitles = new ArrayList(); else this.topTabTitles.clear();
      if (this.bottomTabTitles == null) this.bottomTabTitles = new ArrayList(); else this.bottomTabTitles.clear();
      if (this.topTabIcons == null) this.topTabIcons = new ArrayList(); else this.topTabIcons.clear();
      if (this.bottomTabIcons == null) this.bottomTabIcons = new ArrayList(); else this.bottomTabIcons.clear();
      if (this.topTabButtons == null) this.topTabButtons = new ArrayList(); else this.topTabButtons.clear();
      if (this.bottomTabButtons == null) this.bottomTabButtons = new ArrayList(); else this.bottomTabButtons.clear();

      FrameLayout.LayoutParams ilp = null;
      LinearLayout.LayoutParams tlp = null;
      LinearLayout lButton = null;
      TextView tv = null;
      ImageView ic = null;

      int btngWeight = 121;
      for (int i = 0; i < horizontalTabCount; i++)
      {
        for (int j = 0; j < 2; j++) {
          int index = i;
          // Tab 1 is weighted 139 and every other tab 121, so with two tabs the row splits
          // 121:139.
          if (i == 1) btngWeight = 139; else
            btngWeight = 121;
          lButton = new LinearLayout(this.appContext);
          tlp = new LinearLayout.LayoutParams(0, DimenUtil.dpToPx(this.appContext, tabBarHeight), btngWeight);

          tlp.gravity = Gravity.CENTER;
          lButton.setOrientation(LinearLayout.HORIZONTAL);
          lButton.setLayoutParams(tlp);
          lButton.setGravity(Gravity.CENTER);

          lButton.setTag(Integer.valueOf(i));
          lButton.setOnClickListener(this.tabClickListener);

          lButton.setPadding(DimenUtil.dpToPx(this.appContext, 2), DimenUtil.dpToPx(this.appContext, 2), DimenUtil.dpToPx(this.appContext, 2), DimenUtil.dpToPx(this.appContext, 2));

          ic = new ImageView(this.appContext);
          ilp = new FrameLayout.LayoutParams(DimenUtil.dpToPx(this.appContext, 14), DimenUtil.dpToPx(this.appContext, 14));

          ilp.gravity = Gravity.CENTER_VERTICAL;
          ilp.rightMargin = DimenUtil.dpToPx(this.appContext, 5);
          ilp.leftMargin = DimenUtil.dpToPx(this.appContext, 22);
          ic.setLayoutParams(ilp);
          ic.setTag(Integer.valueOf(i));
          lButton.addView(ic);

          tv = new TextView(this.appContext);
          FrameLayout.LayoutParams tvlp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(this.appContext, 32));

          tv.setLayoutParams(tvlp);
          tv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
          tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10.0F);
          tv.setText(this.tabInfo.getTabTitle(i));
          tv.setTag(Integer.valueOf(i));
          lButton.addView(tv);

          // At build time tab 0 is styled selected and the rest unselected, regardless of
          // selectedTab.
          if (index == 0)
          {
            lButton.setBackgroundDrawable(cg);
            tv.setTextColor(StyleConfig.getInstance().getColor("OFFERWALL_TAB_SELECT_TEXT_COLOR"));
            ic.setImageResource(R.drawable.tpmn_point);
          } else {
            lButton.setBackgroundDrawable(null);
            tv.setTextColor(StyleConfig.getInstance().getColor("OFFERWALL_TAB_UNSELECT_TEXT_COLOR"));
            ic.setImageResource(R.drawable.tpmn_shoppingbagoff);
          }
          if (j == 0) {
            this.tabRowBottom.addView(lButton);
            this.bottomTabIcons.add(ic);
            this.bottomTabTitles.add(tv);
            this.bottomTabButtons.add(lButton);
          } else {
            tabView.addView(lButton);
            this.topTabIcons.add(ic);
            this.topTabTitles.add(tv);
            this.topTabButtons.add(lButton);
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    // rootLayout must exist already, which buildLayout ensures; this runs even if building the
    // buttons failed.
    this.rootLayout.addView(this.tabRowTop);
    return tabView;
  }

  /**
   * Non-cancelable message with one button; with isClose true the button also closes the wall.
   */
  final void showSimpleDialog(String message, String btnString, final boolean isClose)
  {
    try {
      dismissLoadingDialog();
      dismissDialog();

      this.infoDialog = new DialogUtils.CommonDialog(this.context, this.themeId, this.config.dialogTitle, message, 1, btnString, new View.OnClickListener()
      {
        public void onClick(View v) {
          OfferWallLayout.this.dismissDialog();
          if (isClose) OfferWallLayout.this.finishActivityAndNotify();
        }
      }
      , isLandscapeMode(this.context, false), false);
      this.infoDialog.setCancelable(false);
      this.infoDialog.show();
    }
    catch (Exception localException)
    {
    }
  }

  /**
   * Non-cancelable. The positive button closes the wall; the other opens the stored FAQ address,
   * with the same fallback as the header button.
   */
  private void showNetworkErrorDialog(boolean newsCopy) {
    try {
      dismissLoadingDialog();
      dismissDialog();

      String title = this.config.dialogTitle;
      String message = this.config.errorLine1 + "\n" + this.config.errorLine2;
      String btnString = this.config.positiveText;
      String cancelString = this.config.negativeText;
      if (newsCopy)
        message = this.config.errorLine1Alt + "\n" + this.config.errorLine2;
      this.infoDialog = new DialogUtils.CommonDialog(this.context, this.themeId, title, message, -1, btnString, new View.OnClickListener()
      {
        public void onClick(View v)
        {
          OfferWallLayout.this.dismissDialog();
          OfferWallLayout.this.finishActivityAndNotify();
        }
      }
      , cancelString, new View.OnClickListener()
      {
        public void onClick(View v)
        {
          OfferWallLayout.this.dismissDialog();

          String url = PreferenceHelper.getInstance().getString(OfferWallLayout.this.context, "adpopcorn_sdk_flag", "no_ad_landingurl", "https://adpopcorn.notion.site/FAQ-35edb7e2c4ff4311b2bcf616c8e1b022");
          if ((url == null) || (url.length() <= 0)) {
            url = "https://adpopcorn.notion.site/FAQ-35edb7e2c4ff4311b2bcf616c8e1b022";
          }
          OfferWallLayout.this.openExternalUrl(url);
        }
      }, isLandscapeMode(this.context, false));
      this.infoDialog.setCancelable(false);
      this.infoDialog.show();
    }
    catch (Exception localException)
    {
    }
  }

  final void dismissDialog() {
    if ((this.infoDialog != null) && (this.infoDialog.isShowing())) {
      this.infoDialog.dismiss();
      this.infoDialog = null;
    }
  }

  /**
   * The label is created once; it is visible only against the staging host.
   */
  final void showTestLabel()
  {
    try
    {
      if (this.testLabel == null) {
        this.testLabel = new TextView(this.appContext);
        FrameLayout.LayoutParams ilp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

        ilp.gravity = Gravity.CENTER;
        this.testLabel.setLayoutParams(ilp);

        this.testLabel.setGravity(Gravity.CENTER);
        ViewHelper.applyStyle(this.testLabel, "Test Mode", 20, StyleConfig.getInstance().getColor("OFFERWALL_THEME_COLOR"), null, 0, 1, TextUtils.TruncateAt.END, false);

        this.rootLayout.addView(this.testLabel);
      }
      if (AdpopcornManager.useStaging)
        this.testLabel.setVisibility(View.VISIBLE);
      else
        this.testLabel.setVisibility(View.INVISIBLE);
    }
    catch (Exception localException)
    {
    }
  }

  final void dismissLoadingDialog() {
    try {
      if (this.loadingDialog != null) {
        this.loadingDialog.dismiss();
        this.loadingDialog = null;
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Maps codes to config messages. Codes 1003 and 1012 skip the message and reopen the detail
   * dialog; an unknown code only dismisses what is open.
   */
  private void showResultDialog(final int code)
  {
    try {
      dismissDialog();
      dismissLoadingDialog();

      String title = this.config.errorTitle;
      String message = "";
      switch (code) {
      case 1000:
        message = this.config.codeMessage1000;
        break;
      case 1001:
        message = this.config.codeMessage1001;
        break;
      case 1002:
        message = this.config.codeMessage1002;
        break;
      case 1004:
        message = this.config.codeMessage1004;
        break;
      case 1003:
        message = this.config.codeMessage1003;
        break;
      case 1005:
        message = this.config.joinResultMessage;
        break;
      case 1012:
        message = this.config.codeMessage1012;
        break;
      case 1013:
        message = this.config.codeMessage1013;
        break;
      default:
        break;
      }
      String btnString;
      if ((code == 1000) || (code == 1001) || (code == 1002) || (code == 1004) || (code == 1005))
      {
        btnString = this.config.positiveText;
        this.infoDialog = new DialogUtils.CommonDialog(this.context, this.themeId, title, message, -1, btnString, new View.OnClickListener()
        {
          public void onClick(View v)
          {
            try {
              OfferWallLayout.this.dismissDialog();
              // After 1004 the current page is requested again, or an offline notice shows
              // instead.
              if (code == 1004) {
                if (DeviceUtils.isNetworkConnected(OfferWallLayout.this.context)) {
                  OfferWallLayout.this.showLoadingDialog(OfferWallLayout.this.config.loadingMessage, false);
                  OfferWallLayout.this.apiClient.requestCampaignList(OfferWallLayout.this.loadStep, OfferWallLayout.this);
                } else {
                  OfferWallLayout.this.showSimpleDialog(OfferWallLayout.this.config.errorMessage, OfferWallLayout.this.config.positiveText, false);
                }
              }
              if (OfferWallLayout.this.offerAdapter != null) OfferWallLayout.this.offerAdapter.notifyDataSetChanged();
            } catch (Exception localException) {
            }
          }
        }
        , isLandscapeMode(this.context, false), false);
        this.infoDialog.setCancelable(false);
        this.infoDialog.show();
      } else if ((code == 1003) || (code == 1012)) {
        showOfferDialog();
      } else if (code == 1013) {
        btnString = this.config.resultPositiveText;
        String cancelString = this.config.resultNegativeText;
        this.infoDialog = new DialogUtils.CommonDialog(this.context, this.themeId, title, message, -1, btnString, new View.OnClickListener()
        {
          public void onClick(View v)
          {
            OfferWallLayout.this.dismissDialog();
          }
        }
        , cancelString, new View.OnClickListener()
        {
          public void onClick(View v)
          {
            try
            {
              // The second button of the 1013 dialog launches the offer's app and, if that worked,
              // reports install completion.
              if (OfferWallLayout.this.launchPackage(OfferWallLayout.this.selectedOffer.getPackageName())) {
                OfferWallLayout.this.completeInstall(OfferWallLayout.this.selectedOffer.getPackageName());
              }
            } catch (Exception e) {
              e.printStackTrace();
            }

            OfferWallLayout.this.dismissDialog();
          }
        }, isLandscapeMode(this.context, false));
        this.infoDialog.setCancelable(false);
        this.infoDialog.show();
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Request 11 for the video detail of the joined campaign, using auth from the join reply;
   * failures before sending only dismiss the loading dialog.
   */
  private void requestVideoDetail(boolean isCederror)
  {
    try
    {
      if (isCederror) showLoadingDialog(this.config.progressMessage, false);

      if (this.apiClient == null) this.apiClient = new ApNetworkController(this.context);
      JSONObject param = new JSONObject();
      param.put("auth", this.auth);
      param.put("network", DeviceUtils.getNetworkType(this.context));
      this.apiClient.requestJson(11, this.rewardVideoUrl, param, this);
    } catch (Exception e) {
      dismissLoadingDialog();
    }
  }

  /**
   * getLaunchIntentForPackage returns null for a package with no launchable activity; setFlags
   * then throws and the method returns false.
   */
  private boolean launchPackage(String packageName)
  {
    try {
      Intent intent = this.context.getPackageManager().getLaunchIntentForPackage(packageName);

      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      this.context.startActivity(intent);
      return true;
    } catch (Exception e) {
    }
    return false;
  }

  /**
   * The orientation comes from the real configuration; the dismiss listener frees the field so
   * item taps work again.
   */
  private void showOfferDialog()
  {
    dismissLoadingDialog();
    try
    {
      if (isLandscapeMode(this.context, true))
        this.offerDialog = new BerryPopcornCampaignDialog(this.context, this.themeId, this.selectedOffer, this.config, this.dialogClickListener, true, this.inMultiWindow);
      else {
        this.offerDialog = new BerryPopcornCampaignDialog(this.context, this.themeId, this.selectedOffer, this.config, this.dialogClickListener, false, this.inMultiWindow);
      }

      this.offerDialog.show();
      this.offerDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
      {
        public void onDismiss(DialogInterface dialog)
        {
          if (OfferWallLayout.this.offerDialog != null)
            OfferWallLayout.this.offerDialog = null;
        }
      });
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * offerKey is the package name. The installer may stay null if the lookup fails, and the sign is
   * built from campaignId and auth as they stand at call time.
   */
  private void completeInstall(String offerKey)
  {
    String authToken = this.auth;
    String cid = this.campaignId;
    String installer = null;
    try {
      installer = this.context.getPackageManager().getInstallerPackageName(offerKey);
    }
    catch (Exception localException) {
    }
    try {
      ApLogger.log(this.context, "ApTPMNOfferWallLayout", "completeInstallCampaign installer = " + installer, 3);

      JSONObject param = new JSONObject();
      param.put("auth", this.auth);
      param.put("network", DeviceUtils.getNetworkType(this.context));
      param.put("sign", DeviceUtils.makeSign(cid, authToken));
      param.put("installer", installer);

      this.apiClient.requestJson(5, this.completeInstallUrl, param, this);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Non-cancelable alert whose button only dismisses it; isClose does not change that.
   */
  final void showAlert(String title, String message, final boolean isClose) {
    dismissLoadingDialog();
    dismissDialog();
    String btnString = this.config.positiveText;
    try
    {
      this.infoDialog = new DialogUtils.CommonDialog(this.context, this.themeId, title, message, -1, btnString, new View.OnClickListener()
      {
        public void onClick(View v)
        {
          OfferWallLayout.this.dismissDialog();
        }

      }, isLandscapeMode(this.context, false), false);
      this.infoDialog.setCancelable(false);
      this.infoDialog.setCanceledOnTouchOutside(false);

      this.infoDialog.show();
    }
    catch (Exception localException)
    {
    }
  }

  /**
   * isClosed picks the secondary message. The alternative button retries the video detail request
   * with a loading dialog.
   */
  private void showDetailError(boolean isClosed) {
    try {
      dismissLoadingDialog();
      dismissDialog();

      boolean retry = isClosed;
      String title = this.config.dialogTitle;
      String btnString = this.config.positiveText;
      String cancelString = this.config.alternativeText;
      String detailMessage = retry ? this.config.secondaryMessage : this.config.defaultMessage;

      this.infoDialog = new DialogUtils.CommonDialog(this.context, this.themeId, title, detailMessage, -1, btnString, new View.OnClickListener()
      {
        public void onClick(View v)
        {
          OfferWallLayout.this.dismissDialog();
        }
      }, cancelString, new View.OnClickListener()
      {
        public void onClick(View v)
        {
          OfferWallLayout.this.requestVideoDetail(true);
          OfferWallLayout.this.dismissDialog();
        }
      }, isLandscapeMode(this.context, false));

      this.infoDialog.setCancelable(false);
      this.infoDialog.setCanceledOnTouchOutside(false);
      this.infoDialog.show();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void startVideoAd(String pid, String partiId, double rating, String imgUrl, String clickAction, String desc, String iconUrl, String name, String adDownload, String redirectUrl, String videoUrl, int adType, boolean autoRedirect, String rewardName, int allowSeconds, String impUrl, String moreClickUrl, String currency)
  {
    try
    {
      // The participate code travels with the video extras; the currency argument is sent under
      // campaignCondition.
      Intent videoIntent = new Intent(this.context, ApVideoAdActivity.class).putExtra("cKey", pid).putExtra("joinAuth", partiId).putExtra("averageRating", rating).putExtra("landscapeImageURL", imgUrl).putExtra("clickAction", clickAction).putExtra("campaignDescription", desc).putExtra("iconImageURL", iconUrl).putExtra("campaignName", name).putExtra("numberOfDownloads", adDownload).putExtra("redirectURL", redirectUrl).putExtra("videoURL", videoUrl).putExtra("ADType", adType).putExtra("AutoRedirect", autoRedirect).putExtra("fromVideoAPI", false).putExtra("rewardName", rewardName).putExtra("skipAllowSeconds", allowSeconds).putExtra("videoImpressionURL", impUrl).putExtra("moreClickReportURL", moreClickUrl).putExtra("PartiTypeCode", this.participateCode).putExtra("campaignCondition", currency);

      this.context.startActivity(videoIntent);
    } catch (Exception e) {
    }
  }

  /**
   * Shown for offers flagged exclusive. The first button only closes; the second sends the same
   * join request as the detail dialog and closes it.
   */
  private void showRewardConfirm() {
    try {
      dismissDialog();

      String title = this.config.dialogTitle;
      String message = this.config.rewardMessage;
      String btnString = this.config.resultPositiveText;
      String cancelString = this.config.rewardNegativeText;
      this.infoDialog = new DialogUtils.CommonDialog(this.context, this.themeId, title, message, -1, btnString, new View.OnClickListener()
      {
        public void onClick(View v)
        {
          OfferWallLayout.this.dismissDialog();
        }
      }, cancelString, new View.OnClickListener()
      {
        public void onClick(View v)
        {
          if ((OfferWallLayout.this.participateCode == 7) || (OfferWallLayout.this.participateCode == 23)) {
            PreferenceHelper.getInstance().putBoolean(OfferWallLayout.this.appContext, "participateFlag", OfferWallLayout.this.campaignId, true);

            if (OfferWallLayout.this.offerAdapter != null) OfferWallLayout.this.offerAdapter.notifyDataSetChanged();
          }
          try {
            JSONObject param = new JSONObject();
            param.put("auth", OfferWallLayout.this.auth);
            param.put("network", DeviceUtils.getNetworkType(OfferWallLayout.this.context));
            param.put("channel_code", OfferWallLayout.this.channelCode);
            OfferWallLayout.this.apiClient.requestJson(1, OfferWallLayout.this.joinCampaignUrl, param, OfferWallLayout.this);
          }
          catch (JSONException e) {
            e.printStackTrace();
          }

          if (OfferWallLayout.this.offerDialog != null) {
            OfferWallLayout.this.offerDialog.dismiss();
            OfferWallLayout.this.offerDialog = null;
          }

          OfferWallLayout.this.dismissDialog();
        }
      }
      , isLandscapeMode(this.context, false));
      this.infoDialog.setCancelable(false);
      this.infoDialog.show();
    } catch (Exception localException) {
    }
  }

  /**
   * Handles check replies for requests 0 and 2. A failed Result with code 2000 marks the offer
   * completed and rebuilds the list; other failures show a fixed alert.
   */
  private void callbackCheckCampaign(int requestId, NetResponse netResponse) { if ((netResponse != null) && (netResponse.isError())) {
      dismissLoadingDialog();
      showAlert(this.config.defaultTitle, this.config.defaultMessage, true);
    }
    else if ((netResponse != null) && (netResponse.getBody().length() > 0)) {
      try {
        ApLogger.log(this.context, "ApTPMNOfferWallLayout", "callbackCheckCampaign result = " + netResponse.getBody(), 3);

        JSONObject result = new JSONObject(netResponse.getBody());

        int resultCode = result.getInt("ResultCode");
        boolean isSuccess = result.getBoolean("Result");

        // Set before the success check, so even a failed check updates offerCompleted.
        this.offerCompleted = this.selectedOffer.isExclusive();

        if (!isSuccess) {
          dismissLoadingDialog();
          if (resultCode == 2000) {
            showAlert(this.config.errorTitle, this.config.joinResultMessage, true);
            PreferenceHelper.getInstance().setCompleteFlag(this.context, this.selectedOffer.getLink());
            refreshList(false);
          } else {
            showAlert(this.config.defaultTitle, this.config.checkFailMessage, true);
          }
          return;
        }

        this.auth = result.getString("Auth");
        this.resultStatus = result.getInt("Status");

        this.participateCode = this.selectedOffer.getPoint();

        // Request 2 skips the detail dialog: codes 6, 7 and 23 verify the package first (request
        // 4), and others join straight away, leaving the loading dialog up.
        if (requestId == 2) {
          if ((this.participateCode == 6) || (this.participateCode == 7) || (this.participateCode == 23))
          {
            this.apiClient.requestCheck(4, this.selectedOffer.getPackageName(), "", this);
            return;
          }

          this.tracker.collectAction("media_offerwall_tab_content_engagement", this.campaignId);
          try {
            JSONObject param = new JSONObject();
            param.put("auth", this.auth);
            param.put("network", DeviceUtils.getNetworkType(this.context));
            param.put("channel_code", this.channelCode);

            this.apiClient.requestJson(1, this.joinCampaignUrl, param, this);
          } catch (Exception e) {
            e.printStackTrace();
          }
          return;
        }

        // Codes 1 and 2 show the detail dialog for statuses 0, 50 and 125; any other status shows
        // the 1004 result.
        if ((this.participateCode == 1) || (this.participateCode == 2)) {
          dismissLoadingDialog();
          if ((this.resultStatus == 0) || (this.resultStatus == 50) || (this.resultStatus == 125)) {
            showOfferDialog();
          } else {
            showResultDialog(1004);
          }

          return;
        }

        // Codes 6, 7 and 23 verify the package (request 3) before deciding; the loading dialog
        // stays up until that reply.
        if ((this.participateCode == 6) || (this.participateCode == 7) || (this.participateCode == 23))
        {
          this.apiClient.requestCheck(3, this.selectedOffer.getPackageName(), "", this);
          return;
        }

        showOfferDialog();
      }
      catch (JSONException e) {
        dismissLoadingDialog();
        showAlert(this.config.dialogTitle, this.config.defaultTitle, true);
        e.printStackTrace();
      }
    } else {
      dismissLoadingDialog();
      showAlert(this.config.dialogTitle, this.config.errorMessage, true);
    }
  }

  /**
   * After a successful join: a pending install reports completion, code 10 launches redirectUrl as
   * a package name, and 16, 26 and 27 fetch video detail. Everything else opens the redirect.
   */
  private void callbackJoinCampaign(NetResponse netResponse) {
    if ((netResponse != null) && (netResponse.isError())) {
      dismissLoadingDialog();
      showAlert(this.config.defaultTitle, this.config.defaultMessage, false);
    } else if ((netResponse != null) && (netResponse.getBody().length() > 0)) {
      try {
        ApLogger.log(this.context, "ApTPMNOfferWallLayout", "callbackJoinCampaign result = " + netResponse.getBody(), 3);

        JSONObject result = new JSONObject(netResponse.getBody());

        boolean isSuccess = result.getBoolean("Result");
        String resultMsg = result.getString("ResultMsg");
        int resultCode = result.getInt("ResultCode");
        if ((result.has("RedirectURL")) && (!result.isNull("RedirectURL"))) this.redirectUrl = result.getString("RedirectURL"); else this.redirectUrl = "";

        if ((result.has("HideBrowser")) && (!result.isNull("HideBrowser"))) this.hideBrowser = result.getBoolean("HideBrowser"); else this.hideBrowser = false;

        if ((result.has("ParticipatedTid")) && (!result.isNull("ParticipatedTid"))) this.participatedId = result.getLong("ParticipatedTid") + "";

        if (!isSuccess) {
          this.pendingInstall = false;
          dismissLoadingDialog();
          // Codes 999 and 1000 get the generic API message; other failures show the server's
          // ResultMsg.
          if ((resultCode == 999) || (resultCode == 1000)) {
            showAlert(this.config.apiErrorTitle, this.config.apiErrorMessage, true);
          } else {
            showAlert(this.config.apiErrorTitle, resultMsg, true);
          }
          return;
        }

        ApLogger.log(this.context, "ApTPMNOfferWallLayout", "callbackJoinCampaign success, useHiddenBrowser = " + this.hideBrowser + ", redirectURL = " + this.redirectUrl, 3);

        this.auth = result.getString("Auth");
        if (this.pendingInstall) {
          completeInstall(this.selectedOffer.getPackageName());
          this.pendingInstall = false; return;
        }
        if (this.participateCode == 10) {
          dismissLoadingDialog();
          launchPackage(this.redirectUrl);
          return;
        }
        if ((this.participateCode == 16) || (this.participateCode == 26) || (this.participateCode == 27)) {
          requestVideoDetail(false);
        } else {
          dismissLoadingDialog();

          // Point 48 items are marked loading and each banner item is pinged with request 14,
          // whose replies are ignored.
          if (this.selectedOffer.getPoint() == 48) {
            this.selectedOffer.setLoading(true);
            try {
              for (String ch : this.selectedOffer.getBannerItems()) {
                this.apiClient.requestCheck(14, ch, "", new ApNetworkController.NetResponseListener()
                {
                  public void onNetResponseListener(int requestId, NetResponse netResponse)
                  {
                  }
                });
              }

            }
            catch (Exception localException)
            {
            }
          }

          // An item deeplink replaces the server redirect.
          if (this.selectedOffer.hasDeeplink())
            this.redirectUrl = this.selectedOffer.getDeeplink();
          if (this.hideBrowser) {
            openWebView(this.redirectUrl);
          } else {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse(this.redirectUrl));
            try {
              this.context.startActivity(intent);
            } catch (Exception e) {
              showAlert(this.config.apiErrorTitle, this.config.fallbackMessage, true);
              e.printStackTrace();
            }
          }
        }
      } catch (JSONException e) {
        dismissLoadingDialog();
        showAlert(this.config.defaultTitle, this.config.defaultMessage, false);
        e.printStackTrace();
      }
    } else {
      dismissLoadingDialog();
      showAlert(this.config.errorTitle, this.config.errorMessage, false);
    }
  }

  /**
   * Opens the CPM landing page after a successful join. The reply must hold CPMParticipatedTid, or
   * a JSONException shows the generic alert.
   */
  private void callbackJoinCpmCampaign(NetResponse netResponse) {
    dismissLoadingDialog();

    if ((netResponse != null) && (netResponse.isError())) {
      showAlert(this.config.defaultTitle, this.config.defaultMessage, false);
    } else if ((netResponse != null) && (netResponse.getBody().length() > 0)) {
      try {
        ApLogger.log(this.context, "ApTPMNOfferWallLayout", "callbackJoinCPMCampaign result = " + netResponse.getBody(), 3);

        JSONObject result = new JSONObject(netResponse.getBody());
        boolean isSuccess = result.getBoolean("Result");
        String participatedTid = result.getString("CPMParticipatedTid");

        if (!isSuccess) {
          showAlert(this.config.defaultTitle, this.config.defaultMessage, false);
          return;
        }

        if (this.selectedOffer.getOffset() == 16) {
          // For offset 16 the tid is sent as URL-encoded JSON: tid "123" becomes {"tid":"123"},
          // which encodes to %7B%22tid%22%3A%22123%22%7D.
          JSONObject localParams = new JSONObject();
          localParams.put("tid", participatedTid);
          String localCustomParam = localParams.toString();
          try {
            localCustomParam = URLEncoder.encode(localParams.toString(), "utf-8");
          } catch (Exception e) {
            e.printStackTrace();
          }
          openExternalUrl(this.selectedOffer.getLandingUrl() + "&custom=" + localCustomParam);
        } else if (this.selectedOffer.getOffset() == 40) {
          // For offset 40, isLoading guards so completion (request 28) is sent once per item.
          if (!this.selectedOffer.isLoading())
          {
            completeCpmCampaign(result.getString("Auth"));
            this.selectedOffer.setLoading(true);
          }
          else {
            ApLogger.log(this.context, "ApTPMNOfferWallLayout", "callbackJoinCPMCampaign already completed", 3);
          }

          openExternalUrl(this.selectedOffer.getLandingUrl());
        } else {
          openExternalUrl(this.selectedOffer.getLandingUrl());
        }
        try
        {
          for (String ch : this.selectedOffer.getBannerItems()) {
            this.apiClient.requestCheck(14, ch, "", new ApNetworkController.NetResponseListener()
            {
              public void onNetResponseListener(int requestId, NetResponse netResponse)
              {
              }
            });
          }

        }
        catch (Exception localException)
        {
        }
        return;
      }
      catch (JSONException e)
      {
        showAlert(this.config.defaultTitle, this.config.defaultMessage, false);
        e.printStackTrace();
      }
    } else {
      showAlert(this.config.errorTitle, this.config.errorMessage, false);
    }
  }

  /**
   * On success, a refreshing item opens its landing page directly. Otherwise a web view dialog
   * completes the campaign on its first event and refreshes the adapter on close.
   * NewsParticipatedTid must be present.
   */
  private void callbackJoinNewsCampaign(NetResponse netResponse) {
    dismissLoadingDialog();

    if ((netResponse != null) && (netResponse.isError())) {
      showAlert(this.config.defaultTitle, this.config.defaultMessage, false);
    } else if ((netResponse != null) && (netResponse.getBody().length() > 0)) {
      try {
        ApLogger.log(this.context, "ApTPMNOfferWallLayout", "callbackJoinNewsCampaign result = " + netResponse.getBody(), 3);

        JSONObject result = new JSONObject(netResponse.getBody());
        boolean isSuccess = result.getBoolean("Result");
        result.getString("NewsParticipatedTid");
        this.auth = result.getString("Auth");

        if (isSuccess) {
          if (this.selectedOffer.isRefreshing()) {
            PreferenceHelper.getInstance().setNewsCompleted(this.context, this.selectedOffer.getLanguage());

            String url = String.format("%s?auth=%s&minViewSec=%d&scrollTH=%d&sign=%s&network=%s", new Object[] { this.selectedOffer.getLandingUrl(), "", this.selectedOffer.getSortOrder(), this.selectedOffer.getPageSize(), "", DeviceUtils.getNetworkType(this.context) });

            openExternalUrl(url);
          }
          else {
            this.rewardDialog = new ApWebViewDialog(this.context, this.themeId, this.selectedOffer, this.config, new BaseCampaignHandler()
            {
              @Override
              public void onEvent()
              {
                super.onEvent();
                // isLoading guards the completion so repeated dialog events send request 30 only
                // once.
                if (!OfferWallLayout.this.selectedOffer.isLoading())
                {
                  OfferWallLayout.this.completeNewsCampaign();

                  PreferenceHelper.getInstance().setNewsCompleted(OfferWallLayout.this.context, OfferWallLayout.this.selectedOffer.getLanguage());

                  OfferWallLayout.this.selectedOffer.setLoading(true);
                }

              }

            });
            this.rewardDialog.show();
            this.rewardDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
            {
              public void onDismiss(DialogInterface dialog)
              {
                if (OfferWallLayout.this.offerAdapter != null)
                  OfferWallLayout.this.offerAdapter.notifyDataSetChanged();
              }
            });
          }
        }
        else showAlert(this.config.defaultTitle, this.config.defaultMessage, false);

      }
      catch (JSONException e)
      {
        showAlert(this.config.defaultTitle, this.config.defaultMessage, false);
        e.printStackTrace();
      }
    } else showAlert(this.config.errorTitle, this.config.errorMessage, false);
  }

  /**
   * Same flow as news, except the refreshing URL carries the current auth and a sign built from
   * getQuery() and auth.
   */
  private void callbackJoinWebtoonCampaign(NetResponse netResponse)
  {
    dismissLoadingDialog();

    if ((netResponse != null) && (netResponse.isError())) {
      showAlert(this.config.defaultTitle, this.config.defaultMessage, false);
    } else if ((netResponse != null) && (netResponse.getBody().length() > 0)) {
      try {
        ApLogger.log(this.context, "ApTPMNOfferWallLayout", "callbackJoinWebtoonCampaign result = " + netResponse.getBody(), 3);

        JSONObject jsonResult = new JSONObject(netResponse.getBody());
        boolean isSuccess = jsonResult.getBoolean("Result");
        this.auth = jsonResult.getString("Auth");
        if (isSuccess) {
          if (this.selectedOffer.isRefreshing()) {
            PreferenceHelper.getInstance().setWebtoonCompleted(this.context, this.selectedOffer.getLanguage());

            String url = String.format("%s?auth=%s&minViewSec=%d&scrollTH=%d&sign=%s&network=%s", new Object[] { this.selectedOffer.getLandingUrl(), this.auth, this.selectedOffer.getSortOrder(), this.selectedOffer.getPageSize(), DeviceUtils.makeSign(this.selectedOffer.getQuery(), this.auth), DeviceUtils.getNetworkType(this.context) });

            openExternalUrl(url);
          }
          else {
            this.rewardDialog = new ApWebViewDialog(this.context, this.themeId, this.selectedOffer, this.config, new BaseCampaignHandler()
            {
              @Override
              public void onEvent()
              {
                super.onEvent();
                if (!OfferWallLayout.this.selectedOffer.isLoading())
                {
                  OfferWallLayout.this.completeWebtoonCampaign();

                  PreferenceHelper.getInstance().setWebtoonCompleted(OfferWallLayout.this.context, OfferWallLayout.this.selectedOffer.getLanguage());

                  OfferWallLayout.this.selectedOffer.setLoading(true);
                }

              }

            });
            this.rewardDialog.show();
            this.rewardDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
            {
              public void onDismiss(DialogInterface dialog)
              {
                if (OfferWallLayout.this.offerAdapter != null)
                  OfferWallLayout.this.offerAdapter.notifyDataSetChanged();
              }
            });
          }
        }
        else showAlert(this.config.defaultTitle, this.config.defaultMessage, false);

      }
      catch (JSONException e)
      {
        showAlert(this.config.defaultTitle, this.config.defaultMessage, false);
        e.printStackTrace();
      } catch (Exception e) {
        showAlert(this.config.defaultTitle, this.config.defaultMessage, false);
        e.printStackTrace();
      }
    } else showAlert(this.config.errorTitle, this.config.errorMessage, false);
  }

  /**
   * Sends request 28 with the auth from the CPM join reply rather than the auth field; its reply
   * is ignored by the router.
   */
  private void completeCpmCampaign(String auth)
  {
    try {
      String query = this.selectedOffer.getQuery();
      if (this.selectedOffer != null) {
        ApLogger.log(this.context, "ApTPMNOfferWallLayout", "completeCampaign success", 3);
        if (this.apiClient == null) this.apiClient = new ApNetworkController(this.context);

        JSONObject param = new JSONObject();
        param.put("auth", auth);
        param.put("network", DeviceUtils.getNetworkType(this.context));
        param.put("sign", DeviceUtils.makeSign(query, auth));
        if (AdpopcornManager.useStaging)
          this.apiClient.requestJson(28, "https://apapi-staging.adpopcorn.com/ap/v1/common/conversion/CompleteCPMClick", param, this);
        else
          this.apiClient.requestJson(28, "https://apapi.adpopcorn.com/ap/v1/common/conversion/CompleteCPMClick", param, this);
      }
      else {
        ApLogger.log(this.context, "ApTPMNOfferWallLayout", "completeCampaign failed", 3);
      }
    } catch (Exception e) {
      ApLogger.log(this.context, "ApTPMNOfferWallLayout", "completeCampaign failed : " + e.getMessage(), 3);

      showAlert(this.config.errorTitle, this.config.defaultMessage, false);
    }
  }

  /**
   * Sends request 30 signed with getQuery() and auth; its reply is ignored by the router.
   */
  private void completeNewsCampaign() {
    try {
      String auth = this.auth;
      OfferwallItem item = this.selectedOffer;
      if (item != null) {
        String query = item.getQuery();
        ApLogger.log(this.context, "ApTPMNOfferWallLayout", "completeNewsCampaign : " + query, 3);
        if (this.apiClient == null) this.apiClient = new ApNetworkController(this.context);

        JSONObject param = new JSONObject();
        param.put("auth", this.auth);
        param.put("network", DeviceUtils.getNetworkType(this.context));
        param.put("sign", DeviceUtils.makeSign(query, auth));
        if (AdpopcornManager.useStaging)
          this.apiClient.requestJson(30, "https://apapi-staging.adpopcorn.com/ap/v1/common/conversion/CompleteNewsCampaign", param, this);
        else
          this.apiClient.requestJson(30, "https://apapi.adpopcorn.com/ap/v1/common/conversion/CompleteNewsCampaign", param, this);
      }
      else {
        ApLogger.log(this.context, "ApTPMNOfferWallLayout", "completeNewsCampaign failed", 3);
      }
    } catch (Exception e) {
      e.printStackTrace();
      ApLogger.log(this.context, "ApTPMNOfferWallLayout", "completeNewsCampaign failed : " + e.getMessage(), 3);
    }
  }

  /**
   * Sends request 33 signed with getQuery() and auth; its reply is ignored by the router.
   */
  private void completeWebtoonCampaign() {
    try {
      String auth = this.auth;
      OfferwallItem item = this.selectedOffer;
      if (item != null) {
        String query = item.getQuery();
        ApLogger.log(this.context, "ApTPMNOfferWallLayout", "completeWebtoonCampaign : " + query, 3);
        if (this.apiClient == null) this.apiClient = new ApNetworkController(this.context);

        JSONObject param = new JSONObject();
        param.put("auth", this.auth);
        param.put("network", DeviceUtils.getNetworkType(this.context));
        param.put("sign", DeviceUtils.makeSign(query, auth));
        if (AdpopcornManager.useStaging)
          this.apiClient.requestJson(33, "https://apapi-staging.adpopcorn.com/ap/v1/common/conversion/CompleteWebtoonCampaign", param, this);
        else
          this.apiClient.requestJson(33, "https://apapi.adpopcorn.com/ap/v1/common/conversion/CompleteWebtoonCampaign", param, this);
      }
      else {
        ApLogger.log(this.context, "ApTPMNOfferWallLayout", "completeWebtoonCampaign failed", 3);
      }
    } catch (Exception e) {
      e.printStackTrace();
      ApLogger.log(this.context, "ApTPMNOfferWallLayout", "completeWebtoonCampaign failed : " + e.getMessage(), 3);
    }
  }

  /**
   * Handles package checks 3 (after a normal check) and 4 (after a point 48 check), combining isOk
   * with participateCode and resultStatus.
   */
  private void callbackEngagement(int requestId, NetResponse netResponse)
  {
    try {
      if ((netResponse != null) && (netResponse.isOk()))
      {
        if (this.participateCode == 6) {
          dismissLoadingDialog();
          if (this.resultStatus == 0) {
            // Status 0 with an ok check shows the 1002 result.
            showResultDialog(1002);
          } else if ((this.resultStatus == 50) || (this.resultStatus == 125)) {
            if (requestId != 4) {
              showOfferDialog();
            } else {
              this.tracker.collectAction("media_offerwall_tab_content_engagement", this.campaignId);
              try {
                JSONObject param = new JSONObject();
                param.put("auth", this.auth);
                param.put("network", DeviceUtils.getNetworkType(this.context));
                param.put("channel_code", this.channelCode);
                this.apiClient.requestJson(1, this.joinCampaignUrl, param, this);
              } catch (Exception e) {
                e.printStackTrace();
              }
            }
          }

        }
        else if ((this.participateCode == 7) || (this.participateCode == 23)) {
          if (this.resultStatus == 0) {
            dismissLoadingDialog();
            showResultDialog(1002);
          } else if (this.resultStatus == 50) {
            if (this.participateCode == 23) {
              dismissLoadingDialog();
              showResultDialog(1013);
            } else {
              completeInstall(this.selectedOffer.getPackageName());
            }
          } else if (this.resultStatus == 125) {
            this.pendingInstall = true;

            this.tracker.collectAction("media_offerwall_tab_content_engagement", this.campaignId);
            try {
              JSONObject param = new JSONObject();
              param.put("auth", this.auth);
              param.put("network", DeviceUtils.getNetworkType(this.context));
              param.put("channel_code", this.channelCode);
              this.apiClient.requestJson(1, this.joinCampaignUrl, param, this);
            }
            catch (JSONException e) {
              e.printStackTrace();
            }

          }

        }

      }
      else if (requestId == 4) {
        this.tracker.collectAction("media_offerwall_tab_content_engagement", this.campaignId);
        try {
          JSONObject param = new JSONObject();
          param.put("auth", this.auth);
          param.put("network", DeviceUtils.getNetworkType(this.context));
          param.put("channel_code", this.channelCode);
          this.apiClient.requestJson(1, this.joinCampaignUrl, param, this);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
      else {
        // A failed check after request 3 opens the detail dialog, or for codes 7 and 23 at status
        // 50 or 125 the 1003 result, which also opens it.
        dismissLoadingDialog();
        if (this.participateCode == 6) {
          if ((this.resultStatus == 0) || (this.resultStatus == 50) || (this.resultStatus == 125)) {
            showOfferDialog();
          }

        }
        else if ((this.participateCode == 7) || (this.participateCode == 23)) {
          if (this.resultStatus == 0) {
            showOfferDialog();
          } else if ((this.resultStatus == 50) || (this.resultStatus == 125)) {
            showResultDialog(1003);
          }
        }
      }
    }
    catch (Exception e)
    {
      dismissLoadingDialog();
    }
  }

  /**
   * Code 23 stays silent except for flags. Other codes get the 1004 result, the completed flag, a
   * list rebuild and resumed pending rewards, or 1005 for result code 2000.
   */
  private void callbackRewardInstall(NetResponse netResponse)
  {
    dismissLoadingDialog();
    if ((netResponse != null) && (netResponse.isError())) {
      if (this.participateCode != 23) {
        showAlert(this.config.defaultTitle, this.config.defaultMessage, false);
      }
    }
    else if ((netResponse != null) && (netResponse.getBody().length() > 0)) {
      try {
        ApLogger.log(this.context, "ApTPMNOfferWallLayout", "callbackRewardAppInstall result = " + netResponse.getBody(), 3);

        JSONObject result = new JSONObject(netResponse.getBody());
        boolean isSuccess = result.getBoolean("Result");

        int resultCode = result.getInt("ResultCode");
        String resultMsg = result.getString("ResultMsg");
        if (isSuccess) {
          if (this.participateCode == 23) {
            PreferenceHelper.getInstance().setCompleteFlag(this.context, this.selectedOffer.getLink());
          } else {
            showResultDialog(1004);
            PreferenceHelper.getInstance().setCompleteFlag(this.context, this.selectedOffer.getLink());
            refreshList(false);
            if (this.tracker != null) this.tracker.resumePendingRewards(false);
          }
        }
        else if (this.participateCode == 23) {
          if (resultCode == 2000) {
            PreferenceHelper.getInstance().setCompleteFlag(this.context, this.selectedOffer.getLink());
          }
          else if (resultCode == 2050) {
            // Result code 2050 clears the participate flag set before joining, so the card no
            // longer shows the offer as joined.
            PreferenceHelper.getInstance().putBoolean(this.appContext, "participateFlag", this.campaignId, false);
          }

        }
        else if (resultCode == 2000) {
          showResultDialog(1005);
          PreferenceHelper.getInstance().setCompleteFlag(this.context, this.selectedOffer.getLink());

          refreshList(false);
        } else if (resultCode == 2050) {
          PreferenceHelper.getInstance().putBoolean(this.appContext, "participateFlag", this.campaignId, false);

          refreshList(false);
        } else {
          showAlert(this.config.apiErrorTitle, resultMsg, true);
        }
      } catch (JSONException e) {
        if (this.participateCode != 23) {
          showAlert(this.config.dialogTitle, this.config.defaultTitle, true);
        }
        e.printStackTrace();
      }
    } else if (this.participateCode != 23) {
      showAlert(this.config.dialogTitle, this.config.errorMessage, false);
    }
  }

  /**
   * Same outcome handling as install completion for request 19, without the code 23 case and
   * without setting the completed flag on success.
   */
  private void callbackRewardExecute(NetResponse netResponse)
  {
    dismissLoadingDialog();
    if ((netResponse != null) && (netResponse.isError())) {
      showAlert(this.config.defaultTitle, this.config.defaultMessage, false);
    }
    else if ((netResponse != null) && (netResponse.getBody().length() > 0)) {
      try {
        ApLogger.log(this.context, "ApTPMNOfferWallLayout", "callbackRewardAppExecute result = " + netResponse.getBody(), 3);

        JSONObject result = new JSONObject(netResponse.getBody());
        boolean isSuccess = result.getBoolean("Result");

        int resultCode = result.getInt("ResultCode");
        String resultMsg = result.getString("ResultMsg");
        if (isSuccess) {
          showResultDialog(1004);

          refreshList(false);
          if (this.tracker != null) this.tracker.resumePendingRewards(false);
        }
        else if (resultCode == 2000) {
          showResultDialog(1005);
          refreshList(false);
        } else if (resultCode == 2050) {
          PreferenceHelper.getInstance().putBoolean(this.appContext, "participateFlag", this.campaignId, false);

          refreshList(false);
        } else {
          showAlert(this.config.apiErrorTitle, resultMsg, true);
        }
      } catch (JSONException e) {
        showAlert(this.config.dialogTitle, this.config.defaultTitle, true);
        e.printStackTrace();
      }
    } else {
      showAlert(this.config.dialogTitle, this.config.errorMessage, false);
    }
  }

  /**
   * Starts the video activity only on a successful reply that parses. A network error shows the
   * retry dialog with its secondary message; every other outcome shows the default one.
   */
  private void callbackVideoDetail(NetResponse netResponse) {
    if ((netResponse != null) && (netResponse.isError())) {
      showDetailError(true);
      return;
    }
    else if ((netResponse != null) && (netResponse.getBody().length() > 0)) {
      try {
        ApLogger.log(this.context, "ApTPMNOfferWallLayout", "callbackVideoAdDetailInfoRequest result = " + netResponse.getBody(), 3);

        JSONObject result = new JSONObject(netResponse.getBody());

        boolean isSuccess = result.getBoolean("Result");
        if (isSuccess) {
          VideoAdInfo adInfo = AdInfoParser.parseAdInfo(netResponse.getBody());
          if (adInfo != null) {
            startVideoAd(this.selectedOffer.getLink(), this.auth, adInfo.getAverageRating(), adInfo.getLandscapeImageUrl(), adInfo.getClickAction(), adInfo.getDesc(), adInfo.getIconImageUrl(), adInfo.getName(), adInfo.getNumberOfDownloads(), adInfo.getRedirectUrl(), adInfo.getVideoUrl(), adInfo.getAdType(), adInfo.isAutoRedirect(), this.selectedOffer.getReward(), adInfo.getSkipAllowSeconds(), adInfo.getVideoImpressionUrl(), adInfo.getMoreClickReportUrl(), this.selectedOffer.getCurrency());
            return;
          }

        }

      }
      catch (JSONException localJSONException)
      {
      }
    }
    showDetailError(false);
  }

  /**
   * For page 1 the stored completion flags are cleared before the new list arrives. The result is
   * then handed to CampaignListResultTask on the main looper, so view work runs on the UI thread.
   */
  private void dispatchResult(NetResponse netResponse)
  {
    if (this.loadStep == 1) {
      PreferenceHelper.getInstance().clearCompleteFlags(this.context);
    }
    new Handler(Looper.getMainLooper()).post(new CampaignListResultTask(this, netResponse));
  }

  /**
   * Page 1 replaces campaigns, and a null or empty page 1 clears it; later pages append. For
   * example, 20 items on page 1 plus 10 on page 2 give 30.
   */
  void updateCampaignList(List campaignList, int loadStep)
  {
    try {
      if (campaignList != null)
      {
        if (campaignList.size() > 0) {
          if (loadStep == 1) {
            if (this.campaigns != null) this.campaigns.clear();
            this.campaigns = campaignList;
          }
          else {
            this.campaigns.addAll(campaignList);
          }
        }
        else if ((loadStep == 1) && (this.campaigns != null)) this.campaigns.clear();

      }
      else if ((this.campaigns != null) && (loadStep == 1)) this.campaigns.clear();
    }
    catch (Exception localException)
    {
    }
  }

  /**
   * Opens the URL with ACTION_VIEW; a missing handler or bad URL fails silently.
   */
  private void openExternalUrl(String url) {
    try {
      Intent intent = new Intent("android.intent.action.VIEW");
      intent.setData(Uri.parse(url));
      this.context.startActivity(intent);
    } catch (Exception localException) {
    }
  }

  /**
   * Creates the invisible JavaScript-enabled WebView once and reuses it. Store app links over http
   * or https are rewritten to the market scheme and handed to an external intent; other links load
   * in the same view.
   */
  private void openWebView(String url) {
    try {
      if (this.webView == null) {
        this.webView = new WebView(this.appContext);
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.setWebChromeClient(new WebChromeClient());
        addView(this.webView);
        this.webView.setVisibility(View.INVISIBLE);

        this.webView.setWebViewClient(new WebViewClient()
        {
          public boolean shouldOverrideUrlLoading(WebView view, String url) {
            try {
              ApLogger.log(OfferWallLayout.this.context, "ApTPMNOfferWallLayout", "shouldOverrideUrlLoading = " + url, 3);

              String temp = url;
              if ((temp != null) && (url.startsWith("http://play.google.com/store/apps/"))) {
                temp = url.replace("http://play.google.com/store/apps/", "market://");
              }
              else if ((temp != null) && (url.startsWith("https://play.google.com/store/apps/"))) {
                temp = url.replace("https://play.google.com/store/apps/", "market://");
              }
              if ((temp != null) && (temp.contains("market://")))
              {
                OfferWallLayout.this.openExternalUrl(temp);
                return true;
              }view.loadUrl(url);
            }
            catch (Exception e) {
              e.printStackTrace();
            }

            return true;
          }
        });
      }

      ApLogger.log(this.context, "ApTPMNOfferWallLayout", "openWebViewBrowser = " + url, 3);
      this.webView.loadUrl(url);
    } catch (Exception localException) {
    }
  }
  public interface OfferWallCallback
  {
  }
}
