/*
 * Closes every dialog of the activity and then finishes it when the close button is tapped.
 */
package com.igaworks.adpopcorn.activity;

import android.view.View;
import android.view.View.OnClickListener;

class CloseButtonClickListener implements OnClickListener {
	final ApVideoAdActivity activity;

	CloseButtonClickListener(ApVideoAdActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.closeAllDialog();
		activity.finish();
	}
}
