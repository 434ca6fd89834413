/*
 * Hosts the offerwall screen. On a fresh start it reads the ad spot key, ad type and status bar
 * choice from the launching intent, sets up the window, gets the SDK handle and builds the
 * offerwall layout as the content. A saved-state bundle marks a recreated instance; that instance
 * builds nothing and closes itself in onResume. Resume and pause switch session tracking on and
 * off, and destroy notifies the ad spot and tears down the layout.
 */
package com.igaworks.adpopcorn.v2.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import com.igaworks.adpopcorn.v2.common.AdPopcornLogger;
import com.igaworks.adpopcorn.v2.core.AdPopcornSdk;
import com.igaworks.adpopcorn.v2.core.IgawAdSpot;
import com.igaworks.adpopcorn.v2.offerwall.layout.ApOfferWallLayout;

public class ApOfferWallActivity extends Activity {

    private final String logTag = "ApOfferWallActivity_NT";
    private Context context;

    private String adSpotKey = "";
    private int adType = 1;
    /**
     * Set only when onCreate receives a bundle carrying the app_restart marker; onResume then
     * finishes the activity.
     */
    private boolean restarted;
    /**
     * Orientation result from setScreenConfiguration, handed to the layout before it is
     * initialised.
     */
    private boolean portrait;


    private ApOfferWallLayout offerWallLayout;

    private AdPopcornSdk adSpotHandler;

    /**
     * Each onCreate points this at the newest instance, so other code reaches whichever offerwall
     * was created last.
     */
    public static ApOfferWallActivity apOfferwallActivity;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);

        restarted = false;
        context = this;
        apOfferwallActivity = this;

        if(savedInstanceState != null){
            restarted = savedInstanceState.getBoolean("app_restart", false);
            AdPopcornLogger.log(context, "ApOfferWallActivity_NT", "savedInstanceState >> app_restart : " + restarted,  3);
        }

        // Only a fresh launch builds the UI; a restored instance leaves adSpotHandler and
        // offerWallLayout null.
        if(restarted == false){
            Intent intent = getIntent();
            // Defaults to true, so fullscreen is applied only when the caller passes false
            // explicitly.
            boolean showStatusBar = intent.getBooleanExtra("show_status_bar", true);
            adSpotKey = intent.getStringExtra("adSpotKey");
            adType = intent.getIntExtra("adType", 1);

            if(!showStatusBar){
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
                        ,WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }

            // The decor view gets a fully transparent background.
            getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);

            // The hardware acceleration flag is set only on Honeycomb (API 11) and later.
            if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB){
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }

            adSpotHandler = AdPopcornSdk.getInstance(this, false);

            portrait = adSpotHandler.setScreenConfiguration(this);

            offerWallLayout = new ApOfferWallLayout(context, adSpotKey);
            // Orientation and ad type are set before the layout is attached and initialised.
            offerWallLayout.setApOfferWallOrientation(portrait);
            offerWallLayout.setAdType(adType);
            setContentView(offerWallLayout);

            // Runs after setContentView, so the layout is already attached to the window.
            offerWallLayout.initOfferwallLayout(false, false);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);
        // Read back in onCreate to recognise a recreated instance.
        outState.putBoolean("app_restart", true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // A restored instance has no layout, so it closes at once.
            if(restarted == true){
                finish();
            }else {
                adSpotHandler.trackSession(true);
                offerWallLayout.resume();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onBackPressed(){
        // Back does nothing while the layout is null; otherwise the activity closes only when the
        // layout's handler returns true.
        if(offerWallLayout != null){
            if(offerWallLayout.onBackPressed()){
                super.onBackPressed();
            }
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        try {
            // Any exception here is swallowed.
            adSpotHandler.trackSession(false);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {

            // The ad spot registered under this key is told its contents closed before the layout
            // is destroyed.
            IgawAdSpot adSpot = AdPopcornSdk.getAdSpot(this, adSpotKey);

            if(adSpot != null){
                adSpot.notifyContentsClosed();
            }

            if(offerWallLayout != null){
                offerWallLayout.destroy();
            }

            // Clears the static reference so it does not point at a destroyed activity, unless
            // a newer instance already holds it.
            if (apOfferwallActivity == this)
                apOfferwallActivity = null;
        } catch (Exception e) {
        }
    }
}
