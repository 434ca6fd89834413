/*
 * On click, closes the current alert through the parent's wall and then opens the customer-service
 * view.
 */
package com.igaworks.adpopcorn.activity.layout;

import android.view.View;

class SecondaryHelpDialogRetryListener implements android.view.View.OnClickListener{
	
	SecondaryHelpDialogListener parent;
	
	SecondaryHelpDialogRetryListener(SecondaryHelpDialogListener parent){
		this.parent = parent;
	}
	
	@Override
	public void onClick(View v) {
		parent.wall.dismissAlert();
		parent.wall.showCustomerService();
	}
	
}
