package com.igaworks.adpopcorn.cores.list.model;

/**
 * One reward of a campaign, as the reward detail dialog shows it: icon, name, count, the reward
 * condition (RewardInfo JSON) and the campaign's reward list.
 */
public class RewardItem {
	private String iconUrl = "";
	private String name = "";
	private String rewardCount = "";
	private String rewardInfo = "";
	private int rewardType;
	private java.util.List rewardList;

	public String getIconUrl() { return iconUrl; }
	public void setIconUrl(String iconUrl) { this.iconUrl = iconUrl; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getRewardCount() { return rewardCount; }
	public void setRewardCount(String rewardCount) { this.rewardCount = rewardCount; }
	public String getRewardInfo() { return rewardInfo; }
	public void setRewardInfo(String rewardInfo) { this.rewardInfo = rewardInfo; }
	public int getRewardType() { return rewardType; }
	public void setRewardType(int rewardType) { this.rewardType = rewardType; }
	public java.util.List getRewardList() { return rewardList; }
	public void setRewardList(java.util.List rewardList) { this.rewardList = rewardList; }
}
