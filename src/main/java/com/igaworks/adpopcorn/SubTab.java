package com.igaworks.adpopcorn;

/**
 * One sub-tab of the campaign list (a category filter), as the list reply's SubTabInfos give it.
 * Number 0 is the "all" tab.
 */
public class SubTab {
	private int tabNo;
	private String title;

	public void setTabNo(int tabNo) {
		this.tabNo = tabNo;
	}

	public int getCategoryId() {
		return tabNo;
	}

	public int getCategoryNo() {
		return tabNo;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}
}
