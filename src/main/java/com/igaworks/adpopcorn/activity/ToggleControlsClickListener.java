/*
 * Click handler that closes every open dialog of the video ad activity on each click and never
 * finishes that activity.
 */
package com.igaworks.adpopcorn.activity;

import android.view.View;
import android.view.View.OnClickListener;

class ToggleControlsClickListener implements OnClickListener {
	/**
	 * Set once by the constructor; every click acts on this same activity.
	 */
	final ApVideoAdActivity activity;

	ToggleControlsClickListener(ApVideoAdActivity activity) {
		this.activity = activity;
	}

	/**
	 * Only dismisses the dialog, the same as HideControlsClickListener.
	 */
	public void onClick(View v) {
		activity.closeAllDialog();
	}
}
