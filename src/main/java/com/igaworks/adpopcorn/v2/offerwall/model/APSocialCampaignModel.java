/*
 * Holds the values of one social campaign in private fields behind accessor pairs, with no logic
 * of its own. Each setter stores exactly what it is given, including null, so the "" defaults hold
 * only until a setter overwrites them. rewardItem has a setter but no getter, so the class never
 * reads that list back. Fields that are never set keep Java defaults: 0 for the ints and false for
 * lastMinuteDeal.
 */
package com.igaworks.adpopcorn.v2.offerwall.model;

import com.igaworks.adpopcorn.v2.model.APRewardItemModel;

import java.util.ArrayList;

/**
 * One social (promoting) campaign of the promotingoffersbeq list, filled by
 * APSocialCampaignJsonParser. Strings start as "", campaignRewardInfo and rewardItem null.
 */
public class APSocialCampaignModel {

	private String campaignKey = "";
	private String auth = "";
	private String title = "";
	private String desc = "";
	private String iconImgUrl = "";
	private String platform = "";
	private int socialBadge;
	private int socialTypeCode;
	private boolean lastMinuteDeal;
	private int csTypeCode;
	private String csTypeSource = "";
	private int rewardConditionTypeCode;
	/**
	 * The setter keeps the caller's list reference, so later changes the caller makes to that list
	 * also show here.
	 */
	private ArrayList<APRewardItemModel> rewardItem;
	private String campaignRewardInfo;

	public String getCampaignKey() {
		return campaignKey;
	}

	public void setCampaignKey(String campaignKey) {
		this.campaignKey = campaignKey;
	}

	public String getAuth() {
		return auth;
	}

	public void setAuth(String auth) {
		this.auth = auth;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getIconImgUrl() {
		return iconImgUrl;
	}

	public void setIconImgUrl(String iconImgUrl) {
		this.iconImgUrl = iconImgUrl;
	}

	public String getPlatform() {
		return platform;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public int getSocialBadge() {
		return socialBadge;
	}

	public void setSocialBadge(int socialBadge) {
		this.socialBadge = socialBadge;
	}

	public int getSocialTypeCode() {
		return socialTypeCode;
	}

	public void setSocialTypeCode(int socialTypeCode) {
		this.socialTypeCode = socialTypeCode;
	}

	/**
	 * The boolean getter is named with "get" rather than "is", so callers must use
	 * getLastMinuteDeal.
	 */
	public boolean getLastMinuteDeal() {
		return lastMinuteDeal;
	}

	public void setLastMinuteDeal(boolean lastMinuteDeal) {
		this.lastMinuteDeal = lastMinuteDeal;
	}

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

	public int getRewardConditionTypeCode() {
		return rewardConditionTypeCode;
	}

	public void setRewardConditionTypeCode(int rewardConditionTypeCode) {
		this.rewardConditionTypeCode = rewardConditionTypeCode;
	}

	public void setRewardItem(ArrayList<APRewardItemModel> rewardItem) {
		this.rewardItem = rewardItem;
	}

	public String getCampaignRewardInfo() {
		return campaignRewardInfo;
	}

	public void setCampaignRewardInfo(String campaignRewardInfo) {
		this.campaignRewardInfo = campaignRewardInfo;
	}
}
