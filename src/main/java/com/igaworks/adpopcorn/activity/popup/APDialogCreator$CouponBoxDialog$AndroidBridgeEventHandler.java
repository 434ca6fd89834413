/*
 * Bridge object that the coupon dialog registers with its WebView as "inApp", so page script can
 * call closePopup to dismiss that dialog.
 */
package com.igaworks.adpopcorn.activity.popup;

import android.content.Context;
import android.webkit.JavascriptInterface;


class APDialogCreator$CouponBoxDialog$AndroidBridgeEventHandler {
	final APDialogCreator$CouponBoxDialog dialog;
	private Context context = null;
	
	
	public APDialogCreator$CouponBoxDialog$AndroidBridgeEventHandler(APDialogCreator$CouponBoxDialog dialog,Context context) {
		
		this.dialog = dialog ;
		this.context = context;
	}

	

	@JavascriptInterface
	public void closePopup() {
		dialog.dismiss();
	}

}
