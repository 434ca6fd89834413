/*
 * Closes the current alert on click, reaching the layout through the parent secondary help
 * listener.
 */
package com.igaworks.adpopcorn.activity.layout;

import android.view.View;

class SecondaryHelpDialogCancelListener implements android.view.View.OnClickListener{
	
	SecondaryHelpDialogListener parent;
	
	SecondaryHelpDialogCancelListener(SecondaryHelpDialogListener listener){
		parent = listener;
	}
	
	@Override
	public void onClick(View v) {
		parent.wall.dismissAlert();
	}
	
}
