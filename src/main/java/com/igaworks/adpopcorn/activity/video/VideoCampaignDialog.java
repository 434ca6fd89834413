/*
 * Shows a full-screen dialog that plays a reward video campaign, with a header of icon, title and
 * subtitle, an action row with remaining time, guide texts, a thumbnail and end-card layer, and a
 * loading overlay. onCreate dims the window, copies the campaign's values in initFields, builds
 * the view tree in buildLayout, and posts a DelayedStartRunnable on the video view 500 ms later.
 * Playback, click and countdown events go to small helper classes, each constructed with this
 * dialog. requestCompleteReward posts the auth key and a computed sign with request id 16, and
 * onNetResponseListener routes that id to handleResponse, which updates rewardDone and shows a
 * toast or an alert. Only one alert is kept in alertDialog, and all four alert builders call
 * dismissAlert first.
 */
package com.igaworks.adpopcorn.activity.video;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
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
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.igaworks.adpopcorn.activity.dialog.Dialogs.ConfirmDialog;
import com.igaworks.adpopcorn.cores.AdPopcornManager;
import com.igaworks.adpopcorn.cores.network.RequestManager;
import com.igaworks.adpopcorn.cores.network.RequestResult;
import com.igaworks.adpopcorn.cores.common.APLogger;
import com.igaworks.adpopcorn.cores.common.AdPopcornStrings;
import com.igaworks.adpopcorn.cores.common.CommonUtil;
import com.igaworks.adpopcorn.cores.common.ImageCache;
import com.igaworks.adpopcorn.cores.common.ScreenScale;
import com.igaworks.adpopcorn.cores.model.VideoCampaign;
import com.igaworks.adpopcorn.v2.common.APResourceManager;
import com.igaworks.adpopcorn.interfaces.NetResponseListener;
import com.igaworks.util.RecycleUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoCampaignDialog extends Dialog implements NetResponseListener{
	// Scale factors for width and height
	private double widthScale;
	private double heightScale;
	/**
	 * Dialog theme id from the constructor, reused for every ConfirmDialog built here.
	 */
	private int theme;
	
	/**
	 * Used to build every view and toast and to start browser intents.
	 */
	Context context;
	AdPopcornStrings strings;
	
	/**
	 * Created in buildLayout, so it is null until onCreate has run; onStop checks for null before
	 * stopping playback.
	 */
	FixedSizeVideoView videoView;
	ProgressBar progressBar;
	
	/**
	 * Paired with authKey in CommonUtil.createSign to make the sign parameter of the reward
	 * request.
	 */
	private String signKey;
	/**
	 * A null or empty key sets rewardDone to true during initFields.
	 */
	private String authKey;
	private String subtitle;
	private String iconUrl;
	private String title;
	private String landingUrl;
	/**
	 * A non-empty linkUrl switches the action text to the link label, even for campaign type 1.
	 */
	private String linkUrl, thumbnailUrl;
	String videoUrl;
	/**
	 * Only the value 1 selects the download icon and texts; every other value gets the link
	 * versions.
	 */
	private int campaignType;						//1: 앱다운로드 캠페인,  2 : Link 캠페인	
	/**
	 * Pixel width of the video, thumbnail and end card; their heights are derived from it in
	 * getVideoHeight and getThumbnailHeight.
	 */
	private int screenWidth;
	/**
	 * The single alert currently held; dismissAlert closes it and resets it to null.
	 */
	private ConfirmDialog alertDialog;
	ImageView actionIcon, thumbnailView;
	TextView actionText, timeText;
	/**
	 * Overlay with the replay and landing buttons, placed over the video area; it starts as GONE.
	 */
	LinearLayout endCardLayout; 
	/**
	 * Spinner layer covering the whole dialog; it is visible from creation until hideLoading runs.
	 */
	private LinearLayout loadingOverlay;
	
	private RequestManager requestManager;	
	int savedPosition, currentPosition, attempts;
	/**
	 * finished decides whether back press and the landing click act at once or not; rewardDone is
	 * also set by initFields and handleResponse.
	 */
	boolean finished, rewardDone;
	private boolean hasThumbnail = false;
	/**
	 * Set when the campaign has no video URL.
	 */
	private boolean videoMissing;
	/**
	 * When true, a successful or already-granted reward opens the landing URL in a browser and
	 * dismisses the dialog.
	 */
	boolean openLandingOnReward = false;
	
	/**
	 * Endpoint for the reward-completion request, chosen in initFields.
	 */
	private String conversionUrl;
	VideoCampaign campaign;

	/**
	 * Holds the latest CountdownTask; replaced by startProgressUpdates and cleared in onStop.
	 */
	Runnable progressUpdater;

	private final String TAG = "APVideoCampaignDialog";

	/**
	 * Only stores its arguments; no view exists until onCreate, so view fields stay null until the
	 * dialog is shown.
	 */
	public VideoCampaignDialog(Context context, int theme, int screenWidth, 
			VideoCampaign campaignInfo, AdPopcornStrings strings) {
		super(context, theme);
		
		this.context = context;
		this.theme = theme;
		this.screenWidth = screenWidth;		
		this.campaign = campaignInfo;
		this.strings = strings;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
		// A fresh LayoutParams with FLAG_DIM_BEHIND and dimAmount 0.9 darkens whatever is behind
		// the dialog to 90 percent.
		WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
    	lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
    	lpWindow.dimAmount = 0.9f;
    	getWindow().setAttributes(lpWindow);

		// Must run before buildLayout, which reads the scales, texts, campaignType and
		// hasThumbnail set here.
		initFields();

		setContentView(buildLayout());

		// The start runs on the video view's handler 500 ms later, so it comes after
		// setContentView has returned.
		videoView.postDelayed(new DelayedStartRunnable(this), 500);		
	}

	@Override
	public void onBackPressed() {
		// After the video has finished, back closes at once; before that, it asks for confirmation
		// through showConfirmAlert.
		if (finished) dismiss();
		else showConfirmAlert();
	}

	/**
	 * Copies every campaign value into fields, normalises the video URL and derives the flags
	 * videoMissing, hasThumbnail and rewardDone.
	 */
	private void initFields(){
		widthScale = ScreenScale.getWidthScale();
		heightScale = ScreenScale.getHeightScale();

		this.signKey = campaign.getSignKey();
		this.authKey = campaign.getAuthKey();		
		this.subtitle = campaign.getSubtitle();
		this.iconUrl = campaign.getIconUrl();
		this.title = campaign.getTitle();
		this.landingUrl = campaign.getLandingUrl();
		this.videoUrl = campaign.getVideoUrl();
		this.linkUrl = campaign.getLinkUrl();
		this.campaignType = campaign.getCampaignType();
		this.thumbnailUrl = campaign.getThumbnailUrl();
		this.openLandingOnReward = campaign.isOpenLandingOnReward();
		
		// -1 is set apart from currentPosition, which starts at 0.
		savedPosition = -1;
		currentPosition = 0;

		if (videoUrl == null || videoUrl.length() < 1) videoMissing = true;		
		else {
			if (Build.VERSION.SDK_INT < 14 && videoUrl.contains("https://")) {
				videoUrl = videoUrl.replace("https://", "http://");
			}			
		}

		// An empty or null thumbnail URL means buildLayout never starts a thumbnail load.
		if (thumbnailUrl == null || thumbnailUrl.length() < 1) hasThumbnail = false;		
		else hasThumbnail = true;

		if (authKey == null || authKey.length() < 1) rewardDone = true;

		// Kept across calls, so a second initFields reuses the same manager.
		if (requestManager == null) requestManager = new RequestManager(context);	
		
		// AdPopcornManager.stagingMode picks the endpoint. Both URLs end with '?' so query text can
		// be appended.
		if(AdPopcornManager.stagingMode)		
			conversionUrl = "https://staging-api.example/ap/v3/cmm/conversion/conversionservice.svc/CompleteRewardVideo?";			
		else
			conversionUrl = "https://api.example/ap/v3/cmm/conversion/conversionservice.svc/CompleteRewardVideo?";
	}
	
	/**
	 * Sets the remote path first, then, if the app holds the storage write permission, replaces it
	 * with a cached local file path when ImageCache returns one, or with the parsed URI otherwise.
	 * Any exception from these steps is swallowed.
	 */
	final void loadVideo() 
	{
		try
		{
			if (videoMissing) dismiss();
			videoView.setVideoPath(videoUrl); //1차로 셋팅하고 
			if (hasPermission(context,android.Manifest.permission.WRITE_EXTERNAL_STORAGE) ){
				
				// A null result means no local copy was found, which is logged before the URI is
				// set.
				String filePath = ImageCache.getCachedFilePath(videoUrl, true);
				if(filePath != null){
					APLogger.log(context, TAG, "isLocalFileExist path : "+filePath, APLogger.DEBUG);
					videoView.setVideoPath(filePath);
				}
				else{
					APLogger.log(context, TAG, "isLocalFileExist : FALSE", APLogger.DEBUG);
					videoView.setVideoURI(Uri.parse(videoUrl));
				}			
			}
			else{
				APLogger.log(context, TAG, "checkPermission : FALSE", APLogger.DEBUG);
				
				Uri video = Uri.parse(videoUrl);  	
				videoView.setVideoURI(video);
			}		
		}
		catch(Exception e){}
	}
	
	/**
	 * Asks the package manager whether this package holds the permission; if the lookup throws,
	 * the stack trace is printed and false is returned.
	 */
	private boolean hasPermission(Context context, String permission){
		boolean hasPermission = false;
		try
		{
			if(context.getPackageManager().checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
		        hasPermission = true;
		    } else {
		        hasPermission = false;
		    }
		}
		catch (Exception e) {
			e.printStackTrace();
		}		
	    return hasPermission;	    
	}
	
	
	@Override
    public void onStop() {
		super.onStop();
		
		RecycleUtils.recursiveRecycle(getWindow().getDecorView());
		if (progressUpdater != null) progressUpdater = null;
		
		hideLoading();
		if (videoView != null) videoView.stopPlayback();
    }

	/**
	 * Each call discards the previous task and runs a new CountdownTask once, at once and on the
	 * calling thread.
	 */
	final void startProgressUpdates() {
		if (progressUpdater != null) progressUpdater = null;	
		progressUpdater = new CountdownTask(this);
		progressUpdater.run();
	}
	
	
	/**
	 * Builds a FrameLayout whose children stack in the order they are added: the main column, then
	 * the thumbnail, the end card and the loading overlay, so later layers draw over earlier ones.
	 */
	private View buildLayout() {
		FrameLayout rootLayout = new FrameLayout(context);
		rootLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
        
		{
			// Header row: campaign icon, the title and subtitle column, and the close button.
			LinearLayout buttonLayout = new LinearLayout(context);
			buttonLayout.setOrientation(LinearLayout.HORIZONTAL);			
			LinearLayout.LayoutParams	buttonLineParams = new LinearLayout.LayoutParams(
						LayoutParams.FILL_PARENT, (int)(100*widthScale));
			// Together with the 17 bottom margin and the row height, this margin sets the top
			// offset used later for the thumbnail and the end card.
			buttonLineParams.topMargin = (int)(40*heightScale);
			buttonLineParams.bottomMargin = (int)(17*heightScale);
			buttonLineParams.leftMargin = (int)(40*widthScale);
			buttonLineParams.rightMargin = (int)(40*widthScale);
			
			buttonLayout.setLayoutParams(buttonLineParams);
			buttonLayout.setGravity(Gravity.CENTER);
			root.addView(buttonLayout);
			
			ImageView iconImage = new ImageView(context);
			LinearLayout.LayoutParams singleButtonParams = 
					new LinearLayout.LayoutParams((int)(100*widthScale), (int)(100*widthScale));
			singleButtonParams.rightMargin = (int)(25*widthScale);
			iconImage.setLayoutParams(singleButtonParams);
			iconImage.setScaleType(ScaleType.FIT_XY);			
			ImageCache.loadImage(iconUrl, iconImage, (int)(100*widthScale), (int)(100*widthScale), 
					new ThumbnailLoadCallback(this, iconImage));
			buttonLayout.addView(iconImage);
			
			LinearLayout buttonTextLayout = new LinearLayout(context);
			buttonTextLayout.setOrientation(LinearLayout.VERTICAL);
			// Width 0 with weight 1 gives the text column all the width left between the icon and
			// the close button.
			LinearLayout.LayoutParams	layoutParams = new LinearLayout.LayoutParams(
					0, (int)(100*heightScale), 
					(float)1);
			layoutParams.rightMargin = (int)(25*widthScale);
			buttonTextLayout.setLayoutParams(layoutParams);
			buttonTextLayout.setGravity(Gravity.CENTER);
			buttonLayout.addView(buttonTextLayout);
			
			TextView adTitle = new TextView(context);
			adTitle.setLayoutParams(
					new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 0, (float)1));
			adTitle.setText(title); adTitle.setSingleLine();
			adTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(32*heightScale));
			adTitle.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
			adTitle.setGravity(Gravity.CENTER_VERTICAL);
			adTitle.setTextColor(Color.parseColor("#ffffff"));
			
			TextView adSubTitle = new TextView(context);
			adSubTitle.setLayoutParams(
					new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 0, (float)1));			
			adSubTitle.setText(subtitle);	adSubTitle.setSingleLine();						
			adSubTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(28*heightScale));
			adSubTitle.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
			adSubTitle.setGravity(Gravity.CENTER_VERTICAL);
			adSubTitle.setTextColor(Color.parseColor("#ffffff"));
			
			buttonTextLayout.addView(adTitle);
			buttonTextLayout.addView(adSubTitle);
			
			ImageView closeBtn = new ImageView(root.getContext());
			LinearLayout.LayoutParams closeLayoutParams = 
					new LinearLayout.LayoutParams((int)(50*widthScale), (int)(50*widthScale));
			closeLayoutParams.gravity = Gravity.TOP;
			closeBtn.setLayoutParams(closeLayoutParams);
			closeBtn.setBackgroundDrawable(new BitmapDrawable(APResourceManager.getBitmapResource(context, "com/igaworks/adpopcorn/res/close_icon.png")));
			// The close button goes through BackPressClickListener rather than calling dismiss
			// itself.
			closeBtn.setOnClickListener(new BackPressClickListener(this));
			buttonLayout.addView(closeBtn);
		}
		
		// Sized screenWidth by getVideoHeight, for example 720 by 405 or 1080 by 607.
		videoView = new FixedSizeVideoView(this, context, screenWidth, getVideoHeight());
		
        LinearLayout.LayoutParams videoViewParams = 
        		new LinearLayout.LayoutParams(screenWidth, getVideoHeight());
        videoView.setLayoutParams(videoViewParams);
        // setZOrderOnTop is the SurfaceView call that puts the video surface above the dialog
        // window.
        videoView.setZOrderOnTop(true);
        videoView.setBackgroundColor(Color.BLACK);
        
        videoView.setOnPreparedListener(new VideoPreparedListener(this));
		videoView.setOnCompletionListener(new VideoCompletionListener(this));
		videoView.setOnErrorListener(new VideoErrorListener(this));
        root.addView(videoView);
        
        
        // Thin horizontal bar, 10 units of heightScale tall, drawn with the three layers from
        // createProgressDrawable and starting at 0.
        progressBar = new ProgressBar(context, null, 
        		android.R.attr.progressBarStyleHorizontal);
        LinearLayout.LayoutParams progressBarLayoutParams = 
				new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, (int)(10*heightScale));
        progressBar.setLayoutParams(progressBarLayoutParams);
        progressBar.setBackgroundColor(Color.WHITE);
        progressBar.setProgressDrawable(createProgressDrawable());
		progressBar.setProgress(0);
    	root.addView(progressBar);
    	
        {
    		// Action row: action icon, action text, clock icon and remaining-time text.
    		LinearLayout buttonLayout = new LinearLayout(context);
    		buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
    		buttonLayout.setGravity(Gravity.CENTER_VERTICAL);
    		
            LinearLayout.LayoutParams buttonLayoutContainerlayoutParams = 
    				new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, (int)(100*heightScale));
            buttonLayoutContainerlayoutParams.leftMargin = (int)(40*widthScale);
            buttonLayoutContainerlayoutParams.rightMargin = (int)(40*widthScale);
            buttonLayoutContainerlayoutParams.topMargin = (int)(17*heightScale);
            	
            buttonLayout.setLayoutParams(buttonLayoutContainerlayoutParams);
            
    		actionIcon = new ImageView(context);
    		LinearLayout.LayoutParams downloadImageParams = 
    				new LinearLayout.LayoutParams((int)(100*widthScale), (int)(100*widthScale));    		
    		actionIcon.setLayoutParams(downloadImageParams);
    		// The icon and the text get different listeners, PlaybackClickListener and
    		// PlaybackToggleClickListener.
    		actionIcon.setOnClickListener(new PlaybackClickListener(this));
    		    		
    		actionText = new TextView(context);
    		actionText.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.FILL_PARENT, (float)1));
    		actionText.setTextColor(Color.parseColor("#ffffff"));
    		actionText.setGravity(Gravity.CENTER_VERTICAL);
    		actionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(32*heightScale));
    		actionText.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
    		actionText.setGravity(Gravity.CENTER_VERTICAL);
    		actionText.setTextColor(Color.parseColor("#ffffff"));    		
    		actionText.setOnClickListener(new PlaybackToggleClickListener(this));    		
    		    		    		
    		// Example: type 1 with a non-empty linkUrl shows the download icon with
    		// strings.linkButtonText, since the check below overrides the text.
    		if(campaignType == 1){
    			actionIcon.setImageBitmap(APResourceManager.getBitmapResource(context, "com/igaworks/adpopcorn/res/down_icon.png"));
    			actionText.setText(strings.downloadButtonText);
    		}
    		else{
    			actionIcon.setImageBitmap(APResourceManager.getBitmapResource(context, "com/igaworks/adpopcorn/res/link_icon.png"));	
    			actionText.setText(strings.linkButtonText);
    		}
    		if(linkUrl != null && linkUrl.length() > 0)  actionText.setText(strings.linkButtonText);		
    		
    		ImageView playbackImage = new ImageView(context);
    		LinearLayout.LayoutParams playbackImageparams = 
    				new LinearLayout.LayoutParams((int)(100*widthScale), (int)(100*widthScale));
    		playbackImage.setLayoutParams(playbackImageparams);        		
    		playbackImage.setImageBitmap(APResourceManager.getBitmapResource(context, "com/igaworks/adpopcorn/res/time_icon.png"));
    		playbackImage.setScaleType(ScaleType.FIT_XY);
    		
    		// Left empty here; sized to its content.
    		timeText = new TextView(context);
    		timeText.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT));
    		timeText.setTextColor(Color.parseColor("#03e17e"));
    		timeText.setGravity(Gravity.CENTER_VERTICAL);
    		timeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(30*heightScale));
    		timeText.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
    		    		
    		buttonLayout.addView(actionIcon);
    		buttonLayout.addView(actionText);
    		buttonLayout.addView(playbackImage);
    		buttonLayout.addView(timeText);
    		
    		root.addView(buttonLayout);
    	}
    	
    	{
    		// Divider 2 units of heightScale tall, in white at alpha 0x1a.
    		LinearLayout divLayout = new LinearLayout(context);
    		divLayout.setOrientation(LinearLayout.HORIZONTAL);			
    		LinearLayout.LayoutParams divLayoutParams = 
    				new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, (int)(2*heightScale));
    		divLayoutParams.leftMargin = (int)(40*widthScale);
    		divLayoutParams.rightMargin = (int)(40*widthScale);
    		divLayoutParams.bottomMargin = (int)(40*heightScale);
    		divLayout.setLayoutParams(divLayoutParams);
    		divLayout.setBackgroundColor(Color.parseColor("#1affffff"));
    		    		
    		root.addView(divLayout);
    		
    		// Guide title, then two description lines, all from the strings table.
    		TextView titleText = new TextView(context);
    		LinearLayout.LayoutParams titleTextParams = 
    				new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
    		titleTextParams.leftMargin = (int)(40*widthScale);
    		titleTextParams.rightMargin = (int)(40*widthScale);
    		titleTextParams.bottomMargin = (int)(40*heightScale);    		
    		titleText.setLayoutParams(titleTextParams);
    		titleText.setTextColor(Color.parseColor("#3bf0bf"));
    		titleText.setGravity(Gravity.CENTER_VERTICAL);
    		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(32*heightScale));
    		titleText.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);  		
    		titleText.setText(strings.guideTitle);    		
    		root.addView(titleText);
    		
    		TextView descriptionText1 = new TextView(context);
    		LinearLayout.LayoutParams descriptionTextParams1 = 
    				new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
    		descriptionTextParams1.leftMargin = (int)(40*widthScale);
    		descriptionTextParams1.rightMargin = (int)(25*widthScale);	
    		descriptionText1.setLayoutParams(descriptionTextParams1);
    		descriptionText1.setTextColor(Color.parseColor("#ffffff"));
    		descriptionText1.setGravity(Gravity.CENTER_VERTICAL);
    		descriptionText1.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(26*heightScale));
    		descriptionText1.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);    		
    		descriptionText1.setText(strings.guideDescription1);    		
    		root.addView(descriptionText1);
    		
    		TextView descriptionText2 = new TextView(context);
    		LinearLayout.LayoutParams descriptionTextParams2 = 
    				new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
    		descriptionTextParams2.leftMargin = (int)(40*widthScale);
    		descriptionTextParams2.rightMargin = (int)(25*widthScale);	
    		descriptionText2.setLayoutParams(descriptionTextParams2);
    		descriptionText2.setTextColor(Color.parseColor("#ffffff"));
    		descriptionText2.setGravity(Gravity.CENTER_VERTICAL);
    		descriptionText2.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(26*heightScale));
    		descriptionText2.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
    		descriptionText2.setText(strings.guideDescription2);    		
    		root.addView(descriptionText2);
    	} 
    	
    	rootLayout.addView(root);
    	
		
		// Video Ending Ui (Thumbnail)
    	
    	thumbnailView = new ImageView(context);
    	FrameLayout.LayoutParams thumbnailViewLp = 
				new FrameLayout.LayoutParams(screenWidth, getThumbnailHeight());
    	thumbnailViewLp.gravity = Gravity.TOP;		    	
    	// Matches the video's top edge: the header height of 100 times widthScale plus its 40 and
    	// 17 margins times heightScale; with both scales at 1.5 this is 150 + 85 = 235.
    	thumbnailViewLp.topMargin = 
    			(int)(100*widthScale) + (int)(57 * heightScale);
    	thumbnailView.setLayoutParams(thumbnailViewLp);
    	thumbnailView.setScaleType(android.widget.ImageView.ScaleType.FIT_START);
    	thumbnailView.setBackgroundColor(Color.BLACK);
    	
    	// INVISIBLE, not GONE, so the view still takes its place in the layout while hidden.
    	thumbnailView.setVisibility(View.INVISIBLE);
    	
    	if (hasThumbnail) {
    		// Loaded only when a thumbnail URL exists; ThumbnailCallback receives the result.
    		ImageCache.loadImage(thumbnailUrl, thumbnailView, (int)(100*widthScale), (int)(100*widthScale),
    				new ThumbnailCallback(this));
    	}
    	
    	
    	rootLayout.addView(thumbnailView);
		
    	// user interaction layout (landing, replay)
		endCardLayout = new LinearLayout(context);
		FrameLayout.LayoutParams endCardLayoutlp = 
				new FrameLayout.LayoutParams(screenWidth, getVideoHeight());
		endCardLayoutlp.gravity = Gravity.TOP;		    	
    	endCardLayoutlp.topMargin = 
    			(int)(100*widthScale) + (int)(57 * heightScale);
		endCardLayout.setLayoutParams(endCardLayoutlp);
		endCardLayout.setOrientation(LinearLayout.HORIZONTAL);
		endCardLayout.setGravity(Gravity.CENTER);
		endCardLayout.setBackgroundColor(Color.parseColor("#b3000000"));		
		endCardLayout.setVisibility(View.GONE);
		
		// Replay column, 98 units of widthScale wide, with a 52-unit gap before the landing
		// column.
		LinearLayout replayParent = new LinearLayout(context);
		LinearLayout.LayoutParams replayParentParams = new LinearLayout.LayoutParams((int)(98*widthScale), LayoutParams.WRAP_CONTENT);
		replayParentParams.rightMargin = (int)(52*widthScale);
		replayParent.setLayoutParams(replayParentParams);
		replayParent.setOrientation(LinearLayout.VERTICAL);
		replayParent.setGravity(Gravity.CENTER);
		
		ImageView replayImage = new ImageView(context);
		LinearLayout.LayoutParams replayImageParams = new LinearLayout.LayoutParams((int)(98*widthScale), (int)(98*widthScale));
		replayImageParams.bottomMargin = (int)(6*heightScale);
		replayImage.setLayoutParams(replayImageParams);
		replayImage.setImageBitmap(APResourceManager.getBitmapResource(context, "com/igaworks/adpopcorn/res/mov_re_btn.png"));
		// The replay image uses ShowVideoClickListener; the landing image below uses
		// LandingClickListener.
		replayImage.setOnClickListener(new ShowVideoClickListener(this));
		TextView replayText = new TextView(context);
		LinearLayout.LayoutParams replayTextParams = new LinearLayout.LayoutParams((int)(98*widthScale), LayoutParams.WRAP_CONTENT);
		replayText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(24*heightScale));
		replayText.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
		replayText.setLayoutParams(replayTextParams);
		replayText.setGravity(Gravity.CENTER);
		replayText.setTextColor(Color.parseColor("#ffffff"));
		replayText.setText(strings.replayText);	
		
		replayParent.addView(replayImage);
		replayParent.addView(replayText);
		
		LinearLayout landingParent = new LinearLayout(context);
		landingParent.setLayoutParams(new LinearLayout.LayoutParams((int)(98*widthScale), LayoutParams.WRAP_CONTENT));		
		landingParent.setOrientation(LinearLayout.VERTICAL);
		landingParent.setGravity(Gravity.CENTER);
		
		ImageView landingImage = new ImageView(context);
		LinearLayout.LayoutParams landingImageParams = new LinearLayout.LayoutParams((int)(98*widthScale), (int)(98*widthScale));		
		landingImageParams.bottomMargin = (int)(6*heightScale);
		landingImage.setLayoutParams(landingImageParams);			
		landingImage.setOnClickListener(new LandingClickListener(this));
		
		TextView landingText = new TextView(context);
		LinearLayout.LayoutParams landingTextparams = new LinearLayout.LayoutParams((int)(98*widthScale), LayoutParams.WRAP_CONTENT);
		landingText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(24*heightScale));
		landingText.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
		landingText.setLayoutParams(landingTextparams);
		landingText.setGravity(Gravity.CENTER);
		landingText.setTextColor(Color.parseColor("#fc2800"));
		landingParent.addView(landingImage);
		landingParent.addView(landingText);
		// The same type rule as the action row: 1 gets the download image and text, any other type
		// gets the link ones.
		if(campaignType == 1){
			landingImage.setImageBitmap(APResourceManager.getBitmapResource(context, "com/igaworks/adpopcorn/res/mov_down_btn.png"));
			landingText.setText(strings.videoDownloadText);			
		}
		else{
			landingImage.setImageBitmap(APResourceManager.getBitmapResource(context, "com/igaworks/adpopcorn/res/mov_link_btn.png"));
			landingText.setText(strings.videoLinkText);
		}
		
		endCardLayout.addView(replayParent);
		endCardLayout.addView(landingParent);
		
		rootLayout.addView(endCardLayout);
		
		
		
		// Added last so it sits above every other layer; it stays visible until hideLoading sets
		// it to GONE.
		loadingOverlay = new LinearLayout(context);
		loadingOverlay.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
		loadingOverlay.setOrientation(LinearLayout.HORIZONTAL);			
		loadingOverlay.setGravity(Gravity.CENTER);
		ProgressBar loadBar = new ProgressBar(context, null, android.R.attr.progressBarStyleLarge);
		loadBar.setLayoutParams(new FrameLayout.LayoutParams((int)(100*widthScale), (int)(100*widthScale)));
		// MULTIPLY with 0xFF03E17E tints the spinner the same green as timeText and the progress
		// fill.
		loadBar.getIndeterminateDrawable().setColorFilter(0xFF03E17E, android.graphics.PorterDuff.Mode.MULTIPLY);
		loadingOverlay.addView(loadBar);
		rootLayout.addView(loadingOverlay);
		
		return rootLayout;
	}
	
	/**
	 * Before the video has finished, only a toast is shown. After it, the landing URL opens in an
	 * ACTION_VIEW intent and the dialog closes. Any exception, such as a null URL or no app to
	 * handle the intent, also closes the dialog.
	 */
	final void clickLanding() 
	{
		try {
			if (finished) {
				APLogger.log(context, TAG, "clickLandingBtn redirectURL = " + landingUrl, APLogger.DEBUG);

				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(landingUrl));
				// CLEAR_TOP with SINGLE_TOP reuses an existing instance of the target activity
				// instead of stacking a new one.
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				context.startActivity(i);

				dismiss();
			} else {
				Toast.makeText(context, strings.watchToEndMessage, Toast.LENGTH_LONG).show();
			}		
		} catch (Exception e) {
			dismiss();
		}
	}

	/**
	 * 405/720 is a 9:16 ratio; with screenWidth 1080 this is 1080 / 720.0 = 1.5, times 405 =
	 * 607.5, cast down to 607.
	 */
	private int getVideoHeight() {
		return (int)(405 * (screenWidth / 720.0));
	}

	/**
	 * With screenWidth 720 this gives 376; with 1080 it gives 564.
	 */
	private int getThumbnailHeight() {
		return (int)(376 * (screenWidth / 720.0));
	}
	
	/**
	 * If called before buildLayout, loadingOverlay is null and the NullPointerException is caught
	 * and printed.
	 */
	public void showLoading() {
		try {
			loadingOverlay.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	final void hideLoading() {
		try {
			loadingOverlay.setVisibility(View.GONE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
		
	/*
    * Creates the progress bar drawable
    */

	public Drawable createProgressDrawable() {
		// Each index i holds a left-anchored ClipDrawable whose visible width follows its level
		// from 0 to 10000, which ProgressBar sets from progress; with max 100, progress 50 gives
		// level 5000 and shows the left half.
		Drawable drawables[] = new Drawable[3];
		// Must stay in the same order as the drawables, because setId pairs index i with ids[i]
		// and ProgressBar finds the layers by these ids.
		int ids[] = { android.R.id.background, android.R.id.secondaryProgress, android.R.id.progress };
		for (int i = 0; i < 3; i++) {
			if (i == 0) {
				// set Background DrawableClipper
				ShapeDrawable backshape = new ShapeDrawable();
				backshape.getPaint().setColor(Color.WHITE);
				drawables[i] = new ClipDrawable(backshape, Gravity.LEFT,
						ClipDrawable.HORIZONTAL);
			} else if (i == 1) {
				// set SecondaryProgress DrawableClipper
				ShapeDrawable secondaryshape = new ShapeDrawable();
				secondaryshape.getPaint().setColor(Color.WHITE);
				drawables[i] = new ClipDrawable(secondaryshape, Gravity.LEFT, 
						ClipDrawable.HORIZONTAL);
			} else if (i == 2) {
				// set Progress DrawableClipper
				ShapeDrawable Progressshape = new ShapeDrawable();
				Progressshape.getPaint().setColor(Color.parseColor("#03e17e"));
				drawables[i] = new ClipDrawable(Progressshape, Gravity.LEFT, 
						ClipDrawable.HORIZONTAL);
			}
		}
		LayerDrawable drawLayerDrawable = new LayerDrawable(drawables);
		for (int i = 0; i < 3; i++) {
			drawLayerDrawable.setId(i, ids[i]);
		}
		return drawLayerDrawable;
	}

	/**
	 * Closes the held alert only if it is showing, but always resets the reference.
	 */
	final void dismissAlert() {
		if (alertDialog != null && alertDialog.isShowing()) alertDialog.dismiss();
		alertDialog = null;
	}

	/**
	 * The strings.noticeTitle text is passed in the title position, with one confirm button bound
	 * to CloseDialogClickListener. Not cancelable, so only that button closes it; failures while
	 * building it are ignored.
	 */
	void showPlaybackError(String msg) {
		try {
			dismissAlert();
			
			String cancelButtonText = strings.noticeTitle;
			String okButtonText = strings.confirmText;
			alertDialog = new ConfirmDialog(context, theme, cancelButtonText, msg,
					((float)0.9), okButtonText, new CloseDialogClickListener(this), true, null);			
			alertDialog.setCancelable(false);
			alertDialog.show();
		} catch (Exception e) {
			
		}
	}
	
	/**
	 * Cancel goes to HidePanelClickListener and retry to RetryClickListener; used for every failed
	 * or unexpected reward response.
	 */
	private void showRetryAlert() {
		try {
			dismissAlert();
			String title = strings.errorTitle;
			String msg = strings.retryMessage;
			String leftButton = strings.cancelText;
			String rightButton = strings.retryText;
			alertDialog = new ConfirmDialog(context, theme, title, msg, ((float)0.9), leftButton, 
					new HidePanelClickListener(this), rightButton, 
					new RetryClickListener(this), true, null);			
			alertDialog.setCancelable(false);
			alertDialog.show();
		} catch (Exception e) {
			
		}
	}

	/**
	 * One confirm button bound to DismissPanelClickListener; handleResponse uses it for result
	 * codes 999 and 1000 with the server's message.
	 */
	private void showTitledAlert(String title, String msg) {
		try {
			dismissAlert();
			String okText = strings.confirmText;
			alertDialog = new ConfirmDialog(context, theme, title, msg,
					((float)0.9), okText, new DismissPanelClickListener(this), true, null);
			alertDialog.setCancelable(false);
			alertDialog.show();
		} catch (Exception e) {
			
		}
	}

	/**
	 * Shown on back press before the video finishes; exitOkText is bound to
	 * HideBannerClickListener and exitCancelText to CloseAndDismissClickListener.
	 */
	private void showConfirmAlert() {
		try {
			dismissAlert();
			String cancelButtonText = strings.noticeTitle;
			String msg = strings.exitConfirmMessage;
			String okButtonText = strings.exitOkText;
			String cancelButtonText2 = strings.exitCancelText;			
			alertDialog = new ConfirmDialog(context, theme, cancelButtonText, msg,
					((float)0.9), okButtonText, new HideBannerClickListener(this), cancelButtonText2, 
					new CloseAndDismissClickListener(this), true, null);
			alertDialog.setCancelable(false);
			alertDialog.show();
		} catch (Exception e) {
			
		}
	}

	/**
	 * Opens the URL without closing the dialog; any failure to parse or start is swallowed.
	 */
	final void openInBrowser(String url) {
		try {
			APLogger.log(context, TAG, "landingByBrowser url = " + url, APLogger.DEBUG);
			Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			context.startActivity(i);
		} catch (Exception e) {}
	}

	/**
	 * Body is "authkey=<authKey>&sign=<sign>", where the sign comes from
	 * CommonUtil.createSign(signKey, authKey). Request id 16 must match the case in
	 * onNetResponseListener, and this dialog is the listener. An exception is only printed, with
	 * no alert shown.
	 */
	final void requestCompleteReward()
	{
		String paramFormat = "authkey=%s&sign=%s";
		String authKeyParamName = "";
		String authKeyParamValue = authKey;
		String signKeyParamValue = signKey;
		String signKeyParamName = "";

		
		try {
			// This local variable holds the computed signature and hides the signKey field inside
			// this block.
			String signKey = CommonUtil.createSign(signKeyParamValue, authKeyParamValue);
			String postData = String.format(paramFormat, 
					authKey, signKey); 
			
			requestManager.request(16, conversionUrl, postData, this);
		}
		catch(Exception e){
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Always hides the spinner first. An error flag, a null response, an empty body, bad JSON or a
	 * missing key leads to showRetryAlert. Otherwise Result true or ResultCode 2000 marks the
	 * reward done and may open the landing page; codes 999 and 1000 mark it done and show the
	 * server message; any other code offers a retry.
	 */
	private void handleResponse(RequestResult nResponse){
		boolean bResult;
		int resultCode;
		String resultMsg;
		JSONObject jsonObject;
		
		hideLoading();
		
		// request failed
		if (nResponse != null && nResponse.isError()) {
			showRetryAlert();
		} else if (nResponse != null && nResponse.getResponseString().length() > 0) {   		    			
			try {
				APLogger.log(context, TAG, "return string = " + nResponse.getResponseString(), APLogger.DEBUG);
								
				jsonObject = new JSONObject(nResponse.getResponseString());
				// getBoolean, getInt and getString throw JSONException for a missing or mistyped
				// key, which lands in the retry branch below.
				bResult = jsonObject.getBoolean("Result");
				resultCode = jsonObject.getInt("ResultCode");
				resultMsg = jsonObject.getString("ResultMsg");
				
				if (bResult) {
					rewardDone = true;
					if(campaign != null){						
						if(this.openLandingOnReward){
							openInBrowser(campaign.getLandingUrl());		
							this.dismiss();
						}
					}
					
					try {
						String strFormat = "";
						String userDefinedMessage = campaign.getRewardMessage();	
						// The custom message is put into strings.rewardCompleteFormat and shown
						// only when it is non-empty; with no custom message, success shows no
						// toast.
						if(userDefinedMessage != null && userDefinedMessage.length() > 0){
							strFormat = String.format(strings.rewardCompleteFormat,
									new Object[] { userDefinedMessage });
							Toast.makeText(context, strFormat, Toast.LENGTH_LONG).show();
						}						
					} catch (Exception e) {}					

				} else {
					// 2000 is handled like success, but the toast uses
					// strings.alreadyRewardedMessage.
					if (resultCode == 2000) {
						rewardDone = true;
						if(campaign != null){								
							if(this.openLandingOnReward){
								openInBrowser(campaign.getLandingUrl());		
								this.dismiss();
							}
						}							
						try {							
							Toast.makeText(context, strings.alreadyRewardedMessage, Toast.LENGTH_LONG).show(); 
						} catch (Exception e) {}
					} else if (resultCode == 999 || resultCode == 1000) {
						rewardDone = true;						
						showTitledAlert(strings.errorTitle, resultMsg);						
					} else {
						showRetryAlert();
					}
				}
			} catch (JSONException e) {				
				showRetryAlert();
				e.printStackTrace();
			}
			
		} else {			
			showRetryAlert();
		}
	}
	
	@Override
	public void onNetResponseListener(int nRequestId, RequestResult nResponse) {
		
		// Only request id 16 is handled; responses with any other id are ignored.
		switch (nRequestId) {
			case 16:
				handleResponse (nResponse);
				break;
			
		}
		
	}


}
