package com.igaworks.adpopcorn;

import java.util.List;

/**
 * Holds paging state for a campaign list. The reward currency and error text start as empty
 * strings, and the result code, total pages and total reward quantity start at zero until set.
 */
public class CampaignPageState {
    private List items;
    private String lastError = "";
    private boolean loaded = false;
    private int resultCode = 0;
    private String rewardCurrency = "";
    private long totalRewardQuantity = 0;
    private boolean refreshing = false;
    private int totalPages;

	public boolean isLoaded() {
		return loaded;
	}
	public void setLoaded(boolean loaded) {
		this.loaded = loaded;
	}
	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}
	public int getTotalPages() {
		return totalPages;
	}
	public void setTotalPages(int totalPages) {
		this.totalPages = totalPages;
	}
	public void setRewardCurrency(String rewardCurrency) {
		this.rewardCurrency = rewardCurrency;
	}
	public void setTotalRewardQuantity(long totalRewardQuantity) {
		this.totalRewardQuantity = totalRewardQuantity;
	}
	public List getItems() {
		return items;
	}
	public void setItems(List items) {
		this.items = items;
	}

    

	// The same values under the names the list tasks read: Result, ResultCode, TotalPageIdx,
	// RewardCurrency and the campaigns.
	public boolean isSuccess() {
		return loaded;
	}

	public int getResultCode() {
		return resultCode;
	}

	public int getMaxPage() {
		return totalPages;
	}

	public String getRewardCurrency() {
		return rewardCurrency;
	}

	public List getCampaignList() {
		return items;
	}

	public List getCampaigns() {
		return items;
	}
}
