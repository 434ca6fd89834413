/*
 * Full-screen host activity for the offer wall of one ad spot, configured from intent extras.
 * onCreate builds an ApOfferWallLayout and initialises it, onResume and onPause switch an SDK
 * session on and off, and onDestroy raises the ad spot's close event, asks the SDK for pending
 * rewards and destroys the layout. An app_restart flag written to saved state marks an instance
 * rebuilt from saved state: such an instance builds no layout, finishes as soon as it resumes and
 * skips the reward request on destroy.
 */
package com.igaworks.adpopcorn.v2.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import com.igaworks.adpopcorn.v2.common.APLogger;
import com.igaworks.adpopcorn.v2.core.IgawAdSpot;
import com.igaworks.adpopcorn.v2.core.IgawAdpopcornSDK;
import com.igaworks.adpopcorn.v2.offerwall.layout.ApOfferWallLayout;

public class ApOfferWallActivity extends Activity{

	/**
	 * Static handle to the live instance. It is set in onCreate and cleared at the end of
	 * onDestroy when it still refers to the instance being destroyed.
	 */
	public static ApOfferWallActivity apOfferwallActivity;

	private final String TAG = "ApOfferWallActivity_NT";

	private ApOfferWallLayout offerwallLayout;
	
	private IgawAdpopcornSDK igawAdpopcornSDK;
	
    private boolean landscapeMode = false;
    
    private Context context;
    private boolean app_restart;

    private String adSpotKey = "";
    private int adType = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		app_restart = false;
		context = this;
		apOfferwallActivity = this;

		if(savedInstanceState != null){
			// True only when onSaveInstanceState ran for an earlier instance, which tells a
			// restored activity apart from a fresh launch.
			app_restart = savedInstanceState.getBoolean("app_restart", false);
			APLogger.Logging(context,TAG,"savedInstanceState >> app_restart : "+app_restart,APLogger.LOG_D);
		}

		if(!app_restart){
			boolean show_status_bar=true;
			Intent receivedIntent = getIntent();
			show_status_bar = receivedIntent.getBooleanExtra("show_status_bar",true);
			adSpotKey = receivedIntent.getStringExtra("adSpotKey");
			// Missing extras fall back to showing the status bar and an ad type of 1, while a
			// missing adSpotKey gives null.
			adType = receivedIntent.getIntExtra("adType", 1);

			if(!show_status_bar)
				getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

			getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);

			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			{
				getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
			}

			igawAdpopcornSDK = IgawAdpopcornSDK.getSDKInstance(this,false);
			// The returned flag is the orientation the layout is then told to use.
			landscapeMode = igawAdpopcornSDK.setScreenConfiguration(this);

			offerwallLayout = new ApOfferWallLayout(context,adSpotKey);
			offerwallLayout.setApOfferWallOrientation(landscapeMode);
			offerwallLayout.setAdType(adType);
			
			setContentView(offerwallLayout);
			
			offerwallLayout.initOfferwallLayout(false,false);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("app_restart", true);
	}


	@Override
	protected void onResume()
	{
		super.onResume();
		try
		{
			if(app_restart){
				// A restored instance has no layout or SDK reference, so it closes instead of
				// resuming.
				finish();
			}else{
				igawAdpopcornSDK.adbrix_session(true);
				offerwallLayout.resume();
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

	}

	@Override
	public void onBackPressed() {

		// The layout decides whether back closes the activity; when it returns false, or there is
		// no layout, the press is ignored here.
		if(offerwallLayout != null && offerwallLayout.onBackPressed())
			super.onBackPressed();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		try
		{
			// In a restored instance this field is null, and the exception the call raises is
			// dropped by the empty catch.
			igawAdpopcornSDK.adbrix_session(false);
		}
		catch(Exception e)
		{

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		try
		{

			// Runs even for a restored instance, where adSpotKey is still its empty default
			// because onCreate skipped reading the intent.
			IgawAdSpot _igawAdSpot = IgawAdpopcornSDK.getAdSpotInstance(this, adSpotKey);
			if(_igawAdSpot != null)
				_igawAdSpot.OnAdSpotCloseEvent();

			if(!app_restart)
			{
				if(igawAdpopcornSDK != null)
					igawAdpopcornSDK.tryToGetRewardItem();
			}

			if (offerwallLayout != null)
			{

				offerwallLayout.destroy();
			}

			if (apOfferwallActivity == this)
				apOfferwallActivity = null;
		}
		catch(Exception e)
		{

		}
	}
}
