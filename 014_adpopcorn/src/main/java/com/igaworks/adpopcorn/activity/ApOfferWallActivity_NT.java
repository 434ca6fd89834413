/*
 * Shows an offer wall in a borderless activity whose layout is built in code. On a fresh start it
 * sets window flags, gets the shared ActionTracker and builds the layout in the orientation the
 * tracker reports. onSaveInstanceState stores an "app_restart" flag, so an instance recreated from
 * saved state builds nothing and finishes in onResume. The static apOfferwallActivity field points
 * at the newest instance.
 */
package com.igaworks.adpopcorn.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import com.igaworks.adpopcorn.activity.layout.ApOfferWallLayout;
import com.igaworks.adpopcorn.cores.ActionTracker;
import com.igaworks.adpopcorn.cores.AdPopcornConfig;
import com.igaworks.adpopcorn.cores.common.APLogger;

public class ApOfferWallActivity_NT extends Activity {
	private final String logTag = "ApOfferWallActivity_NT";
	private APLogger logger = new APLogger();
	
	private ApOfferWallLayout offerWallLayout;	
	private boolean isLandscape;
	private Context context;
	private ActionTracker adSession;
	/**
	 * Set in onCreate; onDestroy clears it only while it still points at this instance, so
	 * destroying an older instance keeps a newer one's reference.
	 */
	public static ApOfferWallActivity_NT apOfferwallActivity;	
	/**
	 * True only for an instance rebuilt from saved state; such an instance never gets a layout or
	 * tracker.
	 */
	private boolean appRestart;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		
		appRestart = false;
		
		context = this;
		apOfferwallActivity = this;
		if(savedInstanceState != null){
			appRestart = savedInstanceState.getBoolean("app_restart", false);
			logger.log(logTag, "savedInstanceState >> app_restart : " + appRestart, APLogger.INFO);
		}
		
		if(!appRestart){
			
			// A missing or zero status bar height extra makes the window fullscreen.
			if(this.getIntent().getIntExtra("adpopcorn_statusbar_h", 0) == 0)
				this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

			getWindow().getDecorView().setBackgroundColor(0x00000000);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
				getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
			
			
			adSession = ActionTracker.getInstance(context); 
			this.isLandscape = adSession.isLandscape(this);
			
			offerWallLayout = new ApOfferWallLayout(context);
			offerWallLayout.setApOfferWallOrientation(this.isLandscape);	
			
			
			setContentView(offerWallLayout);
			
			// Runs only after the layout is attached as the content view.
			offerWallLayout.initOfferwallLayout(false);
			
		}
	
		
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("app_restart", true);
	}

	@Override
	protected void onResume(){
		super.onResume();	
		try{
			// A restored instance is closed instead of being resumed.
			if(appRestart){
				finish();
			}else{
				adSession.setResumed(true);
				offerWallLayout.resume();
			}
		}catch(Exception e){
			
		}
	}
	
	@Override
	public void onBackPressed(){
		if(offerWallLayout != null){
			// Default back handling (finishing) runs only when the layout returns true; with no
			// layout, back does nothing.
			if(offerWallLayout.onBackPressed())
				super.onBackPressed();
		}		
	}	
	
	@Override
	protected void onPause() {
		super.onPause();
		try{			
			adSession.setResumed(false);
		}catch(Exception e){
			
		}
		
	}
	
	@Override
	protected void onDestroy(){		
		super.onDestroy();
		try{	
			// A restored instance skips clearing the shared config and releasing the tracker,
			// because it never obtained them.
			if(!appRestart){	
				AdPopcornConfig.clear();
				if(adSession != null)
					adSession.release();
			}
			
			if(offerWallLayout != null)
				offerWallLayout.destroy();
			
			if(apOfferwallActivity == this)
				apOfferwallActivity = null;
		}catch(Exception e){
			
		}
	}

	
}
