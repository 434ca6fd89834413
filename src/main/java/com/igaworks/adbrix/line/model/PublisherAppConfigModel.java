/*
 * Holds the publisher app configuration as plain fields. These are the ad and test-mode switches,
 * the test device ids, the app's identity and store data, and the publisher's identity. They also
 * include the spaces the app may use, the campaign filters and the reward conversion settings.
 * Each setter stores its argument as given, lists included, with no copy or check.
 */
package com.igaworks.adbrix.line.model;

import java.util.ArrayList;

/** The publisher app configuration read from config.json. */
public class PublisherAppConfigModel {
	/**
	 * is_no_ad, is_test_mode, test_device_id_list, app_id and campaign_filters have setters but no
	 * getters, so this class lets them be written but not read.
	 */
	private boolean is_no_ad;
	private boolean is_test_mode;
	private ArrayList<String> test_device_id_list;
	private String app_id;
	private String app_name;
	private String app_bundle;
	private String app_storeurl;
	private ArrayList<String> app_cat;
	private String app_ver;
	private String publisher_id;
	private String publisher_name;
	/**
	 * The list getters return the stored list itself, so a caller that modifies the returned list
	 * also changes this model.
	 */
	private ArrayList<String> available_spaces;
	private ArrayList<CampaignFilter> campaign_filters;
	private String reward_name;
	/**
	 * reward_convert_rate goes with reward_name and reward_currency to describe the reward; it
	 * stays 0.0 until set.
	 */
	private double reward_convert_rate;
	private String reward_currency;

	public void setIs_no_ad(boolean is_no_ad) {
		this.is_no_ad = is_no_ad;
	}

	public void setIs_test_mode(boolean is_test_mode) {
		this.is_test_mode = is_test_mode;
	}

	public void setTest_device_id_list(ArrayList<String> test_device_id_list) {
		this.test_device_id_list = test_device_id_list;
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

	public String getApp_bundle() {
		return app_bundle;
	}

	public void setApp_bundle(String app_bundle) {
		this.app_bundle = app_bundle;
	}

	public String getApp_storeurl() {
		return app_storeurl;
	}

	public void setApp_storeurl(String app_storeurl) {
		this.app_storeurl = app_storeurl;
	}

	public ArrayList<String> getApp_cat() {
		return app_cat;
	}

	public void setApp_cat(ArrayList<String> app_cat) {
		this.app_cat = app_cat;
	}

	public String getApp_ver() {
		return app_ver;
	}

	public void setApp_ver(String app_ver) {
		this.app_ver = app_ver;
	}

	public String getPublisher_id() {
		return publisher_id;
	}

	public void setPublisher_id(String publisher_id) {
		this.publisher_id = publisher_id;
	}

	public String getPublisher_name() {
		return publisher_name;
	}

	public void setPublisher_name(String publisher_name) {
		this.publisher_name = publisher_name;
	}

	public ArrayList<String> getAvailable_spaces() {
		return available_spaces;
	}

	public void setAvailable_spaces(ArrayList<String> available_spaces) {
		this.available_spaces = available_spaces;
	}

	public void setCampaign_filters(ArrayList<CampaignFilter> campaign_filters) {
		this.campaign_filters = campaign_filters;
	}

	public String getReward_name() {
		return reward_name;
	}

	public void setReward_name(String reward_name) {
		this.reward_name = reward_name;
	}

	public double getReward_convert_rate() {
		return reward_convert_rate;
	}

	public void setReward_convert_rate(double reward_convert_rate) {
		this.reward_convert_rate = reward_convert_rate;
	}

	public String getReward_currency() {
		return reward_currency;
	}

	public void setReward_currency(String reward_currency) {
		this.reward_currency = reward_currency;
	}
}
