package com.igaworks.adbrix.line.model;

import java.util.ArrayList;

/** One campaign filter of config.json: a space key and, for type black_list, the campaigns it excludes. */
public class CampaignFilter {
	private String space_key;
	private String type;
	private ArrayList<String> campaign_key_list;

	public String getSpace_key() {
		return space_key;
	}

	public void setSpace_key(String space_key) {
		this.space_key = space_key;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setCampaign_key_list(ArrayList<String> campaign_key_list) {
		this.campaign_key_list = campaign_key_list;
	}
}
