/*
 * Holds one offerwall campaign as a mutable bean with paired accessors and no logic.
 */
package com.igaworks.adpopcorn.cores.model;

/**
 * One campaign of the offerwall list the API integration hands to the host (see CampaignParser).
 */
public class CampaignModel {
	/**
	 * String fields start empty, the int starts at 0 and the booleans at false; setters store
	 * their argument unchanged, null included.
	 */
	private String auth = "";
	private String campaignKey = "";
	private String packageName = "";
	private int partiType;
	private String rewardName = "";
	private String landingUrl = "";
	/**
	 * The flag and its getter share the name useLandingUrl, which Java allows because fields and
	 * methods live in separate namespaces. The flag is stored apart from landingUrl, so nothing
	 * here prevents a true flag paired with an empty URL.
	 */
	private boolean useLandingUrl;
	private boolean upcomingOrClosed;

	public String getAuth() { return auth; }
	public void setAuth(String auth) { this.auth = auth; }
	public String getCampaignKey() { return campaignKey; }
	public void setCampaignKey(String campaignKey) { this.campaignKey = campaignKey; }
	public String getPackageName() { return packageName; }
	public void setPackageName(String packageName) { this.packageName = packageName; }
	public int getPartiType() { return partiType; }
	public void setPartiType(int partiType) { this.partiType = partiType; }
	public String getRewardName() { return rewardName; }
	public void setRewardName(String rewardName) { this.rewardName = rewardName; }
	public String getLandingUrl() { return landingUrl; }
	public void setLandingUrl(String landingUrl) { this.landingUrl = landingUrl; }
	public boolean useLandingUrl() { return useLandingUrl; }
	public void setUseLandingUrl(boolean useLandingUrl) { this.useLandingUrl = useLandingUrl; }
	public boolean isUpcomingOrClosed() { return upcomingOrClosed; }
	public void setUpcomingOrClosed(boolean upcomingOrClosed) { this.upcomingOrClosed = upcomingOrClosed; }
}
