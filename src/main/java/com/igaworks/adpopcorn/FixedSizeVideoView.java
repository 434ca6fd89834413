/*
 * Video view that replaces its measured size with either a fixed width and height given at
 * construction or the full default display size. The base onMeasure still runs first, and its
 * result is then overwritten.
 */
package com.igaworks.adpopcorn;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Display;
import android.view.WindowManager;
import android.widget.VideoView;

public class FixedSizeVideoView extends VideoView {

	private int width = 0;
	private int height = 0;

	private boolean fixedSize = false;

	public FixedSizeVideoView( Context context, AttributeSet attrs ) {
		super( context, attrs );
	}

	/**
	 * Turns on fixedSize, so onMeasure reports exactly these values and ignores the parent's
	 * measure specs.
	 */
	public FixedSizeVideoView( Context context, int p_width, int p_height ) {
		super( context, null );

		width = p_width;
		height = p_height;

		fixedSize = true;
	}

	@Override
	protected void onMeasure( int widthMeasureSpec, int heightMeasureSpec ) {
		super.onMeasure( widthMeasureSpec, heightMeasureSpec );

		if( fixedSize ) {
			setMeasuredDimension( width, height );
		}
		else {
			// Without a fixed size the measured size is the whole default display (for example
			// 1080 by 1920 on such a screen), whatever slot the layout offers.
			WindowManager wm = (WindowManager)getContext().getSystemService( Context.WINDOW_SERVICE );
			Display display = wm.getDefaultDisplay();

			int devWidth = display.getWidth();
			int devHeight = display.getHeight();

			setMeasuredDimension( devWidth, devHeight );
		}
	}
}
