package com.igaworks.adpopcorn.activity;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * The back button of the customer-service form's header: closes the form.
 */
class BackClickListener implements OnClickListener {
	final ApCSActivity_NT activity;

	BackClickListener(ApCSActivity_NT activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
