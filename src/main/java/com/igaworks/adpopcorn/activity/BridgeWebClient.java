package com.igaworks.adpopcorn.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.igaworks.adpopcorn.cores.common.APLogger;

/**
 * Keeps web links in the bridge page, with the script bridge only on the host it opened on, and
 * hands every other scheme (market, app schemes) to the app that takes it. A page that fails to
 * load brings up the page's HTTP error alert.
 */
class BridgeWebClient extends WebViewClient {
	final ApAbstractBridgeActivity activity;

	BridgeWebClient(ApAbstractBridgeActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url.startsWith("http://") || url.startsWith("https://")) {
			activity.exposeBridge(url);
			return false;
		}
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(intent);
		} catch (Exception e) {
			activity.logger.log("[ADPOPCORN]", "[BRIDGE] no app for : " + url, APLogger.ERROR);
		}
		return true;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		activity.logger.log("[ADPOPCORN]", "[BRIDGE] page started : " + url, APLogger.DEBUG);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		activity.makeAlertDialog();
	}
}
