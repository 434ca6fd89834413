package com.igaworks.adpopcorn.activity.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ProgressBar;

import com.igaworks.adpopcorn.cores.common.ScreenScale;

/**
 * 작업이 진행되는 동안 로딩메시지를 출력하는 다이얼로그를 구성하는 클래스.</br>
 * 그래서 대부분의 사용자 컨트롤은 필요하지 않으므로 레이아웃 설정 부분만 오버라이딩 한다.
 */
public class LoadingDialog extends Dialog {
	private Context context;

	private double scaleWidth;	// 기준 넓이를 현재 단말에 해당하는 넓이로 변환하기 위한 팩터
	private double scaleHeight;	// 기준 높이를 현재 단말에 해당하는 높이로 변환하기 위한 팩터

	/**
	 * LoadingDialog 에 context 와 다이얼로그 테마를 받는다.</br>
	 * 
	 * @param context	이 다이얼로그가 생성되는 context 객체
	 * @param theme		이 다이얼로그에 적용할 테마
	 */
	public LoadingDialog(Context context, int theme) {
		super(context, theme);

		// Replaces the window attributes with ones carrying only the dim flag. A dimAmount of 0.4
		// darkens the background by 40 percent.
		android.view.WindowManager.LayoutParams lpWindow = new android.view.WindowManager.LayoutParams();
		lpWindow.flags = android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lpWindow.dimAmount = 0.4f;
		this.getWindow().setAttributes(lpWindow);

		this.context = context;
	}

	/** 
	 * 다이얼로그가 생성되었을 때 수행할 작업 정의. 외부에서 직접 접근하지 않는다.
	 * 레이아웃 설정등을 화면 해상도에 맞춰 구성한다.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(buildLayout());
	}

	/**
	 * 로딩 다이얼로그의 display 에 있어서 프로그래스바 하나가 출력된다.
	 * 외부에서 직접 접근하지 않는다.
	 * 
	 * @return 다이얼로그의 최상위 layout view 객체를 return 한다.
	 */
	private View buildLayout() {
		// 화면 너비에 따라 그 비율을 신규 다이얼로그의 View 들에게 설정해준다.
		scaleWidth = ScreenScale.getWidthScale();
		scaleHeight = ScreenScale.getHeightScale();

		LinearLayout layout = new LinearLayout(context);
		layout.setLayoutParams(new LinearLayout.LayoutParams((int) (658 * scaleWidth), LayoutParams.WRAP_CONTENT));
		// Vertical padding of 20 height units above and below the spinner, e.g. 30 px at
		// scaleHeight 1.5.
		layout.setPadding(0, (int) (20 * scaleHeight), 0, (int) (20 * scaleHeight));
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setGravity(Gravity.CENTER);

		// 로딩 프로그래스바
		ProgressBar spinner = new ProgressBar(context, null, android.R.attr.progressBarStyleLarge);
		// Both sides use scaleWidth so the spinner stays square, e.g. 150 x 150 px at scaleWidth
		// 1.5.
		spinner.setLayoutParams(new LinearLayout.LayoutParams(
				(int) (100 * scaleWidth), (int) (100 * scaleWidth)));
		layout.addView(spinner);

		return layout;
	}
}
