/*
 * Cancel-button handler for the help dialog. It closes the layout's current dialog and does
 * nothing else.
 */
package com.igaworks.adpopcorn.activity.layout;

import android.view.View;

class HelpDialogCancelListener implements android.view.View.OnClickListener {

	final HelpDialogClickListener helpHandler;
	
	HelpDialogCancelListener(HelpDialogClickListener helpHandler) {
		this.helpHandler = helpHandler;
	}

	@Override
	public void onClick(View view) {
		helpHandler.wallLayout.closeDialog();
	}
}
