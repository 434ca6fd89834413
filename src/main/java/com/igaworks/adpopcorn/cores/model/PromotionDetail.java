/*
 * Merges a social campaign and its promotion into one mutable bean with plain accessors and no
 * logic. Of its first eight fields, all but rewardValue share their names with Campaign's getters
 * (getTitle, getImageUrl, getDescription, getAuthKey, getRankingText, getCampaignKey,
 * getRewardType). The twelve fields from productName through installUrl match PromotionInfo's
 * fields of the same names. Nothing ties the fields together or needs a particular call order.
 */
package com.igaworks.adpopcorn.cores.model;

/**
 * A social campaign with its promotion in one piece, as the social detail dialog shows it in promotion mode.
 */
public class PromotionDetail {
	/**
	 * Every String starts empty, each int at 0 and the boolean at false; setters store their
	 * argument unchanged, so passing null makes the matching getter return null.
	 */
	private String title = "";
	private String imageUrl = "";
	private String description = "";
	private String authKey = "";
	private String rankingText = "";
	private String campaignKey = "";
	/**
	 * rewardValue has no match in Campaign or PromotionInfo, and PromotionInfo's myRank has none
	 * here.
	 */
	private String rewardValue = "";
	/**
	 * A plain int code with no range check.
	 */
	private int rewardType;
	private String productName = "";
	/**
	 * productPrice is text, so any currency or number formatting is whatever the caller put in.
	 */
	private String productPrice = "";
	/**
	 * joinCount and maxJoinCount are stored independently, with no check that the first stays
	 * within the second or that either is non-negative.
	 */
	private int joinCount;
	private int maxJoinCount;
	/**
	 * rewardTitle and rewardSubtitle are two separate lines of text, each set on its own.
	 */
	private String rewardTitle = "";
	private String rewardSubtitle = "";
	private String campaignName = "";
	private String messageText = "";
	private int campaignType;
	/**
	 * Read through hasPromotion, and false until setPromotion(true) is called.
	 */
	private boolean promotion;
	private String backgroundImageUrl = "";
	private String installUrl = "";

	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public String getImageUrl() { return imageUrl; }
	public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
	public String getDescription() { return description; }
	public void setDescription(String description) { this.description = description; }
	public String getAuthKey() { return authKey; }
	public void setAuthKey(String authKey) { this.authKey = authKey; }
	public String getRankingText() { return rankingText; }
	public void setRankingText(String rankingText) { this.rankingText = rankingText; }
	public String getCampaignKey() { return campaignKey; }
	public void setCampaignKey(String campaignKey) { this.campaignKey = campaignKey; }
	public String getRewardValue() { return rewardValue; }
	public void setRewardValue(String rewardValue) { this.rewardValue = rewardValue; }
	public int getRewardType() { return rewardType; }
	public void setRewardType(int rewardType) { this.rewardType = rewardType; }
	public String getProductName() { return productName; }
	public void setProductName(String productName) { this.productName = productName; }
	public String getProductPrice() { return productPrice; }
	public void setProductPrice(String productPrice) { this.productPrice = productPrice; }
	public int getJoinCount() { return joinCount; }
	public void setJoinCount(int joinCount) { this.joinCount = joinCount; }
	public int getMaxJoinCount() { return maxJoinCount; }
	public void setMaxJoinCount(int maxJoinCount) { this.maxJoinCount = maxJoinCount; }
	public String getRewardTitle() { return rewardTitle; }
	public void setRewardTitle(String rewardTitle) { this.rewardTitle = rewardTitle; }
	public String getRewardSubtitle() { return rewardSubtitle; }
	public void setRewardSubtitle(String rewardSubtitle) { this.rewardSubtitle = rewardSubtitle; }
	public String getCampaignName() { return campaignName; }
	public void setCampaignName(String campaignName) { this.campaignName = campaignName; }
	public String getMessageText() { return messageText; }
	public void setMessageText(String messageText) { this.messageText = messageText; }
	public int getCampaignType() { return campaignType; }
	public void setCampaignType(int campaignType) { this.campaignType = campaignType; }
	public boolean hasPromotion() { return promotion; }
	public void setPromotion(boolean promotion) { this.promotion = promotion; }
	public String getBackgroundImageUrl() { return backgroundImageUrl; }
	public void setBackgroundImageUrl(String backgroundImageUrl) { this.backgroundImageUrl = backgroundImageUrl; }
	public String getInstallUrl() { return installUrl; }
	public void setInstallUrl(String installUrl) { this.installUrl = installUrl; }
}
