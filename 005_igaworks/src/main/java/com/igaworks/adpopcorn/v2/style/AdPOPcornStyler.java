/*
 * Keeps one shared set of style settings for the offerwall, event view, coupon box and theme in
 * static objects, and mirrors some offerwall and event view fields into the private
 * SharedPreferences file "apStyler". getCustomDesign fills each of those fields that is still
 * unset (0 or "") from the stored copy. initCustomDesign calls it first, then clears the file and
 * writes the merged values back. Values set in memory therefore override stored ones, while stored
 * ones survive for fields the app left unset. Theme, coupon box, padding, title logo and privacy
 * policy fields are never persisted.
 */
package com.igaworks.adpopcorn.v2.style;

import android.content.Context;
import android.content.SharedPreferences;

public class AdPOPcornStyler {

	/**
	 * These static instances are the single shared copy; ApStyleManager setters and both
	 * persistence methods below read and write these same objects.
	 */
	public static OfferwallStyle    offerwall = new OfferwallStyle();
	public static EventViewStyle    eventView = new EventViewStyle();
	public static CouponBoxStyle    couponBox = new CouponBoxStyle();
	public static ThemeStyle 		themeStyle = new ThemeStyle();
	
	
	public static class EventViewStyle{
		
		/*******************************************************
		 * Definition of Ad POPcorn Style - Event View
		 *******************************************************/
		public int BackgroundColor = 0;
		/**
		 * Zero in this and the other int image and color fields means unset, so getCustomDesign
		 * replaces it with the stored value.
		 */
		public int BackgroundImage = 0;
	    public int LogoImage = 0;
	    public int ListButtonImage = 0;
	    public int CloseButtonImage = 0;
	    /**
	     * Starts at 100, the same as ENABLE_LOGO_IMAGE. getCustomDesign reloads it only when it is
	     * 0, so a default instance keeps 100 and never takes the stored value.
	     */
	    public int EnableLogoImage = 100;
		
        /**
         * These are instance fields, not static constants, so they are read through the eventView
         * object.
         */
        public int ENABLE_LOGO_IMAGE = 100;
        public int DISABLE_LOGO_IMAGE = 101;
		
	}
	
	public static class OfferwallStyle{
		
		/*******************************************************
		 * Definition of Ad POPcorn Style - OfferWall
		 *******************************************************/
		public int BackgroundColor = 0;
		public int BackgroundImage = 0;
	    public int TitleColor = 0;
	    /**
	     * An empty string means unset; getCustomDesign loads the stored title only while Title
	     * equals "".
	     */
	    public String Title = "";
	    public int RefreshButtonImage = 0;
	    public int CloseButtonImage = 0;
	    public int CSButtonImage = 0;
	    public int TitleLogoImage = 0;
	    public int TitleLogoLandscapeImage = 0;
	    /**
	     * The padding fields are not persisted; they are set through setPadding or
	     * ApStyleManager.setOfferwallPadding.
	     */
	    public int topPadding = 0;
	    public int bottomPadding = 0;
	    public int leftPadding = 0;
	    public int rightPadding = 0;

		
	    public String OFFERWALL_NO_TITLE ="blank";
	    public boolean enableBottomBar = true;
	    /**
	     * The privacy policy flag and texts are assigned together by
	     * ApStyleManager.setCustomPrivacyPolicy and are kept only in memory.
	     */
	    public boolean enableCustomPrivacyPolicy = false;
	    public String privacyPolicyEN = "";
	    public String privacyPolicyKR = "";
	    public String privacyPolicyJA = "";
	    public String privacyPolicyZH_CN = "";
	    public String privacyPolicyZH_TW = "";
	    
	    /**
	     * Arguments come in the order left, top, bottom, right, which differs from
	     * ApStyleManager.setOfferwallPadding.
	     */
	    public void setPadding(int left, int top, int bottom, int right) {
	    	leftPadding = left;
	    	topPadding = top;
	    	bottomPadding = bottom;
			rightPadding = right;
	    }
	}
	
	public static class CouponBoxStyle{
		
		/*******************************************************
		 * Definition of Ad POPcorn Style - CouponBox
		 *******************************************************/
		public int couponBoxColor = 0;

		
		/**
		 * These are six hex digits, so the top (alpha) byte is 0, unlike the 0xFF-prefixed values
		 * in ThemeStyle.
		 */
		public int RED_COUPONBOX = 0x9D261C;//RED
		public int BLUE_COUPONBOX = 0x3D7CAF;//BLUE
		public int YELLOW_COUPONBOX = 0xFFBA03;//YELLOW
		
	}
	
	public static class ThemeStyle{
		/************************************************************************************************************
		 * Definition of Define Style
		 ***********************************************************************************************************/
		public int themeColor = 0xFF263147;
		public int rewardThemeColor = 0xFF0BB204;
		public int rewardCheckThemeColor = 0xFF0BB204;
		public int textThemeColor = 0xFF355B07;
		public int btnThemeColor = 0xFF17B610;
		public int btnPressedThemeColor = 0xFF17B610;
		
		/**
		 * The DEFAULT_* and color presets are full-alpha ARGB values held as instance fields.
		 */
		public int DEFAULT_THEME = 0xFF7BB833;
		public int DEFAULT_REWARD_THEME = 0xFFF65D01;
		public int DEFAULT_REWARD_CHECK_THEME = 0xFF007AFF;
		public int DEFAULT_TEXT_THEME = 0xFF355B07;
		public int DEFAULT_BTN_THEME = 0xFF00A681;
		public int DEFAULT_BTN_PRESSED_THEME = 0xFF008D6E;
		public int RED_THEME = 0xFF9D261C;//RED
		public int BLUE_THEME = 0xFF3D7CAF;//BLUE
		public int YELLOW_THEME = 0xFFFFBA03;//YELLOW
		
	}
	
	/*******************************************************
	 * Definition of Ad POPcorn Style
	 *******************************************************/
	
	public static void initCustomDesign(Context context){
		
		// Must run before the clear below. Otherwise the stored values of fields still unset in
		// memory would be erased without being loaded first.
		getCustomDesign(context);
		
		SharedPreferences spf = context.getSharedPreferences("apStyler", Context.MODE_PRIVATE);
		SharedPreferences.Editor spf_editor = spf.edit();
		// Clearing removes every key in "apStyler", including any key that is not rewritten below.
		spf_editor.clear();
		spf_editor.commit();
		
		// Unset fields are written as 0 or "". Each key string must match the one read in
		// getCustomDesign.
		spf_editor.putInt("styler_ow_topbarBgColor",  offerwall.BackgroundColor);
		spf_editor.putInt("styler_ow_topBarBgImg", offerwall.BackgroundImage);
		spf_editor.putString("styler_ow_topBarText", offerwall.Title); 
		spf_editor.putInt("styler_ow_topBarTextColor", offerwall.TitleColor); 
		spf_editor.putInt("styler_ow_reflesh_btn_img", offerwall.RefreshButtonImage); 
		spf_editor.putInt("styler_ow_close_btn_img", offerwall.CloseButtonImage); 
		spf_editor.putInt("styler_ow_cs_btn_img", offerwall.CSButtonImage); 
		
		spf_editor.putInt("styler_ev_topbarBgColor", eventView.BackgroundColor); 
		spf_editor.putInt("styler_ev_topbarBgImg", eventView.BackgroundImage); 
		spf_editor.putInt("styler_ev_topbarLogoImg", eventView.LogoImage); 
		spf_editor.putInt("styler_ev_listButtonImg", eventView.ListButtonImage); 
		spf_editor.putInt("styler_ev_closeButtonImg", eventView.CloseButtonImage); 
		spf_editor.putInt("styler_ev_enableLogoImg", eventView.EnableLogoImage);
		

		// commit writes synchronously and stores every put since the clear.
		spf_editor.commit();
	}
	
	/**
	 * For each persisted field that still holds 0 or "", this reads the stored value, and the
	 * default is used when the key is missing. For example, BackgroundColor 0 with a stored value
	 * of 0xFF112233 becomes 0xFF112233, while a TitleColor already set to 0xFF000000 is kept. A
	 * field deliberately set to 0 can't be told apart from an unset one.
	 */
	public static void getCustomDesign(Context con){
		
		SharedPreferences spf = con.getSharedPreferences("apStyler", Context.MODE_PRIVATE);
		
		if(offerwall.BackgroundColor == 0)
			offerwall.BackgroundColor = spf.getInt("styler_ow_topbarBgColor", 0);
		if(offerwall.BackgroundImage == 0)
			offerwall.BackgroundImage = spf.getInt("styler_ow_topBarBgImg", 0);
		if(offerwall.TitleColor == 0)
			offerwall.TitleColor = spf.getInt("styler_ow_topBarTextColor", 0);
		if(offerwall.Title.equals("")) {
			offerwall.Title = spf.getString("styler_ow_topBarText", "");
		}
		if(offerwall.RefreshButtonImage == 0)
			offerwall.RefreshButtonImage = spf.getInt("styler_ow_reflesh_btn_img", 0);
		if(offerwall.CloseButtonImage == 0)
			offerwall.CloseButtonImage =  spf.getInt("styler_ow_close_btn_img", 0);
		if(offerwall.CSButtonImage == 0)
			offerwall.CSButtonImage =  spf.getInt("styler_ow_cs_btn_img", 0);
		
		if(eventView.BackgroundColor == 0)
			eventView.BackgroundColor =  spf.getInt("styler_ev_topbarBgColor", 0);
		if(eventView.BackgroundImage == 0)
			eventView.BackgroundImage =  spf.getInt("styler_ev_topbarBgImg", 0);
		if(eventView.LogoImage == 0)
			eventView.LogoImage =  spf.getInt("styler_ev_topbarLogoImg", 0);
		if(eventView.ListButtonImage == 0)
			eventView.ListButtonImage =  spf.getInt("styler_ev_listButtonImg", 0);
		if(eventView.CloseButtonImage == 0)
			eventView.CloseButtonImage =  spf.getInt("styler_ev_closeButtonImg", 0);
		// Runs only if EnableLogoImage was set to 0. A missing key then gives 100.
		if(eventView.EnableLogoImage == 0)
			eventView.EnableLogoImage =  spf.getInt("styler_ev_enableLogoImg", 100);
		
	}
	
	
	
	
	
}
