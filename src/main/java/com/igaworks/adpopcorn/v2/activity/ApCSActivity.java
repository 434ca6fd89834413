/*
 * Shows a customer-service form where the user writes a message and an email address about a
 * campaign, then sends it either as an HTTP POST to a fixed service endpoint or through the
 * device's email app. onCreate runs initValue before initLayout, because initValue reads the
 * launch intent extras, theme colors, display scale and the SDK object that the view-building code
 * uses. The send button's listener validates the input. It then either shows a progress dialog and
 * starts a PostCSService thread, or opens a mailto intent. The thread posts the form and reads the
 * reply, then hands the result to the main thread through a static Handler, where a true "Result"
 * closes the screen.
 */
package com.igaworks.adpopcorn.v2.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.StateSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.igaworks.adpopcorn.v2.common.APDisplayUtils;
import com.igaworks.adpopcorn.v2.common.APLanguage;
import com.igaworks.adpopcorn.v2.common.APLogger;
import com.igaworks.adpopcorn.v2.common.APResourceManager;
import com.igaworks.adpopcorn.v2.core.IgawAdpopcornSDK;
import com.igaworks.adpopcorn.v2.dialog.APDialogManager;
import com.igaworks.adpopcorn.v2.dialog.APDialogManager.CommonProgressDialog;
import com.igaworks.adpopcorn.v2.net.IgawAdpopcornConfiguration;
import com.igaworks.adpopcorn.v2.style.AdPOPcornStyler;
import com.igaworks.util.IgawBase64;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Form state lives in fields that initValue sets once. The two EditText fields are read only when
 * the send button is clicked.
 */
public class ApCSActivity extends Activity{
	

	/**
	 * Log tag passed to every APLogger call in this activity and its worker thread.
	 */
	private String TAG = "ApCSActivity_NT";
	/**
	 * Stays "" when the extra is absent, and then sending is allowed. It becomes "unknown" when
	 * the extra is null, empty or contains "null", and "unknown" blocks sending in
	 * sendClickListener.
	 */
	private String campaignKey = "";
	private String campaignName = "";
	/**
	 * Set only when csType is nonzero and a csSource extra exists, otherwise it stays null. It is
	 * the mailto recipient in openEmailClient.
	 */
	private String csEmailAddress;
	/**
	 * Sent as the authkey field of the POST body. It stays "" when the extra is absent.
	 */
	private String authkey = "";
	private APLanguage apLanguage;
	/**
	 * Both theme colors are kept as "#aarrggbb" strings because they are later passed to
	 * Color.parseColor.
	 */
	private String themeColor;
	private String textThemeColor;
	/**
	 * Multipliers from APDisplayUtils that turn the fixed pixel sizes used in the layout code into
	 * sizes for this display.
	 */
	private double widthScale;
	private double heightScale;
	private Context context;
	private LinearLayout csPageLl;
	private GradientDrawable btnNormalBg;
	private GradientDrawable btnPressedBg;
	private StateListDrawable btnStateDrawable;
	/**
	 * True selects the HTTP POST path on send, false selects the email-app path.
	 */
	private boolean isAdpopcornCS;
	private boolean isFullScreen;
	private IgawAdpopcornSDK igawAdpopcornSDK;
	/**
	 * Return value of setScreenConfiguration. It chooses between a fixed-height button row (true)
	 * and a weighted row that fills leftover space (false).
	 */
	private boolean landscapeMode;
	private EditText emailEt;
	private EditText messageContentsEt;
	private CommonProgressDialog commonProgressDialog;
	/**
	 * Sent as the etc field of the POST body, formatted with %b as "true" or "false".
	 */
	private boolean isEtcMode = false;

	/**
	 * Read from the saved state in onCreate. It tells a recreated instance to close instead of
	 * rebuilding.
	 */
	private boolean app_restart;
	
	/**
	 * Bound to the main looper, so work posted by PostCSService runs on the UI thread. Being
	 * static, it is shared by every instance of this activity.
	 */
	private static Handler threadHandler = new Handler(Looper.getMainLooper());

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		context = this;
		
		app_restart = false;
		// onSaveInstanceState always stores true, so any recreation from saved state sees
		// app_restart true and finishes at once. The form and any in-flight request are not
		// restored.
		if(savedInstanceState != null){
			app_restart = savedInstanceState.getBoolean("app_restart", false);
		}
		
		if(app_restart){
			finish();
		}else{
			initialize();
		}
		
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		// This flag is the only value saved. It is what makes a recreated instance finish in
		// onCreate.
		outState.putBoolean("app_restart", true);
		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		// igawAdpopcornSDK is null when onCreate finished early. Android skips onResume and
		// onPause after finish() is called inside onCreate, so these session calls only run after
		// initValue has set the field.
		igawAdpopcornSDK.adbrix_session(false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		igawAdpopcornSDK.adbrix_session(true);
	}
	
	/**
	 * initialize
	 */
	private void initialize(){
		
		// Order matters: initLayout reads themeColor, the scales, apLanguage, btnStateDrawable and
		// landscapeMode, which initValue sets.
		initValue();
		
		initLayout();
	}
	
	private void initValue(){
		
		// Provides every user-visible string used by the layout code and the toasts.
		apLanguage = APLanguage.getAPListJsonParser(context);

		isAdpopcornCS = true;
		
		Intent receivedIntent = getIntent();
		if(receivedIntent!=null){
			/* get campaign key */
			if(receivedIntent.hasExtra("campaignKey")){
				campaignKey = receivedIntent.getStringExtra("campaignKey");
				// A value such as "null_campaign" contains "null", so it is replaced with
				// "unknown", the same as a null or empty extra.
				if(campaignKey==null || campaignKey.length()<1 || campaignKey.contains("null")){
					campaignKey = "unknown";
				}
			}
			
			/* get campaign name */
			if(receivedIntent.hasExtra("campaignName")){
				campaignName = receivedIntent.getStringExtra("campaignName");
				if(campaignName==null || campaignName.length()<1 || campaignName.contains("null")){
					campaignName = "unknown";
				}
			}
			
			/* get cs type(AP or Customer CS) */
			if(receivedIntent.hasExtra("csType")){
				// A csType of 0 keeps the POST path. Any other value switches to the email-app
				// path, with csSource as the recipient.
				int csType = receivedIntent.getIntExtra("csType", 0);
				if(csType!=0){
					isAdpopcornCS = false;
					
					if(receivedIntent.hasExtra("csSource")){
						csEmailAddress = receivedIntent.getStringExtra("csSource");
					}
				}
			}
			
			if(receivedIntent.hasExtra("isFullScreen")){
				isFullScreen = receivedIntent.getBooleanExtra("isFullScreen", false);
			}
			
			if(receivedIntent.hasExtra("authkey")){
				authkey = receivedIntent.getStringExtra("authkey");
			}
		
			if (receivedIntent.hasExtra("isEtcMode")) {
				isEtcMode = receivedIntent.getBooleanExtra("isEtcMode", false);
				APLogger.Logging(context, TAG, "isEtcMode: " +  isEtcMode, APLogger.LOG_D);
			}
		}
		
		// Set here, before initLayout calls setContentView, so the window is already fullscreen
		// when the content appears.
		if(isFullScreen) this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		// A custom int color is turned into a hex string. For example -16777216 formats as
		// "#ff000000", because %08x prints the int's 32 bits as eight hex digits, alpha first.
		if(AdPOPcornStyler.themeStyle.themeColor!= AdPOPcornStyler.themeStyle.DEFAULT_THEME){
			themeColor = String.format("#%08x", AdPOPcornStyler.themeStyle.themeColor);
		}else{
			themeColor = "#ff59c079";
		}
		
		if(AdPOPcornStyler.themeStyle.textThemeColor!= AdPOPcornStyler.themeStyle.DEFAULT_TEXT_THEME){
			textThemeColor = String.format("#%08x", AdPOPcornStyler.themeStyle.textThemeColor);
		}else{
			textThemeColor = "#ff262626";
		}
		
		/* get display scale */
		APDisplayUtils.initScale(this);
		// initScale must run first, because the getters return the values it computes for this
		// activity.
		widthScale = APDisplayUtils.getWidthScale();
		heightScale = APDisplayUtils.getHeightScale();
		
		/* make button drawable */
		int rad = (int) (12 * widthScale);
		
		// Both gradient stops use the same color, so the button face is flat. The pressed drawable
		// differs only in its darker color.
		btnNormalBg = new GradientDrawable(Orientation.TOP_BOTTOM,new int[] {0xff4b79cd,0xff4b79cd}); 
		btnNormalBg.setShape (GradientDrawable.RECTANGLE); 
		btnNormalBg.setCornerRadii(new float[] {rad,rad,rad,rad,rad,rad,rad,rad});         
		btnNormalBg.setGradientType(GradientDrawable.LINEAR_GRADIENT); 
		btnNormalBg.setStroke(1, Color.parseColor("#ffffff")); // set stroke width and stroke color
		
		btnPressedBg = new GradientDrawable(Orientation.TOP_BOTTOM,new int[] {0xff4067ae,0xff4067ae}); 
		btnPressedBg.setShape (GradientDrawable.RECTANGLE); 
		btnPressedBg.setCornerRadii(new float[] {rad,rad,rad,rad,rad,rad,rad,rad});         
		btnPressedBg.setGradientType(GradientDrawable.LINEAR_GRADIENT); 
		btnPressedBg.setStroke(1, Color.parseColor("#ffffff")); // set stroke width and stroke color
		
		btnStateDrawable = new StateListDrawable();
		
		// A StateListDrawable uses the first state that matches, so the pressed entry must come
		// before WILD_CARD. In the reverse order, the wildcard would always match and the pressed
		// look would never show.
		btnStateDrawable.addState(new int[] {android.R.attr.state_pressed}, btnPressedBg);
        btnStateDrawable.addState(StateSet.WILD_CARD, btnNormalBg);
		
		// The SDK object is kept for the session calls in onResume and onPause, and for the custom
		// event sent on each successful submit.
		igawAdpopcornSDK = IgawAdpopcornSDK.getSDKInstance(ApCSActivity.this, false);
		landscapeMode = igawAdpopcornSDK.setScreenConfiguration(ApCSActivity.this);
		
	}
	
	private void initLayout(){
		
		/* make page layout */
		csPageLl = new LinearLayout(context);	
		// A vertical root holding the top bar above the scrollable form.
		LayoutParams pageLp = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		csPageLl.setLayoutParams(pageLp);
		csPageLl.setOrientation(LinearLayout.VERTICAL);
		
		/* set topBarView */
		csPageLl.addView(makeTopBarView());
		
		/* set csView */
		csPageLl.addView(makeCSView());
	
		setContentView(csPageLl);
	}
	
	/* top bar implements */
	private RelativeLayout makeTopBarView(){
		RelativeLayout topBarLl = new RelativeLayout(context);
		// The bar height scales with heightScale. For example, 96 px becomes 144 px at a scale of
		// 1.5.
		RelativeLayout.LayoutParams rowParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (96*heightScale));
		topBarLl.setLayoutParams(rowParams);
		topBarLl.setBackgroundColor(Color.parseColor(themeColor));
		
		ImageView backIcon = new ImageView(context);
		RelativeLayout.LayoutParams backIconParams=new RelativeLayout.LayoutParams((int) (56*widthScale), (int) (56*widthScale));
		backIconParams.addRule(RelativeLayout.CENTER_VERTICAL);
		backIconParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		backIconParams.leftMargin=(int) (26*widthScale);
		backIcon.setLayoutParams(backIconParams);
		backIcon.setScaleType(ScaleType.FIT_XY);
		// A null bitmap leaves the icon empty, but the view still takes up its space and still
		// handles clicks.
		Bitmap backImage = APResourceManager.getBitmapResource(context,
				"com/igaworks/adpopcorn/res/ic_back.png");
		if(backImage!=null){
			backIcon.setImageBitmap(backImage);
		}
		backIcon.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// The back icon closes the screen without sending anything.
				finish();
			}
			
		});
		
		topBarLl.addView(backIcon);
		

		
		TextView topbarTitleTv = new TextView(context);
		RelativeLayout.LayoutParams topbarTitleTvParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		topbarTitleTvParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		topbarTitleTvParams.addRule(RelativeLayout.CENTER_VERTICAL);
		topbarTitleTv.setLayoutParams(topbarTitleTvParams);
		// Sizes are in raw pixels, so they follow the scale rather than the user's font setting.
		// For example, 44 × 1.5 gives 66 px.
		topbarTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (44*heightScale));
		topbarTitleTv.setText(apLanguage.customer_service);
		topbarTitleTv.setTypeface(Typeface.DEFAULT);
		topbarTitleTv.setTextColor(Color.WHITE);
		topbarTitleTv.setPaintFlags(topbarTitleTv.getPaintFlags()|Paint.FAKE_BOLD_TEXT_FLAG);
		topBarLl.addView(topbarTitleTv);
		
		return topBarLl;
	}
	
	/* make cs implements */
	private ScrollView makeCSView(){
		ScrollView sv = new ScrollView(context);
		LayoutParams svParams = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		sv.setLayoutParams(svParams);
		// Fill-viewport stretches the body to the screen height. In portrait, this leaves spare
		// height for the weighted button row to take.
		sv.setFillViewport(true);
		
		LinearLayout csBodyLl = new LinearLayout(context);
		
		LayoutParams csBodyLlParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		csBodyLl.setLayoutParams(csBodyLlParams);
		csBodyLl.setOrientation(LinearLayout.VERTICAL);
		csBodyLl.setBackgroundColor(Color.WHITE);
		// A focusable body can hold focus itself, so focus need not start on one of the input
		// fields.
		csBodyLl.setFocusable(true);
		csBodyLl.setFocusableInTouchMode(true);
		
		
		/* make infomation message */
		LayoutParams TextParams = new LayoutParams(LayoutParams.MATCH_PARENT,(int)(86*heightScale));
		// These params are shared by five TextViews (the two notices and the three titles), so
		// changing a margin here changes all of them.
		TextParams.leftMargin=(int)(26*widthScale);
		TextParams.rightMargin=(int)(26*widthScale);
		
		TextView infoMessage = new TextView(context);
		infoMessage.setLayoutParams(TextParams);
		infoMessage.setGravity(Gravity.CENTER_VERTICAL);
		infoMessage.setText(apLanguage.cs_notice1);
		infoMessage.setTypeface(Typeface.DEFAULT);
		infoMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (24*heightScale));
		infoMessage.setTextColor(Color.parseColor("#363f4b"));
		infoMessage.setTextScaleX(0.9f);
		csBodyLl.addView(infoMessage);
		
		/* add line */
		ImageView border1 = new ImageView(context);
		// Each divider is a pair of one-pixel lines, gray then white. The same pair separates each
		// section below.
		ViewGroup.LayoutParams border1Params = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,1);
		border1.setLayoutParams(border1Params);
		border1.setBackgroundColor(Color.parseColor("#cdcdcd"));
		csBodyLl.addView(border1);
		ImageView border2 = new ImageView(context);
		ViewGroup.LayoutParams border2Params = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,1);
		border2.setLayoutParams(border2Params);
		border2.setBackgroundColor(Color.parseColor("#ffffff"));
		csBodyLl.addView(border2);
		
		/* make campaign title */
		TextView campaignTitle = new TextView(context);
		campaignTitle.setLayoutParams(TextParams);
		campaignTitle.setGravity(Gravity.CENTER_VERTICAL);
		// Shows "" when no campaignName extra arrived, and "unknown" when the extra was null,
		// empty or contained "null".
		campaignTitle.setText(campaignName);
		campaignTitle.setTypeface(Typeface.DEFAULT);
		campaignTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (32*heightScale));
		campaignTitle.setTextColor(Color.parseColor(textThemeColor));
		campaignTitle.setPaintFlags(campaignTitle.getPaintFlags()|Paint.FAKE_BOLD_TEXT_FLAG);
		campaignTitle.setTextScaleX(0.9f);
		csBodyLl.addView(campaignTitle);
		
		/* add line */
		ImageView border3 = new ImageView(context);
		ViewGroup.LayoutParams border3Params = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,1);
		border3.setLayoutParams(border3Params);
		border3.setBackgroundColor(Color.parseColor("#cdcdcd"));
		csBodyLl.addView(border3);
		ImageView border4 = new ImageView(context);
		ViewGroup.LayoutParams border4Params = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,1);
		border4.setLayoutParams(border4Params);
		border4.setBackgroundColor(Color.parseColor("#ffffff"));
		csBodyLl.addView(border4);
		
		/* make message title and input area */
		TextView messageTitle = new TextView(context);
		messageTitle.setLayoutParams(TextParams);
		messageTitle.setGravity(Gravity.CENTER_VERTICAL);
		messageTitle.setText(apLanguage.qa_request);
		messageTitle.setTypeface(Typeface.DEFAULT);
		messageTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (32*heightScale));
		messageTitle.setTextColor(Color.parseColor("#fe5a59"));
		messageTitle.setTextScaleX(0.9f);
		csBodyLl.addView(messageTitle);
		
		/* add line */
		ImageView border5= new ImageView(context);
		ViewGroup.LayoutParams border5Params = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,1);
		border5.setLayoutParams(border5Params);
		border5.setBackgroundColor(Color.parseColor("#cdcdcd"));
		csBodyLl.addView(border5);
		ImageView border6 = new ImageView(context);
		ViewGroup.LayoutParams border6Params = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,1);
		border6.setLayoutParams(border6Params);
		border6.setBackgroundColor(Color.parseColor("#ffffff"));
		csBodyLl.addView(border6);
		
		/*make contents input area*/
		messageContentsEt = new EditText(context);
		// A fixed-height, top-aligned box for multi-line message text, with padding from the same
		// scaled margins as the labels.
		LayoutParams messageContentsEtParams = new LayoutParams(LayoutParams.MATCH_PARENT,(int) (258*heightScale));
		messageContentsEt.setLayoutParams(messageContentsEtParams);
		messageContentsEt.setGravity(Gravity.TOP);
		messageContentsEt.setPadding((int)(26*widthScale), (int)(20*heightScale),(int) (26*widthScale), 0);
		messageContentsEt.setHint(apLanguage.hint_cs_contents);
		messageContentsEt.setHintTextColor(Color.parseColor("#939393"));
		messageContentsEt.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (26*heightScale));
		messageContentsEt.setTextColor(Color.parseColor("#939393"));
		messageContentsEt.setBackgroundColor(Color.WHITE);
		messageContentsEt.setTextScaleX(0.9f);
		messageContentsEt.setTypeface(Typeface.DEFAULT);
		csBodyLl.addView(messageContentsEt);
		
		/* add line */
		ImageView border7 = new ImageView(context);
		ViewGroup.LayoutParams border7Params = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,1);
		border7.setLayoutParams(border7Params);
		border7.setBackgroundColor(Color.parseColor("#cdcdcd"));
		csBodyLl.addView(border7);
		ImageView border8 = new ImageView(context);
		ViewGroup.LayoutParams border8Params = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,1);
		border8.setLayoutParams(border8Params);
		border8.setBackgroundColor(Color.parseColor("#ffffff"));
		csBodyLl.addView(border8);
		
		/* make email title and input area */
		TextView emailTitle = new TextView(context);
		emailTitle.setLayoutParams(TextParams);
		emailTitle.setGravity(Gravity.CENTER_VERTICAL);
		emailTitle.setText(apLanguage.email_address);
		emailTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (32*heightScale));
		emailTitle.setTextColor(Color.parseColor("#fe5a59"));
		emailTitle.setTextScaleX(0.9f);
		emailTitle.setTypeface(Typeface.DEFAULT);
		csBodyLl.addView(emailTitle);
		
		/* add line */
		ImageView border9 = new ImageView(context);
		ViewGroup.LayoutParams border9Params = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,1);
		border9.setLayoutParams(border9Params);
		border9.setBackgroundColor(Color.parseColor("#cbcbcb"));
		csBodyLl.addView(border9);
		ImageView border10 = new ImageView(context);
		ViewGroup.LayoutParams border10Params = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,1);
		border10.setLayoutParams(border10Params);
		border10.setBackgroundColor(Color.parseColor("#ffffff"));
		csBodyLl.addView(border10);
		
		// email address input field
		emailEt = new EditText(context);
		// The email row has the same 86-unit height as the label rows, so the form keeps a steady
		// rhythm.
		LayoutParams emailParams = new LayoutParams(LayoutParams.MATCH_PARENT,(int)(86*heightScale));
		emailParams.gravity = Gravity.CENTER_VERTICAL;
		emailEt.setLayoutParams(emailParams);
		emailEt.setPadding((int)(26*widthScale), 0, (int)(26*widthScale), 0);
		emailEt.setGravity(Gravity.CENTER_VERTICAL);
		emailEt.setHint(apLanguage.hint_email);
		emailEt.setHintTextColor(Color.parseColor("#939394"));
		emailEt.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (26*heightScale));
		emailEt.setTextColor(Color.parseColor("#363f4b"));
		emailEt.setBackgroundColor(Color.WHITE);
		emailEt.setTextScaleX(0.9f);
		emailEt.setTypeface(Typeface.DEFAULT);
		csBodyLl.addView(emailEt);
		
		/* add line */
		ImageView border11 = new ImageView(context);
		ViewGroup.LayoutParams border11Params = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,1);
		border11.setLayoutParams(border11Params);
		border11.setBackgroundColor(Color.parseColor("#cbcbcb"));
		csBodyLl.addView(border11);
		ImageView border12 = new ImageView(context);
		ViewGroup.LayoutParams border12Params = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,1);
		border12.setLayoutParams(border12Params);
		border12.setBackgroundColor(Color.parseColor("#ffffff"));
		csBodyLl.addView(border12);
		
		/* make infomation messgae2 */
		TextView alertMessage = new TextView(context);
		alertMessage.setLayoutParams(TextParams);
		alertMessage.setGravity(Gravity.CENTER_VERTICAL);
		alertMessage.setText(apLanguage.cs_notice2);
		alertMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (24*heightScale));
		alertMessage.setTextColor(Color.parseColor("#939393"));
		alertMessage.setTextScaleX(0.9f);
		alertMessage.setTypeface(Typeface.DEFAULT);
		csBodyLl.addView(alertMessage);
		
		/*add btn*/
		LinearLayout btnLayout = new LinearLayout(context);
		
		// In landscape, the row has a fixed height of 130 × heightScale. In portrait, a height of
		// 0 with weight 1 takes whatever vertical space is left, and the button is centered in it.
		if(landscapeMode) {
			btnLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,(int)(130*heightScale)));

		}else{
			btnLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,0,1.0f));
		}
		
		
		btnLayout.setGravity(Gravity.CENTER);
		
		TextView sendBtn = new TextView(context);
		sendBtn.setGravity(Gravity.CENTER);
		LayoutParams sendBtnParams = new LayoutParams((int)(290*widthScale),(int)(90*heightScale));
		sendBtnParams.bottomMargin=(int)(20*heightScale);
		sendBtn.setLayoutParams(sendBtnParams);
		sendBtn.setText(apLanguage.send_email);
		sendBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (38*heightScale));
		sendBtn.setTextColor(Color.parseColor("#ffffff"));
		// Uses the shared pressed/normal drawable built in initValue.
		sendBtn.setBackgroundDrawable(btnStateDrawable);
		sendBtn.setTypeface(Typeface.DEFAULT);
		sendBtn.setOnClickListener(sendClickListener);
		btnLayout.addView(sendBtn);
		
		csBodyLl.addView(btnLayout);
		sv.addView(csBodyLl);
		return sv;
	}
	
	
	/**
	 * Checks run in order: a campaign key of "unknown", an empty message, then the email format.
	 * The first failure shows its own toast and stops the send.
	 */
	OnClickListener sendClickListener = new OnClickListener(){

		@Override
		public void onClick(View v) {
			
			String messages = messageContentsEt.getText().toString();
			String emails = emailEt.getText().toString();
			
			try{
				// "unknown" comes only from the substitution in initValue, so a missing
				// campaignKey extra ("") is not blocked here.
				if(campaignKey != null && campaignKey.equals("unknown")){
				
					Toast.makeText(context, apLanguage.no_select_campaign, Toast.LENGTH_LONG).show();
				}else{
					// Only the length is checked, so a message of spaces passes.
					if(messages.length()==0){
						Toast.makeText(context, apLanguage.no_message, Toast.LENGTH_LONG).show();
					}else{
						if(isValidEmail(emails)){
							if(isAdpopcornCS){

								// The dialog cannot be cancelled by the user. sendResult dismisses
								// it once the thread finishes, whatever the outcome.
								showProgressDialog(apLanguage.please_waiting, false);
								PostCSService csService = new PostCSService(authkey
										, messages
										, emails);
								csService.start();
								// The custom event is sent as soon as the thread starts, without
								// waiting for the server's reply.
								igawAdpopcornSDK.adbrix_custom("",campaignKey);
							}else{
								
								// For example, campaignName "Quiz" and message "hi" give the body
								// "[Quiz] hi".
								String bodyMessage = String.format("[%s] %s",campaignName, messages);
								openEmailClient(apLanguage.email_tab,bodyMessage);
								igawAdpopcornSDK.adbrix_custom("",campaignKey);
							}
							
						}else{
							Toast.makeText(context, apLanguage.email_form_error, Toast.LENGTH_LONG).show();
						}
					}
				}
			}catch(Exception e){
				// Any exception from the checks or from either send path ends here with the
				// generic error toast.
				Toast.makeText(context, apLanguage.error_default, Toast.LENGTH_LONG).show();
			}
			
		}
		
	};
	
	
	private void openEmailClient(String title, String messageBody){
		// SENDTO with a mailto URI limits the chooser to apps that handle email addresses.
		Intent emailIntent=new Intent(Intent.ACTION_SENDTO);
		emailIntent.setType("text/plain");
		emailIntent.setData(Uri.parse("mailto:"+csEmailAddress));
		emailIntent.putExtra(Intent.EXTRA_SUBJECT,title);
        emailIntent.putExtra(Intent.EXTRA_TEXT,messageBody);
        // If no app handles mailto, startActivity throws and the click listener's catch shows an
        // error toast. The screen stays as it was.
        startActivity(emailIntent);
	}
	
	private boolean isValidEmail( String strEmail ){
		Pattern p = Pattern.compile("^[\\w+-]+(?:\\.[\\w+-]+)*@[\\w-]+(?:\\.[\\w-]+)+$");
		Matcher m = p.matcher(strEmail);
		return m.matches();
	}


	
	public void showProgressDialog(String message, boolean isCancelable){
		try{
			// An existing dialog is closed first, so at most one is held in commonProgressDialog.
			// None is shown once the activity is finishing.
			dismissProgressDialog();

			if(!((Activity)context).isFinishing()){
				commonProgressDialog = new CommonProgressDialog(context, APDialogManager.getDialogStyle(context));
				commonProgressDialog.setCancelable(isCancelable);
				commonProgressDialog.show();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	private void dismissProgressDialog(){
		try{
			// Clearing the field after dismissing makes repeated calls no-ops.
			if(commonProgressDialog!=null){
				commonProgressDialog.dismiss();
				commonProgressDialog = null;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Runs one POST off the main thread. Its inputs are copied in the constructor, and its result
	 * is left in httpResponseString for sendResult.
	 */
	private class PostCSService extends Thread {
		
		private String authkey;
		private String message;
		private String email;
		private String csURL = "";
		private String httpResponseString = "";
		
		
		
		public PostCSService(String authkey, String message, String email){
			
			this.authkey = authkey;
			this.message = message;
			this.email = email;
			
			// The test-mode flag picks the staging endpoint instead of the production one. The
			// path is the same on both.
			if(IgawAdpopcornConfiguration.TESTMODE){
				csURL = "https://staging.service.example/ap/v3/sdk/placon/PlaconService.svc/postcsbeq";
			}else{
				csURL = "https://api.service.example/ap/v3/sdk/placon/PlaconService.svc/postcsbeq";
			}
			
		}
		
		@Override
		public void run() {

			super.run();

			InputStream is=null;
			HttpURLConnection urlConnection = null;
			try {
			    URL url = new URL(csURL);
			    urlConnection = (HttpURLConnection) url.openConnection();
			    urlConnection.setRequestMethod("POST");
			    urlConnection.setDoInput(true);
			    urlConnection.setDoOutput(true);
			    // Reads and connects each time out after 3 seconds. The redirect code sets the
			    // same limits on every new connection.
			    urlConnection.setReadTimeout(3000);
			    urlConnection.setConnectTimeout(3000);
			    
			    // message contents change '&' to 'and'.
			    if(message != null && message.length() > 0){
			    	// The fields below are joined with '&', so an '&' inside the message would
			    	// split it when the server separates the fields. For example "A&B" is sent as
			    	// "AandB". The email needs no such step because isValidEmail admits only word
			    	// characters, dots, '+', '-' and '@'.
			    	message = message.replace("&", "and");
			    }
			    
			    String parameterFormat = "authkey=%s&msg=%s&email=%s&etc=%b";
			    parameterFormat = String.format(parameterFormat, authkey, message, email, isEtcMode);
			    
			    // The whole joined string is URL-encoded, not each value. In the example, '='
			    // becomes %3D, '&' becomes %26 and '@' becomes %40, so the separators survive
			    // inside one opaque value.
			    parameterFormat = URLEncoder.encode(parameterFormat, "UTF-8");
			    
			    // The URL-encoded string is Base64-encoded and sent as the single form field q.
			    final String param = "q=" + IgawBase64.encodeString(parameterFormat); 
			    
			    // The body must be written and the stream closed before reading the response,
			    // which is what sends the request.
			    OutputStream outputStream = urlConnection.getOutputStream();
			    BufferedWriter writer = new BufferedWriter(
			            new OutputStreamWriter(outputStream, "UTF-8"));
			    writer.write(param);
			    writer.flush();
			    writer.close();
			    outputStream.close();
			    
			    is = openConnectionCheckRedirects(urlConnection);
			    
			    // The stream is null when a redirect was rejected or an exception was swallowed.
			    // httpResponseString then stays "", and sendResult shows the error toast.
			    if(is!=null){
				    StringBuilder sb = new StringBuilder();
				    BufferedReader rd = new BufferedReader(new InputStreamReader(is));
					String line;
					while ((line = rd.readLine()) != null) {
						sb.append(line);
					}
					
					httpResponseString = sb.toString();
					APLogger.Logging(context, TAG, "httpResponseString: " + httpResponseString, APLogger.LOG_D);
			    }
			    
			}catch(Exception e){
				// On failure, the dialog is dismissed here. sendResult still runs after the
				// finally block and reports the error from the empty response.
				dismissProgressDialog();
				e.printStackTrace();
			}
			finally{
				
					if(is!=null){
			    		try {
							is.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
			    	}
						
					// Build.VERSION.SDK is the API level as a string. Keep-alive is turned off
					// only on levels below FROYO.
					if(Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.FROYO){
						System.setProperty("http.keepAlive", "false");
					}
					
					urlConnection.disconnect();
					

			}
			
			// Reached on both success and failure, so the dialog is always dismissed and the user
			// always gets a toast.
			sendResult();
			
		}

		/**
		 * Follows redirects by hand so each target can be checked. It returns the response stream,
		 * or null when a redirect is refused or an exception occurs before any stream is obtained.
		 */
		private InputStream openConnectionCheckRedirects(URLConnection c) {
			
			boolean redir;
			int redirects = 0;
			
			
			
			InputStream in = null;
			
			try{
				do {
					// Automatic following is turned off, so a 3xx reply reaches the status check
					// below instead of being followed silently.
					if (c instanceof HttpURLConnection) {
						((HttpURLConnection) c).setInstanceFollowRedirects(false);
					}
					
					in = c.getInputStream();
					
					redir = false;
					
					if (c instanceof HttpURLConnection) {
						HttpURLConnection http = (HttpURLConnection) c;
						int status = http.getResponseCode();
						APLogger.Logging(context, TAG,"URL status: " + status, APLogger.LOG_D);

						// Codes 300–307 are followed, except 304 (not modified) and 306. For
						// example, 302 goes to the Location target, while 304 or 200 ends the loop
						// with the current stream.
						if (status >= 300 && status <= 307 && status != 306 &&
								status != HttpURLConnection.HTTP_NOT_MODIFIED) {
							URL base = http.getURL();
							String loc = http.getHeaderField("Location");
							URL target = null;
							if (loc != null) {
								// A relative Location is resolved against the current URL. For
								// example, base ".../a/b" with Location "c" gives ".../a/c".
								target = new URL(base, loc);
							}
							http.disconnect();
							// Redirection should be allowed only for HTTP and HTTPS
							// and should be limited to 5 redirections at most.
							if (target == null || !(target.getProtocol().equals("http")
									|| target.getProtocol().equals("https"))
									|| redirects >= 5) {

								// Refused when Location is missing, when the target is not http or
								// https, or when five redirects have already been followed. The
								// sixth redirect gets null here.
								APLogger.Logging(context, TAG, "illegal URL redirect", APLogger.LOG_D);
								return null;
							}
							redir = true;
							// The new connection uses URLConnection's default GET, so the POST
							// body is not sent again to the redirect target.
							c = target.openConnection();
							c.setReadTimeout(3000);
							c.setConnectTimeout(3000);
							redirects++;
						}
					}
				} while (redir);
			}catch(Exception e){}
			
			// Exceptions inside the loop are swallowed, so the caller sees null or whatever stream
			// was obtained last.
			return in;
		}
		
		/**
		 * Called from the worker thread. It dismisses the dialog, then posts the UI work to the
		 * main looper, because toasts and finish() belong on the UI thread.
		 */
		public void sendResult() {
			
			dismissProgressDialog();
			// Recreates the main-looper handler if the static field is null.
			if(threadHandler==null){
				threadHandler = new Handler(Looper.getMainLooper());
			}
			threadHandler.post(new Runnable(){

				@Override
				public void run() {
					try{
						APLogger.Logging(context, TAG, "PostCSService: httpResponseString : " + httpResponseString, APLogger.LOG_D);

						if(httpResponseString != null && httpResponseString.length() > 0){
							try{
								JSONObject jsonObject = new JSONObject(httpResponseString);
								// A reply such as {"Result":true} shows the success toast and
								// closes the screen. A false Result shows the error toast. A
								// missing or non-boolean Result throws JSONException, which is
								// handled below.
								boolean result = jsonObject.getBoolean("Result");
								if(result){
									Toast.makeText(context, apLanguage.send_success, Toast.LENGTH_LONG).show();
									finish();
								}else{
									Toast.makeText(context, apLanguage.error_default, Toast.LENGTH_LONG).show();
								}
							}catch(JSONException e){
								e.printStackTrace();
								Toast.makeText(context, apLanguage.error_default, Toast.LENGTH_LONG).show();
							}
						}else{
							Toast.makeText(context, apLanguage.error_default, Toast.LENGTH_LONG).show();
						}
					}catch(Exception e){
						// Catches anything else thrown while handling the reply, such as a failure
						// in the logging or toast calls, and falls back to the generic error
						// toast.
						Toast.makeText(context, apLanguage.error_default, Toast.LENGTH_LONG).show();
					}
				}
				
			});
			

		}

	}

	
}
