/*
 * Holds the campaign half of a social campaign's detail as plain mutable fields, with one getter
 * and one setter for each and no logic between them. SocialDetail carries the same first seven
 * fields in a single object.
 */
package com.igaworks.adpopcorn.cores.list.model;

/**
 * The campaign side of a social campaign (title, image, the user's nickname and progress) that the
 * landscape social detail dialog shows beside its LandDetail.
 */
public class DetailInfo {
	/**
	 * Every String field starts as the empty string, so a getter returns null only if its setter
	 * was handed null; setters store whatever they are given.
	 */
	private String title = "";
	private String imageUrl = "";
	private String description = "";
	private String authKey = "";
	private String nickname = "";
	private String campaignId = "";
	/**
	 * Stays at 0 until setRewardCategory is called, and no range is checked.
	 */
	private int rewardCategory;
	private String progressText = "";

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
	public String getProgressText() { return progressText; }
	public void setProgressText(String progressText) { this.progressText = progressText; }
}
