/*
 * Holds one campaign's customer-service entry: an int type code plus source, key, name and auth
 * strings, each set and read through plain accessors with no checks.
 */
package com.igaworks.adpopcorn.v2.offerwall.model;

public class APCampaignCSModel {

    /**
     * Defaults to 0 until set; the string fields instead start as empty strings, so their getters
     * return "" rather than null on a fresh object.
     */
    private int csTypeCode;
    private String csTypeSource = "";
    private String campaignKey = "";
    private String campaignName = "";
    private String authkey = "";

    public int getCsTypeCode() {
        return csTypeCode;
    }
    public void setCsTypeCode(int csTypeCode) {
        this.csTypeCode = csTypeCode;
    }
    public String getCsTypeSource() {
        return csTypeSource;
    }

    public void setCsTypeSource(String csTypeSource) {
        this.csTypeSource = csTypeSource;
    }
    public String getCampaignKey() {
        return campaignKey;
    }
    public void setCampaignKey(String campaignKey) {
        this.campaignKey = campaignKey;
    }
    public String getCampaignName() {
        return campaignName;
    }
    public void setCampaignName(String campaignName) {
        this.campaignName = campaignName;
    }
    public String getAuthkey() {
        return authkey;
    }
    public void setAuthkey(String authkey) {
        this.authkey = authkey;
    }

}
