/*
 * Hosts the offerwall screen. onCreate reads the type, tab info and custom media number from the
 * launching Intent, styles the window, fetches the shared AdpopcornManager and builds either the
 * standard or the custom offerwall layout. The later lifecycle callbacks pass resume, pause,
 * configuration changes and destroy on to whichever layout was built. An app_restart flag saved in
 * onSaveInstanceState marks instances that the system recreates; these skip setup, finish
 * themselves in onResume and do not resume pending rewards in onDestroy. Each lifecycle method
 * catches its own exceptions, so failures in the layouts or the manager go no further.
 */
package com.igaworks.adpopcorn.renewal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Insets;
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
import com.igaworks.adpopcorn.renewal.layout.ApRewardOfferWallLayout;
import com.igaworks.adpopcorn.renewal.layout.custom.ApRewardCustomOfferWallLayout;
import com.igaworks.adpopcorn.style.APOfferwallTabInfo;

public class ApRewardOfferWallActivity extends Activity {
    private final String tag = ApRewardOfferWallActivity.class.getSimpleName();

    private ApRewardOfferWallLayout offerWallLayout;
    private ApRewardCustomOfferWallLayout customOfferWallLayout;
    /**
     * True only for an instance rebuilt from saved state; such an instance never builds a layout
     * or sets offerwallManager.
     */
    private boolean restarted;
    private Context context;
    private int offerwallType;
    private APOfferwallTabInfo tabInfo;
    /**
     * 0 selects the standard layout and 4 or 5 the custom one; any other value builds neither,
     * which leaves both layout fields null.
     */
    private int customMediaNo;
    private AdpopcornManager offerwallManager;
    private boolean landscapeMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        restarted = false;

        context = this;
        try {
            if (savedInstanceState != null) {
                // The flag is only ever written as true, so finding it means this is a system
                // recreation rather than a fresh launch.
                restarted = savedInstanceState.getBoolean("app_restart", false);
                ApLogger.log(this.context, tag, "savedInstanceState >> app_restart : " + restarted, 3);
            }

            if(!restarted) {
                Intent startIntent = getIntent();
                offerwallType = startIntent.getIntExtra("offerwallType", 0);
                this.tabInfo = (APOfferwallTabInfo) startIntent.getSerializableExtra("offerwallTabInfo");
                this.customMediaNo = startIntent.getIntExtra("offerwallCustomMediaNo", 0);

                getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
                Window window = getWindow();
                // On API 35 and above with edge-to-edge enabled, content draws under the system
                // bars and the decor view pads itself by the bar insets; for example, a 24 px
                // status bar and a 48 px navigation bar give padding (0, 24, 0, 48).
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                    if (window != null && ApRewardStyle.enableEdgeToEdge) {
                        window.setDecorFitsSystemWindows(false);
                        window.setStatusBarColor(Color.TRANSPARENT);
                        window.setNavigationBarColor(Color.TRANSPARENT);
                        window.getDecorView().setOnApplyWindowInsetsListener((v, insets) -> {
                            Insets statusBarInsets = insets.getInsets(WindowInsets.Type.statusBars());
                            Insets navigationBarInsets = insets.getInsets(WindowInsets.Type.navigationBars());
                            v.setPadding(0, statusBarInsets.top, 0, navigationBarInsets.bottom);
                            return insets;
                        });
                    }
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.setStatusBarColor(Color.WHITE);
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                }

                // The manager is told this activity is current before orientation is applied, and
                // the resulting landscape flag is set on the layout before initOfferwallLayout
                // runs.
                offerwallManager = AdpopcornManager.getInstance(context);
                offerwallManager.setCurrentActivity(this);
                landscapeMode = offerwallManager.applyScreenOrientation(this);

                if (customMediaNo == 0) {

                    offerWallLayout = new ApRewardOfferWallLayout(context);
                    offerWallLayout.setApOfferWallOrientation(landscapeMode);
                    offerWallLayout.setTabOfferwallInfo(tabInfo);
                    offerWallLayout.setOfferwallType(offerwallType);
                    offerWallLayout.setOfferwallActivity(this);

                    // The layout is attached with setContentView before initOfferwallLayout, so
                    // initialization runs on a view that is already the content view.
                    setContentView(offerWallLayout);
                    offerWallLayout.setCustomViewMode(false);
                    offerWallLayout.initOfferwallLayout(false, false);

                } else if(customMediaNo == 4 || customMediaNo == 5) {

                    customOfferWallLayout = new ApRewardCustomOfferWallLayout(context);
                    customOfferWallLayout.setCustomMediaNo(customMediaNo);
                    customOfferWallLayout.setApOfferWallOrientation(landscapeMode);
                    customOfferWallLayout.setTabOfferwallInfo(tabInfo);
                    customOfferWallLayout.setOfferwallType(offerwallType);
                    customOfferWallLayout.setOfferwallActivity(this);

                    setContentView(customOfferWallLayout);
                    customOfferWallLayout.setCustomViewMode(false);
                    customOfferWallLayout.initOfferwallLayout(false, false);

                }

            }

            // This check sits outside the restart guard, so a recreated instance still gets the
            // show-when-locked flag before it finishes.
            if (PreferenceHelper.getInstance().getBoolean(context, "adpopcorn_sdk_flag", "use_flag_show_When_locked_sp", false)) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
            }

        } catch(Exception e) {
            // Only a fixed message is logged; the exception itself is dropped, and the activity
            // stays open with whatever was set up before the failure.
            ApLogger.log(context, tag, "onCreate Exception", 3);
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the activity first; the manager is then told the offerwall
        // closed, and the zero animations suppress the exit transition.
        super.onBackPressed();

        try {
            if(offerwallManager != null) {
                offerwallManager.notifyOfferWallClosed(null);
            }
            overridePendingTransition(0, 0);
        } catch(Exception e) {
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        try {
            // Marks the next instance built from this state as a recreation, which onCreate and
            // onResume use to skip setup and close it.
            outState.putBoolean("app_restart", true);
        } catch(Exception e) {}
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {

            // Only one layout field is ever set, so at most one branch applies; when neither is
            // set, the change is ignored.
            if(offerWallLayout != null) {
                landscapeMode = offerwallManager.applyScreenOrientation(this);
                ApLogger.log(this.context, tag, "onConfigurationChanged landscapeMode : " + landscapeMode, 3);
                offerWallLayout.setApOfferWallOrientation(landscapeMode);
                offerWallLayout.onCustomConfigurationChanged(newConfig);
            } else if(customOfferWallLayout != null) {
                landscapeMode = offerwallManager.applyScreenOrientation(this);
                ApLogger.log(this.context, tag, "onConfigurationChanged landscapeMode : " + landscapeMode, 3);
                customOfferWallLayout.setApOfferWallOrientation(landscapeMode);
                customOfferWallLayout.onCustomConfigurationChanged(newConfig);
            }

        } catch(Exception e) {}
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // A recreated instance has no layout, so it closes itself on its first resume.
            if(restarted) {
                finish();
            } else {

                if(offerWallLayout != null) {
                    offerWallLayout.resume(false);
                } else {
                    if(customOfferWallLayout != null) {
                        customOfferWallLayout.resume(false);
                    }
                }

            }
        } catch(Exception e) {}
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // Flushing happens before the layouts pause, and an exception here skips both pause
            // calls because they share one try block.
            offerwallManager.flushCollectedActions();
            if(offerWallLayout != null) {
                offerWallLayout.pause();
            }
            if(customOfferWallLayout != null) {
                customOfferWallLayout.pause();
            }
        } catch(Exception e) {}
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Pending rewards are resumed only when a real offerwall session ends, not when a
            // recreated instance closes.
            if(!restarted) {
                if(offerwallManager != null) {
                    offerwallManager.resumePendingRewards(false);
                }
            }
            if(offerWallLayout != null) {
                offerWallLayout.destroy();
            }
            if(customOfferWallLayout != null) {
                customOfferWallLayout.destroy();
            }
        } catch(Exception e) {
        }
    }

}
