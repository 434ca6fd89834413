/*
 * Shows a dimmed dialog whose only content is a WebView as tall as the screen, with JavaScript on
 * and a bridge registered as "inApp" so page script can close it. The constructor reads the
 * display height and the shared parameter object. onCreate builds the layout and wires the
 * WebView. If ad id setup is already done it posts the page display at once; otherwise it starts
 * AdInitTask on a new thread first. showPage always posts through a static main-looper Handler, so
 * any thread may call it. Back steps through WebView history before dismissing, and detaching
 * blanks and destroys the WebView.
 */
package com.igaworks.adpopcorn.activity.popup;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.igaworks.adpopcorn.cores.AdPopcornManager;
import com.igaworks.adpopcorn.cores.RequestParamBuilder;
import com.igaworks.adpopcorn.cores.common.APLogger;

public class APDialogCreator$CouponBoxDialog extends Dialog {
	private final String logTag = "CouponBoxDialog" ;
	Context context;
	private APDialogCreator$CouponBoxDialog$AndroidBridgeEventHandler bridge ;
	APLogger logger = new APLogger();    
    WebView webView ;
    private WebViewClient webViewClient ;
    RequestParamBuilder config ;
    int requestCode ;
    
    private LinearLayout root  ; 
    private int screenHeight ;

    /**
     * Static, so every instance posts to the same main-thread queue; this lets showPage be called
     * from the init thread.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());
	
	/**
	 * Window setup and the parameter lookup happen here, before onCreate, so screenHeight and
	 * config are ready when the layout is built.
	 */
	public APDialogCreator$CouponBoxDialog(Context context, int theme) {
		super(context, theme);
		
		WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams(); 
		lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND; 
		lpWindow.dimAmount = 0.4f;
		// Offsets the dialog window vertically by -80 pixels, a raw value not scaled by density.
		lpWindow.y = -80; 
		
		getWindow().setAttributes(lpWindow);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// Full display height in pixels; it becomes the fixed height of both root and the WebView.
		screenHeight = wm.getDefaultDisplay().getHeight();
		
		this.context = context;
		config = AdPopcornManager.getInstance(this.context).getParameter();
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		ViewGroup.LayoutParams lParam = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, screenHeight);
		root.setLayoutParams(lParam);
		
		bridge = new APDialogCreator$CouponBoxDialog$AndroidBridgeEventHandler(this,this.context);
    	
    	webView = new WebView(this.context);
    	LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, screenHeight);
		webView.setLayoutParams(layoutParam);
		
		// The client gets this dialog, so it can reach its fields while pages load.
		webViewClient = new CouponWebViewClient(this);
		
		// Both branches call setupWebView before any page is shown; only the timing of showPage
		// differs.
		if(config.isAdIdDone()){
			logger.log(logTag, "AdPOPcornParameter already initialized", APLogger.INFO);
			setupWebView();
	    	showPage();
		}
		else{
			logger.log(logTag, "AdPOPcornParameter creating...", APLogger.INFO);
			setupWebView();
			// Initialize off the main thread; the page is shown afterwards
			new Thread(new AdInitTask(this)).start();
		}
    	
		
	}
	
	/**
	 * Must run before showPage, since the page needs the client, JavaScript and bridge already
	 * set. It adds the WebView to root and sets root as content, so a second call would add it
	 * again.
	 */
	private void setupWebView(){
		webView.setWebViewClient(webViewClient);
    	webView.setHorizontalScrollBarEnabled(false);
    	webView.setVerticalScrollBarEnabled(false);
    	WebSettings webViewSettings = webView.getSettings(); 
    	webViewSettings.setJavaScriptEnabled(true);
    	// Page script reaches the bridge as window.inApp, and only its @JavascriptInterface method
    	// closePopup is callable.
    	webView.addJavascriptInterface(bridge, "inApp");
    	
    	root.addView(webView);
    	setContentView(root); 
	}

	/**
	 * Posting rather than running directly keeps ShowCouponTask on the main thread whichever
	 * thread calls this.
	 */
	final void showPage() {
		
        mainHandler.post( new ShowCouponTask(this));
        
	}
	
	
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		
			if (null != webView) {
				// Loads a blank page before destroy, and the field is nulled so later code can
				// tell the view is gone.
				webView.loadUrl("about:blank");			
				webView.destroy();
				webView = null;
			}
		
	}
	
	
	/**
	 * Back is consumed in both cases: it goes one page back in history if possible, else it
	 * dismisses the dialog.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		try {
			if (keyCode == KeyEvent.KEYCODE_BACK) {

				if (this.webView.canGoBack()) {
					this.webView.goBack();					
					return true;
				} else {
					
					dismiss();
					
					return true;
				}
			}

		} catch (Exception err) {

		}
		// Reached for keys other than back, or when the block throws, e.g. webView already nulled
		// after detach.
		return super.onKeyDown(keyCode, event);
	}
}
