/*
 * Picks the dialog theme from the host window: translucent with no title bar, or its fullscreen
 * variant when the window's flags include the fullscreen flag.
 */
package com.igaworks.adpopcorn.activity.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

public class DialogThemes {

	public static int getDialogTheme(Context context){
		int dialogTheme = android.R.style.Theme_Translucent_NoTitleBar;
		
		try{
			boolean isFullscreen = false;

			// A context that is not an Activity makes this cast throw; the empty catch then leaves
			// the non-fullscreen theme as the result.
			isFullscreen = (((Activity) context).getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN;  
			
			if(isFullscreen)
				dialogTheme = android.R.style.Theme_Translucent_NoTitleBar_Fullscreen;
		}catch(Exception e){}
		
		return dialogTheme;
	}
}
