/*
 * Picks a translucent, title-less platform dialog theme that matches whether the window of the
 * context's activity is fullscreen. Any exception, such as a context that is not an Activity,
 * falls back to the non-fullscreen theme.
 */
package com.igaworks.adpopcorn.activity.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

public class ThemeResolver {

	static public int resolveDialogTheme(Context c){
		
		int dialogTheme = 0;
		try{
			int flags = ((Activity)c).getWindow().getAttributes().flags;
			if((flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN){
				dialogTheme = android.R.style.Theme_Translucent_NoTitleBar_Fullscreen;
			}else{
				dialogTheme = android.R.style.Theme_Translucent_NoTitleBar;
			}
		}catch(Exception e){
			
			dialogTheme = android.R.style.Theme_Translucent_NoTitleBar;
			
		}
		
		return dialogTheme;
		
	}
	
}
