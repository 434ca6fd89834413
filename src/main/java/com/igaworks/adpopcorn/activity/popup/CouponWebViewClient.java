package com.igaworks.adpopcorn.activity.popup;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the coupon box's web links in the dialog and hands other schemes to the app that takes
 * them.
 */
class CouponWebViewClient extends WebViewClient {
	final APDialogCreator$CouponBoxDialog dialog;

	CouponWebViewClient(APDialogCreator$CouponBoxDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url.startsWith("http://") || url.startsWith("https://"))
			return false;
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			dialog.context.startActivity(intent);
		} catch (Exception e) {
		}
		return true;
	}
}
