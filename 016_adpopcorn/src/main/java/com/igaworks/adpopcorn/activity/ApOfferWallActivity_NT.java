/*
 * Hosts the full-screen offerwall. On a fresh create it sets up the window, asks the manager
 * whether to use landscape, and builds and initialises the offerwall layout. Later lifecycle
 * callbacks pass configuration, permission, back-press, resume and destroy events on to that
 * layout and the manager. When the system recreates the activity from saved state, onCreate skips
 * all setup and onResume finishes the new copy at once, so it closes without ever showing a
 * layout. A public static field holds the live instance until onDestroy clears it.
 */
package com.igaworks.adpopcorn.activity;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import com.igaworks.adpopcorn.activity.layout.ApOfferWallLayout;
import com.igaworks.adpopcorn.cores.AdPopcornManager;
import com.igaworks.adpopcorn.cores.common.APLogger;

public class ApOfferWallActivity_NT extends Activity {
	
	private final String tag = "ApOfferWallActivity_NT";
	
	private Context context;
	private AdPopcornManager offerwallManager;
	
	private boolean restarted;
	private boolean landscapeMode;
	
	private ApOfferWallLayout offerwallLayout;
	
	public static ApOfferWallActivity_NT apOfferwallActivity;

	@Override
    protected void onCreate(Bundle savedInstanceState){
    	super.onCreate(savedInstanceState);
    	
    	restarted = false;
    	this.context = this;
    	
    	// A later instance overwrites this reference, which is why onDestroy clears it only while
    	// it still holds this instance.
    	apOfferwallActivity = this; 
    	
    	if(savedInstanceState != null){
    		// Restore state
    		restarted = savedInstanceState.getBoolean("app_restart", false);
    		APLogger.log(this.context, tag, "savedInstanceState >> app_restart : "+restarted, APLogger.DEBUG);
    	}
    	
    	if(!restarted){
    		
			// A missing extra reads as 0 and makes the window fullscreen. Any nonzero status-bar
			// height keeps the status bar visible.
			if (this.getIntent().getIntExtra("adpopcorn_statusbar_h", 0) == 0)
				this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
			
			this.getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
			// The hardware-acceleration flag is only requested on API 11 and above.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
				getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, 
									 WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
    		
			offerwallManager = AdPopcornManager.getInstance(context);
	    	// The returned flag says whether the screen is landscape. It is handed to the layout
	    	// before initOfferwallLayout so that the layout is built for that orientation.
	    	landscapeMode = offerwallManager.applyOrientation(this);
					    	
	    	offerwallLayout = new ApOfferWallLayout(context);
	    	offerwallLayout.setApOfferWallOrientation(landscapeMode);
	    	
	    	// The layout is attached as the content view before it is initialised. Both flags are
	    	// false here, whereas the custom embedded path in IgawAdpopcornExtension passes true
	    	// for both.
	    	this.setContentView(offerwallLayout);		
			offerwallLayout.initOfferwallLayout(false, false);
    	}    	
    }
	
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    	super.onSaveInstanceState(outState);

    	// Flag the saved state so that a recreated activity finishes instead of rebuilding its layout.
    	outState.putBoolean("app_restart", true);
    }
    
	@Override
	public void onConfigurationChanged(Configuration newConfig){
		super.onConfigurationChanged(newConfig);
		
		// The layout is null on a recreated instance, so configuration changes are ignored there.
		if(offerwallLayout != null){
			landscapeMode = offerwallManager.applyOrientation(this);
			APLogger.log(context, tag, "onConfigurationChanged landscapeMode : "+landscapeMode, APLogger.DEBUG);
			offerwallLayout.setApOfferWallOrientation(landscapeMode);
			offerwallLayout.onConfigurationChanged(newConfig);
		}			
	}
	
	@Override 
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);	
		if(offerwallLayout != null)
			offerwallLayout.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
	
	@Override
	protected void onResume() {
		super.onResume();

		try{
			// A recreated instance has no manager or layout, so it finishes and returns before
			// touching either.
			if(restarted){
				finish();
				return;
			}
			
			offerwallManager.trackSession(true);
			offerwallLayout.resume(false);			
						
		}catch(Exception e){			
			
		}
	}
	
	@Override
	public void onBackPressed(){
		if(offerwallLayout != null){
			// The layout decides whether to consume the key. Only when it returns true does the
			// default handling close the activity, and with no layout, back presses are ignored.
			if(offerwallLayout.onBackPressed())
				super.onBackPressed();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		try{			
					
			// This pairs with the trackSession(true) call in onResume, marking the end of the
			// visible session.
			offerwallManager.trackSession(false);
		}catch(Exception e){
			
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		try{
						
			// A recreated instance closes without reporting the offerwall as closed or requesting
			// pending rewards.
			if (!restarted && (offerwallManager != null)) {
				offerwallManager.notifyOfferWallClosed();
				offerwallManager.requestRewardFromServer();				
			}
			
			if (offerwallLayout != null)
				offerwallLayout.destroy();
			
			if (apOfferwallActivity == this)
				apOfferwallActivity = null;
	
		}catch(Exception e){
			
		}	
	}
}
