/*
 * Adapts the Vungle video SDK to the mediation VideoAdapter interface through one shared instance.
 * The first getVungleInstance call initializes VunglePub, applies VungleAdConfig.GlobalConfig when
 * enabled and registers the adapter as the Vungle event listener. Later calls only re-point the
 * activity, callback and app id. Readiness reaches the callback as videoAdReady when an ad is
 * playable and getNextMediationVideoAd otherwise. showAd sets calledPlayAPI, which silences
 * playable-change reports until destroy clears it. Completed or partial views are forwarded to the
 * SDK's rewarded video mediation callback.
 */
package com.igaworks.adpopcorn.v2.video.adapter;

import android.app.Activity;

import com.igaworks.adpopcorn.v2.common.APLogger;
import com.igaworks.adpopcorn.v2.core.IgawAdpopcornSDK;
import com.igaworks.adpopcorn.v2.model.AdSpotModel;
import com.igaworks.adpopcorn.v2.video.RewardedVideoAdCallback;
import com.igaworks.adpopcorn.v2.video.VideoAdapter;
import com.igaworks.adpopcorn.v2.video.VideoAdapterEventCallback;
import com.igaworks.adpopcorn.v2.video.config.VungleAdConfig;
import com.vungle.publisher.AdConfig;
import com.vungle.publisher.EventListener;
import com.vungle.publisher.Orientation;
import com.vungle.publisher.VunglePub;

public class VungleAdapter implements VideoAdapter, EventListener {

	public final String TAG = "VungleAdapter";
	
	private VunglePub vunglePub = VunglePub.getInstance();
	private VideoAdapterEventCallback callback;
	private Activity activity;
	/**
	 * Set once playAd has been called, so that availability changes during or after playback don't
	 * re-trigger readiness callbacks; destroy is the only place that clears it.
	 */
	private boolean calledPlayAPI = false;
	private String appId = "";
	/**
	 * Shared instance returned by getVungleInstance; it stays non-null for the life of the process
	 * once created.
	 */
	public static VungleAdapter vungleAdapter;
	
	/**
	 * The constructor, and with it init, global config and listener registration, runs only on the
	 * first call; later calls go through setActivity, which reports readiness at once.
	 */
	public static VungleAdapter getVungleInstance(Activity activity, VideoAdapterEventCallback callback, String appId, String zoneId){
		if(vungleAdapter == null)
			vungleAdapter = new VungleAdapter(activity, callback, appId, zoneId);
		else
			vungleAdapter.setActivity(activity, callback, appId, zoneId);
		
		return vungleAdapter;
	}
	
	
	public VungleAdapter(){
		
	}
	
	public VungleAdapter(Activity activity, VideoAdapterEventCallback callback, String appId, String zoneId){
		APLogger.Logging(activity, TAG, "Create Vungle instance", APLogger.LOG_D);
		this.activity = activity;
		this.callback = callback;
		this.calledPlayAPI = false;
		this.appId = appId;
		// The field initializer already fetched the instance, so this only fetches again if it
		// came back null.
		if (vunglePub == null)
			vunglePub = VunglePub.getInstance();
		vunglePub.init(activity, this.appId);
		
		// When useConfig is false, Vungle's own global defaults stay in effect. Orientation is
		// always forced to matchVideo whenever config is used.
		if(VungleAdConfig.GlobalConfig.useConfig){
			AdConfig globalConfig = vunglePub.getGlobalAdConfig();
			globalConfig.setSoundEnabled(VungleAdConfig.GlobalConfig.soundEnabled);
			globalConfig.setOrientation(Orientation.matchVideo);
			globalConfig.setBackButtonImmediatelyEnabled(VungleAdConfig.GlobalConfig.backButtonImmediatelyEnabled);
			globalConfig.setImmersiveMode(VungleAdConfig.GlobalConfig.immersiveMode);
			globalConfig.setIncentivized(VungleAdConfig.GlobalConfig.incentivized);
			// Each string option is applied only when non-null and non-empty, so the "" defaults
			// leave Vungle's own values in place.
			if(VungleAdConfig.GlobalConfig.incentivizedUserId != null && VungleAdConfig.GlobalConfig.incentivizedUserId.length() > 0)
				globalConfig.setIncentivizedUserId(VungleAdConfig.GlobalConfig.incentivizedUserId);
			if(VungleAdConfig.GlobalConfig.incentivizedCancelDialogTitle != null && VungleAdConfig.GlobalConfig.incentivizedCancelDialogTitle.length() > 0)
				globalConfig.setIncentivizedCancelDialogTitle(VungleAdConfig.GlobalConfig.incentivizedCancelDialogTitle);
			if(VungleAdConfig.GlobalConfig.incentivizedCancelDialogBodyText != null && VungleAdConfig.GlobalConfig.incentivizedCancelDialogBodyText.length() > 0)
				globalConfig.setIncentivizedCancelDialogBodyText(VungleAdConfig.GlobalConfig.incentivizedCancelDialogBodyText);
			if(VungleAdConfig.GlobalConfig.incentivizedCancelDialogCloseButtonText != null && VungleAdConfig.GlobalConfig.incentivizedCancelDialogCloseButtonText.length() > 0)
				globalConfig.setIncentivizedCancelDialogCloseButtonText(VungleAdConfig.GlobalConfig.incentivizedCancelDialogCloseButtonText);
			if(VungleAdConfig.GlobalConfig.incentivizedCancelDialogKeepWatchingButtonText != null && VungleAdConfig.GlobalConfig.incentivizedCancelDialogKeepWatchingButtonText.length() > 0)
				globalConfig.setIncentivizedCancelDialogKeepWatchingButtonText(VungleAdConfig.GlobalConfig.incentivizedCancelDialogKeepWatchingButtonText);
		}
		
		// Registered after init; from here readiness is reported through onAdPlayableChanged
		// rather than in the constructor.
		vunglePub.setEventListeners(this);
	}

	/**
	 * Unlike the constructor, this reports readiness synchronously from isAdPlayable, so each
	 * reuse yields exactly one videoAdReady or getNextMediationVideoAd call when a callback is
	 * given.
	 */
	public void setActivity(Activity activity, VideoAdapterEventCallback callback, String appId, String zoneId){
		this.activity = activity;
		this.appId = appId;
		this.callback = callback;
		APLogger.Logging(activity, TAG, "setActivity : isAdPlayable : "+vunglePub.isAdPlayable(), APLogger.LOG_D);
		if(vunglePub.isAdPlayable()){
			if(callback != null)
				callback.videoAdReady();
		}else{
			if(callback != null)
				callback.getNextMediationVideoAd();
		}
	}
	
	@Override
	public void showAd(AdSpotModel adSpotModel) {
		// If no ad is playable, this only logs: the callback is not told, and calledPlayAPI stays
		// false.
		if(vunglePub.isAdPlayable()){
			APLogger.Logging(activity, TAG, "showAd : Vungle isAdPlayable true", APLogger.LOG_D);
			vunglePub.playAd();
			calledPlayAPI = true;
		}else{
			APLogger.Logging(activity, TAG, "showAd : Vungle isAdPlayable false", APLogger.LOG_D);
		}
	}

	@Override
	public void resume() {
		if(vunglePub != null)
			vunglePub.onResume();
	}

	@Override
	public void pause() {
		if(vunglePub != null)
			vunglePub.onPause();
	}

	@Override
	public void destroy() {
		// Clearing the flag lets the next onAdPlayableChanged reach the callback again.
		calledPlayAPI = false;
	}
	
	@Override
	public void onAdEnd(boolean wasCallToActionClicked) {
		APLogger.Logging(activity, TAG, "onAdEnd", APLogger.LOG_D);
	}

	@Override
	public void onAdPlayableChanged(boolean available) {
		// After playAd, availability reports are logged and dropped so the mediation callback
		// isn't told of readiness or failure mid-playback.
		if(calledPlayAPI){
			APLogger.Logging(activity, TAG, "onAdPlayableChanged calledPlayAPI : "+calledPlayAPI+", available : "+available, APLogger.LOG_D);
			return;
		}
			
		APLogger.Logging(activity, TAG, "onAdPlayableChanged available : "+available, APLogger.LOG_D);
		if(available){
			if(callback != null)
				callback.videoAdReady();
		}else{
			if(callback != null)
				callback.getNextMediationVideoAd();
		}
	}

	@Override
	public void onAdStart() {
		APLogger.Logging(activity, TAG, "onAdStart", APLogger.LOG_D);
	}

	@Override
	public void onAdUnavailable(String reason) {
		APLogger.Logging(activity, TAG, "onAdUnavailable : "+reason, APLogger.LOG_D);
	}

	@Override
	public void onVideoView(boolean isCompletedView, int watchedMillis,
			int videoDurationMillis) {
		APLogger.Logging(activity, TAG, "onVideoCompleted", APLogger.LOG_D);
		try {
			// Any exception here, including a NullPointerException when the mediation callback is
			// null, is caught and printed, so a view event never propagates an error into Vungle.
			RewardedVideoAdCallback mCallback = IgawAdpopcornSDK.getSDKInstance(activity, false).getRewardedVideoMediationCallback();
			mCallback.onVungleAdCompleted(isCompletedView, watchedMillis, videoDurationMillis);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

}
