package com.igaworks.adpopcorn.cores.model;

import java.util.List;

/**
 * One campaign as the reward lists, the offer detail dialogs and the native open banner show it:
 * its key, type, title, icon, reward texts and reward condition, and its items (reward steps).
 * The readers reach the same value under the names they were written with (the icon as image or
 * icon URL, the key as campaign key, action key or id, the type code as campaign type or type,
 * the items as item list, rewards or reward steps).
 */
public class RewardItem {
	private String key;
	private int campaignType;
	private String title;
	private String description;
	private String message;
	private String iconUrl;
	private String auth;
	private String dialogConstructor;
	private String itemName;
	private String packageName;
	private boolean useWebBridgeUrl;
	private String webBridgeUrl;
	private String reward;
	private String rewardText;
	private String rewardLabel;
	private int rewardType;
	private String rewardCondition;
	private String actionType;
	private String actionFlag;
	private String buttonText;
	private int offerGroupType;
	private int badgeType;
	private boolean comingSoon;
	private int comingSoonType;
	private String comingSoonText;
	private List items;
	private List platforms;

	public void setKey(String key) { this.key = key; }
	public String getCampaignKey() { return key; }
	public String getActionKey() { return key; }
	public String getId() { return key; }

	public void setCampaignTypeCode(int campaignType) { this.campaignType = campaignType; }
	public int getCampaignType() { return campaignType; }
	public int getType() { return campaignType; }

	public void setTitle(String title) { this.title = title; }
	public String getTitle() { return title; }

	public void setDescription(String description) { this.description = description; }
	public String getDescription() { return description; }

	public String getMessage() { return message; }

	public void setIconImageUrl(String iconUrl) { this.iconUrl = iconUrl; }
	public String getIconUrl() { return iconUrl; }
	public String getImageUrl() { return iconUrl; }

	public void setAuth(String auth) { this.auth = auth; }
	public void setDialogConstructor(String dialogConstructor) { this.dialogConstructor = dialogConstructor; }
	public void setItemName(String itemName) { this.itemName = itemName; }
	public void setPackageName(String packageName) { this.packageName = packageName; }
	public void setUseWebBridgeUrl(boolean useWebBridgeUrl) { this.useWebBridgeUrl = useWebBridgeUrl; }
	public void setWebBridgeUrl(String webBridgeUrl) { this.webBridgeUrl = webBridgeUrl; }

	public String getReward() { return reward; }
	public String getRewardText() { return rewardText; }
	public String getRewardLabel() { return rewardLabel; }
	public int getRewardType() { return rewardType; }

	public String getRewardCondition() { return rewardCondition; }
	public String getRewardConditionJson() { return rewardCondition; }

	public String getActionType() { return actionType; }
	public String getActionFlag() { return actionFlag; }
	public String getButtonText() { return buttonText; }
	public int getOfferGroupType() { return offerGroupType; }
	public int getBadgeType() { return badgeType; }

	public boolean isComingSoon() { return comingSoon; }
	public int getComingSoonType() { return comingSoonType; }
	public String getComingSoonText() { return comingSoonText; }

	public void setItems(List items) { this.items = items; }
	public List getItemList() { return items; }
	public List getRewards() { return items; }
	public List getRewardSteps() { return items; }

	public List getPlatforms() { return platforms; }
}
