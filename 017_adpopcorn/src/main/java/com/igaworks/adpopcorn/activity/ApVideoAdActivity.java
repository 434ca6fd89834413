/*
 * Plays a full-screen landscape rewarded video ad and then shows an end card, reading all campaign
 * data from the launching Intent. onCreate builds a FrameLayout with a video layer (VideoView,
 * countdown badge, logo and call-to-action bar) and, on top of it, an end-card layer (landscape
 * image, replay/close row and campaign info). It then points the VideoView at a cached local file
 * or at the remote URI. While the video plays, a 500 ms self-posting countdown runnable drives the
 * overlays. When playback ends, the end card comes to the front and, unless a reward is already
 * settled, a signed reward request is sent, whose reply comes back through onNetResponseListener
 * into handleRewardResponse. The flags alreadyRewarded, skipRequested, rewardRequesting and
 * autoRedirect, shared between the click handlers, the playback listeners and the response
 * handler, decide whether the landing page is opened and whether the activity finishes.
 */
package com.igaworks.adpopcorn.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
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
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.igaworks.adpopcorn.activity.dialog.AdDialogTheme;
import com.igaworks.adpopcorn.activity.dialog.AdDialogTheme.AdDialog;
import com.igaworks.adpopcorn.activity.dialog.AdDialogTheme.ProgressDialog;
import com.igaworks.adpopcorn.activity.widget.CustomVideoView;
import com.igaworks.adpopcorn.activity.widget.RoundedImageView;
import com.igaworks.adpopcorn.activity.widget.ToastMessage;
import com.igaworks.adpopcorn.activity.layout.PopcornAdItemView;
import com.igaworks.adpopcorn.api.IgawAdpopcornAPICoreSDK;
import com.igaworks.adpopcorn.cores.ResourceLoader;
import com.igaworks.adpopcorn.cores.SdkConfig;
import com.igaworks.adpopcorn.cores.CoreManager;
import com.igaworks.adpopcorn.cores.network.NetworkController;
import com.igaworks.adpopcorn.cores.common.CommonUtils;
import com.igaworks.adpopcorn.cores.common.ImageLoader;
import com.igaworks.adpopcorn.cores.common.LanguageManager;
import com.igaworks.adpopcorn.cores.common.APLogger;
import com.igaworks.adpopcorn.cores.common.ScreenScale;
import com.igaworks.adpopcorn.cores.model.ApiResponse;
import com.igaworks.adpopcorn.style.StyleManager;

import java.util.Locale;

import org.json.JSONObject;

/**
 * Registers itself as the NetworkController listener, so every request it sends reports back to
 * onNetResponseListener on this same instance.
 */
public class ApVideoAdActivity extends Activity implements NetworkController.NetResponseListener {

    private final String logTag = "ApVideoAdActivity";

    private Context activityContext;
    private Context appContext;
    private FrameLayout rootLayout;
    private FrameLayout endCardLayer;

    private VideoView videoView;
    private PopcornAdItemView endCardView;
    private LinearLayout infoLayout;
    private LinearLayout ctaLayout;
    private TextView countdownText;
    private TextView titleText;
    private TextView descriptionText;
    private TextView downloadsText;
    private TextView ctaText;
    private RoundedImageView iconImage;
    private ImageView landscapeImage;
    private ImageView replayButton;
    private ImageView closeButton;
    private ImageView logoImage;
    private ImageView ctaIcon;
    private ImageView endLogoImage;
    private RatingBar ratingBar;
    private String videoUrl = "";
    private String clientKey = "";
    private String trackingId = "";
    private String completeUrl = "";
    private String campaignName = "";
    private String campaignDescription = "";
    private String iconImageUrl = "";
    private String redirectUrl = "";
    private String landscapeImageUrl = "";
    private String clickAction = "";
    private String numberOfDownloads = "";
    private String videoImpressionUrl = "";
    private String moreClickReportUrl = "";
    /**
     * Selects the call-to-action label and icon: 1 uses the download label and shows the download
     * count, and 2 uses the "more" label and hides the rating bar. It defaults to 1 when the extra
     * is absent.
     */
    private int adType = 1;
    private double averageRating = 0.0D;
    /**
     * Set only by the completion listener. Once it is true, back press finishes without asking,
     * and the countdown shows the call-to-action bar at once, including during a replay.
     */
    private boolean videoEnded;
    /**
     * Written only inside the runnables posted by showVideoLayer. onPrepared reads it to avoid
     * starting playback while the end card is in front.
     */
    private boolean endCardShown;
    /**
     * True when there is no tracking id, or after a reply with Result true or ResultCode 2000, 999
     * or 1000. While true, completion sends no reward request and the landing button opens the
     * page straight away.
     */
    private boolean alreadyRewarded;
    /**
     * The countdown runnable that is currently scheduled. onPause nulls it, and the runnable
     * checks for null before posting itself again, which stops the loop.
     */
    private Runnable progressTask;
    private LanguageManager config;
    /**
     * Set when the videoURL extra is null or empty. loadVideo then does nothing, and each onResume
     * shows a notice dialog that finishes the activity.
     */
    private boolean noVideoUrl;
    /**
     * Read from the saved-instance bundle, so it is true only for a recreated activity, which
     * onResume then finishes.
     */
    private boolean restarted;
    /**
     * The single open AdDialog. Each show*Dialog method calls dismissDialog first, so a new dialog
     * replaces the old one.
     */
    private AdDialog currentDialog;
    private ProgressDialog progressDialog;
    private NetworkController requester;
    /**
     * The scale factors are multiplied into every pixel size in the layout, for example 44 *
     * widthScale for the square buttons.
     */
    private double widthScale;
    private double heightScale;
    /**
     * Duration in milliseconds, read when playback starts. The countdown subtracts the current
     * position from it.
     */
    private int videoDuration;
    /**
     * These drawables are built once in initServices. borderBackground is set on both the
     * video-layer call-to-action bar and the end-card info block, and buttonBackground sits behind
     * the countdown text.
     */
    private GradientDrawable borderBackground;
    private GradientDrawable buttonBackground;
    private CoreManager adManager;
    /**
     * Integer tags that clickListener switches on. Each clickable view gets one of them through
     * setTag right after its listener is set.
     */
    private final int replayTag = 1;
    private final int ctaTag = 2;
    private final int closeTag = 3;
    private final int landingTag = 4;
    private String rewardName = "";
    /**
     * Only when this is true does onDestroy release the shared CoreManager.
     */
    private boolean fromVideoApi = false;
    private boolean autoRedirect = false;

    /**
     * Stays true across onPause, so onResume can restart playback and the countdown. It is cleared
     * on completion.
     */
    private boolean videoPlaying = false;
    /**
     * When true, reward outcomes and a cancelled retry are reported through the SDK click callback
     * with a result code and message.
     */
    private boolean fromClickApi = false;
    /**
     * Set when the landing button is pressed before a reward is settled. A later success or
     * code-2000 reply then opens the landing page and finishes.
     */
    private boolean skipRequested = false;
    /**
     * Blocks a second reward request while one is in flight. handleRewardResponse clears it before
     * it branches on the reply.
     */
    private boolean rewardRequesting = false;
    /**
     * -1 means the call-to-action bar stays hidden until the video ends. Zero or more means it
     * appears once that many whole seconds have played.
     */
    private int skipAllowSeconds;
    /**
     * One listener is shared by the replay button, the close button and both call-to-action texts,
     * and it tells them apart by the Integer tag each view carries.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        public void onClick(View v) {
            switch (((Integer) v.getTag()).intValue()) {
                case replayTag:
                    ApVideoAdActivity.this.replayVideo();
                    break;

                // End-card call-to-action: it opens the landing page and finishes without looking
                // at the reward state.
                case ctaTag:
                    ApVideoAdActivity.this.openLandingPage(ApVideoAdActivity.this.redirectUrl);
                    ApVideoAdActivity.this.finish();
                    break;

                case closeTag:
                    ApVideoAdActivity.this.finish();
                    break;

                // Video-layer call-to-action. Before the reward is settled it sends the request
                // with skipRequested set, and handleRewardResponse then opens the page and
                // finishes. If a request is already in flight, requestReward returns early, but
                // the flag still applies to that pending reply.
                case landingTag:
                    if (ApVideoAdActivity.this.alreadyRewarded) {
                        ApVideoAdActivity.this.openLandingPage(ApVideoAdActivity.this.redirectUrl);
                        ApVideoAdActivity.this.finish();
                    } else {
                        ApVideoAdActivity.this.skipRequested = true;
                        ApVideoAdActivity.this.requestReward();
                    }
                    break;
            }

        }
    };

    /**
     * The call order matters. initServices prepares the language strings, the scales and the
     * drawables; readIntent fills the fields that buildLayout reads (adType, clickAction, image
     * URLs); and buildLayout creates the VideoView that loadVideo configures.
     */
    protected void onCreate(Bundle savedInstanceState) {
        // The translucent no-title theme is applied before super.onCreate so that the window is
        // created with it.
        setTheme(android.R.style.Theme_Translucent_NoTitleBar);
        super.onCreate(savedInstanceState);

        this.activityContext = this;
        this.appContext = getApplicationContext();

        this.restarted = false;
        this.videoPlaying = false;
        if (savedInstanceState != null) {
            this.restarted = savedInstanceState.getBoolean("app_restart", false);
        }

        // An SDK preference flag decides whether the ad window may appear over the lock screen. It
        // defaults to false.
        if (SdkConfig.getInstance().getBoolean(this.activityContext, "adpopcorn_sdk_flag", "use_flag_show_When_locked_sp", false)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        }

        initServices();
        readIntent();
        buildLayout();
        loadVideo();
    }

    /**
     * Any saved state marks the next instance as restarted, so a recreated activity closes itself
     * in onResume instead of rebuilding a half-played ad.
     */
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("app_restart", true);
    }

    /**
     * Exceptions anywhere in this method are swallowed, so a failure part way through skips the
     * remaining steps silently.
     */
    protected void onResume() {
        super.onResume();
        try {
            // A recreated instance finishes here before any dialog or playback starts.
            if (this.restarted) {
                finish();
                return;
            }
            if (this.noVideoUrl) {
                dismissDialog();
                String title = this.config.noticeTitle;
                String msg = this.config.noVideoMessage;
                String button_title = this.config.confirmButton;

                this.currentDialog = new AdDialog(this.activityContext, AdDialogTheme.getTheme(this.activityContext), title, msg,
                        0.7F, button_title, new View.OnClickListener() {
                    public void onClick(View v) {
                        ApVideoAdActivity.this.dismissDialog();
                        ApVideoAdActivity.this.finish();
                    }
                }, true, null);

                // The dialog is not cancelable, so only its confirm button, which finishes the
                // activity, closes it.
                this.currentDialog.setCancelable(false);
                this.currentDialog.show();
            }


            // Tells the shared CoreManager that this screen is in the foreground. onPause sets the
            // flag back to false.
            this.adManager.setResumed(true);

            // onPause paused the video and cancelled the countdown, so both are restarted here.
            // The duration is read again before startCountdown uses it.
            if (this.videoPlaying && this.videoView != null) {
                this.videoDuration = this.videoView.getDuration();
                this.videoView.start();
                startCountdown();
                this.videoPlaying = true;
            }
        } catch (Exception localException) {
        }
    }

    /**
     * Before the video has ended, back press asks for confirmation. After it has ended, back press
     * closes immediately.
     */
    public void onBackPressed() {
        if (this.videoEnded) {
            finish();
        } else {
            showExitDialog();
        }
    }

    /**
     * The order keeps the countdown from rescheduling: callbacks are removed first, then
     * progressTask is nulled, so a run already in progress sees null and does not post itself
     * again.
     */
    protected void onPause() {
        super.onPause();
        dismissDialog();
        if (this.videoView != null) {
            this.videoView.pause();
        }
        if (this.countdownText != null) {
            this.countdownText.removeCallbacks(this.progressTask);
        }
        if (this.progressTask != null) {
            this.progressTask = null;
        }

        this.adManager.setResumed(false);
    }

    /**
     * Stops playback and nulls videoView before clearing the views. Any dialog or progress dialog
     * still open is closed first.
     */
    protected void onDestroy() {
        super.onDestroy();
        dismissDialog();
        dismissProgress();
        if (this.videoView != null) {
            this.videoView.stopPlayback();
            this.videoView = null;
        }
        if (this.rootLayout != null) {
            this.rootLayout.removeAllViews();
            this.rootLayout.removeAllViewsInLayout();
        }

        if ((this.fromVideoApi) && (this.adManager != null))
            this.adManager.release();
    }

    /**
     * Must run before readIntent and buildLayout, which use config, the scale factors, the shared
     * drawables and adManager.
     */
    private void initServices() {
        this.config = LanguageManager.getInstance(this.activityContext);
        this.config.loadMessages();
        this.videoEnded = false;
        this.noVideoUrl = false;

        this.adManager = CoreManager.getInstance(this.activityContext);

        // The fill colours stay at their zero defaults, which are fully transparent ARGB, so only
        // the white 2 px stroke with 8 px corners is visible.
        this.borderBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[2]);
        this.borderBackground.setShape(GradientDrawable.RECTANGLE);
        this.borderBackground.setCornerRadius(8.0F);
        this.borderBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        this.borderBackground.setStroke(2, Color.parseColor("#ffffffff"));
        // Translucent black (alpha 0x66) oval with a 3 px white ring, used behind the countdown
        // digits.
        this.buttonBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0x66000000, 0x66000000});
        this.buttonBackground.setShape(GradientDrawable.OVAL);
        this.buttonBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        this.buttonBackground.setStroke(3, Color.parseColor("#ffffffff"));
        // ScreenScale must be initialised with this activity before the width and height factors
        // are read.
        ScreenScale.init(this);
        this.widthScale = ScreenScale.getWidthScale();
        this.heightScale = ScreenScale.getHeightScale();

        // The reward completion endpoint depends on the CoreManager staging switch.
        if (CoreManager.isStaging) {
            this.completeUrl = "https://rpi-staging.adpopcorn.com/ap/v3/cmm/conversion/conversionservice.svc/completerewardvideocampaign";
        } else {
            this.completeUrl = "https://rpi.adpopcorn.com/ap/v3/cmm/conversion/conversionservice.svc/completerewardvideocampaign";
        }
    }

    /**
     * getStringExtra returns null for absent keys, so the string fields initialised to "" may
     * become null here. Later code checks for null before using them.
     */
    private void readIntent() {
        Intent intent = getIntent();

        this.clientKey = intent.getStringExtra("cKey");
        this.trackingId = intent.getStringExtra("ptid");
        this.averageRating = intent.getDoubleExtra("averageRating", 0.0D);
        this.landscapeImageUrl = intent.getStringExtra("landscapeImageURL");
        this.clickAction = intent.getStringExtra("clickAction");
        this.campaignDescription = intent.getStringExtra("campaignDescription");
        this.iconImageUrl = intent.getStringExtra("iconImageURL");
        this.campaignName = intent.getStringExtra("campaignName");
        this.numberOfDownloads = intent.getStringExtra("numberOfDownloads");
        this.redirectUrl = intent.getStringExtra("redirectURL");
        this.videoUrl = intent.getStringExtra("videoURL");
        this.adType = intent.getIntExtra("ADType", 1);
        this.autoRedirect = intent.getBooleanExtra("AutoRedirect", false);
        this.fromVideoApi = intent.getBooleanExtra("fromVideoAPI", false);
        this.rewardName = intent.getStringExtra("rewardName");
        this.fromClickApi = intent.getBooleanExtra("fromClickAPI", false);

        // Without this extra the value is -1, which keeps the call-to-action bar hidden until the
        // end.
        this.skipAllowSeconds = intent.getIntExtra("skipAllowSeconds", -1);
        this.skipRequested = false;

        this.videoImpressionUrl = intent.getStringExtra("videoImpressionURL");
        this.moreClickReportUrl = intent.getStringExtra("moreClickReportURL");

        // Before API 14 an https video URL is rewritten to http. An empty or absent URL sets
        // noVideoUrl instead of loading anything.
        if ((this.videoUrl != null) && (this.videoUrl.length() >= 1)) {
            if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) && (this.videoUrl.contains("https://"))) {
                this.videoUrl = this.videoUrl.replace("https://", "http://");
            }
        } else {
            this.noVideoUrl = true;
        }

        // Without a tracking id no reward can be claimed, so the ad behaves as already rewarded
        // and never sends the completion request.
        if ((this.trackingId == null) || (this.trackingId.length() < 1)) {
            this.alreadyRewarded = true;
        }

        // The requester is created once here. openLandingPage creates it again only if it is still
        // null.
        if (null == this.requester) {
            this.requester = new NetworkController(this.activityContext);
        }
    }

    /**
     * Sends the signed completion request with request code 12, which onNetResponseListener routes
     * to handleRewardResponse. rewardRequesting is set only after the JSON body has been built; if
     * building throws, the flag stays false and the request can be tried again.
     */
    private void requestReward() {
        if (this.rewardRequesting) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("auth", this.trackingId);
            jsonObject.put("network", CommonUtils.getNetwork(this.activityContext));
            jsonObject.put("sign", CommonUtils.createSign(this.clientKey, this.trackingId));

            this.rewardRequesting = true;
            this.requester.request(12, this.completeUrl, jsonObject, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the whole view tree at once. Both layers exist from the start, and showVideoLayer
     * only changes which one is in front.
     */
    private void buildLayout() {
        this.rootLayout = new FrameLayout(this.appContext);
        FrameLayout.LayoutParams rootLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        rootLp.gravity = Gravity.TOP;
        this.rootLayout.setLayoutParams(rootLp);

        // Fullscreen flags and orientation are requested before setContentView attaches the root.
        applyOrientation();

        setContentView(this.rootLayout);

        // The end-card layer is added last, so it starts on top. showVideoLayer(false) then posts
        // a swap that brings the video to the front. The progress dialog stays cancelable until
        // onPrepared dismisses it.
        buildVideoLayer();
        buildEndCardLayer();

        showVideoLayer(false);
        showProgressDialog(true);
    }

    /**
     * With the landscape_sensor preference on (the default), API 9 and later allow either
     * landscape direction. Otherwise the screen is fixed to landscape, and any exception also
     * falls back to fixed landscape.
     */
    private void applyOrientation() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        try {
            if (SdkConfig.getInstance().getBoolean(this.activityContext, "adpopcorn_sdk_flag", "landscape_sensor", true)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            } else
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } catch (Exception e) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    /**
     * Builds the playback layer and registers the three MediaPlayer listeners, which hold most of
     * the playback and reward flow.
     */
    private void buildVideoLayer() {
        this.videoView = new CustomVideoView(this.appContext, null);
        FrameLayout.LayoutParams videoLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        this.videoView.setLayoutParams(videoLp);
        this.rootLayout.setBackgroundResource(android.R.color.transparent);
        this.rootLayout.addView(this.videoView);

        this.countdownText = new TextView(this.appContext);
        this.countdownText.setTextColor(Color.WHITE);
        this.countdownText.setGravity(Gravity.CENTER);
        this.countdownText.setBackgroundDrawable(this.buttonBackground);
        // Text sizes are given in raw pixels scaled by heightScale. For example, with heightScale
        // 1.5 the countdown digits are 36 px.
        this.countdownText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (24.0D * this.heightScale));
        this.countdownText.setVisibility(View.INVISIBLE);

        this.logoImage = new ImageView(this.appContext);
        Bitmap bitmap = ResourceLoader.loadBitmap(this.appContext, "com/igaworks/adpopcorn/res/logo_adpopcorn_video.png");
        if (bitmap != null) {
            this.logoImage.setImageBitmap(bitmap);
        }

        // The pill-shaped call-to-action bar on the video layer starts visible, but the first
        // countdown tick hides or shows it according to skipAllowSeconds.
        this.ctaLayout = new LinearLayout(this.activityContext);
        FrameLayout.LayoutParams ctaLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, (int) (64.0D * this.heightScale));
        ctaLp.bottomMargin = ((int) (10.0D * this.heightScale));
        ctaLp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        this.ctaLayout.setOrientation(LinearLayout.HORIZONTAL);
        this.ctaLayout.setGravity(Gravity.CENTER);
        this.ctaLayout.setMinimumWidth((int) (262.0D * this.widthScale));
        this.ctaLayout.setPadding((int) (10.0D * this.widthScale), 0, (int) (10.0D * this.widthScale), 0);
        this.ctaLayout.setLayoutParams(ctaLp);

        ImageView ctaImage = new ImageView(this.activityContext);
        ctaImage.setLayoutParams(new LinearLayout.LayoutParams((int) (44.0D * this.widthScale), (int) (44.0D * this.heightScale)));

        TextView ctaLabel = new TextView(this.activityContext);
        LinearLayout.LayoutParams ctaTextLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) (64.0D * this.heightScale));
        ctaTextLp.leftMargin = ((int) (8.0D * this.widthScale));
        ctaLabel.setGravity(Gravity.CENTER);
        ctaLabel.setLayoutParams(ctaTextLp);
        ctaLabel.setSingleLine();

        this.ctaLayout.addView(ctaImage);
        this.ctaLayout.addView(ctaLabel);

        String language = Locale.getDefault().getLanguage();

        Bitmap ctaIconBitmap = null;
        // An adType other than 1 or 2 leaves the label without text or a style and the icon empty,
        // unless clickAction supplies text.
        if (this.adType == 1) {
            setStyledText(ctaLabel, this.config.downloadButtonLabel, 26, Color.parseColor("#ffffff"));
            ctaIconBitmap = ResourceLoader.loadBitmap(this.activityContext, "com/igaworks/adpopcorn/res/ic_download.png");
        } else if (this.adType == 2) {
            setStyledText(ctaLabel, this.config.moreButtonLabel, 26, Color.parseColor("#ffffff"));
            ctaIconBitmap = ResourceLoader.loadBitmap(this.activityContext, "com/igaworks/adpopcorn/res/ic_more.png");
        }

        // Japanese locales get a smaller 22-unit label instead of 26.
        if ((language != null) && (language.contains("ja"))) {
            ctaLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (22.0D * this.heightScale));
        }

        // A non-empty clickAction replaces the default label. Longer than seven characters it
        // drops to 22 units, so an 11-character "Install now" uses 22 * heightScale px.
        if ((this.clickAction != null) && (this.clickAction.length() > 0)) {
            ctaLabel.setText(this.clickAction);

            if (this.clickAction.length() > 7) {
                ctaLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (22.0D * this.heightScale));
            }
        }
        if (ctaIconBitmap != null) {
            ctaImage.setImageBitmap(ctaIconBitmap);
        }
        this.ctaLayout.setBackgroundDrawable(this.borderBackground);
        // Only the label is clickable, so taps on the icon or the padding do nothing.
        ctaLabel.setOnClickListener(this.clickListener);
        ctaLabel.setTag(Integer.valueOf(landingTag));

        // These overlays are added after the VideoView, so they draw above it inside the video
        // layer.
        this.rootLayout.addView(this.countdownText);
        this.rootLayout.addView(this.logoImage);
        this.rootLayout.addView(this.ctaLayout);

        layoutCloseAndCta();

        // Runs whenever the VideoView finishes preparing its source. It always dismisses the
        // loading spinner and sends the impression ping.
        this.videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer mp) {
                try {
                    APLogger.log(ApVideoAdActivity.this.activityContext, "ApVideoAdActivity", "onPrepared : videoAdInfoMode : " + ApVideoAdActivity.this.endCardShown, APLogger.DEBUG);
                    ApVideoAdActivity.this.dismissProgress();
                    // When preparation completes while the end card is in front, playback is not
                    // started, so the end card stays in place.
                    if (!ApVideoAdActivity.this.endCardShown) {
                        ApVideoAdActivity.this.videoDuration = ApVideoAdActivity.this.videoView.getDuration();
                        ApVideoAdActivity.this.videoView.start();
                        ApVideoAdActivity.this.startCountdown();
                        ApVideoAdActivity.this.videoPlaying = true;
                    }
                    // The impression ping uses request code 14, which onNetResponseListener does
                    // not handle, so its reply is ignored. It is sent on every prepare.
                    if ((ApVideoAdActivity.this.videoImpressionUrl != null) && (ApVideoAdActivity.this.videoImpressionUrl.length() > 0)) {
                        ApVideoAdActivity.this.requester.request(14, ApVideoAdActivity.this.videoImpressionUrl, "", ApVideoAdActivity.this);
                    }
                } catch (Exception localException) {
                }
            }
        });
        // Switches to the end card and, when no reward is settled, shows a non-cancelable spinner
        // and sends the reward request.
        this.videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) {
                try {
                    APLogger.log(ApVideoAdActivity.this.activityContext, "ApVideoAdActivity", "onCompletion", APLogger.DEBUG);
                    // Closes any exit-confirmation dialog that was open when the video ended.
                    ApVideoAdActivity.this.dismissDialog();
                    ApVideoAdActivity.this.videoEnded = true;
                    ApVideoAdActivity.this.videoPlaying = false;
                    ApVideoAdActivity.this.showVideoLayer(true);

                    if (ApVideoAdActivity.this.alreadyRewarded) {
                        APLogger.log(ApVideoAdActivity.this.activityContext, "ApVideoAdActivity", "Free Ad or already participated", APLogger.DEBUG);
                        if (ApVideoAdActivity.this.autoRedirect)
                            ApVideoAdActivity.this.openLandingPage(ApVideoAdActivity.this.redirectUrl);
                    } else {
                        // Cleared, unless a call-to-action request is still pending, so a reward
                        // granted for watching to the end neither opens the landing page nor
                        // finishes the activity.
                        if (!ApVideoAdActivity.this.rewardRequesting) {
                            ApVideoAdActivity.this.skipRequested = false;
                        }
                        ApVideoAdActivity.this.showProgressDialog(false);
                        ApVideoAdActivity.this.requestReward();
                    }
                } catch (Exception e) {
                    ApVideoAdActivity.this.dismissProgress();
                }
            }
        });
        // Returning true marks the error as handled, so MediaPlayer does not then call the
        // completion listener. No reward request is made on this path.
        this.videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            public boolean onError(MediaPlayer mp, int what, int extra) {
                APLogger.log(ApVideoAdActivity.this.activityContext, "ApVideoAdActivity", "onError : what : " + what + ", extra : " + extra, APLogger.DEBUG);
                ApVideoAdActivity.this.dismissProgress();
                ApVideoAdActivity.this.countdownText.setVisibility(View.GONE);
                String message = ApVideoAdActivity.this.config.videoErrorMessage;
                // Known extra codes get the IO, unsupported or timeout message. Everything else,
                // MEDIA_ERROR_MALFORMED included, falls back to the generic video error text.
                if (extra == MediaPlayer.MEDIA_ERROR_IO) {
                    message = ApVideoAdActivity.this.config.videoIoErrorMessage;
                } else if (extra == MediaPlayer.MEDIA_ERROR_MALFORMED) {
                    message = ApVideoAdActivity.this.config.videoErrorMessage;
                } else if (extra == MediaPlayer.MEDIA_ERROR_UNSUPPORTED) {
                    message = ApVideoAdActivity.this.config.videoUnsupportedMessage;
                } else if (extra == MediaPlayer.MEDIA_ERROR_TIMED_OUT) {
                    message = ApVideoAdActivity.this.config.videoTimeoutMessage;
                } else {
                    message = ApVideoAdActivity.this.config.videoErrorMessage;
                }
                // The error dialog's only button finishes the activity.
                ApVideoAdActivity.this.showErrorDialog(message);
                return true;
            }
        });
    }

    /**
     * Sizes and places the countdown badge (bottom left) and the logo (bottom right). The
     * countdown runs this again on each tick.
     */
    private void layoutCloseAndCta() {
        // Both sides are scaled by widthScale so the badge stays square and its oval background
        // stays a circle.
        FrameLayout.LayoutParams countdownLp = new FrameLayout.LayoutParams((int) (44.0D * this.widthScale), (int) (44.0D * this.widthScale));
        countdownLp.leftMargin = ((int) (15.0D * this.widthScale));
        countdownLp.bottomMargin = ((int) (10.0D * this.heightScale));
        countdownLp.gravity = Gravity.BOTTOM | Gravity.LEFT;
        this.countdownText.setLayoutParams(countdownLp);

        FrameLayout.LayoutParams logoLp = new FrameLayout.LayoutParams((int) (127.0D * this.widthScale), (int) (44.0D * this.heightScale));
        logoLp.rightMargin = ((int) (15.0D * this.widthScale));
        logoLp.bottomMargin = ((int) (10.0D * this.heightScale));
        logoLp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        this.logoImage.setLayoutParams(logoLp);
    }

    /**
     * Adds children bottom to top: the full-screen image first, then the replay/close row, then
     * the campaign info block.
     */
    private void buildEndCardLayer() {
        this.endCardLayer = new FrameLayout(this.appContext);
        this.endCardLayer.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        this.rootLayout.addView(this.endCardLayer);

        buildLandscapeImage();
        buildReplayAndClose();
        buildEndCardInfo();
    }

    /**
     * The image is top-aligned with FIT_START on a black background. With no URL the layer stays
     * black, and otherwise the bitmap arrives asynchronously through the callback.
     */
    private void buildLandscapeImage() {
        this.landscapeImage = new ImageView(this.appContext);
        this.landscapeImage.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        this.landscapeImage.setScaleType(ImageView.ScaleType.FIT_START);
        this.landscapeImage.setBackgroundColor(Color.BLACK);
        if ((this.landscapeImageUrl != null) && (this.landscapeImageUrl.length() > 0)) {
            ImageLoader.load(this.activityContext, this.landscapeImageUrl, this.landscapeImage, 0, 0, new ImageLoader.BitmapCallback() {

                @Override
                public void onBitmapLoaded(Bitmap bitmap) {
                    ApVideoAdActivity.this.landscapeImage.setImageBitmap(bitmap);
                }
            });
        }

        this.endCardLayer.addView(this.landscapeImage);
    }

    /**
     * A zero-width spacer with weight 1 pushes the close button to the far right and leaves the
     * replay button on the left.
     */
    private void buildReplayAndClose() {
        LinearLayout topLayout = new LinearLayout(this.appContext);
        LinearLayout.LayoutParams topLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        topLayout.setPadding((int) (10.0D * this.widthScale), (int) (10.0D * this.heightScale), (int) (10.0D * this.widthScale), (int) (10.0D * this.heightScale));
        topLayout.setLayoutParams(topLp);
        topLayout.setOrientation(LinearLayout.HORIZONTAL);

        this.replayButton = new ImageView(this.appContext);
        // Like the close button, the replay button uses widthScale for both sides to keep it
        // square.
        LinearLayout.LayoutParams replayLp = new LinearLayout.LayoutParams((int) (44.0D * this.widthScale), (int) (44.0D * this.widthScale));
        replayLp.gravity = Gravity.CENTER_VERTICAL;
        this.replayButton.setLayoutParams(replayLp);

        Bitmap replayBitmap = ResourceLoader.loadBitmap(this.activityContext, "com/igaworks/adpopcorn/res/ic_replay.png");
        if (replayBitmap != null) {
            this.replayButton.setImageBitmap(replayBitmap);
        }

        this.replayButton.setOnClickListener(this.clickListener);
        this.replayButton.setTag(Integer.valueOf(replayTag));

        TextView spacer = new TextView(this.appContext);
        spacer.setLayoutParams(new LinearLayout.LayoutParams(0, (int) (44.0D * this.heightScale), 1.0F));

        this.closeButton = new ImageView(this.appContext);
        LinearLayout.LayoutParams closeLp = new LinearLayout.LayoutParams((int) (44.0D * this.widthScale), (int) (44.0D * this.widthScale));
        closeLp.gravity = Gravity.CENTER_VERTICAL;
        this.closeButton.setLayoutParams(closeLp);

        Bitmap closeBitmap = ResourceLoader.loadBitmap(this.activityContext, "com/igaworks/adpopcorn/res/ic_close_video.png");
        if (closeBitmap != null) {
            this.closeButton.setImageBitmap(closeBitmap);
        }
        this.closeButton.setOnClickListener(this.clickListener);
        this.closeButton.setTag(Integer.valueOf(closeTag));

        topLayout.addView(this.replayButton);
        topLayout.addView(spacer);
        topLayout.addView(this.closeButton);
        this.endCardLayer.addView(topLayout);
    }

    /**
     * Fills the end card by looking up the child views of PopcornAdItemView by the numeric ids 1
     * to 9. Each cast depends on the id matching the expected widget type.
     */
    private void buildEndCardInfo() {
        this.endCardView = new PopcornAdItemView(this.appContext);
        this.endCardView.setOrientation(LinearLayout.VERTICAL);
        this.endCardView.setGravity(Gravity.BOTTOM);
        this.endCardLayer.addView(this.endCardView);

        this.iconImage = ((RoundedImageView) this.endCardView.findViewById(1));
        this.titleText = ((TextView) this.endCardView.findViewById(2));
        this.descriptionText = ((TextView) this.endCardView.findViewById(3));
        this.ratingBar = ((RatingBar) this.endCardView.findViewById(4));
        this.downloadsText = ((TextView) this.endCardView.findViewById(5));
        this.infoLayout = ((LinearLayout) this.endCardView.findViewById(6));
        this.ctaIcon = ((ImageView) this.endCardView.findViewById(7));
        this.ctaText = ((TextView) this.endCardView.findViewById(8));
        this.endLogoImage = ((ImageView) this.endCardView.findViewById(9));

        setStyledText(this.titleText, this.campaignName, 32, Color.parseColor(StyleManager.getColorCode(0)));
        if (this.campaignDescription != null) {
            // Newlines become <br> before Html.fromHtml, so line breaks survive the conversion to
            // plain text. For example, "A\nB" becomes "A<br>B" and then the text "A" followed by a
            // newline and "B".
            this.campaignDescription = this.campaignDescription.replaceAll("\n", "<br>");
            setStyledText(this.descriptionText, Html.fromHtml(this.campaignDescription).toString(), 24, Color.parseColor("#ffffff"));
        }
        // The icon is requested at 128 * widthScale on both sides and is set only when the
        // callback delivers a bitmap.
        ImageLoader.load(this.activityContext, this.iconImageUrl, this.iconImage, (int) (128.0D * this.widthScale), (int) (128.0D * this.widthScale), new ImageLoader.BitmapCallback() {

            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                if (ApVideoAdActivity.this.iconImage != null) {
                    ApVideoAdActivity.this.iconImage.setImageBitmap(bitmap);
                }
            }
        });

        String language = Locale.getDefault().getLanguage();

        Bitmap ctaIconBitmap = null;
        // The download count appears only for adType 1. adType 2 hides the rating bar, and
        // setupRating never makes it visible again.
        if (this.adType == 1) {
            setStyledText(this.ctaText, this.config.downloadButtonLabel, 26, Color.parseColor("#ffffff"));
            ctaIconBitmap = ResourceLoader.loadBitmap(this.activityContext, "com/igaworks/adpopcorn/res/ic_download.png");
            setStyledText(this.downloadsText, this.numberOfDownloads, 24, Color.parseColor("#ffffff"));
            this.downloadsText.setGravity(Gravity.CENTER_VERTICAL);
        } else if (this.adType == 2) {
            setStyledText(this.ctaText, this.config.moreButtonLabel, 26, Color.parseColor("#ffffff"));
            ctaIconBitmap = ResourceLoader.loadBitmap(this.activityContext, "com/igaworks/adpopcorn/res/ic_more.png");
            this.ratingBar.setVisibility(View.GONE);
        }

        // The same locale and clickAction size rules as the video-layer label, applied here to the
        // end-card call-to-action text.
        if ((language != null) && (language.contains("ja"))) {
            this.ctaText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (22.0D * this.heightScale));
        }

        if ((this.clickAction != null) && (this.clickAction.length() > 0)) {
            this.ctaText.setText(this.clickAction);

            if (this.clickAction.length() > 7) {
                this.ctaText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (22.0D * this.heightScale));
            }
        }
        if (ctaIconBitmap != null) {
            this.ctaIcon.setImageBitmap(ctaIconBitmap);
        }
        this.infoLayout.setBackgroundDrawable(this.borderBackground);
        this.ctaText.setOnClickListener(this.clickListener);
        // This text carries ctaTag, so a tap opens the landing page and finishes without checking
        // the reward state.
        this.ctaText.setTag(Integer.valueOf(ctaTag));

        Bitmap logoBitmap = ResourceLoader.loadBitmap(this.activityContext, "com/igaworks/adpopcorn/res/logo_adpopcorn_video.png");
        if (logoBitmap != null) {
            this.endLogoImage.setImageBitmap(logoBitmap);
        }

        setupRating();
    }

    /**
     * Hides the rating bar if either star bitmap is missing or building the drawable throws. The
     * step size, the removed thumb, the rating value and indicator mode are applied in every case.
     */
    private void setupRating() {
        try {
            Bitmap fullStar = ResourceLoader.loadBitmap(this.activityContext, "com/igaworks/adpopcorn/res/img_star_full.png");
            Bitmap emptyStar = ResourceLoader.loadBitmap(this.activityContext, "com/igaworks/adpopcorn/res/img_star_transparent.png");
            if ((fullStar != null) && (emptyStar != null)) {
                Bitmap scaledFull = Bitmap.createScaledBitmap(fullStar, (int) (33.0D * this.widthScale), (int) (33.0D * this.widthScale), true);
                Bitmap scaledEmpty = Bitmap.createScaledBitmap(emptyStar, (int) (33.0D * this.widthScale), (int) (33.0D * this.widthScale), true);
                // The order matches the layer ids in createRatingDrawable: background and
                // secondaryProgress both use the empty star, and progress uses the full star.
                Bitmap[] bitmaps = {scaledEmpty, scaledEmpty, scaledFull};
                this.ratingBar.setProgressDrawable(createRatingDrawable(bitmaps));
            } else {
                this.ratingBar.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            this.ratingBar.setVisibility(View.GONE);
        }
        if (this.ratingBar != null) {
            // Indicator mode makes the bar read-only. A 0.1 step keeps fractional ratings, so a
            // value such as 3.7 is drawn as a partial star.
            this.ratingBar.setStepSize(0.1F);
            this.ratingBar.setThumb(null);
            this.ratingBar.setRating((float) this.averageRating);
            this.ratingBar.setIsIndicator(true);
        }
    }

    /**
     * Each layer is a rounded rectangle painted with a star bitmap that repeats horizontally and
     * is clamped vertically, forming a row of stars. The two progress layers are wrapped in
     * left-anchored horizontal ClipDrawables; the RatingBar sets their level out of 10000, so a
     * rating at 70% of the maximum reveals the left 70% of the full stars over the unclipped empty
     * row.
     */
    private Drawable createRatingDrawable(Bitmap[] bitmaps) {
        // background, secondaryProgress and progress layer ids
        int[] ids = {android.R.id.background, android.R.id.secondaryProgress, android.R.id.progress};
        // Eight radii of 5 px give all four outer corners the same rounding, with no inner
        // cut-out.
        float[] outer = {5.0F, 5.0F, 5.0F, 5.0F, 5.0F, 5.0F, 5.0F, 5.0F};
        Drawable[] layers = new Drawable[3];
        for (int i = 0; i < layers.length; i++) {
            ShapeDrawable shape = new ShapeDrawable(new RoundRectShape(outer, null, null));
            BitmapShader shader = new BitmapShader(bitmaps[i], Shader.TileMode.REPEAT, Shader.TileMode.CLAMP);
            shape.getPaint().setShader(shader);
            ClipDrawable clip = new ClipDrawable(shape, Gravity.LEFT, ClipDrawable.HORIZONTAL);
            if (i == 0) {
                layers[i] = shape;
            } else {
                layers[i] = clip;
            }
        }
        LayerDrawable drawable = new LayerDrawable(layers);
        for (int i = 0; i < layers.length; i++) {
            drawable.setId(i, ids[i]);
        }
        return drawable;
    }

    /**
     * With storage permission, a cached local copy is played if one exists; otherwise the video
     * streams from the URL and is also handed to ImageLoader.cache. Without permission it always
     * streams. Exceptions are swallowed, so the failure surfaces later, if at all, through the
     * error listener.
     */
    private void loadVideo() {
        try {
            if (!this.noVideoUrl) {
                if (hasPermission(this.activityContext, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                    String strFilePath = ImageLoader.getLocalPath(this.activityContext, this.videoUrl, true);
                    if (strFilePath != null) {
                        APLogger.log(this.activityContext, "ApVideoAdActivity", "isLocalFileExist path : " + strFilePath, APLogger.DEBUG);
                        this.videoView.setVideoPath(strFilePath);
                    } else {
                        APLogger.log(this.activityContext, "ApVideoAdActivity", "isLocalFileExist : FALSE", APLogger.DEBUG);
                        this.videoView.setVideoURI(Uri.parse(this.videoUrl));
                        ImageLoader.cache(this.activityContext, this.videoUrl);
                    }
                } else {
                    APLogger.log(this.activityContext, "ApVideoAdActivity", "checkPermission : FALSE", APLogger.DEBUG);
                    Uri u = Uri.parse(this.videoUrl);
                    this.videoView.setVideoURI(u);
                }
            }
        } catch (Exception localException) {
        }
    }

    /**
     * Any exception while checking leaves the result false, so a failed check counts as no
     * permission.
     */
    private boolean hasPermission(Context context, String permStr) {
        boolean b = false;
        try {
            int perm = context.getPackageManager().checkPermission(permStr, context.getPackageName());
            if (perm == PackageManager.PERMISSION_GRANTED)
                b = true;
            else
                b = false;
        } catch (Exception localException) {
            localException.printStackTrace();
        }
        return b;
    }

    /**
     * Builds a fresh countdown runnable, runs it once right away, and lets it post itself on
     * countdownText every 500 ms. Remaining whole seconds use integer division: with duration
     * 30000 and position 12400 the badge shows (30000 - 12400) / 1000 = 17.
     */
    private void startCountdown() {
        if (progressTask != null) {
            progressTask = null;
        }
        progressTask = new Runnable() {
            public void run() {
                try {
                    if (ApVideoAdActivity.this.countdownText != null) {
                        int currentTime = ApVideoAdActivity.this.videoView.getCurrentPosition();
                        int remaining = (ApVideoAdActivity.this.videoDuration - currentTime) / 1000;
                        // When the position is still 0 or less than a full second is left, all
                        // overlays are hidden. At position 29600 of 30000, remaining is 0, so the
                        // overlays hide and the loop stops.
                        if ((remaining > 0) && (currentTime > 0)) {
                            ApVideoAdActivity.this.countdownText.setText(remaining + "");
                            ApVideoAdActivity.this.countdownText.setVisibility(View.VISIBLE);
                            ApVideoAdActivity.this.countdownText.bringToFront();
                            ApVideoAdActivity.this.logoImage.setVisibility(View.VISIBLE);
                            ApVideoAdActivity.this.logoImage.bringToFront();
                            // During a replay videoEnded is still true, so the call-to-action bar
                            // shows from the first tick.
                            if (ApVideoAdActivity.this.videoEnded) {
                                ApVideoAdActivity.this.ctaLayout.setVisibility(View.VISIBLE);
                                ApVideoAdActivity.this.ctaLayout.bringToFront();
                            } else if (ApVideoAdActivity.this.skipAllowSeconds > -1) {
                                // With skipAllowSeconds 5, the bar appears on the first tick at or
                                // after 5000 ms. It stays visible afterwards because this branch
                                // never hides it.
                                if (currentTime / 1000 >= ApVideoAdActivity.this.skipAllowSeconds) {
                                    ApVideoAdActivity.this.ctaLayout.setVisibility(View.VISIBLE);
                                    ApVideoAdActivity.this.ctaLayout.bringToFront();
                                }
                            } else {
                                ApVideoAdActivity.this.ctaLayout.setVisibility(View.INVISIBLE);
                            }

                            ApVideoAdActivity.this.layoutCloseAndCta();
                        } else {
                            ApVideoAdActivity.this.countdownText.setVisibility(View.INVISIBLE);
                            ApVideoAdActivity.this.logoImage.setVisibility(View.INVISIBLE);
                            ApVideoAdActivity.this.ctaLayout.setVisibility(View.INVISIBLE);
                        }
                        // The runnable posts itself again only while seconds remain and onPause
                        // has not nulled progressTask.
                        if ((ApVideoAdActivity.this.progressTask != null) && (remaining > 0)) {
                            ApVideoAdActivity.this.countdownText.postDelayed(ApVideoAdActivity.this.progressTask, 500L);
                        }
                    }
                } catch (Exception localException) {
                }
            }
        };
        this.progressTask.run();
    }

    /**
     * Brings the video layer back to the front and restarts playback and the countdown. It neither
     * clears videoEnded nor sends a new reward request.
     */
    private void replayVideo() {
        showVideoLayer(false);
        this.videoView.start();
        startCountdown();
        this.videoPlaying = true;
    }

    /**
     * Both branches post their work to the view's queue, so the z-order change and the new
     * endCardShown value take effect only after this method returns.
     */
    private void showVideoLayer(final boolean show) {
        if (show) {
            this.endCardLayer.post(new Runnable() {
                public void run() {
                    ApVideoAdActivity.this.endCardLayer.bringToFront();
                    ApVideoAdActivity.this.endCardLayer.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                    ApVideoAdActivity.this.endCardLayer.invalidate();
                    ApVideoAdActivity.this.endCardShown = true;
                }
            });
        } else {
            this.videoView.post(new Runnable() {
                public void run() {
                    ApVideoAdActivity.this.videoView.bringToFront();
                    ApVideoAdActivity.this.videoView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                    ApVideoAdActivity.this.videoView.invalidate();
                    ApVideoAdActivity.this.endCardShown = false;
                }
            });
        }
    }

    /**
     * Left button exits, right button just closes the dialog. Not cancelable, so the dialog closes
     * only through its buttons or when onPause dismisses it.
     */
    private void showExitDialog() {
        try {
            dismissDialog();
            String title = this.config.noticeTitle;
            String msg = this.config.exitConfirmMessage;
            String button_left = this.config.exitButton;
            String button_right = this.config.continueButton;
            this.currentDialog = new AdDialog(this.activityContext, AdDialogTheme.getTheme(this.activityContext), title, msg,
                    0.7F, button_left, new View.OnClickListener() {
                public void onClick(View v) {
                    ApVideoAdActivity.this.dismissDialog();
                    ApVideoAdActivity.this.finish();
                }
            }, button_right, new View.OnClickListener() {
                public void onClick(View v) {
                    ApVideoAdActivity.this.dismissDialog();
                }
            }, true, null);

            this.currentDialog.setCancelable(false);
            this.currentDialog.show();
        } catch (Exception localException) {
        }
    }

    /**
     * Used for playback errors. The only button closes the dialog and finishes the activity.
     */
    private void showErrorDialog(String msg) {
        try {
            dismissDialog();
            String title = this.config.noticeTitle;
            String button_title = this.config.confirmButton;
            this.currentDialog = new AdDialog(this.activityContext, AdDialogTheme.getTheme(this.activityContext), title, msg,
                    0.7F, button_title, new View.OnClickListener() {
                public void onClick(View v) {
                    ApVideoAdActivity.this.dismissDialog();
                    ApVideoAdActivity.this.finish();
                }
            }, true, null);

            this.currentDialog.setCancelable(false);
            this.currentDialog.show();
        } catch (Exception localException) {
        }
    }

    /**
     * Retry shows a non-cancelable spinner and sends the reward request again. Cancel only closes
     * the dialog, leaving the end card on screen, and reports failure with the given code and
     * message when the click API launched the activity.
     */
    private void showRewardDialog(final int errorCode, final String errorMessage) {
        try {
            dismissDialog();
            String title = this.config.errorTitle;
            String msg = this.config.rewardRetryMessage;
            String button_left = this.config.retryButton;
            String button_right = this.config.cancelButton;
            this.currentDialog = new AdDialog(this.activityContext, AdDialogTheme.getTheme(this.activityContext), title, msg,
                    0.7F, button_left, new View.OnClickListener() {
                public void onClick(View v) {
                    ApVideoAdActivity.this.dismissDialog();
                    ApVideoAdActivity.this.showProgressDialog(false);
                    ApVideoAdActivity.this.requestReward();
                }
            }, button_right, new View.OnClickListener() {
                public void onClick(View v) {
                    ApVideoAdActivity.this.dismissDialog();
                    if (ApVideoAdActivity.this.fromClickApi) {
                        IgawAdpopcornAPICoreSDK.getInstance(ApVideoAdActivity.this.activityContext).sendOnClickCallback(false, errorCode, errorMessage);
                    }
                }
            }, true, null);

            this.currentDialog.setCancelable(false);
            this.currentDialog.show();
        } catch (Exception localException) {
        }
    }

    /**
     * An informational dialog whose button only closes it, without finishing the activity.
     */
    private void showInfoDialog(String title, String msg) {
        try {
            dismissDialog();
            String button_title = this.config.confirmButton;
            this.currentDialog = new AdDialog(this.activityContext, AdDialogTheme.getTheme(this.activityContext), title, msg,
                    0.7F, button_title, new View.OnClickListener() {
                public void onClick(View v) {
                    ApVideoAdActivity.this.dismissDialog();
                }
            }, true, null);

            this.currentDialog.setCancelable(false);
            this.currentDialog.show();
        } catch (Exception localException) {
        }
    }

    /**
     * First sends the click-report ping with code 14, whose reply is ignored, then opens the
     * redirect URL with an ACTION_VIEW intent. Any exception is swallowed, so a bad URL simply
     * opens nothing.
     */
    private void openLandingPage(String userAgentRedirectURL) {
        try {
            if ((this.moreClickReportUrl != null) && (this.moreClickReportUrl.length() > 0)) {
                if (null == this.requester) {
                    this.requester = new NetworkController(this.activityContext);
                }
                this.requester.request(14, this.moreClickReportUrl, "", this);
            }

            APLogger.log(this.activityContext, "ApVideoAdActivity", "landingByBrowser url = " + userAgentRedirectURL, APLogger.DEBUG);
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(userAgentRedirectURL));
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

            this.activityContext.startActivity(intent);
        } catch (Exception localException) {
        }
    }

    /**
     * Replaces any open spinner, and shows nothing if the activity is already finishing. The
     * cancelable flag decides whether back press can close it.
     */
    public void showProgressDialog(boolean cancelable) {
        try {
            dismissProgress();
            if (!((Activity) this.activityContext).isFinishing()) {
                this.progressDialog = new ProgressDialog(this.activityContext, AdDialogTheme.getTheme(this.activityContext));
                this.progressDialog.setCancelable(cancelable);
                this.progressDialog.show();
            }
        } catch (Exception localException) {
        }
    }

    private void dismissProgress() {
        try {
            if (this.progressDialog != null) {
                this.progressDialog.dismiss();
                this.progressDialog = null;
            }
        } catch (Exception localException) {
        }
    }

    /**
     * currentDialog is cleared even when the dialog was no longer showing, so the next dialog
     * starts fresh.
     */
    private void dismissDialog() {
        if ((this.currentDialog != null) && (this.currentDialog.isShowing())) {
            this.currentDialog.dismiss();
        }

        this.currentDialog = null;
    }

    /**
     * Sets the text, colour and a pixel size scaled by heightScale. For example, 26 with
     * heightScale 1.5 gives 39 px.
     */
    private void setStyledText(TextView target, String text, int defaultSizePx, int textColor) {
        target.setText(text);

        target.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (defaultSizePx * this.heightScale));
        target.setTextColor(textColor);
    }

    /**
     * Clears the spinner and rewardRequesting before branching, so every retry path can send
     * again. A timeout maps to 102 and an empty, missing or unparsable body to 100, both with a
     * retry dialog. Otherwise the JSON Result flag and ResultCode pick among success, already
     * participated (2000), final error (999 or 1000) and a retryable error (109).
     */
    private void handleRewardResponse(ApiResponse response) {
        dismissProgress();
        this.rewardRequesting = false;
        if ((response != null) && (response.isTimeout()))
            showRewardDialog(102, "Server Timeout");
        else if ((response != null) && (response.getBody().length() > 0)) {
            try {
                APLogger.log(this.activityContext, "ApVideoAdActivity", "callbackRewardRequest return = " + response.getBody(), APLogger.DEBUG);
                JSONObject jo = new JSONObject(response.getBody());
                boolean result = jo.getBoolean("Result");
                int resultCode = jo.getInt("ResultCode");
                String resultMessage = jo.getString("ResultMsg");
                // On success the reward is marked as settled before any toast or redirect, so
                // later landing taps open the page directly.
                if (result) {
                    this.alreadyRewarded = true;

                    String formattedRewardMessage;
                    if ((this.rewardName != null) && (this.rewardName.length() > 0)) {
                        // The reward toast is shown only when a reward name came with the Intent.
                        // The name is inserted into the configured message format.
                        formattedRewardMessage = String.format(this.config.rewardMessageFormat, new Object[]{this.rewardName});

                        new ToastMessage(this.activityContext).show(formattedRewardMessage, 1, this.heightScale, Gravity.BOTTOM);
                    }

                    // A landing tap made before the reply wins over autoRedirect: the page opens
                    // and the activity finishes. Otherwise autoRedirect opens the page and the end
                    // card stays.
                    if (this.skipRequested) {
                        APLogger.log(this.activityContext, "ApVideoAdActivity", "skipEnable clickLandingBtn redirectURL = " + this.redirectUrl, APLogger.DEBUG);
                        openLandingPage(this.redirectUrl);

                        finish();
                        this.skipRequested = false;
                    } else if (this.autoRedirect) {
                        openLandingPage(this.redirectUrl);
                    }
                    if (this.fromClickApi) {
                        IgawAdpopcornAPICoreSDK.getInstance(this.activityContext).sendOnClickCallback(true, 11, "Your reward was delivered successfully. It may take up to 5 minutes to receive your reward depending on the network conditions.");
                    }

                } else if (resultCode == 2000) {
                    // Code 2000 counts as already settled. The two checks below ensure the landing
                    // page opens exactly once, whether from a landing tap or from autoRedirect.
                    this.alreadyRewarded = true;
                    try {
                        new ToastMessage(this.activityContext).show(this.config.alreadyParticipatedMessage, 1, this.heightScale, Gravity.BOTTOM);
                    } catch (Exception localException1) {
                    }
                    if (this.autoRedirect && !this.skipRequested) {
                        openLandingPage(this.redirectUrl);
                    }
                    if (this.skipRequested) {
                        APLogger.log(this.activityContext, "ApVideoAdActivity", "skipEnable clickLandingBtn redirectURL = " + this.redirectUrl, APLogger.DEBUG);
                        openLandingPage(this.redirectUrl);

                        finish();
                        this.skipRequested = false;
                    }
                    if (this.fromClickApi) {
                        IgawAdpopcornAPICoreSDK.getInstance(this.activityContext).sendOnClickCallback(false, 107, "You have already participated in this campaign.");
                    }
                } else if ((resultCode == 999) || (resultCode == 1000)) {
                    // Codes 999 and 1000 are also marked as settled, so no further reward request
                    // is sent, and the server message is shown without a retry option.
                    this.alreadyRewarded = true;
                    showInfoDialog(this.config.errorTitle, resultMessage);
                    if (this.fromClickApi)
                        IgawAdpopcornAPICoreSDK.getInstance(this.activityContext).sendOnClickCallback(false, 109, resultMessage);
                } else {
                    // Any other server result offers a retry and passes along the server's message
                    // with code 109.
                    showRewardDialog(109, resultMessage);
                }
            } catch (Exception e) {
                showRewardDialog(100, "Unknown Server Error");
                e.printStackTrace();
            }
        } else
            showRewardDialog(100, "Unknown Server Error");
    }

    /**
     * Only request code 12, the reward completion, is handled. The code-14 impression and
     * click-report pings fall through with no action.
     */
    public void onNetResponseListener(int requestCode, ApiResponse response) {
        switch (requestCode) {
            case 12:
                handleRewardResponse(response);
                break;
        }
    }
}
