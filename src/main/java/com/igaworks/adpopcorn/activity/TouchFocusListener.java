package com.igaworks.adpopcorn.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * Gives the bridge page's web view the focus on a touch, so the page's text fields take input.
 * The touch itself goes on to the web view.
 */
class TouchFocusListener implements View.OnTouchListener {
	final ApAbstractBridgeActivity activity;

	TouchFocusListener(ApAbstractBridgeActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int action = event.getAction();
		if ((action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP) && !v.hasFocus())
			v.requestFocus();
		return false;
	}
}
