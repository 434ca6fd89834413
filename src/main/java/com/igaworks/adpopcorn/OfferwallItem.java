/*
 * Holds one offerwall campaign as a Serializable value object. Its fields are reused across reply
 * keys, so each field's name often says nothing about what it holds, and the trailing field
 * comments are the map. Most fields are reached through several alias getters and setters. Writing
 * through any alias changes what every other alias of that field returns. A few methods at the end
 * combine two fields, preferring one key or the other depending on the campaign kind.
 */
package com.igaworks.adpopcorn;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One campaign of the offerwall list, as CampaignParser and CampaignJsonParser fill it from the
 * list reply. The screens read the same values under several names; each field says which reply
 * key it holds.
 */
public class OfferwallItem implements Serializable {
	private int point; // PartiTypeCode
	private int offset; // IntegrationTypeCode
	private String name; // Auth, the join key
	private String description; // Key of a regular campaign
	private String query; // Key of a webtoon, CPM or news campaign
	private String language; // Id of a webtoon, CPM or news item
	private String link; // PackageName
	private String title; // Title of a regular or scheduled campaign
	private String region; // Title of a webtoon, CPM or news item
	private String content; // FeedTitle, else Title
	private String version; // Description of a webtoon, CPM or news item
	private String iconUrl; // Desc
	private String imageUrl; // IconImgURL / IconUrl
	private String height; // IconUrl of a CPM item
	private String phone; // ImageUrl
	private String thumbnail; // FeedMainImgURL / SpecialOfferImgURL / ImageUrl
	private String category; // SpecialOfferImgURL
	private String country; // ClickUrl
	private String sort; // LandingUrl of a webtoon
	private String placement; // CTA
	private String campaignId; // ConditionText
	private int count; // Reward of a webtoon, CPM or news item
	private String reward; // Reward of a regular or scheduled campaign
	private long expireTime; // RewardDetail.Quantity
	private String badgeText; // RewardDetail.Unit, or the page RewardCurrency
	private String currency; // RewardCondition
	private String rewardText = ""; // FeedDesc; never null: the rows read it as text (a webtoon or news item has none)
	private String guide; // FeedDetailImgURL
	private String note; // FeedParticipationStep
	private String extra; // FeedParticipationImgURL
	private String tag; // FeedMustReadDesc
	private String subtitle; // ScheduleTime
	private int maxCount; // ScheduleTypeCode
	private int priority; // BadgeTypeCode
	private int limit; // SubTabNo
	private int sortOrder; // RewardConditionSec
	private int pageSize; // WebViewScrollThreshold
	private String deeplink; // RedirectURL
	private String footer; // Name of a CPM item
	private boolean enabled; // UseWebViewCache
	private boolean refreshing; // LandingWebBrowser
	private boolean hidden; // left out of the list
	private boolean featured; // IsChoiceOffer
	private boolean exclusive; // IsOverseaOffer
	private boolean completed; // IsSpecialOffer
	private boolean useRedirectUrl; // UseRedirectURL
	private boolean pinned; // IsDeeplink of a CPM item
	private boolean newsCampaign; // a news item
	private boolean loading; // joined: opened again without a new join
	private boolean locked; // its impression was reported
	private boolean participated; // an install campaign the user already started
	private ArrayList<String> categories; // Series
	private List<String> items; // ImpressionURLs
	private List<String> bannerItems; // ClickTrackingURLs
	private List<String> tabs; // DetailRewardConditionMessageList
	private List<String> participationSteps; // ParticipationStepMessageList

	public int getPoint() {
		return point;
	}

	public void setPoint(int value) {
		this.point = value;
	}

	/**
	 * Returns the same PartiTypeCode as getPoint, getParticipateType and getPartiTypeCode, so any
	 * of them can be set through setPoint or setPartiTypeCode.
	 */
	public int getCampaignType() {
		return point;
	}

	public int getParticipateType() {
		return point;
	}

	public int getPartiTypeCode() {
		return point;
	}

	public void setPartiTypeCode(int value) {
		this.point = value;
	}

	public int getOffset() {
		return offset;
	}

	public void setOffset(int value) {
		this.offset = value;
	}

	/**
	 * The integration type number is stored in the offset field.
	 */
	public int getIntegrationTypeNo() {
		return offset;
	}

	public String getName() {
		return name;
	}

	public void setName(String value) {
		this.name = value;
	}

	/**
	 * setName and setAuth both write this field, which holds the Auth join key.
	 */
	public String getAuth() {
		return name;
	}

	public void setAuth(String value) {
		this.name = value;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String value) {
		this.description = value;
	}

	/**
	 * Writes the description field, which getCampaignKey prefers over query.
	 */
	public void setCampaignKey(String value) {
		this.description = value;
	}

	public String getQuery() {
		return query;
	}

	public void setQuery(String value) {
		this.query = value;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String value) {
		this.language = value;
	}

	/**
	 * The content id of a webtoon, CPM or news item lives in the language field.
	 */
	public String getContentId() {
		return language;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String value) {
		this.link = value;
	}

	/**
	 * The package name is stored in link, so getLink and getPackageName are interchangeable.
	 */
	public String getPackageName() {
		return link;
	}

	public void setPackageName(String value) {
		this.link = value;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String value) {
		this.title = value;
	}

	// the list rows' title of any kind: a webtoon, CPM or news item has its Title in region
	public String getCampaignTitle() {
		return title != null ? title : region;
	}

	/**
	 * Unlike getCampaignTitle, this has no fallback to region and returns the title field as is.
	 */
	public String getSimpleModeText() {
		return title;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String value) {
		this.region = value;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String value) {
		this.content = value;
	}

	/**
	 * FeedTitle is stored in content, so setContent and setFeedTitle overwrite each other.
	 */
	public String getFeedTitle() {
		return content;
	}

	public void setFeedTitle(String value) {
		this.content = value;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String value) {
		this.version = value;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String value) {
		this.iconUrl = value;
	}

	/**
	 * Despite the field's name, iconUrl holds the Desc text, not an image address.
	 */
	public String getDesc() {
		return iconUrl;
	}

	public void setDesc(String value) {
		this.iconUrl = value;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String value) {
		this.imageUrl = value;
	}

	public String getIconImgUrl() {
		return imageUrl;
	}

	/**
	 * Like getIconImgUrl, this returns the imageUrl field holding the icon image address.
	 */
	public String getEmail() {
		return imageUrl;
	}

	public void setIconImgUrl(String value) {
		this.imageUrl = value;
	}

	/**
	 * The height field is only written here; no getter in this class reads it back.
	 */
	public void setHeight(String value) {
		this.height = value;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String value) {
		this.phone = value;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String value) {
		this.thumbnail = value;
	}

	public String getFeedMainImgUrl() {
		return thumbnail;
	}

	/**
	 * The same thumbnail field as getFeedMainImgUrl, holding the feed or special offer image
	 * address.
	 */
	public String getFeedImageUrl() {
		return thumbnail;
	}

	public void setFeedMainImgUrl(String value) {
		this.thumbnail = value;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String value) {
		this.category = value;
	}

	public String getSpecialOfferImgUrl() {
		return category;
	}

	/**
	 * getSpecialOfferImgUrl, getBannerImageUrl and getSpecialImageUrl all return the category
	 * field.
	 */
	public String getBannerImageUrl() {
		return category;
	}

	public String getSpecialImageUrl() {
		return category;
	}

	public void setSpecialOfferImgUrl(String value) {
		this.category = value;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String value) {
		this.country = value;
	}

	/**
	 * The landing address is the ClickUrl kept in the country field.
	 */
	public String getLandingUrl() {
		return country;
	}

	public String getSort() {
		return sort;
	}

	public void setSort(String value) {
		this.sort = value;
	}

	/**
	 * The placement field, which holds the CTA, has a setter but no getter here.
	 */
	public void setPlacement(String value) {
		this.placement = value;
	}

	public String getCampaignId() {
		return campaignId;
	}

	public void setCampaignId(String value) {
		this.campaignId = value;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int value) {
		this.count = value;
	}

	public String getReward() {
		return reward;
	}

	public void setReward(String value) {
		this.reward = value;
	}

	public long getExpireTime() {
		return expireTime;
	}

	public void setExpireTime(long value) {
		this.expireTime = value;
	}

	/**
	 * The reward quantity is kept in expireTime, so it is a count rather than a time.
	 * hasRewardLabel reads the same field.
	 */
	public long getRewardQuantity() {
		return expireTime;
	}

	public long getRewardAmount() {
		return expireTime;
	}

	public long getFeedReward() {
		return expireTime;
	}

	public void setRewardQuantity(long value) {
		this.expireTime = value;
	}

	public String getBadgeText() {
		return badgeText;
	}

	public void setBadgeText(String value) {
		this.badgeText = value;
	}

	/**
	 * Reward name and reward unit are one value, the RewardDetail.Unit or the page's
	 * RewardCurrency.
	 */
	public String getRewardName() {
		return badgeText;
	}

	public String getRewardUnit() {
		return badgeText;
	}

	public void setRewardUnit(String value) {
		this.badgeText = value;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String value) {
		this.currency = value;
	}

	/**
	 * The currency field carries the RewardCondition text returned here and by getCondition.
	 */
	public String getCampaignCondition() {
		return currency;
	}

	public String getCondition() {
		return currency;
	}

	public void setRewardCondition(String value) {
		this.currency = value;
	}

	public String getRewardText() {
		return rewardText;
	}

	public void setRewardText(String value) {
		this.rewardText = value;
	}

	public String getFeedSubtitle() {
		return rewardText;
	}

	/**
	 * The feed subtitle, region text and FeedDesc all share rewardText. Its empty-string start
	 * holds only until a setter passes null.
	 */
	public String getRegionText() {
		return rewardText;
	}

	public String getFeedDesc() {
		return rewardText;
	}

	public void setFeedDesc(String value) {
		this.rewardText = value;
	}

	public String getGuide() {
		return guide;
	}

	public void setGuide(String value) {
		this.guide = value;
	}

	public void setFeedDetailImgUrl(String value) {
		this.guide = value;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String value) {
		this.note = value;
	}

	public void setFeedParticipationStep(String value) {
		this.note = value;
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String value) {
		this.extra = value;
	}

	public void setFeedParticipationImgUrl(String value) {
		this.extra = value;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String value) {
		this.tag = value;
	}

	/**
	 * The tag label is the FeedMustReadDesc text.
	 */
	public String getTagLabel() {
		return tag;
	}

	public void setFeedMustReadDesc(String value) {
		this.tag = value;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String value) {
		this.subtitle = value;
	}

	public int getMaxCount() {
		return maxCount;
	}

	public void setMaxCount(int value) {
		this.maxCount = value;
	}

	public int getPriority() {
		return priority;
	}

	public void setPriority(int value) {
		this.priority = value;
	}

	public void setBadgeTypeCode(int value) {
		this.priority = value;
	}

	public void setLimit(int value) {
		this.limit = value;
	}

	/**
	 * getCategoryId and getCategoryNo both read limit, the SubTabNo filled by setSubTabNo.
	 */
	public int getCategoryId() {
		return limit;
	}

	public int getCategoryNo() {
		return limit;
	}

	public void setSubTabNo(int value) {
		this.limit = value;
	}

	public int getSortOrder() {
		return sortOrder;
	}

	public void setSortOrder(int value) {
		this.sortOrder = value;
	}

	/**
	 * The minimum view time in seconds is RewardConditionSec, stored in sortOrder.
	 */
	public int getMinViewSec() {
		return sortOrder;
	}

	public int getMinViewSeconds() {
		return sortOrder;
	}

	public void setRewardConditionSec(int value) {
		this.sortOrder = value;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int value) {
		this.pageSize = value;
	}

	/**
	 * The webview scroll threshold is kept in pageSize.
	 */
	public int getScrollThreshold() {
		return pageSize;
	}

	public void setWebViewScrollThreshold(int value) {
		this.pageSize = value;
	}

	public String getDeeplink() {
		return deeplink;
	}

	public void setDeeplink(String value) {
		this.deeplink = value;
	}

	/**
	 * setDeeplink, setRedirectUrl and setWebViewUrl all write this one field, so the last call
	 * wins.
	 */
	public String getCustomRedirectUrl() {
		return deeplink;
	}

	public void setRedirectUrl(String value) {
		this.deeplink = value;
	}

	public void setWebViewUrl(String value) {
		this.deeplink = value;
	}

	/**
	 * The footer field, holding a CPM item's Name, is only written here.
	 */
	public void setFooter(String value) {
		this.footer = value;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean value) {
		this.enabled = value;
	}

	/**
	 * UseWebViewCache is stored in enabled, so isEnabled reports the cache setting.
	 */
	public void setUseWebViewCache(boolean value) {
		this.enabled = value;
	}

	public boolean isRefreshing() {
		return refreshing;
	}

	public void setRefreshing(boolean value) {
		this.refreshing = value;
	}

	/**
	 * LandingWebBrowser is stored in refreshing; isRefreshing, useExternalBrowser and
	 * isOpenInBrowser all return it.
	 */
	public boolean useExternalBrowser() {
		return refreshing;
	}

	public boolean isOpenInBrowser() {
		return refreshing;
	}

	public boolean isHidden() {
		return hidden;
	}

	public void setHidden(boolean value) {
		this.hidden = value;
	}

	/**
	 * Same field as isHidden: true for an item left out of the list.
	 */
	public boolean isDisabled() {
		return hidden;
	}

	public boolean isFeatured() {
		return featured;
	}

	public void setFeatured(boolean value) {
		this.featured = value;
	}

	/**
	 * isChoice, isChoiceAd, isChoiceCampaign, isHighlighted and isNewBadge all return the
	 * IsChoiceOffer flag in featured.
	 */
	public boolean isChoice() {
		return featured;
	}

	public boolean isChoiceAd() {
		return featured;
	}

	public boolean isChoiceCampaign() {
		return featured;
	}

	public boolean isHighlighted() {
		return featured;
	}

	public boolean isNewBadge() {
		return featured;
	}

	public void setChoiceOffer(boolean value) {
		this.featured = value;
	}

	public boolean isExclusive() {
		return exclusive;
	}

	public void setExclusive(boolean value) {
		this.exclusive = value;
	}

	/**
	 * Six getters here read the IsOverseaOffer flag in exclusive, so setting it through
	 * setOverseaOffer or setExclusive flips every one of them.
	 */
	public boolean isRewardVideoMode() {
		return exclusive;
	}

	public boolean isPopupJoin() {
		return exclusive;
	}

	public boolean needsJoinConfirm() {
		return exclusive;
	}

	public boolean needsParticipateConfirm() {
		return exclusive;
	}

	public boolean isWaitingForReward() {
		return exclusive;
	}

	public void setOverseaOffer(boolean value) {
		this.exclusive = value;
	}

	public boolean isCompleted() {
		return completed;
	}

	public void setCompleted(boolean value) {
		this.completed = value;
	}

	/**
	 * IsSpecialOffer is stored in completed, so isCompleted and isSpecialOffer agree.
	 */
	public boolean isSpecialOffer() {
		return completed;
	}

	public void setSpecialOffer(boolean value) {
		this.completed = value;
	}

	public void setUseRedirectUrl(boolean value) {
		this.useRedirectUrl = value;
	}

	/**
	 * isDeeplinkEnabled, hasDeeplink and hasCustomRedirect all return the UseRedirectURL flag.
	 */
	public boolean isDeeplinkEnabled() {
		return useRedirectUrl;
	}

	public boolean hasDeeplink() {
		return useRedirectUrl;
	}

	public boolean hasCustomRedirect() {
		return useRedirectUrl;
	}

	/**
	 * Reads pinned, the field setPinned writes; isPinned reads participated instead.
	 */
	public boolean isSelectable() {
		return pinned;
	}

	public void setPinned(boolean value) {
		this.pinned = value;
	}

	public void setNewsCampaign(boolean value) {
		this.newsCampaign = value;
	}

	public boolean isLoading() {
		return loading;
	}

	public void setLoading(boolean value) {
		this.loading = value;
	}

	public boolean isLocked() {
		return locked;
	}

	public void setLocked(boolean value) {
		this.locked = value;
	}

	public boolean isParticipated() {
		return participated;
	}

	public void setParticipated(boolean value) {
		this.participated = value;
	}

	/**
	 * Returns participated, the flag written by setParticipated, not pinned.
	 */
	public boolean isPinned() {
		return participated;
	}

	public ArrayList<String> getCategories() {
		return categories;
	}

	public void setCategories(ArrayList<String> value) {
		this.categories = value;
	}

	public List<String> getItems() {
		return items;
	}

	/**
	 * The raw List is cast without checking its elements, so a non-String element only fails
	 * later, when read as a String.
	 */
	public void setItems(List value) {
		this.items = (List<String>) value;
	}

	public List<String> getBannerItems() {
		return bannerItems;
	}

	public void setBannerItems(List value) {
		this.bannerItems = (List<String>) value;
	}

	/**
	 * The click tracking addresses are stored in bannerItems.
	 */
	public List<String> getTrackingUrls() {
		return bannerItems;
	}

	public List<String> getTabs() {
		return tabs;
	}

	public void setTabs(List value) {
		this.tabs = (List<String>) value;
	}

	public void setDetailRewardConditionMessages(List value) {
		this.tabs = (List<String>) value;
	}

	/**
	 * Returns the participation step messages stored by setParticipationSteps or
	 * setParticipationStepMessages.
	 */
	public List<String> getFilters() {
		return participationSteps;
	}

	public void setParticipationSteps(List value) {
		this.participationSteps = (List<String>) value;
	}

	public void setParticipationStepMessages(List value) {
		this.participationSteps = (List<String>) value;
	}

	/** The key of the campaign: Key of a regular campaign, else of a webtoon, CPM or news item. */
	public String getCampaignKey() {
		// With description "A" and query "B" this gives "A"; with description null it gives "B".
		// It is null only when both are null.
		return description != null ? description : query;
	}

	/** The key the click is recorded under. */
	public String getTrackingKey() {
		// Prefers query over description, the reverse of getCampaignKey. With description "A" and
		// query "B" this gives "B"; with query null it gives "A".
		return query != null ? query : description;
	}

	/**
	 * The ad key is the tracking key, so both follow the same query-first rule.
	 */
	public String getAdKey() {
		return getTrackingKey();
	}

	/** True when the campaign names no reward quantity, so a label stands for the amount. */
	public boolean hasRewardLabel() {
		// A quantity of 0 or below gives true and 100 gives false. An unset quantity stays 0, so
		// it also counts as having a label.
		return expireTime <= 0;
	}
}
