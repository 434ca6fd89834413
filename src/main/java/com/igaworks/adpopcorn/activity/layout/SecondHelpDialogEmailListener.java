/*
 * Contact-button handler for the second help dialog. It closes the current dialog, then starts the
 * layout's e-mail flow to the fixed support address.
 */
package com.igaworks.adpopcorn.activity.layout;

import android.view.View;

class SecondHelpDialogEmailListener implements android.view.View.OnClickListener {

	final SecondHelpDialogClickListener helpHandler;
	
	SecondHelpDialogEmailListener(SecondHelpDialogClickListener helpHandler) {
		this.helpHandler = helpHandler;
	}
	
	@Override
	public void onClick(View view) {
		helpHandler.wallLayout.closeDialog();
		helpHandler.wallLayout.sendEmail("help@company.example");
	}
}
