package com.igaworks.interfaces;

/**
 * One reward item that the reward server holds for the user; the host gives it, then calls
 * didGiveRewardItem() to confirm.
 */
public interface IgawRewardItem {

	int getRewardQuantity();

	String getCampaignKey();

	String getCampaignTitle();

	String getItemKey();

	String getItemName();

	String getRTID();

	String getCV();

	void didGiveRewardItem();
}
