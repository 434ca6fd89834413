/*
 * Wraps the AdColony video SDK as a mediation adapter that reports readiness to a
 * VideoAdapterEventCallback and plays either a rewarded (V4VC) or a plain video ad, chosen by
 * adType. getAdColonyInstance keeps one static instance: the first call constructs it, which
 * configures AdColony with every zone id, and later calls go through setActivity, which rebuilds
 * the zone lists and scans them for a ready ad. Comma-separated zone strings are split into
 * ordered lists and per-zone status maps, and the availability callback updates those maps. When
 * every zone of the current type is marked not available, control passes to the next network
 * through getNextMediationVideoAd. Rewards reach the SDK's rewarded-video callback through an
 * inner V4VC listener that showAd registers just before a rewarded ad plays.
 */
package com.igaworks.adpopcorn.v2.video.adapter;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.util.Log;

import com.igaworks.adpopcorn.v2.common.APLogger;
import com.igaworks.adpopcorn.v2.core.IgawAdpopcornSDK;
import com.igaworks.adpopcorn.v2.model.AdSpotModel;
import com.igaworks.adpopcorn.v2.video.RewardedVideoAdCallback;
import com.igaworks.adpopcorn.v2.video.VideoAdapter;
import com.igaworks.adpopcorn.v2.video.VideoAdapterEventCallback;
import com.igaworks.adpopcorn.v2.video.config.AdColonyOptions;
import com.jirbo.adcolony.AdColony;
import com.jirbo.adcolony.AdColonyAd;
import com.jirbo.adcolony.AdColonyAdAvailabilityListener;
import com.jirbo.adcolony.AdColonyAdListener;
import com.jirbo.adcolony.AdColonyV4VCAd;
import com.jirbo.adcolony.AdColonyV4VCListener;
import com.jirbo.adcolony.AdColonyV4VCReward;
import com.jirbo.adcolony.AdColonyVideoAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AdColonyAdapter implements VideoAdapter, AdColonyAdListener, AdColonyAdAvailabilityListener{
	

	private String appId = "";
	/**
	 * Each zone string may hold several comma-separated ids, such as "r1,r2", and is split only in
	 * getZoneIds. The ids are not trimmed, so a space after a comma becomes part of the id.
	 */
	private String rewardZoneId = "";
	private String nonRewardZoneId = "";
	
	/**
	 * These hold the last ad object built for each type. setActivity and the availability callback
	 * replace them, and showAd plays whichever one adType selects.
	 */
	private AdColonyVideoAd adColonyVideoAd;
	private AdColonyV4VCAd adColonyV4VCAd;
	
	public  static AdColonyAdapter adColonyAdapter = null;
	private Activity activity = null;
	private VideoAdapterEventCallback callback;
	public final String TAG = "AdColonyAdapter";
	/**
	 * Any value other than 1 or 2 makes setActivity, showAd and the availability callback skip all
	 * ad handling.
	 */
	private int adType = 1;			//1 : Reward , 2 : NonReward
	
	private List<String> rewardZoneIdList;
	private List<String> nonRewardZoneIdList;
	
	/**
	 * Status per zone id, using DEFAULT, AVAILABLE or NOT_AVAILABLE. Duplicate ids share one key
	 * here but appear twice in the lists.
	 */
	private HashMap<String, Integer> rewardZoneMap;
	private HashMap<String, Integer> nonRewardZoneMap;
	private final int DEFAULT = 0;
	private final int AVAILABLE = 1;
	private final int NOT_AVAILABLE = 2;
	
	/**
	 * Only the first call runs the constructor, and the constructor sends no callback. Later calls
	 * go through setActivity, which reports ready or next-network immediately.
	 */
	public static AdColonyAdapter getAdColonyInstance(Activity activity, VideoAdapterEventCallback callback, String appId, String rewardZoneId, String nonRewardZoneId, int adType){
		if(adColonyAdapter == null){
			adColonyAdapter = new AdColonyAdapter(activity, callback, appId, rewardZoneId, nonRewardZoneId, adType);
		}else{
			adColonyAdapter.setActivity(activity, callback, appId, rewardZoneId, nonRewardZoneId, adType);
		}
		return adColonyAdapter;
	}
	
	public AdColonyAdapter(){};
	
	public AdColonyAdapter(Activity activity, VideoAdapterEventCallback callback, String appId, String rewardZoneId, String nonRewardZoneId, int adType){
		Log.d(TAG, "Create Adcolony instance");
		
		this.activity = activity;
		this.callback = callback;
		this.appId = appId;
		this.rewardZoneId = rewardZoneId;
		this.nonRewardZoneId = nonRewardZoneId;
		
		this.adType = adType;
		
		// These collections must exist before getZoneIds runs, because it only null-guards the
		// clears, not the add and put calls.
		rewardZoneIdList = new ArrayList<String>();
		nonRewardZoneIdList = new ArrayList<String>();
		
		rewardZoneMap = new HashMap<String, Integer>();
		nonRewardZoneMap = new HashMap<String, Integer>();
		
		APLogger.Logging(activity, TAG, "Create Adcolony zoneIds : " + rewardZoneId + "," + nonRewardZoneId, android.util.Log.DEBUG);
		
		getZoneIds();		
		
		// Both zone types are registered with AdColony in one configure call, whatever adType is.
		// For example, reward "r1,r2" and non-reward "n1" configure the zones [r1, r2, n1].
		List<String> totalZoneIdList = new ArrayList<String>();
		
		if(rewardZoneIdList != null && rewardZoneIdList.size() > 0){
			totalZoneIdList.addAll(rewardZoneIdList); 			
		}
		
		if(nonRewardZoneIdList != null && nonRewardZoneIdList.size() > 0){
			totalZoneIdList.addAll(nonRewardZoneIdList);
		}
		
		
		AdColony.configure(activity, AdColonyOptions.clientOptions, this.appId, totalZoneIdList.toArray(new String[totalZoneIdList.size()]));
		// The listener is removed before it is added so that it is registered only once.
		AdColony.removeAdAvailabilityListener(this);
		AdColony.addAdAvailabilityListener(this);
		
		if(AdColony.isTablet() == false)
		{
		//Run the activity in portrait orientation on phones
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}
	
	/**
	 * Clears all four collections first, so each call reflects only the current zone strings and
	 * resets every status to DEFAULT.
	 */
	private void getZoneIds(){
		String[] tempZoneIdList = null;
		
		//zone 초기화
		if(rewardZoneIdList != null) rewardZoneIdList.clear();
		if(nonRewardZoneIdList != null) nonRewardZoneIdList.clear();
		
		if(rewardZoneMap != null) rewardZoneMap.clear();
		if(nonRewardZoneMap != null) nonRewardZoneMap.clear();
		
		if(rewardZoneId != null && !rewardZoneId.isEmpty()){
			tempZoneIdList = rewardZoneId.split(",");
			for(int i = 0; i < tempZoneIdList.length; i++){
				rewardZoneIdList.add(tempZoneIdList[i]);
				rewardZoneMap.put(tempZoneIdList[i], DEFAULT);
			}
		}
		
		if(nonRewardZoneId != null && !nonRewardZoneId.isEmpty()){
			tempZoneIdList = nonRewardZoneId.split(",");
			for(int i = 0; i < tempZoneIdList.length; i++){
				nonRewardZoneIdList.add(tempZoneIdList[i]);
				nonRewardZoneMap.put(tempZoneIdList[i], DEFAULT);
			}
		}
		

	}
	
	/**
	 * Zones are rebuilt from the new strings, but AdColony is not configured again here. The scan
	 * reports videoAdReady for the first ready zone, or getNextMediationVideoAd if no zone is
	 * ready.
	 */
	public void setActivity(Activity activity, VideoAdapterEventCallback callback, String appId, String rewardZoneId, String nonRewardZoneId, int adType){
		this.activity = activity;
		this.appId = appId;
		
		this.rewardZoneId = rewardZoneId;
		this.nonRewardZoneId = nonRewardZoneId;
		
		this.adType = adType;
		this.callback = callback;
		
		AdColony.removeAdAvailabilityListener(this);
		AdColony.addAdAvailabilityListener(this);
		
		try{
			getZoneIds();
			boolean isReady = false;
			
			// For example, with non-reward zones "n1,n2" and only n2 ready, n1's ad is built and
			// then replaced. n2's ad stays in adColonyVideoAd, and videoAdReady fires once. If no
			// zone is ready, the field keeps the last zone's ad.
			if(adType == 2){
				if(nonRewardZoneIdList != null ){
					for(int i = 0; i < nonRewardZoneIdList.size(); i++){
						adColonyVideoAd = new AdColonyVideoAd(nonRewardZoneIdList.get(i)).withListener(this);
						APLogger.Logging(activity, TAG, "NON_REWARD setActivity Zone Id : "+ nonRewardZoneIdList.get(i) + ", isReady : " + adColonyVideoAd.isReady() , Log.DEBUG);
						if(adColonyVideoAd.isReady() == true){
							isReady = true;
							if(callback != null) callback.videoAdReady();
							break;
						}						
					}
					
					if(isReady == false){
						APLogger.Logging(activity, TAG, "NON_REWARD setActivity : " + isReady, Log.DEBUG);
						if(callback != null) callback.getNextMediationVideoAd();
					}
				}else{
					if(callback != null) callback.getNextMediationVideoAd();
				}
			}else if(adType == 1){
				if(rewardZoneIdList != null){
					for(int i = 0; i < rewardZoneIdList.size(); i++){
						adColonyV4VCAd = new AdColonyV4VCAd(rewardZoneIdList.get(i)).withListener(this);
						APLogger.Logging(activity, TAG, "REWARD setActivity Zone Id : "+ rewardZoneIdList.get(i) + ", isReady : " + adColonyV4VCAd.isReady(), Log.DEBUG);
						if(adColonyV4VCAd.isReady() == true){
							isReady = true;
							if(callback != null) callback.videoAdReady();
							break;
						}				
					}
					
					APLogger.Logging(activity, TAG, "REWARD setActivity : " + isReady, Log.DEBUG);
					if(isReady == false){
						if(callback != null) callback.getNextMediationVideoAd();
					}				
				}else{
					if(callback != null) callback.getNextMediationVideoAd();
				}
			}
			
			
		}catch(Exception e){
			if(callback != null) callback.getNextMediationVideoAd();
		}
	}

	/**
	 * Plays the stored ad only if it is still ready. Otherwise nothing is shown and no callback
	 * fires.
	 */
	@Override
	public void showAd(AdSpotModel adSpotModel) {
		if(adType == 2){
			APLogger.Logging(activity, TAG, "NON_REWARD showAd : " + (adColonyVideoAd != null && adColonyVideoAd.isReady()), android.util.Log.DEBUG);
			if(adColonyVideoAd != null && adColonyVideoAd.isReady() == true){
				adColonyVideoAd.show();
			}
		}
		else if(adType == 1){
			APLogger.Logging(activity, TAG, "REWARD showAd : " + (adColonyV4VCAd != null && adColonyV4VCAd.isReady()), android.util.Log.DEBUG);
			if(adColonyV4VCAd != null && adColonyV4VCAd.isReady() == true){
				// The reward listener is re-registered right before a rewarded show, so the reward
				// from this show reaches the inner listener below.
				AdColony.removeV4VCListener(listener);
				AdColony.addV4VCListener(listener);
				
				adColonyV4VCAd.show();
			}			
		}
		
		
	}

	/**
	 * Forwards the activity lifecycle to AdColony, using the activity last stored by the
	 * constructor or setActivity.
	 */
	@Override
	public void resume() {
		AdColony.resume(activity);
	}

	@Override
	public void pause() {
		AdColony.pause();
	}

	/**
	 * Detaches the availability listener and drops the callback, so later events cannot reach
	 * mediation. The static instance and the V4VC listener are left in place.
	 */
	@Override
	public void destroy() {
		AdColony.removeAdAvailabilityListener(this);
		this.callback = null;
	}
	

	/**
	 * When an ad is available, each list entry that matches case-insensitively marks the zone
	 * AVAILABLE, rebuilds the ad and fires videoAdReady, so a duplicated id fires the callback
	 * twice. When an ad is not available, the first match is marked NOT_AVAILABLE, and the next
	 * network is requested only if every map entry is NOT_AVAILABLE. For example, with zones r1
	 * and r2, losing r1 gives {r1:2, r2:0} and no fallback. Losing r2 as well makes both entries
	 * 2, which triggers getNextMediationVideoAd.
	 */
	@Override
	public void onAdColonyAdAvailabilityChange(boolean available, String zone_id) {
		APLogger.Logging(activity, TAG, "onAdColonyAdAvailabilityChange available : " + available, android.util.Log.DEBUG);
		APLogger.Logging(activity, TAG, "onAdColonyAdAvailabilityChange zone_id : " + zone_id, android.util.Log.DEBUG);
		if(available == true){
			if(adType == 2){
				for(int i = 0; i < nonRewardZoneIdList.size(); i++){
					if(zone_id.equalsIgnoreCase(nonRewardZoneIdList.get(i)) == true){
						nonRewardZoneMap.put(zone_id, AVAILABLE);
						adColonyVideoAd = new AdColonyVideoAd(nonRewardZoneIdList.get(i)).withListener(this);
						if(callback != null) callback.videoAdReady();
					}					
				}
				
			}else if(adType == 1){
				for(int i = 0; i < rewardZoneIdList.size(); i++){
					
					if(zone_id.equalsIgnoreCase(rewardZoneIdList.get(i)) == true){
						rewardZoneMap.put(zone_id, AVAILABLE);
						adColonyV4VCAd = new AdColonyV4VCAd(rewardZoneIdList.get(i)).withListener(this);
						if(callback != null) callback.videoAdReady();
					}					
				}
				
			}
			
			
		}else{
			if(adType == 2){
				for(int i = 0; i < nonRewardZoneIdList.size(); i++){
					
					if(zone_id.equalsIgnoreCase(nonRewardZoneIdList.get(i)) == true){
						nonRewardZoneMap.put(zone_id, NOT_AVAILABLE);
						break;
					}				
				}
				
				// With an empty map, this flag stays true, so any not-available event for this
				// type falls through to the next network. The map is keyed by zone_id as reported,
				// so a case difference adds a new key instead of updating the existing one.
				boolean allListNotAvailable = true;
				Iterator<Map.Entry<String, Integer>> iterator = nonRewardZoneMap.entrySet().iterator();
				while(iterator.hasNext()){
					Map.Entry element = (Map.Entry)iterator.next();
					if( ( (Integer) element.getValue()).intValue() != NOT_AVAILABLE){
						allListNotAvailable = false;
					}
				}
				
				if(allListNotAvailable ==true){
					if(callback != null) callback.getNextMediationVideoAd();
				}
				
			}else if(adType == 1){
				for(int i = 0; i < rewardZoneIdList.size(); i++){
					
					if(zone_id.equalsIgnoreCase(rewardZoneIdList.get(i)) == true){
						rewardZoneMap.put(zone_id, NOT_AVAILABLE);
						break;
					}				
				}
				
				boolean allListNotAvailable = true;
				Iterator<Map.Entry<String, Integer>> iterator = rewardZoneMap.entrySet().iterator();
				while(iterator.hasNext()){
					Map.Entry element = (Map.Entry)iterator.next();
					if( ( (Integer) element.getValue()).intValue() != NOT_AVAILABLE){
						allListNotAvailable = false;
					}
				}
				
				if(allListNotAvailable ==true){
					if(callback != null) callback.getNextMediationVideoAd();
				}
				
			}
		}
		
		
	}

	/**
	 * The attempt outcome is only logged. No mediation callback fires here.
	 */
	@Override
	public void onAdColonyAdAttemptFinished(AdColonyAd ad) {
		APLogger.Logging(activity, TAG, "onAdColonyAdAttemptFinished : ad.shown() : " + ad.shown(), android.util.Log.DEBUG);
		APLogger.Logging(activity, TAG, "onAdColonyAdAttemptFinished : ad.notShown() : " + ad.notShown(), android.util.Log.DEBUG);
		APLogger.Logging(activity, TAG, "onAdColonyAdAttemptFinished : ad.skipped() : " + ad.skipped(), android.util.Log.DEBUG);
		APLogger.Logging(activity, TAG, "onAdColonyAdAttemptFinished : ad.canceled() : " + ad.canceled(), android.util.Log.DEBUG);
		APLogger.Logging(activity, TAG, "onAdColonyAdAttemptFinished : ad.noFill() : " + ad.noFill(), android.util.Log.DEBUG);
	}

	@Override
	public void onAdColonyAdStarted(AdColonyAd ad) {
		APLogger.Logging(activity, TAG, "onAdColonyAdStarted", android.util.Log.DEBUG);
	}
	
	/**
	 * Forwards only successful rewards, passing success, name and amount to the SDK's
	 * rewarded-video callback. Null or failed rewards are ignored. The local callback shadows the
	 * adapter field, and any exception, such as a missing callback, is only printed.
	 */
	AdColonyV4VCListener listener = new AdColonyV4VCListener() {
		@Override
		public void onAdColonyV4VCReward(AdColonyV4VCReward reward) {
			try{
				if(reward != null && reward.success() == true){
					APLogger.Logging(activity, TAG, "onAdColonyV4VCReward : reward : " + reward.success(), android.util.Log.DEBUG);
					APLogger.Logging(activity, TAG, "onAdColonyV4VCReward : reward name : " + reward.name(), android.util.Log.DEBUG);
					APLogger.Logging(activity, TAG, "onAdColonyV4VCReward : reward amount : " + reward.amount(), android.util.Log.DEBUG);
					
					RewardedVideoAdCallback callback = IgawAdpopcornSDK.getSDKInstance(activity, false).getRewardedVideoMediationCallback();
		  			callback.onAdColonyV4VCReward(reward.success(), reward.name(), reward.amount());
				}
			}catch(Exception e){e.printStackTrace();}
			
		}
	};
	
	
}
