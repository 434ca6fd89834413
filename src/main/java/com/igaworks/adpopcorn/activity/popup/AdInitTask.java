package com.igaworks.adpopcorn.activity.popup;

import com.igaworks.core.AdvertisingIdClient;
import com.igaworks.core.DeviceIDManger;

/**
 * Runs off the main thread when the coupon box opens before the request parameters know the
 * advertising id: looks the id up, hands it to the parameters and then shows the page.
 */
class AdInitTask implements Runnable {
	final APDialogCreator$CouponBoxDialog dialog;

	AdInitTask(APDialogCreator$CouponBoxDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void run() {
		DeviceIDManger.getInstance(dialog.context).getAndroidADID(dialog.context, new AdvertisingIdClient.ADIDCallbackListener() {
			public void onResult(AdvertisingIdClient.AdInfo adInfo) {
				dialog.config.setGoogleAdId(dialog.context, adInfo == null ? "" : adInfo.getId());
				dialog.config.setAdIdDone(true);
				dialog.showPage();
			}
		});
	}
}
