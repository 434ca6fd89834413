/*
 * Shows a dimmed end card after a video ad: a shadow image along the bottom, a refresh button in
 * the middle, and a bottom row with the app icon, title, description and an action button.
 * onCreate loads the locale messages and the display scale, then initLayout builds every view in
 * code, sizing each one from a design pixel value multiplied by widthScale or heightScale. Clicks
 * call into the static ApVideoAdActivity.apVideoAdActivity when it is set. Refresh and back
 * dismiss the dialog and call dismissLandingDialog with true or false, and the action button
 * passes redirectURL to landingByBrowser. onStop hands the view tree to RecycleUtils.
 */
package com.igaworks.adpopcorn.v2.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.igaworks.adpopcorn.v2.activity.ApVideoAdActivity;
import com.igaworks.adpopcorn.v2.common.APDisplayUtils;
import com.igaworks.adpopcorn.v2.common.APDownloadCallback;
import com.igaworks.adpopcorn.v2.common.APDownloader;
import com.igaworks.adpopcorn.v2.common.APLanguage;
import com.igaworks.adpopcorn.v2.common.APResourceManager;
import com.igaworks.util.RecycleUtils;

public class VideoEndingDialog extends Dialog{
	
	private final String TAG = "VideoEndingDialog";
	private Context context;
	
	private APLanguage apLanguage;
	/**
	 * A value of 1 selects the download label; any other value selects the landing label.
	 */
	private int ADType;

	/**
	 * Set in onCreate and multiplied into every size in initLayout, so they must be set before
	 * initLayout runs.
	 */
	private double widthScale;
	private double heightScale;
	
	private String iconURL = "";
	private String title = "";
	private String desc = "";
	private String action = "";
	private String redirectURL = "";
	
	/**
	 * Kept as a field so the download callback can set the bitmap after initLayout has returned.
	 */
	private ImageView appIcon;

	
	public VideoEndingDialog(Context context, int theme, int ADType, String iconURL,  String title, String desc, String action, String redirectURL) {
		super(context, theme);
		
		// A fresh LayoutParams replaces the window attributes with defaults plus dim-behind at
		// amount 0.3, and this is applied in the constructor, before onCreate.
		WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
		lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lpWindow.dimAmount = 0.3f;
		getWindow().setAttributes(lpWindow);
		
		this.context = context;
		this.ADType = ADType;
		this.iconURL = iconURL;
		this.title = title;
		this.desc = desc;
		this.action = action;
		this.redirectURL = redirectURL;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The language strings must be loaded before initLayout reads videoAppDownalod or
		// videoAppLanding.
		apLanguage = APLanguage.getAPListJsonParser(context);
		apLanguage.setMessageByLocale(context);
		
		// The context is cast to Activity, so building this dialog with a non-Activity context
		// throws ClassCastException here.
		APDisplayUtils.initScale((Activity) context);
		widthScale	= APDisplayUtils.getWidthScale();
		heightScale = APDisplayUtils.getHeightScale();
		
		this.setContentView(initLayout());
	}

	/**
	 * 잠금 화면 위에도 표시
	 */
	@Override
	public void onAttachedToWindow() { this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED); }

	@Override
	protected void onStop() {
		super.onStop();
		// Passes the whole decor view tree, including the icon and resource bitmaps, to
		// RecycleUtils.recursiveRecycle once the dialog stops.
		RecycleUtils.recursiveRecycle(getWindow().getDecorView());
	}

	@Override
	public void onBackPressed() {
		// Back dismisses first and then reports false, while the refresh button reports true. The
		// static activity reference is checked each time because it may be null.
		dismiss();
		if(  ApVideoAdActivity.apVideoAdActivity != null )
			ApVideoAdActivity.apVideoAdActivity.dismissLandingDialog(false);
	}

	private View initLayout(){

		/** DialogLayout **/
		FrameLayout _dialogLayout	= new FrameLayout(context);
		// A FrameLayout stacks its children, so the shadow is added first and draws beneath the
		// content layout added after it.
		_dialogLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		/** Ending Shadow ImageView  **/
		ImageView bottomShadowImageView = new ImageView(context);
		// The shadow is 452 design pixels high, pinned to the bottom; for example, a heightScale
		// of 0.5 gives 226 px.
		FrameLayout.LayoutParams bottomShadowImageViewParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(452 * heightScale));
		bottomShadowImageViewParams.gravity = Gravity.BOTTOM;
		bottomShadowImageView.setLayoutParams(bottomShadowImageViewParams);
		bottomShadowImageView.setScaleType(ImageView.ScaleType.FIT_XY);
		_dialogLayout.addView(bottomShadowImageView);
		Bitmap shadowBitmap = APResourceManager.getBitmapResource(context, "com/igaworks/adpopcorn/res/video_ad_shadow_vertical.png");
		// If the resource fails to load, the image stays empty and no exception is raised.
		if( shadowBitmap != null )
			bottomShadowImageView.setImageBitmap(shadowBitmap);
		
		/** RootLayout **/
		LinearLayout _rootLayout	= new LinearLayout(context);
		_rootLayout.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		_rootLayout.setOrientation(LinearLayout.VERTICAL);
		_rootLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		_dialogLayout.addView(_rootLayout);

		/** EmptyLayout 1 **/
		LinearLayout emptyLayout1 = new LinearLayout(context);
		// emptyLayout1 and emptyLayout2 each have zero height and weight 1, so they split the
		// leftover height evenly and keep the refresh button centred between the top and the info
		// row.
		LinearLayout.LayoutParams emptyLayout1Params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f);
		emptyLayout1.setLayoutParams(emptyLayout1Params);
		_rootLayout.addView(emptyLayout1);

		/** Refresh Button **/
		ImageView backBtnImageView = new ImageView(context);
		// The refresh button is 194 by 190 design pixels, scaled by width and height separately.
		LinearLayout.LayoutParams backBtnParams = new LinearLayout.LayoutParams((int)(194 * widthScale), (int)(190 * heightScale));
		backBtnParams.gravity = Gravity.CENTER;
		backBtnImageView.setLayoutParams(backBtnParams);
		
		backBtnImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
				if(  ApVideoAdActivity.apVideoAdActivity != null )
					ApVideoAdActivity.apVideoAdActivity.dismissLandingDialog(true);
			}
		});
		Bitmap backBtnBitmap = APResourceManager.getBitmapResource(context, "com/igaworks/adpopcorn/res/icon_refresh.png");
		// The background is set only when the bitmap loaded; otherwise the button has no image but
		// can still be clicked.
		if( backBtnBitmap != null )
		backBtnImageView.setBackgroundDrawable(new BitmapDrawable(backBtnBitmap));
		_rootLayout.addView(backBtnImageView);

		/** EmptyLayout 2 **/
		LinearLayout emptyLayout2 = new LinearLayout(context);
		LinearLayout.LayoutParams emptyLayout2Params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f);
		emptyLayout2.setLayoutParams(emptyLayout2Params);
		_rootLayout.addView(emptyLayout2);

		/** RedirectLayout Root **/
		LinearLayout bottomVideoInfoLayout = new LinearLayout(context);
		// The info row has a fixed height of 154 design pixels; its children are aligned to its
		// top.
		LinearLayout.LayoutParams redirectLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(154 * heightScale));
		bottomVideoInfoLayout.setLayoutParams(redirectLayoutParams);
		bottomVideoInfoLayout.setOrientation(LinearLayout.HORIZONTAL);
		bottomVideoInfoLayout.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		_rootLayout.addView(bottomVideoInfoLayout);

		/** AppIconImageView **/
		appIcon = new ImageView(context);
		// Both sides use widthScale, so the icon stays square even when the two scales differ.
		LinearLayout.LayoutParams appIconParams = new LinearLayout.LayoutParams((int)(116 * widthScale), (int)(116 * widthScale));
		appIconParams.gravity = Gravity.CENTER_HORIZONTAL;
		appIconParams.leftMargin = (int)(40 * widthScale);
		appIconParams.rightMargin = (int)(22 * widthScale);
		appIcon.setLayoutParams(appIconParams);
		// The icon is filled in through the download callback; a null bitmap leaves the view
		// blank.
		APDownloader.downloadCallback(iconURL, appIcon, (int)(116 * widthScale), (int)(116 * widthScale), new APDownloadCallback() {
			@Override
			public void onBitmapCallback(Bitmap bitmap) {
				if( bitmap != null ) appIcon.setImageBitmap(bitmap);
			}
		});
		bottomVideoInfoLayout.addView(appIcon);

		/** Video Ad Info Layout **/
		LinearLayout videoAdInfoLayout = new LinearLayout(context);
		// Zero width with weight 1 makes the text column take the width left between the icon and
		// the action button.
		LinearLayout.LayoutParams isiintlTextContainerLayoutParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f);
		videoAdInfoLayout.setLayoutParams(isiintlTextContainerLayoutParams);
		videoAdInfoLayout.setOrientation(LinearLayout.VERTICAL);
		videoAdInfoLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		bottomVideoInfoLayout.addView(videoAdInfoLayout);

		/** Title **/
		TextView videoAdTitle = new TextView(context);
		LinearLayout.LayoutParams videoAdTitleParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		videoAdTitle.setLayoutParams(videoAdTitleParams);
		// Text sizes are raw pixels scaled by heightScale and truncated by the int cast; for
		// example, 34 * 1.5 gives 51 px.
		videoAdTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(34 * heightScale));
		videoAdTitle.setTextColor(Color.parseColor("#ffffff"));
		videoAdTitle.setText(title);
		videoAdInfoLayout.addView(videoAdTitle);

		/** Desc **/
		TextView videoAdDesc = new TextView(context);
		LinearLayout.LayoutParams videoAdDescParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		videoAdDesc.setLayoutParams(videoAdDescParams);
		videoAdDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(28 * heightScale));
		videoAdDesc.setTextColor(Color.parseColor("#808080"));
		videoAdDesc.setText(desc);
		// Limits the description to two lines so it cannot grow past the row's fixed height.
		videoAdDesc.setMaxLines(2);
		videoAdInfoLayout.addView(videoAdDesc);

		Bitmap redirectLayoutBitmap = null;
		// Any failure to load the button image is swallowed, leaving redirectLayoutBitmap null for
		// the background below.
		try {
			redirectLayoutBitmap = APResourceManager.getBitmapResource(context, "com/igaworks/adpopcorn/res/btn_video_install.png");
		}catch(Exception e){ }
		
		TextView redirectTv = new TextView(context);
		LinearLayout.LayoutParams redirectTvParams = new LinearLayout.LayoutParams((int)(448 * widthScale), (int)(114 * heightScale));
		redirectTvParams.rightMargin = (int)(52 * widthScale);
		redirectTv.setLayoutParams(redirectTvParams);
		redirectTv.setGravity(Gravity.CENTER);
		redirectTv.setPadding((int)(72 * widthScale), 0, 0, 0);
		redirectTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(34 * heightScale));
		redirectTv.setTextColor(Color.parseColor("#ffffff"));
		
		// ADType 1 uses the download label and any other value uses the landing label; a non-empty
		// action then overrides either.
		if( ADType == 1 ){
			redirectTv.setText(apLanguage.videoAppDownalod);
		}else{
			redirectTv.setText(apLanguage.videoAppLanding);
		}
		
		if( action != null && action.length() > 0 ){
			redirectTv.setText(action);
		}
		redirectTv.setBackgroundDrawable(new BitmapDrawable(redirectLayoutBitmap));
		redirectTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// When the static activity reference is null, the click does nothing.
				if ( ApVideoAdActivity.apVideoAdActivity != null )
					ApVideoAdActivity.apVideoAdActivity.landingByBrowser(redirectURL);
			}
		});
		bottomVideoInfoLayout.addView(redirectTv);
		// The FrameLayout is returned and set as the dialog's content view in onCreate.
		return _dialogLayout;
	}
}
