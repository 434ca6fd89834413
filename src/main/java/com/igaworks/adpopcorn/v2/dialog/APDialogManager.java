/*
 * Builds modal popups entirely in code. There are three kinds: a message dialog with one, two or
 * three buttons, a dialog holding only a large spinner, and a single-choice list dialog. Each
 * dialog dims its window in the constructor. In onCreate it reads theme colours from
 * AdPOPcornStyler and scale factors from APDisplayUtils, and only then builds its view tree, so
 * every size is a design value multiplied by a scale. Callers get the window theme from
 * getDialogStyle and pass it in as dialogStyle. Taps go straight to the listeners the caller
 * supplies, and nothing here dismisses a dialog, so those listeners must.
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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TextView.BufferType;

import com.igaworks.adpopcorn.v2.common.APDisplayUtils;
import com.igaworks.adpopcorn.v2.common.APLanguage;
import com.igaworks.adpopcorn.v2.style.AdPOPcornStyler;

import java.util.ArrayList;
import java.util.List;

public class APDialogManager {

	/**
	 * The constructor overload used fixes popupType: type 1 has a single button, type 2 has
	 * negative plus positive, and type 3 has negative, neutral and positive. Constructors only
	 * store their arguments. Drawables and views are created later in onCreate, so the stored
	 * strings and listeners are read once, when the layout is built.
	 */
	static public class CommonDialog extends Dialog {		
		private String positiveBtnMsg, negativeBtnMsg, neutralBtnMsg, title, message;
	    View.OnClickListener textLinkListener = null;
	    private View.OnClickListener positive, negative, neutral;
	    private String positiveBtnColor, positiveBtnPressedColor ;
	    private int positiveBtnColorInt, positiveBtnPressedColorInt ;
	    private int themeColorInt;
		private GradientDrawable titleBarBg, contentsBg, btnNormalBg, btnPressedBg, negBtnNormalBg, negBtnPressedBg;
		private StateListDrawable posBtnDrawable, negBtnDrawable, neutralBtnDrawable;
		/**
		 * Set in initValue. Every pixel size in initLayout and makeTextView is a design value
		 * times one of these. For example, the 660-unit width with widthScale 1.5 becomes 990 px.
		 */
		double widthScale, heightScale;
		/**
		 * 팝업의 타입을 결정(1-Only Confirm 2-Confirm/Cancel 3-Confirm/Cancel/Neutral
		 */
		private int popupType;
		private Context context;
		/**
		 * Only the one-button constructor sets this. When true, the single button is given the
		 * negative-button background instead of the positive one.
		 */
		private boolean useCloseBtn = false;
		/** activity 화면 방향이 landscape mode일 경우 true */
		private boolean isLandscapeMode;
		private APLanguage apLanguage;
		/**
		 * One-button form (popupType 1). negativeBtnMsg and neutralBtnMsg stay null. Their buttons
		 * are still built in initLayout, but they are never added to the row.
		 */
		public CommonDialog(Context context, int dialogStyle, boolean useCloseBtn, String title, String message, String positiveBtnMsg, View.OnClickListener positive, boolean isLandscapeMode, View.OnClickListener textLinkListener) {
			
			super(context, dialogStyle);
			// A fresh LayoutParams carrying FLAG_DIM_BEHIND is applied so the screen behind the
			// dialog is darkened. dimAmount runs from 0 (no dimming) to 1 (fully dark).
			WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
			lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
			lpWindow.dimAmount = (float) 0.8;
			this.getWindow().setAttributes(lpWindow);
			
			this.context = context;
			this.useCloseBtn = useCloseBtn;
			this.positive = positive;
			this.isLandscapeMode = isLandscapeMode;
			this.title = title;
			this.message = message;
			this.positiveBtnMsg = positiveBtnMsg;
			popupType = 1;
			this.textLinkListener = textLinkListener;
		}
		/**
		 * Two-button form (popupType 2). useCloseBtn keeps its default of false here, so the
		 * positive button always uses the positive background.
		 */
		public CommonDialog(Context context, int dialogStyle, String title, String message, String positiveBtnMsg, View.OnClickListener positive, String negativeBtnMsg, View.OnClickListener negative, boolean isLandscapeMode, View.OnClickListener textLinkListener) {
			
			super(context, dialogStyle);
			
			WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
			lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
			lpWindow.dimAmount = (float) 0.8;
			this.getWindow().setAttributes(lpWindow);
			
			this.context = context;
			this.positive = positive;
			this.negative = negative;
			this.isLandscapeMode = isLandscapeMode;
			this.title = title;
			this.message = message;
			this.positiveBtnMsg = positiveBtnMsg;
			this.negativeBtnMsg= negativeBtnMsg;
			popupType = 2;
			this.textLinkListener = textLinkListener;
		}
		
		/**
		 * Three-button form (popupType 3), with all three messages and listeners stored.
		 */
		public CommonDialog(Context context, int dialogStyle, String title, String message, String positiveBtnMsg, View.OnClickListener positive, String negativeBtnMsg, View.OnClickListener negative, String neutralBtnMsg, View.OnClickListener neutral, boolean isLandscapeMode, View.OnClickListener textLinkListener) {
			
			super(context, dialogStyle);
			
			WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
			lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
			lpWindow.dimAmount = (float) 0.8;
			this.getWindow().setAttributes(lpWindow);
			
			this.context = context;
			this.positive = positive;
			this.negative = negative;
			this.neutral = neutral;
			this.isLandscapeMode = isLandscapeMode;
			this.title = title;
			this.message = message;
			this.positiveBtnMsg = positiveBtnMsg;
			this.negativeBtnMsg= negativeBtnMsg;
			this.neutralBtnMsg = neutralBtnMsg;
			popupType = 3;
			this.textLinkListener = textLinkListener;
		}
		
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// initValue must run before initLayout, because the layout reads the scale factors and
			// the StateListDrawables that initValue fills. In the reverse order every size would
			// compute to 0 and the button backgrounds would be null.
			initValue();	        
	        setContentView(initLayout());
		};

		/**
		 * Chooses the colour set and builds the backgrounds. With a custom theme, each button
		 * colour falls back to themeColor when its own style value is still the default. Without a
		 * custom theme, fixed values are used. Each colour is kept both as an int, which becomes
		 * the fill, and as a string, which becomes the 1-px stroke.
		 */
		private void initValue() {
			apLanguage = APLanguage.getAPListJsonParser(context);
			apLanguage.setMessageByLocale(context);
			if (AdPOPcornStyler.themeStyle.themeColor != AdPOPcornStyler.themeStyle.DEFAULT_THEME) {

				// One specific themeColor value is replaced by a different fill colour for the
				// title and negative buttons. Every other custom value is used as given.
				if (AdPOPcornStyler.themeStyle.themeColor == -14274233) {
					themeColorInt = -14407372;
				} else {
					themeColorInt = AdPOPcornStyler.themeStyle.themeColor;
				}

				if (AdPOPcornStyler.themeStyle.btnThemeColor != AdPOPcornStyler.themeStyle.DEFAULT_BTN_THEME) {
					// The ARGB int is written as 8 zero-padded hex digits. parseColor on the
					// stroke below needs 6 or 8 digits, so the
					// string and int forms must describe the same colour.
					positiveBtnColor = String.format("#%08x", AdPOPcornStyler.themeStyle.btnThemeColor);
					positiveBtnColorInt = AdPOPcornStyler.themeStyle.btnThemeColor;
				} else {
					positiveBtnColor = String.format("#%08x", AdPOPcornStyler.themeStyle.themeColor);
					positiveBtnColorInt = AdPOPcornStyler.themeStyle.themeColor;
				}
				if (AdPOPcornStyler.themeStyle.btnPressedThemeColor != AdPOPcornStyler.themeStyle.DEFAULT_BTN_PRESSED_THEME) {
					positiveBtnPressedColor = String.format("#%08x", AdPOPcornStyler.themeStyle.btnPressedThemeColor);
					positiveBtnPressedColorInt = AdPOPcornStyler.themeStyle.btnPressedThemeColor;
				} else {
					positiveBtnPressedColor = String.format("#%08x", AdPOPcornStyler.themeStyle.themeColor);
					positiveBtnPressedColorInt = AdPOPcornStyler.themeStyle.themeColor;
				}

			}else {
				themeColorInt = -10895239;
				positiveBtnColorInt = -16734591;
				positiveBtnPressedColorInt = -16741010;
				positiveBtnColor = "#00a681";
				positiveBtnPressedColor = "#008d6e";
				
			}
			widthScale = APDisplayUtils.getWidthScale();
			heightScale = APDisplayUtils.getHeightScale();
			
			// With a radius of 0, every corner of these drawables is square. The eight radius
			// values are x/y pairs starting at top-left and going clockwise.
			int rad = 0;

			titleBarBg = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
					new int[]{themeColorInt, themeColorInt});
			titleBarBg.setShape(GradientDrawable.RECTANGLE);
			titleBarBg.setCornerRadii(new float[]{rad, rad, rad, rad, 0, 0, 0, 0});
			titleBarBg.setGradientType(GradientDrawable.LINEAR_GRADIENT);
			
			contentsBg = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
					new int[]{Color.parseColor("#ffffff"), Color.parseColor("#ffffff")});
			contentsBg.setShape(GradientDrawable.RECTANGLE);
			contentsBg.setCornerRadii(new float[]{0, 0, 0, 0, rad, rad, rad,rad});
			contentsBg.setGradientType(GradientDrawable.LINEAR_GRADIENT);
			
			btnNormalBg = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
					new int[]{positiveBtnColorInt, positiveBtnColorInt});
			btnNormalBg.setShape(GradientDrawable.RECTANGLE);
			btnNormalBg.setCornerRadii(new float[]{rad, rad, rad, rad, rad, rad, rad, rad});
			btnNormalBg.setGradientType(GradientDrawable.LINEAR_GRADIENT);
			btnNormalBg.setStroke(1, Color.parseColor(positiveBtnColor));
			
			btnPressedBg = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
					new int[]{positiveBtnPressedColorInt, positiveBtnPressedColorInt});
			btnPressedBg.setShape(GradientDrawable.RECTANGLE);
			btnPressedBg.setCornerRadii(new float[]{rad, rad, rad, rad, rad, rad, rad, rad});
			btnPressedBg.setGradientType(GradientDrawable.LINEAR_GRADIENT);
			btnPressedBg.setStroke(1, Color.parseColor(positiveBtnPressedColor));
			
			// The negative button's normal and pressed backgrounds have the same fill and the same
			// stroke, so it shows no visible change when pressed.
			negBtnNormalBg = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
					new int[]{themeColorInt, themeColorInt});
			negBtnNormalBg.setShape(GradientDrawable.RECTANGLE);
			negBtnNormalBg.setCornerRadii(new float[]{rad, rad, rad, rad, rad, rad, rad, rad});
			negBtnNormalBg.setGradientType(GradientDrawable.LINEAR_GRADIENT);
			negBtnNormalBg.setStroke(1, Color.parseColor("#242934"));
			
			negBtnPressedBg = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
					new int[]{themeColorInt, themeColorInt});
			negBtnPressedBg.setShape(GradientDrawable.RECTANGLE);
			negBtnPressedBg.setCornerRadii(new float[]{rad, rad, rad, rad, rad, rad, rad, rad});
			negBtnPressedBg.setGradientType(GradientDrawable.LINEAR_GRADIENT);
			negBtnPressedBg.setStroke(1, Color.parseColor("#242934"));
			
			// The pressed entry must be added before the WILD_CARD entry, because
			// StateListDrawable uses the first entry that matches. If the order were reversed, the
			// wildcard would match every state and the pressed colour would never appear.
			posBtnDrawable = new StateListDrawable();
			posBtnDrawable.addState(new int[]{android.R.attr.state_pressed}, btnPressedBg);
			posBtnDrawable.addState(StateSet.WILD_CARD, btnNormalBg);
			
			negBtnDrawable = new StateListDrawable();
			negBtnDrawable.addState(new int[]{android.R.attr.state_pressed}, negBtnPressedBg);
			negBtnDrawable.addState(StateSet.WILD_CARD, negBtnNormalBg);
			
			// The neutral button reuses the positive button's normal and pressed backgrounds, so
			// the two look identical.
			neutralBtnDrawable = new StateListDrawable();
			neutralBtnDrawable.addState(new int[]{android.R.attr.state_pressed}, btnPressedBg);
			neutralBtnDrawable.addState(StateSet.WILD_CARD, btnNormalBg);
			
		}
		/**
		 * Stacks the title, a scrollable message and a button row in a vertical LinearLayout, all
		 * 660 design units wide. Returns that root for setContentView.
		 */
		private View initLayout() {
			
			
			LinearLayout dialogRootLl = new LinearLayout(context);
			dialogRootLl.setOrientation(LinearLayout.VERTICAL);
			dialogRootLl.setLayoutParams(new LinearLayout.LayoutParams((int)(660*widthScale), LinearLayout.LayoutParams.WRAP_CONTENT));
			dialogRootLl.setGravity(Gravity.CENTER);
						
			TextView titleTv = new TextView(context);
			titleTv.setLayoutParams(new LinearLayout.LayoutParams((int)(660*widthScale), LinearLayout.LayoutParams.WRAP_CONTENT));
			titleTv.setBackgroundColor(Color.parseColor("#ffffff"));
			titleTv.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
			// The title is a single line, cut with an ellipsis at the end and fake-bolded. The
			// 70-unit bottom padding below it forms the gap before the message.
			makeTextView(titleTv, title, 42, 0, Color.parseColor("#000000"), null, Typeface.NORMAL, true, TruncateAt.END, true);
			titleTv.setPadding((int)(40*widthScale), (int)(36*heightScale), (int)(40*widthScale), (int)(70*heightScale));
			dialogRootLl.addView(titleTv);
			
			final ScrollView cautionSV = new ScrollView(context);
			cautionSV.setBackgroundColor(Color.parseColor("#ffffff"));
			cautionSV.setLayoutParams(new LinearLayout.LayoutParams((int)(660*widthScale), LinearLayout.LayoutParams.WRAP_CONTENT));
			
			final TextView cautionTv = new TextView(context);
			cautionTv.setLayoutParams(new LayoutParams((int)(660*widthScale), LayoutParams.WRAP_CONTENT));
			cautionTv.setBackgroundColor(Color.parseColor("#ffffff"));
			cautionTv.setMinHeight((int)(160*heightScale));
			// makeTextView sets the plain message before the span is built. If building the span
			// throws, the empty catch leaves that plain text in place with no link. A message
			// without "]" does this, because the span end is -1.
			try {
				if(textLinkListener != null) {
					
					makeTextView(cautionTv, message, 26, 0, Color.parseColor("#000000"), null, Typeface.NORMAL, false, null, false);
					
					// the text between the first "[" and the last "]" becomes a clickable link
					SpannableString clickSpan = new SpannableString(message);
					// The link runs from just after the first "[" to just before the last "]". For
					// "See [terms]", indexOf gives 4 and lastIndexOf gives 10, so the span covers
					// indices 5 to 9, the word "terms". If there is no "[", the start becomes 0.
					clickSpan.setSpan(new ClickableSpan() {
						@Override
						public void onClick(View v) {
							textLinkListener.onClick(v);
						}
					}, clickSpan.toString().indexOf("[") + 1, clickSpan.toString().lastIndexOf("]"), SpannableString.SPAN_INCLUSIVE_INCLUSIVE);	
					
					cautionTv.setText(clickSpan, BufferType.SPANNABLE);
					// LinkMovementMethod is what passes taps on the span to ClickableSpan.onClick.
					// Without it, the linked text would not respond to taps.
					cautionTv.setMovementMethod(LinkMovementMethod.getInstance());					

				}else {
					makeTextView(cautionTv, message, 26, 0, Color.parseColor("#000000"), null, Typeface.NORMAL, false, null, false);
				}
			} catch (Exception e) {
			}
			cautionTv.setPadding((int)(40*widthScale), 0, (int)(40*widthScale), (int)(30*heightScale));
			cautionSV.addView(cautionTv);
			
			// limit the message area height once it has been laid out
			cautionSV.post(new Runnable() { 
				public void run() {
					if(cautionTv != null) {

						// The post makes this run after the first layout pass, when getHeight
						// returns a real value. A message at least 320 design units tall pins the
						// ScrollView to that height and the rest scrolls. For example, heightScale
						// 2 caps it at 640 px. Shorter messages keep WRAP_CONTENT.
						if (cautionTv.getHeight() >= (int) (320 * heightScale)) {
							cautionSV.setLayoutParams(new LinearLayout.LayoutParams((int) (660 * widthScale), (int) (320 * heightScale)));
							
						}
					}
				}
			});
			
			dialogRootLl.addView(cautionSV);
			
			LinearLayout btnLayout = new LinearLayout(context);
			LinearLayout.LayoutParams btnLlParams = new LinearLayout.LayoutParams((int)(660*widthScale), LinearLayout.LayoutParams.WRAP_CONTENT);
			btnLayout.setLayoutParams(btnLlParams);
			btnLayout.setOrientation(LinearLayout.HORIZONTAL);
			btnLayout.setGravity(Gravity.CENTER);
						
			TextView positiveBtnTv = new TextView(context);
			positiveBtnTv.setGravity(Gravity.CENTER);
			// A width of 0 with weight 1 splits the row evenly among the buttons that are added:
			// half each in type 2 and a third each in type 3. The height is fixed at 100 design
			// units.
			LinearLayout.LayoutParams positiveBtnParams = new LinearLayout.LayoutParams(0, (int)(100*heightScale), 1);
			positiveBtnParams.gravity = Gravity.CENTER;
			positiveBtnTv.setLayoutParams(positiveBtnParams);		

			makeTextView(positiveBtnTv, positiveBtnMsg, 30, 0, Color.parseColor("#ffffff"), null, Typeface.NORMAL, true, TruncateAt.END, true);
			positiveBtnTv.setBackgroundDrawable(posBtnDrawable);
			positiveBtnTv.setOnClickListener(positive);
			
			TextView negativeBtnTv = new TextView(context);
			negativeBtnTv.setGravity(Gravity.CENTER);
			LinearLayout.LayoutParams negativeBtnParams = new LinearLayout.LayoutParams(0, (int)(100*heightScale), 1);
			negativeBtnParams.gravity = Gravity.CENTER;
			negativeBtnTv.setLayoutParams(negativeBtnParams);		

			makeTextView(negativeBtnTv, negativeBtnMsg, 30, 0, Color.parseColor("#ffffff"), null, Typeface.NORMAL, true, TruncateAt.END, true);
			negativeBtnTv.setBackgroundDrawable(negBtnDrawable);
			negativeBtnTv.setOnClickListener(negative);
			TextView neutralBtnTv = new TextView(context);
			neutralBtnTv.setGravity(Gravity.CENTER);
			LinearLayout.LayoutParams neutralBtnParams = new LinearLayout.LayoutParams(0, (int)(100*heightScale), 1);
			neutralBtnParams.gravity = Gravity.CENTER;
			neutralBtnTv.setLayoutParams(neutralBtnParams);		

			makeTextView(neutralBtnTv, neutralBtnMsg, 30, 0, Color.parseColor("#ffffff"), null, Typeface.NORMAL, true, TruncateAt.END, true);
			neutralBtnTv.setBackgroundDrawable(neutralBtnDrawable);
			neutralBtnTv.setOnClickListener(neutral);
				
			// In type 2 the negative button sits left of the positive one. In type 3 the neutral
			// button sits between them. The positive button is always rightmost.
			if( popupType == 1) {
				if(useCloseBtn) {
					positiveBtnTv.setBackgroundDrawable(negBtnDrawable);
				}
				btnLayout.addView(positiveBtnTv);
			} else if(popupType == 2) {
				btnLayout.addView(negativeBtnTv);
				btnLayout.addView(positiveBtnTv);
			} else {
				btnLayout.addView(negativeBtnTv);
				btnLayout.addView(neutralBtnTv);
				btnLayout.addView(positiveBtnTv);
			}
			
			dialogRootLl.addView(btnLayout);
			
			return dialogRootLl;
		}
		
		/**
		 * Sets the text size in raw pixels scaled by heightScale; for example, size 26 at
		 * heightScale 1.5 becomes 39 px. A maxWidth of 0 leaves the view's maximum width
		 * untouched. A null tf falls back to Typeface.DEFAULT with the given style. bold adds
		 * FAKE_BOLD_TEXT_FLAG to the paint rather than switching to a bold typeface.
		 */
		private void makeTextView(TextView textView, String text, int size, int maxWidth, int color, Typeface tf, int style, boolean isSingleLine, TruncateAt ellipsize, boolean bold) {
			textView.setText(text);
			textView.setSingleLine(isSingleLine);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(size*heightScale));
			if( maxWidth != 0) {
				textView.setMaxWidth(maxWidth);
			}
			textView.setTextColor(color);
			if( tf == null) {
				textView.setTypeface(Typeface.DEFAULT, style);
			} else {
				textView.setTypeface(tf, style);
			}
			textView.setEllipsize(ellipsize);
			if( bold) {
				textView.setPaintFlags(textView.getPaintFlags()| Paint.FAKE_BOLD_TEXT_FLAG);
			}
		}
		
	}
	
	/**
	 * Shows only a large ProgressBar centred in a padded row over a 0.8 dim. It takes no text and
	 * no listeners.
	 */
	static public class CommonProgressDialog extends Dialog {
	    
		private Context context;
		private double widthScale, heightScale;
		
		public CommonProgressDialog(Context context, int dialogStyle) {
			
			super(context, dialogStyle);
			
			WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
			lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
			lpWindow.dimAmount = (float) 0.8;
			this.getWindow().setAttributes(lpWindow);
			
			this.context = context;
		}
		
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(initLayout());
		};
		
		/**
		 * The scale factors are read here, inside onCreate, rather than in the constructor. All
		 * sizes in this dialog are derived from them.
		 */
		private View initLayout() {
			
			widthScale = APDisplayUtils.getWidthScale();
			heightScale = APDisplayUtils.getHeightScale();
			
			LinearLayout loadingLl = new LinearLayout(context);
			LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams((int)(658*widthScale), LinearLayout.LayoutParams.WRAP_CONTENT);
			loadingLl.setLayoutParams(rowParams);
			loadingLl.setPadding(0, (int)(20*heightScale), 0, (int)(20*heightScale));
			loadingLl.setOrientation(LinearLayout.HORIZONTAL);
			loadingLl.setGravity(Gravity.CENTER);
			
			ProgressBar loadingBar = new ProgressBar(context, null, android.R.attr.progressBarStyleLarge);
			// Both sides are sized with widthScale, which keeps the spinner square at 100 design
			// units.
			loadingBar.setLayoutParams(new LinearLayout.LayoutParams((int)(100*widthScale), (int)(100*widthScale)));
			loadingLl.addView(loadingBar);
			
			
			return loadingLl;
		}
	}
	
	/**
	 * A title above a list of strings. A tapped row is reported to itemClickListener with its
	 * position. The list height is capped after layout, with a different cap per orientation. The
	 * background dims more lightly here, at 0.5.
	 */
	static public class CommonSingleSelectDialog extends Dialog {
	    
		private Context context;
		private ArrayList<String> data;
		private String title;
		private AdapterView.OnItemClickListener itemClickListener;
		private GradientDrawable titleBarBg, contentsBg, btnNormalBg, btnPressedBg;
		private StateListDrawable listBgDrawable;
		double widthScale, heightScale;
		private int themeColorInt;
		boolean landscapeMode;
		public CommonSingleSelectDialog(Context context, int dialogStyle, String title, ArrayList<String> data, boolean landscapeMode, AdapterView.OnItemClickListener itemClickListener) {
			
			super(context, dialogStyle);
			
			WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
			lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
			lpWindow.dimAmount = (float) 0.5;
			this.getWindow().setAttributes(lpWindow);
			
			this.context = context;
			this.data = data;
			this.title = title;
			this.itemClickListener = itemClickListener;
			this.landscapeMode = landscapeMode;
			
		}
		
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			initValue();
	        setContentView(initLayout());
		};

		/**
		 * Only themeColor is consulted. The button colour settings used by CommonDialog have no
		 * effect on this dialog.
		 */
		private void initValue() {
			if (AdPOPcornStyler.themeStyle.themeColor != AdPOPcornStyler.themeStyle.DEFAULT_THEME) {
				themeColorInt = AdPOPcornStyler.themeStyle.themeColor;
			}else {
				themeColorInt = -10895239;
			}
			widthScale = APDisplayUtils.getWidthScale();
			heightScale = APDisplayUtils.getHeightScale();
			
			// Corners are rounded at 12 design units here. The title background rounds the top two
			// corners and the list background the bottom two, so together they form one rounded
			// card.
			int rad = (int) (12 * widthScale);
			titleBarBg = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
					new int[]{themeColorInt, themeColorInt});
			titleBarBg.setShape(GradientDrawable.RECTANGLE);
			titleBarBg.setCornerRadii(new float[]{rad, rad, rad, rad, 0, 0, 0, 0});
			titleBarBg.setGradientType(GradientDrawable.LINEAR_GRADIENT);
			
			contentsBg = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
					new int[]{Color.parseColor("#ffffff"), Color.parseColor("#ffffff")});
			contentsBg.setShape(GradientDrawable.RECTANGLE);
			contentsBg.setCornerRadii(new float[]{0, 0, 0, 0, rad, rad, rad,rad});
			contentsBg.setGradientType(GradientDrawable.LINEAR_GRADIENT);
			
			btnNormalBg = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
					new int[]{Color.parseColor("#ffffff"), Color.parseColor("#ffffff")});
			btnNormalBg.setShape(GradientDrawable.RECTANGLE);
			btnNormalBg.setGradientType(GradientDrawable.LINEAR_GRADIENT);
			
			btnPressedBg = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
					new int[]{themeColorInt, themeColorInt});
			btnPressedBg.setShape(GradientDrawable.RECTANGLE);
			btnPressedBg.setGradientType(GradientDrawable.LINEAR_GRADIENT);
			
			// Installed as the list selector, so a pressed row fills with the theme colour while
			// other rows stay white. The pressed entry comes before WILD_CARD for the same
			// first-match reason as in CommonDialog.
			listBgDrawable = new StateListDrawable();
			listBgDrawable.addState(new int[]{android.R.attr.state_pressed}, btnPressedBg);
			listBgDrawable.addState(StateSet.WILD_CARD, btnNormalBg);
		}
		
		private View initLayout() {
			
			LinearLayout dialogRootLl = new LinearLayout(context);
			dialogRootLl.setOrientation(LinearLayout.VERTICAL);
			dialogRootLl.setLayoutParams(new AbsListView.LayoutParams((int)(658*widthScale), LayoutParams.WRAP_CONTENT));
			dialogRootLl.setGravity(Gravity.CENTER);
			
			TextView titleTv = new TextView(context);
			titleTv.setLayoutParams(new LayoutParams((int)(640*widthScale), (int)(90*heightScale)));		
			titleTv.setBackgroundDrawable(titleBarBg);
			titleTv.setGravity(Gravity.CENTER);
			makeTextView(titleTv, title, 34, 0, Color.parseColor("#ffffff"), null, Typeface.NORMAL, true, TruncateAt.END, true);
			dialogRootLl.addView(titleTv);
						
			// A 1-px grey ImageView acts as the rule between the title and the list.
			ImageView borderLayout1 = new ImageView(context);
			borderLayout1.setLayoutParams(new LayoutParams((int)(640*widthScale), 1));		
			borderLayout1.setBackgroundColor(Color.parseColor("#cdcdcd"));
			dialogRootLl.addView(borderLayout1);		
			
			final ListView contentsListView = new ListView(context);
			contentsListView.setLayoutParams(new LayoutParams((int)(640*widthScale), LayoutParams.WRAP_CONTENT));
			// The adapter reads this dialog's scale factors. Those are already set at this point
			// because initValue runs before initLayout.
			CampaignNameAdapter campaignNameAdapter = new CampaignNameAdapter(context, data);
			contentsListView.setAdapter(campaignNameAdapter);
			contentsListView.setDivider(new ColorDrawable(0xffcdcdcd));
			contentsListView.setDividerHeight(1);
			contentsListView.setBackgroundDrawable(contentsBg);	
			contentsListView.setSelector(listBgDrawable);

			// limit the list height once it has been laid out
			contentsListView.post(new Runnable() { 
				public void run() {
					if(landscapeMode) {
						if(contentsListView != null) {
							// Measured after layout. Landscape caps the list at 500 design units
							// and portrait at 800, so long lists scroll inside the dialog. For
							// example, at heightScale 1 a 1100-px list in portrait shrinks to 800
							// px.
							if (contentsListView.getHeight() >= (int) (500 * heightScale)) {
								contentsListView.setLayoutParams(new LayoutParams((int) (640 * widthScale), (int) (500 * heightScale)));
							}
						}
					}else{
						if(contentsListView != null) {
							if (contentsListView.getHeight() >= (int) (800 * heightScale)) {
								contentsListView.setLayoutParams(new LayoutParams((int) (640 * widthScale), (int) (800 * heightScale)));
							}
						}
					}
				}
			});
			contentsListView.setOnItemClickListener(itemClickListener);			

			dialogRootLl.addView(contentsListView);
			
			return dialogRootLl;
		}
		
		/**
		 * Like CommonDialog's makeTextView, the size is applied in pixels scaled by heightScale
		 * and bold is faked through the paint flag.
		 */
		private void makeTextView(TextView textView, String text, int size, int maxWidth, int color, Typeface tf, int style, boolean isSingleLine, TruncateAt ellipsize, boolean bold) {
			textView.setText(text);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(size*heightScale));
			if( maxWidth != 0) {
				textView.setMaxWidth(maxWidth);
			}
			textView.setTextColor(color);
			if( tf == null) {
				textView.setTypeface(Typeface.DEFAULT, style);
			} else {
				textView.setTypeface(tf, style);
			}
			textView.setEllipsize(ellipsize);
			if( bold) {
				textView.setPaintFlags(textView.getPaintFlags()| Paint.FAKE_BOLD_TEXT_FLAG);
			}
		}
		
		/**
		 * An inner, non-static class, so getView can call the enclosing dialog's makeTextView and
		 * read its widthScale and heightScale.
		 */
		public class CampaignNameAdapter extends BaseAdapter {
				
			private Context context;
			private List<String> data;
			
			public CampaignNameAdapter(Context context, List<String> data) {
				this.context = context;
				this.data = data;
			}

			@Override
			public int getCount() {
				// A null list is treated as empty, so the ListView shows no rows instead of
				// failing.
				if ( data == null ) {
					return 0;
				} else {
					return data.size();
				}
			}

			@Override
			public Object getItem(int arg0) {
				return null;
			}

			@Override
			public long getItemId(int arg0) {
				return 0;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView campaignNameTv;
				// Layout params, padding and gravity are set only when a row view is first
				// created. Recycled views keep them, and only the text and styling are reapplied
				// for the new position.
				if ( convertView == null ) {
					campaignNameTv = new TextView(context);
					campaignNameTv.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, (int)(110*heightScale)));	
					campaignNameTv.setPadding((int)(20*widthScale), 0, (int)(20*widthScale), 0);
					campaignNameTv.setGravity(Gravity.CENTER_VERTICAL);
				}else{
					campaignNameTv = (TextView)convertView; 
				}

				makeTextView(campaignNameTv, data.get(position), 30, 0, Color.parseColor("#262626"), null, Typeface.NORMAL, true, TruncateAt.END, false);
				
				return campaignNameTv;
			}
		}
	}
	
	/**
	 * Matches the dialog's theme to the caller's window. It returns the fullscreen translucent
	 * theme when the Activity window has FLAG_FULLSCREEN set, and the plain translucent no-title
	 * theme otherwise. If context is not an Activity, the cast throws, the empty catch absorbs it,
	 * and the default theme is returned.
	 */
	static public int getDialogStyle(Context context) {
    	int dialogStyle;
    	
    	dialogStyle = android.R.style.Theme_Translucent_NoTitleBar;
    	
    	try {
    		Activity activity = (Activity)context;
            int flg = activity.getWindow().getAttributes().flags;
            // The mask isolates the FLAG_FULLSCREEN bit, so any other window flags set alongside
            // it do not affect the comparison.
            if ((flg & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN) {
                dialogStyle = android.R.style.Theme_Translucent_NoTitleBar_Fullscreen;
            }
    	} catch (Exception e) {
		}
        
        return dialogStyle;
	}
}
