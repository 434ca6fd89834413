/*
 * Static setters that write directly into AdPOPcornStyler's shared style objects, so any change is
 * visible to every reader of those fields. None of them touches SharedPreferences; only the title
 * and title color reach storage, through a later AdPOPcornStyler.initCustomDesign call. The three
 * theme constants have the same values as AdPOPcornStyler.ThemeStyle's RED_THEME, BLUE_THEME and
 * YELLOW_THEME.
 */
package com.igaworks.adpopcorn.v2.style;

public class ApStyleManager {
	
	public static int RED_THEME = 0xff9d261c;
	
	
	public static int BLUE_THEME = 0xff3d7caf;
	
	
	public static int YELLOW_THEME = 0xffffba03;

	/**
	 * Argument order is left, top, right, bottom, which differs from OfferwallStyle.setPadding.
	 */
	public static void setOfferwallPadding(int left, int top, int right,
			int bottom) {
		AdPOPcornStyler.offerwall.leftPadding = left;
		AdPOPcornStyler.offerwall.topPadding = top;
		AdPOPcornStyler.offerwall.rightPadding = right;
		AdPOPcornStyler.offerwall.bottomPadding = bottom;
	}

	/**
	 * A non-empty title set here wins over a stored one, because getCustomDesign loads the stored
	 * title only while Title is empty.
	 */
	public static void setOfferwallTitle(String title) {
		AdPOPcornStyler.offerwall.Title = title;
	}

	public static void setOfferwallTitleColor(int color) {
		AdPOPcornStyler.offerwall.TitleColor = color;
	}

	public static void setOfferwallTitleLogo(int imageId) {
		AdPOPcornStyler.offerwall.TitleLogoImage = imageId;
	}
	
	/**
	 * Each language string is stored as given; the enable flag is kept separately and is not
	 * derived from the strings.
	 */
	public static void setCustomPrivacyPolicy(boolean enableCustomPrivacyPolicy, String privacyPolicyEN, String privacyPolicyKR, String privacyPolicyJA,String privacyPolicyZH_CN,String privacyPolicyZH_TW){
		AdPOPcornStyler.offerwall.enableCustomPrivacyPolicy = enableCustomPrivacyPolicy;
		AdPOPcornStyler.offerwall.privacyPolicyEN = privacyPolicyEN;
		AdPOPcornStyler.offerwall.privacyPolicyJA = privacyPolicyJA;
		AdPOPcornStyler.offerwall.privacyPolicyKR = privacyPolicyKR;
		AdPOPcornStyler.offerwall.privacyPolicyZH_CN = privacyPolicyZH_CN;
		AdPOPcornStyler.offerwall.privacyPolicyZH_TW = privacyPolicyZH_TW;
	}
	
	public static void setThemeColor(int themeColor){
		AdPOPcornStyler.themeStyle.themeColor=themeColor;
	}
	
	public static void setRewardThemeColor(int rewardThemeColor){
		AdPOPcornStyler.themeStyle.rewardThemeColor=rewardThemeColor;
	}
	public static void setRewardCheckThemeColor(int rewardCheckThemeColor){
		AdPOPcornStyler.themeStyle.rewardCheckThemeColor=rewardCheckThemeColor;
	}
	public static void setTextThemeColor(int textThemeColor){
		AdPOPcornStyler.themeStyle.textThemeColor=textThemeColor;
	}
	/**
	 * Normal and pressed button colors are set together and may be equal, as their initial values
	 * are.
	 */
	public static void setButtonThemeColor(int btnThemeColor, int btnPressedThemeColor){
		AdPOPcornStyler.themeStyle.btnThemeColor=btnThemeColor;
		AdPOPcornStyler.themeStyle.btnPressedThemeColor=btnPressedThemeColor;
	}
}
