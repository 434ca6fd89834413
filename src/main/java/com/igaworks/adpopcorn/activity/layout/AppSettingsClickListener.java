/*
 * Dismisses the current dialog, then opens the system application-details settings screen for this
 * app's package.
 */
package com.igaworks.adpopcorn.activity.layout;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.View.OnClickListener;

// Opens the app's details settings screen
class AppSettingsClickListener implements OnClickListener {

	final ApOfferWallLayout wallLayout;
	
	AppSettingsClickListener(ApOfferWallLayout wallLayout) {
		this.wallLayout = wallLayout;
	}
	
	@Override
	public void onClick(View v) {
		wallLayout.dismissDialog();
		
		try {
			// The settings screen opens only on API level 23 or higher; on lower levels the click
			// just dismisses the dialog.
			if (Build.VERSION.SDK_INT >= 23) {
				Intent appPermissionIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + wallLayout.context.getPackageName()));
				appPermissionIntent.addCategory(Intent.CATEGORY_DEFAULT);
				// NEW_TASK lets the intent start from a context that may not be an Activity. Any
				// failure to start it is swallowed.
				appPermissionIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				wallLayout.context.startActivity(appPermissionIntent);	
			}
		} catch (Exception e) {
			
		}
		
	}
	
}
