/*
 * Shows a full-screen, landscape video ad built entirely in code. onCreate loads configuration,
 * reads the campaign fields from the launching Intent, and builds a view tree: a VideoView with a
 * skip button and logo, plus an overlay frame with a banner image, a replay/close row and an info
 * bar. It then hands the video URI to the VideoView. setLoadingVisible posts helper runnables that
 * switch between the banner and the video, and startVideo starts playback and the progress timer.
 * The reward request goes through RankingLoader with a signed, Base64-encoded payload; its reply
 * comes back through onNetResponseListener, where handleResponse sets resultHandled or opens a
 * retry or error dialog. One popupDialog slot is shared by every confirm dialog, and asset bitmaps
 * are cached by file name until onDestroy clears them.
 */
package com.igaworks.adpopcorn.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader.TileMode;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.net.Uri;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.igaworks.adpopcorn.activity.popup.APDialogCreator;
import com.igaworks.adpopcorn.activity.popup.ConfirmDialog;
import com.igaworks.adpopcorn.activity.popup.LoadingDialog;
import com.igaworks.adpopcorn.activity.view.VideoInfoLayout;
import com.igaworks.adpopcorn.cores.AdPopcornConfig;
import com.igaworks.adpopcorn.cores.AdPopcornManager;
import com.igaworks.adpopcorn.cores.common.AdConfig;
import com.igaworks.adpopcorn.cores.common.DeviceUtil;
import com.igaworks.adpopcorn.cores.common.DisplayUtils;
import com.igaworks.adpopcorn.cores.common.ImageLoader;
import com.igaworks.adpopcorn.cores.common.APLogger;
import com.igaworks.adpopcorn.cores.network.NetResponse;
import com.igaworks.adpopcorn.cores.network.RankingLoader;
import com.igaworks.adpopcorn.interfaces.NetResponseListener;
import com.igaworks.util.IgawBase64;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class ApVideoAdActivity extends Activity implements NetResponseListener {
	/**
	 * Log tag passed to logger in openInBrowser and handleResponse.
	 */
	private final String tagName = "ApVideoAdActivity"; 
	private Context context;
	APLogger logger = new APLogger();
	/**
	 * TYPE_ONE and TYPE_TWO are compared with viewType in buildInfoBar to pick the click-action
	 * style; TYPE_THREE is compared with videoPlayType, which readIntentExtras always leaves at 3.
	 */
	private final int TYPE_ONE = 1;		// 다운로드
	private final int TYPE_TWO = 2;		// 더보기
	private final int TYPE_THREE = 3;	// 재생

	/**
	 * The one confirm dialog on screen; each show method calls dismissDialog before replacing it,
	 * so opening a new dialog closes the old one.
	 */
	private ConfirmDialog popupDialog;
	/**
	 * Loading dialog kept apart from popupDialog; showProgressDialog and dismissProgressDialog
	 * manage it and null it after dismissal.
	 */
	private LoadingDialog progressDialog;		
	private RankingLoader requestClient;
	/**
	 * Display density factor used to turn unit sizes into pixels; for example, 44 at density 2.0
	 * gives an 88 px button.
	 */
	private double density;
	
	// 기본 layout
	private FrameLayout rootRLayout;
	ImageView adpopcornLogo;
	private TextView titleTVw;
	private TextView descTVw;
	private TextView numberOfDownloadsTVw;
	private TextView clickActionTVw;
	private ImageView replayImg;			// 다시 재생 버튼
	private ImageView closeVideoImg;// 닫기 버튼
	ImageView storeLogoImg;
	private ImageView clickIconImg;
	private ImageView bottomLogoImg;
	private LinearLayout totalBottomLayout;
	private VideoInfoLayout infoLayout;
	private RatingBar bar;
	ImageView landingImg;			// 광고 배너 이미지
	TextView skipBtnTVw;			// 광고 영상 종료 버튼
	VideoView videoView;
	ProgressBar progressBar;
	FrameLayout flayout;
	/**
	 * True when the system recreated this activity from saved state; onResume then finishes
	 * instead of resuming the ad.
	 */
	private boolean restarted;

	private GradientDrawable totalBottomBackground, menuBtnBackground;
	
	//기본 click listener
	View.OnClickListener clickListener = new ButtonClickListener(this);
	
	/**
	 * Chosen in initialize by the staging flag; requestReward passes it to RankingLoader together
	 * with the encoded payload.
	 */
	private String rewardUrl = "";

	/**
	 * A null or empty value sets videoMissing in readIntentExtras, and setVideoSource then never
	 * touches the VideoView.
	 */
	private String videoSource = "";	
	private String campaignKey = "";
	
	private String placementId = "";
	private String campaignName = "";
	private String campaignDescription = "";
	private String landingUrl = "";
	String trackingUrl="";
	private String imgUrl = "";
	private String clickAction = "";

	private String numberOfDownloads = "";

	/**
	 * Replaced with 3 in readIntentExtras, whatever the Intent carries.
	 */
	private int videoPlayType = 3;
	/**
	 * 1 gives the download style and 2 the more style in buildInfoBar; other values set no label
	 * or icon there.
	 */
	private int viewType = 1;
	private double averageRating = 0.0;
	
	/**
	 * Raw map from asset file name to decoded Bitmap; loadAssetBitmap fills it and onDestroy
	 * clears it.
	 */
	private HashMap bitmapCache = new HashMap();
	
	/**
	 * Set true by handleResponse when the server reply is final: success, code 5500, or codes 999
	 * and 1000.
	 */
	boolean resultHandled;
	/**
	 * When true, back finishes at once; otherwise onBackPressed asks through the exit dialog. This
	 * code only ever sets it to false.
	 */
	boolean canFinish;
	boolean pendingFlag;
	
	/**
	 * Replaced on each startProgressTimer call and set to null in onPause.
	 */
	Runnable progressRunnable;
		
	AdConfig campaignConfig;
	
	private boolean videoMissing;
	int playbackPosition;
	/**
	 * Used by startVideo to log the start_video event.
	 */
	AdPopcornManager eventLogger;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme is set before super.onCreate so the window gets the translucent, title-less
		// style.
		setTheme(android.R.style.Theme_Translucent_NoTitleBar);
		super.onCreate(savedInstanceState);

		this.context = this;
		
		restarted = false;
		
		// A non-null bundle means the activity is being recreated; the flag written by
		// onSaveInstanceState tells onResume to close it.
		if(savedInstanceState != null)
		{			
			restarted = savedInstanceState.getBoolean("app_restart", false);
		}
		
		// Order matters: initialize loads config and density, which the layout code reads.
		// readIntentExtras must run before builLayout because the views use the campaign strings.
		// setVideoSource needs the VideoView that builLayout creates.
		initialize();
		
		readIntentExtras();

		builLayout();

		setVideoSource();
	}

	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		// Every saved state carries this flag, so a recreated instance finishes in onResume
		// instead of showing the ad again.
		savedInstanceState.putBoolean("app_restart", true);
	}
	
	@Override
	protected void onResume() {
		super.onResume();

		try {
			if(restarted)
			{
				finish();
				
			}else{
				// With no video source, a one-button dialog shows the configured message, and
				// ResumeDialogCallback receives its confirm; exceptions raised while building it
				// are ignored.
				if (videoMissing)
				{					
					dismissDialog();	
					
					String title = campaignConfig.dialogTitle;
					String message = campaignConfig.missingMessage;
					String okText = campaignConfig.okText;
					
					popupDialog = new ConfirmDialog(context, APDialogCreator.getDialogTheme(context), title, message, okText,  new ResumeDialogCallback(this), true, null);
					popupDialog.setCancelable(false);
					popupDialog.show();
				}
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onBackPressed() {
		// Back does nothing unless the play type is 3; since readIntentExtras forces 3, back
		// either finishes or shows the exit dialog.
		if(videoPlayType == TYPE_THREE)
		{
			if (canFinish)
			{
				finish();
			}else{
				showExitDialog();
			}
		}
	}
	
	@Override
	protected void onPause() {
		
		super.onPause();

		dismissDialog();
		
		if(videoPlayType == TYPE_THREE)
		{
			if (videoView != null)
			{
				// pause, not stopPlayback, keeps the VideoView's current position.
				videoView.pause();

				if(progressRunnable != null)
					progressRunnable = null;
			}
		}
		
	}

	@Override
	protected void onDestroy() {
		
		super.onDestroy();
		
		dismissDialog();

		// stopPlayback releases the player; afterwards the cache is emptied and the view tree
		// detached from the root.
		if(videoPlayType == TYPE_THREE)
		{
			if (videoView != null)
				videoView.stopPlayback();
		}
		
		if (bitmapCache != null)bitmapCache.clear();
		
		if(rootRLayout != null){
			rootRLayout.removeAllViews();
			rootRLayout.removeAllViewsInLayout();
		}
	}

	/**
	 * initialize
	 */
	private void initialize(){				
		// Loaded first because every dialog and the click-action labels read their text from this
		// config.
		campaignConfig = com.igaworks.adpopcorn.cores.common.AdConfig.getInstance(context);
		campaignConfig.load();
		
		canFinish = false;
		
		videoMissing = false;

		eventLogger = AdPopcornManager.getInstance(context);
		
		//bottom bar background drawable
		//전체배경 drawable
		totalBottomBackground = new GradientDrawable(Orientation.TOP_BOTTOM, new int[2]);
		// The gradient was given two zero colors, which are fully transparent, so the bottom bar
		// shows only its rounded 2 px white border.
		totalBottomBackground.setShape(GradientDrawable.RECTANGLE);
		totalBottomBackground.setCornerRadius(8.0f);
		totalBottomBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		totalBottomBackground.setStroke(2, Color.parseColor("#ffffffff"));
		
		//menuBtnBackground
		int[] backgroundColor = new int[] {0x66000000, 0x66000000};
		
		// Both stops are the same 0x66-alpha black, so the skip button gets a flat translucent
		// oval with a 3 px white ring.
		menuBtnBackground = new GradientDrawable(Orientation.TOP_BOTTOM, backgroundColor);		
		menuBtnBackground.setShape(GradientDrawable.OVAL);
		menuBtnBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		menuBtnBackground.setStroke(3, Color.parseColor("#ffffffff"));
		
		density = com.igaworks.adpopcorn.cores.common.DisplayUtils.getDensity(context);
		
		// The staging flag picks which of two reward endpoints requestReward will use.
		if(AdPopcornConfig.useStaging == true)
		{
			rewardUrl = "https://staging.adserver.example/adpopcorn/2/api/eventhandle/eventhandleservice.svc/RequestVideoCampaignRewardEncode?q=";
		}else{
			rewardUrl = "https://live.adserver.example/adpopcorn/2/api/eventhandle/eventhandleservice.svc/RequestVideoCampaignRewardEncode?q=";
		}
	}

	/***************************************************
	 *  layout Initalize
	 ***************************************************/
	/**
	 * get parameter
	 */
	private void readIntentExtras()
	{
		Intent receivedIntent = this.getIntent();

		// getStringExtra returns null for absent keys, so any of these strings may be null; only
		// imgUrl, clickAction and videoSource are checked before use.
		campaignKey = receivedIntent.getStringExtra("cKey");
		placementId = receivedIntent.getStringExtra("ptid");
		averageRating = receivedIntent.getDoubleExtra("averageRating", 0.0);;
		
		imgUrl = receivedIntent.getStringExtra("bannerImageURL");
		clickAction = receivedIntent.getStringExtra("clickAction");

		
		campaignDescription = receivedIntent.getStringExtra("campaignDescription");
		// The icon image extra is stored here; buildInfoBar loads it into the store-logo view.
		landingUrl = receivedIntent.getStringExtra("iconImageURL");
		campaignName = receivedIntent.getStringExtra("campaignName");
		numberOfDownloads = receivedIntent.getStringExtra("numberOfDownloads");
		trackingUrl = receivedIntent.getStringExtra("trackingURL");
		
		videoPlayType = receivedIntent.getIntExtra("videoPlayType", 3);
		videoSource = receivedIntent.getStringExtra("videoSource");
		viewType = receivedIntent.getIntExtra("viewType", 1);

		// The play type read a few lines above is discarded; every later check sees 3.
		videoPlayType = 3;
		
		if (videoSource == null || videoSource.length() < 1)
		{
			videoMissing = true;
		}else{
			// Below API 14, the https scheme prefix in the source is swapped for http before the
			// URI is parsed.
			if (VERSION.SDK_INT < VERSION_CODES.ICE_CREAM_SANDWICH && videoSource.contains("https://"))
					videoSource = videoSource.replace("https://", "http://");			
		}
		
		// Created once and reused for the reward request.
		if (requestClient == null)requestClient = new RankingLoader(context);
	}

	/**
	 * make network call
	 */
	final void requestReward()
	{
		String IPN = "";
		
		String format = "puid=%s&ptid=%s&sign=%s"; 
		
		// The signature covers the device id followed by the placement id and is keyed with the
		// campaign key. The payload then reads puid=D&ptid=P&sign=S before Base64 encoding.
		String puid = DeviceUtil.getDeviceId(context);		
		String originalString = puid + placementId;
		String sign = "";
		
		try {
			sign = DeviceUtil.sign(campaignKey, originalString);

			String encodeUrl = IgawBase64.encodeString(String.format(format, puid
					, placementId, sign));
			
			// Request id 3 is the id that onNetResponseListener routes to handleResponse.
			requestClient.request(3, rewardUrl, encodeUrl, this);
		} catch (Exception e) {
			
			e.printStackTrace();
			
			// If signing or encoding throws, nothing is sent, so the progress dialog is closed
			// here rather than in handleResponse.
			dismissProgressDialog();
		}
	}
	
	/**
	 * 전체 layout 생성
	 */
	private void builLayout() {
		
		// root layout
		this.rootRLayout = new FrameLayout(context);		
		
		FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
		flp.gravity = Gravity.TOP;
		
		this.rootRLayout.setLayoutParams(flp);
		
		progressBar = new ProgressBar(context);
		
		// The spinner is a fixed 100x100 px, not scaled by density.
		FrameLayout.LayoutParams imgParam = new FrameLayout.LayoutParams(100, 100);
		imgParam.gravity = Gravity.CENTER;				
		progressBar.setLayoutParams(imgParam);
		rootRLayout.addView(progressBar);
		
		setupWindow();		
		
		// Children of a FrameLayout draw in the order they are added, so the video is stacked
		// above the spinner and the overlay above the video.
		setContentView(rootRLayout);
		buildVideoView();
		buildOverlay();
		
		// Posts ShowVideoRunnable; bringToFront then lifts the spinner above the overlay added
		// after it.
		setLoadingVisible(false);
		progressBar.bringToFront();
	}

	private void setupWindow()
	{		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);		
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	}
	
	private void buildVideoView()
	{
		// AdVideoView is created where a VideoView is expected; it gets the prepared, completion
		// and error listeners below.
		videoView = new com.igaworks.adpopcorn.activity.view.AdVideoView(context, null);
		videoView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
		
		rootRLayout.setBackgroundResource(android.R.color.transparent);
		rootRLayout.addView(videoView);
		
		skipBtnTVw = new TextView(context);
		skipBtnTVw.setTextColor(Color.WHITE);
		skipBtnTVw.setGravity(Gravity.CENTER);
		skipBtnTVw.setBackgroundDrawable(menuBtnBackground);		
		// The size is given in raw pixels: 24 times density.
		skipBtnTVw.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (24 * density));
		skipBtnTVw.setVisibility(View.INVISIBLE);				
		
		adpopcornLogo = new ImageView(context);				
		
		// If the asset fails to decode, the logo view is left empty.
		Bitmap decodedImg = loadAssetBitmap("igaworks/res/logo_adpopcorn_video.png");
		
		if (decodedImg != null)
		{
			adpopcornLogo.setImageBitmap(decodedImg);
		}

		//rootRLayout
		rootRLayout.addView(skipBtnTVw);
		rootRLayout.addView(adpopcornLogo);
		
		// layoutButtons sets params on skipBtnTVw and adpopcornLogo, so it must run after both
		// exist.
		layoutButtons();
		
		// Each listener receives the activity so it can call back into it.
		videoView.setOnPreparedListener(new VideoPreparedListener(this));
		videoView.setOnCompletionListener(new VideoCompletionListener(this));	
		videoView.setOnErrorListener(new VideoErrorListener(this));
	}

	final void layoutButtons()
	{
		// The skip button is a 44 square at bottom-left and the logo 127 by 44 at bottom-right,
		// with 15/10 margins. At density 1.5 that is 66x66 and 190x66 px.
		FrameLayout.LayoutParams btnParam = new FrameLayout.LayoutParams((int) (44* density), (int) (44* density));		
		btnParam.leftMargin = (int) (15 * density);
		btnParam.bottomMargin = (int) (10 * density);
		btnParam.gravity = Gravity.LEFT | Gravity.BOTTOM;					
		skipBtnTVw.setLayoutParams(btnParam);
		
		btnParam = new FrameLayout.LayoutParams((int) (127* density), (int) (44* density));				
		btnParam.rightMargin = (int) (15 * density);
		btnParam.bottomMargin = (int) (10 * density);
		btnParam.gravity = Gravity.RIGHT | Gravity.BOTTOM;				
		adpopcornLogo.setLayoutParams(btnParam);
	}
	
	private void buildOverlay()
	{
		// overlay layout
		flayout = new FrameLayout(context);		
		// Covers the whole screen; the banner, button row and info bar are added in that order, so
		// later ones draw over the banner.
		flayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));		
		rootRLayout.addView(flayout);
		
		buildBannerImage();
		buildButtonRow();
		buildInfoBar();
	}

	private void buildBannerImage()
	{
		landingImg = new ImageView(context);					
		FrameLayout.LayoutParams lparam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
		landingImg.setLayoutParams(lparam);
		// FIT_XY stretches the banner to fill the frame without keeping its aspect ratio.
		landingImg.setScaleType(ScaleType.FIT_XY);	
		
		// The download runs only for a non-empty URL; BannerLoadCallback receives the result.
		if (imgUrl != null && imgUrl.length() > 0)ImageLoader.loadImage(imgUrl, landingImg, new BannerLoadCallback(this));
		
		flayout.addView(landingImg);		
	}

	private void buildButtonRow()
	{

		LinearLayout rl = new LinearLayout(context);		
		LinearLayout.LayoutParams rlLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Equal padding of 10 times density on all four sides.
		rl.setPadding((int) (10 * density), (int) (10 * density), (int) (10 * density), (int) (10 * density));
		rl.setLayoutParams(rlLayoutParams);
		rl.setOrientation(LinearLayout.HORIZONTAL);
		
		replayImg = new ImageView(context);
		
		LinearLayout.LayoutParams imgViewParams = new LinearLayout.LayoutParams((int) (44 * density), (int) (44 * density));		
		imgViewParams.gravity = Gravity.CENTER_VERTICAL;
		replayImg.setLayoutParams(imgViewParams);
		
		Bitmap decodedImg = loadAssetBitmap("igaworks/res/ic_replay.png");
		
		if (decodedImg != null)
		{
			replayImg.setImageBitmap(decodedImg);
		}
		
		replayImg.setOnClickListener(clickListener);
		// Tags tell the shared ButtonClickListener which control was tapped: 1 for the replay
		// image, 3 for the close image, 2 for the click-action text set in buildInfoBar.
		replayImg.setTag(1);
		
		TextView textView = new TextView(context);	
		// Zero width with weight 1 takes all leftover width, which pushes the close icon to the
		// far right of the row.
		textView.setLayoutParams(new LinearLayout.LayoutParams(0, (int) (44 * density), 1));
		
		closeVideoImg = new ImageView(context);
		
		imgViewParams = new LinearLayout.LayoutParams((int) (44 * density), (int) (44 * density));		
		imgViewParams.gravity = Gravity.CENTER_VERTICAL;				
		closeVideoImg.setLayoutParams(imgViewParams);
		
		Bitmap decodedImg2 = loadAssetBitmap("igaworks/res/ic_close_video.png");
		
		if (decodedImg2 != null)
		{
			closeVideoImg.setImageBitmap(decodedImg2);
		}
		
		closeVideoImg.setOnClickListener(clickListener);
		closeVideoImg.setTag(3);
		
		rl.addView(replayImg);
		rl.addView(textView);
		rl.addView(closeVideoImg);

		flayout.addView(rl);
	}
	
	private void buildInfoBar()
	{
		infoLayout = new VideoInfoLayout(context);
		infoLayout.setOrientation(LinearLayout.VERTICAL);
		infoLayout.setGravity(Gravity.BOTTOM);
		
		flayout.addView(infoLayout);	
		
		// These lookups depend on VideoInfoLayout giving its children view ids 1 to 9.
		storeLogoImg = (ImageView) infoLayout.findViewById(1);
	
		// styleTextView sets text, pixel size and color; for example, the title becomes 32 times
		// density px.
		titleTVw = (TextView)infoLayout.findViewById(2);styleTextView(titleTVw, campaignName, 32, Color.parseColor("#7ddb13"));
		descTVw = (TextView)infoLayout.findViewById(3);styleTextView(descTVw, campaignDescription, 24, Color.parseColor("#ffffff"));
		bar = (RatingBar)infoLayout.findViewById(4);
		numberOfDownloadsTVw = (TextView) infoLayout.findViewById(5);		
		
		ImageLoader.loadImage(landingUrl, storeLogoImg, new IconLoadCallback(this));
		
		totalBottomLayout = (LinearLayout)infoLayout.findViewById(6);
		clickIconImg = (ImageView) infoLayout.findViewById(7);
		clickActionTVw = (TextView)infoLayout.findViewById(8);
		bottomLogoImg = (ImageView) infoLayout.findViewById(9);

		//click Action
		String defaultLanguage = Locale.getDefault().getLanguage();		
		Bitmap decodedImg = null;
		// viewType 1 shows the download label, icon and download count; 2 shows the more label and
		// icon; any other value leaves the count unstyled and no icon is set.
		if(viewType == TYPE_ONE) {
			styleTextView(clickActionTVw, campaignConfig.downloadLabel, 26, Color.parseColor("#ffffff"));
			decodedImg = loadAssetBitmap("igaworks/res/ic_download.png");
			styleTextView(numberOfDownloadsTVw, numberOfDownloads, 24, Color.parseColor("#ffffff"));
			numberOfDownloadsTVw.setGravity(Gravity.CENTER_VERTICAL);
		} else if(viewType == TYPE_TWO) {
			styleTextView(clickActionTVw, campaignConfig.moreLabel, 26, Color.parseColor("#ffffff"));
			decodedImg = loadAssetBitmap("igaworks/res/ic_more.png");
		}
		
		// smaller label text for Japanese
		if(defaultLanguage != null && defaultLanguage.contains("ja")){
			// Overrides the size just set: 22 instead of 26 times density.
			float density = DisplayUtils.getDensity(context);
			clickActionTVw.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (22 * density));
		}

		// A non-empty clickAction extra replaces the configured label text.
		if (clickAction != null && clickAction.length() > 0)
			clickActionTVw.setText(clickAction);

		if (decodedImg != null)
		{
			clickIconImg.setImageBitmap(decodedImg);
		}
		
		//Background Color
		totalBottomLayout.setBackgroundDrawable(totalBottomBackground);	
		// Tag 2 identifies this label to ButtonClickListener.
		clickActionTVw.setOnClickListener(clickListener);
		clickActionTVw.setTag(2);
		
		// Same asset as the top logo, so this call is served from bitmapCache.
		decodedImg = loadAssetBitmap("igaworks/res/logo_adpopcorn_video.png");
		
		if (decodedImg != null)
		{
			bottomLogoImg.setImageBitmap(decodedImg);
		}
				
		setupRating();
	}
	
	private void setupRating()
	{						
		try
		{
			// Both star assets must decode, or the bar is hidden.
			Bitmap starIcon = loadAssetBitmap("igaworks/res/img_star_full.png");
			Bitmap blankStarIcon = loadAssetBitmap("igaworks/res/img_star_transparent.png");
		
			if (starIcon != null && blankStarIcon != null)
			{
				// Stars are scaled to 33 units square, for example 49 px at density 1.5.
				int starXY = (int) (33 * density);
				starIcon = Bitmap.createScaledBitmap(starIcon, starXY, starXY, true);
				blankStarIcon = Bitmap.createScaledBitmap(blankStarIcon, starXY, starXY, true);
				
				// Order matches the ids in createRatingDrawable: the background and secondary
				// progress layers get the empty star, the progress layer the full star.
				Bitmap[] bitmapArray = new Bitmap[]{blankStarIcon, blankStarIcon, starIcon};
				Drawable ratingBarDrawable = createRatingDrawable(bitmapArray);
				bar.setProgressDrawable(ratingBarDrawable);
			}
			else
			{
				bar.setVisibility(View.GONE);
			}
		}
		catch(Exception e)
		{
			// Any failure while building the drawable hides the bar instead of propagating.
			bar.setVisibility(View.GONE);
		}
		
		if (bar != null)
		{
			// A 0.1 step lets a rating such as 3.7 fill part of the fourth star; with no thumb and
			// indicator mode, the bar is display-only.
			bar.setStepSize((float)0.1);
			bar.setThumb(null);
			bar.setRating((float)averageRating);
			bar.setIsIndicator(true);
		}
	}
					
	private Drawable createRatingDrawable(Bitmap[] images)
	{
    	// Layer i receives id[i], so at most three bitmaps can be passed.
    	final int[] id = new int[]{android.R.id.background, android.R.id.secondaryProgress, android.R.id.progress};
        final float roundness = 5;		
        final float[] roundedCorners = new float[] { roundness, roundness, roundness, roundness, roundness, roundness, roundness, roundness };
        
        Drawable[] layers = new Drawable[images.length];
        
        for (int i = 0; i < images.length; ++i) 
        {                
            ShapeDrawable shapeDrawable = new ShapeDrawable(new RoundRectShape(roundedCorners, null, null));                
            // REPEAT tiles the star across the bar's width, while CLAMP stretches the edge pixels
            // vertically.
            BitmapShader shader = new BitmapShader(images[i], TileMode.REPEAT, TileMode.CLAMP);                                
            Paint paint = shapeDrawable.getPaint();                
            paint.setShader(shader);                
            ClipDrawable clipD = new ClipDrawable(shapeDrawable, Gravity.LEFT, ClipDrawable.HORIZONTAL);                
            
            // The background layer is drawn in full. The other layers sit in a left-anchored
            // horizontal ClipDrawable, so the RatingBar's level reveals them from the left in
            // proportion to the rating.
            if( i == 0 ) {
                layers[i] = shapeDrawable;            
            } else {
                layers[i] = clipD;             
            }                                                          
        }
        
        LayerDrawable layerDrawable = new LayerDrawable(layers); 
        for (int i = 0; i < layers.length; ++i)
        {
            layerDrawable.setId(i, id[i]);  
        }
        
        return layerDrawable;
	}
		
	private void setVideoSource()
	{
		// Only a non-empty source is parsed and given to the VideoView.
		if (!videoMissing)
		{
			Uri uri = Uri.parse(videoSource);
			videoView.setVideoURI(uri);
		}
	}

	/***************************************************
	 * progress Bar
	 ***************************************************/
	final void startProgressTimer()
	{
		if (progressRunnable != null)progressRunnable = null;
		
		progressRunnable = new ProgressTimerRunnable(this);
		// run is invoked directly, so the first tick executes on the caller's thread.
		progressRunnable.run();
	}

	/**
	 * video play
	 */
	final void startVideo()
	{
		// After readIntentExtras this is always 3, so each call starts the video, starts the timer
		// and logs start_video.
		if(videoPlayType == 3)
		{
			setLoadingVisible(false);
			videoView.start();
			
			startProgressTimer();
			eventLogger.logEvent("start_video", "");
		}
	}
		
	private void setLoadingVisible(boolean showLoading)
	{
		// Both branches post to a view's queue, so the banner/video switch happens after the
		// current callback returns, not inside this call.
		if (showLoading)
		{
			flayout.post( new BannerShowRunnable(this) );
		}
		else
		{
			videoView.post( new ShowVideoRunnable(this) );
		}
	}
	
	private Bitmap loadAssetBitmap(String fileName)
	{
		Bitmap decodedImg = null;
		
		// A cache hit returns the same Bitmap instance as before. On a miss, the asset is decoded
		// and cached only if decoding succeeded, so a failing name returns null and is retried on
		// every call.
		if (bitmapCache != null && bitmapCache.containsKey(fileName))
		{
			decodedImg = (Bitmap)bitmapCache.get(fileName);
		}
		else
		{
			Resources resouces = context.getResources();
			AssetManager am = resouces.getAssets();
			InputStream inputStream = null;
			
			try 
			{
				inputStream = am.open(fileName);
				decodedImg = BitmapFactory.decodeStream(inputStream);
			} 
			catch (IOException e) 
			{
				e.printStackTrace();
			}
			finally
			{
				// The stream is closed whether or not decoding threw; a failure on close is only
				// printed.
				try
				{
					if (inputStream != null)
					{
						inputStream.close();
					}
				}
				catch (IOException e)	   	
			   	{	
	        		e.printStackTrace();
	       		}
			}
			
			if (decodedImg != null)
			{				
				bitmapCache.put(fileName, decodedImg);
			}
		}
		
		return decodedImg;
	}
	
	/**
	 * dialog 관련
	 */
	private void showExitDialog()
	{
		try {
			// The previous confirm dialog is closed first so only this one remains in popupDialog.
			dismissDialog();

			String title = campaignConfig.dialogTitle;
			String message = campaignConfig.exitMessage;
			String okText = campaignConfig.exitConfirmText;
			String cancelText = campaignConfig.exitCancelText;
						
			// Two buttons: ExitDialogCallback receives confirm and ExitCancelCallback receives
			// cancel.
			popupDialog = new ConfirmDialog(context, APDialogCreator.getDialogTheme(context), title, message, okText, new ExitDialogCallback(this), cancelText, new ExitCancelCallback(this), true, null);
			// Not cancelable, so back or an outside tap cannot close it; one of its buttons must
			// be used.
			popupDialog.setCancelable(false);
			popupDialog.show();	
		} catch (Exception e) {
		}
	}

	final void showMessageDialog(String message)
	{
		try {
			dismissDialog();

			String title = campaignConfig.dialogTitle;			
			String okText = campaignConfig.okText;
			
			// One button, handled by MessageDialogCallback; the title comes from config and the
			// body from the caller.
			popupDialog = new ConfirmDialog(context, APDialogCreator.getDialogTheme(context), title, message, okText, new MessageDialogCallback(this), true, null);
			popupDialog.setCancelable(false);
			popupDialog.show();	
		} catch (Exception e) {
		}
	}
	
	private void showRetryDialog()
	{
		try {
			dismissDialog();
			
			String title = campaignConfig.retryTitle;
			String message = campaignConfig.retryMessage;
			String okText = campaignConfig.retryConfirmText;
			String cancelText = campaignConfig.retryCancelText;
						
			// Uses the retry texts from config, with RetryDialogCallback for confirm and
			// RetryCancelCallback for cancel.
			popupDialog = new ConfirmDialog(context, APDialogCreator.getDialogTheme(context), title, message, okText, new RetryDialogCallback(this), cancelText, new RetryCancelCallback(this), true, null);
			popupDialog.setCancelable(false);
			popupDialog.show();		
		} catch (Exception e) {
		}
	}
	
	private void showErrorDialog(String title, String message)
	{
		try {
			dismissDialog();
			
			String okText = campaignConfig.okText;
			
			// The caller supplies title and message; ErrorDialogCallback handles the single
			// button.
			popupDialog = new ConfirmDialog(context, APDialogCreator.getDialogTheme(context), title, message, okText, new ErrorDialogCallback(this), true, null);
			popupDialog.setCancelable(false);
			popupDialog.show();
		} catch (Exception e) {
		}
	}
	
	/**
	 * landing browser
	 * @param url
	 */
	final void openInBrowser(String url) {
		try {

			logger.log(tagName, "landingByBrowser url = " + url, APLogger.INFO);
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			// With CLEAR_TOP and SINGLE_TOP, an existing instance of the target activity is reused
			// instead of stacking a new one.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			// Any failure to start, such as no app handling the URL, is ignored.
			context.startActivity(intent);
		} catch (Exception e) {
		}	
	}

	/**
	 * progress dialog
	 * @param isCancelable
	 */
	public void showProgressDialog(boolean isCancelable){
		try {
			
			dismissProgressDialog();
			
			// No dialog is created once the activity is finishing.
			if(!((Activity)context).isFinishing())
			{
				progressDialog = new LoadingDialog(context, APDialogCreator.getDialogTheme(context));
				progressDialog.setCancelable(isCancelable);
				progressDialog.show();
			}
		} catch (Exception e) {
		}
	}
	
	final void dismissProgressDialog()
	{
		try 
		{
			if (progressDialog != null)
			{
		
				progressDialog.dismiss();
				progressDialog = null;
			}		
		} 
		catch (Exception e) 
		{
		}
	}
	
	final void dismissDialog()
	{
		// Can be called repeatedly; the field is cleared whether or not the dialog was showing.
		if (popupDialog != null && popupDialog.isShowing())popupDialog.dismiss();
		
		popupDialog = null;
	}
	
	private void styleTextView(TextView textView, String text, int textSize, int textColor){
		  textView.setText(text);
		  float density = DisplayUtils.getDensity(context);
		  // Size is in pixels: for example, 24 at density 2.0 gives 48 px.
		  textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (textSize * density));
		  textView.setTextColor(textColor);
	}
	
	
	
	private void handleResponse(NetResponse response)
	{
		// The loading dialog is closed before any result dialog is shown.
		dismissProgressDialog();
		
		// A transport error or an empty body leads to the retry dialog; a null response also falls
		// through to the final else.
		if (response != null && response.isError())
		{
			showRetryDialog();
		}
		else if (response != null && response.getBody().length() > 0)
		{
			try 
			{
				logger.log(tagName, "return string = " + response.getBody(), APLogger.INFO);
				JSONObject jsonObject = new JSONObject(response.getBody());
				
				// A missing key makes these getters throw JSONException, which also leads to the
				// retry dialog.
				boolean Result = jsonObject.getBoolean("Result");
				int resultCode = jsonObject.getInt("ResultCode");
				String resultMsg = jsonObject.getString("ResultMsg");

				// Result true or code 5500 marks the reward handled with no dialog. Codes 999 and
				// 1000 mark it handled and show the server's message. Any other code offers a
				// retry.
				if(Result)
				{
					resultHandled = true;
				}
				else if(resultCode == 5500)
				{
					resultHandled = true;
				}
				else if(resultCode == 999 || resultCode == 1000)
				{
					resultHandled = true;
					showErrorDialog(campaignConfig.retryTitle, resultMsg);
				}
				else
				{
					showRetryDialog();
				}
			} catch (JSONException e) {			
				showRetryDialog();
				e.printStackTrace();
			}

		} else
		{
			showRetryDialog();
		}
	}	
	
	@Override
	public void onNetResponseListener(int requestId, NetResponse response) 
	{
		// Only request id 3, the reward request, is handled; other ids are ignored.
		switch(requestId)
		{
		case 3:
			handleResponse(response);
			break;
		}
		
	}
}
