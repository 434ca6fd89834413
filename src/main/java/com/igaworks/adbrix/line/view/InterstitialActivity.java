/*
 * Shows a full-screen interstitial over a dimmed window: a large ad image with a close button and
 * a bottom bar holding an icon, title, description and reward button. onCreate reads the launch
 * extras and builds drawables in initValue, then builds the view tree in makeDialog from those
 * values. It reports show and close events to the ad spot found by adSpotKey. Tapping the image
 * sends a click postback, opens the redirect URL and finishes.
 */
package com.igaworks.adbrix.line.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils.TruncateAt;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.igaworks.adbrix.line.AdbrixLineCrossPromotionController;
import com.igaworks.adbrix.line.HelperFunction;
import com.igaworks.adpopcorn.v2.common.APDisplayUtils;
import com.igaworks.adpopcorn.v2.common.APDownloadCallback;
import com.igaworks.adpopcorn.v2.common.APDownloader;
import com.igaworks.adpopcorn.v2.offerwall.view.RoundedImageView;
import com.igaworks.impl.InternalAction;

/**
 * All sizes are a 720-unit design scaled by the factors APDisplayUtils reports, so one layout fits
 * different screens.
 */
public class InterstitialActivity extends Activity {


	private Context context;
	private boolean showStatusBar = false;

	/**
	 * These start as empty strings, but initValue overwrites them with getStringExtra, which
	 * returns null for any extra that is missing.
	 */
	private String imageURL = "", redirectURL = "", rewardName = "", interstitialDesc = "";
	private String campaignIconURL = "", campaignTitle = "";

	private LinearLayout bottomLayout;
	private GradientDrawable adBg, adTypeBtnBg, btnLlBg, btnBg;
	private ImageView adContentsIv;
	private FrameLayout dialogParentFl;

	private View dialogView;

	private double widthScale,heightScale;

	private String adSpotKey;

	/**
	 * Set by setScreenConfiguration before makeDialog runs; it picks between the landscape and
	 * portrait sizes throughout the layout code.
	 */
	private boolean isLandscapeMode;

	private String currency="", reward_name="";
	private double bid_price, reward_convert_rate;

	private String campaignKey;

	/**
	 * initValue must run before makeDialog, because the layout reads the scales, URLs, texts and
	 * isLandscapeMode that it fills in. The show event is sent only after the content view is set.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A fresh LayoutParams replaces all current window attributes, so the only flag left set
		// is the dim behind the window, at 80%.
		WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
		lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lpWindow.dimAmount = 0.8f;		
		getWindow().setAttributes(lpWindow);
		initValue();

		dialogView = makeDialog();
		setContentView(dialogView);

		try{
			InterstitialAdSpot adSpot = AdbrixLineCrossPromotionController.getInstance().getInterstitialAdSpotInstance(context, adSpotKey); 
			if(adSpot != null) adSpot.OnAdSpotShowSuccess();
		}
		catch(Exception e){}
	}


	/**
	 * This fires on every destroy, including after finish() from the close button or a click, so
	 * each shown ad gets one close event per activity instance.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		try{
			InterstitialAdSpot adSpot = AdbrixLineCrossPromotionController.getInstance().getInterstitialAdSpotInstance(context, adSpotKey); 
			if(adSpot != null) adSpot.OnAdSpotCloseEvent();
		} 
		catch(Exception e){}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();                     
	}

	private void initValue(){ 
		this.context = this;
		APDisplayUtils.initScale((Activity) context);
		widthScale = APDisplayUtils.getWidthScale();
		heightScale = APDisplayUtils.getHeightScale();

		Intent getIntent = this.getIntent();
		imageURL = getIntent.getStringExtra("imageURL");
		redirectURL = getIntent.getStringExtra("redirectURL");
		interstitialDesc = getIntent.getStringExtra("interstitialDesc");
		adSpotKey = getIntent.getStringExtra("adSpotKey");
		campaignIconURL = getIntent.getStringExtra("campaignIconURL");
		campaignTitle = getIntent.getStringExtra("campaignTitle");
		showStatusBar = getIntent.getBooleanExtra("show_status_bar", false);
		campaignKey = getIntent.getStringExtra("campaignKey");

		currency = getIntent.getStringExtra("currency");
		bid_price = getIntent.getDoubleExtra("bid_price", 0);
		reward_name = getIntent.getStringExtra("reward_name");
		reward_convert_rate = getIntent.getDoubleExtra("reward_convert_rate",0);

		
		// The product is truncated toward zero, e.g. bid 1.5 × rate 100 gives "150 " +
		// reward_name, while 0.99 × 1 gives "0 "; a missing reward_name is appended as the text
		// "null".
		rewardName = String.valueOf(((int)(bid_price * reward_convert_rate))) + " " + reward_name;
		
		// show_status_bar defaults to false, so the window is full screen unless the launcher asks
		// otherwise.
		if(!showStatusBar){
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}

		adBg = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, null);
		adBg.setShape(GradientDrawable.RECTANGLE);
		adBg.setStroke(2, Color.parseColor("#36ffffff"));
		adBg.setGradientType(GradientDrawable.LINEAR_GRADIENT);


		adTypeBtnBg = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0, 0});
		adTypeBtnBg.setShape(GradientDrawable.RECTANGLE);
		adTypeBtnBg.setStroke(3, Color.parseColor("#fad419"));
		adTypeBtnBg.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		adTypeBtnBg.setCornerRadius((int)(10 * heightScale));

		// Alpha 0xCC puts a mostly opaque black behind the bottom bar, so its text stays readable
		// over the ad image.
		btnLlBg = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0xCC000000, 0xCC000000});
		btnLlBg.setShape(GradientDrawable.RECTANGLE);
		btnLlBg.setGradientType(GradientDrawable.LINEAR_GRADIENT);

		btnBg = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0xFF07bf3f, 0xFF07bf3f});
		btnBg.setShape(GradientDrawable.RECTANGLE);
		btnBg.setStroke(2, Color.parseColor("#07bf3f"));
		btnBg.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		btnBg.setCornerRadius((int)(5 * heightScale));

		// The requested orientation is locked to the current one, so a later rotation does not
		// rebuild the layout sized for the other mode.
		isLandscapeMode = setScreenConfiguration();

		APDownloader.setContext(context);
	}

	/**
	 * Returns true only for landscape; an undefined orientation returns false and leaves the
	 * requested orientation unchanged.
	 */
	public boolean setScreenConfiguration(){
		Configuration configuration = getResources().getConfiguration();
		switch (configuration.orientation) {
		case Configuration.ORIENTATION_LANDSCAPE:
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			return true;
		case Configuration.ORIENTATION_PORTRAIT:
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			return false;
		default:
			return false;
		}
	}

	/**
	 * Builds a centred vertical root holding one FrameLayout. The FrameLayout stacks the ad image,
	 * a close button at its top right and the bottom bar over the image's lower edge. The posted
	 * runnable at the end corrects the landscape sizes once the layout is measured.
	 */
	public View makeDialog() {

		LinearLayout llBase = new LinearLayout(context);
		LinearLayout.LayoutParams llBaseLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		llBase.setLayoutParams(llBaseLp);
		llBase.setOrientation(LinearLayout.VERTICAL);
		llBase.setGravity(Gravity.CENTER);

		dialogParentFl = new FrameLayout(context);
		LinearLayout.LayoutParams parantFrameLp = null;
		// In landscape the frame first takes the full height, so the image can be measured at that
		// height before it is made square.
		if(isLandscapeMode){
			parantFrameLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		} else {
			parantFrameLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		parantFrameLp.gravity = Gravity.CENTER;
		dialogParentFl.setLayoutParams(parantFrameLp);

		adContentsIv = new ImageView(context);
		FrameLayout.LayoutParams adTypeBtnell = null;
		if(isLandscapeMode){
			// Landscape width uses heightScale and takes the full height; portrait is a square
			// from widthScale, e.g. widthScale 1.5 gives 1080 × 1080 pixels.
			adTypeBtnell = new FrameLayout.LayoutParams((int) (720 * heightScale), ViewGroup.LayoutParams.MATCH_PARENT);
		} else {
			adTypeBtnell = new FrameLayout.LayoutParams((int) (720 * widthScale), (int) (720 * widthScale));
		}
		adContentsIv.setLayoutParams(adTypeBtnell);

		adContentsIv.setScaleType(ScaleType.FIT_XY);
		dialogParentFl.addView(adContentsIv);
		APDownloader.downloadCallback(imageURL, adContentsIv, 0, 0, new APDownloadCallback() {

			@Override
			public void onBitmapCallback(Bitmap bitmap) {
				// A failed download leaves the image empty, but it still responds to taps.
				if(bitmap != null){
					adContentsIv.setImageBitmap(bitmap);
				}
			}
		});
		adContentsIv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				clickCampaign(redirectURL);
			}
		});

		ImageView ivClose = new ImageView(context);

		// Sixty scaled units square, with gravity RIGHT and no vertical gravity, so it sits in the
		// top-right corner; finish() also leads to the close event in onDestroy.
		FrameLayout.LayoutParams ivClosell = new FrameLayout.LayoutParams((int) (60 * widthScale),(int) (60 * widthScale));
		ivClosell.gravity=Gravity.RIGHT;
		ivClose.setBackgroundDrawable(new BitmapDrawable(HelperFunction.getResource(context, AdbrixLineCrossPromotionController.isAndroidNative, "interstitial_ad_btn_close.png")));
		ivClose.setLayoutParams(ivClosell);

		dialogParentFl.addView(ivClose);

		ivClose.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();                
			}
		});

		llBase.addView(dialogParentFl);

		bottomLayout = new LinearLayout(context);
		FrameLayout.LayoutParams bottomLayoutLp = null;
		// The bar's width matches the image width for each orientation, and its height is 128
		// scaled units, so it lines up with the image's bottom edge.
		if(isLandscapeMode){
			bottomLayoutLp = new FrameLayout.LayoutParams((int) (720 * heightScale),(int) (128 * heightScale));
		} else {
			bottomLayoutLp = new FrameLayout.LayoutParams((int) (720 * widthScale),(int) (128 * heightScale));
		}
		bottomLayoutLp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		bottomLayout.setLayoutParams(bottomLayoutLp);
		bottomLayout.setOrientation(LinearLayout.HORIZONTAL);
		bottomLayout.setGravity(Gravity.CENTER_VERTICAL);
		bottomLayout.setPadding((int) (16 * widthScale), 0, (int) (16 * widthScale), 0);
		bottomLayout.setBackgroundDrawable(btnLlBg);
		dialogParentFl.addView(bottomLayout);

		// The icon is 96 × 96 scaled units with a corner radius of 20, and it is downloaded at
		// that size.
		final RoundedImageView campaignIcon = new RoundedImageView(context, (float) (20 * heightScale));
		int iconWidHei = (int) (96 * heightScale);
		LinearLayout.LayoutParams campaignIconLp = new LinearLayout.LayoutParams(iconWidHei, iconWidHei);
		campaignIconLp.rightMargin = (int) (16 * widthScale);
		campaignIcon.setLayoutParams(campaignIconLp);
		bottomLayout.addView(campaignIcon);
		APDownloader.downloadCallback(campaignIconURL, campaignIcon, iconWidHei, iconWidHei, new APDownloadCallback() {			

			@Override
			public void onBitmapCallback(Bitmap bitmap) {
				campaignIcon.setImageBitmap(bitmap);
			}
		});

		LinearLayout rewardInfoLayout = new LinearLayout(context);
		// Zero width with weight 1 lets the text column take whatever space is left between the
		// icon and the reward button.
		LinearLayout.LayoutParams rewardInfoLayoutLp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
		rewardInfoLayoutLp.rightMargin = (int) (16 * widthScale);
		rewardInfoLayout.setLayoutParams(rewardInfoLayoutLp);
		rewardInfoLayout.setOrientation(LinearLayout.VERTICAL);
		rewardInfoLayout.setGravity(Gravity.CENTER_VERTICAL);
		bottomLayout.addView(rewardInfoLayout);

		TextView appTitleTv = new TextView(context);
		LinearLayout.LayoutParams appTitleTvLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		appTitleTvLp.bottomMargin = (int) (5 * heightScale);
		appTitleTv.setLayoutParams(appTitleTvLp);
		appTitleTv.setText(campaignTitle);
		appTitleTv.setGravity(Gravity.CENTER_VERTICAL);
		appTitleTv.setTextColor(Color.parseColor("#ffffff"));
		appTitleTv.setSingleLine();
		// Selection is what starts the marquee scroll for text that is longer than one line.
		appTitleTv.setSelected(true);
		appTitleTv.setEllipsize(TruncateAt.MARQUEE);
		appTitleTv.setHorizontallyScrolling(true);
		appTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (30 * heightScale));

		TextView bottomDescTv = new TextView(context);
		LinearLayout.LayoutParams bottomDescTvLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		bottomDescTv.setGravity(Gravity.CENTER_VERTICAL);
		bottomDescTv.setLayoutParams(bottomDescTvLp);
		bottomDescTv.setText(interstitialDesc);
		bottomDescTv.setSingleLine();
		bottomDescTv.setSelected(true);
		bottomDescTv.setEllipsize(TruncateAt.MARQUEE);
		bottomDescTv.setHorizontallyScrolling(true);
		bottomDescTv.setTextColor(Color.parseColor("#898e99"));
		bottomDescTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (24 * heightScale));

		TextView rewardBtn = new TextView(context);
		LinearLayout.LayoutParams rewardBtnLp = null;
		if(isLandscapeMode){
			rewardBtnLp = new LinearLayout.LayoutParams((int) (180 * widthScale),(int) (96 * heightScale));
		} else {
			rewardBtnLp = new LinearLayout.LayoutParams((int) (180 * widthScale),(int) (96 * heightScale));
		}
		rewardBtn.setLayoutParams(rewardBtnLp);
		// With the example above this reads "Get" over "150 " + reward_name; the button has no
		// click listener of its own.
		rewardBtn.setText("Get\n"+rewardName);
		rewardBtn.setGravity(Gravity.CENTER);
		rewardBtn.setTextColor(Color.parseColor("#ffffff"));
		rewardBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (30 * heightScale));
		rewardBtn.setBackgroundDrawable(btnBg);

		rewardInfoLayout.addView(appTitleTv);
		rewardInfoLayout.addView(bottomDescTv);
		bottomLayout.addView(rewardBtn);

		// In landscape, once laid out, shrink the ad image to a square no larger than 720 scaled pixels
		llBase.post(new Runnable() {
			@Override
			public void run() {
				try{
					if(isLandscapeMode){
						LinearLayout.LayoutParams parantFrameLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
						dialogParentFl.setLayoutParams(parantFrameLp);

						// The size is capped at 720 scaled units, e.g. heightScale 1.0 with a
						// measured height of 900 gives 720 × 720, while a height of 600 stays 600
						// × 600. The bottom bar is then resized to the same width.
						int parentFlWH = adContentsIv.getHeight();
						if( (int) (720 * heightScale) <  parentFlWH){
							parentFlWH = (int) (720 * heightScale);
						}
						FrameLayout.LayoutParams parentFlLp = new FrameLayout.LayoutParams(parentFlWH, parentFlWH);
						adContentsIv.setLayoutParams(parentFlLp);

						FrameLayout.LayoutParams bottomLayoutLp = new FrameLayout.LayoutParams(parentFlWH,(int) (128 * heightScale));
						bottomLayoutLp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
						bottomLayout.setLayoutParams(bottomLayoutLp);

					}
				} catch(Exception e){}

			}
		});		

		
		return llBase;
	}

	/**
	 * The click postback is queued first, so it is sent even when the URL is null or empty. The
	 * activity then finishes in every case, also when starting the view intent throws, for example
	 * when no app can handle the URL.
	 */
	private void clickCampaign(final String finalCampaignURL) {
		
		InternalAction.NETWORK_EXECUTOR.execute(new Runnable() {

			@Override
			public void run() {
				// Uses the application context, which outlives this activity, because the activity
				// finishes right after this task is queued.
				HelperFunction.getInstance().LINE_INTERSTITIAL_POSTBACK(getApplicationContext(), campaignKey, "CLICK");
			}
		});

		
		try{
			if(finalCampaignURL != null && 0 < finalCampaignURL.length()){
				String targetUrl = finalCampaignURL;

				// ACTION_VIEW with the parsed URI leaves it to the system to choose which app
				// opens the URL.
				Intent intent = new Intent(Intent.ACTION_VIEW);			
				Uri u = Uri.parse(targetUrl);
				intent.setData(u);
				context.startActivity(intent);
			}
			finish();
		}
		catch(Exception e){
			finish();
		}
	}
}
