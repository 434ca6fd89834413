package com.igaworks.adpopcorn;

import java.util.List;

/**
 * Holds paging state for a campaign list. The token and error text start as empty strings, and the
 * page number, total pages and timestamp start at zero until set.
 */
public class CampaignPageState {
    private List items;
    private String lastError = "";
    private boolean loaded = false;
    private int pageNumber = 0;
    private String token = "";
    private long timestamp = 0;
    private boolean refreshing = false;
    private int totalPages;

	public boolean isLoaded() {
		return loaded;
	}
	public void setLoaded(boolean loaded) {
		this.loaded = loaded;
	}
	public int getPageNumber() {
		return pageNumber;
	}
	public void setPageNumber(int pageNumber) {
		this.pageNumber = pageNumber;
	}
	public int getTotalPages() {
		return totalPages;
	}
	public void setTotalPages(int totalPages) {
		this.totalPages = totalPages;
	}
	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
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
		return pageNumber;
	}

	public int getMaxPage() {
		return totalPages;
	}

	public String getRewardCurrency() {
		return token;
	}

	public List getCampaignList() {
		return items;
	}

	public List getCampaigns() {
		return items;
	}
}
