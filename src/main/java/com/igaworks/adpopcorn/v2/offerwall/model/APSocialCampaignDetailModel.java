/*
 * Holds the detail response for a social campaign: a result flag and code with message, display
 * strings such as period, description and promotion text, invitation counts, reward amount and
 * unit, a type code, a ranking flag, and image and tracking URLs. Fields are stored as given, with
 * no checks or derived values.
 */
package com.igaworks.adpopcorn.v2.offerwall.model;

public class APSocialCampaignDetailModel {

	/**
	 * Read through getResult rather than an is-prefixed getter.
	 */
	private boolean result;
	private int resultCode;
	/**
	 * All strings start as "" and all ints as 0, so a fresh object reads as an empty, zero-count
	 * response with result false.
	 */
	private String resultMsg = "";
	private String auth = "";
	private String period = "";
	private String desc = "";
	/**
	 * invitedCnt and maxCnt are independent; nothing bounds invitedCnt by maxCnt or rejects
	 * negatives.
	 */
	private int invitedCnt;
	private int maxCnt;
	/**
	 * earnedRewardQuantity is a String while remainQuantity is an int, so comparing them needs a
	 * parse.
	 */
	private String earnedRewardQuantity = "";
	private String rewardUnit = "";
	private String promotingContent = "";
	private String promotinMsg = "";
	private int typeCode; // 캠페인 type
	private boolean hasRanking; // 랭킹 사용 유무
	private String rewardImgURL = "";
	private String hostTrackingURL = "";
	private int remainQuantity;
	
	public boolean getResult() {
		return result;
	}
	public void setResult(boolean result) {
		this.result = result;
	}
	public int getResultCode() {
		return resultCode;
	}
	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}
	public String getResultMsg() {
		return resultMsg;
	}
	public void setResultMsg(String resultMsg) {
		this.resultMsg = resultMsg;
	}
	public String getAuth() {
		return auth;
	}
	public void setAuth(String auth) {
		this.auth = auth;
	}
	public String getPeriod() {
		return period;
	}
	public void setPeriod(String period) {
		this.period = period;
	}
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public int getInvitedCnt() {
		return invitedCnt;
	}
	public void setInvitedCnt(int invitedCnt) {
		this.invitedCnt = invitedCnt;
	}
	
    public String getEarnedRewardQuantity() {
        return earnedRewardQuantity;
    }
    public void setEarnedRewardQuantity(String earnedRewardQuantity) {
        this.earnedRewardQuantity = earnedRewardQuantity;
    }
    public String getRewardUnit() {
        return rewardUnit;
    }
    public void setRewardUnit(String rewardUnit) {
        this.rewardUnit = rewardUnit;
    }
	public String getPromotingContent() {
		return promotingContent;
	}
	public void setPromotingContent(String promotingContent) {
		this.promotingContent = promotingContent;
	}
	public String getPromotinMsg() {
		return promotinMsg;
	}
	public void setPromotinMsg(String promotinMsg) {
		this.promotinMsg = promotinMsg;
	}
	
	public int getTypeCode() {
		return typeCode;
	}
	public void setTypeCode(int typeCode) {
		this.typeCode = typeCode;
	}
	/**
	 * Returns the flag as set; false until setHasRanking(true) is called.
	 */
	public boolean getHasRanking() {
		return hasRanking;
	}
	public void setHasRanking(boolean hasRanking) {
		this.hasRanking = hasRanking;
	}
    public String getRewardImgURL() {
		return rewardImgURL;
	}
	
	public void setRewardImgURL(String rewardImgURL) {
		this.rewardImgURL = rewardImgURL;
	}
	public int getMaxCnt() {
		return maxCnt;
	}
	public void setMaxCnt(int maxCnt) {
		this.maxCnt = maxCnt;
	}
	
	public String getHostTrackingURL() {
		return hostTrackingURL;
	}
	public void setHostTrackingURL(String hostTrackingURL) {
		this.hostTrackingURL = hostTrackingURL;
	}
	public int getRemainQuantity() {
		return remainQuantity;
	}
	/**
	 * Stores the value as given, negatives included.
	 */
	public void setRemainQuantity(int remainQuantity) {
		this.remainQuantity = remainQuantity;
	}
	
}
