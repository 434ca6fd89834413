/*
 * Plain mutable holder for one custom reward entry (campaign key, title, description, reward
 * amount, icon and main image URLs), with no checks in any setter.
 */
package com.igaworks.adpopcorn.nativead.custom;

public class ApCustomRewardModel {

    /**
     * All string fields stay null until their setters run.
     */
    private String campaignKey;
    private String title;
    private String description;
    /**
     * Reward amount as a long; it is 0 until setReward runs, and any value, including a negative
     * one, is stored as given.
     */
    private long reward;
    private String iconImageUrl;
    private String mainImageUrl;

    public String getCampaignKey() {
        return campaignKey;
    }

    public void setCampaignKey(String campaignKey) {
        this.campaignKey = campaignKey;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getReward() {
        return reward;
    }

    public void setReward(long reward) {
        this.reward = reward;
    }

    public String getIconImageURL() {
        return iconImageUrl;
    }

    public void setIconImageURL(String iconImageUrl) {
        this.iconImageUrl = iconImageUrl;
    }

    public String getMainImageURL() {
        return mainImageUrl;
    }

    public void setMainImageURL(String mainImageUrl) {
        this.mainImageUrl = mainImageUrl;
    }
}
