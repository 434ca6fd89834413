/*
 * Holds one pending reward as an IgawRewardItem. The constructor fills the campaign, item and
 * reward-key fields, the getters expose them to the caller, and didGiveRewardItem reports the
 * grant back to the manager that was passed in at construction.
 */
package com.igaworks.adpopcorn.v2.core.reward.pending;

import com.igaworks.adpopcorn.v2.core.reward.IgawAdpopcornClientRewardManager;
import com.igaworks.interfaces.IgawRewardItem;

/**
 * 서버에서 fetch한 리워드 대기 건 중에 지급 가능한 리워드 건을 사용자에게 제공하기 위한 데이터 모델 클래스
 */
public class APRewardPendingModel implements IgawRewardItem{
	/**
	 * Manager that receives the reward key when didGiveRewardItem is called, so it must be
	 * non-null by then.
	 */
	private IgawAdpopcornClientRewardManager igawAdpopcornClientRewardManager;
	private String campaignKey;
	private String campaignTitle;
	private String itemKey;
	private String itemName;
	private String rewardKey;	
	private String cv;
	private int quantity;
	
	@Override
	public int getRewardQuantity() {
		return quantity;
	}
	
	public void setRewardQuantity(int quantity){
		this.quantity = quantity;
	}

	@Override
	public String getCampaignKey() {
		return campaignKey;
	}

	@Override
	public String getCampaignTitle() {
		return campaignTitle;
	}

	@Override
	public String getItemKey() {
		return itemKey;
	}

	@Override
	public String getItemName() {
		return itemName;
	}	

	/**
	 * The RTID is the rewardKey given to the constructor.
	 */
	@Override
	public String getRTID() {		
		return rewardKey;
	}
	
	@Override
	public String getCV() {
		return cv;
	}
	
	public void setCv(String cv){
		this.cv = cv;
	}
	
	/**
	 * Reports to the owning manager by reward key, through getRTID, and not by campaign or item
	 * key.
	 */
	@Override
	public void didGiveRewardItem() {
		igawAdpopcornClientRewardManager.didGiveRewardItem(getRTID());
	}

	public APRewardPendingModel(IgawAdpopcornClientRewardManager igawAdpopcornClientRewardManager, String campaignKey,
			String campaignTitle, String itemName, String rewardKey, String cv, int quantity) {
		super();
		this.igawAdpopcornClientRewardManager = igawAdpopcornClientRewardManager;
		this.campaignKey = campaignKey;
		this.campaignTitle = campaignTitle;
		this.itemName = itemName;
		this.rewardKey = rewardKey;
		this.cv = cv;
		this.quantity = quantity;
	}	
	
}
