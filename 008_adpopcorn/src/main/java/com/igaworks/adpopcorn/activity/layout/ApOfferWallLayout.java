/*
 * Hosts an offer wall inside a FrameLayout: it builds the header, the bottom bar, an optional
 * PlusLock bar, a special-offer flipper and a portrait or landscape HeaderGridView, then pages
 * campaign lists from the server into them. The host calls initOfferwallLayout first. It then
 * calls resume, which walks the user-agreement, permission and Google-account gates before
 * loading, along with pause, destroy and the forwarded permission, activity-result and
 * configuration callbacks. Each server reply arrives in onNetResponseListener and is routed by an
 * integer request type: the list handler for 6, check for 0 and 2, join for 1, package check for 3
 * and 4, reward completion for 5 and 19, and video detail for 11. Selection fields such as
 * selectedCampaign, campaignId, auth, partiTypeCode and channelCode are shared by these handlers,
 * so a check, join and reward chain works on the campaign most recently selected.
 */
package com.igaworks.adpopcorn.activity.layout;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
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
import com.igaworks.adpopcorn.activity.dialog.ChoiceAdDialog;
import com.igaworks.adpopcorn.activity.dialog.Dialogs;
import com.igaworks.adpopcorn.activity.dialog.JoinDialog;
import com.igaworks.adpopcorn.activity.dialog.OptionsDialog;
import com.igaworks.adpopcorn.activity.dialog.PlusLockDialog;
import com.igaworks.adpopcorn.activity.banner.OfferBannerView;
import com.igaworks.adpopcorn.activity.banner.OfferwallAdapter;
import com.igaworks.adpopcorn.activity.widget.CustomToast;
import com.igaworks.adpopcorn.activity.widget.HeaderGridView;
import com.igaworks.adpopcorn.cores.AssetImageLoader;
import com.igaworks.adpopcorn.cores.PreferenceHelper;
import com.igaworks.adpopcorn.cores.SdkManager;
import com.igaworks.adpopcorn.cores.SdkParamBuilder;
import com.igaworks.adpopcorn.cores.common.AppKeyVerifier;
import com.igaworks.adpopcorn.cores.common.AppStrings;
import com.igaworks.adpopcorn.cores.common.CommonUtils;
import com.igaworks.adpopcorn.cores.common.ImageLoader;
import com.igaworks.adpopcorn.cores.common.APLogger;
import com.igaworks.adpopcorn.cores.common.ScreenScale;
import com.igaworks.adpopcorn.cores.common.TextViewStyler;
import com.igaworks.adpopcorn.cores.model.Campaign;
import com.igaworks.adpopcorn.cores.model.NetResponse;
import com.igaworks.adpopcorn.cores.model.VideoDetail;
import com.igaworks.adpopcorn.cores.network.NetworkRequester;
import com.igaworks.adpopcorn.cores.parser.CampaignListParser;
import com.igaworks.adpopcorn.cores.parser.VideoDetailParser;
import com.igaworks.adpopcorn.pluslock.IgawPlusLock;
import com.igaworks.adpopcorn.pluslock.model.ResultModel;
import com.igaworks.adpopcorn.pluslock.net.IPlusLockResultCallback;
import com.igaworks.adpopcorn.style.APCustomOfferwallLayout;
import com.igaworks.adpopcorn.style.Style;
import com.igaworks.util.RecycleUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * Offerwall view rendered inside a plain FrameLayout so that it can be hosted
 * by an Activity, a Dialog or a custom view.
 */
public class ApOfferWallLayout extends FrameLayout implements NetworkRequester.ResponseListener {

    private final String LOG_TAG = "ApOfferWallLayout";

    /**
     * Display width in pixels, minus 36 scaled pixels of side padding in dialog mode. It is
     * recomputed on a configuration change and handed to SpecialOfferView and ChoiceAdDialog,
     * which size their content from it.
     */
    private int screenWidth;

    /**
     * Context the layout was created with. Many calls cast it to Activity (ScreenScale, permission
     * requests, isFinishing, account picker), so the layout has to be created from an Activity.
     */
    private Context context;

    /**
     * Application context used to build child views and to write participate flags.
     */
    private Context appContext;

    /**
     * Width and height factors from ScreenScale. Every hard-coded pixel size here is multiplied by
     * one of them and truncated to int; for example, 17 px at a scale of 1.5 becomes 25.
     */
    private double scaleWidth;

    private double scaleHeight;

    private AppStrings strings;

    /**
     * Request parameter holder from SdkManager. Its flags decide whether startCampaignLoading
     * requests page 1 (getEnabled), whether the app key is verified (getSign1) and whether a list
     * reply is rejected with the check message (getSign2, getSign3).
     */
    private SdkParamBuilder session;

    private FrameLayout rootLayout;

    private LinearLayout listContainer;

    private TextView statusText;

    /**
     * Adapter over offerList. The list object is shared, so the grid is refreshed by clearing and
     * refilling offerList and then calling notifyDataSetChanged.
     */
    private OfferwallAdapter offerAdapter;

    /**
     * Only one of the two grids is built per layout pass, chosen by isLandscapeMode(context,
     * false); the other field is left as it was.
     */
    private HeaderGridView portraitGrid;

    private HeaderGridView landscapeGrid;

    /**
     * Raw campaigns from all loaded pages. updateCampaignList replaces them with the parsed list
     * on page 1 and appends to them on later pages; resetFilteredLists derives the display lists
     * from it.
     */
    private List<Campaign> campaigns;

    /**
     * Display order of the grid: the featured campaign, or else the first special, comes first,
     * then the rest in server order, then locked campaigns. In landscape the first two entries are
     * moved out into the special-offer view.
     */
    private ArrayList<Campaign> offerList;

    /**
     * Locked campaigns collected during filtering and appended after every other entry, so they
     * sit at the end of the grid; taps on them change nothing.
     */
    private ArrayList<Campaign> lockedCampaigns;

    /**
     * Campaigns rotating in the special-offer flipper, in the same order as the flipper's image
     * children, so flipperIndex addresses both.
     */
    private ArrayList<Campaign> specialCampaigns;

    /**
     * Campaign currently shown in the special-offer slot. It is set during filtering and advanced
     * by rotateSpecialOffer. When it is null, filterCampaigns hides the special-offer container.
     */
    private Campaign featuredCampaign;

    /**
     * Featured campaign of the current list, if any. It drives the once-a-day choice dialog and
     * the floating portrait banner.
     */
    private Campaign choiceCampaign;

    /**
     * Up to two campaigns taken from the head of offerList in landscape and shown in the
     * special-offer view; a click whose tag is n > 0 selects entry n - 1.
     */
    private ArrayList<Campaign> landscapeTopCampaigns;

    /**
     * Shared position in specialCampaigns and among the flipper's children; reset to 0 each time
     * the flipper is refilled.
     */
    private int flipperIndex = 0;

    /**
     * Floating banner for the choice campaign. It is created only in portrait without a custom
     * layout resource, and it starts hidden until the grid scrolls past its first row.
     */
    private OfferBannerView bannerView;

    /**
     * Becomes true once the choice campaign has been handled for this load, or at once when there
     * is none. While it is false in portrait, the first flipper image is left empty and the choice
     * dialog is still due.
     */
    private boolean choiceShownToday;

    /**
     * First flipper image while the choice dialog is pending; showChoiceAd loads its picture after
     * the dialog is dismissed or skipped for the day.
     */
    private ImageView specialFirstImage;

    private SdkManager sdk;

    /**
     * Endpoints filled by applyServerUrls; they are read when check, join, reward and video
     * requests are dispatched, so initLayout sets them before any request goes out.
     */
    private String checkCampaignUrl;

    private String joinCampaignUrl;

    private String completeInstallUrl;

    private String videoDetailUrl;

    private String completeExecuteUrl;

    /**
     * Main-looper handler that runs flipRunnable 5000 ms after each scheduleFlip. It is created
     * once in initFlipHandler and reused across layout rebuilds.
     */
    private Handler flipHandler;

    private Runnable flipRunnable;

    /**
     * Status from the last check reply. It is compared with STATUS_NONE, STATUS_JOINED and
     * STATUS_INSTALLED to choose between the join dialog, a reward request and the result dialogs.
     */
    private int participateStatus;

    /**
     * Participation type of the selected campaign. The check, join and reward handlers branch on
     * its numeric value; it is taken from the campaign when it is selected and again from the
     * check reply.
     */
    private int partiTypeCode;

    /** set when an install campaign must be rewarded once the join request has succeeded */
    private boolean rewardAfterJoin = false;

    /**
     * Values of the Status field in the check reply.
     */
    private final int STATUS_NONE = 0;

    private final int STATUS_JOINED = 50;

    private final int STATUS_INSTALLED = 125;

    /** auth returned by the server for the selected campaign */
    private String auth;

    /**
     * Key of the selected campaign. It is used for event logging and participate flags, and
     * together with auth it forms the sign sent with reward requests.
     */
    private String campaignId;

    /**
     * Auth of the tapped campaign, sent with the check request. The check and join replies then
     * replace the auth field that later steps send.
     */
    private String campaignAuth;

    /**
     * Redirect value from the last join reply, empty when absent or null. Type code 10 launches it
     * as a package name; other codes open it as a URL.
     */
    private String redirectUrl;

    /**
     * Whether the last join reply asked for the landing page to load in the invisible WebView
     * instead of an external app.
     */
    private boolean hideBrowser = false;

    /**
     * Starts as an empty Campaign, so code that reads it before any selection gets an object.
     */
    private Campaign selectedCampaign = new Campaign();

    /**
     * Join dialog currently open; its dismiss listener clears this reference.
     */
    private Dialog participateDialog;

    private Dialog optionsDialog;

    private Dialog accountDialog;

    /** keys of campaigns already added to the lists **/
    private HashMap<String, String> shownCampaignKeys = new HashMap<>();

    private ImageView plusLockOnIcon;

    private ImageView plusLockOffIcon;

    private ImageView plusLockActiveIcon;

    /**
     * Sends all JSON and string requests. Each request here passes this layout as the listener, so
     * replies return through onNetResponseListener.
     */
    private NetworkRequester networkClient;

    /** true when the last campaign page request has finished **/
    private boolean loadingFinished;
    /**
     * True once a reply shows currentPage >= totalPages; the scroll listener then stops asking for
     * pages.
     */
    private boolean lastPage;
    /**
     * Set after a failed page parse or when no network is available at the list end; the scroll
     * listener then stops requesting pages until initSession clears it.
     */
    private boolean loadFailed;
    /**
     * Whether the choice banner is currently shown, so the scroll listener changes visibility only
     * on the transition.
     */
    private boolean bannerVisible;

    /** offerwall paging index for requesting the next page **/
    private int currentPage = 0;

    /**
     * Page count from the last list reply. It starts at 1 so that the first request passes the
     * paging checks.
     */
    private int totalPages = 1;

    /**
     * Footer inside the header, made visible while a further page is requested.
     */
    private LinearLayout loadingFooter;

    /**
     * Page key from the last list reply, stored through PreferenceHelper.saveKey.
     */
    private String pageKey = "";

    private SpecialOfferView specialOfferView;

    private LinearLayout specialOfferContainer;

    private ViewFlipper specialFlipper;

    /**
     * Orientation chosen by the host. isLandscapeMode(context, false) returns it, and it decides
     * which grid, adapter mode and special-offer layout are built.
     */
    private boolean forcedLandscape;

    /**
     * Set by each check reply to whether the selected campaign is a video campaign; while it is
     * true, the join button asks for confirmation first.
     */
    private boolean joinedCampaign;

    /**
     * Dialog presentation: adds padding and a dim background, narrows screenWidth, and is passed
     * to the adapter and the special-offer view.
     */
    private boolean dialogMode = false;

    /**
     * Message dialog currently shown. Code that creates a message dialog first calls
     * dismissCurrentDialog, so one dialog at a time is tracked here.
     */
    private Dialogs.MessageDialog currentDialog;

    private Dialogs.MessageDialog lastDialog;

    private Dialogs.LoadingDialog loadingDialog;

    /**
     * Theme resolved in initSession and applied to the dialogs created here.
     */
    private int dialogTheme = 0;

    /**
     * Whether the PlusLock controls are wired. initSession sets it to true only if the class
     * loads, both permissions are declared, the SDK is not restricted and the saved UI flag allows
     * it.
     */
    private boolean plusLockIntegrated = false;

    /**
     * The host Activity is finished on close only while this is false. It also decides whether the
     * PlusLock bar is added and which top margin the banner gets.
     */
    private boolean finishOnClose = false;

    /**
     * Hides the close image and the finish button of the PlusLock bar.
     */
    private boolean hideBottomButtons = false;

    /**
     * Intent action that opens this app's page in system settings, where permissions can be
     * granted.
     */
    private final String APP_SETTINGS_ACTION = "android.settings.APPLICATION_DETAILS_SETTINGS";
    /**
     * Class name probed with Class.forName to find out whether the PlusLock module is present.
     */
    private final String PLUSLOCK_CLASS_NAME = "com.igaworks.adpopcorn.pluslock.IgawPlusLock";
    /**
     * SharedPreferences file and key that hold the PlusLock info JSON read by isPlusLockValid.
     */
    private final String PLUSLOCK_INFO_KEY = "pluslock_all_info_model";
    private final String PLUSLOCK_PREFS_NAME = "com.igaworks.adpopcorn.pluslock";
    /**
     * Ticks (100 ns units) from the .NET tick origin to the Unix epoch, and ticks per millisecond;
     * isPlusLockValid uses both to turn .NET ticks into Java epoch milliseconds.
     */
    private final long DOTNET_EPOCH_TICKS = 621355968000000000L;
    private final long TICKS_PER_MILLI = 10000L;
    private final String DATE_FORMAT = "yyyy-MM-dd HH:mm";
    /**
     * Request code for the account picker; onActivityResult reacts only to this code.
     */
    private final int REQUEST_PICK_ACCOUNT = 10026;
    /**
     * Spinner shown while the PlusLock service starts; created on the first activation and reused
     * afterwards.
     */
    private ProgressDialog plusLockProgress;

    /**
     * Activity to finish on close and to start the account picker from; when it is null, the
     * picker is started from context instead.
     */
    private Activity offerwallActivity;

    /**
     * Turns on the centred status text and makes each list reply rescale to the actual root width.
     */
    private boolean customViewMode = false;

    /**
     * Invisible WebView for hidden-browser landings; created on first use and destroyed in
     * destroy().
     */
    private WebView browserView;

    /**
     * Keys whose special-offer impression has been logged, so each key is logged at most once for
     * this layout instance.
     */
    private ArrayList<String> shownSpecialKeys;

    /**
     * Keys whose special-offer click has been logged, under the same once-per-key rule.
     */
    private ArrayList<String> clickedSpecialKeys;

    /**  channel code sent on join: 1 = main list, 2 = choice, 3 = special **/
    private int channelCode = 1;

    /**
     * Join button of the join dialog. It sends the join request (type 1) with the auth from the
     * check reply and the current channel code, then closes the dialog; the reply continues in
     * onParticipateCampaignResponse.
     */
    OnClickListener participateClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {

            // For video campaigns the join first goes through showConfirmMediationDialog, which
            // repeats these steps after the user confirms.
            if (joinedCampaign) {

                showConfirmMediationDialog();
                return;
            }

            // For type codes 7 and 23 the participate flag is stored before the request is sent,
            // and the adapter is notified so the grid is redrawn with it.
            if (partiTypeCode == 7 || partiTypeCode == 23) {
                PreferenceHelper.getInstance().setBoolean(appContext, "participateFlag", campaignId, true);
                if (offerAdapter != null) {
                    offerAdapter.notifyDataSetChanged();
                }
            }
            sdk.logEvent("click_participate_campaign", campaignId);
            try {

                JSONObject params = new JSONObject();
                // This auth is the value returned by the check reply, not the list item's
                // campaignAuth.
                params.put("auth", auth);
                params.put("network", CommonUtils.getNetworkName(context));
                params.put("channel_code", channelCode);

                networkClient.dispatchJsonRequest(1, joinCampaignUrl, params, ApOfferWallLayout.this);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Clearing the reference keeps destroy() and configuration changes from dismissing the
            // dialog again.
            if (participateDialog != null) {

                participateDialog.dismiss();
                participateDialog = null;
            }
        }
    };

    /**
     * Grid tap handler. It records the tapped campaign as the selection and sends the check
     * request (type 0) with channel code 1; the reply continues in onParticipateResponse.
     */
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            try {
                selectedCampaign = offerList.get(position);

                // Locked campaigns are shown but ignored on tap, and no selection field changes.
                if (selectedCampaign.isLocked()) return;

                partiTypeCode = selectedCampaign.getParticipateType();
                campaignAuth = offerList.get(position).getAuth();
                campaignId = offerList.get(position).getKey();

                // The loading dialog covers the wait; the reply handlers dismiss it.
                showProgressDialog(strings.progressMessage, false);
                sdk.logEvent("click_campaign", campaignId);

                channelCode = 1;
                JSONObject params = new JSONObject();

                params.put("auth", campaignAuth);
                params.put("network", CommonUtils.getNetworkName(context));
                networkClient.dispatchJsonRequest(0, checkCampaignUrl, params, ApOfferWallLayout.this);

            } catch (Exception e) {

                e.printStackTrace();
            }

        }
    };

    /**
     * Scroll handler with two jobs: toggling the choice banner, and requesting the next page when
     * the last item comes into view.
     */
    AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            // the choice banner is shown once the list has scrolled past its first row
            if (choiceCampaign != null) {

                // In portrait the banner is hidden while row 0 is visible and shown once the first
                // visible row is 1 or more. bannerVisible stops repeated setVisibility calls while
                // the list keeps scrolling.
                if (firstVisibleItem < 1 && !isLandscapeMode(context, false)) {

                    bannerVisible = false;

                    if (bannerView != null) {
                        bannerView.setVisibility(View.GONE);
                    }
                } else if (firstVisibleItem >= 1 && !bannerVisible && !isLandscapeMode(context, false)) {

                    bannerVisible = true;
                    if (bannerView != null) {
                        bannerView.setVisibility(View.VISIBLE);
                    }
                }
            }

            // No page request while one is in flight (loadingFinished false) or after a failure.
            if (!loadingFinished || loadFailed) {
                return;
            }

            // After the last page the footer is hidden (true means hide) from a posted runnable
            // rather than inside the scroll callback.
            if (lastPage || currentPage > totalPages) {
                Handler uiHandler = new Handler();
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        setLoadingFooterVisible(true);
                    }
                });
                return;
            }

            // The end is reached when the visible window ends at the last item: for example, first
            // 8 + 4 visible = 12 total sends a request, while 7 + 4 < 12 does not.
            if (totalItemCount >= 1 && firstVisibleItem + visibleItemCount == totalItemCount) {

                // reached the end of the list: request the next page
                Handler uiHandler = new Handler();
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {

                        setLoadingFooterVisible(false);

                        if (CommonUtils.isNetworkAvailable(context)) {

                            // Clearing loadingFinished blocks duplicate requests from scroll
                            // events that arrive before the reply.
                            loadingFinished = false;
                            lastPage = false;

                            sdk.logEvent("load_mediation_campaign", campaignId);

                            // currentPage already points at the next page, because the list
                            // handler increments it after each successful page.
                            networkClient.requestOfferwall(true, context, currentPage, PreferenceHelper.getInstance().getPageKey(context), ApOfferWallLayout.this);

                        } else {

                            // Without a network, the failure flag stops further attempts and the
                            // footer is hidden again.
                            loadFailed = true;
                            setLoadingFooterVisible(true);
                        }

                    }
                });
            }

        }
    };

    /**
     * Constructor used for XML inflation. It stores the contexts but builds nothing until
     * initOfferwallLayout is called.
     */
    public ApOfferWallLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.appContext = this.context.getApplicationContext();
    }

    /**
     * Programmatic constructor that also gives the layout MATCH_PARENT size in both directions.
     */
    public ApOfferWallLayout(Context context) {

        super(context);
        this.context = context;
        this.appContext = this.context.getApplicationContext();

        LayoutParams wrapParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.setLayoutParams(wrapParams);
    }

    /**
     * Sets whether the offerwall is rendered in landscape layout.
     */
    public void setApOfferWallOrientation(boolean isLandCampaignList) {
        // Read by initSession, buildLayout and the dialogs, so it has to be set before
        // initOfferwallLayout to shape the first build.
        forcedLandscape = isLandCampaignList;
    }

    /**
     * Switches this layout into dialog presentation mode.
     */
    public void setDialogMode(boolean mode) {
        // Read by initSession and buildLayout for padding, background and width, so it has to be
        // set before initOfferwallLayout.
        dialogMode = mode;
    }

    /**
     * Puts the layout in custom-view mode, in which status messages are shown
     * over the offerwall content.
     */
    public void setCustomViewMode(boolean mode) {
        // Checked on each status update and list reply, so it only needs to be set before loading
        // starts.
        customViewMode = mode;
    }

    /**
     * Builds the offerwall UI.
     *
     * @param finishOnClose     when false, closing the offerwall finishes the host activity
     * @param hideBottomButtons hides the close buttons
     */
    public void initOfferwallLayout(boolean finishOnClose, boolean hideBottomButtons) {

        // Both flags are stored before initLayout because buildLayout reads them while it creates
        // the bars.
        this.finishOnClose = finishOnClose;
        this.hideBottomButtons = hideBottomButtons;
        initLayout();
    }

    /**
     * Returns the device orientation when checkDisplay is true, otherwise the
     * orientation set by setApOfferWallOrientation.
     */
    public boolean isLandscapeMode(Context context, boolean checkDisplay) {

        // With checkDisplay true, the context has to be an Activity because its configuration is
        // read; any orientation other than landscape, including undefined, counts as portrait.
        boolean isLandscape = false;

        if (checkDisplay) {

            Configuration config = ((Activity) context).getResources().getConfiguration();
            if (config != null && config.orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE) {
                isLandscape = true;
            }
            return isLandscape;

        } else {

            return forcedLandscape;
        }
    }

    /** Registers the host Activity instance so it can be finished on exit **/
    public void setOfferwallActivity(Activity activity) {

        offerwallActivity = activity;
    }

    /**
     * Closes the wall by finishing offerwallActivity. Nothing happens when finishOnClose is true
     * or no Activity was registered, and any exception is swallowed.
     */
    private void finishActivity() {

        try {

            if (!finishOnClose && offerwallActivity != null) {

                offerwallActivity.finish();
            }

        } catch (Exception e) {
        }
    }

    /**
     * Called by the container's onConfigurationChanged override. Tears down
     * and rebuilds the offerwall UI for the new orientation.
     */
    public void onCustomConfigurationChanged(Configuration newConfig) {

        // Screen metrics and scale factors are read again first, because the rebuilt views size
        // themselves from them.
        screenWidth = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();

        ScreenScale.initialize((Activity) context);
        scaleWidth = ScreenScale.getWidthScale();
        scaleHeight = ScreenScale.getHeightScale();

        // Same dialog-mode padding as initSession: 18 scaled px on each side, so 36 are taken off
        // the width; at a scale of 1.5 that is 54 px.
        if (dialogMode) {

            setPadding(
                    (int) (18 * scaleWidth),
                    (int) (30 * scaleHeight),
                    (int) (18 * scaleWidth),
                    (int) (30 * scaleHeight));

            screenWidth -= (int) (36 * scaleWidth);
        }

        // Paging restarts from page 1, and the choice and banner state is reset, so the reload
        // after the rebuild behaves like a first load.
        currentPage = 1;
        lastPage = false;
        choiceShownToday = false;
        bannerVisible = false;
        channelCode = 1;

        applyServerUrls();

        // Open dialogs belong to the old views and are dismissed here; each reference is cleared
        // only if its dialog was showing.
        if (participateDialog != null) {

            if (participateDialog.isShowing()) {
                participateDialog.dismiss();
                participateDialog = null;
            }
        }

        if (accountDialog != null) {
            if (accountDialog.isShowing()) {
                accountDialog.dismiss();
                accountDialog = null;
            }
        }

        if (choiceDialog != null) {
            if (choiceDialog.isShowing()) {
                choiceDialog.dismiss();
                choiceDialog = null;
            }
        }

        if (optionsDialog != null) {

            if (optionsDialog.isShowing()) {

                optionsDialog.dismiss();
                optionsDialog = null;
            }
        }

        // Cancelling the pending flip keeps it from rotating the flipper of the old view tree.
        cancelFlip();

        // All children, including the hidden WebView if it was added, are removed before
        // buildLayout adds a fresh root.
        this.removeAllViewsInLayout();
        this.removeAllViews();
        this.invalidate();

        buildLayout();
        // resume(true) runs the agreement and permission gates again and then reloads from page 1.
        resume(true);
    }

    /**
     * Entry point for the host's resume; runs the gates with flag false.
     */
    public void resume() {
        resume(false);
    }

    /**
     * Checks the user agreement, the required permissions and the Google
     * account, then starts loading campaigns.
     *
     * @param flag passed on when resume is retried after the user agreement
     */
    public void resume(final boolean flag) {

        // Any exception in the gates is swallowed, which leaves the wall without content.
        try {

            if (sdk != null) sdk.resume();

            PreferenceHelper preferences = PreferenceHelper.getInstance();

            // Gate 1: until the saved agreement flag is true, a non-cancelable dialog asks for
            // consent. The left button closes the wall; the right one saves the flag and calls
            // resume again.
            if (!preferences.getBoolean(context, "adpopcorn_parameter", "check_user_agreement", false)) {

                dismissCurrentDialog();
                String dialogTitle = strings.userAgreementTitle;
                String message;

                // The agreement text depends on whether the SDK needs READ_PHONE_STATE.
                if (!sdk.requiresPhoneState())
                    message = strings.userAgreementBody;
                else
                    message = strings.userAgreementBodyPhone;

                String leftText = strings.userAgreementOk;
                String rightText = strings.userAgreementCancel;

                currentDialog = new Dialogs.MessageDialog(context, dialogTheme, dialogTitle, message, 0.4f, leftText, new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dismissCurrentDialog();
                        finishActivity();
                    }
                }, rightText, new OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        dismissCurrentDialog();
                        PreferenceHelper.getInstance().setBoolean(context, "adpopcorn_parameter", "check_user_agreement", true);
                        // Calling resume again with the same flag moves on to the permission gate,
                        // now that the flag is saved.
                        resume(flag);
                    }
                }, isLandscapeMode(context, false), null);

                currentDialog.setCancelable(false);
                currentDialog.show();

            } else if (hasGetAccountsPermission() && hasWriteStoragePermission() && hasPhoneStatePermission()) {

                // Gate 2 passed. Each check also accepts a permission covered by the server
                // exception list, and READ_PHONE_STATE is checked only when it is required.
                if (currentDialog != null) {

                    if (currentDialog.isShowing())
                        currentDialog.dismiss();
                }

                // Gate 3, on API 26 and later only: at least one Google account has to be visible.
                // Older versions start loading at once.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                    Account[] accountList = AccountManager.get(context).getAccountsByType("com.google");

                    if (accountList != null && accountList.length > 0) {

                        startCampaignLoading();
                    } else {

                        // Without an account, a dialog offers the system account picker; its
                        // result arrives in onActivityResult with REQUEST_PICK_ACCOUNT.
                        dismissCurrentDialog();

                        String dialogTitle = strings.dialogTitle;
                        String dialogMessage = strings.accountBody;
                        String leftText = strings.cancelText;
                        String rightText = strings.accountConfirm;

                        currentDialog = new Dialogs.MessageDialog(context, dialogTheme, dialogTitle, dialogMessage, 0.4f, leftText, new OnClickListener() {

                            @Override
                            public void onClick(View v) {

                                dismissCurrentDialog();
                                finishActivity();
                            }
                        }, rightText, new OnClickListener() {

                            @Override
                            public void onClick(View v) {

                                dismissCurrentDialog();

                                // opens the Google account picker
                                Intent pickIntent = AccountManager.newChooseAccountIntent(null, null, new String[]{"com.google"}, null, null, null, null);

                                // The picker result goes to the registered host Activity when
                                // there is one, otherwise to the Activity behind context.
                                if (offerwallActivity != null) {

                                    offerwallActivity.startActivityForResult(pickIntent, REQUEST_PICK_ACCOUNT);
                                } else {

                                    ((Activity) context).startActivityForResult(pickIntent, REQUEST_PICK_ACCOUNT);
                                }
                            }
                        }, isLandscapeMode(context, false), null);

                        currentDialog.setCancelable(false);
                        currentDialog.show();
                    }
                } else {

                    startCampaignLoading();
                }

            } else {

                try {

                    // Gate 2 failed. On API 23 and later the runtime request is made once per
                    // install; after that, a dialog points to the app settings page.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                        boolean askedPermission = preferences.getBoolean(context, "adpopcorn_parameter", "asked_get_account_permission", false);

                        Activity activity = ((Activity) context);

                        if (!askedPermission) {

                            // The asked flag is saved before requesting, so the next resume after
                            // a refusal shows the settings dialog instead of asking again.
                            preferences.setBoolean(context, "adpopcorn_parameter", "asked_get_account_permission", true);

                            // Request code 0 is used; the host forwards the answer to
                            // onRequestPermissionsResult.
                            if (sdk.requiresPhoneState())
                                activity.requestPermissions(new String[]{Manifest.permission.GET_ACCOUNTS, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE}, 0);
                            else
                                activity.requestPermissions(new String[]{Manifest.permission.GET_ACCOUNTS, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);

                        } else {

                            dismissCurrentDialog();

                            String dialogTitle = strings.permissionTitle;
                            String dialogMessage = strings.permissionMessage;
                            String leftText = strings.cancelText;
                            String rightText = strings.permissionButtonText;

                            currentDialog = new Dialogs.MessageDialog(context, dialogTheme, dialogTitle, dialogMessage, 0.4f, leftText, new OnClickListener() {

                                @Override
                                public void onClick(View v) {

                                    dismissCurrentDialog();
                                    finishActivity();
                                }

                            }, rightText, new OnClickListener() {

                                @Override
                                public void onClick(View v) {

                                    dismissCurrentDialog();

                                    try {

                                        // Opens this app's details page in system settings; if
                                        // that fails, the fixed fallback page is opened instead.
                                        Intent intent = new Intent(APP_SETTINGS_ACTION, Uri.parse("package:" + context.getPackageName()));
                                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        context.startActivity(intent);

                                    } catch (ActivityNotFoundException e) {

                                        openExternalUrl("https://docs.example/faq.html?v=1");
                                    } catch (Exception e) {

                                        openExternalUrl("https://docs.example/faq.html?v=1");
                                    }

                                }
                            }, isLandscapeMode(context, false), null);

                            currentDialog.setCancelable(false);
                            currentDialog.show();
                        }

                    } else {

                        // Below API 23 permissions cannot be requested at run time, so only a
                        // dialog that closes the wall is shown.
                        dismissCurrentDialog();

                        String dialogTitle = strings.permissionTitle;
                        String dialogMessage = strings.permissionMessage2;
                        String leftText = strings.cancelText;

                        currentDialog = new Dialogs.MessageDialog(context, dialogTheme, dialogTitle, dialogMessage, 0.4f, leftText, new OnClickListener() {

                            @Override
                            public void onClick(View v) {

                                dismissCurrentDialog();
                                finishActivity();
                            }

                        }, isLandscapeMode(context, false), null);

                        currentDialog.setCancelable(false);
                        currentDialog.show();
                    }
                } catch (Exception e) {
                }
            }

        } catch (Exception e) {
        }
    }

    /**
     * Stops the SDK session and the special-offer timer; resume and scheduleFlip start them again.
     */
    public void pause() {

        try {

            if (sdk != null) sdk.pause();
            cancelFlip();

        } catch (Exception e) {

        }
    }

    /**
     * Handles the result of the runtime permission request triggered from
     * resume(). If a required permission was denied, shows a dialog
     * explaining how to grant it.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Walks the parallel result arrays. The first denial of GET_ACCOUNTS or
        // WRITE_EXTERNAL_STORAGE, or of READ_PHONE_STATE when it is required, marks the result as
        // refused and ends the scan. Other permissions in the arrays are ignored.
        try {

            boolean isGranted = true;

            for (int i = 0; i < permissions.length; i++) {

                if (permissions[i].equals(Manifest.permission.GET_ACCOUNTS) || permissions[i].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                    APLogger.log(context, LOG_TAG, "onRequestPermissionsResult >> " + permissions[i] + " : " + grantResults[i], APLogger.DEBUG);

                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {

                        isGranted = false;
                        break;
                    }
                }

                if (sdk.requiresPhoneState() && permissions[i].equals(Manifest.permission.READ_PHONE_STATE)) {

                    APLogger.log(context, LOG_TAG, "onRequestPermissionsResult >> " + permissions[i] + " : " + grantResults[i], APLogger.DEBUG);

                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {

                        isGranted = false;
                        break;
                    }
                }
            }

            // When everything needed was granted, nothing happens here; loading is started by the
            // next resume.
            if (isGranted == false) {

                dismissCurrentDialog();

                String dialogTitle = strings.permissionTitle;
                String dialogMessage = strings.permissionMessage;
                String leftText = strings.cancelText;
                String rightText = strings.permissionButtonText;

                currentDialog = new Dialogs.MessageDialog(context, dialogTheme, dialogTitle, dialogMessage, 0.4f, leftText, new OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        dismissCurrentDialog();
                        finishActivity();
                    }

                }, rightText, new OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        dismissCurrentDialog();

                        try {

                            // On API 23 and later the settings page opens; older versions open the
                            // fallback page.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                                Intent intent = new Intent(APP_SETTINGS_ACTION, Uri.parse("package:" + context.getPackageName()));
                                intent.addCategory(Intent.CATEGORY_DEFAULT);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                            } else {

                                openExternalUrl("https://docs.example/faq.html?v=1");
                            }
                        } catch (Exception e) {

                            openExternalUrl("https://docs.example/faq.html?v=1");
                        }
                    }
                }, isLandscapeMode(context, false), null);

                currentDialog.setCancelable(false);
                currentDialog.show();
            }

        } catch (Exception e) {

        }
    }

    /** Handles the account picker result **/
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only logs the Google accounts after the picker returns. It starts no loading, so loading
        // waits for the next resume to find an account.
        try {

            if (requestCode == REQUEST_PICK_ACCOUNT) {

                APLogger.log(context, LOG_TAG, "onActivityResult REQUEST_CODE_PICK_ACCOUNT", APLogger.DEBUG);
                if (resultCode == Activity.RESULT_OK) {

                    try {

                        AccountManager am = AccountManager.get(context);

                        Account[] accountList = am.getAccountsByType("com.google");

                        for (Account account : accountList) {

                            APLogger.log(context, LOG_TAG, "onActivityResult >> name : " + account.name + ", type : " + account.type, APLogger.DEBUG);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (resultCode == Activity.RESULT_CANCELED) {

                    APLogger.log(context, LOG_TAG, "onActivityResult >> RESULT_CANCELED", APLogger.DEBUG);
                }
            }

        } catch (java.lang.SecurityException e) {
        }
    }

    // Recycle resources and dismiss any outstanding dialogs
    public void destroy() {

        // Releases resources in order: loading dialog, timer, open dialogs, key map, adapter
        // views, WebView, image loaders, SDK, and finally this view tree. An exception at any step
        // silently skips the rest.
        try {

            dismissLoadingDialog();
            cancelFlip();

            if (flipRunnable != null) {
                flipRunnable = null;
            }

            if (participateDialog != null) {

                if (participateDialog.isShowing()) {

                    participateDialog.dismiss();
                    participateDialog = null;
                }
            }

            if (lastDialog != null) {

                if (lastDialog.isShowing()) {

                    lastDialog.dismiss();
                    lastDialog = null;
                }
            }

            if (accountDialog != null) {
                if (accountDialog.isShowing()) {
                    accountDialog.dismiss();
                    accountDialog = null;
                }
            }

            if (optionsDialog != null) {

                if (optionsDialog.isShowing()) {

                    optionsDialog.dismiss();
                    optionsDialog = null;
                }
            }

            if (choiceDialog != null) {

                if (choiceDialog.isShowing()) {

                    choiceDialog.dismiss();
                    choiceDialog = null;
                }
            }

            // The key map is cleared and nulled only when it has entries; after that,
            // markCampaignShown treats every key as new.
            if (shownCampaignKeys != null && shownCampaignKeys.size() > 0) {

                shownCampaignKeys.clear();
                shownCampaignKeys = null;
            }

            if (offerAdapter != null) {
                offerAdapter.recycleViews();
            }

            if (browserView != null) {
                browserView.destroy();
                browserView = null;
            }

            AssetImageLoader.release();
            ImageLoader.release(context);
            // The SDK is destroyed after the views release their images, and RecycleUtils runs
            // last, on this layout.
            sdk.destroy();
            RecycleUtils.recursiveRecycle(this);

        } catch (Exception e) {

        }
    }

    /**
     * Checks whether GET_ACCOUNTS is granted, also accepting it when the
     * server's exception permission list contains it.
     */
    private boolean hasGetAccountsPermission() {

        boolean result = false;

        try {

            result = hasPermission(Manifest.permission.GET_ACCOUNTS);

            // GET_ACCOUNTS also counts as granted when bit 1 of the server exception list is set.
            // For example, a value of 9 (binary 1001) sets this bit and bit 8, which the storage
            // check reads.
            if (!result) {

                int exceptionPermissionList = SdkManager.getInstance(context).getExceptionPermissionList();
                APLogger.log(context, LOG_TAG, "exceptionPermissionList : " + exceptionPermissionList, APLogger.DEBUG);

                if ((exceptionPermissionList & 1) >= 1) {

                    APLogger.log(context, LOG_TAG, "ExceptionPermissionList has GET_ACCOUNT", APLogger.DEBUG);
                    result = true;
                }
            }

        } catch (Exception e) {

        }

        return result;
    }

    private boolean hasWriteStoragePermission() {

        boolean result = false;

        try {

            result = hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);

            if (!result) {

                int exceptionPermissionList = SdkManager.getInstance(context).getExceptionPermissionList();
                APLogger.log(context, LOG_TAG, "exceptionPermissionList : " + exceptionPermissionList, APLogger.DEBUG);

                // Bit 8 of the same exception list covers WRITE_EXTERNAL_STORAGE; a value of 1
                // alone does not, since 1 & 8 is 0.
                if ((exceptionPermissionList & 8) >= 1) {

                    APLogger.log(context, LOG_TAG, "ExceptionPermissionList has WRITE_EXTERNAL_STORAGE", APLogger.DEBUG);
                    result = true;
                }
            }

        } catch (Exception e) {

        }

        return result;
    }

    private boolean hasPhoneStatePermission() {
        boolean result = false;
        try {
            // READ_PHONE_STATE is checked only when the SDK needs it; otherwise the check passes.
            if (sdk.requiresPhoneState() == false)
                return true;
            result = hasPermission(Manifest.permission.READ_PHONE_STATE);
        } catch (Exception e) {

        }
        return result;
    }

    private boolean hasPermission(String permission) {

        boolean result = false;

        try {

            int permissionResult = -1;

            // API 23 and later use checkSelfPermission, and older versions ask PackageManager
            // whether the package holds the permission; any exception yields false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                permissionResult = context.checkSelfPermission(permission);

            } else {

                permissionResult = context.getPackageManager().checkPermission(permission, context.getPackageName());
            }

            if (permissionResult == PackageManager.PERMISSION_GRANTED) {

                APLogger.log(context, LOG_TAG, "checkPermission <" + permission + "> : GRANTED", APLogger.DEBUG);
                result = true;
            } else {

                APLogger.log(context, LOG_TAG, "checkPermission : <" + permission + "> : DENIED", APLogger.DEBUG);
                result = false;
            }

        } catch (Exception e) {

        }

        return result;
    }

    private boolean isPermissionDeclared(String permission) {

        boolean result = false;

        try {

            // Looks at the permissions requested in the manifest rather than at grants. A missing
            // package, or a manifest without permissions, makes the lookup throw and yields false.
            final String[] requestedList = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
            List<String> requestedList2 = Arrays.asList(requestedList);

            if (requestedList2 != null) {

                for (int i = 0; i < requestedList2.size(); i++) {

                    if ((requestedList2.get(i)).equals(permission)) {

                        result = true;
                        break;
                    }
                }
            }

        } catch (PackageManager.NameNotFoundException e) {

        } catch (Exception e) {

        }

        APLogger.log(context, LOG_TAG, "checkDeclaredPermission <" + permission + "> : " + result, APLogger.DEBUG);

        return result;
    }

    /**
     * Starts a fresh load from page 1 behind a loading dialog; the reply continues in
     * onCampaignListResponse.
     */
    private void startCampaignLoading() {

        loadingFinished = false;
        lastPage = false;
        currentPage = 1;

        // With lastPage just cleared and currentPage set to 1, this returns early only when
        // totalPages from an earlier reply is below 1, for example 0.
        if (lastPage || currentPage > totalPages) {
            setLoadingFooterVisible(true);
            return;
        }

        APLogger.log(context, LOG_TAG, "initCampaignLoading", APLogger.DEBUG);

        if (CommonUtils.isNetworkAvailable(context)) {

            showProgressDialog(strings.progressMessageAlt, false);

            // The first page is requested only while session.getEnabled() is false; otherwise the
            // loading dialog is shown without a request from here.
            if (!session.getEnabled()) {

                this.networkClient.requestOfferwall(true, context, currentPage, PreferenceHelper.getInstance().getPageKey(context), ApOfferWallLayout.this);
            }

        } else {

            // Without a network, the message dialog's button closes the wall.
            showMessageDialog(strings.noNetworkMessage, strings.cancelText, true);
        }
    }

    /**
     * Order matters: session and state first, then endpoints, then views, because buildLayout
     * needs the strings, scales and list objects from initSession. An exception leaves the layout
     * partly built.
     */
    private void initLayout() {

        try {

            initSession();
            applyServerUrls();
            buildLayout();

        } catch (Exception e) {
        }

    }

    /**
     * Creates or resets the shared state: SDK handles, scales, strings, paging and choice flags,
     * list objects, screen width, network client, dialog theme, PlusLock availability and the
     * daily reset of choice impressions.
     */
    private void initSession() {
        sdk = SdkManager.getInstance(context);
        session = sdk.getParamBuilder();

        ImageLoader.init(context);

        ScreenScale.initialize((Activity) context);
        scaleWidth = ScreenScale.getWidthScale();
        scaleHeight = ScreenScale.getHeightScale();

        strings = AppStrings.getInstance(context);
        strings.load();

        currentPage = 1;
        lastPage = false;
        joinedCampaign = false;
        loadFailed = false;
        choiceShownToday = false;
        channelCode = 1;

        // New list objects on every init; the adapter that buildLayout creates afterwards holds
        // this offerList instance.
        offerList = new ArrayList<Campaign>();
        lockedCampaigns = new ArrayList<Campaign>();
        specialCampaigns = new ArrayList<Campaign>();
        featuredCampaign = new Campaign();
        landscapeTopCampaigns = new ArrayList<Campaign>();
        shownSpecialKeys = new ArrayList<String>();
        clickedSpecialKeys = new ArrayList<String>();

        screenWidth = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();

        if (dialogMode) {

            setPadding(
                    (int) (18 * scaleWidth),
                    (int) (30 * scaleHeight),
                    (int) (18 * scaleWidth),
                    (int) (30 * scaleHeight));
            screenWidth -= (int) (36 * scaleWidth);
        }

        // An existing network client is kept across repeated inits.
        if (networkClient == null) {

            this.networkClient = new NetworkRequester(context);
        }

        dialogTheme = Dialogs.getDialogTheme(context);

        // PlusLock is offered only when its classes are present and allowed
        plusLockIntegrated = true;

        try {

            // A missing PlusLock class surfaces as an exception or a linkage error, and either one
            // turns PlusLock off.
            Class.forName(PLUSLOCK_CLASS_NAME);
        } catch (NoClassDefFoundError e) {
            plusLockIntegrated = false;
        } catch (NoSuchMethodError e) {
            plusLockIntegrated = false;
        } catch (Exception e) {
            plusLockIntegrated = false;
        }

        // PlusLock also needs WRITE_EXTERNAL_STORAGE and GET_ACCOUNTS declared in the manifest,
        // whether or not they have been granted yet.
        if (!isPermissionDeclared(Manifest.permission.WRITE_EXTERNAL_STORAGE) || !isPermissionDeclared(Manifest.permission.GET_ACCOUNTS)) {
            plusLockIntegrated = false;
        }

        if (sdk.isRestricted()) {

            plusLockIntegrated = false;
        }

        // A saved flag can hide the PlusLock UI; it defaults to visible.
        if (!PreferenceHelper.getInstance().getBoolean(context, "adpopcorn_sdk_flag", "pluslock_ui_visibility", true)) {

            plusLockIntegrated = false;

        }

        APLogger.log(context, LOG_TAG, "integratedPlusLock : " + plusLockIntegrated, APLogger.DEBUG);

        PreferenceHelper.getInstance().setBoolean(context, "adpopcorn_sdk_flag", "isAdPopcornUser", true);

        // Creates the flip handler and runnable if they do not exist yet; they are kept across
        // rebuilds.
        initFlipHandler();

        // clear the choice impression prefs on every new day
        try {

            // Compares today's day of year with the saved last visit. On a different day all
            // stored choice impressions are cleared, so the choice dialog may appear again. For
            // example, last visit 45 and today 46 clears them and stores 46; day 1 after day 365
            // also clears.
            Calendar now = Calendar.getInstance();
            int day = now.get(Calendar.DAY_OF_YEAR);

            int lastVisitDay = PreferenceHelper.getInstance().getInt(context, "adpopcorn_sdk_flag", "adpopcorn_last_visit_day", -1);

            if (day != lastVisitDay) {

                PreferenceHelper.getInstance().clearPrefs(context, "adpopcorn_choice_impression_sp");
                PreferenceHelper.getInstance().setInt(context, "adpopcorn_sdk_flag", "adpopcorn_last_visit_day", day);
            }

        } catch (Exception e) {

        }
    }

    /**
     * Selects the test or release server URLs.
     */
    private void applyServerUrls() {

        // Test mode picks the staging host and otherwise the release host, with the same five
        // paths on each. It runs at init, on a configuration change and after each list reply.
        if (SdkManager.TEST_MODE) {

            checkCampaignUrl = "https://staging-api.example/ap/v3/sdk/media/MediaService.svc/checkcampaign";
            joinCampaignUrl = "https://staging-api.example/ap/v3/sdk/media/MediaService.svc/joincampaign";
            completeInstallUrl = "https://staging-api.example/ap/v3/cmm/conversion/conversionservice.svc/completeinstallcampaign";

            videoDetailUrl = "https://staging-api.example/ap/v3/sdk/video/videoservice.svc/getrewardvideodetail";
            completeExecuteUrl = "https://staging-api.example/ap/v3/cmm/conversion/conversionservice.svc/completeexecutecampaign";

        } else {

            checkCampaignUrl = "https://api.example/ap/v3/sdk/media/MediaService.svc/checkcampaign";
            joinCampaignUrl = "https://api.example/ap/v3/sdk/media/MediaService.svc/joincampaign";
            completeInstallUrl = "https://api.example/ap/v3/cmm/conversion/conversionservice.svc/completeinstallcampaign";

            videoDetailUrl = "https://api.example/ap/v3/sdk/video/videoservice.svc/getrewardvideodetail";
            completeExecuteUrl = "https://api.example/ap/v3/cmm/conversion/conversionservice.svc/completeexecutecampaign";

        }
    }

    /**
     * Children are added in drawing order: the list container first, then the header, the choice
     * banner and the bottom bar over it. The PlusLock bar and the grid, with its special-offer
     * header, go inside the list container.
     */
    private void buildLayout() {

        if (dialogMode) {

            // Dialog mode fills the padded area around the root with translucent black.
            setBackgroundColor(Color.parseColor("#a6000000"));
        }

        rootLayout = new FrameLayout(appContext);
        LayoutParams rootParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        rootLayout.setLayoutParams(rootParams);
        rootLayout.setBackgroundColor(Color.parseColor(Style.getColor(0)));

        // 1. list container
        listContainer = new LinearLayout(appContext);
        LayoutParams listParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        listContainer.setOrientation(LinearLayout.VERTICAL);
        listContainer.setBackgroundColor(Color.parseColor("#eeeeee"));
        listContainer.setLayoutParams(listParams);
        // 60 scaled px of bottom padding keeps the last rows clear of the 60 px bottom bar that
        // overlays the list.
        listContainer.setPadding(0, 0, 0, (int) (60 * scaleHeight));
        rootLayout.addView(listContainer);

        // 2. header with the loading footer
        rootLayout.addView(createHeaderView());

        // The floating choice banner exists only in portrait without a custom layout resource. Its
        // top margin is 16 scaled px when finishOnClose is set, which is also when no PlusLock bar
        // is added, and 111 otherwise.
        if (!isLandscapeMode(context, false) && APCustomOfferwallLayout.layoutResId == 0) {

            if (finishOnClose) {

                bannerView = OfferBannerView.createWithTopMargin(context, (int) (16 * scaleHeight));

            } else {

                bannerView = OfferBannerView.createWithTopMargin(context, (int) (111 * scaleHeight));

            }
            bannerView.setPadding((int) (17 * scaleWidth), 0, (int) (17 * scaleWidth), 0);

            bannerView.setVisibility(View.GONE);
            rootLayout.addView(bannerView);
        }

        // 3. bottom bar
        rootLayout.addView(createBottomBar());

        // The PlusLock bar, which also holds the close controls, is added only when finishOnClose
        // is false.
        if (!finishOnClose) {

            // 4. PlusLock bar
            listContainer.addView(createPlusLockBar());
        }

        // 5. campaign grid
        LayoutParams contentParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        if (isLandscapeMode(context, false)) {

            landscapeGrid = new HeaderGridView(appContext);
            landscapeGrid.setLayoutParams(contentParams);
            landscapeGrid.setSelector(new StateListDrawable());
            landscapeGrid.setPadding(
                    (int) (15 * scaleWidth),
                    (int) (15 * scaleHeight),
                    (int) (15 * scaleWidth), 0
            );

            // With a custom layout resource, the custom column count is used only above 2, so
            // values from 0 to 2 give 2 columns; a spacing of 0 falls back to the default.
            if (APCustomOfferwallLayout.layoutResId != 0) {

                if (APCustomOfferwallLayout.landscapeNumColumns > 2) {
                    landscapeGrid.setNumColumns(APCustomOfferwallLayout.landscapeNumColumns);
                } else {
                    landscapeGrid.setNumColumns(2);
                }

                if (APCustomOfferwallLayout.landscapeHorizontalSpacing != 0) {
                    landscapeGrid.setHorizontalSpacing(APCustomOfferwallLayout.landscapeHorizontalSpacing);
                } else {
                    landscapeGrid.setHorizontalSpacing((int) (15 * scaleWidth));
                }

                if (APCustomOfferwallLayout.landscapeVerticalSpacing != 0) {
                    landscapeGrid.setVerticalSpacing(APCustomOfferwallLayout.landscapeVerticalSpacing);
                } else {
                    landscapeGrid.setVerticalSpacing(0);
                }

            } else {

                landscapeGrid.setNumColumns(2);
                landscapeGrid.setHorizontalSpacing((int) (15 * scaleWidth));
                landscapeGrid.setVerticalSpacing(0);
            }

            // createSpecialOfferView also sets specialOfferContainer and specialFlipper, which
            // filterCampaigns and resetFilteredLists use later.
            landscapeGrid.addHeader(createSpecialOfferView());

            listContainer.addView(landscapeGrid);

            // filterCampaigns attaches the adapter when page 1 arrives; until then the grid has no
            // adapter.
            offerAdapter = new OfferwallAdapter(appContext, offerList, strings, true, dialogMode);
            landscapeGrid.setOnItemClickListener(itemClickListener);
            landscapeGrid.setOnScrollListener(scrollListener);

        } else {

            portraitGrid = new HeaderGridView(appContext);
            portraitGrid.setVerticalScrollBarEnabled(false);
            portraitGrid.setLayoutParams(contentParams);
            portraitGrid.setSelector(new StateListDrawable());
            if (APCustomOfferwallLayout.layoutResId != 0) {

                // In portrait a custom column count is used only above 1; otherwise the grid has
                // one column.
                if (APCustomOfferwallLayout.portraitNumColumns > 1) {
                    portraitGrid.setNumColumns(APCustomOfferwallLayout.portraitNumColumns);
                } else {
                    portraitGrid.setNumColumns(1);
                }

                if (APCustomOfferwallLayout.portraitHorizontalSpacing != 0) {
                    portraitGrid.setHorizontalSpacing(APCustomOfferwallLayout.portraitHorizontalSpacing);
                } else {
                    portraitGrid.setHorizontalSpacing(0);
                }

                if (APCustomOfferwallLayout.portraitVerticalSpacing != 0) {
                    portraitGrid.setVerticalSpacing(APCustomOfferwallLayout.portraitVerticalSpacing);
                } else {
                    portraitGrid.setVerticalSpacing(0);
                }

            } else {

                portraitGrid.setNumColumns(1);
                portraitGrid.setHorizontalSpacing(0);
                portraitGrid.setVerticalSpacing(0);
            }

            portraitGrid.addHeader(createSpecialOfferView());

            listContainer.addView(portraitGrid);

            offerAdapter = new OfferwallAdapter(appContext, offerList, strings, false, dialogMode);

            portraitGrid.setSelector(new StateListDrawable());
            portraitGrid.setOnItemClickListener(itemClickListener);
            portraitGrid.setOnScrollListener(scrollListener);

            portraitGrid.setPadding(
                    (int) (17 * scaleWidth),
                    (int) (16 * scaleHeight),
                    (int) (17 * scaleWidth),
                    0
            );
        }

        // The root is attached last, after all of its children are in place.
        this.addView(rootLayout);
    }

    /**
     * Bottom bar of 60 scaled px. The help icon and label open the options dialog, a divider
     * follows, the member-rule icon and label open an external page, and a weighted title fills
     * the rest and opens an info dialog.
     */
    private LinearLayout createBottomBar() {
        String lang = Locale.getDefault().getLanguage();

        LinearLayout bottomBar = new LinearLayout(appContext);
        LayoutParams layout = new LayoutParams(LayoutParams.MATCH_PARENT, (int) (60 * scaleHeight));
        layout.gravity = Gravity.BOTTOM;
        bottomBar.setLayoutParams(layout);
        bottomBar.setBackgroundColor(Style.getBottomBarColor());

        if (isLandscapeMode(context, false)) {

            bottomBar.setPadding((int) (25 * scaleWidth), 0, (int) (27 * scaleWidth), 0);
        } else {

            bottomBar.setPadding((int) (26 * scaleWidth), 0, (int) (26 * scaleWidth), 0);

        }

        bottomBar.setOrientation(LinearLayout.HORIZONTAL);
        bottomBar.setGravity(Gravity.CENTER_VERTICAL);
        // help icon
        ImageView qImage = new ImageView(context);
        LinearLayout.LayoutParams iconLayout = new LinearLayout.LayoutParams((int) (21 * scaleWidth), (int) (21 * scaleWidth));
        iconLayout.rightMargin = (int) (7 * scaleWidth);
        qImage.setLayoutParams(iconLayout);
        qImage.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                showHelpDialog();
            }
        });
        AssetImageLoader.load(context, "com/igaworks/adpopcorn/res/ic_ques.png", qImage, false);
        TextView qText = new TextView(appContext);
        LinearLayout.LayoutParams qLayout = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        qLayout.rightMargin = (int) (17 * scaleWidth);
        qText.setLayoutParams(qLayout);
        qText.setGravity(Gravity.CENTER);
        TextViewStyler.applyTextStyle(qText, strings.ticketLabel, 19, 0, Color.parseColor("#ffffff"),
                null, 0, 1, TextUtils.TruncateAt.END, true, scaleHeight);
        qText.setIncludeFontPadding(false);
        // For language codes containing ja or en, the label size is set to 16 scaled px instead of
        // the styled size.
        if (lang.contains("ja") || lang.contains("en")) {

            int textSize = (int) (16 * scaleHeight);
            qText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
        qText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showHelpDialog();
            }
        });
        // vertical divider
        TextView vLine = new TextView(appContext);
        LinearLayout.LayoutParams vLayout = new LinearLayout.LayoutParams((int) (2 * scaleWidth), (int) (17 * scaleHeight));
        vLine.setLayoutParams(vLayout);
        vLine.setBackgroundColor(Color.parseColor("#ffffff"));

        // member terms
        ImageView lockImage = new ImageView(appContext);
        LinearLayout.LayoutParams lockLayout = new LinearLayout.LayoutParams((int) (21 * scaleWidth), (int) (21 * scaleWidth));
        lockLayout.leftMargin = (int) (14 * scaleWidth);
        lockLayout.rightMargin = (int) (9 * scaleWidth);
        lockImage.setLayoutParams(lockLayout);
        lockImage.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                openExternalUrl("http://www.company.example/ko/rule_member.html");
            }
        });
        AssetImageLoader.load(context, "com/igaworks/adpopcorn/res/ic_lock.png", lockImage, false);
        TextView lockText = new TextView(appContext);
        LinearLayout.LayoutParams lockTLayout = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lockText.setLayoutParams(lockTLayout);
        lockText.setGravity(Gravity.CENTER);
        TextViewStyler.applyTextStyle(lockText, strings.memberRuleText, 19, 0, Color.parseColor("#ffffff"),
                null, 0, 1, TextUtils.TruncateAt.END, true, scaleHeight);
        if (lang.contains("ja") || lang.contains("en")) {

            int textSize = (int) (16 * scaleHeight);
            lockText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        }
        lockText.setIncludeFontPadding(false);
        lockText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                openExternalUrl("http://www.company.example/ko/rule_member.html");
            }
        });
        // product title
        TextView adText = new TextView(appContext);
        // Width 0 with weight 1 makes the title take all remaining space, with its text aligned to
        // the right.
        LinearLayout.LayoutParams adLayout = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f);
        adText.setLayoutParams(adLayout);
        adText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        adText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    dismissCurrentDialog();

                    String dialogTitle = strings.dialogHeader;
                    String dialogMessage = strings.adpopcornMessage;
                    String dialogLeftText = strings.closeText;
                    String dialogRightText = strings.okText;

                    currentDialog = new Dialogs.MessageDialog(context, dialogTheme, dialogTitle, dialogMessage, 0.4f, dialogLeftText, new OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            dismissCurrentDialog();
                        }
                    }, dialogRightText, new OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            dismissCurrentDialog();
                            openExternalUrl("http://www.product.example");
                        }
                    }, isLandscapeMode(context, false), null);

                    currentDialog.setCancelable(true);
                    currentDialog.show();

                } catch (Exception e) {

                }
            }
        });
        TextViewStyler.applyTextStyle(adText, strings.adpopcornTitle, 19, 0, Color.parseColor("#ffffff"),
                null, 0, 1, TextUtils.TruncateAt.END, true, scaleHeight);
        adText.setIncludeFontPadding(false);
        bottomBar.addView(qImage);
        bottomBar.addView(qText);
        bottomBar.addView(vLine);
        bottomBar.addView(lockImage);
        bottomBar.addView(lockText);
        bottomBar.addView(adText);
        return bottomBar;
    }

    /**
     * Shows the help/options dialog; the special offer rotation is paused while it is open.
     */
    private void showHelpDialog() {

        // Opens the options dialog and stops the special-offer timer. On dismiss,
        // rotateSpecialOffer moves one slot and restarts the timer if there are several special
        // campaigns.
        try {

            boolean isDefaultTheme = false;

            // isDefaultTheme is true only when dialogTheme equals this exact resource id.
            if (dialogTheme == 16973841) isDefaultTheme = true;

            optionsDialog = new OptionsDialog(context, dialogTheme, plusLockIntegrated, isLandscapeMode(context, false), strings, scaleWidth, scaleHeight, isDefaultTheme);

            optionsDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                public void onDismiss(DialogInterface dialog) {
                    rotateSpecialOffer();
                }
            });
            optionsDialog.show();
            cancelFlip();

        } catch (Exception e) {

        }
    }

    /**
     * Three cases: when the lock screen is on, the user confirms and it is turned off; when both
     * permissions are held, it is turned on, possibly behind a PlusLockDialog; otherwise a dialog
     * explains the permissions and offers the settings page.
     */
    private void onPlusLockClicked() {

        if (isPlusLockActive()) {

            try {

                dismissCurrentDialog();

                String dialogTitle = strings.dialogHeader;
                String dialogMessage = strings.plusLockMessage;
                String leftText = strings.okText;
                String rightText = strings.closeText;

                currentDialog = new Dialogs.MessageDialog(context, dialogTheme, dialogTitle, dialogMessage, 0.4f, leftText, new OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        dismissCurrentDialog();

                        activatePlusLock(false);
                    }

                }, rightText, new OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        dismissCurrentDialog();

                    }
                }, isLandscapeMode(context, false), null);

                currentDialog.setCancelable(false);
                currentDialog.show();

            } catch (Exception e) {

            }

        } else if (hasPermission(Manifest.permission.GET_ACCOUNTS) && hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

            // When the helper returns true, activation waits for the PlusLockDialog button;
            // otherwise it starts directly.
            if (PreferenceHelper.getInstance().hasAcceptedPlusLockTerms(context)) {

                try {

                    accountDialog = new PlusLockDialog(context, Dialogs.getDialogTheme(context), isLandscapeMode(context, true), new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            activatePlusLock(true);
                        }
                    });

                    accountDialog.show();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {

                activatePlusLock(true);
            }

        } else {

            try {

                String dialogTitle = strings.permissionTitle;
                String dialogMessage = strings.permissionBody;
                String leftText = strings.cancelText;
                String rightText = strings.permissionButtonText;

                currentDialog = new Dialogs.MessageDialog(context, dialogTheme, dialogTitle, dialogMessage, 0.4f, leftText, new OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        dismissCurrentDialog();
                    }

                }, rightText, new OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        dismissCurrentDialog();

                        try {

                            // Below API 23 the settings button only closes the dialog.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                                Intent intent = new Intent(APP_SETTINGS_ACTION, Uri.parse("package:" + context.getPackageName()));
                                intent.addCategory(Intent.CATEGORY_DEFAULT);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                            }
                        } catch (Exception e) {

                        }
                    }
                }, isLandscapeMode(context, false), null);

                currentDialog.setCancelable(false);
                currentDialog.show();

            } catch (Exception e) {

            }
        }

    }

    /**
     * Returns false whenever the PlusLock class or method is absent or the call throws.
     */
    private boolean isPlusLockActive() {

        boolean isPlusLock = false;
        try {

            isPlusLock = IgawPlusLock.IsActivateLockScreen(context);

        } catch (NoClassDefFoundError e) {

        } catch (NoSuchMethodError e) {

        } catch (Exception e) {

        }

        return isPlusLock;
    }

    /**
     * Turns the PlusLock lock screen on or off.
     *
     * @param isActivate true to turn it on
     */
    private void activatePlusLock(boolean isActivate) {

        // Turns the lock screen on or off through IgawPlusLock behind a loading dialog, and
        // updates the three icons in the callback.
        try {

            if (plusLockProgress == null) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

                    plusLockProgress = new ProgressDialog(new ContextThemeWrapper(context, 16973939));

                } else {

                    plusLockProgress = new ProgressDialog(context);
                }
            }

            showProgressDialog(strings.progressMessage, true);

            IgawPlusLock.activateLockScreen(context, isActivate, new IPlusLockResultCallback() {

                public void onResult(ResultModel resultModel) {

                    // The callback first removes the loading dialog, then branches on success and
                    // on the requested direction.
                    dismissLoadingDialog();

                    if (resultModel != null && resultModel.isResult()) {

                        if (isActivate) {

                            if (sdk != null) {

                                sdk.logEvent("pluslock_on", "");
                            }

                            // On success the on-icon hides and the off and active icons show; the
                            // off branch below does the reverse.
                            plusLockOnIcon.setVisibility(View.INVISIBLE);
                            plusLockOffIcon.setVisibility(View.VISIBLE);
                            plusLockActiveIcon.setVisibility(View.VISIBLE);

                            try {

                                IgawPlusLock.startLockScreenService(context);

                                // If the stored PlusLock date is still valid, the success toast
                                // appears at once. Otherwise a spinner runs for 6000 ms, posted on
                                // the on-icon's handler, before the same toast.
                                if (isPlusLockValid()) {
                                    try {
                                        new CustomToast(context).show(strings.plusLockSuccessMessage, Toast.LENGTH_LONG, scaleHeight, Gravity.BOTTOM);
                                        PreferenceHelper.getInstance().setPlusLockShown(context);
                                    } catch (Exception e2) {
                                    }

                                } else {

                                    // show a progress for a while before the success message
                                    try {

                                        plusLockProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                                        plusLockProgress.setMessage(strings.plusLockProgressMessage);
                                        plusLockProgress.setCancelable(false);
                                        plusLockProgress.show();

                                        plusLockOnIcon.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {

                                                try {

                                                    if (plusLockProgress != null) {
                                                        plusLockProgress.dismiss();
                                                    }

                                                    new CustomToast(context).show(strings.plusLockSuccessMessage, Toast.LENGTH_LONG, scaleHeight, Gravity.BOTTOM);
                                                    PreferenceHelper.getInstance().setPlusLockShown(context);
                                                } catch (Exception e2) {
                                                }

                                            }
                                        }, 6000L);

                                    } catch (Exception e2) {
                                        if (plusLockProgress != null) {
                                            plusLockProgress.dismiss();
                                        }
                                    }
                                }

                            } catch (NoClassDefFoundError e) {

                            } catch (NoSuchMethodError e) {

                            } catch (Exception e) {

                            }

                        } else {

                            if (sdk != null) {

                                sdk.logEvent("pluslock_off", "");
                            }

                            plusLockOnIcon.setVisibility(View.VISIBLE);
                            plusLockOffIcon.setVisibility(View.INVISIBLE);
                            plusLockActiveIcon.setVisibility(View.INVISIBLE);

                            try {
                                IgawPlusLock.stopLockScreenService(context);
                            } catch (NoClassDefFoundError e) {

                            } catch (NoSuchMethodError e) {

                            } catch (Exception e) {

                            }
                        }

                    } else {

                        // Failures show different toasts for turning on and for turning off.
                        if (isActivate) {

                            try {

                                new CustomToast(context).show(strings.plusLockFailMessage, Toast.LENGTH_LONG, scaleHeight, Gravity.BOTTOM);
                            } catch (Exception e2) {

                            }

                        } else {

                            try {

                                new CustomToast(context).show(strings.plusLockFailMessage2, Toast.LENGTH_LONG, scaleHeight, Gravity.BOTTOM);
                            } catch (Exception e2) {

                            }
                        }
                    }
                }
            });

        } catch (NoClassDefFoundError e) {

            // If PlusLock classes are missing at call time, the loading dialog is removed so it
            // does not stay up.
            dismissLoadingDialog();

        } catch (NoSuchMethodError e) {

            dismissLoadingDialog();

        } catch (Exception e) {

            dismissLoadingDialog();
        }
    }

    /**
     * Returns true when the stored PlusLock validity date (in .NET ticks) lies in the future.
     */
    private boolean isPlusLockValid() {

        // Reads the PlusLock info JSON and converts ValidDateTimeTicks to epoch ms as (ticks −
        // DOTNET_EPOCH_TICKS) / TICKS_PER_MILLI; for example, DOTNET_EPOCH_TICKS + 10,000,000
        // gives 1000 ms. The result is true only if that instant is after now, and a missing file,
        // key or bad JSON gives false.
        boolean stillValid = false;

        long validMilli = 0;

        try {

            SharedPreferences prefs;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // On Honeycomb and later, MODE_MULTI_PROCESS makes the preferences reload values
                // written by another process.
                prefs = context.getSharedPreferences(PLUSLOCK_PREFS_NAME, Context.MODE_MULTI_PROCESS);
            } else {
                prefs = context.getSharedPreferences(PLUSLOCK_PREFS_NAME, Context.MODE_PRIVATE);
            }

            String json = prefs.getString(PLUSLOCK_INFO_KEY, "");

            if (json != null && json.length() > 0) {

                try {

                    JSONObject model = new JSONObject(json);
                    if (model.has("ValidDateTimeTicks"))
                        validMilli = (model.getLong("ValidDateTimeTicks") - DOTNET_EPOCH_TICKS) / TICKS_PER_MILLI;

                    long currentMilli = Calendar.getInstance().getTimeInMillis();

                    // A result of 0, from a missing key or ticks equal to the offset, skips the
                    // comparison and leaves false.
                    if (validMilli != 0 && currentMilli != 0) {
                        SimpleDateFormat df = new SimpleDateFormat(DATE_FORMAT);
                        Date validDate = new Date(validMilli);
                        Date currentDate = new Date(currentMilli);

                        if (validDate.after(currentDate))
                            stillValid = true;

                        APLogger.log(context, LOG_TAG, "checkPlusLockCampaignValidation campaignDate : " + df.format(validDate), APLogger.DEBUG);
                        APLogger.log(context, LOG_TAG, "checkPlusLockCampaignValidation currentDate : " + df.format(currentDate), APLogger.DEBUG);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {

        }

        return stillValid;
    }

    /**
     * Builds the header, keeps its child with id 0 as the loading footer and hides it, and sets
     * the child with id 1 to the loading text.
     */
    private OfferWallHeader createHeaderView() {

        OfferWallHeader header = new OfferWallHeader(appContext, scaleWidth, scaleHeight);

        loadingFooter = (LinearLayout) header.findViewById(0);
        TextView headerText = (TextView) header.findViewById(1);
        loadingFooter.setVisibility(View.GONE);
        headerText.setText(strings.loadingText);

        return header;
    }

    /** true hides the loading footer, false shows it **/
    private void setLoadingFooterVisible(boolean hidden) {

        // The argument is a hide flag: true makes the footer GONE and false makes it VISIBLE.
        if (hidden) {

            loadingFooter.setVisibility(View.GONE);
        } else {

            loadingFooter.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the PlusLock bar and wires the children it looks up by ids 1 to 5: three PlusLock
     * icons and two close controls that call finishActivity.
     */
    private RelativeLayout createPlusLockBar() {
        BannerHeaderView bannerHeaderView = new BannerHeaderView(appContext, scaleWidth, scaleHeight, plusLockIntegrated, isPlusLockActive(), Style.getColor(0));

        plusLockOnIcon = (ImageView) bannerHeaderView.findViewById(1);
        plusLockOffIcon = (ImageView) bannerHeaderView.findViewById(2);
        plusLockActiveIcon = (ImageView) bannerHeaderView.findViewById(3);

        ImageView closeImage = (ImageView) bannerHeaderView.findViewById(4);
        LinearLayout finishBtn = (LinearLayout) bannerHeaderView.findViewById(5);

        // The icons get click handlers only when PlusLock is available; their starting visibility
        // mirrors the current lock state, as activatePlusLock sets it later.
        if (plusLockIntegrated) {

            plusLockOnIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onPlusLockClicked();
                }
            });

            plusLockOffIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onPlusLockClicked();
                }
            });

            if (isPlusLockActive()) {

                plusLockOnIcon.setVisibility(View.INVISIBLE);
                plusLockOffIcon.setVisibility(View.VISIBLE);
                plusLockActiveIcon.setVisibility(View.VISIBLE);

            } else {

                plusLockOnIcon.setVisibility(View.VISIBLE);
                plusLockOffIcon.setVisibility(View.INVISIBLE);
                plusLockActiveIcon.setVisibility(View.INVISIBLE);
            }
        }

        closeImage.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                finishActivity();
            }
        });

        finishBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });

        // INVISIBLE rather than GONE keeps the bar's layout unchanged.
        if (hideBottomButtons) {

            closeImage.setVisibility(View.INVISIBLE);
            finishBtn.setVisibility(View.INVISIBLE);
        }

        return bannerHeaderView;
    }

    /**
     * Rebuilds the campaign lists and refreshes the grid.
     */
    private void filterCampaigns(boolean showChallenge) {

        // Runs after each page reply and after reward results. It rebuilds the display lists from
        // campaigns, handles the choice dialog and timer, shows or hides the special-offer area
        // and refreshes the grid; showChallenge only changes the empty-list message.
        try {

            dismissLoadingDialog();

            // An empty or missing list shows the no-campaign dialog and, in custom-view mode, the
            // status text, and stops here.
            if (campaigns == null || (campaigns != null && campaigns.size() == 0)) {

                showNoCampaignDialog(showChallenge);
                showStatusText(strings.noCampaignText, true);
                return;

            } else {

                showStatusText("", false);

                // When the session's first sign flag is set, AppKeyVerifier runs before the lists
                // are rebuilt.
                if (session != null && session.getSign1()) {
                    APLogger.log(context, LOG_TAG, "sign1 : true", APLogger.DEBUG);
                    AppKeyVerifier.verify(context);
                }

                resetFilteredLists();

                // In portrait on page 1, with the choice not yet handled, the choice dialog opens
                // and starts the timer itself; in landscape the timer starts at once. In any other
                // portrait case neither happens here.
                if (choiceCampaign != null) {

                    if (currentPage == 1 && !choiceShownToday && !isLandscapeMode(context, false)) {

                        showChoiceAd();
                    } else if (isLandscapeMode(context, false)) {

                        scheduleFlip();
                    }
                } else {

                    // Without a choice campaign the choice step counts as done and rotation starts
                    // at once.
                    choiceShownToday = true;

                    scheduleFlip();
                }

                // The special-offer area is shown when a featured or special campaign exists; a
                // custom layout resource can hide it through specialOfferVisibility.
                if (featuredCampaign != null) {

                    if (APCustomOfferwallLayout.layoutResId != 0) {

                        if (APCustomOfferwallLayout.specialOfferVisibility) {

                            specialOfferContainer.setVisibility(View.VISIBLE);
                        } else {

                            specialOfferContainer.setVisibility(View.GONE);
                        }
                    } else {

                        specialOfferContainer.setVisibility(View.VISIBLE);
                    }

                } else {

                    specialOfferContainer.setVisibility(View.GONE);
                }

                if (isLandscapeMode(context, false)) {

                    // The adapter is attached only on page 1; later pages only notify the attached
                    // adapter about the changed list.
                    if (currentPage == 1) {

                        landscapeGrid.setAdapter(offerAdapter);
                    }

                    if (offerAdapter != null) {
                        offerAdapter.notifyDataSetChanged();
                    }

                } else {

                    if (currentPage == 1)
                        portraitGrid.setAdapter(offerAdapter);

                    if (offerAdapter != null) {

                        offerAdapter.notifyDataSetChanged();
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            dismissLoadingDialog();
        }
    }

    /**
     * Rebuilds offerList, lockedCampaigns and specialCampaigns from campaigns, picks
     * choiceCampaign and featuredCampaign, and refills the flipper; markCampaignShown drops keys
     * that were already added.
     */
    private void resetFilteredLists() {

        try {

            // All derived selections and lists start empty on each rebuild.
            if (featuredCampaign != null) {
                featuredCampaign = null;
            }

            if (choiceCampaign != null) {

                choiceCampaign = null;
            }

            if (specialCampaigns != null) {

                specialCampaigns.clear();
            }

            if (offerList.size() != 0) {

                offerList.clear();
            }

            if (lockedCampaigns.size() != 0) {

                lockedCampaigns.clear();
            }

            if (shownCampaignKeys != null) {
                shownCampaignKeys.clear();
            }

            // Example: campaigns [A plain, B special, C locked, D featured]. A gives offerList
            // [A]. B is the first special and no choice exists yet, so featured = B and offerList
            // [B, A]. C goes to locked. D becomes choice and featured, with specialCampaigns [D,
            // B] and offerList [D, B, A]. Appending locked gives [D, B, A, C].
            for (int i = 0; i < campaigns.size(); i++) {

                Campaign current = campaigns.get(i);

                // campaigns already participated are not shown
                if (PreferenceHelper.getInstance().isCampaignHidden(context, current.getKey())) {
                    continue;
                }

                if (current.isLocked()) {

                    // Every branch skips keys already added, using markCampaignShown.
                    if (markCampaignShown(current.getKey())) {
                        lockedCampaigns.add(current);
                    }
                }
                // the choice campaign leads both the special rotation and the list
                else if (current.isFeatured()) {

                    // A featured campaign goes to the front of both the rotation and the grid and
                    // becomes the choice campaign; a later featured campaign in the same list
                    // takes over both roles.
                    if (markCampaignShown(current.getKey())) {

                        specialCampaigns.add(0, current);
                        choiceCampaign = current;
                        featuredCampaign = current;
                        offerList.add(0, current);
                    }
                } else if (current.isSpecial()) {

                    // Specials join the rotation before the duplicate check. Only the first
                    // special can take the featured slot, and only while no choice campaign has
                    // been found.
                    specialCampaigns.add(current);
                    if (specialCampaigns != null && specialCampaigns.size() <= 1) {

                        if (markCampaignShown(current.getKey())) {

                            if (choiceCampaign == null) {

                                featuredCampaign = current;
                                offerList.add(0, current);
                            } else {

                                offerList.add(current);
                            }
                        }
                    } else {

                        if (markCampaignShown(current.getKey())) {

                            offerList.add(current);
                        }
                    }
                } else {
                    if (markCampaignShown(current.getKey())) {

                        offerList.add(current);
                    }
                }
            }

            if (lockedCampaigns != null && lockedCampaigns.size() > 0) {

                offerList.addAll(lockedCampaigns);
            }

            // In landscape, when a featured or special campaign exists, the first two grid entries
            // move into the special-offer view; if there is only one entry, only that one moves.
            if (isLandscapeMode(context, false)) {

                if (landscapeTopCampaigns != null) {

                    landscapeTopCampaigns.clear();
                }

                if (featuredCampaign != null) {

                    // the first two campaigns move to the special offer view
                    if (offerList != null && offerList.size() > 0) {

                        landscapeTopCampaigns.add(offerList.get(0));
                        offerList.remove(0);
                    }

                    if (offerList != null && offerList.size() > 0) {

                        landscapeTopCampaigns.add(offerList.get(0));
                        offerList.remove(0);
                    }

                    specialOfferView.setItems(landscapeTopCampaigns);
                }
            }

            // The flipper is refilled with one full-size image per special campaign, in rotation
            // order, and flipperIndex restarts at 0.
            if (specialCampaigns != null) {

                flipperIndex = 0;

                if (specialFlipper != null) {

                    specialFlipper.removeAllViews();
                }

                for (int j = 0; j < specialCampaigns.size(); j++) {

                    // In portrait, while the choice dialog is still due, the first image is left
                    // empty and kept in specialFirstImage for showChoiceAd to load later.
                    if (j == 0 && choiceCampaign != null && !isLandscapeMode(context, false) && !choiceShownToday) {

                        specialFirstImage = new ImageView(context);
                        FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

                        specialFirstImage.setScaleType(ImageView.ScaleType.FIT_XY);

                        specialFirstImage.setLayoutParams(imageParams);
                        specialFlipper.addView(specialFirstImage);
                    } else {

                        ImageView imageView = new ImageView(context);
                        FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);

                        imageView.setLayoutParams(imageParams);
                        specialFlipper.addView(imageView);
                        ImageLoader.load(context, specialCampaigns.get(j).getImageUrl(), imageView, 0, 0, null);
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Choice dialog instance; rebuilds and destroy() dismiss it.
     */
    private ChoiceAdDialog choiceDialog;

    /**
     * Shows the choice campaign dialog once per day per campaign key.
     */
    private void showChoiceAd() {

        // Shows the choice dialog at most once a day per campaign key. In both cases the day is
        // then recorded, and the portrait banner is bound to the choice campaign.
        try {

            // A dialog left over from an earlier call is dismissed before a new one is built.
            if (choiceDialog != null) {

                choiceDialog.dismiss();
            }

            String choiceId = choiceCampaign.getKey();

            Calendar now = Calendar.getInstance();
            int day = now.get(Calendar.DAY_OF_YEAR);

            // The stored value is the day of year on which this key was last shown, or -1 if
            // never. For example, if it was shown on day 120, another load on day 120 skips the
            // dialog and a load on day 121 shows it.
            int lastShownDay = PreferenceHelper.getInstance().getInt(context, "adpopcorn_choice_impression_sp", choiceId, -1);

            if (lastShownDay != day) {

                // Tapping the dialog selects the choice campaign with channel code 2 and sends the
                // check as request type 2, so onParticipateResponse continues without the join
                // dialog.
                choiceDialog = new ChoiceAdDialog(context, dialogTheme, screenWidth, choiceCampaign, finishOnClose, new OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        try {

                            if (choiceDialog != null) {
                                choiceDialog.dismiss();
                            }

                            selectedCampaign = choiceCampaign;
                            partiTypeCode = selectedCampaign.getParticipateType();
                            campaignAuth = selectedCampaign.getAuth();
                            campaignId = selectedCampaign.getKey();

                            showProgressDialog(strings.progressMessage, false);
                            sdk.logEvent("click_adpopcorn_choice_campaign", campaignId);

                            channelCode = 2;
                            JSONObject params = new JSONObject();
                            params.put("auth", campaignAuth);
                            params.put("network", CommonUtils.getNetworkName(context));
                            networkClient.dispatchJsonRequest(2, checkCampaignUrl, params, ApOfferWallLayout.this);

                        } catch (Exception e) {

                            e.printStackTrace();
                        }
                    }
                });

                // The impression is logged after show. The dialog is cancelable, so back dismisses
                // it and runs the listener below.
                choiceDialog.show();

                sdk.logEvent("impression_adpopcorn_choice_campaign", choiceId);

                choiceDialog.setCancelable(true);
                choiceDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                    // On dismiss the deferred work runs: start the rotation, load the first
                    // flipper image and the banner thumbnail, then redraw the grid.
                    public void onDismiss(DialogInterface dialog) {

                        try {

                            if (specialCampaigns != null && specialCampaigns.size() > 0) {
                                scheduleFlip();

                                if (specialFirstImage != null) {

                                    ImageLoader.load(context, (specialCampaigns.get(0)).getImageUrl(), specialFirstImage, 0, 0, null);
                                }

                                if (bannerView != null) {
                                    bannerView.loadThumbnail(bannerView, choiceCampaign);
                                }
                            }

                            if (offerAdapter != null) {

                                offerAdapter.notifyDataSetInvalidated();
                            }
                        } catch (Exception e) {

                        }
                    }
                });

            } else {

                // Already shown today, so the same deferred work runs at once.
                APLogger.log(context, LOG_TAG, "Today AdpopcornChoiceAd already showed", APLogger.DEBUG);

                try {

                    if (specialCampaigns != null && specialCampaigns.size() > 0) {
                        scheduleFlip();

                        if (specialFirstImage != null) {

                            ImageLoader.load(context, (specialCampaigns.get(0)).getImageUrl(), specialFirstImage, 0, 0, null);
                        }

                        if (bannerView != null) {
                            bannerView.loadThumbnail(bannerView, choiceCampaign);
                        }
                    }

                    if (offerAdapter != null) {

                        offerAdapter.notifyDataSetInvalidated();
                    }

                } catch (Exception e) {
                }
            }

            // The day is recorded even when the dialog was skipped.
            choiceShownToday = true;
            PreferenceHelper.getInstance().setInt(context, "adpopcorn_choice_impression_sp", choiceId, day);

            // The portrait banner opens the same choice campaign but sends request type 0, so the
            // normal check path with the join dialog follows.
            if (bannerView != null && !isLandscapeMode(context, false)) {
                bannerView.bind(bannerView, context, choiceCampaign, false);
                bannerView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        try {

                            selectedCampaign = choiceCampaign;
                            partiTypeCode = selectedCampaign.getParticipateType();
                            campaignAuth = selectedCampaign.getAuth();
                            campaignId = selectedCampaign.getKey();

                            showProgressDialog(strings.progressMessage, false);
                            sdk.logEvent("click_campaign", campaignId);

                            channelCode = 2;
                            JSONObject params = new JSONObject();
                            params.put("auth", campaignAuth);
                            params.put("network", CommonUtils.getNetworkName(context));
                            networkClient.dispatchJsonRequest(0, checkCampaignUrl, params, ApOfferWallLayout.this);

                        } catch (Exception e) {

                            e.printStackTrace();
                        }
                    }
                });
            }

        } catch (Exception e) {

        }
    }

    /** special campaign cycling. **/
    private void rotateSpecialOffer() {

        // Moves to the next special campaign, wrapping at the end, flips to it and schedules the
        // next flip. With 3 specials the index goes 2 → 3 → 0. With 0 or 1 specials only the index
        // changes and no flip is scheduled, so the rotation stops.
        try {

            flipperIndex++;

            if (specialCampaigns != null && specialCampaigns.size() > 1) {

                if (flipperIndex >= specialCampaigns.size())
                    flipperIndex = 0;

                featuredCampaign = specialCampaigns.get(flipperIndex);

                if (featuredCampaign != null) {
                    specialFlipper.showNext();
                    scheduleFlip();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** initialize handler for cycling special campaign**/
    private void initFlipHandler() {
        // The main looper makes flips run on the UI thread.
        if (flipHandler == null) {

            flipHandler = new Handler(Looper.getMainLooper());
        }

        if (flipRunnable == null) {

            flipRunnable = new Runnable() {
                @Override
                public void run() {

                    rotateSpecialOffer();
                }
            };
        }
    }

    /** logs the impression of the shown special campaign and schedules the next flip in 5 seconds **/
    private void scheduleFlip() {
        // The first time the current featured key comes up while this view is on screen, its
        // impression is logged. Any pending flip is then replaced by one 5000 ms from now, so at
        // most one flip is queued.
        try {

            if (flipHandler != null) {

                // isShown keeps impressions from being logged while the layout is hidden. A null
                // featuredCampaign throws here; the exception is swallowed and no flip is
                // scheduled.
                if (isShown() && shownSpecialKeys != null && !shownSpecialKeys.contains(featuredCampaign.getKey())) {

                    sdk.logEvent("impression_special_campaign", featuredCampaign.getKey());
                    shownSpecialKeys.add(featuredCampaign.getKey());
                }

                flipHandler.removeCallbacks(flipRunnable);
                flipHandler.postDelayed(flipRunnable, 5000L);
            }

        } catch (Exception e) {

        }
    }

    /**
     * Removes the pending flip; the handler is null until initSession has run.
     */
    private void cancelFlip() {
        if (flipHandler != null) {

            flipHandler.removeCallbacks(flipRunnable);
        }
    }

    /** returns false if the key was already added **/
    private boolean markCampaignShown(String key) {
        // The map is used as a set of keys. This returns false for a key seen since the last clear
        // and true otherwise; once destroy has nulled the map, it returns true for every key and
        // stores nothing.
        if (shownCampaignKeys != null && shownCampaignKeys.containsKey(key)) {
            return false;
        } else {
            if (shownCampaignKeys != null) {
                shownCampaignKeys.put(key, key);
            }
        }
        return true;
    }

    /**
     * Builds the special campaign view with its ViewFlipper.
     */
    private View createSpecialOfferView() {

        // Creates the header shown above the grid: the flipper, plus the two top campaigns in
        // landscape. It gets a click handler and slide animations.
        try {

            // The old container is emptied and dropped, because this build replaces it.
            if (specialOfferContainer != null) {
                specialOfferContainer.removeAllViews();
                specialOfferContainer = null;
            }

            specialOfferView = new SpecialOfferView(appContext, screenWidth, scaleWidth, scaleHeight, isLandscapeMode(context, false), dialogMode, strings, new OnClickListener() {

                @Override
                public void onClick(View v) {

                    try {

                        // The clicked view carries its slot index as its tag: 0 is the rotating
                        // featured campaign, and n ≥ 1 is landscapeTopCampaigns[n − 1], so tag 2
                        // selects the second top campaign.
                        int index = (Integer) v.getTag();
                        if (CommonUtils.isNetworkAvailable(context)) {

                            if (index == 0) {
                                selectedCampaign = featuredCampaign;
                            } else {

                                selectedCampaign = landscapeTopCampaigns.get(index - 1);
                            }

                            partiTypeCode = selectedCampaign.getParticipateType();
                            campaignAuth = selectedCampaign.getAuth();
                            campaignId = selectedCampaign.getKey();

                            showProgressDialog(strings.progressMessage, false);

                            // Channel code 3 marks special-offer clicks; the later join request
                            // sends it.
                            channelCode = 3;
                            JSONObject params = new JSONObject();
                            params.put("auth", campaignAuth);
                            params.put("network", CommonUtils.getNetworkName(context));
                            networkClient.dispatchJsonRequest(0, checkCampaignUrl, params, ApOfferWallLayout.this);

                            // The click event is logged once per key for this layout instance, but
                            // the check request is sent on every click.
                            if (clickedSpecialKeys != null && !clickedSpecialKeys.contains(campaignId)) {

                                sdk.logEvent("click_special_campaign", campaignId);
                                clickedSpecialKeys.add(campaignId);
                            }

                        } else {

                            // Without a network the message dialog leaves the wall open.
                            showMessageDialog(strings.noNetworkMessage, strings.cancelText, false);

                        }
                    } catch (Exception e) {

                    }
                }
            });

            if (isLandscapeMode(context, false)) {
                specialOfferContainer = (LinearLayout) specialOfferView.findViewById(0);
                specialFlipper = (ViewFlipper) specialOfferView.findViewById(1);
            } else {
                specialOfferContainer = (LinearLayout) specialOfferView.findViewById(0);
                specialFlipper = (ViewFlipper) specialOfferView.findViewById(1);
            }

            // The incoming page slides in from one width to the right and the outgoing page slides
            // one width to the left; each takes 1000 ms, within the 5000 ms flip interval.
            TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
            animation.setFillAfter(true);
            animation.setDuration(1000L);

            TranslateAnimation animation2 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
            animation2.setFillAfter(false);
            animation2.setDuration(1000L);

            // slide transition between flipper pages
            specialFlipper.setInAnimation(animation);
            specialFlipper.setOutAnimation(animation2);

            return specialOfferView;

        } catch (Exception e) {
            e.printStackTrace();

            // If building fails, a zero-height placeholder is returned so the grid still gets a
            // header view.
            View offerHeaderView = new View(appContext);
            offerHeaderView.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
            return offerHeaderView;
        }
    }

    /**
     * Shows a one-button message dialog.
     *
     * @param message    message content
     * @param buttonText button label
     * @param finish     true if the host Activity should be finished on click
     */
    private void showMessageDialog(String message, String buttonText, final boolean finish) {
        // Replaces any loading or message dialog with a one-button dialog; when finish is true,
        // the button also closes the wall.
        try {

            dismissLoadingDialog();
            dismissCurrentDialog();

            String dialogTitle = strings.dialogTitle;

            currentDialog = new Dialogs.MessageDialog(context, dialogTheme, dialogTitle, message, 1, 0.4f, buttonText,
                    new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismissCurrentDialog();

                            if (finish) {

                                finishActivity();
                            }
                        }
                    }, isLandscapeMode(context, false), null);

            currentDialog.setCancelable(false);
            currentDialog.show();

        } catch (Exception e) {

        }
    }

    /**
     * Shows the dialog for an empty campaign list.
     */
    private void showNoCampaignDialog(boolean showChallenge) {

        // Empty-list dialog. The left button closes the wall; the right one opens the saved no-ad
        // landing URL, or the fixed fallback page when the saved value is empty.
        try {

            dismissLoadingDialog();
            dismissCurrentDialog();

            String dialogTitle = strings.dialogTitle;
            String dialogMessage = strings.noCampaignText + "\n" + strings.noCampaignFooter;
            String dialogLeftText = strings.cancelText;
            String dialogRightText = strings.noCampaignRight;

            // With showChallenge, which list result code 500 sets, the first line becomes the
            // retry text.
            if (showChallenge) {
                dialogMessage = strings.noCampaignRetry + "\n" + strings.noCampaignFooter;
            }

            currentDialog = new Dialogs.MessageDialog(context, dialogTheme, dialogTitle, dialogMessage, 0.4f, dialogLeftText, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissCurrentDialog();
                    finishActivity();
                }
            }, dialogRightText, new OnClickListener() {

                @Override
                public void onClick(View v) {
                    dismissCurrentDialog();

                    String url = PreferenceHelper.getInstance().getString(context, "adpopcorn_sdk_flag", "no_ad_landingurl", "https://docs.example/faq.html?v=1");
                    if (url == null || url.length() <= 0) {

                        url = "https://docs.example/faq.html?v=1";
                    }

                    openExternalUrl(url);
                }
            }, isLandscapeMode(context, false), null);

            currentDialog.setCancelable(false);
            currentDialog.show();

        } catch (Exception e) {
        }

    }

    /** Dismisses currentDialog if shown. **/
    private void dismissCurrentDialog() {
        // The reference is cleared only when the dialog was showing; a hidden dialog stays
        // referenced until it is replaced.
        if (currentDialog != null) {
            if (currentDialog.isShowing()) {
                currentDialog.dismiss();
                currentDialog = null;
            }
        }
    }

    private TextView testModeLabel;

    /**
     * Adds a centred label to the root on the first call and shows it only in test mode; each list
     * reply calls this again.
     */
    private void showTestModeLabel() {
        try {

            if (testModeLabel == null) {

                testModeLabel = new TextView(appContext);
                FrameLayout.LayoutParams testParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                testParams.gravity = Gravity.CENTER;
                testModeLabel.setLayoutParams(testParams);
                testModeLabel.setGravity(Gravity.CENTER);
                testModeLabel.setText("Test Mode");
                testModeLabel.setTextColor(Color.parseColor(Style.getColor(0)));
                testModeLabel.setTextSize(20.0f);
                rootLayout.addView(testModeLabel);
            }

            if (SdkManager.TEST_MODE)
                testModeLabel.setVisibility(View.VISIBLE);
            else
                testModeLabel.setVisibility(View.INVISIBLE);
        } catch (Exception e) {

        }
    }

    /**
     * Shows or hides a centered status text; only used in custom-view mode.
     */
    private void showStatusText(String message, boolean visible) {
        // Does nothing outside custom-view mode. Otherwise it creates the centred label on the
        // root once, then updates its text and visibility.
        try {

            if (!customViewMode)
                return;

            if (statusText == null) {

                statusText = new TextView(appContext);

                FrameLayout.LayoutParams textParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                textParams.gravity = Gravity.CENTER;

                statusText.setLayoutParams(textParams);
                statusText.setGravity(Gravity.CENTER);
                statusText.setText(message);
                statusText.setTextColor(Color.parseColor("#000000"));
                statusText.setTextSize(15.0f);

                rootLayout.addView(statusText);

            } else {

                statusText.setText(message);
            }

            if (visible)
                statusText.setVisibility(View.VISIBLE);
            else
                statusText.setVisibility(View.INVISIBLE);

        } catch (Exception e) {
        }
    }

    private void resetState() {}

    /**
     * Shows the loading dialog.
     *
     * @param message    not displayed by the loading dialog
     * @param cancelable whether the dialog can be cancelled
     */
    public void showProgressDialog(String message, boolean cancelable) {

        // At most one loading dialog exists: the previous one is dismissed first, and no new one
        // is shown while the Activity is finishing.
        try {

            dismissLoadingDialog();

            if (!((Activity) context).isFinishing()) {

                loadingDialog = new Dialogs.LoadingDialog(context, dialogTheme);
                loadingDialog.setCancelable(cancelable);
                loadingDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Dismisses the loading dialog. **/
    private void dismissLoadingDialog() {

        // Does nothing when no dialog exists; the reference is cleared after dismiss.
        try {

            if (loadingDialog != null) {

                loadingDialog.dismiss();
                loadingDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the dialog for an internal result code:
     * 1000/1001/1002/1004/1005 show a message, 1003/1012 show the join dialog,
     * 1013 offers to launch the installed app.
     *
     * @param code result code
     */
    private void showDialogForCode(final int code) {

        // Maps internal codes to messages and dialog kinds, after closing both the message and the
        // loading dialog.
        try {
            dismissCurrentDialog();
            dismissLoadingDialog();

            String dialogTitle = strings.dialogHeader;
            String dialogMessage = "";
            String dialogLeftText = "";
            String dialogRightText = "";

            if (code == 1000)
                dialogMessage = strings.joinSuccessText;
            else if (code == 1001)
                dialogMessage = strings.joinSuccessText2;
            else if (code == 1002)
                dialogMessage = strings.alreadyInstalledText;
            else if (code == 1004)
                dialogMessage = strings.rewardCompleteText;
            else if (code == 1003)
                dialogMessage = strings.rewardFailText;
            else if (code == 1005)
                dialogMessage = strings.rewardCompleteText2;
            else if (code == 1012)
                dialogMessage = strings.installRequiredText;
            else if (code == 1013)
                dialogMessage = strings.appPlayMessage;

            // Codes 1000, 1001, 1002, 1004 and 1005 get a one-button dialog; 1002 also logs the
            // already-installed event.
            if (code == 1000 || code == 1001 || code == 1002 || code == 1004 || code == 1005) {

                dialogRightText = strings.cancelText;

                if (code == 1002)
                    sdk.logEvent("click_already_installed_application_ok_btn", campaignId);

                try {

                    currentDialog = new Dialogs.MessageDialog(context, dialogTheme, dialogTitle, dialogMessage, 0.4f, dialogRightText, new OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            try {

                                dismissCurrentDialog();
                                // After 1004 the list is reloaded from page 1 so the rewarded
                                // state is reflected; without a network a message dialog appears
                                // instead.
                                if (code == 1004) {

                                    if (CommonUtils.isNetworkAvailable(context)) {

                                        showProgressDialog(strings.progressMessageAlt, false);

                                        // Reloads from the first page so the list is rebuilt.
                                        currentPage = 1;
                                        lastPage = false;
                                        loadingFinished = false;
                                        networkClient.requestOfferwall(true, context, currentPage, PreferenceHelper.getInstance().getPageKey(context), ApOfferWallLayout.this);

                                    } else {

                                        showMessageDialog(strings.noNetworkMessage, strings.cancelText, false);
                                    }
                                }

                                if (offerAdapter != null) {
                                    offerAdapter.notifyDataSetChanged();
                                }

                            } catch (Exception e) {

                            }
                        }
                    }, isLandscapeMode(context, false), null);

                    currentDialog.setCancelable(false);
                    currentDialog.show();

                } catch (Exception e) {

                    e.printStackTrace();
                }

            } else if (code == 1003 || code == 1012) {

                try {

                    // Codes 1003 and 1012 open the join dialog instead of a message.
                    showJoinDialog();

                } catch (Exception e) {

                    e.printStackTrace();
                }

            } else if (code == 1013) {

                try {

                    dialogLeftText = strings.laterText;
                    dialogRightText = strings.playText;

                    currentDialog = new Dialogs.MessageDialog(context, dialogTheme, dialogTitle, dialogMessage, 0.4f, dialogLeftText, new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismissCurrentDialog();
                        }
                    }, dialogRightText, new OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            try {

                                // The play button for 1013 launches the campaign app and then
                                // requests the install reward (type 5). A missing launch intent
                                // throws, is logged, and skips the reward.
                                Intent intent = context.getPackageManager().getLaunchIntentForPackage(selectedCampaign.getPackageName());
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                                callbackAppLaunched(true, selectedCampaign.getPackageName());

                            } catch (Exception e) {

                                e.printStackTrace();
                            }

                            dismissCurrentDialog();
                        }

                    }, isLandscapeMode(context, false), null);

                    currentDialog.setCancelable(false);
                    currentDialog.show();

                } catch (Exception e) {

                    e.printStackTrace();
                }
            }

        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    /**
     * Requests the reward video details from the server (request type 11).
     *
     * @param showProgress true to show the progress dialog before the call
     */
    private void requestVideoDetail(boolean showProgress) {

        // Sends the video detail request (type 11) with the current auth; an exception removes the
        // loading dialog.
        try {

            if (showProgress)
                showProgressDialog(strings.progressMessage, false);

            if (networkClient == null) {
                networkClient = new NetworkRequester(context);
            }

            JSONObject params = new JSONObject();
            params.put("auth", auth);
            params.put("network", CommonUtils.getNetworkName(context));
            networkClient.dispatchJsonRequest(11, videoDetailUrl, params, ApOfferWallLayout.this);

        } catch (Exception e) {

            dismissLoadingDialog();
        }
    }

    /**
     * getLaunchIntentForPackage returns null for a package without a launcher entry, so the
     * resulting exception makes this return false.
     */
    private boolean launchAppByPackage(String packageName) {

        try {

            Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;

        } catch (Exception e) {

            e.printStackTrace();
            return false;
        }
    }

    /**
     * Shows the join dialog for the selected campaign.
     */
    private void showJoinDialog() {

        // The join dialog's orientation follows the real display rather than forcedLandscape.
        dismissLoadingDialog();

        try {

            if (isLandscapeMode(context, true)) {

                participateDialog = new JoinDialog(context, dialogTheme, selectedCampaign, strings, participateClickListener, true);
                participateDialog.show();

                // The dismiss listener clears the reference, so later close paths skip this
                // dialog.
                participateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    public void onDismiss(DialogInterface dialog) {
                        if (participateDialog != null) {
                            participateDialog = null;
                        }
                    }
                });
            } else {

                participateDialog = new JoinDialog(context, dialogTheme, selectedCampaign, strings, participateClickListener, false);
                participateDialog.show();
                participateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    public void onDismiss(DialogInterface dialog) {
                        if (participateDialog != null) {
                            participateDialog = null;
                        }
                    }
                });
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Sends the complete-install request (type 5) or the complete-execute
     * request (type 19) for the given package.
     */
    private void callbackAppLaunched(boolean reward, String packageName) {

        // Builds the reward request from auth, the network name, a sign made from campaignId and
        // auth, and the installer package, which is null when unknown. reward true sends
        // complete-install (type 5) and false sends complete-execute (type 19).
        String auth = this.auth;
        String campaignKey = campaignId;
        String appInstaller;

        try {

            // A package that cannot be looked up makes the call throw, and the installer becomes
            // null.
            appInstaller = context.getPackageManager().getInstallerPackageName(packageName);

        } catch (Exception e) {

            appInstaller = null;
        }

        try {
            APLogger.log(context, LOG_TAG, "sendCompleteRewardRequest installer = " + appInstaller, APLogger.DEBUG);

            JSONObject params = new JSONObject();
            params.put("auth", this.auth);
            params.put("network", CommonUtils.getNetworkName(context));
            params.put("sign", CommonUtils.makeSign(campaignKey, auth));
            params.put("installer", appInstaller);

            if (reward) {

                networkClient.dispatchJsonRequest(5, completeInstallUrl, params, this);
            } else {

                networkClient.dispatchJsonRequest(19, completeExecuteUrl, params, this);
            }

        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    /**
     * Shows a one-button dialog with the given title and message.
     */
    private void showSimpleDialog(String title, String message, boolean finish) {

        // Closes the loading and message dialogs and shows a one-button dialog that back and
        // outside touches cannot cancel; its button only dismisses it.
        dismissLoadingDialog();
        dismissCurrentDialog();

        String dialogRightText = strings.cancelText;

        try {

            currentDialog = new Dialogs.MessageDialog(context, dialogTheme, title, message, 0.4f, dialogRightText,
                    new OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            dismissCurrentDialog();
                        }
                    }, isLandscapeMode(context, false), null);

            currentDialog.setCancelable(false);
            currentDialog.setCanceledOnTouchOutside(false);
            currentDialog.show();

        } catch (Exception e) {

        }
    }

    /**
     * Offers to retry the video detail request.
     *
     * @param requestFailed true when the request itself failed
     */
    private void showRetryDialog(boolean requestFailed) {

        // Offers to retry the video detail request; the message distinguishes a failed request
        // from an unusable reply.
        try {

            dismissLoadingDialog();
            dismissCurrentDialog();

            String dialogTitle = strings.dialogTitle;
            String dialogLeftText = strings.cancelText;
            String dialogRightText = strings.retryButton;
            String dialogMessage;

            if (requestFailed) {

                dialogMessage = strings.loadFailMessage;
            } else {

                dialogMessage = strings.errorMessage;
            }

            currentDialog = new Dialogs.MessageDialog(context, dialogTheme, dialogTitle, dialogMessage, 0.4f, dialogLeftText, new OnClickListener() {

                @Override
                public void onClick(View v) {

                    dismissCurrentDialog();
                }
            }, dialogRightText, new OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Retry shows the loading dialog and resends type 11, then closes this dialog.
                    requestVideoDetail(true);
                    dismissCurrentDialog();

                }
            }, isLandscapeMode(context, false), null);

            currentDialog.setCancelable(false);
            currentDialog.setCanceledOnTouchOutside(false);
            currentDialog.show();

        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    /** launches the video ad activity */
    private void launchVideoAd(String campaignId, String placementId, double averageRating, String landscapeImageUrl, String callToAction, String description, String iconImageUrl, String title, String downloadCount, String redirectUrl, String videoUrl, int adType, boolean autoRedirect, String rewardName, int skipAllowSeconds, String videoImpressionUrl, String moreClickReportUrl, String condition) {

        // Packs the parsed video detail and campaign data into extras for ApVideoAdActivity;
        // fromVideoAPI is false and PartiTypeCode comes from the current selection. Launch errors
        // are ignored.
        try {

            Intent intent = new Intent(context, ApVideoAdActivity.class)
                    .putExtra("cKey", campaignId)
                    .putExtra("ptid", placementId)
                    .putExtra("averageRating", averageRating)
                    .putExtra("landscapeImageURL", landscapeImageUrl)
                    .putExtra("clickAction", callToAction)
                    .putExtra("campaignDescription", description)
                    .putExtra("iconImageURL", iconImageUrl)
                    .putExtra("campaignName", title)
                    .putExtra("numberOfDownloads", downloadCount)
                    .putExtra("redirectURL", redirectUrl)
                    .putExtra("videoURL", videoUrl)
                    .putExtra("ADType", adType)
                    .putExtra("AutoRedirect", autoRedirect)
                    .putExtra("fromVideoAPI", false)
                    .putExtra("rewardName", rewardName)
                    .putExtra("skipAllowSeconds", skipAllowSeconds)
                    .putExtra("videoImpressionURL", videoImpressionUrl)
                    .putExtra("moreClickReportURL", moreClickReportUrl)
                    .putExtra("PartiTypeCode", partiTypeCode)
                    .putExtra("campaignCondition", condition);

            context.startActivity(intent);

        } catch (Exception e) {

        }
    }

    /**
     * Asks for confirmation before joining a mediation campaign.
     */
    private void showConfirmMediationDialog() {
        // Confirmation step for video campaigns. The proceed button repeats the work of
        // participateClickListener and then closes this dialog.
        try {

            dismissCurrentDialog();

            String dialogTitle = strings.dialogTitle;
            String dialogMessage = strings.mediationMessage;
            String dialogLeftText = strings.laterText;
            String dialogRightText = strings.proceedText;

            currentDialog = new Dialogs.MessageDialog(context, dialogTheme, dialogTitle, dialogMessage, 0.4f, dialogLeftText, new OnClickListener() {

                @Override
                public void onClick(View v) {

                    dismissCurrentDialog();

                    // The later button also logs the confirm event, but sends no join.
                    sdk.logEvent("confirm_mediation_campaign", campaignId);
                }
            }, dialogRightText, new OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (partiTypeCode == 7 || partiTypeCode == 23) {

                        PreferenceHelper.getInstance().setBoolean(appContext, "participateFlag", campaignId, true);

                        if (offerAdapter != null) {

                            offerAdapter.notifyDataSetChanged();
                        }
                    }

                    sdk.logEvent("confirm_mediation_campaign", campaignId);

                    try {

                        JSONObject params = new JSONObject();
                        params.put("auth", auth);
                        params.put("network", CommonUtils.getNetworkName(context));
                        params.put("channel_code", channelCode);

                        networkClient.dispatchJsonRequest(1, joinCampaignUrl, params, ApOfferWallLayout.this);

                    } catch (JSONException e) {

                        e.printStackTrace();
                    }

                    if (participateDialog != null) {

                        participateDialog.dismiss();
                        participateDialog = null;
                    }

                    dismissCurrentDialog();

                }
            }, isLandscapeMode(context, false), null);

            currentDialog.setCancelable(false);
            currentDialog.show();

        } catch (Exception e) {

        }
    }

    /**
     * Handles the check-campaign response (request type 0 from the list, 2 from the choice dialog).
     *
     * @param requestType 0 or 2
     * @param response    server response
     */
    private void onParticipateResponse(int requestType, NetResponse response) {

        // Handles the check reply. A failure or an empty reply ends in an error dialog. A parsed
        // reply stores auth and status, then branches on request type and type code.
        if (response != null && response.isFailed()) {

            dismissLoadingDialog();
            showSimpleDialog(strings.errorTitle, strings.errorMessage, true);

        } else if (response != null && response.getBody().length() > 0) {

            try {

                APLogger.log(context, LOG_TAG, "callbackParticipate result = " + response.getBody(), APLogger.DEBUG);

                JSONObject jsonObject = new JSONObject(response.getBody());

                int resultCode = jsonObject.getInt("ResultCode");
                boolean result = jsonObject.getBoolean("Result");

                // Decides whether the join button asks for confirmation for this campaign.
                joinedCampaign = selectedCampaign.isVideoCampaign();

                if (result) {

                    // The returned Auth replaces the previous one and is sent with the join, video
                    // and reward requests.
                    auth = jsonObject.getString("Auth");
                    participateStatus = jsonObject.getInt("Status");
                    partiTypeCode = selectedCampaign.getParticipateType();

                    // From the choice dialog (type 2) the join dialog is skipped: codes 6, 7 and
                    // 23 first check the package (type 4), and other codes join at once.
                    if (requestType == 2) {

                        if (partiTypeCode != 6 && partiTypeCode != 7 && partiTypeCode != 23) {

                            sdk.logEvent("click_participate_campaign", campaignId);

                            try {

                                JSONObject params = new JSONObject();
                                params.put("auth", auth);
                                params.put("network", CommonUtils.getNetworkName(context));
                                params.put("channel_code", channelCode);

                                networkClient.dispatchJsonRequest(1, joinCampaignUrl, params, this);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {

                            networkClient.dispatchStringRequest(4, selectedCampaign.getPackageName(), "", this);
                        }
                    } else {

                        // From the list (type 0), codes 1 and 2 show the reward-complete dialog
                        // when the status is none of 0, 50 or 125, and the join dialog otherwise.
                        // Codes 6, 7 and 23 check the package (type 3), and any other code shows
                        // the join dialog.
                        switch (partiTypeCode) {

                            case 1:
                            case 2:

                                dismissLoadingDialog();

                                if (participateStatus != STATUS_NONE && participateStatus != STATUS_JOINED && participateStatus != STATUS_INSTALLED) {

                                    showDialogForCode(1004);
                                    break;
                                }

                                showJoinDialog();
                                break;

                            case 6:
                            case 7:
                            case 23:
                                networkClient.dispatchStringRequest(3, selectedCampaign.getPackageName(), "", this);
                                break;

                            default:
                                showJoinDialog();
                                break;
                        }
                    }
                } else {

                    dismissLoadingDialog();

                    // Result code 2000 saves the key, except for type codes 24 and 25, and
                    // re-filters the list.
                    if (resultCode == 2000) {

                        if (partiTypeCode != 25 && partiTypeCode != 24) {

                            PreferenceHelper.getInstance().saveKey(context, selectedCampaign.getKey());
                        }

                        showSimpleDialog(strings.dialogHeader, strings.rewardCompleteText2, true);
                        filterCampaigns(false);
                    } else {

                        showSimpleDialog(strings.errorTitle, strings.errorText, true);
                    }
                }

            } catch (JSONException e) {

                // A reply that is not valid JSON ends in a generic error dialog.
                dismissLoadingDialog();
                showSimpleDialog(strings.dialogTitle, strings.errorTitle, true);
                e.printStackTrace();
            }
        } else {

            dismissLoadingDialog();
            showSimpleDialog(strings.dialogTitle, strings.noNetworkMessage, true);
        }
    }

    /**
     * Handles the join-campaign response: stores the auth and opens the
     * landing page, launches the app or requests the reward.
     *
     * @param response server response
     */
    private void onParticipateCampaignResponse(NetResponse response) {

        // Handles the join reply. It stores RedirectURL and HideBrowser, using empty and false
        // when they are missing or null, and on success takes the new Auth and continues by type
        // code.
        if (response != null && response.isFailed()) {

            dismissLoadingDialog();
            showSimpleDialog(strings.errorTitle, strings.errorMessage, false);

        } else if (response != null && response.getBody().length() > 0) {

            try {

                APLogger.log(context, LOG_TAG, "callbackParticipateCampaign result = " + response.getBody(), APLogger.DEBUG);

                JSONObject jsonObject = new JSONObject(response.getBody());

                boolean result = jsonObject.getBoolean("Result");
                String resultMsg = jsonObject.getString("ResultMsg");
                int resultCode = jsonObject.getInt("ResultCode");

                if (jsonObject.has("RedirectURL") && !jsonObject.isNull("RedirectURL")) {

                    redirectUrl = jsonObject.getString("RedirectURL");
                } else {

                    redirectUrl = "";
                }

                if (jsonObject.has("HideBrowser") && !jsonObject.isNull("HideBrowser")) {

                    hideBrowser = jsonObject.getBoolean("HideBrowser");
                } else {

                    hideBrowser = false;
                }

                if (result) {

                    resetState();
                    APLogger.log(context, LOG_TAG, "callbackParticipateCampaign success, useHiddenBrowser = " + hideBrowser + ", redirectURL = " + redirectUrl, APLogger.DEBUG);

                    auth = jsonObject.getString("Auth");

                    // A pending install reward from onRewardResponse takes priority; the flag is
                    // cleared after the type 5 request goes out.
                    if (rewardAfterJoin) {

                        callbackAppLaunched(true, selectedCampaign.getPackageName());
                        rewardAfterJoin = false;

                    } else if (partiTypeCode == 10) {

                        dismissLoadingDialog();
                        // Type code 10 launches the package named by redirectUrl.
                        launchAppByPackage(redirectUrl);

                    } else if (partiTypeCode == 16 || partiTypeCode == 26 || partiTypeCode == 27) {

                        // Codes 16, 26 and 27 go on to the video detail request without showing a
                        // loading dialog.
                        requestVideoDetail(false);

                    } else if (partiTypeCode == 25) {

                        dismissLoadingDialog();

                        try {

                            // Code 25 launches the campaign app and requests the execute reward
                            // (type 19). When the launch fails, the participate flag is set and a
                            // dialog offers the redirect page, in the WebView or in an external
                            // app.
                            if (launchAppByPackage(selectedCampaign.getPackageName())) {

                                callbackAppLaunched(false, selectedCampaign.getPackageName());
                            } else {

                                dismissCurrentDialog();

                                PreferenceHelper.getInstance().setBoolean(appContext, "participateFlag", campaignId, true);

                                String dialogTitle = strings.dialogTitle;
                                String dialogMessage = strings.installMessage;
                                String dialogLeftText = strings.laterText;
                                String dialogRightText = strings.proceedText;

                                currentDialog = new Dialogs.MessageDialog(context, dialogTheme, dialogTitle, dialogMessage, 0.4f, dialogLeftText, new OnClickListener() {

                                    @Override
                                    public void onClick(View v) {

                                        dismissCurrentDialog();
                                    }
                                }, dialogRightText, new OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        try {

                                            if (hideBrowser) {

                                                openWebBrowser(redirectUrl);
                                            } else {

                                                Intent redirectIntent = new Intent(Intent.ACTION_VIEW);
                                                redirectIntent.setData(Uri.parse(redirectUrl));
                                                context.startActivity(redirectIntent);
                                            }
                                        } catch (Exception e) {

                                        }
                                    }
                                }, isLandscapeMode(context, false), null);

                                currentDialog.setCancelable(false);
                                currentDialog.show();
                            }
                        } catch (Exception e) {

                        }

                    } else {

                        dismissLoadingDialog();

                        // keep the signed auth of install campaigns for the later reward request
                        try {

                            // For code 7 the auth, its sign and the key are saved under the
                            // package name, so the reward can be claimed later.
                            if (partiTypeCode == 7) {

                                String auth = this.auth;
                                String campaignKey = campaignId;
                                String sign = CommonUtils.makeSign(campaignKey, auth);
                                PreferenceHelper.getInstance().saveSignedCampaign(context, selectedCampaign.getPackageName(), this.auth, sign, campaignId);
                            }

                        } catch (Exception e) {

                            e.printStackTrace();
                        }

                        if (hideBrowser) {

                            // External-landing campaigns open their own landing URL; other
                            // campaigns open the redirect URL from the reply.
                            if (selectedCampaign.isExternalLanding()) {

                                openWebBrowser(selectedCampaign.getLandingUrl());
                            } else {

                                openWebBrowser(redirectUrl);
                            }
                        } else {

                            Intent redirectIntent = new Intent(Intent.ACTION_VIEW);

                            Uri browserUri;

                            if (selectedCampaign.isExternalLanding()) {

                                browserUri = Uri.parse(selectedCampaign.getLandingUrl());
                            } else {

                                browserUri = Uri.parse(redirectUrl);
                            }

                            redirectIntent.setData(browserUri);

                            try {

                                // The key is recorded before the external app starts; if no app
                                // can handle the URL, the redirect error dialog is shown.
                                PreferenceHelper.getInstance().recordKey(context, selectedCampaign.getKey());
                                context.startActivity(redirectIntent);

                            } catch (Exception e) {

                                showSimpleDialog(strings.redirectErrorTitle, strings.redirectErrorText, true);
                                e.printStackTrace();
                            }
                        }
                    }

                } else {

                    dismissLoadingDialog();

                    // Result codes 999 and 1000 show a generic network error; any other code shows
                    // the server's ResultMsg.
                    if (resultCode != 999 && resultCode != 1000) {

                        showSimpleDialog(strings.redirectErrorTitle, resultMsg, true);
                    } else {

                        showSimpleDialog(strings.redirectErrorTitle, strings.networkErrorText, true);
                    }
                }

            } catch (JSONException e) {

                dismissLoadingDialog();
                showSimpleDialog(strings.errorTitle, strings.errorMessage, false);
                e.printStackTrace();
            }

        } else {

            dismissLoadingDialog();
            showSimpleDialog(strings.dialogHeader, strings.noNetworkMessage, false);
        }

    }

    /**
     * Handles the installed-package check (request type 3 from the list, 4 from the choice dialog).
     *
     * @param requestType 3 or 4
     * @param response    check result
     */
    private void onRewardResponse(int requestType, NetResponse response) {

        try {

            if (response != null && response.isOk()) {

                // Package check passed with code 6: status 0 reports the app as already installed
                // (1002). With status 50 or 125, the choice path joins at once and the list path
                // shows the join dialog.
                if (partiTypeCode == 6) {

                    dismissLoadingDialog();

                    if (participateStatus == STATUS_NONE) {

                        showDialogForCode(1002);
                    } else if (participateStatus == STATUS_JOINED || participateStatus == STATUS_INSTALLED) {

                        if (requestType == 4) {

                            sdk.logEvent("click_participate_campaign", campaignId);

                            try {

                                JSONObject params = new JSONObject();
                                params.put("auth", auth);
                                params.put("network", CommonUtils.getNetworkName(context));
                                params.put("channel_code", channelCode);

                                networkClient.dispatchJsonRequest(1, joinCampaignUrl, params, this);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else {

                            showJoinDialog();
                        }
                    }

                } else if (partiTypeCode == 7 || partiTypeCode == 23) {

                    if (participateStatus == STATUS_NONE) {

                        dismissLoadingDialog();
                        showDialogForCode(1002);

                    } else if (participateStatus == STATUS_JOINED) {

                        // Status 50: code 23 offers to open the app (1013), and code 7 requests
                        // the install reward (type 5) directly.
                        if (partiTypeCode == 23) {

                            dismissLoadingDialog();
                            showDialogForCode(1013);
                        } else {

                            callbackAppLaunched(true, selectedCampaign.getPackageName());
                        }

                    } else if (participateStatus == STATUS_INSTALLED) {

                        // the reward is requested once the join succeeds
                        rewardAfterJoin = true;

                        // Chain for code 7 with status 125: rewardAfterJoin is set and the join
                        // (type 1) goes out. onParticipateCampaignResponse sees the flag and sends
                        // the install reward (type 5), whose reply arrives in
                        // onRewardAppInstallResponse.
                        sdk.logEvent("click_participate_campaign", campaignId);

                        try {

                            JSONObject params = new JSONObject();
                            params.put("auth", auth);
                            params.put("network", CommonUtils.getNetworkName(context));
                            params.put("channel_code", channelCode);

                            networkClient.dispatchJsonRequest(1, joinCampaignUrl, params, this);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }

            } else if (requestType == 4) {

                sdk.logEvent("click_participate_campaign", campaignId);

                try {

                    JSONObject params = new JSONObject();
                    params.put("auth", auth);
                    params.put("network", CommonUtils.getNetworkName(context));
                    params.put("channel_code", channelCode);

                    networkClient.dispatchJsonRequest(1, joinCampaignUrl, params, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {

                // Package check failed from the list. Code 6 shows the join dialog for the three
                // known statuses. Codes 7 and 23 show it for status 0, and otherwise take the 1003
                // path, which also opens the join dialog.
                dismissLoadingDialog();

                if (partiTypeCode == 6) {

                    if (participateStatus == STATUS_NONE || participateStatus == STATUS_JOINED || participateStatus == STATUS_INSTALLED) {

                        showJoinDialog();
                    }
                } else if (partiTypeCode == 7 || partiTypeCode == 23) {

                    if (participateStatus == STATUS_NONE) {

                        showJoinDialog();
                    } else if (participateStatus == STATUS_JOINED || participateStatus == STATUS_INSTALLED) {

                        showDialogForCode(1003);
                    }
                }
            }
        } catch (Exception e) {
            // An exception only removes the loading dialog.
            dismissLoadingDialog();
        }
    }

    /**
     * Handles the complete-install response (request type 5).
     *
     * @param response server response
     */
    private void onRewardAppInstallResponse(NetResponse response) {

        // Handles the install reward reply. Type code 23 runs without dialogs: it saves the key on
        // success or result 2000 and clears the participate flag on 2050. Other codes show the
        // reward dialog (1004), the 1005 dialog or an error, and re-filter the list.
        dismissLoadingDialog();

        if (response != null && response.isFailed()) {

            if (partiTypeCode != 23) {

                showSimpleDialog(strings.errorTitle, strings.errorMessage, false);
            }

        } else if (response != null && response.getBody().length() > 0) {

            try {

                APLogger.log(context, LOG_TAG, "callbackRewardAppInstall result = " + response.getBody(), APLogger.DEBUG);

                JSONObject resultObject = new JSONObject(response.getBody());

                boolean result = resultObject.getBoolean("Result");
                int resultCode = resultObject.getInt("ResultCode");
                String resultMsg = resultObject.getString("ResultMsg");

                if (result) {

                    if (partiTypeCode == 23) {

                        PreferenceHelper.getInstance().saveKey(context, selectedCampaign.getKey());
                    } else {

                        // On success the reward dialog is shown, the key saved, the list
                        // re-filtered and the SDK resumed.
                        showDialogForCode(1004);
                        PreferenceHelper.getInstance().saveKey(context, selectedCampaign.getKey());
                        filterCampaigns(false);

                        if (sdk != null) {

                            sdk.resume();
                        }
                    }
                } else if (partiTypeCode == 23) {

                    if (resultCode == 2000) {

                        PreferenceHelper.getInstance().saveKey(context, selectedCampaign.getKey());
                    } else if (resultCode == 2050) {

                        PreferenceHelper.getInstance().setBoolean(appContext, "participateFlag", campaignId, false);
                    }
                } else if (resultCode == 2000) {

                    showDialogForCode(1005);
                    PreferenceHelper.getInstance().saveKey(context, selectedCampaign.getKey());
                    filterCampaigns(false);
                } else if (resultCode == 2050) {

                    // Result 2050 clears the participate flag set at join time and re-filters the
                    // list.
                    PreferenceHelper.getInstance().setBoolean(appContext, "participateFlag", campaignId, false);

                    filterCampaigns(false);
                } else {

                    showSimpleDialog(strings.redirectErrorTitle, resultMsg, true);
                }

            } catch (JSONException e) {

                if (partiTypeCode != 23) {

                    showSimpleDialog(strings.dialogTitle, strings.errorTitle, true);
                }

                e.printStackTrace();
            }

        } else if (partiTypeCode != 23) {

            showSimpleDialog(strings.dialogTitle, strings.noNetworkMessage, false);
        }
    }

    /**
     * Handles the complete-execute response (request type 19).
     *
     * @param response server response
     */
    private void onRewardAppExecuteResponse(NetResponse response) {

        // Same handling as the install reward, without the code 23 case: success shows 1004,
        // refreshes the list and resumes the SDK; 2000 shows 1005; 2050 clears the flag.
        dismissLoadingDialog();

        if (response != null && response.isFailed()) {

            showSimpleDialog(strings.errorTitle, strings.errorMessage, false);

        } else if (response != null && response.getBody().length() > 0) {

            try {

                APLogger.log(context, LOG_TAG, "callbackRewardAppExecute result = " + response.getBody(), APLogger.DEBUG);

                JSONObject resultObject = new JSONObject(response.getBody());

                boolean result = resultObject.getBoolean("Result");
                int resultCode = resultObject.getInt("ResultCode");
                String resultMsg = resultObject.getString("ResultMsg");

                if (result) {

                    showDialogForCode(1004);
                    filterCampaigns(false);

                    if (sdk != null) {

                        sdk.resume();
                    }

                } else if (resultCode == 2000) {

                    showDialogForCode(1005);
                    filterCampaigns(false);
                } else if (resultCode == 2050) {

                    PreferenceHelper.getInstance().setBoolean(appContext, "participateFlag", campaignId, false);

                    filterCampaigns(false);
                } else {

                    showSimpleDialog(strings.redirectErrorTitle, resultMsg, true);
                }

            } catch (JSONException e) {

                showSimpleDialog(strings.dialogTitle, strings.errorTitle, true);
                e.printStackTrace();
            }

        } else {

            showSimpleDialog(strings.dialogTitle, strings.noNetworkMessage, false);
        }
    }

    /**
     * Handles the reward video detail response and launches the video ad.
     *
     * @param response server response
     */
    private void onVideoDetailResponse(NetResponse response) {

        // Any failure, empty body, false Result, bad JSON or null parse result ends in the retry
        // dialog; only a parsed success launches the video activity.
        if (response != null && response.isFailed()) {

            showRetryDialog(true);
            return;

        } else if (response != null && response.getBody().length() > 0) {

            try {

                APLogger.log(context, LOG_TAG, "callbackVideoAdDetailInfoRequest result = " + response.getBody(), APLogger.DEBUG);

                if (new JSONObject(response.getBody()).getBoolean("Result")) {

                    VideoDetail data = VideoDetailParser.parse(response.getBody());

                    if (data != null) {

                        // The current auth is passed as the placement id extra.
                        launchVideoAd(selectedCampaign.getKey(), auth, data.getAverageRating(), data.getLandscapeImageUrl(), data.getClickAction(), data.getDescription(), data.getIconImageUrl(), data.getCampaignName(), data.getDownloadCount(), data.getRedirectUrl(), data.getVideoUrl(), data.getAdType(), data.isAutoRedirect(), selectedCampaign.getRewardName(), data.getSkipAllowSeconds(), data.getVideoImpressionUrl(), data.getMoreClickReportUrl(), selectedCampaign.getCondition());
                        return;
                    }
                }
            } catch (JSONException e) {
            }
        }

        showRetryDialog(false);

    }

    /**
     * Routes each reply by request type and ignores unknown types; 0 and 2, and 3 and 4, share a
     * handler that tells the caller apart by the type.
     */
    @Override
    public void onNetResponseListener(int requestType, NetResponse response) {

        switch (requestType) {

            case 0:
                onParticipateResponse(requestType, response);
                break;

            case 1:
                onParticipateCampaignResponse(response);
                break;

            case 2:
                onParticipateResponse(requestType, response);
                break;

            case 3:
                onRewardResponse(requestType, response);
                break;

            case 4:
                onRewardResponse(requestType, response);
                break;

            case 5:
                onRewardAppInstallResponse(response);
                break;

            case 6:
                onCampaignListResponse(response);
                break;

            case 11:
                onVideoDetailResponse(response);
                break;

            case 19:
                onRewardAppExecuteResponse(response);
                break;

            default:
                break;
        }
    }

    /** Handles the campaign list response on the main thread. **/
    private void onCampaignListResponse(final NetResponse apNetResponse) {

        // Handles a page reply. On page 1 the campaign cache is cleared on the calling thread;
        // everything else is posted to the main thread because it touches views.
        if (currentPage == 1) {

            PreferenceHelper.getInstance().clearCampaignCache(context);
        }

        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {

            @Override
            public void run() {

                boolean errorBool = false;

                showStatusText("", false);

                // Custom-view mode rescales to the actual root width; otherwise the scales are
                // refreshed.
                if (customViewMode) {

                    ScreenScale.initializeWithWidth((Activity) context, rootLayout.getWidth());
                } else {

                    ScreenScale.refresh();
                }

                // Sign flag 2 or 3 ends loading with a check message whose button closes the wall;
                // loadingFinished stays false, so no further pages are requested.
                if (session != null && (session.getSign2() || session.getSign3())) {

                    showMessageDialog(strings.checkMessage, strings.cancelText, true);
                    showStatusText(strings.checkMessage, true);
                    return;
                }

                if (apNetResponse != null && apNetResponse.isFailed()) {

                    // A failed page 1 shows a dialog that closes the wall; a failed later page
                    // shows a non-closing error. loadFailed is not set on this path, and
                    // loadingFinished is set below, so scrolling can request the page again.
                    if (currentPage == 1) {

                        showMessageDialog(strings.loadFailMessage, strings.cancelText, true);

                        if (campaigns == null || (campaigns != null && campaigns.size() == 0)) {
                            showStatusText(strings.loadFailMessage, true);
                        }

                    } else {

                        showSimpleDialog(strings.errorTitle, strings.errorMessage, false);

                        if (campaigns == null || (campaigns != null && campaigns.size() == 0)) {
                            showStatusText(strings.loadFailMessage, true);
                        }
                    }

                } else if (apNetResponse != null && apNetResponse.getBody() != null && apNetResponse.getBody().length() > 0) {

                    try {

                        // The parser returns the list and leaves the result code, page count and
                        // page key in static fields, which are read right after parsing.
                        updateCampaignList(CampaignListParser.parse(context, apNetResponse.getBody()), currentPage);

                        int resultCode = CampaignListParser.resultCode;
                        totalPages = CampaignListParser.totalPageCount;
                        pageKey = CampaignListParser.pageKey;

                        APLogger.log(context, "SDK_QA", "callbackGetCampaignList: resultCode : " + resultCode, APLogger.DEBUG);

                        // For example, with totalPages 3, lastPage stays false after pages 1 and 2
                        // and becomes true with page 3.
                        if (currentPage >= totalPages) {

                            lastPage = true;
                        }

                        applyServerUrls();
                        showTestModeLabel();

                        PreferenceHelper.getInstance().saveKey(context, pageKey);

                        // Result code 500 only changes the wording of the empty-list dialog.
                        if (resultCode == 500) {

                            filterCampaigns(true);
                        } else {

                            filterCampaigns(false);
                        }

                        // The page counter advances after filtering, so filterCampaigns still sees
                        // the number of the page just loaded; for the first page that is 1, which
                        // attaches the adapter.
                        currentPage++;
                        dismissLoadingDialog();

                    } catch (Exception e) {

                        e.printStackTrace();
                        errorBool = true;
                    }

                } else {
                    errorBool = true;
                }

                // Set on every path that reaches here; the scroll listener can request again
                // unless loadFailed is set below.
                loadingFinished = true;

                if (errorBool) {

                    // An error on page 1 shows a dialog that closes the wall; on later pages only
                    // the footer is hidden.
                    if (currentPage == 1) {

                        showMessageDialog(strings.loadFailMessage, strings.cancelText, true);

                        if (campaigns == null || (campaigns != null && campaigns.size() == 0)) {
                            showStatusText(strings.loadFailMessage, true);
                        }

                    } else {

                        Handler uiHandler = new Handler();
                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {

                                setLoadingFooterVisible(true);
                            }
                        });
                    }

                    loadFailed = true;

                    dismissLoadingDialog();
                }

            }
        });
    }

    /**
     * Replaces (first page) or extends the stored campaign list.
     */
    private void updateCampaignList(List<Campaign> value, int currentPage) {
        // Page 1 replaces campaigns with the parsed list, clearing the old list first, and later
        // pages append. A null or empty result empties the list on page 1 and changes nothing on
        // later pages.
        try {

            if (value == null) {

                if (campaigns != null && currentPage == 1) {

                    campaigns.clear();
                }
            } else if (value != null && value.size() > 0) {

                if (currentPage == 1) {

                    if (campaigns != null) {

                        campaigns.clear();
                    }

                    campaigns = value;
                } else {

                    campaigns.addAll(value);
                }

            } else if (currentPage == 1 && campaigns != null) {

                campaigns.clear();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Opens a URL in an external app.
     */
    private void openExternalUrl(String url) {

        // Opens the URL with ACTION_VIEW in whatever app handles it; failures are ignored.
        try {

            Intent redirectIntent = new Intent(Intent.ACTION_VIEW);
            redirectIntent.setData(Uri.parse(url));
            context.startActivity(redirectIntent);

        } catch (Exception e) {
        }
    }

    /**
     * Loads a URL in a hidden WebView; store links are handed to the market app.
     */
    private void openWebBrowser(String url) {

        // Loads the URL in an invisible WebView kept on this layout with JavaScript enabled; the
        // view and its client are created on the first call and reused.
        try {

            if (browserView == null) {
                browserView = new WebView(appContext);
                browserView.getSettings().setJavaScriptEnabled(true);

                browserView.setWebChromeClient(new WebChromeClient());

                addView(browserView);
                browserView.setVisibility(View.INVISIBLE);

                browserView.setWebViewClient(new WebViewClient() {
                    public boolean shouldOverrideUrlLoading(WebView view, String stringUrl) {

                        try {

                            APLogger.log(context, LOG_TAG, "shouldOverrideUrlLoading = " + stringUrl, APLogger.DEBUG);

                            if (stringUrl != null && stringUrl.startsWith("http://play.google.com/store/apps/"))
                                stringUrl = stringUrl.replace("http://play.google.com/store/apps/", "market://");
                            else if (stringUrl != null && stringUrl.startsWith("https://play.google.com/store/apps/"))
                                stringUrl = stringUrl.replace("https://play.google.com/store/apps/", "market://");

                            if (stringUrl != null && stringUrl.contains("market://")) {
                                openExternalUrl(stringUrl);
                                return true;
                            }

                            // Other URLs load in the same WebView, and returning true tells the
                            // WebView that the navigation was handled here.
                            view.loadUrl(stringUrl);

                        } catch (Exception e) {

                            e.printStackTrace();
                        }

                        return true;
                    }
                });
            }

            APLogger.log(context, LOG_TAG, "openWebViewBrowser = " + url, APLogger.DEBUG);

            browserView.loadUrl(url);

        } catch (Exception e) {
        }
    }
}
