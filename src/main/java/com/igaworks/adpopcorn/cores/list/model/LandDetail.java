/*
 * Holds the promotion half of a social campaign's detail as mutable fields with plain accessors
 * and no logic. Its fields match SocialDetail's fields from headline through storeUrl; myRank
 * exists only here.
 */
package com.igaworks.adpopcorn.cores.list.model;

/**
 * The promotion side of a social campaign (headline, join counts, reward, store link) that the
 * landscape social detail dialog shows beside its DetailInfo.
 */
public class LandDetail {
	/**
	 * String fields start empty rather than null, so an instance read before any setter shows
	 * blank text; a setter given null stores null.
	 */
	private String headline = "";
	private String rewardText = "";
	/**
	 * joinCount and maxCount are independent ints starting at 0; nothing here checks that
	 * joinCount stays at or below maxCount, or that either is non-negative.
	 */
	private int joinCount;
	private int maxCount;
	/**
	 * The reward amount is kept as text, not as a number, so any formatting is whatever the caller
	 * passed to the setter.
	 */
	private String rewardAmount = "";
	private String rewardUnit = "";
	private String campaignName = "";
	private String hintText = "";
	private int rewardType;
	/**
	 * Read through hasExtraButtons rather than an is-prefixed getter, and false until set.
	 */
	private boolean extraButtons;
	private String bannerUrl = "";
	private String storeUrl = "";
	private int myRank;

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
	public int getMyRank() { return myRank; }
	public void setMyRank(int myRank) { this.myRank = myRank; }
}
