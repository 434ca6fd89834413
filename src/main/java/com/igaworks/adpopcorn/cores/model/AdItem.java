/*
 * Carries one offer of the older offer list as a mutable bean whose accessors only store and
 * return. Text fields start empty, the three ints start at 0, and the three lists stay null until
 * their setters run.
 */
package com.igaworks.adpopcorn.cores.model;

/**
 * One offer of the older (part 014) offer list, as its rows, reward list and detail dialog show it:
 * title, images, reward texts and the reward-condition JSON.
 */
public class AdItem {
	/**
	 * A setter given null stores null, so the empty-string defaults only cover fields that were
	 * never set.
	 */
	private String campaignKey = "";
	private String title = "";
	private String iconUrl = "";
	private String imageUrl = "";
	/**
	 * reward, rewardAmount and rewardText are three independent strings; setting one never updates
	 * the others.
	 */
	private String reward = "";
	private String rewardAmount = "";
	private String rewardText = "";
	private String rewardCondition = "";
	/**
	 * conditionJson is kept as raw text, and nothing here parses it or checks that it is JSON.
	 */
	private String conditionJson = "";
	/**
	 * adType, rewardType and playPlatform are plain codes with no range check.
	 */
	private int adType;
	private int rewardType;
	private int playPlatform;
	/**
	 * The lists have no element type, so callers must know what each one holds. Each getter
	 * returns the same reference its setter received, so a change to that list by either side
	 * shows through the other.
	 */
	private java.util.List adConfig;
	private java.util.List rewardTypes;
	private java.util.List rewardList;

	public String getCampaignKey() { return campaignKey; }
	public void setCampaignKey(String campaignKey) { this.campaignKey = campaignKey; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public String getIconUrl() { return iconUrl; }
	public void setIconUrl(String iconUrl) { this.iconUrl = iconUrl; }
	public String getImageUrl() { return imageUrl; }
	public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
	public String getReward() { return reward; }
	public void setReward(String reward) { this.reward = reward; }
	public String getRewardAmount() { return rewardAmount; }
	public void setRewardAmount(String rewardAmount) { this.rewardAmount = rewardAmount; }
	public String getRewardText() { return rewardText; }
	public void setRewardText(String rewardText) { this.rewardText = rewardText; }
	public String getRewardCondition() { return rewardCondition; }
	public void setRewardCondition(String rewardCondition) { this.rewardCondition = rewardCondition; }
	public String getConditionJson() { return conditionJson; }
	public void setConditionJson(String conditionJson) { this.conditionJson = conditionJson; }
	public int getAdType() { return adType; }
	public void setAdType(int adType) { this.adType = adType; }
	public int getRewardType() { return rewardType; }
	public void setRewardType(int rewardType) { this.rewardType = rewardType; }
	public int getPlayPlatform() { return playPlatform; }
	public void setPlayPlatform(int playPlatform) { this.playPlatform = playPlatform; }
	public java.util.List getAdConfig() { return adConfig; }
	public void setAdConfig(java.util.List adConfig) { this.adConfig = adConfig; }
	public java.util.List getRewardTypes() { return rewardTypes; }
	public void setRewardTypes(java.util.List rewardTypes) { this.rewardTypes = rewardTypes; }
	public java.util.List getRewardList() { return rewardList; }
	public void setRewardList(java.util.List rewardList) { this.rewardList = rewardList; }
}
