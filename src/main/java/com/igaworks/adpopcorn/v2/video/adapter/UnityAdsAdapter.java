/*
 * Adapts Unity Ads video for mediation, and getUnityAdsInstance keeps one static instance. The
 * first call initializes the SDK with this object as its listener. Later calls switch the SDK to
 * the new activity and report at once whether an ad can be shown. Fetch results arrive through
 * onFetchCompleted and onFetchFailed, which signal ready or move on to the next network. A
 * finished video is forwarded, with its reward key and skipped flag, to the SDK's rewarded-video
 * callback.
 */
package com.igaworks.adpopcorn.v2.video.adapter;

import android.app.Activity;
import android.util.Log;

import com.igaworks.adpopcorn.v2.common.APLogger;
import com.igaworks.adpopcorn.v2.core.IgawAdpopcornSDK;
import com.igaworks.adpopcorn.v2.model.AdSpotModel;
import com.igaworks.adpopcorn.v2.net.IgawAdpopcornConfiguration;
import com.igaworks.adpopcorn.v2.video.RewardedVideoAdCallback;
import com.igaworks.adpopcorn.v2.video.VideoAdapter;
import com.igaworks.adpopcorn.v2.video.VideoAdapterEventCallback;
import com.unity3d.ads.android.IUnityAdsListener;
import com.unity3d.ads.android.UnityAds;

public class UnityAdsAdapter implements VideoAdapter, IUnityAdsListener{
	

	public  static UnityAdsAdapter unityAdsAdapter = null;
	private Activity activity = null;
	private VideoAdapterEventCallback callback;
	public final String TAG = "UnityAdsAdapter";
	
	private String gameId = "";
	/**
	 * A null or empty zone id makes showAd skip setZone.
	 */
	private String zoneId = "";
		
	/**
	 * A new instance reports no readiness itself. Readiness comes later through the fetch
	 * callbacks.
	 */
	public static UnityAdsAdapter getUnityAdsInstance(Activity activity, VideoAdapterEventCallback callback, String gameId, String zoneId){
		if(unityAdsAdapter == null){
			unityAdsAdapter = new UnityAdsAdapter(activity, callback, gameId, zoneId);
		}else{
			unityAdsAdapter.setActivity(activity, callback, gameId, zoneId);
		}
		return unityAdsAdapter;
	}
	
	public UnityAdsAdapter(){};
	
	public UnityAdsAdapter(Activity activity, VideoAdapterEventCallback callback, String gameId, String zoneId){
		APLogger.Logging(activity, TAG, "Create UnityAds instance", android.util.Log.DEBUG);
		
		this.activity = activity;
		this.callback = callback;
		this.gameId = gameId;
		this.zoneId = zoneId;
		
        // Passing this as the listener routes the fetch and video events to the methods below.
        UnityAds.init(activity, this.gameId, this);
        
        if(IgawAdpopcornConfiguration.TESTMODE){
        	UnityAds.setDebugMode(true);
        }
	}
	
	public void setActivity(Activity activity, VideoAdapterEventCallback callback, String gameId, String zoneId){		
		this.activity = activity;
		this.gameId = gameId;
		this.zoneId = zoneId;
		this.callback = callback;
		
		UnityAds.changeActivity(activity);
		
		// An ad counts as ready only when both canShow and canShowAds are true. Otherwise the next
		// network is requested.
		if(UnityAds.canShow() && UnityAds.canShowAds()){
			APLogger.Logging(activity, TAG, "setActivity UnityAds ad ready", android.util.Log.DEBUG);
			if(callback != null) callback.videoAdReady();
		}else{
			APLogger.Logging(activity, TAG, "setActivity UnityAds not available", android.util.Log.DEBUG);
			if(callback != null) callback.getNextMediationVideoAd();
		}
	}

	@Override
	public void showAd(AdSpotModel adSpotModel) {
		if(zoneId != null && zoneId.length() > 0) 
			UnityAds.setZone(zoneId);
		
		// If Unity Ads cannot show, nothing happens and no callback fires. The result of show is
		// only logged.
		if(UnityAds.canShow() && UnityAds.canShowAds()){
			Log.d(TAG, "UnityAds ad show : " + UnityAds.show());
		}
	}

	/**
	 * Points the SDK back at the stored activity. pause and destroy do nothing.
	 */
	@Override
	public void resume() {
		UnityAds.changeActivity(activity);
	}

	@Override
	public void pause() {
	}

	@Override
	public void destroy() {
		
	}

	@Override
	public void onFetchCompleted() {
		APLogger.Logging(activity, TAG, "onFetchCompleted", android.util.Log.DEBUG);
		if(callback != null) callback.videoAdReady();
	}

	@Override
	public void onFetchFailed() {
		APLogger.Logging(activity, TAG, "onFetchFailed", android.util.Log.DEBUG);
		if(callback != null) callback.getNextMediationVideoAd();
	}

	@Override
	public void onHide() {
		APLogger.Logging(activity, TAG, "onHide", android.util.Log.DEBUG);
	}

	@Override
	public void onShow() {
		APLogger.Logging(activity, TAG, "onShow", android.util.Log.DEBUG);
	}

	/**
	 * Forwards every completion, including skipped ones, and leaves the reward decision to the
	 * receiver. The local callback shadows the adapter field.
	 */
	@Override
	public void onVideoCompleted(String rewardItemKey, boolean skipped) {
		APLogger.Logging(activity, TAG, "onVideoCompleted", android.util.Log.DEBUG);
		try{
			RewardedVideoAdCallback callback = IgawAdpopcornSDK.getSDKInstance(activity, false).getRewardedVideoMediationCallback();
  			callback.onUnityAdReward(rewardItemKey, skipped);
		}catch(Exception e){e.printStackTrace();}
	}

	@Override
	public void onVideoStarted() {
		APLogger.Logging(activity, TAG, "onVideoStarted", android.util.Log.DEBUG);
	}

	
}
