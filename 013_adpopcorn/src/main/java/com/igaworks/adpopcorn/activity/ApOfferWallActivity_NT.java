/*
 * Hosts the offerwall screen that IgawAdpopcorn launches: onCreate reads the status bar height and
 * dialog flag from the launching intent, styles the window and builds an ApOfferWallLayout
 * configured for orientation and dialog mode. Later lifecycle callbacks forward configuration
 * changes, permission results and activity results to that layout, and set the shared
 * AdPopcornSettings foreground flag on resume and pause. When the system recreates the activity,
 * the "app_restart" flag saved in onSaveInstanceState makes onCreate skip setup, onResume finish
 * at once and onDestroy leave the core untouched.
 */
package com.igaworks.adpopcorn.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.WindowManager;

import com.igaworks.adpopcorn.activity.layout.ApOfferWallLayout;
import com.igaworks.adpopcorn.cores.AdImpressionManager;
import com.igaworks.adpopcorn.cores.AdPopcornSettings;
import com.igaworks.adpopcorn.cores.common.APLogger;

/**
 * 애드팝콘 Activity
 */
public class ApOfferWallActivity_NT extends Activity {

	private final String logTag = "ApOfferWallActivity_NT";
	private Context context;
	private AdPopcornSettings core;
	private ApOfferWallLayout offerWallLayout;
	private boolean dialogMode;
	/**
	 * When true, onCreate leaves core and offerWallLayout unset, and onResume finishes the
	 * activity before using them.
	 */
	private boolean appRestart;

	private boolean landscapeMode;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		appRestart = false;
		context = this;
		try {
			if(savedInstanceState != null){
				appRestart = savedInstanceState.getBoolean("app_restart", false);
				
				APLogger.log(context, "ApOfferWallActivity_NT", "savedInstanceState >> app_restart : " + appRestart, APLogger.DEBUG);
			}
			
			if(!appRestart) {
				Intent offerwallIntent = getIntent();
				int statusBarHeight = offerwallIntent.getIntExtra("statusbar_height", 0);
				this.dialogMode = offerwallIntent.getBooleanExtra("dialogMode", false);
				
				// A height of 0, which is also the default when the extra is absent, makes the
				// window fullscreen; for example, a visible frame whose top is 0 gives no status
				// bar height.
				if (statusBarHeight == 0) {
					this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
							WindowManager.LayoutParams.FLAG_FULLSCREEN);
				}
				
				this.getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
				
				if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB){
					this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, 
							WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
				}
				
				core = AdPopcornSettings.getInstance(context);
				// Orientation is read before the layout is built so that the layout starts in the
				// matching mode.
				landscapeMode = core.isLandscape(ApOfferWallActivity_NT.this);

				offerWallLayout = new ApOfferWallLayout(
						context);
				offerWallLayout.setApOfferWallOrientation(landscapeMode);
				offerWallLayout.setDialogMode(dialogMode);
				offerWallLayout.setOfferwallActivity(this);
				
				setContentView(offerWallLayout);
				offerWallLayout.setCustomViewMode(false);
				
				offerWallLayout.initOfferwallLayout(false, false);
			}
			
			// Read on both fresh and restored creation, from the same "adpopcorn_sdk_flag" store
			// that setSensorLandscapeEnable and setSupportAllOrientation write through
			// AdImpressionManager.
			boolean useFlagShowWhenLocked = AdImpressionManager.getInstance().getBoolean(context, "adpopcorn_sdk_flag", "use_flag_show_When_locked_sp", false);
			
			if(useFlagShowWhenLocked)
				this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
			
		} catch (Exception e) {
		}
		
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		try{
			// Written on every save, so any later recreation from this bundle counts as a restart.
			outState.putBoolean("app_restart", true);
		}catch(Exception e){
		}
	}
	
	@Override
	public void onConfigurationChanged(android.content.res.Configuration newConfig){
		super.onConfigurationChanged(newConfig);
		try {
			if (offerWallLayout != null) {
				// Orientation is recomputed on each configuration change and given to the layout
				// before the layout handles the new configuration.
				landscapeMode = core.isLandscape(ApOfferWallActivity_NT.this);

                APLogger.log(context, "ApOfferWallActivity_NT", "onConfigurationChanged landscapeMode : "+ landscapeMode, APLogger.DEBUG);
				
				offerWallLayout.setApOfferWallOrientation(landscapeMode);
				offerWallLayout.onCustomConfigurationChanged(newConfig);
			}
		} catch (Exception e){
		}
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		try {
			offerWallLayout.onRequestPermissionsResult(requestCode, permissions, grantResults);
		} catch(Exception e){
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try{
			offerWallLayout.onActivityResult(requestCode, resultCode, data);
		}catch(Exception e){
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		try {
			
			// A restored instance has no layout or core, so it closes itself instead of running
			// without content.
			if(this.appRestart){
				finish();
				return;
			}
			core.setForeground(true);
			offerWallLayout.resume(false);
		} catch (Exception e) {
		}
		
	}

	@Override
	protected void onPause() {
		super.onPause();

		try {
			core.setForeground(false);
		}catch(Exception e){
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		try{
			
			// Only an instance that built its own setup releases and shuts down the core; a
			// restored instance leaves it alone.
			if(!appRestart && core != null){
				core.release();
				core.shutdown();
			}
			
			if(offerWallLayout != null){
				offerWallLayout.destroy();
			}
			
		}catch(Exception e){
		}
	}
}
