/*
 * Plays a video ad in a translucent full-screen activity, using a landscape or a portrait layout
 * chosen at creation, and claims the viewer's reward from a server. onCreate reads the campaign
 * from Intent extras, builds every view in code and hands the video source to the player. From
 * then on, the player's prepared, completion and error listeners drive the flow. A self-reposting
 * runnable polls the play position, updates the countdown and progress bar, and moves the bottom
 * bar between hidden, countdown and skippable states. Reward claims go out as request 12, and the
 * reply decides the toasts, dialogs, landing page and click callback, with rewardRequesting,
 * skipRequested and alreadyParticipated shared by the listeners, the tap handler and the response
 * handler.
 */
package com.igaworks.adpopcorn.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.igaworks.adpopcorn.activity.dialog.Dialogs;
import com.igaworks.adpopcorn.activity.widget.ToastPopup;
import com.igaworks.adpopcorn.activity.widget.VideoPlayerView;
import com.igaworks.adpopcorn.api.IgawAdpopcornAPICoreSDK;
import com.igaworks.adpopcorn.cores.AssetImageLoader;
import com.igaworks.adpopcorn.cores.PreferenceHelper;
import com.igaworks.adpopcorn.cores.SdkManager;
import com.igaworks.adpopcorn.cores.common.AppStrings;
import com.igaworks.adpopcorn.cores.common.CommonUtils;
import com.igaworks.adpopcorn.cores.common.ImageLoader;
import com.igaworks.adpopcorn.cores.common.APLogger;
import com.igaworks.adpopcorn.cores.common.ScreenScale;
import com.igaworks.adpopcorn.cores.model.NetResponse;
import com.igaworks.adpopcorn.cores.network.NetworkRequester;
import com.igaworks.adpopcorn.style.ColorPalette;

import org.json.JSONObject;

/**
 * Registers itself as the listener for every NetworkRequester call it makes. Both the reward reply
 * (id 12) and the impression and click reports (id 14) therefore arrive in onNetResponseListener.
 */
public class ApVideoAdActivity extends Activity implements NetworkRequester.ResponseListener {

    private final String TAG = "ApVideoAdActivity";

    // Core
    private Context appContext;
    /**
     * Always this activity, stored as a Context. showProgressDialog casts it back to Activity to
     * check isFinishing. The landscape overlay views are built on appContext, while the portrait
     * views, dialogs and toasts use this.
     */
    private Context activity;
    /**
     * Created in readIntentExtras; openLandingUrl creates it again if it is still null. It sends
     * the reward claim, the impression report and the click report.
     */
    private NetworkRequester networkClient;
    private SdkManager sdkManager;
    private AppStrings sdkConfig;

    // Layout
    private FrameLayout rootLayout;
    /**
     * Built by setupVideoOverlay in landscape and by setupPortraitContent in portrait. onDestroy
     * stops it and sets it to null, which is why onResume and onPause check for null first.
     */
    private VideoPlayerView videoView;
    /**
     * Created only in the landscape overlay and stays null in portrait. The ticker and onError
     * check it before touching it.
     */
    private TextView skipCountdownView;
    private ImageView logoView;
    private ImageView closeButton;

    /**
     * Kept INVISIBLE during playback. The completion listener shows it over the video only when
     * hasLandscapeImage is set.
     */
    private ImageView endImageView;

    // Portrait-only views
    private ProgressBar fillProgressBar;
    /**
     * Built by setupBottomBar in both layouts. It holds the seconds left before a skip is allowed,
     * and the ticker rewrites it on each pass while in STATE_COUNTDOWN.
     */
    private TextView countdownText;
    private TextView skipLabelText;
    private TextView actionText;
    private ImageView clampIcon;
    /**
     * Starts INVISIBLE. setPlaybackState alone shows it, hides it and restyles its children, and a
     * tap on it runs onBottomBarClick.
     */
    private LinearLayout bottomBar;

    // Playback state
    private int playbackState = -1;
    /**
     * Set true in onPrepared and false on completion. onResume restarts playback and the ticker
     * only while it is true, so a video that has not been prepared yet or has already ended is not
     * restarted.
     */
    private boolean videoStarted = false;
    /**
     * Set true by the ticker once the elapsed whole seconds reach skipAllowSeconds. The shown code
     * never sets it back to false after onCreate.
     */
    private boolean skipReady = false;
    /**
     * Set when the bottom bar is tapped while skipping is allowed. On a successful or duplicate
     * reward reply it makes the response handler open the landing page with click_skip=true.
     */
    private boolean skipRequested = false;
    /**
     * Guards against a second reward claim while one is in flight. sendRewardRequest sets it, and
     * handleRewardResponse clears it before looking at the reply.
     */
    private boolean rewardRequesting = false;
    /**
     * True when no placement id was passed, or after any parsed server reply. Once true,
     * completion sends no claim, and a back press after completion of a type-16 ad finishes
     * without a dialog.
     */
    private boolean alreadyParticipated;
    /**
     * True only when the landscape image URL is non-empty and not the literal text "null". It
     * decides whether the end image is loaded and shown after playback.
     */
    private boolean hasLandscapeImage = false;

    // Video config
    private String videoUrl = "";
    /**
     * Duration in milliseconds, read from the player in onPrepared and again in onResume. It is
     * the progress bar's maximum and the base for the remaining-time countdown.
     */
    private int videoDuration;
    /**
     * Seconds of playback before a skip is allowed. The default of -1 means no skip countdown: the
     * ticker keeps the bottom bar hidden and a tap only shows the skip-unavailable toast.
     */
    private int skipAllowSeconds;
    /**
     * The ticker created by progressTicker. It reposts itself only while this field is non-null,
     * so setting the field to null in onPause ends the loop after the current pass.
     */
    private Runnable progressRunnable;

    // Campaign data
    private String campaignKey = "";
    /**
     * Sent as the "auth" field of the reward claim and used in its signature. When it is missing
     * or empty, the activity treats the campaign as already participated.
     */
    private String placementId = "";
    private String campaignName = "";
    private String iconImageUrl = "";
    private String redirectUrl = "";
    private String landscapeImageUrl = "";
    private String clickAction = "";
    private String videoImpressionUrl = "";
    private String moreClickReportUrl = "";
    /**
     * Newlines are turned into <br> in readIntentExtras because the text is rendered with
     * Html.fromHtml in the portrait layout.
     */
    private String campaignCondition = "";
    /**
     * Chosen in initState from SdkManager.useStagingServer, and used only by sendRewardRequest.
     */
    private String rewardRequestUrl = "";

    // Intent flags
    private boolean fromVideoApi = false;
    /**
     * When true, the outcome of a reward claim is reported through sendOnClickCallback with a code
     * and message.
     */
    private boolean fromClickApi = false;
    /**
     * Read once in onCreate. It selects the layout, the ticker interval (500 ms in landscape, 100
     * ms in portrait) and the bottom bar sizes and margins.
     */
    private boolean landscapeMode = false;
    /**
     * Set by readIntentExtras when the video URL is missing or empty. playVideo then returns at
     * once and onResume shows a dialog whose only button finishes the activity.
     */
    private boolean noVideoUrl;
    /**
     * True when the activity is being recreated from saved state. onResume then finishes it
     * instead of playing.
     */
    private boolean appRestart;
    /**
     * Chooses the default action text: 1 gives primaryActionText and any other value gives
     * secondaryActionText, unless a clickAction extra overrides both.
     */
    private int adType = 1;
    // 16 = VIDEO_AD_VC_TYPE, 26 = VIDEO_AD_CLICK_TYPE, 27 = VIDEO_AD_WEB_CPA_TYPE
    private int partiType;
    /**
     * Shown in the success toast through rewardFormat. When it is null or empty, no toast is shown
     * on success.
     */
    private String rewardName = "";

    // State types (playbackState constants)
    private final int STATE_HIDDEN = 0;
    /**
     * playbackState holds one of these values, or -1 before the first transition. Because it
     * starts at -1, the first call to setPlaybackState always applies, even for STATE_HIDDEN.
     */
    private final int STATE_COUNTDOWN = 1;
    private final int STATE_SKIPPABLE = 2;
    private final int STATE_COMPLETED = 3;

    /**
     * Display width in pixels, read in readIntentExtras. It sizes the portrait video and the end
     * image, so it must be set before setupPortraitContent runs.
     */
    private int screenWidth;
    /**
     * These factors come from ScreenScale and multiply the design pixel sizes used across the
     * layout. For example, 44 × 1.5 gives a 66 px close button.
     */
    private double widthScale;
    private double heightScale;

    /**
     * At most one message dialog is tracked at a time. Each show helper calls dismissDialog first,
     * so opening a new dialog closes the previous one.
     */
    private Dialogs.MessageDialog currentDialog;
    /**
     * Replaced, never stacked: showProgressDialog dismisses any existing loading dialog before
     * creating a new one.
     */
    private Dialogs.LoadingDialog progressDialog;

    private GradientDrawable roundedBackground;
    /**
     * The landscape countdown circle: translucent black, with a 3 px white stroke.
     */
    private GradientDrawable ovalBackground;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so the window is created translucent and without
        // a title bar.
        setTheme(android.R.style.Theme_Translucent_NoTitleBar);
        super.onCreate(savedInstanceState);

        activity = this;
        appContext = getApplicationContext();
        // These are reset here because the fields also carry initializers. On recreation,
        // appRestart is read back from the saved Bundle just below.
        appRestart = false;
        videoStarted = false;
        skipReady = false;
        hasLandscapeImage = false;

        landscapeMode = SdkManager.getInstance(activity).isLandscapeMode(this);
        APLogger.log(activity, TAG, "landscapeMode : " + landscapeMode, APLogger.DEBUG);

        // A Bundle is present only on recreation. onSaveInstanceState always writes true here, so
        // a recreated activity closes itself in onResume.
        if(savedInstanceState != null) {
            appRestart = savedInstanceState.getBoolean("app_restart", false);
        }

        // An SDK preference, false by default, lets the ad window show over the lock screen.
        if (PreferenceHelper.getInstance().getBoolean(activity, "adpopcorn_sdk_flag", "use_flag_show_When_locked_sp", false)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        }

        // initState must run first because it loads sdkConfig, sdkManager and the scale factors
        // used by the layout builders. readIntentExtras then fills the campaign fields the layouts
        // read, such as campaignName and hasLandscapeImage.
        initState();
        readIntentExtras();

        if (landscapeMode) {
            setupLandscapeLayout();
        } else {
            setupPortraitLayout();
        }
        // Called last because it hands the source to videoView, which exists only after one of the
        // layout builders has run.
        playVideo();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Any saved state marks the next instance as a restart, so a recreated activity finishes
        // itself in onResume instead of replaying the ad.
        outState.putBoolean("app_restart", true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // This runs after onCreate has already built the views and started loading the video;
            // the return skips the rest of the resume work.
            if (appRestart) {
                finish();
                return;
            }
            // With no video URL nothing plays, so this non-cancelable dialog is the only exit, and
            // confirming it finishes the activity.
            if (noVideoUrl) {
                dismissDialog();
                String title = sdkConfig.dialogTitle;
                String message = sdkConfig.noVideoMessage;
                String confirm = sdkConfig.confirmText;
                currentDialog = new Dialogs.MessageDialog(activity, Dialogs.getDialogTheme(activity),
                    title, message, 0.7f, confirm, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissDialog();
                        finish();
                    }
                }, true, null);
                currentDialog.setCancelable(false);
                currentDialog.show();
            }
            // Tells SdkManager whether the video activity is in the foreground; onPause reports
            // false.
            sdkManager.setVideoActivityResumed(true);
            // Resumes only after onPrepared has set videoStarted. It re-reads the duration and
            // restarts the ticker, because onPause removed and nulled the runnable.
            if (videoStarted && videoView != null) {
                videoDuration = videoView.getDuration();
                videoView.start();
                progressTicker();
                videoStarted = true;
            }
        } catch (Exception e) {}
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // Pausing closes any message dialog, pauses the player and stops the ticker, so
            // nothing updates the UI while the activity is in the background.
            dismissDialog();
            if (videoView != null) {
                videoView.pause();
            }
            if (skipCountdownView != null) {
                // Pending ticks are removed from both views before the field is nulled. This way
                // no queued tick runs, and a tick already running finds the field null and does
                // not repost itself.
                skipCountdownView.removeCallbacks(progressRunnable);
            }
            if (videoView != null) {
                videoView.removeCallbacks(progressRunnable);
            }
            if (progressRunnable != null) {
                progressRunnable = null;
            }
            sdkManager.setVideoActivityResumed(false);
            // Passing 0, 0 turns off the enter and exit animations of this transition.
            overridePendingTransition(0, 0);
        } catch (Exception e) {}
    }

    @Override
    public void onBackPressed() {
        // Only a type-16 ad that has completed and is already participated closes at once. In
        // every other case, including during playback, the exit confirmation is shown first.
        if (playbackState == STATE_COMPLETED) {
            if (partiType == 16 && alreadyParticipated) {
                finish();
            } else {
                showExitDialog();
            }
        } else {
            showExitDialog();
        }
    }

    @Override
    protected void onDestroy() {
        // Dialogs are closed and the player is stopped before the views are removed. SdkManager is
        // told the video closed only when the activity was opened through the video API.
        super.onDestroy();
        dismissDialog();
        dismissProgressDialog();
        if (videoView != null) {
            videoView.stopPlayback();
            videoView = null;
        }
        if (rootLayout != null) {
            rootLayout.removeAllViews();
            rootLayout.removeAllViewsInLayout();
        }
        if (fromVideoApi && sdkManager != null) {
            sdkManager.onVideoActivityClosed();
        }
    }

    /**
     * Receives network responses; request 12 is the reward request.
     */
    @Override
    public void onNetResponseListener(int requestId, NetResponse response) {
        // Only request 12, the reward claim, is handled. Replies to the impression and click
        // reports, sent as request 14, reach this method but fall through the switch.
        switch (requestId) {
            case 12:
                handleRewardResponse(response);
                break;
        }
    }

    private void initState() {
        // sdkConfig supplies every user-facing string in this activity, so it is loaded before any
        // layout or dialog is built.
        sdkConfig = AppStrings.getInstance(activity);
        sdkConfig.load();

        noVideoUrl = false;
        sdkManager = SdkManager.getInstance(activity);

        // Create rounded rectangle background
        roundedBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[2]);
        roundedBackground.setShape(GradientDrawable.RECTANGLE);
        roundedBackground.setCornerRadius(8.0f);
        roundedBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        roundedBackground.setStroke(2, Color.parseColor("#ffffffff"));

        // Create oval background for landscape countdown
        ovalBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
            new int[]{0x66000000, 0x66000000});
        ovalBackground.setShape(GradientDrawable.OVAL);
        ovalBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        ovalBackground.setStroke(3, Color.parseColor("#ffffffff"));

        // ScreenScale must be initialised with this activity before its scale getters are read.
        ScreenScale.init(this);
        widthScale = ScreenScale.getWidthScale();
        heightScale = ScreenScale.getHeightScale();

        if (SdkManager.useStagingServer) {
            // The staging and production endpoints share the same path and differ only in host.
            rewardRequestUrl = "https://rewards-staging.example/ap/v3/cmm/conversion/conversionservice.svc/completerewardvideocampaign";
        } else {
            rewardRequestUrl = "https://rewards.example/ap/v3/cmm/conversion/conversionservice.svc/completerewardvideocampaign";
        }
    }

    /**
     * getStringExtra returns null for a missing key, so any of these string fields may end up
     * null; later code checks several of them for null. If an exception occurs, the fields after
     * the failing line keep their previous values.
     */
    private void readIntentExtras() {
        try {
            Intent intent = getIntent();
            campaignKey = intent.getStringExtra("cKey");
            placementId = intent.getStringExtra("ptid");
            landscapeImageUrl = intent.getStringExtra("landscapeImageURL");
            clickAction = intent.getStringExtra("clickAction");
            iconImageUrl = intent.getStringExtra("iconImageURL");
            campaignName = intent.getStringExtra("campaignName");
            redirectUrl = intent.getStringExtra("redirectURL");
            videoUrl = intent.getStringExtra("videoURL");
            adType = intent.getIntExtra("ADType", 1);
            fromVideoApi = intent.getBooleanExtra("fromVideoAPI", false);
            rewardName = intent.getStringExtra("rewardName");
            fromClickApi = intent.getBooleanExtra("fromClickAPI", false);
            // -1 when the extra is absent, which turns off the skip countdown.
            skipAllowSeconds = intent.getIntExtra("skipAllowSeconds", -1);
            skipRequested = false;
            videoImpressionUrl = intent.getStringExtra("videoImpressionURL");
            moreClickReportUrl = intent.getStringExtra("moreClickReportURL");
            // Defaults to 16, the type whose reward is claimed automatically when the video
            // completes.
            partiType = intent.getIntExtra("PartiTypeCode", 16);
            campaignCondition = intent.getStringExtra("campaignCondition");

            if (videoUrl == null || videoUrl.length() < 1) {
                noVideoUrl = true;
            } else {
                // On devices below API 14, https is rewritten to http before playback.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    if (videoUrl.contains("https://")) {
                        videoUrl = videoUrl.replace("https://", "http://");
                    }
                }
            }

            // With no placement id, the claim is skipped entirely. The completion listener and the
            // tap handler treat the campaign as already participated.
            if (placementId == null || placementId.length() < 1) {
                alreadyParticipated = true;
            }

            if (networkClient == null) {
                networkClient = new NetworkRequester(activity);
            }

            // Raw display width in pixels at launch. For example, 1080 gives a portrait video
            // height of (int)(405 × 1.5) = 607.
            screenWidth = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getWidth();

            if (campaignCondition != null) {
                // For example, "line1\nline2" becomes "line1<br>line2", so Html.fromHtml keeps the
                // line break instead of collapsing it into a space.
                campaignCondition = campaignCondition.replaceAll("\n", "<br>");
            }

            // A server value of the literal text "null" is treated the same as no image.
            if (landscapeImageUrl != null && landscapeImageUrl.length() > 0
                && !landscapeImageUrl.contentEquals("null")) {
                hasLandscapeImage = true;
            }

            // Values other than 16 and 26 are all logged as the web-CPA type, matching how
            // partiType 27 is handled elsewhere.
            if (partiType == 16) {
                APLogger.log(activity, TAG, "partiType : " + partiType + ", VIDEO_AD_VC_TYPE", APLogger.DEBUG);
            } else if (partiType == 26) {
                APLogger.log(activity, TAG, "partiType : " + partiType + ", VIDEO_AD_CLICK_TYPE", APLogger.DEBUG);
            } else {
                APLogger.log(activity, TAG, "partiType : " + partiType + ", VIDEO_AD_WEB_CPA_TYPE", APLogger.DEBUG);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Sends the reward claim request to the server. */
    private void sendRewardRequest() {
        // A repeated tap or retry while a claim is pending is ignored. handleRewardResponse clears
        // the flag when the reply arrives.
        if (rewardRequesting) {
            return;
        }
        try {
            JSONObject body = new JSONObject();
            // The claim carries the placement id, the current network type and a signature built
            // from the campaign key and placement id.
            body.put("auth", placementId);
            body.put("network", CommonUtils.getNetworkType(activity));
            body.put("sign", CommonUtils.makeSignature(campaignKey, placementId));
            // The flag is set only after the body has been built. If building it throws, the flag
            // stays false and a later attempt can try again.
            rewardRequesting = true;
            networkClient.dispatchJsonRequest(12,
                rewardRequestUrl, body, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ====================================================================
    //  LAYOUT BUILDERS
    // ====================================================================

    /**
     * Creates the landscape (full-screen video) layout.
     * A single FrameLayout with the video filling the screen,
     * a countdown overlay and a close button at the top-right.
     */
    private void setupLandscapeLayout() {
        // In landscape, the video fills this root frame and the other views are laid over it in
        // the order they are added.
        rootLayout = new FrameLayout(appContext);
        FrameLayout.LayoutParams rootLp = new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        );
        rootLp.gravity = Gravity.TOP;
        rootLayout.setLayoutParams(rootLp);
        rootLayout.setBackgroundResource(android.R.color.transparent);

        // Orientation and the fullscreen flag are applied before setContentView so the first
        // layout already uses them.
        applyOrientation();

        setContentView(rootLayout);

        setupVideoOverlay();

        // The loading dialog stays up until the player reports prepared, which dismisses it, or an
        // error.
        showProgressDialog(true);
    }

    /**
     * Creates the portrait layout:
     * campaign info and close button on top, the video player below,
     * followed by a progress bar and descriptive texts.
     */
    private void setupPortraitLayout() {
        // In portrait, a vertical column holds the header, video, progress bar and texts. The end
        // image and the bottom bar sit on top of it in the same frame.
        rootLayout = new FrameLayout(appContext);
        FrameLayout.LayoutParams rootLp = new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        );
        rootLp.gravity = Gravity.TOP;
        rootLayout.setLayoutParams(rootLp);
        rootLayout.setBackgroundResource(android.R.color.transparent);

        applyOrientation();

        setContentView(rootLayout);

        setupPortraitContent();

        showProgressDialog(true);
    }

    /**
     * Sets the requested screen orientation (landscape vs portrait)
     * and adds the fullscreen window flag for landscape mode.
     */
    private void applyOrientation() {
        // Landscape hides the status bar. The landscape_sensor preference, which defaults to true,
        // allows either landscape direction on API 9 and above. When the preference is off, the
        // API is older, or reading the preference throws, the activity is fixed to plain
        // landscape.
        if (landscapeMode) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
            try {
                if (PreferenceHelper.getInstance().getBoolean(activity, "adpopcorn_sdk_flag", "landscape_sensor", true)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                    } else {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    }
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            } catch (Exception e) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        } else {
            // Portrait is fixed, with no sensor rotation.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    // --- Landscape overlay components ---

    private void setupVideoOverlay() {
        // A full-screen player. The portrait constructor takes explicit sizes instead.
        videoView = new VideoPlayerView(appContext, null);
        videoView.setLayoutParams(new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        ));
        rootLayout.addView(videoView);

        // Countdown circle (landscape)
        skipCountdownView = new TextView(appContext);
        skipCountdownView.setTextColor(Color.WHITE);
        skipCountdownView.setGravity(Gravity.CENTER);
        skipCountdownView.setBackgroundDrawable(ovalBackground);
        // Sizes are in raw pixels scaled from a design height; with heightScale 1.5 this gives a
        // 36 px font.
        skipCountdownView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (24.0 * heightScale));
        // Starts invisible; the ticker shows it once playback has started and at least one whole
        // second remains.
        skipCountdownView.setVisibility(View.INVISIBLE);

        // Logo image
        logoView = new ImageView(appContext);
        AssetImageLoader.loadImage(appContext, "com/igaworks/adpopcorn/res/logo_adpopcorn_video.png", logoView, false);

        rootLayout.addView(skipCountdownView);
        rootLayout.addView(logoView);

        // Children added later are drawn on top in a FrameLayout. The bottom bar therefore goes
        // above the video and logo, and setupCloseButton adds the end image and close bar above
        // it. setPlaybackState calls bringToFront to raise the bar again when it shows.
        setupBottomBar();
        layoutSkipViews();
        setupCloseButton();
        setupPlayerListeners();
    }

    /**
     * The ticker calls this on every landscape pass, rebuilding the same params each time. With
     * widthScale 1.5, the circle is 66 × 66 px with a 22 px left margin, in the bottom-left
     * corner.
     */
    private void layoutSkipViews() {
        FrameLayout.LayoutParams countdownLp = new FrameLayout.LayoutParams(
            (int) (44.0 * widthScale), (int) (44.0 * widthScale)
        );
        countdownLp.leftMargin = (int) (15.0 * widthScale);
        countdownLp.bottomMargin = (int) (10.0 * heightScale);
        countdownLp.gravity = Gravity.LEFT | Gravity.BOTTOM;
        skipCountdownView.setLayoutParams(countdownLp);

        // The logo width uses widthScale and its height uses heightScale, so its aspect ratio
        // follows the screen; it sits in the bottom-right corner.
        FrameLayout.LayoutParams logoLp = new FrameLayout.LayoutParams(
            (int) (127.0 * widthScale), (int) (44.0 * heightScale)
        );
        logoLp.rightMargin = (int) (15.0 * widthScale);
        logoLp.bottomMargin = (int) (10.0 * heightScale);
        logoLp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        logoView.setLayoutParams(logoLp);
    }

    private void setupCloseButton() {
        // Full-screen image shown after playback
        endImageView = new ImageView(appContext);
        endImageView.setLayoutParams(new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        ));
        // FIT_START keeps the image's aspect ratio and aligns it to the top-left, with black
        // filling the rest.
        endImageView.setScaleType(ImageView.ScaleType.FIT_START);
        endImageView.setBackgroundColor(Color.BLACK);
        endImageView.setVisibility(View.INVISIBLE);

        if (hasLandscapeImage) {
            // Passing 0, 0 for the size leaves scaling to ImageLoader. The bitmap is set without a
            // null check here, unlike in the portrait layout.
            ImageLoader.loadImage(activity, landscapeImageUrl, endImageView, 0, 0, new ImageLoader.Callback() {
                @Override
                public void onImageLoaded(Bitmap bitmap) {
                    endImageView.setImageBitmap(bitmap);
                }
            });
        }
        // Added after the video and the bottom bar, so once made visible it covers them. The close
        // bar added next still stays above it.
        rootLayout.addView(endImageView);

        // Horizontal bar with close button on the right
        LinearLayout barLayout = new LinearLayout(appContext);
        LinearLayout.LayoutParams barLp = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        );
        barLayout.setPadding(
            (int) (10.0 * widthScale),
            (int) (10.0 * heightScale),
            (int) (15.0 * widthScale),
            (int) (10.0 * heightScale)
        );
        barLayout.setLayoutParams(barLp);
        barLayout.setOrientation(LinearLayout.HORIZONTAL);

        // Left spacer
        TextView spacer = new TextView(appContext);
        // A zero-width view with weight 1 takes all the spare width, which pushes the close button
        // to the right edge.
        spacer.setLayoutParams(new LinearLayout.LayoutParams(
            0, (int) (44.0 * heightScale), 1.0f
        ));

        // Close button (X icon)
        closeButton = new ImageView(appContext);
        LinearLayout.LayoutParams closeLp = new LinearLayout.LayoutParams(
            (int) (44.0 * widthScale), (int) (44.0 * widthScale)
        );
        closeLp.gravity = Gravity.CENTER_VERTICAL;
        closeButton.setLayoutParams(closeLp);
        AssetImageLoader.loadImage(activity, "com/igaworks/adpopcorn/res/ic_close_video.png", closeButton, false);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close icon runs the same rules as the back key, so it either finishes or
                // asks for confirmation.
                onBackPressed();
            }
        });

        barLayout.addView(spacer);
        barLayout.addView(closeButton);
        rootLayout.addView(barLayout);
    }

    // --- Portrait layout components ---

    private void setupPortraitContent() {
        LinearLayout container = new LinearLayout(activity);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setLayoutParams(new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        ));

        // Top bar: campaign icon + name + close button
        LinearLayout topBar = new LinearLayout(activity);
        topBar.setOrientation(LinearLayout.HORIZONTAL);
        // The header height uses widthScale so that it matches the square icon below, which also
        // uses widthScale.
        LinearLayout.LayoutParams topBarLp = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            (int) (100.0 * widthScale)
        );
        topBarLp.topMargin = (int) (40.0 * heightScale);
        topBarLp.bottomMargin = (int) (17.0 * heightScale);
        topBarLp.leftMargin = (int) (40.0 * widthScale);
        topBarLp.rightMargin = (int) (40.0 * widthScale);
        topBar.setLayoutParams(topBarLp);
        topBar.setGravity(Gravity.CENTER);
        container.addView(topBar);

        // Campaign icon
        ImageView iconImage = new ImageView(activity);
        LinearLayout.LayoutParams iconLp = new LinearLayout.LayoutParams(
            (int) (100.0 * widthScale), (int) (100.0 * widthScale)
        );
        iconLp.rightMargin = (int) (25.0 * widthScale);
        iconImage.setLayoutParams(iconLp);
        iconImage.setScaleType(ImageView.ScaleType.FIT_XY);
        // The icon is requested at its display size and set only when a bitmap arrives; with no
        // URL the view stays empty.
        if (iconImageUrl != null && iconImageUrl.length() > 0) {
            ImageLoader.loadImage(activity, iconImageUrl, iconImage, (int) (100.0 * widthScale),
                (int) (100.0 * widthScale), new ImageLoader.Callback() {
                @Override
                public void onImageLoaded(Bitmap bitmap) {
                    if (bitmap != null) {
                        iconImage.setImageBitmap(bitmap);
                    }
                }
            });
        }
        topBar.addView(iconImage);

        // Campaign name
        LinearLayout nameContainer = new LinearLayout(activity);
        nameContainer.setOrientation(LinearLayout.VERTICAL);
        // Zero width with weight 1 lets the name fill the space between the icon and the close
        // button.
        LinearLayout.LayoutParams nameLp = new LinearLayout.LayoutParams(
            0, (int) (100.0 * heightScale), 1.0f
        );
        nameLp.rightMargin = (int) (25.0 * widthScale);
        nameContainer.setLayoutParams(nameLp);
        nameContainer.setGravity(Gravity.CENTER);

        TextView nameTextView = new TextView(activity);
        nameTextView.setLayoutParams(new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f
        ));
        nameTextView.setText(campaignName);
        nameTextView.setSingleLine();
        nameTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (32.0 * heightScale));
        nameTextView.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
        nameTextView.setGravity(Gravity.CENTER_VERTICAL);
        nameTextView.setTextColor(Color.parseColor("#ffffff"));
        nameContainer.addView(nameTextView);
        topBar.addView(nameContainer);

        // Close button
        ImageView closeIcon = new ImageView(activity);
        LinearLayout.LayoutParams closeLp = new LinearLayout.LayoutParams(
            (int) (50.0 * widthScale), (int) (50.0 * widthScale)
        );
        closeLp.gravity = Gravity.CENTER;
        closeIcon.setLayoutParams(closeLp);
        AssetImageLoader.loadImage(activity, "com/igaworks/adpopcorn/res/ic_close.png", closeIcon, false);
        // MULTIPLY tints the close icon with theme color 0, the same color used for the progress
        // fill and the condition text.
        closeIcon.setColorFilter(Color.parseColor(ColorPalette.getThemeColor(0)), PorterDuff.Mode.MULTIPLY);
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        topBar.addView(closeIcon);

        // Video player
        videoView = new VideoPlayerView(appContext, screenWidth, getVideoHeight());
        videoView.setLayoutParams(new FrameLayout.LayoutParams(screenWidth, getVideoHeight()));
        // Listeners are attached before the source is set in playVideo, so onPrepared cannot fire
        // before they exist.
        setupPlayerListeners();
        container.addView(videoView);

        // Progress bar
        fillProgressBar = new ProgressBar(activity, null,
            android.R.attr.progressBarStyleHorizontal);
        LinearLayout.LayoutParams progressLp = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            (int) (10.0 * heightScale)
        );
        progressLp.bottomMargin = (int) (17.0 * heightScale);
        fillProgressBar.setLayoutParams(progressLp);
        // The white background sits behind the layered drawable, whose background and secondary
        // layers are white as well.
        fillProgressBar.setBackgroundColor(Color.WHITE);

        // Progress bar drawable with white bg + theme-colored fill
        fillProgressBar.setProgressDrawable(buildRatingBarDrawables());
        fillProgressBar.setProgress(0);
        container.addView(fillProgressBar);

        // Condition text
        TextView miniText = new TextView(activity);
        LinearLayout.LayoutParams condLp = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        );
        condLp.leftMargin = (int) (40.0 * widthScale);
        condLp.rightMargin = (int) (25.0 * widthScale);
        miniText.setLayoutParams(condLp);
        miniText.setTextColor(Color.parseColor(ColorPalette.getThemeColor(0)));
        miniText.setGravity(Gravity.CENTER_VERTICAL);
        miniText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (28.0 * heightScale));
        miniText.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
        if (campaignCondition != null) {
            // Rendered as HTML, so the <br> tags inserted in readIntentExtras become line breaks.
            miniText.setText(Html.fromHtml(campaignCondition));
        }
        container.addView(miniText);

        // Instruction text
        TextView instructionText = new TextView(activity);
        LinearLayout.LayoutParams instrLp = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        );
        instrLp.topMargin = (int) (10.0 * heightScale);
        instrLp.leftMargin = (int) (40.0 * widthScale);
        instrLp.rightMargin = (int) (25.0 * widthScale);
        instructionText.setLayoutParams(instrLp);
        instructionText.setTextColor(Color.parseColor("#ffffff"));
        instructionText.setGravity(Gravity.CENTER_VERTICAL);
        instructionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (26.0 * heightScale));
        instructionText.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
        instructionText.setText(sdkConfig.guideText);
        container.addView(instructionText);

        // The column is added before the end image and the bottom bar, so both of those draw over
        // it.
        rootLayout.addView(container);

        // Image shown after playback, placed below the header
        endImageView = new ImageView(activity);
        FrameLayout.LayoutParams endImgLp = new FrameLayout.LayoutParams(
            screenWidth,
            getImageHeight()
        );
        endImgLp.gravity = Gravity.TOP;
        // The end image starts just under the header: the header height (100 × widthScale) plus
        // its top and bottom margins (40 + 17 = 57 × heightScale). With both scales at 1.5, that
        // is 150 + 85 = 235 px.
        endImgLp.topMargin = (int) (100.0 * widthScale) + (int) (57.0 * heightScale);
        endImageView.setLayoutParams(endImgLp);
        endImageView.setScaleType(ImageView.ScaleType.FIT_START);
        endImageView.setBackgroundColor(Color.BLACK);
        endImageView.setVisibility(View.INVISIBLE);

        if (hasLandscapeImage) {
            // Unlike in landscape, the image is requested at the icon's 100 × widthScale size and
            // set only when the bitmap is not null.
            ImageLoader.loadImage(activity, landscapeImageUrl, endImageView,
                (int) (100.0 * widthScale), (int) (100.0 * widthScale),
                new ImageLoader.Callback() {
                    @Override
                    public void onImageLoaded(Bitmap bitmap) {
                        if (bitmap != null) {
                            endImageView.setImageBitmap(bitmap);
                        }
                    }
                });
        }
        rootLayout.addView(endImageView);

        // Added last, so the bar sits above both the column and the end image in portrait.
        setupBottomBar();
    }

    /**
     * Shared by both layouts. The three listeners are the only places where playback starts, ends
     * or fails.
     */
    private void setupPlayerListeners() {
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer mp) {
                try {
                    dismissProgressDialog();
                    // Applied before the ticker starts so the bottom bar begins hidden. The
                    // ticker's first pass then moves it to countdown or skippable when
                    // skipAllowSeconds is set.
                    setPlaybackState(STATE_HIDDEN);

                    if (videoImpressionUrl != null && videoImpressionUrl.length() > 0) {
                        // The impression report goes out as request id 14 with an empty body. Its
                        // reply is ignored by onNetResponseListener.
                        networkClient.dispatchStringRequest(14,
                            videoImpressionUrl, "", ApVideoAdActivity.this);
                    }
                    // The duration must be known before progressTicker runs, because the ticker
                    // computes the remaining time from it.
                    videoDuration = videoView.getDuration();
                    endImageView.setVisibility(View.INVISIBLE);
                    videoView.start();
                    progressTicker();
                    videoStarted = true;

                    if (fillProgressBar != null) {
                        // The progress bar maximum is the duration in milliseconds, so the ticker
                        // can pass the position straight to setProgress.
                        fillProgressBar.setMax(videoDuration);
                    }
                } catch (Exception e) {}
            }
        });

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) {
                try {
                    dismissDialog();
                    // Clearing videoStarted keeps onResume from restarting an ad that has already
                    // finished.
                    videoStarted = false;
                    setPlaybackState(STATE_COMPLETED);

                    if (alreadyParticipated) {
                        APLogger.log(activity, TAG, "onCompletion Already participated", APLogger.DEBUG);
                    } else {
                        // A bottom-bar skip whose reward request is still pending keeps its skip.
                        if (!rewardRequesting) {
                            skipRequested = false;
                        }
                        APLogger.log(activity, TAG, "onCompletion video ad type : " + partiType, APLogger.DEBUG);
                        // Only type 16 claims its reward on completion, behind a non-cancelable
                        // loading dialog. Click and web-CPA types wait for a tap on the bottom
                        // bar.
                        if (partiType == 16) {
                            showProgressDialog(false);
                            sendRewardRequest();
                        }
                    }
                    // Without an end image, the last video frame stays on screen behind the
                    // completed bottom bar.
                    if (hasLandscapeImage) {
                        videoView.setVisibility(View.INVISIBLE);
                        endImageView.setVisibility(View.VISIBLE);
                    }
                    if (fillProgressBar != null) {
                        // Forces the bar to full. The ticker stops reposting once less than a
                        // second remains, so it would otherwise stop short of the end.
                        fillProgressBar.setProgress(videoDuration);
                    }
                } catch (Exception e) {
                    // If any step above throws, the loading dialog is closed so the activity is
                    // not left blocked.
                    dismissProgressDialog();
                }
            }
        });

        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                APLogger.log(activity, TAG, "onError : what : " + what + ", extra : " + extra, APLogger.DEBUG);
                dismissProgressDialog();
                // The landscape countdown circle is removed so it does not stay over the error
                // dialog.
                if (landscapeMode && skipCountdownView != null) {
                    skipCountdownView.setVisibility(View.GONE);
                }

                String errorMessage = sdkConfig.videoErrorMessage;
                // These codes match MediaPlayer's MEDIA_ERROR_IO, MEDIA_ERROR_MALFORMED,
                // MEDIA_ERROR_UNSUPPORTED and MEDIA_ERROR_TIMED_OUT. Any other code, including the
                // malformed case, keeps the generic video error message.
                if (extra == -1004) {
                    errorMessage = sdkConfig.videoIoErrorMessage;
                } else if (extra == -1007) {
                    // Keeps the default error message
                } else if (extra == -1010) {
                    errorMessage = sdkConfig.videoUnsupportedMessage;
                } else if (extra == -110) {
                    errorMessage = sdkConfig.videoTimeoutMessage;
                }
                showMessageDialog(errorMessage);
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener, and no reward claim follows an error.
                return true;
            }
        });
    }

    private int getVideoHeight() {
        // 405/720 is 9/16, so the video box is 16:9 at full width. For example, a width of 720
        // gives 405, and 1080 gives 607.
        return (int) (405.0 * ((double) screenWidth / 720.0));
    }

    private int getImageHeight() {
        // Uses the same 720-wide design base. For example, a width of 1080 gives (int)(376 × 1.5)
        // = 564.
        return (int) (376.0 * ((double) screenWidth / 720.0));
    }

    private void setupBottomBar() {
        bottomBar = new LinearLayout(activity);
        bottomBar.setOrientation(LinearLayout.HORIZONTAL);
        bottomBar.setGravity(Gravity.CENTER_VERTICAL);
        FrameLayout.LayoutParams barLp = null;
        // In landscape, the bar is anchored to the bottom-right, 70 × heightScale above the bottom
        // edge.
        if (landscapeMode) {
            barLp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                (int) (140.0 * heightScale)
            );
            barLp.bottomMargin = (int) (70.0 * heightScale);
            barLp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
            bottomBar.setLayoutParams(barLp);
        } else {
            barLp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                (int) (84.0 * heightScale)
            );
            // Places the bar so that it overlaps the lower part of the video. With heightScale 1.5
            // and width 1080, the top margin is 150 + 607 − 81 = 676 px.
            barLp.topMargin = (int) (100.0 * heightScale) + getVideoHeight() - (int) (54.0 * heightScale);
            barLp.gravity = Gravity.RIGHT;
            bottomBar.setLayoutParams(barLp);
        }
        bottomBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every tap on the bar goes through onBottomBarClick, whatever state the bar is
                // in; the state decides what the tap does.
                onBottomBarClick();
            }
        });

        // Countdown number text
        countdownText = new TextView(activity);
        countdownText.setLayoutParams(new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.MATCH_PARENT
        ));

        countdownText.setTextColor(Color.parseColor("#ffe066"));
        countdownText.setGravity(Gravity.CENTER_VERTICAL);

        if (landscapeMode) {
            countdownText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (50.0 * heightScale));
        } else {
            countdownText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (36.0 * heightScale));
        }

        countdownText.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
        countdownText.setGravity(Gravity.CENTER_VERTICAL);
        countdownText.setIncludeFontPadding(false);
        countdownText.setSingleLine();

        // The full skip delay is shown before the first tick; with the default of -1 the text is
        // left empty.
        if (skipAllowSeconds > -1) {
            countdownText.setText(skipAllowSeconds + "");
        }

        // Skip label text
        skipLabelText = new TextView(activity);
        skipLabelText.setLayoutParams(new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.MATCH_PARENT
        ));

        skipLabelText.setTextColor(Color.parseColor("#ffffff"));
        skipLabelText.setGravity(Gravity.CENTER_VERTICAL);

        if (landscapeMode) {
            skipLabelText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (45.0 * heightScale));
        } else {
            skipLabelText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (30.0 * heightScale));
        }

        skipLabelText.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
        skipLabelText.setGravity(Gravity.CENTER_VERTICAL);
        skipLabelText.setSingleLine();
        skipLabelText.setTextColor(Color.parseColor("#ffffff"));
        skipLabelText.setIncludeFontPadding(false);

        skipLabelText.setText(sdkConfig.skipLabel);

        // Action text
        actionText = new TextView(activity);
        LinearLayout.LayoutParams actionLp = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.MATCH_PARENT
        );
        actionLp.leftMargin = (int) (13.0 * widthScale);
        actionLp.rightMargin = (int) (40.0 * widthScale);
        actionText.setLayoutParams(actionLp);
        actionText.setTextColor(Color.parseColor("#999999"));
        actionText.setGravity(Gravity.CENTER_VERTICAL);
        actionText.setSingleLine();
        actionText.setIncludeFontPadding(false);

        if (landscapeMode) {
            actionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (40.0 * heightScale));
        } else {
            actionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (26.0 * heightScale));
        }

        actionText.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
        // adType picks the default label, and a non-empty clickAction extra replaces it.
        if (adType == 1) {
            actionText.setText(sdkConfig.primaryActionText);
        } else {
            actionText.setText(sdkConfig.secondaryActionText);
        }
        if (clickAction != null && clickAction.length() > 0) {
            actionText.setText(clickAction);
        }

        // Chevron icon
        clampIcon = new ImageView(activity);
        LinearLayout.LayoutParams clampLp = null;
        // Landscape uses the larger chevron asset and margins; both sizes are scaled from design
        // pixels.
        if (landscapeMode) {
            clampLp = new LinearLayout.LayoutParams(
                (int) (24.0 * widthScale),
                (int) (41.0 * heightScale)
            );
            AssetImageLoader.loadImage(activity, "com/igaworks/adpopcorn/res/btn_clamp_big.png", clampIcon, false);
            clampLp.rightMargin = (int) (75.0 * widthScale);
        } else {
            clampLp = new LinearLayout.LayoutParams(
                (int) (17.0 * widthScale),
                (int) (29.0 * heightScale)
            );
            AssetImageLoader.loadImage(activity, "com/igaworks/adpopcorn/res/btn_clamp.png", clampIcon, false);
            clampLp.rightMargin = (int) (40.0 * widthScale);
        }
        clampLp.gravity = Gravity.CENTER;
        clampIcon.setLayoutParams(clampLp);

        bottomBar.addView(countdownText);
        bottomBar.addView(skipLabelText);
        bottomBar.addView(actionText);
        bottomBar.addView(clampIcon);

        rootLayout.addView(bottomBar);
        // The bar stays hidden until setPlaybackState moves it to countdown, skippable or
        // completed.
        bottomBar.setVisibility(View.INVISIBLE);
    }

    // ====================================================================
    //  VIDEO PLAYBACK
    // ====================================================================

    /**
     * Uses the locally cached video file if available, otherwise falls back to the remote URL.
     * Does nothing if no video URL is set.
     */
    private void playVideo() {
        try {
            // With no URL the player is never given a source, so none of its listeners fire and
            // the dialog from onResume is the only way out.
            if (noVideoUrl) {
                return;
            }

            // Without write permission the cache is not used, and the video always streams from
            // its URL.
            boolean hasWritePermission = hasPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE");
            if (!hasWritePermission) {
                APLogger.log(activity, TAG, "checkPermission : FALSE", APLogger.DEBUG);
                Uri remoteUri = Uri.parse(videoUrl);
                videoView.setVideoURI(remoteUri);
                return;
            }

            // A cached file, if present, is played from local storage.
            String localPath = ImageLoader.getCachedFilePath(activity, videoUrl, true);
            if (localPath != null) {
                APLogger.log(activity, TAG, "isLocalFileExist path : " + localPath, APLogger.DEBUG);
                videoView.setVideoPath(localPath);
            } else {
                APLogger.log(activity, TAG, "isLocalFileExist : FALSE", APLogger.DEBUG);
                Uri remoteUri = Uri.parse(videoUrl);
                // With no cached copy, the video streams from its URL while ImageLoader is asked
                // to download the same URL into its cache.
                videoView.setVideoURI(remoteUri);
                ImageLoader.downloadToCache(activity, videoUrl);
            }
        } catch (Exception e) {}
    }

    /**
     * Checks whether the given permission is granted.
     *
     * @param context  the context used to query the PackageManager
     * @param permission the Manifest permission to check (e.g. "android.permission.WRITE_EXTERNAL_STORAGE")
     * @return true if the permission is currently granted
     */
    private boolean hasPermission(Context context, String permission) {
        // Any exception while checking leaves the result false, which sends playVideo down the
        // streaming path.
        boolean granted = false;
        try {
            int result = context.getPackageManager().checkPermission(permission,
                context.getPackageName());
            granted = (result == PackageManager.PERMISSION_GRANTED);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return granted;
    }

    /**
     * Starts a periodic update loop (every 500 ms in landscape, 100 ms in portrait) that advances
     * the bottom bar state (hidden / countdown / skippable) and updates UI elements (countdown number,
     * progress bar). The loop re-posts itself while playback time remains and the runnable is set.
     */
    private void progressTicker() {
        if (progressRunnable != null) {
            progressRunnable = null;
        }

        progressRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    // For example, with a 30000 ms video, position 3200 and skipAllowSeconds 5:
                    // remainingSec = 26800/1000 = 26, elapsedSec = 3 and skipRemainingSec = 2. The
                    // bar shows "2" in the countdown state.
                    int currentPos = videoView.getCurrentPosition();
                    int remainingMs = videoDuration - currentPos;
                    int remainingSec = remainingMs / 1000;
                    int elapsedSec = currentPos / 1000;
                    int skipRemainingSec = skipAllowSeconds - elapsedSec;

                    if (landscapeMode) {
                        // Landscape: show circular countdown
                        if (skipCountdownView != null) {
                            // The circle shows the seconds left in the video, not the seconds
                            // until a skip is allowed, and is hidden before playback starts or in
                            // the last second.
                            if (remainingSec > 0 && currentPos > 0) {
                                skipCountdownView.setText(remainingSec + "");
                                skipCountdownView.setVisibility(View.VISIBLE);
                                skipCountdownView.bringToFront();
                                logoView.setVisibility(View.VISIBLE);
                                logoView.bringToFront();
                            } else {
                                skipCountdownView.setVisibility(View.GONE);
                            }
                            layoutSkipViews();
                        }
                        // The ticker reposts itself only while at least one whole second of video
                        // remains and onPause has not nulled the runnable. In the example above,
                        // it stops once the position passes 29000.
                        if (progressRunnable != null && remainingSec > 0) {
                            videoView.postDelayed(progressRunnable, 500L);
                        }
                    } else {
                        // Portrait: update progress bar
                        if (fillProgressBar != null && videoView.getCurrentPosition() > 0) {
                            fillProgressBar.setProgress(videoView.getCurrentPosition());
                        }
                        if (progressRunnable != null && remainingSec > 0) {
                            videoView.postDelayed(progressRunnable, 100L);
                        }
                    }

                    // Once the skip moment has passed the value would go negative, so it is
                    // clamped to 0; only the countdown branch below uses it.
                    if (skipRemainingSec <= 0) {
                        skipRemainingSec = 0;
                    }

                    // Update bottom bar state
                    if (skipAllowSeconds > -1) {
                        // Skipping becomes allowed at the first tick whose whole elapsed seconds
                        // reach the limit. With skipAllowSeconds 5, that is a position of 5000 ms
                        // or more.
                        if (elapsedSec >= skipAllowSeconds) {
                            skipReady = true;
                            setPlaybackState(STATE_SKIPPABLE);
                        } else {
                            countdownText.setText(skipRemainingSec + "");
                            setPlaybackState(STATE_COUNTDOWN);
                        }
                    } else {
                        // With no skip limit, the bar stays hidden for the whole playback.
                        setPlaybackState(STATE_HIDDEN);
                    }
                } catch (Exception e) {}
            }
        };
        // The first pass runs straight away on the calling thread, and later passes come from
        // postDelayed on videoView.
        progressRunnable.run();
    }

    // ====================================================================
    //  BOTTOM BAR STATE MACHINE
    // ====================================================================

    /**
     * Transitions the bottom bar to the given state and updates all text/visibility accordingly.
     * States: STATE_HIDDEN, STATE_COUNTDOWN, STATE_SKIPPABLE, STATE_COMPLETED.
     *
     * @param newState the target state constant
     */
    private void setPlaybackState(int newState) {
        // The ticker calls this on every pass. Returning early on the same state avoids rebuilding
        // layout params and restyling the bar 2 to 10 times a second.
        if (playbackState == newState) {
            return;
        }

        if (newState == STATE_COUNTDOWN) {
            // State 1: countdown number, skip label and action text
            bottomBar.setVisibility(View.VISIBLE);
            bottomBar.bringToFront();
            // In countdown, the bar has a fully transparent background and shows the number, the
            // skip label and the grey action text, with the chevron removed.
            bottomBar.setBackgroundColor(Color.parseColor("#00000000"));

            if (landscapeMode) {
                LinearLayout.LayoutParams instrLp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT
                );
                instrLp.leftMargin = (int) (22.0 * widthScale);
                instrLp.rightMargin = (int) (70.0 * widthScale);
                actionText.setLayoutParams(instrLp);
                actionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (40.0 * heightScale));
                actionText.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
            } else {
                LinearLayout.LayoutParams instrLp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT
                );
                instrLp.leftMargin = (int) (13.0 * widthScale);
                instrLp.rightMargin = (int) (40.0 * widthScale);
                actionText.setLayoutParams(instrLp);
                actionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (26.0 * heightScale));
                actionText.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
            }

            countdownText.setVisibility(View.VISIBLE);
            skipLabelText.setVisibility(View.VISIBLE);
            actionText.setVisibility(View.VISIBLE);
            clampIcon.setVisibility(View.GONE);

        } else if (newState == STATE_SKIPPABLE || newState == STATE_COMPLETED) {
            // State 2/3: highlighted action text + chevron icon
            bottomBar.setVisibility(View.VISIBLE);
            bottomBar.bringToFront();
            bottomBar.setBackgroundColor(Color.parseColor("#99000000"));

            if (landscapeMode) {
                LinearLayout.LayoutParams instrLp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT
                );
                instrLp.leftMargin = (int) (68.0 * widthScale);
                instrLp.rightMargin = (int) (45.0 * widthScale);
                actionText.setLayoutParams(instrLp);
                actionText.setTextColor(Color.parseColor("#ffe066"));
                actionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (45.0 * heightScale));
                actionText.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            } else {
                LinearLayout.LayoutParams instrLp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT
                );
                instrLp.leftMargin = (int) (40.0 * widthScale);
                instrLp.rightMargin = (int) (27.0 * widthScale);
                actionText.setLayoutParams(instrLp);
                actionText.setTextColor(Color.parseColor("#ffe066"));
                actionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (30.0 * heightScale));
                actionText.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            }

            countdownText.setVisibility(View.GONE);
            skipLabelText.setVisibility(View.GONE);
            actionText.setVisibility(View.VISIBLE);
            clampIcon.setVisibility(View.VISIBLE);

        } else {
            // Any other state: hidden
            bottomBar.setVisibility(View.GONE);
        }

        // The new state is stored only after the views are updated. onBackPressed,
        // onBottomBarClick and showExitDialog all read it.
        playbackState = newState;
    }

    /**
     * Handles a tap on the bottom bar.
     * - If skip-ready and not completed: web-CPA types open the landing URL;
     *   other types send a reward request first.
     * - If completed: opens the landing URL, or sends a reward request for
     *   click types that have not participated yet.
     * - Otherwise: shows a toast indicating how long until skip is allowed.
     */
    private void onBottomBarClick() {
        try {
            // A skip tap during playback marks skipRequested. Web-CPA (27) opens the landing page
            // and closes at once; the other types claim the reward first, and the reply decides
            // whether the landing page opens.
            if (skipReady && playbackState != STATE_COMPLETED) {
                skipRequested = true;
                if (partiType == 27) {
                    APLogger.log(activity, TAG, "clickLandingBtn VIDEO_AD_WEB_CPA_TYPE", APLogger.DEBUG);
                    openLandingUrl(redirectUrl, false);
                    finish();
                } else {
                    showProgressDialog(true);
                    sendRewardRequest();
                }
            } else if (playbackState == STATE_COMPLETED) {
                // After completion, a type-16 ad has already sent its claim, so a tap only opens
                // the landing page. An already-participated or web-CPA ad does the same.
                if (partiType == 16) {
                    APLogger.log(activity, TAG, "clickLandingBtn VIDEO_AD_VC_TYPE = " + redirectUrl, APLogger.DEBUG);
                    openLandingUrl(redirectUrl, false);
                    finish();
                } else if (alreadyParticipated) {
                    APLogger.log(activity, TAG, "clickLandingBtn VIDEO_AD_CLICK_TYPE = " + redirectUrl, APLogger.DEBUG);
                    openLandingUrl(redirectUrl, false);
                    finish();
                } else if (partiType == 27) {
                    APLogger.log(activity, TAG, "clickLandingBtn VIDEO_AD_WEB_CPA_TYPE", APLogger.DEBUG);
                    openLandingUrl(redirectUrl, false);
                    finish();
                } else {
                    // A click type (26) that has completed without a claim sends it now. On
                    // success, the reply opens the landing page.
                    APLogger.log(activity, TAG, "clickLandingBtn VIDEO_AD_CLICK_TYPE sendRewardRequest", APLogger.DEBUG);
                    showProgressDialog(true);
                    sendRewardRequest();
                }
            } else if (skipAllowSeconds > -1) {
                // Tapping before a skip is allowed shows how long to wait. For example,
                // skipAllowSeconds 5 at 4900 ms gives 1. If the ticker has not yet set skipReady
                // past the limit, the value is raised from 0 to 1.
                int currentSec = videoView.getCurrentPosition() / 1000;
                int remainingSec = skipAllowSeconds - currentSec;
                if (remainingSec <= 0) {
                    remainingSec = 1;
                }
                new ToastPopup(activity).show(
                    String.format(sdkConfig.skipWaitFormat, Integer.valueOf(remainingSec)), 1, heightScale, Gravity.BOTTOM
                );
            } else {
                new ToastPopup(activity).show(sdkConfig.skipUnavailableMessage, 1, heightScale, Gravity.BOTTOM);
            }
        } catch (Exception e) {
            // Any exception during tap handling closes the activity.
            finish();
        }
    }

    /**
     * Opens the landing page URL in the default browser and tracks the click
     * if a moreClickReportUrl is set.
     *
     * @param url the landing page URL
     * @param skipClick value reported as click_skip
     */
    private void openLandingUrl(String url, boolean skipClick) {
        try {
            // The click report goes out as request 14 only when a report URL was passed, and the
            // reply is ignored. click_skip is true when the landing follows a reward reply and
            // false when it follows a direct tap.
            if (moreClickReportUrl != null && moreClickReportUrl.length() > 0) {
                if (networkClient == null) {
                    networkClient = new NetworkRequester(activity);
                }
                if (skipClick) {
                    networkClient.dispatchStringRequest(14,
                        moreClickReportUrl, "&click_skip=true", this);
                } else {
                    networkClient.dispatchStringRequest(14,
                        moreClickReportUrl, "&click_skip=false", this);
                }
            }

            APLogger.log(activity, TAG, "landingByBrowser url = " + url, APLogger.DEBUG);
            // The landing page opens through an ACTION_VIEW intent, so the system picks the
            // handler for the URL. An invalid URL or a missing handler is silently ignored by the
            // catch.
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            browserIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
                Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(browserIntent);
        } catch (Exception e) {}
    }

    // ====================================================================
    //  DIALOGS
    // ====================================================================

    /**
     * Shows a confirmation dialog asking the user whether to leave.
     * Click types that finished playback get a different message.
     */
    private void showExitDialog() {
        try {
            dismissDialog();
            String title = sdkConfig.dialogTitle;
            String confirmBtn = sdkConfig.exitConfirmText;
            String cancelBtn = sdkConfig.exitCancelText;
            String message = "";

            // A click type that has finished playback shows its own completion message; every
            // other case uses the general exit message.
            if (partiType == 26 && playbackState == STATE_COMPLETED) {
                message = sdkConfig.exitAfterCompletionMessage;
            } else {
                message = sdkConfig.exitMessage;
            }

            currentDialog = new Dialogs.MessageDialog(activity, Dialogs.getDialogTheme(activity),
                title, message, 0.7f, confirmBtn, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissDialog();
                    finish();
                }
            }, cancelBtn, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissDialog();
                }
            }, true, null);
            // The dialog can be closed only through its buttons: confirm finishes the activity,
            // and cancel just dismisses the dialog.
            currentDialog.setCancelable(false);
            currentDialog.show();
        } catch (Exception e) {}
    }

    /**
     * Shows a simple error message dialog with an OK button.
     * After dismissal, the activity finishes.
     *
     * @param message the error or info message to display
     */
    private void showMessageDialog(String message) {
        try {
            dismissDialog();
            String title = sdkConfig.dialogTitle;
            String confirmBtn = sdkConfig.confirmText;

            // Used by the player's error listener. Confirming finishes the activity, so a playback
            // error always ends the ad.
            currentDialog = new Dialogs.MessageDialog(activity, Dialogs.getDialogTheme(activity),
                title, message, 0.7f, confirmBtn, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissDialog();
                    finish();
                }
            }, true, null);
            currentDialog.setCancelable(false);
            currentDialog.show();
        } catch (Exception e) {}
    }

    /**
     * Shows a retry dialog after a failed reward request. Retrying sends the request again;
     * cancelling passes actionId and actionMsg to the click callback when launched from the click API.
     *
     * @param actionId   the action ID to pass back via the click callback
     * @param actionMsg  the message to pass back via the click callback
     */
    private void showCallbackDialog(int actionId, String actionMsg) {
        try {
            dismissDialog();
            String title = sdkConfig.errorTitle;
            String message = sdkConfig.retryMessage;
            String confirmBtn = sdkConfig.retryText;
            String cancelBtn = sdkConfig.retryCancelText;

            // handleRewardResponse clears rewardRequesting before showing this dialog, so the
            // retry button's sendRewardRequest is not blocked by the guard.
            currentDialog = new Dialogs.MessageDialog(activity, Dialogs.getDialogTheme(activity),
                title, message, 0.7f, confirmBtn, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissDialog();
                    showProgressDialog(false);
                    sendRewardRequest();
                }
            }, cancelBtn, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissDialog();
                    // Cancelling reports the failure to the click API caller with the given code
                    // and message, and the activity stays open.
                    if (fromClickApi) {
                        IgawAdpopcornAPICoreSDK.getInstance(activity)
                            .sendOnClickCallback(false, actionId, actionMsg);
                    }
                }
            }, true, null);
            currentDialog.setCancelable(false);
            currentDialog.show();
        } catch (Exception e) {}
    }

    /**
     * Shows a simple dialog with a custom title, message, and OK-only button.
     * After dismissal the dialog simply closes (does NOT finish the activity).
     *
     * @param title   dialog title
     * @param message dialog message
     */
    private void showSimpleDialog(String title, String message) {
        try {
            dismissDialog();
            String confirmBtn = sdkConfig.confirmText;

            // Unlike showMessageDialog, confirming only closes the dialog, so the ad screen stays
            // open after a server-side 999 or 1000 error.
            currentDialog = new Dialogs.MessageDialog(activity, Dialogs.getDialogTheme(activity),
                title, message, 0.7f, confirmBtn, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissDialog();
                }
            }, true, null);
            currentDialog.setCancelable(false);
            currentDialog.show();
        } catch (Exception e) {}
    }

    /** Shows the loading/progress dialog. */
    public void showProgressDialog(boolean cancelable) {
        try {
            // Only one loading dialog exists at a time. The previous one is dismissed before a new
            // one is made.
            dismissProgressDialog();
            // The loading dialog is not shown once the activity is finishing, for example after
            // finish has been called from a tap.
            if (!((Activity) activity).isFinishing()) {
                progressDialog = new Dialogs.LoadingDialog(activity, Dialogs.getDialogTheme(activity));
                progressDialog.setCancelable(cancelable);
                progressDialog.show();
            }
        } catch (Exception e) {}
    }

    /** Dismisses the progress dialog if it exists. */
    private void dismissProgressDialog() {
        try {
            // The reference is cleared so a second call does nothing.
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception e) {}
    }

    /** Dismisses the message dialog if it is currently showing. */
    private void dismissDialog() {
        // The reference is cleared even when the dialog was not showing, so currentDialog never
        // keeps a closed dialog.
        if (currentDialog != null && currentDialog.isShowing()) {
            currentDialog.dismiss();
        }
        currentDialog = null;
    }

    // ====================================================================
    //  NETWORK RESPONSE
    // ====================================================================

    /**
     * Parses the reward claim response from the server.
     * On success (Result=true): shows reward toast, opens the landing URL after a skip or for
     * click types, and sends the click callback.
     * On already-participated (2000): shows already-done toast and the same landing handling.
     * On 999/1000: shows an error dialog; on other codes: shows the retry dialog.
     *
     * @param response the network response object from the callback
     */
    private void handleRewardResponse(NetResponse response) {
        // The loading dialog is closed and the in-flight flag is cleared before the reply is read,
        // so any dialog shown below can start a new claim.
        dismissProgressDialog();
        rewardRequesting = false;
        // A timeout offers a retry with code 102. A non-empty body is parsed as JSON, and anything
        // else offers a retry with code 100.
        if (response != null && response.isTimeout()) {
            showCallbackDialog(102, "Server Timeout");
        } else if (response != null && response.getResult().length() > 0) {
            try {
                APLogger.log(activity, TAG, "callbackRewardRequest return = " + response.getResult(), APLogger.DEBUG);
                JSONObject json = new JSONObject(response.getResult());
                // Result, ResultCode and ResultMsg must all be present. A missing key or invalid
                // JSON throws into the catch below, which offers a retry with code 100.
                boolean success = json.getBoolean("Result");
                int resultCode = json.getInt("ResultCode");
                String resultMsg = json.getString("ResultMsg");

                if (success) {
                    // A successful claim marks the campaign as participated, so later completion
                    // or back presses do not try to claim again.
                    alreadyParticipated = true;
                    if (rewardName != null && rewardName.length() > 0) {
                        String toastMsg = String.format(sdkConfig.rewardFormat, rewardName);
                        new ToastPopup(activity).show(toastMsg, 1, heightScale, Gravity.BOTTOM);
                    }
                    // A skip tap or a click-type ad opens the landing page and finishes. finish
                    // does not return early, so the click callback below still runs.
                    if (skipRequested) {
                        APLogger.log(activity, TAG, "callbackRewardRequest skipEnable redirectURL = " + redirectUrl, APLogger.DEBUG);
                        openLandingUrl(redirectUrl, true);
                        finish();
                        skipRequested = false;
                    } else if (partiType == 26) {
                        APLogger.log(activity, TAG, "callbackRewardRequest success, VIDEO_AD_CLICK_TYPE = " + redirectUrl, APLogger.DEBUG);
                        openLandingUrl(redirectUrl, true);
                        finish();
                    }
                    if (fromClickApi) {
                        // A successful claim reports code 11 to the click API caller.
                        IgawAdpopcornAPICoreSDK.getInstance(activity)
                            .sendOnClickCallback(true, 11, "Your reward was delivered successfully. It may take up to 5 minutes to receive your reward depending on the network conditions.");
                    }
                } else {
                    // Code 2000 is treated like success for navigation: a toast, then the same
                    // landing rules. The click callback reports code 107 instead.
                    if (resultCode == 2000) {
                        // Already participated
                        alreadyParticipated = true;
                        try {
                            new ToastPopup(activity).show(sdkConfig.alreadyParticipatedMessage, 1, heightScale, Gravity.BOTTOM);
                        } catch (Exception e2) {}

                        if (skipRequested) {
                            APLogger.log(activity, TAG, "callbackRewardRequest skipEnable redirectURL = " + redirectUrl, APLogger.DEBUG);
                            openLandingUrl(redirectUrl, true);
                            finish();
                            skipRequested = false;
                        } else if (partiType == 26) {
                            APLogger.log(activity, TAG, "callbackRewardRequest Already Participate, VIDEO_AD_CLICK_TYPE = " + redirectUrl, APLogger.DEBUG);
                            openLandingUrl(redirectUrl, true);
                            finish();
                        }
                        if (fromClickApi) {
                            IgawAdpopcornAPICoreSDK.getInstance(activity)
                                .sendOnClickCallback(false, 107, "You have already participated in this campaign.");
                        }
                    } else if (resultCode == 999 || resultCode == 1000) {
                        alreadyParticipated = true;
                        showSimpleDialog(sdkConfig.errorTitle, resultMsg);
                        if (fromClickApi) {
                            IgawAdpopcornAPICoreSDK.getInstance(activity)
                                .sendOnClickCallback(false, 109, resultMsg);
                        }
                    } else {
                        // Other errors
                        alreadyParticipated = true;
                        showCallbackDialog(109, resultMsg);
                    }
                }
            } catch (Exception e) {
                showCallbackDialog(100, "Unknown Server Error");
                e.printStackTrace();
            }
        } else {
            showCallbackDialog(100, "Unknown Server Error");
        }
    }

    /** Builds a layered drawable for the progress bar (background + secondary + progress). */
    public Drawable buildRatingBarDrawables() {
        // The order matters: each layer index is later paired with the id at the same index, so
        // the ProgressBar finds the secondary and main fill by these ids.
        int[] ids = new int[]{android.R.id.background, android.R.id.secondaryProgress, android.R.id.progress};
        Drawable[] layers = new Drawable[3];

        for (int i = 0; i < ids.length; ++i) {
            if (i == 0) {
                // Background: white
                ShapeDrawable bg = new ShapeDrawable();
                bg.getPaint().setColor(Color.WHITE);
                // Each clipped layer fills from the left as its level rises.
                layers[i] = new ClipDrawable(bg, Gravity.LEFT, ClipDrawable.HORIZONTAL);
            } else if (i == 1) {
                // Secondary progress: white
                ShapeDrawable sec = new ShapeDrawable();
                sec.getPaint().setColor(Color.WHITE);
                layers[i] = new ClipDrawable(sec, Gravity.LEFT, ClipDrawable.HORIZONTAL);
            } else if (i == 2) {
                // Progress: theme color
                ShapeDrawable fill = new ShapeDrawable();
                fill.getPaint().setColor(Color.parseColor(ColorPalette.getThemeColor(0)));
                layers[i] = new ClipDrawable(fill, Gravity.LEFT, ClipDrawable.HORIZONTAL);
            }
        }

        // The ProgressBar sets each clip layer's level from progress divided by max, out of 10000.
        // For example, 15000 ms of a 30000 ms video gives level 5000, so the theme-coloured layer
        // covers the left half.
        LayerDrawable rating = new LayerDrawable(layers);

        for (int i = 0; i < 3; ++i) {
            // setId binds each layer index to its android.R.id, which is how ProgressBar locates
            // the layers to update.
            rating.setId(i, ids[i]);
        }

        return rating;
    }

}
