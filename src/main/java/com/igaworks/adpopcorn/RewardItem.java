/*
 * Plain value object for one granted reward, exposed through APClientRewardItem. The constructor
 * copies the campaign, item, transaction id, conversion value and quantity, and the stored context
 * is used only when the reward is confirmed.
 */
package com.igaworks.adpopcorn;

import android.content.Context;

import com.igaworks.adpopcorn.cores.model.APClientRewardItem;

public class RewardItem implements APClientRewardItem {
	private Context context;
	private String campaignKey;
	private String campaignTitle;
	private String itemKey;
	private String itemName;
	private String rewardTransactionId;
	private String conversionValue; 
	private long rewardQuantity;

	/**
	 * The constructor takes the values in this order: campaign key, campaign title, item name,
	 * transaction id, conversion value, quantity.
	 */
	public RewardItem(Context context, String campKey, String campaignTitle, String itemName, 
			String tid, String cv, long quantity) {

        this.context = context;
		this.campaignKey = campKey;
		this.campaignTitle = campaignTitle;
		this.itemName = itemName;
		this.rewardTransactionId = tid;		
		this.conversionValue = cv;
		this.rewardQuantity = quantity;

	}
	
	@Override
	public long getRewardQuantity() {
		return this.rewardQuantity;
	}

	@Override
	public String getCampaignKey() {
		return this.campaignKey;
	}

	@Override
	public String getCampaignTitle() {
		return this.campaignTitle;
	}

	@Override
	public String getItemKey() {
		return this.itemKey;
	}

	@Override
	public String getItemName() {
		return this.itemName;
	}

	@Override
	public String getRTID() {
		return this.rewardTransactionId;
	}

	@Override
	public String getCV() {
		return this.conversionValue;
	}

	@Override
	public void didGiveRewardItem() {
        // Reports the reward as given by passing this item's transaction id to the
        // AdpopcornManager instance obtained from the stored context.
        AdpopcornManager.getInstance(this.context).didGiveRewardItem(getRTID());
	}
}
