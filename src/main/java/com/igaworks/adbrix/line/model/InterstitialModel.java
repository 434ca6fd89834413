/*
 * Holds one interstitial campaign answer as plain fields. These cover the response and space
 * identifiers, the campaign and its bid, the tracking and creative URLs, and details of the
 * promoted app. Setters store values without checks. A field that is never set keeps its Java
 * default: null for strings, 0 for the candidate count and 0.0 for the bid.
 */
package com.igaworks.adbrix.line.model;

/** One cross-promotion interstitial as the ad server answers it. */
public class InterstitialModel {
	private String response_id;
	private String space_key;
	/**
	 * The count of candidate ads in the answer; it stays 0 until setCandidate_ad_count is called.
	 */
	private int candidate_ad_count;
	private String campaign_key;
	private String campaign_name;
	/**
	 * bid_price is paired with currency; the number alone carries no unit.
	 */
	private double bid_price;
	private String currency;
	/**
	 * click_url and impression_url are kept apart from creative_url, and each has its own getter
	 * and setter.
	 */
	private String click_url;
	private String impression_url;
	private String creative_url;
	private String app_id;
	private String app_name;
	private String app_icon;
	private String app_descriptions;
	private String app_package_name;

	/**
	 * response_id, space_key, app_id and app_package_name have setters but no getters, so they can
	 * be written but not read back through this class.
	 */
	public void setResponse_id(String response_id) {
		this.response_id = response_id;
	}

	public void setSpace_key(String space_key) {
		this.space_key = space_key;
	}

	public int getCandidate_ad_count() {
		return candidate_ad_count;
	}

	public void setCandidate_ad_count(int candidate_ad_count) {
		this.candidate_ad_count = candidate_ad_count;
	}

	public String getCampaign_key() {
		return campaign_key;
	}

	public void setCampaign_key(String campaign_key) {
		this.campaign_key = campaign_key;
	}

	public void setCampaign_name(String campaign_name) {
		this.campaign_name = campaign_name;
	}

	public double getBid_price() {
		return bid_price;
	}

	public void setBid_price(double bid_price) {
		this.bid_price = bid_price;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public String getClick_url() {
		return click_url;
	}

	public void setClick_url(String click_url) {
		this.click_url = click_url;
	}

	public String getImpression_url() {
		return impression_url;
	}

	public void setImpression_url(String impression_url) {
		this.impression_url = impression_url;
	}

	public String getCreative_url() {
		return creative_url;
	}

	public void setCreative_url(String creative_url) {
		this.creative_url = creative_url;
	}

	public void setApp_id(String app_id) {
		this.app_id = app_id;
	}

	public String getApp_name() {
		return app_name;
	}

	public void setApp_name(String app_name) {
		this.app_name = app_name;
	}

	public String getApp_icon() {
		return app_icon;
	}

	public void setApp_icon(String app_icon) {
		this.app_icon = app_icon;
	}

	public String getApp_descriptions() {
		return app_descriptions;
	}

	public void setApp_descriptions(String app_descriptions) {
		this.app_descriptions = app_descriptions;
	}

	public void setApp_package_name(String app_package_name) {
		this.app_package_name = app_package_name;
	}
}
