/*
 * Shows a native reward ad as a WebView page inside a FrameLayout, and registers this object with
 * that page's script as its JavaScript bridge. loadAd builds and sets up the WebView, and
 * loadWebPage builds the page address from the stored app key, the user-agreement flag and the
 * placement id. The page then calls the @JavascriptInterface methods to report load results, open
 * browsers and apps, and move a campaign through the check, join and complete requests. Those
 * requests pass this object as their listener, and onNetResponseListener sends each reply to a
 * handler that updates the shared campaign, status and completeAfterJoin fields and answers the
 * page through sendEvent. The touch listener and the WebViewClient share adClicked, so only a
 * navigation that follows a short tap leaves the WebView for an external viewer.
 */
package com.igaworks.adpopcorn.nativead;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.igaworks.adpopcorn.Adpopcorn;
import com.igaworks.adpopcorn.ApWebViewDialog;
import com.igaworks.adpopcorn.AppConfig;
import com.igaworks.adpopcorn.BaseCampaignHandler;
import com.igaworks.adpopcorn.OfferwallConfig;
import com.igaworks.adpopcorn.CampaignParser;
import com.igaworks.adpopcorn.DeviceUtils;
import com.igaworks.adpopcorn.DialogUtils;
import com.igaworks.adpopcorn.ApLogger;
import com.igaworks.adpopcorn.LeakSafeWebView;
import com.igaworks.adpopcorn.ApNetworkController;
import com.igaworks.adpopcorn.NetResponse;
import com.igaworks.adpopcorn.AdpopcornManager;
import com.igaworks.adpopcorn.PreferenceHelper;
import com.igaworks.adpopcorn.ViewVisibilityChecker;
import com.igaworks.adpopcorn.renewal.ApRewardConfig;
import com.igaworks.adpopcorn.renewal.ApRewardWebOfferWallActivity;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements NetResponseListener so that the check, join and complete requests can pass this
 * object and get their replies in onNetResponseListener.
 */
public class AdPopcornRewardNativeAd extends FrameLayout implements ApNetworkController.NetResponseListener{
    /**
     * Created lazily by loadAd. sendEvent posts to it without a null check, so every path that
     * answers the page depends on loadAd having run first.
     */
    private LeakSafeWebView webView;
    /**
     * Holds the constructing context weakly. Each use casts get() to Context, and the dialog and
     * browser paths also cast it to Activity. If the reference is cleared or is not an Activity,
     * those calls throw, and their surrounding catch blocks swallow the exception.
     */
    private WeakReference contextRef;
    private ApNetworkController netClient;
    private AdpopcornManager sessionManager;
    /**
     * Sent as the PID query value of the page address, so it must be set before loadAd. If it is
     * never set, PID stays empty.
     */
    private String placementId = "";
    /**
     * Name under which this object appears on the page's window object. loadAd, and exposeBridge
     * on every navigation, add and remove the bridge under this same name.
     */
    private final String javascriptInterfaceName = "APRewardOfferwall";
    /**
     * Set by the touch listener on a short tap and consumed by handleUrl. It is cleared on every
     * page load, in-app load and page finish, so a stale tap cannot redirect a later navigation.
     */
    private boolean adClicked = false;
    private AdPopcornRewardNativeEventListener eventListener;
    private AppConfig messages;
    /**
     * Set only by the page through isTestMode. getApiUrl reads it on each request, so a change
     * affects only requests made after it.
     */
    private boolean testMode = false;
    /**
     * Read from preferences in initConfig. In loadWebPage, developerMode wins over stageMode when
     * both are true.
     */
    private boolean stageMode = false;
    private boolean developerMode = false;
    /**
     * Status value from the most recent check-campaign reply. handleCheckPackageResponse reads it
     * later, so the check reply must arrive before the package-check reply that it triggers. It is
     * overwritten even when that reply reports failure.
     */
    private int status = 0;
    /**
     * Theme id handed to every ApWebViewDialog created in the join handler. It stays 0 if
     * initConfig failed.
     */
    private int offerwallType = 0;
    /**
     * Each checkCampaign, joinCampaign or completeCampaign call replaces this with a newly parsed
     * campaign. The reply handlers read whatever is here when the reply arrives, so a second page
     * call made before a reply comes back changes which campaign that reply is applied to.
     */
    private OfferwallConfig campaign;
    private ApWebViewDialog detailDialog;
    private DialogUtils.LoadingDialog loadingDialog;
    /**
     * Set by the package-check handler for some statuses before it asks the page to join. The next
     * successful join reply then sends the completion request instead of redirecting, and clears
     * the flag.
     */
    private boolean completeAfterJoin = false;
    /**
     * Filled from the join reply's ParticipationKey, which is read as a long and turned into
     * decimal text. It keeps its previous value when a reply lacks the key, and is passed on
     * through onParticipated.
     */
    private String participationKey = "";

    /**
     * Both constructors do the same setup: a weak context reference, a white background, a network
     * client, the session manager and initConfig. Neither creates the WebView; loadAd does that.
     */
    public AdPopcornRewardNativeAd(Context context, AttributeSet attrs) {
        super(context, attrs);
        contextRef = new WeakReference<>(context);
        setBackgroundColor(Color.parseColor("#ffffff"));
        netClient = new ApNetworkController(context);
        sessionManager = AdpopcornManager.getInstance(context);
        initConfig();
    }

    public AdPopcornRewardNativeAd(Context context) {
        super(context);
        contextRef = new WeakReference<>(context);
        setBackgroundColor(Color.parseColor("#ffffff"));
        netClient = new ApNetworkController(context);
        sessionManager = AdpopcornManager.getInstance(context);
        initConfig();
    }

    /**
     * Any exception here leaves the defaults in place: messages stays null, offerwallType stays 0,
     * and both modes stay false.
     */
    private void initConfig(){
        try {
            messages = AppConfig.getInstance();
            offerwallType = DialogUtils.getThemeId((Context) contextRef.get());
            // Each lookup passes the field's current value, false, as its default, so a missing
            // preference leaves the mode off.
            stageMode = PreferenceHelper.getInstance().getBoolean((Context) contextRef.get(), "adpopcorn_parameter", "adpopcorn_stage_mode", stageMode);
            developerMode = PreferenceHelper.getInstance().getBoolean((Context) contextRef.get(), "adpopcorn_parameter", "adpopcorn_developer_mode", developerMode);
        }catch (Exception e){}
    }
    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    /**
     * Picks the endpoint for a callback type, using the staging host when testMode is set and the
     * production host otherwise. For example, testMode false with type 35 returns the production
     * join endpoint. Any type other than 0, 35 or 36 returns an empty string.
     */
    private String getApiUrl(int callbackType) {
        if (testMode) {
            if (callbackType == 0) {
                return "https://apapi-staging.adpopcorn.com/ap/v1/sdk/media/checkcampaign";
            } else if (callbackType == 35) {
                return "https://apapi-staging.adpopcorn.com/ap/v2/sdk/media/join";
            } else if (callbackType == 36) {
                return "https://apapi-staging.adpopcorn.com/ap/v2/common/conversion/complete";
            }
        } else {
            if (callbackType == 0) {
                return "https://apapi.adpopcorn.com/ap/v1/sdk/media/checkcampaign";
            } else if (callbackType == 35) {
                return "https://apapi.adpopcorn.com/ap/v2/sdk/media/join";
            } else if (callbackType == 36) {
                return "https://apapi.adpopcorn.com/ap/v2/common/conversion/complete";
            }
        }
        return "";
    }

    /**
     * Clears any pending tap, then queues the address building and the load on the WebView's own
     * thread. WebView methods must run on the thread that owns the view. A failure to post is only
     * printed, and no load-failed event is sent.
     */
    private void loadWebPage() {
        try {
            adClicked = false;
            webView.post(new Runnable() {
                @Override
                public void run() {
                    // Defaults to false when the flag was never stored. The %b conversion writes
                    // it into the query as the text true or false.
                    boolean isShownAgreement = PreferenceHelper.getInstance().getBoolean((Context) contextRef.get(), "adpopcorn_parameter", "check_user_agreement", false);
                    String mediaKey =  sessionManager.getUserInfo().getAppKey();
                    ApLogger.log((Context) contextRef.get(), "ApRewardWebNative", "loadNativeWebView mediaKey : " + mediaKey, Log.DEBUG);

                    String url = "";
                    if(contextRef.get() != null) {
                        // The placement-load log is skipped when the context has already been
                        // collected.
                        AdpopcornManager.getInstance((Context)contextRef.get()).log("load_native_placement", placementId);
                    }
                    // Host choice order is developer, then stage, then production. For example,
                    // with both preference flags true the developer host is used.
                    if (developerMode) {
                        url = String.format("https://dev.offerwall.adpopcorn.com/native?mediakey=%s&agreement=%b&platform=android&PID=%s", mediaKey, isShownAgreement, placementId);
                    } else if (stageMode) {
                        url = String.format("https://stage.offerwall.adpopcorn.com/native?mediakey=%s&agreement=%b&platform=android&PID=%s", mediaKey, isShownAgreement, placementId);
                    } else {
                        url = String.format("https://offerwall.adpopcorn.com/native?mediakey=%s&agreement=%b&platform=android&PID=%s", mediaKey, isShownAgreement, placementId);
                    }

                    ApLogger.log((Context) contextRef.get(), "ApRewardWebNative", "loadNativeWebView : " + url, Log.DEBUG);

                    // Checked again because the runnable runs later, after the posting code has
                    // returned.
                    if (webView != null) {
                        webView.loadUrl(url);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the WebView only on the first call. Every call then reapplies the settings,
     * registers the bridge again and reloads the page, so calling it again is a reload. An
     * exception anywhere in the setup reports load failure code 200 to the listener, if one is
     * set.
     */
    public void loadAd() {
        try {
            ApLogger.log((Context) contextRef.get(),"ApRewardWebNative", "ApRewardWebNative loadAd", Log.DEBUG);
            if (webView == null) {
                // Built on the application context, not the Activity. Dialogs and activity
                // launches elsewhere use contextRef instead.
                webView = new LeakSafeWebView(((Context) contextRef.get()).getApplicationContext());
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                webView.setLayoutParams(params);
                addView(webView);
            }

            // Script must run, because the page drives everything through the bridge and receives
            // every answer as a dispatched event.
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebViewClient(webViewClient);
            webView.setVerticalScrollBarEnabled(false);
            webView.setVerticalScrollbarOverlay(false);
            webView.setHorizontalScrollBarEnabled(false);
            webView.setHorizontalScrollbarOverlay(false);
            webView.setBackgroundColor(Color.WHITE);
            webView.setOnTouchListener(touchListener);
            webView.getSettings().setDefaultTextEncodingName("UTF-8");
            // File access is turned off in all three forms, so page script cannot read local files
            // through file URLs.
            webView.getSettings().setAllowFileAccess(false);
            webView.getSettings().setAllowFileAccessFromFileURLs(false);
            webView.getSettings().setAllowUniversalAccessFromFileURLs(false);

            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            webView.getSettings().setDomStorageEnabled(true);
            // Cache is disabled and also cleared, so each load fetches the page from the network.
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            webView.clearCache(true);

            // Registers the bridge for the first page. After that, exposeBridge adds or removes it
            // on each navigation according to the destination host.
            webView.addJavascriptInterface(this, javascriptInterfaceName);
            // Fixed at 100 so the page layout ignores the system font-size setting.
            webView.getSettings().setTextZoom(100);
            loadWebPage();
        } catch (Exception e) {
            if (eventListener != null) {
                eventListener.onNativeAdLoadFailed(200);
            }
        }
    }

    public void setEventListener(AdPopcornRewardNativeEventListener eventListener) {
        this.eventListener = eventListener;
    }

    public void destroy() {
    }

    /**
     * Sends a type-14 request to the URL given by the page and discards the reply with an empty
     * listener. Because type 14 never reaches onNetResponseListener, it does not disturb the
     * campaign flow. The network client is created again if it is missing.
     */
    @JavascriptInterface
    public void tracking(String url) {
        try {
            ApLogger.log((Context) contextRef.get(),"ApRewardWebNative", "tracking = " + url, Log.DEBUG);
            if (netClient == null) {
                netClient = new ApNetworkController((Context) contextRef.get());
            }
            netClient.requestCheck(14, url, "", new ApNetworkController.NetResponseListener() {
                @Override
                public void onNetResponseListener(int callbackType, NetResponse result) {
                }
            });
        } catch (Exception e) {
        }
    }

    @JavascriptInterface
    public void logging(String page, String name) {
        AdpopcornManager.getInstance((Context) contextRef.get()).log(page, name);
    }

    /**
     * Dismisses any current loading dialog first, so at most one is held in loadingDialog. It
     * needs contextRef to be an Activity that is not finishing. Otherwise the cast fails or the
     * check skips the dialog, and nothing is shown.
     */
    @JavascriptInterface
    public void showNativeLoadingBar() {
        try {
            dismissNativeLoadingBar();
            if(!((Activity) contextRef.get()).isFinishing()) {
                loadingDialog = new DialogUtils.LoadingDialog((Context) contextRef.get(), DialogUtils.getThemeId((Context) contextRef.get()));
                loadingDialog.setCancelable(true);
                if (!((Activity) contextRef.get()).isFinishing()) {
                    loadingDialog.show();
                }
            }
        }catch (IllegalArgumentException e) {

        } catch (Exception e) {

        }
    }

    @JavascriptInterface
    public void dismissNativeLoadingBar() {
        try {
            if (loadingDialog != null && !((Activity) contextRef.get()).isFinishing()) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        }catch (IllegalArgumentException e) {

        } catch (Exception e) {

        }
    }

    @JavascriptInterface
    public Object getParameter() {
        Object result = null;
        try {
            result = sessionManager.getUserInfo().getParameters((Context)contextRef.get()).toString();
            ApLogger.log((Context) contextRef.get(),"ApRewardWebNative", "getParameter : " + result, Log.DEBUG);
            sendEvent("{Result:true, EventName:'getParameter', EventBody:'" + result + "'}");
            return result;
        } catch (Exception e) {
            return null;
        }
    }

    @JavascriptInterface
    public void onNativeLoadSuccess(int childCount) {
        try {
            ApLogger.log((Context) contextRef.get(),"ApRewardWebNative", "onNativeLoadSuccess : " + childCount, Log.DEBUG);
            if (childCount == 0) {
                AdPopcornRewardNativeEventListener currentListener = eventListener;
                if (currentListener != null) {
                    currentListener.onNativeAdLoadFailed(1000);
                }
            } else {
                AdPopcornRewardNativeEventListener currentListener = eventListener;
                if (currentListener != null) {
                    currentListener.onNativeAdLoadSuccess();
                }
            }
        } catch (Exception e) {
        }
    }

    @JavascriptInterface
    public void onNativeLoadFailed(int errorCode) {
        try {
            ApLogger.log((Context) contextRef.get(),"ApRewardWebNative", "onNativeLoadFailed : " + errorCode, Log.DEBUG);
            AdPopcornRewardNativeEventListener currentListener = eventListener;
            if (currentListener != null) {
                currentListener.onNativeAdLoadFailed(errorCode);
            }
        } catch (Exception e) {
        }
    }

    @JavascriptInterface
    public void onAdClicked() {
        try {
            ApLogger.log((Context) contextRef.get(),"ApRewardWebNative", "onAdClicked", Log.DEBUG);
            AdPopcornRewardNativeEventListener currentListener = eventListener;
            if(currentListener != null) {
                currentListener.onClicked();
            }
        } catch (Exception e) {
        }
    }

    @JavascriptInterface
    public void openWebBrowser(String url) {
        try {
            ApLogger.log((Context) contextRef.get(),"ApRewardWebNative", "openWebBrowser = " + url, Log.DEBUG);
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            ((Context) contextRef.get()).startActivity(i);
        } catch (Exception e) {
        }
    }

    @JavascriptInterface
    public void openInAppBrowser(String url) {
        try {
            adClicked = false;
            ApLogger.log((Context) contextRef.get(),"ApRewardWebNative", "openInAppBrowser = " + url, Log.DEBUG);
            if (webView != null && isWebUrl(url)) {
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        exposeBridge(webView, url);
                        webView.loadUrl(url);
                    }
                });
            }
        } catch (Exception e) {
        }
    }

    // The page's script reaches this bridge only on the offerwall pages the ad loads (offerwall.adpopcorn.com and its stages).
    private void exposeBridge(WebView view, String url) {
        // A null URL, or a URL with no host, removes the bridge. A subdomain passes through the
        // dot-prefixed suffix test. A host that only ends with the same letters, without the dot
        // before them, fails both tests.
        String host = url == null ? null : Uri.parse(url).getHost();
        if (host != null && (host.equals("offerwall.adpopcorn.com") || host.endsWith(".offerwall.adpopcorn.com"))) {
            view.addJavascriptInterface(this, javascriptInterfaceName);
        } else {
            view.removeJavascriptInterface(javascriptInterfaceName);
        }
    }

    /**
     * A null URL, or a relative one such as "/path" that has no scheme, gives false. The scheme
     * test ignores case, so "HTTPS" passes.
     */
    private boolean isWebUrl(String url) {
        if (url == null) {
            return false;
        }
        String scheme = Uri.parse(url).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    @JavascriptInterface
    public void openNewInAppBrowser(String url) {
        try {
            ApLogger.log((Context) contextRef.get(),"ApRewardWebNative", "openNewInAppBrowser : " + url, Log.DEBUG);
            Intent intent = new Intent((Context) contextRef.get(), ApRewardWebOfferWallActivity.class);
            intent.putExtra("offerwallWebPageType", 2);
            intent.putExtra("offerwallOpenURL", url);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            ((Context) contextRef.get()).startActivity(intent);
            if (contextRef.get() instanceof Activity) {
                ((Activity) contextRef.get()).overridePendingTransition(0, 0);
            }
        } catch (Exception e) {
        }
    }

    @JavascriptInterface
    public void closeNewInAppBrowser() {
        try {
            ApLogger.log((Context) contextRef.get(),"ApRewardWebNative", "closeNewInAppBrowser", Log.DEBUG);
        } catch (Exception e) {
        }
    }

    @JavascriptInterface
    public void openOfferwall() {
        try {
            ApLogger.log((Context) contextRef.get(),"ApRewardWebNative", "JavascriptInterface openOfferwall", Log.DEBUG);
            Adpopcorn.openOfferwall((Context) contextRef.get());
        } catch (Exception e) {
        }
    }

    @JavascriptInterface
    public void openBridge(String bridgeName) {
        try {
            ApLogger.log((Context) contextRef.get(),"ApRewardWebNative", "JavascriptInterface openBridge : " + bridgeName, Log.DEBUG);
            Adpopcorn.openBridge((Context) contextRef.get(), bridgeName);
        } catch (Exception e) {
        }
    }

    @JavascriptInterface
    public void isTestMode(boolean param) {
        ApLogger.log((Context) contextRef.get(),"ApRewardWebNative", "isTestMode : " + param, Log.DEBUG);
        testMode = param;
    }

    @JavascriptInterface
    public void checkCampaign(String campaignParam) {
        try {
            if(campaignParam == null) {
                ApLogger.log((Context) contextRef.get(),"ApRewardWebNative", "checkCampaign jsonParameter is null", Log.DEBUG);
                return;
            }

            ApLogger.log((Context) contextRef.get(),"ApRewardWebNative", "checkCampaign = " + campaignParam, Log.DEBUG);
            campaign = CampaignParser.parseLegacyCampaign(campaignParam);
            showProgressDialog(true);
            JSONObject requestJSON = new JSONObject();
            requestJSON.put("auth", campaign.getAuth());
            requestJSON.put("network", DeviceUtils.getNetworkType((Context) contextRef.get()));
            netClient.requestJson(0, this.getApiUrl(0), requestJSON, this);
        } catch (Exception e) {
            hideLoading();
            sendEvent("{Result:false, EventName:'normalDialog', ResultMessage:'" + messages.requestErrorMessage + "'}");
        }
    }

    @JavascriptInterface
    public void joinCampaign(String campaignParam) {
        try {
            if(campaignParam == null) {
                ApLogger.log((Context) contextRef.get(),"ApRewardWebNative", "joinCampaign jsonParameter is null", Log.DEBUG);
                return;
            }

            ApLogger.log((Context) contextRef.get(),"ApRewardWebNative", "joinCampaign = " + campaignParam, Log.DEBUG);
            campaign = CampaignParser.parseLegacyCampaign(campaignParam);

            showProgressDialog(true);
            JSONObject joinJSON = new JSONObject();
            joinJSON.put("participation_type_no", campaign.getParticipationTypeNo());
            joinJSON.put("auth", campaign.getAuth());
            joinJSON.put("network", DeviceUtils.getNetworkType((Context) contextRef.get()));
            joinJSON.put("app_key", sessionManager.getUserInfo().getAppKey());
            joinJSON.put("integration_type_no", campaign.getIntegrationTypeNo());
            joinJSON.put("usn", sessionManager.getUserInfo().getUsn());
            joinJSON.put("adid", sessionManager.getUserInfo().getAdid());
            joinJSON.put("point", campaign.getPoint());
            joinJSON.put("contents_id", campaign.getContentsId());
            joinJSON.put("custom_param", campaign.getCustomParam());

            netClient.requestJson(35, this.getApiUrl(35), joinJSON, this);
        } catch (Exception e) {
            e.printStackTrace();
            hideLoading();
            sendEvent("{Result:false, EventName:'normalDialog', ResultMessage:'" + messages.requestErrorMessage + "'}");
        }
    }

    @JavascriptInterface
    public void completeCampaign(String campaignParam) {
        String installer = null;
        try {
            if (campaignParam == null) {
                ApLogger.log((Context) contextRef.get(), "ApRewardWebNative", "completeCampaign jsonParameter is null", Log.DEBUG);
                return;
            }

            ApLogger.log((Context) contextRef.get(), "ApRewardWebNative", "completeCampaign = " + campaignParam, Log.DEBUG);
            campaign = CampaignParser.parseLegacyCampaign(campaignParam);

            showProgressDialog(true);

            try {
                // A failed or skipped installer lookup leaves installer null. JSONObject.put with
                // a null value removes the key, so the request then carries no installer field.
                String packageName = campaign.getPackageName();
                if(packageName != null && packageName.length() > 0) {
                    installer = ((Context)contextRef.get()).getPackageManager().getInstallerPackageName(packageName);
                }
            } catch (Exception e) { }

            showProgressDialog(true);
            JSONObject completeJSON = new JSONObject();
            completeJSON.put("participation_type_no", campaign.getParticipationTypeNo());
            completeJSON.put("auth", campaign.getAuth());
            // The sign is computed by DeviceUtils.makeSign from the campaign key and the same auth
            // value that is sent alongside it.
            completeJSON.put("sign", DeviceUtils.makeSign(campaign.getCampaignKey(), campaign.getAuth()));
            completeJSON.put("network", DeviceUtils.getNetworkType((Context) contextRef.get()));
            completeJSON.put("installer", installer);

            netClient.requestJson(36, this.getApiUrl(36), completeJSON, this);
        } catch (Exception e) {
            hideLoading();
            sendEvent("{Result:false, EventName:'normalDialog', ResultMessage:'" + messages.requestErrorMessage + "'}");
        }
    }

    /**
     * Completes the campaign already held in the field, using the server auth and tid stored by
     * earlier replies. It is called from the package-check handler, the join handler and the
     * dialog callbacks. When campaign is null, it still sends a request with zero or empty fields.
     */
    public void completeSelectedCampaign() {
        String installer = null;
        try {
            // Kept in its own try block so that a null campaign only loses the installer value and
            // does not skip the request.
            String packageName = this.campaign.getPackageName();
            if (packageName != null && !packageName.isEmpty()) {
                installer = ((Context) this.contextRef.get()).getPackageManager().getInstallerPackageName(packageName);
            }
        } catch (Exception e) {
        }

        try {
            this.showProgressDialog(true);
            JSONObject completeJSON = new JSONObject();
            if (this.campaign != null) {
                completeJSON.put("participation_type_no", this.campaign.getParticipationTypeNo());
                completeJSON.put("auth", this.campaign.getServerAuth());
                completeJSON.put("sign", DeviceUtils.makeSign(this.campaign.getCampaignKey(), this.campaign.getServerAuth()));
                // The tid key is always present, empty when no join reply has stored one.
                if (this.campaign.getTid() != null) {
                    completeJSON.put("tid", this.campaign.getTid());
                } else {
                    completeJSON.put("tid", "");
                }
            } else {
                completeJSON.put("participation_type_no", 0);
                completeJSON.put("auth", "");
                completeJSON.put("sign", "");
                completeJSON.put("tid", "");
            }

            completeJSON.put("network", DeviceUtils.getNetworkType((Context) this.contextRef.get()));
            completeJSON.put("installer", installer);
            this.netClient.requestJson(36, this.getApiUrl(36), completeJSON, this);
        } catch (Exception e) {
            e.printStackTrace();
            this.hideLoading();
            String errorMsg = this.messages.networkErrorMessage;
            this.sendEvent("{Result:false, EventName:'normalDialog', ResultMessage:'" + errorMsg + "'}");
        }

    }


    @JavascriptInterface
    public void checkViewVisibility() {
        try {
            boolean isViewVisible = ViewVisibilityChecker.isVisible(this);
            ApLogger.log((Context) contextRef.get(),"ApRewardWebNative", "checkViewVisibility : " + isViewVisible, Log.DEBUG);
            if (isViewVisible) {
                sendEvent("{Result:true, EventName:'checkViewVisibility', ResultMessage:''}");
            } else {
                sendEvent("{Result:false, EventName:'checkViewVisibility', ResultMessage:''}");
            }
        } catch (Exception e) {
        }
    }


    @JavascriptInterface
    public void checkCampaignPackageTargetList(String targetList, String deTargetList) {
        boolean isTargeted = true;
        try {
            ApLogger.log((Context) contextRef.get(),"ApRewardWebNative", "checkCampaignPackageTargetList target : " + targetList, Log.DEBUG);
            if(targetList != null && !targetList.isEmpty()) {
                String[] list = targetList.split(",");
                List packageNames = new ArrayList(Arrays.asList(list));
                for (int i = 0; i < packageNames.size(); i++) {
                    String packageName = (String) packageNames.get(i);
                    ApLogger.log((Context) contextRef.get(),"ApRewardWebNative", "checkCampaignPackageTargetList packageName : " + packageName, Log.DEBUG);
                    isTargeted =  isPackageInstalled((Context)contextRef.get(), packageName);
                    if (isTargeted) {
                        break;
                    }
                }
            }

            ApLogger.log((Context) contextRef.get(),"ApRewardWebNative", "checkCampaignPackageTargetList detarget : " + deTargetList, Log.DEBUG);
            if(deTargetList != null && !deTargetList.isEmpty()){
                String[] list = deTargetList.split(",");
                List packageNames = new ArrayList(Arrays.asList(list));
                if (isTargeted) {
                    for (int i = 0; i < packageNames.size(); i++) {
                        String packageName = (String) packageNames.get(i);
                        ApLogger.log((Context) contextRef.get(),"ApRewardWebNative", "checkCampaignPackageTargetList detarget packageName : " + packageName, Log.DEBUG);
                        // An installed excluded package disqualifies the campaign
                        if (isPackageInstalled((Context)contextRef.get(), packageName)) {
                            isTargeted = false;
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            isTargeted = false;
        }
        sendEvent("{Result:" + isTargeted + ", EventName:'checkCampaignPackageTargetList', ResultMessage:'check success'}");
    }

    @JavascriptInterface
    public void executeApplication(String packageName) {
        try {
            ApLogger.log((Context) contextRef.get(), "ApRewardWebNative",  "executeApplication", Log.DEBUG);
            Intent intent = ((Context) contextRef.get()).getPackageManager().getLaunchIntentForPackage(packageName);
            if (intent == null) {
                sendEvent("{Result:false, EventName:'normalDialog', ResultMessage:'" + messages.openUrlFailedMessage + "'}");
                return;
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ((Context)contextRef.get()).startActivity(intent);
        } catch (Exception e) { }
    }

    /**
     * Queues the script on the WebView thread. Line breaks become <br> because a raw newline
     * inside one of the single-quoted strings would break the script's syntax. Below KitKat,
     * evaluateJavascript is not available and the event is dropped without notice.
     */
    private void sendEvent(final String params) {
        ApLogger.log((Context) contextRef.get(), "ApRewardWebNative", "callEvent : " + params, Log.DEBUG);
        webView.post(() -> {
            String result = params;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                if(result != null) {
                    result = result.replace("\n","<br>");
                }
                webView.evaluateJavascript(buildEventScript("NativeEvent", result), null);
            }
        });
    }

    /**
     * Wraps the data in a CustomEvent dispatched on window, which the page reads as
     * event.detail.data. The data is inserted verbatim, not quoted, so callers pass JavaScript
     * object-literal text. For example, "{Result:true, EventName:'x'}" reaches the page as an
     * object whose EventName is x.
     */
    private String buildEventScript(String eventName, String data) {
        String script = new StringBuffer()
                .append("window.dispatchEvent(\n")
                .append("   new CustomEvent(\"").append(eventName).append("\", {\n")
                .append("           detail: {\n")
                .append("               data: ").append(data).append("\n")
                .append("           }\n")
                .append("       }\n")
                .append("   )\n")
                .append(");")
                .toString();
        return script;
    }

    /**
     * Called only at the end of a successful completion reply. The listener is copied to a local
     * so that a concurrent clear cannot fail between the check and the call.
     */
    private void onAdCompletedEvent() {
        ApLogger.log((Context) contextRef.get(),"ApRewardWebNative", "onAdCompletedEvent", Log.DEBUG);
        AdPopcornRewardNativeEventListener currentListener = eventListener;
        if (currentListener != null) {
            currentListener.onCompleted();
        }
    }

    /**
     * getApplicationInfo throws when the package is unknown to the package manager, and that
     * exception is turned into false.
     */
    private boolean isPackageInstalled(Context context, String packagename){
        try{
            context.getPackageManager().getApplicationInfo(packagename, 0);
            return true;
        }catch (Exception e){
            return false;
        }
    }

    public void showProgressDialog(boolean isShow) {
        try {
            hideLoading();
        } catch (Exception e) {
        }
    }
    private void hideLoading(){
    }

    /**
     * Requests of type 14 use their own empty listener and never arrive here. Any other type not
     * in the switch is ignored.
     */
    @Override
    public void onNetResponseListener(int callbackType, NetResponse result) {
        // 0: check campaign, 3: check package, 35: join campaign, 36: complete campaign
        switch (callbackType) {
            case 0 :
                handleCheckCampaignResponse(result);
                break;
            case 3 :
                handleCheckPackageResponse(result);
                break;
            case 35 :
                handleJoinCampaignResponse(result);
                break;
            case 36 :
                handleCompleteResponse(result);
                break;
            default:
        }
    }

    /**
     * Checks in a fixed order: network error first, then a null or empty body, then the JSON.
     * Result and Status are required fields, and a missing one gives the requestError dialog. When
     * Result is false, code 2000 maps to the campaign-off message and every other code to the
     * invalid-campaign message. On success, the returned Auth is stored as the server auth before
     * the branch on participation type.
     */
    private void handleCheckCampaignResponse(NetResponse result) {
        if (result != null && result.isNetworkError()){
            hideLoading();
            sendEvent("{Result:false, EventName:'normalDialog', ResultMessage:'" + messages.networkErrorMessage + "'}");
            return;
        }

        if (result == null || result.getResult().isEmpty()) {
            hideLoading();
            sendEvent("{Result:false, EventName:'normalDialog', ResultMessage:'" + messages.emptyResponseMessage + "'}");
            return;
        }

        try {
            ApLogger.log((Context) contextRef.get(),"ApRewardWebNative", "callbackCheckCampaign result = " + result.getResult(), Log.DEBUG);
            JSONObject json = new JSONObject(result.getResult());
            int resultCode = json.getInt("ResultCode");
            boolean isResult = json.getBoolean("Result");
            status = json.getInt("Status");

            if (!isResult){
                hideLoading();
                if (resultCode == 2000) {
                    sendEvent("{Result:false, EventName:'normalDialog', ResultMessage:'" + messages.campaignOffMessage + "'}");
                }else{
                    sendEvent("{Result:false, EventName:'normalDialog', ResultMessage:'" + messages.campaignInvalidMessage + "'}");
                }
                return;
            }

            String auth = json.getString("Auth");
            if (campaign != null) {
                campaign.setServerAuth(auth);
            }

            // Types 1 and 2 answer at once: the detail page for status 0, 50 or 125, and reward
            // success otherwise. Types 6, 7, 23 and 63 first ask the server about the campaign's
            // package. Every other type goes straight to the detail page. For example, type 7 with
            // status 50 sends request 3 and waits for handleCheckPackageResponse.
            int participationType = campaign.getParticipationTypeNo();
            if (participationType == 1 || participationType == 2) {
                hideLoading();
                if (status == 0 || status == 50 || status == 125) {
                    sendEvent("{Result:true, EventName:'showDetailPage', ResultMessage:'success'}");
                } else {
                    sendEvent("{Result:true, EventName:'rewardSuccess', ResultMessage:'" + messages.rewardSuccessMessage + "'}");
                }
            } else if (participationType == 6 || participationType == 7 ||
                    participationType == 23 || participationType == 63) {

                // Returns without hiding loading, because the flow continues when the type-3 reply
                // arrives.
                netClient.requestCheck(3, campaign.getPackageName(), "", this);
                return;
            } else {
                hideLoading();
                sendEvent("{Result:true, EventName:'showDetailPage', ResultMessage:'success'}");
                return;
            }

        } catch (JSONException e) {
            hideLoading();
            sendEvent("{Result:false, EventName:'normalDialog', ResultMessage:'" + messages.requestErrorMessage + "'}");
        }
    }

    /**
     * Branches on whether the type-3 request succeeded, and on the participation type and stored
     * status. In the success branch, status 0 answers with the already-installed message for types
     * 6, 7, 23 and 63. Any exception, including a null campaign, is swallowed, and the page then
     * gets no answer.
     */
    private void handleCheckPackageResponse(NetResponse result) {
        try {
            if (result != null && result.isSuccess()) {
                ApLogger.log((Context) contextRef.get(),"ApRewardWebNative", "callbackCheckPackageName result = " + result.getResult(), Log.DEBUG);
                if (campaign.getParticipationTypeNo() == 6) {
                    hideLoading();
                    if (status == 0) {
                        sendEvent("{Result:false, EventName:'normalDialog', ResultMessage:'" + messages.alreadyInstalledMessage + "'}");
                    } else if (status == 50 || status == 125) {
                        sendEvent("{Result:true, EventName:'showDetailPage', ResultMessage:'success'}");
                    }
                } else if (campaign.getParticipationTypeNo() == 7 || campaign.getParticipationTypeNo() == 23) {
                    // Types 7 and 23 with status 50 split: type 23 asks the page to launch the app
                    // and reward, while type 7 completes immediately without a join. Status 125
                    // sets completeAfterJoin and asks the page to join, so the join reply then
                    // triggers completion.
                    if (status == 0) {
                        hideLoading();
                        sendEvent("{Result:false, EventName:'normalDialog', ResultMessage:'" + messages.alreadyInstalledMessage + "'}");
                    } else if (status == 50) {
                        if (campaign.getParticipationTypeNo() == 23) {
                            hideLoading();
                            sendEvent("{Result:true, EventName:'executeAppAndReward', ResultMessage:'" + messages.executeAppMessage + "'}");
                        } else {
                            completeSelectedCampaign();
                        }
                    } else if (status == 125) {
                        completeAfterJoin = true;
                        sendEvent("{Result:true, EventName:'requestJoinCampaign', ResultMessage:'success'}");
                    }
                } else if (campaign.getParticipationTypeNo() == 63) {
                    // Type 63 covers four cases: status 0 is already installed, 50 launches the
                    // app, 75 shows the detail page, and any other status goes through join then
                    // complete.
                    if (status == 0) {
                        hideLoading();
                        sendEvent("{Result:false, EventName:'normalDialog', ResultMessage:'" + messages.alreadyInstalledMessage + "'}");
                    } else if (status == 50) {
                        hideLoading();
                        sendEvent("{Result:true, EventName:'executeAppAndReward', ResultMessage:'" + messages.executeAppMessage + "'}");
                    } else if (status == 75) {
                        hideLoading();
                        sendEvent("{Result:true, EventName:'showDetailPage', ResultMessage:'success'}");
                    } else {
                        completeAfterJoin = true;
                        sendEvent("{Result:true, EventName:'requestJoinCampaign', ResultMessage:'success'}");
                    }
                } else {
                    hideLoading();
                    sendEvent("{Result:true, EventName:'showDetailPage' , ResultMessage:'success'}");
                }
            } else {
                // When the package check fails, types 6, 7 and 23 show the detail page only for
                // status 0, 50 or 125. Other statuses send nothing. Every other type always gets
                // the detail page.
                hideLoading();
                if (campaign.getParticipationTypeNo() == 6) {
                    if (status == 0 || status == 50 || status == 125) {
                        sendEvent("{Result:true, EventName:'showDetailPage', ResultMessage:'success'}");
                    }
                } else if (campaign.getParticipationTypeNo() == 7 || campaign.getParticipationTypeNo() == 23) {
                    if (status == 0 || status == 50 || status == 125) {
                        sendEvent("{Result:true, EventName:'showDetailPage', ResultMessage:'success'}");
                    }
                } else {
                    sendEvent("{Result:true, EventName:'showDetailPage', ResultMessage:'success'}");
                }
            }
        } catch (Exception e) {}

    }

    /**
     * Runs the same network-error and empty-body checks as the check handler. Result codes 999 and
     * 1000 give the generic join-failed message, and other failures show the server's own text.
     * Auth and Tid are required; a missing one falls into the outer catch and is reported with the
     * network-error message.
     */
    private void handleJoinCampaignResponse(NetResponse result) {
        if (result != null && result.isNetworkError()){
            hideLoading();
            sendEvent("{Result:false, EventName:'normalDialog', ResultMessage:'" + messages.networkErrorMessage + "'}");
            return;
        }

        if (result == null || result.getResult().isEmpty()) {
            hideLoading();
            sendEvent("{Result:false, EventName:'normalDialog', ResultMessage:'" + messages.emptyResponseMessage + "'}");
            return;
        }

        try {
            ApLogger.log((Context) contextRef.get(),"ApRewardWebNative", "callbackJoinCampaign result = " + result.getResult(), Log.DEBUG);
            JSONObject json = new JSONObject(result.getResult());
            boolean isResult = json.getBoolean("Result");
            String msg = json.getString("ResultMsg");

            int resultCode = json.getInt("ResultCode");

            if (!isResult){
                hideLoading();
                if (resultCode == 999 || resultCode == 1000) {
                    sendEvent("{Result:false, EventName:'normalDialog', ResultMessage:'" + messages.joinFailedMessage + "'}");
                } else {
                    // Backslashes are doubled before single quotes are escaped. The other order
                    // would double the backslash just added to each quote. For example, it's
                    // becomes it\'s inside the event literal.
                    sendEvent("{Result:false, EventName:'normalDialog', ResultMessage:'" + msg.replace("\\", "\\\\").replace("'", "\\'") + "'}");
                }
                return;
            } else {
                // Loading is hidden on success too, although some branches below send a completion
                // request afterwards.
                hideLoading();
            }

            String authString = json.getString("Auth");
            String tid = json.getString("Tid");

            if (campaign != null) {
                campaign.setServerAuth(authString);
                campaign.setTid(tid);
            }

            try {
                // Each limit is applied only when the key is present, not null and positive.
                // Otherwise the campaign keeps its earlier value, and any error here is ignored.
                if ((json.has("MinViewSec") && !json.isNull("MinViewSec"))) {
                    int minViewSec = json.getInt("MinViewSec");
                    if (minViewSec > 0) {
                        campaign.setMinViewSec(minViewSec);
                    }
                }

                if (json.has("ScrollTH") && !json.isNull("ScrollTH")) {
                    int scrollThreshold = json.getInt("ScrollTH");
                    if (scrollThreshold > 0) {
                        campaign.setScrollThreshold(scrollThreshold);
                    }
                }
            } catch (Exception e) {}

            // For type 43, integration 16 opens the click URL with an encoded tid object appended.
            // For example, tid abc becomes custom=%7B%22tid%22%3A%22abc%22%7D. Because "&custom="
            // is appended directly, the click URL needs a query string already. Integration 40
            // completes once, then opens the URL, and other integrations just open it. The
            // campaign's tracking URLs are then fired and their replies ignored.
            if(campaign.getParticipationTypeNo() == 43) {
                tid = json.getString("Tid");
                if(campaign.getIntegrationTypeNo() == 16) {
                    JSONObject tidJson = new JSONObject();
                    tidJson.put("tid", tid);
                    String customParam = tidJson.toString();
                    String customParamEncoded = customParam;
                    try {
                        customParamEncoded = URLEncoder.encode(customParam, "utf-8");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    openWebBrowser(campaign.getClickUrl() + "&custom=" + customParamEncoded);
                } else if (campaign.getIntegrationTypeNo() == 40) {
                    // The isCompleted flag lets a campaign object send only one completion
                    // request, even if the join reply arrives twice.
                    if(!campaign.isCompleted()) {
                        completeSelectedCampaign();
                        campaign.setCompleted(true);
                    } else {
                        ApLogger.log((Context) contextRef.get(), "ApRewardWebNative", "callbackJoinCPMCampaign already completed", Log.DEBUG);
                    }

                    openWebBrowser(campaign.getClickUrl());
                } else {
                    openWebBrowser(campaign.getClickUrl());
                }

                try {
                    for (String trackingUrl : campaign.getTrackingUrls()) {
                        netClient.requestCheck(14, trackingUrl, "", new ApNetworkController.NetResponseListener() {
                            @Override
                            public void onNetResponseListener(int callbackType, NetResponse trackingResult) {
                            }
                        });
                    }
                } catch (Exception e) {
                }
                return;
            } else if (campaign.getParticipationTypeNo() == 46) {
                if(campaign.isExternalBrowser()){
                    String url = campaign.getClickUrl();
                    String auth = campaign.getServerAuth();
                    Integer minViewSec = campaign.getMinViewSec();
                    Integer scrollTH = campaign.getScrollThreshold();
                    String sign = DeviceUtils.makeSign(campaign.getCampaignKey(), campaign.getServerAuth());
                    String network = DeviceUtils.getNetworkType((Context) this.contextRef.get());

                    String joinRedirectURL = String.format("%s?auth=%s&minViewSec=%d&scrollTH=%d&sign=%s&network=%s", url, auth, minViewSec, scrollTH, sign, network);
                    openWebBrowser(joinRedirectURL);
                }
                else {
                    detailDialog = new ApWebViewDialog((Context) contextRef.get(), offerwallType, campaign, messages, new BaseCampaignHandler() {
                        @Override
                        public void onEvent() {
                            super.onEvent();

                            if (!campaign.isCompleted()) {
                                completeSelectedCampaign();
                                campaign.setCompleted(true);
                            }
                        }
                    });
                    detailDialog.show();

                    detailDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface arg0) {
                        }
                    });
                }

                return;
            } else if (campaign.getParticipationTypeNo() == 53) {
                if (campaign.isExternalBrowser()) {
                    String url = campaign.getClickUrl();
                    Integer minViewSec = campaign.getMinViewSec();
                    Integer scrollTH = campaign.getScrollThreshold();
                    String sign = DeviceUtils.makeSign(campaign.getCampaignKey(), authString);
                    String network = DeviceUtils.getNetworkType((Context) this.contextRef.get());

                    String joinRedirectURL = String.format("%s?auth=%s&minViewSec=%d&scrollTH=%d&sign=%s&network=%s", url, authString, minViewSec, scrollTH, sign, network);
                    openWebBrowser(joinRedirectURL);
                    return;
                }
                detailDialog = new ApWebViewDialog((Context) contextRef.get(), offerwallType, campaign, messages, new BaseCampaignHandler() {
                    @Override
                    public void onEvent() {
                        super.onEvent();

                        if (!campaign.isCompleted()) {
                            completeSelectedCampaign();
                            sendEvent("{Result:true, EventName:'webtoonCampaignCompleted', EventParam:'" +
                                    campaign.getContentsId() + "', ResultMessage:'success'}");
                            campaign.setCompleted(true);
                        }
                    }
                });
                detailDialog.show();

                detailDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface arg0) {
                    }
                });
                return;
            } else if (campaign.getParticipationTypeNo() == 74) {
                hideLoading();
                sendEvent("{Result:true, EventName:'showRewardVideo', ResultMessage:'success'}");
                return;
            }

            // The remaining types use the optional RedirectURL, which defaults to empty. It is
            // stored on the campaign before the branches below read it.
            String joinRedirectURL = "";
            if (json.has("RedirectURL") && !json.isNull("RedirectURL")) {
                joinRedirectURL = json.getString("RedirectURL");
            }

            if (campaign != null) {
                campaign.setRedirectUrl(joinRedirectURL);
            }

            if (json.has("ParticipationKey") && !json.isNull("ParticipationKey")) {
                participationKey = json.getLong("ParticipationKey") + "";
            }

            ApLogger.log((Context) contextRef.get(), "ApRewardWebNative", "callbackJoinCampaign success, joinRedirectURL = " + joinRedirectURL, Log.DEBUG);

            // A join that the package-check handler requested goes straight to completion. It
            // skips the launch, dialog and redirect steps, and the flag is cleared for the next
            // join.
            if (completeAfterJoin) {
                completeSelectedCampaign();
                completeAfterJoin = false;
                return;
            }

            if (campaign.getParticipationTypeNo() == 10) {
                hideLoading();
                executeApplication(campaign.getLaunchTarget());
                return;
            }

            // Type 51 reuses the launch target as the redirect URL shown in the dialog. Its first
            // completion also marks the session manager's cache invalid.
            if (campaign.getParticipationTypeNo() == 51) {
                hideLoading();
                campaign.setRedirectUrl(campaign.getLaunchTarget());
                detailDialog = new ApWebViewDialog((Context) contextRef.get(), offerwallType, campaign, messages, new BaseCampaignHandler() {
                    @Override
                    public void onEvent() {
                        super.onEvent();

                        if (!campaign.isCompleted()) {
                            completeSelectedCampaign();
                            campaign.setCompleted(true);
                            if (sessionManager != null) {
                                sessionManager.setCacheValid(false);
                            }
                        }
                    }
                });
                detailDialog.show();

                detailDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface arg0) {
                    }
                });
                return;
            }

            // Type 48 is marked completed and reported to the page without any completion request.
            // It still falls through to the participated-event or redirect step below.
            hideLoading();
            if (campaign.getParticipationTypeNo() == 48) {
                campaign.setCompleted(true);
                sendEvent("{Result:true, EventName:'campaignCompleted', EventParam:'" +
                        campaign.getCampaignKey() + "', ResultMessage:'success'}");
                try {
                    for (String trackingUrl : campaign.getTrackingUrls()) {
                        netClient.requestCheck(14, trackingUrl, "", new ApNetworkController.NetResponseListener() {
                            @Override
                            public void onNetResponseListener(int callbackType, NetResponse trackingResult) {
                            }
                        });
                    }
                } catch (Exception e) {
                }
            }

            // When this config flag is set, the redirect URL, campaign key and participation key
            // go to the session manager instead of a browser.
            if(ApRewardConfig.passParticipatedEvent) {
                sessionManager.onParticipated(joinRedirectURL, campaign.getCampaignKey(), participationKey);
                return;
            }

            // Opens the redirect with ACTION_VIEW. An empty or unhandled URL makes the launch
            // fail, and the page is shown the openUrlFailed message.
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(joinRedirectURL));
            try {
                ((Context) contextRef.get()).startActivity(i);
            } catch (Exception e) {
                sendEvent("{Result:false, EventName:'normalDialog', ResultMessage:'" + messages.openUrlFailedMessage + "'}");
            }

        }catch (Exception e) {
            hideLoading();
            sendEvent("{Result:false, EventName:'normalDialog', ResultMessage:'" + messages.networkErrorMessage + "'}");
        }
    }

    /**
     * Hides loading before anything else. For type 23, network, empty-body and parse failures are
     * silent, and a false Result is still reported as campaignCompleted. ScriptId is stored before
     * Result is checked, so a failed reply can still set it.
     */
    private void handleCompleteResponse(NetResponse result) {
        hideLoading();
        if (result != null && result.isNetworkError()){
            if (campaign.getParticipationTypeNo() == 23) {
                return;
            }

            String resultMessage = messages.networkErrorMessage;
            sendEvent("{Result:false, EventName:'normalDialog', ResultMessage:'" + resultMessage + "'}");
            return;
        }

        if (result == null || result.getResult().isEmpty()) {
            if (campaign.getParticipationTypeNo() == 23) {
                return;
            }

            String resultMessage = messages.emptyResponseMessage;
            sendEvent("{Result:false, EventName:'normalDialog', ResultMessage:'" + resultMessage + "'}");
            return;
        }

        try {
            ApLogger.log((Context) contextRef.get(),"ApRewardWebNative", "callbackCompleteReward result = " + result.getResult(), Log.DEBUG);
            JSONObject json = new JSONObject(result.getResult());
            boolean isResult = json.getBoolean("Result");
            int resultCode = json.getInt("ResultCode");
            String msg = json.getString("ResultMsg");

            if (json.has("ScriptId")) {
                if(campaign != null) {
                    campaign.setScriptId(json.getString("ScriptId"));
                }
            }

            if (!isResult) {
                if (campaign != null && campaign.getParticipationTypeNo() == 23) {
                    sendEvent("{Result:true, EventName:'campaignCompleted', EventParam:'" +
                            campaign.getCampaignKey() + "', ResultMessage:'success'}");
                    return;
                }

                // Code 2000 shows the campaign-off message and still sends the type's completion
                // event, so the page can mark it done. Code 2050 asks the page to refresh its
                // list. Any other code shows the server text, escaped the same way as in the join
                // handler.
                if (resultCode == 2000) {
                    sendEvent("{Result:false, EventName:'normalDialog', ResultMessage:'" + messages.campaignOffMessage + "'}");

                    if(campaign.getParticipationTypeNo() == 43) {
                        sendEvent("{Result:true, EventName:'cpmCampaignCompleted', EventParam:'" +
                                campaign.getContentsId() + "', ResultMessage:'success'}");
                    }
                    else if(campaign.getParticipationTypeNo() == 46) {
                        sendEvent("{Result:true, EventName:'newsCampaignCompleted', EventParam:'" +
                                campaign.getContentsId() + "', ResultMessage:'success'}");
                    }
                    else if(campaign.getParticipationTypeNo() == 53) {
                        sendEvent("{Result:true, EventName:'webtoonCampaignCompleted', EventParam:'" +
                                campaign.getContentsId() + "', ResultMessage:'success'}");
                    }
                    else if(campaign.getParticipationTypeNo() == 74) {
                        sendEvent("{Result:true, EventName:'rewardVideoCampaignCompleted', EventParam:'" +
                                campaign.getRewardVideoParam() + "', ResultMessage:'success'}");
                    }
                    else if(campaign.getParticipationTypeNo() == 75) {
                        sendEvent("{Result:true, EventName:'rcpcCampaignCompleted', EventParam:'" +
                                campaign.getRcpcParam() + "', ResultMessage:'success'}");
                    }
                    else {
                        sendEvent("{Result:true, EventName:'campaignCompleted', EventParam:'" +
                                campaign.getCampaignKey() + "', ResultMessage:'success'}");
                    }
                } else if (resultCode == 2050) {
                    sendEvent("{Result:true, EventName:'refreshCampaignList', ResultMessage:'success'}");
                } else {
                    sendEvent("{Result:false, EventName:'normalDialog', ResultMessage:'" + msg.replace("\\", "\\\\").replace("'", "\\'") + "'}");
                }
                return;
            } else {
                // On success, type 23 gets a reward-success event and then campaignCompleted.
                // Other types get their own completion event and the session cache is invalidated.
                // Types 43, 46 and 53 report the contents id, 74 and 75 report their own
                // parameters, and all other types report the campaign key.
                if (campaign != null && campaign.getParticipationTypeNo() == 23) {
                    sendEvent("{Result:true, EventName:'rewardSuccess', ResultMessage:'" + messages.rewardSuccessMessage + "'}");
                    sendEvent("{Result:true, EventName:'campaignCompleted', EventParam:'" +
                            campaign.getCampaignKey() + "', ResultMessage:'success'}");
                } else {
                    if(campaign != null && campaign.getParticipationTypeNo() == 43) {
                        sendEvent("{Result:true, EventName:'cpmCampaignCompleted', EventParam:'" +
                                campaign.getContentsId() + "', ResultMessage:'success'}");
                    }
                    else if(campaign != null && campaign.getParticipationTypeNo() == 46) {
                        sendEvent("{Result:true, EventName:'newsCampaignCompleted', EventParam:'" +
                                campaign.getContentsId() + "', ResultMessage:'success'}");
                    }
                    else if(campaign != null && campaign.getParticipationTypeNo() == 53) {
                        sendEvent("{Result:true, EventName:'webtoonCampaignCompleted', EventParam:'" +
                                campaign.getContentsId() + "', ResultMessage:'success'}");
                    }
                    else if(campaign != null && campaign.getParticipationTypeNo() == 74) {
                        sendEvent("{Result:true, EventName:'rewardVideoCampaignCompleted', EventParam:'" +
                                campaign.getRewardVideoParam() + "', ResultMessage:'success'}");
                    }
                    else if(campaign != null && campaign.getParticipationTypeNo() == 75) {
                        sendEvent("{Result:true, EventName:'rcpcCampaignCompleted', EventParam:'" +
                                campaign.getRcpcParam() + "', ResultMessage:'success'}");
                    }
                    else {
                        sendEvent("{Result:true, EventName:'campaignCompleted', EventParam:'" +
                                campaign.getCampaignKey() + "', ResultMessage:'success'}");
                    }

                    if(sessionManager != null) {
                        sessionManager.setCacheValid(false);
                    }
                }
            }

            // Reached only on success, because every failure branch above returns first, so the
            // listener's onCompleted means the server accepted the completion.
            onAdCompletedEvent();
        } catch (JSONException e) {
            if (campaign.getParticipationTypeNo() == 23) {
                return;
            }

            String resultMessage = messages.requestErrorMessage;
            sendEvent("{Result:false, EventName:'normalDialog', ResultMessage:'" + resultMessage + "'}");
        }
    }

    /**
     * Returns true when both the horizontal and the vertical distance are within slop, which the
     * touch listener treats as a tap. For example, a press at (10,10) and a release at (150,300)
     * moves 290 vertically, which is over 200, so it gives false.
     */
    private boolean isMove(float fromx, float tox, float fromy, float toy) {
        if (Math.abs(fromx - tox) > slop || Math.abs(fromy - toy) > slop) {
            return false;
        }
        return true;
    }

    /**
     * Tap tolerance in raw pixels from MotionEvent coordinates, not scaled by screen density.
     */
    private int slop = 200;
    private float downX, downY;
    /**
     * Records the press point and, on release, sets adClicked for a tap within slop. Returning
     * false leaves every touch event to the WebView, so page scrolling and clicks still work.
     */
    private OnTouchListener touchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();
                    downY = event.getY();
                    break;
                case MotionEvent.ACTION_UP:
                    float currentX = event.getX();
                    float currentY = event.getY();
                    if (isMove(downX, currentX, downY, currentY)) {
                        adClicked = true;
                    }
                case MotionEvent.ACTION_MOVE:
            }
            return false;
        }
    };

    private WebViewClient webViewClient = new WebViewClient() {

        // After a tap, the URL opens outside the app in a new task, and returning true stops the
        // WebView from loading it. The flag is cleared first, so only one navigation per tap
        // leaves. Without a tap, the bridge is set for the destination host and the WebView loads
        // it normally.
        private boolean handleUrl(final WebView view, String urlLoading) {
            ApLogger.log((Context) contextRef.get(),"ApRewardWebNative", "mIsClicked : " + adClicked + ", urlLoading : " + urlLoading, Log.DEBUG);
            if (adClicked && urlLoading != null) {
                adClicked = false;
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(urlLoading));
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ((Context) contextRef.get()).startActivity(i);
                return true;
            } else {
                exposeBridge(view, urlLoading);
                return false;
            }
        }

        // Only host-lookup, timeout and connection errors are reported, as load failure 1003.
        // Other error codes only reach hideLoading.
        private void handleError(final WebView view, int errorCode) {
            if (errorCode == ERROR_HOST_LOOKUP || errorCode == ERROR_TIMEOUT || errorCode == ERROR_CONNECT) {
                AdPopcornRewardNativeEventListener currentListener = eventListener;
                if (currentListener != null) {
                    currentListener.onNativeAdLoadFailed(1003);
                }
            }
            hideLoading();
        }

        // Newer WebView versions call this request-based overload, and older ones call the String
        // overload below. Both send the URL through handleUrl, and an exception lets the WebView
        // load the URL itself.
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, final WebResourceRequest request) {
            try {
                String url;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Uri uri = request.getUrl();
                    url = uri.toString();
                } else {
                    url = view.getUrl();
                }
                ApLogger.log((Context) contextRef.get(),"ApRewardWebNative", "shouldOverrideUrlLoading : " +url, Log.DEBUG);
                return handleUrl(view, url);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, String url) {
            try {
                ApLogger.log((Context) contextRef.get(),"ApRewardWebNative", "shouldOverrideUrlLoading : " +url, Log.DEBUG);
                return handleUrl(view, url);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        // Clears any tap recorded while the page was loading, so script-driven navigation after
        // the load is not sent outside the app.
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            ApLogger.log((Context) contextRef.get(),"ApRewardWebNative", "onPageFinished : " + url, Log.DEBUG);
            adClicked = false;
        }

        // Errors for sub-resources such as images are ignored, and only a main-frame failure is
        // treated as a failed ad load. Any Throwable here is swallowed.
        @TargetApi(android.os.Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(final WebView view, final WebResourceRequest request, final WebResourceError error) {
            super.onReceivedError(view, request, error);
            try {
                if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    ApLogger.log((Context) contextRef.get(),"ApRewardWebNative", "onReceivedError : " + request.getUrl(), Log.DEBUG);
                    if (request.isForMainFrame()) {
                        handleError(view, error.getErrorCode());
                    }
                }
            } catch (Throwable ignore) {
            }
        }

        // The older callback carries no frame information, so every error it reports goes to
        // handleError.
        @SuppressWarnings("deprecation")
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            handleError(view, errorCode);
        }
    };

}
