/*
 * Builds and shows the help dialog. Its cancel, contact and retry buttons go to small listeners
 * that reach the layout back through this object. If any step throws, the e-mail contact path runs
 * instead of a dialog.
 */
package com.igaworks.adpopcorn.activity.layout;

import android.view.View;
import android.view.View.OnClickListener;
import com.igaworks.adpopcorn.activity.dialog.HelpDialog;

// Shows the help dialog
class HelpDialogClickListener implements OnClickListener {

	final ApOfferWallLayout wallLayout;
	
	HelpDialogClickListener(ApOfferWallLayout wallLayout) {
		this.wallLayout = wallLayout;
	}
	
	@Override
	public void onClick(View v) {
		try{
			// Closes any dialog the layout has open before helpDialog is replaced with the new
			// one.
			wallLayout.closeDialog();
			final String title = wallLayout.strings.helpTitle;
			final String desc = wallLayout.strings.helpMessage;
			final String cancelLabel = wallLayout.strings.cancelLabel;
			final String contactLabel = wallLayout.strings.contactLabel;

			wallLayout.helpDialog = new HelpDialog(
					wallLayout.context, wallLayout.dialogTheme, title, desc, 0.4f, cancelLabel,
					new HelpDialogCancelListener(HelpDialogClickListener.this), contactLabel,
					new HelpDialogEmailListener(HelpDialogClickListener.this),
					wallLayout.isLandscapeMode(wallLayout.context, false),
					new HelpDialogRetryListener(HelpDialogClickListener.this));
			// With cancelable off, a back press cannot dismiss it; the user leaves through one of
			// its buttons.
			wallLayout.helpDialog.setCancelable(false);
			wallLayout.helpDialog.show();
		}catch(Exception e){
			e.printStackTrace();
			wallLayout.sendEmail("help@company.example");
		}
	}
}
