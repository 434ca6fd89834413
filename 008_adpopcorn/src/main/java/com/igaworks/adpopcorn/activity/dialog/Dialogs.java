/*
 * Builds dialogs entirely in code: a message dialog with a header, a scrollable body and one or
 * two buttons; a loading dialog that shows only a spinner; and a single-choice list with check
 * marks. Each dialog sets a dim-behind window in its constructor and builds its view tree in
 * onCreate, using ScreenScale factors read at that point. When attached, it adds the
 * show-when-locked flag if a stored preference asks for it. All sizes are design units multiplied
 * by the width or height factor. getDialogTheme picks the translucent theme that callers pass as
 * themeResId, matching the host Activity's fullscreen state.
 */
package com.igaworks.adpopcorn.activity.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.igaworks.adpopcorn.activity.checkbox.CheckButtonView;
import com.igaworks.adpopcorn.cores.PreferenceHelper;
import com.igaworks.adpopcorn.cores.common.AppStrings;
import com.igaworks.adpopcorn.cores.common.ScreenScale;
import com.igaworks.adpopcorn.cores.common.TextViewStyler;
import com.igaworks.adpopcorn.style.ColorPalette;

import java.util.ArrayList;
import java.util.List;

public class Dialogs {

	/**
	 * 다이얼로그에 사용할 테마를 돌려주는 메서드입니다.
	 * @param context : 전체 화면 여부를 확인할 Activity context
	 */
	public static int getDialogTheme (Context context) {
		// This theme is the default. It is kept when the context is not an Activity, because the
		// cast then throws and the empty catch leaves theme unchanged.
		int theme = android.R.style.Theme_Translucent_NoTitleBar;
		
		try {
			int windowFlag = ((Activity)context).getWindow().getAttributes().flags;
	        // Masking the host window's flags means the fullscreen variant is picked only when the
	        // host window itself is fullscreen.
	        if( ( windowFlag & WindowManager.LayoutParams.FLAG_FULLSCREEN ) == WindowManager.LayoutParams.FLAG_FULLSCREEN ){
	        	theme = android.R.style.Theme_Translucent_NoTitleBar_Fullscreen;
	        }
		} catch(Exception e) {
		}
		
		return theme;
	}

	/**
	 * 다이얼로그를 위한 기본 틀을 정해주고 제작하면서 필요에 따라 문구 받아 올 수있게 만든 클래스
	 *
	 */
	public static class MessageDialog extends Dialog {
		/**
		 * Sizes below are design units, multiplied by widthScale or heightScale before use. For
		 * example, HEADER_MIN_WIDTH 600 at widthScale 1.8 gives 1080 px.
		 */
		private static final String COLOR_HEADER = "#f1f3f5";
		private static final String COLOR_CONTENT = "#ffffff";
		private static final String COLOR_DEFAULT_TXT = "#343a40";
		private static final int CORNER_RADIUS_HEADER = 5;
		private static final int BUTTON_ROUND_RADIUS = 35;
		private static final int HEADER_MIN_WIDTH = 600;
		private static final int CONTENT_MIN_WIDTH = 600;
		private static final int CONTENT_DEFAULT_HEIGHT = 460;
		private static final int CONTENT_SHORT_HEIGHT = 320;
		private static final int BUTTON_DEFAULT_HEIGHT = 100;
		
		/**
		 * Used to create every child view and to read the show-when-locked preference.
		 */
		private Context context;
		private AppStrings styleManager;
		/**
		 * Both scale factors are set in initDrawables, so they are only valid after onCreate has
		 * started.
		 */
		private double widthScale;
		private double heightScale;

		private GradientDrawable topBackground;
		private GradientDrawable bottomBackground;
		private GradientDrawable positiveBackground;
		private GradientDrawable negativeBackground;
		
		private String message;
		private String body;
		/**
		 * -1 means the body keeps TextView's default gravity. Only the gravity constructor stores
		 * another value.
		 */
		private int gravity = -1;
		
		private String leftText;
		private View.OnClickListener leftClickListener;
		private String rightText;
		private View.OnClickListener rightClickListener;
		/**
		 * When non-null, the body becomes clickable link text. The whiteButtonStyle constructor
		 * never sets it, so that dialog's body is always plain.
		 */
		private View.OnClickListener linkClickListener =  null;
		
		/**
		 * Either 1 or 2. It sets the left button's width and whether the right button is added to
		 * the strip.
		 */
		private int buttonCount;
		/**
		 * When true, the left button gets the filled palette-color background with white text.
		 * When false, it gets a white fill with palette-colored text.
		 */
		private boolean whiteButtonStyle;
		/**
		 * Chooses the scroll cap: CONTENT_SHORT_HEIGHT when true, CONTENT_DEFAULT_HEIGHT
		 * otherwise.
		 */
		private boolean shortContent;

		/**
		 * 버튼이 한 개이고, 본문의 [ ] 안 문구를 링크로 처리하는 다이얼로그
		 */
		public MessageDialog(Context context, int themeResId, String message, String body, float dimAmount, 
				String leftText, View.OnClickListener leftClickListener, boolean shortContent, View.OnClickListener linkClickListener) {
			super(context, themeResId);
			
			// A fresh LayoutParams replaces the window attributes, turning on dim-behind with the
			// caller's dimAmount, where 0 means no dimming and 1 means fully dark.
			WindowManager.LayoutParams windowManagerParams = new WindowManager.LayoutParams();
			windowManagerParams.flags = android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND;
			windowManagerParams.dimAmount = dimAmount;
			getWindow().setAttributes(windowManagerParams);
			
			this.context = context;
			this.leftClickListener = leftClickListener;
			this.message = message;
			this.body = body;
			this.leftText = leftText;
			// rightText and rightClickListener stay null here, and the right button is never added
			// when buttonCount is 1.
			this.buttonCount = 1;
			this.linkClickListener = linkClickListener;
			this.whiteButtonStyle = false;
			this.shortContent = shortContent;
		}
		
		/**
		 * 본문 정렬(gravity)을 지정할 수 있는 버튼 한 개짜리 다이얼로그
		 */
		public MessageDialog(Context context, int themeResId, String message, String body, int gravity, float dimAmount, 
				String leftText, View.OnClickListener leftClickListener, boolean shortContent, View.OnClickListener linkClickListener) {
			super(context, themeResId);
			
			WindowManager.LayoutParams windowManagerParams = new WindowManager.LayoutParams();
			windowManagerParams.flags = android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND;
			windowManagerParams.dimAmount = dimAmount;
			getWindow().setAttributes(windowManagerParams);
			
			this.context = context;
			this.leftClickListener = leftClickListener;
			this.message = message;
			this.body = body;
			// Applied to the body view in buildLayout only when it differs from -1.
			this.gravity = gravity;
			this.leftText = leftText;
			this.buttonCount = 1;
			this.linkClickListener = linkClickListener;
			this.whiteButtonStyle = false;
			this.shortContent = shortContent;
		}
		
		/**
		 * 버튼 스타일(whiteButtonStyle)을 지정할 수 있는 버튼 한 개짜리 다이얼로그
		 */
		public MessageDialog(Context context, int themeResId, String message, String body, float dimAmount, 
				String leftText, View.OnClickListener leftClickListener, boolean shortContent, boolean whiteButtonStyle) {
			super(context, themeResId);
			
			WindowManager.LayoutParams windowManagerParams = new WindowManager.LayoutParams();
			windowManagerParams.flags = android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND;
			windowManagerParams.dimAmount = dimAmount;
			getWindow().setAttributes(windowManagerParams);
			
			this.context = context;
			this.leftClickListener = leftClickListener;
			this.message = message;
			this.body = body;
			this.leftText = leftText;
			this.buttonCount = 1;
			// linkClickListener keeps its null initializer, so buildLayout takes the plain-body
			// branch.
			this.whiteButtonStyle = whiteButtonStyle;
			this.shortContent = shortContent;
		}
		
		/**
		 * 버튼이 두 개인 다이얼로그
		 */
		public MessageDialog(Context context, int themeResId, String message, String body, float dimAmount,
				String leftText, View.OnClickListener leftClickListener, String rightText, 
				View.OnClickListener rightClickListener, boolean shortContent, View.OnClickListener linkClickListener) {
			super(context, themeResId);
			
			WindowManager.LayoutParams windowManagerParams = new WindowManager.LayoutParams();
			windowManagerParams.flags = android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND;
			windowManagerParams.dimAmount = dimAmount;
			getWindow().setAttributes(windowManagerParams);
			
			this.context = context;
			this.leftClickListener = leftClickListener;
			this.rightClickListener = rightClickListener;
			this.message = message;
			this.body = body;
			this.leftText = leftText;
			this.rightText = rightText;
			// The left button is styled by whiteButtonStyle, which is false here, and the right
			// button always uses positiveBackground.
			this.buttonCount = 2;
			this.linkClickListener = linkClickListener;
			this.whiteButtonStyle = false;
			this.shortContent = shortContent;
		}
		
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// initDrawables must run first, because it sets the scale factors and backgrounds that
			// buildLayout reads.
			initDrawables();
			setContentView(buildLayout());
			
		}

		/**
		 * Flag에 접근 하여, 락스크린 위에 다이올로그가 보여지게 함.
		 */
		@Override
		public void onAttachedToWindow() {
			// Reads a boolean from the "adpopcorn_sdk_flag" store, defaulting to false. Only a
			// true value lets this dialog appear over the lock screen. The same check is repeated
			// in each dialog class.
			if (PreferenceHelper.getInstance().getBoolean(context, "adpopcorn_sdk_flag", "use_flag_show_When_locked_sp", false)) {
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);	
			}
		}
		
		/**
		 * Dialog 의 background
		 */
		private void initDrawables () {
			//스타일을 받아오기 위해
			this.styleManager = AppStrings.getInstance(context);
			this.styleManager.initialize();
			this.widthScale = ScreenScale.getWidthScale();
			this.heightScale = ScreenScale.getHeightScale();
			// Corner radius scales with width. For example, 5 at widthScale 1.5 gives (int)7.5 = 7
			// px.
			int cornerRadius = (int)(CORNER_RADIUS_HEADER * this.widthScale);

			// Both gradient stops use the same color, so the drawable is a solid fill with shaped
			// corners.
			this.topBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, 
					new int[] { Color.parseColor(COLOR_HEADER), Color.parseColor(COLOR_HEADER)});
	        this.topBackground.setShape(GradientDrawable.RECTANGLE);
	        // Radii are x/y pairs for top-left, top-right, bottom-right and bottom-left. Only the
	        // header's top corners are rounded, and bottomBackground rounds only the bottom ones,
	        // so the stacked parts read as one rounded card.
	        this.topBackground.setCornerRadii(new float[]{ cornerRadius, cornerRadius, 
	        		cornerRadius, cornerRadius, 0, 0, 0, 0 });
	        this.topBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
	        
	        this.bottomBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, 
					new int[] { Color.WHITE, Color.WHITE });
	        this.bottomBackground.setShape(GradientDrawable.RECTANGLE);
	        this.bottomBackground.setCornerRadii(new float[]{ 0, 0, 0, 0, cornerRadius, 
	        		cornerRadius, cornerRadius, cornerRadius });
	        this.bottomBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
			
	        this.positiveBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, 
					new int[] { ColorPalette.getColor(0), ColorPalette.getColor(0) });
	        this.positiveBackground.setShape(GradientDrawable.RECTANGLE);
	        // Buttons are 70 units tall, so a 35-unit radius, half the height, gives fully rounded
	        // ends.
	        this.positiveBackground.setCornerRadius((int)(BUTTON_ROUND_RADIUS * this.heightScale));
	        this.positiveBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
	        // Adds a 1 px border in palette color 0. On negativeBackground this border is the only
	        // colored part of the button.
	        this.positiveBackground.setStroke(1, Color.parseColor(ColorPalette.getColorString(0)));
	        
	        this.negativeBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, 
					new int[] { Color.WHITE, Color.WHITE });
	        this.negativeBackground.setShape(GradientDrawable.RECTANGLE);
	        this.negativeBackground.setCornerRadius((int)(BUTTON_ROUND_RADIUS * this.heightScale));
	        this.negativeBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
	        this.negativeBackground.setStroke(1, Color.parseColor(ColorPalette.getColorString(0)));
		}
		
		/**
		 * 실제 다이얼로그 의 layout 작업
		 */
		private View buildLayout () {
			// The root column is fixed at the scaled header width. Header, scroll body and button
			// strip are stacked in that order, all at 600 units wide.
			LinearLayout rootView = new LinearLayout(this.context);
			rootView.setOrientation(LinearLayout.VERTICAL);
			rootView.setLayoutParams(new LinearLayout.LayoutParams(
					(int)(HEADER_MIN_WIDTH * this.widthScale), android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
			rootView.setGravity(Gravity.CENTER);
			
			TextView headerView = new TextView(this.context);
			headerView.setLayoutParams(new LinearLayout.LayoutParams(
					(int)(HEADER_MIN_WIDTH * widthScale), LinearLayout.LayoutParams.WRAP_CONTENT));
			headerView.setGravity(Gravity.CENTER);
			headerView.setBackgroundDrawable(this.topBackground);
			
			TextViewStyler.applyTextStyle(headerView, 
					this.message,
					35, 
					Typeface.NORMAL, 
					Color.parseColor(COLOR_DEFAULT_TXT), 
					null, 
					0, 
					0,
					TextUtils.TruncateAt.END, 
					true, 
					this.heightScale);
			// Adds 10 scaled px between lines with a multiplier of 1.
			headerView.setLineSpacing((int)(10 * heightScale), 1);
			// 90 units of side padding leave 420 of the 600 units for header text.
			headerView.setPadding((int)(90 * this.widthScale), 
					(int)(35 * this.heightScale), (int)(90 * this.widthScale), 
					(int)(25 * this.heightScale));
			rootView.addView(headerView);

			final ScrollView scrollView = new ScrollView(this.context);
			scrollView.setBackgroundColor(Color.parseColor(COLOR_CONTENT));
			scrollView.setLayoutParams(new LinearLayout.LayoutParams((int)(CONTENT_MIN_WIDTH * this.widthScale), 
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
			
			final TextView bodyView = new TextView(this.context);
			bodyView.setLayoutParams(new LinearLayout.LayoutParams(
					(int)(CONTENT_MIN_WIDTH * this.widthScale), LinearLayout.LayoutParams.WRAP_CONTENT));
			bodyView.setBackgroundColor(Color.parseColor(COLOR_CONTENT));

			// With a link listener, the body uses text size 25 and gets a clickable span.
			// Otherwise it gets size 27 plain text.
			if (linkClickListener != null) {
				TextViewStyler.applyTextStyle(bodyView, 
						this.body,
						25, 
						Typeface.NORMAL, 
						Color.parseColor(COLOR_DEFAULT_TXT),
						null, 
						0, 
						0,
						null, 
						false, 
						this.heightScale);
				 
				// 본문의 [ ] 사이 문구를 클릭 가능한 링크로 만든다.
				SpannableString spannableString = new SpannableString(this.body);
				ClickableSpan clickableSpan = new ClickableSpan() {
				    @Override
				    public void onClick(View textView) {
				    	// Hands the tapped TextView to the caller's listener.
				    	linkClickListener.onClick(textView);
				    }
				};
				// The span runs from just after the first '[' up to, but not including, the last
				// ']'. For "See [terms] now" that is indices 5 to 10, covering "terms", while the
				// brackets stay visible.
				spannableString.setSpan(clickableSpan, spannableString.toString().indexOf("[")+1, spannableString.toString().lastIndexOf("]"), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
				// Setting the text after styling replaces the plain text with the spannable copy,
				// so the span is kept on the view.
				bodyView.setText(spannableString, TextView.BufferType.SPANNABLE);
				// LinkMovementMethod routes touches on the text to the ClickableSpan, so taps
				// reach linkClickListener.
				bodyView.setMovementMethod(LinkMovementMethod.getInstance());
			} else {
				TextViewStyler.applyTextStyle(bodyView, 
						this.body,
						27, 
						Typeface.NORMAL, 
						Color.parseColor(COLOR_DEFAULT_TXT), 
						null, 
						0, 
						0,
						null, 
						false, 
						this.heightScale);
			}
			
			if (gravity != -1) {
				// Any Gravity value passed to the gravity constructor, for example Gravity.CENTER,
				// replaces the default alignment.
				bodyView.setGravity(gravity);
			}
			// 12 scaled px of extra spacing per line, slightly more than the header's 10.
			bodyView.setLineSpacing((int)(12 * heightScale), 1);
			bodyView.setPadding((int)(55 * this.widthScale), 
					(int)(42 * this.heightScale), (int)(55 * this.widthScale), 
					(int)(30 * this.heightScale));
			// The ScrollView holds the body as its only child, so long text scrolls inside it.
			scrollView.addView(bodyView);
			
			// 본문이 기준 높이보다 길면 스크롤 영역의 높이를 고정한다.
			scrollView.post(new Runnable() {
				@Override
				public void run() {
					// Runs from the posted task after layout, when bodyView.getHeight reflects the
					// measured text. Read earlier, the height would still be 0.
					int minHeight = 0;
					
					if (shortContent) {
						minHeight = (int)(CONTENT_SHORT_HEIGHT * heightScale);
					} else {
						minHeight = (int)(CONTENT_DEFAULT_HEIGHT * heightScale);
					} 
					
					// minHeight works as a cap. With heightScale 2 and shortContent false it is
					// 920 px: a 1000 px body fixes the scroll area at 920 and scrolls, while an
					// 800 px body keeps WRAP_CONTENT.
					if (bodyView != null && bodyView.getHeight() >= minHeight) {
						scrollView.setLayoutParams(new LinearLayout.LayoutParams((int)(CONTENT_MIN_WIDTH * widthScale), 
								minHeight));
					}
				}
			});
			
			rootView.addView(scrollView);
			
			// The strip is 100 scaled units tall. Buttons 70 units tall sit at its top, leaving
			// the rest as bottom spacing above the rounded corners.
			LinearLayout buttonLayout = new LinearLayout(this.context);
			buttonLayout.setLayoutParams(new LinearLayout.LayoutParams((int)(CONTENT_MIN_WIDTH * widthScale), 
					(int)(BUTTON_DEFAULT_HEIGHT * heightScale)));
			buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
			buttonLayout.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
			buttonLayout.setBackgroundDrawable(bottomBackground);
			
			TextView leftTextView = new TextView(this.context);
			leftTextView.setGravity(Gravity.CENTER);
			// A single button is 400 units wide. With two buttons, each is 255 wide and the left
			// one has a 10-unit right margin, using 520 of the 600-unit strip.
			if (buttonCount == 1) {
				leftTextView.setLayoutParams(new LinearLayout.LayoutParams((int)(400 * this.widthScale), (int)(70 * heightScale)));
			} else {
				LinearLayout.LayoutParams p = new LinearLayout.LayoutParams((int)(255 * this.widthScale), (int)(70 * this.heightScale));
				p.rightMargin = (int)(10 * this.widthScale);
				leftTextView.setLayoutParams(p);
			}
			
			if(this.whiteButtonStyle) {
				leftTextView.setBackgroundDrawable(this.positiveBackground);
				TextViewStyler.applyTextStyle(leftTextView, 
						this.leftText,
						28, 
						Typeface.NORMAL, 
						Color.parseColor("#ffffff"),
						null, 
						0, 
						1,
						TextUtils.TruncateAt.END, 
						true, 
						this.heightScale);
			} else {
				leftTextView.setBackgroundDrawable(this.negativeBackground);
				TextViewStyler.applyTextStyle(leftTextView, 
						this.leftText,
						28, 
						Typeface.NORMAL, 
						Color.parseColor(ColorPalette.getColorString(0)),
						null, 
						0, 
						1,
						TextUtils.TruncateAt.END, 
						true, 
						this.heightScale);
			}
			
			leftTextView.setOnClickListener(leftClickListener);
			
			// The right view is always built, but it is only added when buttonCount is 2, so
			// one-button dialogs ignore it.
			TextView rightTextView = new TextView(this.context);
			rightTextView.setGravity(Gravity.CENTER);
			rightTextView.setLayoutParams(new LinearLayout.LayoutParams((int)(255 * this.widthScale), (int)(70 * this.heightScale)));
			
			TextViewStyler.applyTextStyle(rightTextView, 
					this.rightText,
					28, 
					Typeface.NORMAL, 
					Color.parseColor("#ffffff"),
					null, 
					0, 
					1,
					TextUtils.TruncateAt.END, 
					true, 
					this.heightScale);
			
			rightTextView.setBackgroundDrawable(this.positiveBackground);
			rightTextView.setOnClickListener(rightClickListener);
			
			// Child order sets on-screen order, so the left button always comes first.
			if (buttonCount == 1) {
				buttonLayout.addView(leftTextView);
			} else if (buttonCount == 2) {
				buttonLayout.addView(leftTextView);
				buttonLayout.addView(rightTextView);
			}
			
			rootView.addView(buttonLayout);
			
			return rootView;
		}
	}
	
	
	/**
	 * 로딩 표시 다이얼로그
	 *
	 */
	public static class LoadingDialog extends Dialog {
		private Context context;
		private double widthScale;
		private double heightScale;
		
		/**
		 * TRANSPARENT marks "no custom tint". buildLayout compares against it to choose the
		 * spinner color.
		 */
		private int indeterminateColor = Color.TRANSPARENT;

		public LoadingDialog (Context context, int themeResId) {
			super(context, themeResId);
			
			WindowManager.LayoutParams windowManagerParams = new WindowManager.LayoutParams();
			windowManagerParams.flags = android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND;
			// Fixed 40% dimming behind the spinner.
			windowManagerParams.dimAmount = 0.4f;
			getWindow().setAttributes(windowManagerParams);
			
			this.context = context;
			indeterminateColor = Color.TRANSPARENT;
		}
		
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
		
			// No drawable setup is needed, so the layout is built directly here.
			setContentView(buildLayout());
		}
		
		@Override
		public void onAttachedToWindow() {
			if (PreferenceHelper.getInstance().getBoolean(context, "adpopcorn_sdk_flag", "use_flag_show_When_locked_sp", false)) {
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);	
			}
		}
		
		private View buildLayout () {
			// Scale factors are read when onCreate runs, not in the constructor.
			this.widthScale = ScreenScale.getWidthScale();
			this.heightScale = ScreenScale.getHeightScale();
			
			LinearLayout root = new LinearLayout(this.context);
			// A 658-unit wide row with 20 units of vertical padding centers the spinner.
			root.setLayoutParams(new LinearLayout.LayoutParams((int)(658 * this.widthScale), LinearLayout.LayoutParams.WRAP_CONTENT));
			root.setPadding(0, (int)(20 * this.heightScale), 0, (int)(20 * this.heightScale));
			root.setOrientation(LinearLayout.HORIZONTAL);
			root.setGravity(Gravity.CENTER);
			
			ProgressBar loadingProgress = new ProgressBar(this.context, null, android.R.attr.progressBarStyleLarge);
			// Both sides use widthScale so the spinner stays square.
			loadingProgress.setLayoutParams(new LinearLayout.LayoutParams((int)(100 * this.widthScale), (int)(100 * this.widthScale)));
			// With the value set in the constructor, the else branch runs and multiplies the
			// spinner drawable by white.
			if (indeterminateColor != Color.TRANSPARENT) {
				loadingProgress.getIndeterminateDrawable().setColorFilter(indeterminateColor, PorterDuff.Mode.MULTIPLY);
			} else {
				loadingProgress.getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
			}
			
			root.addView(loadingProgress);
			
			return root;
		}
	}
	
	/**
	 * 항목 목록을 보여주고 선택된 항목에 체크 표시를 하는 다이얼로그
	 *
	 */
	public static class ListDialog extends Dialog {
		private double widthScale;
		private double heightScale;
		private GradientDrawable background;
		
		private Context context;
		/**
		 * getView casts each element to String, so every item must be a String.
		 */
		private ArrayList items;
		private AdapterView.OnItemClickListener itemClickListener;
		/**
		 * -1 means nothing is chosen yet, and the adapter then checks row 0. A tap overwrites it
		 * with the tapped position.
		 */
		private int selectedIndex;
		/**
		 * Read only in the posted height check.
		 */
		private boolean useFullHeight;
		/**
		 * Created in buildLayout. The click handler skips the redraw while it is null.
		 */
		private ItemAdapter adapter;
		
		public ListDialog(Context context, int themeResId, ArrayList items, int selectedIndex, boolean useFullHeight, AdapterView.OnItemClickListener itemClickListener) {
			super(context, themeResId);
			
			WindowManager.LayoutParams windowManagerParams = new WindowManager.LayoutParams();
			windowManagerParams.flags = android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND;
			// 85% dimming, darker than the other two dialogs.
			windowManagerParams.dimAmount = 0.85f;
			getWindow().setAttributes(windowManagerParams);
			
			this.context = context;
			this.items = items;
			this.itemClickListener = itemClickListener;
			this.useFullHeight = useFullHeight;
			this.selectedIndex = selectedIndex;
		}
		
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			
			initDrawable();
			setContentView(buildLayout());
		}
		
		@Override
		public void onAttachedToWindow() {
			if (PreferenceHelper.getInstance().getBoolean(context, "adpopcorn_sdk_flag", "use_flag_show_When_locked_sp", false)) {
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);	
			}
		}
		
		private void initDrawable() {
			this.widthScale = ScreenScale.getWidthScale();
			this.heightScale = ScreenScale.getHeightScale();
			
			this.background = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { Color.WHITE, Color.WHITE });
	        this.background.setShape(GradientDrawable.RECTANGLE);
	        // The list background gets corners of 5 scaled units.
	        this.background.setCornerRadius((int)(5 * this.heightScale));
	        this.background.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		}
		
		private View buildLayout () {
			LinearLayout rootView = new LinearLayout(this.context);
			rootView.setOrientation(LinearLayout.VERTICAL);
			rootView.setLayoutParams(new AbsListView.LayoutParams((int)(600 * this.widthScale), android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
			rootView.setGravity(Gravity.CENTER);
			
			ListView listView = new ListView(this.context);
			listView.setLayoutParams(new LinearLayout.LayoutParams((int)(600 * this.widthScale), android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
			adapter = new ItemAdapter(this.context, this.items);
			listView.setAdapter(adapter);
			// A 1 px gray divider separates rows. The transparent selector leaves the check mark
			// as the only selection cue.
			listView.setDivider(new ColorDrawable(Color.parseColor("#ced4da")));
			listView.setDividerHeight(1);
			// The padding keeps rows 40 units in from each side and 11 units from the top and
			// bottom edges.
			listView.setPadding((int)(40 * this.widthScale), (int)(11 * this.heightScale), (int)(40 * this.widthScale), (int)(11 * this.heightScale));
			listView.setBackgroundDrawable(this.background);
			listView.setVerticalScrollBarEnabled(false);
			listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
			
			// 목록이 기준 높이보다 길면 높이를 고정한다.
			listView.post(new Runnable() {
				@Override
				public void run() {
					// Runs after layout so listView.getHeight is real. Both branches cap the list
					// at 430 scaled units: at heightScale 1.5 a list measuring 800 px is fixed at
					// 645 px and scrolls.
					int minHeight = 0;
					
					if (useFullHeight) {
						minHeight = (int)(430 * heightScale);
						
						if (listView != null && listView.getHeight() >= minHeight) {
							listView.setLayoutParams(new LinearLayout.LayoutParams((int)(600 * widthScale), 
									minHeight));
						}
					} else {
						minHeight = (int)(430 * heightScale);
						
						if (listView != null && listView.getHeight() >= minHeight) {
							listView.setLayoutParams(new LinearLayout.LayoutParams((int)(600 * widthScale), 
									minHeight));
						}
					}
				}
			});
	        
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView parent, View view, int position, long id) {
					if (adapter != null) {
						// selectedIndex changes before notifyDataSetInvalidated, so the rebuilt
						// rows move the check mark. The caller's listener then runs with the same
						// position.
						selectedIndex = position;
						adapter.notifyDataSetInvalidated();
					}
					
					if (itemClickListener != null) {
						itemClickListener.onItemClick(parent, view, position, id);
					}
				}
			});

			// Row 0 is already at the top and -1 means none is selected, so only positive indices
			// scroll the list to the chosen row.
			if (this.selectedIndex > 0) {
				listView.setSelection(selectedIndex);
			}
			
			rootView.addView(listView);
			
			return rootView;
		}
		
		/**
		 * Inner Class - Adapter for List
		 */
		public class ItemAdapter extends BaseAdapter {
			/**
			 * Holds the same list reference the dialog received.
			 */
			private List items;
			private Context context;
			
			public ItemAdapter(Context context, List items) {
				this.context = context;
				this.items = items;
			}
			
			@Override
			public int getCount() {
				// A null list yields zero rows instead of throwing.
				return (this.items == null) ? 0 : this.items.size();
			}

			@Override
			public Object getItem(int position) {
				// Rows read their text directly from items in getView rather than through getItem.
				return null;
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				LinearLayout row = null;
				TextView textView = null;
				CheckButtonView checkView = null;
				
				// A new row gets a text view that takes the leftover width through weight 1, plus
				// a 30x30 check box. Ids 0 and 1 let recycled rows find these children again.
				if (convertView == null) {
					row = new LinearLayout(this.context);
					AbsListView.LayoutParams params = new AbsListView.LayoutParams(
							android.view.ViewGroup.LayoutParams.MATCH_PARENT, (int)(67 * heightScale));
					
					row.setLayoutParams(params);
					row.setGravity(Gravity.CENTER_VERTICAL);
					
					textView = new TextView(this.context);
					LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(0, 
							android.view.ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
					textLayoutParams.rightMargin = (int)(55 * widthScale);
					
					textView.setLayoutParams(textLayoutParams);
					textView.setGravity(Gravity.CENTER_VERTICAL);
					textView.setId(0);
					
					checkView = new CheckButtonView(this.context);
					checkView.setLayoutParams(new LinearLayout.LayoutParams((int)(30 * widthScale), (int)(30 * heightScale)));
					checkView.setPadding((int)(5 * widthScale), (int)(5 * heightScale), (int)(5 * widthScale), (int)(5 * heightScale));
					checkView.setId(1);
					
					row.addView(textView);
					row.addView(checkView);
				} else {
					// A recycled row is reused as is, and its children are found by the ids set
					// when it was built.
					row = (LinearLayout)convertView;
					textView = (TextView)row.findViewById(0);
					checkView = (CheckButtonView)row.findViewById(1);
				}
				
				// The item is cast to String and shown on one line, truncated with an ellipsis.
				TextViewStyler.applyTextStyle(textView, 
						(String)this.items.get(position),
						25, 
						Typeface.NORMAL, 
						Color.parseColor("#495057"), 
						null, 
						0, 
						1,
						TextUtils.TruncateAt.END, 
						false, 
						heightScale);
				
				// 선택된 항목이 없으면 첫 항목을 체크한다.
				if (selectedIndex == -1) {
					// Every row sets its check state explicitly, so a recycled row never keeps a
					// stale mark. With -1 only row 0 is checked; otherwise only the row equal to
					// selectedIndex is checked.
					if (position == 0) {
						checkView.setChecked(true);
					} else {
						checkView.setChecked(false);
					}
				} else {
					if (selectedIndex == position) {
						checkView.setChecked(true);
					} else {
						checkView.setChecked(false);
					}
				}
				
				return row;
			}
		}
	}
}
