/*
 * Manages one ad placement from request to display. requestAdContent sends request type 0 through
 * RequestController, and onResponse hands that reply to handleResponse. handleResponse parses the
 * reply into contentsType, adType and adSpotModel, sets adSpotStatus to 1 and tells the listener.
 * showAdContent then picks what to show from adType and contentsType, requests the impression URL
 * and sets adSpotStatus to 2. Calls must go request, then wait for OnGetContentsSuccess, then
 * show; a second show does nothing until a new request resets the state.
 */
package com.igaworks.adpopcorn.v2.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.WindowManager;

import com.igaworks.adpopcorn.v2.activity.ApOfferWallActivity;
import com.igaworks.adpopcorn.v2.activity.ApVideoAdActivity;
import com.igaworks.adpopcorn.v2.api.AdSpotConfig;
import com.igaworks.adpopcorn.v2.api.RequestController;
import com.igaworks.adpopcorn.v2.api.ResponseCallback;
import com.igaworks.adpopcorn.v2.model.AdContent;
import com.igaworks.adpopcorn.v2.model.AdSpotModel;
import com.igaworks.adpopcorn.v2.model.AdSpotResult;
import com.igaworks.adpopcorn.v2.model.CampaignInfo;
import com.igaworks.adpopcorn.v2.common.AdPopcornLogger;
import com.igaworks.adpopcorn.v2.common.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IgawAdSpot implements ResponseCallback {
	private final String logTag = "IgawAdSpot";

	/**
	 * handleResponse copies one of these values from the server result, and showAdContent branches
	 * on it; DEFAULT means no usable campaign.
	 */
	public class ContentsType {
		public static final int DEFAULT = 0;
		public static final int OFFERWALL = 1;
		public static final int INTERSTITIAL = 2;
		public static final int VIDEO = 3;
		public static final int NATIVEAD = 4;
		public static final int VIDEO_MEDIATION = 5;
	}

	/**
	 * showAdContent shows only REWARD or NON_REWARD ads; the helper methods receive these same
	 * values 1 or 2 as their adType argument.
	 */
	public class AdType {
		public static final int DEFAULT = 0;
		public static final int REWARD = 1;
		public static final int NON_REWARD = 2;
	}

	public class LANGUAGE {
		public static final String KOREAN = "ko";
		public static final String JAPANESE = "ja";
		public static final String CHINESE_CN = "zh_cn";
		public static final String CHINESE_TW = "zh_tw";
		public static final String ENGLISH = "en";
	}

	/**
	 * Both the constructor and requestAdContent create this controller if it is missing; the
	 * no-argument constructor leaves it and the context null until requestAdContent runs.
	 */
	private RequestController requestManager;
	private Context context;
	private AdSpotModel adSpotModel;
	private IgawAdSpotListener listener;
	private String placementKey = "";
	private int contentsType = ContentsType.DEFAULT;
	private int adType = AdType.DEFAULT;
	private String nativeAdData = "";
	// 0: 준비 안 됨, 1: 준비됨, 2: 노출됨
	private int adSpotStatus = 0;

	public IgawAdSpot() {
	}

	public IgawAdSpot(Context context, String adSpotKey) {
		this.context = context;
		this.placementKey = adSpotKey;

		// In a newly built object this field is still null, so the constructor always creates a
		// controller here.
		if (requestManager == null)
			this.requestManager = new RequestController(context);

		this.resetState();
	}

	/**
	 * Replacing the context does not rebuild requestManager, which keeps the context it was
	 * created with.
	 */
	public void setContext(Context ctx) {
		this.context = ctx;
	}

	public void setListener(IgawAdSpotListener listener) {
		this.listener = listener;
	}

	/**
	 * 광고 정보 요청 상태 초기화 메소드, IgawAdSpot 객체가 재사용 될 경우 이전 상태의 정보를 초기화 하는
	 * 메소드이다.
	 */
	private void resetState() {
		this.contentsType = ContentsType.DEFAULT;
		this.adType = AdType.DEFAULT;
		this.adSpotStatus = 0;
		this.nativeAdData = "";
		// With the model cleared, showAdContent reports failure and the getters return their
		// defaults until a new response is parsed.
		this.adSpotModel = null;
	}

	/**
	 * 광고 지면 정보 요청 메소드, SDK 초기화가 끝나지 않았으면 200ms 후 다시 요청한다.
	 */
	public void requestAdContent() {
		try {
			try {
				// If the SDK is not ready, the method reposts itself every 200 ms with no retry
				// limit. The retry runs on a Handler tied to the calling thread's Looper. Any
				// exception from this check is swallowed and the request goes ahead.
				if (!AdPopcornSdk.getInstance((Activity) context, false)
						.isAdReady()) {
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							requestAdContent();
						}
					}, 200);
					AdPopcornLogger.log(context, logTag, "requestAdContent >> sdk initializing...", 3);
					return;
				}
			} catch (Exception e) {}

			// Resetting before dispatch means a reused object forgets its previous ad and status;
			// the listener is kept.
			this.resetState();

			if (requestManager == null) {
				this.requestManager = new RequestController(context);
			}

			// The request always asks for page 1, sends an empty participated key and sets is_mih
			// to true.
			Map<String, String> params = new HashMap<String, String>();
			params.put("placement_key", this.placementKey);
			params.put("page_idx", "1");
			params.put("participated_ckey", "");
			params.put("is_mih", "true");
			// 0: 광고 지면 정보 요청
			requestManager.dispatchRequest(0,
					params, true, this);
		} catch (Exception e) {
			
		}
	}

	public String showAdContent() {
		try {
			// A missing model, status 0 or DEFAULT contents type all count as not ready and give
			// error 6000.
			if (this.adSpotModel == null || this.adSpotStatus == 0 || this.contentsType == ContentsType.DEFAULT ) {// 에러
				AdPopcornLogger.log(context, logTag, "adSpotModel is null or NOT_READY", 3);
				AdPopcornLogger.log(context, logTag, "adSpotModel : " + this.adSpotModel, 3);
				AdPopcornLogger.log(context, logTag, "adSpotStatus : " + this.adSpotStatus, 3);
				AdPopcornLogger.log(context, logTag, "contentsType : "	+ this.contentsType, 3);
				if (this.listener != null)
					this.listener.OnShowContentsFailure(placementKey, new AdSpotError(
							6000, "show adspot failed"));
				return "";
			} else if (this.adSpotStatus == 2) { // 이미 노출되었다면
				// An already shown spot returns "" without any listener callback.
				AdPopcornLogger.log(context, logTag, "adSpot already shown. Need to call loadAdSpot API", 0);
				return "";
			}

			// Any ad type other than REWARD or NON_REWARD is reported as a show failure.
			if (adType == AdType.REWARD) {
				AdPopcornLogger.log(context, logTag, "AdType.REWARD", 3);
				if (this.contentsType == ContentsType.OFFERWALL) {
					AdPopcornLogger.log(context, logTag, "AdSpotContentsType : OFFERWALL", 3);
					/* 오퍼월 */
					showOfferWall(1);
					adSpotStatus = 2;
				} else if (this.contentsType == ContentsType.INTERSTITIAL) {
					AdPopcornLogger.log(context, logTag, "AdSpotContentsType : INTERSTITIAL", 3);
					showInterstitial(1);
					adSpotStatus = 2;
				} else if (this.contentsType == ContentsType.VIDEO) {
					AdPopcornLogger.log(context, logTag, "AdSpotContentsType : VIDEO", 3);
					showVideoAd(1);
					adSpotStatus = 2;
				} else if (this.contentsType == ContentsType.VIDEO_MEDIATION) {
					AdPopcornLogger.log(context, logTag, "AdSpotContentsType : VIDEO_MEDIATION", 3);
					// Mediation only marks the spot as shown; the impression request and
					// OnShowContentsSuccess below still run.
					adSpotStatus = 2;
				} else if (this.contentsType == ContentsType.NATIVEAD) {
					AdPopcornLogger.log(context, logTag, "AdSpotContentsType : NATIVEAD", 3);
					// The native branch returns early with nativeAdData for the caller to render,
					// after requesting the impression but without calling OnShowContentsSuccess.
					adSpotStatus = 2;
					String imprUrl = adSpotModel.getImpressionUrl();
					if (imprUrl != null && imprUrl.length() > 0) {
						requestManager.requestUrl(imprUrl);
					}
					return nativeAdData;
				}
			} else if (adType == AdType.NON_REWARD) {
				AdPopcornLogger.log(context, logTag, "AdType.NON_REWARD", 3);
				if (this.contentsType == ContentsType.OFFERWALL) {
					AdPopcornLogger.log(context, logTag, "AdSpotContentsType : OFFERWALL", 3);
					showOfferWall(2);
					adSpotStatus = 2;
				} else if (this.contentsType == ContentsType.INTERSTITIAL) {
					AdPopcornLogger.log(context, logTag, "AdSpotContentsType : INTERSTITIAL", 3);
					showInterstitial(2);
					adSpotStatus = 2;
				} else if (this.contentsType == ContentsType.VIDEO) {
					AdPopcornLogger.log(context, logTag, "AdSpotContentsType : VIDEO", 3);
					showVideoAd(2);
					adSpotStatus = 2;
				} else if (this.contentsType == ContentsType.VIDEO_MEDIATION) {
					AdPopcornLogger.log(context, logTag, "AdSpotContentsType : VIDEO_MEDIATION", 3);
					adSpotStatus = 2;
				} else if (this.contentsType == ContentsType.NATIVEAD) {
					AdPopcornLogger.log(context, logTag, "AdSpotContentsType : NATIVEAD", 3);
					adSpotStatus = 2;
					String imprUrl = adSpotModel.getImpressionUrl();
					if (imprUrl != null && imprUrl.length() > 0) {
						requestManager.requestUrl(imprUrl);
					}
					return nativeAdData;
				}
			} else {
				AdPopcornLogger.log(context, logTag, "adType : " + this.adType, 3);
				if (this.listener != null)
					this.listener.OnShowContentsFailure(placementKey, new AdSpotError(
							6000, "show adspot failed"));
				return "";
			}

			// This point is reached by REWARD and NON_REWARD ads that are not native, including a
			// contentsType that matches none of the branches, which leaves adSpotStatus at 1.
			String imprUrl = adSpotModel.getImpressionUrl();
			if (imprUrl != null && imprUrl.length() > 0) {
				requestManager.requestUrl(imprUrl);
			}

			if (this.listener != null)
				this.listener.OnShowContentsSuccess(this.placementKey);
		} catch (Exception e) {
			
		}

		return "";
	}

	/**
	 * Sends request 1001 with the publisher app id from the model. A null model throws inside the
	 * try, and nothing is sent. onResponse ignores the reply to this request type.
	 */
	public void participateCampaign(String appkey) {
		try{
			Map<String, String> params = new HashMap<String, String>();
			params.put("publisherAppId", adSpotModel.getPublisherAppId());
			params.put("campaignKey", appkey);
			// 1001: 캠페인 참여 요청
			this.requestManager.dispatchRequest(
					1001, params,
					true, this);
		}catch(Exception e){
			
		}
		
	}

	/**
	 * 오퍼월 노출 요청 메소드, 오퍼월 전용 액티비티를 실행하고 오퍼월 오픈 요청을 보낸다.
	 * 
	 * @param adType
	 *            광고 지면 유형에 대한 선언
	 * 
	 */
	private void showOfferWall(int adType) {
		try {
			// The status bar stays visible unless the host window has FLAG_FULLSCREEN; a
			// non-Activity context leaves it true here, but the cast on the next statement then
			// throws.
			boolean mShowStatusBar = true;

			try {
				int flags = ((Activity) this.context).getWindow()
						.getAttributes().flags;
				if ((flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN) {
					mShowStatusBar = false;
				}
			} catch (Exception e) {
			}

			AdPopcornSdk.getInstance((Activity) this.context, false).onConfigChanged("", "");

			Intent offerwallIntent = new Intent(context,
					ApOfferWallActivity.class)
					.putExtra("adSpotKey", this.placementKey)
					.putExtra("adType", adType)
					.putExtra("show_status_bar", mShowStatusBar);
			
			// The intent has no FLAG_ACTIVITY_NEW_TASK, so it relies on context being an Activity.
			// The open request 1000 is sent only after the activity starts.
			this.context.startActivity(offerwallIntent);
			
			Map<String, String> params = new HashMap<String, String>();
			params.put("publisherAppId", adSpotModel.getPublisherAppId());
			// 1000: 오퍼월 오픈 요청
			this.requestManager.dispatchRequest(
					1000, params,
					true, this);
		} catch (Exception e) {
			// Reports error 6000 to the listener, then rethrows, so showAdContent never marks the
			// spot as shown.
			e.printStackTrace();
			if (this.listener != null)
				this.listener.OnShowContentsFailure(placementKey, new AdSpotError(
						6000, "show adspot failed"));
			throw new RuntimeException(e);
		}
	}

	private void showInterstitial(int adType) {
		try {
			boolean showStatusBar = true;

			try {
				int flags = ((Activity) this.context).getWindow()
						.getAttributes().flags;
				if ((flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN) {
					showStatusBar = false;
				}
			} catch (Exception e) {
			}

		} catch (Exception e) {
		}
	}

	/**
	 * Launches the video activity for the first content item only; an empty list throws, is
	 * reported as error 6000 and is rethrown.
	 */
	private void showVideoAd(int adType) {
		try {
			AdContent content = null;
			CampaignInfo cInfo = null;

			AdPopcornLogger.log(context, logTag,"AdSpotContentsType : size : " + this.adSpotModel.getContents().size(),
							3);

			content = (AdContent) this.adSpotModel.getContents().get(0);
			cInfo = content.getCampaignInfo();

			// The video intent adds FLAG_ACTIVITY_NEW_TASK. videoAdType carries 1 for REWARD or 2
			// for NON_REWARD.
			Intent videoAdIntent = new Intent(context, ApVideoAdActivity.class);
			videoAdIntent.putExtra("cKey", content.getCKey());
			videoAdIntent.putExtra("ptid", content.getPtid());

			videoAdIntent.putExtra("averageRating", cInfo.getAverageRating());
			videoAdIntent.putExtra("landscapeImageURL", cInfo.getLandscapeImageUrl());
			videoAdIntent.putExtra("clickAction", cInfo.getClickAction());
			videoAdIntent.putExtra("campaignDescription", cInfo.getCampaignDescription());
			videoAdIntent.putExtra("iconImageURL", cInfo.getIconImageUrl());
			videoAdIntent.putExtra("campaignName", cInfo.getCampaignName());
			videoAdIntent.putExtra("numberOfDownloads", cInfo.getNumberOfDownloads());
			videoAdIntent.putExtra("redirectURL", cInfo.getRedirectUrl());
			videoAdIntent.putExtra("videoURL", cInfo.getVideoUrl());
			videoAdIntent.putExtra("ADType", cInfo.getAdType());

			videoAdIntent.putExtra("videoAdType", adType);
			videoAdIntent.putExtra("adSpotKey", this.placementKey);

			videoAdIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			this.context.startActivity(videoAdIntent);
			
		} catch (Exception e) {
			e.printStackTrace();
			if (this.listener != null)
				this.listener.OnShowContentsFailure(placementKey, new AdSpotError(
						6000, "show adspot failed"));
			throw new RuntimeException(e);
		}
	}

	/**
	 * This and the getters below delegate to the model and return false, "" or 0 when no response
	 * has been parsed.
	 */
	public boolean isAvailable() {
		if (this.adSpotModel != null)
			return this.adSpotModel.isAvailable();
		else
			return false;
	}

	/**
	 * Returns null, not an empty list, before a model exists.
	 */
	public List getContentsList() {
		if (this.adSpotModel != null) {
			return AdSpotJSONConverter.toOfferwallItems(this.adSpotModel
					.getContents());
		}

		return null;
	}

	/**
	 * When a model exists, intent 1 clears and replaces its list. Any other intent appends to a
	 * non-empty list, for example 20 items plus 10 gives 30, or sets the list when it is null or
	 * empty. The adspot argument is then ignored.
	 */
	public void updateContents(int intent, ArrayList items,
			AdSpotModel adspot) {
		try {
			if (this.adSpotModel != null) {
				// 1: 목록 새로 고침, 그 외: 목록에 추가
				if (intent == 1) {
					if (this.adSpotModel.getContents() != null)
						this.adSpotModel.getContents().clear();
					this.adSpotModel.setContents(items);
				} else {
					if (this.adSpotModel.getContents() != null
							&& this.adSpotModel.getContents().size() > 0)
						this.adSpotModel.getContents().addAll(items);
					else
						this.adSpotModel.setContents(items);
				}
			} else {
				// With no model yet, the method adopts adspot and copies its contents and ad type,
				// ignores items and leaves adSpotStatus unchanged.
				if (adspot != null) {
					this.adSpotModel = adspot;
					this.contentsType = adSpotModel.getContentsType();
					this.adType = adSpotModel.getAdType();
				}
			}
		} catch (Exception e) {
			
		}
	}

	public String getAdSpotId() {
		if (this.adSpotModel != null)
			return this.adSpotModel.getAdSpotId();
		else
			return "";
	}

	public int getAdSpotContentsType() {
		if (this.adSpotModel != null)
			return this.adSpotModel.getAdSpotContentsType();

		// Returns 1, the value of ContentsType.OFFERWALL, when no model is loaded.
		return 1;
	}

	public boolean isExpired() {
		if (this.adSpotModel != null)
			return this.adSpotModel.isExpired();
		else
			return false;
	}

	public boolean isNativeAd() {
		if (this.adSpotModel != null)
			return this.adSpotModel.isNativeAd();
		else
			return false;
	}

	public boolean isPlayable() {
		if (this.adSpotModel != null)
			return this.adSpotModel.isPlayable();
		else
			return false;
	}

	/**
	 * Reads the model's own status, not the adSpotStatus field that showAdContent checks.
	 */
	public int getAdSpotStatus() {
		if (this.adSpotModel != null)
			return this.adSpotModel.getAdSpotStatus();
		else
			return 0;
	}

	public String getSpotName() {
		if (this.adSpotModel != null)
			return this.adSpotModel.getSpotName();
		else
			return "";
	}

	private void handleResponse(String response, boolean reqStatus) {

		try {
			if (response != null && response.length() > 0) {

				AdSpotResult result = AdSpotJSONConverter.parseResult(response);
				
				// Every non-empty response overwrites the global server config, success or not.
				AdSpotConfig.serverConfig = result.getServerConfig();
				
				if (result != null && result.isSuccess()) {

					/* contentsType 및 adType */
					this.contentsType = result.getContentsType(); // OFFERWALL,
													// INTERSTITIAL,
													// VIDEO,
													// NATIVEAD
					this.adType = result.getAdType(); // REWARD,
					// NON_REWARD
					this.adSpotModel = AdSpotJSONConverter.parseAdSpot(context,
							response);

					AdPopcornLogger.log(context, logTag, "contentsType : "
							+ this.contentsType, 3);

					// A native ad is ready once nativeAdData is taken from the first content item.
					if (contentsType == ContentsType.NATIVEAD) {
						this.adSpotStatus = 1;
						this.nativeAdData = ((AdContent) adSpotModel.getContents().get(0))
								.getNativeAdData();
						if (this.listener != null) {
							this.listener.OnGetContentsSuccess(this.placementKey,
									contentsType, adType);
						}
					} else if (contentsType != ContentsType.VIDEO_MEDIATION) {
						this.adSpotStatus = 1;
						if (this.listener != null) {
							// A DEFAULT type still sets status 1, but it reports error 1000, and
							// showAdContent refuses it.
							if (contentsType != ContentsType.DEFAULT)
								this.listener.OnGetContentsSuccess(this.placementKey,
										contentsType, adType);
							else
								this.listener.OnGetContentsFailure(
										this.placementKey,
										new AdSpotError(
												1000,
												"Can not find available campaign"));
						}

						if (contentsType == ContentsType.INTERSTITIAL) {
							this.adSpotStatus = 1;

							// Preloads the first item's image so the interstitial can show it
							// without waiting.
							if (!adSpotModel.getContents().isEmpty() && adSpotModel.getContents().get(0) != null)
								ImageLoader.loadImage(((AdContent) adSpotModel.getContents().get(0))
										.getImageUrl(), 0, 0);
						}// 동영상인 경우
						else if (contentsType == ContentsType.VIDEO) {
							// Preloads the video URL; a failure here is ignored and the spot stays
							// ready.
							try {
								this.adSpotStatus = 1;
								AdContent videoContent = (AdContent) adSpotModel.getContents().get(0);
								CampaignInfo videoInfo = videoContent.getCampaignInfo();
								ImageLoader.preload(videoInfo.getVideoUrl());
							} catch (Exception e) {
								
							}
						}
					}
				} else {
					// Passes the server's own error code and message on to the listener.
					String errMsg = result.getErrorMessage();
					int errCode = result.getErrorCode();
					if (this.listener != null)
						this.listener.OnGetContentsFailure(this.placementKey,
								new AdSpotError(errCode, errMsg));
				}

			} else {
				// A null or empty response, like any exception below, is reported as error 200.
				if (this.listener != null)
					this.listener.OnGetContentsFailure(this.placementKey, new AdSpotError(
							200, "Exception"));
			}
		} catch (Exception e) {
			if (this.listener != null)
				this.listener.OnGetContentsFailure(this.placementKey, new AdSpotError(
						200, "Exception"));
		}
	}

	/***
	 * Notifies the listener that the contents were closed
	 */
	public void notifyContentsClosed() {
		if (this.listener != null)
			this.listener.OnCloseContents(this.placementKey);
	}

	@Override
	public void onResponse(int reqType, String response, boolean requestSuccess) {

		// Only request type 0 is handled; replies to 1000 and 1001 are dropped.
		switch (reqType) {
			// 0: 광고 지면 정보 요청 응답
			case 0: {
				handleResponse(response, requestSuccess);
				break;
			}
		}
	}
}
