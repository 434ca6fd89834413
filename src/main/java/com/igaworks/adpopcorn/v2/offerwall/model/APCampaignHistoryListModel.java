/*
 * Holds one row of a campaign participation history list as four strings (title, status, reward
 * item, participation time), all starting empty and stored exactly as given.
 */
package com.igaworks.adpopcorn.v2.offerwall.model;

public class APCampaignHistoryListModel {

	private String campaginTitle = "";
	private String campaginStatus = "";
	private String rewardItem = "";
	/**
	 * Kept as a String, so no date parsing or formatting happens here; callers get back whatever
	 * text was set.
	 */
	private String participationTime = "";
	
	public String getCampaginTitle() {
		return campaginTitle;
	}
	public void setCampaginTitle(String campaginTitle) {
		this.campaginTitle = campaginTitle;
	}
	public String getCampaginStatus() {
		return campaginStatus;
	}
	public void setCampaginStatus(String campaginStatus) {
		this.campaginStatus = campaginStatus;
	}
	public String getRewardItem() {
		return rewardItem;
	}
	public void setRewardItem(String rewardItem) {
		this.rewardItem = rewardItem;
	}
	public String getParticipationTime() {
		return participationTime;
	}
	public void setParticipationTime(String participationTime) {
		this.participationTime = participationTime;
	}
	
	
}
