/*
 * Builds three code-only Android dialogs for a lock screen: a list picker, a loading spinner and a
 * message box with one or two buttons. Every size is a base pixel value multiplied by the width or
 * height scale read from ScreenMetrics, so the layouts grow or shrink with the device. Each dialog
 * dims the window behind it in its constructor, builds its drawables and view tree in onCreate,
 * and adds FLAG_SHOW_WHEN_LOCKED when it is attached if showOverLockScreen was set. getDialogTheme
 * chooses the theme id that callers pass to these constructors, using one id when the host
 * Activity is full screen and another otherwise.
 */
package com.igaworks.adpopcorn.pluslock.dialog;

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
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils.TruncateAt;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.StateSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;

import com.igaworks.adpopcorn.pluslock.model.ListItem;
import com.igaworks.adpopcorn.pluslock.util.LocaleStrings;
import com.igaworks.adpopcorn.pluslock.util.ScreenMetrics;

// Dialog 표시
public class LockDialogs {
	// 전체 화면 여부에 따른 Dialog Theme 반환
	public static int getDialogTheme(Context context) {
		// Default theme id, returned unchanged when the context is not a full-screen Activity or
		// when the check below throws.
		int dialogType = 16973840;
		
		try {
			// The cast throws ClassCastException for a non-Activity context; the empty catch
			// swallows it, so the default theme is returned. Masking with FLAG_FULLSCREEN and
			// comparing against it is true only when that single bit is set.
			if( (((Activity)context).getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN ) {
				// Status Bar 없는 전체 화면
				dialogType = 16973841;
			}
		} catch(Exception e) {}
		
		return dialogType;
	}

	/**
	 * List picker whose rows show a ListItem icon and name; the caller's OnItemClickListener
	 * receives clicks, and the list height is capped after its first layout.
	 */
	public static class ListDialog extends Dialog {
		private Context context;
		private String title;
		private AdapterView.OnItemClickListener itemClickListener;
		/**
		 * Raw list that ItemAdapter casts to ListItem element by element, so every element must be
		 * a ListItem or getView throws ClassCastException.
		 */
		private ArrayList items;
		/**
		 * Chooses the height cap applied after layout: 500 scaled pixels when true, 800 otherwise.
		 */
		private boolean shortList;
		private boolean showOverLockScreen;

		// Drawable
		private GradientDrawable topBackground;
		private GradientDrawable bottomBackground;
		private GradientDrawable normalBackground;
		private GradientDrawable pressedBackground;
		private StateListDrawable selector;

		// 해상도
		private double widthScale;
		private double heightScale;
		
		/**
		 * Dimming is set before the dialog is shown: the window receives a fresh LayoutParams
		 * whose only flag is FLAG_DIM_BEHIND, with the background darkened by half.
		 */
		public ListDialog(Context context, int theme, String title, ArrayList items, boolean shortList, AdapterView.OnItemClickListener itemClickListener, boolean showOverLockScreen) {
			super(context, theme);
			// 배경 Dim 설정
			WindowManager.LayoutParams params = new WindowManager.LayoutParams();
			params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
			params.dimAmount = 0.5f;
			getWindow().setAttributes(params);
	
			this.context = context;
			this.items = items;
			this.title = title;
			this.itemClickListener = itemClickListener;
			this.shortList = shortList;
			this.showOverLockScreen = showOverLockScreen;
		}
	
		/**
		 * initDrawables must run before buildLayout, because it fills widthScale, heightScale and
		 * the selector that buildLayout and ItemAdapter read.
		 */
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			initDrawables();
			setContentView(buildLayout());
		}
		
		/**
		 * Adding FLAG_SHOW_WHEN_LOCKED at attach time lets the dialog appear above the keyguard
		 * when the flag was requested.
		 */
		public void onAttachedToWindow() {
			if(showOverLockScreen) {
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
			}
		}

		/**
		 * Inner (non-static) adapter, so getView can read the enclosing dialog's heightScale and
		 * widthScale and call its applyTextStyle.
		 */
		public class ItemAdapter extends BaseAdapter {
			private Context context;
			private ArrayList items;
			
			public class ViewHolder {
				LinearLayout layout;
				ImageView icon;
				TextView title;
			}
			
			public ItemAdapter(Context context, ArrayList items) {
				this.context = context;
				this.items = items;
			}
			
			@Override
			public int getCount() {
				// A null list shows no rows instead of throwing.
				if(items == null) {
					return 0;
				} else {
					return items.size();
				}		
			}
	
			@Override
			public Object getItem(int position) {
				return null;
			}
	
			@Override
			public long getItemId(int position) {
				return 0;
			}
	
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ViewHolder viewHolder = null;
				
				// Recycles a row only when it carries a ViewHolder tag; otherwise a new row is
				// built and tagged so that later calls can reuse it.
				if(convertView != null && convertView.getTag() != null) {
					viewHolder = (ViewHolder) convertView.getTag();
				} else {
					LinearLayout itemLayout = new LinearLayout(context);
					// Row height is 110 scaled pixels; for example, heightScale 1.5 gives
					// (int)(165.0) = 165 px.
					itemLayout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int)(110 * heightScale)));
					itemLayout.setPadding((int)(26 * widthScale), 0, (int)(10 * widthScale), 0);
					itemLayout.setOrientation(LinearLayout.HORIZONTAL);
					itemLayout.setGravity(Gravity.CENTER_VERTICAL);
					
					ImageView itemIcon = new ImageView(context);
					itemIcon.setLayoutParams(new LinearLayout.LayoutParams((int)(56 * widthScale), (int)(56 * heightScale)));
	
					TextView itemTitle = new TextView(context);
					LinearLayout.LayoutParams itemTitleLayoutParams = new LinearLayout.LayoutParams(0, (int)(60 * heightScale), 1.0f);
					itemTitleLayoutParams.leftMargin = (int)(15 * widthScale);
					itemTitle.setLayoutParams(itemTitleLayoutParams);
					itemTitle.setTextColor(Color.parseColor("#000000"));
					itemTitle.setGravity(Gravity.CENTER_VERTICAL);
					itemTitle.setSingleLine();
					
					itemLayout.addView(itemIcon);
					itemLayout.addView(itemTitle);
					
					viewHolder = new ViewHolder();
					viewHolder.layout = itemLayout;
					viewHolder.icon = itemIcon;
					viewHolder.title = itemTitle;
					
					convertView = itemLayout;
					convertView.setTag(viewHolder);
				}
				
				// Styling is reapplied on every call, including for recycled rows, so the colour
				// #262626 here replaces the #000000 set when the row was built. The text size is
				// (int)(30 * heightScale) px.
				applyTextStyle(viewHolder.title, ((ListItem)items.get(position)).getName(), 30, 0, Color.parseColor("#262626"), null, Typeface.NORMAL, true, TruncateAt.END, false);
	
				viewHolder.icon.setImageDrawable(((ListItem)items.get(position)).getIcon());
				return convertView;
			}
		}

		/**
		 * Reads the scales from ScreenMetrics without calling ScreenMetrics.init, so whatever
		 * values ScreenMetrics currently holds are used; LoadingDialog is the one that calls init.
		 */
		private void initDrawables() {
			// 해상도
			widthScale = ScreenMetrics.getWidthScale();
			heightScale = ScreenMetrics.getHeightScale();
				
			// 모서리 반경
			int radiusScale = (int)(12 * widthScale);
		    
		    // Dialog Top Background Drawable
			topBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {0xFFFFFFFF, 0xFFFFFFFF});
			// Both gradient colours are identical, so each of these drawables paints a solid
			// colour.
			topBackground.setShape(GradientDrawable.RECTANGLE);
			// The eight radii are x/y pairs for top-left, top-right, bottom-right and bottom-left,
			// so only the top corners are rounded. widthScale 1.0 gives a 12 px radius.
			topBackground.setCornerRadii(new float[] {radiusScale, radiusScale, radiusScale, radiusScale, 0, 0, 0, 0});
			topBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);

			// Dialog Bottom Background Drawable
			bottomBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {0xFFFFFFFF, 0xFFFFFFFF});
			bottomBackground.setShape(GradientDrawable.RECTANGLE);
			bottomBackground.setCornerRadii(new float[] {0, 0, 0, 0, radiusScale, radiusScale, radiusScale, radiusScale});
			bottomBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
	
			// Normal Background Drawable
			normalBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {0xFFFFFFFF, 0xFFFFFFFF});
			normalBackground.setShape(GradientDrawable.RECTANGLE);
			normalBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		
		    // Pressed Background Drawable
			pressedBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {0xFFE9E9E9, 0xFFE9E9E9});
			pressedBackground.setShape(GradientDrawable.RECTANGLE);
			pressedBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
			
			// 리스트 아이템 Selector
			selector = new StateListDrawable();
		    // StateListDrawable uses the first state that matches, and WILD_CARD matches every
		    // state, so the pressed entry has to be added before it or it would never show.
		    selector.addState(new int[] {android.R.attr.state_pressed}, pressedBackground);
		    selector.addState(StateSet.WILD_CARD, normalBackground);
		}
		
	
		/**
		 * Builds a column holding a title strip, a 1 px divider line and the ListView; the root is
		 * 658 scaled pixels wide and the children are 640.
		 */
		private View buildLayout() {
			// Layout 구성 및 Drawable 설정 시작
			LinearLayout mainLayout = new LinearLayout(context);
			mainLayout.setOrientation(LinearLayout.VERTICAL);
			AbsListView.LayoutParams mainLayoutParams = new AbsListView.LayoutParams((int)(658 * widthScale), LayoutParams.WRAP_CONTENT);
			mainLayout.setLayoutParams(mainLayoutParams);
			mainLayout.setGravity(Gravity.CENTER);
			
			// Top Area
			TextView topLayout = new TextView(context);
			LinearLayout.LayoutParams topLayoutParams = new LinearLayout.LayoutParams((int)(640 * widthScale), (int)(90 * heightScale));
			topLayout.setLayoutParams(topLayoutParams);
			topLayout.setBackgroundDrawable(topBackground);
			topLayout.setGravity(Gravity.CENTER);
			// 보이지 않음
			topLayout.setVisibility(View.INVISIBLE);
			
			// The title is white on a white background, and the strip is set INVISIBLE just above,
			// so it shows nothing but still takes up 90 scaled pixels of height.
			applyTextStyle(topLayout, title, 34, 0, Color.parseColor("#ffffff"), null, Typeface.NORMAL, true, TruncateAt.END, true);
			mainLayout.addView(topLayout);
			// Top Area 끝
			
			// 구분선
			ImageView topLine = new ImageView(context);
			topLine.setLayoutParams(new LinearLayout.LayoutParams((int)(640 * widthScale), 1));
			topLine.setBackgroundColor(Color.parseColor("#cdcdcd"));
			mainLayout.addView(topLine);
			// 구분선 끝
			
			// Dialog Body Layout
			final ListView listView = new ListView(context);
			LinearLayout.LayoutParams listLayoutParams = new LinearLayout.LayoutParams((int)(640 * widthScale), LayoutParams.WRAP_CONTENT);
			listView.setLayoutParams(listLayoutParams);
			// The adapter gets the same list reference the dialog holds.
			listView.setAdapter(new ItemAdapter(context, items));
			
			// 리스트뷰의 Divider Setting
			listView.setDivider(new ColorDrawable(0xFFCDCDCD));
			// The divider is 1 raw pixel at every scale, the same as the line above the list.
			listView.setDividerHeight(1);
			
			// 리스트 배경 Background Color
			listView.setBackgroundColor(0xFFFFFFFF);
	
			// 리스트 아이템 클릭 처리를 위한 DrawSelector 설정
			listView.setSelector(selector);
			// 리스트 아이템 Scroll 시 Cache Color 설정
			listView.setCacheColorHint(0xFFFFFFFF);
			
			// Body Layout 최대 높이 제한
			listView.post(new Runnable() { 
				// This runs after the list has been laid out, so getHeight is its measured height.
				// It fires only once, so later changes to the list are not capped again.
				public void run() {
					if(shortList) {
						// Example with heightScale 1.0 and shortList: a 700 px list is fixed at
						// 500 px and its rows scroll, while a 300 px list keeps WRAP_CONTENT.
						if (listView != null && listView.getHeight() >= (int)(500 * heightScale)) {
							listView.setLayoutParams(new LinearLayout.LayoutParams((int)(640 * widthScale), (int)(500 * heightScale)));
						}
					} else {
						if (listView != null && listView.getHeight() >= (int)(800 * heightScale)) {
							listView.setLayoutParams(new LinearLayout.LayoutParams((int)(640 * widthScale), (int)(800 * heightScale)));
						}
					}
					
				}
			});
			
			// Item Click 처리
			listView.setOnItemClickListener(itemClickListener);	
				
			mainLayout.addView(listView);
			// Dialog Body Layout 끝
			
			return mainLayout;
		}
		
		/**
		 * Text size is in raw pixels scaled by height. A non-zero marginRight is used as the
		 * maximum width, and isBold turns on fake bold in the paint on top of the typeface style.
		 */
		private void applyTextStyle(TextView textView, String text, int size, int marginRight
				, int color, Typeface typeface, int style, boolean flag, TruncateAt truncate, boolean isBold) {
			textView.setText(text); 
			// The size is truncated to an int before it is applied; for example, 34 * 1.33 = 45.22
			// becomes 45 px.
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(size * heightScale)); 
			if(marginRight != 0) {
				textView.setMaxWidth(marginRight);
			}
			textView.setTextColor(color);
			if(typeface == null) {
				textView.setTypeface(Typeface.DEFAULT, style);
			} else {
				textView.setTypeface(typeface, style);
			}
			textView.setEllipsize(truncate);
			
			// Fake bold is ORed into the existing paint flags, so flags that are already set are
			// kept.
			if(isBold) {
				textView.setPaintFlags(textView.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
			}
		}
	}

	/**
	 * Dialog that contains only an indeterminate spinner, with the background dimmed at 0.4.
	 */
	public static class LoadingDialog extends Dialog {
		private Context context;
		private boolean showOverLockScreen;
		
		// 해상도
		private double widthScale;
		private double heightScale;
	
		/**
		 * The context is later cast to Activity in buildLayout, so passing any other kind of
		 * Context throws ClassCastException when the dialog is created.
		 */
		public LoadingDialog(Context context, int theme, boolean showOverLockScreen) {
			super(context, theme);
			// 배경 Dim 설정
			WindowManager.LayoutParams params = new WindowManager.LayoutParams();
			params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
			params.dimAmount = 0.4f;
			getWindow().setAttributes(params);
			
			this.context = context;
			this.showOverLockScreen = showOverLockScreen;
		}
	
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(buildLayout());
		}
	
		public void onAttachedToWindow() {
			if(showOverLockScreen) {
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
			}
		}
		
		private View buildLayout() {
			// 해상도 얻기 및 초기화
			ScreenMetrics.init((Activity)context);
			// The scales are read only after ScreenMetrics.init has been given this Activity, so
			// this dialog sets the metrics up itself.
			widthScale = ScreenMetrics.getWidthScale();
			heightScale = ScreenMetrics.getHeightScale();
			
			// Layout 구성 및 Drawable 설정 시작
			LinearLayout mainLayout = new LinearLayout(context);
			mainLayout.setLayoutParams(new LinearLayout.LayoutParams((int)(658 * widthScale), LayoutParams.WRAP_CONTENT));
			
			mainLayout.setPadding(0, (int)(20 * heightScale), 0, (int)(20 * heightScale));
			
			mainLayout.setOrientation(LinearLayout.HORIZONTAL);
			mainLayout.setGravity(Gravity.CENTER);
			
			// Loading Progress Bar
			ProgressBar progressBar = new ProgressBar(context, null, 16842874);
			// Both sides are scaled by widthScale, so the spinner stays square on screens whose
			// width and height scales differ.
			progressBar.setLayoutParams(new LinearLayout.LayoutParams((int)(100 * widthScale), (int)(100 * widthScale)));
			
			mainLayout.addView(progressBar);
			// Loading Progress Bar 끝
			
			return mainLayout;
		}
	}

	/**
	 * Message box with a title, a scrolling body that is either HTML or has one highlighted word,
	 * and a row of one or two buttons. Which constructor is used sets buttonCount and the
	 * highlight mode.
	 */
	public static class MessageDialog extends Dialog {
		private Context context;
		private String titleText;
		private String messageText;
		private String firstButtonText;
		private String secondButtonText;
		private String thirdButtonText;
		private boolean showOverLockScreen;
		private boolean highlightOn;
		/**
		 * Sets which buttons buildLayout adds to the bottom row: 1 adds only the first button, 2
		 * adds the second button and then the first.
		 */
		private int buttonCount;
		// Button ClickListener
		private android.view.View.OnClickListener firstClickListener;
		private android.view.View.OnClickListener secondClickListener;
		private android.view.View.OnClickListener thirdClickListener;
		private int extraValue;
		private LocaleStrings screenHelper;
	
		// Drawable
		private GradientDrawable topBackground;
		private GradientDrawable bottomBackground;
		private GradientDrawable grayNormal;
		private GradientDrawable greenNormal;
		private GradientDrawable grayPressed;
		private GradientDrawable greenPressed;
		private StateListDrawable positiveButtonSelector;
		private StateListDrawable negativeButtonSelector;
		private StateListDrawable neutralButtonSelector;
		
		// 디바이스 해상도
		private double widthScale;
		private double heightScale;
		
		// 버튼 1개 Dialog
		public MessageDialog(Context context, float alphaValue, int theme, boolean showOverLockScreen, String title, String message, String positiveButtonText, android.view.View.OnClickListener positiveClickListener, int toastMessage, boolean isLoadingDialog) {
			// Single-button form: only the first button's text and listener are stored, and the
			// caller chooses how strongly the background is dimmed.
			super(context, theme);
			// 배경 Dim 설정
			WindowManager.LayoutParams params = new WindowManager.LayoutParams();
			params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
			params.dimAmount = alphaValue;
			getWindow().setAttributes(params);
			
			this.context = context;
			this.firstClickListener = positiveClickListener;
			this.titleText = title;
			this.messageText = message;
			this.firstButtonText = positiveButtonText;
			this.showOverLockScreen = showOverLockScreen;
			this.highlightOn = false;
			this.extraValue = toastMessage;
			this.buttonCount = 1;
		}
		
		// 일반 Dialog
		public MessageDialog(Context context, float alphaValue, int theme, boolean showOverLockScreen, String title, String message, String positiveButtonText, android.view.View.OnClickListener positiveClickListener, String negativeButtonText, android.view.View.OnClickListener negativeClickListener, boolean isLoadingDialog) {
			// Two-button form with no highlight: the first button is the positive one and the
			// second is the negative one.
			super(context, theme);
			// 배경 Dim 설정
			WindowManager.LayoutParams params = new WindowManager.LayoutParams();
			params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
			params.dimAmount = alphaValue;
			getWindow().setAttributes(params);
			
			this.context = context;
			this.firstClickListener = positiveClickListener;
			this.secondClickListener = negativeClickListener;
			this.titleText = title;
			this.messageText = message;
			this.firstButtonText = positiveButtonText;
			this.secondButtonText = negativeButtonText;
			this.showOverLockScreen = showOverLockScreen;
			this.highlightOn = false;
			this.extraValue = 0;
			this.buttonCount = 2;
		}
		
		// 일반 Dialog - Highlight
		public MessageDialog(Context context, float alphaValue, boolean highlightEnable, int theme, boolean showOverLockScreen, String title, String message, String positiveButtonText, android.view.View.OnClickListener positiveClickListener, String negativeButtonText, android.view.View.OnClickListener negativeClickListener, boolean isLoadingDialog) {
			// Same as the two-button form, but highlightEnable comes right after alphaValue and
			// turns on the coloured bold "ON" in the message.
			super(context, theme);
			// 배경 Dim 설정
			WindowManager.LayoutParams params = new WindowManager.LayoutParams();
			params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
			params.dimAmount = alphaValue;
			getWindow().setAttributes(params);
			
			this.context = context;
			this.firstClickListener = positiveClickListener;
			this.secondClickListener = negativeClickListener;
			this.titleText = title;
			this.messageText = message;
			this.firstButtonText = positiveButtonText;
			this.secondButtonText = negativeButtonText;
			this.showOverLockScreen = showOverLockScreen;
			this.highlightOn = highlightEnable;
			this.extraValue = 0;
			this.buttonCount = 2;
		}
	
		/**
		 * initDrawables fills the scales and selectors before buildLayout reads them.
		 */
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Dialog Drawable 저장
			initDrawables();
			setContentView(buildLayout());
		}
	
		public void onAttachedToWindow() {
			if(showOverLockScreen) {
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
			}
		}
		
		private void initDrawables() {
			// LocaleStrings is fetched and initialised first, before the screen scales are read.
			screenHelper = LocaleStrings.getInstance(context);
			screenHelper.init();
			
			// 디바이스 해상도
			widthScale = ScreenMetrics.getWidthScale();
			heightScale = ScreenMetrics.getHeightScale();
			
			// 모서리 반경
			int radiusScale = (int)(12 * widthScale);
		    
		    // Dialog Top Background Drawable
			topBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {0xE6FFFFFF, 0xE6FFFFFF});
			// The alpha byte 0xE6 makes the header and footer backgrounds slightly see-through
			// white, matching the #e6ffffff used by the divider band and the body.
			topBackground.setShape(GradientDrawable.RECTANGLE);
			topBackground.setCornerRadii(new float[] {radiusScale, radiusScale, radiusScale, radiusScale, 0, 0, 0, 0});
			topBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);

			// Dialog Bottom Background Drawable
			bottomBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {0xE6FFFFFF, 0xE6FFFFFF});
			bottomBackground.setShape(GradientDrawable.RECTANGLE);
			bottomBackground.setCornerRadii(new float[] {0, 0, 0, 0, radiusScale, radiusScale, radiusScale, radiusScale});
			bottomBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);

			// Positive Button Normal Background Drawable
			greenNormal = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {0xFF26BB93, 0xFF26BB93});
			// All four corners are rounded and a 1 px stroke of the same colour is added, so the
			// button shows as a solid pill shape.
			greenNormal.setShape(GradientDrawable.RECTANGLE);
			greenNormal.setCornerRadii(new float[] {radiusScale, radiusScale, radiusScale, radiusScale, radiusScale, radiusScale, radiusScale, radiusScale});
			greenNormal.setGradientType(GradientDrawable.LINEAR_GRADIENT);
			greenNormal.setStroke(1, Color.parseColor("#26bb93"));
			
			// Positive Button Pressed Background Drawable
			greenPressed = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {0xFF26BB93, 0xFF26BB93});
			greenPressed.setShape(GradientDrawable.RECTANGLE);
			greenPressed.setCornerRadii(new float[] {radiusScale, radiusScale, radiusScale, radiusScale, radiusScale, radiusScale, radiusScale, radiusScale});
			greenPressed.setGradientType(GradientDrawable.LINEAR_GRADIENT);
			greenPressed.setStroke(1, Color.parseColor("#26bb93"));

			// Negative Button Normal Background Drawable
			grayNormal = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {0xFF5d5d5d, 0xFF5d5d5d});
			grayNormal.setShape(GradientDrawable.RECTANGLE);
			grayNormal.setCornerRadii(new float[] {radiusScale, radiusScale, radiusScale, radiusScale, radiusScale, radiusScale, radiusScale, radiusScale});
			grayNormal.setGradientType(GradientDrawable.LINEAR_GRADIENT);
			grayNormal.setStroke(1, Color.parseColor("#5d5d5d"));
			
			// Negative Button Pressed Background Drawable
			grayPressed = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {0xFF5d5d5d, 0xFF5d5d5d});
			grayPressed.setShape(GradientDrawable.RECTANGLE);
			grayPressed.setCornerRadii(new float[] {radiusScale, radiusScale, radiusScale, radiusScale, radiusScale, radiusScale, radiusScale, radiusScale});
			grayPressed.setGradientType(GradientDrawable.LINEAR_GRADIENT);
			grayPressed.setStroke(1, Color.parseColor("#5d5d5d"));
			
			positiveButtonSelector = new StateListDrawable();
			// The pressed and normal drawables hold the same colour, so the look does not change
			// when the button is pressed. The pressed state is added first because WILD_CARD would
			// otherwise match every state.
			positiveButtonSelector.addState(new int[] {android.R.attr.state_pressed}, greenPressed);
		    positiveButtonSelector.addState(StateSet.WILD_CARD, greenNormal);
	
		    negativeButtonSelector = new StateListDrawable();
		    negativeButtonSelector.addState(new int[] {android.R.attr.state_pressed}, grayPressed);
		    negativeButtonSelector.addState(StateSet.WILD_CARD, grayNormal);
		    
		    neutralButtonSelector = new StateListDrawable();
		    // This selector reuses the same green drawable instances as the positive selector, so
		    // a change to one of them affects both.
		    neutralButtonSelector.addState(new int[] {android.R.attr.state_pressed}, greenPressed);
		    neutralButtonSelector.addState(StateSet.WILD_CARD, greenNormal);
		}
		
	
		/**
		 * Stacks the title, a divider band, a scroll view that holds the message, and the button
		 * row, all 640 scaled pixels wide inside a 658-wide root.
		 */
		private View buildLayout() {
			// Layout 구성 및 Drawable 설정 시작
			LinearLayout mainLayout = new LinearLayout(context);
			mainLayout.setOrientation(LinearLayout.VERTICAL);
			mainLayout.setLayoutParams(new LinearLayout.LayoutParams((int)(658 * widthScale), LayoutParams.WRAP_CONTENT));
			mainLayout.setGravity(Gravity.CENTER);
			
			// Top Layout
			TextView topLayout = new TextView(context);
			LinearLayout.LayoutParams topLayoutParams = new LinearLayout.LayoutParams((int)(640 * widthScale), (int)(90 * heightScale));
			topLayout.setLayoutParams(topLayoutParams);
			topLayout.setGravity(Gravity.CENTER);
			topLayout.setPadding((int)(24 * widthScale), 0, (int)(24 * widthScale), 0);
			topLayout.setBackgroundDrawable(topBackground);
			
			// The title ends with an ellipsis if too long, is 36 scaled pixels high and uses fake
			// bold; the 24 scaled pixels of horizontal padding set above keep the text away from
			// the rounded corners.
			applyTextStyle(topLayout, titleText, 36, 0, Color.parseColor("#1f1f1f"), null, Typeface.NORMAL, true, TruncateAt.END, true);
			mainLayout.addView(topLayout);
			// Top Layout 끝
			
			// 구분선 Layout
			LinearLayout topLine = new LinearLayout(context);
			// The band is 8 scaled pixels high with a 2-pixel grey line centred in it, so there is
			// a strip of background colour above and below the line.
			topLine.setOrientation(LinearLayout.VERTICAL);
			topLine.setLayoutParams(new LinearLayout.LayoutParams((int)(640 * widthScale), (int)(8 * heightScale)));
			topLine.setGravity(Gravity.CENTER);
			topLine.setBackgroundColor(Color.parseColor("#e6ffffff"));
			
			ImageView topLineImage = new ImageView(context);
			topLineImage.setLayoutParams(new LinearLayout.LayoutParams((int)(640 * widthScale), (int)(2 * heightScale)));
			topLineImage.setBackgroundColor(Color.parseColor("#c6c6c6"));
			topLine.addView(topLineImage);
			mainLayout.addView(topLine);
			// 구분선 끝
			
			// Body Scroll Layout
			final ScrollView scrollView = new ScrollView(context);
			LinearLayout.LayoutParams scrollLayoutParams = new LinearLayout.LayoutParams((int)(640 * widthScale), LayoutParams.WRAP_CONTENT);
			scrollView.setLayoutParams(scrollLayoutParams);
			scrollView.setBackgroundColor(Color.parseColor("#e6ffffff"));
			
			// Body Layout
			final TextView messageView = new TextView(context);
			LinearLayout.LayoutParams messageLayoutParams = new LinearLayout.LayoutParams((int)(640 * widthScale), LayoutParams.WRAP_CONTENT);
			messageView.setLayoutParams(messageLayoutParams);
			// The top padding (30) is larger than the bottom padding (6) because the button row
			// below adds its own 24 pixels of top padding.
			messageView.setPadding((int)(24 * widthScale), (int)(30 * heightScale), (int)(24 * widthScale), (int)(6 * heightScale));
			// 메시지 뷰에 최소 높이 부여
			messageView.setMinimumHeight((int)(160 * heightScale));
			messageView.setTextColor(Color.parseColor("#5d5d5d"));
		
			// The highlight path sets a SpannableString directly and never calls applyTextStyle,
			// so its text keeps the TextView's default size and plain text, with no HTML parsing.
			if(highlightOn) {
				try {
					// Only the first "ON" is styled. If it is missing, indexOf returns -1, setSpan
					// throws, and the catch shows the message the plain HTML way instead.
					int startIndexOfSearch = messageText.indexOf("ON", 0);
					SpannableString spannableString = new SpannableString(messageText);
					spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#199d6d")), startIndexOfSearch, startIndexOfSearch + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					spannableString.setSpan(new StyleSpan(Typeface.BOLD), startIndexOfSearch, startIndexOfSearch + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					messageView.setText(spannableString);
				} catch (Exception e) {
					// 기본 처리
					String messageTextToHtml = messageText.replaceAll("\n", "<br>");
					// applyTextStyle is called with empty text just to set the size, colour and
					// typeface; the message itself is set by the line that follows.
					applyTextStyle(messageView, "", 26, 0, Color.parseColor("#5d5d5d"), null, Typeface.NORMAL, false, null, false);
					messageView.setText(Html.fromHtml(messageTextToHtml));
				}
			} else {
				// 기본 처리
				String messageTextToHtml = messageText.replaceAll("\n", "<br>");
				// Newlines are changed to <br> because Html.fromHtml treats raw newlines as
				// whitespace; the message is parsed as HTML, so any markup in it is rendered.
				applyTextStyle(messageView, "", 26, 0, Color.parseColor("#5d5d5d"), null, Typeface.NORMAL, false, null, false);
				messageView.setText(Html.fromHtml(messageTextToHtml));
			}
			
			scrollView.addView(messageView);
			
			// Body Layout 최대 높이 제한
			scrollView.post(new Runnable() { 
				public void run() {
					// This checks the message's measured height after layout. For example, with
					// heightScale 1.0 a 500 px message fixes the scroll view at 320 px so the text
					// scrolls, while shorter text keeps WRAP_CONTENT.
					if (messageView != null && messageView.getHeight() >= (int)(320 * heightScale)) {
						scrollView.setLayoutParams(new LinearLayout.LayoutParams((int)(640 * widthScale), (int)(320 * heightScale)));
					}
				}
			});
			
			mainLayout.addView(scrollView);
			// Body Scroll Layout 끝
			
			// Bottom Layout
			LinearLayout bottomLayout = new LinearLayout(context);
			LinearLayout.LayoutParams bottomLayoutParams = new LinearLayout.LayoutParams((int)(640 * widthScale), LayoutParams.WRAP_CONTENT);
			bottomLayout.setPadding(0, (int)(24 * heightScale), 0, (int)(24 * heightScale));
			bottomLayout.setLayoutParams(bottomLayoutParams);
			bottomLayout.setOrientation(LinearLayout.HORIZONTAL);
			bottomLayout.setGravity(Gravity.CENTER);
			bottomLayout.setBackgroundDrawable(bottomBackground);
			
			// Positive Button
			TextView firstButton = new TextView(context);
			firstButton.setGravity(Gravity.CENTER);
			LinearLayout.LayoutParams firstButtonParams;
			// With one button it is half of 640 scaled pixels wide (widthScale 1.5 gives 960 / 2 =
			// 480 px) and uses the gray selector. With two buttons it gets weight 1 and the green
			// selector, sharing the row equally.
			if(buttonCount == 1) {
				// 버튼이 하나일 때는 절반 너비
				firstButtonParams = new LinearLayout.LayoutParams((int)(640 * widthScale) / 2, (int)(80 * heightScale));
				firstButtonParams.gravity = Gravity.CENTER;
				firstButtonParams.rightMargin = (int)(20 * widthScale);
				firstButtonParams.leftMargin = (int)(20 * widthScale);
				firstButton.setLayoutParams(firstButtonParams);
				firstButton.setBackgroundDrawable(negativeButtonSelector);
			} else {
				firstButtonParams = new LinearLayout.LayoutParams(0, (int)(80 * heightScale), 1.0f);
				firstButtonParams.gravity = Gravity.CENTER;
				firstButtonParams.rightMargin = (int)(20 * widthScale);
				firstButtonParams.leftMargin = (int)(20 * widthScale);
				firstButton.setLayoutParams(firstButtonParams);
				firstButton.setBackgroundDrawable(positiveButtonSelector);
			}
			applyTextStyle(firstButton, firstButtonText, 34, 0, Color.parseColor("#ffffff"), null, Typeface.NORMAL, true, TruncateAt.END, true);
			// 클릭 리스너 설정
			firstButton.setOnClickListener(firstClickListener);
			
			// Negative Button
			TextView secondButton = new TextView(context);
			secondButton.setGravity(Gravity.CENTER);
			// Weight 1 with zero width, so it takes an equal share of the row; it has a left
			// margin only, and the first button's 20-pixel left margin separates the two.
			LinearLayout.LayoutParams secondButtonParams = new LinearLayout.LayoutParams(0, (int)(80 * heightScale), 1.0f);
			secondButtonParams.gravity = Gravity.CENTER;
			secondButtonParams.leftMargin = (int)(20 * widthScale);
			secondButton.setLayoutParams(secondButtonParams);
			applyTextStyle(secondButton, secondButtonText, 34, 0, Color.parseColor("#ffffff"), null, Typeface.NORMAL, true, TruncateAt.END, true);
			// 배경 및 클릭 리스너 설정
			secondButton.setBackgroundDrawable(negativeButtonSelector);
			secondButton.setOnClickListener(secondClickListener);
	
			// Neutral Button
			TextView thirdButton = new TextView(context);
			thirdButton.setGravity(Gravity.CENTER);
			// Built like the negative button, but with a right margin instead and the green
			// neutral selector; thirdButtonText is passed to applyTextStyle as whatever value the
			// field holds.
			LinearLayout.LayoutParams thirdButtonParams = new LinearLayout.LayoutParams(0, (int)(80 * heightScale), 1.0f);
			thirdButtonParams.gravity = Gravity.CENTER;
			thirdButtonParams.rightMargin = (int)(20 * widthScale);
			thirdButton.setLayoutParams(thirdButtonParams);
			applyTextStyle(thirdButton, thirdButtonText, 34, 0, Color.parseColor("#ffffff"), null, Typeface.NORMAL, true, TruncateAt.END, true);
			// 배경 및 클릭 리스너 설정
			thirdButton.setBackgroundDrawable(neutralButtonSelector);
			thirdButton.setOnClickListener(thirdClickListener);
			
			// 버튼에 따른 Item 적용
			if(buttonCount == 1) {
				// With one button only the first is added, centred by the row's gravity.
				bottomLayout.addView(firstButton);
			} else if(buttonCount == 2) {
				// Negative is added before positive, so the negative button sits on the left and
				// the positive one on the right.
				bottomLayout.addView(secondButton);
				bottomLayout.addView(firstButton);
			} else {
				bottomLayout.addView(secondButton);
				bottomLayout.addView(thirdButton);
				bottomLayout.addView(firstButton);
			}
			
			mainLayout.addView(bottomLayout);
			// Bottom Layout 끝
			
			return mainLayout;
		}
		
		private void applyTextStyle(TextView textView, String text, int size, int marginRight
				, int color, Typeface typeface, int style, boolean flag
				, TruncateAt truncate, boolean isBold) {
			textView.setText(text); 
			
			// 픽셀 단위로 적용
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(size * heightScale)); 
			
			// Every call in this class passes 0 here, so setMaxWidth is skipped and the width
			// comes only from the layout parameters.
			if(marginRight != 0) {
				textView.setMaxWidth(marginRight);
			}
			textView.setTextColor(color);
			if(typeface == null) {
				textView.setTypeface(Typeface.DEFAULT, style);
			} else {
				textView.setTypeface(typeface, style);
			}
			textView.setEllipsize(truncate);
			
			if(isBold) {
				// Fake bold is applied in addition to the typeface style; every call here passes
				// Typeface.NORMAL, so this flag is the only source of bold in those calls.
				textView.setPaintFlags(textView.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
			}
		}
	}
}
