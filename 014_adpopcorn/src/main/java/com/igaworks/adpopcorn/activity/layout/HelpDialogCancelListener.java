/*
 * Closes the help dialog's current alert on click, reaching the offer wall layout through the
 * parent help listener.
 */
package com.igaworks.adpopcorn.activity.layout;

import android.view.View;

class HelpDialogCancelListener implements android.view.View.OnClickListener{
	
	HelpDialogListener parent;
	
	HelpDialogCancelListener(HelpDialogListener listener){
		parent = listener;
	}
	
	@Override
	public void onClick(View v) {
		parent.wall.dismissAlert();
	}
	
}
