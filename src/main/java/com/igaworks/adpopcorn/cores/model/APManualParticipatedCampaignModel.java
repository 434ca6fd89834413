/*
 * Mutable holder for one manually participated campaign: two int type numbers, a join auth string,
 * campaign key, landing URL and tid. Each field is read and written only through its paired getter
 * and setter, which assign as given with no checks or derived values.
 */
package com.igaworks.adpopcorn.cores.model;

/**
 * Fields are unset until their setters run, so the int numbers read as 0 and the strings as null;
 * any setter can be called in any order or repeated.
 */
public class APManualParticipatedCampaignModel {
    private int participationTypeNo;
    private int integrationTypeNo;
    private String joinAuth;
    private String campaignKey;
    private String landingURL;
    private String tid;

    public int getParticipationTypeNo() {
        return participationTypeNo;
    }

    public void setParticipationTypeNo(int participationTypeNo) {
        this.participationTypeNo = participationTypeNo;
    }

    public int getIntegrationTypeNo() {
        return integrationTypeNo;
    }

    public void setIntegrationTypeNo(int integrationTypeNo) {
        this.integrationTypeNo = integrationTypeNo;
    }

    public String getJoinAuth() {
        return joinAuth;
    }

    public void setJoinAuth(String joinAuth) {
        this.joinAuth = joinAuth;
    }

    public String getCampaignKey() {
        return campaignKey;
    }

    public void setCampaignKey(String campaignKey) {
        this.campaignKey = campaignKey;
    }

    public String getLandingURL() {
        return landingURL;
    }

    public void setLandingURL(String landingURL) {
        this.landingURL = landingURL;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }
}
