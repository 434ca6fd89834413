/*
 * On click, closes the current alert and then starts the help mail to the fixed support address
 * through the parent's wall.
 */
package com.igaworks.adpopcorn.activity.layout;

import android.view.View;

class HelpDialogOkListener implements android.view.View.OnClickListener{
	
	HelpDialogListener parent;
	
	HelpDialogOkListener(HelpDialogListener parent){
		this.parent = parent;
	}
	
	@Override
	public void onClick(View v) {
		parent.wall.dismissAlert();
		parent.wall.sendMail("help@offerwall.example");
	}
	
}
