/*
 * Builds and shows the same help dialog as HelpDialogClickListener. Its cancel, contact and retry
 * buttons are wired to the Second-prefixed listeners, which reach the layout through this object.
 * If building or showing fails, the e-mail contact path starts instead.
 */
package com.igaworks.adpopcorn.activity.layout;

import android.view.View;
import android.view.View.OnClickListener;
import com.igaworks.adpopcorn.activity.dialog.HelpDialog;

// Shows the help dialog
class SecondHelpDialogClickListener implements OnClickListener{

	final ApOfferWallLayout wallLayout;
	
	SecondHelpDialogClickListener(ApOfferWallLayout wallLayout) {
		this.wallLayout = wallLayout;
	}
	
	@Override
	public void onClick(View v) {
		try{
			wallLayout.closeDialog();
			final String title = wallLayout.strings.helpTitle;
			final String desc = wallLayout.strings.helpMessage;
			final String cancelLabel = wallLayout.strings.cancelLabel;
			final String contactLabel = wallLayout.strings.contactLabel;

			wallLayout.helpDialog = new HelpDialog(
					wallLayout.context, wallLayout.dialogTheme, title, desc, 0.4f, cancelLabel, new SecondHelpDialogCancelListener(SecondHelpDialogClickListener.this),
					contactLabel, new SecondHelpDialogEmailListener(SecondHelpDialogClickListener.this),
					wallLayout.isLandscapeMode(wallLayout.context, false),
					new SecondHelpDialogRetryListener(SecondHelpDialogClickListener.this));
			// A back press cannot dismiss it, and each of its buttons calls closeDialog.
			wallLayout.helpDialog.setCancelable(false);
			wallLayout.helpDialog.show();
		}catch(Exception e){
			e.printStackTrace();
			wallLayout.sendEmail("help@company.example");
		}
	}
}
