/*
 * Holds one parsed content item as plain fields with getters and setters.
 * ResultParser.parseContentsList creates it and fills every field from the matching JSON key, but
 * when hasReward is false and the type is 1 it drops the item before filling the rest. Text fields
 * start as "" so unset ones can be used without null checks, while imageUrl and videoInfo start as
 * null and stay null when the reply has no ImageURL key or VideoInfo object. The alias getters
 * read the same fields as the plain ones, so one setter changes what both names return.
 */
package com.igaworks.adpopcorn.pluslock.model;

/**
 * One lock screen content item of the GetContentsBEQ / getdisplayadcontentsbeq "Contents" list.
 * Type: 1 reward, 2 non-reward, 3 in-house, 4 article, 5 special (featured app of the quick menu).
 * Category: 7 install, 16 reward video.
 */
public class AdItem {
	private String title = "";
	private String description = "";
	private String contentsKey = "";
	private String authKey = "";
	private String inHouseAuthKey = "";
	/**
	 * The parser reads this before any other field, since a type of 1 can make it skip the item.
	 */
	private int type = 0;
	private int category = 0;
	/**
	 * Parsed with optLong, so a missing Reward key leaves 0.
	 */
	private long reward = 0;
	private boolean rewardable = false;
	/**
	 * Unlike the other texts, this is null when the reply has no ImageURL key, so callers can tell
	 * a missing image from an empty one.
	 */
	private String imageUrl;
	private String redirectUrl = "";
	private String deepLink = "";
	private String impressionUrl = "";
	private String reportUrl = "";
	private String packageName = "";
	private String participationGuide = "";
	private int inHouseType = 0;
	private String pushTitle = "";
	private String pushMessage = "";
	/**
	 * Uses .NET ticks, as ConfigModel's validity time does; DateHelper.ticksToMillis turns them
	 * into epoch milliseconds, e.g. 621355968000010000 gives 1.
	 */
	private long pushValidTicks = 0;
	private int bannerType = 0;
	private String iconUrl = "";
	private String linkUrl = "";
	/**
	 * Set only when the item's JSON has a VideoInfo object, so it is null for items without one
	 * and callers must check.
	 */
	private VideoInfo videoInfo;

	/** The video of a reward video item (category 16). Type 1: the landing installs an app. */
	public static class VideoInfo {
		private int type = 0;
		/**
		 * Filled from the reply's CampaignKey, not from a key named Key.
		 */
		private String key = "";
		private String videoUrl = "";
		private String thumbnailUrl = "";

		public int getType() { return type; }
		public void setType(int type) { this.type = type; }
		public String getKey() { return key; }
		public void setKey(String key) { this.key = key; }
		public String getVideoUrl() { return videoUrl; }
		public void setVideoUrl(String videoUrl) { this.videoUrl = videoUrl; }
		public String getThumbnailUrl() { return thumbnailUrl; }
		public void setThumbnailUrl(String thumbnailUrl) { this.thumbnailUrl = thumbnailUrl; }
	}

	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public String getDescription() { return description; }
	public void setDescription(String description) { this.description = description; }
	public String getContentsKey() { return contentsKey; }
	public void setContentsKey(String contentsKey) { this.contentsKey = contentsKey; }
	public String getAuthKey() { return authKey; }
	public void setAuthKey(String authKey) { this.authKey = authKey; }
	public String getInHouseAuthKey() { return inHouseAuthKey; }
	public void setInHouseAuthKey(String inHouseAuthKey) { this.inHouseAuthKey = inHouseAuthKey; }
	public int getType() { return type; }
	public void setType(int type) { this.type = type; }
	/** The service's name for getType(). */
	public int getAdType() { return type; }
	public int getCategory() { return category; }
	public void setCategory(int category) { this.category = category; }
	/** The service's name for getCategory(). */
	public int getContentType() { return category; }
	public long getReward() { return reward; }
	public void setReward(long reward) { this.reward = reward; }
	public boolean isRewardable() { return rewardable; }
	public void setRewardable(boolean rewardable) { this.rewardable = rewardable; }
	public String getImageUrl() { return imageUrl; }
	public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
	public String getRedirectUrl() { return redirectUrl; }
	public void setRedirectUrl(String redirectUrl) { this.redirectUrl = redirectUrl; }
	public String getDeepLink() { return deepLink; }
	public void setDeepLink(String deepLink) { this.deepLink = deepLink; }
	public String getImpressionUrl() { return impressionUrl; }
	public void setImpressionUrl(String impressionUrl) { this.impressionUrl = impressionUrl; }
	public String getReportUrl() { return reportUrl; }
	public void setReportUrl(String reportUrl) { this.reportUrl = reportUrl; }
	public String getPackageName() { return packageName; }
	public void setPackageName(String packageName) { this.packageName = packageName; }
	public String getParticipationGuide() { return participationGuide; }
	public void setParticipationGuide(String participationGuide) { this.participationGuide = participationGuide; }
	public int getInHouseType() { return inHouseType; }
	public void setInHouseType(int inHouseType) { this.inHouseType = inHouseType; }
	public String getPushTitle() { return pushTitle; }
	public void setPushTitle(String pushTitle) { this.pushTitle = pushTitle; }
	public String getPushMessage() { return pushMessage; }
	public void setPushMessage(String pushMessage) { this.pushMessage = pushMessage; }
	public long getPushValidTicks() { return pushValidTicks; }
	public void setPushValidTicks(long pushValidTicks) { this.pushValidTicks = pushValidTicks; }
	public int getBannerType() { return bannerType; }
	public void setBannerType(int bannerType) { this.bannerType = bannerType; }
	public String getIconUrl() { return iconUrl; }
	public void setIconUrl(String iconUrl) { this.iconUrl = iconUrl; }
	public String getLinkUrl() { return linkUrl; }
	public void setLinkUrl(String linkUrl) { this.linkUrl = linkUrl; }
	public VideoInfo getVideoInfo() { return videoInfo; }
	public void setVideoInfo(VideoInfo videoInfo) { this.videoInfo = videoInfo; }
	/** The slide view's name for getVideoInfo(). */
	public VideoInfo getInfo() { return videoInfo; }
}
