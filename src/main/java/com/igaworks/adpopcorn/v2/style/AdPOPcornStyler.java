/*
 * Holds the offerwall, event view, coupon box and theme styles as static objects shared across the
 * process, and persists part of them in the "apStyler" SharedPreferences. getCustomDesign fills
 * in-memory fields still at 0 (or an empty title) from stored values. initCustomDesign runs that
 * merge first, then clears the preferences and writes the merged values back, so stored values
 * survive unless a non-zero in-memory value replaces them. Padding, title logo, bottom bar,
 * privacy policy, coupon and theme settings are never written to preferences and last only as long
 * as these static fields.
 */
package com.igaworks.adpopcorn.v2.style;

import android.content.Context;
import android.content.SharedPreferences;

public class AdPOPcornStyler {
	
	/**
	 * Mutable static instances: ApStyleManager's setters and the preference loader both write into
	 * these same objects.
	 */
	public static OfferwallStyle offerwall = new OfferwallStyle();	
	public static EventViewStyle eventView = new EventViewStyle();
	public static CouponBoxStyle couponBox = new CouponBoxStyle(); 
	public static ThemeStyle themeStyle = new ThemeStyle(); 
	
	/**
	 * Zero (or an empty Title) marks a field as unset, which is what lets getCustomDesign fill it
	 * from preferences.
	 */
	public static class OfferwallStyle{
		public int BackgroundColor = 0, BackgroundImage = 0, TitleColor = 0;
		public String Title = "";
		
		public int RefreshButtonImage = 0, CloseButtonImage = 0, CSButtonImage = 0;
		
		public int TitleLogoImage = 0;
		public int TitleLogoLandscapeImage = 0;
		public int topPadding=0 , bottomPadding=0, leftPadding=0, rightPadding=0;
		
		/**
		 * Argument order is left, top, bottom, right, unlike ApStyleManager.setOfferwallPadding,
		 * which takes right before bottom.
		 */
		public void setPadding(int left, int top, int bottom, int right){
			leftPadding = left;
			topPadding = top;
			bottomPadding = bottom;
			rightPadding = right;
		}
		
		public String OFFERWALL_NO_TITLE = "blank";
		
		public boolean enableBottomBar = true;
		
		public boolean enableCustomPrivacyPolicy = false;
		public String privacyPolicyEN = "", privacyPolicyKR = "",privacyPolicyJA = "",privacyPolicyZH_CN = "",privacyPolicyZH_TW = "";

	}
	
	public static class EventViewStyle{
		/**
		 * EnableLogoImage starts at 100, the same value as ENABLE_LOGO_IMAGE, so getCustomDesign
		 * never reloads it unless it has been set to 0.
		 */
		public int BackgroundColor = 0, BackgroundImage = 0, LogoImage = 0, ListButtonImage = 0, CloseButtonImage = 0, EnableLogoImage = 100;
		public int ENABLE_LOGO_IMAGE = 100, DISABLE_LOGO_IMAGE = 101;
	}
	
	public static class CouponBoxStyle{
		public int couponBoxColor = 0, RED_COUPONBOX = 0x9d261c, BLUE_COUPONBOX = 0x3d7caf, YELLOW_COUPONBOX = 0xffba03;
	}
	
	public static class ThemeStyle{
		public int themeColor = 0xff263147;
		public int rewardThemeColor = 0xff0bb204;
		public int rewardCheckThemeColor = 0xff0bb204;
		public int textThemeColor = 0xff355b07;
		public int btnThemeColor = 0xff17b610;
		public int btnPressedThemeColor = 0xff17b610;
		
		public int DEFAULT_THEME = 0xff7bb833, DEFAULT_REWARD_THEME = 0xfff65d01, DEFAULT_REWARD_CHECK_THEME = 0xff007aff, DEFAULT_TEXT_THEME = 0xff355b07, DEFAULT_BTN_THEME = 0xff00a681, DEFAULT_BTN_PRESSED_THEME = 0xff008d6e; 
		public int RED_THEME = 0xff9d261c, BLUE_THEME = 0xff3d7caf, YELLOW_THEME = 0xffffba03;	
	}

	

	public static void initCustomDesign(Context context){
		// Must run before the clear below; clearing first would discard stored values that
		// in-memory fields still at 0 are meant to inherit.
		getCustomDesign(context);
		
		SharedPreferences stylerSP = context.getSharedPreferences("apStyler", Context.MODE_PRIVATE);
		SharedPreferences.Editor styleEditor = stylerSP.edit();
		// Wipes every key in the file, so only the keys written next remain after the second
		// commit.
		styleEditor.clear();
		styleEditor.commit();
		
		// Example: BackgroundColor is 0 in memory and 5 in preferences; the merge sets it to 5 and
		// 5 is written back. Had it been 7 in memory, 7 would overwrite the stored 5.
		styleEditor.putInt("styler_ow_topbarBgColor", offerwall.BackgroundColor);
		styleEditor.putInt("styler_ow_topBarBgImg", offerwall.BackgroundImage);

		styleEditor.putString("styler_ow_topBarText", offerwall.Title);
		styleEditor.putInt("styler_ow_topBarTextColor", offerwall.TitleColor);	

		styleEditor.putInt("styler_ow_reflesh_btn_img", offerwall.RefreshButtonImage);
		styleEditor.putInt("styler_ow_close_btn_img", offerwall.CloseButtonImage);
		styleEditor.putInt("styler_ow_cs_btn_img", offerwall.CSButtonImage);
		
		styleEditor.putInt("styler_ev_topbarBgColor", eventView.BackgroundColor);
		styleEditor.putInt("styler_ev_topbarBgImg", eventView.BackgroundImage);
		styleEditor.putInt("styler_ev_topbarLogoImg", eventView.LogoImage);

		styleEditor.putInt("styler_ev_listButtonImg", eventView.ListButtonImage);
		styleEditor.putInt("styler_ev_closeButtonImg", eventView.CloseButtonImage);
		
		styleEditor.putInt("styler_ev_enableLogoImg", eventView.EnableLogoImage);
		
		styleEditor.commit();
	}
	
	
	public static void getCustomDesign(Context context){
		SharedPreferences stylerSP = context.getSharedPreferences("apStyler", Context.MODE_PRIVATE);
		// Each field is loaded only while it is still 0, so values set in code before this call
		// take precedence over stored ones.
		if(offerwall.BackgroundColor==0)
			offerwall.BackgroundColor = stylerSP.getInt("styler_ow_topbarBgColor", 0);
		
		if(offerwall.BackgroundImage==0)
			offerwall.BackgroundImage = stylerSP.getInt("styler_ow_topBarBgImg", 0);
				
		if(offerwall.TitleColor==0)
			offerwall.TitleColor = stylerSP.getInt("styler_ow_topBarTextColor", 0);
		
		// A null Title makes this equals call throw.
		if(offerwall.Title.equals(""))
			offerwall.Title = stylerSP.getString("styler_ow_topBarText", "");
		
		if(offerwall.RefreshButtonImage==0)
			offerwall.RefreshButtonImage = stylerSP.getInt("styler_ow_reflesh_btn_img", 0);
		
		if(offerwall.CloseButtonImage==0)
			offerwall.CloseButtonImage = stylerSP.getInt("styler_ow_close_btn_img", 0);
		
		if(offerwall.CSButtonImage==0)
			offerwall.CSButtonImage = stylerSP.getInt("styler_ow_cs_btn_img", 0);
		
		if(eventView.BackgroundColor==0)
			eventView.BackgroundColor = stylerSP.getInt("styler_ev_topbarBgColor", 0);
		
		if(eventView.BackgroundImage==0)
			eventView.BackgroundImage = stylerSP.getInt("styler_ev_topbarBgImg", 0);
		
		if(eventView.LogoImage==0)
			eventView.LogoImage = stylerSP.getInt("styler_ev_topbarLogoImg", 0);
					
		if(eventView.ListButtonImage==0)
			eventView.ListButtonImage = stylerSP.getInt("styler_ev_listButtonImg", 0);
		
		if(eventView.CloseButtonImage==0)
			eventView.CloseButtonImage = stylerSP.getInt("styler_ev_closeButtonImg", 0);
		
		// The fallback here is 100 rather than 0, so a missing key restores the enabled default
		// instead of leaving 0.
		if(eventView.EnableLogoImage==0)
			eventView.EnableLogoImage = stylerSP.getInt("styler_ev_enableLogoImg", 100);
	}
}
