package com.igaworks.adpopcorn.activity.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.TextUtils.TruncateAt;
import android.util.StateSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;

import com.igaworks.adpopcorn.cores.common.ScreenScale;
import com.igaworks.adpopcorn.v2.style.AdPOPcornStyler;

import java.util.ArrayList;

/** 
 * 목록중 하나를 선택할 수 있도록 구성하는 리스트 다이얼로그를 구성하는 클래스.</br>
 */
public class ListDialog extends Dialog {
	private String title;
	private ArrayList items;
	/**
	 * Package-visible for ListHeightAdjuster: true caps the list at 500 height units, false at
	 * 800.
	 */
	boolean compact;

	private OnItemClickListener itemClickListener;

	/**
	 * Read by ListItemAdapter and ListHeightAdjuster. They stay 0 until initDrawables runs in
	 * onCreate.
	 */
	double scaleWidth;	// 기준 넓이를 현재 단말에 해당하는 넓이로 변환하기 위한 팩터
	double scaleHeight;	// 기준 높이를 현재 단말에 해당하는 높이로 변환하기 위한 팩터

	private int themeColor;// 테마색

	private GradientDrawable topBackground;		// 상단에 위치하며 제목이 출력되는 부분의 배경
	private GradientDrawable bottomBackground;	// 하단에 위치하며 리스트가 출력되는 부분의 배경

	private GradientDrawable itemNormalBackground;
	private GradientDrawable itemPressedBackground;	
	private StateListDrawable itemBackground;

	private Context context;

	/**
	 * ListDialog 에 context 와 다이얼로그 테마, 다이얼로그 내에 출력될 텍스트, 그리고 아이템 클릭 리스너를 받는다.</br>
	 * (onCreate 전에 클릭 리스너를 등록해야 하므로 아이템 클릭리스너는 필수이다.)
	 * 
	 * @param context	이 다이얼로그가 생성되는 context 객체
	 * @param theme		이 다이얼로그에 적용할 테마
	 * @param title		제목부분에 출력할 텍스트
	 * @param items		리스트에 출력할 텍스트 목록
	 * @param compact	현재 리스트다이얼로그가 compact 사이즈 인지. 이 값에 따라 다이얼로그의 hight 가 결정된다.
	 * @param listener	아이템을 선택하였을 때 그 리스너
	 */
	public ListDialog(Context context, int theme, String title, ArrayList items, boolean compact, OnItemClickListener listener) {
		super(context, theme);

		android.view.WindowManager.LayoutParams lpWindow = new android.view.WindowManager.LayoutParams();
		lpWindow.flags = android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		// A dimAmount of 0.5 darkens what lies behind the dialog by half.
		lpWindow.dimAmount = 0.5f;
		this.getWindow().setAttributes(lpWindow);

		this.context = context;

		this.items = items;
		this.title = title;

		this.itemClickListener = listener;
		this.compact = compact;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// buildLayout reads the drawables and scale factors, so they must be built first.
		initDrawables();
		setContentView(buildLayout());
	}

	// 다이얼로그를 구성하는 각 요소들 중 일반적으로 사용되는 배경 Drawable 객체들을 여기서 초기화한다.
	private void initDrawables() {
		// The default theme uses the built-in green. Otherwise the styler colour fills both the
		// title bar and the pressed row.
		if (AdPOPcornStyler.themeStyle.themeColor == AdPOPcornStyler.themeStyle.DEFAULT_THEME) {
			themeColor = 0xff59c079;
		} else {
			themeColor = AdPOPcornStyler.themeStyle.themeColor;
		}

		// 화면 너비에 따라 그 비율을 신규 다이얼로그의 View 들에게 설정해준다.
		scaleWidth = ScreenScale.getWidthScale();
		scaleHeight = ScreenScale.getHeightScale();

		// The corner radius scales with width: at scaleWidth 1.5 it is 18 px.
		int radius = (int) (12 * scaleWidth);

		// 상단에 위치하며 제목이 출력되는 부분의 배경
		topBackground = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] {
				themeColor, themeColor });
		topBackground.setShape(GradientDrawable.RECTANGLE);
		// The x/y pairs run top-left, top-right, bottom-right, bottom-left, so only the top
		// corners are rounded. bottomBackground rounds only the bottom ones.
		topBackground.setCornerRadii(new float[] { radius, radius, radius,
				radius, 0, 0, 0, 0 });
		topBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);

		// 하단에 위치하며 리스트가 출력되는 부분의 배경
		bottomBackground = new GradientDrawable(Orientation.TOP_BOTTOM,
				new int[] { 0xffffffff, 0xffffffff });
		bottomBackground.setShape(GradientDrawable.RECTANGLE);
		bottomBackground.setCornerRadii(new float[] { 0, 0, 0, 0, radius,
				radius, radius, radius });
		bottomBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);

		// 리스트 아이템의 평시 배경
		itemNormalBackground = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] {
				0xffffffff, 0xffffffff });
		// No corner radii are set, so rows are square-cornered inside the rounded list background.
		itemNormalBackground.setShape(GradientDrawable.RECTANGLE);
		itemNormalBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);

		// 리스트 아이템의 선택시 배경
		itemPressedBackground = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] {
				themeColor, themeColor });
		itemPressedBackground.setShape(GradientDrawable.RECTANGLE);
		itemPressedBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);

		// state 별로 다른 이미지를 리턴하는 drawable 객체를 만든다.
		// 리스트의 각 아이템별 배경 drawable
		itemBackground = new StateListDrawable();
		// The pressed state must be added before WILD_CARD, because the first matching entry wins.
		itemBackground.addState(new int[] { android.R.attr.state_pressed },
				itemPressedBackground);
		itemBackground.addState(StateSet.WILD_CARD, itemNormalBackground);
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
		layout.setLayoutParams(new AbsListView.LayoutParams((int) (658 * scaleWidth), LayoutParams.WRAP_CONTENT));
		layout.setGravity(Gravity.CENTER);

		// 다이얼로그의 제목 부분
		TextView titleView = new TextView(context);
		titleView.setLayoutParams(new LinearLayout.LayoutParams((int) (640 * scaleWidth), (int) (90 * scaleHeight)));
		titleView.setBackgroundDrawable(topBackground);
		titleView.setGravity(Gravity.CENTER);
		applyTextStyle(titleView, title, 34, 0, Color.parseColor("#ffffff"), null, Typeface.NORMAL, true, TruncateAt.END, true);


		layout.addView(titleView);

		// 제목 부분과 리스트 부분을 구분하는 구분선을 추가한다.
		ImageView divideView = new ImageView(context);
		// A one-pixel line that is not scaled, so it stays a hairline at every density.
		divideView.setLayoutParams(new LinearLayout.LayoutParams((int) (640 * scaleWidth), 1));
		divideView.setBackgroundColor(Color.parseColor("#cdcdcd"));
		layout.addView(divideView);

		// 리스트뷰에 아이템을 넣기 위한 데이터 어댑터 생성 및 리스트뷰 세팅
		ListView itemsList = new ListView(context);
		itemsList.setLayoutParams(new LinearLayout.LayoutParams((int) (640 * scaleWidth), LayoutParams.WRAP_CONTENT));
		// The adapter casts each item to String, so the list must hold only strings. A null list
		// shows no rows.
		itemsList.setAdapter(new ListItemAdapter(this, context, items));
		itemsList.setDivider(new ColorDrawable(0xffcdcdcd));
		// The one-pixel divider height is not scaled either.
		itemsList.setDividerHeight(1);
		itemsList.setBackgroundDrawable(bottomBackground);
		itemsList.setSelector(itemBackground);
		// Runs after layout, once the list height is known, to cap it.
		itemsList.post(new ListHeightAdjuster(this, itemsList));

		// The adapter returns null items and an id of 0, so the position is the only usable key in
		// this listener.
		itemsList.setOnItemClickListener(itemClickListener);
		layout.addView(itemsList);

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
	final void applyTextStyle(TextView view, String text, int textSize, int maxWidth, int color, 
			Typeface font, int fontStyle, boolean wrap, TruncateAt ellipsize, boolean bold) {
		view.setText(text);

		// The size is in raw pixels, scaled by height and truncated: 34 at scaleHeight 1.5 gives
		// 51 px.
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
