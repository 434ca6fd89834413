/*
 * Cancel-button handler for the help dialog built by SecondHelpDialogClickListener. It only closes
 * the layout's current dialog.
 */
package com.igaworks.adpopcorn.activity.layout;

import android.view.View;

class SecondHelpDialogCancelListener implements android.view.View.OnClickListener {

	final SecondHelpDialogClickListener helpHandler;
	
	SecondHelpDialogCancelListener(SecondHelpDialogClickListener helpHandler) {
		this.helpHandler = helpHandler;
	}
	
	@Override
	public void onClick(View view) {
		helpHandler.wallLayout.closeDialog();
	}
}
