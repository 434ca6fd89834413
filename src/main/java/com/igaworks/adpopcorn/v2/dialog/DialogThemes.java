/*
 * Builds three code-only dialog windows: a message dialog with one to three buttons, a loading
 * spinner dialog and a titled list dialog. No layout XML is used; each dialog builds its views in
 * onCreate, sizes them by multiplying base pixel values by the width and height scales from
 * APDisplayUtils, and colours them from AdPOPcornStyler's theme style or from built-in fallback
 * colours. getThemeResId picks the theme id that callers pass to the dialog constructors. Within
 * each dialog, the drawables and scale factors must be set before the content view is built, so
 * onCreate calls them in that order.
 */
package com.igaworks.adpopcorn.v2.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils.TruncateAt;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.StateSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TextView.BufferType;

import com.igaworks.adpopcorn.v2.common.APDisplayUtils;
import com.igaworks.adpopcorn.v2.common.ApConfig;
import com.igaworks.adpopcorn.v2.style.AdPOPcornStyler;

import java.util.ArrayList;
import java.util.List;

public class DialogThemes {
	/**
	 * Returns one of two theme resource ids, choosing by whether the host activity's window has
	 * the fullscreen flag set.
	 */
	public static int getThemeResId(Context context) {

		// Default id, returned when the context is not an Activity or its window flags cannot be
		// read.
		int themeId = 16973840;

		try {
			// The cast throws ClassCastException for a non-Activity context; the catch below turns
			// that into the default id.
			int flag = (((Activity) context).getWindow().getAttributes()).flags;
			// The mask test is true only when the FLAG_FULLSCREEN bit is set, whatever other flags
			// the window carries.
			if ((flag & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN) {
				themeId = 16973841;
			}
		} catch (Exception e) {
			// not an activity context: keep the default theme
		}

		return themeId;
	}

	/**
	 * Dialog with a white title and description area above a row of one, two or three buttons. The
	 * constructor chosen fixes the button count, and that count decides which buttons appear and
	 * in what order. Colours and drawables are resolved in onCreate, not in the constructor.
	 */
	public static class MessageDialog extends Dialog {
		private Context context;
		private GradientDrawable titleBackground;
		private GradientDrawable contentBackground;
		private GradientDrawable buttonNormalBackground;
		private GradientDrawable buttonPressedBackground;
		private GradientDrawable outlineBackground;
		private GradientDrawable pressedOutlineBackground;
		private StateListDrawable firstButtonDrawable;
		private StateListDrawable secondButtonDrawable;
		private StateListDrawable thirdButtonDrawable;
		private String message;
		private String description;
		private String firstButtonText;
		private String secondButtonText;
		private String thirdButtonText;
		/**
		 * Set to 1, 2 or 3 by the constructor used; createContentView reads it to choose the
		 * button layout.
		 */
		private int buttonCount;
		private int themeColor;
		private int buttonColor;
		private int buttonPressedColor;
		/**
		 * Hex form of buttonColor, parsed again by Color.parseColor to give the button stroke
		 * colour.
		 */
		private String buttonColorHex;
		private String buttonPressedColorHex;
		private View.OnClickListener firstClickListener;
		private View.OnClickListener secondClickListener;
		private View.OnClickListener thirdClickListener;
		private double widthScale;
		private double heightScale;
		private boolean dismissable;
		/**
		 * When non-null, the bracketed part of the description is made clickable and forwards taps
		 * to this listener.
		 */
		private View.OnClickListener linkClickListener = null;
		private ApConfig dialogHelper;

		/**
		 * Read only in the one-button layout, where it swaps the first button to the outlined
		 * drawable.
		 */
		private boolean highlightFirstButton = false;

		/**
		 * One-button form. The dim setup here is repeated in the other two constructors, so a
		 * change to the dim amount must be made in all three.
		 */
		public MessageDialog(Context context, int themeId, boolean isHighlight,
				String message, String description, String firstButtonText,
				View.OnClickListener firstClickListener, boolean dismissable,
				View.OnClickListener linkClickListener) {
			super(context, themeId);

			// A fresh LayoutParams carrying only the dim flag replaces the window attributes, so
			// the backdrop is darkened to 80% behind the dialog.
			WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
			lpWindow.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
			lpWindow.dimAmount = 0.8f;
			getWindow().setAttributes(lpWindow);

			this.context = context;
			this.highlightFirstButton = isHighlight;
			this.firstClickListener = firstClickListener;
			this.dismissable = dismissable;
			this.message = message;
			this.description = description;
			this.firstButtonText = firstButtonText;
			this.buttonCount = 1;
			this.linkClickListener = linkClickListener;
		}

		public MessageDialog(Context context, int themeId, String message,
				String description, String firstButtonText,
				View.OnClickListener firstClickListener, String secondButtonText,
				View.OnClickListener secondClickListener, boolean dismissable,
				View.OnClickListener linkClickListener) {
			super(context, themeId);

			WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
			lpWindow.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
			lpWindow.dimAmount = 0.8f;
			getWindow().setAttributes(lpWindow);

			this.context = context;
			this.firstClickListener = firstClickListener;
			this.secondClickListener = secondClickListener;
			this.dismissable = dismissable;
			this.message = message;
			this.description = description;
			this.firstButtonText = firstButtonText;
			this.secondButtonText = secondButtonText;
			this.buttonCount = 2;
			this.linkClickListener = linkClickListener;
		}

		public MessageDialog(Context context, int themeId, String message,
				String description, String firstButtonText,
				View.OnClickListener firstClickListener, String secondButtonText,
				View.OnClickListener secondClickListener, String thirdButtonText,
				View.OnClickListener thirdClickListener, boolean dismissable,
				View.OnClickListener linkClickListener) {
			super(context, themeId);
			WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
			lpWindow.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
			lpWindow.dimAmount = 0.8f;
			getWindow().setAttributes(lpWindow);

			this.context = context;
			this.firstClickListener = firstClickListener;
			this.secondClickListener = secondClickListener;
			this.thirdClickListener = thirdClickListener;
			this.dismissable = dismissable;
			this.message = message;
			this.description = description;
			this.firstButtonText = firstButtonText;
			this.secondButtonText = secondButtonText;
			this.thirdButtonText = thirdButtonText;
			this.buttonCount = 3;
			this.linkClickListener = linkClickListener;
		}

		/**
		 * initDrawables has to run first because it fills widthScale, heightScale and the button
		 * drawables that createContentView reads; in the other order every scaled size would be 0.
		 */
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);

			this.initDrawables();
			this.setContentView(this.createContentView());
		}

		/**
		 * Resolves the theme and button colours, reads the display scales and builds the
		 * backgrounds and the three pressed/normal state lists used by the buttons.
		 */
		private void initDrawables() {
			dialogHelper = ApConfig.getInstance(context);
			dialogHelper.init(context);

			// When a custom theme colour is set, each button colour falls back to that theme
			// colour unless its own custom value is set too. Otherwise all colours come from the
			// built-in constants below.
			if (AdPOPcornStyler.themeStyle.themeColor != AdPOPcornStyler.themeStyle.DEFAULT_THEME) {
				if(AdPOPcornStyler.themeStyle.themeColor == 0xFF263147){
					this.themeColor = 0xFF263147;
				}else{
					this.themeColor = AdPOPcornStyler.themeStyle.themeColor;	
				}	
				
				if (AdPOPcornStyler.themeStyle.btnThemeColor != AdPOPcornStyler.themeStyle.DEFAULT_BTN_THEME) {
					// "%08x" prints the int as eight lowercase hex digits in ARGB order. For
					// example, 0xFF112233 gives "#ff112233", which Color.parseColor accepts.
					this.buttonColorHex = String.format("#%08x", AdPOPcornStyler.themeStyle.btnThemeColor);
					this.buttonColor = AdPOPcornStyler.themeStyle.btnThemeColor;
				} else {
					this.buttonColorHex = String.format("#%08x", AdPOPcornStyler.themeStyle.themeColor);
					this.buttonColor = AdPOPcornStyler.themeStyle.themeColor;
				}

				if (AdPOPcornStyler.themeStyle.btnPressedThemeColor != AdPOPcornStyler.themeStyle.DEFAULT_BTN_PRESSED_THEME) {
					this.buttonPressedColorHex = String.format("#%08x", AdPOPcornStyler.themeStyle.btnPressedThemeColor);
					this.buttonPressedColor = AdPOPcornStyler.themeStyle.btnPressedThemeColor;
				} else {
					this.buttonPressedColorHex = String.format("#%08x", AdPOPcornStyler.themeStyle.themeColor);
					this.buttonPressedColor = AdPOPcornStyler.themeStyle.themeColor;
				}
			} else {
				this.themeColor = 0xFF59C079;

				this.buttonColor = 0xFF00A681;
				this.buttonPressedColor = 0xFF008D6E;

				// These hex strings must stay in step with buttonColor and buttonPressedColor
				// above, since the stroke is drawn from the string and the fill from the int.
				this.buttonColorHex = "#00a681";
				this.buttonPressedColorHex = "#008d6e";
			}
			

			this.widthScale = APDisplayUtils.getWidthScale();
			this.heightScale = APDisplayUtils.getHeightScale();

			// A radius of 0 makes every rectangle below square-cornered, even though radii arrays
			// are still supplied.
			int cornerRadius = 0;

			this.titleBackground = new GradientDrawable(
					GradientDrawable.Orientation.TOP_BOTTOM, new int[] {
							this.themeColor, this.themeColor });
			this.titleBackground.setShape(GradientDrawable.RECTANGLE);
			// setCornerRadii takes four x/y pairs in the order top-left, top-right, bottom-right,
			// bottom-left, so only the top corners would round here.
			this.titleBackground.setCornerRadii(new float[] { cornerRadius,
					cornerRadius, cornerRadius, cornerRadius, 0, 0, 0, 0 });
			this.titleBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);

			this.contentBackground = new GradientDrawable(
					GradientDrawable.Orientation.TOP_BOTTOM, new int[] {
							Color.WHITE, Color.WHITE });
			this.contentBackground.setShape(GradientDrawable.RECTANGLE);
			this.contentBackground.setCornerRadii(new float[] { 0, 0, 0, 0,
					cornerRadius, cornerRadius, cornerRadius, cornerRadius });
			this.contentBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);

			this.buttonNormalBackground = new GradientDrawable(
					GradientDrawable.Orientation.TOP_BOTTOM, new int[] {
							this.buttonColor, this.buttonColor });
			this.buttonNormalBackground
					.setShape(GradientDrawable.RECTANGLE);
			this.buttonNormalBackground.setCornerRadii(new float[] { cornerRadius,
					cornerRadius, cornerRadius, cornerRadius, cornerRadius,
					cornerRadius, cornerRadius, cornerRadius });
			this.buttonNormalBackground
					.setGradientType(GradientDrawable.LINEAR_GRADIENT);
			this.buttonNormalBackground.setStroke(1,
					Color.parseColor(this.buttonColorHex));

			this.buttonPressedBackground = new GradientDrawable(
					GradientDrawable.Orientation.TOP_BOTTOM, new int[] {
							this.buttonPressedColor, this.buttonPressedColor });
			this.buttonPressedBackground
					.setShape(GradientDrawable.RECTANGLE);
			this.buttonPressedBackground.setCornerRadii(new float[] { cornerRadius,
					cornerRadius, cornerRadius, cornerRadius, cornerRadius,
					cornerRadius, cornerRadius, cornerRadius });
			this.buttonPressedBackground
					.setGradientType(GradientDrawable.LINEAR_GRADIENT);
			this.buttonPressedBackground.setStroke(1,
					Color.parseColor(this.buttonPressedColorHex));

			this.outlineBackground = new GradientDrawable(
					GradientDrawable.Orientation.TOP_BOTTOM, new int[] {
							this.themeColor, this.themeColor });
			this.outlineBackground.setShape(GradientDrawable.RECTANGLE);
			this.outlineBackground
					.setCornerRadii(new float[] { cornerRadius, cornerRadius,
							cornerRadius, cornerRadius, cornerRadius,
							cornerRadius, cornerRadius, cornerRadius });
			this.outlineBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
			// Both outline drawables share the theme-colour fill and this fixed 1-pixel stroke.
			// The second button uses them, and so does the first button when it is highlighted.
			this.outlineBackground.setStroke(1, Color.parseColor("#242934"));

			this.pressedOutlineBackground = new GradientDrawable(
					GradientDrawable.Orientation.TOP_BOTTOM, new int[] {
							this.themeColor, this.themeColor });
			this.pressedOutlineBackground.setShape(GradientDrawable.RECTANGLE);
			this.pressedOutlineBackground
					.setCornerRadii(new float[] { cornerRadius, cornerRadius,
							cornerRadius, cornerRadius, cornerRadius,
							cornerRadius, cornerRadius, cornerRadius });
			this.pressedOutlineBackground
					.setGradientType(GradientDrawable.LINEAR_GRADIENT);
			this.pressedOutlineBackground
					.setStroke(1, Color.parseColor("#242934"));

			// StateListDrawable uses the first state that matches, so the pressed entry must be
			// added before the WILD_CARD entry; added the other way round, the wildcard would
			// match every state and the pressed look would never show.
			this.firstButtonDrawable = new StateListDrawable();
			firstButtonDrawable.addState(new int[] { android.R.attr.state_pressed },
					this.buttonPressedBackground);
			firstButtonDrawable.addState(StateSet.WILD_CARD,
					this.buttonNormalBackground);

			this.secondButtonDrawable = new StateListDrawable();
			secondButtonDrawable.addState(new int[] { android.R.attr.state_pressed },
					this.pressedOutlineBackground);
			secondButtonDrawable.addState(StateSet.WILD_CARD,
					this.outlineBackground);

			this.thirdButtonDrawable = new StateListDrawable();
			thirdButtonDrawable.addState(new int[] { android.R.attr.state_pressed },
					this.buttonPressedBackground);
			thirdButtonDrawable.addState(StateSet.WILD_CARD,
					this.buttonNormalBackground);
		}

		/**
		 * Builds the view tree: a fixed-width vertical root holding the title, a scrollable
		 * description and the button row. All sizes are base values times the display scale; for
		 * example, with widthScale 1.5 the 660 base width becomes 990 pixels.
		 */
		private View createContentView() {
			final LinearLayout lnrRoot = new LinearLayout(this.context);
			lnrRoot.setOrientation(LinearLayout.VERTICAL);
			lnrRoot.setLayoutParams(new LinearLayout.LayoutParams(
					(int) (660 * this.widthScale), LinearLayout.LayoutParams.WRAP_CONTENT));
			lnrRoot.setGravity(Gravity.CENTER);

			TextView txvTitle = new TextView(this.context);
			txvTitle.setLayoutParams(new LinearLayout.LayoutParams(
					(int) (660 * this.widthScale),
					LinearLayout.LayoutParams.WRAP_CONTENT));
			txvTitle.setBackgroundColor(Color.parseColor("#ffffff"));
			txvTitle.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			// The title is a single line cut off with an ellipsis, so a long message loses its end
			// rather than wrapping.
			this.styleTextView(txvTitle, this.message, 42, 0, Color.parseColor("#000000"), null,
					Typeface.NORMAL, true, TruncateAt.END, true);
			// The bottom padding is nearly twice the top padding, which leaves the gap between the
			// title and the description.
			txvTitle.setPadding((int) (40 * this.widthScale),
					(int) (36 * this.heightScale), (int) (40 * this.widthScale),
					(int) (70 * this.heightScale));
			lnrRoot.addView(txvTitle);

			final ScrollView srvDescription = new ScrollView(this.context);
			srvDescription.setBackgroundColor(Color.parseColor("#ffffff"));
			srvDescription.setLayoutParams(new LinearLayout.LayoutParams(
					(int) (660 * this.widthScale),
					LinearLayout.LayoutParams.WRAP_CONTENT));

			final TextView txvDescription = new TextView(this.context);
			txvDescription.setLayoutParams(new LinearLayout.LayoutParams(
					(int) (660 * this.widthScale),
					LinearLayout.LayoutParams.WRAP_CONTENT));
			txvDescription.setBackgroundColor(Color.parseColor("#ffffff"));
			// Keeps the description area at least 160 scaled pixels tall, even when the text is
			// short or empty.
			txvDescription.setMinHeight((int) (160 * this.heightScale));

			try {
				if (linkClickListener != null) {

					// The description is styled as plain text first. If building the link span
					// throws, the catch below leaves this plain version showing.
					this.styleTextView(txvDescription, this.description, 26, 0, Color.parseColor("#000000"), null,
							Typeface.NORMAL, false, null, false);

					// For "Tap [here] now", indexOf("[")+1 is 5 and lastIndexOf("]") is 9, so the
					// span covers "here" and the brackets stay visible. With no ']', the end is -1
					// and setSpan throws.
					SpannableString linkMent = new SpannableString(this.description);

					// the text between the first '[' and the last ']' becomes the link
					linkMent.setSpan(
							new ClickableSpan() {
								@Override
								public void onClick(View view) {
									linkClickListener.onClick(view);

								}
							}, linkMent.toString().indexOf("[") + 1,
							linkMent.toString().lastIndexOf("]"),
							Spannable.SPAN_INCLUSIVE_INCLUSIVE);

					txvDescription.setText(linkMent, BufferType.SPANNABLE);
					// Without LinkMovementMethod the TextView does not send touches to the
					// ClickableSpan, so the link would not respond.
					txvDescription
							.setMovementMethod(LinkMovementMethod.getInstance());
				} else {

					this.styleTextView(txvDescription, this.description, 26, 0, Color.parseColor("#000000"), null,
							Typeface.NORMAL, false, null, false);

				}
			} catch (Exception e) {
				// a description without a valid link range is left as it is
			}
			txvDescription.setPadding((int) (40 * this.widthScale), 0,
					(int) (40 * this.widthScale), (int) (30 * this.heightScale));
			srvDescription.addView(txvDescription);

			// Deferred with post so the check runs after the description has been measured. Text
			// reaching 320 scaled pixels caps the scroll view at that height, and the rest
			// scrolls; shorter text keeps the wrap-content height.
			srvDescription.post(new Runnable() {

				@Override
				public void run() {
					if (txvDescription != null
							&& txvDescription.getHeight() >= (int) (320 * heightScale)) {
						srvDescription
								.setLayoutParams(new LinearLayout.LayoutParams(
										(int) (660 * widthScale),
										(int) (320 * heightScale)));
					}
				}
			});

			lnrRoot.addView(srvDescription);

			LinearLayout lnrButtons = new LinearLayout(this.context);
			lnrButtons.setLayoutParams(new LinearLayout.LayoutParams(
					(int) (660 * this.widthScale),
					LinearLayout.LayoutParams.WRAP_CONTENT));
			lnrButtons.setOrientation(LinearLayout.HORIZONTAL);
			lnrButtons.setGravity(Gravity.CENTER);
			
			TextView txvFirstButton = new TextView(this.context);
			txvFirstButton.setGravity(Gravity.CENTER);
			// Width 0 with weight 1 gives each shown button an equal share of the row width,
			// whether one, two or three are added.
			LinearLayout.LayoutParams txvFirstLParams = new LinearLayout.LayoutParams(
					0, (int) (100 * this.heightScale), 1.0f);
			txvFirstLParams.gravity = Gravity.CENTER;
			txvFirstButton.setLayoutParams(txvFirstLParams);
			this.styleTextView(txvFirstButton, this.firstButtonText, 30, 0,
					Color.parseColor("#ffffff"), null, Typeface.NORMAL, true, TruncateAt.END,
					true);
			// setBackgroundDrawable is the setter used here for the state-list backgrounds; each
			// button gets its own StateListDrawable instance from initDrawables.
			txvFirstButton.setBackgroundDrawable(this.firstButtonDrawable);
			txvFirstButton.setOnClickListener(this.firstClickListener);

			TextView txvSecondButton = new TextView(this.context);
			txvSecondButton.setGravity(Gravity.CENTER);
			LinearLayout.LayoutParams txvSecondLParams = new LinearLayout.LayoutParams(
					0, (int) (100 * this.heightScale), 1.0f);
			txvSecondLParams.gravity = Gravity.CENTER;
			txvSecondButton.setLayoutParams(txvSecondLParams);
			this.styleTextView(txvSecondButton, this.secondButtonText, 30, 0,
					Color.parseColor("#ffffff"), null, Typeface.NORMAL, true, TruncateAt.END,
					true);
			txvSecondButton.setBackgroundDrawable(this.secondButtonDrawable);
			txvSecondButton.setOnClickListener(this.secondClickListener);

			// All three buttons are always built, even when buttonCount leaves some of them out of
			// the row below.
			TextView txvThirdButton = new TextView(this.context);
			txvThirdButton.setGravity(Gravity.CENTER);
			LinearLayout.LayoutParams txvThirdLParams = new LinearLayout.LayoutParams(
					0, (int) (100 * this.heightScale), 1.0f);
			txvThirdLParams.gravity = Gravity.CENTER;
			txvThirdButton.setLayoutParams(txvThirdLParams);
			this.styleTextView(txvThirdButton, this.thirdButtonText, 30, 0,
					Color.parseColor("#ffffff"), null, Typeface.NORMAL, true, TruncateAt.END,
					true);
			txvThirdButton.setBackgroundDrawable(this.thirdButtonDrawable);
			txvThirdButton.setOnClickListener(this.thirdClickListener);

			// Buttons are added left to right. With two, the second sits on the left and the first
			// on the right; with three, the order is second, third, first. Any count other than 1
			// or 2 takes the three-button branch.
			if (this.buttonCount == 1) {
				if(highlightFirstButton){
					txvFirstButton.setBackgroundDrawable(this.secondButtonDrawable);
				}
				lnrButtons.addView(txvFirstButton);
			} else if (this.buttonCount == 2) {
				lnrButtons.addView(txvSecondButton);
				lnrButtons.addView(txvFirstButton);
			} else {
				lnrButtons.addView(txvSecondButton);
				lnrButtons.addView(txvThirdButton);
				lnrButtons.addView(txvFirstButton);
			}

			lnrRoot.addView(lnrButtons);

			return lnrRoot;
		}

		/**
		 * Applies text, size, colour, typeface, line mode, ellipsis and optional fake bold to a
		 * TextView. The size is in raw pixels scaled by heightScale and cut to an int; for
		 * example, 26 at scale 1.5 gives 39 px.
		 */
		private void styleTextView(TextView target, String text, int textSize,
				int maxWidth, int textColor, Typeface typeface, int style,
				boolean singleLine, TruncateAt ellipsize, boolean bold) {
			target.setText(text);
			target.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					(int) (textSize * this.heightScale));

			// A maxWidth of 0 means no maximum width is set.
			if (maxWidth != 0) {
				target.setMaxWidth(maxWidth);
			}

			target.setTextColor(textColor);

			if (typeface == null) {
				target.setTypeface(Typeface.DEFAULT, style);
			} else {
				target.setTypeface(typeface, style);
			}

			target.setSingleLine(singleLine);
			target.setEllipsize(ellipsize);

			// Bold is drawn with the paint's fake-bold flag added to the existing flags, not
			// through the typeface style argument.
			if (bold) {
				int paintFlag = target.getPaintFlags();
				target.setPaintFlags(paintFlag | Paint.FAKE_BOLD_TEXT_FLAG);
			}
		}
	}

	/**
	 * Dialog that shows only a large indeterminate spinner on a dimmed backdrop.
	 */
	public static class LoadingDialog extends Dialog {
		private Context context;
		private double widthScale;
		private double heightScale;

		public LoadingDialog(Context context, int themeId) {
			super(context, themeId);

			WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
			lpWindow.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
			lpWindow.dimAmount = 0.8f;
			getWindow().setAttributes(lpWindow);

			this.context = context;
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);

			this.setContentView(this.createContentView());
		}

		/**
		 * Unlike the other dialogs, the scales are read here, at the start of createContentView,
		 * before anything is sized.
		 */
		private View createContentView() {
			this.widthScale = APDisplayUtils.getWidthScale();
			this.heightScale = APDisplayUtils.getHeightScale();

			LinearLayout lnrRoot = new LinearLayout(this.context);
			lnrRoot.setLayoutParams(new LinearLayout.LayoutParams(
					(int) (658 * this.widthScale),
					LinearLayout.LayoutParams.WRAP_CONTENT));
			lnrRoot.setPadding(0, (int) (20 * this.heightScale), 0,
					(int) (20 * this.heightScale));
			lnrRoot.setOrientation(LinearLayout.HORIZONTAL);
			lnrRoot.setGravity(Gravity.CENTER);

			ProgressBar pprLoading = new ProgressBar(this.context, null,
					android.R.attr.progressBarStyleLarge);
			// Both sides use widthScale, so the spinner stays square even when the width and
			// height scales differ.
			pprLoading.setLayoutParams(new LinearLayout.LayoutParams(
					(int) (100 * this.widthScale), (int) (100 * this.widthScale)));

			lnrRoot.addView(pprLoading);

			return lnrRoot;
		}
	}

	/**
	 * Dialog with a themed title bar, a one-pixel separator and a list of text items. The list
	 * height is capped at a smaller or larger limit chosen by compactHeight. Item taps go straight
	 * to the supplied OnItemClickListener.
	 */
	public static class ListDialog extends Dialog {
		private Context context;
		private GradientDrawable titleBackground;
		private GradientDrawable listBackground;
		private GradientDrawable itemBackground;
		private GradientDrawable itemPressedBackground;
		private StateListDrawable selectorDrawable;
		private String title;
		/**
		 * Each element is cast to String when its row is drawn, so any element of another type
		 * throws a ClassCastException at that point.
		 */
		private ArrayList items;
		private OnItemClickListener itemClickListener;
		private int themeColor;
		private double widthScale;
		private double heightScale;
		private boolean compactHeight;

		public ListDialog(Context context, int themeId, String title,
				ArrayList items, boolean compactHeight,
				OnItemClickListener itemClickListener) {
			super(context, themeId);
			WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
			lpWindow.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
			// This dialog dims the backdrop to 50%, less than the 80% used by the other two.
			lpWindow.dimAmount = 0.5f;
			getWindow().setAttributes(lpWindow);

			this.context = context;
			this.items = items;
			this.title = title;
			this.itemClickListener = itemClickListener;
			this.compactHeight = compactHeight;
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);

			this.initDrawables();
			this.setContentView(this.createContentView());
		}

		/**
		 * Sets the theme colour, reads the scales, and builds a title with rounded top corners, a
		 * list background with rounded bottom corners, and the item selector.
		 */
		private void initDrawables() {
			if (AdPOPcornStyler.themeStyle.themeColor != AdPOPcornStyler.themeStyle.DEFAULT_THEME) {
				this.themeColor = AdPOPcornStyler.themeStyle.themeColor;
			} else {
				this.themeColor = 0xFF59C079;
			}

			this.widthScale = APDisplayUtils.getWidthScale();
			this.heightScale = APDisplayUtils.getHeightScale();

			// Unlike MessageDialog, the radius scales with width; for example, 12 at widthScale
			// 2.0 gives 24 px.
			int cornerRadius = (int) (12 * this.widthScale);

			this.titleBackground = new GradientDrawable(
					GradientDrawable.Orientation.TOP_BOTTOM, new int[] {
							this.themeColor, this.themeColor });
			this.titleBackground.setShape(GradientDrawable.RECTANGLE);
			this.titleBackground.setCornerRadii(new float[] { cornerRadius,
					cornerRadius, cornerRadius, cornerRadius, 0, 0, 0, 0 });
			this.titleBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);

			this.listBackground = new GradientDrawable(
					GradientDrawable.Orientation.TOP_BOTTOM, new int[] {
							Color.WHITE, Color.WHITE });
			this.listBackground.setShape(GradientDrawable.RECTANGLE);
			this.listBackground.setCornerRadii(new float[] { 0, 0, 0, 0,
					cornerRadius, cornerRadius, cornerRadius, cornerRadius });
			this.listBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);

			this.itemBackground = new GradientDrawable(
					GradientDrawable.Orientation.TOP_BOTTOM, new int[] {
							Color.WHITE, Color.WHITE });
			this.itemBackground.setShape(GradientDrawable.RECTANGLE);
			this.itemBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);

			this.itemPressedBackground = new GradientDrawable(
					GradientDrawable.Orientation.TOP_BOTTOM, new int[] {
							this.themeColor, this.themeColor });
			this.itemPressedBackground.setShape(GradientDrawable.RECTANGLE);
			this.itemPressedBackground
					.setGradientType(GradientDrawable.LINEAR_GRADIENT);

			// The pressed entry comes before WILD_CARD, because the first matching state wins; the
			// wildcard placed first would hide the pressed colour.
			this.selectorDrawable = new StateListDrawable();
			this.selectorDrawable.addState(new int[] { android.R.attr.state_pressed },
					this.itemPressedBackground);
			this.selectorDrawable.addState(StateSet.WILD_CARD, this.itemBackground);
		}

		/**
		 * Builds the root, title, separator and list. The title and list are 640 scaled pixels
		 * wide inside a 658-wide root.
		 */
		private View createContentView() {
			LinearLayout lnrRoot = new LinearLayout(this.context);
			lnrRoot.setOrientation(LinearLayout.VERTICAL);
			lnrRoot.setLayoutParams(new AbsListView.LayoutParams(
					(int) (658 * this.widthScale),
					AbsListView.LayoutParams.WRAP_CONTENT));
			lnrRoot.setGravity(Gravity.CENTER);

			TextView txvTitle = new TextView(this.context);
			txvTitle.setLayoutParams(new LinearLayout.LayoutParams(
					(int) (640 * this.widthScale), (int) (90 * this.heightScale)));
			txvTitle.setBackgroundDrawable(this.titleBackground);
			txvTitle.setGravity(Gravity.CENTER);
			this.styleTextView(txvTitle, this.title, 34, 0, Color.parseColor("#ffffff"), null,
					Typeface.NORMAL, true, TruncateAt.END, true);
			lnrRoot.addView(txvTitle);

			ImageView imvSeparator = new ImageView(this.context);
			imvSeparator.setLayoutParams(new LinearLayout.LayoutParams(
					(int) (640 * this.widthScale), 1));
			imvSeparator.setBackgroundColor(Color.parseColor("#cdcdcd"));
			lnrRoot.addView(imvSeparator);

			final ListView lvwItems = new ListView(this.context);
			lvwItems.setLayoutParams(new LinearLayout.LayoutParams(
					(int) (640 * this.widthScale),
					LinearLayout.LayoutParams.WRAP_CONTENT));
			// ItemAdapter is an inner class and reads this dialog's widthScale and heightScale, so
			// those must already be set by initDrawables.
			lvwItems.setAdapter(new ItemAdapter(this.context, this.items));
			lvwItems.setDivider(new ColorDrawable(0xFFCDCDCD));
			lvwItems.setDividerHeight(1);

			lvwItems.setBackgroundDrawable(this.listBackground);
			lvwItems.setSelector(this.selectorDrawable);
			// Runs after the list has been measured. A list at least as tall as the limit is fixed
			// to exactly the limit and scrolls. The limit is 500 scaled pixels when compactHeight
			// is true and 800 otherwise; for example, at heightScale 1.0 a 600 px list is cut to
			// 500 only in compact mode.
			lvwItems.post(new Runnable() {
				@Override
				public void run() {
					if (compactHeight == true) {
						if (lvwItems != null
								&& lvwItems.getHeight() >= (int) (500 * heightScale)) {
							lvwItems.setLayoutParams(new LinearLayout.LayoutParams(
									(int) (640 * widthScale),
									(int) (500 * heightScale)));
						}
					} else {
						if (lvwItems != null
								&& lvwItems.getHeight() >= (int) (800 * heightScale)) {
							lvwItems.setLayoutParams(new LinearLayout.LayoutParams(
									(int) (640 * widthScale),
									(int) (800 * heightScale)));
						}
					}
				}
			});
			lvwItems.setOnItemClickListener(this.itemClickListener);

			lnrRoot.addView(lvwItems);

			return lnrRoot;
		}

		private void styleTextView(TextView target, String text, int textSize,
				int maxWidth, int textColor, Typeface typeface, int style,
				boolean singleLine, TruncateAt ellipsize, boolean bold) {
			target.setText(text);
			target.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					(int) (textSize * this.heightScale));

			if (maxWidth != 0) {
				target.setMaxWidth(maxWidth);
			}

			target.setTextColor(textColor);

			if (typeface == null) {
				target.setTypeface(Typeface.DEFAULT, style);
			} else {
				target.setTypeface(typeface, style);
			}

			target.setSingleLine(singleLine);
			target.setEllipsize(ellipsize);

			if (bold) {
				int paintFlag = target.getPaintFlags();
				target.setPaintFlags(paintFlag | Paint.FAKE_BOLD_TEXT_FLAG);
			}
		}

		/**
		 * Adapter that shows each list element as a single-line text row. A recycled row is reused
		 * and only restyled with the new text.
		 */
		public class ItemAdapter extends BaseAdapter {
			private Context context;
			private List items;

			public ItemAdapter(Context context, List items) {
				this.context = context;
				this.items = items;
			}

			@Override
			public int getCount() {
				// A null list is treated as empty, so the ListView shows no rows instead of
				// failing.
				return this.items == null ? 0 : this.items.size();
			}

			@Override
			public Object getItem(int position) {
				// getItem and getItemId give no real data, so click handlers have to use the
				// position argument to find the tapped element.
				return null;
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView txvItem = null;

				// New rows get a fixed height of 110 scaled pixels and side padding. Recycled rows
				// keep both and only have their text styling reapplied.
				if (convertView == null) {
					txvItem = new TextView(this.context);
					txvItem.setLayoutParams(new AbsListView.LayoutParams(
							AbsListView.LayoutParams.MATCH_PARENT,
							(int) (110 * heightScale)));
					txvItem.setPadding((int) (20 * widthScale), 0,
							(int) (20 * widthScale), 0);
					txvItem.setGravity(Gravity.CENTER_VERTICAL);
				} else {
					txvItem = (TextView) convertView;
				}

				// Rows use the dialog's styleTextView: single line, ellipsis at the end, not bold.
				styleTextView(txvItem, (String) this.items.get(position), 30, 0,
						Color.parseColor("#262626"), null, Typeface.NORMAL, true, TruncateAt.END,
						false);

				return txvItem;
			}
		}
	}
}
