/*
 * Describes one offerwall campaign: display text, URLs, type codes, reward list and flags, mostly
 * stored as given. Two setters do more: setDialogConstructor parses JSON, stores the page id and
 * tracking URL it carries, and keeps only the dialog entry best matching the device language;
 * setBadgeTypeName keeps only the BadgeTypeName value of its JSON. Because setDialogConstructor
 * writes snsPageId and trackingUrl itself, the order of calls to it and to setSnsPageId or
 * setTrackingUrl decides which value remains.
 */
package com.igaworks.adpopcorn.v2.offerwall.model;

import com.igaworks.adpopcorn.v2.model.APRewardItemModel;
import com.igaworks.adpopcorn.v2.model.VideoAdInfoModel;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class APOfferwallCampaignModel {

	private String auth = "";
	private String desc = "";
	private String iconImgUrl = "";
	private String campaignKey = "";
	private String packageName = "";
	private String targetPackageName = "";
	private String title = "";
	private int campaignTypeCode;
	private boolean useWebBridgeUrl;
	private String webBridgeUrl = "";
	private int webBridgeSocialCompleteCount;
	private int webBridgeSocialRemainDay;
	private boolean isMediation;
	/**
	 * mediationRedirectUrl, specialOfferImgURL and csTypeSource have no initializer and read as
	 * null until set, unlike the "" strings above.
	 */
	private String mediationRedirectUrl;
	private boolean isSpecialOffer;
	private String specialOfferImgURL;
	private int csTypeCode;
	private String csTypeSource;

	/**
	 * The setter stores the caller's list reference, so changes made through either reference are
	 * seen by both; null until set.
	 */
	private ArrayList<APRewardItemModel> rewardItem;
	private String campaignRewardInfo;
	private String dialogConstructor = "";
	private String snsPageId = "";
	private String badgeTypeName = "";
	private String trackingUrl = "";
	private VideoAdInfoModel videoAdInfoModel;
	private String clickURL = "";
	private double averageRating;
	private boolean IsComplete;

	public APOfferwallCampaignModel() {
		// -1 differs from the field's default 0, so a remaining-day value of -1 means no setter
		// has supplied one yet, or -1 was set explicitly.
		this.webBridgeSocialRemainDay = -1;
		this.csTypeCode = 0;
		this.campaignTypeCode = 0;
	}

	public String getAuth() {
		return auth;
	}

	public void setAuth(String auth) {
		this.auth = auth;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getIconImgUrl() {
		return iconImgUrl;
	}

	public void setIconImgUrl(String iconImgUrl) {
		this.iconImgUrl = iconImgUrl;
	}

	public String getCampaignKey() {
		return campaignKey;
	}

	public void setCampaignKey(String campaignKey) {
		this.campaignKey = campaignKey;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getTargetPackageName() {
		return targetPackageName;
	}

	public void setTargetPackageName(String targetPackageName) {
		this.targetPackageName = targetPackageName;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getCampaignTypeCode() {
		return campaignTypeCode;
	}

	public void setCampaignTypeCode(int typeCode) {
		this.campaignTypeCode = typeCode;
	}

	public String getWebBridgeUrl() {
		return webBridgeUrl;
	}

	public void setWebBridgeUrl(String webBridgeUrl) {
		this.webBridgeUrl = webBridgeUrl;
	}

	/**
	 *
	 * @return SNS 캠페인인 경우 캠페인 진행 횟수
	 */
	public int getWebBridgeSocialCompleteCount() {
		return webBridgeSocialCompleteCount;
	}

	public void setWebBridgeSocialCompleteCount(int webBridgeSocialCompleteCount) {
		this.webBridgeSocialCompleteCount = webBridgeSocialCompleteCount;
	}

	/**
	 *
	 * @return SNS 캠페인인 경우 캠페인 남은일수
	 */
	public int getWebBridgeSocialRemainDay() {
		return webBridgeSocialRemainDay;
	}

	public void setWebBridgeSocialRemainDay(int webBridgeSocialRemainDay) {
		this.webBridgeSocialRemainDay = webBridgeSocialRemainDay;
	}

	public ArrayList<APRewardItemModel> getRewardItem() {
		return rewardItem;
	}

	public void setRewardItem(ArrayList<APRewardItemModel> rewardItem) {
		this.rewardItem = rewardItem;
	}

	/**
	 * A null or literal "null" input returns early and leaves dialogConstructor, snsPageId and
	 * trackingUrl as they were.
	 */
	public void setDialogConstructor(String dialogConstructor) {

		if (dialogConstructor == null || dialogConstructor.equals("null")) {
			return;
		}

		// Reduces the default locale to the tag compared with each Data entry's Language: ko, en,
		// ja, or zh-CN / zh-TW by country. A zh locale in any other country, and any other
		// language, stays as the raw code, e.g. "zh".
		String locale_lang = Locale.getDefault().getLanguage();

		if (locale_lang.contains("ko")) {
			locale_lang = "ko";
		} else if (locale_lang.contains("en")) {
			locale_lang = "en";
		} else if (locale_lang.contains("ja")) {
			locale_lang = "ja";
		} else if (locale_lang.contains("zh")) {
			String locale_country = Locale.getDefault().getCountry().toLowerCase();
			if (locale_country.equals("cn"))
				locale_lang = "zh-CN";
			else if (locale_country.equals("tw"))
				locale_lang = "zh-TW";
		}
		
		// A parse or type failure below is caught and ignored, leaving dialogConstructor at its
		// previous value; PageId and TrackingUrl are read before Data, so values stored before the
		// failure stay.
		try{
			JSONObject dialogObject = new JSONObject(dialogConstructor);

			if (dialogObject.has("PageId")) {
				String PageId = dialogObject.getString("PageId");
				this.setSnsPageId(PageId);
			}
			if (dialogObject.has("TrackingUrl")) {
				String url = dialogObject.getString("TrackingUrl");
				this.setTrackingUrl(url);
			}
			if (dialogObject.has("Data")) {
				JSONArray dialogArray = dialogObject.getJSONArray("Data");
				if (dialogArray.length() > 0) {
					// Prefer the device language, then English, then the first entry
					String en_dialogConstructor = "";
					// Example: locale ko_KR and Data [{"Language":"en"},{"Language":"ko"}]: the
					// first pass records the en entry, the second matches "ko" and stores that
					// object's JSON text. Entries without Language are skipped; with several "en"
					// entries the last one is the fallback.
					for (int i = 0; i < dialogArray.length(); i++) {
						JSONObject dObject = dialogArray.getJSONObject(i);
						if (dObject.has("Language")) {
							String language = dObject.getString("Language");
							if (language.equals(locale_lang)) {
								this.dialogConstructor = dObject.toString();
								return;
							} else if (language.equals("en")) {
								en_dialogConstructor = dObject.toString();
							}
						}
					}
					// Any stored entry serializes to at least "{}", so length > 1 just means an en
					// entry was found; with none, the first Data entry is used whatever its
					// language.
					if (en_dialogConstructor.length() > 1) {
						this.dialogConstructor = en_dialogConstructor;
						return;
					} else {
						JSONObject firstObject = dialogArray.getJSONObject(0);
						this.dialogConstructor = firstObject.toString();
						return;
					}
				}
			} else {
				// Without a Data key the whole input is kept as is; an empty Data array assigns
				// nothing, so the previous value stays.
				this.dialogConstructor = dialogConstructor;
				return;
			}

		}catch(JSONException e){
			
		}

	}
	

	
	/**
	 * Returns the chosen entry's JSON text, the whole input when it had no Data key, or "" if
	 * nothing was stored.
	 */
	public String getDialogConstructor() {
	
		return dialogConstructor;
	}

	public void setSnsPageId(String pageId) {
		this.snsPageId = pageId;
	}

	public String getSnsPageId() {

		return this.snsPageId;
	}

	public String getBadgeTypeName() {
		return badgeTypeName;
	}

	/**
	 * Null or empty input changes nothing; "null" in any letter case clears the name to ""; bad
	 * JSON or a missing BadgeTypeName key also yields "" because getString throws JSONException.
	 * Unlike setDialogConstructor, the "null" check here ignores case.
	 */
	public void setBadgeTypeName(String dialogConstructor) {
		if (dialogConstructor == null || dialogConstructor.length() <= 0)
			return;
		else if (dialogConstructor.equalsIgnoreCase("null"))
			this.badgeTypeName = "";
		else {
			try {
				JSONObject jsonObject = new JSONObject(dialogConstructor);
				this.badgeTypeName = jsonObject.getString("BadgeTypeName");

			} catch (JSONException e) {
				this.badgeTypeName = "";

			}
		}

	}

	public String getTrackingUrl() {

		return trackingUrl;
	}

	public void setTrackingUrl(String url) {
		this.trackingUrl = url;
	}

	public String getCampaignRewardInfo() {
		return campaignRewardInfo;
	}

	public void setCampaignRewardInfo(String campaignRewardInfo) {
		this.campaignRewardInfo = campaignRewardInfo;
	} 
	public int getCsTypeCode() {
		return csTypeCode;
	}
	public void setCsTypeCode(int csTypeCode) {
		this.csTypeCode = csTypeCode;
	}
	public String getCsTypeSource() {
		return csTypeSource;
	}

	public void setCsTypeSource(String csTypeSource) {
		this.csTypeSource = csTypeSource;
	}


	public boolean getUseWebBridgeUrl() {
		return useWebBridgeUrl;
	}

	public void setUseWebBridgeUrl(boolean useWebBridgeUrl) {
		this.useWebBridgeUrl = useWebBridgeUrl;
	}

	public boolean getIsMediation() {
		return isMediation;
	}

	public void setMediation(boolean isMediation) {
		this.isMediation = isMediation;
	}

	public String getMediationRedirectUrl() {
		return mediationRedirectUrl;
	}

	public void setMediationRedirectUrl(String mediationRedirectUrl) {
		this.mediationRedirectUrl = mediationRedirectUrl;
	}

	public boolean getIsSpecialOffer() {
		return isSpecialOffer;
	}

	public void setSpecialOffer(boolean isSpecialOffer) {
		this.isSpecialOffer = isSpecialOffer;
	}

	public String getSpecialOfferImgURL() {
		return specialOfferImgURL;
	}

	public void setSpecialOfferImgURL(String specialOfferImgURL) {
		this.specialOfferImgURL = specialOfferImgURL;
	}

	public VideoAdInfoModel getVideoAdInfoModel() {
		return videoAdInfoModel;
	}

	public void setVideoAdInfoModel(VideoAdInfoModel videoAdInfoModel) {
		this.videoAdInfoModel = videoAdInfoModel;
	}

	public String getClickURL() {
		return clickURL;
	}

	public void setClickURL(String clickURL) {
		this.clickURL = clickURL;
	}

	public double getAverageRating() {
		return averageRating;
	}

	public void setAverageRating(double averageRating) {
		this.averageRating = averageRating;
	}

	public boolean getIsComplete() {
		return IsComplete;
	}

	public void setIsComplete(boolean IsComplete) {
		this.IsComplete = IsComplete;
	}


}
