/*
 * Holds one offerwall campaign's values as plain fields that callers fill through setters and read
 * back through getters, with no checks, copies or derived values. Several getters read a field
 * under a different name, so getPoint returns what setReward stored and getLaunchTarget returns
 * what setRedirectUrl stored. Two pairs of setters write the same field, so the later call wins.
 * No call order is required, and any field never set keeps its Java default, except the four
 * fields given initial values.
 */
package com.igaworks.adpopcorn;

import java.util.ArrayList;
import java.util.List;

/**
 * A plain holder for one offerwall entry and its paging and display state.
 */
public class OfferwallConfig {
	// The legacy campaign keys CampaignParser.parseLegacyCampaign reads, and what the native ad reads back.
	private int participationType;
	/**
	 * Read back through getIntegrationTypeNo, and 0 until set, like every other int field here
	 * without an initializer.
	 */
	private int integrationType;
	private String auth;
	private String campaignKey;
	/**
	 * Kept as a long and read back only through getPoint, so a reward above Integer.MAX_VALUE
	 * passes through without truncation.
	 */
	private long reward;
	/**
	 * Read back through getLaunchTarget, which returns this same string.
	 */
	private String redirectUrl;
	private String customParam;
	/**
	 * Read back through getContentsId.
	 */
	private String id;
	/**
	 * Written by both setRewardConditionSec and setMinViewSec and read by getMinViewSec, so the
	 * setter that ran last decides the value; setting 5 and then 10 leaves 10.
	 */
	private int rewardConditionSec;
	/**
	 * Read through isExternalBrowser, and false until setLandingWebBrowser(true) is called.
	 */
	private boolean landingWebBrowser;
	private ArrayList<String> series;
	private String landingUrl;
	private List<String> impressionUrls;
	/**
	 * Returned by getTrackingUrls as the same list reference that was stored, or null if it was
	 * never set.
	 */
	private List<String> clickTrackingUrls;
	private boolean useWebViewCache;
	/**
	 * Shared by setWebViewScrollThreshold and setScrollThreshold and read by getScrollThreshold;
	 * as with the reward seconds, the last write wins.
	 */
	private int webViewScrollThreshold;
	private boolean completed;
	private String sspAppKey;
	/**
	 * Read back through getRewardVideoParam.
	 */
	private String sspPlacementId;
	/**
	 * Read back through getRcpcParam.
	 */
	private String scriptId;
	private String serverAuth;
	private String tid;

	private int campaignType;
	private int position;
	/**
	 * Unlike VideoAdInfo, the string fields here default to null.
	 */
	private String title;
	private String iconUrl;
	private String imageUrl;
	private String description;
	private String bannerUrl;
	private long timestamp;
	private String packageName;
	private String detailUrl;
	private String thumbnailUrl;
	private String clickUrl;
	private String impressionUrl;
	private int rank;
	/**
	 * The explicit false matches the Java default, so a new instance reports isOpened() as false.
	 */
	private boolean isOpened = false;
	/**
	 * The raw Lists are stored as passed, not copied, so changes made by the caller show through
	 * the getters.
	 */
	private List items;
	private String nextUrl;
	private List history;
	private List filters;

	/**
	 * Starts not loaded and enabled.
	 */
	private boolean isLoaded = false;
	private boolean isEnabled = true;
	/**
	 * Defaults to 1000 until setPollInterval is called.
	 */
	private int pollInterval = 1000;

	private String logoUrl;
	private String footerText;
	private String headerText;
	private String buttonText;

	public int getCampaignType() {
		return campaignType;
	}

	public void setCampaignType(int campaignType) {
		this.campaignType = campaignType;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setBannerUrl(String bannerUrl) {
		this.bannerUrl = bannerUrl;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getDetailUrl() {
		return detailUrl;
	}

	public void setDetailUrl(String detailUrl) {
		this.detailUrl = detailUrl;
	}

	public String getThumbnailUrl() {
		return thumbnailUrl;
	}

	public void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}

	public String getClickUrl() {
		return clickUrl;
	}

	public void setClickUrl(String clickUrl) {
		this.clickUrl = clickUrl;
	}

	public String getImpressionUrl() {
		return impressionUrl;
	}

	public void setImpressionUrl(String impressionUrl) {
		this.impressionUrl = impressionUrl;
	}

	public int getRank() {
		return rank;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public boolean isOpened() {
		return isOpened;
	}

	public void setOpened(boolean isOpened) {
		this.isOpened = isOpened;
	}

	public List getItems() {
		return items;
	}

	public void setItems(List items) {
		this.items = items;
	}

	public String getNextUrl() {
		return nextUrl;
	}

	public void setNextUrl(String nextUrl) {
		this.nextUrl = nextUrl;
	}

	public void setHistory(List history) {
		this.history = history;
	}

	public List getFilters() {
		return filters;
	}

	public void setFilters(List filters) {
		this.filters = filters;
	}

	public boolean isLoaded() {
		return isLoaded;
	}

	/**
	 * Only this setter changes isLoaded; setting items or nextUrl leaves it as it was.
	 */
	public void setLoaded(boolean isLoaded) {
		this.isLoaded = isLoaded;
	}

	public boolean isEnabled() {
		return isEnabled;
	}

	public void setEnabled(boolean isEnabled) {
		this.isEnabled = isEnabled;
	}

	public int getPollInterval() {
		return pollInterval;
	}

	/**
	 * Stores any int without a range check, so 0 or a negative number replaces the 1000 default as
	 * given.
	 */
	public void setPollInterval(int pollInterval) {
		this.pollInterval = pollInterval;
	}

	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}

	public String getFooterText() {
		return footerText;
	}

	public void setFooterText(String footerText) {
		this.footerText = footerText;
	}

	public String getHeaderText() {
		return headerText;
	}

	public void setHeaderText(String headerText) {
		this.headerText = headerText;
	}

	public String getButtonText() {
		return buttonText;
	}

	public void setButtonText(String buttonText) {
		this.buttonText = buttonText;
	}
	public void setParticipationType(int participationType) {
		this.participationType = participationType;
	}

	public int getParticipationTypeNo() {
		return participationType;
	}

	public void setIntegrationType(int integrationType) {
		this.integrationType = integrationType;
	}

	public int getIntegrationTypeNo() {
		return integrationType;
	}

	public void setAuth(String auth) {
		this.auth = auth;
	}

	public String getAuth() {
		return auth;
	}

	public void setCampaignKey(String campaignKey) {
		this.campaignKey = campaignKey;
	}

	public String getCampaignKey() {
		return campaignKey;
	}

	public void setReward(long reward) {
		this.reward = reward;
	}

	public long getPoint() {
		return reward;
	}

	public void setRedirectUrl(String redirectUrl) {
		this.redirectUrl = redirectUrl;
	}

	public String getLaunchTarget() {
		return redirectUrl;
	}

	public void setCustomParam(String customParam) {
		this.customParam = customParam;
	}

	public String getCustomParam() {
		return customParam;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getContentsId() {
		return id;
	}

	public void setRewardConditionSec(int rewardConditionSec) {
		this.rewardConditionSec = rewardConditionSec;
	}

	public void setMinViewSec(int rewardConditionSec) {
		this.rewardConditionSec = rewardConditionSec;
	}

	public int getMinViewSec() {
		return rewardConditionSec;
	}

	public void setLandingWebBrowser(boolean landingWebBrowser) {
		this.landingWebBrowser = landingWebBrowser;
	}

	public boolean isExternalBrowser() {
		return landingWebBrowser;
	}

	public void setSeries(ArrayList<String> series) {
		this.series = series;
	}

	public void setLandingUrl(String landingUrl) {
		this.landingUrl = landingUrl;
	}

	public void setImpressionUrls(List<String> impressionUrls) {
		this.impressionUrls = impressionUrls;
	}

	public void setClickTrackingUrls(List<String> clickTrackingUrls) {
		this.clickTrackingUrls = clickTrackingUrls;
	}

	public List<String> getTrackingUrls() {
		return clickTrackingUrls;
	}

	public void setUseWebViewCache(boolean useWebViewCache) {
		this.useWebViewCache = useWebViewCache;
	}

	public void setWebViewScrollThreshold(int webViewScrollThreshold) {
		this.webViewScrollThreshold = webViewScrollThreshold;
	}

	public void setScrollThreshold(int webViewScrollThreshold) {
		this.webViewScrollThreshold = webViewScrollThreshold;
	}

	public int getScrollThreshold() {
		return webViewScrollThreshold;
	}

	/**
	 * completed starts false and changes only through this setter.
	 */
	public void setCompleted(boolean completed) {
		this.completed = completed;
	}

	public boolean isCompleted() {
		return completed;
	}

	public void setSspAppKey(String sspAppKey) {
		this.sspAppKey = sspAppKey;
	}

	public void setSspPlacementId(String sspPlacementId) {
		this.sspPlacementId = sspPlacementId;
	}

	public String getRewardVideoParam() {
		return sspPlacementId;
	}

	public void setScriptId(String scriptId) {
		this.scriptId = scriptId;
	}

	public String getRcpcParam() {
		return scriptId;
	}

	/**
	 * serverAuth is a separate field from auth, so setAuth and setServerAuth never overwrite each
	 * other.
	 */
	public void setServerAuth(String serverAuth) {
		this.serverAuth = serverAuth;
	}

	public String getServerAuth() {
		return serverAuth;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public String getTid() {
		return tid;
	}

	// What the custom native ad (nativead.custom.AdPopcornRewardCustomNativeAd) reads back besides.
	private boolean impressed;
	private boolean detailPageCampaign;
	private String extraCustomParam;

	/**
	 * Returns the list passed to setImpressionUrls itself, so edits made through either reference
	 * show in both.
	 */
	public List<String> getImpressionUrls() {
		return impressionUrls;
	}

	public String getLandingUrl() {
		return landingUrl;
	}

	public boolean isImpressed() {
		return impressed;
	}

	public void setImpressed(boolean impressed) {
		this.impressed = impressed;
	}

	public boolean isDetailPageCampaign() {
		return detailPageCampaign;
	}

	public void setDetailPageCampaign(boolean detailPageCampaign) {
		this.detailPageCampaign = detailPageCampaign;
	}

	public String getExtraCustomParam() {
		return extraCustomParam;
	}

	public void setExtraCustomParam(String extraCustomParam) {
		this.extraCustomParam = extraCustomParam;
	}
}
