package com.igaworks.adpopcorn.activity.popup;

import com.igaworks.adpopcorn.cores.AdPopcornManager;
import com.igaworks.adpopcorn.cores.common.APLogger;

/**
 * Loads the user's coupon box into the dialog's web view, on the main thread: the partner coupon
 * list of the media service, for this user's encoded request parameters.
 */
class ShowCouponTask implements Runnable {
	final APDialogCreator$CouponBoxDialog dialog;

	ShowCouponTask(APDialogCreator$CouponBoxDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void run() {
		if (dialog.webView == null)
			return;
		String host = AdPopcornManager.stagingMode ? "http://test.media.example" : "http://prod.media.example";
		String url = host + "/adpopcorn/2/api/media/MediaService.svc/GetPartnerCouponListByEncodedQuery?querystring="
				+ dialog.config.buildPageUrl(dialog.context, 1, "");
		dialog.logger.log("CouponBoxDialog", "coupon box : " + url, APLogger.INFO);
		dialog.webView.loadUrl(url);
	}
}
