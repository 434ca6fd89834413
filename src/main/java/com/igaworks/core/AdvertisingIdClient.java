package com.igaworks.core;

/**
 * The advertising id as the common layer hands it on (DeviceIDManger reads it through the SDK's
 * com.igaworks.adpopcorn.AdInfoManager), and the listener that receives it.
 */
public class AdvertisingIdClient {

	public static final class AdInfo extends com.igaworks.adpopcorn.adinfo.AdInfo {

		AdInfo(String advertisingId, boolean limitAdTrackingEnabled) {
			super(advertisingId, limitAdTrackingEnabled);
		}

		public boolean isLimitAdTrackingEnabled() {
			return isOptOutEnabled();
		}

		@Override
		public String toString() {
			return "AdInfo{id=" + getId() + ", limitAdTracking=" + isOptOutEnabled() + "}";
		}
	}

	public interface ADIDCallbackListener {
		void onResult(AdInfo adInfo);
	}
}
