/*
 * Plays a rewarded video ad in a translucent activity whose views are all built in code, either as
 * a portrait layout (title row, video sized to the screen width, progress bar, condition text,
 * poster overlay) or as a landscape layout (full-screen video, countdown badge, logo, close row).
 * onCreate reads the intent extras, builds the chosen layout, shows a loading dialog and sets the
 * video source, and playback then starts in the prepared listener. A self-reposting runnable polls
 * the playback position and moves a landing bar through four states, and prevBarState,
 * isAbletoClick, isJoined, isSkipJoin and isRewardRequesting decide what a landing tap, the back
 * key or completion does. Reward claims are posted as signed JSON under request ID 12, and
 * callbackRewardRequest turns the reply into a toast, a message or retry dialog, or a browser
 * launch of the redirect URL followed by finish().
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
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.igaworks.adpopcorn.ApLogger;
import com.igaworks.adpopcorn.AdpopcornManager;
import com.igaworks.adpopcorn.ApNetworkController;
import com.igaworks.adpopcorn.AppConfig;
import com.igaworks.adpopcorn.AssetImageLoader;
import com.igaworks.adpopcorn.CustomToast;
import com.igaworks.adpopcorn.DeviceUtils;
import com.igaworks.adpopcorn.DialogUtils;
import com.igaworks.adpopcorn.FixedSizeVideoView;
import com.igaworks.adpopcorn.ImageLoader;
import com.igaworks.adpopcorn.NetResponse;
import com.igaworks.adpopcorn.PreferenceHelper;
import com.igaworks.adpopcorn.DimenUtil;
import com.igaworks.adpopcorn.style.StyleConfig;

import org.json.JSONObject;

/**
 * Receives network replies through onNetResponseListener, which handles only request ID 12.
 * Impression and click reports are sent with ID 14 and their replies are not handled.
 */
public class ApVideoAdActivity extends Activity implements ApNetworkController.NetResponseListener {

	private final String logTag = "ApVideoAdActivity";

	private Context mContext;
	private Context mApplicationContext;

	/**
	 * When this is null or empty after the intent is read, videoNotFound is set, playback is
	 * skipped and onResume shows a not-found alert.
	 */
	private String videoURL = "";
	/**
	 * Key passed with joinAuth to DeviceUtils.hmacMd5 to build the request's sign field.
	 */
	private String cKey = "";
	/**
	 * A null or empty value marks the ad as already joined, so completion sends no reward request.
	 */
	private String joinAuth = "";
	private String checkVerifyURL = "";
	private String rewardVideoTitle = "";
	private String verifyPost = ""; // icon image URL
	private String redirectUrl = "";
	private String landscapeImageURL = "";
	private String clickActionTitle = "";
	private String viewImpressionURL = ""; // video play start callback
	private String videoClickUrl = ""; // video click callback

	/**
	 * Reset to false in onCreate before get_intent_data, so only a missing videoURL in this launch
	 * sets it.
	 */
	private boolean videoNotFound = false;
	/**
	 * Set true when there is no joinAuth or after any parsed server reply. It decides whether
	 * completion posts a reward and whether back or a landing tap may finish directly.
	 */
	private boolean isJoined = false;
	/**
	 * True only when the activity is recreated from saved state; onResume then finishes instead of
	 * rebuilding playback.
	 */
	private boolean appCrash = false;
	private boolean landscapeMode = false;
	/**
	 * onCreate resets this to false, and get_intent_data sets it when a usable poster URL is
	 * given. When true, the poster is loaded and replaces the video view after completion.
	 */
	private boolean isDownloadFailed = false; // set when a landscape poster image URL is given
	/**
	 * -1 matches none of the bar states 0 to 3, so the first call to updateLayout_And_button
	 * always applies its state.
	 */
	private int prevBarState = -1;
	/**
	 * Read once from the default display in get_intent_data. The portrait video, poster and
	 * landing-bar positions are derived from it.
	 */
	private int screenWidth;

	/**
	 * 1 selects the install action label and any other value selects the default label, unless
	 * clickActionTitle is set.
	 */
	private int ADType = 1;
	/**
	 * When true, onDestroy tells the video API's manager that the video closed.
	 */
	private boolean fromVideoAPI = false;
	private String ADName = "";
	/**
	 * -1 means skipping is never allowed. Otherwise it is the number of whole seconds of playback
	 * before a landing tap may claim the reward early.
	 */
	private int skipAllowSeconds = -1;
	/**
	 * Set by a landing tap made before completion. After a successful or already-participated
	 * reply it makes the callback open the redirect URL with click_skip=true and finish.
	 */
	private boolean isSkipJoin = false;
	/**
	 * Guards against posting a second reward request while one is pending. callbackRewardRequest
	 * clears it first thing.
	 */
	private boolean isRewardRequesting = false;
	private ApNetworkController apiRequester;
	/**
	 * Defaults to 16 when the extra is missing. Codes 16, 26 and 27 pick different reward and
	 * landing flows further down.
	 */
	private int partiType;
	private AppConfig textResource;
	/**
	 * Holds HTML after get_intent_data turns each newline into <br>, because Html.fromHtml ignores
	 * plain line breaks.
	 */
	private String campaignCondition = "";
	private FrameLayout mainLayout;
	private ImageView closeButton;
	private ProgressBar progressBar;
	private TextView timerText;
	private FixedSizeVideoView videoView;

	private TextView skipCountText;
	private TextView skipExistText;
	private TextView actionText;
	private ImageView clampImage;
	
	private LinearLayout landingBar;
	private ImageView logo;
	
	
	/**
	 * Copies the intent extras into fields and derives the flags that depend on them. A missing
	 * string extra overwrites the empty default with null, which is why later checks test for
	 * null.
	 */
	private void get_intent_data() {
		try {

			Intent intent = getIntent();
			cKey = intent.getStringExtra("cKey");
			joinAuth = intent.getStringExtra("joinAuth");
			landscapeImageURL = intent.getStringExtra("landscapeImageURL");
			clickActionTitle = intent.getStringExtra("clickAction");
			verifyPost = intent.getStringExtra("iconImageURL");
			rewardVideoTitle = intent.getStringExtra("campaignName");
			redirectUrl = intent.getStringExtra("redirectURL");
			videoURL = intent.getStringExtra("videoURL");
			ADType = intent.getIntExtra("ADType", 1);
			fromVideoAPI = intent.getBooleanExtra("fromVideoAPI", false);
			ADName = intent.getStringExtra("rewardName");
			skipAllowSeconds = intent.getIntExtra("skipAllowSeconds", -1);
			// Cleared so that a new launch never starts out in skip-join mode.
			isSkipJoin = false;
			viewImpressionURL = intent.getStringExtra("videoImpressionURL");
			videoClickUrl = intent.getStringExtra("moreClickReportURL");
			partiType = intent.getIntExtra("PartiTypeCode", 16);
			campaignCondition = intent.getStringExtra("campaignCondition");

			if (videoURL != null && videoURL.length() >= 1) {
				// Below API 14 the https scheme is rewritten to http before the URI is used.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH && videoURL.contains("https://")) {
					videoURL = videoURL.replace("https://", "http://");
				}
			} else {
				videoNotFound = true;
			}

			// No join token means no reward claim is possible, so the ad is treated as already
			// joined.
			if (joinAuth == null || joinAuth.length() < 1) {
				isJoined = true;
			}

			// Created lazily and reused. landingByBrowser makes the same null check because it can
			// run on its own.
			if (apiRequester == null)
				apiRequester = new ApNetworkController(mContext);

			screenWidth = ((WindowManager) mContext
					.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
			
			if(campaignCondition != null) {
				campaignCondition = campaignCondition.replaceAll("\n", "<br>");
			}
			
			// A literal "null" string is treated the same as a missing URL, so no poster is loaded
			// in that case.
			if(landscapeImageURL != null && landscapeImageURL.length() > 0 && !landscapeImageURL.contentEquals("null")) {
				isDownloadFailed = true;
			}
			
			// Logging only; any code other than 16 or 26 is reported with the web CPA label.
			if (partiType == 16) {
				ApLogger.log(mContext, logTag, "partiType : " + partiType
						+ ", VIDEO_AD_VC_TYPE", 3);
			} else if (partiType == 26) {

				ApLogger.log(mContext, logTag, "partiType : " + partiType
						+ ", VIDEO_AD_CLICK_TYPE", 3);
			} else {
				ApLogger.log(mContext, logTag, "partiType : " + partiType
						+ ", VIDEO_AD_WEB_CPA_TYPE", 3);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void sendRewardRequest() {
		if (isRewardRequesting) {
			return;
		}
		try {

			JSONObject postData = new JSONObject();
			postData.put("auth", joinAuth);
			postData.put("network", DeviceUtils.getNetworkType(mContext));
			postData.put("sign", DeviceUtils.hmacMd5(cKey, joinAuth));
			isRewardRequesting = true;
			apiRequester.requestJson(12,
					checkVerifyURL, postData, ApVideoAdActivity.this);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The order matters: theme before super, flags reset, endpoint chosen and intent read before
	 * the layout is built, then the loading dialog and the video source.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A theme set after super.onCreate would not apply to the window, so it comes first.
		setTheme(android.R.style.Theme_Translucent_NoTitleBar);
		super.onCreate(savedInstanceState);
		mContext = ApVideoAdActivity.this;
		mApplicationContext = getApplicationContext();
		// Flags are reset on each creation so that values from an earlier run of this instance are
		// not reused.
		appCrash = false;
		isVideoPrepare = false;
		isAbletoClick = false;
		isDownloadFailed = false;
		// landscapeMode comes from the session manager singleton and selects the layout,
		// orientation, text sizes and tick interval for the whole run.
		landscapeMode = AdpopcornManager.getInstance(mContext).applyScreenOrientation(this);
		ApLogger.log(mContext, logTag, "landscapeMode : " + landscapeMode, 3);

		// onSaveInstanceState always writes app_restart as true, so any recreation from saved
		// state ends in finish() at onResume.
		if (savedInstanceState != null) {
			appCrash = savedInstanceState.getBoolean("app_restart", false);
		}

		// A stored preference flag lets the window show over the lock screen.
		if (PreferenceHelper.getInstance().getBoolean2(mContext, "adpopcorn_sdk_flag", "use_flag_show_When_locked_sp", false)) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		}
		
		// Every user-facing string in this activity comes from textResource, so init() must run
		// before the views are built.
		textResource = AppConfig.getInstance();
		textResource.init();
		videoNotFound = false;
		sessionManager = AdpopcornManager.getInstance(mContext);

		borderDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { 00000000, 00000000 });
		borderDrawable.setShape(GradientDrawable.RECTANGLE);
		borderDrawable.setCornerRadius(8);
		borderDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		borderDrawable.setStroke(2, Color.parseColor("#ffffffff"));

		// This translucent black oval with a 3px white stroke is the background of the landscape
		// countdown badge.
		backgroundDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { 0x66000000, 0x66000000 });
		backgroundDrawable.setShape(GradientDrawable.OVAL);
		backgroundDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		backgroundDrawable.setStroke(3, Color.parseColor("#ffffffff"));
		
		// Runs before the layout code, since every size below goes through DimenUtil.dpToPx.
		DimenUtil.initScale(this);

		// The staging flag only switches which reward endpoint sendRewardRequest posts to.
		if (AdpopcornManager.useStaging) {
			checkVerifyURL = "https://api-staging.reward.example/ap/v1/common/conversion/completerewardvideocampaign";
		} else
			checkVerifyURL = "https://api.reward.example/ap/v1/common/conversion/completerewardvideocampaign";

		// Must run before the layout is built, because the layout reads landscapeImageURL,
		// campaignCondition, skipAllowSeconds and screenWidth.
		get_intent_data();
		
		if(landscapeMode) { 
			this.setContentView(setLayout_landscape());
			createView_landscape();
		}else {
			this.setContentView(setLayout());
			createView();
		}
		// The dialog can be cancelled with back; onPrepared or onError dismisses it.
		showProgressDialog(true);
		
		// This only sets the source. Playback starts in onPrepared once the media is ready.
		playVideo();

	}
	
	/**
	 * Same root as setLayout. createView_landscape adds the children afterwards, so the order of
	 * adds sets the drawing order.
	 */
	private View setLayout_landscape() {
		mainLayout = new FrameLayout(mApplicationContext);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		params.gravity = Gravity.TOP;
		mainLayout.setLayoutParams(params);
		mainLayout.setBackgroundResource(android.R.color.transparent);
			
		applyOrientation();
			
		return mainLayout;
	}
	
	private View setLayout() {
		mainLayout = new FrameLayout(mApplicationContext);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		params.gravity = Gravity.TOP;
		mainLayout.setLayoutParams(params);
		mainLayout.setBackgroundResource(android.R.color.transparent);

		applyOrientation();

		return mainLayout;
	}
	
	/**
	 * In landscape the window goes fullscreen and follows the sensor when the preference allows it
	 * (default true) and the API is 9 or higher. Otherwise, or on any exception, it locks to
	 * landscape. Portrait always locks to portrait.
	 */
	private void applyOrientation() {
		
		if(landscapeMode) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

			try {
				if (PreferenceHelper.getInstance().getBoolean2(mContext, "adpopcorn_sdk_flag", "landscape_sensor", true)) { // Sensor Mode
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
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}
	
	/**
	 * In the FrameLayout, children added later are drawn on top. The order is video, timer, logo,
	 * landing bar, poster, close row, which is why the runnable and the bar states call
	 * bringToFront.
	 */
	private void createView_landscape() {
		videoView = new FixedSizeVideoView(mContext, null);
		videoView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mainLayout.addView(videoView);
		
		// Hidden until the progress runnable has a positive remaining time to show.
		timerText = new TextView(mApplicationContext);
		timerText.setTextColor(Color.WHITE);
		timerText.setGravity(Gravity.CENTER);
		timerText.setBackgroundDrawable(backgroundDrawable);
		timerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtil.dpToPx(mContext, 12));
		timerText.setVisibility(View.INVISIBLE);
		
		logo = new ImageView(mApplicationContext);
		AssetImageLoader.load(mApplicationContext, "igaw_ap_logo_adpopcorn_video.png", logo, false);
		
		mainLayout.addView(timerText);
		mainLayout.addView(logo);
		
		createBottomLandingBar();
		
		// Called again on every landscape tick, so these sizes are reapplied throughout playback.
		setTimerAndLogoViewSize();
		
		createPosterAndCloseButton();
		setVideoListener();
	}
	
	/**
	 * The countdown is a 22dp square at the bottom left and the logo is 64 by 22dp at the bottom
	 * right, each lifted 5dp with an 8dp side margin.
	 */
	private void setTimerAndLogoViewSize() {
			
		LayoutParams tex_params = new LayoutParams(DimenUtil.dpToPx(mContext, 22), DimenUtil.dpToPx(mContext, 22));
		tex_params.leftMargin = DimenUtil.dpToPx(mContext, 8);
		tex_params.bottomMargin = DimenUtil.dpToPx(mContext, 5);
		tex_params.gravity = Gravity.BOTTOM | Gravity.LEFT;
		timerText.setLayoutParams(tex_params);
		
		tex_params = new LayoutParams(DimenUtil.dpToPx(mContext, 64), DimenUtil.dpToPx(mContext, 22));
		tex_params.rightMargin = DimenUtil.dpToPx(mContext, 8);
		tex_params.bottomMargin = DimenUtil.dpToPx(mContext, 5);
		tex_params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
		logo.setLayoutParams(tex_params);
	}
	
	/**
	 * The poster covers the whole screen with a black background and stays invisible until
	 * completion reveals it, so the last video frame is replaced.
	 */
	private void createPosterAndCloseButton() {
		
		posterImage = new ImageView(mApplicationContext);
		posterImage.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		posterImage.setScaleType(ImageView.ScaleType.FIT_START);
		posterImage.setBackgroundColor(0xff000000);
		posterImage.setVisibility(View.INVISIBLE);
		
		// Loaded only when a poster URL was given. This landscape callback sets the bitmap without
		// a null check.
		if(isDownloadFailed) {
			ImageLoader.loadImage(mContext, landscapeImageURL, posterImage, 0, 0, new ImageLoader.ImageLoadCallback() {
				@Override
				public void onBitmapLoaded(Bitmap bitmap) {
					posterImage.setImageBitmap(bitmap);
				}
			});
		}
		
		mainLayout.addView(posterImage);
		
		LinearLayout closeLayout = new LinearLayout(mApplicationContext);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Padding of 5dp, with 8dp on the right, keeps the close button off the screen edge.
		closeLayout.setPadding(DimenUtil.dpToPx(mContext, 5), DimenUtil.dpToPx(mContext, 5), DimenUtil.dpToPx(mContext, 8), DimenUtil.dpToPx(mContext, 5));
		closeLayout.setLayoutParams(params);
		closeLayout.setOrientation(LinearLayout.HORIZONTAL);

		// spacer that pushes the close button to the right
		TextView dummyText = new TextView(mApplicationContext);
		dummyText.setLayoutParams(new LinearLayout.LayoutParams(0, DimenUtil.dpToPx(mContext, 22), 1.0f));

		closeButton = new ImageView(mApplicationContext);
		LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(DimenUtil.dpToPx(mContext, 22), DimenUtil.dpToPx(mContext, 22));
		btnParams.gravity = Gravity.CENTER_VERTICAL;
		closeButton.setLayoutParams(btnParams);
		AssetImageLoader.load(mContext, "igaw_ap_ic_close_video.png", closeButton, false);
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Sends the tap through onBackPressed, so the close button asks for confirmation
				// the same way the back key does.
				onBackPressed();
			}
		});

		closeLayout.addView(dummyText);
		closeLayout.addView(closeButton);

		mainLayout.addView(closeLayout);
	}
	
	// 세로 형식 화면
	private void createView() {

		// Portrait layout: a vertical column of a 50dp title row (20dp top and 9dp bottom margin),
		// the video, a 5dp progress bar, the condition text and a notice, with the poster and
		// landing bar placed over it in the FrameLayout at computed offsets.
		LinearLayout contentLayout = new LinearLayout(mContext);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		LinearLayout titleLayout = new LinearLayout(mContext);
		titleLayout.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(mContext, 50));
		params.topMargin = DimenUtil.dpToPx(mContext, 20);
		params.bottomMargin = DimenUtil.dpToPx(mContext, 9);
		params.leftMargin = DimenUtil.dpToPx(mContext, 20);
		params.rightMargin = DimenUtil.dpToPx(mContext, 20);
		titleLayout.setLayoutParams(params);
		titleLayout.setGravity(Gravity.CENTER);
		contentLayout.addView(titleLayout);

		final ImageView icon = new ImageView(mContext); // 아이콘
		params = new LinearLayout.LayoutParams(DimenUtil.dpToPx(mContext, 50), DimenUtil.dpToPx(mContext, 50));
		params.rightMargin = DimenUtil.dpToPx(mContext, 13);
		icon.setLayoutParams(params);
		icon.setScaleType(ImageView.ScaleType.FIT_XY);
		// The icon loads only when a URL is given. A null bitmap is ignored, so the icon stays
		// blank.
		if (verifyPost != null && verifyPost.length() > 0) {

			ImageLoader.loadImage(mContext, verifyPost, icon, DimenUtil.dpToPx(mContext, 50), DimenUtil.dpToPx(mContext, 50),
					new ImageLoader.ImageLoadCallback() {

						@Override
						public void onBitmapLoaded(Bitmap bitmap) {
							if(bitmap != null){
								icon.setImageBitmap(bitmap);
							}
						}
					});

		}
		titleLayout.addView(icon);

		LinearLayout titleTextLayout = new LinearLayout(mContext);
		titleTextLayout.setOrientation(LinearLayout.VERTICAL);
		// A width of 0 with weight 1 lets the title column take whatever width the icon and exit
		// button leave.
		params = new LinearLayout.LayoutParams(0, DimenUtil.dpToPx(mContext, 50), 1.0f);
		params.rightMargin = DimenUtil.dpToPx(mContext, 13);
		titleTextLayout.setLayoutParams(params);
		titleTextLayout.setGravity(Gravity.CENTER);

		TextView title = new TextView(mContext); // 타이틀
		title.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f));
		title.setText(rewardVideoTitle);
		title.setSingleLine();
		title.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				DimenUtil.dpToPx(mContext, 16));
		title.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
		title.setGravity(Gravity.CENTER_VERTICAL);
		title.setTextColor(Color.parseColor("#ffffff"));
		titleTextLayout.addView(title);

		titleLayout.addView(titleTextLayout);

		ImageView exitButton = new ImageView(mContext); // exit버튼
		params = new LinearLayout.LayoutParams(
				DimenUtil.dpToPx(mContext, 25),
				DimenUtil.dpToPx(mContext, 25));
		params.gravity = Gravity.CENTER;
		exitButton.setLayoutParams(params);
		AssetImageLoader.load(mContext, "igaw_ap_ic_close.png", exitButton, false);
		// MULTIPLY tints the asset with the theme color.
		exitButton.setColorFilter(StyleConfig.getInstance().getColor("OFFERWALL_THEME_COLOR"),
				PorterDuff.Mode.MULTIPLY);
		exitButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		titleLayout.addView(exitButton);

		// Size is screenWidth by the 16:9 height; for example 1080 wide gives 1080 by 607.
		videoView = new FixedSizeVideoView(mApplicationContext, screenWidth, getVideo_properHeight());
		videoView.setLayoutParams(new LayoutParams(screenWidth, getVideo_properHeight()));
		// Listeners are attached before playVideo sets the source, so onPrepared cannot be missed.
		setVideoListener();
		contentLayout.addView(videoView);

		// The maximum becomes the duration in onPrepared and progress is set in milliseconds by
		// the runnable every 100ms.
		progressBar = new ProgressBar(mContext, null,android.R.attr.progressBarStyleHorizontal);
		params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(mContext, 5));
		params.bottomMargin = DimenUtil.dpToPx(mContext, 9);
		progressBar.setLayoutParams(params);
		progressBar.setBackgroundColor(Color.WHITE);
		progressBar.setProgressDrawable(buildRatingBarDrawables());
		progressBar.setProgress(0);
		contentLayout.addView(progressBar);

		TextView videoDescription = new TextView(mContext);
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.leftMargin = DimenUtil.dpToPx(mContext, 20);
		params.rightMargin = DimenUtil.dpToPx(mContext, 13);
		videoDescription.setLayoutParams(params);
		videoDescription.setGravity(Gravity.CENTER_VERTICAL);
		videoDescription.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtil.dpToPx(mContext, 14));
		videoDescription.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
		// If the HTML cannot be parsed the exception is dropped and the condition line stays
		// empty.
		try {
			if (campaignCondition != null) {
				videoDescription.setText(Html.fromHtml(campaignCondition));
			}
		} catch (Exception e) {
		}
		
		contentLayout.addView(videoDescription);
		
		TextView description = new TextView(mContext);
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.topMargin = DimenUtil.dpToPx(mContext, 5);
		params.leftMargin = DimenUtil.dpToPx(mContext, 20);
		params.rightMargin = DimenUtil.dpToPx(mContext, 13);
		description.setLayoutParams(params);
		description.setTextColor(Color.parseColor("#ffffff"));
		description.setGravity(Gravity.CENTER_VERTICAL);
		description.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtil.dpToPx(mContext, 13));
		description.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
		description.setText(textResource.videoNoticeText);
		contentLayout.addView(description);
		
		mainLayout.addView(contentLayout);

		// The top margin of 50dp + 29dp is the title row height plus its 20dp and 9dp margins, so
		// the poster starts where the video starts. Its height uses 376/720 instead of 405/720, so
		// at 1080 wide it is 564px over a 607px video.
		posterImage = new ImageView(mContext);
		LayoutParams rParams = new LayoutParams(screenWidth, getPosterImage_properHeight());
		rParams.gravity = Gravity.TOP;
		rParams.topMargin = DimenUtil.dpToPx(mContext, 50) + DimenUtil.dpToPx(mContext, 29);
		posterImage.setLayoutParams(rParams);
		posterImage.setScaleType(ImageView.ScaleType.FIT_START);
		posterImage.setBackgroundColor(0xff000000);
		posterImage.setVisibility(View.INVISIBLE);
		
		if (isDownloadFailed) {
			ImageLoader.loadImage(mContext, landscapeImageURL, posterImage, DimenUtil.dpToPx(mContext, 50), DimenUtil.dpToPx(mContext, 50), new ImageLoader.ImageLoadCallback() {
				@Override
				public void onBitmapLoaded(Bitmap bitmap) {
					if(bitmap != null){
						posterImage.setImageBitmap(bitmap);
					}
				}
			});
		}
		
		mainLayout.addView(posterImage);
		// Added after the poster so the landing bar is drawn above it.
		createBottomLandingBar();
		
	}
	
	/**
	 * Holds the playback flow. Prepared starts playback and polling, completion settles the reward
	 * and landing state, and error shows a dialog that finishes the activity.
	 */
	private void setVideoListener() {
		
		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				try {
					// The loading dialog is dismissed and the bar hidden (state 0) before
					// playback, and the impression is reported once per prepare when a URL is set.
					dismissProgressDialog();
					updateLayout_And_button(BARSTATE_NOTVIDEOEND);
					
					if (viewImpressionURL != null
						&& viewImpressionURL.length() > 0) {
						apiRequester.requestCheck(
								14,
								viewImpressionURL, "", ApVideoAdActivity.this);
					}

					// Duration in milliseconds feeds both the runnable's remaining-time math and
					// the progress bar's maximum.
					videoDuration = videoView.getDuration();
					posterImage.setVisibility(View.INVISIBLE);
					videoView.start();
					startProgressRunnable();
					// Marks playback as live so onResume restarts it after a pause.
					isVideoPrepare = true;
					if(progressBar != null){
						progressBar.setMax(videoDuration);
					}
				} catch (Exception e) {
				}
			}
		});

		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				try {
					// Clearing isVideoPrepare stops onResume from restarting the finished video,
					// and state 3 switches the bar to its final look.
					closeAllDialog();
					isVideoPrepare = false;
					updateLayout_And_button(BARSTATE_COMPLETED_VIDEO);
					
					if (isJoined) {
						ApLogger.log(mContext, logTag, "onCompletion Already participated", 3);
					} else {
						// A landing tap's reward request still pending keeps its skip.
						if (!isRewardRequesting) {
							isSkipJoin = false;
						}
						ApLogger.log(mContext, logTag, "onCompletion video ad type : " + partiType, 3);
						// Only code 16 claims the reward automatically on completion, behind a
						// loading dialog that back cannot cancel. Other codes wait for a landing
						// tap.
						if (partiType == 16) {
							showProgressDialog(false);
							sendRewardRequest();
						} 
					}
					
					// When a poster exists it replaces the video view, which otherwise keeps its
					// last frame.
					if(isDownloadFailed) {
						videoView.setVisibility(View.INVISIBLE);
						posterImage.setVisibility(View.VISIBLE);
					}
					
					// Forces a full bar because the last poll may have stopped short of the end.
					if (progressBar != null) {
						progressBar.setProgress(videoDuration);
					}
				} catch (Exception e) {
					// A failure anywhere above still removes any loading dialog so the screen is
					// not blocked.
					dismissProgressDialog();
				}
			}
		});

		videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				// Returning true tells MediaPlayer the error was handled, so the completion
				// listener is not called after it.
				ApLogger.log(mContext, logTag, "onError : what : " + what + ", extra : " + extra, 3);
				dismissProgressDialog();
				if (landscapeMode && timerText != null)
					timerText.setVisibility(View.GONE);
				
				String messagePlay = textResource.videoPlayErrorMessage;
				// The extras -1004, -1007, -1010 and -110 are MediaPlayer's IO, malformed,
				// unsupported and timed-out codes, each mapped to its own message; any other code
				// uses the generic play-error text.
				if (extra == -1004) {
					messagePlay = textResource.videoIoErrorMessage;
				} else if (extra == -1007) {
					messagePlay = textResource.videoPlayErrorMessage;
				} else if (extra == -1010) {
					messagePlay = textResource.videoUnsupportedMessage;
				} else if (extra == -110) {
					messagePlay = textResource.videoTimeoutMessage;
				}
				
				showErrorDialog(messagePlay);
				return true;
			}
		});
	}
	
	/**
	 * Builds the bar that shows the skip countdown and then the action label. Landscape puts it
	 * 70dp high and 35dp above the bottom right; portrait puts it 42dp high on the right,
	 * overlapping the video's lower edge.
	 */
	private void createBottomLandingBar() {
		
		if(landscapeMode) {
			landingBar = new LinearLayout(mContext);
			landingBar.setOrientation(LinearLayout.HORIZONTAL);
			landingBar.setGravity(Gravity.CENTER_VERTICAL);
			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, DimenUtil.dpToPx(mContext, 70));
			params.bottomMargin = DimenUtil.dpToPx(mContext, 35);
			params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
			landingBar.setLayoutParams(params);
			landingBar.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onLandingClick();
				}
			});
			
		}else {
			landingBar = new LinearLayout(mContext);
			landingBar.setOrientation(LinearLayout.HORIZONTAL);
			landingBar.setGravity(Gravity.CENTER_VERTICAL);
			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, DimenUtil.dpToPx(mContext, 42));
			// With 1dp = 3px and a 1080px width, the top is 150 + 607 - 81 = 676px. The video
			// spans 237 to 844px, so the 126px bar sits inside its bottom edge.
			params.topMargin = DimenUtil.dpToPx(mContext, 50) + getVideo_properHeight() - DimenUtil.dpToPx(mContext, 27);
			params.gravity = Gravity.RIGHT;
			landingBar.setLayoutParams(params);
			landingBar.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onLandingClick();
				}
			});
			
		}
		
		// The yellow countdown of seconds left before skipping, visible only in state 1.
		skipCountText = new TextView(mContext);
		skipCountText.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		skipCountText.setTextColor(Color.parseColor("#ffe066"));
		skipCountText.setGravity(Gravity.CENTER_VERTICAL);
		
		if(landscapeMode) {
			skipCountText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtil.dpToPx(mContext, 25));
		}else {
			skipCountText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtil.dpToPx(mContext, 18));
		}
		skipCountText.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
		skipCountText.setGravity(Gravity.CENTER_VERTICAL);
		skipCountText.setIncludeFontPadding(false);
		skipCountText.setSingleLine();
		
		// With no skip window the count stays empty; state 1 is never entered in that case.
		if (skipAllowSeconds > -1) {
			skipCountText.setText(skipAllowSeconds+"");
		}
		
		skipExistText = new TextView(mContext);
		skipExistText.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		skipExistText.setTextColor(Color.parseColor("#ffffff"));
		skipExistText.setGravity(Gravity.CENTER_VERTICAL);
		
		if(landscapeMode) {
			skipExistText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtil.dpToPx(mContext, 23));
		}else {
			skipExistText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtil.dpToPx(mContext, 15));
		}
		skipExistText.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
		skipExistText.setGravity(Gravity.CENTER_VERTICAL);
		skipExistText.setSingleLine();
		skipExistText.setTextColor(Color.parseColor("#ffffff"));
		skipExistText.setIncludeFontPadding(false);
		skipExistText.setText(textResource.skipRemainLabel);
		
		actionText = new TextView(mContext);
		LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		lParams.leftMargin = DimenUtil.dpToPx(mContext, 7);
		lParams.rightMargin = DimenUtil.dpToPx(mContext, 20);
		actionText.setLayoutParams(lParams);
		actionText.setTextColor(Color.parseColor("#999999"));
		actionText.setGravity(Gravity.CENTER_VERTICAL);
		actionText.setSingleLine();
		actionText.setIncludeFontPadding(false);
		
		if(landscapeMode) {
			actionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtil.dpToPx(mContext, 20));
		}else {
			actionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtil.dpToPx(mContext, 13));
		}
		
		actionText.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
		
		// clickActionTitle, when non-empty, overrides the label chosen by ADType.
		if (ADType == 1) {
			actionText.setText(textResource.installActionText);
		} else {
			actionText.setText(textResource.defaultActionText);
		}
		
		if (clickActionTitle != null && clickActionTitle.length() > 0) {
			actionText.setText(clickActionTitle);
		}
		
		// The clamp image is hidden in state 1 and shown in states 2 and 3.
		clampImage = new ImageView(mContext);
		
		if(landscapeMode) {
			lParams = new LinearLayout.LayoutParams(DimenUtil.dpToPx(mContext, 12), DimenUtil.dpToPx(mContext, 22));
			AssetImageLoader.load(mContext, "igaw_ap_btn_clamp_big.png", clampImage, false);
			lParams.rightMargin = DimenUtil.dpToPx(mContext, 38);
			
		}else {
			lParams = new LinearLayout.LayoutParams(DimenUtil.dpToPx(mContext, 9), DimenUtil.dpToPx(mContext, 15));
			AssetImageLoader.load(mContext, "igaw_ap_btn_clamp.png", clampImage, false);
			lParams.rightMargin = DimenUtil.dpToPx(mContext, 20);
			
		}
		lParams.gravity = Gravity.CENTER;
		clampImage.setLayoutParams(lParams);
		
		landingBar.addView(skipCountText);
		landingBar.addView(skipExistText);
		landingBar.addView(actionText);
		landingBar.addView(clampImage);
		
		mainLayout.addView(landingBar);
		// Starts invisible; the first state update shows or hides it.
		landingBar.setVisibility(View.INVISIBLE);
		
	}
	
	/**
	 * Keeps a 720:405 (16:9) ratio to the screen width. Example: screenWidth 1080 gives 1080 / 720 *
	 * 405 = 607.5, truncated to 607.
	 */
	private int getVideo_properHeight() {
		return (int)((double)screenWidth/(double)720*(double)405);
	}
	
	/**
	 * Example: screenWidth 1080 gives 1080 / 720 * 376 = 564.
	 */
	private int getPosterImage_properHeight() {
		return (int)((double)screenWidth/(double)720*(double)376);
	}
	

	/**
	 * With no URL this returns at once and onResume raises the not-found alert. With write-storage
	 * permission it prefers a cached local copy; otherwise it streams the URL and starts a
	 * download to the cache for later plays.
	 */
	private void playVideo() {
		try {

			if (videoNotFound) {
				return;
			}

			if (hasPermission(mContext,"android.permission.WRITE_EXTERNAL_STORAGE")) {
				
				String isLocalPath = ImageLoader.getLocalFilePath(mContext, videoURL, true);

				if (isLocalPath != null) {
					ApLogger.log(mContext, logTag, "isLocalFileExist path : " + isLocalPath, 3);
					videoView.setVideoPath(isLocalPath);
				} else {
					ApLogger.log(mContext, logTag, "isLocalFileExist : FALSE", 3);
					videoView.setVideoURI(Uri.parse(videoURL));
					ImageLoader.downloadToLocal(mContext, videoURL);
					
				}

			} else {
				// Without the permission the video always streams and nothing is cached.
				ApLogger.log(mContext, logTag, "checkPermission : FALSE", 3);
				Uri video = Uri.parse(videoURL);
				videoView.setVideoURI(video);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Returns true only when the permission is granted to this package. Any lookup exception
	 * counts as denied.
	 */
	private boolean hasPermission(Context context, String check_permission) {

		boolean result = false;
		int res = PackageManager.PERMISSION_DENIED;

		try {
			res = context.getPackageManager().checkPermission(check_permission, context.getPackageName());

			if (res == PackageManager.PERMISSION_GRANTED) {
				result = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Milliseconds from getDuration, read in onPrepared and again in onResume.
	 */
	private int videoDuration;
	private ImageView posterImage;
	private GradientDrawable borderDrawable;
	private GradientDrawable backgroundDrawable;
	/**
	 * True between onPrepared and onCompletion. onResume restarts playback only in that window.
	 */
	private boolean isVideoPrepare = false;
	/**
	 * The current polling task. onPause sets it to null so a tick already running does not repost.
	 */
	private Runnable runnable;
	/**
	 * onPause flushes the actions this manager has collected.
	 */
	private AdpopcornManager sessionManager;
	


	/**
	 * Replaces the polling task and runs the first tick right away on the calling thread. Each
	 * tick reposts itself on the video view every 500ms in landscape or 100ms in portrait while at
	 * least one whole second remains.
	 */
	private void startProgressRunnable() {

		if (runnable != null) {
			runnable = null;
		}

		runnable = new Runnable() {
			@Override
			public void run() {
				try {
					int position = videoView.getCurrentPosition();
					int duration = videoDuration;
					// Integer division truncates. For duration 30500 and position 12300, remainSec
					// is 18 and passSec is 12. With skipAllowSeconds 15, remainSkipSeconds is 3.
					int remainSec = (duration - position) / 1000;
					int passSec = position / 1000;
					
					int remainSkipSeconds = skipAllowSeconds-passSec;
					
					if(landscapeMode) {
						if(timerText != null) {
							// The badge hides before the position advances and during the last
							// partial second, where remainSec is 0.
							if(remainSec > 0 && position > 0) {
								timerText.setText(remainSec + "");
								timerText.setVisibility(View.VISIBLE);
								timerText.bringToFront();
								logo.setVisibility(View.VISIBLE);
								logo.bringToFront();
							}else {
								timerText.setVisibility(View.GONE);
							}
							setTimerAndLogoViewSize();
						}
						// Polling stops when remainSec reaches 0, so the completion listener is
						// left to set the final state.
						if (runnable != null && remainSec > 0) {
							videoView.postDelayed(runnable, 500);
						}
					}else {
						if (progressBar != null && videoView.getCurrentPosition() > 0) {
							progressBar.setProgress(videoView.getCurrentPosition());
						}
						if (runnable != null && remainSec > 0) {
							videoView.postDelayed(runnable, 100);
						}
					}
					
					// Clamped to 0 so the countdown never shows a negative number.
					if(remainSkipSeconds <= 0) {
						remainSkipSeconds = 0;
					}
					
					// Runs every tick, but updateLayout_And_button ignores repeats, so the views
					// change only when the state changes. Passing the skip second also unlocks
					// landing taps.
					if(skipAllowSeconds > -1) {
						if(passSec >= skipAllowSeconds) {
							isAbletoClick = true;
							updateLayout_And_button(BARSTATE_ALLOWSKIP);
						}else {
							skipCountText.setText(remainSkipSeconds+"");
							updateLayout_And_button(BARSTATE_NOTALLOWSKIP);
						}
					}else {
						updateLayout_And_button(BARSTATE_NOTVIDEOEND);
					}
					
				} catch (Exception e) {
				}
			}
		};

		runnable.run();
	}

	/**
	 * Bar states: 0 hides the bar, 1 counts down to skip, 2 allows skipping, 3 marks the video
	 * completed.
	 */
	private final int BARSTATE_NOTVIDEOEND = 0;
	private final int BARSTATE_NOTALLOWSKIP = 1;
	private final int BARSTATE_ALLOWSKIP = 2;
	private final int BARSTATE_COMPLETED_VIDEO = 3;
	
	/**
	 * Returns early when the state equals the last applied one. States 2 and 3 share one look, and
	 * any unknown value hides the bar.
	 */
	private void updateLayout_And_button(int state) {
		
		if(prevBarState == state)return;
		
		if(state == BARSTATE_NOTVIDEOEND) {
			landingBar.setVisibility(View.GONE);
			
		}else if (state == BARSTATE_NOTALLOWSKIP) {
			landingBar.setVisibility(View.VISIBLE);
			landingBar.bringToFront();
			// Fully transparent during the countdown; states 2 and 3 use a translucent black
			// backing instead.
			landingBar.setBackgroundColor(Color.parseColor("#00000000"));
			
			if(landscapeMode) {
				LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
				lParams.leftMargin = DimenUtil.dpToPx(mContext, 11);
				lParams.rightMargin = DimenUtil.dpToPx(mContext, 35);
				actionText.setLayoutParams(lParams);
				actionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtil.dpToPx(mContext, 20));
				actionText.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
			}else {
				LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
				lParams.leftMargin = DimenUtil.dpToPx(mContext, 7);
				lParams.rightMargin = DimenUtil.dpToPx(mContext, 20);
				actionText.setLayoutParams(lParams);
				actionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtil.dpToPx(mContext, 13));
				actionText.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
				
			}
			
			skipCountText.setVisibility(View.VISIBLE);
			skipExistText.setVisibility(View.VISIBLE);
			actionText.setVisibility(View.VISIBLE);
			clampImage.setVisibility(View.GONE);
			
		}else if(state == BARSTATE_ALLOWSKIP || state == BARSTATE_COMPLETED_VIDEO) {
			landingBar.setVisibility(View.VISIBLE);
			landingBar.bringToFront();
			// In this look the count and label are hidden and the action text becomes bold yellow
			// with the clamp arrow.
			landingBar.setBackgroundColor(Color.parseColor("#99000000"));
			
			if(landscapeMode) {
				LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
				lParams.leftMargin = DimenUtil.dpToPx(mContext, 34);
				lParams.rightMargin = DimenUtil.dpToPx(mContext, 23);
				actionText.setLayoutParams(lParams);
				actionText.setTextColor(Color.parseColor("#ffe066"));
				actionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtil.dpToPx(mContext, 23));
				actionText.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
			}else {
				LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
				lParams.leftMargin = DimenUtil.dpToPx(mContext, 20);
				lParams.rightMargin = DimenUtil.dpToPx(mContext, 14);
				actionText.setLayoutParams(lParams);
				actionText.setTextColor(Color.parseColor("#ffe066"));
				actionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtil.dpToPx(mContext, 15));
				actionText.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
			}
			
			skipCountText.setVisibility(View.GONE);
			skipExistText.setVisibility(View.GONE);	
			actionText.setVisibility(View.VISIBLE);
			clampImage.setVisibility(View.VISIBLE);
			
		}else {
			landingBar.setVisibility(View.GONE);
		}
		
		// onLandingClick, onBackPressed and showExitVideoDialog read this to tell the current
		// phase.
		prevBarState = state;
	}
	
	/**
	 * Three cases. Once the skip window has passed and before completion, the tap claims the
	 * reward early, except code 27, which opens the redirect and finishes with no claim. After
	 * completion, the tap lands directly unless a claim is still needed. Before the window, it
	 * only shows a toast.
	 */
	private void onLandingClick() {
		
		try {
			if(isAbletoClick && prevBarState != BARSTATE_COMPLETED_VIDEO) {
				isSkipJoin = true;
				if(partiType == 27){
					ApLogger.log(mContext, logTag, "clickLandingBtn VIDEO_AD_WEB_CPA_TYPE", 3);
					landingByBrowser(redirectUrl, false);
					finish();
				}else{
					showProgressDialog(true);
					sendRewardRequest();
				}
			}else {
				// Code 16 already claimed on completion, so it lands at once. Other codes land if
				// joined; otherwise code 27 lands and the rest claim first.
				if(prevBarState == BARSTATE_COMPLETED_VIDEO) {
					if(partiType == 16) {
						ApLogger.log(mContext, logTag, "clickLandingBtn VIDEO_AD_VC_TYPE = "+redirectUrl, 3);
						landingByBrowser(redirectUrl, false);
						finish();
						
					}else {
						if (isJoined) {
							ApLogger.log(mContext, logTag, "clickLandingBtn VIDEO_AD_CLICK_TYPE = "+redirectUrl, 3);
							landingByBrowser(redirectUrl, false);
							finish();
							
						}else {
							if(partiType == 27){
								ApLogger.log(mContext, logTag, "clickLandingBtn VIDEO_AD_WEB_CPA_TYPE", 3);
								landingByBrowser(redirectUrl, false);
								finish();
							}else{
								ApLogger.log(mContext, logTag, "clickLandingBtn VIDEO_AD_CLICK_TYPE sendRewardRequest", 3);
								showProgressDialog(true);
								sendRewardRequest();
							}
						}
					}
				}else {
					if(skipAllowSeconds > -1) {
						// Clamped to at least 1 so the toast never says 0 seconds in the gap
						// before the next tick unlocks taps. For example, skipAllowSeconds 5 at
						// position 5200 gives 0, which shows as 1.
						int passSec = videoView.getCurrentPosition()/1000;
						int remainSkipSeconds = skipAllowSeconds-passSec;
						if(remainSkipSeconds <= 0) {
							remainSkipSeconds = 1;
						}
						new CustomToast(mContext).showText(String.format(textResource.skipRemainFormat, (remainSkipSeconds)) ,Toast.LENGTH_LONG, Gravity.BOTTOM );
					}else {
						new CustomToast(mContext).showText(textResource.skipNotAllowedMessage ,Toast.LENGTH_LONG, Gravity.BOTTOM );
					}
				}
			}
		}catch(Exception e) {
			// Any exception while handling the tap closes the activity.
			finish();
		}
	}
	
	
	/**
	 * When a click-report URL exists it sends it under ID 14 with click_skip set from withSkip,
	 * then opens the URL with ACTION_VIEW. Any exception, such as no app handling the URL, is
	 * dropped without notice.
	 */
	private void landingByBrowser(String url, boolean withSkip) {
		try {

			if (videoClickUrl != null && videoClickUrl.length() > 0) {
				if (apiRequester == null) {
					apiRequester = new ApNetworkController(mContext);
				}
				if (withSkip) {
					apiRequester.requestCheck(14, videoClickUrl, "&click_skip=true", this);
				}else {
					apiRequester.requestCheck(14, videoClickUrl, "&click_skip=false", this);		
				}
			}

			ApLogger.log(mContext, logTag, "landingByBrowser url = " + url, 3);
			Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			mContext.startActivity(i);

		} catch (Exception e) {
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Always true, so a recreated activity finishes in onResume instead of resuming a
		// half-played ad.
		outState.putBoolean("app_restart", true);
	}
	
	/**
	 * Also runs right after onCreate, when isVideoPrepare is still false, so the first start comes
	 * only from onPrepared.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		try {

			if (appCrash) {
				finish();
				return;
			}

			if (videoNotFound) {
				closeAllDialog();

				String error_title = textResource.videoAlertTitle;
				String error_msg = textResource.videoNotFoundMessage;
				String error_btn_title = textResource.confirmButtonTitle;

				// The alert cannot be cancelled and its button finishes the activity.
				alertDialog = new DialogUtils.CommonDialog(mContext, DialogUtils.getThemeId(mContext), error_title, error_msg, -1, error_btn_title, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						closeAllDialog();
						finish();
					}
				},true,false);
				alertDialog.setCancelable(false);
				alertDialog.show();
			}

			if (isVideoPrepare) {
				if (videoView != null) {
					videoDuration = videoView.getDuration();
					videoView.start();
					// onPause removed the callbacks and cleared runnable, so polling has to start
					// again here.
					startProgressRunnable();
					isVideoPrepare = true;
				}
			}

		} catch (Exception e) {

		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		try {

			// The alert is closed, the video paused and both views' pending ticks removed.
			// Clearing runnable makes any tick still running skip its repost.
			closeAllDialog();

			if (videoView != null) {
				videoView.pause();
				videoView.removeCallbacks(runnable);
			}

			if (timerText != null) {
				timerText.removeCallbacks(runnable);
			}

			if (runnable != null) {
				runnable = null;
			}
			
			sessionManager.flushCollectedActions();
			// Passing 0, 0 disables the transition animation.
			overridePendingTransition(0, 0);

		} catch (Exception e) {
		}
	}
	
	/**
	 * Never calls super. The back key closes directly only after completion for code 16 once
	 * joined; every other case asks through the exit dialog.
	 */
	@Override
	public void onBackPressed() {
		
		if(prevBarState == BARSTATE_COMPLETED_VIDEO) {
			if(partiType == 16) {
				if(isJoined) {
					finish();
					return;
				}else {
					showExitVideoDialog();	
					return;
				}
			}else {
				showExitVideoDialog();	
				return;
			}
		}else {
			showExitVideoDialog();	
			return;
		}
	}

	@Override
	protected void onDestroy() {
		// Dialogs are closed and playback stopped before the views are detached, so nothing
		// remains attached to the destroyed window.
		super.onDestroy();
		closeAllDialog();
		dismissProgressDialog();

		if (videoView != null) {
			videoView.stopPlayback();
			videoView = null;
		}
		
		if(mainLayout != null) {
			mainLayout.removeAllViews();
			mainLayout.removeAllViewsInLayout();
		}

		// A video started by the video API tells that API's listener the video closed.
		if (fromVideoAPI) {
			com.igaworks.adpopcorn.cores.AdPopcornManager.getInstance(mContext).onVideoAdClosed();
		}
	}

	/**
	 * At most one alert is held. Each show method calls closeAllDialog before replacing it.
	 */
	private DialogUtils.CommonDialog alertDialog;
	private DialogUtils.LoadingDialog progressDialog;


	/**
	 * Replaces any loading dialog and skips showing one while finishing. backKeyEnable decides
	 * whether back can cancel it.
	 */
	public void showProgressDialog(boolean backKeyEnable) {
		try {
			dismissProgressDialog();

			if (!((Activity) mContext).isFinishing()) {
				progressDialog = new DialogUtils.LoadingDialog(mContext, DialogUtils.getThemeId(mContext));
				progressDialog.setCancelable(backKeyEnable);
				progressDialog.show();
			}
		} catch (Exception e) {
		}
	}

	private void dismissProgressDialog() {
		try {
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Only the alert is closed; the loading dialog is handled separately by dismissProgressDialog.
	 */
	void closeAllDialog() {
		if (alertDialog != null && alertDialog.isShowing()) {
			alertDialog.dismiss();
		}
		alertDialog = null;
	}

	/**
	 * Set once the skip window passes and not reset later in this instance.
	 */
	private boolean isAbletoClick = false;

	private void showExitVideoDialog() {

		try {

			closeAllDialog();

			AppConfig appConfig = textResource;
			String popupTitle = appConfig.videoAlertTitle;
			String exitButtonTitle = appConfig.exitVideoButtonTitle;
			String cancelButtonTitle = appConfig.cancelButtonTitle;
			String popupDescription = "";
			// For code 26 after completion the message differs, since that type claims only when
			// the user lands.
			if(partiType == 26 && prevBarState == BARSTATE_COMPLETED_VIDEO) {
				popupDescription = appConfig.exitClickVideoMessage;
			}else {
				popupDescription = appConfig.exitVideoMessage;
			}
	
			// The exit button finishes the activity and cancel only closes the dialog; playback
			// keeps its state either way.
			alertDialog = new DialogUtils.CommonDialog(mContext, DialogUtils.getThemeId(mContext), popupTitle, popupDescription, -1, exitButtonTitle, new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					closeAllDialog();
					finish();
				}
			}, cancelButtonTitle, new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					closeAllDialog();
				}
			},true);
			alertDialog.setCancelable(false);
			alertDialog.show();
		} catch (Exception e) {
		}

	}

	private void showErrorDialog(String message) {

		try {

			closeAllDialog();

			String popupTitle = textResource.videoAlertTitle;
			String errorButtonTitle = textResource.confirmButtonTitle;

			// The single confirm button finishes the activity, so a playback error always ends the
			// ad.
			alertDialog = new DialogUtils.CommonDialog(mContext, DialogUtils.getThemeId(mContext), popupTitle, message, -1, errorButtonTitle, new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					closeAllDialog();
					finish();
				}
			},true,false);
			alertDialog.setCancelable(false);
			alertDialog.show();
		} catch (Exception e) {
		}

	}
	
	
	/**
	 * The pending flag is cleared first so a retry can post. A failed response, an empty body or a
	 * JSON error shows the retry dialog. On a parsed reply, Result true toasts the reward name and
	 * may land. Codes 1000 and 999 show the server message, 2000 falls through to the
	 * already-participated path, and any other code offers a retry; every parsed reply marks the
	 * ad joined.
	 */
	private void callbackRewardRequest(NetResponse response) {
		dismissProgressDialog();
		isRewardRequesting = false;
		int resultCode;
		boolean Result;
		String resultMsg;

		if (response != null && response.isFailed()) {
			showRewardRetryDialog();
			return;
		}

		if (response != null && response.getResult().length() > 0) {
			try {

				ApLogger.log(mContext, logTag, "callbackRewardRequest return = " + response.getResult(), 3);
				JSONObject ResponseJson = new JSONObject(response.getResult());
				// A missing Result, ResultCode or ResultMsg key throws JSONException, which leads
				// to the retry dialog below.
				Result = ResponseJson.getBoolean("Result");
				resultCode = ResponseJson.getInt("ResultCode");
				resultMsg = ResponseJson.getString("ResultMsg");

				if (Result == true) {

					isJoined = true;

					if (ADName != null && ADName.length() > 0) {
						String verifyMessage = textResource.rewardCompleteFormat;
						String message = String.format(verifyMessage, ADName);
						new CustomToast(mContext).showText(message,
								Toast.LENGTH_LONG, Gravity.BOTTOM);
					}

					// An early claim from a landing tap lands with click_skip=true. Clearing the
					// flag after finish() still runs, because finish() does not return early.
					if (isSkipJoin) {

						ApLogger.log(mContext, logTag, "callbackRewardRequest skipEnable redirectURL = "+redirectUrl, 3);
						landingByBrowser(redirectUrl, true);
						finish();
						isSkipJoin = false;
						return;

					} else {
						// Code 26 claims only when the user lands, so a successful claim opens the
						// redirect.
						if (partiType == 26) {
							ApLogger.log(mContext, logTag, "callbackRewardRequest success, VIDEO_AD_CLICK_TYPE = "+redirectUrl, 3);
							landingByBrowser(redirectUrl, true);
							finish();
						}
					}
					return;
				} else {
					if (resultCode == 1000 || resultCode == 999) {
						isJoined = true;
						showMessageDialog(textResource.rewardCheckTitle, resultMsg);
						return;

					} else if (resultCode == 2000) {
						isJoined = true;
					} else {
						isJoined = true;
						showRewardRetryDialog();
						return;
					}
				}

			} catch (Exception e) {
				showRewardRetryDialog();
				e.printStackTrace();
				return;
			}

		} else {
			showRewardRetryDialog();
			return;
		}

		// reached only for ResultCode 2000
		try {
			new CustomToast(mContext).showText(textResource.alreadyParticipatedMessage,
					Toast.LENGTH_LONG, Gravity.BOTTOM);
		} catch (Exception e) {
		}

		try {
			// Same landing rules as a success, applied when the server reports the ad was already
			// joined.
			if (isSkipJoin) {

				ApLogger.log(mContext, logTag, "callbackRewardRequest skipEnable redirectURL = "+redirectUrl, 3);
				landingByBrowser(redirectUrl, true);
				finish();
				isSkipJoin = false;
				return;

			} else {

				if (partiType == 26) {
					ApLogger.log(mContext, logTag, "callbackRewardRequest Already Participate, VIDEO_AD_CLICK_TYPE = "+redirectUrl, 3);
					landingByBrowser(redirectUrl, true);
					finish();
				}
			}
		} catch (Exception e) {
			showRewardRetryDialog();
			e.printStackTrace();
		}

	}

	/**
	 * Builds a three-layer LayerDrawable tagged background, secondaryProgress and progress, the
	 * ids ProgressBar looks for. Each layer is clipped from the left so the bar's level sets the
	 * filled width. The progress layer takes the theme color parsed from StyleConfig.
	 */
	public Drawable buildRatingBarDrawables() {

		final int[] PROGRESS_IDS = new int[] { android.R.id.background, android.R.id.secondaryProgress, android.R.id.progress};

		Drawable[] drawables = new Drawable[PROGRESS_IDS.length];

		for (int i = 0; i < drawables.length; i++) {
			Drawable drawable = null;

			if (i == 0) {
				ShapeDrawable backgroundShapeDrawable = new ShapeDrawable();
				backgroundShapeDrawable.getPaint().setColor(Color.WHITE);
				drawable = new ClipDrawable(backgroundShapeDrawable, Gravity.LEFT, ClipDrawable.HORIZONTAL);
			} else if (i == 1) {
				ShapeDrawable secondaryProgressShapeDrawable = new ShapeDrawable();
				secondaryProgressShapeDrawable.getPaint().setColor(Color.WHITE);
				drawable = new ClipDrawable(secondaryProgressShapeDrawable, Gravity.LEFT, ClipDrawable.HORIZONTAL);
			} else if (i == 2) {
				ShapeDrawable progressShapeDrawable = new ShapeDrawable();
				progressShapeDrawable.getPaint().setColor(Color.parseColor(StyleConfig.getInstance().getText("OFFERWALL_THEME_COLOR")));
				drawable = new ClipDrawable(progressShapeDrawable, Gravity.LEFT, ClipDrawable.HORIZONTAL);
			}

			drawables[i] = drawable;
		}

		// setId uses the layer index, so PROGRESS_IDS must stay in the same order as the drawables
		// array.
		LayerDrawable drawable = new LayerDrawable(drawables);
		for (int i = 0; i < drawables.length; i++) {
			int id = PROGRESS_IDS[i];
			drawable.setId(i, id);
		}

		return drawable;
	}

	@Override
	public void onNetResponseListener(int requestID, NetResponse response) {
		
		// Only ID 12 is dispatched; replies to the ID 14 reports are ignored.
		switch (requestID) {
		case 12: // reward request
			callbackRewardRequest(response);
			break;
		}
	}

	/**
	 * The first argument becomes the title. The confirm button only closes the dialog and leaves
	 * the activity open.
	 */
	private void showMessageDialog(String msg, String resultMsg) {
		try {
			closeAllDialog();

			String msg_title = msg;

			String msg_message = resultMsg;

			String msg_btn_title = textResource.confirmButtonTitle;

			alertDialog = new DialogUtils.CommonDialog(mContext, DialogUtils.getThemeId(mContext), msg_title, msg_message, -1, msg_btn_title, new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					closeAllDialog();
				}
			},true,false);
			alertDialog.setCancelable(false);
			alertDialog.show();
		} catch (Exception e) {
		}
	}

	/**
	 * Retry re-posts through sendRewardRequest behind a loading dialog that back cannot cancel;
	 * close only dismisses, leaving the ad screen open.
	 */
	private void showRewardRetryDialog() {

		try {

			closeAllDialog();

			String rewardRetryTitle = textResource.rewardCheckTitle;
			String rewardRetryMessage = textResource.rewardRetryMessage;
			String rewardRetryButtonTitle = textResource.retryButtonTitle;
			String rewardCloseButtonTitle = textResource.closeButtonTitle;

			alertDialog = new DialogUtils.CommonDialog(mContext, DialogUtils.getThemeId(mContext), rewardRetryTitle, rewardRetryMessage, -1, rewardRetryButtonTitle, new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					closeAllDialog();
					showProgressDialog(false);
					sendRewardRequest();
				}
			}, rewardCloseButtonTitle, new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					closeAllDialog();
				}
			},true);
			alertDialog.setCancelable(false);
			alertDialog.show();
		} catch (Exception e) {
		}

	}


}
