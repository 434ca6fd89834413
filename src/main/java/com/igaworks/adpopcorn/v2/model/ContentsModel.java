/*
 * Mutable holder for one content entry's values: auth and type codes, texts, image and link URLs,
 * package names, web-bridge settings, mediation and special-offer flags, a reward item list and a
 * nested VideoAdInfoModel. Each getter returns exactly what its setter last stored, with no checks
 * or conversions. Object fields are stored by reference, so the list and the nested model are
 * shared with whoever passed them in. Unset strings read as null except the three initialised to
 * empty text, unset numbers read as 0, and unset flags read as false.
 */
package com.igaworks.adpopcorn.v2.model;

import java.util.ArrayList;

public class ContentsModel {

	
	private String auth;
	/**
	 * csTypeCode and csTypeSource are stored separately, and nothing here keeps them consistent.
	 */
	private int csTypeCode;
	private String csTypeSource;
	/**
	 * campaignTypeCode and campaignTypeName are likewise set independently of each other.
	 */
	private int campaignTypeCode;
	private String campaignTypeName;
			
	private String desc;
	private String dialogConstructor;
	/**
	 * snsPageId, badgeTypeName and trackingUrl start as empty strings, so reads before any set
	 * return "" rather than null; their setters still accept and store null.
	 */
	private String snsPageId = "";
	private String badgeTypeName = "";
	private String trackingUrl = "";
	private String iconImageURL;
	/**
	 * Because the field names start with "is", the accessors are isMediation and setMediation
	 * rather than isIsMediation. The setter parameter shadows the field, which is why the setter
	 * assigns through this.
	 */
	private boolean isMediation;
	private boolean isSpecialOffer;
	/**
	 * Null until setRewardItem is called; it is stored and returned as the same list object, not a
	 * copy.
	 */
	private ArrayList<APRewardItemModel> rewardItem;
	private String rewardItemName;
	private String campaignKey;
	private String mediationRedirectURL;
	private String packageName;
	private String specialOfferImgURL;			//스페셜 프로모션 이미지
	private String targetPackageName;
	private String title;
	/**
	 * This flag is kept apart from webBridgeURL, and nothing here ties the two, so the flag can be
	 * true while the URL is null.
	 */
	private boolean useWebBridgeURL;			//WEB URL Use Flag
	private String webBridgeURL;				//WEB URL
	private boolean isWebContent;
	private String clickURL;
	private String interstitialImgURL;
	/**
	 * Nested model held by reference; it stays null until setVideoAdInfoModel is called.
	 */
	private VideoAdInfoModel videoAdInfoModel;
	
	private String webData;
	private String nativeInfoJson;
	/**
	 * Defaults to 0.0, which reads the same as a rating explicitly set to zero.
	 */
	private double averageRating;
	private String interstitialDesc;
	/**
	 * Unlike the other fields, this one is capitalised. Its accessors are getIsComplete and
	 * setIsComplete rather than the "is" form used for the other flags, so callers must use these
	 * exact names.
	 */
	private boolean IsComplete;
	
	
	public String getAuth() {
		return auth;
	}
	public void setAuth(String auth) {
		this.auth = auth;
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
	public int getCampaignTypeCode() {
		return campaignTypeCode;
	}
	public void setCampaignTypeCode(int campaignTypeCode) {
		this.campaignTypeCode = campaignTypeCode;
	}
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public String getDialogConstructor() {
		return dialogConstructor;
	}
	public void setDialogConstructor(String dialogConstructor) {
		this.dialogConstructor = dialogConstructor;
	}
	public String getSnsPageId() {
		return snsPageId;
	}
	public void setSnsPageId(String snsPageId) {
		this.snsPageId = snsPageId;
	}
	public String getBadgeTypeName() {
		return badgeTypeName;
	}
	public void setBadgeTypeName(String badgeTypeName) {
		this.badgeTypeName = badgeTypeName;
	}
	public String getTrackingUrl() {
		return trackingUrl;
	}
	public void setTrackingUrl(String trackingUrl) {
		this.trackingUrl = trackingUrl;
	}
	public String getIconImageURL() {
		return iconImageURL;
	}
	public void setIconImageURL(String iconImageURL) {
		this.iconImageURL = iconImageURL;
	}
	
	public boolean isMediation() {
		return isMediation;
	}
	public void setMediation(boolean isMediation) {
		this.isMediation = isMediation;
	}
	public boolean isSpecialOffer() {
		return isSpecialOffer;
	}
	public void setSpecialOffer(boolean isSpecialOffer) {
		this.isSpecialOffer = isSpecialOffer;
	}
	public ArrayList<APRewardItemModel> getRewardItem() {
		return rewardItem;
	}
	public void setRewardItem(ArrayList<APRewardItemModel> rewardItem) {
		this.rewardItem = rewardItem;
	}
	public String getRewardItemName() {
		return rewardItemName;
	}
	public void setRewardItemName(String rewardItemName) {
		this.rewardItemName = rewardItemName;
	}
	public String getCampaignKey() {
		return campaignKey;
	}
	public void setCampaignKey(String campaignKey) {
		this.campaignKey = campaignKey;
	}
	public String getMediationRedirectURL() {
		return mediationRedirectURL;
	}
	public void setMediationRedirectURL(String mediationRedirectURL) {
		this.mediationRedirectURL = mediationRedirectURL;
	}
	public String getPackageName() {
		return packageName;
	}
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
	
	public String getSpecialOfferImgURL() {
		return specialOfferImgURL;
	}
	public void setSpecialOfferImgURL(String specialOfferImgURL) {
		this.specialOfferImgURL = specialOfferImgURL;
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
	
	
	
	
	public boolean isUseWebBridgeURL() {
		return useWebBridgeURL;
	}
	public void setUseWebBridgeURL(boolean useWebBridgeURL) {
		this.useWebBridgeURL = useWebBridgeURL;
	}
	
	
	public String getWebBridgeURL() {
		return webBridgeURL;
	}
	public void setWebBridgeURL(String webBridgeURL) {
		this.webBridgeURL = webBridgeURL;
	}
	public boolean isWebContent() {
		return isWebContent;
	}
	public void setWebContent(boolean isWebContent) {
		this.isWebContent = isWebContent;
	}
	
	public String getClickURL() {
		return clickURL;
	}
	public void setClickURL(String clickURL) {
		this.clickURL = clickURL;
	}
	
	public String getInterstitialImgURL() {
		return interstitialImgURL;
	}
	public void setInterstitialImgURL(String interstitialImgURL) {
		this.interstitialImgURL = interstitialImgURL;
	}
	public VideoAdInfoModel getVideoAdInfoModel() {
		return videoAdInfoModel;
	}
	public void setVideoAdInfoModel(VideoAdInfoModel videoAdInfoModel) {
		this.videoAdInfoModel = videoAdInfoModel;
	}
	public String getWebData() {
		return webData;
	}
	public void setWebData(String webData) {
		this.webData = webData;
	}
	public String getNativeInfoJson() {
		return nativeInfoJson;
	}
	public void setNativeInfoJson(String nativeInfoJson) {
		this.nativeInfoJson = nativeInfoJson;
	}
	public double getAverageRating() {
		return averageRating;
	}
	public void setAverageRating(double averageRating) {
		this.averageRating = averageRating;
	}
	public String getInterstitialDesc() {
		return interstitialDesc;
	}
	public void setInterstitialDesc(String interstitialDesc) {
		this.interstitialDesc = interstitialDesc;
	}
	public String getCampaignTypeName() {
		return campaignTypeName;
	}
	public void setCampaignTypeName(String campaignTypeName) {
		this.campaignTypeName = campaignTypeName;
	}
	public boolean getIsComplete() {
		return IsComplete;
	}
	/**
	 * The parameter has the same name as the field, so this. is required; without it the value
	 * would only be assigned to itself.
	 */
	public void setIsComplete(boolean IsComplete) {
		this.IsComplete = IsComplete;
	}
	
	
}
