/*
 * Hosts one of four offerwall views, chosen by the integer style value read into mediaMode (1, 2,
 * 3, or any other value), inside a transparent activity. onCreate reads the launch intent, styles
 * the window by platform level, fixes the orientation, then builds and starts the view for that
 * mode. The other lifecycle callbacks branch on the same mediaMode and forward to whichever view
 * field was filled. A flag written to the saved state marks a system re-creation: onCreate then
 * skips setup and onResume finishes the activity. Exceptions in every callback are caught and
 * logged or dropped.
 */
package com.igaworks.adpopcorn.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Insets;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.igaworks.adpopcorn.AdpopcornManager;
import com.igaworks.adpopcorn.ApLogger;
import com.igaworks.adpopcorn.OfferWallLayout;
import com.igaworks.adpopcorn.CampaignOfferwallLayout;
import com.igaworks.adpopcorn.OneStoreOfferwallView;
import com.igaworks.adpopcorn.PreferenceHelper;
import com.igaworks.adpopcorn.activity.layout.ApOfferWallLayout;
import com.igaworks.adpopcorn.renewal.ApRewardStyle;
import com.igaworks.adpopcorn.style.APOfferwallTabInfo;
import com.igaworks.adpopcorn.style.StyleConfig;

import java.util.List;

public class ApOfferWallActivity_NT extends Activity {
    private final String logTag = "ApOfferWallActivity_NT";
    private ApOfferWallLayout offerWallLayout;
    private OfferWallLayout secondaryOfferWallView;
    private OneStoreOfferwallView offerWallView;
    private CampaignOfferwallLayout tertiaryOfferWallView;
    /**
     * Offerwall type from the intent extra, defaulting to 0; modes 1 to 3 force it back to 0 when
     * landscape is chosen.
     */
    private int offerwallType = 0;
    private Context context;
    /**
     * True only when the activity is being re-created from a saved state; it makes onCreate skip
     * setup, onResume finish, and onDestroy skip resuming pending rewards.
     */
    private boolean appRestart = false;
    private AdpopcornManager sdkManager;
    /**
     * Selects the view: 1 uses offerWallView, 2 uses secondaryOfferWallView, 3 uses
     * tertiaryOfferWallView, and any other value uses offerWallLayout, so only one of these four
     * fields is non-null after setup.
     */
    private int mediaMode = 0;
    private List filterCampaignKeys;
    private String appKey = null;
    private String hashKey = null;
    private boolean landscapeMode;
    private APOfferwallTabInfo tabInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reset before reading the bundle so a fresh launch (null bundle) always runs the full
        // setup.
        this.appRestart = false;
        this.context = this;
        if (savedInstanceState != null) {
            try {
                this.appRestart = savedInstanceState.getBoolean("app_restart", false);
                ApLogger.log(context, logTag,"savedInstanceState >> app_restart : " +  this.appRestart, Log.DEBUG);
            } catch (Exception e) {
                ApLogger.log(context, logTag,"onCreate Exception", Log.DEBUG);
                // If reading the bundle throws, onCreate stops here with every field at its
                // default and no content view set.
                return;
            }
        }

        try {
            // On re-creation no intent is read and no view is built; the show-when-locked check
            // below still runs because it sits outside this block.
            if (!this.appRestart) {
                Intent intent = getIntent();
                this.offerwallType = intent.getIntExtra("offerwallType", 0);
                this.tabInfo = (APOfferwallTabInfo) intent.getSerializableExtra("offerwallTabInfo");
                // The transparent decor background lets the offerwall view alone define what is
                // visible.
                this.getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
                final int sdkVersion = Build.VERSION.SDK_INT;
                if (sdkVersion >= 11) {
                    this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
                }
                final Window window = getWindow();
                // From API 35 the window is laid out edge to edge only when
                // ApRewardStyle.enableEdgeToEdge is set; below 35 the API 23 branch styles the
                // status bar instead.
                if (sdkVersion >= 35) {
                    if (window != null && ApRewardStyle.enableEdgeToEdge) {
                        window.setDecorFitsSystemWindows(false);
                        window.setStatusBarColor(Color.TRANSPARENT);
                        window.setNavigationBarColor(Color.TRANSPARENT);
                        // Pads the decor view so content clears the bars, e.g. a 63px status bar
                        // and a 126px navigation bar give top padding 63 and bottom padding 126;
                        // returning the insets unchanged leaves them available to child views.
                        window.getDecorView().setOnApplyWindowInsetsListener((view, insets) -> {
                            Insets systemBarsInsets = insets.getInsets(WindowInsets.Type.statusBars());
                            Insets navigationBarsInsets = insets.getInsets(WindowInsets.Type.navigationBars());
                            view.setPadding(0, systemBarsInsets.top, 0, navigationBarsInsets.bottom);

                            return insets;
                        });
                    }
                } else if (sdkVersion >= 23) {
                    // For API 23 to 34 the status bar is drawn white, and the light-status-bar
                    // flag makes its icons dark so they stay visible on white.
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.setStatusBarColor(Color.WHITE);
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                }
                // The mode number is stored in the style table and fetched through its color
                // getter; 0 or any unlisted value falls to the last branch.
                mediaMode = StyleConfig.getInstance().getColor("OFFERWALL_CUSTOM_MEDIA_MODE");
                if (mediaMode == 1) {
                    filterCampaignKeys = intent.getStringArrayListExtra("offerwallFilterCampaignList");
                    appKey = intent.getStringExtra("offerwallAppKey");
                    hashKey = intent.getStringExtra("offerwallHashKey");

                    sdkManager = AdpopcornManager.getInstance(context);
                    sdkManager.setCurrentActivity(this);
                    // The default 1 equals Configuration.ORIENTATION_PORTRAIT, so a missing extra
                    // gives portrait; only ORIENTATION_LANDSCAPE (2) selects landscape.
                    int offerWallLayout = intent.getIntExtra("offerwallOrientation", 1);

                    if (offerWallLayout == Configuration.ORIENTATION_LANDSCAPE) {
                        landscapeMode = true;
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                    } else {
                        landscapeMode = false;
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }

                    // Landscape forces type 0, so a tabbed type passed in the intent is ignored in
                    // that orientation.
                    if (landscapeMode) {
                        offerwallType = 0;
                    }

                    offerWallView = new OneStoreOfferwallView(context);
                    offerWallView.setApOfferWallOrientation(landscapeMode);
                    offerWallView.setTabOfferwallInfo(tabInfo);
                    offerWallView.setOfferwallType(offerwallType);
                    offerWallView.setAppCredentials(appKey, hashKey);
                    offerWallView.setOfferwallActivity(this);
                    offerWallView.setFilterCampaignKeyList(filterCampaignKeys);

                    // The view is attached before loadOfferwall runs, so loading happens on a view
                    // already in the window.
                    setContentView(offerWallView);
                    offerWallView.setCustomViewMode(false);
                    offerWallView.loadOfferwall(false, false);

                } else if(mediaMode == 2){
                    sdkManager = AdpopcornManager.getInstance(context);
                    sdkManager.setCurrentActivity(this);
                    int offerWallLayout = intent.getIntExtra("offerwallOrientation", 1);
                    if (offerWallLayout == Configuration.ORIENTATION_LANDSCAPE) {
                        landscapeMode = true;
                        // Sensor landscape lets the device flip between both landscape sides; the
                        // plain landscape constant is the fallback for levels below 9.
                        if (sdkVersion >= 9) {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                        } else {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        }
                    } else {
                        landscapeMode = false;
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                    if (landscapeMode) {
                        offerwallType = 0;
                    }
                    secondaryOfferWallView = new OfferWallLayout(context);
                    secondaryOfferWallView.setApOfferWallOrientation(landscapeMode);
                    secondaryOfferWallView.setTabOfferwallInfo(tabInfo);
                    secondaryOfferWallView.setOfferwallType(offerwallType);
                    secondaryOfferWallView.setOfferwallActivity(this);
                    setContentView(secondaryOfferWallView);
                    // Mode 2 starts its view with initialize after attaching it; onResume later
                    // calls showOfferWall on the same view.
                    secondaryOfferWallView.initialize();
                } else if(mediaMode == 3){
                    sdkManager = AdpopcornManager.getInstance(context);
                    sdkManager.setCurrentActivity(this);
                    int offerWallLayout = intent.getIntExtra("offerwallOrientation", 1);
                    if (offerWallLayout == Configuration.ORIENTATION_LANDSCAPE) {
                        landscapeMode = true;
                        if (sdkVersion >= 9) {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                        } else {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        }
                    } else {
                        landscapeMode = false;
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                    if (landscapeMode) {
                        offerwallType = 0;
                    }
                    tertiaryOfferWallView = new CampaignOfferwallLayout(context);
                    tertiaryOfferWallView.setApOfferWallOrientation(landscapeMode);
                    tertiaryOfferWallView.setTabOfferwallInfo(tabInfo);
                    tertiaryOfferWallView.setOfferwallType(offerwallType);
                    tertiaryOfferWallView.setOfferwallActivity(this);
                    setContentView(tertiaryOfferWallView);
                    // Mode 3 starts with initialize(false, false); onResume later calls reload on
                    // it.
                    tertiaryOfferWallView.initialize(false, false);
                } else {
                    sdkManager = AdpopcornManager.getInstance(context);
                    sdkManager.setCurrentActivity(this);

                    // In this mode the orientation comes from the SDK's screen orientation setting, not from
                    // the intent.
                    landscapeMode = sdkManager.applyScreenOrientation(ApOfferWallActivity_NT.this);

                    // Unlike modes 2 and 3, this mode and mode 1 pass the filter list from the
                    // intent to the view.
                    filterCampaignKeys = intent.getStringArrayListExtra("offerwallFilterCampaignList");
                    offerWallLayout = new ApOfferWallLayout(context);
                    offerWallLayout.setApOfferWallOrientation(landscapeMode);
                    // Tab info is passed only in portrait, so a landscape offerwall gets no tab
                    // setup.
                    if (!landscapeMode) {
                        offerWallLayout.setTabOfferwallInfo(tabInfo);
                    }
                    offerWallLayout.setOfferwallType(offerwallType);
                    offerWallLayout.setOfferwallActivity(this);
                    offerWallLayout.setFilterCampaignKeyList(filterCampaignKeys);
                    setContentView(offerWallLayout);
                    offerWallLayout.setCustomViewMode(false);
                    offerWallLayout.initOfferwallLayout(false, false);
                }
            }
            // Runs on every creation, including re-creation, so the window can show above the lock
            // screen whenever the stored preference is true.
            if (PreferenceHelper.getInstance().getBoolean(context, "adpopcorn_sdk_flag", "use_flag_show_When_locked_sp", false)) {
                this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
            }
        } catch (Exception e) {
            ApLogger.log(context, logTag,"onCreate Exception", Log.DEBUG);
        }
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first; the SDK manager is then told the offerwall closed,
        // with the app key only in mode 1 and null otherwise.
        super.onBackPressed();
        try {
            if (sdkManager != null) {
                if (mediaMode == 1) {
                    sdkManager.notifyOfferWallClosed(appKey);
                } else {
                    sdkManager.notifyOfferWallClosed(null);
                }
            }
            // Zero for both animation resources suppresses the closing transition.
            overridePendingTransition(0, 0);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        try {
            // Any saved state carries this flag, so a later re-creation from it sets appRestart
            // and the activity closes itself on resume.
            outState.putBoolean("app_restart", true);
        } catch (Exception e) {
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {
            // Only mode 1 and the default mode have a handler; in modes 2 and 3 offerWallLayout is
            // null and nothing is done.
            if (mediaMode == 1) {
                if (offerWallView != null) {
                    // The orientation is re-read from the SDK's screen orientation setting, not from the new
                    // configuration, before the layout is rebuilt.
                    landscapeMode = sdkManager.applyScreenOrientation(ApOfferWallActivity_NT.this);
                    // The logged value is the one returned by applyScreenOrientation, which also
                    // feeds the layout below.
                    ApLogger.log(context, logTag,"onConfigurationChanged landscapeMode : " + landscapeMode, Log.DEBUG);
                    offerWallView.setApOfferWallOrientation(landscapeMode);
                    offerWallView.rebuildLayout(newConfig);
                }
            } else {
                if (offerWallLayout != null) {
                    landscapeMode = sdkManager.applyScreenOrientation(ApOfferWallActivity_NT.this);
                    ApLogger.log(context, logTag,"onConfigurationChanged landscapeMode : " + landscapeMode, Log.DEBUG);
                    offerWallLayout.setApOfferWallOrientation(landscapeMode);
                    // The layout receives the new configuration after its orientation flag is
                    // updated, so it rebuilds for the new mode.
                    offerWallLayout.onCustomConfigurationChanged(newConfig);
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        try {
            // Permission results go to offerWallLayout whenever the mode is not 1; any exception
            // from that call is dropped.
            if (mediaMode != 1) {
                offerWallLayout.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Activity results are forwarded under the same rule as permission results, with exceptions
     * dropped.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            if (mediaMode != 1) {
                offerWallLayout.onActivityResult(requestCode, resultCode, data);
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // A re-created activity has no view built, so it closes itself here instead of
            // refreshing.
            if (this.appRestart) {
                finish();
                return;
            }

            // Each mode refreshes its own view on every resume: mode 1 reloads offers with the
            // stored app and hash keys, mode 2 shows the wall, mode 3 reloads, the default resumes
            // the layout.
            if (mediaMode == 1) {
                offerWallView.refreshOffers(appKey, hashKey);
            }else if (mediaMode == 2) {
                secondaryOfferWallView.showOfferWall();
            }else if (mediaMode == 3) {
                tertiaryOfferWallView.reload();
            } else {
                offerWallLayout.resume(false);
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // Collected actions are flushed before the view-specific pause step; if this throws,
            // the pause step below is skipped.
            sdkManager.flushCollectedActions();
            if (mediaMode != 1) {
                if(mediaMode == 2){
                    if(secondaryOfferWallView != null){
                        secondaryOfferWallView.refreshRewardDialog();
                    }
                }else if(mediaMode == 3){
                    if(tertiaryOfferWallView != null){
                        tertiaryOfferWallView.pauseDetailDialog();
                    }
                }else {
                    // Only the default mode has a pause on its layout; mode 1 does nothing beyond
                    // the flush.
                    offerWallLayout.pause();
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Pending rewards are resumed only when the activity closes after a normal launch, not
            // when it closes after re-creation.
            if (!appRestart && sdkManager != null) {
                sdkManager.resumePendingRewards(false);
            }
            // Each mode releases only the view it built, and each call is guarded against a null
            // view.
            if (mediaMode == 1) {
                if (offerWallView != null) {
                    offerWallView.destroy();
                }
            }else if(mediaMode == 2){
                if(secondaryOfferWallView != null){
                    secondaryOfferWallView.destroyOfferWall();
                }
            }else if(mediaMode == 3){
                if(tertiaryOfferWallView != null){
                    tertiaryOfferWallView.destroy();
                }
            } else {
                if (offerWallLayout != null) {
                    offerWallLayout.destroy();
                }
            }
        } catch (Exception e) {
        }
    }
}
