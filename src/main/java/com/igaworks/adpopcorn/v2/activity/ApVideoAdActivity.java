/*
 * Plays a full-screen landscape video ad, shows a countdown and a progress bar over it, and asks
 * the server to confirm the reward once playback ends. onCreate reads the intent extras and builds
 * the views, then launchVideoAd hands the player either a cached file or the remote URL. The
 * prepared, completion and error listeners on the player drive everything after that. Completion
 * sends a signed request through the controller, and its reply comes back through onResponse into
 * callbackRewardRequest. All popups share the single commonDialog slot, and the static
 * apVideoAdActivity field exposes the live instance for the public landing methods.
 */
package com.igaworks.adpopcorn.v2.activity;

import android.Manifest;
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
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.igaworks.adpopcorn.v2.common.APConfigHelper;
import com.igaworks.adpopcorn.v2.common.APDisplayUtils;
import com.igaworks.adpopcorn.v2.common.APDownloader;
import com.igaworks.adpopcorn.v2.common.APLanguage;
import com.igaworks.adpopcorn.v2.common.APLogger;
import com.igaworks.adpopcorn.v2.common.APResourceManager;
import com.igaworks.adpopcorn.v2.core.IgawAdSpot;
import com.igaworks.adpopcorn.v2.core.IgawAdpopcornSDK;
import com.igaworks.adpopcorn.v2.dialog.APDialogManager;
import com.igaworks.adpopcorn.v2.dialog.VideoEndingDialog;
import com.igaworks.adpopcorn.v2.net.IgawAdpopcornCallback;
import com.igaworks.adpopcorn.v2.net.IgawAdpopcornController;
import com.igaworks.adpopcorn.v2.offerwall.view.IgawVideoView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ApVideoAdActivity extends Activity implements IgawAdpopcornCallback{
	private final String TAG = "ApVideoAdActivity";
	private Context context;
	private FrameLayout mainFl;
	private String videoURL = "";
	private VideoView nativeVideoPlayer;
	/**
	 * Playback position in milliseconds, saved in onPause. onPrepared seeks to it only when it
	 * lies strictly between 0 and the duration.
	 */
	private int seekTime;
	/**
	 * Set only by the completion listener. After that, the back key and the close button finish
	 * the activity directly instead of asking for confirmation.
	 */
	private boolean onceCompletePlaying;
	private boolean videoAdInfoMode;

	private ProgressBar rewardProgressBar;
	/**
	 * Total duration in milliseconds from onPrepared. It is the progress bar's maximum and the
	 * base of the countdown.
	 */
	private int videoTotalDuration;

	private ImageView closeBtn;
	private TextView playingTimeTv;

	private APLanguage apLanguage;
	/**
	 * True when the intent has no usable video URL. launchVideoAd then skips loading, and onResume
	 * shows a dialog whose button finishes the activity.
	 */
	private boolean forceClose;
	private APDialogManager.CommonDialog commonDialog;

	private IgawAdpopcornController controller;
	private double widthScale;
	private double heightScale;

	private GradientDrawable btnBg;
	private GradientDrawable ovalBg;

	private String cKey = "";
	private String ptid = "";

	private IgawAdpopcornSDK igawAdpopcornSDK;
	/**
	 * Current instance, set in onCreate. onDestroy clears it only if it still points at that same
	 * instance, so a newer instance is never wiped by an older one.
	 */
	public static ApVideoAdActivity apVideoAdActivity;

	/**
	 * Set just before the browser opens, so that a later onPrepared does not auto-start playback.
	 * dismissLandingDialog(true) and every countdown tick clear it.
	 */
	private boolean pausedByLanding;

	private APDialogManager.CommonProgressDialog commonProgressDialog;
	/**
	 * Restored from saved state. When true, onResume finishes the activity at once.
	 */
	private boolean app_restart;
	/**
	 * True when this instance was created while the screen was in portrait. In that case the saved
	 * state is marked as no restart, the progress dialog is built but not shown, and onDestroy
	 * skips the ad-spot close event.
	 */
	private boolean configChange;
	private Runnable onPlayingTimer;
	/**
	 * True when no reward is needed (empty ptid or videoAdType 2) or the server has settled the
	 * request. It suppresses the reward request and the back-key confirmation.
	 */
	private boolean rewardProcessComplete;
	private int ADType = 1;

	private String clickAction = "";
	private String campaignDescription = "";
	private String iconImageURL = "";
	private String campaignName = "";
	private String redirectURL = "";

	private String adSpotKey = "";
	private int videoAdType = 1;
	
	/**
	 * Counts playback errors. The first error retries the URI, and the second shows an error
	 * popup.
	 */
	private int retryCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme and the requested orientation are both applied before super.onCreate and
		// before any content view is set.
		setTheme(16973830);
		context = this;
		app_restart = false;
		configChange = false;
		pausedByLanding = false;
		apVideoAdActivity = this;
		
		if (savedInstanceState != null) {
			app_restart = savedInstanceState.getBoolean("app_restart", false);
		}

		// A portrait orientation at creation is recorded in configChange, because this instance
		// then requests landscape.
		Configuration config = getResources().getConfiguration();
		if(config != null) {
			if(config.orientation == Configuration.ORIENTATION_PORTRAIT) {
				configChange = true;
			}
		}
		
		// initVariable supplies apLanguage, the SDK instance and the scale factors that initLayout
		// and every later popup read, so it must run first.
		initVariable();
		
		initIntentExtra();
		
		try{
			// Sensor landscape needs API 9 or higher; older devices, or any failure, fall back to
			// fixed landscape.
			if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD){
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
			}else{
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
		}catch(Exception e){
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		
		super.onCreate(savedInstanceState);
		
		initLayout();

		// This must follow initLayout, because nativeVideoPlayer is created there.
		launchVideoAd();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState){
		super.onSaveInstanceState(outState);
		// Stores the inverse of configChange. A portrait-created instance writes false, so its
		// landscape re-creation keeps playing. A landscape-created instance writes true, so any
		// re-creation of it finishes in onResume.
		if (configChange) {
			outState.putBoolean("app_restart", false);
		}else{
			outState.putBoolean("app_restart", true);
		}
	}

	@Override
	protected void onResume(){
		super.onResume();

		try{
			// A restored restart finishes the activity and returns early, which also skips the
			// session call below.
			if (app_restart) {
				finish();
				return;
			}else{
				if(forceClose){
					commonDialogDismiss();
					String title = apLanguage.notiTitle;
					String message = apLanguage.invalid_redirect_url ;
					String positiveBtnMsg = apLanguage.error_alert_close_btn;
					commonDialog = new APDialogManager.CommonDialog(context,APDialogManager.getDialogStyle(context), true, title,message, positiveBtnMsg ,
							new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							commonDialogDismiss();
							finish();
						}
					}, true, null);
					commonDialog.setCancelable(false);
					commonDialog.show();
				}
			}

			// Paired with adbrix_session(false) in onPause.
			igawAdpopcornSDK.adbrix_session(true);

		}catch(Exception ignore){
			;
		}
	}

	@Override
	public void onBackPressed() {
		// Before playback completes and while a reward is still pending, the back key asks for
		// confirmation instead of leaving.
		if(!onceCompletePlaying && !rewardProcessComplete){
			cancelPopup();
		}else{
			finish();
		}
	}
	
	/**
	 * With replay set, this resets the bar to 0, clears the landing pause, restarts the player and
	 * restarts the countdown; otherwise it finishes the activity. Exceptions are swallowed.
	 */
	public void dismissLandingDialog(boolean replay) {
    	try{
    		if (replay) {
            	closeBtn.setVisibility(View.VISIBLE);
            	rewardProgressBar.setProgress(0);
            	// start play video
            	pausedByLanding = false;
            	if (nativeVideoPlayer != null) {
            		nativeVideoPlayer.start();
            	}
            	showRemainingTimeUI();
            } else {
            	finish();
            }
    	} catch (Exception e) {
    		;
    	}
    }
    
    /**
     * Marks the landing pause before leaving, so that an onPrepared on return will not restart
     * playback. Any failure to start the browser is swallowed.
     */
    public void landingByBrowser(String url) {
		try {
			APLogger.Logging(context, TAG, "landingByBrowser url = " + url, APLogger.LOG_D);
			// pause by landing
			pausedByLanding = true;
			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			browserIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			context.startActivity(browserIntent);
		} catch (Exception e) {
			;
		}
    }

	@Override
	protected void onPause()
	{
		super.onPause();

		commonDialogDismiss();

		if(nativeVideoPlayer != null){
			// Saves the position so that onPrepared can seek back to it after the player is
			// prepared again.
			seekTime = nativeVideoPlayer.getCurrentPosition();
			nativeVideoPlayer.pause();

			// The ticker is removed and nulled, which also stops it reposting itself, since each
			// run checks onPlayingTimer.
			if (onPlayingTimer != null) {
				if (playingTimeTv != null) {
					playingTimeTv.removeCallbacks(onPlayingTimer);
				}
				onPlayingTimer = null;
			}
		}

		igawAdpopcornSDK.adbrix_session(false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		dismissProgressDialog();

		commonDialogDismiss();
		if(apVideoAdActivity == this){
			apVideoAdActivity = null;
		}
		if(nativeVideoPlayer != null){
			nativeVideoPlayer.stopPlayback();
			nativeVideoPlayer = null;
		}

		if (mainFl != null) {
			mainFl.removeAllViews();
			mainFl.removeAllViewsInLayout();
		}

		// The ad-spot close event fires only for an instance that was not created in portrait.
		if(!configChange) {
			IgawAdSpot igawAdSpot = IgawAdpopcornSDK.getAdSpotInstance(this, adSpotKey);
			if (igawAdSpot != null) {
				igawAdSpot.OnAdSpotCloseEvent();
			}
		}

	}

	private void initVariable() {
		apLanguage = APLanguage.getAPListJsonParser(context);
		apLanguage.setMessageByLocale(this);
		onceCompletePlaying= false;
		forceClose = false;
		retryCount = 0;

		igawAdpopcornSDK = IgawAdpopcornSDK.getSDKInstance(this, false);

		btnBg = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[2]);
  		btnBg.setShape(GradientDrawable.RECTANGLE);
  		btnBg.setCornerRadius(8);
  		btnBg.setGradientType(GradientDrawable.LINEAR_GRADIENT);
  		btnBg.setStroke(2, Color.parseColor("#ffffffff"));

  		ovalBg = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0x66000000, 0x66000000});
  		ovalBg.setShape(GradientDrawable.OVAL);
  		ovalBg.setGradientType(GradientDrawable.LINEAR_GRADIENT);
  		ovalBg.setStroke(3, Color.parseColor("#ffffffff"));

  		// initScale must run before the width and height scale factors are read.
  		APDisplayUtils.initScale(this);
  		widthScale = APDisplayUtils.getWidthScale();
  		heightScale = APDisplayUtils.getHeightScale();

	}

	private void initIntentExtra() {
		Intent intent = getIntent();
		cKey = intent.getStringExtra("cKey");
		ptid = intent.getStringExtra("ptid");

		clickAction = intent.getStringExtra("clickAction");
		campaignDescription = intent.getStringExtra("campaignDescription");
		iconImageURL = intent.getStringExtra("iconImageURL");
		campaignName = intent.getStringExtra("campaignName");
		redirectURL = intent.getStringExtra("redirectURL");

		videoURL = intent.getStringExtra("videoURL");

		ADType = intent.getIntExtra("ADType", 1);

		adSpotKey = intent.getStringExtra("adSpotKey");
		videoAdType = intent.getIntExtra("videoAdType", 1);

		// A null or empty URL only sets forceClose; the activity still builds its layout.
		if(videoURL == null || videoURL.length() < 1){
			forceClose = true;
		}else{
			// Below Ice Cream Sandwich, https URLs are rewritten to http before playback.
			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH && videoURL.contains("https://")){
				videoURL = videoURL.replace("https://", "http://");
			}
		}

		// An empty ptid or videoAdType 2 means no reward request is ever sent.
		if(ptid == null || ptid.length() < 1 || videoAdType == 2){
			rewardProcessComplete = true;
		}

		if (controller == null) {
			controller = new IgawAdpopcornController(context);
		}

	}

	/**
	 * Signs ptid with cKey through getHmacParam and sends both values as authkey and sign under
	 * request code 9, with this activity as the callback. The reply arrives in onResponse. If
	 * signing or sending throws, the stack trace is printed and nothing is sent.
	 */
	private void sendRewardRequest(){
		String plainText = ptid;
		String secretKey = cKey;
		String signedValue = "";
		try {
			signedValue = APConfigHelper.getHmacParam(secretKey, plainText);
			Map<String, String> params = new HashMap<String, String>();
			params.put("authkey", ptid);
			params.put("sign", signedValue);
			controller.sendRequest(9, params, false, this);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	private void initLayout() {
		mainFl = new FrameLayout(context);
		FrameLayout.LayoutParams mainFl_lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mainFl_lp.gravity = Gravity.TOP;
		mainFl.setLayoutParams(mainFl_lp);
		mainFl.setBackgroundColor(Color.BLACK);

		// The fullscreen flag is set before setContentView.
		setScreenConfig();

		setContentView(mainFl);

		makeVideoViewLayout();
		
		// This progress dialog stays up until onPrepared or onError dismisses it.
		showProgressDialog(true);
	}

	@SuppressWarnings("deprecation")
	private void setScreenConfig() {
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	private void makeVideoViewLayout() {
		nativeVideoPlayer = new IgawVideoView(context, null);
		nativeVideoPlayer.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
		
		mainFl.setBackgroundResource(android.R.color.transparent);

		mainFl.addView(nativeVideoPlayer);

		playingTimeTv = new TextView(context);
		playingTimeTv.setTextColor(Color.WHITE);
		playingTimeTv.setGravity(Gravity.CENTER);
		// Design sizes are multiplied by the scale factors; for example, 34 × 1.5 gives a 51 px
		// text size.
		playingTimeTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (34 * heightScale));
		playingTimeTv.setVisibility(View.INVISIBLE);

		rewardProgressBar = new ProgressBar(context,null,android.R.attr.progressBarStyleHorizontal);
		rewardProgressBar.setBackgroundColor(Color.WHITE);
		rewardProgressBar.setProgressDrawable(buildRatingBarDrawables());
		rewardProgressBar.setProgress(0);

		closeBtn = new ImageView(context);
		// Both sides use widthScale, which keeps the close button square.
		FrameLayout.LayoutParams close_btn_fl_lp = new FrameLayout.LayoutParams((int) (96 * widthScale), (int) (96 * widthScale));
		close_btn_fl_lp.rightMargin = (int) (42 * widthScale);
		close_btn_fl_lp.topMargin = (int) (46 * heightScale);
		close_btn_fl_lp.gravity = Gravity.RIGHT | Gravity.TOP;
		closeBtn.setLayoutParams(close_btn_fl_lp);

		Bitmap closeBtnBitmap = APResourceManager.getBitmapResource(context, "com/igaworks/adpopcorn/res/btn_video_close.png");
		if (closeBtnBitmap != null) {
			closeBtn.setImageBitmap(closeBtnBitmap);
		}
		
		closeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onceCompletePlaying) {
					finish();
				} else {
					cancelPopup();
				}
			}
		});

		// Views added later draw on top, so the countdown, bar and close button sit above the
		// video, with the close button topmost.
		mainFl.addView(playingTimeTv);
		mainFl.addView(rewardProgressBar);
		mainFl.addView(closeBtn);
		setVideoViewInfoLayout();
		
		nativeVideoPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			public void onPrepared(MediaPlayer mp) {
				try{
					APLogger.Logging(context, TAG, "onPrepared : videoAdInfoMode : " + videoAdInfoMode, APLogger.LOG_D);
					dismissProgressDialog();
					if(!videoAdInfoMode){
						videoTotalDuration = nativeVideoPlayer.getDuration();
						rewardProgressBar.setMax(videoTotalDuration);

						// For example, with seekTime 12000 and a duration of 30000 the player
						// seeks to 12000; a seekTime of 0 means playback starts from the
						// beginning.
						if(seekTime > 0 && seekTime < videoTotalDuration){
							nativeVideoPlayer.seekTo(seekTime);
						}
						// While a browser landing is pending, the player is prepared but left
						// paused.
						if (!pausedByLanding) {
							nativeVideoPlayer.start();
							showRemainingTimeUI();
						}
					}

					igawAdpopcornSDK.adbrix_custom("", "");

				}catch(Exception ignore){
					;
				}
			}
		});

		nativeVideoPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer player){
				try{
					APLogger.Logging(context, TAG, "onCompletion", APLogger.LOG_D);
					commonDialogDismiss();

					onceCompletePlaying = true;
					rewardProgressBar.setProgress(videoTotalDuration);
					// Hides the close button once playback ends, leaving the ending dialog to
					// handle the exit.
					closeBtn.setVisibility(View.INVISIBLE);
					
					// A reward request is sent only when none has been settled yet; it shows a
					// non-cancelable progress dialog until the reply arrives.
					if(rewardProcessComplete){
						APLogger.Logging(context, TAG, "Free Ad or already participated", APLogger.LOG_D);
					}else{
						showProgressDialog(false);
						sendRewardRequest();
					}
					
					igawAdpopcornSDK.adbrix_custom("", "");
					// The ending dialog is shown on every completion, whether or not a reward
					// request was sent.
					VideoEndingDialog endPageDialog = new VideoEndingDialog(context, 16973841, ADType,
							iconImageURL, campaignName, campaignDescription, clickAction, redirectURL);
    				endPageDialog.show();

				}catch(Exception e){
				    dismissProgressDialog();
				}
			}
		});

		nativeVideoPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			public boolean onError(MediaPlayer mp, int what, int extra) {
					APLogger.Logging(context, TAG, "onError : what : " + what + ", extra : " + extra, APLogger.LOG_D);
					dismissProgressDialog();
					playingTimeTv.setVisibility(View.GONE);

					igawAdpopcornSDK.adbrix_custom("", "");

					String popupMessage = apLanguage.videoPlaybackGenericError;

					// Picks the popup text from the error's extra code; any code not listed falls
					// back to the generic message.
					if(extra ==  -1004){
						popupMessage = apLanguage.videoPlaybackIOError;
					}else if(extra == -1007){
						popupMessage = apLanguage.videoPlaybackGenericError;
					}else if(extra == -1010){
						popupMessage = apLanguage.videoPlaybackUnsupportedError;
					}else if(extra == -110){
						popupMessage = apLanguage.videoPlaybackTimeoutError;
					}else{
						popupMessage = apLanguage.videoPlaybackGenericError;
					}
					
					try {
						// The first error reloads the remote URL (retryCount goes from 0 to 1),
						// which prepares the player again. A second error shows the popup. The
						// retry always uses videoURL, even when the first attempt played a cached
						// file.
						if (retryCount < 1) {
							retryCount++;
							Uri uri = Uri.parse(videoURL);
							nativeVideoPlayer.setVideoURI(uri);
						} else {
							playbackErrorPopup(popupMessage);	
						}
					} catch (Exception e) {
						playbackErrorPopup(popupMessage);
					}
				// Returning true marks the error as handled, so VideoView shows no dialog of its
				// own and the completion listener does not fire.
				return true;
			}
		});

	}
	
	/**
	 * Builds a three-layer drawable for the progress bar. Each layer is a ClipDrawable anchored
	 * left, so the bar's level sets the visible width: white for the background and secondary
	 * layers, red for progress.
	 */
	public Drawable buildRatingBarDrawables() {
		  int[] ids    = new int[] {
		    android.R.id.background,
			android.R.id.secondaryProgress,
		    android.R.id.progress
		  };
		  
		  Drawable[] pieces = new Drawable[ids.length];

		  for (int i = 0; i < ids.length; i++) {
		    if (i == 0) {
		    	ShapeDrawable shpDrawable = new ShapeDrawable();
				shpDrawable.getPaint().setColor(Color.WHITE);
				ClipDrawable d = new ClipDrawable(shpDrawable, Gravity.LEFT, ClipDrawable.HORIZONTAL);
				pieces[i] = d;
		    }
		    else if (i == 1) {
		    	ShapeDrawable shpDrawable = new ShapeDrawable();
				shpDrawable.getPaint().setColor(Color.WHITE);
		    	ClipDrawable d=new ClipDrawable(shpDrawable,Gravity.LEFT,ClipDrawable.HORIZONTAL);
		    	pieces[i]=d;
		    }
		    else if (i == 2) {
		    	ShapeDrawable shpDrawable = new ShapeDrawable();
				shpDrawable.getPaint().setColor(Color.parseColor("#ff2700"));
		    	ClipDrawable d=new ClipDrawable(shpDrawable,Gravity.LEFT,ClipDrawable.HORIZONTAL);
		    	pieces[i]=d;
		    }
		  }
		  
		  LayerDrawable ld=new LayerDrawable(pieces);
		  
		  // Layer i gets ids[i], which lets ProgressBar find its background, secondary and
		  // progress layers by id.
		  for (int i = 0; i < ids.length; i++) {
		    ld.setId(i, ids[i]);
		  }

		  return(ld);
	}

	/**
	 * This is called again on every countdown tick, so the sizes are re-applied each time.
	 */
	private void setVideoViewInfoLayout() {
		FrameLayout.LayoutParams play_time_tv_lp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, (int) (44 * widthScale));
		play_time_tv_lp.rightMargin = (int) (15 * widthScale);
		play_time_tv_lp.bottomMargin = (int) (26 * heightScale);
		play_time_tv_lp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
		playingTimeTv.setLayoutParams(play_time_tv_lp);

		FrameLayout.LayoutParams rewardProgressBar_lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (10 * heightScale));
		rewardProgressBar_lp.gravity = Gravity.BOTTOM;
		rewardProgressBar.setLayoutParams(rewardProgressBar_lp);

	}

	private void launchVideoAd() {
		if (!forceClose) {
			// Asks PackageManager whether the permission is granted to this package; any failure
			// counts as not granted.
			boolean havePermission = checkPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
			
			if (havePermission) {
				APLogger.Logging(context, TAG, "checkPermission : TRUE", APLogger.LOG_I);
				// A cached copy plays from its local path. Otherwise a pre-download starts while
				// the remote URI streams.
				String localCachePath = APDownloader.isLocalFileExist(videoURL, true);
				if (localCachePath != null) {
					nativeVideoPlayer.setVideoPath(localCachePath);
				} else {
					APDownloader.preVideoDownload(videoURL);
					Uri uri = Uri.parse(videoURL);
					nativeVideoPlayer.setVideoURI(uri);
				}
			} else {
				APLogger.Logging(context, TAG, "checkPermission : FALSE", APLogger.LOG_I);
				Uri uri = Uri.parse(videoURL);
				nativeVideoPlayer.setVideoURI(uri);
			}
		}
	}
	
	private boolean checkPermission(Context context, String permission) {
		boolean havePermission = false;
		
		try {
			PackageManager pm = context.getPackageManager();
			int checkPermission = pm.checkPermission(permission, context.getPackageName());
			
			if (checkPermission == PackageManager.PERMISSION_GRANTED) {
				havePermission = true;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}

		return havePermission;
	}

	/**
	 * Shows the countdown and advances the bar. The Runnable runs once immediately and then
	 * reposts itself on playingTimeTv every 10 ms while time remains and onPlayingTimer is
	 * non-null.
	 */
	private void showRemainingTimeUI() {
		if(onPlayingTimer != null){
			onPlayingTimer = null;
		}
		
		onPlayingTimer = new Runnable(){
				@Override
				public void run() {
					try{
						pausedByLanding = false;
						if(playingTimeTv != null){
							int position = nativeVideoPlayer.getCurrentPosition();
							
							// Integer division truncates. For example, a duration of 30000 and a
							// position of 12500 give 17, shown as "17s'". At position 29500 the
							// result is 0, so the label hides and the chain stops.
							int remainTime = (videoTotalDuration - position)/1000;
							if(remainTime > 0 && position > 0){
								playingTimeTv.setText(remainTime + "s'");
								playingTimeTv.setVisibility(View.VISIBLE);
								playingTimeTv.bringToFront();

								rewardProgressBar.setProgress(position);

								setVideoViewInfoLayout();

							}else{
								playingTimeTv.setVisibility(View.INVISIBLE);
							}

							if(onPlayingTimer != null && remainTime > 0)
							{
								playingTimeTv.postDelayed(onPlayingTimer, 10);
							}
						}
					}catch(Exception ignore){
						;
					}
				}
		};

		onPlayingTimer.run();
	}

	private void cancelPopup() {
		try{
			commonDialogDismiss();
			String title = apLanguage.notiTitle;
			String message = apLanguage.cancelVideoAd;
			String positiveBtnMsg = apLanguage.yes;
			String negativeBtnMsg = apLanguage.no;

			// "Yes" finishes the activity, and "no" only closes the dialog; playback is not paused
			// while the dialog is showing.
			commonDialog = new APDialogManager.CommonDialog(context,APDialogManager.getDialogStyle(context), title,message,
					positiveBtnMsg ,
					new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							igawAdpopcornSDK.adbrix_custom("", "");
							
							commonDialogDismiss();
							finish();
						}
					}, negativeBtnMsg, new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							commonDialogDismiss();
						}
					}, true, null);
			commonDialog.setCancelable(false);
			commonDialog.show();


		}catch(Exception ignore){
			;
		}
	}

	private void playbackErrorPopup(String errorMessage) {
		try{
			commonDialogDismiss();
			String title = apLanguage.notiTitle;
			String positiveBtnMsg = apLanguage.error_alert_close_btn;
			commonDialog = new APDialogManager.CommonDialog(context,APDialogManager.getDialogStyle(context),true, title,errorMessage,positiveBtnMsg,
					new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							commonDialogDismiss();
							finish();
						}
					}, true, null);
			commonDialog.setCancelable(false);
			commonDialog.show();

		}catch(Exception ignore){
			;
		}
	}

	private void retryCheckRequestPopup() {
		try{
			commonDialogDismiss();
			String title = apLanguage.participate_check;
			String message = apLanguage.checkVideoCampaign;
			String positiveBtnMsg = apLanguage.check_again;
			String negativeBtnMsg = apLanguage.cancel;

			// "Check again" re-sends the signed request under a new progress dialog, and "cancel"
			// finishes the activity.
			commonDialog = new APDialogManager.CommonDialog(context,APDialogManager.getDialogStyle(context), title, message,
					positiveBtnMsg, new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							commonDialogDismiss();
							showProgressDialog(false);
							sendRewardRequest();
						}
					}, negativeBtnMsg, new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							commonDialogDismiss();
							finish();
						}
					}, true, null);
			commonDialog.setCancelable(false);
			commonDialog.show();

		}catch(Exception ignore){
			;
		}
	}

	private void commonMessagePopup(String title, String message) {
		try{
			commonDialogDismiss();
			String positiveBtnMsg = apLanguage.error_alert_close_btn;
			// Its only button dismisses the dialog and leaves the activity open.
			commonDialog = new APDialogManager.CommonDialog(context,APDialogManager.getDialogStyle(context),true, title,message,positiveBtnMsg,
					new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							commonDialogDismiss();
						}
					}, true, null);
			commonDialog.setCancelable(false);
			commonDialog.show();

		}catch(Exception ignore){
			;
		}
	}

	public void showProgressDialog(boolean cancelable){
		try{
			dismissProgressDialog();
			// Skips the dialog when the activity is finishing. A portrait-created instance keeps
			// the dialog object without showing it, so later dismissals still work.
			if(!((Activity)context).isFinishing()){
				commonProgressDialog = new APDialogManager.CommonProgressDialog(context,APDialogManager.getDialogStyle(context));
				commonProgressDialog.setCancelable(cancelable);
				if (!configChange) {
					commonProgressDialog.show();
				}
			}
		}catch(Exception ignore){
			;
		}
	}

	private void dismissProgressDialog(){
		try{
			if(commonProgressDialog != null){
				commonProgressDialog.dismiss();
				commonProgressDialog = null;
			}
		}catch(Exception ignore){
			;
		}
	}

	/**
	 * The single dialog slot. Every popup calls this first, so at most one commonDialog is open at
	 * a time.
	 */
	private void commonDialogDismiss(){
		if(commonDialog != null){
			commonDialog.dismiss();
		}
		commonDialog = null;
	}

	private void callbackRewardRequest(String responseString, boolean requestTimeout) {
		dismissProgressDialog();
		// A timeout, or an empty reply, leads to the retry popup.
		if(requestTimeout){
			retryCheckRequestPopup();
		}else{
			if(responseString == null || responseString.length() <= 0){
				retryCheckRequestPopup();
			}else{
				try {
					APLogger.Logging(context, TAG, "return string = " + responseString, APLogger.LOG_D);
					JSONObject jsonObject = new JSONObject(responseString);
					boolean confirm_result = jsonObject.getBoolean("Result");
					int resultCode = jsonObject.getInt("ResultCode");
					String resultMsg = jsonObject.getString("ResultMsg");
					
					// Result true settles the reward. Otherwise code 2000 settles it silently,
					// codes 999 and 1000 settle it and show the server's message, and any other
					// code offers a retry. Unparsable JSON or a missing key also offers a retry.
					if(confirm_result){
						rewardProcessComplete = true;
					}else{
						if(resultCode == 2000){
							rewardProcessComplete = true;
						}else if(resultCode == 999 || resultCode == 1000){
							rewardProcessComplete = true;
							commonMessagePopup(apLanguage.participate_check, resultMsg);
						}else{
							retryCheckRequestPopup();
						}
					}
				} catch (JSONException e) {
					retryCheckRequestPopup();
					e.printStackTrace();
				}
			}

		}
	}

	@Override
	public void onResponse(int requestCode, String responseString, boolean requestTimeout) {
		// Only request code 9, the reward request, is handled; any other code is ignored.
		switch (requestCode) {
		case 9: callbackRewardRequest(responseString, requestTimeout); break;
		}		
	}
}
