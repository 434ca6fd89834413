/*
 * Shows an interstitial ad as a dimmed, full-screen activity whose whole view tree is built in
 * code. onCreate dims the window and calls initValue, which reads the ad fields from the launching
 * Intent, prepares scale factors and drawables, and locks the orientation; makeDialog then builds
 * either a WebView that loads HTML or an ImageView that downloads a picture, plus a close button
 * and, for adType 1, a bottom bar with icon, title, description and reward label. Tapping the
 * image either opens redirectURL directly (adType 2) or sends request type 3 with the auth key,
 * whose reply comes back through onResponse and is parsed into a browser launch or a failure
 * popup. onDestroy tears down the WebView and tells the ad spot the ad closed.
 */
package com.igaworks.adpopcorn.v2.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.igaworks.adpopcorn.v2.common.APDisplayUtils;
import com.igaworks.adpopcorn.v2.common.APDownloadCallback;
import com.igaworks.adpopcorn.v2.common.APDownloader;
import com.igaworks.adpopcorn.v2.common.APLanguage;
import com.igaworks.adpopcorn.v2.common.APLogger;
import com.igaworks.adpopcorn.v2.common.APResourceManager;
import com.igaworks.adpopcorn.v2.core.IgawAdSpot;
import com.igaworks.adpopcorn.v2.core.IgawAdpopcornSDK;
import com.igaworks.adpopcorn.v2.dialog.APDialogManager;
import com.igaworks.adpopcorn.v2.net.IgawAdpopcornCallback;
import com.igaworks.adpopcorn.v2.net.IgawAdpopcornController;
import com.igaworks.adpopcorn.v2.offerwall.view.RoundedImageView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Implements the controller callback so clickCampaign can pass this activity as the listener for
 * its request.
 */
public class ApInterstitialActivity extends Activity implements IgawAdpopcornCallback {
	private View view;
	private Context context;
	/**
	 * Scale factors from APDisplayUtils; every size in makeDialog is a design value times one of
	 * them, e.g. 720 * 1.5 gives a 1080 px ad.
	 */
	private double widthScale, heightScale;
	private WebView interstitialWebview;
	private ProgressBar loadingBar;
	/**
	 * Chooses the WebView branch (with loading spinner) or the ImageView branch in makeDialog.
	 */
	private boolean isWebContent = false;
	
	private GradientDrawable adBg;
	private GradientDrawable adTypeBtnBg;
	private GradientDrawable btnLlBg;
	private GradientDrawable btnBg;
	private boolean showStatusBar = false;
	
	/**
	 * initValue overwrites each of these with getStringExtra, which yields null for a missing
	 * extra, so the empty defaults only hold until onCreate runs.
	 */
	private String WebData = "";
	private String imageURL = "";
	private String redirectURL = "";
	private String rewardName = "";
	private String interstitialDesc = "";
	private String campaignIconURL = "";
	private String campaignTitle = "";
	private String dialogConstructor;
	
	/**
	 * Set by setScreenConfiguration inside initValue, before makeDialog and the dialogs read it.
	 */
	private boolean isLandscapeMode;
	private String adSpotKey;
	private IgawAdpopcornController controller;
	private String auth = "";
	/**
	 * 2 opens redirectURL directly on tap; 1 adds the bottom bar and goes through a server request
	 * first; other values make taps do nothing.
	 */
	private int adType = 0;
	private APLanguage apLanguage;
	private APDialogManager.CommonDialog commonDialog;
	private APDialogManager.CommonProgressDialog commonProgressDialog;
	
	private ImageView adContentsIv;
	private FrameLayout dialogParentFl;
	private LinearLayout bottomLayout;
	
	private final String TAG = "ApInterstitialDialogActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// Dims whatever lies behind the activity window to 80 percent.
		WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
		lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lpWindow.dimAmount = 0.8f;
		getWindow().setAttributes(lpWindow);
		
		// Must run before makeDialog, which reads the scales, Intent fields, drawables and
		// isLandscapeMode filled here.
		initValue();
		
		view = makeDialog();
		
		setContentView(view);
	}
	
	@Override
    public void onDestroy() {
        super.onDestroy();
        try {
			// Teardown is posted to the main looper: the page is replaced with about:blank, the
			// WebView is detached from its parent, then destroyed and the field nulled so the
			// delayed load in makeDialog skips it. Exceptions are only logged.
			new Handler(Looper.getMainLooper()).post(new Runnable() {

				@Override
				public void run() {
					try {
						if (interstitialWebview != null) {
							interstitialWebview.loadUrl("about:blank");
							interstitialWebview.clearDisappearingChildren();
							interstitialWebview.removeAllViews();
							if (interstitialWebview.getParent() != null)
								((ViewGroup) interstitialWebview.getParent()).removeView(interstitialWebview);
							interstitialWebview.destroy();
							interstitialWebview = null;
							Log.d(TAG, "Destroying webView");
						}
					} catch (IllegalArgumentException e) {
						Log.d(TAG, "Caught an IllegalArgumentException while destroying a WebView");
					} catch (Exception e) {
						Log.d(TAG, "Caught an Exception while destroying a WebView");
					}
				}
				
			});
			
			// Notifies the ad spot of the close; any exception in this block, including from the
			// post above, is swallowed so destruction continues.
			IgawAdSpot adSpotInstance = IgawAdpopcornSDK.getAdSpotInstance(context, adSpotKey);
			if (adSpotInstance != null) {
				adSpotInstance.OnAdSpotCloseEvent();
			}
        } catch ( Exception e ) { }
    }
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	private void initValue() {
		this.context = this;
		// clickCampaign recreates the controller if this field is ever null.
		controller = new IgawAdpopcornController(this.context);
		
		// initScale must run before the scale getters so they return values for this activity.
		APDisplayUtils.initScale((Activity) this.context);
        this.widthScale = APDisplayUtils.getWidthScale();
        this.heightScale = APDisplayUtils.getHeightScale();
        
        apLanguage = APLanguage.getAPListJsonParser(this.context);
        apLanguage.setMessageByLocale(this.context);
        
        Intent receivedIntent = getIntent();
        isWebContent = receivedIntent.getBooleanExtra("isWebContent", false);
        imageURL = receivedIntent.getStringExtra("imageURL");
        redirectURL = receivedIntent.getStringExtra("redirectURL");
        WebData = receivedIntent.getStringExtra("WebData");
        rewardName = receivedIntent.getStringExtra("rewardName");
        interstitialDesc = receivedIntent.getStringExtra("interstitialDesc");
        adSpotKey = receivedIntent.getStringExtra("adSpotKey");
        campaignIconURL = receivedIntent.getStringExtra("campaignIconURL");
        campaignTitle = receivedIntent.getStringExtra("campaignTitle");
        auth = receivedIntent.getStringExtra("auth");
        // With no adType extra the ad behaves as type 2, a direct link.
        adType = receivedIntent.getIntExtra("adType", 2);
        showStatusBar = receivedIntent.getBooleanExtra("show_status_bar", false);
        dialogConstructor = receivedIntent.getStringExtra("dialogConstructor");
        
        // Goes full screen unless the caller passed show_status_bar as true.
        if (!showStatusBar) {
        	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
        	    	                 WindowManager.LayoutParams.FLAG_FULLSCREEN); 
        }
        
        adBg = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, null);
		adBg.setShape(GradientDrawable.RECTANGLE);
		adBg.setStroke(2, Color.parseColor("#36ffffff"));
		adBg.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		
		adTypeBtnBg = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[2]);
		adTypeBtnBg.setShape(GradientDrawable.RECTANGLE);
		adTypeBtnBg.setStroke(3, Color.parseColor("#fad419"));
		adTypeBtnBg.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		adTypeBtnBg.setCornerRadius((int)(10 * heightScale));
		
		// Background of the adType 1 bottom bar.
		btnLlBg = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { 0xCC000000, 0xCC000000 });
		btnLlBg.setShape(GradientDrawable.RECTANGLE);
		btnLlBg.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		
		// Background of the reward label, with corners of 5 * heightScale.
		btnBg = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { 0xFF07BF3F, 0xFF07BF3F });
    	btnBg.setShape(GradientDrawable.RECTANGLE);
    	btnBg.setStroke(2, Color.parseColor("#07bf3f"));
    	btnBg.setGradientType(GradientDrawable.LINEAR_GRADIENT);
    	btnBg.setCornerRadius((int)(5 * heightScale));
    	
    	// Locking the orientation found at launch keeps the sizes that makeDialog picks for that
    	// orientation valid.
    	isLandscapeMode = setScreenConfiguration();
    	
    	// Gives the downloader its context before makeDialog starts the image and icon downloads.
    	APDownloader.setContext(context);
	}
	
	public boolean setScreenConfiguration() {
		Configuration config = getResources().getConfiguration(); 
		
		// Lock the current orientation; returns whether it is landscape
		switch (config.orientation) {
			case Configuration.ORIENTATION_LANDSCAPE :
				// Any other orientation leaves the screen unlocked and is treated as portrait.
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				return true;
			case Configuration.ORIENTATION_PORTRAIT :
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				return false;
		}
		
		return false;
	}

	// Appends a script that stretches the linked image to the page size
	public String resizeImage(String htmlString) {
		// The script touches only the first img inside a link element and sets its width and
		// height to the body's client size.
		StringBuffer htmlContent = new StringBuffer(htmlString);
		htmlContent.append("<script>");
		htmlContent.append("(function(){var b=document.body.clientWidth,c=document.body.clientHeight,a=document.querySelector('a img');a.style.width=b;a.style.height=c})();");
		htmlContent.append("</script>");
		
		return htmlContent.toString();
	}

	/**
	 * Builds a full-screen vertical LinearLayout that centers one FrameLayout; children added to
	 * that frame stack in order, so the ad is at the bottom and the close button, bottom bar and
	 * spinner are drawn over it.
	 */
	public View makeDialog()
	{
		LinearLayout dialogLayout = new LinearLayout(this.context);
		LinearLayout.LayoutParams dialogParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		dialogLayout.setLayoutParams(dialogParams);
		dialogLayout.setOrientation(LinearLayout.VERTICAL);
		dialogLayout.setGravity(Gravity.CENTER);
		
		dialogParentFl = new FrameLayout(this.context); 
		LinearLayout.LayoutParams parentParams = null;
		// In landscape the frame fills the height so the ad can be measured; the post at the end
		// switches it to wrap content.
		if (isLandscapeMode) {
			parentParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
		} else {
			parentParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		}
		
		parentParams.gravity = Gravity.CENTER;
		dialogParentFl.setLayoutParams(parentParams);
		
		if (isWebContent) {
			interstitialWebview = new WebView(context);
			
			FrameLayout.LayoutParams adParams = null;
			if (isLandscapeMode) {
				// Landscape ads start 720 * heightScale wide and full height and are squared after
				// layout; portrait ads are a 720 * widthScale square.
				adParams = new FrameLayout.LayoutParams((int)(720 * heightScale), FrameLayout.LayoutParams.MATCH_PARENT);
			} else {
				adParams = new FrameLayout.LayoutParams((int)(720 * widthScale), (int)(720 * widthScale));
			}
			
			interstitialWebview.setLayoutParams(adParams);
			interstitialWebview.getSettings().setJavaScriptEnabled(true);
			// Hides the loading spinner once the page reports progress.
			InterstitialAdWebChromeClient interstitialAdWebChromeClient = new InterstitialAdWebChromeClient() {
			};
			interstitialWebview.setWebChromeClient(interstitialAdWebChromeClient);
			interstitialWebview.setWebViewClient(new WebViewClient(){
    			@Override
    		    public boolean shouldOverrideUrlLoading(WebView view, String url) {
    				try {
    					Log.d(TAG, "shouldOverrideUrlLoading url : " + url);
        				if ( ( url != null && ( url.contains("http://") || url.contains("https://") ) ) ) {
        					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        					context.startActivity(intent);
        					return true;
        				}
    				} catch ( Exception e ) { }

    				return false;
    			}
    		});
			interstitialWebview.setVerticalScrollBarEnabled(false); 
			interstitialWebview.setVerticalScrollbarOverlay(false); 
			interstitialWebview.setHorizontalScrollBarEnabled(false); 
			interstitialWebview.setHorizontalScrollbarOverlay(false);
			interstitialWebview.setBackgroundColor(Color.BLACK);
    		dialogParentFl.addView(interstitialWebview);
			
			// Loading waits 500 ms and checks the field because onDestroy may have nulled it.
			// Above API 10 the charset goes in the MIME type of loadData; older versions use
			// loadDataWithBaseURL with a null base. Both load WebData with the resize script
			// appended.
			interstitialWebview.postDelayed(new Runnable() {

				@Override
				public void run() {
					try {
						if(interstitialWebview != null)
						{
							if(Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
								interstitialWebview.loadData(resizeImage(WebData), "text/html; charset=UTF-8", null);
							}else {
								interstitialWebview.loadDataWithBaseURL(null, resizeImage(WebData), "text/html", "charset=UTF-8", null);
							}
						}
					} catch ( Exception e ) { }
				}
				
			}, 500);
		} else {
			adContentsIv = new ImageView(context);
			FrameLayout.LayoutParams adParams = null;
			if (isLandscapeMode) {
				adParams = new FrameLayout.LayoutParams((int)(720 * heightScale), FrameLayout.LayoutParams.MATCH_PARENT);
			} else {
				adParams = new FrameLayout.LayoutParams((int)(720 * widthScale), (int)(720 * widthScale));
			}
			
			adContentsIv.setLayoutParams(adParams);
			adContentsIv.setScaleType(ImageView.ScaleType.FIT_XY);
			dialogParentFl.addView(adContentsIv);
			
			// Requests the image at size 0, 0; a null bitmap leaves the view empty.
			APDownloader.downloadCallback(imageURL, adContentsIv, 0, 0, new APDownloadCallback() {

				@Override
				public void onBitmapCallback(Bitmap bitmap) {
					if (bitmap != null) adContentsIv.setImageBitmap(bitmap);
				}
				
			});
			
			// Only the image branch has a tap handler; in the web branch taps on links go through
			// shouldOverrideUrlLoading.
			adContentsIv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					clickCampaign(redirectURL);
				}
			});
		}
		
		// A 60 * widthScale square pinned to the frame's top right, above the ad; finish leads to
		// onDestroy and the close event.
		ImageView closeBtn = new ImageView(context);
		FrameLayout.LayoutParams closeBtnParams = new FrameLayout.LayoutParams((int)(60 * widthScale), (int)(60 * widthScale));
		closeBtnParams.gravity = Gravity.RIGHT;
		closeBtn.setBackgroundDrawable(new BitmapDrawable(APResourceManager.getBitmapResource(this.context, "com/igaworks/adpopcorn/res/interstitial_ad_btn_close.png")));
		closeBtn.setLayoutParams(closeBtnParams);
		dialogParentFl.addView(closeBtn);
		closeBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		dialogLayout.addView(dialogParentFl);
		
		// The bar overlays the bottom 128 * heightScale of the ad inside the same frame, with its
		// width matched to the ad width.
		if (adType == 1) {
			bottomLayout = new LinearLayout(context);
			FrameLayout.LayoutParams bottomLayoutParams = null;
			if (isLandscapeMode) {
				bottomLayoutParams = new FrameLayout.LayoutParams((int)(720 * heightScale), (int)(128 * heightScale));
			} else {
				bottomLayoutParams = new FrameLayout.LayoutParams((int)(720 * widthScale), (int)(128 * heightScale));
			}
			bottomLayoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
			bottomLayout.setLayoutParams(bottomLayoutParams);
			bottomLayout.setOrientation(LinearLayout.HORIZONTAL);
			bottomLayout.setGravity(Gravity.CENTER_VERTICAL);
			bottomLayout.setPadding((int)(16 * widthScale), 0, (int)(16 * widthScale), 0);
			bottomLayout.setBackgroundDrawable(btnLlBg);
			dialogParentFl.addView(bottomLayout);
			
			// Icon is 96 * heightScale square with corners of 20 * heightScale and is downloaded
			// at that size; the callback sets whatever bitmap arrives, null included.
			final RoundedImageView campaignIcon = new RoundedImageView(this.context, (float)(20 * heightScale));
			int iconSize = (int)(96 * heightScale);
			LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(iconSize, iconSize);
			iconParams.rightMargin = (int)(16 * widthScale);
			campaignIcon.setLayoutParams(iconParams);
			bottomLayout.addView(campaignIcon);
			
			APDownloader.downloadCallback(campaignIconURL, campaignIcon, iconSize, iconSize, new APDownloadCallback() {

				@Override
				public void onBitmapCallback(Bitmap bitmap) {
					campaignIcon.setImageBitmap(bitmap);
				}
				
			});
			
			LinearLayout rewardInfoLayout = new LinearLayout(context);
			// Zero width with weight 1 lets the text column take the space left between the icon
			// and the reward label.
			LinearLayout.LayoutParams rewardInfoLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
			rewardInfoLayoutParams.rightMargin = (int)(16 * widthScale);
			rewardInfoLayout.setLayoutParams(rewardInfoLayoutParams);
			rewardInfoLayout.setOrientation(LinearLayout.VERTICAL);
			rewardInfoLayout.setGravity(Gravity.CENTER_VERTICAL);
			bottomLayout.addView(rewardInfoLayout);
			
			TextView appTitleTv = new TextView(context);
			LinearLayout.LayoutParams appTitleTvParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			appTitleTvParams.bottomMargin = (int)(5 * heightScale);
			appTitleTv.setLayoutParams(appTitleTvParams);
			appTitleTv.setText(campaignTitle);
			appTitleTv.setGravity(Gravity.CENTER_VERTICAL);
			appTitleTv.setTextColor(Color.parseColor("#ffffff"));
			appTitleTv.setSingleLine();
			appTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(30 * heightScale));
			
			TextView bottomDescTv = new TextView(context);
			LinearLayout.LayoutParams bottomDescTvParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			bottomDescTv.setGravity(Gravity.CENTER_VERTICAL);
			bottomDescTv.setLayoutParams(bottomDescTvParams);
			bottomDescTv.setText(interstitialDesc);
			bottomDescTv.setSingleLine();
			bottomDescTv.setTextColor(Color.parseColor("#898e99"));
			bottomDescTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(24 * heightScale));
			
			TextView rewardBtn = new TextView(context);
			LinearLayout.LayoutParams rewardBtnParams = null;
			if (isLandscapeMode) {
				rewardBtnParams = new LinearLayout.LayoutParams((int)(180 * widthScale), (int)(96 * heightScale));
			} else {
				rewardBtnParams = new LinearLayout.LayoutParams((int)(180 * widthScale), (int)(96 * heightScale));
			}
			rewardBtn.setLayoutParams(rewardBtnParams);
			// Shows the reward name with a leading plus sign, e.g. "+100 P" for "100 P".
			rewardBtn.setText("+" + rewardName);
			rewardBtn.setGravity(Gravity.CENTER);
			rewardBtn.setTextColor(Color.parseColor("#ffffff"));
			rewardBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(30 * heightScale));
			rewardBtn.setBackgroundDrawable(btnBg);
			
			rewardInfoLayout.addView(appTitleTv);
			rewardInfoLayout.addView(bottomDescTv);
			
			bottomLayout.addView(rewardBtn);
		}
		
		// The spinner is added last so it sits on top of the WebView; it is shown at once and
		// hidden by the chrome client's first progress callback.
		if(isWebContent) {
	 		LinearLayout loadingLl = new LinearLayout(context);
	
			LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			loadingLl.setLayoutParams(rowParams);
			loadingLl.setOrientation(LinearLayout.HORIZONTAL);
			loadingLl.setGravity(Gravity.CENTER);
			loadingBar = new ProgressBar(context, null, android.R.attr.progressBarStyleLarge);
			loadingBar.setLayoutParams(new LinearLayout.LayoutParams((int)(100 * widthScale), (int)(100 * widthScale)));
			loadingLl.addView(loadingBar);
			dialogParentFl.addView(loadingLl);

    		showProgressDialog();
		}
		
		// In landscape, square the ad to the measured height (capped at 720 scaled) once laid out
		dialogLayout.post(new Runnable() {
			
			@Override
			public void run() {
				try {
					if (isLandscapeMode) {
						// Worked example with heightScale 1.5: a measured height of 900 stays
						// below the 1080 cap, so the ad becomes 900 by 900; a height of 1200 is
						// capped to 1080 by 1080. The bottom bar is resized to match only in the
						// image branch.
						LinearLayout.LayoutParams parentParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						dialogParentFl.setLayoutParams(parentParams);
						
						if (isWebContent) {
							int interstitialWebviewHeight = interstitialWebview.getHeight();
							if (((int)(720 * heightScale)) < interstitialWebviewHeight) interstitialWebviewHeight = ((int)(720 * heightScale));
							FrameLayout.LayoutParams adParams = new FrameLayout.LayoutParams(interstitialWebviewHeight, interstitialWebviewHeight);
							interstitialWebview.setLayoutParams(adParams);
						} else {
							int adContentsIvHeight = adContentsIv.getHeight();
							if (((int)(720 * heightScale)) < adContentsIvHeight) adContentsIvHeight = ((int)(720 * heightScale));
							FrameLayout.LayoutParams adParams = new FrameLayout.LayoutParams(adContentsIvHeight, adContentsIvHeight);
							adContentsIv.setLayoutParams(adParams);
							
							if (adType == 1) {
								FrameLayout.LayoutParams bottomLayoutParams = new FrameLayout.LayoutParams(adContentsIvHeight, (int)(128 * heightScale));
								bottomLayoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
								bottomLayout.setLayoutParams(bottomLayoutParams);
							}
						}
					}
				} catch ( Exception ignored ) {}
			}
		});
		
		return dialogLayout;
	}
	
	@Override
	public void onResponse(final int requestType, final String returnString, boolean isTimeoutException) {
		switch (requestType) {
		case 3 :
			callbackInterstitialParticipateCampaign(returnString, isTimeoutException);
			break;
		}
	}

	/**
	 * Every progress callback, including the first, hides the spinner.
	 */
	private class InterstitialAdWebChromeClient extends WebChromeClient {
    	@Override
    	public void onProgressChanged(WebView view, int newProgress) {
    		super.onProgressChanged(view, newProgress);
    		
    		dismissProgressDialog();
    	}
    }
	
	/**
	 * loadingBar exists only for web content; in the image branch the call throws and the
	 * exception is swallowed.
	 */
	private void showProgressDialog() {
		try {
			loadingBar.setVisibility(View.VISIBLE);
		} catch ( Exception ignored ) {}
	}
	
	private void dismissProgressDialog() {
		try {
			loadingBar.setVisibility(View.INVISIBLE);
		} catch ( Exception ignored) {}
	}
	
	/**
	 * adType 2 opens a non-empty URL in an outside activity. adType 1 shows a blocking progress
	 * dialog and sends request 3 with the auth key, whose reply arrives through onResponse. If
	 * anything throws, both progress indicators are dismissed.
	 */
	private void clickCampaign(String clickUrl) {
		try {
			if (adType == 2) {
				if (clickUrl != null && clickUrl.length() > 0) {
					Intent openBrowser = new Intent(android.content.Intent.ACTION_VIEW);
		        	Uri u = Uri.parse(clickUrl);
		        	openBrowser.setData(u);
		        	context.startActivity(openBrowser);
				}
			} else if (adType == 1) {
				showCommonProgressDialog(false);
				Map<String, String> params = new HashMap<String, String>();
				params.put("authKey", this.auth);
				if (controller == null) controller = new IgawAdpopcornController(context);
				controller.sendRequest(3, params, false, this);
			}
		} catch ( Exception e ) {
			dismissProgressDialog();
			dismissCommonProgressDialog();
		}
	}
	
	/**
	 * A timeout or an unparsable reply shows a generic error and keeps the activity open; an empty
	 * reply shows a network error. Result, ResultMsg, ResultCode and RedirectURL must all be
	 * present, since a missing key throws into the generic error path.
	 */
	private void callbackInterstitialParticipateCampaign(String returnString, boolean isTimeoutException) {
		if (isTimeoutException) {
			dismissCommonProgressDialog();
			ShowFailurePopup(apLanguage.error, apLanguage.error_default, false);
		} else {
			if(returnString != null && returnString.length() > 0) {
				try {
					APLogger.Logging(context, TAG, "return string = " + returnString, APLogger.LOG_D);
					JSONObject jsonObject = new JSONObject(returnString);
					
					boolean result = jsonObject.getBoolean("Result");
					String resultMsg = jsonObject.getString("ResultMsg");
					int resultCode = jsonObject.getInt("ResultCode");
					// This local shadows the field; the URL from the reply is the one opened.
					String redirectURL = jsonObject.getString("RedirectURL");

					if(result) {
						dismissCommonProgressDialog();
						APLogger.Logging(context, TAG, "callbackInterstitialParticipateCampaign successfully, redirectURL = " + redirectURL, APLogger.LOG_D);
						// A successful result with an empty RedirectURL only dismisses the
						// progress dialog.
						if (redirectURL != null && redirectURL.length() > 0) {
							Intent openBrowser = new Intent(Intent.ACTION_VIEW);
				        	Uri u = Uri.parse(redirectURL);
				        	openBrowser.setData(u);
				        	context.startActivity(openBrowser);
				        	showRewardConditionMessage(dialogConstructor);
						}
					} else {
						dismissCommonProgressDialog();
						// Codes 999 and 1000 get a fixed localized message instead of the server
						// text; either failure popup finishes the activity when closed.
						if(resultCode == 999 || resultCode == 1000) {
							ShowFailurePopup(apLanguage.participate_check, apLanguage.resultMsg_999_1000, true);
						} else {
							ShowFailurePopup(apLanguage.participate_check, resultMsg, true);
						}
					}
				} catch(Exception e) {
					dismissCommonProgressDialog();
					ShowFailurePopup(apLanguage.error, apLanguage.error_default, false);
				}
			} else {
				dismissCommonProgressDialog();
				ShowFailurePopup(apLanguage.notiTitle, apLanguage.error_network_connection, false);
			}
		}
	}
	
	/**
	 * A null, empty or literal "null" dialogConstructor gives no condition text; otherwise the
	 * RewardCondition key is read from it as JSON, and a parse failure drops the toast silently.
	 */
	private void showRewardConditionMessage(String dialogConstructor) {
		try {
			String rewardCondition = "";
			if(dialogConstructor != null && dialogConstructor.length() > 0) {
				if ( dialogConstructor.equalsIgnoreCase( "null" ) ) {
					rewardCondition = "";
				}
				else {
					JSONObject jsonObject = new JSONObject(dialogConstructor);
					rewardCondition = jsonObject.getString("RewardCondition");
				}
			} else rewardCondition = "";
			
			String message = apLanguage.reward_condition;
			// The localized text is rendered from HTML to remove its tags, then joined as a plain
			// string, so any styling is lost.
			message = Html.fromHtml(message) + rewardCondition;
			Toast.makeText(context, message, Toast.LENGTH_LONG).show();
			
		} catch ( Exception e ) {}
	}
	
	/**
	 * Clears the spinner and any earlier popup first, so at most one failure popup is tracked in
	 * commonDialog.
	 */
	private void ShowFailurePopup(String title, String description, final boolean activityFinish) {
		dismissProgressDialog();
		commonDialogDismiss();
		String positiveMsg = apLanguage.error_alert_close_btn;
		
		try {
			// The popup can only be closed with its button, and that button dismisses the
			// popup. The activity also finishes when activityFinish is true.
			commonDialog = new APDialogManager.CommonDialog(context, APDialogManager.getDialogStyle(context), true, title, description, positiveMsg, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					commonDialogDismiss();
					if (activityFinish) finish();
				}
			}, isLandscapeMode, null);
			commonDialog.setCancelable(false);
			commonDialog.setCanceledOnTouchOutside(false);
			commonDialog.show();
		} catch ( Exception e ) { }
	}
	
	/**
	 * The field is cleared only when the dialog was showing; a hidden dialog keeps its reference
	 * until the next call.
	 */
	private void commonDialogDismiss() { 
		if(commonDialog != null && commonDialog.isShowing()) { 
			commonDialog.dismiss(); 
			commonDialog = null; 
		} 
	}
	
	/**
	 * Skipped while the activity is finishing, since a dialog cannot be shown then; clickCampaign
	 * passes false so back cannot dismiss the wait.
	 */
	private void showCommonProgressDialog(boolean cancelable) {
		
		try {
			dismissProgressDialog();
			
			if(!((Activity)context).isFinishing()) {
				commonProgressDialog = new APDialogManager.CommonProgressDialog(context, APDialogManager.getDialogStyle(context));
				commonProgressDialog.setCancelable(cancelable);
				commonProgressDialog.show();
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Nulling the field makes repeated calls no-ops, which the many error paths rely on.
	 */
	private void dismissCommonProgressDialog() {
	
		try {
			if(commonProgressDialog != null) {
				commonProgressDialog.dismiss();
				commonProgressDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
