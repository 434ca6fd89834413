/*
 * Shows the secondary help dialog on click. Any open alert is closed first. A confirm dialog is
 * then built from the wall's help texts, theme and orientation, and stored as the wall's
 * alertDialog so dismissAlert can close it later. Its mail, cancel and retry buttons get secondary
 * listeners that hold this object. If anything here throws, the help mail is sent directly.
 */
package com.igaworks.adpopcorn.activity.layout;

import android.view.View;

import com.igaworks.adpopcorn.activity.dialog.ConfirmDialog;

class SecondaryHelpDialogListener implements android.view.View.OnClickListener{
	ApOfferWallLayout wall;
	
	SecondaryHelpDialogListener(ApOfferWallLayout layout){
		wall = layout;
	}
	
	@Override
	public void onClick(View v) {
		try{
			wall.dismissAlert();
			
			String dialogTitle = wall.textResources.helpTitle;
			String dialogMessage = wall.textResources.helpMessage;
			String buttonText1 = wall.textResources.mailButtonText;
			String buttonText2 = wall.textResources.cancelButtonText;
			
			wall.alertDialog = new ConfirmDialog(
					wall.context,
					wall.themeId, 
					dialogTitle, 
					dialogMessage, 
					buttonText1, 
					new SecondaryHelpDialogOkListener(SecondaryHelpDialogListener.this), 
					buttonText2, 
					new SecondaryHelpDialogCancelListener(SecondaryHelpDialogListener.this), 
					wall.isLandscapeMode(wall.context, false),
					new SecondaryHelpDialogRetryListener(SecondaryHelpDialogListener.this)
				);
			
			// Not cancelable, so the back key won't close it; its buttons close it through
			// dismissAlert.
			wall.alertDialog.setCancelable(false);
			
			wall.alertDialog.show();
		}catch(Exception e){
			e.printStackTrace();
			wall.sendMail("help@offerwall.example");
		}
	}
	
	
}
