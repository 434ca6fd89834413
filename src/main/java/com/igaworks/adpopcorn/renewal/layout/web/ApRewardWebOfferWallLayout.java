/*
 * Embeds an offerwall web page in a view and links that page's script to native campaign, browser,
 * reward-video and dialog actions. initOfferwallLayout reads stored flags, builds the WebView and
 * loads one page kind chosen by offerwallType 0 to 5. The page then calls the @JavascriptInterface
 * methods here. Campaign methods parse the page's JSON into selectedCampaign and post requests
 * through netRequester with this view as listener. onNetResponseListener routes each reply by
 * request code to a callback that answers the page through callEvent, and since those callbacks
 * read selectedCampaign and campaignStatus, the page's check or join must come before the replies
 * that depend on them.
 */
package com.igaworks.adpopcorn.renewal.layout.web;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebBackForwardList;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.igaworks.adpopcorn.AdpopcornManager;
import com.igaworks.adpopcorn.Adpopcorn;
import com.igaworks.adpopcorn.ApLogger;
import com.igaworks.adpopcorn.ApWebViewDialog;
import com.igaworks.adpopcorn.ApNetworkController;
import com.igaworks.adpopcorn.AppConfig;
import com.igaworks.adpopcorn.BaseCampaignHandler;
import com.igaworks.adpopcorn.CampaignParser;
import com.igaworks.adpopcorn.DeviceUtils;
import com.igaworks.adpopcorn.DialogUtils;
import com.igaworks.adpopcorn.LeakSafeWebView;
import com.igaworks.adpopcorn.OfferwallConfig;
import com.igaworks.adpopcorn.PreferenceHelper;
import com.igaworks.adpopcorn.SplashProgressDialog;
import com.igaworks.adpopcorn.NetResponse;
import com.igaworks.adpopcorn.ViewHelper;
import com.igaworks.adpopcorn.renewal.ApRewardStyle;
import com.igaworks.adpopcorn.renewal.ApRewardWebOfferWallActivity;
import com.igaworks.adpopcorn.style.StyleConfig;
import com.igaworks.ssp.AdPopcornSSP;
import com.igaworks.ssp.IPlacementAppKeyInitializeCompleteCallbackListener;
import com.igaworks.ssp.SSPErrorCode;
import com.igaworks.ssp.part.video.AdPopcornSSPRewardVideoAd;
import com.igaworks.ssp.part.video.listener.IRewardVideoAdEventCallbackListener;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * View that owns the WebView and is its script interface object, registered under jsInterfaceName.
 * It is also the NetResponseListener for the check, join, package and completion requests it
 * sends.
 */
public class ApRewardWebOfferWallLayout extends FrameLayout implements ApNetworkController.NetResponseListener {

    /**
     * Used as a plain Context and, in the dialog methods, cast to Activity. When it is not an
     * Activity those casts throw and the dialog step is skipped inside the catch.
     */
    Context context;
    /**
     * Activity hosting this view. closeOfferwall and closeNewInAppBrowser finish it, and while it
     * is null they skip the finish step.
     */
    Activity activity;
    /**
     * Activity handed to each new reward video ad created in loadRewardVideo.
     */
    Activity parentActivity;
    private LeakSafeWebView webView;
    private DialogUtils.LoadingDialog loadingDialog;
    private ApWebViewDialog webDialog;
    /**
     * Name under which this object is registered on the page. exposeBridge adds or removes this
     * same name depending on the URL.
     */
    private String jsInterfaceName = "APRewardOfferwall";
    private ApNetworkController netRequester;
    private AppConfig stringResources;
    private final String logTag = "ApRewardWebOfferWallLayout";
    private final String sspClassName = "com.igaworks.ssp.AdPopcornSSP";
    private OfferwallConfig selectedCampaign;

    /**
     * Set by touchListener on a short tap and consumed by handleUrl, which sends the first
     * navigation after a tap to an outside app instead of the WebView. It is cleared when a page
     * finishes and before each programmatic load.
     */
    private boolean isClicked = false;
    /**
     * True when the splash reward already ran today (read in loadSettings) or when the view is the
     * embedded type 1. Either way showSplashReward does nothing.
     */
    private boolean isShownToday = false;
    /**
     * Set once the page reports load success or failure. A splash dismissed after that point no
     * longer brings up the loading dialog.
     */
    private boolean isPageLoaded = false;
    /**
     * Reward total stored by setTotalReward on an earlier run. showSplashReward shows the splash
     * only when it is above 0.
     */
    private long totalReward = 0;
    private int dialogTheme = 0;
    /**
     * Set by the page through isTestMode. getApiUrl then returns the staging endpoints instead of
     * the production ones.
     */
    private boolean isTestMode = false;
    
    /**
     * Participation key from the last generic join reply, kept as a decimal string and passed to
     * notifyParticipatedSuccess.
     */
    private String participationKey = "";
    /**
     * Status from the last check reply. callbackCheckCampaign and callbackCheckPackageName branch
     * on its values 0, 50, 75 and 125.
     */
    private int campaignStatus = 0;
    /**
     * Set when the package check asks the page to join first. The next successful generic join
     * then goes straight to completeSelectedCampaign and clears the flag.
     */
    private boolean isJoinPending = false;
    
    /**
     * Whether the ad library class can be loaded. It is computed only when loadOfferwall or
     * loadBridge builds its page and stays false before that.
     */
    private boolean isRewardVideoIntegrated = false;
    /**
     * Reward video ads keyed by placement id. loadRewardVideo reuses one ad per placement, and
     * showRewardVideo finds the loaded one here.
     */
    Map rewardVideoAds = new HashMap();
    private String directUrl = "";
	private boolean isLandscape = false;

	/**
	 * Value passed as PID to the bridge page (type 3).
	 */
	private String bridgeParam = "";
	/**
	 * Page kind chosen in initOfferwallLayout: 0 list with splash, 1 embedded list without
	 * dialogs, 2 direct URL, 3 bridge, 4 cs page, 5 detail page for one campaign key.
	 */
	private int offerwallType = 0;

    private AdpopcornManager sdk;
    /**
     * Receives the page height and the load-finished signal when the offerwall is embedded as a
     * view.
     */
    private IViewTypeEventListener viewTypeListener;
    private String jsBridgeId = "";

    /**
     * Stored flags that move every page URL to the stage or dev host. Developer mode wins when
     * both flags are set.
     */
    private boolean isStageMode = false;
    private boolean isDeveloperMode = false;

    /**
     * Callbacks for a host that embeds this view: the page's height in pixels, and the end of the
     * first load, whether it succeeded or failed.
     */
    public interface IViewTypeEventListener{
        void OnMeasuredOfferwallHeight(int height);
        void OnLoadedOfferwall();
    }

    /**
     * Programmatic constructor that fills the parent and resets the splash flag.
     * initOfferwallLayout must be called before the view shows anything.
     */
    public ApRewardWebOfferWallLayout(Context context) {
        super(context);
        this.context = context;
        this.isShownToday = false;
        this.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * Inflation constructor. Unlike the other constructor it sets no layout params, so the XML
     * layout decides the size.
     */
    public ApRewardWebOfferWallLayout(Context context, AttributeSet attrs){
        super(context, attrs);
        this.context = context;
    }

    /**
     * Entry point that resets load state, creates helpers, reads preferences, adds the web layout
     * and then starts the load for the given type. parameter is the direct URL for type 2, the
     * bridge id for type 3 or the campaign key for type 5, and it is ignored for the other types.
     */
    public void initOfferwallLayout(int offerwallType, String parameter){
        isPageLoaded = false;

        this.offerwallType = offerwallType;
        try {

            //basic config setting
            stringResources = AppConfig.getInstance();
            // loadSettings, the page builders and the campaign methods read netRequester, sdk and
            // stringResources, so these must be set first.
            netRequester = new ApNetworkController(context);
            sdk = AdpopcornManager.getInstance(context);

            //load variables
            loadSettings();

            //draw offerwall layout
            this.addView(createWebLayout());


            // Type 0: when the splash has not been shown today it covers the first load. Otherwise
            // a cancelable loading dialog covers it.
            if (offerwallType == 0) { //0. act as a popup or a view

                if (!isShownToday) {
                    showSplashReward();
                } else {
                    showProgressDialog(true);
                }

                loadOfferwall(offerwallType);

            } else if(offerwallType == 1){ //1. act as a popup content

                // Marking the splash as shown keeps the embedded list from ever showing it.
                // showProgressDialog is also a no-op for this type.
                isShownToday = true;

                showProgressDialog(true);
                loadOfferwall(offerwallType);

            } else if(offerwallType == 2){
                this.directUrl = parameter;
                loadDirectPage();
            } else if(offerwallType == 3){
                this.bridgeParam = parameter;
                showProgressDialog(true);
                loadBridge(bridgeParam);
            } else if(offerwallType == 4){
                showProgressDialog(true);
                loadCustomerServicePage();
            } else if(offerwallType == 5){
                showProgressDialog(true);
                loadDetailPage(parameter);
            }

        }catch (Exception e){
            ApLogger.log(context, logTag, "onCreate Exception", 3);
        }
    }

    /**
     * Null arguments leave the earlier values in place, so either activity can be set on its own.
     */
    public void setOfferwallActivity(Activity activity, Activity parentActivity){
        if(activity != null){
            this.activity = activity;
        }
        if(parentActivity != null){
            this.parentActivity = parentActivity;
        }
    }

	public void setApOfferWallOrientation(boolean isLandscape) {
		this.isLandscape = isLandscape;
	}

    public void setViewTypeEventListener(IViewTypeEventListener listener){
        this.viewTypeListener = listener;
    }

    public void setJSBridgeID(String bridgeID){
        jsBridgeId = bridgeID;
    }


    /**
     * Returns false when the WebView took the back step. It returns true when the caller should
     * handle back itself: no WebView, no history, or an error.
     */
    public boolean onBackPressed() {
        try {
            if (webView == null) {
                return true;
            } else {
                if (webView.canGoBack()) {
                    ApLogger.log(context, logTag,
                                          "onBackPressed : webview canGoBack",
                                          3);
                    // The interface is rechecked for the entry being returned to, because
                    // exposeBridge decides by host. The item at the current index minus one exists
                    // because canGoBack was true.
                    WebBackForwardList history = webView.copyBackForwardList();
                    exposeBridge(webView, history.getItemAtIndex(history.getCurrentIndex() - 1).getUrl());
                    webView.goBack();
                    return false;
                } else {
                    return true;
                }
            }
        } catch(Exception ex){
            return true;
        }
    }

    /**
     * Resumes the WebView's JavaScript timers, which apply to every WebView in the process.
     */
    public void onResume(){
        try {
            if (webView != null) {
                webView.resumeTimers();
            }
        }catch (Exception e){ }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            ApLogger.log(context, logTag, "onDetachedFromWindow", 3);
            // Cleanup is posted to the main looper. It loads a blank page so the offerwall's
            // scripts stop, clears child views, then detaches the WebView from its parent.
            Handler mHandler = new Handler(Looper.getMainLooper());
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if(webView != null){
                            webView.loadUrl("about:blank");
                            webView.clearDisappearingChildren();
                            webView.removeAllViews();
                            if (webView.getParent() != null) {
                                ((ViewGroup)webView.getParent()).removeView(webView);
                            }
                        }
                    }catch (Exception e){
                        ApLogger.log(context, logTag, "onDetachedFromWindow" + e, 3);
                    }
                }
            });
        }catch (Exception e){
            ApLogger.log(context, logTag, "onDetachedFromWindow" + e, 3);
        }
    }

    /**
     * Replaces any current loading dialog with a new one. The embedded type 1 never gets one, and
     * nothing is shown once the activity is finishing.
     */
    public void showProgressDialog(boolean cancelable) {
        try {
            if (offerwallType == 1) {
                // widget 호출방식(offerwallType==1)에서는 progress dialog show 미지원
                return;
            }
            // Dismissing first keeps at most one loading dialog referenced by loadingDialog.
            dismissProgressDialog();
            if (!((Activity) context).isFinishing()) {
                loadingDialog = new DialogUtils.LoadingDialog(context, dialogTheme);
                loadingDialog.setCancelable(cancelable);
                if (!((Activity) context).isFinishing()) {
                    loadingDialog.show();
                }
            }
        } catch (Exception ex) {}
    }

    /**
     * Runs raw script text on the WebView's thread: evaluateJavascript from KitKat on, and a
     * javascript: URL below that. With a null webView it does nothing.
     */
    public void callJavascript(final String script){
        try {
            ApLogger.log(context, logTag, "callJavascript = " + script, 3);
            if (webView != null) {
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (webView != null) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                webView.evaluateJavascript(script, null);
                            } else {
                                webView.loadUrl("javascript:" + script);
                            }
                        }
                    }
                });
            }
        }catch (Exception ex){}
    }

    /**
     * Delivers args to the page as a NativeEvent CustomEvent whose detail.data is args read as a
     * JavaScript literal. Newlines become <br> so a message cannot split the generated script. For
     * example "{Result:true, EventName:'x'}" is dispatched as data: {Result:true, EventName:'x'}.
     * Below KitKat nothing is sent.
     */
    public void callEvent(final String args) {
        ApLogger.log(context, logTag, "callEvent : " + args, 3);
        webView.post(() -> {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                webView.evaluateJavascript(
                        buildEventScript("NativeEvent", args != null ? args.replace("\n", "<br>") : null),
                        value -> {
                        }
                );
            }
        });
    }

    /**
     * Sends the conversion-complete request (code 36) for the chosen campaign, and
     * callbackCompleteReward handles the reply. It uses the server auth from the last check or
     * join reply and a sign from DeviceUtils.hmacMd5 over the campaign key and that auth. It is
     * the shared completion step for played reward videos, the in-app content dialogs, CPM
     * integration 40, pending joins and type 7 with status 50.
     */
    public void completeSelectedCampaign() {

        String installer = null;

        try {

            // The installer is the package that installed the campaign's app. It stays null when
            // there is no package name or the lookup fails, and JSONObject.put with null leaves
            // the installer field out.
            if (selectedCampaign.getPackageName() != null && !selectedCampaign.getPackageName().isEmpty()) {
                //INSTALLER PACKAGE
                installer = context.getPackageManager().getInstallerPackageName(selectedCampaign.getPackageName());
            }

        } catch (Exception e) {}

        try {

            showProgressDialog(true);

            // 인자 전달 준비
            JSONObject parameter = new JSONObject();

            // Without a selected campaign the request still goes out, with type 0 and empty auth,
            // sign and tid.
            if (selectedCampaign != null) {
                parameter.put("participation_type_no", selectedCampaign.getParticipationTypeNo());
                parameter.put("auth", selectedCampaign.getServerAuth());
                parameter.put("sign", DeviceUtils.hmacMd5(selectedCampaign.getCampaignKey(), selectedCampaign.getServerAuth()));
                if (selectedCampaign.getTid() != null) {
                    parameter.put("tid", selectedCampaign.getTid());
                } else {
                    parameter.put("tid", "");
                }
            } else {
                parameter.put("participation_type_no", 0);
                parameter.put("auth", "");
                parameter.put("sign", "");
                parameter.put("tid", "");
            }

            //NETWORK
            parameter.put("network", DeviceUtils.getNetworkType(context));

            //INSTALLER
            parameter.put("installer", installer);

            netRequester.requestJson(36, getApiUrl(36), parameter, this);

        }catch (Exception e){

            e.printStackTrace();
            dismissProgressDialog();
            callEvent("{Result:false, EventName:'normalDialog', ResultMessage:'" + stringResources.networkErrorMessage + "'}");
        }
    }

    /**
     * Returns the SDK parameter JSON as a string to the calling script and also pushes it as a
     * getParameter event. It returns null if the config cannot be read.
     */
    @JavascriptInterface
    public Object getParameter(){
        Object object = null;
        try {
            object = sdk.getConfig().getParameterJson(context).toString();
            ApLogger.log(context, logTag, "getParameter : " + object, 3);
            callEvent("{Result:true, EventName:'getParameter', EventBody:'"+object+"'}");
        } catch (Exception e) {
            object = null;
        }
        return object;
    }

    /**
     * Hands the URL to whatever app handles ACTION_VIEW and ignores failures such as a missing
     * handler. callbackJoinCampaign also uses it to open click URLs.
     */
    @JavascriptInterface
    public void openWebBrowser(String urlStr) {
        try {
            ApLogger.log(context, logTag, "openWebBrowser = " + urlStr, 3);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(urlStr));
            context.startActivity(intent);
        } catch (Exception ex) { }
    }

    /**
     * Loads the URL inside this WebView on its own thread. isClicked is cleared so a recent tap
     * cannot divert this load outside, and exposeBridge sets the interface for the new host first.
     */
    @JavascriptInterface
    public void openInAppBrowser(final String url) {
        try {

            isClicked = false;
            ApLogger.log(context, logTag, "openInAppBrowser = " + url, 3);
            if (webView != null) {
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        exposeBridge(webView, url);
                        webView.loadUrl(url);
                    }
                });
            }

        } catch (Exception ex) { }
    }

    /**
     * Opens the URL in a new offerwall activity as page type 2. NEW_TASK lets it start from a
     * non-Activity context, and the zero transition removes the animation when the context is an
     * Activity.
     */
    @JavascriptInterface
    public void openNewInAppBrowser(final String url) {
        try {
            ApLogger.log(context, logTag, "openNewInAppBrowser : " + url, 3);
            Intent intent = new Intent(context, ApRewardWebOfferWallActivity.class);
            intent.putExtra("offerwallWebPageType", 2);
            intent.putExtra("offerwallOpenURL", url);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            if(context instanceof Activity) {
                ((Activity) context).overridePendingTransition(0, 0);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Finishes the hosting activity without animation. With no activity set it only logs.
     */
    @JavascriptInterface
    public void closeNewInAppBrowser() {
        try {
            ApLogger.log(context, logTag, "closeNewInAppBrowser", 3);
            if (activity != null) {
                activity.finish();
                activity.overridePendingTransition(0, 0);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Opens the main offerwall through the SDK's static entry point.
     */
    @JavascriptInterface
    public void openOfferwall() {
        try {
            ApLogger.log(context, logTag, "JavascriptInterface openOfferwall", 3);
            Adpopcorn.openOfferwall(context);
        } catch (Exception ex) { }
    }

    /**
     * Converts a page height in dp to pixels for viewTypeListener, and passes zero or negative
     * values through unchanged. For example 300 at a density of 2.0 gives 600, while -1 stays -1.
     */
    @JavascriptInterface
    public void viewModeWebViewHeight(int height){
        int convertedHeight;
        if(height > 0){
            try {
                convertedHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        height, context.getResources().getDisplayMetrics());
            } catch (Exception ex) {
                return;
            }
        } else {
            convertedHeight = height;
        }
        try {
            ApLogger.log(context, logTag, "viewModeWebViewHeight : " + height + ", convertedHeight : " + convertedHeight, 3);
            if (viewTypeListener != null){
                viewTypeListener.OnMeasuredOfferwallHeight(convertedHeight);
            }
        } catch (Exception ex) { }
    }

    /**
     * Loads a reward video for a placement and reports the outcome to the page as events. If the
     * ad library is not initialized, it first initializes with appKey, and RewardVideoLoader calls
     * back into this method without a dialog. One ad is created per placement and reused, with its
     * keys and listener set again on each call. Missing ad library classes fall through to the
     * final load-failed event.
     */
    @JavascriptInterface
    public void loadRewardVideo(final String appKey, final String rvPlacementId, final boolean showProgress){
        AdPopcornSSPRewardVideoAd rewardAd = null;
        try {
            ApLogger.log(context, logTag, "Offerwall RewardVideo isRVIntegrated : " + isRewardVideoIntegrated, 3);
            ApLogger.log(context, logTag, "Offerwall RewardVideo loadRewardVideo : " + appKey +"/" + rvPlacementId, 3);
            if (rewardVideoAds == null) {
                rewardVideoAds = new HashMap();
            }

            // The flag comes from the last list or bridge page build. On the other page kinds it
            // stays false, and the page gets an initialize-failed event.
            if(isRewardVideoIntegrated){

                if(showProgress){
                    showProgressDialog(true);
                }

                // Without init the load is deferred, and the dialog shown above stays open until
                // the deferred load reports.
                if (AdPopcornSSP.isInitialized(context)) {
                    if (rewardVideoAds.containsKey(rvPlacementId)) {
                        ApLogger.log(context, logTag, "Offerwall RewardVideo already created : " + rvPlacementId, 3);
                        rewardAd = (AdPopcornSSPRewardVideoAd) rewardVideoAds.get(rvPlacementId);

                    } else {
                        ApLogger.log(context, logTag, "Offerwall RewardVideo create : " + rvPlacementId, 3);
                        rewardAd = new AdPopcornSSPRewardVideoAd(this.parentActivity);
                        rewardVideoAds.put(rvPlacementId, rewardAd);
                    }

                    rewardAd.setPlacementAppKey(appKey);
                    rewardAd.setPlacementId(rvPlacementId);
                    // This listener closes the dialog on either load outcome and forwards each ad
                    // event with the placement id. showRewardVideo later swaps it for one that
                    // also completes the campaign.
                    rewardAd.setRewardVideoAdEventCallbackListener(new IRewardVideoAdEventCallbackListener() {

                        @Override
                        public void OnRewardVideoAdLoaded() {
                            dismissProgressDialog();
                            callEvent("{Result:true, EventName:'OnRewardVideoAdLoaded', EventParam:'"+rvPlacementId+"'}");
                        }

                        @Override
                        public void OnRewardVideoAdLoadFailed(SSPErrorCode sspErrorCode) {
                            dismissProgressDialog();
                            callEvent("{Result:false, EventName:'OnRewardVideoAdLoadFailed', EventParam:'"+rvPlacementId+"', ResultMessage:'" + sspErrorCode.getErrorMessage() + "'}");
                        }

                        @Override
                        public void OnRewardVideoAdOpened() {
                            callEvent("{Result:true, EventName:'OnRewardVideoAdOpened', EventParam:'"+rvPlacementId+"'}");
                        }

                        @Override
                        public void OnRewardVideoAdOpenFalied() {
                            callEvent("{Result:false, EventName:'OnRewardVideoAdOpenFalied', EventParam:'"+rvPlacementId+"'}");
                        }

                        @Override
                        public void OnRewardVideoAdClosed() {
                            callEvent("{Result:true, EventName:'OnRewardVideoAdClosed', EventParam:'"+rvPlacementId+"'}");
                        }

                        @Override
                        public void OnRewardVideoPlayCompleted(int rewardAmount, boolean rewardResultCode) {
                            // Only a successful reward result is forwarded; a false result sends
                            // nothing.
                            if (rewardResultCode) {
                                callEvent("{Result:true, EventName:'OnRewardVideoPlayCompleted', EventParam:'"+rvPlacementId+"'}");
                            }
                        }

                        @Override
                        public void OnRewardPlusCompleted(boolean bSuccess, int clientReward, int advertiserReward) {}

                        @Override
                        public void OnRewardVideoAdClicked() {
                            callEvent("{Result:true, EventName:'OnRewardVideoAdClicked', EventParam:'"+rvPlacementId+"'}");
                        }
                    });
                    rewardAd.loadAd();

                } else {
                    AdPopcornSSP.init(context, appKey, new RewardVideoLoader(this, rvPlacementId, appKey));
                }
                // Both branches return here, so the trailing failure event runs only after a
                // thrown error.
                return;
            }else{
                callEvent("{Result:false, EventName:'OnRewardVideoAdLoadFailed', ResultMessage:'RV initialize failed', EventParam:'"+rvPlacementId+"'}");
                return;
            }
        } catch (NoClassDefFoundError | NoSuchMethodError error){
        } catch (Exception e) {
            e.printStackTrace();
        }
        callEvent("{Result:false, EventName:'OnRewardVideoAdLoadFailed', ResultMessage:'RV load failed', EventParam:'"+rvPlacementId+"'}");
        dismissProgressDialog();
    }

    /**
     * Shows the ad loaded for the selected campaign's reward-video placement. loadRewardVideo must
     * have run for the same id, and checkCampaign or joinCampaign must have set selectedCampaign.
     * When no ad exists for that id the page gets no event.
     */
    @JavascriptInterface
    public void showRewardVideo(){

        AdPopcornSSPRewardVideoAd rewardAd = null;

        try {
            dismissProgressDialog();

            // A null selectedCampaign throws here, and the catch at the end swallows it.
            final String rvPlacementId = selectedCampaign.getRewardVideoParam();

            ApLogger.log(context, logTag, "Offerwall RewardVideo show : " + rvPlacementId, 3);
            if(isRewardVideoIntegrated){

                if (rewardVideoAds.containsKey(rvPlacementId)) {
                    ApLogger.log(context, logTag, "Offerwall RewardVideo already created : " + rvPlacementId, 3);
                    rewardAd = (AdPopcornSSPRewardVideoAd) rewardVideoAds.get(rvPlacementId);

                } else {
                    ApLogger.log(context, logTag, "Offerwall RewardVideo is not created : " + rvPlacementId, 3);
                }

                if( rewardAd != null ) {

                        // The replacement listener adds completeSelectedCampaign on a successful
                        // play, which turns the view into a conversion request.
                        rewardAd.setRewardVideoAdEventCallbackListener(new IRewardVideoAdEventCallbackListener() {

                        @Override
                        public void OnRewardVideoAdLoaded() {
                            callEvent("{Result:true, EventName:'OnRewardVideoAdLoaded', EventParam:'"+rvPlacementId+"'}");
                        }

                        @Override
                        public void OnRewardVideoAdLoadFailed(SSPErrorCode sspErrorCode) {
                            callEvent("{Result:false, EventName:'OnRewardVideoAdLoadFailed', EventParam:'"+rvPlacementId+"', ResultMessage:'" + sspErrorCode.getErrorMessage()+"'}");
                        }

                        @Override
                        public void OnRewardVideoAdOpened() {
                            callEvent("{Result:true, EventName:'OnRewardVideoAdOpened', EventParam:'"+rvPlacementId+"'}");
                        }

                        @Override
                        public void OnRewardVideoAdOpenFalied() {
                            callEvent("{Result:false, EventName:'OnRewardVideoAdOpenFalied', EventParam:'"+rvPlacementId+"'}");
                        }

                        @Override
                        public void OnRewardVideoAdClosed() {
                            callEvent("{Result:true, EventName:'OnRewardVideoAdClosed', EventParam:'"+rvPlacementId+"'}");
                        }

                        @Override
                        public void OnRewardVideoPlayCompleted(int rewardAmount, boolean rewardResultCode) {
                            if (rewardResultCode) {
                                callEvent("{Result:true, EventName:'OnRewardVideoPlayCompleted', EventParam:'"+rvPlacementId+"'}");
                                completeSelectedCampaign();
                            }
                        }

                        @Override
                        public void OnRewardPlusCompleted(boolean bSuccess, int clientReward, int advertiserReward) {}

                        @Override
                        public void OnRewardVideoAdClicked() {
                            callEvent("{Result:true, EventName:'OnRewardVideoAdClicked', EventParam:'"+rvPlacementId+"'}");
                        }
                    });

                    // An ad that is not ready yet gets an open-failed event instead of being
                    // shown.
                    if (rewardAd.isReady() && selectedCampaign != null) {

                        rewardAd.showAd();

                    } else {
                        callEvent("{Result:false, EventName:'OnRewardVideoAdOpenFalied', EventParam:'"+rvPlacementId+"'}");
                    }

                }

            } else {
                callEvent("{Result:false, EventName:'OnRewardVideoAdOpenFalied', ResultMessage:'RV is not integrated', EventParam:'"+rvPlacementId+"'}");
            }
        } catch (NoClassDefFoundError | NoSuchMethodError error){
        } catch (Exception e) {
        }
    }

    /**
     * Starts the campaign flow by storing the page's campaign JSON as selectedCampaign and sending
     * the check request (code 0) with its auth and network type. callbackCheckCampaign handles the
     * reply, and a null argument is only logged.
     */
    @JavascriptInterface
    public void checkCampaign(String jsonParameter){

        try {

            if (jsonParameter == null) {
                ApLogger.log(context, logTag, "checkCampaign jsonParameter is null", 3);
                return;
            }

            ApLogger.log(context, logTag, "checkCampaign = " + jsonParameter, 3);

            selectedCampaign = CampaignParser.parseLegacyCampaign(jsonParameter);

            showProgressDialog(true);

            // 인자 전달 준비
            JSONObject parameter = new JSONObject();
            parameter.put("auth", selectedCampaign.getAuth());

            //NETWORK
            parameter.put("network", DeviceUtils.getNetworkType(context));

            netRequester.requestJson( 0, getApiUrl(0), parameter, this);

        } catch (Exception ex) {
            dismissProgressDialog();
            callEvent("{Result:false, EventName:'normalDialog', ResultMessage:'" + stringResources.requestErrorMessage + "'}");
        }
    }

    /**
     * Sends the join request (code 35) with campaign, user, app and content identifiers.
     * callbackJoinCampaign opens or completes the campaign based on the reply and the
     * participation type.
     */
    @JavascriptInterface
    public void joinCampaign(String jsonParameter){

        try {

            if (jsonParameter == null) {
                ApLogger.log(context, logTag, "joinCampaign jsonParameter is null", 3);
                return;
            }

            ApLogger.log(context, logTag, "joinCampaign = " + jsonParameter, 3);

            selectedCampaign = CampaignParser.parseLegacyCampaign(jsonParameter);

            showProgressDialog(true);

            // 인자 전달 준비
            JSONObject parameter = new JSONObject();
            parameter.put("participation_type_no", selectedCampaign.getParticipationTypeNo());
            parameter.put("auth", selectedCampaign.getAuth());

            //NETWORK
            parameter.put("network", DeviceUtils.getNetworkType(context));

            parameter.put("app_key", sdk.getConfig().getAppKey());
            parameter.put("integration_type_no", selectedCampaign.getIntegrationTypeNo());
            parameter.put("usn", sdk.getConfig().getUsn());
            parameter.put("adid", sdk.getConfig().getAdid());
            parameter.put("point", selectedCampaign.getPoint());
            parameter.put("contents_id", selectedCampaign.getContentsId());
            parameter.put("custom_param", selectedCampaign.getCustomParam());

            netRequester.requestJson( 35, getApiUrl(35), parameter, this);

        } catch (Exception ex) {
            ex.printStackTrace();
            dismissProgressDialog();
            callEvent("{Result:false, EventName:'normalDialog', ResultMessage:'" + stringResources.requestErrorMessage + "'}");
        }
    }

    /**
     * Completion driven by the page that signs the client auth from the page JSON.
     * completeSelectedCampaign and executeAppAndReward sign the server auth instead. The reply
     * goes to callbackCompleteReward.
     */
    @JavascriptInterface
    public void completeCampaign(String jsonParameter){

        try {

            if (jsonParameter == null) {
                ApLogger.log(context, logTag, "completeCampaign jsonParameter is null", 3);
                return;
            }

            ApLogger.log(context, logTag, "completeCampaign = " + jsonParameter, 3);

            selectedCampaign = CampaignParser.parseLegacyCampaign(jsonParameter);

            showProgressDialog(true);

            String installer = null;

            try {

                if (selectedCampaign.getPackageName() != null && selectedCampaign.getPackageName().length() > 0) {
                    //INSTALLER PACKAGE
                    installer = context.getPackageManager().getInstallerPackageName(selectedCampaign.getPackageName());
                }

            } catch (Exception e) {
            }


            showProgressDialog(true);

            // 인자 전달 준비
            JSONObject parameter = new JSONObject();
            parameter.put("participation_type_no", selectedCampaign.getParticipationTypeNo());
            parameter.put("auth", selectedCampaign.getAuth());
            parameter.put("sign", DeviceUtils.hmacMd5(selectedCampaign.getCampaignKey(), selectedCampaign.getAuth()));

            //NETWORK
            parameter.put("network", DeviceUtils.getNetworkType(context));

            //INSTALLER
            parameter.put("installer", installer);

            netRequester.requestJson( 36, getApiUrl(36), parameter, this);

        } catch (Exception ex) {
            dismissProgressDialog();
            callEvent("{Result:false, EventName:'normalDialog', ResultMessage:'" + stringResources.requestErrorMessage + "'}");
        }
    }

    /**
     * Switches later requests between staging and production endpoints. For the detail page (type
     * 5) it also closes the loading dialog opened by initOfferwallLayout.
     */
    @JavascriptInterface
    public void isTestMode(boolean isTest){
        ApLogger.log(context, logTag, "isTestMode : " + isTest, 3);
        isTestMode = isTest;
        if(offerwallType == 5) {
            dismissProgressDialog();
        }
    }

    /**
     * Marks the page loaded, closes the dialog and tells an embedding host. onOfferwallLoadFailed
     * does the same, so the host only learns that loading ended.
     */
    @JavascriptInterface
    public void onOfferwallLoadSuccess(){
        try {
            ApLogger.log(context, logTag, "onOfferwallLoadSuccess", 3);
            isPageLoaded = true;
            dismissProgressDialog();
            if (viewTypeListener != null) {
                viewTypeListener.OnLoadedOfferwall();
            }
        }catch (Exception ex){}
    }

    @JavascriptInterface
    public void onOfferwallLoadFailed(){
        try {
            ApLogger.log(context, logTag, "onOfferwallLoadFailed", 3);
            isPageLoaded = true;
            dismissProgressDialog();
            if (viewTypeListener != null) {
                viewTypeListener.OnLoadedOfferwall();
            }
        }catch (Exception ex){}
    }

    @JavascriptInterface
    public void closeOfferwall(){
        try {
            ApLogger.log(context, logTag, "closeOfferwall", 3);
            if (sdk != null) {
                sdk.notifyOfferWallClosed((String) null);
            }

            if (activity != null) {
                activity.finish();
                activity.overridePendingTransition(0, 0);
            }
        }catch (Exception ex){}
    }

    /**
     * Stores the consent flag that the page builders pass as agreement, notifies the SDK, then
     * shows a loading dialog for the page's next step.
     */
    @JavascriptInterface
    public void onAgreePrivacy(){
        try {
            ApLogger.log(context, logTag, "onAgreePrivacy", 3);
            PreferenceHelper.getInstance()
                            .putBoolean(context, "adpopcorn_parameter", "check_user_agreement", true);

            if (sdk != null) {
                sdk.notifyAgreePrivacy();
            }

            showProgressDialog(true);

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Clears the stored consent. The SDK is told only when withFinish is true.
     */
    @JavascriptInterface
    public void onDisagreePrivacy(boolean withFinish){

        try {
            ApLogger.log(context, logTag, "onDisagreePrivacy", 3);
            PreferenceHelper.getInstance()
                    .putBoolean(context, "adpopcorn_parameter", "check_user_agreement", false);

            if(withFinish) {
                if (sdk != null) {
                    sdk.notifyDisagreePrivacy();
                }
            }

        }catch (Exception ex){}
    }

    /**
     * Stored for a later start: loadSettings reads it back into totalReward for the splash.
     */
    @JavascriptInterface
    public void setTotalReward(long totalReward){
        try {
            ApLogger.log(context, logTag, "setTotalReward : " + totalReward, 3);
            PreferenceHelper.getInstance()
                    .putLong(context, "adpopcorn_splash_reward_sp", "adpopcorn_splash_reward_quantity", totalReward);
        }catch (Exception ex){}
    }

    /**
     * Currency label that showSplashReward passes to the splash dialog with the total.
     */
    @JavascriptInterface
    public void setRewardCurrency(String rewardCurrency){
        try {
            ApLogger.log(context, logTag, "setRewardCurrency : " + rewardCurrency, 3);
            PreferenceHelper.getInstance()
                    .putString(context, "adpopcorn_splash_reward_sp", "adpopcorn_splash_reward_currency", rewardCurrency);
        }catch (Exception ex){}
    }

    /**
     * Reports true when any listed package is installed, and the loop stops at the first hit. For
     * [a, b] with only b installed it gives false, then true. An empty list keeps the starting
     * true, and a null list throws and reports false.
     */
    @JavascriptInterface
    public void isInstalledPackageList(List<String> packageList){
        boolean isInstalled = true;
        try {
            ApLogger.log(context, logTag, "isInstalledPackageList", 3);
            for (int i = 0; i < packageList.size(); i++) {
                String packageName = packageList.get(i);
                isInstalled = isPackageInstalled(context, packageName);

                if (isInstalled) break;
            }
        }catch (Exception ex){
            isInstalled = false;
        }

        callEvent("{Result:"+isInstalled+", EventName:'isInstalledPackageList', ResultMessage:'check success'}");
    }

    /**
     * Passes when at least one included package is installed, or the include list is null or
     * empty, and no excluded package is installed. For example, with include [a] where a is
     * installed and exclude [c] where c is installed, it is true after a and false at c. Any error
     * reports false.
     */
    @JavascriptInterface
    public void checkCampaignPackageTargetList(List<String> includePackageList, List<String> excludePackageList){
        boolean isInstalled = true;
        try {
            ApLogger.log(context, logTag, "checkCampaignPackageTargetList", 3);

            if (includePackageList != null) {
                for (int i = 0; i < includePackageList.size(); i++) {
                    String packageName = includePackageList.get(i);
                    isInstalled = isPackageInstalled(context, packageName);

                    if (isInstalled) break;
                }
            }

            // Skipped when the include test already failed, because the result is false either
            // way.
            if (excludePackageList != null && isInstalled) {
                for (int i = 0; i < excludePackageList.size(); i++) {
                    String packageName = excludePackageList.get(i);

                    // an installed excluded package fails the target check
                    if (isPackageInstalled(context, packageName)) {
                        isInstalled = false;
                        break;
                    }
                }
            }
        }catch (Exception ex){
            isInstalled = false;
        }

        callEvent("{Result:"+isInstalled+", EventName:'checkCampaignPackageTargetList', ResultMessage:'check success'}");
    }

    /**
     * Starts an app by package name, and sends the open-failed message when the package has no
     * launch intent. callbackJoinCampaign also calls it for type 10 with the detail URL as the
     * package name.
     */
    @JavascriptInterface
    public void executeApplication(String packageName) {
        try {
            ApLogger.log(context, logTag, "executeApplication", 3);
            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            if (launchIntent == null) {
                callEvent("{Result:false, EventName:'normalDialog', ResultMessage:'" + stringResources.openUrlFailedMessage + "'}");
                return;
            }
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(launchIntent);
        } catch (Exception ex) {}
    }

    /**
     * Launches the selected campaign's app and then requests completion with the server auth. The
     * request is sent even when the launch throws, because that inner failure is swallowed.
     */
    @JavascriptInterface
    public void executeAppAndReward() {
        try {
            ApLogger.log(context, logTag, "executeAppAndReward", 3);

            String installer = null;

            try {
                Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(selectedCampaign.getPackageName());
                launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(launchIntent);

                if (selectedCampaign.getPackageName() != null && selectedCampaign.getPackageName().length() > 0) {
                    //INSTALLER PACKAGE
                    installer = context.getPackageManager().getInstallerPackageName(selectedCampaign.getPackageName());
                }

            } catch (Exception e) {
            }

            // 인자 전달 준비
            JSONObject parameter = new JSONObject();

            parameter.put("participation_type_no", selectedCampaign.getParticipationTypeNo());
            parameter.put("auth", selectedCampaign.getServerAuth());
            parameter.put("sign", DeviceUtils.hmacMd5(selectedCampaign.getCampaignKey(), selectedCampaign.getServerAuth()));

            //NETWORK
            parameter.put("network", DeviceUtils.getNetworkType(context));

            //INSTALLER
            parameter.put("installer", installer);

            netRequester.requestJson( 36, getApiUrl(36), parameter, this);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Fires a tracking request (code 14) with a listener that does nothing, so the reply never
     * reaches onNetResponseListener.
     */
    @JavascriptInterface
    public void tracking(String url) {
        try {
            ApLogger.log(context, logTag, "tracking = " + url, 3);

            if (netRequester == null) {
                netRequester = new ApNetworkController(context);
            }

            netRequester.requestCheck(14, url, "", new ApNetworkController.NetResponseListener() {
                @Override
                public void onNetResponseListener(int requestCode, NetResponse result) {

                }
            });
        } catch (Exception ex) {
        }
    }

    /**
     * Records a page action of the given type and name through the SDK singleton.
     */
    @JavascriptInterface
    public void logging(String type, String name) {
        AdpopcornManager sdk = AdpopcornManager.getInstance(context);
        sdk.collectAction(type, name);
    }

    /**
     * Script version of showProgressDialog that also works for type 1 and is always cancelable.
     */
    @JavascriptInterface
    public void showNativeLoadingBar(){
        try {
            dismissProgressDialog();
            if (!((Activity) context).isFinishing()) {
                loadingDialog = new DialogUtils.LoadingDialog(context, dialogTheme);
                loadingDialog.setCancelable(true);
                if (!((Activity) context).isFinishing()) {
                    loadingDialog.show();
                }
            }
        }catch (IllegalArgumentException e){
        }catch (Exception e){
        }
    }

    /**
     * Script version of dismissProgressDialog without the type 1 exception.
     */
    @JavascriptInterface
    public void dismissNativeLoadingBar(){
        try {
            if (loadingDialog != null && !((Activity) context).isFinishing()) {
                // Clearing the field lets the next show start from no dialog.
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        }catch (IllegalArgumentException e){
        }catch (Exception e){
        }
    }

    /**
     * Routes replies by request code: 0 check, 35 join, 3 installed-package check, 36 completion.
     * Other codes are ignored.
     */
    @Override
    public void onNetResponseListener(int requestCode, NetResponse result) {

        switch (requestCode) {
            case 0:
                callbackCheckCampaign(result);
                break;
            case 35:
                callbackJoinCampaign(result);
                break;
            case 3:
                callbackCheckPackageName(result);
                break;
            case 36:
                callbackCompleteReward(result);
                break;
        }
    }

    /**
     * Builds a FrameLayout holding a vertical LinearLayout that holds the WebView. The WebView
     * gets JavaScript, DOM storage, no cache and fixed text zoom, and this view is registered as
     * its script interface. It is built with the application context, so it holds no reference to
     * the activity through its context.
     */
    private View createWebLayout(){

        FrameLayout webOfferWallLayout = new FrameLayout(context);
        webOfferWallLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        /*create web layout*/
        LinearLayout webLayout = new LinearLayout(context);
        webLayout.setOrientation(LinearLayout.VERTICAL);
        webLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));


        /*add webLayout to the offerwall layout (framelayout)*/
        webOfferWallLayout.addView(webLayout);

         /*web view*/
        webView = new LeakSafeWebView(context.getApplicationContext());

        FrameLayout.LayoutParams webLayoutParam = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(webLayoutParam);

        // Remote debugging of the page is on only when the host app is built debuggable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }

        webView.getSettings().setJavaScriptEnabled(true);
        // The client sends every link through handleUrl, and touchListener supplies the tap flag
        // it reads.
        webView.setWebViewClient(webViewClient);

        webView.setVerticalScrollBarEnabled(false);
        webView.setVerticalScrollbarOverlay(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setHorizontalScrollbarOverlay(false);
        webView.setBackgroundColor(Color.WHITE);
        webView.setOnTouchListener(touchListener);

        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);
        // No cache plus clearing the existing one makes each load fetch fresh content.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.clearCache(true);

        // Registered up front so the first page, which is loaded without exposeBridge, can call
        // in. Later navigations change the registration by host.
        webView.addJavascriptInterface(this, jsInterfaceName);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH){
            // Fixing zoom at 100 keeps the page layout independent of the system font size.
            webView.getSettings().setTextZoom(100);
        }

        webLayout.addView(webView);

        return webOfferWallLayout;
    }

    /**
     * Flags short taps for handleUrl. It returns false so the WebView still handles every touch.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {

        private float downX, downY;
        // Maximum movement in pixels on either axis between down and up for the touch to count as
        // a tap.
        private int slop = 200;

        // The arguments are downX, upX, downY, upY. For down at (100, 100) and up at (150, 400), X
        // moves 50 but Y moves 300, which is above 200, so it is not a tap.
        private boolean isTap(float distance1, float distance2, float distance3, float distance4) {
            float subX = Math.abs(distance1 - distance2);
            float subY = Math.abs(distance3 - distance4);

            if (subX > slop || subY > slop) {
                return false;
            }

            return true;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            float upX, upY;

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:

                    downX = event.getX();
                    downY = event.getY();

                    break;
                case MotionEvent.ACTION_UP:
                    upX = event.getX();
                    upY = event.getY();

                    if (isTap(downX, upX, downY, upY)) {
                        isClicked = true;
                    }
                    break;
            }

            return false;
        }
    };

    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            try {
                String urlLoading = null ;

                // Below Lollipop the URL falls back to the WebView's current URL.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    urlLoading = request.getUrl().toString();
                } else {
                    urlLoading = view.getUrl();
                }

                ApLogger.log(context, logTag, "shouldOverrideUrlLoading : " + urlLoading, 3);

                // The String overload below takes the same route through handleUrl.
                return handleUrl(view, urlLoading);
            } catch (Exception ex) { ex.printStackTrace(); }

            return false;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            try {
                ApLogger.log(context, logTag, "shouldOverrideUrlLoading : " + url, 3);

                return handleUrl(view, url);
            }catch (Exception ex) { ex.printStackTrace(); }

            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url){

            super.onPageFinished(view, url);
            ApLogger.log(context, logTag, "onPageFinished : " + url, 3);

            isClicked = false;

            if (offerwallType == 4) {
                dismissProgressDialog();
            }
        }

        // Returns true in every case, so the WebView never navigates on its own. After a tap the
        // URL opens in an outside app and the tap is consumed. Otherwise the interface is set for
        // the URL's host and the URL loads here.
        private boolean handleUrl(WebView view, String urlLoading) {
            ApLogger.log(context, logTag, "mIsClicked : " + isClicked + ", urlLoading : " + urlLoading, 3);

            if (isClicked && urlLoading != null) {
                isClicked = false;
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlLoading));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);

                return true;
            }

            exposeBridge(view, urlLoading);
            view.loadUrl(urlLoading);

            return true;
        }

    };

    // The page's script reaches this bridge only on the offerwall pages (offerwall.adpopcorn.com and its stages).
    private void exposeBridge(WebView view, String url) {
        // A host equal to the offerwall host, or ending in a dot plus that host, keeps the
        // interface. A host that only shares trailing letters without the dot, or a null or
        // hostless URL, removes it.
        String host = url == null ? null : Uri.parse(url).getHost();
        if (host != null && (host.equals("offerwall.adpopcorn.com") || host.endsWith(".offerwall.adpopcorn.com"))) {
            view.addJavascriptInterface(this, jsInterfaceName);
        } else {
            view.removeJavascriptInterface(jsInterfaceName);
        }
    }

    /**
     * Loads the splash total, whether the splash already ran on the current day of year, the
     * dialog theme, and the stage and developer flags. Both flags fall back to false on error.
     */
    private void loadSettings(){

        // Holds the day-of-year number, which is compared with the day stored when the splash last
        // ran. The stored default 0 never matches a real day.
        int dayOfTheWeek = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);

        totalReward = PreferenceHelper.getInstance()
                .getLong2(context, "adpopcorn_splash_reward_sp", "adpopcorn_splash_reward_quantity", 0L);

        if(dayOfTheWeek == PreferenceHelper.getInstance().getInt2(context, "adpopcorn_splash_reward_sp", "adpopcorn_splash_reward_imp_day", 0)){
            isShownToday = true;
        }

        dialogTheme = DialogUtils.getThemeId(context);

        try {

            isStageMode = PreferenceHelper.getInstance()
                    .getBoolean2(context, "adpopcorn_parameter", "adpopcorn_stage_mode", false);
            isDeveloperMode = PreferenceHelper.getInstance()
                    .getBoolean2(context, "adpopcorn_parameter", "adpopcorn_developer_mode", false);

        }catch (Exception e){}
    }

    /**
     * Shows the saved reward total with its currency once per day and records the day. If the
     * splash closes before the page reports loading, the loading dialog takes over. With no total
     * it goes straight to the loading dialog.
     */
    private void showSplashReward(){
        try {
            if (!isShownToday) {
                if (totalReward > 0) {

                    String currency = PreferenceHelper.getInstance()
                            .getString2(context, "adpopcorn_splash_reward_sp", "adpopcorn_splash_reward_currency", "");

                    SplashProgressDialog progressDlg = new SplashProgressDialog(context, totalReward, currency, dialogTheme);
                    progressDlg.show();
                    progressDlg.setOnDismissListener(new DialogInterface.OnDismissListener() {

                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            if (!isPageLoaded) {
                                showProgressDialog(true);
                            }
                        }
                    });

                    // Storing today's day of year makes loadSettings set isShownToday on any later
                    // start that day.
                    int dayOfTheWeek = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);

                    PreferenceHelper.getInstance()
                            .putInt(context, "adpopcorn_splash_reward_sp", "adpopcorn_splash_reward_imp_day", dayOfTheWeek);

                } else {
                    if (!isPageLoaded) {
                        showProgressDialog(true);
                    }
                }
            }
        }catch (Exception e){e.printStackTrace(); }
    }

    /**
     * Builds the list page URL on the WebView thread from the media key, consent, ad-library flag,
     * style values, start tab, view mode and orientation. The host is dev, then stage, then
     * production, by the stored flags.
     */
    private void loadOfferwall(final int offerwallType){
        try {

            isClicked = false;

                webView.post(new Runnable() {
                    @Override
                    public void run() {

                        boolean agreement = PreferenceHelper.getInstance()
                                .getBoolean2(context, "adpopcorn_parameter", "check_user_agreement", false);

                        final String mediaKey = sdk.getConfig().getAppKey();
                        ApLogger.log(context, logTag, "loadOfferwall mediaKey : " + mediaKey, 3);

                        // Computed here so a later loadRewardVideo knows whether the ad library is
                        // present.
                        isRewardVideoIntegrated = isRewardVideoSdkIntegrated();
                        boolean isViewType = false;
                        // Only the embedded type 1 list is marked as a view.
                        if(offerwallType == 1){
                            isViewType = true;
                        }

                        String url;
                        if(isDeveloperMode) {
                            url = String.format(
                                    "https://dev.offerwall.adpopcorn.com/SDK/list?mediakey=%s&agreement=%b&isRewardVideoIntegrated=%b" +
                                            "&platform=android&offerwallTitle=%s&primaryColor=%s&startTabIndex=%d&isViewType=%b&isLandscape=%b",
                                    mediaKey, agreement, isRewardVideoIntegrated, ApRewardStyle.offerwallTitle,
                                    ViewHelper.toColorHex(ApRewardStyle.mainOfferwallColor, 100), ApRewardStyle.startTabIndex,
                                    isViewType, isLandscape);
                        }else if(isStageMode){
                            url = String.format(
                                    "https://stage.offerwall.adpopcorn.com/SDK/list?mediakey=%s&agreement=%b&isRewardVideoIntegrated=%b" +
                                            "&platform=android&offerwallTitle=%s&primaryColor=%s&startTabIndex=%d&isViewType=%b&isLandscape=%b",
                                    mediaKey, agreement, isRewardVideoIntegrated, ApRewardStyle.offerwallTitle,
                                    ViewHelper.toColorHex(ApRewardStyle.mainOfferwallColor, 100), ApRewardStyle.startTabIndex,
                                    isViewType, isLandscape);
                        }else {
                            url = String.format(
                                    "https://offerwall.adpopcorn.com/SDK/list?mediakey=%s&agreement=%b&isRewardVideoIntegrated=%b" +
                                            "&platform=android&offerwallTitle=%s&primaryColor=%s&startTabIndex=%d&isViewType=%b&isLandscape=%b",
                                    mediaKey, agreement, isRewardVideoIntegrated, ApRewardStyle.offerwallTitle,
                                    ViewHelper.toColorHex(ApRewardStyle.mainOfferwallColor, 100), ApRewardStyle.startTabIndex,
                                    isViewType, isLandscape);
                        }

                        ApLogger.log(context, logTag, "loadOfferwall : " + url, 3);

                        if (webView != null) {
                            webView.loadUrl(url);
                        }
                    }
                });

        } catch (Exception e){ e.printStackTrace(); }
    }

    /**
     * Works like loadOfferwall but for the bridge page: it passes pid as PID and sends no title or
     * start tab.
     */
    private void loadBridge(final String pid){
        try {

            isClicked = false;
            webView.post(new Runnable() {
                @Override
                public void run() {

                    boolean agreement = PreferenceHelper.getInstance()
                            .getBoolean2(context, "adpopcorn_parameter", "check_user_agreement", false);

                    final String mediaKey = sdk.getConfig().getAppKey();
                    isRewardVideoIntegrated = isRewardVideoSdkIntegrated();
                    boolean isViewType = false;
                    if (offerwallType == 1) {
                        isViewType = true;
                    }

                    String url;
                    if(isDeveloperMode) {
                        url = String.format("https://dev.offerwall.adpopcorn.com/bridge?" +
                                        "mediakey=%s&agreement=%b&platform=android&isViewType=%b&isLandscape=%b&PID=%s&primaryColor=%s",
                                mediaKey, agreement, isViewType, isLandscape, pid,
                                ViewHelper.toColorHex(ApRewardStyle.mainOfferwallColor, 100));
                    }else if(isStageMode){
                        url = String.format("https://stage.offerwall.adpopcorn.com/bridge?" +
                                        "mediakey=%s&agreement=%b&platform=android&isViewType=%b&isLandscape=%b&PID=%s&primaryColor=%s",
                                mediaKey, agreement, isViewType, isLandscape, pid,
                                ViewHelper.toColorHex(ApRewardStyle.mainOfferwallColor, 100));
                    }else {
                        url = String.format("https://offerwall.adpopcorn.com/bridge?" +
                                        "mediakey=%s&agreement=%b&platform=android&isViewType=%b&isLandscape=%b&PID=%s&primaryColor=%s",
                                mediaKey, agreement, isViewType, isLandscape, pid,
                                ViewHelper.toColorHex(ApRewardStyle.mainOfferwallColor, 100));
                    }

                    ApLogger.log(context, logTag, "loadBridge : " + url, 3);

                    if (webView != null) {
                        webView.loadUrl(url);
                    }
                }
            });

        } catch (Exception e){ e.printStackTrace(); }
    }

    /**
     * Loads the given URL as it is. exposeBridge runs first because this address may be outside
     * the offerwall hosts.
     */
    private void loadDirectPage(){
        try {
            webView.post(new Runnable() {
                @Override
                public void run() {

                    if (webView != null) {

                        exposeBridge(webView, directUrl);
                        webView.loadUrl(directUrl);
                    }
                }
            });
        } catch (Exception e){}
    }

    /**
     * The cs page URL carries only the media key, orientation and primary color, and
     * onPageFinished closes its dialog.
     */
    private void loadCustomerServicePage(){
        try {

            isClicked = false;
            webView.post(new Runnable() {
                @Override
                public void run() {

                    final String mediaKey = sdk.getConfig().getAppKey();

                    String url;
                    if(isDeveloperMode) {
                        url = String.format("https://dev.offerwall.adpopcorn.com/cs?mediakey=%s&isLandscape=%b&primaryColor=%s&platform=android",
                                mediaKey, isLandscape,
                                ViewHelper.toColorHex(ApRewardStyle.mainOfferwallColor, 100));
                    }else if(isStageMode){
                        url = String.format("https://stage.offerwall.adpopcorn.com/cs?mediakey=%s&isLandscape=%b&primaryColor=%s&platform=android",
                                mediaKey, isLandscape,
                                ViewHelper.toColorHex(ApRewardStyle.mainOfferwallColor, 100));
                    }else {
                        url = String.format("https://offerwall.adpopcorn.com/cs?mediakey=%s&isLandscape=%b&primaryColor=%s&platform=android",
                                mediaKey, isLandscape,
                                ViewHelper.toColorHex(ApRewardStyle.mainOfferwallColor, 100));
                    }

                    ApLogger.log(context, logTag, "loadCSPage : " + url, 3);

                    if (webView != null) {
                        webView.loadUrl(url);
                    }
                }
            });

        } catch (Exception e){ e.printStackTrace(); }
    }

    /**
     * Detail page for one campaign key, with consent, orientation and primary color. isTestMode
     * closes its dialog.
     */
    private void loadDetailPage(final String campaignKey){
        try {

            isClicked = false;
            webView.post(new Runnable() {
                @Override
                public void run() {

                    final String mediaKey = sdk.getConfig().getAppKey();

                    boolean agreement = PreferenceHelper.getInstance()
                            .getBoolean2(context, "adpopcorn_parameter", "check_user_agreement", false);

                    String url;
                    if(isDeveloperMode) {
                        url = String.format("https://dev.offerwall.adpopcorn.com/SDK/detail?mediakey=%s&campaignkey=%s&agreement=%b&isLandscape=%b&primaryColor=%s&platform=android",
                                mediaKey, campaignKey, agreement, isLandscape,
                                ViewHelper.toColorHex(ApRewardStyle.mainOfferwallColor, 100));
                    }else if(isStageMode){
                        url = String.format("https://stage.offerwall.adpopcorn.com/SDK/detail?mediakey=%s&campaignkey=%s&agreement=%b&isLandscape=%b&primaryColor=%s&platform=android",
                                mediaKey, campaignKey, agreement, isLandscape,
                                ViewHelper.toColorHex(ApRewardStyle.mainOfferwallColor, 100));
                    }else {
                        url = String.format("https://offerwall.adpopcorn.com/SDK/detail?mediakey=%s&campaignkey=%s&agreement=%b&isLandscape=%b&primaryColor=%s&platform=android",
                                mediaKey, campaignKey, agreement, isLandscape,
                                ViewHelper.toColorHex(ApRewardStyle.mainOfferwallColor, 100));
                    }

                    ApLogger.log(context, logTag, "loadDetailPage : " + url, 3);

                    if (webView != null) {
                        webView.loadUrl(url);
                    }
                }
            });

        } catch (Exception e){ e.printStackTrace(); }
    }

    /**
     * Closes the loading dialog unless the view is the embedded type 1. An
     * IllegalArgumentException from a dialog whose window is already gone is swallowed.
     */
    final void dismissProgressDialog() {
        try {
            if (offerwallType == 1) {
                // widget 호출방식(offerwallType==1)에서는 progress dialog dismiss 미지원
                return;
            }
            if (loadingDialog != null && !((Activity) context).isFinishing()) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        } catch (IllegalArgumentException e) {
        } catch (Exception e) {
        }
    }

    /**
     * Wraps data in a window.dispatchEvent call. data is pasted in as code, so it must be a valid
     * JavaScript expression. With eventName NativeEvent and data {Result:true}, the page's
     * listener sees event.detail.data.Result as true.
     */
    private String buildEventScript(final String eventName, final String data){
        return new StringBuffer()
                .append("window.dispatchEvent(\n")
                .append("   new CustomEvent(\"").append(eventName).append("\", {\n")
                .append("           detail: {\n")
                .append("               data: ").append(data).append("\n")
                .append("           }\n")
                .append("       }\n")
                .append("   )\n")
                .append(");")
                .toString();
    }

    /**
     * Maps request codes 0, 35 and 36 to their endpoints, using staging while isTestMode is set.
     * Any other code gives an empty string.
     */
    private String getApiUrl(int requestCode) {
        String returnStr = "";

        if (isTestMode) {
            if (requestCode == 0) {
                returnStr = "https://apapi-staging.adpopcorn.com/ap/v1/sdk/media/checkcampaign";
            } else if (requestCode == 35) {
                returnStr = "https://apapi-staging.adpopcorn.com/ap/v2/sdk/media/join";
            } else if (requestCode == 36) {
                returnStr = "https://apapi-staging.adpopcorn.com/ap/v2/common/conversion/complete";
            }
        } else {
            if (requestCode == 0) {
                returnStr = "https://apapi.adpopcorn.com/ap/v1/sdk/media/checkcampaign";
            } else if (requestCode == 35) {
                returnStr = "https://apapi.adpopcorn.com/ap/v2/sdk/media/join";
            } else if (requestCode == 36) {
                returnStr = "https://apapi.adpopcorn.com/ap/v2/common/conversion/complete";
            }
        }

        return returnStr;
    }

    /**
     * getApplicationInfo throws for an unknown package, and that maps to false.
     */
    private boolean isPackageInstalled(Context context, String pkgName) {
        try {

            PackageManager pm = context.getPackageManager(); pm.getApplicationInfo(pkgName, 0);

            return true;
        } catch (Exception ex) { return false; }
    }

    /**
     * Detects the ad library by loading its main class by name. A missing class or any error gives
     * false.
     */
    private boolean isRewardVideoSdkIntegrated(){

        try {

            Class<?> adpopcorn_ssp_class = Class.forName(sspClassName);
            ApLogger.log(context, logTag, "AdPopcornSSP RewardVideo integrated : " + adpopcorn_ssp_class, 3);
            return true;

        } catch (NoClassDefFoundError | NoSuchMethodError error){
        } catch (Exception e) {
        }

        return false;
    }

    /**
     * Handles the check reply. A result whose isReady is true shows the network error, and empty
     * text shows the empty-response message. On success the server auth is stored and the
     * participation type decides the next step. Types 1 and 2 open the detail page for status 0,
     * 50 or 125 and report a reward otherwise. Types 6, 7, 23 and 63 go on to the package check
     * with the dialog still open, and other types open the detail page.
     */
    private void callbackCheckCampaign(NetResponse result){

        if (result != null && result.isReady()) {
            dismissProgressDialog();
            callEvent("{Result:false, EventName:'normalDialog', ResultMessage:'" + stringResources.networkErrorMessage + "'}");
        } else if (result != null && !result.getUserId().isEmpty()) {

            try {
                ApLogger.log(context, logTag, "callbackCheckCampaign result = " + result.getUserId(), 3);
                // The reply text from getUserId is parsed as JSON. A missing ResultCode, Result or
                // Status throws JSONException and shows the request error.
                JSONObject resultJSON = new JSONObject(result.getUserId());
                int resultCode = resultJSON.getInt("ResultCode");
                boolean checkResult = resultJSON.getBoolean("Result");
                // Kept for callbackCheckPackageName, which reads it after the package check.
                campaignStatus = resultJSON.getInt("Status");

                if (checkResult) {
                    String auth = resultJSON.getString("Auth");

                    if (selectedCampaign != null) {
                        selectedCampaign.setServerAuth(auth);
                    }

                    if (selectedCampaign.getParticipationTypeNo() == 1 || selectedCampaign.getParticipationTypeNo() == 2 ) {
                        dismissProgressDialog();
                        if (campaignStatus == 0 || campaignStatus == 50 || campaignStatus == 125) {
                            callEvent("{Result:true, EventName:'showDetailPage', ResultMessage:'success'}");
                        } else {
                            callEvent("{Result:true, EventName:'rewardSuccess', ResultMessage:'" + stringResources.rewardSuccessMessage + "'}");
                        }
                    } else if (selectedCampaign.getParticipationTypeNo() == 6 ||
                               selectedCampaign.getParticipationTypeNo() == 7 ||
                               selectedCampaign.getParticipationTypeNo() == 23 ||
                               selectedCampaign.getParticipationTypeNo() == 63) {

                        // Request code 3 with the campaign's package name. Its reply reaches
                        // callbackCheckPackageName through onNetResponseListener.
                        netRequester.requestCheck(3, selectedCampaign.getPackageName(), "", this);

                    } else {
                        dismissProgressDialog();
                        callEvent("{Result:true, EventName:'showDetailPage', ResultMessage:'success'}");
                    }
                } else {
                    dismissProgressDialog();
                    // Code 2000 gets the campaign-off message, and any other failure gets the
                    // invalid-campaign message.
                    if (resultCode == 2000) {
                        callEvent("{Result:false, EventName:'normalDialog', ResultMessage:'" + stringResources.campaignOffMessage + "'}");
                    }
                    else {
                        callEvent("{Result:false, EventName:'normalDialog', ResultMessage:'" + stringResources.campaignInvalidMessage + "'}");
                    }
                }
            } catch (JSONException ex) {
                dismissProgressDialog();
                callEvent("{Result:false, EventName:'normalDialog', ResultMessage:'" + stringResources.requestErrorMessage + "'}");
            }
        } else {
            dismissProgressDialog();
            callEvent("{Result:false, EventName:'normalDialog', ResultMessage:'" + stringResources.emptyResponseMessage + "'}");
        }
    }

    /**
     * Handles the join reply. On success it stores server auth, tid and optional view rules, then
     * acts by participation type. Type 43 opens the CPM click URL and fires tracking. Types 46 and
     * 53 show content in an in-app dialog or an outside browser. Type 74 asks the page to show the
     * reward video, and the other types use the redirect URL. Failures show a fixed message for
     * codes 999 and 1000 and the escaped server message otherwise.
     */
    private void callbackJoinCampaign(NetResponse result){

        if (result != null && result.isReady()) {
            dismissProgressDialog();
            callEvent("{Result:false, EventName:'normalDialog', ResultMessage:'" + stringResources.networkErrorMessage + "'}");
        } else if (result != null && !result.getUserId().isEmpty()) {
            try {
                ApLogger.log(context, logTag, "callbackJoinCampaign result = " + result.getUserId(), 3);
                // Result, ResultMsg and ResultCode are required, and Auth and Tid are also
                // required on success. A missing key ends in the network error message at the
                // bottom.
                JSONObject resultJSON = new JSONObject(result.getUserId());
                boolean checkResult = resultJSON.getBoolean("Result");
                String ResultMsg = resultJSON.getString("ResultMsg");
                int resultCode = resultJSON.getInt("ResultCode");

                if (checkResult) {
                    dismissProgressDialog();

                    String auth = resultJSON.getString("Auth");
                    String tid = resultJSON.getString("Tid");

                    if (selectedCampaign != null) {
                        selectedCampaign.setServerAuth(auth);
                        selectedCampaign.setTid(tid);
                    }

                    try {
                        // The minimum view seconds and scroll threshold are kept only when present
                        // and positive. A bad value is ignored without failing the join.
                        if ((resultJSON.has("MinViewSec") && !resultJSON.isNull("MinViewSec"))) {
                            int minViewSec = resultJSON.getInt("MinViewSec");
                            if (minViewSec > 0) {
                                selectedCampaign.setMinViewSec(minViewSec);
                            }
                        }

                        if ((resultJSON.has("ScrollTH") && !resultJSON.isNull("ScrollTH"))) {
                            int scrollTH = resultJSON.getInt("ScrollTH");
                            if (scrollTH > 0) {
                                selectedCampaign.setScrollThreshold(scrollTH);
                            }
                        }
                    }catch (Exception e){}

                    String joinRedirectURL = "";

                    if (selectedCampaign.getParticipationTypeNo() == 43 ) {
                        // cpm 캠페인인 경우
                        String cpmTid = resultJSON.getString("Tid");

                        // Integration 16 appends the tid as URL-encoded JSON. For tid abc the
                        // custom value is {"tid":"abc"}, encoded as %7B%22tid%22%3A%22abc%22%7D.
                        // If encoding fails, the raw JSON is appended.
                        if(selectedCampaign.getIntegrationTypeNo() == 16){
                            JSONObject customJSONObject = new JSONObject();
                            customJSONObject.put("tid", cpmTid);

                            String custom = customJSONObject.toString();
                            try {
                                custom = URLEncoder.encode(customJSONObject.toString(), "utf-8");
                            } catch (Exception e) { e.printStackTrace(); }

                            joinRedirectURL = selectedCampaign.getClickUrl()+"&custom="+custom;
                            openWebBrowser(joinRedirectURL);

                        }  else if(selectedCampaign.getIntegrationTypeNo() == 40){

                            // Integration 40 completes on join, and the completed flag stops a
                            // repeated join on the same campaign object from converting twice.
                            if(!selectedCampaign.isCompleted()) {
                                completeSelectedCampaign();
                                selectedCampaign.setCompleted(true);
                            }else{
                                ApLogger.log(context, logTag, "callbackJoinCPMCampaign already completed", 3);
                            }

                            joinRedirectURL = selectedCampaign.getClickUrl();
                            openWebBrowser(joinRedirectURL);
                        } else {
                            joinRedirectURL = selectedCampaign.getClickUrl();
                            openWebBrowser(joinRedirectURL);
                        }

                        // Each tracking URL of the campaign gets a request whose reply is dropped.
                        // A null list throws, and the error is ignored.
                        try {
                            List<String> trackingUrls = selectedCampaign.getTrackingUrls();
                            for(String url : trackingUrls) {
                                netRequester.requestCheck(14, url, "", new ApNetworkController.NetResponseListener() {
                                    @Override
                                    public void onNetResponseListener(int requestCode, NetResponse result) {

                                    }
                                });
                            }
                        } catch (Exception ex) {
                        }

                    } else if(selectedCampaign.getParticipationTypeNo() == 46) { // 뉴스 캠페인

                        // In-app news goes to a dialog whose handler completes the campaign at
                        // most once. The external path instead puts auth, view rules, sign and
                        // network on the click URL.
                        if(!selectedCampaign.isExternalBrowser()) {

                            webDialog = new ApWebViewDialog(context, dialogTheme, selectedCampaign, stringResources, new BaseCampaignHandler() {
                                @Override
                                public void onEvent() {
                                    super.onEvent();

                                    if(!selectedCampaign.isCompleted()) {
                                        completeSelectedCampaign();
                                        selectedCampaign.setCompleted(true);
                                    }
                                }
                            });

                            webDialog.show();
                            webDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                }
                            });

                        }else{
                            joinRedirectURL = selectedCampaign.getClickUrl();
                            String serverAuth = selectedCampaign.getServerAuth();
                            Integer minViewSec = selectedCampaign.getMinViewSec();
                            Integer scrollThreshold = selectedCampaign.getScrollThreshold();
                            String sign = DeviceUtils.hmacMd5(selectedCampaign.getCampaignKey(),
                                                              selectedCampaign.getServerAuth());
                            String network = DeviceUtils.getNetworkType(context);

                            // A null minViewSec or scroll threshold formats as the text null under
                            // %d.
                            String urlWithOptions = String.format("%s?auth=%s&minViewSec=%d&scrollTH=%d&sign=%s&network=%s",
                                                                  joinRedirectURL, serverAuth, minViewSec, scrollThreshold, sign, network);

                            openWebBrowser(urlWithOptions);
                        }

                    } else if(selectedCampaign.getParticipationTypeNo() == 53){ // 웹툰 캠페인

                        // Webtoon works like news, but it also sends webtoonCampaignCompleted when
                        // the dialog triggers completion, and its external path signs the auth
                        // taken from this reply.
                        if(!selectedCampaign.isExternalBrowser()) {

                            webDialog = new ApWebViewDialog(context, dialogTheme, selectedCampaign, stringResources, new BaseCampaignHandler() {
                                @Override
                                public void onEvent() {
                                    super.onEvent();

                                    if(!selectedCampaign.isCompleted()) {
                                        completeSelectedCampaign();
                                        callEvent("{Result:true, EventName:'webtoonCampaignCompleted', EventParam:'" + selectedCampaign.getContentsId() + "', ResultMessage:'success'}");
                                        selectedCampaign.setCompleted(true);
                                    }
                                }
                            });

                            webDialog.show();
                            webDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                }
                            });

                        }else{
                            joinRedirectURL = selectedCampaign.getClickUrl();
                            Integer minViewSec = selectedCampaign.getMinViewSec();
                            Integer scrollThreshold = selectedCampaign.getScrollThreshold();
                            String sign = DeviceUtils.hmacMd5(selectedCampaign.getCampaignKey(), auth);
                            String network = DeviceUtils.getNetworkType(context);

                            String urlWithOptions = String.format("%s?auth=%s&minViewSec=%d&scrollTH=%d&sign=%s&network=%s",
                                                                  joinRedirectURL, auth, minViewSec, scrollThreshold, sign, network);

                            openWebBrowser(urlWithOptions);
                        }

                    }  else if(selectedCampaign.getParticipationTypeNo() == 74) { // rv campaign
                        // The reward video flow continues from the page through loadRewardVideo
                        // and showRewardVideo.
                        dismissProgressDialog();
                        callEvent("{Result:true, EventName:'showRewardVideo', ResultMessage:'success'}");

                    } else {
                        // The redirect URL, if any, becomes the campaign's detail URL and drives
                        // the steps below; without one it is an empty string.
                        if (resultJSON.has("RedirectURL") && !resultJSON.isNull("RedirectURL")) {
                            joinRedirectURL = resultJSON.getString("RedirectURL");
                        }
                        if (selectedCampaign != null) {
                            selectedCampaign.setDetailUrl(joinRedirectURL);
                        }

                        if (resultJSON.has("ParticipationKey") && !resultJSON.isNull("ParticipationKey")) {
                            participationKey = resultJSON.getLong("ParticipationKey") + "";
                        }

                        ApLogger.log(context, logTag, "callbackJoinCampaign success, joinRedirectURL = " + joinRedirectURL, 3);

                        // Set by callbackCheckPackageName for statuses that need a join first.
                        // Completion follows at once, and the dialog stays open until
                        // callbackCompleteReward closes it.
                        if (isJoinPending) {
                            completeSelectedCampaign();
                            isJoinPending = false;
                            return;
                        }

                        // Type 10 uses the detail URL as the package name to launch.
                        if (selectedCampaign.getParticipationTypeNo() == 10) {
                            dismissProgressDialog();
                            executeApplication(selectedCampaign.getDetailUrl());

                        } else if (selectedCampaign.getParticipationTypeNo() == 51) {

                            dismissProgressDialog();
                            selectedCampaign.setDetailUrl(selectedCampaign.getDetailUrl());

                            // Type 51 shows the campaign in a dialog. Its event completes the
                            // campaign once and resumes pending rewards.
                            webDialog = new ApWebViewDialog(context, dialogTheme, selectedCampaign, stringResources, new BaseCampaignHandler(){
                                @Override
                                public void onEvent() {
                                    super.onEvent();

                                    if(!selectedCampaign.isCompleted()) {
                                        completeSelectedCampaign();
                                        selectedCampaign.setCompleted(true);

                                        //Resume rewards
                                        if(sdk != null) {
                                            sdk.resumePendingRewards(false);
                                        }
                                    }
                                }
                            });

                            webDialog.show();
                            webDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                }
                            });

                        } else {

                            dismissProgressDialog();

                            // Type 48 counts as completed on join: the page is told and the
                            // tracking URLs fire before the redirect step.
                            if(selectedCampaign.getParticipationTypeNo() == 48){

                                selectedCampaign.setCompleted(true);
                                callEvent("{Result:true, EventName:'campaignCompleted', EventParam:'" + selectedCampaign.getCampaignKey() + "', ResultMessage:'success'}");

                                try {
                                    List<String> trackingUrls = selectedCampaign.getTrackingUrls();
                                    for(String url : trackingUrls) {
                                        netRequester.requestCheck(14, url, "", new ApNetworkController.NetResponseListener() {
                                            @Override
                                            public void onNetResponseListener(int requestCode, NetResponse result) {

                                            }
                                        });
                                    }
                                } catch (Exception ex) {
                                }
                            }

                            // When the style flag is set, the host app receives the redirect URL,
                            // campaign key and participation key, and the URL is not opened.
                            if (StyleConfig.getInstance().getBoolean("PASS_PARTICIPATE_EVENT")) {
                                sdk.notifyParticipatedSuccess(joinRedirectURL, selectedCampaign.getCampaignKey(), participationKey, null);
                                return;
                            }
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(joinRedirectURL));
                            try {
                                context.startActivity(intent);
                            } catch (Exception ex) {
                                callEvent("{Result:false, EventName:'normalDialog', ResultMessage:'" + stringResources.openUrlFailedMessage + "'}");
                                ex.printStackTrace();
                            }
                        }

                    }

                } else {
                    dismissProgressDialog();
                    if (resultCode == 999 || resultCode == 1000) {
                        callEvent("{Result:false, EventName:'normalDialog', ResultMessage:'" + stringResources.joinFailedMessage + "'}");
                    } else {
                        // Escapes the server message for a single-quoted JavaScript string.
                        // Backslashes go first so the added ones are not doubled, and newlines are
                        // left to callEvent. For the message It's, the page gets It\'s.
                        callEvent("{Result:false, EventName:'normalDialog', ResultMessage:'" + ResultMsg.replace("\\", "\\\\").replace("'", "\\'").replace("\r", "\\r").replace("\u2028", "\\u2028").replace("\u2029", "\\u2029") + "'}");
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                dismissProgressDialog();
                callEvent("{Result:false, EventName:'normalDialog', ResultMessage:'" + stringResources.networkErrorMessage + "'}");
            }
        } else {
            dismissProgressDialog();
            callEvent("{Result:false, EventName:'normalDialog', ResultMessage:'" + stringResources.emptyResponseMessage + "'}");
        }
    }

    /**
     * Handles the package check using campaignStatus from the check reply. When the result reports
     * isActive, status 0 shows the already-installed message for types 6, 7, 23 and 63. Status 50
     * completes type 7 and asks the page to launch and reward for 23 and 63. Status 125, and for
     * type 63 any status other than 0, 50 or 75, sets isJoinPending and asks the page to join.
     * Other types get showDetailPage.
     */
    private void callbackCheckPackageName(NetResponse result){
        try {
            if (result != null && result.isActive()) {
                ApLogger.log(context, logTag, "callbackCheckPackageName result = " + result.getUserId(), 3);

                if (selectedCampaign.getParticipationTypeNo() == 6) {
                    dismissProgressDialog();
                    if (campaignStatus == 0) {
                        callEvent("{Result:false, EventName:'normalDialog', ResultMessage:'" + stringResources.alreadyInstalledMessage + "'}");
                    } else if (campaignStatus == 50 || campaignStatus == 125) {
                        callEvent("{Result:true, EventName:'showDetailPage', ResultMessage:'success'}");
                    }
                } else if (selectedCampaign.getParticipationTypeNo() == 7 || selectedCampaign.getParticipationTypeNo() == 23) {
                    if (campaignStatus == 0) {
                        dismissProgressDialog();
                        callEvent("{Result:false, EventName:'normalDialog', ResultMessage:'" + stringResources.alreadyInstalledMessage + "'}");
                    } else {
                        if (campaignStatus == 50) {
                            if (selectedCampaign.getParticipationTypeNo() == 23) {
                                dismissProgressDialog();
                                callEvent("{Result:true, EventName:'executeAppAndReward', ResultMessage:'" + stringResources.executeAppMessage + "'}");
                            } else {
                                completeSelectedCampaign();
                            }
                        } else if (campaignStatus == 125) {
                            // The loading dialog stays open across the join the page is now asked
                            // to make.
                            isJoinPending = true;
                            callEvent("{Result:true, EventName:'requestJoinCampaign', ResultMessage:'success'}");
                        } else {
                            // campaignStatus (1, 2, 75, etc)
                        }
                    }
                } else if (selectedCampaign.getParticipationTypeNo() == 63) {
                    if (campaignStatus == 0) {
                        dismissProgressDialog();
                        callEvent("{Result:false, EventName:'normalDialog', ResultMessage:'" + stringResources.alreadyInstalledMessage + "'}");
                    } else {
                        if (campaignStatus == 50) {
                            dismissProgressDialog();
                            callEvent("{Result:true, EventName:'executeAppAndReward', ResultMessage:'" + stringResources.executeAppMessage + "'}");
                        } else if (campaignStatus == 75) {
                            dismissProgressDialog();
                            callEvent("{Result:true, EventName:'showDetailPage', ResultMessage:'success'}");
                        } else {
                            isJoinPending = true;
                            callEvent("{Result:true, EventName:'requestJoinCampaign', ResultMessage:'success'}");
                        }
                    }
                } else {
                    dismissProgressDialog();
                    callEvent("{Result:true, EventName:'showDetailPage', ResultMessage:'success'}");
                }
            } else {
                // For a result not reporting isActive the dialog closes first. Types 6, 7 and 23
                // with statuses outside 0, 50 and 125 then send no event.
                dismissProgressDialog();
                if (selectedCampaign.getParticipationTypeNo() == 6) {
                    if (campaignStatus == 0) {
                        callEvent("{Result:true, EventName:'showDetailPage', ResultMessage:'success'}");
                    } else if (campaignStatus == 50 || campaignStatus == 125) {
                        callEvent("{Result:true, EventName:'showDetailPage', ResultMessage:'success'}");
                    }
                } else if (selectedCampaign.getParticipationTypeNo() == 7 || selectedCampaign.getParticipationTypeNo() == 23) {
                    if (campaignStatus == 0) {
                        callEvent("{Result:true, EventName:'showDetailPage', ResultMessage:'success'}");
                    } else {
                        if (campaignStatus == 50) {
                            callEvent("{Result:true, EventName:'showDetailPage', ResultMessage:'success'}");
                        } else if (campaignStatus == 125) {
                            callEvent("{Result:true, EventName:'showDetailPage', ResultMessage:'success'}");
                        } else {
                            // campaignStatus (1, 2, 75, etc)
                        }
                    }
                } else if (selectedCampaign.getParticipationTypeNo() == 63) {
                    callEvent("{Result:true, EventName:'showDetailPage', ResultMessage:'success'}");
                } else {
                    callEvent("{Result:true, EventName:'showDetailPage', ResultMessage:'success'}");
                }
            }
        } catch (Exception ex) {
            // Any error, such as a null selectedCampaign, only closes the dialog.
            dismissProgressDialog();
        }
    }

    /**
     * Handles the completion reply after closing the dialog. For type 23, transport, parse and
     * empty-reply failures are not shown, and a server-side failure still reports completion. A
     * success sends a completion event named by participation type, resumes pending rewards for
     * every type except 23, and notifies the SDK.
     */
    private void callbackCompleteReward(NetResponse result){
        dismissProgressDialog();
        if (result != null && result.isReady()) {
            if(selectedCampaign.getParticipationTypeNo() != 23) {
                callEvent("{Result:false, EventName:'normalDialog', ResultMessage:'" + stringResources.networkErrorMessage + "'}");
            }
        } else if (result != null && !result.getUserId().isEmpty()) {
            try {
                ApLogger.log(context, logTag, "callbackCompleteReward result = " + result.getUserId(), 3);
                JSONObject resultJSON = new JSONObject(result.getUserId());
                boolean checkResult = resultJSON.getBoolean("Result");
                int resultCode = resultJSON.getInt("ResultCode");
                String resultMsg = resultJSON.getString("ResultMsg");

                // The script id is stored on the campaign when present, before the result is
                // checked.
                if(resultJSON.has("ScriptId")) {
                    if (selectedCampaign != null) {
                        selectedCampaign.setScriptId(resultJSON.getString("ScriptId"));
                    }
                }

                if (checkResult) {

                    // Type 23 sends both a reward success and the campaign completion, and skips
                    // resuming pending rewards.
                    if(selectedCampaign != null && selectedCampaign.getParticipationTypeNo() == 23){

                        callEvent("{Result:true, EventName:'rewardSuccess', ResultMessage:'" + stringResources.rewardSuccessMessage + "'}");
                        callEvent("{Result:true, EventName:'campaignCompleted', EventParam:'" + selectedCampaign.getCampaignKey() + "', ResultMessage:'success'}");

                    } else {

                        if(selectedCampaign != null && selectedCampaign.getParticipationTypeNo() == 43){

                            callEvent("{Result:true, EventName:'cpmCampaignCompleted', EventParam:'" + selectedCampaign.getContentsId() + "', ResultMessage:'success'}");

                        } else if(selectedCampaign != null && selectedCampaign.getParticipationTypeNo() == 46){

                            callEvent("{Result:true, EventName:'newsCampaignCompleted', EventParam:'" + selectedCampaign.getContentsId() + "', ResultMessage:'success'}");

                        } else if(selectedCampaign != null && selectedCampaign.getParticipationTypeNo() == 53){

                            callEvent("{Result:true, EventName:'webtoonCampaignCompleted', EventParam:'" + selectedCampaign.getContentsId() + "', ResultMessage:'success'}");

                        } else if(selectedCampaign != null && selectedCampaign.getParticipationTypeNo() == 74){

                            callEvent("{Result:true, EventName:'rewardVideoCampaignCompleted', EventParam:'" + selectedCampaign.getRewardVideoParam() + "', ResultMessage:'success'}");

                        } else if(selectedCampaign != null && selectedCampaign.getParticipationTypeNo() == 75){

                            callEvent("{Result:true, EventName:'rcpcCampaignCompleted', EventParam:'" + selectedCampaign.getRcpcParam() + "', ResultMessage:'success'}");

                        } else {
                            callEvent("{Result:true, EventName:'campaignCompleted', EventParam:'" + selectedCampaign.getCampaignKey() + "', ResultMessage:'success'}");
                        }

                        //Resume pending rewards
                        if(sdk != null) {
                            sdk.resumePendingRewards(false);
                        }
                    }

                    // Every successful completion notifies the SDK, whatever the type.
                    if(sdk != null) {
                        sdk.notifyCampaignCompleted();
                    }

                } else {

                    if(selectedCampaign != null && selectedCampaign.getParticipationTypeNo() == 23){
                        callEvent("{Result:true, EventName:'campaignCompleted', EventParam:'" + selectedCampaign.getCampaignKey() + "', ResultMessage:'success'}");
                    } else {
                        // Code 2000 shows the campaign-off message and also sends the type's
                        // completion event, as on success. Code 2050 asks the page to refresh its
                        // list.
                        if (resultCode == 2000) {
                            callEvent("{Result:false, EventName:'normalDialog', ResultMessage:'" + stringResources.campaignOffMessage + "'}");

                            if(selectedCampaign.getParticipationTypeNo() == 43){
                                callEvent("{Result:true, EventName:'cpmCampaignCompleted', EventParam:'" + selectedCampaign.getContentsId() + "', ResultMessage:'success'}");

                            } else if(selectedCampaign.getParticipationTypeNo() == 46){
                                callEvent("{Result:true, EventName:'newsCampaignCompleted', EventParam:'" + selectedCampaign.getContentsId() + "', ResultMessage:'success'}");

                            } else if(selectedCampaign.getParticipationTypeNo() == 53){
                                callEvent("{Result:true, EventName:'webtoonCampaignCompleted', EventParam:'" + selectedCampaign.getContentsId() + "', ResultMessage:'success'}");

                            } else if(selectedCampaign.getParticipationTypeNo() == 74){

                                callEvent("{Result:true, EventName:'rewardVideoCampaignCompleted', EventParam:'" + selectedCampaign.getRewardVideoParam() + "', ResultMessage:'success'}");

                            } else if(selectedCampaign.getParticipationTypeNo() == 75){
                                callEvent("{Result:true, EventName:'rcpcCampaignCompleted', EventParam:'" + selectedCampaign.getRcpcParam() + "', ResultMessage:'success'}");

                            } else {
                                callEvent("{Result:true, EventName:'campaignCompleted', EventParam:'" + selectedCampaign.getCampaignKey() + "', ResultMessage:'success'}");
                            }

                        } else if (resultCode == 2050) {
                            callEvent("{Result:true, EventName:'refreshCampaignList', ResultMessage:'success'}");
                        } else {
                            callEvent("{Result:false, EventName:'normalDialog', ResultMessage:'" + resultMsg + "'}");
                        }
                    }
                }
            } catch (JSONException ex) {
                if(selectedCampaign.getParticipationTypeNo() != 23) {
                    callEvent("{Result:false, EventName:'normalDialog', ResultMessage:'" + stringResources.requestErrorMessage + "'}");
                }
            }
        } else {
            if(selectedCampaign.getParticipationTypeNo() != 23) {
                callEvent("{Result:false, EventName:'normalDialog', ResultMessage:'" + stringResources.emptyResponseMessage + "'}");
            }
        }
    }
}

/**
 * Initialization callback for the ad library that resumes a deferred loadRewardVideo. The layout
 * is held weakly, so a pending init does not keep the view alive.
 */
class RewardVideoLoader implements IPlacementAppKeyInitializeCompleteCallbackListener {
    WeakReference<ApRewardWebOfferWallLayout> mRefWebLayout;
    String rvPlacementId;
    String rvAppKey;

    RewardVideoLoader(ApRewardWebOfferWallLayout layout, String placementId, String appKey){
        mRefWebLayout = new WeakReference<ApRewardWebOfferWallLayout>(layout);
        rvPlacementId = placementId;
        rvAppKey = appKey;
    }

    @Override
    public void onComplete(boolean isInitialized, String appKey) {
        ApRewardWebOfferWallLayout layout = mRefWebLayout.get();
        // A collected layout means the view is gone, so the result is dropped.
        if (layout == null) {
            return;
        }
        // On success the load is retried without a new dialog, because the first call already
        // showed one if asked. On failure the page gets the initialize-failed event.
        if(isInitialized) {
            layout.loadRewardVideo(rvAppKey, rvPlacementId, false);
        }else {
            layout.callEvent("{Result:false, EventName:'OnRewardVideoAdLoadFailed', ResultMessage:'RV initialize failed', EventParam:'"+rvPlacementId+"'}");
        }
    }
}
