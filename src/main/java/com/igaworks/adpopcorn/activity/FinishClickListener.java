/*
 * On a finish tap, closes all of the activity's dialogs and then finishes the activity.
 */
package com.igaworks.adpopcorn.activity;

import android.view.View;
import android.view.View.OnClickListener;

class FinishClickListener implements OnClickListener {
	final ApVideoAdActivity activity;

	FinishClickListener(ApVideoAdActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.closeAllDialog();
		activity.finish();
	}
}
