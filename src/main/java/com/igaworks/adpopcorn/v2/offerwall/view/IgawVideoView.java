package com.igaworks.adpopcorn.v2.offerwall.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * The reward video player: a VideoView that fills the size its layout gives it instead of keeping
 * the video's aspect ratio.
 */
public class IgawVideoView extends VideoView {

	public IgawVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
	}
}
