package com.igaworks.adpopcorn.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Shows the page's load progress in the bridge page's progress dialog and closes it once the page
 * is complete.
 */
class BridgeChromeClient extends WebChromeClient {
	final ApAbstractBridgeActivity activity;

	BridgeChromeClient(ApAbstractBridgeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
		try {
			if (activity.progressDialog == null)
				return;
			activity.progressDialog.setProgress(newProgress);
			if (newProgress >= 100 && activity.progressDialog.isShowing())
				activity.progressDialog.dismiss();
		} catch (Exception e) {
		}
	}
}
