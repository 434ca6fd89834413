package com.igaworks.adpopcorn;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain data holder for one ad item, as bound by NativeRewardCpmAdapter. Setters store the given
 * value or reference as-is, with no validation or copying.
 */
public class NativeRewardCpmAdInfo {

    /**
     * title, description, imageUrl, trackingUrl, extra and notice start as empty strings. The
     * other String fields start as null, so readers must handle null until they are set.
     */
    private String title = "";
    private String description = "";
    private String imageUrl = "";
    private String buttonText;
    private String iconUrl;
    /**
     * tags and images start as empty lists. The raw List type enforces no element type, and a
     * setter can replace either list with null.
     */
    private List tags = new ArrayList<>();
    private List images = new ArrayList<>();
    /**
     * position defaults to 0 and changes only through setPosition. It is separate from the
     * RecyclerView's adapter position.
     */
    private int position = 0;
    private String landingUrl;
    private String packageName;
    private String ctaText;
    private String bannerUrl;
    private String videoUrl;
    private String thumbnailUrl;
    private int width;
    private int height;
    private boolean clickable;
    private boolean enabled = false;
    private int sortOrder = 0;
    private String category;
    private String trackingUrl = "";
    private boolean installed = false;
    private String extra = "";
    private boolean rewardable = false;
    private boolean verified = false;
    private int level = 0;
    private boolean hidden = false;
    private String label;
    private int duration;
    private String redirectUrl;
    private String deepLink;
    private String campaignName;
    private String advertiser;
    private String fileUrl;
    private String logoUrl;
    private int priority;
    private String notice = "";
    private boolean completed = false;

    /**
     * These are the only fields with non-zero or true defaults: timeout 20, visible true and delay
     * 1000. No unit is fixed in this class.
     */
    private int timeout = 20;
    private boolean visible = true;
    private int delay = 1000;

    private boolean reserved = false;

    /**
     * reward and rewardUnit are Strings and null until set, so any numeric reward arrives as text.
     */
    private String reward;
    private String rewardUnit;

    // Filled by CampaignJsonParser from the CPM and news lists. The other keys of those lists go
    // into the fields above, under the names the native strips read them by (see the setters
    // below).
    private String name;
    private String conditionText;
    private String rewardCurrency;
    private String newsConditionText;
    private boolean defaultPartiType;
    private boolean deepLinkEnabled;

    public void setTitle(String title) {
        this.landingUrl = title;
    }

    public void setDescription(String description) {
        this.packageName = description;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    /**
     * Returns the live list, not a copy, so changes the caller makes to it change this object.
     */
    public List getTags() {
        return tags;
    }

    public void setTags(List tags) {
        this.tags = tags;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getLandingUrl() {
        return landingUrl;
    }

    public void setLandingUrl(String landingUrl) {
        this.landingUrl = landingUrl;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getCtaText() {
        return ctaText;
    }

    public void setCtaText(String ctaText) {
        this.ctaText = ctaText;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public boolean getEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getSortOrder() {
        return this.sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    /**
     * Also returns the live list, which may be null if setImages was given null.
     */
    public List getImages() {
        return images;
    }

    public void setImages(List images) {
        this.images = images;
    }

    public String getTrackingUrl() {
        return this.trackingUrl;
    }

    public void setTrackingUrl(String trackingUrl) {
        this.trackingUrl = trackingUrl;
    }

    public boolean getInstalled() {
        return this.installed;
    }

    public void setInstalled(boolean installed) {
        this.installed = installed;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    /**
     * The parameter named reward sets the rewardable flag, not the reward string.
     */
    public void setRewardable(boolean reward) {
        this.rewardable = reward;
    }

    public boolean getVerified() {
        return this.verified;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public boolean getHidden() {
        return this.hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public void setDeepLink(String deepLink) {
        this.deepLink = deepLink;
    }

    public String getCampaignName() {
        return campaignName;
    }

    public void setCampaignName(String campaignName) {
        this.campaignName = campaignName;
    }

    public String getAdvertiser() {
        return advertiser;
    }

    public void setAdvertiser(String advertiser) {
        this.advertiser = advertiser;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public boolean getCompleted() {
        return completed;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public boolean getVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public int getDelay() {
        return delay;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public boolean getReserved() {
        return reserved;
    }

    public void setReserved(boolean reserved) {
        this.reserved = reserved;
    }

    public String getReward() {
        return reward;
    }

    /**
     * Stored unparsed, so an empty or non-numeric string is accepted.
     */
    public void setReward(String reward) {
        this.reward = reward;
    }

    public String getRewardUnit() {
        return rewardUnit;
    }

    public void setRewardUnit(String rewardUnit) {
        this.rewardUnit = rewardUnit;
    }
    /** Id of a CPM campaign: the id the host hands back, read as the button text. */
    public void setCampaignId(String campaignId) {
        this.buttonText = campaignId;
    }

    public String getCampaignId() {
        return buttonText;
    }

    /** Auth, the join key: read as extra. */
    public void setAuth(String auth) {
        this.extra = auth;
    }

    /** Key of a CPM campaign, which the complete request signs: read as the tracking url. */
    public void setCampaignKey(String campaignKey) {
        this.trackingUrl = campaignKey;
    }

    public void setName(String name) {
        this.name = name;
        this.campaignName = name;
    }

    /** ClickUrl of a CPM campaign: read as the CTA text (the landing a click opens). */
    public void setClickUrl(String clickUrl) {
        this.ctaText = clickUrl;
    }

    /** CTA of a CPM campaign: read as the banner url (the button label). */
    public void setCta(String cta) {
        this.bannerUrl = cta;
    }

    public String getCta() {
        return bannerUrl;
    }

    public void setConditionText(String conditionText) {
        this.conditionText = conditionText;
    }

    public String getConditionText() {
        return conditionText;
    }

    public void setDisplayIconUrl(String displayIconUrl) {
        this.iconUrl = displayIconUrl;
    }

    /** ImageUrl: read as the thumbnail url (the card's image). */
    public void setDisplayImageUrl(String displayImageUrl) {
        this.thumbnailUrl = displayImageUrl;
    }

    /** PrivacyIconImage and PrivacyIconURL: read as reward and reward unit (the corner badge). */
    public void setPrivacyIconImage(String privacyIconImage) {
        this.reward = privacyIconImage;
    }

    public void setPrivacyIconUrl(String privacyIconUrl) {
        this.rewardUnit = privacyIconUrl;
    }

    public void setRewardCurrency(String rewardCurrency) {
        this.rewardCurrency = rewardCurrency;
    }

    /** Id of a news campaign: read as the label. */
    public void setNewsId(String newsId) {
        this.label = newsId;
    }

    public String getNewsId() {
        return label;
    }

    /** Key of a news campaign, which the complete request signs: read as the notice. */
    public void setNewsKey(String newsKey) {
        this.notice = newsKey;
    }

    /** Title of a news campaign: read as the redirect url. */
    public void setNewsTitle(String newsTitle) {
        this.redirectUrl = newsTitle;
    }

    public String getNewsTitle() {
        return redirectUrl;
    }

    /** Description of a news campaign: read as the deep link. */
    public void setNewsDescription(String newsDescription) {
        this.deepLink = newsDescription;
    }

    public String getNewsDescription() {
        return deepLink;
    }

    /** ClickUrl of a news campaign: read as the advertiser. */
    public void setNewsClickUrl(String newsClickUrl) {
        this.advertiser = newsClickUrl;
    }

    /** CTA of a news campaign: read as the file url. */
    public void setNewsCta(String newsCta) {
        this.fileUrl = newsCta;
    }

    public String getNewsCta() {
        return fileUrl;
    }

    /** ImageUrl of a news campaign: read as the logo url. */
    public void setNewsImageUrl(String newsImageUrl) {
        this.logoUrl = newsImageUrl;
    }

    public String getNewsImageUrl() {
        return logoUrl;
    }

    public void setNewsConditionText(String newsConditionText) {
        this.newsConditionText = newsConditionText;
    }

    public String getNewsConditionText() {
        return newsConditionText;
    }

    /** PartiTypeCode (43 CPM, 46 news): read as the level. */
    public void setPartiTypeCode(int partiTypeCode) {
        this.level = partiTypeCode;
    }

    /** IntegrationTypeCode of a CPM campaign: read as the sort order. */
    public void setIntegrationTypeCode(int integrationTypeCode) {
        this.sortOrder = integrationTypeCode;
    }

    /** IntegrationTypeCode of a news campaign: read as the priority. */
    public void setNewsIntegrationTypeCode(int newsIntegrationTypeCode) {
        this.priority = newsIntegrationTypeCode;
    }

    /** Reward of a news campaign: read as the duration. */
    public void setNewsReward(int newsReward) {
        this.duration = newsReward;
    }

    public int getNewsReward() {
        return duration;
    }

    /** RewardConditionSec: read as the timeout. */
    public void setRewardConditionSec(int rewardConditionSec) {
        this.timeout = rewardConditionSec;
    }

    /** WebViewScrollThreshold: read as the delay. */
    public void setWebViewScrollThreshold(int webViewScrollThreshold) {
        this.delay = webViewScrollThreshold;
    }

    /** A CPM campaign of another participation type than 43 joins after a check: read as verified. */
    public void setCustomPartiType(boolean customPartiType) {
        this.verified = customPartiType;
    }

    public void setDefaultPartiType(boolean defaultPartiType) {
        this.defaultPartiType = defaultPartiType;
    }

    /** A news campaign: read as hidden. */
    public void setNewsCampaign(boolean newsCampaign) {
        this.hidden = newsCampaign;
    }

    public boolean isNewsCampaign() {
        return hidden;
    }

    /** NewslandingWebBrowser: read as reserved. */
    public void setNewsLandingWebBrowser(boolean newsLandingWebBrowser) {
        this.reserved = newsLandingWebBrowser;
    }

    /** UseWebViewCache: read as visible. */
    public void setUseWebViewCache(boolean useWebViewCache) {
        this.visible = useWebViewCache;
    }

    /** ImpressionURLs: read as the tags. */
    public void setImpressionUrls(List impressionUrls) {
        this.tags = impressionUrls;
    }

    /** ClickTrackingURLs: read as the images. */
    public void setClickTrackingUrls(List clickTrackingUrls) {
        this.images = clickTrackingUrls;
    }

    /** IsDeeplink of the list reply. */
    public void setDeeplink(boolean deeplink) {
        this.deepLinkEnabled = deeplink;
    }

    /** Reward of a CPM campaign, as a number: read as the position. */
    public void setReward(int reward) {
        this.position = reward;
    }

    public int getRewardValue() {
        return position;
    }

    public String getTitle() {
        return landingUrl;
    }

    public String getDescription() {
        return packageName;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
