/*
 * Static setters that write their arguments straight into AdPOPcornStyler's shared style objects,
 * without validation or persistence of their own; of the fields set here, only the offerwall title
 * and title color are later saved by initCustomDesign.
 */
package com.igaworks.adpopcorn.v2.style;

public class ApStyleManager {
	/**
	 * These hold the same values as ThemeStyle's presets, but are static, so they can be passed to
	 * the theme setters without an instance.
	 */
	public static int RED_THEME = 0xFF9D261C;//RED
	public static int BLUE_THEME = 0xFF3D7CAF;//BLUE
	public static int YELLOW_THEME = 0xFFFFBA03;//YELLOW

	/**
	 * Arguments come in the order left, top, right, bottom, which differs from
	 * OfferwallStyle.setPadding.
	 */
	public static void setOfferwallPadding(int left, int top, int right, int bottom) {
		AdPOPcornStyler.offerwall.leftPadding = left;
		AdPOPcornStyler.offerwall.topPadding = top;
		AdPOPcornStyler.offerwall.rightPadding = right;
		AdPOPcornStyler.offerwall.bottomPadding = bottom;
	}

	/**
	 * Offerwall의 Top bar에 들어갈 text를 custom할 수 있습니다.<br />
	 * @param title Text Title
	 */
	public static void setOfferwallTitle(String title){
		// An empty title counts as unset and is replaced from storage by getCustomDesign. A null
		// title makes that method's equals check throw NullPointerException.
		AdPOPcornStyler.offerwall.Title = title;
	}
	public static void setOfferwallTitleColor(int color){
		// A color of 0 counts as unset, so getCustomDesign overwrites it with the stored color.
		AdPOPcornStyler.offerwall.TitleColor = color;
	}
	public static void setOfferwallTitleLogo(int v){
		AdPOPcornStyler.offerwall.TitleLogoImage = v;	
	}
	

	
	
	public static void setCustomPrivacyPolicy(boolean isCustomPrivacyPolicy,String ppEN ,String ppKR ,String ppJA ,String ppCN,String ppTW ) {
		// Each text is stored as given, including null. The parameters run EN, KR, JA, CN, TW.
		AdPOPcornStyler.offerwall.enableCustomPrivacyPolicy = isCustomPrivacyPolicy;
		AdPOPcornStyler.offerwall.privacyPolicyEN = ppEN;
		AdPOPcornStyler.offerwall.privacyPolicyJA = ppJA;
		AdPOPcornStyler.offerwall.privacyPolicyKR = ppKR;
		AdPOPcornStyler.offerwall.privacyPolicyZH_CN = ppCN;
		AdPOPcornStyler.offerwall.privacyPolicyZH_TW = ppTW;
	}

	public static void setThemeColor(int themeColor){
		AdPOPcornStyler.themeStyle.themeColor = themeColor;
	}
	public static void setRewardThemeColor(int rewardThemeColor){
		AdPOPcornStyler.themeStyle.rewardThemeColor = rewardThemeColor;
	}
	public static void setRewardCheckThemeColor(int rewardCheckThemeColor){

		AdPOPcornStyler.themeStyle.rewardCheckThemeColor = rewardCheckThemeColor;
	}
	public static void setTextThemeColor(int textThemeColor){
		AdPOPcornStyler.themeStyle.textThemeColor = textThemeColor;
	}
	public static void setButtonThemeColor(int btnThemeColor, int btnPressedThemeColor){
		// The normal and pressed button colors are always set together.
		AdPOPcornStyler.themeStyle.btnThemeColor = btnThemeColor;
		AdPOPcornStyler.themeStyle.btnPressedThemeColor = btnPressedThemeColor;
	}
}
