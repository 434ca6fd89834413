/*
 * Retry-button handler for the help dialog. It closes the current dialog first, then asks the
 * layout to retry loading.
 */
package com.igaworks.adpopcorn.activity.layout;

import android.view.View;

class HelpDialogRetryListener implements android.view.View.OnClickListener {

	final HelpDialogClickListener helpHandler;
	
	HelpDialogRetryListener(HelpDialogClickListener helpHandler) {
		this.helpHandler = helpHandler;
	}
	
	@Override
	public void onClick(View view) {
		helpHandler.wallLayout.closeDialog();
		helpHandler.wallLayout.retryLoad();
	}
}
