/*
 * Plays a full-screen, landscape video ad, tracks progress with a countdown and a bottom bar, and
 * reports participation to the server when the video finishes. onCreate reads the launch intent,
 * builds the views and picks a cached file or a stream as the source. The VideoView callbacks then
 * drive playback: onPrepared starts it, onCompletion sends request code 9 and shows the ending
 * dialog, and onError retries once before showing an error. The server reply comes back through
 * onResponse into handleResponse, which may offer a retry. Flags such as portrait, restarted,
 * freeAd and videoCompleted are shared across the lifecycle methods and decide whether to play,
 * confirm an exit, report or close.
 */
package com.igaworks.adpopcorn.v2.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.igaworks.adpopcorn.v2.dialog.DialogThemes;
import com.igaworks.adpopcorn.v2.dialog.DialogThemes.LoadingDialog;
import com.igaworks.adpopcorn.v2.dialog.DialogThemes.MessageDialog;
import com.igaworks.adpopcorn.v2.dialog.VideoEndingDialog;
import com.igaworks.adpopcorn.v2.network.RequestManager;
import com.igaworks.adpopcorn.v2.network.ResponseListener;
import com.igaworks.adpopcorn.v2.common.APDisplayUtils;
import com.igaworks.adpopcorn.v2.common.APDownloader;
import com.igaworks.adpopcorn.v2.common.APResourceManager;
import com.igaworks.adpopcorn.v2.common.ApConfig;
import com.igaworks.adpopcorn.v2.common.DebugLog;
import com.igaworks.adpopcorn.v2.common.SignUtil;
import com.igaworks.adpopcorn.v2.core.AdSpotManager;
import com.igaworks.adpopcorn.v2.core.IgawAdSpot;
import com.igaworks.adpopcorn.v2.offerwall.view.ApVideoView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that also receives network replies from RequestManager as a ResponseListener; only one
 * in-flight popup and one loading dialog are kept at a time.
 */
@SuppressLint("NewApi")
public class ApVideoAdActivity extends Activity implements ResponseListener {

	private Context context;
	private final String logTag = "ApVideoAdActivity";
	private RequestManager requester;

	// UTILS
	private double widthScale = 1;
	/**
	 * Screen scale factors from APDisplayUtils; every pixel size and margin below is a base value
	 * multiplied by one of them.
	 */
	private double heightScale = 1;
	
	private String videoUrl = "";
	private String campaignKey = "";
	private String participationId = "";
	private String campaignName = "";
	private String campaignDescription = "";
	private String iconImageUrl = "";
	private String redirectUrl = "";
	private String clickAction = "";
	private String adSpotKey = "";
	/**
	 * Passed unchanged to the ending dialog shown after completion.
	 */
	private int adType = 1;
	/**
	 * Set only in onCompletion; once true, back and the close button finish without asking.
	 */
	private boolean videoCompleted = false;
	/**
	 * Position captured in onPause and sought to on the next onPrepared, so playback resumes where
	 * it stopped.
	 */
	private int savedPosition = 0;

	/**
	 * Counts replays of the same URI after a player error; onError allows exactly one.
	 */
	private int retryCount = 0;
	/**
	 * When true, onPrepared only dismisses the loading dialog and reports the event, without
	 * reading the duration or starting playback.
	 */
	private boolean videoAdInfoMode = false;
	private int videoAdType = 1;
	/**
	 * True when no participation report is needed: no participation id, videoAdType 2, or a server
	 * reply that settled the participation.
	 */
	private boolean freeAd = false;
	/**
	 * Most recently created instance; onDestroy clears it only if it still points to the dying
	 * instance, so a newer instance's reference survives.
	 */
	public static ApVideoAdActivity apVideoAdActivity = null;
	
	// UTILS
	private GradientDrawable circleDrawable = null; // 원
	private GradientDrawable borderDrawable = null; // 테두리
	/**
	 * True when this instance was rebuilt from saved state after having been in landscape;
	 * onResume then finishes it at once.
	 */
	private boolean restarted = false;
	/**
	 * Orientation at creation time, before landscape is forced; a portrait instance is expected to
	 * be replaced, so it skips the loading dialog and the ad-closed notice.
	 */
	private boolean portrait = false;
	/**
	 * While true, onPrepared does not auto-start playback; landingByBrowser sets it and the first
	 * progress tick clears it.
	 */
	private boolean landingOpened = false;
	
	// CONFIG
	private ApConfig configManager;
	
	// VIEWS
	private FrameLayout rootLayout;
	private VideoView videoView;
	
	private TextView countdownText;
	private ProgressBar progressBar;
	private ImageView closeButton;
	/**
	 * Duration in milliseconds from the prepared player; the max of the progress bar and the base
	 * of the countdown.
	 */
	private int videoDuration;
	/**
	 * Set by readIntent for a missing or empty URL; onResume then shows the no-video notice
	 * instead of playing.
	 */
	private boolean noVideo = false;
	
	// DIALOGS
	private LoadingDialog progressDialog = null;
	private MessageDialog popupDialog = null;
	
	private AdSpotManager adTracker;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme must be applied before super.onCreate and before any view is inflated for it
		// to take effect.
		this.setTheme(16973830);

		context = this;
		
		restarted = false;
		portrait = false;
		landingOpened = false;
		apVideoAdActivity = this;

		if (savedInstanceState != null) {
			restarted = savedInstanceState.getBoolean("app_restart", false);
		}

		// Read before the orientation request below, so it reflects how the device was held when
		// the ad was launched.
		Configuration configuration = getResources().getConfiguration();
		if (configuration != null && configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
			portrait = true;
		}
		
		// initialize config manager
		initialize();

		// intent param
		readIntent();

		// force landscape orientation
		try {
			// Sensor landscape lets either landscape side be used; older platforms and any failure
			// fall back to fixed landscape.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
			}
			else {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
		} catch (Exception e) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		
		super.onCreate(savedInstanceState);

		// buildLayout creates the VideoView, so it must run before setVideoSource assigns a path
		// or URI to it.
		buildLayout();

		setVideoSource();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// A landscape instance marks its saved state so a recreated copy finishes itself; a
		// portrait one does not, so its landscape replacement plays normally.
		if (portrait) {
			outState.putBoolean("app_restart", false);
		}
		else {
			outState.putBoolean("app_restart", true);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		try {
			// A recreated landscape instance closes instead of replaying; the return skips the
			// foreground notice.
			if (restarted) {
				finish();
				return;
			}
			
			// The notice cannot be dismissed except by its button, which closes the activity.
			if (noVideo) {
				dismissPopupDialog();
				
				String errorTitle = configManager.noticeTitle;
				String errorMessage = configManager.noVideoMessage;
				String buttonTitle = configManager.confirmButtonText;
				
				popupDialog = new MessageDialog(context, DialogThemes.getThemeResId(context), true, errorTitle, errorMessage, buttonTitle, new OnClickListener() {
					@Override
					public void onClick(View v) {
						dismissPopupDialog();
						finish();
					}
				}, true, null);
				popupDialog.setCancelable(false);
				popupDialog.show();
			}
			
			// Any exception in this block, including from the tracker, is swallowed.
			adTracker.setForeground(true);
		}
		catch (Exception e) {

		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		
		dismissPopupDialog();

		if (videoView != null) {
			// The position is saved before pausing so onPrepared can seek back to it.
			savedPosition = videoView.getCurrentPosition();
			videoView.pause();

			// Removing the posted callback and nulling the field ends the countdown chain, because
			// each tick reposts only what the field holds.
			if (progressUpdater != null) {
				if (countdownText != null) {
					countdownText.removeCallbacks(progressUpdater);
				}

				progressUpdater = null;
			}
		}
		
		adTracker.setForeground(false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		dismissProgressDialog();
		dismissPopupDialog();

		// Only the instance still registered is cleared, so a newer instance created first keeps
		// its reference.
		if (apVideoAdActivity == this) {
			apVideoAdActivity = null;
		}

		// clear video view
		if (videoView != null) {
			videoView.stopPlayback();
			videoView = null;
		}
		
		if (rootLayout != null) {
			rootLayout.removeAllViews();
			rootLayout.removeAllViewsInLayout();
		}
		
		// A portrait instance is torn down for the rotation into landscape, so only a landscape
		// instance reports the ad as closed.
		if (!portrait) {
			IgawAdSpot adSpot = AdSpotManager.getAdSpot(this, adSpotKey);
			
			if (adSpot != null) {
				adSpot.notifyAdClosed();
			}
		}
	}
	
	@Override
	public void onBackPressed() {
		// Completed or report-free ads close directly; otherwise a confirmation popup is shown.
		if (videoCompleted || freeAd) {
			finish();
		}
		else {
			// 재생중에 back button을 누르면 finish 여부에 대한 알림창 띄움.
			showExitDialog();
		}
	}

	/**
	 * With resumePlayback true, the close button reappears, the bar resets to 0 and playback plus
	 * countdown restart; with false the activity finishes.
	 */
	public void dismissLandingDialog(boolean resumePlayback) {
		try {
			if (resumePlayback) {
				// restart playback from the landing page
				closeButton.setVisibility(View.VISIBLE);
				progressBar.setProgress(0);
				landingOpened = false;
				
				if (videoView != null) {
					videoView.start();
				}
				
				startProgressUpdates();
			}
			else {
				finish();
			}
		}
		catch (Exception e) {

		}
	}

	public void landingByBrowser(String url) {
		try {
			DebugLog.log(context, logTag, "landingByBrowser url = " + url, 3);
			
			// Set before launching the browser so a later onPrepared does not auto-start the video
			// behind it.
			landingOpened = true;
			
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(intent);
		}
		catch (Exception e) {

		}
	}
	
	private void initialize() {
		configManager = ApConfig.getInstance(context);
		configManager.setActivity(this);
		
		// Resetting these here is safe only because readIntent runs afterwards and may set noVideo
		// and freeAd from the intent.
		videoCompleted = false; 
		noVideo = false;
		retryCount = 0;
		adTracker = AdSpotManager.getInstance(ApVideoAdActivity.this, false);
		
		// Rounded rectangle with a 2 px white stroke; the two zero colors give a transparent fill.
		borderDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[2]);
		borderDrawable.setShape(GradientDrawable.RECTANGLE);
		borderDrawable.setCornerRadius(8f);
		borderDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		borderDrawable.setStroke(2, Color.parseColor("#ffffffff"));
		
		// Translucent black oval with a 3 px white stroke.
		int[] center_color = new int[] {0x66000000, 0x66000000};
		circleDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, center_color);
		circleDrawable.setShape(GradientDrawable.OVAL);
		circleDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		circleDrawable.setStroke(3, Color.parseColor("#ffffffff"));
		
		// Scales must be initialised here before the sizes in createViews and layoutViews are
		// computed.
		APDisplayUtils.initScale(this);
		
		widthScale = APDisplayUtils.getWidthScale();
		heightScale = APDisplayUtils.getHeightScale();
	}

	private void readIntent() {
		// intent param
		Intent launchIntent = getIntent();

		campaignKey = launchIntent.getStringExtra("cKey");
		participationId = launchIntent.getStringExtra("ptid");
		clickAction = launchIntent.getStringExtra("clickAction");
		campaignDescription = launchIntent.getStringExtra("campaignDescription");
		iconImageUrl = launchIntent.getStringExtra("iconImageURL");
		campaignName = launchIntent.getStringExtra("campaignName");
		redirectUrl = launchIntent.getStringExtra("redirectURL");
		videoUrl = launchIntent.getStringExtra("videoURL");
		adType = launchIntent.getIntExtra("ADType", 1);
		adSpotKey = launchIntent.getStringExtra("adSpotKey");
		videoAdType = launchIntent.getIntExtra("videoAdType", 1);
		
		// A null or empty URL leaves no source to load; setVideoSource then does nothing.
		if (videoUrl == null || videoUrl.length() < 1) {
			noVideo = true;
		} else {
			// On platforms below Ice Cream Sandwich the URL scheme is rewritten from https to http
			// before it is used.
			if(android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH){
				if(videoUrl.contains("https://")){
					videoUrl = videoUrl.replace("https://", "http://");
				}
			}
		}
		
		// Without a participation id, or with videoAdType 2, completion shows the ending dialog
		// without a report.
		if (participationId == null || participationId.length() < 1 || videoAdType == 2) {
			freeAd = true;
		}
		
		// Created only once per instance, reused for every report and retry.
		if(requester == null){
			requester = new RequestManager(context);
		}
	}

	private void requestAdResult() {
		try {
			String strModulus = "";
			// The signature combines the campaign key and participation id; the id is sent again
			// as authkey.
			strModulus = SignUtil.createSign(this.campaignKey , this.participationId);
			
			Map<String, String> parmas = new HashMap<String, String>();
			parmas.put("authkey", this.participationId);
			parmas.put("sign", strModulus);
			
			// request code 9: ad participation result
			requester.request(9, parmas, false, this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void buildLayout() {
		// create root layout
		rootLayout = new FrameLayout(context);
		FrameLayout.LayoutParams rootParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		// The FrameLayout is the only content view; all children are stacked in it in add order.
		rootParams.gravity = Gravity.TOP;	
		rootLayout.setLayoutParams(rootParams);
		rootLayout.setBackgroundColor(Color.BLACK);
		
		// set full screen 
		setFullScreen();
		
		// Fullscreen flags are set before setContentView so the content is laid out without the
		// status bar.
		setContentView(rootLayout);
		
		createViews();
		
		// show progress dialog
		showProgressDialog(true);
	}

	private void setFullScreen() {
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	private void createViews() {
		// videoView
		videoView = new ApVideoView(context, null);
		// The video fills the whole layout; the later children are drawn above it.
		videoView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		// Replaces the black background set in buildLayout.
		rootLayout.setBackgroundResource(android.R.color.transparent);
		// add to root layout
		rootLayout.addView(videoView);

		// countdown text
		countdownText = new TextView(context);
		countdownText.setTextColor(Color.WHITE);
		countdownText.setGravity(Gravity.CENTER);
		// Text size in pixels, 34 times heightScale; with heightScale 1.5 that is 51 px.
		countdownText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (17 * 2 * heightScale));
		countdownText.setVisibility(View.INVISIBLE);

		// Horizontal style so the bar can show a level; the layered drawable supplies its colors.
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		progressBar.setBackgroundColor(Color.WHITE);
		progressBar.setProgressDrawable(buildRatingBarDrawables());
		progressBar.setProgress(0);
		
		// close btn
		closeButton = new ImageView(context);
		// Square button of 96 times widthScale pixels, pinned to the top right corner.
		FrameLayout.LayoutParams param = new FrameLayout.LayoutParams((int)(48 * 2 * widthScale), (int)(48 * 2 * widthScale));
		param.rightMargin = (int)(42 * widthScale);
		param.topMargin = (int)(46 * heightScale);
		param.gravity = Gravity.RIGHT | Gravity.TOP;
		closeButton.setLayoutParams(param);
		
		Bitmap closeImg = APResourceManager.getBitmapResource(context, "com/igaworks/adpopcorn/res/btn_video_close.png");
		if(closeImg != null){
			closeButton.setImageBitmap(closeImg);
		}
		
		// Unlike back, freeAd does not skip the confirmation here; only a finished video closes
		// directly.
		closeButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (videoCompleted) {
					finish();
				}
				else {
					showExitDialog();
				}
			}
		});
		
		// add views to root layout
		rootLayout.addView(countdownText);
		rootLayout.addView(progressBar);
		rootLayout.addView(closeButton);
		
		layoutViews();
		
		// set events
		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				// Seeks to a saved position only if it lies strictly inside the new duration, and
				// starts only if no landing page is open.
				try {
					DebugLog.log(context, logTag, "onPrepared : videoAdInfoMode : " + videoAdInfoMode, 3);
					
					dismissProgressDialog();
					
					if (!videoAdInfoMode) {
						videoDuration = videoView.getDuration();
						
						progressBar.setMax(videoDuration);

						if (savedPosition > 0 && savedPosition < videoDuration) {
							videoView.seekTo(savedPosition);
						}
						
						if (!landingOpened) {
							videoView.start();
							
							startProgressUpdates();
						}
					}
					
					adTracker.notifyEvent("", "");
				}
				catch (Exception e) {

				}
			}
		});

		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				try {
					DebugLog.log(context, logTag, "onCompletion", 3);
					
					dismissPopupDialog();
					
					// The bar is filled and the close button hidden; closing is then left to the
					// ending dialog.
					videoCompleted = true;
					
					progressBar.setProgress(videoDuration);
					closeButton.setVisibility(View.INVISIBLE);
					
					// A report-free ad skips the loading dialog and the network request.
					if (freeAd) {
						DebugLog.log(context, logTag, "Free Ad or already participated", 3);
					}
					else {
						showProgressDialog(false);
						
						//send participate result
						requestAdResult();
					}

					adTracker.notifyEvent("", "");
					
					// Ending Dialog
					VideoEndingDialog vedDialog = new VideoEndingDialog(context, 16973841, adType, iconImageUrl, campaignName, campaignDescription, clickAction, redirectUrl);
					// Shown whether or not a report was sent, and before its reply arrives.
					vedDialog.show();
				}
				catch (Exception e) {
					// Any failure above still removes a loading dialog that may have been shown.
					dismissProgressDialog();
				}
			}
		});
		
		videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				
				DebugLog.log(context, logTag, "onError : what : " + what + ", extra : " + extra, 3);
				
				dismissProgressDialog();
				
				countdownText.setVisibility(View.GONE);
				
				adTracker.notifyEvent("", "");
				
				String errorMessage = configManager.videoErrorMessage;
				
				// Chooses the message by the extra code; an unrecognised code keeps the general
				// video error text.
				if (extra == MediaPlayer.MEDIA_ERROR_IO) {
					errorMessage = configManager.videoIoErrorMessage;
				}
				else if (extra == MediaPlayer.MEDIA_ERROR_MALFORMED) {
					errorMessage = configManager.videoErrorMessage;
				}
				else if (extra == MediaPlayer.MEDIA_ERROR_UNSUPPORTED) {
					errorMessage = configManager.videoUnsupportedMessage;
				}
				else if (extra == MediaPlayer.MEDIA_ERROR_TIMED_OUT) {
					errorMessage = configManager.videoTimeoutMessage;
				}
				
				try {
					// The first error reloads the same URI, which triggers onPrepared again; a
					// second error shows the dialog, whose button finishes the activity.
					if (retryCount < 1) {
						//retry
						retryCount++;
						
						Uri videoUri = Uri.parse(videoUrl);
						videoView.setVideoURI(videoUri);						
					}
					else {
						showErrorDialog(errorMessage);
					}
				} catch (Exception ex) {
					showErrorDialog(errorMessage);
				}
				
				// Returning true marks the error as handled, so the player does not also call the
				// completion listener.
				return true;
			}
		});
	}
	
	/**
	 * Builds three horizontally clipped layers from the left edge; ClipDrawable shows a share of
	 * each layer set by its level.
	 */
	public Drawable buildRatingBarDrawables() {
	    final int[] progressIds = new int[] {android.R.id.background, android.R.id.secondaryProgress, android.R.id.progress};

	    Drawable[] progressDrawables = new Drawable[3];

	    for (int i = 0; i < progressDrawables.length; ++i) {
	        if (i == 0) {
	        	ShapeDrawable d = new ShapeDrawable();
	        	d.getPaint().setColor(Color.WHITE);
	            progressDrawables[i] =  new ClipDrawable(d, Gravity.LEFT,
	                    ClipDrawable.HORIZONTAL);
	        }
	        else if (i == 1) {
	        	ShapeDrawable d = new ShapeDrawable();
	        	d.getPaint().setColor(Color.WHITE);
	            progressDrawables[i] = new ClipDrawable(d, Gravity.LEFT,
	                    ClipDrawable.HORIZONTAL);
	        }
	        else if (i == 2) {
	        	ShapeDrawable d = new ShapeDrawable();
	        	d.getPaint().setColor(Color.parseColor("#ff2700"));
	            progressDrawables[i] =  new ClipDrawable(d, Gravity.LEFT,
	                    ClipDrawable.HORIZONTAL);
	        }
	    }

	    LayerDrawable progressLayerDrawable = new LayerDrawable(progressDrawables);
	    // The ids let ProgressBar find its background, secondary and progress layers; without them
	    // the progress level would not drive the colored layer.
	    for (int i = 0; i < progressDrawables.length; ++i) {
	        progressLayerDrawable.setId(i, progressIds[i]);
	    }

	    return progressLayerDrawable;
	}
	
	private void layoutViews() {
		// The countdown height scales with widthScale; with widthScale 2 it is 88 px.
		LayoutParams countParam = new LayoutParams(LayoutParams.WRAP_CONTENT, (int)(22 * 2 * widthScale));
		countParam.rightMargin = (int) (15 * widthScale);
		countParam.bottomMargin = (int) (26 * heightScale);
		countParam.gravity = Gravity.BOTTOM | Gravity.RIGHT;
		countdownText.setLayoutParams(countParam);
		
		// The bar is anchored at the bottom and 10 times heightScale pixels high, full width.
		LayoutParams progParam = new LayoutParams(LayoutParams.MATCH_PARENT, (int)(5 * 2 * heightScale));
		progParam.gravity = Gravity.BOTTOM;
		progressBar.setLayoutParams(progParam);
	}
	
	private void setVideoSource() {
		// Nothing is loaded; onResume shows the no-video notice instead.
		if (noVideo) {
			
		} 
		else {
			//cache
			if (hasPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE")) {
				
				DebugLog.log(context, logTag, "checkPermission : " + "TRUE", 2);
				
				// With storage permission, a cached file is played if present; otherwise a
				// download is started for later and the URL is streamed now.
				String localPath = APDownloader.isLocalFileExist(videoUrl, true);

				if (localPath != null) {
					videoView.setVideoPath(localPath);
				}
				else {
					APDownloader.preVideoDownload(videoUrl);
					
					Uri videoUri = Uri.parse(videoUrl);
					videoView.setVideoURI(videoUri);
				}
			}
			else {
				
				DebugLog.log(context, logTag, "checkPermission : " + "FALSE", 2);

				Uri videoUri = Uri.parse(videoUrl);
				videoView.setVideoURI(videoUri);
			}
		}
	}
	
	/**
	 * Checks the permission for this app's own package; any exception yields false.
	 */
	private boolean hasPermission(Context context, String permission)
    {
        boolean hasPermission = false;
        try 
        {
            final PackageManager packageManager = context.getPackageManager();
            if (packageManager.checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED) 
            {
                hasPermission = true;
            }
        }
        catch (Exception ex) 
        {
        	ex.printStackTrace();
        }
        return hasPermission;
    }
	
	private Runnable progressUpdater = null;
	/**
	 * Each tick updates text and bar and reposts itself 10 ms later until less than one second
	 * remains.
	 */
	private void startProgressUpdates() {
		if (progressUpdater != null) {
			progressUpdater = null;
		}

		progressUpdater = new Runnable() {
			@Override
			public void run() {
				try {
					// The first tick clears this flag, so a landing page opened earlier no longer
					// blocks auto-start.
					landingOpened = false;
					
					if (countdownText != null) {
						int videoPosition = videoView.getCurrentPosition();
						// Integer division truncates: duration 30500 and position 12000 give 18,
						// shown as 18s'; under 1000 ms left gives 0 and stops the chain.
						int leftSecond = (videoDuration - videoPosition) / 1000;

						if (leftSecond > 0 && videoPosition > 0) {
							countdownText.setText(leftSecond + "s'");
							countdownText.setVisibility(View.VISIBLE);	
							countdownText.bringToFront();
							
							progressBar.setProgress(videoPosition);
							layoutViews();
						} else {
							countdownText.setVisibility(View.INVISIBLE);
						}

						// The field is reread here, so nulling it in onPause stops reposting even
						// if a tick is already queued.
						if (progressUpdater != null && leftSecond > 0) {
							countdownText.postDelayed(progressUpdater, 10);
						}
					}
				} catch (Exception ex) {
				}
			}
		};

		// The first tick runs at once on the calling thread, not posted.
		progressUpdater.run();
	}
	
	/**
	 * Exit reports the event and finishes; continue only closes the popup and leaves playback as
	 * it was.
	 */
	private void showExitDialog() {
		try {
			dismissPopupDialog();
			
			String infoTitle = configManager.noticeTitle;
			String infoMessage = configManager.exitConfirmMessage;
			String closeTitle = configManager.exitButtonText;
			String cancelTitle = configManager.continueButtonText;

			popupDialog = new MessageDialog(context, DialogThemes.getThemeResId(context), infoTitle, infoMessage, closeTitle, new OnClickListener() {
				@Override
				public void onClick(View v) {
					adTracker.notifyEvent("", "");
					
					dismissPopupDialog();
					finish();
				}
			}, cancelTitle, new OnClickListener() {
				@Override
				public void onClick(View v) {
					dismissPopupDialog();
				}
			}, true, null);
			// Only the buttons can dismiss it, so the user must choose.
			popupDialog.setCancelable(false);
			popupDialog.show();
		}
		catch (Exception e) {

		}
	}

	private void showErrorDialog(String message) {
		try {
			dismissPopupDialog();
			
			String infoTitle = configManager.noticeTitle;
			String infoMessage = message;
			String closeButtonTitle = configManager.confirmButtonText;
			
			popupDialog = new MessageDialog(context, DialogThemes.getThemeResId(context), true, infoTitle, infoMessage, closeButtonTitle, new OnClickListener() {
				@Override
				public void onClick(View v) {
					dismissPopupDialog();
					finish();
				}
			}, true, null);
			popupDialog.setCancelable(false);
			popupDialog.show();
		}
		catch (Exception e) {

		}
	}
	
	/**
	 * Retry shows a non-cancelable loading dialog and sends the report again; close finishes
	 * without a report.
	 */
	private void showRetryDialog() {
		try {
			dismissPopupDialog();
			
			String infoTitle = configManager.participationTitle;
			String infoMessage = configManager.participationFailedMessage;
			String btnStr = configManager.retryButtonText;
			String cancelStr = configManager.closeButtonText;
			
			popupDialog = new MessageDialog(context, DialogThemes.getThemeResId(context), infoTitle, infoMessage, btnStr, new OnClickListener() {
				@Override
				public void onClick(View view) {
					dismissPopupDialog();
					
					showProgressDialog(false);
					requestAdResult();
				}
			}, cancelStr, new OnClickListener() {
				@Override
				public void onClick(View view) {
					dismissPopupDialog();
					finish();
				}
			}, true, null);
			popupDialog.setCancelable(false);
			popupDialog.show();
		}
		catch (Exception e) {

		}	
	}

	/**
	 * Unlike the error dialog, its button only dismisses the popup and leaves the activity open.
	 */
	private void showMessageDialog(String title, String message) {
		try {
			dismissPopupDialog();
			
			String infoTitle = title;
			String infoMessage = message;
			String closeButtonTitle = configManager.confirmButtonText;

			popupDialog = new MessageDialog(context, DialogThemes.getThemeResId(context), true, infoTitle, infoMessage, closeButtonTitle, new OnClickListener() {
				@Override
				public void onClick(View v) {
					dismissPopupDialog();
				}
			}, true, null);
			popupDialog.setCancelable(false);
			popupDialog.show();
		}
		catch (Exception e) {

		}
	}
	
	/**
	 * Replaces any current loading dialog; nothing is created while the activity is finishing.
	 */
	public void showProgressDialog(boolean cancelable) {
		try {
			dismissProgressDialog();
			
			if (!((Activity) context).isFinishing()) {
				progressDialog = new LoadingDialog(context, DialogThemes.getThemeResId(context));
				progressDialog.setCancelable(cancelable);
				
				// A portrait instance is about to be replaced, so its dialog is created but not
				// shown.
				if (!portrait) {
					progressDialog.show();
				}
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
	 * The field is cleared even when nothing was shown, so callers can always call this first.
	 */
	private void dismissPopupDialog() {
		if (popupDialog != null) {
			popupDialog.dismiss();
		}

		popupDialog = null;
	}
	
	@Override
	public void onResponse(int requestCode, String strResult, boolean isFailed) {
		// Only request code 9 is handled; other codes are ignored.
		switch (requestCode) {
		case 9:
			handleResponse(strResult, isFailed);
			
			break;

		default:
			break;
		}
	}

	/**
	 * A failed request, empty reply, bad JSON or any unlisted result code leads to the retry
	 * dialog; the loading dialog is always dismissed first.
	 */
	private void handleResponse(String strResult, boolean isFailed) {
		dismissProgressDialog();
		
		// handle result
		if (isFailed == true) {
			showRetryDialog();
		} else {
			if (strResult != null && strResult.length() > 0) {
				try {
					DebugLog.log(context, logTag, "return string = " + strResult, 3);

					JSONObject retObj =  new JSONObject(strResult);
					
					// A missing Result, ResultCode or ResultMsg key throws JSONException and so
					// also leads to the retry dialog.
					boolean resultBool = retObj.getBoolean("Result");
					int resultCode = retObj.getInt("ResultCode");
					String resultMsg = retObj.getString("ResultMsg");
					// Setting freeAd records that no further report is needed for this ad.
					if (resultBool) {
						//success			
						freeAd = true;
					} else {
						// Both 999 and 1000 show the server message in a dialog that does not
						// close the activity.
						if (resultCode == 2000) {
							//already participated
							freeAd = true;
						} else if (resultCode == 999 || resultCode == 1000) {
							//ended or expired
							freeAd = true;
							
							// show alert
							showMessageDialog(configManager.participationTitle, resultMsg);
						} else {
							//fail
							showRetryDialog();
						}
					}
				} catch (JSONException e) {
					showRetryDialog();
					
					e.printStackTrace();
				}
			}
			else {
				showRetryDialog();	
			}
		}
	}
	
}
