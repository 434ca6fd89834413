/*
 * A customer-inquiry dialog: a themed header with a back button sits above a scrollable form that
 * has a content field, an email field and a send button. On send, the click handler checks the
 * category, the content and the email address, in that order. It then either posts the inquiry to
 * a server through RequestManager (direct mode, chosen when the constructor's themeColor is 0) or
 * opens a mail app addressed to support_email. In direct mode the server reply comes back through
 * onNetResponseListener, which closes the progress dialog and posts toast and dismissal work to
 * the main thread. onCreate must run init before createLayout, because the layout reads the color
 * strings, the button drawable and the request manager that init sets up.
 */
package com.igaworks.adpopcorn.activity.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.igaworks.adpopcorn.cores.AdPopcornManager;
import com.igaworks.adpopcorn.v2.common.APResourceManager;
import com.igaworks.adpopcorn.cores.common.AdPopcornStrings;
import com.igaworks.adpopcorn.cores.common.APLogger;
import com.igaworks.adpopcorn.cores.common.ScreenScale;
import com.igaworks.adpopcorn.cores.network.RequestResult;
import com.igaworks.adpopcorn.cores.network.RequestManager;
import com.igaworks.adpopcorn.interfaces.NetResponseListener;
import com.igaworks.adpopcorn.v2.style.AdPOPcornStyler;
import com.igaworks.util.IgawBase64;

import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The dialog is its own network callback: sendBtnClick passes this instance to
 * RequestManager.request, so the server reply arrives in onNetResponseListener below.
 */
public class OfferDialog extends Dialog implements NetResponseListener {
	
	/**
	 * Used for views, toasts and intents, and cast to Activity in showProgress, so a progress
	 * dialog only appears when this is an Activity.
	 */
	private Context context;
	/**
	 * Selects the button row height in createCustomerTextView: a fixed 130 scaled pixels when
	 * true, otherwise a weight of 1 that fills the space left in the scroll viewport.
	 */
	private boolean wideLayout;
	/**
	 * Replaced in init by AdPopcornStrings.getInstance, so the constructor's value only holds
	 * until onCreate runs.
	 */
	private AdPopcornStrings r;
	
	/**
	 * Multipliers applied to every design-pixel size in the layout; for example, with a width
	 * scale of 1.5 the 56-unit back button becomes 84 px wide.
	 */
	private double pixelRatioWidth;
	private double pixelRatioHeight;
	
	private LinearLayout linearLayout;
	private EditText editWorker;
	private EditText editEMail;

	private AdPopcornManager adpopcornManager;
	/**
	 * Normalized by the constructor; the send handler refuses to submit while category equals
	 * "unknown".
	 */
	private String category = "";
	private String category_name = "";
	/**
	 * Only assigned in mail mode, where sendMail builds its mailto URI from it.
	 */
	private String support_email = "";
	private String authKey = "";

	/**
	 * Chooses the content hint and is sent to the server as the etc flag.
	 */
	private boolean etcMode = false;

	/**
	 * True when the constructor got a themeColor of 0; this routes sending to the server request
	 * instead of the mail intent.
	 */
	private boolean isDirectMode = false;
	
	/**
	 * At most one progress dialog exists at a time, because showProgress dismisses any previous
	 * one first.
	 */
	private Dialogs.ProgressDialog2 progress;
	
	/**
	 * Hex color strings built in init and parsed with Color.parseColor while the layout is
	 * created.
	 */
	private String themeBackClr, textBackClor;
	/**
	 * Background of the send button, shared by the press-state list built in init.
	 */
	private StateListDrawable stDrawable;
	private GradientDrawable ngd,pgd;
	
	private boolean fullscreen;
	
	/**
	 * The two pixel-ratio arguments are not stored; the scale factors come from ScreenScale
	 * instead.
	 */
	public OfferDialog(Context context, int theme, boolean wideLayout, AdPopcornStrings sr, double pixelRatioWidth, double pixelRatioHeight, int themeColor, String support_email, String category, String category_name, String authKey, boolean fullscreen, boolean etcMode)
	{
		super(context, theme);

		this.context = context;
		this.wideLayout = wideLayout;
		this.r = sr;
		
		this.pixelRatioWidth = ScreenScale.getWidthScale();
		this.pixelRatioHeight = ScreenScale.getHeightScale();
		
		// Null, empty, or any text containing "null" (for example the literal "null") becomes
		// "unknown", which later blocks sending.
		if(category != null && category.length() >= 1 && !category.contains("null")){
			this.category = category;
		}else{
			this.category = "unknown";
		}

		if(category_name != null && category_name.length() >= 1 && !category_name.contains("null")){
			this.category_name = category_name;
		}else{
			this.category_name = "unknown";
		}
		
		// A themeColor of 0 selects direct server mode; any other value selects mail mode and
		// keeps the support address.
		if(themeColor != 0){
			isDirectMode = false;
			this.support_email = support_email;
		}else
		{
			isDirectMode = true;
		}
		
		this.fullscreen = fullscreen;
		this.authKey = authKey;

		this.etcMode = etcMode;
		APLogger.log(context, "IGAW_QA", "isEtcMode: " + etcMode, APLogger.DEBUG);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		// A fresh LayoutParams replaces the window attributes, so only the dim-behind flag and the
		// 0.9 dim amount are applied here.
		WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
        lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lpWindow.dimAmount = 0.9f;
        getWindow().setAttributes(lpWindow);
		
		// Order matters: createLayout reads themeBackClr, textBackClor, stDrawable and the strings
		// that init sets.
		init();
		createLayout();		
	}
	
	private void init()
	{		
		r = AdPopcornStrings.getInstance(this.context);
		
		// FLAG_FULLSCREEN is applied to this dialog's window, not to the host activity.
		if(fullscreen){
			this.getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		
		// A custom theme color is used only when it differs from the styler default; otherwise the
		// built-in color literal below applies.
		if(AdPOPcornStyler.themeStyle.themeColor != AdPOPcornStyler.themeStyle.DEFAULT_THEME){
			// Written as 8 zero-padded hex digits with alpha. Example: 0xff112233 gives "#ff112233",
			// which parseColor accepts.
			themeBackClr = String.format("#%08x", AdPOPcornStyler.themeStyle.themeColor);
		}else
		{
			themeBackClr = "#ff59c079";
		}		
		
		if(AdPOPcornStyler.themeStyle.textThemeColor != AdPOPcornStyler.themeStyle.DEFAULT_TEXT_THEME){			
			textBackClor = String.format("#%08x", AdPOPcornStyler.themeStyle.textThemeColor);
		}else
		{
			textBackClor = "#ff262626";
		}
		
		// Scaled radius; with a width scale of 1.5 it is 18 px. The eight array entries are x/y
		// radius pairs for the four corners, so every corner is rounded equally.
		int cornerRadius = (int)(12 * pixelRatioWidth);
		
		// Both gradient stops use the same color, so the fill is solid; the pressed drawable below
		// differs only in its color.
		ngd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {0xff4b79cd,0xff4b79cd});
		ngd.setShape(GradientDrawable.RECTANGLE);
		ngd.setCornerRadii(new float[] { cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius });
		ngd.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		ngd.setStroke(1, Color.parseColor("#ffffff"));
		
		pgd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {0xff4067ae,0xff4067ae});
		pgd.setShape(GradientDrawable.RECTANGLE);
		pgd.setCornerRadii(new float[] { cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius });
		pgd.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		pgd.setStroke(1, Color.parseColor("#ffffff"));
		
		stDrawable = new StateListDrawable();
		// The pressed state must be added before WILD_CARD, because StateListDrawable uses the
		// first matching entry and WILD_CARD matches every state.
		stDrawable.addState(new int[] {android.R.attr.state_pressed}, pgd);
		stDrawable.addState(StateSet.WILD_CARD, ngd);
		
		adpopcornManager = AdPopcornManager.getInstance(context);

		// Created here; the send handler creates it again only if it is null at click time.
		requestManager = new RequestManager(context);
	}
	
	private void createLayout()
	{
		linearLayout = new LinearLayout(context);
		linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		
		// Header first, then the scrollable form, stacked vertically in one root layout.
		linearLayout.addView(createCustomerTopLayout());
		
		/* == [BEGIN] Contents Area == */
		linearLayout.addView(createCustomerTextView());
		/* == [END] Contents Area == */

		this.setContentView(linearLayout);
	}
	
	private RelativeLayout createCustomerTopLayout(){
		
		RelativeLayout topLayout = new RelativeLayout(context);
		// Header height is 96 design units scaled by the height ratio.
		topLayout.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				(int)(96 * pixelRatioHeight))
		);
		topLayout.setBackgroundColor(Color.parseColor(themeBackClr));
		
		ImageView customerbackButton = new ImageView(context);
        RelativeLayout.LayoutParams backbLayoutParams = new RelativeLayout.LayoutParams((int)(56 * pixelRatioWidth), (int)(56 * pixelRatioWidth));
        backbLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        backbLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        backbLayoutParams.leftMargin = (int)(26 * pixelRatioWidth);
        customerbackButton.setLayoutParams(backbLayoutParams);
        
        customerbackButton.setScaleType(ImageView.ScaleType.FIT_XY);
        // The icon is loaded from a classpath resource; if it comes back null, the 56-unit view
        // stays blank but still responds to clicks.
        Bitmap ibimg = APResourceManager.getBitmapResource(OfferDialog.this.context, "com/igaworks/adpopcorn/res/ic_back.png");
        if(ibimg != null){
        	customerbackButton.setImageBitmap(ibimg);
        }
       
        // The back button only dismisses the dialog; nothing is sent.
        customerbackButton.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                	OfferDialog.this.dismiss();
                }

        });
        
        topLayout.addView(customerbackButton);
		
		TextView customercenterText = new TextView(context);
		
		RelativeLayout.LayoutParams customercenterTextLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		customercenterTextLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		customercenterTextLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		customercenterText.setLayoutParams(customercenterTextLayoutParams);
		customercenterText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(44 * pixelRatioHeight));
		customercenterText.setText(r.customerCenterTitle);
		customercenterText.setTypeface(Typeface.DEFAULT);
		customercenterText.setTextColor(Color.WHITE);
		// FAKE_BOLD_TEXT_FLAG is OR-ed in so the existing paint flags are kept.
		customercenterText.setPaintFlags(customercenterText.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
		
		topLayout.addView(customercenterText);		
		
		return topLayout;
	}
	
	/**
	 * Hands the message to whatever app handles the mailto URI. If no app can handle it,
	 * startActivity throws, and sendBtnClick's catch turns that into the failure toast.
	 */
	private void sendMail(String subject, String msg){
		
		Intent it = new Intent(Intent.ACTION_SENDTO);
		it.setType("text/plain");
		
		it.setData(Uri.parse("mailto:" + support_email));
		it.putExtra(Intent.EXTRA_SUBJECT, subject);
		it.putExtra(Intent.EXTRA_TEXT, msg);
		
		context.startActivity(it);
	}

	private RequestManager requestManager;

	/**
	 * Runs the full send path: it reads both fields, validates them, then branches on
	 * isDirectMode. Any exception along the way closes the progress dialog and shows the failure
	 * toast.
	 */
	View.OnClickListener sendBtnClick = new View.OnClickListener(){

		@Override
		public void onClick(View v){
			String worker = editWorker.getText().toString();

			String eMail = editEMail.getText().toString();

			// The email is trimmed, but the content is not, so content made only of spaces still
			// passes the empty check.
			if(eMail != null){
				eMail = eMail.trim();
			}

			String content = worker;


			try{

				// Checks run in a fixed order and only the first failure is reported. For example,
				// an unknown category with empty content shows only the unknown-category message.
				if(category != null && category.equals("unknown")){
					Toast.makeText(context, r.unknownCategoryMessage, Toast.LENGTH_LONG).show();
				}else if(content.length() == 0){
					Toast.makeText(context, r.emptyContentMessage, Toast.LENGTH_LONG).show();							
				}else if(!isValidEmail(eMail)){
					Toast.makeText(context, r.invalidEmailMessage, Toast.LENGTH_LONG).show();
				}else{

					if(isDirectMode){

						// Shown before the request and dismissed either in onNetResponseListener
						// or in the catch below.
						showProgress(r.progressMessage, false);

						if(requestManager == null)
							requestManager = new RequestManager(context);

						String url = "";
						// The static stagingMode flag switches the endpoint host; the path is the
						// same in both cases.
						if(AdPopcornManager.stagingMode){	
							url = "https://staging.adpopcorn.com/ap/v3/sdk/media/MediaService.svc/PostCSBEQ?";
						}else{
							url = "https://api.adpopcorn.com/ap/v3/sdk/media/MediaService.svc/PostCSBEQ?";
						}

						if(content != null && content.length() > 0){
							// The parameters are joined with "&", so a raw "&" in the message is
							// replaced to keep it from splitting the query; "A&B" becomes "AandB".
							content = content.replace("&", "and");
						}

						// %b writes etcMode as "true" or "false".
						String parameterFormat = "authkey=%s&msg=%s&email=%s&etc=%b";
						parameterFormat = String.format(parameterFormat, authKey, content, eMail, etcMode);
						APLogger.log(context, "IGAW_QA", "SEND_CS_REQUEST: parameterFormat : " + parameterFormat, APLogger.DEBUG);

						// The whole query string is URL-encoded, separators included:
						// "authkey=k&msg=hi" becomes "authkey%3Dk%26msg%3Dhi". That result is then
						// Base64-encoded by IgawBase64 and sent as a single payload.
						parameterFormat = URLEncoder.encode(parameterFormat, "UTF-8");
						APLogger.log(context, "IGAW_QA", "SEND_CS_REQUEST: URLEncoder parameterFormat : " + parameterFormat, APLogger.DEBUG);

						String IgawB64_param = IgawBase64.encodeString(parameterFormat);
						APLogger.log(context, "IGAW_QA", "SEND_CS_REQUEST: IgawBase64 param : " + IgawB64_param, APLogger.DEBUG);

						// The request passes 29 as its request code; the reply is delivered to
						// this dialog's onNetResponseListener.
						requestManager.request(29, url, IgawB64_param, OfferDialog.this);

						// The custom event is sent once the request is issued, before any reply,
						// so it does not mean delivery succeeded.
						adpopcornManager.sendCustomEvent("click_send_cs", category);


					}else{						
						// This string becomes the mail body, not its subject; category "Pay" with
						// content "hi" gives "[Pay] hi".
						String subject = String.format("[%s] %s", category_name, content);

						sendMail(r.mailSubject, subject);

						adpopcornManager.sendCustomEvent("click_send_cs", category);
					}
				}
			}catch(Exception e)
			{
				e.printStackTrace();
				dismissProgress();
				Toast.makeText(context, r.sendFailedMessage, Toast.LENGTH_LONG).show();

			}
		}

	};	

	
	private ScrollView createCustomerTextView() {
		
		// fillViewport stretches the form to at least the viewport height, which lets the weighted
		// button row take up the leftover space.
		ScrollView mScrollView = new ScrollView(context);
		mScrollView.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		mScrollView.setFillViewport(true);
		
		LinearLayout l = new LinearLayout(context);
		l.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		l.setOrientation(LinearLayout.VERTICAL);
		
		l.setBackgroundColor(Color.WHITE);
		
		// This single LayoutParams instance is shared by several labels, so changing it changes
		// all of them.
		LinearLayout.LayoutParams wwLP = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				(int)(86 * pixelRatioHeight));
        
		l.setFocusable(true);
		l.setFocusableInTouchMode(true);
		
		wwLP.leftMargin = (int)(26 * pixelRatioWidth);
		wwLP.rightMargin = (int)(26 * pixelRatioWidth);
		
		TextView emailTitleView = new TextView(context);
		emailTitleView.setLayoutParams(wwLP);
		emailTitleView.setGravity(Gravity.CENTER_VERTICAL);		
		emailTitleView.setText(r.inquiryGuideText);
		emailTitleView.setTypeface(Typeface.DEFAULT);
		emailTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(24 * pixelRatioHeight));
		emailTitleView.setTextColor(Color.parseColor("#363f4b"));
		emailTitleView.setTextScaleX(0.9f);
		l.addView(emailTitleView);
		
		// Each divider is a 1 px grey line followed by a 1 px white line, and the same pair
		// repeats between the form sections.
		ImageView divlineview2 = new ImageView(context);
		divlineview2.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, 1));
		divlineview2.setBackgroundColor(Color.parseColor("#cdcdcd"));
		l.addView(divlineview2);
		
		ImageView divearlineview2 = new ImageView(context);
		divearlineview2.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, 1));
		divearlineview2.setBackgroundColor(Color.parseColor("#ffffff"));
		l.addView(divearlineview2);
		
		TextView titleView = new TextView(context);
		titleView.setLayoutParams(wwLP);
		titleView.setGravity(Gravity.CENTER_VERTICAL);		
		// Shows the normalized category name, so it reads "unknown" when none was given.
		titleView.setText(category_name);
		titleView.setTypeface(Typeface.DEFAULT);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(32 * pixelRatioHeight));
		titleView.setTextColor(Color.parseColor(textBackClor));
		titleView.setPaintFlags(titleView.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
		titleView.setTextScaleX(0.9f);		
		l.addView(titleView);
		
		ImageView divlineview = new ImageView(context);
		divlineview.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, 1));
		divlineview.setBackgroundColor(Color.parseColor("#cdcdcd"));
		l.addView(divlineview);
		
		ImageView divearlineview = new ImageView(context);
		divearlineview.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, 1));
		divearlineview.setBackgroundColor(Color.parseColor("#ffffff"));
		l.addView(divearlineview);
		
		//contents
        TextView wc = new TextView(context);
        wc.setLayoutParams(wwLP);
        wc.setGravity(Gravity.CENTER_VERTICAL);        
        wc.setText(r.contentLabel);
        wc.setTypeface(Typeface.DEFAULT);
        wc.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(32 * pixelRatioHeight));
        wc.setTextColor(Color.parseColor("#fe5a59"));
        wc.setTextScaleX(0.9f);
        l.addView(wc);
        
        ImageView mweb = new ImageView(context);
        mweb.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, 1));
        mweb.setBackgroundColor(Color.parseColor("#cdcdcd"));
        l.addView(mweb);
        
        ImageView mwebar = new ImageView(context);
        mwebar.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, 1));
        mwebar.setBackgroundColor(Color.parseColor("#ffffff"));
        l.addView(mwebar);
        
        // The multi-line content field is 258 scaled units tall with top gravity, so text starts
        // at the upper edge.
        editWorker = new EditText(context);
        LinearLayout.LayoutParams wwwLP = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                (int)(258 * pixelRatioHeight));
        editWorker.setLayoutParams(wwwLP);
        editWorker.setGravity(Gravity.TOP);
        editWorker.setPadding((int)(26 * pixelRatioWidth), (int)(20 * pixelRatioHeight), (int)(26 * pixelRatioWidth), 0);
        // etcMode chooses which hint string the content field shows.
        if(etcMode){
			editWorker.setHint(r.etcContentHint);
		}else{
			editWorker.setHint(r.contentHint);
		}
        editWorker.setHintTextColor(Color.parseColor("#939393"));
        editWorker.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(26 * pixelRatioHeight));
        editWorker.setTextColor(Color.parseColor("#939393"));
        editWorker.setBackgroundColor(Color.WHITE);
        editWorker.setTextScaleX(0.9f);
        editWorker.setTypeface(Typeface.DEFAULT);
		l.addView(editWorker);
		
		ImageView mwweb = new ImageView(context);
        mwweb.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, 1));
        mwweb.setBackgroundColor(Color.parseColor("#cdcdcd"));
        l.addView(mwweb);
        
        ImageView mwewbar = new ImageView(context);
        mwewbar.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, 1));
        mwewbar.setBackgroundColor(Color.parseColor("#ffffff"));
        l.addView(mwewbar);
        
        TextView emailContent = new TextView(context);
        emailContent.setLayoutParams(wwLP);
        emailContent.setGravity(Gravity.CENTER_VERTICAL);
        emailContent.setText(r.emailLabel);
        emailContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(32 * pixelRatioHeight));
        emailContent.setTextColor(Color.parseColor("#fe5a59"));
        emailContent.setTextScaleX(0.9f);
        emailContent.setTypeface(Typeface.DEFAULT);
        l.addView(emailContent);
          
        ImageView mwbview = new ImageView(context);
        mwbview.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, 1));
        mwbview.setBackgroundColor(Color.parseColor("#cbcbcb"));
        l.addView(mwbview);
        
        ImageView mwbvaar = new ImageView(context);
        mwbvaar.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, 1));
        mwbvaar.setBackgroundColor(Color.parseColor("#ffffff"));
        l.addView(mwbvaar);
        
        // Single-line-height email field; its text is trimmed and checked by isValidEmail on send.
        editEMail = new EditText(context);
        LinearLayout.LayoutParams wwwwLP = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                (int)(86 * pixelRatioHeight));
        wwwwLP.gravity = Gravity.CENTER_VERTICAL;
        editEMail.setLayoutParams(wwwwLP);
        editEMail.setPadding((int)(26 * pixelRatioWidth), 0, (int)(26 * pixelRatioWidth), 0);
        editEMail.setGravity(Gravity.CENTER_VERTICAL);
        
        editEMail.setHint(r.emailHint);
        editEMail.setHintTextColor(Color.parseColor("#939394"));
        editEMail.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(26 * pixelRatioHeight));
        editEMail.setTextColor(Color.parseColor("#363f4b"));
        editEMail.setBackgroundColor(Color.WHITE);
        editEMail.setTextScaleX(0.9f);
        editEMail.setTypeface(Typeface.DEFAULT);
        l.addView(editEMail);
        
        ImageView mwbvaariier = new ImageView(context);
        mwbvaariier.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, 1));
        mwbvaariier.setBackgroundColor(Color.parseColor("#cbcbcb"));
        l.addView(mwbvaariier);
        
        ImageView mwbvaariairr = new ImageView(context);
        mwbvaariairr.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, 1));
        mwbvaariairr.setBackgroundColor(Color.parseColor("#ffffff"));
        l.addView(mwbvaariairr);
        
        TextView emailNoticeText = new TextView(context);
        emailNoticeText.setLayoutParams(wwLP);
        emailNoticeText.setGravity(Gravity.CENTER_VERTICAL);
        emailNoticeText.setText(r.emailNotice);
        emailNoticeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(24 * pixelRatioHeight));
        emailNoticeText.setTextColor(Color.parseColor("#939393"));
        emailNoticeText.setTextScaleX(0.9f);
        emailNoticeText.setTypeface(Typeface.DEFAULT);
        l.addView(emailNoticeText);
        
        //button
        LinearLayout buttonLayout = new LinearLayout(context);
        
        // Fixed height when wideLayout is set; otherwise height 0 with weight 1, which takes the
        // remaining vertical space.
        if(wideLayout)
        	buttonLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, (int)(130 * pixelRatioHeight)));
        else
        	buttonLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 0, 1));
        buttonLayout.setGravity(Gravity.CENTER);
        
        TextView emailButton = new TextView(context);
        emailButton.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams emaillp = new LinearLayout.LayoutParams((int)(290*pixelRatioWidth), (int)(90*pixelRatioHeight));
        emaillp.bottomMargin = (int)(20*pixelRatioHeight);
        
        emailButton.setLayoutParams(emaillp);    
        
        emailButton.setText(r.sendButtonText);
        emailButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(38 * pixelRatioHeight));
        emailButton.setTextColor(Color.parseColor("#ffffff"));
        // The state list drawable gives the button its pressed and normal backgrounds.
        emailButton.setBackgroundDrawable(stDrawable);
        emailButton.setTypeface(Typeface.DEFAULT);
        
        emailButton.setOnClickListener(sendBtnClick);
        buttonLayout.addView(emailButton);	    	
        l.addView(buttonLayout);
		
        mScrollView.addView(l);
		return mScrollView;
	}
	
	private boolean isValidEmail(String eMail) {

        String Regex = "^[_a-zA-Z0-9-\\.]+@[\\.a-zA-Z0-9-]+\\.[a-zA-Z]+$";

        Pattern p = Pattern.compile(Regex);

        Matcher m = p.matcher(eMail);

        return m.matches();

    }
	
	/**
	 * Replaces any open progress dialog, and creates none if the activity is finishing. Any
	 * exception, such as context not being an Activity, is printed and no dialog is shown.
	 */
	public void showProgress(String message, boolean cancelable){
		try{
			dismissProgress();
			if(!((Activity)context).isFinishing()){
				progress = new Dialogs.ProgressDialog2(context, Dialogs.getThemeId(context));
				progress.setCancelable(cancelable);
				progress.show();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * The field is set to null after dismissing, so repeat calls do nothing.
	 */
	private void dismissProgress(){
		try{
			if(progress != null){
				progress.dismiss();
				progress = null;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}


	@Override
	public void onNetResponseListener(int requestCode, RequestResult response) {
		try{
			this.dismissProgress();

			// mainHandler is already set when the class loads, so this only rebuilds it if it has
			// become null.
			if(mainHandler == null){
				mainHandler = new Handler(Looper.getMainLooper());
			}

			mainHandler.post(new Runnable(){

				@Override
				public void run() {
					try{
						// The response body is read from getName. A null response, an empty body,
						// unparsable JSON, or a missing or non-boolean "Result" all lead to the
						// failure toast.
						if(response != null){
							String httpResponseString = response.getName();
							APLogger.log(context, "IGAW_QA", "SEND_CS_REQUEST: httpResponseString : " + httpResponseString, APLogger.DEBUG);

							if(httpResponseString != null && httpResponseString.length() > 0){
								try{
									JSONObject respJsonObj = new JSONObject(httpResponseString);
									boolean jsonResult = respJsonObj.getBoolean("Result");

									// Only a true "Result" closes the dialog; on failure it stays
									// open so the user can retry.
									if(jsonResult){
										//메일전송이 완료되었습니다.
										Toast.makeText(context, r.sendSuccessMessage, Toast.LENGTH_LONG).show();
										OfferDialog.this.dismiss();
									}else{
										//문의에 실패하였습니다
										Toast.makeText(context, r.sendFailedMessage, Toast.LENGTH_LONG).show();

									}
								}catch(JSONException e){
									e.printStackTrace();
									//문의에 실패하였습니다
									Toast.makeText(context, r.sendFailedMessage, Toast.LENGTH_LONG).show();
								}
							}else{
								//문의에 실패하였습니다
								Toast.makeText(context, r.sendFailedMessage, Toast.LENGTH_LONG).show();
							}
						}else{
							//문의에 실패하였습니다
							Toast.makeText(context, r.sendFailedMessage, Toast.LENGTH_LONG).show();
						}
					}catch(Exception e){
						//문의에 실패하였습니다
						Toast.makeText(context, r.sendFailedMessage, Toast.LENGTH_LONG).show();
					}
				}

			});



		}catch(Exception e){
			
		}

	}

	/**
	 * A single static handler on the main looper, shared by every dialog instance.
	 */
	private static Handler mainHandler = new Handler(Looper.getMainLooper());
}
