/*
 * Hosts a web-based campaign page in a WebView and bridges its script to native actions. onCreate
 * reads launch extras and calls setupWebView, which builds the layout, attaches the static
 * AndroidBridgeEventHandler under the name "inApp" and loads the link URL; subclasses fill in
 * layout and content through the abstract hooks. Page script then calls handler methods that store
 * campaign attributes in the "apEventPref" preferences, look up and cache app package names per
 * campaign, request rewards and close the screen. Results go back to the page by posting
 * "javascript:window.ap_cores..." loads on the handler. Saved state marks a recreated instance as
 * restarted, and a restarted instance skips setup and finishes on resume.
 */
package com.igaworks.adpopcorn.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebBackForwardList;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.igaworks.adpopcorn.activity.popup.RewardPopup;
import com.igaworks.adpopcorn.cores.AdPopcornManager;
import com.igaworks.adpopcorn.cores.common.AdPopcornStrings;
import com.igaworks.adpopcorn.cores.common.CommonUtil;
import com.igaworks.adpopcorn.cores.common.APLogger;
import com.igaworks.adpopcorn.v2.style.AdPOPcornStyler;
import com.igaworks.util.IgawBase64;

import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.HashMap;
import java.util.List;

public abstract class ApAbstractBridgeActivity extends Activity{
	String logTag = "ApAbstractBridgeActivity";
	private String linkUrl = null;
	private final String httpTag = "ADPOPCORNHTTP_TAG";
	private final String logPrefix = "[ADPOPCORN]";
	
	
	public ApAbstractBridgeActivity(){
		super();
	}
	
	String statusMessage;
	APLogger logger = new APLogger();
	ProgressDialog progressDialog;
	static String pendingValue = null;

	/**
	 * Maps a campaign key to the package name returned for it; static, so a lookup done by one
	 * instance lets later check_ap_download calls skip the scheme request.
	 */
	static HashMap schemeMap = new HashMap();
	boolean progressSuppressed = false;
	/**
	 * The WebView is also held by the strong webView field right after creation, so this weak
	 * reference alone does not decide its lifetime.
	 */
	private WeakReference webViewRef;
	protected WebView webView;
	SharedPreferences eventPrefs = null;
	/**
	 * Static and reassigned by each onCreate or saveAndFinish, so every writer uses the editor of
	 * the latest instance.
	 */
	static SharedPreferences.Editor eventPrefsEditor;
	
	
	static String campaignType;

	
	String campaignKey;
	boolean checkingDownload = false;
	/**
	 * Hands queryDictionary and the live flag from check_ap_download to getReSchemeCallback, which
	 * uses them to send the reward request after the scheme lookup.
	 */
	static String pendingPtidInfo;
	static boolean pendingIsLive;
	
	String eventStatus = "false";
	
	protected boolean bridgeResumed = false;
	private boolean notInstalled = true;
	

	
	private final String stagingSchemeUrl = "https://staging.rewards.example/adpopcorn/2/api/Mobile/mobileservice.svc/GetAppSchemeEncode?q=";
	private final String liveSchemeUrl = "https://live.rewards.example/adpopcorn/2/api/Mobile/mobileservice.svc/GetAppSchemeEncode?q=";
	
	private final String stagingRewardUrl = "https://staging.rewards.example/adpopcorn/2/api/Mobile/mobileservice.svc/RequestAppSchemeRewardEncode?q=";
	private final String liveRewardUrl = "https://live.rewards.example/adpopcorn/2/api/Mobile/mobileservice.svc/RequestAppSchemeRewardEncode?q=";
	
	
	/**
	 * True by default; while true, showAdPage opens an external browser, and while false it loads
	 * the URL in this WebView. The page changes it through setLandingByBrowser.
	 */
	Boolean landingByBrowser = true;
	
	AdPopcornStrings config;
	/**
	 * One handler shared by all instances; each lifecycle step that re-adds it first calls
	 * setContext so its activityRef points at the current screen.
	 */
	private static AndroidBridgeEventHandler bridgeHandler;
	protected Context context;
	protected ApOfferWallActivity_NT offerWallActivity;
	protected LinearLayout layout;
	protected Intent intent;
	protected String title;
	protected String extraTitle;
	protected int displayMode;
	protected static boolean isOpenBrowser = false;
	protected static boolean isListButtonEnable = false;
	protected static String jsonListUrl;
	
	protected String trackingId = "";
	private int screenWidth;
	private List rewardList;
	String popupImageUrl;
	String popupMessage;
	String popupItemKey;
	
	/**
	 * Set from the "app_restart" flag that onSaveInstanceState always writes; when true, onCreate
	 * and onStart skip setup, onResume finishes at once and onDestroy skips flushEvents.
	 */
	boolean restarted;

	/**
	 * initViews runs in onCreate before styling; createLayoutParams and createWebViewParams are
	 * used inside setupWebView; prepareContent runs before the WebView is added to the layout,
	 * onWebViewAttached after it, and initOfferView after setupWebView returns with a layout.
	 */
	protected abstract void initViews();
	protected abstract void prepareContent();
	protected abstract void onWebViewAttached();
	protected abstract void initOfferView();
	
	protected abstract ViewGroup.LayoutParams createWebViewParams();
	protected abstract ViewGroup.LayoutParams createLayoutParams();
	
	protected abstract void closeBridge();
	protected abstract void showOfferWallList();
	protected abstract boolean isPointAppEnabled();

	
	AlertDialog popupDialog;
	private String intentCampaignKey = "";
	private String csSource = "";
	private int csType;
	
	
	/**
	 * Everything past the restart check runs only on a fresh start, because a bundle saved by this
	 * class always carries app_restart=true.
	 */
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);

		
		this.restarted = false;
		if(savedInstanceState != null) {
			logger.log(logTag, "onCreate() : savedInstanceState : " + savedInstanceState, APLogger.DEBUG);
			restarted = savedInstanceState.getBoolean("app_restart", false);
			logger.log(logTag, "savedInstanceState >> app_restart : " + restarted, APLogger.INFO);
		}
		
		if(!restarted) {
            
            isListButtonEnable = true;
            
            offerWallActivity = null; // the offerwall screen keeps no static reference to its open instance
            config = AdPopcornStrings.getInstance(context);
            
            // Asks for hardware-accelerated rendering for the whole window before any view is
            // built.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

            Display disp = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			if (disp.getOrientation() == Surface.ROTATION_0) 
	        { 
				this.screenWidth = disp.getWidth();
	        } 
	        else  
	        { 
	        	this.screenWidth = disp.getWidth();
	        } 
            
            
            intent = getIntent();
    		linkUrl = intent.getStringExtra("adpopcorn_link_url");
    		jsonListUrl = intent.getStringExtra("adpopcorn_json_list_url");
    		title = intent.getStringExtra("title");
    		isListButtonEnable = intent.getBooleanExtra("isListButtonEnable", true);
    		trackingId = intent.getStringExtra("adpopcorn_bridge_trackingId");
    		
    		intentCampaignKey = intent.getStringExtra("campaignKey");
    		csType = intent.getIntExtra("csType", 0);
    		csSource = intent.getStringExtra("csSource");

    		
    		eventPrefs = this.getSharedPreferences("apEventPref", Activity.MODE_PRIVATE);
    		eventPrefsEditor = eventPrefs.edit();

    		initViews(); // Subclass에서 override한 초기화 메쏘드

    		AdPOPcornStyler.initCustomDesign(this); 

    		
    		if(savedInstanceState != null) {
    			this.onRestoreInstanceState(savedInstanceState);
				
				this.isOpenBrowser = savedInstanceState.getBoolean("isOpenBrowser");
				this.bridgeResumed = savedInstanceState.getBoolean("isBridgeResume");

			}

				// setupWebView finishes the activity and leaves layout null when the link URL is
				// missing, empty or contains "about:blank", so the return prevents initOfferView
				// and the animation from running without a layout.
				setupWebView();
				if(layout == null) return;
	            initOfferView();

    			
				TranslateAnimation anim;
				// Slides the layout in from the right: x moves from screenWidth to 0 over 300 ms,
				// and fillAfter false leaves no transform once it ends.
				anim = new TranslateAnimation( screenWidth , 0 , 0 , 0 );
				anim.setDuration(300);
				anim.setFillAfter(false);
				layout.startAnimation( anim );
			
		}
	}
	
	Handler handler = new BridgeHandler(this);
	
	
	/**
	 * Shows a fresh progress dialog unless progressSuppressed is set, then makes the layout the
	 * content view and gives the WebView touch focus. Both title and message are unused.
	 */
	public void makeAlertCanYouJoin(String title, String message){
		logger.log(logPrefix, "popup opened!!", APLogger.DEBUG);
		
		makeProgressDialog();
		
		try {
			// A failed show is logged and does not stop the content view from being set below.
			if(progressDialog != null && !progressDialog.isShowing() && !progressSuppressed) {
				progressDialog.show();
			}
		} catch(Exception ex) {
			logger.logWithTrace(logPrefix, ex.getStackTrace(), "webView progress dialog onClick error : " + ex, APLogger.ERROR);
			ex.printStackTrace();
		}
		
		
		setContentView(layout);
		webView.requestFocus();
		webView.setFocusable(true);
		webView.setFocusableInTouchMode(true); 
		webView.setOnTouchListener(new TouchFocusListener(this));
		
	}
	
	
	
	/**
	 * Builds a non-cancelable alert whose only button is the negative one labelled by action and
	 * handled by AlertCancelListener; any failure while building or showing is logged and
	 * swallowed.
	 */
	protected void showErrorAlert(String message, String settingUrl, String action) {
		try {
			AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context)
            .setTitle("AdPOPcorn Alert!!!")
            .setMessage(message)
            .setCancelable(false);
			logger.log(logPrefix, "[BRIDGE] Error : " + message, APLogger.ERROR);
			
			// With a setting URL, a vertical box adds a caption and the URL linkified for web
			// links, and LinkMovementMethod makes that link clickable inside the dialog.
			if(settingUrl != null) {
				LinearLayout jobBox = new LinearLayout(context);
				TextView infoText = new TextView(context);
				TextView textView = new TextView(context);
				final SpannableString s =	new SpannableString(settingUrl);
				Linkify.addLinks(s, Linkify.WEB_URLS);
				
				
				infoText.setText("Setting Guide Page");
				infoText.setTextSize(14);
				infoText.setTextColor(Color.WHITE);
				
				
				textView.setText(s);
				textView.setTextSize(12);
				
				
				textView.setMovementMethod(LinkMovementMethod.getInstance());

				jobBox.setOrientation(LinearLayout.VERTICAL);
				jobBox.setPadding(15, 0, 0, 0);
				jobBox.setBackgroundColor(0x00000000);
				jobBox.addView(infoText);
				jobBox.addView(textView);
				
				alertBuilder.setView(jobBox);
			}
			
			
            alertBuilder.setNegativeButton(action, new AlertCancelListener(this)).show();
			
		}catch(Exception e){
			logger.logWithTrace(logPrefix, e.getStackTrace(), "Error - makeBridgeAlertDialog Exception : " + e, APLogger.ERROR);
			e.printStackTrace();
		}
	}
	
	
	
	
	/**
	 * Order matters here: the handler must exist before addJavascriptInterface, and layout params
	 * come from the subclass before the WebView is added to the layout.
	 */
	private void setupWebView(){
		if(linkUrl == null || linkUrl.equals("") || linkUrl.contains("about:blank")){
			logger.log(logPrefix, "[BRIDGE] error - Webview.loadurl's parameter is set to null or empty string : " + linkUrl, APLogger.ERROR);
			finish();
		} else {	

			// The static handler is created once and later rebound with setContext, instead of
			// building a new handler for each instance.
			if(bridgeHandler == null)
				bridgeHandler = new AndroidBridgeEventHandler(this, context);
			else
				bridgeHandler.setContext(context);
			
			
			layout = new LinearLayout(context);

			
			layout.setOrientation(LinearLayout.VERTICAL);

			layout.setLayoutParams(createLayoutParams());
			
			webViewRef = new WeakReference(new WebView(context));
			webView = (WebView)webViewRef.get();
			
			webView.setLayoutParams(createWebViewParams());
			
			

			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
			
            webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
			//support Flash
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
            	webView.getSettings().setPluginState(WebSettings.PluginState.ON);
            
            
            webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
			webView.setVerticalScrollbarOverlay(true);
			webView.setHorizontalScrollbarOverlay(true);
			
			webView.setHorizontalScrollBarEnabled(false);
			webView.setVerticalScrollBarEnabled(false);
			webView.setBackgroundColor(0xffffffff);
			
			// make view fit screen
			webView.getSettings().setUseWideViewPort(true);
			// Combined with the wide viewport, an initial scale of 1 lets the page zoom out to fit
			// the screen width.
			webView.setInitialScale(1);

		
			
			
			
			webView.setWebViewClient(new BridgeWebClient(this));
			webView.setWebChromeClient(new BridgeChromeClient(this));
			
			
			// Exposes the handler to page script as window.inApp; only its @JavascriptInterface
			// methods can be called from the page.
			webView.addJavascriptInterface(bridgeHandler, "inApp");
			linkUrl += "&androidWebView=true";
			
			//네트워크 체크
			if(CommonUtil.isNetworkAvailable(context)){
				// With no network, nothing is loaded and the user gets an alert with a Close
				// button instead.
				webView.loadUrl(linkUrl);
			}else{
				//인터넷 연결 확인
				showErrorAlert(config.networkErrorMessage, null, "Close");
			}
			logger.log(logPrefix, "open webView by link url : " + linkUrl, APLogger.INFO);
			
			if(linkUrl == null || linkUrl.length() == 0) {
				// 이 작업은 UI 쓰레드에서...
				try {
					handler.postDelayed(new DelayedLoadTask(this), 1000);
				}catch(Exception e) { e.printStackTrace(); }
			} else {
				// prepareContent runs before addView and onWebViewAttached after it, so subclasses
				// can place views on either side of the WebView.
				prepareContent();
				layout.addView(webView);
				onWebViewAttached();
			}
			
			
		}	
	}
	
			
			
	/**
	 * Remembers the key in campaignKey, which the scheme callbacks later use as the schemeMap key,
	 * and the live flag picks the live or staging endpoint.
	 */
	public void getAdpopcornAppScheme(String query, boolean isLive){
    	
    	campaignKey = query;
    	
		logger.log(logPrefix, "open webView by link url : " + linkUrl, APLogger.INFO);
		
		String schemeUrl = "";
		if(isLive){
			schemeUrl = liveSchemeUrl;
		}else{
			schemeUrl = stagingSchemeUrl;
		}
		
		
		try{
			
			// Example: device id "d1" and key "k9" give "puid=d1&campaignkey=k9", which is
			// Base64-encoded by IgawBase64 and appended to the endpoint after "q=".
			String reqParam = String.format("puid=%s&campaignkey=%s", CommonUtil.getDeviceId(context), campaignKey);
			String encodedParam = IgawBase64.encodeString(reqParam);
			String reqUrl = schemeUrl + encodedParam;	
			
			logger.log(logPrefix, "GET Scheme Request Url : " + reqUrl, APLogger.INFO);

			SchemeRequestTask job = null;
			
			// Request code 4 marks a lookup made for a download check, and 1 a plain scheme check;
			// checkingDownload is set by check_ap_download.
			if(checkingDownload)
			{
				job = new SchemeRequestTask(this, reqUrl, 4);
			}
			else
			{
				job = new SchemeRequestTask(this, reqUrl, 1);
			}
			// run() is called directly, so the task runs on the thread that called this method,
			// which for bridge calls is the JavaScript bridge thread.
			job.run();
			
		}catch(Exception e){
			logger.logWithTrace(logPrefix, e.getStackTrace(),"Error in Get Scheme : " + e, APLogger.ERROR);
			schemeCampaignJavaScriptCaller(false, 0, "unKonwn Error!");
			e.printStackTrace();
		}
	}
	


	
	/**
	 * Calls window.ap_cores.awake() in the page; loadUrl runs directly, so this must be called on
	 * the UI thread.
	 */
	public void awake(){	
		statusMessage = "adPOPCornHttpDialog awake";
		logger.log(httpTag, statusMessage, APLogger.DEBUG);
		webView.loadUrl("javascript:window.ap_cores.awake();");
	}
	

	/**
	 * Creates a cancelable horizontal progress dialog but does not show it; callers decide whether
	 * to show it, and onStop dismisses it.
	 */
	public void makeProgressDialog(){
		logger.log(logPrefix, "webView Progress Maked", APLogger.DEBUG);
		try{
			progressDialog = new ProgressDialog(context);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog.setMessage(config.progressMessage);
			progressDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			progressDialog.setCancelable(true);
			
		}catch(Exception e){
			logger.logWithTrace(logPrefix, e.getStackTrace(), "webView Progress Dialog Making Error : " + e, APLogger.ERROR);
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Back-key handling depends on the history and the current host: a URL flag can force plain
	 * navigation, the three listed host fragments close the screen, and other hosts go back or
	 * reload the link URL. Any failure, such as a null current URL making new URL throw, is logged
	 * and falls through to the default key handling.
	 */
	@Override
	public boolean onKeyDown(int keycode, KeyEvent event){
	    
		try {
		    
		    logger.log(logPrefix, "[BRIDGE] onback with status : " + eventPrefs.getString("status_" + campaignKey, "") + ", campaign key : " + campaignKey, APLogger.DEBUG);
	
		    // Parsed before the key check so the host tests below can use it; this also runs for
		    // keys other than back.
		    URL url = new URL(webView.getUrl());
		    
			if(keycode == KeyEvent.KEYCODE_BACK){
			
					if(webView.canGoBack()) {
						WebBackForwardList history = webView.copyBackForwardList();
						// Before navigating back, the bridge is re-added or removed to match the
						// host of the history entry just before the current one.
						exposeBridge(history.getItemAtIndex(history.getCurrentIndex() - 1).getUrl());
						
						// A page carrying allowControlBackKey=false always steps back in history
						// instead of closing.
						if((webView.getUrl().contains("allowControlBackKey=false"))){
							webView.goBack();
							return true;
						}
						
						// 인트로 페이지 화이트 도메인 넣어줘야함
						if(url.getHost().contains("adbrix") ||
								url.getHost().contains("igaworks") ||
								url.getHost().contains("adpopcorn") ){
							// On a page whose host contains one of the listed fragments, back
							// closes the screen even when history exists.
							saveAndFinish();
						}else{
							webView.goBack(); 
						}
						return true;
					}else {
						
						// With no history, the flag closes the screen; otherwise pages on other
						// hosts return to the link URL and the listed hosts close.
						if((webView.getUrl().contains("allowControlBackKey=false"))){
							saveAndFinish();
							return true;
						}
						
						// 인트로 페이지 화이트 도메인 넣어
						if(!url.getHost().contains("adbrix") &&
								!url.getHost().contains("igaworks") &&
								!url.getHost().contains("adpopcorn") ){
							exposeBridge(linkUrl);
							webView.loadUrl(linkUrl);
							return true;
						}else{
							saveAndFinish();
							return true;
						}
						
						
					} 
				
				 

			} 
		}
		catch(Exception ex)
		{
			logger.logWithTrace(logPrefix, ex.getStackTrace(), "OnKeyDownException", APLogger.ERROR);
			ex.printStackTrace();
		}

		return super.onKeyDown(keycode, event);
	}
	
	
	// The page's script reaches the bridge only on pages of the host of the link url, the page this screen was opened on.
	void exposeBridge(String url) {
		// A URL with no host, such as a javascript: or about: URL, yields null and takes the
		// removal branch.
		String host = Uri.parse(url).getHost();
		if(host != null && host.equals(Uri.parse(linkUrl).getHost()))
			webView.addJavascriptInterface(bridgeHandler, "inApp");
		else
			webView.removeJavascriptInterface("inApp");
	}
	
	/**
	 * Reopens the preferences if they were never set, since a restarted instance skips the
	 * onCreate code that loads them.
	 */
	private void saveAndFinish()
	{
		if(eventPrefs == null){
			eventPrefs = this.getSharedPreferences("apEventPref",  Activity.MODE_PRIVATE);
			eventPrefsEditor = eventPrefs.edit();
		}

        finishWithAnimation();
	}
	
    /**
     * Posts FinishRunnable on the handler unless animatingFinish is already true, so repeated
     * calls after the flag is set post nothing; post failures are only printed.
     */
    public void finishWithAnimation() {
        if(!this.animatingFinish) {

            try {
                handler.post(new FinishRunnable(this));
            } catch(Exception e) { 
                e.printStackTrace(); 
            }
        }   
        

    }
    

    
    boolean animatingFinish = false;
	
	/**
	 * Shows a non-cancelable HTTP-error dialog on this activity using the configured strings.
	 */
	public void makeAlertDialog(){
		logger.log(logPrefix, "[BRIDGE] HttpUrlError : " + linkUrl, APLogger.ERROR);
		
		new AlertDialog.Builder(this)
		.setTitle(logPrefix)
        .setMessage(config.httpErrorMessage)
        .setCancelable(false)
        .setNegativeButton(config.closeButtonText, new AlertDismissListener(this))
        .show();
	}
	


	public void getJsonParserResult(String result){
		

	}
	
	
	public void getRewardComplteJsonParseResult(String result){
	}

	public void getReJsonParserResult(String result){
		
	}
	
	/**
	 * Only a successful call with a non-empty package name does anything; other results send
	 * nothing back to the page.
	 */
	public void getSchemeCallback(boolean result, boolean isSuccess,int reqCode,  String output) {
		
		
		if(isSuccess){
			if(output!=null&& !output.equalsIgnoreCase("")){
				// Caches the package under the current campaign key so a later check_ap_download
				// goes straight to the reward request.
				schemeMap.put(campaignKey, output);
				List<ApplicationInfo> _apps = context.getPackageManager().getInstalledApplications(0);
				for (ApplicationInfo _app : _apps) {
					if(_app.packageName.equalsIgnoreCase(output)){
						notInstalled = false;
					}
				}
			
				// Joining is allowed only when the package is absent: not installed reports
				// success with code 100, installed reports failure with code 200.
				if(notInstalled)
				{
					schemeCampaignJavaScriptCaller(true,100,"not yet installed application");//not installed
					logger.log(logPrefix, output+" application is not installed! can join to campaign!", APLogger.INFO);
				}
				else
				{
					schemeCampaignJavaScriptCaller(false,200,"already installed application");
					logger.log(logPrefix, output+" application is installed! cannot join to campaign!", APLogger.INFO);
				}
			} 
		}
	}

	
	/**
	 * On success the campaign's stored attributes are removed before the page hears the result;
	 * the page is told in every case.
	 */
	public void getResultRewardCompleteRequest(boolean result, boolean isSuccess,int reqCode,  String output) {
		
		if(isSuccess){
			removeCampaignEventAttrs();
		}
		
		
		checkAppDownloadJavaScriptCaller(isSuccess, reqCode, output);
	}
	
	/**
	 * Example: (true, 100, "ok") loads
	 * "javascript:window.ap_cores.check_ap_scheme_callback(true,100,'ok');". The load is posted to
	 * the handler because WebView calls must happen on its own thread, while callers may run on
	 * the bridge thread.
	 */
	public void schemeCampaignJavaScriptCaller(boolean isSuccess,int utype,String msg) {
		
		
		final String result = String.format("javascript:window.ap_cores.check_ap_scheme_callback(%b,%d,'%s');", isSuccess, utype, msg);
		handler.post(new Runnable() {
			public void run() {
				webView.loadUrl(result);
			}
		});
		logger.log(logPrefix, result, APLogger.DEBUG);
	}
	
	
	public void checkAppDownloadJavaScriptCaller(boolean isSuccess,int utype,String msg) {
		final String result = String.format("javascript:window.ap_cores.check_ap_download_callback(%b,%d,'%s');", isSuccess, utype, msg);
		logger.log(logPrefix, result, APLogger.DEBUG);
		handler.post(new Runnable() {
			public void run() {
				webView.loadUrl(result);
			}
		});
	}


	/**
	 * Packs the item data into a Bundle under imgUrl, itemName, itemKey and itemQuantity and sends
	 * it as message code 50 to the handler.
	 */
	public void giveItemSuccess(String imageUrl, String itemName, String itemKey, String quantity) {
		
		Message msg = handler.obtainMessage();
		Bundle b = new Bundle();
		b.putString("imgUrl", imageUrl);
		b.putString("itemName", itemName);
		b.putString("itemKey", itemKey);
		b.putString("itemQuantity", quantity);
		
		msg.what = 50;
		msg.setData(b);
		handler.sendMessage(msg);
		

		
		
	}
	
	
	
	
	/**
	 * Runs after the scheme lookup started by check_ap_download: it caches the result even when
	 * null, then sends the reward request with the ptid info and live flag stored in the static
	 * pending fields.
	 */
	public void getReSchemeCallback(boolean result, boolean isSuccess,int reqCode,  String output) {
			schemeMap.put(campaignKey, output);
			requestRewardForScheme(campaignKey, ApAbstractBridgeActivity.pendingPtidInfo, ApAbstractBridgeActivity.pendingIsLive);
	}
	
	
	/**
	 * Sends the reward request only when queryDictionary holds ptid and the cached package is
	 * installed; a missing ptid or any exception reports code 0, and a missing app reports code
	 * 200.
	 */
	private void requestRewardForScheme(String campaignKey, String queryDictionary, Boolean isLive) {
		String ptid = "";
			
		String rewardRequestUrl = "";
		
		try{

			if(queryDictionary!=null && queryDictionary.contains("ptid"))
			{
				// Takes everything after the first "ptid=", e.g. "a=1&ptid=77" gives "77"; any
				// text after the ptid value is kept too.
				ptid = queryDictionary.split("ptid=")[1];
			}
			else
			{
				logger.log(logPrefix, "[BRIDGE] ptid Error", APLogger.ERROR);
				checkAppDownloadJavaScriptCaller(false, 0, "unKnown Error!"); 
				return;
			}

			
			// Uses the package cached by getSchemeCallback or getReSchemeCallback; with no entry
			// the name is null and no installed package will match it.
			String packageName = (String) schemeMap.get(campaignKey);
			
			boolean installed = false;
			List<ApplicationInfo> _apps = context.getPackageManager().getInstalledApplications(0);
			for (ApplicationInfo _app : _apps) {
				if(_app.packageName.equalsIgnoreCase(packageName)){
					installed = true;
				}
			}	
			if(installed)
			{
		
				String rewardUrl = "";

				if(isLive){
					rewardUrl = liveRewardUrl;
				}else{
					rewardUrl = stagingRewardUrl;
				}

				
				String tmpReqParam = "puid=%s&ptid=%s&sign=%s";
				
				String param = "";
				
				String duid = CommonUtil.getDeviceId(context);
				// The signature is made from the campaign key and the device id joined to ptid,
				// then sent with puid and ptid, Base64-encoded, after the live or staging reward
				// endpoint.
				String signVal = CommonUtil.makeSignature(campaignKey, duid + ptid);
				param = String.format(tmpReqParam, duid, ptid, signVal);
				
				String encodedString = IgawBase64.encodeString(param); 
			
				rewardRequestUrl = rewardUrl + encodedString;
				
				logger.log(logPrefix, "[BRIDGE] Reward Request Url : " + rewardRequestUrl, APLogger.INFO);
				
				// Request code 2 marks a reward request; like the scheme request it runs on the
				// calling thread.
				SchemeRequestTask job = new SchemeRequestTask(this, rewardRequestUrl, 2);
				job.run();
			
				
			}
			else
			{
				checkAppDownloadJavaScriptCaller(false, 200, "The Application is not installed"); 
			}		
		}catch(Exception e){
			logger.logWithTrace(logPrefix, e.getStackTrace(), "Error in Scheme Campaign : " + e, APLogger.ERROR);
			checkAppDownloadJavaScriptCaller(false, 0, "unKnown Error!"); 
			e.printStackTrace();
		}
		
	}
	
	
	/**
	 * Builds a RewardCheckTask for the package name and starts it with execute().
	 */
	public void check_application_install(String packageName){	
		RewardCheckTask rewardTask = new RewardCheckTask(this, packageName);
		rewardTask.execute();
	}
	


	public void copyCouponCodeToClipBoard(String couponCode) {
		try{
			// Before Honeycomb only android.text.ClipboardManager exists; from Honeycomb on,
			// android.content.ClipboardManager is used. Any failure is swallowed, so the page gets
			// no error.
			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
				android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
				if(clipboard != null)
					clipboard.setText(couponCode);
			}
			else {
				android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
				if(clipboard!=null)
					clipboard.setText(couponCode);
			}
		}
		catch (Exception e) {
		}
			
	}
	

	/**
	 * csType picks the support path, and the screen finishes afterwards in every case, including a
	 * type other than 0, 1 or 2.
	 */
	protected void openCsScreen() {
		
		if(csSource == null)
		{
			csSource = "";
		}
		
		// Types 0 and 2 open the in-app support screen with the campaign key and title; type 1
		// opens csSource in a viewer app.
		if(this.csType == 0 || this.csType == 2)
		{
			Intent in = new Intent(this.context, ApCSActivity_NT.class);
			in.putExtra("csType", csType);
			in.putExtra("csSource", csSource);
			
			in.putExtra("campaignKey", intentCampaignKey);
			in.putExtra("campaignName", title);
			startActivity(in);
		}
		else if(this.csType == 1)
		{
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(this.csSource));
			context.startActivity(intent);
		}
		
		this.finish();
		
	}
	
	/**
	 * Deletes each attribute value listed for the current campaign; the key-list entry under the
	 * campaign key itself stays in place.
	 */
	protected void removeCampaignEventAttrs(){
		logger.log("[BRIDGE]", "[GET KEYS] by campaignkey:" +  campaignKey, APLogger.DEBUG);
		try{
			
			String keyStr = eventPrefs.getString(campaignKey, null);

			if(keyStr != null && keyStr.length() > 0){
				// Example: "age!@ap@!sex" removes "age_<campaignKey>" and "sex_<campaignKey>".
				String [] keys = keyStr.split("!@ap@!");
				for(int i = 0; i < keys.length; i ++){
					String currKey = keys[i];
					eventPrefsEditor.remove(currKey + "_" + campaignKey);
					logger.log("[BRIDGE]", "Found SP key by campaignkey:" + campaignKey + " key: " + currKey, APLogger.DEBUG);
				}
				eventPrefsEditor.commit();
			}
		}catch(Exception ex){
			logger.logWithTrace(logPrefix, ex.getStackTrace(), "[BRIDGE] remove Prefer Attr by campaignkey:"  + campaignKey + "error - " + ex, APLogger.ERROR);
			ex.printStackTrace();
		}
	}
	
	
	/**
	 * CookieSyncManager must exist before onResume and onPause call getInstance on it.
	 */
	protected void onStart() {
		super.onStart();
		CookieSyncManager.createInstance(this);
		// Re-adds the bridge on each start so a returning activity has it bound to this instance;
		// restarted instances have no WebView, so they skip this.
		if(!restarted) {
	        if(bridgeHandler == null)
	        {
				bridgeHandler = new AndroidBridgeEventHandler(this, context);
	        }
	        else
	        {
	        	bridgeHandler.setContext(context);
	        }
				
			
			webView.addJavascriptInterface(bridgeHandler, "inApp");
			logger.log(logPrefix, "[BRIDGE] WEBVIEW ONSTART", APLogger.DEBUG);
		}
		
	}
	
	/**
	 * A restarted instance finishes here instead of showing, since its WebView and layout were
	 * never built.
	 */
	protected void onResume(){
		super.onResume();
		CookieSyncManager.getInstance().startSync();
		
		logger.log(logPrefix, "[BRIDGE] WEBVIEW ONRESUME", APLogger.DEBUG);
		
		if(!restarted) {
	        if(bridgeHandler == null)
			{
				bridgeHandler = new AndroidBridgeEventHandler(this, context);
			}
			else
			{
				bridgeHandler.setContext(context);
			}
			webView.addJavascriptInterface(bridgeHandler, "inApp");
		}else {
			finish();
			return;
		}
		
		
		
		logger.log(logPrefix, "isopenBrowser = " + isOpenBrowser, APLogger.DEBUG);

		try {
			// Starts session tracking on resume, matched by trackSession(false) in onPause;
			// tracking errors are ignored.
			AdPopcornManager.getInstance(context).trackSession(true);
		}
		catch (Exception e) {}
	}

	protected void onPause(){
		super.onPause();
		CookieSyncManager.getInstance().stopSync();
		
		logger.log(logPrefix, "[BRIDGE] WEBVIEW ONPAUSE", APLogger.DEBUG);


		try {
			// Ends the session opened in onResume; errors are ignored.
			AdPopcornManager.getInstance(context).trackSession(false);
		}
		catch (Exception e) {}
	}
	
	protected void onStop(){
		super.onStop(); 
		try{
			// Dismisses a visible progress dialog so it does not outlive a stopped activity, and
			// drops the reference so a new one is built next time.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
				progressDialog = null;
			}
		}
		catch (Exception e) {
			logger.logWithTrace(logPrefix, e.getStackTrace(), "webView progress dialog dismiss error : " + e, APLogger.ERROR);
			e.printStackTrace();
		}
		logger.log(logPrefix, "[BRIDGE] WEBVIEW ONSTOP", APLogger.DEBUG);
	}
	
	protected void onDestroy() {
		super.onDestroy();
		logger.log("[BRIDGE]", "WEBVIEW ONDESTROY", APLogger.DEBUG);
		
		//sdk 종료 체크 
		if(!restarted) {
			// Pending events are flushed only by instances that ran full setup.
			AdPopcornManager.getInstance(context).flushEvents();
		}
		
		// destroy() releases the WebView's resources, and its views are cleared from the layout
		// before the reference is dropped.
		if(webView != null) {
			//**[start] -- destroy webview -- **//
			webView.destroy();
			layout.removeAllViews();
			webView = null;
			//**[end] ------------------------ **//
		}
	}
	
	
	/**
	 * Sets bridgeResumed before saving it, and app_restart=true marks the next onCreate with this
	 * bundle as a restart.
	 */
	protected void onSaveInstanceState(Bundle outState) {
		outState.putBoolean("isOpenBrowser", isOpenBrowser);
		bridgeResumed = true;
		outState.putBoolean("isBridgeResume", bridgeResumed);
		webView.saveState(outState);

		logger.log(logPrefix, "WebView onSaveInstanceState " + isOpenBrowser, APLogger.DEBUG);
		
		outState.putBoolean("app_restart", true);
		super.onSaveInstanceState(outState);
	}
	
	/**
	 * Also called by onCreate before setupWebView, when webView is still null, so only the flags
	 * are restored then; the WebView and bridge are restored only once it exists.
	 */
	protected void onRestoreInstanceState(Bundle inState) {
		this.isOpenBrowser = inState.getBoolean("isOpenBrowser");
		this.bridgeResumed = inState.getBoolean("isBridgeResume");
		if(webView != null) {
			webView.restoreState(inState);
			if(bridgeHandler == null) {
				bridgeHandler = new AndroidBridgeEventHandler(this, context);
			}
			else {
				bridgeHandler.setContext(context);
			}
			webView.addJavascriptInterface(bridgeHandler, "inApp");
		}
		
		logger.log(logPrefix, "WebView onRestoreInstanceState " + isOpenBrowser + " // " + bridgeResumed, APLogger.DEBUG);
		super.onRestoreInstanceState(inState);
	}

	/**
	 * Receives calls from page script through the "inApp" name. outerActivity stays the instance
	 * that built the handler, while context and activityRef follow setContext; both casts require
	 * the context to be an ApAbstractBridgeActivity.
	 */
	class AndroidBridgeEventHandler{
		private Context context;
		private ApAbstractBridgeActivity activityRef;
		final ApAbstractBridgeActivity outerActivity;

		/**
		 * Rebinds the handler to a new screen so later bridge calls act on the current instance.
		 */
		public void setContext(Context context){
			this.context = context;
			this.activityRef = (ApAbstractBridgeActivity)context;
		}

		public AndroidBridgeEventHandler(ApAbstractBridgeActivity activity, Context context){
			this.outerActivity = activity;
			this.context = null;
			this.context = context;
			this.activityRef = (ApAbstractBridgeActivity)context;
			this.outerActivity.logger.log(logPrefix, "[BRIDGE] hibrid method setup complete.", APLogger.DEBUG);
		}
	
		@JavascriptInterface
		public void eventComplete(String jsonString){
			this.outerActivity.logger.log(logPrefix, "[BEIDGE] close event page. ", APLogger.DEBUG);
			
			this.outerActivity.logger.log(logPrefix, "[BRIDGE] Complete event. Get reward item key : " + jsonString, APLogger.DEBUG);

		}
		
		@JavascriptInterface
		public void giveItemInSDK(String imgUrl, String itemName, String itemKey, String quantity){
			this.outerActivity.logger.log(this.outerActivity.logTag, "giveItemInSDK, imageUrl = " + imgUrl + " itemName = " + itemName + " itemKey = " + itemKey + " quantity = " + quantity, APLogger.INFO);
			
			// Handed to the activity, which forwards the data to its handler as message 50.
			activityRef.giveItemSuccess(imgUrl, itemName, itemKey, quantity);

		}

		
		
		/**
		 * event page에서 닫기를 했을때 perform.
		 */
		@JavascriptInterface
		public void eventPageClose(){	

			// Posts closeBridge to the handler because bridge calls arrive off the UI thread, then
			// flushes events unless restarted and finishes the offer wall screen if one is held.
			this.activityRef.progressDialog = null;
			activityRef.handler.post(new Runnable() {
				public void run() {
					activityRef.closeBridge();
				}
			});

			if(!this.outerActivity.restarted)
				AdPopcornManager.getInstance(context).flushEvents();
			
			if(activityRef.offerWallActivity != null)
				activityRef.offerWallActivity.finish();
			
		}
		
		
		@JavascriptInterface
		public void clickMoreItemInWebView(){
			this.activityRef.progressDialog = null;

			this.outerActivity.statusMessage = "Click Get More Campaign Button in Reward Popup";
			this.outerActivity.logger.log(httpTag, this.outerActivity.statusMessage, APLogger.DEBUG);


			// If the held offer wall screen is already finishing, the list is shown again when
			// allowed and the bridge closes; if it is still open, this screen just animates out
			// back to it. With no offer wall held, it behaves like the finishing case.
			if(activityRef.offerWallActivity != null) {
				
				if(activityRef.offerWallActivity.isFinishing()) {
					if(isListButtonEnable) {
						activityRef.showOfferWallList();
					}
					
					activityRef.handler.post(new Runnable() {
						public void run() {
							activityRef.closeBridge();
						}
					});
				}
				else
				{
					activityRef.finishWithAnimation();
				}
				
				
			}
			else {
				if(isListButtonEnable) {
					activityRef.showOfferWallList();
				}
				
				activityRef.handler.post(new Runnable() {
					public void run() {
						activityRef.closeBridge();
					}
				});
			}

		
		}
			
        
		@JavascriptInterface
		public void alert(String message){
			AlertDialog.Builder builder = null;

			try{
				// The dialog is built on the handler's current context, and any failure is logged
				// rather than passed to the page.
				builder = new AlertDialog.Builder(context);
				builder.setTitle("adpopcorn");
				builder.setMessage(message);
				builder.setCancelable(false);
				builder.setNegativeButton(this.outerActivity.config.closeButtonText, new AlertOkListener(this));
				builder.show();
			}catch(Exception ex){
				this.outerActivity.logger.logWithTrace(logPrefix, ex.getStackTrace(), "[BRIDGE] error - open hibrid alert dialog : " + ex, APLogger.ERROR);
				ex.printStackTrace();
			}
		}
		
		
		
		/**
		 * go to Ad page from webview
		 * @param url
		 */
		@JavascriptInterface
		public void showAdPage(String url){
			this.outerActivity.logger.log(logPrefix, "[BRIDGE] onback with status : " + this.outerActivity.eventPrefs.getString("status_" + this.outerActivity.campaignKey, "") + ", campaign key : " + this.outerActivity.campaignKey, APLogger.DEBUG);
			this.outerActivity.logger.log(logPrefix, "[BRIDGE] this campaign Type is :: " + campaignType, APLogger.DEBUG);
			this.outerActivity.logger.log(logPrefix, "[BRIDGE] this campaign Type has landingByBrowser value :: " + this.activityRef.landingByBrowser, APLogger.DEBUG);
			
			// Browser landing sets the static isOpenBrowser flag, and a null or empty URL is only
			// logged; in-page landing posts to the handler so exposeBridge and loadUrl run on the
			// UI thread, with the bridge matched to the new URL's host first.
			if(activityRef.landingByBrowser){
			
				try {
					if(url == null || url.equals("")){
						this.outerActivity.logger.log(logPrefix, "[BRIDGE] error - Web browser intent is set to null or empty string : " + url, APLogger.ERROR);
					}else{
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						isOpenBrowser = true;
						intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_CLEAR_TOP);
						context.startActivity(intent);
					}	
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else{
				this.activityRef.handler.post(new Runnable() {
					public void run() {
						activityRef.exposeBridge(url);
						activityRef.webView.loadUrl(url);
					}
				});
			}
		}
		
		@JavascriptInterface
		public void setIsListButtonEnable(boolean isListButtonEnable){
			// Writes the static flag, which clickMoreItemInWebView reads to decide whether to show
			// the offer wall list.
			ApAbstractBridgeActivity.isListButtonEnable = isListButtonEnable;
			this.outerActivity.logger.log(logPrefix, "[BRIDGE] setIsListButtonEnable() : " + isListButtonEnable, APLogger.DEBUG);

			this.outerActivity.logger.log(logPrefix, "[BRIDGE] **** setPreferInfo Start ****", APLogger.DEBUG);
			this.outerActivity.logger.log(logPrefix, "   " , APLogger.DEBUG);
		}
		
		@JavascriptInterface
		public void setCampaignKey(String campaignKey){
			// Every attribute read and write after this uses the new key, so the page should set
			// it before setEventAttr, getEventStatus or removeEventAttr.
			this.activityRef.campaignKey = campaignKey;
			this.outerActivity.logger.log(logPrefix, "[BRIDGE] **** setPreferInfo Start ****", APLogger.DEBUG);
			this.outerActivity.logger.log(logPrefix, "[BRIDGE] setCampaignKey : " + campaignKey, APLogger.DEBUG);
		}
		
		@JavascriptInterface
		public void setLandingByBrowser(boolean openByWeb){
			this.outerActivity.logger.log(logPrefix, "[BRIDGE] landingByBrowser : " + openByWeb, APLogger.DEBUG);
			
			this.activityRef.landingByBrowser = openByWeb;
						
		}
		
		
		
		/**
		 * This method can receive attribuites from brick
		 * @param key
		 * @param value
		 */
		
		@JavascriptInterface
		public void setEventAttr(String key, String value){
			// Save prefer info to SP
			if(value == null || value.equals("")){
				this.outerActivity.logger.log(logPrefix, "[BRIDGE] [Error] Value is " + value, APLogger.ERROR);
				return;
			}
			// The value is stored under "<key>_<campaignKey>", e.g. key "age" and campaign "c1"
			// give "age_c1"; null or empty values are rejected above.
			eventPrefsEditor.putString(key + "_" + this.activityRef.campaignKey, value);
			String keys = this.outerActivity.eventPrefs.getString(this.activityRef.campaignKey, "");			
			// Adds the key to the campaign's joined list when it is not already there, e.g. list
			// "age" plus "sex" becomes "age!@ap@!sex".
			if(!keys.contains(key)){
				
				String newKeys = key;
				if(keys.length() > 1){
					newKeys = keys + "!@ap@!" + newKeys;
				}	
				
				eventPrefsEditor.putString(this.activityRef.campaignKey, newKeys);
			}		
			// One commit writes both the value and the updated key list.
			eventPrefsEditor.commit();

			this.outerActivity.logger.log(logPrefix, "[BRIDGE] [SP Key, Value] " + key + " & " + value, APLogger.DEBUG);	
			this.outerActivity.logger.log(logPrefix, "[BRIDGE] [SP Keys] " + keys, APLogger.DEBUG);
		}
		
		
		@JavascriptInterface
		public void removeEventAttr(){
			activityRef.removeCampaignEventAttrs();
		}
		
		
		@JavascriptInterface
		public void setCampaignType(String cType){
			// Stored in a static field, so the value is shared by every instance; here it is only
			// read in log output.
			campaignType = cType;		
		}
		
		
		
		@JavascriptInterface
		public void setEventStatus(String eventStatus){
			this.activityRef.eventStatus = eventStatus;
			this.outerActivity.logger.log(logPrefix, "[BRIDGE] eventStatus : " + this.activityRef.eventStatus, APLogger.DEBUG);	

		}
		
		
		
		/**
		 * 
		 //"{"result":true, "prefer1":"1", "prefer2":"2", "prefer_1":"3"}";
		 */
		@JavascriptInterface
		public String getEventStatus(){
			// Builds a JSON object from the stored attributes of the current campaign: e.g. list
			// "a!@ap@!b" with a="1" and b empty gives {"result":true,"a":"1"}. With no list, or no
			// non-empty value, it returns {"result":false}.
			String returnString = "";
			String returnStringStart = "{\"result\":true";
			String ifFormat = ",\"%s\":\"%s\"";
			String returnStringEnd = "}";
			

			String keyStr = this.activityRef.eventPrefs.getString(this.activityRef.campaignKey, null);
			
			if(keyStr != null && keyStr.length() > 0){
				String [] keys = keyStr.split("!@ap@!");
				if(keys != null && keys.length > 0){
					
					for(int i = 0; i < keys.length; i ++){
						String currKey = keys[i];
						
						String info = this.activityRef.eventPrefs.getString(currKey + "_" + this.activityRef.campaignKey    , "");
						// Empty values are skipped, and double quotes in a value are escaped, e.g.
						// say "hi" becomes say \"hi\".
						if(!info.equals(""))
							returnString += String.format(ifFormat, currKey, info.replaceAll("\"", "\\\\\""));
						
					}			
					
					if(returnString.equals("")){
						returnString = "{\"result\":false}";
					}else{
						returnString = returnStringStart + returnString + returnStringEnd;
					}
					
					this.outerActivity.logger.log(logPrefix, "[BRIDGE] returnString : " + returnString, APLogger.DEBUG);	
					return returnString;
				}
				
			}else{
				returnString = "{\"result\":false}";
			}
			
			return returnString;
		}
		
		
		@JavascriptInterface
		public String getDUID(){		
			// Returns the same device id used as puid in the scheme and reward requests.
			return CommonUtil.getDeviceId(context);	
		}
		
		
		@JavascriptInterface
		public boolean isPointApp(){
			// Asks the subclass through the current context's isPointAppEnabled hook.
			return ((ApAbstractBridgeActivity)activityRef.context).isPointAppEnabled();
		}
		
		
		@JavascriptInterface
		public void setPointInfo(String pointName, String pointValue, String pointExtra) {
			this.outerActivity.logger.log(logPrefix, "[BRIDGE] setPointInfo - " + pointName, APLogger.DEBUG);
		}
		
		/**
		 * Always returns an empty string; setPointInfo above only logs the point name.
		 */
		@JavascriptInterface
		public String getPointInfo() {
			return "";
		}
		
		
		@JavascriptInterface
		public void throwError(String result) {
			this.outerActivity.logger.log(logPrefix, "[BRIDGE] try-catch error : " + result, APLogger.ERROR);
		}
		
		
		
		
		
		@JavascriptInterface
		public void check_ap_scheme(String url, String ptidInfo){			
			try{
				// Takes the text after "campaignKey=" and after "isLive=", e.g. "x?campaignKey=k1"
				// and "isLive=true" give "k1" and true. A missing marker throws
				// ArrayIndexOutOfBoundsException, which is logged here.
				String campaignKey = url.split("campaignKey=")[1]; 
				boolean isLive = Boolean.valueOf(ptidInfo.split("isLive=")[1]);
				
				this.outerActivity.logger.log(logPrefix, "[BRIDGE] check_ap_scheme : " + campaignKey + " : " + isLive, APLogger.INFO);

				activityRef.getAdpopcornAppScheme(campaignKey, isLive);
				
				
			}catch(Exception e){
				this.outerActivity.logger.log(logPrefix, "[BRIDGE] error : " + e, APLogger.ERROR);
			}
		}
		
		
		
		
		@JavascriptInterface
		public void check_ap_download(String url, String queryDictionary, String ptidInfo){
			
			this.outerActivity.logger.log(logPrefix, "[BRIDGE] check_ap_download queryDictionary : " + url + " : " + queryDictionary + " : " + ptidInfo, APLogger.INFO);
			this.outerActivity.logger.log(logPrefix, "is SchemeMap : " + ApAbstractBridgeActivity.schemeMap, APLogger.INFO);
			// Set before the lookup so getAdpopcornAppScheme sends request code 4 instead of 1.
			activityRef.checkingDownload = true;
			
			// Unlike check_ap_scheme, a URL without "campaignKey=" or ptidInfo without "isLive="
			// throws out of this method uncaught.
			String campaignKey = url.split("campaignKey=")[1];
			ApAbstractBridgeActivity.pendingIsLive = Boolean.valueOf(ptidInfo.split("isLive=")[1]);
			
			// When the package is not cached yet, queryDictionary is parked in the static pending
			// field and the scheme is fetched first; getReSchemeCallback then finishes the reward
			// request. When it is cached, the reward request goes out directly.
			if(!ApAbstractBridgeActivity.schemeMap.containsKey(campaignKey)){
				ApAbstractBridgeActivity.pendingPtidInfo = queryDictionary;
				activityRef.getAdpopcornAppScheme(campaignKey,ApAbstractBridgeActivity.pendingIsLive);
			}else
			{
				activityRef.requestRewardForScheme(campaignKey, queryDictionary, ApAbstractBridgeActivity.pendingIsLive);	
			}	
			
		}
		
		@JavascriptInterface
		public void check_app_install(String packageName){
			this.outerActivity.logger.log(logPrefix, "check_app_install : " + packageName, APLogger.INFO);
			
			activityRef.check_application_install(packageName);
			
		}
		
		@JavascriptInterface
		public void copyCouponCode(String couponCode){
			this.outerActivity.logger.log(logPrefix, "copyCouponCode : " + couponCode, APLogger.INFO);
			
			activityRef.copyCouponCodeToClipBoard(couponCode);
		}
		
		
		@JavascriptInterface
		public void openCSActivity() {
			this.outerActivity.logger.log(logPrefix, "openCSActivity", APLogger.INFO);
			// openCsScreen also finishes this screen after starting the support path.
			activityRef.openCsScreen();
		}

       



	}

		
		
    public void ShowSuccessPopupDialog(){
        try {
            // Builds the reward popup from the screen width, strings, reward list and stored popup
            // fields; any failure while building, showing or attaching the listener is swallowed.
            popupDialog = new RewardPopup(this.context, this.screenWidth, this.config, rewardList, popupImageUrl, popupMessage, popupItemKey).createDialog();
        popupDialog.show();    
            // The dismiss listener is attached after show().
            popupDialog.setOnDismissListener(new PopupDismissListener(this));            
        } catch(Exception e) {
            
        }
    }		
	
	
	
}
