/*
 * Contact-button handler for the help dialog. It closes the current dialog, then starts the
 * layout's e-mail flow with the fixed support address.
 */
package com.igaworks.adpopcorn.activity.layout;

import android.view.View;

class HelpDialogEmailListener implements android.view.View.OnClickListener {

	final HelpDialogClickListener helpHandler;
	
	HelpDialogEmailListener(HelpDialogClickListener helpHandler) {
		this.helpHandler = helpHandler;
	}
	
	@Override
	public void onClick(View view) {
		helpHandler.wallLayout.closeDialog();
		helpHandler.wallLayout.sendEmail("help@company.example");
	}
}
