/*
 * On an exit tap, closes all of the activity's dialogs and then finishes it, as the close and
 * finish buttons do.
 */
package com.igaworks.adpopcorn.activity;

import android.view.View;
import android.view.View.OnClickListener;

class ExitClickListener implements OnClickListener {
	final ApVideoAdActivity activity;

	ExitClickListener(ApVideoAdActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.closeAllDialog();
		activity.finish();
	}
}
