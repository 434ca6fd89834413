/*
 * Shows a form for a campaign named by the launching intent, with a name field, an email field and
 * a submit button, laid out either as a header over a scrolling form or as a side panel beside it.
 * onCreate runs setup, which calls loadSettings and then one of two layout builders. loadSettings
 * reads the intent extras, picks the theme colors, builds the button drawable and decides the
 * orientation, and the builders read those fields plus texts from AdConfig. Both layouts attach
 * one shared listener object built with this activity, and the package-visible fields and methods
 * (nameInput, emailInput, sendEmail, isValidEmail, dismissProgress) are reachable from it.
 * Foreground state goes to AdPopcornManager in onResume and onPause, and a recreation from saved
 * state finishes the activity instead of rebuilding it.
 */
package com.igaworks.adpopcorn.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.igaworks.adpopcorn.cores.AdPopcornManager;
import com.igaworks.adpopcorn.cores.AdPopcornParameter;
import com.igaworks.adpopcorn.cores.common.AdConfig;
import com.igaworks.adpopcorn.cores.common.DisplayUtils;
import com.igaworks.adpopcorn.v2.style.AdPOPcornStyler;

import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ApCSActivity_NT extends Activity{

	/**
	 * Set to this activity at the start of onCreate, before loadSettings or any builder reads it.
	 */
	Context context;
	
	/**
	 * Source of every visible text (csTitle, csGuide, csNameLabel, csNameHint, csEmailLabel,
	 * csEmailHint, csNotice, csSubmit); assigned in loadSettings, so the builders must run after
	 * it.
	 */
	AdConfig configStore;
	/**
	 * Assigned only in loadSettings; onResume and onPause report foreground state to it, and its
	 * isHorizontalLayout result picks the layout.
	 */
	AdPopcornManager adSdkManager;
	AdPopcornParameter adSettings;
	
	/**
	 * Starts true in loadSettings and becomes false only when a csType extra is present and
	 * nonzero.
	 */
	boolean isInquiryMode;
	/**
	 * The empty default stays when the extra is absent; a present but null, empty or
	 * null-containing value becomes unknown.
	 */
	String campaignKey="";
	String campaignName="";
	/**
	 * Read from csSource only inside the nonzero csType branch, so it stays null otherwise.
	 */
	String recipientEmail;
	int state;
	ProgressDialog progressDialog;
	
	
	/**
	 * Each form builder creates a fresh EditText and stores it here, so these fields hold the
	 * inputs of the form that was built last.
	 */
	EditText nameInput;
	EditText emailInput;
	
	private boolean useHorizontal;
	/**
	 * True only when onCreate finds the app_restart flag in a saved-state bundle.
	 */
	private boolean appRestarted;
	private boolean fullScreen;
	
	/**
	 * Every pixel size in the builders is a design value times this, truncated to int; e.g. 26 at
	 * density 1.5 gives 39 px.
	 */
	private double density;
	
	/**
	 * Hex text in #aarrggbb form, passed to Color.parseColor for backgrounds, separators and label
	 * text.
	 */
	private String accentColorHex;
	private String textColorHex;
	/**
	 * Integer fill colors for the button's normal and pressed states, derived together with
	 * accentColorHex in loadSettings.
	 */
	private int themeColorInt;
	private int darkThemeColorInt;
	
	private LinearLayout rootLayout;
	/**
	 * Built once in loadSettings and then set as the background of the submit button in whichever
	 * form is built.
	 */
	private GradientDrawable normalBackground;
	private GradientDrawable pressedBackground;
	private StateListDrawable buttonBackground;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		context = this;
		
		appRestarted = false;
		// Only a recreated activity receives a non-null bundle, and onSaveInstanceState always
		// writes app_restart as true, so any recreation after a save takes the finish branch.
		if (savedInstanceState != null) {
			appRestarted = savedInstanceState.getBoolean("app_restart", false);
		}
		
		if (appRestarted) {
			// Calling finish inside onCreate makes Android skip onStart, onResume and onPause, so
			// the adSdkManager calls there are not reached before loadSettings assigns it.
			finish(); 
		} else
		{
			setup(); 
		}
	}


	/**
	 * The field initializer runs during construction, before onCreate, so the listener already
	 * holds this activity; both form builders attach this same instance.
	 */
	View.OnClickListener submitListener = new SubmitClickListener(this);

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		
		super.onSaveInstanceState(outState);
		// Marks every saved state so that onCreate can tell a recreation from a fresh launch.
		outState.putBoolean("app_restart", true);
	}
	
	
	@Override
	protected void onPause() {
		
		super.onPause();
		// Paired with onResume; both rely on loadSettings having run in onCreate.
		adSdkManager.setForeground(false);
		
	}
	

	@Override
	protected void onResume() {
		
		super.onResume();
		adSdkManager.setForeground(true);
		
	}


	/**
	 * Order matters: loadSettings fills density, colors, drawables, configStore and useHorizontal,
	 * all of which the builders read.
	 */
	private void setup() {
		
		this.loadSettings();
		
		if(useHorizontal)
			this.buildHorizontalLayout();
		else
			this.buildVerticalLayout();
		
	}
	
	
	private void loadSettings() {
		
		
		this.configStore = AdConfig.getInstance(context);
		// Default before reading extras; an intent without csType, or with csType 0, leaves
		// inquiry mode on.
		isInquiryMode = true;
		
		Intent incomingIntent = this.getIntent();
		if(incomingIntent!=null){
			
			if(incomingIntent.hasExtra("campaignKey")){ 
				this.campaignKey = incomingIntent.getStringExtra("campaignKey"); 
				
				// contains checks for a substring, so a key holding those letters anywhere, e.g.
				// abcnull1, is replaced just like a null or empty one.
				if(campaignKey== null || campaignKey.length() < 1 || campaignKey.contains("null"))
					campaignKey = "unknown";
				
			}
			
			if(incomingIntent.hasExtra("campaignName")){ 
				this.campaignName = incomingIntent.getStringExtra("campaignName"); 
				// Same normalization as the key; this text fills the campaign-name row of either
				// form.
				if(campaignName== null || campaignName.length() < 1 || campaignName.contains("null"))
					campaignName = "unknown";
			}
			
			if(incomingIntent.hasExtra("csType")){
				// getIntExtra returns the default 0 when the value is 0 or not stored as an int,
				// and both cases keep inquiry mode.
				int cstype = incomingIntent.getIntExtra("csType", 0);
				if(cstype != 0){ 
					isInquiryMode = false;
					
					// A csSource extra is ignored unless csType is present and nonzero.
					if(incomingIntent.hasExtra("csSource")){
						this.recipientEmail =  incomingIntent.getStringExtra("csSource");
					}
				}
				
			}
			
			
			if(incomingIntent.hasExtra("isFullScreen")){
				this.fullScreen =  incomingIntent.getBooleanExtra("isFullScreen", false);
			}
			
		}
		
		
		// Applied here, before either builder calls setContentView.
		if(this.fullScreen){
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,      
			        WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		
		// Any configured theme color other than the default sets the hex text and both fill ints
		// from the same value.
		if(AdPOPcornStyler.themeStyle.themeColor != AdPOPcornStyler.themeStyle.DEFAULT_THEME){
			// %08x prints the int's two's-complement bits as eight hex digits, so e.g. 0xFF112233
			// (negative as an int) becomes #ff112233, the #aarrggbb form Color.parseColor accepts.
			this.accentColorHex = String.format("#%08x", AdPOPcornStyler.themeStyle.themeColor);
			
			themeColorInt = AdPOPcornStyler.themeStyle.themeColor;
			// 32 * 256 * 256 = 0x200000, which lowers the byte at bits 16 to 23 by 32; e.g.
			// 0xFF402010 becomes 0xFF202010. If that byte is below 32, the subtraction borrows
			// from the top byte.
			darkThemeColorInt = themeColorInt - (32 * (256 * 256));
		}else{
			// Default palette: the hex text and both fill ints are fixed values used together when
			// no theme color is configured.
			this.accentColorHex = "#ff7bb833";
			themeColorInt = -8669133;
			darkThemeColorInt = -10445543;
		}
		
		// Text color follows the same rule as the theme color, but is checked on its own.
		if(AdPOPcornStyler.themeStyle.textThemeColor != AdPOPcornStyler.themeStyle.DEFAULT_TEXT_THEME)
			this.textColorHex = String.format("#%08x", AdPOPcornStyler.themeStyle.textThemeColor);
		else
			this.textColorHex = "#ff355b07";
		
		
		this.density = DisplayUtils.getDensity(context);
		// e.g. density 2.0 gives 24 px; the eight-value arrays below set x and y radii for all
		// four corners.
		int cornerRadius = (int)(12 * density);
		// Two equal color stops make the linear gradient a solid fill.
		normalBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{themeColorInt, themeColorInt});
		normalBackground.setShape(GradientDrawable.RECTANGLE);
		normalBackground.setCornerRadii(new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius});
		normalBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		
		pressedBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{darkThemeColorInt, darkThemeColorInt});
		pressedBackground.setShape(GradientDrawable.RECTANGLE);
		pressedBackground.setCornerRadii(new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius});
		pressedBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		
		// addState order matters: the empty state set matches every state, so the pressed entry
		// must be added first or it would never be chosen.
		buttonBackground = new StateListDrawable();
		buttonBackground.addState(new int[]{android.R.attr.state_pressed}, pressedBackground);
		buttonBackground.addState(new int[]{}, normalBackground);
		
		
		// Manager lookups come last, and useHorizontal must be set before setup chooses a builder.
		this.adSdkManager = AdPopcornManager.getInstance(context);
		this.adSettings = this.adSdkManager.getParameter();
		this.useHorizontal = this.adSdkManager.isHorizontalLayout(this);
	}
	
	
	/**
	 * Stacks the header bar over the scrollable form; each call creates new views and replaces the
	 * whole content view.
	 */
	private void buildVerticalLayout(){
		
		rootLayout = new LinearLayout(this.context);
		rootLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		
		RelativeLayout infoRow = this.buildHeader();
		rootLayout.addView(infoRow);
		
		ScrollView mainLayout = this.buildVerticalForm();
		rootLayout.addView(mainLayout);
		
		
		setContentView(rootLayout);		
	}

	/**
	 * The side panel has a fixed width, and the form is FILL_PARENT after it, so the form takes
	 * the remaining width.
	 */
	private void buildHorizontalLayout(){
		
		rootLayout = new LinearLayout(this.context);
		rootLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		rootLayout.setOrientation(LinearLayout.HORIZONTAL);
		
		LinearLayout infoRow = this.buildSidePanel();
		rootLayout.addView(infoRow);
		
		
		ScrollView mainLayout = this.buildHorizontalForm();
		rootLayout.addView(mainLayout);
		
		setContentView(rootLayout);		
	}


	
	
	/**
	 * Header bar for the vertical layout: 96*density tall in the accent color, with the back image
	 * centered vertically at the left and the title centered.
	 */
	private RelativeLayout buildHeader(){
		
		RelativeLayout infoRow = new RelativeLayout(this.context);
		RelativeLayout.LayoutParams infoRowParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,(int)(96 * density));
		infoRow.setLayoutParams(infoRowParams);
		infoRow.setBackgroundColor(Color.parseColor(this.accentColorHex));
		
		
		ImageView backButton = new ImageView(this.context);
		RelativeLayout.LayoutParams backButtonParams = new RelativeLayout.LayoutParams((int)(56*density),(int)(56*density)); 
		backButtonParams.addRule(RelativeLayout.CENTER_VERTICAL );
		backButtonParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT );
		backButtonParams.leftMargin = (int)(26*density);
		backButton.setLayoutParams(backButtonParams);	
		backButton.setScaleType(ScaleType.FIT_XY);
		
		Bitmap back = null;
		
		// Decodes the back image from the app's assets; an IOException leaves the ImageView empty,
		// but the click listener below is still attached.
		try {
			
			InputStream is =  this.context.getResources().getAssets().open("igaworks/res/ic_back.png");
			back  =  BitmapFactory.decodeStream(is);				
			if(is!=null)
				is.close();
			 
			// decodeStream returns null for data it cannot decode, in which case no image is set.
			if(back!=null)
				backButton.setImageBitmap(back);
			 
			
		} catch (IOException e) {
			
		}
		
		backButton.setOnClickListener(new HeaderBackListener(this));
		infoRow.addView(backButton);
		
		TextView inquiryLabel = new TextView(this.context);
		RelativeLayout.LayoutParams inquiryLabelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		inquiryLabelParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		inquiryLabelParams.addRule(RelativeLayout.CENTER_VERTICAL);
		inquiryLabel.setLayoutParams(inquiryLabelParams);
		inquiryLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(44 * density));
		inquiryLabel.setText(configStore.csTitle);
		inquiryLabel.setTypeface(Typeface.DEFAULT);
		inquiryLabel.setTextColor(Color.WHITE);
		// FAKE_BOLD_TEXT_FLAG draws a synthetic bold stroke on the plain default typeface.
		inquiryLabel.setPaintFlags(inquiryLabel.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
		infoRow.addView(inquiryLabel);
		
		return infoRow;
	}
	
	
	/**
	 * Side panel for the horizontal layout: 280*density wide, full height, in the accent color,
	 * holding only a row with the back image and the title.
	 */
	private LinearLayout buildSidePanel(){
		
		LinearLayout sidePanel = new LinearLayout(this.context);
		sidePanel.setLayoutParams(new LinearLayout.LayoutParams((int)(280*density),LinearLayout.LayoutParams.FILL_PARENT));
		sidePanel.setOrientation(LinearLayout.VERTICAL);
		sidePanel.setBackgroundColor(Color.parseColor(this.accentColorHex));
		
		//back and title
		LinearLayout titleLayout = new LinearLayout(this.context);
		LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(94*density));
		titleLayoutParams.topMargin = (int)(20*density);
		titleLayoutParams.leftMargin = (int)(18*density);
		titleLayout.setLayoutParams(titleLayoutParams);
		titleLayout.setOrientation(LinearLayout.HORIZONTAL);
		
				
		ImageView backButton = new ImageView(this.context);
		
		LinearLayout.LayoutParams backButtonParams = new LinearLayout.LayoutParams((int)(56*density), (int)(56*density));
		backButtonParams.rightMargin = (int)(8*density);
		backButton.setLayoutParams(backButtonParams);
		backButton.setScaleType(ScaleType.FIT_XY);
		
		
		Bitmap back = null;
		
		try {
			InputStream is =  this.context.getResources().getAssets().open("igaworks/res/ic_back.png");
			back  =  BitmapFactory.decodeStream(is);				
			if(is!=null)
				is.close();
			
			if(back!=null)
				backButton.setImageBitmap(back);
			 
			
		} catch (IOException e) {
			
		}
		
		backButton.setOnClickListener(new SidebarBackListener(this));
		
		TextView inquiryLabel = new TextView(this.context);
		LinearLayout.LayoutParams inquiryLabelParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		inquiryLabel.setLayoutParams(inquiryLabelParams);
		inquiryLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(44 * density));
		inquiryLabel.setText(configStore.csTitle);
		inquiryLabel.setTextColor(Color.WHITE);
		inquiryLabel.setTypeface(Typeface.DEFAULT);
		inquiryLabel.setPaintFlags(inquiryLabel.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);

		// Long titles shrink from 44 to 34 times density; e.g. a 6-character title at density 2
		// gets 68 px instead of 88 px, while 4 characters or fewer keep the larger size.
		if(inquiryLabel.getText().length()>4)
			inquiryLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(34 * density));
			
		
		titleLayout.addView(backButton);
		titleLayout.addView(inquiryLabel);
		sidePanel.addView(titleLayout);
		
		return sidePanel;
	}
	
	/**
	 * White form inside a ScrollView: guide text, campaign name, name label and tall name field,
	 * email label and field, notice, then the submit button, with a pair of 1-pixel lines after
	 * most rows.
	 */
	private ScrollView buildVerticalForm(){
		
		ScrollView mainLayout = new ScrollView(this.context);
		LinearLayout.LayoutParams mainLayoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		mainLayout.setLayoutParams(mainLayoutParams);
		// setFillViewport stretches the form to at least the visible height, which lets the
		// weighted button row take the leftover space.
		mainLayout.setFillViewport(true);
		
		
		LinearLayout formLayout = new LinearLayout(this.context);
		LinearLayout.LayoutParams formLayoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		formLayout.setLayoutParams(formLayoutParams);
		formLayout.setOrientation(LinearLayout.VERTICAL);
		formLayout.setBackgroundColor(Color.WHITE);
		// A focusable container can take the initial focus itself, so focus does not start in the
		// first EditText.
		formLayout.setFocusable(true);
		formLayout.setFocusableInTouchMode(true);
		
		// One LayoutParams object shared by several rows, so changing it changes all of them; rows
		// are 86*density tall with 26*density side margins.
		LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, (int)(86*density));
		rowParams.leftMargin = (int)(26*density);
		rowParams.rightMargin = (int)(26*density);
		
		
		//question 
		TextView qLabel = new TextView(this.context);
		qLabel.setLayoutParams(rowParams);
		qLabel.setGravity(Gravity.CENTER_VERTICAL);
		qLabel.setText(configStore.csGuide);
		qLabel.setTypeface(Typeface.DEFAULT);
		qLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(24*density));
		qLabel.setTextColor(Color.parseColor("#222c23"));
		qLabel.setTextScaleX(0.9f);
		formLayout.addView(qLabel);
		
		// Each row boundary is two 1-pixel lines, one in the accent color over a white one.
		ImageView seprator1_1 = new ImageView(this.context);
		seprator1_1.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT, 1));
		seprator1_1.setBackgroundColor(Color.parseColor(this.accentColorHex));
		formLayout.addView(seprator1_1);
		
		ImageView seprator1_2 = new ImageView(this.context);
		seprator1_2.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT, 1));
		seprator1_2.setBackgroundColor(Color.parseColor("#ffffff"));
		formLayout.addView(seprator1_2);
		
		
	
		//activity name
		TextView actvNameLabel = new TextView(this.context);
		actvNameLabel.setLayoutParams(rowParams);
		actvNameLabel.setGravity(Gravity.CENTER_VERTICAL);
		actvNameLabel.setText(campaignName);
		actvNameLabel.setTypeface(Typeface.DEFAULT);
		actvNameLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(32*density));
		
		actvNameLabel.setTextColor(Color.parseColor(this.textColorHex));
		actvNameLabel.setPaintFlags(actvNameLabel.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
		
		actvNameLabel.setTextScaleX(0.9f);
		formLayout.addView(actvNameLabel);
		
		ImageView seprator2_1 = new ImageView(this.context);
		seprator2_1.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT, 1));
		seprator2_1.setBackgroundColor(Color.parseColor(this.accentColorHex));
		formLayout.addView(seprator2_1);
		
		ImageView seprator2_2 = new ImageView(this.context);
		seprator2_2.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT, 1));
		seprator2_2.setBackgroundColor(Color.parseColor("#ffffff"));
		formLayout.addView(seprator2_2);
		
		
		
		//name question
		TextView nameLabel = new TextView(this.context);
		nameLabel.setLayoutParams(rowParams);
		nameLabel.setGravity(Gravity.CENTER_VERTICAL);
		nameLabel.setText(configStore.csNameLabel);
		nameLabel.setTypeface(Typeface.DEFAULT);
		nameLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(32*density));
		nameLabel.setTextColor(Color.parseColor(this.textColorHex));
		nameLabel.setTextScaleX(0.9f);
		formLayout.addView(nameLabel);
		
		ImageView seprator3_1 = new ImageView(this.context);
		seprator3_1.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT, 1));
		// Around the name and email labels, the line pair uses fixed colors instead of the accent
		// color.
		seprator3_1.setBackgroundColor(Color.parseColor("#993e3f3d"));
		formLayout.addView(seprator3_1);
		
		ImageView seprator3_2 = new ImageView(this.context);
		seprator3_2.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT, 1));
		seprator3_2.setBackgroundColor(Color.parseColor("#99ffffff"));
		formLayout.addView(seprator3_2);
		
		//name edittext
		nameInput = new EditText(this.context);			
		// 258*density tall with top gravity and top padding, so typed text starts near the top
		// edge of a tall box.
		LinearLayout.LayoutParams nameInputLayoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, (int)(258*density));
		nameInput.setLayoutParams(nameInputLayoutParams);
		nameInput.setGravity(Gravity.TOP);
		nameInput.setPadding((int)(26*density), (int)(20*density), (int)(26*density), 0);
		nameInput.setHint(configStore.csNameHint);
		nameInput.setHintTextColor(Color.parseColor("#939394"));
		nameInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(26*density));
		nameInput.setTextColor(Color.parseColor("#939394"));
		nameInput.setBackgroundColor(Color.WHITE);
		nameInput.setTextScaleX(0.9f);
		nameInput.setTypeface(Typeface.DEFAULT);
		formLayout.addView(nameInput);
		
		ImageView seprator4_1 = new ImageView(this.context);
		seprator4_1.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT, 1));
		seprator4_1.setBackgroundColor(Color.parseColor(this.accentColorHex));
		formLayout.addView(seprator4_1);
		
		ImageView seprator4_2 = new ImageView(this.context);
		seprator4_2.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT, 1));
		seprator4_2.setBackgroundColor(Color.parseColor("#ffffff"));
		formLayout.addView(seprator4_2);
		
		
		//email question
		TextView emailLabel = new TextView(this.context);		
		emailLabel.setLayoutParams(rowParams);
		emailLabel.setGravity(Gravity.CENTER_VERTICAL);
		emailLabel.setText(configStore.csEmailLabel);
		emailLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(32*density));
		emailLabel.setTextColor(Color.parseColor(this.textColorHex));
		emailLabel.setTextScaleX(0.9f);
		emailLabel.setTypeface(Typeface.DEFAULT);
		formLayout.addView(emailLabel);
		
		
		ImageView seprator5_1 = new ImageView(this.context);
		seprator5_1.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT, 1));
		seprator5_1.setBackgroundColor(Color.parseColor("#993e3f3d"));
		formLayout.addView(seprator5_1);
		
		ImageView seprator5_2 = new ImageView(this.context);
		seprator5_2.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT, 1));
		seprator5_2.setBackgroundColor(Color.parseColor("#99ffffff"));
		formLayout.addView(seprator5_2);
		
		//email edittext
		emailInput = new EditText(this.context);			
		// Unlike the name field, the email field is one row tall, with its text centered
		// vertically.
		LinearLayout.LayoutParams emailInputLayoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, (int)(86*density));
		emailInputLayoutParams.gravity = Gravity.CENTER_VERTICAL;
		emailInput.setLayoutParams(emailInputLayoutParams);
		emailInput.setPadding((int)(26*density), 0, (int)(26*density), 0);
		emailInput.setGravity(Gravity.CENTER_VERTICAL);
		emailInput.setHint(configStore.csEmailHint);
		emailInput.setHintTextColor(Color.parseColor("#939394"));
		emailInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(26*density));
		emailInput.setTextColor(Color.parseColor("#939394"));
		emailInput.setBackgroundColor(Color.WHITE);
		emailInput.setTextScaleX(0.9f);
		emailInput.setTypeface(Typeface.DEFAULT);
		formLayout.addView(emailInput);
		
		
		ImageView seprator6_1 = new ImageView(this.context);
		seprator6_1.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT, 1));
		seprator6_1.setBackgroundColor(Color.parseColor(this.accentColorHex));
		formLayout.addView(seprator6_1);
		
		ImageView seprator6_2 = new ImageView(this.context);
		seprator6_2.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT, 1));
		seprator6_2.setBackgroundColor(Color.parseColor("#ffffff"));
		formLayout.addView(seprator6_2);
		
		
		//notice
		TextView noticeLabel = new TextView(this.context);		
		noticeLabel.setLayoutParams(rowParams);
		noticeLabel.setGravity(Gravity.CENTER_VERTICAL);
		noticeLabel.setText(configStore.csNotice);
		noticeLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(24*density));
		noticeLabel.setTextColor(Color.parseColor("#939394"));
		noticeLabel.setTextScaleX(0.9f);
		noticeLabel.setTypeface(Typeface.DEFAULT);
		formLayout.addView(noticeLabel);
		
		
		//button layout
		LinearLayout buttonLayout = new LinearLayout(this.context);
		// Height 0 with weight 1 gives this row all of the form's leftover height, and the button
		// is centered inside it.
		LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 0, 1.0f);
		buttonLayout.setLayoutParams(buttonLayoutParams);
		buttonLayout.setGravity(Gravity.CENTER);
		
		TextView ctrlButton = new TextView(this.context);
		ctrlButton.setGravity(Gravity.CENTER);
		ctrlButton.setLayoutParams(new LinearLayout.LayoutParams((int)(290*density), (int)(90*density)));
		ctrlButton.setText(configStore.csSubmit);
		ctrlButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(38*density));
		ctrlButton.setTextColor(Color.parseColor("#ffffff"));
		ctrlButton.setBackgroundDrawable(buttonBackground);
		ctrlButton.setTypeface(Typeface.DEFAULT);
		// Same listener object as the button in the horizontal form.
		ctrlButton.setOnClickListener(this.submitListener);
		buttonLayout.addView(ctrlButton);
			    
		
		formLayout.addView(buttonLayout);
		
		mainLayout.addView(formLayout);
		
		return mainLayout;
	}
	
	
	/**
	 * Landscape variant: the name and email rows put a 290*density label beside the field, with a
	 * pair of 1-pixel vertical lines between them, and the button sits at the bottom right.
	 */
	private ScrollView buildHorizontalForm(){
		
		ScrollView mainLayout = new ScrollView(this.context);
		LinearLayout.LayoutParams mainLayoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		mainLayout.setLayoutParams(mainLayoutParams);
		mainLayout.setFillViewport(true);
		
		LinearLayout formLayout = new LinearLayout(this.context);
		LinearLayout.LayoutParams formLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		formLayout.setLayoutParams(formLayoutParams);
		formLayout.setOrientation(LinearLayout.VERTICAL);
		formLayout.setBackgroundColor(Color.WHITE);
		formLayout.setFocusable(true);
		formLayout.setFocusableInTouchMode(true);
		
		LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, (int)(86*density));
		rowParams.leftMargin = (int)(30*density);
		rowParams.rightMargin = (int)(30*density);
		
		
		//question 
		TextView qLabel = new TextView(this.context);
		qLabel.setLayoutParams(rowParams);
		qLabel.setGravity(Gravity.CENTER_VERTICAL);
		// Line breaks in the guide text are removed so that it reads as one line in the wider row.
		qLabel.setText(configStore.csGuide.replace("\n", ""));
		qLabel.setTypeface(Typeface.DEFAULT);
		qLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(24*density));
		qLabel.setTextColor(Color.parseColor("#222c23"));
		formLayout.addView(qLabel);
		
		ImageView seprator1_1 = new ImageView(this.context);
		seprator1_1.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT, 1));
		seprator1_1.setBackgroundColor(Color.parseColor(this.accentColorHex));
		formLayout.addView(seprator1_1);
		
		ImageView seprator1_2 = new ImageView(this.context);
		seprator1_2.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT, 1));
		seprator1_2.setBackgroundColor(Color.parseColor("#ffffff"));
		formLayout.addView(seprator1_2);
		
	
		//activity name
		TextView actvNameLabel = new TextView(this.context);
		actvNameLabel.setLayoutParams(rowParams);
		actvNameLabel.setGravity(Gravity.CENTER_VERTICAL);
		actvNameLabel.setText(this.campaignName);
		actvNameLabel.setTypeface(Typeface.DEFAULT);
		actvNameLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(32*density));
		actvNameLabel.setTextColor(Color.parseColor(this.textColorHex));
		actvNameLabel.setPaintFlags(actvNameLabel.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
		formLayout.addView(actvNameLabel);
		
		ImageView seprator2_1 = new ImageView(this.context);
		seprator2_1.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT, 1));
		seprator2_1.setBackgroundColor(Color.parseColor(this.accentColorHex));
		formLayout.addView(seprator2_1);
		
		ImageView seprator2_2 = new ImageView(this.context);
		seprator2_2.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT, 1));
		seprator2_2.setBackgroundColor(Color.parseColor("#ffffff"));
		formLayout.addView(seprator2_2);
		
		
		
		//name row
		
		LinearLayout nameRowLayout = new LinearLayout(this.context);
		// The name row is 224*density tall; the label and the vertical lines fill its height.
		LinearLayout.LayoutParams nameRowLayoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, (int)(224*density));
		nameRowLayout.setOrientation(LinearLayout.HORIZONTAL);
		nameRowLayout.setLayoutParams(nameRowLayoutParams);
		
		//name question
		TextView nameLabel = new TextView(this.context);
		nameLabel.setLayoutParams(new LinearLayout.LayoutParams((int)(290*density), LayoutParams.MATCH_PARENT));
		nameLabel.setText(configStore.csNameLabel);
		nameLabel.setTypeface(Typeface.DEFAULT);
		nameLabel.setPadding((int)(30*density), (int)(28*density), 0, 0);
		nameLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(32*density));
		nameLabel.setTextColor(Color.parseColor(this.textColorHex));
		nameRowLayout.addView(nameLabel);
		
		ImageView horzSep1 = new ImageView(this.context);
		horzSep1.setLayoutParams(new ViewGroup.LayoutParams(1, LayoutParams.MATCH_PARENT));
		horzSep1.setBackgroundColor(Color.parseColor(this.accentColorHex));
		nameRowLayout.addView(horzSep1);
		
		ImageView horzSep2 = new ImageView(this.context);
		horzSep2.setLayoutParams(new ViewGroup.LayoutParams(1, LayoutParams.MATCH_PARENT));
		horzSep2.setBackgroundColor(Color.parseColor("#ffffff"));
		nameRowLayout.addView(horzSep2);
				
		
		//name edittext
		this.nameInput = new EditText(this.context);			
		// Width 0 with weight 1 gives the field whatever width the label and the two lines leave;
		// e.g. a 1280 px screen at density 1.5 leaves 860 px for the form after the 420 px side
		// panel, so the field gets 860 - 435 - 2 = 423 px.
		LinearLayout.LayoutParams nameInputLayoutParams = new LinearLayout.LayoutParams(0,(int)(258*density),1.0f);
		nameInput.setLayoutParams(nameInputLayoutParams);
		nameInput.setGravity(Gravity.TOP);
		nameInput.setPadding((int)(16*density), (int)(32*density), (int)(26*density), 0);
		nameInput.setHint(configStore.csNameHint);
		nameInput.setHintTextColor(Color.parseColor("#939394"));
		nameInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(26*density));
		nameInput.setTextColor(Color.parseColor("#939394"));
		nameInput.setBackgroundColor(Color.WHITE);
		nameInput.setTypeface(Typeface.DEFAULT);
		nameRowLayout.addView(nameInput);
		
		formLayout.addView(nameRowLayout);
		
		
		ImageView seprator5_1 = new ImageView(this.context);
		seprator5_1.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT, 1));
		seprator5_1.setBackgroundColor(Color.parseColor(this.accentColorHex));
		formLayout.addView(seprator5_1);
		
		ImageView seprator5_2 = new ImageView(this.context);
		seprator5_2.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT, 1));
		seprator5_2.setBackgroundColor(Color.parseColor("#ffffff"));
		formLayout.addView(seprator5_2);
		
		
		//email row
		LinearLayout emailRowLayout = new LinearLayout(this.context);
		LinearLayout.LayoutParams emailRowLayoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, (int)(86*density));
		emailRowLayout.setOrientation(LinearLayout.HORIZONTAL);
		emailRowLayout.setLayoutParams(emailRowLayoutParams);
		
		TextView emailLabel = new TextView(this.context);
		emailLabel.setLayoutParams(new LinearLayout.LayoutParams((int)(290*density), LayoutParams.MATCH_PARENT));
		emailLabel.setGravity(Gravity.CENTER_VERTICAL);
		emailLabel.setPadding((int)(30*density), 0, 0, 0);
		emailLabel.setText(configStore.csEmailLabel);
		emailLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(32*density));
		emailLabel.setTextColor(Color.parseColor(this.textColorHex));
		emailLabel.setTypeface(Typeface.DEFAULT);
		emailRowLayout.addView(emailLabel);
		
		ImageView horzSep3 = new ImageView(this.context);
		horzSep3.setLayoutParams(new ViewGroup.LayoutParams(1, LayoutParams.MATCH_PARENT));
		horzSep3.setBackgroundColor(Color.parseColor(this.accentColorHex));
		emailRowLayout.addView(horzSep3);
		
		ImageView horzSep4 = new ImageView(this.context);
		horzSep4.setLayoutParams(new ViewGroup.LayoutParams(1, LayoutParams.MATCH_PARENT));
		horzSep4.setBackgroundColor(Color.parseColor("#ffffff"));
		emailRowLayout.addView(horzSep4);
		
				
		//email edittext
		emailInput = new EditText(this.context);			
		LinearLayout.LayoutParams emailInputLayoutParams = new LinearLayout.LayoutParams(0,(int)(258*density),1.0f);
		emailInputLayoutParams.gravity = Gravity.CENTER_VERTICAL;
		emailInput.setLayoutParams(emailInputLayoutParams);
		emailInput.setPadding((int)(16*density), 0, 0, 0);
		emailInput.setGravity(Gravity.CENTER_VERTICAL);
		emailInput.setHint(configStore.csEmailHint);
		emailInput.setHintTextColor(Color.parseColor("#939394"));
		emailInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(26*density));
		emailInput.setTextColor(Color.parseColor("#939394"));
		emailInput.setBackgroundColor(Color.WHITE);
		emailRowLayout.addView(emailInput);
		
		formLayout.addView(emailRowLayout);		
		
		
		ImageView seprator6_1 = new ImageView(this.context);
		seprator6_1.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT, 1));
		seprator6_1.setBackgroundColor(Color.parseColor(this.accentColorHex));
		formLayout.addView(seprator6_1);
		
		ImageView seprator6_2 = new ImageView(this.context);
		seprator6_2.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT, 1));
		seprator6_2.setBackgroundColor(Color.parseColor("#ffffff"));
		formLayout.addView(seprator6_2);
		
		
		//notice
		TextView noticeLabel = new TextView(this.context);		
		// The notice wraps its content with padding instead of using the fixed row height of the
		// vertical form.
		noticeLabel.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		noticeLabel.setPadding((int)(30*density), (int)(8*density), (int)(30*density), 0);
		noticeLabel.setText(configStore.csNotice);
		noticeLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(24*density));
		noticeLabel.setTextColor(Color.parseColor("#939394"));
		noticeLabel.setTypeface(Typeface.DEFAULT);
		formLayout.addView(noticeLabel);
		
		
		//button layout
		LinearLayout buttonLayout = new LinearLayout(this.context);
		// Same weighted trick as the vertical form, but with right gravity and margins that put
		// the button in the bottom-right corner.
		LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f);
		
		buttonLayout.setLayoutParams(buttonLayoutParams);
		buttonLayout.setGravity(Gravity.RIGHT);
		
		TextView ctrlButton = new TextView(this.context);
		ctrlButton.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams ctrlButtonParams = new LinearLayout.LayoutParams((int)(290*density), (int)(90*density));
		ctrlButtonParams.bottomMargin = (int)(20*density);
		ctrlButtonParams.rightMargin = (int)(30*density);
		ctrlButton.setLayoutParams(ctrlButtonParams);
		ctrlButton.setText(configStore.csSubmit);
		ctrlButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(38*density));
		ctrlButton.setTextColor(Color.parseColor("#ffffff"));
		ctrlButton.setBackgroundDrawable(buttonBackground);
		ctrlButton.setOnClickListener(this.submitListener);
		ctrlButton.setTypeface(Typeface.DEFAULT);
		buttonLayout.addView(ctrlButton);
			    
		
		formLayout.addView(buttonLayout);
		
		
		
		mainLayout.addView(formLayout);
		
		return mainLayout;
	}
	
	
	
	/**
	 * Opens an email composer addressed to recipientEmail, with the given subject and body.
	 * recipientEmail is null unless csSource was read, and then the concatenation produces the
	 * text mailto:null. startActivity throws ActivityNotFoundException when no app handles the
	 * intent, and nothing here catches it.
	 */
	final void sendEmail(String subject, String body) {
	    
		Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
		emailIntent.setType("text/plain");
	    emailIntent.setData(Uri.parse("mailto:" + recipientEmail));
	    
	    emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
	    emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, body);
		startActivity(emailIntent);
	    
	}
	
	final boolean isValidEmail(String email) {
	    
	    Pattern p = Pattern.compile("^[\\w.+-]+@(?:[\\w-]+\\.)+[\\w-]+$");
	    
	    Matcher m = p.matcher(email);
	    
	    return(m.matches());
	}
	
	
	
	
	/**
	 * Dismisses and clears progressDialog, so a second call finds null and does nothing.
	 */
	final void dismissProgress(){

		if(this.progressDialog != null){
			this.progressDialog.dismiss();
			this.progressDialog = null;
		}

	}
	
}
