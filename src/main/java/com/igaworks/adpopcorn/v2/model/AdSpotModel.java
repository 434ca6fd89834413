/*
 * Plain mutable holder for one ad spot's values: a contents key, ad and contents type codes, an
 * impression URL, a result code and message, a filtered key, four tab or offer flags, a page
 * count, and two lists of ContentsModel and VideoScheduleModel entries. Each field is written only
 * by its setter and read by its getter, with no checks and no derived values, so whatever a caller
 * stores comes back unchanged. Fields that are never set keep Java defaults: null for strings and
 * lists, 0 for ints and false for flags.
 */
package com.igaworks.adpopcorn.v2.model;

import java.util.ArrayList;

public class AdSpotModel {

	private String contentsKey;		
	private int adType;								//광고 종류
	/**
	 * Explicitly 0, the same as the int default, so an unset contents type reads as 0.
	 */
	private int contentsType = 0;						//콘텐츠 타입
	private String impressionURL;

	private int resultCode;
	private String resultMsg;
	private String filteredKey;
	
	private boolean hasPremiumTab; //Premium Tab 설정 여부
	private boolean hasPromotingTab;
	private boolean hasNewPromotingOffer;
	private boolean hasOffersHistoryTab;
	private int totalPageIdx;
	/**
	 * Null until setContentsModelList is called; the getter returns this same list object, so
	 * changes a caller makes to it show through here.
	 */
	private ArrayList<ContentsModel> contentsModelList;
	
	/**
	 * Also null until set, so callers iterating it must check for null first.
	 */
	private ArrayList<VideoScheduleModel> videoScheduleList;
	
	
	public AdSpotModel() {}

	public String getContentsKey() {
		return contentsKey;
	}

	public void setContentsKey(String contentsKey) {
		this.contentsKey = contentsKey;
	}

	public int getAdType() {
		return adType;
	}

	public void setAdType(int adType) {
		this.adType = adType;
	}

	public int getContentsType() {
		return contentsType;
	}

	public void setContentsType(int contentsType) {
		this.contentsType = contentsType;
	}

	public String getImpressionURL() {
		return impressionURL;
	}

	public void setImpressionURL(String impressionURL) {
		this.impressionURL = impressionURL;
	}

	public String getFilteredKey() {
		return filteredKey;
	}

	public void setFilteredKey(String filteredKey) {
		this.filteredKey = filteredKey;
	}

	public boolean isHasNewPromotingOffer() {
		return hasNewPromotingOffer;
	}

	public void setHasNewPromotingOffer(boolean hasNewPromotingOffer) {
		this.hasNewPromotingOffer = hasNewPromotingOffer;
	}

	public int getTotalPageIdx() {
		return totalPageIdx;
	}

	public void setTotalPageIdx(int totalPageIdx) {
		this.totalPageIdx = totalPageIdx;
	}

	public ArrayList<ContentsModel> getContentsModelList() {
		return contentsModelList;
	}

	public void setContentsModelList(ArrayList<ContentsModel> contentsModelList) {
		this.contentsModelList = contentsModelList;
	}

	public boolean isHasPremiumTab() {
		return hasPremiumTab;
	}

	public void setHasPremiumTab(boolean hasPremiumTab) {
		this.hasPremiumTab = hasPremiumTab;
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

	public ArrayList<VideoScheduleModel> getVideoScheduleList() {
		return videoScheduleList;
	}

	public void setVideoScheduleList(ArrayList<VideoScheduleModel> videoScheduleList) {
		this.videoScheduleList = videoScheduleList;
	}

	public boolean isHasPromotingTab() {
		return hasPromotingTab;
	}

	public void setHasPromotingTab(boolean hasPromotingTab) {
		this.hasPromotingTab = hasPromotingTab;
	}

	public boolean isHasOffersHistoryTab() {
		return hasOffersHistoryTab;
	}

	public void setHasOffersHistoryTab(boolean hasOffersHistoryTab) {
		this.hasOffersHistoryTab = hasOffersHistoryTab;
	}
	
	

}
