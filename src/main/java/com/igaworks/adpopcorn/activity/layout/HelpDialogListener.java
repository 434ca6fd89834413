/*
 * Shows the help dialog on click. Any open alert is closed first. A confirm dialog is then built
 * from the wall's help texts, theme and orientation, and stored as the wall's alertDialog so later
 * dismissAlert calls close it. Its mail, cancel and retry buttons get listeners that hold this
 * object. If anything here throws, the help mail is sent at once instead.
 */
package com.igaworks.adpopcorn.activity.layout;

import android.view.View;

import com.igaworks.adpopcorn.activity.dialog.ConfirmDialog;

class HelpDialogListener implements android.view.View.OnClickListener{
	ApOfferWallLayout wall;
	
	HelpDialogListener(ApOfferWallLayout layout){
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
					new HelpDialogOkListener(HelpDialogListener.this), 
					buttonText2, 
					new HelpDialogCancelListener(HelpDialogListener.this), 
					wall.isLandscapeMode(wall.context, false),
					new HelpDialogRetryListener(HelpDialogListener.this)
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
