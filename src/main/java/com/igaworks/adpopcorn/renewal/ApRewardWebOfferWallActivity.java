/*
 * Hosts the web offer wall inside an activity. onCreate reads the launch extras (a page type, a
 * parameter chosen by that type, and a JS bridge id), styles the window and builds an
 * ApRewardWebOfferWallLayout as the content view. onSaveInstanceState writes an "app_restart"
 * flag. When that flag is read back, setup from the extras and the manager is skipped and onResume
 * finishes the activity. Back presses go to the layout first, and the activity closes only when
 * the layout returns true. Pause flushes collected actions, and destroy resumes pending rewards
 * and, for page type 5, reports the campaign detail closed.
 */
package com.igaworks.adpopcorn.renewal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.igaworks.adpopcorn.ApLogger;
import com.igaworks.adpopcorn.AdpopcornManager;
import com.igaworks.adpopcorn.PreferenceHelper;
import com.igaworks.adpopcorn.renewal.layout.web.ApRewardWebOfferWallLayout;

public class ApRewardWebOfferWallActivity extends Activity {

    /**
     * Assigned only on a fresh start; after a restore it stays null, so the null checks in
     * onBackPressed, onPause and onDestroy skip every manager call.
     */
    private AdpopcornManager sdkManager = null;

    private ApRewardWebOfferWallLayout offerWallLayout = null;
    private final String logTag = ApRewardWebOfferWallActivity.class.getSimpleName();
    /**
     * True when this instance was recreated from saved state, read from the "app_restart" flag
     * that onSaveInstanceState always writes.
     */
    private boolean mStateSaved = false;
    private Context context = null;
    /**
     * Read from the "offerwallWebPageType" extra and left at 0 on a restore; it also selects the
     * onDestroy notification.
     */
    private int pageType = 0;
    /**
     * Holds the URL extra for type 2, the bridge placement id for type 3 and "cKey" for type 5,
     * and stays "" otherwise; getStringExtra returns null for a missing extra, hence the null
     * check in onDestroy.
     */
    private String pageParam = "";
    private String jsBridgeId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mStateSaved = false;
        this.context = this;

        pageParam = "";
        try {

            if (savedInstanceState != null) {
                // The key is absent on a first launch, so the default false applies.
                mStateSaved = savedInstanceState.getBoolean("app_restart", false);
                ApLogger.log(context, logTag, "savedInstanceState >> app_restart : " + mStateSaved, 3);

            }

            boolean landscapeMode = false;
            // On a restore the extras are not read, so pageType stays 0, pageParam stays "" and
            // landscapeMode stays false when passed to the layout.
            if (!mStateSaved) {

                Intent intent = getIntent();
                pageType = intent.getIntExtra("offerwallWebPageType", 0);

                if (pageType == 2) {
                    pageParam = intent.getStringExtra("offerwallOpenURL");
                } else if (pageType == 3) {
                    pageParam = intent.getStringExtra("bridgePlacementId");
                } else if (pageType == 5) {
                    pageParam = intent.getStringExtra("cKey");
                }

                // A missing extra is normalised to "" so setJSBridgeID never receives null.
                if (intent.getStringExtra("jsBridgeUUID") != null){
                    jsBridgeId = intent.getStringExtra("jsBridgeUUID");
                }else{
                    jsBridgeId = "";
                }

                this.getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
                this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED );
                this.sdkManager = AdpopcornManager.getInstance(this.context);
                this.sdkManager.setCurrentActivity(this);

                // The returned orientation flag is handed to the layout before it is initialised.
                landscapeMode = this.sdkManager.applyScreenOrientation(this);
            }
            Window window = this.getWindow();
            if (window != null) {
                // API 35 and up follows ApRewardStyle.enableEdgeToEdge. API 23 to 34 gets a white
                // status bar with dark icons. Below API 23 the window is left unchanged.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                    if (ApRewardStyle.enableEdgeToEdge) {
                        window.setDecorFitsSystemWindows(false);
                        window.setStatusBarColor(Color.TRANSPARENT);
                        window.setNavigationBarColor(Color.TRANSPARENT);
                        // Pads the decor view by the status bar top inset and the navigation bar
                        // bottom inset so content stays clear of the transparent bars; e.g. insets
                        // of 63 and 48 give padding (0, 63, 0, 48). The insets are returned
                        // unchanged so they still propagate to children.
                        window.getDecorView().setOnApplyWindowInsetsListener((v, windowInset) -> {
                            android.graphics.Insets systemBars = windowInset.getInsets(WindowInsets.Type.statusBars());
                            android.graphics.Insets navigationBars = windowInset.getInsets(WindowInsets.Type.navigationBars());
                            v.setPadding(0, systemBars.top, 0, navigationBars.bottom);
                            return windowInset;
                        });
                    } else {
                        window.setDecorFitsSystemWindows(true);
                    }
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.setStatusBarColor(Color.WHITE);
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                }
            }

            // The stored preference is checked on every creation, restored or not.
            if (PreferenceHelper.getInstance().getBoolean(context, "adpopcorn_sdk_flag",
                    "use_flag_show_When_locked_sp", false)) {
                this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
            }

            offerWallLayout = new ApRewardWebOfferWallLayout(this);
            offerWallLayout.setApOfferWallOrientation(landscapeMode);
            offerWallLayout.setOfferwallActivity(this, this);
            offerWallLayout.initOfferwallLayout(this.pageType, this.pageParam);
            offerWallLayout.setJSBridgeID(this.jsBridgeId);

            this.setContentView(offerWallLayout);
        } catch (Exception e) {
            ApLogger.log(context, logTag, "onCreate Exception", 3);
        }
    }

    @Override
    public void onBackPressed() {

        try {
            // The layout decides whether the back press closes the activity; on close the manager
            // is told with a null argument and the exit animation is suppressed.
            if (this.offerWallLayout != null && offerWallLayout.onBackPressed()) {
                super.onBackPressed();

                if (this.sdkManager != null) {
                    this.sdkManager.notifyOfferWallClosed(null);
                }

                this.overridePendingTransition(0, 0);
            }

        } catch (Exception ignored) {
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);
        try {

            // Written unconditionally so that any recreated instance sees app_restart as true.
            outState.putBoolean("app_restart", true);
        } catch (Exception ignored) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        try {

            // A recreated instance finishes rather than rebuilding the offer wall, yet the
            // layout's onResume still runs in this same call.
            if (mStateSaved == true) {
                this.finish();
            }

            if (this.offerWallLayout != null) {
                this.offerWallLayout.onResume();
            }

        } catch (Exception ignored) {
        }

    }

    @Override
    protected void onPause() {

        super.onPause();

        try {
            if (this.sdkManager != null) {
                this.sdkManager.flushCollectedActions();
            }

        } catch (Exception ignored) {

        }

    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

        try {
            // Skipped for recreated instances, whose sdkManager is null anyway.
            if (!mStateSaved) {
                if (this.sdkManager != null) {
                    this.sdkManager.resumePendingRewards(false);
                }
            }

            // Only page type 5 reports closing, passing its "cKey" value; it is skipped when that
            // extra was missing.
            if (this.pageType == 5) {
                if (this.sdkManager != null) {
                    if (this.pageParam!=null)this.sdkManager.notifyCampaignDetailClosed(this.pageParam);
                }
            }
        } catch (Exception ignored) {
        }
    }

}
