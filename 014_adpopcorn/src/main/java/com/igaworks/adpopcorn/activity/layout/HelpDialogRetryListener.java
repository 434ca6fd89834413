/*
 * On click, closes the current alert through the parent help listener's wall, then opens the
 * customer-service view.
 */
package com.igaworks.adpopcorn.activity.layout;

import android.view.View;

class HelpDialogRetryListener implements android.view.View.OnClickListener{
	
	HelpDialogListener parent;
	
	HelpDialogRetryListener(HelpDialogListener parent){
		this.parent = parent;
	}
	
	@Override
	public void onClick(View v) {
		parent.wall.dismissAlert();
		parent.wall.showCustomerService();
	}
	
}
