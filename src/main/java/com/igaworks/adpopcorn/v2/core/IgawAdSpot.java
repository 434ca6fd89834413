/*
 * IgawAdSpot loads one ad placement from the server, then shows it as an offerwall, interstitial,
 * video, mediated video or native ad. requestAdContent waits in 200 ms steps until the SDK reports
 * it is initialized, then resets the state and sends request type 0. The controller answers
 * through onResponse, which hands the JSON to callbackLoadAdSpot. That method sets adSpotModel,
 * contentsType, adType and adSpotStatus and notifies the listener. showAdContent reads that shared
 * state, starts the matching screen or returns the native JSON, and marks the spot ALREADY_SHOWN,
 * so each load allows one show.
 */
package com.igaworks.adpopcorn.v2.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.WindowManager;

import com.igaworks.adpopcorn.v2.activity.ApInterstitialActivity;
import com.igaworks.adpopcorn.v2.activity.ApOfferWallActivity;
import com.igaworks.adpopcorn.v2.activity.ApVideoAdActivity;
import com.igaworks.adpopcorn.v2.common.APDownloader;
import com.igaworks.adpopcorn.v2.common.APLogger;
import com.igaworks.adpopcorn.v2.model.APResultModel;
import com.igaworks.adpopcorn.v2.model.AdSpotModel;
import com.igaworks.adpopcorn.v2.model.ContentsModel;
import com.igaworks.adpopcorn.v2.model.VideoAdInfoModel;
import com.igaworks.adpopcorn.v2.net.IgawAdpopcornCallback;
import com.igaworks.adpopcorn.v2.net.IgawAdpopcornConfiguration;
import com.igaworks.adpopcorn.v2.net.IgawAdpopcornController;
import com.igaworks.adpopcorn.v2.offerwall.model.APOfferwallCampaignModel;
import com.igaworks.adpopcorn.v2.video.VideoAdListener;
import com.igaworks.adpopcorn.v2.video.VideoAdSpot;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements IgawAdpopcornCallback so that this object can be passed to controller.sendRequest as
 * the receiver of the load response.
 */
public class IgawAdSpot implements IgawAdpopcornCallback {

	private final String TAG = "IgawAdSpot";
	
	/**
	 * Used for logging, for starting activities and, through casts to Activity, for the SDK
	 * instance lookup and the fullscreen check.
	 */
	private Context context;
	
	private IgawAdpopcornController controller;
	
	/**
	 * Sent to the server as placement_key and passed back in every listener callback and launch
	 * intent.
	 */
	private String adSpotKey = "";
	
	private IgawAdSpotListener igawAdSpotListener;
	
	/**
	 * 서버로부터 다운받은 광고 형태
	 */
	private int contentsType = ContentsType.DEFAULT;
	/**
	 * Reward or non-reward, taken from the server result; showAdContent refuses to show when it is
	 * still DEFAULT.
	 */
	private int adType = AdType.DEFAULT;
	
	/**
	 * Stays null until a load succeeds, and is cleared again by each new request; the getters
	 * below fall back to defaults while it is null.
	 */
	private AdSpotModel adSpotModel;
	
	/**
	 * Filled only for NATIVEAD results, from the first contents item, and returned by
	 * showAdContent.
	 */
	private String nativeAdJsonResult = "";
	
	/**
	 * Created only for VIDEO_MEDIATION results and destroyed on every reset.
	 */
	private VideoAdSpot videoMediationAdSpot;
	
	/**
	 * Moves NOT_READY to READY_TO_SHOW on a successful load and to ALREADY_SHOWN on show; only a
	 * new requestAdContent resets it.
	 */
	private int adSpotStatus = IgawAdSpot.STATUS.NOT_READY;
	
	/**
	 * Integer codes compared against the contents type that the server result carries.
	 */
	public class ContentsType{
        public static final int DEFAULT = 0;
        public static final int OFFERWALL = 1;
        public static final int INTERSTITIAL = 2;
        public static final int VIDEO = 3;
        public static final int NATIVEAD = 4;
        public static final int VIDEO_MEDIATION = 5;
	}
	
	public class AdType{
		public static final int DEFAULT = 0;
		public static final int REWARD = 1;
		public static final int NON_REWARD = 2;
	}
	
	/**
	 * Show lifecycle of one load; showAdContent refuses both NOT_READY and ALREADY_SHOWN.
	 */
	public class STATUS{
		public static final int NOT_READY = 0;
		public static final int READY_TO_SHOW = 1;
		public static final int ALREADY_SHOWN = 2;
	}
	
	public class LANGUAGE{
		public static final String KOREAN = "ko";
		public static final String JAPANESE = "ja";
		public static final String CHINESE_CN = "zh_cn";
		public static final String CHINESE_TW = "zh_tw";
		public static final String ENGLISH = "en";
	}
	
	/**
	 * Leaves context and controller null; setContext must be called before requestAdContent, which
	 * creates the controller from the context.
	 */
	public IgawAdSpot(){}
	
	/**
	 * Builds the controller immediately and starts from a clean NOT_READY state; nothing is
	 * requested until requestAdContent is called.
	 */
	public IgawAdSpot(Context _context, String _adSpotKey){
		context = _context;
		adSpotKey = _adSpotKey;
	
		if(controller == null){
			controller = new IgawAdpopcornController(_context);
		}
		
		initializeAdSpotInfo();
	}
	
	public void setContext(Context _context){
		this.context = _context;
	}
	
	public void setIgawAdSpotListener(IgawAdSpotListener _igawAdSpotListener){
		igawAdSpotListener = _igawAdSpotListener;
	}
	
	
	/**
	 * Runs from the constructor and from every requestAdContent, so a new load discards any ad
	 * from an earlier one, including a loaded mediation video, which is destroyed first.
	 */
	private void initializeAdSpotInfo(){
		contentsType = ContentsType.DEFAULT;
		adType = AdType.DEFAULT;
		adSpotStatus = IgawAdSpot.STATUS.NOT_READY;
			
		nativeAdJsonResult = "";
		adSpotModel = null;
		
		if(videoMediationAdSpot != null){
			videoMediationAdSpot.destroy();
			videoMediationAdSpot = null;
		}
		
	}
	
	public void requestAdContent(){
		try {
			try {
				// SDK 초기화가 끝나지 않았으면 잠시 후 다시 요청
				if(!IgawAdpopcornSDK.getSDKInstance((Activity)context, false).isBeInitialized()){
					// The no-argument Handler binds to the calling thread's Looper, so the retry
					// runs on that same thread. Any exception in this check is swallowed by the
					// inner catch, and the load then proceeds without waiting.
					final Handler adHandler = new Handler();
					adHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							requestAdContent();
						}
					}, 200);
					
					APLogger.Logging(context, TAG, "requestAdContent >> sdk initializing...", Log.DEBUG);
	
					return;
				}
			} catch (Exception e) {}
			
			// Resetting before the request stops a stale ad from being shown while the new
			// response is still pending.
			initializeAdSpotInfo();
			
			if(controller == null){
				controller = new IgawAdpopcornController(context);
			}
			
			Map<String, String> params = new HashMap<String, String>();
			params.put("placement_key", adSpotKey);
			// Always asks for the first page; later offerwall pages arrive through
			// setOfferwallCampaignList.
			params.put("page_idx", "1");
			params.put("participated_ckey", "");
			params.put("is_mih", "true");
			// Request type 0 is the only type that onResponse routes to callbackLoadAdSpot.
			controller.sendRequest(0, params, true, this);
			
		} catch (Exception e) {}
	}
	
	
	/**
	 * Returns the native ad JSON for NATIVEAD and an empty string in every other case, including
	 * failures; the other types show their own screens.
	 */
	public String showAdContent(){
		try {
			if(adSpotModel == null || adSpotStatus == STATUS.NOT_READY || contentsType == ContentsType.DEFAULT){
				APLogger.Logging(context, TAG, "adSpotModel is null or NOT_READY", Log.DEBUG);
				APLogger.Logging(context, TAG, "adSpotModel : " + adSpotModel, Log.DEBUG);
				APLogger.Logging(context, TAG, "adSpotStatus : " + adSpotStatus, Log.DEBUG);
				APLogger.Logging(context, TAG, "contentsType : " + contentsType, Log.DEBUG);
				
				if(igawAdSpotListener != null){
					igawAdSpotListener.OnShowContentsFailure(adSpotKey, new AdSpotError(6000, "show adspot failed"));
				}
				return "";
			}else if(adSpotStatus == STATUS.ALREADY_SHOWN){
				APLogger.Logging(context, TAG, "adSpot already shown. Need to call loadAdSpot API", APLogger.LOG_E);
				return "";
			}
			
			
			// The reward and non-reward branches differ only in the adType they pass to the
			// launcher.
			if(adType == AdType.REWARD){
				APLogger.Logging(context, TAG, "AdType.REWARD", Log.DEBUG);

				if(contentsType == ContentsType.OFFERWALL){
					
					APLogger.Logging(context, TAG, "AdSpotContentsType : OFFERWALL", Log.DEBUG);

					openOfferwall(AdType.REWARD);
					// openOfferwall and showIgawVideo report a show failure and throw when their
					// screen cannot start, so the status then stays as it was.
					adSpotStatus = IgawAdSpot.STATUS.ALREADY_SHOWN;
					
				}else if(contentsType == ContentsType.INTERSTITIAL){
					
					APLogger.Logging(context, TAG, "AdSpotContentsType : INTERSTITIAL", Log.DEBUG);

					// openInterstitialAd catches its own exceptions, so here the status is set and
					// success is reported whether or not the screen opened.
					openInterstitialAd(AdType.REWARD);
					adSpotStatus = IgawAdSpot.STATUS.ALREADY_SHOWN;
					
				}else if(contentsType == ContentsType.VIDEO){
					
					APLogger.Logging(context, TAG, "AdSpotContentsType : VIDEO", Log.DEBUG);

					showIgawVideo(AdType.REWARD);
					adSpotStatus = IgawAdSpot.STATUS.ALREADY_SHOWN;
					
				}else if(contentsType == ContentsType.VIDEO_MEDIATION){
				
					APLogger.Logging(context, TAG, "AdSpotContentsType : VIDEO_MEDIATION", Log.DEBUG);

					// With no mediation spot present, the ad is still marked shown and reported as
					// a success.
					if(videoMediationAdSpot != null){
						videoMediationAdSpot.showVideoAd();
						}
					adSpotStatus = IgawAdSpot.STATUS.ALREADY_SHOWN;
					
				}else if(contentsType == ContentsType.NATIVEAD){
					
					APLogger.Logging(context, TAG, "AdSpotContentsType : NATIVEAD", Log.DEBUG);

					// Native ads are marked shown and their impression is sent here, then the
					// method returns early. The shared impression send and OnShowContentsSuccess
					// below are not reached, and the caller renders the returned JSON.
					adSpotStatus = IgawAdSpot.STATUS.ALREADY_SHOWN;
					
					String impressionURL = adSpotModel.getImpressionURL();
					
					if(impressionURL != null && impressionURL.length() > 0){
						controller.sendImpressionURL(impressionURL);
					}
					
					return nativeAdJsonResult;
				}
				
			}else if(adType == AdType.NON_REWARD){
				APLogger.Logging(context, TAG, "AdType.NON_REWARD", Log.DEBUG);
				
				if(contentsType == ContentsType.OFFERWALL){
					
					APLogger.Logging(context, TAG, "AdSpotContentsType : OFFERWALL", Log.DEBUG);

					openOfferwall(AdType.NON_REWARD);
					adSpotStatus = IgawAdSpot.STATUS.ALREADY_SHOWN;
					
				}else if(contentsType == ContentsType.INTERSTITIAL){
					
					APLogger.Logging(context, TAG, "AdSpotContentsType : INTERSTITIAL", Log.DEBUG);

					openInterstitialAd(AdType.NON_REWARD);
					adSpotStatus = IgawAdSpot.STATUS.ALREADY_SHOWN;
					
				}else if(contentsType == ContentsType.VIDEO){
					
					APLogger.Logging(context, TAG, "AdSpotContentsType : VIDEO", Log.DEBUG);

					showIgawVideo(AdType.NON_REWARD);
					adSpotStatus = IgawAdSpot.STATUS.ALREADY_SHOWN;
					
				}else if(contentsType == ContentsType.VIDEO_MEDIATION){
					
					APLogger.Logging(context, TAG, "AdSpotContentsType : VIDEO_MEDIATION", Log.DEBUG);

					if(videoMediationAdSpot != null){
						videoMediationAdSpot.showVideoAd();
					}
					adSpotStatus = IgawAdSpot.STATUS.ALREADY_SHOWN;
					
				}else if(contentsType == ContentsType.NATIVEAD){
				
					APLogger.Logging(context, TAG, "AdSpotContentsType : NATIVEAD", Log.DEBUG);

					adSpotStatus = IgawAdSpot.STATUS.ALREADY_SHOWN;
					
					String impressionURL = adSpotModel.getImpressionURL();
					
					if(impressionURL != null && impressionURL.length() > 0){
						controller.sendImpressionURL(impressionURL);
					}
					
					return nativeAdJsonResult;
				}	
			}else{
				APLogger.Logging(context, TAG, "adType : " + adType, Log.DEBUG);
				if(igawAdSpotListener != null){
					igawAdSpotListener.OnShowContentsFailure(adSpotKey, new AdSpotError(6000, "show adspot failed"));
				}
				return "";
			}
			
			// Reached after the four launching branches. It is also reached when contentsType
			// matches none of them, and then the status stays READY_TO_SHOW.
			String impressionURL = adSpotModel.getImpressionURL();
			if(impressionURL != null && impressionURL.length() > 0){
				controller.sendImpressionURL(impressionURL);
			}
			
			if(igawAdSpotListener != null){
				igawAdSpotListener.OnShowContentsSuccess(adSpotKey);
			}
			
		} catch (Exception e) {}
		
		// Also the result after a successful launch and after any exception caught above.
		return "";
		
	}
	
	
	/**
	 * Launches the offerwall screen for the current adSpotKey. Any failure is reported to the
	 * listener and rethrown, which stops showAdContent before it changes the status or reports
	 * success.
	 */
	private void openOfferwall(int adType){
		try {
			boolean show_status_bar= true;
			try {
				Activity activity = (Activity) context;
				int flg = activity.getWindow().getAttributes().flags;  
				// Checks the host window's FLAG_FULLSCREEN bit: if it is set, the offerwall is
				// told to hide the status bar; a failing cast keeps the default of true.
				if((flg&WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN)
				{
				    
				    show_status_bar = false;
				}
				
			} catch (Exception e) {}
			
			// This cast sits outside the inner try, so a non-Activity context fails the whole
			// launch here.
			IgawAdpopcornSDK.getSDKInstance((Activity)context, false).adbrix_custom("", "");
			
			Intent openOfferwallIntent = new Intent(context, ApOfferWallActivity.class)
														 .putExtra("adSpotKey", adSpotKey)
														 .putExtra("adType", adType)
														 .putExtra("show_status_bar", show_status_bar);
			
			context.startActivity(openOfferwallIntent);
			
		} catch (Exception e) {
			e.printStackTrace();
			if(igawAdSpotListener != null){
				igawAdSpotListener.OnShowContentsFailure(adSpotKey, new AdSpotError(6000, "show adspot failed"));
			}
			// showAdContent's outer catch absorbs this rethrow, so the caller receives only an
			// empty string.
			throw new RuntimeException(e);
		}
	}
	
	
	/**
	 * Builds the interstitial intent from the first contents item only. Failures, including an
	 * empty list, are swallowed without any listener callback.
	 */
	private void openInterstitialAd(int adType){
		
		try {
			boolean show_status_bar= true;
			try {
				Activity activity = (Activity)context;
				int flg = activity.getWindow().getAttributes().flags;  
				if((flg&WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN)
				{
					show_status_bar = false;
				}
				
			} catch (Exception e) {}
			
			ContentsModel contentsModel = adSpotModel.getContentsModelList().get(0);
			
			Intent intent = new Intent(context, ApInterstitialActivity.class);
			intent.putExtra("redirectURL", contentsModel.getClickURL());
			intent.putExtra("adType", adType);
			intent.putExtra("auth", contentsModel.getAuth());
			intent.putExtra("WebData", contentsModel.getWebData());
			intent.putExtra("isWebContent", contentsModel.isWebContent());
			
			intent.putExtra("rewardName", contentsModel.getRewardItemName());
			intent.putExtra("interstitialDesc", contentsModel.getInterstitialDesc());
			intent.putExtra("campaignIconURL", contentsModel.getIconImageURL());
			intent.putExtra("campaignTitle", contentsModel.getTitle());
			intent.putExtra("campaignTypeName", contentsModel.getCampaignTypeName());

			intent.putExtra("dialogConstructor", contentsModel.getDialogConstructor());
			intent.putExtra("adSpotKey", adSpotKey);
			intent.putExtra("show_status_bar", show_status_bar);
			
			// Web content is sent with an empty imageURL; only non-web content gets the
			// interstitial image URL.
			if(contentsModel.isWebContent()){
				
				intent.putExtra("imageURL", "");
				
			}else{
				intent.putExtra("imageURL", contentsModel.getInterstitialImgURL());
			}
			
			// FLAG_ACTIVITY_NEW_TASK lets startActivity work even when the context is not an
			// Activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			
		} catch (Exception e) {}
		
	}
	
	
	/**
	 * Launches the video screen from the first contents item's video info. A missing item or null
	 * video info throws, which is reported as show failure 6000 and rethrown, just as in
	 * openOfferwall.
	 */
	private void showIgawVideo(int adType){
	
		try {
			
			APLogger.Logging(context, TAG, "AdSpotContentsType : size : "+adSpotModel.getContentsModelList().size() , Log.DEBUG);
			
			ContentsModel contentsModel = adSpotModel.getContentsModelList().get(0);
			
			VideoAdInfoModel videoAdInfoModel =  contentsModel.getVideoAdInfoModel();
			

			Intent intent = new Intent(context, ApVideoAdActivity.class);
			intent.putExtra("cKey", contentsModel.getCampaignKey());
			intent.putExtra("ptid", contentsModel.getAuth());

			intent.putExtra("averageRating", videoAdInfoModel.getAverageRating());
			intent.putExtra("landscapeImageURL",videoAdInfoModel.getLandscapeImageURL());
			intent.putExtra("clickAction", videoAdInfoModel.getClickAction());
			intent.putExtra("campaignDescription", videoAdInfoModel.getDesc());
			intent.putExtra("iconImageURL", videoAdInfoModel.getIconImageURL());
			intent.putExtra("campaignName", videoAdInfoModel.getName());
			intent.putExtra("numberOfDownloads",videoAdInfoModel.getNumberOfDownloads());
			intent.putExtra("redirectURL", videoAdInfoModel.getRedirectURL());
			intent.putExtra("videoURL", videoAdInfoModel.getVideoURL());
			intent.putExtra("ADType", videoAdInfoModel.getADType());
			// videoAdType carries the reward setting of this spot, while ADType carries the value
			// from the server's video info.
			intent.putExtra("videoAdType", adType);
			intent.putExtra("adSpotKey", adSpotKey);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			
			context.startActivity(intent);
			
			
		} catch (Exception e) {
			e.printStackTrace();
			if(igawAdSpotListener != null){
				igawAdSpotListener.OnShowContentsFailure(adSpotKey, new AdSpotError(6000, "show adspot failed"));
			}
			throw new RuntimeException(e);
		}
		
	}
	
	
	public boolean hasNewPromotingAd(){
		if(adSpotModel != null){
			return adSpotModel.isHasNewPromotingOffer();
		}
		
		return false;
	}
	
	
	/**
	 * Returns null, not an empty list, before a successful load, so callers must check for null.
	 */
	public List<APOfferwallCampaignModel> getOfferwallCampaignList(){
		if(adSpotModel != null){
			return IgawAdSpotJSONConverter.convertToOfferwallModel(adSpotModel.getContentsModelList());
		}
		
		return null;
	}
	
	
	/**
	 * Page 1 replaces the stored list, and later pages append to it. For example, 20 items on page
	 * 1 and then 20 on page 2 leave 40; an empty or null current list is replaced instead. With no
	 * model yet, newadSpotModel is adopted along with its contents and ad types, and modelList and
	 * page_idx are ignored.
	 */
	public void setOfferwallCampaignList(int page_idx, ArrayList<ContentsModel> modelList, AdSpotModel newadSpotModel){
		try {
			
			if(adSpotModel != null){
				if(page_idx == 1){
					
					if(adSpotModel.getContentsModelList() != null){
						adSpotModel.getContentsModelList().clear();
					}
					
					adSpotModel.setContentsModelList(modelList);
					
				}else{
				
					if(adSpotModel.getContentsModelList() != null && adSpotModel.getContentsModelList().size() > 0){
						adSpotModel.getContentsModelList().addAll(modelList);
					}else{
						adSpotModel.setContentsModelList(modelList);
					}
				}
			}else{
				if(newadSpotModel != null){
					adSpotModel = newadSpotModel;
					
					contentsType = adSpotModel.getContentsType();
					adType = adSpotModel.getAdType();
					
					
				}
			}
			
		} catch (Exception e) {}
	}
	
	
	public String getFilteredKey(){
		if(adSpotModel != null){
			return adSpotModel.getFilteredKey();
		}
		
		return "";
	}
	
	
	/**
	 * Returns 1 before a load, so paging code sees a single page.
	 */
	public int getTotalPageIdx(){
		if(adSpotModel != null){
			return adSpotModel.getTotalPageIdx();
		}
		
		return 1;
	}
	

	public  boolean hasPremiumTab(){
		if(adSpotModel != null){
			return adSpotModel.isHasPremiumTab();
			}
		return false;
	}

	public boolean hasPromotingTab(){
		if(adSpotModel != null){
			return adSpotModel.isHasPromotingTab();
		}
		
		return false;
	}

	public boolean hasOffersHistoryTab(){
		if(adSpotModel != null){
			return adSpotModel.isHasOffersHistoryTab();
		}
		
		return false;
	}

	/**
	 * Returns 0 before any successful load.
	 */
	public int getAdSpotLoadResultCode(){
		if(adSpotModel != null){
			return adSpotModel.getResultCode();
		}
		
		return 0;
	}
	
	
	public String getContentsKey(){
		if(adSpotModel != null){
			return adSpotModel.getContentsKey();
		}
		
		return "";
	}
	
	
	/**
	 * Parses the load response, stores the model and types, and decides readiness per contents
	 * type. Error 200 is reported for an empty response and for any exception, including a null
	 * result model, which the TESTMODE line dereferences first.
	 */
	private void callbackLoadAdSpot(String response, boolean timeout){
		try {
			if(response != null && response.length() > 0){
				
				APResultModel resultModel = IgawAdSpotJSONConverter.convertResultModel(response);
				
				IgawAdpopcornConfiguration.TESTMODE = resultModel.isTest();
				
				if(resultModel != null && resultModel.isResult()){
					
					contentsType = resultModel.getAdSpotContentsType();	
					adType = resultModel.getAdType();

					adSpotModel = IgawAdSpotJSONConverter.convertAdSpotModel(context, response);
					
					APLogger.Logging(context, TAG, "contentsType : "+contentsType, Log.DEBUG);

					// The native payload comes from the first contents item, so an empty list
					// throws and is reported as error 200.
					if(contentsType == ContentsType.NATIVEAD){
						
						nativeAdJsonResult = adSpotModel.getContentsModelList().get(0).getNativeInfoJson();
						
						adSpotStatus = IgawAdSpot.STATUS.READY_TO_SHOW;
						
						if(igawAdSpotListener != null){
							igawAdSpotListener.OnGetContentsSuccess(adSpotKey, contentsType,adType);
						}
					}else if(contentsType == ContentsType.VIDEO_MEDIATION){
						
						// For mediation the status stays NOT_READY until the video loads. Success
						// or failure reaches the listener from these callbacks, not from this
						// method.
						videoMediationAdSpot = new VideoAdSpot(context, adSpotModel, new VideoAdListener() {
							@Override
							public void OnVideoAdPlayStart() {
							}
							
							@Override
							public void OnVideoAdPlayComplete() {
							}
							
							@Override
							public void OnVideoAdLoadSuccess() {
								adSpotStatus = IgawAdSpot.STATUS.READY_TO_SHOW;
							
								APLogger.Logging(context, TAG, "OnVideoAdLoadSuccess", Log.DEBUG);
								
								if(igawAdSpotListener != null){
									igawAdSpotListener.OnGetContentsSuccess(adSpotKey, contentsType,adType);
								}
							}
							
							@Override
							public void OnVideoAdLoadFailed() {
								APLogger.Logging(context, TAG, "OnVideoAdLoadFailed", Log.DEBUG);
								
								adSpotStatus = IgawAdSpot.STATUS.NOT_READY;
								
								if(igawAdSpotListener != null){
									igawAdSpotListener.OnGetContentsFailure(adSpotKey, new AdSpotError(1000, "Can not find available campaign"));
								}
							}
						});
						
						// Loading starts only after the listener is attached, so neither load
						// outcome can be missed.
						videoMediationAdSpot.loadVideoAd();
						
						
						
					}else{
						// Also set when contentsType is DEFAULT. showAdContent still refuses that case,
						// because it checks contentsType as well as the status.
						adSpotStatus = IgawAdSpot.STATUS.READY_TO_SHOW;
						
						
						if(igawAdSpotListener != null){
							if(contentsType != ContentsType.DEFAULT){
								igawAdSpotListener.OnGetContentsSuccess(adSpotKey, contentsType,adType);
								
							}else{
								igawAdSpotListener.OnGetContentsFailure(adSpotKey, new AdSpotError(1000, "Can not find available campaign"));
							}
						}
						
						
						// Passes only the first item's interstitial image URL to the downloader,
						// and only when the list has a non-null first item.
						if(contentsType == ContentsType.INTERSTITIAL){		
							adSpotStatus = IgawAdSpot.STATUS.READY_TO_SHOW;
							
							ContentsModel contentsModel = null;
							
							if(adSpotModel.getContentsModelList().size() > 0 && adSpotModel.getContentsModelList().get(0) != null){
								contentsModel = adSpotModel.getContentsModelList().get(0);
								String interstitialImageURL = contentsModel.getInterstitialImgURL();
								
								APDownloader.preImageDownload(interstitialImageURL, 0, 0);
							}
							
						}else if(contentsType == ContentsType.VIDEO){
							// Errors in the video prefetch are swallowed here, so the
							// READY_TO_SHOW status and the success already reported stand.
							try {
								adSpotStatus = IgawAdSpot.STATUS.READY_TO_SHOW;
								
								ContentsModel contentsModel = adSpotModel.getContentsModelList().get(0);
								VideoAdInfoModel videoAdInfoModel =  contentsModel.getVideoAdInfoModel();
								String videoURL = videoAdInfoModel.getVideoURL();
								APDownloader.preVideoDownload(videoURL);
							} catch (Exception e) {}
						}
						
					}
					
				}else{
					
					// A result the server marked as failed passes its own code and message to the
					// listener unchanged.
					String resultMessage = resultModel.getResultMsg();
					int resultCode = resultModel.getResultCode();
					
					if(igawAdSpotListener != null){
						igawAdSpotListener.OnGetContentsFailure(adSpotKey, new AdSpotError(resultCode, resultMessage));
					}
					
				}
				
			}else{

				if(igawAdSpotListener != null){
					igawAdSpotListener.OnGetContentsFailure(adSpotKey, new AdSpotError(200, "Exception"));
				}
			}
			
		} catch (Exception e) {
			
			if(igawAdSpotListener != null){
				igawAdSpotListener.OnGetContentsFailure(adSpotKey, new AdSpotError(200, "Exception"));
			}
		}
	}
	
	
	/**
	 * Forwards a close of the shown content to the listener with this spot's key.
	 */
	public void OnAdSpotCloseEvent(){
		if(igawAdSpotListener != null){
			igawAdSpotListener.OnCloseContents(adSpotKey);
		}
	}
	

	@Override
	public void onResponse(int requestType, String response, boolean timeout) {
		
		// Only request type 0, the type requestAdContent sends, is handled; responses of any other
		// type are ignored.
		switch (requestType) {
		case 0:
			callbackLoadAdSpot(response, timeout);
			break;

		default:
			break;
		}
	}
	
}
