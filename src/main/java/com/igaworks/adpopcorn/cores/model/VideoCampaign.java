/*
 * Holds one reward-video campaign as plain mutable fields, with setters that store the argument as
 * given and no checks. Every string field starts as an empty string and the other fields have
 * fixed defaults, so a fresh object returns no null until a setter stores one. Several getters,
 * and two setters, are aliases over a single field, so writing under one name changes what every
 * name for that field returns.
 */
package com.igaworks.adpopcorn.cores.model;

/**
 * One reward-video campaign: an entry of the video list (AdPopcornManager), the video detail of a
 * clicked campaign (the 017 API core) and what the video dialog plays (018's
 * VideoCampaignDialog). Each reads it under its own names, listed beside each field.
 */
public class VideoCampaign {
	private String auth = "";				// ptid, auth key, transaction id
	private String campaignKey = "";		// CKey, sign key
	private String campaignName = "";		// title
	private String campaignDescription = "";	// subtitle
	private String iconImageUrl = "";		// icon url
	private String landscapeImageUrl = "";	// thumbnail url
	private String redirectUrl = "";		// landing url
	/**
	 * Kept apart from redirectUrl, so setting one leaves the other unchanged.
	 */
	private String linkUrl = "";
	private String videoUrl = "";
	private String clickAction = "";
	/**
	 * Stays 0.0 until setAverageRating is called.
	 */
	private double averageRating;
	/**
	 * Held as text, so the count comes back exactly as it was set.
	 */
	private String numberOfDownloads = "";
	/**
	 * Defaults to 1 when no setter runs, and setAdType stores any int, not only 1 or 2.
	 */
	private int adType = 1;					// campaign type: 1 app download, 2 link
	private boolean autoRedirect;			// open landing on reward
	private String rewardName = "";			// reward message
	/**
	 * Starts at -1 rather than 0, so a value that was never set can be told apart from an explicit
	 * 0.
	 */
	private int skipAllowSeconds = -1;
	private String videoImpressionUrl = "";	// impression url
	private String moreClickReportUrl = "";

	public String getPtid() { return auth; }
	public String getAuthKey() { return auth; }
	public void setAuth(String auth) { this.auth = auth; }
	/**
	 * Writes the same field as setAuth, so whichever of the two ran last decides what getPtid and
	 * getAuthKey return.
	 */
	public void setTransactionId(String auth) { this.auth = auth; }

	public String getCKey() { return campaignKey; }
	public String getSignKey() { return campaignKey; }
	/**
	 * One setter feeds both getCKey and getSignKey.
	 */
	public void setCampaignKey(String campaignKey) { this.campaignKey = campaignKey; }

	public String getCampaignName() { return campaignName; }
	public String getTitle() { return campaignName; }
	public void setCampaignName(String campaignName) { this.campaignName = campaignName; }

	public String getCampaignDescription() { return campaignDescription; }
	public String getSubtitle() { return campaignDescription; }
	public void setCampaignDescription(String campaignDescription) { this.campaignDescription = campaignDescription; }

	public String getIconImageUrl() { return iconImageUrl; }
	public String getIconUrl() { return iconImageUrl; }
	public void setIconImageUrl(String iconImageUrl) { this.iconImageUrl = iconImageUrl; }

	public String getLandscapeImageUrl() { return landscapeImageUrl; }
	public String getThumbnailUrl() { return landscapeImageUrl; }
	public void setLandscapeImageUrl(String landscapeImageUrl) { this.landscapeImageUrl = landscapeImageUrl; }

	public String getRedirectUrl() { return redirectUrl; }
	public String getLandingUrl() { return redirectUrl; }
	public void setRedirectUrl(String redirectUrl) { this.redirectUrl = redirectUrl; }

	public String getLinkUrl() { return linkUrl; }
	public void setLinkUrl(String linkUrl) { this.linkUrl = linkUrl; }

	public String getVideoUrl() { return videoUrl; }
	public void setVideoUrl(String videoUrl) { this.videoUrl = videoUrl; }

	public String getClickAction() { return clickAction; }
	public void setClickAction(String clickAction) { this.clickAction = clickAction; }

	public double getAverageRating() { return averageRating; }
	public void setAverageRating(double averageRating) { this.averageRating = averageRating; }

	public String getNumberOfDownloads() { return numberOfDownloads; }
	public void setNumberOfDownloads(String numberOfDownloads) { this.numberOfDownloads = numberOfDownloads; }

	public int getAdType() { return adType; }
	public int getCampaignType() { return adType; }
	public void setAdType(int adType) { this.adType = adType; }

	public boolean isAutoRedirect() { return autoRedirect; }
	/**
	 * Reads the same flag as isAutoRedirect.
	 */
	public boolean isOpenLandingOnReward() { return autoRedirect; }
	public void setAutoRedirect(boolean autoRedirect) { this.autoRedirect = autoRedirect; }

	public String getRewardName() { return rewardName; }
	public String getRewardMessage() { return rewardName; }
	public void setRewardName(String rewardName) { this.rewardName = rewardName; }

	public int getSkipAllowSeconds() { return skipAllowSeconds; }
	public void setSkipAllowSeconds(int skipAllowSeconds) { this.skipAllowSeconds = skipAllowSeconds; }

	/**
	 * Both getters return videoImpressionUrl, and only setVideoImpressionUrl writes it.
	 */
	public String getImpressionUrl() { return videoImpressionUrl; }
	public String getVideoImpressionUrl() { return videoImpressionUrl; }
	public void setVideoImpressionUrl(String videoImpressionUrl) { this.videoImpressionUrl = videoImpressionUrl; }

	public String getMoreClickReportUrl() { return moreClickReportUrl; }
	public void setMoreClickReportUrl(String moreClickReportUrl) { this.moreClickReportUrl = moreClickReportUrl; }
}
