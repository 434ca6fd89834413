/*
 * Holds the promotion half of a social campaign as a mutable bean with paired accessors and no
 * logic. PromotionDetail repeats its fields from productName through installUrl, while myRank
 * exists only here.
 */
package com.igaworks.adpopcorn.cores.model;

/**
 * The promotion side of a social campaign (the host's product, join counts, share message) that the social detail dialog shows beside its Campaign.
 */
public class PromotionInfo {
	/**
	 * String fields start empty, so an unfilled instance reads as blank text; a setter given null
	 * stores null.
	 */
	private String productName = "";
	private String productPrice = "";
	/**
	 * The join counts are separate ints starting at 0, with no bound or ordering check.
	 */
	private int joinCount;
	private int maxJoinCount;
	private String rewardTitle = "";
	private String rewardSubtitle = "";
	private String campaignName = "";
	/**
	 * messageText is stored as given; nothing here trims or limits it.
	 */
	private String messageText = "";
	/**
	 * campaignType is a plain code stored without validation.
	 */
	private int campaignType;
	/**
	 * Read through hasPromotion, and false until set.
	 */
	private boolean promotion;
	private String backgroundImageUrl = "";
	private String installUrl = "";
	/**
	 * myRank starts at 0 and is stored as given, with no sign check.
	 */
	private int myRank;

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
	public int getMyRank() { return myRank; }
	public void setMyRank(int myRank) { this.myRank = myRank; }
}
