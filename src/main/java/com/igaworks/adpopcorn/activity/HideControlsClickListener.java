/*
 * Closes all of the activity's dialogs on a tap and leaves the activity itself running.
 */
package com.igaworks.adpopcorn.activity;

import android.view.View;
import android.view.View.OnClickListener;

class HideControlsClickListener implements OnClickListener {
	final ApVideoAdActivity activity;

	HideControlsClickListener(ApVideoAdActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.closeAllDialog();
	}
}
