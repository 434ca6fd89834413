/*
 * Once SDK initialization finishes, gets or creates the reward-video ad for one placement,
 * configures it and starts loading. Its callbacks go through RewardVideoEventListener back to the
 * same layout.
 */
package com.igaworks.adpopcorn.renewal.layout.web;

import com.igaworks.adpopcorn.ApLogger;
import com.igaworks.ssp.SdkInitListener;
import com.igaworks.ssp.part.video.AdPopcornSSPRewardVideoAd;

class RewardVideoLoader implements SdkInitListener{
	final ApRewardWebOfferWallLayout layout;

	final String placementId;

	final String appKey;

	RewardVideoLoader(ApRewardWebOfferWallLayout layout, String placementId, String appKey) {
		super();
		this.layout = layout;
		this.placementId = placementId;
		this.appKey = appKey;
	}

	@Override
	public void onInitializationFinished() {
		AdPopcornSSPRewardVideoAd ad;
		// The layout's map keeps one ad per placement id, so a repeated load reuses the stored ad
		// instead of creating another.
		if (layout.rewardVideoAdMap.containsKey(placementId)) {
			ApLogger.log(layout.context, "ApRewardWebOfferWallLayout", "Offerwall RewardVideo already created : " + placementId, 3);
			ad = layout.rewardVideoAdMap.get(placementId);
		}else {
			ApLogger.log(layout.context, "ApRewardWebOfferWallLayout", "Offerwall RewardVideo create : " + placementId, 3);
			ad = new AdPopcornSSPRewardVideoAd(layout.adContext);
			layout.rewardVideoAdMap.put(placementId, ad);
		}
		// The key, id and a new listener are applied even to a reused ad, replacing any earlier
		// listener, before loadAd runs.
		ad.setPlacementAppKey(appKey);
		ad.setPlacementId(placementId);
		ad.setRewardVideoAdEventCallbackListener(new RewardVideoEventListener(RewardVideoLoader.this));
		ad.loadAd();
	}
}
