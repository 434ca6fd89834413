/*
 * Builds and runs a customer-inquiry dialog: onCreate prepares rounded button backgrounds scaled
 * to the screen, then createContentView and createScrollContent assemble the whole view tree in
 * code, with a message box, an email box and cancel/send buttons. Pressing send checks that the
 * message is non-empty and that the email passes isValidEmail, shows a non-cancelable loading
 * dialog and starts a PostCsThread. That thread POSTs the encoded fields to a production or
 * staging endpoint, follows up to five redirects by hand, and stores the response text. showResult
 * then hides the loading dialog and, on the main thread, either toasts success and dismisses or
 * toasts a failure.
 */
package com.igaworks.adpopcorn.pluslock.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.StateSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.igaworks.adpopcorn.pluslock.core.PlusLockManager;
import com.igaworks.adpopcorn.pluslock.identity.DebugLogger;
import com.igaworks.adpopcorn.pluslock.util.LocaleStrings;
import com.igaworks.adpopcorn.pluslock.util.ScreenMetrics;
import com.igaworks.util.IgawBase64;
import com.igaworks.util.RecycleUtils;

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
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomerServiceDialog extends Dialog {
	private final String TAG = "CSDialog";
	/**
	 * Production and staging endpoints; PostCsThread picks one from the pluslock_test_mode flag
	 * and sends its fields in the POST body.
	 */
	private final String mApiUrl = "https://api.adnetwork.example/ap/v3/sdk/media/MediaService.svc/PostCSBEQ?";
	private final String mStagingUrl = "https://staging.adnetwork.example/ap/v3/sdk/media/MediaService.svc/PostCSBEQ?";

	private Context mContext;
	private LockDialogs.LoadingDialog mProgressDialog;
	/**
	 * Static handler bound to the main looper and created when the class loads; showResult uses it
	 * to move UI work off PostCsThread.
	 */
	private static Handler sHandler = new Handler(Looper.getMainLooper());

	private LocaleStrings mTexts;
	private Typeface mTypeface;
	/**
	 * Holds ScreenMetrics.getWidthScale(), not a display density; horizontal sizes and margins are
	 * multiplied by it while vertical sizes use mHeightScale.
	 */
	private double mDensity;
	private double mHeightScale;

	private GradientDrawable mDialogBackground;
	private GradientDrawable mSelectedBackground;
	private GradientDrawable mSelectedPressedBackground;
	private GradientDrawable mNormalBackground;
	private GradientDrawable mNormalPressedBackground;
	/**
	 * Pressed and unpressed backgrounds for the send (mSelectedState) and cancel (mNormalState)
	 * buttons, built in onCreate before the views that use them.
	 */
	private StateListDrawable mSelectedState;
	private StateListDrawable mNormalState;

	private EditText mMessageInput;
	private EditText mEmailInput;

	public CustomerServiceDialog(Context context, int themeResId) {
		super(context, themeResId);

		// A fresh LayoutParams replaces the window's attributes, so only the dim flag and a 0.5
		// dim amount are set on top of defaults, half darkening the screen behind.
		WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
		lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lpWindow.dimAmount = 0.5f;
		getWindow().setAttributes(lpWindow);

		mContext = context;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Strings must be loaded before createContentView reads the cs* and button texts below.
		mTexts = LocaleStrings.getInstance(mContext);
		mTexts.load();

		try {
			// Falls back to the platform sans-serif face when create returns null; an exception
			// leaves mTypeface null, and setTypeface with a null face uses the default face.
			this.mTypeface = Typeface.create("Droid sans", Typeface.NORMAL);
			if (mTypeface == null) {
				mTypeface = Typeface.SANS_SERIF;
			}
		} catch (Exception e) {
		}

		// The context must be an Activity or this cast throws; sizes below are written in units of
		// a layout 640 wide and 960 tall, multiplied by these two factors.
		ScreenMetrics.init((Activity) mContext);
		mDensity = ScreenMetrics.getWidthScale();
		mHeightScale = ScreenMetrics.getHeightScale();

		// Corner radius in pixels; a width scale of 1.5 gives (int)(12 * 1.5) = 18, repeated eight
		// times below as the x and y radius of each corner.
		int radius = (int) (12 * mDensity);

		mDialogBackground = new GradientDrawable(
				GradientDrawable.Orientation.TOP_BOTTOM,
				new int[] { Color.WHITE, Color.WHITE });
		mDialogBackground.setShape(GradientDrawable.RECTANGLE);
		mDialogBackground.setCornerRadii(new float[] { radius, radius, radius,
				radius, radius, radius, radius, radius });
		mDialogBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);

		mSelectedBackground = new GradientDrawable(
				GradientDrawable.Orientation.TOP_BOTTOM,
				new int[] { 0xFF26BB93, 0xFF26BB93 });
		mSelectedBackground.setShape(GradientDrawable.RECTANGLE);
		mSelectedBackground.setCornerRadii(new float[] { radius, radius, radius,
				radius, radius, radius, radius, radius });
		mSelectedBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		mSelectedBackground.setStroke(1, Color.parseColor("#26bb93"));

		mSelectedPressedBackground = new GradientDrawable(
				GradientDrawable.Orientation.TOP_BOTTOM,
				new int[] { 0xFF26BB93, 0xFF26BB93 });
		mSelectedPressedBackground.setShape(GradientDrawable.RECTANGLE);
		mSelectedPressedBackground.setCornerRadii(new float[] { radius, radius,
				radius, radius, radius, radius, radius, radius });
		mSelectedPressedBackground
				.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		mSelectedPressedBackground.setStroke(1, Color.parseColor("#26bb93"));

		mNormalBackground = new GradientDrawable(
				GradientDrawable.Orientation.TOP_BOTTOM,
				new int[] { 0xFF5D5D5D, 0xFF5D5D5D });
		mNormalBackground.setShape(GradientDrawable.RECTANGLE);
		mNormalBackground.setCornerRadii(new float[] { radius, radius, radius,
				radius, radius, radius, radius, radius });
		mNormalBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		mNormalBackground.setStroke(1, Color.parseColor("#5d5d5d"));

		mNormalPressedBackground = new GradientDrawable(
				GradientDrawable.Orientation.TOP_BOTTOM,
				new int[] { 0xFF5D5D5D, 0xFF5D5D5D });
		mNormalPressedBackground.setShape(GradientDrawable.RECTANGLE);
		mNormalPressedBackground.setCornerRadii(new float[] { radius, radius,
				radius, radius, radius, radius, radius, radius });
		mNormalPressedBackground
				.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		mNormalPressedBackground.setStroke(1, Color.parseColor("#5d5d5d"));

		// The pressed state is added before the wildcard because a StateListDrawable uses the
		// first entry that matches; with WILD_CARD first the pressed drawable would never show.
		mSelectedState = new StateListDrawable();
		mSelectedState.addState(new int[] { android.R.attr.state_pressed },
				mSelectedPressedBackground);
		mSelectedState.addState(StateSet.WILD_CARD,
				mSelectedBackground);

		mNormalState = new StateListDrawable();
		mNormalState.addState(new int[] { android.R.attr.state_pressed },
				mNormalPressedBackground);
		mNormalState
				.addState(StateSet.WILD_CARD, mNormalBackground);

		// Runs last because the view builders read the drawables, typeface and scales set above.
		setContentView(createContentView());
	}

	public void onAttachedToWindow() {
		// Lets the dialog window appear over the lock screen.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
	}

	@Override
	protected void onStop() {
		super.onStop();

		try {
			// Passes the whole window view tree to RecycleUtils.recursiveRecycle once the dialog
			// stops; exceptions are swallowed so onStop still finishes.
			RecycleUtils.recursiveRecycle(getWindow().getDecorView());
		} catch (Exception e) {
		}
	}

	private View createContentView() {
		LinearLayout rootLayout = new LinearLayout(mContext);
		rootLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		rootLayout.setGravity(Gravity.CENTER);

		LinearLayout contentLayout = new LinearLayout(mContext);
		contentLayout.setLayoutParams(new LinearLayout.LayoutParams(
				(int) (640 * mDensity), (int) (960 * mHeightScale)));
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.setBackgroundDrawable(this.mDialogBackground);

		// Zero-height view with weight 1, placed above the title, takes a share of any vertical
		// space the card leaves unclaimed.
		View emptyView = new View(mContext);
		emptyView.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 0, 1));
		contentLayout.addView(emptyView);

		TextView titleLabel = new TextView(mContext);
		LinearLayout.LayoutParams titleLabelParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, (int) (122 * mHeightScale));
		titleLabel.setLayoutParams(titleLabelParams);
		titleLabel.setText(mTexts.csTitleText);
		titleLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				(int) (44 * mHeightScale));
		titleLabel.setTypeface(mTypeface, Typeface.NORMAL);
		titleLabel.setGravity(Gravity.CENTER);
		titleLabel.setTextColor(Color.parseColor("#000000"));
		contentLayout.addView(titleLabel);

		// Two 2 px rules, gray then white, under the title; the same gray/white pairing (1 px
		// each) separates every section of the scroll content.
		ImageView line;
		line = new ImageView(mContext);
		line.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 2));
		line.setBackgroundColor(Color.parseColor("#cdcdcd"));
		contentLayout.addView(line);
		line = new ImageView(mContext);
		line.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 2));
		line.setBackgroundColor(Color.parseColor("#ffffff"));
		contentLayout.addView(line);

		contentLayout.addView(createScrollContent());

		rootLayout.addView(contentLayout);
		return rootLayout;
	}

	private ScrollView createScrollContent() {
		ScrollView scrollContentLayout = new ScrollView(mContext);
		LinearLayout.LayoutParams scrollContentParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		scrollContentLayout.setLayoutParams(scrollContentParams);
		// Fill viewport stretches the inner layout to the scroll view's height when the form is
		// shorter than it; a taller form scrolls instead.
		scrollContentLayout.setFillViewport(true);

		LinearLayout layout = new LinearLayout(mContext);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		layout.setLayoutParams(layoutParams);
		layout.setOrientation(LinearLayout.VERTICAL);
		// A focusable container ahead of the inputs can take the initial focus, so neither
		// EditText is focused as soon as the dialog opens.
		layout.setFocusable(true);
		layout.setFocusableInTouchMode(true);

		LayoutParams imageParams;
		// One LayoutParams instance shared by title3, title4, inputAsk2 and inputHint; changing it
		// changes all four rows (86 scaled px tall, 26 px side margins).
		LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, (int) (86 * mHeightScale));
		textParams.leftMargin = (int) (26 * mDensity);
		textParams.rightMargin = (int) (26 * mDensity);

		TextView title3 = new TextView(mContext);
		title3.setLayoutParams(textParams);
		title3.setGravity(Gravity.CENTER_VERTICAL);
		title3.setText(mTexts.csGuideText);
		title3.setTypeface(mTypeface, Typeface.NORMAL);
		title3.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (32 * mHeightScale));
		title3.setTextColor(Color.parseColor("#262626"));
		// Adds fake bold to the paint flags the view already has instead of replacing them.
		title3.setPaintFlags(title3.getPaintFlags()
				| Paint.FAKE_BOLD_TEXT_FLAG);
		title3.setTextScaleX(0.9f);
		layout.addView(title3);

		ImageView line3 = new ImageView(mContext);
		imageParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, 1);
		line3.setLayoutParams(imageParams);
		line3.setBackgroundColor(Color.parseColor("#cdcdcd"));
		layout.addView(line3);
		ImageView line4 = new ImageView(mContext);
		imageParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, 1);
		line4.setLayoutParams(imageParams);
		line4.setBackgroundColor(Color.parseColor("#ffffff"));
		layout.addView(line4);

		TextView title4 = new TextView(mContext);
		title4.setLayoutParams(textParams);
		title4.setGravity(Gravity.CENTER_VERTICAL);
		title4.setText(mTexts.csMessageLabel);
		title4.setTypeface(mTypeface, Typeface.NORMAL);
		title4.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (32 * mHeightScale));
		title4.setTextColor(Color.parseColor("#fe5a59"));
		title4.setTextScaleX(0.9f);
		layout.addView(title4);

		ImageView line5 = new ImageView(mContext);
		imageParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, 1);
		line5.setLayoutParams(imageParams);
		line5.setBackgroundColor(Color.parseColor("#cdcdcd"));
		layout.addView(line5);
		ImageView line6 = new ImageView(mContext);
		imageParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, 1);
		line6.setLayoutParams(imageParams);
		line6.setBackgroundColor(Color.parseColor("#ffffff"));
		layout.addView(line6);

		// Multi-line message box; TOP gravity keeps typed text at the top of its 258-unit height,
		// and the submit listener reads it through this field.
		mMessageInput = new EditText(mContext);
		LinearLayout.LayoutParams inputTextParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, (int) (258 * mHeightScale));
		mMessageInput.setLayoutParams(inputTextParams);
		mMessageInput.setGravity(Gravity.TOP);
		mMessageInput.setPadding((int) (26 * mDensity),
				(int) (20 * mHeightScale), (int) (26 * mDensity), 0);
		mMessageInput.setHint(mTexts.csMessageHint);
		mMessageInput.setHintTextColor(Color.parseColor("#939393"));
		mMessageInput.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				(int) (26 * mHeightScale));
		mMessageInput.setTextColor(Color.parseColor("#939393"));
		mMessageInput.setTextScaleX(0.9f);
		mMessageInput.setBackgroundColor(Color.WHITE);
		mMessageInput.setTypeface(mTypeface, Typeface.NORMAL);
		layout.addView(mMessageInput);

		ImageView srcDivider = new ImageView(mContext);
		imageParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, 1);
		srcDivider.setLayoutParams(imageParams);
		srcDivider.setBackgroundColor(Color.parseColor("#cdcdcd"));
		layout.addView(srcDivider);
		ImageView linePadding = new ImageView(mContext);
		imageParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, 1);
		linePadding.setLayoutParams(imageParams);
		linePadding.setBackgroundColor(Color.parseColor("#ffffff"));
		layout.addView(linePadding);

		TextView inputAsk2 = new TextView(mContext);
		inputAsk2.setLayoutParams(textParams);
		inputAsk2.setGravity(Gravity.CENTER_VERTICAL);
		inputAsk2.setText(mTexts.csEmailLabel);
		inputAsk2.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (32 * mHeightScale));
		inputAsk2.setTextColor(Color.parseColor("#fe5a59"));
		inputAsk2.setTextScaleX(0.9f);
		inputAsk2.setTypeface(mTypeface, Typeface.NORMAL);
		layout.addView(inputAsk2);

		ImageView ll3 = new ImageView(mContext);
		imageParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, 1);
		ll3.setLayoutParams(imageParams);
		ll3.setBackgroundColor(Color.parseColor("#cbcbcb"));
		layout.addView(ll3);
		ImageView ll4 = new ImageView(mContext);
		imageParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, 1);
		ll4.setLayoutParams(imageParams);
		ll4.setBackgroundColor(Color.parseColor("#ffffff"));
		layout.addView(ll4);

		// Single-row email field; its text is trimmed and validated only when send is pressed.
		mEmailInput = new EditText(mContext);
		LinearLayout.LayoutParams inputEmailParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, (int) (86 * mHeightScale));
		inputEmailParams.gravity = Gravity.CENTER_VERTICAL;
		mEmailInput.setLayoutParams(inputEmailParams);
		mEmailInput.setPadding((int) (26 * mDensity), 0, (int) (26 * mDensity),
				0);
		mEmailInput.setGravity(Gravity.CENTER_VERTICAL);
		mEmailInput.setHint(mTexts.csEmailHint);
		mEmailInput.setHintTextColor(Color.parseColor("#939394"));
		mEmailInput.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				(int) (26 * mHeightScale));
		mEmailInput.setTextColor(Color.parseColor("#363f4b"));
		mEmailInput.setTextScaleX(0.9f);
		mEmailInput.setBackgroundColor(Color.WHITE);
		mEmailInput.setTypeface(mTypeface, Typeface.NORMAL);
		layout.addView(mEmailInput);

		ImageView ll5 = new ImageView(mContext);
		imageParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, 1);
		ll5.setLayoutParams(imageParams);
		ll5.setBackgroundColor(Color.parseColor("#cbcbcb"));
		layout.addView(ll5);
		ImageView ll6 = new ImageView(mContext);
		imageParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, 1);
		ll6.setLayoutParams(imageParams);
		ll6.setBackgroundColor(Color.parseColor("#ffffff"));
		layout.addView(ll6);

		TextView inputHint = new TextView(mContext);
		inputHint.setLayoutParams(textParams);
		inputHint.setGravity(Gravity.CENTER_VERTICAL);
		inputHint.setText(mTexts.csEmailNotice);
		inputHint.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				(int) (24 * mHeightScale));
		inputHint.setTextColor(Color.parseColor("#939393"));
		inputHint.setTextScaleX(0.9f);
		inputHint.setTypeface(mTypeface, Typeface.NORMAL);
		layout.addView(inputHint);

		LinearLayout buttonLayout = new LinearLayout(mContext);
		LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, (int) (130 * mHeightScale));
		buttonLayoutParams.leftMargin = (int) (20 * mDensity);
		buttonLayoutParams.rightMargin = (int) (20 * mDensity);
		buttonLayout.setLayoutParams(buttonLayoutParams);
		buttonLayout.setGravity(Gravity.CENTER);
		buttonLayout.setOrientation(LinearLayout.HORIZONTAL);

		TextView negativeButton;
		{
			// Width 0 with weight 1 on both buttons splits the row's width equally between cancel
			// and send.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					0, (int) (90 * mHeightScale), 1);
			params.rightMargin = (int) (20 * mDensity);
			negativeButton = new TextView(mContext);
			negativeButton.setGravity(Gravity.CENTER);
			negativeButton.setLayoutParams(params);
			negativeButton.setText(mTexts.cancelText);
			negativeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					(int) (38 * mHeightScale));
			negativeButton.setTextColor(Color.parseColor("#ffffff"));
			negativeButton.setBackgroundDrawable(mNormalState);

			negativeButton.setTypeface(mTypeface, Typeface.NORMAL);
			// Cancel only dismisses; nothing is sent.
			negativeButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		}
		TextView positiveButton;
		{
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					0, (int) (90 * mHeightScale), 1);
			params.rightMargin = (int) (20 * mDensity);
			positiveButton = new TextView(mContext);
			positiveButton.setGravity(Gravity.CENTER);
			positiveButton.setLayoutParams(params);
			positiveButton.setText(mTexts.sendText);
			positiveButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					(int) (38 * mHeightScale));
			positiveButton.setTextColor(Color.parseColor("#ffffff"));
			positiveButton.setBackgroundDrawable(mSelectedState);
			positiveButton.setTypeface(mTypeface, Typeface.NORMAL);
			// mSubmitListener is a field initializer, so it is set during construction and is
			// non-null here when onCreate builds the views.
			positiveButton.setOnClickListener(mSubmitListener);
		}

		buttonLayout.addView(negativeButton);
		buttonLayout.addView(positiveButton);

		layout.addView(buttonLayout);

		scrollContentLayout.addView(layout);
		return scrollContentLayout;
	}

	/**
	 * Validates on the UI thread, then hands the network work to PostCsThread. At most one toast
	 * shows per press: an empty message is reported before a bad email, so an empty message with
	 * email x@y gives only the empty-message toast.
	 */
	View.OnClickListener mSubmitListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {	
			// Auth key stored under pluslock_common_auth; an empty string is sent when none was
			// stored.
			String authKey = PlusLockManager.getString(mContext,
					"pluslock_common_auth", "");			
			String message = mMessageInput.getText().toString();
			String email = mEmailInput.getText().toString();
			if (email != null) {
				email = email.trim();
			}
			try {
				// The message is not trimmed, so text of only spaces passes; the email was trimmed
				// above so surrounding spaces do not fail the pattern.
				if (message.length() == 0) {
					Toast.makeText(mContext, mTexts.csEmptyMessage, Toast.LENGTH_LONG)
							.show();
				} else if (!isValidEmail(email)) {
					Toast.makeText(mContext, mTexts.csInvalidEmail, Toast.LENGTH_LONG)
							.show();
				} else {
					// false makes the loading dialog non-cancelable; it stays until showResult
					// calls hideProgress.
					showProgress(false);
					PostCsThread wb = new PostCsThread(authKey, message, email);
					wb.start();
				}
			} catch (Exception e) {
				
			}
		}
	};
	
	private boolean isValidEmail(String target) {
		String EMAIL_REGEX = "^[\\w+-]+(?:\\.[\\w+-]+)*@[\\w-]+(?:\\.[\\w-]+)+$";
		Pattern EMAIL_ADDRESS_PATTERN = Pattern.compile(EMAIL_REGEX);
		return EMAIL_ADDRESS_PATTERN .matcher(target).matches();
	}
	
	/**
	 * Closes any earlier loading dialog first, so mProgressDialog tracks at most one; nothing is
	 * shown if the activity is finishing, and exceptions are only printed.
	 */
	public void showProgress(boolean cancelable) {
		try {
			hideProgress();
			if (((Activity) mContext).isFinishing() == false) {
				mProgressDialog = new LockDialogs.LoadingDialog(mContext,
						LockDialogs.getDialogTheme(mContext), true);
				mProgressDialog.setCancelable(cancelable);
				mProgressDialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The field is cleared after dismissing, so a second call does nothing; on a failed request
	 * both run and showResult call this.
	 */
	private void hideProgress() {
		try {
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
				mProgressDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each instance performs one POST; fields are captured in the constructor on the UI thread,
	 * and the response text left in mResponse is read by showResult. mResponse starts empty, which
	 * showResult reports as a failure when no body was read.
	 */
	private class PostCsThread extends Thread {
		private String mAuthKey;
		private String mMessage;
		private String mEmail;
		private String mResponse = "";
		private String mUrl = "";
		private boolean mTestMode;

		public PostCsThread(String authKey, String message, String email) {
			mAuthKey = authKey;
			mMessage = message;
			mEmail = email;

			// If reading the flag throws, mTestMode stays false and the production URL is used.
			try {
				mTestMode = PlusLockManager.getBoolean(mContext,
						"pluslock_test_mode", false);
			} catch (Exception e) {
			}

			if (mTestMode) {
				mUrl = mStagingUrl;
			} else {
				mUrl = mApiUrl;
			}
		}

		@Override
		public void run() {
			super.run();

			InputStream is = null;
			HttpURLConnection urlConn = null;
			try {
				URL url = new URL(mUrl);
				urlConn = (HttpURLConnection) url.openConnection();
				urlConn.setRequestMethod("POST");
				urlConn.setDoInput(true);
				urlConn.setDoOutput(true);
				// Each timeout is 5000 ms; a slow server throws into the catch below, leaving
				// mResponse empty.
				urlConn.setReadTimeout(5000);
				urlConn.setConnectTimeout(5000);

				// Every & in the message becomes the word and, so user text cannot add a separator
				// to the key=value list built next; the email needs no such step because
				// isValidEmail rejects &.
				if (mMessage != null && mMessage.length() > 0) {
					mMessage = mMessage.replace("&", "and");
				}

				// etc is formatted with %b from a literal true, so it is the text true.
				String parameterFormat = String.format(
						"authkey=%s&msg=%s&email=%s&etc=%b", mAuthKey, mMessage,
						mEmail, true);
				// the auth key is masked in the log
				DebugLogger.log(mContext, TAG, "PostCSService: parameterFormat : "
						+ String.format("authkey=%s&msg=%s&email=%s&etc=%b",
								"****", mMessage, mEmail, true), 2);

				parameterFormat = URLEncoder.encode(parameterFormat, "UTF-8");
				DebugLogger.log(mContext, TAG,
						"PostCSService: URLEncoder parameterFormat length : "
								+ parameterFormat.length(), 2);

				// The request body is a single q field holding IgawBase64.encodeString of the
				// URL-encoded list.
				parameterFormat = "q=" + IgawBase64.encodeString(parameterFormat);
				DebugLogger.log(mContext, TAG, "PostCSService: IgawBase64 param length : "
						+ parameterFormat.length(), 2);

				// Post 전송
				OutputStream os = urlConn.getOutputStream();
				// The body is fully written and the stream closed before the response is requested
				// below.
				BufferedWriter w = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
				w.write(parameterFormat);
				w.flush();
				w.close();
				os.close();

				// Response 수신
				is = openFollowingRedirects(urlConn);

				if (is != null) {
					StringBuilder data = new StringBuilder();
					// Line breaks are dropped as lines are joined; showResult parses the joined
					// text as one JSON object.
					BufferedReader br = new BufferedReader(new InputStreamReader(is));
					String line;
					while ((line = br.readLine()) != null) {
						data.append(line);
					}
					this.mResponse = data.toString();
					DebugLogger.log(mContext, TAG, "httpResponseString: "
							+ this.mResponse, 2);
				}

			} catch (Exception e) {
				// The loading dialog is hidden here and again by showResult, which still runs
				// after this catch.
				hideProgress();
				e.printStackTrace();
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

				// Build.VERSION.SDK is a string, so it is parsed; below API level FROYO (8) HTTP
				// keep-alive is turned off for the whole process.
				if (Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.FROYO) {
					System.setProperty("http.keepAlive", "false");
				}

				urlConn.disconnect();
			}

			// Called after the finally block; when the request failed mResponse is still empty and
			// the failure toast is shown.
			showResult();

		}

		@SuppressWarnings("resource")
		private InputStream openFollowingRedirects(URLConnection c) {

			URL u = null;
			InputStream in = null;
			int redirects = 0;
			boolean redir;

			try {
				do {
					// Automatic following is turned off on each connection so this loop sees every
					// 3xx and applies its own checks.
					if (c instanceof HttpURLConnection) {
						((HttpURLConnection) c).setInstanceFollowRedirects(false);
					}

					in = c.getInputStream();

					redir = false;

					if (c instanceof HttpURLConnection) {
						HttpURLConnection http = (HttpURLConnection) c;

						int stat = http.getResponseCode();
						DebugLogger.log(mContext, TAG, "URL status: " + stat, 2);

						if (stat >= 300 && stat <= 307 && stat != 306 && stat != HttpURLConnection.HTTP_NOT_MODIFIED) {
							URL base = http.getURL();
							String location = http.getHeaderField("Location");
							u = null;

							if (location != null) {
								u = new URL(base, location);
							}
							http.disconnect();

							// redirects counts those already followed, so with 0 to 4 the next one
							// is allowed and the sixth 3xx response ends here.
							if (u == null || !u.getProtocol().equals("http") && !u.getProtocol().equals("https") || redirects >= 5) {
								DebugLogger.log(mContext, TAG, "illegal URL redirect", 2);
								return null;
							}
							redir = true;
							c = u.openConnection();
							c.setConnectTimeout(http.getConnectTimeout());
							c.setReadTimeout(http.getReadTimeout());
							redirects++;
						}
					}
				} while (redir);

			} catch (Exception e) {
			}

			return in;
		}

		/**
		 * hideProgress runs on this worker thread; the toasts and dismiss are posted to the main
		 * looper, where UI calls must be made.
		 */
		public void showResult() {
			hideProgress();

			if (sHandler == null) {
				sHandler = new Handler(Looper.getMainLooper());
			}

			sHandler.post(new Runnable() {
				@Override
				public void run() {
					try {
						DebugLogger.log(mContext, TAG, "PostCSService: httpResponseString : " + mResponse, 2);
						if (mResponse != null && mResponse.length() > 0) {

							try {
								JSONObject response = new JSONObject(mResponse);
								// getBoolean throws JSONException when Result is missing or cannot
								// be read as a boolean, which leads to the failure toast below;
								// only true shows success and closes the form.
								if (response.getBoolean("Result") == true) {
									Toast.makeText(mContext, mTexts.csSendSuccess,
											Toast.LENGTH_LONG).show();

									dismiss();
								} else {
									Toast.makeText(mContext, mTexts.requestFailedText,
											Toast.LENGTH_LONG).show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
								Toast.makeText(mContext, mTexts.requestFailedText,
										Toast.LENGTH_LONG).show();
							}

						} else {
							Toast.makeText(mContext, mTexts.requestFailedText,
									Toast.LENGTH_LONG).show();
						}

					} catch (Exception e) {
						Toast.makeText(mContext, mTexts.requestFailedText, Toast.LENGTH_LONG)
								.show();
					}
				}
			});
		}
	}
}
