/*
 * On click, closes the current alert and then starts the help mail to the fixed support address
 * through the parent's wall.
 */
package com.igaworks.adpopcorn.activity.layout;

import android.view.View;

class SecondaryHelpDialogOkListener implements android.view.View.OnClickListener{
	
	SecondaryHelpDialogListener parent;
	
	SecondaryHelpDialogOkListener(SecondaryHelpDialogListener parent){
		this.parent = parent;
	}
	
	@Override
	public void onClick(View v) {
		parent.wall.dismissAlert();
		parent.wall.sendMail("help@offerwall.example");
	}
	
}
