/*
 * A VideoView whose measured size is forced to a width and height given at construction, instead
 * of the size the layout would assign. The constructor always turns the fixed size on.
 */
package com.igaworks.adpopcorn.activity.video;

import android.content.Context;
import android.view.Display;
import android.view.WindowManager;
import android.widget.VideoView;

/**
 * 동영상 플레이어 사이즈 설정 뷰
 */
public class FixedSizeVideoView extends VideoView {
	public FixedSizeVideoView(VideoCampaignDialog dialog, Context context, int width, int height) {
		super(context, null);
		this.dialog = dialog;
		fixedWidth = width;
		fixedHeight = height;
		useFixedSize = true;
	}


	final VideoCampaignDialog dialog;
	private int fixedWidth, fixedHeight;
	private boolean useFixedSize = false;


	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// super.onMeasure runs the normal measure pass first, and setMeasuredDimension then
		// overwrites its result. The values are raw pixels and ignore the measure specs.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (useFixedSize) {
			setMeasuredDimension(fixedWidth, fixedHeight);
		} else {
			WindowManager windowManager = (WindowManager)this.getContext().getSystemService(Context.WINDOW_SERVICE);
			Display display = windowManager.getDefaultDisplay();
			setMeasuredDimension(display.getWidth(), display.getHeight());
		}
	}
}
