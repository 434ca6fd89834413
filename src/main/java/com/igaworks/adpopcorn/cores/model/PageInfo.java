/*
 * Holds one campaign row of the offerwall list as a mutable bean, plus two entry points that take
 * JSON text. parseLocalizedData stores its argument as it is. parseBadgeTypeName parses its
 * argument and fills rewardPoint, offerPlayType, rewardCondition and conditions, which have
 * getters but no setters. The two calls are independent, and neither reads what the other wrote.
 */
package com.igaworks.adpopcorn.cores.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One campaign row of the offerwall list, as CampaignListParser fills it from the OffersBEQ answer.
 * The "DialogConstructor" JSON of a campaign is kept as localized data; its RewardPoint,
 * OfferPlayType, RewardCondition and Conditions entries are read out by parseBadgeTypeName.
 */
public class PageInfo {
	/**
	 * String fields start empty and ints and booleans start at 0 and false; itemList and
	 * conditions start null.
	 */
	private String title = "";
	private String description = "";
	private String iconUrl = "";
	private String bannerUrl = "";
	private List itemList;
	private String dataJson = "";
	private String landingUrl = "";
	private String category = "";
	private String reward = "";
	private int dataCount;
	private String language = "";
	private int rank;
	private boolean loaded;
	private String badgeInfo = "";
	private boolean active;
	private String pageTitle = "";
	private boolean finished;
	private int width;
	private int height;
	/**
	 * Written only by parseLocalizedData.
	 */
	private String localizedData = "";
	private String campaignName = "";
	private int campaignType;
	/**
	 * These four fields change only through parseBadgeTypeName.
	 */
	private String rewardPoint = "";
	private int offerPlayType;
	private String rewardCondition = "";
	private List conditions;

	/**
	 * Stores the text unparsed, so malformed JSON is accepted, and a null argument replaces the
	 * empty default with null.
	 */
	public void parseLocalizedData(String json) {
		this.localizedData = json;
	}

	/**
	 * Absent keys fall back through optString and optInt to the empty string and 0, overwriting
	 * any earlier value. For example, {"RewardPoint":"100","Conditions":["a","b"]} yields
	 * rewardPoint "100", offerPlayType 0, rewardCondition "" and conditions [a, b].
	 */
	public void parseBadgeTypeName(String json) {
		// Every exception is swallowed. Text that is not a JSON object leaves every field as it
		// was, but a failure inside the loop leaves the earlier fields updated and conditions
		// holding a partial list.
		try {
			JSONObject obj = new JSONObject(json);
			rewardPoint = obj.optString("RewardPoint", "");
			offerPlayType = obj.optInt("OfferPlayType", 0);
			rewardCondition = obj.optString("RewardCondition", "");
			JSONArray array = obj.optJSONArray("Conditions");
			// Without a Conditions array, conditions keeps its previous value (null on a fresh
			// object) instead of becoming an empty list.
			if (array != null) {
				// Each parse that finds the array replaces the old list with a fresh one, so
				// elements never accumulate across calls.
				conditions = new ArrayList();
				for (int i = 0; i < array.length(); i++)
					conditions.add(array.getString(i));
			}
		} catch (Exception e) {
		}
	}

	public String getLocalizedData() { return localizedData; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public String getDescription() { return description; }
	public void setDescription(String description) { this.description = description; }
	public String getIconUrl() { return iconUrl; }
	public void setIconUrl(String iconUrl) { this.iconUrl = iconUrl; }
	public String getBannerUrl() { return bannerUrl; }
	public void setBannerUrl(String bannerUrl) { this.bannerUrl = bannerUrl; }
	public List getItemList() { return itemList; }
	public void setItemList(List itemList) { this.itemList = itemList; }
	public String getDataJson() { return dataJson; }
	public void setDataJson(String dataJson) { this.dataJson = dataJson; }
	public String getLandingUrl() { return landingUrl; }
	public void setLandingUrl(String landingUrl) { this.landingUrl = landingUrl; }
	public String getCategory() { return category; }
	public void setCategory(String category) { this.category = category; }
	public String getReward() { return reward; }
	public void setReward(String reward) { this.reward = reward; }
	public int getDataCount() { return dataCount; }
	public void setDataCount(int dataCount) { this.dataCount = dataCount; }
	public String getLanguage() { return language; }
	public void setLanguage(String language) { this.language = language; }
	public int getRank() { return rank; }
	public void setRank(int rank) { this.rank = rank; }
	public boolean isLoaded() { return loaded; }
	public void setLoaded(boolean loaded) { this.loaded = loaded; }
	public String getBadgeInfo() { return badgeInfo; }
	public void setBadgeInfo(String badgeInfo) { this.badgeInfo = badgeInfo; }
	public boolean isActive() { return active; }
	public void setActive(boolean active) { this.active = active; }
	public String getPageTitle() { return pageTitle; }
	public void setPageTitle(String pageTitle) { this.pageTitle = pageTitle; }
	public boolean isFinished() { return finished; }
	public void setFinished(boolean finished) { this.finished = finished; }
	public int getWidth() { return width; }
	public void setWidth(int width) { this.width = width; }
	public int getHeight() { return height; }
	public void setHeight(int height) { this.height = height; }
	public String getCampaignName() { return campaignName; }
	public void setCampaignName(String campaignName) { this.campaignName = campaignName; }
	public int getCampaignType() { return campaignType; }
	public void setCampaignType(int campaignType) { this.campaignType = campaignType; }
	public String getRewardPoint() { return rewardPoint; }
	public int getOfferPlayType() { return offerPlayType; }
	public String getRewardCondition() { return rewardCondition; }
	/**
	 * Returns the internal list itself, so a caller's changes to it alter this object.
	 */
	public List getConditions() { return conditions; }
}
