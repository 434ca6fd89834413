package com.igaworks.adpopcorn.activity.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils.TruncateAt;
import android.text.method.LinkMovementMethod;
import android.util.StateSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import com.igaworks.adpopcorn.cores.common.AdPopcornStrings;
import com.igaworks.adpopcorn.cores.common.ScreenScale;
import com.igaworks.adpopcorn.v2.style.AdPOPcornStyler;

/**
 * 확인 여부를 물어보는 다이얼로그를 구성하는 클래스.</br>
 * 이 다이얼로그는 버튼 한 개, 두 개 또는 세 개 중 하나의 형태로 구성된다.</br>
 */
public class ConfirmDialog extends Dialog {
	/**
	 * Only the constructors set this. LinkSpan calls it, and buildLayout attaches a span only when
	 * it is non-null.
	 */
	View.OnClickListener linkClickListener = null;
	private String title;
	private String message;
	private String positiveText;
	private String negativeText;
	private String neutralText;

	/**
	 * Set to 1, 2 or 3 by whichever constructor is used. It decides which buttons buildLayout adds
	 * and in what order.
	 */
	private int buttonCount;

	private boolean cancelable;

	private View.OnClickListener positiveListener;
	private View.OnClickListener negativeListener;
	private View.OnClickListener neutralListener;

	/**
	 * Package-visible because ScrollHeightAdjuster reads these. They are filled in initDrawables,
	 * so they stay 0 until onCreate runs.
	 */
	double scaleWidth;	// 기준 넓이를 현재 단말에 해당하는 넓이로 변환하기 위한 팩터
	double scaleHeight;	// 기준 높이를 현재 단말에 해당하는 높이로 변환하기 위한 팩터

	private int normalColor;// 기본 버튼 배경 색
	private int pressedColor;// 눌림 버튼 배경색
	private int themeColor;// 테마색
	private String pressedColorHex;// 눌림 버튼 테두리색 Hex
	private String themeColorHex;// 기본 버튼 테두리색 Hex

	private GradientDrawable topBackground;		// 메시지 상단에 위치하며 제목이 출력되는 부분의 배경
	private GradientDrawable bottomBackground;	// 메시지 하단에 위치하며 버튼이 출력되는 부분의 배경

	private GradientDrawable normalButtonBackground;	// 버튼의 평시 배경
	private GradientDrawable pressedButtonBackground;	// 버튼의 선택시 배경
	private GradientDrawable darkButtonBackground;	// 두번째 버튼의 선택시 배경
	private GradientDrawable strokeBackground;	// 두번째 버튼의 평시 배경

	private StateListDrawable buttonDrawable;		// 첫번째 버튼에 적용할 상태별 배경 drawable
	private StateListDrawable secondButtonDrawable;	// 두번째 버튼에 적용할 상태별 배경 drawable
	private StateListDrawable thirdButtonDrawable;	// 세번째 버튼에 적용할 상태별 배경 drawable

	private AdPopcornStrings configManager;

	private Context context;

	/**
	 * ConfirmDialog 에 context 와 다이얼로그 테마, 다이얼로그 내에 출력될 텍스트를 받는다.
	 * onCreate 이전에 리스너를 등록해야하므로 이 객체가 생성될 때 모두 이 시점 전에 전달되어야 한다.</br>
	 * 
	 * @param context	이 다이얼로그가 생성되는 context 객체
	 * @param theme		이 다이얼로그에 적용할 테마
	 * @param title		제목부분에 출력할 텍스트
	 * @param message	메시지부분에 출력할 텍스트
	 * @param positiveText	첫번째 버튼에 출력할 텍스트
	 * @param positiveListener	첫번째 버튼을 눌렀을 때 동작할 리스너 
	 * @param cancelable	이 다이얼로그를 취소할 수 있는지 여부
	 * @param linkListener	하이퍼 링크의 경우 그 링크 문자열을 클릭하였을 때 동작할 리스너
	 */
	public ConfirmDialog(Context context, int theme, String title, String message, 
			String positiveText, View.OnClickListener positiveListener, 
			boolean cancelable, View.OnClickListener linkListener) {
		super(context, theme);

		// A fresh LayoutParams replaces the window attributes and carries only the dim flag. A
		// dimAmount of 0.4 darkens what lies behind the dialog by 40 percent.
		android.view.WindowManager.LayoutParams lpWindow = new android.view.WindowManager.LayoutParams();
		lpWindow.flags = android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lpWindow.dimAmount = 0.4f;
		this.getWindow().setAttributes(lpWindow);

		this.context = context;
		this.positiveListener = positiveListener;
		this.cancelable = cancelable;
		this.title = title;
		this.message = message;
		this.positiveText = positiveText;

		// Only the positive text and listener are set, so the negative and neutral fields stay
		// null.
		this.buttonCount = 1;
		this.linkClickListener = linkListener;
	}

	/**
	 * ConfirmDialog 에 context 와 다이얼로그 테마, 다이얼로그 내에 출력될 텍스트를 받는다.
	 * onCreate 이전에 리스너를 등록해야하므로 이 객체가 생성될 때 모두 이 시점 전에 전달되어야 한다.</br>
	 * 
	 * @param context	이 다이얼로그가 생성되는 context 객체
	 * @param theme		이 다이얼로그에 적용할 테마
	 * @param title		제목부분에 출력할 텍스트
	 * @param message	메시지부분에 출력할 텍스트
	 * @param positiveText	첫번째 버튼에 출력할 텍스트
	 * @param positiveListener	첫번째 버튼을 눌렀을 때 동작할 리스너 
	 * @param negativeText	두번째 버튼에 출력할 텍스트
	 * @param negativeListener 두번째 버튼을 눌렀을 때 동작할 리스너
	 * @param cancelable	이 다이얼로그를 취소할 수 있는지 여부
	 * @param linkListener	하이퍼 링크의 경우 그 링크 문자열을 클릭하였을 때 동작할 리스너
	 */
	public ConfirmDialog(Context context, int theme, String title, String message, 
			String positiveText, View.OnClickListener positiveListener, 
			String negativeText, View.OnClickListener negativeListener, 
			boolean cancelable, View.OnClickListener linkListener) {
		super(context, theme);

		// Same dimming as the one-button constructor.
		android.view.WindowManager.LayoutParams lpWindow = new android.view.WindowManager.LayoutParams();
		lpWindow.flags = android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lpWindow.dimAmount = 0.4f;
		this.getWindow().setAttributes(lpWindow);

		this.context = context;
		this.positiveListener = positiveListener;
		this.negativeListener = negativeListener;
		this.cancelable = cancelable;
		this.title = title;
		this.message = message;
		this.positiveText = positiveText;
		this.negativeText = negativeText;

		// The neutral text and listener stay null in the two-button form.
		this.buttonCount = 2;
		this.linkClickListener = linkListener;
	}

	/**
	 * ConfirmDialog 에 context 와 다이얼로그 테마, 다이얼로그 내에 출력될 텍스트를 받는다.
	 * onCreate 이전에 리스너를 등록해야하므로 이 객체가 생성될 때 모두 이 시점 전에 전달되어야 한다.</br>
	 * 
	 * @param context	이 다이얼로그가 생성되는 context 객체
	 * @param theme		이 다이얼로그에 적용할 테마
	 * @param title		제목부분에 출력할 텍스트
	 * @param message	메시지부분에 출력할 텍스트
	 * @param positiveText	첫번째 버튼에 출력할 텍스트
	 * @param positiveListener	첫번째 버튼을 눌렀을 때 동작할 리스너 
	 * @param negativeText	두번째 버튼에 출력할 텍스트
	 * @param negativeListener 두번째 버튼을 눌렀을 때 동작할 리스너
	 * @param neutralText	세번째 버튼에 출력할 텍스트
	 * @param neutralListener 세번째 버튼을 눌렀을 때 동작할 리스너
	 * @param cancelable	이 다이얼로그를 취소할 수 있는지 여부
	 * @param linkListener	하이퍼 링크의 경우 그 링크 문자열을 클릭하였을 때 동작할 리스너
	 */
	public ConfirmDialog(Context context, int theme, String title, String message, 
			String positiveText, View.OnClickListener positiveListener, 
			String negativeText, View.OnClickListener negativeListener, 
			String neutralText, View.OnClickListener neutralListener, 
			boolean cancelable, View.OnClickListener linkListener) {
		super(context, theme);

		// Same dimming as the one-button constructor.
		android.view.WindowManager.LayoutParams lpWindow = new android.view.WindowManager.LayoutParams();
		lpWindow.flags = android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lpWindow.dimAmount = 0.4f;
		this.getWindow().setAttributes(lpWindow);

		this.context = context;
		this.positiveListener = positiveListener;
		this.negativeListener = negativeListener;
		this.neutralListener = neutralListener;
		this.cancelable = cancelable;
		this.title = title;
		this.message = message;
		this.positiveText = positiveText;
		this.negativeText = negativeText;
		this.neutralText = neutralText;

		this.buttonCount = 3;
		this.linkClickListener = linkListener;
	}

	/** 
	 * 다이얼로그가 생성되었을 때 수행할 작업을 정의. 외부에서 직접 접근하지 않는다.
	 * 레이아웃 설정등을 화면 해상도에 맞춰 구성한다.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// buildLayout reads both the drawables and the scale factors, so this call must come
		// first.
		initDrawables();
		setContentView(buildLayout());
	}

	// 다이얼로그를 구성하는 각 요소들 중 일반적으로 사용되는 배경 Drawable 객체들을 여기서 초기화한다.
	@SuppressWarnings("deprecation")
	private void initDrawables() {
		configManager = AdPopcornStrings.getInstance(context);
		configManager.loadStrings();

		// DEFAULT_THEME keeps the built-in green palette. Any other theme colour is used for
		// normal, pressed and border alike, so pressed buttons look the same as normal ones.
		if (AdPOPcornStyler.themeStyle.themeColor == AdPOPcornStyler.themeStyle.DEFAULT_THEME) {
			themeColor = 0xff59c079;
			normalColor = 0xff00a681;
			pressedColor = 0xff008d6e;
			themeColorHex = "#00a681";
			pressedColorHex = "#008d6e";
		} else {
			themeColor = AdPOPcornStyler.themeStyle.themeColor;
			normalColor = AdPOPcornStyler.themeStyle.themeColor;
			pressedColor = AdPOPcornStyler.themeStyle.themeColor;
			// The colour is written as eight zero-padded hex digits. For example, 0xff3366cc becomes
			// "#ff3366cc", which Color.parseColor reads as AARRGGBB.
			themeColorHex = String.format("#%08x", AdPOPcornStyler.themeStyle.themeColor);
			pressedColorHex = String.format("#%08x", AdPOPcornStyler.themeStyle.themeColor);
		}

		// 화면 너비에 다라 비율 조정
		scaleWidth = ScreenScale.getWidthScale();
		scaleHeight = ScreenScale.getHeightScale();

		// The corner radius scales with width: at scaleWidth 1.5 it is 18 px.
		int radius = (int) (12 * scaleWidth);

		// 메시지 상단에 위치하며 제목이 출력되는 부분의 배경
		topBackground = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] {
				themeColor, themeColor });
		topBackground.setShape(GradientDrawable.RECTANGLE);
		// The eight values are x/y pairs for top-left, top-right, bottom-right and bottom-left, so
		// only the top corners are rounded. bottomBackground rounds only the bottom ones, so the
		// two halves meet flat.
		topBackground.setCornerRadii(new float[] { radius, radius, radius,
				radius, 0, 0, 0, 0 });
		topBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);

		// 메시지 하단에 위치하며 버튼이 출력되는 부분의 배경
		bottomBackground = new GradientDrawable(Orientation.TOP_BOTTOM,
				new int[] { 0xffffffff, 0xffffffff });
		bottomBackground.setShape(GradientDrawable.RECTANGLE);
		bottomBackground.setCornerRadii(new float[] { 0, 0, 0, 0, radius,
				radius, radius, radius });
		bottomBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);

		// 버튼의 평시 배경
		normalButtonBackground = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] {
				normalColor, normalColor });
		normalButtonBackground.setShape(GradientDrawable.RECTANGLE);
		normalButtonBackground.setCornerRadii(new float[] { radius, radius,
				radius, radius, radius, radius, radius, radius });
		normalButtonBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		normalButtonBackground.setStroke(1, Color.parseColor(themeColorHex));

		// 버튼의 선택시 배경
		pressedButtonBackground = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] {
				pressedColor, pressedColor });
		pressedButtonBackground.setShape(GradientDrawable.RECTANGLE);
		pressedButtonBackground.setCornerRadii(new float[] { radius,
				radius, radius, radius, radius, radius, radius, radius });
		pressedButtonBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		pressedButtonBackground.setStroke(1, Color.parseColor(pressedColorHex));

		// 두번째 버튼의 평시 배경
		strokeBackground = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] {
				0xff646669, 0xff646669 });
		strokeBackground.setShape(GradientDrawable.RECTANGLE);
		strokeBackground.setCornerRadii(new float[] { radius, radius, radius,
				radius, radius, radius, radius, radius });
		strokeBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		strokeBackground.setStroke(1, Color.parseColor("#646669"));

		// 두번째 버튼의 선택시 배경
		darkButtonBackground = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] {
				0xff555759, 0xff555759 });
		darkButtonBackground.setShape(GradientDrawable.RECTANGLE);
		darkButtonBackground.setCornerRadii(new float[] { radius, radius,
				radius, radius, radius, radius, radius, radius });
		darkButtonBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		darkButtonBackground.setStroke(1, Color.parseColor("#555759"));

		// state 별로 다른 이미지를 리턴하는 drawable 객체를 만든다.
		// 첫번재 버튼에 적용할 상태별 배경 drawable
		buttonDrawable = new StateListDrawable();
		// A StateListDrawable uses the first state that matches, so the pressed entry must come
		// before WILD_CARD, which matches every state.
		buttonDrawable.addState(new int[] { android.R.attr.state_pressed }, pressedButtonBackground);
		buttonDrawable.addState(StateSet.WILD_CARD, normalButtonBackground);

		// 두번째 버튼에 적용할 상태별 배경 drawable
		secondButtonDrawable = new StateListDrawable();
		secondButtonDrawable.addState(new int[] { android.R.attr.state_pressed }, darkButtonBackground);
		secondButtonDrawable.addState(StateSet.WILD_CARD, strokeBackground);

		// 세번째 버튼에 적용할 상태별 배경 drawable
		thirdButtonDrawable = new StateListDrawable();
		// Reuses the first button's pressed and normal backgrounds, so the third button looks like
		// the first.
		thirdButtonDrawable.addState(new int[] { android.R.attr.state_pressed }, pressedButtonBackground);
		thirdButtonDrawable.addState(StateSet.WILD_CARD, normalButtonBackground);
	}

	/**
	 * 다이얼로그의 레이아웃을 구성한다.
	 * 외부에서 직접 접근하지 않는다.
	 * 
	 * @return 다이얼로그의 최상위 layout view 객체를 return 한다.
	 */
	private View buildLayout() {	
		// 화면 너비에 따라 그 비율을 신규 다이얼로그의 View 들에게 설정해준다.
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		// The root is 658 units wide while its children are 640. At scaleWidth 1.5 that is 987 px
		// around 960 px of content.
		layout.setLayoutParams(new LinearLayout.LayoutParams((int) (658 * scaleWidth), LayoutParams.WRAP_CONTENT));
		layout.setGravity(Gravity.CENTER);

		// 다이얼로그의 제목 부분
		TextView titleView = new TextView(context);
		titleView.setLayoutParams(new LinearLayout.LayoutParams((int) (640 * scaleWidth), (int) (90 * scaleHeight)));
		titleView.setBackgroundDrawable(topBackground);
		titleView.setGravity(Gravity.CENTER);
		// Text sizes are in reference units: title 40, message 30, buttons 34. applyTextStyle
		// turns them into pixels.
		applyTextStyle(titleView, title, 40, 0, Color.parseColor("#ffffff"), null, Typeface.NORMAL, true, TruncateAt.END, true);


		layout.addView(titleView);

		// 스크롤이 필요한 경우를 대비해서 스크롤뷰를 만든다.
		ScrollView mViewScroll = new ScrollView(context);
		mViewScroll.setBackgroundColor(Color.parseColor("#ffffff"));
		mViewScroll.setLayoutParams(new LinearLayout.LayoutParams(
				(int) (640 * scaleWidth), LayoutParams.WRAP_CONTENT));

		// 메시지가 출력되는 부분에 대한 뷰를 만든다.
		TextView messageView = new TextView(context);
		messageView.setLayoutParams(new LinearLayout.LayoutParams((int) (640 * scaleWidth), LayoutParams.WRAP_CONTENT));
		messageView.setPadding((int) (24 * scaleWidth), (int) (30 * scaleHeight), (int) (24 * scaleWidth), (int) (6 * scaleHeight));
		messageView.setBackgroundColor(Color.parseColor("#ffffff"));

		if(linkClickListener != null){
			applyTextStyle(messageView, message, 30, 0, Color.parseColor("#000000"), null, Typeface.NORMAL, false, null, false);

			// 메시지 중 [ ] 로 둘러싸인 부분을 링크로 만든다.
			SpannableString spannableString = new SpannableString(message);
			// The span runs from just after the first '[' to the last ']', and the brackets stay
			// visible. In "Tap [here]" it covers "here", indices 5 to 9. The message is expected
			// to contain both brackets.
			spannableString.setSpan(new LinkSpan(this), spannableString.toString().indexOf("[") + 1,
					spannableString.toString().lastIndexOf("]"), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			messageView.setText(spannableString, TextView.BufferType.SPANNABLE);
			// Without LinkMovementMethod the span is drawn, but taps on it are not delivered to
			// it.
			messageView.setMovementMethod(LinkMovementMethod.getInstance());
		}else{
			applyTextStyle(messageView, message, 30, 0, Color.parseColor("#000000"), null, Typeface.NORMAL, false, null, false);
		}
		

		mViewScroll.addView(messageView);
		// Posted so it runs after layout, when the message height is known. It caps the height of
		// the scroll area.
		mViewScroll.post(new ScrollHeightAdjuster(this, messageView, mViewScroll));
		layout.addView(mViewScroll);

		// 하단 버튼이 위치할 부분의 레이아웃
		LinearLayout buttonLayout = new LinearLayout(context);
		LinearLayout.LayoutParams buttonContainerParam = new LinearLayout.LayoutParams((int) (640 * scaleWidth), LayoutParams.WRAP_CONTENT);
		buttonLayout.setPadding(0, (int) (24 * scaleHeight), 0, (int) (24 * scaleHeight));
		buttonLayout.setLayoutParams(buttonContainerParam);
		buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
		buttonLayout.setBackgroundDrawable(bottomBackground);
		buttonLayout.setGravity(Gravity.CENTER);

		// 첫 번째 버튼을 만든다.
		TextView positiveBtn = new TextView(context);
		positiveBtn.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams positiveBtnParam;
		// A single button gets a fixed width of 320 units and is centred. With more buttons, width
		// 0 and weight 1 split the row evenly.
		if(buttonCount == 1){
			positiveBtnParam = new LinearLayout.LayoutParams((int)(640 * scaleWidth)/2, (int)(80 * scaleHeight));
			positiveBtnParam.gravity = Gravity.CENTER;
			positiveBtnParam.rightMargin = (int) (20 * scaleWidth);
			positiveBtnParam.leftMargin = (int) (20 * scaleWidth);
			positiveBtn.setLayoutParams(positiveBtnParam);
		}else{
			positiveBtnParam = new LinearLayout.LayoutParams(0, (int)(80 * scaleHeight), 1.0f);
			positiveBtnParam.gravity = Gravity.CENTER;
			positiveBtnParam.rightMargin = (int) (20 * scaleWidth);
			positiveBtnParam.leftMargin = (int) (20 * scaleWidth);
			positiveBtn.setLayoutParams(positiveBtnParam);
		}

		applyTextStyle(positiveBtn, positiveText, 34, 0, Color.parseColor("#ffffff"), null, Typeface.NORMAL, true, TruncateAt.END, true);
		positiveBtn.setBackgroundDrawable(buttonDrawable);
		positiveBtn.setOnClickListener(positiveListener);

		// 두 번째 버튼을 만든다.
		TextView negativeBtn = new TextView(context);
		negativeBtn.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams secondBtnParam;

		// Only a right margin is set here. The button before it already supplies the 20-unit gap,
		// and this margin mirrors the positive button's left edge margin.
		secondBtnParam = new LinearLayout.LayoutParams(0, (int)(80 * scaleHeight), 1.0f);
		secondBtnParam.gravity = Gravity.CENTER;
		secondBtnParam.rightMargin = (int) (20 * scaleWidth);
		negativeBtn.setLayoutParams(secondBtnParam);

		applyTextStyle(negativeBtn, negativeText, 34, 0, Color.parseColor("#ffffff"), null, Typeface.NORMAL, true, TruncateAt.END, true);
		negativeBtn.setBackgroundDrawable(secondButtonDrawable);
		negativeBtn.setOnClickListener(negativeListener);

		// 세 번째 버튼을 만든다.
		TextView neutralBtn = new TextView(context);
		neutralBtn.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams thirdBtnParam;
		thirdBtnParam = new LinearLayout.LayoutParams(0, (int)(80 * scaleHeight), 1.0f);
		thirdBtnParam.gravity = Gravity.CENTER;
		thirdBtnParam.rightMargin = (int) (20 * scaleWidth);
		neutralBtn.setLayoutParams(thirdBtnParam);

		applyTextStyle(neutralBtn, neutralText, 34, 0, Color.parseColor("#ffffff"), null, Typeface.NORMAL, true, TruncateAt.END, true);
		neutralBtn.setBackgroundDrawable(thirdButtonDrawable);
		neutralBtn.setOnClickListener(neutralListener);

		// 버튼을 생성한 후에 각 레이아웃에 버튼들을 붙인다.
		if(buttonCount == 1){
			buttonLayout.addView(positiveBtn);
		}else if(buttonCount == 2){
			buttonLayout.addView(positiveBtn);
			buttonLayout.addView(negativeBtn);
		}else{
			buttonLayout.addView(positiveBtn);
			buttonLayout.addView(neutralBtn);
			buttonLayout.addView(negativeBtn);
		}

		layout.addView(buttonLayout);

		return layout;
	}

	/**
	 * TextView 에 스타일을 적용하기 위한 일괄 처리 함수. 외부에서 직접 접근하지 않는다.
	 * 
	 * @param view	스타일을 적용할 TextView 객체
	 * @param text	해당 TextView 에 출력할 문자열
	 * @param textSize	텍스트의 사이즈. 이 함수 안에서 현재 단말에 맞는 크기로 보정된다.
	 * @param maxWidth	텍스트의 최대크기. 0 이면 설정하지 않는다.
	 * @param color	텍스트의 색
	 * @param font	텍스트에 적용할 폰트. 없을 경우 null 이다.
	 * @param fontStyle	텍스트의 폰트 스타일
	 * @param wrap	텍스트가 긴경우 래핑할 것인지 여부 (현재 사용되지 않음)
	 * @param ellipsize	텍스트가 긴 경우 말줄임할 위치
	 * @param bold	텍스트를 굵게 표시할지 여부
	 */
	private void applyTextStyle(TextView view, String text, int textSize, int maxWidth, int color, 
			Typeface font, int fontStyle, boolean wrap, TruncateAt ellipsize, boolean bold) {
		view.setText(text);
		// The size is in raw pixels, scaled by height and truncated: 40 at scaleHeight 1.5 gives
		// 60 px.
		view.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(textSize * scaleHeight));

		if (maxWidth != 0)
			view.setMaxWidth(maxWidth);

		view.setTextColor(color);

		if (font == null)
			view.setTypeface(Typeface.DEFAULT, fontStyle);
		else
			view.setTypeface(font, fontStyle);

		view.setEllipsize(ellipsize);

		if (bold)
			view.setPaintFlags(view.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
	}
}
