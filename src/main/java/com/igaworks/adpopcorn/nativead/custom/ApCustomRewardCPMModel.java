/*
 * Holds one campaign as delivered to onCustomRewardCPMLoadSuccess, which receives a list of these
 * built from the loaded campaigns. Each field is set and read only through its accessor pair, with
 * no checks; reward defaults to 0 and the strings to null until set.
 */
package com.igaworks.adpopcorn.nativead.custom;

public class ApCustomRewardCPMModel {
    private String id;
    private String title;
    private String description;
    private String condition;
    private String cta;
    private String imageURL;
    private int reward;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getCondition() {
        return condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public String getCta() {
        return cta;
    }

    public void setCta(String cta) {
        this.cta = cta;
    }

    public int getReward() {
        return reward;
    }

    public void setReward(int reward) {
        this.reward = reward;
    }

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }
}
