/*
 * Click handler that ends the video ad early: it records a cancel event, stops playback, then
 * closes the owning activity.
 */
package com.igaworks.adpopcorn.activity;

import android.view.View;
import android.view.View.OnClickListener;

class CancelVideoClickListener implements OnClickListener {

	final ApVideoAdActivity activity;

	CancelVideoClickListener(ApVideoAdActivity videoAdActivity) {
		this.activity = videoAdActivity;
	}

	@Override
	public void onClick(View v) {
		activity.tracker.trackEvent("cancel_video", "");
		activity.stopVideo();
		activity.finish();
	}
}
