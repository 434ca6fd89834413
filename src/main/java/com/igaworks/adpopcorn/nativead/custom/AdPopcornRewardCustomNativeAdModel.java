/*
 * Plain mutable holder for one ad as the app receives it on load success, with a getter and setter
 * per field and no validation. Instances come from the parser's conversion of the loaded campaign
 * list and reach the app through the listener's load-success callback. A field the parser leaves
 * unset stays null, or zero for the reward.
 */
package com.igaworks.adpopcorn.nativead.custom;

public class AdPopcornRewardCustomNativeAdModel {

    private String nativeCampaignId;
    private String title;
    private String description;
    private long reward;
    private String iconImageURL;
    private String mainImageURL;
    private String cta;

    public String getNativeCampaignId() {
        return nativeCampaignId;
    }

    public void setNativeCampaignId(String nativeCampaignId) {
        this.nativeCampaignId = nativeCampaignId;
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
        return iconImageURL;
    }

    public void setIconImageURL(String iconImageURL) {
        this.iconImageURL = iconImageURL;
    }

    public String getMainImageURL() {
        return mainImageURL;
    }

    public void setMainImageURL(String mainImageURL) {
        this.mainImageURL = mainImageURL;
    }

    public String getCta() {
        return cta;
    }

    public void setCta(String cta) {
        this.cta = cta;
    }
}
