/*
 * Mutable record of one campaign history entry; every field has a plain getter and setter that
 * store and return values as given, with no checks or conversion.
 */
package com.igaworks.adpopcorn;

/**
 * Holds one history entry. Text fields start as empty strings and rewardType as 0 until set.
 */
public class CampaignHistoryItem {
	private String title = "";
	private String date = "";
	private String reward = "";
	private int rewardType = 0;
	/**
	 * Unlike the text fields above, auth and source have no initializer, so their getters return
	 * null until set.
	 */
	private String auth;
	private String source;
	/**
	 * Defaults to 0 through Java's field initialization.
	 */
	private int typeCode;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setReward(String reward) {
		this.reward = reward;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public int getRewardType() {
		return rewardType;
	}

	public void setRewardType(int rewardType) {
		this.rewardType = rewardType;
	}


	public String getReward() {
		return reward;
	}

	public String getAuth() {
		return auth;
	}

	public void setAuth(String auth) {
		this.auth = auth;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public int getTypeCode() {
		return typeCode;
	}

	public void setTypeCode(int typeCode) {
		this.typeCode = typeCode;
	}
}
