/*
 * Full-screen landscape activity that plays one reward video named in its intent extras, with a
 * countdown and a logo over the video. An overlay holds the campaign image, replay and close
 * buttons, and an info panel with an icon, title, rating and a call-to-action button. onCreate
 * runs initState, readIntentExtras, setupLayout and loadVideo in that order, because each step
 * reads what the one before set. Playback events, taps and dialog buttons go to listener objects
 * built with this activity. requestRewardCompletion sends a signed request under code 16, and the
 * reply returns through onNetResponseListener to handleRewardResponse.
 */
package com.igaworks.adpopcorn.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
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
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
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

import com.igaworks.adpopcorn.activity.dialog.ActivityUtil;
import com.igaworks.adpopcorn.activity.dialog.LoadingDialog;
import com.igaworks.adpopcorn.activity.dialog.MessageDialog;
import com.igaworks.adpopcorn.activity.layout.VideoInfoLayout;
import com.igaworks.adpopcorn.activity.prefs.BitmapLoader;
import com.igaworks.adpopcorn.activity.widget.AdVideoView;
import com.igaworks.adpopcorn.cores.AdPopcornCore;
import com.igaworks.adpopcorn.cores.AdPopcornSdk;
import com.igaworks.adpopcorn.cores.common.ActivityHelper;
import com.igaworks.adpopcorn.cores.common.AdPopcornLogger;
import com.igaworks.adpopcorn.cores.common.AdPopcornUtils;
import com.igaworks.adpopcorn.cores.common.AppInfo;
import com.igaworks.adpopcorn.cores.common.ImageLoader;
import com.igaworks.adpopcorn.cores.http.JoinRequester;
import com.igaworks.adpopcorn.cores.http.JoinResult;
import com.igaworks.adpopcorn.interfaces.NetResponseListener;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unused")
public class ApVideoAdActivity extends Activity implements NetResponseListener {
	
	AdPopcornLogger commonHelper = new AdPopcornLogger();
	
	private final String logTag = "ApVideoAdActivity";
	
	private Context appContext;
	private FrameLayout rootLayout;
	
	VideoView videoView;
	FrameLayout overlayLayout;
	ImageView landscapeImage;
	ImageView iconImage;
	private TextView titleView;
	private TextView descriptionView;
	private RatingBar ratingBar;
	private TextView downloadsView;
	private LinearLayout ctaLayout;
	private ImageView actionIcon;
	private TextView actionButton;
	private ImageView footerLogo;
	
	private ImageView replayButton;
	private ImageView closeButton;
	TextView countdownView;
	ImageView logoImage;
	private VideoInfoLayout infoLayout;
	
	private String videoUrl = "";
	private String campaignKey = "";
	private String placementId = "";
	private String rewardCompleteUrl = "";
	private String campaignName = "";
	private String campaignDescription = "";
	private String iconImageUrl = "";
	String redirectUrl = "";
	private String landscapeImageUrl = "";
	private String clickAction = "";
	private String numberOfDownloads = "";
	/**
	 * Value 1 shows the download text, icon and download count. Value 2 shows the more-info text
	 * and hides the rating bar.
	 */
	private int adType = 1;
	private double averageRating = 0.0f;


	/**
	 * Starts false in initState, so the back key opens the exit dialog until something sets this
	 * to true.
	 */
	boolean finishOnBack;
	boolean isVideoReady;
	/**
	 * Set to true by handleRewardResponse when the server accepts the reward or answers with
	 * ResultCode 2000, 999 or 1000.
	 */
	boolean rewardGranted;

	Runnable progressTask;
	AppInfo adConfig;
	/**
	 * True when the intent gave no video URL. In that case loadVideo does nothing and onResume
	 * shows a message dialog instead.
	 */
	private boolean videoUrlMissing;
	/**
	 * True when onCreate receives saved state carrying app_restart, which onSaveInstanceState
	 * always writes. onResume then finishes at once, so a recreated activity never plays the video
	 * again.
	 */
	private boolean appRestarted;

	private MessageDialog currentDialog;

	private LoadingDialog loadingDialog;
	private JoinRequester networkRequest;
	
	/**
	 * Pixel multipliers read from ActivityHelper after init(this). Every size below is a design
	 * value times one of these, for example 44 × 1.5 = 66 px.
	 */
	private double widthScale;
	private double heightScale;
	
	int retryCount;
	
	private GradientDrawable ctaBackground;
	private GradientDrawable countdownBackground;

	AdPopcornSdk sdkInstance;
	
	/**
	 * Used both as view tags that tell the buttons apart and as child ids looked up inside
	 * VideoInfoLayout.
	 */
	private final int ID_ONE = 1;
	private final int ID_TWO = 2;
	private final int ID_THREE = 3;
    
    View.OnClickListener buttonClickListener = new VideoButtonClickListener(this);

    @Override
	protected void onCreate(Bundle savedInstanceState) {		
		// The theme is set before super.onCreate and before any view is built, so it applies to
		// this activity's window.
		setTheme(16973840);
    	super.onCreate(savedInstanceState);
    	
		appContext = this;
		appRestarted = false;
		
		if(savedInstanceState != null)
		{
			appRestarted = savedInstanceState.getBoolean("app_restart", false);
		}
	  	
	  	// The order matters: initState supplies adConfig, sdkInstance and the scale factors;
	  	// setupLayout needs those values plus the extras; loadVideo needs the video view and the
	  	// videoUrlMissing flag.
	  	initState();
		readIntentExtras();
		setupLayout();
	  	loadVideo();
	  	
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

			if(appRestarted)
			{
				this.finish();
				return;
			}
				
			// The dialog is non-cancelable and is shown again on every resume while the URL is
			// missing. Its confirm listener decides what happens next.
			if(videoUrlMissing)
			{
				dismissDialog();

				String title = adConfig.alertTitle;
				String message = adConfig.videoUnavailableMessage;
				String buttonText = adConfig.confirmText;
				currentDialog = new MessageDialog(appContext, ActivityUtil.getDialogTheme(appContext), title, message, buttonText, new VideoMissingConfirmListener(this), true, null);
				currentDialog.setCancelable(false);
				currentDialog.show();
			}

			// Paired with toggleSession(false) in onPause. An exception earlier in the try block
			// skips this call silently.
			sdkInstance.toggleSession(true);
		}
		catch(Exception err){
		}
	}
	
	@Override
	public void onBackPressed() 
	{
		if(this.finishOnBack)
		{
			this.finish();
		}
		else
		{
			showExitDialog();
		}
	}

	@Override
	protected void onPause() 
	{
		super.onPause();
		dismissDialog();

		if(videoView!=null){
			videoView.pause();
			
			if(progressTask!=null)
			{
				progressTask = null;
			}
		}
			
		sdkInstance.toggleSession(false);
	}

	/**
	 * Every dialog opener calls this first. The field is cleared even when the dialog was not
	 * showing, so currentDialog only ever refers to the most recently opened dialog.
	 */
	final void dismissDialog() 
	{
		if(currentDialog != null && currentDialog.isShowing())
		{
			currentDialog.dismiss();
		} 		
		
		currentDialog = null;
	}
	
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		
		dismissDialog();

		// Both dialogs are closed and playback is stopped before the views are removed, so no
		// dialog stays attached to the closing window.
		dismissProgressDialog();

		if(videoView!=null){
			videoView.stopPlayback();
		}
		
		if(this.rootLayout != null)
		{
			this.rootLayout.removeAllViews();
			this.rootLayout.removeAllViewsInLayout();
		}
	}
	
	// Initialize State of Activity
	private void initState() 
	{
		adConfig = AppInfo.getInstance(appContext);
		// adConfig supplies the localized texts used by every dialog and button, and it is
		// re-initialised on each creation.
		adConfig.init();
		
		finishOnBack = false;
		videoUrlMissing = false;		
		
		sdkInstance = AdPopcornSdk.getInstance(appContext);
		
		// The fill is transparent, since both gradient colours are 0, with 8 px rounded corners
		// and a 2 px white border. Only the outline of the call-to-action area shows.
		ctaBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0, 0});
		ctaBackground.setShape(GradientDrawable.RECTANGLE);
		ctaBackground.setCornerRadius(8.0f);
		ctaBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);

		ctaBackground.setStroke(2, Color.parseColor("#ffffffff"));
		
		// Translucent black oval with a 3 px white border, drawn behind the countdown text.
		countdownBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0x66000000, 0x66000000});
		countdownBackground.setShape(GradientDrawable.OVAL);
		countdownBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		countdownBackground.setStroke(3, Color.parseColor("#ffffffff"));

		// init must run before the two getters so the scale factors come from this activity.
		ActivityHelper.init(this);
		
		this.widthScale = ActivityHelper.getWidthScale();
		this.heightScale = ActivityHelper.getHeightScale();		
		
		// Choose URL by release/debug mode
		if(AdPopcornCore.initialized ){ //is debug mode			
			rewardCompleteUrl = "https://staging.rewardvideo.example/ap/v3/cmm/conversion/conversionservice.svc/CompleteRewardVideo?";
		}else{//is release mode
			rewardCompleteUrl = "https://api.rewardvideo.example/ap/v3/cmm/conversion/conversionservice.svc/CompleteRewardVideo?";
		}
	}
	    
    private void readIntentExtras()
	{
	 	Intent intent = this.getIntent();
	 	campaignKey = intent.getStringExtra("cKey");
	 	placementId = intent.getStringExtra("ptid");
	 	averageRating = intent.getDoubleExtra("averageRating", 0);
	 	landscapeImageUrl = intent.getStringExtra("landscapeImageURL");
	 	clickAction = intent.getStringExtra("clickAction");
	 	campaignDescription = intent.getStringExtra("campaignDescription");
	 	iconImageUrl = intent.getStringExtra("iconImageURL");
	 	campaignName = intent.getStringExtra("campaignName");
	 	numberOfDownloads = intent.getStringExtra("numberOfDownloads");
	 	redirectUrl = intent.getStringExtra("redirectURL");
	 	videoUrl = intent.getStringExtra("videoURL");
	 	adType = intent.getIntExtra("ADType", 1);		
		
		if(this.videoUrl == null || this.videoUrl.length() < 1)
		{
			this.videoUrlMissing = true;
		}
		else if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH && videoUrl.contains("https://")){
			videoUrl = videoUrl.replace("https://","http://");
		}
		
		// The requester is created only once and then reused.
		if(this.networkRequest == null)
			this.networkRequest = new JoinRequester(appContext);
	}
	
    final void requestRewardCompletion()
	{
		String format = "authkey=%s&sign=%s";
		String authKey = "";

		try
		{
			// The signature covers the campaign key and the placement id. The parameters become
			// "authkey=<placement id>&sign=<signature>", so placement "p1" with signature "abc"
			// gives "authkey=p1&sign=abc".
			String sign = AdPopcornUtils.makeSignature(campaignKey, placementId);
			
			String reExpressURL = "";
			
			String exParams = String.format(format, new Object[] { placementId, sign });
			
			// onNetResponseListener matches request code 16 to route the reply to
			// handleRewardResponse. Exceptions thrown before sending are only printed, and no
			// dialog appears.
			this.networkRequest.request(16, rewardCompleteUrl, exParams, this);
		}
		catch(Exception err)
		{
			err.printStackTrace();
		}
	}
		
	// Layout
	private void setupLayout() 
	{
		this.rootLayout = new FrameLayout(appContext);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		layoutParams.gravity = Gravity.TOP;
		this.rootLayout.setLayoutParams(layoutParams);
		
		// Fullscreen and orientation are set before the content view is attached.
		setupOrientation();
		setContentView(this.rootLayout);
		
		setupVideoView();
		setupOverlay();

		// The overlay starts hidden, and a cancelable loading dialog covers the screen until
		// dismissProgressDialog runs, for example when a reward reply arrives or the activity is
		// destroyed.
		setOverlayVisible(false);
		
		showProgressDialog(true);
	}
	
	private void setupOrientation() 
	{
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		try
		{
			// On API 9 and later the landscape sensor mode allows either landscape direction.
			// Older releases, a false setting and any exception all fall back to fixed landscape.
			if(sdkInstance.isLandscapeSensor())
			{
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
				else
					this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
			else
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		catch (Exception ignored) 
		{
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
	}
	    
    private void setupVideoView() 
    {    	
		// FrameLayout draws later children on top. The add order here and in setupOverlay
		// therefore stacks the video, then the countdown, then the logo, then the overlay.
		videoView = new AdVideoView(appContext, null);
		videoView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		rootLayout.setBackgroundResource(android.R.color.transparent);
		rootLayout.addView(videoView);
				
		// countdown
		countdownView = new TextView(appContext);
		countdownView.setTextColor(Color.WHITE);
		countdownView.setGravity(Gravity.CENTER);
		countdownView.setBackgroundDrawable(countdownBackground);
		countdownView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(24 * heightScale));
		// The countdown stays hidden until playback code reveals it.
		countdownView.setVisibility(View.INVISIBLE);
		
		logoImage = new ImageView(appContext);
		Bitmap logoAdpopcornVideo = BitmapLoader.load(appContext, "com/igaworks/adpopcorn/res/logo_adpopcorn_video.png");
		if(logoAdpopcornVideo != null)
			logoImage.setImageBitmap(logoAdpopcornVideo);
		
		rootLayout.addView(countdownView);
		rootLayout.addView(logoImage);
		
		layoutControls();
		
		videoView.setOnPreparedListener(new VideoPreparedListener(this));
		videoView.setOnCompletionListener(new VideoCompletionListener(this));
		videoView.setOnErrorListener(new VideoErrorListener(this));
    }
    
    final void layoutControls()
	{
		// The countdown is a square of 44 × widthScale px at the bottom left, and the logo is 127
		// × 44 scaled at the bottom right. With both scales at 1.5, the countdown is 66 px wide
		// with a 22 px left margin and a 15 px bottom margin.
		int countdownSize = (int)(44 * this.widthScale);
		FrameLayout.LayoutParams countdownParams = new FrameLayout.LayoutParams(countdownSize, countdownSize);
		countdownParams.leftMargin = (int)(15 * this.widthScale);
		countdownParams.bottomMargin = (int)(10  * this.heightScale);
		countdownParams.gravity = (Gravity.LEFT | Gravity.BOTTOM);
		countdownView.setLayoutParams(countdownParams);
		
		FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams((int)(127 * this.widthScale), (int)(44 * this.heightScale));
		imageParams.rightMargin = (int)(15 * this.widthScale);
		imageParams.bottomMargin = (int)(10  * this.heightScale);
		imageParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
		logoImage.setLayoutParams(imageParams);
	}
    
    private void setupOverlay() 
    {  
		// The overlay fills the root and is added after the video, so it covers the video whenever
		// it is visible.
		this.overlayLayout = new FrameLayout(appContext);
		overlayLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		rootLayout.addView(overlayLayout);

		setupLandscapeImage();
		setupButtons();
		setupInfoPanel();
	}
	
	private void setupLandscapeImage() 
    {
		landscapeImage = new ImageView(appContext);
		landscapeImage.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		landscapeImage.setScaleType(ImageView.ScaleType.FIT_XY);
		
		// Only a non-empty URL starts a load. The image view is added either way, so it can stay
		// blank.
		if(landscapeImageUrl != null && landscapeImageUrl.length() > 0)
		{
			ImageLoader.loadImage(landscapeImageUrl, landscapeImage, 0, 0, new LandscapeImageListener(this));
		}
		
		overlayLayout.addView(landscapeImage);
	}

	private void setupButtons()
	{
		LinearLayout buttonLayout = new LinearLayout(appContext);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		buttonLayout.setPadding((int) (10 * this.widthScale), (int) (10 * this.heightScale), (int) (10 * this.widthScale), (int) (10 * this.heightScale));
		buttonLayout.setLayoutParams(layoutParams);
		buttonLayout.setOrientation(LinearLayout.HORIZONTAL);

		//Replay Button
		replayButton = new ImageView(appContext);
		// Both side buttons use widthScale for their width and height, so they stay square. The
		// weighted empty TextView between them takes the remaining width and pushes the close
		// button to the right edge.
		LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams((int)(44 * this.widthScale), (int)(44 * this.widthScale));
		layoutParams1.gravity = Gravity.CENTER_VERTICAL;
		replayButton.setLayoutParams(layoutParams1);
		Bitmap replay = BitmapLoader.load(appContext, "com/igaworks/adpopcorn/res/ic_replay.png");
		if(replay != null)
			replayButton.setImageBitmap(replay);
		
		replayButton.setOnClickListener(this.buttonClickListener);
		// Replay gets tag 1, close gets 3, and the action button gets 2. All three share
		// buttonClickListener, so the tag is the only thing that distinguishes them.
		replayButton.setTag(ID_ONE);
		
		TextView centerLayout = new TextView(appContext);
		LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(0, (int)(44 * this.heightScale), 1);
		centerLayout.setLayoutParams(layoutParams2);

		closeButton = new ImageView(appContext);
		
		LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams((int)(44 * this.widthScale), (int)(44 * this.widthScale));
		layoutParams3.gravity = Gravity.CENTER_VERTICAL;
		
		closeButton.setLayoutParams(layoutParams3);
		
		Bitmap icCloseVideo = BitmapLoader.load(appContext, "com/igaworks/adpopcorn/res/ic_close_video.png");
		if(icCloseVideo != null)
			closeButton.setImageBitmap(icCloseVideo);
		closeButton.setOnClickListener(this.buttonClickListener);
		closeButton.setTag(ID_THREE);
		
		buttonLayout.addView(replayButton);
		buttonLayout.addView(centerLayout);
		buttonLayout.addView(closeButton);
		
		overlayLayout.addView(buttonLayout);
	}
	
	
	private void setupInfoPanel() 
	{
		infoLayout = new VideoInfoLayout(appContext);
		
		infoLayout.setOrientation(LinearLayout.VERTICAL); 
		infoLayout.setGravity(Gravity.BOTTOM);
		
		overlayLayout.addView(infoLayout);
		
		// Children are fetched by ids 1 to 9, so these ids must match the ones VideoInfoLayout
		// assigns.
		iconImage = (ImageView)infoLayout.findViewById(ID_ONE);
		titleView = (TextView)infoLayout.findViewById(ID_TWO);
		descriptionView = (TextView)infoLayout.findViewById(3);
		ratingBar = (RatingBar)infoLayout.findViewById(4);
		downloadsView = (TextView)infoLayout.findViewById(5);
		ctaLayout = (LinearLayout)infoLayout.findViewById(6);
		actionIcon = (ImageView)infoLayout.findViewById(7);
		actionButton = (TextView)infoLayout.findViewById(8);
		footerLogo = (ImageView)infoLayout.findViewById(9);
		
		setTextStyle(titleView, campaignName, 32, Color.parseColor("#7ddb13"));
		setTextStyle(descriptionView, campaignDescription, 24, Color.parseColor("#ffffff"));
		// The icon is requested as a square of 128 × widthScale px.
		ImageLoader.loadImage(iconImageUrl, iconImage, (int)(128* this.widthScale), (int)(128* this.widthScale), new IconImageListener(this));
		
		String lang = Locale.getDefault().getLanguage();
				
		Bitmap bmp = null;
		// Any adType other than 1 or 2 leaves the action text, the action icon and the download
		// count unset.
		if(adType == 1)
		{
			setTextStyle(actionButton, adConfig.downloadText, 26, Color.parseColor("#ffffff"));
			bmp = BitmapLoader.load(appContext, "com/igaworks/adpopcorn/res/ic_download.png");
			setTextStyle(downloadsView, numberOfDownloads, 24, Color.parseColor("#ffffff"));
			downloadsView.setGravity(Gravity.CENTER_VERTICAL);		
		}
		else if (adType == 2)
		{
			setTextStyle(actionButton, adConfig.moreInfoText, 26, Color.parseColor("#ffffff"));
			bmp = BitmapLoader.load(appContext, "com/igaworks/adpopcorn/res/ic_more.png");
			ratingBar.setVisibility(View.GONE);
		}	
		
		// When the language code contains "ja", the action text shrinks from 26 to 22 scaled px.
		if(lang != null && lang.contains("ja"))
			actionButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(22 * this.heightScale));
		
		// A non-empty clickAction extra replaces whichever action text the ad type chose.
		if(clickAction != null && clickAction.length() > 0)
			actionButton.setText(clickAction);
		
		if(bmp!= null)
			actionIcon.setImageBitmap(bmp);
				
		ctaLayout.setBackgroundDrawable(ctaBackground);
		
		actionButton.setOnClickListener(this.buttonClickListener);
		actionButton.setTag(2);
		
		Bitmap logoVideo = BitmapLoader.load(appContext, "com/igaworks/adpopcorn/res/logo_adpopcorn_video.png");
		if(logoVideo != null)
			footerLogo.setImageBitmap(logoVideo);		
				
		setupRatingBar();
	}
	
	private void setupRatingBar() 
	{
		try
		{
			Bitmap full = BitmapLoader.load(appContext, "com/igaworks/adpopcorn/res/img_star_full.png");
			Bitmap empty = BitmapLoader.load(appContext, "com/igaworks/adpopcorn/res/img_star_transparent.png");

			// Both star images must load, and each is scaled to a square of 33 × widthScale px. If
			// either is missing, or scaling throws, the rating bar is hidden.
			if(full != null && empty != null)
			{
				Bitmap full_scaled = Bitmap.createScaledBitmap(full, (int)(33*widthScale), (int)(33*widthScale), true);
				Bitmap empty_scaled = Bitmap.createScaledBitmap(empty, (int)(33*widthScale), (int)(33*widthScale), true);
				
				// Array positions map to the background, secondary-progress and progress layers in
				// createStarDrawable, so filled stars cover empty ones up to the rating.
				Bitmap[] krrr = new Bitmap[] { empty_scaled, empty_scaled, full_scaled };
				Drawable stars = createStarDrawable(krrr);
				ratingBar.setProgressDrawable(stars);
			}
			else
				ratingBar.setVisibility(View.GONE);
		}
		catch(Exception e){
			ratingBar.setVisibility(View.GONE);
		}
		
		if(ratingBar != null)
		{
			// A 0.1 step lets a fractional rating such as 3.7 show a partly filled star. Indicator
			// mode makes the bar ignore touch.
			ratingBar.setStepSize(0.1f);
			ratingBar.setThumb(null);
			float rating = (float)averageRating;
			ratingBar.setRating(rating);
			ratingBar.setIsIndicator(true);
		}
	}
	
	private Drawable createStarDrawable(Bitmap[] bitmap) 
	{
		Drawable mDrawable;
		Drawable[] drawables = new Drawable[3];

		float[] roundedCorners = new float[] { 5, 5, 5, 5, 5, 5, 5, 5 };

		int[] mProgressStates = new int[] { android.R.id.background,
				android.R.id.secondaryProgress, android.R.id.progress };

		// Each bitmap is tiled horizontally and clamped vertically, so one star image repeats
		// across the bar's width. Layer 0 stays a plain shape as the full-width background. Layers
		// 1 and 2 are wrapped in left-anchored horizontal ClipDrawables, so the bar's level
		// reveals only their left fraction.
		for (int i = 0; i < 3; i++) {
			ShapeDrawable progress = new ShapeDrawable(new RoundRectShape(
					roundedCorners, null, null));
			BitmapShader shader = new BitmapShader(bitmap[i],
					Shader.TileMode.REPEAT, Shader.TileMode.CLAMP);

			progress.getPaint().setShader(shader);
			ClipDrawable clip = new ClipDrawable(progress, Gravity.LEFT,
					ClipDrawable.HORIZONTAL);

			drawables[i] = i == 0 ? progress : clip;
		}

		LayerDrawable layer = new LayerDrawable(drawables);

		for (int i = 0; i < 3; i++) {
			// The layers are tagged with the standard progress ids that RatingBar uses to find
			// which layer to clip.
			layer.setId(i, mProgressStates[i]);
		}

		mDrawable = layer;

		return mDrawable;
	}
	
    private void loadVideo()
    {     	
    	// The URI is set only when a URL exists. The outcome of preparing it arrives through the
    	// prepared or error listener attached in setupVideoView.
    	if(!videoUrlMissing)
		{
			Uri localVideoUri = Uri.parse(videoUrl);
			videoView.setVideoURI(localVideoUri);
		}
    }  
    
	final void startProgressTimer()
	{
		// Any previous task reference is replaced, and the first run of the new task executes
		// immediately on the calling thread.
		if(progressTask != null)
			progressTask = null;
		
		progressTask = new ProgressRunnable(this); 
        progressTask.run(); 
	}
	
	final void startPlayback() 
	{
		setOverlayVisible(false);
		videoView.start();
		
		startProgressTimer();
		
		// After playback starts, a "start_video" event is reported with an empty second argument,
		// through the same SDK call the static facade uses for offerwall impressions.
		sdkInstance.sendCompleteRewardRequest("start_video", "");
	}

	private void setOverlayVisible(boolean visible) 
    {
		// Visibility changes are posted rather than applied directly, so they run on the UI thread
		// after the work already queued on that view. Showing posts to the overlay; hiding posts
		// to the video view.
		if(visible)
		{
			overlayLayout.post(new ShowOverlayRunnable(this));
		}
		else
			videoView.post(new HideOverlayRunnable(this));
	}

	private void showExitDialog() 
	{
		// CLOSE VIDEOAD DIALOG
		try{
			dismissDialog();
			
			String title = adConfig.alertTitle;
			String message = adConfig.exitVideoMessage;
			String positiveString = adConfig.exitConfirmText;
			String negativeString = adConfig.exitCancelText;

			ExitConfirmListener okClickListener = new ExitConfirmListener(this);
			ExitCancelListener cancelClickListener = new ExitCancelListener(this);
			// The exit dialog's two buttons go to ExitConfirmListener and ExitCancelListener. It
			// is non-cancelable, so the user must choose one of them, and any failure to open it
			// is swallowed.
			currentDialog = new MessageDialog(appContext, ActivityUtil.getDialogTheme(appContext), title, message, positiveString, okClickListener, negativeString, cancelClickListener, true, null);
			currentDialog.setCancelable(false);
			currentDialog.show();
		}
		catch(Exception err){
		}
	}

	private void showMessageDialog(String msg) 
	{
		try
		{
			dismissDialog();

			String title = adConfig.alertTitle;
			String message = msg;
			String buttonText = adConfig.confirmText;
			// Shows the caller's message with a single confirm button handled by
			// MessageConfirmListener.
			currentDialog = new MessageDialog(appContext, ActivityUtil.getDialogTheme(appContext), title, message, buttonText, new MessageConfirmListener(this), true, null);
			currentDialog.setCancelable(false);
			currentDialog.show();
		}
		catch(Exception err)
		{
		}
	}

	private void showRewardDialog() 
	{
		try
		{
			dismissDialog();
			
			String title = adConfig.rewardTitle;
			// This dialog uses the fixed reward error text from adConfig, not the server's
			// message, and offers a positive and a negative choice.
			String message = adConfig.rewardErrorMessage;
			String positiveString = adConfig.rewardPositiveText;
			String negativeString = adConfig.rewardNegativeText;

			RewardPositiveListener positiveClickListener = new RewardPositiveListener(this);
			RewardNegativeListener cancelClickListener = new RewardNegativeListener(this);

			currentDialog = new MessageDialog(appContext, ActivityUtil.getDialogTheme(appContext), title, message, positiveString, positiveClickListener, negativeString, cancelClickListener, true, null);
			currentDialog.setCancelable(false);
			currentDialog.show();
		}
		catch(Exception err)
		{
		}
	}
	
	private void showResultDialog(String title, String message) 
	{
		try
		{
			dismissDialog();
			String buttonText = adConfig.confirmText;
			// Shows a server-provided title and message with a single confirm button.
			currentDialog = new MessageDialog(appContext, ActivityUtil.getDialogTheme(appContext), title, message, buttonText, new ResultConfirmListener(this), true, null);
			currentDialog.setCancelable(false);
			currentDialog.show();
		}
		catch(Exception err)
		{
		}
	}

	final void openLandingInBrowser(String url)
	{
		try
		{
			JoinResult.log(logTag, "landingByBrowser url = " + url, 2);
			
			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			// Opens the URL in whatever handles ACTION_VIEW. If nothing can handle it, or parsing
			// fails, the exception is swallowed and nothing appears.
			browserIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			appContext.startActivity(browserIntent);
		}
		catch(Exception e)
		{
		}
		
	}
	
    public void showProgressDialog(boolean flag)
	{

    	try
		{
			dismissProgressDialog();
					
			// appContext is this activity, so the cast holds. No loading dialog opens once the
			// activity is finishing, and flag decides whether the back key may dismiss it.
			if((!((Activity)appContext).isFinishing()))
			{
				loadingDialog = new LoadingDialog(appContext, ActivityUtil.getDialogTheme(appContext));
				loadingDialog.setCancelable(flag);
				loadingDialog.show();
			}
		}
		catch(Exception err)
		{
		}
	}

    final void dismissProgressDialog()
	{
		try
		{
			if(loadingDialog != null)
			{
				loadingDialog.dismiss();
				loadingDialog = null;
			}
		}
		catch(Exception err)
		{
		}
	}
    
    
	private void setTextStyle(TextView view, String text, int sizeToHeight, int color) {
		view.setText(text);
		// Sizes are design pixels scaled by heightScale, so 32 at a scale of 1.5 becomes 48 px.
		view.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(sizeToHeight * this.heightScale));
		view.setTextColor(color);
	}
	
	private void handleRewardResponse(JoinResult joinResult)
	{
		dismissProgressDialog();
		
		
		// A reply with an error, a null reply, or an empty response body opens the reward dialog.
		// Only a non-empty body is parsed.
		if(joinResult != null && joinResult.hasError())
		{
			showRewardDialog();
		}
		else if (joinResult != null && joinResult.getResponse().length() > 0 )
		{
			try
			{
				JoinResult.log(logTag, "return string = " + joinResult.getResponse(), 2);
				
				JSONObject jsonObj = new JSONObject(joinResult.getResponse());
				// A missing Result, ResultCode or ResultMsg key throws JSONException, which is
				// treated as a failure. With Result false, code 2000 grants the reward silently,
				// codes 999 and 1000 grant it and show the server message, and any other code
				// opens the reward dialog.
				boolean isResult = jsonObj.getBoolean("Result");
				int resultCode = jsonObj.getInt("ResultCode");
				String message = jsonObj.getString("ResultMsg");

				if(isResult)
				{
					this.rewardGranted = true;
				}
				else
				{
					if(resultCode == 2000)
					{
						this.rewardGranted = true;
					}
					else if(resultCode == 999 || resultCode == 1000)
					{
						
						this.rewardGranted = true;
						showResultDialog(adConfig.rewardTitle, message);
					}
					else
						showRewardDialog();
				}
			}
			catch(JSONException err)
			{
				showRewardDialog();
				err.printStackTrace();
			}
		}
		else
			showRewardDialog();
	}

	@Override
	public void onNetResponseListener(int req, JoinResult result) 
	{
		// Only code 16, which requestRewardCompletion sends, is handled; replies under any other
		// code are ignored.
		switch(req)
		{
			case 16:
				handleRewardResponse(result);
				break;
			default:
				break;
		}
	}

}
