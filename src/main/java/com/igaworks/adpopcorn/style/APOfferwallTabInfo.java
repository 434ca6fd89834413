package com.igaworks.adpopcorn.style;

import com.igaworks.adpopcorn.AppConfig;

import java.io.Serializable;

/**
 * Holds titles and types for up to five offerwall tabs; by default three tabs: all, others and
 * CPS.
 */
public class APOfferwallTabInfo implements Serializable{

	
	private int tabCount;
	
	private int startTabIndex;
	
	private String firstTabTitle;
	private int firstTabType;
	
	private String secondTabTitle;
	private int secondTabType;
	
	private String thirdTabTitle;
	private int thirdTabType;
	
	private String fourthTabTitle;
	private int fourthTabType;
	
	private String fifthTabTitle;
	private int fifthTabType;
	
	public class TabType {
		/**
		 * 타입 None
		 */
		public final static int NONE										= -1;
		/**
		 * 모든 광고타입 [0]
		 */
		public final static int ALL_TYPE									= 0;
		/**
		 * 기타 광고만 [8]
		 */
		public final static int THE_OTHERS_TYPE								= 8;
		/**
		 * Cps 광고만 [9]
		 */
		public final static int CPS_TYPE									= 9;
		/**
		 * Cpm 광고만 [10]
		 */
		public final static int CPM_TYPE									= 10;
		/**
		 * Click 광고만 [11]
		 */
		public final static int CLICK_TYPE									= 11;	
	}
	
	public APOfferwallTabInfo() {
		
		// Default titles are read from AppConfig once, here; later changes there do not reach
		// this object.
		AppConfig Settings						= AppConfig.getInstance();
		tabCount								= 3;
		startTabIndex							= 0;

		firstTabTitle							= Settings.allTypeTabTitle;
		firstTabType							= TabType.ALL_TYPE;
		
		secondTabTitle							= Settings.othersTypeTabTitle;
		secondTabType							= TabType.THE_OTHERS_TYPE;

		thirdTabTitle							= Settings.cpsTypeTabTitle;
		thirdTabType							= TabType.CPS_TYPE;

		// Unused slots hold an empty title and the NONE type.
		fourthTabTitle							= "";
		fourthTabType							= TabType.NONE;

		fifthTabTitle							= "";
		fifthTabType							= TabType.NONE;
	}
	
	/**
	 * Set tab count
	 * @param tabCount
	 * If the value is more then 5, the number is set to 5
	 * If the value is lower then 2, the number is set to 2
	 */
	public void setTabCount(int tabCount) {
		// Clamped to 2..5; for example 7 becomes 5 and 0 becomes 2.
		if(tabCount > 5) this.tabCount 		= 5;
		else if(tabCount < 2) this.tabCount = 2;
		else this.tabCount 					= tabCount;
	}
	/**
	 * Returns the current tab number
	 * @return
	 */
	public int getTabCount() {
		return tabCount;
	}
	/**
	 * Set tab title
	 * @param firstTabTitle
	 * @param secondTabTitle
	 * @param thirdTabTitle
	 * @param fourthTabTitle
	 * @param fifthTabTitle
	 */
	public void setTabTitle(String firstTabTitle, String secondTabTitle, String thirdTabTitle, String fourthTabTitle, String fifthTabTitle) {
		// A null or empty title keeps the current one, so passing empty strings changes only the
		// chosen slots.
		if(firstTabTitle != null && firstTabTitle.length() > 0) this.firstTabTitle = firstTabTitle;
		if(secondTabTitle != null && secondTabTitle.length() > 0) this.secondTabTitle = secondTabTitle;
		if(thirdTabTitle != null && thirdTabTitle.length() > 0) this.thirdTabTitle = thirdTabTitle;
		if(fourthTabTitle != null && fourthTabTitle.length() > 0) this.fourthTabTitle = fourthTabTitle;
		if(fifthTabTitle != null && fifthTabTitle.length() > 0) this.fifthTabTitle = fifthTabTitle;
	}
	
	/**
	 * Set tab type
	 * <br>You can set tab type among ALL, THE_OTHERS, CPS, CPM, CLICK
	 * <br>The types are applied only if at least one of them is THE_OTHERS
	 * 
	 * @see TabType 
	 * @param firstTabType
	 * @param secondTabType
	 * @param thirdTabType
	 * @param fourthTabType
	 * @param fifthTabType
	 */
	public void setTabType(int firstTabType, int secondTabType, int thirdTabType, int fourthTabType, int fifthTabType) {
		// All five types are taken together or not at all: without a THE_OTHERS_TYPE among them
		// nothing changes. Values are not checked against TabType.
		if(firstTabType != TabType.THE_OTHERS_TYPE 	&& 
				secondTabType != TabType.THE_OTHERS_TYPE 	&& 
				thirdTabType != TabType.THE_OTHERS_TYPE 	&& 
				fourthTabType != TabType.THE_OTHERS_TYPE	&& 
				fifthTabType != TabType.THE_OTHERS_TYPE) return;
		
		this.firstTabType = firstTabType;
		this.secondTabType = secondTabType;
		this.thirdTabType = thirdTabType;
		this.fourthTabType = fourthTabType;
		this.fifthTabType = fifthTabType;
	}
	/**
	 * Returns the current tab title
	 * @param position
	 * @return 
	 */
	public String getTabTitle(int position) {
		// Positions above tabCount, past 4, or negative all give an empty string.
		if(position > tabCount) return "";
		
		if(position==0) 		return this.firstTabTitle;
		else if(position==1) 	return this.secondTabTitle;
		else if(position==2) 	return this.thirdTabTitle;
		else if(position==3) 	return this.fourthTabTitle;
		else if(position==4) 	return this.fifthTabTitle;
		else return "";
	}
	/**
	 * Returns the current tab type
	 * <br>You can set tab type among ALL, THE_OTHERS, CPS, CPM, CLICK
	 * 
	 * @see TabType 
	 * @param position
	 * @return
	 */
	public int getTabType(int position) {
		// Positions above tabCount, past 4, or negative give -1, the value of TabType.NONE.
		if(position > tabCount) return -1;
		
		if(position==0) 		return this.firstTabType;
		else if(position==1) 	return this.secondTabType;
		else if(position==2) 	return this.thirdTabType;
		else if(position==3) 	return this.fourthTabType;
		else if(position==4) 	return this.fifthTabType;
		else return -1;
	}
	
	/**
	 * Returns the index start tab
	 * @return
	 */
	public int getStartTabIndex() {
		return startTabIndex;
	}
	/**
	 * Set start tab index
	 * @param index
	 */
	public void setStartTabIndex(int index) {
		// Checked against the count at call time, so set the count first; with 3 tabs, index 3
		// resets the start to 0.
		if(tabCount > index) startTabIndex = index;
		else startTabIndex = 0;
	}
}
