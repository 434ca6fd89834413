/*
 * Holds one pending reward's campaign, item, quantity and verification values, all set once by the
 * constructor, and reports the reward as given out by passing its rtid to the AdPopcornManager
 * instance for the stored context.
 */
package com.igaworks.adpopcorn.cores.reward.fetch;

import android.content.Context;

import com.igaworks.adpopcorn.cores.AdPopcornManager;
import com.igaworks.interfaces.IgawRewardItem;

/**
 * One pending client reward from the server. didGiveRewardItem reports to the server that the
 * host app paid it out.
 */
public class RewardItem implements IgawRewardItem {
	private Context context;
	private String campaignKey;
	private String campaignTitle;
	private String itemName;
	private String rtid;
	private String cv;
	private int quantity;

	public RewardItem(Context context, String campaignKey, String campaignTitle, String itemName,
			String rtid, String cv, int quantity) {
		this.context = context;
		this.campaignKey = campaignKey;
		this.campaignTitle = campaignTitle;
		this.itemName = itemName;
		this.rtid = rtid;
		this.cv = cv;
		this.quantity = quantity;
	}

	public int getRewardQuantity() { return quantity; }
	public String getCampaignKey() { return campaignKey; }
	public String getCampaignTitle() { return campaignTitle; }
	/**
	 * Returns rtid, the same value as getRTID, so the item key and the id reported on payout are
	 * one value.
	 */
	public String getItemKey() { return rtid; }
	public String getItemName() { return itemName; }
	public String getRTID() { return rtid; }
	public String getCV() { return cv; }

	/**
	 * Only rtid is sent; quantity and the other fields are not passed on.
	 */
	public void didGiveRewardItem() {
		AdPopcornManager.getInstance(context).didGiveRewardItem(rtid);
	}
}
