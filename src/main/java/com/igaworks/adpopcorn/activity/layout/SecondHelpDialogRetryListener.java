/*
 * Retry-button handler for the second help dialog. It closes the current dialog before asking the
 * layout to retry the load.
 */
package com.igaworks.adpopcorn.activity.layout;

import android.view.View;

class SecondHelpDialogRetryListener implements android.view.View.OnClickListener {

	final SecondHelpDialogClickListener helpHandler;
	
	SecondHelpDialogRetryListener(SecondHelpDialogClickListener helpHandler) {
		this.helpHandler = helpHandler;
	}
	
	@Override
	public void onClick(View view) {
		helpHandler.wallLayout.closeDialog();
		helpHandler.wallLayout.retryLoad();
	}
}
