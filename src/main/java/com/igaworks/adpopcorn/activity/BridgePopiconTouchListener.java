package com.igaworks.adpopcorn.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch on the web view of the bridge page opened from the popicon (or reopened): gives the page
 * the focus so its fields take input.
 */
class BridgePopiconTouchListener implements View.OnTouchListener {
	final ApBridgeActivity activity;

	BridgePopiconTouchListener(ApBridgeActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN && !v.hasFocus())
			v.requestFocus();
		return false;
	}
}
