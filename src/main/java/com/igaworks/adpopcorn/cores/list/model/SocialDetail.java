/*
 * Flattens a social campaign's detail into one mutable bean. Its first seven fields have the same
 * names and types as DetailInfo's first seven, the next twelve match LandDetail's headline through
 * storeUrl, and rewardValue is its own. The accessors only store and return, so no member depends
 * on another or on the order of calls.
 */
package com.igaworks.adpopcorn.cores.list.model;

/**
 * A social campaign with its promotion in one piece, as the landscape social detail dialog shows it
 * in landing mode.
 */
public class SocialDetail {
	/**
	 * As in the two halves, each String field starts empty and each int or boolean at 0 or false,
	 * so a partly filled instance reads without nulls unless a setter was given null.
	 */
	private String title = "";
	private String imageUrl = "";
	private String description = "";
	private String authKey = "";
	private String nickname = "";
	private String campaignId = "";
	/**
	 * rewardCategory and rewardType are separate ints and nothing here links them; setting one
	 * leaves the other at its current value.
	 */
	private int rewardCategory;
	private String headline = "";
	private String rewardText = "";
	/**
	 * joinCount and maxCount are stored as given, with no check on their order or sign.
	 */
	private int joinCount;
	private int maxCount;
	/**
	 * rewardAmount and rewardValue are two distinct text fields, and neither setter touches the
	 * other.
	 */
	private String rewardAmount = "";
	private String rewardUnit = "";
	private String campaignName = "";
	private String hintText = "";
	private int rewardType;
	private boolean extraButtons;
	private String bannerUrl = "";
	private String storeUrl = "";
	/**
	 * rewardValue has no counterpart in DetailInfo or LandDetail, and the progressText and myRank
	 * fields of those classes have none here.
	 */
	private String rewardValue = "";

	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public String getImageUrl() { return imageUrl; }
	public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
	public String getDescription() { return description; }
	public void setDescription(String description) { this.description = description; }
	public String getAuthKey() { return authKey; }
	public void setAuthKey(String authKey) { this.authKey = authKey; }
	public String getNickname() { return nickname; }
	public void setNickname(String nickname) { this.nickname = nickname; }
	public String getCampaignId() { return campaignId; }
	public void setCampaignId(String campaignId) { this.campaignId = campaignId; }
	public int getRewardCategory() { return rewardCategory; }
	public void setRewardCategory(int rewardCategory) { this.rewardCategory = rewardCategory; }
	public String getHeadline() { return headline; }
	public void setHeadline(String headline) { this.headline = headline; }
	public String getRewardText() { return rewardText; }
	public void setRewardText(String rewardText) { this.rewardText = rewardText; }
	public int getJoinCount() { return joinCount; }
	public void setJoinCount(int joinCount) { this.joinCount = joinCount; }
	public int getMaxCount() { return maxCount; }
	public void setMaxCount(int maxCount) { this.maxCount = maxCount; }
	public String getRewardAmount() { return rewardAmount; }
	public void setRewardAmount(String rewardAmount) { this.rewardAmount = rewardAmount; }
	public String getRewardUnit() { return rewardUnit; }
	public void setRewardUnit(String rewardUnit) { this.rewardUnit = rewardUnit; }
	public String getCampaignName() { return campaignName; }
	public void setCampaignName(String campaignName) { this.campaignName = campaignName; }
	public String getHintText() { return hintText; }
	public void setHintText(String hintText) { this.hintText = hintText; }
	public int getRewardType() { return rewardType; }
	public void setRewardType(int rewardType) { this.rewardType = rewardType; }
	public boolean hasExtraButtons() { return extraButtons; }
	public void setExtraButtons(boolean extraButtons) { this.extraButtons = extraButtons; }
	public String getBannerUrl() { return bannerUrl; }
	public void setBannerUrl(String bannerUrl) { this.bannerUrl = bannerUrl; }
	public String getStoreUrl() { return storeUrl; }
	public void setStoreUrl(String storeUrl) { this.storeUrl = storeUrl; }
	public String getRewardValue() { return rewardValue; }
	public void setRewardValue(String rewardValue) { this.rewardValue = rewardValue; }
}
