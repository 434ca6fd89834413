/*
 * Holds one campaign of the older offer list behind getters whose names differ from the fields and
 * setters. getAuthKey reads auth, getCampaignKey reads key, getDescription reads desc, getImageUrl
 * reads iconImgUrl, and getRewardType reads rewardConditionTypeCode. When renaming, match each
 * setter to its getter by field, not by name.
 */
package com.igaworks.adpopcorn.cores.model;

/**
 * One campaign of the older offer list (cores.parse.CampaignListParser), as the social detail dialog reads it.
 */
public class Campaign {
	private String auth = "";
	private String key = "";
	private String desc = "";
	private String iconImgUrl = "";
	private String title = "";
	private String name = "";
	/**
	 * subtitle and rankingText have no setter, so getSubtitle and getRankingText return the empty
	 * string on every instance.
	 */
	private String subtitle = "";
	private String rankingText = "";
	/**
	 * Written by setRewardConditionTypeCode and read by getRewardType; it starts at 0.
	 */
	private int rewardConditionTypeCode;
	private int badge;
	private String platform = "";
	private boolean lastMinuteDeal;
	/**
	 * items starts null. setItems stores the caller's list itself, and getItems hands back that
	 * same reference.
	 */
	private java.util.List items;
	/**
	 * typeCode and csCode are stored without any range check.
	 */
	private int typeCode;
	private int csCode;
	private String csSource = "";

	public String getAuthKey() { return auth; }
	public void setAuth(String auth) { this.auth = auth; }
	public String getCampaignKey() { return key; }
	public void setKey(String key) { this.key = key; }
	public String getDescription() { return desc; }
	public void setDesc(String desc) { this.desc = desc; }
	public String getImageUrl() { return iconImgUrl; }
	public void setIconImgUrl(String iconImgUrl) { this.iconImgUrl = iconImgUrl; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getSubtitle() { return subtitle; }
	public String getRankingText() { return rankingText; }
	public int getRewardType() { return rewardConditionTypeCode; }
	public void setRewardConditionTypeCode(int rewardConditionTypeCode) { this.rewardConditionTypeCode = rewardConditionTypeCode; }
	public int getBadge() { return badge; }
	public void setBadge(int badge) { this.badge = badge; }
	public String getPlatform() { return platform; }
	public void setPlatform(String platform) { this.platform = platform; }
	public boolean isLastMinuteDeal() { return lastMinuteDeal; }
	public void setLastMinuteDeal(boolean lastMinuteDeal) { this.lastMinuteDeal = lastMinuteDeal; }
	public java.util.List getItems() { return items; }
	public void setItems(java.util.List items) { this.items = items; }
	public int getTypeCode() { return typeCode; }
	public void setTypeCode(int typeCode) { this.typeCode = typeCode; }
	public int getCsCode() { return csCode; }
	public void setCsCode(int csCode) { this.csCode = csCode; }
	public String getCsSource() { return csSource; }
	public void setCsSource(String csSource) { this.csSource = csSource; }
}
