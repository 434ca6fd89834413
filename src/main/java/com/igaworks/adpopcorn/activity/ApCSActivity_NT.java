/*
 * Builds a customer-support inquiry form in code from intent extras, localized strings, theme
 * colors and screen scale values. onCreate calls setup, which runs loadConfiguration before
 * buildContentView; the view builders read settings, density, heightScale, the color strings,
 * buttonBackground and useFixedSize, so that order must hold. The send button is wired to a
 * SubmitClickListener given this activity. The activity also offers helpers to check an email
 * address, open a mail app and show or dismiss a loading dialog. A saved "app_restart" flag makes
 * an instance recreated from saved state finish at once.
 */
package com.igaworks.adpopcorn.activity;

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
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.StateSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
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

import com.igaworks.adpopcorn.activity.dialog.LoadingDialog;
import com.igaworks.adpopcorn.activity.dialog.DialogThemes;
import com.igaworks.adpopcorn.v2.common.APResourceManager;
import com.igaworks.adpopcorn.cores.AdPopcornManager;
import com.igaworks.adpopcorn.cores.common.AdPopcornStrings;
import com.igaworks.adpopcorn.cores.common.APLogger;
import com.igaworks.adpopcorn.cores.common.ScreenScale;
import com.igaworks.adpopcorn.v2.style.AdPOPcornStyler;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ApCSActivity_NT extends Activity {
	Context context;
	/**
	 * Starts true in loadConfiguration and turns false only when the csType extra is nonzero.
	 */
	boolean isNormalType;
	/**
	 * These keep "" when their extras are absent; loadConfiguration replaces bad values with
	 * "unknown" only when the extra is present.
	 */
	String campaignKey = "";
	String campaignName = "";
	String authKey = "";
	private boolean fullScreen;
	EditText emailField;
	EditText messageField;
	/**
	 * Static, so every instance shares one handler bound to the main thread.
	 */
	static Handler mainHandler = new Handler(Looper.getMainLooper());
	AdPopcornStrings settings;

	private LinearLayout rootLayout;
	private double heightScale;
	private double density;
	/**
	 * Built once in loadConfiguration and combined into buttonBackground for the send button.
	 */
	private GradientDrawable normalBackground;
	private GradientDrawable pressedBackground;
	private StateListDrawable buttonBackground;
	/**
	 * "#AARRGGBB" strings from loadConfiguration, parsed by Color.parseColor when the views are
	 * built.
	 */
	private String themeColorHex;
	private String textThemeColorHex;

	private final String apiUrl = "http://api.service.example/ap/v3/sdk/media/MediaService.svc/PostCSBEQ?";
	private final String stagingApiUrl = "http://staging.service.example/ap/v3/sdk/media/MediaService.svc/PostCSBEQ?";
	/**
	 * Set only when csType is nonzero and a csSource extra is present; otherwise it stays null.
	 */
	private String supportEmail;
	private LoadingDialog progressDialog;
	boolean etcMode = false;
	APLogger logger = new APLogger();
	AdPopcornManager adSession;
	private boolean appRestart;
	/**
	 * Result of applyOrientation; chooses a fixed-height or weighted row for the send button in
	 * createBody.
	 */
	private boolean useFixedSize;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		
		appRestart = false;
		if(savedInstanceState != null){
			appRestart = savedInstanceState.getBoolean("app_restart", false);
		}
		
		// A restored instance is closed instead of being rebuilt.
		if(appRestart){
			finish();
		}else{
			setup();
		}
		
	
	}	

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("app_restart", true);
	}

	@Override
	protected void onPause() {
		super.onPause();
		adSession.trackSession(false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		adSession.trackSession(true);

	}

	private void setup() {

		loadConfiguration();
		buildContentView();

	}

	private void loadConfiguration() {
		this.settings = AdPopcornStrings.getInstance(context);

		isNormalType = true;

		Intent intent = getIntent();
		if (intent != null) {
			if (intent.hasExtra("campaignKey")) {
				campaignKey = intent.getStringExtra("campaignKey");

				// A value that is null, empty or contains "null" anywhere becomes "unknown"; for
				// example "promo_null_1" becomes "unknown", and so does a missing string extra.
				if (campaignKey == null || campaignKey.length() < 1 || campaignKey.contains("null"))
					campaignKey = "unknown";
			}

			if (intent.hasExtra("campaignName")) {
				campaignName = intent.getStringExtra("campaignName");

				if (campaignName == null || campaignName.length() < 1 || campaignName.contains("null"))
					campaignName = "unknown";
			}

			if (intent.hasExtra("csType")) {
				
				// Any nonzero value, such as 1 or -1, switches to the non-normal type; a zero
				// csType keeps the normal type and ignores csSource.
				if(intent.getIntExtra("csType", 0) != 0){
					isNormalType = false;
					
					if (intent.hasExtra("csSource")) {
						supportEmail = intent.getStringExtra("csSource");
					}
				}
				
			}

			if (intent.hasExtra("isFullScreen")) {
				fullScreen = intent.getBooleanExtra("isFullScreen", false);
			}
			
			if(intent.hasExtra("authkey")){
				authKey = intent.getStringExtra("authkey");
			}
			
			if (intent.hasExtra("isEtcMode")) {
				etcMode = intent.getBooleanExtra("isEtcMode", false);
				logger.log("CS_QA", "isEtcMode: " + etcMode, APLogger.INFO);
			}
		}

		// The fullscreen flag is applied before buildContentView calls setContentView.
		if (fullScreen) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		
		// Custom theme colors become 8 hex digits. For example, 0xff59c079 gives "#ff59c079",
		// which Color.parseColor reads as ARGB.
		if (AdPOPcornStyler.themeStyle.themeColor != AdPOPcornStyler.themeStyle.DEFAULT_THEME){
			themeColorHex = String.format("#%08x", AdPOPcornStyler.themeStyle.themeColor);
		}
		else{
			themeColorHex = "#ff59c079";
		}
		
		// Same rule as the theme color: a custom text color is formatted to eight hex digits, and
		// the default case uses "#ff262626".
		if (AdPOPcornStyler.themeStyle.textThemeColor != AdPOPcornStyler.themeStyle.DEFAULT_TEXT_THEME){
			textThemeColorHex = String.format("#%08x", AdPOPcornStyler.themeStyle.textThemeColor);
		}
		else{
			textThemeColorHex = "#ff262626";
		}


		// init must run before density and heightScale are read, or they would not describe this
		// screen.
		ScreenScale.init(this);
		this.density = ScreenScale.getDensity();
		this.heightScale = ScreenScale.getHeightScale();

		// Radius in pixels; at density 2.0 it is (int) 24.0 = 24.
		int cornerRadius = (int) (12 * density);

		this.normalBackground = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] { 0xff4b79cd, 0xff4b79cd });
		this.normalBackground.setShape(GradientDrawable.RECTANGLE);
		// Eight values, an x and a y radius for each of the four corners, so every corner gets the
		// same rounding.
		this.normalBackground.setCornerRadii(new float[] { cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius });
		this.normalBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		this.normalBackground.setStroke(1, Color.parseColor("#ffffff"));

		this.pressedBackground = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] { 0xff4067ae, 0xff4067ae });
		this.pressedBackground.setShape(GradientDrawable.RECTANGLE);
		this.pressedBackground.setCornerRadii(new float[] { cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius });
		this.pressedBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		this.pressedBackground.setStroke(1, Color.parseColor("#ffffff"));

		this.buttonBackground = new StateListDrawable();
		// The pressed entry must come before the wildcard, because the list uses the first
		// matching state and the wildcard matches every state.
		this.buttonBackground.addState(new int[] { android.R.attr.state_pressed }, pressedBackground);
		this.buttonBackground.addState(StateSet.WILD_CARD, normalBackground);
		
		adSession = AdPopcornManager.getInstance(context);
		// Fetched here so useFixedSize is set before createBody reads it.
		useFixedSize = adSession.applyOrientation(this);
	}

	private void buildContentView() {
		rootLayout = new LinearLayout(context);
		rootLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		// Header is added first, so it sits above the scrolling body.
		rootLayout.addView(createHeader());
		rootLayout.addView(createBody());
		setContentView(rootLayout);

		
	}

	private RelativeLayout createHeader() {
		RelativeLayout header = new RelativeLayout(context);
		// Height follows screen height; at heightScale 1.5 it is (int) 144.0 = 144 px.
		header.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (96 * heightScale)));
		header.setBackgroundColor(Color.parseColor(themeColorHex));

		ImageView buttonView = new ImageView(context);
		RelativeLayout.LayoutParams buttonParam = new RelativeLayout.LayoutParams((int) (56 * density), (int) (56 * density));
		buttonParam.addRule(RelativeLayout.CENTER_VERTICAL);
		buttonParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		buttonParam.leftMargin = (int) (26 * density);
		buttonView.setLayoutParams(buttonParam);
		buttonView.setScaleType(ScaleType.FIT_XY);
		// If the image cannot be loaded the view stays blank but can still be clicked.
		Bitmap img = APResourceManager.getBitmapResource(context, "com/igaworks/adpopcorn/res/ic_back.png");
		if (img != null) {
			buttonView.setImageBitmap(img);
		}
		buttonView.setOnClickListener(new BackClickListener(this));
		header.addView(buttonView);

		TextView headerText = new TextView(context);
		RelativeLayout.LayoutParams textParam = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		textParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
		textParam.addRule(RelativeLayout.CENTER_VERTICAL);
		headerText.setLayoutParams(textParam);
		// Sizes are raw pixels scaled by heightScale, so text follows screen height rather than
		// the user's font size setting.
		headerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (44 * heightScale));
		headerText.setText(settings.customerCenterTitle);
		headerText.setTypeface(Typeface.DEFAULT);
		headerText.setTextColor(Color.WHITE);
		headerText.setPaintFlags(headerText.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
		header.addView(headerText);
		return header;
	}

	private ScrollView createBody() {
		ScrollView scrollLayout = new ScrollView(context);
		scrollLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// Stretches the content to the viewport height, so the weighted send row can take the
		// space left over.
		scrollLayout.setFillViewport(true);

		LinearLayout layout = new LinearLayout(context);
		layout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(Color.WHITE);
		// A focusable container can hold focus in place of the text fields.
		layout.setFocusable(true);
		layout.setFocusableInTouchMode(true);

		// One LayoutParams object is shared by every text row; changing it changes all of those
		// rows.
		LayoutParams tParams = new LayoutParams(LayoutParams.MATCH_PARENT, (int) (86 * heightScale));
		tParams.leftMargin = (int) (26 * density);
		tParams.rightMargin = (int) (26 * density);

		TextView label = new TextView(context);
		label.setLayoutParams(tParams);
		label.setGravity(Gravity.CENTER_VERTICAL);
		label.setText(settings.inquiryGuideText);
		label.setTypeface(Typeface.DEFAULT);
		label.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (24 * heightScale));
		label.setTextColor(Color.parseColor("#363f4b"));
		label.setTextScaleX(0.9f);
		layout.addView(label);

		// Each separator is a 1 px grey line followed by a 1 px white line.
		ImageView divider = new ImageView(context);
		divider.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, 1));
		divider.setBackgroundColor(Color.parseColor("#cdcdcd"));
		layout.addView(divider);

		divider = new ImageView(context);
		divider.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, 1));
		divider.setBackgroundColor(Color.parseColor("#ffffff"));
		layout.addView(divider);

		TextView campaignNameText = new TextView(context);
		campaignNameText.setLayoutParams(tParams);
		campaignNameText.setGravity(Gravity.CENTER_VERTICAL);
		// Shows the campaign name from the intent: "" when absent, "unknown" when bad.
		campaignNameText.setText(campaignName);
		campaignNameText.setTypeface(Typeface.DEFAULT);
		campaignNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (32 * heightScale));
		campaignNameText.setTextColor(Color.parseColor(textThemeColorHex));
		campaignNameText.setPaintFlags(campaignNameText.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
		campaignNameText.setTextScaleX(0.9f);
		layout.addView(campaignNameText);

		divider = new ImageView(context);
		divider.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, 1));
		divider.setBackgroundColor(Color.parseColor("#cdcdcd"));
		layout.addView(divider);

		divider = new ImageView(context);
		divider.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, 1));
		divider.setBackgroundColor(Color.parseColor("#ffffff"));
		layout.addView(divider);

		TextView contentLabel = new TextView(context);
		contentLabel.setLayoutParams(tParams);
		contentLabel.setGravity(Gravity.CENTER_VERTICAL);
		contentLabel.setText(settings.contentLabel);
		contentLabel.setTypeface(Typeface.DEFAULT);
		contentLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (32 * heightScale));
		contentLabel.setTextColor(Color.parseColor("#fe5a59"));
		contentLabel.setTextScaleX(0.9f);
		layout.addView(contentLabel);

		divider = new ImageView(context);
		divider.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, 1));
		divider.setBackgroundColor(Color.parseColor("#cdcdcd"));
		layout.addView(divider);

		divider = new ImageView(context);
		divider.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, 1));
		divider.setBackgroundColor(Color.parseColor("#ffffff"));
		layout.addView(divider);

		// Top gravity starts the message text at the top of its tall box, 258 * heightScale px
		// high.
		messageField = new EditText(context);
		LayoutParams mfParams = new LayoutParams(LayoutParams.MATCH_PARENT, (int) (258 * heightScale));
		messageField.setLayoutParams(mfParams);
		messageField.setGravity(Gravity.TOP);
		messageField.setPadding((int) (26 * density), (int) (20 * heightScale), (int) (26 * density), 0);
		messageField.setHint(settings.contentHint);
		messageField.setHintTextColor(Color.parseColor("#939393"));
		messageField.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (26 * heightScale));
		messageField.setTextColor(Color.parseColor("#939393"));
		messageField.setBackgroundColor(Color.WHITE);
		messageField.setTextScaleX(0.9f);
		messageField.setTypeface(Typeface.DEFAULT);
		layout.addView(messageField);

		divider = new ImageView(context);
		divider.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, 1));
		divider.setBackgroundColor(Color.parseColor("#cdcdcd"));
		layout.addView(divider);

		divider = new ImageView(context);
		divider.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, 1));
		divider.setBackgroundColor(Color.parseColor("#ffffff"));
		layout.addView(divider);

		label = new TextView(context);
		label.setLayoutParams(tParams);
		label.setGravity(Gravity.CENTER_VERTICAL);
		label.setText(settings.emailLabel);
		label.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (32 * heightScale));
		label.setTextColor(Color.parseColor("#fe5a59"));
		label.setTextScaleX(0.9f);
		label.setTypeface(Typeface.DEFAULT);
		layout.addView(label);

		divider = new ImageView(context);
		divider.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, 1));
		divider.setBackgroundColor(Color.parseColor("#cbcbcb"));
		layout.addView(divider);

		divider = new ImageView(context);
		divider.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, 1));
		divider.setBackgroundColor(Color.parseColor("#ffffff"));
		layout.addView(divider);

		emailField = new EditText(context);
		LayoutParams eParams = new LayoutParams(LayoutParams.MATCH_PARENT, (int) (86 * heightScale));
		eParams.gravity = Gravity.CENTER_VERTICAL;
		emailField.setLayoutParams(eParams);
		emailField.setPadding((int) (26 * density), 0, (int) (26 * density), 0);
		emailField.setGravity(Gravity.CENTER_VERTICAL);
		emailField.setHint(settings.emailHint);
		emailField.setHintTextColor(Color.parseColor("#939394"));
		emailField.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (26 * heightScale));
		emailField.setTextColor(Color.parseColor("#363f4b"));
		emailField.setBackgroundColor(Color.WHITE);
		emailField.setTextScaleX(0.9f);
		emailField.setTypeface(Typeface.DEFAULT);
		layout.addView(emailField);

		divider = new ImageView(context);
		divider.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, 1));
		divider.setBackgroundColor(Color.parseColor("#cbcbcb"));
		layout.addView(divider);

		divider = new ImageView(context);
		divider.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, 1));
		divider.setBackgroundColor(Color.parseColor("#ffffff"));
		layout.addView(divider);

		label = new TextView(context);
		label.setLayoutParams(tParams);
		label.setGravity(Gravity.CENTER_VERTICAL);
		label.setText(settings.emailNotice);
		label.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (24 * heightScale));
		label.setTextColor(Color.parseColor("#939393"));
		label.setTextScaleX(0.9f);
		label.setTypeface(Typeface.DEFAULT);
		layout.addView(label);

		LinearLayout sLayout = new LinearLayout(context);
		// Fixed mode gives the row 130 * heightScale px; otherwise height 0 with weight 1 makes it
		// take the space left in the vertical layout.
		if(useFixedSize)sLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, (int) (130 * heightScale)));
		else sLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
		sLayout.setGravity(Gravity.CENTER);

		TextView sButton = new TextView(context);
		sButton.setGravity(Gravity.CENTER);
		// Width scales with density and height with heightScale; at density 2.0 and heightScale
		// 1.5 the button is 580 by 135 px.
		LayoutParams sParams = new LayoutParams((int) (290 * density), (int) (90 * heightScale));
		sParams.bottomMargin = (int) (20 * heightScale);
		sButton.setLayoutParams(sParams);
		sButton.setText(settings.sendButtonText);
		sButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (38 * heightScale));
		sButton.setTextColor(Color.WHITE);
		// The button uses the shared state list, so it switches to the pressed background while
		// touched.
		sButton.setBackgroundDrawable(buttonBackground);
		sButton.setTypeface(Typeface.DEFAULT);
		sButton.setOnClickListener(submitClickListener);
		sLayout.addView(sButton);

		layout.addView(sLayout);

		scrollLayout.addView(layout);
		return scrollLayout;
	}

	/**
	 * A field initializer runs while the activity object is constructed, before onCreate, so the
	 * listener exists when createBody attaches it.
	 */
	View.OnClickListener submitClickListener = new SubmitClickListener(this);

	/**
	 * Opens a mail app addressed to supportEmail with the given subject and body; if no app can
	 * handle the intent, startActivity throws to the caller.
	 */
	final void sendMail(String subject, String messageBody) {
		Intent emailIntent = new Intent(android.content.Intent.ACTION_SENDTO);
		emailIntent.setType("text/plain");
		emailIntent.setData(Uri.parse("mailto:" + supportEmail));
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
		emailIntent.putExtra(Intent.EXTRA_TEXT, messageBody);
		startActivity(emailIntent);
	}

	final boolean isValidEmail(String email) {
		String eRegex = "^[\\w+-]+(?:\\.[\\w+-]+)*@[\\w-]+(?:\\.[\\w-]+)+$";
		Pattern p = Pattern.compile(eRegex);
		Matcher m = p.matcher(email);
		return m.matches();
	}

	/**
	 * Dismisses any current dialog first, so at most one dialog is held in progressDialog. No new
	 * dialog is shown while the activity is finishing. Errors are printed and not rethrown.
	 */
	public void showProgressDialog(String textMsg, boolean isCancelable) {
		try {
			dismissProgressDialog();

			if (!((Activity) context).isFinishing()) {
				progressDialog = new LoadingDialog(context, DialogThemes.getDialogTheme(context));
				progressDialog.setCancelable(isCancelable);
				progressDialog.show();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Clearing the reference after dismissing makes further calls do nothing until a new dialog is
	 * shown.
	 */
	final void dismissProgressDialog() {
		try {
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	
}
