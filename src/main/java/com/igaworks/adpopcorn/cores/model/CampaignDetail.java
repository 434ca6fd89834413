/*
 * Collects one host campaign's detail field by field through setters, each of which only assigns
 * its argument. No field has an initializer, so an unset String is null, an unset int is 0 and an
 * unset boolean is false. A half-filled object therefore mixes real values with those defaults. No
 * setter depends on another or on the order of calls.
 */
package com.igaworks.adpopcorn.cores.model;

/**
 * The detail of a host (social) campaign as CampaignDetailParser reads it from the server's
 * answer: the result header, then the campaign's texts, counts, images and reward.
 */
public class CampaignDetail {
	/**
	 * The three result fields are set separately, so nothing here keeps result consistent with
	 * resultCode or resultMessage.
	 */
	private boolean result;
	private int resultCode;
	private String resultMessage;
	private String auth;
	private String campaignKey;
	private String campaignName;
	private String campaignDescription;
	/**
	 * earnedRewardQuantity and rewardQuantity are text, not numbers, and are kept side by side
	 * without any comparison.
	 */
	private String earnedRewardQuantity;
	private boolean hasRanking;
	private String hostTrackingUrl;
	private String iconImageUrl;
	/**
	 * invitedCount and maxCount are plain ints with no bound or ordering check.
	 */
	private int invitedCount;
	private int maxCount;
	private String period;
	private String platform;
	/**
	 * The three promoting fields are distinct strings; setting one leaves the others as they were.
	 */
	private String promotingContent;
	private String promotingDescription;
	private String promotingMessage;
	private String rewardImageUrl;
	private String rewardQuantity;
	private String rewardUnit;
	/**
	 * typeCode and rewardConditionTypeCode are separate codes, each 0 until its own setter runs.
	 */
	private int typeCode;
	private int rewardConditionTypeCode;

	public void setResult(boolean result) { this.result = result; }
	public void setResultCode(int resultCode) { this.resultCode = resultCode; }
	public void setResultMessage(String resultMessage) { this.resultMessage = resultMessage; }
	public void setAuth(String auth) { this.auth = auth; }
	public void setCampaignKey(String campaignKey) { this.campaignKey = campaignKey; }
	public void setCampaignName(String campaignName) { this.campaignName = campaignName; }
	public void setCampaignDescription(String campaignDescription) { this.campaignDescription = campaignDescription; }
	public void setEarnedRewardQuantity(String earnedRewardQuantity) { this.earnedRewardQuantity = earnedRewardQuantity; }
	public void setHasRanking(boolean hasRanking) { this.hasRanking = hasRanking; }
	public void setHostTrackingUrl(String hostTrackingUrl) { this.hostTrackingUrl = hostTrackingUrl; }
	public void setIconImageUrl(String iconImageUrl) { this.iconImageUrl = iconImageUrl; }
	public void setInvitedCount(int invitedCount) { this.invitedCount = invitedCount; }
	public void setMaxCount(int maxCount) { this.maxCount = maxCount; }
	public void setPeriod(String period) { this.period = period; }
	public void setPlatform(String platform) { this.platform = platform; }
	public void setPromotingContent(String promotingContent) { this.promotingContent = promotingContent; }
	public void setPromotingDescription(String promotingDescription) { this.promotingDescription = promotingDescription; }
	public void setPromotingMessage(String promotingMessage) { this.promotingMessage = promotingMessage; }
	public void setRewardImageUrl(String rewardImageUrl) { this.rewardImageUrl = rewardImageUrl; }
	public void setRewardQuantity(String rewardQuantity) { this.rewardQuantity = rewardQuantity; }
	public void setRewardUnit(String rewardUnit) { this.rewardUnit = rewardUnit; }
	public void setTypeCode(int typeCode) { this.typeCode = typeCode; }
	public void setRewardConditionTypeCode(int rewardConditionTypeCode) { this.rewardConditionTypeCode = rewardConditionTypeCode; }
}
