/*
 * Turns server JSON responses into ad models and then into offerwall campaign models.
 * convertResultModel reads the status flags of a response. convertAdSpotModel reads ad-spot
 * metadata, the video schedule and the Contents array, and keeps or drops each content entry by
 * asking isInstalledApp which target, detarget or own packages are on the device.
 * convertToOfferwallModel copies a list of parsed ContentsModel entries into
 * APOfferwallCampaignModel objects. Every converter catches its own exceptions, so bad input gives
 * a partly filled or empty result rather than an error.
 */
package com.igaworks.adpopcorn.v2.core;

import android.content.Context;
import android.content.pm.PackageManager;

import com.igaworks.adpopcorn.v2.common.APLogger;
import com.igaworks.adpopcorn.v2.model.APResultModel;
import com.igaworks.adpopcorn.v2.model.APRewardItemModel;
import com.igaworks.adpopcorn.v2.model.AdSpotModel;
import com.igaworks.adpopcorn.v2.model.ContentsModel;
import com.igaworks.adpopcorn.v2.model.VideoAdInfoModel;
import com.igaworks.adpopcorn.v2.model.VideoScheduleModel;
import com.igaworks.adpopcorn.v2.offerwall.model.APOfferwallCampaignModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class IgawAdSpotJSONConverter {

	/**
	 * Used as the log tag when convertAdSpotModel logs target package checks.
	 */
	public static final String TAG = "IgawAdSpotJSONConverter";

	/**
	 * A null string returns an untouched model. Parsing stops at the first exception, and fields
	 * set before it are kept. For example, if ResultCode is not numeric, getInt throws, so
	 * ResultMsg, ContentsType and AdType are never reached.
	 */
	public static APResultModel convertResultModel(String jString) {
		APResultModel rm = new APResultModel();
		try {
			if (jString == null)
				return rm;

			JSONObject root = new JSONObject(jString);
			// These reads check has() but not isNull(), unlike convertAdSpotModel. A JSON null
			// here makes getBoolean or getInt throw, which ends parsing of the rest.
			if (root.has("IsTest")) {
				rm.setTest(root.getBoolean("IsTest"));
			}
			if (root.has("Result")) {
				rm.setResult(root.getBoolean("Result"));
			}
			if (root.has("ResultCode")) {
				rm.setResultCode(root.getInt("ResultCode"));
			}
			if (root.has("ResultMsg")) {
				rm.setResultMsg(root.getString("ResultMsg"));
			}
			// This relies on Result having been read above. When Result is false, ContentsType and
			// AdType are forced to 0 even if present, so {"Result":false,"AdType":3} yields AdType
			// 0.
			if (root.has("ContentsType") && rm.isResult()) {
				rm.setAdSpotContentsType(root.getInt("ContentsType"));
			}else{
				rm.setAdSpotContentsType(0);
			}
			if (root.has("AdType") && rm.isResult()) {
				rm.setAdType(root.getInt("AdType"));
			}else{
				rm.setAdType(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return rm;
	}

	/**
	 * Returns "" for a null input, a missing key, a JSON null or unparsable text, so callers
	 * cannot tell these apart from a real empty value. getString turns non-string values into
	 * text, so 5 comes back as "5".
	 */
	public static String getJsonValue(String jString, String k) {
		try {
			if (jString == null)
				return "";

			JSONObject root = new JSONObject(jString);
			if (root.has(k) && !root.isNull(k))
				return root.getString(k);
			else
				return "";
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Each field is copied only when present and not JSON null. An exception anywhere ends parsing
	 * and returns the model as filled so far. The contents list is attached only after its loop
	 * finishes, so one bad entry drops every entry.
	 */
	public static AdSpotModel convertAdSpotModel(Context context, String jString) {
		AdSpotModel adSpotModel = new AdSpotModel();
		// These two hold the current entry's values for the type-10 check after the targeting
		// steps. They are reset at the top of each pass so one entry's code or package cannot
		// carry into the next.
		int campaignTypeCode = 0;
		String packageName = "";
		try {
			if (jString == null)
				return adSpotModel;

			JSONObject root = new JSONObject(jString);
			if (root.has("ResultCode") && !root.isNull("ResultCode")) {
				adSpotModel.setResultCode(root.getInt("ResultCode"));
			}
			if (root.has("ResultMsg") && !root.isNull("ResultMsg")) {
				adSpotModel.setResultMsg(root.getString("ResultMsg"));
			}
			if (root.has("ContentsKey") && !root.isNull("ContentsKey")) {
				adSpotModel.setContentsKey(root.getString("ContentsKey"));
			}
			if (root.has("AdType") && !root.isNull("AdType")) {
				adSpotModel.setAdType(root.getInt("AdType"));
			}
			if (root.has("ContentsType") && !root.isNull("ContentsType")) {
				adSpotModel.setContentsType(root.getInt("ContentsType"));
			}
			if (root.has("ImpressionURL") && !root.isNull("ImpressionURL")) {
				adSpotModel.setImpressionURL(root.getString("ImpressionURL"));
			}
			if (root.has("FilteredKey") && !root.isNull("FilteredKey")) {
				adSpotModel.setFilteredKey(root.getString("FilteredKey"));
			}
			if (root.has("HasNewPromotingOffer") && !root.isNull("HasNewPromotingOffer")) {
				adSpotModel.setHasNewPromotingOffer(root.getBoolean("HasNewPromotingOffer"));
			}
			if (root.has("HasPromotingTab") && !root.isNull("HasPromotingTab")) {
				adSpotModel.setHasPromotingTab(root.getBoolean("HasPromotingTab"));
			}
			if (root.has("HasPremiumTab") && !root.isNull("HasPremiumTab")) {
				adSpotModel.setHasPremiumTab(root.getBoolean("HasPremiumTab"));
			}
			if (root.has("HasOffersHistoryTab") && !root.isNull("HasOffersHistoryTab")) {
				adSpotModel.setHasOffersHistoryTab(root.getBoolean("HasOffersHistoryTab"));
			}
			if (root.has("TotalPageIdx") && !root.isNull("TotalPageIdx")) {
				adSpotModel.setTotalPageIdx(root.getInt("TotalPageIdx"));
			}
			if (root.has("VideoSchedule") && !root.isNull("VideoSchedule")) {
				JSONArray videoScheduleJsonArray = root.getJSONArray("VideoSchedule");
				// An empty VideoSchedule array leaves the model's schedule list unset. Otherwise
				// there is one VideoScheduleModel per element, in array order.
				if (videoScheduleJsonArray != null && videoScheduleJsonArray.length() > 0) {
					ArrayList<VideoScheduleModel> videoScheduleModelList = new ArrayList<VideoScheduleModel>(videoScheduleJsonArray.length());
					for (int j = 0; j < videoScheduleJsonArray.length(); j++) {
						VideoScheduleModel videoScheduleModel = new VideoScheduleModel();

						JSONObject sObject = videoScheduleJsonArray.getJSONObject(j);
						if(sObject.has("AdNetworkName") && !sObject.isNull("AdNetworkName")){
							videoScheduleModel.setNetworkName(sObject.getString("AdNetworkName"));
						}
						if(sObject.has("IntegrationKey") && !sObject.isNull("IntegrationKey")){
							videoScheduleModel.setIntegrationKey(sObject.getString("IntegrationKey"));
						}
						videoScheduleModelList.add(videoScheduleModel);
					}

					adSpotModel.setVideoScheduleList(videoScheduleModelList);
				}
			}
			if (root.has("Contents") && !root.isNull("Contents")) {
				// Contents is read as a string and parsed again. This accepts both a real JSON
				// array and a string holding array text.
				JSONArray ContentsArray = new JSONArray(root.getString("Contents"));
				if (ContentsArray != null) {
					ArrayList<ContentsModel> contentsModelList = new ArrayList<ContentsModel>(ContentsArray.length());
					for (int i = 0; i < ContentsArray.length(); i++) {
						ContentsModel contentsModel = new ContentsModel();
						campaignTypeCode = 0;
						packageName = "";

						JSONObject cObject = ContentsArray.getJSONObject(i);
						if(cObject.has("Auth") && !cObject.isNull("Auth")){
							contentsModel.setAuth(cObject.getString("Auth"));
						}
						if(cObject.has("AverageRating") && !cObject.isNull("AverageRating")){
							contentsModel.setAverageRating(cObject.getDouble("AverageRating"));
						}
						if(cObject.has("CSType") && !cObject.isNull("CSType")){
							// CSType is parsed again from its string form in the same way, so
							// either a nested object or a string holding JSON works.
							JSONObject csTypeObject = new JSONObject(cObject.getString("CSType"));
							if(csTypeObject.has("Code") && !csTypeObject.isNull("Code")){
								contentsModel.setCsTypeCode(csTypeObject.getInt("Code"));
							}
							if(csTypeObject.has("Source") && !csTypeObject.isNull("Source")){
								contentsModel.setCsTypeSource(csTypeObject.getString("Source"));
							}
						}
						if(cObject.has("CampaignTypeCode") && !cObject.isNull("CampaignTypeCode")){
							campaignTypeCode = cObject.getInt("CampaignTypeCode");
							contentsModel.setCampaignTypeCode(campaignTypeCode);
						}
						if(cObject.has("CampaignTypeName") && !cObject.isNull("CampaignTypeName")){
							contentsModel.setCampaignTypeName(cObject.getString("CampaignTypeName"));
						}
						if(cObject.has("ClickURL") && !cObject.isNull("ClickURL")){
							contentsModel.setClickURL(cObject.getString("ClickURL"));
						}
						if(cObject.has("Desc") && !cObject.isNull("Desc")){
							contentsModel.setDesc(cObject.getString("Desc"));
						}
						// Besides JSON null, the literal text "null" is also skipped. The same
						// value doubles as the badge type name.
						if(cObject.has("DialogConstructor") && !cObject.isNull("DialogConstructor") && !cObject.getString("DialogConstructor").equals("null")){
							contentsModel.setDialogConstructor(cObject.getString("DialogConstructor"));
							contentsModel.setBadgeTypeName(contentsModel.getDialogConstructor());
						}
						if(cObject.has("IconImgURL") && !cObject.isNull("IconImgURL")){
							contentsModel.setIconImageURL(cObject.getString("IconImgURL"));
						}
						if(cObject.has("InterstitialDesc") && !cObject.isNull("InterstitialDesc")){
							contentsModel.setInterstitialDesc(cObject.getString("InterstitialDesc"));
						}
						if(cObject.has("InterstitialImgURL") && !cObject.isNull("InterstitialImgURL")){
							contentsModel.setInterstitialImgURL(cObject.getString("InterstitialImgURL"));
						}
						if(cObject.has("IsMediation") && !cObject.isNull("IsMediation")){
							contentsModel.setMediation(cObject.getBoolean("IsMediation"));
						}
						if(cObject.has("IsSpecialOffer") && !cObject.isNull("IsSpecialOffer")){
							contentsModel.setSpecialOffer(cObject.getBoolean("IsSpecialOffer"));
						}
						if(cObject.has("IsWebContent") && !cObject.isNull("IsWebContent")){
							contentsModel.setWebContent(cObject.getBoolean("IsWebContent"));
						}
						if(cObject.has("Items") && !cObject.isNull("Items")){
							JSONArray rArray = cObject.getJSONArray("Items");
							// The reward list is set even for an empty Items array, which gives an
							// empty list and leaves the reward item name unset.
							ArrayList<APRewardItemModel> mRewardItemInfo = new ArrayList<APRewardItemModel>(rArray.length());
							if(rArray.length() > 0){
								for(int j = 0; j < rArray.length(); j++){
									APRewardItemModel mTempRewardInfo = new APRewardItemModel();
									JSONObject sObject = rArray.getJSONObject(j);
									if(sObject.has("ImageURL") && !sObject.isNull("ImageURL")){
										mTempRewardInfo.setImageUrl(sObject.getString("ImageURL"));
									}
									if(sObject.has("Name") && !sObject.isNull("Name")){
										mTempRewardInfo.setName(sObject.getString("Name"));
									}
									if(sObject.has("ItemKey") && !sObject.isNull("ItemKey")){
										mTempRewardInfo.setItemKey(sObject.getString("ItemKey"));
									}
									if(sObject.has("Quantity") && !sObject.isNull("Quantity")){
										mTempRewardInfo.setQuantity(sObject.getString("Quantity"));
									}
									mRewardItemInfo.add(mTempRewardInfo);
								}
							}
							contentsModel.setRewardItem(mRewardItemInfo);

							// The first item's Name becomes the content's reward item name. It is
							// read only when present and not JSON null, like the reads above.
							if(rArray.length() > 0){
								JSONObject rObject = rArray.getJSONObject(0);
								if(rObject.has("Name") && !rObject.isNull("Name")){
									contentsModel.setRewardItemName(rObject.getString("Name"));
								}
							}
						}
						if(cObject.has("Key") && !cObject.isNull("Key")){
							contentsModel.setCampaignKey(cObject.getString("Key"));
						}
						if(cObject.has("MediationRedirectURL") && !cObject.isNull("MediationRedirectURL")){
							contentsModel.setMediationRedirectURL(cObject.getString("MediationRedirectURL"));
						}
						if(cObject.has("NativeInfo") && !cObject.isNull("NativeInfo")){
							contentsModel.setNativeInfoJson(cObject.getString("NativeInfo"));
						}
						if(cObject.has("PackageName") && !cObject.isNull("PackageName")){
							packageName = cObject.getString("PackageName");
							contentsModel.setPackageName(packageName);
						}
						if(cObject.has("SpecialOfferImgURL") && !cObject.isNull("SpecialOfferImgURL")){
							contentsModel.setSpecialOfferImgURL(cObject.getString("SpecialOfferImgURL"));
						}
						if(cObject.has("Title") && !cObject.isNull("Title")){
							contentsModel.setTitle(cObject.getString("Title"));
						}
						if(cObject.has("UseWebBridgeURL") && !cObject.isNull("UseWebBridgeURL")){
							contentsModel.setUseWebBridgeURL(cObject.getBoolean("UseWebBridgeURL"));
						}
						if(cObject.has("WebBridgeURL") && !cObject.isNull("WebBridgeURL")){
							contentsModel.setWebBridgeURL(cObject.getString("WebBridgeURL"));
						}
						if(cObject.has("WebData") && !cObject.isNull("WebData")){
							contentsModel.setWebData(cObject.getString("WebData"));
						}
						if(cObject.has("IsComplete") && !cObject.isNull("IsComplete")){
							contentsModel.setIsComplete(cObject.getBoolean("IsComplete"));
						}

						boolean isSocialType = false;

						if(cObject.has("VideoInfo") && !cObject.isNull("VideoInfo")){
							// VideoInfo is parsed again from its string form in the same way as
							// CSType. The video model is attached only when the key is present and
							// not null.
							JSONObject videoInfoJsonObject = new JSONObject(cObject.getString("VideoInfo"));

							VideoAdInfoModel videoAdInfoModel = new VideoAdInfoModel();
							if(videoInfoJsonObject.has("LandscapeImageURL") && !videoInfoJsonObject.isNull("LandscapeImageURL")){
								videoAdInfoModel.setLandscapeImageURL(videoInfoJsonObject.getString("LandscapeImageURL"));
							}
							if(videoInfoJsonObject.has("IconImageURL") && !videoInfoJsonObject.isNull("IconImageURL")){
								videoAdInfoModel.setIconImageURL(videoInfoJsonObject.getString("IconImageURL"));
							}
							if(videoInfoJsonObject.has("Name") && !videoInfoJsonObject.isNull("Name")){
								videoAdInfoModel.setName(videoInfoJsonObject.getString("Name"));
							}
							if(videoInfoJsonObject.has("Desc") && !videoInfoJsonObject.isNull("Desc")){
								videoAdInfoModel.setDesc(videoInfoJsonObject.getString("Desc"));
							}
							if(videoInfoJsonObject.has("VideoURL") && !videoInfoJsonObject.isNull("VideoURL")){
								videoAdInfoModel.setVideoURL(videoInfoJsonObject.getString("VideoURL"));
							}
							if(videoInfoJsonObject.has("RedirectURL") && !videoInfoJsonObject.isNull("RedirectURL")){
								videoAdInfoModel.setRedirectURL(videoInfoJsonObject.getString("RedirectURL"));
							}
							if(videoInfoJsonObject.has("AverageRating") && !videoInfoJsonObject.isNull("AverageRating")){
								videoAdInfoModel.setAverageRating(videoInfoJsonObject.getDouble("AverageRating"));
							}
							if(videoInfoJsonObject.has("NumberOfDownloads") && !videoInfoJsonObject.isNull("NumberOfDownloads")){
								videoAdInfoModel.setNumberOfDownloads(videoInfoJsonObject.getString("NumberOfDownloads"));
							}
							if(videoInfoJsonObject.has("PortraitImageURL") && !videoInfoJsonObject.isNull("PortraitImageURL")){
								videoAdInfoModel.setPortraitImageURL(videoInfoJsonObject.getString("PortraitImageURL"));
							}
							if(videoInfoJsonObject.has("ADType") && !videoInfoJsonObject.isNull("ADType")){
								videoAdInfoModel.setADType(videoInfoJsonObject.getInt("ADType"));
							}
							if(videoInfoJsonObject.has("ClickAction") && !videoInfoJsonObject.isNull("ClickAction")){
								videoAdInfoModel.setClickAction(videoInfoJsonObject.getString("ClickAction"));
							}

							contentsModel.setVideoAdInfoModel(videoAdInfoModel);
						}
						// Starts true, so an entry without TargetPackageName passes this step.
						// With a target list, the entry passes only if some listed package is
						// installed.
						boolean isTargetSuccess = true;

						try {
							if (cObject.has("TargetPackageName") && !cObject.isNull("TargetPackageName")) {
								String targetPackageName = cObject.getString("TargetPackageName");

								if (targetPackageName != null && targetPackageName.length() > 0) {
									// The value is a comma-separated list of package names. For
									// "com.a, com.b" with only com.b installed, com.a gives false
									// and com.b gives true, which stops the loop. For " , " both
									// tokens trim to empty and are skipped, so the result stays
									// false.
									String[] targetPackage = targetPackageName.split(",");

									if (targetPackage != null && targetPackage.length > 0) {
										isTargetSuccess = false;

										for (int t = 0; t < targetPackage.length; t++) {
											targetPackage[t] = targetPackage[t].trim();
											APLogger.Logging(context, TAG, "TargetPackageName : " + targetPackage[t], APLogger.LOG_D);
											try {
												if (targetPackage[t] != null && targetPackage[t].length() > 0) {
													isTargetSuccess = isInstalledApp(context, targetPackage[t]);
													APLogger.Logging(context, TAG, "isInstalledApp : " + isTargetSuccess, APLogger.LOG_D);
													if (isTargetSuccess) break;
												}
											} catch (Exception e) {
												isTargetSuccess = false;
											}
										}
									}
								}
							}
						} catch (Exception e) {

						}

						// Detargeting is checked only for entries that passed targeting. Any
						// installed package in DetargetPackageName drops the entry. For example,
						// "com.x,com.y" with com.y installed sets the flag to false and stops the
						// loop.
						try {
							if (isTargetSuccess) {
								if (cObject.has("DetargetPackageName") && !cObject.isNull("DetargetPackageName")) {
									String deTargetPackageName = cObject.getString("DetargetPackageName");
									if (deTargetPackageName != null && deTargetPackageName.length() > 0) {
										String[] deTargetPackage = deTargetPackageName.split(",");

										if (deTargetPackage != null && deTargetPackage.length > 0) {
											for (int t = 0; t < deTargetPackage.length; t++) {
												deTargetPackage[t] = deTargetPackage[t].trim();

												try {
													if (deTargetPackage[t] != null && deTargetPackage[t].length() > 0) {
														boolean t_isInstalledApp = isInstalledApp(context, deTargetPackage[t]);

														if (t_isInstalledApp) {
															isTargetSuccess = false;
															break;
														}
													}
												} catch (Exception e) {
													isTargetSuccess = true;
												}
											} // for
										}
									}
								}
							}
						} catch (Exception e) {

						}
						// campaign type 10 is listed only when its own package is installed
						if(campaignTypeCode == 10){
							// This branch ignores the target and detarget result entirely. Only
							// the entry's own PackageName decides whether it is kept.
							if(isInstalledApp(context, packageName)){
								contentsModelList.add(contentsModel);
							}
						}else{
							// Kept entries stay in the order of the Contents array.
							if(isTargetSuccess){
								if(isSocialType){
									contentsModelList.add(0, contentsModel);
								}else{
									contentsModelList.add(contentsModel);
								}
							}
						}
					}

					adSpotModel.setContentsModelList(contentsModelList);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return adSpotModel;
	}

	/**
	 * Returns true only when PackageManager.getApplicationInfo returns without throwing. A missing
	 * package, or any other exception such as a null context, counts as not installed.
	 */
	private static boolean isInstalledApp(Context context, String packageName) {
		boolean isInstalledApp = false;
		try {
			PackageManager pm = context.getPackageManager();
			pm.getApplicationInfo(packageName, 0);
			isInstalledApp = true;
		} catch (Exception e) {
			isInstalledApp = false;
		}
		return isInstalledApp;
	}

	/**
	 * A null or empty input gives an empty list, never null. Only a fixed subset of fields is
	 * copied. Interstitial, web-content, web-data, native-info and mediation-independent
	 * impression data from parsing are not carried over. An exception on any element, for example
	 * a null entry, stops the loop and returns the models built so far.
	 */
	public static List<APOfferwallCampaignModel> convertToOfferwallModel(ArrayList<ContentsModel> contentsModelList) {

		List<APOfferwallCampaignModel> apOfferwallCampaignModelList = new ArrayList<APOfferwallCampaignModel>();
		try {
			if (contentsModelList != null && contentsModelList.size() > 0) {
				for (int i = 0; i < contentsModelList.size(); i++) {
					APOfferwallCampaignModel model = new APOfferwallCampaignModel();
					model.setAuth(contentsModelList.get(i).getAuth());
					model.setDesc(contentsModelList.get(i).getDesc());
					model.setDialogConstructor(contentsModelList.get(i).getDialogConstructor());
					// Mirrors the parsing step, where the badge type name equals the dialog
					// constructor.
					model.setBadgeTypeName(model.getDialogConstructor());
					model.setIconImgUrl(contentsModelList.get(i).getIconImageURL());
					model.setRewardItem(contentsModelList.get(i).getRewardItem());
					// The reward item name that parsing took from the first Items entry becomes
					// the campaign reward info.
					model.setCampaignRewardInfo(contentsModelList.get(i).getRewardItemName());
					model.setCampaignKey(contentsModelList.get(i).getCampaignKey());
					model.setPackageName(contentsModelList.get(i).getPackageName());
					model.setTitle(contentsModelList.get(i).getTitle());
					model.setCsTypeCode(contentsModelList.get(i).getCsTypeCode());
					model.setCsTypeSource(contentsModelList.get(i).getCsTypeSource());
					model.setCampaignTypeCode(contentsModelList.get(i).getCampaignTypeCode());
					model.setUseWebBridgeUrl(contentsModelList.get(i).isUseWebBridgeURL());
					model.setWebBridgeUrl(contentsModelList.get(i).getWebBridgeURL());
					model.setMediation(contentsModelList.get(i).isMediation());
					model.setMediationRedirectUrl(contentsModelList.get(i).getMediationRedirectURL());
					model.setSpecialOffer(contentsModelList.get(i).isSpecialOffer());
					model.setSpecialOfferImgURL(contentsModelList.get(i).getSpecialOfferImgURL());
					model.setIsComplete(contentsModelList.get(i).getIsComplete());
					// Video info and the click URL are set only when non-null, so the offerwall
					// model keeps its own value when the content has none.
					if(contentsModelList.get(i).getVideoAdInfoModel() != null){
						model.setVideoAdInfoModel(contentsModelList.get(i).getVideoAdInfoModel());
					}

					model.setAverageRating(contentsModelList.get(i).getAverageRating());
					if(contentsModelList.get(i).getClickURL() != null){
						model.setClickURL(contentsModelList.get(i).getClickURL());
					}

					apOfferwallCampaignModelList.add(model);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return apOfferwallCampaignModelList;
	}

}
