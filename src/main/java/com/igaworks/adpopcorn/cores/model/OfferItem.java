package com.igaworks.adpopcorn.cores.model;

/**
 * One offer row of the offer lists: title, summary or subtitle, message, reward and its unit,
 * status, icon, badge and the action flag that picks the row's button.
 */
public class OfferItem {
	private String title;
	private String summary;
	private String subTitle;
	private String message;
	private String reward;
	private int rewardUnit;
	private String status;
	private String iconUrl;
	private int iconType;
	private boolean badge;
	private int actionFlag;

	public String getTitle() { return title; }
	public String getSummary() { return summary; }
	public String getSubTitle() { return subTitle; }
	public String getMessage() { return message; }
	public String getReward() { return reward; }
	public int getRewardUnit() { return rewardUnit; }
	public String getStatus() { return status; }
	public String getIconUrl() { return iconUrl; }
	public int getIconType() { return iconType; }
	public boolean hasBadge() { return badge; }
	public int getActionFlag() { return actionFlag; }
}
