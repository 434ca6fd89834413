/*
 * Handles a tap that abandons the video ad: it sends a "cancel_video" tracking event, closes the
 * open dialog and finishes the activity.
 */
package com.igaworks.adpopcorn.activity;

import android.view.View;
import android.view.View.OnClickListener;

class CancelVideoClickListener implements OnClickListener {
	final ApVideoAdActivity activity;

	CancelVideoClickListener(ApVideoAdActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {

		activity.tracker.trackEvent("cancel_video", "");
		activity.dismissDialog();
		activity.finish();
	}
}
