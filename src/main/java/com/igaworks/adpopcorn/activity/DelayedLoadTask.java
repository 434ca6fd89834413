package com.igaworks.adpopcorn.activity;

/**
 * Puts the web view in place a moment after the page was set up without a link, as setupWebView
 * does at once when it has one.
 */
class DelayedLoadTask implements Runnable {
	final ApAbstractBridgeActivity activity;

	DelayedLoadTask(ApAbstractBridgeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.prepareContent();
		activity.layout.addView(activity.webView);
		activity.onWebViewAttached();
	}
}
